/*
 * Shows the signed-in user's station messages in a swipeable list and lets the user open one,
 * delete one or clear them all. onCreate wires the title bar, the swipe menu and row clicks, then
 * getMessage fills stationMessageList, which the inner Adapter reads directly by position. Tapping
 * a row starts MessageWebActivity for a result and remembers the row, so onActivityResult can mark
 * it read. The delete calls edit the list in place, notify the adapter, broadcast
 * ACTION_REFRESH_MSG_COUNT when the unread total may change, and refreshDeleteAll then shows or
 * hides the clear-all label to match the row count.
 */
package com.sellatia.fakao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.StationMessage;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DateUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageActivity extends BaseActivity {
    String TAG = "MessageActivity";

    TitleView titleView;
    SwipeMenuListView listView;
    /**
     * Backing list for Adapter and both click listeners, which all index into it by row position,
     * so every change to it is followed by notifyDataSetChanged.
     */
    List<StationMessage> stationMessageList;
    Adapter adapter;

    EmptyView emptyView;

    /**
     * Kept so a repeated getMessage and onDestroy can cancel the list request still in flight.
     */
    Call<BaseResponse> getAllMessage;
    /**
     * Shared by deleteMessage and deleteAllMessage, so it holds whichever delete call was started
     * last.
     */
    Call<BaseResponse> deleteMsg;

    /**
     * Row last opened, -1 until a row is tapped; onActivityResult uses it to flag that row as
     * read.
     */
    int currentClickPostion = -1;

    public static void startInstanceActivity(Context context){
        Intent intent = new Intent();
        intent.setClass(context, MessageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Cancelling makes each callback's onFailure see isCanceled() and skip the dialog, empty
        // view and toast of a destroyed screen.
        if(getAllMessage!=null){
            getAllMessage.cancel();
        }
        if(deleteMsg!=null){
            deleteMsg.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Redraws the rows on return, so a read flag changed in onActivityResult shows up.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        titleView = (TitleView)findViewById(R.id.title_view);
        listView = (SwipeMenuListView)findViewById(R.id.list_view);
        emptyView = (EmptyView)findViewById(R.id.empty_view);

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setTitle("消息");
        titleView.rightText1.setText("全部清空");
        titleView.rightText1.setTextColor(ContextCompat.getColor(this,R.color.text_dark));
        // The listener is set on rightText1 only, so only a tap on the clear-all label sends the
        // delete-all request.
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAllMessage();
            }
        });


        // The list shows this view whenever the adapter count is zero; its refresh tap runs
        // getMessage again.
        listView.setEmptyView(emptyView);
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());

                deleteItem.setIcon(R.drawable.cache_delete);
                deleteItem.setWidth(getResources().getDimensionPixelOffset(R.dimen.left_sliding_item));
                // A whitespace-only title leaves the item showing just its icon.
                deleteItem.setTitle("   ");

                menu.addMenuItem(deleteItem);
            }
        };


        // Created before setAdapter because Adapter.getCount reads the list as soon as it is
        // attached.
        stationMessageList = new ArrayList<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);
        listView.setMenuCreator(creator);


        // swipe menu item click deletes the message
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position is the row index, the same index the adapter uses into
                // stationMessageList; returning false lets the swipe menu close after the tap.
                deleteMessage(stationMessageList.get(position).getId());
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Saved before starting the web screen, since the result comes back later in
                // onActivityResult with no position attached.
                currentClickPostion = position;
                StationMessage msg = stationMessageList.get(position);

                // Passes the whole message as JSON so the web screen can load its content URL
                // without fetching it again.
                MessageWebActivity.startWebActivity(MessageActivity.this, JSON.toJSONString(msg));
            }
        });

        // Only a right-to-left swipe opens the delete menu.
        listView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);

        emptyView.setListener(new EmptyView.OnRefreshClickListener() {
            @Override
            public void onClick() {
                getMessage();
            }
        });

        getMessage();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is set by MessageWebActivity only after the server accepts the read update;
        // setting isRead to 1 makes getView drop the red point and gray the title.
        if(requestCode==MessageWebActivity.codeReadMsg && resultCode == RESULT_OK){
            stationMessageList.get(currentClickPostion).setIsRead(1);
            adapter.notifyDataSetChanged();
        }


    }

    /**
     * Reloads the whole list for the current user: cancels any earlier list call, posts
     * {"ruserId": id} as JSON, and on success replaces the list with the "list" array inside the
     * response data.
     */
    public void getMessage(){
        if(!remindDialog.isShowing()){
            remindDialog.show();
        }
        if(getAllMessage!=null){
            getAllMessage.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getAllMessage = RestClient.getStudyApiInterface().getAllMessage(body);
        getAllMessage.enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Switched to the empty state on every response, so a zero-row result shows
                // "empty" rather than a leftover network-problem state.
                emptyView.setEmpty();
                remindDialog.dismiss();
                // Cleared for every response, including error codes, so old rows are never shown
                // beside new ones.
                stationMessageList.clear();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        // A nonzero code is handed to ResponseDeal; the already-cleared list is
                        // redrawn as empty before returning.
                        if(result.getCode()!=0) {
                            ResponseDeal.dealResponse(result);
                            adapter.notifyDataSetChanged();
                            return;
                        }

                        // data is a JSON string holding an object whose "list" field is the
                        // message array.
                        com.alibaba.fastjson.JSONObject jsonObject= com.alibaba.fastjson.JSON.parseObject(result.getData());
                        if(jsonObject!=null){
                            JSONArray jsonArray = jsonObject.getJSONArray("list");

                            if(jsonArray!=null){
                                stationMessageList.addAll(JSON.parseArray(jsonArray.toString(), StationMessage.class));
                                // Runs only when the array is present, after the rows are added,
                                // so the label follows the new count.
                                refreshDeleteAll();
                            }

                        }
                    }else{
                        MyLog.d(TAG, "getSubjectiveExam result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call (from onDestroy or a repeated getMessage) is ignored silently.
                if(!call.isCanceled()) {
                    emptyView.setNetProblem();
                    remindDialog.dismiss();
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }

        });
    }

    /**
     * Deletes one message by server id, then removes the matching row locally by id rather than by
     * the swiped position.
     */
    public void deleteMessage(final int id){
        if(!remindDialog.isShowing()){
            remindDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getId());
        jsonObject.put("id", id);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        deleteMsg = RestClient.getStudyApiInterface().deleteMsgById(body);
        deleteMsg.enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if(result.getCode()!=0) {
                            ResponseDeal.dealResponse(result);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                        // Removing inside the for-each loop is followed at once by break, so the
                        // iterator never advances over the changed list.
                        for(StationMessage message:stationMessageList){
                            if(message.getId()==id){
                                // Only a message still unread (2) sends the count-refresh
                                // broadcast; deleting a read one sends nothing.
                                if(message.getIsRead()==2) {
                                    Intent intent = new Intent("com.sellatia.fakao.action.ACTION_REFRESH_MSG_COUNT");
                                    LocalBroadcastManager.getInstance(MessageActivity.this).sendBroadcast(intent);
                                }
                                stationMessageList.remove(message);
                                adapter.notifyDataSetChanged();

                                refreshDeleteAll();
                                break;
                            }
                        }

                    }else{
                        MyLog.d(TAG, "getSubjectiveExam result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(!call.isCanceled()) {
                    remindDialog.dismiss();
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }

        });
    }

    /**
     * Clears every message of the user in one request; on success it broadcasts the count refresh
     * without checking read state, empties the list and hides the clear-all label.
     */
    public void deleteAllMessage(){
        if(!remindDialog.isShowing()){
            remindDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        // Stored in the same field as single deletes, so onDestroy cancels this call if it was the
        // last one started.
        deleteMsg = RestClient.getStudyApiInterface().deleteAllMsg(body);
        deleteMsg.enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if(result.getCode()!=0) {
                            ResponseDeal.dealResponse(result);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                        Intent intent = new Intent("com.sellatia.fakao.action.ACTION_REFRESH_MSG_COUNT");
                        LocalBroadcastManager.getInstance(MessageActivity.this).sendBroadcast(intent);
                        stationMessageList.clear();
                        adapter.notifyDataSetChanged();
                        refreshDeleteAll();
                    }else{
                        MyLog.d(TAG, "getSubjectiveExam result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(!call.isCanceled()) {
                    remindDialog.dismiss();
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }

        });
    }

    /**
     * Reads adapter.getCount(), which is the list size, so it must run after the list changes: one
     * row deleted leaves 0, and the label goes GONE.
     */
    private void refreshDeleteAll(){
        titleView.rightText1.setVisibility(adapter.getCount()>0?View.VISIBLE:View.GONE);
    }


    /**
     * Caches a row's three views in its tag, so a recycled row skips findViewById.
     */
    class Holder{
        public Holder(View view){
            title = (TextView)view.findViewById(R.id.title);
            date = (TextView)view.findViewById(R.id.date);
            redPoint = (TextView)view.findViewById(R.id.red_point);

        }
        TextView title;
        TextView date;
        TextView redPoint;
    }


    class Adapter extends BaseAdapter{


        @Override
        public int getCount() {
            return stationMessageList.size();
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
            // Inflates only when the list offers no recycled view; otherwise the holder stored in
            // the tag is reused.
            if(convertView==null){
                convertView = LayoutInflater.from(MessageActivity.this).inflate(R.layout.item_station_message, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (Holder)convertView.getTag();
            }
            holder.title.setText(stationMessageList.get(position).getTitle());
            // updateTime is passed to new Date(long), so it is read as epoch milliseconds.
            holder.date.setText(DateUtil.getSimpleTime(new Date(stationMessageList.get(position).getUpdateTime())));

            // isRead 2 shows the red point with a dark title; any other value, such as the 1 set
            // in onActivityResult, hides it and grays the title.
            if(stationMessageList.get(position).getIsRead() == 2){
                holder.redPoint.setVisibility(View.VISIBLE);
                holder.title.setTextColor(ContextCompat.getColor(MessageActivity.this,R.color.text_dark));
            }else{
                holder.redPoint.setVisibility(View.GONE);
                holder.title.setTextColor(ContextCompat.getColor(MessageActivity.this,R.color.gray999999));
            }

            return convertView;
        }
    }

}
