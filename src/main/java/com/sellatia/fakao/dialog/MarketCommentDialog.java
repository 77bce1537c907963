/*
 * Rating prompt that shows the app's icon and name and reports the answer as an integer: 0 for
 * cancel, 1 for comment. Either button reports first and then closes the dialog; a tap outside
 * closes it without any report.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sellatia.fakao.R;
import com.sellatia.fakao.util.APKVersionCodeUtils;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.image.GlideOption;

public class MarketCommentDialog  extends Dialog implements View.OnClickListener {
    ImageView appIcon;
    TextView appName;
    /**
     * May be null; both call sites check before use, and setOnClickListener replaces the one from
     * the constructor.
     */
    OnClickListener onClickListener;
    View cancel, comment;
    Context context;

    public MarketCommentDialog(Context context, OnClickListener onClickListener) {
        super(context, R.style.theme_dialog);
        this.onClickListener = onClickListener;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_market_comment);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Multiplying before dividing keeps integer precision: 1080 * 4 / 5 = 864, while dividing
        // first would give 0.
        params.width = DeviceUtil.getScreenWidth(getContext()) * 4 / 5;
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(true);

        appIcon = findViewById(R.id.app_icon_iv);
        appName = findViewById(R.id.app_name_tv);
        cancel = findViewById(R.id.cancel);
        comment = findViewById(R.id.comment);
        cancel.setOnClickListener(this);
        comment.setOnClickListener(this);
        Glide.with(context).load(R.mipmap.ic_sellatia_launcher).apply(GlideOption.getRoundOpt(8)).into(appIcon);
        // Inserts the app name into a question asking whether the user likes the app.
        appName.setText(String.format("喜欢“%s”吗？", APKVersionCodeUtils.getAppName(context)));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                if (onClickListener != null) {
                    onClickListener.onClick(0);
                }
                break;
            case R.id.comment:
                if (onClickListener != null) {
                    onClickListener.onClick(1);
                }
                break;
            default:
                break;
        }
        // Runs after the callback for both buttons, so the listener sees the dialog still showing.
        dismiss();
    }

    public void setOnClickListener(OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick(int result);
    }
}
