/*
 * Confirmation dialog whose title, message and button texts are stored by chained setters. They
 * are copied into the layout once, when onCreate runs on the first show. Yes and no clicks go to
 * optional listeners, and neither button closes the dialog by itself.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;

public class MemoryCompleteDialog extends Dialog {
    public MemoryCompleteDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected MemoryCompleteDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * These public buttons are null until onCreate has run, so callers may use them only after the
     * first show.
     */
    public Button no;

    /**
     * Stores the text and listener; text set after the first show is not applied, because initData
     * runs only in onCreate.
     */
    public void setNoOnclickListener(String noStr, MemoryCompleteDialog.onNoOnclickListener noOnclickListener) {
        this.noStr = noStr;
        this.noOnclickListener = noOnclickListener;
    }

    public void setYesOnclickListener(String yesStr, MemoryCompleteDialog.onYesOnclickListener yesOnclickListener) {
        this.yesStr = yesStr;
        this.yesOnclickListener = yesOnclickListener;
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    Context context;

    public MemoryCompleteDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_memory_complete);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Width is 80 percent of the screen, multiplied first so integer division does not drop to
        // 0: 1080 * 8 / 10 = 864.
        params.width = DeviceUtil.getScreenWidth(getContext()) * 8 / 10;
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(true);
        // Order matters: the views must be found before initData writes text and initEvent
        // attaches listeners.
        initView();
        initData();
        initEvent();
    }

    private void initEvent() {
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the click does nothing and the dialog stays open.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    private void initData() {
        // Empty or null strings leave the text defined in the layout, so unset fields keep their
        // defaults.
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }

        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(message);
        }

        if (!TextUtils.isEmpty(yesStr)) {
            yes.setText(yesStr);
        }

        if (!TextUtils.isEmpty(noStr)) {
            no.setText(noStr);
        }
    }

    public Button yes;

    String message = "", title = "";
    int gravity = -1;//-1是默认值，不修改
    private MemoryCompleteDialog.onYesOnclickListener yesOnclickListener;
    private MemoryCompleteDialog.onNoOnclickListener noOnclickListener;
    private TextView titleTv, messageTv;
    private String noStr = "", yesStr = "";

    public MemoryCompleteDialog setMsg(String msg) {
        this.message = msg;
        return this;
    }

    /**
     * Takes a String, so a call with a String picks this overload over
     * Dialog.setTitle(CharSequence). It fills the layout's title view, not the window title.
     */
    public MemoryCompleteDialog setTitle(String msg) {
        this.title = msg;
        return this;
    }

    public MemoryCompleteDialog setMsgGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    private void initView() {
        yes = (Button) findViewById(R.id.yes);
        no = (Button) findViewById(R.id.no);
        titleTv = (TextView) findViewById(R.id.title);
        messageTv = (TextView) findViewById(R.id.message);
    }
}
