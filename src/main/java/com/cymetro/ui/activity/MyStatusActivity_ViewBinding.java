/*
 * Binds the views of the status screen's layout to fields of a MyStatusActivity (or a subclass)
 * and later releases them. The constructor looks up each view id in the given source view, casts
 * it to the field's type and stores it on the target. Unbind then nulls the same fields and drops
 * the target. The constructor must run before the target reads any of these fields, and unbind may
 * run only once per binding.
 */
package com.cymetro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymetro.R;
import com.cymetro.widget.CustomTextView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Generic over T so a subclass of MyStatusActivity can be bound by the same code; the fields it
 * writes must be reachable from this package.
 */
public class MyStatusActivity_ViewBinding<T extends MyStatusActivity> implements Unbinder {
  /**
   * Holds the bound activity until unbind sets it to null; that null is how a second unbind is
   * detected.
   */
  protected T target;

  @UiThread
  public MyStatusActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, with the quoted field description in
    // its message, when the id is missing from source or the view is not of the given class. A
    // layout edit that drops or retypes one of these views therefore fails here at bind time.
    target.mIVBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIVBack'", ImageView.class);
    target.mRlPersonalStatus = Utils.findRequiredViewAsType(source, R.id.rl_cymetro_status, "field 'mRlPersonalStatus'", RelativeLayout.class);
    target.mLlPraise = Utils.findRequiredViewAsType(source, R.id.ll_give_praise, "field 'mLlPraise'", LinearLayout.class);
    target.mPersonalData = Utils.findRequiredViewAsType(source, R.id.ll_personal_data, "field 'mPersonalData'", LinearLayout.class);
    target.mLlGetJiFen = Utils.findRequiredViewAsType(source, R.id.ll_getjifen, "field 'mLlGetJiFen'", LinearLayout.class);
    target.mLlAbout = Utils.findRequiredViewAsType(source, R.id.ll_about_cymetro, "field 'mLlAbout'", LinearLayout.class);
    target.mLlClearCache = Utils.findRequiredViewAsType(source, R.id.ll_clearcache, "field 'mLlClearCache'", LinearLayout.class);
    target.mLlCollection = Utils.findRequiredViewAsType(source, R.id.ll_mycollection, "field 'mLlCollection'", LinearLayout.class);
    target.mLlMyAction = Utils.findRequiredViewAsType(source, R.id.ll_myaction, "field 'mLlMyAction'", LinearLayout.class);
    target.mLlQuitLogin = Utils.findRequiredViewAsType(source, R.id.ll_quit_login, "field 'mLlQuitLogin'", LinearLayout.class);
    // The declared class here is CircleImageView, and CustomTextView for some fields below, so the
    // layout must use those widget classes for these ids.
    target.mRoundImageView = Utils.findRequiredViewAsType(source, R.id.iv_profile, "field 'mRoundImageView'", CircleImageView.class);
    target.mNickNameTv = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'mNickNameTv'", TextView.class);
    target.mLlGrade = Utils.findRequiredViewAsType(source, R.id.ll_grade, "field 'mLlGrade'", LinearLayout.class);
    target.mLlId = Utils.findRequiredViewAsType(source, R.id.ll_id, "field 'mLlId'", LinearLayout.class);
    target.mLlNewNumber = Utils.findRequiredViewAsType(source, R.id.ll_new_msg, "field 'mLlNewNumber'", LinearLayout.class);
    target.mGradeTv = Utils.findRequiredViewAsType(source, R.id.tv_grade, "field 'mGradeTv'", CustomTextView.class);
    target.mJiFenNumberTv = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mJiFenNumberTv'", CustomTextView.class);
    target.mTvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'mTvId'", TextView.class);
    target.mTvLoginWarn = Utils.findRequiredViewAsType(source, R.id.tv_login_warn, "field 'mTvLoginWarn'", TextView.class);
    target.mLlLoginShow = Utils.findRequiredViewAsType(source, R.id.ll_login_show, "field 'mLlLoginShow'", LinearLayout.class);
    target.mLlNoLoginShow = Utils.findRequiredViewAsType(source, R.id.ll_nologin_show, "field 'mLlNoLoginShow'", LinearLayout.class);
    target.mLlInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'mLlInfo'", LinearLayout.class);
    target.mTvNewMsg = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'mTvNewMsg'", CustomTextView.class);
    target.mTvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'mTvCacheSize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIVBack = null;
    target.mRlPersonalStatus = null;
    target.mLlPraise = null;
    target.mPersonalData = null;
    target.mLlGetJiFen = null;
    target.mLlAbout = null;
    target.mLlClearCache = null;
    target.mLlCollection = null;
    target.mLlMyAction = null;
    target.mLlQuitLogin = null;
    target.mRoundImageView = null;
    target.mNickNameTv = null;
    target.mLlGrade = null;
    target.mLlId = null;
    target.mLlNewNumber = null;
    target.mGradeTv = null;
    target.mJiFenNumberTv = null;
    target.mTvId = null;
    target.mTvLoginWarn = null;
    target.mLlLoginShow = null;
    target.mLlNoLoginShow = null;
    target.mLlInfo = null;
    target.mTvNewMsg = null;
    target.mTvCacheSize = null;

    // Cleared last so the binding stops referencing the activity once its view fields are
    // released.
    this.target = null;
  }
}
