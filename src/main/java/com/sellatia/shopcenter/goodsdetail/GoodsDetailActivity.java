/*
 * Shows one goods item. The goods id comes from the "goodsId" extra, or from the "goodsId" query
 * parameter when the activity is opened with a data URI. onCreate builds the presenter and views,
 * and every onResume asks the presenter for the detail again. The presenter answers through
 * goodsDetail, which stores the detail and the time it came with, redraws the header through
 * updateView, and then requests favor rate, comments and coupons. Those answers arrive in
 * goodsFavorRate, goodsCommentList and goodsCouponList and are routed to the comment tab and the
 * coupon row. Analytics events go through the pageCollect hooks, which follow the activity
 * lifecycle.
 */
package com.sellatia.shopcenter.goodsdetail;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.image.ImageLoad;
import com.sellatia.sdk.CollectSdk;
import com.sellatia.sdk.utils.PreviewPageCollect;
import com.sellatia.shopcenter.R;
import com.sellatia.shopcenter.ShopCenterConfig;
import com.sellatia.shopcenter.ShopCenterService;
import com.sellatia.shopcenter.adapter.FragmentPagerAdapter;
import com.sellatia.shopcenter.bean.Coupon;
import com.sellatia.shopcenter.bean.GoodsAppraise;
import com.sellatia.shopcenter.bean.GoodsDetail;
import com.sellatia.shopcenter.bean.PageListBean;
import com.sellatia.shopcenter.dialog.GetCouponDialog;
import com.sellatia.shopcenter.dialog.SkuSelectDialog;
import com.sellatia.shopcenter.http.ShopCenterHttp;
import com.sellatia.shopcenter.utils.FormatMoneyUtils;
import com.sellatia.shopcenter.utils.PriceUtils;
import com.sellatia.utils.CommonUtil;
import com.sellatia.utils.DateUtil;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.dialog.DialogHint;
import com.sellatia.widget.titlebar.TitleBar;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情
 */
public class GoodsDetailActivity extends BaseActivity implements GoodsDetailContract.View, View.OnClickListener {
    /**
     * The view fields are bound in initView, which onCreate calls after initialize, so they are
     * null before that point.
     */
    TitleBar titleBarView;
    AppBarLayout appbarLayout;
    ViewPager bannerPager;
    ImageView bannerDefaultIv;
    TextView bannerNumTv;
    TextView priceTv;
    TextView originalPriceTv;
    TextView goodsTypeTv;
    TextView goodsNameTv;
    TextView goodsFeatureTv;
    TextView saleCountTv;
    RelativeLayout avatarLayout;
    ImageView avatar1;
    ImageView avatar2;
    ImageView avatar3;
    LinearLayout couponLayout;
    TextView couponDescTv;
    SlidingTabLayout tabLayout;
    LinearLayout tabContainer;
    ViewPager viewPager;
    TextView buyTv;
    TextView tbBuyTv;
    ImageView customerServiceIv;
    TextView coursePkgFuncTv;

    /**
     * Index 0 holds the intro fragment and index 1 the comment fragment, matching the tab titles.
     * goodsDetail, goodsCommentList and goodsFavorRate look the fragments up by these indexes.
     */
    List<Fragment> fragmentList;
    /**
     * Rebuilt by updateView with one banner fragment per media entry, in the same order as
     * getMediaVos, so a page position also indexes the media list.
     */
    List<Fragment> bannerFragments;
    /**
     * The position of the last selected banner page, so the next page change can pause that
     * fragment.
     */
    int bannerIndex;
    /**
     * The time delivered with the detail. It is 0 until the first goodsDetail callback and is
     * compared with the sale start and end times in updateView.
     */
    long currTime;

    /**
     * Stays null until the presenter delivers a detail, and is replaced on every reload triggered
     * from onResume.
     */
    GoodsDetail goodsDetail;
    /**
     * Cleared and refilled by goodsCouponList rather than replaced, and handed to GetCouponDialog
     * when the coupon row is tapped.
     */
    List<Coupon> couponList = new ArrayList<>();

