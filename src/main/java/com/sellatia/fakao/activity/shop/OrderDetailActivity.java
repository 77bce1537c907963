/*
 * Shows one shop order in one of four states, picked by the type extra: new checkout, unpaid,
 * completed or after-sale refund. onCreate reads the Goods and type from the Intent, binds the
 * views and calls initView once. initView sets visibility, prices, the countdown and the per-state
 * button handlers from the Goods fields. Retrofit calls are kept in fields so a newer request of
 * the same kind, or onDestroy, can cancel an older one. The chosen address, coupon, pay method and
 * topicPayed total are shared state that the pay button later hands to PayUtils. Payment outcomes
 * arrive as handler messages or local broadcasts and end in dealSuccess, which closes the screen.
 */
package com.sellatia.fakao.activity.shop;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.sellatia.Constant;
import com.sellatia.address.addresslist.AddressListActivity;
import com.sellatia.address.impl.AddressCompontHttp;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.recite.ReciteActivity;
import com.sellatia.fakao.dialog.ChooseCouponDialog;
import com.sellatia.fakao.dialog.PayChooseDialog;
import com.sellatia.fakao.dialog.ReturnDialog;
import com.sellatia.fakao.dialog.ShareDialog;
import com.sellatia.fakao.entry.Address;
import com.sellatia.fakao.entry.Coupon;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.net.ShopTools;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.PayUtils;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.GoodsItemView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.routercore.routermap.AppRouterMap;
import com.sellatia.shop.bean.Goods;
import com.sellatia.shop.dialog.GbUsersDialog;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.ShareBean;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered with ARouter under the goods-order-detail route, and also startable through
 * startInstanceActivity. The public int constants below are the values initView and the click
 * handlers compare type against. Any other value gets none of the type-specific branches, so no
 * pay, done or refund controls are set up for it.
 */
