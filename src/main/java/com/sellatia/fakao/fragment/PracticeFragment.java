/*
 * Shows the practice screen: a tab bar of exam volumes above a pull-to-refresh expandable list of
 * chapter categories, with search, smart-paper and data-report entries. The category tree is
 * loaded first from the DBManager cache and then from the listTreeCategoryAndTopicNum request,
 * whose result is saved back to the cache. listCategoryTree splits the tree into the three
 * per-volume lists in volumeList, and updateView hands them to PracticeAdapter. Tapping a chapter
 * passes it to AutoCreateNet to build a practice set, while a group in the subjective volume first
 * fetches a list and then opens SubjectiveListActivity. A ContentObserver on the draw-topic cache
 * URI re-runs updateView so the continue button follows the last practiced chapter.
 */
package com.sellatia.fakao.fragment;

import android.database.ContentObserver;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import com.google.android.material.tabs.TabLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.DataReportActivity;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.activity.SearchActivity;
import com.sellatia.fakao.activity.SubjectiveListActivity;
import com.sellatia.fakao.adapter.PracticeAdapter;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.Constant;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PracticeFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "PracticeFragment";
    private PullToRefreshExpandableListView pullToRefresh;
    private ExpandableListView expandableListView;
    private TitleView titleView;
    TabLayout tabLayout;
    EmptyView emptyView;
    private PracticeAdapter adapter;
    View smartPaper;
    View dataReport;
    View dataReportBlank;
    View dataReportBlank2;
    View dataReportBlank3;

    /**
     * Holds three lists in a fixed order: index 0 for volume 1, index 1 for volume 2 and index 2
     * for volume 3, which is the subjective volume. The adapter's current volume indexes straight
     * into this list.
     */
    private List<List<Category>> volumeList = new ArrayList<>();
    private Call<BaseResponse> listTreeCategoryAndTopicNum;
    /**
     * Set while a category-tree request is pending, so a pull-to-refresh gesture does not start a
     * second one. It is cleared on a response, or on a failure that was not a cancellation.
     */
    private boolean isRefreshing = false;
    private ContentObserver contentObserver;
    private Call<BaseResponse> getSubjectiveList;
    private AutoCreateNet autoCreateNet;
    /**
     * Page size for the subjective list request, read from shared preferences when the view is
     * created.
     */
    int topicNum;
    int temTopicNum;
    private Call<BaseResponse> report;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any change under the draw-topic cache URI re-runs updateView, which shows or hides the
        // continue button for the last practiced chapter.
        contentObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
                updateView();
            }
        };
        // The descendants flag is true, so changes to child URIs also trigger the observer.
        // onDestroy unregisters it.
        getActivity().getContentResolver().registerContentObserver(Constant.CACHE_DRAW_TOPIC_URL, true, contentObserver);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.practice_title_fragment_layout, container, false);
        topicNum = SharedPreferencesUtil.getTopicNum(getActivity());
        temTopicNum = topicNum;
        titleView = (TitleView)view.findViewById(R.id.title_view);
        tabLayout = (TabLayout)view.findViewById(R.id.tab_layout);
        emptyView = (EmptyView)view.findViewById(R.id.empty_view);
        smartPaper = view.findViewById(R.id.smart_paper);
        dataReport = view.findViewById(R.id.data_report);
        dataReportBlank = view.findViewById(R.id.data_report_blank);
        dataReportBlank2 = view.findViewById(R.id.data_report_blank2);
        dataReportBlank3 = view.findViewById(R.id.data_report_blank3);
        smartPaper.setOnClickListener(this);
        dataReport.setOnClickListener(this);
        titleView.leftText.setText("练习");
        titleView.leftText.setVisibility(View.VISIBLE);
        titleView.back.setVisibility(View.GONE);
        titleView.right1.setVisibility(View.VISIBLE);
        titleView.right1.setImageResource(R.drawable.ic_search_black);
        titleView.right1.setOnClickListener(this);
        // Search opens only for a logged-in user; otherwise the no-login dialog is shown.
        titleView.right1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getMyApplication().checkIsLogin()) {
                    SearchActivity.startInstanceActivity(getActivity(), 1, SearchActivity.typeNormal);
                } else {
                    DialogUtil.showNoLoginDialog(getContext());
                }
            }
        });
        // On API 23 and above the title is padded down by the status-bar height.
        if (Build.VERSION.SDK_INT>=23) {
            titleView.setPadding(0, DeviceUtil.getStatusHeight(getActivity()),0,0);
        }
        // Tabs are built before the adapter exists, but their selection listener reads the adapter
        // only when a tab changes.
        generateTab();
        pullToRefresh = (PullToRefreshExpandableListView)view.findViewById(R.id.expandable_list_view);
        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ExpandableListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
                if (!isRefreshing) {
                    getDataFromNet();
                }
            }
        });
        // Listeners and the empty view go on the inner ExpandableListView, not on the
        // pull-to-refresh wrapper.
        expandableListView = pullToRefresh.getRefreshableView();
        expandableListView.setEmptyView(emptyView);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The child is found through the volume the adapter is currently showing, so the
                // positions must match the lists that were last passed to setVolumeList.
                getTopicFor(volumeList.get(adapter.getCurVolume()).get(groupPosition).getChildren().get(childPosition));
                return true;
            }
        });
        expandableListView.setGroupIndicator(null);
        expandableListView.setChildDivider(getResources().getDrawable(R.drawable.shape_15dp_height_bggray2));
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Groups in volume index 2 (subjective) open a subjective question list. Groups in
                // any other volume go straight to practice generation.
                if (adapter.getCurVolume() == 2) {
                    getSubjectiveList(volumeList.get(adapter.getCurVolume()).get(groupPosition));
                } else {
                    getTopicFor(volumeList.get(adapter.getCurVolume()).get(groupPosition));
                }
                // Returning true consumes the click, so a tap never toggles the group's expansion.
                return true;
            }
        });
        // The adapter must exist before listCategoryTree runs below, because updateView pushes the
        // lists into it.
        adapter = new PracticeAdapter(getActivity(), volumeList, expandableListView);
        // Starts on volume index 0 with an empty tag, which matches the first tab.
        adapter.setCurVolume(0, "");
        expandableListView.setAdapter(adapter);
        // The data-report entry and its spacers are visible only when the app type is not Fashuo.
        if (MainActivity.getCurrentAppType()==MainActivity.typeFashuo) {
            dataReportBlank.setVisibility(View.GONE);
            dataReportBlank2.setVisibility(View.GONE);
            dataReportBlank3.setVisibility(View.GONE);
            dataReport.setVisibility(View.GONE);
        } else {
            dataReportBlank.setVisibility(View.VISIBLE);
            dataReportBlank2.setVisibility(View.VISIBLE);
            dataReportBlank3.setVisibility(View.VISIBLE);
            dataReport.setVisibility(View.VISIBLE);
        }
        // The cached tree is shown at once, so the list has content while the network request
        // below is in flight.
        listCategoryTree(DBManager.getInstance().getCategoryArray(getContext()));
        getDataFromNet();
        // The empty view's refresh button retries the same request as pull-to-refresh.
        emptyView.setListener(new EmptyView.OnRefreshClickListener() {
            @Override
            public void onClick() {
                getDataFromNet();
            }
        });
        return view;
    }

    private void generateTab() {
        String[] strings;
        // Fashuo gets two tabs (objective, subjective); the other app type gets three (volume one,
        // volume two, subjective).
        if (MainActivity.getCurrentAppType()==MainActivity.typeFashuo) {
            strings = new String[]{"客观题", "主观题"};
        } else {
            strings = new String[]{"卷一", "卷二", "主观题"};
        }
        for (int i=0; i<(MainActivity.getCurrentAppType()==MainActivity.typeFashuo ? 2 : 3); i++) {
            TextView textView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_tab, tabLayout, false);
            textView.setText(strings[i]);
            // The first tab starts bold at 18sp. After any selection change, tabs use 16sp bold
            // when selected and 13sp normal when not.
            if (i==0) {
                textView.setTextSize(18);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                textView.setTextSize(14);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setCustomView(textView);
            tabLayout.addTab(tab);
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            // Each tab is sized to an equal share of the screen, for example 1080 px / 3 = 360 px
            // per tab.
            layoutParams.width = DeviceUtil.getScreenWidth(getActivity())/(MainActivity.getCurrentAppType()==MainActivity.typeFashuo ? 2 : 3);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // In Fashuo tab 1 maps to volume index 2, so index 1 is never shown there. In the
                // other app the tab position is the volume index, and only position 2 gets the
                // subjective tag.
                if (MainActivity.getCurrentAppType()==MainActivity.typeFashuo) {
                    if (tab.getPosition() == 0) {
                        adapter.setCurVolume(0, "");
                    } else {
                        adapter.setCurVolume(2, PracticeAdapter.subTag);
                    }
                } else {
                    adapter.setCurVolume(tab.getPosition(), tab.getPosition() == 2 ? PracticeAdapter.subTag : "");
                }
                View view = tab.getCustomView();
                if (view instanceof TextView) {
                    ((TextView)view).setTextSize(16);
                    ((TextView)view).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view instanceof TextView) {
                    ((TextView)view).setTextSize(13);
                    ((TextView)view).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    boolean isFirst = true;
    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped because onCreateView has already issued the request. Every
        // later return to the fragment refetches.
        if (!isFirst) {
            getDataFromNet();
        }
        isFirst = false;
    }

    @Override
    public void onDestroy() {
        // Each pending call is cancelled so its callback does not touch views after destruction.
        // Cancelled calls skip their failure handling, so no error is shown.
        if (listTreeCategoryAndTopicNum != null) {
            listTreeCategoryAndTopicNum.cancel();
        }
        if (autoCreateNet != null) {
            autoCreateNet.cancel();
        }
        if (getSubjectiveList != null) {
            getSubjectiveList.cancel();
        }
        if (null != report) {
            report.cancel();
        }
        // Pairs with the registration in onCreate.
        getActivity().getContentResolver().unregisterContentObserver(contentObserver);
        super.onDestroy();
    }

    public void getDataFromNet() {
        // Shows the loading state and blocks pull-to-refresh until a response or a non-cancelled
        // failure arrives.
        emptyView.setLoading();
        isRefreshing = true;
        // Only the newest tree request is kept; cancelling the old one makes its onFailure return
        // silently.
        if (listTreeCategoryAndTopicNum != null) {
            listTreeCategoryAndTopicNum.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getId());
        String topicYear = MyApplication.getMyApplication().getUserInfo().getTopicYear();
        // Topic years are sent only for a logged-in user whose stored value parses to a non-empty
        // JSON array. Otherwise the request carries only the user id.
        if (MyApplication.getMyApplication().checkIsLogin()&&!TextUtils.isEmpty(topicYear)) {
            JSONArray jsonArray = JSON.parseArray(topicYear);
            if (jsonArray!=null&&jsonArray.size()>0) {
                jsonObject.put("topicYears", jsonArray.toString());
            }
        }
        MyLog.d(TAG, "listTreeCategoryAndTopicNum:"+jsonObject.toString());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        listTreeCategoryAndTopicNum = RestClient.getManagerClient().listTreeCategoryAndTopicNum(requestBody);
        listTreeCategoryAndTopicNum.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Any response, including an HTTP error or a non-zero code, ends loading and the
                // pull-to-refresh animation. Only code 0 replaces the tree.
                emptyView.setEmpty();
                isRefreshing = false;
                if (pullToRefresh!=null) {
                    pullToRefresh.onRefreshComplete();
                }
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                            // The fresh tree is saved to the cache before being shown, so the next
                            // launch starts from it.
                            JSONArray objects = JSONArray.parseArray(response.body().getData());
                            DBManager.getInstance().saveCategoryArray(getContext(), objects);
                            listCategoryTree(objects);
                        }
                    } else {
                        MyLog.d(TAG, "listTreeCategory result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("listTreeCategory", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call (from a newer request or onDestroy) leaves the UI untouched.
                // isRefreshing is then left to whichever request replaced it.
                if (!call.isCanceled()) {
                    emptyView.setNetProblem();
                    isRefreshing = false;
                    if (pullToRefresh != null) {
                        pullToRefresh.onRefreshComplete();
                    }
                    MyLog.e(TAG, "onFailure");
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    public void updateView() {
        // Finds the last practiced chapter id and its cached exam record. When the id is not
        // positive, the record stays null and the continue button is hidden.
        int lastDraw = DBManager.getInstance().queryLastDrawCategoryId(getContext());
        LocalDrawTopic localDrawTopic = null;
        Category category = null;
        if (lastDraw>0) {
            localDrawTopic = DBManager.getInstance().queryExamIdByCategory(getContext(), lastDraw);
        }
        // Searches every volume for the id, first at group level and then among children. A group
        // match stops that volume's scan, a child match does not, and the outer loop stops at the
        // first volume that produced a match.
        for (List<Category> categories : volumeList) {
            for (Category category1 : categories) {
                if (category1.getId() == lastDraw) {
                    category = category1;
                    break;
                } else {
                    if (category1.getChildren()!=null) {
                        for(Category child : category1.getChildren()) {
                            if (child.getId() == lastDraw) {
                                category = child;
                            }
                        }
                    }
                }
            }
            if (category!=null) {
                break;
            }
        }
        // The continue button needs both the cached record and a category present in the current
        // tree. A chapter removed from the tree therefore hides it.
        if (localDrawTopic!=null && category!=null) {
            titleView.rightText1.setText("继续");
            titleView.rightText1.setTextColor(getResources().getColor(R.color.text_blue));
            titleView.rightText1.setVisibility(View.VISIBLE);
            LocalDrawTopic finalLocalDrawTopic = localDrawTopic;
            Category finalCategory = category;
            titleView.rightText1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One AutoCreateNet is reused, and any request it has in progress is cancelled
                    // before resuming with the stored list id, exam id and paper id.
                    if (autoCreateNet==null) {
                        autoCreateNet = new AutoCreateNet(null);
                    }
                    autoCreateNet.cancel();
                    autoCreateNet.getPracticeTopicContinue(getActivity(), finalCategory, SharedPreferencesUtil.getLastDrawListId(getActivity(), "practice"), finalLocalDrawTopic.getExamId(), finalLocalDrawTopic.getPaperId());
                }
            });
        } else {
            titleView.rightText1.setVisibility(View.GONE);
        }
        // Runs on every refresh, so the adapter always sees the lists that were rebuilt last.
        adapter.setVolumeList(volumeList);
    }

    public void listCategoryTree(JSONArray objects) {
        // The three lists are rebuilt from scratch each time, so calling this twice with the same
        // data does not duplicate entries.
        volumeList.clear();
        List<Category> category1 = new ArrayList<>();
        List<Category> category2 = new ArrayList<>();
        List<Category> category3 = new ArrayList<>();
        // The JSON array is turned into Category objects. The volume filters then run over the
        // same objects, so a shared category is the same instance in more than one list.
        List<Category> categoryList = JSON.parseArray(objects.toString(), Category.class);
        // Fills the three lists in order, so list index i holds volume i + 1.
        generateList(category1, categoryList, 1);
        generateList(category2, categoryList, 2);
        generateList(category3, categoryList, 3);
        volumeList.add(category1);
        volumeList.add(category2);
        volumeList.add(category3);
        Log.e(TAG, "volumeList:"+volumeList.toString());
        updateView();
    }

    /**
     * Walks the tree recursively. A node with type 2, a positive topic count and a matching volume
     * is added and its children pruned. A node with type below 2 is descended into. Any other node
     * is dropped.
     */
    private void generateList(List<Category> category, List<Category> objects, int volume) {
        for (Category category1: objects) {
            // In the Fashuo app, both objective volumes share the same categories
            if ((category1.getVolume() == volume || (MainActivity.getCurrentAppType()==MainActivity.typeFashuo&&volume!=3&&category1.getVolume()!=3))
                    && category1.getType() == 2 && category1.getTopicNum()>0) {
                // Keeps only non-null children with a positive topic count, changing the category
                // in place. For example, children with counts 0, 3 and 5 are reduced to the 3 and
                // 5 entries. Running this again on the same category changes nothing.
                List<Category> temCategory = new ArrayList<>(category1.getChildren());
                category1.getChildren().clear();
                for (Category childCategory : temCategory) {
                    if (childCategory!=null && childCategory.getTopicNum()>0) {
                        category1.getChildren().add(childCategory);
                    }
                }
                category.add(category1);
            } else if (category1.getType() < 2) {
                // Type 0 and 1 nodes act only as containers; their qualifying descendants are
                // added flat into the same volume list.
                generateList(category, category1.getChildren(), volume);
            }
        }
    }

    public void getTopicFor(Category category) {
        if (MyApplication.getMyApplication().checkIsLogin()) {
            // A chapter with no topics shows a toast instead of a request. A null count is treated
            // as zero.
            if (category.getTopicNum() == null || category.getTopicNum() == 0) {
                MyApplication.getMyApplication().toast("当前章节下题目数量为0", Toast.LENGTH_LONG);
                return;
            }
            // A fresh AutoCreateNet is made per chapter tap, and it becomes the instance that
            // onDestroy cancels.
            autoCreateNet = new AutoCreateNet(null);
            autoCreateNet.getPracticeTopic(getActivity(), category);
        } else {
            DialogUtil.showNoLoginDialog(getContext());
        }
    }

    private void getSubjectiveList(final Category category) {
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            DialogUtil.showNoLoginDialog(getContext());
        } else {
            // The shared progress dialog stays up until the response or failure callback dismisses
            // it.
            if (!remindDialog.isShowing()) {
                remindDialog.show();
            }
            // Only the latest subjective-list request is kept in flight.
            if (getSubjectiveList != null) {
                getSubjectiveList.cancel();
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getId());
            jsonObject.put("subject", category.getId());
            // Requests only the first page, sized by the stored topic count.
            jsonObject.put("pageRow", topicNum);
            jsonObject.put("pageNum", 1);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
            getSubjectiveList = RestClient.getStudyApiInterface().getSubjectListByCategoryId(body);
            getSubjectiveList.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    MyLog.d(TAG, "Status Code = " + response.code());
                    remindDialog.dismiss();
                    if (response.isSuccessful()) {
                        BaseResponse result = response.body();
                        if (result != null) {
                            if (result.getCode() != 0) {
                                ResponseDeal.dealResponse(result);
                            } else {
                                // The activity opens only when the data holds a non-empty list
                                // array. Empty data or an empty list shows the zero-topics toast.
                                if (!TextUtils.isEmpty(result.getData())) {
                                    JSONObject jsonObject = JSON.parseObject(result.getData());
                                    JSONArray praticeList = jsonObject.getJSONArray("list");
                                    if (praticeList!=null && praticeList.size()>0) {
                                        SubjectiveListActivity.startInstanceActivity(getActivity(), praticeList.toString(), JSON.toJSONString(category), topicNum, SubjectiveListActivity.typePractice);
                                    } else {
                                        MyApplication.getMyApplication().toast("当前章节下题目数量为0", Toast.LENGTH_SHORT);
                                    }
                                } else {
                                    MyApplication.getMyApplication().toast("当前章节下题目数量为0", Toast.LENGTH_SHORT);
                                }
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
                    // The dialog is dismissed even when the call was cancelled, but the
                    // network-failure toast is shown only for real failures.
                    if (!call.isCanceled()) {
                        MyApplication.getMyApplication().toastNetFailure();
                    }
                }
            });
        }
    }

    private void getPracticeReport() {
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            DialogUtil.showNoLoginDialog(getContext());
        } else {
            // Follows the same dialog-and-callback pattern as getSubjectiveList, but posts only
            // the user id to the mock API's practice report.
            if (!remindDialog.isShowing()) {
                remindDialog.show();
            }
            if (getSubjectiveList != null) {
                getSubjectiveList.cancel();
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getId());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
            // Stored in report so onDestroy can cancel it.
            report = RestClient.getMockApiInterface().practiceReport(body);
            report.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    MyLog.d(TAG, "Status Code = " + response.code());
                    remindDialog.dismiss();
                    if (response.isSuccessful()) {
                        BaseResponse result = response.body();
                        if (result != null) {
                            if (result.getCode() != 0) {
                                ResponseDeal.dealResponse(result);
                            } else {
                                // The raw data string is passed as-is to DataReportActivity. Empty
                                // data shows a toast instead.
                                if (!TextUtils.isEmpty(result.getData())) {
                                    DataReportActivity.startInstanceActivity(getActivity(), result.getData());
                                } else {
                                    MyApplication.getMyApplication().toast("当前章节下题目数量为0", Toast.LENGTH_SHORT);
                                }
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
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.smart_paper:
                if (!MyApplication.getMyApplication().checkIsLogin()) {
                    DialogUtil.showNoLoginDialog(getContext());
                } else {
                    // An existing AutoCreateNet has its in-progress request cancelled before
                    // reuse; otherwise one is created.
                    if (autoCreateNet != null) {
                        autoCreateNet.cancel();
                    } else {
                        autoCreateNet = new AutoCreateNet(null);
                    }
                    // The smart paper is requested through a placeholder category whose only set
                    // field is the smart id constant.
                    Category smart = new Category();
                    smart.setId(Category.categoryIdSmart);
                    autoCreateNet.getPracticeTopic(getActivity(), smart);
                }
                break;
            case R.id.data_report:
                getPracticeReport();
                break;
        }
    }
}
