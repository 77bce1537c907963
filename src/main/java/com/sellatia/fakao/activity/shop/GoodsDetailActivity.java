/*
 * Shows one shop item, passed in as a serialized Goods extra, and runs its purchase and
 * pre-registration flows. onCreate reads the extras, builds the deduction rows and then calls
 * initView. initView lays out the collapsing banner, the price and promotion rows, the detail and
 * comment tabs, and a buy button whose label and click action depend on pay status, type and
 * purchase state. Retrofit calls for VIP state, free coupons, appointment checks, appointment
 * adds, group joins and coupon claims update shared fields and views from their callbacks. A
 * successful appointment, a Handler message or the local pay-success broadcast leads to
 * showSuccessDialog, which can go on to joinGroup and open a group chat.
 */
package com.sellatia.fakao.activity.shop;

import android.animation.ArgbEvaluator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.google.android.material.appbar.AppBarLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.fastSub.FastSubListActivity;
import com.sellatia.fakao.activity.im.ChatActivity;
import com.sellatia.fakao.adapter.ViewPagerAdapter;
import com.sellatia.fakao.dialog.AppointmentDialog;
import com.sellatia.fakao.dialog.FreeCouponDialog;
import com.sellatia.fakao.dialog.GetCouponDialog;
import com.sellatia.fakao.dialog.NormalDialog;
import com.sellatia.fakao.dialog.PayChooseDialog;
import com.sellatia.fakao.entry.AppointmentPriceBean;
import com.sellatia.fakao.entry.Coupon;
import com.sellatia.fakao.entry.FastCaseVip;
import com.sellatia.shop.bean.Goods;
import com.sellatia.fakao.fragment.shop.GoodsDetailCommentFragment;
import com.sellatia.fakao.fragment.shop.GoodsDetailFragment;
import com.sellatia.fakao.fragment.shop.GoodsImgFragment;
import com.sellatia.fakao.fragment.shop.GoodsVideoFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.net.ShopTools;
import com.sellatia.fakao.util.DateUtil;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.PayUtils;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 商品详情页面启动页面
 */

public class GoodsDetailActivity extends BaseActivity {
    /**
     * View references are bound by findViewById in onCreate before initView runs, so every view
     * method here assumes onCreate got past its null-goods check.
     */
    SlidingTabLayout tabLayout;
    ViewPager pager;
    TitleView titleView;
    View scrollContent, zixun;
    TextView zixunText, buy;
    AppBarLayout appBarLayout;
    ViewPager banner;
    TextView name, saleCount, originPrice, finalPrice, promotion, count, promotion2, couponPromotion;
    TextView freeCouponTv;
    LinearLayout goodsTopicList;
    View line1, label1, line2, promotionLayout, bannerLayout, freeCouponLayout;
    View coordinatorLayout, getCoupon;
    TextView goodsType;

    /**
     * Read from the "goods" intent extra; onCreate finishes early when it is null, so all later
     * code treats it as non-null.
     */
    Goods goods;
    /**
     * Defaults to true when the extra is absent; when false, the paid buy button closes this
     * screen instead of opening a new order.
     */
    boolean canNewOrder;
    /**
     * Sum of getPayPrice over the type 8 pay packages. It is subtracted from the final price on
     * the buy button and, once, from the order price in the pay dialog; for packages of 30 and 20
     * it is 50.
     */
    double topicPayed = 0;

    /**
     * Non-null only when the item has a video URL; it is reset on stop, destroy, media click and
     * every banner page change, so playback never continues off screen.
     */
    GoodsVideoFragment goodsVideoFragment;
    /**
     * Interpolates the title bar colour between transparent and white while the app bar collapses.
     */
    ArgbEvaluator argbEvaluator;
    /**
     * Rebuilt on each checkAppointment response that needs it; its OK listener dismisses it after
     * choosing between paying and adding the appointment.
     */
    AppointmentDialog appointmentDialog;
    PayUtils payUtils;
    /**
     * Created lazily on the first paid appointment and reused afterwards, so the topic deduction
     * is applied to its bean only once.
     */
    PayChooseDialog payChooseDialog;
    ShopTools shopTools;
    /**
     * Null until getFreeCoupon succeeds; until then a tap on the free-coupon row does nothing.
     */
    List<Coupon> freeCouponList;

    /**
     * Set from the checkAppointment response; Handler case 1 and the pay-success receiver read it
     * to build the success dialog.
     */
    AppointmentPriceBean appointmentPriceBean;

    GetCouponDialog getCouponDialog;

    /**
     * Each in-flight call is kept so a new request of the same kind can cancel the old one.
     * normalCall is shared by addAppointment, joinGroup and getCoupon, so starting any of them
     * cancels whichever of the others is still running.
     */
    Call<BaseResponse> getCaseVip;
    Call<BaseResponse> getFreeCoupon;
    Call<BaseResponse> normalCall;
    Call<BaseResponse> checkAppointment;

