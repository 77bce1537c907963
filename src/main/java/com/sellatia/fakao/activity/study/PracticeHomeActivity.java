/*
 * Shows the practice home screen: one tab per volume of categories above an expandable list, plus
 * entry points for search, smart papers, data reports, law memory and fast subjective practice.
 * getDataFromNet posts the user id, saves the returned category tree through DBManager, and passes
 * it to listCategoryTree; on any error it passes the cached copy instead. listCategoryTree refills
 * volumeList in place, rebuilds the tabs and then the continue bar, in that order. Taps on groups
 * or children either start a practice set through AutoCreateNet or fetch a page of subjective
 * questions. The three Retrofit calls and the AutoCreateNet helper are cancelled in onDestroy.
 */
package com.sellatia.fakao.activity.study;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.DataReportActivity;
import com.sellatia.fakao.activity.SearchActivity;
import com.sellatia.fakao.activity.fastSub.FastSubListActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveListActivity;
import com.sellatia.fakao.adapter.PracticeAdapter;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.MyRefreshHeader;
import com.sellatia.fakao.widget.TitleView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener so that one onClick handles the search text and every menu view
 * registered in onCreate.
 */
@Deprecated
public class PracticeHomeActivity extends BaseActivity implements View.OnClickListener {

    public final static String TAG = "PracticeFragment";

    private CommonTabLayout tabLayout;
    private ExpandableListView expandableListView;
    EmptyView emptyView;
    private PracticeAdapter adapter;
    private TitleView titleView;
    View smartPaper;
    View dataReport;
    View continueLayout;
    TextView name;
    TextView doneNum;
    View fatiaosuji;

    View smartLayout;
    View fakaoMenu;

    View fastSub;

    /**
     * Holds one inner list per tab, in tab order: index i holds the top-level categories of the
     * i-th accepted entry in the server array. It is handed to the adapter and refilled in place,
     * never replaced.
     */
    private List<List<Category>> volumeList = new ArrayList<>();
    /**
     * Set to true when getDataFromNet starts, and back to false when its response or a
     * non-cancelled failure arrives.
     */
    private boolean isRefreshing = false;

    /**
     * Kept so the request can be cancelled when getDataFromNet runs again and in onDestroy.
     */
    private Call<BaseResponse> listTreeCategoryAndTopicNum;
    /**
     * Kept so that a new subjective-list request can cancel the pending one.
     */
    private Call<BaseResponse> getSubjectiveList;
    private Call<BaseResponse> report;

    /**
     * getTopicFor replaces this helper on every tap; the smart-paper click and the continue bar
     * create it only when it is still null.
     */
    private AutoCreateNet autoCreateNet;

    TwinklingRefreshLayout refresh;

    /**
     * Read once from SharedPreferences in onCreate; temTopicNum starts as a copy of it.
     */
    int topicNum;
    int temTopicNum;

