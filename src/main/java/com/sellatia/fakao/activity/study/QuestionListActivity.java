/*
 * Shows a paged list of the current user's questions, seeded from a JSON string passed in the
 * launching intent and extended by network requests. onCreate reads the first page and the page
 * count from that extra. It wires pull-to-refresh to reload page 1 and wires scrolling near the
 * end to fetch the next page. getQuestion posts the page request and passes the rows to onRefresh,
 * which replaces the list, or onLoadMore, which appends to it. Tapping a row fetches that
 * question's detail from one of two endpoints, chosen by its question type, and opens the detail
 * screen. curPage, totalPage and isRefreshing are shared by the listeners and callbacks, so no
 * second list request starts while one is pending and paging stops at the last page.
 */
package com.sellatia.fakao.activity.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.adapter.QuestionListAdapter;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.MyRefreshHeader;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuestionListActivity extends BaseActivity {
    private static final String TAG = "QuestionListActivity";

    private Context context;
    /**
     * Page count reported by the server, first read from the intent extra and then overwritten by
     * every successful page response; hasMore compares curPage against it.
     */
    private int totalPage = 0;
    /**
     * Last page loaded successfully. It only advances in a successful response, so after a failed
     * request the next scroll asks for the same page again.
     */
    private int curPage = 1;
    private ListView emptyRecyclerView;
    EmptyView emptyView;
    TitleView titleView;
    TwinklingRefreshLayout refresh;
    private QuestionListAdapter adapter;
    private JSONObject data;
    /**
     * True from the moment getQuestion starts until its request answers or fails without being
     * cancelled; both the refresh listener and the scroll listener check it before starting a
     * request.
     */
    private boolean isRefreshing = false;

    /**
     * Most recent page request, kept only so onDestroy can cancel it.
     */
    private Call<BaseResponse> listByUser;
    /**
     * Holds whichever detail request ran last, objective or subjective. Starting either kind
     * therefore cancels a pending request of the other kind as well.
     */
    private Call<BaseResponse> getQuestionDetail;

    /**
     * Returns true while pages remain after curPage, e.g. curPage 2 and totalPage 3 gives true,
     * while curPage 3 and totalPage 3 gives false, so the scroll listener stops fetching.
     */
    private boolean hasMore() {
        LogSaveManager.getInstance().record(4, "/QuestionListActivity", "method:hasMore");
        MonitorTime.start();
        return curPage < totalPage;
    }

    /**
     * The data string must be JSON object text with an integer "totalPage" and an array "list",
     * because onCreate reads both directly without checks.
     */
    public static void startInstanceActivity(Context activityContext, String data) {
        LogSaveManager.getInstance().record(4, "/QuestionListActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(activityContext, QuestionListActivity.class);
        intent.putExtra("data", data);
        activityContext.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/study/QuestionListActivity","method:startInstanceActivity");
    }

    /**
     * Pages are 1-based and hold 20 rows each. A response for page 1 replaces the adapter's rows;
     * any other page is appended. A request for page N only takes effect if it succeeds with code
     * 0.
     */
    public void getQuestion(final int page) {
        LogSaveManager.getInstance().record(4, "/QuestionListActivity", "method:getQuestion");
        MonitorTime.start();
        // Set before the call is queued, so scroll events that arrive while the request is pending
        // cannot start a duplicate request.
        isRefreshing = true;

        JSONObject obj = new JSONObject();
        obj.put("ruserId", UserRouterService.getUserId());
        obj.put("pageRow", 20);
        obj.put("pageNum", page);
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_MARKDOWN, obj.toJSONString());
        listByUser = RestClient.getFaqApi().getQuestionList(body);
        listByUser.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(final Call<BaseResponse> call, final Response<BaseResponse> response) {
                // Stops the pull-to-refresh spinner on every response, including HTTP errors and
                // non-zero result codes, so it does not keep spinning.
                if (refresh != null){
                    refresh.finishRefreshing();
                }
                isRefreshing = false;
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    final BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            MyLog.d(TAG, "response = " + result.getData());
                            JSONObject jsonObject = JSON.parseObject(result.getData());
                            // The server's page count replaces the value read from the intent, so
                            // paging follows the latest total.
                            totalPage = jsonObject.getInteger("totalPage");
                            // curPage moves only here, after a successful parse, e.g. a successful
                            // page 2 request sets curPage to 2, and the next scroll trigger asks
                            // for page 3.
                            curPage = page;
                            JSONArray datas = jsonObject.getJSONArray("list");
                            // A page-1 result comes from a pull-to-refresh and resets the list;
                            // later pages come from scrolling and extend it.
                            if (page == 1){
                                onRefresh(datas);
                            } else {
                                onLoadMore(datas);
                            }
                        }
                        else {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "listByUser result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("listByUser", response.code());
                }
            }

            @Override
            public void onFailure(final Call<BaseResponse> call, final Throwable t) {
                MyLog.e(TAG, "onFailure");
                // A cancelled call, as cancelled by onDestroy, returns here, before the spinner
                // and the flag are touched and before the failure toast.
                if (call.isCanceled()) {
                    return;
                }
                if (refresh != null){
                    refresh.finishRefreshing();
                }
                isRefreshing = false;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/study/QuestionListActivity","method:getQuestion");
    }

    /**
     * The detail data may arrive as a single JSON object or as an array. In both cases it is
     * turned into Topic objects, and only the first one is passed to the detail screen.
     */
    public void getQuestionDetail(Integer questId) {
        LogSaveManager.getInstance().record(4, "/QuestionListActivity", "method:getQuestionDetail");
        MonitorTime.start();
        // Every outcome, including a cancelled call, reaches removeLoading in one of the two
        // callbacks, which pairs with this addLoading.
        addLoading();
        // Cancels the previous detail request, so rapid taps open only the latest question. The
        // cancelled call ends in onFailure, where isCanceled skips the toast.
        if (getQuestionDetail != null) {
            getQuestionDetail.cancel();
        }

        JSONObject obj = new JSONObject();
        obj.put("questionId", questId);
        obj.put("ruserId", UserRouterService.getUserId());
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_MARKDOWN, obj.toJSONString());
        getQuestionDetail = RestClient.getFaqApi().getQuestionDetail(body);
        getQuestionDetail.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(final Call<BaseResponse> call, final Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                removeLoading();
                if (response.isSuccessful()) {
                    final BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                            // Code 0 with no data counts as "not found": a toast is shown and no
                            // screen opens.
                            if (TextUtils.isEmpty(result.getData())) {
                                MyApplication.getMyApplication().toast("没有查询到对应的题目", Toast.LENGTH_SHORT);
                                return;
                            }
                            List<Topic> data = new ArrayList<>();
                            // The shape is detected from the first character: "{" gives one Topic
                            // and "[" gives one Topic per element. Any other start leaves the list
                            // empty and falls through to the same "not found" toast.
                            if (result.getData().startsWith("{")) {
                                data.add(JSON.parseObject(result.getData(), Topic.class));
                            } else if (result.getData().startsWith("[")) {
                                JSONArray jsonArray = JSON.parseArray(result.getData());
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    data.add(JSON.toJavaObject(jsonArray.getJSONObject(i), Topic.class));
                                }
                            }
                            if (data.size() > 0) {
                                TopicQuestionDetailActivity.startInstanceActivity(QuestionListActivity.this, data.get(0));
                            } else {
                                MyApplication.getMyApplication().toast("没有查询到对应的题目", Toast.LENGTH_SHORT);
                            }
                        }
                        else {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "searchTopic result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("searchTopic", response.code());
                }
            }

            @Override
            public void onFailure(final Call<BaseResponse> call, final Throwable t) {
                removeLoading();
                MyLog.e(TAG, "onFailure");
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/study/QuestionListActivity","method:getQuestionDetail");
    }

    /**
     * Same request flow as getQuestionDetail, but it calls the subjective endpoint and parses the
     * data as one Subjective object, with no array handling.
     */
    public void getSubjectiveQuestionDetail(Integer questId) {
        LogSaveManager.getInstance().record(4, "/QuestionListActivity", "method:getSubjectiveQuestionDetail");
        MonitorTime.start();
        // Shares the loading indicator and the getQuestionDetail call slot with the objective
        // detail request, so the two kinds of request cancel each other.
        addLoading();
        if (getQuestionDetail != null) {
            getQuestionDetail.cancel();
        }

        JSONObject obj = new JSONObject();
        obj.put("questionId", questId);
        obj.put("ruserId", UserRouterService.getUserId());
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(MEDIA_TYPE_MARKDOWN, obj.toJSONString());
        getQuestionDetail = RestClient.getFaqApi().getSubjectiveQuestionDetail(body);
        getQuestionDetail.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(final Call<BaseResponse> call, final Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                removeLoading();
                if (response.isSuccessful()) {
                    final BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                            if (TextUtils.isEmpty(result.getData())) {
                                MyApplication.getMyApplication().toast("没有查询到对应的题目", Toast.LENGTH_SHORT);
                                return;
                            }
                            // The non-empty data is assumed to be a single JSON object; it is
                            // parsed straight into Subjective and opened.
                            Subjective subjective = JSON.parseObject(result.getData(), Subjective.class);
                            TopicQuestionDetailActivity.startInstanceActivity(QuestionListActivity.this, subjective);
                        }
                        else {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "searchTopic result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("searchTopic", response.code());
                }
            }

            @Override
            public void onFailure(final Call<BaseResponse> call, final Throwable t) {
                removeLoading();
                MyLog.e(TAG, "onFailure");
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/study/QuestionListActivity","method:getSubjectiveQuestionDetail");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/QuestionListActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_list);
        context = this;
        // The extra is read and dereferenced without checks, so the activity must be started
        // through startInstanceActivity with a well-formed string.
        data = JSON.parseObject(getIntent().getStringExtra("data"));
        totalPage = data.getInteger("totalPage");
        // Counts the intent's rows as page 1, so the first scroll fetch asks for page 2.
        curPage = 1;
        emptyRecyclerView = (ListView) findViewById(R.id.recycler_view);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        titleView = (TitleView) findViewById(R.id.title_view);
        refresh = (TwinklingRefreshLayout) findViewById(R.id.refresh);

        titleView.setTitle("答疑");
        titleView.setBackListener(R.drawable.dn_back, new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onBackPressed();
            }
        });
        titleView.title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
        refresh.setHeaderView(new MyRefreshHeader(this));
        // The adapter starts with the intent's first page, so the list shows rows before any
        // network request.
        JSONArray datas = data.getJSONArray("list");
        adapter = new QuestionListAdapter(datas,context);



        // Each row supplies its own questId. A questionType of 3 routes to the subjective detail
        // request; every other value, including a missing one read as 0 by getIntValue, routes to
        // the objective one.
        emptyRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyLog.e(TAG,"onItemClick:"+position);
                MyLog.e(TAG,"onItemClick:"+adapter.getItem(position).getInteger("questId"));
                if (adapter.getItem(position).getIntValue("questionType") == 3){ //主观题
                    getSubjectiveQuestionDetail(adapter.getItem(position).getInteger("questId"));
                }else {
                    getQuestionDetail(adapter.getItem(position).getInteger("questId"));
                }
            }
        });


        emptyRecyclerView.setAdapter(adapter);
        // The empty view shows only while the adapter has no rows, e.g. when the intent's list was
        // empty or a refresh returned none.
        emptyRecyclerView.setEmptyView(emptyView);
        emptyView.setEmpty();
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // If a request is already pending, the pull is ignored. That request's callback
                // still calls finishRefreshing, so the spinner closes.
                if (!isRefreshing) {
                    getQuestion(1);
                }
            }
        });

        emptyRecyclerView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires when scrolling changes state and the last visible row is within three of
                // the end. For example, with 20 rows, a last visible position of 17 or more, no
                // pending request and curPage 1 of totalPage 3, page 2 is requested.
                if (view.getLastVisiblePosition() >= adapter.getCount()-3
                        && !isRefreshing
                        && hasMore()) {
                    getQuestion(curPage + 1);
                }
            }

            @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        setStatusBar(getResources().getColor(R.color.dn_white_d1a));
        MonitorTime.end("com/sellatia/fakao/activity/study/QuestionListActivity","method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/QuestionListActivity", "method:onDestroy");
        MonitorTime.start();
        // Cancelling both calls stops their callbacks from updating views after destruction.
        // Cancelled calls end in onFailure, where isCanceled skips the toast.
        super.onDestroy();
        if (listByUser != null) {
            listByUser.cancel();
        }
        if (getQuestionDetail != null) {
            getQuestionDetail.cancel();
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/QuestionListActivity","method:onDestroy");
    }

    /**
     * Appends one page of rows to the adapter. The null check covers a response that arrives
     * before onCreate has built the adapter.
     */
    public void onLoadMore(JSONArray loadMoreList) {
        LogSaveManager.getInstance().record(4, "/QuestionListActivity", "method:onLoadMore");
        MonitorTime.start();
        if (adapter != null) {
            adapter.addQuestionData(loadMoreList);
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/QuestionListActivity","method:onLoadMore");
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        LogSaveManager.getInstance().record(4, "/QuestionListActivity", "method:onOptionsItemSelected");
        MonitorTime.start();
        // The home button goes back and returns false. Every other item is left to the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return false;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Replaces all rows with the freshly loaded page 1. Rows appended earlier by scrolling are
     * dropped, and curPage has already been reset to 1 by getQuestion.
     */
    public void onRefresh(JSONArray loadMoreList) {
        LogSaveManager.getInstance().record(4, "/QuestionListActivity", "method:onRefresh");
        MonitorTime.start();
        if (adapter != null) {
            adapter.setQuestionData(loadMoreList);
        }

        MonitorTime.end("com/sellatia/fakao/activity/study/QuestionListActivity","method:onRefresh");
    }
}
