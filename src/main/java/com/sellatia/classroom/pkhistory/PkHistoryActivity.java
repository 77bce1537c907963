/*
 * Shows a paged list of PK records, either the user's own PK history (queryType 1) or PKs in which
 * the user is the opponent (queryType 2), plus four summary counters for type 1. The activity is
 * the View of a presenter. Refresh and load-more gestures go through refreshData to the presenter,
 * and callbacks such as pkRecordResult and userPkData write results into dataList and the counter
 * views. A delete mode, toggled by the title button and left via back, lets finished records be
 * selected and removed after a confirmation. initPresenter must run before initView, whose closing
 * startRefresh starts the first load.
 */
package com.sellatia.classroom.pkhistory;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.classroom.R;
import com.sellatia.classroom.R2;
import com.sellatia.classroom.http.pkhistory.PkRecordResp;
import com.sellatia.classroom.http.pkhistory.UserPkData;
import com.sellatia.classroom.pk.StartPkDialog;
import com.sellatia.http.BaseResponse;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.MyRefreshHeader;
import com.sellatia.widget.dialog.DialogHint;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.ClassroomRouterMap;

/**
 * @ClassName PkHistoryActivity
 * @Description PK记录页面
 */
@Route(path = ClassroomRouterMap.PK_HISTORY_ACT_MAP)
public class PkHistoryActivity extends BaseActivity implements PkHistoryContract.View {

    @BindView(R2.id.back_iv)
    ImageView backIv;
    @BindView(R2.id.title_tv)
    TextView titleTv;
    @BindView(R2.id.delete_tv)
    TextView deleteTv;
    @BindView(R2.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R2.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R2.id.recycler)
    EmptyRecyclerView recycler;
    @BindView(R2.id.empty_view)
    EmptyView emptyView;
    @BindView(R2.id.data_layout)
    LinearLayout dataLayout;
    @BindView(R2.id.pk_count_tv)
    TextView pkCountTv;
    @BindView(R2.id.victory_count_tv)
    TextView victoryCountTv;
    @BindView(R2.id.pk_days_tv)
    TextView pkDaysTv;
    @BindView(R2.id.victory_days_tv)
    TextView victoryDaysTv;
    @BindView(R2.id.select_all_tv)
    TextView selectAllTv;
    @BindView(R2.id.delete_sel_tv)
    TextView deleteSelTv;
    @BindView(R2.id.bottom_layout)
    LinearLayout bottomLayout;

    /**
     * Created in initPresenter, which initialize calls before initView, so it exists by the time
     * the first refresh reaches refreshData.
     */
    private PkHistoryContract.Presenter mPresenter;

    /**
     * Read by the row binder to choose between checkbox rows and navigation rows. refreshData also
     * reads it to skip fetching the summary counters while deleting.
     */
    private boolean isDeleteMode = false;
    /**
     * Tracks whether every finished (status 2) record is selected. It decides the select-all label
     * and which value the select-all button applies next.
     */
    private boolean isSelAll = false;
    BaseQuickAdapter adapter;

    /**
     * The same list instance is handed to the adapter, so adding to or clearing it and then
     * calling notifyDataSetChanged is how the screen updates.
     */
    List<PkRecordResp.PkRecord> dataList = new ArrayList<>();

    /**
     * One-based page index. Pull-to-refresh resets it to 1, load-more increments it, and
     * pkRecordResult overwrites it with the page the response reports.
     */
    int pageNum = 1;
    int pageRow = 20;

    @Autowired
    int queryType = 1;  // queryType:1-PK历史，2-和我PK的

