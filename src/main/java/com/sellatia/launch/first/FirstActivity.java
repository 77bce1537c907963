/*
 * Shows a full-screen pager of guide pages, each a FirstFragment. onCreate binds the views, builds
 * the presenter, creates one fragment per IMG entry and adds a page listener. As the user swipes,
 * the listener slides two indicator spots and a base marker. Reaching the last page asks that
 * fragment to fade in its image and start view; the tap that leaves the guide is handled in
 * FirstFragment. onDestroy releases the presenter.
 */
package com.sellatia.launch.first;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ConvertUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.launch.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.AppRouterService;

import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.LaunchRouterMap;

@Route(path = LaunchRouterMap.FIRST_ACT_MAP)
public class FirstActivity extends BaseActivity implements FirstContract.View {

    @BindView(R.id.vp_pager)
    ViewPager mViewPager;

    @BindView(R.id.spot1)
    View mSpot1View;

    @BindView(R.id.spot2)
    View mSpot2View;

    @BindView(R.id.spot_base)
    View mSpotBaseView;

    /**
     * Each entry is chosen by AppRouterService.getCurAppType(): 1 picks the guide_ resources, any
     * other value the guide_kaoyan_ ones. Its length also fixes the page count and, in
     * FirstFragment, which page counts as last.
     */
    public final int[] IMG =
            {
                    AppRouterService.getCurAppType() == 1 ? R.drawable.guide_1 : R.drawable.guide_kaoyan_1,
                    AppRouterService.getCurAppType() == 1 ? R.drawable.guide_2 : R.drawable.guide_kaoyan_2,
                    AppRouterService.getCurAppType() == 1 ? R.mipmap.guide_5 : R.mipmap.guide_kaoyan_5
            };

    private FirstContract.Presenter mPresenter;

    /**
     * Holds one moving spot per page transition, so IMG.length - 1 entries; with three images
     * these are the two spots filled in onCreate.
     */
    private View[] mSpot;

    /**
     * Pixel distance a spot moves back over one full page swipe: 24dp converted to pixels.
     */
    private int mStep;
    /**
     * Pixel gap of 14dp between the base marker's page positions. The same gap is added per page
     * index to each spot's starting margin.
     */
    private int mBaseStep;

    private List<Fragment> mFragmentList = new ArrayList<>();

    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/FirstActivity", "method:initPresenter");
        MonitorTime.start();
        mPresenter = new FirstPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/launch/first/FirstActivity", "method:initPresenter");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4, "/FirstActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/launch/first/FirstActivity", "method:initialize");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/FirstActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch_first);
        // Hides the status and navigation bars and lays content under them. Immersive sticky lets
        // a swipe show the bars briefly without leaving full screen.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        // Views must be bound before the spot array and the pager below read these fields.
        ButterKnife.bind(this);
        initialize();
        mSpot = new View[IMG.length - 1];
        mSpot[0] = mSpot1View;
        mSpot[1] = mSpot2View;
        mStep = ConvertUtils.dp2px(24);
        mBaseStep = ConvertUtils.dp2px(14);

        // A limit of 5 exceeds the three pages, so every fragment stays created. This means the
        // last page's views already exist when onPageSelected animates them.
        mViewPager.setOffscreenPageLimit(5);

        for (int i = 0; i < IMG.length; i++) {
            mFragmentList.add(FirstFragment.newInstance(IMG[i], i));
        }

        FirstViewPagerAdapter adapter = new FirstViewPagerAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Slide the indicator spots along with the page offset
                if (position < mSpot.length) {
                    // A spot moves only while position has one; on the last page position equals
                    // mSpot.length and only the base marker moves.
                    FrameLayout.LayoutParams param = (FrameLayout.LayoutParams)mSpot[position].getLayoutParams();
                    // Worked example with mBaseStep 14dp and mStep 24dp. At position 0, offset
                    // 0.5, the first spot's margin is 24 + 0 - 12 = 12dp and the base marker's is
                    // 0 + 7 = 7dp. At position 1, offset 0, the second spot sits at 24 + 14 = 38dp
                    // and the base marker at 14dp.
                    param.leftMargin = (int) (ConvertUtils.dp2px(24) + mBaseStep * position - mStep * positionOffset);
                    mSpot[position].setLayoutParams(param);
                }

                // The base marker advances by one mBaseStep per page, interpolated by the swipe
                // offset.
                FrameLayout.LayoutParams param = (FrameLayout.LayoutParams)mSpotBaseView.getLayoutParams();
                param.leftMargin = (int) (mBaseStep * position + mBaseStep * positionOffset);

                mSpotBaseView.setLayoutParams(param);
            }

            @Override
            public void onPageSelected(int position) {
                // Only selecting the last page triggers the fade-in; startAnimation ignores the
                // call once that page's image is visible.
                if (position == mFragmentList.size() - 1) {
                    FirstFragment firstFragment = (FirstFragment)mFragmentList.get(position);
                    firstFragment.startAnimation();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        MonitorTime.end("com/sellatia/launch/first/FirstActivity", "method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/FirstActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // Guards against destroy running on a presenter that initPresenter never assigned.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/launch/first/FirstActivity", "method:onDestroy");
    }
}
