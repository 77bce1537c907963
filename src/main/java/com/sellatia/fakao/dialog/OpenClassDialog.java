/*
 * Full-width popup telling the user that their enrolled batch has been put into a class, with the
 * user name and batch name from OpenClassInfo filled into the text. Either button closes it; only
 * the enter button reports back, with type 1, to the optional listener.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.OpenClassInfo;
import com.sellatia.fakao.util.DeviceUtil;

public class OpenClassDialog extends Dialog implements View.OnClickListener {
    View closeIv;
    View enterTv;
    TextView userNameTv;
    TextView msgTv;
    OpenClassInfo openClassInfo;
    OnClickListener onClickListener;

    public OpenClassDialog(Context context, OpenClassInfo openClassInfo, OnClickListener onClickListener) {
        super(context, R.style.MyDialog);
        this.openClassInfo = openClassInfo;
        this.onClickListener = onClickListener;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_open_class);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Only the width is forced; the height comes from the layout.
        params.width = DeviceUtil.getScreenWidth(getContext());
        getWindow().setAttributes(params);
        userNameTv = findViewById(R.id.user_name_tv);
        msgTv = findViewById(R.id.msg_tv);
        enterTv = findViewById(R.id.enter_tv);
        closeIv = findViewById(R.id.close_iv);
        enterTv.setOnClickListener(this);
        closeIv.setOnClickListener(this);
        userNameTv.setText(String.format("亲爱的%s同学", openClassInfo.getUserName()));
        msgTv.setText(String.format("你报的《%s》已分班完成，你的班主任正在着急的找你，快去进入班级吧。", openClassInfo.getBatchName()));
    }

    /**
     * Replaces the listener given to the constructor; with null, the enter button only closes the
     * dialog.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the listener runs, for both buttons.
        this.dismiss();
        if (v.getId() == R.id.enter_tv) {
            if (onClickListener != null) {
                onClickListener.onClick(1);
            }
        }
    }


    /**
     * Declared here, so inside this class the name hides DialogInterface.OnClickListener.
     */
    public interface OnClickListener {
        void onClick(int type);
    }
}
