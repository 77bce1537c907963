/*
 * Shows the outcome of a study PK against another user: a win, draw or loss message and image,
 * plus a tally line of wins, losses and draws. The outcome comes from the day count together with
 * either the win/loss tally or yesterday's state. The constructor stores every value and then
 * builds the whole view, so all fields are set before initView reads them. The confirm button
 * routes through ARouter to a PK history screen on day 7 and to a PK screen on any other day. Both
 * buttons close the dialog.
 */
package com.sellatia.classroom.detail.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ScreenUtils;
import com.sellatia.classroom.R;

public class PkDialog extends Dialog {

    private int mDayNum = 0;//第几天
    private int mWinNum = 0;//赢的次数
    private int mFailNum = 0;//输的次数
    private int mDrawNum = 0;//平的次数
    private int mLastState = 0;//昨日pk状态  1为胜利，3为平局，其余为失败
    private String mUserName;

    /**
     * Assigns the fields before calling initView, because initView reads them to pick the text and
     * image. Calling it first would render zero counts and the text null for the name.
     */
    public PkDialog(Context context, int dayNum, int winNum, int failNum, int drawNum, String name, int lastState) {
        super(context, R.style.MyDialog);
        mDayNum = dayNum;
        mWinNum = winNum;
        mFailNum = failNum;
        mDrawNum = drawNum;
        mUserName = name;
        mLastState = lastState;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_classroom_pk);
        // Touches outside the window do not dismiss the dialog.
        setCanceledOnTouchOutside(false);
        //设置对话框大小
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        // Width is always 80% of the screen width. On a display under 300 pixels tall the height
        // wraps the content; otherwise it is fixed at 80% of the screen height, so a 2000-pixel
        // screen gives 1600.
        if (dm.heightPixels < 300) {
            getWindow().setLayout(ScreenUtils.getScreenWidth() * 8 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            getWindow().setLayout(ScreenUtils.getScreenWidth() * 8 / 10, ScreenUtils.getScreenHeight() * 8 / 10);
        }

        // A seven-day match is judged by wins minus losses, so draws never decide it. For example,
        // 3 wins, 3 losses and 1 draw gives 0 and the draw message.
        if (mDayNum == 7) {
            if (mWinNum - mFailNum > 0) {
                ((TextView) findViewById(R.id.message)).setText(Html.fromHtml("恭喜你，在为期一周的学习对决中战胜了<font color=#F93408>" + mUserName + "</font>，当前PK情况"));
                ((ImageView) findViewById(R.id.tip_iv)).setImageResource(R.mipmap.ic_classroom_detail_pk_dialog_win);
            } else if (mWinNum - mFailNum == 0) {
                ((TextView) findViewById(R.id.message)).setText(Html.fromHtml("在为期一周的学习对决中和<font color=#F93408>" + mUserName + "</font>握手言和，当前PK情况"));
                ((ImageView) findViewById(R.id.tip_iv)).setImageResource(R.mipmap.ic_classroom_detail_pk_dialog_draw);
            } else {
                ((TextView) findViewById(R.id.message)).setText(Html.fromHtml("很遗憾，在为期一周的学习对决中输给了<font color=#F93408>" + mUserName + "</font>，当前PK情况"));
                ((ImageView) findViewById(R.id.tip_iv)).setImageResource(R.mipmap.ic_classroom_detail_pk_dialog_fail);
            }
        } else if (mDayNum == 1) {
            // On day one the tally is ignored and only yesterday's state decides: 1 means a win, 3
            // a draw, and any other value, such as 0 or 2, a loss.
            if (mLastState == 1) {
                ((TextView) findViewById(R.id.message)).setText(Html.fromHtml("恭喜你，在昨天的学习PK中战胜了<font color=#F93408>" + mUserName + "</font>，当前PK情况"));
                ((ImageView) findViewById(R.id.tip_iv)).setImageResource(R.mipmap.ic_classroom_detail_pk_dialog_win);
            } else if (mLastState == 3) {
                ((TextView) findViewById(R.id.message)).setText(Html.fromHtml("在昨天的学习PK中和<font color=#F93408>" + mUserName + "</font>握手言和，当前PK情况"));
                ((ImageView) findViewById(R.id.tip_iv)).setImageResource(R.mipmap.ic_classroom_detail_pk_dialog_draw);
            } else {
                ((TextView) findViewById(R.id.message)).setText(Html.fromHtml("很遗憾，在昨天的学习PK中输给了<font color=#F93408>" + mUserName + "</font>，当前PK情况"));
                ((ImageView) findViewById(R.id.tip_iv)).setImageResource(R.mipmap.ic_classroom_detail_pk_dialog_fail);
            }
        } else {
            // Any other day count, including 0 or a negative value, uses the same
            // wins-minus-losses rule as day 7 but puts the count into the text.
            if (mWinNum - mFailNum > 0) {
                ((TextView) findViewById(R.id.message)).setText(Html.fromHtml("恭喜你，在为期" + mDayNum + "天的学习对决中战胜了<font color=#F93408>" + mUserName + "</font>，当前PK情况"));
                ((ImageView) findViewById(R.id.tip_iv)).setImageResource(R.mipmap.ic_classroom_detail_pk_dialog_win);
            } else if (mWinNum - mFailNum == 0) {
                ((TextView) findViewById(R.id.message)).setText(Html.fromHtml("在为期" + mDayNum + "天的学习对决中和<font color=#F93408>" + mUserName + "</font>握手言和，当前PK情况"));
                ((ImageView) findViewById(R.id.tip_iv)).setImageResource(R.mipmap.ic_classroom_detail_pk_dialog_draw);
            } else {
                ((TextView) findViewById(R.id.message)).setText(Html.fromHtml("很遗憾，在为期" + mDayNum + "天的学习对决中输给了<font color=#F93408>" + mUserName + "</font>，当前PK情况"));
                ((ImageView) findViewById(R.id.tip_iv)).setImageResource(R.mipmap.ic_classroom_detail_pk_dialog_fail);
            }
        }

        ((TextView) findViewById(R.id.pk_tv)).setText(mWinNum + "胜  " + mFailNum + "负  " + mDrawNum + "平");


        findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The confirm button picks its target by day count: day 7 opens the PK history route with
        // queryType 1, and any other day opens the PK route with type 1.
        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDayNum == 7) {
                    ARouter.getInstance().build("/CLASSROOM/PK_HISTORY_ACT_MAP")
                            .withInt("queryType", 1)
                            .navigation();
                } else {
                    ARouter.getInstance().build("/CLASSROOM/PK_ACT_MAP")
                            .withInt("type", 1)
                            .navigation();
                }
                // The dialog is dismissed after navigation is requested, on either route.
                dismiss();
            }
        });
    }

}
