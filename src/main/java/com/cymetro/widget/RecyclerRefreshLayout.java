/*
 * Adds load-more to a SwipeRefreshLayout. The pull gesture calls the listener's onRefreshing, and
 * a downward scroll that brings the last adapter row into view calls its onLoadMore. The
 * RecyclerView is found and hooked on the first layout pass that has one as a direct child. Two
 * flags gate load-more: mIsOnLoading stays set until onComplete, and the owner clears mCanLoadMore
 * when there are no further pages. The owner calls onComplete after every refresh or load, which
 * also hides the spinner.
 */
package com.cymetro.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下拉刷新的布局, 其中的 RecyclerView 滑到最后一行时加载更多
 */
public class RecyclerRefreshLayout extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {
    private SuperRefreshLayoutListener mListener;
    private RecyclerView mRecyclerView;
    /**
     * Set when a load-more starts; onComplete clears it, so each load is asked for once.
     */
    private boolean mIsOnLoading;
    /**
     * False once the list has shown its last page; nothing more is asked for until it is set again.
     */
    private boolean mCanLoadMore = true;

    public RecyclerRefreshLayout(Context context) {
        this(context, null);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is its own refresh listener, so onRefresh below passes each pull to whatever
        // listener is set at that moment.
        setOnRefreshListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The search runs only until a RecyclerView is found, so later layouts skip it and the
        // scroll listener is added once.
        if (mRecyclerView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof RecyclerView) {
                    mRecyclerView = (RecyclerView) getChildAt(i);
                    mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            // Only a downward scroll that shows the last row, while nothing loads.
                            View last = recyclerView.getChildAt(recyclerView.getChildCount() - 1);
                            // Worked example: with 20 items, load-more starts when the last
                            // attached child is at adapter position 19 and dy is positive. An
                            // empty list has no child, so last is null and nothing happens, and a
                            // running pull refresh also blocks it.
                            if (dy > 0 && mCanLoadMore && !mIsOnLoading && !isRefreshing() && mListener != null && last != null
                                    && recyclerView.getChildAdapterPosition(last)
                                    == recyclerView.getAdapter().getItemCount() - 1) {
                                mIsOnLoading = true;
                                // Posted so the listener may change the adapter outside the scroll
                                // callback.
                                post(() -> mListener.onLoadMore());
                            }
                        }
                    });
                    break;
                }
            }
        }
    }

    public void setSuperRefreshLayoutListener(SuperRefreshLayoutListener listener) {
        mListener = listener;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
    }

    @Override
    public void onRefresh() {
        if (mListener != null) {
            mListener.onRefreshing();
        }
    }

    /**
     * 一次刷新或加载更多结束
     */
    public void onComplete() {
        mIsOnLoading = false;
        setRefreshing(false);
    }

    public interface SuperRefreshLayoutListener {
        void onRefreshing();

        void onLoadMore();
    }
}
