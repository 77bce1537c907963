/*
 * Shows a study-goal summary inside a RelativeLayout. It covers days kept up, study minutes,
 * questions done and accuracy, each with a value, a "/total" label, a tip icon and a progress
 * ring, plus a row for recite time and recite questions. Every update method stores its values in
 * fields first and writes to a child view only when that view is bound, so callers can push data
 * before inflation. onFinishInflate then binds the children and replays the stored values. A click
 * anywhere on the view opens a study-data screen carrying the current law type.
 */
package com.sellatia.main.kaoyanmain;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.main.R;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.widget.RoundProgressBar;

public class TargetView extends RelativeLayout {
    
    private TextView mDaysTv;
    private TextView mTimeTv;
    private TextView mTopicTv;
    private TextView mRateTv;
    private ImageView mTimeIv;
    private ImageView mTopicIv;
    private ImageView mRateIv;
    private RoundProgressBar mTimeProgress;
    private RoundProgressBar mTopicProgress;
    private RoundProgressBar mRateProgress;
    private TextView mTimeUnitTv;
    private TextView mTopicUnitTv;
    private TextView mRateUnitTv;

    private View mFaShuoLineView;
    private LinearLayout mFaShuoDataLayout;
    private TextView mFaShuoReciteTimeTv;
    private TextView mFaShuoReciteTimeUnitTv;
    private TextView mFaShuoReciteTopicTv;
    private TextView mFaShuoReciteTopicUnitTv;

    /**
     * The recite values are held as display strings and default to "0", so an unfilled row reads
     * "0/0".
     */
    private String mReciteTime = "0";
    private String mReciteTimeUnit = "0";
    private String mReciteTopic = "0";
    private String mReciteTopicUnit = "0";

    /**
     * These cached display values let data set before inflation, or by reset, survive until the
     * views are bound; refresh() redraws from them.
     */
    private int mDays = 0; // 坚持的天数
    private String mTime = "0"; // 学习时长
    private String mTopic = "0"; // 做题数
    private String mRate = "0"; // 正确率
    private String mTimeUnit = "0"; // 时间总数
    private String mTopicUnit = "0"; // 做题总数
    private String mRateUnit = "0"; // 正确率
    private int mTimePro = 0; // 时间进度
    private int mTopicPro = 0; // 做题进度
    private int mRatePro = 0; // 正确率进度
    private Typeface mTypeface;
    /**
     * Sent as the "lawType" extra on click; it stays 0 until setLawType is called.
     */
    private int mLawType = 0;

    public TargetView(Context context) {
        this(context, null);
    }
    
