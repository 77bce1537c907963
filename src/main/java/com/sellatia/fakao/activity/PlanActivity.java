/*
 * Lists the study-plan cards for one day. Arrows step the day back or forward, and a title-bar
 * button opens CalendarActivity2 with the current date and cards. getPlan posts the user id, learn
 * time and the day as yyyy-MM-dd to getPlanByDay, then replaces the list contents with the parsed
 * cards; when the user is not logged in it does nothing. The calendar field is the shared state:
 * clicks move it, getPlan reads it, and changeTitleDate renders it. An EmptyView switches between
 * loading, empty and network-problem states, and its refresh asks again for the same day.
 */
package com.sellatia.fakao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.adapter.PlanCardAdapter;
import com.sellatia.course.bean.PlanCard;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DateUtil;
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
public class PlanActivity extends BaseActivity implements View.OnClickListener{

    TextView foreDay,currentDay,nextDay;
    EmptyView emptyView;
    TitleView titleView;
    EmptyRecyclerView listView;

    List<PlanCard> planCardList;
    PlanCardAdapter planCardAdapter;
    Calendar calendar;
    String TAG = "PlanActivity";

    public static void startInstanceActivity(Context context){
        Intent intent = new Intent();
        intent.setClass(context,PlanActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan);

        listView = findViewById(R.id.list_view);
        foreDay = findViewById(R.id.fore_day);
        currentDay = findViewById(R.id.current_day);
        nextDay = findViewById(R.id.next_day);
        emptyView = findViewById(R.id.empty_view);
        titleView = findViewById(R.id.title_view);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setTitle("计划");
        titleView.setRight1(R.drawable.calendar_black,this);

        planCardList = new ArrayList<>();
        // The adapter holds the same list instance that getPlan clears and refills in place, so
        // notifyDataSetChanged is enough to show new data.
        planCardAdapter = new PlanCardAdapter(planCardList,remindDialog);
        listView.setLayoutManager(new LinearLayoutManagerWrapper(this,LinearLayoutManager.VERTICAL,false));
        listView.setAdapter(planCardAdapter);

        foreDay.setOnClickListener(this);
        nextDay.setOnClickListener(this);

        calendar = Calendar.getInstance();

        // The list shows emptyView whenever it has no items, so the loading, empty and
        // network-problem states below are only visible then.
        listView.setEmptyView(emptyView);
        emptyView.setEmpty();
        emptyView.setListener(new EmptyView.OnRefreshClickListener() {
            @Override
            public void onClick() {
                getPlan(calendar);
            }
        });

        getPlan(calendar);
    }

    /**
     * Holds the latest plan request so the next getPlan can cancel it. The cancelled call's
     * onFailure then returns early, and a slow earlier day cannot overwrite a newer one.
     */
    Call<BaseResponse> getPlan;
    public void getPlan(Calendar c){
        // When not logged in, no request is made and neither the dialog nor the empty view changes
        // state.
        if(MyApplication.getMyApplication().checkIsLogin()) {
            emptyView.setLoading();
            if(getPlan!=null)
                getPlan.cancel();
            if(!remindDialog.isShowing())
                remindDialog.show();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ruserId",(MyApplication.getMyApplication().getUserInfo().getCurrentId()));
            jsonObject.put("useTime",(MyApplication.getMyApplication().getUserInfo().getLearnTime()));
            // A null c resets the field to now. Otherwise c is sent, but changeTitleDate always
            // renders the field, so the header matches the request only when c is the field
            // itself, as every shown caller passes it.
            if(c==null){
                calendar = Calendar.getInstance();
                jsonObject.put("day", DateUtil.getDateString(Calendar.getInstance().getTimeInMillis(),"yyyy-MM-dd"));
            }else {
                jsonObject.put("day", DateUtil.getDateString(c.getTimeInMillis(),"yyyy-MM-dd"));
            }
            changeTitleDate();
            RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toJSONString());
            getPlan=RestClient.getStudyApiInterface().getPlanByDay(body);
            getPlan.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    // The list is cleared before the outcome is checked, so an error code or a
                    // null body leaves an empty list rather than the previous day's cards.
                    emptyView.setEmpty();
                    MyLog.d(TAG,"Status Code = "+response.code());
                    remindDialog.dismiss();
                    planCardList.clear();
                    planCardAdapter.notifyDataSetChanged();
                    if(response.isSuccessful()){
                        BaseResponse result=response.body();
                        if(result!=null) {
                            if (result.getCode() != 0) {
                                ResponseDeal.dealResponse(result);
                                planCardAdapter.notifyDataSetChanged();
                            }else {
                                // A null parse result is skipped, leaving the list empty and the
                                // empty view showing.
                                List<PlanCard> cards = JSON.parseArray(result.getData(),PlanCard.class);
                                if(cards!=null)
                                    planCardList.addAll(cards);
                                planCardAdapter.notifyDataSetChanged();
                            }
                        }else {
                            MyLog.d(TAG,"getPlan result == null");
                        }
                    }else {
                        ResponseDeal.dealHttpResponse("getPlan",response.code());
                    }
                }
                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    // A cancelled call was superseded by a newer getPlan, which now owns the
                    // dialog and the empty view.
                    if(call.isCanceled())
                        return;
                    emptyView.setNetProblem();
                    planCardList.clear();
                    planCardAdapter.notifyDataSetChanged();
                    MyLog.e(TAG,"onFailure");
                    t.printStackTrace();
                    remindDialog.dismiss();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            });
        }
    }

    // Indexed by Calendar.DAY_OF_WEEK, where 1 is Sunday
    final String[] week = {"","日","一","二","三","四","五","六"};
    /**
     * The pattern ends with the literal 周, and the weekday character is appended after it. A
     * DAY_OF_WEEK of 2 appends "一", giving "…日周一".
     */
    private void changeTitleDate(){
        SimpleDateFormat sdf = new SimpleDateFormat("M月d日周",Locale.CHINA);
        currentDay.setText(sdf.format(calendar.getTime()));
        currentDay.append(week[calendar.get(Calendar.DAY_OF_WEEK)]);
    }

    @Override
    public void onClick(View v) {
        // Every button, including the calendar shortcut, requires a login; otherwise the no-login
        // dialog appears and nothing else happens.
        if(!MyApplication.getMyApplication().checkIsLogin()){
            DialogUtil.showNoLoginDialog(getContext());
            return;
        }
        switch (v.getId()){
            case R.id.fore_day:
                // Calendar is lenient by default, so day 1 minus 1 becomes day 0, which normalises
                // to the last day of the previous month. Stepping forward past the month's end
                // rolls over the same way.
                calendar.set(Calendar.DAY_OF_MONTH,calendar.get(Calendar.DAY_OF_MONTH)-1);
                getPlan(calendar);
                break;
            case R.id.next_day:
                calendar.set(Calendar.DAY_OF_MONTH,calendar.get(Calendar.DAY_OF_MONTH)+1);
                getPlan(calendar);
                break;
            case R.id.right1_:
                // Passes the shared calendar and the currently loaded cards to the calendar
                // screen.
                CalendarActivity2.startInstanceActivity(this,calendar,planCardList);
                break;
        }
    }
}