    /**
     * ARouter injection runs before initialize so queryType already holds the intent value when
     * initView and refreshDeleteView read it. ButterKnife binding needs setContentView to have run
     * first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/PkHistoryActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classroom_pkhistory);
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);

        initialize();
        MonitorTime.end("com/sellatia/classroom/pkhistory/PkHistoryActivity","method:onCreate");
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(4,"/PkHistoryActivity","method:initPresenter");
        MonitorTime.start();
        mPresenter = new PkHistoryPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/classroom/pkhistory/PkHistoryActivity","method:initPresenter");
    }

    private void initView() {
        LogSaveManager.getInstance().record(4,"/PkHistoryActivity","method:initView");
        MonitorTime.start();
        // Any other queryType leaves the title text from the layout unchanged.
        if (queryType == 1) {
            titleTv.setText("对战历史");
        } else if (queryType == 2) {
            titleTv.setText("和我PK的");
        }
        emptyView.setEmpty();

        backIv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4,"/PkHistoryActivity","method:lambda$initView$0");
            MonitorTime.start();
            onBackPressed();
            MonitorTime.end("com/sellatia/classroom/pkhistory/PkHistoryActivity","method:lambda$initView$0");
        });

        // Flips delete mode; refreshDeleteView then swaps the title button and bottom bar and
        // rebinds every row.
        deleteTv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4,"/PkHistoryActivity","method:lambda$initView$1");
            MonitorTime.start();
            if (isDeleteMode) {
                isDeleteMode = false;
            } else {
                isDeleteMode = true;
            }
            refreshDeleteView();
            MonitorTime.end("com/sellatia/classroom/pkhistory/PkHistoryActivity","method:lambda$initView$1");
        });

        refresh.setHeaderView(new MyRefreshHeader(this));
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Going back to page 1 makes refreshData clear dataList, so the response replaces
                // the list instead of appending.
                pageNum = 1;
                refreshData();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                // The next page is appended, because refreshData clears the list only for page 1.
                pageNum++;
                refreshData();
            }
        });

        recycler.setEmptyView(emptyView);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter renders dataList directly. Clicks are set on each bind, so every rebind
        // replaces the previous listener for the current mode.
        adapter = new BaseQuickAdapter<PkRecordResp.PkRecord, BaseViewHolder>(R.layout.item_pk_history, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, PkRecordResp.PkRecord item) {
                // Only finished records (status 2) can be selected; other rows show a disabled
                // mark and a toast on tap.
                if (isDeleteMode) {
                    helper.setVisible(R.id.sel_iv, true);
                    if (item.getPkStatus() == 2) {
                        helper.setImageResource(R.id.sel_iv, item.isSelected() ? R.mipmap.check_ic_p : R.mipmap.check_ic_n);
                        // Deselecting clears isSelAll at once. Selecting rescans dataList: with
                        // three finished records, two already selected, selecting the third sets
                        // isSelAll and switches the label to cancel-select-all.
                        helper.itemView.setOnClickListener(v -> {
                            if (item.isSelected()) {
                                item.setSelected(false);
                                helper.setImageResource(R.id.sel_iv, R.mipmap.check_ic_n);
                                isSelAll = false;
                                selectAllTv.setText("全选");
                            } else {
                                item.setSelected(true);
                                helper.setImageResource(R.id.sel_iv, R.mipmap.check_ic_p);
                                isSelAll = true;
                                for (PkRecordResp.PkRecord record : dataList) {
                                    if (record.getPkStatus() == 2 && !record.isSelected()) {
                                        isSelAll = false;
                                        break;
                                    }
                                }
                                if (isSelAll) {
                                    selectAllTv.setText("取消全选");
                                }
                            }
                        });
                    } else {
                        helper.setImageResource(R.id.sel_iv, R.mipmap.check_ic_x);
                        helper.itemView.setOnClickListener(v -> ToastUtils.showShort("进行中的PK不能删除"));
                    }
                } else {
                    // Outside delete mode a tap opens the PK detail route, passing the record id,
                    // the current queryType and both user-info objects.
                    helper.setGone(R.id.sel_iv, true);
                    helper.itemView.setOnClickListener(v -> ARouter.getInstance()
                            .build("/CLASSROOM/PK_DETAIL_ACT_MAP")
                            .withInt("pkId", item.getId())
                            .withInt("queryType", queryType)
                            .withSerializable("userInfo", item.getUserInfo())
                            .withSerializable("pkUserInfo", item.getPkUserInfo())
                            .navigation());
                }

                // Avatar and name come from the opponent info and are set only when it is present.
                if(item.getPkUserInfo() != null){
                    ImageLoad.loadCircle(PkHistoryActivity.this, item.getPkUserInfo().getAvatar(), (ImageView) helper.getView(R.id.avatar_iv), R.drawable.icon_default_avatar);
                    helper.setText(R.id.name_tv, TextUtils.isEmpty(item.getPkUserInfo().getName()) ? "" : item.getPkUserInfo().getName());
                }
                // Hyphens in both days become dots, so a day like YYYY-MM-DD shows as YYYY.MM.DD.
                helper.setText(R.id.pk_period_tv, String.format("PK周期：%s 至 %s", item.getBeginDay().replace("-", "."), item.getEndDay().replace("-", ".")));
                // Both status layouts are hidden first so a recycled row never keeps the layout of
                // the previous record's status; status 1 then shows the running score, status 2
                // the final result.
                helper.setGone(R.id.score_layout, true);
                helper.setGone(R.id.result_layout, true);
                if (item.getPkStatus() == 1) {
                    helper.setText(R.id.status_tv, "当前：");
                    helper.setVisible(R.id.score_layout, true);
                    helper.setText(R.id.victory_count_tv, String.valueOf(item.getVictoryCount()));
                    helper.setText(R.id.lose_count_tv, String.valueOf(item.getLostCount()));
                    helper.setText(R.id.tie_count_tv, String.valueOf(item.getTieCount()));
                } else if (item.getPkStatus() == 2) {
                    helper.setText(R.id.status_tv, "结果：");
                    helper.setVisible(R.id.result_layout, true);
                    // pkResult 1 is a win, 2 a loss and 3 a draw, each with its own text and icon.
                    switch (item.getPkResult()) {
                        case 1:
                            helper.setText(R.id.result_tv, "我胜");
                            helper.setImageResource(R.id.result_iv, R.mipmap.ic_classroom_detail_pk_win);
                            break;
                        case 2:
                            helper.setText(R.id.result_tv, "我负");
                            helper.setImageResource(R.id.result_iv, R.mipmap.ic_classroom_detail_pk_fail);
                            break;
                        case 3:
                            helper.setText(R.id.result_tv, "平局");
                            helper.setImageResource(R.id.result_iv, R.mipmap.ic_classroom_detail_pk_draw);
                            break;
                    }
                    // Starting a rematch needs both user infos; the dialog is opened with the
                    // opponent's ruserId.
                    helper.getView(R.id.pk_again_tv).setOnClickListener(v -> {
                        //再来一盘PK
                        if(item.getUserInfo() == null || item.getPkUserInfo() == null){
                            ToastUtils.showShort("用户信息有误，请刷新重试");
                        }else {
                            new StartPkDialog(PkHistoryActivity.this, item.getPkUserInfo().getRuserId()).show();
                        }

                    });
                }
            }
        };
        recycler.setAdapter(adapter);

        // Sets the initial title button, counters panel and bottom bar for the current queryType
        // before any data arrives.
        refreshDeleteView();

        selectAllTv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4,"/PkHistoryActivity","method:lambda$initView$2");
            MonitorTime.start();
            // Applies the negation of the current isSelAll to every finished record, then flips
            // isSelAll. From false, all finished records become selected and the label becomes
            // cancel-select-all.
            for (PkRecordResp.PkRecord record : dataList) {
                if (record.getPkStatus() == 2)
                    record.setSelected(!isSelAll);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            isSelAll = !isSelAll;
            if (isSelAll) {
                selectAllTv.setText("取消全选");
            } else {
                selectAllTv.setText("全选");
            }
            MonitorTime.end("com/sellatia/classroom/pkhistory/PkHistoryActivity","method:lambda$initView$2");
        });
        deleteSelTv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4,"/PkHistoryActivity","method:lambda$initView$3");
            MonitorTime.start();
            deletePkRecord();
            MonitorTime.end("com/sellatia/classroom/pkhistory/PkHistoryActivity","method:lambda$initView$3");
        });

        // Starts the first load through the refresh listener above, which resets pageNum to 1.
        refresh.startRefresh();
        MonitorTime.end("com/sellatia/classroom/pkhistory/PkHistoryActivity","method:initView");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4,"/PkHistoryActivity","method:initialize");
        MonitorTime.start();
        initPresenter();
        initView();
        MonitorTime.end("com/sellatia/classroom/pkhistory/PkHistoryActivity","method:initialize");
    }

    /**
     * Page 1 fetches the summary counters only for queryType 1 outside delete mode, where the
     * counters panel is shown. It also empties dataList before requesting records; later pages
     * only request and append.
     */
    private void refreshData() {
        LogSaveManager.getInstance().record(4,"/PkHistoryActivity","method:refreshData");
        MonitorTime.start();
        // queryType:1-PK历史，2-和我PK的
        if (pageNum == 1) {
            if (queryType == 1 && !isDeleteMode) {
                mPresenter.userPkData();
            }
            dataList.clear();
        }
        mPresenter.pkRecord(pageNum, pageRow, queryType);
        MonitorTime.end("com/sellatia/classroom/pkhistory/PkHistoryActivity","method:refreshData");
    }

