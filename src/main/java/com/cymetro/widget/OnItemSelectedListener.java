/*
 * Callback giving the index of an item chosen in a LoopView.
 */
package com.cymetro.widget;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
