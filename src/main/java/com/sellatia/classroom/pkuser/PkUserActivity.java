/*
 * Shows a back button and a two-tab pager of PkUserFragment pages, built with createFragment(0)
 * and createFragment(1). onCreate sets the layout and binds the annotated views, then creates the
 * presenter and builds the pager, so the views exist before any listener or adapter touches them.
 * The activity also serves as the PkUserContract view: it shows or hides the loading overlay only
 * while it is not finishing, and it gives requests a transformer that ends them at DESTROY. Each
 * method records its call through LogSaveManager and times it with MonitorTime.
 */
package com.sellatia.classroom.pkuser;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.base.BaseActivity;
import com.sellatia.classroom.R;
import com.sellatia.classroom.R2;
import com.sellatia.classroom.http.pkuser.PkUser;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.ClassroomRouterMap;

/**
 * Registered under a router path so that other modules can open this screen through ARouter by
 * path.
 */
@Route(path = ClassroomRouterMap.PK_USER_ACT_MAP)
public class PkUserActivity extends BaseActivity implements PkUserContract.View{

    /**
     * The fields are package-private so the binding class in the same package can assign them
     * directly.
     */
    @BindView(R2.id.back_iv)
    ImageView backIv;
    @BindView(R2.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R2.id.title_layout)
    RelativeLayout titleLayout;
    @BindView(R2.id.pager)
    ViewPager pager;

    /**
     * Set in initPresenter. It stays null until onCreate runs, which is why onDestroy checks it.
     */
    private PkUserContract.Presenter mPresenter;
    ViewPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/PkUserActivity","method:onCreate");

        MonitorTime.start();super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classroom_pkuser);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        initialize();

        MonitorTime.end("com/sellatia/classroom/pkuser/PkUserActivity","method:onCreate");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4,"/PkUserActivity","method:initialize");

        MonitorTime.start();initPresenter();
        initView();

        MonitorTime.end("com/sellatia/classroom/pkuser/PkUserActivity","method:initialize");
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(4,"/PkUserActivity","method:initPresenter");

        MonitorTime.start();this.mPresenter = new PkUserPresenter(this);
        mPresenter.init();

        MonitorTime.end("com/sellatia/classroom/pkuser/PkUserActivity","method:initPresenter");
    }

    private void initView() {

        LogSaveManager.getInstance().record(4,"/PkUserActivity","method:initView");

        // The back arrow behaves like the system back key.
        MonitorTime.start();backIv.setOnClickListener((v)->{
            LogSaveManager.getInstance().record(4,"/PkUserActivity","method:lambda$initView$0");

            MonitorTime.start();onBackPressed();

            MonitorTime.end("com/sellatia/classroom/pkuser/PkUserActivity","method:lambda$initView$0");
        });

        // Page order matters: the index of each fragment matches the position of its title in the
        // array given to setViewPager.
        List<Fragment> list= new ArrayList<>();
        list.add(PkUserFragment.createFragment(0));
        list.add(PkUserFragment.createFragment(1));
        adapter =new ViewPagerAdapter(getSupportFragmentManager(),list);
        pager.setAdapter(adapter);
        // There are two titles for the two adapter pages, matched by index, so adding a page needs
        // a matching title.
        tabLayout.setViewPager(pager,new String[]{"班级同学","我关注的"});
        // Marks the first tab as selected explicitly at startup.
        tabLayout.onPageSelected(0);

        MonitorTime.end("com/sellatia/classroom/pkuser/PkUserActivity","method:initView");
    }

    @Override
    public void updateUserList(List<PkUser> userList) {

        LogSaveManager.getInstance().record(4,"/PkUserActivity","method:updateUserList");

        MonitorTime.start();

        MonitorTime.end("com/sellatia/classroom/pkuser/PkUserActivity","method:updateUserList");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4,"/PkUserActivity","method:showCurLoading");

        // The isFinishing check skips adding the overlay once the activity is closing.
        MonitorTime.start();if(!isFinishing()) {
            addLoading();
        }

        MonitorTime.end("com/sellatia/classroom/pkuser/PkUserActivity","method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4,"/PkUserActivity","method:disCurLoading");

        // The same guard applies to removing the overlay.
        MonitorTime.start();if(!isFinishing()) {
            removeLoading();
        }

        MonitorTime.end("com/sellatia/classroom/pkuser/PkUserActivity","method:disCurLoading");
    }

    @Override
    public Object getMvpPresenter() {

        LogSaveManager.getInstance().record(4,"/PkUserActivity","method:getMvpPresenter");

        MonitorTime.start();return mPresenter;
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data) {

        LogSaveManager.getInstance().record(4,"/PkUserActivity","method:getSelfLifeCycle");

        MonitorTime.start();return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/PkUserActivity","method:onDestroy");

        MonitorTime.start();super.onDestroy();
        // The null check covers an activity destroyed before initPresenter ran. The presenter is
        // released after the base onDestroy.
        if(mPresenter != null) {
            mPresenter.destroy();
        }

        MonitorTime.end("com/sellatia/classroom/pkuser/PkUserActivity","method:onDestroy");
    }
}
