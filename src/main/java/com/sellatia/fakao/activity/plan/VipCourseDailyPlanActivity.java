/*
 * Shows one course's daily study plan as an expandable list, with each group a day and each child
 * a study card. onResume calls getDailyPlan, which posts the user and course ids as JSON. On
 * success it refills dailyPlanCourseList in place, replaces course from extraData, derives every
 * card's status, refreshes the adapter and expands the day holding the first card still being
 * studied. The inner Adapter reads that same list by position, and the child click handler reads
 * it too. The click handler flattens all cards and hands them to AutoCreateNet, unless a regular
 * card is locked.
 */
package com.sellatia.fakao.activity.plan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.DailyPlanCourse;
import com.sellatia.fakao.entry.PlanCourse;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * VIP课程计划页面
 */
public class VipCourseDailyPlanActivity extends BaseActivity {

    TitleView titleView;
    ExpandableListView listView;
    Adapter adapter;
    EmptyView emptyView;
    /**
     * Read back from the intent extra in onCreate and dereferenced there without a null check, so
     * every launch must carry the extra, as startInstanceActivity does; it supplies the title,
     * course id and optional sub-course id.
     */
    PlanCourse.MappingContent mappingContent;
    /**
     * The in-flight plan request, kept so that a new load or onDestroy can cancel it.
     */
    Call<BaseResponse> getDailyPlan;
    /**
     * Backing list shared with the adapter and the click handler; loads clear and refill this same
     * instance instead of replacing it, so the adapter keeps seeing current data.
     */
    List<DailyPlanCourse> dailyPlanCourseList;
    /**
     * Replaced on every successful load from extraData; stays null until then, or becomes null
     * when extraData does not parse, and the click handler then builds a minimal one.
     */
    Course course;
    AutoCreateNet autoCreateNet = new AutoCreateNet(null);

    /**
     * Puts mappingContent in the intent as a serializable extra under the key onCreate reads back.
     */
    public static void startInstanceActivity(Context context, PlanCourse.MappingContent mappingContent) {
        LogSaveManager.getInstance().record(4, "/VipCourseDailyPlanActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, VipCourseDailyPlanActivity.class);
        intent.putExtra("mappingContent", mappingContent);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/plan/VipCourseDailyPlanActivity", "method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/VipCourseDailyPlanActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_course_daily_plan);
        mappingContent = (PlanCourse.MappingContent) getIntent().getSerializableExtra("mappingContent");
        titleView = (TitleView) findViewById(R.id.title_view);
        listView = (ExpandableListView) findViewById(R.id.list_view);
        emptyView = (EmptyView) findViewById(R.id.empty);

        titleView.setTitle(mappingContent.getCourseName());
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The empty view appears while the adapter has no groups; getDailyPlan switches it between
        // its loading and empty states.
        listView.setEmptyView(emptyView);
        // The list and adapter exist before any data arrives; the first fill happens in onResume
        // through getDailyPlan.
        dailyPlanCourseList = new ArrayList<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Positions index the same list the adapter draws from, so the tapped row and this
                // card match.
                Card card = dailyPlanCourseList.get(groupPosition).getDayCardList().get(childPosition);

                // With no usable course from the server, fall back to a Course carrying only the
                // name and id from the intent.
                if (course == null){
                    course = new Course();
                    course.setName(mappingContent.getCourseName());
                    course.setId(mappingContent.getCourseId());
                }
                // Flattens every day's cards into one list in display order, skipping days whose
                // card list is null; setting courseId mutates the shared card objects, not copies.
                List<Card> cards = new ArrayList<>();
                for (DailyPlanCourse dailyPlanCourse : dailyPlanCourseList) {
                    if (dailyPlanCourse.getDayCardList() != null) {
                        for (int i = 0; i < dailyPlanCourse.getDayCardList().size(); i++) {
                            Card cardGet = dailyPlanCourse.getDayCardList().get(i);
                            cardGet.setCourseId(mappingContent.getCourseId());
                            cards.add(cardGet);
                        }
                    }
                }
                // Special cards are opened whatever their status; regular cards marked locked by
                // the status pass only get a toast, all others open through getCardInfo.
                if (card.isSpCard()) {
                    autoCreateNet.getSpCardSubjectiveExam(VipCourseDailyPlanActivity.this,card,course,cards,false);
                }else{
                    if (card.getStatus() == Card.locked ){
                        MyApplication.getMyApplication().toast("卡片未解锁",0);
                    }else{
                        autoCreateNet.getCardInfo(VipCourseDailyPlanActivity.this,card,course,cards);

                    }
                }
                // Returning false reports the click as not consumed.
                return false;
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/plan/VipCourseDailyPlanActivity", "method:onCreate");
    }


