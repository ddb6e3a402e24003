/*
 * Reuses PersonalActivity's profile form, adding a prefilled phone number and a different next
 * step after saving.
 */
package com.cymetro.ui.activity;

import android.content.Intent;

/**
 * 完善资料 after a first phone login: PersonalActivity's form with the phone from the "phone"
 * extra; a successful save goes on to MyStatusActivity.
 */
public class CompleteDataActivity extends PersonalActivity {

    @Override
    protected void initData() {
        super.initData();
        // Runs after super.initData, so the extra's phone replaces whatever the parent filled in.
        mEtPhoneNumber.setText(getIntent().getStringExtra("phone"));
    }

    @Override
    protected void onSaved() {
        startActivity(new Intent(this, MyStatusActivity.class));
        finish();
    }
}
