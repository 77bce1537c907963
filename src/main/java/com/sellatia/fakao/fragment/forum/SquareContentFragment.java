/*
 * Shows one board's posts in a pull-to-refresh RecyclerView and keeps them in step with local
 * broadcasts sent from other screens. onCreateView reads the board from the arguments, wires up
 * refresh, near-end scroll paging and the adapter, starts the first load and registers the
 * receiver. getPost sends a JSON query, and its callback either replaces the list (when lastPost
 * is null) or appends a page, then records the cursors for the next page. lastPost, isLoading and
 * isEnd are the paging state shared by the refresh listener, the scroll listener, the receiver and
 * the callback. onDestroyView and onDestroy unregister the receiver and cancel the pending
 * request.
 */
package com.sellatia.fakao.fragment.forum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.adapter.PostAdapter;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.entry.PlantBean;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.LinearLayoutManagerWrapper;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.MyRefreshHeader;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description: 广场内容
 */
public class SquareContentFragment extends BaseFragment {
    TwinklingRefreshLayout refresh;
    EmptyView emptyView;
    RecyclerView recyclerView;
    LinearLayoutManagerWrapper manager;
    /**
     * Backing list handed to the adapter. It is changed in place (cleared, appended, items removed
     * or edited) and then the adapter is notified, so it must stay the same instance.
     */
    List<MainPost> mainPostList;
    PostAdapter adapter;
    //哪个版块
    PlantBean plantBean;
    /**
     * Reset to false by every getPost and set true only when a next-page request comes back empty.
     */
    boolean isEnd;  //是否到末尾了
    boolean isLoading;   //是否正在加载，避免重复请求
    /**
     * Paging cursor. When it is null, the next getPost fetches the first page and the reply
     * replaces the list. Otherwise it is the last post in the list, and its originId is sent as
     * lastPostId.
     */
    MainPost lastPost;
    /**
     * Latest request, kept so onDestroy can cancel it; each getPost overwrites it.
     */
    Call<BaseResponse> getPost;
    /**
     * Keyed by plantId; each value is the last post with that plantId in list order, because later
     * posts overwrite earlier ones. For example, posts with plantIds 3, 5, 3 leave {3: third post,
     * 5: second post}.
     */
    Map<Integer, MainPost> lastPostMap;     //该map记录不同板块的最后一个post，在id为2的板块需要用到该map
    /**
     * Stores the board as a Serializable argument, so it is still there when the fragment manager
     * recreates the fragment and onCreateView reads it back.
     */
    public static SquareContentFragment getInstance(PlantBean plantBean) {
        LogSaveManager.getInstance().record(Log.INFO, "/SquareContentFragment","method:getInstance");
        MonitorTime.start();
        SquareContentFragment squareContentFragment = new SquareContentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("plantBean",plantBean);
        squareContentFragment.setArguments(bundle);
        return squareContentFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/SquareContentFragment","method:onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_square_content, container, false);
        // Reads back the board stored by getInstance; getPost and the receiver rely on it.
        plantBean = (PlantBean) getArguments().getSerializable("plantBean");
        //初始化控件
        refresh = (TwinklingRefreshLayout) view.findViewById(R.id.refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        emptyView = (EmptyView) view.findViewById(R.id.empty_view);
        manager = new LinearLayoutManagerWrapper(getActivity());
        //设置刷新控件
        refresh.setHeaderView(new MyRefreshHeader(getActivity()));
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Clearing the cursor makes getPost request the first page, and the reply replaces
                // the list instead of appending to it.
                lastPost = null;
                getPost();
            }
        });
        //设置recyclerView的滚动事件
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page on a scroll state change once the last visible row is within
                // three of the end; with 20 posts, that means position 17 or later. Lists of 10 or
                // fewer never page this way, and isLoading stops a second request while one is
                // pending.
                if (manager.findLastVisibleItemPosition() >= mainPostList.size() - 3
                        && !isEnd
                        && !isLoading
                        && mainPostList.size() > 10) {
                    getPost();
                }
            }
        });
        //初始化适配器
        lastPostMap = new HashMap<>();
        mainPostList = new ArrayList<>();
        adapter = new PostAdapter(getActivity(), mainPostList, plantBean,1);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        getPost();
        //事件监听
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_SCROLL_TOP_POST_LIST);
        filter.addAction(Constant.ACTION_REFRESH_LIST_FOCUS);
        filter.addAction(Constant.ACTION_REFRESH_PLANT_BY_ID);
        filter.addAction(Constant.ACTION_DELETE_ARTICLE);
        filter.addAction(Constant.ACTION_REFRESH_LIKE);
        filter.addAction(Constant.ACTION_REFRESH_VOTE);
        // Registered here and unregistered in onDestroyView, so the receiver lives as long as the
        // view.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
        return view;
    }

    /**
     * Applies edits announced by other screens to posts already in the list, so they show without
     * a reload; each branch that acts changes the shared list in place and notifies the adapter.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_SCROLL_TOP_POST_LIST.equals(intent.getAction())) {
                // Only the page flagged visible to the user scrolls to the top, so sibling pages
                // in the same pager keep their position.
                if (manager != null && getUserVisibleHint()) {
                    manager.scrollToPosition(0);
                }
            } else if (Constant.ACTION_REFRESH_LIST_FOCUS.equals(intent.getAction())) {
                //刷新列表中的关注状态
                int ruserId = intent.getIntExtra("userId",0);
                int focus = intent.getIntExtra("focus",0);
                if(mainPostList != null && adapter != null){
                    // Every post by that user is updated, since one author can have several posts
                    // in the list.
                    for(MainPost mainPost : mainPostList){
                        if(mainPost.getRuserId() == ruserId){
                            mainPost.setAlreadyFollow(focus);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            } else if (Constant.ACTION_REFRESH_PLANT_BY_ID.equals(intent.getAction())) {
                int plantId = intent.getIntExtra("plantId", 0);
                // Board 2 reloads for any positive board id, since it pages across several boards;
                // ids of 0 or below are ignored.
                if (plantId > 0 && plantBean != null && (plantBean.getId() == plantId || plantBean.getId() == 2)) {
                    //刷新帖子列表
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isDetached()) {
                                lastPost = null;
                                getPost();
                            }
                        }
                    }, 1000);

                }
            } else if (Constant.ACTION_DELETE_ARTICLE.equals(intent.getAction())) {
                int postId = intent.getIntExtra("postId", 0);
                // Only the first post with this id is removed, and the break ends the loop right
                // after the removal.
                for (MainPost mainPost : mainPostList) {
                    if (mainPost.getId() == postId) {
                        mainPostList.remove(mainPost);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            } else if (Constant.ACTION_REFRESH_LIKE.equals(intent.getAction())) {
                //刷新点赞列表
                int postId = intent.getIntExtra("postId", 0);
                boolean like = intent.getBooleanExtra("add", false);
                // A true add flag raises goodCount by one and a false one lowers it by one, so 5
                // becomes 6 or 4; only the first matching post changes.
                for (MainPost mainPost : mainPostList) {
                    if (mainPost.getId() == postId) {
                        if (like) {
                            mainPost.setAlreadyGood(1);
                            mainPost.setGoodCount(mainPost.getGoodCount() + 1);
                        } else {
                            mainPost.setAlreadyGood(0);
                            mainPost.setGoodCount(mainPost.getGoodCount() - 1);
                        }
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            } else if (Constant.ACTION_REFRESH_VOTE.equals(intent.getAction())) {
                //刷新投票列表
                int postId = intent.getIntExtra("postId", 0);
                int newTotalNum = intent.getIntExtra("totalNum", 0);
                int itemId = intent.getIntExtra("itemId", 0);
                int newVoteNum = intent.getIntExtra("newNum", 0);
                for (MainPost mainPost : mainPostList) {
                    if (mainPost.getId() == postId) {
                        // The update applies only when the new total differs from the stored one,
                        // so repeating the same broadcast changes nothing. Then the user is marked
                        // as having voted, and the chosen item gets its flag and new count.
                        if (mainPost.getVoteInfo() != null && mainPost.getVoteInfo().getTotalVoteNum() != newTotalNum) {
                            mainPost.getVoteInfo().setTotalVoteNum(newTotalNum);
                            mainPost.getVoteInfo().setRuserAlreadyVote(1);
                            if (mainPost.getVoteInfo().getVoteList() != null) {
                                for (int i = 0; i < mainPost.getVoteInfo().getVoteList().size(); i++) {
                                    if (mainPost.getVoteInfo().getVoteList().get(i).getId() == itemId) {
                                        mainPost.getVoteInfo().getVoteList().get(i).setRuserVoteFlag(1);
                                        mainPost.getVoteInfo().getVoteList().get(i).setVoteNum(newVoteNum);
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    }
                }
            }
        }
    };

    /**
     * Sends the post query for this board and handles the reply asynchronously. ruserId is sent
     * only when logged in and plantId only for positive board ids. Board -1 is sent as plantId 1
     * with isFollowing 1, other ids send no plantId, and mockType is sent only when positive.
     */
    private void getPost() {
        LogSaveManager.getInstance().record(Log.INFO, "/SquareContentFragment","method:" + "getPost");
        MonitorTime.start();
        JSONObject jsonObject = new JSONObject();
        if(MyApplication.getMyApplication().checkIsLogin()){
            jsonObject.put("ruserId", UserRouterService.getUserInfoForumId());
        }
        if (plantBean.getId() > 0) {
            jsonObject.put("plantId", plantBean.getId());
        } else if (plantBean.getId() == -1) {
            jsonObject.put("plantId",1);
            jsonObject.put("isFollowing", 1);
        }
        // With lastPost set this is a next-page request. Board 2 sends one field per entry in
        // lastPostMap, such as lastPostId3 and lastPostId5; other boards send a single lastPostId.
        if (lastPost != null) {
            //id为2的板块按各板块的最后一个post分页
            if (plantBean.getId() == 2) {
                if (lastPostMap != null) {
                    for (int id : lastPostMap.keySet()) {
                        jsonObject.put("lastPostId" + id, lastPostMap.get(id).getOriginId());
                    }
                }
            } else {
                jsonObject.put("lastPostId", lastPost.getOriginId());
            }
        }
        if(plantBean.getMockType() > 0){
            jsonObject.put("mockType",plantBean.getMockType());
        }
        // Marks the request as in flight and clears the end flag before sending; isLoading stays
        // true until a callback runs.
        emptyView.setLoading();
        isLoading = true;
        isEnd = false;
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        getPost = RestClient.getBBSApi().getPost(body);
        getPost.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Cleared first, so a later scroll or refresh can start another request whatever
                // the outcome.
                isLoading = false;
                if (refresh != null) {
                    refresh.finishRefreshing();
                }
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            // A first-page reply replaces the list; the old posts stay on screen
                            // until this point.
                            if (lastPost == null) {
                                isEnd = false;
                                mainPostList.clear();
                            }
                            //取得数据
                            List<MainPost> tempList = null;
                            JSONObject tempObject = JSON.parseObject(baseResponse.getData());
                            if (tempObject != null) {
                                JSONArray tempArray = tempObject.getJSONArray("list");
                                if (tempArray != null) {
                                    tempList = JSON.parseArray(tempArray.toString(), MainPost.class);
                                }
                            }
                            // An empty reply to a next-page request marks the end and shows a
                            // toast. An empty first page leaves the list empty, so the empty view
                            // appears.
                            if (tempList == null || tempList.size() == 0) {
                                if (lastPost != null) {
                                    MyApplication.getMyApplication().toast("没有更多内容了",0);
                                    isEnd = true;
                                }
                            } else {
                                mainPostList.addAll(tempList);
                            }
                            // The cursor moves to the last post, and the map is rewritten over the
                            // whole list so each board's entry ends up as its latest post.
                            if (mainPostList.size() > 0) {
                                lastPost = mainPostList.get(mainPostList.size() - 1);
                                //按板块记录各自的最后一个post
                                for (MainPost mainPost : mainPostList) {
                                    lastPostMap.put(mainPost.getPlantId(), mainPost);
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getPost", response.code());
                }
                // Runs for every reply, including error codes and unsuccessful HTTP responses.
                setEmptyViewVisible();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                isLoading = false;
                if (refresh != null) {
                    refresh.finishRefreshing();
                }
                // A canceled call, as from onDestroy, skips the view update and the toast.
                if (call.isCanceled()) {
                    return;
                }
                // A failed load keeps the list already shown.
                setEmptyViewVisible();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

        MonitorTime.end("com/sellatia/fakao/fragment/forum/SquareContentFragment", "method:" + "getPost");
    }

    /**
     * Notifies the adapter and switches the empty view from its loading state to empty, showing it
     * only when the list has no posts.
     */
    private void setEmptyViewVisible() {
        LogSaveManager.getInstance().record(Log.INFO, "/SquareContentFragment","method:" + "setEmptyViewVisible");
        MonitorTime.start();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        if (emptyView != null) {
            emptyView.setEmpty();
            emptyView.setVisibility(mainPostList.size() == 0 ? View.VISIBLE : View.GONE);
        }
        MonitorTime.end("com/sellatia/fakao/fragment/forum/SquareContentFragment", "method:" + "setEmptyViewVisible");
    }

    @Override
    public void onDestroyView() {
        // Unregistered here to match the registration made in each onCreateView.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/SquareContentFragment","method:" + "onDestroy");
        MonitorTime.start();
        // Stops the pending request; its onFailure sees a canceled call and returns before
        // touching the empty view.
        if (getPost != null) {
            getPost.cancel();
        }
        // Already unregistered in onDestroyView; unregistering again here is harmless.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/fragment/forum/SquareContentFragment", "method:" + "onDestroy");
    }
}
