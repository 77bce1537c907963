/*
 * Shows a list of class entries as tabbed pages, one IntroduceFragment per entry and titled with
 * the entry's name, or an empty view when the list is empty. The list and the start tab come from
 * getInstance's arguments and are read in onCreateView. onCreateView builds titles and child pages
 * before binding views and setting up the pager. updateSubState passes a booking result to the
 * page currently shown.
 */
package com.sellatia.classes.introduce;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.base.BaseFragment;
import com.sellatia.base.adapter.FragmentViewPagerAdapter;
import com.sellatia.classes.R;
import com.sellatia.classes.R2;
import com.sellatia.classes.http.introduce.IntroduceEntity;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.fakao.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

public class ParentFragment extends BaseFragment {

    public static ParentFragment getInstance(int index, ArrayList<IntroduceEntity> list, IntroduceContract.Presenter presenter) {
        LogSaveManager.getInstance().record(4,"/ParentFragment","method:getInstance");
MonitorTime.start();
        ParentFragment fragment = new ParentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("pageList", list);
        bundle.putInt("showIndex", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R2.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R2.id.viewpager)
    ViewPager mViewpager;
    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;

    /**
     * Can be -1 when no start page was found; initViews clamps negative values to the first tab.
     */
    private int mShowIndex;
    /**
     * Holds one page per entry of mPageList, in the same order as the pager tabs.
     */
    private List<Fragment> mFragmentList = new ArrayList<>(0);
    private String[] mFragmentTitleList;
    private ArrayList<IntroduceEntity> mPageList;

    private void initViews() {
        LogSaveManager.getInstance().record(4,"/ParentFragment","method:initViews");
MonitorTime.start();
        // An empty page list shows the empty view and leaves the pager without an adapter.
        if (mFragmentList.isEmpty()) {
            mEmptyView.setEmpty(R.mipmap.empty_ic, "这里好像什么都没有");
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mViewpager.setAdapter(new FragmentViewPagerAdapter(getChildFragmentManager(), mFragmentList));
            mTabLayout.setViewPager(mViewpager, mFragmentTitleList);
            // For example, -1 becomes 0, so the first tab is shown.
            mShowIndex = mShowIndex < 0 ? 0 : mShowIndex;
            mTabLayout.setCurrentTab(mShowIndex);
        }
        MonitorTime.end("com/sellatia/classes/introduce/ParentFragment","method:initViews");
    }

    /**
     * Valid only after the view is bound.
     */
    public int getIndex() {
        LogSaveManager.getInstance().record(4,"/ParentFragment","method:getIndex");
MonitorTime.start();
        return mViewpager.getCurrentItem();
    }

    public List<IntroduceEntity> getPageList() {
        LogSaveManager.getInstance().record(4,"/ParentFragment","method:getPageList");
MonitorTime.start();
        return mPageList;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/ParentFragment","method:onCreateView");
MonitorTime.start();
        // A failed cast leaves mPageList null, which the next line handles.
        try {
            mPageList = (ArrayList<IntroduceEntity>) getArguments().getSerializable("pageList");
        } catch (Exception ignore) {

        }
        // A missing or invalid list falls back to empty, which leads to the empty view.
        mPageList = mPageList == null ? new ArrayList<>(0) : mPageList;
        mShowIndex = getArguments().getInt("showIndex");
        // Titles are rebuilt on every view creation, even when the pages are reused.
        mFragmentTitleList = new String[mPageList.size()];
        // A rebuilt view keeps the pages made before: the child fragment manager still holds them.
        boolean addPages = mFragmentList.isEmpty();
        for (int i = 0; i < mPageList.size(); i++) {
            IntroduceEntity entity = mPageList.get(i);
            mFragmentTitleList[i] = entity.name;
            if (addPages) {
                mFragmentList.add(IntroduceFragment.getInstance(entity));
            }
        }

        // Binding must come before initViews, which uses the bound views.
        View rootView = inflater.inflate(R.layout.fragment_parent, container, false);
        ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }

    /**
     * Needs at least one page: the pager's current item is used as an index into mFragmentList,
     * and each element there is an IntroduceFragment.
     */
    public void updateSubState(boolean isSucc) {
        LogSaveManager.getInstance().record(4,"/ParentFragment","method:updateSubState");
MonitorTime.start();
        ((IntroduceFragment) mFragmentList.get(mViewpager.getCurrentItem())).updateSubState(isSucc);
        MonitorTime.end("com/sellatia/classes/introduce/ParentFragment","method:updateSubState");
    }
}
