/*
 * Connects MyActionActivity's bound fields to views in a layout. The constructor looks up each id
 * and casts the view, and it fails if a required view is missing. unbind clears those fields and
 * the target reference.
 */
package com.cymetro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymetro.R;

public class MyActionActivity_ViewBinding<T extends MyActionActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyActionActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_actionback, "field 'mIvBack'", ImageView.class);
    target.mLvAction = Utils.findRequiredViewAsType(source, R.id.lv_activity, "field 'mLvAction'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBack = null;
    target.mLvAction = null;

    this.target = null;
  }
}
