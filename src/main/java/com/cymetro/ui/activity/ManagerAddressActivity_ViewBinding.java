/*
 * Assigns the address-management screen's back icon, new-address row and address ListView to a
 * ManagerAddressActivity's fields, and unbind sets them back to null. No listeners are set here,
 * so clearing the fields is all unbind does.
 */
package com.cymetro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymetro.R;

/**
 * Binds the back icon, the new-address row and the address list.
 */
public class ManagerAddressActivity_ViewBinding<T extends ManagerAddressActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ManagerAddressActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    // rl_new_address must be a RelativeLayout in the layout; changing that view's type makes this
    // lookup throw.
    target.mRlNewAddress = Utils.findRequiredViewAsType(source, R.id.rl_new_address, "field 'mRlNewAddress'", RelativeLayout.class);
    target.mLvAddress = Utils.findRequiredViewAsType(source, R.id.lv_address, "field 'mLvAddress'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBack = null;
    target.mRlNewAddress = null;
    // After this, any use of these fields by the activity meets null.
    target.mLvAddress = null;

    this.target = null;
  }
}
