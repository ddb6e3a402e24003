// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (Mob ShareSDK 2.x), which no registry serves.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * A sign-in platform. No account signs in on this machine: showUser reports onError, unless a
 * test's own call to signIn has given the platform a signed-in user, whose data showUser then
 * puts in getDb() and reports through onComplete.
 */
public abstract class Platform {

    public static final int ACTION_USER_INFOR = 8;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private String[] signedInUser;

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the cached authorization; the next showUser signs in again.
     */
    public void removeAccount(boolean removeCookie) {
        db.set(null, null, null, null, null);
    }

    /**
     * For tests only: the user this platform signs in as (user id, token, name, icon, gender).
     */
    public void signIn(String userId, String token, String userName, String userIcon, String userGender) {
        signedInUser = new String[]{userId, token, userName, userIcon, userGender};
    }

    /**
     * Reports at once on the caller's thread, unlike ShareSDK, which fetches the user over the
     * network and calls the listener back on a worker thread.
     */
    public void showUser(String account) {
        if (listener == null) {
            return;
        }
        if (signedInUser == null) {
            listener.onError(this, ACTION_USER_INFOR, notSignedIn());
            return;
        }
        db.set(signedInUser[0], signedInUser[1], signedInUser[2], signedInUser[3], signedInUser[4]);
        HashMap<String, Object> user = new HashMap<>();
        user.put("userId", db.getUserId());
        user.put("nickname", db.getUserName());
        user.put("icon", db.getUserIcon());
        user.put("gender", db.getUserGender());
        listener.onComplete(this, ACTION_USER_INFOR, user);
    }

    /**
     * The error showUser reports when nobody has signed in.
     */
    protected abstract Throwable notSignedIn();
}
