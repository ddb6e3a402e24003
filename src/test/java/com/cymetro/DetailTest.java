/*
 * Robolectric tests for the article and event detail screens, run against the test server that the
 * `cymetro.server` system property points at. Each test signs in with its own phone number, opens
 * a screen through `Host`, and polls with `Host.waitUntil` until the asynchronous content has
 * bound. It then checks the views and, where a tap changes data, reads the server's copy back
 * through `CymeTroStores`. The private helpers start a screen with only an `id` extra and wait on
 * one condition: the apply-status row, the error text or a list adapter. `logins` drains the
 * recorded started intents, so each call sees only the intents started since the last one.
 */
package com.cymetro;

import static com.cymetro.Host.cell;
import static com.cymetro.Host.click;
import static com.cymetro.Host.image;
import static com.cymetro.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cymetro.entity.Items;
import com.cymetro.network.CymeTroStores;
import com.cymetro.ui.activity.EventDetailActivity;
import com.cymetro.ui.activity.EventWebDetailActivity;
import com.cymetro.ui.activity.LoginActivity;
import com.cymetro.ui.activity.MapActivity;
import com.cymetro.ui.activity.NewsDetailWebActivity;
import com.cymetro.ui.activity.SimpleBackActivity;
import com.cymetro.ui.fragment.DetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** The article and event detail screens, and the branches they rest on. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /** One phone per test: Host.signIn reads the server's last code for the phone, which may be a used one. */
    private static final String PHONE = "139000006";

    /** Article 203 with its comment preview, recommendations, favourite, share and a body link. */
    @Test
    public void articleDetail() throws Exception {
        // The suffix makes 13900000601, a number no other test uses. The returned activity is only
        // the launcher that the detail screen is started from.
        Activity from = Host.signIn(PHONE + "01");
        // Posted before the screen opens, so the comment preview loads with this text as its first
        // row.
        Host.comment(203, 0, "错峰真有用");
        NewsDetailWebActivity.show(from, 203, 2);
        NewsDetailWebActivity detail = Host.follow(from, NewsDetailWebActivity.class);
        // A list counts as loaded only once it is inflated and has an adapter. Reading cells any
        // earlier would find no rows.
        ListView comments = loaded(detail, R.id.comment_list);
        ListView recommends = loaded(detail, R.id.topic_recommend);
        assertEquals("早高峰错峰出行小贴士", text(detail, R.id.detail_title));
        assertEquals("客服小站", text(detail, R.id.detail_authorName));
        WebView body = detail.findViewById(R.id.webview);
        // The body is handed to the WebView as data with a base URL, not as a URL, so the text is
        // looked for in that recorded data.
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("提前半小时出门"));
        assertEquals("错峰真有用", text(cell(comments, 0), R.id.tv_content));
        assertEquals(3, recommends.getAdapter().getCount());
        assertEquals("如何开通乘车码", text(cell(recommends, 0), R.id.recommend_title));
        // The third title is an article. The assert at cell 2 shows that the event between the
        // articles was not counted among the three recommendations.
        assertEquals("换乘站台指引", text(cell(recommends, 2), R.id.recommend_title)); // the event 204 left out
        // Queries the server directly with the same kind of request, for article 101, and expects
        // only article 104 back.
        assertEquals("[104]", new CymeTroStores().getRecommends(1, 3, "0", 101).toBlocking().first().getResult()
                .getItems().stream().map(Items::getArticleId).collect(java.util.stream.Collectors.toList()).toString()); // the vote 102 left out

        // The scroll to the comments brings the comment area to the top of the page.
        NestedScrollView scroll = detail.findViewById(R.id.lay_nsv);
        // Read before the scroll starts, since it is the target offset. The `top > 0` check below
        // makes sure layout had placed the comment area and the target is not a trivial 0.
        int top = detail.findViewById(R.id.ll_comment).getTop();
        ((DetailFragment<?, ?, ?>) detail.getSupportFragmentManager().findFragmentById(R.id.lay_container)).scrollToComment();
        Host.waitUntil(() -> {
            // Each poll steps the scroll forward through `computeScroll`, so `getScrollY` can
            // reach the target within the wait.
            scroll.computeScroll();
            return top > 0 && scroll.getScrollY() == top;
        });

        click(detail, R.id.detail_actions);
        // The icon swap is the first sign the favourite request came back. The server check below
        // confirms that `IsFav` was stored.
        Host.waitUntil(() -> image(detail.findViewById(R.id.detail_actions)) == R.mipmap.have_actions);
        Host.waitUntil(() -> detail.findViewById(R.id.iv_favorite).getVisibility() == View.INVISIBLE); // its effect ended
        assertTrue(new CymeTroStores().getArticleDetail(203).toBlocking().first().contains("\"IsFav\":1"));
        click(detail, R.id.detail_actions);
        Host.waitUntil(() -> image(detail.findViewById(R.id.detail_actions)) == R.mipmap.actions_detail);
        // After the favourite is undone, the marker must not be shown at all, not merely
        // invisible.
        assertFalse(detail.findViewById(R.id.iv_favorite).isShown());
        assertTrue(new CymeTroStores().getArticleDetail(203).toBlocking().first().contains("\"IsFav\":0"));

        click(detail, R.id.detail_share);
        // The share screen is taken from the next started activity. It must carry the title and an
        // `articleid=203` link.
        Host.assertShare(shadowOf(detail).getNextStartedActivity(), "早高峰错峰出行小贴士", "articleid=203");

        // A body link to another article's detail page must open in-app rather than load inside
        // this WebView.
        String link = Host.server().url() + "/api/detail.html?articleid=201";
        shadowOf(body).getWebViewClient().shouldOverrideUrlLoading(body, link);
        SimpleBackActivity page = Host.follow(detail, SimpleBackActivity.class);
        // The page must load the link exactly as tapped.
        assertEquals(link, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** Event 1 as its feed row opens it; sign-up's pre-order, favourite, map and web detail. */
    @Test
    public void eventDetail() throws Exception {
        Activity from = Host.signIn(PHONE + "02");
        EventDetailActivity.show(from, 1, 103);
        EventDetailActivity event = Host.follow(from, EventDetailActivity.class);
        // This text appears only once the signed-in user's order state has arrived. Reading the
        // other fields before it could find them unbound.
        Host.waitUntil(() -> "每人限购4份".equals(text(event, R.id.tv_userState)));
        assertEquals("城市夜跑：沿地铁1号线5公里", text(event, R.id.tv_event_title));
        assertEquals("¥39.00", text(event, R.id.tv_price));
        assertTrue(text(event, R.id.tv_event_time).contains(" 至 "));
        assertEquals("市中心 1号线中心站3号口", text(event, R.id.tv_event_location));
        assertEquals("请提前15分钟到场", text(event, R.id.tv_tipes_isReBack));
        assertEquals("请穿运动服装", text(event, R.id.tv_tipes_isInvoice));
        // This event has no third tip, so that row stays gone rather than showing empty.
        assertEquals(View.GONE, event.findViewById(R.id.tv_tipes_isOrder).getVisibility());
        // `signUp` returns the order it pre-created. A "null" inside it would mean a field was
        // missing from the request.
        String order = event.signUp();
        assertFalse(order, order.contains("null"));
        // A second sign-up must create a new order, not return the first one again.
        assertFalse(order.equals(event.signUp()));
        // Any progress dialog opened by the sign-ups must be closed by now.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(event, R.id.iv_user_action);
        Host.waitUntil(() -> event.findViewById(R.id.iv_favorite).getVisibility() == View.INVISIBLE); // shown, its effect ended
        assertTrue(new CymeTroStores().getActivityDetail(1).toBlocking().first().contains("\"IsFav\":1"));

        click(event, R.id.iv_location);
        MapActivity map = Host.follow(event, MapActivity.class);
        // The map fragment's root view is a `TextView` whose text names the place and its
        // coordinates.
        String marker = ((TextView) map.getSupportFragmentManager().findFragmentById(R.id.ll_frag_root).getView())
                .getText().toString();
        assertTrue(marker, marker.contains("活动地点") && marker.contains("31.2304"));

        click(event, R.id.btn_activityDetail);
        EventWebDetailActivity web = Host.follow(event, EventWebDetailActivity.class);
        ShadowWebView page = shadowOf((WebView) web.findViewById(R.id.webview));
        assertTrue(page.getLastLoadDataWithBaseURL().data.contains("终点有补给"));
        // Refreshing must reload the current content, counted as one reload, and must not call
        // `loadUrl` at all.
        click(web, R.id.browser_refresh); // reloads the content in place, loads no blank URL
        assertEquals(1, page.getReloadInvocations());
        assertNull(page.getLastLoadedUrl());
    }

    /** An id the server does not know shows the no-data state; an unreachable server the network error. */
    @Test
    public void unknownIdOrNoServerShowsError() {
        // 999 is an id the seed data lacks, so both screens show the no-data message.
        assertEquals("暂无内容", error(NewsDetailWebActivity.class, 999));
        assertEquals("暂无内容", error(EventDetailActivity.class, 999));
        String url = System.getProperty("cymetro.server");
        // Port 1 on the loopback address refuses connections, so the event request fails with a
        // network error.
        System.setProperty("cymetro.server", "http://127.0.0.1:1");
        try {
            assertEquals("网络错误，请稍后重试", error(EventDetailActivity.class, 1));
        } finally {
            // Restored in `finally`, so a failed assert still leaves the real server for the tests
            // that follow.
            System.setProperty("cymetro.server", url);
        }
    }

    /** An article without a body (a vote, as a favourite opens it) shows its page without the body. */
    @Test
    public void articleWithoutBodyShowsItsPage() {
        // The id goes in as a `long` extra with no sign-in, the way a favourite opens it.
        Activity detail = Host.start(NewsDetailWebActivity.class, new Intent().putExtra("id", 102L));
        Host.waitUntil(() -> "你每天通勤主要靠什么？".equals(text(detail, R.id.detail_title)));
        // Without a body, both the WebView and the loading view are gone, yet the title still
        // shows.
        assertEquals(View.GONE, detail.findViewById(R.id.webview).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.lay_loading).getVisibility());
    }

    /** Signed out, the event screen and its favourite ask for login; offline the favourite is refused. */
    @Test
    public void favouriteNeedsLoginAndNetwork() {
        EventDetailActivity event = Host.start(EventDetailActivity.class,
                new Intent().putExtra("id", 1L).putExtra("channelId", 103));
        int[] logins = {0};
        // Each call to `logins` consumes the intents it counts, so the polls must add up into a
        // running total. Two logins are expected, one when the screen opens and one when the order
        // state is loaded.
        Host.waitUntil(() -> (logins[0] += logins(event)) == 2); // on opening and on the order state
        assertEquals("未登录", text(event, R.id.tv_userState));
        click(event, R.id.iv_user_action);
        // Signed out, a favourite tap starts exactly one login.
        assertEquals(1, logins(event));
        // With no active network the favourite is refused locally with a toast, before any
        // request.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(event, R.id.iv_user_action);
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
    }

    /** Events not yet open or over show their state and the sign-up row is not clickable. */
    @Test
    public void closedEventsRefuseSignUp() {
        assertEquals("活动未开始", status(2));
        assertEquals("活动已结束", status(3));
    }

    private static String status(long id) {
        // Only an `id` extra is given, with no sign-in.
        EventDetailActivity event = Host.start(EventDetailActivity.class, new Intent().putExtra("id", id));
        // Waits for the status view to be inflated. Its presence means the event state has been
        // bound.
        Host.waitUntil(() -> event.findViewById(R.id.tv_apply_status) != null);
        // Neither the row nor its text may take a tap, so a closed event cannot be signed up for.
        assertFalse(event.findViewById(R.id.rl_status).isClickable());
        assertFalse(event.findViewById(R.id.tv_apply_status).isClickable());
        return text(event, R.id.tv_apply_status);
    }

    /** Counts (and consumes) the started intents, each of which must open LoginActivity. */
    private static int logins(Activity a) {
        int n = 0;
        // Loops until `getNextStartedActivity` returns null. Each intent is removed as it is read,
        // so a second call returns 0 unless new ones were started.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; n++) {
            assertEquals(LoginActivity.class.getName(), i.getComponent().getClassName());
        }
        return n;
    }

    private static String error(Class<? extends Activity> type, long id) {
        Activity a = Host.start(type, new Intent().putExtra("id", id));
        // Waits until the error text is visible, which is the only state this helper expects.
        Host.waitUntil(() -> a.findViewById(R.id.tv_error).getVisibility() == View.VISIBLE);
        // With the error shown, the detail layout was never inflated, so the title view does not
        // exist.
        assertNull(a.findViewById(R.id.detail_title));
        return text(a, R.id.tv_error);
    }

    private static ListView loaded(Activity a, int id) {
        Host.waitUntil(() -> a.findViewById(id) != null && ((ListView) a.findViewById(id)).getAdapter() != null);
        return a.findViewById(id);
    }
}
