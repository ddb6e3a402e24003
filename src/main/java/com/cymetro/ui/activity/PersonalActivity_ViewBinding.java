/*
 * Connects the seventeen view fields PersonalActivity uses to its layout and clears them again.
 * The constructor looks up each id in source and assigns the matching field of target: the back
 * image, the header layout and its circular head image, the address layout, nickname and phone
 * EditTexts, the save text, the gender RadioGroup with its two RadioButtons, two PickerInputView
 * fields on the tv_age and tv_constellation ids, and the third-party layout with the weichat and
 * weibo toggles and icons. Each lookup is required, so a missing view or a wrong type fails when
 * binding. unbind sets every one of these fields to null and forgets target.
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
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymetro.R;
import com.cymetro.widget.PickerInputView;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalActivity_ViewBinding<T extends PersonalActivity> implements Unbinder {
  protected T target;

  /**
   * Must run on the UI thread with source holding the inflated layout, since every id is looked up
   * in it.
   */
  @UiThread
  public PersonalActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mHeadImage = Utils.findRequiredViewAsType(source, R.id.setting_personal_headll, "field 'mHeadImage'", LinearLayout.class);
    target.mPersonalHead = Utils.findRequiredViewAsType(source, R.id.personal_headimage, "field 'mPersonalHead'", CircleImageView.class);
    target.mLlAddress = Utils.findRequiredViewAsType(source, R.id.ll_address, "field 'mLlAddress'", LinearLayout.class);
    target.mEtNickName = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'mEtNickName'", EditText.class);
    target.mTvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'mTvSave'", TextView.class);
    target.mRbMan = Utils.findRequiredViewAsType(source, R.id.gender_man_iv, "field 'mRbMan'", RadioButton.class);
    target.mRbWoman = Utils.findRequiredViewAsType(source, R.id.gender_woman_iv, "field 'mRbWoman'", RadioButton.class);
    target.mEtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phonenum, "field 'mEtPhoneNumber'", EditText.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.rg_sex, "field 'mRadioGroup'", RadioGroup.class);
    // Both picker fields are bound as the custom PickerInputView, so the layout's tv_age and
    // tv_constellation views must be that type or the lookup fails.
    target.mPickerAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'mPickerAge'", PickerInputView.class);
    target.mPickerStar = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'mPickerStar'", PickerInputView.class);
    target.mLlByThird = Utils.findRequiredViewAsType(source, R.id.ll_login_by_third, "field 'mLlByThird'", LinearLayout.class);
    target.mTbtnweichat = Utils.findRequiredViewAsType(source, R.id.tb_weichat, "field 'mTbtnweichat'", ToggleButton.class);
    target.mTbtnweibo = Utils.findRequiredViewAsType(source, R.id.tb_weibo, "field 'mTbtnweibo'", ToggleButton.class);
    target.mIvWeichat = Utils.findRequiredViewAsType(source, R.id.iv_weichat, "field 'mIvWeichat'", ImageView.class);
    target.mIvWeibo = Utils.findRequiredViewAsType(source, R.id.iv_weibo, "field 'mIvWeibo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvBack = null;
    target.mHeadImage = null;
    target.mPersonalHead = null;
    target.mLlAddress = null;
    target.mEtNickName = null;
    target.mTvSave = null;
    target.mRbMan = null;
    target.mRbWoman = null;
    target.mEtPhoneNumber = null;
    target.mRadioGroup = null;
    target.mPickerAge = null;
    target.mPickerStar = null;
    target.mLlByThird = null;
    target.mTbtnweichat = null;
    target.mTbtnweibo = null;
    target.mIvWeichat = null;
    target.mIvWeibo = null;

    // Clearing target last makes this binding unusable, which the check above enforces on any
    // later unbind.
    this.target = null;
  }
}
