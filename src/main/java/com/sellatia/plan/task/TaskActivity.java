/*
 * Runs the daily task screen for one exam type: it works out which batch and VIP id apply, asks
 * the presenter for that batch's task plan, and draws the plan as a header, a horizontal day
 * calendar, a per-day detail list and a check-in button. Presenter answers come back through the
 * TaskContract.View callbacks (taskInfo, dayDetailList, completeTask, rangeStudyInfo), and each
 * one refreshes part of the screen from the shared taskInfo, calenderViewList and position fields.
 * Server time is always shifted three hours earlier before any date comparison. Pages that can
 * change the task set isToGetTask before navigating, so the plan is reloaded in onResume when the
 * user comes back.
 */
package com.sellatia.plan.task;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.CommonActions;
import com.sellatia.bean.UserInfoResp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.plan.R;
import com.sellatia.plan.R2;
import com.sellatia.plan.dialog.TaskAddClockSucDialog;
import com.sellatia.plan.dialog.TaskAllCompleteDialog;
import com.sellatia.plan.dialog.TaskCompleteDialog;
import com.sellatia.plan.dialog.TaskStudyInfoDialog;
import com.sellatia.plan.http.PlanHttp;
import com.sellatia.plan.http.task.TaskDayBean;
import com.sellatia.plan.http.task.TaskInfo;
import com.sellatia.plan.http.task.TaskRangeInfo;
import com.sellatia.plan.task.adapter.TaskDayCourseAdapter;
import com.sellatia.plan.widget.TaskCalenderView;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.widget.dialog.DialogHint;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.PlanRouterMap;

/**
 * @function 任务计划
 */

@Route(path = PlanRouterMap.TASK_ACT_MAP)
public class TaskActivity extends BaseActivity implements TaskContract.View {
    @BindView(R2.id.titleLayout)
    RelativeLayout titleLayout;
    @BindView(R2.id.titleView)
    TitleView titleView;
    @BindView(R2.id.appbar)
    AppBarLayout appbar;
    @BindView(R2.id.appbarScrollLayout)
    LinearLayout appbarScrollLayout;

    @BindView(R2.id.topLayout)
    LinearLayout topLayout;
    @BindView(R2.id.taskInfoLayout)
    View taskInfoLayout;
    @BindView(R2.id.taskNameTv)
    TextView taskNameTv;
    @BindView(R2.id.taskVersionNameTv)
    TextView taskVersionNameTv;
    @BindView(R2.id.taskDaysTv)
    TextView taskDaysTv;
    @BindView(R2.id.taskStartDateTv)
    TextView taskStartDateTv;
    @BindView(R2.id.taskHistoryTv)
    TextView taskHistoryTv;
    @BindView(R2.id.checkPlanTv)
    TextView checkPlanTv;

    @BindView(R2.id.noTaskLayout)
    View noTaskLayout;
    @BindView(R2.id.getTaskTv)
    TextView getTaskTv;
    @BindView(R2.id.changeTaskVersionTv)
    TextView changeTaskVersionTv;

    @BindView(R2.id.calendarContainerLayout)
    LinearLayout calendarContainerLayout;
    @BindView(R2.id.taskCalendarScroll)
    HorizontalScrollView taskCalendarScroll;
    @BindView(R2.id.calendarLayout)
    LinearLayout calendarLayout;

    @BindView(R2.id.currTaskTitleTv)
    TextView currTaskTitleTv;
    @BindView(R2.id.statusTv)
    TextView statusTv;
    @BindView(R2.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R2.id.taskDetailRecycler)
    RecyclerView taskDetailRecycler;
    @BindView(R2.id.taskDetailEmptyLayout)
    LinearLayout taskDetailEmptyLayout;
    @BindView(R2.id.typeTv)
    TextView typeTv;
    @BindView(R2.id.type1)
    TextView type1;
    @BindView(R2.id.type2)
    TextView type2;
    /**
     * Pop-up holding the two exam-type options; typeTv opens and closes it only when the user has
     * both exam types.
     */
    @BindView(R2.id.typeLayout)
    FrameLayout typeLayout;

    /**
     * Built in initPresenter, which must run before initView because initView ends in initData,
     * which calls taskInfoNew on it.
     */
    TaskContract.Presenter mPresenter;
    BaseQuickAdapter mTaskDetailAdapter;


    /**
     * Batch and VIP id of the exam type now shown; every request, navigation and completion call
     * reads these two.
     */
    int batchId = 0;
    int vipId = 0;

    /**
     * Ids of the mockType 1 (objective, 客观题) batch, filled only when the app type is 1.
     */
    int batchId_ke = 0;
    int vipId_ke = 0;

    /**
     * Ids of the mockType 3 (subjective, 主观题) batch, filled only when the app type is 1.
     */
    int batchId_zhu = 0;
    int vipId_zhu = 0;


    /*课程内容设置*/
    List<TaskDayBean> dayDetailList = new ArrayList<>();
    BaseQuickAdapter childAdapter = null;

    /**
     * Set just before navigating to a page that may change the task; onResume then reloads task
     * info and clears it.
     */
    boolean isToGetTask = false;
    /**
     * Set once the notice dialog has been shown, and cleared on an exam-type switch so the notice
     * for the new type can appear.
     */
    boolean isShowJumpDialog = false;  //是否展示任务通知，只展示一次
    /**
     * Set by chooseMockPaper; on the next resume the selected day's detail is requested again and
     * the flag is cleared.
     */
    boolean isToMock = false;

