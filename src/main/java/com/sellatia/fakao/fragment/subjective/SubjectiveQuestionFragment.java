/*
 * Hosts every question of one case-analysis background in a swipeable pager with a tab strip. The
 * background arrives as a JSON string argument, which fastjson parses into a Subjective in
 * onCreateView. One SubjectiveQuestionContentFragment is made per question index, and those pages
 * read their question data from the host activity, not from this parsed copy. Each tab gets a
 * custom TextView with a one-based question number, and a listener enlarges and bolds the selected
 * one. Day or night colours are applied on creation and again on each local view-mode-change
 * broadcast, and the receiver is removed in onDestroy.
 */
package com.sellatia.fakao.fragment.subjective;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.sellatia.Constant;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 案例分析，背景下的各道题
 * */
public class SubjectiveQuestionFragment extends BaseFragment {
    /**
     * Parsed from the "data" argument; its question count sets how many pages and tabs exist.
     */
    Subjective subjective;
    TabLayout tabLayout;
    ViewPager pager;
    ViewPagerAdapter viewPagerAdapter;

    /**
     * The framework recreates fragments through this no-argument constructor, so data goes in
     * through getFragment's arguments.
     */
    public SubjectiveQuestionFragment(){
    }

    /**
     * Sets the selected-tab indicator colour by reflection: it reads TabLayout's private mTabStrip
     * field and calls that object's setSelectedIndicatorColor. If the TabLayout in use lacks
     * either member, the exception is caught and printed, and the indicator keeps its colour.
     */
    private void changeTextColor(TabLayout tabs, int color) {
        LogSaveManager.getInstance().record(4,"/SubjectiveQuestionFragment","method:changeTextColor");
        MonitorTime.start();
        try {
            Field tabStrip = TabLayout.class.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
            Object layout = tabStrip.get(tabs);
            Method mt = layout.getClass().getDeclaredMethod("setSelectedIndicatorColor", int.class);
            mt.setAccessible(true);
            mt.invoke(layout, color);
        } catch (Exception e) {
            e.printStackTrace();
        }
        MonitorTime.end("com/sellatia/fakao/fragment/subjective/SubjectiveQuestionFragment","method:changeTextColor");
    }


