/*
 * Shows a paged list of recitation topics fetched from the server, in one of two modes chosen by
 * the isCollect extra. The collect mode uses collectReciteList, a drawable background and
 * topic-name fields, and reloads from page 1 on every onResume. The other mode uses
 * backReciteList, a fixed colour and topic-title fields, and loads once in onCreate.
 * getReciteBackList posts a JSON body of user, course, category and paging values, and its
 * callback appends each page to reciteBackList and to a parallel reciteBackIdList. Scrolling near
 * the end advances pageNum and fetches again, and tapping a row opens ReciteRoundActivity with the
 * id list, the row position and the paging state.
 */
package com.sellatia.fakao.activity.recite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.ReciteBackBean;
import com.sellatia.fakao.entry.ReciteBackIdBean;
import com.sellatia.fakao.entry.ReciteTopicDetail;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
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

public class ReciteBackListActivity extends BaseActivity{

    TitleView titleView;
    View contentView;
    RecyclerView recyclerView;
    Adapter adapter;
    LinearLayoutManager manager;
    String reciteId = "";
    /**
     * Page size is sent as pageRow. pageNum starts at 1 and is set back to 1 before each fresh
     * load; a load at page 1 also clears both lists.
     */
    int pageRow = 20;
    int pageNum = 1;
    /**
     * Set when a request starts and cleared when the callback for the current call runs. The
     * scroll listener will not ask for another page while it is set.
     */
    boolean isLoading = false;
    /**
     * Copied from each non-empty response and passed on to ReciteRoundActivity. The scroll
     * listener reads reciteBackBean.getTotalPage() instead of this field.
     */
    int totalPage = 1;
    int categoryId = 0;
    int selCategoryPosition = 0;
    /**
     * Holds the most recent parsed response and is reassigned on every reply whose code is 0, even
     * when the list in that reply is empty.
     */
    ReciteBackBean reciteBackBean;
    ArrayList<Integer> categoryIdList;
    boolean isCollect = false;
    /**
     * Kept in step with reciteBackIdList: each topic appended here gets one ReciteBackIdBean at
     * the same index there, and both are cleared together when pageNum is 1.
     */
    List<ReciteTopicDetail> reciteBackList = new ArrayList<>();
    ArrayList<ReciteBackIdBean> reciteBackIdList = new ArrayList<>();
    /**
     * Holds the request in flight. A new load cancels it first, and each callback compares its
     * call against it so that a stale reply does not clear isLoading for a newer request.
     */
    private Call<BaseResponse> getReciteBackList;

