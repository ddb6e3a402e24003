/*
 * Two keyboard helpers that work as a pair in an Activity's touch dispatch. isShouldHideInput
 * decides from the focused view and the touch point; hideSoftInput then closes the keyboard for a
 * window token.
 */
package com.cymetro.utils;

import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Hides the soft keyboard when a touch lands outside the focused text field.
 */
public class InputMethod {

    /**
     * True when the focused view is an EditText and the touch (window coordinates, as an Activity's
     * dispatchTouchEvent gets them) is outside it.
     */
    public static boolean isShouldHideInput(View focused, MotionEvent ev) {
        // A null focus or any focus that is not an EditText never hides the keyboard.
        if (!(focused instanceof EditText)) {
            return false;
        }
        int[] location = new int[2];
        focused.getLocationInWindow(location);
        float x = ev.getX();
        float y = ev.getY();
        // Example: a field at (40, 300), 500 by 100 px, and a touch at y = 450, which is beyond
        // 300 + 100, gives true.
        return x < location[0] || x > location[0] + focused.getWidth()
                || y < location[1] || y > location[1] + focused.getHeight();
    }

    public static void hideSoftInput(Context ctx, IBinder windowToken) {
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
