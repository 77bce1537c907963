/*
 * Shows the record of one study task: a horizontal strip of day views on top and that day's detail
 * list below. onCreate injects the launch extras, binds views and creates a TaskPresenter, and
 * initData parses the task JSON and asks the presenter for fresh task info. The presenter then
 * calls back taskInfo, which rebuilds the day strip and selects a day. selDateChange asks for that
 * day's details, and the dayDetailList callback refills the list and toggles the empty layout. A
 * mock-paper action sets isToMock so that the next onResume requests the current day again.
 */
package com.sellatia.plan.taskhistorydetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.CommonActions;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.plan.R;
import com.sellatia.plan.R2;
import com.sellatia.plan.http.task.TaskDayBean;
import com.sellatia.plan.http.task.TaskInfo;
import com.sellatia.plan.http.task.TaskRangeInfo;
import com.sellatia.plan.task.TaskContract;
import com.sellatia.plan.task.TaskPresenter;
import com.sellatia.plan.task.adapter.TaskDayCourseAdapter;
import com.sellatia.plan.widget.TaskCalenderView;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.fakao.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.PlanRouterMap;

@Route(path = PlanRouterMap.TASK_HISTORY_DETAIL_ACT_MAP)
public class TaskHistoryDetailActivity extends BaseActivity implements TaskContract.View {

    /**
     * Set by ARouter injection from the "taskInfo" extra and may become null, which initData
     * handles like "" through TextUtils.isEmpty.
     */
    String taskInfoStr = "";

    /**
     * Passed to taskInfoNew; stays 0 when the launch carried no "vipId" extra.
     */
    int vipId = 0;

    @BindView(R2.id.title_view)
    TitleView titleView;

    @BindView(R2.id.task_calendar_scroll)
    HorizontalScrollView taskCalendarScroll;
    @BindView(R2.id.calendar_layout)
    LinearLayout calendarLayout;

    @BindView(R2.id.task_detail_recycler)
    RecyclerView taskDetailRecycler;

    /**
     * Created in initPresenter and null before then, which is why onDestroy checks it.
     */
    TaskContract.Presenter mPresenter;

    /**
     * Only created when the task JSON parses, so refreshTaskListView null-checks it; it wraps the
     * same dayDetailList instance that the dayDetailList callback refills in place.
     */
    BaseQuickAdapter mTaskDetailAdapter;
    /**
     * Wraps courseChapterList, which handleCourseCard clears and refills in place rather than
     * replacing.
     */
    TaskDayCourseAdapter taskDayCourseAdapter;

    @BindView(R2.id.task_detail_empty_layout)
    LinearLayout taskDetailEmptyLayout;

    /**
     * First parsed from taskInfoStr, then replaced by the presenter's taskInfo callback;
     * refreshCalenderView and selDateChange read whichever value is current.
     */
    TaskInfo taskInfo = null;

    List<TaskDayBean> dayDetailList = new ArrayList<>();

    BaseQuickAdapter childAdapter = null;

    long currTime = 0l;

    @BindView(R2.id.yearMonthTv)
    TextView yearMonthTv;

    /**
     * Set by goMockPaper and cleared by onResume once the current day has been requested again.
     */
    boolean isToMock = false;

    /**
     * The same list instance is returned on every handleCourseCard call, so each call overwrites
     * what an earlier caller received.
     */
    List<TaskDayBean.MapperVos> courseChapterList = new ArrayList<>();

    /**
     * Index i holds the view built for getRuserDetails().get(i), so selDateChange can use one
     * position for both lists.
     */
    List<TaskCalenderView> calenderViewList = new ArrayList<>();

    /**
     * Index of the selected day, starting at the first day; it survives calendar rebuilds so that
     * the same index is reselected when it is still in range.
     */
    int currDayPosition = 0;