    /**
     * Server time minus offsetTime, set on each taskInfo and completeTask callback and used for
     * every "today", overdue and range check.
     */
    long currTime = 0;
    /**
     * 3 h in milliseconds (10,800,000). For example, a server time of 02:00 becomes 23:00 of the
     * previous day, so late-night check-ins still count for that day.
     */
    private final long offsetTime = 3 * 60 * 60 * 1000;  //时间向前偏移

    /**
     * Days that were completed as make-up check-ins in this session, added in completeTask.
     */
    List<String> abnormalDayList = new ArrayList<>();  //异常的日期


    /**
     * Measured height of the scrolling part of the app bar minus 32 dp, set in
     * refreshTaskDetailView; the offset listener pads the calendar only after scrolling past it.
     */
    int scrollBarLayoutHeight = 0;

    /**
     * Plan id of the chosen VIP slot; a value of 0 or less puts the "plan being customised" state
     * on checkPlanTv.
     */
    int planId = 0;
    /**
     * Flat list of chapter headers and course rows that taskDayCourseAdapter is built on;
     * handleCourseCard refills it in place.
     */
    List<TaskDayBean.MapperVos> courseChapterList = new ArrayList<>();
    TaskDayCourseAdapter taskDayCourseAdapter;


    /**
     * One calendar cell per entry of taskInfo.getRuserDetails(), at the same index, rebuilt on
     * every refreshCalenderView.
     */
    List<TaskCalenderView> calenderViewList = new ArrayList<>();
    int currDayPosition = -1;      //当前选择的日期
    int todayPosition = -1;    //当天的位置
    /**
     * Stays -1 when the plan has not started yet, so every non-final day compares as "on or after"
     * and offers a normal check-in.
     */
    int originPosition = -1;    //开始日期起的位置

    /**
     * Completion count from the last completeTask callback, shown in the all-complete dialog.
     */
    int completeCount = 0;


    TaskAllCompleteDialog taskAllCompleteDialog;
    /**
     * Plan returned by the presenter; never left null after the first taskInfo callback, which
     * swaps null for a new TaskInfo.
     */
    TaskInfo taskInfo;

    /**
     * 课程卡片 相关
     *
     * @param originTaskDayDetailList
     */
    final List<TaskDayBean.MapperVos> handleCourseCard(List<TaskDayBean.MapperVos> originTaskDayDetailList) {
        // Builds a flat list where a header item (view type 0, chapter name and id only) comes
        // before the first item of each chapterId, and every item is kept as view type 1. For
        // example, chapters A,A,B give [A-head,a1,a2,B-head,b1], and interleaved A,B,A give
        // [A-head,a1,B-head,b1,a2], because each id gets a header only once. It returns the shared
        // courseChapterList itself, emptied when the input is null.
        LogSaveManager.getInstance().record(4, "/TaskActivity", "method:handleCourseCard");
        MonitorTime.start();
        courseChapterList.clear();
        if (originTaskDayDetailList == null) {//处理完成
            return courseChapterList;
        }
        // Set.add returns false for an id already seen, which is what limits each chapter to one
        // header.
        Set<Object> staticset = new HashSet<>();

        for (TaskDayBean.MapperVos task : originTaskDayDetailList) {
            //区分
            if (staticset.add(task.getChapterId())) {
                TaskDayBean.MapperVos dayBean = new TaskDayBean.MapperVos();
                dayBean.setChapter(task.getChapter());
                dayBean.setChapterId(task.getChapterId());
                dayBean.setViewType(0);

                courseChapterList.add(dayBean);
            }

            task.setViewType(1);
            courseChapterList.add(task);
        }

        return courseChapterList;
    }

