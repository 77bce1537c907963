/*
 * Shows the signed-in user's purchased items as a paged list that loads more as the user scrolls.
 * onCreateView builds the list, adapter and scroll listener and requests page 1. Each call to
 * refreshMyCourse posts the user id, page number and page size to the shop API and appends the
 * returned page to courseList, which the adapter displays directly. The isLoading and isOver flags
 * keep the scroll listener from firing a second request while one is pending or after the last
 * page. onDestroy cancels the pending call.
 */
package com.sellatia.fakao.fragment.study;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.adapter.CampAdapter;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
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

public class MyPurchasedCampFragment extends BaseFragment {

    int type;
    String title;

    ListView recyclerView;
    EmptyView emptyView;


    /**
     * pageNum is the 1-based page to request next and only advances after a full page; pageRow is
     * both the requested page size and the test for whether more pages exist.
     */
    int pageNum = 1;
    int pageRow = 10;



    /**
     * The adapter is built over this same courseList instance, so appending to the list and then
     * calling notifyDataSetChanged is how new rows appear.
     */
    CampAdapter adapter;
    List<Goods> courseList;

    /**
     * Holds the most recent request so onDestroy can cancel it; each new page request replaces it.
     */
    Call<BaseResponse> selectCourse;
    /**
     * isLoading is true from sending a request until its callback runs; isOver becomes true once a
     * page comes back shorter than pageRow. The scroll listener checks both before loading.
     */
    boolean isLoading;
    boolean isOver;

    public static MyPurchasedCampFragment getFragment(String title) {
        LogSaveManager.getInstance().record(4,"/MyPurchasedCampFragment","method:getFragment");
        MonitorTime.start();
        MyPurchasedCampFragment fragment = new MyPurchasedCampFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;

    }

    private void refreshMyCourse() {
        LogSaveManager.getInstance().record(4,"/MyPurchasedCampFragment","method:refreshMyCourse");
        MonitorTime.start();
        emptyView.setLoading();
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("pageNum", pageNum);
        jsonObject.put("pageRow", pageRow);
        // isOver is cleared on every request and set again only if this page turns out to be
        // short.
        isOver = false;
        isLoading= true;
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, jsonObject.toJSONString());
        selectCourse = RestClient.getShopApi().getMyPurchased(body);
        selectCourse.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                isLoading = false;
                // The empty text is set before parsing, but the ListView only shows emptyView
                // while the adapter has no rows.
                emptyView.setEmpty("你还没有"+title);
                if (response.isSuccessful()) {

                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            com.alibaba.fastjson.JSONObject dataObject = com.alibaba.fastjson.JSON.parseObject(baseResponse.getData());
                            if (dataObject != null) {
                                com.alibaba.fastjson.JSONArray jsonArray = dataObject.getJSONArray("list");
                                if (jsonArray != null) {
                                    // Pages are appended rather than replacing the list, so rows
                                    // from earlier pages stay in place.
                                    courseList.addAll(JSON.parseArray(jsonArray.toString(), Goods.class));

                                    // With pageRow 10, a page of 10 items moves pageNum from 1 to
                                    // 2 for the next scroll; a page of 7 sets isOver and pageNum
                                    // stays put.
                                    if (jsonArray.size() == pageRow) {
                                        pageNum = pageNum + 1;
                                    }else {
                                        isOver = true;
                                    }
                                }
                            }
                        }else {
                            // A non-zero business code is handed to ResponseDeal, and the return
                            // skips the adapter refresh because nothing was added.
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ResponseDeal.dealHttpResponse("selectCourse", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                isLoading = false;
                // A cancelled call only happens from onDestroy, so the method returns before
                // touching views or the dialog.
                if (call.isCanceled()) {
                    return;
                }
                emptyView.setEmpty("你还没有"+title);
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

        MonitorTime.end("com/sellatia/fakao/fragment/study/MyPurchasedCampFragment","method:refreshMyCourse");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/MyPurchasedCampFragment","method:onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_my_purchased_camp, container, false);

        type = getArguments().getInt("type");
        title = getArguments().getString("title");

        recyclerView = view.findViewById(R.id.list_view);
        emptyView = view.findViewById(R.id.empty);
        recyclerView.setEmptyView(emptyView);
        pageNum = 1;
        courseList = new ArrayList<>();
        adapter = new CampAdapter(courseList,getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page once scrolling stops near the end: with 10 rows the check
                // passes when the last visible position is 8 or 9.
                if (scrollState == SCROLL_STATE_IDLE &&
                        view.getLastVisiblePosition() >= (adapter.getCount() - 2) && !isOver && !isLoading) {
                    refreshMyCourse();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });
        // Loads page 1 straight away.
        refreshMyCourse();
        return view;
    }

    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(4,"/MyPurchasedCampFragment","method:onDestroy");
        MonitorTime.start();
        // Cancelling makes Retrofit call onFailure with a cancelled call, which returns early.
        if (selectCourse != null) {
            selectCourse.cancel();
        }
        super.onDestroy();

        MonitorTime.end("com/sellatia/fakao/fragment/study/MyPurchasedCampFragment","method:onDestroy");
    }
}
