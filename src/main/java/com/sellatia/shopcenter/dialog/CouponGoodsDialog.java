/*
 * Shows a given list of coupon-applicable goods in a bottom sheet that opens fully expanded and
 * stays that way until it is closed or hidden. The constructor does all the work: it inflates the
 * layout, configures the sheet behaviour, binds each CouponGoods row through an inline
 * BaseQuickAdapter, and wires the close button. The dialog does not fetch data; it renders the
 * list passed in. A row tap either opens the goods detail page and dismisses the dialog, or shows
 * a toast naming the platforms where the item is sold.
 */
package com.sellatia.shopcenter.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sellatia.image.ImageLoad;
import com.sellatia.shopcenter.R;
import com.sellatia.shopcenter.bean.CouponGoods;
import com.sellatia.shopcenter.goodsdetail.GoodsDetailActivity;
import com.sellatia.shopcenter.utils.PriceUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class CouponGoodsDialog extends BottomSheetDialog {

    /**
     * Kept as an Activity because GoodsDetailActivity.open and PriceUtils.setFont are given it
     * rather than the dialog's own context.
     */
    Activity activity;

    /**
     * Handed straight to the adapter as its backing list, so it must not be null.
     */
    List<CouponGoods> dataList;

    BaseQuickAdapter adapter;
    RecyclerView goodsRecycler;

    public CouponGoodsDialog(Activity context, List<CouponGoods> dataList) {
        super(context);
        this.activity = context;
        this.dataList = dataList;

        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_shopcenter_coupon_goods, null);
        setContentView(rootView);

        // The sheet container exists only after setContentView, so this lookup must follow it;
        // clearing its background lets the layout's own background and corners show.
        View bottomSheet = getDelegate().findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundColor(Color.TRANSPARENT);

        final BottomSheetBehavior mBehavior = BottomSheetBehavior.from(bottomSheet);
        // Posted so the expand request runs after the sheet has been laid out and has a height.
        rootView.post(() -> {
            mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        });

        // Any drag is pushed back to expanded, so the user cannot pull the sheet down halfway. If
        // the sheet does reach hidden, the dialog is dismissed and the behaviour is reset to
        // collapsed.
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    CouponGoodsDialog.this.dismiss();
                    mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if(newState ==BottomSheetBehavior.STATE_DRAGGING){
                    mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });


        goodsRecycler = (RecyclerView) rootView.findViewById(R.id.goods_recycler);

        adapter = new BaseQuickAdapter<CouponGoods, BaseViewHolder>(R.layout.item_shopcenter_goods_style, dataList) {

            @Override
            protected void convert(BaseViewHolder helper, CouponGoods item) {
                ImageLoad.loadRoundRect(getContext(), item.getGoodsCover(), (ImageView) helper.getView(R.id.tv_itemgoods_pic), ConvertUtils.dp2px(8));
                helper.setText(R.id.tv_itemgoods_name, item.getName());
                helper.setText(R.id.tv_buy_num, String.format("%s学员购买", item.getSalesCount()));

                PriceUtils.setFont(activity, helper.getView(R.id.tv_itemgoods_price));
                // Equal minimum and maximum show one price, for example ¥99; otherwise a range
                // such as ¥99-¥199 is shown.
                if (item.getMinPrice() == item.getMaxPrice()) {
                    helper.setText(R.id.tv_itemgoods_price, String.format("¥%s", item.getMinPrice()));
                } else {
                    helper.setText(R.id.tv_itemgoods_price,  String.format("¥%s-¥%s", item.getMinPrice(), item.getMaxPrice()));
                }

                String platformHint = "";
                // An empty or null platforms string hides the hint view. In that case the hint
                // stays empty, so a tap on a disabled item shows no toast.
                if(TextUtils.isEmpty(item.getPlatforms())) {
                    helper.setGone(R.id.tv_sell_platform, true);
                } else {
                    // Codes are comma separated; the switch maps them to the names shown below and
                    // appends nothing for other codes. The separator is still added, so "1,4"
                    // gives the hint for iOS、Web, and "1,9" leaves a trailing separator.
                    String[] platformsArr = item.getPlatforms().split(",");
                    for (int i = 0; i < platformsArr.length; i++) {
                        if(i ==0) {
                            platformHint += "该商品仅在";
                        }
                        switch (platformsArr[i]) {
                            case "1":
                                platformHint += "iOS";
                                break;
                            case "2":
                                platformHint += "Android";
                                break;
                            case "3":
                                platformHint += "iPad";
                                break;
                            case "4":
                                platformHint += "Web";
                                break;
                            case "5":
                                platformHint += "H5";
                                break;
                        }

                        if(i < platformsArr.length - 1) {
                            platformHint += "、";
                        }
                    }
                    // A string made only of commas splits into zero elements, so no suffix is
                    // added and the hint view is shown with empty text.
                    if(platformsArr.length > 0) {
                        platformHint += "平台售卖";
                    }
                    helper.setText(R.id.tv_sell_platform, platformHint);
                    helper.setVisible(R.id.tv_sell_platform, true);
                }

                // Copied into an effectively final local so the click listener can capture it.
                String finalPlatformHint = platformHint;
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Items enabled for this platform open the detail page keyed by the mix id
                        // as a string. Other items only show the platform hint, and the dialog
                        // stays open.
                        if(item.isPlatformEnable()) {
                            GoodsDetailActivity.open(activity, item.getMixId() + "");
                            CouponGoodsDialog.this.dismiss();
                        } else if(!TextUtils.isEmpty(finalPlatformHint)) {
                            ToastUtils.showShort(finalPlatformHint);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        };
        goodsRecycler.setLayoutManager(new LinearLayoutManager(context));
        goodsRecycler.setAdapter(adapter);

        rootView.findViewById(R.id.close_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
