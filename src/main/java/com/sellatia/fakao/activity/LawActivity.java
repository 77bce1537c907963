/*
 * Lists law articles from a paged server search and lets the user search them by keyword. The
 * intent may carry a parent Law (as JSON) and a keyword. With a parent, searchLaw queries
 * searchLawChild for the entries under it; without one it queries searchLawItem. searchLaw keeps
 * the current call in searchTopic and cancels any older one; its callback appends each page to
 * lawList and refreshes the Adapter. pageNum, isLoading and isOver are shared by searchLaw, the
 * editor action (which restarts at page 1) and the scroll listener (which fetches the next page
 * near the end of the list).
 */
package com.sellatia.fakao.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.AppRouterMap;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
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
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.search.http.law.Law;
import com.sellatia.fakao.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(path = AppRouterMap.LAW_ACT_MAP)
public class LawActivity extends BaseActivity {
    String TAG = "LawActivity";
    EditText editContent;
    EmptyView empty;
    ListView listView;
    View delete;

    /**
     * Next page to request, starting at 1. The response handler advances it, so it names the page
     * that the following searchLaw call will ask for.
     */
    int pageNum = 1;
    /**
     * Rows per page sent to the server.
     */
    int pageRow = 20;

    /**
     * Set once the last page has arrived. It stops the scroll listener from asking for more until
     * a new search resets it.
     */
    boolean isOver;


    /**
     * The request in flight, kept so that a new search or onDestroy can cancel it.
     */
    private Call<BaseResponse> searchTopic;
    List<Law> lawList;
    /**
     * Parent article from the intent, or null. It picks the endpoint, adds titleId to the request
     * and supplies every row's title.
     */
    Law baseLaw;

    String keyword;
    /**
     * True from the moment a request is sent until its callback runs, so scrolling does not start
     * a second page load.
     */
    boolean isLoading;
    Adapter adapter;

    View searchLayout;
    TitleView titleView;

    private void searchLaw(){
        LogSaveManager.getInstance().record(4,"/LawActivity","method:searchLaw");
        MonitorTime.start();
        DeviceUtil.hideSoftKeyboard(this, editContent);
        addLoading();
        JSONObject params = new JSONObject();
        params.put("ruserId", UserRouterService.getUserId());
        // Only fields that are set are sent: titleId when there is a parent, and content when the
        // keyword is not empty.
        if(baseLaw != null){
            params.put("titleId", baseLaw.getTitleId());
        }
        if(!TextUtils.isEmpty(keyword)) {
            params.put("content", keyword);
        }
        params.put("pageRow", pageRow);
        params.put("pageNum", pageNum);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , params.toJSONString());

        // Retrofit reports a cancelled call through onFailure, which returns early there. An older
        // page therefore is not added to the list of a newer search.
        if(searchTopic != null){
            searchTopic.cancel();
        }

