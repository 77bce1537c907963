/*
 * Lets the user choose a coupon for a goods item and SKU from a bottom sheet with two tabs: usable
 * and unusable coupons. The `type` field selects the tab, and `pageNum` selects the page. Each tab
 * click resets both and calls its fetch method. Every fetch result goes through refreshView, which
 * restyles the tabs on page 1, fills the shared dataList, and toggles the empty view. On the
 * usable tab, tapping a row updates selPosition and reports it through OnSelectListener. At
 * construction the dialog loads the usable list and separately requests the unusable total, so
 * both tab labels show counts.
 */
package com.sellatia.shopcenter.dialog;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.shopcenter.R;
import com.sellatia.shopcenter.bean.Coupon;
import com.sellatia.shopcenter.bean.PageListBean;
import com.sellatia.shopcenter.http.ShopCenterHttp;
import com.sellatia.shopcenter.utils.FormatMoneyUtils;
import com.sellatia.shopcenter.utils.PriceUtils;
import com.sellatia.utils.DateUtil;
import com.sellatia.fakao.widget.EmptyView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class CouponSelectDialog extends BottomSheetDialog {

    List<Coupon> dataList = new ArrayList<>();

    RxAppCompatActivity activity;
    TextView usableTabTv, unUsableTabTv;
    View usableTabIndicator, unUsableTabIndicator;
    EmptyView emptyView;
    BaseQuickAdapter adapter;
    RecyclerView commonRecycler;

    String goodsId, skuId;

    /**
     * 0 means the usable tab and 1 the unusable tab. The adapter reads this at bind time to choose
     * the row style, and refreshView reads it to choose which label and indicator to update.
     */
    int type = 0;
    /**
     * Every tab click and the initial load set this to 1. Each fetch asks for pages of 20.
     */
    int pageNum = 1;

    /**
     * Holds the adapter position of the selected usable coupon, or -1 when none is selected. It
     * comes from the caller, so an earlier choice is marked again.
     */
    int selPosition = 0;

    /**
     * The listener is stored before any request is sent, so it is in place by the time rows are
     * bound and tapped.
     */
    public CouponSelectDialog(RxAppCompatActivity context, String goodsId, String skuId, int selPosition, OnSelectListener listener) {
        super(context);
        this.activity = context;
        this.goodsId = goodsId;
        this.skuId = skuId;
        this.selPosition = selPosition;
        setOnSelectListener(listener);

        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_shopcenter_coupon_select, null);
        setContentView(rootView);

        // The same sheet setup as in CouponGoodsDialog: a transparent container, expansion once
        // laid out, drags snapped back to expanded, and dismissal when hidden.
        View bottomSheet = getDelegate().findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundColor(Color.TRANSPARENT);

        final BottomSheetBehavior mBehavior = BottomSheetBehavior.from(bottomSheet);
       rootView.post(() -> {
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        });

        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    CouponSelectDialog.this.dismiss();
                    mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if(newState ==BottomSheetBehavior.STATE_DRAGGING){
                    mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        usableTabTv = rootView.findViewById(R.id.usable_tab_tv);
        usableTabIndicator = rootView.findViewById(R.id.usable_tab_indicator);
        unUsableTabTv = rootView.findViewById(R.id.unusable_tab_tv);
        unUsableTabIndicator = rootView.findViewById(R.id.unusable_tab_indicator);

        rootView.findViewById(R.id.close_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        emptyView = rootView.findViewById(R.id.empty_view);
        commonRecycler = rootView.findViewById(R.id.common_recycler);
        // The adapter shares dataList by reference, so refreshView only mutates that list and
        // calls notifyDataSetChanged.
        adapter = new BaseQuickAdapter<Coupon, BaseViewHolder>(R.layout.item_shopcenter_coupon, dataList) {

            @Override
            protected void convert(BaseViewHolder helper, Coupon item) {
                //设置字体
                PriceUtils.setPriceAndFont(activity ,helper.getView(R.id.price_tv),
                        FormatMoneyUtils.format(item.getCouponPrice(), "¥")
                        ,16,ContextCompat.getColor(activity, R.color.white) );
                helper.setText(R.id.name_tv, item.getCouponName());
                // Both validity times are formatted with the pattern yyyy.M.dd HH:mm and joined
                // with a hyphen.
                helper.setText(R.id.date_tv, String.format("使用期%s-%s", DateUtil.getDateString(item.getUseStartTime(), "yyyy.M.dd HH:mm"), DateUtil.getDateString(item.getUseEndTime(), "yyyy.M.dd HH:mm")));
                helper.setText(R.id.desc_tv, item.getCouponIntro());

                String enableContent = "可用商品：";
                // Concatenates goods name and SKU name for each entry, each followed by the
                // enumeration comma. For example, entries (A,X) and (B,Y) give A X、B Y with the
                // trailing comma removed below. A null or empty list appends the word for "none"
                // instead.
                if (item.getGoodsSkuNames() != null && item.getGoodsSkuNames().size() > 0) {
                    for (Coupon.GoodsSkuNamesBean goodsSkuNamesBean : item.getGoodsSkuNames()) {
                        enableContent += (goodsSkuNamesBean.getGoodsName() + goodsSkuNamesBean.getSkuName() + "、");
                    }
                } else {
                    enableContent += "无";
                }
                if (enableContent.endsWith("、")) {
                    enableContent = enableContent.substring(0, enableContent.length() - 1);
                }
                helper.setText(R.id.enable_tv, enableContent);

                if (type == 0) {
                    helper.setGone(R.id.func_tv, true);
                    helper.setVisible(R.id.sel_iv, true);
                    // The row whose layout position equals selPosition gets the selected icon, and
                    // every other row gets the unselected icon.
                    helper.setImageResource(R.id.sel_iv, CouponSelectDialog.this.selPosition == helper.getLayoutPosition() ? R.drawable.ic_shopcenter_coupon_sel_s : R.drawable.ic_shopcenter_coupon_sel_u);
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the selected row clears the selection to -1, and the
                            // listener receives -1 with a null coupon. Tapping any other row
                            // selects it, and the listener receives that position and item.
                            CouponSelectDialog.this.selPosition = CouponSelectDialog.this.selPosition == helper.getLayoutPosition() ? -1 : helper.getLayoutPosition();
                            if(onSelectListener!= null) {
                                onSelectListener.onSelect(CouponSelectDialog.this.selPosition, CouponSelectDialog.this.selPosition == -1 ? null : item);
                            }
                            // Rebinds every row so the previous row loses its check mark and the
                            // new one gains it.
                            notifyDataSetChanged();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    helper.getView(R.id.coupon_price_layout).setBackgroundResource(R.drawable.bg_shopcenter_coupon_a);
                } else {
                    helper.setVisible(R.id.func_tv, true);
                    helper.setGone(R.id.sel_iv, true);
                    TextView funcTv = helper.getView(R.id.func_tv);
                    funcTv.setText("不可用");
                    funcTv.setTextColor(ContextCompat.getColor(getContext(), R.color.text_a1a4b3));
                    helper.getView(R.id.coupon_price_layout).setBackgroundResource(R.drawable.bg_shopcenter_coupon_u);
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        };

        commonRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        commonRecycler.setAdapter(adapter);

        // Switching tabs restarts at page 1. The tab highlight changes only when refreshView runs
        // for the response.
        usableTabTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 0;
                pageNum = 1;
                getUsableCoupon();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        unUsableTabTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                pageNum = 1;
                getUnusableCoupon();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        // Shows the loading state until the first refreshView call replaces it with empty or hides
        // it.
        emptyView.setLoading();
        emptyView.setVisibility(View.VISIBLE);

        type = 0;
        pageNum = 1;
        getUsableCoupon();

        // Runs alongside the usable request only to fill the unusable tab's count before that tab
        // is opened.
        getUnusableCouponCount();
    }

    /**
     * Receives null on error or on a missing response. The list is then left cleared on page 1,
     * and the empty state is shown.
     */
    private void refreshView(PageListBean<Coupon> pageListBean) {
        // Page 1 replaces the list instead of appending to it, and the tab styling follows the
        // current type.
        if(pageNum == 1) {
            dataList.clear();
            if(type == 0) {
                usableTabTv.setTextColor(ContextCompat.getColor(activity, R.color.theme_color));
                usableTabIndicator.setVisibility(View.VISIBLE);
                unUsableTabTv.setTextColor(ContextCompat.getColor(activity, R.color.text_dark));
                unUsableTabIndicator.setVisibility(View.INVISIBLE);
            } else {
                usableTabTv.setTextColor(ContextCompat.getColor(activity, R.color.text_dark));
                usableTabIndicator.setVisibility(View.INVISIBLE);
                unUsableTabTv.setTextColor(ContextCompat.getColor(activity, R.color.theme_color));
                unUsableTabIndicator.setVisibility(View.VISIBLE);
            }
        }

        // The tab count is updated only when the page has a list. On error, the label keeps its
        // previous text.
        if(pageListBean!= null && pageListBean.getList()!= null) {
            if(type == 0) {
                usableTabTv.setText(String.format("可使用优惠券（%s）", pageListBean.getTotalCount()));
            } else {
                unUsableTabTv.setText(String.format("不可用优惠券（%s）", pageListBean.getTotalCount()));
            }
            dataList.addAll(pageListBean.getList());
        }

        // The empty view follows the accumulated list rather than this page, so a later page with
        // no items still leaves earlier rows visible.
        if(dataList.size() == 0) {
            emptyView.setEmpty();
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        if(adapter!= null) {
            adapter.notifyDataSetChanged();
        }
    }


    private void getUsableCoupon() {
        // bindToLifecycle ties the request to the activity's lifecycle, so the callback is not
        // delivered once the activity is torn down.
        ShopCenterHttp.getGoodsUsableCouponList(activity.bindToLifecycle(), goodsId, skuId, pageNum, 20).subscribe(new ApiObserver<BaseResponse<PageListBean<Coupon>>>() {

            @Override
            public void apiError(BaseResponse<Object> t) {
                ResponseCodeDeal.dealHttpResponse(t);
                refreshView(null);
            }

            @Override
            public void apiSuc(BaseResponse<PageListBean<Coupon>> response) {
                if(response!= null) {
                    refreshView(response.getData());
                } else {
                    refreshView(null);
                }
            }
        });
    }


    //查询不可用优惠券列表数量
    private void getUnusableCouponCount() {
        // Fetches the first page of unusable coupons but uses only totalCount. The list itself is
        // discarded, and a failure leaves the label as it is.
        ShopCenterHttp.getGoodsUnusableCouponList(activity.bindToLifecycle(), goodsId, skuId, pageNum, 20).subscribe(new ApiObserver<BaseResponse<PageListBean<Coupon>>>() {

            @Override
            public void apiError(BaseResponse<Object> t) {
                ResponseCodeDeal.dealHttpResponse(t);
            }

            @Override
            public void apiSuc(BaseResponse<PageListBean<Coupon>> response) {
                if(response == null || response.getData()== null) {
                    return;
                }
                unUsableTabTv.setText(String.format("不可用优惠券（%s）", response.getData().getTotalCount()));
            }
        });
    }

    private void getUnusableCoupon() {
        // The list is cleared at once, unlike getUsableCoupon, so coupons from the usable tab are
        // not shown in the unusable style while this request is pending.
        if (pageNum == 1) {
            dataList.clear();
            adapter.notifyDataSetChanged();
        }

        ShopCenterHttp.getGoodsUnusableCouponList(activity.bindToLifecycle(), goodsId, skuId, pageNum, 20).subscribe(new ApiObserver<BaseResponse<PageListBean<Coupon>>>() {

            @Override
            public void apiError(BaseResponse<Object> t) {
                ResponseCodeDeal.dealHttpResponse(t);
                refreshView(null);
            }

            @Override
            public void apiSuc(BaseResponse<PageListBean<Coupon>> response) {
                if(response!= null) {
                    refreshView(response.getData());
                } else {
                    refreshView(null);
                }
            }
        });
    }


    /**
     * May be null. The row click checks it before calling onSelect.
     */
    OnSelectListener onSelectListener;
    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }
    /**
     * Receives the adapter position and coupon, or -1 and null when the user deselects.
     */
    public interface OnSelectListener {
        void onSelect(int position, Coupon entity);
    }
}
