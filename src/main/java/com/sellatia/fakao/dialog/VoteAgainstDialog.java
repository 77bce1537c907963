/*
 * Asks the user to confirm a vote for one side, where isAgainst picks both the image and the
 * prompt text. Confirming calls the supplied listener and then dismisses, while cancel only
 * dismisses.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;

public class VoteAgainstDialog extends Dialog {

    boolean isAgainst;
    //点确认后的回调
    private View.OnClickListener onOkClick;

    public TextView content;
    public TextView cancel;//取消投票
    public TextView ok;
    public ImageView img;

    public VoteAgainstDialog(Context context,boolean isAgainst,View.OnClickListener onOkClick) {
        super(context, R.style.CustomDialog);
        this.isAgainst=isAgainst;
        this.onOkClick=onOkClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vote_against);
        WindowManager.LayoutParams params=getWindow().getAttributes();
        // 85% of the screen width, e.g. 918 px on a 1080 px screen.
        params.width=(int)(DeviceUtil.getScreenWidth(getContext())*0.85);
        getWindow().setAttributes(params);
        content=(TextView) findViewById(R.id.content);
        cancel=(TextView) findViewById(R.id.cancel);
        ok=(TextView) findViewById(R.id.ok);
        img=(ImageView) findViewById(R.id.img);
        img.setImageResource(isAgainst?R.drawable.vote_against:R.drawable.vote_right);
        content.setText(String.format("是否确定投票支持%s",isAgainst?"反方？":"正方？"));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOkClick!=null){
                    // The listener receives the image view, not the ok button, so the view it gets
                    // is the same whichever side was chosen.
                    onOkClick.onClick(img);
                }
                dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


}
