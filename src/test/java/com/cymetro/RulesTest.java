/*
 * Robolectric tests for the layers beneath the screens: login state kept across a restart, field
 * reads and bean parsing in JsonUtil, routing through OkHttpUtils, and the Util helpers. Two more
 * checks cover the notice badge flag and how joined events sort. Most tests sign in through Host
 * and then call the server directly through post. This lets each check compare what the app cached
 * against what the server returns. The time zone is the one shared setting a test changes, and it
 * is restored in a finally block.
 */
package com.cymetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cymetro.constant.Constant;
import com.cymetro.entity.JoinActivity;
import com.cymetro.entity.UserCode;
import com.cymetro.network.OkHttpUtils;
import com.cymetro.notice.NoticeManager;
import com.cymetro.ui.activity.MyStatusActivity;
import com.cymetro.utils.CacheUtils;
import com.cymetro.utils.JsonUtil;
import com.cymetro.utils.SafeSharePreferenceUtils;
import com.cymetro.utils.Util;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules of the data, network and utility layers that every job rests on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * The reply must be a JSON object; any other reply makes this throw rather than return.
     */
    private static JsonObject post(String path, String body) throws IOException {
        return JsonParser.parseString(Host.api(path, body)).getAsJsonObject();
    }

    @Test
    public void signInSurvivesRestart() throws IOException {
        // The second sign-in comes after the address was added, so the cached user that is read
        // back must already hold it.
        Host.signIn("13900000800");
        post("address/add", "{\"postAddress\":{\"Addressee\":\"张三\",\"PostAddress\":\"测试路8号\",\"postAddressID\":0}}");
        Host.signIn("13900000800");
        String uid = CymeTroApp.isLogin();
        assertFalse(uid.isEmpty());

        // Restart: the in-memory flag is gone; what the app stored is read again.
        CymeTroApp.isLogin = false;
        // Starting the screen with the flag cleared makes the app read the login id and user from
        // what it stored.
        MyStatusActivity status = Host.start(MyStatusActivity.class);
        JsonObject server = post("user/userinfo/" + uid, "{}").getAsJsonObject("result");
        UserCode.Result cached = CacheUtils.getUserResult();
        assertEquals(uid, CymeTroApp.isLogin());
        assertEquals(server.get("NickName").getAsString(), cached.getNickName());
        assertEquals(cached.getNickName(), Host.text(status, R.id.tv_nickname));
        // The cached address list must match the server's in size, and the last entry must be the
        // address just added.
        assertEquals(server.getAsJsonArray("PostAddresses").size(), cached.getPostAddresses().size());
        assertEquals("测试路8号", cached.getPostAddresses().get(cached.getPostAddresses().size() - 1).getPostAddress());
    }

    @Test
    public void jsonFieldsAndBadInput() {
        String json = "{\"result\":{\"Items\":[1]},\"isSuc\":true,\"code\":1000,\"message\":\"好\",\"n\":null}";
        // An object value comes back as its compact JSON text; strings, booleans and numbers come
        // back as plain text.
        assertEquals("{\"Items\":[1]}", JsonUtil.getFieldValue(json, "result"));
        assertEquals("true", JsonUtil.getFieldValue(json, "isSuc"));
        assertEquals("1000", JsonUtil.getFieldValue(json, "code"));
        assertEquals("好", JsonUtil.getFieldValue(json, "message"));
        // A missing field, a JSON null, a page that is not JSON, a cut-off document and null input
        // all give null rather than throwing.
        assertNull(JsonUtil.getFieldValue(json, "missing"));
        assertNull(JsonUtil.getFieldValue(json, "n"));
        assertNull(JsonUtil.getFieldValue("<html>502</html>", "isSuc"));
        assertNull(JsonUtil.getFieldValue("{\"isSuc\":tr", "isSuc"));
        assertNull(JsonUtil.getFieldValue(null, "isSuc"));
        assertNull(JsonUtil.parseJsonToBean("<html>502</html>", UserCode.class));
        // isSuc holding an object instead of a boolean also makes the whole bean null.
        assertNull(JsonUtil.parseJsonToBean("{\"isSuc\":{}}", UserCode.class));
        assertNull(JsonUtil.parseJsonToBean(null, UserCode.class));
    }

    @Test
    public void requestsReachTheServerAndCarryTheUser() throws IOException {
        Host.server();
        // Any host named in the code reaches the server; the path is kept.
        assertTrue(JsonParser.parseString(OkHttpUtils.getJson("https://api.example/api/splash/listad", "{}"))
                .getAsJsonObject().get("isSuc").getAsBoolean());
        // A plain http URL with a port on another host still returns a body.
        assertFalse(OkHttpUtils.getStringFromURL("http://other.example:81/img/green.png").isEmpty());

        // A favourite added by user 0801 must not appear in user 0802's list, which shows each
        // request carries the signed-in user.
        String favs = "{\"type\":1,\"pagesize\":100}";
        Host.signIn("13900000801");
        post("action/add", "{\"type\":1,\"action\":1,\"refid\":203}");
        assertTrue(post("action/myfav", favs).toString().contains("\"RefId\":203"));
        Host.signIn("13900000802");
        assertFalse(post("action/myfav", favs).toString().contains("\"RefId\":203"));
        // A 404 reply must throw IOException; if a body came back, the test fails.
        try {
            OkHttpUtils.getStringFromURL("https://app.example/files/none.png");
            fail("404 read as a reply");
        } catch (IOException expected) {
            // a non-2xx reply is a failure
        }
    }

    @Test
    public void utilRules() throws InterruptedException {
        // showToast is called from a thread without a Looper; an uncaught exception there is
        // caught by the handler and stored in error, which the lambda can write to because it is
        // an array.
        Thread worker = new Thread(() -> Util.showToast("后台提示", CymeTroApp.getContext()));
        Throwable[] error = new Throwable[1];
        worker.setUncaughtExceptionHandler((t, e) -> error[0] = e);
        worker.start();
        worker.join();
        assertNull(error[0]);
        // The toast only shows once the main looper runs the work posted to it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("后台提示", ShadowToast.getTextOfLatestToast());

        TimeZone zone = TimeZone.getDefault();
        // The zone is pinned because the expected text depends on it. 1480000000000 ms is 15:06:40
        // UTC on 2016-11-24, which is 23:06 at UTC+8.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            assertEquals("11-24 23:06", Util.stringToDate("/Date(1480000000000)/"));
            assertEquals("2016-11-24", Util.stringToDateYear("/Date(1480000000000)/"));
            // Text that is not in the /Date(ms)/ form comes back unchanged.
            assertEquals("刚刚", Util.stringToDate("刚刚"));
            assertEquals("2016-11-24", Util.stringToDateYear("2016-11-24"));
        } finally {
            TimeZone.setDefault(zone);
        }

        assertTrue(Util.isMobileNO("13900000800"));
        assertTrue(Util.isMobileNO("19912345678"));
        // Rejected numbers: a second digit of 2, ten digits, twelve digits, a letter, and the
        // empty string.
        for (String bad : new String[]{"12900000800", "1390000080", "139000008001", "1390000080a", ""}) {
            assertFalse(bad, Util.isMobileNO(bad));
        }

        // Empty text, null and text that is not base64 all give null rather than throwing.
        assertNull(Util.base64ToBitmap(""));
        assertNull(Util.base64ToBitmap(null));
        assertNull(Util.base64ToBitmap("%%not base64%%"));
    }

    @Test
    public void noticeBadgeAndJoinedEventGroups() {
        // The flag is the text "true" or "false". It is "true" only for a stored count above zero,
        // so zero, a negative count and no count at all give "false".
        assertEquals("false", NoticeManager.getNotice());
        SafeSharePreferenceUtils.saveInt(Constant.NEW_NOTICE_COUNT, 3);
        assertEquals("true", NoticeManager.getNotice());
        SafeSharePreferenceUtils.saveInt(Constant.NEW_NOTICE_COUNT, 0);
        assertEquals("false", NoticeManager.getNotice());
        SafeSharePreferenceUtils.saveInt(Constant.NEW_NOTICE_COUNT, -1);
        assertEquals("false", NoticeManager.getNotice());

        // The seven items mix states 1, 2 and 3 out of order.
        JoinActivity joined = JsonUtil.parseJsonToBean("{\"isSuc\":true,\"result\":{\"Items\":["
                + "{\"ActivityState\":2},{\"ActivityState\":1},{\"ActivityState\":3},{\"ActivityState\":2},"
                + "{\"ActivityState\":1},{\"ActivityState\":3},{\"ActivityState\":2}]}}", JoinActivity.class);
        List<JoinActivity.Items> items = new ArrayList<>(joined.getResult().getItems());
        // After sorting, the items of each state must form one run. seen records the state at the
        // start of each run, so a state that starts a second run fails the assert.
        Collections.sort(items);
        List<Integer> seen = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            int state = items.get(i).getActivityState();
            if (i == 0 || state != items.get(i - 1).getActivityState()) {
                assertFalse("state " + state + " split", seen.contains(state));
                seen.add(state);
            }
        }
        assertEquals(3, seen.size());
    }
}
