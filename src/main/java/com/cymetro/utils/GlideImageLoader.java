/*
 * Connects the banner's image loader to Glide: the path object goes to Glide.load unchanged, and
 * the result fills the page's ImageView.
 */
package com.cymetro.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * The banner's image loader: each page's picture (a URL) is loaded with Glide.
 */
public class GlideImageLoader extends com.youth.banner.loader.ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
