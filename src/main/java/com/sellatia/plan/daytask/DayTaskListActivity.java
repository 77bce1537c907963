/*
 * Screen that lists day tasks for one batch and member, lets the user pick one version per task,
 * then preview it or claim it. onCreate injects the ids from the Intent, binds views, builds the
 * presenter and asks it to load tasks. updateDayTaskResult renders the list it is given, with a
 * nested version grid in each row. Version clicks set selection flags on the DayTaskItem objects,
 * which the row buttons read back. Previewing opens another screen with request code 100 and
 * claiming asks for confirmation before calling the presenter. The activity finishes when the
 * preview screen returns RESULT_OK or the claim reports success.
 */
package com.sellatia.plan.daytask;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.plan.R;
import com.sellatia.plan.R2;
import com.sellatia.plan.http.daytask.DayTaskItem;
import com.sellatia.plan.http.daytask.DayVersionItem;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.widget.ScrollRecyclerView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.widget.dialog.DialogHint;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.PlanRouterMap;

/**
 * Registered under the plan router path so other screens can open it by route with the batchId and
 * vipId extras.
 */
@Route(path = PlanRouterMap.DAY_TASK_LIST_ACT_MAP)
public class DayTaskListActivity extends BaseActivity implements DayTaskListContract.View {

    /**
     * Views are filled by ButterKnife.bind in onCreate and stay null before that call.
     */
    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.recycler_view)
    EmptyRecyclerView mRecyclerView;
    @BindView(R2.id.empty_view)
    RelativeLayout mEmptyView;

    /**
     * Filled by ARouter.inject from the "batchId" extra and passed to loadDayTask as the batch id.
     */
    @Autowired(name = "batchId")
    int mIntentBatchId;
    /**
     * Member id from the "vipId" extra, sent with both preview navigation and the claim request.
     */
    @Autowired(name = "vipId")
    int mIntentVipId;

    /**
     * Created in initPresenter; it stays null if onCreate fails before initialize, which is why
     * onDestroy checks it.
     */
    private DayTaskListContract.Presenter mPresenter;

    /**
     * Outer list adapter, rebuilt on every updateDayTaskResult; version clicks call
     * notifyDataSetChanged on it to redraw buttons and course text.
     */
    private BaseQuickAdapter<DayTaskItem, BaseViewHolder> mAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Each method logs its entry and brackets its body with MonitorTime.start and end calls
        // for timing.
        LogSaveManager.getInstance().record(4, "/DayTaskListActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_daytask);
        // Injection must come before loadDayTask, since it fills the two ids the load uses.
        ARouter.getInstance().inject(this);
        // Binding must come before the title and list views are touched below.
        ButterKnife.bind(this);
        // Creates the presenter that the load call below depends on.
        initialize();

        mTitleView.setTitle("领取任务");
        mTitleView.setBackListener(R.mipmap.ic_back_black, v -> {
            LogSaveManager.getInstance().record(4, "/DayTaskListActivity", "method:lambda$onCreate$0");
            MonitorTime.start();
            onBackPressed();
            MonitorTime.end("com/sellatia/plan/daytask/DayTaskListActivity", "method:lambda$onCreate$0");
        });
        mRecyclerView.setEmptyView(mEmptyView);
        // The list scrolls vertically, one task per row.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The empty view starts hidden, so nothing shows as empty before the first result arrives.
        mEmptyView.setVisibility(View.GONE);

        // Starts the task load with the injected ids; results are rendered by updateDayTaskResult.
        mPresenter.loadDayTask(mIntentBatchId, mIntentVipId);
        MonitorTime.end("com/sellatia/plan/daytask/DayTaskListActivity", "method:onCreate");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4, "/DayTaskListActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/plan/daytask/DayTaskListActivity", "method:initialize");
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/DayTaskListActivity", "method:initPresenter");
        MonitorTime.start();
        // The presenter receives this activity as its view, so its callbacks land in the methods
        // below.
        mPresenter = new DayTaskListPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/plan/daytask/DayTaskListActivity", "method:initPresenter");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/DayTaskListActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        if (null != mPresenter) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/plan/daytask/DayTaskListActivity", "method:onDestroy");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4, "/DayTaskListActivity", "method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the preview navigation in preVersion, so an OK result from that
        // screen closes this list too.
        if (resultCode == RESULT_OK && requestCode == 100) {
            finish();
        }
        MonitorTime.end("com/sellatia/plan/daytask/DayTaskListActivity", "method:onActivityResult");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4, "/DayTaskListActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        // Streams composed with this transformer are cut off when the activity is destroyed; the
        // argument only fixes the generic type.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/DayTaskListActivity", "method:disCurLoading");
        MonitorTime.start();
        // Skips the loading overlay once the activity is finishing, since a late callback would
        // otherwise touch a closing screen.
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/plan/daytask/DayTaskListActivity", "method:disCurLoading");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/DayTaskListActivity", "method:showCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/plan/daytask/DayTaskListActivity", "method:showCurLoading");
    }

    /**
     * Time of the last accepted preview click, used for a 1000 ms throttle: clicks at 5000 and
     * 5600 ms keep only the first, while one at 6100 ms goes through.
     */
    long preTime = 0;
    @Override
    public void preVersion(DayVersionItem versionItem, DayTaskItem dayTaskItem) {
        LogSaveManager.getInstance().record(4, "/DayTaskListActivity", "method:preVersion");
        MonitorTime.start();
        // A null version means no version is selected in that task; the click handlers pass null
        // in that case, and a toast asks the user to pick one.
        if (versionItem == null) {
            ToastUtils.showShort("请选择预览的版本");
            MonitorTime.end("com/sellatia/plan/daytask/DayTaskListActivity", "method:preVersion");
            return;
        }
        if (System.currentTimeMillis() - preTime < 1000) {
            MonitorTime.end("com/sellatia/plan/daytask/DayTaskListActivity", "method:preVersion");
            return;
        }
        // The timestamp is only updated when the click passes, so rapid taps measure from the last
        // accepted click.
        preTime = System.currentTimeMillis();
        // Opens the preview screen for this task and version with view type 1; request code 100
        // brings its result back to onActivityResult.
        ARouter.getInstance().build("/PLAN/PLAN_VIEW_TASK_ACT_MAP")
                .withInt("vipId", mIntentVipId)
                .withInt("baseId", dayTaskItem.getId())
                .withInt("viewType", 1)
                .withInt("versionId", versionItem.getId())
                .withInt("courseId", dayTaskItem.getPackageId())
                .navigation(this , 100);
        MonitorTime.end("com/sellatia/plan/daytask/DayTaskListActivity", "method:preVersion");
    }

    /**
     * Separate throttle timestamp for claim clicks, so preview and claim throttles don't block
     * each other.
     */
    long preChooseTime = 0;
    @Override
    public void preChooseVersion(DayVersionItem versionItem, DayTaskItem dayTaskItem) {
        LogSaveManager.getInstance().record(4, "/DayTaskListActivity", "method:preChooseVersion");
        MonitorTime.start();
        if (versionItem == null) {
            ToastUtils.showShort("请选择领取的版本");
            MonitorTime.end("com/sellatia/plan/daytask/DayTaskListActivity", "method:preChooseVersion");
            return;
        }
        if (System.currentTimeMillis() - preChooseTime < 1000) {
            MonitorTime.end("com/sellatia/plan/daytask/DayTaskListActivity", "method:preChooseVersion");
            return;
        }
        // The throttle starts when the dialog is shown, whether or not the user confirms.
        preChooseTime = System.currentTimeMillis();
        // The confirm callback sends member id, task id, version id and package id to the
        // presenter; the cancel action is null.
        DialogHint.showDialog(DayTaskListActivity.this, "确认领取", "请根据学习时间领取任务包，时间少的请选择时间少的版本。任务领取后第二天开始进行。", "取消", "确认", null, () -> {
            LogSaveManager.getInstance().record(4, "/DayTaskListActivity", "method:lambda$preChooseVersion$1");
            MonitorTime.start();
            mPresenter.chooseAddVersionTask(mIntentVipId, dayTaskItem.getId(), versionItem.getId(), dayTaskItem.getPackageId());
            MonitorTime.end("com/sellatia/plan/daytask/DayTaskListActivity", "method:lambda$preChooseVersion$1");
        });
        MonitorTime.end("com/sellatia/plan/daytask/DayTaskListActivity", "method:preChooseVersion");
    }

    @Override
    public void updateDayTaskResult(List<DayTaskItem> dayTaskItemList, long curTimeLong) {
        LogSaveManager.getInstance().record(4, "/DayTaskListActivity", "method:updateDayTaskResult");
        MonitorTime.start();
        // A null list becomes empty, so the adapter below is still built and the list shows no
        // rows.
        if (null == dayTaskItemList) {
            dayTaskItemList = new ArrayList<>(0);
        }

        // Walks the list in place, dropping tasks with no versions (i-- re-checks the item that
        // slid into the freed slot: for [A without versions, B], A is removed and B is checked at
        // index 0). This mutates the caller's list, and every row kept has a non-null version
        // list, which convert relies on.
        for (int i = 0; i < dayTaskItemList.size(); i++) {
            DayTaskItem dayTaskItem = dayTaskItemList.get(i);
            if (dayTaskItem.getVersionList() != null && !dayTaskItem.getVersionList().isEmpty()) {
                for (DayVersionItem dayVersionItem : dayTaskItem.getVersionList()) {
                    // Any one version with status 2 marks the whole task as finished and starts
                    // its row collapsed.
                    if (dayVersionItem.getVersionStatus() == 2) {
                        dayTaskItem.setAllOver(true);
                        dayTaskItem.setClosed(true);
                        break;
                    }
                }
            } else {
                dayTaskItemList.remove(i);
                i--;
            }
        }
        mAdapter = new BaseQuickAdapter<DayTaskItem, BaseViewHolder>(R.layout.item_plan_day_task, dayTaskItemList) {
            @Override
            protected void convert(BaseViewHolder helper, DayTaskItem item) {
                helper.getView(R.id.day_task_choose_tv).setTransitionName("FAST_CLICK");
                // Finished tasks get a toggle icon and are either collapsed (text says done, grid
                // and buttons hidden) or expanded; unfinished tasks hide the toggle and are always
                // expanded.
                if (item.isAllOver()) {
                    helper.setGone(R.id.day_task_close_iv, false);
                    if (item.isClosed()) {
                        helper.setGone(R.id.day_task_recycler_view, true);
                        helper.setGone(R.id.control_layout, true);
                        helper.setText(R.id.day_task_course_tv, "该任务你已经完成过");
                        helper.setImageResource(R.id.day_task_close_iv, R.mipmap.ic_teacher_pull_down);
                    } else {
                        helper.setGone(R.id.day_task_recycler_view, false);
                        helper.setGone(R.id.control_layout, false);
                        // The sub-course name is added only after a version click has stored it
                        // with setSsssName.
                        if (TextUtils.isEmpty(item.getSsssName())) {
                            helper.setText(R.id.day_task_course_tv, "任务课程：" + item.getCourseName());
                        } else {
                            helper.setText(R.id.day_task_course_tv, "任务课程：" + item.getCourseName() + "-" + item.getSsssName());
                        }
                        helper.setImageResource(R.id.day_task_close_iv, R.mipmap.ic_teacher_pull_up);
                    }
                } else {
                    helper.setGone(R.id.day_task_close_iv, true);
                    helper.setGone(R.id.day_task_recycler_view, false);
                    helper.setGone(R.id.control_layout, false);
                    if (TextUtils.isEmpty(item.getSsssName())) {
                        helper.setText(R.id.day_task_course_tv, "任务课程：" + item.getCourseName());
                    } else {
                        helper.setText(R.id.day_task_course_tv, "任务课程：" + item.getCourseName() + "-" + item.getSsssName());
                    }
                }
                helper.setText(R.id.day_task_title_tv, item.getName());

                // Claiming is offered only once the given current time has reached the task's
                // start time; before that the button shows the start date and the preview button
                // is hidden.
                if (curTimeLong >= item.getStartTime()) {
                    helper.setText(R.id.day_task_choose_tv, "领取任务");
                    helper.setTextColor(R.id.day_task_choose_tv, Color.parseColor("#ffffff"));
                    helper.setBackgroundResource(R.id.day_task_choose_tv, R.drawable.shape_round8_1a8ff6);
                    helper.setEnabled(R.id.day_task_choose_tv, true);
                    helper.setGone(R.id.day_task_pre_tv, false);

                    // Both buttons stay usable only while some version in this task is selected;
                    // otherwise they are greyed and disabled, overriding the enabled style set
                    // just above.
                    boolean isHasChoose = false;
                    for (DayVersionItem dayVersionItem : item.getVersionList()) {
                        if (dayVersionItem.isSelected()) {
                            isHasChoose = true;
                            break;
                        }
                    }
                    if (isHasChoose) {
                        helper.setTextColor(R.id.day_task_choose_tv, Color.parseColor("#ffffff"));
                        helper.setBackgroundResource(R.id.day_task_choose_tv, R.drawable.shape_round8_1a8ff6);
                        helper.setEnabled(R.id.day_task_choose_tv, true);

                        helper.setTextColor(R.id.day_task_pre_tv, Color.parseColor("#ffffff"));
                        helper.setBackgroundResource(R.id.day_task_pre_tv, R.drawable.shape_round8_1a8ff6);
                        helper.setEnabled(R.id.day_task_pre_tv, true);
                    } else {
                        helper.setTextColor(R.id.day_task_choose_tv, Color.parseColor("#a1a4b3"));
                        helper.setBackgroundResource(R.id.day_task_choose_tv, R.drawable.shape_round8_f5f5f5);
                        helper.setEnabled(R.id.day_task_choose_tv, false);

                        helper.setTextColor(R.id.day_task_pre_tv, Color.parseColor("#a1a4b3"));
                        helper.setBackgroundResource(R.id.day_task_pre_tv, R.drawable.shape_round8_f5f5f5);
                        helper.setEnabled(R.id.day_task_pre_tv, false);
                    }
                } else {
                    final SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd日");
                    // With a time span of 0, the formatted value is the start time itself.
                    final String time = TimeUtils.getString(item.getStartTime(), format, 0, 1);

                    helper.setText(R.id.day_task_choose_tv, time + "可领");
                    helper.setTextColor(R.id.day_task_choose_tv, Color.parseColor("#a1a4b3"));
                    helper.setBackgroundResource(R.id.day_task_choose_tv, R.drawable.shape_round8_f5f5f5);
                    helper.setEnabled(R.id.day_task_choose_tv, false);

                    helper.setGone(R.id.day_task_pre_tv, true);
                }


                // A fresh grid adapter is built on each bind, backed by the task's own version
                // list, so selection flags are shared with the click handlers below.
                final BaseQuickAdapter<DayVersionItem, BaseViewHolder> adapter = new BaseQuickAdapter<DayVersionItem, BaseViewHolder>(R.layout.item_plan_day_task_version, item.getVersionList()) {
                    @Override
                    protected void convert(BaseViewHolder helper, DayVersionItem item) {
                        helper.setText(R.id.day_task_version_day_tv, item.getDayCount() + "天");
                        helper.setText(R.id.day_task_title_tv, item.getName());
                        // Only versions with status 3 can be chosen; any other status greys and
                        // disables the cell and shows a badge, picked by whether the status is 2.
                        if (item.getVersionStatus() != 3) {
                            helper.setTextColor(R.id.day_task_version_day_tv, getResources().getColor(R.color.text_a1a4b3));
                            helper.setTextColor(R.id.day_task_title_tv, getResources().getColor(R.color.text_a1a4b3));
                            helper.itemView.setEnabled(false);
                            helper.setGone(R.id.day_task_over_iv, false);
                            helper.setBackgroundResource(R.id.day_task_version_layout, R.drawable.shape_round8_f5f5f5);

                            if (item.getVersionStatus() == 2) {
                                helper.setImageResource(R.id.day_task_over_iv, R.mipmap.ic_plan_day_task_over);
                            } else {
                                helper.setImageResource(R.id.day_task_over_iv, R.mipmap.ic_plan_day_task_ing);
                            }
                        } else {

                            helper.setTextColor(R.id.day_task_version_day_tv, getResources().getColor(R.color.theme_color));
                            helper.setTextColor(R.id.day_task_title_tv, getResources().getColor(R.color.text_262937));
                            helper.itemView.setEnabled(true);
                            helper.setGone(R.id.day_task_over_iv, true);

                            // Selectable cells show a highlighted outline only when selected.
                            if (item.isSelected()) {
                                helper.setBackgroundResource(R.id.day_task_version_layout, R.drawable.shape_line_round8_1a8ff6);
                            } else {
                                helper.setBackgroundResource(R.id.day_task_version_layout, R.drawable.shape_line_round8_f5f6fa);
                            }
                        }
                    }
                };
                // Selects exactly the clicked version and clears the rest (clicking position 1 of
                // three gives false, true, false), copies its sub-course name into the task, then
                // redraws the outer list so buttons and course text update.
                adapter.setOnItemClickListener((adapter1, view, position) -> {
                    for (int i = 0; i < item.getVersionList().size(); i++) {
                        item.getVersionList().get(i).setSelected(i == position);

                        if (item.getVersionList().get(i).isSelected()) {
                            item.setSsssName(item.getVersionList().get(i).getSubCourseName());
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                });
                // Versions are laid out three per row.
                ScrollRecyclerView mVersionRecyclerView = helper.getView(R.id.day_task_recycler_view);
                mVersionRecyclerView.setLayoutManager(new GridLayoutManager(DayTaskListActivity.this, 3));
                mVersionRecyclerView.setAdapter(adapter);

                //选中的版本
                helper.getView(R.id.day_task_choose_tv).setOnClickListener(v -> {
                    // Passes the first selected version, or null if none, so preChooseVersion can
                    // show its prompt.
                    if (null != adapter) {
                        DayVersionItem curSelectVersionItem = null;
                        for (int i = 0; i < item.getVersionList().size(); i++) {
                            if (item.getVersionList().get(i).isSelected()) {
                                curSelectVersionItem = item.getVersionList().get(i);
                                break;
                            }
                        }
                        preChooseVersion(curSelectVersionItem, item);
                    }
                });

                //选中的版本
                helper.getView(R.id.day_task_pre_tv).setOnClickListener(v -> {
                    // Same lookup as the claim button, but routes to the preview path instead.
                    if (null != adapter) {
                        DayVersionItem curSelectVersionItem = null;
                        for (int i = 0; i < item.getVersionList().size(); i++) {
                            if (item.getVersionList().get(i).isSelected()) {
                                curSelectVersionItem = item.getVersionList().get(i);
                                break;
                            }
                        }
                        preVersion(curSelectVersionItem, item);
                    }
                });

                // Flips the task between collapsed and expanded and redraws this outer adapter;
                // the icon is visible only for finished tasks.
                helper.getView(R.id.day_task_close_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.isClosed()) {
                            item.setClosed(false);
                        } else {
                            item.setClosed(true);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        };
        // Replaces any previous adapter, so each result fully resets the list and loses earlier
        // scroll position.
        mRecyclerView.setAdapter(mAdapter);
        MonitorTime.end("com/sellatia/plan/daytask/DayTaskListActivity", "method:updateDayTaskResult");
    }

    @Override
    public void chooseTaskSuc() {
        LogSaveManager.getInstance().record(4, "/DayTaskListActivity", "method:chooseTaskSuc");
        MonitorTime.start();
        // A successful claim closes the list.
        finish();
        MonitorTime.end("com/sellatia/plan/daytask/DayTaskListActivity", "method:chooseTaskSuc");
    }
}
