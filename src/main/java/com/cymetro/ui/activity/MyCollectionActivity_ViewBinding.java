/*
 * Connects a MyCollectionActivity to its tab bar, edit text, back icon and view pager, then clears
 * them in unbind. No listeners are attached here, so clearing the fields is all unbind does.
 */
package com.cymetro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymetro.R;

/**
 * Binds the tabs, the edit text, the back icon and the pager of the collection screen.
 */
public class MyCollectionActivity_ViewBinding<T extends MyCollectionActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyCollectionActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mTabLayout'", TabLayout.class);
    target.mTvEdit = Utils.findRequiredViewAsType(source, R.id.edit_tv, "field 'mTvEdit'", TextView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back_icon, "field 'mIvBack'", ImageView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTabLayout = null;
    target.mTvEdit = null;
    target.mIvBack = null;
    target.viewPager = null;

    this.target = null;
  }
}
