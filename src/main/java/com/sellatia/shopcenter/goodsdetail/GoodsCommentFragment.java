/*
 * Shows a product's review summary: a count heading, a positive-rate label, a preview list, and a
 * link to the full review screen. The host pushes data in through setGoodsId, setList and setRate.
 * These only store values and call updateView or updateRateView, which return early while the
 * views are unbound. Data pushed before onCreateView is therefore applied when onCreateView runs
 * both update methods after initView. onHiddenChanged applies them again whenever the fragment is
 * shown. list keeps the latest pushed items, and dataList is the adapter's backing list, refilled
 * from list on every updateView.
 */
package com.sellatia.shopcenter.goodsdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseFragment;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.shopcenter.R;
import com.sellatia.shopcenter.bean.GoodsAppraise;
import com.sellatia.shopcenter.goodscomment.GoodsCommentActivity;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.widget.RatingBarView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class GoodsCommentFragment extends BaseFragment {

    View view;

    TextView commentCountTv;

    TextView rateTv;

    TextView allTv;

    EmptyView emptyView;

    RecyclerView commentRecycler;

    /**
     * Built over dataList, so notifyDataSetChanged shows whatever dataList holds at that moment.
     */
    BaseQuickAdapter adapter;

    String goodsId = "";
    String goodsName = "";

    /**
     * Stays null until setRate is called; null hides the rate label.
     */
    Integer rate;

    /**
     * The same list object is handed to the adapter, so it is cleared and refilled in place, never
     * replaced.
     */
    List<GoodsAppraise> dataList = new ArrayList<>();

    /**
     * Holds the items from the last setList call, so they outlive the views and can be shown once
     * the views exist.
     */
    List<GoodsAppraise> list = new ArrayList<>();

    /**
     * The server-side total, which may be larger than the number of items held; it drives only the
     * heading.
     */
    int totalCount = 0;

    public static GoodsCommentFragment createFragment() {
        LogSaveManager.getInstance().record(4,"/GoodsCommentFragment","method:createFragment");
        MonitorTime.start();
        Bundle args = new Bundle();
        GoodsCommentFragment fragment = new GoodsCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initView() {
        LogSaveManager.getInstance().record(4,"/GoodsCommentFragment","method:initView");
        MonitorTime.start();
        commentCountTv = view.findViewById(R.id.comment_count_tv);
        rateTv = view.findViewById(R.id.rate_tv);
        allTv = view.findViewById(R.id.all_tv);
        emptyView = view.findViewById(R.id.empty_view);
        commentRecycler = view.findViewById(R.id.comment_recycler);

        // Each row shows the avatar (with a default image), the user name, the review text and the
        // star count.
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
        commentRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        commentRecycler.setAdapter(adapter);
        MonitorTime.end("com/sellatia/shopcenter/goodsdetail/GoodsCommentFragment","method:initView");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/GoodsCommentFragment","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // setGoodsId can overwrite this value later.
        goodsId = getArguments().getString("goodsId");
        MonitorTime.end("com/sellatia/shopcenter/goodsdetail/GoodsCommentFragment","method:onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/GoodsCommentFragment","method:onCreateView");
        MonitorTime.start();
        view = inflater.inflate(R.layout.fragment_shopcenter_goods_comment, container, false);
        initView();
        // initView must come first, so the null guards in both update methods pass and the adapter
        // exists.
        updateView();
        updateRateView();
        return view;
    }

    @Override
    public void onDestroyView() {
        LogSaveManager.getInstance().record(4,"/GoodsCommentFragment","method:onDestroyView");
        MonitorTime.start();
        super.onDestroyView();
        MonitorTime.end("com/sellatia/shopcenter/goodsdetail/GoodsCommentFragment","method:onDestroyView");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogSaveManager.getInstance().record(4,"/GoodsCommentFragment","method:onHiddenChanged");
        MonitorTime.start();
        super.onHiddenChanged(hidden);
        // Re-applies the stored values each time the fragment becomes visible again.
        if (!hidden) {
            updateView();
            updateRateView();
        }
        MonitorTime.end("com/sellatia/shopcenter/goodsdetail/GoodsCommentFragment","method:onHiddenChanged");
    }

    public void setGoodsId(String goodsId, String goodsName) {
        LogSaveManager.getInstance().record(4,"/GoodsCommentFragment","method:setGoodsId");
        MonitorTime.start();
        this.goodsId = goodsId;
        this.goodsName = goodsName;
        MonitorTime.end("com/sellatia/shopcenter/goodsdetail/GoodsCommentFragment","method:setGoodsId");
    }

    /**
     * Copies the items into this.list instead of keeping the caller's list, so later changes to
     * the caller's list are not shown. A null list counts as empty.
     */
    public void setList(List<GoodsAppraise> list, int totalCount) {
        LogSaveManager.getInstance().record(4,"/GoodsCommentFragment","method:setList");
        MonitorTime.start();
        this.list.clear();
        if (list != null) {
            this.list.addAll(list);
        }
        this.totalCount = totalCount;
        updateView();
        MonitorTime.end("com/sellatia/shopcenter/goodsdetail/GoodsCommentFragment","method:setList");
    }

    /**
     * Accepts null, which hides the label.
     */
    public void setRate(Integer rate) {
        LogSaveManager.getInstance().record(4,"/GoodsCommentFragment","method:setRate");
        MonitorTime.start();
        this.rate = rate;
        updateRateView();
        MonitorTime.end("com/sellatia/shopcenter/goodsdetail/GoodsCommentFragment","method:setRate");
    }

    public void updateRateView() {
        LogSaveManager.getInstance().record(4,"/GoodsCommentFragment","method:updateRateView");
        MonitorTime.start();
        if (rateTv == null) {
            MonitorTime.end("com/sellatia/shopcenter/goodsdetail/GoodsCommentFragment","method:updateRateView");
            return;
        }
        // The rate is shown only at 90 or above: 95 gives text ending in "95%", while 89 or null
        // hides the label. The percent sign is appended after format because a bare % inside the
        // format string would be read as a specifier.
        if (rate != null && rate >= 90) {
            rateTv.setText(String.format("好评率 %s", rate) + "%");
            rateTv.setVisibility(View.VISIBLE);
        } else {
            rateTv.setVisibility(View.GONE);
        }
        MonitorTime.end("com/sellatia/shopcenter/goodsdetail/GoodsCommentFragment","method:updateRateView");
    }

    public void updateView() {
        LogSaveManager.getInstance().record(4,"/GoodsCommentFragment","method:updateView");
        MonitorTime.start();
        // A missing view means the layout is not inflated yet. The stored values are kept and
        // applied later from onCreateView.
        if (commentCountTv == null || emptyView == null || commentRecycler == null || allTv == null) {
            MonitorTime.end("com/sellatia/shopcenter/goodsdetail/GoodsCommentFragment","method:updateView");
            return;
        }

        // A total of 999 is shown exactly, while 1500 shows the fixed "999+" label.
        if (totalCount < 1000) {
            commentCountTv.setText(String.format("评价（%s）", totalCount));
        } else {
            commentCountTv.setText("评价（999+）");
        }

        // An empty or missing list shows the empty view and hides the recycler; otherwise the
        // reverse.
        dataList.clear();
        if (list != null && list.size() > 0) {
            emptyView.setVisibility(View.GONE);
            commentRecycler.setVisibility(View.VISIBLE);
            dataList.addAll(list);
        } else {
            emptyView.setEmpty();
            emptyView.setVisibility(View.VISIBLE);
            commentRecycler.setVisibility(View.GONE);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The link appears only when at least five items are held: 4 hides it, and 5 shows it. A
        // tap opens the full review screen with goodsId and goodsName. The listener is reassigned
        // on each call, replacing the previous one.
        if (dataList.size() < 5) {
            allTv.setVisibility(View.GONE);
        } else {
            allTv.setVisibility(View.VISIBLE);
            allTv.setOnClickListener(v -> {
                LogSaveManager.getInstance().record(4,"/GoodsCommentFragment","method:lambda$updateView$0");
                MonitorTime.start();
                GoodsCommentActivity.open(getContext(), goodsId, goodsName);
                MonitorTime.end("com/sellatia/shopcenter/goodsdetail/GoodsCommentFragment","method:lambda$updateView$0");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
        MonitorTime.end("com/sellatia/shopcenter/goodsdetail/GoodsCommentFragment","method:updateView");
    }
}