    private void initData() {
        LogSaveManager.getInstance().record(4, "/TaskActivity", "method:initData");
        MonitorTime.start();
        // The user JSON comes from the user module; a parse result of null or an empty batch list
        // means no batch can be chosen.
        UserInfoResp user = GsonUtils.fromJson(UserRouterService.getUserInfo(), UserInfoResp.class);
        typeTv.setVisibility(View.GONE);
        // The screen closes here, so the presenter is never asked for task info.
        if (user == null || user.getBatchList() == null || user.getBatchList().size() <= 0) {
            ToastUtils.showShort("未检测到您的批次信息，重新登录试一试");
            finish();
            MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:initData");
            return;
        }

        // For app types other than 1, the first batch with mockType 2 is used, and no exam-type
        // switch is shown.
        if (AppRouterService.getCurAppType() != 1) {
            for (UserInfoResp.Batch b : user.getBatchList()) {
                if (b.getMockType() == 2) {
                    batchId = b.getBatch();
                    vipId = b.getVipId();
                    break;
                }
            }
        } else {

            boolean hasKeGuand = false;
            boolean hasZhuGuan = false;
            // Each type keeps the ids of the last batch in the list with that mockType.
            for (UserInfoResp.Batch b : user.getBatchList()) {
                if (b.getMockType() == 1) {
                    hasKeGuand = true;
                    batchId_ke = b.getBatch();
                    vipId_ke = b.getVipId();
                } else if (b.getMockType() == 3) {
                    hasZhuGuan = true;
                    batchId_zhu = b.getBatch();
                    vipId_zhu = b.getVipId();
                }
            }

            // With both types, typeTv becomes a chooser; type1 and type2 swap planId, batchId and
            // vipId, then reload the plan.
            if (hasKeGuand && hasZhuGuan) {  //都有
                typeTv.setVisibility(View.VISIBLE);
                typeTv.setOnClickListener(v -> {
                    LogSaveManager.getInstance().record(4, "/TaskActivity", "method:lambda$initData$0");
                    MonitorTime.start();
                    if (typeLayout.getVisibility() == View.VISIBLE) {
                        typeLayout.setVisibility(View.GONE);
                    } else {
                        typeLayout.setVisibility(View.VISIBLE);
                    }
                    MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:lambda$initData$0");
                });
                type1.setOnClickListener(v -> {
                    LogSaveManager.getInstance().record(4, "/TaskActivity", "method:lambda$initData$1");
                    MonitorTime.start();
                    // Re-selecting the type already shown only hides the pop-up, with no reload.
                    if (!typeTv.getText().toString().trim().equals("客观题")) {
                        planId = UserRouterService.getVipPlanId(0);  //客观题
                        batchId = batchId_ke;
                        vipId = vipId_ke;
                        typeTv.setText("客观题");
                        isShowJumpDialog = false;
                        mPresenter.taskInfoNew(vipId);
                    }

                    typeLayout.setVisibility(View.GONE);
                    MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:lambda$initData$1");
                });

                type2.setOnClickListener(v -> {
                    LogSaveManager.getInstance().record(4, "/TaskActivity", "method:lambda$initData$2");
                    MonitorTime.start();
                    if (!typeTv.getText().toString().trim().equals("主观题")) {
                        planId = UserRouterService.getVipPlanId(1);  //主观题
                        batchId = batchId_zhu;
                        vipId = vipId_zhu;
                        isShowJumpDialog = false;
                        typeTv.setText("主观题");
                        mPresenter.taskInfoNew(vipId);
                    }
                    typeLayout.setVisibility(View.GONE);
                    MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:lambda$initData$2");
                });


                //选择的版本
                batchId = batchId_ke;
                vipId = vipId_ke;
                typeTv.setText("客观题");

                // The default starts as objective and switches to subjective when the stored
                // default VIP position is 1, matching the getVipPlanId(1) slot used for
                // subjective.
                if (UserRouterService.getVipDefaultPosition() == 1) {
                    batchId = batchId_zhu;
                    vipId = vipId_zhu;
                    typeTv.setText("主观题");
                }

            } else {
                // With only one type, that type's ids are used and the switch stays hidden; with
                // neither, batchId and vipId stay 0.
                if (!hasZhuGuan && hasKeGuand) {
                    batchId = batchId_ke;
                    vipId = vipId_ke;
                    typeTv.setText("客观题");
                }

                if (hasZhuGuan && !hasKeGuand) {
                    batchId = batchId_zhu;
                    vipId = vipId_zhu;
                    typeTv.setText("主观题");
                }

                typeTv.setVisibility(View.GONE);
                typeTv.setOnClickListener(v -> {
                    LogSaveManager.getInstance().record(4, "/TaskActivity", "method:lambda$initData$3");
                    MonitorTime.start();
                    MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:lambda$initData$3");
                });
            }

        }


        // Single initial load for every path that did not finish; the result arrives in
        // taskInfo().
        mPresenter.taskInfoNew(vipId);
        MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:initData");
    }

    public TaskActivity() {
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/TaskActivity", "method:initPresenter");
        MonitorTime.start();
        // The presenter is given this activity as its view and starts its own setup in init().
        mPresenter = new TaskPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:initPresenter");
    }

    private void initView() {
        LogSaveManager.getInstance().record(4, "/TaskActivity", "method:initView");
        MonitorTime.start();
        // Plan id for the default VIP slot; it decides once, here, which checkPlanTv state is set.
        planId = UserRouterService.getVipPlanId(UserRouterService.getVipDefaultPosition());
        titleView.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);


        // The 16 dp top padding plus the status-bar height places typeTv below the transparent
        // status bar, next to the title.
        typeTv.setPadding(0, ConvertUtils.dp2px(16) + BarUtils.getStatusBarHeight(), 0, 0);

        titleView.setBackListener(R.drawable.ic_back_white_arrow, v -> {
            LogSaveManager.getInstance().record(4, "/TaskActivity", "method:lambda$initView$4");
            MonitorTime.start();
            onBackPressed();
            MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:lambda$initView$4");
        });
        titleView.setTitle("每日任务");
        titleView.title.setTextColor(Color.WHITE);


        titleView.setBackgroundColor(getResources().getColor(R.color.theme_color));
        // The title bar starts fully transparent, and the app-bar offset listener fades it in as
        // the header scrolls away.
        titleView.getBackground().setAlpha(0);
        appbar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            LogSaveManager.getInstance().record(4, "/TaskActivity", "method:lambda$initView$5");
            MonitorTime.start();
            // Scroll distance over which the title fades in: the header height minus 134 dp.
            int diff = topLayout.getHeight() - ConvertUtils.dp2px(134);
            //总高度  减去标题高度  除以
            float alpha = verticalOffset * 1.0f * -1 / diff;
            LogUtils.e("获取滚动大小----", verticalOffset + "-----", scrollBarLayoutHeight);
            // alpha = -offset / diff, clamped to 0..1. For example, diff 232 px and an offset of
            // -116 px give 0.5, which becomes background alpha 127.
            if (alpha > 1) {
                alpha = 1;
            }

