/*
 * Hosts the goods section's tab bar and pager. reload asks the presenter for goods labels, and
 * updateView builds one page per label, preceded by a recommend page when the presenter enables
 * it. navigateLabelName selects the tab whose label matches a given name. It stores that name so
 * updateView can apply it again once the tabs exist. Header buttons open the activation-code
 * screen (which requires login), the coupon list and goods search.
 */
package com.sellatia.main.source2;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.adapter.ViewPagerAdapter2;
import com.sellatia.base.mvp.BaseMvpFragment;
import com.sellatia.base.mvp.BaseMvpView;
import com.sellatia.base.mvp.presenter.BaseMvpPresenter;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.main.R;
import com.sellatia.main.R2;
import com.sellatia.main.source2.presenter.SourceFragmentPresenter;
import com.sellatia.shopcenter.common.bean.response.GoodsLabel;
import com.sellatia.shopcenter.goods.GoodsSearchActivity;
import com.sellatia.shopcenter.mycoupon.MyCouponActivity;
import com.sellatia.util.OpenActHelper;
import com.sellatia.util.StatusBarUtils;
import com.sellatia.widget.viewstate.StateLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SourceFragment extends BaseMvpFragment implements SourceFragmentPresenter.BaseMvpImpl{


    @BindView(R2.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R2.id.viewPager)
    ViewPager viewPager;

    SourceFragmentPresenter presenter;

    /**
     * Kept from the last updateView so navigateLabelName can map a label name to a tab index.
     */
    private List<GoodsLabel> goodsLabels;
    /**
     * Last requested label name. Null or empty selects the first tab.
     */
    private String labelName;
    /**
     * Tab index last chosen by navigateLabelName. When a name matches no label, it keeps its
     * previous value.
     */
    private int position;
    /**
     * Whether tab 0 is the recommend page, which shifts every label tab by one.
     */
    private boolean isShowRecommend;

    public static SourceFragment getInstance() {
        LogSaveManager.getInstance().record(4, "/SourceFragment", "method:getInstance");
        MonitorTime.start();
        return new SourceFragment();
    }


    
    @OnClick({R2.id.iv_active_goods,R2.id.iv_coupon})
    public void clickView(View view){
        LogSaveManager.getInstance().record(4, "/SourceFragment", "method:clickView");
        MonitorTime.start();
        // Both image buttons share this handler and are told apart by view id.
        if(view.getId() == R.id.iv_active_goods){
            
            OpenActHelper.startNeedLogin("/SHOP/ACTIVATE_CODE_ACT_MAP");
        }else if(view.getId() == R.id.iv_coupon){
            
            startActivity(new Intent(getContext(), MyCouponActivity.class));
        }
        MonitorTime.end("com/juexiao/main/source2/SourceFragment", "method:clickView");
    }

    @Override
    public BaseMvpView createMvpView() {
        LogSaveManager.getInstance().record(4, "/SourceFragment", "method:createMvpView");
        MonitorTime.start();
    return this;
    }

    @Override
    public BaseMvpPresenter<?> createPresenter() {
        LogSaveManager.getInstance().record(4, "/SourceFragment", "method:createPresenter");
        MonitorTime.start();
    if(presenter == null){
            presenter = new SourceFragmentPresenter();
        }
        return presenter;
    }

    @Override
    protected int getLayoutId() {
        LogSaveManager.getInstance().record(4, "/SourceFragment", "method:getLayoutId");
        MonitorTime.start();
    return R.layout.fragment_main_source2;
    }

    @Override
    public void customConfigSateView(View successView, StateLayout stateLayout) {
        LogSaveManager.getInstance().record(4, "/SourceFragment", "method:customConfigSateView");
        MonitorTime.start();
        // The state layout may be absent, so padding is only configured when one is passed in.
        if(stateLayout != null){
            
            stateLayout.configPadding(-90,null);
        }
        MonitorTime.end("com/juexiao/main/source2/SourceFragment", "method:customConfigSateView");
    }

    @Override
    public void initUi(View view) {
        LogSaveManager.getInstance().record(4, "/SourceFragment", "method:initUi");
        MonitorTime.start();
        //填充状态栏高度
        StatusBarUtils.setMarginStatusBarHeight(fragmentActivity,findViewById(R.id.view_content));

        // Tapping the search field opens the search screen rather than taking text input here.
        findViewById(R.id.key_et).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsSearchActivity.open(fragmentActivity);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Labels are requested as soon as the views are set up.
        reload(null);
        MonitorTime.end("com/juexiao/main/source2/SourceFragment", "method:initUi");
    }

    @Override
    public void reload(View view) {
        LogSaveManager.getInstance().record(4, "/SourceFragment", "method:reload");
        MonitorTime.start();
    presenter.queryGoodsLabel();
        MonitorTime.end("com/juexiao/main/source2/SourceFragment", "method:reload");
    }

    @Override
    public void updateView(boolean isShowRecommend, List<GoodsLabel> goodsLabels) {
        LogSaveManager.getInstance().record(4, "/SourceFragment", "method:updateView");
        MonitorTime.start();
        // The empty state shows only when there is neither a recommend page nor any label. For
        // example, recommend on with no labels still shows a single recommend tab.
        if(!isShowRecommend && (goodsLabels == null || goodsLabels.size() == 0)){
            
            getStateView(R.id.viewPager).showEmpty();
        }else{

            getStateView(R.id.viewPager).showContent();
            this.goodsLabels = goodsLabels;
            this.isShowRecommend = isShowRecommend;
            // Pages are ordered recommend first, then labels in list order, which matches the
            // index arithmetic in navigateLabelName.
            List<Pair<String, Fragment>> pair = new ArrayList<>();
            if(isShowRecommend){
                
                pair.add(new Pair<>("推荐",RecommendGoodsFragment.getInstance()));
            }
            if(goodsLabels != null && goodsLabels.size() > 0){

                for(GoodsLabel label : goodsLabels){

                    pair.add(new Pair<String, Fragment>(label.goodsTypeName, SourceGoodsFragment.getInstance(label)));
                }
            }

            // Keeps up to three pages on either side of the current one alive, so swiping between
            // nearby tabs does not recreate their fragments.
            viewPager.setOffscreenPageLimit(3);
            viewPager.setAdapter(new ViewPagerAdapter2(getChildFragmentManager(),(List) pair));
            tabLayout.setViewPager(viewPager);
            // Re-applies any label requested before the tabs existed. With none stored, this
            // selects tab 0.
            navigateLabelName(labelName);
        }
        MonitorTime.end("com/juexiao/main/source2/SourceFragment", "method:updateView");
    }

    public void navigateLabelName(String labelName) {
        LogSaveManager.getInstance().record(4, "/SourceFragment", "method:navigateLabelName");
        MonitorTime.start();
        this.labelName = labelName;
        if(TextUtils.isEmpty(labelName)){

            position = 0;
        }else{
            // If labels have not arrived yet, position is left as is and the name stays stored for
            // updateView to use.
            if (goodsLabels != null && goodsLabels.size() > 0) {

                for(int i=0;i<goodsLabels.size();i++){

                    if(labelName.equals(goodsLabels.get(i).goodsTypeName)){

                        // This adds 1 for the recommend tab at index 0 when it is shown. For
                        // example, the label at index 2 then becomes tab 3.
                        position = isShowRecommend ? i + 1 : i;
                        break;
                    }
                }
            }
        }

        // Either view may still be unbound, so each is checked. Passing false switches pages
        // without the scroll animation.
        if(viewPager != null){
            
            viewPager.setCurrentItem(position,false);
            
        }
        if(tabLayout != null){

            // The tab bar is also told of the new position directly.
            tabLayout.onPageSelected(position);
        }
        MonitorTime.end("com/juexiao/main/source2/SourceFragment", "method:navigateLabelName");
    }

    @Override
    public void fail() {
        LogSaveManager.getInstance().record(4, "/SourceFragment", "method:fail");
        MonitorTime.start();
    // A failed label query replaces the pager area with the error state.
    getStateView(R.id.viewPager).showError();
        MonitorTime.end("com/juexiao/main/source2/SourceFragment", "method:fail");
    }
}
