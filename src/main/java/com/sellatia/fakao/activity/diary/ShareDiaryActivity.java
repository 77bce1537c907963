/*
 * Shows one study-diary day as a shareable card, comparing the day's figures against daily
 * targets. startInstanceActivity packs the target, the day record and a date label into intent
 * extras. createContentView inflates the layout and hands it to initView, which reads those extras
 * back into fields and binds the views. initView then calls initChooseDay to fill progress bars,
 * target ticks, study times and the course summary, and initUser to fill the header. A recitation
 * section is filled only for one app type.
 */
package com.sellatia.fakao.activity.diary;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.DiaryData;
import com.sellatia.fakao.entry.HomeData;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.widget.RoundProgressBar;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;

public class ShareDiaryActivity extends BaseShareActivity {
    TextView nick, todayTime, todayNum, todayPercent, earliestTime, todayCourse, todayReciteTime,todayReciteNum;
    TextView tvContent, chooseDate;
    private ImageView ring, avatar;
    ImageView todayTimeIc, todayNumIc, todayPercentIc;
    RoundProgressBar timeProgress, numProgress, percentProgress , reciteTimeProgress, reciteNumProgress;
    View todayCourseLayout, reciteDataView;

    /**
     * Filled from intent extras in initView and read only afterwards by initChooseDay.
     */
    HomeData.DayTarget dayTarget;
    DiaryData.DayInfoBean dayInfoBean;
    String date;

    View recite_category_view;
    TextView reciteCategory;


    /**
     * Binds one day's record against the targets: diary text, date label, ticks, progress rings,
     * numeric labels, course summary and, for app type 2, recitation data.
     */
    private void initChooseDay() {
        LogSaveManager.getInstance().record(4,"/ShareDiaryActivity","method:initChooseDay");
        MonitorTime.start();
        // Without day data no view is filled; MonitorTime.end is called before returning so the
        // start above is still paired on this path.
        if (dayInfoBean == null) {
            MonitorTime.end("com/sellatia/fakao/activity/diary/ShareDiaryActivity","method:initChooseDay");
            return;
        }
        tvContent.setText(dayInfoBean.getDiary());
        chooseDate.setText(date);
        // Each tick shows only when the day's value meets or exceeds its target; dayTarget is read
        // with no null check, so it must accompany any non-null dayInfoBean.
        todayTimeIc.setVisibility(dayInfoBean.getUseTime() >= dayTarget.getTargetUseTime() ? View.VISIBLE : View.GONE);
        todayNumIc.setVisibility(dayInfoBean.getTopicNum() >= dayTarget.getTargetTopicNum() ? View.VISIBLE : View.GONE);
        todayPercentIc.setVisibility(dayInfoBean.getScoreRate() >= dayTarget.getTargetScoreRate() ? View.VISIBLE : View.GONE);

        StringBuilder stringBuilder = new StringBuilder();
        // A firstTime of zero or less hides the line; otherwise the earliest and latest study
        // times are shown on two lines as HH:mm.
        if (dayInfoBean.getFirstTime() > 0) {
            stringBuilder.append("最早学习时间：").append(DateUtil.getDateString(dayInfoBean.getFirstTime(), "HH:mm")).append("\n")
                    .append("最晚学习时间：").append(DateUtil.getDateString(dayInfoBean.getLastTime(), "HH:mm"));
            earliestTime.setVisibility(View.VISIBLE);
            earliestTime.setText(stringBuilder);
        } else {
            earliestTime.setVisibility(View.GONE);
        }
        timeProgress.setMax(dayTarget.getTargetUseTime());
        timeProgress.setProgress(dayInfoBean.getUseTime());
        numProgress.setMax(dayTarget.getTargetTopicNum());
        numProgress.setProgress(dayInfoBean.getTopicNum());
        // Score rates are fractions scaled to whole percent and truncated, e.g. 0.857 becomes 85
        // for both the bar and the text label below.
        percentProgress.setMax((int) (dayTarget.getTargetScoreRate() * 100));
        percentProgress.setProgress((int) (dayInfoBean.getScoreRate() * 100));

        todayTime.setText(String.valueOf(dayInfoBean.getUseTime()));
        todayNum.setText(String.valueOf(dayInfoBean.getTopicNum()));
        todayPercent.setText(String.valueOf((int)(dayInfoBean.getScoreRate() * 100)));

        // A null or empty subject list hides the course row.
        if (dayInfoBean.getCourseSubject() == null || dayInfoBean.getCourseSubject().size() <= 0) {
            todayCourseLayout.setVisibility(View.GONE);
        } else {
            todayCourseLayout.setVisibility(View.VISIBLE);
            // Leading spaces indent the paragraph; after the minutes, subjects are joined with 、
            // and the last is closed with 。, so subjects A, B, C give A、B、C。.
            StringBuilder ssb = new StringBuilder("     课程：一共学习了");
            ssb.append(dayInfoBean.getUseTime()).append("分钟，主要学习了");
            for (int i = 0; i < dayInfoBean.getCourseSubject().size(); i++) {
                ssb.append(dayInfoBean.getCourseSubject().get(i).getContent());
                if (i < dayInfoBean.getCourseSubject().size() - 1) {
                    ssb.append("、");
                } else {
                    ssb.append("。");
                }
            }
            todayCourse.setText(ssb);
        }

        // Recitation data applies only when Config reports app type 2; any other type hides the
        // whole section.
        if(Config.getCurrentAppType()==2) {
            reciteDataView.setVisibility(View.VISIBLE);
            reciteTimeProgress.setMax(dayTarget.getRecitationLearnTime());
            reciteTimeProgress.setProgress(dayInfoBean.getRecitationStudyTime());
            reciteNumProgress.setMax(dayTarget.getRecitationTopicNum());
            reciteNumProgress.setProgress(dayInfoBean.getRecitationStudyTopicNum());

            todayReciteTime.setText(String.valueOf(dayInfoBean.getRecitationStudyTime()));
            todayReciteNum.setText(String.valueOf(dayInfoBean.getRecitationStudyTopicNum()));

            // The category line appears only when a recitation course string is non-empty.
            if (!TextUtils.isEmpty(dayInfoBean.getRecitationStudyCourse())) {
                recite_category_view.setVisibility(View.VISIBLE);
                reciteCategory.setText("     主要背诵了"+dayInfoBean.getRecitationStudyCourse());
            } else {
                recite_category_view.setVisibility(View.GONE);
            }
        } else {
            reciteDataView.setVisibility(View.GONE);
        }
        MonitorTime.end("com/sellatia/fakao/activity/diary/ShareDiaryActivity","method:initChooseDay");
    }

