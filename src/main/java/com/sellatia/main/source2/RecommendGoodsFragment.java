/*
 * Shows a paged two-column grid of recommended goods, with pull-to-refresh and load-more. initUi
 * wires the refresh layout, the grid layout and the adapter, then starts a refresh. A refresh
 * calls reload, which resets pageNum to 1 and asks the presenter for that page. Load-more asks for
 * the current pageNum. The presenter answers through updateView or fail, which stop the refresh
 * spinner, switch the state view and feed the adapter. updateView also advances pageNum, so the
 * next load-more requests the following page. Methods log their entry through LogSaveManager and
 * start MonitorTime timers.
 */
package com.sellatia.main.source2;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.adapter.BaseMultiItemQuickLoadMoreAdapter;
import com.sellatia.base.mvp.BaseMvpFragment;
import com.sellatia.base.mvp.BaseMvpView;
import com.sellatia.base.mvp.presenter.BaseMvpPresenter;
import com.sellatia.common.bean.BaseListBody;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.main.R;
import com.sellatia.main.R2;
import com.sellatia.main.source2.presenter.RecommendGoodsFragmentPresener;
import com.sellatia.shopcenter.bean.SourceGoods;
import com.sellatia.shopcenter.goods.CollectGoodsListActivity;
import com.sellatia.shopcenter.goodsdetail.GoodsDetailActivity;
import com.sellatia.shopcenter.utils.ViewFillUtils;
import com.sellatia.widget.recyclerview.GridSpaceItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class RecommendGoodsFragment extends BaseMvpFragment implements RecommendGoodsFragmentPresener.BaseMvpImpl{

    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    /**
     * Created lazily by createPresenter and reused afterwards. load calls it directly, so it must
     * be set before any load runs.
     */
    RecommendGoodsFragmentPresener presener;
    BaseMultiItemQuickLoadMoreAdapter<SourceGoods, BaseViewHolder> adapter;

    /**
     * Next page to request, counted from 1. reload sets it to 1 and each updateView adds one, so
     * after the first page arrives it is 2.
     */
    int pageNum = 1;


    public static RecommendGoodsFragment getInstance() {
        LogSaveManager.getInstance().record(4, "/RecommendGoodsFragment", "method:getInstance");
        MonitorTime.start();
        return new RecommendGoodsFragment();
    }


    @Override
    public BaseMvpView createMvpView() {
        LogSaveManager.getInstance().record(4, "/RecommendGoodsFragment", "method:createMvpView");
        MonitorTime.start();
    return this;
    }

    @Override
    public BaseMvpPresenter<?> createPresenter() {
        LogSaveManager.getInstance().record(4, "/RecommendGoodsFragment", "method:createPresenter");
        MonitorTime.start();
    // Only the first call builds a presenter, so repeated calls return the same instance.
    if(presener == null){
            presener = new RecommendGoodsFragmentPresener();
        }
        return presener;
    }

    @Override
    protected int getLayoutId() {
        LogSaveManager.getInstance().record(4, "/RecommendGoodsFragment", "method:getLayoutId");
        MonitorTime.start();
    return R.layout.fragment_main_source2_recommend_goods;
    }

    @Override
    public void initUi(View view) {
        LogSaveManager.getInstance().record(4, "/RecommendGoodsFragment", "method:initUi");
        MonitorTime.start();
    
        // Pull-to-refresh and the autoRefresh call at the end of initUi both land here, so both
        // always restart from the first page.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            
                reload(null);
            }
        });


        GridLayoutManager layoutManager = new GridLayoutManager(fragmentActivity,2);
        // Type 1 entries span both columns of the 2-column grid, so each sits on its own row.
        // Other types take one column, which places two side by side. This reads the adapter
        // field, which is assigned below before the adapter is attached to the list.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                SourceGoods sourceGoods = adapter.getItem(position);
                if(sourceGoods.type == 1){
                
                    return 2;
                }else{
                    
                    return 1;
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(SizeUtils.dp2px(12), false));

        (adapter = new BaseMultiItemQuickLoadMoreAdapter<SourceGoods, BaseViewHolder>() {
            @Override
            protected void addItemTypeLayout() {
            
                // The item types select these layouts. convert and the click handler switch on the
                // same numbers, 1 and 2.
                addItemType(1,R.layout.item_shop_common_goods_source);
                addItemType(2,R.layout.item_shop_common_goods);
            }

            @Override
            protected void convert(@NonNull BaseViewHolder helper, SourceGoods item) {
            
                switch (helper.getItemViewType()){
                    case 1:
                        // The background cycles through three images by list position. For
                        // example, position 4 gives 4 % 3 = 1 and uses the second image.
                        if(helper.getLayoutPosition() % 3 == 0){
                        
                            helper.itemView.setBackgroundResource(R.mipmap.ic_main_goods_source_1);
                        }else if(helper.getLayoutPosition() % 3 == 1){

                            helper.itemView.setBackgroundResource(R.mipmap.ic_main_goods_source_2);
                        }else if(helper.getLayoutPosition() % 3 == 2){

                            helper.itemView.setBackgroundResource(R.mipmap.ic_main_goods_source_3);
                        }

                        helper.setText(R.id.tv_title,item.name)
                                .setText(R.id.tv_content,item.collectionIntro)
                                .setText(R.id.tv_buy_num,String.format("%d学员购买",item.salesCount))
                                .setText(R.id.tv_price, ViewFillUtils.createMoneyTextSpan(item.hasFree,true,item.minPrice,item.maxPrice));
                        break;
                    case 2:
                        ImageView imageView = helper.getView(R.id.iv_image);
                        ImageLoad.load(imageView.getContext(),item.goodsCover,imageView);

                        helper.setText(R.id.tv_name,item.name)
                                .setText(R.id.tv_buy_num,String.format("%d学员购买",item.salesCount))
                                .setText(R.id.tv_price, ViewFillUtils.createMoneyTextSpan(item.hasFree,false,item.minPrice,item.maxPrice));
                        break;
                }


            }
        }).setOnItemClickListener((adapter1, view1, position) ->
        {
            LogSaveManager.getInstance().record(4, "/RecommendGoodsFragment", "method:lambda$initUi$0");
            MonitorTime.start();
            // Type 1 entries open a goods list for that collection, using its name and mixId. Type
            // 2 entries open the detail page with mixId converted to a String.
            SourceGoods item = adapter.getItem(position);
            switch (adapter.getItemViewType(position)){
                case 1:
                    CollectGoodsListActivity.open(fragmentActivity,item.name,item.mixId);
                    break;
                case 2:
                    GoodsDetailActivity.open(fragmentActivity,String.valueOf(item.mixId));
                    break;
            }
            MonitorTime.end("com/juexiao/main/source2/RecommendGoodsFragment", "method:lambda$initUi$0");
        });

        adapter.getLoadMoreModule().setOnLoadMoreListener(()->{
            LogSaveManager.getInstance().record(4, "/RecommendGoodsFragment", "method:lambda$initUi$1");
            MonitorTime.start();
            // Requests pageNum as it stands, which updateView has already advanced past the last
            // page received.
            load();
            MonitorTime.end("com/juexiao/main/source2/RecommendGoodsFragment", "method:lambda$initUi$1");
        });

        recyclerView.setAdapter(adapter);


        // Triggers the refresh listener above, so the first page loads as soon as the view is set
        // up.
        refreshLayout.autoRefresh();
        MonitorTime.end("com/juexiao/main/source2/RecommendGoodsFragment", "method:initUi");
    }

    @Override
    public void reload(View view) {
        LogSaveManager.getInstance().record(4, "/RecommendGoodsFragment", "method:reload");
        MonitorTime.start();
    // Resetting first makes load request page 1, and updateView then treats the reply as a fresh
    // list.
    pageNum = 1;
        load();
        MonitorTime.end("com/juexiao/main/source2/RecommendGoodsFragment", "method:reload");
    }

    private void load(){
        LogSaveManager.getInstance().record(4, "/RecommendGoodsFragment", "method:load");
        MonitorTime.start();
        presener.queryRecommendGoods(pageNum);
        MonitorTime.end("com/juexiao/main/source2/RecommendGoodsFragment", "method:load");
    }

    @Override
    public void updateView(boolean isNextPage, BaseListBody<SourceGoods> baseListBody) {
        LogSaveManager.getInstance().record(4, "/RecommendGoodsFragment", "method:updateView");
        MonitorTime.start();
        // The binding sets refreshLayout to null on unbind, so a reply that arrives after the view
        // is gone is dropped here.
        if(refreshLayout == null){
            MonitorTime.end("com/juexiao/main/source2/RecommendGoodsFragment", "method:updateView");
            return;
        }
        refreshLayout.finishRefresh();
        // Only the first page decides between the empty and content states and scrolls back to the
        // top. Later pages are only handed to the adapter.
        if(pageNum == 1){

            if(baseListBody.isEmpty()){
                
                getStateView(R.id.refreshLayout).showEmpty();
            }else{

                getStateView(R.id.refreshLayout).showContent();
                recyclerView.scrollToPosition(0);
            }
        }

        // isNextPage is passed on to the adapter with the body. pageNum is advanced even when the
        // body is empty.
        adapter.updateData(isNextPage, baseListBody);
        pageNum ++;
        MonitorTime.end("com/juexiao/main/source2/RecommendGoodsFragment", "method:updateView");
    }

    @Override
    public void fail(int type, String stateMessage) {
        LogSaveManager.getInstance().record(4, "/RecommendGoodsFragment", "method:fail");
        MonitorTime.start();
        if(refreshLayout == null){
            MonitorTime.end("com/juexiao/main/source2/RecommendGoodsFragment", "method:fail");
            return;
        }
        refreshLayout.finishRefresh();
        // Any failure, including one on a load-more page, replaces the list area with the error
        // state. type and stateMessage are not used here.
        getStateView(R.id.refreshLayout).showError();
        MonitorTime.end("com/juexiao/main/source2/RecommendGoodsFragment", "method:fail");
    }
}
