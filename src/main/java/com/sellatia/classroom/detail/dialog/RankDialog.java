/*
 * Tells the user how their class estimated-score rank moved: rising for a positive rank change,
 * falling otherwise. The underlying message is marked read when either button is pressed. The
 * constructor stores the class id, scores, rank change and message id before building the view, so
 * the fields must be set first. The confirm button also opens a rank-score screen through ARouter
 * with the class id and both scores.
 */
package com.sellatia.classroom.detail.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ScreenUtils;
import com.sellatia.classroom.R;
import com.sellatia.classroom.http.ClassroomHttp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;

public class RankDialog extends Dialog {

    private int mRankNum = 0;//大于0表示排名上升，否则表示排名下降
    private int mClassId = 0;//当前班级id
    private int mMyScore = 0;//我的分数
    private float mClassScore = 0f;//班级分数
    private String mMsgId;

    public RankDialog(Context context, int classId, int myScore, float classScore, int rankNum, String msgId) {
        super(context, R.style.MyDialog);
        mRankNum = rankNum;
        mClassId = classId;
        mMyScore = myScore;
        mClassScore = classScore;
        mMsgId = msgId;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_classroom_rank);
        setCanceledOnTouchOutside(false);
        //设置对话框大小
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);

        // Width is 80% of the screen width. Height is 80% of the screen height, unless the display
        // is under 300 pixels tall, where it wraps the content.
        if (dm.heightPixels < 300) {
            getWindow().setLayout(ScreenUtils.getScreenWidth() * 8 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            getWindow().setLayout(ScreenUtils.getScreenWidth() * 8 / 10, ScreenUtils.getScreenHeight() * 8 / 10);
        }

        // The sign picks the wording, and the prefix is written by hand around the absolute value.
        // So 3 shows +3 and -2 shows -2, while 0 falls into the falling branch and shows -0.
        if (mRankNum > 0) {
            ((TextView) findViewById(R.id.title)).setText("排名上升");
            ((TextView) findViewById(R.id.message)).setText(Html.fromHtml("一周的辛苦付出，班级预估分排名上升了<font color=#F93408>" + Math.abs(mRankNum) + "位</font>，继续努力"));
            ((TextView) findViewById(R.id.rank_tv)).setText("+" + Math.abs(mRankNum));
        } else {
            ((TextView) findViewById(R.id.title)).setText("排名下降");
            ((TextView) findViewById(R.id.message)).setText(Html.fromHtml("相比于上周，班级预估分排名下降了<font color=#F93408>" + Math.abs(mRankNum) + "位</font>，要加油学习了"));
            ((TextView) findViewById(R.id.rank_tv)).setText("-" + Math.abs(mRankNum));
        }

        findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Both buttons send the read request, so closing without viewing the scores still
                // marks the message read.
                setRead();
            }
        });

        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                setRead();
                // The values travel as extras named classId, myScore and classScore: the first two
                // as ints, classScore as a float.
                ARouter.getInstance()
                        .build("/CLASSROOM/RANK_SCORE_ACT_MAP")
                        .withInt("classId", mClassId)
                        .withInt("myScore", mMyScore)
                        .withFloat("classScore", mClassScore)
                        .navigation();
            }
        });
    }

    /**
     * 排名排行置为已读状态
     */
    private void setRead() {
        // Sends the message id to remindMsg with null as the first argument. Both callbacks are
        // empty, so neither success nor error changes anything, and the dialog is already
        // dismissed by then.
        ClassroomHttp.remindMsg(null, mMsgId)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiError(BaseResponse<Object> response) {
                    }

                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                    }
                });
    }
}
