/*
 * Lists shipments and opens the tracking detail of a chosen one. The list starts from a JSON array
 * passed in the "data" extra, and a phone-number search can refill it. Both paths write into the
 * shared logisticsList that LogisticsAdapter reads. Tapping a row posts its company and tracking
 * number to the server. If the reply holds a non-empty trace list, its raw JSON is handed to
 * LogisticsDetailActivity. Both requests are stored in the same getLogistics field and show
 * remindDialog, from BaseActivity, while they wait.
 */
package com.sellatia.fakao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Logistics;
import com.sellatia.fakao.entry.LogisticsDetail;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogisticsListActivity extends BaseActivity {
    String TAG = "LogisticsListActivity";

    TitleView titleView;
    EmptyView empty;
    ListView listView;

    /**
     * Starts the list screen with a JSON array of shipments under the "data" key, which onCreate
     * parses.
     */
    public static void startInstanceActivity(Context context, String data) {
        Intent intent = new Intent();
        intent.setClass(context, LogisticsListActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    EditText phone;
    // 搜索按钮
    View search;

    List<Logistics> logisticsList;
    LogisticsAdapter adapter;

    /**
     * Holds the most recent request of either kind; each new request overwrites it.
     */
    Call<BaseResponse> getLogistics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_list);
        listView = (ListView) findViewById(R.id.list_view);
        empty = (EmptyView) findViewById(R.id.empty_view);
        listView.setEmptyView(empty);
        titleView = (TitleView) findViewById(R.id.title_view);
        phone = (EditText) findViewById(R.id.edit_content);
        search = findViewById(R.id.search);
        // The screen starts in the empty state until rows or a search result arrive.
        empty.setEmpty();
        titleView.setTitle("物流信息");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        String data = getIntent().getStringExtra("data");
        if (!TextUtils.isEmpty(data)) {
            logisticsList = JSON.parseArray(data, Logistics.class);
        }
        // After this the list is never null. The adapter and the phone search call size, clear and
        // addAll on this same instance.
        if (logisticsList == null) {
            logisticsList = new ArrayList<>();
        }
        adapter = new LogisticsAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped position indexes logisticsList directly, which is the same order the
                // adapter renders.
                getLogistics(logisticsList.get(i).getCompany(), logisticsList.get(i).getOrdernum());
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search runs only when DeviceUtil.isPhone accepts the entered text. Otherwise
                // a toast is shown and no request is made.
                if (!DeviceUtil.isPhone(phone.getText().toString())) {
                    MyApplication.getMyApplication().toast("请输入正确的手机号", Toast.LENGTH_SHORT);
                } else {
                    getLogisticsByPhone(phone.getText().toString());
                }
            }
        });
    }

    /**
     * 获取快递信息
     * @param expCode 快递公司
     * @param num 快递单号
     */
    private void getLogistics(String expCode, String num) {
        // The dialog is shown only if it isn't already visible, so repeated taps don't stack it.
        // Both callbacks dismiss it.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject object = new JSONObject();
        object.put("expCode", expCode);
        object.put("expNo", num);
        // The body is a JSON object with expCode and expNo keys, for example
        // {"expCode":"X","expNo":"123"}, sent as UTF-8 JSON.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        getLogistics = RestClient.getManagerClient().getLogistics(body);
        getLogistics.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        // A non-zero code is passed to ResponseDeal; only code 0 is treated as
                        // carrying detail data.
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            LogisticsDetail logisticsDetail = JSON.parseObject(result.getData(), LogisticsDetail.class);
                            // The reply is parsed here only to check for traces. The detail screen
                            // receives the original string and parses it again, so no screen opens
                            // when the trace list is empty or missing.
                            if(logisticsDetail == null || logisticsDetail.getTraces() == null || logisticsDetail.getTraces().size() == 0){
                                MyApplication.getMyApplication().toast("暂无物流信息", Toast.LENGTH_SHORT);
                            }else {
                                LogisticsDetailActivity.startInstanceActivity(LogisticsListActivity.this, result.getData());
                            }
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                        }
                    } else {
                        MyLog.d(TAG, "getLogistics result == null");
                    }
                } else {
                    // HTTP statuses outside the success range go to ResponseDeal along with a
                    // request label.
                    ResponseDeal.dealHttpResponse("getLogistics", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 按手机号获取快递列表
     * @param mobile 手机号
     */
    private void getLogisticsByPhone(String mobile) {
        // The empty view shows loading while the request runs. Any response resets it to empty,
        // and a failure switches it to the network-problem state.
        empty.setLoading();
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        getLogistics = RestClient.getManagerClient().getLogisticsByPhone(mobile);
        getLogistics.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                empty.setEmpty();
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            // The rows are replaced only when data is a non-empty string starting
                            // with '[', so an object or empty reply leaves the current rows as
                            // they are. Clear and addAll keep the same list instance that the
                            // adapter reads, and notifyDataSetChanged redraws it.
                            if (!TextUtils.isEmpty(result.getData()) && result.getData().startsWith("[")) {
                                logisticsList.clear();
                                logisticsList.addAll(JSON.parseArray(result.getData(), Logistics.class));
                                adapter.notifyDataSetChanged();
                            }
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                        }
                    } else {
                        MyLog.d(TAG, "getLogistics result == null");
                    }
                } else {
                    // This request reports HTTP errors under the same label as the detail request.
                    ResponseDeal.dealHttpResponse("getLogistics", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                empty.setNetProblem();
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Renders each Logistics entry from logisticsList by position. getItem and getItemId return
     * placeholders.
     */
    class LogisticsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return logisticsList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Inflated rows keep their ViewHolder in the tag. All five fields are set again on
            // each bind, so recycled rows never show the previous shipment's text.
            if (view == null) {
                view = LayoutInflater.from(LogisticsListActivity.this).inflate(R.layout.item_logistics, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.address.setText(logisticsList.get(i).getAddress());
            holder.num.setText(String.format("单号：%s", logisticsList.get(i).getOrdernum()));
            holder.phone.setText(logisticsList.get(i).getPhone());
            holder.username.setText(logisticsList.get(i).getName());
            holder.exName.setText(logisticsList.get(i).getExpName());

            return view;
        }
    }

    /**
     * Caches the five text views of a shipment row, looked up once per inflated layout.
     */
    class ViewHolder {
        TextView address;
        TextView num;
        TextView phone;
        TextView username;
        TextView exName;

        public ViewHolder(View v) {
            address = (TextView) v.findViewById(R.id.address);
            num = (TextView) v.findViewById(R.id.num);
            phone = (TextView) v.findViewById(R.id.phone);
            username = (TextView) v.findViewById(R.id.username);
            exName = (TextView) v.findViewById(R.id.express_name);
        }
    }

}
