/*
 * ButterKnife binding for HuoDongFragment: the constructor finds the grid and the warning text in
 * the inflated view and assigns them to the fragment's fields, failing if either is missing or of
 * the wrong type. unbind clears both fields and may run once; a second call throws.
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

public class HuoDongFragment_ViewBinding<T extends HuoDongFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HuoDongFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.myGridView = Utils.findRequiredViewAsType(source, R.id.collection_grid, "field 'myGridView'", MyGridView.class);
    target.mTvWarn = Utils.findRequiredViewAsType(source, R.id.nocollection_tv, "field 'mTvWarn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.myGridView = null;
    target.mTvWarn = null;

    this.target = null;
  }
}