    private void initUser() {
        LogSaveManager.getInstance().record(4,"/ShareDiaryActivity","method:initUser");
        MonitorTime.start();
        Glide.with(this).load(UserRouterService.getUserAvatar()).apply(GlideOption.getAvatarOpt()).into(avatar);
        Glide.with(this).load(UserRouterService.getUserBadgeAvatar()).into(ring);
        nick.setText(UserRouterService.getUserShowName());
        MonitorTime.end("com/sellatia/fakao/activity/diary/ShareDiaryActivity","method:initUser");
    }

    /**
     * Reads the three extras, looks up every view in the inflated layout, then fills them through
     * initChooseDay and initUser.
     */
    private void initView(View v) {
        LogSaveManager.getInstance().record(4,"/ShareDiaryActivity","method:initView");
        MonitorTime.start();
        // Keys match those written by startInstanceActivity; a missing extra yields null.
        dayTarget = (HomeData.DayTarget) getIntent().getSerializableExtra("dayTarget");
        dayInfoBean = (DiaryData.DayInfoBean) getIntent().getSerializableExtra("dayInfoBean");
        date = getIntent().getStringExtra("date");
        chooseDate = v.findViewById(R.id.choose_date);
        nick = v.findViewById(R.id.nick);
        ring = v.findViewById(R.id.ring);
        avatar = v.findViewById(R.id.avatar);

        todayTimeIc = v.findViewById(R.id.today_time_ic);
        todayNumIc = v.findViewById(R.id.today_num_ic);
        todayPercentIc = v.findViewById(R.id.today_percent_ic);
        earliestTime = v.findViewById(R.id.today_earliest_time);
        todayCourse = v.findViewById(R.id.today_course);
        reciteDataView = v.findViewById(R.id.recite_day_data_view);
        todayTime = v.findViewById(R.id.my_time);
        todayNum = v.findViewById(R.id.my_num);
        todayPercent = v.findViewById(R.id.my_percent);
        todayReciteTime = v.findViewById(R.id.my_recite_time);
        todayReciteNum = v.findViewById(R.id.my_recite_num);
        timeProgress = v.findViewById(R.id.time_progress);
        numProgress = v.findViewById(R.id.num_progress);
        percentProgress = v.findViewById(R.id.percent_progress);
        reciteTimeProgress = v.findViewById(R.id.recite_time_progress);
        reciteNumProgress = v.findViewById(R.id.recite_num_progress);
        tvContent = v.findViewById(R.id.edit_content);
        todayCourseLayout = v.findViewById(R.id.today_course_layout);

        recite_category_view = v.findViewById(R.id.recite_category_view);
        reciteCategory = v.findViewById(R.id.recite_category_tv);
        // Must follow every findViewById above because it writes into those views.
        initChooseDay();
        initUser();
        MonitorTime.end("com/sellatia/fakao/activity/diary/ShareDiaryActivity","method:initView");
    }

    /**
     * Launch helper: the target and day record travel as Serializable extras and the date as a
     * plain string, under the keys initView reads.
     */
    public static void startInstanceActivity(Activity activity, HomeData.DayTarget dayTarget, DiaryData.DayInfoBean dayInfoBean, String date) {
        LogSaveManager.getInstance().record(4,"/ShareDiaryActivity","method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(activity, ShareDiaryActivity.class);
        intent.putExtra("dayTarget", dayTarget);
        intent.putExtra("dayInfoBean", dayInfoBean);
        intent.putExtra("date", date);
        activity.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/diary/ShareDiaryActivity","method:startInstanceActivity");
    }

    /**
     * Inflates the diary layout without a parent and has initView fill it before returning it.
     */
    @Override
    protected View createContentView() {
        LogSaveManager.getInstance().record(4,"/ShareDiaryActivity","method:createContentView");
        MonitorTime.start();
        View v = View.inflate(this, R.layout.view_share_diary_layout, null);
        initView(v);
        return v;
    }
}
