/*
 * Wraps a Glide request that uses one placeholder for both loading and failure; the caller's
 * RequestManager ties the load to that caller's lifecycle.
 */
package com.cymetro.utils;

import android.widget.ImageView;

import com.bumptech.glide.RequestManager;

/**
 * Loads a network image through the caller's Glide RequestManager.
 */
public class ImageLoader {

    /**
     * The placeholder shows while loading and stays when the load fails. No cross-fade, so
     * CircleImageView targets draw the result too.
     */
    public static void loadImage(RequestManager glide, ImageView view, String url, int placeholderRes) {
        glide.load(url)
                .placeholder(placeholderRes)
                .error(placeholderRes)
                .dontAnimate()
                .into(view);
    }
}
