/*
 * Opens the page named by the launching intent in a JavaScript-enabled WebView, under a bar whose
 * title comes from the intent and whose back icon closes the screen.
 */
package com.cymetro.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cymetro.R;
import com.cymetro.base.BaseActivity;

/**
 * A web page under a title bar with back. Extras: "uri" the page, "title" the bar's text.
 */
public class HtmlActivity extends BaseActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_html;
    }

    @Override
    protected void initWidget() {
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        // The page loads once here; this screen has no reload control.
        webView.loadUrl(getIntent().getStringExtra("uri"));
    }
}
