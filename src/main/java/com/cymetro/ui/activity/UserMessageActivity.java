/*
 * Shows the user's messages as two swipeable pages, system messages and replies, in a ViewPager
 * tied to a TabLayout, plus a bottom popup for deleting all messages. initWidget builds the popup,
 * the toolbar and both fragments before setting the adapter, reads the notice flag once into
 * mNotice, and clears NoticeManager notices when the matching page is shown. Deleting runs a
 * network request on a new thread and, on success, asks the reply fragment to reload on the UI
 * thread. onCreate also resets two stored notice values each time the screen is created.
 */
package com.cymetro.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.cymetro.R;
import com.cymetro.base.BaseActivity;
import com.cymetro.network.OkHttpUtils;
import com.cymetro.notice.NoticeManager;
import com.cymetro.ui.fragment.UserCommentFragment;
import com.cymetro.ui.fragment.UserMessageFragment;
import com.cymetro.utils.JsonUtil;
import com.cymetro.utils.SafeSharePreferenceUtils;
import com.cymetro.utils.Util;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的消息
 */

public class UserMessageActivity extends BaseActivity {

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.vp_user_message)
    ViewPager vp_user_message;
    @BindView(R.id.iv_clearMessage)
    ImageView mIvClearMsg;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_back)
    ImageView iv_back;

    private UserCommentFragment mUserCommentFragment;
    private UserMessageFragment mUserMessageFragment;
    /**
     * The popup and its inner panel; every path that closes the popup also clears the panel's
     * animation, which is started each time the popup is shown.
     */
    private PopupWindow pop = null;
    private LinearLayout ll_popup;
    /**
     * Notice flag read once in initWidget; only the exact string "true" leads to notices being
     * cleared.
     */
    private String mNotice;

    /**
     * Launches this screen from the given context; no extras are passed.
     */
    public static void show(Context context) {
        Intent intent = new Intent(context, UserMessageActivity.class);
        context.startActivity(intent);
    }

    /**
     * Fixed two-page adapter: page 0 is system messages and page 1 is replies, both handing out
     * the fragment instances held in the fields.
     */
    private FragmentStatePagerAdapter mAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
        @Override
        public Fragment getItem(int position) {
            return position == 0 ? mUserMessageFragment : mUserCommentFragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Both titles pass a count of 0, so formatMessageCount returns the bare title with no
            // count suffix.
            return position == 0 ? formatMessageCount("系统消息", 0) : formatMessageCount("我的回复", 0);
        }

        // Skipping the superclass call means a page leaving the screen is never removed and never
        // has its state saved, so both fragments stay attached while the activity lives.
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // no super
        }
    };

    @Override
    protected void initWidget() {
        super.initWindow();

        // The popup is built once here and reused for every tap on the clear icon.
        pop = new PopupWindow(this);

        final View convertview = getLayoutInflater().inflate(R.layout.clear_msg_popup, null);
        ll_popup = (LinearLayout) convertview.findViewById(R.id.ll_popup);
        //popWindow内item的宽度和高度
        pop.setWidth(LinearLayout.LayoutParams.FILL_PARENT);
        pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(convertview);

        RelativeLayout parent = (RelativeLayout) convertview.findViewById(R.id.parent);
        Button bt_clear_all = (Button) convertview.findViewById(R.id.bt_clear_all);
        Button btn_cancel = (Button) convertview.findViewById(R.id.btn_cancel);

        //点击窗口外消失
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        // Clear-all starts the delete request and closes the popup at once, without waiting for
        // the result.
        bt_clear_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearAllMsg();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        mIvClearMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_clearMessage:
                        //设置开启动画
                        ll_popup.startAnimation(AnimationUtils.loadAnimation(UserMessageActivity.this, R.anim.activity_translate_in));
                        // Slides the panel in and shows the popup at the bottom of the window.
                        pop.showAtLocation(convertview, Gravity.BOTTOM, 0, 0);
                        break;
                }

            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(false);
        }
        // The title is emptied and the screen name is shown as the subtitle instead.
        toolbar.setTitle("");
        toolbar.setSubtitle("我的消息");
        setSupportActionBar(toolbar);

        // mNotice must be read here, before the page listener and the initial selection below,
        // which both compare it with "true".
        mNotice = NoticeManager.getNotice();

        // The fragments are created before setAdapter because getItem returns these fields
        // directly.
        mUserCommentFragment = new UserCommentFragment();
        mUserMessageFragment = new UserMessageFragment();
        vp_user_message.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(vp_user_message);

        // Selecting a page clears its own notice kind, 1 on page 0 and 3 on page 1, each only when
        // mNotice is "true".
        vp_user_message.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    if (mNotice.equals("true")) {
                        NoticeManager.clear(getApplicationContext(), 1);
                    }

                } else if (position == 1) {
                    if (mNotice.equals("true")) {
                        NoticeManager.clear(getApplicationContext(), 3);
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The pager opens on page 0, and setting the item that is already current does not report
        // a selection, so page 0's notices are cleared here directly.
        int currentView = 0;
        if (mNotice.equals("true")) {
            NoticeManager.clear(getApplicationContext(), 1);
        } else if (mNotice.equals("true")) {
            currentView = 1;
        }
        vp_user_message.setCurrentItem(currentView);
    }

    /**
     * Sends the delete request on a new thread so the network call stays off the UI thread; an
     * isSuc field of "true" reloads the reply list on the UI thread, while any other value or any
     * exception shows a failure toast.
     */
    private void clearAllMsg() {
        Thread cThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String response = OkHttpUtils.getJson("https://app.example/api/notice/userdel", "");
                    String isSuc = JsonUtil.getFieldValue(response, "isSuc");
                    if ("true".equals(isSuc)) {
                        runOnUiThread(mUserCommentFragment::onRefreshing);
                    } else {
                        Util.showToast("删除失败", UserMessageActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Util.showToast("删除失败", UserMessageActivity.this);
                }

            }
        });
        cThread.start();
    }



    /**
     * Appends the count in full-width parentheses when it is non-zero, e.g. ("系统消息", 3) gives
     * 系统消息（3）; a count of 0 returns the title unchanged.
     */
    private String formatMessageCount(String title, int messageCount) {
        if (messageCount != 0) {
            return String.format(title + "（%s）", messageCount);
        }
        return title;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishes the activity first, then still takes its return value from the superclass.
        finish();
        return super.onSupportNavigateUp();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_user_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation of this screen: the stored new-notice count becomes -1 and the
        // notice server time becomes the current epoch milliseconds plus 28,800,000 (eight hours),
        // saved as a decimal string.
        SafeSharePreferenceUtils.saveInt("new_notice_count", -1);
        SafeSharePreferenceUtils.saveString("notice_server_time", (System.currentTimeMillis() + 60 * 60 * 8 * 1000) + "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this); //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the onResume call, so the analytics session time for this screen is closed.
        MobclickAgent.onPause(this);
    }
}
