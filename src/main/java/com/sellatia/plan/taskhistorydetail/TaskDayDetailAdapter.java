/*
 * Binds each TaskDayBean row of the history detail screen and builds a nested list inside it
 * according to the row's type. Course rows show converted cards through a TaskDayCourseAdapter and
 * hand card lookups to CardInfoObserver. Other rows use a TaskDayDetailChildAdapter stored as the
 * activity's childAdapter. Their clicks either open a paper chooser or fetch the latest exam
 * attempt, then open the paper, a retry dialog or the last record. The handlers share the
 * activity's taskInfo, presenter and isToMock flag.
 */
package com.sellatia.plan.taskhistorydetail;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.bean.Card;
import com.sellatia.bean.CoursePackageDetailResp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.plan.R;
import com.sellatia.plan.http.PlanHttp;
import com.sellatia.plan.http.task.MokaoBean;
import com.sellatia.plan.http.task.PaperExam;
import com.sellatia.plan.http.task.TaskDayBean;
import com.sellatia.plan.task.adapter.TaskDayCourseAdapter;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.dialog.DialogHint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Row adapter for one day's tasks; each row hosts a nested list whose adapter and click handling
 * depend on the task type (1 course, 2 check, 3 extra, 4 after-class).
 */
class TaskDayDetailAdapter extends BaseQuickAdapter<TaskDayBean, BaseViewHolder> {
    /**
     * Package-visible, so CardInfoObserver can reach the activity through this field.
     */
    final TaskHistoryDetailActivity activity;
    /**
     * Tracks by identity which beans already had their intro row appended, so a rebind does not
     * add it twice. Two equal but distinct beans are tracked separately, and every bound type 3
     * bean with a child list stays referenced here.
     */
    private final Set<TaskDayBean> introAppended = Collections.newSetFromMap(new IdentityHashMap<>());

    TaskDayDetailAdapter(TaskHistoryDetailActivity taskHistoryDetailActivity, int layoutResId, List list) {
        super(layoutResId, list);
        this.activity = taskHistoryDetailActivity;
    }

