/*
 * Centres the text. When the XML attributes supply no background, it also gives the view a blue
 * background with fully rounded ends and white text.
 */
package com.sellatia.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 圆角按钮：未设置背景时使用半高圆角的主题色背景
 */
public class RoundStyleButton extends AppCompatTextView {

    public RoundStyleButton(Context context) {
        this(context, null);
    }

    public RoundStyleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        if (getBackground() == null) {
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xFF1A8FF6);
            // GradientDrawable limits the radius to half the shorter side, so this large value
            // gives fully rounded ends at any usual height.
            bg.setCornerRadius(100 * getResources().getDisplayMetrics().density);
            setBackground(bg);
            setTextColor(0xFFFFFFFF);
        }
    }
}