    /**
     * 获取计划
     */
    public void getDailyPlan(){
        // Runs on every onResume, so coming back from a card reloads the plan and recomputes
        // statuses.
        LogSaveManager.getInstance().record(4, "/VipCourseDailyPlanActivity", "method:getDailyPlan");
        MonitorTime.start();
        emptyView.setLoading();
        addLoading();
        // Cancelling the previous call means only the newest response fills the list; the
        // cancelled call lands in onFailure and returns early there.
        if (getDailyPlan != null) {
            getDailyPlan.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        // The body looks like {"ruserId":u,"courseId":c} plus "subCourseId" only when it is above
        // 0, so a zero or negative sub-course id is omitted.
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("courseId", mappingContent.getCourseId());
        if (mappingContent.getSubCourseId() > 0) {
            jsonObject.put("subCourseId", mappingContent.getSubCourseId());
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        getDailyPlan = RestClient.getCourseApi().getVipCourseDailyPlan(requestBody);
        getDailyPlan.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The loading state is cleared for every delivered response, including HTTP errors
                // and null bodies, so the empty view falls back to its empty state.
                emptyView.setEmpty();
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();

                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            // Clear then addAll keeps the adapter's list reference valid while
                            // replacing all days.
                            dailyPlanCourseList.clear();
                            dailyPlanCourseList.addAll(JSON.parseArray(baseResponse.getData(), DailyPlanCourse.class));
                            course = JSON.parseObject(baseResponse.getExtraData(), Course.class);
                            // The notice appears only for courses where isJinghuaCourse is true
                            // and no read flag is stored for the subCourseId; the flag is written
                            // only in the OK handler, so until OK is tapped the notice can show
                            // again on the next load.
                            if (course != null && course.isJinghuaCourse()){
                                if (!SharedPreferencesUtil.hasReadCourseNotice(VipCourseDailyPlanActivity.this,course.getSubCourseId())){

                                    new NormalDialog.Builder(VipCourseDailyPlanActivity.this)
                                            .setContent(course.getSubHint())
                                            .setOkColor(getResources().getColor(R.color.theme_color))
                                            .setOkText("知道了")
                                            .setOkClick(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    SharedPreferencesUtil.saveHasReadCourseNotice(VipCourseDailyPlanActivity.this,course.getSubCourseId());
                                                }
                                            })
                                            .build().show();

                                }
                            }
                            // Status pass over cards in day order: a card with isLock 2 becomes
                            // doneStudy if useTime > 0, else unStudy; the first card with any
                            // other isLock becomes studying and records its day in index; every
                            // later such card becomes locked. Example: day 0 has isLock 2 cards
                            // with useTime 5 and 0, day 1 has two isLock 1 cards, day 2 one isLock
                            // 1 card, giving doneStudy, unStudy, studying (index 1), locked,
                            // locked.
                            int index = -1;
                            //设置学习状态
                            boolean toBeCompleted = true;
                            for (int i = 0; i < dailyPlanCourseList.size(); i++) {
                                List<Card> cardList = dailyPlanCourseList.get(i).getDayCardList();
                                if (cardList != null) {
                                    for (Card card : cardList) {
                                        if (card.getIsLock() != 2) {
                                            if (toBeCompleted) {
                                                card.setStatus(Card.studying);
                                                toBeCompleted = false;
                                                index = i;
                                            } else {
                                                card.setStatus(Card.locked);
                                            }
                                        } else {
                                            if (card.getUseTime() > 0) {
                                                card.setStatus(Card.doneStudy);
                                            } else {
                                                card.setStatus(Card.unStudy);
                                            }
                                        }
                                    }
                                }
                            }
                            // The adapter is refreshed before expanding so the group at index
                            // exists in the list view.
                            adapter.notifyDataSetChanged();

                            // index stays -1 when every card has isLock 2, and then no day is
                            // expanded.
                            if (index >= 0) {
                                listView.expandGroup(index);
                            }
                        }else{
                            // Non-zero result codes go to ResponseDeal and leave the previous list
                            // untouched.
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                }else{
                    // Non-2xx HTTP statuses are reported with the request name and status code.
                    ResponseDeal.dealHttpResponse("getDailyPlan", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

                // Loading is removed even for cancelled calls; returning before emptyView is
                // touched leaves the newer request's loading state in place.
                removeLoading();
                if (call.isCanceled()){
                    return;
                }
                emptyView.setEmpty();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/plan/VipCourseDailyPlanActivity", "method:getDailyPlan");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/VipCourseDailyPlanActivity", "method:onDestroy");
        MonitorTime.start();
        // Cancelling here routes any pending call to onFailure's cancelled branch, which stops
        // before touching the empty view or showing a toast.
        if (null != getDailyPlan) {
            getDailyPlan.cancel();
        }
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/plan/VipCourseDailyPlanActivity", "method:onDestroy");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4, "/VipCourseDailyPlanActivity", "method:onResume");
        MonitorTime.start();
        super.onResume();
        // Reloading on every resume is what keeps card statuses current after returning from a
        // study screen.
        getDailyPlan();

        MonitorTime.end("com/sellatia/fakao/activity/plan/VipCourseDailyPlanActivity", "method:onResume");
    }

