/*
 * A compound view that inflates a title, a value text and an optional right-hand icon, filled from
 * the civTitle, civValueHint and civValueIcon XML attributes. Taps on the value text or the icon
 * container reach onClick, which forwards them to one OnItemClickListener. Calling
 * setOnClickListener switches to whole-view clicks by making those two children unclickable.
 * Subclasses customise text setup by overriding afterFinishInflate, which the constructor calls
 * last.
 */
package com.cymetro.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cymetro.R;

public class ClickInputView extends FrameLayout implements View.OnClickListener {
     protected TextView mTitleView;
     protected TextView mValueView;
     protected FrameLayout iconContainer;
     protected View iconView;
    OnItemClickListener onItemClickListener = null;
    /**
     * Drawable read from civValueIcon at construction; it is null when the attribute is absent.
     */
    Drawable iconDrawable = null;
    protected View container;

    public ClickInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClickInputView);
        CharSequence mTitle = typedArray.getText(R.styleable.ClickInputView_civTitle);
        CharSequence mValue = typedArray.getText(R.styleable.ClickInputView_civValueHint);
        iconDrawable = typedArray.getDrawable(R.styleable.ClickInputView_civValueIcon);
        typedArray.recycle();
        // Inflating with this as parent and attach set to true returns this view itself, so
        // container is the same object and the lookups below search the inflated children.
        container = LayoutInflater.from(context).inflate(R.layout.layout_picker_input_view, this, true);
        mTitleView = container.findViewById(R.id.tv_name);
        mValueView = container.findViewById(R.id.tv_value);
        iconContainer = container.findViewById(R.id.fl_icon_container);
        iconView = container.findViewById(R.id.v_icon);
        setRightIcon(iconDrawable);
        mValueView.setOnClickListener(this);
        iconContainer.setOnClickListener(this);
        // Runs inside the constructor, so an override in a subclass runs before that subclass's
        // own field initializers and constructor body.
        afterFinishInflate(mTitle, mValue);
    }

    /**
     * Clearing the child listeners and clickable flags lets taps on the value or icon fall through
     * to this view's listener; otherwise those children would consume the touch and onClick would
     * not reach it.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        mValueView.setOnClickListener(null);
        mValueView.setClickable(false);
        iconContainer.setOnClickListener(null);
        iconContainer.setClickable(false);
    }

    /**
     * A resId of zero or below, or a lookup that throws, leaves drawable null, so the icon is
     * hidden rather than an error being raised.
     */
    public void setRightIcon(int resId) {
        Drawable drawable = null;
        if (resId > 0) {
            try {
                drawable = getContext().getResources().getDrawable(resId);
            } catch (Exception e) {
            }
        }
        setRightIcon(drawable);
    }

    /**
     * The drawable is applied as the icon view's background, and a null icon sets GONE so the icon
     * takes no layout space.
     */
    protected void setRightIcon(Drawable icon) {
        if (iconView != null) {
            if (icon != null) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setBackground(icon);
            } else {
                iconView.setVisibility(View.GONE);
                iconView.setBackground(null);
            }
        }
    }

    /**
     * The title is replaced only when the attribute is non-empty, so the layout's own text stays
     * otherwise; the hint is always passed on, even when null.
     */
    protected void afterFinishInflate(CharSequence mTitle, CharSequence mValue) {
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleView.setText(mTitle);
        }
        setHint(mValue);
    }

    public void setHint(CharSequence hint) {
        if (mValueView != null) {
            mValueView.setHint(hint);
        }
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onClickListener) {
        this.onItemClickListener = onClickListener;
    }


    public interface OnItemClickListener {
        void onClick();
    }

    @Override
    public void onClick(View v) {
        // Only the value text and the icon container dispatch, and they do nothing when no item
        // listener is set.
        switch (v.getId()) {
            case R.id.tv_value:
            case R.id.fl_icon_container:
                if (onItemClickListener != null) {
                    onItemClickListener.onClick();
                }
                break;
        }
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setTextValue(String text) {
        mValueView.setText(text);
    }

    /**
     * Returns the shown text, which is an empty string when nothing has been set.
     */
    public String getTextValue() {
        return mValueView.getText().toString();
    }


    /**
     * Ids of zero or below are ignored, leaving the current hint colour unchanged.
     */
    public void setValueTextHintColor(@ColorRes int colorResId) {
        if (colorResId > 0 && mValueView != null) {
            mValueView.setHintTextColor(getContext().getResources().getColor(colorResId));
        }
    }
}
