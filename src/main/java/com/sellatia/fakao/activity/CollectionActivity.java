/*
 * Shows the user's question categories as a tabbed, expandable tree in one of three modes, chosen
 * by the "type" intent extra: collected questions, questions with notes, or wrong questions.
 * onResume calls getDataFromNet, which posts to the endpoint for the mode. listCategoryTree then
 * splits the JSON reply into volumes, and generateTab builds one tab per volume; selecting a tab
 * tells ErrorAdapter which volume to show. Clicking a group or child passes a Category to
 * getTopicFor, which delegates to AutoCreateNet, or on the subjective volume to getSubjectiveList,
 * which fetches page 1 and opens SubjectiveListActivity. In wrong-question mode the wrong-times
 * filter is read from SettingKV and reloaded after the settings screen returns or OK is tapped,
 * and onDestroy cancels the calls held in fields.
 */
package com.sellatia.fakao.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.subjective.SubjectiveListActivity;
import com.sellatia.fakao.adapter.ErrorAdapter;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.setting.SettingKV;
import com.sellatia.fakao.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CollectionActivity extends com.sellatia.base.BaseActivity implements View.OnClickListener {

    private ExpandableListView expandableListView;
    private PullToRefreshExpandableListView pullToRefresh;
    private ErrorAdapter adapter;
    /**
     * One list of top-level categories per tab, so index i here matches tab i. listCategoryTree
     * clears and refills this same list instead of reassigning it, then notifies the adapter that
     * was built with it.
     */
    private List<List<Category>> volumeList = new ArrayList<>();
    /**
     * Latest category-tree request, replaced on each getDataFromNet call and kept so onDestroy can
     * cancel it.
     */
    private Call<BaseResponse> listTreeCategoryAndCollNum;
    EmptyView emptyView;
    CommonTabLayout tabLayout;
    TitleView titleView;
    private View topLine;

    /**
     * Display mode, one of typeCollection, typeNote or typeError; read from the "type" extra in
     * onCreate, where a missing extra gives 1, collection mode.
     */
    int type;
    public static final int typeCollection = 1;
    public static final int typeNote = 2;
    public static final int typeError = 3;
    public static final String TAG = "CollectionActivity";

    /**
     * Request code for the wrong-question settings screen opened from the title bar;
     * onActivityResult reloads with isChangeSetting true whenever this code comes back, whatever
     * the result code.
     */
    public static final int REQUEST_CODE_ERROR_CODE = 9909;

    TextView all;
    TextView oneTimes;
    TextView twoTimes;
    TextView aboveThreeTimes;
    TextView cancel;
    TextView ok;
    private View settingLayout;
    /**
     * Filter value the setting buttons highlight through changeStatus; getDataFromNet also sets it
     * from SettingKV. 0 means all, and 3 means three or more.
     */
    int tempWrongTimes = 0;
    /**
     * Filter applied to the title and stamped onto a category in getTopicFor before a
     * wrong-question topic list is built.
     */
    int wrongTimes = 0;

    /**
     * Rebuilds the tab bar from the volume titles in listCategoryTree order. With zero or one
     * title it hides the tab bar and divider and returns, so the adapter keeps its current volume.
     * Otherwise it replaces the tab data and restores the earlier tab when that index still
     * exists; for example, a user on tab 2 keeps tab 2 if the refresh returns three volumes, but
     * with two volumes the restore is skipped.
     */
    private void generateTab(List<String> _title) {
        LogSaveManager.getInstance().record(4, "/CollectionActivity", "method:generateTab");
        MonitorTime.start();
        if (_title.size() <= 1) {

            tabLayout.setVisibility(View.GONE);
            topLine.setVisibility(View.GONE);
            MonitorTime.end("com/sellatia/fakao/activity/CollectionActivity", "method:generateTab");
            return;
        }
        tabLayout.setVisibility(View.VISIBLE);
        topLine.setVisibility(View.VISIBLE);

        // Captured before the tab data is replaced so that the selection can be put back below.
        int curTab = tabLayout.getCurrentTab();

        ArrayList<CustomTabEntity> customTabEntityList = new ArrayList<>();
        for (int i = 0; i < _title.size(); i++) {
            // Final copy of the loop index for the anonymous entry to capture; each entry reads
            // its title from _title on demand.
            final int index = i;
            customTabEntityList.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return _title.get(index);
                }

                @Override
                public int getTabSelectedIcon() {
                    // Zero icon resources on both states, so the tabs are text only.
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }

        tabLayout.setTabData(customTabEntityList);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The title goes to the adapter along with the index; the child-click handler in
                // onCreate compares adapter.title with the subjective-question label to choose
                // which child list to use.
                String tabTitle = customTabEntityList.get(position).getTabTitle();
                adapter.setCurVolume(position, tabTitle);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Guards setCurrentTab against an index left over from a longer tab list.
        if (curTab >= 0 && curTab < tabLayout.getTabCount()) {
            tabLayout.setCurrentTab(curTab);
        }
        MonitorTime.end("com/sellatia/fakao/activity/CollectionActivity", "method:generateTab");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/CollectionActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.practice_fragment_layout);

        type = getIntent().getIntExtra("type", 1);
        topLine = findViewById(R.id.top_line);
        tabLayout = findViewById(R.id.tab_layout);
        pullToRefresh = findViewById(R.id.expandable_list_view);
        titleView = findViewById(R.id.title_view);
        // Pull-to-refresh is turned off; the widget only wraps the ExpandableListView fetched
        // below.
        pullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);

        titleView = findViewById(R.id.title_view);
        emptyView = findViewById(R.id.empty_view);

        settingLayout = findViewById(R.id.setting_layout);
        all = findViewById(R.id.all);
        oneTimes = findViewById(R.id.one_times);
        twoTimes = findViewById(R.id.two_times);
        aboveThreeTimes = findViewById(R.id.above_three_times);
        cancel = findViewById(R.id.cancel);
        ok = findViewById(R.id.ok);

        // Only wrong-question mode adds the settings icon and wires the filter, cancel and OK
        // buttons to this activity's onClick.
        switch (type) {
            case typeCollection:
                titleView.setTitle("收藏题目");
                break;
            case typeNote:
                titleView.setTitle("题目笔记");
                break;
            case typeError:
                // Maps the stored filter to the title suffix: 0 gives the "all" label, 1 and 2
                // give their counts, and any other value, say 5, falls to the "≥3" label. The same
                // mapping runs again in getDataFromNet when settings change.
                int wrongTimes = SettingKV.getErrorWrongTimes();
                this.wrongTimes = wrongTimes;
                String str = "全部";
                if (wrongTimes == 1) {
                    str = "1次";
                } else if (wrongTimes == 2) {
                    str = "2次";
                } else if (wrongTimes != 0) {
                    str = "≥3次";
                }
                titleView.setTitle("错题本·" + str);
                // The right-hand icon reports clicks through onClick, where its id R.id.right1_
                // opens the settings screen.
                titleView.setRight1(R.drawable.setting_black,this);
                all.setOnClickListener(this);
                oneTimes.setOnClickListener(this);
                twoTimes.setOnClickListener(this);
                aboveThreeTimes.setOnClickListener(this);

                cancel.setOnClickListener(this);
                ok.setOnClickListener(this);
                break;
            default:
                break;
        }
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        expandableListView = pullToRefresh.getRefreshableView();
        // The list shows emptyView while the adapter has no groups; getDataFromNet sets that
        // view's image and text once a reply arrives.
        expandableListView.setEmptyView(emptyView);
        expandableListView.setGroupIndicator(null);
        expandableListView.setChildDivider(new ColorDrawable(Color.TRANSPARENT));
        expandableListView.setDividerHeight(1);
        expandableListView.setDivider(getResources().getDrawable(R.drawable.shape_gray_line));

        adapter = new ErrorAdapter(this, volumeList, expandableListView, ErrorAdapter.typeCollection);
        adapter.setChildListener(new ErrorAdapter.OnChildClickListener() {
            @Override
            public void onClick(int groupPosition, int childPosition) {
                // Child click: checks the current volume index, then the group index, then the
                // child index before each lookup, so a tap during a refresh that shrank the data
                // just returns.
                if (volumeList == null || volumeList.size() <= adapter.getCurVolume())
                    return;
                List<Category> categories = volumeList.get(adapter.getCurVolume());
                if (categories == null || categories.size() <= groupPosition) {
                    return;
                }
                Category gCate = categories.get(groupPosition);
                // On the subjective volume a child position indexes the group's subjective type
                // list; on any other volume it indexes the group's child categories.
                if ("主观题".equals(adapter.title)) {
                    if(gCate == null || gCate.getSubjectiveMTypeList() == null || gCate.getSubjectiveMTypeList().size() <= childPosition) {
                        return;
                    }
                    Category.SubjectiveMType subjectiveMType = gCate.getSubjectiveMTypeList().get(childPosition);
                    //主观题
                    getSubjectiveList(gCate, subjectiveMType);
                } else {
                    if (gCate == null || gCate.getChildren() == null || gCate.getChildren().size() <= childPosition) {
                        return;
                    }
                    Category cCate = gCate.getChildren().get(childPosition);
                    getTopicFor(cCate);
                }
            }

            @Override
            public void onLongClick(int groupPosition, int childPosition) {

            }

            @Override
            public void onGroupClick(int groupPosition) {
                // Group click: in wrong-question mode a group is opened as a topic list itself,
                // while in the other modes a tap toggles its expansion.
                List<Category> categories = volumeList.get(adapter.getCurVolume());
                if (type == typeError) {
                    if (categories == null || categories.size() <= groupPosition)
                        return;

                    Category category = categories.get(groupPosition);
                    getTopicFor(category);
                } else {
                    if (expandableListView.isGroupExpanded(groupPosition)) {
                        expandableListView.collapseGroup(groupPosition);
                    } else {
                        expandableListView.expandGroup(groupPosition);
                    }
                }
            }

            @Override
            public void onGroupLongClick(int groupPosition) {

            }
        });
        // Sets volume 0 with an empty title before the adapter is attached, so the list has a
        // valid volume before the first reply arrives.
        adapter.setCurVolume(0, "");
        expandableListView.setAdapter(adapter);
        MonitorTime.end("com/sellatia/fakao/activity/CollectionActivity", "method:onCreate");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4, "/CollectionActivity", "method:onResume");
        MonitorTime.start();
        super.onResume();
        // Refetches the tree each time the activity returns to the foreground; the null check
        // skips the call if onCreate did not reach the list setup. Passing false leaves the title
        // unchanged.
        if (expandableListView != null) {
            getDataFromNet(false);
        }
        MonitorTime.end("com/sellatia/fakao/activity/CollectionActivity", "method:onResume");
    }

    private AutoCreateNet autoCreateNet;

    /**
     * Starts practice on one category. A user who is not logged in gets the login dialog. A
     * category whose topic count is null or 0 gets a toast and no request. Otherwise a new
     * AutoCreateNet is stored in the field that onDestroy cancels, and the call for the current
     * mode runs. In wrong-question mode wrongTimes is first written onto the category, so the
     * request uses the filter shown in the title.
     */
    public void getTopicFor(final Category cCate) {
        LogSaveManager.getInstance().record(4, "/CollectionActivity", "method:getTopicFor");
        MonitorTime.start();
        if (MyApplication.getMyApplication().checkIsLogin()) {
            if (cCate.getTopicNum() == null || cCate.getTopicNum().intValue() == 0) {
                MyApplication.getMyApplication().toast("当前章节下收藏题目数量为0", Toast.LENGTH_SHORT);
                MonitorTime.end("com/sellatia/fakao/activity/CollectionActivity", "method:getTopicFor");
                return;
            }
            autoCreateNet = new AutoCreateNet(null);
            switch (type) {
                case typeCollection:

                    autoCreateNet.collCategoryTopic(this, cCate);
                    break;
                case typeNote:

                    autoCreateNet.noteCategoryTopic(this, cCate);
                    break;
                case typeError:

                    cCate.setWrongTimes(wrongTimes);
                    autoCreateNet.autoCreateByWrong(CollectionActivity.this, cCate);
                    break;
            }
        } else {
            DialogUtil.showNoLoginDialog(this);
        }
        MonitorTime.end("com/sellatia/fakao/activity/CollectionActivity", "method:getTopicFor");
    }

    private Call<BaseResponse> getSubjectiveList;

    /**
     * Shows the loading view, cancels any earlier subjective request, and posts page 1 with 20
     * rows for the category id (sent as "subject") and the given mtype. Collection mode uses the
     * collection endpoint; any other mode uses the note endpoint. A successful reply with a
     * non-empty "list" opens SubjectiveListActivity; an empty reply shows a zero-count toast.
     */
    private void getSubjectiveList(final Category category, Category.SubjectiveMType subjectiveMType) {
        LogSaveManager.getInstance().record(4, "/CollectionActivity", "method:getSubjectiveList");
        MonitorTime.start();
        addLoading();
        // A cancelled earlier call ends in onFailure, which removes the loading view and returns
        // on isCanceled without a failure toast.
        if (getSubjectiveList != null) {
            getSubjectiveList.cancel();
        }
        JSONObject jsonObj = new JSONObject();
        jsonObj.put("ruserId", UserRouterService.getUserId());
        jsonObj.put("subject", category.getId());
        // Page size 20 is also passed to SubjectiveListActivity below; the two values must stay
        // equal.
        jsonObj.put("pageRow", 20);
        jsonObj.put("mtype", subjectiveMType.getMtype());
        jsonObj.put("pageNum", 1);
        RequestBody rb = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObj.toJSONString());

        if (type == typeCollection) {
            //收藏

            getSubjectiveList = RestClient.getNewStudyApi().getSubCollCategoryTopic(rb);
        } else {
            getSubjectiveList = RestClient.getNewStudyApi().getSubNoteCategoryTopic(rb);

        }

        // Final copy so the callback can read the mtype it was started with.
        final Category.SubjectiveMType tempMType = subjectiveMType;
        getSubjectiveList.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                // The loading view is removed only while the activity is still alive, because the
                // callback can run after it has finished.
                if (!isFinishing() && !isDestroyed()) {
                    removeLoading();
                }
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        // A non-zero business code goes to ResponseDeal and no screen opens; a
                        // successful HTTP reply with a null body does nothing after the loading
                        // view is removed.
                        if (0 != result.getCode()) {
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                        if (!TextUtils.isEmpty(result.getData())) {
                            com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(result.getData());
                            JSONArray jsonArray = jsonObject.getJSONArray("list");
                            if (jsonArray != null && jsonArray.size() > 0) {
                                // The new screen gets the raw first-page JSON, the category
                                // serialized with fastjson, the page size, the mtype, and the mode
                                // mapped to SubjectiveListActivity's own constants.
                                SubjectiveListActivity.startInstanceActivity(CollectionActivity.this, jsonArray.toString(), com.alibaba.fastjson.JSON.toJSONString(category), 20, tempMType.getMtype(), type == typeCollection?SubjectiveListActivity.typeCollection:SubjectiveListActivity.typeNote);
                            } else {
                                MyApplication.getMyApplication().toast("当前章节下题目数量为0", Toast.LENGTH_SHORT);
                            }
                        } else {
                            MyApplication.getMyApplication().toast("当前章节下题目数量为0", Toast.LENGTH_SHORT);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!isFinishing() && !isDestroyed()) {
                    removeLoading();
                }
                // Cancellation, from this method or from onDestroy, is not reported as a network
                // failure.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/CollectionActivity", "method:getSubjectiveList");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4, "/CollectionActivity", "method:onActivityResult");
        MonitorTime.start();
        // Only the settings screen's request code triggers a reload; true makes the reply handler
        // rebuild the title from the newly saved filter.
        if (requestCode == REQUEST_CODE_ERROR_CODE) {
            getDataFromNet(true);

        }
        super.onActivityResult(requestCode, resultCode, data);
        MonitorTime.end("com/sellatia/fakao/activity/CollectionActivity", "method:onActivityResult");
    }

    /**
     * Requests the category tree with the user's counts for the current mode. Collection and note
     * modes send only ruserId. Wrong-question mode adds examType 2, userId, the start day, the
     * years setting, and wrongTimes only when the stored filter is above 0. isChangeSetting true
     * makes a successful reply rebuild the title from SettingKV before the tree is rebuilt.
     */
    public void getDataFromNet(final boolean isChangeSetting) {
        LogSaveManager.getInstance().record(4, "/CollectionActivity", "method:getDataFromNet");
        MonitorTime.start();
        JSONObject rUserId = new JSONObject();
        rUserId.put("ruserId", UserRouterService.getUserId());
        // This body is used as built for collection and note modes.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), rUserId.toJSONString());

        switch (type) {
            case typeCollection:

                listTreeCategoryAndCollNum = RestClient.getNewStudyApi().listTreeCategoryAndCollNum(requestBody);
                break;
            case typeNote:

                listTreeCategoryAndCollNum = RestClient.getNewStudyApi().listTreeCategoryAndNoteNum(requestBody);
                break;
            case typeError:

                rUserId.put("examType", 2);
                rUserId.put("userId", UserRouterService.getUserId());
                // The stored filter also resets the highlighted value; 0 means no filter, so the
                // key is left out of the request.
                tempWrongTimes = SettingKV.getErrorWrongTimes();
                if (tempWrongTimes > 0) {
                    rUserId.put("wrongTimes", tempWrongTimes);
                }

                // Dots in the stored start date become hyphens, so a value shaped yyyy.MM.dd is
                // sent as yyyy-MM-dd.
                rUserId.put("startDay", SettingKV.getErrorStartDate().replace(".", "-"));
                rUserId.put("wrongTopicYears", SettingKV.getErrorYears());

                // Rebuilt because the body above was serialized before the wrong-question fields
                // were added, and those fields would otherwise be missing.
                requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), rUserId.toJSONString());
                listTreeCategoryAndCollNum = RestClient.getTopicApi().listTreeCategoryAndWrongTopicNum(requestBody);
                break;
        }

        // Shown once per request; both callbacks remove it while the activity is alive.
        addLoading();
        listTreeCategoryAndCollNum.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (!isFinishing() && !isDestroyed()) {
                    removeLoading();
                }
                // The empty view is set up on any reply, failed or not, so it is ready if the list
                // stays empty.
                if (type == typeCollection) {
                    emptyView.setEmpty(R.drawable.no_collection,"你还没有任何收藏");
                } else {
                    emptyView.setEmpty();
                }

                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (0 != result.getCode()) {
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                        // Uses the same title mapping as onCreate, reading the filter that the
                        // settings screen stored.
                        if (isChangeSetting) {
                            wrongTimes = SettingKV.getErrorWrongTimes();
                            String str = "全部";
                            if (wrongTimes == 1) {
                                str = "1次";
                            } else if (wrongTimes == 2) {
                                str = "2次";
                            } else if (wrongTimes != 0) {
                                str = "≥3次";
                            }
                            titleView.setTitle("错题本·" + str);
                        }
                        MyLog.d(TAG, "response = " + com.alibaba.fastjson.JSON.toJSONString(result));

                        // The data string must be a JSON array of volumes, each with "name" and
                        // "contentArray"; listCategoryTree replaces the tree with it.
                        com.alibaba.fastjson.JSONArray jsonArray = com.alibaba.fastjson.JSONArray.parseArray(response.body().getData());
                        listCategoryTree(jsonArray);
                    } else {
                        MyLog.d(TAG, "listTreeCategoryAndCollNum result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("listTreeCategoryAndCollNum", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!isFinishing() && !isDestroyed()) {
                    removeLoading();
                }
                // A cancelled call returns before the empty view and failure toast are touched.
                if (call.isCanceled()) {
                    return;
                }
                if (type == typeCollection) {
                    emptyView.setEmpty(R.drawable.no_collection,"你还没有任何收藏");
                } else {
                    emptyView.setEmpty();
                }

                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/CollectionActivity", "method:getDataFromNet");
    }

    /**
     * Rebuilds volumeList and the tab titles from the reply, adding each volume's categories and
     * its title together so both lists stay index-aligned. For example, in wrong-question mode the
     * entries {"name":"A",...}, one with an empty name, and the subjective one leave only A, so
     * generateTab gets one title and hides the tab bar.
     */
    public void listCategoryTree(com.alibaba.fastjson.JSONArray jsonArray) {
        LogSaveManager.getInstance().record(4, "/CollectionActivity", "method:listCategoryTree");
        MonitorTime.start();
        volumeList.clear();
        List<String> titleList = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObj = jsonArray.getJSONObject(i);
            String title = jsonObj.getString("name");
            JSONArray contentList = jsonObj.getJSONArray("contentArray");

            // Entries with no name or no content array give neither a volume nor a tab.
            if (TextUtils.isEmpty(title) || contentList == null) {
                continue;
            }
            // the subjective section is left out of the error book
            if (title.equalsIgnoreCase("主观题") && type == typeError) {
                continue;
            }

            // Each content array is turned into Category objects with fastjson through a round
            // trip to a JSON string.
            List<Category> entityList = com.alibaba.fastjson.JSON.parseArray(contentList.toString(), Category.class);
            volumeList.add(entityList);
            titleList.add(title);
        }

        generateTab(titleList);

        // Notified after the tabs are rebuilt, so the adapter redraws from the refilled
        // volumeList.
        adapter.notifyDataSetChanged();
        MonitorTime.end("com/sellatia/fakao/activity/CollectionActivity", "method:listCategoryTree");
    }

    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(4, "/CollectionActivity", "method:onDestroy");
        MonitorTime.start();
        // Cancels each request still held before the activity is torn down; for the two Call
        // fields, onFailure then returns on isCanceled without showing a toast.
        if (listTreeCategoryAndCollNum != null) {
            listTreeCategoryAndCollNum.cancel();
        }
        if (autoCreateNet != null) {
            autoCreateNet.cancel();
        }
        if (getSubjectiveList != null) {
            getSubjectiveList.cancel();
        }
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/CollectionActivity", "method:onDestroy");
    }

    /**
     * Opens this screen in the given mode; type should be typeCollection, typeNote or typeError,
     * and it is read back in onCreate as the "type" extra.
     */
    public static void startInstanceActivity(Context context, int type) {
        LogSaveManager.getInstance().record(4, "/CollectionActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();

        intent.setClass(context, CollectionActivity.class);

        intent.putExtra("type", type);

        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/CollectionActivity", "method:startInstanceActivity");
    }

    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(4, "/CollectionActivity", "method:onClick");
        MonitorTime.start();
        switch (v.getId()) {
            case R.id.all:
                tempWrongTimes = 0;
                changeStatus();
                break;
            case R.id.one_times:
                tempWrongTimes = 1;
                changeStatus();
                break;

            case R.id.two_times:
                tempWrongTimes = 2;
                changeStatus();
                break;
            case R.id.above_three_times:
                tempWrongTimes = 3;
                changeStatus();
                break;
            case R.id.right1_:
                ARouter.getInstance().build("/SETTING/ERROR_SET_ACT_MAP").navigation(this, REQUEST_CODE_ERROR_CODE);
                break;
            case R.id.ok:
                getDataFromNet(true);
                break;

        }
        MonitorTime.end("com/sellatia/fakao/activity/CollectionActivity", "method:onClick");
    }

    /**
     * Fades the setting panel in from 0.2 to full alpha, or out from full to 0, over 200 ms, and
     * sets its visibility at the same time the animation starts.
     */
    private void showSetting(boolean isShow) {
        LogSaveManager.getInstance().record(4, "/CollectionActivity", "method:showSetting");
        MonitorTime.start();
        Animation alpha;
        if (isShow) {
            alpha = new AlphaAnimation(0.2f, 1.0f);
        } else {
            alpha = new AlphaAnimation(1.0f, 0.0f);
        }
        alpha.setDuration(200);
        settingLayout.startAnimation(alpha);
        settingLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        MonitorTime.end("com/sellatia/fakao/activity/CollectionActivity", "method:showSetting");
    }

    /**
     * Highlights the filter button for tempWrongTimes with the blue background and white text and
     * resets the other three to gray with black text; values outside 0 to 3 leave every button as
     * it was.
     */
    public void changeStatus() {
        LogSaveManager.getInstance().record(4, "/CollectionActivity", "method:changeStatus");
        MonitorTime.start();
        switch (tempWrongTimes) {
            case 0:
                all.setBackgroundResource(R.drawable.shape_round_text_blue);
                all.setTextColor(Color.WHITE);
                oneTimes.setBackgroundResource(R.drawable.shape_round_gray);
                oneTimes.setTextColor(Color.BLACK);
                twoTimes.setBackgroundResource(R.drawable.shape_round_gray);
                twoTimes.setTextColor(Color.BLACK);
                aboveThreeTimes.setBackgroundResource(R.drawable.shape_round_gray);
                aboveThreeTimes.setTextColor(Color.BLACK);
                break;
            case 1:
                oneTimes.setBackgroundResource(R.drawable.shape_round_text_blue);
                oneTimes.setTextColor(Color.WHITE);

                twoTimes.setBackgroundResource(R.drawable.shape_round_gray);
                twoTimes.setTextColor(Color.BLACK);
                aboveThreeTimes.setBackgroundResource(R.drawable.shape_round_gray);
                aboveThreeTimes.setTextColor(Color.BLACK);
                all.setBackgroundResource(R.drawable.shape_round_gray);
                all.setTextColor(Color.BLACK);
                break;
            case 2:
                oneTimes.setBackgroundResource(R.drawable.shape_round_gray);
                oneTimes.setTextColor(Color.BLACK);
                twoTimes.setBackgroundResource(R.drawable.shape_round_text_blue);
                twoTimes.setTextColor(Color.WHITE);
                aboveThreeTimes.setBackgroundResource(R.drawable.shape_round_gray);
                aboveThreeTimes.setTextColor(Color.BLACK);
                all.setBackgroundResource(R.drawable.shape_round_gray);
                all.setTextColor(Color.BLACK);
                break;
            case 3:
                oneTimes.setBackgroundResource(R.drawable.shape_round_gray);
                oneTimes.setTextColor(Color.BLACK);
                twoTimes.setBackgroundResource(R.drawable.shape_round_gray);
                twoTimes.setTextColor(Color.BLACK);
                aboveThreeTimes.setBackgroundResource(R.drawable.shape_round_text_blue);
                aboveThreeTimes.setTextColor(Color.WHITE);
                all.setBackgroundResource(R.drawable.shape_round_gray);
                all.setTextColor(Color.BLACK);
                break;
        }
        MonitorTime.end("com/sellatia/fakao/activity/CollectionActivity", "method:changeStatus");
    }
}
