/*
 * Renders a shop goods detail screen. onCreate reads a goods id from the launch URI and asks the
 * presenter for details, or calls initialize to parse goods JSON already held in goodsData;
 * initialize then builds the page through initView and initGoodsView. Course-package goods (type
 * 9) also fetch a package description first and get section tabs that follow the scroll position,
 * while other goods get a web description and a paged comment list. The buy button's text and
 * action depend on pay status, stock and group-buy state, and two countdown timers drive the
 * group-buy clocks. Presenter callbacks such as goodsDetail, commentList and goodsCommentList
 * write back into shared fields like goods, hasComment and pageNum, and onResume refetches after a
 * visit to the order page.
 */
package com.sellatia.shop.goods.detail;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sellatia.base.BaseActivity;
import com.sellatia.bean.Coupon;
import com.sellatia.bean.CoursePackageDetailResp;
import com.sellatia.cpa.widget.PlayVideoView;
import com.sellatia.dialog.FreeCouponDialog;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.CourseComment;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.Config;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.R;
import com.sellatia.shop.R2;
import com.sellatia.shop.bean.AppointmentPriceBean;
import com.sellatia.shop.bean.FastCaseVip;
import com.sellatia.shop.bean.Goods;
import com.sellatia.shop.bean.GoodsComment;
import com.sellatia.shop.dialog.GbUsersDialog;
import com.sellatia.shop.goods.detail.adapter.GbUserAdapter;
import com.sellatia.shop.goods.detail.dialog.BuySelDialog;
import com.sellatia.shop.http.ShopHttp;
import com.sellatia.utils.CommonUtil;
import com.sellatia.utils.DateUtil;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.CollapsibleHeightRelativeLayout;
import com.sellatia.widget.CommentView;
import com.sellatia.widget.FlowLayout;
import com.sellatia.widget.ImgAdapter;
import com.sellatia.widget.RatingBarView;
import com.sellatia.widget.ScrollGridView;
import com.sellatia.widget.ScrollWebView;
import com.sellatia.widget.ShareBean;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.widget.X5WebView;
import com.sellatia.widget.dialog.DialogHint;
import com.sellatia.widget.dialog.NormalDialog;
import com.sellatia.widget.flowplay.FloatingView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.ShopRouterMap;

/**
 * Registered with ARouter under the goods detail route, so other modules open this screen by path
 * and not by class reference.
 */
@Route(path = ShopRouterMap.GOODS_DETAIL_ACT_MAP)
public class GoodsDetailActivity extends BaseActivity implements GoodsDetailContract.View {

    /**
     * Forwarded unchanged as the planId extra when a package item opens a course or net-disk page.
     * Its default is 0.
     */
    int planId = 0;

    /**
     * JSON text of a Goods. initialize parses it only when no goods object has been set yet; when
     * both are empty the screen closes.
     */
    String goodsData = "";

    /**
     * Parsed from the launch URI's goodsId query parameter. A value above 0 makes onCreate fetch
     * details through the presenter; otherwise initialize runs at once on goodsData.
     */
    int goodsId = 0;

    /**
     * Parsed from the URI's groupBuySuccess parameter; -1 means it was absent or unparsable. For
     * type 9 goods, initialize refuses the screen only when coursePkgData is empty and this is
     * still -1.
     */
    int groupBuySuccess = -1;

    /**
     * JSON of the course package detail. goodsDetail fills it from the package request, and
     * initialize parses it into coursePkgDetail or forwards it to the package page.
     */
    String coursePkgData;

    @BindView(R2.id.return_iv)
    ImageView returnIv;

    @BindView(R2.id.title_view)
    TitleView titleView;

    @BindView(R2.id.tab_layout)
    CommonTabLayout tabLayout;

    @BindView(R2.id.media_title_tv)
    TextView mediaTitleTv;

    @BindView(R2.id.video_view)
    PlayVideoView videoView;

    @BindView(R2.id.position1)
    TextView position1;

    @BindView(R2.id.coll_layout)
    CollapsibleHeightRelativeLayout collLayout;

    /**
     * Loads the package's rich content URL and reports the rendered height back through its
     * callback, which collLayout uses to size itself.
     */
    @BindView(3743)
    ScrollWebView mPkgWebview;

    @BindView(R2.id.course_list_layout)
    LinearLayout courseListLayout;

    @BindView(R2.id.course_recycler)
    RecyclerView courseRecycler;

    @BindView(R2.id.join_inner_class_iv)
    ImageView joinInnerClassIv;

    @BindView(R2.id.comment_container)
    LinearLayout commentContainer;

    @BindView(R2.id.comment_layout)
    LinearLayout commentLayout;

    @BindView(R2.id.position3)
    TextView position3;

    /**
     * Holds the group-buy progress area. initGbView hides it first and shows it again only for VIP
     * share goods or when the user already has a group record.
     */
    @BindView(3098)
    LinearLayout gbDetailLayout;

    @BindView(R2.id.gb_vip_share_layout)
    LinearLayout gbVipShareLayout;

    @BindView(R2.id.gb_desc_layout)
    LinearLayout gbDescLayout;

    @BindView(R2.id.gb_sucnum_tv)
    TextView gbSucNumTv;

    @BindView(R2.id.gb_period_tv)
    TextView gbPeriodTv;

    @BindView(3108)
    LinearLayout gbRuleLayout;

    @BindView(R2.id.gb_rule_tv)
    TextView gbRuleTv;

    @BindView(R2.id.gb_members_layout)
    LinearLayout gbMembersLayout;

    @BindView(R2.id.gb_user_recycler)
    RecyclerView gbUserRecycler;

    @BindView(R2.id.gb_user_more_tv)
    TextView gbUserMoreTv;

    @BindView(R2.id.gb_members_remain_user_tv)
    TextView gbMembersRemainUserTv;

    @BindView(R2.id.gb_members_remain_time_layout)
    LinearLayout gbMembersRemainTimeLayout;

    @BindView(R2.id.gb_members_remain_days_tv)
    TextView gbMembersRemainDaysTv;

    @BindView(R2.id.gb_members_remain_hours_tv)
    TextView gbMembersRemainHoursTv;

    @BindView(R2.id.gb_members_remain_minutes_tv)
    TextView gbMembersRemainMinutesTv;

    @BindView(R2.id.gb_members_remain_seconds_tv)
    TextView gbMembersRemainSecondsTv;

    @BindView(R2.id.gb_members_invite_tv)
    TextView gbMembersInviteTv;

    @BindView(R2.id.group_buy_tv)
    TextView groupBuyTv;

    @BindView(R2.id.promotion)
    TextView promotion;

    @BindView(R2.id.promotion2)
    TextView promotion2;

    @BindView(R2.id.promotion3)
    TextView promotion3;

    @BindView(R2.id.promotion_layout)
    LinearLayout promotionLayout;

    @BindView(R2.id.topic_pkg_layout)
    LinearLayout topicPkgLayout;

    @BindView(R2.id.get_coupon)
    TextView getCoupon;

    @BindView(R2.id.free_coupon_tv)
    TextView freeCouponTv;

    @BindView(R2.id.free_coupon_layout)
    LinearLayout freeCouponLayout;

    @BindView(R2.id.position2)
    TextView position2;

    @BindView(R2.id.event_end_title_tv)
    TextView eventEndTitleTv;

    @BindView(R2.id.event_end_days_tv)
    TextView eventEndDaysTv;

    @BindView(R2.id.event_end_hours_tv)
    TextView eventEndHoursTv;

    @BindView(R2.id.event_end_minutes_tv)
    TextView eventEndMinutesTv;

    @BindView(R2.id.event_end_seconds_tv)
    TextView eventEndSecondsTv;

    /**
     * Not bound by ButterKnife. updateGbEndTime looks these up with findViewById on every
     * pre-start tick, and only when the goods is purchasable.
     */
    TextView eventStartDaysTv;

    TextView eventStartHoursTv;

    TextView eventStartMinutesTv;

    TextView eventStartSecondsTv;

    @BindView(R2.id.bottom_layout)
    LinearLayout bottomLayout;

    @BindView(R2.id.goods_comment_recycler)
    RecyclerView goodsCommentRecycler;

    @BindView(R2.id.buy_tv)
    TextView buyTv;

    @BindView(R2.id.cover_iv)
    ImageView coverIv;

    @BindView(R2.id.scroll_view)
    NestedScrollView scrollView;

    /**
     * Opens the shop FAQ route when tapped; the listener is attached in initGoodsView.
     */
    @BindView(2991)
    ImageView customServerIv;

    @BindView(R2.id.vip_share_status_tv)
    TextView vipShareStatusTv;

    @BindView(R2.id.gb_share_user_layout)
    FlowLayout gbShareUserLayout;

    @BindView(R2.id.vip_share_tv)
    TextView vipShareTv;

    //商品详情网页
    @BindView(R2.id.desc_web_view)
    X5WebView descWebView;

    @BindView(R2.id.learn_user_count_tv)
    TextView learnUserCountTv;

    @BindView(R2.id.learn_user1)
    ImageView learnUser1;

    @BindView(R2.id.learn_user2)
    ImageView learnUser2;

    /**
     * Course step list of a package. It is built over coursePkgDetail's mapper list, so the click
     * handler can use the adapter position as an index into that same list.
     */
    BaseQuickAdapter<CoursePackageDetailResp.PackageMapper, BaseViewHolder> mAdapter;

    /**
     * Launch intent data; only its goodsId and groupBuySuccess query parameters are read.
     */
    Uri uri;

    /**
     * Copied from goods in initGoodsView. A value above 0 marks group-buy goods, 0 enables the
     * promotion block, and the renewal button appears only when it is 0 or below.
     */
    int gbType = 0;

    /**
     * Parsed in initialize for type 9 goods only. Every read in initCoursePkgView and its adapter
     * depends on it being non-null, which initialize checks before calling initView.
     */
    CoursePackageDetailResp coursePkgDetail;

    private GoodsDetailContract.Presenter mPresenter;    // 契约类

    CountDownTimer countGbEndTimer;   //拼团活动倒计时

    /**
     * Counts down to the end of the user's own group for the member countdown. countGbJoinTime
     * cancels any previous instance before replacing it, and onDestroy cancels it.
     */
    CountDownTimer countGbJoinTimer;

    /**
     * Last deltaY reported by collLayout's collapse animation. The page scrolls by the difference
     * between successive reports; the value returns to 0 when the layout opens.
     */
    private int mDeltaY = 0;

    BaseQuickAdapter<GoodsComment, BaseViewHolder> goodsCommentAdapter;

    /**
     * Backing list shared with goodsCommentAdapter. goodsCommentList appends each page to it and
     * clears it when page 1 arrives, so the adapter always shows this list's contents.
     */
    List<GoodsComment> goodsCommentList = new ArrayList<>();

