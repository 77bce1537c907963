/*
 * Shows the error-book settings screen, where the user picks an answer-count filter, the question
 * years and a start date. initView loads all three values from SettingKV, and each dialog writes
 * its choice back to SettingKV as soon as it is picked. Year selection happens on another routed
 * page that opens after a global-settings request succeeds, and the isToSet flag makes onResume
 * recount the saved years on return. The presenter's init and destroy bodies are empty, so all of
 * this logic runs in the activity. Most methods record an INFO log entry and wrap their bodies in
 * MonitorTime calls.
 */
package com.sellatia.setting.errorset;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.setting.R;
import com.sellatia.setting.R2;
import com.sellatia.setting.SettingKV;
import com.sellatia.setting.http.SettingHttp;
import com.sellatia.setting.http.global.GetGlobalSettingResponse;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.MyTimePickerBuilder;
import com.sellatia.widget.SingleChooseDialog;
import com.sellatia.fakao.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.SettingRouterMap;

/**
 * 错题本设置页
 */
@Route(path = SettingRouterMap.ERROR_SET_ACT_MAP)
public class ErrorSetActivity extends BaseActivity implements ErrorSetContract.View, View.OnClickListener {
    /**
     * ButterKnife fills these view fields through ErrorSetActivity_ViewBinding during onCreate,
     * and they are null again after unbind.
     */
    @BindView(R2.id.title_view)
    TitleView titleView;
    @BindView(R2.id.wrong_times_tv)
    TextView wrongTimesTv;
    @BindView(R2.id.wrong_times_layout)
    LinearLayout wrongTimesLayout;
    @BindView(R2.id.years_tv)
    TextView yearsTv;
    @BindView(R2.id.years_layout)
    LinearLayout yearsLayout;
    @BindView(R2.id.start_date_tv)
    TextView startDateTv;
    @BindView(R2.id.start_date_layout)
    LinearLayout startDateLayout;

    // 作答次数
    int wrongTimes = 0; // 0-不限，1、2、3

    // 开始时间
    String startDay = "2019.01.01";

    // 是否触发跳转出题年份页
    boolean isToSet = false;

    /**
     * The array index doubles as the stored setting value, so position 3 ("≥3次") is saved as 3.
     */
    private final String[] wrongTimesArray = new String[] {
            "不限",
            "1次",
            "2次",
            "≥3次"
    };

    /**
     * This field is created in initPresenter and is released in onDestroy only if it is non-null.
     */
    private ErrorSetContract.Presenter mPresenter;

    // 作答次数当前选中项
    int curWrongTimesPosition = 0;

