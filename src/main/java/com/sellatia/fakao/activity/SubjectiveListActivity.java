/*
 * Shows a pull-to-refresh list of subjective questions for one category, seeded from a JSON list
 * passed in the Intent and extended page by page from the study API. In practice mode a tapped row
 * fetches the full question and opens its detail screen, VIP rows are blocked for users without
 * the matching VIP flag, and a title-bar action puts the adapter into a checkbox mode whose
 * selection is sent as a PDF export request. In note mode a tapped row fetches the saved note and
 * opens the note screen. The adapter reads the activity's shared list, the locally stored draft
 * answers and its own checkMap, so each change to them is followed by notifyDataSetChanged. Each
 * network call is kept in a field so that a repeat request, or onDestroy, cancels the previous
 * one.
 */
package com.sellatia.fakao.activity;

import com.sellatia.fakao.activity.subjective.SubjectiveNoteActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.dialog.ExportVerticalDialog;
import com.sellatia.fakao.dialog.ToPDFHintDialog;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.SubjectiveCache;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubjectiveListActivity extends BaseActivity implements View.OnClickListener{
    String TAG = "SubjectiveListActivity";
    PullToRefreshListView listView;
    SubjectiveAdapter adapter;
    List<Subjective> subjectiveList;
    Category category;
    /**
     * Page size sent to the server and used to decide whether more pages may exist; taken from the
     * Intent, default 10.
     */
    int pageRow;
    /**
     * Next page to request. It starts at 2 because page 1 arrives through the Intent; a pull-down
     * resets it to 1 and each full page advances it.
     */
    int pageNum = 2;
    /**
     * Adapter mode that shows checkboxes for export selection; typeN is the normal browsing mode.
     */
    int typeP = 2;
    int typeN = 1;
    TitleView titleView;
    /**
     * Pull mode saved after each load so that leaving the selection mode, which disables pulling,
     * can restore it.
     */
    PullToRefreshBase.Mode mode;
    View chooseAll;
    TextView chooseAllLAbel;
    View startExport;
    View exportLayout;
    View contentLayout;
    /**
     * One field per request kind: a new request of the same kind cancels the stored call before
     * replacing it, and onDestroy cancels all four.
     */
    private Call<BaseResponse> getSubjectiveList;
    private Call<BaseResponse> getSubjective;
    private Call<BaseResponse> downloadPdf;
    private Call<BaseResponse> getResolve;
    ExportVerticalDialog exportDialog;
    /**
     * Draft answers from the local database keyed by question id; a non-empty entry marks that row
     * as in progress.
     */
    Map<Integer, String> answers;
    /**
     * Whether the screen lists practice questions or notes; it picks the list endpoint, the row
     * click action and whether the export action exists.
     */
    private int type;
    public static int typePractice = 1;
    public static int typeNote = 2;
    EmptyView emptyView;

    /**
     * Passes the first page as a JSON array string and the category as a JSON object string;
     * onCreate parses both, and the category must parse to non-null because its id and name are
     * read at once.
     */
    public static void startInstanceActivity(Activity context, String data, String category, int pageRow,int type) {
        Intent intent = new Intent();
        intent.setClass(context, SubjectiveListActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("category", category);
        intent.putExtra("pageRow", pageRow);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The adapter and category are set only after onCreate has run. Reloading the drafts here
        // lets the "in progress" tag reflect answers saved on another screen.
        if(adapter != null && category != null){
            answers = DBManager.getInstance().getSubjectiveAnswerByCategoryId(this, category.getId(), SubjectiveCache.typePractice);
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    protected void onDestroy() {
        // Cancelling pending calls stops their callbacks from touching views after the activity is
        // gone; each onFailure skips the toast when the call was cancelled.
        if(getSubjectiveList != null){
            getSubjectiveList.cancel();
        }
        if(getSubjective != null){
            getSubjective.cancel();
        }
        if(downloadPdf != null){
            downloadPdf.cancel();
        }
        if(getResolve != null){
            getResolve.cancel();
        }
        super.onDestroy();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjective_list);

        subjectiveList = JSON.parseArray(getIntent().getStringExtra("data"), Subjective.class);
        category = JSON.parseObject(getIntent().getStringExtra("category"), Category.class);
        pageRow = getIntent().getIntExtra("pageRow", 10);
        type = getIntent().getIntExtra("type", typePractice);

        // A missing or unparsable data extra leaves an empty list, so the adapter and paging code
        // can rely on a non-null list.
        if (subjectiveList == null) {
            subjectiveList = new ArrayList<>();
        }
        answers = DBManager.getInstance().getSubjectiveAnswerByCategoryId(this, category.getId(), SubjectiveCache.typePractice);
        listView = (PullToRefreshListView) findViewById(R.id.list_view);
        titleView = (TitleView) findViewById(R.id.title_view);
        chooseAll = findViewById(R.id.choose_all_layout);
        chooseAllLAbel = (TextView) findViewById(R.id.choose_all);
        startExport = findViewById(R.id.start_export);
        exportLayout = findViewById(R.id.export_layout);
        contentLayout = findViewById(R.id.content_layout);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        chooseAll.setOnClickListener(this);
        startExport.setOnClickListener(this);
        titleView.setTitle(category.getName());
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        listView.setEmptyView(emptyView);
        emptyView.setEmpty();
        // Only practice mode gets the export action and its cancel text; in note mode the adapter
        // stays in typeN.
        if (type == typePractice){
            titleView.setRight1(R.drawable.export, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Entering selection mode turns off pulling so paging cannot change the list
                    // while items are being picked, swaps the export icon for the cancel text and
                    // shows the export bar.
                    listView.setMode(PullToRefreshBase.Mode.DISABLED);
                    v.setVisibility(View.GONE);
                    titleView.rightText1.setVisibility(View.VISIBLE);
                    exportLayout.setVisibility(View.VISIBLE);
                    adapter.setType(typeP);
                    refreshChooseAll();
                }
            });

            titleView.rightText1.setText("取消");
            titleView.rightText1.setTextColor(ContextCompat.getColor(this, R.color.text_dark));
            titleView.rightText1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling restores the saved pull mode, swaps the icons back and drops
                    // every selection.
                    listView.setMode(mode);
                    v.setVisibility(View.GONE);
                    titleView.right1.setVisibility(View.VISIBLE);
                    exportLayout.setVisibility(View.GONE);
                    adapter.setType(typeN);
                    adapter.clearCheckMap();
                }
            });
        }

        // A first page shorter than pageRow means nothing is left to load, so only pull-down
        // refresh is allowed. With pageRow 10, seven items give PULL_FROM_START and ten give BOTH.
        if(subjectiveList .size() < pageRow) {
            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }else{
            listView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        mode = listView.getMode();


        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down reloads from page 1; the response handler clears the list before
                // adding, so the result replaces the current rows.
                pageNum = 1;
                getSubjectiveList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getSubjectiveList();
            }
        });

        adapter = new SubjectiveAdapter();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions reported to this listener are one greater than the index in
                // subjectiveList, so each lookup subtracts 1: position 1 is the first question.
                if (type == typePractice){
                    // A VIP question (isVip 2) is refused for a user who lacks the VIP flag
                    // checked by isVIP, in both browsing and selection mode.
                    if (subjectiveList.get(position - 1).getIsVip() == 2 && !isVIP()) {
                        MyApplication.getMyApplication().toast("您没有相关权限", Toast.LENGTH_SHORT);
                    } else {
                        // In browsing mode a tap opens the question; in selection mode it toggles
                        // its checkbox and updates the select-all label.
                        if (adapter.getType() == typeN) {
                            getSubjective(subjectiveList.get(position - 1));
                        } else {
                            adapter.checkPosition(position - 1);
                            refreshChooseAll();
                        }
                    }
                }else if (type == typeNote){
                    getSubjectiveResolve(subjectiveList.get(position - 1));
                }

            }
        });

    }

    /**
     * The label shows as checked only when checkMap has one entry per list item; any difference in
     * size leaves isCheckALL false. The result also drives the select-all click in onClick.
     */
    private void refreshChooseAll(){
        isCheckALL = true;
        if(adapter.checkMap.size() == subjectiveList.size()){
            for(int i : adapter.checkMap.keySet()){
                if(adapter.checkMap.get(i) == null){
                    isCheckALL = false;
                }
            }
        }else{
            isCheckALL = false;
        }

        Drawable checked;
        if(isCheckALL){
            checked = this.getResources().getDrawable(R.drawable.check_ic_p);
        }else{
            checked = this.getResources().getDrawable(R.drawable.check_ic_n);
        }
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size first.
        checked.setBounds(0, 0, checked.getMinimumWidth(), checked.getMinimumHeight());
        chooseAllLAbel.setCompoundDrawables(checked, null, null, null);
    }
    /**
     * Loads page pageNum of the category; both endpoints take the same body and return an object
     * whose "list" holds the questions.
     */
    private void getSubjectiveList() {
        if(!remindDialog.isShowing()){
            remindDialog.show();
        }

        if(getSubjectiveList != null){
            getSubjectiveList.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getId());
        jsonObject.put("subject", category.getId());
        jsonObject.put("pageRow", pageRow);
        jsonObject.put("pageNum", pageNum);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        if (type == typePractice) {
            getSubjectiveList = RestClient.getStudyApiInterface().getSubjectListByCategoryId(body);
        }else{
            getSubjectiveList = RestClient.getStudyApiInterface().getSubjectiveNoteList(body);
        }
        getSubjectiveList.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                listView.onRefreshComplete();
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            if(!TextUtils.isEmpty(result.getData())){
                                JSONArray array = JSON.parseObject(result.getData()).getJSONArray("list");
                                if(array != null && array.size() > 0){
                                    // Only a page-1 load replaces the list; later pages are
                                    // appended. An empty or missing list leaves the rows and pull
                                    // mode unchanged.
                                    if(pageNum == 1){
                                        subjectiveList.clear();
                                    }
                                    List<Subjective> tem = JSON.parseArray(array.toString(), Subjective.class);
                                    if(tem != null){
                                        subjectiveList.addAll(tem);
                                        // A full page suggests more may follow, so the page number
                                        // advances and pull-up is enabled. A short page, such as 4
                                        // of 10, allows only pull-down and keeps pageNum, so a
                                        // later pull-down starts over.
                                        if(tem.size() == pageRow){
                                            pageNum++;
                                            listView.setMode(PullToRefreshBase.Mode.BOTH);
                                        }else{
                                            listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                        }
                                        mode = listView.getMode();
                                    }

                                    adapter.notifyDataSetChanged();
                                }
                            }

                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "getSubjectiveList result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                listView.onRefreshComplete();
                MyLog.e(TAG, "getSubjectiveList onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                // A cancelled call also reaches onFailure; the toast is shown only for real
                // failures.
                if(!call.isCanceled()) {
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Fetches one question by id. The response data is an array and only its first element is
     * used; the list item's style is copied onto it before the detail screen opens in answer mode.
     */
    private void getSubjective(final Subjective subjective) {
        if(!remindDialog.isShowing()){
            remindDialog.show();
        }

        if(getSubjective != null){
            getSubjective.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getId());
        jsonObject.put("topicId", subjective.getId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getSubjective = RestClient.getStudyApiInterface().getSubjectListById(body);
        getSubjective.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            if(!TextUtils.isEmpty(result.getData())){
                                JSONArray array = JSON.parseArray(result.getData());
                                if(array != null && array.size() > 0){
                                    Subjective tem = JSON.parseObject(array.getJSONObject(0).toString(), Subjective.class);
                                    tem.setStyle(subjective.getStyle());
                                    SubjectiveDetailActivity.startInstanceActivity(SubjectiveListActivity.this, JSON.toJSONString(tem), JSON.toJSONString(category), SubjectiveDetailActivity.typeAnswer);
                                    // Returning here skips the "not found" toast, which is shown
                                    // for empty data or an empty array.
                                    return;
                                }
                            }
                            MyApplication.getMyApplication().toast("未找到相关题目", Toast.LENGTH_SHORT);

                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "getSubjective result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjective", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "getSubjective onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                if(!call.isCanceled()) {
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Fetches the saved note for a question, sending its id as stopicId, and hands the raw
     * response data string to the note screen.
     */
    private void getSubjectiveResolve(final Subjective subjective) {
        if(!remindDialog.isShowing()){
            remindDialog.show();
        }

        if(getResolve != null){
            getResolve.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getId());
        jsonObject.put("stopicId", subjective.getId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getResolve = RestClient.getStudyApiInterface().getSubjectiveAnswer(body);
        getResolve.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            if(TextUtils.isEmpty(result.getData())){
                                MyApplication.getMyApplication().toast("获取笔记异常", Toast.LENGTH_SHORT);
                            }else{
                                SubjectiveNoteActivity.startInstanceActivity(SubjectiveListActivity.this,result.getData());

                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "getSubjectiveResolve result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveResolve", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "getSubjectiveResolve onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                if(!call.isCanceled()) {
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // In selection mode, back acts like the cancel text and leaves that mode instead of
        // closing the screen.
        if(adapter.getType() == typeP){
            titleView.rightText1.performClick();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Shares subjectiveList with the activity. Its own state is the display mode and checkMap,
     * keyed by question id with value 1 for a checked item; unchecking removes the key.
     */
    class SubjectiveAdapter extends BaseAdapter {
        int type = typeN;
        private Map<Integer, Integer> checkMap = new HashMap<>();

        public SubjectiveAdapter() {}

        public void setType(int type){
            this.type = type;
            notifyDataSetChanged();
        }
        public void clearCheckMap(){
            checkMap.clear();
            notifyDataSetChanged();
        }
        /**
         * Adds each question the user may open; VIP questions stay unchecked for users without the
         * VIP flag. Existing entries are overwritten with the same value, so repeated calls add no
         * duplicates.
         */
        public void checkAll(){
            //全选时跳过无权限的VIP题目
            for(Subjective subjective : subjectiveList){
                if(subjective.getIsVip() == 2 && !isVIP()){
                    continue;
                }
                checkMap.put(subjective.getId(), 1);
            }

            notifyDataSetChanged();
        }
        public int getType(){
            return type;
        }
        /**
         * Toggles by question id, not by position, so a selection follows its question; position
         * must be a valid index into subjectiveList.
         */
        public void checkPosition(int position){
            if(checkMap.get(subjectiveList.get(position).getId()) != null){
                checkMap.remove(subjectiveList.get(position).getId
                        ());
            }else{
                checkMap.put(subjectiveList.get(position).getId
                        (), 1);
            }
            notifyDataSetChanged();
        }
        @Override
        public int getCount() {
            return subjectiveList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Views are recycled through the Holder tag, so every branch below sets both the visible
         * and hidden state of each child view; otherwise a reused row would keep the previous
         * question's tags.
         */
        @Override
        public View getView(int position, View v, ViewGroup parent) {
            Holder holder;

            if (v == null) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subjective, parent, false);
                holder = new Holder(v);
                v.setTag(holder);
            } else {
                holder = (Holder) v.getTag();
            }

            Subjective subjective = subjectiveList.get(position);
            // The first two characters of the text are placeholders that the ImageSpan replaces
            // with the VIP drawable, which is sized to its intrinsic width and height.
            if (subjective.getIsVip() == 2){
                SpannableString ss = new SpannableString("图片  " + subjective.getContent());
                Drawable d = getResources().getDrawable(R.drawable.vip);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
                ss.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.content.setText(ss);
            }else{
                holder.content.setText(subjective.getContent());
            }
            // The year and status string are joined; when both are empty the type name is shown
            // without the leading " · " separator.
            holder.year.setText(String.format("%s%s",subjective.getYear(), subjective.getStatusString()));
            if(TextUtils.isEmpty(holder.year.getText())) {
                holder.typeName.setText(subjective.getTypeName());
            }else {
                holder.typeName.setText(String.format(" · %s", subjective.getTypeName()));
            }
            // Tag order matters: isDone 1 shows "answered", a non-empty draft then overrides it
            // with "in progress", and note mode hides the tag in every case.
            if(subjective.getIsDone() == 1){
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setText("已作答");
                holder.status.setTextColor(Color.WHITE);
                holder.status.setBackgroundColor(ContextCompat.getColor(parent.getContext(), R.color.click_text_color));
            }else{
                holder.status.setVisibility(View.GONE);
            }
            if(!TextUtils.isEmpty(answers.get(subjective.getId()))){
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setText("作答中");
                holder.status.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.click_text_color));
                holder.status.setBackgroundResource(R.drawable.shape_blue_border);
            }
            if(SubjectiveListActivity.this.type == typeNote){
                holder.status.setVisibility(View.GONE);
            }
            // The checkbox shows only in selection mode, but its image is always set from checkMap
            // so a recycled row shows the right state.
            if(type == typeN){
                holder.check.setVisibility(View.GONE);
            }else{
                holder.check.setVisibility(View.VISIBLE);
            }
            if(checkMap.get(subjective.getId()) != null){
                holder.check.setImageResource(R.drawable.check_ic_p);
            }else{
                holder.check.setImageResource(R.drawable.check_ic_n);
            }
            holder.lawLabel.setText(subjectiveList.get(position).getIsLawString());

            // The law label is visible only in one app type; its colors follow getIsLaw, blue when
            // it is 1 and yellow otherwise.
            if (MainActivity.getCurrentAppType() == MainActivity.typeFashuo){
                holder.lawLabel.setVisibility(View.VISIBLE);
            }
            else{
                holder.lawLabel.setVisibility(View.GONE);
            }

            if(subjectiveList.get(position).getIsLaw() == 1){
                holder.lawLabel.setBackgroundResource(R.drawable.shape_blue_border);
                holder.lawLabel.setTextColor(ContextCompat.getColor(SubjectiveListActivity.this,R.color.text_blue));
            }
            else{
                holder.lawLabel.setBackgroundResource(R.drawable.shape_yellow_border);
                holder.lawLabel.setTextColor(ContextCompat.getColor(SubjectiveListActivity.this,R.color.text_yellow));
            }

            return v;
        }
    }
    /**
     * Caches the row's child views once per inflated row so getView does not look them up on every
     * bind.
     */
    class Holder {
        public Holder(View v) {
            content = (TextView) v.findViewById(R.id.content);
            typeName = (TextView) v.findViewById(R.id.type_name);
            status = (TextView) v.findViewById(R.id.status);
            check = (ImageView) v.findViewById(R.id.check);
            year = (TextView) v.findViewById(R.id.year);
            lawLabel = (TextView) v.findViewById(R.id.law_label);
        }
        TextView content;
        TextView typeName;
        TextView status;
        ImageView check;
        TextView year;
        TextView lawLabel;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a successful answer result, every list entry with the returned id is marked done so
        // its row shows the answered tag; a missing extra gives id 0.
        if(requestCode == SubjectiveDetailActivity.codeAnswer && resultCode == RESULT_OK){
            int subjectiveId = data.getIntExtra("subjectiveId", 0);
            for(Subjective subjective : subjectiveList){
                if(subjectiveId == subjective.getId()){
                    subjective.setIsDone(1);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Set only by refreshChooseAll; the select-all click reads it to choose between clearing all
     * and checking all.
     */
    boolean isCheckALL;
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.choose_all_layout:
                if(isCheckALL){
                    adapter.clearCheckMap();
                }else{
                    adapter.checkAll();
                }
                refreshChooseAll();
                break;
            case R.id.start_export:
                // An empty selection is refused here, which keeps downloadPdf from building an id
                // list with nothing in it.
                if(adapter.checkMap.size() == 0){
                    MyApplication.getMyApplication().toast("请选择导出题目", Toast.LENGTH_SHORT);
                    return;
                }
                // The stored export mode is sent increased by one, so a stored 0 is sent as type
                // 1.
                int mode = SharedPreferencesUtil.getTopicExportMode(this);
                downloadPdf(mode + 1);
                break;
        }
    }

    /**
     * Builds the checked ids as a bracketed, comma-separated string and requests the PDF; the
     * order follows HashMap iteration, not the list. For ids 5 and 9: "(" becomes "(5,9," and
     * dropping the last character and adding ")" gives "(5,9)".
     */
    public void downloadPdf(int type){
        if(!remindDialog.isShowing()){
            remindDialog.show();
        }
        if(downloadPdf != null){
            downloadPdf.cancel();
        }

        String topicIds = "(";
        for(int i : adapter.checkMap.keySet()){
            if(adapter.checkMap.get(i) == 1){
                topicIds = String.format("%s%s,", topicIds, i);
            }
        }
        topicIds = topicIds.substring(0, topicIds.length() - 1) + ")";

        downloadPdf = RestClient.getStudyApiInterface().subjectiveToPdf("主观题", topicIds,type);
        downloadPdf.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                            String url = result.getData();
                            // Leaves selection mode before the PDF prompt dialog is shown with the
                            // returned URL.
                            onBackPressed();
                            //跳转提示是否下载PDF
                            new ToPDFHintDialog(getContext(),category,url).show();
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "downloadMemoryPdf result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("downloadMemoryPdf", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(!call.isCanceled()) {
                    remindDialog.dismiss();
                    MyLog.e(TAG, "downloadMemoryPdf onFailure");
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Which user flag grants access depends on the current app type: one type checks the
     * subjective VIP flag, every other type checks the second VIP flag; each must equal 1.
     */
    private boolean isVIP(){
        if (MainActivity.getCurrentAppType() == MainActivity.typeFakao){
            return MyApplication.getMyApplication().getUserInfo().getIsSubjectiveVip() == 1;
        }
        return MyApplication.getMyApplication().getUserInfo().getIsVip2() == 1;
    }
}
