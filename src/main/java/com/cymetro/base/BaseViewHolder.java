/*
 * Static helper that finds a child view of a list row by id and caches it in a SparseArray stored
 * as the row's tag. Later calls for the same row and id skip findViewById.
 */
package com.cymetro.base;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表行控件的查找缓存: 每个控件在一行里只查找一次, 缓存放在该行的 tag 中
 */
public class BaseViewHolder {

    @SuppressWarnings("unchecked")
    public static <V extends View> V get(View convertView, int id) {
        // Expects the row's tag to be unset or already this cache.
        SparseArray<View> views = (SparseArray<View>) convertView.getTag();
        if (views == null) {
            views = new SparseArray<>();
            convertView.setTag(views);
        }
        View child = views.get(id);
        if (child == null) {
            child = convertView.findViewById(id);
            views.put(id, child);
        }
        return (V) child;
    }
}
