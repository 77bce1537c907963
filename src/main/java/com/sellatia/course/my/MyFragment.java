/*
 * Shows the user's course packages as a paged, pull-to-refresh list, loading pages from
 * CourseHttp.seachCourseList and adding them to mCourseList through a BaseQuickAdapter. preSearch
 * sets the loading flags and calls search. The callbacks of search pass the page, or null on
 * error, to updateSearchResult. That method resets the list when mCurPageNum is 1, advances the
 * page counter and marks the end when a page is shorter than mPageRow. Pull-to-refresh sets the
 * page back to 1, and scrolling to the bottom asks for the next page unless a load is running or
 * the last page has arrived. Tapping an item routes by its state and type: expired items lead to a
 * renew-or-delete dialog, and the others open a detail screen through AppRouterService.
 */
package com.sellatia.course.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.BaseFragment;
import com.sellatia.course.R;
import com.sellatia.course.R2;
import com.sellatia.course.http.CourseEntity;
import com.sellatia.course.http.CourseHttp;
import com.sellatia.course.http.search.CourseSearchResp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.MyRefreshHeader;
import com.sellatia.widget.dialog.DialogHint;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

public class MyFragment extends BaseFragment {
    @BindView(R2.id.list_view)
    EmptyRecyclerView mListView;
    @BindView(R2.id.refresh)
    TwinklingRefreshLayout mRefresh;

    @BindView(R2.id.empty)
    EmptyView mEmptyView;
    @BindView(R2.id.to_shop_tv)
    TextView mToShopTv;
    @BindView(R2.id.empty_layout)
    LinearLayout mEmptyLayout;
    private BaseQuickAdapter<CourseEntity, BaseViewHolder> mAdapter;
    /**
     * Type filter passed to every search; it stays null when the fragment has no arguments, which
     * is the case when createInstence gets an id of 0 or less.
     */
    private Integer mTypeId = null;

    /**
     * Next page to request, counting from 1; updateSearchResult raises it only when a non-null
     * page arrives, and pull-to-refresh resets it to 1.
     */
    private int mCurPageNum = 1;
    private int mPageRow = 10;
    /**
     * Set when a page comes back with fewer than mPageRow items; together with mIsLoading it stops
     * the scroll listener from requesting more.
     */
    private boolean mIsLoadOver = false;
    private boolean mIsLoading = false;

    /**
     * Backing list handed to the adapter: updateSearchResult clears it and passes it to
     * setNewData, and a successful delete removes rows from it by position.
     */
    private List<CourseEntity> mCourseList = new ArrayList<>(0);

