/*
 * Shows a study plan's detail screen. A presenter supplies the plan, its steps and its chat
 * groups. From them the screen rebuilds a vertical layout of video, description, comment and group
 * views above a step list, and sets a bottom action bar whose label text decides what a tap does.
 * Values read after ARouter injection choose whether the plan loads by plan id or by class id, and
 * the class and status lists drive the enrolment buttons and the jump to the next class. A tab bar
 * and the scroll view follow each other: picking a tab scrolls, and scrolling picks the tab from
 * where the step list starts. Most methods record their name with LogSaveManager and wrap their
 * body in MonitorTime.start and end.
 */
package com.sellatia.plan.detail;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sellatia.base.BaseActivity;
import com.sellatia.cpa.widget.PlayVideoView;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.plan.R;
import com.sellatia.plan.R2;
import com.sellatia.plan.http.course.StepEntity;
import com.sellatia.plan.http.plan.PlanEntity;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.widget.NoAutoNestedScrollView;
import com.sellatia.widget.ScrollRecyclerView;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.DialogHint;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.yanzhenjie.recyclerview.swipe.widget.ListItemDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.PlanRouterMap;

@Route(path = PlanRouterMap.DETAIL_ACT_MAP)
public class DetailActivity extends BaseActivity implements DetailContract.View {

    /**
     * refresh loads the plan by this id when it is above zero, and it takes priority over
     * mIntentClassId.
     */
    int mIntentPlanId;
    /**
     * Used only when mIntentPlanId is not positive. When it is above zero, onCreate also reads the
     * class list extras, and nextClass looks this id up in mIntentClassList.
     */
    int mIntentClassId;
    /**
     * Ordered class ids from the "classList" extra, read only when mIntentClassId is above zero.
     * nextClass opens the entry after the current one and passes the whole list on so the next
     * screen can keep going.
     */
    ArrayList<Integer> mIntentClassList;
    /**
     * Status codes kept in step with mIntentClassList, read from "classStatusList". updatePlan
     * passes the entry at mClassIndex to PlanEntity.getStatus to pick the enrolment button.
     */
    ArrayList<Integer> mIntentClassStatusList;
    /**
     * Teacher name sent with analytics events; when it is empty, the plan's own teacher name is
     * sent instead.
     */
    String mIntentTeacherName;
    /**
     * Source label sent once with the plan-view event. updatePlan clears it after sending, so
     * later refreshes do not report a second view.
     */
    String mIntentViewFrom;
    /**
     * Range type forwarded to the teacher list screen when the modify-plan action is tapped;
     * defaults to 1.
     */
    int mIntentRangType = 1;

    @BindView(R2.id.layout)
    LinearLayout mLayout;
    @BindView(R2.id.tabLayout)
    CommonTabLayout mTabLayout;
    @BindView(R2.id.scrollView)
    NoAutoNestedScrollView mScrollView;
    @BindView(R2.id.plan_recycler)
    ScrollRecyclerView mPlanRecycler;
    @BindView(R2.id.plan_control_layout)
    LinearLayout mPlanControlLayout;
    @BindView(R2.id.plan_click_tv)
    TextView mPlanClickTv;
    @BindView(R2.id.plan_notclick_tv)
    TextView mPlanNotclickTv;
    @BindView(R2.id.plan_divider)
    View mPlanDiverView;

    /**
     * Built anew on each updatePlan and kept so updateGroup can push fresh group lists into it
     * without rebuilding the page.
     */
    private DetailGroupView mDetailGroupView;
    private DetailVideoView mVideoView;
    /**
     * Created only when the plan is not joined and has appraisals; anim keeps looping while this
     * is non-null.
     */
    private DetailCommentView mCommentView;
    /**
     * Position of mIntentClassId in mIntentClassList, or -1 when no class id was given or the id
     * is not in the list. The status lookup in updatePlan is skipped while it is negative.
     */
    private int mClassIndex = -1;

