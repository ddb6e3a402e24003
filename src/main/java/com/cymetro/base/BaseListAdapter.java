/*
 * ListView adapter base that keeps an append-only list of items. For each row it asks the subclass
 * for a layout id, lets ViewHolder reuse or inflate a row for that layout, and has convert fill
 * it. The Callback from the owning page is passed to every ViewHolder, which loads images through
 * it.
 */
package com.cymetro.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.RequestManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * ListView适配器基类, 子类给出每行的布局并填充 ViewHolder
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    /**
     * Handed to every ViewHolder, which calls its getImgLoader for network images.
     */
    protected Callback mCallback;
    private List<T> mItems = new ArrayList<>();

    public BaseListAdapter(Callback callback) {
        mCallback = callback;
    }

    public void addItem(List<T> items) {
        // Only appends; nothing here removes or replaces items, and notifyDataSetChanged redraws
        // every row.
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it moves when rows shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        // A recycled convertView is reused only if it was built for the layout id chosen for this
        // item.
        ViewHolder holder = ViewHolder.get(mCallback, convertView, parent, getLayoutId(position, item));
        convert(holder, item, position);
        return holder.getConvertView();
    }

    protected abstract int getLayoutId(int position, T item);

    protected abstract void convert(ViewHolder holder, T item, int position);

    /**
     * 适配器所在页面提供的图片加载器和时间
     */
    public interface Callback {
        RequestManager getImgLoader();

        Date getSystemTime();
    }
}
