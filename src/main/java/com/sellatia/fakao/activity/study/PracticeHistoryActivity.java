/*
 * Shows a titled screen with a sliding tab strip over a ViewPager that holds three
 * PracticeHistoryFragment pages, built from typePaper, typePractice and typeAfterClass in that
 * order. Callers open it through either startInstanceActivity overload, and only the second one
 * puts a "defaultPosition" extra on the intent. onCreate binds the pager and tabs first, then
 * reads that extra to pick the starting page. Each entry point and lifecycle method is wrapped in
 * a LogSaveManager record and a MonitorTime start/end pair.
 */
package com.sellatia.fakao.activity.study;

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
import com.sellatia.fakao.fragment.study.PracticeHistoryFragment;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

import java.util.ArrayList;
import java.util.List;

public class PracticeHistoryActivity extends BaseActivity {
    String TAG = "PracticeHistoryActivity";
    TitleView titleView;
    SlidingTabLayout tabLayout;
    ViewPager pager;
    List<Fragment> fragmentList;
    ViewPagerAdapter adapter;

    /**
     * These values are passed to PracticeHistoryFragment.getFragment, and the order they are added
     * in onCreate fixes page indexes 0, 1 and 2, which must stay in step with the tab title array.
     */
    public static final int typePaper = 1;
    public static final int typePractice = 2;
    public static final int typeAfterClass = 3;

    public static void startInstanceActivity(Context context) {
        LogSaveManager.getInstance().record(4,"/PracticeHistoryActivity","method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(context, PracticeHistoryActivity.class);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeHistoryActivity","method:startInstanceActivity");
    }

    /**
     * defaultPosition is a page index, not a type constant: 1 opens the practice tab and 2 the
     * after-class tab.
     */
    public static void startInstanceActivity(Context context, int defaultPosition) {
        LogSaveManager.getInstance().record(4,"/PracticeHistoryActivity","method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(context, PracticeHistoryActivity.class);
        intent.putExtra("defaultPosition",defaultPosition);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeHistoryActivity","method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/PracticeHistoryActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_practice_history);

        titleView = findViewById(R.id.title_view);
        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.pager);

        titleView.setTitle("做题记录");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        fragmentList = new ArrayList<>();
        fragmentList.add(PracticeHistoryFragment.getFragment(typePaper));
        fragmentList.add(PracticeHistoryFragment.getFragment(typePractice));
        fragmentList.add(PracticeHistoryFragment.getFragment(typeAfterClass));

        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        // A limit of 5 is more than the three pages, so every page stays within the pager's
        // retained range once created.
        pager.setOffscreenPageLimit(5);
        pager.setAdapter(adapter);

        // Titles are matched to pages by index, so this array must have one entry per fragment in
        // fragmentList.
        tabLayout.setViewPager(pager, new String[]{"试卷", "练习", "课后题"});
        // Selects tab 0 explicitly so the strip shows its highlight before any swipe or
        // default-position jump.
        tabLayout.onPageSelected(0);
        int defaultPosition = getIntent().getIntExtra("defaultPosition", 0);
        // Only positive values call setCurrentItem because the pager already starts at 0, and a
        // missing extra reads as 0.
        if (defaultPosition > 0) {
            pager.setCurrentItem(defaultPosition);
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeHistoryActivity","method:onCreate");
    }


    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/PracticeHistoryActivity","method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeHistoryActivity","method:onDestroy");
    }
}
