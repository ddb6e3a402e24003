package com.cymetro;

import com.cymetro.ui.activity.LaunchActivity;
import com.cymetro.ui.activity.MainActivity;
import com.cymetro.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 1: the launcher screen forwards through SplashActivity to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launchGoesThroughSplashToMain() {
        LaunchActivity launch = Host.start(LaunchActivity.class);
        SplashActivity splash = Host.follow(launch, SplashActivity.class);
        Host.follow(splash, MainActivity.class);
    }
}
