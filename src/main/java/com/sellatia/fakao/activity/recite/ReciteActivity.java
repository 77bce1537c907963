/*
 * Shows a screen with two tabs. It inflates its layout and sets a fixed title with a back button
 * that calls onBackPressed. It builds two ReciteListFragment pages from getInstance(0) and
 * getInstance(1), puts them into a StateViewPagerAdapter on the ViewPager, and binds the
 * SlidingTabLayout to that pager with one title per page, starting on the first tab. Two static
 * starters open the screen: one from an Activity for a result, one from any Context. Every method
 * records a LogSaveManager entry and wraps its body in MonitorTime.start and end.
 */
package com.sellatia.fakao.activity.recite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.R;
import com.sellatia.fakao.adapter.StateViewPagerAdapter;
import com.sellatia.fakao.fragment.recite.ReciteListFragment;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

import java.util.ArrayList;
import java.util.List;

public class ReciteActivity extends BaseActivity{

    TitleView titleView;
    SlidingTabLayout tabLayout;
    ViewPager pager;
    List<Fragment> fragmentList;
    StateViewPagerAdapter adapter;

    /**
     * Starting from an Activity uses startActivityForResult with request code 1044, so the
     * caller's onActivityResult gets that code back. The Context overload below starts the screen
     * with no result path.
     */
    public static void startInstanceActivity(Activity context){
        LogSaveManager.getInstance().record(4, "/ReciteActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, ReciteActivity.class);
        context.startActivityForResult(
                intent,
                1044 );
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteActivity", "method:startInstanceActivity");
    }

    public static void startInstanceActivity(Context context){
        LogSaveManager.getInstance().record(4, "/ReciteActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, ReciteActivity.class);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteActivity", "method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/ReciteActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite);
        titleView = findViewById(R.id.title_view);
        titleView.setTitle("五轮背诵");
        titleView.back.setVisibility(View.VISIBLE);
        titleView.setBackListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.pager);

        fragmentList = new ArrayList<>();
        // The order of these two pages fixes their tab order: page 0 is shown first because
        // setCurrentTab(0) runs below.
        fragmentList.add(ReciteListFragment.getInstance(0));
        fragmentList.add(ReciteListFragment.getInstance(1));

        adapter = new StateViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        pager.setAdapter(adapter);
        // The titles array is sized from the page list and filled by index, so its two entries
        // must stay in the same order as the two fragments added above.
        String[] mTitles = new String[fragmentList.size()];
        mTitles[0] = "五轮背诵课程";
        mTitles[1] = "福利带背课";
        if(fragmentList.size()>0){
            tabLayout.setViewPager(pager, mTitles);
            tabLayout.setCurrentTab(0);
        }
        MonitorTime.end("com/sellatia/fakao/activity/recite/ReciteActivity", "method:onCreate");
    }
}
