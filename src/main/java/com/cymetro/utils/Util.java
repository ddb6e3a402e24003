/*
 * Every helper is static and keeps no state. The two date methods share formatServerDate and the
 * SERVER_DATE pattern, showToast relies on CommonUtil for the thread hand-off, and the Base64 pair
 * round-trips a Bitmap as PNG.
 */
package com.cymetro.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Static helpers for toasts, server dates, phone numbers, the favourite animation, Base64 images
 * and list heights.
 */
public class Util {

    /** The server's date form, e.g. "/Date(1480000000000)/" or "/Date(1480000000000+0800)/". */
    private static final Pattern SERVER_DATE = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/");

    /**
     * Shows a short toast. From a worker thread it is posted to the main looper.
     */
    public static void showToast(final String msg, final Context ctx) {
        CommonUtil.runOnUIThread(() -> Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show());
    }

    /**
     * "/Date(ms)/" becomes month-day and time, e.g. "11-24 23:06". Other text is returned as it is.
     */
    public static String stringToDate(String s) {
        return formatServerDate(s, "MM-dd HH:mm");
    }

    /**
     * "/Date(ms)/" becomes year-month-day, e.g. "2016-11-24". Other text is returned as it is.
     */
    public static String stringToDateYear(String s) {
        return formatServerDate(s, "yyyy-MM-dd");
    }

    private static String formatServerDate(String s, String pattern) {
        // Null stays null. Text that does not fully match the pattern after trimming is handed
        // back untrimmed.
        if (s == null) {
            return null;
        }
        // For "/Date(1480000000000+0800)/", group 1 is 1480000000000 and group 2 is never read.
        // The format uses the device's default time zone, and a new one is made per call because
        // SimpleDateFormat is not thread-safe.
        Matcher m = SERVER_DATE.matcher(s.trim());
        if (!m.matches()) {
            return s;
        }
        // The milliseconds are UTC; a trailing offset only says where the server stood.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(Long.parseLong(m.group(1))));
    }

    /**
     * An 11-digit mainland mobile number: 1, then 3-9, then nine digits.
     */
    public static boolean isMobileNO(String s) {
        // matches needs the whole string: "13912345678" passes, "12912345678" fails on the second
        // digit, and "+8613912345678" fails on the prefix.
        return s != null && s.matches("1[3-9]\\d{9}");
    }

    /**
     * The favourite mark grows from its centre while it fades in, then is hidden again: a short
     * "favourited" effect, not the favourite state.
     */
    public static void animationActions(View view) {
        // true makes the scale and the fade share one interpolator, and both run together over 400
        // ms.
        AnimationSet set = new AnimationSet(true);
        // Both axes go from 0.3 to 1 of the view's size, with the pivot at half its own width and
        // height.
        set.addAnimation(new ScaleAnimation(0.3f, 1f, 0.3f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.setDuration(400);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE keeps the view's space, so the layout does not shift when the mark
                // disappears.
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(set);
    }

    /**
     * PNG bytes of the bitmap as Base64 text.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so quality 100 has no effect. Base64.DEFAULT breaks the text into
        // lines, which base64ToBitmap accepts back.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    /**
     * The bitmap in Base64 text, or null for empty text or text that is no image.
     */
    public static Bitmap base64ToBitmap(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        try {
            // Bad Base64 throws IllegalArgumentException. Valid Base64 that is not an image makes
            // decodeByteArray return null.
            byte[] bytes = Base64.decode(s, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Sets the list's height to the sum of its rows and dividers, so it shows every row inside a
     * scrolling page. Call it after setAdapter.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        // Before the first layout the width is 0, so rows are measured at the width they want
        // instead of the list's width.
        int widthSpec = listView.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int total = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // No row is reused: each getView call gets a null convertView.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            total += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Example: three rows of 120 px with 2 px dividers give 360 + 2 * 2 = 364; an empty
        // adapter gives 0.
        params.height = total + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
