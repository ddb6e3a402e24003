/*
 * Base for detail pages whose host activity acts as the operator: on attach the fragment casts its
 * context to the operator type and registers itself as that operator's data view, and it drops the
 * reference on destroy. It also toggles the scroll position between the comment area and where the
 * reader was, checks the network and login before requests, and reports page and session time to
 * analytics.
 */
package com.cymetro.ui.fragment;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ScrollView;

import com.cymetro.CymeTroApp;
import com.cymetro.R;
import com.cymetro.base.BaseFragment;
import com.cymetro.contract.DetailContract;
import com.cymetro.utils.Util;
import com.umeng.analytics.MobclickAgent;

/**
 * 带有一般文章的信息流的列表详情的Fragment页面
 */
public abstract class DetailFragment<Data, DataView extends DetailContract.View, Operator extends DetailContract.Operator<Data, DataView>>
        extends BaseFragment implements DetailContract.View {
    Operator mOperator;
    /**
     * Saved scroll position for the comment toggle; -1 means none is saved, so the next call jumps
     * rather than returns.
     */
    private int mScrollYPoint = -1;

    private View mScrollTargetView;

    private NestedScrollView mScrollView;

    public Operator getOperator() {
        return mOperator;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(Context context) {
        // The host activity must implement Operator or this cast throws; the fragment registers
        // itself before super.onAttach runs.
        mOperator = (Operator) context; // 获得操作者
        mOperator.setDataView((DataView) this);
        super.onAttach(context);
    }


    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
        // Layouts without these views (no comment area) leave scrollToComment doing nothing.
        mScrollView = (NestedScrollView) root.findViewById(R.id.lay_nsv);
        mScrollTargetView = root.findViewById(R.id.ll_comment);
    }


    /**
     * Each call alternates between the comment area and the saved position: with the comment top
     * tc=800, scrollY nc=100 and nothing saved, it scrolls to 800 and saves 100; on the next call
     * nc=800, so the last branch scrolls back to 100 and, since 100 < 800, resets the saved value
     * to -1.
     */
    @Override
    public void scrollToComment() {
        NestedScrollView scrollView = mScrollView;
        View targetView = mScrollTargetView;
        if (scrollView != null && targetView != null) {
            int nc = scrollView.getScrollY(); // 获取当前的ScrollY值
            int tc = targetView.getTop();   // 获取评论区域的顶部位置
            if (tc > 0) { // 如果tc>0，触发滚动到评论
                if (nc == tc && tc == mScrollYPoint) {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                } else if (mScrollYPoint == -1) {
                    scrollView.smoothScrollTo(0, tc);
                    mScrollYPoint = nc; // 记录点击时的ScrollY
                } else if (nc > tc) {
                    if (mScrollYPoint < tc) { // 上一个记录小于tc
                        scrollView.smoothScrollTo(0, mScrollYPoint);
                    } else {
                        scrollView.fullScroll(ScrollView.FOCUS_UP);
                    }
                    mScrollYPoint = nc; // 记录上一个状态
                } else { // 否者就是当前位置比评论位置小
                    scrollView.smoothScrollTo(0, mScrollYPoint);
                    if (mScrollYPoint < nc) {
                        mScrollYPoint = -1;
                    } else {
                        mScrollYPoint = 0;
                    }
                }
            } else {
                // When the comment area's top is 0 or less, the toggle runs between the very
                // bottom and the saved position instead.
                if (mScrollYPoint == -1) {
                    scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    mScrollYPoint = nc;
                } else {
                    scrollView.smoothScrollTo(0, mScrollYPoint);
                    mScrollYPoint = -1;
                }
            }
        }
    }

    /**
     * Returns 0 when offline (after a toast) or when not logged in; otherwise the isLogin string
     * is parsed as the user id, so it must hold decimal digits or parseInt throws.
     */
    public int requestCheck() {
        int uid = 0;
        if (CymeTroApp.hasInternet() == false) {
            Util.showToast("网络连接失败", getActivity());
            return uid;
        }
        if (!CymeTroApp.isLogin().isEmpty()) {
            uid = Integer.parseInt(CymeTroApp.isLogin());
        }
        return uid;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("mPageName"); //统计页面
        MobclickAgent.onResume(getActivity()); //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("mPageName"); // 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onDestroy() {
        // Clearing the operator on destroy means this fragment no longer holds a reference to the
        // host.
        mOperator = null;
        super.onDestroy();
    }
}
