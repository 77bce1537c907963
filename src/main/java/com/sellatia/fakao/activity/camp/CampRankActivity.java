/*
 * Shows a paged camp ranking: the first-ranked entry fills a fixed header, entries from second
 * place onward fill a RecyclerView, and the current user's own rank fills a highlighted row
 * outside the list. onCreate wires the views and requests the first page. A scroll listener
 * requests further pages when the last visible row nears the end, guarded by isDownloading and
 * isOver. Each successful response appends to campRankList, advances pageNum, and refreshes the
 * adapter and the empty view. The header and the adapter both read that one list, the adapter
 * offset by one index.
 */
package com.sellatia.fakao.activity.camp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.CampRank;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.Goods;
import com.sellatia.fakao.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能：训练营排名
 *
 */

public class CampRankActivity extends BaseActivity {
    /*
    控件
     */
    TitleView titleView;
    EmptyView emptyView;
    RecyclerView recyclerView;
    Adapter adapter;
    /**
     * Row for the user's own rank, bound to a view in the activity layout rather than recycled by
     * the adapter; it stays hidden until a response carries customField.
     */
    Holder holder;
    /**
     * Read from the "camp" extra in onCreate; its id is sent as goodsId, so it must be set before
     * getYesterdayBest runs.
     */
    Goods camp;
    LinearLayoutManager manager;
    /*
    数据
     */
    CampRank myRank;
    /**
     * Grows by appending each page; index 0 feeds the header and index i+1 backs adapter position
     * i.
     */
    List<CampRank> campRankList;
    int total;
    /**
     * Sent as the page size and compared with each returned page's size to detect the last page.
     */
    int pageRow = 20;
    /**
     * One-based page index, incremented after each page whose response has a non-null list.
     */
    int pageNum = 1;
    /**
     * isDownloading is true while a request is in flight; isOver is set once a page returns fewer
     * than pageRow rows, e.g. 13 rows with pageRow 20 stops further paging.
     */
    boolean isDownloading;
    boolean isOver;
    /**
     * The latest request, kept so a new request or onDestroy can cancel it.
     */
    Call<BaseResponse> yesterdayBest;

    /**
     * Passes camp as a Serializable extra under the same key that onCreate reads back.
     */
    public static void startInstanceActivity(Context context, Goods camp) {
        LogSaveManager.getInstance().record(4, "/CampRankActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, CampRankActivity.class);
        intent.putExtra("camp", camp);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampRankActivity", "method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/CampRankActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camp_rank);
        camp = (Goods) getIntent().getSerializableExtra("camp");
        //找控件
        titleView = findViewById(R.id.title_view);
        emptyView = findViewById(R.id.empty_view);
        recyclerView = findViewById(R.id.recycler_view);
        //这一条是我的排名占位
        holder = new Holder(findViewById(R.id.item_camp_rank));
        holder.itemView.setBackgroundColor(getResources().getColor(R.color.yellowdd));
        holder.itemView.setVisibility(View.GONE);
        //为recyclerView创建layoutManager
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        //1.给标题设置文字
        titleView.setTitle("训练营排名");
        //2.初始化数据
        campRankList = new ArrayList<>();
        //3.初始化空视图
        emptyView.setEmpty(R.drawable.no_camp_rank, "暂无训练营排名");
        //4.创建adapter并添加进recyclerView
        adapter = new Adapter();
        // The list is not nested-scrolled, so the scroll listener below sees its own scroll state
        // changes.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        //5.向后台获取数据
        getYesterdayBest();
        //6.标题的回退事件
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CampRankActivity.this.onBackPressed();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Example: with 21 entries loaded the adapter count is 20, so a last visible
                // position of 18 or more triggers a load; it runs on every scroll state change,
                // including idle.
                if (manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 2 && !isDownloading && !isOver) {
                    //请求更多数据
                    getYesterdayBest();
                }
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampRankActivity", "method:onCreate");
    }

