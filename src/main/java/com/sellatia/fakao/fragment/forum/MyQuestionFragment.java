/*
 * Loads one user's question posts page by page, 10 rows at a time, into a RecyclerView. getPost
 * sends a JSON body with the listed user, the signed-in forum user, page size and page number. On
 * a good response it appends the rows and moves to the next page unless a short page marks the
 * end. loadMore, called from the parent's scroll listener, starts a fetch only when none is
 * running and more pages remain. A local broadcast receiver reloads from page 1 on a refresh, or
 * when a deleted post is in this list, and onDestroy cancels pending calls and unregisters the
 * receiver.
 */
package com.sellatia.fakao.fragment.forum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.forum.PublishActivity;
import com.sellatia.fakao.adapter.PostAdapter;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.entry.PlantBean;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.BbsTools;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.EmptyRecyclerView;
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

public class MyQuestionFragment extends BaseFragment {

    int pageRow = 10;
    int pageNum = 1;
    int ruserId;
    EmptyRecyclerView recyclerView;
    EmptyView emptyView;
    View emptyPublish;
    PostAdapter postAdapter;

    List<MainPost> mainPostList;
    BbsTools bbsTools;
    LinearLayoutManager manager;

    Call<BaseResponse> getArticle;

    /**
     * isOver is true once a page returns fewer than pageRow rows; isLoading is true while a
     * getPost call is in flight. loadMore checks both.
     */
    boolean isOver;
    boolean isLoading;

