/*
 * Shows the hero ranking of one mock contest as swipeable pages: one per paper, plus an overall
 * page when there are several papers. The contest arrives as JSON in an intent extra and is parsed
 * into a MokaoBean, which decides how many MockGameRankFragment pages are built. A
 * MockRankPresenter is created before the pages and handed to each of them, and rank results come
 * back through loadRandSuc, which passes them to every page. The page listener keeps mRankType and
 * mPaperId in step with the visible page, and the share button builds its link from those two
 * values.
 */
package com.sellatia.mock.mockrank;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.mock.R;
import com.sellatia.mock.R2;
import com.sellatia.mock.http.MockGameRank;
import com.sellatia.mock.http.MokaoBean;
import com.sellatia.mock.mock.ViewPagerAdapter;
import com.sellatia.routercore.Config;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.ShareBean;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.MockRouterMap;

@Route(path = MockRouterMap.MOCK_RANK_ACT_MAP)
public class MockRankActivity extends BaseActivity implements MockRankContract.View {

    // filled from the "mokaoBean" intent extra by the ARouter injector
    String mIntentMockJson;


    @BindView(R2.id.tab_layout)
    SlidingTabLayout mTabLayout;
    @BindView(R2.id.pager)
    ViewPager mViewPager;
    @BindView(R2.id.content_layout)
    LinearLayout mContentLl;

    private MockRankContract.Presenter mPresenter;

    private MokaoBean mMokaoBean;
    /**
     * Kept so that a second tap on the rules icon does not open another dialog while one is
     * already showing.
     */
    private BaseHintDialog mDialog;
    /**
     * Stays null when the contest has no papers, in which case no pages or adapter are set.
     */
    private List<Fragment> mFragmentList;
    /**
     * Rank type of the visible page: paper pages use 1 upward and the overall page uses 0. It
     * starts at 1 to match the first page, because the page listener is not called for that page
     * at startup.
     */
    private int mRankType = 1;

