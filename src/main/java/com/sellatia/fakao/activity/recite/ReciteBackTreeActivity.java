/*
 * Shows a recitation course's categories as an expandable two-level tree, the user's accumulated
 * study time, and a button that resumes study where the user stopped. Three Retrofit calls feed
 * the screen: the category tree loads once in onCreate and again from the empty view's refresh,
 * the study time reloads on every onResume, and the resume lookup runs when the continue button is
 * tapped. The tree callback fills backCategoryList and flattens every child category ID, in tree
 * order, into categoryIdList. The child-click handler and the resume flow both use that flat list
 * to turn a category ID into an index, which they pass on to the next activity. The resume lookup
 * therefore only finds the right index once the tree has loaded.
 */
package com.sellatia.fakao.activity.recite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.adapter.BackReciteAdapter;
import com.sellatia.fakao.entry.ReciteBackCategory;
import com.sellatia.fakao.entry.ReciteBackContinueBean;
import com.sellatia.fakao.entry.ReciteBackIdBean;
import com.sellatia.fakao.entry.ReciteTopicDetail;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.fakao.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReciteBackTreeActivity extends BaseActivity
{
    public static final String TAG = "ReciteBackTreeActivity";
    TitleView titleView;
    TextView studyDaysTv, continueTv;
    RelativeLayout reciteBackRl;
    /**
     * Course identifier, read from the intent extra that startInstanceActivity puts in. It is sent
     * with each of the three requests.
     */
    String reciteId = "";
    EmptyView emptyView;
    ExpandableListView expandableListView;
    BackReciteAdapter adapter;

    /**
     * Study time in seconds from the last successful learn-time response. It stays 0 until that
     * request returns non-empty data.
     */
    int backLearnTime = 0;

    /**
     * Top-level categories, each holding its child categories. The adapter is built with this
     * list, and click positions index into it.
     */
    List<ReciteBackCategory> backCategoryList = new ArrayList<>();
    /**
     * Flat child category IDs in tree order. For example, groups [[7, 9], [12]] give [7, 9, 12],
     * so category 12 maps to index 2.
     */
    ArrayList<Integer> categoryIdList = new ArrayList<>();

    /**
     * In-flight call handles. The continue and learn-time handles are cancelled before they are
     * reissued, so a slow earlier reply cannot overwrite a newer one.
     */
    private Call<BaseResponse> getBackCategoryTree;
    private Call<BaseResponse> backReciteContinueStudy;
    private Call<BaseResponse> getReciteBackLearnTime;

    /**
     * Launch helper, so callers cannot misspell the "reciteId" extra key that onCreate reads back.
     * MonitorTime brackets only this synchronous start.
     */
    public static void startInstanceActivity(Context context, String reciteId) {
        LogSaveManager.getInstance().record(4,"/ReciteBackTreeActivity","method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, ReciteBackTreeActivity.class);
        intent.putExtra("reciteId", reciteId);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteBackTreeActivity","method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/ReciteBackTreeActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);

        // Read before any request is built, because every call sends this value. It is null if the
        // activity is started without the extra.
        reciteId = getIntent().getStringExtra("reciteId");

        setContentView(R.layout.activity_recite_back_tree);

        titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setTitle("福利带背课");
        titleView.back.setVisibility(View.VISIBLE);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        studyDaysTv = (TextView) findViewById(R.id.study_days_tv);

        continueTv = (TextView) findViewById(R.id.continue_tv);
        continueTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backReciteContinueStudy();
            }
        });
        reciteBackRl = (RelativeLayout) findViewById(R.id.recite_back_rl);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        expandableListView = (ExpandableListView) findViewById(R.id.expandable_list_view);
        // The list shows emptyView whenever the adapter has no groups, so loading, empty and
        // network-error states all show in that one view.
        expandableListView.setEmptyView(emptyView);

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
        {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
            {
                // locked groups ignore child clicks
                if (!backCategoryList.get(groupPosition).isLock()) {
                    int categoryId = backCategoryList.get(groupPosition).getChildren().get(childPosition).getCategoryId();
                    // The loop keeps the last match, and falls back to 0 when the ID is not in
                    // categoryIdList, for example if the tree was refreshed in between.
                    int position = 0;
                    for (int i = 0; i < categoryIdList.size(); i++) {
                        if (categoryId == categoryIdList.get(i)) {
                            position = i;
                        }
                    }
                    // Passes the whole flat ID list plus the index, so the next screen can step
                    // across categories and not only within this group.
                    ReciteBackListActivity.startInstanceActivity(ReciteBackTreeActivity.this, titleView.title.getText().toString(), reciteId, categoryId, categoryIdList, position);
                }
                return true;
            }
        });
        // Hides the default expand arrow, presumably drawn by the adapter's group views instead.
        expandableListView.setGroupIndicator(null);
        expandableListView.setChildDivider(getResources().getDrawable(R.drawable.shape_15dp_height_bggray2));
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener(){
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Toggles expansion by hand and returns true, which stops the list's default
                // group-click handling so expansion is not toggled twice.
                if(expandableListView.isGroupExpanded(groupPosition)){
                    expandableListView.collapseGroup(groupPosition);
                }else{
                    expandableListView.expandGroup(groupPosition);
                }
                return true;
            }
        });
        expandableListView.setDividerHeight(1);
        expandableListView.setDivider(getResources().getDrawable(R.drawable.shape_gray_line));

        adapter = new BackReciteAdapter(ReciteBackTreeActivity.this, backCategoryList, expandableListView);
        expandableListView.setAdapter(adapter);

        // The tree is fetched only here and on refresh, not in onResume, so returning from a child
        // screen keeps the loaded tree.
        getBackCategoryTree();

        emptyView.setListener(new EmptyView.OnRefreshClickListener() {
            @Override
            public void onClick() {
                getBackCategoryTree();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteBackTreeActivity","method:onCreate");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4,"/ReciteBackTreeActivity","method:onResume");
        MonitorTime.start();
        super.onResume();
        getReciteBackLearnTime();
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteBackTreeActivity","method:onResume");
    }

    /**
     * Resets the empty view to its loading state and clears both lists, then requests the tree. A
     * refresh therefore replaces the data and does not append duplicates. Unlike the other two
     * requests, any earlier call is not cancelled first.
     */
    private void getBackCategoryTree() {
        LogSaveManager.getInstance().record(4,"/ReciteBackTreeActivity","method:getBackCategoryTree");
        MonitorTime.start();

        emptyView.setLoading();

        addLoading();

        backCategoryList.clear();
        categoryIdList.clear();

        getBackCategoryTree = RestClient.getNewStudyApi().backReciteCategory(reciteId);
        getBackCategoryTree.enqueue(new Callback<BaseResponse>()
        {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response)
            {
                MyLog.d(TAG, "Status Code = " + response.code());
                removeLoading();

                // Set before parsing, so a non-zero code, a null body or empty data all leave the
                // list in its empty state, with refresh available.
                emptyView.setEmpty();

                if (response.isSuccessful()) {
                    // request successful (status code 2xx)
                    BaseResponse result = response.body();
                    if (result != null)
                    {
                        // A non-zero business code is handed to ResponseDeal and nothing is
                        // loaded.
                        if (result.getCode() != 0)
                        {
                            ResponseDeal.dealResponse(result);
                            return;
                        }

                        // Got result
                        if (!TextUtils.isEmpty(result.getData()))
                        {
                            MyLog.e("Lingo", result.getData());
                            // fastjson parses the data string as an array of categories. A null
                            // result leaves both lists empty.
                            List<ReciteBackCategory> backCategoryTreeList = JSON.parseArray(result.getData(),  ReciteBackCategory.class);
                            if(backCategoryTreeList != null) {
                                backCategoryList.addAll(backCategoryTreeList);
                                for (ReciteBackCategory backCategory : backCategoryTreeList) {
                                    // Flattens the children in group order, giving the index
                                    // scheme that both the child-click handler and the resume flow
                                    // rely on.
                                    for(ReciteBackCategory.ChildrenBean children : backCategory.getChildren()) {
                                        categoryIdList.add(children.getCategoryId());
                                    }
                                }
                                // The adapter gets the flat list as well as the groups before it
                                // is told to redraw.
                                adapter.setCategoryIdList(categoryIdList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                    else
                    {
                        MyLog.d(TAG, "getTopicPackage result == null");
                    }
                }
                else
                {
                    // request failed
                    ResponseDeal.dealHttpResponse("getTopicPackage", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t)
            {
                MyLog.e(TAG, "getTopicPackage onFailure");
                t.printStackTrace();

                // The empty view shows its network-problem state and the loading indicator is
                // removed even when the call was cancelled. Only the toast is skipped for a
                // cancelled call.
                emptyView.setNetProblem();

                removeLoading();

                if (call.isCanceled())
                {
                    return;
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteBackTreeActivity","method:getBackCategoryTree");
    }

    /**
     * Asks the server where the user stopped and opens ReciteRoundActivity at that topic. An
     * earlier pending request is cancelled before the login check, so a logged-out tap still stops
     * an older lookup.
     */
    public void backReciteContinueStudy()
    {
        LogSaveManager.getInstance().record(4,"/ReciteBackTreeActivity","method:backReciteContinueStudy");
        MonitorTime.start();
        if (backReciteContinueStudy != null)
        {
            backReciteContinueStudy.cancel();
        }
        if (!(MyApplication.getMyApplication().checkIsLogin()))
        {
            // The early return still closes the MonitorTime bracket opened above.
            MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteBackTreeActivity","method:backReciteContinueStudy");
            return;
        }
        addLoading();

        backReciteContinueStudy = RestClient.getNewStudyApi().backReciteContinueStudy(reciteId, UserRouterService.getUserId());
        backReciteContinueStudy.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    // request successful (status code 2xx)
                    BaseResponse result = response.body();
                    if (result != null)
                    {
                        if (result.getCode() != 0)
                        {
                            ResponseDeal.dealResponse(result);
                            return;
                        }

                        // Got result
                        ReciteBackContinueBean bean = new Gson().fromJson(result.getData(), ReciteBackContinueBean.class);
                        if(bean != null) {
                            ArrayList<ReciteBackIdBean> backIdList = new ArrayList<>();
                            // The resume screen needs the topic IDs of the returned page. Each
                            // becomes a ReciteBackIdBean that carries that topic ID together with
                            // the page number and category ID.
                            if(bean.getPageData() != null && bean.getPageData().getList() != null) {
                                for (ReciteTopicDetail topic : bean.getPageData().getList()) {
                                    backIdList.add(new ReciteBackIdBean(topic.getTopicId(), bean.getPageNum(), bean.getCategoryId()));
                                }
                            } else {
                                // Without page data the user gets a toast and no screen opens.
                                // This also keeps the getTotalPage call below from reading null
                                // page data.
                                MyApplication.getMyApplication().toast("没有获取到数据",0);
                                return;
                            }

                            int categoryIndex = 0;
                            // Maps the returned category to its index in the flat list, keeping
                            // the last match and defaulting to 0. The result is only right after
                            // the tree request has filled categoryIdList.
                            for(int index = 0; index < categoryIdList.size(); index++) {
                                if(bean.getCategoryId() == categoryIdList.get(index)) {
                                    categoryIndex = index;
                                }
                            }
                            // A negative position means the saved topic is gone. The user is told
                            // to pick a topic from the list, and no screen opens.
                            if(bean.getPosition() < 0) {
                                MyApplication.getMyApplication().toast("该题目已被删除，请从列表中选择题目开始学习。", 0);
                            } else {
                                // Opens the round screen on the saved page and position, passing
                                // the total page count so paging can continue past this page. The
                                // final false is passed through as given.
                                ReciteRoundActivity.startInstanceActivity(ReciteBackTreeActivity.this, titleView.title.getText().toString(), reciteId, categoryIdList, backIdList, categoryIndex, bean.getPosition(), bean.getPageNum(), bean.getPageData().getTotalPage(), false);
                            }
                        } else {
                            MyApplication.getMyApplication().toast("该题目已被删除，请从列表中选择题目开始学习。", 0);
                        }
                    }
                }
                else
                {
                    // request failed
                    ResponseDeal.dealHttpResponse("backReciteContinueStudy", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // The loading indicator is removed first, so it clears even for cancelled calls.
                // The network-failure toast is shown only for real failures.
                removeLoading();
                if (call.isCanceled())
                {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteBackTreeActivity","method:backReciteContinueStudy");
    }

    /**
     * Runs on every onResume, so the study time updates after the user returns from a study
     * screen. A newer call cancels the one still pending.
     */
    public void getReciteBackLearnTime()
    {
        LogSaveManager.getInstance().record(4,"/ReciteBackTreeActivity","method:getReciteBackLearnTime");
        MonitorTime.start();
        if (getReciteBackLearnTime != null)
        {
            getReciteBackLearnTime.cancel();
        }

        if (!(MyApplication.getMyApplication().checkIsLogin()))
        {
            MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteBackTreeActivity","method:getReciteBackLearnTime");
            return;
        }

        addLoading();

        getReciteBackLearnTime = RestClient.getNewStudyApi().backReciteLearnTimes(reciteId, UserRouterService.getUserId());
        getReciteBackLearnTime.enqueue(new Callback<BaseResponse>()
        {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response)
            {
                removeLoading();
                if (response.isSuccessful()) {
                    // request successful (status code 2xx)
                    BaseResponse result = response.body();
                    if (result != null)
                    {
                        if (result.getCode() != 0)
                        {
                            ResponseDeal.dealResponse(result);
                            return;
                        }

                        // got result
                        if(TextUtils.isEmpty(result.getData())) {
                            studyDaysTv.setText("请开始学习吧~");
                            continueTv.setVisibility(View.GONE);
                        } else {
                            // The data is a whole number of seconds. Integer.parseInt throws
                            // NumberFormatException on any other text, and the callback does not
                            // catch it. For example, "5400" gives backLearnTime 5400, which
                            // DateUtil.sec2HMString turns into the text shown.
                            backLearnTime = Integer.parseInt(result.getData());
                            int days = backLearnTime / 3600;
                            studyDaysTv.setText(String.format("您已坚持学习%s，请再接再厉！", DateUtil.sec2HMString(backLearnTime)));
                            continueTv.setVisibility(View.VISIBLE);
                        }

                    }
                }
                else
                {
                    // request failed
                    ResponseDeal.dealHttpResponse("getReciteBackLearnTime", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t)
            {
                removeLoading();

                if (call.isCanceled())
                {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        // Ends the timing right after enqueue, so it measures only the synchronous setup and not
        // the network round trip.
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteBackTreeActivity","method:getReciteBackLearnTime");
    }
}
