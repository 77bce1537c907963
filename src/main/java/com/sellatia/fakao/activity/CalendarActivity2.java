/*
 * Shows a month or week calendar pager above a list of study plan cards for the selected day. The
 * caller passes a date and, optionally, the cards as a JSON array; if there is no array, the day's
 * cards are fetched. Picking a day or swiping a page updates the shared `current` Calendar and
 * `chooseDay`, refreshes the title, and requests the day's plans again. Page changes and resumes
 * also fetch plans for a 50-day range around the month. That range response fills
 * `calendarPlanList`, which CustomDayView reads when the calendar cells are redrawn. Each request
 * cancels the earlier call of its own kind and shows `remindDialog` while it runs.
 */
package com.sellatia.fakao.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.CalendarPlan;
import com.sellatia.course.bean.PlanCard;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DateUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.widget.CalendarDecoration;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.LinearLayoutManagerWrapper;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.fakao.widget.calendarv2.Utils;
import com.sellatia.fakao.widget.calendarv2.component.CalendarAttr;
import com.sellatia.fakao.widget.calendarv2.component.CalendarViewAdapter;
import com.sellatia.fakao.widget.calendarv2.component.State;
import com.sellatia.fakao.widget.calendarv2.interf.IDayRenderer;
import com.sellatia.fakao.widget.calendarv2.interf.OnSelectDateListener;
import com.sellatia.fakao.widget.calendarv2.model.CalendarDate;
import com.sellatia.fakao.widget.calendarv2.view.DayView;
import com.sellatia.fakao.widget.calendarv2.view.MonthPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Activity holding the calendar and the plan list. Its fields are shared by lifecycle callbacks,
 * Retrofit callbacks and the inner adapter and day view.
 */
@Deprecated
public class CalendarActivity2 extends BaseActivity{
    String TAG = "CalendarActivity2";

    CoordinatorLayout content;

    RecyclerView recyclerView;

    TitleView titleView;

    MonthPager monthPager;

    /**
     * Weekday labels indexed by Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7 (Saturday),
     * so slot 0 is never read.
     */
    final String[] week = {"", "日", "一", "二", "三", "四", "五", "六"};
    private CalendarViewAdapter calendarAdapter;
    private OnSelectDateListener onSelectDateListener;
    /**
     * Position last reached by a user swipe. It starts at the pager's index for the current day.
     */
    private int mCurrentPage = MonthPager.CURRENT_DAY_INDEX;
    /**
     * Set when tapping a day of another month makes the pager turn by code. The next
     * onPageSelected then keeps the tapped day instead of working out a new one, and clears the
     * flag.
     */
    private boolean autoScroll;
    /**
     * Pages from calendarAdapter. They are indexed by pager position modulo the list size.
     */
    private ArrayList<com.sellatia.fakao.widget.calendarv2.view.Calendar> currentCalendars = new ArrayList<>();
    /**
     * Selected day as a CalendarDate with a 1-based month. It must stay in step with `current`,
     * because getMonthPlan reads this field while getDayPlan and the title read `current`.
     */
    CalendarDate chooseDay;
    /**
     * Selected day as a Calendar. It is changed in place by selection and paging, never replaced.
     */
    Calendar current;


    /**
     * In-flight calls are kept so the next request of the same kind can cancel them first.
     */
    Call<BaseResponse> getDayPlan;
    Call<BaseResponse> getPlanByRange;

    PlanCardAdapter planCardAdapter;
    /**
     * Backing list for PlanCardAdapter. It is cleared and refilled in place, so the adapter always
     * sees the same list object.
     */
    List<PlanCard> planCardList;

    EmptyView emptyView;

    LinearLayoutManagerWrapper linearLayoutManagerWrapper;

    /**
     * Set to true in onResume and to false in onDestroy.
     */
    private boolean canJumpTDetail = true;

    /**
     * Cancelled, if non-null, whenever a plan card is clicked.
     */
    Call<BaseResponse> getCourse;

