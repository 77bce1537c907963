/*
 * Lays out a row in code, with a cropped cover on the left and a column holding the goods name and
 * a price on the right. setData fills it from a Goods object. The price comes from the caller, not
 * from the goods, so the same row can show whichever price applies.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sellatia.shop.bean.Goods;

import java.util.Locale;

/**
 * One goods row of an order: cover, name and the price the caller chooses to show.
 */
public class GoodsItemView extends LinearLayout {
    private final ImageView cover;
    private final TextView name;
    private final TextView price;

    public GoodsItemView(Context context) {
        this(context, null);
    }

    public GoodsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover is sized in padding units: with a pad of 12dp it is 96dp wide and 60dp high.
        addView(cover, new LayoutParams(pad * 8, pad * 5));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        name = new TextView(context);
        name.setTextColor(Color.parseColor("#333333"));
        name.setTextSize(15);
        // Names longer than two lines are cut off.
        name.setMaxLines(2);
        price = new TextView(context);
        price.setTextColor(Color.parseColor("#FF5A5A"));
        price.setTextSize(14);
        texts.addView(name);
        texts.addView(price);
        // Zero width with weight 1 makes the text column take all the width left after the cover
        // and the padding.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setData(Goods goods, double showPrice) {
        name.setText(goods.getGoodsName());
        // Locale.CHINA fixes the decimal point and two decimals, so 12.5 shows as ¥12.50 whatever
        // the device locale.
        price.setText(String.format(Locale.CHINA, "¥%.2f", showPrice));
        // Glide loads the cover asynchronously into the image view; setData only overwrites, so
        // the same row can be filled again.
        Glide.with(getContext()).load(goods.getCover()).into(cover);
    }
}
