/*
 * Lists the user's refund orders page by page in a pull-to-refresh list. The activity acts as its
 * own MVP view and asks MineOrderPresenter for pages. updateView receives each page, switches the
 * state view between empty, content and error, and hands the rows to the load-more adapter.
 * pageNum is the shared cursor: reload resets it to 1, load requests it, and each successful
 * response moves it forward by one.
 */
package com.sellatia.shopcenter.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.adapter.BaseQuickLoadMoreAdapter;
import com.sellatia.base.mvp.BaseMvpView;
import com.sellatia.base.mvp.CommToolBarMvpActivity;
import com.sellatia.base.mvp.presenter.BaseMvpPresenter;
import com.sellatia.common.bean.BaseListBody;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.shopcenter.R;
import com.sellatia.shopcenter.common.bean.response.MineOrder;
import com.sellatia.shopcenter.order.presenter.MineOrderPresenter;
import com.sellatia.shopcenter.utils.FormatMoneyUtils;
import com.sellatia.shopcenter.utils.ViewFillUtils;
import com.sellatia.fakao.widget.MyRefreshHeader;
import com.sellatia.widget.recyclerview.RecyclerViewUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class RefundOrderActivity extends CommToolBarMvpActivity implements MineOrderPresenter.BaseMvpImpl {

    RecyclerView recyclerView;
    TwinklingRefreshLayout refreshLayout;
    BaseQuickLoadMoreAdapter<MineOrder, BaseViewHolder> adapter;
    MineOrderPresenter presenter;
    /**
     * Holds the next page to request. It starts at 1 and only advances after a successful
     * response.
     */
    int pageNum = 1;

    public static void open(Activity activity) {
        LogSaveManager.getInstance().record(4, "/RefundOrderActivity", "method:open");
        MonitorTime.start();
        if (activity == null) {
            MonitorTime.end("com/sellatia/shopcenter/order/RefundOrderActivity", "method:open");
            return;
        }
        activity.startActivity(new Intent(activity, RefundOrderActivity.class));
        MonitorTime.end("com/sellatia/shopcenter/order/RefundOrderActivity", "method:open");
    }

    @Override
    protected BaseMvpView createMvpView() {
        LogSaveManager.getInstance().record(4, "/RefundOrderActivity", "method:createMvpView");
        MonitorTime.start();
        return this;
    }

    /**
     * Creates the presenter once and returns that same instance on later calls; load() relies on
     * this field being non-null.
     */
    @Override
    protected BaseMvpPresenter<?> createPresenter() {
        LogSaveManager.getInstance().record(4, "/RefundOrderActivity", "method:createPresenter");
        MonitorTime.start();
        if (presenter == null) {
            presenter = new MineOrderPresenter();
        }
        return presenter;
    }

    @Override
    protected int getLayoutId() {
        LogSaveManager.getInstance().record(4, "/RefundOrderActivity", "method:getLayoutId");
        MonitorTime.start();
        return R.layout.activity_shopcenter_order_refund;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/RefundOrderActivity", "method:initUi");
        MonitorTime.start();
        setTitleBar("退款订单");
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setHeaderView(new MyRefreshHeader(activity));
        recyclerView = findViewById(R.id.recyclerView);
        // Pull-to-refresh starts over from page 1 rather than loading the next page.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                reload(null);
            }
        });
        adapter = new BaseQuickLoadMoreAdapter<MineOrder, BaseViewHolder>(R.layout.item_shopcenter_order_mine_refund) {
            @Override
            protected void convert(BaseViewHolder helper, MineOrder item) {
                // Sets 12 spacing from the row's position and the adapter's current item count, so
                // spacing can differ for the first and last rows.
                RecyclerViewUtils.setLinearVerticalSpace(helper.itemView, 12, helper.getLayoutPosition(), adapter.getItemCount());
                ViewFillUtils.fillOrderGoodsView(false, helper, item);
                // Refund amount, reason and time come straight from the MineOrder item; the time
                // is a millisecond value shown in the same pattern as the other order screens.
                helper.setText(R.id.tv_refund_price, FormatMoneyUtils.format(item.returnPrice, "¥"))
                        .setText(R.id.tv_refund_reason, item.refundReason)
                        .setText(R.id.tv_refund_time, TimeUtils.millis2String(item.refundTime, "yyyy.MM.dd HH:mm:ss"));
            }
        };
        // Load-more requests whatever pageNum currently holds, which is the page after the last
        // successful one.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            LogSaveManager.getInstance().record(4, "/RefundOrderActivity", "method:lambda$initUi$0");
            MonitorTime.start();
            load();
            MonitorTime.end("com/sellatia/shopcenter/order/RefundOrderActivity", "method:lambda$initUi$0");
        });
        recyclerView.setAdapter(adapter);
        // First fill of the list, which starts from page 1 just like a pull-to-refresh.
        reload(null);
        MonitorTime.end("com/sellatia/shopcenter/order/RefundOrderActivity", "method:initUi");
    }

    @Override
    public void reload(View view) {
        LogSaveManager.getInstance().record(4, "/RefundOrderActivity", "method:reload");
        MonitorTime.start();
        pageNum = 1;
        load();
        MonitorTime.end("com/sellatia/shopcenter/order/RefundOrderActivity", "method:reload");
    }

    /**
     * Fetches pageNum through the presenter; the result arrives later through updateView.
     */
    private void load() {
        LogSaveManager.getInstance().record(4, "/RefundOrderActivity", "method:load");
        MonitorTime.start();
        // order type 4: refund orders
        presenter.queryOrderList(4, pageNum);
        MonitorTime.end("com/sellatia/shopcenter/order/RefundOrderActivity", "method:load");
    }

    @Override
    public void updateView(boolean success, boolean isFirst, BaseListBody<MineOrder> resp) {
        LogSaveManager.getInstance().record(4, "/RefundOrderActivity", "method:updateView");
        MonitorTime.start();
        // Stops the refresh spinner on every response, whether or not a refresh started it.
        refreshLayout.finishRefreshing();
        if (success) {
            // Only the first page decides between the empty and content states; later pages leave
            // the state view alone.
            if (isFirst) {
                if (resp.isEmpty()) {
                    getStateView(R.id.refreshLayout).showEmpty();
                } else {
                    getStateView(R.id.refreshLayout).showContent();
                }
            }
            // Passes the page number the data was requested for. Trace: after reload, pageNum is
            // 1, so updateData(1, resp) runs and pageNum becomes 2 for the next load-more.
            adapter.updateData(pageNum, resp);
            pageNum++;
        } else {
            // On failure pageNum is not advanced, so a retry asks for the same page again, and the
            // whole list area shows the error state.
            getStateView(R.id.refreshLayout).showError();
        }
        MonitorTime.end("com/sellatia/shopcenter/order/RefundOrderActivity", "method:updateView");
    }
}