    /**
     * Sends the Calendar as a Serializable extra under "date" and the cards as a JSON string under
     * "data". onCreate reads both back with the same keys.
     */
    public static void startInstanceActivity(Context context, Calendar date,List<PlanCard> planCards){
        Intent intent = new Intent();
        intent.putExtra("date",date);
        intent.putExtra("data", JSON.toJSONString(planCards));
        intent.setClass(context, CalendarActivity2.class);
        context.startActivity(intent);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar2);

        // The result is null when no "data" extra was supplied; that case is handled below.
        planCardList = JSON.parseArray(getIntent().getStringExtra("data"),PlanCard.class);
        // The code below dereferences `current` without a null check, so the "date" extra is
        // required.
        current = (Calendar)getIntent().getSerializableExtra("date");

        content = (CoordinatorLayout) findViewById(R.id.content);
        monthPager = (MonthPager) findViewById(R.id.calendar_view);
        titleView = (TitleView) findViewById(R.id.title_view);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        emptyView.setEmpty();

        titleView.title.setTextColor(Color.WHITE);
        titleView.back.setImageResource(R.drawable.ic_back_white);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        monthPager.setViewHeight(Utils.dpi2px(this, 300));

        recyclerView = (RecyclerView) findViewById(R.id.list);
        recyclerView.setHasFixedSize(true);
        linearLayoutManagerWrapper = new LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManagerWrapper);
        recyclerView.addItemDecoration(new CalendarDecoration(this));
        // Must run before the adapter block below and before the posted runnable, since both use
        // calendarAdapter.
        initCalendarView();

        // With no cards passed in, start from an empty list and fetch the day's cards. Otherwise
        // show the passed cards without a day request here.
        if(planCardList == null){
            planCardList = new ArrayList<>();
            planCardAdapter = new PlanCardAdapter();
            getDayPlan();
        }else {
            planCardAdapter = new PlanCardAdapter();
        }
        recyclerView.setAdapter(planCardAdapter);
        // chooseDay must be set here, before getMonthPlan, because that method builds its date
        // range from it.
        chooseDay = new CalendarDate(current);

        // Posted so it runs after the pager has been laid out. It marks chooseDay as selected in
        // the calendar and sets the title.
        monthPager.post(new Runnable() {
            @Override
            public void run() {
                calendarAdapter.notifyDataChanged(chooseDay);
                changeTitleDate();

            }
        });

        setStatusBar(ContextCompat.getColor(this, R.color.blue7f));

        getMonthPlan();

        // getTop returns 0 before layout, so both top offsets are read in posted runnables.
        emptyView.post(new Runnable() {
            @Override
            public void run() {
                originTop = emptyView.getTop();
            }
        });

        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                blank = recyclerView.getTop();
            }
        });
        emptyView.setVisibility((planCardAdapter.getItemCount()) == 0 ? View.VISIBLE : View.GONE);

    }

    /**
     * Lets onResume skip the refetch on the first resume, since onCreate has already made both
     * requests.
     */
    boolean isFirst = true;

    @Override
    protected void onResume() {
        canJumpTDetail = true;
        super.onResume();
        // Later resumes, such as returning from another screen, fetch the day and month plans
        // again.
        if(!isFirst) {
            getDayPlan();
            getMonthPlan();
        }
        isFirst = false;
    }

    @Override
    protected void onDestroy() {
        canJumpTDetail = false;
        super.onDestroy();
    }

    /**
     * Builds the title from a pattern such as "3月5日周" for month 3, day 5, and then appends the
     * week label. For a Sunday, DAY_OF_WEEK is 1, so week[1] is appended.
     */
    private void changeTitleDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M月d日周",Locale.CHINA);
        titleView.title.setText(simpleDateFormat.format(current.getTime()));
        titleView.title.append(week[current.get(Calendar.DAY_OF_WEEK)]);
    }

    /**
     * The listener is created first because the adapter takes it in its constructor. The pager is
     * set up last because it gets the finished adapter. When the calendar switches between month
     * and week type, the plan list scrolls back to the top.
     */
    private void initCalendarView() {
        initListener();
        CustomDayView customDayView = new CustomDayView(this, R.layout.custom_day);
        calendarAdapter = new CalendarViewAdapter(
                this,
                onSelectDateListener,
                CalendarAttr.CalendarType.MONTH,
                CalendarAttr.WeekArrayType.Sunday,
                customDayView);
        calendarAdapter.setOnCalendarTypeChangedListener(new CalendarViewAdapter.OnCalendarTypeChanged() {
            @Override
            public void onCalendarTypeChanged(CalendarAttr.CalendarType type) {
                recyclerView.scrollToPosition(0);
            }
        });
        initMonthPager();
    }

    /**
     * CalendarDate months are 1-based and Calendar months are 0-based, hence `date.month-1`. A tap
     * refreshes the title and the day plan but not the month range.
     */
    private void initListener() {
        onSelectDateListener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                chooseDay = date;
                current.set(date.year,date.month-1,date.day);

                changeTitleDate();
                getDayPlan();
            }

            @Override
            public void onSelectOtherMonth(int offset) {
                autoScroll = true;
                monthPager.selectOtherMonth(offset);
            }
        };
    }

    private void initMonthPager() {
        monthPager.setAdapter(calendarAdapter);
        monthPager.setCurrentItem(MonthPager.CURRENT_DAY_INDEX);
        monthPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // The fade follows the distance from the centre: position 0 gives alpha 1, half a
                // page gives about 0.71, and a full page gives 0.
                page.setAlpha((float) Math.sqrt(1 - Math.abs(position)));
            }
        });
        monthPager.addOnPageChangeListener(new MonthPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only user swipes work out a new selected day. Pages turned by code already have
                // the tapped day chosen.
                if (!autoScroll) {
                    mCurrentPage = position;
                    currentCalendars = calendarAdapter.getPagers();
                    if (currentCalendars.get(position % currentCalendars.size()) != null) {
                        CalendarDate tem = currentCalendars.get(position % currentCalendars.size()).getSeedDate();
                        //月视图
                        if (calendarAdapter.getCalendarType() == CalendarAttr.CalendarType.MONTH) {
                            // Month view keeps the day of the month, clamped to the new month's
                            // length. The date is first set to day 1, so a lenient Calendar cannot
                            // roll into the next month before getActualMaximum is read. For
                            // example, day 31 moved to a 30-day month becomes day 30.
                            int currentDayOfMonth = chooseDay.day;
                            current.set(tem.year,tem.month-1,1);
                            int maxDay = current.getActualMaximum(Calendar.DAY_OF_MONTH);

                            current.set(Calendar.DAY_OF_MONTH,maxDay>=currentDayOfMonth? currentDayOfMonth:maxDay);
                            //周视图
                        } else {
                            // Week view keeps the weekday. It moves to the page's seed date and
                            // then shifts back by the weekday difference. For example, with
                            // Tuesday (3) kept and the seed on Thursday (5), it goes back 2 days.
                            // A lenient Calendar turns a day of month below 1 into a day of the
                            // previous month.
                            int dayOfWeek = current.get(Calendar.DAY_OF_WEEK);
                            current.setTime(tem.getCalendar().getTime());
                            current.set(Calendar.DAY_OF_MONTH, current.get(Calendar.DAY_OF_MONTH) - (tem.getCalendar().get(Calendar.DAY_OF_WEEK)-dayOfWeek));
                        }
                        // A fresh CalendarDate is built from the adjusted `current`, drawn as
                        // selected on the visible page, and saved through the adapter's static
                        // selection.
                        chooseDay = new CalendarDate(current);
                        currentCalendars.get(position % currentCalendars.size()).showDate(chooseDay);
                        CalendarViewAdapter.saveSelectedDate(chooseDay);
                    }

                    getDayPlan();
                    changeTitleDate();
                }
                autoScroll = false;
                // Runs for every page change, whether from a swipe or from code, and reloads plans
                // for the month of the new chooseDay.
                getMonthPlan();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * The views are looked up in item_plan_card_with_title. `root` is the child with id root, used
     * as the click target, and is not the same view as itemView.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        View root;
        TextView name;
        TextView time;
        TextView time2;
        ImageView rightIc;
        View courseNameLayout;
        TextView courseName;

        public ViewHolder (View root){
            super(root);
            this.root = root.findViewById(R.id.root);
            this.name = root.findViewById(R.id.name);
            this.time = root.findViewById(R.id.time);
            this.time2 = root.findViewById(R.id.time2);
            this.rightIc = root.findViewById(R.id.right_icon);
            this.courseNameLayout = root.findViewById(R.id.course_name_layout);
            this.courseName = root.findViewById(R.id.course_name);
        }
    }

    class PlanCardAdapter extends RecyclerView.Adapter<ViewHolder>{

        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(CalendarActivity2.this).inflate(R.layout.item_plan_card_with_title,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Positions past the list, such as the single row counted for an empty list, are
            // hidden.
            if(planCardList!=null&&position<planCardList.size()){
                holder.itemView.setVisibility(View.VISIBLE);
                PlanCard planCard = planCardList.get(position);
                holder.name.setText(planCard.getName());
                holder.name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // The study time is printed followed by ":00"; a value of 9 shows as "9:00".
                holder.time.setText(String.format("%s:00",planCard.getStudyTime()));
                holder.time2.setText(String.format("%s:00",planCard.getStudyTime()));
                holder.courseName.setText(planCard.getCourseName());
                // The course header shows only on the first card of each run with the same course
                // id. This relies on sortDayPlan having grouped the cards by course.
                if(position == 0){
                    holder.courseNameLayout.setVisibility(View.VISIBLE);
                }else {
                    PlanCard lastPlan = planCardList.get(position-1);
                    holder.courseNameLayout.setVisibility(lastPlan.getCourseId() == planCard.getCourseId()?View.GONE:View.VISIBLE);
                }

                // Status 1 shows time2 with the clock icon and a normal-weight name. Statuses 3, 2
                // and 4 show the `time` view, each with its own icon, and keep the bold name.
                if (planCard.getStatus() == 1){
                    holder.time.setVisibility(View.GONE);
                    holder.time2.setVisibility(View.VISIBLE);
                    holder.rightIc.setImageResource(R.drawable.card_time_ic);
                    holder.name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }else if(planCard.getStatus() == 3){
                    holder.time.setVisibility(View.VISIBLE);
                    holder.time2.setVisibility(View.GONE);
                    holder.rightIc.setImageResource(R.drawable.yiwancheng_ic);
                }else if(planCard.getStatus() == 2){
                    holder.time.setVisibility(View.VISIBLE);
                    holder.time2.setVisibility(View.GONE);
                    holder.rightIc.setImageResource(R.drawable.buwan_ic);
                }else if(planCard.getStatus() == 4){
                    holder.time.setVisibility(View.VISIBLE);
                    holder.time2.setVisibility(View.GONE);
                    holder.rightIc.setImageResource(R.drawable.chaochu_ic);
                }

                // A click cancels a pending getCourse call and shows the progress dialog if it is
                // not already showing.
                holder.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(getCourse != null){
                            getCourse.cancel();
                        }

                        if(remindDialog != null && !remindDialog.isShowing()) {
                            remindDialog.show();
                        }
                    }
                });
            }else {
                holder.itemView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount(){
            // Returns 1 for an empty list, so one row is always bound; onBindViewHolder hides it.
            return planCardList.size()==0?1:planCardList.size();
        }
    }



    /**
     * Groups the cards by course id, keeping the order in which each course first appears and the
     * arrival order within each course. Each card goes right after the last card already in temp
     * with the same course id, found by searching from the end. For example, A1, B1, A2 gives A1,
     * A2, B1. A null source empties the list.
     */
    private void sortDayPlan(List<PlanCard> sourse){
        List<PlanCard> temp = new ArrayList<>();
        if(sourse != null){
            for (PlanCard planCard : sourse){
                boolean hasAdd = false;
                for (int i = temp.size()-1;i>=0;i--){
                    if(temp.get(i).getCourseId() == planCard.getCourseId()){
                        temp.add(i+1,planCard);
                        hasAdd = true;
                        break;
                    }
                }
                if(!hasAdd){
                    temp.add(planCard);
                }
            }
        }
        planCardList.clear();
        planCardList.addAll(temp);
        planCardAdapter.notifyDataSetChanged();
    }

    /**
     * Posts a JSON body with the user id, the learn time and `current` formatted as yyyy-MM-dd,
     * after cancelling any earlier day request.
     */
    public void getDayPlan(){
        if(getDayPlan != null)getDayPlan.cancel();

        if(!remindDialog.isShowing())remindDialog.show();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("useTime",MyApplication.getMyApplication().getUserInfo().getLearnTime());
        jsonObject.put("day",DateUtil.getDateString(current.getTimeInMillis(),"yyyy-MM-dd"));

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getDayPlan = RestClient.getStudyApiInterface().getPlanByDay(body);
        getDayPlan.enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG,"Status Code = " + response.code());
                // The list is cleared before the response is checked, so every non-success path
                // leaves it empty.
                planCardList.clear();

                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            sortDayPlan(JSON.parseArray( result.getData(),PlanCard.class));
                        } else {
                            ResponseDeal.dealResponse(result);
                            planCardAdapter.notifyDataSetChanged();
                            return;
                        }
                    } else {
                        MyLog.d(TAG, "getPlanByDay result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getPlan", response.code());
                }
                planCardAdapter.notifyDataSetChanged();
                emptyView.setVisibility((planCardAdapter.getItemCount()) == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancelled calls also arrive here when a newer request replaces them. They are
                // ignored so the newer request's dialog and list stay as they are.
                if (!call.isCanceled()) {
                    planCardList.clear();
                    planCardAdapter.notifyDataSetChanged();
                    emptyView.setVisibility((planCardAdapter.getItemCount()) == 0 ? View.VISIBLE : View.GONE);
                    MyLog.e(TAG, "getDayPlan onFailure");
                    t.printStackTrace();
                    remindDialog.dismiss();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Plans keyed by day string in yyyy-MM-dd form. It is replaced on every range response and
     * read by CustomDayView.
     */
    Map<String,List<CalendarPlan>> calendarPlanList;
    public void getMonthPlan(){
        if(getPlanByRange != null)getPlanByRange.cancel();

        if(!remindDialog.isShowing())remindDialog.show();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("useTime",MyApplication.getMyApplication().getUserInfo().getLearnTime());

        // The range starts 8 days before the first day of chooseDay's month and ends 50 days after
        // that, which is 42 days after the first. For a 31-day month, this covers the 8 days
        // before it and 11 days after it, enough for a month grid with leading and trailing days.
        Calendar start = Calendar.getInstance();
        start.set(chooseDay.year,chooseDay.month-1,1);
        start.set(Calendar.DAY_OF_MONTH,start.get(Calendar.DAY_OF_MONTH) - 8);
        Calendar end = Calendar.getInstance();
        end.setTime(start.getTime());
        end.set(Calendar.DAY_OF_MONTH,end.get(Calendar.DAY_OF_MONTH)+50);
        jsonObject.put("startTime",start.getTimeInMillis());
        jsonObject.put("endTime",end.getTimeInMillis());
        MyLog.d("tpk","seed="+chooseDay.toString() + "   " + simpleDateFormat.format(start.getTime())+"~"+simpleDateFormat.format(end.getTime()));

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getPlanByRange = RestClient.getStudyApiInterface().getPlanByTimeRange(body);
        getPlanByRange.enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG,"Status Code = " + response.code());
                remindDialog.dismiss();
                // A new map is set up before the response is checked. Every outcome therefore
                // drops the old plans, although a non-zero code returns before the cells are
                // redrawn.
                calendarPlanList = new HashMap<>();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            // The data is an object keyed by day. Each value is an object whose
                            // values are single plan objects, collected into a list in key order.
                            // An exception stops the loop, so the map keeps only the days parsed
                            // before it.
                            JSONObject allData = JSON.parseObject( result.getData());
                            if(allData != null) {
                                try {
                                    for (String key : allData.keySet()) {
                                        List<CalendarPlan> temList = new ArrayList<>();
                                        JSONObject dayData = allData.getJSONObject(key);
                                        if (dayData != null) {
                                            for (String key2 : dayData.keySet()){
                                                JSONObject detail = dayData.getJSONObject(key2);
                                                if(detail != null){
                                                    temList.add(JSON.parseObject(detail.toString(),CalendarPlan.class));
                                                }
                                            }
                                        }
                                        calendarPlanList.put(key, temList);
                                    }
                                }catch(Exception e){
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                    } else {
                        MyLog.d(TAG, "listCourseIdsInDay result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getPlan", response.code());
                }

                // Redraws the visible calendar so each cell reads the new map.
                calendarAdapter.invalidateCurrentCalendar();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!call.isCanceled()) {
                    MyLog.e(TAG, "onFailure");
                    t.printStackTrace();
                    remindDialog.dismiss();
                    MyApplication.getMyApplication().toastNetFailure();
                    calendarPlanList = new HashMap<>();
                    calendarAdapter.invalidateCurrentCalendar();
                }
            }
        });
    }

    /**
     * Day cell renderer. copy() builds another instance with the same context and layout.
     */
    class CustomDayView extends DayView{

        /**
         * Captured when the view is built and compared with each cell's date to mark today.
         */
        private final CalendarDate today = new CalendarDate();
        private TextView dateTv;
        private TextView name;
        private View selectedBackground;

        public CustomDayView(Context context, int layoutResource){
            super(context,layoutResource);
            dateTv = (TextView) findViewById(R.id.date);
            name = (TextView) findViewById(R.id.name);
            selectedBackground = findViewById(R.id.bg);
        }

        /**
         * renderToday runs first. It clears the cell and applies any plan-status background, and
         * renderSelect then replaces it with the selection background for the selected day.
         */
        @Override
        public void refreshContent() {
            renderToday(day.getDate());
            renderSelect(day.getState());
            super.refreshContent();
        }

        private void renderSelect(State state) {
            if (state == State.SELECT) {
                selectedBackground.setBackgroundResource(R.drawable.calendar_current);
            }
            // Days of the current month and the selected day get white text; other days get muted
            // colours.
            if(state == State.CURRENT_MONTH || state == State.SELECT){
                dateTv.setTextColor(Color.WHITE);
                name.setTextColor(Color.WHITE);
            }else {
                dateTv.setTextColor(ContextCompat.getColor(getContext(),R.color.bluebb));
                name.setTextColor(ContextCompat.getColor(getContext(),R.color.text_gray2_input));
            }
        }

        private void renderToday(CalendarDate date) {
            if (date!=null) {
                // Today shows a fixed label instead of its day number.
                if (date.equals(today)) {
                    dateTv.setText("今");
                } else {
                    dateTv.setText(String.valueOf(date.day));
                }
            }
            // The background and name are reset on each render, because cells are reused for other
            // dates.
            selectedBackground.setBackground(null);
            name.setText("");

            if(calendarPlanList != null && calendarPlanList.size() > 0){
                // Builds the map key with zero padding; for example, month 3, day 7 gives "-03-07"
                // after the year.
                List<CalendarPlan> planList = calendarPlanList.get(date.year+"-"+(date.month>9?"":"0")+date.month+"-"+(date.day>9?"":"0")+date.day);
                if(planList != null && planList.size()>0){
                    // Only the first plan of the day sets the name and the background. A status
                    // other than 1, 2 or 3 leaves the background cleared.
                    CalendarPlan plan = planList.get(0);
                    name.setText(plan.getName());
                    if(plan.getStatus() == 1){
                        selectedBackground.setBackgroundResource(R.drawable.calendar_weiwancheng);
                    }else if(plan.getStatus() == 2){
                        selectedBackground.setBackgroundResource(R.drawable.calendar_qianzhai);
                    }else if(plan.getStatus() == 3){
                        selectedBackground.setBackgroundResource(R.drawable.calendar_yiwancheng);
                    }
                }
            }

            name.setVisibility(View.GONE);

        }
        @Override
        public IDayRenderer copy() {
            return new CustomDayView(context,layoutResource);
        }
    }
    /**
     * Top offsets of recyclerView and emptyView, captured after layout in onCreate.
     */
    int blank = 0;
    int originTop = 0;
    /**
     * Used only to format the start and end of the range in getMonthPlan's log line.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
}
