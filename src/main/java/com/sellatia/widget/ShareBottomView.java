/*
 * Lays out a white horizontal strip with a two-line prompt on the left, filling the remaining
 * width, and a 64 dp image from the given drawable resource on the right. createViewImage measures
 * the view at the screen width with unlimited height, lays it out at that size and draws it into a
 * new ARGB bitmap. This works for a view that was built in code and never added to a window.
 */
package com.sellatia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 分享图底部：提示文字和应用二维码，createViewImage 按屏幕宽度绘制成图片
 */
public class ShareBottomView extends LinearLayout {

    public ShareBottomView(Context context, int qrCodeRes) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        float density = getResources().getDisplayMetrics().density;
        int pad = Math.round(16 * density);
        setPadding(pad, pad, pad, pad);

        TextView text = new TextView(context);
        text.setText("长按识别二维码\n和我一起备考");
        text.setTextColor(0xFF262937);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Zero width with weight 1 gives the text whatever width is left after the image and
        // padding.
        addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        ImageView qr = new ImageView(context);
        qr.setImageResource(qrCodeRes);
        int size = Math.round(64 * density);
        addView(qr, new LayoutParams(size, size));
    }

    public Bitmap createViewImage() {
        int width = getResources().getDisplayMetrics().widthPixels;
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // Height is at least 1 because createBitmap rejects a zero height.
        Bitmap bitmap = Bitmap.createBitmap(getMeasuredWidth(), Math.max(1, getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
