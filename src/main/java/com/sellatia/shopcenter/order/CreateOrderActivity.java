/*
 * Order-creation screen for one SKU of a goods item. getParams reads the goods and SKU index from
 * the launching Intent, and initUi, which relies on the goodsBean and skuBean that getParams sets
 * and on the presenter from createPresenter, draws the goods and price and asks
 * CreateOrderPresenter for the default coupon and, when the goods needs one, the default address.
 * The presenter answers through usableCoupon, updateAddress and createOrderSuccess, which redraw
 * the payable amount, show the address and route to the payment screens. The payment button sends
 * goods, SKU, user, address and coupon to presenter.create. A PreviewPageCollect reports open and
 * leave events through the lifecycle callbacks.
 */
package com.sellatia.shopcenter.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.address.addresslist.AddressListActivity;
import com.sellatia.address.http.AddressEntity;
import com.sellatia.base.CommToolBarActivity;
import com.sellatia.base.mvp.BaseMvpView;
import com.sellatia.base.mvp.CommToolBarMvpActivity;
import com.sellatia.base.mvp.presenter.BaseMvpPresenter;
import com.sellatia.callback.Action;
import com.sellatia.callback.StartForResultListener;
import com.sellatia.sdk.CollectSdk;
import com.sellatia.sdk.utils.PreviewPageCollect;
import com.sellatia.shopcenter.R;
import com.sellatia.shopcenter.ShopCenterConfig;
import com.sellatia.shopcenter.bean.Coupon;
import com.sellatia.shopcenter.bean.GoodsDetail;
import com.sellatia.shopcenter.common.bean.response.CreateOrderResp;
import com.sellatia.shopcenter.dialog.CouponSelectDialog;
import com.sellatia.shopcenter.order.presenter.CreateOrderPresenter;
import com.sellatia.shopcenter.utils.FormatMoneyUtils;
import com.sellatia.shopcenter.utils.ViewFillUtils;

import io.reactivex.disposables.Disposable;

public class CreateOrderActivity extends CommToolBarMvpActivity implements CreateOrderPresenter.BaseMvpImpl {
    TextView tvNameReceipt;
    TextView tvPhoneReceipt;
    TextView tvAddressReceipt;
    TextView tvSkuName;
    TextView tvSkuPrice;
    TextView tvPayPrice;
    /**
     * Shows the chosen coupon as name and amount; it is set to an empty string when no coupon
     * applies.
     */
    TextView tvSlectCoupon;

    View viewAddAddress;
    View viewAddress;
    CreateOrderPresenter presenter;
    CouponSelectDialog couponSelectDialog;
    /**
     * Null until the presenter's default address or the address list supplies one; while
     * needAddress is true, payment is refused while it is null.
     */
    AddressEntity address;
    /**
     * The coupon last applied by usableCoupon; it is passed as-is to presenter.create, so null
     * means ordering without a coupon.
     */
    Coupon coupon;
    /**
     * The launching Intent's data; it is forwarded to every CollectSdk event of this screen.
     */
    Uri sourceUri;
    // 商品详情
    GoodsDetail goodsBean;
    // 选中的sku
    GoodsDetail.SkuVosBean skuBean;
    /**
     * Copied from goodsBean.isNeedAddress in getParams; it stays false when getParams rejects the
     * input.
     */
    boolean needAddress = false;
    // 选中的优惠券位置
    int selCouponPosition = 0;
    /**
     * Handle of the default-address query, kept so that opening the address list can dispose it
     * before the user picks an address.
     */
    Disposable requestAddress;
    /**
     * Both events do nothing when goodsBean or skuBean is missing, so a rejected launch reports
     * neither open nor leave.
     */
    PreviewPageCollect pageCollect = new PreviewPageCollect() {

        @Override
        public void openPageEvent() {
            if (goodsBean == null || skuBean == null) {
                return;
            }
            CollectSdk.shopOpenOrderCreate(goodsBean.getGoodsName(),
                    String.valueOf(goodsBean.getId()),
                    skuBean.getSkuName(),
                    String.valueOf(skuBean.getId()),
                    sourceUri);
        }

        @Override
        public void leavePageEvent(int stayTime) {
            if (goodsBean == null || skuBean == null) {
                return;
            }
            CollectSdk.shopLeaveOrderCreate(goodsBean.getGoodsName(),
                    String.valueOf(goodsBean.getId()),
                    skuBean.getSkuName(),
                    String.valueOf(skuBean.getId()),
                    stayTime,
                    sourceUri);
        }
    };

