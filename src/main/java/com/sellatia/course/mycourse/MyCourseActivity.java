/*
 * Shows the user's courses as two tabs, planned and purchased, each a MyCourseFragment inside a
 * ViewPager tied to a SlidingTabLayout. onCreate sets the layout, lets ARouter fill
 * defaultPosition from the Intent, binds views with ButterKnife, then creates the presenter and
 * builds the tabs, in that order. Each method records a log entry and starts a MonitorTime
 * measurement. The activity also serves as the presenter's view, supplying loading indicators and
 * an RxLifecycle transformer tied to its own destruction.
 */
package com.sellatia.course.mycourse;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.adapter.FragmentViewPagerAdapter;
import com.sellatia.course.R;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class MyCourseActivity extends BaseActivity implements MyCourseContract.View {
    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.search_iv)
    ImageView searchIv;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    private MyCourseContract.Presenter mPresenter;

    /**
     * Holds the tab fragments in tab order: index 0 is planned courses and index 1 is purchased
     * courses.
     */
    List<Fragment> fragmentList = new ArrayList<>();

    /**
     * The tab to open first. It is 0 unless the Intent supplies another value, and it is forced to
     * 1 when userIsAnyOneVip returns false.
     */
    @Autowired()
    int defaultPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/MyCourseActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_mycourse);
        // Injection must come before initialize, because generateTabViewPager reads
        // defaultPosition.
        ARouter.getInstance().inject(this);
        // Binding must follow setContentView, since the views are found in that layout. It must
        // also precede initialize, which uses backIv, viewPager and tabLayout.
        ButterKnife.bind(this);
        initialize();
        MonitorTime.end("com/sellatia/course/mycourse/MyCourseActivity", "method:onCreate");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4, "/MyCourseActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        initView();
        MonitorTime.end("com/sellatia/course/mycourse/MyCourseActivity", "method:initialize");
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/MyCourseActivity", "method:initPresenter");
        MonitorTime.start();
        // The presenter keeps this activity as its view.
        mPresenter = new MyCoursePresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/course/mycourse/MyCourseActivity", "method:initPresenter");
    }

    private void initView() {
        LogSaveManager.getInstance().record(4, "/MyCourseActivity", "method:initView");
        MonitorTime.start();
        // The back arrow closes the screen the same way the system back key does, and the click is
        // then reported to the SensorsData tracker.
        backIv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4, "/MyCourseActivity", "method:lambda$initView$0");
            MonitorTime.start();
            onBackPressed();
            MonitorTime.end("com/sellatia/course/mycourse/MyCourseActivity", "method:lambda$initView$0");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        generateTabViewPager();
        MonitorTime.end("com/sellatia/course/mycourse/MyCourseActivity", "method:initView");
    }

    private void generateTabViewPager() {
        LogSaveManager.getInstance().record(4, "/MyCourseActivity", "method:generateTabViewPager");
        MonitorTime.start();
        // The titles, planned courses and purchased courses, match fragmentList by position.
        String[] titles = {"计划课程", "已购课程"};
        fragmentList.add(MyCourseFragment.createInstance(0));
        fragmentList.add(MyCourseFragment.createInstance(1));
        // The adapter is given the list, so both fragments are added before this call.
        viewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), fragmentList));
        tabLayout.setViewPager(viewPager, titles);


        // For a user who is not a VIP, this overrides any Intent value so the purchased tab opens.
        if (!UserRouterService.userIsAnyOneVip()) {
            defaultPosition = 1;
        }
        // With two fragments, a defaultPosition of 2 or more skips the selection and leaves the
        // pager on its first page.
        if (defaultPosition < fragmentList.size()) {
            tabLayout.onPageSelected(defaultPosition);
            viewPager.setCurrentItem(defaultPosition);
        }
        MonitorTime.end("com/sellatia/course/mycourse/MyCourseActivity", "method:generateTabViewPager");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/MyCourseActivity", "method:showCurLoading");
        MonitorTime.start();
        // Skips adding the loading view once the activity is finishing.
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/course/mycourse/MyCourseActivity", "method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/MyCourseActivity", "method:disCurLoading");
        MonitorTime.start();
        // Same guard for removing the loading view.
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/course/mycourse/MyCourseActivity", "method:disCurLoading");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4, "/MyCourseActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        // Streams composed with this transformer stop when the activity reaches DESTROY. The T
        // argument only fixes the type.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/MyCourseActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // mPresenter is still null if onCreate did not reach initPresenter.
        if (mPresenter != null) {
            mPresenter.destroy();
        }

        MonitorTime.end("com/sellatia/course/mycourse/MyCourseActivity", "method:onDestroy");
    }
}
