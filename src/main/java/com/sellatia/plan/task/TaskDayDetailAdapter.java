/*
 * Binds one row per TaskDayBean on the task screen and builds a nested list inside each row, with
 * an adapter and click handling that depend on the task type. Course rows (type 1) show cards
 * converted by the activity through a TaskDayCourseAdapter. Tapping a card opens course detail, or
 * fetches the card and then opens a topic. Other rows use an inline child adapter that is stored
 * on the activity and shows each child's name and score status. Clicks on check and after-class
 * rows open a paper chooser, or look up the most recent exam before opening the paper, a retry
 * dialog or the last record. All handlers read taskInfo, mPresenter and the lifecycle helper from
 * the held activity and write its isToMock and childAdapter fields.
 */
package com.sellatia.plan.task;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.bean.Card;
import com.sellatia.bean.CoursePackageDetailResp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.plan.R;
import com.sellatia.plan.http.PlanHttp;
import com.sellatia.plan.http.task.MokaoBean;
import com.sellatia.plan.http.task.PaperExam;
import com.sellatia.plan.http.task.TaskDayBean;
import com.sellatia.plan.task.adapter.TaskDayCourseAdapter;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.dialog.DialogHint;

import java.util.ArrayList;
import java.util.List;

class TaskDayDetailAdapter extends BaseQuickAdapter<TaskDayBean, BaseViewHolder> {
    /**
     * Every nested listener reaches the activity through this field, both to read taskInfo and the
     * presenter and to write isToMock and childAdapter.
     */
    final TaskActivity activity;

    /**
     * The untyped list goes straight to the base adapter, which binds each element as a
     * TaskDayBean.
     */
    TaskDayDetailAdapter(TaskActivity taskActivity, int layoutResId, List data) {
        super(layoutResId, data);
        this.activity = taskActivity;
    }