        //有上级法条时查询其下的条目，否则查询法条
        if(baseLaw != null){
            searchTopic = RestClient.getImApiInterface().searchLawChild(requestBody);
        }else {
            searchTopic = RestClient.getImApiInterface().searchLawItem(requestBody);
        }
        // Reset so a fresh search can page again; the response decides whether paging stops.
        isOver = false;
        isLoading = true;
        empty.setLoading();
        searchTopic.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                isLoading = false;
                // Switches the empty view from loading to the no-result message on every response.
                // The ListView shows it only while lawList is empty.
                empty.setEmpty(R.drawable.no_search_result, "搜索结果为空,请重新输入搜索条件");
                MyLog.d(TAG, "Status Code = " + response.code());
                // removeLoading is skipped once the activity is going away, because the callback
                // can arrive after finish.
                if (!isDestroyed() && !isFinishing()) {
                    removeLoading();
                }
                if(response.isSuccessful()){
                    BaseResponse baseResponse = response.body();
                    if(baseResponse != null){
                        if(baseResponse.getCode() == 0){
                            MyLog.d(TAG, "response = " + JSON.toJSONString(baseResponse));
                            if(!TextUtils.isEmpty(baseResponse.getData())){
                                JSONObject data = JSON.parseObject(baseResponse.getData());
                                if(data != null){
                                    // Example: with totalPage 3, page 1 moves pageNum to 2 and
                                    // page 2 moves it to 3. Page 3 then sets isOver without
                                    // advancing. A missing totalPage reads as 0, so the first page
                                    // already ends paging.
                                    int totalPage = data.getIntValue("totalPage");
                                    if(pageNum >= totalPage){
                                        isOver = true;
                                    }else{
                                        pageNum++;
                                    }
                                    JSONArray jsonArray = data.getJSONArray("list");
                                    // A missing "list" makes jsonArray null, and then nothing
                                    // is added.
                                    if(jsonArray != null){
                                        lawList.addAll(JSON.parseArray(jsonArray.toString(), Law.class));
                                    }
                                    adapter.notifyDataSetChanged();
                                }else{
                                    MyApplication.getMyApplication().toast("没有查询到对应的内容", Toast.LENGTH_SHORT);
                                }
                            }else{
                                MyApplication.getMyApplication().toast("没有查询到对应的内容", Toast.LENGTH_SHORT);
                            }
                        }else{
                            //处理错误
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }else{
                        MyLog.d(TAG, "searchLaw result == null");
                    }
                }else{
                    ResponseDeal.dealHttpResponse("searchLaw", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!isDestroyed() && !isFinishing()) {
                    removeLoading();
                }
                isLoading = false;
                // A cancelled call stops here. It leaves the empty view and the list to the search
                // that replaced it and shows no network toast.
                if(call.isCanceled()){
                    return;
                }
                empty.setEmpty(R.drawable.no_search_result, "搜索结果为空,请重新输入搜索条件");
                if(call.isCanceled()){
                    return;
                }
                adapter.notifyDataSetChanged();
                MyLog.e(TAG, "search onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/LawActivity","method:searchLaw");
    }

    /**
     * The parent law travels as JSON under "data" and is parsed back in onCreate.
     */
    public static void startInstanceActivity(Context context, Law law, String keyword){
        LogSaveManager.getInstance().record(4,"/LawActivity","method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.putExtra("data", JSON.toJSONString(law));
        intent.putExtra("keyword", keyword);
        intent.setClass(context, LawActivity.class);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/LawActivity","method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/LawActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_law);
        baseLaw = JSON.parseObject(getIntent().getStringExtra("data"), Law.class);
        keyword = getIntent().getStringExtra("keyword");
        titleView = (TitleView)findViewById(R.id.title_view);
        editContent = (EditText) findViewById(R.id.edit_content);
        empty = (EmptyView) findViewById(R.id.empty_view);
        listView = (ListView) findViewById(R.id.list_view);
        delete = findViewById(R.id.delete);
        searchLayout = findViewById(R.id.search_layout);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editContent.setText("");
            }
        });
        // The title depends only on whether a parent law was passed.
        if(baseLaw == null){
            titleView.setTitle("法条详情");
        }else{
            titleView.setTitle("法条");
        }
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() > 0){
                    delete.setVisibility(View.VISIBLE);
                }else{
                    delete.setVisibility(View.GONE);
                }
            }
        });
        // Each editor action starts a new search. It reads the keyword, rejects emoji, resets the
        // page and the list, then calls searchLaw. Returning false leaves the default action
        // handling in place.
        editContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                keyword = editContent.getText().toString();
                if(DeviceUtil.containsEmoji(keyword)){
                    MyApplication.getMyApplication().toast("内容不能包含表情字符", Toast.LENGTH_SHORT);
                    return false;
                }
                pageNum = 1;
                lawList.clear();
                adapter.notifyDataSetChanged();
                searchLaw();
                return false;
            }
        });
        // Setting the passed keyword also runs the watcher above, so the delete button shows when
        // a keyword was given.
        editContent.setText(keyword);
        // The list and adapter must exist before the searchLaw call below, because its callback
        // adds to lawList and notifies adapter.
        lawList = new ArrayList<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);
        listView.setEmptyView(empty);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if(scrollState == SCROLL_STATE_IDLE){
                    // Loads the next page once scrolling stops within three rows of the end.
                    // Example: with 20 rows, a last visible position of 17 or more triggers it,
                    // unless a load is running or the last page has arrived.
                    if(view.getLastVisiblePosition() >= view.getCount() - 3 && !isLoading && !isOver) {
                        searchLaw();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        searchLaw();
        MonitorTime.end("com/sellatia/fakao/activity/LawActivity","method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/LawActivity","method:onDestroy");
        MonitorTime.start();
        // Cancelled before super.onDestroy. The cancelled call's onFailure then returns before
        // touching the list.
        if(searchTopic != null){
            searchTopic.cancel();
        }
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/LawActivity","method:onDestroy");
    }

    /**
     * Caches the row's views so findViewById runs once per inflated row; getView stores it in the
     * row's tag.
     */
    class Holder{
        View root;
        TextView title;
        TextView content;
        View line;

        Holder(View view){
            this.root = view;
            title = (TextView)view.findViewById(R.id.title);
            content = (TextView)view.findViewById(R.id.content);
            line = view.findViewById(R.id.line);
        }
    }

    class Adapter extends BaseAdapter{

        public Adapter() {}

        @Override
        public int getCount() {
            return lawList.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem returns null and getItemId returns 0; getView reads lawList by position
            // instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if(convertView == null){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_law, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (Holder)convertView.getTag();
            }
            Law law = lawList.get(position);
            String title;
            // With a parent, every row shows the parent's title; without one, each row shows its
            // own.
            if(baseLaw != null){
                title = baseLaw.getTitle();
            }else{
                title = law.getTitle();
            }
            // Example: title "X" and contentOrder 3 give "X【3】". Html.fromHtml followed by
            // toString strips any markup and leaves plain text, while the content line below keeps
            // its HTML styling.
            holder.title.setText(Html.fromHtml(String.format("%s【%s】", title, lawList.get(position).getContentOrder())).toString());
            holder.content.setText(Html.fromHtml(law.getContent()));
            // Only the first row gets the dimen_15dp top padding. Other rows are reset to zero
            // because a recycled first row would still carry it.
            if(position == 0){
                holder.root.setPadding(0, getResources().getDimensionPixelOffset(R.dimen.dimen_15dp), 0, 0);
            }else{
                holder.root.setPadding(0,0, 0, 0);
            }
            // Hides the divider on the last row only.
            holder.line.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
            return convertView;
        }
    }

}
