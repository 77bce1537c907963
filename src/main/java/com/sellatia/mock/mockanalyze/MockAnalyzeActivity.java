/*
 * Shows the analysis screen for one mock exam. The exam JSON passed in through the router is
 * parsed and a request for the exam-wide analysis is sent. A view pager then gets one
 * MockGameAnalyzeFragment per paper, plus a total-score page when there are two or more papers.
 * Results come back through analyzeSuc, which uses listType -99 for the header image and link and
 * forwards any other listType to every fragment. The presenter must exist before the fragments are
 * built, because each fragment is given it; with no papers the empty view is shown instead.
 */
package com.sellatia.mock.mockanalyze;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.mock.R;
import com.sellatia.mock.R2;
import com.sellatia.mock.http.MockAnalyze;
import com.sellatia.mock.http.MokaoBean;
import com.sellatia.mock.mock.ViewPagerAdapter;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.RoundCornerImageView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.MockRouterMap;

@Route(path = MockRouterMap.MOCK_ANALYZE_ACT_MAP)
public class MockAnalyzeActivity extends BaseActivity implements MockAnalyzeContract.View{
    @BindView(R2.id.mock_analyze_img_iv)
    RoundCornerImageView mMockAnalyzeImgIv;
    @BindView(R2.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R2.id.pager)
    ViewPager mViewPager;
    @BindView(R2.id.content_layout)
    LinearLayout mContentLayout;
    @BindView(R2.id.content_view)
    RelativeLayout mContentView;
    @BindView(R2.id.back_empty)
    TextView mBackEmpty;
    @BindView(R2.id.empty_layout)
    LinearLayout mEmptyLl;
    @BindView(R2.id.empty_view)
    RelativeLayout mEmptyView;
    @BindView(R2.id.back)
    TextView mBackTv;
    /**
     * JSON of a MokaoBean, filled by ARouter.inject in onCreate; if it is empty or absent,
     * mMokaoBean stays null and the empty view is shown.
     */
    @Autowired(name = "mokaoBean")
    String mIntentMockJson;
    /**
     * Changes only the two back-button labels; false leaves both labels blank.
     */
    @Autowired(name = "isMainEnter")
    boolean mIntentIsMainEnter = false;

    /**
     * Pager pages in display order; analyzeSuc walks this list to hand non-header results to each
     * fragment.
     */
    private List<Fragment> mFragmentList;
    /**
     * Set once the header image has been loaded, so later header results do not load it again.
     */
    private boolean showImg = false;
    /**
     * Web address opened by tapping the header image; it stays empty, and the tap does nothing,
     * until a result brings a non-empty link.
     */
    private String mUrl = "";
    private MockAnalyzeContract.Presenter mPresenter;
    private MokaoBean mMokaoBean;

