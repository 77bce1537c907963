/*
 * A dialog for editing a short declaration text, pre-filled with a default and with its title
 * chosen by app type. Input is cut to 20 characters as the user types. On confirm, text that is
 * not empty after spaces are removed is passed to EditCall and the dialog closes. Blank input only
 * shows a toast.
 */
package com.sellatia.classroom.detail.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.classroom.R;
import com.sellatia.routercore.moduleservice.AppRouterService;

public class EditTipDialog extends Dialog {

    /**
     * It may be null; confirming then just closes the dialog.
     */
    private EditCall mCall;
    private EditText mEdit;
    private TextView mTitleTv;

    public interface EditCall {
        void edit(String str);
    }

    private String mDefaultStr;

    public EditTipDialog(Context context,
                         String defaultStr) {
        super(context, R.style.MyDialog);
        mDefaultStr = defaultStr;
        initView();
    }

    /**
     * Runs from the constructor, so all views and listeners are ready once the dialog is
     * constructed.
     */
    private void initView() {
        setContentView(R.layout.dialog_classroom_edit_tip);
        setCanceledOnTouchOutside(false);

        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Width is always 80% of the screen. Height wraps content on displays under 300 pixels
        // tall, and is 80% of the screen otherwise.
        if (displayMetrics.heightPixels < 300) {
            getWindow().setLayout(ScreenUtils.getScreenWidth() * 8 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            getWindow().setLayout(ScreenUtils.getScreenWidth() * 8 / 10, ScreenUtils.getScreenHeight() * 8 / 10);
        }

        // A view holds one click listener, so the listener set on yes further down replaces this
        // one.
        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mTitleTv = (TextView) findViewById(R.id.title);

        mEdit = (EditText) findViewById(R.id.edit);
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    if (s.length() > 20) {
                        ToastUtils.showShort("最多20个字符");
                        String subStr = s.subSequence(0, 20).toString();
                        // setText fires this watcher again with 20 characters, which is not over
                        // the limit, so the trimming does not repeat.
                        mEdit.setText(subStr);
                        mEdit.setSelection(subStr.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The default is set after the watcher is attached, so a default longer than 20 characters
        // is trimmed and the toast is shown.
        mEdit.setText(mDefaultStr);

        if (AppRouterService.getCurAppType() == 1) {
            mTitleTv.setText("修改法考宣言");
        } else {
            mTitleTv.setText("修改法硕宣言");
        }

        findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = mEdit.getText().toString();
                // Only spaces are stripped for the blank check, so "   " is rejected, while the
                // text passed on keeps its spaces.
                if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str.replaceAll(" ", ""))) {
                    ToastUtils.showShort("请输入内容");
                } else {
                    if (mCall != null) {
                        mCall.edit(str);
                    }
                    dismiss();
                }
            }
        });
    }

    public void setEditCall(EditCall call) {
        mCall = call;
    }
}
