/*
 * Shows the goods inside one collection. open() puts a title and collectId into the intent and
 * getParams reads them back. initUi sets up a pull-to-refresh list and asks the presenter for that
 * collection's goods. The presenter answers through updateView, which switches the state view
 * wrapped around refreshLayout between content, empty and error. initUi needs getParams to have
 * filled title and collectId, and needs createPresenter to have set presenter. Tapping a row opens
 * the goods detail screen.
 */
package com.sellatia.shopcenter.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.mvp.BaseMvpView;
import com.sellatia.base.mvp.CommToolBarMvpActivity;
import com.sellatia.base.mvp.presenter.BaseMvpPresenter;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.shopcenter.R;
import com.sellatia.shopcenter.bean.SourceGoods;
import com.sellatia.shopcenter.goods.presenter.CollectGoodsListPresenter;
import com.sellatia.shopcenter.goodsdetail.GoodsDetailActivity;
import com.sellatia.shopcenter.utils.ViewFillUtils;
import com.sellatia.fakao.widget.MyRefreshHeader;
import com.sellatia.widget.recyclerview.RecyclerViewUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;

public class CollectGoodsListActivity extends CommToolBarMvpActivity implements CollectGoodsListPresenter.BaseMvpImpl {

    /**
     * Text for the title bar, read from the "title" extra in getParams and applied in initUi.
     */
    String title;
    /**
     * Read from the "collectId" extra, or 0 when the extra is absent, and sent unchanged on every
     * query, both the first one and each reload.
     */
    int collectId;
    RecyclerView recyclerView;
    BaseQuickAdapter<SourceGoods, BaseViewHolder> adapter;
    TwinklingRefreshLayout refreshLayout;
    /**
     * Set lazily by createPresenter; initUi and reload call it directly, so it must be non-null
     * before either runs.
     */
    CollectGoodsListPresenter presenter;

    /**
     * The extra keys "title" and "collectId" must match the ones getParams reads, or the screen
     * gets a null title and collectId 0.
     */
    public static void open(Activity activity, String title, int collectId) {
        LogSaveManager.getInstance().record(4, "/CollectGoodsListActivity", "method:open");
        MonitorTime.start();
        Intent intent = new Intent(activity, CollectGoodsListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("collectId", collectId);
        activity.startActivity(intent);
        MonitorTime.end("com/sellatia/shopcenter/goods/CollectGoodsListActivity", "method:open");
    }

    @Override
    protected BaseMvpView createMvpView() {
        LogSaveManager.getInstance().record(4, "/CollectGoodsListActivity", "method:createMvpView");
        MonitorTime.start();
        return this;
    }

    @Override
    protected BaseMvpPresenter<?> createPresenter() {
        LogSaveManager.getInstance().record(4, "/CollectGoodsListActivity", "method:createPresenter");
        MonitorTime.start();
        // Reusing the existing instance keeps one presenter per activity, the same one initUi and
        // reload query.
        if (presenter == null) {
            presenter = new CollectGoodsListPresenter();
        }
        return presenter;
    }

    @Override
    protected int getLayoutId() {
        LogSaveManager.getInstance().record(4, "/CollectGoodsListActivity", "method:getLayoutId");
        MonitorTime.start();
        return R.layout.activity_shopcenter_goods_source;
    }

    @Override
    protected void getParams(@Nullable Intent intent) {
        LogSaveManager.getInstance().record(4, "/CollectGoodsListActivity", "method:getParams");
        MonitorTime.start();
        this.title = intent.getStringExtra("title");
        this.collectId = intent.getIntExtra("collectId", 0);
        MonitorTime.end("com/sellatia/shopcenter/goods/CollectGoodsListActivity", "method:getParams");
    }

    @Override
    protected void initUi(@Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/CollectGoodsListActivity", "method:initUi");
        MonitorTime.start();
        setTitleBar(title);

        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);

        refreshLayout.setHeaderView(new MyRefreshHeader(activity));
        // A pull-down only ends the refresh animation and does not query the presenter; only
        // reload fetches the list again.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshLayout.finishRefreshing();
            }
        });

        adapter = new BaseQuickAdapter<SourceGoods, BaseViewHolder>(R.layout.item_shopcenter_goods_style_radius_corner) {

            @Override
            protected void convert(@NonNull BaseViewHolder baseViewHolder, SourceGoods sourceGoods) {
                // Passing the layout position and item count lets the helper place the 12-unit
                // vertical gap relative to the first and last rows.
                RecyclerViewUtils.setLinearVerticalSpace(baseViewHolder.itemView, 12, baseViewHolder.getLayoutPosition(), adapter.getItemCount());
                ViewFillUtils.fillItemGoodsView(baseViewHolder, sourceGoods);
            }

        };
        recyclerView.setAdapter(adapter);

        // The lambda parameter named adapter hides the field, so the item is read through
        // this.adapter.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            LogSaveManager.getInstance().record(4, "/CollectGoodsListActivity", "method:lambda$initUi$0");
            MonitorTime.start();
            SourceGoods item = this.adapter.getItem(position);
            // The detail screen is keyed by the item's goodsIds field.
            GoodsDetailActivity.open(activity, item.goodsIds);
            MonitorTime.end("com/sellatia/shopcenter/goods/CollectGoodsListActivity", "method:lambda$initUi$0");
        });

        // The first query runs last, after the adapter is attached, so updateView always has an
        // adapter to fill.
        presenter.queryCollectGoodsList(collectId);
        MonitorTime.end("com/sellatia/shopcenter/goods/CollectGoodsListActivity", "method:initUi");
    }

    @Override
    protected void reload(View view) {
        LogSaveManager.getInstance().record(4, "/CollectGoodsListActivity", "method:reload");
        MonitorTime.start();
        presenter.queryCollectGoodsList(collectId);
        MonitorTime.end("com/sellatia/shopcenter/goods/CollectGoodsListActivity", "method:reload");
    }

    @Override
    public void updateView(boolean success, List<SourceGoods> list) {
        LogSaveManager.getInstance().record(4, "/CollectGoodsListActivity", "method:updateView");
        MonitorTime.start();
        // Success with at least one item shows content and replaces the list. Success with a null
        // or empty list clears the adapter with setNewInstance(null) and shows the empty state. A
        // failure shows the error state and leaves the adapter's current data as it is.
        if (success) {
            if (list != null && list.size() > 0) {
                getStateView(R.id.refreshLayout).showContent();
                adapter.setNewInstance(list);
            } else {
                adapter.setNewInstance(null);
                getStateView(R.id.refreshLayout).showEmpty();
            }
        } else {
            getStateView(R.id.refreshLayout).showError();
        }
        MonitorTime.end("com/sellatia/shopcenter/goods/CollectGoodsListActivity", "method:updateView");
    }
}
