/*
 * Text button with a rounded GradientDrawable background and white centred text. The fill comes
 * from LoginConfig.THEME_COLOR_STR, falling back to gray when that string is empty or lacks a
 * leading '#'. setBgColor recolours the same drawable, and setEnabled adds the dimming.
 */
package com.sellatia.usercenter.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.sellatia.usercenter.config.LoginConfig;

/**
 * Full-round solid button in the login theme colour; disabled it is drawn half transparent.
 */
public class LoginRoundButton extends AppCompatTextView {

    private final GradientDrawable mBg = new GradientDrawable();

    public LoginRoundButton(Context context) {
        this(context, null);
    }

    public LoginRoundButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        // GradientDrawable clamps the radius to half the smaller side, so any button up to 90 dp
        // tall gets fully round ends.
        mBg.setCornerRadius(ConvertUtils.dp2px(45));
        mBg.setColor(!TextUtils.isEmpty(LoginConfig.THEME_COLOR_STR) && LoginConfig.THEME_COLOR_STR.startsWith("#") ? Color.parseColor(LoginConfig.THEME_COLOR_STR) : Color.GRAY);
        setBackground(mBg);
    }

    public void setBgColor(int color) {
        // Changes the shared mBg in place, so the colour set in the constructor is replaced rather
        // than layered.
        mBg.setColor(color);
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }
}
