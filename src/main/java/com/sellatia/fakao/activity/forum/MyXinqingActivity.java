/*
 * Shows a paged list of one forum user's posts, whose id arrives as the ruserId extra, and removes
 * entries when a delete broadcast comes in. onCreate wires the RecyclerView with a scroll listener
 * that calls getPost as the end of the list nears. getPost sends a JSON request and appends each
 * returned page to mainPostList, which the adapter displays. The isLoading and isOver flags decide
 * whether another load may start, and total feeds the count in the title. The broadcast receiver
 * is registered in onCreate; onDestroy unregisters it and cancels any pending calls.
 */
package com.sellatia.fakao.activity.forum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.adapter.PostAdapter;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.entry.PlantBean;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.BbsTools;
import com.sellatia.fakao.net.RestClient;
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

@Deprecated
public class MyXinqingActivity extends BaseActivity {

    RecyclerView recyclerView;
    EmptyView emptyView;
    TitleView titleView;
    /**
     * Handed to PostAdapter's constructor; getPost and the receiver change it in place and then
     * call notifyDataSetChanged.
     */
    List<MainPost> mainPostList;
    PostAdapter postAdapter;
    LinearLayoutManager manager;
    BbsTools bbsTools;

    int ruserId;
    /**
     * Page size sent with each request; a returned page shorter than this marks the end of the
     * list.
     */
    int pageRow=20;
    /**
     * Server's totalCount, shown in the title; the receiver decrements it for each deleted post so
     * the count stays in step without a reload.
     */
    int total;
    /**
     * isLoading blocks a second request while one is pending; isOver stops paging after a short
     * page.
     */
    boolean isLoading;
    boolean isOver;
    String titleString;

    Call<BaseResponse> getArticle,deleteArticel;

    /**
     * The profile owner's forum id goes in the ruserId extra that onCreate reads; if the extra is
     * missing, onCreate reads 0.
     */
    public static void startInstantActivity(Context context,int ruserId) {
        Intent intent = new Intent(context, MyXinqingActivity.class);
        intent.putExtra("ruserId",ruserId);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_xinqing);

        ruserId = getIntent().getIntExtra("ruserId",0);
        // Both the title and the adapter mode below depend on whether the viewer's own forum id
        // equals ruserId.
        titleString = MyApplication.getMyApplication().getUserInfo().getForumId()==ruserId?"我的心情":"他的心情";
        recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.empty_view);
        titleView = findViewById(R.id.title_view);
        titleView.setTitle(titleString);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mainPostList = new ArrayList<>();
        PlantBean plantBean = new PlantBean();
        plantBean.setId(1);
        postAdapter = new PostAdapter(this,mainPostList,plantBean,MyApplication.getMyApplication().getUserInfo().getForumId()==ruserId?2:3);
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(postAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads before the bottom is reached: with 20 adapter items, showing position 17
                // triggers a load. The flag checks stop scroll events from sending more requests
                // while one is pending or after the last page.
                if (manager.findLastVisibleItemPosition() >= postAdapter.getItemCount() - 3 && !isOver && !isLoading) {
                    getPost();
                }
            }
        });

        postAdapter.setListener(new PostAdapter.OnPostFucClickListener() {
            @Override
            public void onPostFucClick(int type, int position) {
                // Only asks BbsTools to delete; mainPostList changes when the delete broadcast
                // reaches the receiver. bbsTools is assigned just after this listener is set,
                // which works because the listener runs only on a later click.
                bbsTools.deletePost(mainPostList.get(position).getId(),"是否删除这篇心情？");
            }
        });
        bbsTools = new BbsTools(this);

        // First page: mainPostList is still empty here, so no preTime cursor is sent.
        getPost();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sellatia.fakao.action.ACTION_DELETE_ARTICLE");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps callbacks from touching views after destruction; cancelled calls reach
        // onFailure, which ignores them.
        if(getArticle!=null) getArticle.cancel();
        if(deleteArticel!=null) deleteArticel.cancel();
        bbsTools.cancel();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.sellatia.fakao.action.ACTION_DELETE_ARTICLE".equals(intent.getAction())) {
                int id = intent.getIntExtra("postId",0);
                for(MainPost mainPost:mainPostList){
                    if(mainPost.getId()==id){
                        mainPostList.remove(mainPost);
                        total-=1;
                        titleView.setTitle(titleString+"("+total+")");
                        // Leaving the loop right after remove is required, because continuing a
                        // for-each over a list that was just modified would throw
                        // ConcurrentModificationException.
                        break;
                    }
                }
                postAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Sets isLoading first so the scroll listener won't start a duplicate request. It sends the
     * last loaded post's createTimeStr as the preTime cursor, so the next page is fetched relative
     * to what is already shown.
     */
    private void getPost(){
        isLoading = true;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId",ruserId);
        jsonObject.put("userId",MyApplication.getMyApplication().getUserInfo().getForumId());
        jsonObject.put("pageRow",pageRow);
        if(mainPostList.size()>0)jsonObject.put("preTime",mainPostList.get(mainPostList.size()-1).getCreateTimeStr());
        emptyView.setLoading();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),jsonObject.toJSONString());
        getArticle = RestClient.getBBSApi().getXinqing(requestBody);
        getArticle.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                isLoading = false;
                emptyView.setEmpty();
                // Cleared before parsing, so only a successfully parsed short page can end paging;
                // an error response leaves loading enabled.
                isOver = false;
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            postAdapter.notifyDataSetChanged();

                            if(mainPostList.size()>0){
                                emptyView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }else {
                                emptyView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }

                        } else {
                            JSONObject object = JSON.parseObject(result.getData());
                            if(object!=null){
                                JSONArray array = object.getJSONArray("list");
                                if(array!=null){
                                    List<MainPost> temp = JSON.parseArray(array.toString(), MainPost.class);
                                    mainPostList.addAll(temp);
                                    // With pageRow 20, a page of 13 posts sets isOver and stops
                                    // loading. A full page of 20 keeps paging, and the next
                                    // request may return an empty page, which then ends it.
                                    isOver = temp.size()<pageRow;
                                }
                                // Read even when the list key is absent; fastjson's getIntValue
                                // yields 0 for a missing key.
                                total = object.getIntValue("totalCount");
                                titleView.setTitle(titleString+"("+total+")");
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
                postAdapter.notifyDataSetChanged();

                // The empty view shows only when nothing is loaded, so a failed later page still
                // leaves the loaded posts visible.
                if(mainPostList.size()>0){
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }else {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                isLoading = false;
                // A call cancelled by onDestroy skips all UI work and the failure toast.
                if(!call.isCanceled()){
                    emptyView.setEmpty();
                    if(mainPostList.size()>0){
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }else {
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                    postAdapter.notifyDataSetChanged();

                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }
}
