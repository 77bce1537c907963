/*
 * Round-cornered image view that sets the corner radius to 8dp right after the parent constructor
 * runs, for code and XML inflation alike.
 */
package com.sellatia.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 8dp 圆角图片
 */
public class CustomRoundAngleImageView extends RoundCornerImageView {

    public CustomRoundAngleImageView(Context context) {
        this(context, null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRadiusDp(8);
    }
}
