/*
 * Shows a read-only preview of one task version and lets the user either claim it or switch to it.
 * onCreate injects the intent extras, binds the views, builds the presenter and then the UI, and
 * initView asks the presenter for the task using viewType and versionId. The presenter answers
 * through the View callbacks: taskInfo fills the header and rebuilds the day calendar, whose
 * selection requests that day's detail, and dayDetailList fills the day list. Confirming the
 * bottom button calls addTask with the five extras, and addTaskSuc ends the screen with RESULT_OK.
 */
package com.sellatia.plan.viewtask;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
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
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.appbar.AppBarLayout;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.plan.R;
import com.sellatia.plan.R2;
import com.sellatia.plan.http.task.TaskDayBean;
import com.sellatia.plan.http.task.TaskInfo;
import com.sellatia.plan.task.adapter.TaskDayCourseAdapter;
import com.sellatia.plan.widget.TaskCalenderView;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.widget.dialog.DialogHint;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.PlanRouterMap;

@Route(path = PlanRouterMap.PLAN_VIEW_TASK_ACT_MAP)
public class ViewTaskActivity extends BaseActivity implements ViewTaskContract.View {
    /**
     * Chooses the button wording: 1 means claiming the task and any other value means switching
     * version; addTaskSuc toasts only for 1 and 2. Like the four ids below, it is filled from the
     * intent extra of the same name and stays 0 when that extra is absent.
     */
    int viewType = 0;

    int vipId = 0;

    int baseId = 0;

    int versionId = 0;

    int courseId = 0;

    /**
     * Null until the presenter's first taskInfo callback, which replaces a null result with an
     * empty TaskInfo; selDateChange reads the version, course and day list from here rather than
     * from the extras.
     */
    TaskInfo taskInfo;

    @BindView(R2.id.title_view)
    TitleView titleView;

    @BindView(R2.id.title_layout)
    RelativeLayout titleLayout;

    @BindView(R2.id.appbar_layout)
    AppBarLayout appbar;

    @BindView(R2.id.no_task_layout)
    View noTaskLayout;

    @BindView(R2.id.task_details_layout)
    View taskInfoLayout;

    @BindView(R2.id.task_days_tv)
    TextView taskDaysTv;

    @BindView(R2.id.task_name_tv)
    TextView taskNameTv;

    @BindView(R2.id.task_start_date_tv)
    TextView taskStartDateTv;

    @BindView(R2.id.task_version_name_tv)
    TextView taskVersionNameTv;

    @BindView(R2.id.appbar_scroll_layout)
    LinearLayout appbarScrollLayout;

    @BindView(R2.id.task_calendar_hsv)
    HorizontalScrollView taskCalendarScroll;

    @BindView(R2.id.calendar_container_layout)
    LinearLayout calendarContainerLayout;

    @BindView(R2.id.calendar_layout)
    LinearLayout calendarLayout;

    @BindView(R2.id.curr_task_title_tv)
    TextView currTaskTitleTv;

    @BindView(R2.id.status_tv)
    TextView statusTv;

    @BindView(R2.id.task_detail_recycler_view)
    RecyclerView taskDetailRecycler;

    @BindView(R2.id.scrollview)
    NestedScrollView scrollView;

    /**
     * 每日任务详情
     */
    BaseQuickAdapter mTaskDetailAdapter;

    //该数组用来展示每天的任务详情
    List<TaskDayBean> dayDetailList = new ArrayList<>();

    //子 RecyclerView 对应的 adapter
    BaseQuickAdapter childAdapter = null;

    private ViewTaskContract.Presenter mPresenter;

    /**
     * Scroll distance after which the calendar starts to get top padding; it is 0 until
     * refreshTaskDetailView sets it from the appbar scroll layout's measured height less 32dp.
     */
    int scrollBarLayoutHeight = 0;

    // 无任务
    @BindView(R2.id.task_detail_empty_layout)
    LinearLayout taskDetailEmptyLayout;

    @BindView(R2.id.top_layout)
    LinearLayout topLayout;



    /**
     * Day views in the same order as taskInfo's day list, so one position indexes both lists.
     */
    List<TaskCalenderView> calenderViewList = new ArrayList<>();

