/*
 * Shows the graded result of a law practice session and lets the user reopen its topics for
 * review. startInstanceActivity packs the session summary, comparison figures, category, a JSON
 * topic array and a type into an Intent. onCreate unpacks them, binds the views and calls
 * initData, which fills in the score and time figures, picks a hint from a rate-by-time table and
 * collects the error topics. The two resolve buttons pass either the whole topic list or the error
 * list as JSON to LawMemoryPracticeActivity. A local broadcast receiver, registered in onCreate
 * and removed in onDestroy, updates the wrong field of matching topics while the screen is open.
 */
package com.sellatia.fakao.activity.study;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.sellatia.Constant;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.ExamDetail;
import com.sellatia.fakao.entry.LawTopicTimeAndRate;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.widget.RoundProgressBar;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 法考练习结果
 *
 */

public class LawPracticeResultActivity extends BaseActivity {
    /**
     * View references, all looked up in onCreate before initData runs, so initData can use them
     * directly.
     */
    TitleView titleView;
    RoundProgressBar progressBar;
    TextView costTime;
    TextView correctRate;
    TextView submitTime;
    TextView myRate;
    TextView avgRate;
    TextView suggestRate;
    TextView myTime;
    TextView avgTime;
    TextView suggestTime;
    View errorResolve;
    View allResolve;
    TextView answered;
    TextView unanswered;
    TextView correct;
    TextView hint1;

    /**
     * Parsed from the array extra and read by initData, the click handler and the receiver, so it
     * must parse to a non-null list.
     */
    List<Topic> topicList;
    /**
     * Holds the same Topic objects as topicList, so changes the receiver makes to topicList also
     * show through this list.
     */
    List<Topic> errorList;
    ExamDetail examDetail;
    Category category;

    /**
     * Supplies the average and maximum correct rates and the average and minimum per-topic times
     * that the user's result is compared against.
     */
    LawTopicTimeAndRate lawTopicTimeAndRate;

    /**
     * onCreate falls back to typeHistory when the caller passes no type extra.
     */
    public static int typeHistory = 2;
    public static int typePractice = 1;

    int type;

    /**
     * onCreate reads category as a Parcelable and the two detail objects as Serializable, and it
     * parses array as a JSON array of Topic, so callers must pass matching kinds.
     */
    public static void startInstanceActivity(Context context, Category category, LawTopicTimeAndRate lawTopicTimeAndRate, ExamDetail examDetail, String array, int type) {
        LogSaveManager.getInstance().record(Log.INFO, "/LawPracticeResultActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, LawPracticeResultActivity.class);
        intent.putExtra("lawTopicTimeAndRate", lawTopicTimeAndRate);
        intent.putExtra("examDetail", examDetail);
        intent.putExtra("array", array);
        intent.putExtra("category", category);
        intent.putExtra("type", type);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/study/LawPracticeResultActivity", "method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/LawPracticeResultActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_law_practice_result);

        topicList = JSON.parseArray(getIntent().getStringExtra("array"), Topic.class);
        examDetail = (ExamDetail) getIntent().getSerializableExtra("examDetail");
        lawTopicTimeAndRate = (LawTopicTimeAndRate) getIntent().getSerializableExtra("lawTopicTimeAndRate");
        category = getIntent().getParcelableExtra("category");
        type = getIntent().getIntExtra("type", typeHistory);
        titleView = findViewById(R.id.title_view);
        progressBar = findViewById(R.id.progress);
        costTime = findViewById(R.id.cost_time);
        correctRate = findViewById(R.id.correct_rate);
        submitTime = findViewById(R.id.submit_time);
        myRate = findViewById(R.id.my_rate);
        avgRate = findViewById(R.id.avg_rate);
        suggestRate = findViewById(R.id.suggest_rate);
        myTime = findViewById(R.id.my_time);
        avgTime = findViewById(R.id.avg_time);
        suggestTime = findViewById(R.id.suggest_time);
        allResolve = findViewById(R.id.all_resolve);
        errorResolve = findViewById(R.id.error_resolve);
        answered = findViewById(R.id.answered);
        unanswered = findViewById(R.id.unanswered);
        correct = findViewById(R.id.correct);
        hint1 = findViewById(R.id.hint1);


        titleView.setTitle("批改结果");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Runs after every extra is read and every view is found, because initData uses both.
        initData();
        IntentFilter intentFilter = new IntentFilter(Constant.ACTION_REFRESH_LAW_ERROR);
        // Registered after initData builds errorList, and removed again in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);

        MonitorTime.end("com/sellatia/fakao/activity/study/LawPracticeResultActivity", "method:onCreate");

    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/LawPracticeResultActivity", "method:onDestroy");
        MonitorTime.start();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/study/LawPracticeResultActivity", "method:onDestroy");
    }