    /**
     * Paging flags for goods comments. isOver stops further requests once a short page arrives,
     * and isLoading blocks overlapping requests until the response clears it.
     */
    boolean isOver = false;
    boolean isLoading = false;
    /**
     * For type 8 goods, the sum of payPrice over packages already bought. It is subtracted from
     * the final price in the buy label, and the result never drops below 0.
     */
    double topicPayed = 0d;

    /**
     * Used by the comment scroll listener to find the last visible row when deciding whether to
     * load the next page.
     */
    LinearLayoutManager goodsRecyclerManager;
    /**
     * Next comment page to request. It starts at 1 and advances only after a full page of pageRow
     * items.
     */
    int pageNum = 1;
    /**
     * Comment page size. A page with exactly this many items means more may follow; fewer means
     * the list is complete.
     */
    int pageRow = 5;
    /**
     * Current goods. goodsDetail replaces it on every fetch, and initGoodsView also changes it in
     * place, for example by forcing payStatus 4 for off-shelf goods.
     */
    Goods goods;

    /**
     * Together with hasDesc this picks the tab titles in generateTab and the scroll thresholds in
     * the scroll listener. hasDesc is recomputed in initCoursePkgView, hasComment in commentList.
     */
    boolean hasComment = false; //学员评价
    boolean hasDesc = true; //学习包说明
    /**
     * Passed as the source argument to every commodity_buy click event on the buy buttons.
     */
    String viewFrom;

    /**
     * 初始化 presenter
     */
    private void initPresenter() {
        // Creates the presenter with this view and runs its init. Every later mPresenter call
        // depends on it, which is why onCreate calls this before any detail request.
        LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:initPresenter");
        // Throughout this class MonitorTime.start and end bracket a method body, with end given
        // the class path and a method label, and LogSaveManager records the entry under this
        // screen's path.
        MonitorTime.start();
        mPresenter = new GoodsDetailPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:initPresenter");
    }

