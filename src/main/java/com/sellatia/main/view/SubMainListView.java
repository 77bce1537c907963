/*
 * Inflates a panel with an expandable category list and a follower-count label, and keeps it
 * hidden until the caller shows it. The caller adds getRootView to its layout and calls refresh,
 * which sends two requests tied to the activity's destroy event. One loads the category tree and
 * passes the first result's content array to updateList, which stores it in categoryBeanList and
 * hands it to SubCategoryAdapter. The other fills the count label. A child tap looks up the
 * category and type in categoryBeanList by position, requests that list, and routes to the
 * subjective list screen.
 */
package com.sellatia.main.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.main.R;
import com.sellatia.main.bean.SubCategoryResult;
import com.sellatia.main.bean.SubListResult;
import com.sellatia.main.http.MainHttp;
import com.sellatia.main.view.adapter.SubCategoryAdapter;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class SubMainListView implements View.OnClickListener {
    BaseActivity mAct;
    TextView topicOrderCountTv;
    private View mView;
    ExpandableListView expandableListView;
    SubCategoryAdapter subCategoryAdapter;
    RelativeLayout topicPkgLayout;
    
    /**
     * Set by updateList and null until the first refresh succeeds, so a child tap before then
     * passes through the guard below without doing anything. Child taps index it by the adapter's
     * group positions, so it must keep the same order as the adapter's copy.
     */
    List<SubCategoryResult.ContentArrayBean> categoryBeanList;
    
    
    public static SubMainListView createView(BaseActivity activity, ViewGroup container) {
        return new SubMainListView(activity, container);
    }
    
    public SubMainListView(BaseActivity activity, ViewGroup container) {
        this.mAct = activity;
        // Inflated with attachToRoot false, so the view is not yet inside container and the caller
        // must add getRootView itself.
        this.mView = LayoutInflater.from(mAct).inflate(R.layout.layout_main_sub_list, container, false);
        initView();
        mView.setVisibility(View.GONE);
    }
    
    public View getRootView() {
        return mView;
    }
    
    private void initView() {
        topicPkgLayout = mView.findViewById(R.id.topic_pkg_layout);
        topicOrderCountTv = mView.findViewById(R.id.topic_order_count_tv);
        topicPkgLayout.setOnClickListener(view -> {
            ARouter.getInstance().build("/APP/TOPIC_ACT_MAP").navigation();
        });
        expandableListView = (ExpandableListView) mView.findViewById(R.id.expandable_list_view);
        // Starts empty. The list view is passed in so group rows can expand and collapse
        // themselves.
        subCategoryAdapter = new SubCategoryAdapter(mAct, new ArrayList<>(), expandableListView);
        expandableListView.setAdapter(subCategoryAdapter);
        expandableListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            // Login is checked before any request. A guest sees the login dialog and nothing is
            // loaded.
            if (!UserRouterService.isUserLogin()) {
                //需要登录
                AppRouterService.showNoLoginDialog(mAct);
                return false;
            }
            // Guards against a tap before data arrives, or a position past the stored list or its
            // type list. When the guard fails, the tap is silently ignored.
            if (categoryBeanList != null && groupPosition < categoryBeanList.size()
                    && categoryBeanList.get(groupPosition).getSubjectiveMTypeList() != null
                    && childPosition < categoryBeanList.get(groupPosition).getSubjectiveMTypeList().size()) {
                int categoryId = categoryBeanList.get(groupPosition).getId();
                int mtype = categoryBeanList.get(groupPosition).getSubjectiveMTypeList().get(childPosition)
                        .getMtype();
                MainHttp.getSubjectListByCategoryId(UserRouterService.getUserId(), categoryId, mtype)
                        .subscribe(new ApiObserver<BaseResponse<SubListResult>>() {
                            @Override
                            public void apiSuc(BaseResponse<SubListResult> baseResponse) {
                                // Navigation needs code 0 and a non-null list. Anything else, such
                                // as null data, shows the zero-questions toast.
                                if (baseResponse.getCode() == 0 && baseResponse.getData() != null && baseResponse.getData().getList() != null) {
                                    //设置进入主观练习列表标志
                                    AppRouterService.setSubResultEnterCount(1);
                                    
                                    // The result list and the tapped category travel as JSON
                                    // strings. They go with the tapped type's mtype and fixed
                                    // extras, pageRow 20 and type 1.
                                    ARouter.getInstance().build("/APP/SUBJECTIVE_LIST_ACT_MAP")
                                            .withString("data",
                                                    GsonUtils.toJson(baseResponse.getData().getList()))
                                            .withString("category",
                                                    GsonUtils.toJson(categoryBeanList.get(groupPosition)))
                                            .withInt("pageRow", 20)
                                            .withInt("mType", mtype)
                                            .withInt("type", 1)
                                            .navigation(mAct);
                                } else {
                                    ToastUtils.showShort("当前章节下题目数量为0");
                                }
                            }
                            
                            @Override
                            public void apiError(BaseResponse<Object> baseResponse) {
                                ResponseCodeDeal.dealHttpResponse(baseResponse);
                            }
                        });
            }
            // Returns false on every path, so the tap is never reported as consumed.
            return false;
        });
    }
    
    @Override
    public void onClick(View view) {
        view.getId();
    }
    
    public void refresh() {
        // Both requests are bound to the activity's DESTROY event through rxlifecycle, so their
        // callbacks are dropped once it is destroyed. Only the first element's content array is
        // used. Null or empty data leaves the current list as it is.
        MainHttp.getSubCategoryTree(mAct.bindUntilEvent(ActivityEvent.DESTROY), UserRouterService.getUserId(),
                UserRouterService.getUserInfoTopicYear())
                .subscribe(new ApiObserver<BaseResponse<List<SubCategoryResult>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<SubCategoryResult>> baseResponse) {
                        if (baseResponse.getData() != null && baseResponse.getData().size() > 0
                                && baseResponse.getData().get(0).getContentArray() != null) {
                            updateList(baseResponse.getData().get(0).getContentArray());
                        }
                    }
                    
                    @Override
                    public void apiError(BaseResponse<Object> baseResponse) {
                        ResponseCodeDeal.dealHttpResponse(baseResponse);
                    }
                });
    
        // A null count is shown as 0.
        MainHttp.selectOrderCount(mAct.bindUntilEvent(ActivityEvent.DESTROY), "7,8").subscribe(new ApiObserver<BaseResponse<Integer>>() {
            @Override
            public void apiSuc(BaseResponse<Integer> baseResponse) {
                setOrderCount(baseResponse.getData() == null ? 0 : baseResponse.getData());
            }
        
            @Override
            public void apiError(BaseResponse<Object> baseResponse) {
                ResponseCodeDeal.dealHttpResponse(baseResponse);
            }
        });
    }
    
    private void setOrderCount(int count) {
        // For example, a count of 12 shows "12人正在跟学".
        topicOrderCountTv.setText(String.format("%s人正在跟学", count));
    }
    
    private void updateList(List<SubCategoryResult.ContentArrayBean> contentArray) {
        this.categoryBeanList = contentArray;
    
        // An empty list hides the list view but leaves the adapter's old rows in place. They
        // reappear only with the next non-empty update.
        if (contentArray != null && contentArray.size() > 0 && subCategoryAdapter != null) {
            subCategoryAdapter.refreshData(contentArray);
            expandableListView.setVisibility(View.VISIBLE);
        } else {
            expandableListView.setVisibility(View.GONE);
        }
    }
}
