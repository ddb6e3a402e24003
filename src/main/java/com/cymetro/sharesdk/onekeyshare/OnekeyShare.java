/*
 * Collects share content through setters and sends it as a plain-text ACTION_SEND chooser. Only
 * title, titleUrl, text and url are stored; the other setters accept their argument and drop it.
 * Any field may be null, and show can be called more than once with the same content.
 */
package com.cymetro.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Share panel. Keeps the title, text and links; show opens the system share sheet (ACTION_SEND)
 * with the title as subject and the text and link as text.
 */
public class OnekeyShare {
    private String title;
    private String titleUrl;
    private String text;
    private String url;

    /**
     * The system share sheet signs in nowhere, so there is no single sign-on to turn off.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    /**
     * A plain-text share carries no image.
     */
    public void setImageUrl(String imageUrl) {
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * A plain-text share carries no address.
     */
    public void setAddress(String address) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The link is the url, or the title's link when no url was given. Missing parts are left out
     * of the text.
     */
    public void show(Context context) {
        // Only a null url falls back to titleUrl, so an empty url means no link. Text "Hi" with
        // url "u" gives "Hi\nu"; text alone gives "Hi".
        String link = url != null ? url : titleUrl;
        StringBuilder body = new StringBuilder();
        if (!TextUtils.isEmpty(text)) {
            body.append(text);
        }
        if (!TextUtils.isEmpty(link)) {
            if (body.length() > 0) {
                body.append('\n');
            }
            body.append(link);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        Intent chooser = Intent.createChooser(send, title);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // startActivity throws.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
