/*
 * Serves a caller-owned list of fragments as pager pages. Positions are looked up in the list
 * itself, so after the caller reorders or trims that list and calls notifyDataSetChanged, each
 * kept fragment follows its entry to its new place.
 */
package com.sellatia.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Fragment 页面适配器。页面列表改变后调用 notifyDataSetChanged，已移除的页面会被销毁，仍在列表中的页面保持不变，新增页面会被创建。
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    private final List<? extends Fragment> fragments;

    public ViewPagerAdapter(@NonNull FragmentManager fm, List<? extends Fragment> fragments) {
        // Only the page in view is resumed; the neighbouring pages the pager keeps alive stay
        // started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returns the fragment's current index, so a fragment that moved from position 2 to 0 is
        // redrawn at 0.
        int index = fragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }
}
