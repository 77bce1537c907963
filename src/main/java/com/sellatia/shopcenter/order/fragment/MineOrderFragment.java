/*
 * Shows one tab of the user's order list (pending payment, completed or cancelled), chosen by the
 * integer stored under "type" in the fragment arguments. initUi sets up the refresh layout and a
 * multi-type adapter, registers the click and load-more handlers, subscribes to the view model
 * flag for its own type, and then fetches page 1 through the presenter. The presenter answers via
 * updateView, which fills the adapter and advances pageNum. When an action moves an order to
 * another state, the row is removed locally and the other state's flag is set on the view model,
 * so a fragment observing that flag reloads its list. Most methods record a log entry and time
 * themselves with MonitorTime.
 */
package com.sellatia.shopcenter.order.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.adapter.BaseMultiItemQuickLoadMoreAdapter;
import com.sellatia.base.mvp.BaseMvpFragment;
import com.sellatia.base.mvp.BaseMvpView;
import com.sellatia.base.mvp.presenter.BaseMvpPresenter;
import com.sellatia.callback.Action1;
import com.sellatia.callback.MenuCallBack;
import com.sellatia.common.bean.BaseListBody;
import com.sellatia.dialog.impl.CommonDialog;
import com.sellatia.http.RespCallback;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.sdk.CollectSdk;
import com.sellatia.shopcenter.R;
import com.sellatia.shopcenter.bean.UserAppraise;
import com.sellatia.shopcenter.comment.CommentDetailActivity;
import com.sellatia.shopcenter.common.bean.response.MineOrder;
import com.sellatia.shopcenter.goodsdetail.GoodsDetailActivity;
import com.sellatia.shopcenter.order.OrderDetailsActivity;
import com.sellatia.shopcenter.order.PaymentActivity;
import com.sellatia.shopcenter.order.presenter.MineOrderPresenter;
import com.sellatia.shopcenter.order.viewmodel.MineOrderViewModel;
import com.sellatia.shopcenter.utils.ViewFillUtils;
import com.sellatia.fakao.widget.MyRefreshHeader;
import com.sellatia.widget.recyclerview.RecyclerViewUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * Acts as its own MVP view: createMvpView returns this, so results from MineOrderPresenter come
 * back through updateView.
 */
public class MineOrderFragment extends BaseMvpFragment implements MineOrderPresenter.BaseMvpImpl {

    /**
     * The same numbers serve as bundle values, adapter item view types and the status values
     * delivered by the pending order details callback. _REFUND has no factory, no row layout and
     * no observer in this class.
     */
    public static final int _PENDING = 1;
    public static final int _COMPLETE = 2;
    public static final int _CANCEL = 3;
    public static final int _REFUND = 4;

    MineOrderPresenter presenter;
    BaseMultiItemQuickLoadMoreAdapter<MineOrder, BaseViewHolder> adapter;
    MineOrderViewModel viewModel;

    /**
     * Each factory stores its type in the arguments under "type" so that getParams can read it
     * back.
     */
    public static MineOrderFragment getPendingOrderFragment() {
        LogSaveManager.getInstance().record(4,"/MineOrderFragment","method:getPendingOrderFragment");
        MonitorTime.start();
        MineOrderFragment fragment = new MineOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", _PENDING);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static MineOrderFragment getCompleteOrderFragment() {
        LogSaveManager.getInstance().record(4,"/MineOrderFragment","method:getCompleteOrderFragment");
        MonitorTime.start();
        MineOrderFragment fragment = new MineOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", _COMPLETE);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static MineOrderFragment getCancelOrderFragment() {
        LogSaveManager.getInstance().record(4,"/MineOrderFragment","method:getCancelOrderFragment");
        MonitorTime.start();
        MineOrderFragment fragment = new MineOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", _CANCEL);
        fragment.setArguments(bundle);
        return fragment;
    }

    private RecyclerView recyclerView;
    private TwinklingRefreshLayout refreshLayout;

    /**
     * The next page to request. reload resets it to 1, and it is incremented only after a
     * successful response, so a failed load-more asks for the same page again. For example, after
     * pages 1 and 2 have loaded it holds 3.
     */
    private int pageNum = 1;
    /**
     * Stays 0 if the arguments lack "type"; in that case initViewMode registers no observer.
     */
    private int type = 0;

    @Override
    public BaseMvpView createMvpView() {
        LogSaveManager.getInstance().record(4,"/MineOrderFragment","method:createMvpView");
        MonitorTime.start();
        return this;
    }

