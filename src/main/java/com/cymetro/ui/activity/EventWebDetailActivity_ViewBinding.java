/*
 * Connects an EventWebDetailActivity to its browser layout. The WebView and progress bar are
 * looked up by type, and the five toolbar icons are stored in the target's fields and also given
 * debounced click listeners. All five listeners forward to the one target.onClick, which tells the
 * buttons apart by the view passed in. Each button view is also kept in a private field, because
 * unbind nulls the activity's field first and still needs the view to detach its listener.
 */
package com.cymetro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymetro.R;

/**
 * Binds the WebView, the progress bar and the five browser buttons, and sends the buttons'
 * clicks to target.onClick. unbind undoes both.
 */
public class EventWebDetailActivity_ViewBinding<T extends EventWebDetailActivity> implements Unbinder {
  protected T target;

  /**
   * A second reference to the button, held only so unbind can remove its listener after target's
   * field is cleared.
   */
  private View mBrowserBackView;

  private View mBrowserForwardView;

  private View mBrowserRefreshView;

  private View mBrowserCloseView;

  private View mBrowserShareView;

  @UiThread
  public EventWebDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // view is reused for every button: each one is first found as a plain View, then cast, so a
    // wrong view type names the field in the error.
    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.browser_back, "field 'mBrowserBack' and method 'onClick'");
    target.mBrowserBack = Utils.castView(view, R.id.browser_back, "field 'mBrowserBack'", ImageView.class);
    mBrowserBackView = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still being
    // handled, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view, so target.onClick can switch on its id to pick the action.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.browser_forward, "field 'mBrowserForward' and method 'onClick'");
    target.mBrowserForward = Utils.castView(view, R.id.browser_forward, "field 'mBrowserForward'", ImageView.class);
    mBrowserForwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.browser_refresh, "field 'mBrowserRefresh' and method 'onClick'");
    target.mBrowserRefresh = Utils.castView(view, R.id.browser_refresh, "field 'mBrowserRefresh'", ImageView.class);
    mBrowserRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.browser_close, "field 'mBrowserClose' and method 'onClick'");
    target.mBrowserClose = Utils.castView(view, R.id.browser_close, "field 'mBrowserClose'", ImageView.class);
    mBrowserCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.browser_share, "field 'mBrowserShare' and method 'onClick'");
    target.mBrowserShare = Utils.castView(view, R.id.browser_share, "field 'mBrowserShare'", ImageView.class);
    mBrowserShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;
    target.mProgress = null;
    target.mBrowserBack = null;
    target.mBrowserForward = null;
    target.mBrowserRefresh = null;
    target.mBrowserClose = null;
    target.mBrowserShare = null;

    // The listeners are removed because each anonymous listener captures target; leaving them
    // would keep the activity reachable from its views.
    mBrowserBackView.setOnClickListener(null);
    mBrowserBackView = null;
    mBrowserForwardView.setOnClickListener(null);
    mBrowserForwardView = null;
    mBrowserRefreshView.setOnClickListener(null);
    mBrowserRefreshView = null;
    mBrowserCloseView.setOnClickListener(null);
    mBrowserCloseView = null;
    mBrowserShareView.setOnClickListener(null);
    mBrowserShareView = null;

    this.target = null;
  }
}
