/*
 * Drives LoginActivity, PassSettingNextActivity and CompleteDataActivity through Host as a user
 * would, against the shared StubServer, and checks the screen each path ends on, the toasts and
 * the login state. The server keeps its users for the whole JVM, so each test uses its own phone
 * number or social id. That way a first login reaches CompleteDataActivity or
 * PassSettingNextActivity, and a repeat reaches MyStatusActivity. Codes are read back from the
 * server with codeFor once the request has gone out, and the helpers at the end build a fresh
 * LoginActivity for each attempt.
 */
package com.cymetro;

import static com.cymetro.Host.awaitToast;
import static com.cymetro.Host.enterCode;
import static com.cymetro.Host.enterPhone;
import static com.cymetro.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.cymetro.stubserver.StubServer;
import com.cymetro.ui.activity.CompleteDataActivity;
import com.cymetro.ui.activity.LoginActivity;
import com.cymetro.ui.activity.MyStatusActivity;
import com.cymetro.ui.activity.PassSettingNextActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Phone login, social login, PassSettingNextActivity and CompleteDataActivity, and
 * the input rules of the two code screens.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** Social user ids unique to this run (the server and the platforms live as long as the JVM). */
    private static final String RUN = Long.toString(System.nanoTime());

    /**
     * Set before each test; Host.server() returns the one instance the first test started, so
     * codes issued in earlier tests are still on it.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Host.server();
    }

    /** Code sent, wrong code refused, right code signs in; the same phone later goes to the profile. */
    @Test
    public void phoneLoginSignsInWithTheSentCode() {
        // A phone used nowhere else, so this is its first login and it leads to
        // CompleteDataActivity.
        String phone = "13900000601";
        LoginActivity login = login();
        String code = askCode(login, phone);
        // Appending a digit gives a code that cannot match the one sent; the screen must toast and
        // start nothing.
        enterCode(login, code + "9");
        awaitToast("验证码有误");
        assertNull(shadowOf(login).getNextStartedActivity());
        // The same LoginActivity accepts a second try after the wrong one.
        enterCode(login, code);
        CompleteDataActivity first = Host.follow(login, CompleteDataActivity.class);
        assertEquals(phone, first.getIntent().getStringExtra("phone"));
        // isLogin returns a non-empty value once the login has been stored.
        assertFalse(CymeTroApp.isLogin().isEmpty());

        // A new screen with the same phone: the account now exists, so the login goes straight to
        // MyStatusActivity.
        LoginActivity again = login();
        enterCode(again, askCode(again, phone));
        Host.follow(again, MyStatusActivity.class);
    }

    /** No signed-in Wechat user gives the error toast; with one, first time and later. */
    @Test
    public void socialLoginUsesThePlatformsUser() {
        LoginActivity login = login();
        // Before any Wechat user is signed in on the platform, the button only toasts.
        login.findViewById(R.id.tv_weixin_login).performClick();
        awaitToast("请安装微信客户端");
        assertNull(shadowOf(login).getNextStartedActivity());

        // Signs a user in on the ShareSDK platform with an id unique to this run, so the server
        // treats it as new and the login goes to PassSettingNextActivity.
        ShareSDK.getPlatform(login, Wechat.NAME).signIn("wx" + RUN, "wxtoken", "微信用户", null, "m");
        login.findViewById(R.id.tv_weixin_login).performClick();
        Host.follow(login, PassSettingNextActivity.class);
        // LoginActivity finishes itself after handing over.
        assertTrue(login.isFinishing());
        assertFalse(CymeTroApp.isLogin().isEmpty());
        // A second LoginActivity with the same Wechat user is now a known user and goes to the
        // profile.
        Host.follow(social(R.id.tv_weixin_login), MyStatusActivity.class);
    }

    /** After a first social login, skip goes to the profile; or a phone code signs in. */
    @Test
    public void passSettingSkipsOrSignsInWithCode() {
        // Two Weibo ids, wbA and wbB, are used so that each is a first social login and both reach
        // PassSettingNextActivity.
        ShareSDK.getPlatform(null, SinaWeibo.NAME).signIn("wbA" + RUN, "wbtoken", "微博用户", null, "f");
        PassSettingNextActivity skip = Host.follow(social(R.id.tv_weibo_login), PassSettingNextActivity.class);
        skip.findViewById(R.id.tv_skip).performClick();
        Host.follow(skip, MyStatusActivity.class);
        assertTrue(skip.isFinishing());

        // A second, different Weibo id, so this login is again a first one.
        ShareSDK.getPlatform(null, SinaWeibo.NAME).signIn("wbB" + RUN, "wbtoken", "微博用户", null, "f");
        PassSettingNextActivity bind = Host.follow(social(R.id.tv_weibo_login), PassSettingNextActivity.class);
        String phone = "13900000603";
        enterPhone(bind, phone);
        // Only waits for a code to exist, since this phone has had none before in the JVM.
        Host.waitUntil(() -> server.codeFor(phone) != null);
        enterCode(bind, server.codeFor(phone));
        Host.follow(bind, MyStatusActivity.class);
    }

    /** The first login's phone is filled in; saving goes on to the profile with the new nickname. */
    @Test
    public void completeDataSavesAndOpensProfile() {
        String phone = "13900000605";
        // A fresh phone, so Host.signIn ends on CompleteDataActivity, as the next line asserts.
        Activity data = Host.signIn(phone);
        assertEquals(CompleteDataActivity.class, data.getClass());
        // The phone field is filled in from the login.
        assertEquals(phone, text(data, R.id.et_phonenum));
        Host.type(data, R.id.et_nickname, "小六");
        data.findViewById(R.id.tv_save).performClick();
        MyStatusActivity status = Host.follow(data, MyStatusActivity.class);
        // The toast is read directly, since follow has already idled until the next activity was
        // started.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(data.isFinishing());
        assertEquals("小六", text(status, R.id.tv_nickname));
    }

    /** LoginActivity refuses a missing or malformed phone and a missing code; 11 characters enable the button. */
    @Test
    public void loginRefusesBadInput() {
        LoginActivity login = login();
        TextView get = login.findViewById(R.id.get_code_bt);
        // An empty phone toasts and leaves the get-code button disabled.
        enterPhone(login, "");
        assertEquals("请输入您的手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(get.isEnabled());
        // Eleven characters enable the button even when the number is malformed; the click then
        // toasts the format error.
        enterPhone(login, "12900000602");
        assertTrue(get.isEnabled());
        assertEquals("手机号格式有误", ShadowToast.getTextOfLatestToast());
        // Ten characters disable it again.
        enterPhone(login, "1390000060");
        assertFalse(get.isEnabled());

        // A code entered with an empty phone field toasts about the phone before the code is
        // checked.
        enterPhone(login, "");
        enterCode(login, "123456");
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        Host.type(login, R.id.et_phone_num, "13900000602");
        // A single space counts as no code.
        enterCode(login, " ");
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
        // None of the bad inputs started an activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** PassSettingNextActivity refuses a missing or malformed phone, a missing code and a wrong code. */
    @Test
    public void passSettingRefusesBadInput() {
        // Started directly, without a social login before it.
        PassSettingNextActivity pass = Host.start(PassSettingNextActivity.class);
        enterPhone(pass, "");
        assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());
        enterPhone(pass, "12900000604");
        assertEquals("手机格式有误", ShadowToast.getTextOfLatestToast());
        // Clearing the phone and entering a code toasts about the phone.
        enterPhone(pass, "");
        enterCode(pass, "123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        String phone = "13900000604";
        // A valid phone here also asks the server for a code, which the wait below picks up.
        enterPhone(pass, phone);
        enterCode(pass, "");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        Host.waitUntil(() -> server.codeFor(phone) != null);
        // An added digit makes the real code wrong.
        enterCode(pass, server.codeFor(phone) + "9");
        awaitToast("验证码有误");
        assertNull(shadowOf(pass).getNextStartedActivity());
    }

    /**
     * Each call builds a new LoginActivity, so intents started by earlier screens are not read
     * from it.
     */
    private static LoginActivity login() {
        return Host.start(LoginActivity.class);
    }

    /** Taps a social sign-in button on a new LoginActivity. */
    private static LoginActivity social(int button) {
        LoginActivity login = login();
        login.findViewById(button).performClick();
        return login;
    }

    /** Asks LoginActivity for a code and returns the one the server sent once it says so. */
    private String askCode(LoginActivity login, String phone) {
        // Clears earlier toasts so awaitToast cannot match the success toast of a previous request
        // for the same phone; the code is read only after the screen reports it was sent.
        ShadowToast.reset();
        enterPhone(login, phone);
        awaitToast("成功发送验证码");
        return server.codeFor(phone);
    }
}
