/*
 * Base screen that fixes the startup order for every subclass: initBundle reads the launch extras
 * and may close the screen, then the layout from getContentView is set, ButterKnife binds views,
 * and initWindow, initWidget and initData run in that order. It also installs an edge-swipe
 * gesture that closes the screen, fed from dispatchTouchEvent while swipeEnable is true. Each
 * screen records itself in the static mContext on create and on resume, so the latest one is
 * reachable from static code.
 */
package com.cymetro.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import butterknife.ButterKnife;

import com.cymetro.network.CymeTroStores;

/**
 * 界面基类: 先读取启动参数, 再设置布局、绑定视图, 然后依次初始化窗口、控件和数据
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * The screen created or resumed last; static so static show methods can start screens from it.
     */
    protected static Context mContext;
    /**
     * When true, a rightward fling starting at the screen's left edge closes the screen.
     */
    protected boolean swipeEnable = true;
    protected CymeTroStores cymeTroStores = new CymeTroStores();
    private GestureDetector mSwipeDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recorded before the bundle check, so mContext points here even when the screen finishes
        // at once.
        mContext = this;
        // A screen whose extras are unusable closes before any layout is set.
        if (!initBundle(getIntent().getExtras())) {
            finish();
            return;
        }
        setContentView(getContentView());
        // Must follow setContentView, since ButterKnife binds fields to views of the layout just
        // set; initWidget and the later steps can then use those fields.
        ButterKnife.bind(this);
        initWindow();
        initWidget();
        initData();
        // 24dp in pixels: at density 3, edge is 72px, so a fling must start left of x=72, travel
        // more than 288px to the right and be faster sideways than vertically.
        final float edge = getResources().getDisplayMetrics().density * 24;
        mSwipeDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Starts within 24dp of the left edge, moves right at least 96dp, mostly sideways.
                if (e1 != null && e1.getX() < edge && e2.getX() - e1.getX() > edge * 4
                        && velocityX > Math.abs(velocityY)) {
                    finish();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on resume, so returning to an older screen makes it the current one again.
        mContext = this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // mSwipeDetector stays null when initBundle closed the screen, because onCreate returns
        // before creating it.
        if (swipeEnable && mSwipeDetector != null) {
            // The detector only watches: its result is ignored and every event still goes on to
            // super.
            mSwipeDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 布局资源
     */
    protected abstract int getContentView();

    /**
     * 读取启动参数, bundle 可以为 null
     *
     * @return false 时关闭界面
     */
    protected boolean initBundle(Bundle bundle) {
        return true;
    }

    protected void initWindow() {
    }

    protected void initWidget() {
    }

    protected void initData() {
    }
}
