/*
 * Backs an order-creation screen. It looks up the user's default shipping address and the first
 * usable coupon for a goods item so the view can fill them in, then builds and submits the order
 * request. Every network result reaches the view through baseView, so the view must be attached
 * before any method here runs. The address and coupon lookups are independent of each other.
 * create takes whatever address and coupon the caller passes at that moment, and either one may be
 * null.
 */
package com.sellatia.shopcenter.order.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.address.AddressConfig;
import com.sellatia.address.http.AddressEntity;
import com.sellatia.address.http.AddressHttp;
import com.sellatia.base.mvp.BaseMvpView;
import com.sellatia.base.mvp.presenter.AbsPresenter;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseObserverNetapi;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.shopcenter.ShopCenterConfig;
import com.sellatia.shopcenter.bean.Coupon;
import com.sellatia.shopcenter.bean.PageListBean;
import com.sellatia.shopcenter.common.bean.request.CreateOrderReq;
import com.sellatia.shopcenter.common.bean.response.CreateOrderResp;
import com.sellatia.shopcenter.http.ShopCenterHttp;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class CreateOrderPresenter extends AbsPresenter<CreateOrderPresenter.BaseMvpImpl> {
    /**
     * Callbacks the view implements; each one is invoked from a network observer after the
     * matching request completes.
     */
    public interface BaseMvpImpl extends BaseMvpView {
        //创建订单结果
        public void createOrderSuccess(CreateOrderResp createOrderResp);

        void updateAddress(AddressEntity entity);

        void usableCoupon(Coupon coupon);
    }

    /**
     * Requests the address list for the configured user id, bound to the activity so the request
     * is dropped when the activity reaches DESTROY; the returned Disposable lets the caller cancel
     * it earlier.
     */
    public Disposable queryDefaultAddress(RxAppCompatActivity activity) {
        return AddressHttp.getDefaultAddress(activity.bindUntilEvent(ActivityEvent.DESTROY), AddressConfig.getUserId())
                .subscribeWith(new BaseObserverNetapi<List<AddressEntity>>() {
                    @Override
                    public void onSuccess(BaseResponse<List<AddressEntity>> resp) {
                        AddressEntity entity = null;
                        // Only the first entry is used; a null or empty list sends null to the
                        // view, so updateAddress has to cope with a missing address.
                        if (resp.getData() != null && resp.getData().size() > 0) {
                            entity = resp.getData().get(0);
                        }
                        baseView.updateAddress(entity);
                    }

                    @Override
                    public void onFailure(BaseResponse<List<AddressEntity>> resp, String msg, Throwable e) {

                    }
                });
    }

    /**
     * Normalises one address part for the joined receiver address: both null and the literal text
     * "null" become an empty string, and any other value passes through unchanged.
     */
    private String strNonll(String src) {
        if (src == null) {
            return "";
        }
        if (src.equals("null")) {
            return "";
        }
        return src;
    }

    /**
     * Builds a CreateOrderReq from the goods id, count, beizhu text and the configured sys id. It
     * adds the coupon id and receiver details only when they are non-null, then posts the request
     * with a progress indicator bound to the view lifecycle.
     */
    public void create(int goodsId, int count, String beizhu, AddressEntity addressEntity, Coupon coupon) {
        CreateOrderReq req = new CreateOrderReq(goodsId, count, beizhu, ShopCenterConfig.getInstance().getCfg().getSysId());
        if (coupon != null) {
            req.setCouponId(coupon.getId());
        }
        if (addressEntity != null) {
            // The address is joined from four space-separated parts, so an empty part leaves a
            // double space; e.g. province "A", city null, district "C", detail "D" gives "A  C D".
            req.setReceiveInfo(
                    addressEntity.getReceiver(),
                    addressEntity.getPhone(),
                    String.format("%s %s %s %s", strNonll(addressEntity.getProvince()),
                            strNonll(addressEntity.getCity()),
                            strNonll(addressEntity.getDistrict()),
                            strNonll(addressEntity.getDetail())));
        }
        ShopCenterHttp.createOrder(req)
                .compose(baseView.bindLifecycle())
                .compose(baseView.bindProgress())
                .subscribeWith(new BaseObserverNetapi<CreateOrderResp>() {
                    @Override
                    public void onSuccess(BaseResponse<CreateOrderResp> response) {
                        baseView.createOrderSuccess(response.getData());
                    }

                    @Override
                    public void onFailure(BaseResponse<CreateOrderResp> response, String msg, Throwable e) {
                        // A failure only shows the message, so the view gets no createOrderSuccess
                        // call and keeps its current state.
                        ToastUtils.showShort(msg);
                    }
                });
    }

    /**
     * Sends the goods and sku ids as strings along with two fixed arguments of 1, and hands only
     * the first returned coupon to the view.
     */
    public void queryDefaultCoupon(int goodsId, int skuId) {
        ShopCenterHttp.getGoodsUsableCouponList(baseView.bindLifecycle(), String.valueOf(goodsId), String.valueOf(skuId), 1, 1)
                .subscribe(new ApiObserver<BaseResponse<PageListBean<Coupon>>>() {
                    @Override
                    public void apiError(BaseResponse<Object> objectBaseResponse) {
                        // Error responses go to the shared response-code handler instead of the
                        // view.
                        ResponseCodeDeal.dealHttpResponse(objectBaseResponse);
                    }

                    @Override
                    public void apiSuc(BaseResponse<PageListBean<Coupon>> resp) {
                        // A null page, null list or empty list leaves the view untouched, so it
                        // keeps whatever coupon it already shows.
                        if (resp.getData() != null && resp.getData().getList() != null && resp.getData().getList().size() > 0) {
                            baseView.usableCoupon(resp.getData().getList().get(0));
                        }
                    }
                });
    }
}
