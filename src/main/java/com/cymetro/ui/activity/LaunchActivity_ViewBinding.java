/*
 * Stores the launch screen's splash ad image in the activity's iv_splash_ad field and sends taps
 * on it through a debounced listener to target.onClick. unbind clears the field and detaches the
 * listener.
 */
package com.cymetro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cymetro.R;

/**
 * Binds the splash ad image and sends a tap on it to target.onClick.
 */
public class LaunchActivity_ViewBinding<T extends LaunchActivity> implements Unbinder {
  protected T target;

  /**
   * A second reference to the same view, kept because unbind nulls target's field before it
   * removes the listener.
   */
  private View mIvSplashAdView;

  @UiThread
  public LaunchActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_splash_ad, "field 'iv_splash_ad' and method 'onClick'");
    target.iv_splash_ad = Utils.castView(view, R.id.iv_splash_ad, "field 'iv_splash_ad'", ImageView.class);
    mIvSplashAdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed on, so onClick can check its id like any other click.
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

    target.iv_splash_ad = null;

    mIvSplashAdView.setOnClickListener(null);
    mIvSplashAdView = null;

    this.target = null;
  }
}