    /**
     * Runs on every bind, including the rebind of a recycled holder, so the nested adapter, its
     * listener and the row texts are all rebuilt here each time.
     */
    @Override
    protected void convert(BaseViewHolder holder, TaskDayBean item) {
        // an extra task shows its intro as a single child row
        if (item.getType() == 3 && item.getMapperVos() != null && !hasIntroRow(item)) {
            // Runs on every bind, so the intro row is appended only when the list does not hold
            // it yet.
            TaskDayBean.MapperVos mapperVos = new TaskDayBean.MapperVos();
            mapperVos.setName(item.getIntro());
            // The intro row is added to the item's own list, so it stays as the last child for
            // later binds and for click positions.
            item.getMapperVos().add(mapperVos);
        }
        // A row with a null child list gets no nested adapter, and its child RecyclerView keeps
        // whatever adapter a recycled holder last had.
        if (item.getMapperVos() != null) {
            if (item.getType() == 1) {
                RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.child_recycler_view);
                // A fresh LinearLayoutManager replaces the one from any earlier bind of this
                // holder.
                recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
                // Each course row gets its own adapter over its own copy of the converted card
                // list, and the click listener reads the tapped card from that adapter.
                TaskDayCourseAdapter courseAdapter = new TaskDayCourseAdapter(this.activity, new ArrayList<>(this.activity.handleCourseCard(item.getMapperVos())));
                recyclerView.setAdapter(courseAdapter);
                // Only rows with view type 1 react; card type 1 opens course detail, card type 2
                // loads the card first.
                courseAdapter.setOnItemClickListener((adapter, view, position) -> {
                    // getItem reads from the copied, converted list, so position refers to what
                    // the course adapter shows rather than to item.getMapperVos().
                    TaskDayBean.MapperVos mapperVos1 = courseAdapter.getItem(position);
                    if (mapperVos1.getViewType() == 1) {
                        if (mapperVos1.getType() == 1) {
                            // The sub-course is saved through the presenter before navigating,
                            // using the activity's taskInfo ids rather than the tapped card's.
                            activity.mPresenter.saveSubCourse(activity.taskInfo.getCourseId(), activity.taskInfo.getSubCourseId());
                            // All route extras come from taskInfo, except cardId, which is the
                            // tapped card's id.
                            ARouter.getInstance().build("/COURSE/DETAIL_ACT_MAP").withInt("planId", activity.taskInfo.getPlanId()).withInt("coursePkgId", activity.taskInfo.getPackageId()).withString("coursePkgName", activity.taskInfo.getPackageName()).withInt("courseId", activity.taskInfo.getCourseId()).withInt("cardId", mapperVos1.getId()).navigation(activity);
                            activity.isToMock = true;
                        } else if (mapperVos1.getType() == 2) {
                            // The card is fetched for the current user and the tapped card's id,
                            // with the activity's getSelfLifeCycle result passed as the first
                            // argument, and the response is handled by the observer below.
                            PlanHttp.getCardInfo(activity.getSelfLifeCycle(new Card()), UserRouterService.getUserId(), mapperVos1.getId()).subscribe(new ApiObserver<BaseResponse<Card>>() {
                                @Override
                                public void apiSuc(BaseResponse<Card> card) {
                                    // Both dialog callbacks below capture this card.
                                    final Card card1 = card.getData();
                                    // Only topic cards (type 2) continue; any other card type is
                                    // ignored with no message.
                                    if (card1.getType() != 2) {
                                        return;
                                    }
                                    // With no earlier exam id the topic opens directly; otherwise
                                    // the user chooses between retrying and viewing the last
                                    // record.
                                    if (card1.getTopicCardRecordDto() == null || card1.getTopicCardRecordDto().getExamId() == null) {
                                        // The whole card is serialised to JSON with Gson and
                                        // passed with the course id from taskInfo.
                                        AppRouterService.goCourseTopic(activity, activity.taskInfo.getCourseId(), GsonUtils.toJson(card1));
                                        activity.isToMock = true;
                                        return;
                                    }
                                    // The first callback reruns the topic and sets isToMock. The
                                    // second opens the last record by the card's exam id and
                                    // leaves the flag as it is.
                                    DialogHint.showDialog(activity, "提示", "你已作答过该题目，你可以选再做一次或者查看上次记录", "再做一次", "查看上次结果", () -> {
                                        AppRouterService.goCourseTopic(activity, activity.taskInfo.getCourseId(), GsonUtils.toJson(card1));
                                        activity.isToMock = true;
                                    }, () -> {
                                        AppRouterService.getHybridRecord(activity, "", card1.getTopicCardRecordDto().getExamId(), false);
                                    });
                                }

                                @Override
                                public void apiError(BaseResponse<Object> error) {
                                    // Errors go only to the shared response handler, so no
                                    // navigation happens.
                                    ResponseCodeDeal.dealHttpResponse(error);
                                }
                            });
                        }
                    }
                });
            } else {
                RecyclerView recyclerView2 = (RecyclerView) holder.getView(R.id.child_recycler_view);
                recyclerView2.setLayoutManager(new LinearLayoutManager(this.activity));
                // A new child adapter is built on every bind and replaces the activity's
                // reference, so that field always holds the most recently bound row's adapter.
                this.activity.childAdapter = new BaseQuickAdapter<TaskDayBean.MapperVos, BaseViewHolder>(R.layout.item_task_day_detail_child, item.getMapperVos()) {
                    @Override
                    protected void convert(BaseViewHolder holder, TaskDayBean.MapperVos mapperVos) {
                        // The name is set before the type switch, so type 3 and unknown types
                        // still show it.
                        holder.setText(R.id.name_tv, mapperVos.getName());
                        // Types 2 and 4 show a score status; other types keep only the name row.
                        switch (item.getType()) {
                            case 2:
                            case 4:
                                // func_tv is hidden and status_tv shown only for these two types.
                                holder.setGone(R.id.func_tv, true);
                                holder.setVisible(R.id.status_tv, true);
                                // A single paper shows one status: status 2 gives "score/total",
                                // status 1 means marking, and a null exam id or any other status
                                // reads as not done.
                                if (mapperVos.getScoreVos() == null || mapperVos.getScoreVos().size() <= 0) {
                                    holder.setText(R.id.status_tv, "未做过");
                                    return;
                                } else if (mapperVos.getScoreVos().size() == 1) {
                                    if (mapperVos.getScoreVos().get(0).getExamId() == null) {
                                        holder.setText(R.id.status_tv, "未做过");
                                        return;
                                    } else if (mapperVos.getScoreVos().get(0).getStatus() == 2) {
                                        // For example, a score of 80 and a total of 100 fill the
                                        // template as 80/100.
                                        holder.setText(R.id.status_tv, String.format("上次得分：%s/%s", mapperVos.getScoreVos().get(0).getScore(), mapperVos.getScoreVos().get(0).getTotalScore()));
                                        return;
                                    } else if (mapperVos.getScoreVos().get(0).getStatus() == 1) {
                                        holder.setText(R.id.status_tv, "批改中");
                                        return;
                                    } else {
                                        holder.setText(R.id.status_tv, "未做过");
                                        return;
                                    }
                                } else {
                                    // Several papers are joined on one line, each prefixed by its
                                    // number in Chinese numerals; the prefixes are collected so
                                    // they can be coloured separately.
                                    List<String> headList = new ArrayList<>();
                                    // allStr grows in the order getScoreVos returns the entries,
                                    // so papers appear in list order.
                                    String allStr = "";
                                    for (TaskDayBean.ScoreVosBean bean : mapperVos.getScoreVos()) {
                                        // The same titleStr is also kept in headList, so the span
                                        // helper can find that exact text again inside allStr.
                                        String titleStr = String.format("卷%s：", TextViewUtil.numToChinese(bean.getNumber()));
                                        allStr = allStr + titleStr;
                                        headList.add(titleStr);
                                        // Status 2 with an exam id shows the score; status 1 with
                                        // an exam id shows marking; anything else reads as not
                                        // done.
                                        if (bean.getExamId() == null || bean.getStatus() != 2) {
                                            // For example, status 1 with exam id 7 reads as
                                            // marking, while status 2 with a null exam id reads as
                                            // not done, because the null id fails both tests.
                                            if (bean.getExamId() == null || bean.getStatus() != 1) {
                                                allStr = allStr + "未做过    ";
                                            } else {
                                                allStr = allStr + "批改中    ";
                                            }
                                        } else {
                                            // Every entry, the last one included, ends with four
                                            // spaces as a separator.
                                            allStr = allStr + String.format("%s/%s    ", bean.getScore(), bean.getTotalScore());
                                        }
                                    }
                                    ((TextView) holder.getView(R.id.status_tv)).setText(TextViewUtil.setSpanColorStr(allStr, headList, activity.getResources().getColor(R.color.text_a1a4b3)));
                                    return;
                                }
                            // Type 3 children show only their name.
                            case 3:
                                return;
                            default:
                        }
                    }
                };
                // The listener is set on the adapter that was just created, so it stays tied to
                // this row even after the activity field is replaced by a later bind.
                this.activity.childAdapter.setOnItemClickListener((adapter, view, position) -> {
                    // The list is taken from the row tapped in the item itself, so it must match
                    // the adapter's data for the same position.
                    List<TaskDayBean.ScoreVosBean> list = item.getMapperVos().get(position).getScoreVos();
                    // Type 3 and unknown types fall to default and do nothing on click.
                    switch (item.getType()) {
                        case 2:
                            // A mock task with no score entries has no paper to open.
                            if (list == null || list.size() == 0) {
                                // Shows a short toast and stops; no paper or request is started.
                                ToastUtils.showShort("试卷不可用，请联系班主任");
                                return;
                            }
                            // The chooser gets a MokaoBean built from the tapped child: the
                            // child's name as content, its id as id, and one Paper per score
                            // entry.
                            MokaoBean mokaoBean = new MokaoBean();
                            mokaoBean.setContent(item.getMapperVos().get(position).getName());
                            mokaoBean.setId(item.getMapperVos().get(position).getId());
                            List<MokaoBean.Paper> list2 = new ArrayList<>();
                            for (TaskDayBean.ScoreVosBean bean : list) {
                                MokaoBean.Paper paper = new MokaoBean.Paper();
                                paper.setPaperId(bean.getPaperId());
                                // A null exam id becomes 0 in the paper passed to the chooser.
                                paper.setExamId(bean.getExamId() == null ? 0 : bean.getExamId());
                                paper.setExamStatus(bean.getStatus());
                                paper.setTime(bean.getTime());
                                paper.setNumber(bean.getNumber());
                                // setTotalCore receives the entry's total score.
                                paper.setTotalCore(bean.getTotalScore());
                                paper.setPaperType(bean.getPaperType());
                                list2.add(paper);
                            }
                            mokaoBean.setPapers(list2);
                            // List2 is always created above, so this check holds and the chooser
                            // always opens; the fall-through to case 4 is reached only if it
                            // fails.
                            if (mokaoBean.getPapers() != null) {
                                AppRouterService.showMockPaperChooseDialog(activity, "MOCK_PAPER_CHOOSE_DIALOG_ACTION", false, false, mokaoBean);
                                return;
                            }
                            // without papers, fall through to the recent-exam lookup
                        case 4:
                            // Only a null list or a null entry at this position reaches the toast.
                            if (item.getMapperVos() == null || item.getMapperVos().get(position) == null) {
                                ToastUtils.showShort("试卷不可用，请联系班主任");
                                return;
                            }
                            List<Integer> list3 = new ArrayList<>();
                            // Subtype 13 is both the filter for the recent-exam lookup and the
                            // subtype set on the paper opened below.
                            list3.add(13);
                            // The lookup sends the child's id, the current user id and the
                            // one-element subtype list. Both callbacks run later and read
                            // item.getMapperVos().get(position) again at that time.
                            PlanHttp.getRecentlyExam(item.getMapperVos().get(position).getId(), UserRouterService.getUserId(), list3).subscribe(new ApiObserver<BaseResponse<PaperExam>>() {
                                @Override
                                public void apiSuc(BaseResponse<PaperExam> paperExamBaseResponse) {
                                    // No recent exam found opens the paper fresh.
                                    if (paperExamBaseResponse.getData() == null || paperExamBaseResponse.getData().getId() == null) {
                                        // The same SmallCourse construction with subtype 13
                                        // appears in three branches below, so a change to one must
                                        // be repeated in the others.
                                        CoursePackageDetailResp.SmallCourse data = new CoursePackageDetailResp.SmallCourse(item.getMapperVos().get(position).getId(), null, activity.taskInfo.getPackageId(), 3, item.getMapperVos().get(position).getName());
                                        data.setSubType(13);
                                        AppRouterService.goCoursePaper(activity, data);
                                        activity.isToMock = true;
                                    } else if (item.getMapperVos() == null || item.getMapperVos().size() <= 0 || item.getMapperVos().get(position) == null || item.getMapperVos().get(position).getTopicCardRecordDto() == null || item.getMapperVos().get(position).getTopicCardRecordDto().getStatus() != 1) {
                                        DialogHint.showDialog(activity, "提示", "你已作答过该题目，你可以选再做一次或者查看上次记录", "再做一次", "查看上次结果", () -> {
                                            CoursePackageDetailResp.SmallCourse data = new CoursePackageDetailResp.SmallCourse(item.getMapperVos().get(position).getId(), null, activity.taskInfo.getPackageId(), 3, item.getMapperVos().get(position).getName());
                                            data.setSubType(13);
                                            AppRouterService.goCoursePaper(activity, data);
                                            activity.isToMock = true;
                                        }, () -> {
                                            // The record is opened by the id of the recent exam
                                            // from the response, not by any id stored on the
                                            // child.
                                            AppRouterService.getHybridRecord(activity, "", paperExamBaseResponse.getData().getId(), false);
                                            activity.isToMock = true;
                                        });
                                    } else {
                                        ToastUtils.showShort("正在批改中");
                                    }
                                }

                                @Override
                                public void apiError(BaseResponse<Object> error) {
                                    // A failed lookup still opens the paper, after dealing with
                                    // nothing else, so the user is not blocked by the network
                                    // error.
                                    CoursePackageDetailResp.SmallCourse data = new CoursePackageDetailResp.SmallCourse(item.getMapperVos().get(position).getId(), null, activity.taskInfo.getPackageId(), 3, item.getMapperVos().get(position).getName());
                                    data.setSubType(13);
                                    AppRouterService.goCoursePaper(activity, data);
                                }
                            });
                            // Type 4, and type 2 if it ever falls through, returns here once the
                            // request has started.
                            return;
                        default:
                            return;
                    }
                });
                // The child RecyclerView gets the same adapter that the activity field now
                // references.
                recyclerView2.setAdapter(this.activity.childAdapter);
            }
        }
        // The intro text is set first and then hidden for type 3, whose intro already appears as
        // the child row.
        holder.setText(R.id.msg_tv, item.getIntro());
        // Visibility is reset to VISIBLE on every bind, so a holder last used by a type 3 row
        // shows the intro again.
        holder.getView(R.id.msg_tv).setVisibility(View.VISIBLE);
        // Types 1 to 4 map to course, check, extra and after-class labels; unknown types keep
        // whatever the recycled holder last showed.
        switch (item.getType()) {
            case 1:
                holder.setText(R.id.type_tv, "课程任务");
                // tips_tv is hidden for course and extra tasks, and shown with a hint text for
                // check and after-class tasks.
                holder.setVisible(R.id.tips_tv, false);
                break;
            case 2:
                holder.setText(R.id.type_tv, "检测任务");
                holder.setVisible(R.id.tips_tv, true);
                holder.setText(R.id.tips_tv, "模考记录处查看检测任务记录");
                break;
            case 3:
                holder.setText(R.id.type_tv, "附加任务");
                holder.setVisible(R.id.tips_tv, false);
                holder.getView(R.id.msg_tv).setVisibility(View.GONE);
                break;
            case 4:
                holder.setText(R.id.type_tv, "课后任务");
                holder.setVisible(R.id.tips_tv, true);
                holder.setText(R.id.tips_tv, "个人中心处查看课后任务记录");
                break;
            default:
                break;
        }
    }

    /**
     * Matches any non-null child whose name equals the intro, using TextUtils.equals. A row sent
     * by the server with the intro as its name, or an earlier appended row, both count. When the
     * intro is null, a child with a null name also matches.
     */
    private static boolean hasIntroRow(TaskDayBean item) {
        for (TaskDayBean.MapperVos vos : item.getMapperVos()) {
            if (vos != null && TextUtils.equals(vos.getName(), item.getIntro())) {
                return true;
            }
        }
        return false;
    }
}
