/*
 * Shows a paged, pull-to-refresh list of station messages of one type, fetched from the server
 * with getMessage, which appends each page and moves pageNum on while full pages keep arriving.
 * Tapping a row marks it read with updateStatus and passes the message to the host
 * MessageActivity. A row's delete icon asks for confirmation and then calls deleteMessage. A local
 * broadcast receiver marks messages read when another screen reports reading one, and successful
 * read or delete of an unread message broadcasts a request to refresh the message count. The
 * message list is shared by the adapter, the network callbacks and the public deleteAll and
 * readAll methods.
 */
package com.sellatia.fakao.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.message.MessageActivity;
import com.sellatia.fakao.dialog.NormalDialog;
import com.sellatia.fakao.entry.StationMessage;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DateUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.EmptyView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StationMsgFragment extends BaseFragment {
    /**
     * Values passed to getFragment to choose which message type is requested; typeSys is also the
     * fallback when the argument is missing.
     */
    public static final int typeSys = 1;
    public static final int typeAction = 2;
    EmptyView emptyView;
    SwipeRefreshLayout refresh;
    ListView listView;
    Adapter adapter;
    List<StationMessage> stationMessageList;
    int type;
    /**
     * Next page to request, counting from 1; reset to 1 for a reload and raised only after a full
     * page arrives.
     */
    int pageNum = 1;
    /**
     * Page size sent to the server; a page with fewer items than this is treated as the last one.
     */
    int pageRow = 20;
    /**
     * True once no further page should be fetched; cleared when a load starts, set when its
     * response arrives, and cleared again only if that response held a full page.
     */
    boolean isOver;
    /**
     * Kept so a new load can cancel a pending one and onDestroy can cancel whatever is still in
     * flight.
     */
    Call<BaseResponse> getAllMessage;
    Call<BaseResponse> deleteMsg;
    Call<BaseResponse> getArticleDetail;
    Call<BaseResponse> updateIsRead;
    Call<BaseResponse> getMsgById;
    /**
     * The type travels in the arguments bundle, so onCreateView depends on the fragment being
     * built here; getArguments would otherwise be null.
     */
    public static StationMsgFragment getFragment(int type){
        StationMsgFragment fragment = new StationMsgFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Redraws the rows whenever the fragment is shown or hidden, so read flags changed while it
     * was hidden appear.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles reports from elsewhere that a message was read; a missing letterId defaults to 0 and
     * is ignored like any non-positive id.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if("com.sellatia.fakao.action.ACTION_READ_STATION_MSG".equals(intent.getAction())){
                int letterId = intent.getIntExtra("letterId",0);
                if(letterId>0){
                    updateStatus(letterId);
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v  = inflater.inflate(R.layout.fragment_station_msg,container,false);
        type = getArguments().getInt("type",typeSys);
        listView = (ListView) v.findViewById(R.id.list_view);
        emptyView = v.findViewById(R.id.empty_view);
        refresh = v.findViewById(R.id.refresh);
        listView.setEmptyView(emptyView);
        // The list must exist before the adapter is attached, since getCount reads its size.
        stationMessageList = new ArrayList<>();
        pageNum = 1;
        adapter = new Adapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header views are added, so the click position indexes the list directly.
                StationMessage msg = stationMessageList.get(position);
                // The read mark is sent by letterId, while deletion uses the message's id.
                updateStatus(msg.getLetterId());
                if(getActivity()!=null){
                    ((MessageActivity)getActivity()).dealMessage(msg);
                }
            }
        });

        emptyView.setListener(new EmptyView.OnRefreshClickListener() {
            @Override
            public void onClick() {
                getMessage();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page when the scroll state changes with the last visible row
                // within three of the end; with 20 rows, a last visible index of 17 or more
                // triggers it. The refreshing flag is on while a load is in flight, so it also
                // stops duplicate requests.
                if((view.getLastVisiblePosition()>=view.getCount() - 3)){
                    if(!refresh.isRefreshing()){
                        if (!isOver) {
                            getMessage();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starting from page 1 makes the response clear the old rows before adding the new
                // ones.
                pageNum = 1;
                getMessage();
            }
        });
        getMessage();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sellatia.fakao.action.ACTION_READ_STATION_MSG");
        // Registered here and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,intentFilter);
        return v;
    }

    /**
     * Drops every message except those of type 8, which the adapter shows without a delete icon;
     * nothing is sent to the server. For types 1, 8 and 5 in that order, only the type 8 message
     * remains.
     */
    public void deleteAll(){
        if(stationMessageList!=null&&adapter!=null){
            List<StationMessage> messageTempList = new ArrayList<>();
            messageTempList.clear();
            for (StationMessage stationMessage : stationMessageList) {
                if(stationMessage.getType() == 8){
                    messageTempList.add(stationMessage);
                }
            }

            stationMessageList.clear();
            stationMessageList.addAll(messageTempList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Marks every loaded message read in memory only; the adapter treats isRead 2 as unread and
     * anything else as read.
     */
    public void readAll(){
        if(stationMessageList!=null&&adapter!=null){
            for (StationMessage message : stationMessageList) {
                 message.setIsRead(1);
            }
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Returns the live list, so changes made by the caller show up in the adapter after its next
     * refresh.
     */
    public List<StationMessage> getStationMessageList(){
        return stationMessageList;
    }



    /**
     * Caches a row's child views in the row's tag so recycled rows skip the lookups.
     */
    class Holder{
        TextView title;
        TextView date;
        TextView redPoint;
        ImageView delete;

        public Holder(View root){
            title = root.findViewById(R.id.title);
            date = root.findViewById(R.id.date);
            redPoint = root.findViewById(R.id.red_point);
            delete = root.findViewById(R.id.delete);
        }
    }
    class Adapter extends BaseAdapter{

        @Override
        public int getCount() {
            return stationMessageList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the message; click handling reads the list directly
            // instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder ;
            if(convertView==null){
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_station_message,parent,false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (Holder) convertView.getTag();
            }
            StationMessage stationMessage = stationMessageList.get(position);
            // For types 5 and 6 with a title and params, the placeholders are filled with quoted
            // values; a title "Reply to #{postSubContent}" with subContent abc becomes Reply to
            // "abc".
            if((stationMessage.getType()==5||stationMessage.getType()==6)&&!TextUtils.isEmpty(stationMessage.getTitle())&&stationMessage.getParams()!=null){
                String s = stationMessage.getTitle().replace("#{postSubContent}","\""+stationMessage.getParams().getSubContent()+"\"")
                        .replace("#{replyContent}","\""+stationMessage.getParams().getReplyContent()+"\"");
                holder.title.setText(s);
            }else{
                holder.title.setText(stationMessage.getTitle());
            }

            holder.date.setText(DateUtil.getMDorHHmm(new Date(stationMessage.getCreateTime())));
            // For unread rows the red dot is shown and four spaces are put in front of the title,
            // presumably so the dot does not cover text; the title was set afresh above, so
            // recycled rows never collect extra spaces.
            if(stationMessage.getIsRead()==2){
                holder.redPoint.setVisibility(View.VISIBLE);
                CharSequence sequence = holder.title.getText();
                holder.title.setText("    ");
                holder.title.append(sequence);
            }else {
                holder.redPoint.setVisibility(View.GONE);
            }

            // Type 8 messages cannot be deleted from the list.
            if(stationMessage.getType() == 8){
                holder.delete.setVisibility(View.GONE);
            }else{
                holder.delete.setVisibility(View.VISIBLE);
            }
            // The listener is set on every bind because rows are recycled; the captured position
            // picks the message when the dialog is confirmed.
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new NormalDialog.Builder(getActivity()).setContent("是否删除本条消息？")
                            .setOkText("确认删除").setCancelText("暂不删除").setContentSize(16).setOkBold(true)
                            .setCancelBold(true).setContentBold(false).setOkClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteMessage(stationMessageList.get(position).getId());
                        }
                    }).build().show();
                }
            });

            return convertView;
        }
    }

    /**
     * Cancelling pending calls makes their onFailure callbacks see isCanceled and skip touching
     * views that are going away.
     */
    @Override
    public void onDestroy() {
        if(getAllMessage!=null){
            getAllMessage.cancel();
        }
        if(deleteMsg!=null){
            deleteMsg.cancel();
        }
        if(getArticleDetail!=null){
            getArticleDetail.cancel();
        }
        if(getMsgById!=null){
            getMsgById.cancel();
        }
        if(updateIsRead!=null){
            updateIsRead.cancel();
        }

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * Requests page pageNum of messages of this fragment's type; callers reset pageNum to 1
     * beforehand for a full reload.
     */
    public void getMessage(){
        if(!remindDialog.isShowing()){
            remindDialog.show();
        }
        if(getAllMessage!=null){
            getAllMessage.cancel();
        }
        // The refreshing flag stays on until the response, which keeps the scroll listener from
        // starting another load.
        refresh.setRefreshing(true);
        isOver = false;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId",MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("type",type);
        jsonObject.put("pageNum",pageNum);
        jsonObject.put("pageRow",pageRow);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getAllMessage = RestClient.getNewStudyApi().getAllMessage(body);
        getAllMessage.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Assumes this was the last page until a full page proves otherwise.
                isOver = true;
                emptyView.setEmpty();
                remindDialog.dismiss();
                refresh.setRefreshing(false);
                // Page 1 clears the list only when its response arrives, so old rows stay visible
                // during a reload, and a failed reload still empties it.
                if(pageNum==1){
                    stationMessageList.clear();
                }

                if(response.isSuccessful()){
                    BaseResponse result = response.body();
                    if(result!=null){
                        if(result.getCode()!=0){
                            ResponseDeal.dealResponse(result);
                        }else{
                            JSONObject object = JSON.parseObject(result.getData());
                            if(object!=null){
                                JSONArray array = object.getJSONArray("list");
                                if(array!=null){
                                    List<StationMessage> temp = JSON.parseArray(array.toString(),StationMessage.class);
                                    stationMessageList.addAll(temp);
                                    // With pageRow 20, a reply of 20 items moves pageNum from 1 to
                                    // 2 and allows another load; 13 items leave pageNum at 1 and
                                    // isOver true.
                                    if(temp.size()==pageRow){
                                        isOver = false;
                                        pageNum++;
                                    }
                                }
                            }
                        }
                    }
                }else{
                    ResponseDeal.dealHttpResponse("getSubjectiveExam",response.code());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A call cancelled because a newer load replaced it, or because the fragment was
                // destroyed, leaves the screen untouched.
                if(!call.isCanceled()){
                    emptyView.setNetProblem();
                    remindDialog.dismiss();
                    refresh.setRefreshing(false);
                    if(pageNum==1){
                        stationMessageList.clear();
                    }
                    adapter.notifyDataSetChanged();
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Asks the server to delete the message with this id; on success the first local message with
     * that id is removed, and a count refresh is broadcast if it was unread.
     */
    public void deleteMessage(final int id){
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId",MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("id",id);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        deleteMsg = RestClient.getNewStudyApi().deleteMsgById(body);
        deleteMsg.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            // On a server error code the list is only redrawn; nothing is removed.
                            adapter.notifyDataSetChanged();
                        } else {
                            for (StationMessage message : stationMessageList) {
                                if(message.getId() == id){
                                    if(message.getIsRead()==2){
                                        Intent intent = new Intent("com.sellatia.fakao.action.ACTION_REFRESH_MSG_COUNT");
                                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                    }
                                    // Removing inside the for-each is followed straight away by
                                    // break, so the iterator is never advanced after the change,
                                    // which would throw ConcurrentModificationException.
                                    stationMessageList.remove(message);
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        }
                    }
                }else{
                    ResponseDeal.dealHttpResponse("getSubjectiveExam",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(!call.isCanceled()){
                    remindDialog.dismiss();
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Tells the server that the message with this letterId is read, then marks every loaded entry
     * with that letterId read and broadcasts a count refresh.
     */
    public void updateStatus(final int id){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId",MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("letterId",id);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        updateIsRead = RestClient.getNewStudyApi().updateStationMsg(body);
        updateIsRead.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The wait dialog is dismissed even though this method never shows it.
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            // With no messages loaded, nothing can be updated locally, so page 1
                            // is loaded again instead.
                            if(stationMessageList!=null&&stationMessageList.size()>0){
                                for (StationMessage stationMessage : stationMessageList) {
                                    if(stationMessage.getLetterId()==id){
                                        stationMessage.setIsRead(1);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }else{
                                pageNum = 1;
                                getMessage();
                            }
                            
                            // Sent after any successful read update, whether or not the message
                            // was unread before.
                            Intent intent = new Intent("com.sellatia.fakao.action.ACTION_REFRESH_MSG_COUNT");
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                        }
                    }
                }else{
                    ResponseDeal.dealHttpResponse("getSubjectiveExam",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(!call.isCanceled()){
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

}
