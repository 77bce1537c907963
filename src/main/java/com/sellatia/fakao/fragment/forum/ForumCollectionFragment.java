/*
 * Lists the current user's collected forum posts, page by page. getPost sends a JSON request that
 * uses the collection time of the last loaded post as a cursor, appends the returned list and
 * marks the end when a page comes back short. A scroll listener asks for the next page near the
 * bottom, guarded by isLoading and isOver. A local broadcast receiver either updates follow state
 * in place or reloads from scratch after a collection change, and an activity result drops a post
 * that is no longer collected. onDestroy cancels the pending call and unregisters the receiver.
 */
package com.sellatia.fakao.fragment.forum;

import android.app.Activity;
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

public class ForumCollectionFragment extends BaseFragment
{
    RecyclerView recyclerView;
    LinearLayoutManager manager;
    PostAdapter postAdapter;
    List<MainPost> mainPostList;
    EmptyView emptyView;
    /**
     * Page size sent to the server; any page holding fewer rows than this sets isOver.
     */
    int pageRow = 20;
    /**
     * Taken from the server's totalCount and decremented when a post is removed locally.
     */
    int total;
    /**
     * Set to true in getPost before the request goes out and back to false in both callbacks, so
     * scrolling cannot start a second request while one is pending.
     */
    boolean isLoading;
    boolean isOver;
    /**
     * Holds the latest request so that onDestroy can cancel it.
     */
    Call<BaseResponse> getArticle;

