/*
 * Shows the law memorisation categories, fetched from the server on every resume and whenever a
 * refresh broadcast arrives, along with a banner of games and a hint overlay. getLawTopicList
 * posts the user id and clears and refills the static categoryList in place. It also stores the
 * per-category time/rate map in a static field that getLawTopicTimeAndRate reads, then broadcasts
 * that the categories were refreshed. LawMemoryErrorActivity reads the same static list and asks
 * for refreshes through a broadcast. That list exists only once this activity's onCreate has run.
 */
package com.sellatia.fakao.activity.study;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.Constant;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.adapter.LawMemoryAdapter;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.LawGame;
import com.sellatia.fakao.entry.LawTopicTimeAndRate;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.CustomListView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.widget.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 法条速记
 */
public class LawMemoryActivity extends BaseActivity implements View.OnClickListener {

    TitleView titleView;
    EmptyView emptyView;

    CustomListView listView;
    LawMemoryAdapter adapter;
    /**
     * Shared with LawMemoryErrorActivity, which iterates it. A new instance is made in each
     * onCreate and given to the adapter. The network callback then clears and refills that same
     * instance, so the adapter and other readers see the updates.
     */
    public static List<Category> categoryList;

    /**
     * Holds the in-flight request so that a newer fetch or onDestroy can cancel it.
     */
    Call<BaseResponse> getTopic;

    /**
     * Keys are category ids as strings, and values are whatever the server sent under
     * lawTopicTimeAndRateMap. The whole map is replaced only when a response carries that key, so
     * an older map survives responses without it.
     */
    private static Map<String,Object> lawTopicTimeAndRateMap = new HashMap<>();

    Banner banner ;

    View hintView;

    /**
     * Set only from a non-empty gameList. The banner click handler indexes into it by position, in
     * the same order as the cover URLs.
     */
    List<LawGame> lawGameList;

