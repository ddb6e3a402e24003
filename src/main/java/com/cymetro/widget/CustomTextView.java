/*
 * Behaves exactly like TextView; its only constructor takes attributes, so it is built from layout
 * XML.
 */
package com.cymetro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A plain TextView under its own name, as the layouts refer to it.
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