    /**
     * Declared here but not written anywhere in this class.
     */
    int total;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_REFRESH_PLANT_BY_ID.equals(intent.getAction())) {
                int plantId = intent.getIntExtra("plantId", 0);
                // The list is cleared before pageNum returns to 1, so the new first page is not
                // appended after the old rows. Any refresh action reloads, whatever plant id it
                // carries.
                mainPostList.clear();
                postAdapter.notifyDataSetChanged();
                pageNum = 1;
                getPost();
                return;
            }
            if (Constant.ACTION_DELETE_ARTICLE.equals(intent.getAction())) {
                int postId = intent.getIntExtra("postId", 0);
                // Reloads only when the deleted id is one of this list's posts. The break is
                // required because the loop's own list was just cleared, and carrying on with its
                // iterator would throw ConcurrentModificationException.
                for (MainPost post : mainPostList) {
                    if (post.getId() == postId) {
                        mainPostList.clear();
                        postAdapter.notifyDataSetChanged();
                        pageNum = 1;
                        getPost();
                        break;
                    }
                }
                postAdapter.notifyDataSetChanged();
            }
        }
    };

    public static MyQuestionFragment getFragment(int myId) {
        LogSaveManager.getInstance().record(4, "/MyQuestionFragment", "method:getFragment");
        MonitorTime.start();

        MyQuestionFragment myAnswerFragment = new MyQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ruserId", myId);
        myAnswerFragment.setArguments(bundle);

        return myAnswerFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/MyQuestionFragment", "method:onCreateView");
        MonitorTime.start();

        View v = inflater.inflate(R.layout.fragment_my_question, container, false);
        ruserId = getArguments().getInt("ruserId", 0);
        recyclerView = v.findViewById(R.id.recycler_view);
        emptyView = v.findViewById(R.id.empty);
        emptyPublish = v.findViewById(R.id.empty_publish);

        // When the viewer is the listed user, the empty state is the publish prompt; otherwise it
        // is the generic empty view.
        if (ruserId == UserRouterService.getUserInfoForumId()) {
            recyclerView.setEmptyView(emptyPublish);
        } else {
            recyclerView.setEmptyView(emptyView);
        }
        recyclerView.setHasFixedSize(true);
        // With nested scrolling off, the outer NestedScrollView does the scrolling, and its
        // listener is what calls loadMore.
        recyclerView.setNestedScrollingEnabled(false);
        bbsTools = new BbsTools(getActivity());

        mainPostList = new ArrayList<>();
        PlantBean plantBean = new PlantBean();
        plantBean.setId(4);
        postAdapter = new PostAdapter(getActivity(), mainPostList, plantBean, 2);
        manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(postAdapter);

        emptyPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublishActivity.startInstanceActivity(getActivity(), 3);
            }
        });

        // The type argument is ignored: any function click on a row asks to delete that row's
        // post, and position indexes mainPostList, the list the adapter shows.
        postAdapter.setListener(new PostAdapter.OnPostFucClickListener() {
            @Override
            public void onPostFucClick(int type, int position) {
                bbsTools.deletePost(mainPostList.get(position).getId(), "是否删除这篇问答？");
            }
        });


        pageNum = 1;
        getPost();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.ACTION_REFRESH_PLANT_BY_ID);
        intentFilter.addAction(Constant.ACTION_DELETE_ARTICLE);
        // Paired with the unregister in onDestroy, which uses the same activity's
        // LocalBroadcastManager.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);

        return v;
    }

    /**
     * Each call requests page pageNum; only a successful response that is not the last page
     * advances it, so a failed call is retried on the same page.
     */
    private void getPost() {
        LogSaveManager.getInstance().record(4, "/MyQuestionFragment", "method:getPost");
        MonitorTime.start();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", ruserId);
        jsonObject.put("userId", UserRouterService.getUserInfoForumId());
        jsonObject.put("pageRow", pageRow);
        jsonObject.put("pageNum", pageNum);
        jsonObject.put("type", 1);

        // Set before enqueueing so loadMore cannot start a second request; both callbacks clear
        // it.
        isLoading = true;
        emptyView.setLoading();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getArticle = RestClient.getBBSApi().getMyWenda(requestBody);
        getArticle.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Reset on every response, so a missing body or a nonzero code leaves further
                // loading allowed.
                isOver = false;
                isLoading = false;
                emptyView.setEmpty();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null) {
                    } else {
                        if (baseResponse.getCode() == 0) {
                            JSONObject jsonObject = JSON.parseObject(baseResponse.getData());
                            if (jsonObject != null) {
                                JSONArray jsonArray = jsonObject.getJSONArray("list");
                                if (jsonArray != null) {
                                    List<MainPost> list = JSON.parseArray(jsonArray.toString(), MainPost.class);
                                    mainPostList.addAll(list);
                                    // Worked example with pageRow 10: 7 rows sets isOver and
                                    // pageNum stays; 10 rows advances pageNum from 1 to 2. If
                                    // "list" is absent, isOver stays false and pageNum still
                                    // advances.
                                    isOver = list.size() < pageRow;
                                }
                                if (!isOver) {
                                    pageNum++;
                                }
                            }
                        } else {
                            // A nonzero code is passed to ResponseDeal, and the return skips the
                            // shared notify below after notifying here.
                            ResponseDeal.dealResponse(baseResponse);
                            postAdapter.notifyDataSetChanged();

                            return;
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
                postAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                isLoading = false;
                // A call canceled in onDestroy returns before touching views or showing the
                // network-failure toast.
                if (call.isCanceled()) {
                    return;
                }
                emptyView.setEmpty();
                postAdapter.notifyDataSetChanged();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

        MonitorTime.end("com/sellatia/fakao/fragment/forum/MyQuestionFragment", "method:getPost");
    }

    public void loadMore() {
        LogSaveManager.getInstance().record(4, "/MyQuestionFragment", "method:loadMore");
        MonitorTime.start();

        // A call made while a fetch is running, or after the last short page, does nothing; this
        // absorbs the repeated triggers from the parent's scroll listener.
        if (!isLoading && !isOver) {
            getPost();
        }

        MonitorTime.end("com/sellatia/fakao/fragment/forum/MyQuestionFragment", "method:loadMore");
    }

    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(4, "/MyQuestionFragment", "method:onDestroy");
        MonitorTime.start();

        // Pending calls are canceled before the view state goes away, and getPost's onFailure
        // returns early for a canceled call.
        if (bbsTools != null) {
            bbsTools.cancel();
        }
        if (getArticle != null) {
            getArticle.cancel();
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();

        MonitorTime.end("com/sellatia/fakao/fragment/forum/MyQuestionFragment", "method:onDestroy");
    }
}
