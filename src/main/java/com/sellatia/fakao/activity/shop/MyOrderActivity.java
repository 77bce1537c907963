/*
 * Shows the user's orders in three swipeable tabs, each backed by a MyOrderFragment. The starting
 * tab can come from a "type" query parameter on the launching URI. mType picks both the
 * highlighted tab and the pager page at startup. refreshUnpayNum sets or hides a count badge on
 * the first tab, and show sizes that badge by its count. onDestroy has every fragment clear its
 * timer before the activity goes away.
 */
package com.sellatia.fakao.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.widget.MsgView;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.R;
import com.sellatia.fakao.fragment.shop.MyOrderFragment;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends BaseActivity {

    TitleView titleView;
    SlidingTabLayout tabLayout;
    ViewPager pager;
    List<Fragment> fragmentList;
    ViewPagerAdapter adapter;

    int mType = 0;//0:待付款 1:已完成 2:售后退款

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/MyOrderActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);

        Uri data = getIntent().getData();

        // With no data URI, mType stays at tab 0.
        if (data != null) {
            try {
                // A missing parameter makes trim throw, and a non-integer value makes valueOf
                // throw. Both exceptions are swallowed, leaving the default tab 0.
                mType = Integer.valueOf(data.getQueryParameter("type").trim());
            } catch (Exception e) {

            }
        }


        titleView = (TitleView) findViewById(R.id.title_view);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        pager = (ViewPager) findViewById(R.id.pager);

        titleView.setTitle("我的订单");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        fragmentList = new ArrayList<>();
        // Each fragment's argument is not its tab index: tab 0 gets 1, tab 1 gets 2 and tab 2 gets
        // -1. This order must match the titles passed to the tab layout.
        fragmentList.add(MyOrderFragment.getInstance(1));
        fragmentList.add(MyOrderFragment.getInstance(2));
        fragmentList.add(MyOrderFragment.getInstance(-1));
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        // With only three pages, a limit of 3 keeps every fragment alive while the user swipes
        // between tabs.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(adapter);

        tabLayout.setViewPager(pager, new String[]{"待付款", "已完成", "售后退款"});
        // The tab strip and the pager are both set, so the highlighted tab and the shown page
        // agree at start.
        tabLayout.onPageSelected(mType);
        pager.setCurrentItem(mType);
        MonitorTime.end("com/sellatia/fakao/activity/shop/MyOrderActivity", "method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/MyOrderActivity", "method:onDestroy");
        MonitorTime.start();
        // The cast holds because onCreate fills the list only with MyOrderFragment instances.
        if (fragmentList != null && fragmentList.size() > 0) {
            for (Fragment fragment : fragmentList) {
                ((MyOrderFragment) fragment).clearTimer();
            }
        }
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/shop/MyOrderActivity", "method:onDestroy");
    }

    public static void startInstanceActivity(Context context) {
        LogSaveManager.getInstance().record(4, "/MyOrderActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, MyOrderActivity.class);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/shop/MyOrderActivity", "method:startInstanceActivity");
    }

    /**
     * 刷新待付款数量
     */
    public void refreshUnpayNum(int unpayNum) {
        LogSaveManager.getInstance().record(4, "/MyOrderActivity", "method:refreshUnpayNum");
        MonitorTime.start();
        // Zero hides the badge on tab 0. Any other value, negatives included, shows it, and show
        // draws a plain dot for a negative count.
        if (unpayNum == 0) {
            tabLayout.hideMsg(0);
        }
        else {
            MsgView msgView = tabLayout.getMsgView(0);
            msgView.setStrokeWidth(0);
            msgView.setTextSize(11);
            tabLayout.showMsg(0, unpayNum);//position, 数量
            tabLayout.setMsgMargin(0, 44f, 7f);
            // show is called after showMsg, so its sizing and text override what showMsg set on
            // the same badge view.
            show(msgView, unpayNum);
        }
        MonitorTime.end("com/sellatia/fakao/activity/shop/MyOrderActivity", "method:refreshUnpayNum");
    }

    /**
     * A null badge is ignored. Otherwise the badge is made visible and centred, and its size and
     * text are chosen from num.
     */
    public static void show(MsgView msgView, int num) {
        LogSaveManager.getInstance().record(4, "/MyOrderActivity", "method:show");
        MonitorTime.start();
        if (msgView == null) {
            MonitorTime.end("com/sellatia/fakao/activity/shop/MyOrderActivity", "method:show");
            return;
        }
        // The cast requires the badge's layout params to be RelativeLayout params.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) msgView.getLayoutParams();
        DisplayMetrics dm = msgView.getResources().getDisplayMetrics();
        msgView.setVisibility(View.VISIBLE);
        msgView.setIncludeFontPadding(false);

        msgView.setGravity(Gravity.CENTER);
        // Zero or less gives a textless 5dp dot; at density 2 that is a 10 by 10 pixel square.
        if (num <= 0) {//圆点
            msgView.setStrokeWidth(0);
            msgView.setText("");
            lp.width = (int) (5 * dm.density);
            lp.height = (int) (5 * dm.density);
            msgView.setLayoutParams(lp);
        } else {// 数字
            lp.height = (int) (15 * dm.density);
            // Examples: 7 gives a 15dp-wide circle reading "7", 42 gives a wrap-width badge with
            // 6dp side padding, and 150 gives "99+". Height is 15dp in all three cases.
            if (num > 0 && num < 10) {//圆
                lp.width = (int) (15 * dm.density);
                msgView.setText(num + "");
            } else if (num > 9 && num < 100) {//圆头矩形,两位数
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                msgView.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
                msgView.setText(num + "");
            } else {// 大于两位数
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                msgView.setPadding((int) (6 * dm.density), 0, (int) (6 * dm.density), 0);
                msgView.setText("99+");
            }
            msgView.setLayoutParams(lp);
        }
        MonitorTime.end("com/sellatia/fakao/activity/shop/MyOrderActivity", "method:show");
    }
}