    public TargetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public TargetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Loads the bold digit font once per instance; onFinishInflate applies it to the numeric
        // text views.
        mTypeface = Typeface.createFromAsset(getContext().getAssets(), "font/DINAlternate-Bold.ttf");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mLawType is read when the click happens, not when the listener is built, so a
                // later setLawType still takes effect.
                ARouter.getInstance().build("/REPORT/FASHUO_STUDY_DATA_ACT_MAP")
                        .withInt("lawType", mLawType)
                        .navigation();
            }
        });
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each block binds a group only while one of its views is still null, then replays the
        // cached values. This way, data pushed through the update methods before inflation appears
        // once the children exist.
        if (mDaysTv == null) {
            mDaysTv = findViewById(R.id.target_days_tv);
            updateDays(mDays);
        }
        
        if (mTimeTv == null || mTimeIv == null || mTimeUnitTv == null) {
            mTimeIv = findViewById(R.id.time_iv);
            mTimeTv = findViewById(R.id.time_tv);
            mTimeUnitTv = findViewById(R.id.time_unit_tv);
            mTimeTv.setTypeface(mTypeface);
            updateTimeMinute(mTime, mTimeUnit);
        }
        
        if (mTopicTv == null || mTopicIv == null || mTopicUnitTv == null) {
            mTopicTv = findViewById(R.id.topic_tv);
            mTopicIv = findViewById(R.id.topic_iv);
            mTopicUnitTv = findViewById(R.id.topic_unit_tv);
            mTopicTv.setTypeface(mTypeface);
            updateTopicNum(mTopic, mTopicUnit);
        }
        
        if (mRateTv == null || mRateIv == null || mRateUnitTv == null) {
            mRateTv = findViewById(R.id.rate_tv);
            mRateIv = findViewById(R.id.rate_iv);
            mRateUnitTv = findViewById(R.id.rate_unit_tv);
            mRateTv.setTypeface(mTypeface);
            updateRatePercent(mRate, mRateUnit);
        }
        
        if (mTimeProgress == null) {
            mTimeProgress = findViewById(R.id.time_progress);
            // The rings are scaled 0 to 100, so the progress updaters take percentages; for
            // example, 45 fills a ring a little under half.
            mTimeProgress.setMax(100);
            updateTimeProgress(mTimePro);
        }
        
        if (mTopicProgress == null) {
            mTopicProgress = findViewById(R.id.topic_progress);
            mTopicProgress.setMax(100);
            updateTopicProgress(mTopicPro);
        }
        
        if (mRateProgress == null) {
            mRateProgress = findViewById(R.id.rate_progress);
            mRateProgress.setMax(100);
            updateRateProgress(mRatePro);
        }

        // These two views are only bound here, not filled; their visibility is set at the end of
        // this method.
        if (mFaShuoLineView == null || mFaShuoDataLayout == null) {
            mFaShuoLineView = findViewById(R.id.fashuo_target_line_view);
            mFaShuoDataLayout = findViewById(R.id.fashuo_target_data_layout);
        }

        if (mFaShuoReciteTimeTv == null || mFaShuoReciteTimeUnitTv == null) {
            mFaShuoReciteTimeTv = findViewById(R.id.fashuo_target_recite_time_tv);
            mFaShuoReciteTimeUnitTv = findViewById(R.id.fashuo_target_recite_time_unit_tv);
            mFaShuoReciteTimeTv.setTypeface(mTypeface);
            mFaShuoReciteTimeUnitTv.setTypeface(mTypeface);
            updateReciteTime(mReciteTime, mReciteTimeUnit);
        }

        if (mFaShuoReciteTopicTv == null || mFaShuoReciteTopicUnitTv == null) {
            mFaShuoReciteTopicTv = findViewById(R.id.fashuo_target_recite_topic_tv);
            mFaShuoReciteTopicUnitTv = findViewById(R.id.fashuo_target_recite_topic_unit_tv);
            mFaShuoReciteTopicTv.setTypeface(mTypeface);
            mFaShuoReciteTopicUnitTv.setTypeface(mTypeface);
            updateReciteTopic(mReciteTopic, mReciteTopicUnit);
        }

        // 应用类型为1时隐藏背诵数据
        if (AppRouterService.getCurAppType() == 1) {
            mFaShuoLineView.setVisibility(View.GONE);
            mFaShuoDataLayout.setVisibility(View.GONE);
        } else {
            // Every app type other than 1 shows the separator line and the recite row.
            mFaShuoLineView.setVisibility(View.VISIBLE);
            mFaShuoDataLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setLawType(int lawType) {
        mLawType = lawType;
    }

    /**
     * Returns the cached values to their defaults of "0" and 0, then pushes them to the bound
     * views through refresh().
     */
    public void reset() {
        mDays = 0;
        mTime = "0";
        mTopic = "0";
        mRate = "0";
        mTimeUnit = "0";
        mTopicUnit = "0";
        mRateUnit = "0";
        mTimePro = 0;
        mTopicPro = 0;
        mRatePro = 0;
        mReciteTime = "0";
        mReciteTimeUnit = "0";
        mReciteTopic = "0";
        mReciteTopicUnit = "0";
        refresh();
    }
    
    /**
     * Replays the cached values through the updaters. Each updater stores its arguments again
     * before drawing, so calling this twice gives the same result.
     */
    public void refresh() {
        updateTimeMinute(mTime, mTimeUnit);
        updateTopicNum(mTopic, mTopicUnit);
        updateRatePercent(mRate, mRateUnit);
        updateTimeProgress(mTimePro);
        updateTopicProgress(mTopicPro);
        updateRateProgress(mRatePro);
        updateReciteTime(mReciteTime, mReciteTimeUnit);
        updateReciteTopic(mReciteTopic, mReciteTopicUnit);
    }

    public void updateDays(int days) {
        mDays = days;
        if (mDaysTv != null) {
            // A count of zero or less shows the not-started text; a count of 5 shows the streak
            // text with 5 in it.
            if (mDays <= 0) {
                mDaysTv.setText("尚未开始学习");
            } else {
                mDaysTv.setText("已坚持学习" + days + "天");
            }
        }
    }
    
    /**
     * 更新学习时间
     * @param time 已学习
     * @param timeUnit 总数
     */
    public void updateTimeMinute(String time, String timeUnit) {
        // The values are stored before the null checks so that onFinishInflate or refresh can
        // redraw them later.
        mTime = time;
        mTimeUnit = timeUnit;
        if (mTimeTv != null) {
            mTimeTv.setText(time);
        }
        
        if (mTimeUnitTv != null) {
            // For example, time "30" with timeUnit "60" shows "30" beside "/60分钟".
            mTimeUnitTv.setText("/" + timeUnit + "分钟");
        }

        // The icon is grayed only when time is exactly "0", null or empty; any other string,
        // including "0.0", gets the coloured icon.
        if ("0".equals(time) || TextUtils.isEmpty(time)) {
            mTimeIv.setImageResource(R.mipmap.ic_main_time_tip_gray);
        } else {
            mTimeIv.setImageResource(R.mipmap.ic_main_time_tip);
        }
    }
    
    /**
     * 更新做题数量
     * @param topic 已做题
     * @param topicUnit 总数
     */
    public void updateTopicNum(String topic, String topicUnit) {
        mTopic = topic;
        mTopicUnit = topicUnit;
        if (mTopicTv != null) {
            mTopicTv.setText(topic);
        }
        if (mTopicUnitTv != null) {
            // The total gets a slash and a question suffix, so topicUnit "50" shows "/50道题".
            mTopicUnitTv.setText("/" + topicUnit + "道题");
        }

        // Uses the same gray rule as study time, keyed on the topic string.
        if ("0".equals(topic) || TextUtils.isEmpty(topic)) {
            mTopicIv.setImageResource(R.mipmap.ic_main_topic_tip_gray);
        } else {
            mTopicIv.setImageResource(R.mipmap.ic_main_topic_tip);
        }
    }
    
    /**
     * 更新正确率
     * @param rate 正确率
     * @param rateUnit 单位
     */
    public void updateRatePercent(String rate, String rateUnit) {
        mRate = rate;
        mRateUnit = rateUnit;
        if (mRateTv != null) {
            mRateTv.setText(rate);
        }
        
        if (mRateUnitTv != null) {
            mRateUnitTv.setText("/" + rateUnit + "%");
        }

        // Also matches "0%", so a zero rate given with a percent sign still grays the icon; "0.0%"
        // does not match.
        if ("0".equals(rate) || "0%".equals(rate) || TextUtils.isEmpty(rate)) {
            mRateIv.setImageResource(R.mipmap.ic_main_rate_tip_gray);
        } else {
            mRateIv.setImageResource(R.mipmap.ic_main_rate_tip);
        }
    }
    
    /**
     * 更新学习时间进度
     * @param pro 进度值
     */
    public void updateTimeProgress(int pro) {
        // The value is cached even when the ring is not bound yet; onFinishInflate applies it
        // after setting the max to 100.
        mTimePro = pro;
        if (mTimeProgress != null) {
            mTimeProgress.setProgress(pro);
        }
    }
    
    /**
     * 更新做题数量进度
     * @param pro 进度值
     */
    public void updateTopicProgress(int pro) {
        mTopicPro = pro;
        if (mTopicProgress != null) {
            mTopicProgress.setProgress(pro);
        }
    }
    
    /**
     * 更新正确率进度
     * @param pro 进度值
     */
    public void updateRateProgress(int pro) {
        mRatePro = pro;
        if (mRateProgress != null) {
            mRateProgress.setProgress(pro);
        }
    }

    /**
     * 更新背诵时间
     * @param reciteTime
     */
    public void updateReciteTime(String reciteTime, String totalReciteTime) {
        mReciteTime = reciteTime;
        mReciteTimeUnit = totalReciteTime;
        // Both recite-time views are bound together in onFinishInflate, so they are checked
        // together. This row has no icon, so there is no gray rule.
        if (mFaShuoReciteTimeTv != null && mFaShuoReciteTimeUnitTv != null) {
            mFaShuoReciteTimeTv.setText(reciteTime);
            mFaShuoReciteTimeUnitTv.setText("/" + totalReciteTime + "分钟");
        }
    }

    /**
     * 更新背诵题目数量
     * @param reciteTopic
     */
    public void updateReciteTopic(String reciteTopic, String totalReciteTopic) {
        mReciteTopic = reciteTopic;
        mReciteTopicUnit = totalReciteTopic;
        if (mFaShuoReciteTopicTv != null && mFaShuoReciteTopicUnitTv != null) {
            mFaShuoReciteTopicTv.setText(reciteTopic);
            // The recite question total uses the shorter suffix, so totalReciteTopic "20" shows
            // "/20道".
            mFaShuoReciteTopicUnitTv.setText("/" + totalReciteTopic + "道");
        }
    }
}
