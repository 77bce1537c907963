/*
 * Shows a paged, pull-to-refresh list of resource goods, optionally filtered by a row of
 * second-level tabs. createFragment stores the title ids and tab flag in the arguments.
 * onCreateView reads them, builds the tab labels from the app type, restores the last chosen tab
 * from MainKv and maps it to a numeric filter in mCurSecendTab. Pull-to-refresh calls refresh and
 * scrolling to the bottom calls loadMore; both go through load, which requests one page from
 * MainHttp and hands the items to updateList. mIsLoading, mIsOver and mPageNum gate and track
 * paging, and mIsUsed stops loads and list updates once the view is destroyed.
 */
package com.sellatia.main.sourse;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.BaseFragment;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.main.MainKv;
import com.sellatia.main.R;
import com.sellatia.main.R2;
import com.sellatia.main.bean.SourceItem;
import com.sellatia.main.bean.SourceItemResp;
import com.sellatia.main.http.MainHttp;
import com.sellatia.main.widget.FlowLayout;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.widget.MyImgSpan;
import com.sellatia.fakao.widget.MyRefreshHeader;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源介绍view
 *
 */
public class SourceGoodsFragment extends BaseFragment {

    /**
     * The four view fields are filled by ButterKnife.bind in onCreateView and set to null by the
     * binding's unbind, so they hold views only while the view exists.
     */
    @BindView(R2.id.empty)
    EmptyView mEmpty;
    @BindView(R2.id.list_view)
    EmptyRecyclerView mListView;
    @BindView(R2.id.refresh)
    TwinklingRefreshLayout mRefresh;
    @BindView(R2.id.tab_layout)
    FlowLayout mTabLayout;

    /**
     * Created anew in each onCreateView; items from successive pages are appended to it, and page
     * 1 replaces them.
     */
    private BaseQuickAdapter<SourceItem, BaseViewHolder> mAdapter;
    /**
     * Title ids from the arguments, passed unchanged as the list filter of every request.
     */
    private List<Integer> mTitleIds = null;

