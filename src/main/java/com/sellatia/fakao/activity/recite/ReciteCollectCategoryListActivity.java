/*
 * Shows the user's collected recitation categories as a two-level expandable list and reloads them
 * from the server each time the screen resumes. onResume calls getBackCategoryTree, which empties
 * backCategoryList and categoryIdList, enqueues the request and, on success, refills both lists
 * and refreshes BackReciteAdapter. Tapping a child of an unlocked group opens
 * ReciteBackListActivity with the flattened id list and the tapped child's index in it. EmptyView
 * switches between loading, empty and network-problem states, and tapping it retries the load.
 */
package com.sellatia.fakao.activity.recite;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.adapter.BackReciteAdapter;
import com.sellatia.fakao.entry.ReciteBackCategory;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.fakao.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReciteCollectCategoryListActivity extends BaseActivity {
    TitleView titleView;
    EmptyView emptyView;
    ExpandableListView expandableListView;
    BackReciteAdapter adapter;

    /**
     * Replaced in onCreate by the "reciteId" extra; getStringExtra gives null when the extra is
     * absent, so this may end up null.
     */
    String reciteId = "";

    List<ReciteBackCategory> backCategoryList = new ArrayList<>();
    /**
     * Filled in group order, then child order, so an index here matches the order in which
     * categories appear on screen.
     */
    ArrayList<Integer> categoryIdList = new ArrayList<>();//分类id集合 用于传递给ReciteBackListActivity

    /**
     * Reassigned on every load, so it only ever refers to the most recent request.
     */
    private Call<BaseResponse> getBackCategoryTree;

    /**
     * Static launcher; the "reciteId" key must match the key that onCreate reads.
     */
    public static void startInstanceActivity(Context context, String reciteId) {
        LogSaveManager.getInstance().record(4, "/ReciteCollectCategoryListActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, ReciteCollectCategoryListActivity.class);
        intent.putExtra("reciteId", reciteId);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteCollectCategoryListActivity", "method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/ReciteCollectCategoryListActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recite_collect_category_list);
        titleView = findViewById(R.id.title_view);
        // The full-transparent status bar is only applied from API 23; the top padding then pushes
        // the title below the status bar so the two do not overlap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarFullTransparent(true);
            titleView.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);
        }

        reciteId = getIntent().getStringExtra("reciteId");

        titleView.setTitle("收藏夹");
        titleView.title.setTextColor(getResources().getColor(R.color.white));
        titleView.setBackListener(R.drawable.ic_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        emptyView = findViewById(R.id.empty_view);
        expandableListView = findViewById(R.id.expandable_list_view);
        expandableListView.setEmptyView(emptyView);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Children of locked groups do nothing, but the click is still consumed because
                // true is returned below.
                if (!backCategoryList.get(groupPosition).isLock()) {
                    int categoryId = backCategoryList.get(groupPosition).getChildren().get(childPosition).getCategoryId();

                    // Linear scan for the child's index in the flattened list. If an id is
                    // duplicated, the last match wins; if it is not found, the index stays 0.
                    // Example: groups [5, 7] and [9] give [5, 7, 9], so tapping 9 yields position
                    // 2.
                    int position = 0;
                    for (int i = 0; i < categoryIdList.size(); i++) {
                        if (categoryId == categoryIdList.get(i)) {
                            position = i;
                        }
                    }

                    ReciteBackListActivity.startInstanceActivity(ReciteCollectCategoryListActivity.this, titleView.title.getText().toString(), reciteId, categoryId, categoryIdList, position, true);
                }
                return true;
            }
        });
        // Removes the default expand arrow; expansion is driven by the group click listener below.
        expandableListView.setGroupIndicator(null);
        expandableListView.setChildDivider(getResources().getDrawable(R.drawable.shape_15dp_height_bggray2));

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View view, int group, long id) {
                // Toggles the group by hand, since returning true suppresses the list's default
                // handling.
                if (expandableListView.isGroupExpanded(group)) {
                    expandableListView.collapseGroup(group);
                } else {
                    expandableListView.expandGroup(group);
                }
                return true;//返回true可以取消默认点击事件，我们需要的就是取消默认点击事件
            }
        });
        expandableListView.setDividerHeight(1);//设置Item的上下间隔竖向距离

        expandableListView.setDivider(getResources().getDrawable(R.drawable.shape_gray_line));//设置横线分割开每个folder的内容

        // The adapter is handed backCategoryList, the same list object that getBackCategoryTree
        // clears and refills before calling notifyDataSetChanged.
        adapter = new BackReciteAdapter(this, backCategoryList, expandableListView);
        expandableListView.setAdapter(adapter);

        emptyView.setListener(new EmptyView.OnRefreshClickListener() {
            @Override
            public void onClick() {

                getBackCategoryTree();
            }
        });

        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteCollectCategoryListActivity", "method:onCreate");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4, "/ReciteCollectCategoryListActivity", "method:onResume");
        MonitorTime.start();
        super.onResume();
        // Reloading on every resume means the list is rebuilt after returning from
        // ReciteBackListActivity as well as on first display.
        getBackCategoryTree();
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteCollectCategoryListActivity", "method:onResume");
    }

    /*获取背诵分类树*/
    private void getBackCategoryTree() {
        LogSaveManager.getInstance().record(4, "/ReciteCollectCategoryListActivity", "method:getBackCategoryTree");
        MonitorTime.start();
        emptyView.setLoading();
        addLoading();
        // Both lists are cleared before the request so stale entries are not shown; the notify on
        // the next lines keeps the adapter in step with the emptied list.
        backCategoryList.clear();
        categoryIdList.clear();
        adapter.notifyDataSetChanged();
        getBackCategoryTree = RestClient.getNewStudyApi().reciteCollectCategory(reciteId, UserRouterService.getUserId());
        getBackCategoryTree.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                // The empty state is set before parsing, but because emptyView is the list's empty
                // view it only shows when no categories end up loaded.
                emptyView.setEmpty();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            if (!TextUtils.isEmpty(baseResponse.getData())) {
                                // fastjson turns the data string into category objects; a null
                                // result leaves both lists empty.
                                List<ReciteBackCategory> categoryList = JSON.parseArray(baseResponse.getData(), ReciteBackCategory.class);
                                if (categoryList != null) {

                                    backCategoryList.addAll(categoryList);
                                    // Flattens every group's children into categoryIdList, in the
                                    // same order the click handler searches.
                                    for (ReciteBackCategory reciteBackCategory : categoryList) {
                                        for (ReciteBackCategory.ChildrenBean child : reciteBackCategory.getChildren()) {
                                            categoryIdList.add(child.getCategoryId());
                                        }
                                    }

                                    adapter.setCategoryIdList(categoryIdList);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            // A nonzero business code is passed to ResponseDeal, and the list
                            // stays empty.
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    // A non-2xx HTTP status is reported through ResponseDeal together with the
                    // status code.
                    ResponseDeal.dealHttpResponse("getTopicPackage", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                emptyView.setNetProblem();
                removeLoading();
                // A cancelled call skips the failure toast, but the net-problem view and loading
                // removal above have already run.
                if (call.isCanceled()) {
                    return;
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteCollectCategoryListActivity", "method:getBackCategoryTree");
    }

}
