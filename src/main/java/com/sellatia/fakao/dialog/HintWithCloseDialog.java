/*
 * Shows a title and body text with a close icon, and the icon is the only way to dismiss it
 * because back presses and outside touches are disabled.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;

public class HintWithCloseDialog extends Dialog implements View.OnClickListener {
    private TextView title;
    private TextView content;
    private ImageView close;

    String _title;
    String _content;

    /**
     * Fixed rule text for the daily best ranking, for callers to pass as the content.
     */
    public static final String yesterday = "1.日最佳于当天24点结算，每天结算时前5的学员可获得平时分2分的奖励。\n\n2.日最佳仅计算当天的任务关卡的题，如今日任务为5-8关，做1-4关的题不会计算入内，仅计算5-8关的题目完成情况";

    @Override
    protected void onStart() {
        super.onStart();
        // A transparent window background lets the layout's own shape show instead of the theme's
        // frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public HintWithCloseDialog(Context context,String _title, String _content) {
        super(context, R.style.theme_dialog);
        this._title = _title;
        this._content = _content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hint_with_close);
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Multiplying before dividing keeps the fraction: 1080 * 3 / 4 = 810 px.
        lp.width = DeviceUtil.getScreenWidth(getContext()) * 3 / 4;
        getWindow().setAttributes(lp);

        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
        close = findViewById(R.id.close);
        close.setOnClickListener(this);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // An empty or null title keeps the layout's default title text.
        if (!TextUtils.isEmpty(_title)) {
            title.setText(_title);
        }
        content.setText(_content);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            dismiss();
        }
    }
}
