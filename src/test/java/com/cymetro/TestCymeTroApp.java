/*
 * Robolectric application class that puts SoLoader in test mode and then runs the app's normal
 * start-up.
 */
package com.cymetro;

import com.facebook.soloader.SoLoader;

/**
 * The host's part under Robolectric: it gives no native library folder, so SoLoader runs in test
 * mode before the app initialises Fresco.
 */
public class TestCymeTroApp extends CymeTroApp {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
