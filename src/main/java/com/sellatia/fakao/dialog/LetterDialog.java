/*
 * Image dialog on a transparent window, with the image three quarters of the screen width. Tapping
 * either the image or the close view dismisses it, and outside touches are ignored.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;

public class LetterDialog extends Dialog implements View.OnClickListener {
    Context context;
    ImageView img, close;

    @Override
    protected void onStart() {
        super.onStart();
        // Clears the themed window background so only the layout's own drawing shows.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public LetterDialog(Context context) {
        super(context, R.style.theme_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_letter);
        close = findViewById(R.id.close);

        img = findViewById(R.id.img);
        // The int cast truncates; a 1080-pixel-wide screen gives 810.
        img.getLayoutParams().width = (int) (DeviceUtil.getScreenWidth(context) * 0.75);
        img.setOnClickListener(this);
        close.setOnClickListener(this);

        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        // Both the image and the close view route here, so every click just closes the dialog.
        dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    OnClickImgListener onClickImgListener;

    public void setOnClickImgListener(OnClickImgListener onClickImgListener) {
        this.onClickImgListener = onClickImgListener;
    }

    public interface OnClickImgListener {
        void onClick();
    }
}
