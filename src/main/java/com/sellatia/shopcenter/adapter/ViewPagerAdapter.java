/*
 * Pager adapter built from (title, fragment) pairs: fragments are served from the pair list, and
 * titles come from a separate list extracted once at construction. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page currently shown is resumed, and the other
 * pages stay at STARTED.
 */
package com.sellatia.shopcenter.adapter;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter<T extends Fragment> extends FragmentStatePagerAdapter {

    private List<Pair<String, T>> list;
    private List<String> titles;

    public ViewPagerAdapter(@NonNull FragmentManager fm, List<Pair<String, T>> list) {
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.list = list;
        // Titles are copied out of the pairs only here, so the two lists stay index-aligned only
        // while the pair list is not changed afterwards.
        titles = new ArrayList<>();
        for (Pair pair : list) {
            titles.add((String) pair.first);
        }
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The pair's second element is typed T; it is returned as a plain Fragment to match the
        // overridden signature.
        return (Fragment) list.get(position).second;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (titles != null) {
            // The index into titles matches the page position because both lists were filled in
            // the same order.
            return titles.get(position);
        }
        return super.getPageTitle(position);
    }
}
