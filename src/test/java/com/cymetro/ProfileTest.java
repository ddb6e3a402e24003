/*
 * Robolectric tests that drive MyStatusActivity and PersonalActivity the way a user would,
 * checking the screen after each step. Both tests share state held outside the activities: the
 * login id from CymeTroApp.isLogin(), the cached user from CacheUtils and the counters kept in
 * SafeSharePreferenceUtils. Each one therefore signs in through Host before starting a screen. The
 * helper click reads the intent that a tap started, and pick turns a picker's wheel and returns
 * the value it shows. The personal data test then fetches the user again through Host.api, so the
 * check covers what the server stored and not only what the screen shows.
 */
package com.cymetro;

import static com.cymetro.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cymetro.ui.activity.HtmlActivity;
import com.cymetro.ui.activity.LoginActivity;
import com.cymetro.ui.activity.MyActionActivity;
import com.cymetro.ui.activity.MyCollectionActivity;
import com.cymetro.ui.activity.MyStatusActivity;
import com.cymetro.ui.activity.PersonalActivity;
import com.cymetro.ui.activity.UserMessageActivity;
import com.cymetro.entity.UserCode;
import com.cymetro.utils.CacheUtils;
import com.cymetro.utils.JsonUtil;
import com.cymetro.utils.SafeSharePreferenceUtils;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The profile screen and the personal data screen, and their error paths. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /** Signed-in info and badge, each row opens its screen, clear cache, sign out, sign in again. */
    @Test
    public void profileShowsUserRowsCacheAndSignsOut() {
        // The phone number ends in 0700 and the nickname expected below is 用户0700, so the default
        // nickname is checked against the last four digits.
        Host.signIn("13900000700");
        // The unread count that the screen reads for its badge; tv_new must then show "2" and be
        // visible.
        SafeSharePreferenceUtils.saveInt("new_notice_count", 2);
        ActivityController<MyStatusActivity> c = Robolectric.buildActivity(MyStatusActivity.class).setup();
        MyStatusActivity status = c.get();
        assertEquals("用户0700", text(status, R.id.tv_nickname));
        // The id row shows the same string that isLogin() returns, with "id:" in front of it.
        assertEquals("id:" + CymeTroApp.isLogin(), text(status, R.id.tv_id));
        assertEquals("2", text(status, R.id.tv_new));
        assertTrue(status.findViewById(R.id.tv_new).isShown());
        // rows and opens are parallel arrays: tapping rows[i] must start opens[i]. A null entry
        // means the tap starts nothing, as with the status row while a user is signed in.
        int[] rows = {R.id.ll_personal_data, R.id.ll_new_msg, R.id.ll_myaction, R.id.ll_mycollection,
                R.id.ll_getjifen, R.id.ll_about_cymetro, R.id.rl_cymetro_status};
        Class<?>[] opens = {PersonalActivity.class, UserMessageActivity.class, MyActionActivity.class,
                MyCollectionActivity.class, HtmlActivity.class, HtmlActivity.class, null};
        for (int i = 0; i < rows.length; i++) {
            Intent next = click(status, rows[i]);
            // Class names are compared rather than intents, so a null on either side still matches
            // a null entry and does not throw.
            assertEquals(opens[i] == null ? null : opens[i].getName(),
                    next == null ? null : next.getComponent().getClassName());
        }
        // The praise row opens the store page of this package, not an activity of the app.
        Intent praise = click(status, R.id.ll_give_praise);
        assertEquals("market://details?id=com.cymetro", praise.getDataString());

        status.findViewById(R.id.ll_clearcache).performClick();
        // The confirm dialog is the latest dialog shown; tapping tv_ok must also dismiss it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_ok).performClick();
        assertTrue(!dialog.isShowing());
        // The toast and the reset size only appear after main looper time passes, so the clock is
        // moved 1600 ms before checking them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals("清理缓存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0.0M", text(status, R.id.tv_cache_size));

        // Sign-out goes through a popup; its quit button clears the login id to "" and drops the
        // cached user.
        status.findViewById(R.id.ll_quit_login).performClick();
        Host.popup(R.id.btn_quit_popupwindows).performClick();
        assertEquals("", CymeTroApp.isLogin());
        assertNull(CacheUtils.getUserResult());
        assertTrue(status.findViewById(R.id.tv_login_warn).isShown());
        // The same status row that started nothing while signed in now starts LoginActivity.
        Intent login = click(status, R.id.rl_cymetro_status);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        // The activity is stopped and restarted rather than rebuilt, so the checks below show that
        // resuming alone refreshes the rows for the new sign-in.
        c.pause().stop();
        Host.signIn("13900000700");
        c.restart().resume();
        assertEquals(View.GONE, status.findViewById(R.id.tv_login_warn).getVisibility());
        assertEquals(View.VISIBLE, status.findViewById(R.id.tv_nickname).getVisibility());
        assertEquals(View.VISIBLE, status.findViewById(R.id.ll_quit_login).getVisibility());
    }

    /** Nickname, sex, age and constellation saved on the server, avatar uploaded. */
    @Test
    public void personalDataSavesAndUploadsAvatar() throws Exception {
        Host.signIn("13900000701");
        PersonalActivity personal = Host.start(PersonalActivity.class);
        // The woman icon is saved as sex 2; the joined string compared at the end expects "2" in
        // that place.
        Host.type(personal, R.id.et_nickname, "夜跑者");
        personal.findViewById(R.id.gender_woman_iv).performClick();
        // Each pick moves the wheel two rows down from where it opens; for the age that lands on
        // "3".
        String age = pick(personal, R.id.tv_age);
        String star = pick(personal, R.id.tv_constellation);
        assertEquals("3", age);
        assertTrue(!star.isEmpty());
        // The save is only checked once its toast appears; the fields are read from the server
        // afterwards.
        personal.findViewById(R.id.tv_save).performClick();
        Host.awaitToast("保存成功");

        Intent pickImage = click(personal, R.id.setting_personal_headll);
        assertEquals(Intent.ACTION_GET_CONTENT, pickImage.getAction());
        // The picker's result is fed back as if the user chose an image file; the upload follows
        // from it.
        shadowOf(personal).receiveResult(pickImage, Activity.RESULT_OK, new Intent().setData(Host.picture("avatar", 400)));
        Host.awaitToast("头像上传成功");
        // A successful upload leaves a non-empty icon64 preference.
        assertTrue(!SafeSharePreferenceUtils.getString("icon64", "").isEmpty());

        // The user is fetched again from the server, and the four fields are joined by spaces so
        // one assert shows every field that differs.
        UserCode.Result saved = JsonUtil.parseJsonToBean(Host.api("user/userinfo/" + CymeTroApp.isLogin(), ""),
                UserCode.class).getResult();
        assertEquals("夜跑者 2 " + age + " " + star, saved.getNickName() + " " + saved.getSex() + " "
                + saved.getAge() + " " + saved.getConstellation());
        assertTrue(saved.getAvatar().contains("/files/"));
    }

    /** A phone number another user holds is refused; a picked file that is no image fails the upload. */
    @Test
    public void personalDataRefusesTakenPhoneAndBadImage() throws Exception {
        // Number 0702 is signed in first only so that another user holds it; 0703 is then the
        // current user who tries to take it.
        Host.signIn("13900000702");
        Host.signIn("13900000703");
        PersonalActivity personal = Host.start(PersonalActivity.class);
        Host.type(personal, R.id.et_phonenum, "13900000702");
        personal.findViewById(R.id.tv_save).performClick();
        Host.awaitToast("保存失败");
        // A refused save leaves the cached user's phone number as it was.
        assertEquals("13900000703", CacheUtils.getUserResult().getPhoneNum());

        Intent pickImage = click(personal, R.id.setting_personal_headll);
        // The file is never created, so reading the picked image fails and the upload must report
        // failure.
        File none = new File(personal.getCacheDir(), "missing.png");
        shadowOf(personal).receiveResult(pickImage, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(none)));
        Host.awaitToast("头像上传失败");
    }

    /** Opens a picker's PickerDialog, taps the LoopView row below the middle, confirms; returns the shown value. */
    private static String pick(Activity activity, int picker) {
        activity.findViewById(picker).findViewById(R.id.tv_value).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View wheel = dialog.findViewById(R.id.lpv_choose_item);
        // Time passes before touching the wheel so the dialog can lay it out; before that the
        // wheel's height, and so the tap's y, would be zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        for (int i = 0; i < 2; i++) {
            long t = SystemClock.uptimeMillis();
            // Three quarters of the height is below the middle row. For a height of 400 the tap
            // lands at y = 300, which moves the selection one row down.
            float y = wheel.getHeight() * 0.75f;
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
            // UP follows DOWN at the same point 20 ms later, so the wheel reads a tap, not a drag.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, y, 0));
            // The wheel's scroll is given time to settle before the next tap or the confirm.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        }
        dialog.findViewById(R.id.choose).performClick();
        return text(activity.findViewById(picker), R.id.tv_value);
    }

    /** Clicks a view and returns the intent it started, or null. */
    private static Intent click(Activity activity, int id) {
        Host.click(activity, id);
        // getNextStartedActivity removes the intent it returns from the queue, so each call sees
        // only what was started since the last one; it gives null when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }
}
