/*
 * Shows a task-completion notice dialog at 70% of screen width, and its close text view dismisses
 * it. The notice keeps the layout's text unless AppRouterService reports app type 2, in which case
 * a fixed message replaces it.
 */
package com.sellatia.plan.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.sellatia.merge.R;
import com.sellatia.routercore.moduleservice.AppRouterService;

public class TaskCompleteDialog extends Dialog {
    TextView tv_notice;
    TextView close_tv;
    Activity context;

    public TaskCompleteDialog(Activity context) {
        super(context, R.style.CustomDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.sellatia.plan.R.layout.dialog_task_complete);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Here the factor is 0.7 rather than the 0.75 used by the other dialogs, so a 1080-pixel
        // screen gives 756.
        params.width = (int) (ScreenUtils.getScreenWidth() * 0.7);
        getWindow().setAttributes(params);

        tv_notice = (TextView) findViewById(com.sellatia.plan.R.id.tv_notice);
        close_tv = (TextView) findViewById(com.sellatia.plan.R.id.close_tv);
        close_tv.setOnClickListener((v) -> {
            dismiss();
        });
        // Any other app type keeps the layout's default text, and the close button works either
        // way because its listener is set first.
        if(AppRouterService.getCurAppType() == 2){
            tv_notice.setText("恭喜你完成了今天的学习任务，你的学习能力又增加了，离法硕上岸又近了一步");
        }
    }
}
