/*
 * EditText that can show a drawable at its right end and turns a finger lifted over that drawable
 * into a callback. setRightDrawable keeps the other three compound drawables, and onTouchEvent
 * measures the icon by its bounds. The icon should therefore be set through setRightDrawable so
 * that its width is known.
 */
package com.sellatia.usercenter.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Input with a tappable right icon (e.g. the show/hide password eye).
 */
public class LoginEditText extends AppCompatEditText {

    public interface OnRightDrawableClickListener {
        void onClick();
    }

    private OnRightDrawableClickListener mRightClickListener;

    public LoginEditText(Context context) {
        super(context);
    }

    public LoginEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRightDrawable(Drawable drawable) {
        if (drawable != null) {
            // setCompoundDrawables, unlike its WithIntrinsicBounds variant, needs bounds set
            // beforehand. Without them the icon would not draw and would measure 0 wide in
            // onTouchEvent.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        Drawable[] drawables = getCompoundDrawables();
        // The array order is left, top, right, bottom, and passing null removes the right icon.
        setCompoundDrawables(drawables[0], drawables[1], drawable, drawables[3]);
    }

    public void setOnRightDrawableClickListener(OnRightDrawableClickListener listener) {
        mRightClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only index 2 counts. With a 600 px width, 30 px right padding and a 48 px icon, releases
        // at x ≥ 522 hit the icon.
        Drawable right = getCompoundDrawables()[2];
        // A touch released over the right icon goes to the listener, not to the text cursor.
        if (mRightClickListener != null && right != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            mRightClickListener.onClick();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