    /**
     * The extra keys and the Intent data set here are the ones getParams reads back; a null uri
     * leaves the data unset, so sourceUri becomes null.
     */
    public static void open(Activity activity, GoodsDetail goodsBean, int selSkuIndex, Uri uri) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, CreateOrderActivity.class);
        intent.putExtra("goodsDetail", goodsBean);
        intent.putExtra("selSkuIndex", selSkuIndex);
        if (uri != null) {
            intent.setData(uri);
        }
        activity.startActivity(intent);
    }

    @Override
    protected BaseMvpView createMvpView() {
        return this;
    }

    /**
     * When resp.hasPay is set, this goes straight to PaymentSuccessActivity with the goods and SKU
     * details; otherwise PaymentActivity takes the order number, and its two actions end this
     * screen with RESULT_OK or RESULT_CANCELED.
     */
    @Override
    public void createOrderSuccess(CreateOrderResp resp) {
        if (resp.hasPay) {
            PaymentSuccessActivity.open(
                    activity,
                    resp.orderNumber,
                    goodsBean.getGoodsName(),
                    goodsBean.getId(),
                    skuBean.getSkuName(),
                    skuBean.getId(),
                    skuBean.getEndTime(),
                    goodsBean.getUseIntro(),
                    () -> {
                        setResult(RESULT_OK);
                        finish();
                    }
            );
        } else {
            PaymentActivity.open(this, resp.orderNumber, "创建订单", new Action() {
                @Override
                public void invoke() {
                    setResult(RESULT_OK);
                    finish();
                }
            }, new Action() {
                @Override
                public void invoke() {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });
        }
    }

    /**
     * Creates the presenter only once, so every call returns the same instance that initUi and the
     * click handlers use through the presenter field.
     */
    @Override
    protected BaseMvpPresenter<?> createPresenter() {
        if (presenter == null) {
            presenter = new CreateOrderPresenter();
        }
        return presenter;
    }

    /**
     * Reports the page-destroyed collection event as soon as the screen is finishing; onDestroy
     * reports it again.
     */
    @Override
    public void finish() {
        if (pageCollect != null) {
            pageCollect.onActivityDestroyed();
        }
        super.finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopcenter_order_create;
    }

    @Override
    protected void getParams(Intent intent) {
        // 获取上层页面携带的链接
        sourceUri = intent.getData();
        // 获取商品详情
        goodsBean = intent.getParcelableExtra("goodsDetail");
        // 获取选中商品的sku
        int selSkuIndex = intent.getIntExtra("selSkuIndex", 0);
        // Each rejection calls finish, and initUi then returns early without touching goodsBean
        // or skuBean.
        if (goodsBean == null) {
            ToastUtils.showShort("商品对象为空");
            finish();
        } else if (selSkuIndex < 0) {
            ToastUtils.showShort("选择sku index < 0");
            finish();
        } else if (goodsBean.getSkuVos() == null || goodsBean.getSkuVos().size() <= selSkuIndex) {
            ToastUtils.showShort("选择sku对象为空");
            finish();
        } else {
            skuBean = goodsBean.getSkuVos().get(selSkuIndex);
            needAddress = goodsBean.isNeedAddress();
        }
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        if (goodsBean == null || skuBean == null) {
            return;
        }
        // 页面采集
        if (pageCollect != null) {
            pageCollect.onActivityCreated();
        }
        setTitleBar("创建订单");
        viewAddress = findViewById(R.id.view_address);
        viewAddAddress = findViewById(R.id.tv_add_address);

        tvNameReceipt = findViewById(R.id.tv_name);
        tvPhoneReceipt = findViewById(R.id.tv_phone);
        tvAddressReceipt = findViewById(R.id.tv_address);
        tvSkuName = findViewById(R.id.tv_sku_name);
        tvSkuPrice = findViewById(R.id.tv_sku_price);
        tvPayPrice = findViewById(R.id.tv_pay_pricce);
        tvSlectCoupon = findViewById(R.id.tv_select_coupon);

        clickView(findViewById(R.id.btn_payment));
        clickView(findViewById(R.id.coupon_layout));
        clickView(viewAddress);

        // The default-coupon query runs for every valid launch, and its answer arrives through
        // usableCoupon, which may replace the pay price drawn below.
        presenter.queryDefaultCoupon(goodsBean.getId(), skuBean.getId());

        if (needAddress) {
            // 如果需要地址
            // 请求地址
            requestAddress = presenter.queryDefaultAddress(this);
            viewAddress.setVisibility(View.VISIBLE);
        } else {
            // With the block hidden, its click never fires, address stays null, and create is sent
            // with a null address.
            viewAddress.setVisibility(View.GONE);
        }
        // 绘制商品信息
        if (goodsBean != null && skuBean != null) {
            // This draws the price before any coupon: the full real price, or 0 for free goods.
            updateGoods(goodsBean, skuBean);
        }
    }

    @Override
    protected void onDestroy() {
        if (pageCollect != null) {
            pageCollect.onActivityDestroyed();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (pageCollect != null) {
            pageCollect.onActivityPaused();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pageCollect != null) {
            pageCollect.onActivityResumed();
        }
    }

    /**
     * Fills the shared goods card, then the SKU name and price; the pay price shown is 0 when
     * isHasFree is set, otherwise the SKU's real price.
     */
    private void updateGoods(GoodsDetail goodsBean, GoodsDetail.SkuVosBean skuBean) {
        // 更新信息
        // 绘制商品信息
        ViewFillUtils.fillOrderGoodsView(findViewById(R.id.include_view_goods), true, goodsBean, skuBean, skuBean.getRealPrice());
        // 更新sku信息
        tvSkuName.setText(skuBean.getSkuName());
        tvSkuPrice.setText(FormatMoneyUtils.format(skuBean.getRealPrice(), "￥"));
        tvPayPrice.setText(ViewFillUtils.createMoneyTextSpan(
                false,
                goodsBean.isHasFree() ?
                        Integer.valueOf(0) :
                        skuBean.getRealPrice())
        );
    }

    /**
     * Called both by the presenter with the default address and by the address-list result; null
     * shows the add-address prompt and hides the receiver details.
     */
    @Override
    public void updateAddress(AddressEntity newAddress) {
        // 更新地址
        this.address = newAddress;

        if (this.address == null) {
            // 没有地址
            viewAddAddress.setVisibility(View.VISIBLE);
            findViewById(R.id.view_address_info).setVisibility(View.GONE);
        } else {
            // 有地址
            viewAddAddress.setVisibility(View.GONE);
            findViewById(R.id.view_address_info).setVisibility(View.VISIBLE);
            tvNameReceipt.setText(this.address.getReceiver());
            tvPhoneReceipt.setText(this.address.getPhone());
            tvAddressReceipt.setText(String.format("%s %s %s", this.address.getProvince(), this.address.getCity(), this.address.getDetail()));
        }
    }

    /**
     * Recomputes the pay price: free goods always show 0; otherwise it is the real price minus the
     * coupon price, so a realPrice of 99.9 and a couponPrice of 10 give 89.9.
     */
    @Override
    public void usableCoupon(Coupon coupon) {
        this.coupon = coupon;
        if (coupon == null) {
            // 没有优惠券可用
            tvPayPrice.setText(ViewFillUtils.createMoneyTextSpan(false, goodsBean.isHasFree() ? (Number) 0 : skuBean.getRealPrice()));
            tvSlectCoupon.setText("");
        } else {
            // 有优惠券可用
            Float realPrice = skuBean.getRealPrice() == null ? 0.0f : skuBean.getRealPrice().floatValue();
            Float couponPrice = coupon.getCouponPrice() == null ? 0.0f : coupon.getCouponPrice().floatValue();
            Float payPrice = realPrice - couponPrice;
            tvPayPrice.setText(ViewFillUtils.createMoneyTextSpan(false, goodsBean.isHasFree() ? (Number) 0 : payPrice));
            // The label is the coupon name and its formatted amount, joined by a hyphen.
            tvSlectCoupon.setText(String.format("%s-%s", coupon.getCouponName(), FormatMoneyUtils.format(coupon.getCouponPrice(), "¥")));
        }
    }

    /**
     * A single listener serves all three views and branches on the view id; a view missing from
     * the layout is skipped, so it gets no handler.
     */
    private void clickView(View btn) {
        if (btn == null) {
            return;
        }
        btn.setOnClickListener(v -> {
            if (v.getId() == R.id.btn_payment) {
                // 点击添加购买事件
                // 页面采集
                CollectSdk.shopClickOrderCreate(
                        goodsBean.getGoodsName(),
                        String.valueOf(goodsBean.getId()),
                        skuBean.getSkuName(),
                        String.valueOf(skuBean.getId()),
                        sourceUri);
                // The click event has already been recorded at this point, so rejected attempts
                // are still counted; an address is demanded only for goods that need one.
                if (needAddress && address == null) {
                    ToastUtils.showShort("请选择收货地址相关信息");
                    return;
                }
                //创建订单数据
                presenter.create(goodsBean.getId(), skuBean.getId(), ShopCenterConfig.getInstance().getCfg().getUserId(), address, coupon);
            } else if (v.getId() == R.id.coupon_layout) {
                // 优惠券选择
                if (goodsBean == null || skuBean == null) {
                    ToastUtils.showShort("暂无优惠券");
                    return;
                }
                // An open dialog is dismissed before a new one is built, so only one coupon dialog
                // is ever shown.
                if (couponSelectDialog != null && couponSelectDialog.isShowing()) {
                    couponSelectDialog.dismiss();
                    couponSelectDialog = null;
                }
                couponSelectDialog = new CouponSelectDialog(
                        this,
                        goodsBean.getId() + "",
                        skuBean.getId() + "",
                        selCouponPosition,
                        (position, data) -> {
                            selCouponPosition = position;
                            usableCoupon(data);
                        }
                );
                couponSelectDialog.show();
            } else if (v.getId() == R.id.view_address) {
                // 地址选择
                if (requestAddress != null) {
                    // Disposing the pending default-address query keeps it from being applied
                    // after this point.
                    requestAddress.dispose();
                }
                Intent intent = new Intent(activity, AddressListActivity.class);
                intent.putExtra("type", 2);
                // The current address id is sent so the list can mark it; -1 is sent when no
                // address is set.
                intent.putExtra("mIntentAddressId", address == null ? -1L : address.getId());
                CommToolBarActivity.startActivityForResult(activity, intent, new StartForResultListener() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        // A cancelled pick, or a result without an address extra, keeps the
                        // current address.
                        if (resultCode != RESULT_OK || data == null || !data.hasExtra("address")) {
                            return;
                        }
                        String jsonData = data.getStringExtra("address");
                        // An empty address string clears the address; otherwise the JSON is parsed
                        // into an AddressEntity and shown.
                        if (TextUtils.isEmpty(jsonData)) {
                            updateAddress(null);
                        } else {
                            AddressEntity result = GsonUtils.fromJson(jsonData, AddressEntity.class);
                            updateAddress(result);
                        }
                    }
                });
            }
        });
    }
}
