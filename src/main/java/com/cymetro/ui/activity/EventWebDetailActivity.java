/*
 * Shows one of three kinds of content in an embedded WebView with back, forward, refresh, close
 * and share buttons. A static show overload puts an Activity entity, a Splash.result ad or a plain
 * URL string into the Intent extras. initData reads each extra back and passes whatever is present
 * to setWebView, which configures the settings, loads the HTML or URL and attaches the clients.
 * The progress bar is hidden once loading passes 90 percent or a page finishes. Sharing builds a
 * dialog from whichever entity is held, preferring the ad.
 */
package com.cymetro.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;

import com.cymetro.R;
import com.cymetro.base.BaseActivity;
import com.cymetro.entity.Activity;
import com.cymetro.entity.Splash;
import com.cymetro.sharesdk.onekeyshare.OnekeyShare;
import com.umeng.analytics.MobclickAgent;

public class EventWebDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.progress)
    ProgressBar mProgress;
    @BindView(R.id.browser_back)
    ImageView mBrowserBack;
    @BindView(R.id.browser_forward)
    ImageView mBrowserForward;
    @BindView(R.id.browser_refresh)
    ImageView mBrowserRefresh;
    @BindView(R.id.browser_close)
    ImageView mBrowserClose;
    @BindView(R.id.browser_share)
    ImageView mBrowserShare;

    /**
     * Set only when the screen is launched with the "obj" extra; setWebView and showSharedDialog
     * read their content from it.
     */
    private Activity aty;
    /**
     * Set only when the screen is launched from a splash ad; whether it is present, and its id,
     * decide if leaving the page goes to SplashActivity.
     */
    private Splash.result splashAdDate;
    private String url;

    /**
     * Each overload uses its own extra key ("obj", "splashAdDate" or "url"), and initData looks
     * for all three, so the overload chosen decides how the page is loaded. All three start the
     * screen from the static mContext, not from a context given by the caller.
     */
    public static void show(Activity activity) {
        Intent intent = new Intent(mContext, EventWebDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("obj", activity);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    public static void show(Splash.result content){
        Intent intent = new Intent(mContext, EventWebDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("splashAdDate", content);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    public static void show(String content){
        Intent intent = new Intent(mContext, EventWebDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("url", content);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_fragment;
    }

    @Override
    protected void initWidget() {

    }

    @Override
    protected void initData() {
        // The three extras are checked independently. If more than one were present, setWebView
        // would run once per extra, and the last load would win, in the order URL over ad over
        // HTML.
        aty = (Activity) getIntent().getSerializableExtra("obj");
        if(aty != null){
            setWebView(aty);
        }
        splashAdDate = (Splash.result) getIntent().getSerializableExtra("splashAdDate");
        if (splashAdDate != null){
            setWebView(splashAdDate);
        }
        url = getIntent().getStringExtra("url");
        if(url != null){
            setWebView(url);
        }
    }

    /**
     * The obj argument only selects the branch; the content itself comes from the aty,
     * splashAdDate and url fields. The matching field must therefore be set before the call, as
     * initData does.
     */
    private void setWebView(Object obj) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // A cached copy is used whenever one exists, even if it is stale; the network is used only
        // on a cache miss.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setDisplayZoomControls(false);
        }
        // An Activity entity carries its body as an HTML string, loaded with a null base URL. With
        // no content, the WebView is hidden and nothing is loaded.
        if(obj instanceof Activity){
            String content = aty.getContent();
            if(content != null){
                mWebView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
            }else{
                mWebView.setVisibility(View.GONE);
            }
        }else if(obj instanceof Splash.result){
            mWebView.loadUrl(splashAdDate.getStatUrl());
        } else if(obj instanceof String){
            mWebView.loadUrl(url);
        }
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
    }

    @Override
    public void onBackPressed() {
        // enterSplashActivity starts SplashActivity and finishes this screen, and the default back
        // handling still runs after it.
        if (splashAdDate != null && splashAdDate.getId() != 0) {
            enterSplashActivity();
        }
        super.onBackPressed();
    }

    private class MyWebViewClient extends WebViewClient {

        /**
         * Each link is loaded inside this same WebView and true is returned, so following a link
         * keeps the user on this screen.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // This and the 90 percent check in onProgressChanged both hide the bar, whichever
            // fires first. Nothing shown here makes it visible again for later pages.
            mProgress.setVisibility(View.GONE);
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress > 90) {
                mProgress.setVisibility(View.GONE);
            }
        }
    }

    @Override
    @OnClick({R.id.browser_close, R.id.browser_back, R.id.browser_forward, R.id.browser_refresh,
            R.id.browser_share})
    public void onClick(View view) {
        // The share target prefers the splash ad over the Activity entity. When the screen was
        // launched with only a URL, obj is null and neither branch in showSharedDialog sets any
        // share fields.
        Object obj = null;
        if(splashAdDate != null){
            obj = splashAdDate;
        }else{
            obj = aty;
        }
        switch (view.getId()) {
            case R.id.browser_close:
                // Like back, close goes to SplashActivity only from a splash ad with a non-zero id.
                if(splashAdDate != null && splashAdDate.getId() != 0){
                    enterSplashActivity();
                }
                finish();
                break;

            case R.id.browser_back: //返回上一界面
                // Back and forward move through the WebView's own page history and never close the
                // screen. Only browser_close or the system back key leaves it.
                mWebView.goBack();
                break;

            case R.id.browser_forward: //前往下一界面
                mWebView.goForward();
                break;

            case R.id.browser_refresh:  //刷新当前界面
                mWebView.reload();
                break;

            case R.id.browser_share:  //分享当前界面
                showSharedDialog(obj);
                break;

            default:
                break;

        }
    }

    private void enterSplashActivity() {
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    //分享
    private void showSharedDialog(Object obj) {
        // The SDK is initialised on every share, just before the dialog is built. For example, an
        // Activity with id 42 gets a title link and a link that both end in articleid=42. The ad
        // branch uses the ad's id and image3 and sets no text.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        if(obj instanceof Activity){
            oks.setTitle(aty.getName());
            oks.setTitleUrl("https://app-share.example/api/detail.html?articleid="+aty.getActivityId());
            oks.setImageUrl(aty.getFirpic());
            oks.setText(aty.getSummary());
            oks.setAddress(aty.getSummary());
            oks.setUrl("https://app-share.example/api/detail.html?articleid="+aty.getActivityId());
        }else if(obj instanceof Splash.result){
            oks.setTitle(splashAdDate.getName());
            oks.setTitleUrl("https://app-share.example/api/detail.html?articleid="+splashAdDate.getId());
            oks.setImageUrl(splashAdDate.getImage3());
            oks.setUrl("https://app-share.example/api/detail.html?articleid="+splashAdDate.getId());
        }
        oks.show(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng session tracking is paired across onResume and onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
