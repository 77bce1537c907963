/*
 * Edits a study plan for one law type: the daily question count, which importance levels (weights
 * 1 to 3) are included, a three-way outline filter, and a daily alarm reminder. onCreate loads the
 * passed-in plan and the stored settings from ReciteKV, then renders them through the update*
 * methods. Each setting opens a RecyclerBottomDialog whose adapter reads a pending-selection field
 * (mCurSelectTopic, mTempMajorSelected, mTmpOutLineStr). Confirming a changed setting calls the
 * presenter's setReciteTopic. The updateTopicNum callback then persists the value and refreshes
 * the screen. Alarm changes skip the presenter and go straight to the system clock app through
 * AlarmClock intents.
 */
package com.sellatia.recite.setplan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.dialog.RecyclerBottomDialog;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.recite.R;
import com.sellatia.recite.R2;
import com.sellatia.recite.ReciteKV;
import com.sellatia.recite.http.data.PlanProgressResp;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.MyTimePickerBuilder;
import com.sellatia.fakao.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.ReciteRouterMap;

/**
 * Acts as the view side of SetPlanContract; the presenter is created in initialize() during
 * onCreate, after views are bound and before any option list is filled.
 */
@Route(path = ReciteRouterMap.SET_PLAN_ACT_MAP)
public class SetPlanActivity extends BaseActivity implements SetPlanContract.View {
    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.major_tv)
    TextView mMajorTv;
    @BindView(R2.id.outline_tv)
    TextView mOutlineTv;
    @BindView(R2.id.time_tv)
    TextView mTimeTv;
    @BindView(R2.id.alarm_iv)
    ImageView mAlarmIv;
    @BindView(R2.id.topic_tv)
    TextView mTopicTv;

    /**
     * Filled by ARouter.inject in onCreate. It keys every ReciteKV weight and outline read and
     * write and is passed to every setReciteTopic call.
     */
    @Autowired
    int mIntentLawType;

    /**
     * Not null once onCreate finishes, because a missing extra is replaced by an empty
     * PlanProgressResp. Its totalNum is the committed daily count, copied into mCurSelectTopic
     * each time the topic dialog opens.
     */
    private PlanProgressResp mIntentCurPlan;//传进来的

    private SetPlanContract.Presenter mPresenter;

    /**
     * The option lists are filled once in onCreate and shared with the adapters. A mMajorList
     * index i stands for weight i+1, so "二星级" is weight 2. mOutLineList order is 是, 否, 不限.
     */
    private List<Integer> mTopicList = new ArrayList<>(9);
    private List<String> mMajorList = new ArrayList<>(3);
    private List<String> mOutLineList = new ArrayList<>(3);
    private BaseQuickAdapter<Integer, BaseViewHolder> mAdapter;
    private BaseQuickAdapter<String, BaseViewHolder> mMajorAdapter;
    private BaseQuickAdapter<String, BaseViewHolder> mOutLineAdapter;
    private RecyclerBottomDialog mBottomDialog;
    private RecyclerBottomDialog mMajorDialog;
    private RecyclerBottomDialog mOutLineDialog;

    /**
     * Pending choice in the count dialog; the adapter highlights the item equal to it, and it
     * reaches the presenter only when the dialog is confirmed.
     */
    private int mCurSelectTopic = 0;//当前选中的每日题量
    private final String ALARM_CLOCK_CONTENT = "背诵法硕主观题啦！";
    /**
     * Mirrors the alarm-open flag stored in ReciteKV; only the hour and minute of mClockTime are
     * used when an alarm is set.
     */
    private boolean mIsOpenClock = false;
    private long mClockTime = System.currentTimeMillis();
    /**
     * Labels ticked in the importance dialog; rebuilt from stored weights every time that dialog
     * opens and toggled by item clicks.
     */
    private List<String> mTempMajorSelected = new ArrayList<>();//用来记录选中的
    /**
     * Pending outline label; updateOutline also writes it, so the dialog opens with the stored
     * choice highlighted.
     */
    private String mTmpOutLineStr = "不限";
    private long mCurSelectTime = System.currentTimeMillis();//设置的当前时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/SetPlanActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // Injection must run before anything reads mIntentLawType, including the ReciteKV lookups
        // at the end of this method.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_recite_setplan);
        // Views must be bound before initialize() and the update* calls below touch mTitleView,
        // mTopicTv and the other bound views.
        ButterKnife.bind(this);
        initialize();
        SellaTiaCollect.plan_View(this);

        // The extra key is read exactly as "planProgres"; the sender must use the same spelling or
        // the empty default plan is used.
        if (getIntent().getSerializableExtra("planProgres") != null) {
            mIntentCurPlan = (PlanProgressResp) getIntent().getSerializableExtra("planProgres");
        }
        if (mIntentCurPlan == null) {
            mIntentCurPlan = new PlanProgressResp();
        }
        // Seeds the highlighted count, e.g. a totalNum of 20 makes the "20题" cell render selected.
        mCurSelectTopic = mIntentCurPlan.getTotalNum();

        mTitleView.setTitle("背诵计划");
        mTitleView.setBackListener(R.mipmap.ic_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mTopicList.add(10);
        mTopicList.add(15);
        mTopicList.add(20);
        mTopicList.add(25);
        mTopicList.add(30);
        mTopicList.add(35);
        mTopicList.add(40);
        mTopicList.add(50);
        mTopicList.add(100);

        mMajorList.add("一星级");
        mMajorList.add("二星级");
        mMajorList.add("三星级");

        mOutLineList.add("是");
        mOutLineList.add("否");
        mOutLineList.add("不限");

        mAdapter = new BaseQuickAdapter<Integer, BaseViewHolder>(R.layout.item_recite_plan_topic, mTopicList) {
            @Override
            protected void convert(BaseViewHolder helper, Integer item) {
                helper.setText(R.id.text_tv, item + "题");
                // Integer compared with int unboxes, so this is a value comparison; a count not in
                // mTopicList (such as 0 from an empty plan) highlights nothing.
                if (mCurSelectTopic == item) {
                    helper.setTextColor(R.id.text_tv, getResources().getColor(R.color.white));
                    helper.setBackgroundResource(R.id.text_tv, R.drawable.shape_round16_blue);
                } else {
                    helper.setTextColor(R.id.text_tv, getResources().getColor(R.color.text_black_262937));
                    helper.setBackgroundResource(R.id.text_tv, R.drawable.shape_round16_f5f5f5);
                }
            }
        };
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Refreshing the whole list is needed so the previously highlighted cell is
                // redrawn unselected.
                mCurSelectTopic = (Integer) adapter.getItem(position);
                mAdapter.notifyDataSetChanged();
            }
        });

        mMajorAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_recite_plan_major, mMajorList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.text_tv, item);
                // Matches by String equality against the fixed labels, so order in
                // mTempMajorSelected does not matter here.
                if (mTempMajorSelected.contains(item)) {
                    helper.setBackgroundResource(R.id.text_tv, R.drawable.shape_line_round20_1d90f6);
                } else {
                    helper.setBackgroundResource(R.id.text_tv, R.drawable.shape_line_round20_eeeeee);
                }
            }
        };
        mMajorAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                String s = (String) adapter.getItem(position);
                // Multi-select toggle; unticking every level is allowed here and is rejected only
                // when the dialog is confirmed.
                if (mTempMajorSelected.contains(s)) {
                    mTempMajorSelected.remove(s);
                } else {
                    mTempMajorSelected.add((String) adapter.getItem(position));
                }
                mMajorAdapter.notifyDataSetChanged();
            }
        });

        mOutLineAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_recite_plan_major, mOutLineList) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.text_tv, item);
                if (mTmpOutLineStr.equals(item)) {
                    helper.setBackgroundResource(R.id.text_tv, R.drawable.shape_line_round20_1d90f6);
                } else {
                    helper.setBackgroundResource(R.id.text_tv, R.drawable.shape_line_round20_eeeeee);
                }
            }
        };
        mOutLineAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Single choice: the new label replaces the old one and the full refresh moves the
                // highlight.
                String s = (String) adapter.getItem(position);
                mTmpOutLineStr = s;
                mOutLineAdapter.notifyDataSetChanged();
            }
        });

        // Alarm state and time are read before rendering so the switch icon and time text reflect
        // what was stored last.
        mIsOpenClock = ReciteKV.isAlarmClockOpened();
        mClockTime = ReciteKV.getAlarmClockTime();
        // Only the count is passed; with the other two arguments null, updateTopicNum clears no
        // stored topic detail on startup.
        updateTopicNum(mIntentCurPlan.getTotalNum(), null, null);
        // A null or empty stored list renders as all three levels, and a null or 0 outline value
        // renders as "不限".
        updateMajor(ReciteKV.getRectPackWeights(mIntentLawType));
        updateOutline(ReciteKV.getRectPackHasNew(mIntentLawType));
        updateAlarmOpen(mIsOpenClock);
        updateNotifyTime(mClockTime);
        MonitorTime.end("com/sellatia/recite/setplan/SetPlanActivity", "method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/SetPlanActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // The presenter is released after super.onDestroy, and only if initialize() created it.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/recite/setplan/SetPlanActivity", "method:onDestroy");
    }

    @OnClick({R2.id.time_layout, R2.id.alarm_layout, R2.id.topic_layout, R2.id.major_layout, R2.id.outline_layout})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(4, "/SetPlanActivity", "method:onViewClicked");
        MonitorTime.start();
        int id = view.getId();
        if (id == R.id.topic_layout) {//选择题量
            showTopicDialog();
        } else if (id == R.id.alarm_layout) {//闹钟开关
            // Turning the alarm off dismisses it by its message label. Turning it on adds a daily
            // alarm at the hour and minute of mClockTime. The flag flips and is saved afterwards
            // either way, because both helpers catch exceptions and only log them.
            if (mIsOpenClock) {
                SellaTiaCollect.StudyReminderOpen(this, 2);
                removeAlarmClock(ALARM_CLOCK_CONTENT);
            } else {
                // Date.getHours/getMinutes read the time in the default time zone, the same zone
                // DateUtil is given the millis in for the "HH:mm" display.
                Date date = new Date(mClockTime);
                addAlarmClock(ALARM_CLOCK_CONTENT, date.getHours(), date.getMinutes());
                SellaTiaCollect.StudyReminderOpen(this, 1);
            }
            mIsOpenClock = !mIsOpenClock;
            ReciteKV.setAlarmClockOpen(mIsOpenClock);
            updateAlarmOpen(mIsOpenClock);
        } else if (id == R.id.time_layout) {//时间选择
            showTimeDialog();
        } else if (id == R.id.major_layout) {//选中的重要程度
            showMajorDialog();
        } else if (id == R.id.outline_layout) {//是否新大纲
            showOutLineDialog();
        }
        MonitorTime.end("com/sellatia/recite/setplan/SetPlanActivity", "method:onViewClicked");
    }

    @Override
    public void addAlarmClock(String message, int hour, int minutes) {
        LogSaveManager.getInstance().record(4, "/SetPlanActivity", "method:addAlarmClock");
        MonitorTime.start();
        // Listing all seven weekdays in EXTRA_DAYS makes the clock app repeat the alarm every day.
        ArrayList<Integer> testDays = new ArrayList<>();
        testDays.add(Calendar.MONDAY);
        testDays.add(Calendar.TUESDAY);
        testDays.add(Calendar.WEDNESDAY);
        testDays.add(Calendar.THURSDAY);
        testDays.add(Calendar.FRIDAY);
        testDays.add(Calendar.SATURDAY);
        testDays.add(Calendar.SUNDAY);
        try {
            Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
            intent.putExtra(AlarmClock.EXTRA_DAYS, testDays);
            intent.putExtra(AlarmClock.EXTRA_MESSAGE, message);
            intent.putExtra(AlarmClock.EXTRA_HOUR, hour);
            intent.putExtra(AlarmClock.EXTRA_MINUTES, minutes);
            // EXTRA_SKIP_UI asks the clock app to create the alarm without showing its own screen;
            // NEW_TASK lets it start in its own task.
            intent.putExtra(AlarmClock.EXTRA_SKIP_UI, true);
            intent.putExtra(AlarmClock.EXTRA_VIBRATE, true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        MonitorTime.end("com/sellatia/recite/setplan/SetPlanActivity", "method:addAlarmClock");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/SetPlanActivity", "method:disCurLoading");
        MonitorTime.start();
        // Skipped while finishing, so a late network callback does not touch the loading view of a
        // closing screen.
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/recite/setplan/SetPlanActivity", "method:disCurLoading");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4, "/SetPlanActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        // Requests bound with this transformer stop when the activity reaches DESTROY.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void removeAlarmClock(String content) {
        LogSaveManager.getInstance().record(4, "/SetPlanActivity", "method:removeAlarmClock");
        MonitorTime.start();
        try {
            // Below API 23 the user gets a toast and the alarm list to cancel by hand. From API 23
            // the clock app is asked to dismiss alarms whose label matches content, i.e. the
            // message used in addAlarmClock.
            if (Build.VERSION.SDK_INT < 23) { //6.0才用
                ToastUtils.showShort("当前手机版本需要手动取消闹钟");
                Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
                startActivity(intent);
            } else {
                Intent i = new Intent(AlarmClock.ACTION_DISMISS_ALARM);
                i.putExtra(AlarmClock.EXTRA_ALARM_SEARCH_MODE, AlarmClock.ALARM_SEARCH_MODE_LABEL);
                i.putExtra(AlarmClock.EXTRA_MESSAGE, content);
                startActivity(i);
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
        MonitorTime.end("com/sellatia/recite/setplan/SetPlanActivity", "method:removeAlarmClock");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/SetPlanActivity", "method:showCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/recite/setplan/SetPlanActivity", "method:showCurLoading");
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/SetPlanActivity", "method:initPresenter");
        MonitorTime.start();
        mPresenter = new SetPlanPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/recite/setplan/SetPlanActivity", "method:initPresenter");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4, "/SetPlanActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/recite/setplan/SetPlanActivity", "method:initialize");
    }

    public void showMajorDialog() {
        LogSaveManager.getInstance().record(4, "/SetPlanActivity", "method:showMajorDialog");
        MonitorTime.start();
        // The selection is rebuilt from storage on every open, so ticks left in an unconfirmed
        // dialog are discarded.
        mTempMajorSelected.clear();
        List<Integer> rectPackWeights = ReciteKV.getRectPackWeights(mIntentLawType);
        // Stored null or empty means no filter, shown as all three levels ticked.
        if (rectPackWeights == null || rectPackWeights.isEmpty()) {
            rectPackWeights = new ArrayList<>(3);
            rectPackWeights.add(1);
            rectPackWeights.add(2);
            rectPackWeights.add(3);
        }
        for (Integer integer : rectPackWeights) {
            // Expects stored weights in 1..3, e.g. weight 3 maps to mMajorList.get(2), "三星级"; any
            // other value would index outside the list.
            mTempMajorSelected.add(mMajorList.get(integer - 1));
        }

        final LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mMajorDialog = new RecyclerBottomDialog(this, "取消", "确定", "重要程度",
                mMajorAdapter, manager, null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty selection only shows a toast, and the dialog stays open.
                        if (!mTempMajorSelected.isEmpty()) {
                            boolean isChangeIntent = true;
                            List<Integer> majorSelect = new ArrayList<>();
                            for (String s : mTempMajorSelected) {
                                int index = mMajorList.indexOf(s);
                                majorSelect.add(index + 1);
                            }
                            // Ascending order means ticking 三星级 then 一星级 gives [1, 3], the same
                            // order updateMajor will display.
                            Collections.sort(majorSelect, new Comparator<Integer>() {
                                @Override
                                public int compare(Integer o1, Integer o2) {
                                    return o1.compareTo(o2);
                                }
                            });

                            // isChangeIntent true means nothing changed and the dialog just
                            // closes. Because && binds before ||, the branch is skipped only when
                            // the stored list is null, empty or has 3 entries and all three levels
                            // are selected. Either way that is the default all-levels setting.
                            List<Integer> rectPackWeights = ReciteKV.getRectPackWeights(mIntentLawType);
                            //当前设置不等于默认设置
                            if (rectPackWeights != null && !rectPackWeights.isEmpty() && rectPackWeights.size() != 3
                                    || majorSelect.size() != 3) {
                                // With equal sizes, removing the selection from the stored list
                                // tells whether they hold the same weights. Stored [1,2] and
                                // selected [2,1] leaves nothing, so the dialog closes. Stored
                                // [1,2] and selected [1,3] leaves [2], so the new weights are
                                // sent.
                                if (rectPackWeights != null && rectPackWeights.size() == majorSelect.size()) {
                                    rectPackWeights.removeAll(majorSelect);
                                    if (rectPackWeights.isEmpty()) {
                                        isChangeIntent = true;
                                    } else {
                                        isChangeIntent = false;
                                    }
                                } else {
                                    isChangeIntent = false;
                                }
                            }
                            if (!isChangeIntent) {
                                // Only the weights are sent. The dialog stays open here and is
                                // closed by updateMajor, which dismisses it if it is showing.
                                mPresenter.setReciteTopic(null, mIntentLawType, null, majorSelect);
                            } else {
                                mMajorDialog.dismiss();
                            }
                        } else {
                            ToastUtils.showShort("请选择重要程度");
                        }
                    }
                });
        mMajorDialog.show();
        MonitorTime.end("com/sellatia/recite/setplan/SetPlanActivity", "method:showMajorDialog");
    }

    public void showOutLineDialog() {
        LogSaveManager.getInstance().record(4, "/SetPlanActivity", "method:showOutLineDialog");
        MonitorTime.start();
        // Unlike showMajorDialog this does not reset mTmpOutLineStr, so a choice from an earlier
        // unconfirmed dialog is what opens highlighted.
        final LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mOutLineDialog = new RecyclerBottomDialog(this, "取消", "确定", "新大纲",
                mOutLineAdapter, manager, null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(mTmpOutLineStr)) {
                            ToastUtils.showShort("请选择新大纲");
                        } else {
                            // The label becomes a status: 是 = 0, 否 = 1, 不限 = 2. The stored value
                            // uses 0 or null for unlimited, 1 for 是 and 2 for 否, i.e. status + 1
                            // except for unlimited.
                            int status = 0;
                            if (mTmpOutLineStr.equals("不限")) {
                                status = 2;
                            } else if (mTmpOutLineStr.equals("是")) {
                                status = 0;
                            } else if (mTmpOutLineStr.equals("否")) {
                                status = 1;
                            } else {
                                status = 2;
                            }
                            //如果选的是不限
                            boolean isChangeIntent = true;
                            // With storage at unlimited, only picking 不限 counts as unchanged.
                            // Otherwise the choice is unchanged when the stored value equals
                            // status + 1, e.g. stored 2 and 否 chosen.
                            if (ReciteKV.getRectPackHasNew(mIntentLawType) == null ||
                                    ReciteKV.getRectPackHasNew(mIntentLawType) == 0) {
                                isChangeIntent = status == 2 ? true : false;
                            } else if (ReciteKV.getRectPackHasNew(mIntentLawType) != null &&
                                    ReciteKV.getRectPackHasNew(mIntentLawType) == status + 1) {
                                //如果当前选的跟设置的一样，则不改变设置，并且直接退出
                                isChangeIntent = true;
                            } else {
                                isChangeIntent = false;
                            }

                            if (!isChangeIntent) {
                                // Converts back to the stored encoding, e.g. 否 gives status 1 and
                                // sends 2, while 不限 sends 0.
                                mPresenter.setReciteTopic(null, mIntentLawType, status == 2 ? 0 : status + 1, null);
                            } else {
                                mOutLineDialog.dismiss();
                            }
                        }
                    }
                });
        mOutLineDialog.show();
        MonitorTime.end("com/sellatia/recite/setplan/SetPlanActivity", "method:showOutLineDialog");
    }

    @Override
    public void showTimeDialog() {
        LogSaveManager.getInstance().record(4, "/SetPlanActivity", "method:showTimeDialog");
        MonitorTime.start();
        // Only the hour and minute wheels are shown (the setType flags). The range runs from hour
        // 0 to hour 23 of today, and the wheels start at the stored clock time.
        Calendar startDate = new GregorianCalendar();
        Calendar endDate = new GregorianCalendar();
        Calendar selectDate = new GregorianCalendar();
        selectDate.setTimeInMillis(mClockTime);
        startDate.set(Calendar.HOUR_OF_DAY, 0);//可选时间起始值
        endDate.set(Calendar.HOUR_OF_DAY, 23);//可选时间结束值

        new MyTimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // While the alarm is on, a new time replaces it: the old alarm is dismissed by
                // label and a new one is added at the chosen hour and minute.
                if (mIsOpenClock) {
                    removeAlarmClock(ALARM_CLOCK_CONTENT);
                    addAlarmClock(ALARM_CLOCK_CONTENT, date.getHours(), date.getMinutes());
                }
                // The time is saved and shown even when the alarm is off, so turning it on later
                // uses this time.
                updateNotifyTime(date.getTime());
            }
        })
        .setType(new boolean[]{false, false, false, true, true, false})
        .setLabel("", "", "", "时", "分", "")
        .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
        .isCyclic(false)//循环滚动
        .setBgColor(Color.TRANSPARENT)
        .setDividerColor(Color.TRANSPARENT)
        .setContentTextSize(15)//滚轮文字大小
        .setLineSpacingMultiplier(2.5f)
        .setTextColorCenter(getResources().getColor(R.color.theme_color)) //设置选中项的颜色
        .setTextColorOut(getResources().getColor(R.color.text_dark)) //设置没有被选中项的颜色
        .setDate(selectDate)//设置默认选中时间
        .setRangDate(startDate, endDate)//设置可选时间范围
        .build()
        .show();
        MonitorTime.end("com/sellatia/recite/setplan/SetPlanActivity", "method:showTimeDialog");
    }

    @Override
    public void showTopicDialog() {
        LogSaveManager.getInstance().record(4, "/SetPlanActivity", "method:showTopicDialog");
        MonitorTime.start();
        // Resets the pending pick to the committed count, so a choice from an unconfirmed dialog
        // is not shown as selected.
        mCurSelectTopic = mIntentCurPlan.getTotalNum();
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        mBottomDialog = new RecyclerBottomDialog(this, "取消", "确定", "每日背诵计划", mAdapter, manager, null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This dialog closes at once on confirm, even if the count is unchanged.
                        // The shown count changes only when updateTopicNum is called with the new
                        // number.
                        mBottomDialog.dismiss();
                        mPresenter.setReciteTopic(mCurSelectTopic, mIntentLawType, null, null);
                    }
                });
        mBottomDialog.show();
        MonitorTime.end("com/sellatia/recite/setplan/SetPlanActivity", "method:showTopicDialog");
    }

    @Override
    public void updateAlarmOpen(boolean isOpen) {
        LogSaveManager.getInstance().record(4, "/SetPlanActivity", "method:updateAlarmOpen");
        MonitorTime.start();
        mAlarmIv.setImageResource(isOpen ? R.mipmap.dn_switcher_on : R.mipmap.dn_switcher_off);
        MonitorTime.end("com/sellatia/recite/setplan/SetPlanActivity", "method:updateAlarmOpen");
    }

    @Override
    public void updateMajor(List<Integer> select) {
        LogSaveManager.getInstance().record(4, "/SetPlanActivity", "method:updateMajor");
        MonitorTime.start();
        // Closes the importance dialog if it is open, which ends the confirm flow started in
        // showMajorDialog.
        if (mMajorDialog != null && mMajorDialog.isShowing()) {
            mMajorDialog.dismiss();
        }
        if (select == null || select.isEmpty()) {
            mMajorTv.setText("一星级、二星级、三星级");
        } else {
            StringBuilder strShow = new StringBuilder();
            // Builds the label from weights, e.g. [1, 3] gives "一星级、三星级、" and the substring below
            // drops the trailing "、".
            for (Integer integer : select) {
                strShow.append(mMajorList.get(integer - 1));
                strShow.append("、");
            }
            mMajorTv.setText(strShow.substring(0, strShow.length() - 1));
        }
        MonitorTime.end("com/sellatia/recite/setplan/SetPlanActivity", "method:updateMajor");
    }

    @Override
    public void updateNotifyTime(long time) {
        LogSaveManager.getInstance().record(4, "/SetPlanActivity", "method:updateNotifyTime");
        MonitorTime.start();
        // Persists before updating the field, so the next onCreate reads the same time shown here.
        ReciteKV.setAlarmClockTime(time);
        mClockTime = time;
        mTimeTv.setText(DateUtil.getDateString(time, "HH:mm"));
        MonitorTime.end("com/sellatia/recite/setplan/SetPlanActivity", "method:updateNotifyTime");
    }

    @Override
    public void updateOutline(Integer select) {
        LogSaveManager.getInstance().record(4, "/SetPlanActivity", "method:updateOutline");
        MonitorTime.start();
        if (mOutLineDialog != null && mOutLineDialog.isShowing()) {
            mOutLineDialog.dismiss();
        }
        // Null or 0 means unlimited, 1 means 是, and any other value shows 否. The pending label is
        // set too, so the next dialog highlights it.
        if (select == null || select == 0) {
            mTmpOutLineStr = "不限";
            mOutlineTv.setText("不限");
        } else {
            if (select == 1) {
                mTmpOutLineStr = "是";
                mOutlineTv.setText("是");
            } else {
                mTmpOutLineStr = "否";
                mOutlineTv.setText("否");
            }
        }
        MonitorTime.end("com/sellatia/recite/setplan/SetPlanActivity", "method:updateOutline");
    }

    @Override
    public void updateTopicNum(Integer num, Integer outLineHasNew, List<Integer> major) {
        LogSaveManager.getInstance().record(4, "/SetPlanActivity", "method:updateTopicNum");
        MonitorTime.start();
        // Writing the count back into mIntentCurPlan makes the next topic dialog start from the
        // new value.
        if (num != null) {
            mIntentCurPlan.setTotalNum(num);
            mTopicTv.setText(num + "题");
        }
        // Changing the outline filter or the weights first clears the stored topic detail and test
        // topic detail for this law type, then saves the new setting and refreshes its row,
        // closing its dialog if open.
        if (outLineHasNew != null) {
            ReciteKV.setTopicDetail(null, null, 0, 0, 0, mIntentLawType);
            ReciteKV.setTestTopicDetail(null, null, 0, 0, 0, mIntentLawType);
            ReciteKV.setRectPackHasNew(mIntentLawType, outLineHasNew);
            updateOutline(outLineHasNew);
        }
        if (major != null) {
            ReciteKV.setTopicDetail(null, null, 0, 0, 0, mIntentLawType);
            ReciteKV.setTestTopicDetail(null, null, 0, 0, 0, mIntentLawType);
            ReciteKV.setRectPackWeights(mIntentLawType, major);
            updateMajor(major);
        }
        MonitorTime.end("com/sellatia/recite/setplan/SetPlanActivity", "method:updateTopicNum");
    }
}
