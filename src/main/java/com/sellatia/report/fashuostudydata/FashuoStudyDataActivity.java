/*
 * Hosts a three-page pager of study fragments under a title bar and tab strip. onCreate fills the
 * router fields from the intent, then inflates and binds the layout and creates the presenter. It
 * then builds the calendar, PredictScoreFragment and PredictScoreRankFragment pages from mLawType
 * and opens the page at mTabPosition. commonData forwards a chosen target school to the second
 * page. The contract View methods give the presenter the activity, a transformer that ends
 * requests on DESTROY, and loading toggles that do nothing once the activity is finishing.
 */
package com.sellatia.report.fashuostudydata;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.CommonActions;
import com.sellatia.base.adapter.FragmentViewPagerAdapter;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.report.R;
import com.sellatia.report.R2;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.moduleservice.MainRouterService;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.widget.dialog.DialogHint;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.ReportRouterMap;

@Route(path = ReportRouterMap.FASHUO_STUDY_DATA_ACT_MAP)
public class FashuoStudyDataActivity extends BaseActivity implements FashuoStudyDataContract.View {

    @BindView(R2.id.view_pager)
    ViewPager mViewPager;
    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.tab_layout)
    SlidingTabLayout mTabLayout;

    private FashuoStudyDataContract.Presenter mPresenter;

    /**
     * Page order is fixed by onCreate, and index 1 must stay the PredictScoreFragment because
     * commonData casts that slot to it.
     */
    private List<Fragment> mFragmentList = new ArrayList<>(3);

    /**
     * Filled from the intent by ARouter.inject in onCreate; it stays 0 when the extra is absent
     * and is passed to both score fragments.
     */
    @Autowired(name = "lawType")
    int mLawType = 0;
    /**
     * Page opened after setup; ViewPager clamps a value outside 0..2 to the nearest page.
     */
    @Autowired(name = "tabPosition")
    int mTabPosition = 0;

    /**
     * Builds the presenter with this activity as its View and calls init; onDestroy later releases
     * it.
     */
    private void initPresenter() {

        LogSaveManager.getInstance().record(4, "/FashuoStudyDataActivity", "method:initPresenter");
        MonitorTime.start();
        mPresenter = new FashuoStudyDataPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/report/fashuostudydata/FashuoStudyDataActivity", "method:initPresenter");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4, "/FashuoStudyDataActivity", "method:initialize");
        MonitorTime.start();

        initPresenter();
        MonitorTime.end("com/sellatia/report/fashuostudydata/FashuoStudyDataActivity", "method:initialize");
    }

    /**
     * Handles the target-school action. If params holds both schoolId and schoolName they are
     * read, and schoolId must be an Integer; otherwise id 0 and a null name are sent. For example,
     * {schoolId=12, schoolName="A"} becomes updateSchool(12, "A") on page 1. Other actions are
     * ignored, and the result is always null.
     */
    @CommonActions(actions = "ACTION_PREDICT_GET_TARGETSCHOOL")
    public HashMap<String, Object> commonData(String action, HashMap<String, Object> params) {

        LogSaveManager.getInstance().record(4, "/FashuoStudyDataActivity", "method:commonData");
        MonitorTime.start();
        if ("ACTION_PREDICT_GET_TARGETSCHOOL".equals(action)) {
            int schoolId = 0;
            String schoolName = null;
            if (params != null) {
                if (params.containsKey("schoolId") && params.containsKey("schoolName")) {
                    schoolId = (Integer) params.get("schoolId");
                    schoolName = (String) params.get("schoolName");
                }
            }
            // Guards against calls that arrive before onCreate has added the pages; with fewer
            // than two pages the school is dropped.
            if (mFragmentList != null && mFragmentList.size() > 1) {
                ((PredictScoreFragment) mFragmentList.get(1)).updateSchool(schoolId, schoolName);
            }
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/FashuoStudyDataActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // Must run before the pages are built, because mLawType and mTabPosition are read below.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_report_fashuostudydata);
        // Binds the @BindView fields; the title view, pager and tab layout are null until this
        // runs.
        ButterKnife.bind(this);

        initialize();

        SellaTiaCollect.click_card_Study_StudyData(this);

        mTitleView.setTitle("学习数据");
        mTitleView.setBackListener(R.drawable.ic_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mTitleView.setRight1(R.mipmap.ic_report_data_ques_tip2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHint.showDialog(FashuoStudyDataActivity.this, "数据说明", "数据统计范围是从每年的1月1号开始统计的数据", null, "知道了", null, null);
            }
        });

        // Titles are matched to pages by index, so their order must follow mFragmentList.
        String[] tabTitles = new String[]{"学习日历", "预估分", "预估分排名"};

        mFragmentList.add(MainRouterService.createStudyFragment());
        mFragmentList.add(PredictScoreFragment.createInstance(mLawType));
        mFragmentList.add(PredictScoreRankFragment.createInstance(0, mLawType, 0, 0));
        mViewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), mFragmentList));

        // Sends one analytics view event for the page index whenever the user switches pages.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    SellaTiaCollect.view_StudyData_StudyCalendar(FashuoStudyDataActivity.this);
                } else if (position == 1) {
                    SellaTiaCollect.view_StudyData_EstimatedScore(FashuoStudyDataActivity.this);
                } else if (position == 2) {
                    SellaTiaCollect.view_StudyData_EstimatedRank(FashuoStudyDataActivity.this);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mTabLayout.setViewPager(mViewPager, tabTitles);

        // Runs after the adapter and tab strip are attached, so both show the same page.
        mViewPager.setCurrentItem(mTabPosition);

        // The calendar view event is sent at startup whatever page mTabPosition opened.
        SellaTiaCollect.view_StudyData_StudyCalendar(this);
        MonitorTime.end("com/sellatia/report/fashuostudydata/FashuoStudyDataActivity", "method:onCreate");
    }

    /**
     * Returns a transformer that ends a request stream when this activity is destroyed, so
     * responses do not reach a dead view.
     */
    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4, "/FashuoStudyDataActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/FashuoStudyDataActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();

        // mPresenter is null when onCreate did not reach initialize, so this check avoids a
        // NullPointerException on an early destroy.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/report/fashuostudydata/FashuoStudyDataActivity", "method:onDestroy");
    }

    @Override
    public BaseActivity getSelf() {
        LogSaveManager.getInstance().record(4, "/FashuoStudyDataActivity", "method:getSelf");
        MonitorTime.start();
        return this;
    }

    /**
     * Adds the loading overlay unless the activity is finishing; disCurLoading mirrors this rule
     * for removal.
     */
    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/FashuoStudyDataActivity", "method:showCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/report/fashuostudydata/FashuoStudyDataActivity", "method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/FashuoStudyDataActivity", "method:disCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/report/fashuostudydata/FashuoStudyDataActivity", "method:disCurLoading");
    }
}
