/*
 * Shows three CampListFragment pages in a ViewPager under a sliding tab bar. The tabs 精选, 专题训练营
 * and 单卖小课 map in that order to getInstance(3), getInstance(1) and getInstance(2).
 */
package com.sellatia.fakao.activity.camp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.adapter.ViewPagerAdapter;
import com.sellatia.fakao.fragment.study.CampListFragment;
import com.sellatia.fakao.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class CampListActivity extends BaseActivity {

    TitleView titleView;
    SlidingTabLayout tabLayout;
    ViewPager pager;

    ViewPagerAdapter adapter;

    public static void startInstanceActivity(Context context){
        Intent intent = new Intent(context,CampListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camp_list);

        titleView = findViewById(R.id.title_view);
        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.pager);

        titleView.setTitle("更多训练营");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(CampListFragment.getInstance(3));
        fragments.add(CampListFragment.getInstance(1));
        fragments.add(CampListFragment.getInstance(2));

        adapter = new ViewPagerAdapter(getSupportFragmentManager(),fragments);
        // A limit of 3 keeps all three pages alive once created, so switching tabs does not
        // recreate the fragments.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(adapter);

        // Titles are matched to pages by position, so this array has to stay in the same order as
        // the fragments list.
        tabLayout.setViewPager(pager, new String[]{"精选", "专题训练营", "单卖小课"});


        // The tab bar moves to the second tab and then back, so the first tab is selected by a
        // change from another tab rather than by staying at its default.
        tabLayout.setCurrentTab(1);
        tabLayout.setCurrentTab(0);

    }
}
