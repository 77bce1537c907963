/*
 * Runs a forum post search screen. A keyword comes from the search key, a tapped history chip, or
 * a two-second pause in typing, and addHistory puts it first in a stored history list. getPost
 * then sends a paged JSON search request and appends the results to mainPostList, which the
 * RecyclerView shows. Tabs built from the category JSON passed in the launch intent add a plantId
 * filter, and changing tabs restarts at page 1. Scrolling near the end loads the next page while
 * isLoading and isOver allow it. A local broadcast receiver patches follow and like state in
 * loaded posts, and onDestroy cancels the request, the pending delayed search and the receiver.
 */
package com.sellatia.fakao.activity.forum;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.flexbox.FlexboxLayout;
import com.sellatia.Constant;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.adapter.PostAdapter;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.entry.PlantBean;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.fakao.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchArticleActivity extends BaseActivity {
    /**
     * Page size sent with every request, and also the end-of-results test: a page with fewer than
     * 20 posts sets isOver.
     */
    int pageRow = 20;
    /**
     * One-based page index, reset to 1 for each new keyword or tab. It advances only after a
     * code-0 response, so a failed request retries the same page on the next scroll.
     */
    int pageNum = 1;
    /**
     * Last submitted term, which goes into the request body; afterTextChanged compares the field
     * text with it so that unchanged text schedules no automatic search.
     */
    String keyword;
    /**
     * Newest-first search terms, loaded from shared preferences in onCreate and written back
     * whenever they change.
     */
    List<String> historyList;
    /**
     * Categories parsed from the launch intent; list index equals tab position, which is how
     * getPost picks the plantId.
     */
    List<PlantBean> plantBeanList;

    /**
     * Message code for the debounced automatic search, posted 2000 ms after the last edit.
     */
    public static final int TYPE_SEARCH_AUTO = 1011;
    /**
     * Set when a request is sent and cleared when it completes, so the scroll listener cannot
     * start a second page load meanwhile.
     */
    boolean isLoading;
    /**
     * True once a page comes back shorter than pageRow; it stops further scroll-triggered loading
     * until the next response resets it.
     */
    boolean isOver;

    ImageView back;
    ImageView delete;
    EditText editContent;

    RecyclerView recyclerView;
    EmptyView emptyView;
    CommonTabLayout tabLayout;

    FlexboxLayout flexboxLayout;
    View historyLayout;
    View clear;

    PostAdapter postAdapter;
    List<MainPost> mainPostList;
    LinearLayoutManager manager;


    /**
     * Runs on the looper of the thread that builds the activity. It fires only when typing has
     * paused for two seconds, and it rejects text with emoji by showing a toast.
     */
    Handler mHandler = new Handler(msg -> {
        LogSaveManager.getInstance().record(4, "/SearchArticleActivity", "method:lambda$new$0");
        MonitorTime.start();
        switch (msg.what) {
            case TYPE_SEARCH_AUTO:
                if (TextViewUtil.containsEmoji(editContent.getText().toString().trim())) {
                    ToastUtils.showShort("内容不能包含表情字符");
                    return false;
                }
                // save=false makes getPost run quietly, with no loading indicator and no error
                // toasts, and it leaves the keyboard open so the user can keep typing.
                addHistory(editContent.getText().toString().trim(), false);
                break;
        }
        return false;
    });


    /**
     * Keeps the already-loaded results in step with follow and like changes made on other screens,
     * without reloading the list.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_REFRESH_LIST_FOCUS.equals(intent.getAction())) {
                int userId = intent.getIntExtra("userId", 0);
                int focus = intent.getIntExtra("focus", 0);
                if (mainPostList != null && postAdapter != null) {
                    // Every post by that author is updated, since one author can have several
                    // posts in the results.
                    for (MainPost mainPostModel : mainPostList) {
                        if (mainPostModel.getRuserId() == userId) {
                            mainPostModel.setAlreadyFollow(focus);
                        }
                    }
                    postAdapter.notifyDataSetChanged();
                }

            } else if (Constant.ACTION_REFRESH_LIKE.equals(intent.getAction())) {
                // Only the first post with a matching id is changed, and its count moves by one;
                // for example, 5 becomes 6 when "add" is true, or 4 when it is false.
                int articleId = intent.getIntExtra("postId", 0);
                boolean addLike = intent.getBooleanExtra("add", false);
                for (MainPost mainPostModel : mainPostList) {
                    if (mainPostModel.getId() == articleId) {
                        if (addLike) {
                            mainPostModel.setAlreadyGood(1);
                            mainPostModel.setGoodCount(mainPostModel.getGoodCount() + 1);
                        } else {
                            mainPostModel.setAlreadyGood(0);
                            mainPostModel.setGoodCount(mainPostModel.getGoodCount() - 1);
                        }
                        break;
                    }
                }
                postAdapter.notifyDataSetChanged();
            }

        }
    };


    /**
     * Moves a repeated term to the front instead of duplicating it; for example, [a, b, c]
     * searched with "b" becomes [b, a, c]. The search is then restarted from page 1.
     */
    private void addHistory(String search, boolean save) {
        LogSaveManager.getInstance().record(4, "/SearchArticleActivity", "method:addHistory");
        MonitorTime.start();
        String content = search;
        for (String s : historyList) {
            if (content.equals(s)) {
                // Breaking out right after remove keeps the for-each iterator from being advanced
                // over the modified list, which would throw ConcurrentModificationException.
                historyList.remove(s);
                break;
            }
        }
        historyList.add(0, content);
        // The whole list is rewritten each time; this method places no cap on its length.
        SharedPreferencesUtil.saveSearchHistory(this, historyList);

        // keyword and pageNum must be set before getPost, because getPost reads both into the
        // request body.
        keyword = content;
        pageNum = 1;
        getPost(save);

        // The history chips are hidden once results are being fetched.
        historyLayout.setVisibility(View.GONE);
        if (save) {
            DeviceUtil.hideSoftKeyboard(this, editContent);
        }
        MonitorTime.end("com/sellatia/fakao/activity/forum/SearchArticleActivity", "method:addHistory");
    }


    /**
     * 动态生成 tab
     */
    private void generateTab() {
        LogSaveManager.getInstance().record(4, "/SearchArticleActivity", "method:generateTab");
        MonitorTime.start();
        // With no categories no tabs are built, and getPost sends no plantId.
        if (plantBeanList == null || plantBeanList.size() == 0) {
            MonitorTime.end("com/sellatia/fakao/activity/forum/SearchArticleActivity", "method:generateTab");
            return;
        }
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();


        for (int i = 0; i < plantBeanList.size(); i++) {
            // A copy of the loop index that the anonymous class can capture; the title is read
            // from plantBeanList at that index whenever the tab asks for it.
            int finalI = i;
            tabs.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return plantBeanList.get(finalI).getName();
                }

                @Override
                public int getTabSelectedIcon() {
                    // 0 means no icon resource, so the tabs show text only.
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }

        tabLayout.setTabData(tabs);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The new tab's plantId is read inside getPost from tabLayout.getCurrentTab(), so
                // switching tabs re-runs the current keyword within the new category from page 1.
                mainPostList.clear();
                postAdapter.notifyDataSetChanged();
                pageNum = 1;
                getPost(true);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        tabLayout.setCurrentTab(0);

        MonitorTime.end("com/sellatia/fakao/activity/forum/SearchArticleActivity", "method:generateTab");
    }


    /**
     * Holds the in-flight call so a newer search can cancel an older one before its results mix
     * into the list.
     */
    Call<BaseResponse> searchArticle;

    private void getPost(boolean showLoading) {
        LogSaveManager.getInstance().record(4, "/SearchArticleActivity", "method:getPost");
        MonitorTime.start();
        // A cancelled call still reaches onFailure, where isCanceled makes it return before it
        // changes any state.
        if (searchArticle != null) {
            searchArticle.cancel();
        }
        if (showLoading) {
            addLoading();
            // An explicit search or page load drops any pending automatic search, so the same text
            // is not fetched a second time.
            mHandler.removeMessages(TYPE_SEARCH_AUTO);
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserInfoForumId());
        jsonObject.put("content", keyword);
        jsonObject.put("pageRow", pageRow);
        jsonObject.put("pageNum", pageNum);
        if (plantBeanList != null && plantBeanList.size() > 0) {
            tabLayout.setVisibility(View.VISIBLE);
            jsonObject.put("plantId", plantBeanList.get(tabLayout.getCurrentTab()).getId());
        }
        emptyView.setLoading();

        // On a first page the old results are cleared before the request, so they never mix with
        // those of the new keyword.
        if (pageNum == 1) {
            mainPostList.clear();
            postAdapter.notifyDataSetChanged();
        }

        isLoading = true;
        // The body is the JSON object above, sent as UTF-8 JSON text.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        searchArticle = RestClient.getBBSApi().searchArticle(requestBody);
        searchArticle.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // isOver is reset on every response and is set true only when a "list" array is
                // parsed with fewer than pageRow items; a response without that array leaves it
                // false.
                isOver = false;
                isLoading = false;
                removeLoading();
                emptyView.setEmpty(R.drawable.no_search_result, "搜索结果为空，请重新输入搜索条件");
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            // The payload's data is itself a JSON string that holds the "list" of
                            // posts.
                            JSONObject jsonObject = JSON.parseObject(baseResponse.getData());
                            if (jsonObject != null) {
                                JSONArray mainPosts = jsonObject.getJSONArray("list");
                                if (mainPosts != null) {
                                    List<MainPost> data = JSON.parseArray(mainPosts.toString(), MainPost.class);
                                    mainPostList.addAll(data);
                                    isOver = data.size() < pageRow;
                                }
                            }
                            // Incremented on any code-0 response, even one without a list, so the
                            // next scroll asks for the following page.
                            pageNum++;
                        } else {
                            // Error handling runs only for user-started loads (showLoading true),
                            // so a failing automatic search stays silent.
                            if (showLoading) {
                                ResponseDeal.dealResponse(baseResponse);
                            }
                            postAdapter.notifyDataSetChanged();
                            if (mainPostList.size() > 0) {
                                emptyView.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                            return;

                        }
                    }
                } else {
                    if (showLoading) {
                        // Passes a fixed label and the HTTP status code for reporting.
                        ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                    }
                }
                // Shows the empty view only when no posts are loaded at all, so a failed later
                // page keeps the earlier results visible.
                postAdapter.notifyDataSetChanged();
                if (mainPostList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // The indicator is removed before the cancel check, and a cancelled call returns
                // leaving isLoading and the empty view to the request that replaced it.
                removeLoading();
                if (call.isCanceled()) {
                    return;
                }
                isLoading = false;
                emptyView.setEmpty(R.drawable.no_search_result, "搜索结果为空，请重新输入搜索条件");
                if (mainPostList.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                postAdapter.notifyDataSetChanged();
                t.printStackTrace();
                // Network-failure toasts appear only for user-started loads.
                if (showLoading) MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/forum/SearchArticleActivity", "method:getPost");
    }


    /**
     * plantBeanListData is a JSON array of PlantBean objects; onCreate parses it from the "data"
     * extra to build the tabs.
     */
    public static void startInstanceActivity(Context context, String plantBeanListData) {
        LogSaveManager.getInstance().record(4, "/SearchArticleActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, SearchArticleActivity.class);
        intent.putExtra("data", plantBeanListData);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/forum/SearchArticleActivity", "method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/SearchArticleActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_article);

        plantBeanList = JSON.parseArray(getIntent().getStringExtra("data"), PlantBean.class);

        back = findViewById(R.id.back);
        delete = findViewById(R.id.delete);
        editContent = findViewById(R.id.edit_content);
        recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.empty_view);
        flexboxLayout = findViewById(R.id.flex);
        historyLayout = findViewById(R.id.history_layout);
        clear = findViewById(R.id.clear);
        tabLayout = findViewById(R.id.tab_layout);

        back.setOnClickListener(view -> {
            LogSaveManager.getInstance().record(4, "/SearchArticleActivity", "method:lambda$onCreate$1");
            MonitorTime.start();
            this.onBackPressed();
            MonitorTime.end("com/sellatia/fakao/activity/forum/SearchArticleActivity", "method:lambda$onCreate$1");
        });

        delete.setOnClickListener(view -> {
            LogSaveManager.getInstance().record(4, "/SearchArticleActivity", "method:lambda$onCreate$2");
            MonitorTime.start();
            editContent.setText("");
            MonitorTime.end("com/sellatia/fakao/activity/forum/SearchArticleActivity", "method:lambda$onCreate$2");
        });

        // Handles only the keyboard's search action. Empty or emoji-containing text shows a toast
        // instead of searching, and returning false leaves the default IME behaviour in place.
        editContent.setOnEditorActionListener((v, actionId, event) -> {
            LogSaveManager.getInstance().record(4, "/SearchArticleActivity", "method:lambda$onCreate$3");
            MonitorTime.start();
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (TextUtils.isEmpty(editContent.getText().toString())) {
                    MyApplication.getMyApplication().toast("请输入关键字", Toast.LENGTH_SHORT);
                    return false;
                }
                if (DeviceUtil.containsEmoji(editContent.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("内容不能包含表情字符", Toast.LENGTH_SHORT);
                    return false;
                }
                // The text is passed untrimmed here, while the automatic search trims it.
                addHistory(editContent.getText().toString(), true);
            }
            return false;
        });

        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear-text button is shown only while there is text.
                delete.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
                // This is a debounce: each edit drops the pending message and schedules a new one.
                // For example, typing "a" then "b" cancels the message from "a", and the search
                // fires 2 s after "b".
                if (mHandler.hasMessages(TYPE_SEARCH_AUTO)) {
                    mHandler.removeMessages(TYPE_SEARCH_AUTO);
                }
                // Empty text, or text equal to the last submitted keyword, schedules nothing.
                if (editable.length() > 0 && !editable.toString().equals(keyword)) {
                    mHandler.sendEmptyMessageDelayed(TYPE_SEARCH_AUTO, 2000);
                }
            }
        });

        historyList = SharedPreferencesUtil.getSearchHistory(this);
        refreshHistoryView();

        // Empties the list in memory and in storage, and removes the chips from the layout.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                historyList.clear();
                SharedPreferencesUtil.saveSearchHistory(SearchArticleActivity.this, historyList);
                flexboxLayout.removeAllViews();
            }
        });


        mainPostList = new ArrayList<>();
        PlantBean defaultPlantBean = new PlantBean();
        defaultPlantBean.setId(2);
        // The adapter keeps a reference to mainPostList, so later clear and addAll calls take
        // effect after notifyDataSetChanged.
        postAdapter = new PostAdapter(this, mainPostList, defaultPlantBean, 1);

        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(postAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Next-page trigger: with 20 items loaded, it fires once position 17 or later is
                // visible, unless the last page was reached or a load is running.
                int lastPosition = manager.findLastVisibleItemPosition();

                if (lastPosition >= postAdapter.getItemCount() - 3 && !isOver && !isLoading) {
                    getPost(true);
                }
            }
        });


        // Must run after the list and adapter exist, because the tab listener and getPost use
        // both.
        generateTab();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.ACTION_REFRESH_LIST_FOCUS);
        intentFilter.addAction(Constant.ACTION_REFRESH_LIKE);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the screen.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);

        MonitorTime.end("com/sellatia/fakao/activity/forum/SearchArticleActivity", "method:onCreate");
    }


    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/SearchArticleActivity", "method:onDestroy");
        MonitorTime.start();
        // Cancelling first ensures no response callback touches views after destruction; removing
        // the delayed message prevents a late automatic search.
        if (searchArticle != null) {
            searchArticle.cancel();
        }
        if (mHandler != null) {
            mHandler.removeMessages(TYPE_SEARCH_AUTO);
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();

        MonitorTime.end("com/sellatia/fakao/activity/forum/SearchArticleActivity", "method:onDestroy");
    }


    /**
     * 展示历史记录
     */
    private void refreshHistoryView() {
        LogSaveManager.getInstance().record(4, "/SearchArticleActivity", "method:refreshHistoryView");
        MonitorTime.start();
        // Rebuilds all chips from historyList, so the layout always matches the list order.
        flexboxLayout.removeAllViews();
        for (String s : historyList) {
            // p is 5 dp in pixels; the horizontal padding is doubled, which makes the chips wider
            // than they are tall.
            int p = DeviceUtil.dp2px(this, 5.0F);
            TextView textView = new TextView(this);
            textView.setPadding(p * 2, p, p * 2, p);
            textView.setBackgroundResource(R.drawable.shape_round2_grayf4);
            textView.setTextSize(12);
            textView.setTextColor(getResources().getColor(R.color.text_dark));
            textView.setText(s);
            textView.setOnClickListener(view -> {
                LogSaveManager.getInstance().record(4, "/SearchArticleActivity", "method:lambda$refreshHistoryView$4");
                MonitorTime.start();
                // setText schedules an automatic search because keyword still differs at that
                // point, but addHistory then calls getPost(true), which removes that message.
                editContent.setText(s);
                addHistory(s, true);

                MonitorTime.end("com/sellatia/fakao/activity/forum/SearchArticleActivity",
                        "method:lambda$refreshHistoryView$4");
            });
            flexboxLayout.addView(textView);
        }

        MonitorTime.end("com/sellatia/fakao/activity/forum/SearchArticleActivity", "method:refreshHistoryView");
    }


    /**
     * Adds a trailing clear-history row after the entries; for example, 3 entries give a count of
     * 4 with position 3 as that row, and an empty list gives 0 rows.
     */
    class HistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return historyList.size() > 0 ? historyList.size() + 1 : 0;
        }

        @Override
        public Object getItem(int position) {
            // The position itself stands in for the item; getView reads historyList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused through convertView, with the Holder stored in the view's tag so
            // findViewById runs only when a row is inflated.
            Holder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(SearchArticleActivity.this).inflate(R.layout.item_search_history, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // Text, colour and gravity are set on both branches, because a recycled row may
            // previously have been the other kind.
            if (position == historyList.size()) {
                holder.text.setText("清除搜索记录");
                holder.text.setTextColor(getResources().getColor(R.color.gray999999));
                holder.text.setGravity(Gravity.CENTER);
            } else {
                holder.text.setText(historyList.get(position));
                holder.text.setTextColor(getResources().getColor(R.color.text_dark));
                holder.text.setGravity(Gravity.CENTER_VERTICAL);
            }

            return convertView;
        }


    }

    /**
     * Caches the row's single TextView for reuse.
     */
    class Holder {
        TextView text;

        public Holder(View convertView) {
            text = convertView.findViewById(R.id.text);
        }
    }


}
