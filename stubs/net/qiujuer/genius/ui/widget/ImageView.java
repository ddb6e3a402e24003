// Stand-in for net.qiujuer.genius.ui.widget.ImageView of the Genius-Android ui module, which no registry serves.
package net.qiujuer.genius.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A plain android.widget.ImageView.
 */
public class ImageView extends android.widget.ImageView {

    public ImageView(Context context) {
        super(context);
    }

    public ImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
