/*
 * Builds a tabbed screen with a title bar and a search field, where each tab holds a MyFragment
 * created for one course-type code. onCreate binds the views through ButterKnife and creates the
 * presenter. It then chooses tab labels and codes by app type and fills a ViewPager that a
 * SlidingTabLayout drives. The presenter calls back through the MyContract.View methods to show or
 * remove the loading overlay and to tie its requests to this activity's lifecycle; it is destroyed
 * in onDestroy. Tapping the search field navigates to the /COURSE/SEARCH_ACT_MAP route.
 */
package com.sellatia.course.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.adapter.FragmentViewPagerAdapter;
import com.sellatia.course.R;
import com.sellatia.course.R2;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.fakao.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.CourseRouterMap;

@Route(path = CourseRouterMap.MY_ACT_MAP)
public class MyActivity extends BaseActivity implements MyContract.View {
    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.key_et)
    TextView mKeyEt;
    @BindView(R2.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R2.id.view_pager)
    ViewPager mViewPager;

    /**
     * The insertion order of this map fixes the tab order, so tab i and fragment i both come from
     * the i-th entry; the values are the course-type codes passed to each fragment.
     */
    private LinkedHashMap<String,Integer> mTabMap = new LinkedHashMap<>(0);//<标签名称，课程类型>
    private List<Fragment> mFragmentList = new ArrayList<>(0);


    private void generateTabViewPager(){
        LogSaveManager.getInstance().record(4,"/MyActivity","method:generateTabViewPager");
        MonitorTime.start();
        // The title array and the fragment list are filled in the same loop, so they keep the same
        // length and order. mFragmentList is appended to, so the method expects it empty and runs
        // once, from onCreate.
        String[] mTabKey = new String[mTabMap.size()] ;
        int position = 0;
        for (Map.Entry<String,Integer> entry : mTabMap.entrySet()){
            String name = entry.getKey();
            int status = entry.getValue();
            mTabKey[position] = name;
            mFragmentList.add(MyFragment.createInstence(status));
            position++;
        }
        mViewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(), mFragmentList));
        mTabLayout.setViewPager(mViewPager,mTabKey);
        mTabLayout.setCurrentTab(0);
        MonitorTime.end("com/sellatia/course/my/MyActivity","method:generateTabViewPager");
    }

    private MyContract.Presenter mPresenter;

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4,"/MyActivity","method:showCurLoading");
        MonitorTime.start();
        // Skips the overlay once the activity is finishing, so late presenter callbacks don't
        // touch a closing screen.
        if (!isFinishing()){
            addLoading();
        }
        MonitorTime.end("com/sellatia/course/my/MyActivity","method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4,"/MyActivity","method:disCurLoading");
        MonitorTime.start();
        if (!isFinishing()){
            removeLoading();
        }
        MonitorTime.end("com/sellatia/course/my/MyActivity","method:disCurLoading");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4,"/MyActivity","method:getSelfLifeCycle");
        MonitorTime.start();
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(4,"/MyActivity","method:initPresenter");
        MonitorTime.start();
        // The presenter gets this activity as its view and is initialised at once; onDestroy
        // releases it.
        mPresenter = new MyPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/course/my/MyActivity","method:initPresenter");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4,"/MyActivity","method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/course/my/MyActivity","method:initialize");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/MyActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_my);
        // Binding must come before any use of mTitleView or the tab views, which stay null until
        // then.
        ButterKnife.bind(this);
        initialize();
        mTitleView.setBackListener(R.mipmap.ic_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mTitleView.setTitle(getString(R.string.course_my_title));

        // App type 1 gets four tabs with codes 0, 1, 3 and 4; any other type gets three with 0, 1
        // and 2, so codes 3 and 4 appear only in app type 1.
        if (AppRouterService.getCurAppType() ==1 ){
            mTabMap.put("全部课程",0);
            mTabMap.put("客观题",1);
            mTabMap.put("主观题",3);
            mTabMap.put("训练营",4);
        }else{
            mTabMap.put("全部",0);
            mTabMap.put("法学",1);
            mTabMap.put("非法学",2);
        }
        generateTabViewPager();
        MonitorTime.end("com/sellatia/course/my/MyActivity","method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/MyActivity","method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // mPresenter is set only in initPresenter, so the check covers an activity destroyed
        // before that ran.
        if (mPresenter!= null){
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/course/my/MyActivity","method:onDestroy");
    }

    @OnClick(R2.id.key_et)
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(4,"/MyActivity","method:onViewClicked");
        MonitorTime.start();
        int id = view.getId();
        // Only the search field is wired to this handler; it opens the search route through
        // ARouter.
        if (id == R.id.key_et) {
            ARouter.getInstance().build("/COURSE/SEARCH_ACT_MAP").navigation();
        }
        MonitorTime.end("com/sellatia/course/my/MyActivity","method:onViewClicked");
    }
}
