/*
 * Shows a list of shipments and lets the user search them by phone number, then opens the tracking
 * details for a tapped entry. The list starts either from a JSON array passed in the launching
 * intent or from a phone-number query run at start-up. Typing a valid phone number posts a delayed
 * message to mHandler, which runs the same query quietly; the search button runs it at once with a
 * loading overlay. Both requests go through the shop API and store their call in the shared
 * getLogistics field; results fill logisticsList, which LogisticsAdapter reads by position.
 */
package com.sellatia.fakao.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Logistics;
import com.sellatia.fakao.entry.LogisticsDetail;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.fakao.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogisticsListActivity extends BaseActivity {
    EmptyView empty;
    ListView listView;
    TitleView titleView;
    EditText phone;
    String TAG = "LogisticsListActivity";
    /**
     * Backing list for the adapter and the item-click handler; onCreate always leaves it non-null,
     * and the phone query clears it in place rather than replacing it, so the adapter keeps seeing
     * the same list.
     */
    List<Logistics> logisticsList;
    LogisticsAdapter adapter;
    /**
     * Holds whichever request was enqueued most recently, whether the detail lookup or the phone
     * query.
     */
    Call<BaseResponse> getLogistics;
    View search;
    /**
     * Message code for the delayed automatic search; afterTextChanged posts it, and a manual
     * search and onDestroy remove it.
     */
    public static final int TYPE_SEARCH_AUTO = 1011;
    /**
     * Runs the quiet phone query (no overlay, no error toasts) when the delayed search message
     * arrives. Returning false lets the Handler's own handleMessage see the message as well.
     */
    Handler mHandler = new Handler(message -> {
        LogSaveManager.getInstance().record(4,"/LogisticsListActivity","method:lambda$new$0");
        MonitorTime.start();
        if (message.what == TYPE_SEARCH_AUTO) {
            getLogisticsByPhone(phone.getText().toString(), false);
        }
        return false;
    });

    /**
     * Caches the five text views of one list row so recycled rows skip the findViewById lookups.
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

    /**
     * Posts the courier code and tracking number as a JSON body and opens the detail screen only
     * when the reply holds at least one trace. The raw data string, not the parsed object, is
     * handed to LogisticsDetailActivity.
     */
    private void getLogistics(String expCode, String expNo) {
        LogSaveManager.getInstance().record(4,"/LogisticsListActivity","method:getLogistics");
        MonitorTime.start();
        // The overlay is removed in both callbacks, but only while the activity is still alive, so
        // a late reply after finishing touches no window.
        addLoading();
        JSONObject js = new JSONObject();
        js.put("expCode", expCode);
        js.put("expNo", expNo);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                js.toJSONString()
        );
        getLogistics = RestClient.getShopApi().getLogistics(requestBody);
        getLogistics.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (!isDestroyed() && !isFinishing()) {
                    removeLoading();
                }
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    // 请求处理,输出结果
                    BaseResponse result = response.body();
                    if (result != null) {
                        // A non-zero business code is handed to ResponseDeal and nothing else
                        // happens: no navigation and no toast here.
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                        LogisticsDetail mLog = JSON.parseObject(result.getData(), LogisticsDetail.class);
                        // An empty trace list, a missing trace list or a failed parse all end in
                        // the same short toast instead of an empty detail screen.
                        if (mLog != null && mLog.getTraces() != null && mLog.getTraces().size() != 0) {
                            LogisticsDetailActivity.startInstanceActivity(LogisticsListActivity.this, result.getData());
                        } else {
                            MyApplication.getMyApplication().toast("暂无物流信息", Toast.LENGTH_SHORT);
                        }
                        MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                    } else {
                        MyLog.d(TAG, "getLogistics result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getLogistics", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                if (!isDestroyed() && !isFinishing()) {
                    removeLoading();
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/shop/LogisticsListActivity","method:getLogistics");
    }

    /**
     * Queries shipments for a phone number and refills logisticsList. With showLoading false, as
     * when the debounce handler calls it, no overlay is shown and server or network errors stay
     * silent apart from the empty view state.
     */
    private void getLogisticsByPhone(String phone, boolean showLoading) {
        LogSaveManager.getInstance().record(4,"/LogisticsListActivity","method:getLogisticsByPhone");
        MonitorTime.start();
        // The list is emptied before the request, so if the reply carries no usable array the
        // screen stays empty instead of keeping the previous results.
        logisticsList.clear();
        adapter.notifyDataSetChanged();
        // The empty view shows its loading state while the list is blank; each callback then
        // switches it to empty or to the network-problem state.
        empty.setLoading();
        if (showLoading) {
            addLoading();
            // A manual search cancels any pending automatic search, so the same number is not
            // queried twice.
            mHandler.removeMessages(TYPE_SEARCH_AUTO);
        }
        JSONObject js = new JSONObject();
        js.put("phone", phone);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                js.toJSONString()
        );
        getLogistics = RestClient.getShopApi().getLogisticsByPhone(requestBody);
        getLogistics.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Set before the data is checked: if the array below fills the list, the ListView
                // hides the empty view anyway, so this only shows when no rows arrive.
                empty.setEmpty();
                if (showLoading && !isDestroyed() && !isFinishing()) {
                    removeLoading();
                }
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    // 请求处理,输出结果
                    BaseResponse result = response.body();
                    if (result != null) {
                        // Business errors are reported only for searches the user started;
                        // automatic searches return quietly with the list still cleared.
                        if (result.getCode() != 0) {
                            if (showLoading) {
                                ResponseDeal.dealResponse(result);
                            }
                            return;
                        }
                        // Only a non-empty string starting with a bracket is parsed as an array;
                        // an object or plain text leaves the list empty.
                        if (!TextUtils.isEmpty(result.getData()) && result.getData().startsWith("[")) {
                            logisticsList.clear();
                            logisticsList.addAll(JSON.parseArray(result.getData(), Logistics.class));
                            adapter.notifyDataSetChanged();
                        }
                        MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                    } else {
                        MyLog.d(TAG, "getLogistics result == null");
                    }
                } else {
                    if (showLoading) {
                        ResponseDeal.dealHttpResponse("getLogistics", response.code());
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Network failures always switch the empty view to its problem state, even for
                // quiet searches that show no toast.
                empty.setNetProblem();
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                if (showLoading && !isDestroyed() && !isFinishing()) {
                    removeLoading();
                }
                if (showLoading) {
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/shop/LogisticsListActivity","method:getLogisticsByPhone");
    }

    /**
     * Starts this screen with a prepared JSON array of shipments under the data extra; onCreate
     * parses it straight into the list.
     */
    public static void startInstanceActivity(Context Mcontext, String result) {
        LogSaveManager.getInstance().record(4,"/LogisticsListActivity","method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(Mcontext, LogisticsListActivity.class);
        intent.putExtra("data", result);
        Mcontext.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/shop/LogisticsListActivity","method:startInstanceActivity");
    }

    /**
     * Starts this screen with a phone number under the phone extra; onCreate fills the input box
     * and runs a search with the overlay.
     */
    public static void startInstanceActivityWithPhone(Context Mcontext, String phone) {
        LogSaveManager.getInstance().record(4,"/LogisticsListActivity","method:startInstanceActivityWithPhone");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(Mcontext, LogisticsListActivity.class);
        intent.putExtra("phone", phone);
        Mcontext.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/shop/LogisticsListActivity","method:startInstanceActivityWithPhone");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/LogisticsListActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_list);
        listView = (ListView) findViewById(R.id.list_view);
        empty = (EmptyView) findViewById(R.id.empty_view);
        listView.setEmptyView(empty);
        titleView = (TitleView) findViewById(R.id.title_view);
        phone = (EditText) findViewById(R.id.edit_content);
        search = findViewById(R.id.search);
        empty.setEmpty();
        titleView.setTitle("物流信息");
        titleView.setBackListener(v -> {
            LogSaveManager.getInstance().record(4,"/LogisticsListActivity","method:lambda$onCreate$1");
            MonitorTime.start();onBackPressed();
            MonitorTime.end("com/sellatia/fakao/activity/shop/LogisticsListActivity","method:lambda$onCreate$1");
        });
        // The local phone string shadows the EditText field of the same name, which is why the
        // code below reaches the field through this.phone.
        String result = getIntent().getStringExtra("data");
        String phone = getIntent().getStringExtra("phone");
        // An empty or missing data extra skips parsing, and a null parse result is replaced by a
        // new empty list, so the adapter always gets a list.
        if (!TextUtils.isEmpty(result)) {
            logisticsList = JSON.parseArray(result, Logistics.class);
        }
        if (logisticsList == null) {
            logisticsList = new ArrayList<>();
        }
        adapter = new LogisticsAdapter();
        listView.setAdapter(adapter);
        // Setting the text fires afterTextChanged, which may post the delayed search;
        // getLogisticsByPhone with showLoading true then removes that message, so only one query
        // runs.
        if (!TextUtils.isEmpty(phone)) {
            this.phone.setText(phone);
            getLogisticsByPhone(phone, true);
        }
        // The tapped position indexes logisticsList directly, taking its company and order number
        // for the detail lookup.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            LogSaveManager.getInstance().record(4,"/LogisticsListActivity","method:lambda$onCreate$2");
            MonitorTime.start();
            getLogistics(logisticsList.get(position).getCompany(), logisticsList.get(position).getOrdernum());
            MonitorTime.end("com/sellatia/fakao/activity/shop/LogisticsListActivity","method:lambda$onCreate$2");
        });
        search.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4,"/LogisticsListActivity","method:lambda$onCreate$3");
            MonitorTime.start();
            // The button checks the number with DeviceUtil.isPhone and toasts a hint on failure; a
            // valid number is searched with the overlay and the keyboard is hidden.
            if (!DeviceUtil.isPhone(this.phone.getText().toString())) {
                MyApplication.getMyApplication().toast("请输入正确的手机号", Toast.LENGTH_SHORT);
            } else {
                getLogisticsByPhone(this.phone.getText().toString(), true);
                DeviceUtil.hideSoftKeyboard(this,this.phone);
            }
            MonitorTime.end("com/sellatia/fakao/activity/shop/LogisticsListActivity","method:lambda$onCreate$3");
        });
        this.phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit cancels the pending search, so the query runs only after typing has
                // paused. Example: the user types the last digit, a message is posted for 2000 ms
                // later, and any further keystroke within those 2 seconds removes it and, if the
                // text still passes the check, posts a fresh one.
                if (mHandler.hasMessages(TYPE_SEARCH_AUTO)) {
                    mHandler.removeMessages(TYPE_SEARCH_AUTO);
                }
                // Text that is empty or fails the phone check posts nothing, so clearing or
                // mistyping the number simply stops the pending search.
                if (s.length() > 0 && DeviceUtil.isPhone(s.toString())) {
                    mHandler.sendEmptyMessageDelayed(TYPE_SEARCH_AUTO, 2000);
                }
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/shop/LogisticsListActivity","method:onCreate");
    }

    /**
     * Adapts logisticsList to rows of item_logistics; the row count follows the list size and
     * every row's text is read from the list by position.
     */
    class LogisticsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return logisticsList.size();
        }

        @Override
        public Object getItem(int position) {
            // No item object or id is exposed; the click handler reads logisticsList by position
            // instead of going through these.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when no recycled view is offered; the holder rides on the
            // view's tag and is reused from there.
            if (convertView == null) {
                convertView = LayoutInflater.from(LogisticsListActivity.this).inflate(R.layout.item_logistics, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.address.setText(logisticsList.get(position).getAddress());
            // The order number is inserted into a fixed label through String.format; the other
            // four fields are set as they are.
            holder.num.setText(String.format("单号：%s",logisticsList.get(position).getOrdernum()));
            holder.phone.setText(logisticsList.get(position).getPhone());
            holder.username.setText(logisticsList.get(position).getName());
            holder.exName.setText(logisticsList.get(position).getExpName());
            return convertView;
        }
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/LogisticsListActivity","method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // Removing the pending automatic search stops its delayed query from running after the
        // activity is destroyed.
        if(mHandler!=null){
            mHandler.removeMessages(TYPE_SEARCH_AUTO);
        }
        MonitorTime.end("com/sellatia/fakao/activity/shop/LogisticsListActivity","method:onDestroy");
    }
}
