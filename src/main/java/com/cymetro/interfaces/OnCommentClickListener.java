/*
 * Callback for a tapped comment; it gets the tapped view and that comment's Items.
 */
package com.cymetro.interfaces;

import android.view.View;

import com.cymetro.entity.Items;

/**
 * Called when a comment in a list is tapped.
 */
public interface OnCommentClickListener {
    void onClick(View view, Items comment);
}
