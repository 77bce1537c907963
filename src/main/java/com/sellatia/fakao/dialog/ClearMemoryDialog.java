/*
 * Shows a password prompt dialog, 90% of the screen wide, that cannot be closed by an outside
 * touch and opens the soft keyboard when it is created. OK asks for input when the trimmed text is
 * empty and otherwise calls deleteHistory. Cancel, and every other dismissal, cancels any pending
 * call and hides the keyboard.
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
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.widget.RemindDialog;

import retrofit2.Call;

@Deprecated
public class ClearMemoryDialog extends Dialog {

    String TAG = "RatingDialog";
    private TextView cancel;
    private TextView ok;
    EditText editContent;
    Context context;

    /**
     * A pending request handle, cancelled in dismiss.
     */
    Call<BaseResponse> delete;
    RemindDialog remindDialog;
    View.OnClickListener listener;

    public ClearMemoryDialog(@NonNull Context context, View.OnClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        remindDialog = new RemindDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_clear_memory);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The width is 90% of the screen width; for example, a 1080-pixel screen gives 972.
        params.width = (int) (DeviceUtil.getScreenWidth(context) * 0.9);
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(false);

        editContent = (EditText) findViewById(R.id.edit_content);
        cancel = (TextView) findViewById(R.id.cancel);
        ok = (TextView) findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so input made only of spaces counts as empty.
                if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("请输入密码", Toast.LENGTH_SHORT);
                } else {
                    deleteHistory();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        DeviceUtil.showSoftKeyboard(context);
    }

    @Override
    public void dismiss() {
        if (delete != null) {
            delete.cancel();
        }
        // editContent is bound in onCreate, so the keyboard is hidden for that field.
        DeviceUtil.hideSoftKeyboard(context, editContent);
        super.dismiss();
    }

    private void deleteHistory() {
    }
}
