/*
 * Shows a bottom sheet listing the SKUs of one goods item and lets the user select one in-stock
 * SKU, then opens order creation for it. selPosition is shared state: row clicks write it, convert
 * reads it to highlight the chosen row, and the buy button reads it to decide whether to proceed.
 * The sheet expand and drag handling works like the coupon sheet: forced expanded, hide dismisses.
 */
package com.sellatia.shopcenter.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sellatia.shopcenter.R;
import com.sellatia.shopcenter.bean.GoodsDetail;
import com.sellatia.shopcenter.order.CreateOrderActivity;
import com.sellatia.shopcenter.utils.FormatMoneyUtils;
import com.sellatia.shopcenter.utils.PriceUtils;
import com.sellatia.utils.DateUtil;

public class SkuSelectDialog extends BottomSheetDialog {
    GoodsDetail goodsDetail;
    RecyclerView skuRecycler;
    BaseQuickAdapter adapter;
    /**
     * Index into goodsDetail.getSkuVos() of the chosen SKU; -1 means nothing is selected yet.
     */
    int selPosition = -1;
    Activity activity;
    public SkuSelectDialog(@NonNull Activity atc, GoodsDetail goodsDetail, Uri referUri) {
        super(atc);
        this.activity = atc;
        this.goodsDetail = goodsDetail;
        View layoutView = LayoutInflater.from(atc).inflate(R.layout.dialog_shopcenter_sku_select, null);
        setContentView(layoutView);
        final FrameLayout bottomSheet = getDelegate().findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundColor(Color.TRANSPARENT);
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        layoutView.post(() -> bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    SkuSelectDialog.this.dismiss();
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });


        skuRecycler = layoutView.findViewById(R.id.sku_recycler);
        // The adapter uses the SKU list from goodsDetail directly, so positions here are the same
        // indices passed on to CreateOrderActivity.
        adapter = new BaseQuickAdapter<GoodsDetail.SkuVosBean, BaseViewHolder>(R.layout.item_shopcenter_sku, goodsDetail.getSkuVos()) {
            @Override
            protected void convert(BaseViewHolder holder, GoodsDetail.SkuVosBean skuVo) {
                // A row is highlighted only if it is the selected position and still has stock.
                if (holder.getAdapterPosition() == selPosition&&skuVo.getSkuStock()>0){
                    holder.getView(R.id.sku_layout).setBackgroundResource(R.drawable.shape_round8_border_f93408_fff2f1);
                }else {
                    holder.getView(R.id.sku_layout).setBackgroundResource(R.drawable.shape_round8_gray_f5f6fa);
                }

                holder.itemView.setOnClickListener(view->{
                    // Clicks on out-of-stock rows are ignored; notifyDataSetChanged rebinds every
                    // row so the previous highlight is cleared.
                    if (skuVo.getSkuStock()>0){
                        selPosition = holder.getAdapterPosition();
                        notifyDataSetChanged();
                    }
                });

                holder.setText(R.id.sku_name_tv,skuVo.getSkuName());
                // Rows without an end time hide the date view.
                if (skuVo.getEndTime()==null){
                    holder.setVisible(R.id.sku_date_tv,false);
                }else {
                    holder.setVisible(R.id.sku_date_tv,true);
                    holder.setText(R.id.sku_date_tv,String.format("到期时间：%s", DateUtil.getDateString(skuVo.getEndTime(),"yyyy.MM.dd")));
                }
                String priceStr = "";
                // An activity price, when present, is shown instead of the regular SKU price.
                if (skuVo.getActivityPrice()==null){
                    priceStr = FormatMoneyUtils.format(skuVo.getSkuPrice(),"");
                }else {
                    priceStr = FormatMoneyUtils.format(skuVo.getActivityPrice(),"");
                }
                // Price text uses the in-stock color when stock is above zero, otherwise the same
                // color applied to sold-out text below.
                PriceUtils.setPriceAndFont(activity,(TextView) holder.getView(R.id.sku_price_tv),
                        "¥"+priceStr,12,
                        ContextCompat.getColor(getContext(),skuVo.getSkuStock()>0?R.color.text_fa4518:R.color.text_a1a4b3));

                // Stock of zero or less counts as sold out: the sold-out icon shows and name, date
                // and price are recolored.
                holder.setVisible(R.id.sold_out_iv,skuVo.getSkuStock()<=0);
                if (skuVo.getSkuStock()<=0){
                    holder.setTextColor(R.id.sku_name_tv,ContextCompat.getColor(getContext(),R.color.text_a1a4b3));
                    holder.setTextColor(R.id.sku_date_tv,ContextCompat.getColor(getContext(),R.color.text_a1a4b3));
                    holder.setTextColor(R.id.sku_price_tv,ContextCompat.getColor(getContext(),R.color.text_a1a4b3));
                }
            }
        };
        skuRecycler.setLayoutManager(new LinearLayoutManager(atc));
        skuRecycler.setAdapter(adapter);
        layoutView.findViewById(R.id.buy_tv).setOnClickListener(view->{
            // Buying requires a selection; the sheet is dismissed before the order screen opens
            // with the goods, chosen index and referUri.
            if (selPosition>=0){
                SkuSelectDialog.this.dismiss();
                CreateOrderActivity.open(atc,goodsDetail,selPosition,referUri);
            }else {
                ToastUtils.showShort("请选择您要购买的权限");
            }
        });
    }
}
