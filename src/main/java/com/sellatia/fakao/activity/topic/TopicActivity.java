/*
 * Lists the current user's question-bank packages under two tabs, purchased and expired, and acts
 * on taps in that list. onCreate binds the views and ends with generateTab, which selects the
 * first tab and makes the first load. Tab switches flip the shared hasValid flag and reload
 * through getTopicPackageList, which replaces the adapter's list and switches between the empty
 * layout and the list with its buy button. Tapping an expired row calls checkGoodsOnSale, whose
 * dialog leads through dialogBtnFunc either to the goods detail page or to delTopicPkg, and a
 * successful delete reloads the list. Each request type keeps its Call in a field, so a new
 * request cancels the one still running.
 */
package com.sellatia.fakao.activity.topic;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.reflect.TypeToken;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.shop.TopicTreeActivity;
import com.sellatia.fakao.entry.TopicListBean;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.routercore.routermap.AppRouterMap;
import com.sellatia.utils.DateUtil;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.widget.dialog.DialogHint;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered under AppRouterMap.TOPIC_ACT_MAP, so the router can open this screen as well as
 * startInstanceActivity.
 */
@Route(path = AppRouterMap.TOPIC_ACT_MAP)
public class TopicActivity extends BaseActivity {

    public static final String TAG = "TopicActivity";
    /**
     * Visible only while the loaded list has at least one row. Tapping it opens the main screen
     * with the same arguments as the empty layout's listener.
     */
    View buyMoreTv;
    RecyclerView recyclerView;
    LinearLayout emptyLayout;
    EmptyView empty;


    TitleView titleView;
    View contentView;
    CommonTabLayout tabLayout;
    Adapter adapter;

    /**
     * Each field holds the last Call of its kind so the next call of that kind can cancel it. The
     * failure callbacks return silently for canceled calls, so a cancel never shows a network
     * toast.
     */
    private Call<BaseResponse> topic;
    private Call<BaseResponse> delTopicPkg;
    private Call<BaseResponse> checkGoodsOnSale;
    /**
     * Stays null until a response parses. onCreate builds the adapter with that null, and
     * getItemCount counts a null list as zero rows.
     */
    List<TopicListBean> topicPackageList;
    /**
     * True while the second (expired) tab is selected. It is sent as the query flag of
     * getTopicPackageNew, and the adapter reads it to pick the row icon and the tap action.
     */
    boolean hasValid = false;
    /**
     * Lets onResume skip its reload on the first resume, because generateTab in onCreate has
     * already requested the list.
     */
    boolean isFirst = true;


