/*
 * The mark is held in mClear and is put into or taken out of the right compound-drawable slot by
 * updateClearMark, which both the focus and the text callbacks call. onTouchEvent then treats a
 * release over that slot as a clear request.
 */
package com.cymetro.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An EditText with a clear mark at its right end while it has focus and text. Tapping the mark
 * empties the field. The mark is the layout's drawableRight, or a grey dot when none is given.
 */
public class ClearEditText extends AppCompatEditText {
    private Drawable mClear;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable mark = getCompoundDrawables()[2];
        if (mark == null) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(0xFFBBBBBB);
            int size = (int) getTextSize();
            // The dot's diameter is the text size; for example, 42 px text gives a 42 by 42 px
            // dot.
            dot.setSize(size, size);
            mark = dot;
        }
        // setCompoundDrawables uses the drawable's bounds as they are, so the bounds must be set
        // here.
        mark.setBounds(0, 0, mark.getIntrinsicWidth(), mark.getIntrinsicHeight());
        mClear = mark;
        // The field has no focus yet, so this takes the layout's drawableRight out until the field
        // is focused and has text.
        updateClearMark();
    }

    private void updateClearMark() {
        // The super constructor sets the text before mClear exists.
        if (mClear == null) {
            return;
        }
        Drawable[] d = getCompoundDrawables();
        setCompoundDrawables(d[0], d[1], hasFocus() && length() > 0 ? mClear : null, d[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearMark();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearMark();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        // This applies only while the mark shows. The hit area is the right padding plus the
        // drawable: with width 600 and total right padding 60, a release counts when x ≥ 540.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            // Runs after super, so focus and cursor handling still happen. Clearing fires
            // onTextChanged, which hides the mark again.
            setText("");
        }
        return handled;
    }
}
