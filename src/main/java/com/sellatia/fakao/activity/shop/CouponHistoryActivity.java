/*
 * Shows the user's past coupons in two swipeable tabs: "已使用" for used coupons and "已过期" for
 * expired ones. Each tab is a CouponHistoryFragment created with a type constant and 0. A
 * ViewPagerAdapter holds the fragments, and SlidingTabLayout binds its titles to the pager by
 * position.
 */
package com.sellatia.fakao.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.R;
import com.sellatia.fakao.fragment.shop.CouponHistoryFragment;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

import java.util.ArrayList;
import java.util.List;

/**
 * Opened through startInstanceActivity, which needs no extras.
 */
public class CouponHistoryActivity extends BaseActivity
{
    TitleView          titleView;
    SlidingTabLayout   tabLayout;
    ViewPager          pager;
    ViewPagerAdapter   adapter;

    public static void startInstanceActivity(Context context)
    {
        LogSaveManager.getInstance().record(4,
                "/CouponHistoryActivity",
                "method:startInstanceActivity");
        MonitorTime.start();
        context.startActivity(new Intent(context, CouponHistoryActivity.class));
        MonitorTime.end(
                "com/sellatia/fakao/activity/shop/CouponHistoryActivity",
                "method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        LogSaveManager.getInstance().record(4,
                "/CouponHistoryActivity",
                "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_history);
        titleView = findViewById(R.id.title_view);
        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.pager);

        titleView.setTitle("优惠券使用记录");
        titleView.setBackListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        // Fragment order must match the title array below, since tabs are matched to pages by
        // index.
        List<Fragment> datas = new ArrayList<>();
        datas.add(CouponHistoryFragment.getInstance(CouponHistoryFragment.typeUsed, 0));
        datas.add(CouponHistoryFragment.getInstance(CouponHistoryFragment.typeOverDate, 0));
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), datas);
        // A limit of 2 keeps both pages alive while switching tabs, so neither list is recreated.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(adapter);
        tabLayout.setViewPager(pager, new String[]{"已使用", "已过期"});
        // Marks the first tab, used coupons, as selected on entry.
        tabLayout.onPageSelected(0);
        MonitorTime.end(
                "com/sellatia/fakao/activity/shop/CouponHistoryActivity",
                "method:onCreate");
    }
}
