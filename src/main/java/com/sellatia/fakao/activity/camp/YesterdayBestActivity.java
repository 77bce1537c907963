/*
 * Shows a paged ranking list for one camp product, with the current user's own entry pinned in a
 * separate row above it. onCreate reads the product from the intent, builds the views and requests
 * the first page through getYesterdayBest. A scroll listener requests each further page. Every
 * response appends rows to yesterdayBestList, advances pageNum, marks the end once a page comes
 * back short, fills the pinned row from "customField", and then refreshEmpty shows or hides the
 * empty view. Each method is bracketed by LogSaveManager.record plus MonitorTime.start/end calls.
 */
package com.sellatia.fakao.activity.camp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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
import com.sellatia.fakao.dialog.HintWithCloseDialog;
import com.sellatia.fakao.entry.YesterdayBest;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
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

public class YesterdayBestActivity extends BaseActivity {
    TitleView titleView;
    EmptyView emptyView;
    RecyclerView recyclerView;
    Adapter adapter;
    /**
     * Standalone Holder around the item_camp_rank view that sits in the activity layout rather
     * than in the list; it shows the user's own entry and stays hidden until a response carries
     * one.
     */
    Holder holder;
    List<YesterdayBest> yesterdayBestList;
    YesterdayBest myself;
    /**
     * The one request in flight, kept so that a new page request or onDestroy can cancel it.
     */
    Call<BaseResponse> yesterdayBest;
    Goods camp;
    LinearLayoutManager manager;


    /**
     * Page size, sent to the server and compared with each returned list's length to detect the
     * last page.
     */
    int pageRow = 20;
    /**
     * One-based number of the next page to request; it moves on only after a response that
     * contains a "list".
     */
    int pageNum = 1;
    int total;
    /**
     * True from the moment a request is sent until its response or an uncancelled failure, so
     * scrolling cannot start a second load meanwhile.
     */
    boolean isDownloading;
    /**
     * Set once a page returns fewer than pageRow rows; it is never cleared, so paging stops for
     * the rest of this screen.
     */
    boolean isOver;

