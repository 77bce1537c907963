/*
 * Lists the user's coupons and lets them open coupon history or view the goods a coupon applies
 * to. onCreate sets the layout, creates MyCouponPresenter through initialize, then initView builds
 * the adapter over dataList and requests page pageNum. The presenter replies through
 * userCouponList, which fills dataList and chooses between the empty view and the recycler. It
 * also replies through couponGoods, which shows a CouponGoodsDialog or a toast. initView calls
 * mPresenter, so initialize must run before it.
 */
package com.sellatia.shopcenter.mycoupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.shopcenter.R;
import com.sellatia.shopcenter.bean.Coupon;
import com.sellatia.shopcenter.bean.CouponGoods;
import com.sellatia.shopcenter.bean.PageListBean;
import com.sellatia.shopcenter.couponhistory.CouponHistoryActivity;
import com.sellatia.shopcenter.dialog.CouponGoodsDialog;
import com.sellatia.shopcenter.utils.FormatMoneyUtils;
import com.sellatia.shopcenter.utils.PriceUtils;
import com.sellatia.utils.DateUtil;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.widget.titlebar.TitleBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class MyCouponActivity extends BaseActivity implements MyCouponContract.View {
    /**
     * Created and initialised in initPresenter and destroyed in onDestroy.
     */
    private MyCouponContract.Presenter mPresenter;

    /**
     * Page to request; page 1 clears dataList before appending, and after a non-empty result it
     * takes the page number reported by the response.
     */
    int pageNum = 1;

    TitleBar titleBarView;
    RecyclerView couponRecycler;
    BaseQuickAdapter adapter;
    TextView checkHistoryTv;
    EmptyView emptyView;

    /**
     * The adapter is built over this exact list instance, so the screen follows it only through
     * in-place changes plus notifyDataSetChanged; assigning a new list would detach it.
     */
    List<Coupon> dataList = new ArrayList<>();
    /**
     * Kept so an open dialog can be dismissed before a new one replaces it.
     */
    CouponGoodsDialog couponGoodsDialog;

    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/MyCouponActivity", "method:initPresenter");
        MonitorTime.start();
        mPresenter = new MyCouponPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/shopcenter/mycoupon/MyCouponActivity", "method:initPresenter");
    }

    private void initView() {
        LogSaveManager.getInstance().record(4, "/MyCouponActivity", "method:initView");
        MonitorTime.start();
        titleBarView = findViewById(R.id.title_bar_view);
        titleBarView.getLeftView().setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4, "/MyCouponActivity", "method:lambda$initView$0");
            MonitorTime.start();
            onBackPressed();
            MonitorTime.end("com/sellatia/shopcenter/mycoupon/MyCouponActivity", "method:lambda$initView$0");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        titleBarView.setTitle("我的优惠券");

        couponRecycler = findViewById(R.id.coupon_recycler);

        adapter = new BaseQuickAdapter<Coupon, BaseViewHolder>(R.layout.item_shopcenter_coupon, dataList) {

            @Override
            protected void convert(@NotNull BaseViewHolder holder, Coupon item) {
                // Shows the price formatted with a "¥" prefix, using size 16 and the white colour.
                PriceUtils.setPriceAndFont(getContext(), holder.getView(R.id.price_tv), FormatMoneyUtils.format(item.getCouponPrice(), "¥"), 16,
                        ContextCompat.getColor(MyCouponActivity.this, R.color.white));
                holder.setText(R.id.name_tv, item.getCouponName());
                // Start and end times use the same pattern and are joined with a hyphen after the
                // validity label.
                holder.setText(R.id.date_tv, String.format("使用期%s-%s", DateUtil.getDateString(item.getUseStartTime(), "yyyy.M.dd HH:mm"), DateUtil.getDateString(item.getUseEndTime(), "yyyy.M.dd HH:mm")));
                holder.setText(R.id.desc_tv, item.getCouponIntro());
                // Builds the applicable-goods label: for entries A/X and B/Y it becomes
                // "可用商品：AX、BY、", then the trailing separator is cut; with no entries it becomes
                // "可用商品：无".
                String enableText = "可用商品：";
                if (item.getGoodsSkuNames() != null && item.getGoodsSkuNames().size() > 0) {
                    for (Coupon.GoodsSkuNamesBean goodsSkuNamesBean : item.getGoodsSkuNames()) {
                        enableText += goodsSkuNamesBean.getGoodsName() + goodsSkuNamesBean.getSkuName() + "、";
                    }
                } else {
                    enableText += "无";
                }
                // Drops only the one trailing separator left by the loop; the "无" case has none
                // and stays unchanged.
                if(enableText.endsWith("、")){
                    enableText = enableText.substring(0,enableText.length()-1);
                }
                holder.setText(R.id.enable_tv, enableText);
                holder.setText(R.id.func_tv, "立即使用");
                // A new click listener is set on each bind; the coupon id is turned into a string
                // by concatenation before asking for its goods.
                holder.itemView.setOnClickListener(view -> {
                    mPresenter.getCouponGoods(item.getCouponId()+"");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
            }
        };
        couponRecycler.setLayoutManager(new LinearLayoutManager(this));
        couponRecycler.setAdapter(adapter);

        checkHistoryTv = findViewById(R.id.check_history_tv);
        checkHistoryTv.setOnClickListener(view -> {
            LogSaveManager.getInstance().record(4, "/MyCouponActivity", "method:lambda$initView$1");
            MonitorTime.start();
            startActivity(new Intent(this, CouponHistoryActivity.class));
            MonitorTime.end("com/sellatia/shopcenter/mycoupon/MyCouponActivity", "method:lambda$initView$1");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        emptyView = findViewById(R.id.empty_view);
        // The empty view shows its loading state until the first page arrives.
        emptyView.setLoading();
        mPresenter.getUserCouponList(pageNum);
        MonitorTime.end("com/sellatia/shopcenter/mycoupon/MyCouponActivity", "method:initView");
    }


    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T o) {
        LogSaveManager.getInstance().record(4, "/MyCouponActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        // The argument is ignored; every request is bound until this activity's DESTROY event.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/MyCouponActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopcenter_my_coupon);

        // The presenter must exist before initView, which sends the first coupon request through
        // it.
        initialize();
        initView();
        MonitorTime.end("com/sellatia/shopcenter/mycoupon/MyCouponActivity", "method:onCreate");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4, "/MyCouponActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/shopcenter/mycoupon/MyCouponActivity", "method:initialize");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/MyCouponActivity", "method:onDestroy");
        MonitorTime.start();
        // The presenter is destroyed after the base class's own teardown, and only if it was
        // created.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/shopcenter/mycoupon/MyCouponActivity", "method:onDestroy");
    }

    @Override
    public void userCouponList(PageListBean<Coupon> couponPageListBean) {
        LogSaveManager.getInstance().record(4, "/MyCouponActivity", "method:userCouponList");
        MonitorTime.start();
        // A first-page result replaces everything shown rather than appending to it.
        if (pageNum == 1) {
            dataList.clear();
        }
        // A null or empty page marks the empty view and keeps pageNum; a non-empty page adopts the
        // server's page number and appends its coupons.
        if (couponPageListBean == null || couponPageListBean.getList() == null || couponPageListBean.getList().size() == 0) {
            emptyView.setEmpty();
        } else {
            pageNum = couponPageListBean.getPageNum();
            dataList.addAll(couponPageListBean.getList());
        }
        // Visibility follows the whole accumulated dataList, so an empty later page with earlier
        // data still shows the recycler.
        if (dataList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            couponRecycler.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            couponRecycler.setVisibility(View.VISIBLE);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        MonitorTime.end("com/sellatia/shopcenter/mycoupon/MyCouponActivity", "method:userCouponList");
    }

    @Override
    public void couponGoods(List<CouponGoods> apiData) {
        LogSaveManager.getInstance().record(4, "/MyCouponActivity", "method:couponGoods");
        MonitorTime.start();
        if(apiData!=null&&apiData.size()>0){
            // Any dialog still showing is dismissed and dropped, so only one goods dialog is open
            // at a time.
            if (couponGoodsDialog != null && couponGoodsDialog.isShowing()) {
                couponGoodsDialog.dismiss();
                couponGoodsDialog = null;
            }
            couponGoodsDialog = new CouponGoodsDialog(this, apiData);
            couponGoodsDialog.show();
        }else{
            // A null or empty goods list shows a "no available goods" toast instead of a dialog.
            ToastUtils.showShort("暂无可用商品");
        }
        MonitorTime.end("com/sellatia/shopcenter/mycoupon/MyCouponActivity", "method:couponGoods");
    }


    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/MyCouponActivity", "method:showCurLoading");
        MonitorTime.start();
        // The loading overlay is skipped once the activity is finishing; disCurLoading applies the
        // same check before removing it.
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/shopcenter/mycoupon/MyCouponActivity", "method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/MyCouponActivity", "method:disCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/shopcenter/mycoupon/MyCouponActivity", "method:disCurLoading");
    }

    /**
     * A null activity returns without navigating; timing is ended on both paths.
     */
    public static void open(Activity activity) {
        LogSaveManager.getInstance().record(4, "/MyCouponActivity", "method:open");
        MonitorTime.start();
        if (null == activity) {
            MonitorTime.end("com/sellatia/shopcenter/mycoupon/MyCouponActivity", "method:open");
            return;
        }
        activity.startActivity(new Intent(activity, MyCouponActivity.class));
        MonitorTime.end("com/sellatia/shopcenter/mycoupon/MyCouponActivity", "method:open");
    }

}
