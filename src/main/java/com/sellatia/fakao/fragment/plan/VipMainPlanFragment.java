/*
 * Shows a VIP user's study plan as an expandable list and reloads it from the course API each time
 * the fragment resumes. The response's timetable stages are flattened so that each child course of
 * a stage becomes one list group, and that course's own child list supplies the rows beneath it.
 * stepMap records the group position where each stage, or its review timetable, begins, so the
 * group view can print a stage header there. A reviewSkipStation object shows a notice and, with a
 * positive letterId, calls updateStatus, which then sends a local broadcast to refresh the message
 * count. Both network calls are cancelled in onDestroy, and their failure callbacks ignore
 * cancellation.
 */
package com.sellatia.fakao.fragment.plan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.plan.VipCourseDailyPlanActivity;
import com.sellatia.fakao.entry.PlanCourse;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VipMainPlanFragment extends BaseFragment {
    ExpandableListView listView;
    EmptyView emptyView;
    Adapter adapter;
    /**
     * Flattened group list, holding child courses of timetable stages and of their review
     * timetables in response order. It is created in onCreateView, so getMainPlan needs the view
     * to exist first.
     */
    List<PlanCourse> planCourseList;
    /**
     * Maps a group position to the stage whose courses start there. Positions with no entry get no
     * stage header.
     */
    SparseArray<PlanCourse> stepMap = new SparseArray<>();

    /**
     * Static, so it is shared by every instance. When true, the next load with code 0 scrolls to
     * the last review group found. It is reset to false after every code-0 response, whether or
     * not a scroll happened.
     */
    public static boolean needShowReview = false;

    /**
     * Creates a fragment with no arguments; all data arrives later through onResume.
     */
    public static VipMainPlanFragment getFragment(){
        LogSaveManager.getInstance().record(Log.INFO,"/VipMainPlanFragment","method:getFragment");//埋点日志：方法调用
        MonitorTime.start();
        VipMainPlanFragment fragment = new VipMainPlanFragment();
        return fragment;
    }

    /**
     * Last plan request, kept so a new load or onDestroy can cancel it.
     */
    Call<BaseResponse> getMainPlan;
    public void getMainPlan() {
        LogSaveManager.getInstance().record(Log.INFO,"/VipMainPlanFragment","method:getMainPlan");//埋点日志：方法调用
        MonitorTime.start();
        // The loading state and the remindDialog are reset in both callbacks. A cancelled failure
        // leaves them alone for the request that replaced it.
        emptyView.setLoading();
        if(!remindDialog.isShowing()){
            remindDialog.show();
        }
        // Cancels an earlier load that has not completed, for example when onResume fires again
        // quickly. Its callback then returns early in onFailure instead of rebuilding the lists
        // twice.
        if (getMainPlan != null) {
            getMainPlan.cancel();
        }
        JSONObject param = new JSONObject();
        // The body is the JSON object {"ruserId": user id}, sent as UTF-8 application/json.
        param.put("ruserId", UserRouterService.getUserId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toJSONString());
        getMainPlan = RestClient.getCourseApi().getVipMainPlan(body);
        getMainPlan.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Setting the empty text on success is harmless, because the list shows the empty
                // view only while the adapter has no groups.
                emptyView.setEmpty("你还没有学习任务");
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // A non-zero code goes to ResponseDeal and returns before the lists are
                        // cleared, so the previous plan stays on screen.
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        JSONObject dataObject = JSON.parseObject(baseResponse.getData());
                        // index is the group position the next added course will take. review
                        // keeps the position where the last non-empty review timetable starts.
                        int review = 0;
                        int index = 0;
                        // Both structures are rebuilt together so that stepMap keys stay in step
                        // with group positions.
                        stepMap.clear();
                        planCourseList.clear();

                        if (dataObject != null) {
                            JSONArray timetableArray = dataObject.getJSONArray("timetable");
                            if (timetableArray != null) {
                                List<PlanCourse> planCourseListTmp = JSON.parseArray(timetableArray.toString(), PlanCourse.class);
                                // Example: stage A with 2 children and a review with 1 child, then
                                // stage B with 3 children. This gives stepMap {0: A, 2: A's
                                // review, 3: B}, review = 2, and 6 groups in total.
                                for (int i = 0; i < planCourseListTmp.size(); i++) {
                                    PlanCourse planCourse = planCourseListTmp.get(i);
                                    // Records the stage at the position of its first course. A
                                    // stage with no children adds no groups, so whatever is put
                                    // next at the same index replaces it.
                                    stepMap.put(index, planCourse);

                                    if (planCourse.getChildList() != null) {
                                        for (int j = 0; j < planCourse.getChildList().size(); j++) {
                                            index++;
                                            planCourseList.add(planCourse.getChildList().get(j));
                                        }
                                    }

                                    // Only a review timetable with at least one child is added, so
                                    // empty reviews get neither a header nor a scroll target.
                                    if (planCourse.getReviewCourseTimetable() != null && planCourse.getReviewCourseTimetable().getChildList() != null && planCourse.getReviewCourseTimetable().getChildList().size() > 0) {
                                        review = index;
                                        stepMap.put(index, planCourse.getReviewCourseTimetable());

                                        for (int j = 0; j < planCourse.getReviewCourseTimetable().getChildList().size(); j++) {
                                            index++;
                                            planCourseList.add(planCourse.getReviewCourseTimetable().getChildList().get(j));
                                        }
                                    }
                                }
                            }

                            // An optional notice object. Its title is shown once per load,
                            // whenever the response contains it.
                            JSONObject reviewSkipStation = dataObject.getJSONObject("reviewSkipStation");
                            if (reviewSkipStation != null) {
                                int letterId = reviewSkipStation.getIntValue("letterId");
                                String title = reviewSkipStation.getString("title");
                                // The dialog is built only while the host activity is alive,
                                // because the callback can arrive after the user has left. The
                                // letterId update below runs in either case.
                                if (getActivity() != null && !getActivity().isFinishing()
                                        && !getActivity().isDestroyed()){
                                    new NormalDialog.Builder(getActivity())
                                            .setContent(title)
                                            .setOkText("知道了")
                                            .setOkColor(getResources().getColor(R.color.theme_color))
                                            .build().show();
                                }
                                // fastjson's getIntValue returns 0 for a missing key, so only a
                                // positive id is reported.
                                if(letterId > 0){
                                    updateStatus(letterId);
                                }
                            }
                        }

                        // Every group is expanded after the refresh, so all course rows are
                        // visible without tapping.
                        adapter.notifyDataSetChanged();
                        for (int j = 0; j < adapter.getGroupCount(); j++) {
                            listView.expandGroup(j);
                        }

                        // The > 0 test means a review starting at group 0 is never scrolled to.
                        // The selection is posted so it runs after the list has laid out the newly
                        // expanded groups.
                        if (needShowReview && review > 0 && listView != null) {
                            final int finalReview = review;
                            listView.post(new Runnable() {
                                @Override
                                public void run() {
                                    listView.setSelectedGroup(finalReview);
                                }
                            });
                        }

                        needShowReview = false;
                    }
                } else {
                    // Non-2xx HTTP replies go to ResponseDeal with the status code, and the lists
                    // are not rebuilt.
                    ResponseDeal.dealHttpResponse("getDailyPlan", response.code());
                }


            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A call cancelled by a newer load or by onDestroy must not touch the views or
                // show a toast.
                if (call.isCanceled()) {
                    return;
                }
                emptyView.setEmpty("你还没有学习任务");
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        // This runs as soon as enqueue returns, so the timed span covers building and queuing the
        // request, not the network round trip.
        MonitorTime.end("com/sellatia/fakao/fragment/plan/VipMainPlanFragment","method:getMainPlan");
    }

    /**
     * Inflates the layout and builds an empty list and adapter. It also sets the row-click rule;
     * the data itself comes from getMainPlan, called in onResume.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/VipMainPlanFragment","method:onCreateView");//埋点日志：方法调用
        MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_vip_main_plan, container, false);

        listView = view.findViewById(R.id.list_view);
        emptyView = view.findViewById(R.id.empty);
        planCourseList = new ArrayList<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // A status above 1 opens the course's daily plan. If the mapping content is
                // missing, a notice is shown instead.
                PlanCourse planCourse = adapter.getChild(groupPosition, childPosition);
                if (planCourse.getCompleteStatus() > 1) {
                    if (planCourse.getMappingContent() == null) {
                        new NormalDialog.Builder(getActivity())
                                .setContent("课程好像不见了~_~\n请联系管理员反馈")
                                .setOkText("知道了")
                                .setOkColor(getResources().getColor(R.color.theme_color))
                                .build().show();

                    } else {
                        VipCourseDailyPlanActivity.startInstanceActivity(getActivity(), planCourse.getMappingContent());
                    }
                } else {
                    // For a course not yet reached, the message names every course with status
                    // above 2. Rows are scanned from the last group and row to the first, so names
                    // appear in reverse list order. If no course matches, only the base sentence
                    // is shown.
                    StringBuilder sb = new StringBuilder();
                    sb.append("该课程还未到学习时间。请先完成正在学习的课程");
                    for (int m = adapter.getGroupCount() - 1; m >= 0; m--) {
                        for (int n = adapter.getChildrenCount(m) - 1; n >= 0; n--) {
                            PlanCourse course = adapter.getChild(m, n);
                            if (course.getCompleteStatus() > 2) {
                                if (course.getMappingContent() != null) {
                                    sb.append("【").append(course.getMappingContent().getCourseName()).append("】");
                                }
                            }
                        }
                    }
                    new NormalDialog.Builder(getActivity())
                            .setContent(sb)
                            .setOkText("知道了")
                            .setOkColor(getResources().getColor(R.color.theme_color))
                            .build().show();
                }
                // Returning false leaves the click unconsumed, so the list's default handling
                // still runs.
                return false;
            }
        });
        return view;
    }

    /**
     * Last read-mark request, kept so onDestroy can cancel it.
     */
    Call<BaseResponse> updateIsRead;
    /**
     * Reports letterId for the current user. On a code-0 reply it sends a local
     * ACTION_REFRESH_MSG_COUNT broadcast so receivers can update their counts.
     */
    public void updateStatus(int letterId) {
        LogSaveManager.getInstance().record(Log.INFO,"/VipMainPlanFragment","method:updateStatus");//埋点日志：方法调用
        MonitorTime.start();
        JSONObject param = new JSONObject();
        param.put("ruserId", UserRouterService.getUserId());
        param.put("letterId", letterId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toJSONString());
        updateIsRead = RestClient.getNewStudyApi().updateStationMsg(body);
        updateIsRead.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The plan response that triggers this call has normally dismissed the
                // remindDialog already.
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }

                        Intent intent = new Intent(Constant.ACTION_REFRESH_MSG_COUNT);
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/plan/VipMainPlanFragment","method:updateStatus");
    }

    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/VipMainPlanFragment","method:onDestroy");//埋点日志：方法调用
        MonitorTime.start();
        super.onDestroy();
        // Cancelling pending calls sends their callbacks down the isCanceled branch, so they stop
        // updating this fragment's views.
        if (getMainPlan != null) {
            getMainPlan.cancel();
        }
        if (updateIsRead != null) {
            updateIsRead.cancel();
        }
        MonitorTime.end("com/sellatia/fakao/fragment/plan/VipMainPlanFragment","method:onDestroy");
    }

    @Override
    public void onResume() {
        LogSaveManager.getInstance().record(Log.INFO,"/VipMainPlanFragment","method:onResume");//埋点日志：方法调用
        MonitorTime.start();
        super.onResume();
        // The plan is reloaded on every resume, so returning to this screen shows fresh statuses.
        getMainPlan();
        MonitorTime.end("com/sellatia/fakao/fragment/plan/VipMainPlanFragment","method:onResume");
    }

    /**
     * Two-level adapter over planCourseList: groups are its elements and rows are each element's
     * own child list. It reads the fragment's fields directly, so notifyDataSetChanged must follow
     * any change to planCourseList or stepMap.
     */
    class Adapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return planCourseList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A null child list gives zero rows, so getChild is never called for that group.
            if (planCourseList.get(groupPosition).getChildList() != null) {
                return planCourseList.get(groupPosition).getChildList().size();
            }
            return 0;
        }

        @Override
        public PlanCourse getGroup(int groupPosition) {
            return planCourseList.get(groupPosition);
        }

        @Override
        public PlanCourse getChild(int groupPosition, int childPosition) {
            return planCourseList.get(groupPosition).getChildList().get(childPosition);
        }

        /**
         * Ids are plain positions; group and child ids are both reported as stable.
         */
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder groupHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_vip_main_plan_group, parent, false);
                groupHolder = new GroupHolder(convertView);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }

            // Both header views are hidden first, because a recycled row may still show another
            // group's stage. The stage title appears only for positions in stepMap, and the notice
            // only when it is non-empty.
            PlanCourse stepPlan = stepMap.get(groupPosition);
            groupHolder.step.setVisibility(View.GONE);
            groupHolder.stepIntro.setVisibility(View.GONE);
            if (stepPlan != null) {
                groupHolder.step.setVisibility(View.VISIBLE);
                groupHolder.step.setText(stepPlan.getContent());
                if (!TextUtils.isEmpty(stepPlan.getNotice())) {
                    groupHolder.stepIntro.setText(stepPlan.getNotice());
                    groupHolder.stepIntro.setVisibility(View.VISIBLE);
                }
            }

            PlanCourse planCourse = getGroup(groupPosition);
            groupHolder.categoryName.setText(planCourse.getContent());
            // For example, a total time of 2.5 is shown as 预计时间2.5小时.
            groupHolder.time.setText(String.format("预计时间%s小时", planCourse.getTotalTime()));

            // An expanded group uses a top-rounded background so it joins the rows below; a
            // collapsed one is rounded all round.
            if (isExpanded) {
                groupHolder.arrow.setImageResource(R.drawable.arrow_up);
                groupHolder.categoryLayout.setBackgroundResource(R.drawable.shape_top_round8_white);
            } else {
                groupHolder.arrow.setImageResource(R.drawable.arrow_down);
                groupHolder.categoryLayout.setBackgroundResource(R.drawable.shape_round8_white);
            }

            // Status 1 shows the locked icon and 4 the done icon. Any other value, including
            // unknown codes, shows the in-progress icon.
            if (planCourse.getCompleteStatus() == 1) {
                groupHolder.status.setImageResource(R.drawable.plan_locked);
            } else if (planCourse.getCompleteStatus() == 4) {
                groupHolder.status.setImageResource(R.drawable.plan_done);
            } else {
                groupHolder.status.setImageResource(R.drawable.plan_ing);
            }


            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder childHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_vip_main_plan_child, parent, false);
                childHolder = new ChildHolder(convertView);
                convertView.setTag(childHolder);
            } else {
                childHolder = (ChildHolder) convertView.getTag();
            }
            PlanCourse planCourse = getChild(groupPosition, childPosition);
            // The date text is only set for a positive start time; otherwise the field is cleared
            // so a recycled row loses its old text.
            if (planCourse.getStartTime() > 0) {
                childHolder.time.setText(DateUtil.getDateString(planCourse.getStartTime(), "yyyy.M.d开始"));
            } else {
                childHolder.time.setText("");
            }

            // Statuses outside 1 to 5 fall to default and keep the recycled row's previous label
            // and colour.
            switch (planCourse.getCompleteStatus()) {
                case 1:
                    childHolder.status.setText("未开始");
                    childHolder.status.setTextColor(getResources().getColor(R.color.grayc6));
                    break;
                case 2:
                    childHolder.status.setText("已开始");
                    childHolder.status.setTextColor(getResources().getColor(R.color.theme_color));
                    break;
                case 3:
                    childHolder.status.setText("进行中");
                    childHolder.status.setTextColor(getResources().getColor(R.color.orange2e));
                    break;
                case 4:
                    childHolder.status.setText("已完成");
                    childHolder.status.setTextColor(getResources().getColor(R.color.theme_color));
                    break;
                case 5:
                    childHolder.status.setText("已跳过");
                    childHolder.status.setTextColor(getResources().getColor(R.color.red3e));
                    break;
                default:
                    break;
            }

            PlanCourse.MappingContent mappingContent = planCourse.getMappingContent();
            childHolder.name.setText(planCourse.getContent());
            // Example: with a start time and a compute day of 3, the field reads the formatted
            // date, six spaces, then 预计时长3天. Without a start time it holds only 预计时长3天.
            if (mappingContent != null) {
                if (planCourse.getStartTime() > 0) {
                    childHolder.time.append("      ");
                }
                childHolder.time.append("预计时长" + mappingContent.getComputeDay() + "天");
            }
            if (childPosition == 0) {
                childHolder.topLine.setVisibility(View.INVISIBLE);
            } else {
                childHolder.topLine.setVisibility(View.VISIBLE);
            }
            if (isLastChild) {
                // Only the last row gets a bottom-rounded background, closing the card opened by
                // the group's top-rounded shape.
                childHolder.content.setBackgroundResource(R.drawable.shape_bottom_round8_white);
                childHolder.bottomLine.setVisibility(View.INVISIBLE);
            } else {
                childHolder.bottomLine.setVisibility(View.VISIBLE);
                childHolder.content.setBackgroundColor(getResources().getColor(R.color.white));
            }

            // A row counts as reached when its status is above 1. Its spot uses its own status,
            // the line below uses the next row's status, and the line above uses the previous
            // row's. Example with statuses 4, 3, 1: row 0 has a filled spot and a highlighted
            // bottom line; row 1 has a highlighted top line and a grey bottom line; row 2 has a
            // hollow spot and a highlighted top line.
            boolean isCurrent = planCourse.getCompleteStatus() > 1;
            childHolder.spot.setImageResource(isCurrent ? R.drawable.plan_step_p : R.drawable.plan_step_n);
            if (childPosition < getChildrenCount(groupPosition) - 1) {
                isCurrent = getChild(groupPosition, childPosition + 1).getCompleteStatus() > 1;
                childHolder.bottomLine.setBackgroundColor(getResources().getColor(isCurrent ? R.color.theme_color : R.color.grayddd));
                childHolder.bottomLine.setVisibility(View.VISIBLE);
            } else {
                childHolder.bottomLine.setVisibility(View.INVISIBLE);
            }

            if (childPosition > 0) {
                isCurrent = getChild(groupPosition, childPosition - 1).getCompleteStatus() > 1;
                childHolder.topLine.setBackgroundColor(getResources().getColor(isCurrent ? R.color.theme_color : R.color.grayddd));
                childHolder.topLine.setVisibility(View.VISIBLE);
            } else {
                childHolder.topLine.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Caches a group row's views in the row's tag, so recycled rows skip findViewById.
     */
    class GroupHolder {
        View categoryLayout;
        TextView step;
        TextView stepIntro;
        TextView categoryName;
        TextView time;
        ImageView status;
        ImageView arrow;

        GroupHolder(View view) {
            step = view.findViewById(R.id.step);
            stepIntro = view.findViewById(R.id.step_intro);
            categoryName = view.findViewById(R.id.category_name);
            time = view.findViewById(R.id.time);
            status = view.findViewById(R.id.category_status);
            arrow = view.findViewById(R.id.arrow);
            categoryLayout = view.findViewById(R.id.category_layout);
        }
    }

    /**
     * Caches a course row's views in the row's tag, so recycled rows skip findViewById.
     */
    class ChildHolder {
        TextView name;
        TextView time;
        TextView status;
        ImageView spot;
        View bottomLine;
        View topLine;
        View content;

        ChildHolder(View view) {
            name = view.findViewById(R.id.course_name);
            time = view.findViewById(R.id.time);
            status = view.findViewById(R.id.status);
            spot = view.findViewById(R.id.spot);
            bottomLine = view.findViewById(R.id.bottom_line);
            topLine = view.findViewById(R.id.top_line);
            content = view.findViewById(R.id.content);
        }
    }
}