    /**
     * The id goes into the arguments only when it is positive, so createInstence(0) leaves mTypeId
     * null and the search runs with no type filter.
     */
    public static MyFragment createInstence(int id) {
        LogSaveManager.getInstance().record(4, "/MyFragment", "method:createInstence");
        MonitorTime.start();
        MyFragment myFragment = new MyFragment();
        if (id > 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("id", id);
            myFragment.setArguments(bundle);
        }
        return myFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/MyFragment", "method:onCreateView");
        MonitorTime.start();
        LogUtils.d("onCreateView");

        // Read before initView so that the first preSearch already uses the filter; if arguments
        // exist without the "id" key, getInt yields 0.
        if (getArguments() != null) {
            mTypeId = getArguments().getInt("id");
        }
        View view = inflater.inflate(R.layout.fragment_course_my, container, false);
        // Binding has to come before initView, which uses the bound views at once.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        LogSaveManager.getInstance().record(4, "/MyFragment", "method:initView");
        MonitorTime.start();
        mEmptyView.setEmpty(R.mipmap.empty_ic, "这里好像什么都没有");
        mListView.setEmptyView(mEmptyLayout);
        mRefresh.setHeaderView(new MyRefreshHeader(getContext()));
        mRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Going back to page 1 makes updateSearchResult clear the old rows before it adds
                // the reloaded ones.
                mCurPageNum = 1;
                preSearch();
            }
        });

        mListView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // mAdapter is a field of the fragment, so when the view is created again the existing
        // adapter and click listener are reused and only reattached to the new RecyclerView.
        if (mAdapter == null) {
            mAdapter = new BaseQuickAdapter<CourseEntity, BaseViewHolder>(R.layout.item_course_my, mCourseList) {
                @Override
                protected void convert(BaseViewHolder helper, CourseEntity item) {
                    ImageLoad.load(getContext(), item.coverUrl, (ImageView) helper.getView(R.id.course_img), R.mipmap.dn_media_cover);
                    helper.setText(R.id.course_title_tv, item.packageName);

                    // Rewrites item.tags in place into at most "first tag,type label". For
                    // example, tags "A,B" with type label "T" become "A,T", and empty tags become
                    // "T". Because "A,T" is not equal to "T", a later bind rebuilds the same
                    // "A,T", so the result stays stable.
                    if (TextUtils.isEmpty(item.tags)) {
                        item.tags = item.getTypeStr();
                    } else {
                        if (!item.tags.equals(item.getTypeStr())) {
                            String firTag = item.tags.split(",")[0];
                            item.tags = firTag + "," + item.getTypeStr();
                        }
                    }

                    // The second tag label appears only when the string splits into two or more
                    // parts, and the first label whenever there is at least one part.
                    String[] tags = item.tags.split(",");
                    if (tags.length >= 2) {
                        helper.setGone(R.id.course_tag_sec_tv, false);
                        helper.setText(R.id.course_tag_sec_tv, tags[1]);
                    } else {
                        helper.setGone(R.id.course_tag_sec_tv, true);
                        helper.setText(R.id.course_tag_sec_tv, "");
                    }
                    if (tags.length >= 1) {
                        helper.setGone(R.id.course_tag_fir_tv, false);
                        helper.setText(R.id.course_tag_fir_tv, tags[0]);
                    } else {
                        helper.setGone(R.id.course_tag_fir_tv, true);
                        helper.setText(R.id.course_tag_fir_tv, "");
                    }

                    // The end-time label is hidden when validTime is 0, although its text is still
                    // formatted.
                    helper.setGone(R.id.course_end_time_tv, item.validTime == 0);
                    helper.setText(R.id.course_end_time_tv, getString(R.string.course_my_end_time, "" + item.getTime(item.validTime)));

                    // A null num is replaced with 0 so that the format string has a number to
                    // show; the count label is visible only for type 1.
                    if (item.num == null) {
                        item.num = 0;
                    }
                    helper.setGone(R.id.course_num_tv, item.type != 1);
                    helper.setText(R.id.course_num_tv, getString(R.string.course_my_num, item.num));

                    // Sets the state badge. State 2 uses course_end and 0 uses course_close. State
                    // 1 uses course_ing only for type 2 and clears the background otherwise. Any
                    // other state leaves whatever background the recycled view last had.
                    if (item.getState() == 2) {
                        helper.setBackgroundResource(R.id.course_state_tv, R.mipmap.course_end);
                    } else if (item.getState() == 1) {
                        if (item.type == 2) {
                            helper.setBackgroundResource(R.id.course_state_tv, R.mipmap.course_ing);
                        } else {
                            helper.setBackgroundResource(R.id.course_state_tv, 0);
                        }
                    } else if (item.getState() == 0) {
                        helper.setBackgroundResource(R.id.course_state_tv, R.mipmap.course_close);
                    }
                }
            };

            mAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, final int position) {
                    //已过期
                    final CourseEntity item = mAdapter.getItem(position);
                    // For an expired item of type 1 with originType 1, the server is asked whether
                    // the goods is on sale before the dialog is chosen. Other expired items of
                    // type 1 go straight to a delete dialog. Expired items of type 2 only show a
                    // toast.
                    if (item.getState() == 2) {
                        if (item.type == 1) {
                            if (item.originType == 1) {
                                //付费课程过期弹框
                                //首先请求接口是否正常续期  再去弹框
                                checkGoodsOnSale(position, item.id, item.objectId, item.authId, item.validTime);
                            } else {

                                // The expiry date in the message comes from validTime, formatted
                                // as yyyy-MM-dd.
                                String msg = "该学习包已于"+DateUtil.getDateString(item.validTime, "yyyy-MM-dd")+"日过期，并且已经不再售卖。点击删除按钮删除此过期的学习包";
                                // The confirm button deletes (isRenew false), passing item.id and
                                // item.authId into the coursePkgId and id parameters of
                                // dialogBtnFunc.
                                DialogHint.showDialog(getActivity(), "提示", msg, "取消", "立即删除", null,
                                        () -> dialogBtnFunc(position, item.id, item.authId, false));

                            }
                        } else if (item.type == 2) {
                            //训练营已过期
                            ToastUtils.showShort("训练营已闭营");
                        }
                    } else {
                        //未过期
                        if (item.type == 1) {
                            //有goodsId时进入商品详情
                            if (mAdapter.getItem(position).goodsId != null && mAdapter.getItem(position).goodsId > 0) {
                                // With a positive goodsId, the item's type label goes to the goods
                                // detail route along with that goodsId; without one, the package
                                // detail is opened by the item's id.
                                String span = mAdapter.getItem(position).getTypeStr();
                                AppRouterService.goodsGetItemDetail((BaseActivity) getActivity(), "", mAdapter.getItem(position).goodsId, span, "我的课程");
                            } else {
                                AppRouterService.checkCoursePackageByPlanDetail((BaseActivity) getActivity(), "", mAdapter.getItem(position).id, null);
                            }
                        } else {
                            //训练营点击
                            AppRouterService.getGoodsToCampByGoodsId((BaseActivity) getActivity(), "", mAdapter.getItem(position).id);
                        }
                    }
                }
            });
        }
        mListView.setAdapter(mAdapter);
        // onScrolled fires for every scroll step, so the mIsLoading and mIsLoadOver check is what
        // keeps a request from being sent again while one is running or after the last page.
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isSlideToBottom(mListView)) {
                    if (!(mIsLoading || mIsLoadOver)) {
                        preSearch();
                    }
                }
            }
        });
        // The first load runs only when the list is empty, so a view created again keeps the rows
        // that mCourseList already holds.
        if (mCourseList.isEmpty()) {
            preSearch();
        }
        MonitorTime.end("com/sellatia/course/my/MyFragment", "method:initView");
    }

    /**
     * 检查商品是否在售卖中
     */
    private void checkGoodsOnSale(final int position, final int coursePkgId, final int objectId, final int authId, final long endTime) {
        LogSaveManager.getInstance().record(4, "/MyFragment", "method:checkGoodsOnSale");
        MonitorTime.start();
        // The "9" is passed as it stands; when the call fails, apiError does nothing and no dialog
        // is shown.
        CourseHttp.checkGoodsOnSale(objectId, "9").subscribe(new ApiObserver<BaseResponse<Boolean>>() {
            @Override
            public void apiSuc(BaseResponse<Boolean> zsCommonResp) {
                // Null data counts as not on sale, which leads to the delete wording and the
                // delete action.
                boolean onSale = false;
                if (zsCommonResp.getData() != null) {
                    onSale = zsCommonResp.getData();
                }
                // Copied into a final local so that the dialog lambda can capture it.
                final boolean isRenew = onSale;

                //弹框  续期或删除判断
                //点击后的弹框处理
                String msg = onSale ? "您拥有的此学习包权限已过期，如想继续学习，请点击立即续期，前往购买续期" :
                        "该学习包已于" + DateUtil.getDateString(endTime, "yyyy-MM-dd") + "日过期，并且已经不再售卖。点击删除按钮删除此过期的学习包";
                DialogHint.showDialog(getActivity(), "提示", msg, "取消", onSale ? "立即续期" : "立即删除", null,
                        //弹框里的按钮处理
                        () -> dialogBtnFunc(position, coursePkgId, authId, isRenew));
            }

            @Override
            public void apiError(BaseResponse<Object> objectBaseResponse) {

            }
        });
        // This timing mark runs right after subscribing, before the response comes back.
        MonitorTime.end("com/sellatia/course/my/MyFragment", "method:checkGoodsOnSale");
    }

    /**
     * 弹框处理
     *
     * @param isRenew 是否续期或是删除
     */
    private void dialogBtnFunc(final int position, final int coursePkgId, final int id, boolean isRenew) {
        LogSaveManager.getInstance().record(4, "/MyFragment", "method:dialogBtnFunc");
        MonitorTime.start();
        // Renewing opens the package detail by coursePkgId. Deleting sends id together with the
        // current user id, and the row is removed locally only after the server reports success.
        if (isRenew) {
            //去续期
            AppRouterService.checkCoursePackageByPlanDetail((BaseActivity) getActivity(), "", coursePkgId, null);
        } else {
            CourseHttp.delCoursePkg(id, UserRouterService.getUserId()).subscribe(new ApiObserver<BaseResponse<Object>>() {
                @Override
                public void apiSuc(BaseResponse<Object> commonResponse) {
                    ToastUtils.showShort("删除成功");
                    //刷新页面
                    if (mAdapter != null) {
                        // position was captured when the item was tapped, and the list can be
                        // cleared or reloaded before the delete returns, so an index past the end
                        // is skipped.
                        if (position < mCourseList.size()) {
                            mCourseList.remove(position);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void apiError(BaseResponse<Object> commonResponse) {

                }
            });
        }
        MonitorTime.end("com/sellatia/course/my/MyFragment", "method:dialogBtnFunc");
    }

    private boolean isSlideToBottom(RecyclerView recyclerView) {
        LogSaveManager.getInstance().record(4, "/MyFragment", "method:isSlideToBottom");
        MonitorTime.start();
        // At the bottom when extent plus offset reaches range. For example, extent 800 and offset
        // 1200 against range 2000 give true. A list shorter than the view has offset 0 and extent
        // at least range, so it also counts as at the bottom.
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    public void preSearch() {
        LogSaveManager.getInstance().record(4, "/MyFragment", "method:preSearch");
        MonitorTime.start();
        // mIsLoading blocks the scroll listener until updateSearchResult runs. mIsLoadOver is
        // cleared so that a refresh after the last page can page again.
        mIsLoading = true;
        mIsLoadOver = false;
        mEmptyView.setLoading();
        search("", mCurPageNum, mPageRow, mTypeId);
        MonitorTime.end("com/sellatia/course/my/MyFragment", "method:preSearch");
    }


    public void search(String wd, int pageNum, int pageRow, Integer type) {
        LogSaveManager.getInstance().record(4, "/MyFragment", "method:search");
        MonitorTime.start();
        ((BaseActivity) getActivity()).addLoading();
        // bindUntilEvent(DESTROY) ties the request stream to the fragment lifecycle, so it ends
        // when the fragment is destroyed.
        CourseHttp.seachCourseList(this.<BaseResponse<CourseSearchResp>>bindUntilEvent(FragmentEvent.DESTROY), wd, UserRouterService.getUserId(), pageNum, pageRow, type).subscribe(new ApiObserver<BaseResponse<CourseSearchResp>>() {
            @Override
            public void apiSuc(BaseResponse<CourseSearchResp> baseCommon) {
                ((BaseActivity) getActivity()).removeLoading();
                // The list from the response is passed on as it is; if it is null,
                // updateSearchResult adds no rows and does not advance the page.
                updateSearchResult(baseCommon.getData().list);
            }

            @Override
            public void apiError(BaseResponse<Object> objectBaseResponse) {
                ((BaseActivity) getActivity()).removeLoading();
                // Passing null stops the refresh animation and clears mIsLoading without adding
                // rows; on page 1 the old rows are still cleared.
                updateSearchResult(null);
                ResponseCodeDeal.dealHttpResponse(objectBaseResponse);
            }
        });
        MonitorTime.end("com/sellatia/course/my/MyFragment", "method:search");
    }

    @OnClick(R2.id.to_shop_tv)
    public void onViewClicked() {
        LogSaveManager.getInstance().record(4, "/MyFragment", "method:onViewClicked");
        MonitorTime.start();
        AppRouterService.openMain(getContext(), 1);
        MonitorTime.end("com/sellatia/course/my/MyFragment", "method:onViewClicked");
    }

    public void updateSearchResult(List<CourseEntity> mList) {
        LogSaveManager.getInstance().record(4, "/MyFragment", "method:updateSearchResult");
        MonitorTime.start();
        // Guards against a call that arrives while the views are unbound and the fields are null.
        if (mRefresh != null) {
            mRefresh.finishRefreshing();
            mEmptyView.setEmpty(R.mipmap.empty_ic, "这里好像什么都没有");
        }
        mIsLoading = false;
        // Page 1 replaces the contents: the shared list is emptied and handed to setNewData before
        // the new rows are appended.
        if (mCurPageNum == 1) {
            mCourseList.clear();
            mAdapter.setNewData(mCourseList);
        }
        if (mList != null) {
            // A short page marks the end. With mPageRow 10, a page of 7 sets mIsLoadOver. A full
            // page of 10 leaves it false, so one more request is made, which may return an empty
            // page.
            if (mList.size() < mPageRow) {
                mIsLoadOver = true;
            }
            // The page advances even for an empty but non-null list.
            mCurPageNum++;
            mAdapter.addData(mList);
        }
        MonitorTime.end("com/sellatia/course/my/MyFragment", "method:updateSearchResult");
    }
}
