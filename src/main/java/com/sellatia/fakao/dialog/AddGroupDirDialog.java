/*
 * Asks the user for a folder name and passes it to the caller; no request is made here. OK checks
 * that the trimmed name is non-empty and has no emoji, then calls the listener and closes. Cancel
 * and every other close go through dismiss(), which hides the soft keyboard first.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;

public class AddGroupDirDialog extends Dialog {

    String TAG = "RatingDialog";
    Context context;
    private TextView cancel;
    private TextView ok;
    EditText editContent;
    /**
     * Receives the name on OK; the caller does whatever creating the folder involves.
     */
    OnOkClickListener listener;

    public AddGroupDirDialog(@NonNull Context context, OnOkClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_add_dir);

        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // For example, a 1080 px screen gives a 972 px wide dialog.
        p.width = (int) (DeviceUtil.getScreenWidth(context) * 0.9); // 宽度设置为屏幕的0.9

        getWindow().setAttributes(p); // 设置生效
        // Outside taps are ignored, so the name is only discarded through the cancel button.
        setCanceledOnTouchOutside(false);

        editContent = (EditText) findViewById(R.id.edit_content);
        cancel = (TextView) findViewById(R.id.cancel);
        ok = (TextView) findViewById(R.id.ok);


        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks use the trimmed text, but the listener receives the raw field text
                // with any surrounding spaces.
                if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("请输入文件夹名称", Toast.LENGTH_SHORT);
                } else if (DeviceUtil.containsEmoji(editContent.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("内容不能包含表情字符", Toast.LENGTH_SHORT);
                } else {
                    // The listener runs before dismiss(), so it still sees the dialog open and can
                    // read its state.
                    listener.onOkClick(editContent.getText().toString());
                    dismiss();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Called at the end of onCreate so the keyboard appears once the input field exists.
        DeviceUtil.showSoftKeyboard(context);
    }


    @Override
    public void dismiss() {
        // Hiding the keyboard before super.dismiss() keeps the IME from staying on screen after
        // the window is removed.
        DeviceUtil.hideSoftKeyboard(context, editContent);

        super.dismiss();
    }

    public interface OnOkClickListener{
        void onOkClick(String name);
    }
}
