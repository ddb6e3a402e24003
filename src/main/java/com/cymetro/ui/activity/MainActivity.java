/*
 * Hosts the home screen: a toolbar, an avatar that opens the user's status page, a notice icon,
 * and three swipeable tabs backed by club, how-to and enjoy list fragments. The layout comes from
 * getContentView, views are bound through the @BindView fields, and initWidget builds the
 * fragments and wires the pager to the tabs. Each start launches a background thread that fetches
 * new system and user notice counts and stores their sum in preferences, and each resume redraws
 * the cached avatar. A second back press within two seconds closes the screen.
 */
package com.cymetro.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.cymetro.CymeTroApp;
import com.cymetro.R;
import com.cymetro.base.BaseActivity;
import com.cymetro.entity.UserCode;
import com.cymetro.network.OkHttpUtils;
import com.cymetro.ui.fragment.ClubListFragment;
import com.cymetro.ui.fragment.EnjoyListFragment;
import com.cymetro.ui.fragment.HowToListFragment;
import com.cymetro.utils.CacheUtils;
import com.cymetro.utils.JsonUtil;
import com.cymetro.utils.SafeSharePreferenceUtils;
import com.cymetro.utils.Util;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONObject;

@SuppressWarnings("unused")
public class MainActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.content_viewPager)
    ViewPager mViewPager;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.app_bar_layout)
    AppBarLayout app_bar_layout;
    @BindView(R.id.iv_head)
    CircleImageView iv_head;
    @BindView(R.id.iv_myNotice)
    ImageView iv_myNotice;

    /**
     * Uptime in milliseconds of the last back press that only showed the exit hint; zero until the
     * first press.
     */
    private long mBackPressedTime;

    /**
     * Created once in initWidget and returned by the adapter's getItem, so each tab always shows
     * the same fragment instance.
     */
    private ClubListFragment mClubListFragment;
    private HowToListFragment mHowToListFragment;
    private EnjoyListFragment mEnjoyListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSupportActionBar(toolbar);
        // Elevation and status bar colour need API 21; setting the elevation to zero removes the
        // app bar's shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            app_bar_layout.setElevation(0);
            getWindow().setStatusBarColor(getResources().getColor(R.color.cymeTro));
        }

        fillUserInfo();

        iv_head.setOnClickListener(v -> {
            Intent intent = new Intent();
            intent.setClass(this, MyStatusActivity.class);
            startActivity(intent);
        });

        iv_myNotice.setOnClickListener(v -> {
            // requestCheck returns 0 both when there is no network (after a toast) and when no
            // login value is stored, so either case opens the login screen; any other parsed value
            // opens the message list.
            if (requestCheck() == 0) {
                LoginActivity.show(this);
            } else {
                UserMessageActivity.show(this);
            }
        });
    }

    @Override
    protected void initWidget() {
        mClubListFragment = new ClubListFragment();
        mHowToListFragment = new HowToListFragment();
        mEnjoyListFragment = new EnjoyListFragment();

        // A limit of 3 with only 3 pages keeps every tab's fragment alive while swiping.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(mAdapter);

        // Tab labels come from the adapter's getPageTitle once the pager is attached.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Shows the stored base64 avatar only when the login flag is set and a cached user result
     * exists; if decoding yields null the image view keeps whatever it showed before. It runs in
     * onCreate and again in every onResume, so a changed avatar appears when the user returns to
     * this screen.
     */
    private void fillUserInfo() {
        boolean isLogin = SafeSharePreferenceUtils.getBoolean("islogin", false);
        if (isLogin) {
            UserCode.Result result = CacheUtils.getUserResult();
            if (result != null) {
                String icon = SafeSharePreferenceUtils.getString("icon64", "");
                Bitmap aBitmap = Util.base64ToBitmap(icon);
                if (aBitmap != null)
                    iv_head.setImageBitmap(aBitmap);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Refreshes the unread count each time the screen becomes visible; the result only lands
        // in preferences, not in any view here.
        loadNewNoticeCount();
    }

    /**
     * Builds the request body {"createdate": value of the notice_server_time preference}. A failed
     * put is printed and the body is returned without that key.
     */
    private String fillParameter() {
        JSONObject parameter = new JSONObject();
        String notice_time = SafeSharePreferenceUtils.getString("notice_server_time", "");
        try {
            parameter.put("createdate", notice_time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parameter.toString();
    }

    private void loadNewNoticeCount() {
        // The network calls block, so they run on a plain thread that touches only preferences,
        // never views.
        Thread nThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String json_system = OkHttpUtils.getJson("https://api.example/api/notice/new/system", fillParameter());
                    String isSuc_system = JsonUtil.getFieldValue(json_system, "isSuc");
                    // 获取系统消息
                    int systemCount = 0;
                    // The user count is requested only after the system request reports success;
                    // if the system call fails nothing is saved, so the previous new_notice_count
                    // stays.
                    if ("true".equals(isSuc_system)) {
                        systemCount = Integer.parseInt(JsonUtil.getFieldValue(json_system, "result"));
                        String json_user = OkHttpUtils.getJson("https://api.example/api/notice/new/user", fillParameter());
                        // 获取用户消息
                        int userCount = 0;
                        String isSuc_user = JsonUtil.getFieldValue(json_user, "isSuc");
                        if ("true".equals(isSuc_user)) {
                            userCount = Integer.parseInt(JsonUtil.getFieldValue(json_user, "result"));
                        }
                        // Example: a system result of 3 and a user result of 2 store 5; if the
                        // user call does not report success the stored count is the system count
                        // alone.
                        int newNoticeCount = systemCount + userCount;
                        SafeSharePreferenceUtils.saveInt("new_notice_count", newNoticeCount);
                    }
                } catch (Exception e) {
                    // Network errors and non-numeric result fields (NumberFormatException from
                    // parseInt) land here and are only printed, leaving the stored count
                    // unchanged.
                    e.printStackTrace();
                }
            }
        });
        nThread.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs right after onCreate, so on first launch the avatar is filled twice.
        fillUserInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Pages map 0 to clubs, 1 to how-to and every other position to enjoy, for both the fragment
     * and the title.
     */
    private FragmentStatePagerAdapter mAdapter = new FragmentStatePagerAdapter(
            getSupportFragmentManager()) {

        @Override
        public Fragment getItem(int position) {
            return position == 0 ? mClubListFragment : position == 1 ? mHowToListFragment
                    : mEnjoyListFragment;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? getString(R.string.section_club)
                    : position == 1 ? getString(R.string.section_howto)
                    : getString(R.string.section_enjoy);
        }

        // Without a call to super, a fragment is never removed from the fragment manager when its
        // page leaves the offscreen range; with the limit covering all three pages this does not
        // arise while swiping.
        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    /**
     * 验证每次联网情况
     */
    public int requestCheck() {
        // Returns 0 without network or without a stored login value; otherwise it returns the
        // stored value parsed as an int, which throws NumberFormatException if that value is not
        // numeric.
        int check = 0;
        if (!CymeTroApp.hasInternet()) {
            Util.showToast("网络连接失败", this);
        } else {
            if (!CymeTroApp.isLogin().isEmpty()) {
                check = Integer.parseInt(CymeTroApp.isLogin());
            }
        }
        return check;
    }

    @Override
    public void onBackPressed() {
        // uptimeMillis keeps the interval unaffected by wall-clock changes. Example: a press at
        // 10000 ms followed by one at 11500 ms (1500 < 2000) finishes; a second press at 12500 ms
        // instead restarts the window and shows the hint again.
        long curTime = SystemClock.uptimeMillis();
        if (curTime - mBackPressedTime < 2000) {
            finish();
        } else {
            mBackPressedTime = curTime;
            Toast.makeText(this, R.string.tip_double_click_exit, Toast.LENGTH_LONG).show();
        }
    }

}