    /**
     * Groups are days and children are cards, all read by position from dailyPlanCourseList with
     * no copy of their own.
     */
    public class Adapter extends BaseExpandableListAdapter {
        private Context context;

        public Adapter() {
            this.context = VipCourseDailyPlanActivity.this;
        }

        @Override
        public int getGroupCount() {
            return dailyPlanCourseList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A day with a null card list counts as having no children, like the status pass and
            // click handler.
            List<Card> cardList = dailyPlanCourseList.get(groupPosition).getDayCardList();
            return cardList == null ? 0 : cardList.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return dailyPlanCourseList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return dailyPlanCourseList.get(groupPosition).getDayCardList().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, so child ids repeat across different days.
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
            // Recycled rows carry their holder in the view tag, set when the row is first
            // inflated.
            if (convertView != null) {
                groupHolder = (GroupHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.chapter_item_group_layout, null);
                groupHolder = new GroupHolder();
                groupHolder.groupTitle = (TextView) convertView.findViewById(R.id.group_text);
                groupHolder.indicator = (ImageView) convertView.findViewById(R.id.indicator);
                groupHolder.redPoint = convertView.findViewById(R.id.red_point);
                convertView.setTag(groupHolder);
            }
            DailyPlanCourse dailyPlanCourse = dailyPlanCourseList.get(groupPosition);
            // setText then append rebuilds the whole title on each bind, so a recycled row never
            // keeps an old count. Example: name "第1天", doneNum 3 and cardNum 5 give "第1天
            // 完成3/5", with the suffix in gray at 12dp and normal style.
            groupHolder.groupTitle.setText(dailyPlanCourse.getName());

            SpannableString s = new SpannableString("    完成" + dailyPlanCourse.getDoneNum() + "/" + dailyPlanCourse.getCardNum());
            s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray999999)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            s.setSpan(new AbsoluteSizeSpan(DeviceUtil.dp2px(context, 12)), 0, s.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            s.setSpan(new StyleSpan(Typeface.NORMAL), 0, s.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            groupHolder.groupTitle.append(s);

            // The arrow points up while the day is expanded and down while collapsed.
            if (isExpanded) {
                groupHolder.indicator.setImageResource(R.drawable.arrow_light_gray_up);
            } else {
                groupHolder.indicator.setImageResource(R.drawable.arrow_light_gray_down);

            }
            // The red point is hidden on every bind.
            groupHolder.redPoint.setVisibility(View.GONE);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder childHolder;
            if (convertView != null) {
                childHolder = (ChildHolder) convertView.getTag();
            } else {
                convertView = View.inflate(context, R.layout.chapter_item_child_layout, null);
                childHolder = new ChildHolder();
                childHolder.cardName = (TextView) convertView.findViewById(R.id.card_name);
                childHolder.degreeText = (TextView) convertView.findViewById(R.id.degree_text);
                childHolder.status = (TextView) convertView.findViewById(R.id.status);
                childHolder.statusIc = (ImageView) convertView.findViewById(R.id.status_ic);
                childHolder.cardTime = (TextView) convertView.findViewById(R.id.card_time);
                childHolder.bottomLine = convertView.findViewById(R.id.bottom_line);
                childHolder.fast = convertView.findViewById(R.id.fast);
                childHolder.degreeLayout = convertView.findViewById(R.id.degree_layout);
                // Five degree icons, filled by setStatusLayout according to the card's correct
                // rate.
                childHolder.statusArray = new ImageView[5];
                childHolder.statusArray[0] = (ImageView) convertView.findViewById(R.id.degree1);
                childHolder.statusArray[1] = (ImageView) convertView.findViewById(R.id.degree2);
                childHolder.statusArray[2] = (ImageView) convertView.findViewById(R.id.degree3);
                childHolder.statusArray[3] = (ImageView) convertView.findViewById(R.id.degree4);
                childHolder.statusArray[4] = (ImageView) convertView.findViewById(R.id.degree5);
                convertView.setTag(childHolder);
            }
            Card card = dailyPlanCourseList.get(groupPosition).getDayCardList().get(childPosition);
            childHolder.cardName.setText(card.getName());
            // Sets all five degree icons on every bind, so a recycled row shows no stale rating.
            setStatusLayout(card, childHolder);
            // Only the last card of a day shows the bottom divider.
            if (isLastChild) {
                childHolder.bottomLine.setVisibility(View.VISIBLE);
            } else {
                childHolder.bottomLine.setVisibility(View.GONE);
            }
            if (card.getStudyTime() > 0) {
                childHolder.cardTime.setVisibility(View.VISIBLE);
                // A studyTime of 25 is shown as "25:00".
                childHolder.cardTime.setText(String.format("%s:00", card.getStudyTime()));
            } else {
                childHolder.cardTime.setVisibility(View.GONE);
            }
            // Colours are reset on every bind because a recycled row may still carry the gray
            // locked colours.
            childHolder.cardName.setTextColor(context.getResources().getColor(R.color.text_dark));
            childHolder.degreeText.setTextColor(context.getResources().getColor(R.color.gray999999));
            // doneStudy wins first; special cards then count as learnable even when their status
            // is locked, matching the click handler, which never blocks special cards.
            if (card.getStatus() == Card.doneStudy) {
                childHolder.status.setText("已完成");
                childHolder.statusIc.setImageResource(R.drawable.study_done);
                childHolder.status.setTextColor(ContextCompat.getColor(context, R.color.theme_color));
            } else if (card.isSpCard() || card.getStatus() == Card.studying || card.getStatus() == Card.unStudy) {
                childHolder.status.setText("可学习");
                childHolder.statusIc.setImageResource(R.drawable.study_ing);
                childHolder.status.setTextColor(ContextCompat.getColor(context, R.color.orange2e));
            } else {
                childHolder.cardName.setTextColor(context.getResources().getColor(R.color.gray999999));
                childHolder.degreeText.setTextColor(context.getResources().getColor(R.color.grayccc));
                childHolder.status.setText("未解锁");
                childHolder.statusIc.setImageResource(R.drawable.study_to_be_unlocked);
                childHolder.status.setTextColor(ContextCompat.getColor(context, R.color.grayccc));
            }
            // Special cards show the fast marker instead of the degree row.
            if (card.isSpCard()) {
                childHolder.fast.setVisibility(View.VISIBLE);
                childHolder.degreeLayout.setVisibility(View.GONE);
            } else {
                childHolder.fast.setVisibility(View.GONE);
                childHolder.degreeLayout.setVisibility(View.VISIBLE);
            }
            return convertView;
        }


        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable for onChildClick in the activity to fire.
            return true;
        }


        @Override
        public void onGroupExpanded(int groupPosition) {
            super.onGroupExpanded(groupPosition);

        }

        private class GroupHolder {
            TextView groupTitle;
            ImageView indicator;
            View redPoint;
        }

        private class ChildHolder {

            TextView cardName;
            TextView degreeText;
            TextView status;
            ImageView statusIc;
            ImageView[] statusArray;
            TextView cardTime;
            View bottomLine;
            View fast;
            View degreeLayout;
        }

        /**
         * Icon i is filled (hammer_s_p) when (i+1)*20 <= correctRate, otherwise empty. Example: a
         * rate of 65 fills icons 0-2 (20, 40, 60) and leaves icons 3-4 empty (80, 100); 100 fills
         * all five, and anything below 20 fills none.
         */
        public void setStatusLayout(Card card, ChildHolder childHolder) {
            for (int i = 0; i < childHolder.statusArray.length; i++) {
                if ((i + 1) * 20 > card.getCorrectRate()) {
                    childHolder.statusArray[i].setImageResource(R.drawable.hammer_s_n);
                } else {
                    childHolder.statusArray[i].setImageResource(R.drawable.hammer_s_p);
                }
            }
        }

    }

}