    /**
     * For queryType other than 1, the delete button, counters and bottom bar are hidden and the
     * method returns early without touching the adapter.
     */
    private void refreshDeleteView() {
        LogSaveManager.getInstance().record(4,"/PkHistoryActivity","method:refreshDeleteView");
        MonitorTime.start();
        if (queryType != 1) {
            deleteTv.setVisibility(View.GONE);
            dataLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            MonitorTime.end("com/sellatia/classroom/pkhistory/PkHistoryActivity","method:refreshDeleteView");
            return;
        }
        // In delete mode the button becomes a text "cancel" with no icon, and the bottom bar
        // replaces the counters panel.
        if (isDeleteMode) {
            deleteTv.setText("取消");
            deleteTv.setCompoundDrawables(null, null, null, null);
            dataLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_pk_history_delete);
            // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set to
            // its minimum size before it is attached.
            drawable.setBounds(0, 0, drawable.getMinimumWidth() , drawable.getMinimumHeight());
            deleteTv.setCompoundDrawables(null, null, drawable, null);
            deleteTv.setText("");
            bottomLayout.setVisibility(View.GONE);
            if (queryType == 1)
                dataLayout.setVisibility(View.VISIBLE);
        }
        // Rebinding every row makes the convert callback show or hide the checkboxes for the new
        // mode.
        if (adapter != null)
            adapter.notifyDataSetChanged();
        MonitorTime.end("com/sellatia/classroom/pkhistory/PkHistoryActivity","method:refreshDeleteView");
    }

    /**
     * Returns a transformer that ends the bound stream when the activity is destroyed; the event
     * argument is not used.
     */
    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T event) {
        LogSaveManager.getInstance().record(4,"/PkHistoryActivity","method:getSelfLifeCycle");
        MonitorTime.start();
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(4,"/PkHistoryActivity","method:onBackPressed");
        MonitorTime.start();
        // While in delete mode, back, including the title back icon that calls this method, only
        // leaves delete mode and keeps the screen open.
        if (isDeleteMode) {
            isDeleteMode = false;
            refreshDeleteView();
        } else {
            super.onBackPressed();
        }
        MonitorTime.end("com/sellatia/classroom/pkhistory/PkHistoryActivity","method:onBackPressed");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/PkHistoryActivity","method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // The presenter is destroyed only if initPresenter created it.
        if (mPresenter != null)
            mPresenter.destroy();
        MonitorTime.end("com/sellatia/classroom/pkhistory/PkHistoryActivity","method:onDestroy");
    }

    /**
     * Reloads from page 1 after a delete. If delete mode is still on, refreshData skips the
     * counters request.
     */
    @Override
    public void deletePkSuc() {
        LogSaveManager.getInstance().record(4,"/PkHistoryActivity","method:deletePkSuc");
        MonitorTime.start();
        ToastUtils.showShort("删除成功");
        pageNum = 1;
        refreshData();
        MonitorTime.end("com/sellatia/classroom/pkhistory/PkHistoryActivity","method:deletePkSuc");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4,"/PkHistoryActivity","method:disCurLoading");
        MonitorTime.start();
        // Loading indicators are added and removed only while the activity is not finishing.
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/classroom/pkhistory/PkHistoryActivity","method:disCurLoading");
    }

    @Override
    public void pkRecordResult(PkRecordResp pkRecordResp) {
        LogSaveManager.getInstance().record(4,"/PkHistoryActivity","method:pkRecordResult");
        MonitorTime.start();
        // Both indicators are stopped because the same callback serves pull-to-refresh and
        // load-more.
        refresh.finishRefreshing();
        refresh.finishLoadmore();
        // On a null or empty page only the adapter is notified. After a page-1 refresh the list is
        // already cleared, so the empty view appears.
        if (pkRecordResp == null || pkRecordResp.getList() == null || pkRecordResp.getList().size() == 0) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            MonitorTime.end("com/sellatia/classroom/pkhistory/PkHistoryActivity","method:pkRecordResult");
            return;
        }
        // queryType:1-PK历史，2-和我PK的
        if (queryType == 2) {
            //若queryType=2，则把Pk结果改变成加载用户是自己的信息
            for(PkRecordResp.PkRecord record : pkRecordResp.getList()){
                // Each record is deep-copied through a JSON round-trip and then mirrored to the
                // user's side. User infos, user ids and victory and lost counts are swapped, and
                // results 1 and 2 trade places, while draws and the tie count stay. Victory 5,
                // lost 2, result 1 becomes victory 2, lost 5, result 2.
                PkRecordResp.PkRecord copy = GsonUtils.fromJson(GsonUtils.toJson(record), PkRecordResp.PkRecord.class);
                copy.setUserInfo(record.getPkUserInfo());
                copy.setPkUserInfo(record.getUserInfo());
                copy.setVictoryCount(record.getLostCount());
                copy.setLostCount(record.getVictoryCount());
                copy.setRuserId(record.getPkRuserId());
                copy.setPkRuserId(record.getRuserId());
                if(record.getPkResult() == 1){
                    copy.setPkResult(2);
                }else if(record.getPkResult() == 2){
                    copy.setPkResult(1);
                }
                dataList.add(copy);
            }
        } else {
            // For queryType 1 the records are shown as received.
            dataList.addAll(pkRecordResp.getList());
        }

        // pageNum follows the page number reported by the response, so the next load-more asks for
        // the page after it.
        pageNum = pkRecordResp.getPageNum();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        MonitorTime.end("com/sellatia/classroom/pkhistory/PkHistoryActivity","method:pkRecordResult");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4,"/PkHistoryActivity","method:showCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/classroom/pkhistory/PkHistoryActivity","method:showCurLoading");
    }

    /**
     * Fills the four counters: PK count, victorious PK count, PK day count and victorious day
     * count. A null result leaves them as they were.
     */
    @Override
    public void userPkData(UserPkData userPkData) {
        LogSaveManager.getInstance().record(4,"/PkHistoryActivity","method:userPkData");
        MonitorTime.start();
        if (userPkData == null){
            MonitorTime.end("com/sellatia/classroom/pkhistory/PkHistoryActivity","method:userPkData");
            return;
        }

        pkCountTv.setText(String.valueOf(userPkData.getPkCount()));
        victoryCountTv.setText(String.valueOf(userPkData.getVictoryPkCount()));
        pkDaysTv.setText(String.valueOf(userPkData.getPkDayCount()));
        victoryDaysTv.setText(String.valueOf(userPkData.getVictoryDayCount()));
        MonitorTime.end("com/sellatia/classroom/pkhistory/PkHistoryActivity","method:userPkData");
    }

    /**
     * Reused buffer of record ids, cleared at the start of each deletePkRecord call.
     */
    List<String> deleteIdsList = new ArrayList<>();

    /**
     * Collects the ids of selected finished records and joins them with commas, so ids 12 and 40
     * give "12,40". The trailing-comma removal depends on the non-empty check above. Nothing is
     * sent until the user confirms in the dialog.
     */
    private void deletePkRecord() {
        LogSaveManager.getInstance().record(4,"/PkHistoryActivity","method:deletePkRecord");
        MonitorTime.start();
        deleteIdsList.clear();
        for (PkRecordResp.PkRecord record : dataList) {
            if (record.getPkStatus() == 2 && record.isSelected())
                deleteIdsList.add(String.valueOf(record.getId()));
        }
        if (deleteIdsList.size() == 0) {
            ToastUtils.showShort("至少选择一条需要删除的记录");
            MonitorTime.end("com/sellatia/classroom/pkhistory/PkHistoryActivity","method:deletePkRecord");
            return;
        }

        StringBuffer stringBuffer = new StringBuffer();
        for (String id : deleteIdsList) {
            stringBuffer.append(id).append(",");
        }
        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        String ids = stringBuffer.toString();

        DialogHint.showDialog(this,
                "",
                "是否删除选中的PK记录？",
                "否",
                "是",
                null,
                () -> {
                    LogSaveManager.getInstance().record(4,"/PkHistoryActivity","method:lambda$deletePkRecord$4");
                    MonitorTime.start();
                    // Confirming sends the joined ids to the presenter; deletePkSuc then reloads
                    // the list.
                    mPresenter.deletePk(ids);
                    MonitorTime.end("com/sellatia/classroom/pkhistory/PkHistoryActivity","method:lambda$deletePkRecord$4");
                });
        MonitorTime.end("com/sellatia/classroom/pkhistory/PkHistoryActivity","method:deletePkRecord");
    }
}