    /**
     * Plain launcher with no extras, because onCreate loads everything it needs.
     */
    public static void startInstanceActivity(Context context) {
        Intent intent = new Intent(context, PracticeHomeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_home);

        topicNum = SharedPreferencesUtil.getTopicNum(this);
        temTopicNum = topicNum;

        titleView = (TitleView) findViewById(R.id.title_view);

        tabLayout = (CommonTabLayout) findViewById(R.id.tab_layout);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        smartPaper = findViewById(R.id.smart_paper);
        dataReport = findViewById(R.id.data_report);
        continueLayout = findViewById(R.id.continue_layout);
        name = (TextView) findViewById(R.id.name);
        doneNum = (TextView) findViewById(R.id.done_num);
        fatiaosuji = findViewById(R.id.law_memory);

        smartLayout = findViewById(R.id.smart_layout);
        fakaoMenu = findViewById(R.id.fakao_menu);

        refresh = (TwinklingRefreshLayout) findViewById(R.id.refresh);

        fastSub = findViewById(R.id.fast_sub);

        // All five views share the activity's onClick; the search text is registered further down.
        smartPaper.setOnClickListener(this);
        smartLayout.setOnClickListener(this);
        dataReport.setOnClickListener(this);
        fatiaosuji.setOnClickListener(this);
        fastSub.setOnClickListener(this);

        titleView.setTitle("练习");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.rightText1.setText("搜题");
        titleView.rightText1.setTextColor(getResources().getColor(R.color.text_dark));
        titleView.rightText1.setTextSize(13);
        titleView.rightText1.setGravity(Gravity.CENTER);
        Drawable drawable1 = getResources().getDrawable(R.drawable.ic_search_black);
        // setCompoundDrawables draws a drawable only within the bounds already set on it, so the
        // minimum size is applied first to keep its intrinsic dimensions.
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        titleView.rightText1.setCompoundDrawables(drawable1, null, null, null);
        // Converts 5dp to pixels for the current screen density.
        titleView.rightText1.setCompoundDrawablePadding(DeviceUtil.dp2px(this, 5));
        titleView.rightText1.setOnClickListener(this);
        titleView.rightText1.setVisibility(View.VISIBLE);

        expandableListView = (ExpandableListView) findViewById(R.id.expandable_list_view);

        refresh.setHeaderView(new MyRefreshHeader(this));
        // Pull-to-refresh reruns the full load; the callbacks in getDataFromNet call
        // finishRefreshing to close the header.
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                getDataFromNet();
            }
        });
        // Shown while the adapter is empty; getDataFromNet switches it between the loading, empty
        // and network-problem states.
        expandableListView.setEmptyView(emptyView);
        // In the tab titled "主观题", children are the group's SubjectiveMType entries, so a tap
        // fetches a subjective list. In other tabs, children are sub-categories and start practice
        // directly. For example, tab 1, group 2, child 0 resolves to
        // volumeList.get(1).get(2).getChildren().get(0). Returning true marks the click as
        // handled.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (!"主观题".equalsIgnoreCase(adapter.getTitle())) {
                    Category child = volumeList.get(adapter.getCurVolume()).get(groupPosition).getChildren().get(childPosition);
                    getTopicFor(child);
                } else {
                    Category category = volumeList.get(adapter.getCurVolume()).get(groupPosition);
                    Category.SubjectiveMType mType = category.getSubjectiveMTypeList().get(childPosition);
                    getSubjectiveList(category, mType);
                }
                return true;
            }
        });
        expandableListView.setGroupIndicator(null);
        expandableListView.setChildDivider(getResources().getDrawable(R.drawable.shape_15dp_height_bggray2));
        // Returning true suppresses the default expand on a group tap. The subjective tab
        // therefore toggles expansion by hand, while other tabs treat the group header itself as a
        // category to practise.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if ("主观题".equalsIgnoreCase(adapter.getTitle())) {
                    if (expandableListView.isGroupExpanded(groupPosition)) {
                        expandableListView.collapseGroup(groupPosition);
                    } else {
                        expandableListView.expandGroup(groupPosition);
                    }
                } else {
                    Category category = volumeList.get(adapter.getCurVolume()).get(groupPosition);
                    getTopicFor(category);
                }
                return true;
            }
        });
        expandableListView.setDividerHeight(1);
        expandableListView.setDivider(getResources().getDrawable(R.drawable.shape_gray_line));

        adapter = new PracticeAdapter(this, volumeList, expandableListView);
        // Starts on volume 0 with an empty title, so until a tab is selected the list is not
        // treated as the subjective tab.
        adapter.setCurVolume(0, "");
        expandableListView.setAdapter(adapter);

        // When the app type is 2, the smart layout replaces the fakao menu; both are wired to
        // onClick above.
        if (Config.getCurrentAppType() == 2) {
            fakaoMenu.setVisibility(View.GONE);
            smartLayout.setVisibility(View.VISIBLE);
        } else {
            fakaoMenu.setVisibility(View.VISIBLE);
            smartLayout.setVisibility(View.GONE);
        }
        // Initial load. onResume skips its first call through isFirst, so opening the screen does
        // not load twice.
        getDataFromNet();

        // Lets the user retry from the empty or network-problem state.
        emptyView.setListener(new EmptyView.OnRefreshClickListener() {
            @Override
            public void onClick() {
                getDataFromNet();
            }
        });
    }

    /**
     * Rebuilds the tabs from the names and keeps the selected index when it still exists. For
     * example, if tab 2 was selected and a reload yields 3 names, tab 2 stays selected; with 2
     * names, index 2 is out of range and the restore is skipped. An empty list leaves the tabs and
     * their listener untouched.
     */
    private void generateTab(List<String> _title) {
        // Read before setTabData replaces the tabs, so it is the selection from the previous data.
        int position = tabLayout.getCurrentTab();
        ArrayList<CustomTabEntity> customTabEntityList = new ArrayList<>();
        for (int i = 0; i < _title.size(); i++) {
            // Copied into a final local because the anonymous entry below can only capture
            // effectively final variables, and i changes each iteration.
            final int finalI = i;
            CustomTabEntity customTabEntity = new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return _title.get(finalI);
                }

                @Override
                public int getTabSelectedIcon() {
                    // 0 is not a valid resource id, so no icon is supplied for either state.
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            };
            customTabEntityList.add(customTabEntity);
        }

        if (customTabEntityList.size() > 0) {
            tabLayout.setTabData(customTabEntityList);
            tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {

                    // The title goes with the index so that the adapter can tell whether the
                    // subjective tab is now showing.
                    String tabTitle = customTabEntityList.get(position).getTabTitle();
                    adapter.setCurVolume(position, tabTitle);
                }

                @Override
                public void onTabReselect(int position) {
                }

            });

            if (position >= 0 && position < tabLayout.getTabCount()) {
                tabLayout.setCurrentTab(position);
            }
        }
    }

    @Override
    public void onResume() {
        // Every resume after the first reloads the tree and refreshes the continue bar, so
        // progress made in other screens shows up here.
        super.onResume();

        if (!isFirst) {
            getDataFromNet();
            // Runs at once on the current volumeList; it runs again inside listCategoryTree once
            // the new response arrives.
            updateView();
        }

        isFirst = false;
    }

    /**
     * Cleared after the first onResume so that the load started in onCreate is not repeated.
     */
    boolean isFirst = true;

    @Override
    public void onDestroy() {
        // A cancelled Retrofit call reports through onFailure with isCanceled() true, which the
        // category callback checks before touching any views.
        if (listTreeCategoryAndTopicNum != null) {
            listTreeCategoryAndTopicNum.cancel();
        }
        if (autoCreateNet != null) {
            autoCreateNet.cancel();
        }
        if (getSubjectiveList != null) {
            getSubjectiveList.cancel();
        }
        if (report != null) {
            report.cancel();
        }
        super.onDestroy();
    }

    public void getDataFromNet() {
        emptyView.setLoading();
        isRefreshing = true;
        // Only the latest request may rebuild the list, so an earlier request still in flight is
        // cancelled.
        if (listTreeCategoryAndTopicNum != null) {
            listTreeCategoryAndTopicNum.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        // ruserId is added only for a logged-in user; otherwise the body is an empty JSON object.
        if (MyApplication.getMyApplication().checkIsLogin()) {
            jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        }
        MyLog.d(TAG, "listTreeCategoryAndTopicNum:" + jsonObject.toString());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toString());

        listTreeCategoryAndTopicNum = RestClient.getTopicApi().listTreeCategoryAndTopicNum(requestBody);
        listTreeCategoryAndTopicNum.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Runs for every response, successful or not, so the loading state and the pull
                // header always end here.
                emptyView.setEmpty();
                isRefreshing = false;
                if (refresh != null) {
                    refresh.finishRefreshing();
                }
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        // Code 0 is the only path that parses, persists and renders the fresh tree
                        // and then returns. A non-zero code, a null body or an HTTP error falls
                        // through to render the cached tree below.
                        if (result.getCode() == 0) {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                            JSONArray jsonArray = JSONArray.parseArray(response.body().getData());
                            DBManager.getInstance().saveCategoryArray(PracticeHomeActivity.this, jsonArray);
                            listCategoryTree(jsonArray);
                            return;
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "listTreeCategory result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("listTreeCategory", response.code());
                }
                // Fallback: shows whatever category tree DBManager last saved.
                listCategoryTree(DBManager.getInstance().getCategoryArray(PracticeHomeActivity.this));
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Skipped when the call was cancelled by a newer getDataFromNet or by onDestroy,
                // so a cancelled request changes no views.
                if (!call.isCanceled()) {
                    listCategoryTree(DBManager.getInstance().getCategoryArray(PracticeHomeActivity.this));
                    emptyView.setNetProblem();
                    isRefreshing = false;
                    if (refresh != null) {
                        refresh.finishRefreshing();
                    }
                    MyLog.e(TAG, "onFailure");
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Finds the category practised last, looks up its exam record, and shows or hides the continue
     * bar. Hides the bar when categoryId is not positive, because examId then stays null.
     */
    public void updateView() {
        final int categoryId = DBManager.getInstance().queryLastDrawCategoryId(this);
        LocalDrawTopic examId = null;
        Category category = null;

        if (categoryId > 0) {
            examId = DBManager.getInstance().queryExamIdByCategory(this, categoryId);
        }

        // A top-level match ends the inner loop at once. A child match does not; the scan goes on
        // through that volume, and the outer break stops the search once the volume is done.
        for (List<Category> categories : volumeList) {
            for (Category _category : categories) {
                if (_category.getId() == categoryId) {
                    category = _category;
                    break;
                }
                if (_category.getChildren() == null)
                    continue;
                for (Category _category2 : _category.getChildren()) {
                    if (_category2.getId() == categoryId) {
                        category = _category2;
                    }
                }
            }
            if (category != null) {
                break;
            }
        }

        List<Integer> lastDrawListId = SharedPreferencesUtil.getLastDrawListId(this, "practice");

        // The bar appears only when the exam record, the matching category and a non-empty
        // "practice" id list are all present.
        if (examId == null || category == null ||
                lastDrawListId == null || lastDrawListId.size() == 0) {
            continueLayout.setVisibility(View.GONE);
        } else {
            continueLayout.setVisibility(View.VISIBLE);

            if (Config.getCurrentAppType() == 2) {
                name.setText(category.getName());
            } else {
                // Volume 1 is labelled "卷一" and any other value "卷二", separated by two spaces; a
                // category X in volume 1 shows as "X  卷一".
                name.setText(String.format("%s  %s", category.getName(), category.getVolume() == 1 ? "卷一" : "卷二"));
            }
            // The map's size counts the locally stored answers for this exam. With 12 entries and
            // goals of 50, the text reads "12/50". When goals is not positive, doneNum keeps its
            // previous text.
            Map<Integer, LocalDrawTopic> localDrawTopicMap =
                    DBManager.getInstance().queryLocalDrawTopicMapByExamId(this, examId.getExamId());
            if(examId.getGoals() > 0) {
                doneNum.setText(String.format("%s/%s", localDrawTopicMap.size(), examId.getGoals()));
            }
            continueLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (autoCreateNet == null) {
                        autoCreateNet = new AutoCreateNet(null);
                    }
                    autoCreateNet.cancel();
                }
            });
        }
        // Hands the refreshed list to the adapter after the continue bar is settled.
        adapter.setVolumeList(volumeList);
    }

    /**
     * Expects a non-null array. An item without a name or without contentArray is skipped for both
     * the tab names and volumeList, which keeps tab index and volume index aligned. For example,
     * the names "A", "" and "B" produce two tabs, A and B, and volumeList holds 2 entries.
     */
    public void listCategoryTree(JSONArray jsonArray) {
        // Cleared in place because the adapter holds this same list.
        volumeList.clear();

        List<String> nameList = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject item = jsonArray.getJSONObject(i);
            String name = item.getString("name");
            JSONArray contentArray = item.getJSONArray("contentArray");
            if (TextUtils.isEmpty(name) || contentArray == null) {
                continue;
            }
            List<Category> categoryList = JSON.parseArray(contentArray.toString(), Category.class);
            volumeList.add(categoryList);
            nameList.add(name);
        }

        // The tabs are built before updateView, so the continue bar searches the new volumeList.
        generateTab(nameList);
        updateView();
    }

    /**
     * Requires login. A null or zero topic count shows the "当前章节下题目数量为0" toast and sends no
     * request; otherwise a fresh AutoCreateNet replaces the field and fetches the practice topics.
     */
    public void getTopicFor(Category category) {

        if (MyApplication.getMyApplication().checkIsLogin()) {
            if (category.getTopicNum() == null || category.getTopicNum() == 0) {
                MyApplication.getMyApplication().toast("当前章节下题目数量为0", Toast.LENGTH_SHORT);
                return;
            }
            autoCreateNet = new AutoCreateNet(null);
            autoCreateNet.getPracticeTopic(this, category);
        } else {
            DialogUtil.showNoLoginDialog(this);
        }
    }

    /**
     * Requests the first page of 20 subjective questions for the category id and mtype. A
     * non-empty list opens SubjectiveListActivity; empty data or an empty list shows the
     * zero-topic toast. remindDialog stays up until either callback dismisses it.
     */
    private void getSubjectiveList(final Category category, final Category.SubjectiveMType mType) {
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            DialogUtil.showNoLoginDialog(this);
            return;
        }
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (getSubjectiveList != null) {
            getSubjectiveList.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("subject", category.getId());
        jsonObject.put("pageRow", 20);//当前页请求多少条数据
        jsonObject.put("mtype", mType.getMtype());
        jsonObject.put("pageNum", 1);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        getSubjectiveList = RestClient.getNewStudyApi().getSubjectListByCategoryId(requestBody);
        getSubjectiveList.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            if (!TextUtils.isEmpty(result.getData())) {
                                JSONObject jsonObject = JSON.parseObject(result.getData());
                                JSONArray jsonArray = jsonObject.getJSONArray("list");
                                if (jsonArray != null && jsonArray.size() > 0) {
                                    // Passes the list, the category as JSON, the same page size of
                                    // 20 that was requested, and the mtype.
                                    SubjectiveListActivity.startInstanceActivity(PracticeHomeActivity.this, jsonArray.toString(),
                                            JSON.toJSONString(category), 20, mType.getMtype(), SubjectiveListActivity.typePractice);
                                } else {
                                    MyApplication.getMyApplication().toast("当前章节下题目数量为0", Toast.LENGTH_SHORT);
                                }
                            } else {
                                MyApplication.getMyApplication().toast("当前章节下题目数量为0", Toast.LENGTH_SHORT);
                            }
                            // Reached for every code-0 response, so only error responses go on to
                            // the handlers below.
                            return;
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
                MyLog.e(TAG, "getSubjectiveList onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                if (!call.isCanceled()) {
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Posts the user id and opens DataReportActivity with the raw data string. Empty data opens
     * nothing, though the dialog is still dismissed. Login is already checked in onClick before
     * this runs.
     */
    private void getPracticeReport() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (getSubjectiveList != null) {
            getSubjectiveList.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        report = RestClient.getNewStudyApi().practiceReport(requestBody);
        report.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            if (!TextUtils.isEmpty(result.getData())) {
                                DataReportActivity.startInstanceActivity(PracticeHomeActivity.this, result.getData());
                            }
                            return;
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
                MyLog.e(TAG, "getSubjectiveList onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                if (!call.isCanceled()) {
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every view except the search text needs a logged-in user; the others show the login
        // dialog and stop here.
        if (!MyApplication.getMyApplication().checkIsLogin() && v.getId() != R.id.right_text1_) {
            DialogUtil.showNoLoginDialog(this);
            return;
        }
        switch (v.getId()) {
            case R.id.right_text1_: {
                SearchActivity.startInstanceActivity(this, 1, SearchActivity.typeNormal);
            }
            break;
            case R.id.smart_layout:
            // Both smart views build a synthetic Category with the categoryIdSmart id and pass it
            // to AutoCreateNet. An existing helper is cancelled and reused; otherwise a new one is
            // created.
            case R.id.smart_paper: {
                if (autoCreateNet != null) {
                    autoCreateNet.cancel();
                } else {
                    autoCreateNet = new AutoCreateNet(null);
                }
                Category category = new Category();
                category.setId(Category.categoryIdSmart);
                category.setName("智能出题");
                autoCreateNet.getPracticeTopic(this, category);
            }
            break;
            case R.id.data_report: {
                getPracticeReport();
            }
            break;
            case R.id.law_memory: {
                LawMemoryActivity.startInstanceActivity(this);
            }
            break;
            case R.id.fast_sub: {
                FastSubListActivity.startInstanceActivity(this);
            }
        }
    }
}