    public static ForumCollectionFragment getInstance(int ruserId){
        LogSaveManager.getInstance().record(4,"/ForumCollectionFragment","method:getInstance");
        MonitorTime.start();
        ForumCollectionFragment forumCollectionFragment = new ForumCollectionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ruserId", ruserId);
        forumCollectionFragment.setArguments(bundle);
        return forumCollectionFragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        LogSaveManager.getInstance().record(4,"/ForumCollectionFragment","method:onCreateView");
        MonitorTime.start();
        View view  = inflater.inflate(R.layout.fragment_forum_collection,container,false);
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.empty_view);
        mainPostList = new ArrayList<>();
        PlantBean plantBean = new PlantBean();
        plantBean.setId(2);
        postAdapter = new PostAdapter(this,mainPostList,plantBean,2);
        postAdapter.setMyCollect(true);
        manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(postAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
                // onScrolled fires many times, so the flags are what prevent duplicate requests.
                // For example, with 20 items, a last visible index of 17 or more triggers the next
                // page.
                if(manager.findLastVisibleItemPosition()>=postAdapter.getItemCount()-3 && !isOver && !isLoading){
                    getPost();
                }
            }
        });

        // The first page is loaded right away; the list is still empty at this point, so no
        // preTime is sent.
        getPost();
        //动态注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.ACTION_REFRESH_LIST_FOCUS);
        intentFilter.addAction(Constant.ACTION_COLLECTION_ARTICAL);
        // Registered with the activity's LocalBroadcastManager here and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,intentFilter);
        return view;
    }

    private void getPost(){
        LogSaveManager.getInstance().record(4,"/ForumCollectionFragment","method:getPost");
        MonitorTime.start();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserInfoForumId());
        jsonObject.put("userId", UserRouterService.getUserInfoForumId());
        jsonObject.put("pageRow", pageRow);
        // Cursor paging: the server is given the collection time of the last post already held, so
        // it continues from that point instead of using a page number.
        if(mainPostList.size()>0){
            jsonObject.put("preTime",mainPostList.get(mainPostList.size()-1).getCollectionTimeStr());
        }

        emptyView.setLoading();
        isLoading = true;
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        getArticle = RestClient.getBBSApi().getCollection(requestBody);
        getArticle.enqueue(new Callback<BaseResponse>()
        {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response)
            {
                // isOver is reset first and set again only when a list comes back, so an error or
                // a missing list leaves paging open for another try.
                isOver = false;
                isLoading = false;
                emptyView.setEmpty();
                if(response.isSuccessful()){
                    BaseResponse baseResponse = response.body();
                    if(baseResponse!=null){
                        int code = baseResponse.getCode();
                        // Code 0 means success; any other code is passed to ResponseDeal.
                        if(0 == code){
                            JSONObject data = JSON.parseObject(baseResponse.getData());
                            if(data !=null) {
                                JSONArray jsonArray = data.getJSONArray("list");

                                if(jsonArray !=null){
                                    List<MainPost> currentEntries = JSON.parseArray(jsonArray.toString(), MainPost.class);
                                    mainPostList.addAll(currentEntries);
                                    // For example, with pageRow at 20, a reply of 12 posts sets
                                    // isOver, and scrolling stops asking for more.
                                    isOver = currentEntries.size()<pageRow;
                                }
                                total = data.getIntValue("totalCount");
                            }

                        }else{
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                }else{
                    ResponseDeal.dealHttpResponse("getSubjectiveExam",response.code());
                }
                postAdapter.notifyDataSetChanged();
                // Whether or not the request succeeded, the list is shown if it holds any posts;
                // otherwise the empty view is shown.
                if(mainPostList.size()>0){
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }else{
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t)
            {
                isLoading = false;
                // A cancel comes from onDestroy. isLoading is cleared first, and the method then
                // returns before touching views that may be gone.
                if (call.isCanceled())
                    return;
                emptyView.setEmpty();
                if(mainPostList.size()>0){
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }else{
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                postAdapter.notifyDataSetChanged();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/forum/ForumCollectionFragment","method:getPost");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        LogSaveManager.getInstance().record(4,"/ForumCollectionFragment","method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not OK are ignored; the data Intent is read only after this check.
        if(resultCode !=Activity.RESULT_OK){
            MonitorTime.end("com/sellatia/fakao/fragment/forum/ForumCollectionFragment","method:onActivityResult");
            return;
        }
        // For request code 1026, the returned post is matched by id. If its alreadyCollection is
        // no longer 1, it is removed from the list and total drops by one.
        if(requestCode == 1026){
            MainPost mainPost = (MainPost) data.getSerializableExtra("mainPost");
            if(mainPost !=null){
                for(MainPost mainPost1:mainPostList){
                    if(mainPost1.getId() == mainPost.getId() && mainPost.getAlreadyCollection() !=1){
                        mainPostList.remove(mainPost1);
                        total--;
                        // Breaking right after remove matters: continuing to iterate the for-each
                        // loop over a modified ArrayList would throw
                        // ConcurrentModificationException.
                        break;
                    }
                }
                postAdapter.notifyDataSetChanged();
            }
        }
        MonitorTime.end("com/sellatia/fakao/fragment/forum/ForumCollectionFragment","method:onActivityResult");
    }

    //接收关注状态和收藏变化的广播
    private BroadcastReceiver receiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A follow change updates alreadyFollow on every post by that user, since one author
            // can have several posts in the list; both extras default to 0.
            if (Constant.ACTION_REFRESH_LIST_FOCUS.equals(intent.getAction())) {
                int ruserId = intent.getIntExtra("userId", 0);
                int alreadyFollow = intent.getIntExtra("focus", 0);
                // Guards against a broadcast arriving before the list and adapter exist.
                if (mainPostList == null || postAdapter == null)
                    return;

                for (MainPost mainPost : mainPostList) {
                    if (mainPost.getRuserId() == ruserId) {
                        mainPost.setAlreadyFollow(alreadyFollow);
                    }
                }
                postAdapter.notifyDataSetChanged();
            }else if(Constant.ACTION_COLLECTION_ARTICAL.equals(intent.getAction())){
                // Any collection change reloads from the first page. Clearing the list first makes
                // getPost send no preTime.
                mainPostList.clear();
                postAdapter.notifyDataSetChanged();
                getPost();
            }
        }
    };

    @Override
    public void onDestroy()
    {
        LogSaveManager.getInstance().record(4,"/ForumCollectionFragment","method:onDestroy");
        MonitorTime.start();
        if(getArticle !=null)
            getArticle.cancel();
        // Unregistering here pairs with the registration in onCreateView.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/fragment/forum/ForumCollectionFragment","method:onDestroy");
    }
}
