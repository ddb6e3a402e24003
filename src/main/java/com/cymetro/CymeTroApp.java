/*
 * Application subclass that stores the application context in a static field and initializes
 * Fresco at startup. It then serves static helpers built on that context: the stored user id, read
 * through SafeSharePreferenceUtils, and the network check. Both helpers rely on onCreate having
 * run, since context stays null until then.
 */
package com.cymetro;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cymetro.constant.Constant;
import com.cymetro.utils.SafeSharePreferenceUtils;
import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * The application: holds the app context for the static helpers and starts Fresco.
 */
public class CymeTroApp extends Application {

    /**
     * Holds the application context rather than a screen, so keeping it in a static field does not
     * hold on to any Activity.
     */
    private static Context context;

    /**
     * Set by the login screens; the stored user id (isLogin()) is what the checks read.
     */
    public static boolean isLogin;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        Fresco.initialize(this);
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The stored user id, "" when signed out.
     */
    public static String isLogin() {
        return SafeSharePreferenceUtils.getString(Constant.USER_ID, "");
    }

    /**
     * Whether the device has a connected network.
     */
    public static boolean hasInternet() {
        // Needs context, so it must not run before onCreate; with no active network,
        // getActiveNetworkInfo gives null and the method returns false.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
