// Stand-in for ShareSDK's Weibo platform cn.sharesdk.sina.weibo.SinaWeibo, which no registry serves.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

/**
 * No Weibo account can sign in here, so signing in fails with a plain error.
 */
public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    @Override
    protected Throwable notSignedIn() {
        return new Exception("no Weibo account signed in");
    }
}
