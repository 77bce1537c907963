/*
 * Shows a bottom sheet of coupons for one purchase. The user can claim coupons they have not yet
 * received, and a header gives an estimated price after applying the first coupon. The constructor
 * copies the given coupons into dataList, which backs the adapter. Each row's claim button calls
 * getCoupon with that row's position. On success, getCoupon sets the received flag on the same
 * dataList entry and refreshes just that row. The sheet is forced open and snaps back when
 * dragged, so the close button is the normal way out.
 */
package com.sellatia.shopcenter.dialog;

import android.graphics.Color;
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
import com.sellatia.base.BaseActivity;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.shopcenter.R;
import com.sellatia.shopcenter.bean.Coupon;
import com.sellatia.shopcenter.http.ShopCenterHttp;
import com.sellatia.shopcenter.utils.FormatMoneyUtils;
import com.sellatia.shopcenter.utils.PriceUtils;
import com.sellatia.utils.DateUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class GetCouponDialog extends BottomSheetDialog {
    BaseActivity mAtc;
    RecyclerView couponRecycler;
    TextView discountTv;
    /**
     * Backing list of the adapter; getCoupon indexes it by adapter position, so its order must
     * match the rows shown.
     */
    List<Coupon> dataList = new ArrayList<>();
    BaseQuickAdapter adapter;
    public GetCouponDialog(@NonNull BaseActivity atc, List<Coupon> couponList, Number price) {
        super(atc);
        this.mAtc = atc;
        // Takes the caller's entries into a list the dialog owns; couponList must be non-null or
        // addAll throws.
        dataList.clear();
        dataList.addAll(couponList);
        View layoutView = LayoutInflater.from(atc).inflate(R.layout.dialog_shopcenter_get_coupon, null);
        setContentView(layoutView);
        // design_bottom_sheet is the container BottomSheetDialog places the content in; clearing
        // its background lets the inflated layout's own background show through.
        final FrameLayout bottomSheet = getDelegate().findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundColor(Color.TRANSPARENT);
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // Posting defers the expand until after the first layout pass, when the sheet has a
        // measured height to expand to.
        layoutView.post(() -> bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // On hide, the dialog is dismissed and the behavior reset to collapsed, so it is
                // not left in the hidden state if this dialog is shown again.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    GetCouponDialog.this.dismiss();
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    // Every drag start is pushed back to expanded, which blocks swipe-to-dismiss
                    // in practice.
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        discountTv = layoutView.findViewById(R.id.discount_tv);
        couponRecycler = layoutView.findViewById(R.id.coupon_recycler);
        adapter = new BaseQuickAdapter<Coupon, BaseViewHolder>(R.layout.item_shopcenter_coupon, dataList) {
            @Override
            protected void convert(BaseViewHolder holder, Coupon coupon) {
                // Coupon value is formatted with a ¥ prefix and drawn white at size 16.
                PriceUtils.setPriceAndFont(mAtc,(TextView) holder.getView(R.id.price_tv),
                        FormatMoneyUtils.format(coupon.getCouponPrice(),"¥"),
                        16, ContextCompat.getColor(mAtc,R.color.white));
                holder.setText(R.id.name_tv,coupon.getCouponName());
                holder.setText(R.id.date_tv,String.format("使用期%s-%s", DateUtil.getDateString(coupon.getUseStartTime(),"yyyy.M.dd HH:mm"),
                        DateUtil.getDateString(coupon.getUseEndTime(),"yyyy.M.dd HH:mm")));
                holder.setText(R.id.desc_tv,coupon.getCouponIntro());
                // Builds the usable-goods line by joining goodsName+skuName pairs with 、; e.g.
                // pairs (A,x),(B,y) give "可用商品：Ax、By" after the trim below, while a null or empty
                // list gives "可用商品：无".
                String enableGoodsStr = "可用商品：";
                if (coupon.getGoodsSkuNames()!=null&&coupon.getGoodsSkuNames().size()>0){
                    for (Coupon.GoodsSkuNamesBean goodsSkuNamesBean:coupon.getGoodsSkuNames()){
                        enableGoodsStr +=goodsSkuNamesBean.getGoodsName()+goodsSkuNamesBean.getSkuName()+"、";
                    }
                }else {
                    enableGoodsStr += "无";
                }
                // Removes the separator left after the last pair.
                if (enableGoodsStr.endsWith("、")){
                    enableGoodsStr = enableGoodsStr.substring(0,enableGoodsStr.length()-1);
                }
                holder.setText(R.id.enable_tv,enableGoodsStr);
                TextView funcTv = holder.getView(R.id.func_tv);
                // Rows are recycled, so each branch sets text, color, background and listener
                // explicitly; clearing the listener here stops a claimed row from keeping an
                // earlier row's claim action.
                if (coupon.isHasReceive()){
                    funcTv.setText("已领取");
                    funcTv.setTextColor(ContextCompat.getColor(mAtc,R.color.text_a1a4b3));
                    holder.getView(R.id.coupon_price_layout).setBackgroundResource(R.drawable.bg_shopcenter_coupon_u);
                    funcTv.setOnClickListener(null);
                }else {
                    funcTv.setText("立即抢");
                    funcTv.setTextColor(ContextCompat.getColor(mAtc,R.color.text_fa4518));
                    holder.getView(R.id.coupon_price_layout).setBackgroundResource(R.drawable.bg_shopcenter_coupon_a);
                    funcTv.setOnClickListener(view -> {
                        // getLayoutPosition is read at click time, not bind time, and later used
                        // as the index into dataList.
                        getCoupon(coupon.getId(),holder.getLayoutPosition());
                    });
                }
            }
        };
        couponRecycler.setLayoutManager(new LinearLayoutManager(mAtc));
        couponRecycler.setAdapter(adapter);
        //计算第一张优惠卷的使用后的价格
        Number discountPrice = 0;
        if (dataList!=null&&dataList.size()>0){
            discountPrice = Math.min(price.doubleValue(),dataList.get(0).getDiscountPrice().doubleValue());
        }else {
            discountPrice = price;
        }
        String priceStr = FormatMoneyUtils.format(discountPrice);
        // The second argument is the "…元起" tail of the sentence, passed separately from the full
        // text at size 14.
        discountTv.setText(PriceUtils.getPriceString(atc,
                String.format("使用优惠券预计劵后%s元起",priceStr),priceStr+"元起",14));

        layoutView.findViewById(R.id.close_tv).setOnClickListener(view -> {
            dismiss();
        });
    }

    private void getCoupon(int couponId, int position){
        // The request is bound to the activity's DESTROY event, so its callbacks stop once the
        // activity is destroyed; the id is sent as a string.
        ShopCenterHttp.getCoupon(mAtc.bindUntilEvent(ActivityEvent.DESTROY),couponId+"").subscribe(new ApiObserver<BaseResponse<Coupon>>() {
            @Override
            public void apiError(BaseResponse<Object> response) {
                ResponseCodeDeal.dealHttpResponse(response);
            }

            @Override
            public void apiSuc(BaseResponse<Coupon> baseCouponListRes) {
                // Only a response with non-null data counts as claimed; notifyItemChanged reruns
                // convert for that row, which then shows the received state and drops the click
                // listener.
                if (baseCouponListRes!=null&&baseCouponListRes.getData()!=null){
                    if (adapter!=null){
                        ToastUtils.showShort("领取成功");
                        dataList.get(position).setHasReceive(true);
                        adapter.notifyItemChanged(position);
                    }
                }
            }
        });
    }
}
