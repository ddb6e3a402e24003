/*
 * List page base that sets up a RecyclerView inside a RecyclerRefreshLayout, takes its adapter
 * from getRecyclerAdapter and starts a refresh once the view is posted. A refresh sets mIsRefresh
 * and calls requestData; the subclass's request hands each page to setListData. setListData
 * replaces or appends rows in both mBean and the adapter and uses the page size to decide whether
 * more can be loaded. onRequestFinish, onRequestError or onComplete then stop the refresh
 * indicator.
 */
package com.cymetro.base;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cymetro.R;
import com.cymetro.utils.Util;
import com.cymetro.widget.RecyclerRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新、上拉加载更多的列表页面基类
 */
public abstract class BaseRecyclerViewFragment<T> extends BaseFragment
        implements RecyclerRefreshLayout.SuperRefreshLayoutListener {
    /**
     * The page size the lists ask for; a shorter page is the end of the list.
     */
    protected static final int PAGE_SIZE = 10;
    protected RecyclerRefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected BaseRecyclerAdapter<T> mAdapter;
    /**
     * Every row loaded since the last refresh, in list order.
     */
    protected PageBean<T> mBean = new PageBean<>();
    /**
     * True while the request under way is a refresh, whose rows replace the list.
     */
    protected boolean mIsRefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_recycler;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        mRefreshLayout = (RecyclerRefreshLayout) root.findViewById(R.id.lay_refreshLayout);
        mRecyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = getRecyclerAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // The layout calls back onRefreshing and onLoadMore on this fragment.
        mRefreshLayout.setSuperRefreshLayoutListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.refresh_progress_1,
                R.color.refresh_progress_2, R.color.refresh_progress_3);
    }

    @Override
    protected void initData() {
        super.initData();
        // The first page loads once the list is on screen.
        mRefreshLayout.post(this::onRefreshing);
    }

    protected abstract BaseRecyclerAdapter<T> getRecyclerAdapter();

    /**
     * 请求数据, 结果交给 setListData 等方法
     */
    protected void requestData() {
    }

    @Override
    public void onRefreshing() {
        mIsRefresh = true;
        // Shows the indicator even for a refresh started from code, as in initData, not only for a
        // pull.
        mRefreshLayout.setRefreshing(true);
        requestData();
    }

    @Override
    public void onLoadMore() {
        // Clearing the flag makes the next setListData append its rows instead of replacing the
        // list.
        mIsRefresh = false;
    }

    /**
     * 刷新时替换列表, 否则追加到末尾; 不足一页时显示没有更多, 且不再加载更多
     */
    protected void setListData(List<T> list) {
        if (mIsRefresh) {
            // The kept rows and the adapter are emptied together, so mBean and the visible list
            // stay in step.
            mBean.getItems().clear();
            mAdapter.clear();
        }
        mBean.getItems().addAll(list);
        mAdapter.addAll(list);
        // With PAGE_SIZE 10, a page of 7 rows shows the no-more footer and turns load-more off; a
        // page of exactly 10 hides the footer and keeps load-more on, even if nothing follows.
        boolean noMore = list.size() < PAGE_SIZE;
        mAdapter.setState(noMore ? BaseRecyclerAdapter.STATE_NO_MORE : BaseRecyclerAdapter.STATE_HIDE, true);
        mRefreshLayout.setCanLoadMore(!noMore);
    }

    protected void onRequestFinish() {
        mRefreshLayout.onComplete();
    }

    protected void onRequestError() {
        Context context = mRefreshLayout.getContext();
        Util.showToast(context.getString(R.string.base_load_failed), context);
        // The footer is hidden and setCanLoadMore is left untouched, so load-more keeps its
        // earlier setting.
        mAdapter.setState(BaseRecyclerAdapter.STATE_HIDE, true);
        mRefreshLayout.onComplete();
    }

    protected void onComplete() {
        mRefreshLayout.onComplete();
    }

    /**
     * 已加载的数据
     */
    public static class PageBean<T> {
        /**
         * The same list is returned every time, so callers change it in place.
         */
        private List<T> items = new ArrayList<>();

        public List<T> getItems() {
            return items;
        }
    }
}
