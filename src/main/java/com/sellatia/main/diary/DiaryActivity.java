/*
 * Shows the user's diary entries as a paged list with pull-to-refresh, loading them through
 * DiaryPresenter. onCreate binds the views, creates the presenter and then sets up the view, which
 * starts a first refresh. The refresh listener resets paging and asks for page 1, and the scroll
 * listener asks for the next page when the list nears its end. Results return through
 * diaryListResult, which appends rows, moves pageNum on and sets isOver on the last page. pageNum,
 * isLoading and isOver are shared by these three paths and gate every request, and most methods
 * log their entry to LogSaveManager and start a MonitorTime measurement.
 */
package com.sellatia.main.diary;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.main.R;
import com.sellatia.main.R2;
import com.sellatia.main.http.diary.DiaryBean;
import com.sellatia.main.http.diary.DiaryListResp;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.util.MoveUtils;
import com.sellatia.utils.DateUtil;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.MyRefreshHeader;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.MainRouterMap;

@Route(path = MainRouterMap.DIARY_ACT_MAP)
public class DiaryActivity extends BaseActivity implements DiaryContract.View {

    /**
     * Request code for both the edit and the detail screen; any result that comes back with it
     * marks the list for reloading, whatever its result code.
     */
    public static final int REFRESH_CODE = 1010;

    /**
     * Created in initPresenter before any view setup; onDestroy calls its destroy.
     */
    private DiaryContract.Presenter mPresenter;

    @BindView(R2.id.back_iv)
    ImageView backIv;
    @BindView(R2.id.title_tv)
    TextView titleTv;
    @BindView(R2.id.write_diary_tv)
    TextView writeDiaryTv;
    @BindView(R2.id.diary_recycler)
    RecyclerView diaryRecycler;
    @BindView(R2.id.empty_view)
    EmptyView emptyView;
    @BindView(R2.id.scroll_content)
    LinearLayout scrollContent;
    @BindView(R2.id.refresh)
    TwinklingRefreshLayout refresh;

    /**
     * Renders dataList directly, so every change to dataList must be followed by a notify call on
     * this adapter.
     */
    BaseQuickAdapter<DiaryBean, BaseViewHolder> diaryAdapter;
    /**
     * Rows accumulated across pages; only a pull-to-refresh clears it.
     */
    List<DiaryBean> dataList = new ArrayList<>();
    /**
     * Next page to request, starting at 1; diaryListResult takes the page number from the response
     * and adds one unless it was the last, so page 2 of 5 leaves 3 here.
     */
    int pageNum = 1;
    int pageRow = 20;
    /**
     * True while a request is in flight, so that scrolling does not send a second one; the scroll
     * and refresh listeners set it and diaryListResult clears it.
     */
    boolean isLoading = false;
    /**
     * Set once the last page has arrived; it stops further paging requests and hides the left line
     * of the final row, and only a refresh resets it.
     */
    boolean isOver = false;
    /**
     * Set by onActivityResult for REFRESH_CODE and cleared by the next onResume.
     */
    boolean needRefresh = false;

