/*
 * Gives ExpandListView a second class name for layouts; all measuring comes from ExpandListView,
 * and the constructor only passes its arguments on.
 */
package com.cymetro.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An ExpandListView under its own name, as the layouts refer to it: it measures to the full height
 * of its rows and does not scroll itself.
 */
public class NoScrollListView extends ExpandListView {

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
