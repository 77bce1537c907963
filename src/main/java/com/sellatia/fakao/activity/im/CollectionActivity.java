/*
 * Shows the user's saved items in a paged list with swipe-to-delete, and lets them send one back
 * to the chat that opened the screen. onCreate reads the target chat's type and id, wires up the
 * adapter, swipe menu, scroll listener and item click, and then calls getData for the first page.
 * getData and delete share imCollectionList with the Adapter, and paging depends on the
 * isDownloading, isOver and pageNum fields. Tapping an item whose content is JSON asks for
 * confirmation, then returns it as a serialized CustomMessage.NormalMessage with RESULT_OK;
 * plain-text items cannot be sent. onDestroy cancels both pending calls.
 */
package com.sellatia.fakao.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.PhotosActivity;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.fakao.entry.CustomMessage;
import com.sellatia.fakao.entry.ImCollection;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.CommentEmojiUtil;
import com.sellatia.fakao.util.DateUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;
import com.tencent.imsdk.TIMConversationType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CollectionActivity extends BaseActivity {

    SwipeMenuListView listView;
    EmptyView emptyView;
    Adapter adapter;
    TitleView titleView;
    List<ImCollection> imCollectionList;

    /**
     * A value of 1 maps to a group conversation when the result is built; any other value maps to
     * C2C.
     */
    int type;//跳转到聊天页面时的跳转参数,群聊和单聊
    String id; //跳转到聊天页面时的跳转参数,群聊和单聊

    /**
     * isDownloading blocks overlapping page requests, and isOver is set once a later page comes
     * back empty.
     */
    boolean isDownloading;
    boolean isOver;
    int pageRow = 10;
    /**
     * pageNum is the next page to request. It starts at 1, and each page holds pageRow items.
     */
    int pageNum = 1;

    public static void startInstanceActivity(Activity context, int type, String id){
        Intent intent = new Intent(context, CollectionActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        // The request code is always 1019, whatever type is passed.
        context.startActivityForResult(intent, 1019);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type",0);
        id = getIntent().getStringExtra("id");
        setContentView(R.layout.activity_collection);
        listView = findViewById(R.id.list_view);
        emptyView = findViewById(R.id.empty_view);
        titleView = findViewById(R.id.title_view);
        titleView.setTitle("我的收藏");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        emptyView.setEmpty(R.drawable.no_collection, "你还没有任何收藏");
        imCollectionList = new ArrayList<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        CollectionActivity.this);
                // set item icon
                deleteItem.setIcon(R.drawable.delete_red);

                // set item width
                deleteItem.setWidth(getResources().getDimensionPixelOffset(R.dimen.left_sliding_item));
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // Index 0 is the only menu item, delete. position indexes imCollectionList
                // directly because the adapter's rows follow that list one to one.
                switch (index) {
                    case 0:
                        // delete
                        delete(imCollectionList.get(position));
                        break;
                }
                // false : close the menu; true : not close the menu
                return false;
            }
        });
        listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() >= view.getCount() - 1) {
                        // The next page loads only when scrolling stops with the last row visible,
                        // no request is in flight, paging is not over, and at least pageRow items
                        // are loaded. A first page shorter than pageRow (for example 7 of 10)
                        // therefore never triggers a second request.
                        if (!isDownloading && !isOver && (imCollectionList.size() >= pageRow)) {
                            getData();
                        }
                    }
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImCollection imCollection = imCollectionList.get(position);
                // Only content starting with "{" is treated as a JSON message; for plain or empty
                // content, the tap does nothing.
                if (TextUtils.isEmpty(imCollection.getContent()) || !imCollection.getContent().startsWith("{")) {
                    return;
                }
                final CustomMessage.NormalMessage normalMessage = JSON.parseObject(imCollection.getContent(), CustomMessage.NormalMessage.class);
                DialogUtil.showHint(CollectionActivity.this, "是否发送该条消息到当前聊天", new BaseHintDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        Intent intent = new Intent();
                        // Result extras: "type" is a TIMConversationType, "id" is the chat id
                        // received at start, and "data" is the message serialized again as JSON.
                        intent.putExtra("type", type == 1 ? TIMConversationType.Group : TIMConversationType.C2C);
                        intent.putExtra("id",CollectionActivity.this.id);
                        intent.putExtra("data",JSON.toJSONString(normalMessage));
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                }, null);
            }
        });
        getData();
    }

    @Override
    protected void onDestroy() {
        // Cancelling makes each call's onFailure see isCanceled and return before it touches the
        // views.
        if (getData != null) getData.cancel();
        if (delete != null) delete.cancel();
        super.onDestroy();
    }

    /**
     * 收藏获取
     */
    Call<BaseResponse> getData;

    /**
     * Requests page pageNum of pageRow items for the current user. isDownloading is set before the
     * call is enqueued and cleared in both callbacks.
     */
    private void getData() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject json = new JSONObject();
        json.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        json.put("pageRow", pageRow);
        json.put("pageNum", pageNum);
        isDownloading = true;
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                json.toJSONString());

        getData = RestClient.getImApiInterface().getCollection(body);
        getData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Attaching the empty view here rather than in onCreate means it cannot appear
                // before the first response arrives.
                listView.setEmptyView(emptyView);
                remindDialog.dismiss();
                isDownloading = false;
                // While pageNum is still 1, the list is cleared before rows are added, so the
                // first page replaces the list instead of appending to it.
                if (pageNum == 1) {
                    imCollectionList.clear();
                }
                if (response.isSuccessful()) {
                    // 请求处理,输出结果

                    BaseResponse result = response.body();
                    if (result != null) {
                        // A nonzero code is handled by ResponseDeal, and the adapter is still
                        // refreshed because the list may have been cleared above.
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                        JSONObject jsonObject = JSON.parseObject(result.getData());
                        if (jsonObject != null) {
                            // The data string is parsed as an object whose "list" array holds the
                            // ImCollection rows.
                            JSONArray array = jsonObject.getJSONArray("list");
                            if (array != null) {
                                try {

                                    imCollectionList.addAll(JSON.parseArray(array.toString(), ImCollection.class));
                                    // pageNum advances only when the page had rows. For example,
                                    // page 1 returns 10 rows and pageNum becomes 2; page 2 returns
                                    // 0, pageNum stays 2, and isOver becomes true. If page 1
                                    // returns 0, isOver stays false, but the size check in the
                                    // scroll listener blocks further loads.
                                    if (array.size() > 0) {
                                        pageNum++;
                                    }
                                    if ((array.size() == 0) && (!isOver) && (pageNum != 1)) {
                                        isOver = true;
                                    }


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                isDownloading = false;
                if (call.isCanceled()) return;
                listView.setEmptyView(emptyView);
                remindDialog.dismiss();
                if (pageNum == 1) {
                    imCollectionList.clear();
                }
                adapter.notifyDataSetChanged();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();

            }
        });
    }

    /**
     * 删除收藏
     */
    Call<BaseResponse> delete;

    /**
     * Deletes the item by id on the server, then removes the first local item with the same id and
     * refreshes the list.
     */
    private void delete(final ImCollection collection) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject json = new JSONObject();
        json.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        json.put("id",collection.getId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                json.toJSONString());

        delete = RestClient.getImApiInterface().deleteCollection(body);
        delete.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    // 请求处理,输出结果

                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                        MyApplication.getMyApplication().toast("删除成功", Toast.LENGTH_SHORT);
                        //删除成功，移除并且通知刷新
                        for(ImCollection imCollection : imCollectionList){
                            if(imCollection.getId() == collection.getId()){
                                // The loop breaks right after remove, so the for-each iterator
                                // never advances over the changed list.
                                imCollectionList.remove(imCollection);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Calls cancelled from onDestroy return before touching the dialog or showing a
                // toast.
                if (call.isCanceled()) return;
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();

            }
        });
    }

    /**
     * Holds the three child views of item_im_collection, so getView looks them up only once per
     * inflated row.
     */
    class Holder{
        TextView content;
        TextView time;
        ImageView img;

        public Holder(View itemView){
            content = itemView.findViewById(R.id.text);
            time = itemView.findViewById(R.id.time);
            img = itemView.findViewById(R.id.img);
        }
    }
    class Adapter extends BaseAdapter{

        @Override
        public int getCount() {
            return imCollectionList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the ImCollection; the click handlers read
            // imCollectionList directly instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if(convertView == null){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_im_collection,parent,false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (Holder) convertView.getTag();
            }
            ImCollection imCollection = imCollectionList.get(position);
            // The image click listener is cleared on every bind because rows are recycled;
            // otherwise a text row reused from an image row would still open the old image.
            holder.img.setOnClickListener(null);
            // Uses the same "{" test as the item click: non-JSON content is shown as
            // emoji-rendered text.
            if(TextUtils.isEmpty(imCollection.getContent()) || !imCollection.getContent().startsWith("{")){
                holder.content.setVisibility(View.VISIBLE);
                holder.img.setVisibility(View.GONE);
                holder.content.setText(CommentEmojiUtil.getEmojiString(parent.getContext(),
                        imCollection.getContent(), holder.content.getTextSize()));
            }else{
                final CustomMessage.NormalMessage normalMessage = JSON.parseObject(imCollection.getContent(), CustomMessage.NormalMessage.class);
                // type 2 is an image message
                if(normalMessage.getType() == 2){
                    holder.img.setVisibility(View.VISIBLE);
                    holder.content.setVisibility(View.GONE);
                    // The image is loaded as a bitmap from the message URL, and tapping it opens
                    // PhotosActivity with the same URL.
                    Glide.with(parent.getContext()).asBitmap().load(normalMessage.getUrl()).apply(GlideOption.getRoundGrayOpt(5)).into(holder.img);
                    holder.img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PhotosActivity.startInstanceActivity(CollectionActivity.this, normalMessage.getUrl());
                        }
                    });
                }else{
                    holder.content.setVisibility(View.VISIBLE);
                    holder.img.setVisibility(View.GONE);
                    holder.content.setText(CommentEmojiUtil.getEmojiString(parent.getContext(),
                            normalMessage.getContent(), holder.content.getTextSize()));
                }
            }
            // The bottom line shows the name, two spaces, and the creation time as formatted by
            // DateUtil.getDayHHmm, with createTime used as epoch milliseconds for Date.
            holder.time.setText(String.format("%s  %s",imCollection.getName(), DateUtil.getDayHHmm(new Date(imCollection.getCreateTime()))));
            return convertView;
        }
    }
}
