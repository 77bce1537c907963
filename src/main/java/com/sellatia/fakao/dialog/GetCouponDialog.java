/*
 * Shows a bottom sheet listing the coupons that apply to one goods item and lets the user claim
 * them. The constructor builds the sheet, keeps it expanded and sizes the list, then starts
 * getGoodsCoupon. getGoodsCoupon fills couponList and writes a hint showing the final price minus
 * the largest coupon. Tapping an unclaimed row calls getCoupon, which posts the claim and on
 * success marks that coupon claimed and redraws the list. Both requests show the shared
 * RemindDialog while in flight and keep their Call, so a repeat request cancels the earlier one of
 * the same kind.
 */
package com.sellatia.fakao.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.adapter.CouponAdapter;
import com.sellatia.fakao.entry.Coupon;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.RemindDialog;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.Goods;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetCouponDialog extends BottomSheetDialog {

    public interface OnClickCouponListener {
        void onClick(Coupon coupon);
    }

    Context context;
    ImageView cancel;

    private TextView hint;
    private ListView listView;
    RemindDialog remindDialog;
    /**
     * Shared with CouponAdapter, which reads this same list, so new items must go into it and be
     * followed by notifyDataSetChanged.
     */
    List<Coupon> couponList;
    CouponAdapter adapter;
    Call<BaseResponse> getCoupon;
    Goods goods;

    public GetCouponDialog(Context context, Goods goods) {
        super(context);
        this.goods = goods;
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_get_coupon, null);
        setContentView(view);
        // The bottom sheet container is found by the material library's id so its default
        // background can be made transparent and the layout's own background shows.
        FrameLayout bottomSheet = (FrameLayout) getDelegate().findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundColor(Color.TRANSPARENT);
        BottomSheetBehavior<FrameLayout> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);

        // Posted so the expanded state is applied after the view has been attached and laid out.
        view.post(new Runnable() {
            @Override
            public void run() {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Swiping the sheet fully away dismisses the dialog, and the behavior is put back
                // to collapsed rather than left hidden.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        cancel = view.findViewById(R.id.cancel);
        hint = view.findViewById(R.id.hint);

        listView = view.findViewById(R.id.list_view);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
        // The list height is set equal to the screen width in pixels, for example 1080px on a
        // screen 1080px wide, which gives a fixed, roughly square list area.
        linearParams.height = DeviceUtil.getScreenWidth(context);
        listView.setLayoutParams(linearParams);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetCouponDialog.this.dismiss();
            }
        });

        remindDialog = new RemindDialog(context);

        couponList = new ArrayList<>();

        listView.setAdapter(adapter = new CouponAdapter(context, CouponAdapter.typeCouponWithGoods, couponList, new CouponAdapter.OnCouponBtnClickListener() {
            @Override
            public void onCouponClick(int position) {
                Coupon coupon = couponList.get(position);
                // An alreadyGet value of 1 marks a coupon as claimed, and tapping it sends
                // nothing.
                if (coupon.getAlreadyGet() == 1) {
                    return;
                }
                getCoupon(couponList.get(position));
            }
        }));

        getGoodsCoupon();

    }

    private void getGoodsCoupon() {

        // The loading indicator is shared by both requests; the isShowing check keeps it from
        // being shown twice.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }

        // Cancelling an earlier fetch makes its onFailure return early without dismissing the
        // indicator, which the new call dismisses instead.
        if (getCoupon != null) {
            getCoupon.cancel();
        }

        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("goodsId", goods.getGoodsId());
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, object.toJSONString());

        getCoupon = RestClient.getShopApi().getCouponByGoodsId(requestBody);
        getCoupon.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseResponse> call, @NonNull Response<BaseResponse> response) {
                // The indicator is dismissed before any branch, so it closes on success, on a
                // server error code and on an HTTP error alike.
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        // Parsed coupons are appended to the list the adapter already holds and do
                        // not replace it.
                        couponList.addAll(JSON.parseArray(baseResponse.getData(), Coupon.class));
                        adapter.notifyDataSetChanged();
                        // Finds the largest coupon price. With coupons of 10 and 20 and a final
                        // price of 99, price becomes 20 and the hint shows the formatted 79. With
                        // no coupons, price stays 0 and the full final price is shown.
                        double price = 0;
                        for (Coupon coupon : couponList) {
                            price = Math.max(coupon.getPrice(), price);
                        }
                        hint.setText("\u4f7f\u7528\u4f18\u60e0\u5238\u9884\u8ba1\u5238\u540e");
                        // The formatted amount and its suffix are colored over their whole length
                        // and appended after the plain hint prefix set just above.
                        SpannableString s = new SpannableString(DeviceUtil.getFloatString(goods.getFinalPrice() - price, 2, 0)+"\u5143\u8d77");
                        s.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange2e)), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        hint.append(s);
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getLogistics", response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseResponse> call, @NonNull Throwable t) {
                if (call.isCanceled()) return;
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


    Call<BaseResponse> normalCall;

    /**
     * Claims one coupon by its collectId; starting a new claim cancels any claim still in flight.
     */
    private void getCoupon(final Coupon coupon) {

        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }

        if (normalCall != null) {
            normalCall.cancel();
        }

        JSONObject object = new JSONObject();
        object.put("collectId", coupon.getCollectId());// 领取的优惠券id
        object.put("ruserId", UserRouterService.getUserId());

        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(JSON, object.toJSONString());

        normalCall = RestClient.getShopApi().getCouponInGoodsDetail(requestBody);
        normalCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(@NonNull Call<BaseResponse> call, @NonNull Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        // After the toast, the loop looks for the tapped coupon's id in the list,
                        // marks the coupon claimed, redraws the rows and stops at the first match.
                        MyApplication.getMyApplication().toast("\u9886\u53d6\u6210\u529f", Toast.LENGTH_SHORT);
                        for (Coupon coupon1 : couponList) {
                            if (coupon1.getId() == coupon.getId()) {
                                coupon.setAlreadyGet(1);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getCoupon", response.code());
                }
            }

            @Override
            public void onFailure(@NonNull Call<BaseResponse> call, @NonNull Throwable t) {
                // A cancelled claim returns here and leaves the indicator up for the newer claim
                // that replaced it.
                if (call.isCanceled()) return;
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
