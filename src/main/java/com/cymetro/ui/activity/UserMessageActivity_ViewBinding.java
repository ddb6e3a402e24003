/*
 * Fills UserMessageActivity's tab, pager, toolbar and icon fields from its layout, and clears them
 * again. The constructor looks up each view by id under source and assigns it straight into
 * target's field, so those fields cannot be private. unbind nulls the same five fields and then
 * drops target, so each binding can be unbound only once.
 */
package com.cymetro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymetro.R;

/**
 * Binds the message screen's toolbar with its back and clear icons, the tabs and the pager.
 */
public class UserMessageActivity_ViewBinding<T extends UserMessageActivity> implements Unbinder {
  /**
   * The bound activity; null once unbind has run.
   */
  protected T target;

  @UiThread
  public UserMessageActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.vp_user_message = Utils.findRequiredViewAsType(source, R.id.vp_user_message, "field 'vp_user_message'", ViewPager.class);
    target.mIvClearMsg = Utils.findRequiredViewAsType(source, R.id.iv_clearMessage, "field 'mIvClearMsg'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
  }

  /**
   * A subclass that overrides this must call it, so the five fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabLayout = null;
    target.vp_user_message = null;
    target.mIvClearMsg = null;
    target.toolbar = null;
    target.iv_back = null;

    this.target = null;
  }
}
