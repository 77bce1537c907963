/*
 * Hosts the mock-exam screen: a title bar whose right text opens the mock record page, a banner
 * pager of current mock games, and a tab pager of MockFragment pages. onCreate builds a
 * MockPresenter with this activity as its view and calls init before it creates the fragments,
 * because every fragment and banner receives that same presenter. The activity implements the
 * MockContract.View callbacks: refreshBanner rebuilds the banner pager, addMockList hands list
 * data to every tab fragment, and getCurTab reports the visible tab's type. onDestroy calls the
 * presenter's destroy.
 */
package com.sellatia.mock.mock;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.CommonActions;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.mock.R;
import com.sellatia.mock.R2;
import com.sellatia.mock.http.MokaoBean;
import com.sellatia.mock.http.list.ListResp;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.widget.ViewPagerIndicator;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.MockRouterMap;

@Route(path = MockRouterMap.MOCK_ACT_MAP)
public class MockActivity extends BaseActivity implements MockContract.View {
    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.pager_game)
    ViewPager mGameVp;
    @BindView(R2.id.indicator)
    LinearLayout mIndicatorLl;
    @BindView(R2.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R2.id.pager)
    ViewPager mViewPager;

    /**
     * Tab fragments in pager order, so a pager position indexes this list directly; getCurTab and
     * addMockList both read it.
     */
    private List<Fragment> mFragmentList;
    private MockContract.Presenter mPresenter;

    /**
     * Filled by the router's inject from the intent extra; a tabPosition query parameter in the
     * intent's data can override it, and it takes effect only when the app type is 1.
     */
    @Autowired
    int defaultTabPosition = 0;

    /**
     * 初始化
     */
    private void initialize() {
        // Like every method in this class, initialize logs its name through LogSaveManager.record;
        // most methods also wrap their body in MonitorTime.start and end.
        LogSaveManager.getInstance().record(4, "/MockActivity",
                "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/mock/mock/MockActivity", "method:initialize");
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/MockActivity",
                "method:initPresenter");
        MonitorTime.start();
        // The presenter gets this activity as its view; it must exist before the fragments are
        // built, or they would receive null.
        mPresenter = new MockPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/mock/mock/MockActivity", "method:initPresenter");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/MockActivity",
                "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_mock);
        // Injection has to run before defaultTabPosition is read below, so the intent extra is in
        // place first.
        ARouter.getInstance().inject(this);
        // Binding runs after setContentView so that the annotated views exist in the inflated
        // layout.
        ButterKnife.bind(this);
        initialize();
        Uri data = getIntent().getData();
        if (data != null) {
            // A query such as tabPosition= 2 trims to 2; a missing parameter makes trim throw on
            // null, and a non-number makes valueOf throw, and in both cases the catch keeps the
            // injected value.
            try {
                String tab = data.getQueryParameter("tabPosition");
                defaultTabPosition = Integer.valueOf(tab.trim());
            } catch (Exception e) {
            }
        }
        mTitleView.setBackListener(v -> {
            LogSaveManager.getInstance().record(4, "/MockActivity",
                    "method:lambda$onCreate$0");
            MonitorTime.start();
            onBackPressed();
            MonitorTime.end("com/sellatia/mock/mock/MockActivity", "method:lambda$onCreate$0");
        });
        mTitleView.setTitle("模考");
        mTitleView.rightText1.setTextSize(13);
        mTitleView.rightText1.setTextColor(getResources().getColor(R.color.theme_color));
        mTitleView.rightText1.setText("模考记录");
        mTitleView.rightText1.setVisibility(View.VISIBLE);
        // The record link needs a logged-in user; otherwise it shows the no-login dialog instead
        // of navigating.
        mTitleView.rightText1.setOnClickListener((v) -> {
            LogSaveManager.getInstance().record(4, "/MockActivity",
                    "method:lambda$onCreate$1");
            MonitorTime.start();
            if (!UserRouterService.isUserLogin()) {
                AppRouterService.showNoLoginDialog(this);
            } else {
                ARouter.getInstance().build("/MOCK/MOCK_MY_ACT_MAP").navigation();
            }
            MonitorTime.end("com/sellatia/mock/mock/MockActivity", "method:lambda$onCreate$1");
        });

        // Fragment types 1 and 3 are always added, and type 2 only when the app type is 1, which
        // gives three tabs there and two otherwise.
        mFragmentList = new ArrayList<>();
        mFragmentList.add(MockFragment.getFragment(1, mPresenter, this));
        if (AppRouterService.getCurAppType() == 1) {
            mFragmentList.add(MockFragment.getFragment(2, mPresenter, this));
        }
        mFragmentList.add(MockFragment.getFragment(3, mPresenter, this));
        // A limit of 3 keeps every tab page alive while the user swipes between them.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), mFragmentList));
        // App type 2 gets two titles for its two fragments; every other app type gets the three
        // titles.
        mTabLayout.setViewPager(mViewPager, AppRouterService.getCurAppType() == 2 ? new String[]{"法硕模考", "专属模考"} : new String[]{"客观题", "主观题", "专属模考"});
        // The requested tab is used only for app type 1 and only when it is in range: with three
        // fragments, 2 selects the type-3 tab, while 5 or -1 falls back to tab 0.
        if (AppRouterService.getCurAppType() == 1 && defaultTabPosition >= 0 && defaultTabPosition < mFragmentList.size()) {
            mTabLayout.setCurrentTab(defaultTabPosition);
        } else {
            mTabLayout.setCurrentTab(0);
        }
        MonitorTime.end("com/sellatia/mock/mock/MockActivity", "method:onCreate");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4, "/MockActivity",
                "method:onResume");
        MonitorTime.start();
        super.onResume();
        MonitorTime.end("com/sellatia/mock/mock/MockActivity", "method:onResume");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/MockActivity",
                "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // The presenter is torn down after super.onDestroy; the null check covers a destroy that
        // runs before onCreate assigned it.
        if (mPresenter != null)
            mPresenter.destroy();
        MonitorTime.end("com/sellatia/mock/mock/MockActivity", "method:onDestroy");
    }

    @Override
    public BaseActivity getSelfAct() {
        LogSaveManager.getInstance().record(4, "/MockActivity",
                "method:getSelfAct");
        MonitorTime.start();
        return this;
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4, "/MockActivity",
                "method:getSelfLifeCycle");
        MonitorTime.start();
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public Object getMvpPresenter() {
        LogSaveManager.getInstance().record(4, "/MockActivity",
                "method:getMvpPresenter");
        MonitorTime.start();
        return mPresenter;
    }

    @Override
    public Object getMvpView() {
        LogSaveManager.getInstance().record(4, "/MockActivity",
                "method:getMvpView");
        MonitorTime.start();
        return this;
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/MockActivity",
                "method:showCurLoading");
        MonitorTime.start();
        // Overlay changes are skipped once the activity is finishing.
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/mock/mock/MockActivity", "method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/MockActivity",
                "method:disCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/mock/mock/MockActivity", "method:disCurLoading");
    }

    @Override
    public void refreshBanner(List<MokaoBean> mockGameList) {
        LogSaveManager.getInstance().record(4, "/MockActivity",
                "method:refreshBanner");
        MonitorTime.start();
        List<Fragment> bannerList = new ArrayList<>();
        // Each game gets its own banner page, and all of them are kept offscreen; a null or empty
        // list yields one placeholder banner with a null bean, which shows the record layout
        // instead of a poster.
        if (mockGameList != null && mockGameList.size() > 0) {
            for (MokaoBean mokaoBean : mockGameList) {
                bannerList.add(MockBannerFragment.getFragment(mokaoBean, mPresenter));
            }
            mGameVp.setOffscreenPageLimit(mockGameList.size());
        } else {
            bannerList.add(MockBannerFragment.getFragment(null, mPresenter));
        }

        mGameVp.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), bannerList));
        // The indicator is sized to the banner count, for example 1 for the placeholder, and draws
        // the current dot in blue and the others in gray.
        mGameVp.addOnPageChangeListener(new ViewPagerIndicator(this, mGameVp, mIndicatorLl, bannerList.size(), R.drawable.shape_round_text_blue, R.drawable.shape_round_grayddd));

        // The indicator row stays invisible but still takes its space, while the game pager is
        // shown.
        mIndicatorLl.setVisibility(View.INVISIBLE);
        mGameVp.setVisibility(View.VISIBLE);
        MonitorTime.end("com/sellatia/mock/mock/MockActivity", "method:refreshBanner");
    }

    @Override
    public void addMockList(int curTab, boolean hasMockList, ListResp dataBean) {
        LogSaveManager.getInstance().record(4, "/MockActivity",
                "method:addMockList");
        MonitorTime.start();
        // The data goes to every tab fragment, not just the one that matches curTab; curTab
        // travels with the data.
        for (Fragment fragment : mFragmentList) {
            if (fragment instanceof MockFragment) {
                ((MockFragment) fragment).addMockList(curTab, hasMockList, dataBean);
            }
        }
        MonitorTime.end("com/sellatia/mock/mock/MockActivity", "method:addMockList");
    }

    @Override
    public int getCurTab() {
        LogSaveManager.getInstance().record(4, "/MockActivity",
                "method:getCurTab");
        MonitorTime.start();
        // Returns the type of the fragment at the pager's current item, for example 3 for the last
        // tab; it returns -1 before the pager or the fragment list is ready.
        if (mViewPager != null && mFragmentList != null && !mFragmentList.isEmpty()) {
            return ((MockFragment) mFragmentList.get(mViewPager.getCurrentItem())).getType();
        } else {
            return -1;
        }
    }

    /**
     * Handles the MOCK_PAPER_CHOOSE_DIALOG_ACTION action: the map's position entry gives the
     * chosen index, and the entry stored under the action's own key goes to saveMockExam; the
     * method always returns null.
     */
    @CommonActions(actions = {"MOCK_PAPER_CHOOSE_DIALOG_ACTION"})
    public HashMap<String, Object> chooseMockPaper(String type, HashMap<String, Object> objHashMap) {
        LogSaveManager.getInstance().record(4, "/MockActivity",
                "method:chooseMockPaper");
        MonitorTime.start();
        if (type.equals("MOCK_PAPER_CHOOSE_DIALOG_ACTION")) {
            int newPosition = (int) objHashMap.get("position");
            AppRouterService.saveMockExam(this, "", objHashMap.get(type), newPosition, false);
        }
        return null;
    }

}
