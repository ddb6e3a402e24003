/*
 * Connects PassSettingNextActivity's four view fields to its layout and clears them again. The
 * constructor finds each id in source and assigns it to the matching field of target, with
 * ButterKnife's required lookup failing if a view is absent or of another type. unbind nulls those
 * fields and drops target, so a second call throws.
 */
package com.cymetro.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cymetro.R;

public class PassSettingNextActivity_ViewBinding<T extends PassSettingNextActivity> implements Unbinder {
    protected T target;

    @UiThread
    public PassSettingNextActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.mTvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'mTvSkip'", TextView.class);
        target.mEtPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'mEtPhoneNum'", EditText.class);
        target.mEtCheckCode = Utils.findRequiredViewAsType(source, R.id.et_check_code, "field 'mEtCheckCode'", EditText.class);
        target.mBtGetCode = Utils.findRequiredViewAsType(source, R.id.get_code_bt, "field 'mBtGetCode'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads target into a local so the null check and the clearing use one value; null means
        // unbind already ran.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mTvSkip = null;
        target.mEtPhoneNum = null;
        target.mEtCheckCode = null;
        target.mBtGetCode = null;

        this.target = null;
    }
}
