/*
 * Blocking loading dialog that plays an animated GIF through Glide. Back presses and outside
 * touches cannot close it, so the caller must dismiss it.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sellatia.fakao.R;

public class LoadingDialog extends Dialog {

    ImageView img;
    Context context;

    public LoadingDialog(Context context) {
        super(context, R.style.theme_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        img = (ImageView) findViewById(R.id.img);
        // asGif makes Glide decode the drawable as an animation rather than a still frame.
        Glide.with(context).asGif().load(R.drawable.finish_stage_anim).into(img);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