    /**
     * 重新构造二级目录的列表(插入目录)
     */
    final List<TaskDayBean.MapperVos> handleCourseCard(List<TaskDayBean.MapperVos> subList){
        LogSaveManager.getInstance().record(4, "/TaskHistoryDetailActivity", "method:handleCourseCard");
        MonitorTime.start();
        // Clearing first makes the result hold only the items of subList; a null subList yields an
        // empty list.
        courseChapterList.clear();
        if(subList == null) {
            return courseChapterList;
        }
        // A header row with view type 0 and only the chapter and chapterId is inserted the first
        // time a chapterId is seen. For example, ids A, A, B give [header A, A, A, header B, B];
        // for A, B, A the second A follows B's item with no new header.
        Set<String> chapterIds = new HashSet<>();
        for(TaskDayBean.MapperVos mapperVos:subList){
            if(chapterIds.add(mapperVos.getChapterId())){
                //如果是新出现的章节就先插入章节标题
                TaskDayBean.MapperVos chapterVos = new TaskDayBean.MapperVos();
                chapterVos.setChapter(mapperVos.getChapter());
                chapterVos.setChapterId(mapperVos.getChapterId());
                chapterVos.setViewType(0);
                courseChapterList.add(chapterVos);
            }
            // Mutates the caller's item in place to mark it as a content row.
            mapperVos.setViewType(1);
            courseChapterList.add(mapperVos);
        }
        return courseChapterList;
    }