    /**
     * 当前选中Day的下标
     */
    int currDayPosition = 0;

TaskDayCourseAdapter taskDayCourseAdapter;
    /**
     * Shared buffer that handleCourseCard clears and refills on every call, so a caller must copy
     * it before the next call.
     */
    List<TaskDayBean.MapperVos> courseChapterList = new ArrayList<>();

    /**
     * Flattens one day's course items into chapter header rows (view type 0) followed by item rows
     * (view type 1), emitting a header at the first item of each new chapter id. Example: chapters
     * A, A, B give [A header, a1, a2, B header, b1], while A, B, A give [A header, a1, B header,
     * b1, a2], so items are not regrouped. The input items themselves are marked type 1.
     */
    private List<TaskDayBean.MapperVos> handleCourseCard(List<TaskDayBean.MapperVos> mapperVos) {
LogSaveManager.getInstance().record(4,"/ViewTaskActivity","method:handleCourseCard");

        MonitorTime.start();
        courseChapterList.clear();
        // Null input yields the cleared, empty shared list.
        if(mapperVos == null){
            return courseChapterList;
        }
        Set<Object> chapterSet = new HashSet<>();
        for (TaskDayBean.MapperVos mapper : mapperVos) {
            // HashSet.add returns false for an id already seen, so each chapter id, null included,
            // gets exactly one header.
            if(chapterSet.add(mapper.getChapterId())){
                TaskDayBean.MapperVos mapperVo = new TaskDayBean.MapperVos();
                mapperVo.setChapter(mapper.getChapter());
                mapperVo.setChapterId(mapper.getChapterId());
                mapperVo.setViewType(0);
                courseChapterList.add(mapperVo);
            }

            mapper.setViewType(1);
            courseChapterList.add(mapper);
        }
        return courseChapterList;
    }

    private void initPresenter() {
LogSaveManager.getInstance().record(4,"/ViewTaskActivity","method:initPresenter");

        MonitorTime.start();
        // Created before initView runs, because initView ends by calling mPresenter.viewTask.
        mPresenter = new ViewTaskPresenter(this);
        mPresenter.init();
MonitorTime.end("com/sellatia/plan/viewtask/ViewTaskActivity","method:initPresenter");

    }

    private void initView() {
LogSaveManager.getInstance().record(4,"/ViewTaskActivity","method:initView");

        MonitorTime.start();
        // Pushes the title below the status bar, which setStatusBarFullTransparent at the end of
        // initView lets the content draw under.
        titleView.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        titleView.setBackListener(R.drawable.ic_back_white_arrow, v -> {
LogSaveManager.getInstance().record(4,"/ViewTaskActivity","method:lambda$initView$0");

            MonitorTime.start();
            onBackPressed();
MonitorTime.end("com/sellatia/plan/viewtask/ViewTaskActivity","method:lambda$initView$0");

        });
        titleView.setTitle("预览任务");
        titleView.title.setTextColor(0xffffffff);

        titleView.setBackgroundColor(getResources().getColor(R.color.theme_color));
        // Starts fully transparent; the offset listener below raises the alpha as the app bar
        // collapses.
        titleView.getBackground().setAlpha(0);

        appbar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (layout, verticalOffset) -> {
LogSaveManager.getInstance().record(4,"/ViewTaskActivity","method:lambda$initView$1");

            MonitorTime.start();
            // verticalOffset is 0 when the app bar is fully expanded and negative as it collapses,
            // so its negation is the distance scrolled. The fade completes over the top layout's
            // height less 134dp: with limitOffset 200 and verticalOffset -50, alpha is 0.25 and
            // the background alpha is (int)(0.25*255) = 63.
            int limitOffset = topLayout.getHeight() - ConvertUtils.dp2px(134f);
            float alpha = (verticalOffset * 1.f * -1) / limitOffset;
            alpha = alpha > 1 ? 1 : alpha;
            alpha = alpha < 0 ? 0 : alpha;
            titleView.getBackground().setAlpha((int) (alpha * 255));

            // Once the scroll passes scrollBarLayoutHeight, the excess becomes the calendar
            // container's top padding: with scrollBarLayoutHeight 300 and scrollOf 350 the padding
            // is 50, and at or below 300 it is reset to 0.
            int scrollOf = verticalOffset * -1;
            if (scrollOf > scrollBarLayoutHeight) {
                calendarContainerLayout.setPadding(0, scrollOf - scrollBarLayoutHeight, 0, 0);
            } else {
                calendarContainerLayout.setPadding(0, 0, 0, 0);
            }
MonitorTime.end("com/sellatia/plan/viewtask/ViewTaskActivity","method:lambda$initView$1");

        });


