/*
 * Builds a title bar in code: three TextViews are added to this FrameLayout and placed by layout
 * gravity at the start, centre and end. All three send their clicks to the one OnTitleBarListener,
 * which is looked up at click time. The listener can therefore be set at any time, and while it is
 * null, taps are ignored.
 */
package com.sellatia.widget.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * 通用标题栏：左侧返回，中间标题，右侧文字或图标
 */
public class TitleBar extends FrameLayout {

    private final TextView mLeftView;
    private final TextView mTitleView;
    private final TextView mRightView;
    private OnTitleBarListener mListener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        mLeftView = createText(context, Gravity.START | Gravity.CENTER_VERTICAL, pad);
        mLeftView.setText("‹");
        mLeftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        mTitleView = createText(context, Gravity.CENTER, pad);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mRightView = createText(context, Gravity.END | Gravity.CENTER_VERTICAL, pad);
        mLeftView.setOnClickListener(v -> {
            if (mListener != null) mListener.onLeftClick(v);
        });
        mTitleView.setOnClickListener(v -> {
            if (mListener != null) mListener.onTitleClick(v);
        });
        mRightView.setOnClickListener(v -> {
            if (mListener != null) mListener.onRightClick(v);
        });
        // A background given in the XML attributes is kept. Only when there is none does the bar
        // turn white, and that also gives setAlpha a drawable to act on.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        setMinimumHeight(Math.round(48 * getResources().getDisplayMetrics().density));
    }

    private TextView createText(Context context, int gravity, int pad) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.parseColor("#262937"));
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(pad, 0, pad, 0);
        // Each view matches the bar's height, so it can be tapped over the full height. The
        // gravity argument places it in the frame, while its text stays centred within it.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity);
        addView(tv, params);
        return tv;
    }

    public void setOnTitleBarListener(OnTitleBarListener listener) {
        mListener = listener;
    }

    public void setTitle(CharSequence title) {
        mTitleView.setText(title);
    }

    public void setRightTitle(CharSequence title) {
        // Text and icon replace each other: setting text clears the icon, and setRightIcon clears
        // the text.
        mRightView.setCompoundDrawables(null, null, null, null);
        mRightView.setText(title);
    }

    public void setRightIcon(int iconRes) {
        // A resource id of 0 removes the icon.
        Drawable icon = iconRes == 0 ? null : ContextCompat.getDrawable(getContext(), iconRes);
        mRightView.setText("");
        mRightView.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
    }

    public TextView getLeftView() {
        return mLeftView;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public TextView getRightView() {
        return mRightView;
    }

    /**
     * 背景透明度，0 到 255
     */
    public void setAlpha(int alpha) {
        if (getBackground() != null) {
            // mutate() gives this bar its own drawable state, so the alpha change does not reach
            // other users of the same drawable resource. Only the background fades; the views stay
            // fully opaque.
            getBackground().mutate().setAlpha(alpha);
        }
    }
}
