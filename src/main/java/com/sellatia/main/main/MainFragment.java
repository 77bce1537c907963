/*
 * Hosts a home screen with two LawMainFragment pages, one per law type, in a ViewPager kept in
 * step with a two-segment tab bar, plus search and message buttons and a flipping countdown
 * banner. MainFragmentPresenter is created in onCreateView and calls back through the
 * MainFragmentContract.View methods. The countdown list fills the banner here, while most other
 * callbacks are passed on unchanged to both child pages. The chosen tab index is kept in MMKV so
 * updateLawMode can restore it. A local broadcast receiver, registered at creation and
 * unregistered in onDestroy, updates the message badge or reloads both pages after login.
 */
package com.sellatia.main.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.BaseFragment;
import com.sellatia.base.adapter.FragmentViewPagerAdapter;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.main.R;
import com.sellatia.main.R2;
import com.sellatia.main.bean.HomeCountTime;
import com.sellatia.main.bean.HomePlan;
import com.sellatia.main.bean.HomeRecommend;
import com.sellatia.main.bean.OpenClassInfo;
import com.sellatia.main.http.main.PracticeExtra;
import com.sellatia.main.http.main.PracticeListResp;
import com.sellatia.main.http.recite.PlanProgress;
import com.sellatia.main.http.studydata.StudyData;
import com.sellatia.main.kaoyanmain.LawMainFragment;
import com.sellatia.routercore.BroadCastConstance;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.SearchRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.tencent.mmkv.MMKV;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainFragment extends BaseFragment implements MainFragmentContract.View {

    /**
     * Law type values given to each LawMainFragment; their order matches the tab titles and pager
     * positions 0 and 1, so a type equals its position plus one, as updateLawMode relies on.
     */
    private static final int TYPE_FAXUE = 1;
    private static final int TYPE_FEI_FAXUE = 2;

    @BindView(R2.id.rootLayout)
    RelativeLayout rootLayout;
    @BindView(R2.id.mTabLayout)
    SegmentTabLayout mTabLayout;
    @BindView(R2.id.mViewPager)
    ViewPager mViewPager;
    @BindView(R2.id.searchIv)
    ImageView searchIv;
    @BindView(R2.id.msgIv)
    ImageView msgIv;
    @BindView(R2.id.msgCountTv)
    TextView msgCountTv;
    @BindView(R2.id.top_tips_flipper)
    ViewFlipper topTipsFlipper;

    /**
     * Created in initPresenter and returned by getPresenter, so it is null until onCreateView has
     * run.
     */
    MainFragmentContract.Presenter mPresenter;

    /**
     * True until the first onResume finishes; it keeps that first resume from calling refreshData.
     */
    boolean isFirst = true;

    /**
     * Zero means no law mode has been applied yet; updateLawMode sets it once and ignores every
     * later call.
     */
    private int mLawType = 0;
    /**
     * Holds the two child pages in TYPE_FAXUE then TYPE_FEI_FAXUE order; every forwarding callback
     * casts its entries to LawMainFragment, so only that type may be added.
     */
    private List<Fragment> mLawMainFragmentList = new ArrayList<>(0);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/MainFragment","method:onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Views must be bound before initPresenter, because initPresenter calls initView, which
        // uses the bound views.
        ButterKnife.bind(this, view);
        initPresenter();
        return view;
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(4,"/MainFragment","method:initPresenter");
        MonitorTime.start();
        // init runs before initView fills mLawMainFragmentList, so any callback that reached this
        // view during init would be passed to no page.
        mPresenter = new MainFragmentPresenter(this);
        mPresenter.init();
        // Listens on the app-local broadcast bus only, for the message-count and login-success
        // actions; the matching unregister is in onDestroy and must stay paired with this
        // registration.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadCastConstance.ACTION_MESSAGE_NUM);
        intentFilter.addAction(BroadCastConstance.ACTION_LOGIN_SUCCESS);
        //注册广播
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);
        initView();
        MonitorTime.end("com/sellatia/main/main/MainFragment","method:initPresenter");
    }

    /**
     * Local broadcasts are delivered on the main thread, so views can be touched directly. A count
     * of 0, or a missing num extra, hides the badge; any other value, such as 5, is shown as text.
     * A login success reloads both child pages.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadCastConstance.ACTION_MESSAGE_NUM.equals(intent.getAction())) {
                int messageNum = intent.getIntExtra("num", 0);
                if (messageNum == 0) {
                    msgCountTv.setVisibility(View.GONE);
                } else {
                    msgCountTv.setText(String.valueOf(messageNum));
                    msgCountTv.setVisibility(View.VISIBLE);
                }
            } else if (BroadCastConstance.ACTION_LOGIN_SUCCESS.equals(intent.getAction())) {
                refreshData();
            }
        }
    };

    private void initView() {
        LogSaveManager.getInstance().record(4,"/MainFragment","method:initView");
        MonitorTime.start();
        // Pads the top by the status bar height so the tab bar sits below the status bar instead
        // of under it.
        rootLayout.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);

        // Clearing first keeps the list at exactly two pages if initView runs again.
        mLawMainFragmentList.clear();
        Fragment fa = new LawMainFragment(TYPE_FAXUE);
        Fragment fei_fa = new LawMainFragment(TYPE_FEI_FAXUE);
        mLawMainFragmentList.add(fa);
        mLawMainFragmentList.add(fei_fa);

        // Using the child fragment manager ties both pages to this fragment's lifecycle.
        FragmentViewPagerAdapter mPagerAdapter = new FragmentViewPagerAdapter(getChildFragmentManager(), mLawMainFragmentList);
        mViewPager.setAdapter(mPagerAdapter);

        // Titles are in the same order as the pages added above, so tab index i shows page i.
        String[] mTitles = {"法学", "非法学"};

        mTabLayout.setTabData(mTitles);

        // Pager and tab bar drive each other. A swipe saves the index and moves the tab. A tab tap
        // moves the pager, which then fires onPageSelected when the position changes and saves the
        // index as well.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPix) {

            }

            @Override
            public void onPageSelected(int position) {
                saveSelectTabIndex(position);
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Logs click code A0101 and opens the search screen for a result with request code 1021,
        // started through the activity so the result goes there rather than to this fragment;
        // defaultSearchType is fixed at 2.
        searchIv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4,"/MainFragment","method:lambda$initView$0");
            MonitorTime.start();
            SellaTiaCollect.$click(getContext(), "A0101");
            int type = SearchRouterService.getTypeNormal();
            int defaultSearchType = 2;
            ARouter.getInstance().build("/SEARCH/SEARCH_ACT_MAP")
                    .withInt("type", type)
                    .withInt("defaultSearchType", defaultSearchType)
                    .navigation(getActivity(), 1021);
            MonitorTime.end("com/sellatia/main/main/MainFragment","method:lambda$initView$0");
        });

        // The message screen opens with letterId 0 only for a logged-in user, and only then is the
        // click logged; otherwise the no-login dialog is shown.
        msgIv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4,"/MainFragment","method:lambda$initView$1");
            MonitorTime.start();
            if (UserRouterService.isUserLogin()) {
                SellaTiaCollect.$click(getContext(), "A0102");
                ARouter.getInstance().build("/NOTICE/NOTICE_ACT_MAP").withInt("letterId", 0).navigation();
            } else {
                AppRouterService.showNoLoginDialog(getActivity());
            }
            MonitorTime.end("com/sellatia/main/main/MainFragment","method:lambda$initView$1");
        });

        // The listener stays attached and fires on every layout pass, but showOrNotGuid acts only
        // once because it clears its MMKV flag; waiting for layout gives the tab bar a real
        // measured size and window position.
        mTabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                showOrNotGuid();
            }
        });
        MonitorTime.end("com/sellatia/main/main/MainFragment","method:initView");
    }

    private void saveSelectTabIndex(int position) {
        LogSaveManager.getInstance().record(4,"/MainFragment","method:saveSelectTabIndex");
        MonitorTime.start();
        // The stored index is read back by curSelectTabIndex and takes precedence over the law
        // type in updateLawMode.
        MMKV.defaultMMKV().putInt("main_home_faxue_select_tab", position);
        MonitorTime.end("com/sellatia/main/main/MainFragment","method:saveSelectTabIndex");
    }

    private void showOrNotGuid() {
        LogSaveManager.getInstance().record(4,"/MainFragment","method:showOrNotGuid");
        MonitorTime.start();
        // Returns early when the tab bar is not bound.
        if (mTabLayout == null) {
            MonitorTime.end("com/sellatia/main/main/MainFragment","method:showOrNotGuid");
            return;
        }
        MMKV mmkv = MMKV.defaultMMKV();
        // The flag defaults to true when the key was never written. It is cleared before drawing
        // so later layout passes skip this block.
        if (mmkv.getBoolean("main_home_faxue_show_guid", true)) {
            mmkv.putBoolean("main_home_faxue_show_guid", false);
            Bitmap bitmap;
            // Renders the tab bar as it currently looks into a bitmap of its measured size. The
            // bitmap, its size and its position go to the parent activity under the action name
            // Main_Act_show_guid.
            bitmap = Bitmap.createBitmap(mTabLayout.getMeasuredWidth(), mTabLayout.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            mTabLayout.draw(canvas);
            int[] location = new int[2];
            mTabLayout.getLocationInWindow(location);
            HashMap<String, Object> info = new HashMap<>(5);
            info.put("bitmap", bitmap);
            info.put("width", mTabLayout.getWidth());
            info.put("height", mTabLayout.getHeight());
            // leftMargin and topMargin hold the tab bar's x and y in window coordinates, not
            // layout margins.
            info.put("leftMargin", location[0]);
            info.put("topMargin", location[1]);
            getParentAct().commonAction("Main_Act_show_guid", info);
        }
        MonitorTime.end("com/sellatia/main/main/MainFragment","method:showOrNotGuid");
    }

    private int curSelectTabIndex() {
        LogSaveManager.getInstance().record(4,"/MainFragment","method:curSelectTabIndex");
        MonitorTime.start();
        // Returns -1 when no tab has been chosen yet, which updateLawMode treats as no saved
        // choice.
        return MMKV.defaultMMKV().getInt("main_home_faxue_select_tab", -1);
    }

    /**
     * Only the first call, made while mLawType is still 0, has any effect. It selects the saved
     * tab if there is one, otherwise the page for lawType.
     */
    public void updateLawMode(int lawType) {
        LogSaveManager.getInstance().record(4,"/MainFragment","method:updateLawMode");
        MonitorTime.start();
        if (mLawType != 0) {
            MonitorTime.end("com/sellatia/main/main/MainFragment","method:updateLawMode");
            return;
        }
        mLawType = lawType;
        int curSelectTabIndex = curSelectTabIndex();
        // Example: nothing saved (-1) and lawType 2 give selectTab (2 - 1) + 1 = 2, so pager index
        // 1; a saved index 0 gives selectTab 1 and index 0 whatever lawType is.
        int selectTab = (curSelectTabIndex >= 0 ? curSelectTabIndex : (lawType - 1)) + 1;
        mTabLayout.setCurrentTab(selectTab - 1);
        mViewPager.setCurrentItem(selectTab - 1);
        MonitorTime.end("com/sellatia/main/main/MainFragment","method:updateLawMode");
    }

    /**
     * Practice list results are accepted but not used by this view.
     */
    @Override
    public void practiceListResult(List<PracticeListResp> listResp, PracticeExtra extra) {
        LogSaveManager.getInstance().record(4,"/MainFragment","method:practiceListResult");
        MonitorTime.start();
        MonitorTime.end("com/sellatia/main/main/MainFragment","method:practiceListResult");
    }

    @Override
    public void homeCountTime(int lawType, List<HomeCountTime> list) {
        LogSaveManager.getInstance().record(4,"/MainFragment","method:homeCountTime");
        MonitorTime.start();
        // Skips the update once the fragment is detached, because inflating the banner items needs
        // a context.
        if (!isAdded()) {
            MonitorTime.end("com/sellatia/main/main/MainFragment","method:homeCountTime");
            return;
        }
        // A null or empty list leaves the current banner as it is rather than clearing it.
        if (list == null || list.size() <= 0) {
            MonitorTime.end("com/sellatia/main/main/MainFragment","method:homeCountTime");
            return;
        }
        // Stopping and clearing first replaces the banner contents instead of adding to them.
        if (topTipsFlipper.isFlipping()) {
            topTipsFlipper.stopFlipping();
        }
        topTipsFlipper.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_top_flipper, null);
            TextView daysTv = view.findViewById(R.id.days_tv);
            // A null or negative day is written back into the list item as 0, so a day of -3 is
            // shown as 0.
            if (list.get(i).getDay() == null || list.get(i).getDay() < 0) {
                list.get(i).setDay(0);
            }
            String text = " " + list.get(i).getDay() + " ";
            if (TextUtils.isEmpty(text)) {
                continue;
            }
            daysTv.setText(text);
            TextView hint1Tv = view.findViewById(R.id.hint_1_tv);
            TextView hint2Tv = view.findViewById(R.id.hint_2_tv);
            hint1Tv.setText(list.get(i).getHint1());
            hint2Tv.setText(list.get(i).getHint2());
            topTipsFlipper.addView(view);
        }

        // Flipping starts only with two or more items; a single item stays still.
        if (topTipsFlipper.getChildCount() > 1) {
            topTipsFlipper.startFlipping();
        }
        MonitorTime.end("com/sellatia/main/main/MainFragment","method:homeCountTime");
    }

    @Override
    public void homePlan(int lawType, HomePlan homePlan) {
        LogSaveManager.getInstance().record(4,"/MainFragment","method:homePlan");
        MonitorTime.start();
        // Each page receives the result with lawType unchanged; this fragment does not pick the
        // matching page itself. The other forwarding callbacks below follow the same pattern.
        for (Fragment fragment : mLawMainFragmentList) {
            ((LawMainFragment) fragment).homePlan(lawType, homePlan);
        }
        MonitorTime.end("com/sellatia/main/main/MainFragment","method:homePlan");
    }

    @Override
    public void homeOtherPlan(int lawType, HomePlan homePlan) {
        LogSaveManager.getInstance().record(4,"/MainFragment","method:homeOtherPlan");
        MonitorTime.start();
        for (Fragment fragment : mLawMainFragmentList) {
            ((LawMainFragment) fragment).homeOtherPlan(lawType, homePlan);
        }
        MonitorTime.end("com/sellatia/main/main/MainFragment","method:homeOtherPlan");
    }

    @Override
    public void recommendResult(int lawType, List<HomeRecommend> list) {
        LogSaveManager.getInstance().record(4,"/MainFragment","method:recommendResult");
        MonitorTime.start();
        for (Fragment fragment : mLawMainFragmentList) {
            ((LawMainFragment) fragment).recommendResult(lawType, list);
        }
        MonitorTime.end("com/sellatia/main/main/MainFragment","method:recommendResult");
    }

    @Override
    public void updateTargetSchool(int lawType, String schoolName) {
        LogSaveManager.getInstance().record(4,"/MainFragment","method:updateTargetSchool");
        MonitorTime.start();
        for (Fragment fragment : mLawMainFragmentList) {
            ((LawMainFragment) fragment).updateTargetSchool(lawType, schoolName);
        }
        MonitorTime.end("com/sellatia/main/main/MainFragment","method:updateTargetSchool");
    }

    @Override
    public void openClassInfo(int lawType, OpenClassInfo openClassInfo) {
        LogSaveManager.getInstance().record(4,"/MainFragment","method:openClassInfo");
        MonitorTime.start();
        for (Fragment fragment : mLawMainFragmentList) {
            ((LawMainFragment) fragment).openClassInfo(lawType, openClassInfo);
        }
        MonitorTime.end("com/sellatia/main/main/MainFragment","method:openClassInfo");
    }

    @Override
    public void updateStudyData(int lawType, StudyData studyData) {
        LogSaveManager.getInstance().record(4,"/MainFragment","method:updateStudyData");
        MonitorTime.start();
        for (Fragment fragment : mLawMainFragmentList) {
            ((LawMainFragment) fragment).updateStudyData(lawType, studyData);
        }
        MonitorTime.end("com/sellatia/main/main/MainFragment","method:updateStudyData");
    }

    @Override
    public void updateReciteProgress(int lawType, String plan) {
        LogSaveManager.getInstance().record(4,"/MainFragment","method:updateReciteProgress");
        MonitorTime.start();
        // The plan arrives as a JSON string and is parsed once into PlanProgress here; the same
        // object then goes to both pages.
        PlanProgress planProgress = GsonUtils.fromJson(plan, PlanProgress.class);
        for (Fragment fragment : mLawMainFragmentList) {
            ((LawMainFragment) fragment).updateReciteProgress(lawType, planProgress);
        }
        MonitorTime.end("com/sellatia/main/main/MainFragment","method:updateReciteProgress");
    }

    /**
     * Returns the presenter created in initPresenter, or null before onCreateView.
     */
    public MainFragmentContract.Presenter getPresenter() {
        LogSaveManager.getInstance().record(4,"/MainFragment","method:getPresenter");
        MonitorTime.start();
        return mPresenter;
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4,"/MainFragment","method:getSelfLifeCycle");
        MonitorTime.start();
        // Requests composed with this transformer are stopped when the fragment reaches DESTROY,
        // so no result is delivered after that; the argument only fixes the type T.
        return this.bindUntilEvent(FragmentEvent.DESTROY);
    }

    @Override
    public BaseActivity getSelfActivity() {
        LogSaveManager.getInstance().record(4,"/MainFragment","method:getSelfActivity");
        MonitorTime.start();
        // The hosting activity, as provided by BaseFragment.
        return getParentAct();
    }

    @Override
    public void showCurLoading(int lawType) {
        LogSaveManager.getInstance().record(4,"/MainFragment","method:showCurLoading");
        MonitorTime.start();
        // Loading state is also sent to both pages along with its lawType.
        for (Fragment fragment : mLawMainFragmentList) {
            ((LawMainFragment) fragment).showCurLoading(lawType);
        }
        MonitorTime.end("com/sellatia/main/main/MainFragment","method:showCurLoading");
    }

    @Override
    public void disCurLoading(int lawType) {
        LogSaveManager.getInstance().record(4,"/MainFragment","method:disCurLoading");
        MonitorTime.start();
        for (Fragment fragment : mLawMainFragmentList) {
            ((LawMainFragment) fragment).disCurLoading(lawType);
        }
        MonitorTime.end("com/sellatia/main/main/MainFragment","method:disCurLoading");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogSaveManager.getInstance().record(4,"/MainFragment","method:onHiddenChanged");
        MonitorTime.start();
        super.onHiddenChanged(hidden);
        MonitorTime.end("com/sellatia/main/main/MainFragment","method:onHiddenChanged");
    }

    @Override
    public void onResume() {
        LogSaveManager.getInstance().record(4,"/MainFragment","method:onResume");
        MonitorTime.start();
        super.onResume();
        // The first resume only records that it has happened; each later resume, such as returning
        // from another screen, reloads both pages. The honor check and advert request run on every
        // resume.
        if (!isFirst) {
            refreshData();
        }
        AppRouterService.homeCheckHonor(getActivity());
        AppRouterService.getAdvert(getActivity(), 1);
        isFirst = false;
        MonitorTime.end("com/sellatia/main/main/MainFragment","method:onResume");
    }

    private void refreshData() {
        LogSaveManager.getInstance().record(4,"/MainFragment","method:refreshData");
        MonitorTime.start();
        // Reloads both pages; called from later resumes and after a login-success broadcast.
        for (Fragment fragment : mLawMainFragmentList) {
            ((LawMainFragment) fragment).refreshData();
        }
        MonitorTime.end("com/sellatia/main/main/MainFragment","method:refreshData");
    }

    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(4,"/MainFragment","method:onDestroy");
        MonitorTime.start();
        // Unregisters the receiver added in initPresenter so it stops updating this fragment's
        // views.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
        MonitorTime.end("com/sellatia/main/main/MainFragment","method:onDestroy");
    }
}
