package com.sellatia.fakao.activity.diary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.adapter.ViewPagerAdapter;
import com.sellatia.fakao.entry.DiaryData;
import com.sellatia.fakao.fragment.diary.BadgeDetailFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through a list of badges, starting at the given one; only the current page shows its
 * content.
 */
public class BadgeDetailActivity extends BaseActivity {
    private List<DiaryData.BadgeInfoBean> badgeList;
    private final List<BadgeDetailFragment> fragments = new ArrayList<>();
    private int currentPosition;

    public static void startInstanceActivity(Context context, String badgeListJson, int position) {
        Intent intent = new Intent(context, BadgeDetailActivity.class);
        intent.putExtra("data", badgeListJson);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        badgeList = JSON.parseArray(getIntent().getStringExtra("data"), DiaryData.BadgeInfoBean.class);
        if (badgeList == null) {
            badgeList = new ArrayList<>();
        }
        currentPosition = getIntent().getIntExtra("position", 0);
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        setTitledContent("徽章").addView(pager);
        for (int i = 0; i < badgeList.size(); i++) {
            fragments.add(BadgeDetailFragment.getInstance(i));
        }
        pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
        pager.setCurrentItem(currentPosition);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                for (int i = 0; i < fragments.size(); i++) {
                    fragments.get(i).hideContent(i != position);
                }
            }
        });
    }

    public DiaryData.BadgeInfoBean getBadgeInfo(int position) {
        return position >= 0 && position < badgeList.size() ? badgeList.get(position) : null;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }
}
