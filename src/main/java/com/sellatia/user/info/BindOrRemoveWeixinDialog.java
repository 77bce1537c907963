/*
 * Modal two-choice dialog. Tapping an option selects it and moves the highlight. OK passes the
 * selected index to the callback and dismisses, while Cancel dismisses without calling back. The
 * type only changes the title, and a non-empty name is appended to it in full-width brackets.
 */
package com.sellatia.user.info;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ScreenUtils;
import com.sellatia.user.R;

/**
 * Asks whether to unbind (0, the default) or rebind (1) the WeChat (type 1) or Alipay (type 2)
 * account named in the title; OK reports the choice.
 */
public class BindOrRemoveWeixinDialog extends Dialog implements View.OnClickListener {

    public interface OnOkClick {
        void onOkClick(int which);
    }

    private final int mType;
    private final String mName;
    private final OnOkClick mOnOkClick;
    /**
     * Pressing OK without tapping an option reports 0.
     */
    private int mWhich = 0;
    private TextView mUnbindTv;
    private TextView mRebindTv;

    public BindOrRemoveWeixinDialog(@NonNull Context context, String name, OnOkClick onOkClick) {
        // Shorter form that always uses type 1.
        this(context, 1, name, onOkClick);
    }

    public BindOrRemoveWeixinDialog(@NonNull Context context, int type, String name, OnOkClick onOkClick) {
        super(context);
        mType = type;
        mName = name;
        mOnOkClick = onOkClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the dayli_question layout; its send_question and send_answer views become the
        // unbind and rebind options.
        setContentView(R.layout.dayli_question);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // 90% of the screen width, with the cast truncating; for example, 1080 px gives 972.
        p.width = (int) (ScreenUtils.getScreenWidth() * 0.9);
        getWindow().setAttributes(p);
        // Outside taps do not dismiss, but back still can, because cancelable keeps Dialog's
        // default.
        setCanceledOnTouchOutside(false);

        // Any type other than 2 gets the WeChat title.
        String title = mType == 2 ? "绑定支付宝" : "绑定微信";
        ((TextView) findViewById(R.id.title)).setText(TextUtils.isEmpty(mName) ? title : String.format("%s（%s）", title, mName));
        mUnbindTv = findViewById(R.id.send_question);
        mRebindTv = findViewById(R.id.send_answer);
        mUnbindTv.setText("解除绑定");
        mRebindTv.setText("重新绑定");
        mUnbindTv.setOnClickListener(this);
        mRebindTv.setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            dismiss();
        } else if (id == R.id.ok) {
            // Called without a null check, so the constructor's callback must not be null.
            mOnOkClick.onOkClick(mWhich);
            dismiss();
        } else if (id == R.id.send_question || id == R.id.send_answer) {
            // The two options toggle: the chosen one is highlighted.
            mWhich = id == R.id.send_question ? 0 : 1;
            // Tapping the chosen option again reapplies the same styling.
            highlight(mWhich == 0 ? mUnbindTv : mRebindTv, mWhich == 0 ? mRebindTv : mUnbindTv);
        }
    }

    private void highlight(TextView on, TextView off) {
        on.setBackgroundResource(R.drawable.shape_round2_item_blue);
        on.setTextColor(getContext().getResources().getColor(R.color.white));
        off.setBackgroundResource(R.drawable.shape_round2_grayf4);
        off.setTextColor(getContext().getResources().getColor(R.color.text_dark));
    }
}
