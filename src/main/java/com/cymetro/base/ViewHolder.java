/*
 * Row holder for BaseListAdapter. get either returns the holder already attached to a recycled
 * row, when that row was inflated with the same layout, or inflates a new row and tags it with a
 * new holder. Child views are looked up once and cached in mViews. setImageForNet loads images
 * through the adapter's Callback.
 */
package com.cymetro.base;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * BaseListAdapter 一行的控件持有者, 控件只查找一次
 */
public class ViewHolder {
    private SparseArray<View> mViews = new SparseArray<>();
    private BaseListAdapter.Callback mCallback;
    private View mConvertView;
    /**
     * Kept so that get can tell whether a recycled row's layout matches the one now needed.
     */
    private int mLayoutId;

    private ViewHolder(BaseListAdapter.Callback callback, ViewGroup parent, int layoutId) {
        mCallback = callback;
        mLayoutId = layoutId;
        mConvertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        // The row's tag is the holder, which is how get finds it again from convertView.
        mConvertView.setTag(this);
    }

    /**
     * 复用同一布局的 convertView 的持有者, 否则新建一行
     */
    static ViewHolder get(BaseListAdapter.Callback callback, View convertView, ViewGroup parent, int layoutId) {
        // Rows of different layouts are never reused for each other; a mismatch inflates a fresh
        // row instead.
        if (convertView != null && ((ViewHolder) convertView.getTag()).mLayoutId == layoutId) {
            return (ViewHolder) convertView.getTag();
        }
        return new ViewHolder(callback, parent, layoutId);
    }

    public View getConvertView() {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    public void setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
    }

    /**
     * 加载网络图片, 加载中和失败时显示 placeholderRes
     */
    public void setImageForNet(int viewId, String url, int placeholderRes) {
        ImageView view = getView(viewId);
        // Images load through the RequestManager that the adapter's Callback supplies.
        mCallback.getImgLoader().load(url).placeholder(placeholderRes).error(placeholderRes).into(view);
    }

    public void setOnClick(int viewId, View.OnClickListener l) {
        getView(viewId).setOnClickListener(l);
    }
}
