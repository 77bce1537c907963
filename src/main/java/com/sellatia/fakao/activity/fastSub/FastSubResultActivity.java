/*
 * Shows the graded result of a fast subjective-question session. onCreate reads the Subjective
 * from the launching Intent under "fastSubjective" and adds one FastSubResultView per question.
 * refreshView then sums the per-question scores and goals and fills in the submit date and the
 * "costTime" extra. A scroll listener fades the title bar from blue to white and swaps its text,
 * icon and status-bar style. The check button opens FastSubResolveActivity with the same
 * Subjective, whose note, questions and collection status onActivityResult copies back from the
 * result.
 */
package com.sellatia.fakao.activity.fastSub;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.widget.FastSubResultView;
import com.sellatia.fakao.widget.HoveringScrollview;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.utils.DateUtil;

public class FastSubResultActivity extends BaseActivity {
    ViewGroup contentView;
    TextView myScore;
    TextView totalScore;
    TextView time;
    TextView date;
    TitleView titleView;
    HoveringScrollview scrollview;
    View check;

    /**
     * Session being shown: set from the Intent in onCreate and changed in place by
     * onActivityResult; if it is null, the activity finishes without binding listeners.
     */
    Subjective subjective;

    /**
     * Kept as a field so each scroll callback reuses one evaluator to blend the title bar colour.
     */
    ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    private void refreshView() {
        LogSaveManager.getInstance().record(4,"/FastSubResultActivity", "method:refreshView");
        MonitorTime.start();
        // With a null or empty question list the score labels keep their layout text.
        if (subjective.getQuestions() != null && subjective.getQuestions().size() > 0) {
            double score = 0;
            int goal = 0;
            // Example: goals 10 and 15 with scores 6.5 and 12 give goal 25 and score 18.5.
            for (Subjective.QuestionsBean questionsBean : subjective.getQuestions()) {
                goal += questionsBean.getGoal();
                score += questionsBean.getScore();
            }
            myScore.setText(DeviceUtil.getFloatString(score, 1, 0));
            // The leading "/" makes the total read as a denominator after the score label.
            totalScore.setText(String.format("/%s", DeviceUtil.getFloatString(goal, 1, 0)));
        }
        // The pattern gives year.month.day hour:minute, with month and day not zero-padded.
        date.setText(String.format("交卷时间：%s", DateUtil.getDateString(subjective.getUpdateTime(), "yyyy.M.d HH:mm")));

        // Read straight from the Intent and shown as a bare integer; it falls back to 0 when the
        // extra is absent.
        time.setText(String.valueOf(getIntent().getIntExtra("costTime", 0)));
        MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubResultActivity", "method:refreshView");
    }

    /**
     * The extra keys here must match the ones onCreate and refreshView read back; onCreate
     * restores the Subjective with getSerializableExtra.
     */
    public static void startInstanceActivity(Context context, Subjective subjective, int time) {
        LogSaveManager.getInstance().record(4,"/FastSubResultActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, FastSubResultActivity.class);
        intent.putExtra("fastSubjective", subjective);
        intent.putExtra("costTime", time);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubResultActivity", "method:startInstanceActivity");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4,"/FastSubResultActivity", "method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1033 is applied; other results are ignored.
        if (resultCode == RESULT_OK && requestCode == 1033) {
            Subjective sub = (Subjective) data.getSerializableExtra("subjective");
            // Fields are copied onto the existing object, so later check clicks pass the updated
            // note, questions and collection status.
            if (sub != null && subjective != null) {
                subjective.setNote(sub.getNote());//更新笔记
                subjective.setQuestions(sub.getQuestions());
                subjective.setCollectionStatus(sub.getCollectionStatus());
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubResultActivity", "method:onActivityResult");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/FastSubResultActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fast_sub_result);
        subjective = (Subjective) getIntent().getSerializableExtra("fastSubjective");
        contentView = findViewById(R.id.content_layout);
        myScore = findViewById(R.id.my_score);
        totalScore = findViewById(R.id.total_score);
        time = findViewById(R.id.time);
        date = findViewById(R.id.date);
        titleView = findViewById(R.id.title_view);
        scrollview = findViewById(R.id.scroll);
        check = findViewById(R.id.check);

        titleView.setTitle("批改结果");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // From API 23 the title is pushed down by the status-bar height, so it sits below the
        // status bar drawn over the content.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            titleView.setPadding(0, DeviceUtil.getStatusHeight(FastSubResultActivity.this), 0, 0);
        }
        // Without the extra, a toast asks the user to retry later and the activity closes; no
        // views are filled in and no listeners are set.
        if (subjective == null) {
            MyApplication.getMyApplication().toast("获取数据异常，请稍后重试", Toast.LENGTH_LONG);
            finish();
        } else {
            if (subjective.getQuestions() != null) {
                // Each question view gets its index along with its question data.
                for (int i = 0; i < subjective.getQuestions().size(); i++) {
                    FastSubResultView resultView = new FastSubResultView(FastSubResultActivity.this);
                    resultView.setData(subjective.getQuestions().get(i), i);
                    contentView.addView(resultView);
                }
            }
            scrollview.setOnScrollListener(new HoveringScrollview.OnCustomserScrollListener() {
                @Override
                public void onMyScroll(int y) {
                    // Example: if 60dp is 180px, y=90 gives fraction 0.5, halfway between blue2f5
                    // and white; from y=181 on, the bar is solid white.
                    int height = DeviceUtil.dp2px(FastSubResultActivity.this, 60);
                    if (y <= height) {
                        int fraction = (Integer) argbEvaluator.evaluate((float) y / height, getResources().getColor(R.color.blue2f5), 0xffffffff);//blue2f5 ffffff
                        titleView.setBackgroundColor(fraction);
                    } else {
                        titleView.setBackgroundColor(0xffffffff);//ffffff
                    }
                    // The text style flips at half the fade distance: up to 90px the text and icon
                    // are white with a fully transparent status bar, and from 91px they are dark.
                    if (y <= (height / 2)) {
                        titleView.title.setTextColor(0xffffffff);//ffffff
                        titleView.back.setImageResource(R.drawable.ic_back_white);
                        setStatusBarFullTransparent(true);
                    } else {
                        titleView.title.setTextColor(getResources().getColor(R.color.text_dark));
                        titleView.back.setImageResource(R.drawable.ic_back_day);
                        setStatusBarFullTransparent(false);
                    }
                }
            });
            // Sets the y=0 styling up front, because the listener runs only once scrolling starts.
            titleView.title.setTextColor(0xffffffff);//ffffff
            titleView.back.setImageResource(R.drawable.ic_back_white);

            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FastSubResolveActivity.startInstanceActivity(FastSubResultActivity.this, subjective);
                }
            });
            setStatusBarFullTransparent(true);
            // Called last, after every view is found and the Subjective is known to be non-null.
            refreshView();
        }
        MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubResultActivity", "method:onCreate");
    }
}
