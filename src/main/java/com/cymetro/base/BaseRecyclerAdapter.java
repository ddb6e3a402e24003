/*
 * RecyclerView adapter base that holds the rows in mItems and, in ONLY_FOOTER mode, adds one last
 * row whose look follows mState. Each item row's view type is its own position, so
 * onCreateDefaultViewHolder receives that position and can pick a layout per item; such holders
 * are marked non-recyclable. setState changes the footer, while addAll and clear change the items
 * and send the matching notifications. OnClickListener maps a click inside a row back to that
 * row's adapter position.
 */
package com.cymetro.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.cymetro.R;
import com.cymetro.network.CymeTroStores;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView适配器基类, mode 为 ONLY_FOOTER 时列表末尾多一行显示加载状态
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * mode: 列表末尾带状态行
     */
    public static final int ONLY_FOOTER = 2;
    /**
     * 状态: 没有更多数据
     */
    public static final int STATE_NO_MORE = 1;
    /**
     * 状态: 正在加载更多
     */
    public static final int STATE_LOADING = 2;
    /**
     * 状态: 状态行不显示
     */
    public static final int STATE_HIDE = 8;
    /**
     * Item rows use their position as view type, so the footer takes a negative one.
     */
    private static final int VIEW_TYPE_FOOTER = -2;

    /**
     * Subclasses read this list directly; change it only through clear and addAll, so the adapter
     * notifications match what is shown.
     */
    protected List<T> mItems = new ArrayList<>();
    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Starts hidden, so a new footer shows nothing until setState is called.
     */
    protected int mState = STATE_HIDE;
    protected CymeTroStores cymeTroStores = new CymeTroStores();
    /**
     * Any value other than ONLY_FOOTER means no footer row at all.
     */
    private int mMode;

    public BaseRecyclerAdapter(Context context, int mode) {
        mContext = context;
        // The inflater comes from the given context, the same context getImageLoader passes to
        // Glide.
        mInflater = LayoutInflater.from(context);
        mMode = mode;
    }

    /**
     * 设置状态行的状态
     *
     * @param state    STATE_NO_MORE, STATE_LOADING 或 STATE_HIDE
     * @param isUpdate 是否立即刷新状态行
     */
    public void setState(int state, boolean isUpdate) {
        mState = state;
        if (isUpdate && mMode == ONLY_FOOTER) {
            // The footer is always the last row, at index mItems.size(): with 5 items getItemCount
            // is 6 and row 5 is redrawn. Outside footer mode nothing is notified, since no row
            // shows the state.
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public void clear() {
        mItems.clear();
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        // start is the old size: with 3 items and 4 added, positions 3 to 6 are inserted and the
        // footer moves from 3 to 7.
        int start = mItems.size();
        mItems.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public List<T> getItems() {
        // The live list, not a copy; changing it through this reference sends no notifications.
        return mItems;
    }

    /**
     * 本列表的 Glide 图片加载器
     */
    public RequestManager getImageLoader() {
        // Glide.with on the stored context; when that context is an Activity, loads follow its
        // lifecycle.
        return Glide.with(mContext);
    }

    @Override
    public int getItemCount() {
        return mMode == ONLY_FOOTER ? mItems.size() + 1 : mItems.size();
    }

    /**
     * An item row's view type is its position: subclasses read mItems at the type they are given.
     */
    @Override
    public int getItemViewType(int position) {
        // The position equal to the item count is the footer, for example position 4 when there
        // are 4 items.
        if (mMode == ONLY_FOOTER && position == mItems.size()) {
            return VIEW_TYPE_FOOTER;
        }
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOOTER) {
            // The footer layout must contain footer_progress and footer_text, which
            // FooterViewHolder looks up.
            return new FooterViewHolder(mInflater.inflate(R.layout.recycler_footer_view, parent, false));
        }
        RecyclerView.ViewHolder holder = onCreateDefaultViewHolder(parent, viewType);
        // The layout was chosen for the item then at this position, and a view type is kept by a
        // position even when its item changes, so the holder must never serve another row.
        holder.setIsRecyclable(false);
        // A row inflated without a parent has no layout params; it spans the list's width.
        if (holder.itemView.getLayoutParams() == null) {
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows are told apart by their holder type, and only item rows index into mItems,
        // so the footer position never reaches mItems.get.
        if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bind(mState);
        } else {
            onBindDefaultViewHolder(holder, mItems.get(position), position);
        }
    }

    /**
     * @param type 该行在 mItems 中的位置
     */
    protected abstract RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int type);

    protected abstract void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, T item, int position);

    /**
     * 状态行
     */
    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        private View mProgress;
        private TextView mText;

        FooterViewHolder(View itemView) {
            super(itemView);
            mProgress = itemView.findViewById(R.id.footer_progress);
            mText = (TextView) itemView.findViewById(R.id.footer_text);
        }

        void bind(int state) {
            // The progress view shows only while loading; the text shows for both loading and
            // no-more, with the matching string.
            mProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
            mText.setVisibility(state == STATE_HIDE ? View.GONE : View.VISIBLE);
            // In STATE_HIDE the text is hidden, so the string set here is not seen.
            mText.setText(state == STATE_LOADING ? R.string.base_footer_loading : R.string.base_footer_no_more);
        }
    }

    /**
     * 列表行内控件的点击, 以该行的位置和 id 回调
     */
    public static abstract class OnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The row is the clicked view's ancestor whose parent is the RecyclerView.
            View row = v;
            // Walks up one parent at a time, keeping the last view passed, until the parent is the
            // list or is not a view.
            ViewParent parent = v.getParent();
            while (parent instanceof View && !(parent instanceof RecyclerView)) {
                row = (View) parent;
                parent = row.getParent();
            }
            if (parent instanceof RecyclerView) {
                RecyclerView list = (RecyclerView) parent;
                onClick(list.getChildAdapterPosition(row), list.getChildItemId(row));
            } else {
                // A view that is not inside a RecyclerView reports NO_POSITION and NO_ID, so
                // implementations must check for them.
                onClick(RecyclerView.NO_POSITION, RecyclerView.NO_ID);
            }
        }

        public abstract void onClick(int position, long id);
    }
}