@Route(path = AppRouterMap.GOODS_ORDER_DETAIL_ACT_MAP)
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 普通
     */
    public static int typeNormal = 0;
    /**
     * 待付款
     */
    public static int typeUnpay = 1;
    /**
     * 已完成
     */
    public static int typeDone = 2;
    /**
     * 售后退款
     */
    public static int typeAfterSale = 4;


    /**
     * These view fields are filled by findViewById in onCreate before initView runs. The
     * exceptions are the pay-method option views, which initView looks up only for the normal and
     * unpaid types.
     */
    TitleView titleView;
    TextView leftTime;
    View leftTimeLayout;
    TextView pay;

    TextView finalPrice;
    /**
     * Order state taken from the type extra, defaulting to typeNormal. initView, the countdown and
     * every click handler read it to decide what each button does.
     */
    int type;
    GoodsItemView goodsItemView;

    /**
     * The order being shown, deserialized from the goods extra in onCreate. Almost every method
     * dereferences it, so the activity cannot work without that extra. The countdown also advances
     * its current date on every tick.
     */
    Goods goods;

    /**
     * Used only by the entry buttons of completed orders, to open a camp or small-course detail
     * for this goods.
     */
    ShopTools shopTools;

    Context context;
    TextView chooseAddressHint;
    TextView namePhone;
    TextView addressDetail;
    View addressLayout, orderNumLayout, payTimeLayout, payTypeLayout, promotionLayout, returnTimeLayout;
    TextView orderNameTv;
    TextView originPrice;
    TextView promotionName;
    TextView promotionPrice;
    TextView createTime;
    TextView payTime;
    TextView payType;
    TextView orderNum;
    /**
     * Created in onCreate with this activity's handler. The pay, unpaid-pay and cancel-order
     * actions in onOrderDetailClick all go through it.
     */
    PayUtils payUtils;
    TextView cancel, comment, afterSale;
    TextView check;
    ImageView addressArrow;

    TextView applyTime;
    TextView applyMoney;
    TextView reason;
    TextView returnHint;
    TextView returnResult;
    TextView returnDealTime;

    View returnLayout;
    View bottomLayout;
    View orderInfoLayout;

    View returnMoneyLayout, returnReasonLayout, returnHintLayout, returnResultLayout;
    /**
     * Last receiver name, phone and joined address text built by refreshAddress from the selected
     * Address.
     */
    String _name;
    String _phone;
    String _address;

    View promotion2Layout;
    TextView promotion2Price;

    TextView finalPriceLabel;

    /**
     * Delivery address. It is set by the default-address lookup or by the AddressListActivity
     * result, and is passed into makeOrder. While it is null for a new order that needs an
     * address, the pay button refuses to proceed.
     */
    Address address;

    /**
     * Each Retrofit call is kept so the next request of the same kind can cancel it first. Every
     * onFailure in this class returns early for a cancelled call, so a cancellation never produces
     * a network-failure toast.
     */
    Call<BaseResponse> checkOrder;

    LinearLayout promotion3Layout;

    Call<BaseResponse> cancelReturn;
    Call<BaseResponse> getAddress;
    View couponLayout;
    TextView coupon;
    TextView couponLabel;
    /**
     * Coupon applied to the shown total. It is filled by the automatic lookup in
     * getCurrentCanUseCoupon or by the coupon dialog, and goes unchanged to makeOrder for new
     * orders. Null means no coupon.
     */
    Coupon chosenCoupon;
    Call<BaseResponse> getCoupon;
    /**
     * Rebuilt on every coupon-row tap, so no dialog state survives between taps.
     */
    ChooseCouponDialog chooseCouponDialog;
    PayChooseDialog payChooseDialog;
    /**
     * Copied from goods in onCreate. For new orders, any value above zero hides the coupon row and
     * skips the coupon lookup.
     */
    int gbType = 0;
    /**
     * Sum of the payPrice of every pay-package row added in initView. It is subtracted from
     * goods.getFinalPrice() wherever the payable total is shown. initView adds to it with +=, so
     * it depends on initView running only once per activity.
     */
    double topicPayed = 0;

    View payMethodLayout, alipayBtn, wxpayBtn;

    ImageView checkWx, checkAli;

    /**
     * 0 微信 1 支付宝
     */
    int payMethod = 0;


    /**
     * Dispatches on what. Codes 1 and 3 both finish through dealSuccess. Code 2 toasts its String
     * obj when non-empty. Code 4 shows a confirm-paid dialog whose OK button checks the order
     * number in obj. Code 1001 broadcasts an order refresh and closes. The handler is built during
     * field initialization, so it binds to the thread that creates the activity; it is the handler
     * given to PayUtils in onCreate.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    dealSuccess(true);
                    break;
                case 2:
                    if (msg.obj instanceof String) {
                        String content = (String) msg.obj;
                        if (!TextUtils.isEmpty(content)) {
                            MyApplication.getMyApplication().toast(content, Toast.LENGTH_SHORT);
                        }
                    }
                    break;
                case 3:
                    dealSuccess(false);
                    break;
                case 4:
                    if (msg.obj instanceof String) {
                        String s = (String) msg.obj;
                        // The dialog has only a confirm action. It sends obj to checkOrder, so the
                        // success screen opens only if the server reports the order's status as 2.
                        new NormalDialog.Builder(OrderDetailActivity.this)
                                .setContent("我已支付")
                                .setOkText("确认")
                                .setOkClick(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        checkOrder(s);
                                    }
                                })
                                .build()
                                .show();
                    }
                    break;
                case 1001:
                    LocalBroadcastManager.getInstance(OrderDetailActivity.this).sendBroadcast(new Intent(Constant.ACTION_REFRESH_ORDER));
                    finish();
                    break;
            }
            // Returning false lets the Handler run its own handleMessage as well, which has no
            // body here because the Handler is not subclassed.
            return false;
        }
    });

    /**
     * Shared exit after a successful payment. It broadcasts ACTION_REFRESH_ORDER and sets
     * RESULT_OK, which the caller of startInstanceActivity receives under request code 1035. It
     * then opens PaySuccessActivity with the same goods and finishes.
     */
    private void dealSuccess(boolean wx) {
        LogSaveManager.getInstance().record(4, "/OrderDetailActivity", "method:dealSuccess");
        MonitorTime.start();
        LocalBroadcastManager.getInstance(OrderDetailActivity.this).sendBroadcast(new Intent(Constant.ACTION_REFRESH_ORDER));
        setResult(Activity.RESULT_OK);
        PaySuccessActivity.startInstanceActivity(OrderDetailActivity.this, goods);
        finish();
        MonitorTime.end("com/sellatia/fakao/activity/shop/OrderDetailActivity", "method:dealSuccess");
    }

    /**
     * Registered in onCreate for two actions and removed in onDestroy. A comment-order broadcast
     * closes this screen. A pay-success broadcast takes the same path as handler message 1.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_COMMENT_ORDER.equals(intent.getAction())) {
                finish();
            }
            if (Constant.ACTION_WXPAY_SUCCESS.equals(intent.getAction())) {
                dealSuccess(true);
            }
        }
    };

    /**
     * Asks the address component for the default address asynchronously. Only initView calls it,
     * and only for a new order that needs an address. A null result leaves address null, so the
     * choose-address hint stays and the pay button keeps asking for an address.
     */
    private void getAddressList() {
        LogSaveManager.getInstance().record(4, "/OrderDetailActivity", "method:getAddressList");
        MonitorTime.start();
        AddressCompontHttp.getDefaultAddress(this, resultBean -> {
            LogSaveManager.getInstance().record(4, "/OrderDetailActivity", "method:lambda$getAddressList$0");
            MonitorTime.start();
            if (resultBean != null) {
                // The result bean is round-tripped through Gson JSON, copying its fields by
                // matching name into this module's Address type before refreshAddress redraws the
                // row.
                address = GsonUtils.fromJson(GsonUtils.toJson(resultBean), Address.class);
                refreshAddress();
            }
            MonitorTime.end("com/sellatia/fakao/activity/shop/OrderDetailActivity", "method:lambda$getAddressList$0");
        });
        MonitorTime.end("com/sellatia/fakao/activity/shop/OrderDetailActivity", "method:getAddressList");
    }

    /**
     * Fetches the first usable coupon for this goods and applies it without user action. The
     * request asks for page 1 with a single row, so at most one coupon is ever considered. It runs
     * only for new orders whose gbType is not positive. Any earlier pending lookup is cancelled
     * first so two responses cannot both apply. A loading indicator is added here and removed on a
     * response or on a non-cancel failure.
     */
    private void getCurrentCanUseCoupon() {
        LogSaveManager.getInstance().record(4, "/OrderDetailActivity", "method:getCurrentCanUseCoupon");
        MonitorTime.start();
        addLoading();
        if (getCoupon != null) {
            getCoupon.cancel();
        }
        JSONObject json = new JSONObject();
        json.put("ruserId", UserRouterService.getUserId());
        json.put("pageNum", 1);
        json.put("pageRow", 1);
        json.put("couponType", 1);
        json.put("goodsId", goods.getGoodsId());
        // Each request in this class has the same shape: a JSON object with ruserId plus
        // request-specific keys, posted as an application/json UTF-8 body through OkHttp's
        // RequestBody.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());
        getCoupon = RestClient.getShopApi().getCanUseCoupon(body);
        getCoupon.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            // Data is a JSON string whose list array holds coupons. A missing
                            // object, a missing list or an empty list leaves chosenCoupon and the
                            // displayed total unchanged.
                            JSONObject obj = JSON.parseObject(baseResponse.getData());
                            if (obj != null) {
                                JSONArray array = obj.getJSONArray("list");
                                if (array != null) {
                                    List<Coupon> temp = JSON.parseArray(array.toString(), Coupon.class);
                                    if (temp.size() > 0) {
                                        chosenCoupon = temp.get(0);
                                        coupon.setText(String.format("%s-%s", chosenCoupon.getName(), chosenCoupon.getPrice()));
                                        // Payable total after the coupon, clamped at zero.
                                        // Example: final price 99, topicPayed 20 and coupon 10
                                        // give 69. With a coupon of 100 the difference is -21, so
                                        // 0 is shown instead.
                                        double price = goods.getFinalPrice() - topicPayed - chosenCoupon.getPrice();
                                        finalPrice.setText("¥" + DeviceUtil.getFloatString(price > 0 ? price : 0, 2, 2));
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // A non-2xx HTTP status is handed to ResponseDeal with a tag string, and the
                    // coupon row keeps its previous text.
                    ResponseDeal.dealHttpResponse("getLogistics", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancellation can come from a newer lookup, the coupon-row tap or onDestroy.
                // Returning here keeps it silent.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                removeLoading();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/shop/OrderDetailActivity", "method:getCurrentCanUseCoupon");
    }

    /**
     * Builds the whole screen from goods and type in one pass, called once from onCreate after
     * every view is bound. Sections run in order: pay method, address, pay packages, prices,
     * countdown, then per-state titles and buttons. Later sections overwrite earlier ones. For
     * example, the done and after-sale block replaces the goods-row price and clears the final
     * price set by the price section.
     */
    private void initView() {
        LogSaveManager.getInstance().record(4, "/OrderDetailActivity", "method:initView");
        MonitorTime.start();


        payMethodLayout = findViewById(R.id.pay_method_layout);
        // The pay-method choice appears only for the two types that can still be paid. The check
        // icons mirror payMethod, which starts at 0, so one option is checked from the start.
        if (type == typeNormal || type == typeUnpay) {
            payMethodLayout.setVisibility(View.VISIBLE);
            alipayBtn = findViewById(R.id.ali_layout);
            wxpayBtn = findViewById(R.id.wx_layout);

            checkAli = findViewById(R.id.ali_check);
            checkWx = findViewById(R.id.wx_check);
            checkWx.setImageResource(payMethod == 0 ? R.drawable.ic_privacy_s : R.drawable.check_ic_n_big);
            checkAli.setImageResource(payMethod == 1 ? R.drawable.ic_privacy_s : R.drawable.check_ic_n_big);

            // Each option sets payMethod and redraws both icons, so exactly one is shown as
            // checked at a time.
            wxpayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payMethod = 0;
                    checkWx.setImageResource(payMethod == 0 ? R.drawable.ic_privacy_s : R.drawable.check_ic_n_big);
                    checkAli.setImageResource(payMethod == 1 ? R.drawable.ic_privacy_s : R.drawable.check_ic_n_big);

                }
            });
            alipayBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payMethod = 1;
                    checkWx.setImageResource(payMethod == 0 ? R.drawable.ic_privacy_s : R.drawable.check_ic_n_big);
                    checkAli.setImageResource(payMethod == 1 ? R.drawable.ic_privacy_s : R.drawable.check_ic_n_big);
                }
            });

        } else {
            payMethodLayout.setVisibility(View.GONE);
        }

        // A needAddress of 1 shows the address row. Only new orders fetch the default address.
        // refreshAddress runs right away, before that asynchronous result arrives, so the row
        // first shows either the address saved on the order or the choose hint.
        if (goods.getNeedAddress() == 1) {
            addressLayout.setVisibility(View.VISIBLE);
            if (type == typeNormal) {
                getAddressList();
            }
            refreshAddress();
        } else {
            addressLayout.setVisibility(View.GONE);
        }

        // Pay-package deductions apply only when all four conditions hold. Each package adds one
        // inflated row to promotion3Layout and its payPrice to topicPayed; packages of 30 and 20
        // give topicPayed 50. This loop has to run before the final-price lines below, which
        // subtract topicPayed. The section becomes visible only when the list is non-empty.
        if (goods.getType() == 8 && goods.getGbType() == 0 && goods.getPayType() != 3 && goods.getPayPackageList() != null) {
            if (goods.getPayPackageList().size() > 0) {
                promotion3Layout.setVisibility(View.VISIBLE);
            }
            for (Goods.PayPackageListBean bean : goods.getPayPackageList()) {
                View itemView = View.inflate(this, R.layout.item_topic_order, null);
                TextView content = itemView.findViewById(R.id.content);
                TextView price = itemView.findViewById(R.id.price_count);
                content.setText("购买" + bean.getGoodsName() + "优惠");
                topicPayed += bean.getPayPrice();
                price.setText("题库包抵扣券-" + bean.getPayPrice());
                promotion3Layout.addView(itemView);
            }
        }
        // The period is shown in whole months by integer division: 90 days gives 3, 45 gives 1,
        // and 20 gives 0.
        if (goods.getPeriodDay() > 0) {
            orderNameTv.setText(goods.getPeriodDay() / 30 + "个月权限");
        } else {
            orderNameTv.setText("默认权限");
        }

        originPrice.setText("¥" + DeviceUtil.getFloatString(goods.getPrice(), 2, 2));
        // The goods row shows the group-buy price for group buys, otherwise the promotion price
        // when positive, otherwise the list price. For done and after-sale orders, the block
        // further down replaces this with the paid price.
        goodsItemView.setData(goods, goods.getIsGroupBuy() == 1 ? goods.getGbPrice() : (goods.getPromotionPrice() > 0 ? goods.getPromotionPrice() : goods.getPrice()));
        goodsItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the item detail by goods id. For new orders, onCreate copies that id from
                // getId().
                AppRouterService.goodsGetItemDetail(OrderDetailActivity.this, "", goods.getGoodsId(), null, null);
            }
        });

        // For new orders, a positive gbType hides the coupon row. Otherwise the first usable
        // coupon is fetched, and it may lower the displayed total when the response arrives.
        if (type == typeNormal) {
            if (gbType > 0) {
                couponLayout.setVisibility(View.GONE);
            } else {
                getCurrentCanUseCoupon();
            }
        }

        // Unpaid orders start the one-second countdown, show the creation time and swap the pay
        // button for check and cancel. The coupon shown here is the one already stored on the
        // order. Its compound drawables are cleared, and the coupon-row click handler ignores this
        // type anyway.
        if (type == typeUnpay) {
            titleView.setTitle("待付款");
            leftTimeLayout.setVisibility(View.VISIBLE);
            handler.post(timeRunnable);

            orderInfoLayout.setVisibility(View.VISIBLE);
            createTime.setText(DateUtil.getDateString(goods.getCreateTime(), "yyyy-M-d HH:mm"));
            finalPriceLabel.setText("价格");

            check.setVisibility(View.VISIBLE);
            check.setText("确认并支付");
            cancel.setVisibility(View.VISIBLE);
            pay.setVisibility(View.GONE);

            if (goods.getCouponPrice() > 0 && goods.getGbType() == 0) {
                couponLayout.setVisibility(View.VISIBLE);
                couponLabel.setText("使用优惠券");

                coupon.setText(goods.getCouponName() + "-" + goods.getCouponPrice());
                coupon.setCompoundDrawables(null, null, null, null);
            } else {
                couponLayout.setVisibility(View.GONE);
            }
        } else {
            leftTimeLayout.setVisibility(View.GONE);
        }

        // Free-batch orders show zero for both prices, relabel the button as claim and hide both
        // promotion rows. On the pay path they call makeOrder with channel 1 and no coupon,
        // whatever payMethod holds.
        if (goods.getIsFreeBatch() == 1) {
            promotionLayout.setVisibility(View.GONE);
            finalPrice.setText("¥0.00");
            originPrice.setText("¥0.00");
            check.setText("领取");
            promotion2Layout.setVisibility(View.GONE);
        } else {
            if (goods.getPromotionPrice() > 0) {
                promotionLayout.setVisibility(View.VISIBLE);
                promotionName.setText(goods.getPromotionName());
                // The promotion row shows the saving, list price minus promotion price. Price 199
                // with promotion 149 gives a displayed deduction of 50.
                promotionPrice.setText(String.format("-¥%s", DeviceUtil.getFloatString(goods.getPrice() - goods.getPromotionPrice(), 2, 2)));
            } else {
                promotionLayout.setVisibility(View.GONE);
            }
            if (goods.getAppointmentPrice() > 0) {
                promotion2Layout.setVisibility(View.VISIBLE);
                promotion2Price.setText("-¥" + DeviceUtil.getFloatString(goods.getAppointmentPrice(), 2, 2));
            } else {
                promotion2Layout.setVisibility(View.GONE);
            }
            // Group buys show gbPrice as is, without subtracting topicPayed. Other orders show
            // final price minus topicPayed, clamped at zero: 99 - 50 shows 49, while 40 - 50 shows
            // 0. A coupon found later by getCurrentCanUseCoupon overwrites this text with the
            // coupon also subtracted.
            double result = goods.getFinalPrice() - topicPayed;
            finalPrice.setText("¥" + DeviceUtil.getFloatString((goods.getIsGroupBuy() == 1 ? goods.getGbPrice() : (result > 0 ? result : 0)), 2, 2));

        }

        // Completed and after-sale orders share this block. It puts the paid price in the goods
        // row, shows the full order info (creation time, payment time, pay type, order number) and
        // hides the address arrow and final price.
        if (type == typeDone || type == typeAfterSale) {
            goodsItemView.setData(goods, goods.getPayPrice());
            titleView.setTitle("已完成");
            pay.setVisibility(View.GONE);
            addressArrow.setVisibility(View.GONE);
            finalPriceLabel.setVisibility(View.GONE);
            finalPrice.setText(null);
            orderInfoLayout.setVisibility(View.VISIBLE);
            payTimeLayout.setVisibility(View.VISIBLE);
            payTypeLayout.setVisibility(View.VISIBLE);
            orderNumLayout.setVisibility(View.VISIBLE);
            createTime.setText(DateUtil.getDateString(goods.getCreateTime(), "yyyy-M-d HH:mm"));
            payTime.setText(DateUtil.getDateString(goods.getPayCreateTime(), "yyyy-M-d HH:mm"));
            payType.setText(goods.getPayTypeString());
            orderNum.setText(goods.getOrderNumber());

            // Here the coupon row depends on isGroupBuy, whereas the unpaid branch above checks
            // gbType. It shows only when the order actually used a coupon.
            if (goods.getCouponPrice() > 0 && goods.getIsGroupBuy() == 0) {
                couponLayout.setVisibility(View.VISIBLE);
                couponLabel.setText("使用优惠券");

                coupon.setText(goods.getCouponName() + "-" + goods.getCouponPrice());
                coupon.setCompoundDrawables(null, null, null, null);
            } else {
                couponLayout.setVisibility(View.GONE);
            }

            // A group buy still inside its window, with gbEndTime after currDate, gets the paid
            // title and group-specific actions. Every other completed order falls to the ordinary
            // branch below.
            if (type == typeDone) {
                if (goods.getIsGroupBuy() == 1 && goods.getGbEndTime() > goods.getCurrDate()) {
                    titleView.setTitle("已支付");
                    // gbStatus 1 restarts the countdown, which in the done state shows remaining
                    // members and time, and turns check into an invite button. setOnClickListener
                    // replaces any listener check already had, so in this state tapping it opens
                    // the share dialog.
                    if (goods.getGbStatus() == 1) {
                        leftTimeLayout.setVisibility(View.VISIBLE);
                        handler.post(timeRunnable);
                        check.setVisibility(View.VISIBLE);
                        check.setText("邀请好友");
                        check.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShareBean bean = new ShareBean(2);
                                bean.title = goods.getGbShareTitle();
                                bean.des = goods.getGbShareSummary();
                                bean.filePath = goods.getGbShareImgUrl();
                                // The share link appends the goods id, the group-buy id, the
                                // current app type as mockType and source=android to the base URL
                                // from DeviceUtil.gbUrl.
                                bean.url = DeviceUtil.gbUrl(OrderDetailActivity.this) + "?id=" + goods.getGoodsId() + "&groupBuyId=" + goods.getGroupBuyId() + "&mockType=" + Config.getCurrentAppType() + "&source=android";
                                new ShareDialog(OrderDetailActivity.this, bean, true).show();
                            }
                        });
                    } else if (goods.getGbStatus() == 3) {
                        // gbStatus 3 offers the same per-type entry buttons as an ordinary
                        // completed order. Any other gbStatus sets no button at all.
                        if (goods.getType() == 2) {
                            check.setVisibility(View.VISIBLE);
                            check.setText("进入训练营");
                            check.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    shopTools.getCampOrSmallCourseDetail(goods);
                                }
                            });
                        } else if (goods.getType() == 3) {
                            check.setVisibility(View.VISIBLE);
                            check.setText("查看小课");
                            check.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (goods.isRecitation()) {
                                        ReciteActivity.startInstanceActivity(OrderDetailActivity.this);
                                    } else {
                                        shopTools.getCampOrSmallCourseDetail(goods);
                                    }
                                }
                            });
                        } else if (goods.getType() == 5 || goods.getType() == 6) {
                            check.setVisibility(View.VISIBLE);
                            check.setText("案例速练");
                            check.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppRouterService.openMain(OrderDetailActivity.this, 0, 0);
                                }
                            });
                        } else if (goods.getType() == 7) {
                            check.setVisibility(View.VISIBLE);
                            check.setText("查看题库包");
                            check.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ARouter.getInstance().build("/APP/TOPIC_ACT_MAP").navigation();
                                }
                            });
                        } else if (goods.getType() == 8) {
                            check.setVisibility(View.VISIBLE);
                            check.setText("查看全题库包");
                            check.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppRouterService.openMain(OrderDetailActivity.this, 0, 1);
                                }
                            });
                        } else if (goods.getIsAppraise() == 2 || goods.getCanReturn() == 1) {
                            // Only goods types without an entry button reach here. For them,
                            // bottomLayout is shown when the order can be commented on or
                            // refunded; for the other types its visibility is left as is.
                            bottomLayout.setVisibility(View.VISIBLE);
                        } else {
                            bottomLayout.setVisibility(View.GONE);
                        }
                        // comment and afterSale visibility are set for every goods type,
                        // independent of which entry button was chosen above.
                        if (goods.getIsAppraise() == 2) {
                            comment.setVisibility(View.VISIBLE);
                        } else {
                            comment.setVisibility(View.GONE);
                        }
                        if (goods.getCanReturn() == 1) {
                            afterSale.setVisibility(View.VISIBLE);
                            afterSale.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // When sourceType is 3, the refund request is stopped here
                                    // with a toast telling the user that iOS-paid orders need
                                    // staff contact.
                                    if (goods.getSourceType() == 3) {
                                        MyApplication.getMyApplication().toast("IOS支付的订单不能在系统上申请退款，请联系工作人员", Toast.LENGTH_SHORT);
                                        return;
                                    }
                                    // Goods of type 1 with return parameters first get a dialog
                                    // listing three refund amounts: before shipment, after the
                                    // first shipment and after the second. ReturnDialog opens only
                                    // from its next-step button. All other goods open ReturnDialog
                                    // directly.
                                    if (goods.getReturnParam() != null && goods.getType() == 1) {
                                        Goods.ReturnParam returnParam = goods.getReturnParam();
                                        String hint = String.format("该商品发货前退款¥%s；第一次发货后，退款¥%s；第2次发货后退款¥%s；退款成功后，将取消您的VIP服务。",
                                                DeviceUtil.getFloatString(returnParam.getTimePrice(), 2),
                                                DeviceUtil.getFloatString(returnParam.getFirstPrice(), 2),
                                                DeviceUtil.getFloatString(returnParam.getSecondPrice(), 2)
                                                );
                                        new NormalDialog.Builder(OrderDetailActivity.this)
                                                .setContent(hint)
                                                .setOkText("下一步")
                                                .setOkColor(getResources().getColor(R.color.theme_color))
                                                .setCancelText("取消")
                                                .setOkClick(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        openReturnDialog();
                                                    }
                                                })
                                                .build()
                                                .show();
                                    } else {
                                        openReturnDialog();
                                    }

                                }
                            });
                        } else {
                            afterSale.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Status 6 shows the refunding title and hides check and comment. afterSale
                    // and bottomLayout are not touched in that case.
                    if (goods.getStatus() == 6) {
                        titleView.setTitle("退款中");
                        check.setVisibility(View.GONE);
                        comment.setVisibility(View.GONE);

                    } else {
                        // This branch repeats the gbStatus-3 logic above line for line, so a
                        // change to one copy needs the same change in the other.
                        if (goods.getType() == 2) {
                            check.setVisibility(View.VISIBLE);
                            check.setText("进入训练营");
                            check.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    shopTools.getCampOrSmallCourseDetail(goods);
                                }
                            });
                        } else if (goods.getType() == 3) {
                            check.setVisibility(View.VISIBLE);
                            check.setText("查看小课");
                            check.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (goods.isRecitation()) {
                                        ReciteActivity.startInstanceActivity(OrderDetailActivity.this);
                                    } else {
                                        shopTools.getCampOrSmallCourseDetail(goods);
                                    }
                                }
                            });
                        } else if (goods.getType() == 5 || goods.getType() == 6) {
                            check.setVisibility(View.VISIBLE);
                            check.setText("案例速练");
                            check.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppRouterService.openMain(OrderDetailActivity.this, 0, 0);
                                }
                            });
                        } else if (goods.getType() == 7) {
                            check.setVisibility(View.VISIBLE);
                            check.setText("查看题库包");
                            check.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ARouter.getInstance().build("/APP/TOPIC_ACT_MAP").navigation();
                                }
                            });
                        } else if (goods.getType() == 8) {
                            check.setVisibility(View.VISIBLE);
                            check.setText("查看全题库包");
                            check.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppRouterService.openMain(OrderDetailActivity.this, 0, 1);
                                }
                            });
                        } else if (goods.getIsAppraise() == 2 || goods.getCanReturn() == 1) {
                            bottomLayout.setVisibility(View.VISIBLE);
                        } else {
                            bottomLayout.setVisibility(View.GONE);
                        }
                        if (goods.getIsAppraise() == 2) {
                            comment.setVisibility(View.VISIBLE);
                        } else {
                            comment.setVisibility(View.GONE);
                        }
                        if (goods.getCanReturn() == 1) {
                            afterSale.setVisibility(View.VISIBLE);
                            afterSale.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (goods.getSourceType() == 3) {
                                        MyApplication.getMyApplication().toast("IOS支付的订单不能在系统上申请退款，请联系工作人员", Toast.LENGTH_SHORT);
                                        return;
                                    }

                                    if (goods.getReturnParam() != null && goods.getType() == 1) {
                                        Goods.ReturnParam returnParam = goods.getReturnParam();
                                        String hint = String.format("该商品发货前退款¥%s；第一次发货后，退款¥%s；第2次发货后退款¥%s；退款成功后，将取消您的VIP服务。",
                                                DeviceUtil.getFloatString(returnParam.getTimePrice(), 2),
                                                DeviceUtil.getFloatString(returnParam.getFirstPrice(), 2),
                                                DeviceUtil.getFloatString(returnParam.getSecondPrice(), 2)
                                                );
                                        new NormalDialog.Builder(OrderDetailActivity.this)
                                                .setContent(hint)
                                                .setOkText("下一步")
                                                .setOkColor(getResources().getColor(R.color.theme_color))
                                                .setCancelText("取消")
                                                .setOkClick(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        openReturnDialog();
                                                    }
                                                })
                                                .build()
                                                .show();
                                    } else {
                                        openReturnDialog();
                                    }
                                }
                            });
                        } else {
                            afterSale.setVisibility(View.GONE);
                        }
                    }
                }
                // Group members are shown only for done orders with a non-empty list, which also
                // keeps the grid span at least 1, the minimum GridLayoutManager accepts. More than
                // five members shows the first five through subList, plus a more link that opens
                // the full list in GbUsersDialog. Exactly five uses five columns. Fewer uses one
                // column per member, so 3 members give 3 columns.
                if (goods.getGroupBuyUsers() != null && goods.getGroupBuyUsers().size() > 0) {
                    findViewById(R.id.gb_members_layout).setVisibility(View.VISIBLE);
                    RecyclerView gbMembersRecycler = findViewById(R.id.gb_members_recycler);
                    TextView userMoreTv = findViewById(R.id.gb_user_more_tv);

                    List<Goods.User> showGbUser = new ArrayList<>();
                    if (goods.getGroupBuyUsers().size() > 5) {
                        userMoreTv.setVisibility(View.VISIBLE);
                        userMoreTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                GbUsersDialog dialog = new GbUsersDialog(OrderDetailActivity.this, goods.getGroupBuyUsers());
                                dialog.show();
                            }
                        });
                        showGbUser = goods.getGroupBuyUsers().subList(0, 5);
                        gbMembersRecycler.setLayoutManager(new GridLayoutManager(this, 5));
                    } else if (goods.getGroupBuyUsers().size() == 5) {
                        userMoreTv.setVisibility(View.GONE);
                        showGbUser = goods.getGroupBuyUsers();
                        gbMembersRecycler.setLayoutManager(new GridLayoutManager(this, 5));
                    } else {
                        userMoreTv.setVisibility(View.GONE);
                        showGbUser = goods.getGroupBuyUsers();
                        gbMembersRecycler.setLayoutManager(new GridLayoutManager(this, goods.getGroupBuyUsers().size()));
                    }
                    // The adapter receives the possibly truncated list, so it never shows more
                    // than five members.
                    gbMembersRecycler.setAdapter(new Adapter(showGbUser));
                }
            } else {
                // After-sale orders show the refund section with apply time, reason and hint.
                // check becomes a cancel-application button that asks for confirmation before
                // calling cancelReturn with the apply id.
                titleView.setTitle("售后退款");

                returnLayout.setVisibility(View.VISIBLE);

                applyTime.setText(DateUtil.getDateString(goods.getApplyCreateTime(), "yyyy-M-d HH:mm"));

                reason.setText(goods.getReturnMsg());

                returnHint.setText(goods.getApplyMsg());

                returnDealTime.setVisibility(View.GONE);
                returnMoneyLayout.setVisibility(View.GONE);

                check.setVisibility(View.VISIBLE);
                check.setText("取消申请");
                check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new NormalDialog.Builder(OrderDetailActivity.this)
                                .setContent("确定取消退款申请吗？")
                                .setOkText("确定")
                                .setCancelText("取消")
                                .setOkColor(getResources().getColor(R.color.theme_color))
                                .setOkClick(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancelReturn(goods.getApplyId());
                                    }
                                })
                                .build()
                                .show();
                    }
                });

                // applyStatus 1 shows the under-review text in orange and leaves the bottom bar
                // alone. Any other status hides the bottom bar and shows the deal time. Status 2
                // is a rejection, shown in red with the deal message. Every other status takes the
                // approved branch.
                if (goods.getApplyStatus() == 1) {
                    returnResult.setText("审核中");
                    returnResult.setTextColor(getResources().getColor(R.color.orange2e));

                    returnTimeLayout.setVisibility(View.GONE);
                } else {
                    returnDealTime.setVisibility(View.VISIBLE);
                    returnTimeLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    returnDealTime.setText(DateUtil.getDateString(goods.getApplyCreateTime(), "yyyy-M-d HH:mm:ss"));
                    if (goods.getApplyStatus() == 2) {
                        returnResult.setText(String.format("拒绝，%s", goods.getApplyDealMsg()));
                        returnResult.setTextColor(getResources().getColor(R.color.red3c));
                    } else {
                        returnMoneyLayout.setVisibility(View.VISIBLE);
                        // When the order has neither a return reason nor an apply message, the
                        // money row shows the approved refund amount, the hint and result rows are
                        // hidden, and the reason row shows the deal message instead. Otherwise the
                        // money row shows the order amount (0 for free batches, else the promotion
                        // price when positive, else the list price), and the result line states
                        // the refund amount.
                        if (TextUtils.isEmpty(goods.getReturnMsg()) && TextUtils.isEmpty(goods.getApplyMsg())) {
                            applyMoney.setText(DeviceUtil.getFloatString(goods.getApplyReturnPrice(), 2));
                            returnHintLayout.setVisibility(View.GONE);
                            returnResultLayout.setVisibility(View.GONE);
                            reason.setText(goods.getApplyDealMsg());
                        } else {
                            if (goods.getIsFreeBatch() == 1) {
                                applyMoney.setText("¥0.00");
                            } else if (goods.getPromotionPrice() > 0) {
                                applyMoney.setText(DeviceUtil.getFloatString(goods.getPromotionPrice(), 2, 2));
                            } else {
                                applyMoney.setText(DeviceUtil.getFloatString(goods.getPrice(), 2, 2));
                            }
                            returnResult.setText(String.format("已通过	退款¥%s", DeviceUtil.getFloatString(goods.getApplyReturnPrice(), 2)));
                        }
                        returnResult.setTextColor(getResources().getColor(R.color.theme_color));
                    }

                }
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/shop/OrderDetailActivity", "method:initView");
    }

    /**
     * One-second countdown loop. Each run redraws leftTime and reposts itself after 1000 ms until
     * the activity is finishing or destroyed, or goods is null; onDestroy also removes pending
     * runs. initView posts it only for unpaid orders and for done group buys with gbStatus 1, so
     * only one loop is ever started.
     */
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isDestroyed() && !isFinishing()) {
                if (goods != null) {
                    if (goods.getIsGroupBuy() == 0 && goods.getCreateTime() > 0) {
                        // unpaid orders close automatically 30 minutes after creation
                        long leftCloseTime = goods.getCreateTime() + 3 * 1000 * 60 * 10 - System.currentTimeMillis();
                        // Example: an order created 10 minutes ago leaves 1,800,000 - 600,000 =
                        // 1,200,000 ms, so 1200 seconds are passed to sec2String.
                        leftTime.setText(String.format("剩%s自动关闭", DateUtil.sec2String((int) (leftCloseTime / 1000))));
                    } else if (goods.getIsGroupBuy() == 1) {
                        // Group-buy timers count against goods.getCurrDate() rather than the
                        // device clock. currDate is advanced by 1000 ms on each run, so endTime
                        // minus currDate shrinks by one second per tick. Unpaid orders count down
                        // to endTime. Done orders count down to gbEndTime and also show
                        // gbRemainNum.
                        if (type == typeUnpay && goods.getEndTime() > goods.getCurrDate()) {
                            long leftCloseTime = goods.getEndTime() - goods.getCurrDate();
                            String timeS = DateUtil.sec2HMS(leftCloseTime);
                            leftTime.setText(String.format("剩%s自动关闭", timeS));
                        } else if (type == typeDone && goods.getGbEndTime() > goods.getCurrDate()) {
                            long leftCloseTime = goods.getGbEndTime() - goods.getCurrDate();
                            String timeS = DateUtil.sec2HMS(leftCloseTime);
                            leftTime.setText(String.format("还差%s人拼团成功，距成团结束仅剩%s", goods.getGbRemainNum()
                                    , timeS));
                        } else {
                            // When neither window applies, the countdown row is hidden, but the
                            // loop keeps rescheduling itself.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    leftTimeLayout.setVisibility(View.GONE);
                                }
                            });
                        }
                        goods.setCurrDate(goods.getCurrDate() + 1000L);
                    }

                    handler.postDelayed(timeRunnable, 1000);
                }

            }
        }
    };

    /**
     * Opens the refund application dialog for this goods. It is reached from the afterSale button,
     * either directly or after the type-1 refund-amount notice.
     */
    private void openReturnDialog() {
        LogSaveManager.getInstance().record(4, "/OrderDetailActivity", "method:openReturnDialog");
        MonitorTime.start();
        ReturnDialog returnDialog = new ReturnDialog(this, goods);
        returnDialog.show();
        MonitorTime.end("com/sellatia/fakao/activity/shop/OrderDetailActivity", "method:openReturnDialog");
    }

    /**
     * Entry point for other screens. It puts the Goods, read back with getSerializableExtra, and
     * the type into the Intent, then starts for result with request code 1035, so the caller
     * receives the RESULT_OK that dealSuccess sets.
     */
    public static void startInstanceActivity(Activity activity, Goods goods, int type) {
        LogSaveManager.getInstance().record(4, "/OrderDetailActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("goods", goods);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, 1035);
        MonitorTime.end("com/sellatia/fakao/activity/shop/OrderDetailActivity", "method:startInstanceActivity");
    }


    /**
     * Fills the address row from, in order of preference: the selected Address, then the address
     * text stored on the order, then the choose-address hint. When province equals city ignoring
     * case, the province is dropped so the name is not printed twice; province and city both "A"
     * give A + district + detail.
     */
    private void refreshAddress() {
        LogSaveManager.getInstance().record(4, "/OrderDetailActivity", "method:refreshAddress");
        MonitorTime.start();
        if (address != null) {
            if (!TextUtils.isEmpty(address.getProvince()) && address.getProvince().equalsIgnoreCase(address.getCity())) {
                _address = address.getCity() + address.getDistrict() + address.getDetail();
            } else {
                _address = address.getProvince() + address.getCity() + address.getDistrict() + address.getDetail();
            }

            _name = address.getReceiver();
            _phone = address.getPhone();

            namePhone.setText(String.format("%s\t\t%s", _name, _phone));
            addressDetail.setText(_address);
            chooseAddressHint.setVisibility(View.GONE);
            namePhone.setVisibility(View.VISIBLE);
            addressDetail.setVisibility(View.VISIBLE);
        } else {
            if (!TextUtils.isEmpty(goods.getAddress())) {
                namePhone.setText(String.format("%s\t\t%s", goods.getAddressName(), goods.getAddressPhone()));
                addressDetail.setText(goods.getAddress());
            } else {
                chooseAddressHint.setVisibility(View.VISIBLE);
                namePhone.setVisibility(View.GONE);
                addressDetail.setVisibility(View.GONE);
            }
        }

        MonitorTime.end("com/sellatia/fakao/activity/shop/OrderDetailActivity", "method:refreshAddress");
    }

    /**
     * Withdraws the refund application identified by applyId, cancelling any pending earlier
     * withdrawal first. On code 0 it toasts, broadcasts ACTION_CANCEL_RETURN_ORDER carrying
     * applyId, and finishes. A non-zero code goes to ResponseDeal.dealResponse, and a non-2xx HTTP
     * status to dealHttpResponse. The loading indicator added here is removed on any response and
     * on a non-cancel failure.
     */
    public void cancelReturn(int applyId) {
        LogSaveManager.getInstance().record(4, "/OrderDetailActivity", "method:cancelReturn");
        MonitorTime.start();
        addLoading();
        if (cancelReturn != null) {
            cancelReturn.cancel();
        }

        JSONObject json = new JSONObject();
        json.put("ruserId", UserRouterService.getUserId());
        json.put("applyId", applyId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());
        cancelReturn = RestClient.getShopApi().cancelReturn(body);
        cancelReturn.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            MyApplication.getMyApplication().toast("取消成功", Toast.LENGTH_SHORT);
                            Intent intent = new Intent(Constant.ACTION_CANCEL_RETURN_ORDER);
                            intent.putExtra("applyId", applyId);
                            LocalBroadcastManager.getInstance(OrderDetailActivity.this).sendBroadcast(intent);
                            finish();
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("cancelOrder", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                removeLoading();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/shop/OrderDetailActivity", "method:cancelReturn");
    }

    /**
     * Checks payment by order number after the user says they have paid, without showing a loading
     * indicator. The first order in the response list decides: status 2 goes to dealSuccess,
     * anything else toasts that no payment record was found. A missing object or an empty list
     * gives the same toast. Server error codes and non-2xx statuses go to ResponseDeal instead.
     */
    public void checkOrder(String order_number) {
        LogSaveManager.getInstance().record(4, "/OrderDetailActivity", "method:checkOrder");
        MonitorTime.start();
        if (checkOrder != null) {
            checkOrder.cancel();
        }

        JSONObject json = new JSONObject();
        json.put("ruserId", UserRouterService.getUserId());
        json.put("orderNumber", order_number);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());
        checkOrder = RestClient.getShopApi().getMyOrder(body);
        checkOrder.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            JSONObject obj = JSON.parseObject(baseResponse.getData());
                            if (obj != null) {
                                JSONArray array = obj.getJSONArray("list");
                                if (array != null && array.size() > 0) {
                                    List<Goods> temp = JSON.parseArray(array.toString(), Goods.class);
                                    Goods current = temp.get(0);
                                    if (current.getStatus() == 2) {
                                        dealSuccess(true);
                                    } else {
                                        MyApplication.getMyApplication().toast("未查到订单付款信息，请到我的订单中查看", Toast.LENGTH_SHORT);
                                    }
                                    return;
                                }
                            }
                            MyApplication.getMyApplication().toast("未查到订单付款信息，请到我的订单中查看", Toast.LENGTH_SHORT);

                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getCampList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/shop/OrderDetailActivity", "method:checkOrder");
    }

    /**
     * Handles only request code 1036, the address list opened from onOrderDetailClick. The chosen
     * Address arrives as a JSON string in the address extra and replaces the current one.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4, "/OrderDetailActivity", "method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1036) {
            address = GsonUtils.fromJson(data.getStringExtra("address"), Address.class);
            refreshAddress();
        }
        MonitorTime.end("com/sellatia/fakao/activity/shop/OrderDetailActivity", "method:onActivityResult");
    }

    /**
     * Group buys of the normal or unpaid type ask for confirmation before leaving. Only the
     * dialog's cancel-side button, labelled confirm, has a handler, and it finishes. The title
     * back arrow also calls this method, so both exits show the prompt.
     */
    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(4, "/OrderDetailActivity", "method:onBackPressed");
        MonitorTime.start();
        if (goods.getIsGroupBuy() == 1 && (type == typeNormal || type == typeUnpay)) {
            new NormalDialog.Builder(this)
                    .setContent("还差一步就购买成功，\n确定需要放弃支付吗？")
                    .setOkColor(getResources().getColor(R.color.theme_color))
                    .setOkText("取消")
                    .setCancelText("确定")
                    .setCancelClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    })
                    .build()
                    .show();
        } else {
            super.onBackPressed();
        }
        MonitorTime.end("com/sellatia/fakao/activity/shop/OrderDetailActivity", "method:onBackPressed");
    }

    /**
     * Handles taps on the coupon row, whose listener is set in onCreate. Only new orders can
     * change the coupon; other types ignore the tap.
     */
    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(4, "/OrderDetailActivity", "method:onClick");
        MonitorTime.start();
        switch (v.getId()) {
            case R.id.coupon_layout:
                if (type == typeNormal) {
                    // Cancelling the automatic lookup stops its late response from overwriting the
                    // coupon the user picks in the dialog.
                    if (getCoupon != null) {
                        getCoupon.cancel();
                    }
                    chooseCouponDialog = null;
                    if (chooseCouponDialog == null) {
                        // The selection callback recomputes the total the same way as the
                        // automatic lookup: final price minus topicPayed minus coupon price,
                        // clamped at zero. Choosing no coupon drops the coupon term and resets the
                        // row text.
                        chooseCouponDialog = ChooseCouponDialog.getInstance(goods, new ChooseCouponDialog.OnClickCouponListener() {
                            @Override
                            public void onClick(Coupon bean) {
                                chosenCoupon = bean;
                                if (chosenCoupon == null) {
                                    coupon.setText("选择优惠券");
                                    double price = goods.getFinalPrice() - topicPayed;
                                    finalPrice.setText("¥" + DeviceUtil.getFloatString(price > 0 ? price : 0, 2, 2));
                                } else {
                                    coupon.setText(String.format("%s-%s", chosenCoupon.getName(), chosenCoupon.getPrice()));
                                    double price = goods.getFinalPrice() - topicPayed - chosenCoupon.getPrice();
                                    finalPrice.setText("¥" + DeviceUtil.getFloatString(price > 0 ? price : 0, 2, 2));
                                }
                            }
                        });
                    }
                    chooseCouponDialog.show(getSupportFragmentManager(), "");
                    chooseCouponDialog.setCoupon(chosenCoupon);
                }
                break;
        }
        MonitorTime.end("com/sellatia/fakao/activity/shop/OrderDetailActivity", "method:onClick");
    }

    /**
     * Step order matters. The extras are read first, every view is bound, and PayUtils and
     * ShopTools are created; only then does initView run, because it reads all of them. The
     * receiver is registered last and removed in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/OrderDetailActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_order_detail);
        ARouter.getInstance().inject(this);

        goods = (Goods) getIntent().getSerializableExtra("goods");
        type = getIntent().getIntExtra("type", typeNormal);

        // For new orders the goods id is copied from getId(). The coupon lookup, the goods-row
        // link and the share link all read getGoodsId().
        if (type == typeNormal) {
            goods.setGoodsId(goods.getId());
        }
        gbType = goods.getGbType();
        titleView = findViewById(R.id.title_view);
        pay = findViewById(R.id.pay);
        finalPrice = findViewById(R.id.final_price);
        finalPriceLabel = findViewById(R.id.final_price_label);
        chooseAddressHint = findViewById(R.id.choose_address_hint);
        namePhone = findViewById(R.id.name_phone);
        addressDetail = findViewById(R.id.address_detail);
        addressLayout = findViewById(R.id.address_layout);
        goodsItemView = findViewById(R.id.item_view);
        orderNameTv = findViewById(R.id.order_name_tv);
        originPrice = findViewById(R.id.origin_price);
        promotionName = findViewById(R.id.promotion_name);
        promotionPrice = findViewById(R.id.promotion_price);
        promotionLayout = findViewById(R.id.promotion_layout);
        leftTimeLayout = findViewById(R.id.left_time_layout);
        leftTime = findViewById(R.id.left_time);
        createTime = findViewById(R.id.creat_time);
        payTime = findViewById(R.id.pay_time);
        payType = findViewById(R.id.pay_type);
        orderNum = findViewById(R.id.order_number);
        orderInfoLayout = findViewById(R.id.order_info_layout);
        payTimeLayout = findViewById(R.id.pay_time_layout);
        payTypeLayout = findViewById(R.id.pay_type_layout);
        orderNumLayout = findViewById(R.id.order_number_layout);
        cancel = findViewById(R.id.cancel);
        comment = findViewById(R.id.comment);
        afterSale = findViewById(R.id.after_sale);
        check = findViewById(R.id.check);
        applyTime = findViewById(R.id.apply_time);
        applyMoney = findViewById(R.id.return_money);
        reason = findViewById(R.id.return_reason);
        returnHint = findViewById(R.id.return_hint);
        returnResult = findViewById(R.id.return_result);
        returnDealTime = findViewById(R.id.apply_deal_time);
        returnLayout = findViewById(R.id.order_return_layout);
        returnTimeLayout = findViewById(R.id.apply_deal_time_layout);
        bottomLayout = findViewById(R.id.bottom_layout);
        addressArrow = findViewById(R.id.address_arrow);
        returnMoneyLayout = findViewById(R.id.return_money_layout);
        returnReasonLayout = findViewById(R.id.return_reason_layout);
        returnHintLayout = findViewById(R.id.return_hint_layout);
        returnResultLayout = findViewById(R.id.return_result_layout);
        promotion2Layout = findViewById(R.id.promotion2_layout);
        promotion2Price = findViewById(R.id.promotion2_price);
        promotion3Layout = findViewById(R.id.promotion3_layout);
        couponLayout = findViewById(R.id.coupon_layout);
        coupon = findViewById(R.id.coupon);
        couponLabel = findViewById(R.id.coupon_label);
        // The handler passed here is the one whose what codes are handled at the top of the class.
        payUtils = new PayUtils(this, handler, 1);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailActivity.this.onBackPressed();
            }
        });
        titleView.setTitle("订单详情");
        shopTools = new ShopTools(this);
        couponLayout.setOnClickListener(this);

        initView();

        IntentFilter filter = new IntentFilter(Constant.ACTION_COMMENT_ORDER);
        filter.addAction(Constant.ACTION_WXPAY_SUCCESS);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        MonitorTime.end("com/sellatia/fakao/activity/shop/OrderDetailActivity", "method:onCreate");
    }

    /**
     * Unregisters the receiver, stops the countdown by removing pending timeRunnable posts, and
     * cancels in-flight address and coupon calls. Each onFailure returns early for such a
     * cancellation.
     */
    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/OrderDetailActivity", "method:onDestroy");
        MonitorTime.start();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (getAddress != null) {
            getAddress.cancel();
        }
        if (handler != null) {
            handler.removeCallbacks(timeRunnable);
        }
        if (getCoupon != null) {
            getCoupon.cancel();
        }
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/shop/OrderDetailActivity", "method:onDestroy");
    }

    /**
     * Dispatches by view id. The address row, for new orders only, opens AddressListActivity in
     * mode 2, passing the current address id when one is set, with request code 1036 so
     * onActivityResult picks up the choice.
     */
    public void onOrderDetailClick(View view) {
        LogSaveManager.getInstance().record(4, "/OrderDetailActivity", "method:onOrderDetailClick");
        MonitorTime.start();
        switch (view.getId()) {
            case R.id.address_layout:
                if (type == typeNormal) {
                    if (address != null) {
                        Intent addressIntent = new Intent(this, AddressListActivity.class);
                        addressIntent.putExtra("type", 2);
                        addressIntent.putExtra("addressId", address.getId());
                        startActivityForResult(addressIntent, 1036);
                    } else {
                        Intent addressIntent = new Intent(this, AddressListActivity.class);
                        addressIntent.putExtra("type", 2);
                        startActivityForResult(addressIntent, 1036);
                    }
                }
                break;
            case R.id.pay:
            case R.id.check:
                // A new order that needs an address cannot go on without one. MonitorTime.end is
                // called before each early return so every start still has a matching end.
                if (goods.getNeedAddress() == 1 && address == null && type == typeNormal) {
                    MyApplication.getMyApplication().toast("请选择地址", Toast.LENGTH_SHORT);
                    MonitorTime.end("com/sellatia/fakao/activity/shop/OrderDetailActivity", "method:onOrderDetailClick");
                    return;
                } else {
                    // The channel passed on is payMethod + 1: 0 becomes 1 and 1 becomes 2. New
                    // orders use it in makeOrder together with the chosen coupon; unpaid orders
                    // use it in getUnpay. Other types do nothing here.
                    if (goods.getIsFreeBatch() == 1) {
                        payUtils.makeOrder(1, goods, address, null);
                    } else {
                        if (payMethod >= 0) {
                            if (type == typeNormal) {
                                if (payMethod == 0) {
                                    payUtils.makeOrder(1, goods, address, chosenCoupon);
                                } else {
                                    payUtils.makeOrder(2, goods, address, chosenCoupon);
                                }
                            } else if (type == typeUnpay) {
                                if (payMethod == 0) {
                                    payUtils.getUnpay(goods, 1);
                                } else {
                                    payUtils.getUnpay(goods, 2);
                                }
                            }
                        } else {
                            MyApplication.getMyApplication().toast("请选择支付方式", Toast.LENGTH_SHORT);
                            MonitorTime.end("com/sellatia/fakao/activity/shop/OrderDetailActivity", "method:onOrderDetailClick");
                            return;
                        }
                    }
                }
                break;
            case R.id.cancel:
                // The prompt mentions returning the coupon only when the order used one. The
                // confirming action is the cancel-side button, which calls PayUtils.cancelOrder
                // with the order's pay type and order number.
                String hint = goods.getCouponPrice() > 0 ? "是否确认取消订单？取消订单会退回订单中使用的优惠券" : "是否取消当前订单？";
                new NormalDialog.Builder(this)
                        .setContent(hint)
                        .setOkText("暂不取消")
                        .setCancelText("确认取消")
                        .setOkColor(getResources().getColor(R.color.theme_color))
                        .setCancelClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                payUtils.cancelOrder(goods.getPayType(), goods.getOrderNumber());
                            }
                        })
                        .build()
                        .show();
                break;
            case R.id.comment:
                // Opens the comment screen. If ACTION_COMMENT_ORDER arrives later, the receiver
                // closes this screen.
                CommentOrderActivity.startInstanceActivity(this, goods);
                break;
            default:
                break;
        }
        MonitorTime.end("com/sellatia/fakao/activity/shop/OrderDetailActivity", "method:onOrderDetailClick");
    }

    /**
     * Grid adapter for group-buy members. Position 0 is marked as the leader. An empty avatar
     * falls back to the default icon; any other avatar loads through Glide with the avatar
     * options.
     */
    class Adapter extends RecyclerView.Adapter<Holder> {
        List<Goods.User> dataList;

        public void setDataList(List<Goods.User> dataList) {
            this.dataList = dataList;
        }

        public Adapter(List<Goods.User> dataList) {
            this.dataList = dataList;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(OrderDetailActivity.this).inflate(R.layout.item_gb_user, parent, false);
            return new Holder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            // Binding checks the position against the list size. Each row gets a click listener
            // with an empty body.
            if (position < dataList.size()) {
                if (position == 0) {
                    holder.groupLeader.setVisibility(View.VISIBLE);
                } else {
                    holder.groupLeader.setVisibility(View.GONE);
                }

                holder.name.setText(dataList.get(position).getName());
                if (TextUtils.isEmpty(dataList.get(position).getAvatar())) {
                    holder.avatar.setImageResource(R.drawable.icon_default_avatar);
                } else {
                    Glide.with(OrderDetailActivity.this).load(dataList.get(position).getAvatar()).apply(GlideOption.getAvatarOpt()).into(holder.avatar);
                }
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list yields zero items, so the grid stays empty.
            return dataList == null ? 0 : dataList.size();
        }
    }

    /**
     * Caches the name, avatar and leader-label views of one item_gb_user row for onBindViewHolder.
     */
    class Holder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView avatar;
        TextView groupLeader;

        public Holder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name_tv);
            groupLeader = itemView.findViewById(R.id.group_leader_tv);
            avatar = itemView.findViewById(R.id.avatar_iv);
        }
    }
}
