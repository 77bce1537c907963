/*
 * Hosts two coupon history tabs, used and expired, in a ViewPager and acts as the MVP view for
 * CouponHistoryPresenter. onCreate builds the pager and fragments first, then creates the
 * presenter. Each fragment requests its own list. The presenter's results come back through
 * userUsedCouponList or userExpiredCouponList, which pass them to the fragment at the same index.
 * Most methods log their name through LogSaveManager and time themselves with MonitorTime.
 */
package com.sellatia.shopcenter.couponhistory;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.shopcenter.R;
import com.sellatia.shopcenter.adapter.FragmentPagerAdapter;
import com.sellatia.shopcenter.bean.Coupon;
import com.sellatia.shopcenter.bean.PageListBean;
import com.sellatia.widget.titlebar.TitleBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class CouponHistoryActivity extends BaseActivity implements CouponHistoryContract.View {

    /**
     * Null until initialize runs, so getMvpPresenter returns null before onCreate reaches that
     * step.
     */
    private CouponHistoryContract.Presenter mPresenter;

    TitleBar titleBarView;
    SlidingTabLayout tabLayout;
    ViewPager viewPager;
    List<Fragment> fragmentList;

    /**
     * The presenter keeps this activity as its view so it can deliver results back through the
     * contract callbacks.
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/CouponHistoryActivity", "method:initPresenter");
        MonitorTime.start();
        mPresenter = new CouponHistoryPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/shopcenter/couponhistory/CouponHistoryActivity", "method:initPresenter");
    }

    private void initView() {
        LogSaveManager.getInstance().record(4, "/CouponHistoryActivity", "method:initView");
        MonitorTime.start();
        titleBarView = findViewById(R.id.title_bar_view);
        titleBarView.setTitle("优惠券使用记录");
        // The title bar's left view acts as back, and the click is also reported to the analytics
        // helper.
        titleBarView.getLeftView().setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4, "/CouponHistoryActivity", "method:lambda$initView$0");
            MonitorTime.start();
            onBackPressed();
            MonitorTime.end("com/sellatia/shopcenter/couponhistory/CouponHistoryActivity", "method:lambda$initView$0");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        // The index order must match the tab titles below and the indices used by the two result
        // callbacks: 0 for used, 1 for expired.
        fragmentList = new ArrayList<>();
        fragmentList.add(findOrCreateFragment(0));
        fragmentList.add(findOrCreateFragment(1));
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(fragmentPagerAdapter);
        tabLayout.setViewPager(viewPager, new String[]{"已使用", "已过期"});
        // With the limit equal to the page count, both fragments stay alive while swiping, so
        // their loaded lists are not rebuilt.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {


            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        MonitorTime.end("com/sellatia/shopcenter/couponhistory/CouponHistoryActivity", "method:initView");
    }

    /**
     * After a recreation the state pager adapter shows the fragments restored by the fragment
     * manager, so results must go to those, not to new instances without views.
     */
    private Fragment findOrCreateFragment(int index) {
        // Fragments are matched by their type argument; the -1 default keeps fragments without
        // that key from matching index 0 or 1.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CouponHistoryFragment && fragment.getArguments() != null
                    && fragment.getArguments().getInt("type", -1) == index) {
                return fragment;
            }
        }
        return CouponHistoryFragment.createFragment(index);
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4, "/CouponHistoryActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/shopcenter/couponhistory/CouponHistoryActivity", "method:initialize");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/CouponHistoryActivity", "method:showCurLoading");
        MonitorTime.start();
        // Skipped while finishing, so no loading overlay is added to a closing screen;
        // disCurLoading applies the same check for removal.
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/shopcenter/couponhistory/CouponHistoryActivity", "method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/CouponHistoryActivity", "method:disCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/shopcenter/couponhistory/CouponHistoryActivity", "method:disCurLoading");
    }

    @Override
    public Object getMvpPresenter() {
        LogSaveManager.getInstance().record(4, "/CouponHistoryActivity", "method:getMvpPresenter");
        MonitorTime.start();
        return mPresenter;
    }

    /**
     * The argument only fixes the type T. Requests bound with this transformer end when the
     * activity reaches DESTROY.
     */
    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data) {
        LogSaveManager.getInstance().record(4, "/CouponHistoryActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/CouponHistoryActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopcenter_coupon_history);

        initView();
        initialize();

        MonitorTime.end("com/sellatia/shopcenter/couponhistory/CouponHistoryActivity", "method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/CouponHistoryActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // The null check covers a destroy that happens before initialize has assigned the
        // presenter.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/shopcenter/couponhistory/CouponHistoryActivity", "method:onDestroy");
    }

    /**
     * Results for the used tab go to page 0. The cast holds because findOrCreateFragment only
     * returns CouponHistoryFragment instances.
     */
    @Override
    public void userUsedCouponList(PageListBean<Coupon> data) {
        LogSaveManager.getInstance().record(4, "/CouponHistoryActivity", "method:userUsedCouponList");
        MonitorTime.start();
        ((CouponHistoryFragment) fragmentList.get(0)).updateData(data);
        MonitorTime.end("com/sellatia/shopcenter/couponhistory/CouponHistoryActivity", "method:userUsedCouponList");
    }

    /**
     * Same routing for the expired tab, at page 1.
     */
    @Override
    public void userExpiredCouponList(PageListBean<Coupon> data) {
        LogSaveManager.getInstance().record(4, "/CouponHistoryActivity", "method:userExpiredCouponList");
        MonitorTime.start();
        ((CouponHistoryFragment) fragmentList.get(1)).updateData(data);
        MonitorTime.end("com/sellatia/shopcenter/couponhistory/CouponHistoryActivity", "method:userExpiredCouponList");
    }
}