    GetCouponDialog getCouponDialog;
    SkuSelectDialog skuSelectDialog;
    /**
     * Overwritten in onCreate, first by the intent extra and then by the URI query parameter when
     * one parses.
     */
    String goodsId = "";
    private GoodsDetailContract.Presenter mPresenter;
    //是否已上报浏览事件
    boolean isCollect;
    //页面收集
    PreviewPageCollect pageCollect = new PreviewPageCollect() {
        @Override
        public void openPageEvent() {
            // The view event is reported at most once per activity instance: isCollect blocks
            // repeats on later resumes. It also waits for goodsDetail, which is why goodsDetail
            // calls onActivityCreated only after storing the detail.
            if (goodsDetail != null && !isCollect) {
                isCollect = true;
                //统计参数：商品Id、商品名称、商品价格、商品原价，所选SKU（规格）名称、SKUID。
                CollectSdk.shopViewGoodDetail(goodsDetail.getGoodsName(), String.valueOf(goodsDetail.getId())
                        , goodsDetail.getDefaultSkuNowPirce(), goodsDetail.getDefaultSkuOriPirce()
                        , goodsDetail.getDefaultSkuName(), goodsDetail.getDefaultSkuId(), uri);
            }
        }

        @Override
        public void leavePageEvent(int duration) {
            // Unlike the view event, the leave event has no once-only flag, so it reports the
            // dwell duration each time the collector fires it, once a detail is loaded.
            if (goodsDetail != null) {
                //统计参数：商品Id、商品名称、所选SKU（规格）名称、SKUID、页面停留时长。
                CollectSdk.shopLeaveGoodDetail(goodsDetail.getGoodsName(), String.valueOf(goodsDetail.getId())
                        , goodsDetail.getDefaultSkuName(), goodsDetail.getDefaultSkuId(), duration, uri);
            }
        }
    };

    /**
     * The intent data URI. It is attached to every CollectSdk call and is null when the page was
     * started through open().
     */
    Uri uri;

    /**
     * The presenter is built with this view and init runs before any request. onResume calls
     * mPresenter without a null check, so this must run from onCreate.
     */
    private void initPresenter() {
        mPresenter = new GoodsDetailPresenter(this);
        //初始化presenter
        mPresenter.init();
    }

