/*
 * Shows the topics studied on one day of a recitation course, with a date picker in the title bar
 * for switching days. onCreate builds the views, creates the Adapter over the shared
 * topicsBeanList and fires the first getReciteReviewList. Confirming a non-empty day in the
 * DateChooseDialog stores it in selDay and reloads. Each load cancels the pending call, clears the
 * list, posts the user id, course id and day, and on success refills the same list the Adapter
 * reads, then switches between the list and the empty view. Each row's button opens
 * ReciteRoundActivity with the loaded plan.
 */
package com.sellatia.fakao.activity.recite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.dialog.DateChooseDialog;
import com.sellatia.fakao.entry.RecitePlan;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.fakao.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 学习回顾
 */
public class ReciteReviewListActivity extends BaseActivity {

    TitleView titleView;
    View tipsLayout,contentView;
    RecyclerView recyclerView;
    LinearLayoutManager manager;
    /**
     * Replaced in onCreate by the "reciteId" intent extra. It is sent as recitationCourseId and
     * passed to the dialog and to ReciteRoundActivity.
     */
    String reciteId="";
    Adapter adapter;
    TextView tipTv;
    RecitePlan recitePlan;
    EmptyView empty;
    boolean isReciteReview=true,isSelfReview=false;
    /**
     * The Adapter holds this same list object, so every clear or addAll here must be followed by
     * notifyDataSetChanged for the rows to update.
     */
    List<RecitePlan.TopicsBean> topicsBeanList=new ArrayList<>();
    /**
     * Empty until the user confirms a day in the dialog, so the first request sends an empty
     * currentDay.
     */
    String selDay ="";
    DateChooseDialog dateChooseDialog;

    /**
     * Holds the pending list request so a new load can cancel it.
     */
    private Call<BaseResponse> getReciteReviewList,getReciteReviewDate;

