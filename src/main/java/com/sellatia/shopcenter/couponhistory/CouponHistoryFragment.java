/*
 * Lists one kind of coupon history, chosen by the type argument: 0 for used, 1 for expired. When
 * its view is built, it creates a card adapter over dataList, shows the loading state and asks the
 * host activity's presenter for page pageNum. The host later passes each result to updateData,
 * which replaces or appends rows and switches between the empty view and the list. The adapter
 * holds dataList itself, so updateData changes that list in place and then notifies the adapter.
 */
package com.sellatia.shopcenter.couponhistory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseFragment;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.shopcenter.R;
import com.sellatia.shopcenter.bean.Coupon;
import com.sellatia.shopcenter.bean.PageListBean;
import com.sellatia.shopcenter.utils.FormatMoneyUtils;
import com.sellatia.shopcenter.utils.PriceUtils;
import com.sellatia.utils.DateUtil;
import com.sellatia.fakao.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class CouponHistoryFragment extends BaseFragment {

    EmptyView emptyView;
    BaseQuickAdapter adapter;

    /**
     * The type goes into the arguments so it survives recreation and lets the activity find this
     * fragment again by type.
     */
    public static CouponHistoryFragment createFragment(int type) {
        LogSaveManager.getInstance().record(4, "/CouponHistoryFragment", "method:createFragment");
        MonitorTime.start();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        CouponHistoryFragment fragment = new CouponHistoryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    int type = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/CouponHistoryFragment", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // A fragment whose arguments lack the key falls back to type 0, the used list.
        type = getArguments().getInt("type", 0);
        MonitorTime.end("com/sellatia/shopcenter/couponhistory/CouponHistoryFragment", "method:onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/CouponHistoryFragment", "method:onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_common_recycler, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        LogSaveManager.getInstance().record(4, "/CouponHistoryFragment", "method:onDestroyView");
        MonitorTime.start();
        super.onDestroyView();
        MonitorTime.end("com/sellatia/shopcenter/couponhistory/CouponHistoryFragment", "method:onDestroyView");
    }

    RecyclerView commonRecycler;


    /**
     * While this is 1, updateData clears dataList before adding. A successful result sets it to
     * the page number the response reports.
     */
    int pageNum = 1;
    List<Coupon> dataList = new ArrayList<>();

    private void initView(View view) {
        LogSaveManager.getInstance().record(4, "/CouponHistoryFragment", "method:initView");
        MonitorTime.start();

        commonRecycler = view.findViewById(R.id.common_recycler);
        adapter = new BaseQuickAdapter<Coupon, BaseViewHolder>(R.layout.item_shopcenter_coupon, dataList) {

            @Override
            protected void convert(BaseViewHolder holder, Coupon item) {
                // The price is formatted with a yuan sign and drawn at size 16 in white through
                // PriceUtils.
                PriceUtils.setPriceAndFont(getContext(), (TextView) holder.getView(R.id.price_tv),
                        FormatMoneyUtils.format(item.getCouponPrice(), "¥"), 16,
                        ContextCompat.getColor(getContext(), R.color.white));

                holder.setText(R.id.name_tv, item.getCouponName());
                // The validity period is shown as start-end, both in yyyy.M.dd HH:mm form.
                holder.setText(R.id.date_tv, String.format("使用期%s-%s",
                        DateUtil.getDateString(item.getUseStartTime(), "yyyy.M.dd HH:mm"),
                        DateUtil.getDateString(item.getUseEndTime(), "yyyy.M.dd HH:mm")));
                holder.setText(R.id.desc_tv, item.getCouponIntro());

                // Joins goods and SKU names with 、 and strips the trailing separator. Goods A with
                // SKU a and goods B with SKU b give 可用商品：Aa、Bb; with none listed, the text ends in
                // 无.
                String enableGoodsStr = "可用商品：";
                if (item.getGoodsSkuNames() != null && item.getGoodsSkuNames().size() > 0) {
                    for (Coupon.GoodsSkuNamesBean goodsSkuNamesBean : item.getGoodsSkuNames()) {
                        enableGoodsStr += (goodsSkuNamesBean.getGoodsName() + goodsSkuNamesBean.getSkuName() + "、");
                    }
                } else {
                    enableGoodsStr += "无";
                }
                if (enableGoodsStr.endsWith("、")) {
                    enableGoodsStr = enableGoodsStr.substring(0, enableGoodsStr.length() - 1);
                }

                holder.setText(R.id.enable_tv, enableGoodsStr);

                TextView funcTv = holder.getView(R.id.func_tv);
                // Type 0 labels the card as used, and any other type as expired.
                funcTv.setText(CouponHistoryFragment.this.type == 0 ? "已使用" : "已过期");
                funcTv.setTextColor(ContextCompat.getColor(getContext(), R.color.text_a1a4b3));

                holder.getView(R.id.coupon_price_layout).setBackgroundResource(R.drawable.bg_shopcenter_coupon_u);

            }
        };

        commonRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        commonRecycler.setAdapter(adapter);
        emptyView = view.findViewById(R.id.empty_view);
        // The loading state stays until updateData hides the empty view or marks it empty.
        emptyView.setLoading();
        // Types other than 0 and 1 send no request.
        if (type == 0) {
            ((CouponHistoryContract.Presenter) getActPresenter()).getUserUsedCouponList(pageNum);
        } else if (type == 1) {
            ((CouponHistoryContract.Presenter) getActPresenter()).getUserExpiredCouponList(pageNum);
        }
        MonitorTime.end("com/sellatia/shopcenter/couponhistory/CouponHistoryFragment", "method:initView");
    }

    /**
     * emptyView and commonRecycler are set only in initView, so this must be called after the view
     * is created.
     */
    public void updateData(PageListBean<Coupon> data) {
        LogSaveManager.getInstance().record(4, "/CouponHistoryFragment", "method:updateData");
        MonitorTime.start();

        // This runs before the empty check, so an empty first page also clears rows kept from an
        // earlier load.
        if (pageNum == 1) {
            dataList.clear();
        }
        // Null covers a failed request; pageNum is left unchanged in that case.
        if (data == null || data.getList() == null || data.getList().size() == 0) {
            emptyView.setEmpty();
        } else {
            // On a first load, pageNum 1 clears the list, 20 rows are added and pageNum becomes
            // the response's page number. If that number is above 1, later results append.
            pageNum = data.getPageNum();
            dataList.addAll(data.getList());
        }

        // Visibility follows dataList, not this response, so an empty later page leaves earlier
        // rows showing.
        if (dataList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            commonRecycler.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            commonRecycler.setVisibility(View.VISIBLE);
        }

        if (adapter != null)
            adapter.notifyDataSetChanged();
        MonitorTime.end("com/sellatia/shopcenter/couponhistory/CouponHistoryFragment", "method:updateData");
    }
}
