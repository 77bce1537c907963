/*
 * Shows a paged list of the user's tickets, one fragment per status (unticketed, in progress,
 * complete or rejected), chosen by the "type" argument. initUi sets up the pull-to-refresh header,
 * the load-more adapter and the row buttons, then calls reload. reload resets pageNum to 1 and
 * asks the presenter for that page. The presenter answers through updateView, which fills or
 * appends rows and advances pageNum. Sibling tabs share a MineTicketViewModel obtained from the
 * host activity: actions in one tab set refresh flags that the in-progress and rejected tabs
 * observe and turn into reloads, and the unticketed tab publishes its pending count there.
 */
package com.sellatia.shopcenter.ticket.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.adapter.BaseMultiItemQuickLoadMoreAdapter;
import com.sellatia.base.mvp.BaseMvpFragment;
import com.sellatia.base.mvp.BaseMvpView;
import com.sellatia.base.mvp.presenter.BaseMvpPresenter;
import com.sellatia.callback.Action;
import com.sellatia.common.bean.BaseListBody;
import com.sellatia.shopcenter.R;
import com.sellatia.shopcenter.common.bean.response.MineTicket;
import com.sellatia.shopcenter.ticket.ApplyTicketActivity;
import com.sellatia.shopcenter.ticket.TicketProgressActivity;
import com.sellatia.shopcenter.ticket.presenter.MineTicketPresenter;
import com.sellatia.shopcenter.ticket.viewmodel.MineTicketViewModel;
import com.sellatia.shopcenter.utils.ViewFillUtils;
import com.sellatia.fakao.widget.MyRefreshHeader;
import com.sellatia.widget.recyclerview.RecyclerViewUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class MineTicketFragment extends BaseMvpFragment implements MineTicketPresenter.BaseMvpImpl {

    /**
     * Status codes stored under "type" and passed to the presenter; the adapter registers item
     * view types with the same numbers 0 to 3.
     */
    public static final int _UN = 0;
    public static final int _ING = 1;
    public static final int _COMPLETE = 2;
    public static final int _REJECT = 3;
    RecyclerView recyclerView;
    TwinklingRefreshLayout refreshLayout;
    /**
     * Next page to request. reload resets it to 1, and only a successful response increments it,
     * so a failed load-more retries the same page.
     */
    volatile int pageNum = 1;
    BaseMultiItemQuickLoadMoreAdapter<MineTicket, BaseViewHolder> adapter;
    /**
     * Stays _UN until getParams reads the argument.
     */
    int type = 0;
    MineTicketPresenter presenter;
    MineTicketViewModel viewModel;

    /**
     * Each factory stores its status under the "type" key, which is the key getParams reads back.
     */
    public static MineTicketFragment getUnTicketFragment() {
        MineTicketFragment fragment = new MineTicketFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", _UN);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static MineTicketFragment getTicketingFragment() {
        MineTicketFragment fragment = new MineTicketFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", _ING);
        fragment.setArguments(bundle);
        return fragment;
    }


    public static MineTicketFragment getCompleteFragment() {
        MineTicketFragment fragment = new MineTicketFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", _COMPLETE);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static MineTicketFragment getRejectFragment() {
        MineTicketFragment fragment = new MineTicketFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", _REJECT);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public BaseMvpView createMvpView() {
        return this;
    }

    @Override
    public BaseMvpPresenter<?> createPresenter() {
        // Created once and cached, so createPresenter and load() use the same instance.
        if (presenter == null) {
            presenter = new MineTicketPresenter();
        }

        return presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shopcenter_ticket_mine;
    }

    @Override
    public void getParams(Bundle param) {
        type = param.getInt("type");
    }

    private void initViewMode() {
        viewModel = MineTicketViewModel.getInstance(fragmentActivity);

        // Only the in-progress and rejected tabs listen; unticketed and complete tabs are never
        // reloaded this way. Each observer sets its flag back to false after reloading, because
        // LiveData redelivers its latest value to an observer that becomes active again, and a
        // stale true would trigger a second reload.
        switch (type) {
            case _ING:
                viewModel.liveDataRefreshIngList.observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        if (aBoolean) {
                            reload(null);
                            viewModel.liveDataRefreshIngList.setValue(false);
                        }
                    }
                });
                break;
            case _REJECT:
                viewModel.liveDataRefreshRejectList.observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        if (aBoolean) {
                            reload(null);
                            viewModel.liveDataRefreshRejectList.setValue(false);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void initUi(View view) {
        // Runs first so viewModel is set before the reload at the end of initUi, since updateView
        // writes the pending count into it for the unticketed tab.
        initViewMode();

        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        refreshLayout.setHeaderView(new MyRefreshHeader(fragmentActivity));
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout1) {
                reload(null);
            }
        });

        adapter = new BaseMultiItemQuickLoadMoreAdapter<MineTicket, BaseViewHolder>() {
            @Override
            protected void addItemTypeLayout() {
                // Type 0 gets the unticketed row layout; types 1 to 3 share one layout.
                addItemType(0, R.layout.item_shopcenter_ticket_mine_unticket);
                addItemType(1, R.layout.item_shopcenter_ticket_mine_ticket);
                addItemType(2, R.layout.item_shopcenter_ticket_mine_ticket);
                addItemType(3, R.layout.item_shopcenter_ticket_mine_ticket);
            }

            @Override
            protected void convert(BaseViewHolder helper, MineTicket mineTicket) {
                // Applies 12 units of vertical spacing, computed from this row's position and the
                // current item count.
                RecyclerViewUtils.setLinearVerticalSpace(helper.itemView, 12, helper.getLayoutPosition(), getItemCount());
                ViewFillUtils.fillTicketGoodsView(false, helper, mineTicket);
            }
        };
        // Load-more calls load() without resetting pageNum, so it fetches the page after the last
        // successful one.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> load());
        adapter.addChildClickViewIds(R.id.btn_apply, R.id.btn_progress);
        // For btn_apply, once ApplyTicketActivity invokes the action, the row is removed locally
        // instead of reloading. The in-progress tab is then flagged to refresh, and the pending
        // count is set to the rows left, so 3 rows become 2 and 2 is published. When the last row
        // goes, the empty state is shown.
        adapter.setOnItemChildClickListener((adapter1, view1, position) -> {
            MineTicket item = adapter.getItem(position);
            if (view1.getId() == R.id.btn_apply) {
                ApplyTicketActivity.open(fragmentActivity, item.goodsOrderId, new Action() {
                    @Override
                    public void invoke() {
                        adapter.removeAt(position);
                        viewModel.liveDataRefreshIngList.setValue(true);
                        viewModel.livePendingNumber.setValue(adapter.getItemCount());
                        if (adapter.getItemCount() == 0) {
                            getStateView(R.id.refreshLayout).showEmpty();
                        }
                    }
                });
            } else if (view1.getId() == R.id.btn_progress) {
                // Each status opens its own progress screen. The unticketed tab has no case here,
                // so the button does nothing there. A rejected ticket's callback flags both the
                // rejected and in-progress lists to reload.
                switch (type) {
                    case _ING:
                        TicketProgressActivity.openTicketing(fragmentActivity, item.id);
                        break;
                    case _COMPLETE:
                        TicketProgressActivity.openComplete(fragmentActivity, item.id);
                        break;
                    case _REJECT:
                        TicketProgressActivity.openReject(fragmentActivity, item.id, new Action() {
                            @Override
                            public void invoke() {
                                viewModel.liveDataRefreshRejectList.setValue(true);
                                viewModel.liveDataRefreshIngList.setValue(true);
                            }
                        });
                        break;
                }
            }
        });
        recyclerView.setAdapter(adapter);
        reload(null);
    }

    @Override
    public void reload(View v) {
        // Starting again from page 1 replaces the list; load() alone reuses the current pageNum.
        pageNum = 1;
        load();
    }

    private void load() {
        presenter.queryTicketList(type, pageNum);
    }

    @Override
    public void updateView(boolean success, boolean refreshed, BaseListBody<MineTicket> mineTicketBaseBody) {
        // Called on every response, success or failure, so the pull header never stays spinning.
        refreshLayout.finishRefreshing();
        if (success) {
            // Only a refreshed response publishes the pending count and picks the empty or content
            // state. The count comes from the server's totalCount, not the number of rows loaded.
            if (refreshed) {
                if (type == _UN) {
                    viewModel.livePendingNumber.setValue(mineTicketBaseBody.totalCount);
                }
                if (mineTicketBaseBody.isEmpty()) {
                    getStateView(R.id.refreshLayout).showEmpty();
                } else {
                    getStateView(R.id.refreshLayout).showContent();
                }
            }
            adapter.updateData(refreshed, mineTicketBaseBody);
            // After a successful refresh of page 1, pageNum becomes 2, so the next load-more asks
            // for page 2.
            pageNum++;
        } else {
            // A failed refresh shows the error state. A failed page marks load-more as failed and
            // leaves pageNum unchanged for the retry.
            if (refreshed) {
                getStateView(R.id.refreshLayout).showError();
            } else {
                adapter.getLoadMoreModule().loadMoreFail();
            }
        }
    }

}