    /**
     * Puts reciteId under the key "reciteId", which onCreate reads back.
     */
    public static void startInstanceActivity(Context context,String reciteId){
        LogSaveManager.getInstance().record(4, "/ReciteReviewListActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent=new Intent(context, ReciteReviewListActivity.class);
        intent.putExtra("reciteId",reciteId);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteReviewListActivity", "method:startInstanceActivity");
    }

    /**
     * Reloads the review list for selDay. It must run after onCreate has created adapter, because
     * it calls notifyDataSetChanged before any network work.
     */
    public void getReciteReviewList() {
        LogSaveManager.getInstance().record(4, "/ReciteReviewListActivity", "method:getReciteReviewList");
        MonitorTime.start();
        // Cancelling stops a slower, older response from appending its topics after this load
        // clears the list. The cancelled call ends in onFailure, which returns early for it.
        if (getReciteReviewList != null){
            getReciteReviewList.cancel();
        }
        // The list is cleared even when the user is logged out. In that case the method returns
        // with no rows and no request, and the visibility of the empty view and list stays as it
        // was.
        topicsBeanList.clear();
        adapter.notifyDataSetChanged();
        if (!MyApplication.getMyApplication().checkIsLogin()){
            MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteReviewListActivity", "method:getReciteReviewList");
            return;
        }

        addLoading();
        JSONObject jsonObject=new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("recitationCourseId",reciteId);
        jsonObject.put("currentDay",selDay);

        // Sends the JSON object as the raw request body, using OkHttp 3's create(MediaType,
        // String) form.
        RequestBody body= RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toJSONString());

        getReciteReviewList = RestClient.getNewStudyApi().getReciteReviewList(body);
        getReciteReviewList.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                // Errors are handled at three levels: a non-2xx status goes to dealHttpResponse
                // with the status code, a null body is ignored, and a nonzero business code goes
                // to dealResponse.
                if (response.isSuccessful()){
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null){
                        if (baseResponse.getCode() == 0){
                            // The parsed plan is kept in a field because every row's click handler
                            // passes this object on.
                            recitePlan=JSONObject.parseObject(baseResponse.getData(),RecitePlan.class);
                            if(recitePlan!=null){
                                topicsBeanList.addAll(recitePlan.getTopics());
                                // For example, a plan dated D with 12 topics shows "D共学习12题". The
                                // count comes from the list after addAll, not from the server.
                                tipTv.setText(String.format("%s共学习%s题",recitePlan.getDate(),topicsBeanList.size()));
                                adapter.notifyDataSetChanged();
                            }
                            // Runs even when recitePlan parsed to null, so an empty or missing
                            // payload shows the empty view and hides the tips bar and list.
                            if(topicsBeanList.size()==0){
                                tipsLayout.setVisibility(View.GONE);
                                empty.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                                empty.setEmpty();
                            }else{
                                tipsLayout.setVisibility(View.VISIBLE);
                                empty.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                        }else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                }else {
                    ResponseDeal.dealHttpResponse("getReciteReviewList",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();

                if (call.isCanceled())
                    return;

                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteReviewListActivity", "method:getReciteReviewList");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4, "/ReciteReviewListActivity", "method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteReviewListActivity", "method:onActivityResult");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/ReciteReviewListActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // May be null if the extra was not supplied. It then overwrites the "" default.
        reciteId=getIntent().getStringExtra("reciteId");
        setContentView(R.layout.activity_recite_review_list);
        titleView=findViewById(R.id.title_view);
        tipsLayout=findViewById(R.id.tips_layout);
        empty=findViewById(R.id.empty_layout);
        tipTv=findViewById(R.id.tip_tv);
        tipTv.setGravity(Gravity.CENTER_VERTICAL);
        tipTv.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        contentView=findViewById(R.id.content_layout);


        // On API 23 and above the status bar becomes transparent, so the title bar is padded down
        // by the status bar height to keep its content from sitting under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarFullTransparent(true);
            titleView.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);
        }


        titleView.setTitle("学习回顾");
        titleView.title.setTextColor(getResources().getColor(R.color.white));
        titleView.setBackListener(R.drawable.ic_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        titleView.right1.setPadding(0,0, DeviceUtil.dp2px(this,16.0F),0);
        titleView.setRight1(R.drawable.recite_date_icon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is created once and reused. The course id and both listeners are set
                // again each time it opens.
                if(dateChooseDialog==null){
                    dateChooseDialog=new DateChooseDialog(ReciteReviewListActivity.this);
                }

                dateChooseDialog.setReciteId(reciteId);
                dateChooseDialog.setNoOnclickListener("取消", new DateChooseDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        dateChooseDialog.dismiss();
                    }
                });

                dateChooseDialog.setYesOnclickListener("确定", new DateChooseDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick(String selDay) {
                        // An empty selection only closes the dialog, keeping the current day and
                        // list unchanged.
                        if(!TextUtils.isEmpty(selDay)){
                            ReciteReviewListActivity.this.selDay =selDay;
                            getReciteReviewList();
                        }
                        dateChooseDialog.dismiss();
                    }
                });

                dateChooseDialog.show();

            }
        });

        recyclerView=findViewById(R.id.recycler_view);

        manager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });


        adapter=new Adapter(topicsBeanList);
        recyclerView.setAdapter(adapter);

        // Retrofit on Android delivers callbacks on the main thread, so no response can arrive
        // before onCreate returns. That lets the loading state set below show first; the callback
        // then replaces it.
        getReciteReviewList();

        empty.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        empty.setLoading();
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteReviewListActivity", "method:onCreate");
    }


    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4, "/ReciteReviewListActivity", "method:onResume");
        MonitorTime.start();
        super.onResume();
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteReviewListActivity", "method:onResume");
    }

    /**
     * Binds each TopicsBean to an item_recite_plan_list row. It reads the activity's recitePlan
     * and reciteId when a row is clicked.
     */
    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        List<RecitePlan.TopicsBean> dataList;
        public Adapter(List<RecitePlan.TopicsBean> dataList){
            this.dataList=dataList;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false because RecyclerView attaches the row view itself.
            return new Holder(LayoutInflater.from(ReciteReviewListActivity.this).inflate(R.layout.item_recite_plan_list,parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            RecitePlan.TopicsBean topicsBean=dataList.get(position);
            Holder itemHolder=(Holder)holder;
            itemHolder.content.setText(topicsBean.getTopicTitle());
            itemHolder.chapter.setText(topicsBean.getCourse() +" · "+topicsBean.getChapter());
            itemHolder.study.setText("查看");

            itemHolder.study.setTextColor(ContextCompat.getColor(ReciteReviewListActivity.this,R.color.theme_color));
            itemHolder.study.setBackground(ContextCompat.getDrawable(ReciteReviewListActivity.this,R.drawable.shape_round3_blue2fd));
            // setCompoundDrawables draws nothing without bounds, so bounds are set to the
            // drawable's minimum size before it is attached as the right-hand icon.
            Drawable drawable=getResources().getDrawable(R.drawable.arrow_right_blue_small);
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            itemHolder.study.setCompoundDrawables(null,null,drawable,null);

            itemHolder.study.setVisibility(View.VISIBLE);
            itemHolder.study.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets turn 6 on the one shared plan object before launching, whichever row is
                    // tapped. The topic id and adapter position identify the chosen row.
                    recitePlan.setTurn(6);
                    ReciteRoundActivity.startInstanceActivity(ReciteReviewListActivity.this,recitePlan,reciteId,topicsBean.getTopicId(),position);
                }
            });

            // planType 1 shows "调整期" in the theme color. planType 3 shows "复习" in orange, or, when
            // turn is 100 or more, hides that label and shows the self-review count instead. Any
            // other type hides the label.
            if(topicsBean.getPlanType()==1){
                itemHolder.planType.setVisibility(View.VISIBLE);
                itemHolder.planType.setTextColor(ContextCompat.getColor(ReciteReviewListActivity.this,R.color.theme_color));
                itemHolder.planType.setText("调整期");
            }else if(topicsBean.getPlanType()==3){
                if(topicsBean.getTurn()>=100){
                    itemHolder.extensionTurnTv.setVisibility(View.VISIBLE);
                    itemHolder.planType.setVisibility(View.GONE);
                    // Turn values from 100 up encode a self-review round: turn 102 shows "自主复习2".
                    itemHolder.extensionTurnTv.setText("自主复习"+(topicsBean.getTurn()-100));
                    itemHolder.extensionTurnTv.setTextColor(getResources().getColor(R.color.orange2e));
                }else {
                    itemHolder.extensionTurnTv.setVisibility(View.GONE);
                    itemHolder.planType.setVisibility(View.VISIBLE);
                    itemHolder.planType.setTextColor(ContextCompat.getColor(ReciteReviewListActivity.this,R.color.orange2e));
                    itemHolder.planType.setText("复习");
                }
            }else{
                itemHolder.planType.setVisibility(View.GONE);
            }

            // Sets extensionTurnTv on every bind, whatever the planType, so a reused row never
            // keeps an old label. For planType 1 with turn ≥ 100, both labels appear in the theme
            // color.
            if(topicsBean.getTurn()>=100){
                itemHolder.extensionTurnTv.setVisibility(View.VISIBLE);
                itemHolder.extensionTurnTv.setText("自主复习"+(topicsBean.getTurn()-100));
                itemHolder.extensionTurnTv.setTextColor(getResources().getColor(topicsBean.getPlanType()==3?R.color.orange2e:R.color.theme_color));
            }else {
                itemHolder.extensionTurnTv.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 for a null list.
            return dataList!=null?dataList.size():0;
        }


        @Override
        public long getItemId(int position) {
            // Uses the position as the item id.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type. Because RecyclerView pools holders by type, a
            // holder is only reused for the same position.
            return position;
        }
    }

    /**
     * Caches the five text views of an item row so onBindViewHolder does not have to look them up
     * on every bind.
     */
    class Holder extends RecyclerView.ViewHolder {

        TextView content,chapter,study,planType,extensionTurnTv;

        public Holder(@NonNull View itemView) {
            super(itemView);
            content=itemView.findViewById(R.id.content_tv);
            chapter=itemView.findViewById(R.id.chapter_tv);
            study=itemView.findViewById(R.id.study_tv);
            planType=itemView.findViewById(R.id.plan_type_tv);
            extensionTurnTv=itemView.findViewById(R.id.extension_turn_tv);
        }
    }

}
