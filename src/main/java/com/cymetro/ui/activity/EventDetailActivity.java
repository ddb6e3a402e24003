/*
 * Shows the detail of one activity record by supplying its data fetch, fragment class and Gson
 * result type to the generic DetailActivity, and handles the fragment's actions through the
 * Operator interface. Data loads on an io thread and is delivered on the main thread, where a
 * failure shows error state 1 and unusable data shows state 3. Favoriting toggles on the record's
 * isFav flag, and sharing builds a one-key share from the loaded record. Sign-up blocks until the
 * pre-order reply arrives and returns its order ID and creation time joined by a comma.
 */
package com.cymetro.ui.activity;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.ShareSDK;

import com.google.gson.reflect.TypeToken;
import com.cymetro.R;
import com.cymetro.contract.ActivityDetailContract;
import com.cymetro.entity.Activity;
import com.cymetro.entity.ResultBean;
import com.cymetro.sharesdk.onekeyshare.OnekeyShare;
import com.cymetro.ui.fragment.DetailFragment;
import com.cymetro.ui.fragment.EventDetailFragment;
import com.cymetro.utils.JsonUtil;
import com.cymetro.utils.Util;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Activity页面，继承自DetailActivity, 实现ActivityDetailContract.Operator 接口
 */
public class EventDetailActivity extends DetailActivity<Activity, ActivityDetailContract.View> implements ActivityDetailContract.Operator {
    /**
     * Filled by signUp from the pre-order reply, and kept between calls.
     */
    String orderid = null;
    String createTime = null;

    /**
     * Starts this screen with the record ID and the channel ID in the "id" and "channelId" extras.
     */
    public static void show(Context context, long id, int channelId) {
        Intent intent = new Intent(context, EventDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("channelId", channelId);
        context.startActivity(intent);
    }

    /**
     * 请求Activity详情数据
     */
    @Override
    void requestData() {
        cymeTroStores.getActivityDetail(getDataId())
                .subscribeOn(Schedulers.io())   //在io线程执行
                .observeOn(AndroidSchedulers.mainThread())  //在UI线程观察者
                .subscribe(activityDetail -> {  //处理回调结果
                    // Results that arrive after the screen is destroyed are dropped.
                    if (!isDestroy()) {
                        if (!handleData(activityDetail)) {
                            showError(3);
                        }
                    }
                }, throwable -> loadError(throwable));   //处理回调异常
    }

    final void loadError(Throwable throwable) {
        throwable.printStackTrace();
        showError(1);
    }

    /**
     * 获取DetailFragment详情界面
     *
     * @return EventDetailFragment 用于显示
     */
    @Override
    Class<? extends DetailFragment> getDataViewFragment() {
        return EventDetailFragment.class;
    }

    /**
     * 获取返回数据类型 ResultBean<Activity>
     */
    @Override
    Type getDataType() {
        // The anonymous TypeToken subclass keeps the generic argument, so the full
        // ResultBean<Activity> type is available at run time.
        return new TypeToken<ResultBean<Activity>>() {
        }.getType();
    }

    /**
     * 收藏或取消收藏，未登录时跳转登录页
     */
    @Override
    public void toFavorite() {
        // A zero from requestCheck sends the user to the login screen, and nothing else runs.
        int userId = requestCheck();
        if (userId == 0) {
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        Activity items = getData();
        // Any nonzero isFav counts as favorited, so this click removes it; zero adds it.
        boolean favorite = items.getIsFav() != 0;
        if (!favorite) {
            cymeTroStores.addFavArticle(3, 1, getChannelId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bean -> {
                                String isSuc = JsonUtil.getFieldValue(bean, "isSuc");
                                // Only the exact string "true" in isSuc counts as success; the
                                // flag is then set and the view is given the updated record.
                                if ("true".equals(isSuc)) {
                                    mData.setIsFav(1);
                                    mView.toFavoriteOk(items);
                                } else {
                                    Util.showToast("操作失败", this);
                                }
                            }
                            , throwable -> handlerAddFail(throwable));
        } else {
            cymeTroStores.delFavArticle(3, getChannelId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(bean -> {
                        String isSuc = JsonUtil.getFieldValue(bean, "isSuc");
                        if ("true".equals(isSuc)) {
                            items.setIsFav(0);
                            mView.toFavoriteOk(items);
                        }
                    }, throwable -> handlerAddFail(throwable));
        }
    }

    public void handlerAddFail(Throwable throwable) {
        throwable.printStackTrace();
        Util.showToast("操作失败", this);
    }

    @Override
    public void toShare() {
        ShareSDK.initSDK(this); // 初始化SDK
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(mData.getName());
        oks.setTitleUrl("https://app.example/api/detail.html?articleid=" + mData.getActivityId());
        oks.setImageUrl(mData.getFirpic());
        oks.setText(mData.getSummary());  // 分享文本
        oks.setAddress(mData.getSummary());
        oks.setUrl("https://app.example/api/detail.html?articleid=" + mData.getActivityId());
        oks.show(this);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public String signUp() {
        showWaitDialog(R.string.state_loading);
        // toBlocking makes the subscription run synchronously, so this method waits on the calling
        // thread until the reply or an error arrives before hiding the dialog.
        cymeTroStores.getPreOrder(getDataId())
                .subscribeOn(Schedulers.io())   //在io线程执行
                .toBlocking()  // waits for the reply, so the values returned are this order's
                .subscribe(preOrder -> {  //处理回调结果
                    if (!isDestroy()) {
                        orderid = JsonUtil.getFieldValue(preOrder, "orderid");
                        createTime = JsonUtil.getFieldValue(preOrder, "createTime");
                    }
                }, throwable -> loadError(throwable));   //处理回调异常
        hideWaitDialog();
        // If the request fails or the screen is destroyed, the fields keep their earlier values,
        // which start as null, so a first such call returns "null,null".
        return orderid + "," + createTime;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
