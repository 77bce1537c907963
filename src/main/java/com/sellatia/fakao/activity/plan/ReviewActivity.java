/*
 * Shows a personalised review plan built from a JSON string passed in the launching Intent, and
 * lets the user confirm it with the server. onCreate flattens the nested subjects, courses,
 * chapters and cards into three parallel lists: course names, study times and joined card names.
 * The inner Holder and Adapter render these lists, one row per course. commitPlan posts the review
 * record id taken from the Intent and, on success, finishes with RESULT_OK for the activity
 * started through startInstanceActivity.
 */
package com.sellatia.fakao.activity.plan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.fragment.plan.VipMainPlanFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.net.ShopTools;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReviewActivity extends BaseActivity {
    TitleView titleView;
    /**
     * Greeting line and stage hint shown above the plan list.
     */
    TextView name, hint;
    View contact,commit;
    RecyclerView recyclerView;
    /**
     * nameList, courseList and timeList are index-aligned: entry i of each describes the same
     * course, and the adapter reads all three by position.
     */
    List<String> nameList,courseList;
    List<Integer> timeList;
    String reviewName,teacherImNumber,stageName;
    ShopTools shopTools;
    /**
     * The single in-flight confirm request, kept so it can be cancelled on resubmit or destroy.
     */
    Call<BaseResponse> normalCall;

    /**
     * Review record id from the Intent's "id" extra, defaulting to 0; it is sent as reviewRecordId
     * when confirming.
     */
    int _id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/ReviewActivity","method:onCreate");
        // Each method pairs MonitorTime.start with MonitorTime.end on every exit path, including
        // early returns.
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        String data = getIntent().getStringExtra("data");
        _id = getIntent().getIntExtra("id",0);
        JSONObject object = JSON.parseObject(data);
        // A missing or unparseable "data" extra yields null, so the screen closes before any view
        // is touched. The timing is ended here because of the early return.
        if (object==null){
            finish();
            MonitorTime.end("com/sellatia/fakao/activity/plan/ReviewActivity","method:onCreate");
            return;
        }
        titleView = findViewById(R.id.title_view);
        name = findViewById(R.id.name);
        hint = findViewById(R.id.hint);
        contact = findViewById(R.id.zixun);
        commit = findViewById(R.id.commit);
        recyclerView = findViewById(R.id.recycler_view);
        reviewName = object.getString("reviewName");
        teacherImNumber = object.getString("teacherImNumber");
        stageName = object.getString("stageName");
        shopTools = new ShopTools(this);
        nameList = new ArrayList<>();
        courseList = new ArrayList<>();
        timeList = new ArrayList<>();
        List<Card> cardList = new ArrayList<>();
        JSONArray subjectList = object.getJSONArray("subjectList");
        // The adapter is attached only inside this branch, so an absent or empty subjectList
        // leaves the RecyclerView with no adapter and no rows.
        if (subjectList!=null&&subjectList.size()>0){
            for (int i = 0; i < subjectList.size(); i++) {
                JSONObject subject = subjectList.getJSONObject(i);
                JSONArray courseList = subject.getJSONArray("courseList");
                if (courseList!=null){
                    for (int i1 = 0; i1 < courseList.size(); i1++) {
                        JSONObject course = courseList.getJSONObject(i1);
                        // Null courses are skipped entirely, so the three lists grow together and
                        // stay aligned.
                        if (course!=null){
                            StringBuilder builder = new StringBuilder();
                            // The course object is mapped to Course for its name and total card
                            // time, while the raw JSONObject is still walked below for its
                            // chapters.
                            Course mCourse = JSON.parseObject(course.toString(),Course.class);
                            this.courseList.add(mCourse.getName());
                            timeList.add(mCourse.getTotalCardTime());
                            JSONArray chapterList = course.getJSONArray("chapterList");
                            // Collects cards from all chapters of this course, in chapter order,
                            // into one list.
                            List<Card> cards = new ArrayList<>();
                            if (chapterList!=null&&chapterList.size()>0){
                                for (int i2 = 0; i2 < chapterList.size(); i2++) {
                                    JSONObject chapter = chapterList.getJSONObject(i2);
                                    if (chapter!=null){
                                        JSONArray cardList1 = chapter.getJSONArray("cardList");
                                        if (cardList1!=null){
                                            List<Card> cards1 = JSON.parseArray(cardList1.toString(), Card.class);
                                            cards.addAll(cards1);
                                        }
                                    }
                                }
                            }
                            // Joins card names with newlines, for example cards "A","B" from
                            // chapter one and "C" from chapter two give "A\nB\nC". A course with
                            // no cards gets an empty string.
                            for (int i2 = 0; i2 < cards.size(); i2++) {
                                if (i2!=0){
                                    builder.append("\n");
                                }
                                Card c = cards.get(i2);
                                builder.append(c.getCardName());
                            }
                            nameList.add(builder.toString());
                        }
                    }
                }
            }
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(new Adapter());
        }

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Shows the user's display name followed by a full-width colon.
        name.setText(String.format("%s：", UserRouterService.getUserShowName()));
        // The stage name is inserted three times into the congratulation text, which is indented
        // with four tabs.
        hint.setText(String.format("\t\t\t\t恭喜你完成了%s的主课程学习！根据你%s的学习情况，班主任为你专属定制了%s的复习课程。你可以联系班主任调整。愿你高分通过法考！",stageName,stageName,stageName));
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitPlan();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/plan/ReviewActivity","method:onCreate");
    }

    /**
     * Shows a loading indicator, cancels any earlier request, then sends ruserId and
     * reviewRecordId as a JSON body.
     */
    public void commitPlan(){
        LogSaveManager.getInstance().record(4,"/ReviewActivity","method:commitPlan");
        MonitorTime.start();
        addLoading();
        if (normalCall!=null){
            normalCall.cancel();
        }
        JSONObject object = new JSONObject();
        object.put("ruserId",UserRouterService.getUserId());
        object.put("reviewRecordId",_id);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        normalCall = RestClient.getCourseApi().commitPlan(requestBody);
        normalCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()){
                    BaseResponse body = response.body();
                    // A successful HTTP response with an empty body removes the loading view but
                    // shows nothing and keeps the screen open.
                    if (body!=null){
                        // Any non-zero business code is handed to ResponseDeal. Only code 0 counts
                        // as confirmed.
                        if (body.getCode()!=0){
                            ResponseDeal.dealResponse(body);
                        }else {
                            MyApplication.getMyApplication().toast("确认成功",0);
                            // The static flag tells VipMainPlanFragment to show the review state.
                            // RESULT_OK reaches the caller through the request code used in
                            // startInstanceActivity.
                            VipMainPlanFragment.needShowReview = true;
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                }else {
                    ResponseDeal.dealHttpResponse("reviewRecordId", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                // A cancelled call, from a resubmit or onDestroy, ends here silently after the
                // loading view is removed.
                if (call.isCanceled()){
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/plan/ReviewActivity","method:commitPlan");
    }
    /**
     * Row views for one course: card names, study time and course name.
     */
    class Holder extends RecyclerView.ViewHolder{
        TextView name,time,course;
        public Holder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            course = itemView.findViewById(R.id.course);
        }
    }

    class Adapter extends RecyclerView.Adapter<Holder>{

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(ReviewActivity.this).inflate(R.layout.item_review_plan,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.name.setText(nameList.get(position));
            holder.course.setText(courseList.get(position));
            // The value is read as minutes. Below 60 it is shown in minutes, for example 45 gives
            // "45分钟". Otherwise it is shown as whole hours by integer division, so 90 shows "1小时"
            // and 150 shows "2小时".
            int t = timeList.get(position);
            if (t<60){
                holder.time.setText(String.format("预计学习时长：%s分钟",t));
            }else {
                holder.time.setText(String.format("预计学习时长：%s小时",t/60));
            }
        }

        @Override
        public int getItemCount() {
            // The row count comes from nameList alone, which relies on the three lists being the
            // same length.
            return nameList.size();
        }
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/ReviewActivity","method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // Both fields are null if onCreate returned early, hence the checks.
        if (shopTools!=null){
            shopTools.cancel();
        }
        if (normalCall!=null){
            normalCall.cancel();
        }
        MonitorTime.end("com/sellatia/fakao/activity/plan/ReviewActivity","method:onDestroy");
    }

    /**
     * Launches with request code 1, so the caller's onActivityResult sees RESULT_OK after a
     * successful confirmation. The data string must be a JSON object or the screen closes at once.
     */
    public static void startInstanceActivity(Activity activity,int _id,String data){
        LogSaveManager.getInstance().record(4,"/ReviewActivity","method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(activity,ReviewActivity.class);
        intent.putExtra("data",data);
        intent.putExtra("id",_id);
        activity.startActivityForResult(intent,1);
        MonitorTime.end("com/sellatia/fakao/activity/plan/ReviewActivity","method:startInstanceActivity");
    }
}
