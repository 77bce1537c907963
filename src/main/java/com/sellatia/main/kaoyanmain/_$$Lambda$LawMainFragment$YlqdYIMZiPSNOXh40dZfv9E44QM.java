/*
 * Acts as a click listener that holds a LawMainFragment and six values: two ints, a string, two
 * maps and a list. On each click it passes them, with the clicked view, to the fragment's
 * _lambda$homePlan$0$LawMainFragment method.
 */
package com.sellatia.main.kaoyanmain;

import android.view.View;

import java.util.HashMap;
import java.util.List;

public final class _$$Lambda$LawMainFragment$YlqdYIMZiPSNOXh40dZfv9E44QM implements View.OnClickListener {
    private final LawMainFragment fragment;
    private final int firstInt;
    private final String text;
    private final int secondInt;
    private final HashMap firstMap;
    private final HashMap secondMap;
    private final List list;

    public _$$Lambda$LawMainFragment$YlqdYIMZiPSNOXh40dZfv9E44QM(LawMainFragment lawMainFragment, int firstInt, String text, int secondInt, HashMap firstMap, HashMap secondMap, List list) {
        this.fragment = lawMainFragment;
        this.firstInt = firstInt;
        this.text = text;
        this.secondInt = secondInt;
        this.firstMap = firstMap;
        this.secondMap = secondMap;
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        // The six values are fixed at construction, so every click sends the same arguments; only
        // the view argument can differ.
        this.fragment._lambda$homePlan$0$LawMainFragment(this.firstInt, this.text, this.secondInt, this.firstMap, this.secondMap, this.list, view);
    }
}
