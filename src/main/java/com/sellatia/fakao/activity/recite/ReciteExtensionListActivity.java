/*
 * Shows the review records of one recite item and opens a record's detail screen when its row is
 * tapped. The activity is started with a reciteId extra. onCreate sets up the title bar and a
 * RecyclerView whose adapter holds the same extensionList instance as the activity, then calls
 * extensionRecord. That request refills the shared list in place and notifies the adapter. Each
 * activity-level method logs an entry and wraps its body in MonitorTime.start and MonitorTime.end
 * calls.
 */
package com.sellatia.fakao.activity.recite;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.ExtensionBean;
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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReciteExtensionListActivity extends BaseActivity {

    TitleView titleView;
    View contentView;
    RecyclerView recyclerView;
    LinearLayoutManager manager;
    Adapter adapter;

    /**
     * The empty default is replaced in onCreate, and getStringExtra gives null when the extra is
     * absent, so later code can see null here.
     */
    String reciteId = "";
    /**
     * The adapter keeps this same reference, which is why the response handler clears and refills
     * it in place. Assigning a new list to this field would leave the adapter showing the old one.
     */
    List<ExtensionBean> extensionList = new ArrayList<>();


    /**
     * Stores reciteId under the "reciteId" key, which onCreate reads back with the same key.
     */
    public static void startInstanceActivity(Context context, String reciteId) {
        LogSaveManager.getInstance().record(4, "/ReciteExtensionListActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, ReciteExtensionListActivity.class);
        intent.putExtra("reciteId", reciteId);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteExtensionListActivity", "method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/ReciteExtensionListActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        reciteId = getIntent().getStringExtra("reciteId");

        setContentView(R.layout.activity_recite_list);

        titleView = (TitleView) findViewById(R.id.title_view);
        contentView = findViewById(R.id.content_layout);

        // From API 23 the status bar is made transparent and content draws beneath it. Padding the
        // title view's top by the status bar height keeps the title text below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            setStatusBarFullTransparent(true);  //设置透明

            titleView.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);
        }

        titleView.setTitle("复习记录");
        titleView.title.setTextColor(getResources().getColor(R.color.white));

        titleView.setBackListener(R.drawable.ic_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        recyclerView = findViewById(R.id.recycler_view);
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        // The adapter is attached before the first request, so notifyDataSetChanged in the
        // callback always has an adapter to refresh.
        adapter = new Adapter(extensionList);
        recyclerView.setAdapter(adapter);

        // Runs the first load; nothing else in this activity calls extensionRecord again.
        extensionRecord();
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteExtensionListActivity", "method:onCreate");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4, "/ReciteExtensionListActivity", "method:onResume");
        MonitorTime.start();
        super.onResume();
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteExtensionListActivity", "method:onResume");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4, "/ReciteExtensionListActivity", "method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteExtensionListActivity", "method:onActivityResult");
    }


    /**
     * Holds the in-flight request so that a later call to extensionRecord can cancel it before
     * starting a new one.
     */
    private Call<BaseResponse> extensionRecord;

    public void extensionRecord() {
        LogSaveManager.getInstance().record(4, "/ReciteExtensionListActivity", "method:extensionRecord");
        MonitorTime.start();
        // A cancelled call still reaches onFailure, where the isCanceled check stops the
        // network-failure toast.
        if (extensionRecord != null) {
            extensionRecord.cancel();
        }
        // When no user is logged in, no loading view is shown and no request is sent.
        // MonitorTime.end is called before returning so each start stays paired with an end.
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteExtensionListActivity", "method:extensionRecord");
            return;
        }
        // Paired with removeLoading, which both callbacks call first, so the indicator is cleared
        // on success, on an error code and on failure.
        addLoading();

        extensionRecord = RestClient.getNewStudyApi().extensionRecord(reciteId,
                UserRouterService.getUserId());
        extensionRecord.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                // On a non-2xx status or a null body, only the loading view is removed and the
                // list keeps its previous contents.
                if (response.isSuccessful()) {
                    BaseResponse r = response.body();
                    if (r != null) {
                        // A code of 0 counts as success; any other code is passed to
                        // ResponseDeal.dealResponse, and the list is left untouched.
                        if (r.getCode() == 0) {
                            // Clearing before parsing makes the result replace the old rows rather
                            // than add to them. If parsing yields null, the list stays empty and
                            // the adapter is still notified.
                            extensionList.clear();
                            List<ExtensionBean> list = JSON.parseArray(r.getData(), ExtensionBean.class);
                            if (list != null) {
                                extensionList.addAll(list);
                            }

                            adapter.notifyDataSetChanged();
                        } else {
                            ResponseDeal.dealResponse(r);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        // Because the request is enqueued asynchronously, this end mark measures only the setup
        // and enqueue, not the network round trip.
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteExtensionListActivity", "method:extensionRecord");
    }


    /**
     * Caches the three TextViews of item_recite_extension so that binding does not search the view
     * tree again.
     */
    class Holder extends RecyclerView.ViewHolder {

        TextView title;
        TextView status;
        TextView detail;


        public Holder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title_tv);
            status = itemView.findViewById(R.id.status_tv);
            detail = itemView.findViewById(R.id.detail_tv);
        }
    }

    class Adapter extends RecyclerView.Adapter<Holder> {

        List<ExtensionBean> dataList;

        public Adapter(List<ExtensionBean> dataList) {
            this.dataList = dataList;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(ReciteExtensionListActivity.this)
                    .inflate(R.layout.item_recite_extension, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            ExtensionBean bean = dataList.get(position);

            // The configIndex value is inserted through %s, so its string form appears inside the
            // fixed title text; a value of 3 gives the third-review title.
            holder.title.setText(String.format("第%s次自主复习", bean.getConfigIndex()));

            // Status 1 shows orange in-progress text, 2 shows red unfinished text, and 3 shows
            // theme-coloured completed text, each with its own icon. Any other value sets nothing,
            // so the status view keeps whatever it already shows.
            switch (bean.getStatus()) {
                case 1:
                    holder.status.setText("进行中");
                    holder.status.setTextColor(getResources().getColor(R.color.orange2e));
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_recite_ing);
                    // setCompoundDrawables draws using the bounds already set on the drawable, so
                    // the bounds are set to its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.status.setCompoundDrawables(drawable, null, null, null);
                    break;
                case 2:
                    holder.status.setText("未完成");
                    holder.status.setTextColor(getResources().getColor(R.color.red3e));
                    Drawable drawable2 = getResources().getDrawable(R.drawable.icon_recite_close);
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    holder.status.setCompoundDrawables(drawable2, null, null, null);
                    break;
                case 3:
                    holder.status.setText("已完成");
                    holder.status.setTextColor(getResources().getColor(R.color.theme_color));
                    Drawable drawable3 = getResources().getDrawable(R.drawable.icon_recite_complete);
                    drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                    holder.status.setCompoundDrawables(drawable3, null, null, null);
                    break;
            }

            // The listener is replaced on every bind and captures this bind's bean, so a tap opens
            // the record for the row's current data together with the activity's reciteId.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReciteExtensionActivity.startInstanceActivity(ReciteExtensionListActivity.this,
                            bean.getId(), reciteId);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the list is null; for the shared list built in onCreate, this equals
            // the number of parsed records.
            return dataList != null ? dataList.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so a row's id changes whenever the list is reloaded
            // with a different order.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is given its own view type, so RecyclerView reuses a holder only at
            // the same position and inflates a new Holder for every distinct position.
            return position;
        }
    }
}
