/*
 * Lists the user's law practice history page by page and opens the result of a tapped entry.
 * getHistory posts the user id, pageRow and pageNum to the history API and appends each returned
 * page to practiceHistoryList, and the inner Adapter draws its rows from that list. The scroll
 * listener asks for the next page when the list nears its end. pageNum, isDownloading and isOver
 * are shared between the scroll listener and the response callback; they allow one request at a
 * time and stop paging after a short page. onDestroy cancels both the pending call and the
 * LawTools helper.
 */
package com.sellatia.fakao.activity.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.LawTools;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.mock.http.PracticeHistory;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.fakao.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LawHistoryActivity extends BaseActivity {

    TitleView titleView;
    ListView listView;
    EmptyView emptyView;
    LawTools lawTools;
    /**
     * This is the 1-based page to request next; it advances only after a full page arrives.
     */
    int pageNum = 1;
    /**
     * Used both as the requested page size and as the threshold that decides whether more pages
     * exist.
     */
    int pageRow = 20;
    List<PracticeHistory.ListBean> practiceHistoryList;
    Adapter adapter;
    /**
     * True from the request until its response or failure, so the scroll listener cannot start
     * overlapping loads.
     */
    boolean isDownloading;
    /**
     * Set once a page returns fewer than pageRow items, which ends paging for this screen.
     */
    boolean isOver;
    Call<BaseResponse> practiceHistoryCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/LawHistoryActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_law_history);

        titleView = findViewById(R.id.title_view);
        listView = findViewById(R.id.list_view);
        emptyView = findViewById(R.id.empty);
        lawTools = new LawTools(this);

        titleView.setTitle("法条做题记录");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        practiceHistoryList = new ArrayList<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);
        // ListView shows this view instead of rows whenever the adapter count is zero.
        listView.setEmptyView(emptyView);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Loads when the last visible row is within the final two rows. Example: with
                    // 20 rows, a last visible position of 18 or 19 requests page 2. The size check
                    // keeps a first page shorter than pageRow from asking for more.
                    if (absListView.getLastVisiblePosition() >= absListView.getCount() - 2 && !isDownloading && !isOver && practiceHistoryList.size() >= pageRow) {
                        getHistory();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position indexes practiceHistoryList directly, because the adapter
                // maps each row to the same index.
                PracticeHistory.ListBean listBean = practiceHistoryList.get(i);

                Category category = new Category();
                category.setName(listBean.title);
                // The numeric type goes through its string form into a Byte; parseByte accepts
                // only -128 to 127 and throws NumberFormatException outside that range.
                category.setType(Byte.parseByte(String.valueOf(listBean.type)));
                // The result lookup is delegated to LawTools with the history flag; that request
                // is cancelled in onDestroy.
                lawTools.getPracticeResult(category,(int) listBean.id, LawPracticeResultActivity.typeHistory);

            }
        });

        // The first page loads as soon as the screen is created.
        getHistory();
        MonitorTime.end("com/sellatia/fakao/activity/study/LawHistoryActivity","method:onCreate");
    }

    public static void startInstanceActivity(Context context) {
        LogSaveManager.getInstance().record(4,"/LawHistoryActivity","method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, LawHistoryActivity.class);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/study/LawHistoryActivity","method:startInstanceActivity");
    }

    public void getHistory() {
        LogSaveManager.getInstance().record(4,"/LawHistoryActivity","method:getHistory");
        MonitorTime.start();
        JSONObject obj = new JSONObject();
        obj.put("ruserId", UserRouterService.getUserId());
        obj.put("pageRow", pageRow);
        obj.put("pageNum", pageNum);
        // This is set before enqueueing, so a scroll during the request cannot start another one.
        isDownloading = true;
        addLoading();
        // Only one history call is kept; any earlier call is cancelled before it is replaced.
        if (practiceHistoryCall != null) practiceHistoryCall.cancel();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj.toJSONString());
        practiceHistoryCall = RestClient.getTopicApi().getLawHistory(body);
        practiceHistoryCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The empty view is updated on every response before the body is checked, whether
                // or not rows came back.
                emptyView.setEmpty();
                removeLoading();
                isDownloading = false;
                if (response.isSuccessful()) {
                    BaseResponse res = response.body();
                    if (res != null) {
                        if (res.getCode() != 0) {
                            ResponseDeal.dealResponse(res);
                            return;
                        }
                        JSONObject data = JSON.parseObject(res.getData());
                        if (data != null) {
                            JSONArray list = data.getJSONArray("list");
                            if (list != null) {
                                practiceHistoryList.addAll(JSON.parseArray(list.toString(), PracticeHistory.ListBean.class));
                                // Example with pageRow 20: a full page of 20 moves pageNum to 2,
                                // while a page of 7 sets isOver and leaves pageNum unchanged.
                                if (list.size() < pageRow) {
                                    isOver = true;
                                } else {
                                    pageNum++;
                                }
                            }
                        }
                        // The list is refreshed even when the data or list is missing, after any
                        // nonzero code has already returned.
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getHistory", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                isDownloading = false;
                // A cancelled call returns before setEmpty and before the toast, so it changes
                // neither the empty view nor shows a message.
                if (call.isCanceled()) {
                    return;
                }
                emptyView.setEmpty();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/study/LawHistoryActivity","method:getHistory");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/LawHistoryActivity","method:onDestroy");
        MonitorTime.start();
        // A cancelled call still reaches onFailure, but the isCanceled check there makes it return
        // after only clearing the loading state.
        if (practiceHistoryCall != null) practiceHistoryCall.cancel();
        if (lawTools != null) lawTools.cancel();
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/study/LawHistoryActivity","method:onDestroy");
    }

    /**
     * The adapter reads practiceHistoryList directly, so appended pages appear only after
     * notifyDataSetChanged is called.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return practiceHistoryList.size();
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
            // Recycled rows reuse the Holder stored in the view's tag, so the row's views are
            // looked up only once per inflated row.
            if (convertView == null) {
                convertView = LayoutInflater.from(LawHistoryActivity.this).inflate(R.layout.item_law_history, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            PracticeHistory.ListBean match = practiceHistoryList.get(position);
            // Entries of type 1 show their title in brackets followed by "法条"; all other types
            // show the title unchanged.
            if (match.type == 1) {
                holder.name.setText(String.format("【%s】法条", match.title));
            } else {
                holder.name.setText(match.title);
            }
            holder.date.setText(DateUtil.getDateString(match.updateTime, "yyyy-M-d HH:mm"));
            holder.costTime.setText(String.format("做题时间：%s", DateUtil.sec2String(match.costTime)));
            // Integer math truncates the percentage: 7 correct out of 9 gives 700 / 9 = 77.
            int rate = match.correctTopic * 100 / match.totalTopic;
            // "%%" produces a literal percent sign, so the row reads "77%".
            holder.rate.setText(String.format("%s%%", rate));
            return convertView;
        }
    }

    /**
     * Caches the four text views of one history row.
     */
    class Holder {
        TextView name;
        TextView date;
        TextView costTime;
        TextView rate;

        Holder(View v) {
            name = v.findViewById(R.id.name);
            date = v.findViewById(R.id.date);
            costTime = v.findViewById(R.id.cost_time);
            rate = v.findViewById(R.id.rate);
        }
    }
}
