/*
 * Shows a tabbed resource screen: a title bar, a sliding tab strip and a ViewPager with one
 * SourceGoodsFragment page per category returned by the server. onCreate builds the presenter,
 * onCreateView binds the views and asks the presenter for titles, and the presenter answers
 * through updateTitle, which rebuilds the pages and picks the starting tab from goodsType.
 * setDefaultGoodsType stores a requested type that the next updateTitle consumes and resets to 0.
 * onHiddenChanged reloads the titles when the fragment is shown again with no pages or a pending
 * type. Most methods record a log entry and call MonitorTime.start and end around their work.
 */
package com.sellatia.main.sourse;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.base.LazyFragment;
import com.sellatia.base.adapter.FragmentViewPagerAdapter;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.main.R;
import com.sellatia.main.bean.SourceTitleResp;
import com.sellatia.fakao.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

public class SourceFragment extends LazyFragment implements SourceFragmentContract.View {
    @BindView(R.id.title_view)
    TitleView mTitleView;
    @BindView(R.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;

    /**
     * Pages currently handed to the pager adapter; updateTitle removes them from the child
     * fragment manager and refills this list in the same order as the tab titles.
     */
    private List<Fragment> mFragmentList = new ArrayList<>(0);
    /**
     * Makes onHiddenChanged ignore its first call after the view is created; onCreateView sets it
     * back to true.
     */
    private boolean mIsFirst = true;

    /**
     * Created in onCreate, so it already exists when onCreateView calls loadTitle.
     */
    SourceFragmentContract.Presenter mPresenter;

    /**
     * Requested goods type id, 0 meaning none; updateTitle uses it to choose the starting tab and
     * then resets it to 0.
     */
    int goodsType = 0;

    /**
     * The presenter holds this fragment as its view, and init is called right after construction.
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/SourceFragment", "method:initPresenter");
        MonitorTime.start();
        /*
         * 初始化presenter
         * */
        mPresenter = new SourceFragmentPresenter(this);
        mPresenter.init();
        MonitorTime.end( "com/sellatia/main/sourse/SourceFragment", "method:initPresenter");
    }

