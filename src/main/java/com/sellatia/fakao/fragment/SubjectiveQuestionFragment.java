/*
 * Shows one subjective item as a row of tabs over a pager, with one content page per question.
 * onCreateView parses the JSON string that getFragment stored in the arguments into a Subjective
 * and builds one content fragment per question index. It binds the TabLayout to the ViewPager and
 * then swaps each tab label for a custom TextView. Tab selection styles the chosen label bold and
 * larger. Night or day colors are read from SharedPreferencesUtil each time they are applied, and
 * initNightMode reapplies them at creation and whenever a local view-mode-change broadcast arrives
 * while the receiver is registered, from onCreateView until onDestroy.
 */
package com.sellatia.fakao.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sellatia.fakao.R;
import com.sellatia.fakao.adapter.ViewPagerAdapter;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.SharedPreferencesUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class SubjectiveQuestionFragment extends BaseFragment {

    TabLayout tabLayout;
    ViewPager pager;
    ViewPagerAdapter viewPagerAdapter;
    Subjective subjective;

    /**
     * The raw JSON is kept as a string argument under "data", and onCreateView parses it. It must
     * deserialize to a Subjective whose question list is not null.
     */
    public static SubjectiveQuestionFragment getFragment(String data) {
        SubjectiveQuestionFragment fragment = new SubjectiveQuestionFragment();
        Bundle b = new Bundle();
        b.putString("data", data);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * pager is assigned only in onCreateView, so calling this before the view exists throws a
     * NullPointerException.
     */
    public int getCurrentPosition() {
        return pager.getCurrentItem();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_subjective_question, container, false);

        // The parse runs each time the view is created and relies on the "data" argument put there
        // by getFragment.
        subjective = JSON.parseObject(getArguments().getString("data"), Subjective.class);

        tabLayout = v.findViewById(R.id.tab_layout);
        pager = v.findViewById(R.id.pager);

        // Each content page gets only its index. The page count equals the question count, so an
        // empty list gives an empty pager and no tabs.
        List<Fragment> fragmentList = new ArrayList<>();
        for (int i=0;i<subjective.getQuestions().size();i++) {
            fragmentList.add(SubjectiveQuestionContentFragment.getInstance(i));
        }

        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), fragmentList);
        pager.setAdapter(viewPagerAdapter);

        // setupWithViewPager builds the tabs from the adapter, so the custom tab views have to be
        // attached after it, as the loop below does.
        tabLayout.setupWithViewPager(pager);

        // Tab 0 gets the bold, larger label from getTabView because the pager starts on item 0.
        for(int i=0; i< tabLayout.getTabCount();i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
            }
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Night mode is read again on every selection, so a change made after creation is
                // honored.
                boolean isNight = SharedPreferencesUtil.isNightMode(getActivity());
                // Selecting a tab also moves the pager to that page.
                pager.setCurrentItem(tab.getPosition());
                View view = tab.getCustomView();
                if (view != null && view instanceof TextView) {
                    ((TextView)view).setTextSize(16);
                    ((TextView)view).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    // In night mode the selected label is white and unselected labels use
                    // night_text_title. In day mode both use text_dark, so only size and weight
                    // mark the selection.
                    if (isNight) {
                        ((TextView)view).setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_white));
                    } else {
                        ((TextView)view).setTextColor(ContextCompat.getColor(getActivity(), R.color.text_dark));
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                boolean isNight = SharedPreferencesUtil.isNightMode(getActivity());
                View view = tab.getCustomView();
                if (view != null && view instanceof TextView) {
                    ((TextView)view).setTextSize(14);
                    ((TextView)view).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    if (isNight) {
                        ((TextView) view).setTextColor(ContextCompat.getColor(getActivity(), R.color.night_text_title));
                    } else {
                        ((TextView) view).setTextColor(ContextCompat.getColor(getActivity(), R.color.text_dark));
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // This runs after the custom tab views exist, so its loop can recolor them.
        initNightMode();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sellatia.fakao.action.ACTION_VIEW_MODE_CHANGE");
        // The receiver field is initialized when the fragment is constructed, so it is non-null
        // here. This registration is paired with the unregister in onDestroy.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
        return v;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the view-mode-change action triggers a restyle, and any other action is
            // ignored.
            if ("com.sellatia.fakao.action.ACTION_VIEW_MODE_CHANGE".equals(intent.getAction())) {
                initNightMode();
            }
        }
    };

    /**
     * Sets the pager and tab-bar backgrounds, the indicator color and the label colors from the
     * saved preference. The night label colors match the ones the selection listener uses.
     */
    private void initNightMode() {
        boolean isNight = SharedPreferencesUtil.isNightMode(getActivity());
        if (isNight) {
            pager.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.night_bg));
            tabLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.night_bg_forward));
            changeTextColor(tabLayout, ContextCompat.getColor(getActivity(), R.color.text_color_white));

            for(int i=0;i<tabLayout.getTabCount();i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    View v = tab.getCustomView();
                    if (v instanceof TextView) {
                        // Only the pager's current page keeps the white label, and the others get
                        // night_text_title.
                        if (pager.getCurrentItem() == i) {
                            ((TextView)v).setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_white));
                        } else {
                            ((TextView)v).setTextColor(ContextCompat.getColor(getActivity(), R.color.night_text_title));
                        }
                    }
                }
            }
        } else {
            pager.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.background_gray2));
            tabLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            changeTextColor(tabLayout, ContextCompat.getColor(getActivity(), R.color.indicator_line));

            // In day mode every label becomes text_dark whatever the selection is.
            for(int i=0;i<tabLayout.getTabCount();i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    View v = tab.getCustomView();
                    if (v instanceof TextView) {
                        ((TextView)v).setTextColor(ContextCompat.getColor(getActivity(), R.color.text_dark));
                    }
                }
            }
        }
    }

    // Sets the tab indicator color through reflection on the private tab strip
    private void changeTextColor(TabLayout tabLayout, int color) {
        // Reads the private field, looks the method up on that object's runtime class, and invokes
        // it with the color. If any of these steps throws, for example because the field does not
        // exist, the trace is printed and the indicator keeps its previous color.
        try {
            Field field = TabLayout.class.getDeclaredField("mTabStrip");
            field.setAccessible(true);
            Object mTabStrip = field.get(tabLayout);
            Method method = mTabStrip.getClass().getDeclaredMethod("setSelectedIndicatorColor", int.class);
            method.setAccessible(true);
            method.invoke(mTabStrip, color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View getTabView(int currentPosition) {
        // Inflating with tabLayout as parent but without attaching gives the view layout params
        // that fit the tab bar.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_tab, tabLayout, false);
        TextView textView = (TextView)view.findViewById(R.id.tab_item_textview);
        // Labels are 1-based: position 2 becomes "问题3".
        textView.setText(String.format("问题%s", (currentPosition+1)));
        if (currentPosition == 0) {
            textView.setTextSize(16);
            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        // The minimum width is a quarter of the screen width. On a screen 1080 px wide that is 270
        // px, so about four tabs fit before the row scrolls.
        textView.setMinWidth(DeviceUtil.getScreenWidth(getActivity()) / 4);
        return view;
    }
}
