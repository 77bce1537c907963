/*
 * Shows one reminder banner at the top of a group chat: a check-in or homework reminder, a
 * daily-question item, or a group-file notice. The layout is inflated lazily by the first setData
 * call, which also stores the item and a type code and makes the view visible. getOrder turns that
 * type code into a sort rank, so several banners can be put in a fixed sequence, and the getters
 * hand the stored item back to whoever handles a tap.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.DailyQuestion;
import com.sellatia.fakao.entry.DakaAndHomework;
import com.sellatia.fakao.entry.GroupStatus;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.util.DateUtil;

import java.util.Date;

public class TopActionView extends FrameLayout {
    public TopActionView(@NonNull Context context) {
        super(context);
    }

    public TopActionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TopActionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TopActionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    ImageView img;
    TextView hint1;
    TextView hint2;
    TextView circle;
    DakaAndHomework data;
    View bg;
    int type;
    DailyQuestion dailyQuestion;
    GroupStatus.ResultStatusBean.FileStatusBean fileStatusBean;

    /**
     * Called by setData when img is still null, so the layout is added only once through the
     * setters. Calling it directly again would add a second copy.
     */
    public void initView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.item_top_action_layout, this, false);
        addView(v);
        img = v.findViewById(R.id.img);
        hint1 = v.findViewById(R.id.hint1);
        hint2 = v.findViewById(R.id.hint2);
        circle = v.findViewById(R.id.hint_circle);
        // Looked up on this view after addView, so it finds the background layer inside the
        // inflated layout.
        bg = findViewById(R.id.action_layout);
    }

    public void setData(DakaAndHomework data, int type) {
        if (img == null) {
            initView();
        }
        this.data = data;
        this.type = type;

        // Type 1 is the check-in reminder. Its deadline is getEndDate() passed to new Date, which
        // reads it as epoch milliseconds, and it is formatted by DateUtil.getDayHHmm. Types other
        // than 1 and 2 only store data and type and make the view visible, keeping whatever texts
        // it already shows.
        if (type == 1) {
            bg.setBackgroundResource(R.drawable.shape_round_yellowde);
            img.setImageResource(R.drawable.daka_alert_ic);
            circle.setBackgroundResource(R.drawable.daka_alert_circle);
            hint1.setText("群打卡提醒");
            hint2.setText(String.format("请于%s之前进行打卡", DateUtil.getDayHHmm(new Date(data.getEndDate()))));
            MyLog.d("dev", "time=" + data.getEndDate() + "  " + DateUtil.getDayHHmm(new Date(data.getEndDate())));
            circle.setText("打卡");
        } else if (type == 2) {
            bg.setBackgroundResource(R.drawable.shape_round_bluecfb);
            img.setImageResource(R.drawable.homework_hint_ic);
            circle.setBackgroundResource(R.drawable.homework_circle);
            hint1.setText("群作业提醒");
            hint2.setText(data.getTitle());
            circle.setText("查看");
        }
        setVisibility(VISIBLE);
    }

    /**
     * Type 4 labels the banner as the question; any other type labels it as the answer. Only
     * dailyQuestion is stored here, so getData keeps returning the earlier check-in item, if any.
     */
    public void setData(DailyQuestion data, int type) {
        if (img == null) {
            initView();
        }
        this.type = type;
        dailyQuestion = data;
        bg.setBackgroundResource(R.drawable.shape_round_blue9fb);
        img.setImageResource(R.drawable.daily_question_ic);
        circle.setBackgroundResource(R.drawable.daily_question_circle);
        hint1.setText(String.format("每日一题·%s", type == 4 ? "题目" : "答案"));
        hint2.setText(data.getTitle());
        circle.setText("查看");
        setVisibility(VISIBLE);
    }


    /**
     * The file item is kept only in fileStatusBean, which has no getter here; callers identify
     * this banner by getType.
     */
    public void setData(GroupStatus.ResultStatusBean.FileStatusBean data, int type) {
        if (img == null) {
            initView();
        }
        this.type = type;
        fileStatusBean = data;
        bg.setBackgroundResource(R.drawable.shape_round_greene7);
        img.setImageResource(R.drawable.file_ic);
        circle.setBackgroundResource(R.drawable.file_circle);
        hint1.setText("群文件提醒");
        hint2.setText(data.getFileName());
        circle.setText("查看");
        setVisibility(VISIBLE);
    }

    /**
     * 返回按类型决定的显示顺序，未知类型排在最后
     *
     * @return 显示顺序
     */
    public Integer getOrder() {
        // Ranks are check-in 1, daily-question type 4 at 2, type 5 at 3, homework 4 and type 6 at
        // 5. Any other type, including the default 0 before setData, gets 999.
        Integer order;
        switch (type) {
            case 1:
                order = 1;
                break;
            case 2:
                order = 4;
                break;
            case 4:
                order = 2;
                break;
            case 5:
                order = 3;
                break;
            case 6:
                order = 5;
                break;
            default:
                order = 999;
                break;
        }
        return order;
    }

    public DakaAndHomework getData() {
        return data;
    }

    public DailyQuestion getDaily() {
        return dailyQuestion;
    }

    public int getType() {
        return type;
    }

}
