/*
 * Shows a ranking screen with two tabs, each a PredictScoreRankFragment, switched through a
 * ViewPager and a sliding tab strip. onCreate reads the lawType and classId extras, inflates and
 * binds the layout, creates the presenter, then builds both pages from those extras. The presenter
 * only receives this activity as its view, and the loading and lifecycle methods here are the view
 * side of that contract. Each method logs its entry through LogSaveManager, and most also time
 * their body between MonitorTime.start and end.
 */
package com.sellatia.report.classroomrank;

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
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.report.R;
import com.sellatia.report.R2;
import com.sellatia.report.fashuostudydata.PredictScoreRankFragment;
import com.sellatia.fakao.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.ReportRouterMap;

@Route(path = ReportRouterMap.CLASSROOM_RANK_ACT_MAP)
public class ClassroomRankActivity extends BaseActivity implements ClassroomRankContract.View {


    private ClassroomRankContract.Presenter mPresenter;

    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R2.id.view_pager)
    ViewPager mViewPager;

    // filled from the intent extra "lawType"
    int mIntentLawType;
    // filled from the intent extra "classId"
    int mIntentClassId;

    private List<Fragment> mFragmentList = new ArrayList<>();


    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/ClassroomRankActivity", "method:initPresenter");
        MonitorTime.start();
        //实例化presenter
        mPresenter = new ClassroomRankPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/report/classroomrank/ClassroomRankActivity", "method:initPresenter");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4, "/ClassroomRankActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/report/classroomrank/ClassroomRankActivity", "method:initialize");
    }


    /**
     * Removes the loading indicator only while the activity is not finishing, so nothing is
     * changed on a screen that is closing.
     */
    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/ClassroomRankActivity", "method:disCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/report/classroomrank/ClassroomRankActivity", "method:disCurLoading");
    }

    /**
     * Ties a request to this activity so it is cut off at the DESTROY event; the argument t is
     * never read and only fixes the type T.
     */
    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4, "/ClassroomRankActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/ClassroomRankActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // Must run before the fragments are built below, because it fills mIntentLawType and
        // mIntentClassId from the intent extras; without it both stay 0.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_report_classroomrank);
        // Binding looks up views in the layout inflated by setContentView just above, so these two
        // calls must keep this order.
        ButterKnife.bind(this);

        initialize();

        mTitleView.setTitle("排名");
        mTitleView.setBackListener(R.drawable.ic_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClassroomRankActivity.this.onBackPressed();
            }
        });


        // Both pages get the same lawType and classId and 0 as the third argument; only the first
        // argument differs, 2 here and 3 for the next page.
        mFragmentList.add(PredictScoreRankFragment.createInstance(2, mIntentLawType, 0, mIntentClassId));
        mFragmentList.add(PredictScoreRankFragment.createInstance(3, mIntentLawType, 0, mIntentClassId));

        // Titles are matched to pages by index, so this array must keep the same order and length
        // as mFragmentList: the first title labels the page built with 2.
        String[] titles = new String[]{"班级排名", "内部班排名"};

        mViewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), mFragmentList));

        // Called after setAdapter because the tab strip reads its pages from the adapter already
        // set on the ViewPager.
        mTabLayout.setViewPager(mViewPager, titles);

        MonitorTime.end("com/sellatia/report/classroomrank/ClassroomRankActivity", "method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/ClassroomRankActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // The null check covers an onDestroy that runs without the presenter having been created.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/report/classroomrank/ClassroomRankActivity", "method:onDestroy");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/ClassroomRankActivity", "method:showCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/report/classroomrank/ClassroomRankActivity", "method:showCurLoading");
    }
}
