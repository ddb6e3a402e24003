/*
 * Browses a URL taken from the launching bundle in a WebView with back, forward, refresh, close
 * and share buttons. initBundle reads the URL and article id, initWidget sets up the listeners and
 * clients, and initData loads the page. The progress bar hides when a page finishes or when
 * progress reaches 100, and refresh shows it again. Share builds its link from the share base URI
 * plus the article id, not from the current page URL.
 */
package com.cymetro.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.cymetro.R;
import com.cymetro.base.BaseActivity;
import com.cymetro.constant.HttpConstant;
import com.cymetro.sharesdk.onekeyshare.OnekeyShare;

/**
 * In-app browser for a link row of the feed. Extras: "BUNDLE_KEY_ARGS" the URL, "BUNDLE_KEY_ITEMS"
 * the article id (int) whose share link the share button sends.
 */
public class SimpleBackActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.browser_back)
    ImageView mImgBack;
    @BindView(R.id.browser_close)
    ImageView mImgClose;
    @BindView(R.id.browser_forward)
    ImageView mImgForward;
    @BindView(R.id.browser_refresh)
    ImageView mImgRefresh;
    @BindView(R.id.browser_share)
    ImageView mImgShare;
    @BindView(R.id.browser_bottom)
    LinearLayout mLayoutBottom;
    @BindView(R.id.progress)
    ProgressBar mProgress;

    private String mUrl;
    private int mArticleId;

    @Override
    protected int getContentView() {
        return R.layout.activity_fragment;
    }

    @Override
    protected boolean initBundle(Bundle bundle) {
        mUrl = bundle.getString("BUNDLE_KEY_ARGS");
        // A missing "BUNDLE_KEY_ITEMS" gives 0, so the share link then ends in 0.
        mArticleId = bundle.getInt("BUNDLE_KEY_ITEMS");
        // The superclass's answer decides whether the screen goes on; the two fields are read
        // first either way.
        return super.initBundle(bundle);
    }

    @Override
    protected void initWidget() {
        mImgBack.setOnClickListener(this);
        mImgClose.setOnClickListener(this);
        mImgForward.setOnClickListener(this);
        mImgRefresh.setOnClickListener(this);
        mImgShare.setOnClickListener(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Setting a WebViewClient keeps link navigation inside this WebView; its onPageFinished
        // also hides the bar.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgress.setVisibility(View.GONE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Both callbacks hide the bar, whichever fires first; hiding it twice changes
                // nothing.
                if (newProgress == 100) {
                    mProgress.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initData() {
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.browser_back:
                mWebView.goBack();
                break;
            case R.id.browser_forward:
                mWebView.goForward();
                break;
            case R.id.browser_refresh:
                // The bar is shown before the reload so the next page finish or 100% progress can
                // hide it again.
                mProgress.setVisibility(View.VISIBLE);
                mWebView.reload();
                break;
            case R.id.browser_close:
                finish();
                break;
            case R.id.browser_share:
                OnekeyShare oks = new OnekeyShare();
                // The loaded page's title is used as both the share title and the share text.
                oks.setTitle(mWebView.getTitle());
                // The title link and the link are the same: for article id 42, both are SHARE_URI
                // followed by 42.
                oks.setTitleUrl(HttpConstant.SHARE_URI + mArticleId);
                oks.setText(mWebView.getTitle());
                oks.setUrl(HttpConstant.SHARE_URI + mArticleId);
                oks.show(this);
                break;
        }
    }
}
