/*
 * Wires the address-edit screen's views into an EditDataActivity's fields when the binding is
 * constructed, and unbind clears them again, so the activity holds no views after teardown. No
 * click listeners are set here, so target is kept only to know which fields to clear.
 */
package com.cymetro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymetro.R;
import com.cymetro.widget.ClearEditText;

/**
 * Binds the back icon, the save text and the two input fields of the address form.
 */
public class EditDataActivity_ViewBinding<T extends EditDataActivity> implements Unbinder {
  protected T target;

  @UiThread
  public EditDataActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'mTvSave'", TextView.class);
    target.mEtTrueName = Utils.findRequiredViewAsType(source, R.id.et_truename, "field 'mEtTrueName'", ClearEditText.class);
    target.mEtAddress = Utils.findRequiredViewAsType(source, R.id.et_detail_address, "field 'mEtAddress'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling these drops the activity's references to the layout's views; the activity must not
    // touch these fields after unbind.
    target.mIvBack = null;
    target.mTvSave = null;
    target.mEtTrueName = null;
    target.mEtAddress = null;

    this.target = null;
  }
}
