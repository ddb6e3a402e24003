/*
 * Connects LoginActivity's view fields to views found by id under a given root, and clears them
 * again on unbind. The constructor assigns eight fields, each through
 * Utils.findRequiredViewAsType, which fails with the quoted field name when a view is missing or
 * has another type. unbind nulls the same fields and then the target.
 */
package com.cymetro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymetro.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public LoginActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mIVBack = Utils.findRequiredViewAsType(source, R.id.iv_login_back, "field 'mIVBack'", ImageView.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'mEtPhone'", EditText.class);
    target.mRlBackground = Utils.findRequiredViewAsType(source, R.id.rl_login_bg, "field 'mRlBackground'", RelativeLayout.class);
    target.mBtGetCode = Utils.findRequiredViewAsType(source, R.id.get_code_bt, "field 'mBtGetCode'", Button.class);
    target.mEtCheckCode = Utils.findRequiredViewAsType(source, R.id.et_check_code, "field 'mEtCheckCode'", EditText.class);
    target.mTvWarn = Utils.findRequiredViewAsType(source, R.id.warn, "field 'mTvWarn'", TextView.class);
    target.mLoginWeiChat = Utils.findRequiredViewAsType(source, R.id.tv_weixin_login, "field 'mLoginWeiChat'", TextView.class);
    target.mLoginWeiBo = Utils.findRequiredViewAsType(source, R.id.tv_weibo_login, "field 'mLoginWeiBo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is nulled at the end of unbind, a second call to unbind throws here instead
    // of touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIVBack = null;
    target.mEtPhone = null;
    target.mRlBackground = null;
    target.mBtGetCode = null;
    target.mEtCheckCode = null;
    target.mTvWarn = null;
    target.mLoginWeiChat = null;
    target.mLoginWeiBo = null;

    this.target = null;
  }
}
