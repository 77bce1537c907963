/*
 * Shows the current user's appointment records as a paged list from the shop API, with
 * pull-to-refresh and load-more on scroll. getOrder posts the user id, page number and page size
 * as a JSON body. Its callback appends the parsed AppointmentBean items to the shared list,
 * advances pageNum and tells the adapter to redraw. Pull-to-refresh resets pageNum to 1 so the
 * next response clears the list first. Scrolling near the bottom asks for the next page unless a
 * request is in flight (isLoading) or a short page has marked the end (isOver). Adapter binds each
 * bean through a reused Holder, and onDestroy cancels pending calls.
 */
package com.sellatia.fakao.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.AppointmentBean;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.net.ShopTools;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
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

public class AppointmentActivity extends BaseActivity {

    TitleView titleView;

    EmptyView emptyView;
    ListView listView;
    Adapter adapter;
    /**
     * Backing data for Adapter, read by getCount and getView, so it must be created before the
     * adapter is attached.
     */
    List<AppointmentBean> appointmentBeanList;

    TwinklingRefreshLayout refreshLayout;
    ShopTools shopTools;
    Call<BaseResponse> normalCall;
    /**
     * Next page to request, starting at 1; after a successful page-1 response it holds 2.
     */
    int pageNum = 1;
    /**
     * Page size sent to the server and also the end test: asking for 20 and getting 13 back sets
     * isOver.
     */
    int pageRow = 20;
    /**
     * True from the start of getOrder until its response or failure arrives; it blocks duplicate
     * load-more requests.
     */
    boolean isLoading;
    boolean isOver;

