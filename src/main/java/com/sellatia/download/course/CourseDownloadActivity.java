/*
 * Shows the offline cache screen: a title bar with an edit toggle, a tab strip over a pager
 * holding one NetDiskDownloadFragment, and a bottom bar with select-all and delete. onCreate binds
 * the views, creates the presenter, then builds the UI. Every later action is forwarded to the
 * fragment kept in mNetDiskDownloadFragment. The activity tracks edit mode and select-all in its
 * own flags and pushes each change to the fragment, which passes it on to its download view. Each
 * method wraps its body in a log record and a MonitorTime start/end pair.
 */
package com.sellatia.download.course;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.baidunetdisk.BaiduNetDiskManager;
import com.sellatia.baidunetdisk.utils.FragmentPagerAdapter;
import com.sellatia.base.BaseActivity;
import com.sellatia.download.R;
import com.sellatia.download.R2;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.fakao.widget.TitleView;

import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.DownloadRouterMap;

/**
 * 网盘下载
 */
@Route(path = DownloadRouterMap.COURSE_DOWNLOAD_ACT_MAP)
public class CourseDownloadActivity extends BaseActivity implements CourseDownloadContract.View {

    /**
     * These fields are filled by ButterKnife.bind in onCreate through R2 ids, so they are null
     * until then.
     */
    @BindView(R2.id.title_view)
    TitleView titleView;
    @BindView(R2.id.tab_layout)
    SlidingTabLayout tabLayout;
    @BindView(R2.id.view_page)
    ViewPager viewPage;
    @BindView(R2.id.iv_select_all)
    ImageView ivSelectAll;
    @BindView(R2.id.ll_select_all)
    LinearLayout llSelectAll;
    @BindView(R2.id.tv_del)
    TextView tvDel;
    @BindView(R2.id.cl_bottom_edit)
    LinearLayout clBottomEdit;


    /**
     * Created in initPresenter; onDestroy checks it for null before calling destroy.
     */
    private CourseDownloadContract.Presenter mPresenter;
    /**
     * This is the page list handed to the pager adapter; initTabLayout clears it before adding, so
     * it holds exactly one page.
     */
    private List<FragmentPagerAdapter.PageItem> fragmentList = new ArrayList<>();