    /**
     * Creates the presenter with this activity as its view; onCreate needs it before sending the
     * first request and before building fragments.
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(4,"/MockAnalyzeActivity","method:initPresenter");
        MonitorTime.start();
        mPresenter = new MockAnalyzePresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/mock/mockanalyze/MockAnalyzeActivity","method:initPresenter");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4,"/MockAnalyzeActivity","method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/mock/mockanalyze/MockAnalyzeActivity","method:initialize");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/MockAnalyzeActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_mockanalyze);
        // Injection must come before the intent fields are read below, and binding before any
        // bound view is touched.
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        initialize();
        if (!TextUtils.isEmpty(mIntentMockJson)){
            mMokaoBean = GsonUtils.fromJson(mIntentMockJson,MokaoBean.class);
        }
        // Both root layouts are pushed down by the status bar height because the status bar is
        // made fully transparent at the end of onCreate.
        mEmptyView.setPadding(0, BarUtils.getStatusBarHeight(),0,0);
        mContentLayout.setPadding(0, BarUtils.getStatusBarHeight(),0,0);
        if (mIntentIsMainEnter){
            mBackTv.setText("模考首页");
            mBackEmpty.setText("模考首页");
        }else {
            mBackTv.setText("");
            mBackEmpty.setText("");
        }
        mFragmentList = new ArrayList<>();
        if (mMokaoBean != null && mMokaoBean.getPapers() != null && mMokaoBean.getPapers().size() > 0){
            // -99 marks the exam-wide request, which analyzeSuc uses to update the header and the
            // empty/content switch rather than a page; the first paper's id is sent with it.
            mPresenter.getAnalyze(-99,mMokaoBean.getId(),mMokaoBean.getPapers().get(0).getPaperId());
            String[] titleList = null;
            // With exactly one paper the tab strip is hidden and the single page gets index 1.
            if (mMokaoBean.getPapers().size() == 1){
                mTabLayout.setVisibility(View.GONE);
                mFragmentList.add(MockGameAnalyzeFragment.getFragment(1,mMokaoBean.getId(),
                        mMokaoBean.getPapers().get(0).getPaperId(),mMokaoBean.getPapers().get(0).getExamStatus(),mPresenter));
                titleList = new String[]{"卷一"};
            }else if (mMokaoBean.getPapers().size() > 1) {
                mTabLayout.setVisibility(View.VISIBLE);
                // One slot per paper plus one for the total-score page, so the loop runs up to
                // size inclusive; for example, two papers give pages indexed 1, 2 and then 0, the
                // last with paper id 0L.
                titleList = new String[mMokaoBean.getPapers().size() + 1];
                List<Integer> examStatusList = new ArrayList<>();
                examStatusList.clear();
                for (int i = 0; i <= mMokaoBean.getPapers().size(); i++){
                    if (i < mMokaoBean.getPapers().size()){
                        mFragmentList.add(MockGameAnalyzeFragment.getFragment(i + 1,mMokaoBean.getId(),
                                mMokaoBean.getPapers().get(i).getPaperId(),mMokaoBean.getPapers().get(i).getExamStatus(),mPresenter));
                        // The number in the label is i + 1 converted by TextViewUtil.numToChinese.
                        titleList[i] = "卷" + TextViewUtil.numToChinese(i + 1);
                        examStatusList.add(mMokaoBean.getPapers().get(i).getExamStatus());
                    }else {
                        // the total-score tab takes the highest status found among the papers
                        int examStatus = 1;
                        if (examStatusList.contains(3)){
                            examStatus = 3;
                        }else if (examStatusList.contains(2)){
                            examStatus = 2;
                        }
                        mFragmentList.add(MockGameAnalyzeFragment.getFragment(0,mMokaoBean.getId(),
                                0L,examStatus,mPresenter));
                        titleList[i] = "总分";
                    }
                }
            }
            ViewPagerAdapter collectPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mFragmentList);
            mViewPager.setAdapter(collectPagerAdapter);
            // Keeps every page alive off screen, so no fragment is destroyed and recreated while
            // the user swipes.
            mViewPager.setOffscreenPageLimit(mFragmentList.size());
            mTabLayout.setViewPager(mViewPager, titleList);
            // Marks the first tab as selected to match the pager's starting page.
            mTabLayout.onPageSelected(0);
        }else {
            // No exam data or no papers: no request is sent and only the empty view shows.
            setEmpty(true);
        }
        setStatusBarFullTransparent(true);
        MonitorTime.end("com/sellatia/mock/mockanalyze/MockAnalyzeActivity","method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/MockAnalyzeActivity","method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        if (mPresenter != null){
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/mock/mockanalyze/MockAnalyzeActivity","method:onDestroy");
    }

    @OnClick({R2.id.back, R2.id.back_empty, R2.id.mock_analyze_img_iv})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(4,"/MockAnalyzeActivity","method:onViewClicked");
        MonitorTime.start();
        int id = view.getId();
        if (id == R.id.back || id == R.id.back_empty) {
            onBackPressed();
        } else if (id == R.id.mock_analyze_img_iv) {
            // Opens the analysis page in the app's web screen, but only after setAnalyze has
            // stored a non-empty link.
            if (!TextUtils.isEmpty(mUrl)){
                ARouter.getInstance().build("/APP/MESSAGE_WEB_ACT_MAP")
                        .withString("webUrl",mUrl)
                        .withString("title","试卷分析")
                        .withInt("type",2)
                        .navigation();
            }
        }
        MonitorTime.end("com/sellatia/mock/mockanalyze/MockAnalyzeActivity","method:onViewClicked");
    }

    @Override
    public Object getMvpPresenter() {
        LogSaveManager.getInstance().record(4,"/MockAnalyzeActivity","method:getMvpPresenter");
        MonitorTime.start();
        return mPresenter;
    }

    @Override
    public Object getMvpView() {
        LogSaveManager.getInstance().record(4,"/MockAnalyzeActivity","method:getMvpView");
        MonitorTime.start();
        return this;
    }

    @Override
    public BaseActivity getSelfAct() {
        LogSaveManager.getInstance().record(4,"/MockAnalyzeActivity","method:getSelfAct");
        MonitorTime.start();
        return this;
    }

    /**
     * The data argument is not used and only fixes T; the transformer ends the request's stream
     * when the activity is destroyed, so a late response does not reach this view.
     */
    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T data) {
        LogSaveManager.getInstance().record(4,"/MockAnalyzeActivity","method:getSelfLifeCycle");
        MonitorTime.start();
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    /**
     * For -99, a null result shows the empty view. A result with a mock-game part shows the
     * content and, when that part has an image URL, the header image and link. A non-null result
     * without a mock-game part changes nothing. Any other listType is passed unchanged, with the
     * data, to every MockGameAnalyzeFragment in the list.
     */
    @Override
    public void analyzeSuc(int listType, MockAnalyze data) {
        LogSaveManager.getInstance().record(4,"/MockAnalyzeActivity","method:analyzeSuc");
        MonitorTime.start();
        if (listType == -99){
            if (data != null){
                if (data.getMockGameDto() != null){
                    setEmpty(false);
                    if (!TextUtils.isEmpty(data.getMockGameDto().getAnalysisImgUrl())){
                        setAnalyze(data.getMockGameDto().getAnalysisImgUrl(),data.getMockGameDto().getAnalysisUrl());
                    }
                }
            }else {
                setEmpty(true);
            }
        }else {
            for (Fragment fragment : mFragmentList){
                if (fragment instanceof MockGameAnalyzeFragment){
                    ((MockGameAnalyzeFragment) fragment).updateAnalyze(listType,data);
                }
            }
        }
        MonitorTime.end("com/sellatia/mock/mockanalyze/MockAnalyzeActivity","method:analyzeSuc");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4,"/MockAnalyzeActivity","method:showCurLoading");
        MonitorTime.start();
        // Skipped while finishing so no loading overlay is added to an activity that is closing.
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/mock/mockanalyze/MockAnalyzeActivity","method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4,"/MockAnalyzeActivity","method:disCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/mock/mockanalyze/MockAnalyzeActivity","method:disCurLoading");
    }

    /**
     * Loads the header image only on the first call and ignores later images. The link is replaced
     * by each non-empty url, so an empty url keeps the previous one.
     */
    public void setAnalyze(String imgUrl,String url){
        LogSaveManager.getInstance().record(4,"/MockAnalyzeActivity","method:setAnalyze");
        MonitorTime.start();
        // Returns early only when the activity is both destroyed and finishing.
        if (isDestroyed() && isFinishing()) {
            MonitorTime.end("com/sellatia/mock/mockanalyze/MockAnalyzeActivity","method:setAnalyze");
            return;
        }
        if (!showImg){
            mMockAnalyzeImgIv.setRadiusDp(5.0F);
            ImageLoad.load(MockAnalyzeActivity.this, imgUrl, mMockAnalyzeImgIv, GlideOption.getRoundGrayOpt(5));
            showImg = true;
        }
        if (!TextUtils.isEmpty(url)){
            mUrl = url;
        }
        MonitorTime.end("com/sellatia/mock/mockanalyze/MockAnalyzeActivity","method:setAnalyze");
    }

    /**
     * Switches between the empty view and the content view, leaving exactly one of them visible,
     * unless the activity is already destroyed and finishing.
     */
    @Override
    public void setEmpty(boolean empty){
        LogSaveManager.getInstance().record(4,"/MockAnalyzeActivity","method:setEmpty");
        MonitorTime.start();
        if (isDestroyed() && isFinishing()) {
            MonitorTime.end("com/sellatia/mock/mockanalyze/MockAnalyzeActivity","method:setEmpty");
            return;
        }
        if (empty){
            mEmptyView.setVisibility(View.VISIBLE);
            mContentView.setVisibility(View.GONE);
        }else {
            mEmptyView.setVisibility(View.GONE);
            mContentView.setVisibility(View.VISIBLE);
        }
        MonitorTime.end("com/sellatia/mock/mockanalyze/MockAnalyzeActivity","method:setEmpty");
    }
}
