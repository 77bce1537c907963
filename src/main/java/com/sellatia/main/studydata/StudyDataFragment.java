/*
 * Hosts the study data screen. It reads the user's batches from stored user info, then builds one
 * StudyFragment page per question type. When AppRouterService reports app type 1, two pages for
 * mock types 1 and 3 are driven together by a segment tab bar and a ViewPager, starting on a tab
 * chosen from the VIP flags. Otherwise a single page of type 2 is shown, with tabs and title
 * hidden. The static StudyFragment.mCurMockType is set before each round of updateShow calls, so
 * all pages see the same type.
 */
package com.sellatia.main.studydata;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sellatia.base.BaseFragment;
import com.sellatia.base.adapter.FragmentViewPagerAdapter;
import com.sellatia.bean.UserInfoResp;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.main.R;
import com.sellatia.main.R2;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.widget.dialog.DialogHint;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

public class StudyDataFragment extends BaseFragment implements StudyDataFragmentContract.View {

    StudyDataFragmentContract.Presenter mPresenter;
    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.tab_layout)
    SegmentTabLayout mTabLayout;
    @BindView(R2.id.view_pager)
    ViewPager mViewPager;

    /**
     * Index of the page to open first: 0 for the first tab, 1 for the second.
     */
    private int mCurTab = 0;

    /**
     * Child pages in pager order. Every use casts the entries to StudyFragment, so only
     * StudyFragment instances may be added.
     */
    private List<Fragment> mFragmentList = new ArrayList<>(0);


    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/StudyDataFragment", "method:showCurLoading");
        MonitorTime.start();
        MonitorTime.end("com/sellatia/main/studydata/StudyDataFragment", "method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/StudyDataFragment", "method:disCurLoading");
        MonitorTime.start();
        MonitorTime.end("com/sellatia/main/studydata/StudyDataFragment", "method:disCurLoading");
    }

    /**
     * The transformer ends a stream when this fragment's view is destroyed, so responses arriving
     * after that point are not delivered.
     */
    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4, "/StudyDataFragment", "method:getSelfLifeCycle");
        MonitorTime.start();
        return this.bindUntilEvent(FragmentEvent.DESTROY_VIEW);
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/StudyDataFragment", "method:initPresenter");
        MonitorTime.start();
        mPresenter = new StudyDataFragmentPresenter(this);

        mPresenter.init();
        MonitorTime.end("com/sellatia/main/studydata/StudyDataFragment", "method:initPresenter");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/StudyDataFragment", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        MonitorTime.end("com/sellatia/main/studydata/StudyDataFragment", "method:onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/StudyDataFragment", "method:onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_main_study_data, container, false);
        ButterKnife.bind(this, view);
        initPresenter();

        // The list is a field that outlives the view. Without clearing it, a recreated view would
        // add a second set of pages.
        mFragmentList.clear();

        // All three batch values stay 0 when there is no user info or the batch list is empty.
        int sz1 = 0, sz3 = 0, other = 0;
        //获取用户的batch
        UserInfoResp userInfoResp = GsonUtils.fromJson(UserRouterService.getUserInfo(), UserInfoResp.class);
        if (userInfoResp != null && userInfoResp.getBatchList() != null && userInfoResp.getBatchList().size() > 0) {
            // Batches are sorted into mock type 1, type 3 and any other type; if two batches share
            // a type, the later one wins.
            for (UserInfoResp.Batch userBatch : userInfoResp.getBatchList()) {
                if (userBatch.getMockType() == 1) {
                    sz1 = userBatch.getBatch();
                } else if (userBatch.getMockType() == 3) {
                    sz3 = userBatch.getBatch();
                } else {
                    other = userBatch.getBatch();
                }
            }
        }

        // Example: a user whose two VIP flags are both 1, or only the subjective one, starts on
        // tab 1; anyone else starts on tab 0.
        if (AppRouterService.getCurAppType() == 1) {
            //表明用户拥有两种付费模式的课程
            if (UserRouterService.userGetIsVip() == 1 && UserRouterService.getIsSubjectiveVip() == 1) {
                mCurTab = 1;
            } else {
                //表明用户开通了客观题的vip
                if (UserRouterService.userGetIsVip() == 1) {
                    mCurTab = 0;
                } else if (UserRouterService.getIsSubjectiveVip() == 1) { //表明用户开通了主观题的vip
                    mCurTab = 1;
                } else {
                    mCurTab = 0;
                }
            }

            mTabLayout.setVisibility(View.VISIBLE);
            mTitleView.setTitle("");
            String[] titles = {"客观题", "主观题"};

            // Page order must match the titles array and the i * 2 + 1 rule: index 0 is mock type
            // 1 with sz1, and index 1 is mock type 3 with sz3.
            mFragmentList.add(StudyFragment.createFragment(1, sz1));
            mFragmentList.add(StudyFragment.createFragment(3, sz3));

            mTabLayout.setTabData(titles);
            mViewPager.setAdapter(new FragmentViewPagerAdapter(getChildFragmentManager(), mFragmentList));
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    mTabLayout.setCurrentTab(i);

                    // Page 0 gives type 1 and page 1 gives type 3. The shared value is set before
                    // the loop so each updateShow runs with the new type already in place.
                    StudyFragment.mCurMockType = i * 2 + 1;

                    for (Fragment fragment : mFragmentList) {
                        StudyFragment studyFragment = (StudyFragment) fragment;
                        studyFragment.updateShow();
                    }

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int i) {
                    mViewPager.setCurrentItem(i);
                }

                @Override
                public void onTabReselect(int i) {

                }
            });

            // When the pager is already on the requested page, setCurrentItem does not fire
            // onPageSelected. The explicit type assignment and updateShow loop below therefore set
            // the starting state, for example when mCurTab is 0.
            mTabLayout.setCurrentTab(mCurTab);
            mViewPager.setCurrentItem(mCurTab);

            StudyFragment.mCurMockType = mCurTab * 2 + 1;
            for (Fragment fragment : mFragmentList) {
                StudyFragment studyFragment = (StudyFragment) fragment;
                studyFragment.updateShow();
            }
        } else {
            mTabLayout.setVisibility(View.GONE);
            mTitleView.setVisibility(View.GONE);
            // The title view is gone, so this title does not appear unless the view is shown
            // again.
            mTitleView.setTitle("学习日历");
            mFragmentList.add(StudyFragment.createFragment(2, other));
            mViewPager.setAdapter(new FragmentViewPagerAdapter(getChildFragmentManager(), mFragmentList));

            // Type 2 matches the single page added above and is set before updateShow, for the
            // same reason as in the tabbed branch.
            StudyFragment.mCurMockType = 2;
            StudyFragment studyFragment = (StudyFragment) mFragmentList.get(0);
            studyFragment.updateShow();
        }

        mTitleView.setRight1(R.mipmap.ic_main_studydata_tip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a hint dialog explaining that statistics are counted from the first of
                // January each year.
                DialogHint.showDialog(getContext(), "数据说明", "数据统计范围是从每年的1月1号开始统计的数据", "", "知道了", null, null);
            }
        });

        // Only when the host activity's local class name contains MainActivity, on API level M or
        // later, is the root padded down by the status bar height, so the content starts below the
        // bar.
        if (getActivity().getLocalClassName().contains("MainActivity") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            view.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0); //表明是首页
        }


        return view;
    }

    @Override
    public void onDestroyView() {
        LogSaveManager.getInstance().record(4, "/StudyDataFragment", "method:onDestroyView");
        MonitorTime.start();
        super.onDestroyView();
        MonitorTime.end("com/sellatia/main/studydata/StudyDataFragment", "method:onDestroyView");
    }

    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(4, "/StudyDataFragment", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        MonitorTime.end("com/sellatia/main/studydata/StudyDataFragment", "method:onDestroy");
    }


    /**
     * Calls refreshAll on each page currently in the list. Before onCreateView runs, the list is
     * empty and nothing happens.
     */
    public void refresh() {
        LogSaveManager.getInstance().record(4, "/StudyDataFragment", "method:refresh");
        MonitorTime.start();
        if (mFragmentList != null) {
            for (Fragment fragment : mFragmentList) {
                StudyFragment studyFragment = (StudyFragment) fragment;
                studyFragment.refreshAll();
            }
        }
        MonitorTime.end("com/sellatia/main/studydata/StudyDataFragment", "method:refresh");
    }
}
