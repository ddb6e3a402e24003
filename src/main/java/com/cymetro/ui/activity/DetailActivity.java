/*
 * Base screen for detail pages. initData calls the subclass's requestData, and its result goes to
 * handleData. handleData parses a ResultBean using the subclass's Gson type, keeps the result in
 * mData and swaps the subclass's fragment into lay_container. Failures go to showError instead.
 * getData hands mData back to whoever asks, setDataView stores the view it is given in mView, and
 * mIsDestroy lets asynchronous callbacks check through isDestroy whether onDestroy has already
 * run. The loading layer covers the screen until hideLoading hides it, and showError reuses the
 * same layer to swap the spinner for a message.
 */
package com.cymetro.ui.activity;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cymetro.CymeTroApp;
import com.cymetro.R;
import com.cymetro.base.BaseActivity;
import com.cymetro.contract.DetailContract;
import com.cymetro.entity.ResultBean;
import com.cymetro.ui.fragment.DetailFragment;
import com.cymetro.utils.Util;

import java.lang.reflect.Type;

/**
 * 详情界面基类: 请求详情数据, 成功后在容器中显示详情Fragment, 失败时显示错误提示
 */
public abstract class DetailActivity<Data, DataView extends DetailContract.View> extends BaseActivity
        implements DetailContract.Operator<Data, DataView> {
    /**
     * Set only by handleData, so it stays null until a response with a non-null result arrives.
     */
    protected Data mData;
    protected DataView mView;
    private View mLayLoading;
    private View mPbLoading;
    private TextView mTvError;
    private ProgressDialog mWaitDialog;
    private boolean mIsDestroy;

    @Override
    protected int getContentView() {
        return R.layout.activity_detail;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        // These three views form the loading layer that showError and hideLoading toggle; the
        // superclass's initWidget has already run.
        mLayLoading = findViewById(R.id.lay_loading);
        mPbLoading = findViewById(R.id.pb_loading);
        mTvError = (TextView) findViewById(R.id.tv_error);
    }

    @Override
    protected void initData() {
        super.initData();
        // This is the only place loading starts; nothing in this class calls requestData again
        // after showError.
        requestData();
    }

    /**
     * 请求详情数据, 结果交给 handleData, 失败时 showError
     */
    abstract void requestData();

    /**
     * 显示详情的Fragment
     */
    abstract Class<? extends DetailFragment> getDataViewFragment();

    /**
     * 详情数据的 Gson 类型 ResultBean&lt;Data&gt;
     */
    abstract Type getDataType();

    /**
     * 启动参数 "id"
     */
    protected long getDataId() {
        // Falls back to 0 when the launching intent has no "id" extra.
        return getIntent().getLongExtra("id", 0);
    }

    /**
     * 启动参数 "channelId"
     */
    protected int getChannelId() {
        return getIntent().getIntExtra("channelId", 0);
    }

    /**
     * 解析详情数据并显示详情Fragment
     *
     * @return 返回中没有数据时为 false
     */
    protected boolean handleData(String json) {
        // getDataType must describe ResultBean<Data>, because the result is assigned to that type
        // unchecked. Gson returns null for an empty json string, and the next check turns that
        // into false.
        ResultBean<Data> bean = new Gson().fromJson(json, getDataType());
        if (bean == null || bean.getResult() == null) {
            return false;
        }
        // mData is assigned before the transaction, so getData already returns it when the
        // fragment asks.
        mData = bean.getResult();
        // The fragment reads mData from this activity when it attaches.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.lay_container, Fragment.instantiate(this, getDataViewFragment().getName()))
                .commitAllowingStateLoss();
        return true;
    }

    /**
     * 显示错误提示
     *
     * @param type 1 网络错误, 3 没有可显示的数据
     */
    protected void showError(int type) {
        // The loading layer stays visible and keeps covering the content; only its spinner is
        // replaced by the message. Any type other than 1 shows the no-data text, so showError(3)
        // and showError(2) look the same.
        mLayLoading.setVisibility(View.VISIBLE);
        mPbLoading.setVisibility(View.GONE);
        mTvError.setVisibility(View.VISIBLE);
        mTvError.setText(type == 1 ? R.string.state_network_error : R.string.base_no_data);
    }

    @Override
    public void hideLoading() {
        mLayLoading.setVisibility(View.GONE);
    }

    protected void showWaitDialog(int messageId) {
        // One dialog is created lazily and then reused; later calls only change its message.
        if (mWaitDialog == null) {
            mWaitDialog = new ProgressDialog(this);
        }
        mWaitDialog.setMessage(getString(messageId));
        mWaitDialog.show();
    }

    protected void hideWaitDialog() {
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
        }
    }

    protected boolean isDestroy() {
        return mIsDestroy;
    }

    /**
     * 没有网络(提示)或未登录时返回 0, 否则返回登录用户的 id
     */
    public int requestCheck() {
        // Example: with internet and isLogin() returning "42", the result is 42. With an empty
        // login string it stays 0, the same value as no network, so only the toast tells the two
        // apart.
        int uid = 0;
        if (!CymeTroApp.hasInternet()) {
            Util.showToast(getString(R.string.base_network_fail), this);
            return uid;
        }
        if (!CymeTroApp.isLogin().isEmpty()) {
            uid = Integer.parseInt(CymeTroApp.isLogin());
        }
        return uid;
    }

    @Override
    public Data getData() {
        return mData;
    }

    @Override
    public void setDataView(DataView view) {
        mView = view;
    }

    /**
     * Nothing on the detail screens shows a comment count.
     */
    @Override
    public void setCommentCount(int count) {
    }

    @Override
    protected void onDestroy() {
        // The flag is set before the superclass's teardown, so callbacks arriving during it
        // already see the screen as destroyed.
        mIsDestroy = true;
        super.onDestroy();
    }
}
