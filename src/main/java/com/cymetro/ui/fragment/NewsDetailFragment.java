/*
 * Shows one news article: header image, title, author, date, HTML body, comments and recommended
 * articles, with buttons for video, comments, favorite, share and close. initData reads the
 * article and comments from mOperator, fills the views and starts a recommendations request. That
 * request runs on an IO scheduler, delivers on the main thread and is cancelled in onDestroyView.
 * Favorite, share and close go to the operator; toFavoriteOk and getCommentOk are contract
 * callbacks that initData also calls itself to set the first state. Links tapped in the body go to
 * URLUtils instead of loading in the WebView.
 */
package com.cymetro.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cymetro.R;
import com.cymetro.adapter.CommentListAdapter;
import com.cymetro.adapter.RecommendListAdapter;
import com.cymetro.base.BaseListAdapter;
import com.cymetro.contract.NewsDetailContract;
import com.cymetro.entity.Items;
import com.cymetro.interfaces.OnCommentClickListener;
import com.cymetro.ui.activity.CommentActivity;
import com.cymetro.ui.activity.NewsDetailWebActivity;
import com.cymetro.ui.activity.PlayerActivity;
import com.cymetro.utils.ImageLoader;
import com.cymetro.utils.URLUtils;
import com.cymetro.utils.Util;
import com.cymetro.widget.ExpandListView;
import com.cymetro.widget.NoScrollListView;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewsDetailFragment extends DetailFragment<Items, NewsDetailContract.View, NewsDetailContract.Operator> implements View.OnClickListener, NewsDetailContract.View, OnCommentClickListener, BaseListAdapter.Callback {
    @BindView(R.id.video_paly)  // 播放按钮
            ImageView mVideoPaly;
    @BindView(R.id.detail_ico)
    ImageView mDetailIco;
    @BindView(R.id.detail_title)
    TextView mDetailTitle;
    @BindView(R.id.detail_date)
    TextView mDetailDate;
    @BindView(R.id.detail_authorName)
    TextView mDetailAuthorname;
    @BindView(R.id.iv_favorite)
    ImageView mIvFavorite;
    @BindView(R.id.detail_share)
    ImageView mDetailShare;
    @BindView(R.id.detail_btnClose)
    ImageView mDetailBtnClose;
    @BindView(R.id.detail_actions)
    ImageView mDetailActions;
    @BindView(R.id.iv_authorIco)
    CircleImageView mIvAuthorIco;
    @BindView(R.id.tv_warn)
    TextView mTvWarn;

    @BindView(R.id.comment_list)
    NoScrollListView mCommentList;
    @BindView(R.id.view_comment)
    ImageView mViewComment;
    @BindView(R.id.ll_showComment)
    RelativeLayout mLlShowComment;
    @BindView(R.id.tv_view_more_comment)
    TextView mTvViewMoreComment;
    @BindView(R.id.comment_detail)
    ImageView mCommentDetail;
    @BindView(R.id.ll_comment)
    LinearLayout mLlComment;
    @BindView(R.id.topic_recommend)
    ExpandListView mTopicRecommend;
    @BindView(R.id.tv_showNoComment)
    TextView mTvShowNoComment;
    @BindView(R.id.ll_detail_head)
    LinearLayout mLlDetailHead;
    @BindView(R.id.webview)
    WebView mWebView;// 正文
    @BindView(R.id.ll_function)
    LinearLayout mLlFunction;


    /**
     * Set in initData; the click handlers and MyWebViewClient read it, so they expect a non-null
     * article.
     */
    private Items items;
    /**
     * Cleared and refilled on each getCommentOk call.
     */
    private List<Items> commentsList = new ArrayList<>(); //评论集合
    /**
     * Added to, never cleared, by getRecommendOk.
     */
    private List<Items> recommendsList = new ArrayList<>(); //推荐集合

    @Override
    protected int getLayoutId() {
        return R.layout.detailscrollyview;
    }

    @Override
    protected void initWidget(View root) {
        super.initWidget(root);
    }

    @Override
    @OnClick({R.id.video_paly,
            R.id.tv_view_more_comment,
            R.id.comment_detail,
            R.id.view_comment,
            R.id.detail_btnClose,
            R.id.detail_actions,
            R.id.detail_share})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_paly:
                PlayerActivity.show(getActivity(), items.getVideoUrl(),items.getTitle(),items.getIco());
                break;
            case R.id.view_comment:
            case R.id.tv_view_more_comment:
            case R.id.comment_detail:
                CommentActivity.show(getActivity(), items.getArticleId(), items.getArticleType());
                break;
            case R.id.detail_btnClose:
                mOperator.close();
                break;
            case R.id.detail_actions:
                handleFavorite();
                break;
            case R.id.detail_share:
                handleShare();
                break;
        }
    }

    @Override
    protected void initData() {
        // When the operator has no article, the view stays unfilled and no recommendations are
        // requested.
        items = mOperator.getData(); //新闻详情
        List<Items> comments = mOperator.getComment(); //评论列表

        if (items != null) {
            getRecommendsList();
            // 头图加载
            ImageLoader.loadImage(getImgLoader(), mDetailIco, items.getIco(), R.mipmap.loading_background);
            // 作者头像加载
            ImageLoader.loadImage(getImgLoader(), mIvAuthorIco, items.getAuthorIco(), R.mipmap.ico_user_avatar_default);
            // With no video URL the play button and warning text are hidden; with one they keep
            // their layout visibility.
            if (TextUtils.isEmpty(items.getVideoUrl())) {
                mVideoPaly.setVisibility(View.GONE);
                mTvWarn.setVisibility(View.GONE);
            }
            if (comments != null) {//评论
                // A null comment list leaves the comment area as the layout defines it.
                getCommentOk(comments);
            }
            toFavoriteOk(items); // 收藏

            //topic
            mDetailTitle.setText(items.getTitle());
            mDetailAuthorname.setText(items.getAuthor());
            mDetailDate.setText(Util.stringToDate(items.getPublishDate()));

            setWebView(items.getContent()); //新闻详情

        }
    }

    /**
     * 正文显示
     *
     * @param body
     */
    private void setWebView(String body) {
        // The white background resource set next replaces this transparent color.
        mWebView.setBackgroundColor(Color.parseColor("#00000000"));
        mWebView.setBackgroundResource(R.color.white);
        // JavaScript is enabled so scripts in the article body can run.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A null body hides the WebView; the rest of the page still shows.
        if(body != null){
            mOperator.hideLoading();
            // Loaded as UTF-8 HTML with no base URL and no history URL.
            mWebView.loadDataWithBaseURL(null, body, "text/html", "utf-8", null);
            // The client is set right after the load starts; from then on it handles link taps.
            mWebView.setWebViewClient( new MyWebViewClient());
        }else{
            mOperator.hideLoading();
            mWebView.setVisibility( View.GONE);
        }
    }

    /**
     * //收藏
     */
    private void handleFavorite() {
        mOperator.toFavorite();
    }

    /**
     * //分享
     */
    private void handleShare() {
        mOperator.toShare();
    }


    @Override
    public void onClick(View view, Items comment) {
    }

    /**
     * 收藏
     *
     * @param newsDetail
     */
    @Override
    public void toFavoriteOk(Items newsDetail) {
        // An isFav of 1 shows and animates the favorite marker and swaps the action icon. Any
        // other value only resets the icon; the marker hides itself as its animation ends.
        if (newsDetail.getIsFav() == 1) {
            mIvFavorite.setVisibility(View.VISIBLE);
            Util.animationActions(mIvFavorite);
            mDetailActions.setImageResource(R.mipmap.have_actions);
        } else {
            mDetailActions.setImageResource(R.mipmap.actions_detail);
        }
    }

    /**
     * 加载评论列表
     *
     * @param items
     */
    @Override
    public void getCommentOk(List<Items> items) {
        commentsList.clear();
        commentsList.addAll(items);
        if (commentsList != null || commentsList.size() != 0) {
            // Only a non-empty list hides the "no comments" text and shows the comment block and
            // the "more" link; an empty list leaves them as they were.
            if (commentsList.size() != 0) {
                mTvShowNoComment.setVisibility(View.GONE);
                mLlShowComment.setVisibility(View.VISIBLE);
                mTvViewMoreComment.setVisibility(View.VISIBLE);
                // A new adapter is built on every call and takes the whole current list.
                CommentListAdapter commentListAdapter = new CommentListAdapter(
                        this);
                commentListAdapter.addItem(commentsList);
                mCommentList.setAdapter(commentListAdapter);
            }
        }
    }

    /**
     * Holds the last items the recommendations request returned; getRecommendOk reads it.
     */
    List<Items> recommends = null;
    private Subscription mRecommendSubscription;
    /**
     * 获取推荐集合
     *
     */
    public void getRecommendsList() {
        // The subscription is kept so onDestroyView can cancel a reply that has not yet arrived.
        mRecommendSubscription = cymeTroStores.getRecommends(mOperator.getData().getChannelId(), 3,"0", mOperator.getData().getArticleId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        base -> {
                            recommends = base.getResult().getItems();
                            getRecommendOk();
                        },
                        throwable -> loadError(throwable)
                );
    }

    /**
     * A failed request is only printed, so the recommendation list stays as it was.
     */
    final void loadError(Throwable throwable) {
        throwable.printStackTrace();
    }

    @Override
    public void getRecommendOk() {
        //推荐列表
        if (recommends != null) {
            // Appends, so each call adds to whatever earlier calls already added.
            recommendsList.addAll(recommends);
            if (recommendsList != null || recommendsList.size() != 0) {
                if (recommendsList.size() != 0) {
                    RecommendListAdapter recommendListAdapter = new RecommendListAdapter(
                            this,getActivity());
                    recommendListAdapter.addItem(recommendsList);
                    mTopicRecommend.setAdapter(recommendListAdapter);
                    // 及事件
                    mTopicRecommend
                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent,
                                                        View view, int position, long id) {
                                    // Opens the tapped recommendation's detail page using its
                                    // article and channel ids.
                                    Items topic = (Items) parent.getItemAtPosition(position);
                                    NewsDetailWebActivity.show(getActivity(), topic.getArticleId(),topic.getChannelId());

                                }
                            });
                    // Runs after the adapter is set, so the height is measured from the rows just
                    // added.
                    Util.setListViewHeightBasedOnChildren(mTopicRecommend);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The recommendations must not reach the views once they are unbound.
        if (mRecommendSubscription != null)
            mRecommendSubscription.unsubscribe();
        super.onDestroyView();
    }

    @Override
    public Date getSystemTime() {
        // Returns the device's current time at the moment of the call.
        return new Date();
    }

    class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true stops the WebView from loading the URL itself; URLUtils.parseUrl
            // handles it together with the current article id.
            URLUtils.parseUrl(getActivity(), url,items.getArticleId());
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

    }

    @Override
    public void onResume() {
        super.onResume();  //统计时长
        // Timing starts under the literal page name "mPageName", and onPause ends it under the
        // same name.
        MobclickAgent.onPageStart("mPageName");
        MobclickAgent.onResume(getActivity());
    }

    //结束记录时长
    @Override
    public void onPause() {
        super.onPause();  //统计时长
        MobclickAgent.onPageEnd("mPageName");
        MobclickAgent.onPause(getActivity());
    }
}
