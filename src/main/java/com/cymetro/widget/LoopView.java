/*
 * Draws a scrolling wheel from a list of strings around a fractional position. Touches go to a
 * GestureDetector: while dragging, its callbacks change position directly; otherwise they set
 * offset and call smoothScroll. smoothScroll animates position to a whole item and then reports
 * getSelectedItem, unless a new touch or setInitPosition cancels the animation. Looping and
 * clamping happen only where indices are mapped to items.
 */
package com.cymetro.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items, five rows high, the middle row being the selection. A drag moves the
 * items, a fling runs on and slows down, a tap on a row brings it to the middle; every movement
 * settles on one item and then tells the OnItemSelectedListener its index.
 */
public class LoopView extends View {

    /** What moves the wheel: CLICK a tap or a call from code, DRAG a released drag, FLING a fling. */
    public enum ACTION {
        CLICK, DRAG, FLING
    }

    private static final int VISIBLE_ROWS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    /**
     * Held by reference, and position is not reset when it changes; getSelectedItem wraps or
     * clamps position instead.
     */
    private List<String> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    private boolean loop = true;
    private int itemHeight;
    /** The item under the middle line, fractional while the wheel moves. */
    private float position;
    /** Items the next smoothScroll moves on before it settles. */
    private float offset;
    private ValueAnimator animator;

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (animator != null) {
                    // Stops a moving wheel as the finger lands; the cancel listener then
                    // suppresses that animation's report.
                    animator.cancel();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A finger moving down brings earlier items to the middle.
                position += distanceY / itemHeight;
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The release speed times 0.3, in rows: an upward flick at 2000 px/s with 70 px
                // rows gives 600 / 70 ≈ 8.6 items forward.
                offset = -velocityY * 0.3f / itemHeight;
                smoothScroll(ACTION.FLING);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Counts rows from the middle: in a 350 px view with 70 px rows, a tap at y = 245
                // gives (245 - 175) / 70 = 1, the next item.
                offset = (e.getY() - getHeight() / 2f) / itemHeight;
                smoothScroll(ACTION.CLICK);
                return true;
            }
        });
        // Quick taps are single taps, and a finger held still can still drag.
        gestureDetector.setOnDoubleTapListener(null);
        gestureDetector.setIsLongpressEnabled(false);
    }

    public void setItems(List<String> items) {
        this.items = items;
        invalidate();
    }

    public void setNotLoop() {
        loop = false;
        invalidate();
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Puts item position in the middle at once, without telling the listener.
     */
    public void setInitPosition(int position) {
        if (animator != null) {
            // Cancelling first keeps a running animation from moving the wheel off this item.
            animator.cancel();
        }
        this.position = position;
        invalidate();
    }

    /**
     * The text size in sp; the row height follows it.
     */
    public void setTextSize(float size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        // Example: 16 sp at a scale of 2 is 32 px text, and 32 * 2.2 = 70.4, so rows are 70 px.
        itemHeight = (int) (paint.getTextSize() * 2.2f);
        requestLayout();
        invalidate();
    }

    /**
     * The index of the item in the middle, 0 when there are no items.
     */
    public int getSelectedItem() {
        int n = items.size();
        int index = Math.round(position);
        if (n == 0) {
            return 0;
        }
        // Looping wraps negatives: with 5 items, index -2 gives (-2 % 5 + 5) % 5 = 3. Without
        // looping, the index is clamped to 0..n-1.
        return loop ? ((index % n) + n) % n : Math.max(0, Math.min(n - 1, index));
    }

    /**
     * Items the next smoothScroll moves on before settling; 0 settles on the nearest item.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Moves the wheel by the offset, settles on the nearest item (the first or last one when the
     * wheel does not loop) and then calls the listener with its index.
     */
    public void smoothScroll(ACTION action) {
        // Example: position 3.4 and offset 8.6 give target 12, which a non-looping wheel of 10
        // items clamps to 9.
        float target = Math.round(position + offset);
        // Cleared so that a later settle, such as after a plain drag, does not reuse this offset.
        offset = 0;
        if (!loop) {
            // With no items, this clamp gives 0.
            target = Math.max(0, Math.min(items.size() - 1, target));
        }
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(position, target);
        // Flings travel further, so they get 600 ms, against 250 ms for taps and drags.
        animator.setDuration(action == ACTION.FLING ? 600 : 250);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Kept per animator, so only this animation's cancel suppresses its report;
            // onAnimationEnd still fires after a cancel.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && listener != null && !items.isEmpty()) {
                    listener.onItemSelected(getSelectedItem());
                }
            }
        });
        animator.start();
    }

    /**
     * Redraws after the list given to setItems changed.
     */
    public void notifyDataChanger() {
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector returns true for down, scroll, fling and tap events; a plain release after
        // a drag returns false.
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A drag released without a fling settles where it stopped.
        if (!handled && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            smoothScroll(ACTION.DRAG);
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With wrap_content the height is five rows, for example 350 px for 70 px rows.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ROWS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        int n = items.size();
        // Starts one row above the top visible row and draws seven rows, so partly visible rows at
        // both edges appear while the wheel moves; position 3.4 gives rows 0 to 6.
        int first = (int) Math.floor(position) - VISIBLE_ROWS / 2 - 1;
        for (int i = first; n > 0 && i <= first + VISIBLE_ROWS + 1; i++) {
            int index = loop ? ((i % n) + n) % n : i;
            // Happens only without looping: rows before the first item or after the last stay
            // empty.
            if (index < 0 || index >= n) {
                continue;
            }
            float y = middle + (i - position) * itemHeight;
            float distance = Math.abs(i - position);
            // The middle row is dark, the others grey and fading towards the edges.
            paint.setColor(distance < 0.5f ? 0xFF333333 : 0xFF999999);
            // Opacity falls by a third per row: distance 0 gives 255, 1 gives 170, 2 gives 85, and
            // 3 or more gives 0.
            paint.setAlpha((int) (255 * Math.max(0f, 1f - distance / (VISIBLE_ROWS / 2 + 1))));
            // Subtracting half of descent plus ascent centres the glyphs vertically on y.
            canvas.drawText(items.get(index), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
        // setColor includes full alpha, so the divider lines are not faded by the last row's
        // alpha.
        paint.setColor(0xFFDDDDDD);
        // The two lines frame the middle row, half a row above and below the centre.
        canvas.drawLine(0, middle - itemHeight / 2f, getWidth(), middle - itemHeight / 2f, paint);
        canvas.drawLine(0, middle + itemHeight / 2f, getWidth(), middle + itemHeight / 2f, paint);
    }
}
