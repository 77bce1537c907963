/*
 * Loads the question categories of one package from the shop API and shows them as a
 * pull-to-refresh list, then opens the subjective question list for a tapped category. onCreate
 * reads the title, package id, goods id and bought flag from the launching intent, wires the
 * refresh header and the empty view's retry to getTopicTree, and starts the first load.
 * getTopicTree refills topicTreeList in place, and the inner Adapter reads that same list, so a
 * notify after each change is enough to redraw. It also shows or hides the expiry hint from the
 * returned countdown. A row tap calls getSubjectiveList, which fetches the first page for that
 * category and hands it to SubjectiveListActivity.
 */
package com.sellatia.fakao.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.subjective.SubjectiveListActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveResultActivity1;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.TopicTree;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RequestTool;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.MyRefreshHeader;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sellatia.routercore.routermap.AppRouterMap;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers the activity under a router path, so it can be opened through the router as well as
 * through startInstanceActivity.
 */
@Route(path = AppRouterMap.TOPIC_TREE_ACT_MAP)
public class TopicTreeActivity extends BaseActivity {

    public static final String TAG = "TopicTreeActivity";

    TwinklingRefreshLayout refresh;

    EmptyView emptyView;
    RecyclerView recycler;

    Adapter adapter;

    /**
     * Shared with the adapter. It is only cleared and refilled, never reassigned, so the adapter's
     * reference stays valid.
     */
    List<Category> topicTreeList = new ArrayList<>();

    String title = "";
    /**
     * The "0" default is overwritten in onCreate by the intent extra, which is null when the
     * launcher did not supply it. This value is sent as the package id in both requests.
     */
    String packageId = "0";

    /**
     * Used only by the renew click to open the goods detail. It is 0 when the three-argument
     * starter is used.
     */
    int goodsId = 0;
    /**
     * When true, a short countdown makes the hint clickable and shows the renew label.
     */
    boolean hasBuy;

    TitleView titleView;