    /**
     * 初始化触发器等P层 内容
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/ErrorSetActivity","method:initPresenter");
        MonitorTime.start();
        // The presenter receives this activity as its view, and init is called right after
        // construction.
        mPresenter = new ErrorSetPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/setting/errorset/ErrorSetActivity","method:initPresenter");
    }

    private void initView() {
        LogSaveManager.getInstance().record(Log.INFO,"/ErrorSetActivity","method:initView");
        MonitorTime.start();
        titleView.setTitle("错题本设置");
        titleView.setBackListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO,"/ErrorSetActivity","method:lambda$initView$0");
            MonitorTime.start();
            onBackPressed();
            MonitorTime.end("com/sellatia/setting/errorset/ErrorSetActivity","method:lambda$initView$0");
        });

        // The activity handles all three row taps itself in onClick.
        wrongTimesLayout.setOnClickListener(this);
        yearsLayout.setOnClickListener(this);
        startDateLayout.setOnClickListener(this);

        wrongTimes = SettingKV.getErrorWrongTimes();
        // The position is reset to 0 first, so any stored value outside 1 to 3, such as 5, falls
        // back to position 0 with the label "不限".
        curWrongTimesPosition = 0;
        String selName = "不限";
        if(wrongTimes == 1) {
            curWrongTimesPosition = 1;
            selName = "1次";
        } else if(wrongTimes == 2) {
            curWrongTimesPosition = 2;
            selName = "2次";
        } else if(wrongTimes == 3) {
            curWrongTimesPosition = 3;
            selName = "≥3次";
        }
        wrongTimesTv.setText(selName);

        // The loaded date must stay in yyyy.MM.dd form because showDateDialog splits it on dots.
        startDay = SettingKV.getErrorStartDate();
        startDateTv.setText(startDay + "~至今");

        // This sets the year label and also clears isToSet.
        refreshYearsSel();
        MonitorTime.end("com/sellatia/setting/errorset/ErrorSetActivity","method:initView");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO,"/ErrorSetActivity","method:initialize");
        MonitorTime.start();
        // The presenter is set up before the views are filled.
        initPresenter();
        initView();
        MonitorTime.end("com/sellatia/setting/errorset/ErrorSetActivity","method:initialize");
    }

    private void refreshYearsSel() {
        LogSaveManager.getInstance().record(Log.INFO,"/ErrorSetActivity","method:refreshYearsSel");
        MonitorTime.start();
        // Example: with three saved indexes the label reads "已选3个年份", and with none it reads "全部".
        List<Integer> indexs = SettingKV.getErrorYears();
        String selYearsText = "全部";
        if (indexs != null && indexs.size() > 0) {
            selYearsText = String.format("已选%s个年份", indexs.size());
        }
        yearsTv.setText(selYearsText);
        // Clearing the flag here stops later onResume calls from reloading the years until the
        // user taps the years row again.
        isToSet = false;
        MonitorTime.end("com/sellatia/setting/errorset/ErrorSetActivity","method:refreshYearsSel");
    }

    private void showDateDialog() {
        LogSaveManager.getInstance().record(Log.INFO,"/ErrorSetActivity","method:showDateDialog");
        MonitorTime.start();
        // This calendar holds the current time and becomes the latest date the picker allows.
        Calendar selectedDate = new GregorianCalendar();
        Calendar startDate = new GregorianCalendar();
        // These three calls set the earliest selectable date to 1 January 2018; Calendar months
        // are zero-based, so 0 means January.
        startDate.set(Calendar.YEAR, 2018);
        startDate.set(Calendar.MONTH, 0);
        startDate.set(Calendar.DATE, 1);

        Calendar selDate = new GregorianCalendar();

        // 当前保存的开始日期
        String[] items = startDay.split("\\.");
        // For "2019.01.01" the split yields 2019, 01 and 01, and the month becomes 0 after the
        // minus one. A string without three numeric dot-separated parts throws here.
        selDate.set(Calendar.YEAR, Integer.parseInt(items[0]));
        selDate.set(Calendar.MONTH, Integer.parseInt(items[1]) - 1);
        selDate.set(Calendar.DATE, Integer.parseInt(items[2]));

        // The callback formats the chosen date as yyyy.MM.dd, then saves it and updates the label,
        // keeping the form that the split above depends on.
        MyTimePickerBuilder pvTime = new MyTimePickerBuilder(this, (date, v) -> {
            // 选中事件回调
            LogSaveManager.getInstance().record(Log.INFO,"/ErrorSetActivity","method:lambda$showDateDialog$2");
            MonitorTime.start();
            startDay = DateUtil.getDateString(date.getTime(), "yyyy.MM.dd");
            SettingKV.setErrorStartDate(startDay);
            startDateTv.setText(startDay + "~至今");
            MonitorTime.end("com/sellatia/setting/errorset/ErrorSetActivity","method:lambda$showDateDialog$2");
        });

        // The six flags are year, month, day, hour, minute and second, so only the date columns
        // are shown.
        pvTime.setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .setLabel("年", "月", "日", "", "", "")
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isCyclic(false)//是否循环滚动
                .setBgColor(Color.TRANSPARENT)
                .setDividerColor(Color.TRANSPARENT)
                .setContentTextSize(15)
                .setLineSpacingMultiplier(2.5f)
                .setTextColorCenter(getResources().getColor(R.color.theme_color))
                .setTextColorOut(getResources().getColor(R.color.text_dark))
                .setDate(selDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, selectedDate)//起始终止年月日设定
                .build()
                .show();
        MonitorTime.end("com/sellatia/setting/errorset/ErrorSetActivity","method:showDateDialog");
    }

    private void showWrongTimesDialog() {
        LogSaveManager.getInstance().record(Log.INFO,"/ErrorSetActivity","method:showWrongTimesDialog");
        MonitorTime.start();
        // The tapped position goes straight into storage, so the stored value equals the index
        // into wrongTimesArray.
        SingleChooseDialog dialog = new SingleChooseDialog(this, wrongTimesArray, position -> {
            LogSaveManager.getInstance().record(Log.INFO,"/ErrorSetActivity","method:lambda$showWrongTimesDialog$1");
            MonitorTime.start();
            wrongTimesTv.setText(wrongTimesArray[position]);
            curWrongTimesPosition = position;
            SettingKV.setErrorWrongTimes(position);
            return true;
        });
        // The dialog opens with the last chosen position checked, whether it came from storage or
        // from an earlier pick in this session.
        dialog.setChoosePosition(curWrongTimesPosition);
        dialog.show();
        MonitorTime.end("com/sellatia/setting/errorset/ErrorSetActivity","method:showWrongTimesDialog");
    }

    // 跳转出题年份页
    private void toYearsSelPage() {
        LogSaveManager.getInstance().record(Log.INFO,"/ErrorSetActivity","method:toYearsSelPage");
        MonitorTime.start();
        // The request is bound to DESTROY, so it is disposed if the activity is destroyed before a
        // response arrives.
        SettingHttp.getGlobalSetting(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new ApiObserver<BaseResponse<GetGlobalSettingResponse>>() {
                    @Override
                    public void apiSuc(BaseResponse<GetGlobalSettingResponse> resp) {
                        if (resp.getData() != null) {
                            // The topic-year data from the response is saved as JSON through
                            // UserRouterService before the year page opens.
                            UserRouterService.setUserInfoTopicYear(GsonUtils.toJson(resp.getData().getTopicYear()));
                        }

                        // Navigation happens only on success; on error the response goes to
                        // ResponseCodeDeal and the screen stays put.
                        ARouter.getInstance().build("/SETTING/YEAR_INFO_ACT_MAP")
                                .withString("type", "ERROR_BOOK_SET")
                                .navigation(ErrorSetActivity.this);

                    }

                    @Override
                    public void apiError(BaseResponse<Object> resp) {
                        ResponseCodeDeal.dealHttpResponse(resp);
                    }
                });
        MonitorTime.end("com/sellatia/setting/errorset/ErrorSetActivity","method:toYearsSelPage");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/ErrorSetActivity","method:disCurLoading");
        MonitorTime.start();
        // The loading indicator is changed only while the activity is not finishing.
        if(!isFinishing()) {
            super.removeLoading();
        }
        MonitorTime.end("com/sellatia/setting/errorset/ErrorSetActivity","method:disCurLoading");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO,"/ErrorSetActivity","method:getSelfLifeCycle");
        MonitorTime.start();
        // The argument t is never read; it only fixes the type parameter for the transformer.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(Log.INFO,"/ErrorSetActivity","method:onClick");
        MonitorTime.start();
        int id = v.getId();
        // The view IDs are compared against R.id, while the field bindings above use R2.id.
        if (id == R.id.wrong_times_layout) {
            showWrongTimesDialog();
        } else if (id == R.id.years_layout) {
            toYearsSelPage();
            // The flag is set right after the asynchronous request starts, so the years are
            // reloaded in the next onResume, even if the request failed.
            isToSet = true;
        } else if (id == R.id.start_date_layout) {
            showDateDialog();
        }
        MonitorTime.end("com/sellatia/setting/errorset/ErrorSetActivity","method:onClick");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/ErrorSetActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // The layout has to be set before ButterKnife.bind, and binding has to happen before
        // initialize, because initView uses the bound views.
        setContentView(R.layout.activity_setting_error_set);
        ButterKnife.bind(this);
        initialize();
        MonitorTime.end("com/sellatia/setting/errorset/ErrorSetActivity","method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/ErrorSetActivity","method:onDestroy");
        MonitorTime.start();
        // The presenter is destroyed after super.onDestroy has run.
        super.onDestroy();
        if(mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/setting/errorset/ErrorSetActivity","method:onDestroy");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(Log.INFO,"/ErrorSetActivity","method:onResume");
        MonitorTime.start();
        super.onResume();
        // Only a return after tapping the years row reloads the count, so other resumes leave the
        // label as it is.
        if (isToSet) {
            refreshYearsSel();
        }
        MonitorTime.end("com/sellatia/setting/errorset/ErrorSetActivity","method:onResume");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/ErrorSetActivity","method:showCurLoading");
        MonitorTime.start();
        // As in disCurLoading, this guard skips the loading change when the activity is finishing.
        if(!isFinishing()) {
            super.addLoading();
        }
        MonitorTime.end("com/sellatia/setting/errorset/ErrorSetActivity","method:showCurLoading");
    }
}
