/*
 * Shows one course's notes as a list, starting from the page passed in the intent and loading more
 * pages from the study API when scrolled to the bottom. Each row's "more" button opens a popup
 * that either deletes the note or opens an inline editor panel. Both choices go through
 * updateNote, which sends either the new text or a delete flag and then patches the in-memory
 * list. currentEditNote carries the row picked in the popup through to the submit handler.
 * isLoading, isOver and pageNum control paging, and onDestroy cancels both pending calls.
 */
package com.sellatia.fakao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.EditNoteActivity;
import com.sellatia.fakao.dialog.CardNoteMorePop;
import com.sellatia.fakao.entry.CardNote;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.fakao.widget.EmptyView;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 归类笔记详情
 */
public class CardNoteDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts as the first page from the "data" extra, and later pages are appended to it. The
     * adapter reads this list directly, so it is also the list being displayed.
     */
    List<CardNote> cardNoteList;
    ListView listView;
    Adapter adapter;
    EmptyView emptyView;
    TitleView titleView;
    String title;
    /**
     * Inline editor panel, visible only while a note is being edited. Back hides it before leaving
     * the screen.
     */
    View noteLayout;
    EditText content;
    TextView count;
    /**
     * The row whose "more" button was tapped last. It is set before the popup opens and read by
     * delete, by edit, and later by the submit button.
     */
    CardNote currentEditNote;
    View submit;
    /**
     * Course id sent as courseId when paging. It is 0 if the extra is absent.
     */
    int cid;
    String TAG = "CardNoteDetailActivity";
    /**
     * Page size, and also the end marker: a page with fewer than pageRow items means there are no
     * more pages.
     */
    int pageRow = 10;
    /**
     * Starts at 2 because page 1 arrives through the intent. It advances by one after each page
     * that includes a list.
     */
    int pageNum = 2;
    Call<BaseResponse> addNote;
    Call<BaseResponse> selectPersonNoteCourse;
    /**
     * Set once a page comes back shorter than pageRow, after which paging stops for good.
     */
    boolean isOver;
    /**
     * True while a page request is in flight, so that scroll events cannot start overlapping
     * requests.
     */
    boolean isLoading;

    /**
     * data is a JSON array of CardNote forming the first page. The activity is started without a
     * result.
     */
    public static void startInstanceActivity(Context activity,String data,String title,int cid){
        LogSaveManager.getInstance().record(4, "/CardNoteDetailActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(activity,CardNoteDetailActivity.class);
        intent.putExtra("data",data);
        intent.putExtra("title",title);
        intent.putExtra("cid",cid);
        activity.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/CardNoteDetailActivity", "method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/CardNoteDetailActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_note_detai);

        title = getIntent().getStringExtra("title");
        // Must parse to a list rather than null, because getCount and the scroll listener call
        // size() on it.
        cardNoteList = JSON.parseArray(getIntent().getStringExtra("data"),CardNote.class);
        cid = getIntent().getIntExtra("cid",0);


        listView = findViewById(R.id.list_view);
        emptyView = findViewById(R.id.empty_view);
        noteLayout = findViewById(R.id.note_layout);
        submit = findViewById(R.id.submit_note);
        count = findViewById(R.id.text_num_note);
        titleView = findViewById(R.id.title_view);
        content = findViewById(R.id.edit_content_note);

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setTitle(title);

        // The ListView shows emptyView only while the adapter reports zero rows.
        listView.setEmptyView(emptyView);
        adapter = new Adapter();
        listView.setAdapter(adapter);

        submit.setOnClickListener(this);
        emptyView.setEmpty();

        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 1000, for example "12/1000". It only displays
                // the count and does not stop typing.
                CardNoteDetailActivity.this.count.setText(String.format("%s/1000", s.length()));
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging starts only when scrolling stops with the last row visible. The size
                // check skips short initial lists. With pageRow 10, a first page of 7 never
                // fetches more, while a first page of 10 requests page 2.
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() >= view.getCount() -1 ) {
                        if(!isLoading && !isOver && cardNoteList.size() >= pageRow){
                            getDetail();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/CardNoteDetailActivity", "method:onCreate");
    }

    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(4, "/CardNoteDetailActivity", "method:onBackPressed");
        MonitorTime.start();
        // If the editor panel is open, back only closes it and stays on the screen.
        if(noteLayout.getVisibility() == View.VISIBLE){
            noteLayout.setVisibility(View.GONE);
        }else{
            super.onBackPressed();
        }
        MonitorTime.end("com/sellatia/fakao/activity/CardNoteDetailActivity", "method:onBackPressed");
    }

    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(4, "/CardNoteDetailActivity", "method:onClick");
        MonitorTime.start();
        int id = v.getId();
        // Only the submit button is registered with this listener. Validation uses the trimmed
        // text, but the untrimmed text is sent.
        if(id == R.id.submit_note){
            if(TextUtils.isEmpty(content.getText().toString().trim())){
                MyApplication.getMyApplication().toast("请输入内容",Toast.LENGTH_SHORT);
                MonitorTime.end("com/sellatia/fakao/activity/CardNoteDetailActivity", "method:onClick");
                return;
            }
            if(DeviceUtil.containsEmoji(content.getText().toString().trim())){
                MyApplication.getMyApplication().toast("内容不能包含表情字符",Toast.LENGTH_SHORT);
                MonitorTime.end("com/sellatia/fakao/activity/CardNoteDetailActivity", "method:onClick");
                return;
            }
            // currentEditNote was set when "edit" was chosen in the row popup, which is also the
            // only place the panel is made visible.
            updateNote(currentEditNote,content.getText().toString());
        }
        MonitorTime.end("com/sellatia/fakao/activity/CardNoteDetailActivity", "method:onClick");
    }

    /**
     * Caches a row's child views and is stored as the row's tag, so recycled rows skip
     * findViewById.
     */
    class Holder{
        TextView name,note;
        View blank;
        View more;
        public Holder(View view){
            name = view.findViewById(R.id.name);
            note = view.findViewById(R.id.note);
            blank = view.findViewById(R.id.blank);
            more = view.findViewById(R.id.more);
        }
    }

    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cardNoteList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the note. Rows read cardNoteList directly.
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
                convertView = LayoutInflater.from(CardNoteDetailActivity.this).inflate(R.layout.item_card_note,parent,false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (Holder) convertView.getTag();
            }
            holder.name.setText(cardNoteList.get(position).getName());
            holder.note.setText(cardNoteList.get(position).getNote());
            // Only the last row shows the blank spacer. The else branch resets it because row
            // views are recycled.
            if(position == cardNoteList.size() - 1){
                holder.blank.setVisibility(View.VISIBLE);
            }else{
                holder.blank.setVisibility(View.GONE);
            }

            // A new listener is set on every bind, capturing this position, so a recycled row acts
            // on the note it shows now.
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored before the popup opens, so that delete, edit and the later submit all
                    // refer to this row.
                    currentEditNote = cardNoteList.get(position);
                    CardNoteMorePop pop = new CardNoteMorePop(CardNoteDetailActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(v.getId() == R.id.delete){
                                // A null note tells updateNote to send the delete flag and remove
                                // the row when the call succeeds.
                                updateNote(currentEditNote,null);
                            }else if(v.getId() == R.id.edit){
                                noteLayout.setVisibility(View.VISIBLE);
                                // Fills the panel with the note's current text. Submit then sends
                                // the edited text for the same currentEditNote.
                                content.setText(currentEditNote.getNote());
                            }
                        }
                    });
                    pop.showAsDropDown(holder.more);
                }
            });

            return convertView;
        }
    }

    public void getDetail(){
        LogSaveManager.getInstance().record(4, "/CardNoteDetailActivity", "method:getDetail");
        MonitorTime.start();
        // isLoading is set before the request and cleared in both callbacks, which keeps the
        // scroll listener from firing a second request.
        addLoading();
        isLoading = true;
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("courseId",cid);
        object.put("pageRow",pageRow);
        object.put("pageNum",pageNum);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                object.toJSONString());
        selectPersonNoteCourse = RestClient.getStudyApiInterface().selectPersonNoteCard(body);
        selectPersonNoteCourse.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                isLoading = false;
                removeLoading();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    // Server Success, Get result from body
                    BaseResponse result = response.body();
                    if (result != null) {
                        if(result.getCode() == 0){
                            if(!TextUtils.isEmpty(result.getData())){
                                JSONObject jsonObject = JSON.parseObject(result.getData());
                                JSONArray jsonArray = jsonObject.getJSONArray("list");
                                if(jsonArray != null){
                                    // A short page ends paging. With pageRow 10, a page of 4 items
                                    // is appended and isOver becomes true. pageNum advances only
                                    // when the response includes a list.
                                    if(jsonArray.size() < pageRow){
                                        isOver = true;
                                    }
                                    cardNoteList.addAll(JSON.parseArray(jsonArray.toString(),CardNote.class));
                                    adapter.notifyDataSetChanged();
                                    pageNum++;
                                }
                            }
                            MyLog.d(TAG, "selectPersonNoteCourse result == null");
                        }else{
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("selectPersonNoteCourse",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                isLoading = false;
                // isLoading is already cleared, so a cancelled call ends without a toast and does
                // not block later paging.
                if (call.isCanceled()) return;
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/CardNoteDetailActivity", "method:getDetail");
    }

    /**
     * An empty or null note means delete: the request gets isDelete 2 and the row is removed on
     * success. Otherwise every row with the same tcid gets the new text.
     */
    public void updateNote(CardNote card,String note){
        LogSaveManager.getInstance().record(4, "/CardNoteDetailActivity", "method:updateNote");
        MonitorTime.start();
        addLoading();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId",UserRouterService.getUserId());
        jsonObject.put("tcid",card.getTcid());
        jsonObject.put("note",note);
        jsonObject.put("type",EditNoteActivity.TYPE_CARD);
        if(TextUtils.isEmpty(note)){
            jsonObject.put("isDelete",2);
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        addNote = RestClient.getStudyApiInterface().updateNote(body);
        addNote.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                removeLoading();
                if (response.isSuccessful()) {
                    // Server Success, Get result from body
                    BaseResponse result = response.body();
                    if (result != null) {
                        if(result.getCode() == 0){
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                            if(TextUtils.isEmpty(note)){
                                // card is the object taken from cardNoteList in the row listener,
                                // so remove finds that same element.
                                cardNoteList.remove(card);
                                adapter.notifyDataSetChanged();
                                MyApplication.getMyApplication().toast("删除成功", Toast.LENGTH_SHORT);
                            }else{
                                // Rows are matched by tcid, and each match is updated and
                                // refreshes the list with its own toast.
                                for(CardNote cardNote:cardNoteList){
                                    if(cardNote.getTcid() == card.getTcid()){
                                        cardNote.setNote(note);
                                        adapter.notifyDataSetChanged();
                                        MyApplication.getMyApplication().toast("修改成功", Toast.LENGTH_SHORT);
                                    }
                                }
                            }
                            // Runs after a successful delete or edit. On any failure the panel
                            // stays open so the typed text is kept.
                            noteLayout.setVisibility(View.GONE);
                        }else{
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "addNote result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("addNote",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                removeLoading();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/CardNoteDetailActivity", "method:updateNote");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/CardNoteDetailActivity", "method:onDestroy");
        MonitorTime.start();
        // Cancels both pending requests so their callbacks do not go on updating this activity's
        // views after it is destroyed.
        if(addNote != null){
            addNote.cancel();
        }
        if(selectPersonNoteCourse != null){
            selectPersonNoteCourse.cancel();
        }
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/CardNoteDetailActivity", "method:onDestroy");
    }
}
