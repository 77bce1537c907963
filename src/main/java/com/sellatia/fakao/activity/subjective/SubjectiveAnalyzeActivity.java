/*
 * Displays the analysis of one subjective exercise, with a header showing its topic number, type,
 * total score and an optional remark, above one swipeable page per question. The exercise is taken
 * from TempData when present, otherwise from the launching intent. startInstanceActivity supplies
 * the intent route. onCreate then builds one fragment per question, sums the question goals into
 * the displayed score, and links a titled tab strip to the pager.
 */
package com.sellatia.fakao.activity.subjective;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.fragment.subjective.SubAnalyzeFragment;
import com.sellatia.fakao.provider.TempData;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析界面
 */
public class SubjectiveAnalyzeActivity extends BaseActivity {
    TitleView titleView;
    CoordinatorLayout coordinator;
    ViewPager pager;
    AppBarLayout appbar;
    TextView type;
    TextView topicNum;
    TextView score;
    TextView hint;

    SlidingTabLayout tabLayout;

    Subjective subjective;

    /**
     * Wraps text so that every match of keyword, compiled as a regular expression, is painted in
     * color. For example, text "分数：10" with keyword "10" colors the span from 3 to 5.
     */
    private SpannableString matcherSearchText(int color, String text, String keyword) {
        LogSaveManager.getInstance().record(4, "/SubjectiveAnalyzeActivity", "method:matcherSearchText");
        MonitorTime.start();
        SpannableString spannableString = new SpannableString(text);
        Pattern p = Pattern.compile(keyword);
        Matcher m = p.matcher(spannableString);
        while (m.find()) { // 循环查找
            int start = m.start();
            int end = m.end();
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置颜色
        }
        return spannableString;
    }

    /**
     * Passes the exercise as a Serializable extra under "subjective", which is the key onCreate
     * reads back.
     */
    public static void startInstanceActivity(Context context, Subjective exercise) {
        LogSaveManager.getInstance().record(4, "/SubjectiveAnalyzeActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, SubjectiveAnalyzeActivity.class);
        intent.putExtra("subjective", exercise);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveAnalyzeActivity", "method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/SubjectiveAnalyzeActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjective_analyze);
        // TempData takes priority over the intent extra. It is cleared after being read so that a
        // later launch cannot pick up this same object. One of the two sources must supply a
        // Subjective, because its fields are read below without a null check.
        subjective = TempData.getSubjective();
        if (subjective == null) {
            subjective = (Subjective) getIntent().getSerializableExtra("subjective");
        } else {
            TempData.setSubjective(null);
        }
        titleView = findViewById(R.id.title_view);
        coordinator = findViewById(R.id.coordinator);
        pager = findViewById(R.id.pager);
        appbar = findViewById(R.id.appbar);
        type = findViewById(R.id.type);
        topicNum = findViewById(R.id.topic_num);
        score = findViewById(R.id.score_tv);
        hint = findViewById(R.id.hint);
        tabLayout = findViewById(R.id.tab_layout);
        titleView.setTitle("案情分析");
        titleView.title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
        titleView.setBackListener(R.drawable.dn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        topicNum.setText(String.format("题号：%s", subjective.getTopicNumber()));
        type.setText(subjective.getTypeName());
        // This local score shadows the TextView field of the same name, which is why the field is
        // reached through this.score further down.
        int score = 0;
        List<Fragment> fragments = new ArrayList<>();

        // Each question contributes its goal to the total and gets its own fragment, built from
        // the exercise's shared content and that question's id. Page order follows the order of
        // getQuestions().
        for (Subjective.QuestionsBean bean : subjective.getQuestions()) {
            score += bean.getGoal();
            fragments.add(SubAnalyzeFragment.getInstance(subjective.getContent(), bean.getQuestionId()));
        }
        String num = DeviceUtil.getFloatString(score, 1, 0);
        String text = String.format("分数：%s", num);
        // Only the formatted number inside "分数：…" is colored, because it is passed as the search
        // keyword.
        this.score.setText(matcherSearchText(ContextCompat.getColor(this, R.color.dn_red3c_red1b), text, num));
        // The remark is shown only when notPractice equals 2. For any other value the hint is
        // removed from the layout.
        if (subjective.getNotPractice() == 2) {
            hint.setVisibility(View.VISIBLE);
            hint.setText(subjective.getRemarks());
        } else {
            hint.setVisibility(View.GONE);
        }
        setStatusBar(getResources().getColor(R.color.dn_white_d1a));
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        // The offscreen limit equals the page count, so every question page stays alive once it
        // has been created.
        pager.setOffscreenPageLimit(fragments.size());
        pager.setAdapter(viewPagerAdapter);
        String[] arr = new String[fragments.size()];

        // Tab titles are numbered from one, so index 0 is labelled "问题" followed by the Chinese
        // numeral for 1.
        for (int i = 0; i < fragments.size(); i++) {
            arr[i] = "问题" + DeviceUtil.numToChinese((i+1));
        }
        // When there are no questions, binding is skipped and the tab strip stays unattached to
        // the pager.
        if (fragments.size() > 0) {
            tabLayout.setViewPager(pager, arr);
            tabLayout.setCurrentTab(0);
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveAnalyzeActivity", "method:onCreate");
    }
}
