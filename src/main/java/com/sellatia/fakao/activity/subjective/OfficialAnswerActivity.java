/*
 * Shows an official answer and a user answer as two swipeable pages under a segmented tab bar,
 * with a reason text above them. startInstanceActivity packs the two answers, the reason and a
 * layout flag into the Intent. onCreate chooses one of two layouts from the flag, fills the reason
 * and builds a two-page ViewPager from the answers. Two listeners keep the tab bar and the pager
 * in step: choosing a tab moves the pager, and swiping a page moves the tab.
 */
package com.sellatia.fakao.activity.subjective;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.R;
import com.sellatia.fakao.fragment.SimpleTextFragment;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

import java.util.ArrayList;

public class OfficialAnswerActivity extends BaseActivity {

    View back;

    TextView reason;

    ViewPager pager;

    SegmentTabLayout tabLayout;

    /**
     * The keys written here must match the ones onCreate reads; note that userAnswer is stored
     * under "answer", not "userAnswer".
     */
    public static void startInstanceActivity(Context context, String userAnswer,String officialAnswer,String reason, boolean hasDn) {
        LogSaveManager.getInstance().record(4,"/OfficialAnswerActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context,OfficialAnswerActivity.class);
        intent.putExtra("answer",userAnswer);
        intent.putExtra("officialAnswer",officialAnswer);
        intent.putExtra("reason",reason);
        intent.putExtra("showDn", hasDn);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/subjective/OfficialAnswerActivity", "method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/OfficialAnswerActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // The default is true, so a launch without "showDn" gets activity_official_answer. Both
        // layouts must provide the reason, pager, tab_layout and back ids, because the lookups
        // below run for either one.
        boolean hasDn = getIntent().getBooleanExtra("showDn", true);
        if(hasDn){
            setContentView(R.layout.activity_official_answer);
        }else {
            setContentView(R.layout.activity_official_answer_no_dn);
        }

        reason = findViewById(R.id.reason);
        pager = findViewById(R.id.pager);
        tabLayout = findViewById(R.id.tab_layout);

        back = findViewById(R.id.back);

        reason.setText(getIntent().getStringExtra("reason"));

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Page order is fixed: index 0 holds the official answer and index 1 holds the user
        // answer. It lines up with the tab titles at the same indexes.
        ArrayList<Fragment> fragments = new ArrayList<>();
        //设置fragment
        fragments.add(SimpleTextFragment.getFragment(getIntent().getStringExtra("officialAnswer")));
        fragments.add(SimpleTextFragment.getFragment(getIntent().getStringExtra("answer")));


        pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));

        // Tab positions are passed straight to the pager as page indexes, so this array must keep
        // the same length and order as the fragments list.
        tabLayout.setTabData(new String[]{"官方答案","参考答案"});
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                pager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // This is the reverse link: a swipe selects the matching tab, so the tab bar
                // follows gestures as well as taps.
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The status bar colour is set after the content view, using the same dn_white_d1a
        // resource as the other screen.
        setStatusBar(getResources().getColor(R.color.dn_white_d1a));
        MonitorTime.end("com/sellatia/fakao/activity/subjective/OfficialAnswerActivity", "method:onCreate");
    }
}
