/*
 * Shows the study report for one round ("turn") of a recitation course and fills a scrolling
 * screen with the figures the server returns. A caller opens it through startInstanceActivity,
 * which passes reciteId and turn as extras. onCreate binds every view, makes the title bar fade in
 * as the page scrolls, then calls reciteReport. That method posts a JSON request, and on a zero
 * response code it parses the data into reportBean, renders it with initData and only then calls
 * readReport. reportBean, turn and reciteId are the shared state that initData and both request
 * methods read.
 */
package com.sellatia.fakao.activity.recite;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.adapter.StateViewPagerAdapter;
import com.sellatia.fakao.entry.ReciteReportBean;
import com.sellatia.fakao.fragment.recite.ReciteReportColumnFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.chart.PieChartView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.utils.TextViewUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReciteReportActivity extends BaseActivity {

    /**
     * Course id from the launching intent; it goes into both requests, as recitationCourseId in
     * the JSON body and as the first argument of readReport.
     */
    String reciteId = "";
    /**
     * Round number from the intent, defaulting to 1 when the extra is absent; initData branches on
     * 1, 5 and every other value, and the switch there only has text for 1 to 5.
     */
    int turn = 0;

    /**
     * Each request method cancels the call held in its own field before issuing a new one, so at
     * most one call per field is in flight.
     */
    private Call<BaseResponse> reciteReport;
    private Call<BaseResponse> readReport;

    View backIv;
    TextView turnTv;
    TextView titleTv;
    TextView congratulationTv;
    TextView starDateTv;

    TextView studyDaysTv;
    TextView studyDaysUnitTv;

    TextView totalTopicTitleTv;
    TextView studyTimesTv;
    TextView totalTopicCountTv;
    TextView totalTopicUnitTv;

    LinearLayout totalRatioLayout;
    TextView totalStudyRatio;
    CardView totalGraspRatioCv;
    TextView totalGraspRatio;

    TextView weakCategoryTv;
    TextView turnSummaryTv;

    LinearLayout studyProgressLayout;
    TextView moreDayTv;
    TextView moreDayTimeTv;
    ProgressBar moreDayProgress;
    TextView lessDayTv;
    TextView lessDayTimeTv;
    ProgressBar lessDayProgress;

    TextView fiveGraspProgress;
    TextView fiveGraspProgress1;
    TextView fiveGraspProgress2;
    TextView fiveGraspPercent;
    TextView fiveGraspPercent1;
    TextView fiveGraspPercent2;
    LinearLayout fiveStudyLayout;
    TextView fiveStudyDataTv;
    LinearLayout categorySummaryLayout;


    LinearLayout pieLayout;
    PieChartView pieChartView;
    LinearLayout legendLayout;

    LinearLayout columnLayout;
    SlidingTabLayout columnTabLayout;
    ViewPager columnPager;
    NestedScrollView scrollView;
    View titleLayout;

    /**
     * Filled only by a successful reciteReport response; initData reads it without null checks, so
     * it must run after this is set.
     */
    ReciteReportBean reportBean;


    /**
     * 跳转接口
     */
    public static void startInstanceActivity(Context context, String reciteId, int turn) {
        // Every method here records its entry with LogSaveManager and brackets its work between
        // MonitorTime.start and MonitorTime.end.
        LogSaveManager.getInstance().record(4, "/ReciteReportActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, ReciteReportActivity.class);
        // The extra keys "reciteId" and "turn" must match the ones onCreate reads back.
        intent.putExtra("reciteId", reciteId);
        intent.putExtra("turn", turn);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteReportActivity", "method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/ReciteReportActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite_report);
        Intent intent = getIntent();
        reciteId = intent.getStringExtra("reciteId");
        // Without the extra this yields 1, so the first-round layout is used rather than the
        // field's initial 0.
        turn = intent.getIntExtra("turn", 1);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setStatusBarFullTransparent comes from BaseActivity and is applied only on API 23
            // (M) and above.
            setStatusBarFullTransparent(false);
        }

        backIv = findViewById(R.id.back_iv);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        turnTv = findViewById(R.id.turn_tv);
        titleTv = findViewById(R.id.title_tv);
        congratulationTv = findViewById(R.id.congratulation_tv);
        starDateTv = findViewById(R.id.star_date_tv);

        studyDaysTv = findViewById(R.id.study_days_tv);
        studyDaysUnitTv = findViewById(R.id.study_days_unit_tv);
        totalTopicTitleTv = findViewById(R.id.total_topic_title_tv);
        studyTimesTv = findViewById(R.id.study_times_tv);
        totalTopicCountTv = findViewById(R.id.total_topic_count_tv);
        totalTopicUnitTv = findViewById(R.id.total_topic_unit_tv);
        totalRatioLayout = findViewById(R.id.total_ratio_layout);
        totalStudyRatio = findViewById(R.id.total_study_ratio_tv);
        totalGraspRatio = findViewById(R.id.total_grasp_ratio_tv);
        totalGraspRatioCv = findViewById(R.id.total_grasp_ratio_cv);
        weakCategoryTv = findViewById(R.id.weak_category_tv);
        turnSummaryTv = findViewById(R.id.turn_summary_tv);

        studyProgressLayout = findViewById(R.id.study_progress_layout);
        moreDayTv = findViewById(R.id.learn_more_day_tv);
        moreDayTimeTv = findViewById(R.id.learn_more_day_times_tv);
        moreDayProgress = findViewById(R.id.learn_more_day_progress);
        lessDayTv = findViewById(R.id.learn_less_day_tv);
        lessDayTimeTv = findViewById(R.id.learn_less_day_times_tv);
        lessDayProgress = findViewById(R.id.learn_less_day_progress);

        fiveGraspProgress = findViewById(R.id.progress);
        fiveGraspProgress1 = findViewById(R.id.progress_1);
        fiveGraspProgress2 = findViewById(R.id.progress_2);
        fiveGraspPercent = findViewById(R.id.five_grasp_percent_tv);
        fiveGraspPercent1 = findViewById(R.id.five_grasp_percent_tv_1);
        fiveGraspPercent2 = findViewById(R.id.five_grasp_percent_tv_2);
        fiveStudyLayout = findViewById(R.id.five_study_layout);
        fiveStudyDataTv = findViewById(R.id.five_study_data_tv);
        categorySummaryLayout = findViewById(R.id.recite_category_summary_layout);


        pieLayout = findViewById(R.id.pie_layout);
        pieChartView = findViewById(R.id.pie_chart_view);
        legendLayout = findViewById(R.id.legend_layout);

        columnLayout = findViewById(R.id.column_layout);
        columnTabLayout = findViewById(R.id.column_tab_layout);
        columnPager = findViewById(R.id.column_pager);

        titleLayout = findViewById(R.id.title_layout);
        scrollView = findViewById(R.id.scroll_view);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Both operands are ints, so the quotient is a whole number. With a 100 px title,
                // scrollY 0 to 49 gives alpha 0, and 50 or more gives 1 or above, which the next
                // check clamps. The title therefore switches from hidden to fully shown instead of
                // fading gradually.
                float percent = Math.abs(scrollY / (titleLayout.getHeight() / 2));
                if (percent > 1) {
                    percent = 1;
                }
                titleLayout.setAlpha(percent);
            }
        });

        // The request starts only after all findViewById calls, because its callback runs
        // initData, which writes into these views.
        reciteReport();
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteReportActivity", "method:onCreate");
    }


    private String handleNum(String num) {
        LogSaveManager.getInstance().record(4, "/ReciteReportActivity", "method:handleNum");
        MonitorTime.start();
        DecimalFormat decimalFormat = new DecimalFormat(".00");
        return decimalFormat.format(num);
    }

    /**
     * Builds a spannable copy of desc in which the hideStr.length() characters starting at start
     * get tempColor and a size of tempSize dp converted to pixels. Example: desc "AB text",
     * hideStr "AB", start 0 styles only "AB". SPAN_EXCLUSIVE_INCLUSIVE makes text inserted right
     * after the span take on the same style.
     */
    private SpannableStringBuilder handleText(String desc, String hideStr, int tempColor, int tempSize, int start) {
        LogSaveManager.getInstance().record(4, "/ReciteReportActivity", "method:handleText");
        MonitorTime.start();
        SpannableStringBuilder spannableStringBuilder = null;
        ColorStateList colorStateList = ColorStateList.valueOf(tempColor);
        spannableStringBuilder = new SpannableStringBuilder(desc);
        spannableStringBuilder.setSpan(
                new TextAppearanceSpan(null, Typeface.NORMAL, DeviceUtil.dp2px(this, tempSize), colorStateList, null),
                start,
                start + hideStr.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableStringBuilder;
    }

    private void initData() {
        LogSaveManager.getInstance().record(4, "/ReciteReportActivity", "method:initData");
        MonitorTime.start();
        // The same numToChinese rendering of turn feeds the badge, the title and the
        // congratulation line.
        turnTv.setText(String.format("第%s轮", DeviceUtil.numToChinese(turn)));
        titleTv.setText(String.format("第%s轮学习报告", DeviceUtil.numToChinese(turn)));
        congratulationTv.setText(String.format("恭喜你，\n完成了第%s轮学习",DeviceUtil.numToChinese(turn)));
        // Round 5 takes its totals from getFiveTurnReportVo(), which sums all five rounds. It
        // hides the pie, the per-day progress, the ratio row and the column tabs, and shows the
        // five-round block. Every other round reads the top-level fields of reportBean instead.
        if (turn == 5) {
            studyDaysTv.setText(reportBean.getFiveTurnReportVo().getStudyDay() + "");
            studyDaysUnitTv.setText("个日夜");
            studyTimesTv.setText(DateUtil.sec2H(reportBean.getFiveTurnReportVo().getTotalLearnTime()) + "");
            pieLayout.setVisibility(View.GONE);
            studyProgressLayout.setVisibility(View.GONE);
            fiveStudyLayout.setVisibility(View.VISIBLE);
            starDateTv.setText(String.format("%s一路走来\n已经奋斗了", reportBean.getStartTime()));
            totalTopicTitleTv.setText("五轮背诵期间你总共学习了");
            totalTopicCountTv.setText(reportBean.getFiveTurnReportVo().getTotalRecord() + "");
            totalTopicUnitTv.setText("题次");
            totalRatioLayout.setVisibility(View.GONE);
            columnLayout.setVisibility(View.GONE);
        } else {
            studyDaysTv.setText(reportBean.getStudyDay() + "");
            studyTimesTv.setText(DateUtil.sec2H(reportBean.getTotalHour()) + "");
            studyProgressLayout.setVisibility(View.VISIBLE);
            fiveStudyLayout.setVisibility(View.GONE);
            starDateTv.setText(String.format("%s起\n你完成本轮花了", reportBean.getStartTime()));
            totalTopicCountTv.setText(reportBean.getStudyCount() + "");
            // This shows the studied count over the total, e.g. 120 under a "/400题" unit.
            totalTopicUnitTv.setText("/" + reportBean.getTotalCount() + "题");
            totalRatioLayout.setVisibility(View.VISIBLE);
            columnLayout.setVisibility(View.VISIBLE);
        }
        if (turn == 1) {
            // Casting both counts to double avoids integer truncation. For example 120 studied of
            // 400 gives 120*100/400 = 30, shown as "30.00%".
            totalStudyRatio.setText("学习比例：" + String.format("%.2f", ((double) reportBean.getStudyCount() * 100 / (double) reportBean.getTotalCount())) + "%");
            totalGraspRatioCv.setVisibility(View.GONE);
            String content = String.format("针对比较薄弱的%s，\n一定要多听带背课，带背课是神器，听了都说香~", reportBean.getCategoryLess());
            // Without a weak category the highlighted sentence is not set, and the TextView keeps
            // whatever text the layout gives it.
            if (!TextUtils.isEmpty(reportBean.getCategoryLess())) {
                weakCategoryTv.setText(TextViewUtil.setSpanColorStr(content, reportBean.getCategoryLess(), ContextCompat.getColor(ReciteReportActivity.this, R.color.white), DeviceUtil.dp2px(this, 20)));
            }
        } else if (turn == 5) {

            // Records per topic is total records divided by total topics, to one decimal. For
            // example 9000 records over 2000 topics gives "4.5".
            String content = String.format("法硕需要背诵的总题量也才%s，\n自信点， 每一道题你都过了%s遍，\n已经了然于胸！", reportBean.getFiveTurnReportVo().getTotalTopic() + "题", String.format("%.1f", (double) (reportBean.getFiveTurnReportVo().getTotalRecord()) / (double) reportBean.getFiveTurnReportVo().getTotalTopic()));
            List<String> keyWordList = new ArrayList<>();
            // The key words are built exactly as they appear inside content, so setSpanColorStr
            // can find and highlight those substrings.
            keyWordList.add(reportBean.getFiveTurnReportVo().getTotalTopic() + "题");
            keyWordList.add(String.format("%.1f", (double) (reportBean.getFiveTurnReportVo().getTotalRecord()) / (double) reportBean.getFiveTurnReportVo().getTotalTopic()));
            weakCategoryTv.setText(TextViewUtil.setSpanColorStr(content, keyWordList, ContextCompat.getColor(ReciteReportActivity.this, R.color.white), DeviceUtil.dp2px(this, 20)));

            // The three degree values are fractions multiplied into percentages. For example 0.45
            // becomes 45, which setFiveProgress draws as a 45 dp bar labelled "45.00%".
            setFiveProgress((float) (reportBean.getFiveTurnReportVo().getTwoDegree() * 100), fiveGraspProgress, fiveGraspPercent);
            setFiveProgress((float) (reportBean.getFiveTurnReportVo().getThreeDegree() * 100), fiveGraspProgress1, fiveGraspPercent1);
            setFiveProgress((float) (reportBean.getFiveTurnReportVo().getFourDegree() * 100), fiveGraspProgress2, fiveGraspPercent2);

            // duration is split into an hour figure and a minute figure by DateUtil.
            int duration = reportBean.getFiveTurnReportVo().getFiveTotalLearnTime();
            int hour = DateUtil.sec2HNoUp(duration);
            int minute = DateUtil.sec2HLessM(duration);

            // The text is cleared first because the following appends build the paragraph piece by
            // piece.
            fiveStudyDataTv.setText("");
            // With at least one hour, the hours get the large 50 dp highlight and the minutes 17
            // dp. With zero hours the minutes alone take the 50 dp size.
            if (hour > 0) {
                fiveStudyDataTv.append(TextViewUtil.setSpanColorStr(String.format("\n%s小时", hour), hour + "", Color.parseColor("#54F3F7"), DeviceUtil.dp2px(this, 50)));
                fiveStudyDataTv.append(TextViewUtil.setSpanColorStr(String.format("%s分钟就背完了要求的\n", minute), minute + "", Color.parseColor("#54F3F7"), DeviceUtil.dp2px(this, 17)));
            } else {
                fiveStudyDataTv.append(TextViewUtil.setSpanColorStr(String.format("\n%s分钟就背完了要求的\n", minute), minute + "", Color.parseColor("#54F3F7"), DeviceUtil.dp2px(this, 50)));
            }
            fiveStudyDataTv.append(TextViewUtil.setSpanColorStr(String.format("%s道题\n更体现出了你对知识点越来越熟悉，冲刺阶段每前进一步，就会领先一点！", reportBean.getFiveTurnReportVo().getFiveTotalTopic() + ""), reportBean.getFiveTurnReportVo().getFiveTotalTopic() + "", Color.parseColor("#FF234F"), DeviceUtil.dp2px(this, 50)));

            // Icons are chosen by i % 5, so the sixth chapter row reuses the first icon, the
            // seventh the second, and so on.
            Integer[] drawableArr = new Integer[]{R.drawable.item_recite_category_summary, R.drawable.item_recite_category_summary_1, R.drawable.item_recite_category_summary_2, R.drawable.item_recite_category_summary_3, R.drawable.item_recite_category_summary_4};
            if (reportBean.getFiveTurnReportVo().getHighChapters() != null) {
                int length = reportBean.getFiveTurnReportVo().getHighChapters().size();
                // lowChapters is read with the same index as highChapters, so it must have at
                // least as many entries.
                for (int i = 0; i < length; i++) {
                    View view = LayoutInflater.from(ReciteReportActivity.this).inflate(R.layout.item_recite_category_summary, null, false);
                    ImageView iconIv = view.findViewById(R.id.summary_icon);
                    iconIv.setImageDrawable(ContextCompat.getDrawable(this, drawableArr[i % 5]));
                    LinearLayout layout = view.findViewById(R.id.summary_layout);
                    TextView categoryTv = view.findViewById(R.id.category_name_tv);
                    TextView lineTv = view.findViewById(R.id.category_name_line_tv);
                    TextView highTv = view.findViewById(R.id.high_chapter_tv);
                    TextView lowTv = view.findViewById(R.id.low_chapter_tv);
                    // Even rows get the red-toned background and text, odd rows the cyan ones, so
                    // adjacent cards alternate.
                    if (i % 2 == 0) {
                        layout.setBackground(ContextCompat.getDrawable(this, R.drawable.gradient_34a_83e));
                        categoryTv.setTextColor(Color.parseColor("#e72e4a"));
                        lineTv.setTextColor(Color.parseColor("#aae72e4a"));
                    } else {
                        layout.setBackground(ContextCompat.getDrawable(this, R.drawable.gradient_d87_465));
                        categoryTv.setTextColor(Color.parseColor("#2DFFF7"));
                        lineTv.setTextColor(Color.parseColor("#aa2DFFF7"));
                    }
                    categoryTv.setText(reportBean.getFiveTurnReportVo().getHighChapters().get(i).getCategory());
                    highTv.setText(reportBean.getFiveTurnReportVo().getHighChapters().get(i).getChapter());
                    lowTv.setText(reportBean.getFiveTurnReportVo().getLowChapters().get(i).getChapter());

                    // Each card is appended to categorySummaryLayout in the order of highChapters.
                    categorySummaryLayout.addView(view);
                }
            }
        } else {
            totalStudyRatio.setText("学习比例：" + String.format("%.2f", ((double) reportBean.getStudyCount() * 100 / (double) reportBean.getTotalCount())) + "%");
            totalGraspRatioCv.setVisibility(View.VISIBLE);
            // degree is treated as a fraction. For example 0.8734 is shown as "87.34%".
            totalGraspRatio.setText("总体掌握比例：" + String.format("%.2f", (reportBean.getDegree() * 100)) + "%");

            String content = String.format("总体掌握程度达到了%s，继续加油啊少年！\n其中%s请一定循环起来！\n上厕所听！走路听！等车听！睡前听！\n当然%s的学习效果超群，保持注，这波能赢！", String.format("%.2f", (reportBean.getDegree() * 100)) + "%", reportBean.getCategoryLess(), reportBean.getCategoryMore());

            List<String> keyWordList = new ArrayList<>();
            keyWordList.add(String.format("%.2f", (reportBean.getDegree() * 100)) + "%");
            // Only non-empty categories are added as key words, so no highlight is attempted for a
            // blank name. The content string still contains the formatted value either way.
            if (!TextUtils.isEmpty(reportBean.getCategoryLess())) {
                keyWordList.add(reportBean.getCategoryLess());
            }
            if (!TextUtils.isEmpty(reportBean.getCategoryMore())) {
                keyWordList.add(reportBean.getCategoryMore());
            }
            weakCategoryTv.setText(TextViewUtil.setSpanColorStr(content, keyWordList, ContextCompat.getColor(ReciteReportActivity.this, R.color.white), DeviceUtil.dp2px(this, 20)));
        }
        // yyyy-MM-dd is shown as "MM月dd日"
        String learnMoreDay = reportBean.getLearnMoreDay();
        String[] moreLearnDateArr = learnMoreDay.split("-");
        // A string that does not split into at least three parts on "-" is shown unchanged.
        String moreLearnDay = moreLearnDateArr != null && moreLearnDateArr.length >= 3 ? moreLearnDateArr[1] + "月" + moreLearnDateArr[2] + "日" : learnMoreDay;
        // The whole converted date at the start of the sentence gets red colour and 20 dp size via
        // handleText with start 0.
        moreDayTv.setText(handleText(String.format("%s的你学神附身！", moreLearnDay), moreLearnDay, 0xffff234f, 20, 0));

        // Hours for the busiest day are clamped into 1..8 before setting the bar. For example 10
        // becomes 8 and 0 becomes 1, so the bar is never empty.
        int mHour = DateUtil.sec2H(reportBean.getLearnMoreTime());
        mHour = mHour > 8 ? 8 : mHour;
        mHour = mHour == 0 ? 1 : mHour;
        moreDayProgress.setProgress(mHour);

        // The same sec2HMString text appears in the sentence and is passed as the key word, so the
        // span lands on it.
        String progressDesc = String.format("一鼓作气搞了%s学习", DateUtil.sec2HMString(reportBean.getLearnMoreTime()));
        moreDayTimeTv.setText(TextViewUtil.setSpanColorStr(progressDesc, DateUtil.sec2HMString(reportBean.getLearnMoreTime()), Color.parseColor("#52EEF3"), DeviceUtil.dp2px(this, 20)));


        String learnLessDay = reportBean.getLearnLessDay();
        String[] lessLearnDateArr = learnLessDay.split("-");
        String lessLearnDay = lessLearnDateArr != null && lessLearnDateArr.length >= 3 ? lessLearnDateArr[1] + "月" + lessLearnDateArr[2] + "日" : learnLessDay;
        lessDayTv.setText(handleText(String.format("%s你就是学渣本渣...", lessLearnDay), lessLearnDay, 0xffff234f, 20, 0));

        // The quietest day follows the same 1..8 clamp as the busiest one. For example a value of
        // 0 still shows a progress of 1.
        int hour = DateUtil.sec2H(reportBean.getLearnLessTime());
        hour = hour > 8 ? 8 : hour;
        hour = hour == 0 ? 1 : hour;
        lessDayProgress.setProgress(hour);
        String progressDesc1 = String.format("仅仅学了%s，同学，醒醒，\n再不努力没有书读啦", DateUtil.sec2HMString(reportBean.getLearnLessTime()));
        lessDayTimeTv.setText(TextViewUtil.setSpanColorStr(progressDesc1, DateUtil.sec2HMString(reportBean.getLearnLessTime()), Color.parseColor("#52EEF3"), DeviceUtil.dp2px(this, 20)));

        String turnSummary = "";
        // Any turn outside 1 to 5 matches no case and leaves the summary empty.
        switch (turn) {
            case 1:
                turnSummary = "在第一轮中，我们会先对知识点进行系统的复习，在第二轮中就会考察你对背诵知识点的掌握情况了，法硕想要拿高分，其实就是一个“背”字，相信5轮下来你一定要比别人记得更准确，得分自然就更高！";
                break;
            case 2:
                turnSummary = "完成了第二轮，我们已经详细的记录下来了你未掌握的以及还没有学习的知识点，在第三轮中我们会参考记忆曲线的原理针对性进行出题突破，所以第三轮的节奏可能会比较快。准备好了吗？接下来就让我们快速、高效地进行突破吧！ ";
                break;
            case 3:
                turnSummary = "没想到第三轮你那么快就完成了，因为都背诵了三轮，所以第四轮我们会提高难度，出题会抽选两个科目来进行，如果一直都只出一个科目的题目，那可能会固化记忆，毕竟在考场上是5个科目混着考的。在这一轮中你还记不住的知识点证明真的是老大难了，所以建议一定要把这些题加入收藏夹，有空就翻出来听听带背课，看看电子讲义，最后的拔高往往都在细碎的地方！加油！我们在下一轮等你。";
                break;
            case 4:
                turnSummary = "接下来最后一轮了，第五轮可能是最快的，因为根据你前面四轮的数据来看，你还不熟悉的、没有掌握的知识点已经不多了，感谢努力的自己，一鼓作气完成最后的冲刺背诵吧！";
                break;
            case 5:
                turnSummary = "现在的你基本已经达成了知识点背诵的要求，但是记忆是一个需要时常回顾才能保证效果的东西，所以之后还是建议每天抽10分钟听听咱们的带背课来回顾一下哦~";
        }
        turnSummaryTv.setText(turnSummary);

        if (reportBean.getTreeVos() != null && reportBean.getTreeVos().size() > 0) {
            List<Fragment> fragmentList = new ArrayList<>();
            String[] strs = new String[reportBean.getTreeVos().size()];
            // maxValue is the largest totalCount across all subjects. For example counts 50, 80
            // and 30 give 80. Every column fragment gets this value, so all tabs share one scale.
            int maxValue = 0;
            for (ReciteReportBean.TreeVosBean treeVosBean : reportBean.getTreeVos()) {
                if (treeVosBean.getTotalCount() > maxValue) {
                    maxValue = treeVosBean.getTotalCount();
                }
            }
            for (int i = 0; i < reportBean.getTreeVos().size(); i++) {
                // Fragments and tab titles are built at the same index, so tab i shows the
                // fragment for treeVos element i.
                fragmentList.add(ReciteReportColumnFragment.getInstance(turn, maxValue, reportBean.getTreeVos().get(i)));
                strs[i] = reportBean.getTreeVos().get(i).getName();
            }
            StateViewPagerAdapter columnAdapter = new StateViewPagerAdapter(getSupportFragmentManager(), fragmentList);
            columnPager.setAdapter(columnAdapter);
            if (strs.length > 0) {
                columnLayout.setVisibility(View.VISIBLE);
                // The tab strip is bound to the pager with the titles array and starts on the
                // first tab.
                columnTabLayout.setViewPager(columnPager, strs);
                columnTabLayout.setCurrentTab(0);
            } else {
                columnLayout.setVisibility(View.GONE);
            }
        } else {
            // Without subject data the column section stays hidden, even for rounds where the
            // earlier branch had made it visible.
            columnLayout.setVisibility(View.GONE);
        }

        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteReportActivity", "method:initData");
    }

    /**
     * Sends a second request with reciteId, the user id and turn, and is called only after a
     * report has been rendered. A successful body is ignored. Only non-zero codes and HTTP errors
     * reach ResponseDeal.
     */
    private void readReport() {
        LogSaveManager.getInstance().record(4, "/ReciteReportActivity", "method:readReport");
        MonitorTime.start();
        if (readReport != null) {
            readReport.cancel();
        }

        // When the user is not logged in, nothing is sent and no loading indicator is added.
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteReportActivity", "method:readReport");
            return;
        }
        addLoading();

        readReport = RestClient.getNewStudyApi().readReport(reciteId, UserRouterService.getUserId(), turn);

        readReport.enqueue(new Callback<BaseResponse>() {
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("readReport", response.code());
                }
            }

            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                // Cancelled calls also end here, so this check stops a cancellation from showing a
                // network-failure toast.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteReportActivity", "method:readReport");
    }

    /**
     * Posts the user id, course id and turn as a JSON body. removeLoading runs on both success and
     * failure, balancing the addLoading call below.
     */
    private void reciteReport() {
        LogSaveManager.getInstance().record(4, "/ReciteReportActivity", "method:reciteReport");
        MonitorTime.start();
        if (reciteReport != null) {
            reciteReport.cancel();
        }

        if (!MyApplication.getMyApplication().checkIsLogin()) {
            MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteReportActivity", "method:reciteReport");
            return;
        }
        addLoading();

        JSONObject js = new JSONObject();
        js.put("ruserId", UserRouterService.getUserId());
        js.put("recitationCourseId", reciteId);
        js.put("turn", turn);
        // fastjson serialises the map into the request body with a JSON content type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), js.toJSONString());

        reciteReport = RestClient.getNewStudyApi().reciteReport(body);

        reciteReport.enqueue(new Callback<BaseResponse>() {
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            // data is parsed with Gson into ReciteReportBean. initData runs before
                            // readReport, so the second request only goes out once the report has
                            // been parsed and drawn.
                            reportBean = new Gson().fromJson(baseResponse.getData(), ReciteReportBean.class);
                            if (reportBean != null) {
                                initData();
                                readReport();
                            }
                        }
                    }
                } else {
                    // A non-2xx status is handed to ResponseDeal under the tag "reciteReport", and
                    // nothing is rendered.
                    ResponseDeal.dealHttpResponse("reciteReport", response.code());
                }
            }

            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                // As in readReport, the toast is skipped when the failure came from cancelling the
                // previous call.
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteReportActivity", "method:reciteReport");
    }


    /**
     * Draws one vertical bar whose height in dp equals the percentage and whose gradient depends
     * on its band: below 30, from 30 to under 70, or 70 and above. For example 65 uses the middle
     * colours at 65 dp, and the label beside it reads "65.00%".
     */
    private void setFiveProgress(float progress, TextView progressTv, TextView percentTv) {
        LogSaveManager.getInstance().record(4, "/ReciteReportActivity", "method:setFiveProgress");
        MonitorTime.start();
        int[] colors1 = {0xff5dccd0, 0xff4fdede, 0xff33fff8};
        int[] colors2 = {0xffa8748c, 0xff5dccd0, 0xff33fff8};
        int[] colors3 = {0xffeb244f, 0xff9a8499, 0xff33fff8};
        // The three bands differ only in their colour array. Each one sets the same 10 dp corner
        // radius, the height and the background.
        if (progress < 30) {
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors1);
            gradientDrawable.setCornerRadius(DeviceUtil.dp2px(this, 10));
            progressTv.setHeight(DeviceUtil.dp2px(this, progress));
            progressTv.setBackgroundDrawable(gradientDrawable);
        } else if (progress < 70) {
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors2);
            gradientDrawable.setCornerRadius(DeviceUtil.dp2px(this, 10));
            progressTv.setHeight(DeviceUtil.dp2px(this, progress));
            progressTv.setBackgroundDrawable(gradientDrawable);
        } else {
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors3);
            gradientDrawable.setCornerRadius(DeviceUtil.dp2px(this, 10));
            progressTv.setHeight(DeviceUtil.dp2px(this, progress));
            progressTv.setBackgroundDrawable(gradientDrawable);
        }
        percentTv.setText(String.format("%.2f", progress) + "%");
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteReportActivity", "method:setFiveProgress");
    }

}
