/*
 * Shows the user's orders as swipeable tabs, one MineOrderFragment each, built by the pending,
 * complete and cancel factory methods. It also adds a toolbar menu item that opens
 * RefundOrderActivity. Opening the screen records a CollectSdk view event. The screen starts on
 * the second tab rather than the first.
 */
package com.sellatia.shopcenter.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.base.CommToolBarActivity;
import com.sellatia.callback.MenuCallBack;
import com.sellatia.sdk.CollectSdk;
import com.sellatia.shopcenter.R;
import com.sellatia.shopcenter.adapter.ViewPagerAdapter;
import com.sellatia.shopcenter.order.fragment.MineOrderFragment;

import java.util.ArrayList;
import java.util.List;

public class MineOrderActivity extends CommToolBarActivity {
    SlidingTabLayout tabLayout;
    ViewPager viewPager;

    public static void open(Activity activity){
        if (activity == null){
            return;
        }
        activity.startActivity(new Intent(activity,MineOrderActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shopcenter_order_mine;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        CollectSdk.shopViewMineOrder();
        setTitleBar("我的订单", new MenuCallBack<View>("退款订单",
                ContextCompat.getColor(this,
                        R.color.color_333333),
                v -> {
                    RefundOrderActivity.open(activity);
                }));

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        // The order of the pairs fixes the tab order, so index 1 is the complete-order fragment.
        List<Pair<String, Fragment>> pagers = new ArrayList<>();
        pagers.add(new Pair<>("待付款", MineOrderFragment.getPendingOrderFragment()));
        pagers.add(new Pair<>("已完成", MineOrderFragment.getCompleteOrderFragment()));
        pagers.add(new Pair<>("已取消", MineOrderFragment.getCancelOrderFragment()));

        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), pagers));

        tabLayout.setViewPager(viewPager);

        // 设置最大缓存三个
        viewPager.setOffscreenPageLimit(3);
        // 选择第二个
        viewPager.setCurrentItem(1);
        // Selecting the pager page and then the tab strip's page keeps the tab highlight on the
        // same page as the pager.
        tabLayout.onPageSelected(1);
    }
}
