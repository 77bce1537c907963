/*
 * Shows the user's submitted complaints as a paged list, loading more at the bottom and reloading
 * on a local refresh broadcast. preGetComplain flags a load and asks the presenter for page
 * mPageNum of mPageRow rows. On success the presenter calls disCurLoading and then getComplainSuc,
 * which clears the list on page 1, appends the rows, advances mPageNum and notifies the adapter
 * sharing that list. The scroll listener asks for the next page only when scrolling is idle at the
 * end, no load is pending, the last page was full and the list holds at least one page. A refresh
 * broadcast resets mPageNum to 1 and reloads.
 */
package com.sellatia.help.complainlist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.help.R;
import com.sellatia.help.R2;
import com.sellatia.help.complain.ComplainBean;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.BroadCastConstance;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.HelpRouterMap;

@Route(path = HelpRouterMap.COMPLAIN_LIST_ACT_MAP)
public class ComplainListActivity extends BaseActivity implements ComplainListContract.View {
    private ComplainListContract.Presenter mPresenter;
    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;
    @BindView(R2.id.list_view)
    ListView mListView;
    private ComplainListAdapter mAdapter;
    /**
     * Set once a page returns fewer than mPageRow rows, which stops scroll paging. preGetComplain
     * clears it before each request.
     */
    private boolean mIsOver;
    /**
     * Page size sent to the presenter as row. It is also the cutoff for a short final page and the
     * minimum list size before scroll paging can start.
     */
    private int mPageRow = 10;
    /**
     * 1-based page number for the next request. It advances only when a page returns rows.
     */
    private int mPageNum = 1;
    /**
     * True from preGetComplain until disCurLoading, which runs on both success and error. This
     * keeps a scroll from starting a second request while one is pending.
     */
    private boolean mIsLoading;
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadCastConstance.ACTION_REFRESH_COMPLAIM.equals(intent.getAction())) {
                // Resetting to page 1 before the request makes getComplainSuc clear the old rows
                // before adding the fresh page.
                mPageNum = 1;
                preGetComplain();
            }
        }
    };
    /**
     * The adapter holds this same instance, so the list is only cleared and appended to here.
     * Assigning a new list would leave the adapter showing the old one.
     */
    private List<ComplainBean> mComplainBeanList = new ArrayList<>(0);

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainListActivity","method:initPresenter");
        MonitorTime.start();
        mPresenter = new ComplainListPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/help/complainlist/ComplainListActivity","method:initPresenter");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainListActivity","method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/help/complainlist/ComplainListActivity","method:initialize");
    }


    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainListActivity","method:disCurLoading");
        MonitorTime.start();
        // the request has finished, so paging may load again
        mIsLoading = false;
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/help/complainlist/ComplainListActivity","method:disCurLoading");
    }

    @Override
    public void getComplainSuc(List<ComplainBean> complainList) {
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainListActivity","method:getComplainSuc");
        MonitorTime.start();
        // The list shows this view in its own place only while the adapter has no rows.
        if (mEmptyView != null) {
            mEmptyView.setEmpty();
        }
        // Page 1 means a first load or a refresh, so the old rows are dropped before the new ones
        // are added.
        if (mPageNum == 1) {
            mComplainBeanList.clear();
        }
        // A null or empty page adds nothing and leaves mPageNum unchanged, so the next request
        // asks for the same page again.
        if (complainList != null && complainList.size() > 0) {
            // Example: with mPageRow 10, a page of 7 rows sets mIsOver and ends paging, while a
            // page of exactly 10 lets paging go on.
            if (complainList.size() < mPageRow) {
                mIsOver = true;
            }
            mComplainBeanList.addAll(complainList);
            // Example: if page 1 returns 10 rows, mPageNum becomes 2 for the next scroll request.
            mPageNum += 1;
        }
        // Notifies even when nothing was added, so a list cleared on a refresh still redraws.
        mAdapter.notifyDataSetChanged();
        MonitorTime.end("com/sellatia/help/complainlist/ComplainListActivity","method:getComplainSuc");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data) {
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainListActivity","method:getSelfLifeCycle");
        MonitorTime.start();
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainListActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_complainlist);
        ButterKnife.bind(this);
        // Creates mPresenter, which preGetComplain further down needs.
        initialize();
        mTitleView.setTitle("我的建议/投诉");
        mTitleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Example: with 10 rows, the check passes once scrolling stops with position 9
                // visible, because getCount() - 1 is 9.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    // Needs at least one full page, so a first page shorter than mPageRow never
                    // triggers another request.
                    if (!mIsLoading && !mIsOver && mComplainBeanList.size() >= mPageRow) {
                        preGetComplain();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // Shares mComplainBeanList with the activity, so getComplainSuc's changes appear after
        // notifyDataSetChanged.
        mAdapter = new ComplainListAdapter(this, mComplainBeanList);
        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(mEmptyView);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header views are added, so position indexes mComplainBeanList directly.
                ComplainBean item = mComplainBeanList.get(position);
                if (item != null) {
                    // Opens the detail screen with the item's id and an empty string as the second
                    // argument.
                    AppRouterService.dealComplainDetailAct(ComplainListActivity.this, "", item.getId());
                } else {
                    // A null entry gets a short toast instead of navigation.
                    ToastUtils.showShort("找不到数据，请返回重试");
                }
            }
        });
        // Loads page 1 at once. The receiver is registered only after this call.
        preGetComplain();
        IntentFilter filter = new IntentFilter(BroadCastConstance.ACTION_REFRESH_COMPLAIM);
        // Only broadcasts sent through LocalBroadcastManager in this process reach the receiver.
        // onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        MonitorTime.end("com/sellatia/help/complainlist/ComplainListActivity","method:onCreate");
    }


    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainListActivity","method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        // Unregistering drops the manager's reference to the receiver, which holds this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        MonitorTime.end("com/sellatia/help/complainlist/ComplainListActivity","method:onDestroy");
    }

    @Override
    public void preGetComplain() {
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainListActivity","method:preGetComplain");
        MonitorTime.start();
        // Both flags change before the request is sent, so the scroll listener ignores end-of-list
        // events until disCurLoading.
        mIsLoading = true;
        mIsOver = false;
        // The order is row then page, matching getComplain(int row, int page).
        mPresenter.getComplain(mPageRow, mPageNum);
        MonitorTime.end("com/sellatia/help/complainlist/ComplainListActivity","method:preGetComplain");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/ComplainListActivity","method:showCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/help/complainlist/ComplainListActivity","method:showCurLoading");
    }

}
