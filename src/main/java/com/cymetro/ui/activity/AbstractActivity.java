package com.cymetro.ui.activity;

import android.app.Activity;

/**
 * 不带标题栏等公共设置的界面基类, 子类自行设置布局和绑定视图
 */
public abstract class AbstractActivity extends Activity {
}