        // Start in the empty state, with the no-task header, no calendar days and the empty list,
        // until the presenter's callbacks replace them.
        taskInfoLayout.setVisibility(View.GONE);
        noTaskLayout.setVisibility(View.VISIBLE);

        calendarLayout.removeAllViews();

        taskDetailRecycler.setVisibility(View.GONE);
        taskDetailEmptyLayout.setVisibility(View.VISIBLE);

        statusTv.setText(viewType == 1 ? "领取此任务" : "切换此版本");
        statusTv.setVisibility(View.VISIBLE);
        statusTv.setOnClickListener(v -> {
LogSaveManager.getInstance().record(4,"/ViewTaskActivity","method:lambda$initView$3");

            MonitorTime.start();
            // Both button texts lead to a confirmation dialog first; only its positive action
            // calls addTask, passing all five intent values.
            DialogHint.showDialog(this, viewType == 1 ? "确定领取" : "确认切换", viewType == 1 ? "是否确认领取此版本任务？" : "是否确认切换此版本任务？", "取消", "确认", null, () -> {
LogSaveManager.getInstance().record(4,"/ViewTaskActivity","method:lambda$null$2");

                MonitorTime.start();
                mPresenter.addTask(vipId, baseId, versionId, viewType, courseId);
MonitorTime.end("com/sellatia/plan/viewtask/ViewTaskActivity","method:lambda$null$2");

            });
MonitorTime.end("com/sellatia/plan/viewtask/ViewTaskActivity","method:lambda$initView$3");

        });

        taskDayCourseAdapter = new TaskDayCourseAdapter(ViewTaskActivity.this, courseChapterList);
        // Each course-type day row builds its own course adapter on bind, with its own list.
        taskDayCourseAdapter.setViewTyp(1);
        // Outer adapter built over dayDetailList itself, so dayDetailList() only has to refill
        // that list and notify. Each row is one task of the selected day, and its nested
        // RecyclerView is set up again on every bind.
        mTaskDetailAdapter = new BaseQuickAdapter<TaskDayBean, BaseViewHolder>(R.layout.item_task_day_detail, dayDetailList) {
            @Override
            protected void convert(BaseViewHolder helper, final TaskDayBean item) {

                //类型：1课，2测，3附加，4课后
                //附加任务把简介作为一条子项展示
                List<TaskDayBean.MapperVos> childList = item.getMapperVos();
                // Only type 3 with a non-null item list gets the extra row carrying the intro as
                // its name; msg_tv is hidden for type 3 below, so the intro shows only in that
                // row.
                if (item.getType() == 3 && item.getMapperVos() != null) {
                    TaskDayBean.MapperVos mapperVos = new TaskDayBean.MapperVos();
                    mapperVos.setName(item.getIntro());
                    // Copying before appending leaves the bean's own list unchanged, so rebinding
                    // the row does not add the intro row a second time.
                    childList = new ArrayList<>(item.getMapperVos());
                    childList.add(mapperVos);
                }

                //由于所有的属性都在 mapper 下面，所以直接对 mapper 的数据进行展示
                if (item.getMapperVos() != null) {
                    //课程任务按章节分组，使用单独的适配器展示
                    if (item.getType() == 1) {
                        RecyclerView recyclerView = helper.getView(R.id.child_recycler_view);
                        recyclerView.setLayoutManager(new LinearLayoutManager(ViewTaskActivity.this));
                        // A fresh adapter is created on every bind, so the chapter grouping is
                        // recomputed each time the row is bound again.
                        TaskDayCourseAdapter courseAdapter = new TaskDayCourseAdapter(ViewTaskActivity.this, new ArrayList<>());
                        courseAdapter.setViewTyp(1);
                        recyclerView.setAdapter(courseAdapter);
                        if (courseAdapter != null) {
                            // The returned list is the shared courseChapterList, so this row's
                            // adapter gets its own copy of it.
                            courseChapterList = handleCourseCard(item.getMapperVos());
                            courseAdapter.setList(new ArrayList<>(courseChapterList));
                        }

                    } else {
                        RecyclerView recyclerView = helper.getView(R.id.child_recycler_view);
                        recyclerView.setLayoutManager(new LinearLayoutManager(ViewTaskActivity.this));
                        // For types other than 3, childList is the bean's own item list. The field
                        // holds only the adapter of the most recently bound row.
                        childAdapter = new BaseQuickAdapter<TaskDayBean.MapperVos, BaseViewHolder>(R.layout.item_task_day_detail_child, childList) {

                            @Override
                            protected void convert(BaseViewHolder helper, final TaskDayBean.MapperVos childItem) {
                                helper.setText(R.id.name_tv, childItem.getName());
                                // Types 2 and 4 hide the child row's func_tv and status_tv; other
                                // types do not touch them.
                                switch (item.getType()) {
                                    case 2:
                                    case 4:
                                        helper.setGone(R.id.func_tv, true);
                                        helper.setGone(R.id.status_tv, true);
                                        break;
                                }
                            }
                        };
                        recyclerView.setAdapter(childAdapter);
                    }
                }
                // msg_tv is made visible on every bind before the type switch, because case 3
                // hides it and the holder may be reused for a row of another type.
                helper.setText(R.id.msg_tv, item.getIntro());
                helper.getView(R.id.msg_tv).setVisibility(View.VISIBLE);
                // Types outside 1 to 4 leave type_tv and tips_tv as the holder last had them.
                switch (item.getType()) {
                    case 1:
                        helper.setText(R.id.type_tv, "课程任务");
                        helper.setVisible(R.id.tips_tv, false);
                        break;
                    case 2:
                        helper.setText(R.id.type_tv, "检测任务");
                        helper.setVisible(R.id.tips_tv, true);
                        helper.setText(R.id.tips_tv, "模考记录处查看检测任务记录");
                        break;
                    case 3:
                        helper.setText(R.id.type_tv, "附加任务");
                        helper.setVisible(R.id.tips_tv, false);
                        helper.getView(R.id.msg_tv).setVisibility(View.GONE);

                        break;
                    case 4:
                        helper.setText(R.id.type_tv, "课后任务");
                        helper.setVisible(R.id.tips_tv, true);
                        helper.setText(R.id.tips_tv, "个人中心处查看课后任务记录");

                        break;
                }
            }
        };

