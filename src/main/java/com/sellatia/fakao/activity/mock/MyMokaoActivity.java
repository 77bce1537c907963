/*
 * Shows the user's mock-exam history in two tabs: a MockHistoryFragment of typeMock and one of
 * typeMockGame, with titles matched by index. MockActivity opens it only after its login check,
 * and it reads no intent extras.
 */
package com.sellatia.fakao.activity.mock;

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
import com.sellatia.fakao.fragment.mock.MockHistoryFragment;
import com.sellatia.fakao.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

public class MyMokaoActivity extends BaseActivity {
    TitleView titleView;
    SlidingTabLayout tabLayout;
    ViewPager pager;
    ViewPagerAdapter adapter;

    public static void startInstanceActivity(Context context) {
        Intent intent = new Intent(context, MyMokaoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_mokao);
        titleView = (TitleView) findViewById(R.id.title_view);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        pager = (ViewPager) findViewById(R.id.pager);

        titleView.setTitle("模考记录");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        List<Fragment> fragmentList = new ArrayList<>();
        // Page order sets the tab order: plain mock history first, contest history second.
        fragmentList.add(MockHistoryFragment.getFragment(MockHistoryFragment.typeMock));
        fragmentList.add(MockHistoryFragment.getFragment(MockHistoryFragment.typeMockGame));

        adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);

        // A limit of 2 covers both pages, so neither history list is destroyed when the user
        // switches tabs.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(adapter);

        // The two titles pair by index with the two fragments added above, so any change to the
        // fragment list needs a matching change here.
        tabLayout.setViewPager(pager, new String[]{"模考", "模考大赛"});
    }
}
