/*
 * Shows the splash layout, then 1.5 seconds after initData runs it starts MainActivity and closes
 * itself; onDestroy drops the pending task so leaving early opens nothing.
 */
package com.cymetro.ui.activity;

import android.content.Intent;
import android.os.Handler;

import com.cymetro.R;
import com.cymetro.base.BaseActivity;

/**
 * Shows the app's name for a moment, then opens MainActivity and finishes.
 */
public class SplashActivity extends BaseActivity {

    private Handler handler = new Handler();

    @Override
    protected int getContentView() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initData() {
        // The task runs 1500 ms after initData on the handler's thread. finish takes the splash
        // off the back stack, so Back from MainActivity does not return to it.
        handler.postDelayed(() -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }, 1500);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash early must not open MainActivity afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
