/*
 * Shows a goods item's appraisals in a pull-to-refresh list that pages in more rows as the user
 * scrolls. open puts the goods id and name into the intent, and onCreate reads them back before
 * creating the presenter and then the views. initView ends by starting a refresh, whose listener
 * resets pageNum to 1 and asks the presenter for 20 items. When scrolling stops near the end and
 * isOver is false, the next page is requested. goodsCommentList receives every response: it clears
 * dataList for page 1, appends items, syncs pageNum, recomputes isOver and switches between the
 * list and the empty view. Each activity method logs its call through LogSaveManager and starts
 * MonitorTime on entry.
 */
package com.sellatia.shopcenter.goodscomment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.shopcenter.R;
import com.sellatia.shopcenter.bean.GoodsAppraise;
import com.sellatia.shopcenter.bean.PageListBean;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.MyRefreshHeader;
import com.sellatia.widget.RatingBarView;
import com.sellatia.widget.titlebar.TitleBar;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class GoodsCommentActivity extends BaseActivity implements GoodsCommentContract.View {
    /**
     * Set in initPresenter, which runs before initView wires up the listeners that call it.
     */
    private GoodsCommentContract.Presenter mPresenter;
    TitleBar titleBarView;
    TwinklingRefreshLayout refresh;
    RecyclerView commentRecycler;
    EmptyView emptyView;
    /**
     * The adapter is built over dataList, so changes to that list appear only after
     * notifyDataSetChanged is called.
     */
    BaseQuickAdapter adapter;
    LinearLayoutManager manager;

    /**
     * Page number last requested. A value of 1 makes the next response replace the rows instead of
     * appending. goodsCommentList overwrites it with the page number in the response.
     */
    int pageNum = 1;
    /**
     * Replaced in onCreate by the intent extras, which are null when an extra is missing.
     */
    String goodsId = "", goodsName = "";

    /**
     * True once dataList holds at least the server's totalCount. While true, scrolling to the end
     * sends no further request.
     */
    boolean isOver = false;
    /**
     * The same list instance is shared with the adapter, so it is cleared and refilled in place,
     * never reassigned.
     */
    List<GoodsAppraise> dataList = new ArrayList<>();

    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/GoodsCommentActivity", "method:initPresenter");
        MonitorTime.start();
        // The presenter must exist before initView, because initView ends with startRefresh and
        // the refresh listener calls mPresenter.
        mPresenter = new GoodsCommentPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/shopcenter/goodscomment/GoodsCommentActivity", "method:initPresenter");
    }

    private void initView() {
        LogSaveManager.getInstance().record(4, "/GoodsCommentActivity", "method:initView");
        MonitorTime.start();
        titleBarView = findViewById(R.id.title_bar_view);
        titleBarView.setTitle(goodsName);
        titleBarView.getLeftView().setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4, "/GoodsCommentActivity", "method:lambda$initView$0");
            MonitorTime.start();
            onBackPressed();
            MonitorTime.end("com/sellatia/shopcenter/goodscomment/GoodsCommentActivity", "method:lambda$initView$0");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        refresh = findViewById(R.id.refresh);
        commentRecycler = findViewById(R.id.comment_recycler);
        emptyView = findViewById(R.id.empty_view);
        // Binds each GoodsAppraise to one row: the avatar with a default placeholder, the user
        // name, the comment text and the star rating.
        adapter = new BaseQuickAdapter<GoodsAppraise, BaseViewHolder>(R.layout.item_shopcenter_goods_comment, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, GoodsAppraise item) {
                ImageLoad.load(getContext(), item.getUserAvatar(), (ImageView) helper.getView(R.id.user_avatar_iv), R.drawable.icon_default_avatar);
                helper.setText(R.id.user_name_tv, item.getUsername());
                helper.setText(R.id.content_tv, item.getAppraiseContent());
                RatingBarView starLayout = helper.getView(R.id.star_layout);
                starLayout.setStar(item.getAppraiseStar());
            }
        };
        manager = new LinearLayoutManager(this);
        commentRecycler.setLayoutManager(manager);
        commentRecycler.setAdapter(adapter);

        refresh.setHeaderView(new MyRefreshHeader(this));
        refresh.setEnableRefresh(true);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // pageNum is set to 1 before the request, so goodsCommentList clears the old rows
                // when this response arrives.
                pageNum = 1;
                mPresenter.getGoodsCommentList(goodsId, pageNum, 20);
            }
        });

        commentRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Loading more waits until scrolling has settled.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //没有滚动
                    int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
                    // The last two rows act as the trigger. For example, with 20 items the count
                    // is 20, so showing position 18 or 19 requests page 2 unless isOver is set.
                    // ++pageNum advances the field before sending, and the response then
                    // overwrites it with its own page number.
                    if (lastVisibleItemPosition >= adapter.getItemCount() - 2 && !isOver) {
                        //网络请求
                        mPresenter.getGoodsCommentList(goodsId, ++pageNum, 20);
                    }
                }
            }
        });

        // Triggers the refresh listener above, so the first page loads the same way as a
        // pull-to-refresh.
        refresh.startRefresh();
        MonitorTime.end("com/sellatia/shopcenter/goodscomment/GoodsCommentActivity", "method:initView");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4, "/GoodsCommentActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        initView();
        MonitorTime.end("com/sellatia/shopcenter/goodscomment/GoodsCommentActivity", "method:initialize");
    }

    /**
     * Nothing starts when ctx is null. The id and name travel as the goodsId and goodsName extras
     * that onCreate reads.
     */
    public static void open(Context ctx, String id, String name) {
        LogSaveManager.getInstance().record(4, "/GoodsCommentActivity", "method:open");
        MonitorTime.start();
        if (ctx == null) {
            MonitorTime.end("com/sellatia/shopcenter/goodscomment/GoodsCommentActivity", "method:open");
            return;
        }
        Intent toy = new Intent(ctx, GoodsCommentActivity.class);
        toy.putExtra("goodsId", id);
        toy.putExtra("goodsName", name);
        ctx.startActivity(toy);
        MonitorTime.end("com/sellatia/shopcenter/goodscomment/GoodsCommentActivity", "method:open");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/GoodsCommentActivity", "method:disCurLoading");
        MonitorTime.start();
        // Skips the loading overlay once the activity is finishing.
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/shopcenter/goodscomment/GoodsCommentActivity", "method:disCurLoading");
    }

    @Override
    public Object getMvpPresenter() {
        LogSaveManager.getInstance().record(4, "/GoodsCommentActivity", "method:getMvpPresenter");
        MonitorTime.start();
        return mPresenter;
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4, "/GoodsCommentActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        // The parameter t only lets the compiler infer T. Each request is tied to this activity
        // and stops at DESTROY.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void goodsCommentList(PageListBean<GoodsAppraise> bean) {
        LogSaveManager.getInstance().record(4, "/GoodsCommentActivity", "method:goodsCommentList");
        MonitorTime.start();
        // The presenter calls this on success and, with null, on error, so the refresh header is
        // closed first in both cases.
        refresh.finishRefreshing();
        if (bean != null) {
            // pageNum is read before it is overwritten below. A refresh (page 1) therefore
            // replaces the rows, while a load-more appends them.
            if (pageNum == 1) {
                dataList.clear();
            }
            pageNum = bean.getPageNum();
            if (bean.getList() != null && bean.getList().size() > 0) {
                dataList.addAll(bean.getList());
            }
            // For example, with totalCount 45 and 20 per page, page 3 brings dataList to 45 items,
            // so isOver becomes true and scrolling stops requesting. A null bean leaves isOver
            // unchanged.
            isOver = bean.getTotalCount() <= dataList.size();
        }

        // This runs even when bean is null, so an error with nothing loaded still shows the empty
        // view.
        if (dataList.size() <= 0) {
            emptyView.setEmpty();
            emptyView.setVisibility(View.VISIBLE);
            commentRecycler.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            commentRecycler.setVisibility(View.VISIBLE);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        MonitorTime.end("com/sellatia/shopcenter/goodscomment/GoodsCommentActivity", "method:goodsCommentList");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/GoodsCommentActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopcenter_goods_comment_list);
        goodsId = getIntent().getStringExtra("goodsId");
        goodsName = getIntent().getStringExtra("goodsName");
        initialize();
        MonitorTime.end("com/sellatia/shopcenter/goodscomment/GoodsCommentActivity", "method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/GoodsCommentActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // mPresenter is null only if initialize was never reached.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/shopcenter/goodscomment/GoodsCommentActivity", "method:onDestroy");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4, "/GoodsCommentActivity", "method:onResume");
        MonitorTime.start();
        super.onResume();
        MonitorTime.end("com/sellatia/shopcenter/goodscomment/GoodsCommentActivity", "method:onResume");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/GoodsCommentActivity", "method:showCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/shopcenter/goodscomment/GoodsCommentActivity", "method:showCurLoading");
    }
}
