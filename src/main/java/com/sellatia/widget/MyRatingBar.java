/*
 * Rating bar for the review page that makes itself clickable and starts at five stars when
 * created.
 */
package com.sellatia.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 评价页使用的评分条，默认可点击；默认五星，与评价页未改动时提交的分数一致
 */
public class MyRatingBar extends RatingBarView {

    public MyRatingBar(Context context) {
        this(context, null);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setStar(5);
    }
}
