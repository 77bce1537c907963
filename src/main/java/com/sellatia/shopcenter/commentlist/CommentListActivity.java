/*
 * Shows the user's goods appraisals in two swipeable tabs, a pending tab and a done tab, each
 * backed by a CommentListFragment, and serves as the MVP view that receives paged results. The
 * fragments cast getActPresenter() to the contract's presenter and ask for a page by their type.
 * The presenter's success callback lands in appraiseListResp, which uses the type as an index into
 * fragmentList and also updates the pending tab's count badge. Requests are bound to this
 * activity's lifetime through getSelfLifeCycle, and mPresenter has to exist before the fragments
 * resume and start loading.
 */
package com.sellatia.shopcenter.commentlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.shopcenter.R;
import com.sellatia.shopcenter.adapter.FragmentPagerAdapter;
import com.sellatia.shopcenter.bean.PageListBean;
import com.sellatia.shopcenter.bean.UserAppraise;
import com.sellatia.widget.titlebar.TitleBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

public class CommentListActivity extends BaseActivity implements CommentListContract.View {

    TitleBar titleBarView;
    SlidingTabLayout tabLayout;

    ViewPager viewPager;
    /**
     * Holds the fragments in tab order, so index 0 is the pending type and index 1 the done type;
     * appraiseListResp depends on this order matching the type codes.
     */
    List<Fragment> fragmentList;
    boolean isFirst=true;

    private CommentListContract.Presenter mPresenter;


    /**
     * Creates the presenter with this activity as its view; the fragments' page requests go
     * through it.
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/CommentListActivity", "method:initPresenter");
        MonitorTime.start();
        mPresenter = new CommentListPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/shopcenter/commentlist/CommentListActivity", "method:initPresenter");
    }

    private void initView() {
        LogSaveManager.getInstance().record(4, "/CommentListActivity", "method:initView");
        MonitorTime.start();
        titleBarView = (TitleBar) findViewById(R.id.title_bar_view);
        titleBarView.setTitle("评价中心");
        titleBarView.getLeftView().setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4, "/CommentListActivity", "method:lambda$initView$0");
            MonitorTime.start();
            onBackPressed();
            MonitorTime.end("com/sellatia/shopcenter/commentlist/CommentListActivity", "method:lambda$initView$0");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        fragmentList=new ArrayList<>();
        // Each fragment is created with the type equal to its position, so a response for type N
        // is routed to fragmentList.get(N).
        fragmentList.add(CommentListFragment.createFragment(0));
        fragmentList.add(CommentListFragment.createFragment(1));

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(),fragmentList);
        viewPager.setAdapter(adapter);

        // The two titles are three characters each; the badge margin in appraiseListResp is based
        // on that width.
        tabLayout.setViewPager(viewPager,new String[]{"待评价","已评价"});
        // Setting the limit to the list size (2) keeps both fragments alive, so a response for
        // either type always finds a live fragment view to update.
        viewPager.setOffscreenPageLimit(fragmentList.size());

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Marks the first tab as selected at start, matching the pager's initial page.
        tabLayout.onPageSelected(0);
        MonitorTime.end("com/sellatia/shopcenter/commentlist/CommentListActivity", "method:initView");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4, "/CommentListActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/shopcenter/commentlist/CommentListActivity", "method:initialize");
    }

    /**
     * Starts this screen from another activity; a null activity is ignored rather than crashing.
     */
    public static void open(Activity activity){
        LogSaveManager.getInstance().record(4, "/CommentListActivity", "method:open");
        MonitorTime.start();
        if(activity==null){
            MonitorTime.end("com/sellatia/shopcenter/commentlist/CommentListActivity", "method:open");
            return ;
        }
        activity.startActivity(new Intent(activity,CommentListActivity.class));
        MonitorTime.end("com/sellatia/shopcenter/commentlist/CommentListActivity", "method:open");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/CommentListActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up the title bar, tabs and pager; initView
        // then runs before initialize, so the views exist before the presenter is created.
        setContentView(R.layout.activity_shopcenter_goods_comment_page);
        initView();
        initialize();
        MonitorTime.end("com/sellatia/shopcenter/commentlist/CommentListActivity", "method:onCreate");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4, "/CommentListActivity", "method:onResume");
        MonitorTime.start();
        super.onResume();
        MonitorTime.end("com/sellatia/shopcenter/commentlist/CommentListActivity", "method:onResume");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/CommentListActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // Guarded because onDestroy can run even if the presenter was never created.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/shopcenter/commentlist/CommentListActivity", "method:onDestroy");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4, "/CommentListActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        // Completes the request stream when the activity is destroyed, so a late response does not
        // call back into a dead screen; the argument only fixes the generic type.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/CommentListActivity", "method:showCurLoading");
        MonitorTime.start();
        // No loading overlay is added or removed while the activity is finishing.
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/shopcenter/commentlist/CommentListActivity", "method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/CommentListActivity", "method:disCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/shopcenter/commentlist/CommentListActivity", "method:disCurLoading");
    }

    @Override
    public Object getMvpPresenter() {
        LogSaveManager.getInstance().record(4, "/CommentListActivity", "method:getMvpPresenter");
        MonitorTime.start();
        return mPresenter;
    }

    @Override
    public void appraiseListResp(int type, PageListBean<UserAppraise> listBean) {
        LogSaveManager.getInstance().record(4, "/CommentListActivity", "method:appraiseListResp");
        MonitorTime.start();
        // Guards the list index so a type code without a matching tab is dropped.
        if(type<fragmentList.size()){
            // Only the pending tab shows a count badge; a null page leaves the badge unchanged but
            // is still passed to the fragment.
            if(listBean!=null&&type==0){
                int totalCount=listBean.getTotalCount();
                if(totalCount>0){
                    tabLayout.showMsg(0,totalCount);
                    // Treats each tab as half the screen width and the title as three
                    // text-size-wide characters, then halves the leftover space to get one side's
                    // gap. Example: width 1080 px and text size 42 px gives (540 - 126) / 2 = 207
                    // px, which is converted to dp and reduced by 4.
                    float r=(ScreenUtils.getScreenWidth()/2-tabLayout.getTextsize()*3.0f)/2.0f;
                    tabLayout.setMsgMargin(0,ConvertUtils.px2dp(r)-4,8.0f);
                }else{
                    tabLayout.hideMsg(0);
                }
            }
            // The cast holds because fragmentList contains only CommentListFragment instances.
            CommentListFragment fragment=(CommentListFragment) fragmentList.get(type);
            fragment.updateData(listBean);
        }
        MonitorTime.end("com/sellatia/shopcenter/commentlist/CommentListActivity", "method:appraiseListResp");
    }
}
