/*
 * Screen listing past tasks for one batch and member. onCreate injects batchId and vipId from the
 * intent, binds the views, creates a DayHistoryPresenter and asks it to load the history. The
 * presenter brackets the request with showCurLoading and disCurLoading, then calls
 * updateHistoryResult, which builds a new adapter and keeps a copy of the items in list. Tapping
 * an item serializes that entry to JSON and opens the task history detail screen. Most methods
 * record a log entry and time their body with MonitorTime.
 */
package com.sellatia.plan.dayhistory;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.plan.R;
import com.sellatia.plan.R2;
import com.sellatia.plan.http.task.TaskHistoryInfo;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.PlanRouterMap;

@Route(path = PlanRouterMap.DAY_HISTORY_ACT_MAP)
public class DayHistoryActivity extends BaseActivity implements DayHistoryContract.View {
    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.recycler_view)
    EmptyRecyclerView mRecyclerView;
    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;

    /**
     * Not private, because DayHistoryActivity$$ARouter$$Autowired assigns these two fields
     * directly during inject.
     */
    int mIntentBatchId;
    int mIntentVipId;

    private DayHistoryContract.Presenter mPresenter;
    private BaseQuickAdapter<TaskHistoryInfo, BaseViewHolder> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/DayHistoryActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_dayhistory);
        // Must run before loadHistory at the end of onCreate, or both ids would still be 0 when
        // the request is built.
        ARouter.getInstance().inject(this);
        // Needs the layout set above, and must come before the lines below that use mTitleView,
        // mRecyclerView and mEmptyView.
        ButterKnife.bind(this);
        // Creates mPresenter, which must exist before loadHistory is called further down.
        initialize();
        mTitleView.setTitle("历史任务");
        mTitleView.setBackListener(R.mipmap.ic_back_black, view -> {
            LogSaveManager.getInstance().record(4, "/DayHistoryActivity", "method:lambda$onCreate$0");
            MonitorTime.start();
            onBackPressed();
            MonitorTime.end("com/sellatia/plan/dayhistory/DayHistoryActivity", "method:lambda$onCreate$0");
        });
        mEmptyView.setEmpty(R.mipmap.empty_ic, "这里好像什么都没有");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setEmptyView(mEmptyView);
        mEmptyView.setVisibility(View.GONE);
        // Starts the only load in this screen, using the ids injected above.
        mPresenter.loadHistory(mIntentBatchId, mIntentVipId);
        MonitorTime.end("com/sellatia/plan/dayhistory/DayHistoryActivity", "method:onCreate");
    }

    //一些初始化
    private void initialize() {
        LogSaveManager.getInstance().record(4, "/DayHistoryActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/plan/dayhistory/DayHistoryActivity", "method:initialize");
    }

    //Presenter
    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/DayHistoryActivity", "method:initPresenter");
        MonitorTime.start();
        mPresenter = new DayHistoryPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/plan/dayhistory/DayHistoryActivity", "method:initPresenter");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/DayHistoryActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // Guards against onCreate having failed before initPresenter assigned the presenter.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/plan/dayhistory/DayHistoryActivity", "method:onDestroy");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/DayHistoryActivity", "method:showCurLoading");
        MonitorTime.start();
        // Skips the loading overlay once the activity is finishing, since a response can arrive
        // after the user has left.
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/plan/dayhistory/DayHistoryActivity", "method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/DayHistoryActivity", "method:disCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/plan/dayhistory/DayHistoryActivity", "method:disCurLoading");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T tClass) {
        LogSaveManager.getInstance().record(4, "/DayHistoryActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        // bindUntilEvent(DESTROY) ends the request's subscription when this activity is destroyed,
        // so no callbacks reach it afterwards. tClass only fixes the type parameter, and its value
        // is not read.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    /**
     * Copy of the shown items that the click listener reads by position; it is refilled on each
     * update.
     */
    List<TaskHistoryInfo> list = new ArrayList<>();

    @Override
    public void updateHistoryResult(List<TaskHistoryInfo> chapterInfos) {
        LogSaveManager.getInstance().record(4, "/DayHistoryActivity", "method:updateHistoryResult");
        MonitorTime.start();
        // A null result, which the presenter sends after an error, becomes an empty list, so no
        // rows are shown.
        if (chapterInfos == null) {
            chapterInfos = new ArrayList<>(0);
        }
        list.clear();
        list.addAll(chapterInfos);
        // A new adapter and click listener are made on every call. The adapter holds chapterInfos
        // and clicks read list, but both contain the same items in the same order.
        mAdapter = new BaseQuickAdapter<TaskHistoryInfo, BaseViewHolder>(R.layout.item_plan_day_history, chapterInfos) {
            @Override
            protected void convert(BaseViewHolder helper, TaskHistoryInfo item) {
                helper.setText(R.id.day_history_title_tv, item.getName());
                // For example, course "Civil Law" with version "V2" is shown as "任务课程：Civil
                // Law-V2".
                helper.setText(R.id.day_history_course_tv, "任务课程：" + item.getCourseName() + "-" + item.getVersionName());
                // getStartTime is read as epoch milliseconds and printed in the yyyy.MM.dd
                // pattern.
                helper.setText(R.id.day_history_start_time_tv, "开始时间：" + TimeUtils.millis2String(item.getStartTime(), new SimpleDateFormat("yyyy.MM.dd")));
                // For example, dayCount 30 with version "V2" gives "30天V2".
                helper.setText(R.id.day_history_edition_tv, item.getDayCount() + "天" + item.getVersionName());
            }
        };
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            LogSaveManager.getInstance().record(4, "/DayHistoryActivity", "method:lambda$updateHistoryResult$1");
            MonitorTime.start();
            // Passes the tapped item as JSON under "taskInfo", along with the same vipId; batchId
            // is not passed on.
            ARouter.getInstance().build("/PLAN/TASK_HISTORY_DETAIL_ACT_MAP")
                    .withString("taskInfo", GsonUtils.toJson(list.get(position)))
                    .withInt("vipId", mIntentVipId)
                    .navigation();
            MonitorTime.end("com/sellatia/plan/dayhistory/DayHistoryActivity", "method:lambda$updateHistoryResult$1");
        });
        mRecyclerView.setAdapter(mAdapter);
        MonitorTime.end("com/sellatia/plan/dayhistory/DayHistoryActivity", "method:updateHistoryResult");
    }

}
