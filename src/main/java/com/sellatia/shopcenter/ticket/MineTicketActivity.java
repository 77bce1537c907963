/*
 * Hosts the invoice centre: four tabbed pages, each a MineTicketFragment for one invoice state,
 * held by a ViewPager bound to a SlidingTabLayout. An activity-scoped MineTicketViewModel carries
 * the pending-invoice count. initUi observes that count to show or hide a numeric badge on the
 * first tab.
 */
package com.sellatia.shopcenter.ticket;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SizeUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.base.CommToolBarActivity;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.shopcenter.R;
import com.sellatia.shopcenter.adapter.ViewPagerAdapter;
import com.sellatia.shopcenter.ticket.fragment.MineTicketFragment;
import com.sellatia.shopcenter.ticket.viewmodel.MineTicketViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 发票中心页面
 */
public class MineTicketActivity extends CommToolBarActivity {

    /**
     * A null activity means nothing is started.
     */
    public static void open(Activity activity) {
        LogSaveManager.getInstance().record(4, "/MineTicketActivity", "method:open");
        MonitorTime.start();
        if (activity == null) {
            MonitorTime.end("com/sellatia/shopcenter/ticket/MineTicketActivity", "method:open");
            return;
        }
        activity.startActivity(new Intent(activity, MineTicketActivity.class));
        MonitorTime.end("com/sellatia/shopcenter/ticket/MineTicketActivity", "method:open");
    }

    SlidingTabLayout tabLayout;
    ViewPager viewPager;
    MineTicketViewModel viewModel;

    @Override
    protected int getLayoutId() {
        LogSaveManager.getInstance().record(4, "/MineTicketActivity", "method:getLayoutId");
        MonitorTime.start();
        return R.layout.activity_shopcenter_ticket_mine;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/MineTicketActivity", "method:initUi");
        MonitorTime.start();
        setTitleBar("发票中心");

        // Scoped to this activity, so any code that fetches MineTicketViewModel with this activity
        // shares its livePendingNumber.
        viewModel = MineTicketViewModel.getInstance(this);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        // The order here fixes the page indexes. Index 0 is the pending tab, which is the one that
        // carries the badge.
        List<Pair<String, Fragment>> list = new ArrayList<>();
        list.add(new Pair<>("待申请", MineTicketFragment.getUnTicketFragment()));
        list.add(new Pair<>("审核中", MineTicketFragment.getTicketingFragment()));
        list.add(new Pair<>("已开票", MineTicketFragment.getCompleteFragment()));
        list.add(new Pair<>("已拒绝", MineTicketFragment.getRejectFragment()));
        viewPager.setAdapter(new ViewPagerAdapter<>(getSupportFragmentManager(), list));
        tabLayout.setViewPager(viewPager);
        // A limit of 4 exceeds the three other pages, so every page stays alive and switching tabs
        // does not recreate fragments.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setCurrentItem(0);
        // Selects the first tab explicitly so the tab strip matches page 0 from the start.
        tabLayout.onPageSelected(0);

        viewModel.livePendingNumber.observe(this, aInt -> {
            LogSaveManager.getInstance().record(4, "/MineTicketActivity", "method:lambda$initUi$0");
            MonitorTime.start();
            // A zero or negative count hides the badge instead.
            if (aInt > 0) {
                tabLayout.showMsg(0, aInt);
                // center the badge next to the first tab's text
                int margin = SizeUtils.px2dp(((float) tabLayout.getWidth() / list.size() - (tabLayout.getTextsize() * 3.0F)) / 2.0F);
                // Example: a 1080-pixel layout with four tabs gives 270 per tab. A text size of 42
                // times three characters is 126, and half the leftover is 72. px2dp turns 72 into
                // 24 at density 3, and subtracting 8 gives 16.
                margin -= 8;
                tabLayout.setMsgMargin(0, margin, 8.0F);
            }else {
                tabLayout.hideMsg(0);
            }
            MonitorTime.end("com/sellatia/shopcenter/ticket/MineTicketActivity", "method:lambda$initUi$0");
        });
        MonitorTime.end("com/sellatia/shopcenter/ticket/MineTicketActivity", "method:initUi");
    }
}
