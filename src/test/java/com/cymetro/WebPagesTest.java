/*
 * Robolectric tests of the in-app web pages and their buttons: back, forward, refresh, share and
 * close. Each page is reached the way the app opens it, from the profile row, from
 * EventWebDetailActivity.show with a URL, an ad or an event, or from URLUtils.parseUrl. The
 * activity that started a page is the one passed to Host.follow. ShadowWebView stands in for page
 * loads, so the checks read the last loaded URL, the history pushed by the test and the reload
 * count. Closing decides the next screen: a page opened from an ad with an id goes on to
 * SplashActivity, and every other page only finishes.
 */
package com.cymetro;

import static com.cymetro.Host.assertShare;
import static com.cymetro.Host.click;
import static com.cymetro.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.cymetro.entity.Splash;
import com.cymetro.network.CymeTroStores;
import com.cymetro.ui.activity.EventWebDetailActivity;
import com.cymetro.ui.activity.HtmlActivity;
import com.cymetro.ui.activity.MyStatusActivity;
import com.cymetro.ui.activity.SimpleBackActivity;
import com.cymetro.ui.activity.SplashActivity;
import com.cymetro.utils.JsonUtil;
import com.cymetro.utils.URLUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The in-app pages (HtmlActivity, EventWebDetailActivity, SimpleBackActivity) and their controls. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Test
    public void inAppPages() {
        MyStatusActivity profile = Host.start(MyStatusActivity.class);
        // The points row opens HtmlActivity with its own title and a fixed page URL.
        click(profile, R.id.ll_getjifen);
        HtmlActivity html = Host.follow(profile, HtmlActivity.class);
        assertEquals("赚积分", text(html, R.id.tv_title));
        assertEquals("http://portal.example/api/info/jifen.html", web(html).getLastLoadedUrl());
        click(html, R.id.iv_back);
        assertTrue(html.isFinishing());

        String url = Host.server().url() + "/api/detail.html?articleid=201";
        // show starts the page by itself; the finished HtmlActivity is only the reference
        // Host.follow reads the started intent from.
        EventWebDetailActivity.show(url);
        EventWebDetailActivity page = Host.follow(html, EventWebDetailActivity.class);
        assertEquals(url, web(page).getLastLoadedUrl());
        WebView view = page.findViewById(R.id.webview);
        String link = url.replace("201", "202");
        // The page's client loads a tapped link in the same view rather than handing it elsewhere.
        web(page).getWebViewClient().shouldOverrideUrlLoading(view, link); // a link opens in place
        assertEquals(link, web(page).getLastLoadedUrl());
        // The shadow keeps no history of its own, so both URLs are pushed to let back and forward
        // move between them.
        web(page).pushEntryToHistory(url);
        web(page).pushEntryToHistory(link);
        click(page, R.id.browser_back);
        assertEquals(url, view.getUrl());
        click(page, R.id.browser_forward);
        assertEquals(link, view.getUrl());
        click(page, R.id.browser_back);
        // Refresh reloads the page that back returned to, and counts once.
        click(page, R.id.browser_refresh);
        assertEquals(url, view.getUrl());
        assertEquals(1, web(page).getReloadInvocations());
        click(page, R.id.browser_close); // not opened from an ad: only closes
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(page.isFinishing());

        // The ad comes from the splash ad request, the same ad the launch screen shows; its result
        // field is parsed into Splash.result.
        Splash.result ad = JsonUtil.parseJsonToBean(JsonUtil.getFieldValue(
                new CymeTroStores().getSplashAd("0").toBlocking().first(), "result"), Splash.result.class);
        EventWebDetailActivity.show(ad);
        EventWebDetailActivity adPage = Host.follow(page, EventWebDetailActivity.class);
        assertEquals(ad.getStatUrl(), web(adPage).getLastLoadedUrl());
        click(adPage, R.id.browser_share);
        // Sharing the ad carries its title and a link containing its article id.
        assertShare(shadowOf(adPage).getNextStartedActivity(), "城市夜跑报名中", "articleid=103");
        adPage.onBackPressed();
        // Going back from an ad page starts SplashActivity.
        assertEquals(SPLASH, next(adPage));

        // parseUrl opens a URL with id 201 in SimpleBackActivity.
        URLUtils.parseUrl(adPage, url, 201);
        SimpleBackActivity back = Host.follow(adPage, SimpleBackActivity.class);
        assertEquals(url, web(back).getLastLoadedUrl());
        // The progress bar is hidden first, so it showing again proves refresh reshows it.
        back.findViewById(R.id.progress).setVisibility(View.GONE);
        click(back, R.id.browser_refresh);
        assertEquals(View.VISIBLE, back.findViewById(R.id.progress).getVisibility());
        assertEquals(1, web(back).getReloadInvocations());
        click(back, R.id.browser_share);
        // This page has no title to share, so only the link with articleid=201 is checked.
        assertShare(shadowOf(back).getNextStartedActivity(), null, "articleid=201");
        click(back, R.id.browser_close);
        assertTrue(back.isFinishing());
    }

    /** An ad with id 0 leaves without SplashActivity; an event without content hides the page, and its close only closes it. */
    @Test
    public void adWithoutIdAndEventWithoutContent() {
        // An HtmlActivity on a blank page serves only as a screen to start the ad page from.
        Activity host = Host.start(HtmlActivity.class, new Intent().putExtra("uri", "about:blank"));
        // An ad whose Id is 0 only closes, both on back and on close; no SplashActivity follows.
        EventWebDetailActivity.show(JsonUtil.parseJsonToBean("{\"Id\":0,\"StatUrl\":\"about:blank\"}", Splash.result.class));
        EventWebDetailActivity ad = Host.follow(host, EventWebDetailActivity.class);
        ad.onBackPressed();
        click(ad, R.id.browser_close);
        assertTrue(ad.isFinishing());
        assertNull(shadowOf(ad).getNextStartedActivity());

        // An event with no content hides the web view entirely.
        EventWebDetailActivity.show(JsonUtil.parseJsonToBean("{\"ActivityId\":9,\"Name\":\"空\"}", com.cymetro.entity.Activity.class));
        EventWebDetailActivity event = Host.follow(ad, EventWebDetailActivity.class);
        assertEquals(View.GONE, event.findViewById(R.id.webview).getVisibility());
        click(event, R.id.browser_close);
        assertTrue(event.isFinishing());
        assertNull(shadowOf(event).getNextStartedActivity());
    }

    private static final String SPLASH = SplashActivity.class.getName();

    /**
     * Expects that something was started; with nothing started, the call on null throws
     * NullPointerException.
     */
    private static String next(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static ShadowWebView web(Activity a) {
        return shadowOf((WebView) a.findViewById(R.id.webview));
    }
}
