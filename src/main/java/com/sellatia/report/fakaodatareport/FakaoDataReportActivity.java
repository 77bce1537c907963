/*
 * Shows a two-tab report screen whose tab index (0 or 1) chooses which report the presenter hands
 * to the view, after which updatePageData fills every label, the time block and the category chips
 * from the inherited mCurDataReport. onCreate picks the starting tab from the user's flags before
 * calling super.onCreate, and then selects that tab and fills the page. initialize builds the
 * presenter and keeps it in both mFakaoPresenter and the base mPresenter. A tab click or a
 * category chip click refreshes part of the page: a tab click reloads the whole page, and a chip
 * click calls setCategory to refresh the category figures.
 */
package com.sellatia.report.fakaodatareport;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.blankj.utilcode.util.ConvertUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.report.DataReport;
import com.sellatia.report.R;
import com.sellatia.report.R2;
import com.sellatia.report.datareport.DataReportActivity;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.utils.TextViewUtil;

import java.util.ArrayList;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.ReportRouterMap;

@Route(path = ReportRouterMap.FAKAO_DATAR_EPORT_ACT_MAP)
public class FakaoDataReportActivity extends DataReportActivity implements FakaoDataReportContract.View {

    /**
     * The order matters, because a title's index becomes the tab position stored in mCurTab: index
     * 0 matches TAB_OBJECTIVE and index 1 matches TAB_SUBJECTIVE.
     */
    protected final static String[] TAB_TITLE = new String[]{"客观题", "主观题"};

    /**
     * Tab shown now. onCreate overwrites it from the user's flags, and a tab click overwrites it
     * again; getMockType, getCurTab and updatePageData all read it.
     */
    private int mCurTab = FakaoDataReportContract.Presenter.TAB_OBJECTIVE;
    /**
     * Holds the same object as the base mPresenter, typed so that reloadCurDatareport and
     * getCategoryData can be called on it.
     */
    private FakaoDataReportContract.Presenter mFakaoPresenter;

    @BindView(R2.id.tab_layout)
    CommonTabLayout mTabLayout;

    @BindView(R2.id.all_times_hour)
    TextView mAllTimesHour;

    @BindView(R2.id.all_times_hour_fit)
    TextView mAllTimesHourFit;

    @BindView(R2.id.all_times_minite)
    TextView mAllTimesMinite;

    @BindView(R2.id.all_times_minite_fit)
    TextView mAllTimesMiniteFit;

    @Override
    public int getCurTab() {
        LogSaveManager.getInstance().record(4, "/FakaoDataReportActivity", "method:getCurTab");
        MonitorTime.start();
        return mCurTab;
    }

    @Override
    public int getLayoutId() {
        LogSaveManager.getInstance().record(4, "/FakaoDataReportActivity", "method:getLayoutId");
        MonitorTime.start();
        return R.layout.activity_report_fakaodatareport;
    }

