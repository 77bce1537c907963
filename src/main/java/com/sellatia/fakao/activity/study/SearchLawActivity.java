/*
 * Lets the user type a keyword, posts it to the study search API and lists only the returned
 * entries whose searchType is "law"; tapping one opens LawActivity with that law and the keyword.
 * While the field is empty, a panel of earlier keywords replaces the result list. That history is
 * newest first, without duplicates and capped at 12, is saved through SharedPreferencesUtil and is
 * rebuilt as tappable chips after each change. A new search cancels the call still held in
 * searchTopic, and onDestroy cancels the last one. Tapping a chip fills the field and runs the
 * same searchAll path as the keyboard's search key.
 */
package com.sellatia.fakao.activity.study;

import android.app.Activity;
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
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.flexbox.FlexboxLayout;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.LawActivity;
import com.sellatia.search.http.law.Law;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Deprecated
public class SearchLawActivity extends BaseActivity {
    EditText editContent;
    TextView search;
    EmptyView empty;
    ListView listView;
    View back;
    /**
     * historyLayout and listLayout are toggled as a pair, so exactly one of the history panel and
     * the result list is visible after a search or after clearing the field.
     */
    View historyLayout, listLayout;
    FlexboxLayout flexboxLayout;
    /**
     * Loaded once in onCreate and then changed in place by addHistory, which writes the whole list
     * back to preferences.
     */
    List<String> historyList;
    /**
     * Trimmed text of the last submitted search, passed on to LawActivity when a result is tapped.
     */
    String keyword;

    /**
     * Backs SearchAdapter; each response or failure clears it before refilling it.
     */
    List<Law> lawList;
    SearchAdapter adapter;

    /**
     * Latest search call, kept so that a newer search or onDestroy can cancel it.
     */
    Call<BaseResponse> searchTopic;

