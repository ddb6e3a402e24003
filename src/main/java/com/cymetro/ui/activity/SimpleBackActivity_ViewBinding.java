/*
 * Connects SimpleBackActivity's eight view fields to its layout and clears them again. The
 * constructor looks up the WebView, the browser bar's back, close, forward, refresh and share
 * images, the bottom bar layout and the progress bar in source, each lookup required and typed.
 * unbind nulls every field and forgets target, and throws if called again.
 */
package com.cymetro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymetro.R;

public class SimpleBackActivity_ViewBinding<T extends SimpleBackActivity> implements Unbinder {
  protected T target;

  /**
   * source must already contain the inflated layout, because a missing id or wrong view type makes
   * the required lookup fail.
   */
  @UiThread
  public SimpleBackActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.mImgBack = Utils.findRequiredViewAsType(source, R.id.browser_back, "field 'mImgBack'", ImageView.class);
    target.mImgClose = Utils.findRequiredViewAsType(source, R.id.browser_close, "field 'mImgClose'", ImageView.class);
    target.mImgForward = Utils.findRequiredViewAsType(source, R.id.browser_forward, "field 'mImgForward'", ImageView.class);
    target.mImgRefresh = Utils.findRequiredViewAsType(source, R.id.browser_refresh, "field 'mImgRefresh'", ImageView.class);
    target.mImgShare = Utils.findRequiredViewAsType(source, R.id.browser_share, "field 'mImgShare'", ImageView.class);
    target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.browser_bottom, "field 'mLayoutBottom'", LinearLayout.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were cleared before, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;
    target.mImgBack = null;
    target.mImgClose = null;
    target.mImgForward = null;
    target.mImgRefresh = null;
    target.mImgShare = null;
    target.mLayoutBottom = null;
    target.mProgress = null;

    this.target = null;
  }
}