    NetDiskDownloadFragment mDownloadFragment;
    FragmentPagerAdapter adapter;
    /**
     * The only page of the pager; the select-all, delete and edit handlers all call into it, so
     * they depend on initTabLayout having run.
     */
    NetDiskDownloadFragment mNetDiskDownloadFragment;
    //显示编辑
    boolean editLayoutShowing = false;
    // 是否全选
    boolean isSelectAll = false;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/CourseDownloadActivity", "method:onCreate");
        // MonitorTime.start pairs with the end call at the bottom of the method, which takes the
        // class path and a method label.
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind so the ids resolve, and binding must come
        // before initView, which reads the bound fields.
        setContentView(R.layout.activity_download_course);
        ButterKnife.bind(this);
        initialize();
        initView();
        MonitorTime.end("com/sellatia/download/course/CourseDownloadActivity", "method:onCreate");
    }

    /**
     * Only creates the presenter.
     */
    private void initialize() {
        LogSaveManager.getInstance().record(4, "/CourseDownloadActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/download/course/CourseDownloadActivity", "method:initialize");
    }

    private void initView() {
        LogSaveManager.getInstance().record(4, "/CourseDownloadActivity", "method:initView");
        MonitorTime.start();
        //打开已下载的文件
        BaiduNetDiskManager.getInstance().setOpenFileListener(path -> {
            LogSaveManager.getInstance().record(4, "/CourseDownloadActivity", "method:lambda$initView$0");
            MonitorTime.start();
            // When the manager reports a downloaded file to open, its path is passed as the
            // "filePath" string to the route /APP/FILE_READER_ACT_MAP.
            ARouter.getInstance().build("/APP/FILE_READER_ACT_MAP")
                    .withString("filePath", path)
                    .navigation();
            MonitorTime.end("com/sellatia/download/course/CourseDownloadActivity", "method:lambda$initView$0");
        });

        titleView.setTitle("离线缓存");
        // The right title text doubles as the edit toggle: it reads 编辑 outside edit mode and 取消
        // inside it, as set by hideEditView and showEditView.
        titleView.rightText1.setText("编辑");
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.setBackListener(view -> {
            LogSaveManager.getInstance().record(4, "/CourseDownloadActivity", "method:lambda$initView$1");
            MonitorTime.start();
            onBackPressed();
            MonitorTime.end("com/sellatia/download/course/CourseDownloadActivity", "method:lambda$initView$1");
        });

        titleView.rightText1.setOnClickListener(view -> {
            LogSaveManager.getInstance().record(4, "/CourseDownloadActivity", "method:lambda$initView$2");
            MonitorTime.start();
            // editLayoutShowing picks the branch (false leads to showEditView, true to
            // hideEditView), so each tap flips the mode.
            if (!editLayoutShowing) {
                showEditView();
            } else {
                hideEditView();
            }
            MonitorTime.end("com/sellatia/download/course/CourseDownloadActivity", "method:lambda$initView$2");
        });
        // initTabLayout sets mNetDiskDownloadFragment, which the delete and select-all handlers
        // attached below call.
        initTabLayout();

        tvDel.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4, "/CourseDownloadActivity", "method:lambda$initView$3");
            MonitorTime.start();
            // This delete path calls the fragment's delAllSelect directly, with no confirmation
            // dialog and no check on the selected count.
            onDelClick();
            MonitorTime.end("com/sellatia/download/course/CourseDownloadActivity", "method:lambda$initView$3");
        });
        llSelectAll.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4, "/CourseDownloadActivity", "method:lambda$initView$4");
            MonitorTime.start();
            onSelectAllClick();
            MonitorTime.end("com/sellatia/download/course/CourseDownloadActivity", "method:lambda$initView$4");
        });
        MonitorTime.end("com/sellatia/download/course/CourseDownloadActivity", "method:initView");
    }

    private void onDelClick() {
        LogSaveManager.getInstance().record(4, "/CourseDownloadActivity", "method:onDelClick");
        MonitorTime.start();
        mNetDiskDownloadFragment.delAllSelect();
        MonitorTime.end("com/sellatia/download/course/CourseDownloadActivity", "method:onDelClick");
    }


    /**
     * Flips the local select-all flag, shows the matching icon, then passes the new value to the
     * fragment. The flag changes only on these taps; selection reports from the download view do
     * not update it, so the next tap always flips from the last value set here.
     */
    private void onSelectAllClick() {
        LogSaveManager.getInstance().record(4, "/CourseDownloadActivity", "method:onSelectAllClick");
        MonitorTime.start();
        isSelectAll = !isSelectAll;
        if (isSelectAll) {
            ivSelectAll.setImageResource(R.mipmap.ic_file_selected);
        } else {
            ivSelectAll.setImageResource(R.mipmap.ic_file_un_select);
        }
        mNetDiskDownloadFragment.selectAll(isSelectAll);
        MonitorTime.end("com/sellatia/download/course/CourseDownloadActivity", "method:onSelectAllClick");
    }

    /**
     * Leaves edit mode: restores the 编辑 label, hides the bottom bar and tells the fragment to hide
     * file selection. The flag is cleared before the call because its value is what gets passed.
     */
    private void hideEditView() {
        LogSaveManager.getInstance().record(4, "/CourseDownloadActivity", "method:hideEditView");
        MonitorTime.start();
        titleView.rightText1.setText("编辑");
        editLayoutShowing = false;
        clBottomEdit.setVisibility(View.GONE);

        mNetDiskDownloadFragment.showEditLayout(editLayoutShowing);
        MonitorTime.end("com/sellatia/download/course/CourseDownloadActivity", "method:hideEditView");
    }

    /**
     * Enters edit mode, mirroring hideEditView: the label becomes 取消, the bottom bar is shown and
     * true is passed to the fragment.
     */
    private void showEditView() {
        LogSaveManager.getInstance().record(4, "/CourseDownloadActivity", "method:showEditView");
        MonitorTime.start();
        titleView.rightText1.setText("取消");
        editLayoutShowing = true;
        clBottomEdit.setVisibility(View.VISIBLE);

        mNetDiskDownloadFragment.showEditLayout(editLayoutShowing);
        MonitorTime.end("com/sellatia/download/course/CourseDownloadActivity", "method:showEditView");
    }


    /**
     * Builds the pager with one page titled 网盘课程. The SlidingTabLayout is attached only after the
     * adapter is set, because it needs the pager's adapter to build its tabs.
     */
    private void initTabLayout() {
        LogSaveManager.getInstance().record(4, "/CourseDownloadActivity", "method:initTabLayout");
        MonitorTime.start();
        fragmentList.clear();

        //网盘
        mNetDiskDownloadFragment = new NetDiskDownloadFragment();
        fragmentList.add(new FragmentPagerAdapter.PageItem("网盘课程", mNetDiskDownloadFragment));

        // The support fragment manager ties the page fragment's lifecycle to this activity.
        adapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPage.setAdapter(adapter);
        tabLayout.setViewPager(viewPage);
        MonitorTime.end("com/sellatia/download/course/CourseDownloadActivity", "method:initTabLayout");
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/CourseDownloadActivity", "method:initPresenter");
        MonitorTime.start();
        // The presenter receives this activity as its view, and init is called right after
        // construction.
        mPresenter = new CourseDownloadPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/download/course/CourseDownloadActivity", "method:initPresenter");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/CourseDownloadActivity", "method:onDestroy");
        MonitorTime.start();
        // super.onDestroy runs first; the presenter is then destroyed only if initPresenter got as
        // far as creating it.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/download/course/CourseDownloadActivity", "method:onDestroy");
    }

}
