/*
 * Reads the unread-notice count from stored preferences and cancels status-bar notifications. Both
 * methods are static and keep no state of their own.
 */
package com.cymetro.notice;

import android.app.NotificationManager;
import android.content.Context;

import com.cymetro.constant.Constant;
import com.cymetro.utils.SafeSharePreferenceUtils;

/**
 * Unread-notice state: the stored count and the status-bar notifications.
 */
public class NoticeManager {

    /**
     * "true" when the stored new_notice_count is above 0, else "false"; never null.
     */
    public static String getNotice() {
        return SafeSharePreferenceUtils.getInt(Constant.NEW_NOTICE_COUNT, 0) > 0 ? "true" : "false";
    }

    /**
     * Cancels the status-bar notification whose id is kind.
     */
    public static void clear(Context ctx, int kind) {
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling an id that has no shown notification does nothing.
        manager.cancel(kind);
    }
}
