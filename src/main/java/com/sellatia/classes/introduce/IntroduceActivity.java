/*
 * Screen that lists class batches split into objective and subjective tabs. onCreate injects route
 * extras, binds views, creates the presenter and asks it to load; the presenter answers through
 * the View methods updateIntroduce, setEmtpy, subSuc and the loading pair. updateIntroduce builds
 * one ParentFragment per page from the presenter's lists and keeps the ViewPager and
 * SegmentTabLayout in step. Requests bound through getSelfLifeCycle stop at DESTROY. Each of the
 * activity's own methods writes an entry log through LogSaveManager and calls MonitorTime.start.
 */
package com.sellatia.classes.introduce;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.adapter.FragmentViewPagerAdapter;
import com.sellatia.classes.R;
import com.sellatia.classes.R2;
import com.sellatia.classes.http.introduce.IntroduceEntity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.DialogHint;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.ClassesRouterMap;

@Route(path = ClassesRouterMap.INTRODUCE_ACT_MAP)
public class IntroduceActivity extends BaseActivity implements IntroduceContract.View {

    @BindView(R2.id.tab_layout)
    SegmentTabLayout mTabLayout;
    @BindView(R2.id.viewpager)
    ViewPager mViewPager;
    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;

    private IntroduceContract.Presenter mPresenter;
    private List<Fragment> mFragmentList = new ArrayList<>(0);

