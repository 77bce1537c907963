/*
 * Shows a one-button notice whose icon and texts are chosen in onCreate from an int type: reading
 * or answering time out, activation code submitted, failure with a custom message, or thanks for a
 * report with the remaining count. Each constructor fills only what its types use: message text,
 * the report totals, and an optional listener that the OK button calls before dismissing. Only the
 * plain topic and answer time-out types are restyled for night mode.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.SharedPreferencesUtil;

public class HintDialog extends Dialog {
    private TextView hint;
    private TextView btnOk;
    private ImageView img;
    private TextView label;
    private View root;
    private ImageView topImg;

    /**
     * Type codes compared in onCreate; the fast variants share their texts and images with the
     * plain topic and answer types.
     */
    public static int typeTopic = 1;
    public static int typeAnswer = 2;
    public static int typeVip = 3;
    public static int typeFailed = 4;
    public static int typeTipOff = 5;
    public static int typeFastTopic = 6;
    public static int typeFastAnswer = 7;
    /**
     * total and left are read only for typeTipOff.
     */
    private int total, left;
    private int type;
    private String content;
    OnOkClickListener okClickListener;

    public HintDialog(Context context, int type) {
        super(context, R.style.CustomDialog);
        this.type = type;
    }

    public HintDialog(Context context, String msg, int type, OnOkClickListener okClickListener) {
        super(context, R.style.CustomDialog);
        this.type = type;
        this.okClickListener = okClickListener;
        this.content = msg;
    }

    public HintDialog(Context context, int total, int left, int type, OnOkClickListener okClickListener) {
        super(context, R.style.CustomDialog);
        this.type = type;
        this.okClickListener = okClickListener;
        this.total = total;
        this.left = left;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hint);
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = (int) (DeviceUtil.getScreenWidth(getContext()) * 0.8);
        getWindow().setAttributes(lp);
        hint = findViewById(R.id.hint);
        btnOk = findViewById(R.id.ok);
        img = findViewById(R.id.img);
        topImg = findViewById(R.id.top_img);
        root = findViewById(R.id.root);
        label = findViewById(R.id.label);

        // A type matching no branch keeps the layout's default image and texts.
        if (type == typeTopic || type == typeFastTopic) {
            img.setImageResource(R.drawable.topic_time_out);
            hint.setText("读题时间已到");
            label.setText("请对您的答题总时间进行合理规划");
        } else if (type == typeAnswer || type == typeFastAnswer) {
            img.setImageResource(R.drawable.answer_time_out);
            hint.setText("作答时间已到");
            label.setText("请对您的答题总时间进行合理规划");
        } else if (type == typeVip) {
            img.setImageResource(R.drawable.info_correct_ic);
            hint.setText("激活码已提交");
            // content is null when the two-argument constructor was used, since only the message
            // constructor sets it.
            label.setText(content);
        } else if (type == typeFailed) {
            img.setImageResource(R.drawable.info_warn);
            hint.setVisibility(View.GONE);
            label.setText(content);
            label.setTextColor(getContext().getResources().getColor(R.color.text_dark));
        } else if (type == typeTipOff) {
            img.setImageResource(R.drawable.info_correct_ic);
            hint.setText("感谢您的举报\n我们将在核实后做出处理");
            // Used count is total minus left, e.g. total 5 and left 3 show 2 used and 3 remaining.
            label.setText(String.format("您今日已举报%s次,还能举报%s次", total - left, left));
            btnOk.setText("返回内容");
        }
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; the dialog dismisses whether or not one was given.
                if (okClickListener != null) {
                    okClickListener.onCLick();
                }
                dismiss();
            }
        });
        // Only the plain topic and answer types get night styling; the fast variants keep the
        // layout's colors.
        if (type == typeTopic || type == typeAnswer) {
            initNightMode();
        }
    }

    /**
     * Reads the night flag on each call, and both branches set the same five properties so either
     * mode fully replaces the other.
     */
    private void initNightMode() {
        if (SharedPreferencesUtil.isNightMode(getContext())) {
            root.setBackgroundResource(R.drawable.shape_single_night_bg);
            btnOk.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.night_bg_forward));
            hint.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_white));
            label.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_white));
            btnOk.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_white));
        } else {
            root.setBackgroundResource(R.drawable.shape_round_white);
            btnOk.setBackgroundResource(R.drawable.shape_xiayuan_gray);
            hint.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            label.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            btnOk.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        }
    }

    /**
     * Called by the OK button before the dialog dismisses.
     */
    public interface OnOkClickListener {
        void onCLick();
    }
}
