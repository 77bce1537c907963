/*
 * Android screen for writing one day's study diary, shown beside that day's study figures and
 * daily targets. startInstanceActivity packs a target, a day-info bean and a date string into the
 * intent; onCreate reads them back, binds the views, wires the title, share, submit and counter
 * listeners, then calls initChooseDay to fill the views. Submit posts the diary text as JSON
 * through postData; on server code 0 the text is returned as the activity result and the screen
 * finishes. At most one request is tracked at a time, in the postData field, and it is cancelled
 * on resubmission and in onDestroy.
 */
package com.sellatia.fakao.activity.diary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.DiaryData;
import com.sellatia.fakao.entry.HomeData;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.RoundProgressBar;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WriteDiaryActivity extends BaseActivity {

    TitleView titleView;
    TextView chooseDate;
    ImageView todayTimeIc;
    ImageView todayNumIc;
    ImageView todayPercentIc;
    TextView earliestTime;
    TextView todayCourse;
    View reciteDataView;
    TextView todayTime;
    TextView todayNum;
    TextView todayPercent;
    TextView todayReciteTime;
    TextView todayReciteNum;
    RoundProgressBar timeProgress;
    RoundProgressBar numProgress;
    RoundProgressBar percentProgress;
    RoundProgressBar reciteTimeProgress;
    RoundProgressBar reciteNumProgress;
    TextView submit;
    EditText editContent;
    TextView count;
    View todayCourseLayout;


    /**
     * Holds the latest diary request so that postData can cancel it before starting a new one and
     * onDestroy can cancel it when the screen goes away.
     */
    Call<BaseResponse> postData;

    /**
     * Once dayInfoBean is present, initChooseDay reads this object with no null check, so callers
     * pass both together.
     */
    HomeData.DayTarget dayTarget;
    DiaryData.DayInfoBean dayInfoBean;
    /**
     * Shown as-is in chooseDate, and parsed in postData with the pattern yyyy年MM月dd日, so it must
     * arrive in that form.
     */
    String date;

    /**
     * Copies dayInfoBean into the views, measured against dayTarget. With no bean it returns at
     * once and the layout keeps its XML defaults.
     */
    private void initChooseDay() {
        LogSaveManager.getInstance().record(4, "/WriteDiaryActivity", "method:initChooseDay");
        MonitorTime.start();
        if(dayInfoBean == null){
            MonitorTime.end("com/sellatia/fakao/activity/diary/WriteDiaryActivity","method:initChooseDay");
            return;
        }
        editContent.setText(dayInfoBean.getDiary());
        chooseDate.setText(date);

        // A badge shows when the day's value meets or beats its target, e.g. useTime 30 against
        // target 30 is visible, 29 is gone.
        todayTimeIc.setVisibility(dayInfoBean.getUseTime() >= dayTarget.getTargetUseTime() ? View.VISIBLE : View.GONE);
        todayNumIc.setVisibility(dayInfoBean.getTopicNum() >= dayTarget.getTargetTopicNum() ? View.VISIBLE : View.GONE);
        todayPercentIc.setVisibility(dayInfoBean.getScoreRate() >= dayTarget.getTargetScoreRate() ? View.VISIBLE : View.GONE);

        StringBuilder shareContent = new StringBuilder();
        // A firstTime of zero or less counts as no study that day, so the earliest/latest line is
        // hidden rather than showing a formatted zero time.
        if(dayInfoBean.getFirstTime() > 0){
            shareContent.append("最早学习时间：")
                    .append(DateUtil.getDateString(dayInfoBean.getFirstTime(),"HH:mm"))
                    .append("\n最晚学习时间：")
                    .append(DateUtil.getDateString(dayInfoBean.getLastTime(),"HH:mm"));
            earliestTime.setVisibility(View.VISIBLE);
            earliestTime.setText(shareContent);
        } else {
            earliestTime.setVisibility(View.GONE);
        }

        timeProgress.setMax(dayTarget.getTargetUseTime());
        timeProgress.setProgress(dayInfoBean.getUseTime());
        numProgress.setMax(dayTarget.getTargetTopicNum());
        numProgress.setProgress(dayInfoBean.getTopicNum());
        // Score rates are fractions scaled to whole percent and truncated, so the progress bar
        // works in ints: a target of 0.8 gives max 80, and a rate of 0.857 gives progress 85.
        percentProgress.setMax((int) (dayTarget.getTargetScoreRate() * 100.0));
        percentProgress.setProgress((int) (dayInfoBean.getScoreRate() * 100));

        todayTime.setText(String.valueOf(dayInfoBean.getUseTime()));
        todayNum.setText(String.valueOf(dayInfoBean.getTopicNum()));
        todayPercent.setText(String.valueOf((int) (dayInfoBean.getScoreRate() * 100)));

        if (dayInfoBean.getCourseSubject() != null && dayInfoBean.getCourseSubject().size() > 0) {
            todayCourseLayout.setVisibility(View.VISIBLE);
            // Builds one sentence from the course list, joined with 、 and closed with 。, e.g.
            // three subjects A, B, C give A、B、C。; the leading spaces indent the text.
            StringBuilder postDiary = new StringBuilder("     课程：一共学习了").append(dayInfoBean.getUseTime()).append("分钟，主要学习了");
            for (int i = 0; i < dayInfoBean.getCourseSubject().size(); i++) {
                postDiary.append(dayInfoBean.getCourseSubject().get(i).getContent());
                if (i < dayInfoBean.getCourseSubject().size() - 1) {
                    postDiary.append("、");
                } else {
                    postDiary.append("。");
                }
            }
            todayCourse.setText(postDiary);
        } else {
            todayCourseLayout.setVisibility(View.GONE);
        }

        // Looked up here, not in onCreate, and used only in the recitation branch below.
        View reciteCategoryView = this.findViewById(R.id.recite_category_view);
        TextView reciteCategoryTv = this.findViewById(R.id.recite_category_tv);
        // The recitation figures appear only for app type 2; for any other type the whole block is
        // hidden and its bars are never set.
        if(Config.getCurrentAppType() == 2) {
            reciteDataView.setVisibility(View.VISIBLE);
            reciteTimeProgress.setMax(dayTarget.getRecitationLearnTime());
            reciteTimeProgress.setProgress(dayInfoBean.getRecitationStudyTime());
            reciteNumProgress.setMax(dayTarget.getRecitationTopicNum());
            reciteNumProgress.setProgress(dayInfoBean.getRecitationStudyTopicNum());

            todayReciteTime.setText(String.valueOf(dayInfoBean.getRecitationStudyTime()));
            todayReciteNum.setText(String.valueOf(dayInfoBean.getRecitationStudyTopicNum()));

            if(!TextUtils.isEmpty(dayInfoBean.getRecitationStudyCourse())) {
                reciteCategoryView.setVisibility(View.VISIBLE);
                reciteCategoryTv.setText("     主要背诵了" + dayInfoBean.getRecitationStudyCourse());
            } else {
                reciteCategoryView.setVisibility(View.GONE);
            }
        } else {
            reciteDataView.setVisibility(View.GONE);

        }
        MonitorTime.end("com/sellatia/fakao/activity/diary/WriteDiaryActivity","method:initChooseDay");
    }

    /**
     * Starts the screen with request code 1043, so the caller's onActivityResult can match the
     * RESULT_OK intent carrying the "diary" extra. The extra keys must match those read in
     * onCreate.
     */
    public static void startInstanceActivity(Activity activity, HomeData.DayTarget dayTarget, DiaryData.DayInfoBean dayInfoBean, String date) {
        LogSaveManager.getInstance().record(4, "/WriteDiaryActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(activity, WriteDiaryActivity.class);
        intent.putExtra("dayTarget", dayTarget);
        intent.putExtra("dayInfoBean", dayInfoBean);
        intent.putExtra("date", date);
        activity.startActivityForResult(intent,1043);
        MonitorTime.end("com/sellatia/fakao/activity/diary/WriteDiaryActivity","method:startInstanceActivity");
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/WriteDiaryActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // The beans are read back with getSerializableExtra and cast, so each must be
        // Serializable; a missing extra yields null.
        dayTarget = (HomeData.DayTarget) getIntent().getSerializableExtra("dayTarget");
        dayInfoBean = (DiaryData.DayInfoBean) getIntent().getSerializableExtra("dayInfoBean");
        date = getIntent().getStringExtra("date");
        setContentView(R.layout.activity_write_diary);

        count = findViewById(R.id.count);
        titleView = findViewById(R.id.title_view);
        chooseDate = findViewById(R.id.choose_date);
        todayTimeIc = findViewById(R.id.today_time_ic);
        todayNumIc = findViewById(R.id.today_num_ic);
        todayPercentIc = findViewById(R.id.today_percent_ic);
        earliestTime = findViewById(R.id.today_earliest_time);
        todayCourse = findViewById(R.id.today_course);
        reciteDataView = this.findViewById(R.id.recite_day_data_view);
        todayTime = findViewById(R.id.my_time);
        todayNum = findViewById(R.id.my_num);
        todayPercent = findViewById(R.id.my_percent);
        todayReciteTime = findViewById(R.id.my_recite_time);
        todayReciteNum = findViewById(R.id.my_recite_num);
        timeProgress = findViewById(R.id.time_progress);
        numProgress = findViewById(R.id.num_progress);
        percentProgress = findViewById(R.id.percent_progress);
        reciteTimeProgress = findViewById(R.id.recite_time_progress);
        reciteNumProgress = findViewById(R.id.recite_num_progress);
        submit = findViewById(R.id.submit);
        editContent = findViewById(R.id.edit_content);
        todayCourseLayout = findViewById(R.id.today_course_layout);

        titleView.setTitle("写日记");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.rightText1.setText("分享");
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share screen receives the current, possibly unsaved, diary text by writing
                // it into the same bean instance before passing it on; with no bean the share
                // screen shows its defaults.
                if (dayInfoBean != null) {
                    dayInfoBean.setDiary(editContent.getText().toString());
                }
                // Passes the same target, bean and date on, so the share screen gets the day's
                // figures together with the text typed so far.
                ShareDiaryActivity.startInstanceActivity(WriteDiaryActivity.this,dayTarget,dayInfoBean,date);

            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a zero-length text is rejected; text made of spaces passes
                // TextUtils.isEmpty and is posted.
                if (TextUtils.isEmpty(editContent.getText().toString())) {
                    MyApplication.getMyApplication().toast("请输入日记内容", Toast.LENGTH_SHORT);
                    return;
                }
                postData();
            }
        });

        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length over 1000, e.g. 12 characters display as 12/1000. The
                // 1000 is only the displayed figure.
                WriteDiaryActivity.this.count.setText(String.format("%s/1000", s.length()));
            }
        });


        // Runs after the TextWatcher is attached, so setting the stored diary text also updates
        // the counter for preloaded text.
        initChooseDay();
        MonitorTime.end("com/sellatia/fakao/activity/diary/WriteDiaryActivity","method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/WriteDiaryActivity", "method:onDestroy");
        MonitorTime.start();
        // Cancelling makes the callback arrive in onFailure with isCanceled true, which returns
        // early, so no UI work runs on a destroyed activity.
        if (postData != null) {
            postData.cancel();
        }
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/diary/WriteDiaryActivity","method:onDestroy");
    }

    /**
     * Sends the user id, the converted day and the diary text. The loading indicator stays up
     * until the new call answers.
     */
    public void postData() {
        LogSaveManager.getInstance().record(4, "/WriteDiaryActivity", "method:postData");
        MonitorTime.start();
        addLoading();
        // A cancelled earlier call returns early in onFailure without removing the loading
        // indicator, so only this new call's callback removes it.
        if (postData != null) {
            postData.cancel();
        }
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        // Rewrites the display date from the yyyy年MM月dd日 pattern to the yyyy-MM-dd form used in
        // the request.
        jsonObject.put("day", DateUtil.getDateString(date, "yyyy年MM月dd日", "yyyy-MM-dd"));
        jsonObject.put("diary", editContent.getText().toString());
        // fastjson turns the map into a JSON string, sent as a UTF-8 JSON request body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        postData = RestClient.getNewStudyApi().writeDiary(body);
        postData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // Code 0 is success; any other code goes to ResponseDeal. A successful
                        // HTTP reply with a null body only removes the loading indicator.
                        switch (baseResponse.getCode()) {
                            case 0:
                                Intent intent = new Intent();
                                // Returns the text that was actually sent, taken from the request
                                // object, not from the edit box, which may have changed while the
                                // call was pending.
                                intent.putExtra("diary", jsonObject.getString("diary"));
                                setResult(RESULT_OK, intent);
                                // Hides the soft keyboard before finish so it does not stay open
                                // over the previous screen.
                                if (editContent != null) {
                                    DeviceUtil.hideSoftKeyboard(WriteDiaryActivity.this, editContent);
                                }
                                finish();
                                break;
                            default:
                                ResponseDeal.dealResponse(baseResponse);
                                break;
                        }
                    }
                } else {
                    // Non-2xx HTTP status codes go to ResponseDeal with the label string
                    // "memoryCheckIn".
                    ResponseDeal.dealHttpResponse("memoryCheckIn", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancellation, from resubmission or onDestroy, is silent: no toast, and the
                // loading indicator is left to the newer call or the closing screen.
                if (call.isCanceled()) {
                    return;
                }
                removeLoading();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/diary/WriteDiaryActivity","method:postData");
    }
}