    /**
     * Puts the same extras as the overload below except isCollect, so onCreate reads isCollect as
     * false and the screen opens in the non-collect mode.
     */
    public static void startInstanceActivity(Context context, String topTitle, String reciteId, int categoryId, ArrayList<Integer> categoryIdList, int selCategoryPosition){
        LogSaveManager.getInstance().record(4, "/ReciteBackListActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, ReciteBackListActivity.class);
        intent.putExtra("reciteId", reciteId);
        intent.putExtra("topTitle", topTitle);
        intent.putExtra("categoryId", categoryId);
        intent.putIntegerArrayListExtra("categoryIdList", categoryIdList);
        intent.putExtra("selCategoryPosition", selCategoryPosition);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteBackListActivity", "method:startInstanceActivity");
    }

    /**
     * Passing isCollect as true selects the collect mode, which loads in onResume rather than in
     * onCreate.
     */
    public static void startInstanceActivity(Context context, String topTitle, String reciteId, int categoryId, ArrayList<Integer> categoryIdList, int selCategoryPosition, boolean isCollect){
        LogSaveManager.getInstance().record(4, "/ReciteBackListActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, ReciteBackListActivity.class);
        intent.putExtra("reciteId", reciteId);
        intent.putExtra("topTitle", topTitle);
        intent.putExtra("categoryId", categoryId);
        intent.putIntegerArrayListExtra("categoryIdList", categoryIdList);
        intent.putExtra("selCategoryPosition", selCategoryPosition);
        intent.putExtra("isCollect", isCollect);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteBackListActivity", "method:startInstanceActivity");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        LogSaveManager.getInstance().record(4, "/ReciteBackListActivity", "method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteBackListActivity", "method:onActivityResult");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/ReciteBackListActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // Extras are read before the layout is set. A missing categoryId or selCategoryPosition
        // defaults to 0, and categoryIdList is null when absent.
        reciteId = getIntent().getStringExtra("reciteId");
        categoryId = getIntent().getIntExtra("categoryId", 0);
        selCategoryPosition = getIntent().getIntExtra("selCategoryPosition", 0);
        categoryIdList = getIntent().getIntegerArrayListExtra("categoryIdList");
        isCollect = getIntent().getBooleanExtra("isCollect", false);
        setContentView(R.layout.activity_recite_back);
        titleView = (TitleView) findViewById(R.id.title_view);
        contentView = findViewById(R.id.content_layout);

        // On API 23 and above the status bar is made transparent, and the title bar is padded down
        // by the status bar height so its contents are not drawn under it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            setStatusBarFullTransparent(true);
            titleView.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);
        }
        titleView.setTitle(getIntent().getStringExtra("topTitle"));
        titleView.title.setTextColor(getResources().getColor(R.color.white));
        titleView.setBackListener(R.drawable.ic_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if(isCollect){
            contentView.setBackground(ContextCompat.getDrawable(ReciteBackListActivity.this, R.drawable.shape_recite_bg));
        }else {
            contentView.setBackgroundColor(Color.parseColor("#76C5FF"));
        }

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on each scroll state change once the last visible row is within the final
                // two items; with 20 rows, positions 18 and 19 qualify.
                if (manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 2) {
                    // reciteBackBean is only set by a successful response, so nothing more is
                    // loaded before the first load completes, while a request is in flight, or
                    // once the last page has been reached.
                    if(reciteBackBean != null && !isLoading && reciteBackBean.getTotalPage() > pageNum) {
                        // near the end of the list: load the next page
                        pageNum++;
                        getReciteBackList();
                    }

                }
            }
        });

        // The adapter shares the reciteBackList instance, so rows change by appending to or
        // clearing that list and then calling notifyDataSetChanged.
        adapter = new Adapter(reciteBackList);
        recyclerView.setAdapter(adapter);
        // The non-collect mode loads here. The collect mode waits for onResume, which follows
        // onCreate, so the first page is requested once on opening in either mode.
        if(!isCollect){
            pageNum = 1;
            getReciteBackList();
        }

        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteBackListActivity", "method:onCreate");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4, "/ReciteBackListActivity", "method:onResume");
        MonitorTime.start();
        super.onResume();
        // The collect list is rebuilt from page 1 on every resume, including after returning from
        // the detail screen opened by a row tap.
        if(isCollect){
            pageNum = 1;
            getReciteBackList();
        }
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteBackListActivity", "method:onResume");
    }

    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        List<ReciteTopicDetail> dataList;

        public Adapter(List<ReciteTopicDetail> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(ReciteBackListActivity.this).inflate(R.layout.item_recite_plan_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ReciteTopicDetail reciteTopicDetail = dataList.get(position);
            Holder resultHolder = (Holder) holder;
            // The two modes fill different ReciteTopicDetail fields, so the text source must match
            // isCollect.
            if(isCollect){
                resultHolder.content.setText(reciteTopicDetail.getTopicName());
                resultHolder.chapter.setText(reciteTopicDetail.getCourseName() + " · " + reciteTopicDetail.getCategoryName());
            }else {
                resultHolder.content.setText(reciteTopicDetail.getTopicTitle());
                resultHolder.chapter.setText(reciteTopicDetail.getCourse() + " · " + reciteTopicDetail.getChapter());
            }

            // A row whose text already spans more than two lines is cut down to two lines with an
            // ellipsis by collsString.
            if(resultHolder.content.getLineCount() > 2){
                collsString(resultHolder.content);
            }
            resultHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The detail screen receives the whole id list together with this row's
                    // position, which indexes reciteBackIdList, along with the current pageNum and
                    // totalPage.
                    ReciteRoundActivity.startInstanceActivity(ReciteBackListActivity.this,
                            titleView.title.getText().toString(),
                            reciteId,
                            categoryIdList,
                            reciteBackIdList,
                            selCategoryPosition,
                            position,
                            pageNum,
                            totalPage,
                            isCollect
                            );
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return dataList != null ? dataList.size() : 0;
        }
    }

    class Holder extends RecyclerView.ViewHolder{
        TextView content;
        TextView chapter;
        TextView study;
        TextView planType;
        View contentLayout;

        public Holder(@NonNull View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.content_tv);
            chapter = (TextView) itemView.findViewById(R.id.chapter_tv);
            study = (TextView) itemView.findViewById(R.id.study_tv);
            planType = (TextView) itemView.findViewById(R.id.plan_type_tv);
            contentLayout = itemView.findViewById(R.id.content_layout);
        }
    }

    /**
     * Takes the offset where the second line ends (getLineEnd(1), with lines counted from 0),
     * drops the two characters before it and appends three dots. For example, a second line ending
     * at offset 40 keeps characters 0 to 37 plus the dots. The TextView must already have a
     * layout.
     */
    private void collsString(TextView textView) {
        LogSaveManager.getInstance().record(4, "/ReciteBackListActivity", "method:collsString");
        MonitorTime.start();
        int endLine = textView.getLayout().getLineEnd(1);
        textView.setText(textView.getText().subSequence(0, endLine - 2) + "...");
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteBackListActivity", "method:collsString");
    }

    public void getReciteBackList() {
        LogSaveManager.getInstance().record(4, "/ReciteBackListActivity", "method:getReciteBackList");
        MonitorTime.start();
        // Cancelling the previous call first lets a newer request replace an older one. The old
        // callback then reaches onFailure as a canceled call and shows no error.
        if(getReciteBackList != null){
            getReciteBackList.cancel();
        }

        // Without a logged-in user nothing is fetched and isLoading is left unchanged.
        if(!MyApplication.getMyApplication().checkIsLogin()){
            MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteBackListActivity", "method:getReciteBackList");
            return;
        }

        // A first-page load starts from empty lists, so reloads in onResume do not duplicate rows.
        if(pageNum == 1){
            reciteBackList.clear();
            reciteBackIdList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        isLoading = true;
        // addLoading here is balanced by removeLoading at the start of both callbacks.
        addLoading();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("recitationCourseId", reciteId);
        jsonObject.put("categoryId", categoryId);
        jsonObject.put("pageRow", pageRow);
        jsonObject.put("pageNum", pageNum);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        // The same body goes to one of two endpoints, depending on isCollect.
        if(isCollect){
            getReciteBackList = RestClient.getNewStudyApi().collectReciteList(requestBody);
        }else {
            getReciteBackList = RestClient.getNewStudyApi().backReciteList(requestBody);
        }
        getReciteBackList.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                // Only the current call clears isLoading; a reply to an older, replaced call
                // leaves the flag set for the newer request.
                if (call == getReciteBackList) {
                    isLoading = false;
                }
                if(response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if(baseResponse != null){
                        if(baseResponse.getCode() == 0){
                            String jsonStr = baseResponse.getData();
                            // The data field is a JSON string parsed into ReciteBackBean with
                            // Gson. This assignment also feeds the scroll listener's total-page
                            // check.
                            reciteBackBean = new Gson().fromJson(jsonStr, ReciteBackBean.class);

                            if(reciteBackBean != null &&  reciteBackBean.getList() != null) {
                                // An empty page changes nothing: totalPage and the adapter are
                                // left as they were.
                                if (reciteBackBean.getList().size() > 0) {
                                    reciteBackList.addAll(reciteBackBean.getList());
                                    for (ReciteTopicDetail reciteTopicDetail : reciteBackBean.getList()){
                                        // Each id entry records the page it came from. With a page
                                        // size of 20, the third topic of page 2 becomes (its
                                        // topicId, 2, categoryId) at index 22.
                                        ReciteBackIdBean reciteBackIdBean = new ReciteBackIdBean(reciteTopicDetail.getTopicId(), pageNum, categoryId);
                                        reciteBackIdList.add(reciteBackIdBean);
                                    }
                                    totalPage = reciteBackBean.getTotalPage();
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }else {
                                // When the bean or its list is null on the first page, a toast is
                                // shown and the screen closes through onBackPressed. On later
                                // pages the null is ignored.
                                if(pageNum == 1) {
                                    MyApplication.getMyApplication().toast("没有可学习的题目", 0);
                                    onBackPressed();
                                }
                            }

                        }else {
                            // A non-zero code goes to ResponseDeal.dealResponse; an unsuccessful
                            // HTTP status goes to dealHttpResponse below.
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                }else {
                    ResponseDeal.dealHttpResponse("getReciteCourseInfo", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                if (call == getReciteBackList) {
                    isLoading = false;
                }
                // A canceled call is the expected result of a newer request replacing it, so it
                // stays silent. Other failures print the stack trace and show the network-failure
                // toast.
                if (call.isCanceled()) {

                } else {
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteBackListActivity", "method:getReciteBackList");
    }

}
