/*
 * Shows an image popup with a close button, sized to three quarters of the screen width. The
 * picture comes either from a Bitmap given at construction or from an image URL loaded with Glide,
 * and the layout is built in onCreate rather than in the constructors. Tapping the image does one
 * of two things before the dialog closes. It opens the stored url in MessageWebActivity, or, when
 * isAdvert is set, it calls the registered OnClickImgListener.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.message.MessageWebActivity;
import com.sellatia.fakao.util.DeviceUtil;

public class PrayDialog extends Dialog implements View.OnClickListener {

    View close;
    ImageView img;
    Context context;
    String url;
    boolean needShow;
    Bitmap _img;
    boolean isAdvert = false;
    OnClickImgListener onClickImgListener;
    String imgUrl;

    public PrayDialog(Context context, String url, Bitmap img) {
        super(context, R.style.theme_dialog);
        this.context = context;
        this.url = url;
        this._img = img;
    }

    public PrayDialog(Context context, boolean isAdvert, Bitmap img) {
        super(context, R.style.theme_dialog);
        this.context = context;
        this.isAdvert = isAdvert;
        this._img = img;
    }

    public PrayDialog(Context context, boolean isAdvert, String imgUrl) {
        super(context, R.style.theme_dialog);
        this.context = context;
        this.isAdvert = isAdvert;
        this.imgUrl = imgUrl;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Set on every start so the themed window background does not show around the image.
        getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pray);

        close = findViewById(R.id.close);
        img = findViewById(R.id.img);

        ViewGroup.LayoutParams params = img.getLayoutParams();
        params.width = (int) (DeviceUtil.getScreenWidth(context) * 0.75);

        if(_img != null) {
            // Keeps the bitmap's aspect ratio at the new width, and multiplying before dividing
            // keeps integer precision. For example, a 1080 px screen gives width 810, and a
            // 600x400 bitmap then gives 810*400/600 = 540. Without a bitmap the layout's own
            // height stays.
            params.height = params.width * _img.getHeight() / _img.getWidth();
        }

        img.setLayoutParams(params);

        // A bitmap takes priority over a URL. With no bitmap and an empty or null URL, the image
        // view stays empty. Exceptions thrown by the Glide call are swallowed.
        if(_img == null && !TextUtils.isEmpty(imgUrl)) {
            try {
                Glide.with(context).load(imgUrl).into(img);
            } catch (Exception e) {
            }

        } else if(_img != null) {
            img.setImageBitmap(_img);
        }

        close.setOnClickListener(this);
        img.setOnClickListener(this);

        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // The image case falls into the close case so both reach dismiss. Any other id returns
        // without closing.
        switch (v.getId()) {
            case R.id.img:
                if (!isAdvert) {
                    MessageWebActivity.startWebActivity(getContext(), url, null);
                } else {
                    if (onClickImgListener != null) {
                        onClickImgListener.onClick();
                    }
                }
                // falls through: clicking the image also closes the dialog
            case R.id.close:
                break;
            default:
                return;
        }

        dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Only consulted when isAdvert is true; otherwise image taps open the web page.
     */
    public void setOnClickImgListener(OnClickImgListener onClickImgListener) {
        this.onClickImgListener = onClickImgListener;
    }

    public interface OnClickImgListener {
        void onClick();
    }
}