    public static void startInstanceActivity(Activity context){
        Intent intent = new Intent();
        intent.setClass(context, SearchLawActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_law);
        editContent = (EditText) findViewById(R.id.edit_content);
        search = (TextView) findViewById(R.id.search);
        empty = (EmptyView) findViewById(R.id.empty_view);
        listView = (ListView) findViewById(R.id.list_view);
        back = findViewById(R.id.back);
        historyLayout = findViewById(R.id.history_layout);
        listLayout = findViewById(R.id.list_layout);
        flexboxLayout = (FlexboxLayout)findViewById(R.id.history_content);

        historyList = SharedPreferencesUtil.getSearchLawHistory(this);
        lawList = new ArrayList<>();
        adapter = new SearchAdapter();
        listView.setAdapter(adapter);
        listView.setEmptyView(empty);
        
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        editContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    searchAll();
                }
                // Returning false does not consume the action, so the EditText's default handling
                // still runs after searchAll.
                return false;
            }
        });
        
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter draws lawList in order, so the clicked position indexes straight
                // into it.
                Law law = lawList.get(position);
                LawActivity.startInstanceActivity(SearchLawActivity.this, law, keyword);
            }
        });

        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only clearing the field switches back to history; editing it without submitting
                // leaves the old results visible.
                if (s.length() == 0) {
                    listLayout.setVisibility(View.GONE);
                    historyLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        refreshHistory();
    }

    @Override
    protected void onDestroy() {
        if (searchTopic != null){
            // With Retrofit, cancelling an enqueued call delivers it to onFailure with
            // isCanceled() true, and that check stops the dialog dismissal and toast.
            searchTopic.cancel();
        }

        super.onDestroy();
    }
    
    
    /**
     * Renders each Law as a single text row; getItem and getItemId are placeholders because clicks
     * read lawList directly.
     */
    class SearchAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return lawList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Standard view-holder reuse: a new row inflates item_search and stores a Holder in
            // its tag, and a recycled row takes that Holder back.
            Holder holder;
            if (convertView == null){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }else {
                holder = (Holder) convertView.getTag();
            }
            
            Law law = lawList.get(position);
            // The shared item layout also has title and section parts, which this list hides,
            // showing only the law title parsed as HTML.
            holder.title.setVisibility(View.GONE);
            holder.content.setText(Html.fromHtml(law.getTitle()));
            holder.sectionLayout.setVisibility(View.GONE);
            return convertView;
        }
    }
    
    class Holder{
        View sectionLayout;
        TextView section;
        View rightArrow;
        TextView title;
        TextView content;

        Holder(View view){
            sectionLayout = view.findViewById(R.id.section_layout);
            rightArrow = view.findViewById(R.id.right_arrow);
            section = (TextView) view.findViewById(R.id.section);
            title = (TextView) view.findViewById(R.id.title);
            content = (TextView) view.findViewById(R.id.content);
        }
    }

    private void searchAll(){
        // The keyword is trimmed, so input made only of spaces counts as empty and is refused with
        // a toast.
        keyword = editContent.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)){
            MyApplication.getMyApplication().toast("请输入关键字", Toast.LENGTH_SHORT);
            return;
        }
        if (DeviceUtil.containsEmoji(keyword)){
            MyApplication.getMyApplication().toast("内容不能包含表情字符", Toast.LENGTH_SHORT);
            return;
        }

        DeviceUtil.hideSoftKeyboard(this, editContent);

        // remindDialog is not declared here and comes from BaseActivity; it is shown only when it
        // exists and is not already showing.
        if (remindDialog != null && !remindDialog.isShowing()){
            remindDialog.show();
        }

        empty.setLoading();
        historyLayout.setVisibility(View.GONE);
        listLayout.setVisibility(View.VISIBLE);
        // History is recorded before the request is sent, so a keyword is kept even when the
        // search later fails.
        addHistory(keyword);

        // Request body: the current user id, the keyword as content, and the fixed type 2.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("content", keyword);
        jsonObject.put("type", 2);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        // Cancelling the previous call before replacing the field leaves at most one search in
        // flight.
        if (searchTopic != null){
            searchTopic.cancel();
        }
        searchTopic = RestClient.getStudyApiInterface().searchALL(body);
        searchTopic.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The empty view switches from loading to empty before the list is cleared, so any
                // outcome that adds no laws shows the empty state.
                empty.setEmpty();
                lawList.clear();
                if (remindDialog != null){
                    remindDialog.dismiss();
                }
                if (response.isSuccessful()){
                    BaseResponse result = response.body();
                    if (result != null){
                        if (result.getCode() == 0){
                            // Success with no data payload: the toast is shown and the adapter
                            // refreshed early, because this branch returns before the final
                            // notify.
                            if (TextUtils.isEmpty(result.getData())){
                                MyApplication.getMyApplication().toast("没有查询到对应的内容", Toast.LENGTH_SHORT);
                                adapter.notifyDataSetChanged();
                                return;
                            }

                            JSONObject object = JSON.parseObject(result.getData());
                            if (object != null){
                                JSONArray array = object.getJSONArray("list");
                                // Entries of other search types are skipped, so a non-empty list
                                // with no "law" entries shows the empty view without a toast.
                                if (array != null && array.size() > 0){
                                    for (int i = 0; i < array.size(); i++){
                                        JSONObject object1 = array.getJSONObject(i);
                                        String string = object1.getString("searchType");
                                        if ("law".equalsIgnoreCase(string)){
                                            lawList.add(JSON.parseObject(object1.toString(), Law.class));
                                        }
                                    }
                                }else {
                                    MyApplication.getMyApplication().toast("没有查询到对应的内容", Toast.LENGTH_SHORT);
                                }
                            }else {
                                MyApplication.getMyApplication().toast("没有查询到对应的内容", Toast.LENGTH_SHORT);
                            }

                        }else {
                            // A non-zero business code goes to ResponseDeal and leaves the
                            // already-cleared list empty.
                            ResponseDeal.dealResponse(result);
                        }
                    }
                }else {
                    // An HTTP error status goes to ResponseDeal with the "searchLaw" tag and the
                    // status code.
                    ResponseDeal.dealHttpResponse("searchLaw", response.code());
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // The net-problem state and the cleared list are applied even for a cancelled
                // call, before the cancel check below.
                empty.setNetProblem();
                lawList.clear();
                adapter.notifyDataSetChanged();
                if (call.isCanceled()){
                    return;
                }
                if (remindDialog != null){
                    remindDialog.dismiss();
                }

                if (!call.isCanceled()) {
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });

    }

    /**
     * Moves an existing equal entry to the front instead of duplicating it, then trims the tail.
     * For example, 12 entries plus a new keyword make 13, and the oldest is dropped.
     */
    private void addHistory(String history){
        for (String s : historyList){
            if (history.equals(s)){
                historyList.remove(s);
                // Breaking straight after the remove means the for-each iterator never advances
                // over the changed list.
                break;
            }
        }
        historyList.add(0, history);
        while (historyList.size() > 12){
            historyList.remove(historyList.size() - 1);
        }

        // The saved list and the chips are both refreshed from the same updated historyList.
        SharedPreferencesUtil.saveSearchLawHistory(this, historyList);
        refreshHistory();
    }

    private void refreshHistory(){
        // Chips are fully rebuilt each time, so removed or reordered entries never linger.
        flexboxLayout.removeAllViews();
        if (historyList != null && historyList.size() > 0){
            // Each listener captures its own final s, so a chip always searches for the text it
            // displays.
            for (final String s : historyList) {
                TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_search_law_history, flexboxLayout, false);
                textView.setText(s);
                flexboxLayout.addView(textView);

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editContent.setText(s);
                        searchAll();
                    }
                });
            }
        }
    }
}