    @Override
    public void onClick(View view) {
        LogSaveManager.getInstance().record(4, "/LawMemoryActivity", "method:onClick");
        MonitorTime.start();
        // Only the hint overlay registers this activity as its click listener, so a tap anywhere
        // on it hides it.
        if (view.getId() == R.id.hint_bg) {
            hintView.setVisibility(View.GONE);
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/LawMemoryActivity", "method:onClick");
    }

    /**
     * Looks the id up as its decimal string (cateId 12 becomes key "12") and converts the entry
     * only when it is a JSONObject. A missing key or an entry of any other type yields a new
     * default object, so callers never receive null.
     */
    public static LawTopicTimeAndRate getLawTopicTimeAndRate(int cateId){
        LogSaveManager.getInstance().record(4, "/LawMemoryActivity", "method:getLawTopicTimeAndRate");
        MonitorTime.start();
        LawTopicTimeAndRate result = null;
        String key = String.valueOf(cateId);
        Object object = lawTopicTimeAndRateMap.get(key);
        if(object instanceof JSONObject){
            result = JSON.toJavaObject((JSONObject)object,LawTopicTimeAndRate.class);
        }
        if(result==null){
            result = new LawTopicTimeAndRate();
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/LawMemoryActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_law_memory);
        titleView = findViewById(R.id.title_view);
        emptyView = findViewById(R.id.empty);
        listView = findViewById(R.id.list_view);
        banner = findViewById(R.id.banner);
        hintView = findViewById(R.id.hint_bg);
        hintView.setOnClickListener(this);
        titleView.setTitle("法条速记");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LawMemoryActivity.this.onBackPressed();
            }
        });
        titleView.setRight1(R.drawable.ic_law_memory_error,new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                LawMemoryErrorActivity.startInstanceActivity(LawMemoryActivity.this);
            }
        });
        titleView.setRight2(R.drawable.ic_law_memory_history, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LawHistoryActivity.startInstanceActivity(LawMemoryActivity.this);
            }
        });

        // The cast assumes right1 sits inside a FrameLayout. It pulls the first right icon 7dp in
        // from the edge.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) titleView.right1.getLayoutParams();
        params.rightMargin = DeviceUtil.dp2px(this,7f);
        titleView.right1.setLayoutParams(params);

        categoryList = new ArrayList<>();
        // The adapter keeps a reference to categoryList, so later clear/addAll calls followed by
        // notifyDataSetChanged refresh the list view.
        adapter = new LawMemoryAdapter(categoryList,this,1);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);

        ViewGroup.LayoutParams params1 = banner.getLayoutParams();
        // Height is 7/30 of the width left after 30dp of margins; multiplying before dividing
        // keeps integer precision. For example, a 1080px screen at density 3 gives (1080 - 90) * 7
        // / 30 = 231px.
        params1.height = (DeviceUtil.getScreenWidth(this)-DeviceUtil.dp2px(this, 30f))*7/30;
        banner.setLayoutParams(params1);
        IntentFilter intentFilter = new IntentFilter(Constant.ACTION_REFRESH_LAW_CATEGORY);
        // LawMemoryErrorActivity sends this action from its onResume to ask for a refetch. The
        // receiver is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(LawMemoryActivity.this).registerReceiver(receiver, intentFilter);
        if (SharedPreferencesUtil.getShowOnece(this, "lawMemoryFirstHintButton")) {
            SharedPreferencesUtil.setShowOnece(this, "lawMemoryFirstHintButton");
            hintView.setVisibility(View.VISIBLE);
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/LawMemoryActivity", "method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/LawMemoryActivity", "method:onDestroy");
        MonitorTime.start();
        // Unregistering and cancelling stop the receiver and the pending callback from touching
        // this destroyed activity. Retrofit reports a cancelled call through onFailure, which
        // returns early.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if(getTopic!=null){
            getTopic.cancel();
        }
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/study/LawMemoryActivity", "method:onDestroy");
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_REFRESH_LAW_CATEGORY.equals(intent.getAction())) {
                // Refetches on request, and the reply broadcast lets the error book rebuild its
                // filtered list.
                getLawTopicList();
            }
        }
    };

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4, "/LawMemoryActivity", "method:onResume");
        MonitorTime.start();
        super.onResume();
        // Refetches each time the screen returns to the foreground, so data changed on sub-screens
        // shows up.
        getLawTopicList();
        MonitorTime.end("com/sellatia/fakao/activity/study/LawMemoryActivity", "method:onResume");
    }

    /**
     * 查询法条专项列表
     */
    public void getLawTopicList(){
        LogSaveManager.getInstance().record(4, "/LawMemoryActivity", "method:getLawTopicList");
        MonitorTime.start();
        // Paired with removeLoading at the top of both callbacks, including the cancelled case.
        addLoading();
        // Cancels any earlier call so that only the latest of overlapping fetches (resume plus
        // broadcast) updates the list.
        if (getTopic!=null){
            getTopic.cancel();
        }
        emptyView.setLoading();

        JSONObject param = new JSONObject();
        // Request body is a JSON object with the single field ruserId.
        param.put("ruserId", UserRouterService.getUserId());

        RequestBody reqBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toJSONString());
        getTopic = RestClient.getTopicApi().getLawTopicList(reqBody);
        getTopic.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                emptyView.setEmpty();
                // Clears before any checks, so every failing path ends with an empty list and the
                // empty view showing.
                categoryList.clear();

                if (response.isSuccessful()){
                    BaseResponse res = response.body();
                    if (res!=null){
                        // Only code 0 is parsed. Other codes go to ResponseDeal, and the early
                        // return still notifies the adapter so the cleared list is drawn.
                        if(res.getCode()==0){
                            JSONObject data = JSON.parseObject(res.getData());
                            if(data!=null){
                                JSONArray jsonArray = data.getJSONArray("topicArray");
                                JSONArray gameList = data.getJSONArray("gameList");
                                JSONObject rank = data.getJSONObject("lawTopicTimeAndRateMap");

                                if(jsonArray!=null){
                                    categoryList.addAll(JSON.parseArray(jsonArray.toString(),Category.class));
                                    // Sent only when topicArray is present and the static list has
                                    // been refilled; LawMemoryErrorActivity filters it on receipt.
                                    LocalBroadcastManager.getInstance(LawMemoryActivity.this).sendBroadcast(new Intent(Constant.ACTION_REFRESHED_LAW_CATEGORY));
                                }

                                // The banner is hidden when gameList is absent or empty, and
                                // lawGameList then keeps its previous value.
                                if(gameList!=null && gameList.size()>0){
                                    lawGameList = JSON.parseArray(gameList.toString(),LawGame.class);
                                    banner.setVisibility(View.VISIBLE);
                                    startBanner();
                                }else{
                                    banner.setVisibility(View.GONE);
                                }

                                if(rank!=null){
                                    // getInnerMap exposes the JSONObject's backing map. Nested
                                    // objects stay as JSONObject values, which is the form
                                    // getLawTopicTimeAndRate converts.
                                    lawTopicTimeAndRateMap = rank.getInnerMap();
                                }
                            }
                        }else {
                            ResponseDeal.dealResponse(res);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }else {
                    // Non-2xx status: the list stays cleared and the failure is handled by status
                    // code.
                    ResponseDeal.dealHttpResponse("getTopic", response.code());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                // A cancelled call skips the empty state and the network toast, because a newer
                // request or onDestroy caused it.
                if (call.isCanceled()) return;
                emptyView.setEmpty();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/study/LawMemoryActivity", "method:getLawTopicList");
    }

    public void startBanner(){
        LogSaveManager.getInstance().record(4, "/LawMemoryActivity", "method:startBanner");
        MonitorTime.start();
        if(lawGameList!=null && lawGameList.size()>0){
            if(banner!=null) {
                //设置轮播
                banner.stopAutoPlay();
                banner.setImageLoader(new GlideImageLoader());
                List<String> list = new ArrayList<>();
                // One cover URL per game in list order, so a banner position maps directly to the
                // same index in lawGameList.
                for(LawGame lawGame : lawGameList) {
                    String url = lawGame.getCover();
                    list.add(url);
                }
                banner.setBannerStyle(1);
                //设置图片集合
                banner.setImages(list);
                //设置轮播动画
                banner.setBannerAnimation(Transformer.Default);
                banner.setIndicatorGravity(6);
                //banner的点击事件
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // Reads lawGameList at click time, which is the list the banner was last
                        // configured with.
                        LawGameInfoActivity.startInstanceActivity(LawMemoryActivity.this,lawGameList.get(position));
                    }
                });
                //设置轮播时间,ms
                banner.setDelayTime(4000);
                //开始轮播
                banner.start();
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/LawMemoryActivity", "method:startBanner");
    }

    /**
     * Plain launch with no extras. The screen loads its own data in onResume.
     */
    public static void startInstanceActivity(Context context) {
        LogSaveManager.getInstance().record(4, "/LawMemoryActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent starter = new Intent(context, LawMemoryActivity.class);
        context.startActivity(starter);
        MonitorTime.end("com/sellatia/fakao/activity/study/LawMemoryActivity", "method:startInstanceActivity");
    }
}
