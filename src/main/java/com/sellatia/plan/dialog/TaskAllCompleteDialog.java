/*
 * Builds a completion dialog that greets the current user by name next to their avatar. It then
 * fills a status line and a message line according to the type and the text passed in. The
 * constructor only stores the Activity, the text and the type, and onCreate reads them once. A
 * negative type, or an empty text, leaves the layout's own status and message texts in place.
 */
package com.sellatia.plan.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.sellatia.image.ImageLoad;
import com.sellatia.merge.R;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.TextViewUtil;

/**
 * 恭喜你按时完成此任务
 */
public class TaskAllCompleteDialog extends Dialog {
    Activity context;
    TextView closeTv;
    TextView userNameTv;

    TextView msgTv;
    TextView statusTv;
    ImageView userAvatarIv;
    String specialMsg = "";
    /**
     * -1 is the default and makes onCreate stop after the greeting and close button are set up.
     */
    int type = -1;

    public TaskAllCompleteDialog(Activity context, String msg, int type) {
        super(context, R.style.CustomDialog);
        this.context = context;
        specialMsg = msg;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.sellatia.plan.R.layout.dialog_task_all_complete);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (ScreenUtils.getScreenWidth() * 0.75);
        getWindow().setAttributes(params);
        userNameTv = (TextView) findViewById(com.sellatia.plan.R.id.user_name_tv);
        userAvatarIv = (ImageView) findViewById(com.sellatia.plan.R.id.user_avatar_iv);
        String name = UserRouterService.getUserName();
        String avatar = UserRouterService.getUserAvatar();
        // An empty or null name falls back to the bare suffix, so the greeting never shows a blank
        // name.
        if(TextUtils.isEmpty(name)) {
            userNameTv.setText("同学");
        }else {
            userNameTv.setText(name + "同学");
        }
        ImageLoad.load(context,avatar, userAvatarIv, com.sellatia.plan.R.drawable.default_user_ic);
        statusTv = (TextView) findViewById(com.sellatia.plan.R.id.status_tv);
        msgTv = (TextView) findViewById(com.sellatia.plan.R.id.msg_tv);
        closeTv = (TextView) findViewById(com.sellatia.plan.R.id.close_tv);
        closeTv.setOnClickListener((v) -> {
            dismiss();
        });
        if(type<0)
            return;;
        // Type 0 inserts the text into the message line, and type 1 inserts it into the status
        // line. In each case the formatted line, the inserted text and the red18 color all go to
        // TextViewUtil.setSpanColorStr.
        if(type == 0 && !TextUtils.isEmpty(specialMsg)) {
            statusTv.setText("恭喜你按时完成此任务");
            String msg = String.format("对了，你是完成该任务的\n第%s学员，再接再厉",specialMsg);
            msgTv.setText(TextViewUtil.setSpanColorStr(msg,specialMsg,context.getResources().getColor(com.sellatia.plan.R.color.red18)));
        }else if(type == 1 && !TextUtils.isEmpty(specialMsg)) {
            String msg = String.format("你总共花了%s完成此任务",specialMsg);
            statusTv.setText(TextViewUtil.setSpanColorStr(msg,specialMsg,context.getResources().getColor(com.sellatia.plan.R.color.red18)));
            msgTv.setText("在今后的学习中记得按时完成每日任务哟");
        }
    }
}
