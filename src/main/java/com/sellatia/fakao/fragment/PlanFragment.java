/*
 * Shows the study-plan cards for one chosen day and lets the user step to the previous or next day
 * or open a calendar screen. The shared calendar field holds the selected day: the day buttons
 * move it and getPlan reads it to build a JSON request with the user id, learn time and date.
 * Results replace the contents of planCardList, which the adapter renders. Only one request is
 * active at a time; a newer call or onDestroy cancels the older one.
 */
package com.sellatia.fakao.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.CalendarActivity2;
import com.sellatia.fakao.adapter.PlanCardAdapter;
import com.sellatia.course.bean.PlanCard;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DateUtil;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.EmptyRecyclerView;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.LinearLayoutManagerWrapper;
import com.sellatia.fakao.widget.TitleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Deprecated
public class PlanFragment extends BaseFragment implements View.OnClickListener{
    String TAG = "PlanFragment";
    EmptyRecyclerView listView;
    List<PlanCard> planCardList;
    PlanCardAdapter planCardAdapter;
    TextView foreDay, currentDay, nextDay;
    EmptyView emptyView;
    Calendar calendar;

    /**
     * Index 0 is blank because Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the
     * value can index this array directly; for example, Monday is 2, giving "一".
     */
    final String[] week = {"", "日", "一", "二", "三", "四", "五", "六"};
    /**
     * onCreateView already loads the plan, so the first onResume after it skips a second load;
     * later resumes refresh the list.
     */
    boolean isFirst = true;

    TitleView titleView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_plan, container, false);
        listView = (EmptyRecyclerView) v.findViewById(R.id.list_view);
        foreDay = (TextView) v.findViewById(R.id.fore_day);
        currentDay = (TextView) v.findViewById(R.id.current_day);
        nextDay = (TextView) v.findViewById(R.id.next_day);
        emptyView = (EmptyView) v.findViewById(R.id.empty_view);
        titleView = (TitleView) v.findViewById(R.id.title_view);
        titleView.setTitle("计划");
        titleView.setRight1(R.drawable.calendar_black, this);
        // On API 23 and above the title view gets top padding equal to the status bar height.
        if(Build.VERSION.SDK_INT >= 23){
            titleView.setPadding(0, DeviceUtil.getStatusHeight(getActivity()), 0 ,0);
        }
        planCardList = new ArrayList<>();
        planCardAdapter = new PlanCardAdapter(planCardList,remindDialog);
        // 1 = vertical orientation
        listView.setLayoutManager(new LinearLayoutManagerWrapper(getActivity(), 1, false));
        listView.setAdapter(planCardAdapter);
        foreDay.setOnClickListener(this);
        nextDay.setOnClickListener(this);
        calendar = Calendar.getInstance();
        listView.setEmptyView(emptyView);
        emptyView.setEmpty();
        emptyView.setListener(new EmptyView.OnRefreshClickListener() {
            @Override
            public void onClick() {
                getPlan(calendar);
            }
        });
        getPlan(calendar);
        return v;
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        planCardAdapter.setCanJumpTDetail(!hidden);//fragment隐藏之后，禁止跳转
    }
    @Override
    public void onResume() {
        super.onResume();
        // Each resume after the first reloads the currently selected day, not today.
        if(!isFirst)
            getPlan(calendar);
        isFirst = false;
    }

    /**
     * Holds the in-flight request so that a new load or onDestroy can cancel it.
     */
    Call<BaseResponse> getPlan;
    /**
     * Does nothing when the user is not logged in, leaving the empty view and list unchanged. A
     * null argument resets the calendar field to now and requests today's date.
     */
    public void getPlan(Calendar  c) {
        if (MyApplication.getMyApplication().checkIsLogin()) {
            emptyView.setLoading();
            // Cancelling the older call keeps a slow earlier response from overwriting the list
            // for the newly chosen day; its onFailure then returns early through the isCanceled
            // check.
            if(getPlan != null){
                getPlan.cancel();
            }
            if(!remindDialog.isShowing())
                remindDialog.show();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
            jsonObject.put("useTime", MyApplication.getMyApplication().getUserInfo().getLearnTime());
            if (c == null) {
                calendar = Calendar.getInstance();
                jsonObject.put("day", DateUtil.getDateString(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd"));
            } else {
                jsonObject.put("day", DateUtil.getDateString(c.getTimeInMillis(), "yyyy-MM-dd"));
            }
            // The title is drawn from the calendar field rather than from the argument; every
            // caller shown passes that field.
            changeTitleDate();
            RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toJSONString());
            getPlan = RestClient.getStudyApiInterface().getPlanByDay(body);
            getPlan.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    emptyView.setEmpty();
                    MyLog.d(TAG, "Status Code = " + response.code());
                    remindDialog.dismiss();
                    // The list is cleared before the status is checked, so an HTTP error, a null
                    // body or a nonzero result code all end with an empty list.
                    planCardList.clear();
                    if (response.isSuccessful()) {
                        BaseResponse result = response.body();
                        if (result != null) {
                            if (result.getCode() != 0) {
                                ResponseDeal.dealResponse(result);
                                planCardAdapter.notifyDataSetChanged();
                                return;
                            }
                            // If the data parses to null, the list stays empty and the empty view
                            // shows through.
                            List<PlanCard> cards = JSON.parseArray(result.getData(),PlanCard.class);
                            if (cards != null)
                                planCardList.addAll(cards);
                        } else {
                            MyLog.d(TAG, "getPlan result == null");
                        }
                    } else {
                        ResponseDeal.dealHttpResponse("getPlan", response.code());
                    }
                    planCardAdapter.notifyDataSetChanged();
                }
                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    // A cancelled call also reaches onFailure. Skipping it here means replacing or
                    // destroying a request never shows the network-error state or a toast.
                    if(!call.isCanceled()) {
                        emptyView.setNetProblem();
                        planCardList.clear();
                        planCardAdapter.notifyDataSetChanged();
                        MyLog.e(TAG, "onFailure");
                        t.printStackTrace();
                        remindDialog.dismiss();
                        MyApplication.getMyApplication().toastNetFailure();
                    }
                }
            });
        }
    }
    /**
     * Formats the month, day and "周" with SimpleDateFormat, then appends the weekday character.
     * For example, 5 March falling on a Tuesday (DAY_OF_WEEK 3) gives "3月5日周二".
     */
    private void changeTitleDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("M月d日周", Locale.CHINA);
        currentDay.setText(simpleDateFormat.format(calendar.getTime()));
        currentDay.append(week[calendar.get(Calendar.DAY_OF_WEEK)]);
    }
    @Override
    public void onDestroy() {
        // Cancelling here stops the callback from updating views after the fragment is gone.
        if (getPlan != null) {
            getPlan.cancel();
        }
        super.onDestroy();
    }
    @Override
    public void onClick(View v) {
        // Every button requires a login, so a logged-out user gets the login dialog instead of a
        // date change.
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            DialogUtil.showNoLoginDialog(getContext());
            return;
        }
        switch (v.getId()) {
            case R.id.fore_day:
                // The default Calendar is lenient, so setting day 0 rolls back into the previous
                // month. For example, 1 March becomes the last day of February.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
                getPlan(calendar);
                break;
            case R.id.next_day:
                // Day overflow rolls forward in the same way, so 31 January plus one becomes 1
                // February.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
                getPlan(calendar);
                break;
            case R.id.right1_:
                // Passes the selected day and the cards currently loaded for it.
                CalendarActivity2.startInstanceActivity(getActivity(), calendar, planCardList);
                break;
        }
    }
}
