/*
 * Shows a confirmation dialog, three quarters of the screen wide, that either starts a PK itself
 * or hands the choice back to the caller. Given a positive opponent id, a tap on start posts the
 * start request and, on success, navigates to the PK route with type 0. When built with a listener
 * instead, a tap on start calls onClick(1). Both buttons dismiss the dialog before doing anything
 * else.
 */
package com.sellatia.classroom.pk;

import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ScreenUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.classroom.R;
import com.sellatia.classroom.http.ClassroomHttp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class StartPkDialog extends Dialog {

    /**
     * Zero means no opponent was chosen; the listener constructor leaves it at zero, which sends
     * start taps to the listener.
     */
    int pkUserId = 0;
    TextView startTv;
    TextView cancelTv;
    BaseActivity activity;

    StartPkDialog.OnClickListener onClickListener;

    public StartPkDialog(BaseActivity context, int pkUserId) {
        super(context, R.style.CustomDialog);
        this.activity = context;
        this.pkUserId = pkUserId;
    }

    public StartPkDialog(BaseActivity context, OnClickListener onClickListener) {
        super(context, R.style.CustomDialog);
        this.onClickListener = onClickListener;
        this.activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_start_pk);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        int screenWidth = ScreenUtils.getScreenWidth();
        // For example, a screen 1080 pixels wide gives 810; the cast drops any fraction.
        layoutParams.width = (int) (screenWidth*0.75);
        getWindow().setAttributes(layoutParams);

        startTv = findViewById(R.id.start_tv);
        cancelTv = findViewById(R.id.cancel_tv);

        startTv.setOnClickListener(v -> {
            dismiss();
            if(pkUserId > 0){   //opponent known: start the PK here
                startPk();
            } else {    //no opponent: let the caller handle it
                // With the id constructor, onClickListener stays null, so a non-positive id there
                // makes the tap only dismiss.
                if(onClickListener != null) onClickListener.onClick(1);
            }
        });
        cancelTv.setOnClickListener(v -> {
            dismiss();
        });
    }

    private void startPk() {
        // The request is bound to the host activity's DESTROY event, so it outlives the dismissed
        // dialog but not the activity.
        ClassroomHttp.startPk(activity.bindUntilEvent(ActivityEvent.DESTROY), UserRouterService.getUserId(), pkUserId)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> objectBaseResponse) {
                        ARouter.getInstance().build("/CLASSROOM/PK_ACT_MAP").withInt("type", 0).navigation();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> e) {
                        ResponseCodeDeal.dealHttpResponse(e);
                    }
                });
    }

    /**
     * Reports start taps back to the caller; the only value this dialog passes is 1.
     */
    public interface OnClickListener {
        void onClick(int type);
    }
}
