/*
 * Shows a full-width reply box pinned to the bottom of the screen, using the given name as the
 * input hint. When submit is tapped, the trimmed text goes to the caller's listener. The soft
 * keyboard is raised when the dialog is created and hidden before it closes. The listener receives
 * the dialog itself, so closing it after a submit is the caller's job.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;

public class AddCommentReplyDialog extends Dialog {
    OnOkClickListener listener;
    EditText editContent;
    private TextView ok;
    Context context;
    String hint;


    /**
     * txt is not stored. Only name is kept, and it becomes the input hint in onCreate.
     */
    public AddCommentReplyDialog(Context context, String txt, String name, OnOkClickListener listener) {
        super(context, R.style.theme_dialog);
        this.context = context;
        this.listener = listener;
        hint = name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_comment_reply);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = DeviceUtil.getScreenWidth(context);
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
        this.setCanceledOnTouchOutside(true);

        editContent = (EditText) findViewById(R.id.edit_content);
        ok = (TextView) findViewById(R.id.submit);
        editContent.setHint(hint);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Submitting does not close the dialog itself. Input that is blank after
                    // trimming reaches the listener as "".
                    listener.onCollectionOk(AddCommentReplyDialog.this, editContent.getText().toString().trim());
                }
            }
        });
        DeviceUtil.showSoftKeyboard(context);

    }

    public interface OnOkClickListener {
        void onCollectionOk(Dialog dialog, String content);
    }


    @Override
    public void dismiss() {
        // The keyboard is hidden from the input field before the window is removed.
        DeviceUtil.hideSoftKeyboard(context, editContent);
        super.dismiss();
    }
}
