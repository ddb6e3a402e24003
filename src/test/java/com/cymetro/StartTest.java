/*
 * Robolectric tests of the start-up chain from LaunchActivity through SplashActivity to
 * MainActivity. The second test checks what happens when the ad on the launch screen is tapped
 * instead of waited out. Host.follow takes the screen that started something and the class
 * expected, and the result of one follow is the screen passed to the next. The main looper's clock
 * is moved by hand to show that the timed forward neither fires early nor fires after the tap.
 */
package com.cymetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.cymetro.ui.activity.EventWebDetailActivity;
import com.cymetro.ui.activity.LaunchActivity;
import com.cymetro.ui.activity.MainActivity;
import com.cymetro.ui.activity.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/** The launcher screen forwards through SplashActivity to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchGoesThroughSplashToMain() {
        // Without a tap, launch forwards to SplashActivity and that to MainActivity.
        LaunchActivity launch = Host.start(LaunchActivity.class);
        SplashActivity splash = Host.follow(launch, SplashActivity.class);
        Host.follow(splash, MainActivity.class);
    }

    /** A tap on the ad opens its page instead of the timed forward; leaving the page goes on to SplashActivity. */
    @Test
    public void tapOnTheAdOpensItsPageThenSplash() {
        ShadowChoreographer.setPaused(true); // frames of the ad's fade must not move the clock past the forward
        LaunchActivity launch = Host.start(LaunchActivity.class);
        View ad = launch.findViewById(R.id.iv_splash_ad);
        // The ad view is shown asynchronously, so the test waits for it before tapping.
        Host.waitUntil(ad::isShown);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(launch).getNextStartedActivity()); // the ad stays up to be seen and tapped
        // The tap opens the ad's article, id 103, in EventWebDetailActivity and finishes the
        // launch screen.
        Host.click(ad);
        EventWebDetailActivity page = Host.follow(launch, EventWebDetailActivity.class);
        assertTrue(launch.isFinishing());
        assertEquals(Host.server().url() + "/api/detail.html?articleid=103",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(launch).getNextStartedActivity()); // the timed forward stays cancelled
        page.onBackPressed();
        // Leaving the ad page goes on with the chain the tap cut short: SplashActivity, then
        // MainActivity.
        Host.follow(Host.follow(page, SplashActivity.class), MainActivity.class);
    }
}
