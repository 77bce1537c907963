/*
 * One tab of the appraisal list, with a pull-to-refresh, load-more list of appraised goods for a
 * single type taken from its arguments. The page number and total count decide what to request
 * next. Every resume and every pull refresh resets to page 1 and asks the activity's presenter for
 * data. The answer comes back through the activity into updateData, which replaces or appends rows
 * and sets the empty view and the load-more state. Tapping an item's button opens
 * CommentDetailActivity with the type and the item serialized as JSON.
 */
package com.sellatia.shopcenter.commentlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseFragment;
import com.sellatia.base.adapter.BaseQuickLoadMoreAdapter;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.shopcenter.R;
import com.sellatia.shopcenter.bean.PageListBean;
import com.sellatia.shopcenter.bean.UserAppraise;
import com.sellatia.shopcenter.comment.CommentDetailActivity;
import com.sellatia.shopcenter.utils.FormatMoneyUtils;
import com.sellatia.shopcenter.utils.PriceUtils;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.MyRefreshHeader;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class CommentListFragment extends BaseFragment{
    View view;

    RecyclerView commonRecycler;
    EmptyView emptyView;
    TwinklingRefreshLayout refresh;
    BaseQuickAdapter adapter;

    int type=0; //0待评价，1已评价
    /**
     * Next page to request. It is reset to 1 on resume and refresh and advanced in updateData
     * after each non-empty page.
     */
    int pageNum=1;
    /**
     * Total row count reported by the server; load-more stops once dataList reaches it.
     */
    int totalCount=0;
    /**
     * Backs the adapter directly, so clearing or appending here followed by notifyDataSetChanged
     * updates the list.
     */
    List<UserAppraise> dataList=new ArrayList<>();

    /**
     * The type travels in the arguments bundle so that onCreate can read it back.
     */
    public static CommentListFragment createFragment(int type){
        LogSaveManager.getInstance().record(4, "/CommentListFragment", "method:createFragment");
        MonitorTime.start();
        Bundle bundle=new Bundle();
        bundle.putInt("type",type);
        CommentListFragment fragment=new CommentListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    private void initView() {
        LogSaveManager.getInstance().record(4, "/CommentListFragment", "method:initView");
        MonitorTime.start();
        refresh = (TwinklingRefreshLayout) view.findViewById(R.id.refreshLayout);
        refresh.setHeaderView(new MyRefreshHeader(getActivity()));
        refresh.setEnableRefresh(true);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Resetting to page 1 makes updateData clear the old rows when the answer arrives.
                pageNum = 1;
                ((CommentListContract.Presenter) getActPresenter()).getUserAppraiseList(type,pageNum);
            }
        });

        commonRecycler = (RecyclerView) view.findViewById(R.id.common_recycler);
        adapter=new BaseQuickLoadMoreAdapter<UserAppraise,BaseViewHolder>(R.layout.item_shopcenter_comment_goods,dataList) {

            @Override
            protected void convert(BaseViewHolder viewHolder, UserAppraise appraise) {
                // The button label depends on the tab; any other type leaves the label from the
                // layout.
                if(type==0){
                    viewHolder.setText(R.id.func_tv,"去评价");
                }else if(type==1){
                    viewHolder.setText(R.id.func_tv,"评价内容");
                }
                viewHolder.getView(R.id.func_tv).setOnClickListener(v -> {
                    Intent intent=new Intent(getContext(), CommentDetailActivity.class);
                    intent.putExtra("type",type);
                    // The whole item is sent as a JSON string so the detail screen can rebuild it.
                    intent.putExtra("appraiseStr", GsonUtils.toJson(appraise));
                    getActivity().startActivity(intent);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });

                ImageLoad.load(getContext(),appraise.getGoodsCover(),(ImageView) viewHolder.getView(R.id.cover_iv));
                viewHolder.setText(R.id.name_tv,appraise.getGoodsName());
                viewHolder.setText(R.id.goods_type_tv,appraise.getGoodsTypeName());
                viewHolder.setText(R.id.sku_name_tv,appraise.getSkuName());
                PriceUtils.setFont(getContext(),(TextView) viewHolder.getView(R.id.price_tv));
                // Formats the pay price with a ¥ prefix, then colors and sizes only the ¥ sign
                // through a span (12dp).
                viewHolder.setText(R.id.price_tv, TextViewUtil.setSpanColorStr(FormatMoneyUtils.format(appraise.getPayPrice(),"¥"),"¥", ContextCompat.getColor(getContext(), R.color.red3e),ConvertUtils.dp2px(12.0f)));
            }
        };
        commonRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            LogSaveManager.getInstance().record(4, "/CommentListFragment", "method:lambda$initView$0");
            MonitorTime.start();
            // Requests the next page only while rows are still missing. For example, with 20 rows
            // of 25 it asks for pageNum 3; with 25 of 25 it just closes the load-more state.
            if(dataList.size()<totalCount){
                ((CommentListContract.Presenter) getActPresenter()).getUserAppraiseList(type,pageNum);
            }else{
                adapter.getLoadMoreModule().loadMoreComplete();
            }
            MonitorTime.end("com/sellatia/shopcenter/commentlist/CommentListFragment", "method:lambda$initView$0");
        });
        commonRecycler.setAdapter(adapter);

        emptyView = (EmptyView) view.findViewById(R.id.empty_view);
        // The empty view starts in its loading state until the first updateData call replaces it.
        emptyView.setLoading();
        MonitorTime.end("com/sellatia/shopcenter/commentlist/CommentListFragment", "method:initView");
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/CommentListFragment", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // The type defaults to 0 (pending) if the argument is missing.
        type=getArguments().getInt("type",0);
        MonitorTime.end("com/sellatia/shopcenter/commentlist/CommentListFragment", "method:onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/CommentListFragment", "method:onCreateView");
        MonitorTime.start();
        view=inflater.inflate(R.layout.fragment_common_recycler, container, false);
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        LogSaveManager.getInstance().record(4, "/CommentListFragment", "method:onDestroyView");
        MonitorTime.start();
        super.onDestroyView();
        MonitorTime.end("com/sellatia/shopcenter/commentlist/CommentListFragment", "method:onDestroyView");
    }

    @Override
    public void onResume() {
        LogSaveManager.getInstance().record(4, "/CommentListFragment", "method:onResume");
        MonitorTime.start();
        super.onResume();
        // Reloads from page 1 on every resume, so returning from the detail screen shows current
        // data.
        pageNum = 1;
        ((CommentListContract.Presenter) getActPresenter()).getUserAppraiseList(type,pageNum);
        MonitorTime.end("com/sellatia/shopcenter/commentlist/CommentListFragment", "method:onResume");
    }


    public void updateData(PageListBean<UserAppraise> bean){
        LogSaveManager.getInstance().record(4, "/CommentListFragment", "method:updateData");
        MonitorTime.start();
        // Stops the pull-refresh animation whatever the outcome of the request.
        refresh.finishRefreshing();
        // Clears before the null check, so an empty first page also removes stale rows.
        if (pageNum == 1) {
            dataList.clear();
        }
        // An empty or null page does not change pageNum or totalCount; the next load-more will ask
        // for the same page again.
        if (bean == null || bean.getList() == null || bean.getList().size() == 0) {
            emptyView.setEmpty();
        } else {
            // Takes the page number from the server, then advances it. For example, a page 1 reply
            // with 10 rows and a total of 25 leaves 10 rows and pageNum 2.
            pageNum = bean.getPageNum();
            totalCount=bean.getTotalCount();
            if (pageNum == 1) {
                dataList.clear();
            }
            dataList.addAll(bean.getList());
            pageNum++;
        }

        // Visibility follows the accumulated rows, not this response, so an empty later page keeps
        // the existing list visible.
        if (dataList.size()==0){
            emptyView.setVisibility(View.VISIBLE);
            commonRecycler.setVisibility(View.GONE);
        }else{
            emptyView.setVisibility(View.GONE);
            commonRecycler.setVisibility(View.VISIBLE);
        }

        if(adapter!=null){
            adapter.getLoadMoreModule().loadMoreComplete();
            // Once all rows are loaded the list shows its end state. With no data, totalCount
            // stays 0, so 0 >= 0 also ends load-more.
            if(dataList.size()>=totalCount){
                adapter.getLoadMoreModule().loadMoreEnd();
            }
            adapter.notifyDataSetChanged();
        }
        MonitorTime.end("com/sellatia/shopcenter/commentlist/CommentListFragment", "method:updateData");
    }

}