    /**
     * Asks the shop API whether goods id can still be bought and parses the data field as a
     * Boolean. True builds a dialog offering renewal, false one offering deletion; both show time
     * formatted as yyyy-MM-dd. The confirm button passes the same id and flag to dialogBtnFunc.
     */
    private void checkGoodsOnSale(int id, long time){
        LogSaveManager.getInstance().record(4,"/TopicActivity","method:checkGoodsOnSale");
        MonitorTime.start();
        if (checkGoodsOnSale != null){
            checkGoodsOnSale.cancel();
        }
        checkGoodsOnSale = RestClient.getShopApi().checkGoodsOnSale(id, "7,8");
        checkGoodsOnSale.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse rsp = response.body();
                    if (rsp != null) {
                        // A nonzero code is a server-side error: ResponseDeal handles it and no
                        // dialog is shown.
                        if (rsp.getCode() != 0) {
                            ResponseDeal.dealResponse(rsp);
                            return;
                        }
                        // An empty data field shows no dialog at all.
                        if (!TextUtils.isEmpty(rsp.getData()))
                        {
                            Boolean renew = GsonUtils.fromJson(rsp.getData(), Boolean.class);
                            String text;
                            if (renew) {
                                text = "该题库包已于"+ DateUtil.getDateString(time, "yyyy-MM-dd")+"日过期，点击立即续期购买延长使用期限。";
                            } else {
                                text = "该题库包已于"+ DateUtil.getDateString(time, "yyyy-MM-dd")+"日过期，并且已经不再售卖。点击删除按钮删除此过期的题库包";
                            }
                            // The cancel button gets no action. The confirm lambda captures id and
                            // renew from this response.
                            DialogHint.showDialog(TopicActivity.this,
                                    "提示",
                                    text,
                                    "取消",
                                    renew?"立即续期":"立即删除",
                                    null,
                                    () -> dialogBtnFunc(id, renew));

                        }
                    }
                } else {
                    // Non-2xx statuses go to ResponseDeal along with a label naming the request.
                    ResponseDeal.dealHttpResponse("checkGoodsOnSale", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                if (call.isCanceled()) {
                    return;
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        // enqueue returns before the network answers, so this measurement covers only building and
        // queuing the request.
        MonitorTime.end("com/sellatia/fakao/activity/topic/TopicActivity","method:checkGoodsOnSale");
    }

    /**
     * Removes package id from the current user's account. On code 0 it toasts and reloads the list
     * for the selected tab, so the deleted row disappears.
     */
    private void delTopicPkg(int id){
        LogSaveManager.getInstance().record(4,"/TopicActivity","method:delTopicPkg");
        MonitorTime.start();
        if (delTopicPkg != null){
            delTopicPkg.cancel();
        }
        delTopicPkg = RestClient.getShopApi().delTopicPkg(UserRouterService.getUserId(), id);
        delTopicPkg.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse rsp = response.body();
                    if (rsp != null) {
                        if (rsp.getCode() != 0) {
                            ResponseDeal.dealResponse(rsp);
                            return;
                        }
                        ToastUtils.showShort("删除成功");
                        getTopicPackageList();
                    }
                } else {
                    ResponseDeal.dealHttpResponse("delTopicPkg", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                if (call.isCanceled()) {
                    return;
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/topic/TopicActivity","method:delTopicPkg");
    }

    /**
     * Runs when the dialog's confirm button is pressed. renew true opens the goods detail page for
     * goodId so the user can buy again; false deletes the package.
     */
    private void dialogBtnFunc(int goodId, boolean renew){
        LogSaveManager.getInstance().record(4,"/TopicActivity","method:dialogBtnFunc");
        MonitorTime.start();
        if (renew){
            AppRouterService.goodsGetItemDetail(TopicActivity.this, "", goodId, "题库包", null);
        } else {
            delTopicPkg(goodId);
        }
        MonitorTime.end("com/sellatia/fakao/activity/topic/TopicActivity","method:dialogBtnFunc");
    }
    /**
     * Builds two text-only tabs: both icon getters return 0. It then installs the selection
     * listener and performs the initial load on the first tab.
     */
    private void generateTab() {
        LogSaveManager.getInstance().record(4,"/TopicActivity","method:generateTab");
        MonitorTime.start();
        String[] _title = {"已购", "已过期"};

        ArrayList<CustomTabEntity> last = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            final int finalI = i;
            last.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return _title[finalI];
                }


                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }
        if (last.size() > 0) {
            tabLayout.setTabData(last);
            tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    // A reload happens only when the flag actually changes. Tab 0 sets it from
                    // true to false, and tab 1 sets it from false to true. Reselecting a tab does
                    // nothing.
                    if (position == 0) {
                        if (hasValid) {
                            hasValid = false;
                            getTopicPackageList();
                        }
                    }
                    if (position == 1) {
                        if (!hasValid) {
                            hasValid = true;
                            getTopicPackageList();
                        }
                    }

                }

                @Override
                public void onTabReselect(int position) {

                }
            });
            // Selecting tab 0 and forcing hasValid to false before loading makes the first request
            // ask for purchased packages. This is the initial load that onResume relies on.
            tabLayout.setCurrentTab(0);
            hasValid = false;
            getTopicPackageList();
        }
        MonitorTime.end("com/sellatia/fakao/activity/topic/TopicActivity","method:generateTab");
    }

    /**
     * Fetches the current user's packages, purchased or expired according to hasValid. For
     * example, a parsed list of 3 hides the empty layout and shows the list and buy button. A
     * parsed empty list does the reverse. An empty data field clears the rows but leaves
     * visibility as it was.
     */
    private void getTopicPackageList() {
        LogSaveManager.getInstance().record(4,"/TopicActivity","method:getTopicPackageList");
        MonitorTime.start();
        // a late answer for the other tab must not overwrite the current list
        if (topic != null){
            topic.cancel();
        }
        topic = RestClient.getShopApi().getTopicPackageNew(UserRouterService.getUserId(), hasValid);
        topic.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse rsp = response.body();
                    if (rsp != null) {
                        if (rsp.getCode() != 0) {
                            ResponseDeal.dealResponse(rsp);
                            return;
                        }
                        // Clears the adapter before parsing so an empty data field or a null parse
                        // leaves no rows from the previous tab.
                        adapter.setDataList(new ArrayList<>());
                        if (!TextUtils.isEmpty(rsp.getData())) {
                            LogUtils.d(rsp.getData());
                            topicPackageList = GsonUtils.fromJson(rsp.getData(), new TypeToken<List<TopicListBean>>() {
                            }.getType());
                            if (topicPackageList != null){
                                adapter.setDataList(topicPackageList);
                                if (topicPackageList.size()>0){
                                    emptyLayout.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    buyMoreTv.setVisibility(View.VISIBLE);
                                } else {
                                    emptyLayout.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                    buyMoreTv.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        LogUtils.d("getTopicPackage result == null");
                    }
                    // Redraws after every successful HTTP answer that was not a server error,
                    // including a null body, where the data list is left unchanged.
                    adapter.notifyDataSetChanged();
                } else {
                    ResponseDeal.dealHttpResponse("getTopicPackage", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                LogUtils.e("getTopicPackage onFailure");
                t.printStackTrace();
                if (call.isCanceled()) {
                    return;
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/topic/TopicActivity","method:getTopicPackageList");
    }


    /**
     * Starts this screen with a plain Intent that carries no extras.
     */
    public static void startInstanceActivity(Context context) {
        LogSaveManager.getInstance().record(4,"/TopicActivity","method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, TopicActivity.class);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/topic/TopicActivity","method:startInstanceActivity");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4,"/TopicActivity","method:onActivityResult");
        MonitorTime.start();
        // Only delegates to the base class; this screen handles no result codes itself.
        super.onActivityResult(requestCode, resultCode, data);
        MonitorTime.end("com/sellatia/fakao/activity/topic/TopicActivity","method:onActivityResult");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/TopicActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        titleView = findViewById(R.id.title_view);
        contentView = findViewById(R.id.content_layout);
        tabLayout = findViewById(R.id.tab_layout);
        setStatusBar(getResources().getColor(R.color.white));
        titleView.setTitle("觉晓题库包");
        titleView.title.setTextColor(getResources().getColor(R.color.dark222));
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        buyMoreTv = findViewById(R.id.buy_more_tv);
        buyMoreTv.setOnClickListener(view -> {
            LogSaveManager.getInstance().record(4,"/TopicActivity","method:lambda$onCreate$0");
            MonitorTime.start();
            AppRouterService.openMain(TopicActivity.this, 1, 7);
            MonitorTime.end("com/sellatia/fakao/activity/topic/TopicActivity","method:lambda$onCreate$0");
        });

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // topicPackageList is still null here, so the list shows zero rows until the first
        // response arrives.
        adapter = new Adapter(topicPackageList);
        recyclerView.setAdapter(adapter);

        emptyLayout = findViewById(R.id.empty_layout);
        empty = findViewById(R.id.empty_view);

        // The empty state is visible from the start and stays until a non-empty list arrives.
        emptyLayout.setVisibility(View.VISIBLE);
        empty.setEmpty();

        emptyLayout.setOnClickListener(view -> {
            LogSaveManager.getInstance().record(4,"/TopicActivity","method:lambda$onCreate$1");
            MonitorTime.start();
            AppRouterService.openMain(TopicActivity.this, 1, 7);
            MonitorTime.end("com/sellatia/fakao/activity/topic/TopicActivity","method:lambda$onCreate$1");
        });

        // This must run last: it starts a load whose callback touches the adapter, recyclerView,
        // emptyLayout and buyMoreTv, all assigned above.
        generateTab();
        MonitorTime.end("com/sellatia/fakao/activity/topic/TopicActivity","method:onCreate");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4,"/TopicActivity","method:onResume");
        MonitorTime.start();
        super.onResume();
        if (!isFirst){
            getTopicPackageList();
        }
        isFirst = false;

        MonitorTime.end("com/sellatia/fakao/activity/topic/TopicActivity","method:onResume");
    }

    /**
     * Caches the four child views of one item_topic_package row so binding does not search the
     * view tree again.
     */
    class Holder extends RecyclerView.ViewHolder {

        ImageView topic_cover_iv;
        TextView topic_name_tv;
        TextView topic_deadline_tv;
        TextView topic_desc_tv;

        public Holder(@NonNull View view) {
            super(view);
            topic_cover_iv = view.findViewById(R.id.topic_cover_iv);
            topic_name_tv = view.findViewById(R.id.topic_name_tv);
            topic_deadline_tv = view.findViewById(R.id.topic_deadline_tv);
            topic_desc_tv = view.findViewById(R.id.topic_desc_tv);
        }
    }

    /**
     * Keeps a reference to the list it is given. setDataList swaps that reference without
     * notifying the RecyclerView, so callers must call notifyDataSetChanged, as
     * getTopicPackageList does.
     */
    class Adapter extends RecyclerView.Adapter<Holder> {
        List<TopicListBean> dataList;

        public Adapter(List<TopicListBean> d) {
            dataList = d;
        }

        public void setDataList(List<TopicListBean> d) {
            dataList = d;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View v = LayoutInflater.from(TopicActivity.this).inflate(R.layout.item_topic_package, viewGroup, false);
            return new Holder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int i) {
            // RecyclerView binds only positions below getItemCount, so i is within range here and
            // the check below always passes.
            TopicListBean bean = dataList.get(i);
            if (i <= dataList.size() - 1) {
                holder.topic_name_tv.setText(bean.getShowName());
                ImageLoad.load(TopicActivity.this, bean.getCover(), holder.topic_cover_iv);
                Drawable drawable = null;
                // isPay 1 shows the expiry date, with the deadline icon on the expired tab and the
                // paid icon otherwise. isPay 2 hides the date and uses the unpaid icon. Any other
                // value leaves the date view and left icon as a recycled row last set them.
                if (bean.getIsPay() == 1) {
                    holder.topic_deadline_tv.setVisibility(View.VISIBLE);
                    holder.topic_deadline_tv.setText("过期时间：" + DateUtil.getDateString(bean.getEndTime(), "yyyy-MM-dd"));
                    if (hasValid) {
                        drawable = getResources().getDrawable(R.drawable.icon_deadline);
                    } else {
                        drawable = getResources().getDrawable(R.drawable.icon_pay);
                    }
                } else if (bean.getIsPay() == 2) {
                    holder.topic_deadline_tv.setVisibility(View.GONE);
                    drawable = getResources().getDrawable(R.drawable.icon_not_pay);
                }
                if (drawable != null) {
                    // setCompoundDrawables draws nothing without bounds, so the drawable is sized
                    // to its minimum width and height.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.topic_name_tv.setCompoundDrawables(drawable, null, null, null);
                }
                // The description is shown only when the intro is not empty, and hidden otherwise.
                if (!TextUtils.isEmpty(bean.getIntro())){
                    holder.topic_desc_tv.setVisibility(View.VISIBLE);
                    holder.topic_desc_tv.setText(bean.getIntro());
                } else {
                    holder.topic_desc_tv.setVisibility(View.GONE);
                }
            }
            // The listener is replaced on each bind so it captures this row's bean. On the expired
            // tab a tap checks sale status. On the purchased tab isPay 2 opens the goods detail
            // page, and any other value opens TopicTreeActivity with the name, id as a string,
            // goods id and purchase flag.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (hasValid){
                        checkGoodsOnSale(bean.getGoodsId(), bean.getEndTime());
                    }else {
                        if (bean.getIsPay() == 2) {
                            AppRouterService.goodsGetItemDetail(TopicActivity.this, "", bean.getGoodsId(), null, null);
                        } else {
                            TopicTreeActivity.startInstanceActivity(TopicActivity.this, bean.getShowName(), bean.getId() + "", bean.getGoodsId(), bean.isHasBuy());
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list, as before the first response, counts as zero rows.
            return dataList == null ? 0 : dataList.size();
        }
    }


}