    /**
     * Main-thread handler passed to PayUtils. what 1 shows the success dialog from the stored
     * bean, 2 toasts a non-empty string, and 4 asks for payment confirmation. Returning false
     * leaves the message to the Handler's own handleMessage, which does nothing for a plain
     * Handler.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Showing a dialog on a finishing or destroyed activity fails with a bad
                    // window token, so the message is dropped in that state or when no appointment
                    // data has arrived yet.
                    if (!isFinishing() && !isDestroyed() && appointmentPriceBean != null) {
                        showSuccessDialog(appointmentPriceBean.getAppointmentHint(), appointmentPriceBean.getHasIm() == 1);

                    }
                    break;
                case 2:

                    // The instanceof test also rejects a null obj, so a message without text is
                    // ignored.
                    if (msg.obj instanceof String) {
                        String str = (String) msg.obj;
                        if (!TextUtils.isEmpty(str)) {
                            MyApplication.getMyApplication().toast(str, Toast.LENGTH_SHORT);
                        }
                    }

                    break;
                case 4:
                    if (msg.obj instanceof String) {
                        String orderNo = (String) msg.obj;
                        // Pressing OK re-runs checkAppointment, so the server's current
                        // appointment state decides what the user sees next.
                        new NormalDialog.Builder(GoodsDetailActivity.this)
                                .setContent("我已支付")
                                .setOkText("确认")
                                .setOkClick(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        checkAppointment();
                                    }
                                }).build().show();
                    }
                    break;
            }
            return false;
        }
    });
    /**
     * Registered with LocalBroadcastManager in onCreate and unregistered in onDestroy. It falls
     * back to a fixed hint with no group button when no appointment data has been loaded yet.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.sellatia.fakao.action.ACTION_WXPAY_SUCCESS".equals(intent.getAction())) {
                if (!isFinishing() && !isDestroyed()) {
                    if (appointmentPriceBean != null) {
                        showSuccessDialog(appointmentPriceBean.getAppointmentHint(), appointmentPriceBean.getHasIm() == 1);
                    } else {
                        showSuccessDialog("预约成功", false);
                    }
                }
            }

        }
    };

    @Override
    protected void onMediaClick() {
        if (goodsVideoFragment != null){
            goodsVideoFragment.resetVideo();
        }
        super.onMediaClick();
    }

    /**
     * Goods must be Serializable because onCreate reads it back with getSerializableExtra.
     */
    public static void startInstanceActivity(Context context, Goods goods, boolean canNewOrder) {
        Intent intent = new Intent(context, GoodsDetailActivity.class);
        intent.putExtra("goods", goods);
        intent.putExtra("canNewOrder", canNewOrder);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        goods = (Goods) getIntent().getSerializableExtra("goods");
        // Missing extra means true, so callers that don't pass it still allow new orders.
        canNewOrder = getIntent().getBooleanExtra("canNewOrder", true);
        // Without goods no view can be filled, so the user gets a toast and the activity finishes
        // before any view or request is set up.
        if (goods == null) {
            MyApplication.getMyApplication().toast("获取详情失败，请稍候重试", Toast.LENGTH_SHORT);
            finish();
            return;
        }
        zixun = findViewById(R.id.zixun);
        zixunText = (TextView) findViewById(R.id.zixun_text);
        buy = (TextView) findViewById(R.id.buy);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        promotionLayout = findViewById(R.id.promotion_layout);
        finalPrice = (TextView) findViewById(R.id.final_price);
        originPrice = (TextView) findViewById(R.id.origin_price);
        goodsType = (TextView) findViewById(R.id.type);
        name = (TextView) findViewById(R.id.name);
        saleCount = (TextView) findViewById(R.id.sale_count);
        promotion = (TextView) findViewById(R.id.promotion);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        pager = (ViewPager) findViewById(R.id.pager);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        titleView = (TitleView) findViewById(R.id.title_view);
        banner = (ViewPager) findViewById(R.id.pager_banner);
        scrollContent = findViewById(R.id.scroll_content);
        label1 = findViewById(R.id.label1);
        coordinatorLayout = findViewById(R.id.coordinator);
        bannerLayout = findViewById(R.id.banner_layout);
        count = (TextView) findViewById(R.id.count);
        couponPromotion = (TextView) findViewById(R.id.promotion3);
        promotion2 = (TextView) findViewById(R.id.promotion2);
        getCoupon = findViewById(R.id.get_coupon);
        freeCouponLayout = findViewById(R.id.free_coupon_layout);
        // Opens the free-coupon list only after getFreeCoupon has filled freeCouponList; the row
        // itself becomes visible only when that list is non-empty.
        freeCouponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (freeCouponList != null) {
                    FreeCouponDialog freeCouponDialog = FreeCouponDialog.getInstance(freeCouponList);
                    freeCouponDialog.show(getSupportFragmentManager(), "");
                }
            }
        });
        freeCouponTv = (TextView) findViewById(R.id.free_coupon_tv);
        goodsTopicList = (LinearLayout) findViewById(R.id.goods_topic_list);
        // PayUtils gets this activity's handler, so its results come back as messages handled in
        // the switch above.
        payUtils = new PayUtils(this, handler, 2);
        argbEvaluator = new ArgbEvaluator();
        shopTools = new ShopTools(this);

        // Only type 8 items with a package list show the "already bought" deduction rows. Each
        // package adds one row and its pay price to topicPayed; with no packages the list stays
        // hidden and the loop adds nothing.
        if (goods.getType() == 8 && goods.getPayPackageList() != null) {
            if (goods.getPayPackageList().size() > 0) {
                goodsTopicList.setVisibility(View.VISIBLE);
            }
            for (Goods.PayPackageListBean payPackageListBean : goods.getPayPackageList()) {
                View view = View.inflate(this, R.layout.item_goods_detail_topic, null);
                TextView contentTv = (TextView) view.findViewById(R.id.content);
                topicPayed += payPackageListBean.getPayPrice();
                contentTv.setText("买过" + payPackageListBean.getGoodsName() + "抵扣-" + payPackageListBean.getPayPrice() + "元");
                goodsTopicList.addView(view);
            }
        }
        // Runs after topicPayed is summed, because the buy button label built in initView
        // subtracts it from the final price.
        initView();
        // Types 5 and 6 depend on VIP state; when it arrives, refreshGoStudy may replace the buy
        // button set by initView.
        if (goods.getType() == 5 || goods.getType() == 6) {
            getCaseVip();
        }

        getFreeCoupon();

        // Listens only for the pay-success action, which this activity handles by showing the
        // appointment success dialog.
        IntentFilter intentFilter = new IntentFilter("com.sellatia.fakao.action.ACTION_WXPAY_SUCCESS");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered and the appointment and shared calls are cancelled before
        // super.onDestroy, so their callbacks don't touch a destroyed screen through those calls.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (goodsVideoFragment != null) {
            goodsVideoFragment.resetVideo();
        }
        if (normalCall != null) {
            normalCall.cancel();
        }
        if (checkAppointment != null) {
            checkAppointment.cancel();
        }
        super.onDestroy();

    }

    @Override
    protected void onStop() {
        if (goodsVideoFragment != null) {
            goodsVideoFragment.resetVideo();
        }
        super.onStop();
    }

    private void initView() {
        // The status bar starts transparent over the banner; the offset listener below switches it
        // while scrolling.
        setStatusBarFullTransparent(true);
        // height is the visible title area the banner may hide behind: 56dp, plus the status bar
        // on M and above. At 3x density with a 72px status bar this is 168 + 72 = 240px.
        int height = DeviceUtil.dp2px(this, 56);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarFullTransparent(true);
            titleView.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) coordinatorLayout.getLayoutParams();
            // Pushes the coordinator below the title bar and the status bar; 48dp plus a 72px
            // status bar at 3x is 216px.
            layoutParams.topMargin = DeviceUtil.dp2px(this, 48) + DeviceUtil.getStatusHeight(this);
            coordinatorLayout.setLayoutParams(layoutParams);
            height += DeviceUtil.getStatusHeight(this);
        }

        FrameLayout.LayoutParams bannerLayoutParams = (FrameLayout.LayoutParams) banner.getLayoutParams();
        // The banner keeps a 1.6:1 width to height ratio; a 1080px-wide screen gives 675px.
        bannerLayoutParams.height = (int) (DeviceUtil.getScreenWidth(this) / 1.6);
        banner.setLayoutParams(bannerLayoutParams);
        AppBarLayout.LayoutParams scrollLayoutParams = (AppBarLayout.LayoutParams) scrollContent.getLayoutParams();
        // The scrolling content starts where the banner's visible part ends, minus the title area;
        // with the numbers above, 675 - 240 = 435px. It is reset to 0 further down when there is
        // no banner media.
        scrollLayoutParams.topMargin = bannerLayoutParams.height - height;
        scrollContent.setLayoutParams(scrollLayoutParams);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {


            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // y is the scroll distance over which the title bar fades in; at 3x density it is
                // 144px.
                int y = DeviceUtil.dp2px(GoodsDetailActivity.this, 48);
                //标题栏背景透明度渐变
                if (Math.abs(verticalOffset) <= 1) {
                    titleView.setBackgroundColor(0);
                } else if (Math.abs(verticalOffset) < y) {
                    int color = (int) argbEvaluator.evaluate(Math.abs(verticalOffset) / (float) y, 0, 0xffffffff);
                    titleView.setBackgroundColor(color);
                } else {
                    titleView.setBackgroundColor(0xffffffff);
                }


                //顶部悬浮按钮显示与隐藏
                if (Math.abs(verticalOffset) < y / 2) {
                    setStatusBarFullTransparent(true);
                    titleView.back.setImageResource(R.drawable.ic_back_white);
                    titleView.title.setVisibility(View.GONE);
                } else {
                    setStatusBarFullTransparent(false);
                    titleView.back.setImageResource(R.drawable.ic_back_day);
                    titleView.title.setVisibility(View.VISIBLE);
                }
                // Moves the banner up by the same distance the app bar has scrolled, so it tracks
                // the collapsing header.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bannerLayout.getLayoutParams();
                layoutParams.topMargin = - Math.abs(verticalOffset);
                bannerLayout.setLayoutParams(layoutParams);

            }
        });

        // The light back icon matches the transparent bar over the banner that the screen starts
        // with.
        titleView.setBackListener(R.drawable.ic_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setTitle("商品详情");
        // The title stays hidden until the offset listener shows it after scrolling.
        titleView.title.setVisibility(View.GONE);
        // The detail page is always the first tab; the comment page is added only in the priced
        // branch below.
        List<Fragment> fragmentList = new ArrayList<Fragment>();

        name.setText(goods.getGoodsName());
        if (!TextUtils.isEmpty(goods.getTypeName())) {
            goodsType.setVisibility(View.VISIBLE);
            goodsType.setText(goods.getTypeName());
            goodsType.setBackgroundResource(goods.getTypeBg());
        } else {
            goodsType.setVisibility(View.GONE);
        }
        // Stays null when the item has no extra info, and the detail fragment receives null.
        String briefIntroduction = null;
        if (goods.getMoreInfo() != null) {
            briefIntroduction = goods.getMoreInfo().getSummary();
        }
        fragmentList.add(GoodsDetailFragment.getInstance(briefIntroduction));

        // Hidden by default and shown below only when a coupon discount is available.
        getCoupon.setVisibility(View.GONE);

        originPrice.setVisibility(View.GONE);
        // A type 1 item that can't be paid for shows no price, sales, promotions or tabs; only the
        // name and detail remain.
        if (goods.getType() == 1 && goods.getCanPay() != 1) {
            finalPrice.setVisibility(View.GONE);
            saleCount.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            promotionLayout.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            label1.setVisibility(View.GONE);
        } else {
            // Shows the price with 2 decimals through DeviceUtil.getFloatString.
            finalPrice.setText(DeviceUtil.getFloatString(goods.getPrice(), 2));

            if (goods.getMarkingPrice() > 0) {
                originPrice.setVisibility(View.VISIBLE);
                originPrice.setText(DeviceUtil.getFloatString(goods.getMarkingPrice(), 2));
                // The OR keeps the existing paint flags and adds the strike-through for the marked
                // price.
                originPrice.setPaintFlags(originPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            }


            // The promotion block appears when any of the three discounts is positive, and each
            // row inside it hides itself when its own value is not. With none of them positive the
            // whole block and its separator are hidden.
            if (goods.getPromotionPrice() > 0 || goods.getAppointmentPrice() > 0 || goods.getCanGetCouponPrice() > 0) {

                if (goods.getPromotionPrice() > 0) {
                    // The amount shown is price minus promotion price: for price 199 and promotion
                    // price 149 it is 50, formatted with 2 decimals.
                    promotion.setText(String.format("%s\t\t立减%s", goods.getPromotionName(), DeviceUtil.getFloatString(goods.getPrice() - goods.getPromotionPrice(), 2)));
                } else {
                    promotion.setVisibility(View.GONE);
                }
                if (goods.getAppointmentPrice() > 0) {
                    promotion2.setText(String.format("预报名：立减%s", DeviceUtil.getFloatString(goods.getAppointmentPrice(), 2)));
                } else {
                    promotion2.setVisibility(View.GONE);
                }

                if (goods.getCanGetCouponPrice() > 0) {
                    getCoupon.setVisibility(View.VISIBLE);
                    couponPromotion.setText(String.format("使用优惠券立减%s元", DeviceUtil.getFloatString(goods.getCanGetCouponPrice(), 2, 0)));
                    getCoupon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The coupon dialog is built on first tap and reused afterwards.
                            if (getCouponDialog == null) {
                                getCouponDialog = new GetCouponDialog(GoodsDetailActivity.this, goods);
                            }
                            getCouponDialog.show();
                        }
                    });
                } else {
                    couponPromotion.setVisibility(View.GONE);

                }


            } else {
                line2.setVisibility(View.GONE);
                promotionLayout.setVisibility(View.GONE);
            }
            // A maxSales of 0 means no cap. With maxSales 1000 and sales 1500 the text shows
            // 1000+; with sales 800 it shows 800.
            if (goods.getMaxSales() != 0 && goods.getSales() >= goods.getMaxSales()) {
                saleCount.setText(String.format("%s+人购买", goods.getMaxSales()));
            } else {
                saleCount.setText(String.format("%s人购买", goods.getSales()));
            }
            // The comment tab is keyed by goods.getId().
            fragmentList.add(GoodsDetailCommentFragment.getInstance(goods.getId()));

        }
        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        // A limit of 2 keeps both tab fragments alive while the user swipes between them.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(viewPagerAdapter);


        // Two fragments exist only in the priced branch, which also keeps the tab strip visible; a
        // single detail page needs no tabs.
        if (fragmentList.size() > 1) {
            tabLayout.setViewPager(pager, new String[]{"商品详情", "学员评价"});
            tabLayout.setCurrentTab(0);
        }


        //轮播图数据获取
        List<Fragment> list = new ArrayList<>();
        // Banner images come from one comma-separated string; "a.jpg,b.jpg" gives two pages.
        // String.split drops trailing empty parts.
        List<String> bannerUrls = new ArrayList<>();
        String videoUrl = null;
        if (goods.getMoreInfo() != null) {
            videoUrl = goods.getMoreInfo().getVideoUrl();
            if (!TextUtils.isEmpty(goods.getMoreInfo().getImageUrl())) {
                bannerUrls.addAll(Arrays.asList(goods.getMoreInfo().getImageUrl().split(",")));
            }
        }

        // With neither images nor a video, the banner is hidden and the top margin set earlier is
        // cleared so the content starts at the top.
        if (bannerUrls.size() == 0 && TextUtils.isEmpty(videoUrl)) {
            banner.setVisibility(View.GONE);
            AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) scrollContent.getLayoutParams();
            layoutParams.topMargin = 0;
            scrollContent.setLayoutParams(layoutParams);

        } else {

            // The video, when present, is the first banner page, ahead of the images.
            if (!TextUtils.isEmpty(videoUrl)) {
                goodsVideoFragment = GoodsVideoFragment.getInstance(videoUrl);
                list.add(goodsVideoFragment);
                count.setVisibility(View.GONE);
            }

            for (int i = 0; i < bannerUrls.size(); i++) {
                list.add(GoodsImgFragment.getInstance(bannerUrls.get(i)));
            }

            // The counter total includes the video page; one video and two images show 1/3.
            count.setText(String.format("1/%s", list.size()));
            count.setVisibility(View.VISIBLE);
            ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), list);
            banner.setAdapter(pagerAdapter);

            // The effectively final copy lets the listener read the page count.
            final List<Fragment> finalList = list;
            banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Any page change resets the video, including a return to the video page, so
                    // it never plays while another page is selected.
                    count.setVisibility(View.VISIBLE);
                    count.setText(String.format("%s/%s", position + 1, finalList.size()));

                    if (goodsVideoFragment != null) {
                        goodsVideoFragment.resetVideo();
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        }

        //判断是否购买过，购买过的情况下点查看标记为已购买
        if (goods.getAlreadyPay() == 1 && goods.getCanPayMore() == 2) {
            buy.setText("查看(已购买)");
            buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The recitation flag is checked first, so it wins over every type branch.
                    if (goods.isRecitation()) {
                        new NormalDialog.Builder(GoodsDetailActivity.this)
                                .setContent("您已购买此商品，请前往个人中心-觉晓商城查看订单详情")
                                .setOkColor(getResources().getColor(R.color.text_blue))
                                .setOkText("知道了")
                                .build().show();
                    } else if (goods.getType() == 3) {

                        shopTools.getCampOrSmallCourseDetail(goods);

                    } else if (goods.getType() == 2) {

                        shopTools.getCampOrSmallCourseDetail(goods);

                    } else if (goods.getType() == 5) {
                        FastSubListActivity.startInstanceActivity(GoodsDetailActivity.this);
                    } else if (goods.getType() == 7) {
                        TopicTreeActivity.startInstanceActivity(GoodsDetailActivity.this, goods.getGtpName(), "" + goods.getGtpId());
                    } else {
                        new NormalDialog.Builder(GoodsDetailActivity.this)
                                .setContent("您已购买此商品，请前往个人中心-觉晓商城查看订单详情")
                                .setOkColor(getResources().getColor(R.color.text_blue))
                                .setOkText("知道了")
                                .build().show();
                    }
                }
            });
        } else {
            // Pay status selects the button: 1 gives pre-registration for type 1 or a start date
            // for other types, 2 gives viewing, sold out, free claim or buying, and 3 and 4 show
            // an off-shelf label. Any other value leaves the button as the layout defines it.
            switch (goods.getPayStatus()) {
                case 1:
                    if (goods.getType() == 1) {
                        // A hint from the extra info replaces the default pre-registration label.
                        if (goods.getMoreInfo() != null && !TextUtils.isEmpty(goods.getMoreInfo().getShowHint())) {
                            buy.setText(goods.getMoreInfo().getShowHint());
                        } else {
                            buy.setText("预约购买");
                        }
                        if (goods.getNotifyPerson() > 0) {
                            // The registration count goes on a second line of the button in 11dp
                            // text; the true argument makes the size dip rather than pixels.
                            SpannableString ss = new SpannableString("\n(" + goods.getNotifyPerson() + "人已预报名)");
                            AbsoluteSizeSpan ass = new AbsoluteSizeSpan(11, true);
                            ss.setSpan(ass, 0, ss.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            buy.append(ss);
                        }
                        buy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkAppointment();
                            }
                        });

                    } else {
                        // For other types the consult button gets a filled background, white text
                        // and a white icon.
                        zixun.setBackgroundResource(R.drawable.shape_bluef5_bluef6);
                        zixunText.setTextColor(getResources().getColor(R.color.white));
                        Drawable drawable = getResources().getDrawable(R.drawable.zixun_white);
                        // setCompoundDrawables draws with the drawable's own bounds, so they are
                        // set to its minimum size first.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        zixunText.setCompoundDrawables(drawable, null, null, null);

                        // With a known start time the button is grey and shows the date, with no
                        // click listener; otherwise it is hidden.
                        if (goods.getPayStartTime() > 0) {
                            buy.setVisibility(View.VISIBLE);
                            buy.setBackgroundColor(getResources().getColor(R.color.grayccc));
                            buy.setText(DateUtil.getDateString(goods.getPayStartTime(), "yyyy.M.d日购买"));
                        } else {
                            buy.setVisibility(View.GONE);
                        }

                    }


                    break;
                case 2:
                    // Unpayable type 1 items open goodsUrl in a browser instead of ordering.
                    if (goods.getType() == 1 && goods.getCanPay() != 1) {
                        buy.setText("查看详情");
                        buy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DeviceUtil.openInBrowser(GoodsDetailActivity.this, goods.getGoodsUrl());

                            }
                        });
                    } else {
                        // A null stock is treated as unlimited; only a stock of 0 or less shows
                        // sold out, with no click action.
                        if (goods.getStock() != null && goods.getStock() <= 0) {
                            buy.setText("已售罄");
                            buy.setBackgroundColor(getResources().getColor(R.color.grayccc));
                        } else {
                            // Free-batch items open the order screen with the normal type, the
                            // same screen the paid path below uses.
                            if (goods.getIsFreeBatch() == 1) {
                                buy.setText("vip学员免费领取");
                                buy.setBackgroundResource(R.drawable.shape_yellowa5_yellow7a);
                                buy.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        OrderDetailActivity.startInstanceActivity(GoodsDetailActivity.this, goods, OrderDetailActivity.typeNormal);
                                    }
                                });
                            } else {
                                // The currency sign goes in a 12dp span, then the amount and a
                                // fixed label after a tab follow at the button's normal size.
                                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("¥");
                                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(DeviceUtil.dp2px(this, 12)), 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                                // The amount is the final price minus topicPayed, floored at 0. A
                                // final price of 199 with 50 already paid shows 149; 99 with 120
                                // paid shows 0.
                                spannableStringBuilder.append(DeviceUtil.getFloatString((goods.getFinalPrice() - topicPayed) > 0 ? goods.getFinalPrice() - topicPayed : 0, 2)).append("\t\u7acb\u5373\u8D2D\u4E70");
                                buy.setText(spannableStringBuilder);

                                buy.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // When new orders are not allowed, finishing hands control
                                        // back to the screen that opened this one.
                                        if (canNewOrder) {
                                            OrderDetailActivity.startInstanceActivity(GoodsDetailActivity.this, goods, OrderDetailActivity.typeNormal);
                                        } else {
                                            finish();
                                        }

                                    }
                                });
                            }
                        }
                    }
                    break;
                case 3:
                case 4:
                    zixun.setVisibility(View.GONE);
                    buy.setText("已下架");
                    buy.setBackgroundColor(getResources().getColor(R.color.grayccc));
                    break;
            }
        }
        // The consult button opens the FAQ screen whatever state the buy button is in.
        zixun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShopFaqActivity.startInstanceActivity(GoodsDetailActivity.this);
            }
        });


    }

    /**
     * Reads the app-wide VIP state that getCaseVip stored and, when it qualifies, replaces the buy
     * button with a link to the subscription list. Type 5 needs caseVip 2 or subjective VIP 1.
     * Type 6 needs the same and also a null leftTimes. It does nothing when the state is null.
     */
    private void refreshGoStudy() {
        FastCaseVip fastCaseVip = MyApplication.fastCaseVip;
        if (fastCaseVip == null) {
            return;
        }
        if (goods.getType() == 5) {
            if (fastCaseVip.getCaseVip() == 2 || fastCaseVip.getIsSubjectiveVip() == 1) {
                buy.setText("查看(已购买)");
                buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FastSubListActivity.startInstanceActivity(GoodsDetailActivity.this);
                    }
                });
            }
        } else if (goods.getType() == 6) {
            if (fastCaseVip.getIsSubjectiveVip() == 1 || fastCaseVip.getCaseVip() == 2) {
                if (fastCaseVip.getLeftTimes() == null) {
                    buy.setText("查看(已购买)");
                    buy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            FastSubListActivity.startInstanceActivity(GoodsDetailActivity.this);
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 1035 and RESULT_OK closes this screen too; other results are
        // ignored.
        if (requestCode == 1035 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Shows the waiting dialog, cancels any earlier check and posts the user id with
     * goods.getGoodsId(). The response decides between paying, adding the appointment directly, or
     * pointing the user to an existing appointment.
     */
    private void checkAppointment() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (checkAppointment != null) {
            checkAppointment.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("goodsId", goods.getGoodsId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());

        checkAppointment = RestClient.getShopApi().checkAppointment(body);
        checkAppointment.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null) {
                        return;
                    }
                    if (baseResponse.getCode() != 0) {
                        ResponseDeal.dealResponse(baseResponse);
                    } else {
                        // The parsed bean is kept in the field so the Handler and the pay-success
                        // receiver can build the success dialog later.
                        appointmentPriceBean = JSON.parseObject(baseResponse.getData(), AppointmentPriceBean.class);
                        if (appointmentPriceBean != null && !isFinishing() && !isDestroyed()) {
                            // A value of 2 marks the case where no appointment exists yet; any
                            // other value shows the dialog about the existing appointment.
                            if (appointmentPriceBean.getAlreadyAddGoodsNotify() == 2) {
                                //还没有预约
                                if (appointmentPriceBean.getAppointCrashPrice() > 0 || appointmentPriceBean.getOrderPrice() > 0) {

                                    appointmentDialog = new AppointmentDialog(GoodsDetailActivity.this,
                                            goods, appointmentPriceBean, new AppointmentDialog.OnOkClickListener() {
                                        @Override
                                        public void onOkClick(AppointmentPriceBean bean) {

                                            // A positive order price leads to payment; otherwise
                                            // the appointment is added without paying.
                                            if (bean.getOrderPrice() > 0) {
                                                if (payChooseDialog == null) {
                                                    // The deduction changes the bean the pay dialog is
                                                    // built from. An order price of 100 with 30 already
                                                    // paid becomes 70, and because the dialog is created
                                                    // only once this happens once per screen.
                                                    if (topicPayed > 0) {
                                                        bean.setOrderPrice((float) (bean.getOrderPrice() - topicPayed));
                                                    }
                                                    payChooseDialog = new PayChooseDialog(GoodsDetailActivity.this,
                                                            bean, new PayChooseDialog.OnPayClickListener() {
                                                        @Override
                                                        public void onPayClick(int position) {
                                                            // Position 0 creates an order with method code 1 and
                                                            // every other position with code 2; the results come
                                                            // back through the handler passed to PayUtils.
                                                            if (position == 0) {
                                                                payUtils.makeOrder(1, goods, null, null);
                                                            } else {
                                                                payUtils.makeOrder(2, goods, null, null);
                                                            }
                                                        }
                                                    });
                                                }
                                                payChooseDialog.show();
                                            } else {
                                                addAppointment(bean.getAppointmentHint(), bean.getHasIm() == 1);
                                            }
                                            // The appointment dialog closes after either the
                                            // payment or the free path has started.
                                            appointmentDialog.dismiss();


                                        }
                                    });
                                    appointmentDialog.show();

                                } else {
                                    addAppointment(appointmentPriceBean.getAppointmentHint(), appointmentPriceBean.getHasIm() == 1);
                                }

                            } else {
                                new NormalDialog.Builder(GoodsDetailActivity.this)
                                        .setContent("您的账号已预约成功，请到个人中心-商城中查看预约记录")
                                        .setCancelText("关闭")
                                        .setOkColor(getResources().getColor(R.color.text_blue))
                                        .setOkText("查看预约")
                                        .setOkClick(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                AppointmentActivity.startInstanceActivity(GoodsDetailActivity.this);
                                                // This screen finishes after opening the appointment
                                                // records, so back doesn't return to it.
                                                finish();
                                            }
                                        }).build().show();

                            }
                        }
                    }
                } else {
                    // A non-2xx status goes to ResponseDeal.dealHttpResponse with a tag string and
                    // the HTTP code.
                    ResponseDeal.dealHttpResponse("addQuestion", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Every failure dismisses the waiting dialog and shows the network toast.
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Registers the appointment for goods.getId() and the current user; on code 0 the success
     * dialog uses the hint and group flag captured from the caller. It uses the shared normalCall,
     * so it cancels any pending group join or coupon claim.
     */
    private void addAppointment(final String hint, final boolean hasIm) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (normalCall != null) {
            normalCall.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("goodsId", goods.getId());
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());

        normalCall = RestClient.getShopApi().addAppointment(body);
        normalCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null) {
                        return;
                    }
                    if (baseResponse.getCode() != 0) {
                        ResponseDeal.dealResponse(baseResponse);
                    } else {
                        if (!isDestroyed() && !isFinishing()) {
                            showSuccessDialog(hint, hasIm);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("addAppointment", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call means another request replaced it in normalCall and now owns
                // the waiting dialog, so it is left open and no toast is shown.
                if (!call.isCanceled()) {
                    remindDialog.dismiss();
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Asks the server to put the user, by id and identifier, into the item's pre-registration
     * group. On code 0 the response data is used as the group id, the group's details are fetched
     * through TIMGroupManager, and a group chat opens.
     */
    private void joinGroup() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (normalCall != null) {
            normalCall.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("goodsId", goods.getId());
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("identifier", MyApplication.getMyApplication().getUserInfo().getIdentifier());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());

        normalCall = RestClient.getImApiInterface().joinAppointmentGroup(body);
        normalCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null) {
                        return;
                    }
                    if (baseResponse.getCode() != 0) {
                        ResponseDeal.dealResponse(baseResponse);
                    } else {
                        // The friend-change broadcast goes out before the lifecycle check, so
                        // listeners refresh even if this screen is closing.
                        LocalBroadcastManager.getInstance(GoodsDetailActivity.this).sendBroadcast(new Intent("com.sellatia.fakao.action.ACTION_IM_FRIEND_CHANGE"));
                        if (!isDestroyed() && !isFinishing()) {
                            List<String> groupIds = new ArrayList<>();
                            // The list holds one id, the response data, so only the first result
                            // is used.
                            groupIds.add(baseResponse.getData());
                            TIMGroupManager.getInstance().getGroupInfo(groupIds, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
                                @Override
                                public void onError(int code, String desc) {
                                    MyApplication.getMyApplication().toast("获取群信息失败，请到预约记录查看", Toast.LENGTH_SHORT);
                                }

                                @Override
                                public void onSuccess(List<TIMGroupDetailInfoResult> timGroupDetailInfoResults) {
                                    // The group callback can arrive after the user has left, so
                                    // the lifecycle is checked again before starting the chat.
                                    if (!isDestroyed() && !isFinishing()) {
                                        if (timGroupDetailInfoResults != null && timGroupDetailInfoResults.size() > 0) {
                                            TIMGroupDetailInfoResult timGroupDetailInfoResult = timGroupDetailInfoResults.get(0);
                                            ChatActivity.startInstanceActivity(GoodsDetailActivity.this, TIMConversationType.Group,
                                                    timGroupDetailInfoResult.getGroupId(), timGroupDetailInfoResult.getGroupName(), timGroupDetailInfoResult.getFaceUrl());

                                        } else {
                                            MyApplication.getMyApplication().toast("获取群信息失败，请到预约记录查看", Toast.LENGTH_SHORT);
                                        }
                                    }
                                }
                            });

                        }

                    }
                } else {
                    ResponseDeal.dealHttpResponse("addAppointment", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!call.isCanceled()) {
                    remindDialog.dismiss();
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Claims one coupon by its collectId for the current user and toasts on code 0. It shares
     * normalCall, so it cancels a pending appointment add or group join.
     */
    private void getCoupon(final Coupon coupon) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (normalCall != null) {
            normalCall.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("collectId", coupon.getCollectId());
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        normalCall = RestClient.getShopApi().getCouponInGoodsDetail(body);
        normalCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse == null) {
                        return;
                    }
                    if (baseResponse.getCode() != 0) {
                        ResponseDeal.dealResponse(baseResponse);
                    } else {
                        MyApplication.getMyApplication().toast("领取成功", Toast.LENGTH_SHORT);

                    }
                } else {
                    ResponseDeal.dealHttpResponse("getCoupon", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!call.isCanceled()) {
                    remindDialog.dismiss();
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Fetches the user's VIP state, stores it in the static MyApplication.fastCaseVip so other
     * screens can read it, and calls refreshGoStudy to adjust the buy button. No waiting dialog is
     * shown.
     */
    public void getCaseVip() {
        if (getCaseVip != null) {
            getCaseVip.cancel();
        }
        JSONObject object = new JSONObject();
        object.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());

        // fastjson's JSONObject.toString produces the same JSON text as toJSONString used by the
        // other requests.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toString());
        getCaseVip = RestClient.getNewStudyApi().getCaseVip(body);
        getCaseVip.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result == null) {
                        return;
                    }
                    if (result.getCode() != 0) {
                        ResponseDeal.dealResponse(result);
                    } else {
                        // refreshGoStudy reads the static field just assigned, so it must run
                        // after this line.
                        MyApplication.fastCaseVip = JSON.parseObject(result.getData(), FastCaseVip.class);
                        refreshGoStudy();

                    }
                } else {
                    ResponseDeal.dealHttpResponse("listTreeCategory", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Loads the coupons given away with this item, keyed by goods.getId(). The free-coupon row
     * shows their count, or is hidden when the list is empty or the data parses to nothing.
     */
    public void getFreeCoupon() {
        if (getFreeCoupon != null) {
            getFreeCoupon.cancel();
        }
        getFreeCoupon = RestClient.getShopApi().getFreeCoupon(goods.getId());
        getFreeCoupon.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result == null) {
                        return;
                    }
                    if (result.getCode() != 0) {
                        ResponseDeal.dealResponse(result);
                    } else {
                        // The list is kept so the row's click listener can pass it to
                        // FreeCouponDialog.
                        freeCouponList = JSONObject.parseArray(result.getData(), Coupon.class);
                        if (freeCouponList != null && freeCouponList.size() > 0) {
                            freeCouponLayout.setVisibility(View.VISIBLE);
                            freeCouponTv.setText(String.format("购买此商品赠送%s张优惠券", freeCouponList.size()));
                        } else {
                            freeCouponLayout.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getFreeCoupon", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Shows the success image and message. With hasIm true the OK button offers the
     * pre-registration group and calls joinGroup; otherwise its label is a plain acknowledgement
     * and the click does nothing more.
     */
    private void showSuccessDialog(String content, final boolean hasIm) {
        new NormalDialog.Builder(this).setImgId(R.drawable.appointment_success)
                .setOkText(hasIm ? "进入预报名群" : "知道了")
                .setOkColor(getResources().getColor(R.color.text_blue))
                .setContent("预约成功\n\n" + content)
                .setOkClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hasIm) {
                            joinGroup();
                        }

                    }
                }).build().show();
    }
}
