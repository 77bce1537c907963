/*
 * Shows a centered dialog, 90% of the screen width, that reuses a question layout with its title
 * and two option buttons relabelled. Tapping an option sets type to 0 or 1 and swaps the blue and
 * gray styles so only that option looks selected. OK reports type to the OnOkClick callback and
 * closes. Outside taps do not close it, and closing cancels any pending addCollection request.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.util.DeviceUtil;

import retrofit2.Call;

public class BindOrRemoveWeixinDialog extends Dialog implements View.OnClickListener {
    private TextView ok;
    private TextView cancel;
    Context context;
    OnOkClick onOkClick;
    TextView sendQuestion;
    TextView sendAnswer;
    TextView title;
    Call<BaseResponse> addCollection;

    /**
     * 0 for the first option (send_question), 1 for the second (send_answer); it starts at 0, so
     * OK pressed before any tap reports 0.
     */
    int type = 0;
    public BindOrRemoveWeixinDialog(@NonNull Context context, OnOkClick onOkClick) {
        super(context);
        this.context = context;
        this.onOkClick = onOkClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dayli_question);

        // The width is set after setContentView, in onCreate, once the window attributes exist.
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = (int)(DeviceUtil.getScreenWidth(context) * 0.9);
        getWindow().setAttributes(p);
        setCanceledOnTouchOutside(false);
        sendQuestion = findViewById(R.id.send_question);
        sendAnswer = findViewById(R.id.send_answer);
        cancel = findViewById(R.id.cancel);
        ok = findViewById(R.id.ok);
        title = findViewById(R.id.title);

        title.setText("绑定微信");
        sendQuestion.setText("解除绑定");
        sendAnswer.setText("重新绑定");
        ok.setOnClickListener(this);
        cancel.setOnClickListener(this);
        sendQuestion.setOnClickListener(this);
        sendAnswer.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        // Cancelling the pending request before super.dismiss keeps its callback from running
        // after the dialog closes.
        if(addCollection != null){
            addCollection.cancel();
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel:
                dismiss();
                break;
            case R.id.ok:
                // The callback runs before dismiss, so it sees the dialog still showing.
                onOkClick.OnOkClick(type);
                dismiss();
                break;
            case R.id.send_question:
                type = 0;
                sendQuestion.setBackgroundResource(R.drawable.shape_round2_item_blue);
                sendQuestion.setTextColor(context.getResources().getColor(R.color.white));
                sendAnswer.setBackgroundResource(R.drawable.shape_round2_grayf4);
                sendAnswer.setTextColor(context.getResources().getColor(R.color.text_dark));
                break;
            case R.id.send_answer:
                type = 1;
                sendAnswer.setBackgroundResource(R.drawable.shape_round2_item_blue);
                sendAnswer.setTextColor(context.getResources().getColor(R.color.white));
                sendQuestion.setBackgroundResource(R.drawable.shape_round2_grayf4);
                sendQuestion.setTextColor(context.getResources().getColor(R.color.text_dark));
                break;
        }
    }


    public interface OnOkClick{
        public void OnOkClick(int type);
    }
}
