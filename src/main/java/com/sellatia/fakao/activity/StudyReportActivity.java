package com.sellatia.fakao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.fakao.entry.StudyReport;

import java.util.Locale;

/**
 * A study plan's report: days studied, study time, questions done and the rank it beats.
 */
public class StudyReportActivity extends BaseActivity {

    public static void startInstanceActivity(Context context, StudyReport studyReport) {
        Intent intent = new Intent(context, StudyReportActivity.class);
        intent.putExtra("data", studyReport);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StudyReport report = (StudyReport) getIntent().getSerializableExtra("data");
        LinearLayout content = setTitledContent("学习报告");
        if (report == null) {
            return;
        }
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        TextView text = new TextView(this);
        text.setPadding(pad, pad, pad, pad);
        text.setTextSize(16);
        text.setLineSpacing(0, 1.6f);
        text.setText(String.format(Locale.CHINA, "坚持学习%d天\n学习时长%d分钟\n做题%d道\n超过了%.0f%%的同学",
                report.getDayCount(), report.getUseTime(), report.getTopicNums(), report.getRankPercent() * 100));
        content.addView(text);
    }
}
