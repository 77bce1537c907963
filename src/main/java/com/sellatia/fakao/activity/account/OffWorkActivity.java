/*
 * Shows the current user's leave requests as a paged list, fetched ten rows at a time from the
 * study API as the user scrolls to the end. onCreate wires the views and adapter, then getOffWork
 * posts ruserId, pageNum and pageRow and appends the parsed OffWork rows to offWorkList, which the
 * inner Adapter draws through Holder views. The fields pageNum, isLoading and isOver are shared by
 * the scroll listener, the request callbacks and deleteOffWork. Setting pageNum back to 1 before a
 * request makes its response clear the list first. Rows with status 1 offer a cancel control that
 * calls deleteOffWork, and a RESULT_OK back in onActivityResult reloads from page 1.
 */
package com.sellatia.fakao.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.OffWorkDetailActivity;
import com.sellatia.fakao.entry.OffWork;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DateUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Deprecated
public class OffWorkActivity extends BaseActivity implements View.OnClickListener {

    TitleView titleView;
    ListView listView;
    TextView add;
    EmptyView emptyView;

    /**
     * Serves as both the page size sent to the server and a threshold. A page with fewer rows sets
     * isOver, and the scroll listener loads more only once the list holds at least this many rows.
     */
    int pageRow = 10;
    /**
     * One-based number of the page the next request asks for. It advances only when a successful
     * response carries a list.
     */
    int pageNum = 1;
    /**
     * True from the moment getOffWork sends until its callback runs, so a scroll that stops during
     * a load cannot start a duplicate request.
     */
    boolean isLoading;
    /**
     * Set once a page comes back with fewer than pageRow rows; from then on the scroll listener
     * requests no more pages.
     */
    boolean isOver;

    /**
     * Kept so onDestroy can cancel requests still in flight. A cancelled call reaches onFailure
     * with isCanceled true and skips all UI work.
     */
    Call<BaseResponse> getOffWork;
    Call<BaseResponse> delete;

    public static void startInstantActivity(Context context) {
        Intent intent = new Intent(context, OffWorkActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_off_work);

        titleView = (TitleView) findViewById(R.id.title_view);
        listView = (ListView) findViewById(R.id.list_view);
        add = (TextView) findViewById(R.id.add);
        emptyView = (EmptyView) findViewById(R.id.empty_view);

        titleView.setTitle("请假");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        add.setOnClickListener(this);

        // The list and adapter must exist before the getOffWork call at the end of onCreate,
        // because its callback clears and fills them.
        offWorkList = new ArrayList<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)//判断是否停止了滑动
                {
                    // Counts as the bottom when the last visible position reaches the last item:
                    // with 10 rows, position 9 >= 10 - 1.
                    if (view.getLastVisiblePosition() >= view.getCount() - 1) {
                        // Requiring a full page already on screen means an empty or short first
                        // load never triggers a next-page request.
                        if (!isLoading && !isOver && offWorkList.size() >= pageRow) {
                            getOffWork();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Hands the tapped row to the detail screen as a JSON string, not as an object.
                OffWorkDetailActivity.startInstanceActivity(OffWorkActivity.this, JSON.toJSONString(offWorkList.get(position)));
            }
        });

        // The ListView shows emptyView whenever the adapter count is zero; getOffWork switches
        // that view between its loading and empty states.
        listView.setEmptyView(emptyView);