    private void initData() {
        LogSaveManager.getInstance().record(4, "/TaskHistoryDetailActivity", "method:initData");
        MonitorTime.start();
        titleView.setTitle("任务记录");
        titleView.setBackListener(R.mipmap.ic_back_black, v -> {
            LogSaveManager.getInstance().record(4, "/TaskHistoryDetailActivity", "method:lambda$initData$0");
            MonitorTime.start();
            onBackPressed();
            MonitorTime.end("com/sellatia/plan/taskhistorydetail/TaskHistoryDetailActivity", "method:lambda$initData$0");
        });
        // Returning here sends no request and attaches no adapter, so the screen keeps only its
        // title.
        if(TextUtils.isEmpty(taskInfoStr)){
            MonitorTime.end("com/sellatia/plan/taskhistorydetail/TaskHistoryDetailActivity", "method:initData");
            return;
        }

        // A JSON string that cannot be mapped can produce null, which is checked next.
        taskInfo = GsonUtils.fromJson(taskInfoStr, TaskInfo.class);

        if( taskInfo == null ) {
            MonitorTime.end("com/sellatia/plan/taskhistorydetail/TaskHistoryDetailActivity", "method:initData");
            return;
        }

        //拉取任务信息
        mPresenter.taskInfoNew(vipId,taskInfo.getVersionId());
        // The day-detail adapter shares dayDetailList, so later clear and addAll calls show up
        // after notifyDataSetChanged without a new adapter.
        taskDayCourseAdapter = new TaskDayCourseAdapter(this,courseChapterList);
        mTaskDetailAdapter = new TaskDayDetailAdapter(this, R.layout.item_task_day_detail, dayDetailList);

        mTaskDetailAdapter.setOnItemClickListener((adapter, view, position) -> {
            LogSaveManager.getInstance().record(4, "/TaskHistoryDetailActivity", "method:lambda$initData$1");
            MonitorTime.start();
            TaskDayBean dayDetail = dayDetailList.get(position) ;
            MonitorTime.end("com/sellatia/plan/taskhistorydetail/TaskHistoryDetailActivity", "method:lambda$initData$1");
        });

        taskDetailRecycler.setLayoutManager(new LinearLayoutManager(this));
        taskDetailRecycler.setAdapter(mTaskDetailAdapter);
        MonitorTime.end("com/sellatia/plan/taskhistorydetail/TaskHistoryDetailActivity", "method:initData");
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/TaskHistoryDetailActivity", "method:initPresenter");
        MonitorTime.start();
        // The presenter must exist before initData, because initData calls taskInfoNew on it.
        mPresenter = new TaskPresenter(this);
        mPresenter.init();
        initData();
        MonitorTime.end("com/sellatia/plan/taskhistorydetail/TaskHistoryDetailActivity", "method:initPresenter");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4, "/TaskHistoryDetailActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/plan/taskhistorydetail/TaskHistoryDetailActivity", "method:initialize");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/TaskHistoryDetailActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_task_history_detail);
        // Injection must come before initialize so that initData sees taskInfoStr and vipId.
        ARouter.getInstance().inject(this);
        // Binding must come before initialize because initData uses titleView and
        // taskDetailRecycler.
        ButterKnife.bind(this);
        initialize();
        MonitorTime.end("com/sellatia/plan/taskhistorydetail/TaskHistoryDetailActivity", "method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/TaskHistoryDetailActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/plan/taskhistorydetail/TaskHistoryDetailActivity", "method:onDestroy");
    }

    private void refreshCalenderView(){
        LogSaveManager.getInstance().record(4, "/TaskHistoryDetailActivity", "method:refreshCalenderView");
        MonitorTime.start();
        // Both the list and the layout are cleared so that a repeated taskInfo callback does not
        // duplicate day views.
        calenderViewList.clear();
        calendarLayout.removeAllViews();
        // With no days, the strip stays empty and no day-detail request is made.
        if( taskInfo == null || taskInfo.getRuserDetails() == null || taskInfo.getRuserDetails().size() == 0 ) {
            MonitorTime.end("com/sellatia/plan/taskhistorydetail/TaskHistoryDetailActivity", "method:refreshCalenderView");
            return;
        }
        String currMonth = "";
        int startPosition = 0;
        // Whenever isSameMonth says an item's day is not in currMonth, that day becomes currMonth
        // and its index becomes startPosition. After the loop, they mark the start of the last run
        // of days within one month.
        for(int i = 0;i < taskInfo.getRuserDetails().size();i++) {

            TaskInfo.RuserDetails item = taskInfo.getRuserDetails().get(i);

            if(!DateUtil.isSameMonth(item.getDay(),currMonth)){
                currMonth = item.getDay();
                startPosition = i;
            }

            TaskCalenderView itemView = new TaskCalenderView(this,item,i,false);
            itemView.setViewClickListener(position -> {
                LogSaveManager.getInstance().record(4, "/TaskHistoryDetailActivity", "method:lambda$refreshCalenderView$2");
                MonitorTime.start();
                //切换日
                selDateChange(position);
                MonitorTime.end("com/sellatia/plan/taskhistorydetail/TaskHistoryDetailActivity", "method:lambda$refreshCalenderView$2");
            });
            calendarLayout.addView(itemView);
            calenderViewList.add(itemView);
        }
        // Each day view is treated as 52dp wide, so the month label is shifted to sit above
        // startPosition. For example, startPosition 3 gives 156dp of left padding.
        final int childViewWidth = ConvertUtils.dp2px(52);
        yearMonthTv.setPadding(childViewWidth*startPosition,0,0,0);
        Date currDate = DateUtil.String2Date(currMonth);
        Calendar currCalendar = Calendar.getInstance();
        currCalendar.setTime(currDate);
        int currYear = currCalendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so February is read as 1 and shown as 2.
        int currYearMonth = currCalendar.get(Calendar.MONTH) + 1;

        yearMonthTv.setText(String.format("%s年%s月", currYear,currYearMonth));
        //发起日期选择
        if(taskInfo.getRuserDetails().size()>0&&taskInfo.getRuserDetails().size()>currDayPosition&&calenderViewList.size()>0&&calenderViewList.size()>currDayPosition) {
            selDateChange(currDayPosition);
        }
        MonitorTime.end("com/sellatia/plan/taskhistorydetail/TaskHistoryDetailActivity", "method:refreshCalenderView");
    }

    private void refreshTaskListView(){
        LogSaveManager.getInstance().record(4, "/TaskHistoryDetailActivity", "method:refreshTaskListView");
        MonitorTime.start();
        // An empty list shows the empty layout.
        if(dayDetailList.size()>0){
            taskDetailRecycler.setVisibility(View.VISIBLE);
            taskDetailEmptyLayout.setVisibility(View.GONE);
        }else{
            taskDetailRecycler.setVisibility(View.GONE);
            taskDetailEmptyLayout.setVisibility(View.VISIBLE);
        }
        // Null when initData returned early, in which case only the visibility switch applies.
        if(mTaskDetailAdapter != null){
            mTaskDetailAdapter.notifyDataSetChanged();
        }
        MonitorTime.end("com/sellatia/plan/taskhistorydetail/TaskHistoryDetailActivity", "method:refreshTaskListView");
    }

    /***
     * 日期选择
     */
    private void selDateChange(int position){
        LogSaveManager.getInstance().record(4, "/TaskHistoryDetailActivity", "method:selDateChange");
        MonitorTime.start();
        // The request uses the day's own getDayPosition rather than the strip index, together with
        // the task's ids and the current user id.
        mPresenter.selectTaskDayInfo(taskInfo.getVersionId(),taskInfo.getCourseId(),UserRouterService.getUserId(),taskInfo.getRuserDetails().get(position).getDayPosition() ,taskInfo.getSubCourseId());
        // The old view is unselected before the new one is selected, so picking the same position
        // again leaves it selected. Both currDayPosition and position must be valid indices of
        // calenderViewList, and taskInfo must be non-null.
        calenderViewList.get(currDayPosition).setUnSel();
        calenderViewList.get(position).setSel();
        currDayPosition = position;
        MonitorTime.end("com/sellatia/plan/taskhistorydetail/TaskHistoryDetailActivity", "method:selDateChange");
    }

    @Override
    public void taskInfo(TaskInfo taskInfo, long currTime) {
        LogSaveManager.getInstance().record(4, "/TaskHistoryDetailActivity", "method:taskInfo");
        MonitorTime.start();
        // A null result keeps the previous taskInfo and day strip and only shows a toast.
        if(taskInfo == null){
            ToastUtils.showShort("获取任务详情异常");
        }else{
            this.taskInfo = taskInfo;
            this.currTime = currTime;
            refreshCalenderView();
        }
        MonitorTime.end("com/sellatia/plan/taskhistorydetail/TaskHistoryDetailActivity", "method:taskInfo");
    }

    @Override
    public void dayDetailList(List<TaskDayBean> taskDayBeans) {
        LogSaveManager.getInstance().record(4, "/TaskHistoryDetailActivity", "method:dayDetailList");
        MonitorTime.start();
        // A null result leaves the list empty, which makes refreshTaskListView show the empty
        // layout.
        dayDetailList.clear();
        if(taskDayBeans != null) {
            dayDetailList.addAll(taskDayBeans);
        }
        refreshTaskListView();
        MonitorTime.end("com/sellatia/plan/taskhistorydetail/TaskHistoryDetailActivity", "method:dayDetailList");
    }

    @Override
    public void saveSubCourse() {
        LogSaveManager.getInstance().record(4, "/TaskHistoryDetailActivity", "method:saveSubCourse");
        MonitorTime.start();
        // This screen takes no action on this callback beyond the timing log.
        MonitorTime.end("com/sellatia/plan/taskhistorydetail/TaskHistoryDetailActivity", "method:saveSubCourse");
    }

    @Override
    public void rangeStudyInfo(TaskRangeInfo taskRangeInfo) {
        LogSaveManager.getInstance().record(4, "/TaskHistoryDetailActivity", "method:rangeStudyInfo");
        MonitorTime.start();
        // Range study info is received but not shown on this screen.
        MonitorTime.end("com/sellatia/plan/taskhistorydetail/TaskHistoryDetailActivity", "method:rangeStudyInfo");
    }

    @Override
    public void completeTask(Integer id, long sub) {
        LogSaveManager.getInstance().record(4, "/TaskHistoryDetailActivity", "method:completeTask");
        MonitorTime.start();
        // Task completion is not handled on this screen.
        MonitorTime.end("com/sellatia/plan/taskhistorydetail/TaskHistoryDetailActivity", "method:completeTask");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T tag) {
        LogSaveManager.getInstance().record(4, "/TaskHistoryDetailActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        // Presenter requests are bound to end at DESTROY no matter what tag is passed.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/TaskHistoryDetailActivity", "method:showCurLoading");
        MonitorTime.start();
        // The loading view is not added while the activity is finishing.
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/plan/taskhistorydetail/TaskHistoryDetailActivity", "method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/TaskHistoryDetailActivity", "method:disCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/plan/taskhistorydetail/TaskHistoryDetailActivity", "method:disCurLoading");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4, "/TaskHistoryDetailActivity", "method:onResume");
        MonitorTime.start();
        super.onResume();
        // 从模拟考试返回需要刷新当前类容
        if(isToMock && currDayPosition >=0 && calenderViewList != null && calenderViewList.size() >0 && currDayPosition < calenderViewList.size()) {
            selDateChange(currDayPosition);
            isToMock = false;
        }
        MonitorTime.end("com/sellatia/plan/taskhistorydetail/TaskHistoryDetailActivity", "method:onResume");
    }

    /**
     * 选择试卷
     */
    @CommonActions(actions = "MOCK_PAPER_CHOOSE_DIALOG_ACTION")
    public HashMap<String, Object> goMockPaper(String action, HashMap<String, Object> userData) {
        LogSaveManager.getInstance().record(4, "/TaskHistoryDetailActivity", "method:goMockPaper");
        MonitorTime.start();
        // The value stored under the action name is passed through as the paper, and "position"
        // must hold an Integer, because the unboxing cast fails on null or on another type. The
        // method returns null in every case.
        if(action.equals("MOCK_PAPER_CHOOSE_DIALOG_ACTION")) {
            AppRouterService.saveMockExam(this,"", userData.get(action), (int) userData.get("position"), false);
            isToMock = true;
        }
        return null;
    }
}
