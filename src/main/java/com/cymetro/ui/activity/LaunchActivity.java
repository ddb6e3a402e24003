/*
 * Launch screen that asks the server for a splash ad, may show its image, then hands off to
 * SplashActivity. initData subscribes to getSplashAd on an IO thread and, on the main thread,
 * parses the "result" field into Splash.result. It then queues message 0 on the Handler, which
 * runs enterSplashActivity. Tapping the ad opens it in EventWebDetailActivity instead, and a
 * failed request falls back to the short delay. onDestroy clears queued messages and the
 * subscription so that no forward or callback runs after the screen is gone.
 */
package com.cymetro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cymetro.R;
import com.cymetro.base.BaseActivity;
import com.cymetro.entity.Splash;
import com.cymetro.utils.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LaunchActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_splash_ad)
    public ImageView iv_splash_ad;

    private Splash.result splashAdDate;

    private String imageUrl;

    private Subscription subscription;

    /**
     * Message 0 starts SplashActivity and finishes this screen; message 1 is consumed with no
     * action.
     */
    private Handler handler = new Handler(msg -> {
        switch (msg.what){
            case 0:
                enterSplashActivity();
                break;
            case 1:
                break;
        }
        return true;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen, so the ad image also covers the status bar area.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                ,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        swipeEnable = false;
    }

    @Override
    @OnClick(R.id.iv_splash_ad)
    public void onClick(View v) {
        // The pending timed forward is cancelled so that a tap does not start SplashActivity a
        // second time: the ad's page goes on to SplashActivity when it is left.
        handler.removeMessages(0);
        EventWebDetailActivity.show(splashAdDate);
        finish();
    }

    private void enterSplashActivity() {
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void initData() {
        // The subscription is kept so that onDestroy can unsubscribe. Results are observed on the
        // main thread because the callback changes views.
        subscription = cymeTroStores.getSplashAd("0")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(adSplashDate ->{
                    String result = JsonUtil.getFieldValue(adSplashDate,"result");
                    splashAdDate = JsonUtil.parseJsonToBean(result,Splash.result.class);
                    // With an ad image, the forward is queued after 3 s, so the ad can be seen and
                    // tapped. Without one, it is queued after 200 ms.
                    if(!TextUtils.isEmpty(splashAdDate.getImage4())){
                        handler.sendEmptyMessageDelayed(1,200);
                        iv_splash_ad.setVisibility(View.VISIBLE);
                        imageUrl = splashAdDate.getImage4();
                        Glide.with(mContext)
                                .load(imageUrl)
                                .crossFade()
                                .into(iv_splash_ad);
                        // An ad with id 0 is still displayed but cannot be tapped, so it only
                        // holds the screen for the 3 s delay.
                        if(splashAdDate.getId() == 0){
                            iv_splash_ad.setClickable(false);
                        }
                        handler.sendEmptyMessageDelayed(0,3000);
                    }else{
                        handler.sendEmptyMessageDelayed(0,200);
                    }
                }, this::loadError);
    }

    /**
     * The error is only printed; the user still reaches SplashActivity after 200 ms, as when there
     * is no ad image.
     */
    final void loadError(Throwable throwable) {
        throwable.printStackTrace();
        handler.sendEmptyMessageDelayed(0,200);
    }

    @Override
    protected void initWidget() {

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_launch;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Leaving the screen early must not start SplashActivity afterwards.
        handler.removeCallbacksAndMessages(null);
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }
}
