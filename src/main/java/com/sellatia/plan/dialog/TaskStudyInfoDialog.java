/*
 * Presents a summary of a study period from a TaskRangeInfo: use time, topic count, the latest
 * study moment and the number of study days. The latest moment is split into a month-day line and
 * an hour-minute line, and the day count appears in a highlighted sentence. Two buttons both
 * dismiss the dialog and then report which one was pressed to an optional OnBtnClickListener, 0
 * for close and 1 for a new task. The listener can come from the constructor or from
 * setOnClickListener, because each click reads the field at that moment.
 */
package com.sellatia.plan.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.sellatia.merge.R;
import com.sellatia.plan.http.task.TaskRangeInfo;
import com.sellatia.utils.TextViewUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TaskStudyInfoDialog extends Dialog {
    Activity context;

    TaskRangeInfo taskRangeInfo;

    TextView dayCountTv;
    TextView useTimeTv;
    TextView topicCountTv;
    TextView latestStudyDateTv;
    TextView latestStudyTimeTv;

    TaskStudyInfoDialog.OnBtnClickListener onClickListener;

    public TaskStudyInfoDialog(Activity context, TaskRangeInfo taskRangeInfo, TaskStudyInfoDialog.OnBtnClickListener
            onClickListener) {
        super(context, R.style.CustomDialog);
        this.context = context;
        this.taskRangeInfo = taskRangeInfo;
        this.onClickListener = onClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.sellatia.plan.R.layout.dialog_task_study_info);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = (int) (ScreenUtils.getScreenWidth() * 0.75);
        getWindow().setAttributes(params);

        // With no info object the method returns before any view is looked up. The texts then keep
        // their layout values and neither button gets a click handler.
        if (taskRangeInfo == null) {
            return;
        }

        dayCountTv = findViewById(com.sellatia.plan.R.id.day_count_tv);
        useTimeTv = findViewById(com.sellatia.plan.R.id.use_time_tv);
        topicCountTv = findViewById(com.sellatia.plan.R.id.topic_count_tv);
        latestStudyDateTv = findViewById(com.sellatia.plan.R.id.latest_study_date_tv);
        latestStudyTimeTv = findViewById(com.sellatia.plan.R.id.latest_study_time_tv);

        // String concatenation turns whatever the getters return into text before it reaches
        // setText.
        useTimeTv.setText(taskRangeInfo.getUseTime() + "");
        topicCountTv.setText(taskRangeInfo.getTopicNum() + "");
        // A missing or zero last time is replaced by the current time and written back into the
        // caller's TaskRangeInfo. Both the date and the time lines then show the present moment
        // instead of the epoch start.
        if(taskRangeInfo.getLastTime()==null||taskRangeInfo.getLastTime()==0){
            taskRangeInfo.setLastTime(System.currentTimeMillis());
        }
        // getLastTime is unboxed into the long parameter here, and the check above guarantees it
        // is not null.
        latestStudyDateTv.setText(String.format("最晚的一次，你在%s学到了", getMD(taskRangeInfo.getLastTime())));
        latestStudyTimeTv.setText(getHM(taskRangeInfo.getLastTime()));
        // The day count with its unit is built once into the sentence and once more as the text
        // passed with red18 to setSpanColorStr. For example, 7 study days pass "7天" both times.
        String str = String.format("在最近%s里，你使用觉晓学习了：", taskRangeInfo.getStudyDay() + "天");
        dayCountTv.setText(TextViewUtil.setSpanColorStr(str, taskRangeInfo.getStudyDay() + "天", context.getResources()
                .getColor(com.sellatia.plan.R.color.red18)));

        // dismiss runs before the callback, so the listener always acts on an already closed
        // dialog.
        findViewById(com.sellatia.plan.R.id.close_tv).setOnClickListener((v) -> {
            dismiss();
            if (onClickListener != null) {
                onClickListener.onClick(0);
            }
        });
        findViewById(com.sellatia.plan.R.id.get_new_task_tv).setOnClickListener((v) -> {
            dismiss();
            if (onClickListener != null) {
                onClickListener.onClick(1);
            }
        });
    }

    private String getHM(long time) {
        // Calendar.getInstance uses the device's default time zone, so the same millis can print a
        // different hour in another zone.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        //一定要用HH，不然分不清24小时制和12小时制
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(calendar.getTime());
    }

    private String getMD(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Single-digit months and days are padded with a leading zero by MM and dd.
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日");
        return format.format(calendar.getTime());
    }

    public void setOnClickListener(TaskStudyInfoDialog.OnBtnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    //0代表关闭按钮，1代表获取新任务按钮
    public interface OnBtnClickListener {
        void onClick(int pos);
    }
}