            if (alpha < 0) {
                alpha = 0;
            }

            titleView.getBackground().setAlpha((int) (255 * alpha));
            // Once the bar has scrolled more than scrollBarLayoutHeight, the calendar gets a top
            // padding equal to the excess. For example, a limit of 200 px and an offset of -250 px
            // give 50 px of padding.
            if (-1 * verticalOffset > scrollBarLayoutHeight) {
                calendarContainerLayout.setPadding(0, -1 * verticalOffset - scrollBarLayoutHeight, 0, 0);
            } else {
                calendarContainerLayout.setPadding(0, 0, 0, 0);
            }
            MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:lambda$initView$5");
        });

        // Initial empty state, shown until taskInfo() arrives.
        taskInfoLayout.setVisibility(View.GONE);
        noTaskLayout.setVisibility(View.VISIBLE);

        calendarLayout.removeAllViews();

        taskDetailRecycler.setVisibility(View.GONE);
        taskDetailEmptyLayout.setVisibility(View.VISIBLE);

        statusTv.setVisibility(View.GONE);

        getTaskTv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4, "/TaskActivity", "method:lambda$initView$6");
            MonitorTime.start();
            isToGetTask = true;
            // The task-list page may assign a task; isToGetTask makes onResume reload when the
            // user returns.
            ARouter.getInstance().build("/PLAN/DAY_TASK_LIST_ACT_MAP")
                    .withInt("batchId", batchId)
                    .withInt("vipId", vipId)
                    .navigation();
            MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:lambda$initView$6");
        });
        changeTaskVersionTv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4, "/TaskActivity", "method:lambda$initView$7");
            MonitorTime.start();
            isToGetTask = true;
            // With no plan yet, this falls back to ids of 0 and a generic "task version" name.
            ARouter.getInstance().build("/PLAN/DAY_TASK_VERSION_ACT_MAP")
                    .withInt("baseId", taskInfo == null ? 0 : taskInfo.getBaseId())
                    .withInt("vipId", vipId)
                    .withInt("courseId", taskInfo == null ? 0 : taskInfo.getPackageId())
                    .withString("taskName", taskInfo == null ? "任务版本" : taskInfo.getBaseName())
                    .navigation();
            MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:lambda$initView$7");
        });

        if (planId > 0) {
            checkPlanTv.setText("查看计划");
            checkPlanTv.setOnClickListener(v -> {
                LogSaveManager.getInstance().record(4, "/TaskActivity", "method:lambda$initView$8");
                MonitorTime.start();//2:主观题
                // rangType is 1 when the current batch is the objective batch and 2 otherwise;
                // planId is read at click time, so an exam-type switch is reflected.
                ARouter.getInstance().build("/PLAN/DETAIL_ACT_MAP")
                        .withInt("planId", planId)
                        .withInt("rangType", batchId == batchId_ke ? 1 : 2)
                        .withString("view_from", "每日任务")

                        .navigation();
                MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:lambda$initView$8");
            });
        } else {
            checkPlanTv.setText("计划定制中");
            checkPlanTv.setOnClickListener(null);
        }
        taskHistoryTv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4, "/TaskActivity", "method:lambda$initView$9");
            MonitorTime.start();
            ARouter.getInstance().build("/PLAN/DAY_HISTORY_ACT_MAP")
                    .withInt("batchId", batchId)
                    .withInt("vipId", vipId)
                    .navigation();
            MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:lambda$initView$9");
        });


        //课程内容设置
        taskDayCourseAdapter = new TaskDayCourseAdapter(this, courseChapterList);

        // The adapter holds dayDetailList itself, so callbacks change that list in place and only
        // need notifyDataSetChanged.
        mTaskDetailAdapter = new TaskDayDetailAdapter(this, R.layout.item_task_day_detail, dayDetailList);
        mTaskDetailAdapter.setOnItemClickListener((adapter, view, position) -> {
            LogSaveManager.getInstance().record(4, "/TaskActivity", "method:lambda$initView$10");
            MonitorTime.start();
            TaskDayBean item = dayDetailList.get(position);
            MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:lambda$initView$10");
        });
        taskDetailRecycler.setLayoutManager(new LinearLayoutManager(this));
        taskDetailRecycler.setAdapter(mTaskDetailAdapter);

        setStatusBarFullTransparent(true);


        // Runs last, because its listeners and the request it starts need every view and adapter
        // set up above.
        initData();
        MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:initView");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4, "/TaskActivity", "method:initialize");
        MonitorTime.start();
        // The presenter must exist before initView, which ends in a request through it.
        initPresenter();
        initView();

        MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:initialize");
    }

    private void refreshCalenderView() {
        LogSaveManager.getInstance().record(4, "/TaskActivity", "method:refreshCalenderView");
        MonitorTime.start();
        // Old day detail is cleared first, so a plan with no days ends with an empty detail area.
        dayDetailList.clear();
        if (mTaskDetailAdapter != null) {
            mTaskDetailAdapter.notifyDataSetChanged();
            taskDetailRecycler.setVisibility(View.GONE);
            taskDetailEmptyLayout.setVisibility(View.VISIBLE);
        }


        calenderViewList.clear();
        calendarLayout.removeAllViews();

        // With no days, the calendar stays empty and no day is selected.
        if (taskInfo == null || taskInfo.getRuserDetails() == null || taskInfo.getRuserDetails().size() == 0) {
            MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:refreshCalenderView");
            return;
        }

        // The positions are reset so nothing from the previous plan carries over.
        currDayPosition = -1;
        todayPosition = -1;
        originPosition = -1;
        // Today's index always wins; otherwise the first incomplete day is chosen. For example,
        // [done, open, today] gives 2, and [done, open, open] with no today gives 1.
        for (int i = 0; i < taskInfo.getRuserDetails().size(); i++) {
            TaskInfo.RuserDetails t = taskInfo.getRuserDetails().get(i);

            if (DateUtil.isToday(t.getDay(), currTime)) {  //是否是今天
                currDayPosition = i;
                todayPosition = i;
            } else {
                if (t.getCompleteType() == 0 && currDayPosition < 0) {   //当前日期
                    currDayPosition = i;
                }
            }

            boolean isToday = false;
            if (todayPosition >= 0 && todayPosition == i) {
                isToday = true;
            }
            // Only the cell for today is drawn as today; a tap on any cell goes through
            // selDateChange.
            TaskCalenderView calenderView = new TaskCalenderView(this, t, i, isToday);
            calenderView.setViewClickListener((position) -> {
                LogSaveManager.getInstance().record(4, "/TaskActivity", "method:lambda$refreshCalenderView$12");
                MonitorTime.start();
                selDateChange(position);
                MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:lambda$refreshCalenderView$12");
            });
            calendarLayout.addView(calenderView);
            calenderViewList.add(calenderView);
        }


        String beginDay = taskInfo.getRuserDetails().get(0).getDay();
        String endDay = taskInfo.getRuserDetails().get(taskInfo.getRuserDetails().size() - 1).getDay();

        //如果今天在开始日期以前：原始位置  0  在开始日期、今天 之间    当前日期在当前位置
        //如果我今天是在结束之日以后  原始位置：结束之日   在开始日期-今天  当前位置 当前当前日期  不在  开始-今天  原始位置
        //如果什么时候以后  那就认为异常
        if (taskInfo.getRuserDetails().size() > 0 && currDayPosition >= 0 && currDayPosition < taskInfo.getRuserDetails().size() &&
                calenderViewList.size() > 0 && currDayPosition < calenderViewList.size()) {
            // Past the last day, originPosition is the last index; before the first day it is -1;
            // otherwise it is the chosen day. Days before originPosition are treated as make-up
            // days in refreshStatusButton.
            if (DateUtil.String2Date(endDay).getTime() < currTime) {  //今天该结束了
                originPosition = taskInfo.getRuserDetails().size() - 1;  //最后一天
            } else if (DateUtil.String2Date(beginDay).getTime() > currTime) {
                originPosition = -1;
            } else {
                originPosition = currDayPosition;   //还是今天
            }

            // This loads the chosen day's detail and status button. It runs only when a valid day
            // was picked, so a plan that is all complete with no today shows no selection.
            selDateChange(currDayPosition);  //这里本身就会刷新 detail,不用再次刷新
        }

        // Cells are 52 dp wide; for example, day 7 at 3x density scrolls 156 × 7 = 1092 px. The
        // delay lets the scroll run after the cells just added have been laid out.
        if (currDayPosition >= 5) {
            new Handler().postDelayed(() -> {
                LogSaveManager.getInstance().record(4, "/TaskActivity", "method:lambda$refreshCalenderView$13");
                MonitorTime.start();
                int width = ConvertUtils.dp2px(52);
                taskCalendarScroll.smoothScrollTo(width * currDayPosition, 0);
                MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:lambda$refreshCalenderView$13");
            }, 200);

        }

        MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:refreshCalenderView");
    }

    private void refreshStatusButton(int currDayPosition) {
        LogSaveManager.getInstance().record(4, "/TaskActivity", "method:refreshStatusButton");
        MonitorTime.start();
        // With no days there is nothing to check in, so the button is hidden.
        if (taskInfo == null || taskInfo.getRuserDetails() == null || taskInfo.getRuserDetails().size() == 0) {
            statusTv.setVisibility(View.GONE);
            MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:refreshStatusButton");
            return;
        }

        // The position must index getRuserDetails; callers pass either the chosen day or the day
        // just completed.
        TaskInfo.RuserDetails task = taskInfo.getRuserDetails().get(currDayPosition);
        boolean canClick = false;
        statusTv.setVisibility(View.VISIBLE);
        // The last day always shows "complete task" or "task completed", whatever originPosition
        // holds.
        if (currDayPosition == taskInfo.getRuserDetails().size() - 1) {  //最后一天
            if (task.getCompleteType() != 0) {
                statusTv.setText("已完成任务");
            } else {
                statusTv.setText("完成任务");
                canClick = true;
            }
        } else {
            // On or after originPosition a day offers a normal check-in ("打卡"); before it, a
            // make-up ("补打卡"). A completed day shows the label that matches its completeType: 1
            // for normal, 2 for make-up.
            if (currDayPosition >= originPosition) {  //当前日期大于  原始日期  应该认为只能当日打卡
                if (task.getCompleteType() != 0) {

                    if (task.getCompleteType() == 1) {   //当日打卡
                        statusTv.setText("已打卡");
                    } else {
                        statusTv.setText("已补打卡");
                    }
                } else {
                    statusTv.setText("打卡");
                    canClick = true;
                }
            } else {
                if (task.getCompleteType() != 0) {

                    if (task.getCompleteType() == 2) {   //补打卡
                        statusTv.setText("已补打卡");
                    } else {
                        statusTv.setText("已打卡");
                    }
                } else {
                    statusTv.setText("补打卡");
                    canClick = true;
                }
            }
        }


        // The click lambda captures the parameter, so it completes the day this button was built
        // for, even if currDayPosition changes later.
        if (canClick) {
            statusTv.setBackgroundResource(R.drawable.shape_round8_blue);
            statusTv.setOnClickListener(v -> {
                LogSaveManager.getInstance().record(4, "/TaskActivity", "method:lambda$refreshStatusButton$14");
                MonitorTime.start();
                mPresenter.completeTask(vipId, taskInfo.getBaseId(), taskInfo.getVersionId(), taskInfo.getRuserDetails().get(currDayPosition).getDay());
                MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:lambda$refreshStatusButton$14");
            });
        } else {
            statusTv.setBackgroundResource(R.drawable.shape_round8_blue98cfff);
            statusTv.setOnClickListener(null);
        }
        MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:refreshStatusButton");
    }

    private void refreshTaskDetailView() {
        LogSaveManager.getInstance().record(4, "/TaskActivity", "method:refreshTaskDetailView");
        MonitorTime.start();
        statusTv.setVisibility(View.GONE);
        // A baseId that is null or 0 means no task has been taken yet, so the "get task" layout is
        // shown instead of the plan header.
        if (taskInfo.getBaseId() == null || taskInfo.getBaseId() == 0) {
            taskInfoLayout.setVisibility(View.GONE);
            noTaskLayout.setVisibility(View.VISIBLE);
            // The notice appears at most once per exam type, and its "claim now" button leads to
            // the task list.
            if (taskInfo.getLetter() != null && !isShowJumpDialog) {  //提示
                DialogHint.showDialog(this, "任务通知", taskInfo.getLetter().getTitle(), "",
                        "立即领取", null, () -> {
                            LogSaveManager.getInstance().record(4, "/TaskActivity", "method:lambda$refreshTaskDetailView$11");
                            MonitorTime.start();
                            isToGetTask = true;
                            ARouter.getInstance().build("/PLAN/DAY_TASK_LIST_ACT_MAP")
                                    .withInt("batchId", batchId)
                                    .withInt("vipId", vipId)
                                    .navigation();
                            MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:lambda$refreshTaskDetailView$11");
                        });
                isShowJumpDialog = true;
                // Reports the notice as read; the success callback is empty, and errors are
                // handled by ResponseCodeDeal.
                PlanHttp.updateStationMsg(UserRouterService.getUserId(), taskInfo.getLetter().getLetterId()).subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiError(BaseResponse<Object> response) {

                        ResponseCodeDeal.dealHttpResponse(response);

                    }

                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                    }
                });
            }
            // Recomputed here because the header content just changed; the offset listener reads
            // it on the next scroll.
            scrollBarLayoutHeight = appbarScrollLayout.getMeasuredHeight() - ConvertUtils.dp2px(32);
            MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:refreshTaskDetailView");
            return;
        }
        taskInfoLayout.setVisibility(View.VISIBLE);
        noTaskLayout.setVisibility(View.GONE);
        taskNameTv.setText(taskInfo.getBaseName());
        taskVersionNameTv.setText(taskInfo.getVersionName());
        taskDaysTv.setText(String.valueOf(taskInfo.getDayCount()));
        // A start time of null leaves the start date blank; otherwise it is shown as yyyy.MM.dd.
        if (taskInfo.getBeginTime() == null) {
            taskStartDateTv.setText("");
        } else {
            taskStartDateTv.setText(DateUtil.getDateString(taskInfo.getBeginTime(), "yyyy.MM.dd"));
        }
        scrollBarLayoutHeight = appbarScrollLayout.getMeasuredHeight() - ConvertUtils.dp2px(32);

        MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:refreshTaskDetailView");
    }

    private void refreshTaskListView() {
        LogSaveManager.getInstance().record(4, "/TaskActivity", "method:refreshTaskListView");
        MonitorTime.start();
        // The list and its empty placeholder are swapped by whether the current day has any rows.
        if (dayDetailList.size() > 0) {
            taskDetailRecycler.setVisibility(View.VISIBLE);
            taskDetailEmptyLayout.setVisibility(View.GONE);
        } else {
            taskDetailRecycler.setVisibility(View.GONE);
            taskDetailEmptyLayout.setVisibility(View.VISIBLE);
        }
        if (mTaskDetailAdapter != null) {
            mTaskDetailAdapter.notifyDataSetChanged();
        }
        MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:refreshTaskListView");
    }

    private void refreshView() {
        LogSaveManager.getInstance().record(4, "/TaskActivity", "method:refreshView");
        MonitorTime.start();
        // The header goes first so that scrollBarLayoutHeight is updated before the calendar
        // selects a day.
        refreshTaskDetailView();
        refreshCalenderView();
        MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:refreshView");
    }


    @Override
    public void completeTask(Integer completeCount, long currTime) {
        LogSaveManager.getInstance().record(4, "/TaskActivity", "method:completeTask");
        MonitorTime.start();
        // The reply is dropped if no valid day is selected.
        if (taskInfo == null || taskInfo.getRuserDetails() == null || currDayPosition < 0 || currDayPosition >= taskInfo.getRuserDetails().size()) {
            MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:completeTask");
            return;
        }
        // Stored shifted, like taskInfo(), so the on-time check below matches the calendar's idea
        // of today.
        this.currTime = currTime - offsetTime;


        // A day counts as on time while currTime is within 24 h of its parsed date. If that date
        // is midnight of day D, that means up to D+1 00:00 shifted time, which is D+1 03:00 server
        // time. Later than that, it is a make-up.
        TaskInfo.RuserDetails task = taskInfo.getRuserDetails().get(currDayPosition);
        List<TaskInfo.RuserDetails> curtaskList = taskInfo.getRuserDetails();
        //补打卡类型
        if (DateUtil.String2Date(task.getDay()).getTime() + 24 * 60 * 60 * 1000 >= this.currTime) {  //正常打卡
            task.setCompleteType(1);
            calenderViewList.get(currDayPosition).setComplete(1);
        } else {  //补打卡
            // The local day and cell are updated at once, without waiting for a reload.
            abnormalDayList.add(task.getDay());
            task.setCompleteType(2);
            calenderViewList.get(currDayPosition).setComplete(2);
        }

        // Rebuilt so the button shows the completed label and loses its click action.
        refreshStatusButton(currDayPosition);

        this.completeCount = completeCount;
        // A positive count leads to the range-study summary, asked for from the plan's first day;
        // otherwise a single success dialog is shown, make-up or normal, using the same 24 h rule.
        if (completeCount > 0) {
            mPresenter.rangeStudyInfo(curtaskList.get(0).getDay());
        } else {
            if (DateUtil.String2Date(task.getDay()).getTime() + 24 * 60 * 60 * 1000 < this.currTime) {  //补打卡
                new TaskAddClockSucDialog(this).show();
            } else {
                new TaskCompleteDialog(this).show();
            }
        }


        MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:completeTask");
    }

    @Override
    public void dayDetailList(List<TaskDayBean> reviewMapList) {
        LogSaveManager.getInstance().record(4, "/TaskActivity", "method:dayDetailList");
        MonitorTime.start();
        dayDetailList.clear();
        // The list is replaced in place, so the adapter sees the change; a null reply leaves it
        // empty.
        if (reviewMapList != null && reviewMapList.size() >= 0) {
            dayDetailList.addAll(reviewMapList);
        }

        refreshTaskListView();
        MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:dayDetailList");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/TaskActivity", "method:disCurLoading");
        MonitorTime.start();
        // Loading views are not added or removed once the activity is finishing.
        if (!TaskActivity.this.isFinishing()) {
            removeLoading();
        }

        MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:disCurLoading");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T dataTpey) {
        LogSaveManager.getInstance().record(4, "/TaskActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        // Requests stop when the activity is destroyed.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/TaskActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_task);

        // ARouter injection and view binding must happen before initialize, which uses the bound
        // views.
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        // Clears the flag so the first onResume does not start a second load on top of initData's.
        isToGetTask = false;
        initialize();
        MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/TaskActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:onDestroy");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4, "/TaskActivity", "method:onResume");
        MonitorTime.start();
        super.onResume();

        // After returning from a mock paper, only the selected day is reloaded; this is skipped
        // when a full reload follows.
        if (!isToGetTask) {
            if (isToMock && currDayPosition >= 0 && calenderViewList != null && calenderViewList.size() > 0 && currDayPosition < calenderViewList.size()) {
                selDateChange(currDayPosition);  //回来以后，刷新当前日期的数据
                isToMock = false;
            }
        }


        // A full reload, because the task or its version may have changed on the page just closed.
        if (isToGetTask) {
            mPresenter.taskInfoNew(vipId);
            isToGetTask = false;
        }


        MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:onResume");
    }

    @Override
    public void rangeStudyInfo(TaskRangeInfo rangeInfo) {
        LogSaveManager.getInstance().record(4, "/TaskActivity", "method:rangeStudyInfo");
        MonitorTime.start();
        // Without summary data or days, the plan is just reloaded, with no dialogs.
        if (rangeInfo == null) {
            mPresenter.taskInfoNew(vipId);
            MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:rangeStudyInfo");
            return;
        }

        if (taskInfo == null || taskInfo.getRuserDetails() == null || taskInfo.getRuserDetails().isEmpty()) {
            mPresenter.taskInfoNew(vipId);
            MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:rangeStudyInfo");
            return;
        }


        // If the last day is no more than 24 h before currTime, the dialog shows the
        // completed-task count (mode 0); later than that, it shows the study-day count (mode 1).
        if (DateUtil.String2Date(taskInfo.getRuserDetails().get(taskInfo.getRuserDetails().size() - 1).getDay()).getTime() >= currTime - 24 * 60 * 60 * 1000) {
            // Closing this dialog opens the study-info dialog, and its option 1 leads to the task
            // list, with isToGetTask set.
            taskAllCompleteDialog = new TaskAllCompleteDialog(this, completeCount + "个", 0);
            taskAllCompleteDialog.setOnDismissListener(dialog -> {
                LogSaveManager.getInstance().record(4, "/TaskActivity", "method:lambda$rangeStudyInfo$16");
                MonitorTime.start();
                TaskStudyInfoDialog dialog1 = new TaskStudyInfoDialog(this, rangeInfo, (index) -> {
                    LogSaveManager.getInstance().record(4, "/TaskActivity", "method:lambda$null$15");
                    MonitorTime.start();
                    if (index == 1) {
                        isToGetTask = true;
                        ARouter.getInstance().build("/PLAN/DAY_TASK_LIST_ACT_MAP")
                                .withInt("batchId", batchId)
                                .withInt("vipId", vipId)
                                .navigation();
                    }
                    MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:lambda$null$15");
                });
                dialog1.show();
                MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:lambda$rangeStudyInfo$16");
            });
            taskAllCompleteDialog.show();

        } else {
            // Same chain as above, but it reports rangeInfo's study days instead of the completion
            // count.
            taskAllCompleteDialog = new TaskAllCompleteDialog(this, rangeInfo.getStudyDay() + "天", 1);
            taskAllCompleteDialog.setOnDismissListener(dialog -> {
                LogSaveManager.getInstance().record(4, "/TaskActivity", "method:lambda$rangeStudyInfo$18");
                MonitorTime.start();
                TaskStudyInfoDialog dialog1 = new TaskStudyInfoDialog(this, rangeInfo, (index) -> {
                    LogSaveManager.getInstance().record(4, "/TaskActivity", "method:lambda$null$17");
                    MonitorTime.start();
                    if (index == 1) {
                        isToGetTask = true;
                        ARouter.getInstance().build("/PLAN/DAY_TASK_LIST_ACT_MAP")
                                .withInt("batchId", batchId)
                                .withInt("vipId", vipId)
                                .navigation();
                    }
                    MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:lambda$null$17");
                });
                dialog1.show();
                MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:lambda$rangeStudyInfo$18");
            });
            taskAllCompleteDialog.show();
        }


        // Reloaded while the dialogs are still showing, so the plan reflects the completed day.
        mPresenter.taskInfoNew(vipId);
        MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:rangeStudyInfo");
    }

    @Override
    public void saveSubCourse() {
        LogSaveManager.getInstance().record(4, "/TaskActivity", "method:saveSubCourse");
        MonitorTime.start();
        MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:saveSubCourse");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/TaskActivity", "method:showCurLoading");
        MonitorTime.start();
        if (!TaskActivity.this.isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:showCurLoading");
    }

    @Override
    public void taskInfo(TaskInfo taskInfo, long currTime) {
        LogSaveManager.getInstance().record(4, "/TaskActivity", "method:taskInfo");
        MonitorTime.start();

        // A null reply becomes a new TaskInfo, so the refresh code can call getters without null
        // checks on the object.
        if (taskInfo == null) {
            this.taskInfo = new TaskInfo();
        } else {
            this.taskInfo = taskInfo;
        }
        // All of refreshView's date checks use this shifted time.
        this.currTime = currTime - offsetTime;
        refreshView();
        MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:taskInfo");
    }

    /**
     * 选择日期变动
     *
     * @param curPosition 0-x
     */
    private void selDateChange(int curPosition) {
        LogSaveManager.getInstance().record(4, "/TaskActivity", "method:selDateChange");
        MonitorTime.start();
        // The previous cell is unselected first; on the first selection currDayPosition is -1, so
        // this is skipped.
        if (currDayPosition >= 0) {
            calenderViewList.get(currDayPosition).setUnSel();
        }
        currDayPosition = curPosition;
        // The day is identified by its getDayPosition() inside the version and course, not by its
        // list index; the reply arrives in dayDetailList().
        mPresenter.selectTaskDayInfo(taskInfo.getVersionId(), taskInfo.getCourseId(), UserRouterService.getUserId(), taskInfo.getRuserDetails().get(curPosition).getDayPosition(), taskInfo.getSubCourseId());
        calenderViewList.get(currDayPosition).setSel();
        refreshStatusButton(curPosition);
        MonitorTime.end("com/sellatia/plan/task/TaskActivity", "method:selDateChange");
    }


    /*跳转逻辑 **/
    @CommonActions(actions = "MOCK_PAPER_CHOOSE_DIALOG_ACTION")
    public HashMap<String, Object> chooseMockPaper(String action, HashMap<String, Object> bundle) {
        LogSaveManager.getInstance().record(4, "/TaskActivity", "method:chooseMockPaper");
        MonitorTime.start();
        // Reached through the CommonActions dispatch for this action name; the paper object is
        // stored under the action name as its key.
        if (action.equals("MOCK_PAPER_CHOOSE_DIALOG_ACTION")) {
            // "position" must be in the bundle as an Integer; the cast unboxes it.
            AppRouterService.saveMockExam(this, "", bundle.get(action), (int) bundle.get("position"), false);
            isToMock = true;

        }
        // No result is returned to the caller.
        return null;
    }

}