    private void initData() {
        LogSaveManager.getInstance().record(Log.INFO, "/LawPracticeResultActivity", "method:initData");
        MonitorTime.start();
        costTime.setText(String.format("做题时间：%s", DateUtil.sec2String(examDetail.getCostTime())));
        // The correct count is cast to double before dividing, so 7 correct of 10 gives 0.7 rather
        // than 0. A total of 0 yields NaN or Infinity instead of an exception.
        correctRate.setText(DeviceUtil.getPercentString(((double) examDetail.getCorrectTopic()) / examDetail.getTotalTopic(), 0, 0));
        submitTime.setText(String.format("提交时间：%s", DateUtil.getDateString(examDetail.getUpdateTime(), "yyyy.M.d HH:mm:ss")));

        myRate.setText(DeviceUtil.getPercentString(((double) examDetail.getCorrectTopic()) / examDetail.getTotalTopic(), 0, 0));
        avgRate.setText(DeviceUtil.getPercentString(lawTopicTimeAndRate.getAvgRate(), 0,0));
        suggestRate.setText(DeviceUtil.getPercentString(lawTopicTimeAndRate.getMaxRate(),0,0));

        // Integer division gives whole seconds per answered topic, so 125 s over 4 answered gives
        // 31 s. With nothing answered it shows 0秒 and avoids dividing by zero.
        myTime.setText(examDetail.getDoneTopic() > 0 ? DateUtil.sec2String(examDetail.getCostTime() / examDetail.getDoneTopic()) : "0秒");
        avgTime.setText(DateUtil.sec2String(lawTopicTimeAndRate.getAvgTime()));
        suggestTime.setText(DateUtil.sec2String(lawTopicTimeAndRate.getMinTime()));

        answered.setText(String.valueOf(examDetail.getDoneTopic()));
        // Topics not answered are the total minus the answered count.
        unanswered.setText(String.valueOf(examDetail.getTotalTopic() - examDetail.getDoneTopic()));
        correct.setText(String.valueOf(examDetail.getCorrectTopic()));

        double rate = ((double) examDetail.getCorrectTopic()) / examDetail.getTotalTopic();
        // A rate at or above the maximum gives level 2, at or above the average gives 1, and
        // anything lower gives 0. For example, 0.7 with average 0.6 and maximum 0.9 gives 1.
        int rateIdx = rate >= lawTopicTimeAndRate.getMaxRate() ? 2 : (rate >= lawTopicTimeAndRate.getAvgRate() ? 1 : 0);

        // With nothing answered, 99999 stands in for the time, so it lands on level 0 whenever
        // both reference times are below it.
        int myTime = examDetail.getDoneTopic() > 0 ? (examDetail.getCostTime() / examDetail.getDoneTopic()) : 99999;
        // A time at or below the minimum gives level 2, a time above the average gives 0, and
        // anything between gives 1. For example, 31 s with minimum 20 and average 40 gives 1.
        int timeIdx = myTime <= lawTopicTimeAndRate.getMinTime() ? 2 : (myTime > lawTopicTimeAndRate.getAvgTime() ? 0 : 1);

        // Continuing the examples, rate level 1 and time level 1 select the normal-level hint.
        hint1.setText(_hint[rateIdx][timeIdx]);

        // The ring's maximum is the topic total, so it fills by the share of correct topics.
        progressBar.setMax(examDetail.getTotalTopic());
        progressBar.setProgress(examDetail.getCorrectTopic());


        errorList = new ArrayList<>();
        for (Topic topic : topicList) {

            // A topic counts as an error only when isCorrect is 2 and
            // LawMemoryPracticeActivity.isAllAnsweredResolve accepts its user and correct answers.
            if (topic.isCorrect == 2 && LawMemoryPracticeActivity.isAllAnsweredResolve(topic.userAnswer, topic.correctAnswer)) {
                errorList.add(topic);
            }
        }
        // With no error topics the error-review button is hidden, so it cannot open an empty
        // review.
        if (errorList.size() == 0) {
            errorResolve.setVisibility(View.GONE);
        }

        MonitorTime.end("com/sellatia/fakao/activity/study/LawPracticeResultActivity", "method:initData");

    }

    /**
     * Each list is serialized again on every click, so wrong values changed by the receiver are
     * carried into the review screen.
     */
    public void onLawPracticeResultClick(View view) {
        LogSaveManager.getInstance().record(Log.INFO, "/LawPracticeResultActivity", "method:onLawPracticeResultClick");
        MonitorTime.start();
        switch (view.getId()) {
            case R.id.all_resolve:
                LawMemoryPracticeActivity.startInstanceActivity(this, category, JSON.toJSONString(topicList));
                break;
            case R.id.error_resolve:
                LawMemoryPracticeActivity.startInstanceActivity(this, category, JSON.toJSONString(errorList));
                break;
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/LawPracticeResultActivity", "method:onLawPracticeResultClick");
    }

    // Indexed by [correct-rate level][answer-time level], each 0 (worst) to 2 (best)
    String[][] _hint = new String[][]{
            {
                    "正确率和答题时间均低于平均水平，认真记忆，熟悉知识点和内容，是现在的当务之急",
                    "正确率太低了，还需要继续加油哦！",
                    "做题质量和做题速度同样重要，下一步是怎么确保问题正确性。"
            },
            {
                    "做题时间太长啦！需要加快速度！",
                    "您目前处于正常水平，再努力一下，前进一步就可超越一个大部队！",
                    "本次成绩不错哦！继续保持！"
            },
            {
                    "做题时间太长啦！需要加快速度！",
                    "本次成绩不错哦！继续保持！",
                    "做题正确率和速度都已经超越了95%的学员，真棒！"
            }
    };

    /**
     * Copies the broadcast's wrong value onto every topic whose id matches. Missing extras default
     * to 0, and a broadcast with an unknown id changes nothing.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits delivery to this action, and the equals check ignores any
            // other intent.
            if (Constant.ACTION_REFRESH_LAW_ERROR.equals(intent.getAction())) {
                int id = intent.getIntExtra("id", 0);
                int wrong = intent.getIntExtra("wrong", 0);
                for (Topic topic : topicList) {
                    if (topic.getId() == id) {
                        topic.wrong = wrong;
                    }
                }

            }
        }
    };


}