    /**
     * Paper id of the visible page, or 0 on the overall page; onCreate sets it to the first
     * paper's id once the pages exist.
     */
    private int mPaperId = 0;
    private ShareBean mShareBean;
    @BindView(R2.id.rank_share_tv)
    TextView mRankShareTv;
    @BindView(R2.id.rank_describe_iv)
    ImageView mRankDescribeIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/MockRankActivity", "method:onCreate");
        MonitorTime.start();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_mockrank);
        // Must run before the JSON check below, since this is what fills mIntentMockJson from the
        // intent.
        ARouter.getInstance().inject(this);
        // Binding after setContentView lets the views be found in the inflated layout; a missing
        // required view throws here.
        ButterKnife.bind(this);

        // The presenter has to exist before the pages are built, because each fragment is given
        // mPresenter; running this later would hand them null.
        initialize();
        // An empty or missing extra leaves mMokaoBean null, and the whole pager setup below is
        // skipped.
        if (!TextUtils.isEmpty(mIntentMockJson)){
            mMokaoBean = GsonUtils.fromJson(mIntentMockJson,MokaoBean.class);
        }


        // Pushes the content below the status bar, which is made fully transparent further down
        // and would otherwise overlap it.
        mContentLl.setPadding(0,BarUtils.getStatusBarHeight(),0,0);



        //初始化界面数据显示
        if(mMokaoBean != null && mMokaoBean.getPapers() != null && mMokaoBean.getPapers().size() > 0){
            int gameId = mMokaoBean.getId();

            //创建页卡数据源
            mFragmentList = new ArrayList<>();
            String[] title = null;

            // A single paper gets one page of rank type 1 and no tab strip.
            if (mMokaoBean.getPapers().size() == 1){
                //单卷
                mTabLayout.setVisibility(View.GONE);
                mFragmentList.add(MockGameRankFragment.getFragment(1,gameId, mPresenter));
                title = new String[]{"卷一"};

            }else if (mMokaoBean.getPapers().size() > 1){
                //多卷
                mTabLayout.setVisibility(View.VISIBLE);
                // Several papers get one page per paper plus a final overall page. For example,
                // three papers give four pages with rank types 1, 2, 3 and 0. The array is sized
                // papers + 1, and the loop runs up to and including papers.size().
                title = new String[mMokaoBean.getPapers().size() + 1];
                for (int i = 0; i <= mMokaoBean.getPapers().size(); i++) {
                    if (i < (mMokaoBean.getPapers().size())) {
                        mFragmentList.add(MockGameRankFragment.getFragment(i + 1,gameId, mPresenter));
                        title[i] = "卷" + TextViewUtil.numToChinese(i + 1);
                    } else {
                        mFragmentList.add(MockGameRankFragment.getFragment(0,gameId, mPresenter));
                        title[i] = "总排名";
                    }
                }
            }


            //给ViewPager设置适配器
            mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), mFragmentList));
            //将顶部标题栏于ViewPager关联起来
            mTabLayout.setViewPager(mViewPager, title);
            // Marks the first tab as selected so the tab strip matches the pager's starting page.
            mTabLayout.onPageSelected(0);
        }

        setStatusBarFullTransparent(true);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A paper page at position i maps to rank type i + 1, and the page after the last
                // paper is the overall page with rank type 0.
                if (position < mMokaoBean.getPapers().size()) {
                        mRankType = position + 1;
                        mPaperId = mMokaoBean.getPapers().get(position).getPaperId();
                } else {
                        mRankType = 0;
                        mPaperId = 0;//总排名直接为0
                }

                // Shows or hides the share button according to whether the newly visible page
                // allows sharing.
                if(mFragmentList != null && position < mFragmentList.size() ){
                    setShare(((MockGameRankFragment)mFragmentList.get(position)).isShowShare());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Page 0 is shown without onPageSelected firing, so its paper id is set here to match the
        // default rank type of 1.
        if(mMokaoBean != null && mMokaoBean.getPapers() != null && mMokaoBean.getPapers().size() > 0){
            mPaperId = mMokaoBean.getPapers().get(0).getPaperId();
        }
        MonitorTime.end("com/sellatia/mock/mockrank/MockRankActivity", "method:onCreate");
    }
    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/MockRankActivity", "method:showCurLoading");
        MonitorTime.start();

        // Skips the loading view once the activity is finishing, since a request can complete
        // while the screen is closing.
        if(!isFinishing()){
            addLoading();
        }
        MonitorTime.end("com/sellatia/mock/mockrank/MockRankActivity", "method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/MockRankActivity", "method:disCurLoading");
        MonitorTime.start();

        if(!isFinishing()){
            removeLoading();
        }
        MonitorTime.end("com/sellatia/mock/mockrank/MockRankActivity", "method:disCurLoading");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4, "/MockRankActivity", "method:getSelfLifeCycle");
        MonitorTime.start();

        // Requests wrapped with this are disposed when the activity reaches DESTROY, so presenter
        // callbacks stop after the screen is gone; the argument only fixes the type T.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public Object getMvpPresenter() {
        LogSaveManager.getInstance().record(4, "/MockRankActivity", "method:getMvpPresenter");
        MonitorTime.start();

        return mPresenter;
    }

    @Override
    public Object getMvpView() {
        LogSaveManager.getInstance().record(4, "/MockRankActivity", "method:getMvpView");
        MonitorTime.start();

        return this;
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4, "/MockRankActivity", "method:initialize");
        MonitorTime.start();

        initPresenter();
        MonitorTime.end("com/sellatia/mock/mockrank/MockRankActivity", "method:initialize");
    }

    private void  initPresenter(){
        LogSaveManager.getInstance().record(4, "/MockRankActivity", "method:initPresenter");
        MonitorTime.start();

        mPresenter = new MockRankPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/mock/mockrank/MockRankActivity", "method:initPresenter");
    }

    @OnClick({R2.id.back, R2.id.rank_share_tv, R2.id.rank_describe_iv})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(4, "/MockRankActivity", "method:onViewClicked");
        MonitorTime.start();

        int viewId = view.getId();
        if (viewId == R.id.back) {
            onBackPressed();
        } else if (viewId == R.id.rank_share_tv) {//分享
            // The link carries the contest id, the visible page's paper id and rank type, and the
            // user id; on the overall page both paperId and rankType are 0.
            mShareBean = new ShareBean(AppRouterService.getShareTypeNormal());
            mShareBean.title = "示例模考大赛";
            mShareBean.des = "示例模考大赛英雄榜";
            mShareBean.url = Config.shareBaseUrl() + "/mg/s?gameId=" + mMokaoBean.getId() + "&paperId=" + mPaperId + "&rankType=" + mRankType + "&ruserId=" + UserRouterService.getUserId();
            AppRouterService.showShareByShareBean(this,mShareBean);
        } else if (viewId == R.id.rank_describe_iv) {// 英雄榜规则说明弹窗
            // Returns early while the rules dialog is up, calling MonitorTime.end first so the
            // start in this method still gets its matching end.
            if (mDialog != null && mDialog.isShowing()){
                MonitorTime.end("com/sellatia/mock/mockrank/MockRankActivity", "method:onViewClicked");
                return;
            }
            // A new dialog is built whenever the old one is not showing, and it replaces the
            // previous reference.
            mDialog = new BaseHintDialog(this).setNightMode(false);
            mDialog.setTitleVisible(false)
                    .setMessage("英雄榜是根据同分值的学员来划分前10个梯队；\n同分人员实际名次也会不同。")
                    .setMsgGravity(Gravity.LEFT)
                    .setYesColor(R.color.dn_bluef6_bluec9);
            mDialog.setHideNoButton(true);
            mDialog.setYesBold(false);
            mDialog.setYesOnclickListener("知道了", new BaseHintDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    mDialog.dismiss();
                }
            });
            mDialog.show();
        }
        MonitorTime.end("com/sellatia/mock/mockrank/MockRankActivity", "method:onViewClicked");
    }

    @Override
    public void loadRandSuc(int rankType, MockGameRank mockGameRank) {
        LogSaveManager.getInstance().record(4, "/MockRankActivity", "method:loadRandSuc");
        MonitorTime.start();

        // The result goes to every rank page together with its rankType, rather than only to the
        // page that asked for it.
        for (Fragment fra:
             mFragmentList) {
            if (fra instanceof MockGameRankFragment){
                ((MockGameRankFragment) fra).mockRankUpdate(rankType,mockGameRank);
            }
        }
        MonitorTime.end("com/sellatia/mock/mockrank/MockRankActivity", "method:loadRandSuc");
    }

    @Override
    public void setShare(boolean isShowShare) {
        LogSaveManager.getInstance().record(4, "/MockRankActivity", "method:setShare");
        MonitorTime.start();

        if(isShowShare){
            mRankShareTv.setVisibility(View.VISIBLE);
        } else {
            mRankShareTv.setVisibility(View.GONE);
        }
        MonitorTime.end("com/sellatia/mock/mockrank/MockRankActivity", "method:setShare");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/MockRankActivity", "method:onDestroy");
        MonitorTime.start();

        super.onDestroy();
        if(mPresenter != null){
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/mock/mockrank/MockRankActivity", "method:onDestroy");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4, "/MockRankActivity", "method:onActivityResult");
        MonitorTime.start();

        super.onActivityResult(requestCode, resultCode, data);
        MonitorTime.end("com/sellatia/mock/mockrank/MockRankActivity", "method:onActivityResult");
    }
}