    private DetailContract.Presenter mPresenter;
    /**
     * Bound to the main looper so the animation steps and the delayed layout reveal run on the UI
     * thread. anim clears every pending callback on this handler before posting.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Runs mCommentView.anim every 2000 ms by having each run call anim again. Clearing the
     * handler first keeps at most one step pending, so calling anim again, for example from a
     * second updatePlan, does not stack timers.
     */
    private void anim() {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:anim");
        MonitorTime.start();
        handler.removeCallbacksAndMessages(null);
        // Ends the loop once the screen is going away or no comment view exists.
        if (isFinishing() || isDestroyed() || mCommentView == null) {
            MonitorTime.end("com/sellatia/plan/detail/DetailActivity", "method:anim");
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked again inside the callback because the activity may start finishing
                // during the two-second wait.
                if (isFinishing() || isDestroyed() || mCommentView == null) {
                    return;
                }
                mCommentView.anim();
                anim();
            }
        }, 2000);
        MonitorTime.end("com/sellatia/plan/detail/DetailActivity", "method:anim");
    }

    /**
     * Other views are inserted at index 0, so the step list stays at the bottom of mLayout, and
     * layout height minus list height is the offset where it starts. Example: layout 3000 px and
     * list 1200 px give a boundary of 1800; y 1500 selects tab 0, and y 1800 selects tab 1.
     */
    private void checkShow(int y) {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:checkShow");
        MonitorTime.start();
        if (y < mLayout.getHeight() - mPlanRecycler.getHeight()) {
            updateTabIndex(0);
        } else {
            updateTabIndex(1);
        }
        MonitorTime.end("com/sellatia/plan/detail/DetailActivity", "method:checkShow");
    }

    /**
     * The presenter is given this view and must exist before onResume, refresh and the click
     * handlers, all of which call it without a null check.
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:initPresenter");
        MonitorTime.start();
        mPresenter = new DetailPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/plan/detail/DetailActivity", "method:initPresenter");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/plan/detail/DetailActivity", "method:initialize");
    }

    /**
     * Finishes unless the plan is joined and the live activity just before this one has the local
     * class name "TeacherActivity". In that case it calls AppRouterService.openMain with 0 instead
     * of finishing.
     */
    private void returnBack() {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:returnBack");
        MonitorTime.start();
        if (mPresenter.getPlanEntity() == null || !mPresenter.getPlanEntity().isJoined()) {
            finish();
        } else {
            // Raw list of WeakReference entries for live activities, cast item by item below.
            List routerActs = AppRouterService.getRouterApplication().getLiveActs();
            boolean isFound = false;
            if (routerActs != null && !routerActs.isEmpty()) {
                // Scans from the end to find this activity, skipping entries that are null or
                // whose referent is already cleared.
                for (int i = routerActs.size() - 1; i >= 0; i--) {
                    if (routerActs.get(i) == null || ((WeakReference) routerActs.get(i)).get() == null) {
                        continue;
                    }
                    if (((WeakReference) routerActs.get(i)).get() == this) {
                        // Moves to the entry just before this one. isFound stays false if that
                        // entry is missing, null or cleared.
                        i--;
                        if (i >= 0 && routerActs.get(i) != null && ((WeakReference) routerActs.get(i)).get() != null) {
                            // The match is on the exact local class name string, so an activity
                            // whose getLocalClassName differs in any way does not count.
                            isFound = ((BaseActivity) ((WeakReference) routerActs.get(i)).get()).getLocalClassName().equals("TeacherActivity");
                        }
                        break;
                    }
                }
            }
            if (isFound) {
                AppRouterService.openMain(this, 0);
            } else {
                finish();
            }
        }
        MonitorTime.end("com/sellatia/plan/detail/DetailActivity", "method:returnBack");
    }

    /**
     * The annotation uses R2 ids and the body compares R ids, as ButterKnife needs in library
     * modules. Both action labels and the back icon arrive here.
     */
    @OnClick({R2.id.plan_notclick_tv, R2.id.plan_click_tv, R2.id.back_iv})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:onViewClicked");
        MonitorTime.start();
        int id = view.getId();
        // The back icon follows the same path as the system back button.
        if (id == R.id.back_iv) {
            dialogAsk();
        } else if (id == R.id.plan_notclick_tv) {
            // Only the registration-ended label reacts to taps; the other passive labels, such as
            // the subscribed or joined ones, ignore them.
            if ("报名已结束".equals(mPlanNotclickTv.getText().toString())) {
                nextClass();
            }
        } else if (id == R.id.plan_click_tv) {
            // The action is chosen by the visible label text set in setControlBtn, so these case
            // strings must match the texts set there exactly. Any other label does nothing.
            switch (mPlanClickTv.getText().toString()) {
                case "前往报名":
                    mPresenter.openGoodsDetail(this);
                    break;
                case "预约内部班":
                    mPresenter.subPlan(mPresenter.getPlanEntity().getObjectId());
                    break;
                case "修改计划":
                    SellaTiaCollect.planner_page_view(this, "修改计划");
                    // Opens the teacher list with the range type. onArrival finishes this screen
                    // once the route is reached, and the other callbacks do nothing.
                    ARouter.getInstance().build("/PLAN/TEACHER_LIST_ACT_MAP")
                            .withInt("rangType", mIntentRangType)
                            .navigation(this, new NavigationCallback() {
                                @Override
                                public void onFound(Postcard postcard) {

                                }

                                @Override
                                public void onLost(Postcard postcard) {

                                }

                                @Override
                                public void onArrival(Postcard postcard) {
                                    // The screen may already be closing by the time navigation
                                    // arrives.
                                    if (!isFinishing() && !isDestroyed()) {
                                        finish();
                                    }
                                }

                                @Override
                                public void onInterrupt(Postcard postcard) {

                                }
                            });
                    break;
                case "加入我的学习":
                    // The click is logged before the confirmation dialog, and addPlan runs only if
                    // the user confirms.
                    SellaTiaCollect.click_planner_plan_button(DetailActivity.this, TextUtils.isEmpty(mIntentTeacherName) ?
                            mPresenter.getPlanEntity().getTeacherName() : mIntentTeacherName, "" + mPresenter.getPlanEntity().getObjectId(),
                            mPresenter.getPlanEntity().getPlanName(), "" + mPresenter.getPlanEntity().getId());
                    DialogHint.showDialog(this, "", "把计划加入学习更加方便进入学习，是否加入", "否", "是", null, new BaseHintDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            mPresenter.addPlan(mPresenter.getPlanEntity().getId(), mPresenter.getPlanEntity().getObjectId());
                        }
                    });
                    break;
            }
        }
        MonitorTime.end("com/sellatia/plan/detail/DetailActivity", "method:onViewClicked");
    }

    @Override
    public BaseActivity getSelf() {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:getSelf");
        MonitorTime.start();
        return this;
    }

    @Override
    public void updatePlan(PlanEntity planEntity, List<StepEntity> steps, List<String> imGroupList) {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:updatePlan");
        MonitorTime.start();
        mLayout.setVisibility(View.INVISIBLE);
        // Removes every child except the step list, walking backward so each removal does not
        // shift indexes still to be visited. Repeated refreshes therefore replace the views
        // instead of adding copies.
        for (int i = mLayout.getChildCount() - 1; i >= 0; i--) {
            if (!(mLayout.getChildAt(i) instanceof ScrollRecyclerView)) {
                mLayout.removeViewAt(i);
            }
        }
        if (planEntity != null) {
            // The view event is sent on the first load only. Teacher fields are included just for
            // plans with free access.
            if (!TextUtils.isEmpty(mIntentViewFrom)) {
                if (planEntity.isHasFree()) {
                    SellaTiaCollect.planner_plan_view(DetailActivity.this, planEntity.getTeacherName(), "" + planEntity.getObjectId(),
                            planEntity.getPlanName(), "" + planEntity.getId(), mIntentViewFrom);
                } else {
                    SellaTiaCollect.planner_plan_view(DetailActivity.this, null, null,
                            planEntity.getPlanName(), "" + planEntity.getId(), mIntentViewFrom);
                }
                mIntentViewFrom = null;
            }

            // Tab order matters for updateTabIndex and checkShow. With the description tab, steps
            // are at index 1; without it, steps are the only tab and index 1 is lowered to 0.
            ArrayList<CustomTabEntity> tabEntities = new ArrayList<>(0);

            // The description tab appears only when there is rich text or a description video URL.
            if (!TextUtils.isEmpty(planEntity.getRichContent()) || !TextUtils.isEmpty(planEntity.getDescVideoUrl())) {
                tabEntities.add(new CustomTabEntity() {
                    @Override
                    public String getTabTitle() {
                        return "计划说明";
                    }

                    @Override
                    public int getTabSelectedIcon() {
                        return 0;
                    }

                    @Override
                    public int getTabUnselectedIcon() {
                        return 0;
                    }
                });
            }
            tabEntities.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return "学习内容";
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
            mTabLayout.setTabData(tabEntities);
            updateTabIndex(0);

            // Each addView at index 0 pushes earlier views down. The final order from top to
            // bottom is video, description, comments if any, groups, then the step list.
            mDetailGroupView = new DetailGroupView(imGroupList, planEntity.getPlanName(), this, mPresenter);
            mLayout.addView(mDetailGroupView.getView(), 0);

            // Comments are shown only to users who have not joined and only when appraisals exist;
            // anim starts their rotation.
            if (!planEntity.isJoined() && planEntity.getPlanAppraise() != null && planEntity.getPlanAppraise().size() > 0) {
                mCommentView = new DetailCommentView(this, planEntity.getPlanAppraise());
                mLayout.addView(mCommentView.getView(), 0);
                anim();
            }

            // loadFinish posts the reveal 10 ms later instead of running it at once. For joined
            // plans it then scrolls straight to the start of the step list, using the heights
            // measured at that point.
            DetailView detailView = new DetailView(mScrollView, planEntity.getPlanDescribe(), planEntity.getRichContent(), planEntity.isJoined(), this, new DetailView.LoadFinishCall() {
                @Override
                public void loadFinish() {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The callback may fire after the activity has started finishing.
                            if (isDestroyed() || isFinishing() || mLayout == null) {
                                return;
                            }
                            mLayout.setVisibility(View.VISIBLE);
                            if (mScrollView != null && planEntity.isJoined()) {
                                int y = mLayout.getHeight() - mPlanRecycler.getHeight();
                                locationView(y);
                            }
                        }
                    }, 10);
                }
            });
            mLayout.addView(detailView.getView(), 0);

            // A teacher id is passed only for plans with free access; otherwise -1.
            int teacherId = planEntity.isHasFree() ? planEntity.getObjectId() : -1;
            mVideoView = new DetailVideoView(this, planEntity.getDescVideoUrl(), null, planEntity.getTeacherName(), teacherId, planEntity.getPlanName(), planEntity.getId());
            mLayout.addView(mVideoView.getVideoView(), 0);

            mPlanRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            mPlanRecycler.addItemDecoration(new ListItemDecoration(0, 1, ConvertUtils.dp2px(0)));
            // The adapter reads the id and flags from the presenter's stored plan and the steps
            // from generateStepList, not from this method's arguments.
            mPlanRecycler.setAdapter(new DetailAdapter(this, mPresenter.getPlanEntity().getId(), mPresenter.getPlanEntity().isJoined(), mPresenter.getPlanEntity().isHasFree(), mPresenter.generateStepList()));

            // Button choices. For a plan without free access: joined shows no bar; class status 1
            // shows register; status 0 shows the subscribed label or the subscribe button; any
            // other status shows the ended label; no class information shows no bar. For a plan
            // with free access: joined shows the joined label with modify, and not joined shows
            // add-to-learning.
            if (!planEntity.isHasFree()) {
                if (planEntity.isJoined()) {
                    setControlBtn(null, null);
                } else if (mIntentClassStatusList != null && mClassIndex >= 0 && mIntentClassList.size() > mClassIndex) {
                    // mClassIndex was found in mIntentClassList, and the status list is read at
                    // that same index.
                    if (PlanEntity.getStatus(mIntentClassStatusList.get(mClassIndex)) == 1) {
                        setControlBtn(null, "前往报名");
                    } else if (PlanEntity.getStatus(mIntentClassStatusList.get(mClassIndex)) == 0) {
                        if (mPresenter.isSubscribed()) {
                            setControlBtn("已预约此班次", null);
                        } else {
                            setControlBtn(null, "预约内部班");
                        }
                    } else {
                        setControlBtn("报名已结束", null);
                    }
                } else {
                    setControlBtn(null, null);
                }
            } else {
                if (planEntity.isJoined()) {
                    setControlBtn("已加入学习", "修改计划");
                } else {
                    setControlBtn(null, "加入我的学习");
                }
            }
        } else {
            mLayout.setVisibility(View.VISIBLE);
        }
        MonitorTime.end("com/sellatia/plan/detail/DetailActivity", "method:updatePlan");
    }

    @Override
    public void updateGroup(List<String> imGroupList) {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:updateGroup");
        MonitorTime.start();
        // Group updates that come before updatePlan has built the group view are ignored.
        if (mDetailGroupView != null) {
            mDetailGroupView.update(imGroupList);
        }
        MonitorTime.end("com/sellatia/plan/detail/DetailActivity", "method:updateGroup");
    }

    //控制初始化与修改状态的按钮文字
    private void setControlBtn(String notclickText, String clickText) {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:setControlBtn");
        MonitorTime.start();
        // A null or empty text hides that label, and both empty hides the whole bar. The divider
        // shows only when both labels are visible.
        if (TextUtils.isEmpty(notclickText) && TextUtils.isEmpty(clickText)) {
            mPlanControlLayout.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(notclickText)) {
                mPlanNotclickTv.setVisibility(View.GONE);
                mPlanDiverView.setVisibility(View.GONE);
                mPlanClickTv.setVisibility(View.VISIBLE);
                mPlanClickTv.setText(clickText);
            } else if (TextUtils.isEmpty(clickText)) {
                mPlanClickTv.setVisibility(View.GONE);
                mPlanDiverView.setVisibility(View.GONE);
                mPlanNotclickTv.setVisibility(View.VISIBLE);
                mPlanNotclickTv.setText(notclickText);
            } else {
                mPlanNotclickTv.setVisibility(View.VISIBLE);
                mPlanNotclickTv.setText(notclickText);
                mPlanDiverView.setVisibility(View.VISIBLE);
                mPlanClickTv.setVisibility(View.VISIBLE);
                mPlanClickTv.setText(clickText);
            }
            mPlanControlLayout.setVisibility(View.VISIBLE);
        }
        MonitorTime.end("com/sellatia/plan/detail/DetailActivity", "method:setControlBtn");
    }

    @Override
    public void subSuc() {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:subSuc");
        MonitorTime.start();
        // The dialog's confirm button asks the presenter to join the group. The reload right after
        // lets updatePlan redo the buttons with the new subscription state.
        DialogHint.showDialog(this, "预约成功", "报班开始时，我们会以短信的方式通知你加入免费备考群，和同学一起交流学习", null, "我要加群", null, new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                mPresenter.joinGroup();
            }
        });
        refresh();
        MonitorTime.end("com/sellatia/plan/detail/DetailActivity", "method:subSuc");
    }

    @Override
    public void addSuc() {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:addSuc");
        MonitorTime.start();
        // Logs the success event and shows a notice, then reloads so updatePlan can switch the bar
        // to the joined state.
        SellaTiaCollect.join_planner_plan_success(DetailActivity.this, TextUtils.isEmpty(mIntentTeacherName) ?
                mPresenter.getPlanEntity().getTeacherName() : mIntentTeacherName, "" + mPresenter.getPlanEntity().getObjectId(),
                mPresenter.getPlanEntity().getPlanName(), "" + mPresenter.getPlanEntity().getId());
        DialogHint.showDialog(this, "已加入我的学习", "可从首页顶部计划进入学习", null, "知道了", null, null);
        refresh();
        MonitorTime.end("com/sellatia/plan/detail/DetailActivity", "method:addSuc");
    }

    @Override
    public void refresh() {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:refresh");
        MonitorTime.start();
        // The plan id wins over the class id. When neither is positive, no plan request is made,
        // but group info still loads.
        if (mIntentPlanId > 0) {
            mPresenter.loadPlanDetail(mIntentPlanId);
            mPresenter.loadStepDetail(mIntentPlanId);
        } else if (mIntentClassId > 0) {
            mPresenter.loadPlanDetailByClassId(mIntentClassId);
        }
        mPresenter.loadGroupInfo(true);

        MonitorTime.end("com/sellatia/plan/detail/DetailActivity", "method:refresh");
    }

    @Override
    public void nextClass() {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:nextClass");
        MonitorTime.start();
        // The index is captured by the dialog listener below. Example: list [11, 12, 13] with
        // current 12 gives index 1, and confirming opens class 13; with current 13 the index is 2,
        // which is size minus 1, so only the return dialog shows.
        int index = mIntentClassList.indexOf(mIntentClassId);
        if (mIntentClassList.isEmpty() || index >= mIntentClassList.size() - 1) {
            DialogHint.showDialog(this, "该班次已结束报名", "", null, "返回", null, null);
        } else {
            DialogHint.showDialog(this, "该班次已结束报名", "", "返回", "进入下一班次", null, new BaseHintDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    // Opens the next class on this same route, passing the same class and status
                    // lists with rangType 1. onArrival then finishes this screen so the two do not
                    // stack.
                    ARouter.getInstance().build("/PLAN/DETAIL_ACT_MAP")
                            .withInt("classId", mIntentClassList.get(index + 1))
                            .withSerializable("classList", mIntentClassList)
                            .withInt("rangType", 1)
                            .withSerializable("classStatusList", mIntentClassStatusList)
                            .navigation(DetailActivity.this, new NavigationCallback() {
                                @Override
                                public void onFound(Postcard postcard) {

                                }

                                @Override
                                public void onLost(Postcard postcard) {

                                }

                                @Override
                                public void onArrival(Postcard postcard) {
                                    if (!isFinishing() && !isDestroyed()) {
                                        finish();
                                    }
                                }

                                @Override
                                public void onInterrupt(Postcard postcard) {

                                }
                            });
                }
            });
        }
        MonitorTime.end("com/sellatia/plan/detail/DetailActivity", "method:nextClass");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:disCurLoading");
        MonitorTime.start();
        // Changes to the loading overlay are skipped once the activity is finishing.
        if (!this.isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/plan/detail/DetailActivity", "method:disCurLoading");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:showCurLoading");
        MonitorTime.start();
        if (!this.isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/plan/detail/DetailActivity", "method:showCurLoading");
    }

    @Override
    public void dialogAsk() {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:dialogAsk");
        MonitorTime.start();
        // Offers to add the plan only when it is loaded, has free access and isHavJoined is false;
        // in every other case it goes straight back.
        if (mPresenter.getPlanEntity() == null || mPresenter.getPlanEntity().isHavJoined() || !mPresenter.getPlanEntity().isHasFree()) {
            returnBack();
        } else {
            // Declining goes back. Accepting logs the click and calls addPlan but stays on the
            // screen, so the addSuc notice can appear later.
            DialogHint.showDialog(this, "", "把计划加入学习更加方便进入学习是否加入", "否", "是", new BaseHintDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    returnBack();
                }
            }, new BaseHintDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    SellaTiaCollect.click_planner_plan_button(DetailActivity.this, TextUtils.isEmpty(mIntentTeacherName) ?
                            mPresenter.getPlanEntity().getTeacherName() : mIntentTeacherName, "" + mPresenter.getPlanEntity().getObjectId(),
                            mPresenter.getPlanEntity().getPlanName(), "" + mPresenter.getPlanEntity().getId());
                    mPresenter.addPlan(mPresenter.getPlanEntity().getId(), mPresenter.getPlanEntity().getObjectId());
                }
            });
        }
        MonitorTime.end("com/sellatia/plan/detail/DetailActivity", "method:dialogAsk");
    }

    @Override
    public void updateTabIndex(int index) {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:updateTabIndex");
        MonitorTime.start();
        // Handles a single tab: with one tab, index 1 becomes 0. It only lowers the index by one,
        // so callers pass either 0 or 1.
        if (index >= mTabLayout.getTabCount()) {
            index = index - 1;
        }
        LogUtils.d(index);
        mTabLayout.setCurrentTab(index);
        MonitorTime.end("com/sellatia/plan/detail/DetailActivity", "method:updateTabIndex");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        // Ties requests to the DESTROY event through RxLifecycle, so their streams end when the
        // activity is destroyed. The argument only fixes the generic type.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void locationView(int y) {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:locationView");
        MonitorTime.start();
        // The tab is set here directly as well as by the scroll listener, so the tab stays correct
        // even when the offset does not change.
        mScrollView.scrollTo(0, y);
        checkShow(y);
        MonitorTime.end("com/sellatia/plan/detail/DetailActivity", "method:locationView");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // Order matters: the content view must exist before ButterKnife binds the views, and the
        // injection runs before the mIntentClassId check below. Data loading starts later, in
        // onResume.
        this.setContentView(R.layout.activity_plan_detail);
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        initialize();
        // The class lists are read only for class-based opens, and mClassIndex is -1 if the id is
        // not in the list.
        if (mIntentClassId > 0) {
            mIntentClassList = (ArrayList<Integer>) getIntent().getSerializableExtra("classList");
            mIntentClassStatusList = (ArrayList<Integer>) getIntent().getSerializableExtra("classStatusList");
            mClassIndex = mIntentClassList.indexOf(mIntentClassId);
        }
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Tab 0 scrolls to the top; any other tab scrolls to the start of the step list.
                int y = mLayout.getHeight() - mPlanRecycler.getHeight();
                if (position == 0) {
                    y = 0;
                }
                locationView(y);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Keeps the selected tab in step with manual scrolling.
                checkShow(scrollY);
            }
        });
        MonitorTime.end("com/sellatia/plan/detail/DetailActivity", "method:onCreate");
    }

    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:onBackPressed");
        MonitorTime.start();
        // The system back button is routed through the add-to-learning prompt instead of finishing
        // directly.
        dialogAsk();
        MonitorTime.end("com/sellatia/plan/detail/DetailActivity", "method:onBackPressed");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // The presenter is released after the base class has torn down.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/plan/detail/DetailActivity", "method:onDestroy");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:onResume");
        MonitorTime.start();
        super.onResume();
        // Loads everything while no plan is held yet, including retrying after a load that
        // returned nothing. Later resumes only refresh the group info.
        if (mPresenter.getPlanEntity() == null) {
            refresh();
        } else {
            mPresenter.loadGroupInfo(false);
        }
        MonitorTime.end("com/sellatia/plan/detail/DetailActivity", "method:onResume");
    }

    @Override
    protected void onPause() {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:onPause");
        MonitorTime.start();
        super.onPause();
        // Resets the description video when the screen leaves the foreground.
        if (mVideoView != null) {
            mVideoView.resetVideo();
        }
        MonitorTime.end("com/sellatia/plan/detail/DetailActivity", "method:onPause");
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        LogSaveManager.getInstance().record(4, "/DetailActivity", "method:onConfigurationChanged");
        MonitorTime.start();
        super.onConfigurationChanged(newConfig);
        // Before the first plan load there is no video view, so nothing needs adjusting.
        if (mVideoView == null) {
            MonitorTime.end("com/sellatia/plan/detail/DetailActivity", "method:onConfigurationChanged");
            return;
        }
        PlayVideoView videoPlayView = mVideoView.getVideoPlayView();
        if (videoPlayView != null) {
            // Keeps the player in step with the orientation. Portrait leaves fullscreen and
            // restores a white status bar; landscape enters fullscreen with a transparent status
            // bar. Each acts only when the player's state differs from the new orientation.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (videoPlayView.isFullScreen()) {
                    videoPlayView.verticalScreen();
                    setStatusBar(DetailActivity.this.getResources().getColor(R.color.white));
                }
            }
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (!videoPlayView.isFullScreen()) {
                    videoPlayView.horizontalScreen();
                    setStatusBarFullTransparent(true);
                }
            }
        }
        MonitorTime.end("com/sellatia/plan/detail/DetailActivity", "method:onConfigurationChanged");
    }
}
