/*
 * Shows the tracking history of one shipment as a vertical timeline. open() launches the screen
 * with an order number and a company value as Intent extras, getParams reads them back, and initUi
 * fills the header, builds a five-layout adapter and asks the presenter to fetch the route. The
 * presenter answers through updateView, which loads the sorted track nodes into the adapter, and
 * the first row is drawn as selected. initUi depends on getParams and createPresenter having
 * already run, because it reads orderNum, company and presenter.
 */
package com.sellatia.shopcenter.logistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.adapter.BaseMultiItemQuickLoadMoreAdapter;
import com.sellatia.base.mvp.BaseMvpView;
import com.sellatia.base.mvp.CommToolBarMvpActivity;
import com.sellatia.base.mvp.presenter.BaseMvpPresenter;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.shopcenter.R;
import com.sellatia.shopcenter.common.bean.response.LogisticsDetails;
import com.sellatia.shopcenter.common.bean.response.LogisticsItem;
import com.sellatia.shopcenter.logistics.presenter.LogisticsDetailsPresenter;

/**
 * Implements the presenter's view callback, and createMvpView returns this activity as that view,
 * so fetched data arrives through updateView.
 */
public class LogisticsDetailsActivity extends CommToolBarMvpActivity implements LogisticsDetailsPresenter.BaseMvpImpl {
    TextView tvCompany, tvOrderNum;
    RecyclerView recyclerView;
    /**
     * Created on the first createPresenter call and returned again on later calls, so every call
     * yields the same instance that initUi uses.
     */
    LogisticsDetailsPresenter presenter;

    /**
     * Filled from Intent extras in getParams. Either one is null when the launcher did not supply
     * it.
     */
    String orderNum, company;
    BaseMultiItemQuickLoadMoreAdapter<LogisticsDetails.TrackNode, BaseViewHolder> adapter;

    public static void open(Activity activity, String orderNum, String company) {
        LogSaveManager.getInstance().record(4, "/LogisticsDetailsActivity", "method:open");
        MonitorTime.start();

        // A null activity starts nothing, and the timing begun above is still closed before
        // returning.
        if (activity == null) {
            MonitorTime.end("com/sellatia/shopcenter/logistics/LogisticsDetailsActivity", "method:open");
            return;
        }
        // These extra keys must match the ones read in getParams, or both fields arrive null.
        activity.startActivity(new Intent(activity, LogisticsDetailsActivity.class)
                .putExtra("orderNum", orderNum)
                .putExtra("company", company)
        );
        MonitorTime.end("com/sellatia/shopcenter/logistics/LogisticsDetailsActivity", "method:open");
    }

    @Override
    protected BaseMvpView createMvpView() {
        LogSaveManager.getInstance().record(4, "/LogisticsDetailsActivity", "method:createMvpView");
        MonitorTime.start();

        return this;
    }

    @Override
    protected BaseMvpPresenter<?> createPresenter() {
        LogSaveManager.getInstance().record(4, "/LogisticsDetailsActivity", "method:createPresenter");
        MonitorTime.start();
        if (presenter == null) {
            presenter = new LogisticsDetailsPresenter();
        }

        return presenter;
    }

    @Override
    protected int getLayoutId() {
        LogSaveManager.getInstance().record(4, "/LogisticsDetailsActivity", "method:getLayoutId");
        MonitorTime.start();

        return R.layout.activity_shopcenter_logistics_details;
    }

    @Override
    protected void getParams(Intent intent) {
        LogSaveManager.getInstance().record(4, "/LogisticsDetailsActivity", "method:getParams");
        MonitorTime.start();
        orderNum = intent.getStringExtra("orderNum");
        company = intent.getStringExtra("company");
        MonitorTime.end("com/sellatia/shopcenter/logistics/LogisticsDetailsActivity", "method:getParams");

    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/LogisticsDetailsActivity", "method:initUi");
        MonitorTime.start();
        setTitleBar("物流详情");
        tvCompany = findViewById(R.id.tv_company);
        tvOrderNum = findViewById(R.id.tv_ordernum);
        // The header shows company after passing it through LogisticsItem.transformCompanyName,
        // while the presenter query below still receives the raw value.
        tvCompany.setText(LogisticsItem.transformCompanyName(company));
        tvOrderNum.setText(orderNum);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new BaseMultiItemQuickLoadMoreAdapter<LogisticsDetails.TrackNode, BaseViewHolder>() {
            @Override
            protected void addItemTypeLayout() {
                // Each node's item type selects one of these layouts. Only these five types,
                // including -1, have a registered view.
                addItemType(0, R.layout.item_shopcenter_logistics_tracknode_start);
                addItemType(1, R.layout.item_shopcenter_logistics_tracknode_way);
                addItemType(2, R.layout.item_shopcenter_logistics_tracknode_move);
                addItemType(3, R.layout.item_shopcenter_logistics_tracknode_end);
                addItemType(-1, R.layout.item_shopcenter_logistics_tracknode_unknow);
            }

            @Override
            protected void convert(BaseViewHolder helper, LogisticsDetails.TrackNode item) {
                // trackDate is in epoch milliseconds and is shown as month-day on the first line
                // and hour:minute on the second.
                helper.setText(R.id.tv_time, TimeUtils.millis2String(item.trackDate, "MM-dd\nHH:mm"))
                        .setText(R.id.tv_desc, item.trackStatus);

                // Rows are recycled, so every branch sets the selection state and both connector
                // lines explicitly. Position 0 is selected and has no top line; it shows a bottom
                // line only if another row follows. The last row has only a top line, and middle
                // rows have both. With a single node, the count of 1 takes the first branch and
                // hides both lines.
                if (helper.getLayoutPosition() == 0) {
                    helper.getView(R.id.tv_time).setSelected(true);
                    helper.getView(R.id.tv_desc).setSelected(true);
                    helper.getView(R.id.iv_node).setSelected(true);
                    helper.setVisible(R.id.tv_line_top, false);
                    helper.setVisible(R.id.tv_line_bottom, adapter.getItemCount() > 1);
                } else if (helper.getLayoutPosition() == adapter.getItemCount() - 1) {
                    helper.getView(R.id.tv_time).setSelected(false);
                    helper.getView(R.id.tv_desc).setSelected(false);
                    helper.getView(R.id.iv_node).setSelected(false);
                    helper.setVisible(R.id.tv_line_top, true);
                    helper.setVisible(R.id.tv_line_bottom, false);
                } else {
                    helper.getView(R.id.tv_time).setSelected(false);
                    helper.getView(R.id.tv_desc).setSelected(false);
                    helper.getView(R.id.iv_node).setSelected(false);
                    helper.setVisible(R.id.tv_line_top, true);
                    helper.setVisible(R.id.tv_line_bottom, true);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        // The query is issued only after the adapter is created and attached, so updateView finds
        // the adapter already set.
        presenter.queryLogisticsDetails(orderNum, company);
        MonitorTime.end("com/sellatia/shopcenter/logistics/LogisticsDetailsActivity", "method:initUi");

    }

    @Override
    public void updateView(LogisticsDetails bean) {
        LogSaveManager.getInstance().record(4, "/LogisticsDetailsActivity", "method:updateView");
        MonitorTime.start();
        // Replaces the whole list with the result of bean.sort(). That order decides which node
        // sits at position 0 and is drawn as selected. bean must not be null.
        adapter.setNewInstance(bean.sort());
        MonitorTime.end("com/sellatia/shopcenter/logistics/LogisticsDetailsActivity", "method:updateView");

    }
}
