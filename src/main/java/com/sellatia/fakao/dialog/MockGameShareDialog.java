/*
 * Dialog telling the user when to attend an exam, with a share action and a close view. Any click
 * closes it; a share click first notifies the optional listener.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;

public class MockGameShareDialog extends Dialog implements View.OnClickListener {

    View close, share;
    OnShareClick onShareClick;
    TextView examDateTv;
    Context context;
    String dateStr;

    public MockGameShareDialog(Context context, String date, OnShareClick shareClick) {
        super(context, R.style.theme_dialog);
        this.context = context;
        dateStr = date;
        this.onShareClick = shareClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mock_sign_share);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Three quarters of the screen width, e.g. 1080 * 3 / 4 = 810; multiplying first avoids
        // integer division to 0.
        params.width = DeviceUtil.getScreenWidth(getContext()) * 3 / 4;
        getWindow().setAttributes(params);

        close = findViewById(R.id.close_iv);
        close.setOnClickListener(this);
        examDateTv = findViewById(R.id.exam_date_tv);
        share = findViewById(R.id.share_tv);
        share.setOnClickListener(this);
        // A null or empty date gives a general reminder to attend promptly; otherwise the date is
        // placed into the reminder sentence.
        examDateTv.setText(TextUtils.isEmpty(dateStr) ? "请及时参加考试" : String.format("请于%s参加考试。", dateStr));
    }

    @Override
    public void onClick(View view) {
        // Only share_tv has a case; close_iv falls to default and just reaches dismiss below.
        switch (view.getId()) {
            case R.id.share_tv:
                if (onShareClick != null) {
                    onShareClick.onClick();
                }
                break;
            default:
                break;
        }
        dismiss();
    }

    public interface OnShareClick {
        void onClick();
    }
}