        getOffWork();

    }

    @Override
    protected void onDestroy() {
        if (getOffWork != null) {
            getOffWork.cancel();
        }

        if (delete != null) {
            delete.cancel();
        }

        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request code with RESULT_OK triggers a reload. Resetting pageNum to 1 makes the
        // response replace the list rather than append to it.
        if (resultCode == RESULT_OK) {
            //更新数据
            pageNum = 1;
            getOffWork();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                AddOffWorkActivity.startInstantActivity(this);
                break;
        }
    }

    List<OffWork> offWorkList;

    Adapter adapter;

    /**
     * Reads offWorkList directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return offWorkList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                // Inflated only when no recycled view is offered. The Holder is stored in the
                // view's tag so later binds skip the findViewById lookups.
                convertView = LayoutInflater.from(OffWorkActivity.this).inflate(R.layout.item_off_work, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // The spacer appears only above the first row. It is set on every bind because
            // recycled views carry over the previous row's visibility.
            holder.blank.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

            final OffWork offWork = offWorkList.get(position);

            holder.time.setText(String.format("请假时间：%s - %s", offWork.getBeginDay(), offWork.getEndDay()));
            holder.createTime.setText(DateUtil.getDateString(offWork.getCreateTime(), "yyyy.MM.dd HH:mm发起申请"));
            holder.reason.setText(offWork.getReason());
            holder.daysCount.setText(getDaysCount(offWork.getBeginDay(), offWork.getEndDay()));
            // The cancel control shows only for status 1. Its listener is rebound on each bind so
            // a recycled view deletes the row it now displays.
            holder.cancel.setVisibility(offWork.getStatus() == 1 ? View.VISIBLE : View.GONE);
            holder.cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteOffWork(offWork);
                }
            });

            // Statuses 1, 2 and 3 each get their own label and text colour.
            switch (offWork.getStatus()) {
                case 1:
                    holder.status.setText("待同意");
                    holder.status.setTextColor(getResources().getColor(R.color.gray999999));
                    break;
                case 2:
                    holder.status.setText("已同意");
                    holder.status.setTextColor(getResources().getColor(R.color.text_blue));
                    break;
                case 3:
                    holder.status.setText("未同意");
                    holder.status.setTextColor(getResources().getColor(R.color.red3c));
                    break;
            }

            return convertView;
        }
    }

    class Holder {
        TextView time;
        TextView createTime;
        TextView reason;
        TextView daysCount;
        TextView cancel;
        TextView status;
        View blank;

        public Holder(View root) {
            time = (TextView) root.findViewById(R.id.time);
            createTime = (TextView) root.findViewById(R.id.create_time);
            reason = (TextView) root.findViewById(R.id.reason);
            daysCount = (TextView) root.findViewById(R.id.days_count);
            cancel = (TextView) root.findViewById(R.id.cancel);
            status = (TextView) root.findViewById(R.id.status);
            blank = root.findViewById(R.id.blank);
        }
    }

    //获取请假列表
    public void getOffWork() {
        // Shown only if not already visible, so a request started while another is running does
        // not show the dialog twice.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }

        emptyView.setLoading();

        isLoading = true;

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("pageNum", pageNum);
        jsonObject.put("pageRow", pageRow);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getOffWork = RestClient.getStudyApiInterface().getOffWork(body);
        getOffWork.enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Loading state and dialog are reset before the body is examined, so every path
                // below, including the early return on an error code, leaves them cleared.
                emptyView.setEmpty();

                isLoading = false;

                remindDialog.dismiss();

                // Page 1 replaces the list, so it is cleared before anything is added. This also
                // runs when the response turns out to be an error.
                if (pageNum == 1) {
                    offWorkList.clear();
                }

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            adapter.notifyDataSetChanged();
                            return;
                        } else {
                            if (!TextUtils.isEmpty(result.getData())) {
                                JSONObject jsonObject = JSON.parseObject(result.getData());

                                JSONArray jsonArray = jsonObject.getJSONArray("list");
                                if (jsonArray != null) {
                                    // With pageRow 10 and 7 rows returned, isOver is set and the 7
                                    // rows are still appended.
                                    if (jsonArray.size() < pageRow) {
                                        isOver = true;
                                    }

                                    offWorkList.addAll(JSON.parseArray(jsonArray.toString(), OffWork.class));

                                    // pageNum advances only when a list arrives; the next request
                                    // asks for that page, and page 1 clears the list first.
                                    pageNum++;
                                }
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("selectPersonNoteCourse", response.code());
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                isLoading = false;

                // A call cancelled by onDestroy skips the UI updates because the screen is being
                // torn down.
                if (!call.isCanceled()) {
                    emptyView.setEmpty();
                    remindDialog.dismiss();
                    t.printStackTrace();

                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    //删除请假
    public void deleteOffWork(final OffWork offWork) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("id", offWork.getId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        delete = RestClient.getStudyApiInterface().deleteOffWork(body);
        delete.enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            // List.remove(Object) matches by equals, removing the same OffWork
                            // instance the row was bound to.
                            offWorkList.remove(offWork);
                            // When at most one page has been loaded (pageNum is 2 after the first
                            // page arrives), the list is reloaded from page 1; deeper lists only
                            // drop the row locally.
                            if (pageNum == 1 || pageNum == 2) {
                                pageNum = 1;
                                getOffWork();
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("selectPersonNoteCourse", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                isLoading = false;

                if (!call.isCanceled()) {
                    remindDialog.dismiss();
                    t.printStackTrace();

                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Counts days inclusively from the begin and end strings in yyyy-MM-dd form. For the same date
     * the difference is 0, so ceil(0) + 1 = 1; for the next day it is 86,400,000 ms, giving 1.0,
     * so ceil + 1 = 2. If either string fails to parse, days stays 0.
     */
    private String getDaysCount(String beginDay, String endDay) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date d1;
        Date d2;
        int days = 0;
        try {
            d1 = simpleDateFormat.parse(beginDay);
            d2 = simpleDateFormat.parse(endDay);
            long temp = d2.getTime() - d1.getTime();
            // The 1000f divisor makes the division floating point, so ceil can round a partial day
            // up instead of truncating it.
            days = (int) Math.ceil(temp / 1000f / 60 / 60 / 24) + 1;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "请假：" + days + "天";
    }
}
