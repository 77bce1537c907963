/*
 * Shows a non-cancelable dialog at 80% of screen width with two buttons, and reports which one was
 * pressed to the FuncBtnListener along with the next-chapter list. The constructor used sets the
 * mode. The cateType constructor leaves nextCataInfo as an empty list. The list constructor leaves
 * cateType at 0, so onCreate takes the chapter branch.
 */
package com.sellatia.recite.detail;

import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.merge.R;
import com.sellatia.recite.catalogue.NetCataInfo;

import java.util.ArrayList;

public class ReciteCompleteDialog extends Dialog {

    TextView reStudyTv;
    TextView backTv;
    TextView msgTv;

    BaseActivity context;
    FuncBtnListener funcBtnListener;
    /**
     * Defaults to an empty list, so the cateType constructor still hands a non-null list to the
     * listener. The other constructor may replace it with null.
     */
    ArrayList<NetCataInfo> nextCataInfo = new ArrayList<>(0);

    /**
     * type is 0 for the re-study button and 1 for the back button.
     */
    public interface FuncBtnListener {
        void onClick(int type, ArrayList<NetCataInfo> data);
    }

    int cateType;

    public ReciteCompleteDialog(BaseActivity context, int cateType, FuncBtnListener funcBtnListener) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.funcBtnListener = funcBtnListener;
        this.cateType = cateType;
    }

    public ReciteCompleteDialog(BaseActivity context, ArrayList<NetCataInfo> nextCataInfo, FuncBtnListener funcBtnListener) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.funcBtnListener = funcBtnListener;
        this.nextCataInfo = nextCataInfo;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.sellatia.recite.R.layout.dialog_recite_complete);
        WindowManager.LayoutParams dialogParams = getWindow().getAttributes();
        // A 1080-pixel-wide screen, for example, gives an 864-pixel dialog, and the cast drops any
        // fraction.
        dialogParams.width = (int) (0.8 * ScreenUtils.getScreenWidth());
        getWindow().setAttributes(dialogParams);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        reStudyTv = findViewById(com.sellatia.recite.R.id.re_study_tv);
        backTv = findViewById(com.sellatia.recite.R.id.back_tv);
        msgTv = findViewById(com.sellatia.recite.R.id.msg_tv);

        if (cateType == 9) {
            backTv.setText("返回");
            reStudyTv.setText("再学一次");
            msgTv.setText("你已复习完今天的所有题目!");
        } else {
            // A null list and an empty list get the same label, and any element switches it to the
            // other one.
            if (nextCataInfo == null || nextCataInfo.isEmpty()) {
                backTv.setText("选择其他章节");
            } else {
                backTv.setText("下一章节");
            }
            msgTv.setText("你已经学完本章节所有题目!");
        }

        reStudyTv.setOnClickListener(v -> {
            // Dismissal comes before the callback and happens even when no listener is set.
            dismiss();
            if (funcBtnListener != null) {
                funcBtnListener.onClick(0, nextCataInfo);
            }
        });
        backTv.setOnClickListener(v -> {
            dismiss();
            if (funcBtnListener != null) {
                funcBtnListener.onClick(1, nextCataInfo);
            }
        });
    }

}