    /**
     * Sets both title views to the goods name and wires the back buttons, then builds the body.
     * For type 9 goods initCoursePkgView later overwrites both titles with the package name when
     * it has one.
     */
    private void initView() {
        LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:initView");
        MonitorTime.start();
        titleView.setBackListener(R.drawable.ic_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:lambda$initView$0");
                MonitorTime.start();
                onBackPressed();
                MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:lambda$initView$0");
            }
        });
        titleView.setTitle(goods.getName());
        mediaTitleTv.setText(goods.getName());
        returnIv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:lambda$initView$1");
            MonitorTime.start();
            onBackPressed();
            MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:lambda$initView$1");
        });
        initGoodsView();
        MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:initView");
    }

    private void initGoodsView() {
        LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:initGoodsView");
        MonitorTime.start();
        // Runs on every scroll of the page. Scrolling 50 px or more shows the title bar and, for
        // type 9 goods with more than one tab, the tab bar; scrolling back below 50 hides both.
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:lambda$initGoodsView$2");
                MonitorTime.start();
                //titleView显示设置
                if (scrollY >= 50) {
                    titleView.setVisibility(View.VISIBLE);
                    if (goods.getType() == 9) {
                        if (tabLayout.getTabCount() > 1) {
                            tabLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (scrollY < 50) {
                    titleView.setVisibility(View.GONE);
                    if (goods.getType() == 9) {
                        tabLayout.setVisibility(View.GONE);
                    }
                }

                // Highlights the tab for the section in view unless this scroll came from a tab
                // tap. Section tops are reduced by the screen height, so a section counts as
                // reached once its top enters the bottom of the screen: with a 2000 px screen and
                // comments starting at 2600 px, tab 1 is selected from scrollY 600 onward.
                if (goods.getType() == 9) {
                    if (!isTabClick) {
                        int first = ScreenUtils.getScreenHeight();
                        int position2Top = (position2.getTop() + commentContainer.getTop()) - first;
                        int position3Top = (position3.getTop() + courseListLayout.getTop()) - first;
                        if (hasComment && hasDesc) {
                            if (scrollY < position2Top) {
                                tabLayout.setCurrentTab(0);
                            } else if (scrollY >= position2Top && scrollY < position3Top) {
                                tabLayout.setCurrentTab(1);
                            } else if (scrollY >= position3Top) {
                                tabLayout.setCurrentTab(2);
                            } else {
                                tabLayout.setCurrentTab(0);
                            }
                        } else if ((!hasComment && hasDesc) || (hasComment && !hasDesc)) {
                            if (scrollY < position3Top) {
                                tabLayout.setCurrentTab(0);
                            } else if (scrollY >= position3Top) {
                                tabLayout.setCurrentTab(1);
                            } else {
                                tabLayout.setCurrentTab(0);
                            }
                        }
                    }
                }
                // Cleared after every scroll event, so a tab tap suppresses automatic selection
                // only for the scroll event that follows it.
                isTabClick = false;
                MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:lambda$initGoodsView$2");
            }
        });

        gbType = goods.getGbType();
        topicPkgLayout.setVisibility(View.GONE);
        // Type 8 goods list packages already bought; each adds one credit row and its price to
        // topicPayed. Views and total are reset first because a refresh runs this method again.
        // Packages worth 30 and 20 give 50, so a final price of 199 shows 149 and one of 40 shows
        // 0.
        if (goods.getType() == 8) {
            topicPkgLayout.removeAllViews();
            topicPayed = 0d;
            if (goods.getPayPackageList() != null) {
                if (goods.getPayPackageList().size() > 0) {
                    topicPkgLayout.setVisibility(View.VISIBLE);
                }
                for (Goods.PayPackageListBean i : goods.getPayPackageList()) {
                    View view = View.inflate(this, R.layout.item_goods_detail_topic_payed, null);
                    TextView topic_content_tv = view.findViewById(R.id.topic_content_tv);
                    topicPayed += i.getPayPrice();
                    topic_content_tv.setText("买过" + i.getGoodsName() + "抵扣-" + i.getPayPrice() + "元");
                    topicPkgLayout.addView(view);
                }

            }
        }

        promotionLayout.setVisibility(View.GONE);
        getCoupon.setVisibility(View.GONE);
        //非拼团商品的促销活动
        if (gbType == 0 && (goods.getPromotionPrice() > 0 || goods.getAppointmentPrice() > 0 || goods.getCanGetCouponPrice() > 0)) {
            promotionLayout.setVisibility(View.VISIBLE);
            //价格
            if (goods.getPromotionPrice() > 0) {
                // The saving shown is price minus promotion price, so promotionPrice is the
                // reduced price: a price of 300 with a promotion price of 250 shows a saving of
                // 50.
                promotion.setText(String.format("%s\t\t立减%s", goods.getPromotionName(), CommonUtil.getFloatString(goods.getPrice() - goods.getPromotionPrice(), 2)));
            } else {
                promotion.setVisibility(View.GONE);
            }
            if (goods.getAppointmentPrice() > 0) {
                promotion2.setText(String.format("预报名：立减%s", CommonUtil.getFloatString(goods.getAppointmentPrice(), 2)));
            } else {
                promotion2.setVisibility(View.GONE);
            }

            if (goods.getCanGetCouponPrice() > 0) {
                getCoupon.setVisibility(View.VISIBLE);
                promotion3.setText(String.format("使用优惠券立减%s元", CommonUtil.getFloatString(goods.getCanGetCouponPrice(), 2, 0)));
                //获取商品可用优惠券
                getCoupon.setOnClickListener(v -> {
                    LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:lambda$initGoodsView$3");
                    MonitorTime.start();
                    // The coupon dialog receives the whole goods serialized to JSON, so it works
                    // on a snapshot taken at tap time.
                    AppRouterService.showCouponDialog(this, GsonUtils.toJson(goods));
                    MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:lambda$initGoodsView$3");
                });
            } else {
                promotion3.setVisibility(View.GONE);
            }

        }

        // Runs for every goods type. The answer comes back in getFreeCouponList, which decides
        // whether freeCouponLayout is shown.
        mPresenter.getFreeCouponList(goods.getId());

        //已购买的商品可以续期
        if (goods.getAlreadyPay() == 1 && (goods.getCanPayMore() == 2 || (goods.getGbType() > 0 && goods.getCurrDate() < goods.getGbEndTime()))) {
            // Renewal goes to the order page as a normal purchase with no SKU chosen, so goods
            // with SKUs will first show the SKU dialog.
            if (goods.isShowRenewal() && gbType <= 0) { //单独购买课程可显示续期按钮
                groupBuyTv.setVisibility(View.VISIBLE);
                groupBuyTv.setText("续期");
                groupBuyTv.setOnClickListener(v -> {
                    LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:lambda$initGoodsView$4");
                    MonitorTime.start();
                    toOrderPage(0, -1);
                    MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:lambda$initGoodsView$4");
                });
            } else {
                groupBuyTv.setVisibility(View.GONE);
            }
            buyTv.setText("查看(已购买)");
            buyTv.setOnClickListener(v -> {
                LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:lambda$initGoodsView$5");
                MonitorTime.start();
                AppRouterService.goodsJump(this, GsonUtils.toJson(goods));
                MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:lambda$initGoodsView$5");
            });
        } else {

            // This writes into goods itself, so later reads of payStatus, such as the check in
            // updateGbEndTime, also see 4 for these goods.
            if (goods.getStatus() == 3 || goods.getStatus() == 4) {  //下架的商品直接当作未上架的商品
                goods.setPayStatus(4);
            }
            // Case 1 is before sale, 2 is purchasable, 3 and 4 are off sale. Any other payStatus
            // leaves buyTv with the text and action it already had.
            switch (goods.getPayStatus()) {
                case 1:
                    // Type 1 goods before sale offer pre-registration. The label comes from
                    // moreInfo's showHint when present, and a tap asks the presenter to check the
                    // notify state for the current user and this goods.
                    if (goods.getType() == 1) {

                        if (goods.getMoreInfo() != null && !TextUtils.isEmpty(goods.getMoreInfo().getShowHint())) {
                            buyTv.setText(goods.getMoreInfo().getShowHint());
                        } else {
                            buyTv.setText("预约购买");
                        }

                        if (goods.getNotifyPerson() > 0) {
                            // Appends the registered count on a new line; the true flag makes
                            // AbsoluteSizeSpan read 11 as dip, so the smaller text scales with
                            // density.
                            SpannableString spannableString = new SpannableString("\n(" + goods.getNotifyPerson() + "人已预报名)");
                            spannableString.setSpan(new AbsoluteSizeSpan(11, true), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            buyTv.append(spannableString);
                        }

                        buyTv.setOnClickListener(v -> {
                            LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:lambda$initGoodsView$6");
                            MonitorTime.start();
                            mPresenter.checkGoodsNotify(UserRouterService.getUserId(), goods.getId());
                            MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:lambda$initGoodsView$6");
                        });
                    } else {
                        // Other goods before sale get a grey button with the sale start date when
                        // one is set; no click action is attached here.
                        buyTv.setBackground(getResources().getDrawable(R.drawable.shape_round8_grayddd));
                        if (goods.getPayStartTime() > 0) {
                            buyTv.setText(DateUtil.getDateString(goods.getPayStartTime(), "yyyy.M.d日购买"));
                        } else {
                            buyTv.setText("未到购买时间");
                        }
                    }
                    break;
                case 2: //可以购买
                    // Free batch goods are claimed through the order page; toOrderPage skips the
                    // SKU dialog for them because of the isFreeBatch test there.
                    if (goods.getIsFreeBatch() == 1) {
                        buyTv.setText("领    取");
                        buyTv.setBackgroundResource(R.drawable.shape_yellowa5_yellow7a);
                        buyTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SellaTiaCollect.$click(GoodsDetailActivity.this, "commodity_buy", viewFrom);
                                toOrderPage(0, -1);
                            }
                        });
                    } else if (goods.getCanPay() == 1) {    //可购买
                        // A null stock counts as unlimited, so only an explicit stock of 0 or
                        // below shows sold out.
                        if (goods.getStock() == null || goods.getStock() > 0) {
                            // Group pricing applies only while the campaign end is still ahead of
                            // server time; otherwise the single final price is offered.
                            if (gbType > 0 && goods.getGbEndTime() > goods.getCurrDate()) {
                                // A group record with an id above 0 means the user already joined
                                // or opened a group, and its status picks between inviting,
                                // retrying at the group price, or viewing.
                                if (goods.getGroupBuy() != null && goods.getGroupBuy().getId() > 0) {
                                    if (goods.getGroupBuy().getStatus() == 1) {   //拼团状态：1 拼团中 2 拼团失败 3 拼团成功
                                        groupBuyTv.setVisibility(View.GONE);
                                        // setSpanColorStr colors the remaining count inside the
                                        // label; with 2 members missing, the 2 in the first line
                                        // is drawn in red12 and a tap shares the group link.
                                        buyTv.setText(TextViewUtil.setSpanColorStr(String.format("（还差 %s 人拼团成功）\n邀请好友拼团", goods.getGroupBuy().getRemainNum()), goods.getGroupBuy().getRemainNum() + "", getResources().getColor(R.color.red12)));
                                        buyTv.setOnClickListener(v -> {
                                            LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:lambda$initGoodsView$7");
                                            MonitorTime.start();
                                            ShareBean shareBean = new ShareBean(AppRouterService.getShareTypeNormal());
                                            shareBean.title = goods.getGbShareTitle();
                                            shareBean.des = goods.getGbShareSummary();
                                            shareBean.filePath = goods.getGbShareImgUrl();
                                            // The share link carries the goods id, the user's
                                            // group id, the current app type and an android source
                                            // marker, so the receiving page can join that exact
                                            // group.
                                            shareBean.url = Config.gbUrl() + "?id=" + goods.getId() + "&groupBuyId=" + goods.getGroupBuy().getId() + "" + "&mockType=" + AppRouterService.getCurAppType() + "&source=android";
                                            showShareDialog(shareBean);
                                            MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:lambda$initGoodsView$7");
                                        });
                                    } else if (goods.getGroupBuy().getStatus() == 2) {
                                        groupBuyTv.setVisibility(View.VISIBLE);
                                        // A whole-number price prints without decimals, so 99.0
                                        // shows 拼团价¥99; 99.5 goes through getFloatString with 2
                                        // places, and a negative price is clamped to 0 first.
                                        Double gbPrice = goods.getGbPrice();
                                        if (gbPrice.intValue() == gbPrice) {
                                            groupBuyTv.setText(String.format("拼团价¥%s", String.valueOf(gbPrice.intValue())));
                                        } else {
                                            groupBuyTv.setText(String.format("拼团价¥%s", CommonUtil.getFloatString(gbPrice > 0 ? gbPrice : 0, 2)));
                                        }
                                        groupBuyTv.setOnClickListener(v -> {
                                            LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:lambda$initGoodsView$8");
                                            MonitorTime.start();
                                            // isGroupBuy 1 makes the order page buy at the group
                                            // price; the original-price button below passes 0.
                                            toOrderPage(1, -1);
                                            MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:lambda$initGoodsView$8");
                                        });

                                        buyTv.setVisibility(View.VISIBLE);
                                        Double price = goods.getPrice();
                                        if (price.intValue() == price) {
                                            buyTv.setText(String.format("原价¥%s", "" + price.intValue()));
                                        } else {
                                            buyTv.setText(String.format("原价¥%s", CommonUtil.getFloatString(price > 0 ? price : 0, 2)));
                                        }
                                        buyTv.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                SellaTiaCollect.$click(GoodsDetailActivity.this, "commodity_buy", viewFrom);
                                                toOrderPage(0, -1);
                                            }
                                        });
                                    } else if (goods.getGroupBuy().getStatus() == 3) {
                                        groupBuyTv.setVisibility(View.GONE);
                                        buyTv.setText("查看");
                                        buyTv.setOnClickListener(v -> {
                                            LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:lambda$initGoodsView$9");
                                            MonitorTime.start();
                                            AppRouterService.goodsJump(this, GsonUtils.toJson(goods));
                                            MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:lambda$initGoodsView$9");
                                        });
                                    }
                                } else {
                                    // The campaign has not started yet, so only a plain purchase
                                    // at the final price, minus any topicPayed credit, is offered.
                                    if (goods.getGbStartTime() > goods.getCurrDate()) { //拼团未开始，立即购买
                                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("¥");
                                        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(ConvertUtils.dp2px(12)), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        spannableStringBuilder.append(CommonUtil.getFloatString(goods.getFinalPrice() - topicPayed > 0 ? (goods.getFinalPrice() - topicPayed) : 0, 2));
                                        spannableStringBuilder.append(" 立即购买");
                                        buyTv.setText(spannableStringBuilder);
                                        buyTv.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                SellaTiaCollect.$click(GoodsDetailActivity.this, "commodity_buy", viewFrom);
                                                toOrderPage(0, -1);
                                            }
                                        });
                                    } else {

                                        // The campaign is running and the user has no group yet,
                                        // so both buttons appear: groupBuyTv opens a new group at
                                        // the group price and buyTv buys alone at the original
                                        // price.
                                        groupBuyTv.setVisibility(View.VISIBLE);
                                        Double gbPrice = goods.getGbPrice();
                                        if (gbPrice.intValue() == gbPrice) {
                                            groupBuyTv.setText(String.format("拼团价¥%s", String.valueOf(gbPrice.intValue())));
                                        } else {
                                            groupBuyTv.setText(String.format("拼团价¥%s", CommonUtil.getFloatString(gbPrice > 0 ? gbPrice : 0, 2)));
                                        }
                                        groupBuyTv.setOnClickListener(v -> {
                                            LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:lambda$initGoodsView$10");
                                            MonitorTime.start();
                                            toOrderPage(1, -1);
                                            MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:lambda$initGoodsView$10");
                                        });

                                        buyTv.setVisibility(View.VISIBLE);
                                        Double price = goods.getPrice();
                                        if (price.intValue() == price) {
                                            buyTv.setText(String.format("原价¥%s", "" + price.intValue()));
                                        } else {
                                            buyTv.setText(String.format("原价¥%s", CommonUtil.getFloatString(price > 0 ? price : 0, 2)));
                                        }
                                        buyTv.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                SellaTiaCollect.$click(GoodsDetailActivity.this, "commodity_buy", viewFrom);
                                                toOrderPage(0, -1);
                                            }
                                        });
                                    }
                                }
                            } else {
                                // Builds the label as a ¥ sign sized 12 dp, converted to pixels by
                                // dp2px because AbsoluteSizeSpan reads a single argument as
                                // pixels, followed by final price minus topicPayed and the buy
                                // text.
                                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("¥");
                                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(ConvertUtils.dp2px(12)), 0, spannableStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableStringBuilder.append(CommonUtil.getFloatString(goods.getFinalPrice() - topicPayed > 0 ? (goods.getFinalPrice() - topicPayed) : 0, 2));
                                spannableStringBuilder.append(" 立即购买");
                                buyTv.setText(spannableStringBuilder);
                                buyTv.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        SellaTiaCollect.$click(GoodsDetailActivity.this, "commodity_buy", viewFrom);
                                        toOrderPage(0, -1);
                                    }
                                });
                            }
                        } else {
                            // Sold out: the button turns grey and this branch attaches no click
                            // action.
                            buyTv.setText("已售罄");
                            buyTv.setBackground(getResources().getDrawable(R.drawable.shape_round8_grayddd));
                        }
                    } else {    //不可购买
                        // Goods that cannot be bought in the app send the user to goodsUrl in an
                        // external browser.
                        buyTv.setText("前往购买");
                        buyTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SellaTiaCollect.$click(GoodsDetailActivity.this, "commodity_buy", viewFrom);
                                CommonUtil.openInBrowser(GoodsDetailActivity.this, goods.getGoodsUrl());
                            }
                        });
                    }
                    break;
                case 3: //已下架
                case 4: //未发布
                    buyTv.setText("已下架");
                    buyTv.setBackground(getResources().getDrawable(R.drawable.shape_round8_grayddd));
                    break;
            }
        }

        customServerIv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:lambda$initGoodsView$11");
            MonitorTime.start();
            ARouter.getInstance().build("/APP/SHOP_FAQ_ACT_MAP").navigation();
            MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:lambda$initGoodsView$11");
        });

        // Type 9 goods use the course package layout; every other type uses the generic
        // description and comment layout.
        if (goods.getType() == 9) {
            initCoursePkgView();
        } else {
            initOtherGoodsView();
        }
        // A running campaign draws the group-buy panel. After it ends, a group still in progress
        // with an order number triggers a dialog whose button opens that order.
        if (gbType > 0 && goods.getCurrDate() < goods.getGbEndTime()) {
            initGbView();
        } else if (gbType > 0 && (goods.getCurrDate() > goods.getGbEndTime() && !TextUtils.isEmpty(goods.getOrderNumber()) && goods.getGroupBuy() != null) && goods.getGroupBuy().getStatus() == 1) {
            DialogHint.showDialog(this, "", "该商品你有一个拼团订单正在进行中", null, "立即查看", null, () -> {
                LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:lambda$initGoodsView$12");
                MonitorTime.start();
                int type = goods.getType();
                // The original type is restored right after goodsJump has serialized goods to
                // JSON, so only the passed copy carries 999.
                goods.setType(999);  //临时修改类型后跳转，再恢复原类型
                AppRouterService.goodsJump(this, GsonUtils.toJson(goods));
                goods.setType(type);
                MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:lambda$initGoodsView$12");
            });
        }

        // Types 5 and 6 ask the server for the user's membership, which may turn the buy button
        // into a view entry.
        if (goods.getType() == 5 || goods.getType() == 6) {
            getCaseVip();
        }

        MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:initGoodsView");
    }

    //获取会员信息
    private void getCaseVip() {
        // Sends the result to refreshGoStudy; on error ResponseCodeDeal handles the response and
        // the buy button keeps the state initGoodsView gave it.
        LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:getCaseVip");
        MonitorTime.start();
        ShopHttp.selectCaseInfo(UserRouterService.getUserId()).subscribe(new ApiObserver<BaseResponse<FastCaseVip>>() {
            @Override
            public void apiError(BaseResponse<Object> response) {
                ResponseCodeDeal.dealHttpResponse(response);
            }

            @Override
            public void apiSuc(BaseResponse<FastCaseVip> data) {
                refreshGoStudy(data.getData());
            }
        });
        MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:getCaseVip");
    }

    private void refreshGoStudy(FastCaseVip fastCaseVip) {
        // Replaces the buy button with a view-purchased entry that opens the main screen when
        // caseVip is 2 or the subjective flag is 1; type 6 additionally requires leftTimes to be
        // null. A null response or a non-member leaves the button untouched.
        LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:refreshGoStudy");
        MonitorTime.start();
        if (fastCaseVip != null) {
            if (goods.getType() == 5) {
                if (fastCaseVip.getCaseVip() == 2 || fastCaseVip.getIsSubjectiveVip() == 1) {
                    buyTv.setText("查看(已购买)");
                    buyTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppRouterService.openMain(GoodsDetailActivity.this, 0, 0);
                        }
                    });
                }
            } else if (goods.getType() == 6) {
                if (fastCaseVip.getIsSubjectiveVip() == 1 || fastCaseVip.getCaseVip() == 2) {
                    if (fastCaseVip.getLeftTimes() == null) {
                        buyTv.setText("查看(已购买)");
                        buyTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppRouterService.openMain(GoodsDetailActivity.this, 0, 0);
                            }
                        });
                    }
                }
            }
        }
        MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:refreshGoStudy");
    }

    /**
     * Set when the order web page is opened. onResume sees it, refetches the goods details so a
     * completed purchase shows up, and clears it.
     */
    boolean isToOrderPage = false;

    private void toOrderPage(int isGroupBuy, int skuIndex) {
        LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:toOrderPage");
        MonitorTime.start();
        // A noPayStatus of 1 blocks ordering and shows the server's message instead of opening the
        // order page.
        if (goods.getNoPayStatus() == 1) {
            DialogHint.showDialog(this, "提示", goods.getNoPayInfo(), null, "知道了", null, null);
        } else {
            // Opens the order page directly when a SKU is already chosen, the goods has no SKUs,
            // or it is a free batch. Otherwise BuySelDialog asks for a SKU and calls this method
            // again with its index, which then passes this test.
            if (skuIndex >= 0 || goods.getSkuVos() == null || goods.getSkuVos().size() <= 0 || goods.getIsFreeBatch() == 1) {
                String url = Config.shareBaseUrl() + "/shoppingMall/pay?mockType=" + AppRouterService.getCurAppType() + "&id=" + goods.getId() + "&isGroupBuy=" + isGroupBuy;
                int realSkuIndex = skuIndex;
                // The skuId is appended only for an index inside the SKU list, so a call with -1,
                // such as a free batch claim, leaves it out.
                if (realSkuIndex >= 0 && goods.getSkuVos() != null && realSkuIndex < goods.getSkuVos().size()) {
                    url += "&skuId=" + goods.getSkuVos().get(realSkuIndex).getId();
                }
                // Opens the pay web page with the assembled URL and type 3; the flag set next
                // triggers the refresh in onResume.
                ARouter.getInstance().build("/APP/PAY_WEB_ACT_MAP").withString("webUrl", url).withInt("type", 3).navigation();
                isToOrderPage = true;
            } else {
                //先选择规格，再进入订单页
                new BuySelDialog(this, goods.getSkuVos(), index -> {
                    LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:lambda$toOrderPage$13");
                    MonitorTime.start();
                    toOrderPage(isGroupBuy, index);
                    MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:lambda$toOrderPage$13");
                }).show();
            }
        }
        MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:toOrderPage");
    }

    private void initGbView() {
        // Fills the group-buy panel: group size, campaign countdown, period and rules, then either
        // the VIP share block or the member block depending on goods.isVip. initGoodsView calls it
        // only while the campaign end is still ahead.
        LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:initGbView");
        MonitorTime.start();
        gbSucNumTv.setText(goods.getGbSuccessNum() + "人团");
        countGbEndTime();
        gbDescLayout.setVisibility(View.VISIBLE);
        gbDetailLayout.setVisibility(View.GONE);
        // Both campaign bounds are formatted as dates only, so a campaign starting and ending on
        // the same day shows the same date twice.
        gbPeriodTv.setText("活动时间：" + DateUtil.getDateString(goods.getGbStartTime(), "yyyy.MM.dd") + "-" + DateUtil.getDateString(goods.getGbEndTime(), "yyyy.MM.dd"));
        if (!TextUtils.isEmpty(goods.getGbDescribe())) {
            gbRuleTv.setVisibility(View.VISIBLE);
            gbRuleTv.setOnClickListener(v -> {
                LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:lambda$initGbView$16");
                MonitorTime.start();
                DialogHint.showDialog(this, "拼团规则", goods.getGbDescribe(), null, "知道了", null, () -> {
                    LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:lambda$null$15");
                    MonitorTime.start();
                    MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:lambda$null$15");
                });
                MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:lambda$initGbView$16");
            });
        } else {
            gbRuleTv.setVisibility(View.GONE);
        }

        Goods.GroupBuyBean groupBuy = goods.getGroupBuy();

        // VIP goods show a share block instead of the member grid; its tap asks the presenter for
        // the user's VIP group id, and vipGroupBuyId then opens the share dialog with it.
        if (goods.isVip()) {    //会员分享类型，显示分享状态
            gbDetailLayout.setVisibility(View.VISIBLE);
            gbVipShareLayout.setVisibility(View.VISIBLE);
            gbMembersLayout.setVisibility(View.GONE);
            gbVipShareLayout.setOnClickListener(v -> {
                LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:lambda$initGbView$17");
                MonitorTime.start();
                mPresenter.getVipGroupBuyId(goods.getId(), goods.getType());
                MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:lambda$initGbView$17");
            });
            // These look up the same ids already bound to vipShareStatusTv, vipShareTv and
            // gbShareUserLayout.
            TextView vip_share_status_tv = findViewById(R.id.vip_share_status_tv);
            TextView vip_share_tv = findViewById(R.id.vip_share_tv);
            FlowLayout gb_share_user_layout = findViewById(R.id.gb_share_user_layout);
            gb_share_user_layout.setVisibility(View.GONE);
            // Status 1 shows the remaining count, 2 a failure notice and 3 success; any other
            // status keeps the layout's texts.
            if (groupBuy != null && groupBuy.getId() > 0) {
                int remainNum = groupBuy.getRemainNum();
                switch (groupBuy.getStatus()) {
                    case 1: //拼团中
                        vip_share_status_tv.setText(TextViewUtil.setSpanColorStr(String.format("为好友助力，还缺 %s 人拼成", remainNum), remainNum + "", getResources().getColor(R.color.red12)));
                        vip_share_tv.setText("继续分享");
                        break;
                    case 2: //拼团失败
                        vip_share_status_tv.setText("可惜了，拼团失败");
                        vip_share_status_tv.setTextColor(getResources().getColor(R.color.red12));
                        vip_share_tv.setText("再次分享");
                        break;
                    case 3: //拼团成功
                        vip_share_status_tv.setText("拼团成功");
                        vip_share_status_tv.setTextColor(getResources().getColor(R.color.red12));
                        vip_share_tv.setText("继续分享");
                        break;
                }

                if (goods.getGroupBuyUsers() != null && goods.getGroupBuyUsers().size() > 0) {
                    gb_share_user_layout.setVisibility(View.VISIBLE);
                    gb_share_user_layout.setFlag(false);
                    gb_share_user_layout.setImgSize(24);
                    List<String> imgUrls = new ArrayList<>();
                    imgUrls.clear();
                    for (Goods.User i : goods.getGroupBuyUsers()) {
                        imgUrls.add(i.getAvatar());
                    }
                    // At most five avatars are passed to the flow layout; subList returns a view
                    // over the first five entries.
                    if (imgUrls.size() > 5) {
                        imgUrls = imgUrls.subList(0, 5);
                    }
                    gb_share_user_layout.setUrls(imgUrls);
                } else {
                    gb_share_user_layout.setVisibility(View.GONE);
                }
            }
        } else {
            gbVipShareLayout.setVisibility(View.GONE);
            // Non-VIP goods show the member block only when the user already has a group record;
            // without one the block stays hidden.
            if (groupBuy != null && groupBuy.getId() > 0) {
                gbDetailLayout.setVisibility(View.VISIBLE);
                gbMembersLayout.setVisibility(View.VISIBLE);
                // The more button appears only when over five members exist, since the grid shows
                // at most five; its dialog lists every member.
                if (goods.getGroupBuyUsers() != null && goods.getGroupBuyUsers().size() > 5) {
                    gbUserMoreTv.setVisibility(View.VISIBLE);
                } else {
                    gbUserMoreTv.setVisibility(View.GONE);
                }
                gbUserMoreTv.setOnClickListener(v -> {
                    LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:lambda$initGbView$18");
                    MonitorTime.start();
                    new GbUsersDialog(this, goods.getGroupBuyUsers()).show();
                    MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:lambda$initGbView$18");
                });
                switch (groupBuy.getStatus()) {
                    case 1: //拼团中
                        gbMembersLayout.setVisibility(View.VISIBLE);
                        int remainNum = groupBuy.getRemainNum();
                        gbMembersRemainUserTv.setText(TextViewUtil.setSpanColorStr(String.format("还差 %s 人即可拼团成功", remainNum), remainNum + "", getResources().getColor(R.color.red12)));
                        // Starts the countdown to this group's own end time, which is shown next
                        // to the remaining-member text.
                        countGbJoinTime();
                        List<Goods.User> userList = new ArrayList<>();
                        userList.clear();
                        if (goods.getGroupBuyUsers() != null && goods.getGroupBuyUsers().size() > 0) {
                            List<Goods.User> goodsUsers = goods.getGroupBuyUsers();
                            if (goodsUsers.size() > 5) {
                                userList.addAll(goodsUsers.subList(0, 5));
                                gbUserRecycler.setLayoutManager(new GridLayoutManager(this, 5));
                            } else {
                                userList.addAll(goodsUsers);
                                // Pads the grid with invite placeholders up to the group size,
                                // capped at five: a 3-person group with 1 member gets two 待邀请
                                // slots in a 3-column grid. With more than five members the first
                                // five fill a 5-column grid.
                                int realCount = goods.getGbSuccessNum() > 5 ? 5 : goods.getGbSuccessNum();
                                for (int i = goodsUsers.size(); i < realCount; i++) {
                                    Goods.User user = new Goods.User();
                                    user.setAvatar("");
                                    user.setName("待邀请");
                                    user.setInvite(true);
                                    userList.add(user);
                                }
                                gbUserRecycler.setLayoutManager(new GridLayoutManager(this, goods.getGbSuccessNum() <= 5 ? goods.getGbSuccessNum() : 5));
                            }
                            gbUserRecycler.setAdapter(new GbUserAdapter(this, userList, goods));
                        }
                        gbMembersInviteTv.setOnClickListener(v -> {
                            LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:lambda$initGbView$19");
                            MonitorTime.start();
                            ShareBean shareBean = new ShareBean(AppRouterService.getShareTypeNormal());
                            shareBean.title = goods.getGbShareTitle();
                            shareBean.des = goods.getGbShareSummary();
                            shareBean.filePath = goods.getGbShareImgUrl();
                            shareBean.url = Config.gbUrl() + "?id=" + goods.getId() + "&groupBuyId=" + goods.getGroupBuy().getId() + "" + "&mockType=" + AppRouterService.getCurAppType() + "&source=android";
                            showShareDialog(shareBean);
                            MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:lambda$initGbView$19");
                        });
                        break;
                    case 2: //拼团失败
                        // A failed group only shows a toast and hides the member block; the
                        // buttons set in initGoodsView offer a new group.
                        ToastUtils.showShort("拼团失败，请重新开团");
                        gbMembersLayout.setVisibility(View.GONE);

                        break;
                    case 3: //拼团成功
                        // A successful group hides the campaign description and the free-coupon
                        // banner; getFreeCouponList applies the same rule when its answer arrives.
                        gbDescLayout.setVisibility(View.GONE);
                        freeCouponLayout.setVisibility(View.GONE);

                        gbMembersLayout.setVisibility(View.VISIBLE);
                        gbMembersRemainUserTv.setText("恭喜你，拼团成功");
                        gbMembersRemainUserTv.setTextColor(getResources().getColor(R.color.red12));
                        // setCompoundDrawables draws the drawable inside its current bounds, so
                        // the bounds are set to its minimum size first or the icon would not
                        // appear.
                        Drawable drawable = getResources().getDrawable(R.drawable.icon_gb_success);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置图片的四边
                        gbMembersRemainUserTv.setCompoundDrawables(drawable, null, null, null);  //画在左边
                        findViewById(R.id.gb_members_remain_time_layout).setVisibility(View.GONE);
                        gbMembersInviteTv.setText("立即查看");
                        gbMembersInviteTv.setOnClickListener(v -> {
                            LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:lambda$initGbView$20");
                            MonitorTime.start();
                            AppRouterService.goodsJump(this, GsonUtils.toJson(goods));
                            MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:lambda$initGbView$20");
                        });
                        if (goods.getGroupBuyUsers() != null && goods.getGroupBuyUsers().size() > 0) {
                            List<Goods.User> goodsUsers = goods.getGroupBuyUsers();
                            List<Goods.User> userList2 = new ArrayList<>();
                            if (goodsUsers.size() > 5) {
                                userList2.addAll(goodsUsers.subList(0, 5));
                            } else {
                                userList2.addAll(goodsUsers);
                            }
                            // The grid gets one column per shown member, so up to five avatars
                            // fill a single row.
                            gbUserRecycler.setLayoutManager(new GridLayoutManager(this, userList2.size()));
                            gbUserRecycler.setAdapter(new GbUserAdapter(this, userList2, goods));
                        }
                        break;
                }
            } else {
                gbMembersLayout.setVisibility(View.GONE);

            }
        }
        MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:initGbView");
    }

    /**
     * 活动开始/结束倒计时
     */
    private void countGbEndTime() {
        // Chooses a countdown by server time in goods.currDate, not device time. Before the start
        // it counts to the start and then refetches details so the page rebuilds in the running
        // state; during the campaign it counts to the end; after the end no timer starts.
        LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:countGbEndTime");
        MonitorTime.start();
        long startTime = goods.getGbStartTime();
        long endTime = goods.getGbEndTime();
        long currTime = goods.getCurrDate();
        if (currTime < startTime) {
            // Any running timer is cancelled before being replaced, so two timers never write to
            // the same countdown views.
            if (countGbEndTimer != null) {
                countGbEndTimer.cancel();
            }

            eventEndTitleTv.setText("活动开始倒计时：");
            countGbEndTimer = new CountDownTimer(startTime - currTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Ticks arrive about every 1000 ms; 90500 ms left becomes 90 s, shown as 00
                    // days, 00 hours, 01 minute, 30 seconds.
                    updateGbEndTime(millisUntilFinished / 1000, false);
                }

                @Override
                public void onFinish() {
                    mPresenter.getGoodsDetail(goods.getId());
                }
            };
            countGbEndTimer.start();
        } else if (currTime >= startTime && currTime < endTime) {
            if (countGbEndTimer != null) {
                countGbEndTimer.cancel();
            }

            eventEndTitleTv.setText("距活动结束剩余：");
            countGbEndTimer = new CountDownTimer(endTime - currTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    updateGbEndTime(millisUntilFinished / 1000, true);
                }

                @Override
                public void onFinish() {
                }
            };
            countGbEndTimer.start();
        }
        MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:countGbEndTime");
    }

    private void countGbJoinTime() {
        // Reads goods.getGroupBuy() without a null check, so callers must ensure a group exists;
        // initGbView calls it only for status 1 after checking the group id.
        LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:countGbJoinTime");
        MonitorTime.start();
        long joinEndTime = goods.getGroupBuy().getEndTime();
        long currTime = goods.getCurrDate();
        if (currTime < joinEndTime) {
            // The span is measured from server time, so a device clock that is off does not change
            // how long the countdown runs.
            long futureTime = joinEndTime - currTime;
            if (countGbJoinTimer != null) {
                countGbJoinTimer.cancel();
                countGbJoinTimer = null;
            }

            countGbJoinTimer = new CountDownTimer(futureTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    updateGbJoinTime(millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                }
            };

            countGbJoinTimer.start();
        }
        MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:countGbJoinTime");
    }

    private void updateGbEndTime(Long second, boolean isActivityRunning) {
        LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:updateGbEndTime");
        MonitorTime.start();
        // Splits whole seconds into days, hours, minutes and seconds, each padded to two digits:
        // 90061 s gives 01 day, 01 hour, 01 minute, 01 second. Day counts of 100 or more print
        // unpadded.
        int doubleMinute = 60;

        int day = 0;
        int hour = 0;
        int minute = 0;
        int sec = 0;
        sec = second.intValue();
        if (sec >= doubleMinute) {
            minute = sec / 60;
            sec = sec % 60;
        } else {
            minute = 0;
        }

        if (minute >= doubleMinute) {
            hour = minute / 60;
            minute = minute % 60;
        } else {
            hour = 0;
        }

        if (hour >= 24) {
            day = hour / 24;
            hour = hour % 24;
        }

        String mDay = "";
        String mHour = "";
        String mMinute = "";
        String mSecond = "";
        mSecond = sec < 10 ? "0" + sec : sec + "";
        mMinute = minute < 10 ? "0" + minute : minute + "";
        mHour = hour < 10 ? "0" + hour : hour + "";
        mDay = day < 10 ? "0" + day : day + "";

        eventEndDaysTv.setText(mDay);
        eventEndHoursTv.setText(mHour);
        eventEndMinutesTv.setText(mMinute);
        eventEndSecondsTv.setText(mSecond);
        // Before the campaign starts the group button hides and, when payStatus is 2, the same
        // four values are mirrored into the not-started block; otherwise that block is hidden.
        if (!isActivityRunning) {
            groupBuyTv.setVisibility(View.GONE);

            View view = findViewById(R.id.gb_buy_not_start_layout);
            if (goods.getPayStatus() == 2) {
                view.setVisibility(View.VISIBLE);

                eventStartDaysTv = findViewById(R.id.event_start_days_tv);
                eventStartHoursTv = findViewById(R.id.event_start_hours_tv);
                eventStartMinutesTv = findViewById(R.id.event_start_minutes_tv);
                eventStartSecondsTv = findViewById(R.id.event_start_seconds_tv);

                eventStartDaysTv.setText(mDay);
                eventStartHoursTv.setText(mHour);
                eventStartMinutesTv.setText(mMinute);
                eventStartSecondsTv.setText(mSecond);
            } else {
                view.setVisibility(View.GONE);
            }

        }
        MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:updateGbEndTime");
    }

    private void updateGbJoinTime(Long second) {
        LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:updateGbJoinTime");
        MonitorTime.start();
        // Splits seconds like updateGbEndTime, but days are taken out only when hours exceed 60:
        // 180000 s shows 00 days 50 hours, while 259200 s (72 hours) shows 03 days 00 hours.
        int doubleMinute = 60;

        int day = 0;
        int hour = 0;
        int minute = 0;
        int sec = 0;

        String mDay = "";
        String mHour = "";
        String mMinute = "";
        String mSecond = "";

        sec = second.intValue();
        if (sec >= doubleMinute) {
            minute = sec / 60;
            sec = sec % 60;
        }
        if (minute >= doubleMinute) {
            hour = minute / 60;
            minute = minute % 60;
        }
        if (hour > doubleMinute) {  //超过60小时，计入天数
            day = hour / 24;
            hour = hour % 24;
        }

        mSecond = sec < 10 ? "0" + sec : sec + "";
        mMinute = minute < 10 ? "0" + minute : minute + "";
        mHour = hour < 10 ? "0" + hour : hour + "";
        mDay = day < 10 ? "0" + day : day + "";

        // These are the same ids bound to the gbMembersRemain fields, looked up again on every
        // tick.
        TextView gb_members_remain_days_tv = findViewById(R.id.gb_members_remain_days_tv);
        TextView gb_members_remain_hours_tv = findViewById(R.id.gb_members_remain_hours_tv);
        TextView gb_members_remain_minutes_tv = findViewById(R.id.gb_members_remain_minutes_tv);
        TextView gb_members_remain_seconds_tv = findViewById(R.id.gb_members_remain_seconds_tv);
        gb_members_remain_days_tv.setText(mDay);
        gb_members_remain_hours_tv.setText(mHour);
        gb_members_remain_minutes_tv.setText(mMinute);
        gb_members_remain_seconds_tv.setText(mSecond);
        MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:updateGbJoinTime");
    }


    private void initOtherGoodsView() {
        // Used for every goods type except 9. It hides package-only sections, shows moreInfo's
        // summary URL and a video or cover image, then sets up the paged comment list and requests
        // its first page.
        LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:initOtherGoodsView");
        MonitorTime.start();
        collLayout.setVisibility(View.GONE);
        descWebView.setVisibility(View.GONE);
        position1.setVisibility(View.GONE);
        joinInnerClassIv.setVisibility(View.GONE);
        courseListLayout.setVisibility(View.GONE);

        if (goods.getMoreInfo() != null) {
            position1.setVisibility(View.VISIBLE);
            position1.setText("商品详情");
            String summary = goods.getMoreInfo().getSummary();

            if (!TextUtils.isEmpty(summary)) {
                descWebView.setVisibility(View.VISIBLE);
                // One second after a page finishes loading, calls App.resize in the page with the
                // body's height, and skips the call when the activity is finishing or destroyed by
                // then.
                descWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            if (!isFinishing() && !isDestroyed()) {
                                descWebView.loadUrl("javascript:App.resize(document.body.getBoundingClientRect().height)");
                            }
                        }, 1000);

                    }
                });
                // Registers this activity under the name App for the page's scripts; it is set
                // before the summary URL loads.
                descWebView.addJavascriptInterface(this, "App");

                descWebView.loadUrl(summary);
            }

            // A video URL takes priority over the cover image; without one, the image is shown
            // with a default placeholder.
            if (!TextUtils.isEmpty(goods.getMoreInfo().getVideoUrl())) {
                videoView.setVisibility(View.VISIBLE);
                coverIv.setVisibility(View.GONE);
                videoView.setVideoAndAudioUrl(goods.getName(), goods.getMoreInfo().getVideoUrl(), null);
            } else {
                videoView.setVisibility(View.GONE);
                coverIv.setVisibility(View.VISIBLE);
                ImageLoad.load(this, goods.getMoreInfo().getImageUrl(), coverIv, R.mipmap.pic_video_bg);
            }
        }

        //评论列表
        goodsCommentAdapter = new BaseQuickAdapter<GoodsComment, BaseViewHolder>(R.layout.goods_comment_layout, goodsCommentList) {
            @Override
            protected void convert(BaseViewHolder helper, GoodsComment item) {

                ImageLoad.loadCircle(GoodsDetailActivity.this, item.getAvatar(), (ImageView) helper.getView(R.id.avatar_iv), R.drawable.icon_default_avatar);
                ((RatingBarView) helper.getView(R.id.star_layout)).setStar(item.getAppraise());
                helper.setText(R.id.name_tv, item.getName());
                helper.setText(R.id.content_tv, item.getContent());
                if (TextUtils.isEmpty(item.getAnswer())) {  //回复内容为空
                    helper.setGone(R.id.reply_tv, true);
                } else {
                    helper.setGone(R.id.reply_tv, false);
                    helper.setText(R.id.reply_tv, "商家回复：" + item.getAnswer());
                }

                //评价图片
                ScrollGridView gridView = helper.getView(R.id.grid);
                gridView.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(item.getImageUrl())) {
                    String[] urls = item.getImageUrl().split(",");
                    if (urls.length > 0) {
                        gridView.setVisibility(View.VISIBLE);
                        int itemWidth = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(118)) / 3;
                        ImgAdapter gAdapter = new ImgAdapter(getSelf(), urls, itemWidth);
                        gridView.setAdapter(gAdapter);
                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Opens the photo viewer with every image of this comment and
                                // starts at the tapped one.
                                ArrayList<String> urlList = new ArrayList<>(Arrays.asList(urls));
                                ARouter.getInstance().build("/APP/PHOTOS_ACT_MAP")
                                        .withStringArrayList("imgList", urlList)
                                        .withInt("currentPosition", position)
                                        .navigation();

                            }
                        });
                    }
                }
            }
        };

        goodsRecyclerManager = new LinearLayoutManager(this);
        goodsCommentRecycler.setLayoutManager(goodsRecyclerManager);
        goodsCommentRecycler.setAdapter(goodsCommentAdapter);

        goodsCommentAdapter.setOnItemClickListener((adapter, view, position) -> {
            LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:lambda$initOtherGoodsView$14");
            MonitorTime.start();
            MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:lambda$initOtherGoodsView$14");
        });

        // Requests page 1 and marks a load in progress, so the scroll listener cannot send the
        // same page again before the response arrives.
        mPresenter.getGoodsCommentList(pageNum, pageRow, goods.getId());
        isLoading = true;

        goodsCommentRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling changes state with the final item visible, requests pageNum
                // unless the last page was short or a request is still pending.
                int lastItem = goodsRecyclerManager.findLastVisibleItemPosition();
                if (lastItem >= goodsCommentAdapter.getItemCount() - 1) { //到达底部加载更多
                    if (!isOver && !isLoading) {
                        isLoading = true;
                        mPresenter.getGoodsCommentList(pageNum, pageRow, goods.getId());
                    }
                }
            }
        });
        MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:initOtherGoodsView");
    }

    private void initCoursePkgView() {
        // Builds the type 9 layout from coursePkgDetail: media, collapsible description, tabs,
        // course comments, learner avatars, course steps and the join-group button. It needs
        // coursePkgDetail, which initialize parses before calling initView.
        LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:initCoursePkgView");
        MonitorTime.start();
        collLayout.setVisibility(View.VISIBLE);
        descWebView.setVisibility(View.GONE);
        position1.setVisibility(View.VISIBLE);
        courseListLayout.setVisibility(View.VISIBLE);
        goodsCommentRecycler.setVisibility(View.GONE);

        // A package video URL wins over its cover image, which otherwise loads with a default
        // placeholder.
        if (!TextUtils.isEmpty(coursePkgDetail.getVideoUrl())) {
            videoView.setVisibility(View.VISIBLE);
            coverIv.setVisibility(View.GONE);
            videoView.setVideoAndAudioUrl(coursePkgDetail.getPackageName(), coursePkgDetail.getVideoUrl(), null);
        } else {
            videoView.setVisibility(View.GONE);
            coverIv.setVisibility(View.VISIBLE);
            ImageLoad.load(this, coursePkgDetail.getCoverUrl(), coverIv, R.mipmap.pic_video_bg);
        }

        if (!TextUtils.isEmpty(coursePkgDetail.getPackageName())) {
            titleView.setTitle(coursePkgDetail.getPackageName());
            mediaTitleTv.setText(coursePkgDetail.getPackageName());
        }
        position1.setText("学习包说明");
        // With neither rich content nor a plain description the description section and its tab
        // are dropped; hasDesc must be set here, before generateTab runs.
        if (TextUtils.isEmpty(coursePkgDetail.getRichContent()) && TextUtils.isEmpty(coursePkgDetail.getDescribe())) {
            hasDesc = false;
            position1.setVisibility(View.GONE);
            collLayout.setVisibility(View.GONE);
        } else {
            hasDesc = true;
            position1.setVisibility(View.VISIBLE);
            collLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(coursePkgDetail.getRichContent())) {
                // The collapsible layout is opened and later resized to the web content height
                // reported by the load callback.
                collLayout.open();
                mPkgWebview.setVisibility(View.VISIBLE);
                mPkgWebview.loadUrl(coursePkgDetail.getRichContent());
                mPkgWebview.setCallback(new ScrollWebView.LoadFinishCall() {
                    @Override
                    public void loadFinish(int height) {
                        collLayout.update(height);
                    }
                });
            } else {
                mPkgWebview.setVisibility(View.GONE);
            }
        }
        //折叠框状态改变在方法中可以处理视频上移时的效果
        collLayout.setAnimCall(new CollapsibleHeightRelativeLayout.AnimCall() {
            @Override
            public void anim(boolean b, int deltaY) {
                // While collapsing (b false) the page scrolls up by the height lost since the last
                // frame: reports of 300 then 250 move the scroll position 50 px up. The first
                // frame only records its value, and opening resets it.
                if (!b && scrollView != null) {
                    if (mDeltaY == 0) {
                        mDeltaY = deltaY;
                    }

                    scrollView.scrollTo(0, scrollView.getScrollY() - (mDeltaY - deltaY));
                    mDeltaY = deltaY;
                } else {
                    mDeltaY = 0;
                }
            }
        });
        // Builds tabs with the current hasComment; commentList rebuilds them once course comments
        // arrive.
        generateTab();

        //评论列表
        mPresenter.getCourseCommentList(coursePkgDetail.getId());

        learnUserCountTv.setText(String.format("已有%s个学员在学习", coursePkgDetail.getStudyNum()));
        // Only the first two real learners get avatars, and only when the study count is above 0.
        if (coursePkgDetail.getStudyNum() > 0) {
            List<Object> learnUserImgList = new ArrayList<>();
            learnUserImgList.clear();

            if (coursePkgDetail.getRealUserList() != null && coursePkgDetail.getRealUserList().size() > 0) {
                ImageLoad.loadCircle(this, coursePkgDetail.getRealUserList().get(0).getAvatar(), learnUser1, R.drawable.icon_default_avatar);
            }

            if (coursePkgDetail.getRealUserList() != null && coursePkgDetail.getRealUserList().size() > 1) {
                ImageLoad.loadCircle(this, coursePkgDetail.getRealUserList().get(1).getAvatar(), learnUser2, R.drawable.icon_default_avatar);
            }
        }

        mAdapter = new BaseQuickAdapter<CoursePackageDetailResp.PackageMapper, BaseViewHolder>(R.layout.item_course_step, coursePkgDetail.getPackageMappers()) {
            @Override
            protected void convert(BaseViewHolder helper, CoursePackageDetailResp.PackageMapper item) {
                // The top connector is hidden on the first step and the bottom connector on the
                // last, so lines only join neighboring steps.
                if ((getItemPosition(item)) == 0) {
                    helper.getView(R.id.line_top).setVisibility(View.INVISIBLE);
                } else {
                    helper.getView(R.id.line_top).setVisibility(View.VISIBLE);
                }
                if ((getItemPosition(item)) == (coursePkgDetail.getPackageMappers().size()) - 1) {
                    helper.getView(R.id.line_bottom).setVisibility(View.INVISIBLE);
                } else {
                    helper.getView(R.id.line_bottom).setVisibility(View.VISIBLE);
                }

                helper.setText(R.id.course_title_tv, item.getShellName());
                if (!TextUtils.isEmpty(item.getTeacherName())) {
                    helper.setVisible(R.id.teacher_name_tv, true);
                    helper.setVisible(R.id.teacher_avatar_iv, true);
                    helper.setText(R.id.teacher_name_tv, item.getTeacherName());
                    ImageLoad.loadCircle(GoodsDetailActivity.this, item.getTeacherAvatar(), helper.getView(R.id.teacher_avatar_iv));
                } else {
                    if (item.getType() == 2) { //百度网盘
                        helper.setVisible(R.id.teacher_name_tv, true);
                        helper.setVisible(R.id.teacher_avatar_iv, true);
                        helper.setText(R.id.teacher_name_tv, "百度网盘课程");
                        helper.setImageResource(R.id.teacher_avatar_iv, R.drawable.ic_baidu_netdisk);
                    } else {
                        helper.setVisible(R.id.teacher_name_tv, false);
                        helper.setVisible(R.id.teacher_avatar_iv, false);
                    }

                }
                //如果当前 有权限时间字段 并且 title下面优先显示 锁定时间，其次显示是否可以试听
                if (coursePkgDetail.getCurr() != null && item.getLockTime() != null && item.getLockTime() > coursePkgDetail.getCurr()) {
                    // A lock time later than the package's server time shows the unlock date;
                    // otherwise status_iv shows the trial entry when ableAudition is 1.
                    helper.setVisible(R.id.status_iv, true);
                    helper.setVisible(R.id.course_unlock_time_tv, true);
                    helper.setText(R.id.course_unlock_time_tv, String.format("%s解锁", DateUtil.getDateString(item.getLockTime(), "yyyy.MM.dd HH:mm")));
                } else {
                    helper.setVisible(R.id.course_unlock_time_tv, false);

                    if (item.getAbleAudition() == 1) {
                        helper.setVisible(R.id.status_iv, true);
                        helper.setText(R.id.status_iv, "进入试听");
                        Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_right_small);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//设置图片的四边
                        TextView view = helper.getView(R.id.status_iv);
                        view.setCompoundDrawables(null, null, drawable, null);  //画在右边
                    } else {
                        helper.setVisible(R.id.status_iv, false);
                    }
                }

            }
        };
        courseRecycler.setLayoutManager(new LinearLayoutManager(this));
        courseRecycler.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:lambda$initCoursePkgView$22");
            MonitorTime.start();
            // The position indexes the same mapper list the adapter was built on.
            CoursePackageDetailResp.PackageMapper courseItem = coursePkgDetail.getPackageMappers().get(position);

            //如果 有锁定时间字段并且当前权限还未解锁时
            if (coursePkgDetail.getCurr() != null && courseItem.getLockTime() != null && coursePkgDetail.getCurr() <= courseItem.getLockTime()) {
                ToastUtils.showShort("当前用户没有权限");
                MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:lambda$initCoursePkgView$22");
                return;
            }

            // Type 1 opens the course page, 2 the net-disk page, 3 and 4 the paper page; any other
            // type does nothing.
            switch (courseItem.getType()) {
                case 1: //视频课程
                    // When another item is already playing, a dialog asks before switching. The
                    // playing title comes from the floating player's name view and falls back to a
                    // generic wording when that view is absent.
                    if (AppRouterService.getRouterApplication().getPlaying()) {
                        String courseName = "";
                        if (FloatingView.get() != null && FloatingView.get().getView() != null) {
                            courseName = ((TextView) FloatingView.get().getView().findViewById(R.id.name)).getText().toString();
                        }
                        SpannableStringBuilder content = new SpannableStringBuilder();
                        SpannableString contentSpan = new SpannableString("你正在播放" + (TextUtils.isEmpty(courseName) ? "其他卡片" : ("「" + courseName + "」")));
                        contentSpan.setSpan(new AbsoluteSizeSpan(ConvertUtils.dp2px(16)), 0, contentSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        SpannableString tipSpan = new SpannableString("\n\n是否切换到选中的卡片");
                        tipSpan.setSpan(new AbsoluteSizeSpan(ConvertUtils.dp2px(14)), 0, tipSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        content.append(contentSpan).append(tipSpan);
                        new NormalDialog.Builder(this)
                                .setContent(content)
                                .setTitle("提示")
                                .setOkText("确定切换")
                                .setCancelText("继续播放")
                                .setOkColor(getResources().getColor(R.color.theme_color))
                                .setOkClick(v -> {
                                    LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:lambda$null$21");
                                    MonitorTime.start();
                                    // needBuy true tells the course page it was reached from an
                                    // unbought package.
                                    ARouter.getInstance().build("/COURSE/DETAIL_ACT_MAP")
                                            .withInt("planId", planId)
                                            .withInt("coursePkgId", coursePkgDetail.getId())
                                            .withString("coursePkgName", coursePkgDetail.getPackageName())
                                            .withBoolean("needBuy", true)
                                            .withInt("courseId", coursePkgDetail.getPackageMappers().get(position).getObjectId())
                                            .navigation(GoodsDetailActivity.this);
                                    MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:lambda$null$21");
                                }).build().show();
                    } else {
                        ARouter.getInstance().build("/COURSE/DETAIL_ACT_MAP")
                                .withInt("planId", planId)
                                .withInt("coursePkgId", coursePkgDetail.getId())
                                .withString("coursePkgName", coursePkgDetail.getPackageName())
                                .withBoolean("needBuy", true)
                                .withInt("courseId", coursePkgDetail.getPackageMappers().get(position).getObjectId())
                                .navigation(GoodsDetailActivity.this);

                    }
                    break;
                case 2: //百度网盘类型
                    ARouter.getInstance().build("/COURSE/NET_DISK_COURSE_ACT_MAP")
                            .withInt("planId", planId)
                            .withInt("coursePkgId", coursePkgDetail.getId())
                            .withInt("courseId", coursePkgDetail.getPackageMappers().get(position).getObjectId())
                            .navigation();
                    break;

                case 3:
                case 4:
                    //type为4时按6传入，子类型4为13，3为12
                    CoursePackageDetailResp.SmallCourse coursePkg = new CoursePackageDetailResp.SmallCourse(courseItem.getObjectId(), null, coursePkgDetail.getId(), courseItem.getType() == 4 ? 6 : courseItem.getType(), courseItem.getShellName());
                    coursePkg.setSubType(courseItem.getType() == 4 ? 13 : 12);
                    // Hands the built SmallCourse to the paper page, with the package id so the
                    // paper is tied to this package.
                    AppRouterService.goCoursePaper(this, coursePkg);
                    break;
                default:
                    break;
            }
            MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:lambda$initCoursePkgView$22");
        });

        //加入学习群
        if (AppRouterService.getCurAppType() == 1) {    //计划
            joinInnerClassIv.setImageResource(R.mipmap.ic_plan_add_group);
        } else {
            joinInnerClassIv.setImageResource(R.mipmap.ic_course_fashuo_add_group);
        }
        joinInnerClassIv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:lambda$initCoursePkgView$23");
            MonitorTime.start();
            // App type 2 joins the group through the presenter; other types open a web page. Both
            // paths send the add-group click event with the package name.
            if (AppRouterService.getCurAppType() == 2) {//法硕直接去群聊
                mPresenter.joinGroup();
            } else {//其他跳转H5
                ARouter.getInstance().build("/APP/MESSAGE_WEB_ACT_MAP")
                        .withString("webUrl", "https://mgame.shop.example/h5/openMini?type=64-82&mockType=1&a=12&q=")
                        .withInt("type", 2)
                        .navigation();
            }
            SellaTiaCollect.click_addGroup_button(this, coursePkgDetail.getPackageName());

            MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:lambda$initCoursePkgView$23");
        });

        //VIP没有加群按钮
        if (UserRouterService.userGetIsVip() == 1 || UserRouterService.getIsSubjectiveVip() == 1) {    //超级会员没有加群按钮
            joinInnerClassIv.setVisibility(View.GONE);
        } else {
            mPresenter.loadGroupInfo();
        }
        MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:initCoursePkgView");
    }

    //滚动是否由点击标签触发
    boolean isTabClick = false;

    private void generateTab() {
        // Builds tab titles from hasDesc and hasComment with course study always last. A single
        // title hides the bar and leaves any earlier tab data and listener in place. Each tap
        // scrolls so the section top lands 104 dp below the top.
        LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:generateTab");
        MonitorTime.start();
        String[] mTitles;
        if (hasDesc) {  //有学习包说明
            if (hasComment) {   //有学习包评论
                mTitles = new String[]{"学习包说明", "学员评价", "课程学习"};
            } else {
                mTitles = new String[]{"学习包说明", "课程学习"};
            }
        } else {    //无学习包说明
            if (hasComment) {   //有学习包评论
                mTitles = new String[]{"学员评价", "课程学习"};
            } else {
                mTitles = new String[]{"课程学习"};
            }
        }
        if (mTitles.length == 1) {
            tabLayout.setVisibility(View.GONE);
        } else {
            ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
            for (int i = 0; i < mTitles.length; i++) {
                int finalI = i;
                tabEntities.add(new CustomTabEntity() {
                    @Override
                    public String getTabTitle() {
                        return mTitles[finalI];
                    }

                    @Override
                    public int getTabSelectedIcon() {
                        return 0;
                    }

                    @Override
                    public int getTabUnselectedIcon() {
                        return 0;
                    }
                });
            }
            tabLayout.setTabData(tabEntities);
            tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    int titleViewHeight = ConvertUtils.dp2px(104);
                    isTabClick = true;
                    switch (position) {

                        case 0: //第一标签
                            // The first section is reached by scrolling to a fixed 104 dp and not
                            // to a measured position.
                            scrollView.scrollTo(0, titleViewHeight);
                            break;

                        case 1: //第二标签
                            // With three tabs the second is the comments; with two it is the
                            // course list, so the same index maps to different sections.
                            if (hasComment && hasDesc) {
                                scrollView.scrollTo(0, position2.getTop() + commentContainer.getTop() - titleViewHeight);
                            } else if ((hasDesc && !hasComment) || (!hasDesc && hasComment)) {

                                scrollView.scrollTo(0, position3.getTop() + courseListLayout.getTop() - titleViewHeight);
                            }
                            break;

                        case 2: //第三标签
                            scrollView.scrollTo(0, position3.getTop() + courseListLayout.getTop() - titleViewHeight);
                            break;
                    }
                }

                @Override
                public void onTabReselect(int position) {

                }
            });
        }
        MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:generateTab");
    }

    /**
     * Delegates sharing to the app router, which shows the share dialog for the given bean.
     */
    private void showShareDialog(ShareBean shareBean) {
        LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:showShareDialog");
        MonitorTime.start();
        AppRouterService.showShareByShareBean(this, shareBean);
        MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:showShareDialog");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Keeps the player in step with rotation: portrait while fullscreen returns to the
        // vertical player with a white status bar, landscape while not fullscreen enters the
        // horizontal player with a transparent bar.
        LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:onConfigurationChanged");
        MonitorTime.start();
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && videoView.isFullScreen()) {
            videoView.verticalScreen();
            setStatusBar(getResources().getColor(R.color.white));
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && !videoView.isFullScreen()) {
            videoView.horizontalScreen();
            setStatusBarFullTransparent(true);

        }
        MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:onConfigurationChanged");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:onCreate");
        MonitorTime.start();
        // Binds views and injects router arguments before reading the URI, then creates the
        // presenter. Both query parameters are parsed in one try block, so a missing
        // groupBuySuccess leaves it at -1 while goodsId is already set, and a bad goodsId leaves
        // both at their defaults.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_goods_detail);
        //ButterKnife绑定
        ButterKnife.bind(this);
        //ARouter 注入参数
        ARouter.getInstance().inject(this);
        uri = getIntent().getData();
        if (uri != null) {
            try {
                goodsId = Integer.valueOf(uri.getQueryParameter("goodsId").trim());
                groupBuySuccess = Integer.valueOf(uri.getQueryParameter("groupBuySuccess").trim());
            } catch (Exception e) {

            }
        }
        //presenter 初始化
        initPresenter();
        // A positive goodsId loads details from the server and goodsDetail then calls initialize;
        // otherwise initialize works from goodsData at once.
        if (goodsId > 0) {  //有商品id时请求商品详情
            mPresenter.getGoodsDetail(goodsId);
        } else {
            initialize();
        }

        MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:onCreate");
    }

    private void initialize() {
        // Validates data and chooses the page: with no goods and no JSON the screen closes. JSON
        // is parsed only when goods is still null, and a failed parse also closes the screen.
        LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:initialize");
        MonitorTime.start();
        if (TextUtils.isEmpty(goodsData) && goods == null) {
            ToastUtils.showShort("商品详情为空");
            finish();
        } else {
            if (goods == null && !TextUtils.isEmpty(goodsData)) {
                goods = GsonUtils.fromJson(goodsData, Goods.class);
            }

            //上面的转化可能为空
            if (goods == null) {
                ToastUtils.showShort("数据异常");
                finish();
            } else {
                if (goods.getType() == 9) {
                    // Type 9 goods need package JSON, or a groupBuySuccess value from the URI, to
                    // continue.
                    if (TextUtils.isEmpty(coursePkgData) && groupBuySuccess == -1) {
                        ToastUtils.showShort("数据不能为空");
                        finish();
                    } else {
                        //VIP没有加群按钮
                        if (UserRouterService.userGetIsVip() == 1 || UserRouterService.getIsSubjectiveVip() == 1) {    //超级会员没有加群按钮
                            joinInnerClassIv.setVisibility(View.GONE);
                        } else {
                            mPresenter.loadGroupInfo();
                        }

                        // Members skip the join-group lookup; a package that fails to parse closes
                        // the screen.
                        coursePkgDetail = GsonUtils.fromJson(coursePkgData, CoursePackageDetailResp.class);
                        if (coursePkgDetail == null) {
                            ToastUtils.showShort("数据解析异常");
                            finish();
                        } else {
                            // Forwards the package JSON, its id and the group members as JSON to
                            // the package page, then closes this screen.
                            if (coursePkgDetail.getPackAuthDto() != null && coursePkgDetail.getPackAuthDto().getStatus() == 2) { //跳转到学习包页面
                                ARouter.getInstance().build("/COURSE/PACKAGE_ACT_MAP")
                                        .withString("data", coursePkgData)
                                        .withInt("coursePkgId", goods.getCoursePackageId())
                                        .withString("gbUserList", goods.getGroupBuyUsers() == null ? null : GsonUtils.toJson(goods.getGroupBuyUsers()))
                                        .navigation(this);
                                finish();
                            } else {
                                initView();
                            }
                        }
                    }
                } else {
                    initView();
                }
            }
        }
        MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:initialize");
    }

    @Override
    protected void onResume() {
        // The refetch goes through goodsDetail, which reruns initialize and rebuilds the page from
        // the new goods.
        LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:onResume");
        MonitorTime.start();
        super.onResume();
        if (isToOrderPage) {    //从订单页返回，需重新刷新页面
            mPresenter.getGoodsDetail(goods.getId());
            isToOrderPage = false;
        }
        MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:onResume");
    }

    @Override
    protected void onDestroy() {
        // Releases the player and cancels both timers so no tick touches views after destruction,
        // then lets the presenter release its own resources.
        LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        if (videoView != null) {
            videoView.pauseVideo();
            videoView.release();
        }
        if (countGbEndTimer != null) {
            countGbEndTimer.cancel();
        }
        if (countGbJoinTimer != null) {
            countGbJoinTimer.cancel();
        }
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:onDestroy");
    }

    @Override
    public void onBackPressed() {
        // Back first leaves fullscreen video; only a second back press closes the screen.
        LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:onBackPressed");
        MonitorTime.start();
        if (videoView != null && videoView.isFullScreen()) {
            videoView.verticalScreen();
        } else {
            finish();
        }
        MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:onBackPressed");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T type) {
        // Gives presenter requests an Rx transformer that disposes them when the activity is
        // destroyed; the argument only fixes the generic type.
        LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void showCurLoading() {
        // The loading overlay is added only while the activity is not finishing.
        LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:showCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        // The loading overlay is removed only while the activity is not finishing.
        LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:disCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:disCurLoading");
    }

    @Override
    public BaseActivity getSelf() {
        // Returns this activity as the base type; the comment image adapter uses it as its
        // context.
        LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:getSelf");
        MonitorTime.start();
        return this;
    }

    @Override
    public void checkGoodsNotify(AppointmentPriceBean data) {
        LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:checkGoodsNotify");
        MonitorTime.start();
        MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:checkGoodsNotify");
    }

    @Override
    public void commentList(List<CourseComment> commentList) {
        // Course comment callback for type 9 goods: any comments set hasComment, rebuild the tabs
        // and replace the section's views with one CommentView each, while null and empty lists
        // both hide the section.
        LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:commentList");
        MonitorTime.start();
        if (commentList != null && commentList.size() > 0) {
            hasComment = true;
            generateTab();
            commentContainer.setVisibility(View.VISIBLE);
            commentLayout.removeAllViews();
            for (int i = 0; i < commentList.size(); i++) {
                CommentView commentView = new CommentView(this, commentList.get(i));
                commentLayout.addView(commentView);
            }
        } else {
            commentContainer.setVisibility(View.GONE);
            hasComment = false;
            generateTab();
        }
        MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:commentList");
    }

    @Override
    public void goodsCommentList(List<GoodsComment> data) {
        LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:goodsCommentList");
        MonitorTime.start();
        // Cleared first so the scroll listener can request again whatever the outcome.
        isLoading = false;

        if (pageNum == 1) {
            goodsCommentList.clear();
        }
        // A non-null page is appended. A full page of 5 advances pageNum; a shorter one ends
        // paging, so pages of 5, 5 and 2 stop after page 3.
        if (data != null && data.size() >= 0) {
            goodsCommentList.addAll(data);
            if (data.size() == pageRow) {
                isOver = false;
                pageNum++;
            } else {
                isOver = true;
            }
        }
        // Visibility follows the accumulated list, so an empty later page does not hide comments
        // already shown.
        if (goodsCommentList.size() > 0) {
            goodsCommentRecycler.setVisibility(View.VISIBLE);
            position2.setVisibility(View.VISIBLE);
        } else {
            goodsCommentRecycler.setVisibility(View.GONE);
            position2.setVisibility(View.GONE);
        }
        goodsCommentAdapter.notifyDataSetChanged();
        MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:goodsCommentList");
    }

    @Override
    public void groupList(List<String> data) {
        // Hides the join button when the user already belongs to a group and shows it otherwise;
        // data must not be null.
        LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:groupList");
        MonitorTime.start();
        if (!data.isEmpty()) {
            joinInnerClassIv.setVisibility(View.GONE);
        } else {
            joinInnerClassIv.setVisibility(View.VISIBLE);
        }
        MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:groupList");
    }

    @Override
    public void goodsDetail(Goods data) {
        // Stores the fetched goods. Type 9 goods also load the package detail for this user and
        // serialize it into coursePkgData before initialize, closing the screen on failure; other
        // goods, including null, go straight to initialize.
        LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:goodsDetail");
        MonitorTime.start();
        goods = data;
        if (goods != null && goods.getType() == 9) {
            ShopHttp.getCoursePackageDetail(goods.getCoursePackageId(), UserRouterService.getUserId(), 0).subscribe(new ApiObserver<BaseResponse<CoursePackageDetailResp>>() {
                @Override
                public void apiSuc(BaseResponse<CoursePackageDetailResp> data) {
                    coursePkgData = GsonUtils.toJson(data.getData());
                    if (!TextUtils.isEmpty(coursePkgData)) {
                        initialize();
                    } else {
                        ToastUtils.showShort("获取学习包信息异常，请重新进入");
                        finish();
                    }
                }

                @Override
                public void apiError(BaseResponse<Object> response) {
                    ResponseCodeDeal.dealHttpResponse(response);
                    ToastUtils.showShort("获取学习包信息异常，请重新进入");
                    finish();
                }
            });
        } else {
            initialize();
        }
        MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:goodsDetail");
    }

    @Override
    public void vipGroupBuyId(Integer data) {
        // A null id means no VIP group exists, so nothing is shared; otherwise the share link is
        // built with the returned group id.
        LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:vipGroupBuyId");
        MonitorTime.start();
        if (data == null) {
            MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:vipGroupBuyId");
            return;
        } else {
            ShareBean shareBean = new ShareBean(AppRouterService.getShareTypeNormal());
            shareBean.title = goods.getGbShareTitle();
            shareBean.des = goods.getGbShareSummary();
            shareBean.filePath = goods.getGbShareImgUrl();
            shareBean.url = Config.gbUrl() + "?id=" + goods.getId() + "&groupBuyId=" + data + "" + "&mockType=" + AppRouterService.getCurAppType() + "&source=android";
            showShareDialog(shareBean);
        }
        MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:vipGroupBuyId");
    }

    @Override
    public void getFreeCouponList(List<Coupon> data) {
        LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:getFreeCouponList");
        MonitorTime.start();
        // The gift coupon banner shows the count in a red font tag, except after a successful
        // group, matching initGbView; a tap opens the coupon list dialog with the same list.
        if (data != null && data.size() > 0) {
            if (goods.getGroupBuy() != null && goods.getGroupBuy().getStatus() == 3) {  //拼团状态：3 拼团成功
                freeCouponLayout.setVisibility(View.GONE);  //拼团成功，优惠券不展示
            } else {
                freeCouponLayout.setVisibility(View.VISIBLE);
            }
            freeCouponTv.setText(Html.fromHtml("购买此商品赠送<font color=#FF3A12>" + data.size() + "</font>张优惠券"));
            freeCouponLayout.setOnClickListener(v -> {
                LogSaveManager.getInstance().record(4, "/GoodsDetailActivity", "method:lambda$getFreeCouponList$24");
                MonitorTime.start();
                FreeCouponDialog.getInstance(data).show(getSupportFragmentManager(), "");
                MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:lambda$getFreeCouponList$24");
            });
        } else {
            freeCouponLayout.setVisibility(View.GONE);
        }
        MonitorTime.end("com/sellatia/shop/goods/detail/GoodsDetailActivity", "method:getFreeCouponList");
    }
}