    /**
     * Stores the raw JSON under "data"; parsing waits until onCreateView, so malformed data
     * surfaces there and not here.
     */
    public static SubjectiveQuestionFragment getFragment(String data){
        LogSaveManager.getInstance().record(4,"/SubjectiveQuestionFragment","method:getFragment");
        MonitorTime.start();
        SubjectiveQuestionFragment fragment = new SubjectiveQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("data",data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/SubjectiveQuestionFragment","method:onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_subjective_question,container,false);
        Bundle bundle = getArguments();
        // Parsed on each view creation, so the field is replaced whenever the view is rebuilt.
        subjective = JSON.parseObject(bundle.getString("data"),Subjective.class);
        tabLayout = view.findViewById(R.id.tab_layout);
        pager = view.findViewById(R.id.pager);
        List<Fragment> fragmentList = new ArrayList<>();

        // Page i gets index i and looks up question i in the host activity's list, so that list
        // must be in the same order and at least as long as this one.
        for(int i=0;i<subjective.getQuestions().size();i++){
            fragmentList.add(SubjectiveQuestionContentFragment.getInstance(i));
        }

        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(),fragmentList);
        pager.setAdapter(viewPagerAdapter);
        // setupWithViewPager makes one tab per adapter page, which is why the custom views can
        // only be set after this call; getTabAt is null-checked anyway.
        tabLayout.setupWithViewPager(pager);
        for (int i=0;i<tabLayout.getTabCount();i++){
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (null == tab)
                continue;
            tab.setCustomView(getTabView(i));
        }
        // Keeps tab styling in step with the selection and moves the pager to the selected tab.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                boolean isDayMode = !SharedPreferencesUtil.isNightMode(getActivity());
                pager.setCurrentItem(tab.getPosition());
                View customView = tab.getCustomView();
                if (customView != null && customView instanceof TextView) {
                    TextView textView = (TextView) customView;
                    // Selected tabs use 16 sp bold; in night mode they turn white, while in day
                    // mode every tab stays text_dark.
                    textView.setTextSize(16);
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    if (isDayMode)
                        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_dark));
                    else
                        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_white));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                boolean isDayMode = !SharedPreferencesUtil.isNightMode(getActivity());
                View customView = tab.getCustomView();
                if (customView != null && customView instanceof TextView) {
                    TextView textView = (TextView) customView;
                    // Unselected tabs fall back to 14 sp normal, and in night mode to
                    // night_text_title, the same colours initNightMode applies.
                    textView.setTextSize(14);
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    if (isDayMode)
                        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_dark));
                    else
                        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.night_text_title));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Runs after the custom tab views exist, since it recolours them.
        initNightMode();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_VIEW_MODE_CHANGE);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,filter);
        return view;
    }

    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(4,"/SubjectiveQuestionFragment","method:onDestroy");
        MonitorTime.start();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/fragment/subjective/SubjectiveQuestionFragment","method:onDestroy");
    }

    private View getTabView(int position) {
        LogSaveManager.getInstance().record(4,"/SubjectiveQuestionFragment","method:getTabView");
        MonitorTime.start();
        // Inflated with tabLayout as parent for layout parameters but not attached, because
        // setCustomView attaches it.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_tab, tabLayout, false);
        TextView tv = view.findViewById(R.id.tab_item_textview);
        // Labels are one-based: position 0 reads 问题1.
        tv.setText(String.format("问题%s",position+1));
        // Tab 0 is the one selected at first, so it starts in the selected style without waiting
        // for a listener call.
        if (position == 0){
            tv.setTextSize(16);
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        // Each tab is at least a quarter of the screen width, e.g. 1080 px gives 270 px, so about
        // four tabs fit before the strip must scroll.
        tv.setMinWidth(DeviceUtil.getScreenWidth(getActivity())/4);
        return view;
    }

    /**
     * Reads the night-mode preference on each call and recolours the pager, the tab strip, the
     * indicator and every tab label.
     */
    private void initNightMode(){
        LogSaveManager.getInstance().record(4,"/SubjectiveQuestionFragment","method:initNightMode");
        MonitorTime.start();
        boolean isDayMode = !SharedPreferencesUtil.isNightMode(getActivity());
        if(isDayMode){
            pager.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.background_gray2));
            tabLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.white));
            changeTextColor(tabLayout,ContextCompat.getColor(getActivity(),R.color.indicator_line));
            // In day mode every label gets text_dark, whichever tab is selected.
            for(int i=0;i<tabLayout.getTabCount();i++){
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (null == tab)
                    continue;
                View view = tab.getCustomView();
                if(view != null && view instanceof TextView){
                    TextView tv = (TextView) view;
                    tv.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_dark));
                }
            }
        }else{
            pager.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.night_bg));
            tabLayout.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.night_bg_forward));
            changeTextColor(tabLayout,ContextCompat.getColor(getActivity(),R.color.text_color_white));
            for(int i=0;i<tabLayout.getTabCount();i++){
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (null == tab)
                    continue;
                View view = tab.getCustomView();
                if(view != null && view instanceof TextView){
                    TextView tv = (TextView) view;
                    // In night mode the label of the pager's current page is white and the rest
                    // are night_text_title, matching the selection listener.
                    if (pager.getCurrentItem() == i)
                        tv.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_color_white));
                    else
                        tv.setTextColor(ContextCompat.getColor(getActivity(),R.color.night_text_title));

                }
            }
        }
        MonitorTime.end("com/sellatia/fakao/fragment/subjective/SubjectiveQuestionFragment","method:initNightMode");
    }


    /**
     * Reapplies the colour scheme whenever a view-mode-change broadcast arrives.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(Constant.ACTION_VIEW_MODE_CHANGE.equals(intent.getAction())){
                initNightMode();
            }
        }
    };

    /**
     * Returns the zero-based index of the shown question; pager is set only in onCreateView, so
     * calling this earlier throws NullPointerException.
     */
    public int getCurrentPosition(){
        LogSaveManager.getInstance().record(4,"/SubjectiveQuestionFragment","method:getCurrentPosition");
        MonitorTime.start();
        return pager.getCurrentItem();
    }

}
