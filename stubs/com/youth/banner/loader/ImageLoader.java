// Stand-in for com.youth.banner.loader.ImageLoader of youth5201314's Banner 1.4, which no registry serves.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Fills one page of a Banner with the picture at path.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