    /**
     * The empty view appears only when the adapter exists and holds zero rows; any other state
     * hides it.
     */
    private void refreshEmpty() {
        LogSaveManager.getInstance().record(4,"/YesterdayBestActivity","method:refreshEmpty");MonitorTime.start();if (emptyView != null) {
            if (adapter != null && adapter.getItemCount() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/camp/YesterdayBestActivity","method:refreshEmpty");}
    /**
     * The product travels as extra "camp" and onCreate reads it back with getSerializableExtra, so
     * the same key must be used on both sides.
     */
    public static void startInstanceActivity(Context context, Goods goods) {
        LogSaveManager.getInstance().record(4,"/YesterdayBestActivity","method:startInstanceActivity");MonitorTime.start();
        Intent intent = new Intent(context, YesterdayBestActivity.class);
        intent.putExtra("camp", goods);
        context.startActivity(intent);MonitorTime.end("com/sellatia/fakao/activity/camp/YesterdayBestActivity","method:startInstanceActivity");}

    /**
     * Used both for recycled list rows and for the pinned row built in onCreate; line is the
     * divider under a row.
     */
    class Holder extends RecyclerView.ViewHolder {
        TextView rankNum, name, item1, item2;
        ImageView avatar;
        View line;

        public Holder(View itemView) {
            super(itemView);
            rankNum = (TextView) itemView.findViewById(R.id.rank_num);
            name = (TextView) itemView.findViewById(R.id.name);
            item1 = (TextView) itemView.findViewById(R.id.item1);
            item2 = (TextView) itemView.findViewById(R.id.item2);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);

            line = itemView.findViewById(R.id.line);
        }
    }

    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public long getItemId(int position) {
            return 0L;
        }

        /**
         * Each position reports its own view type, so RecyclerView builds a separate holder per
         * position instead of reusing rows between positions.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(YesterdayBestActivity.this).inflate(R.layout.item_camp_rank, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Holder holder1 = (Holder) holder;
            // The divider is hidden only on the last row.
            holder1.line.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
            YesterdayBest yesterdayBest = yesterdayBestList.get(position);
            //头像
            Glide.with(YesterdayBestActivity.this)
                    .load(yesterdayBest.getAvatar())
                    .apply(GlideOption.getAvatarOpt())
                    .into(holder1.avatar);

            // A list row's rank comes from its position (position 0 shows "1"), whereas the pinned
            // row uses the rank sent by the server.
            holder1.rankNum.setText(String.valueOf(position + 1));
            holder1.name.setText(yesterdayBest.getName());
            holder1.item1.setText(yesterdayBest.getRateString());
            holder1.item2.setText(yesterdayBest.getScoreString());

            // The first five rows get the badge background, white number and bold text, matching
            // the top-five reward described in the hint dialog. The else branch sets every style
            // back explicitly, so no view keeps the highlighted look.
            if (position < 5) {
                holder1.rankNum.setBackgroundResource(R.drawable.yesterday_best_num_bg);
                holder1.rankNum.setTextColor(getResources().getColor(R.color.white));

                holder1.name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                holder1.item1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                holder1.item2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                holder1.rankNum.setBackground(null);
                holder1.rankNum.setTextColor(getResources().getColor(R.color.text_dark));

                holder1.name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                holder1.item1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                holder1.item2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }

        @Override
        public int getItemCount() {
            return yesterdayBestList.size();
        }
    }

    public void getYesterdayBest() {
        LogSaveManager.getInstance().record(4,"/YesterdayBestActivity","method:getYesterdayBest");MonitorTime.start();addLoading();
        // Cancelling the previous call means only one response appends rows; the cancelled call's
        // onFailure sees isCanceled and returns early.
        if (yesterdayBest != null) {
            yesterdayBest.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("goodsId", camp.getGoodsId());
        jsonObject.put("pageRow", pageRow);
        jsonObject.put("pageNum", pageNum);
        // Set before enqueue so that the scroll listener cannot fire a duplicate request for the
        // same pageNum.
        isDownloading = true;

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        yesterdayBest = RestClient.getShopApi().getYesterdayBest(requestBody);
        yesterdayBest.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                isDownloading = false;
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // A non-zero business code goes to ResponseDeal; the list and pageNum stay
                        // unchanged, so the same page is requested next time.
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            refreshEmpty();
                            return;
                        }
                        if (!TextUtils.isEmpty(baseResponse.getData())) {
                            JSONArray list = JSON.parseObject(baseResponse.getData()).getJSONArray("list");

                            if (list != null) {
                                // New rows are appended, so the list grows page by page in the
                                // order the server returns them.
                                yesterdayBestList.addAll(JSON.parseArray(list.toString(), YesterdayBest.class));

                                // With pageRow 20, a page of 13 rows sets isOver. A page of
                                // exactly 20 leaves it false; the following request then returns 0
                                // rows, and 0 < 20 ends paging.
                                if (list.size() < pageRow) {
                                    isOver = true;
                                }

                                // Advanced only when "list" is present; a response without it
                                // repeats the same page on the next request.
                                pageNum++;
                                adapter.notifyDataSetChanged();
                            }

                            JSONObject jsonObject = JSON.parseObject(baseResponse.getData()).getJSONObject("customField");
                            total = JSON.parseObject(baseResponse.getData()).getIntValue("totalCount");

                            // "customField" carries the current user's entry. It is parsed and
                            // rebound to the pinned row on every page, so the latest response
                            // wins.
                            if (jsonObject != null) {
                                myself = JSON.parseObject(jsonObject.toString(), YesterdayBest.class);

                                if (myself != null) {
                                    holder.itemView.setVisibility(View.VISIBLE);

                                    //头像
                                    Glide.with(YesterdayBestActivity.this)
                                            .load(myself.getAvatar())
                                            .apply(GlideOption.getAvatarOpt())
                                            .into(holder.avatar);

                                    holder.rankNum.setText(String.valueOf(myself.getRank()));
                                    holder.name.setText(myself.getName());
                                    holder.item1.setText(myself.getRateString());
                                    holder.item2.setText(myself.getScoreString());
                                }
                            }
                        }
                    }
                } else {
                    // HTTP-level failures are reported by status code; execution still falls
                    // through to refreshEmpty below.
                    ResponseDeal.dealHttpResponse("getYesterdayBest", response.code());
                }

                refreshEmpty();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                // A call is cancelled only by a newer request or by onDestroy, so it skips the
                // toast and leaves isDownloading as the newer request set it.
                if (call.isCanceled()) {
                    return;
                }
                isDownloading = false;
                refreshEmpty();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });MonitorTime.end("com/sellatia/fakao/activity/camp/YesterdayBestActivity","method:getYesterdayBest");}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/YesterdayBestActivity","method:onCreate");MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yesterday_best);

        //获取数据
        camp = (Goods) getIntent().getSerializableExtra("camp");

        //加载视图
        titleView = findViewById(R.id.title_view);
        emptyView = findViewById(R.id.empty_view);
        recyclerView = findViewById(R.id.recycler_view);
        // The row layout included in the activity layout is reused as the pinned row; its yellow
        // background sets it apart from list rows.
        View view = findViewById(R.id.item_camp_rank);
        view.setBackgroundColor(getResources().getColor(R.color.yellowdd));
        holder = new Holder(view);
        holder.itemView.setVisibility(View.GONE);
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        //初始化视图
        titleView.setTitle("昨日最佳");
        // The right icon reopens the same explanation dialog that is shown automatically below.
        titleView.setRight2(R.drawable.card_notmark, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new HintWithCloseDialog(YesterdayBestActivity.this, "昨日最佳说明", "1.日最佳于当天24点结算，每天结算时前5的学员可获得平时分2分的奖励。\n" +
                        "\n2.日最佳仅计算当天的任务关卡的题，如今日任务为5-8关，做1-4关的题不会计算入内，仅计算5-8关的题目完成情况").show();
            }
        });
        // Must exist before the adapter is attached, since getItemCount reads its size directly.
        yesterdayBestList = new ArrayList<>();
        emptyView.setEmpty(R.drawable.no_yesterday_best, "暂无昨日最佳");
        adapter = new Adapter();
        recyclerView.setAdapter(adapter);
        // The first page is requested only after the adapter is set, so the response's
        // notifyDataSetChanged reaches a bound adapter.
        getYesterdayBest();
        //返回按钮监听
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Triggers on scroll state changes, not on every pixel scrolled. With 20 rows
                // loaded, a load starts once the last visible index reaches 18, unless a request
                // is in flight or paging has ended.
                if (manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 2
                        && !isDownloading && !isOver) {
                    getYesterdayBest();
                }
            }
        });

        // The explanation dialog opens automatically when the stored flag allows it, and the flag
        // is then saved right away.
        if (SharedPreferencesUtil.getYesterdayBestHint(this)) {
            new HintWithCloseDialog(this, "昨日最佳说明", "1.日最佳于当天24点结算，每天结算时前5的学员可获得平时分2分的奖励。\n" +
                    "\n2.日最佳仅计算当天的任务关卡的题，如今日任务为5-8关，做1-4关的题不会计算入内，仅计算5-8关的题目完成情况").show();
            SharedPreferencesUtil.saveYesterdayBestHint(this);
        }MonitorTime.end("com/sellatia/fakao/activity/camp/YesterdayBestActivity","method:onCreate");}

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/YesterdayBestActivity","method:onDestroy");MonitorTime.start();
        // Cancelling stops the pending callback from updating this screen's views; its onFailure
        // returns at the isCanceled check.
        if (yesterdayBest != null) {
            yesterdayBest.cancel();
        }
        super.onDestroy();MonitorTime.end("com/sellatia/fakao/activity/camp/YesterdayBestActivity","method:onDestroy");}
}