    /**
     * Created on the first call and reused on later calls. load and the cancel handler use this
     * field directly, and initUi calls reload, so the field must be set before initUi runs.
     */
    @Override
    public BaseMvpPresenter<?> createPresenter() {
        LogSaveManager.getInstance().record(4,"/MineOrderFragment","method:createPresenter");
        MonitorTime.start();
        if (presenter == null){
            presenter = new MineOrderPresenter();
        }
        return presenter;
    }

    @Override
    protected int getLayoutId() {
        LogSaveManager.getInstance().record(4,"/MineOrderFragment","method:getLayoutId");
        MonitorTime.start();
        return R.layout.fragment_shopcenter_order_mine;
    }

    @Override
    public void getParams(Bundle bundle) {
        LogSaveManager.getInstance().record(4,"/MineOrderFragment","method:getParams");
        MonitorTime.start();
        // Bundle.getInt returns 0 when the key is missing.
        type = bundle.getInt("type");
        MonitorTime.end("com/sellatia/shopcenter/order/fragment/MineOrderFragment","method:getParams");
    }

    @Override
    public void initUi(View view) {
        LogSaveManager.getInstance().record(4,"/MineOrderFragment","method:initUi");
        MonitorTime.start();
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // Pull-to-refresh restarts from page 1 via reload. updateView calls finishRefreshing to
        // end the refresh state.
        refreshLayout.setHeaderView(new MyRefreshHeader(fragmentActivity));
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout tkRefreshLayout) {
                reload(null);
            }
        });

        (adapter = new BaseMultiItemQuickLoadMoreAdapter<MineOrder, BaseViewHolder>() {

            // Maps each view type to its row layout. A row of any other type, such as _REFUND, has
            // no layout registered here.
            @Override
            protected void addItemTypeLayout() {
                addItemType(_PENDING, R.layout.item_shopcenter_order_mine_pending);
                addItemType(_CANCEL, R.layout.item_shopcenter_order_mine_cancel);
                addItemType(_COMPLETE, R.layout.item_shopcenter_order_mine_complete);
            }

            @Override
            protected void convert(BaseViewHolder helper, MineOrder item) {
                // Applies a vertical gap of 12, based on the row's layout position and the current
                // item count.
                RecyclerViewUtils.setLinearVerticalSpace(helper.itemView, 12, helper.getLayoutPosition(), getItemCount());

                ViewFillUtils.fillOrderGoodsView(false, helper, item);
                // Only completed rows carry the appraise button and the obtain type label. The
                // button text follows hasAppraise, and the label is hidden unless orderType is 2.
                if (helper.getItemViewType() == _COMPLETE){
                    helper.setText(R.id.btn_appraise, item.hasAppraise() ? "已评价" : "去评价")
                            .setText(R.id.tv_obtain_type, item.getOrderTypeName())
                            .setGone(R.id.tv_obtain_type, item.orderType != 2);
                }
            }
        }).addChildClickViewIds(R.id.btn_cancel, R.id.btn_payment, R.id.btn_appraise);
        // Handles the three child buttons registered above. The item is read from the adapter
        // field at the clicked position, and that same position is captured by the callbacks
        // below, which run later.
        adapter.setOnItemChildClickListener((adapter, view1, position) -> {
            LogSaveManager.getInstance().record(4,"/MineOrderFragment","method:lambda$initUi$2");
            MonitorTime.start();
            MineOrder item = this.adapter.getItem(position);
            if (view1.getId() == R.id.btn_cancel){
                // The order is cancelled only when the user picks the second menu entry; the first
                // entry has no action attached.
                CommonDialog.show(fragmentActivity, "", "是否取消订单", new MenuCallBack("取消"),
                        new MenuCallBack("确定", new Action1<Object>() {
                            @Override
                            public void invoke(Object o) {
                                // On success the row leaves this list and
                                // liveDataRefreshCancelList tells the cancelled tab to reload.
                                // Once the last row is gone, the empty state is shown.
                                presenter.cancelOrder(item.orderNumber, new RespCallback<Object>(){
                                    @Override
                                    public void success(Object data) {
                                        //刷新取消订单列表
                                        viewModel.liveDataRefreshCancelList.setValue(true);
                                        adapter.removeAt(position);
                                        if (adapter.getItemCount() == 0) {
                                            getStateView(R.id.refreshLayout).showEmpty();
                                        }
                                    }
                                });
                            }
                        }));
            }else if (view1.getId() == R.id.btn_payment){
                //埋点
                CollectSdk.shopClickPayButtonFromMineOrder(String.valueOf(item.orderNumber), item.goodsName, String.valueOf(item.goodsId), item.skuName, String.valueOf(item.skuId), "订单中心");
                //支付
                PaymentActivity.open(fragmentActivity, item.orderNumber, "订单中心", () -> {
                    LogSaveManager.getInstance().record(4,"/MineOrderFragment","method:lambda$null$0");
                    MonitorTime.start();
                    // Runs as the payment completion callback: the paid order moves out of this
                    // list and the completed tab is asked to reload.
                    viewModel.liveDataRefreshCompleteList.setValue(true);
                    adapter.removeAt(position);
                    if (adapter.getItemCount() == 0) {
                        getStateView(R.id.refreshLayout).showEmpty();
                    }
                    MonitorTime.end("com/sellatia/shopcenter/order/fragment/MineOrderFragment","method:lambda$null$0");
                });
            }else if (view1.getId() == R.id.btn_appraise){
                //评价
                UserAppraise userAppraise = new UserAppraise();
                userAppraise.setGoodsId(item.goodsId);
                userAppraise.setGoodsName(item.goodsName);
                // Passes the order id as text, while the goods id is passed unchanged.
                userAppraise.setOrderId(item.id + "");
                userAppraise.setGoodsTypeName(item.goodsTypeName);
                //已评价可以跳转到评价详情
                userAppraise.setAppraiseId(item.goodsAppraiseId);
                // An order that already has an appraisal opens the read-only view. Otherwise the
                // commit screen opens, and its callback stores the new appraisal id on the item
                // and rebinds the row so convert switches the button text.
                if (item.hasAppraise()){
                    CommentDetailActivity.openLook(fragmentActivity, userAppraise);
                }else {
                    CommentDetailActivity.openCommit(fragmentActivity, userAppraise,appraiseId -> {
                        LogSaveManager.getInstance().record(4,"/MineOrderFragment","method:lambda$null$1");
                        MonitorTime.start();
                        item.goodsAppraiseId = appraiseId;
                        this.adapter.notifyItemChanged(position);
                        MonitorTime.end("com/sellatia/shopcenter/order/fragment/MineOrderFragment","method:lambda$null$1");
                    });
                }
            }
            MonitorTime.end("com/sellatia/shopcenter/order/fragment/MineOrderFragment","method:lambda$initUi$2");
        });
        // A row tap opens the order details screen that matches the row's view type. Each case
        // installs its own callback to keep this list in step with changes made on that screen.
        adapter.setOnItemClickListener((adapter, view12, position) -> {
            LogSaveManager.getInstance().record(4,"/MineOrderFragment","method:lambda$initUi$4");
            MonitorTime.start();
            MineOrder item = this.adapter.getItem(position);
            switch (this.adapter.getItemViewType(position)) {
                case _PENDING://待支付
                    OrderDetailsActivity.openPending(fragmentActivity, item.orderNumber, status -> {
                        LogSaveManager.getInstance().record(4,"/MineOrderFragment","method:lambda$null$3");
                        MonitorTime.start();
                        // Paying from the details screen moves the row to the completed tab and
                        // then opens the goods detail page. Cancelling there moves the row to the
                        // cancelled tab. Any other status leaves the list as it is.
                        if (_COMPLETE == status) {//刷新已支付列表并打开商品详情
                            viewModel.liveDataRefreshCompleteList.setValue(true);
                            adapter.removeAt(position);
                            if (adapter.getItemCount() == 0) {
                                getStateView(R.id.refreshLayout).showEmpty();
                            }
                            GoodsDetailActivity.open(fragmentActivity, item.goodsId);
                        } else if (_CANCEL == status) {//刷新到已取消列表
                            viewModel.liveDataRefreshCancelList.setValue(true);
                            adapter.removeAt(position);
                            if (adapter.getItemCount() == 0) {
                                getStateView(R.id.refreshLayout).showEmpty();
                            }
                        }
                        MonitorTime.end("com/sellatia/shopcenter/order/fragment/MineOrderFragment","method:lambda$null$3");
                    });
                    break;
                case _COMPLETE://已支付
                    // The details screen reports an appraisal id, which is stored on the item
                    // before the row is rebound, so the appraise button updates without a reload.
                    OrderDetailsActivity.openComplete(fragmentActivity, item.orderNumber, new Action1<Integer>() {
                        @Override
                        public void invoke(Integer goodsAppraiseId) {
                            item.goodsAppraiseId = goodsAppraiseId;
                            ((BaseMultiItemQuickLoadMoreAdapter)adapter).notifyItemChanged(position);
                        }
                    });
                    break;
                case _CANCEL://已取消
                    // Cancelled orders open a details screen that passes nothing back.
                    OrderDetailsActivity.openCancel(fragmentActivity, item.orderNumber);
                    break;
            }
            MonitorTime.end("com/sellatia/shopcenter/order/fragment/MineOrderFragment","method:lambda$initUi$4");
        });
        //加载更多
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            LogSaveManager.getInstance().record(4,"/MineOrderFragment","method:lambda$initUi$5");
            MonitorTime.start();
            // Load-more requests the page held in pageNum, which updateView advanced after the
            // last successful page.
            load();
            MonitorTime.end("com/sellatia/shopcenter/order/fragment/MineOrderFragment","method:lambda$initUi$5");
        });

        recyclerView.setAdapter(adapter);

        //初始化ViewModel
        initViewMode();

        //加载数据
        reload(null);
        MonitorTime.end("com/sellatia/shopcenter/order/fragment/MineOrderFragment","method:initUi");
    }

    /**
     * Subscribes only to the refresh flag that matches this fragment's type, with this fragment as
     * lifecycle owner. Fragments of this class set another type's flag with setValue(true) after
     * moving an order out of their own list, and the fragment observing that flag reloads from
     * page 1.
     */
    private void initViewMode() {
        LogSaveManager.getInstance().record(4,"/MineOrderFragment","method:initViewMode");
        MonitorTime.start();
        // The view model is looked up from the host activity; tabs that receive the same instance
        // signal each other through its flags.
        viewModel = MineOrderViewModel.getInstance(fragmentActivity);
        switch (type) {
            case _PENDING://待支付
                viewModel.liveDataRefreshPendingList.observe(this, aBoolean -> {
                    LogSaveManager.getInstance().record(4,"/MineOrderFragment","method:lambda$initViewMode$6");
                    MonitorTime.start();
                    // Only a true value triggers a reload; false is ignored.
                    if (aBoolean) {
                        reload(null);
                    }
                    MonitorTime.end("com/sellatia/shopcenter/order/fragment/MineOrderFragment","method:lambda$initViewMode$6");
                });
                break;
            case _COMPLETE://已支付
                viewModel.liveDataRefreshCompleteList.observe(this, aBoolean -> {
                    LogSaveManager.getInstance().record(4,"/MineOrderFragment","method:lambda$initViewMode$7");
                    MonitorTime.start();
                    if (aBoolean) {
                        reload(null);
                    }
                    MonitorTime.end("com/sellatia/shopcenter/order/fragment/MineOrderFragment","method:lambda$initViewMode$7");
                });
                break;
            case _CANCEL://已取消
                viewModel.liveDataRefreshCancelList.observe(this, aBoolean -> {
                    LogSaveManager.getInstance().record(4,"/MineOrderFragment","method:lambda$initViewMode$8");
                    MonitorTime.start();
                    if (aBoolean) {
                        reload(null);
                    }
                    MonitorTime.end("com/sellatia/shopcenter/order/fragment/MineOrderFragment","method:lambda$initViewMode$8");
                });
                break;
            // A refund tab registers no observer, so no flag reloads it.
            case _REFUND://退款
                break;
        }
        MonitorTime.end("com/sellatia/shopcenter/order/fragment/MineOrderFragment","method:initViewMode");
    }

    private void load() {
        LogSaveManager.getInstance().record(4,"/MineOrderFragment","method:load");
        MonitorTime.start();
        // Requests one page for this tab's type. The result comes back through updateView.
        presenter.queryOrderList(type, pageNum);
        MonitorTime.end("com/sellatia/shopcenter/order/fragment/MineOrderFragment","method:load");
    }

    @Override
    public void reload(View v) {
        LogSaveManager.getInstance().record(4,"/MineOrderFragment","method:reload");
        MonitorTime.start();
        // Resets paging so the request fetches the first page. This path is used on creation, on
        // pull-to-refresh and on view model signals.
        pageNum = 1;
        load();
        MonitorTime.end("com/sellatia/shopcenter/order/fragment/MineOrderFragment","method:reload");
    }

    @Override
    public void updateView(boolean success, boolean isRefresh, BaseListBody<MineOrder> data) {
        LogSaveManager.getInstance().record(4,"/MineOrderFragment","method:updateView");
        MonitorTime.start();
        // Ends the pull-to-refresh state whether the load succeeded or failed.
        refreshLayout.finishRefreshing();
        if (success) {
            // The empty or content state is decided only on a refresh; load-more pages leave the
            // state view as it is.
            if (isRefresh){
                if (data.isEmpty()){
                    getStateView(R.id.refreshLayout).showEmpty();
                }else {
                    getStateView(R.id.refreshLayout).showContent();
                }
            }
            adapter.updateData(isRefresh, data);
            // Advances only after the data has been applied, so the next load-more asks for the
            // following page. For example, pageNum goes from 1 to 2 after the first page arrives.
            pageNum++;
        }else {
            // Any failure, on refresh or on load-more, switches to the error state and keeps
            // pageNum, so the same page is requested again next time.
            getStateView(R.id.refreshLayout).showError();
        }
        MonitorTime.end("com/sellatia/shopcenter/order/fragment/MineOrderFragment","method:updateView");
    }
}