    /**
     * Expiry hint views. They stay hidden until a successful load returns a countdown of 7 or
     * less.
     */
    TextView tipsTv;
    View endTimeLayout;
    View renewTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/TopicTreeActivity", "method:onCreate");
        // MonitorTime.start here is closed by MonitorTime.end at the bottom of onCreate. Each
        // method below uses the same bracket.
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_tree);

        // These are the extras written by startInstanceActivity. A missing int or boolean extra
        // falls back to 0 or false.
        title = getIntent().getStringExtra("title");
        packageId = getIntent().getStringExtra("packageId");
        goodsId = getIntent().getIntExtra("goodsId", 0);
        hasBuy = getIntent().getBooleanExtra("hasBuy", false);

        // A null or empty title falls back to a fixed label, so the title bar is never blank.
        if (TextUtils.isEmpty(title)) {
            title = "题库";
        }

        titleView = findViewById(R.id.title_view);
        titleView.setTitle(title);

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tipsTv = findViewById(R.id.dead_line_tips_tv);
        endTimeLayout = findViewById(R.id.end_time_layout);
        renewTv = findViewById(R.id.renew_tv);

        // Both hint views start hidden, so no countdown shows before the first response.
        endTimeLayout.setVisibility(View.GONE);
        renewTv.setVisibility(View.GONE);

        refresh = findViewById(R.id.refresh);
        emptyView = findViewById(R.id.empty_view);
        recycler = findViewById(R.id.recycler_view);

        refresh.setHeaderView(new MyRefreshHeader(this));
        // Pull-to-refresh reloads the same package. Both request callbacks call finishRefreshing
        // to stop the header.
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                getTopicTree(packageId);
            }
        });

        recycler.setLayoutManager(new LinearLayoutManager(this));

        adapter = new Adapter(topicTreeList);
        recycler.setAdapter(adapter);

        getTopicTree(packageId);

        // The recycler starts hidden behind the empty view. Only a response with at least one
        // category swaps the two.
        emptyView.setVisibility(View.VISIBLE);
        recycler.setVisibility(View.GONE);

        // The empty view's retry button repeats the same load.
        emptyView.setListener(new EmptyView.OnRefreshClickListener() {
            @Override
            public void onClick() {
                getTopicTree(packageId);
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/shop/TopicTreeActivity", "method:onCreate");
    }

    /**
     * Handle to the most recent category request, replaced on every load.
     */
    Call<BaseResponse> topic;

    private void getTopicTree(String packageId) {
        LogSaveManager.getInstance().record(Log.INFO, "/TopicTreeActivity", "method:getTopicTree");
        MonitorTime.start();
        // The empty view shows its loading state and addLoading shows an overlay. Both callbacks
        // remove the overlay.
        emptyView.setLoading();

        addLoading();

        // The list is cleared before the request returns and the adapter is notified at once, so
        // it never reports a stale size; a failed request leaves the list empty.
        topicTreeList.clear();
        adapter.notifyDataSetChanged();

        JSONObject bodyObject = new JSONObject();
        // The body carries the user id and package id, and RequestTool turns it into a request
        // body.
        bodyObject.put("ruserId", UserRouterService.getUserId());
        bodyObject.put("packageId", packageId);

        topic = RestClient.getShopApi().getTopicCategory(RequestTool.buildBody(bodyObject));

        topic.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                MyLog.d(TAG, "Status Code = " + response.code());
                removeLoading();
                // Every HTTP response first drops the overlay and puts the empty view into its
                // empty state, whatever its status or code. The recycler replaces the empty view
                // further down only if categories arrive.
                emptyView.setEmpty();
                if (refresh != null) {
                    refresh.finishRefreshing();
                }

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (null != result) {
                        if (result.getCode() == 0) {
                            // Code 0 with empty data leaves the list empty and the empty view in
                            // its empty state.
                            if (!TextUtils.isEmpty(result.getData())) {
                                MyLog.e("Lingo", result.getData());
                                TopicTree topicTree = new Gson().fromJson(result.getData(), TopicTree.class);

                                // Hidden first on each successful load, so a hint from an earlier
                                // load disappears when the countdown is null or above 7.
                                endTimeLayout.setVisibility(View.GONE);

                                // The countdown is a boxed Integer. The null check keeps the
                                // unboxing below from throwing.
                                if (topicTree.getCountDownDay() != null) {
                                    int day = topicTree.getCountDownDay();

                                    // show the expiry hint once the package has a week or less left
                                    if (day <= 7) {
                                        endTimeLayout.setVisibility(View.VISIBLE);
                                        // Example: day 3 with hasBuy true shows the hint and the
                                        // renew label, and a tap opens the goods detail for
                                        // goodsId. With hasBuy false the listener is cleared, so
                                        // one set by an earlier load does not linger.
                                        if (hasBuy) {
                                            renewTv.setVisibility(View.VISIBLE);
                                            endTimeLayout.setOnClickListener(view -> {
                                                AppRouterService.goodsGetItemDetail(TopicTreeActivity.this, "", goodsId, null, null);
                                            });
                                        } else {
                                            renewTv.setVisibility(View.GONE);
                                            endTimeLayout.setOnClickListener(null);
                                        }
                                        // Day 0 or a negative day shows the fixed "today" text.
                                        // Day 3 fills 3 into the days-left text.
                                        if (day <= 0) {
                                            tipsTv.setText("- 您的题库包将在今天到期 -");
                                        } else {
                                            tipsTv.setText(String.format("- 您的题库包将在%s天后到期 -", day));
                                        }
                                    }
                                }

                                // The categories are appended to the list that was cleared at the
                                // start of this load, and then the adapter is notified.
                                topicTreeList.addAll(topicTree.getContentArray());
                                if (topicTreeList.size() > 0) {
                                    emptyView.setVisibility(View.GONE);
                                    recycler.setVisibility(View.VISIBLE);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            // A non-zero business code goes to ResponseDeal, and the list stays
                            // empty.
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "getTopicPackage result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getTopicPackage", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "getTopicPackage onFailure");
                t.printStackTrace();
                // A network failure switches the empty view to its network-problem state instead
                // of the empty state.
                emptyView.setNetProblem();
                //网络请求异常关闭loading并提示加载失败，不需要判断code
                removeLoading();
                if (refresh != null) {
                    refresh.finishRefreshing();
                }
                // Retrofit also delivers a cancelled call to onFailure. Returning here, after the
                // cleanup above, skips the failure toast.
                if (call.isCanceled()) {
                    return;
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/shop/TopicTreeActivity", "method:getTopicTree");
    }

    /**
     * Handle to the latest subjective-list request, kept so that a new tap can cancel it.
     */
    Call<BaseResponse> getSubjectiveList;

    private void getSubjectiveList(Category category) {
        LogSaveManager.getInstance().record(Log.INFO, "/TopicTreeActivity", "method:getSubjectiveList");
        MonitorTime.start();
        // When not logged in, the login dialog is shown and the monitor is ended before returning,
        // so start and end stay paired.
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            DialogUtil.showNoLoginDialog(this);
            MonitorTime.end("com/sellatia/fakao/activity/shop/TopicTreeActivity", "method:getSubjectiveList");
            return;
        }
        addLoading();

        // Cancelling the earlier call means only the latest tap can open the list. The cancelled
        // call's onFailure exits without a toast.
        if (getSubjectiveList != null) {
            getSubjectiveList.cancel();
        }

        JSONObject bodyObject = new JSONObject();
        bodyObject.put("ruserId", UserRouterService.getUserId());
        bodyObject.put("packageId", packageId);
        // Asks for page 1, with 20 rows, of the tapped category's id within this package.
        bodyObject.put("subject", category.getId());
        bodyObject.put("pageRow", 20);
        bodyObject.put("pageNum", 1);

        // Kept as a string because the same JSON is passed on to SubjectiveListActivity, together
        // with the page size 20 and the packageId.
        String jsonStr = bodyObject.toJSONString();

        // Sent as raw JSON with an explicit UTF-8 media type, instead of going through
        // RequestTool.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);

        getSubjectiveList = RestClient.getShopApi().getSubjectListByPackageId(requestBody);
        getSubjectiveList.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

                MyLog.d(TAG, "Status Code = " + response.code());
                removeLoading();

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (null != result) {
                        if (result.getCode() == 0) {
                            if (!TextUtils.isEmpty(result.getData())) {
                                // The data is expected to be a JSON object holding a "list" array.
                                // If the array is missing or empty, the zero-questions toast is
                                // shown instead.
                                JSONObject resultObject = JSON.parseObject(result.getData());
                                JSONArray list = resultObject.getJSONArray("list");
                                if (list != null && list.size() > 0) {
                                    // This static counter is reset to 1 before each launch of the
                                    // list screen.
                                    SubjectiveResultActivity1.countEnter = 1;

                                    SubjectiveListActivity.startInstanceActivity(TopicTreeActivity.this,
                                            list.toString(),
                                            JSON.toJSONString(category),
                                            20,
                                            SubjectiveListActivity.typePractice,
                                            packageId,
                                            jsonStr
                                    );
                                } else {
                                    MyApplication.getMyApplication().toast("当前章节下题目数量为0", Toast.LENGTH_SHORT);
                                }
                            } else {
                                // Code 0 with empty data gets the same zero-questions toast as an
                                // empty list.
                                MyApplication.getMyApplication().toast("当前章节下题目数量为0", Toast.LENGTH_SHORT);
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "getSubjectiveList result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveList", response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "getSubjectiveList onFailure");
                t.printStackTrace();
                //网络请求异常关闭loading并提示加载失败，不需要判断code
                removeLoading();
                // A call cancelled by a newer tap ends here silently, after the overlay has been
                // removed.
                if (call.isCanceled()) {
                    return;
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/shop/TopicTreeActivity", "method:getSubjectiveList");
    }

    /**
     * Writes the four extras that onCreate reads, under the same keys.
     */
    public static void startInstanceActivity(Context context, String title, String packageId, int goodsId, boolean hasBuy) {
        LogSaveManager.getInstance().record(Log.INFO, "/TopicTreeActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, TopicTreeActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("packageId", packageId);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("hasBuy", hasBuy);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/shop/TopicTreeActivity", "method:startInstanceActivity");
    }

    /**
     * Without a goods id the renew link stays hidden.
     */
    public static void startInstanceActivity(Context context, String title, String packageId) {
        // Delegates with goodsId 0 and hasBuy false.
        startInstanceActivity(context, title, packageId, 0, false);
    }


    /**
     * Caches the name and count views of one category row.
     */
    class Holder extends RecyclerView.ViewHolder {

        TextView category_name;
        TextView category_count;

        public Holder(View itemView) {
            super(itemView);
            category_name = itemView.findViewById(R.id.category_name);
            category_count = itemView.findViewById(R.id.category_count);
        }

    }

    /**
     * Reads the list passed to its constructor, which is the activity's topicTreeList, so clear
     * and addAll show after a notify.
     */
    class Adapter extends RecyclerView.Adapter<Holder> {

        List<Category> dataList;

        public Adapter(List<Category> list) {
            this.dataList = list;
        }

        public void setDataList(List<Category> dataList) {
            this.dataList = dataList;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new Holder(LayoutInflater.from(TopicTreeActivity.this).inflate(R.layout.item_topic_tree, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int i) {

            holder.category_name.setText(dataList.get(i).getContent());
            // The count is formatted with a suffix. For example, 12 topics render as "12题".
            holder.category_count.setText(String.format("%s题", dataList.get(i).getSubjectiveTopicNum()));
            // The listener is set again on every bind, so a recycled row points at the category
            // for its current position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time to choose the category to request.
                    getSubjectiveList(dataList.get(i));
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list yields zero rows instead of throwing.
            return dataList == null ? 0 : dataList.size();
        }
    }

}
