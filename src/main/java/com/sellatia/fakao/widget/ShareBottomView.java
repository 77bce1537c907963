/*
 * Builds a white strip with the launcher icon, the app name and a hint line, for the foot of
 * shared images. render lays any view out at screen width without a window and draws it into a new
 * bitmap; the poster and header views reuse it.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.fakao.R;

/**
 * Banner at the foot of shared pictures: app icon, name and a download hint, as wide as the screen.
 */
public class ShareBottomView extends LinearLayout {

    public ShareBottomView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.mipmap.ic_launcher);
        // The icon is three padding units square, which is 48dp with a pad of 16dp.
        addView(icon, new LayoutParams(pad * 3, pad * 3));
        TextView text = new TextView(context);
        // Name and hint share one TextView, split by a newline.
        text.setText(context.getString(R.string.app_name) + "\n下载APP，一起备考");
        text.setTextColor(Color.parseColor("#333333"));
        text.setPadding(pad, 0, 0, 0);
        addView(text);
    }

    public Bitmap createViewImage() {
        return render(this);
    }

    /**
     * Lays the view out at screen width and draws it into a bitmap.
     */
    static Bitmap render(View view) {
        int width = view.getResources().getDisplayMetrics().widthPixels;
        // Width is fixed to the screen; an UNSPECIFIED height lets the view take as much height as
        // its content needs.
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // layout must follow measure before drawing, or the children keep no position or size.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Height is at least 1 because createBitmap rejects zero; ARGB_8888 keeps full colour and
        // alpha.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
