/*
 * Shows one goods label as a paged two-column grid, with an optional row of child-label chips that
 * switch which goods type is queried. getParams reads the label and a default type code from the
 * arguments; initUi then builds the chips, grid, adapter and listeners, and starts a refresh. Each
 * refresh goes through reload, which resets pageNum to 1 and calls load; the presenter answers
 * with updateView or fail. pageNum is shared by load and updateView and grows by one after each
 * answer. Payment-success and login events only set isForceRefresh, which onResume consumes by
 * refreshing once.
 */
package com.sellatia.main.source2;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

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
import com.sellatia.main.source2.presenter.SourceGoodsFragmentPresener;
import com.sellatia.rx.event.RxBus;
import com.sellatia.rx.event.RxEventCode;
import com.sellatia.shopcenter.bean.SourceGoods;
import com.sellatia.shopcenter.common.bean.response.GoodsLabel;
import com.sellatia.shopcenter.common.event.ShopCenterEventCode;
import com.sellatia.shopcenter.goods.CollectGoodsListActivity;
import com.sellatia.shopcenter.goodsdetail.GoodsDetailActivity;
import com.sellatia.shopcenter.utils.ViewFillUtils;
import com.sellatia.widget.MultiLineChooseLayout;
import com.sellatia.widget.recyclerview.GridSpaceItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SourceGoodsFragment extends BaseMvpFragment implements SourceGoodsFragmentPresener.BaseMvpImpl {

    @BindView(R2.id.flowLayout)
    MultiLineChooseLayout flowLayout;
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Created in initUi; the span lookup and click listener read items through it, so they work
     * only after initUi has run.
     */
    BaseMultiItemQuickLoadMoreAdapter<SourceGoods, BaseViewHolder> adapter;
    SourceGoodsFragmentPresener presener;

    GoodsLabel label;
    /**
     * Type code sent with every query: the label's own code, or the selected child chip's code
     * once chips exist.
     */
    String goodsTypeCode;
    /**
     * Next page to request; 1 means the next answer replaces the list and sets the empty/content
     * state.
     */
    int pageNum = 1;
    /**
     * Set by bus events while the user is elsewhere, so the list is reloaded once on the next
     * onResume.
     */
    boolean isForceRefresh;

    public static SourceGoodsFragment getInstance(GoodsLabel label) {
        LogSaveManager.getInstance().record(4, "/SourceGoodsFragment", "method:getInstance");
        MonitorTime.start();
        SourceGoodsFragment fragment = new SourceGoodsFragment();

        // The "label" key must match the one getParams reads.
        Bundle bundle = new Bundle();
        bundle.putParcelable("label", label);
        fragment.setArguments(bundle);

        return fragment;
    }

    private void initFlowText() {
        LogSaveManager.getInstance().record(4, "/SourceGoodsFragment", "method:initFlowText");
        MonitorTime.start();
        // Chips appear only when the label has at least one child; otherwise flowLayout keeps its
        // layout visibility and the label's own code stays in use.
        if (label != null && label.children != null && label.children.size() > 0) {
            flowLayout.setVisibility(View.VISIBLE);
            flowLayout.setList(label.getChildLabelValues(), false);
            flowLayout.setOnItemClickListener(new MultiLineChooseLayout.onItemClickListener() {
                @Override
                public void onItemClick(int position, String text) {
                    // 获取某个标签下的商品列表
                    goodsTypeCode = label.queryChildTypeCodeByName(text);
                    // autoRefresh fires the refresh listener, which calls reload, so the new type
                    // code is always queried from page 1.
                    refreshLayout.autoRefresh();
                }
            });
            // Preselecting the first chip and taking its code means the first load, started later
            // in initUi, lists the first child rather than the parent label.
            flowLayout.setIndexItemSelected(0);
            goodsTypeCode = label.queryChildTypeCodeByName(flowLayout.getAllItemText()[0]);
        }
        MonitorTime.end("com/juexiao/main/source2/SourceGoodsFragment", "method:initFlowText");
    }

    private void load(){
        LogSaveManager.getInstance().record(4, "/SourceGoodsFragment", "method:load");
        MonitorTime.start();
        // Only the current pageNum is sent; updateView advances it when the answer arrives.
        presener.querySourceGoods(goodsTypeCode, pageNum);
        MonitorTime.end("com/juexiao/main/source2/SourceGoodsFragment", "method:load");
    }

    @Override
    public BaseMvpView createMvpView() {
        LogSaveManager.getInstance().record(4, "/SourceGoodsFragment", "method:createMvpView");
        MonitorTime.start();
        return this;
    }

    @Override
    public BaseMvpPresenter<?> createPresenter() {
        LogSaveManager.getInstance().record(4, "/SourceGoodsFragment", "method:createPresenter");
        MonitorTime.start();
        // Created once and reused, so repeated calls hand back the same presenter that load uses.
        if(presener == null){
            presener = new SourceGoodsFragmentPresener();
        }
        return presener;
    }

    @Override
    public void fail(int code, String error) {
        LogSaveManager.getInstance().record(4, "/SourceGoodsFragment", "method:fail");
        MonitorTime.start();
        // The view fields are nulled on unbind, so an answer that arrives after the view is gone
        // is dropped here.
        if(refreshLayout == null){
            MonitorTime.end("com/juexiao/main/source2/SourceGoodsFragment", "method:fail");
            return;
        }
        refreshLayout.finishRefresh();
        getStateView(R.id.refreshLayout).showError();
        MonitorTime.end("com/juexiao/main/source2/SourceGoodsFragment", "method:fail");
    }

    @Override
    protected int getLayoutId() {
        LogSaveManager.getInstance().record(4, "/SourceGoodsFragment", "method:getLayoutId");
        MonitorTime.start();
        return R.layout.fragment_main_source2_goods;
    }

    @Override
    public void getParams(Bundle bundle) {
        LogSaveManager.getInstance().record(4, "/SourceGoodsFragment", "method:getParams");
        MonitorTime.start();
        label = bundle.getParcelable("label");
        // Without a label the query falls back to an empty type code.
        goodsTypeCode = label != null ? label.goodsTypeCode : "";
        MonitorTime.end("com/juexiao/main/source2/SourceGoodsFragment", "method:getParams");
    }

    @Override
    public void initUi(View rootView) {
        LogSaveManager.getInstance().record(4, "/SourceGoodsFragment", "method:initUi");
        MonitorTime.start();
        initFlowText();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                reload(null);
            }
        });
        GridLayoutManager manager = new GridLayoutManager(fragmentActivity, 2);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Type 1 items fill both columns and type 2 items fill one; for types [1, 2, 2, 1]
                // the rows hold one, two, then one item.
                if (adapter.getItem(position).type == 1) {
                    return 2;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new GridSpaceItemDecoration(SizeUtils.dp2px(12), false));
        adapter = new BaseMultiItemQuickLoadMoreAdapter<SourceGoods, BaseViewHolder>() {
            @Override
            protected void addItemTypeLayout() {
                addItemType(1, R.layout.item_shop_common_goods_source);
                addItemType(2, R.layout.item_shop_common_goods);
            }

            @Override
            protected void convert(BaseViewHolder helper, SourceGoods item) {
                switch (helper.getItemViewType()) {
                    case 1:
                        // Type 1 backgrounds cycle by position modulo 3: positions 0 and 3 get the
                        // first image, 4 the second, 5 the third.
                        if (helper.getLayoutPosition() % 3 == 0) {
                            helper.itemView.setBackgroundResource(R.mipmap.ic_main_goods_source_1);
                        } else if (helper.getLayoutPosition() % 3 == 1) {
                            helper.itemView.setBackgroundResource(R.mipmap.ic_main_goods_source_2);
                        } else if (helper.getLayoutPosition() % 3 == 2) {
                            helper.itemView.setBackgroundResource(R.mipmap.ic_main_goods_source_3);
                        }
                        helper.setText(R.id.tv_title, item.name)
                                .setText(R.id.tv_content, item.collectionIntro)
                                .setText(R.id.tv_buy_num, String.format("%d学员购买", item.salesCount))
                                .setText(R.id.tv_price, ViewFillUtils.createMoneyTextSpan(item.hasFree, true, item.minPrice, item.maxPrice));
                        break;
                    case 2:
                        ImageView img = helper.getView(R.id.iv_image);
                        ImageLoad.load(img.getContext(), item.goodsCover, img);
                        helper.setText(R.id.tv_name, item.name)
                                .setText(R.id.tv_buy_num, String.format("%d学员购买", item.salesCount))
                                .setText(R.id.tv_price, ViewFillUtils.createMoneyTextSpan(item.hasFree, false, item.minPrice, item.maxPrice));
                        break;
                }
            }
        };
        adapter.setOnItemClickListener((adapter, view, position) -> {
            LogSaveManager.getInstance().record(4, "/SourceGoodsFragment", "method:lambda$initUi$0");
            MonitorTime.start();
            SourceGoods sourceGoods = this.adapter.getItem(position);
            // Type 1 opens a collection list by name and mixId; type 2 opens goods detail with
            // mixId as a string.
            switch (this.adapter.getItemViewType(position)) {
                case 1:
                    CollectGoodsListActivity.open(fragmentActivity, sourceGoods.name, sourceGoods.mixId);
                    break;
                case 2:
                    GoodsDetailActivity.open(fragmentActivity, String.valueOf(sourceGoods.mixId));
                    break;
            }
            MonitorTime.end("com/juexiao/main/source2/SourceGoodsFragment", "method:lambda$initUi$0");
        });
        // Load-more does not reset pageNum, so it asks for the page after the last one received.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            LogSaveManager.getInstance().record(4, "/SourceGoodsFragment", "method:lambda$initUi$1");
            MonitorTime.start();
            load();
            MonitorTime.end("com/juexiao/main/source2/SourceGoodsFragment", "method:lambda$initUi$1");
        });
        recyclerView.setAdapter(adapter);
        // Both subscriptions end at DESTROY_VIEW; they only set the flag, leaving the actual
        // refresh to onResume so it runs when the fragment is visible again.
        RxBus.listen(ShopCenterEventCode.SHOPEVENT_PAYMENT_SUCCESS.getClass())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> {
                    LogSaveManager.getInstance().record(4, "/SourceGoodsFragment", "method:lambda$initUi$2");
                    MonitorTime.start();
                    isForceRefresh = true;
                    MonitorTime.end("com/juexiao/main/source2/SourceGoodsFragment", "method:lambda$initUi$2");
                });
        RxBus.listen(RxEventCode.LOGIN.getClass())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> {
                    LogSaveManager.getInstance().record(4, "/SourceGoodsFragment", "method:lambda$initUi$3");
                    MonitorTime.start();
                    isForceRefresh = true;
                    MonitorTime.end("com/juexiao/main/source2/SourceGoodsFragment", "method:lambda$initUi$3");
                });
        // The flag is cleared right after the first refresh so that an event arriving before it
        // does not cause a second load on the first onResume.
        refreshLayout.autoRefresh();
        isForceRefresh = false;
        MonitorTime.end("com/juexiao/main/source2/SourceGoodsFragment", "method:initUi");
    }

    @Override
    public void onResume() {
        LogSaveManager.getInstance().record(4, "/SourceGoodsFragment", "method:onResume");
        MonitorTime.start();
        super.onResume();
        if (isForceRefresh) {
            // Cleared before refreshing so several events in a row cause only one reload.
            isForceRefresh = false;
            refreshLayout.autoRefresh();
        }
        MonitorTime.end("com/juexiao/main/source2/SourceGoodsFragment", "method:onResume");
    }

    @Override
    public void reload(View view) {
        LogSaveManager.getInstance().record(4, "/SourceGoodsFragment", "method:reload");
        MonitorTime.start();
        // Restarting at page 1 makes updateView treat the answer as a fresh list.
        pageNum = 1;
        load();
        MonitorTime.end("com/juexiao/main/source2/SourceGoodsFragment", "method:reload");
    }

    @Override
    public void updateView(boolean isRefresh, BaseListBody<SourceGoods> body) {
        LogSaveManager.getInstance().record(4, "/SourceGoodsFragment", "method:updateView");
        MonitorTime.start();
        if(refreshLayout == null){
            MonitorTime.end("com/juexiao/main/source2/SourceGoodsFragment", "method:updateView");
            return;
        }
        refreshLayout.finishRefresh();
        // Only the first page sets the empty or content state and scrolls to the top; later pages
        // are handed to the adapter without touching the state view.
        if(pageNum == 1){
            if(body.isEmpty()){
                getStateView(R.id.refreshLayout).showEmpty();
            }else {
                recyclerView.scrollToPosition(0);
                getStateView(R.id.refreshLayout).showContent();
            }
        }
        // isRefresh comes from the presenter and is passed on unchanged.
        adapter.updateData(isRefresh, body);
        // Advanced after every answer, even an empty one: after page 1 arrives pageNum is 2, so
        // the next load-more requests page 2.
        pageNum++;
        MonitorTime.end("com/juexiao/main/source2/SourceGoodsFragment", "method:updateView");
    }
}
