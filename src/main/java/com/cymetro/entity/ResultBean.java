/*
 * Generic wrapper whose result field holds the parsed payload of type T.
 */
package com.cymetro.entity;

/**
 * 详情接口的通用返回 实体
 *
 */
public class ResultBean<T> {

    /**
     * result : {}
     */

    private T result;

    public T getResult() {
        return result;
    }
}
