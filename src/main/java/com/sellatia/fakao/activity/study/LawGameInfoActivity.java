/*
 * Shows the details of one law game handed over through the launching Intent and lets the user
 * start it or open its ranking. startInstanceActivity stores the LawGame under the "lawGame"
 * extra, onCreate reads it back and binds the views, and initData fills those views from that
 * object. A tap on start posts the user id and game id to the topic API, and a non-empty topic
 * list opens LawMemoryPracticeActivity and closes this screen. The lawGame field and the pending
 * getTopic call are the state shared between these steps.
 */
package com.sellatia.fakao.activity.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.LawGame;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LawGameInfoActivity extends BaseActivity implements View.OnClickListener {


    TitleView titleView;
    TextView time;
    TextView category;
    TextView num;
    TextView date;
    View start;
    View rank;
    View overImg;
    TextView hint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/LawGameInfoActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_law_game_info);

        // The key must match the one written in startInstanceActivity; initData, getLawTopicList
        // and onClick all read lawGame afterwards.
        lawGame = (LawGame) getIntent().getSerializableExtra("lawGame");

        titleView = findViewById(R.id.title_view);
        time = findViewById(R.id.time);
        category = findViewById(R.id.category);
        num = findViewById(R.id.num);
        date = findViewById(R.id.date);
        start = findViewById(R.id.start);
        rank = findViewById(R.id.rank);
        overImg = findViewById(R.id.over_img);
        hint = findViewById(R.id.textView5);

        // initData uses both lawGame and the views found above, so it has to run after those
        // lookups.
        initData();
        MonitorTime.end("com/sellatia/fakao/activity/study/LawGameInfoActivity","method:onCreate");
    }

    private void initData() {
        LogSaveManager.getInstance().record(4,"/LawGameInfoActivity","method:initData");
        MonitorTime.start();
        titleView.setTitle(lawGame.getName());
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The duration gets a minutes suffix, so a time of 90 shows as "90分钟".
        time.setText(String.format("%s分钟",lawGame.getTime()));

        // The category and count views are filled only when the game has at least one subject;
        // otherwise they keep their layout text. Example: subjects A with 10 topics and B with 15
        // give "【A】【B】" and "25题".
        if (lawGame.getSubjectTopicNum() != null && lawGame.getSubjectTopicNum().size() > 0){
            StringBuilder categoryString =new StringBuilder();
            int n = 0;
            for (LawGame.SubjectTopicNumBean numBean : lawGame.getSubjectTopicNum()){
                categoryString.append("【")
                        .append(numBean.getSubjectName())
                        .append("】");
                n += numBean.getTopicNum();
            }
            category.setText(categoryString);
            num.setText(String.format("%s题",n));
        }
        // Both ends of the game window use the same pattern and are joined with "至".
        date.setText(String.format("%s至%s", DateUtil.getDateString(lawGame.getStartTime(),"yyyy-M-d HH:mm") ,
                DateUtil.getDateString(lawGame.getEndTime(),"yyyy-M-d HH:mm")));
        // Only status 2 gets a click listener on start; any other status greys the button and
        // shows the over image, so tapping it does nothing.
        if (lawGame.getStatus() == 2){
            start.setOnClickListener(this);
        }else {
            start.setBackgroundResource(R.drawable.shape_round2_grayddd);
            overImg.setVisibility(View.VISIBLE);
        }
        hint.setText(lawGame.getNotice());
        // The ranking stays reachable whatever the status is.
        rank.setOnClickListener(this);
        MonitorTime.end("com/sellatia/fakao/activity/study/LawGameInfoActivity","method:initData");
    }

    public static void startInstanceActivity(Context context, LawGame lawGame){
        LogSaveManager.getInstance().record(4,"/LawGameInfoActivity","method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context,LawGameInfoActivity.class);
        intent.putExtra("lawGame",lawGame);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/study/LawGameInfoActivity","method:startInstanceActivity");
    }

    LawGame lawGame;

    /**
     * Kept so that a repeated tap cancels the earlier request before a new one is sent.
     */
    Call<BaseResponse> getTopic;

    public void getLawTopicList() {
        LogSaveManager.getInstance().record(4,"/LawGameInfoActivity","method:getLawTopicList");
        MonitorTime.start();
        addLoading();
        // The cancelled call ends in onFailure, which removes the loading indicator and returns
        // without a toast.
        if (getTopic != null) getTopic.cancel();
        JSONObject obj = new JSONObject();
        obj.put("ruserId", UserRouterService.getUserId());
        obj.put("gameId", lawGame.getId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toJSONString());
        getTopic = RestClient.getTopicApi().getLawGameTopic(body);
        getTopic.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse res = response.body();
                    if (res != null) {
                        // A nonzero code is handed to ResponseDeal, and no practice screen opens.
                        if (res.getCode() != 0) {
                            ResponseDeal.dealResponse(res);
                            return;
                        }
                        JSONObject data = JSON.parseObject(res.getData());
                        if (data != null) {
                            JSONArray list = data.getJSONArray("topicList");
                            // A missing or empty topicList leaves the user on this screen with no
                            // message.
                            if (list != null && list.size() > 0){
                                // The game's id and name are wrapped in a Category of type 2 and
                                // passed on together with the raw topic list JSON and the
                                // response's "topicTime" value.
                                Category category = new Category();
                                category.setId(lawGame.getId());
                                category.setType(Byte.valueOf("2"));
                                category.setName(lawGame.getName());
                                LawMemoryPracticeActivity.startInstanceActivity(LawGameInfoActivity.this, category, list.toString(), data.getIntValue("topicTime"));
                                // Finishing here means that going back from the practice screen
                                // does not return to this screen.
                                finish();
                            }

                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getTopic", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                // A cancellation caused by a newer request is not reported as a network failure.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/study/LawGameInfoActivity","method:getLawTopicList");
    }

    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(4,"/LawGameInfoActivity","method:onClick");
        MonitorTime.start();
        switch (v.getId()){
            case R.id.start:
                getLawTopicList();
                break;
            case R.id.rank:
                LawRankActivity.startInstanceActivity(LawGameInfoActivity.this,lawGame);
            default:
                break;
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/LawGameInfoActivity","method:onClick");
    }
}
