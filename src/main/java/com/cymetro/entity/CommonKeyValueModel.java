/*
 * Mutable holder for one picker entry. It pairs a key and display text with a tag of whatever type
 * T the caller chooses, and all three stay null until set.
 */
package com.cymetro.entity;

/**
 * 选择器的一项：key、显示文字和附带的 tag
 *
 */
public class CommonKeyValueModel<T> {

    private String key;
    private String text;
    private T tag;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public T getTag() {
        return tag;
    }

    public void setTag(T tag) {
        this.tag = tag;
    }
}
