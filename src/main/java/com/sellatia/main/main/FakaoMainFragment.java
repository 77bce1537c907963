package com.sellatia.main.main;

import aiven.guide.view.SmartGuide;
import aiven.guide.view.clip.ViewRectClip;
import aiven.guide.view.face.IntroPanel;
import aiven.guide.view.layer.GuidView;
import aiven.guide.view.util.SmartUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.base.BaseFragment;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.main.MainKv;
import com.sellatia.main.R;
import com.sellatia.main.R2;
import com.sellatia.routercore.BroadCastConstance;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.SearchRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;

/**
 * Home fragment with two tabs, study and the subjective-question area, kept in step with a
 * ViewPager, plus a search button and a message button with an unread badge.
 */
public class FakaoMainFragment extends BaseFragment {

    @BindView(R2.id.root_layout)
    RelativeLayout rootLayout;
    @BindView(R2.id.tab_layout)
    SegmentTabLayout tabLayout;
    @BindView(R2.id.pager)
    ViewPager pager;

    @BindView(R2.id.search_iv)
    ImageView searchIv;

    @BindView(R2.id.msg_iv)
    ImageView msgIv;
    @BindView(R2.id.msg_count_tv)
    TextView msgCountTv;

    ViewPagerAdapter adapter;
    /**
     * Page order fixes tab positions: index 0 is StudyMainFragment, index 1 is SubMainFragment;
     * the guide and scrollSubFragment rely on index 1.
     */
    List<Fragment> fragment = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/FakaoMainFragment","method:onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_main_fakao, container, false);
        // Binding must come before initView, which reads the bound views straight away.
        ButterKnife.bind(this, view);
        initPresenter();
        initView();
        return view;
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/FakaoMainFragment","method:initPresenter");
        MonitorTime.start();
        MonitorTime.end("com/sellatia/main/main/FakaoMainFragment", "method:initPresenter");
    }

    private void initView() {
        LogSaveManager.getInstance().record(Log.INFO,"/FakaoMainFragment","method:initView");
        MonitorTime.start();
        // Top padding equals the status bar height, so the content starts below the status bar.
        rootLayout.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        searchIv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO,"/FakaoMainFragment","method:lambda$initView$0");
            MonitorTime.start();
            SellaTiaCollect.$click(getContext(), "A0101");
            // Opened with request code 1021, so the result goes back to the hosting activity, not
            // to this fragment.
            ARouter.getInstance().build("/SEARCH/SEARCH_ACT_MAP").withInt("type", SearchRouterService.getTypeNormal())
                    .withInt("defaultSearchType", 2)
                    .navigation(getActivity(), 1021);
            MonitorTime.end("com/sellatia/main/main/FakaoMainFragment", "method:lambda$initView$0");
        });
        msgIv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(Log.INFO,"/FakaoMainFragment","method:lambda$initView$1");
            MonitorTime.start();
            // Messages need a logged-in user; otherwise the login prompt is shown instead.
            if (UserRouterService.isUserLogin()) {
                SellaTiaCollect.$click(getContext(), "A0102");
                ARouter.getInstance().build("/NOTICE/NOTICE_ACT_MAP").withInt("letterId", 0).navigation();
            } else {
                AppRouterService.showNoLoginDialog(getActivity());
            }
            MonitorTime.end("com/sellatia/main/main/FakaoMainFragment", "method:lambda$initView$1");
        });
        // Pages must exist before generateTab, because the saved-position check compares against
        // fragment.size().
        initPage();
        generateTab();

        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction(BroadCastConstance.ACTION_MESSAGE_NUM);
        localIntentFilter.addAction(BroadCastConstance.ACTION_LOGIN_SUCCESS);
        // Registered here and unregistered only in onDestroy, so the receiver outlives the view
        // and can touch msgCountTv after the view is gone.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, localIntentFilter);
        MonitorTime.end("com/sellatia/main/main/FakaoMainFragment", "method:initView");
    }

    /**
     * Handles message-count updates and login-success events from LocalBroadcastManager.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BroadCastConstance.ACTION_MESSAGE_NUM.equals(intent.getAction())) {
                // A missing "num" extra reads as 0, which hides the badge.
                int num = intent.getIntExtra("num", 0);
                if (num == 0) {
                    msgCountTv.setVisibility(View.GONE);
                } else {
                    // Counts above 99 are capped in the text, so 150 shows as "99+".
                    if (num > 99) {
                        msgCountTv.setText("99+");
                    } else {
                        msgCountTv.setText(String.valueOf(num));
                    }
                    msgCountTv.setVisibility(View.VISIBLE);
                }
            } else if (BroadCastConstance.ACTION_LOGIN_SUCCESS.equals(intent.getAction())) { //登录状态变化后刷新首页
                refreshData();
            }
        }
    };

    private void generateTab() {
        LogSaveManager.getInstance().record(Log.INFO,"/FakaoMainFragment","method:generateTab");
        MonitorTime.start();
        // Tab titles map to pager pages by index, so this array must stay in the same order as the
        // fragment list.
        String[] tabName = {" 学习 ", "主观题专区"};
        tabLayout.setTabData(tabName);
        // Tab clicks and page swipes each update the other view and save the position, so either
        // path keeps the same state.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                pager.setCurrentItem(position);
                UserRouterService.setVipDefaultPosition(position);
                MainKv.savePosition("fakao_main_fragment_position", position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
                UserRouterService.setVipDefaultPosition(position);
                MainKv.savePosition("fakao_main_fragment_position", position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Restores the last chosen tab; a stored index that no longer fits the page list is
        // ignored and the pager stays on page 0.
        int position = MainKv.getPosition("fakao_main_fragment_position");
        if (position < fragment.size()) {
            pager.setCurrentItem(position);
            UserRouterService.setVipDefaultPosition(position);
        }

        // Runs after setTabData so that title view 1 exists for the guide to clip around.
        showGuide();
        MonitorTime.end("com/sellatia/main/main/FakaoMainFragment", "method:generateTab");
    }

    private void initPage() {
        LogSaveManager.getInstance().record(Log.INFO,"/FakaoMainFragment","method:initPage");
        MonitorTime.start();
        fragment.add(new StudyMainFragment());
        fragment.add(new SubMainFragment());
        // Child fragment manager, so the pages belong to this fragment's lifecycle.
        adapter = new ViewPagerAdapter(getChildFragmentManager(), fragment);
        pager.setAdapter(adapter);
        MonitorTime.end("com/sellatia/main/main/FakaoMainFragment", "method:initPage");
    }

    private void refreshData() {
        LogSaveManager.getInstance().record(Log.INFO,"/FakaoMainFragment","method:refreshData");
        MonitorTime.start();
        // todo 目前没刷新
        MonitorTime.end("com/sellatia/main/main/FakaoMainFragment", "method:refreshData");
    }

    @Override
    public void onResume() {
        LogSaveManager.getInstance().record(Log.INFO,"/FakaoMainFragment","method:onResume");
        MonitorTime.start();
        super.onResume();
        // Runs on every resume, including each return to this screen.
        AppRouterService.homeCheckHonor(getActivity());
        AppRouterService.getAdvert(getActivity(), 1);
        MonitorTime.end("com/sellatia/main/main/FakaoMainFragment", "method:onResume");
    }

    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/FakaoMainFragment","method:onDestroy");
        MonitorTime.start();
        // Pairs with the registration in initView.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
        MonitorTime.end("com/sellatia/main/main/FakaoMainFragment", "method:onDestroy");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogSaveManager.getInstance().record(Log.INFO,"/FakaoMainFragment","method:onHiddenChanged");
        MonitorTime.start();
        super.onHiddenChanged(hidden);
        MonitorTime.end("com/sellatia/main/main/FakaoMainFragment", "method:onHiddenChanged");
    }

    /**
     * 首页-主观题专区Tab引导，仅首次显示
     */
    private void showGuide() {
        LogSaveManager.getInstance().record(Log.INFO,"/FakaoMainFragment","method:showGuide");
        MonitorTime.start();
        // Clears the first-run flag before showing, so the guide appears at most once even if it
        // is closed early.
        if (MainKv.getIsFirst("guide_main_sub_page_tab")) {
            MainKv.saveIsFirst("guide_main_sub_page_tab", false);
        } else {
            MonitorTime.end("com/sellatia/main/main/FakaoMainFragment", "method:showGuide");
            return;
        }
        SmartGuide.newGuide(this).initBaseColor(0xBB000000)
                .newLayer("guide_main_sub_page_tab").buildViewRectClip(() -> {
                    LogSaveManager.getInstance().record(Log.INFO, "/FakaoMainFragment", "method:lambda$showGuide$2");
                    MonitorTime.start();
                    // Highlights the second tab title, the subjective-question tab, with 5dp
                    // padding and a 15dp corner radius.
                    return ViewRectClip.newClipPos().setDstView(tabLayout.getTitleView(1))
                            .setPadding(SmartUtils.dip2px(getActivity(), 5))
                            .clipRadius(SmartUtils.dip2px(getActivity(), 15));
                }).buildIntroPanel(() -> {
                    LogSaveManager.getInstance().record(Log.INFO, "/FakaoMainFragment", "method:lambda$showGuide$3");
                    MonitorTime.start();
                    // The intro image is 227x81dp, right- and bottom-aligned to the clip, shifted
                    // 85dp left and 11dp down.
                    return IntroPanel.newIntroPanel(getActivity()).setIntroBmp(R.drawable.ic_guide_main_sub_page_tab)
                            .setAlign(SmartGuide.AlignX.ALIGN_RIGHT, SmartGuide.AlignY.ALIGN_BOTTOM)
                            .setSize(SmartUtils.dip2px(getActivity(), 227), SmartUtils.dip2px(getActivity(), 81))
                            .setOffset(SmartUtils.dip2px(getActivity(), -85), SmartUtils.dip2px(getActivity(), 11));
                }).setOnGuidClickListener(new SmartGuide.OnGuidClickListener() {
                    @Override
                    public void clipClicked(SmartGuide guide, GuidView guidView, String layerId) {
                        guidView.dismiss();
                    }

                    @Override
                    public void introClicked(SmartGuide guide, GuidView guidView, String layerId) {
                        guidView.dismiss();
                    }

                    // Returning true on an empty-target error.
                    @Override
                    public boolean emptyErrorClicked(SmartGuide guide) {
                        return true;
                    }
                }).show();
        MonitorTime.end("com/sellatia/main/main/FakaoMainFragment", "method:showGuide");
    }

    /**
     * Switches to the subjective-question page and scrolls that page's list to the given position;
     * does nothing unless the page list has exactly two entries with SubMainFragment second.
     */
    public void scrollSubFragment(int position){
        LogSaveManager.getInstance().record(Log.INFO,"/FakaoMainFragment","method:scrollSubFragment");
        MonitorTime.start();
        if(pager != null && this.fragment != null && this.fragment.size() == 2 && this.fragment.get(1) instanceof SubMainFragment){
            pager.setCurrentItem(1);
            ((SubMainFragment)this.fragment.get(1)).scrollToPosition(position);
        }
        MonitorTime.end("com/sellatia/main/main/FakaoMainFragment", "method:scrollSubFragment");
    }

}
