/*
 * A RoundProgressBar whose maximum is set to 100 in its constructor, so progress values read as
 * percentages.
 */
package com.sellatia.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 小窗播放按钮外的圆形进度，进度 0 到 100
 */
public class CircleProgress extends RoundProgressBar {

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMax(100);
    }
}
