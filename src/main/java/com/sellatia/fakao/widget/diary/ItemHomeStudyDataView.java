/*
 * Builds three equal-width, centred text cells in one row at construction and fills all of them
 * from a single daily target. The constructor calls setData(null), so the cells are never blank.
 * setListener just makes the whole row clickable.
 */
package com.sellatia.fakao.widget.diary;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.fakao.entry.HomeData;

import java.util.Locale;

/**
 * Today's study figures on the home page (time, questions, score rate, each against its target).
 * A tap opens the diary; with no data the figures read 0.
 */
public class ItemHomeStudyDataView extends LinearLayout {
    private final TextView time, topic, rate;

    public ItemHomeStudyDataView(Context context) {
        this(context, null);
    }

    public ItemHomeStudyDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        time = addItem();
        topic = addItem();
        rate = addItem();
        setData(null);
    }

    private TextView addItem() {
        TextView tv = new TextView(getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#333333"));
        // Zero width with weight 1 splits the row into three equal cells whatever the text
        // lengths.
        addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return tv;
    }

    public void setData(HomeData.DayTarget target) {
        if (target == null) {
            // Null becomes a freshly built target, so every cell shows that object's default
            // values instead of failing.
            target = new HomeData.DayTarget();
        }
        time.setText(target.getUseTime() + "/" + target.getTargetUseTime() + "分钟\n学习时长");
        topic.setText(target.getTopicNum() + "/" + target.getTargetTopicNum() + "道\n做题数");
        // Rates are fractions scaled to whole percents by truncation, so 0.856 shows as 85; the
        // doubled percent sign prints a literal percent sign.
        rate.setText(String.format(Locale.CHINA, "%d%%/%d%%\n得分率", (int) (target.getScoreRate() * 100), (int) (target.getTargetScoreRate() * 100)));
    }

    public void setListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }
}
