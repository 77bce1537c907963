/*
 * Shows one forum user's mood posts in a paged list loaded from the BBS API and kept current by
 * local broadcasts. onCreateView reads the target user id from the arguments that getInstance
 * stores, binds the RecyclerView to the shared mainPostList, and starts the first getPost request.
 * Scrolling near the end requests the next page, using the last loaded post's creation time as the
 * cursor. The isLoading and isOver flags keep the scroll listener from overlapping requests or
 * paging past the end. Broadcasts for deletion, refresh and likes edit or reload the same list,
 * and onDestroy cancels pending calls and unregisters the receiver.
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
import androidx.recyclerview.widget.RecyclerView;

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

public class MyXinqingFragment extends BaseFragment{

    RecyclerView recyclerView;
    PostAdapter postAdapter;
    List<MainPost> mainPostList;
    LinearLayoutManager manager;
    int ruserId;
    String titleString;
    /**
     * Page size sent with each request, and also the end-of-data test: a page shorter than this
     * marks isOver.
     */
    int pageRow = 10;
    /**
     * isLoading is true while a getPost call is in flight; isOver is true once a short page has
     * arrived. Both gate the scroll listener.
     */
    boolean isLoading;
    boolean isOver;
    Call<BaseResponse> getArticle;
    Call<BaseResponse> deleteArticel;
    BbsTools bbsTools;
    EmptyView emptyView;
    View emptyPublish;
    int total;

    /**
     * Only stores the target user id in the arguments; onCreateView reads it back, and reads 0 if
     * the key is missing.
     */
    public static MyXinqingFragment getInstance(int ruserId){
        LogSaveManager.getInstance().record(4,"/MyXinqingFragment","method:getInstance");
        MonitorTime.start();
        MyXinqingFragment fragment = new MyXinqingFragment();
        Bundle args = new Bundle();
        args.putInt("ruserId",ruserId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 获取用户的心情列表
     */
    private void getPost() {
        LogSaveManager.getInstance().record(4,"/MyXinqingFragment","method:getPost");
        MonitorTime.start();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId",ruserId);
        jsonObject.put("userId",UserRouterService.getUserInfoForumId());
        jsonObject.put("pageRow",pageRow);
        // Pages are keyed by time, not by offset. The first request sends no preTime, and each
        // later one sends the creation time of the last post already in the list.
        if(mainPostList.size() > 0){
            jsonObject.put("preTime",mainPostList.get(mainPostList.size() - 1).getCreateTimeStr());
        }

        // The loading state is replaced by the empty text when the response or failure arrives.
        emptyView.setLoading();

        isLoading = true;
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getArticle = RestClient.getBBSApi().getXinqing(body);
        getArticle.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                emptyView.setEmpty("他还没有任何心情");
                // isOver is reset before parsing, so a reply with no "list" array or with a
                // non-zero code leaves paging open.
                isOver = false;
                isLoading = false;
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            JSONObject jsonObject = JSON.parseObject(result.getData());
                            if (jsonObject != null) {
                                JSONArray jsonArray = jsonObject.getJSONArray("list");
                                if(jsonArray != null){
                                    List<MainPost> xinqingList = JSON.parseArray(jsonArray.toString(), MainPost.class);
                                    mainPostList.addAll(xinqingList);
                                    // With pageRow 10, a page of 7 posts sets isOver to true and a
                                    // page of 10 keeps it false. Even an exact final page of 10
                                    // needs one more empty page before paging stops.
                                    isOver = xinqingList.size() < pageRow;
                                }
                                total = jsonObject.getIntValue("totalCount");
                            }
                        } else{
                            // A non-zero business code ends the same way as the shared tail below:
                            // the list is redrawn and the empty state is updated.
                            ResponseDeal.dealResponse(result);
                            postAdapter.notifyDataSetChanged();
                            showEmpty(mainPostList.size() == 0);
                            return;
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }

                postAdapter.notifyDataSetChanged();
                showEmpty(mainPostList.size() == 0);
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                isLoading = false;
                // onDestroy cancels the call, and Retrofit then reports it here. Returning early
                // stops the code from touching views or showing a network toast for a screen that
                // is being torn down.
                if(call.isCanceled()){
                    return;
                }
                emptyView.setEmpty("他还没有任何心情");
                showEmpty(mainPostList.size() == 0);
                postAdapter.notifyDataSetChanged();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/forum/MyXinqingFragment", "method:getPost");
    }

    /**
     * Hides both placeholders first so that only one can show. On an empty list, the viewer's own
     * profile gets the publish prompt and any other profile gets the plain empty view.
     */
    private void showEmpty(boolean isEmpty){
        LogSaveManager.getInstance().record(4,"/MyXinqingFragment","method:showEmpty");
        MonitorTime.start();
        emptyPublish.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        if(isEmpty){
            if(ruserId == UserRouterService.getUserInfoForumId()){
                emptyPublish.setVisibility(View.VISIBLE);
            }else{
                emptyView.setVisibility(View.VISIBLE);
            }
        }
        MonitorTime.end("com/sellatia/fakao/fragment/forum/MyXinqingFragment", "method:showEmpty");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/MyXinqingFragment","method:onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_my_xinqing, container, false);
        Bundle bundle = getArguments();

        // ruserId must be set before the title, the adapter mode and the first request, because
        // all of them compare it with the logged-in forum id.
        ruserId = bundle.getInt("ruserId",0);
        titleString = UserRouterService.getUserInfoForumId() == ruserId ? "我的心情" : "他的心情";

        recyclerView = view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.empty_view);
        emptyPublish = view.findViewById(R.id.empty_publish);

        // The list must exist before getPost runs, since getPost reads its size to build the
        // cursor. It is the same instance the adapter shows, so every addAll or clear only needs a
        // notify.
        mainPostList = new ArrayList<>();
        PlantBean plantBean = new PlantBean();
        plantBean.setId(1);
        // The last argument is 2 when viewing your own posts and 3 otherwise.
        postAdapter = new PostAdapter(getActivity(),mainPostList,plantBean, UserRouterService.getUserInfoForumId() == ruserId ? 2 : 3);
        manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(postAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
                //到倒数第三条的时候开始加载
                if (lastVisibleItemPosition >= postAdapter.getItemCount() - 3 && !isOver && !isLoading) {
                    getPost();
                }
            }
        });

        postAdapter.setListener(new PostAdapter.OnPostFucClickListener() {
            @Override
            public void onPostFucClick(int type, int position) {
                // The type argument is ignored; every click is treated as a delete request for the
                // post at that adapter position in mainPostList.
                bbsTools.deletePost(mainPostList.get(position).getId(),"是否删除这篇心情？");
            }
        });
        // Created after the listener is set but before any click can happen; the listener reads
        // the field only when clicked.
        bbsTools = new BbsTools(getActivity());

        emptyPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the publish screen in mode 2. A new post shows up here only if some
                // broadcast later triggers a reload.
                PublishActivity.startInstanceActivity(getActivity(),2);
            }
        });
        // Starts the first page once the adapter and empty views are wired, so the callback can
        // update them.
        getPost();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.ACTION_DELETE_ARTICLE);
        intentFilter.addAction(Constant.ACTION_REFRESH_PLANT_BY_ID);
        intentFilter.addAction(Constant.ACTION_REFRESH_LIKE);
        // The receiver is registered in onCreateView but removed in onDestroy. A view recreated
        // without destroying the fragment drops the earlier registration before registering again.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,intentFilter);
        return view;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A refresh drops all loaded posts and reloads from the first page, because an empty
            // list sends no preTime.
            if(Constant.ACTION_REFRESH_PLANT_BY_ID.equals(intent.getAction())){
                mainPostList.clear();
                postAdapter.notifyDataSetChanged();
                getPost();
            }else if(Constant.ACTION_DELETE_ARTICLE.equals(intent.getAction())){
                int artId = intent.getIntExtra("postId",0);
                // A deletion reloads from the first page only when the deleted id is among the
                // loaded posts; otherwise the list is just redrawn. The break stops the loop right
                // after the clear.
                for(MainPost bean : mainPostList){
                    if(bean.getId() == artId){
                        mainPostList.clear();
                        postAdapter.notifyDataSetChanged();
                        getPost();
                        break;
                    }
                }
                postAdapter.notifyDataSetChanged();
            }else if(Constant.ACTION_REFRESH_LIKE.equals(intent.getAction())){
                int artId = intent.getIntExtra("postId",0);
                boolean add = intent.getBooleanExtra("add",false);
                // Updates only the first post with the matching id. Example: a liked post with
                // goodCount 5 becomes 6 with alreadyGood 1, and an unlike turns 6 back into 5 with
                // alreadyGood 0.
                for(MainPost bean : mainPostList){
                    if(bean.getId() == artId){
                        if(add){
                            bean.setAlreadyGood(1);
                            bean.setGoodCount(bean.getGoodCount() + 1);
                        }else{
                            bean.setAlreadyGood(0);
                            bean.setGoodCount(bean.getGoodCount() - 1);
                        }
                        break;
                    }
                }
                postAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(4,"/MyXinqingFragment","method:onDestroy");
        MonitorTime.start();
        // Cancelling here sends the pending callback into onFailure with isCanceled true, which
        // returns without touching views.
        if (getArticle != null) {
            getArticle.cancel();
        }
        if (deleteArticel != null) {
            deleteArticel.cancel();
        }
        bbsTools.cancel();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/fragment/forum/MyXinqingFragment", "method:onDestroy");
    }
}
