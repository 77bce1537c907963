/*
 * Shows a short image-and-text hint that hides itself two seconds after the last show() call,
 * using a Handler message with what 1 as the timer. show() cancels any pending timer before
 * re-arming it, so repeated calls extend the display instead of stacking dismissals. dismiss()
 * cancels the timer too.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;

public class ToastHintDialog extends Dialog {

    /**
     * Message 1 is the auto-dismiss timer. The isShowing check skips dismissing a dialog that is
     * already closed.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    if(isShowing()){
                        dismiss();
                    }
                    break;
            }
            return false;
        }
    });

    private String content;
    private TextView hint;
    private ImageView img;
    private View root;

    public ToastHintDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_toast_hint);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        hint = (TextView) findViewById(R.id.hint);
        img = (ImageView) findViewById(R.id.img);
        root = findViewById(R.id.root);
        // The minimum hint width is 156/360 of the screen width, e.g. 468 px on a 1080 px screen.
        hint.setMinWidth(DeviceUtil.getScreenWidth(getContext())*156/360);
    }

    public void setHint(int imgRes, CharSequence hintText){
        // Views are only looked up in onCreate, which runs on the first show, so calls made before
        // that do nothing.
        if(null == img){
            return;
        }
        // A zero or negative imgRes hides the image instead of setting it.
        if(imgRes > 0){
            img.setImageResource(imgRes);
            img.setVisibility(View.VISIBLE);
        }else {
            img.setVisibility(View.GONE);
        }
        hint.setText(hintText);
    }

    @Override
    public void show() {
        handler.removeMessages(1);
        if(!isShowing()){
            super.show();
        }
        handler.sendEmptyMessageDelayed(1, 2000);
    }

    @Override
    public void dismiss() {
        handler.removeMessages(1);
        super.dismiss();
    }
}
