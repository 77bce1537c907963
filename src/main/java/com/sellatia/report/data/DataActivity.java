/*
 * Shows the full report data screen as a ViewPager of DataFragment pages and forwards data pushed
 * by a DataPresenter to those pages. onCreate injects the "mockType" extra, binds the views and
 * creates the presenter. It then builds either two tabs (objective and subjective) or a single
 * page, depending on the current app type. Each DataContract.View update method fans the same data
 * out to every page, and share() renders the visible page to an image file and opens the share
 * panel. The presenter is destroyed in onDestroy, and response streams are bound to the activity's
 * DESTROY event.
 */
package com.sellatia.report.data;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.adapter.FragmentViewPagerAdapter;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.report.R;
import com.sellatia.report.R2;
import com.sellatia.report.http.ForcecastInfo;
import com.sellatia.report.http.MockInfo;
import com.sellatia.report.http.TopicInfo;
import com.sellatia.report.http.category.CategoryInfo;
import com.sellatia.report.http.category.MonthTopInfo;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.utils.BitmapUtil;
import com.sellatia.widget.ShareBean;
import com.sellatia.fakao.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.ReportRouterMap;

@Route(path = ReportRouterMap.DATA_ACT_MAP)
public class DataActivity extends BaseActivity implements DataContract.View {