    /**
     * Overwritten from the "rangType" extra during inject; in updateIntroduce a value of 2 opens
     * the second tab, and any other value leaves the choice to the signing flags.
     */
    @Autowired(name = "rangType")
    int mIntentRangType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/IntroduceActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classes_introduce);
        // Injection must run before the presenter loads, because updateIntroduce reads
        // mIntentRangType; setContentView must come before bind so the bound views exist.
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        initialize();
        mEmptyView.setEmpty(R.mipmap.empty_ic, "这里好像什么都没有");
        mTitleView.setTitle("开班信息");
        // For app type 2 the tab strip is hidden but keeps its space (INVISIBLE) and the title bar
        // is shown; otherwise the tabs are shown and the title is removed from layout.
        if (AppRouterService.getCurAppType() == 2) {
            mTabLayout.setVisibility(View.INVISIBLE);
            mTitleView.setVisibility(View.VISIBLE);
        }else{
            mTabLayout.setVisibility(View.VISIBLE);
            mTitleView.setVisibility(View.GONE);
        }
        // Right after the load request the empty view is hidden; it becomes visible again only
        // when the presenter calls setEmtpy(true).
        mPresenter.loadIntroduce();
        mEmptyView.setVisibility(View.GONE);
        MonitorTime.end("com/sellatia/classes/introduce/IntroduceActivity", "method:onCreate");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4, "/IntroduceActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/classes/introduce/IntroduceActivity", "method:initialize");
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/IntroduceActivity", "method:initPresenter");
        MonitorTime.start();
        mPresenter = new IntroducePresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/classes/introduce/IntroduceActivity", "method:initPresenter");
    }


    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/IntroduceActivity", "method:onDestroy");
        MonitorTime.start();
        // The null check guards against onCreate having stopped before initPresenter assigned
        // mPresenter.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/classes/introduce/IntroduceActivity", "method:onDestroy");
    }

    //返回点击事件
    @OnClick({R2.id.back_img,})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(4, "/IntroduceActivity", "method:onViewClicked");
        MonitorTime.start();
        if (view.getId() == R.id.back_img) {
            onBackPressed();
        }
        MonitorTime.end("com/sellatia/classes/introduce/IntroduceActivity", "method:onViewClicked");
    }

    @Override
    public void setEmtpy(boolean isEmpty) {
        LogSaveManager.getInstance().record(4, "/IntroduceActivity", "method:setEmtpy");
        MonitorTime.start();
        mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        MonitorTime.end("com/sellatia/classes/introduce/IntroduceActivity", "method:setEmtpy");
    }

    @Override
    public void updateIntroduce() {
        LogSaveManager.getInstance().record(4, "/IntroduceActivity", "method:updateIntroduce");
        MonitorTime.start();
        int objectIng = mPresenter.getObjectIngIndex();
        int subjectIng = mPresenter.getSubjectIngIndex();
        boolean isObjectSign = mPresenter.isObjectSigning();
        boolean isSubjectSign = mPresenter.isSubjectSigning();

        // The starting page is 0 when an objective batch is signing, otherwise 1 when a subjective
        // batch is signing, otherwise 0. Example: isObjectSign false and isSubjectSign true gives
        // current 1.
        int current = 0;
        ArrayList<IntroduceEntity> objectEntities = mPresenter.getObjectList();
        ArrayList<IntroduceEntity> subjectEntities = mPresenter.getSubjectList();
        if (isObjectSign) {
            current = 0;
        } else if (isSubjectSign) {
            current = 1;
        }

        // App type 2 shows a single page built from the subjective list, and its page listener
        // only mirrors the page position onto the tab strip.
        if (AppRouterService.getCurAppType() == 2) {
            mFragmentList.add(ParentFragment.getInstance(subjectIng, subjectEntities, mPresenter));
            mViewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), mFragmentList));
            mViewPager.setCurrentItem(current);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    mTabLayout.setCurrentTab(position);
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }
            });
        } else {
            // The add order fixes the page indexes, 0 objective and 1 subjective, which must match
            // the order of titles below.
            mFragmentList.add(ParentFragment.getInstance(objectIng, objectEntities, mPresenter));
            mFragmentList.add(ParentFragment.getInstance(subjectIng, subjectEntities, mPresenter));
            mViewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), mFragmentList));

            String[] titles = {"客观题班", "主观题班"};
            mTabLayout.setTabData(titles);
            // The two listeners sync in both directions: a tab click moves the pager, and a swipe
            // moves the tab.
            mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
                @Override
                public void onTabSelect(int position) {
                    mViewPager.setCurrentItem(position);
                }

                @Override
                public void onTabReselect(int position) {

                }
            });
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    mTabLayout.setCurrentTab(position);
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }
            });
            // rangType 2 forces the subjective page regardless of the signing flags. Example:
            // objective signing gives current 0, but rangType 2 still gives current2 1.
            int current2 = mIntentRangType == 2 ? 1 : current;
            mViewPager.setCurrentItem(current2);
            // The tab is set directly because setCurrentItem fires no page-selected event when the
            // pager is already on that page.
            mTabLayout.setCurrentTab(current2);
        }
        MonitorTime.end("com/sellatia/classes/introduce/IntroduceActivity", "method:updateIntroduce");
    }

    @Override
    public void subSuc() {
        LogSaveManager.getInstance().record(4, "/IntroduceActivity", "method:subSuc");
        MonitorTime.start();
        // The dialog's confirm button asks the presenter to join the group. Afterwards the
        // fragment at the pager's current position is marked as booked, which relies on the
        // mFragmentList index matching the page position.
        DialogHint.showDialog(this, "预约成功", "报班开始时，我们会以短信的方式通知你加入免费备考群，和同学一起交流学习", null, "我要加群", null, new BaseHintDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                mPresenter.joinGroup();
            }
        });
        ((ParentFragment) mFragmentList.get(mViewPager.getCurrentItem())).updateSubState(true);
        MonitorTime.end("com/sellatia/classes/introduce/IntroduceActivity", "method:subSuc");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/IntroduceActivity", "method:showCurLoading");
        MonitorTime.start();
        // The isFinishing check keeps loading UI from being added to, or removed from, an activity
        // that is closing.
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/classes/introduce/IntroduceActivity", "method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/IntroduceActivity", "method:disCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/classes/introduce/IntroduceActivity", "method:disCurLoading");
    }

    @Override
    public BaseActivity getSelf() {
        LogSaveManager.getInstance().record(4, "/IntroduceActivity", "method:getSelf");
        MonitorTime.start();
        return this;
    }

    @Override
    public IntroduceContract.Presenter getPresenter() {
        LogSaveManager.getInstance().record(4, "/IntroduceActivity", "method:getPresenter");
        MonitorTime.start();
        return mPresenter;
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4, "/IntroduceActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        // The argument t only serves to infer T; observables composed with the returned
        // transformer stop at ActivityEvent.DESTROY.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

}
