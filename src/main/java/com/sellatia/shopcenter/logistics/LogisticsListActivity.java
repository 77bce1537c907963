/*
 * Shows logistics records found by a typed keyword and opens details for a tapped row. Each edit
 * to the keyword field, and the keyboard search action, stores the text in keyword and asks
 * LogisticsListPresenter to query with it. The presenter answers through updateView with results
 * or through fail on error. Those callbacks switch the recycler's state view between content,
 * empty and error. The presenter is created lazily in createPresenter and reused by reload, so a
 * search only works once that has run.
 */
package com.sellatia.shopcenter.logistics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.mvp.BaseMvpView;
import com.sellatia.base.mvp.CommToolBarMvpActivity;
import com.sellatia.base.mvp.presenter.BaseMvpPresenter;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.shopcenter.R;
import com.sellatia.shopcenter.common.bean.response.LogisticsItem;
import com.sellatia.shopcenter.logistics.presenter.LogisticsListPresenter;
import com.sellatia.widget.edit.CustomTextWatcher;
import com.sellatia.widget.recyclerview.RecyclerViewUtils;
import com.sellatia.widget.viewstate.StateLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * 物流列表
 */
public class LogisticsListActivity extends CommToolBarMvpActivity implements LogisticsListPresenter.BaseMvpImpl {

    /**
     * Bound in initUi together with viewDelete, etKeyword and adapter; every other method that
     * touches these views assumes initUi has already run.
     */
    RecyclerView recyclerView;
    View viewDelete;
    EditText etKeyword;
    BaseQuickAdapter<LogisticsItem, BaseViewHolder> adapter;

    LogisticsListPresenter presenter;
    /**
     * The last text passed to search; it stays null until the first search, and reload sends it
     * unchanged as the query.
     */
    String keyword;

    /**
     * A null activity returns without starting anything; MonitorTime.end is called on both paths
     * so every start has a matching end.
     */
    public static void open(Activity activity) {
        LogSaveManager.getInstance().record(4, "/LogisticsListActivity", "method:open");
        MonitorTime.start();
        if (null == activity) {
            MonitorTime.end("com/sellatia/shopcenter/logistics/LogisticsListActivity", "method:open");
            return;
        }
        activity.startActivity(new Intent(activity, LogisticsListActivity.class));
        MonitorTime.end("com/sellatia/shopcenter/logistics/LogisticsListActivity", "method:open");
    }

    @Override
    protected BaseMvpView createMvpView() {
        LogSaveManager.getInstance().record(4, "/LogisticsListActivity", "method:createMvpView");
        MonitorTime.start();
        // The activity itself implements LogisticsListPresenter.BaseMvpImpl, so presenter
        // callbacks land on this class's updateView and fail.
        return this;
    }

    @Override
    protected BaseMvpPresenter<?> createPresenter() {
        LogSaveManager.getInstance().record(4, "/LogisticsListActivity", "method:createPresenter");
        MonitorTime.start();
        // Created only on the first call; later calls return the same instance that reload uses.
        if (presenter == null) {
            presenter = new LogisticsListPresenter();
        }
        return presenter;
    }

    @Override
    protected void customConfigSateView(View errorView, StateLayout stateLayout) {
        LogSaveManager.getInstance().record(4, "/LogisticsListActivity", "method:customConfigSateView");
        MonitorTime.start();
        // The empty state shows a prompt to enter a phone number, which matches the keyword being
        // sent as the presenter's phone argument.
        stateLayout.configEmptyLayoutId(R.layout.layout_shopcenter_logistics_empty, "输入手机号查询物流", null);
        MonitorTime.end("com/sellatia/shopcenter/logistics/LogisticsListActivity", "method:customConfigSateView");
    }

    @Override
    public void fail(int code, String msg) {
        LogSaveManager.getInstance().record(4, "/LogisticsListActivity", "method:fail");
        MonitorTime.start();
        // The code and message are not used; any failure just switches the list area to its error
        // state.
        getStateView(R.id.recyclerView).showError();
        MonitorTime.end("com/sellatia/shopcenter/logistics/LogisticsListActivity", "method:fail");
    }