    public static void startInstanceActivity(Context context) {
        LogSaveManager.getInstance().record(4,"/AppointmentActivity","method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, AppointmentActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, an instance already in the task is brought forward and the
        // activities above it are finished, instead of stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/shop/AppointmentActivity","method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/AppointmentActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);
        titleView = (TitleView) findViewById(R.id.title_view);
        emptyView = (EmptyView) findViewById(R.id.empty);
        listView = (ListView) findViewById(R.id.list_view);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        shopTools = new ShopTools(this);

        titleView.setTitle("预约记录");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        appointmentBeanList = new ArrayList<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);
        // The ListView shows this view while the adapter has no rows; getOrder switches it to its
        // loading state.
        listView.setEmptyView(emptyView);
        // First load uses pageNum 1, so the list starts empty and is filled by the response.
        getOrder();

        refreshLayout.setHeaderView(new MyRefreshHeader(this));
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Reset to 1 so the response clears the old rows before adding new ones.
                pageNum = 1;
                getOrder();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // 判断滚动到底部
                if (absListView.getLastVisiblePosition() >= (absListView.getCount() - 2) && !isLoading && !isOver) {
                    getOrder();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/shop/AppointmentActivity","method:onCreate");
    }

    /**
     * Holds the most recent request so onDestroy can cancel it; each getOrder call replaces it.
     */
    Call<BaseResponse> getAppointment;
    public void getOrder() {
        LogSaveManager.getInstance().record(4,"/AppointmentActivity","method:getOrder");
        MonitorTime.start();
        emptyView.setLoading();
        isLoading = true;
        // Reset on every request, so a refresh after the end has been reached lets scrolling load
        // pages again until a short page arrives.
        isOver = false;
        JSONObject params = new JSONObject();
        params.put("ruserId", UserRouterService.getUserId());
        params.put("pageNum", pageNum);
        params.put("pageRow", pageRow);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                params.toJSONString());
        getAppointment = RestClient.getShopApi().getAppointment(body);
        getAppointment.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefreshing();
                    // Any response replaces the loading state with the empty message, which shows
                    // only while the list has no rows.
                    emptyView.setEmpty(R.drawable.empty_ic,"暂无预约记录");
                }
                isLoading = false;
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // A non-zero code goes to ResponseDeal and returns early. The list and
                        // pageNum stay unchanged, but isLoading is already cleared, so the same
                        // page can be requested again.
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }

                        if (pageNum == 1) {
                            // The list is cleared only when the page-1 data arrives, not when the
                            // refresh starts, so old rows stay visible while it reloads.
                            appointmentBeanList.clear();
                        }

                        JSONObject data = JSON.parseObject(baseResponse.getData());
                        if (data != null) {
                            JSONArray jsonArray = data.getJSONArray("list");
                            if (jsonArray != null && jsonArray.size() > 0) {
                                List<AppointmentBean> classBeanList1 = JSON.parseArray(jsonArray.toString(), AppointmentBean.class);
                                appointmentBeanList.addAll(classBeanList1);
                            }

                            // A missing list or a page shorter than pageRow marks the end. If data
                            // itself is null, isOver stays false.
                            if (jsonArray == null || jsonArray.size() < pageRow) {
                                isOver = true;
                            }
                        }
                        // Advanced even when the page came back empty, as long as the code was 0.
                        pageNum++;
                        adapter.notifyDataSetChanged();
                    }

                } else {
                    ResponseDeal.dealHttpResponse("getCampList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A call cancelled in onDestroy ends here, before it touches views or shows a
                // toast.
                if (call.isCanceled()) {
                    return;
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefreshing();
                    emptyView.setEmpty(R.drawable.no_order,"暂无预约记录");
                }
                isLoading = false;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/shop/AppointmentActivity","method:getOrder");
    }

    /**
     * getItem and getItemId both return the position, not the bean; getView reads the bean
     * straight from appointmentBeanList.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return appointmentBeanList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            Holder holder;
            // New rows are inflated once and tagged with a Holder; recycled rows reuse that Holder
            // and skip the view lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(AppointmentActivity.this).inflate(R.layout.item_appointment,viewGroup,false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }else {
                holder = (Holder) convertView.getTag();
            }

            final AppointmentBean appointmentBean = appointmentBeanList.get(i);
            holder.name.setText(appointmentBean.getGoodsName());
            holder.phone.setText(String.format("预约手机号：%s",appointmentBean.getPhone()));
            // The pattern uses no zero padding for month or day but two-digit hours and minutes.
            holder.date.setText(DateUtil.getDateString(appointmentBean.getCreateTime(),"yyyy-M-d HH:mm"));
            // Both branches set visibility because rows are recycled; a row that showed the button
            // would otherwise keep it for a bean without activation.
            if(appointmentBean.getShowActivate() == 1) {
                holder.activation.setVisibility(View.VISIBLE);
                holder.activation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ARouter.getInstance().build("/SHOP/ACTIVATE_CODE_ACT_MAP").navigation(AppointmentActivity.this);
                    }
                });
            } else {
                holder.activation.setVisibility(View.GONE);
            }
            // Set again on every bind so a recycled row opens the detail for its current bean's
            // goodsId.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppRouterService.goodsGetItemDetail(AppointmentActivity.this,"",appointmentBean.getGoodsId(),null,null);
                }
            });

            return convertView;
        }
    }

    class Holder {
        TextView name;
        TextView phone;
        TextView date;
        /**
         * Shown only when getShowActivate() is 1; clicking it routes to the activate-code page.
         */
        TextView activation;//立即激活按钮

        public Holder(View itemView) {
            name = (TextView) itemView.findViewById(R.id.name);
            phone = (TextView) itemView.findViewById(R.id.phone);
            date = (TextView) itemView.findViewById(R.id.date);
            activation = (TextView) itemView.findViewById(R.id.activation);
        }
    }


    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/AppointmentActivity","method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // normalCall is cancelled only if it was assigned; getAppointment and the ShopTools
        // requests are cancelled too, and the failure callback then returns early.
        if (normalCall != null) {
            normalCall.cancel();
        }
        if (getAppointment != null) {
            getAppointment.cancel();
        }
        if (shopTools != null) {
            shopTools.cancel();
        }
        MonitorTime.end("com/sellatia/fakao/activity/shop/AppointmentActivity","method:onDestroy");
    }
}
