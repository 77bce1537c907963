/*
 * Shows a bottom-sheet summary of one order. The caller passes the OrderDetails to show(details),
 * which stores them before displaying. onCreate then fills in the goods block, creation time,
 * optional delivery address, price, settlement total and coupon rows from those details. The only
 * button closes the dialog.
 */
package com.sellatia.shopcenter.order.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.TimeUtils;
import com.sellatia.dialog.BottomBaseDialog;
import com.sellatia.dialog.abst.IDialog;
import com.sellatia.shopcenter.R;
import com.sellatia.shopcenter.ShopCenterConfig;
import com.sellatia.shopcenter.common.bean.response.OrderDetails;
import com.sellatia.shopcenter.utils.FormatMoneyUtils;
import com.sellatia.shopcenter.utils.ViewFillUtils;
import com.sellatia.widget.TextSpanController;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class OrderDetailsDialog extends BottomBaseDialog {

    /**
     * Set by show(details). If it is still null, onCreate wires the button but leaves every text
     * view at its layout default.
     */
    OrderDetails orderDetails;

    public OrderDetailsDialog(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_shopcenter_order_details;
    }

    @Override
    public void onCreate(IDialog dialog) {
        // Dismisses the dialog before the analytics click tracking call.
        findViewById(R.id.btn_next).setOnClickListener(v -> {
            OrderDetailsDialog.this.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        TextView nameTv = findViewById(R.id.tv_name);
        TextView phoneTv = findViewById(R.id.tv_phone);
        TextView addressTv = findViewById(R.id.tv_address);
        TextView createTimeTv = findViewById(R.id.tv_order_createtime);
        TextView skuPriceTv = findViewById(R.id.tv_settlement_sku_price);
        TextView couponPriceTv = findViewById(R.id.tv_settlement_coupon_price);
        TextView settlementTv = findViewById(R.id.tv_settlement_price);
        if (orderDetails != null) {
            // The goods block receives getRealPrice(), the same value shown in the sku price row.
            ViewFillUtils.fillOrderGoodsView(
                    getRootView(),
                    true,
                    orderDetails.goodsVo,
                    orderDetails.skuVo,
                    orderDetails.getRealPrice());

            createTimeTv.setText(TimeUtils.millis2String(orderDetails.createTime, "yyyy.MM.dd HH:mm:ss"));
            // Without an address the whole address section is hidden, and the name, phone and
            // address views keep their layout text.
            if (orderDetails.addressVo != null) {
                findViewById(R.id.view_address).setVisibility(View.VISIBLE);
                nameTv.setText(orderDetails.addressVo.receiveUser);
                phoneTv.setText(orderDetails.addressVo.receivePhone);
                addressTv.setText(orderDetails.addressVo.receiveAddress);
            } else {
                findViewById(R.id.view_address).setVisibility(View.GONE);
            }
            // Both price rows are built the same way: a currency sign, then a typeface span with
            // ShopCenterConfig.MONEY_STYLE, then the formatted amount.
            skuPriceTv.setText(new TextSpanController()
                    .append("¥")
                    .pushTypefaceSpan(ShopCenterConfig.MONEY_STYLE)
                    .append(FormatMoneyUtils.format(orderDetails.getRealPrice()))
                    .build());
            settlementTv.setText(new TextSpanController()
                    .append("¥")
                    .pushTypefaceSpan(ShopCenterConfig.MONEY_STYLE)
                    .append(FormatMoneyUtils.format(orderDetails.getSettlementPrice()))
                    .build());
            // With a coupon, the row shows the coupon name and the formatted discount joined by
            // "-"; otherwise a fixed no-coupon label is shown.
            if (orderDetails.couponVo != null) {
                couponPriceTv.setText(String.format("%s-%s", orderDetails.couponVo.getCouponName(), FormatMoneyUtils.format(orderDetails.getCouponPrice(), "¥")));
            } else {
                couponPriceTv.setText("未使用优惠券");
            }
        }

    }

    /**
     * Stores the details before calling super.show(), and onCreate reads this field when it fills
     * the views.
     */
    public void show(OrderDetails orderDetails) {
        this.orderDetails = orderDetails;
        super.show();
    }
}