    private void initView() {
        LogSaveManager.getInstance().record(4, "/SourceFragment", "method:initView");
        MonitorTime.start();
        /*
         * 初始化view
         * */
        if (getActivity().getClass().getSimpleName().contains("MainActivity")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mTitleView.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
            }
            mTitleView.leftText.setText("资源");
            mTitleView.leftText.setVisibility(View.VISIBLE);
        } else {
            mTitleView.setTitle("资源");
            mTitleView.setBackListener(v -> {
                LogSaveManager.getInstance().record(4, "/SourceFragment", "method:lambda$initView$0");
                MonitorTime.start();
                getActivity().onBackPressed();
                MonitorTime.end( "com/sellatia/main/sourse/SourceFragment", "method:lambda$initView$0");
            });
        }
        // The two right-side icons open the coupon and activation-code screens through ARouter
        // paths.
        mTitleView.setRight1(R.mipmap.ic_main_frag_coupon, v -> {
            LogSaveManager.getInstance().record(4, "/SourceFragment", "method:lambda$initView$1");
            MonitorTime.start();
            ARouter.getInstance().build("/APP/MY_COUPON_ACT_MAP").navigation();
            MonitorTime.end( "com/sellatia/main/sourse/SourceFragment", "method:lambda$initView$1");
        });
        mTitleView.setRight2(R.mipmap.ic_main_frag_activation, v -> {
            LogSaveManager.getInstance().record(4, "/SourceFragment", "method:lambda$initView$2");
            MonitorTime.start();
            ARouter.getInstance().build("/SHOP/ACTIVATE_CODE_ACT_MAP").navigation();
            MonitorTime.end( "com/sellatia/main/sourse/SourceFragment", "method:lambda$initView$2");
        });
        MonitorTime.end( "com/sellatia/main/sourse/SourceFragment", "method:initView");
    }


    private void initialize() {
        LogSaveManager.getInstance().record(4, "/SourceFragment", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end( "com/sellatia/main/sourse/SourceFragment", "method:initialize");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/SourceFragment", "method:onCreate");
        MonitorTime.start();
        LogUtils.d("onCreate");
        super.onCreate(savedInstanceState);
        // The presenter is built here, before any view exists, because onCreateView depends on it.
        initialize();
        MonitorTime.end( "com/sellatia/main/sourse/SourceFragment", "method:onCreate");
    }

    @Override
    public void onStart() {
        LogSaveManager.getInstance().record(4, "/SourceFragment", "method:onStart");
        MonitorTime.start();
        LogUtils.d("onStart");
        super.onStart();
        MonitorTime.end( "com/sellatia/main/sourse/SourceFragment", "method:onStart");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/SourceFragment", "method:onCreateView");
        MonitorTime.start();
        LogUtils.d("onCreateView");
        View view = inflater.inflate(R.layout.fragment_main_source, container, false);
        ButterKnife.bind(this, view);

        // initView reads the ButterKnife-bound fields, so it has to run after bind.
        initView();

        // Each new view starts over, so the first hidden-state change after it is skipped again.
        mIsFirst = true;
        // Titles are requested on every view creation; the result arrives later through
        // updateTitle.
        mPresenter.loadTitle();
        return view;
    }

    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(4, "/SourceFragment", "method:onDestroy");
        MonitorTime.start();
        LogUtils.d("onDestroy");
        super.onDestroy();
        if (mPresenter != null) mPresenter.destroy();
        MonitorTime.end( "com/sellatia/main/sourse/SourceFragment", "method:onDestroy");
    }

    @Override
    protected void lazyLoad() {
        LogSaveManager.getInstance().record(4, "/SourceFragment", "method:lazyLoad");
        MonitorTime.start();
        // Both branches only close the timing; no data is loaded here.
        if (mIsPrepared && mIsVisible) {
            MonitorTime.end( "com/sellatia/main/sourse/SourceFragment", "method:lazyLoad");
            return;
        }
        MonitorTime.end( "com/sellatia/main/sourse/SourceFragment", "method:lazyLoad");
    }

    /**
     * Only stores the type; it takes effect on the next updateTitle, which runs after view
     * creation or when onHiddenChanged reloads because goodsType is above 0.
     */
    public void setDefaultGoodsType(int goodsType) {
        LogSaveManager.getInstance().record(4, "/SourceFragment", "method:setDefaultGoodsType");
        MonitorTime.start();
        this.goodsType = goodsType;
        MonitorTime.end( "com/sellatia/main/sourse/SourceFragment", "method:setDefaultGoodsType");
    }

    @Override
    public void updateTitle(List<SourceTitleResp> data) {
        LogSaveManager.getInstance().record(4, "/SourceFragment", "method:updateTitle");
        MonitorTime.start();
        // Old pages leave the child fragment manager first; when data is null or empty the method
        // returns right after this, leaving mFragmentList and the adapter as they were.
        for (Fragment fragment : mFragmentList) {
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }

        if (data == null) {
            data = new ArrayList<>(0);
        }

        if (data.isEmpty()) {
            MonitorTime.end( "com/sellatia/main/sourse/SourceFragment", "method:updateTitle");
            return;
        }

        mFragmentList.clear();
        String[] mTitles = new String[data.size()];

        // Example: three entries, goodsType 5, only entry 2 with ids [5, 9] gives defaultPosition
        // 2; if several entries contain the type, the last one wins, and with goodsType 0 no
        // search runs and it stays 0.
        int defaultPosition = 0;
        // 默认第一个
        for (int i = 0; i < data.size(); i++) {
            if (goodsType > 0
                    && data.get(i).getGoodsTypeIds() != null) {
                for (Integer id : data.get(i).getGoodsTypeIds()) {
                    if (id == goodsType) {
                        defaultPosition = i;
                    }
                }
            }
            // Titles and pages are filled at the same index, so tab i always shows page i.
            mTitles[i] = data.get(i).getName();
            // getGoodsTypeIds may be null here; the second argument is true when the ids
            // contain 9.
            mFragmentList.add(SourceGoodsFragment.createFragment(data.get(i).getGoodsTypeIds(), data.get(i).getGoodsTypeIds() != null && data.get(i).getGoodsTypeIds().contains(9)));
        }

        if (mTitles.length == 0) {
            MonitorTime.end( "com/sellatia/main/sourse/SourceFragment", "method:updateTitle");
            return;
        }

        // A fresh adapter is built over the child fragment manager on every update, and the tab
        // strip is then tied to it with the matching titles.
        mViewpager.setAdapter(new FragmentViewPagerAdapter(getChildFragmentManager(), mFragmentList));
        mTabLayout.setViewPager(mViewpager, mTitles);

        // Position 0 is already where a new adapter starts, so only a later tab needs
        // setCurrentItem.
        if (mFragmentList.size() > 0 && defaultPosition > 0 && defaultPosition < mFragmentList.size()) {
            mViewpager.setCurrentItem(defaultPosition);
        }
        // Reset so a later reload does not jump back to the same tab and onHiddenChanged no longer
        // forces reloads for it.
        goodsType = 0;
        MonitorTime.end( "com/sellatia/main/sourse/SourceFragment", "method:updateTitle");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T sender) {
        LogSaveManager.getInstance().record(4, "/SourceFragment", "method:getSelfLifeCycle");
        MonitorTime.start();

        // Requests composed with this transformer stop at DESTROY_VIEW, so a late response does
        // not reach updateTitle after the bound views are gone.
        return SourceFragment.this.<BaseResponse<T>>bindUntilEvent(FragmentEvent.DESTROY_VIEW);
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/SourceFragment", "method:showCurLoading");
        MonitorTime.start();
        
        MonitorTime.end( "com/sellatia/main/sourse/SourceFragment", "method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/SourceFragment", "method:disCurLoading");
        MonitorTime.start();
        
        MonitorTime.end( "com/sellatia/main/sourse/SourceFragment", "method:disCurLoading");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogSaveManager.getInstance().record(4, "/SourceFragment", "method:onHiddenChanged");
        MonitorTime.start();
        super.onHiddenChanged(hidden);
        // The first change after view creation only clears the flag and triggers no load.
        if (mIsFirst) {
            mIsFirst = false;
            MonitorTime.end( "com/sellatia/main/sourse/SourceFragment", "method:onHiddenChanged");
            return;
        }

        if (!hidden) {
            // When the fragment is shown, it reloads if no pages were ever built or a goods type
            // is waiting. Example: setDefaultGoodsType(3), then showing the fragment calls
            // loadTitle, and updateTitle opens on the tab whose ids contain 3.
            if (mFragmentList.isEmpty() || (goodsType > 0)) {
                mPresenter.loadTitle();
            }
        }
        MonitorTime.end( "com/sellatia/main/sourse/SourceFragment", "method:onHiddenChanged");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        LogSaveManager.getInstance().record(4, "/SourceFragment", "method:onSaveInstanceState");
        MonitorTime.start();
        LogUtils.d("onSaveInstanceState");
        super.onSaveInstanceState(null);
        MonitorTime.end( "com/sellatia/main/sourse/SourceFragment", "method:onSaveInstanceState");
    }

    /**
     * Wired to key_et by SourceFragment_ViewBinding through a debouncing listener; opens the goods
     * search screen.
     */
    @OnClick(R.id.key_et)
    public void onViewClicked() {
        LogSaveManager.getInstance().record(4, "/SourceFragment", "method:onViewClicked");
        MonitorTime.start();
        ARouter.getInstance().build("/SHOP/SEARCH_GOODS_ACT_MAP")
                .navigation();
        MonitorTime.end( "com/sellatia/main/sourse/SourceFragment", "method:onViewClicked");
    }
}
