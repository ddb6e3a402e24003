/*
 * Binds TopicFragment's grid and empty-text views from the inflated layout and nulls them again in
 * unbind; a second unbind throws IllegalStateException.
 */
package com.cymetro.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymetro.R;
import com.cymetro.widget.MyGridView;

public class TopicFragment_ViewBinding<T extends TopicFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TopicFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.myGridView = Utils.findRequiredViewAsType(source, R.id.collection_grid, "field 'myGridView'", MyGridView.class);
    target.mTvWarn = Utils.findRequiredViewAsType(source, R.id.nocollection_tv, "field 'mTvWarn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // TopicFragment's background callbacks test these nulled fields to skip UI work once the view
    // is gone.
    target.myGridView = null;
    target.mTvWarn = null;

    this.target = null;
  }
}
