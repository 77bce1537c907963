/*
 * Shows a student's daily rank change in time, topics and rate against a class of mStudentSize,
 * for a given time span. All values are fixed at construction and drawn once by initView. Each
 * old/new pair gives a delta whose sign picks an up or down arrow. The three signs add up to a
 * score that picks the background and encouragement text. Confirming closes the dialog and marks
 * the message mMsgId as read on the server.
 */
package com.sellatia.classroom.detail.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.sellatia.classroom.R;
import com.sellatia.classroom.http.ClassroomHttp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;

public class FashuoRankDialog extends Dialog {

    /**
     * A rank of 0 stands for no rank; the delta rules below depend on it.
     */
    private int mStudentSize = 0;
    private String mStartTime = "";
    private String mEndTime = "";
    private int mTimeOldRank = 0;
    private int mTimeNewRank = 0;
    private int mTopicOldRank = 0;
    private int mTopicNewRank = 0;
    private int mRateOldRank = 0;
    private int mRateNewRank = 0;
    /**
     * Sent by setRead to mark this message read.
     */
    private String mMsgId = "";

    public FashuoRankDialog(Context context,
                            int studentSize,
                            String startTime,
                            String endTime,
                            int timeOldRank,
                            int timeNewRank,
                            int topicOldRank,
                            int topicNewRank,
                            int rateOldRank,
                            int rateNewRank,
                            String msgId) {
        super(context, R.style.MyDialog);
        mStudentSize = studentSize;
        mStartTime = startTime;
        mEndTime = endTime;
        mTimeOldRank = timeOldRank;
        mTimeNewRank = timeNewRank;
        mTopicOldRank = topicOldRank;
        mTopicNewRank = topicNewRank;
        mRateOldRank = rateOldRank;
        mRateNewRank = rateNewRank;
        mMsgId = msgId;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_classroom_fashuo_rank);
        setCanceledOnTouchOutside(false);

        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // Same sizing rule as the other dialogs: 80% width, with height wrapping on short displays
        // under 300 pixels.
        if (displayMetrics.heightPixels < 300) {
            getWindow().setLayout(ScreenUtils.getScreenWidth() * 8 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            getWindow().setLayout(ScreenUtils.getScreenWidth() * 8 / 10, ScreenUtils.getScreenHeight() * 8 / 10);
        }

        ((TextView) findViewById(R.id.num_tv)).setText("共" + mStudentSize + "人");
        ((TextView) findViewById(R.id.time_tv)).setText(mStartTime + "  ~  " + mEndTime);

        // Any rank of zero or below is shown as "-" rather than a number.
        if (mTimeOldRank <= 0) {
            ((TextView) findViewById(R.id.time_old_tv)).setText("-");
        } else {
            ((TextView) findViewById(R.id.time_old_tv)).setText(mTimeOldRank + "");
        }
        if (mTimeNewRank <= 0) {
            ((TextView) findViewById(R.id.time_new_tv)).setText("-");
        } else {
            ((TextView) findViewById(R.id.time_new_tv)).setText(mTimeNewRank + "");
        }

        if (mTopicOldRank <= 0) {
            ((TextView) findViewById(R.id.topic_old_tv)).setText("-");
        } else {
            ((TextView) findViewById(R.id.topic_old_tv)).setText(mTopicOldRank + "");
        }
        if (mTopicNewRank <= 0) {
            ((TextView) findViewById(R.id.topic_new_tv)).setText("-");
        } else {
            ((TextView) findViewById(R.id.topic_new_tv)).setText(mTopicNewRank + "");
        }

        if (mRateOldRank <= 0) {
            ((TextView) findViewById(R.id.rate_old_tv)).setText("-");
        } else {
            ((TextView) findViewById(R.id.rate_old_tv)).setText(mRateOldRank + "");
        }
        if (mRateNewRank <= 0) {
            ((TextView) findViewById(R.id.rate_new_tv)).setText("-");
        } else {
            ((TextView) findViewById(R.id.rate_new_tv)).setText(mRateNewRank + "");
        }

        // Each delta is positive when the rank number got smaller, meaning a better place.
        // Example: old 5, new 3 gives 2. When only one side is 0, the other side decides: old 0,
        // new 4 gives 4 (up), and old 4, new 0 gives -4 (down).
        int d1;
        int d2;
        int d3;
        if (mTimeOldRank == 0) {
            d1 = mTimeNewRank;
        } else if (mTimeNewRank == 0) {
            d1 = -mTimeOldRank;
        } else {
            d1 = mTimeOldRank - mTimeNewRank;
        }
        if (mTopicOldRank == 0) {
            d2 = mTopicNewRank;
        } else if (mTopicNewRank == 0) {
            d2 = -mTopicOldRank;
        } else {
            d2 = mTopicOldRank - mTopicNewRank;
        }
        if (mRateOldRank == 0) {
            d3 = mRateNewRank;
        } else if (mRateNewRank == 0) {
            d3 = -mRateOldRank;
        } else {
            d3 = mRateOldRank - mRateNewRank;
        }
        // A zero delta hides the arrow with INVISIBLE, so the row keeps its space.
        if (d1 > 0) {
            ((ImageView) findViewById(R.id.time_iv)).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.time_iv)).setImageResource(R.mipmap.ic_classroom_detail_fashuo_target_up);
        } else if (d1 < 0) {
            ((ImageView) findViewById(R.id.time_iv)).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.time_iv)).setImageResource(R.mipmap.ic_classroom_detail_fashuo_taget_down);
        } else {
            ((ImageView) findViewById(R.id.time_iv)).setVisibility(View.INVISIBLE);
        }
        if (d2 > 0) {
            ((ImageView) findViewById(R.id.topic_iv)).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.topic_iv)).setImageResource(R.mipmap.ic_classroom_detail_fashuo_target_up);
        } else if (d2 < 0) {
            ((ImageView) findViewById(R.id.topic_iv)).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.topic_iv)).setImageResource(R.mipmap.ic_classroom_detail_fashuo_taget_down);
        } else {
            ((ImageView) findViewById(R.id.topic_iv)).setVisibility(View.INVISIBLE);
        }
        if (d3 > 0) {
            ((ImageView) findViewById(R.id.rate_iv)).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.rate_iv)).setImageResource(R.mipmap.ic_classroom_detail_fashuo_target_up);
        } else if (d3 < 0) {
            ((ImageView) findViewById(R.id.rate_iv)).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.rate_iv)).setImageResource(R.mipmap.ic_classroom_detail_fashuo_taget_down);
        } else {
            ((ImageView) findViewById(R.id.rate_iv)).setVisibility(View.INVISIBLE);
        }

        // Counts each improved delta as +1 and each worse one as -1, so the sum lies between -3
        // and 3. Example: deltas 2, -1 and 0 give 0.
        int wTi = 0;

        if (d1 > 0) {
            wTi += 1;
        } else if (d1 < 0) {
            wTi -= 1;
        }
        if (d2 > 0) {
            wTi += 1;
        } else if (d2 < 0) {
            wTi -= 1;
        }
        if (d3 > 0) {
            wTi += 1;
        } else if (d3 < 0) {
            wTi -= 1;
        }

        // Every possible sum from -3 to 3 has a branch. 2 and 1 share one look, as do -1 and -2.
        // The positive and zero states use white text, the negative ones the grey text_a1a4b3.
        if (wTi == 3) {
            ((RelativeLayout) findViewById(R.id.state_layout)).setBackgroundResource(R.mipmap.ic_classroom_detail_fashuo_rank_one);
            ((TextView) findViewById(R.id.state_tv)).setText("状态不错，请再接再厉！    ");
            ((TextView) findViewById(R.id.state_tv)).setTextColor(getContext().getResources().getColor(R.color.white));
        } else if (wTi == 2) {
            ((RelativeLayout) findViewById(R.id.state_layout)).setBackgroundResource(R.mipmap.ic_classroom_detail_fashuo_rank_two);
            ((TextView) findViewById(R.id.state_tv)).setText("保持状态，请继续努力！    ");
            ((TextView) findViewById(R.id.state_tv)).setTextColor(getContext().getResources().getColor(R.color.white));
        } else if (wTi == 1) {
            ((RelativeLayout) findViewById(R.id.state_layout)).setBackgroundResource(R.mipmap.ic_classroom_detail_fashuo_rank_two);
            ((TextView) findViewById(R.id.state_tv)).setText("保持状态，请继续努力！    ");
            ((TextView) findViewById(R.id.state_tv)).setTextColor(getContext().getResources().getColor(R.color.white));
        } else if (wTi == 0) {
            ((RelativeLayout) findViewById(R.id.state_layout)).setBackgroundResource(R.mipmap.ic_classroom_detail_fashuo_rank_three);
            ((TextView) findViewById(R.id.state_tv)).setText("");
            ((TextView) findViewById(R.id.state_tv)).setTextColor(getContext().getResources().getColor(R.color.white));
        } else if (wTi == -1) {
            ((RelativeLayout) findViewById(R.id.state_layout)).setBackgroundResource(R.mipmap.ic_classroom_detail_fashuo_rank_four);
            ((TextView) findViewById(R.id.state_tv)).setText("状态有点下滑，再努力一点！");
            ((TextView) findViewById(R.id.state_tv)).setTextColor(getContext().getResources().getColor(R.color.text_a1a4b3));
        } else if (wTi == -2) {
            ((RelativeLayout) findViewById(R.id.state_layout)).setBackgroundResource(R.mipmap.ic_classroom_detail_fashuo_rank_four);
            ((TextView) findViewById(R.id.state_tv)).setText("状态有点下滑，再努力一点！");
            ((TextView) findViewById(R.id.state_tv)).setTextColor(getContext().getResources().getColor(R.color.text_a1a4b3));
        } else if (wTi == -3) {
            ((RelativeLayout) findViewById(R.id.state_layout)).setBackgroundResource(R.mipmap.ic_classroom_detail_fashuo_rank_five);
            ((TextView) findViewById(R.id.state_tv)).setText("加油学习了，大家都赶上来了！");
            ((TextView) findViewById(R.id.state_tv)).setTextColor(getContext().getResources().getColor(R.color.text_a1a4b3));
        }

        // setRead only needs mMsgId, so it still runs after the dialog is dismissed.
        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                setRead();
            }
        });
    }

    /**
     * The request gets no lifecycle binding and both callbacks ignore the result.
     */
    private void setRead() {
        ClassroomHttp.remindMsg(null, mMsgId)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {

                    @Override
                    public void apiError(BaseResponse<Object> o) {

                    }

                    @Override
                    public void apiSuc(BaseResponse<Object> o) {

                    }
                });
    }
}