    /**
     *  refreshEmpty:顾名思义，就是刷新empty
     *  功能：列表没有数据时显示空视图，否则隐藏
     */
    private void refreshEmpty(){
        LogSaveManager.getInstance().record(4, "/CampRankActivity", "method:refreshEmpty");
        MonitorTime.start();
        if(emptyView != null){
            // The adapter count is one less than the list size, so a list holding only the top
            // entry also shows the empty view.
            if(adapter != null && adapter.getItemCount() == 0){
                emptyView.setVisibility(View.VISIBLE);
            }else {
                emptyView.setVisibility(View.GONE);
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampRankActivity", "method:refreshEmpty");
    }

    /**
     * getYesterdayBest：向后台获取昨日排名的方法
     */
    public void getYesterdayBest(){
        LogSaveManager.getInstance().record(4, "/CampRankActivity", "method:getYesterdayBest");
        MonitorTime.start();
        // Paired with removeLoading in both callbacks.
        addLoading();
        // Cancelling the previous call keeps an older page from being appended after a newer one;
        // the cancelled call lands in onFailure, which returns early.
        if(yesterdayBest != null){
            yesterdayBest.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        // Request body fields: user id, camp id as goodsId, and the paging pair.
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("goodsId", camp.getId());
        jsonObject.put("pageRow", pageRow);
        jsonObject.put("pageNum", pageNum);
        isDownloading = true;
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; " +
                "charset=utf-8"), jsonObject.toJSONString());
        yesterdayBest = RestClient.getShopApi().getCampRank(requestBody);
        yesterdayBest.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Cleared before any parsing so an early return below cannot leave paging blocked.
                isDownloading = false;
                removeLoading();
                if(response.isSuccessful()){
                    BaseResponse baseResponse = response.body();
                    if(baseResponse != null){
                        // A non-zero code appends nothing and leaves pageNum unchanged, so the
                        // next qualifying scroll requests the same page again.
                        if(baseResponse.getCode() != 0){
                            ResponseDeal.dealResponse(baseResponse);
                            refreshEmpty();
                            return;
                        }
                        if(!TextUtils.isEmpty(baseResponse.getData())){
                            //写list
                            JSONArray jsonArray = JSON.parseObject(baseResponse.getData()).getJSONArray("list");
                            if(jsonArray !=null){
                                campRankList.addAll(JSON.parseArray(jsonArray.toString(), CampRank.class));
                                // A short page marks the end; a full page keeps paging open even
                                // if the next page turns out empty.
                                if(jsonArray.size() < pageRow){
                                    isOver = true;
                                }
                                // The header is bound from the first page only, since later pages
                                // do not change index 0.
                                if(pageNum == 1 && campRankList.size() > 0){
                                    View toppp = findViewById(R.id.top);
                                    CampRank campRat = campRankList.get(0);
                                    TopHolder holder1 = new TopHolder(toppp);
                                    holder1.fName.setText(campRat.getName());
                                    holder1.fItem1.setText(String.valueOf(campRat.getCompleteMission()));
                                    holder1.fItem2.setText(campRat.getScoreString());
                                    Glide.with(CampRankActivity.this).load(campRat.getAvatar()).apply(GlideOption.getAvatarOpt()).into(holder1.fAvatar);
                                }
                                // Advanced only after a non-null list, so the next request asks
                                // for the following page.
                                pageNum++;
                                adapter.notifyDataSetChanged();
                            }
                            //写本人的信息
                            JSONObject jsonObject = JSON.parseObject(baseResponse.getData()).getJSONObject("customField");
                            total = JSON.parseObject(baseResponse.getData()).getIntValue("totalCount");
                            if(jsonObject != null){
                                myRank = JSON.parseObject(jsonObject.toString(), CampRank.class);
                                if(myRank != null){
                                    holder.itemView.setVisibility(View.VISIBLE);
                                    Glide.with(CampRankActivity.this).load(myRank.getAvatar()).apply(GlideOption.getAvatarOpt()).
                                            into(holder.avatar);
                                    holder.rankNum.setText(String.valueOf(myRank.getRank()));
                                    holder.name.setText(myRank.getName());
                                    holder.item1.setText(String.valueOf(myRank.getCompleteMission()));
                                    holder.item2.setText(myRank.getScoreString());
                                }
                            }
                        }
                    }
                }else {
                    // Non-2xx HTTP statuses are reported by code; nothing is appended and pageNum
                    // is unchanged.
                    ResponseDeal.dealHttpResponse("getYesterdayBest", response.code());
                }
                refreshEmpty();
            }
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                // A cancelled call has been replaced by a newer request or the activity is
                // closing, so it leaves state and the empty view to that path.
                if(call.isCanceled()){
                    return;
                }
                isDownloading = false;
                refreshEmpty();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampRankActivity", "method:getYesterdayBest");
    }

