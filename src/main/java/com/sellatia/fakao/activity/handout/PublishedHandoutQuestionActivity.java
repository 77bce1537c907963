/*
 * Shows a paged list of handouts that have published corrections, and opens one handout's
 * corrections when its row is tapped. getData requests pageRow items per page starting at pageNum
 * 1 and appends them to handoutQuestionDetailList, which the adapter reads directly. A full page
 * advances pageNum; a shorter page sets isOver, which stops paging. The scroll listener asks for
 * the next page near the end of the list while no load is running. A tap calls getDetail with the
 * row's id, which opens the detail screen for a non-empty result and shows a toast otherwise.
 */
package com.sellatia.fakao.activity.handout;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.HandoutQuestionDetail;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.fakao.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PublishedHandoutQuestionActivity extends BaseActivity {
    TitleView titleView;
    ListView listView;
    EmptyView emptyView;
    /**
     * Reads handoutQuestionDetailList directly, so notifyDataSetChanged must follow each append.
     */
    Adapter adapter;

    /**
     * Grows page by page and is never cleared, so rows keep the order they arrived in.
     */
    List<HandoutQuestionDetail> handoutQuestionDetailList;

    /**
     * Next page to request, counting from 1; it advances only after a full page arrives.
     */
    int pageNum = 1;
    /**
     * Page size, used both in the request and as the full-page test.
     */
    int pageRow = 20;

    /**
     * Set once a page comes back shorter than pageRow; afterwards scrolling requests no more
     * pages.
     */
    boolean isOver;
    /**
     * Guards the scroll trigger so a second page request is not started while one is pending.
     */
    boolean isLoading;
    Call<BaseResponse> getData;
    /**
     * Kept apart from getData so a list load and a detail lookup can run at the same time and be
     * cancelled separately.
     */
    Call<BaseResponse> getDetail;

    public static void startInstanceActivity(Context context) {
        LogSaveManager.getInstance().record(4,"/PublishedHandoutQuestionActivity", "method:startInstanceActivity");
        MonitorTime.start();
        context.startActivity(new Intent(context, PublishedHandoutQuestionActivity.class));
        MonitorTime.end("com/sellatia/fakao/activity/handout/PublishedHandoutQuestionActivity", "method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/PublishedHandoutQuestionActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_published_handout_question);

        titleView = findViewById(R.id.title_view);
        listView = findViewById(R.id.list_view);
        emptyView = findViewById(R.id.empty);
        // The list shows emptyView in its place while the adapter count is 0.
        listView.setEmptyView(emptyView);
        titleView.setTitle("讲义勘误问答");
        titleView.rightText1.setText("我的勘误");
        titleView.rightText1.setTextColor(getResources().getColor(R.color.text_dark));
        titleView.rightText1.setTextSize(13);
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HandoutQuestionListActivity.startInstanceActivity(PublishedHandoutQuestionActivity.this, 0);
            }
        });
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        handoutQuestionDetailList = new ArrayList<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires only when the scroll state changes. With 20 rows, a last visible position
                // of 18 meets 18 >= 20 - 2. The size test keeps a short first page from paging at
                // all.
                if (view.getLastVisiblePosition() >= view.getCount() - 2 && !isLoading && !isOver && handoutQuestionDetailList.size() >= pageRow) {
                    getData();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Adapter rows map one to one onto the list, so position indexes it directly.
                getDetail(handoutQuestionDetailList.get(position).getId());
            }
        });
        // Loads the first page; later pages come only from the scroll listener.
        getData();
        MonitorTime.end("com/sellatia/fakao/activity/handout/PublishedHandoutQuestionActivity", "method:onCreate");
    }

    public void getData() {
        LogSaveManager.getInstance().record(4,"/PublishedHandoutQuestionActivity", "method:getData");
        MonitorTime.start();
        addLoading();
        // Only the latest page request may append; a cancelled one returns early in onFailure.
        if (getData != null) {
            getData.cancel();
        }
        // Cleared in onResponse and in non-cancelled onFailure, which reopens the scroll trigger.
        isLoading = true;
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("pageNum", pageNum);
        object.put("pageRow", pageRow);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        getData = RestClient.getFaqApi().getHandoutCorrected(body);
        getData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                isLoading = false;
                // removeLoading is skipped once the activity is finishing or destroyed.
                if (!isDestroyed() && !isFinishing()) {
                    removeLoading();
                }
                // setEmpty runs on every response before any checks, so error codes reach it too.
                emptyView.setEmpty();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        // The data is an object whose list field holds this page's rows.
                        JSONObject object = JSON.parseObject(baseResponse.getData());
                        if (object != null) {
                            JSONArray array = object.getJSONArray("list");
                            if (array != null) {
                                handoutQuestionDetailList.addAll(JSON.parseArray(array.toString(), HandoutQuestionDetail.class));
                                // With pageRow 20, a page of 20 moves pageNum from 1 to 2; a page
                                // of 7 sets isOver and leaves pageNum unchanged.
                                if (array.size() < pageRow) {
                                    isOver = true;
                                } else {
                                    pageNum++;
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!isDestroyed() && !isFinishing()) {
                    removeLoading();
                }
                // A cancelled call returns without clearing isLoading; the replacing getData call
                // has already set it.
                if (call.isCanceled()) {
                    return;
                }
                isLoading = false;
                emptyView.setEmpty();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/handout/PublishedHandoutQuestionActivity", "method:getData");
    }

    /**
     * The bookId is captured as final so the callback can pass it to the detail screen.
     */
    public void getDetail(final int bookId) {
        LogSaveManager.getInstance().record(4,"/PublishedHandoutQuestionActivity", "method:getDetail");
        MonitorTime.start();
        addLoading();
        if (getDetail != null) {
            getDetail.cancel();
        }
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("bookId", bookId);
        object.put("orderType", 1);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        getDetail = RestClient.getFaqApi().getHandoutCorrectedDetail(body);
        getDetail.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (!isDestroyed() && !isFinishing()) {
                    removeLoading();
                }
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        // The data is parsed as a JSON array; only a non-empty one opens the
                        // detail screen.
                        JSONArray array = JSON.parseArray(baseResponse.getData());
                        if (array != null && array.size() > 0) {
                            PublishedHandoutQuestionDetailActivity.startInstanceActivity(PublishedHandoutQuestionActivity.this, bookId, array.toString());
                        } else {
                            // An empty or missing array shows a toast, and the user stays on this
                            // list.
                            MyApplication.getMyApplication().toast("暂无勘误", Toast.LENGTH_SHORT);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!isDestroyed() && !isFinishing()) {
                    removeLoading();
                }
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/handout/PublishedHandoutQuestionActivity", "method:getDetail");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/PublishedHandoutQuestionActivity", "method:onDestroy");
        MonitorTime.start();
        // Both calls are cancelled so their callbacks do not start screens or toasts for a gone
        // activity.
        if (getData != null) {
            getData.cancel();
        }
        if (getDetail != null) {
            getDetail.cancel();
        }
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/handout/PublishedHandoutQuestionActivity", "method:onDestroy");
    }

    /**
     * Each row is a single TextView showing the handout name, with a right arrow.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return handoutQuestionDetailList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the element; the click handler reads the list itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            // Styling is applied only when a view is first created; recycled views keep it and
            // only get new text.
            if (convertView == null) {
                textView = new TextView(PublishedHandoutQuestionActivity.this);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setMinHeight(DeviceUtil.dp2px(PublishedHandoutQuestionActivity.this, 58));
                int padding = DeviceUtil.dp2px(PublishedHandoutQuestionActivity.this, 18);
                textView.setPadding(padding, padding, padding, padding);
                Drawable rightDrawable = getResources().getDrawable(R.drawable.arrow_right);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its natural size first.
                rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                textView.setCompoundDrawables(null, null, rightDrawable, null);
                textView.setTextSize(14);
                textView.setTextColor(getResources().getColor(R.color.text_dark));
                textView.setBackgroundResource(R.drawable.shape_round_white);
            } else {
                textView = (TextView) convertView;
            }
            // Runs for new and recycled views alike, so a reused row never shows a stale name.
            textView.setText(handoutQuestionDetailList.get(position).getBookName());
            return textView;
        }
    }
}
