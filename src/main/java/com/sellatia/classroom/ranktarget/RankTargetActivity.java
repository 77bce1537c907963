/*
 * Shows study rankings for one class as tabbed pages, one RankFragment2 per ranking category,
 * under a title whose text depends on the app type. onCreate must run in order: ARouter injection
 * fills classId and mockType before the pages are built from them, and ButterKnife binding must
 * come before any use of the title, tabs or pager. A presenter is created during setup and
 * destroyed with the activity. Through the view contract it can show or hide the loading overlay,
 * tie requests to the activity's lifetime, or ask every page to refresh.
 */
package com.sellatia.classroom.ranktarget;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.adapter.FragmentViewPagerAdapter;
import com.sellatia.classroom.R;
import com.sellatia.classroom.R2;
import com.sellatia.classroom.rankscore.RankFragment2;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.fakao.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.ClassroomRouterMap;

@Route(path = ClassroomRouterMap.RANK_TARGET_ACT_MAP)
public class RankTargetActivity extends BaseActivity implements RankTargetContract.View {

    /**
     * Class id from the classId extra, handed to every page; stays 0 when the extra is absent.
     */
    int mIntentClassId;

    /**
     * Mock type from the mockType extra, passed unchanged to each ranking page; 0 when absent.
     */
    int mIntentMockType;

    @BindView(R2.id.title_view)
    TitleView mTitleView;

    @BindView(R2.id.tab_layout)
    SlidingTabLayout mTabLayout;

    @BindView(R2.id.pager)
    ViewPager mPager;

    /**
     * Pages in tab order. notifyRefresh casts each entry to RankFragment2, so only that type may
     * be added.
     */
    private List<Fragment> mFragmentList = new ArrayList<>(0);

    private RankTargetContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/RankTargetActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate and come before the pages are created, because the page
        // factories read the injected ids.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_classroom_ranktarget);
        // Binds the title, tab and pager fields; before this they are null, so everything below
        // depends on it.
        ButterKnife.bind(this);
        // Creates the presenter and runs its init before the rest of the screen is set up.
        initialize();

        setStatusBar(getResources().getColor(R.color.theme_color));

        // App type 1 gets the "today's study ranking" title; any other type gets the "yesterday's
        // data ranking" title.
        if (AppRouterService.getCurAppType() == 1) {
            mTitleView.setTitle("今日学习排名");
        } else {
            mTitleView.setTitle("昨日数据排名");
        }
        mTitleView.title.setTextColor(getResources().getColor(R.color.white));
        mTitleView.setBackListener(R.mipmap.ic_arrow_left_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Starts from an empty list so the pages line up one to one with the titles built next.
        mFragmentList.clear();
        // Category numbers 0, 1 and 2 match the first three titles: study time, question count and
        // score rate.
        mFragmentList.add(RankFragment2.createFragment(0, mIntentClassId, mIntentMockType));
        mFragmentList.add(RankFragment2.createFragment(1, mIntentClassId, mIntentMockType));
        mFragmentList.add(RankFragment2.createFragment(2, mIntentClassId, mIntentMockType));
        String titles[] = new String[]{"学习时长", "做题量", "得分率"};
        // App type 2 adds two recitation tabs with categories 4 and 5. Category 3 is skipped, so
        // from here tab position and category differ: tab 3 shows category 4.
        if (AppRouterService.getCurAppType() == 2) {
            // 背诵排行
            titles = new String[]{"学习时长", "做题量", "得分率","背诵时长","背诵题量"};
            mFragmentList.add(RankFragment2.createFragment(4, mIntentClassId, mIntentMockType));
            mFragmentList.add(RankFragment2.createFragment(5, mIntentClassId, mIntentMockType));
        }
        mPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), mFragmentList));
        // The titles need one entry per page: 3 by default and 5 for app type 2, matching the page
        // list built above.
        mTabLayout.setViewPager(mPager, titles);

        MonitorTime.end("com/sellatia/classroom/ranktarget/RankTargetActivity", "method:onCreate");
    }

    /**
     * Builds the presenter with this activity as its view, then runs its init.
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/RankTargetActivity", "method:initPresenter");
        MonitorTime.start();
        mPresenter = new RankTargetPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/classroom/ranktarget/RankTargetActivity", "method:initPresenter");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4, "/RankTargetActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/classroom/ranktarget/RankTargetActivity", "method:initialize");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/RankTargetActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/classroom/ranktarget/RankTargetActivity", "method:onDestroy");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/RankTargetActivity", "method:showCurLoading");
        MonitorTime.start();
        // No overlay is added once the activity is finishing, so a late callback does not touch a
        // closing screen.
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/classroom/ranktarget/RankTargetActivity", "method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/RankTargetActivity", "method:disCurLoading");
        MonitorTime.start();
        // Same finishing check as showCurLoading, so a late response does not touch a closing
        // screen.
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/classroom/ranktarget/RankTargetActivity", "method:disCurLoading");
    }

    @Override
    public Object getMvpView() {
        LogSaveManager.getInstance().record(4, "/RankTargetActivity", "method:getMvpView");
        MonitorTime.start();
        return this;
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data) {
        LogSaveManager.getInstance().record(4, "/RankTargetActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        // Ties a request to this activity's lifetime so its stream ends at DESTROY; the data
        // argument only fixes the type T.
        return this.<BaseResponse<T>>bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void notifyRefresh() {
        LogSaveManager.getInstance().record(4, "/RankTargetActivity", "method:notifyRefresh");
        MonitorTime.start();
        // Asks every page to reload. The cast holds for the RankFragment2 pages that onCreate
        // adds.
        for (Fragment fragment : mFragmentList) {
            ((RankFragment2) fragment).refresh();
        }
        MonitorTime.end("com/sellatia/classroom/ranktarget/RankTargetActivity", "method:notifyRefresh");
    }
}