    /**
     * All rows use one layout; adapter position p shows campRankList entry p+1.
     */
    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        /**
         * 如果getItemViewType不是按照从0开始的顺序的话，
         * 这里创建ViewHolder的时候，直接返回对应的ViewHolder，利用switch(viewType)
         * 如果是按照从0开始的顺序的话，这里就可以直接创建
         * @param parent
         * @param viewType
         * @return
         */
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is ignored; every row inflates item_camp_rank.
            return new Holder(LayoutInflater.from(CampRankActivity.this).inflate(R.layout.item_camp_rank, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Holder myHolder = (Holder) holder;
            // The divider is hidden under the last row.
            myHolder.line.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
            // Example: position 0 binds campRankList[1] and shows rank 2; the rank text comes from
            // the position, not from the entry's own rank field.
            CampRank rankNow = campRankList.get(position + 1);
            Glide.with(CampRankActivity.this).load(rankNow.getAvatar()).apply(GlideOption.getAvatarOpt()).into(myHolder.avatar);
            myHolder.rankNum.setText(String.valueOf(position + 2));
            myHolder.name.setText(rankNow.getName());
            myHolder.item1.setText(String.valueOf(rankNow.getCompleteMission()));
            myHolder.item2.setText(rankNow.getScoreString());
        }

        /**
         * 第一名显示在顶部，列表从第二名开始，所以数量比数据少一条
         * @return
         */
        @Override
        public int getItemCount() {
            // Subtracting one removes the top entry that the header shows; an empty list gives 0.
            if(campRankList.size() > 0){
                return campRankList.size() - 1;
            }
            return campRankList.size();
        }

        /**
         * 如果使用的是多布局，这里需要通过判断position返回type，是项目对item id的要求设置的。
         * 如果是项目中，item的id无所谓，那么返回0或者无变化的id值就可以了。
         * @param position
         * @return
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * 如果使用的是多布局，这里需要通过判断position返回type，是自己来设置的顺序。
         * 如果不使用多布局的话，不重写这个方法就可以了
         * @param position
         * @return
         */
        @Override
        public int getItemViewType(int position) {
            // Each position reports its own view type, while onCreateViewHolder builds the same
            // holder for all of them.
            return position;
        }
    }

    /**
     * Shared by adapter rows and the user's own row; the views are looked up once per holder.
     */
    class Holder extends RecyclerView.ViewHolder{
        TextView rankNum;
        TextView name;
        TextView item1;
        TextView item2;
        ImageView avatar;
        View line;
        public Holder(@NonNull View itemView) {
            super(itemView);
            rankNum = itemView.findViewById(R.id.rank_num);
            name = itemView.findViewById(R.id.name);
            item1 = itemView.findViewById(R.id.item1);
            item2 = itemView.findViewById(R.id.item2);
            avatar = itemView.findViewById(R.id.avatar);
            line = itemView.findViewById(R.id.line);
        }
    }

    /**
     * Wraps the header view; only fName, fItem1, fItem2 and fAvatar are written in this class's
     * code, and a new instance is made for each first-page response.
     */
    class TopHolder extends RecyclerView.ViewHolder{
        TextView myName;
        TextView fLabel1;
        TextView fLabel2;
        TextView fItem1;
        TextView fItem2;
        ImageView fAvatar;
        TextView fName;
        TextView label3;
        TextView label4;
        public TopHolder(@NonNull View itemView) {
            super(itemView);
            myName = itemView.findViewById(R.id.my_name);
            fLabel1 = itemView.findViewById(R.id.f_label1);
            fLabel2 = itemView.findViewById(R.id.f_label2);
            fItem1 = itemView.findViewById(R.id.f_item1);
            fItem2 = itemView.findViewById(R.id.f_item2);
            fAvatar = itemView.findViewById(R.id.f_avatar);
            fName = itemView.findViewById(R.id.f_name);
            label3 = itemView.findViewById(R.id.list_item3);
            label4 = itemView.findViewById(R.id.list_item4);
        }
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/CampRankActivity", "method:onDestroy");
        MonitorTime.start();
        // Cancelling the pending call routes it to onFailure, which returns early on cancel and so
        // does not refresh the empty view or show the failure toast while the activity is going
        // away.
        if(yesterdayBest != null){
            yesterdayBest.cancel();
        }
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampRankActivity", "method:onDestroy");
    }

}