    private void initView() {
        titleBarView = findViewById(R.id.title_bar_view);
        appbarLayout = findViewById(R.id.appbar_layout);
        bannerPager = findViewById(R.id.banner_pager);
        bannerDefaultIv = findViewById(R.id.banner_default_iv);
        bannerNumTv = findViewById(R.id.banner_num_tv);
        tabContainer = findViewById(R.id.tab_container);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        titleBarView.setTitle("");
        titleBarView.getLeftView().setOnClickListener(view -> onBackPressed());
        // verticalOffset is 0 when the app bar is fully expanded and grows more negative as it
        // collapses. viewHeight is the scrollable part above the tabs. The ratio is clamped to
        // 0..1 and scaled to 0..255 for the title bar. For example, viewHeight 600 and offset -300
        // give 0.5, which becomes 127.
        appbarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, verticalOffset) -> {
            int viewHeight = appbarLayout.getHeight() - tabContainer.getHeight();
            float offsetAlpha =( 1.0f *verticalOffset*(-1f))/ viewHeight;
            offsetAlpha = offsetAlpha>1?1:offsetAlpha;
            offsetAlpha = offsetAlpha<0?0:offsetAlpha;
            titleBarView.setAlpha((int) (offsetAlpha * 255));
            // Once the scroll passes viewHeight minus 48dp, the tab container gets top padding
            // equal to the overshoot. For example, with viewHeight 600, 48dp = 144px and offset
            // -500, the threshold is 456 and the padding is 44. Above the threshold the padding is
            // reset to 0.
            if (-verticalOffset >= viewHeight - ConvertUtils.dp2px(48)) {
                int topOffset = -verticalOffset - (viewHeight - ConvertUtils.dp2px(48));
                tabContainer.setPadding(0, topOffset, 0, 0);
            } else {
                tabContainer.setPadding(0, 0, 0, 0);
            }
        });
        priceTv = findViewById(R.id.price_tv);
        PriceUtils.setFont(this, priceTv);

        originalPriceTv = findViewById(R.id.original_price_tv);
        PriceUtils.setFont(this, originalPriceTv);

        goodsTypeTv = findViewById(R.id.goods_type_tv);
        goodsNameTv = findViewById(R.id.goods_name_tv);
        goodsFeatureTv = findViewById(R.id.goods_feature_tv);
        saleCountTv = findViewById(R.id.sale_count_tv);
        avatarLayout = findViewById(R.id.avatar_layout);
        avatar1 = findViewById(R.id.avatar_1);
        avatar2 = findViewById(R.id.avatar_2);
        avatar3 = findViewById(R.id.avatar_3);
        coursePkgFuncTv = findViewById(R.id.course_pkg_func_tv);
        couponLayout = findViewById(R.id.coupon_layout);
        couponDescTv = findViewById(R.id.coupon_desc_tv);
        couponLayout.setOnClickListener(this);
        // Both fragments are created once per activity. Later data only updates them in place.
        fragmentList = new ArrayList<>();
        GoodsIntroFragment goodsIntroFragment = GoodsIntroFragment.createFragment();
        GoodsCommentFragment goodsCommentFragment = GoodsCommentFragment.createFragment();
        fragmentList.add(goodsIntroFragment);
        fragmentList.add(goodsCommentFragment);
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager, new String[]{"介绍", "评论"});
        // The offscreen limit equals the page count, so the comment page stays alive and can take
        // setList and setRate while the intro page is showing.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        buyTv = findViewById(R.id.buy_tv);
        tbBuyTv = findViewById(R.id.tb_buy_tv);
        customerServiceIv = findViewById(R.id.customer_service_iv);
        buyTv.setOnClickListener(this);
        tbBuyTv.setOnClickListener(this);
        customerServiceIv.setOnClickListener(this);
    }

    /**
     * Resets the banner state and creates the presenter. It runs before initView, and the
     * presenter's first request waits for onResume.
     */
    private void initialize() {
        //初始化数据
        bannerFragments = new ArrayList<>();
        bannerIndex = 0;
        currTime = 0;

        initPresenter();
    }

    /**
     * A null activity is ignored. The goods id travels as the "goodsId" extra that onCreate reads.
     */
    public static void open(Activity activity, String goodsId) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, GoodsDetailActivity.class);
        intent.putExtra("goodsId", goodsId);
        activity.startActivity(intent);
    }

    /**
     * Derives all header state from goodsDetail and currTime. It runs on every detail delivery, so
     * each branch sets both the shown and the hidden state of the views it touches.
     */
    private void updateView() {
        titleBarView.setTitle(goodsDetail.getGoodsName());
        // Cleared first so a reload does not append a second copy of every banner page.
        bannerFragments.clear();
        if (goodsDetail.getMediaVos() != null && goodsDetail.getMediaVos().size() > 0) {
            for (GoodsDetail.MediaVosBean mediaBean : goodsDetail.getMediaVos()) {
                bannerFragments.add(GoodsBannerFragment.createFragment(mediaBean));
            }

            bannerPager.setVisibility(View.VISIBLE);
            bannerDefaultIv.setVisibility(View.GONE);

            bannerNumTv.setVisibility(View.VISIBLE);
            // The counter starts on the first page; three media entries give "1/3".
            bannerNumTv.setText("1/" + bannerFragments.size());
            FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), bannerFragments);
            bannerPager.setAdapter(adapter);
            bannerPager.setOffscreenPageLimit(bannerFragments.size());
            bannerPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    //首先暂停上次的视频
                    if (bannerIndex < bannerFragments.size()) {
                        ((GoodsBannerFragment) bannerFragments.get(bannerIndex)).pauseVideo();
                    }
                    // The media entry at the same position decides the counter: media type 2 hides
                    // it, and any other type shows it.
                    if (goodsDetail.getMediaVos().get(position).getMediaType() == 2) {
                        bannerNumTv.setVisibility(View.GONE);
                    } else {
                        bannerNumTv.setVisibility(View.VISIBLE);
                    }
                    bannerIndex = position;
                    // The position is zero-based, so position 1 of 3 shows "2/3".
                    bannerNumTv.setText((position + 1) + "/" + bannerFragments.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            // With no media, the pager is hidden and a single image stands in. The cover URL is
            // stretched with FIT_XY and loaded with a placeholder drawable. Without a cover, the
            // image only switches to FIT_CENTER.
            bannerPager.setVisibility(View.GONE);
            bannerDefaultIv.setVisibility(View.VISIBLE);
            //展示默认图片
            if (!TextUtils.isEmpty(goodsDetail.getGoodsCover())) {
                bannerDefaultIv.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoad.load(this, goodsDetail.getGoodsCover(), bannerDefaultIv, R.drawable.ic_play_defualt_bg);
            } else {
                bannerDefaultIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            bannerNumTv.setVisibility(View.GONE);
        }
        //商品的原价，售价
        if (goodsDetail.getSkuVos() != null && goodsDetail.getSkuVos().size() > 0) {
            GoodsDetail.SkuVosBean skuBean = goodsDetail.getSkuVos().get(0);
            String suffix = "";
            if (goodsDetail.getSkuVos().size() > 1) {
                suffix = "起";
            }
            // With no activity price, the original-price view is made INVISIBLE rather than GONE,
            // so it keeps its layout space.
            if (skuBean.getActivityPrice() == null) {
                originalPriceTv.setVisibility(View.INVISIBLE);
                String format = FormatMoneyUtils.format(skuBean.getSkuPrice(), "");
                List<String> pickStrList = new ArrayList<>();
                pickStrList.add("¥");
                if (!TextUtils.isEmpty(suffix)) {
                    pickStrList.add(suffix);
                }
                priceTv.setText(TextViewUtil.setSpanColorStr("¥" + format + suffix
                        , pickStrList, ContextCompat.getColor(GoodsDetailActivity.this, R.color.text_fa4518), ConvertUtils.dp2px(16)));
            } else {
                // With an activity price, that price becomes the main text with the "活动价¥" prefix,
                // and the SKU price moves to the struck-through "原价：" line.
                originalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                originalPriceTv.setVisibility(View.VISIBLE);
                String format = FormatMoneyUtils.format(skuBean.getActivityPrice(), "");
                List<String> pickStrList = new ArrayList<>();
                pickStrList.add("活动价¥");
                if (!TextUtils.isEmpty(suffix)) {
                    pickStrList.add(suffix);
                }
                priceTv.setText(TextViewUtil.setSpanColorStr("活动价¥" + format + suffix
                        , pickStrList, ContextCompat.getColor(GoodsDetailActivity.this, R.color.text_fa4518), ConvertUtils.dp2px(16)));
                originalPriceTv.setText(String.format("原价：%s", FormatMoneyUtils.format(skuBean.getSkuPrice(), "¥")));
            }
        }
        // This sets the third-party buy button from the URL alone. The buy-state branches below
        // may hide it again.
        if (!TextUtils.isEmpty(goodsDetail.getThirdPartUrl())) {
            tbBuyTv.setVisibility(View.VISIBLE);
        } else {
            tbBuyTv.setVisibility(View.GONE);
        }

        goodsTypeTv.setText(goodsDetail.getGoodsTypeName());
        goodsNameTv.setText(goodsDetail.getGoodsName());
        goodsFeatureTv.setText(goodsDetail.getGoodsFeature());
        // The count appears twice: once in the sentence and once as the substring to color. A
        // count of 12 gives "12名学员购买" with "12" in red.
        saleCountTv.setText(TextViewUtil.setSpanColorStr(String.format("%s名学员购买", goodsDetail.getSalesCount())
                , "" + goodsDetail.getSalesCount(), ContextCompat.getColor(this, R.color.text_fa4518)));
        // Avatars show only from three sales up. The URL list is padded with empty strings to at
        // least three entries so that get(0) to get(2) cannot go out of range. Entries past the
        // third are ignored.
        if (goodsDetail.getSalesCount() >= 3) {
            avatarLayout.setVisibility(View.VISIBLE);
            List<String> imgUrls = new ArrayList<>();
            if (goodsDetail.getAvatars() != null) {
                for (String url : goodsDetail.getAvatars()) {
                    imgUrls.add(url);
                }
            }
            int size = imgUrls.size();
            for (int i = 0; i < 3 - size; i++) {
                imgUrls.add("");
            }
            ImageLoad.loadCircle(this, imgUrls.get(0), avatar1, R.drawable.default_user_ic);
            ImageLoad.loadCircle(this, imgUrls.get(1), avatar2, R.drawable.default_user_ic);
            ImageLoad.loadCircle(this, imgUrls.get(2), avatar3, R.drawable.default_user_ic);
        } else {
            avatarLayout.setVisibility(View.GONE);
        }
        //判断是否全部sku都售罄(所有都是0时就是已售罄了)
        boolean allEmptySku = false;
        if (goodsDetail.getSkuVos() != null) {
            allEmptySku = true;
            for (GoodsDetail.SkuVosBean skuVosBean : goodsDetail.getSkuVos()) {
                if (skuVosBean.getSkuStock() > 0) {
                    allEmptySku = false;
                    break;
                }
            }
        }
        // The theme background is reset first, because a previous pass may have left the gray
        // disabled background.
        buyTv.setBackgroundResource(R.drawable.shape_round22_theme_color); //默认的背景颜色

        // Cases are checked in order: bought, then not yet on sale or sold out, then sale ended,
        // then free or paid. A purchased item always shows "已购买" and stays enabled, whatever its
        // stock or dates.
        if (goodsDetail.isHasBuy()) {
            buyTv.setText("已购买");
            buyTv.setEnabled(true);
            tbBuyTv.setVisibility(View.GONE);
        } else {
            // Sold out wins over the start date for the label. If the start time is after currTime
            // and every SKU has 0 stock, the button reads "已售罄", not a date. Both sides must use
            // the same time unit as the value passed to goodsDetail.
            if (goodsDetail.getSaleStartTime() > this.currTime || allEmptySku) {
                if (allEmptySku) {
                    buyTv.setText("已售罄");
                } else {
                    // The start time is formatted as yyyy.MM.dd in front of "开售".
                    buyTv.setText(String.format("%s开售", DateUtil.getDateString(goodsDetail.getSaleStartTime(), "yyyy.MM.dd")));
                }
                buyTv.setEnabled(false);
                buyTv.setBackgroundResource(R.drawable.shape_round22_grayddd);
                tbBuyTv.setVisibility(View.GONE);

            } else {
                //已经是过期不能购买的
                if (goodsDetail.getSaleEndTime() <= this.currTime) {
                    buyTv.setText("暂不能购买");
                    if (!TextUtils.isEmpty(goodsDetail.getTagName()) && goodsDetail.getTagName().equals("9")) {
                        ToastUtils.showShort("该学习包商品已下架，暂不提供购买。");
                    }
                    buyTv.setEnabled(false);
                    buyTv.setBackgroundResource(R.drawable.shape_round22_grayddd);
                    tbBuyTv.setVisibility(View.GONE);

                } else {
                    // The free and paid cases are both enabled and differ only in the label. The
                    // third-party button can reappear only in the paid case.
                    if (goodsDetail.isHasFree()) {
                        buyTv.setEnabled(true);
                        buyTv.setText("免   费");
                        tbBuyTv.setVisibility(View.GONE);
                    } else {
                        buyTv.setEnabled(true);
                        buyTv.setText("立即购买");
                        if (TextUtils.isEmpty(goodsDetail.getThirdPartUrl())) {
                            tbBuyTv.setVisibility(View.GONE);
                        } else {
                            tbBuyTv.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
        // The study-package link appears for tag name "9" items not yet bought. The lookup uses
        // the goodsId field rather than the id inside goodsDetail. A null result shows a toast,
        // and a missing config makes the tap do nothing.
        if(!TextUtils.isEmpty(goodsDetail.getTagName())&&goodsDetail.getTagName()
                .equals("9")&&!goodsDetail.isHasBuy()){
            coursePkgFuncTv.setVisibility(View.VISIBLE);
            coursePkgFuncTv.setOnClickListener(view -> {

                ShopCenterService.getInfoByGoodsId(goodsId, info -> {
                    if(info==null){
                        ToastUtils.showShort("未关联学习包");
                    }else{
                        if(ShopCenterConfig.getInstance().getCfg()!=null){
                            ShopCenterConfig.getInstance().getCfg().toCoursePkg(info);
                        }
                    }
                });
            });
        }else{
            coursePkgFuncTv.setVisibility(View.GONE);
        }
    }

    /**
     * Loading calls are skipped once the activity is finishing.
     */
    @Override
    public void disCurLoading() {
        if (!isFinishing()) {
            removeLoading();
        }
    }

    /**
     * onDestroy also calls onActivityDestroyed, so a single close can reach the collector twice,
     * first from here.
     */
    @Override
    public void finish() {
        super.finish();
        if (pageCollect != null) {
            pageCollect.onActivityDestroyed();
        }
    }

    @Override
    public Object getMvpPresenter() {
        return mPresenter;
    }

    /**
     * The argument is ignored. Every request bound here stops delivering once the activity is
     * destroyed.
     */
    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    /**
     * A null page or a null inner list is shown as an empty list with total 0, so the comment tab
     * is always told something.
     */
    @Override
    public void goodsCommentList(PageListBean<GoodsAppraise> goodsAppraisePageListBean) {
        if (fragmentList != null && fragmentList.size() > 1 && fragmentList.get(1) instanceof GoodsCommentFragment) {
            if (goodsAppraisePageListBean != null && goodsAppraisePageListBean.getList() != null) {
                ((GoodsCommentFragment) fragmentList.get(1)).setList(goodsAppraisePageListBean.getList()
                        , goodsAppraisePageListBean.getTotalCount());
            } else {
                ((GoodsCommentFragment) fragmentList.get(1)).setList(new ArrayList<>(), 0);
            }
        }
    }

    /**
     * Only the first coupon's price is shown, while the dialog receives the whole list. A
     * couponPrice of 10 shows "使用优惠券立减10元". An empty or null list hides the row.
     */
    @Override
    public void goodsCouponList(List<Coupon> coupons) {
        couponList.clear();
        if (coupons != null && coupons.size() > 0) {
            couponList.addAll(coupons);
            couponLayout.setVisibility(View.VISIBLE);
            Coupon coupon = coupons.get(0);
            couponDescTv.setText(String.format("使用优惠券立减%s元", coupon.getCouponPrice()));
        } else {
            couponLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null detail shows a toast and closes the page. Otherwise currTime is set before updateView
     * so the sale checks use the delivered time. Because onResume reloads, this method and its
     * three follow-up requests run on every resume.
     */
    @Override
    public void goodsDetail(GoodsDetail goodsDetail, long time) {
        //检查goodsDetail
        if (goodsDetail == null) {
            ToastUtils.showShort("未获取到商品详情");
            finish();
            return;
        }
        currTime = time;
        this.goodsDetail = goodsDetail;
        if (!isCollect && pageCollect != null) {
            pageCollect.onActivityCreated();
        }
        updateView();
        // Both casts rely on the order fixed in initView: intro at index 0 and comments at index
        // 1.
        GoodsIntroFragment goodsIntroFragment = (GoodsIntroFragment) fragmentList.get(0);
        goodsIntroFragment.updateView(this.goodsDetail.getUseIntro(), this.goodsDetail.getGoodsDescUrl(), this.goodsDetail.getExtra());
        GoodsCommentFragment goodsCommentFragment = (GoodsCommentFragment) fragmentList.get(1);
        goodsCommentFragment.setGoodsId("" + this.goodsDetail.getId(), this.goodsDetail.getGoodsName());
        // The favor rate and comment requests use the goodsId field, and the coupon request uses
        // the detail's own id. The comment request passes 1 and 5.
        if (mPresenter != null) {
            mPresenter.getGoodsFavorRate(goodsId);
            mPresenter.getGoodsCommentList(goodsId, 1, 5);
            mPresenter.getGoodsCouponList("" + this.goodsDetail.getId());
        }
    }

    /**
     * The rate is passed through unchanged, including null.
     */
    @Override
    public void goodsFavorRate(Integer rate) {
        if (fragmentList != null && fragmentList.size() > 1 && fragmentList.get(1) instanceof GoodsCommentFragment) {
            ((GoodsCommentFragment) fragmentList.get(1)).setRate(rate);
        }
    }

    /**
     * Taps are dispatched by view id to the coupon row, the buy button, the third-party buy button
     * and the customer-service icon.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.coupon_layout) {
            // The dialog needs at least one SKU, because it takes the first SKU's current price. A
            // dialog that is still showing is dismissed before a fresh one is built with the
            // current coupon list.
            if (goodsDetail != null && goodsDetail.getSkuVos() != null && goodsDetail.getSkuVos().size() > 0) {
                if (getCouponDialog != null && getCouponDialog.isShowing()) {
                    getCouponDialog.dismiss();
                    getCouponDialog = null;
                }
                getCouponDialog = new GetCouponDialog(this, couponList, goodsDetail.getSkuVos().get(0).getCurrentPrice());
                getCouponDialog.show();

            } else {
                ToastUtils.showShort("商品详情信息异常，请退出重试");
            }
        } else if (id == R.id.buy_tv) {
            // The click is reported before any branching, so it is recorded even when the item was
            // already bought.
            if (goodsDetail == null) {
                ToastUtils.showShort("商品详情信息异常，请退出重试");
            } else {
                //统计参数： 商品Id、商品名称、所选SKU（规格）名称、SKUID。
                CollectSdk.shopClickBuyButton(goodsDetail.getGoodsName()
                        , String.valueOf(goodsDetail.getId())
                        , goodsDetail.getDefaultSkuName()
                        , goodsDetail.getDefaultSkuId(), uri);
                // For items already bought, tag name "9" opens a dialog that leads to the course
                // list through the config. Other items only show the use intro, or a default line
                // when that intro is empty.
                if (goodsDetail.isHasBuy()) {
                    //如果是学习包系列
                    if (!TextUtils.isEmpty(goodsDetail.getTagName()) && goodsDetail.getTagName()
                            .equals("9")) {
                        DialogHint.showDialog(this, "温馨提示", TextUtils.isEmpty(goodsDetail.getUseIntro()) ? "您已购买此商品，前往使用" : goodsDetail.getUseIntro(), "返回", "立即前往", null, () -> {
                            if (ShopCenterConfig.getInstance().getCfg() != null) {
                                ShopCenterConfig.getInstance().getCfg().toMyCourse();
                            }
                        });
                    } else {
                        ToastUtils.showShort(TextUtils.isEmpty(goodsDetail.getUseIntro()) ? "您已购买此商品" : goodsDetail.getUseIntro());
                    }
                } else {
                    // Before buying, the server is asked about unpaid orders for this goods id,
                    // and PendingOrderCheckObserver handles the answer. The request is bound to
                    // DESTROY like the presenter's requests.
                    if (goodsDetail.getSkuVos() != null && goodsDetail.getSkuVos().size() > 0) {
                        ShopCenterHttp.getGoodsNoPay(bindUntilEvent(ActivityEvent.DESTROY), goodsId)
                                .subscribe(new PendingOrderCheckObserver(this));
                    } else {
                        ToastUtils.showShort("商品详情信息异常，请退出重试");
                    }
                }
            }
        } else if (id == R.id.tb_buy_tv) {
            //统计参数：商品Id、商品名称、所选SKU（规格）名称、SKUID。
            CollectSdk.shopClickTaobaoBuyButton(goodsDetail.getGoodsName(), String.valueOf(goodsDetail.getId())
                    , goodsDetail.getDefaultSkuName(), goodsDetail.getDefaultSkuId(), uri);
            //在浏览器中打开三方购买链接
            CommonUtil.openInBrowser(this, goodsDetail.getThirdPartUrl());
        } else if (id == R.id.customer_service_iv) {
            // Without a registered config there is no customer-service route, so a toast is shown
            // instead.
            if (ShopCenterConfig.getInstance().getCfg() != null) {
                ShopCenterConfig.getInstance().getCfg().toCustomerService();
            } else {
                ToastUtils.showShort("暂不能咨询客服");
            }

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * setContentView must come before initView's findViewById calls. The URI query parameter
     * overrides the extra; if the parameter is absent, getQueryParameter returns null, the trim
     * throws, the exception is swallowed, and the extra's value is kept.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopcenter_goods_detail);
        goodsId = getIntent().getStringExtra("goodsId");
        //处理uri信息 获取数据
        uri = getIntent().getData();
        if (uri != null) {
            try {
                // For a URI such as ...?goodsId= 123 the parameter is trimmed, giving "123".
                goodsId = uri.getQueryParameter("goodsId").trim();
            } catch (Exception ignore) {
            }
        }
        //初始化数据
        initialize();
        // This runs after initialize, so the presenter exists before any view is bound. Neither
        // step loads data; that starts in onResume.
        initView();
    }

    @Override
    protected void onDestroy() {
        // The collector is told first, then the presenter is destroyed. The presenter can be null
        // only if onCreate failed before initialize.
        super.onDestroy();
        if (pageCollect != null) {
            pageCollect.onActivityDestroyed();
        }
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    protected void onPause() {
        // Pauses the collector's timing. The detail is kept, and onResume reloads it.
        super.onPause();
        if (pageCollect != null) {
            pageCollect.onActivityPaused();
        }
    }

    @Override
    protected void onResume() {
        // Every resume, including the first, fetches the detail again, so stock, purchase state
        // and sale times are refreshed after returning from another screen. The request goes out
        // before super.onResume.
        mPresenter.getGoodsDetail(goodsId);
        if (pageCollect != null) {
            pageCollect.onActivityResumed();
        }
        super.onResume();

    }

    @Override
    public void showCurLoading() {
        // The loading indicator is skipped when the activity is already finishing, matching
        // disCurLoading.
        if (!isFinishing()) {
            addLoading();
        }
    }
}
