/*
 * Screen that loads the scores for one paper set and shows them as score cards. onCreate reads the
 * paper JSON that ARouter injects, builds the presenter and asks it for scores by the paper's id.
 * The presenter calls back into showCurLoading, disCurLoading and updateMockScore. updateMockScore
 * stores the list and has initData lay out one MockGameScoreView per paper. The layout is either
 * one full card or a horizontal row of cards. Each method records an info log entry and brackets
 * its body with MonitorTime start and end calls.
 */
package com.sellatia.mock.mockscore;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.mock.R;
import com.sellatia.mock.http.MockGameScore;
import com.sellatia.mock.http.MokaoBean;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.MockRouterMap;

@Route(path = MockRouterMap.MOCK_SCORE_ACT_MAP)
public class MockScoreActivity extends BaseActivity implements MockScoreContract.View {

    private MockScoreContract.Presenter mPresenter;

    @BindView(R.id.score_content_layout)
    LinearLayout mScoreContentLl;
    @BindView(R.id.score_scroll_layout)
    HorizontalScrollView mScoreScroll;
    @BindView(R.id.score_layout)
    LinearLayout mScoreLl;
    @BindView(R.id.content_layout)
    LinearLayout mContentLl;
    /**
     * Filled by inject in onCreate; it stays null if the intent carries no "mokaoBean" extra.
     */
    @Autowired(name = "mokaoBean")
    String mIntentMokaoJson;
    private MokaoBean mMokaoBean;
    /**
     * Set only by updateMockScore and read by initData, so initData draws nothing until a response
     * has arrived.
     */
    private List<MockGameScore> mMockGameScoreList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/MockScoreActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, which looks up the bound views in
        // it. inject must run before mIntentMokaoJson is read below.
        setContentView(R.layout.activity_mock_mockscore);
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);

        // Creates the presenter, which must exist before getMockScore is called a few lines below.
        initialize();

        // The JSON is parsed only when the extra is non-empty; otherwise mMokaoBean keeps its null
        // value.
        if (!TextUtils.isEmpty(mIntentMokaoJson)) {
            mMokaoBean = GsonUtils.fromJson(mIntentMokaoJson, MokaoBean.class);
        }

        // Adds the status-bar height as top padding so the content starts below the status bar
        // area.
        mContentLl.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        mPresenter.getMockScore(mMokaoBean.getId());

        setStatusBarFullTransparent(true);

        MonitorTime.end("com/sellatia/mock/mockscore/MockScoreActivity", "method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/MockScoreActivity", "method:onDestroy");
        MonitorTime.start();
        // The presenter's destroy runs after the base class teardown and is skipped if the
        // presenter was never created.
        super.onDestroy();
        if (null != mPresenter) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/mock/mockscore/MockScoreActivity", "method:onDestroy");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO, "/MockScoreActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/mock/mockscore/MockScoreActivity", "method:initialize");
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/MockScoreActivity", "method:initPresenter");
        MonitorTime.start();
        mPresenter = new MockScorePresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/mock/mockscore/MockScoreActivity", "method:initPresenter");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO, "/MockScoreActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/MockScoreActivity", "method:showCurLoading");
        MonitorTime.start();
        // Showing or removing the loading indicator is skipped while the activity is finishing.
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/mock/mockscore/MockScoreActivity", "method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/MockScoreActivity", "method:disCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/mock/mockscore/MockScoreActivity", "method:disCurLoading");
    }

    @Override
    public void updateMockScore(List<MockGameScore> mockGameScores) {
        LogSaveManager.getInstance().record(Log.INFO, "/MockScoreActivity", "method:updateMockScore");
        MonitorTime.start();
        mMockGameScoreList = mockGameScores;
        if (mMockGameScoreList != null && mMockGameScoreList.size() > 0) {
            initData();
        } else {
            ToastUtils.showShort("获取数据异常");
        }
        MonitorTime.end("com/sellatia/mock/mockscore/MockScoreActivity", "method:updateMockScore");
    }

    @Override
    public void initData() {
        LogSaveManager.getInstance().record(Log.INFO, "/MockScoreActivity", "method:initData");
        MonitorTime.start();
        // The end call before the early return keeps the MonitorTime start/end pair matched on
        // this exit as well.
        if (mMockGameScoreList == null || mMockGameScoreList.size() == 0) {
            MonitorTime.end("com/sellatia/mock/mockscore/MockScoreActivity", "method:initData");
            return;
        }
        // A single paper fills the screen; several papers go into a horizontal scroller
        if (mMockGameScoreList.size() == 1) {
            mScoreScroll.setVisibility(View.GONE);
            mScoreLl.setVisibility(View.VISIBLE);
            // Clearing the container first means a repeat call replaces the cards instead of
            // appending duplicates.
            mScoreLl.removeAllViews();
            // Each paper gets a new MockGameScoreView, so its running totals start at zero.
            MockGameScoreView view = new MockGameScoreView(this);
            view.setData(mMockGameScoreList.get(0), 0);
            mScoreLl.addView(view);
        } else {
            mScoreScroll.setVisibility(View.VISIBLE);
            mScoreLl.setVisibility(View.GONE);
            mScoreContentLl.removeAllViews();
            // Cards are added in list order, and each one receives its position as the index
            // argument.
            for (int i = 0; i < mMockGameScoreList.size(); i++) {
                MockGameScoreView view = new MockGameScoreView(this);
                view.setData(mMockGameScoreList.get(i), i);
                mScoreContentLl.addView(view);
            }
        }
        MonitorTime.end("com/sellatia/mock/mockscore/MockScoreActivity", "method:initData");
    }

    @OnClick({R.id.back})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(Log.INFO, "/MockScoreActivity", "method:onViewClicked");
        MonitorTime.start();
        if (view.getId() == R.id.back) {
            this.onBackPressed();
        }
        MonitorTime.end("com/sellatia/mock/mockscore/MockScoreActivity", "method:onViewClicked");

    }
}
