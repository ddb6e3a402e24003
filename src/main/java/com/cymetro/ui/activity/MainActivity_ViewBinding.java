/*
 * Fills a MainActivity's toolbar, pager, tab bar, app bar, avatar and notice-icon fields from its
 * layout when the binding is constructed, and nulls them all in unbind. No listeners are attached
 * here, so unbind only clears the fields and its own target reference.
 */
package com.cymetro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymetro.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds the home screen's toolbar with its avatar and notice icon, the tabs and the pager.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The field and id names differ here: mViewPager comes from content_viewPager. The lookup goes
    // by id, so renaming the field alone is harmless, but changing the id breaks the lookup.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.content_viewPager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.app_bar_layout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'app_bar_layout'", AppBarLayout.class);
    // iv_head must be a CircleImageView in the layout; a plain ImageView under that id makes this
    // lookup throw.
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", CircleImageView.class);
    target.iv_myNotice = Utils.findRequiredViewAsType(source, R.id.iv_myNotice, "field 'iv_myNotice'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.mViewPager = null;
    target.mTabLayout = null;
    target.app_bar_layout = null;
    target.iv_head = null;
    target.iv_myNotice = null;

    this.target = null;
  }
}
