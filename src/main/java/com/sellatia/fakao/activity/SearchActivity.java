/*
 * Lets the user pick one of three search categories, sends the typed keyword to a server search
 * endpoint and shows the returned law entries, objective topics and subjective items in one
 * ListView. All results live in three lists. The adapter, the row click handler and the section
 * headers all index them in the same order: law rows first, then topics, then subjective items. A
 * law search fires two requests whose results are merged into the law list. Tapping a row opens
 * the matching detail screen, or in result mode hands the picked topic back to the caller, and
 * every network call is kept in a field so a repeat request or onDestroy can cancel it.
 */
package com.sellatia.fakao.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.ResolveActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveTestActivity;
import com.sellatia.fakao.dialog.NormalDialog;
import com.sellatia.fakao.dialog.TopicPreDialog;
import com.sellatia.fakao.entry.Category;
import com.sellatia.search.http.law.Law;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.TopicPropertiesUtil;
import com.sellatia.fakao.widget.EmptyView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements OnClickListener so the back button and the three category menu entries share one
 * onClick switch.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener{

    EditText editContent;

    TextView search;

    EmptyView empty;

    ListView listView;

    /**
     * Adapter whose rows are drawn from lawList, topicList and subjectiveList in that order.
     */
    SearchAdapter searchAdapter;

    /**
     * Law results, filled by both searchAll (inserted at the front) and searchLaw (appended); they
     * always occupy the first rows of the list.
     */
    List<Law> lawList;

    /**
     * Objective topic results; a row position minus lawList.size() gives the index here.
     */
    List<Topic> topicList;

    View back;

    TextView item1,item2,item3;

    View menuLayout;

    /**
     * These values match the "type" sent to the server in searchAll and the defaultSearchType
     * extra; as compile-time constants they can label switch cases.
     */
    final int typeKe = 1;

    final int typeLaw = 2;

    final int typeZhu = 3;

    /**
     * Keyword of the last accepted search; the "more" link also passes it to LawActivity, so it
     * must stay set after searchAll returns.
     */
    String keyword;

    /**
     * Shown only for objective or subjective searches with no rows; see refreshNumHint.
     */
    View numHint;

    /**
     * Held so a new search or onDestroy can cancel the pending request; onFailure skips its UI
     * work for cancelled calls.
     */
    private Call<BaseResponse> searchTopic;

    private Call<BaseResponse> searchLaw;

    /**
     * True when searchLaw reports more than five matches; decides whether the "more" link appears
     * on a law section header below the first row.
     */
    boolean showMore;

    /**
     * Values of the "type" extra; in result mode a tapped topic is returned to the caller instead
     * of being opened.
     */
    public static int typeSearchForResult = 2;

    public static int typeNormal = 1;

    /**
     * Read from the intent in onCreate; if the extra is absent it keeps its default of 0, which
     * equals neither typeNormal nor typeSearchForResult, so the screen behaves as in normal mode.
     */
    int type;

    private Call<BaseResponse> getSubjective;

    /**
     * Subjective results; they occupy the rows after all law and topic rows.
     */
    List<Subjective> subjectiveList;

    /**
     * Starts the screen for a result with request code 1021; in result mode the caller receives
     * the chosen Topic under the "data" extra with RESULT_OK.
     */
    public static void startInstanceActivity(Activity context,int defaultSearchType,int type){
        Intent intent = new Intent();
        intent.putExtra("type",type);
        intent.putExtra("defaultSearchType",defaultSearchType);
        intent.setClass(context,SearchActivity.class);
        context.startActivityForResult(intent,1021);
    }

    String TAG = "SearchActivity";

    /**
     * Cancels all three possible in-flight requests so their callbacks find the calls cancelled
     * and leave the destroyed activity's views alone.
     */
    @Override
    protected void onDestroy() {
        if(searchTopic != null){
            searchTopic.cancel();
        }
        if(searchLaw != null){
            searchLaw.cancel();
        }
        if(getSubjective != null){
            getSubjective.cancel();
        }
        super.onDestroy();
    }

    int searchType = typeKe;//1客观题，2法条，3主观题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // Falls back to the field's current value, 0, when the extra is missing.
        type = getIntent().getIntExtra("type",type);

        // Picks the initial category; the switch below labels the selector button to match and
        // leaves the label unchanged for an unknown value.
        searchType = getIntent().getIntExtra("defaultSearchType",typeKe);

        editContent = (EditText) findViewById(R.id.edit_content);
        search = (TextView) findViewById(R.id.search);
        empty = (EmptyView) findViewById(R.id.empty_view);
        listView = (ListView) findViewById(R.id.list_view);
        back = findViewById(R.id.back);
        item1 = (TextView) findViewById(R.id.item1);
        item2 = (TextView) findViewById(R.id.item2);
        item3 = (TextView) findViewById(R.id.item3);
        menuLayout = findViewById(R.id.menu);
        numHint = findViewById(R.id.num_hint);

        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
        item3.setOnClickListener(this);
        back.setOnClickListener(this);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selector button only toggles the category menu; the choice itself is handled
                // in onClick.
                menuLayout.setVisibility(menuLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        switch (searchType){
            case typeKe:
                search.setText("客观题");
                break;
            case typeLaw:
                search.setText("法条");
                break;
            case typeZhu:
                search.setText("主观题");
                break;
            default:
                break;
        }

        // The lists start empty, so the adapter reports zero rows before the first search.
        lawList = new ArrayList<>();
        topicList = new ArrayList<>();
        subjectiveList = new ArrayList<>();

        searchAdapter = new SearchAdapter();
        listView.setAdapter(searchAdapter);

        // Decodes row positions with the same offsets as SearchAdapter.getView: below
        // lawList.size() is a law, below lawList.size()+topicList.size() is a topic, anything
        // after is a subjective item. E.g. with 2 laws and 3 topics, position 4 is topicList[2]
        // and position 6 is subjectiveList[1].
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(position < lawList.size()){
                    Law law = lawList.get(position);

                    // Only laws with a titleId open LawActivity; plain article rows (empty
                    // titleId) do nothing when tapped.
                    if(!TextUtils.isEmpty(law.getTitleId())){
                        if(!MyApplication.getMyApplication().checkIsLogin()){
                            DialogUtil.showNoLoginDialog(SearchActivity.this);
                        }else{
                            LawActivity.startInstanceActivity(SearchActivity.this,law,"");
                        }
                    }

                }else if(position < lawList.size() + topicList.size()){
                    if(!MyApplication.getMyApplication().checkIsLogin()){
                        DialogUtil.showNoLoginDialog(SearchActivity.this);
                    }else{
                        // Wrapped in a one-element list because ResolveActivity takes a list of
                        // topics; declared final so the dialog listener can read it.
                        final List<Topic> tem = new ArrayList<>();
                        tem.add(topicList.get(position - lawList.size()));

                        // In result mode the topic is previewed first; only confirming in the
                        // dialog returns it and closes this screen.
                        if(type == typeSearchForResult){
                            TopicPreDialog topicPreDialog = new TopicPreDialog(SearchActivity.this, tem.get(0), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.putExtra("data",(Serializable) tem.get(0));
                                    setResult(RESULT_OK,intent);
                                    SearchActivity.this.finish();
                                }
                            });
                            topicPreDialog.show();
                        }else {
                            ResolveActivity.startInstanceActivity(SearchActivity.this, 6, tem, null, null, false,null);
                        }
                    }
                }else{
                    if(!MyApplication.getMyApplication().checkIsLogin()){
                        DialogUtil.showNoLoginDialog(SearchActivity.this);
                    }else{
                        Subjective subjective = subjectiveList.get(position - lawList.size() - topicList.size());
                        // Items with isVip 2 require the flag checked by isVIP; any other item, or
                        // a VIP user, gets the full item fetched before it opens.
                        if(subjective.getIsVip() == 2 && !isVIP()){
                            new NormalDialog.Builder(SearchActivity.this)
                                    .setContent("抱歉，您没有权限访问VIP题目")
                                    .setOkText("知道了")
                                    .setOkColor(getResources().getColor(R.color.text_blue))
                                    .build()
                                    .show();
                        }else {
                            getSubjective(subjective);
                        }
                    }
                }
            }
        });

        editContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    searchAll();
                }
                // Returning false leaves the editor action to its default handling after the
                // search starts.
                return false;
            }
        });

        // Result mode hides the category selector, so searchType stays at the value taken from the
        // intent.
        if(type == typeSearchForResult){
            search.setVisibility(View.GONE);
            editContent.setHint("题号/题干");
        }

        refreshSearchHint();
    }

    /**
     * Shows numHint only when the category is objective or subjective and the adapter has no rows.
     * E.g. after an objective search that finds nothing it is visible; during a law search it is
     * always hidden.
     */
    void refreshNumHint(){
        if(numHint != null) {
            if ((searchType == typeKe || searchType == typeZhu) && searchAdapter.getCount() == 0) {
                numHint.setVisibility(View.VISIBLE);
            } else {
                numHint.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Which flag counts depends on the app type: app type 1 checks the subjective VIP flag, any
     * other type checks getIsVip2, and only the value 1 grants access.
     */
    private boolean isVIP(){
        boolean result = false;

        if(Config.getCurrentAppType() == 1){
            result = MyApplication.getMyApplication().getUserInfo().getIsSubjectiveVip() == 1;
        }else{
            result = MyApplication.getMyApplication().getUserInfo().getIsVip2() == 1;
        }

        return result;
    }

    /**
     * Validates the keyword, resets the lists and sends one search request for the current
     * category; law searches also start searchLaw, whose results join the same list.
     */
    private void searchAll(){

        menuLayout.setVisibility(View.GONE);

        keyword = editContent.getText().toString();
        // Empty or emoji input shows a toast and sends nothing, leaving the previous results on
        // screen.
        if(TextUtils.isEmpty(keyword)){
            MyApplication.getMyApplication().toast("请输入关键字",0);
        }else if(DeviceUtil.containsEmoji(keyword)){
            MyApplication.getMyApplication().toast("内容不能包含表情字符",0);
        }else{

            // searchLaw only enqueues, so its callback cannot run before the lists are cleared
            // later in this same call; its rows therefore survive the clear.
            if(searchType == typeLaw) {
                searchLaw();
            }

            // The empty view stays in its loading state until a callback replaces it with the
            // no-result message.
            listView.setEmptyView(empty);
            empty.setLoading();
            lawList.clear();
            topicList.clear();
            subjectiveList.clear();

            searchAdapter.notifyDataSetChanged();

            //隐藏键盘
            DeviceUtil.hideSoftKeyboard(this,editContent);

            if(remindDialog != null && !remindDialog.isShowing()){
                remindDialog.show();
            }

            JSONObject jsonObject = new JSONObject();

            // The user id is sent only when logged in; anonymous searches omit ruserId.
            if(MyApplication.getMyApplication().checkIsLogin()){
                jsonObject.put("ruserId",MyApplication.getMyApplication().getUserInfo().getCurrentId());
            }

            jsonObject.put("content",keyword);

            jsonObject.put("type",searchType);


            // Law searches ask for 5 rows, matching searchLaw's page size; the other categories
            // ask for 10.
            if(searchType == 2){
                jsonObject.put("pageRow",5);
            }else {
                jsonObject.put("pageRow",10);
            }

            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

            // Cancelling the previous call keeps a slower earlier response from adding rows to the
            // new result set.
            if(searchTopic != null){
                searchTopic.cancel();
            }
            searchTopic = RestClient.getImApiInterface().searchALL(body);
            searchTopic.enqueue(new retrofit2.Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    MyLog.d(TAG,"Status Code = " + response.code());
                    // Set before parsing so that, if nothing is added, the list shows the
                    // no-result message instead of the loading state.
                    empty.setEmpty(R.drawable.no_search_result,"搜索结果为空，请重新输入搜索条件");

                    if(remindDialog != null){
                        remindDialog.dismiss();
                    }

                    //网络请求成功
                    if (response.isSuccessful()){
                        BaseResponse result = response.body();
                        if (result != null) {
                            if(result.getCode() == 0){

                                MyLog.d(TAG,"response = " + JSON.toJSONString(result));

                                // A success with no data is treated as zero results.
                                if(TextUtils.isEmpty(result.getData())){
                                    searchAdapter.notifyDataSetChanged();
                                    refreshNumHint();
                                    return;
                                }

                                JSONObject object = JSON.parseObject(result.getData());
                                if(object != null){
                                    JSONArray array = object.getJSONArray("list");

                                    List<Law> temp = new ArrayList<>();
                                    if(array != null && array.size() > 0){
                                        for (int i = 0; i < array.size(); i++) {
                                            JSONObject object1 = array.getJSONObject(i);
                                            // Each element is parsed into the type that matches
                                            // the current searchType; law rows collect in temp
                                            // first.
                                            if (searchType == typeKe){
                                                topicList.add(JSON.parseObject(object1.toString(), Topic.class));
                                            }else if(searchType == typeZhu){
                                                subjectiveList.add(JSON.parseObject(object1.toString(),Subjective.class));
                                            }else {
                                                temp.add(JSON.parseObject(object1.toString(), Law.class));
                                            }
                                        }
                                        // Inserting at index 0 puts this request's law rows ahead
                                        // of those appended by searchLaw, whichever response
                                        // arrives first; for the other categories temp is empty
                                        // and nothing changes.
                                        lawList.addAll(0,temp);
                                    }
                                }
                            }else{
                                // A non-zero code is passed to ResponseDeal, and the lists,
                                // cleared at the start of the search, stay empty.
                                ResponseDeal.dealResponse(result);
                                searchAdapter.notifyDataSetChanged();
                                refreshNumHint();
                                return;
                            }
                        }else{
                            MyLog.d(TAG,"searchLaw result == null");
                        }
                    }else{
                        //服务器异常
                        ResponseDeal.dealHttpResponse("searchLaw",response.code());
                    }

                    // Every path that reaches this point, including HTTP errors and a null body,
                    // refreshes the list and the hint.
                    searchAdapter.notifyDataSetChanged();
                    refreshNumHint();
                }
                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    //超时或者网络异常
                    if(!call.isCanceled()){
                        empty.setEmpty(R.drawable.no_search_result,"搜索结果为空，请重新输入搜索条件");
                        searchAdapter.notifyDataSetChanged();
                        refreshNumHint();

                        if(remindDialog != null){
                            remindDialog.dismiss();
                        }

                        if(!call.isCanceled()){
                            MyLog.e(TAG,"search onFailure");
                            t.printStackTrace();
                            MyApplication.getMyApplication().toastNetFailure();
                        }
                    }
                }
            });
        }
    }

    /**
     * Second request of a law search: fetches the first page of 5 matching law articles, appends
     * them to lawList and sets showMore from the total count.
     */
    private void searchLaw(){

        empty.setLoading();

        //隐藏键盘
        DeviceUtil.hideSoftKeyboard(this,editContent);

        if(searchLaw != null){
            searchLaw.cancel();
        }

        // Reset so a value from an earlier search cannot show the "more" link before this response
        // arrives.
        showMore = false;

        JSONObject jsonObject = new JSONObject();

        jsonObject.put("content",keyword);

        jsonObject.put("pageNum",1);

        jsonObject.put("pageRow",5);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        searchLaw = RestClient.getImApiInterface().searchLawItem(body);
        searchLaw.enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG,"Status Code = " + response.code());
                empty.setEmpty(R.drawable.no_search_result,"搜索结果为空，请重新输入搜索条件");

                if(remindDialog != null){
                    remindDialog.dismiss();
                }

                //网络请求成功
                if (response.isSuccessful()){
                    BaseResponse result = response.body();
                    if (result != null) {
                        if(result.getCode() == 0){

                            MyLog.d(TAG,"response = " + JSON.toJSONString(result));

                            if(TextUtils.isEmpty(result.getData())){
                                searchAdapter.notifyDataSetChanged();
                                return;
                            }

                            JSONObject object = JSON.parseObject(result.getData());
                            if(object != null){
                                JSONArray array = object.getJSONArray("list");
                                if(array != null && array.size() > 0){
                                    List<Law> temp = JSON.parseArray(array.toString(),Law.class);
                                    lawList.addAll(temp);
                                }

                                // E.g. a totalCount of 12 gives true and 5 gives false; a missing
                                // totalCount reads as 0 through getIntValue, which also gives
                                // false.
                                showMore = object.getIntValue("totalCount") > 5;
                            }
                        }else{
                            ResponseDeal.dealResponse(result);
                            searchAdapter.notifyDataSetChanged();
                            return;
                        }
                    }
                }else{
                    //服务器异常
                    ResponseDeal.dealHttpResponse("searchLaw",response.code());
                }

                searchAdapter.notifyDataSetChanged();
            }
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                //超时或者网络异常
                if(!call.isCanceled()){
                    empty.setEmpty(R.drawable.no_search_result,"搜索结果为空，请重新输入搜索条件");
                    searchAdapter.notifyDataSetChanged();

                    if(remindDialog != null){
                        remindDialog.dismiss();
                    }

                    MyLog.e(TAG,"search onFailure");
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Supplies no item objects or ids; getView reads the three lists directly, and each row's kind
     * follows from its position.
     */
    class SearchAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return topicList.size() + lawList.size() + subjectiveList.size();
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

            Holder holder;
            // View holder reuse: a recycled row keeps every setting from its last use, so the
            // branches below reset visibility, text size, typeface and color.
            if(convertView == null){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search,parent,false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (Holder) convertView.getTag();
            }

            // Reset for every row; only plain law rows hide it again below.
            holder.rightArrow.setVisibility(View.VISIBLE);

            // The more link always opens LawActivity with no law and the current keyword; its
            // visibility is decided below.
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!MyApplication.getMyApplication().checkIsLogin()){
                        DialogUtil.showNoLoginDialog(SearchActivity.this);
                    }else{
                        LawActivity.startInstanceActivity(SearchActivity.this,null,keyword);
                    }
                }
            });

            // Reset to 3 lines because plain law rows raise it to unlimited and the view may be
            // recycled.
            holder.content.setMaxLines(3);

            holder.line.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

            // Law rows fall into two groups by titleId: entries that have one go under the 部门法
            // header at the top, and entries without one are plain articles under the 法条 header.
            if(position < lawList.size()){
                holder.line.setVisibility(View.VISIBLE);
                holder.sectionBlank.setVisibility(View.GONE);

                Law law = lawList.get(position);
                // The first row always carries a header named after its own group; when the list
                // starts with plain articles the more link is shown without checking showMore.
                if(position == 0) {
                    holder.sectionLayout.setVisibility(View.VISIBLE);

                    if(!TextUtils.isEmpty(law.getTitleId())){
                        holder.section.setText("部门法");
                        holder.more.setVisibility(View.GONE);
                    }else{
                        holder.section.setText("法条");
                        holder.more.setVisibility(View.VISIBLE);
                    }

                }else{
                    Law foreLaw = lawList.get(position - 1);
                    // A header is drawn only where a row without a titleId follows a row with one,
                    // i.e. where the plain articles begin. E.g. titleIds [a, b, empty, empty] give
                    // headers at rows 0 and 2 only.
                    if(!TextUtils.isEmpty(law.getTitleId()) || TextUtils.isEmpty(foreLaw.getTitleId())){
                        holder.sectionLayout.setVisibility(View.GONE);
                    }else{
                        holder.sectionBlank.setVisibility(View.VISIBLE);
                        holder.sectionLayout.setVisibility(View.VISIBLE);
                        holder.section.setText("法条");
                        if(showMore){
                            holder.more.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Plain articles show a bold title with their order in brackets and untruncated
                // content; titled entries show only their title, in the content line.
                if(TextUtils.isEmpty(law.getTitleId())){

                    holder.rightArrow.setVisibility(View.GONE);

                    holder.title.setVisibility(View.VISIBLE);

                    holder.title.setTypeface(Typeface.DEFAULT_BOLD);
                    holder.title.setTextColor(getResources().getColor(R.color.text_dark));
                    holder.title.setTextSize(13);

                    holder.content.setMaxLines(Integer.MAX_VALUE);
                    holder.content.setText(Html.fromHtml(law.getContent()));

                    // The HTML is parsed and then flattened with toString, so the markup is
                    // removed and no styling is kept.
                    holder.title.setText(Html.fromHtml(String.format("%s【%s】",law.getTitle(),lawList.get(position).getContentOrder())).toString());
                }else{
                    holder.title.setVisibility(View.GONE);

                    holder.content.setText(Html.fromHtml(law.getTitle()));
                }
            }else if(position < lawList.size() + topicList.size()){
                holder.sectionLayout.setVisibility(View.GONE);

                holder.title.setVisibility(View.VISIBLE);
                holder.title.setTextColor(getResources().getColor(R.color.gray999999));

                Topic topic = topicList.get(position - lawList.size());

                // The topic number's leading digit is dropped when it is 1 or 2: a 1 leaves the
                // rest as is, a 2 adds a fixed suffix, and any other first digit keeps the number
                // whole. E.g. 10023 becomes "0023" and 20023 becomes "0023四川".
                String topicIdStr = String.valueOf(topic.getTopicNumber());
                if(topicIdStr.startsWith("1")){
                    topicIdStr = topicIdStr.substring(1);
                }else if(topicIdStr.startsWith("2")){
                    topicIdStr = topicIdStr.substring(1) + "四川";
                }

                holder.title.setTextSize(11);
                holder.title.setTypeface(Typeface.DEFAULT);
                holder.title.setText(String.format("%s  %s",
                        TopicPropertiesUtil.topicTypeToString(topic.getType()),
                        topicIdStr));


                holder.content.setText(Html.fromHtml(topic.getTitle()));
            }else{
                holder.sectionLayout.setVisibility(View.GONE);

                Subjective subjective = subjectiveList.get(position - lawList.size() - topicList.size());

                holder.title.setVisibility(View.VISIBLE);

                holder.title.setTextSize(11);
                holder.title.setTypeface(Typeface.DEFAULT);
                holder.title.setTextColor(getResources().getColor(R.color.gray999999));

                holder.title.setText(String.format("%s  %s",subjective.getTypeName(),subjective.getTopicNumber()));

                // Empty content clears the text explicitly so a recycled row does not keep another
                // item's content.
                if(!TextUtils.isEmpty(subjective.getContent())) {
                    holder.content.setText(Html.fromHtml(subjective.getContent()));
                }else {
                    holder.content.setText("");
                }
            }

            return convertView;
        }
    }

    /**
     * Caches the child views of item_search so getView looks them up once per inflated row.
     */
    class Holder {
        TextView section,title,content;
        View more,line,rightArrow;

        View sectionLayout,sectionBlank;

        Holder(View root){
            sectionLayout = root.findViewById(R.id.section_layout);

            rightArrow = root.findViewById(R.id.right_arrow);

            section = (TextView) root.findViewById(R.id.section);
            title = (TextView) root.findViewById(R.id.title);
            content = (TextView) root.findViewById(R.id.content);
            more = root.findViewById(R.id.more);

            sectionBlank = root.findViewById(R.id.section_blank);

            line = root.findViewById(R.id.line);
        }

    }

    /**
     * Sets the input hint for the current category and refreshes numHint; called at creation and
     * after each category change.
     */
    private void refreshSearchHint(){
        String hint = "搜索关键字";
        switch (searchType){
            case typeKe:
                hint = "搜索关键字或题号";
                break;
            case typeLaw:
                hint = "搜索关键字";
                break;
            case typeZhu:
                hint = "搜索关键字或题号";
                break;
            default:
                break;
        }
        if(editContent != null) {
            editContent.setHint(hint);
        }

        refreshNumHint();
    }

    /**
     * Handles back and the three menu entries; item2 selects the subjective category and item3 the
     * law category. Changing the category does not rerun the search, so rows from the previous
     * category stay until the next search.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                onBackPressed();
                break;
            case R.id.item1:
                changeColor(v);
                search.setText("客观题");
                searchType = typeKe;
                break;
            case R.id.item2:
                changeColor(v);
                search.setText("主观题");
                searchType = typeZhu;
                break;
            case R.id.item3:
                changeColor(v);
                search.setText("法条");
                searchType = typeLaw;
                break;
            default:
                break;
        }
        refreshSearchHint();
    }

    @Override
    public void onBackPressed() {
        DeviceUtil.hideSoftKeyboard(this,editContent);
        super.onBackPressed();
    }

    /**
     * Only hides the category menu; the tapped view is not used.
     */
    private void changeColor(View v){
        menuLayout.setVisibility(View.GONE);
    }

    /**
     * Fetches the full subjective item by its id and opens it in SubjectiveTestActivity as
     * practice, rather than opening the list entry itself.
     */
    private void getSubjective(final Subjective subjective){

        if(!remindDialog.isShowing()){
            remindDialog.show();
        }

        // Each new tap cancels a fetch that is still pending, so only the latest chosen item
        // opens.
        if(getSubjective != null){
            getSubjective.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("topicId",subjective.getId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        getSubjective = RestClient.getNewStudyApi().getSubjectListById(body);
        getSubjective.enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG,"Status Code = " + response.code());

                remindDialog.dismiss();

                //网络请求成功
                if (response.isSuccessful()){
                    BaseResponse result = response.body();
                    if (result != null) {
                        if(result.getCode() == 0){

                            if(!TextUtils.isEmpty(result.getData())) {
                                JSONArray array = JSON.parseArray(result.getData());
                                if (array != null && array.size() > 0) {
                                    // Only the first element of the returned array is used; it
                                    // takes its style from the list entry, and the entry's subject
                                    // id is wrapped into a Category.
                                    Subjective tem = JSON.parseObject(array.getJSONObject(0).toString(), Subjective.class);

                                    tem.setStyle(subjective.getStyle());

                                    Category category = new Category();
                                    category.setId(subjective.getSubject());

                                    SubjectiveTestActivity.startInstanceActivity(SearchActivity.this,tem,category,SubjectiveTestActivity.typePractice);

                                    return;
                                }
                            }

                            // Reached when the data is empty or the array has no elements.
                            MyApplication.getMyApplication().toast("未找到相关题目",0);
                        }else{
                            ResponseDeal.dealResponse(result);
                        }
                    }else{
                        MyLog.d(TAG,"getSubjective result == null");
                    }
                }else{
                    //服务器异常
                    ResponseDeal.dealHttpResponse("getSubjective",response.code());
                }
            }
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                //超时或者网络异常
                MyLog.e(TAG,"getSubjective onFailure");
                t.printStackTrace();

                // Dismissed even for cancelled calls, but the network failure toast is skipped for
                // them.
                remindDialog.dismiss();

                if(!call.isCanceled()){
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }
}