    @BindView(R2.id.tab_layout)
    SegmentTabLayout mTabLayout;
    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.view_pager)
    ViewPager mViewPager;

    // filled from the "mockType" intent extra
    int mIntentMockType = 1;
    /**
     * Rebuilt on every share; it holds only the most recent one.
     */
    private ShareBean mShareBean;
    /**
     * Index of the page shown first; only the two-tab branch sets it, otherwise it stays 0.
     */
    private int mCurTab = 0;
    /**
     * Pages in ViewPager order; every entry is a DataFragment, which share() and the update
     * methods rely on when they cast.
     */
    private List<Fragment> mFragmentList = new ArrayList<>(0);
    private DataContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/DataActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // Must run before mIntentMockType is read below, otherwise the extra would be ignored and
        // the default 1 used.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_report_data);
        // Binds the @BindView fields; the tab strip, title and pager are used right after, so this
        // has to precede the page setup.
        ButterKnife.bind(this);
        // Creates the presenter before any page exists, so any data delivered before the pages are
        // added reaches an empty list and the update loops do nothing with it.
        initialize();
        // App type 1 gets two tabs; any other type gets a single page with the tab strip hidden.
        if (AppRouterService.getCurAppType() == 1) {
            // Example: with no extra the value stays 1, so mCurTab = TAB_OBJECTIVE (0); an extra
            // of 2 gives TAB_SUBJECTIVE (1).
            if (mIntentMockType == 1) {
                mCurTab = DataContract.Presenter.TAB_OBJECTIVE;
            } else {
                mCurTab = DataContract.Presenter.TAB_SUBJECTIVE;
            }
            mTabLayout.setVisibility(View.VISIBLE);
            mTitleView.setTitle("");
            // Titles and pages are added in the same order, so indices 0 and 1 match TAB_OBJECTIVE
            // and TAB_SUBJECTIVE.
            String[] tabTitles = new String[]{"客观题", "主观题"};
            mFragmentList.add(DataFragment.createFragment(DataContract.Presenter.REPORT_FAKAO_OBJECTIVE));
            mFragmentList.add(DataFragment.createFragment(DataContract.Presenter.REPORT_FAKAO_SUBJECTIVE));
            mTabLayout.setTabData(tabTitles);
            mViewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), mFragmentList));
            // Pager swipes move the tab highlight, and tab taps below move the pager, so both stay
            // on the same index.
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    mTabLayout.setCurrentTab(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    mViewPager.setCurrentItem(position);
                }

                @Override
                public void onTabReselect(int position) {

                }
            });
            // Both widgets are put on the chosen index directly rather than relying on the
            // listeners to carry it across.
            mTabLayout.setCurrentTab(mCurTab);
            mViewPager.setCurrentItem(mCurTab);
        } else {
            mTabLayout.setVisibility(View.GONE);
            mTitleView.setTitle("完整数据");
            // Single-page mode uses the REPORT_FASHUO page and attaches no tab listeners, so the
            // pager index stays 0.
            mFragmentList.add(DataFragment.createFragment(DataContract.Presenter.REPORT_FASHUO));
            mViewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), mFragmentList));
        }
        mTitleView.setBackListener(R.drawable.ic_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mTitleView.setRight1(R.mipmap.ic_report_data_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the share click before the image is built.
                SellaTiaCollect.click_button_ViewCompleteData_Share(DataActivity.this);
                share();
            }
        });
        MonitorTime.end("com/sellatia/report/data/DataActivity","method:onCreate");
    }


    @Override
    public void share() {
        LogSaveManager.getInstance().record(4, "/DataActivity","method:share");
        MonitorTime.start();
        // Renders whichever page is visible; the cast holds because onCreate adds only
        // DataFragment instances.
        Bitmap bitmap = ((DataFragment) mFragmentList.get(mViewPager.getCurrentItem())).createContentImage(this);
        String path = BitmapUtil.saveBitmapToSDCard(this, bitmap);
        // The bitmap is recycled once it has been saved, because only the file path is passed on
        // to the share panel.
        bitmap.recycle();
        // A new image-type ShareBean carries the saved file path.
        mShareBean = new ShareBean(AppRouterService.getShareTypeImg());
        mShareBean.filePath = path;
        AppRouterService.showShareByShareBean(this, mShareBean);
        MonitorTime.end("com/sellatia/report/data/DataActivity","method:share");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4, "/DataActivity","method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        MonitorTime.end("com/sellatia/report/data/DataActivity","method:onActivityResult");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4, "/DataActivity","method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/report/data/DataActivity","method:initialize");
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/DataActivity","method:initPresenter");
        MonitorTime.start();
        // The presenter receives this view, and init() is called at once, before the pages exist.
        mPresenter = new DataPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/report/data/DataActivity","method:initPresenter");
    }

    @Override
    public void updateCategoryInfo(int mockType, List<CategoryInfo> categoryInfos) {
        LogSaveManager.getInstance().record(4, "/DataActivity","method:updateCategoryInfo");
        MonitorTime.start();

        // Each page receives the data together with mockType; nothing here filters by page.
        for (Fragment fragment : mFragmentList) {
            ((DataFragment) fragment).updateCategoryInfo(mockType, categoryInfos);
        }
        MonitorTime.end("com/sellatia/report/data/DataActivity","method:updateCategoryInfo");
    }

    @Override
    public void updateForceCastInfo(int mockType,ForcecastInfo forcecastInfo) {
        LogSaveManager.getInstance().record(4, "/DataActivity","method:updateForceCastInfo");
        MonitorTime.start();

        for (Fragment fragment : mFragmentList) {
            ((DataFragment) fragment).updateForceCastInfo(mockType,forcecastInfo);
        }
        MonitorTime.end("com/sellatia/report/data/DataActivity","method:updateForceCastInfo");
    }

    @Override
    public void updateMockInfo(int mockType, MockInfo mockInfo) {
        LogSaveManager.getInstance().record(4, "/DataActivity","method:updateMockInfo");
        MonitorTime.start();

        for (Fragment fragment : mFragmentList) {
            ((DataFragment) fragment).updateMockInfo(mockType, mockInfo);
        }
        MonitorTime.end("com/sellatia/report/data/DataActivity","method:updateMockInfo");
    }

    @Override
    public void updateTopicInfo(int mockType, TopicInfo topicInfo) {
        LogSaveManager.getInstance().record(4, "/DataActivity","method:updateTopicInfo");
        MonitorTime.start();

        for (Fragment fragment : mFragmentList) {
            ((DataFragment) fragment).updateTopicInfo(mockType, topicInfo);
        }
        MonitorTime.end("com/sellatia/report/data/DataActivity","method:updateTopicInfo");
    }

    @Override
    public void updateMonthInfo(int mockType, int categoryTopicMonthNumber, MonthTopInfo monthTopInfo) {
        LogSaveManager.getInstance().record(4, "/DataActivity","method:updateMonthInfo");
        MonitorTime.start();
        // categoryTopicMonthNumber is passed through unchanged alongside the month ranking data.
        for (Fragment fragment : mFragmentList) {
            ((DataFragment) fragment).updateMonthInfo(mockType, categoryTopicMonthNumber, monthTopInfo);
        }
        MonitorTime.end("com/sellatia/report/data/DataActivity","method:updateMonthInfo");
    }


    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/DataActivity","method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // Guarded because mPresenter stays null if onCreate did not reach initPresenter().
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/report/data/DataActivity","method:onDestroy");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/DataActivity","method:showCurLoading");
        MonitorTime.start();
        // Skipped while finishing, so no loading view is added to an activity that is being torn
        // down.
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/report/data/DataActivity","method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/DataActivity","method:disCurLoading");
        MonitorTime.start();
        // Likewise skipped while finishing.
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/report/data/DataActivity","method:disCurLoading");
    }

    @Override
    public Object getMvpPresenter() {
        LogSaveManager.getInstance().record(4, "/DataActivity","method:getMvpPresenter");
        MonitorTime.start();
        // Null if called before initPresenter() has run.
        return mPresenter;
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4, "/DataActivity","method:getSelfLifeCycle");
        MonitorTime.start();
        // The argument only fixes T; every response stream it is applied to stops when the
        // activity reaches DESTROY.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }
}
