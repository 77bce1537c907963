/*
 * Shows the versions available for a base task as a three-column grid and lets the user preview
 * one or switch to one. onCreate fills the intent fields through ARouter, binds the views, creates
 * the presenter and asks it for the version list; the presenter answers through
 * updateDayTaskResult, which rebuilds the adapter. Tapping a cell stores it in mChooseVersionItem,
 * which drives the cell highlight and the button colors. The choose button asks for confirmation
 * in a dialog and then has the presenter add the version, finishing on success. The preview button
 * opens a preview screen and finishes this one when that screen returns RESULT_OK.
 */
package com.sellatia.plan.daytaskversion;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.plan.R;
import com.sellatia.plan.R2;
import com.sellatia.plan.http.version.VersionItem;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.widget.dialog.DialogHint;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.PlanRouterMap;

@Route(path = PlanRouterMap.DAY_TASK_VERSION_ACT_MAP)
public class DayTaskVersionActivity extends BaseActivity implements DayTaskVersionContract.View {

    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.empty_view)
    RelativeLayout mEmptyView;
    @BindView(R2.id.day_task_title_tv)
    TextView mDayTaskTitleTv;
    @BindView(R2.id.day_task_course_tv)
    TextView mDayTaskCourseTv;
    @BindView(R2.id.day_task_recycler_view)
    EmptyRecyclerView mDayTaskRecyclerView;
    @BindView(R2.id.day_task_choose_tv)
    TextView mDayTaskChooseTv;
    @BindView(R2.id.day_task_pre_tv)
    TextView mDayTaskPreTv;

    private BaseQuickAdapter<VersionItem, BaseViewHolder> mAdapter;
    private DayTaskVersionContract.Presenter mPresenter;

    /**
     * Holds the version the user tapped, or null before any tap. It is compared by reference when
     * cells are drawn and is passed to both button actions.
     */
    private VersionItem mChooseVersionItem = null;

    /**
     * Filled from intent extras by the ARouter injector; package-private so that class can write
     * them.
     */
    int mIntentBaseId;
    int mIntentVipId;
    String mIntentTaskName;
    int mIntentCourseId = 0;

    /**
     * Most methods here record their name with LogSaveManager and time their body between
     * MonitorTime.start and end; the comments below cover only the rest of their work.
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/DayTaskVersionActivity", "method:initPresenter");
        MonitorTime.start();
        mPresenter = new DayTaskVersionPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/plan/daytaskversion/DayTaskVersionActivity", "method:initPresenter");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4, "/DayTaskVersionActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/plan/daytaskversion/DayTaskVersionActivity", "method:initialize");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/DayTaskVersionActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // Injection must run before the fields are read below, since mIntentTaskName and the ids
        // come only from the intent.
        ARouter.getInstance().inject(this);

        setContentView(R.layout.activity_plan_daytaskversion);
        ButterKnife.bind(this);//绑定ButterKnife
        // initialize creates mPresenter, which the loadDayTask call at the end of onCreate needs.
        initialize();

        mTitleView.setTitle("切换版本");
        mTitleView.setBackListener(R.mipmap.ic_back_black, view -> {
            LogSaveManager.getInstance().record(4, "/DayTaskVersionActivity", "method:lambda$onCreate$0");
            MonitorTime.start();
            onBackPressed();
            MonitorTime.end("com/sellatia/plan/daytaskversion/DayTaskVersionActivity", "method:lambda$onCreate$0");
        });
        mDayTaskTitleTv.setText(mIntentTaskName);
        // The empty view is registered with the recycler and then set GONE, so it starts hidden.
        mDayTaskRecyclerView.setEmptyView(mEmptyView);
        mDayTaskRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mEmptyView.setVisibility(View.GONE);

        // With no version chosen yet, this draws both buttons in the grey style.
        updateBtnState();

        // Arguments follow the contract's (baseId, vipId) order; the result arrives later in
        // updateDayTaskResult.
        mPresenter.loadDayTask(mIntentBaseId, mIntentVipId);
        MonitorTime.end("com/sellatia/plan/daytaskversion/DayTaskVersionActivity", "method:onCreate");
    }

    @OnClick({R2.id.day_task_choose_tv, R2.id.day_task_pre_tv})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(4, "/DayTaskVersionActivity", "method:onViewClicked");
        MonitorTime.start();
        int id = view.getId();
        // Both buttons pass the current choice, which may be null; each action handles null with
        // its own toast.
        if (id == R.id.day_task_choose_tv) {
            preChooseVersion(mChooseVersionItem);
        } else if (id == R.id.day_task_pre_tv) {
            preVersion(mChooseVersionItem);
        }
        MonitorTime.end("com/sellatia/plan/daytaskversion/DayTaskVersionActivity", "method:onViewClicked");
    }


    /**
     * Only the colors change with the selection. The buttons stay clickable either way, so a tap
     * with nothing chosen still reaches the null checks in preChooseVersion and preVersion.
     */
    private void updateBtnState() {
        LogSaveManager.getInstance().record(4, "/DayTaskVersionActivity", "method:updateBtnState");
        MonitorTime.start();
        if (mChooseVersionItem == null) {
            mDayTaskChooseTv.setTextColor(Color.parseColor("#a1a4b3"));
            mDayTaskChooseTv.setBackgroundResource(R.drawable.shape_round8_f5f5f5);
            mDayTaskPreTv.setTextColor(Color.parseColor("#a1a4b3"));
            mDayTaskPreTv.setBackgroundResource(R.drawable.shape_round8_f5f5f5);
        } else {
            mDayTaskChooseTv.setTextColor(Color.parseColor("#ffffff"));
            mDayTaskChooseTv.setBackgroundResource(R.drawable.shape_round8_1a8ff6);
            mDayTaskPreTv.setTextColor(Color.parseColor("#ffffff"));
            mDayTaskPreTv.setBackgroundResource(R.drawable.shape_round8_1a8ff6);
        }
        MonitorTime.end("com/sellatia/plan/daytaskversion/DayTaskVersionActivity", "method:updateBtnState");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4, "/DayTaskVersionActivity", "method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 belongs to the preview screen started by preVersion. An OK result from
        // it closes this screen too, while any other result keeps the user here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    //预览面板
                    finish();
                    break;
            }
        }
        MonitorTime.end("com/sellatia/plan/daytaskversion/DayTaskVersionActivity", "method:onActivityResult");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/DayTaskVersionActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // mPresenter is null only if onCreate did not reach initialize.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/plan/daytaskversion/DayTaskVersionActivity", "method:onDestroy");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/DayTaskVersionActivity", "method:showCurLoading");
        MonitorTime.start();
        // Skipped once the activity is finishing, so a callback that arrives during shutdown does
        // not touch the loading view.
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/plan/daytaskversion/DayTaskVersionActivity", "method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/DayTaskVersionActivity", "method:disCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/plan/daytaskversion/DayTaskVersionActivity", "method:disCurLoading");
    }

    @Override
    public void updateDayTaskResult(List<VersionItem> itemList) {
        LogSaveManager.getInstance().record(4, "/DayTaskVersionActivity", "method:updateDayTaskResult");
        MonitorTime.start();
        // A null list becomes an empty one, so the adapter always gets a list.
        if (itemList == null) {
            itemList = new ArrayList<>(0);
        }
        // A new adapter is built for every result, replacing any earlier one along with its click
        // listener.
        mAdapter = new BaseQuickAdapter<VersionItem, BaseViewHolder>(R.layout.item_plan_day_task_version, itemList) {
            @Override
            protected void convert(BaseViewHolder helper, VersionItem item) {
                // Each cell shows its day count with the 天 suffix, so 7 becomes "7天", along with
                // the version name.
                helper.setText(R.id.day_task_version_day_tv, item.getDayCount() + "天");
                helper.setText(R.id.day_task_title_tv, item.getVersionName());
                helper.itemView.setTransitionName("FAST_CLICK");
                // only versions with status 3 can be selected
                if (item.getVersionStatus() == 3) {
                    helper.setTextColor(R.id.day_task_version_day_tv, getResources().getColor(R.color.theme_color));
                    helper.setTextColor(R.id.day_task_title_tv, getResources().getColor(R.color.text_262937));
                    helper.itemView.setEnabled(true);
                    // setGone with true hides the status icon, so only unavailable versions show
                    // it.
                    helper.setGone(R.id.day_task_over_iv, true);
                    // This is a reference comparison: only the exact object taken from this
                    // adapter is highlighted, so a choice kept from an earlier list draws no
                    // highlight.
                    if (mChooseVersionItem == item) {
                        helper.setBackgroundResource(R.id.day_task_version_layout, R.drawable.shape_line_round8_1a8ff6);
                    } else {
                        helper.setBackgroundResource(R.id.day_task_version_layout, R.drawable.shape_line_round8_f5f6fa);
                    }
                } else {
                    helper.setTextColor(R.id.day_task_version_day_tv, getResources().getColor(R.color.text_a1a4b3));
                    helper.setTextColor(R.id.day_task_title_tv, getResources().getColor(R.color.text_a1a4b3));
                    helper.itemView.setEnabled(false);
                    helper.setGone(R.id.day_task_over_iv, false);
                    helper.setBackgroundResource(R.id.day_task_version_layout, R.drawable.shape_round8_f5f5f5);
                    // Status 2 gets one icon and every other unavailable status gets the other;
                    // for example, status 1 shows ic_plan_day_task_ing.
                    if (item.getVersionStatus() == 2) {
                        helper.setImageResource(R.id.day_task_over_iv, R.mipmap.ic_plan_day_task_over);
                    } else {
                        helper.setImageResource(R.id.day_task_over_iv, R.mipmap.ic_plan_day_task_ing);
                    }
                }
            }
        };

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            LogSaveManager.getInstance().record(4, "/DayTaskVersionActivity", "method:lambda$updateDayTaskResult$2");
            MonitorTime.start();
            // The whole grid is redrawn so the old choice loses its border and the new one gains
            // it, and the buttons switch to the active style.
            mChooseVersionItem = mAdapter.getItem(position);
            mAdapter.notifyDataSetChanged();
            updateBtnState();
            MonitorTime.end("com/sellatia/plan/daytaskversion/DayTaskVersionActivity", "method:lambda$updateDayTaskResult$2");
        });

        mDayTaskRecyclerView.setAdapter(mAdapter);
        MonitorTime.end("com/sellatia/plan/daytaskversion/DayTaskVersionActivity", "method:updateDayTaskResult");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data) {
        LogSaveManager.getInstance().record(4, "/DayTaskVersionActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        return this.bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void switchTaskSuc() {
        LogSaveManager.getInstance().record(4, "/DayTaskVersionActivity", "method:switchTaskSuc");
        MonitorTime.start();
        // Called by the presenter after the version has been added; it closes this screen.
        finish();
        MonitorTime.end("com/sellatia/plan/daytaskversion/DayTaskVersionActivity", "method:switchTaskSuc");
    }

    @Override
    public void preChooseVersion(VersionItem chooseTask) {
        LogSaveManager.getInstance().record(4, "/DayTaskVersionActivity", "method:preChooseVersion");
        MonitorTime.start();
        // With no selection, only a toast appears and nothing is sent.
        if (chooseTask == null) {
            ToastUtils.showShort("请选择切换的版本");
        } else {
            // The action runs only when the user confirms. chooseTask is captured, so the request
            // uses the version that was chosen when the dialog opened.
            DialogHint.showDialog(this, "确认切换", "是否确认切换版本，切换后原版本将进入历史任务，无法在往回切换版本", "取消", "确认", null, () -> {
                LogSaveManager.getInstance().record(4, "/DayTaskVersionActivity", "method:lambda$preChooseVersion$1");
                MonitorTime.start();
                mPresenter.chooseAddVersionTask(mIntentVipId, mIntentBaseId, chooseTask.getId(), mIntentCourseId);
                MonitorTime.end("com/sellatia/plan/daytaskversion/DayTaskVersionActivity", "method:lambda$preChooseVersion$1");
            });
        }
        MonitorTime.end("com/sellatia/plan/daytaskversion/DayTaskVersionActivity", "method:preChooseVersion");
    }

    @Override
    public void preVersion(VersionItem chooseTask) {
        LogSaveManager.getInstance().record(4, "/DayTaskVersionActivity", "method:preVersion");
        MonitorTime.start();
        if (chooseTask == null) {
            ToastUtils.showShort("请选择预览的版本");
        } else {
            // Opens the preview route with viewType 2 and the chosen version's id. Request code
            // 100 ties its result to onActivityResult.
            ARouter.getInstance().build("/PLAN/PLAN_VIEW_TASK_ACT_MAP")
                    .withInt("vipId", mIntentVipId)
                    .withInt("baseId", mIntentBaseId)
                    .withInt("viewType", 2)
                    .withInt("versionId", chooseTask.getId())
                    .withInt("courseId", mIntentCourseId)
                    .navigation(DayTaskVersionActivity.this, 100);
        }
        MonitorTime.end("com/sellatia/plan/daytaskversion/DayTaskVersionActivity", "method:preVersion");
    }
}
