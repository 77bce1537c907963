/*
 * Offline-cache screen with two tabs: own courses, shown in a ManagerFragment, and net-disk
 * courses, shown in a NetDiskDownloadFragment. It also shows the used and free space of the data
 * partition and an edit label. Tapping the label toggles edit mode on the current tab only, then
 * rewrites the label from that tab's state; switching pages rewrites it as well. The presenter and
 * the net-disk open-file listener are set up in initialize before the tabs are built. Each method
 * first records a LogSaveManager entry, and most bracket their body with MonitorTime.start and
 * end.
 */
package com.sellatia.download.manager;

import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.baidunetdisk.BaiduNetDiskManager;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.adapter.FragmentViewPagerAdapter;
import com.sellatia.download.R;
import com.sellatia.download.R2;
import com.sellatia.download.course.NetDiskDownloadFragment;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.fakao.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.DownloadRouterMap;

/**
 * Registered with ARouter under MANAGER_ACT_MAP, so other modules open it by path; as the contract
 * View it serves the presenter's edit and loading calls.
 */
@Route(path = DownloadRouterMap.MANAGER_ACT_MAP)
public class ManagerActivity extends BaseActivity implements ManagerContract.View {

    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.tablayout)
    SlidingTabLayout mTablayout;
    @BindView(R2.id.view_pager)
    ViewPager mViewPager;
    @BindView(R2.id.manager_capacity_tv)
    TextView mManagerCapacityTv;
    @BindView(R2.id.edit_tv)
    TextView mEditTv;

    /**
     * Assigned in initPresenter, passed to the own-courses fragment, and destroyed in onDestroy.
     */
    private ManagerContract.Presenter mPresenter;

    /**
     * Index order must match the tab titles: 0 is own courses, 1 is the net disk. isFragEdit and
     * updateFragEdit look up the fragment by the ViewPager's current item.
     */
    private List<Fragment> mFragmentList = new ArrayList<>(0);
    int i = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/ManagerActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_manager_z);
        // Binding must happen before anything touches mTitleView or the other annotated fields, or
        // they are still null.
        ButterKnife.bind(this);

        // Runs before the fragments are created, so mPresenter already exists when it is handed to
        // ManagerFragment.createFragment.
        initialize();

        mTitleView.setTitle("离线缓存");
        mTitleView.setBackListener(R.mipmap.ic_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mFragmentList.add(ManagerFragment.createFragment(ManagerFragment.TYPE_NORMAL,
                ManagerActivity.this.mPresenter));

        mFragmentList.add(NetDiskDownloadFragment.newInstance());

        mViewPager.setAdapter(new FragmentViewPagerAdapter(getSupportFragmentManager(),mFragmentList));
        // Each tab keeps its own edit state, so a page change must rewrite the edit label and
        // capacity line for the newly shown tab.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtils.d(position);
                updateEditText();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Titles are matched to pages by position, so this order must follow mFragmentList.
        String[] titles = {"自有课程","网盘课程"};
        mTablayout.setViewPager(mViewPager, titles);
        // Both figures come from the filesystem holding Environment.getDataDirectory(); used space
        // is derived as total minus free, e.g. 64 GB total and 20 GB free shows 44 GB used.
        long totalSize = FileUtils.getFsTotalSize(Environment.getDataDirectory().getAbsolutePath());
        long freeSize = FileUtils.getFsAvailableSize(Environment.getDataDirectory().getAbsolutePath());
        // The second figure is formatted from freeSize, matching its label as available space.
        mManagerCapacityTv.setText(Html.fromHtml("已使用<font color=#FA4518>" + TextViewUtil.formatFileSize(totalSize
                - freeSize) + "</font>，可用空间<font color=#FA4518>" + TextViewUtil.formatFileSize(freeSize) + "</font>"));
        MonitorTime.end("com/sellatia/download/manager/ManagerActivity", "method:onCreate");
    }

    /**
     * 初始化
     */
    private void initialize() {
        LogSaveManager.getInstance().record(4, "/ManagerActivity", "method:initialize");
        MonitorTime.start();
        // When the net-disk manager asks to open a downloaded file, the screen routes to the file
        // reader and passes the path as the "filePath" extra.
        BaiduNetDiskManager.getInstance().setOpenFileListener(filePath -> {
            LogSaveManager.getInstance().record(4, "/ManagerActivity", "method:lambda$initialize$0");
            MonitorTime.start();
            ARouter.getInstance().
                    build("/APP/FILE_READER_ACT_MAP")
                    .withString("filePath", filePath)
                    .navigation();
            MonitorTime.end("com/sellatia/download/manager/ManagerActivity", "method:lambda$initialize$0");
        });
        initPresenter();
        MonitorTime.end("com/sellatia/download/manager/ManagerActivity", "method:initialize");
    }

    /**
     * 初始化P层
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/ManagerActivity", "method:initPresenter");
        MonitorTime.start();
        // The presenter receives this activity as its view, and init() is called right after
        // construction.
        mPresenter = new ManagerPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/download/manager/ManagerActivity", "method:initPresenter");
    }

    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(4, "/ManagerActivity", "method:onBackPressed");
        MonitorTime.start();
        // The OK result is set before super.onBackPressed finishes the activity, so the caller
        // receives it; the title bar's back arrow also ends up here.
        setResult(RESULT_OK);
        super.onBackPressed();
        MonitorTime.end("com/sellatia/download/manager/ManagerActivity", "method:onBackPressed");
    }

    @Override
    public boolean isFragEdit() {
        LogSaveManager.getInstance().record(4, "/ManagerActivity", "method:isFragEdit");
        MonitorTime.start();
        // Edit state is asked of the current tab only; any fragment type other than the two shown
        // counts as not editing.
        int curPos = mViewPager.getCurrentItem();
        Fragment fragment = mFragmentList.get(curPos);
        if (fragment instanceof ManagerFragment) {
            return ((ManagerFragment) fragment).isEdit();
        }else if(fragment instanceof NetDiskDownloadFragment){
            return ((NetDiskDownloadFragment)fragment).isEdit();
        }
        return false;
    }

    @Override
    public void updateEditText() {
        LogSaveManager.getInstance().record(4, "/ManagerActivity", "method:updateEditText");
        MonitorTime.start();
        // In edit mode the label reads "取消" and the capacity line is hidden; otherwise it reads
        // "编辑" and the line is shown again.
        if (isFragEdit()) {
            mEditTv.setText("取消");
            mManagerCapacityTv.setVisibility(View.GONE);
        } else {
            mEditTv.setText("编辑");
            mManagerCapacityTv.setVisibility(View.VISIBLE);
        }
        MonitorTime.end("com/sellatia/download/manager/ManagerActivity", "method:updateEditText");
    }

    @Override
    public void updateFragEdit() {
        LogSaveManager.getInstance().record(4, "/ManagerActivity", "method:updateFragEdit");
        MonitorTime.start();
        // Only the visible tab changes its edit state; the other tab keeps whatever state it had.
        int curPos = mViewPager.getCurrentItem();
        Fragment fragment = mFragmentList.get(curPos);
        if (fragment instanceof ManagerFragment) {
            ((ManagerFragment) fragment).updateEdit();
        }else if(fragment instanceof NetDiskDownloadFragment){
            ((NetDiskDownloadFragment)fragment).updateEdit();
        }
        MonitorTime.end("com/sellatia/download/manager/ManagerActivity", "method:updateFragEdit");
    }

    @OnClick(R2.id.edit_tv)
    public void onViewClicked() {
        LogSaveManager.getInstance().record(4, "/ManagerActivity", "method:onViewClicked");
        MonitorTime.start();
        // The fragment is toggled first, so updateEditText reads the new state; in the reverse
        // order the label would show the old mode.
        updateFragEdit();
        updateEditText();
        MonitorTime.end("com/sellatia/download/manager/ManagerActivity", "method:onViewClicked");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/ManagerActivity", "method:showCurLoading");
        MonitorTime.start();
        // While the activity is finishing, the loading overlay is left alone.
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/download/manager/ManagerActivity", "method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/ManagerActivity", "method:disCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/download/manager/ManagerActivity", "method:disCurLoading");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data) {
        LogSaveManager.getInstance().record(4, "/ManagerActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        // Streams composed with this transformer are disposed when the activity reaches DESTROY;
        // the data argument only fixes the generic type.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/ManagerActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // The check matters because mPresenter is assigned only in initPresenter, so it may still
        // be null here.
        if(mPresenter != null){
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/download/manager/ManagerActivity", "method:onDestroy");
    }
}