    /**
     * Kept so that the scroll listener can read the last visible position.
     */
    LinearLayoutManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/DiaryActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_diary);
        // Binding has to come after setContentView and before initialize, because initView reads
        // the bound views.
        ButterKnife.bind(this);
        initialize();
        MonitorTime.end("com/sellatia/main/diary/DiaryActivity", "method:onCreate");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4, "/DiaryActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/main/diary/DiaryActivity", "method:initialize");
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/DiaryActivity", "method:initPresenter");
        MonitorTime.start();
        mPresenter = new DiaryPresenter(this);
        mPresenter.init();
        // initView runs only after mPresenter exists, since the refresh it starts leads to
        // mPresenter.diaryList.
        initView();
        MonitorTime.end("com/sellatia/main/diary/DiaryActivity", "method:initPresenter");
    }

    private void initView() {
        LogSaveManager.getInstance().record(4, "/DiaryActivity", "method:initView");
        MonitorTime.start();
        // App type 2 selects the first title string, and any other value selects the second.
        if (AppRouterService.getCurAppType() == 2) {
            titleTv.setText("法硕日记本");
        } else {
            titleTv.setText("法考日记本");
        }

        backIv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4, "/DiaryActivity", "method:lambda$initView$0");
            MonitorTime.start();
            onBackPressed();
            MonitorTime.end("com/sellatia/main/diary/DiaryActivity", "method:lambda$initView$0");
        });
        writeDiaryTv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4, "/DiaryActivity", "method:lambda$initView$1");
            MonitorTime.start();
            // Opened for a result, so that returning from the edit screen triggers a reload
            // through onActivityResult.
            ARouter.getInstance().build("/MAIN/DIARY_EDIT_ACT_MAP").navigation(DiaryActivity.this, REFRESH_CODE);
            MonitorTime.end("com/sellatia/main/diary/DiaryActivity", "method:lambda$initView$1");
        });

        manager = new LinearLayoutManager(DiaryActivity.this);
        diaryRecycler.setLayoutManager(manager);
        diaryAdapter = new BaseQuickAdapter<DiaryBean, BaseViewHolder>(R.layout.item_diary_list, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, DiaryBean item) {
                // Only the first image URL is shown; a null or empty list hides the image view.
                if (item.getImgUrls() != null && item.getImgUrls().size() > 0) {
                    helper.setVisible(R.id.content_iv, true);
                    ImageLoad.load(DiaryActivity.this, item.getImgUrls().get(0), (ImageView) helper.getView(R.id.content_iv));
                } else {
                    helper.setGone(R.id.content_iv, true);
                }
                helper.setText(R.id.content_tv, item.getDiary());
                // A null or non-positive createTime hides both the date and the time; otherwise
                // date_tv shows the MoveUtils day text, a space and a yyyy.MM.dd date, and time_tv
                // shows HH:mm.
                if (item.getCreateTime() != null && item.getCreateTime() > 0) {
                    helper.setVisible(R.id.date_tv, true);
                    helper.setVisible(R.id.time_tv, true);
                    helper.setText(R.id.date_tv, MoveUtils.getWhatDay(item.getCreateTime()) + " " + DateUtil.getDateString(item.getCreateTime(), "yyyy.MM.dd"));
                    helper.setText(R.id.time_tv, DateUtil.getDateString(item.getCreateTime(), "HH:mm"));
                } else {
                    helper.setVisible(R.id.date_tv, false);
                    helper.setVisible(R.id.time_tv, false);
                }
                // The left line is hidden only on the final row, and only once the last page has
                // loaded; while more pages can come, the final row keeps its line. With 12 rows
                // and isOver true, position 11 hides it.
                if (isOver) {
                    int position = helper.getAdapterPosition();
                    if (position == dataList.size() - 1) {
                        helper.setVisible(R.id.left_line, false);
                    } else {
                        helper.setVisible(R.id.left_line, true);
                    }
                } else {
                    helper.setVisible(R.id.left_line, true);
                }
            }
        };
        diaryAdapter.setOnItemClickListener((adapter, view, position) -> {
            LogSaveManager.getInstance().record(4, "/DiaryActivity", "method:lambda$initView$2");
            MonitorTime.start();
            // The detail screen gets a one-based position, so a tap on the first row passes 1.
            ARouter.getInstance().build("/MAIN/DIARY_DETAIL_ACT_MAP")
                    .withInt("position", position + 1)
                    .navigation(DiaryActivity.this, REFRESH_CODE);
            MonitorTime.end("com/sellatia/main/diary/DiaryActivity", "method:lambda$initView$2");
        });
        diaryRecycler.setAdapter(diaryAdapter);
        diaryRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Asks for the next page once the last visible row is within the final two: with
                // 20 rows, reaching position 18 triggers it. isLoading and isOver stop repeats
                // while a request runs or after the last page.
                if (manager.findLastVisibleItemPosition() >= (diaryAdapter.getItemCount() - 2)) {
                    if (!isLoading) {
                        if (!isOver) {
                            isLoading = true;
                            mPresenter.diaryList(pageNum, pageRow);
                        }
                    }

                }
            }
        });

        refresh.setHeaderView(new MyRefreshHeader(this));
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Resets paging and empties the list before asking for page 1, so the response
                // replaces the rows instead of adding to them; the notify call keeps the adapter
                // in step with the emptied list.
                pageNum = 1;
                isLoading = true;
                isOver = false;
                dataList.clear();
                diaryAdapter.notifyDataSetChanged();
                mPresenter.diaryList(pageNum, pageRow);
            }
        });
        // Starts the first load as soon as the view is set up.
        refresh.startRefresh();

        // The empty view stays visible until diaryListResult has at least one row to show.
        emptyView.setEmpty("这里什么都没有");
        emptyView.setVisibility(View.VISIBLE);
        diaryRecycler.setVisibility(View.GONE);

        MonitorTime.end("com/sellatia/main/diary/DiaryActivity", "method:initView");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/DiaryActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/main/diary/DiaryActivity", "method:onDestroy");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4, "/DiaryActivity", "method:onResume");
        MonitorTime.start();
        super.onResume();
        // needRefresh comes from onActivityResult; it is cleared here whether or not a refresh
        // started.
        if (needRefresh) {
            if (mPresenter != null && refresh != null) {
                refresh.startRefresh();
            }
        }
        needRefresh = false;
        MonitorTime.end("com/sellatia/main/diary/DiaryActivity", "method:onResume");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4, "/DiaryActivity", "method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code counts, including a screen closed without saving anything.
        if (requestCode == REFRESH_CODE) {
            needRefresh = true;
            if (mPresenter != null && refresh != null) {
                refresh.startRefresh();
            }
        }
        MonitorTime.end("com/sellatia/main/diary/DiaryActivity", "method:onActivityResult");
    }

    @Override
    public void diaryListResult(DiaryListResp diaryListResp) {
        LogSaveManager.getInstance().record(4, "/DiaryActivity", "method:diaryListResult");
        MonitorTime.start();
        // A null response comes from the presenter's error path. The refresh header is closed and
        // isLoading is cleared before returning, so paging or a pull-to-refresh can try again.
        if (diaryListResp == null) {
            if (refresh != null) {
                refresh.finishRefreshing();
            }
            isLoading = false;
            MonitorTime.end("com/sellatia/main/diary/DiaryActivity", "method:diaryListResult");
            return;
        }
        if (refresh != null) {
            refresh.finishRefreshing();
        }
        isLoading = false;

        // The next request follows the page number in the response, not the one requested: page 3
        // of 3 sets isOver, and page 1 of 3 leaves pageNum at 2.
        pageNum = diaryListResp.getPageNum();
        if (pageNum >= diaryListResp.getTotalPage()) {
            isOver = true;
        } else {
            pageNum += 1;
        }
        // A null or empty list adds nothing, but pageNum and isOver above have already been
        // updated.
        if (diaryListResp.getList() != null && diaryListResp.getList().size() > 0) {
            dataList.addAll(diaryListResp.getList());
        }
        // Visibility depends on all the accumulated rows, so an empty later page leaves the
        // earlier rows on screen.
        if (diaryAdapter != null && dataList.size() > 0) {
            emptyView.setVisibility(View.GONE);
            diaryRecycler.setVisibility(View.VISIBLE);
            diaryAdapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.VISIBLE);
            diaryRecycler.setVisibility(View.GONE);
        }

        MonitorTime.end("com/sellatia/main/diary/DiaryActivity", "method:diaryListResult");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/DiaryActivity", "method:showCurLoading");
        MonitorTime.start();
        // The loading view is added or removed only while the activity is not finishing.
        if (!isFinishing())
            addLoading();
        MonitorTime.end("com/sellatia/main/diary/DiaryActivity", "method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/DiaryActivity", "method:disCurLoading");
        MonitorTime.start();
        if (!isFinishing())
            removeLoading();
        MonitorTime.end("com/sellatia/main/diary/DiaryActivity", "method:disCurLoading");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T type) {
        LogSaveManager.getInstance().record(4, "/DiaryActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        // RxLifecycle ends the request stream when the activity is destroyed, so results stop
        // reaching this view.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }
}
