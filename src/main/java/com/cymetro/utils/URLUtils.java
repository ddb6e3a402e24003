/*
 * Starts SimpleBackActivity for a link and passes the link text and the article id as extras.
 */
package com.cymetro.utils;

import android.content.Context;
import android.content.Intent;

import com.cymetro.ui.activity.SimpleBackActivity;

/**
 * Opens links tapped inside an article.
 */
public class URLUtils {

    /**
     * Opens url in the in-app browser with the same extras a link row of the feed gives it.
     */
    public static void parseUrl(Context ctx, String url, int articleId) {
        Intent intent = new Intent(ctx, SimpleBackActivity.class);
        // The extra keys are plain strings; the receiving screen must read the same names.
        intent.putExtra("BUNDLE_KEY_ARGS", url);
        intent.putExtra("BUNDLE_KEY_ITEMS", articleId);
        ctx.startActivity(intent);
    }
}
