/*
 * Connects the order form's views to fields of an ApplyActivity and clears them again. The
 * constructor looks up each view id in source and assigns it to the matching field of target.
 * unbind nulls the same fields and then drops target, so after unbind the activity's fields point
 * at no views. The binding must be created after the layout is in place, and unbind may be called
 * only once.
 */
package com.cymetro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymetro.R;
import com.cymetro.widget.ClearEditText;

/**
 * Binds the 24 views of the order form. Its listeners are set in the activity itself, so
 * there are no click bindings here.
 */
public class ApplyActivity_ViewBinding<T extends ApplyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ApplyActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type.
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_apply_back, "field 'mIvBack'", ImageView.class);
    // The third argument only names the field in the exception message; it plays no part in the
    // lookup.
    target.mRlNowPay = Utils.findRequiredViewAsType(source, R.id.rl_right_now_pay, "field 'mRlNowPay'", RelativeLayout.class);
    target.mTvSurplusTime = Utils.findRequiredViewAsType(source, R.id.tv_surplus_time, "field 'mTvSurplusTime'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvChangeAddress = Utils.findRequiredViewAsType(source, R.id.tv_change_address, "field 'mTvChangeAddress'", TextView.class);
    target.mLlCollectionAddress = Utils.findRequiredViewAsType(source, R.id.ll_collection_address, "field 'mLlCollectionAddress'", LinearLayout.class);
    target.mLlPriceSelect = Utils.findRequiredViewAsType(source, R.id.ll_price_select, "field 'mLlPriceSelect'", LinearLayout.class);
    target.mIvPlus = Utils.findRequiredViewAsType(source, R.id.iv_plus, "field 'mIvPlus'", ImageView.class);
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mIvSubtract = Utils.findRequiredViewAsType(source, R.id.iv_subtract, "field 'mIvSubtract'", ImageView.class);
    target.mTvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'mTvPrice'", TextView.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.rg_sex, "field 'mRadioGroup'", RadioGroup.class);
    // The gender ids end in _iv but are bound as RadioButton, so changing these views to another
    // type in the layout fails here.
    target.mRbMan = Utils.findRequiredViewAsType(source, R.id.gender_man_iv, "field 'mRbMan'", RadioButton.class);
    target.mRbWoman = Utils.findRequiredViewAsType(source, R.id.gender_woman_iv, "field 'mRbWoman'", RadioButton.class);
    target.mEtIntegeral = Utils.findRequiredViewAsType(source, R.id.et_input_integeral, "field 'mEtIntegeral'", EditText.class);
    target.mTvMinusMoney = Utils.findRequiredViewAsType(source, R.id.tv_subtract_mount, "field 'mTvMinusMoney'", TextView.class);
    target.mTvBuy = Utils.findRequiredViewAsType(source, R.id.tv_max_buy, "field 'mTvBuy'", TextView.class);
    target.mTvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_amount, "field 'mTvTotalMoney'", TextView.class);
    target.mTvDefaultWechat = Utils.findRequiredViewAsType(source, R.id.tv_default_wechat, "field 'mTvDefaultWechat'", TextView.class);
    target.mTvIntegral = Utils.findRequiredViewAsType(source, R.id.tv_integral, "field 'mTvIntegral'", TextView.class);
    // Bound as ClearEditText, unlike the plain EditText inputs, so this field's declared type must
    // be ClearEditText or one of its supertypes.
    target.mEtFamilyName = Utils.findRequiredViewAsType(source, R.id.et_familyname, "field 'mEtFamilyName'", ClearEditText.class);
    target.mEtAge = Utils.findRequiredViewAsType(source, R.id.et_age, "field 'mEtAge'", EditText.class);
    target.mEtPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phonenum, "field 'mEtPhoneNum'", ClearEditText.class);
    target.mIvUseIntegeral = Utils.findRequiredViewAsType(source, R.id.iv_use_integeral, "field 'mIvUseIntegeral'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the null check and the clearing below all work on a single read of the
    // field.
    T target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field releases the views even if the activity object is kept alive afterwards.
    target.mIvBack = null;
    target.mRlNowPay = null;
    target.mTvSurplusTime = null;
    target.mTvAddress = null;
    target.mTvChangeAddress = null;
    target.mLlCollectionAddress = null;
    target.mLlPriceSelect = null;
    target.mIvPlus = null;
    target.mTvNumber = null;
    target.mIvSubtract = null;
    target.mTvPrice = null;
    target.mRadioGroup = null;
    target.mRbMan = null;
    target.mRbWoman = null;
    target.mEtIntegeral = null;
    target.mTvMinusMoney = null;
    target.mTvBuy = null;
    target.mTvTotalMoney = null;
    target.mTvDefaultWechat = null;
    target.mTvIntegral = null;
    target.mEtFamilyName = null;
    target.mEtAge = null;
    target.mEtPhoneNum = null;
    target.mIvUseIntegeral = null;

    // Also drops this binding's own reference to the activity.
    this.target = null;
  }
}