    @Override
    protected int getLayoutId() {
        LogSaveManager.getInstance().record(4, "/LogisticsListActivity", "method:getLayoutId");
        MonitorTime.start();
        return R.layout.activity_shopcenter_logistics_list;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/LogisticsListActivity", "method:initUi");
        MonitorTime.start();
        setTitleBar("物流信息");
        recyclerView = findViewById(R.id.recyclerView);
        viewDelete = findViewById(R.id.iv_delete);
        etKeyword = findViewById(R.id.et_keyword);
        // Every text change runs a search, so each keystroke sends a new query; clearing the field
        // also lands here with empty content.
        etKeyword.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void onTextChanged(EditText editText, String content) {
                search(content);
            }
        });
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action triggers a query; returning false leaves the event to the
                // default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(etKeyword.getText().toString());
                }
                return false;
            }
        });

        adapter = new BaseQuickAdapter<LogisticsItem, BaseViewHolder>(R.layout.item_shopcenter_logistics) {
            @Override
            protected void convert(@NotNull BaseViewHolder helper, LogisticsItem item) {
                // Spacing of 12 is applied while binding, using the row's position and the current
                // item count.
                RecyclerViewUtils.setLinearVerticalSpace(helper.itemView, 12, helper.getLayoutPosition(), LogisticsListActivity.this.adapter.getItemCount());
                helper.setText(R.id.tv_company, item.getCompanyName())
                        .setText(R.id.tv_name, item.name)
                        .setText(R.id.tv_phone, item.phone)
                        .setText(R.id.tv_address, item.address)
                        .setText(R.id.tv_order, String.format("订单号: %s", item.orderNum));
            }
        };
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            LogSaveManager.getInstance().record(4, "/LogisticsListActivity", "method:lambda$initUi$0");
            MonitorTime.start();
            // The row is read back from the adapter by position; its orderNum and company, not the
            // display name from getCompanyName, go to the details screen.
            LogisticsItem item = adapter.getItem(position);
            LogisticsDetailsActivity.open(activity, item.orderNum, item.company);
            MonitorTime.end("com/sellatia/shopcenter/logistics/LogisticsListActivity", "method:lambda$initUi$0");
        });
        recyclerView.setAdapter(adapter);

        viewDelete.setOnClickListener(view -> {
            LogSaveManager.getInstance().record(4, "/LogisticsListActivity", "method:lambda$initUi$1");
            MonitorTime.start();
            // Setting empty text fires the text watcher, which hides this delete view and reruns
            // the query with an empty keyword.
            etKeyword.setText("");
            MonitorTime.end("com/sellatia/shopcenter/logistics/LogisticsListActivity", "method:lambda$initUi$1");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        findViewById(R.id.tv_cancel).setOnClickListener(view -> {
            LogSaveManager.getInstance().record(4, "/LogisticsListActivity", "method:lambda$initUi$2");
            MonitorTime.start();
            onBackPressed();
            MonitorTime.end("com/sellatia/shopcenter/logistics/LogisticsListActivity", "method:lambda$initUi$2");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        MonitorTime.end("com/sellatia/shopcenter/logistics/LogisticsListActivity", "method:initUi");
    }

    /*搜索*/
    private void search(String content) {
        LogSaveManager.getInstance().record(4, "/LogisticsListActivity", "method:search");
        MonitorTime.start();
        // The delete icon shows only for non-empty text, e.g. "138" makes it visible and "" hides
        // it.
        viewDelete.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        this.keyword = content;
        reload(null);
        MonitorTime.end("com/sellatia/shopcenter/logistics/LogisticsListActivity", "method:search");
    }

    @Override
    protected void reload(View errorView) {
        LogSaveManager.getInstance().record(4, "/LogisticsListActivity", "method:reload");
        MonitorTime.start();
        // The stored keyword is passed as the phone argument of the list query.
        presenter.queryLogisticsList(keyword);
        MonitorTime.end("com/sellatia/shopcenter/logistics/LogisticsListActivity", "method:reload");
    }

    @Override
    public void updateView(List<LogisticsItem> list) {
        LogSaveManager.getInstance().record(4, "/LogisticsListActivity", "method:updateView");
        MonitorTime.start();
        // A null or empty list shows the empty state and leaves the adapter's previous items in
        // place; only a non-empty list replaces them through setNewInstance.
        if (null != list && list.size() > 0) {
            getStateView(R.id.recyclerView).showContent();
            adapter.setNewInstance(list);
        } else {
            getStateView(R.id.recyclerView).showEmpty();
        }
        MonitorTime.end("com/sellatia/shopcenter/logistics/LogisticsListActivity", "method:updateView");
    }
}
