// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (Mob ShareSDK 2.x), which no registry serves.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * Hands out one Platform per name for the whole process, so a user a test signs in on a platform
 * is the one the app later asks for.
 */
public class ShareSDK {

    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    /**
     * Does nothing in this stub; ShareSDK's own initSDK sets the SDK up for the app before
     * platforms are used.
     */
    public static void initSDK(Context context) {
    }

    public static synchronized Platform getPlatform(Context context, String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = Wechat.NAME.equals(name) ? new Wechat() : SinaWeibo.NAME.equals(name) ? new SinaWeibo() : null;
            if (platform != null) {
                PLATFORMS.put(name, platform);
            }
        }
        return platform;
    }
}
