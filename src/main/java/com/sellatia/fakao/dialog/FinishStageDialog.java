/*
 * Alert with the stage name in the title and a fixed message; its one button only closes it.
 */
package com.sellatia.fakao.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Congratulates on finishing a class stage that needs a teacher's review.
 */
public class FinishStageDialog extends AlertDialog {

    public FinishStageDialog(Context context, String stageName) {
        super(context);
        setTitle("恭喜完成" + stageName);
        setMessage("本阶段需要老师评审，请联系班主任申请阶段评审");
        setButton(BUTTON_POSITIVE, "知道了", (dialog, which) -> dismiss());
    }
}
