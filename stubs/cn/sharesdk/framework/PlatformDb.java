// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb (Mob ShareSDK 2.x), which no registry serves.
package cn.sharesdk.framework;

/**
 * The signed-in user's data of one platform; all null until showUser succeeds.
 */
public class PlatformDb {

    /**
     * The fields live only in memory here; ShareSDK's PlatformDb keeps them in local storage
     * across restarts.
     */
    private String userId;
    private String token;
    private String userName;
    private String userIcon;
    private String userGender;

    void set(String userId, String token, String userName, String userIcon, String userGender) {
        this.userId = userId;
        this.token = token;
        this.userName = userName;
        this.userIcon = userIcon;
        this.userGender = userGender;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserGender() {
        return userGender;
    }
}
