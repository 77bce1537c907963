/*
 * Hosts a three-tab course screen: a sliding tab strip bound to a ViewPager whose pages are, in
 * order, a MyCourseFragment, a MyPurchasedCampFragment and a second MyCourseFragment. Callers open
 * it through the static starters, which put either a starting tab index or a course map into the
 * Intent. onCreate reads the "position" extra and moves the pager there only after the pager has
 * its adapter and the tab strip has its pager, so that order of steps must be kept.
 */
package com.sellatia.fakao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.fakao.R;
import com.sellatia.fakao.fragment.study.MyCourseFragment;
import com.sellatia.fakao.fragment.study.MyPurchasedCampFragment;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyCourseActivity extends com.sellatia.base.BaseActivity {
    TitleView titleView;
    SlidingTabLayout tabLayout;
    ViewPager pager;
    ViewPagerAdapter adapter;
    public static boolean hasOtherPlan = false;

    /**
     * Opens the screen on the tab at position, counted from 0; onCreate falls back to 0 when the
     * extra is absent.
     */
    public static void startInstanceActivity(Context context, int position) {
        LogSaveManager.getInstance().record(4, "/MyCourseActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(context, MyCourseActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/MyCourseActivity", "method:startInstanceActivity");
    }

    /**
     * The cast throws ClassCastException when the given Map's class does not implement
     * Serializable, so callers must pass a serializable map such as a HashMap.
     */
    public static void startInstanceActivity(Context context, Map<Integer, JSONArray> courseList) {
        LogSaveManager.getInstance().record(4, "/MyCourseActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(context, MyCourseActivity.class);
        intent.putExtra("courseList", (Serializable) courseList);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/MyCourseActivity", "method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/MyCourseActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_course);

        titleView = findViewById(R.id.title_view);
        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.pager);

        titleView.setTitle("我的课程");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // titles and fragments are index-aligned, so tab i shows titles[i] over fragments.get(i);
        // reordering one list without the other mismatches labels and pages.
        List<Fragment> fragments = new ArrayList<>();
        final String[] titles = {"计划课程", "训练营课程",
                "巩固课程"};
        fragments.add(MyCourseFragment.getFragment(1, titles[0]));
        fragments.add(MyPurchasedCampFragment.getFragment(titles[1]));
        fragments.add(MyCourseFragment.getFragment(3, titles[2]));

        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);
        // With three pages no page is ever more than two away from the current one, so a limit of
        // 3 keeps every page alive once created instead of tearing it down on swipe.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(adapter);
        // The tab strip builds one tab per entry of titles over the adapter set just above.
        tabLayout.setViewPager(pager, titles);

        int pos = getIntent().getIntExtra("position", 0);
        // The first tab is marked before the pager moves; ViewPager clamps out-of-range values, so
        // a position of 5 lands on the last page, index 2.
        tabLayout.onPageSelected(0);

        pager.setCurrentItem(pos);

        MonitorTime.end("com/sellatia/fakao/activity/MyCourseActivity", "method:onCreate");
    }
}