    /**
     * Runs on every bind of a holder, recycled ones included, so the nested adapter and its
     * listeners are rebuilt each time.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, TaskDayBean taskDayBean) {
        // Type 3 rows get their intro appended once as a child item; rows without a child list
        // are left as they are.
        if (taskDayBean.getType() == 3 && taskDayBean.getMapperVos() != null && introAppended.add(taskDayBean)) {
            TaskDayBean.MapperVos mapperVos = new TaskDayBean.MapperVos();
            mapperVos.setName(taskDayBean.getIntro());
            // The row is added to the bean's own list and stays there. A bean that arrives in a
            // new list is not in the set yet, so it gets its own row.
            taskDayBean.getMapperVos().add(mapperVos);
        }
        if (taskDayBean.getMapperVos() != null) {
            if (taskDayBean.getType() == 1) {
                RecyclerView recyclerView = baseViewHolder.getView(R.id.child_recycler_view);
                recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
                // Each course row gets its own adapter over its own copy of the converted card
                // list, and the click handler reads the tapped card from that adapter.
                TaskDayCourseAdapter courseAdapter = new TaskDayCourseAdapter(this.activity, new ArrayList<>(this.activity.handleCourseCard(taskDayBean.getMapperVos())));
                recyclerView.setAdapter(courseAdapter);
                courseAdapter.setOnItemClickListener((adapter, view, position) -> {
                    // The entry comes from the course adapter's copied list, so position refers to
                    // converted cards and not to taskDayBean's raw list.
                    TaskDayBean.MapperVos chapter = courseAdapter.getItem(position);
                    // Only view type 1 entries react to clicks; other view types are ignored.
                    if (chapter.getViewType() == 1) {
                        if (chapter.getType() == 1) {
                            // The presenter saves the activity-level course and sub-course ids
                            // before the route opens.
                            this.activity.mPresenter.saveSubCourse(this.activity.taskInfo.getCourseId(),
                                    this.activity.taskInfo.getSubCourseId());
                            ARouter.getInstance().build("/COURSE/DETAIL_ACT_MAP")
                                    .withInt("planId", this.activity.taskInfo.getPlanId())
                                    .withInt("coursePkgId", this.activity.taskInfo.getPackageId())
                                    .withString("coursePkgName", this.activity.taskInfo.getPackageName())
                                    .withInt("courseId", this.activity.taskInfo.getCourseId())
                                    .withInt("cardId", chapter.getId())
                                    .navigation(this.activity);
                            // isToMock is set after any navigation away so the activity can react
                            // on return.
                            this.activity.isToMock = true;
                        } else if (chapter.getType() == 2) {
                            // The response is handled entirely by CardInfoObserver, which receives
                            // this adapter so it can reach the activity.
                            PlanHttp.getCardInfo(this.activity.getSelfLifeCycle(new Card()), UserRouterService.getUserId(),
                                    chapter.getId()).subscribe(new CardInfoObserver(this));
                        }
                    }
                });
            } else {
                RecyclerView recyclerView = baseViewHolder.getView(R.id.child_recycler_view);
                recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
                // A new child adapter is created per bind and stored on the activity, replacing
                // the previous one.
                this.activity.childAdapter = new TaskDayDetailChildAdapter(this, R.layout.item_task_day_detail_child,
                        taskDayBean.getMapperVos(), taskDayBean);
                // The listener captures this bind's taskDayBean, so position is read against that
                // bean's child list.
                this.activity.childAdapter.setOnItemClickListener((adapter, view, position) -> {
                    List<TaskDayBean.ScoreVosBean> scoreVos = taskDayBean.getMapperVos().get(position)
                            .getScoreVos();
                    // Type 2 opens the chooser, type 4 goes on to the recent-exam lookup, and any
                    // other type returns.
                    int type = taskDayBean.getType();
                    if (type == 2) {
                        // A check task with no score entries has no paper to open, so the user
                        // gets a toast and nothing else happens.
                        if (scoreVos == null || scoreVos.size() == 0) {
                            // This toast text is written as Unicode escapes and is the same text
                            // used below for a missing entry.
                            ToastUtils.showShort("\u8bd5\u5377\u4e0d\u53ef\u7528\uff0c\u8bf7\u8054\u7cfb\u73ed\u4e3b\u4efb");
                            return;
                        }
                        // The chooser gets the tapped child's name as content, its id as id, and
                        // one Paper per score entry.
                        MokaoBean mokaoBean = new MokaoBean();
                        mokaoBean.setContent(taskDayBean.getMapperVos().get(position).getName());
                        mokaoBean.setId(taskDayBean.getMapperVos().get(position).getId());
                        List<MokaoBean.Paper> papers = new ArrayList<>();
                        for (TaskDayBean.ScoreVosBean scoreVo : scoreVos) {
                            MokaoBean.Paper paper = new MokaoBean.Paper();
                            paper.setPaperId(scoreVo.getPaperId());
                            // A null exam id is mapped to 0 so the paper always carries a number.
                            paper.setExamId(scoreVo.getExamId() != null ? scoreVo.getExamId() : 0);
                            paper.setExamStatus(scoreVo.getStatus());
                            paper.setTime(scoreVo.getTime());
                            paper.setNumber(scoreVo.getNumber());
                            // setTotalCore receives the entry's total score.
                            paper.setTotalCore(scoreVo.getTotalScore());
                            paper.setPaperType(scoreVo.getPaperType());
                            papers.add(paper);
                        }
                        mokaoBean.setPapers(papers);
                        // papers was just assigned a non-null list, so this branch is always taken
                        // and type 2 never reaches the request below.
                        if (mokaoBean.getPapers() != null) {
                            AppRouterService.showMockPaperChooseDialog(this.activity, "MOCK_PAPER_CHOOSE_DIALOG_ACTION", false,
                                    false, mokaoBean);
                            return;
                        }
                    } else if (type != 4) {
                        return;
                    }
                    // Reached only for type 4. A null child list or a null entry at this position
                    // stops with the same toast.
                    if (taskDayBean.getMapperVos() == null || taskDayBean.getMapperVos().get(position) == null) {
                        ToastUtils.showShort("\u8bd5\u5377\u4e0d\u53ef\u7528\uff0c\u8bf7\u8054\u7cfb\u73ed\u4e3b\u4efb");
                        return;
                    }
                    // The one-element list is the subtype filter sent with the lookup.
                    List<Integer> subTypes = new ArrayList<>();
                    // Sub type 13 is used both for the lookup and for the paper opened afterwards.
                    subTypes.add(13);
                    // Look up the latest attempt before opening the paper
                    PlanHttp.getRecentlyExam(taskDayBean.getMapperVos().get(position).getId(),
                            UserRouterService.getUserId(), subTypes)
                            .subscribe(new ApiObserver<BaseResponse<PaperExam>>() {
                                @Override
                                public void apiSuc(BaseResponse<PaperExam> baseResponse) {
                                    // No earlier attempt with an id means the paper is opened
                                    // fresh.
                                    if (baseResponse.getData() == null || baseResponse.getData().getId() == null) {
                                        CoursePackageDetailResp.SmallCourse smallCourse = new CoursePackageDetailResp.SmallCourse(taskDayBean.getMapperVos().get(position).getId(), null, activity.taskInfo.getPackageId(), 3, taskDayBean.getMapperVos().get(position).getName());
                                        smallCourse.setSubType(13);
                                        AppRouterService.goCoursePaper(activity, smallCourse);
                                        activity.isToMock = true;
                                    } else if (taskDayBean.getMapperVos() == null || taskDayBean.getMapperVos().size() <= 0 || taskDayBean.getMapperVos().get(position) == null || taskDayBean.getMapperVos().get(position).getTopicCardRecordDto() == null || taskDayBean.getMapperVos().get(position).getTopicCardRecordDto().getStatus() != 1) {
                                        DialogHint.showDialog(activity, "提示", "你已作答过该题目，你可以选再做一次或者查看上次记录", "再做一次", "查看上次结果", () -> {
                                            // The retry path builds the same SmallCourse with
                                            // subtype 13 as the fresh-open path above, so both
                                            // must change together.
                                            CoursePackageDetailResp.SmallCourse smallCourse = new CoursePackageDetailResp.SmallCourse(taskDayBean.getMapperVos().get(position).getId(), null, activity.taskInfo.getPackageId(), 3, taskDayBean.getMapperVos().get(position).getName());
                                            smallCourse.setSubType(13);
                                            AppRouterService.goCoursePaper(activity, smallCourse);
                                            activity.isToMock = true;
                                        }, () -> {
                                            // The last result is opened by the attempt id from the
                                            // response.
                                            AppRouterService.getHybridRecord(activity, "", baseResponse.getData().getId().intValue(), false);
                                            activity.isToMock = true;
                                        });
                                    } else {
                                        ToastUtils.showShort("正在批改中");
                                    }
                                }

                                @Override
                                public void apiError(BaseResponse<Object> baseResponse) {
                                    // On request failure the paper is opened fresh, but isToMock
                                    // is not set on this path.
                                    CoursePackageDetailResp.SmallCourse smallCourse = new CoursePackageDetailResp.SmallCourse(taskDayBean.getMapperVos().get(position).getId(), null, activity.taskInfo.getPackageId(), 3, taskDayBean.getMapperVos().get(position).getName());
                                    smallCourse.setSubType(13);
                                    AppRouterService.goCoursePaper(activity, smallCourse);
                                }
                            });
                });
                // The child list gets its adapter after the click listener is set, using the
                // adapter just stored on the activity.
                recyclerView.setAdapter(this.activity.childAdapter);
            }
        }
        // Text and tips below are set on every bind, since recycled views keep whatever the
        // previous row set.
        baseViewHolder.setText(R.id.msg_tv, taskDayBean.getIntro());
        baseViewHolder.setVisible(R.id.msg_tv, true);
        // Each case returns from the method, so nothing runs after this switch. Unknown types
        // leave type_tv and tips_tv as the recycled holder last set them.
        switch (taskDayBean.getType()) {
            case 1:
                baseViewHolder.setText(R.id.type_tv, "课程任务");
                baseViewHolder.setVisible(R.id.tips_tv, false);
                return;
            case 2:
                baseViewHolder.setText(R.id.type_tv, "检测任务");
                baseViewHolder.setVisible(R.id.tips_tv, true);
                baseViewHolder.setText(R.id.tips_tv, "模考记录处查看检测任务记录");
                return;
            case 3:
                baseViewHolder.setText(R.id.type_tv, "附加任务");
                baseViewHolder.setVisible(R.id.tips_tv, false);
                // Extra tasks show their intro as a child item instead.
                baseViewHolder.getView(R.id.msg_tv).setVisibility(View.GONE);
                return;
            case 4:
                baseViewHolder.setText(R.id.type_tv, "课后任务");
                baseViewHolder.setVisible(R.id.tips_tv, true);
                baseViewHolder.setText(R.id.tips_tv, "个人中心处查看课后任务记录");
                return;
            default:
                return;
        }
    }
}