        taskDetailRecycler.setLayoutManager(new LinearLayoutManager(this));
        taskDetailRecycler.setAdapter(mTaskDetailAdapter);

        setStatusBarFullTransparent(true);
        // The result arrives through taskInfo(), which calls refreshView.
        mPresenter.viewTask(viewType, versionId);
MonitorTime.end("com/sellatia/plan/viewtask/ViewTaskActivity","method:initView");

    }

    private void initialize() {
LogSaveManager.getInstance().record(4,"/ViewTaskActivity","method:initialize");

        MonitorTime.start();
        initPresenter();
        initView();
MonitorTime.end("com/sellatia/plan/viewtask/ViewTaskActivity","method:initialize");

    }

    private void refreshCalenderView() {
LogSaveManager.getInstance().record(4,"/ViewTaskActivity","method:refreshCalenderView");

        MonitorTime.start();
        // The calendar is rebuilt from scratch on each taskInfo callback; with no task or no days
        // it stays empty and no day detail is requested.
        calenderViewList.clear();
        calendarLayout.removeAllViews();
        if (taskInfo == null || taskInfo.getRuserDetails() == null || taskInfo.getRuserDetails().size() == 0) {
MonitorTime.end("com/sellatia/plan/viewtask/ViewTaskActivity","method:refreshCalenderView");

            return;
        }

        String curMonthStr = "";
        for (int i = 0; i < taskInfo.getRuserDetails().size(); i++) {
            TaskInfo.RuserDetails ruserDetails = taskInfo.getRuserDetails().get(i);
            if (!DateUtil.isSameMonth(ruserDetails.getDay(), curMonthStr)) {
                curMonthStr = ruserDetails.getDay();
            }

            // Each view is given its index i and reports that index back on click, so every
            // selection goes through selDateChange.
            TaskCalenderView taskCalenderView = new TaskCalenderView(this, ruserDetails, i, false);
            taskCalenderView.setViewClickListener(position -> {
LogSaveManager.getInstance().record(4,"/ViewTaskActivity","method:lambda$refreshCalenderView$4");

                MonitorTime.start();
                selDateChange(position);
MonitorTime.end("com/sellatia/plan/viewtask/ViewTaskActivity","method:lambda$refreshCalenderView$4");

            });
            calendarLayout.addView(taskCalenderView);
            calenderViewList.add(taskCalenderView);
        }

        // Reselects currDayPosition, which is 0 on first load; this both highlights that day and
        // requests its detail. The bounds checks skip it when the new day list is shorter than the
        // old selection.
        if (taskInfo.getRuserDetails().size() > 0) {
            if (currDayPosition < taskInfo.getRuserDetails().size() && calenderViewList.size() > 0) {
                if (currDayPosition < calenderViewList.size()) {
                    selDateChange(currDayPosition);
                }
            }
        }
MonitorTime.end("com/sellatia/plan/viewtask/ViewTaskActivity","method:refreshCalenderView");

    }

    private void refreshTaskDetailView() {
LogSaveManager.getInstance().record(4,"/ViewTaskActivity","method:refreshTaskDetailView");

        MonitorTime.start();
        // A null or 0 baseId means there is no task to show, so only the no-task layout is
        // visible.
        if (taskInfo.getBaseId() == null || taskInfo.getBaseId() == 0) {
            taskInfoLayout.setVisibility(View.GONE);
            noTaskLayout.setVisibility(View.VISIBLE);
        } else {
            taskInfoLayout.setVisibility(View.VISIBLE);
            noTaskLayout.setVisibility(View.GONE);

            taskNameTv.setText(taskInfo.getBaseName());
            taskVersionNameTv.setText(taskInfo.getVersionName());
            taskDaysTv.setText(String.valueOf(taskInfo.getDayCount()));

            // The begin time is formatted as year, month and day separated by dots; a null begin
            // time shows an empty string.
            if (taskInfo.getBeginTime() == null) {
                taskStartDateTv.setText("");
            } else {
                String dateFormat = "yyyy.MM.dd";
                taskStartDateTv.setText(DateUtil.getDateString(taskInfo.getBeginTime(), dateFormat));
            }
        }

        // Recomputed after every task refresh, whichever layout is shown, from the view's last
        // measurement; the offset listener starts padding the calendar once the scroll passes this
        // height.
        scrollBarLayoutHeight = appbarScrollLayout.getMeasuredHeight() - ConvertUtils.dp2px(32);
MonitorTime.end("com/sellatia/plan/viewtask/ViewTaskActivity","method:refreshTaskDetailView");

    }

    private void refreshTaskListView() {
LogSaveManager.getInstance().record(4,"/ViewTaskActivity","method:refreshTaskListView");

        MonitorTime.start();
        // An empty day list swaps the RecyclerView for the empty-state layout.
        if (dayDetailList.size() > 0) {
            taskDetailRecycler.setVisibility(View.VISIBLE);
            taskDetailEmptyLayout.setVisibility(View.GONE);
        } else {
            taskDetailRecycler.setVisibility(View.GONE);
            taskDetailEmptyLayout.setVisibility(View.VISIBLE);
        }
        if (mTaskDetailAdapter != null)
            mTaskDetailAdapter.notifyDataSetChanged();
MonitorTime.end("com/sellatia/plan/viewtask/ViewTaskActivity","method:refreshTaskListView");

    }

    private void refreshView() {
LogSaveManager.getInstance().record(4,"/ViewTaskActivity","method:refreshView");

        MonitorTime.start();
        // Header first, then the calendar, whose reselection fires the day-detail request.
        refreshTaskDetailView();
        refreshCalenderView();
MonitorTime.end("com/sellatia/plan/viewtask/ViewTaskActivity","method:refreshView");

    }

    /**
     * Requests the detail for the day at position, using the loaded task's version, course and
     * sub-course ids, the current user id and that day's dayPosition, then moves the highlight. On
     * the first call both positions are 0, so the view is unselected and at once reselected.
     * position must be a valid index into both calenderViewList and the day list.
     */
    private void selDateChange(int position) {
LogSaveManager.getInstance().record(4,"/ViewTaskActivity","method:selDateChange");

        MonitorTime.start();
        mPresenter.selectTaskDayInfo(taskInfo.getVersionId(),
                                     taskInfo.getCourseId(),
                                     UserRouterService.getUserId(),
                                     taskInfo.getRuserDetails().get(position).getDayPosition(),
                                     taskInfo.getSubCourseId());
        calenderViewList.get(currDayPosition).setUnSel();
        calenderViewList.get(position).setSel();
        currDayPosition = position;
MonitorTime.end("com/sellatia/plan/viewtask/ViewTaskActivity","method:selDateChange");

    }

    @Override
    public void addTaskSuc() {
LogSaveManager.getInstance().record(4,"/ViewTaskActivity","method:addTaskSuc");

        MonitorTime.start();
        // viewType 1 toasts the claim message and 2 the switch message; any other value finishes
        // without a toast.
        if (viewType == 1) {
            ToastUtils.showShort("领取成功");
        } else if (viewType == 2) {
            ToastUtils.showShort("切换成功");
        }
        // RESULT_OK tells the caller that the task was claimed or switched.
        setResult(Activity.RESULT_OK);
        finish();
MonitorTime.end("com/sellatia/plan/viewtask/ViewTaskActivity","method:addTaskSuc");

    }

    @Override
    public void dayDetailList(List<TaskDayBean> taskDayBeans) {
LogSaveManager.getInstance().record(4,"/ViewTaskActivity","method:dayDetailList");

        MonitorTime.start();
        // Refills the list the outer adapter was built on; a null argument leaves it empty, which
        // shows the empty-state layout.
        dayDetailList.clear();
        if (taskDayBeans != null && taskDayBeans.size() >= 0) {
            dayDetailList.addAll(taskDayBeans);
        }
        refreshTaskListView();
MonitorTime.end("com/sellatia/plan/viewtask/ViewTaskActivity","method:dayDetailList");

    }

    @Override
    public void disCurLoading() {
LogSaveManager.getInstance().record(4,"/ViewTaskActivity","method:disCurLoading");

        MonitorTime.start();
        // Loading indicators are skipped once the activity is finishing.
        if (!isFinishing()) {
            removeLoading();
        }
MonitorTime.end("com/sellatia/plan/viewtask/ViewTaskActivity","method:disCurLoading");

    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
LogSaveManager.getInstance().record(4,"/ViewTaskActivity","method:getSelfLifeCycle");

        MonitorTime.start();
        // Requests composed with this RxLifecycle transformer are disposed when the activity
        // reaches DESTROY.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
LogSaveManager.getInstance().record(4,"/ViewTaskActivity","method:onCreate");

        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and ARouter.inject must fill viewType,
        // versionId and the ids before initialize reads them.
        setContentView(R.layout.activity_plan_view_task);
        ARouter.getInstance().inject(this);

        ButterKnife.bind(this);
        initialize();
MonitorTime.end("com/sellatia/plan/viewtask/ViewTaskActivity","method:onCreate");

    }

    @Override
    protected void onDestroy() {
LogSaveManager.getInstance().record(4,"/ViewTaskActivity","method:onDestroy");

        MonitorTime.start();
        super.onDestroy();
        if (mPresenter != null)
            mPresenter.destroy();
MonitorTime.end("com/sellatia/plan/viewtask/ViewTaskActivity","method:onDestroy");

    }

    @Override
    public void showCurLoading() {
LogSaveManager.getInstance().record(4,"/ViewTaskActivity","method:showCurLoading");

        MonitorTime.start();
        if (!isFinishing()) {
            addLoading();
        }
MonitorTime.end("com/sellatia/plan/viewtask/ViewTaskActivity","method:showCurLoading");

    }

    @Override
    public void taskInfo(TaskInfo taskInfo, long time) {
LogSaveManager.getInstance().record(4,"/ViewTaskActivity","method:taskInfo");

        MonitorTime.start();
        // A null result becomes an empty TaskInfo, because the refresh methods dereference
        // taskInfo without checking it for null.
        if (taskInfo == null) {
            this.taskInfo = new TaskInfo();
        } else {
            this.taskInfo = taskInfo;
        }
        refreshView();
MonitorTime.end("com/sellatia/plan/viewtask/ViewTaskActivity","method:taskInfo");

    }
}