    /**
     * The cast needs titleIds to be an ArrayList; any other List type throws ClassCastException
     * here.
     */
    public static SourceGoodsFragment createFragment(List<Integer> titleIds, boolean  isShowSecendTab){
        LogSaveManager.getInstance().record(Log.INFO, "/SourceGoodsFragment", "method:createFragment");
        MonitorTime.start();
        SourceGoodsFragment fragment = new SourceGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList("ids", (ArrayList<Integer>) titleIds);
        bundle.putBoolean("isShowSecendTab", isShowSecendTab);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * When false, mTabList stays empty, so the tab row is hidden and mCurSecendTab stays null.
     */
    private boolean mIsShowSecendTab = false;
    private List<String> mTabList = new ArrayList<>(0);
    /**
     * Rebuilt by generateTabTextList and walked on every tab click to restyle all tabs.
     */
    private List<TextView> mTabViewList = new ArrayList<>(0);
    /**
     * Label of the selected tab; starts from the value saved in MainKv, changes on click, and tabs
     * are matched to it by their text.
     */
    private String mDefaultTabStr;
    /**
     * Clears the FlowLayout and creates one view per label, but does not add them; onCreateView
     * adds them afterwards.
     */
    private void generateTabTextList(){
        LogSaveManager.getInstance().record(Log.INFO, "/SourceGoodsFragment", "method:generateTabTextList");
        MonitorTime.start();
        mTabLayout.removeAllViews();
        mTabViewList = new ArrayList<>(0);
        for (String itemText: mTabList){
            mTabViewList.add(generateTextView(itemText, mDefaultTabStr));
        }
        MonitorTime.end("com/sellatia/main/sourse/SourceGoodsFragment", "method:generateTabTextList");
    }

    /**
     * Inflates with attachToRoot false so the caller adds the view. A click on the already
     * selected label does nothing; otherwise the selection changes, every tab is restyled and page
     * 1 is reloaded.
     */
    private TextView generateTextView(String title, String defaultStr){
        LogSaveManager.getInstance().record(Log.INFO, "/SourceGoodsFragment", "method:generateTextView");
        MonitorTime.start();
        TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_main_source_flow, mTabLayout, false);
        textView.setText(title);
        updateTabShowState(textView, defaultStr);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDefaultTabStr.equals(textView.getText().toString())){
                    return;
                }
                // Must change before the loop, because updateTabShowState derives mCurSecendTab
                // from mDefaultTabStr and saves its argument, so the next request uses the new
                // filter.
                mDefaultTabStr = textView.getText().toString();
                for (TextView textView : mTabViewList) {
                    updateTabShowState(textView, mDefaultTabStr);
                }
                // Fires the refresh listener set in onCreateView, which calls refresh and loads
                // page 1.
                mRefresh.startRefresh();
            }
        });
        return  textView;
    }

    /**
     * Filter sent as the last argument of the request; null means no second-level filter.
     */
    private Integer mCurSecendTab = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/SourceGoodsFragment", "method:onCreateView");
        MonitorTime.start();
        // Assumes the arguments were set, as createFragment does.
        mTitleIds = getArguments().getIntegerArrayList("ids");
        mIsShowSecendTab = getArguments().getBoolean("isShowSecendTab");
        mDefaultTabStr = MainKv.getSourceSecendTabStr();
        // Labels depend on the app type: type 1 gets one set, any other type the other. The saved
        // label then maps to a filter, e.g. "主观题" gives 3 and "非法学" gives 2, while "全部", a null
        // label or any unknown text give null.
        if (mIsShowSecendTab){
            mTabList.clear();
            mCurSecendTab = null;
            if (AppRouterService.getCurAppType() == 1){
                mTabList.add("全部");
                mTabList.add("客观题");
                mTabList.add("主观题");
            }else{
                mTabList.add("全部");
                mTabList.add("法学");
                mTabList.add("非法学");
            }
            if ("全部".equals(mDefaultTabStr)){
                mCurSecendTab = null;
            }else if ("客观题".equals(mDefaultTabStr)){
                mCurSecendTab = 1;
            }else if ("主观题".equals(mDefaultTabStr)){
                mCurSecendTab = 3;
            }else if ("法学".equals(mDefaultTabStr)){
                mCurSecendTab = 1;
            }else if ("非法学".equals(mDefaultTabStr)){
                mCurSecendTab = 2;
            }else{
                mCurSecendTab = null;
            }
        }
        // Views must be inflated and bound before mEmpty, mRefresh and the others are used below.
        View view = inflater.inflate(R.layout.fragment_main_source_tab, container, false);
        ButterKnife.bind(this,view);
        mEmpty.setEmpty(R.mipmap.empty_ic,"这里好像什么都没有");
        mRefresh.setHeaderView(new MyRefreshHeader(getContext()));
        mRefresh.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                refresh();
            }
        });
        mListView.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
        // onScrolled fires on each scroll step, so mIsLoading keeps one request at a time and
        // mIsOver stops requests after a short page.
        mListView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (isSlideToBottom(mListView) && !mIsLoading && !mIsOver) {
                    loadMore();
                }
            }
        });
        mAdapter = new BaseQuickAdapter<SourceItem, BaseViewHolder>(R.layout.item_main_source_goods, new ArrayList<>(0)) {

            @Override
            protected void convert(@NonNull BaseViewHolder helper, SourceItem item) {
                ImageLoad.load(getContext(),item.getCover(),helper.getView(R.id.course_img),R.mipmap.dn_media_cover);
                // A group buy counts as active when gbType is positive and gbEndTime is after
                // currDate. The title then gets two placeholder characters and a space in front,
                // and the image span over characters 0 to 2 draws the icon in their place: name
                // "X" becomes "图片 X", shown as icon, space, X.
                if(item.getGbType() > 0 && item.getGbEndTime() > item.getCurrDate()) {
                    SpannableString spannableString = new SpannableString("图片 "+item.getGoodsName());
                    Drawable drawable = getResources().getDrawable(R.mipmap.icon_gb);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    spannableString.setSpan(new MyImgSpan(drawable), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    helper.setText(R.id.course_title_tv, spannableString);
                }else {
                    helper.setText(R.id.course_title_tv,item.getGoodsName());
                }
                // The tag view is hidden when the type name is empty; its text is set anyway.
                helper.setGone(R.id.course_tag_sec_tv, TextUtils.isEmpty(item.getTypeName()));
                helper.setText(R.id.course_tag_sec_tv,item.getTypeName());
                // The group-buy price applies only while the group buy is active, otherwise the
                // regular price.
                Double d = item.getGbType() > 0 && item.getCurrDate() < item.getGbEndTime() ? item.getGbPrice() : item.getPrice();
                // Free items show "领取" and no price.
                if(item.getIsFreeBatch()==1) {
                    helper.setText(R.id.goods_price_tv,"领取");
                }else {
                    // intValue truncates, so the difference is zero only for whole numbers: 12.0
                    // shows "￥12", while 12.5 gives -0.5 and goes to TextViewUtil.getFloatString
                    // with 2 and 2.
                    if(d.intValue() - d.doubleValue() == 0) {
                        if (d.intValue() == 0) {
                            helper.setText(R.id.goods_price_tv, "￥0");
                        } else {
                            helper.setText(R.id.goods_price_tv, "￥"+String.valueOf(d.intValue()));
                        }
                    } else {
                        helper.setText(R.id.goods_price_tv, "￥"+ TextViewUtil.getFloatString(d.doubleValue(),2,2));
                    }
                }

                // maxSales 0 means no cap; with maxSales 1000 and sales 1500 the text is
                // "1000+人学习", otherwise the real count.
                if(item.getMaxSales() != 0 && item.getSales() >=item.getMaxSales()) {
                    helper.setText(R.id.course_num_tv,String.format("%s+人学习",item.getMaxSales()));
                } else {
                    helper.setText(R.id.course_num_tv, String.format("%s人学习", item.getSales()));
                }
                // The hot badge is shown only when hot equals 1.
                helper.setGone(R.id.hot,item.getHot() != 1);
                TextView markPriceTv = helper.getView(R.id.mark_price);
                // The second price line is used when a non-group-buy item has a marking price, or
                // a group-buy item has a regular price; otherwise it is made invisible, which
                // keeps its space in the layout.
                if ((item.getGbType() == 0 && item.getMarkingPrice() > 0) || (item.getGbType() > 0 && item.getPrice() > 0)) {

                    // While the group buy is active the regular price is shown as "原价" without
                    // strikethrough; the flag is cleared because a recycled view may still carry
                    // it from an earlier binding.
                    if(item.getGbType() > 0 && item.getCurrDate() < item.getGbEndTime()) {
                        markPriceTv.setPaintFlags(markPriceTv.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                        Double p = item.getPrice();
                        if(p.intValue() - p.doubleValue() == 0) {
                            markPriceTv.setText(String.format(" 原价¥%s",p.intValue()));
                        } else {
                            markPriceTv.setText(String.format(" 原价¥%s", TextViewUtil.getFloatString(p.doubleValue(),0,2)));
                        }
                        if(p.doubleValue() == 0) {
                            markPriceTv.setVisibility(View.INVISIBLE);
                        }else {
                            markPriceTv.setVisibility(View.VISIBLE);
                        }
                    }else {
                        // Otherwise the marking price is shown struck through; this also covers
                        // group buys that have ended.
                        markPriceTv.setPaintFlags(markPriceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        Double mp = item.getMarkingPrice();
                        if(mp.intValue() - mp.doubleValue() == 0) {
                            markPriceTv.setText(String.format(" ¥%s",mp.intValue()));
                        } else {
                            markPriceTv.setText(String.format(" ¥%s",TextViewUtil.getFloatString(mp.doubleValue(),2,2)));
                        }
                        // An ended group buy with a positive price reaches here even with a zero
                        // marking price, and then the line is hidden.
                        if(item.getMarkingPrice() == 0) {
                            markPriceTv.setVisibility(View.INVISIBLE);
                        }else {
                            markPriceTv.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    markPriceTv.setVisibility(View.INVISIBLE);
                }
            }
        };
        // Opens the goods detail page with the item's id and type name; the cast needs the host
        // activity to be a BaseActivity.
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            LogSaveManager.getInstance().record(Log.INFO, "/SourceGoodsFragment", "method:lambda$onCreateView$0");
            MonitorTime.start();
            SourceItem item = mAdapter.getItem(position);
            if(item.getType() == 9) {
                AppRouterService.goodsGetItemDetail((BaseActivity) getActivity(),"",item.getId(),item.getTypeName(),"资源");
            } else {
                AppRouterService.goodsGetItemDetail((BaseActivity) getActivity(),"",item.getId(),item.getTypeName(),"资源");
            }
            MonitorTime.end("com/sellatia/main/sourse/SourceGoodsFragment","method:lambda$onCreateView$0");
        });
        mListView.setAdapter(mAdapter);
        // 16 dp converted to pixels for the gap between tabs.
        mTabLayout.setChildSpacing(ConvertUtils.dp2px(16));
        // mTabList is never null here; it has labels only when the second tab row was requested.
        if (mTabList != null && !mTabList.isEmpty()){
            generateTabTextList();
            for (TextView tabView : mTabViewList) {
                mTabLayout.addView(tabView);
            }
            mTabLayout.setVisibility(View.VISIBLE);
        }else{
            mTabLayout.setVisibility(View.GONE);
        }
        // Set before the refresh below so load's guard lets the first request through.
        mIsUsed = true;
        // mAdapter was just created with an empty list, so this always starts the first load.
        if(mAdapter.getItemCount() == 0) {
            mRefresh.startRefresh();
        }
        return view;
    }

    /**
     * True when the visible extent plus the offset reaches the scroll range: range 2000, extent
     * 800, offset 1200 gives true.
     */
    private boolean isSlideToBottom(RecyclerView recyclerView) {
        LogSaveManager.getInstance().record(Log.INFO, "/SourceGoodsFragment", "method:isSlideToBottom");
        MonitorTime.start();
        if (recyclerView == null) {
            return false;
        }
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange();
    }
    /**
     * True from the start of a request until its response; blocks further load-more calls.
     */
    private boolean mIsLoading = false;
    /**
     * Set when a page returns fewer than mPageRow items; reset by a non-empty page 1.
     */
    private boolean mIsOver = false;

    /**
     * Last page that returned items; loadMore asks for the one after it.
     */
    private int mPageNum = 1;
    private int mPageRow = 20;
    /**
     * True between onCreateView and onDestroyView; outside that window load and updateList do
     * nothing.
     */
    private boolean mIsUsed = false;

    /**
     * Requests one page and passes its items to updateList. Only pages after the first show the
     * activity's loading overlay, since page 1 shows the refresh header. The user id is sent only
     * when logged in, otherwise null.
     */
    private void load(int pageNum, int pageRow, List<Integer> list, Integer id) {
        LogSaveManager.getInstance().record(Log.INFO, "/SourceGoodsFragment", "method:load");
        MonitorTime.start();
        if (!mIsUsed){
            MonitorTime.end("com/sellatia/main/sourse/SourceGoodsFragment", "method:load");
            return;
        }
        mIsLoading = true;
        if (pageNum > 1){
            ((BaseActivity) getActivity()).addLoading();
        }
        Integer userId = UserRouterService.isUserLogin() ? UserRouterService.getUserId() : null;
        // The transformer ends the request stream at the fragment's DESTROY event; the new
        // SourceItemResp only fixes the type.
        MainHttp.getSourceItem(getSelfLifeCycle(new SourceItemResp()),
                userId,
                list, pageNum, pageRow, id)
                .subscribe(new ApiObserver<BaseResponse<SourceItemResp>>() {
                    @Override
                    public void apiSuc(BaseResponse<SourceItemResp> sourceItemRespBaseResponse) {
                        // Removes the overlay only in the case where load added it.
                        if (pageNum > 1){
                            ((BaseActivity) getActivity()).removeLoading();
                        }
                        mIsLoading = false;
                        // A null list is treated as an empty page.
                        List<SourceItem> items = sourceItemRespBaseResponse.getData().getList();
                        if (items == null){
                            items = new ArrayList<>(0);
                        }
                        updateList(pageNum, items);
                    }

                    @Override
                    public void apiError(BaseResponse<Object> baseResponse) {
                        if (pageNum > 1){
                            ((BaseActivity) getActivity()).removeLoading();
                        }
                        mIsLoading = false;
                        ResponseCodeDeal.dealHttpResponse(baseResponse);
                        // A failed request is treated like an empty result, which clears the list
                        // on page 1.
                        updateList(pageNum, null);
                    }
                });
        MonitorTime.end("com/sellatia/main/sourse/SourceGoodsFragment", "method:load");
    }

    /**
     * With mPageNum 3 this asks for page 4; mPageNum advances only when items arrive, so an empty
     * or failed page is requested again on the next scroll to the bottom.
     */
    private void loadMore(){
        LogSaveManager.getInstance().record(Log.INFO, "/SourceGoodsFragment", "method:loadMore");
        MonitorTime.start();
        load(mPageNum + 1, mPageRow, mTitleIds,mCurSecendTab);
        MonitorTime.end("com/sellatia/main/sourse/SourceGoodsFragment", "method:loadMore");
    }

    /**
     * Always page 1 with the current title ids and second-level filter.
     */
    private void refresh(){
        LogSaveManager.getInstance().record(Log.INFO, "/SourceGoodsFragment", "method:refresh");
        MonitorTime.start();
        load(1, mPageRow, mTitleIds,mCurSecendTab);
        MonitorTime.end("com/sellatia/main/sourse/SourceGoodsFragment", "method:refresh");
    }
    /**
     * Applies a loaded page: ends the refresh animation, merges the items into the adapter and
     * shows the empty view when nothing is listed.
     */
    private void updateList(int pageNum, List<SourceItem>data) {
        LogSaveManager.getInstance().record(Log.INFO, "/SourceGoodsFragment", "method:updateList");
        MonitorTime.start();
        if (!mIsUsed) {
            MonitorTime.end("com/sellatia/main/sourse/SourceGoodsFragment", "method:updateList");
            return;
        }
        if (mRefresh != null){
            mRefresh.finishRefreshing();
        }
        // An empty page on refresh replaces everything with an empty list; on load-more the loaded
        // items stay. mIsOver is not set, so scrolling may request again.
        if (data == null || data.isEmpty()){
            if (pageNum == 1) {
                mAdapter.setNewData(new ArrayList<>(0));
            }
        }else{
            // With mPageRow 20, page 2 returning 7 items sets mPageNum to 2 and mIsOver to true,
            // so scrolling asks for no more pages.
            mPageNum = pageNum;
            if (pageNum == 1) {
                mIsOver = false;
                mAdapter.setNewData(new ArrayList<>(0));
            }
            if (data.size() < mPageRow) {
                mIsOver = true;
            }
            mAdapter.addData(data);
        }
        // The empty view shows whenever the adapter holds no items, after either path above.
        if (mAdapter.getItemCount() <= 0){
            mEmpty.setVisibility(View.VISIBLE);
        }else {
            mEmpty.setVisibility(View.GONE);
        }
        MonitorTime.end("com/sellatia/main/sourse/SourceGoodsFragment", "method:updateList");
    }

    /**
     * Highlights the tab whose text equals curSelectTab and greys the rest.
     */
    private void updateTabShowState(TextView textView, String curSelectTab) {
        LogSaveManager.getInstance().record(Log.INFO, "/SourceGoodsFragment", "method:updateTabShowState");
        MonitorTime.start();
        if (textView.getText().toString().equals(curSelectTab)){
            textView.setTextColor(getResources().getColor(R.color.theme_color));
            textView.setBackgroundResource(R.drawable.shape_round16_1a8ff6);
        }else{
            textView.setTextColor(getResources().getColor(R.color.text_333333));
            textView.setBackgroundResource(R.drawable.shape_round16_979797);
        }
        // 当前选中的二级标签转换为接口筛选值
        if ("全部".equals(mDefaultTabStr)){
            mCurSecendTab = null;
        } else if ("客观题".equals(mDefaultTabStr)){
            mCurSecendTab = 1;
        } else if ("主观题".equals(mDefaultTabStr)){
            mCurSecendTab = 3;
        } else if ("法学".equals(mDefaultTabStr)){
            mCurSecendTab = 1;
        } else if ("非法学".equals(mDefaultTabStr)){
            mCurSecendTab = 2;
        } else{
            mCurSecendTab = null;
        }
        // Every caller passes mDefaultTabStr, so calling this once per tab saves the same label
        // each time.
        MainKv.saveSourceSecendTabStr(curSelectTab);
        MonitorTime.end("com/sellatia/main/sourse/SourceGoodsFragment", "method:updateTabShowState");
    }

    /**
     * Clearing mIsUsed makes later loads return early and late responses skip updateList; the
     * overlay of a load in progress is removed here.
     */
    @Override
    public void onDestroyView() {
        LogSaveManager.getInstance().record(Log.INFO, "/SourceGoodsFragment", "method:onDestroyView");
        MonitorTime.start();
        mIsUsed = false;
        if (mIsLoading){
            mIsLoading = false;
            ((BaseActivity) getActivity()).removeLoading();
        }
        super.onDestroyView();
        MonitorTime.end("com/sellatia/main/sourse/SourceGoodsFragment", "method:onDestroyView");
    }

    /**
     * data only sets T; the returned transformer ends the stream when the fragment reaches
     * DESTROY.
     */
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data) {
        LogSaveManager.getInstance().record(Log.INFO, "/SourceGoodsFragment", "method:getSelfLifeCycle");
        MonitorTime.start();
        return bindUntilEvent(FragmentEvent.DESTROY);
    }

}