    /**
     * Maps the current tab to the mock type sent with category requests: tab 0 gives 1, and any
     * other tab, such as 1, gives 3.
     */
    @Override
    public int getMockType() {
        LogSaveManager.getInstance().record(4, "/FakaoDataReportActivity", "method:getMockType");
        MonitorTime.start();
        if (mCurTab == 0) {
            return 1;
        } else {
            return 3;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initData() {
        LogSaveManager.getInstance().record(4, "/FakaoDataReportActivity", "method:initData");
        MonitorTime.start();
        super.initData();
        MonitorTime.end("com/sellatia/report/fakaodatareport/FakaoDataReportActivity", "method:initData");
    }

    /**
     * The presenter must exist before onCreate reaches updatePageData, which calls mFakaoPresenter
     * directly. Assigning mPresenter as well lets the base class and onDestroy reach this same
     * instance.
     */
    @Override
    protected void initPresenter() {
        LogSaveManager.getInstance().record(4, "/FakaoDataReportActivity", "method:initPresenter");
        MonitorTime.start();
        mFakaoPresenter = new FakaoDataReportPresenter(this);
        mFakaoPresenter.init();
        mPresenter = mFakaoPresenter;
        MonitorTime.end("com/sellatia/report/fakaodatareport/FakaoDataReportActivity", "method:initPresenter");
    }

    @Override
    public void initViews() {
        LogSaveManager.getInstance().record(4, "/FakaoDataReportActivity", "method:initViews");
        MonitorTime.start();
        super.initViews();
        // The fields are looked up by id after super.initViews(), so they hold views of the
        // current layout before the tab strip is configured.
        mTabLayout = findViewById(R.id.tab_layout);
        mAllTimesHour = findViewById(R.id.all_times_hour);
        mAllTimesHourFit = findViewById(R.id.all_times_hour_fit);
        mAllTimesMinite = findViewById(R.id.all_times_minite);
        mAllTimesMiniteFit = findViewById(R.id.all_times_minite_fit);
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        // Builds one text-only entry per title; returning 0 for both icon methods gives no icon on
        // either tab.
        for (String title : TAB_TITLE) {
            tabEntities.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return title;
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }
        mTabLayout.setTabData(tabEntities);
        // Selecting a tab stores its position and rebuilds the page for that tab. Reselecting the
        // current tab does nothing.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mCurTab = position;
                updatePageData();
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        MonitorTime.end("com/sellatia/report/fakaodatareport/FakaoDataReportActivity", "method:initViews");
    }

    /**
     * The base setup runs first and the presenter is created last.
     */
    @Override
    protected void initialize() {
        LogSaveManager.getInstance().record(4, "/FakaoDataReportActivity", "method:initialize");
        MonitorTime.start();
        super.initialize();
        initPresenter();
        MonitorTime.end("com/sellatia/report/fakaodatareport/FakaoDataReportActivity", "method:initialize");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/FakaoDataReportActivity", "method:onCreate");
        MonitorTime.start();
        // Chooses the first tab from the flags in order, and the first match wins. If the first
        // check holds, the objective tab is used. If both VIP flags are 1, the subjective tab is
        // used. If only userGetIsVip is 1, the objective tab is used. If only getIsSubjectiveVip
        // is 1, the subjective tab is used. Otherwise the objective tab is used. For example,
        // userGetIsVip 0 and getIsSubjectiveVip 1 give tab 1.
        if (UserRouterService.getUserIsDoubleAndBeforeMock()) {
            mCurTab = 0;
        } else if (UserRouterService.userGetIsVip() == 1 && UserRouterService.getIsSubjectiveVip() == 1) {
            mCurTab = 1;
        } else if (UserRouterService.userGetIsVip() == 1) {
            mCurTab = 0;
        } else if (UserRouterService.getIsSubjectiveVip() == 1) {
            mCurTab = 1;
        } else {
            mCurTab = 0;
        }
        // mCurTab is set before this call so that any code reached from it already sees the chosen
        // tab. The two lines after it need mTabLayout and mFakaoPresenter to be set by then.
        super.onCreate(savedInstanceState);
        mTabLayout.setCurrentTab(mCurTab);
        updatePageData();
        MonitorTime.end("com/sellatia/report/fakaodatareport/FakaoDataReportActivity", "method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/FakaoDataReportActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // The presenter is released after the base teardown. The null check covers the case where
        // the presenter was never created.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/report/fakaodatareport/FakaoDataReportActivity", "method:onDestroy");
    }

    /**
     * Expects i to be a valid index into both the category list and mCategoryNames; updatePageData
     * builds both with the same size. The chart is cleared first, then new data for this category
     * id and mock type is requested, and then chip i is highlighted while every other chip is
     * greyed.
     */
    @Override
    public void setCategory(final int i) {
        LogSaveManager.getInstance().record(4, "/FakaoDataReportActivity", "method:setCategory");
        MonitorTime.start();
        mColumnChartMcc.clearColumn();
        int id = mCurDataReport.getCategoryList().get(i).getId();
        mFakaoPresenter.getCategoryData(getMockType(), id);
        DataReport.CategoryListBean categoryLevel1ListBean = mCurDataReport.getCategoryList().get(i);
        for (int j = 0; j < mCategoryNames.size(); j++) {
            TextView nameTv = mCategoryNames.get(j);
            if (i == j) {
                nameTv.setBackgroundResource(R.drawable.shape_round2_text_blue);
                nameTv.setTextColor(getResources().getColor(R.color.white));
            } else {
                nameTv.setBackground(null);
                nameTv.setTextColor(getResources().getColor(R.color.gray999999));
            }
        }
        mCategoryCountTv.setText(String.valueOf(categoryLevel1ListBean.getDone()));
        // Any percent sign is stripped from the formatted correct rate, so the label shows only
        // the number.
        mCategoryRateTv.setText(TextViewUtil.getPercentString(categoryLevel1ListBean.getCorrectRate(), 0, 0).replace("%", ""));
        MonitorTime.end("com/sellatia/report/fakaodatareport/FakaoDataReportActivity", "method:setCategory");
    }

    @SuppressLint("SetTextI18n")
    protected void updatePageData() {
        LogSaveManager.getInstance().record(4, "/FakaoDataReportActivity", "method:updatePageData");
        MonitorTime.start();
        // The report is reloaded first, because every field below reads mCurDataReport for the
        // current tab; the score, heading, pass line and hours follow the tab too.
        mFakaoPresenter.reloadCurDatareport(mCurTab);
        mScoreTv.setText(String.valueOf(mCurDataReport.getRecentForeCast()));
        if (mCurTab == 0) {
            mHintTv.setText("今年法考客观题预估成绩");
            mSafeLineTv.setText(mCurDataReport.getLastYearHint());
        } else {
            mHintTv.setText("今年法考主观题预估成绩");
            mSafeLineTv.setText(mCurDataReport.getLastSubjectiveYearHint());
        }

        // getCosTime is split into whole hours and the remainder. For example, 135 gives 2 and 15,
        // so both parts show. 120 gives 2 and 0, so the minute views are hidden. 45 gives 0 and
        // 45, so only minutes show. 0 shows a minute value of "0".
        int hour = mCurDataReport.getCosTime() / 60;
        int minute = mCurDataReport.getCosTime() % 60;
        if (hour <= 0) {
            mAllTimesHour.setVisibility(View.GONE);
            mAllTimesHourFit.setVisibility(View.GONE);
            mAllTimesMinite.setText("" + minute);
            mAllTimesMinite.setVisibility(View.VISIBLE);
            mAllTimesMiniteFit.setVisibility(View.VISIBLE);
        } else {
            mAllTimesHour.setVisibility(View.VISIBLE);
            mAllTimesHourFit.setVisibility(View.VISIBLE);
            mAllTimesHour.setText("" + hour);
            if (minute <= 0) {
                mAllTimesMinite.setVisibility(View.GONE);
                mAllTimesMiniteFit.setVisibility(View.GONE);
            } else {
                mAllTimesMinite.setText("" + minute);
                mAllTimesMinite.setVisibility(View.VISIBLE);
                mAllTimesMiniteFit.setVisibility(View.VISIBLE);
            }
        }

        mPaperNumTv.setText(String.format("%s题", mCurDataReport.getDone()));
        mPaperRateTv.setText(TextViewUtil.getPercentString(mCurDataReport.getCorrectRate(), 0, 0));
        mPaperTimeTv.setText(DateUtil.min2Hm(mCurDataReport.getCosTime()));
        mPaperMaxNumTv.setText(String.format("%s题", mCurDataReport.getMaxDone()));
        mMockTimesTv.setText(String.format("%s次", mCurDataReport.getMockCount()));
        mMockTimeTv.setText(String.format("%s分", mCurDataReport.getMockAvgTime()));
        mMockMaxScoreTv.setText(String.format("%s分", mCurDataReport.getMaxMockScore()));
        mMockMinScoreTv.setText(String.format("%s分", mCurDataReport.getMinMockScore()));

        if (mCurDataReport.getCategoryList() != null && mCurDataReport.getCategoryList().size() > 0) {
            mCategoryLl.setVisibility(View.VISIBLE);
            // A fresh list and an emptied container drop the chips of the previous tab, so indexes
            // in mCategoryNames line up with the category list again.
            mCategoryNames = new ArrayList<>();
            mCategoryNameLl.removeAllViews();
            for (int i = 0; i < mCurDataReport.getCategoryList().size(); i++) {
                final DataReport.CategoryListBean categoryLevel1ListBean = mCurDataReport.getCategoryList().get(i);
                TextView nameTv = new TextView(this);
                // Pads each chip by 14dp on the left and right and by 7dp on the top and bottom.
                int dp7 = ConvertUtils.dp2px(7);
                nameTv.setPadding(dp7 * 2, dp7, dp7 * 2, dp7);
                nameTv.setText(categoryLevel1ListBean.getContent());
                // The click handler captures its own copy of the loop index, so each chip selects
                // its own category.
                final int finalI = i;
                nameTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCategory(finalI);
                    }
                });
                mCategoryNames.add(nameTv);
                mCategoryNameLl.addView(nameTv);
            }
            // Selects the first category every time the list is rebuilt, which also fills the
            // count and rate labels.
            setCategory(0);
        } else {
            // An empty or null category list hides the whole category section. A later tab that
            // has categories makes it visible again.
            mCategoryLl.setVisibility(View.GONE);
        }

        // The tab colours follow the chart section. When mChartLl is hidden, the indicator and
        // selected text are white. Otherwise, the indicator uses the theme colour and the text
        // uses fixed darker colours.
        if (mChartLl.getVisibility() == View.GONE) {
            mTabLayout.setIndicatorColor(ContextCompat.getColor(this, R.color.white));
            mTabLayout.setTextSelectColor(ContextCompat.getColor(this, R.color.white));
            mTabLayout.setTextUnselectColor(Color.parseColor("#9ab9fb"));
        } else {
            mTabLayout.setIndicatorColor(ContextCompat.getColor(this, R.color.theme_color));
            mTabLayout.setTextSelectColor(Color.parseColor("#222222"));
            mTabLayout.setTextUnselectColor(Color.parseColor("#bbbbbb"));
        }
        MonitorTime.end("com/sellatia/report/fakaodatareport/FakaoDataReportActivity", "method:updatePageData");
    }
}
