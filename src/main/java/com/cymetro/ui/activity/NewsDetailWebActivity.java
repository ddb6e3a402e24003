/*
 * Shows one article's detail screen, started with an article id and optionally a channel id. It
 * fires two parallel requests, one for the article and one for a three-item comment preview. The
 * article goes to handleData and the comments go to mView. It overrides DetailActivity's
 * requestData, getDataViewFragment and getDataType hooks and also answers the view's favorite,
 * share, comment and close operations. Comments are cached in a field so getComment can return
 * them later. The favorite flag on the shared Items object changes only after the server reports
 * success.
 */
package com.cymetro.ui.activity;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.ShareSDK;

import com.google.gson.reflect.TypeToken;
import com.cymetro.contract.NewsDetailContract;
import com.cymetro.entity.Base;
import com.cymetro.entity.Items;
import com.cymetro.entity.ResultBean;
import com.cymetro.sharesdk.onekeyshare.OnekeyShare;
import com.cymetro.ui.fragment.DetailFragment;
import com.cymetro.ui.fragment.NewsDetailFragment;
import com.cymetro.utils.JsonUtil;
import com.cymetro.utils.Util;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 文章详情界面
 */
public class NewsDetailWebActivity extends DetailActivity<Items, NewsDetailContract.View>
        implements NewsDetailContract.Operator {
    /**
     * Stays null until the comment request succeeds, so getComment returns null before then.
     */
    List<Items> comments = null;

    /**
     * Puts the id under "id" and the channel under "channelId"; the overload below leaves the
     * channel extra out entirely.
     */
    public static void show(Context mContext, long articleId, int channelId) {
        Intent intent = new Intent(mContext, NewsDetailWebActivity.class);
        intent.putExtra("id", articleId);
        intent.putExtra("channelId", channelId);
        mContext.startActivity(intent);
    }

    public static void show(Context mContext, long articleId) {
        Intent intent = new Intent(mContext, NewsDetailWebActivity.class);
        intent.putExtra("id", articleId);
        mContext.startActivity(intent);
    }

    @Override
    void requestData() {
        // Both requests run on the io scheduler and deliver on the main thread. They are
        // independent, so comments may arrive before or after the article.
        cymeTroStores.getArticleDetail(getDataId()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(articleDetail -> {
                    // The activity may have been destroyed while the request was in flight, in
                    // which case the result is dropped.
                    if (isDestroy()) {
                        return;
                    }

                    if (!handleData(articleDetail)) {
                        // A response that handleData rejects uses error code 3, distinct from the
                        // code 1 that loadError uses for request failures.
                        showError(3);
                    }
                }, throwable -> loadError(throwable));

        // A failure here only leaves the comment preview empty; the article stays shown.
        cymeTroStores.getArticleComment(1, getDataId(), 3, "0").
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(base -> handlerCommentData(base),
                        throwable -> throwable.printStackTrace());
    }

    final void loadError(Throwable throwable) {
        throwable.printStackTrace();
        showError(1);
    }

    @Override
    Class<? extends DetailFragment> getDataViewFragment() {
        return NewsDetailFragment.class;
    }

    @Override
    Type getDataType() {
        // The anonymous TypeToken subclass keeps the generic type ResultBean<Items> at runtime,
        // which a plain class literal would lose.
        return new TypeToken<ResultBean<Items>>() {}.getType();
    }

    @Override
    public void toFavorite() {
        int userId = requestCheck();
        // A zero user id from requestCheck ends the action with no request sent.
        if( userId == 0)
            return;

        Items articles = getData();
        // Any non-zero isFav counts as favorited, so the call toggles: it adds when the article is
        // not favorited and deletes otherwise.
        boolean isFav = articles.getIsFav() != 0;
        if (!isFav) {
            cymeTroStores.addFavArticle(1,1,articles.getArticleId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        String isSuc = JsonUtil.getFieldValue(response,"isSuc");
                        // Only the string "true" counts as success. Any other value, including a
                        // missing field, leaves the flag unchanged and shows nothing.
                        if( "true".equals(isSuc) ){
                            // The Items instance from getData is updated in place and then passed
                            // to the view so it can redraw the favorite state.
                            articles.setIsFav(1);
                            mView.toFavoriteOk(articles);
                        }
                    },throwable -> handlerAddFail(throwable));
        } else {
            cymeTroStores.delFavArticle(1, articles.getArticleId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        String isSuc = JsonUtil.getFieldValue(response,"isSuc");
                        if( "true".equals(isSuc) ){
                            articles.setIsFav(0);
                            mView.toFavoriteOk(articles);
                        }
                    },throwable -> handlerAddFail(throwable));
        }
    }

    /**
     * Shared failure handler for both the add and delete favorite requests.
     */
    public void handlerAddFail(Throwable throwable){
        throwable.printStackTrace();
        Util.showToast("操作失败",this);
    }

    @Override
    public void toShare() {
        // The SDK is initialised on every share, before the OnekeyShare dialog is built.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 分享标题
        oks.setTitle(mData.getTitle());
        // titleUrl是标题的网络链接
        oks.setTitleUrl("https://app.example/api/detail.html?articleid="+mData.getArticleId());
        // 分享图片的网络路径
        oks.setImageUrl(mData.getIco());
        // 分享文本
        oks.setText(mData.getSummary());
        oks.setAddress(mData.getSummary());
        oks.setUrl("https://app.example/api/detail.html?articleid="+mData.getArticleId());
        // 启动分享GUI
        oks.show(this);
    }

    @Override
    public List<Items> getComment() {
        return comments;
    }

    private void handlerCommentData(Base base) {
        comments = base.getResult().getItems();
        // mView may still be null when comments arrive; the list is kept in the field either way.
        if (mView != null)
            mView.getCommentOk(comments);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below so the analytics agent sees each resume and pause of
        // this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
