/*
 * Runs the mock-exam home screen: a title bar whose right-hand text opens the user's exam records,
 * a tabbed pager of MockFragment pages, and a second banner pager that is filled only when
 * refreshBanner is called with contest beans. Config.getCurrentAppType() sets both the page list
 * and the tab titles: type 1 gets three pages and three titles, and type 2 gets two of each. The
 * records link checks login first, so a logged-out user sees the no-login dialog instead of
 * MyMokaoActivity.
 */
package com.sellatia.fakao.activity.mock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.adapter.ViewPagerAdapter;
import com.sellatia.fakao.entry.MokaoBean;
import com.sellatia.fakao.fragment.mock.MockBannerFragment;
import com.sellatia.fakao.fragment.mock.MockFragment;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.fakao.widget.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class MockActivity extends BaseActivity {
    TitleView titleView;
    ViewPager pager;
    ViewPager pagerGame;
    LinearLayout indicatorLayout;
    SlidingTabLayout slidingTabLayout;

    /**
     * Starts the screen with no extras, because onCreate reads nothing from its intent.
     */
    public static void startInstanceActivity(Context context) {
        Intent intent = new Intent(context, MockActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock);
        titleView = (TitleView) findViewById(R.id.title_view);
        pager = (ViewPager) findViewById(R.id.pager);
        pagerGame = (ViewPager) findViewById(R.id.pager_game);
        indicatorLayout = (LinearLayout) findViewById(R.id.indicator);
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setTitle("模考");
        titleView.rightText1.setTextSize(13);
        titleView.rightText1.setTextColor(getResources().getColor(R.color.text_blue));
        titleView.rightText1.setText("模考记录");
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!MyApplication.getMyApplication().checkIsLogin()) {
                    DialogUtil.showNoLoginDialog(MockActivity.this);
                } else {
                    MyMokaoActivity.startInstanceActivity(MockActivity.this);
                }
            }
        });
        // Pages are MockFragment arguments 1, then 2 only for app type 1, then 3, so type 1 has
        // three pages and any other type has two.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(MockFragment.getFragment(1));
        if (Config.getCurrentAppType() == 1) {
            fragmentList.add(MockFragment.getFragment(2));
        }
        fragmentList.add(MockFragment.getFragment(3));
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        // A limit of 3 is at least the page count, so every page stays alive once built and none
        // is torn down when the user switches tabs.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(adapter);
        // Titles pair with pages by index: type 2 gives two titles for pages 1 and 3, and any
        // other type gives three titles.
        slidingTabLayout.setViewPager(pager, Config.getCurrentAppType() == 2 ? new String[]{"法硕模考", "专属模考"} : new String[]{"客观题", "主观题", "专属模考"});
        slidingTabLayout.setCurrentTab(0);
    }

    /**
     * Builds one MockBannerFragment per bean, in list order, then sets the banner pager and its
     * indicator visible; an empty list still shows both with zero pages.
     */
    public void refreshBanner(List<MokaoBean> mokaoBeanList) {
        List<Fragment> fragmentList = new ArrayList<>();
        for (MokaoBean mokaoBean : mokaoBeanList) {
            fragmentList.add(MockBannerFragment.getFragment(mokaoBean));
        }
        // The limit equals the bean count, so for 4 beans all 4 banner pages stay alive; for an
        // empty list ViewPager raises the value to its minimum of 1.
        pagerGame.setOffscreenPageLimit(mokaoBeanList.size());
        pagerGame.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragmentList));
        // The indicator is told the page count and given two drawables for its dots.
        pagerGame.addOnPageChangeListener(new ViewPagerIndicator(this, pagerGame, indicatorLayout, fragmentList.size(), R.drawable.shape_round_text_blue, R.drawable.shape_round_grayddd));
        indicatorLayout.setVisibility(View.VISIBLE);
        pagerGame.setVisibility(View.VISIBLE);
    }
}
