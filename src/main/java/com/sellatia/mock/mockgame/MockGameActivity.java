/*
 * Shows one mock-exam contest: its name, its sign-up and exam date ranges, and a status line whose
 * text and tap action depend on the contest's game status, 1 to 7. The contest bean either arrives
 * as JSON from the launching screen or is fetched through the presenter by preGetMock and
 * delivered to dealLoadMokao. Both paths end in initData, which renders the dates and calls
 * refreshStatus. Status 3 runs a one-second countdown through handler and timeRunnable until the
 * exam starts, then refetches. Taps on the rows and on the status text open other screens with the
 * bean as JSON, and multi-paper choices come back through dialog callbacks.
 */
package com.sellatia.mock.mockgame;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.CommonActions;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.mock.R;
import com.sellatia.mock.http.MokaoBean;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.SingleChooseDialog;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.widget.dialog.NormalDialog;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.MockRouterMap;

/**
 * Registered under MockRouterMap.MOCK_GAME_ACT_MAP so ARouter can open it by path; the mockId and
 * mokaoBean extras are filled by ARouter.inject in onCreate.
 */
@Route(path = MockRouterMap.MOCK_GAME_ACT_MAP)
public class MockGameActivity extends BaseActivity implements MockGameContract.View{

    @BindView(3542)
    TitleView mTitleView;
    @BindView(2985)
    LinearLayout mExamDateLl;
    @BindView(3141)
    TextView mMockNameTv;
    @BindView(3351)
    TextView mRegisterTimeTv;
    @BindView(2988)
    TextView mExamTimeTv;
    @BindView(3474)
    TextView mStatusTv;
    @BindView(3473)
    TextView mStatusLabelTv;
    /**
     * Created in initPresenter during onCreate, before any fetch; preGetMock and timeRunnable both
     * dereference it, so it must exist before either runs.
     */
    private MockGameContract.Presenter mPresenter;

    /**
     * Lets onResume skip the first resume, because onCreate has already loaded or rendered the
     * data; every later resume refetches.
     */
    private boolean mIsFirstEnter = true;
    @Autowired(name = "mockId")
    int mIntentMockId;
    @Autowired(name = "mokaoBean")
    String mIntentMokaoJson;
    /**
     * Current contest; null until it is parsed from mIntentMokaoJson or loaded.
     */
    private MokaoBean mMokaoBean;
    @BindView(2986)
    RelativeLayout mExamDescLl;
    @BindView(3187)
    RelativeLayout mMyScoreRl;
    @BindView(3398)
    RelativeLayout mScoreRankRl;
    @BindView(3139)
    RelativeLayout mMockAnalyzeRl;
    @BindView(3142)
    RelativeLayout mMockRecordRl;
    /**
     * Time remaining before the exam starts, set in refreshStatus for status 3. It drops by 1000
     * on each one-second tick, so it is kept in milliseconds.
     */
    long mTimeLeft = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/MockGameActivity", "method:onCreate");
MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_mockgame);
        // Injection must come before mIntentMokaoJson is read below, and binding must come before
        // mTitleView is used.
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        // Creates the presenter, which preGetMock needs later in this method.
        initialize();
        if (!TextUtils.isEmpty(mIntentMokaoJson)){
            mMokaoBean = GsonUtils.fromJson(mIntentMokaoJson, MokaoBean.class);
        }
        // A deep-link URI takes precedence over the mockId extra.
        Uri uri = getIntent().getData();
        if (uri != null) {
            try{
                String mockId = uri.getQueryParameter("mockId");
                // The value is trimmed before parsing, so "?mockId= 42 " gives 42. A missing
                // parameter or non-numeric text throws, the exception is ignored, and the extra's
                // value stays.
                mIntentMockId = Integer.valueOf(mockId.trim());
            }catch (Exception e){

            }
        }
        mTitleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleView.setTitle("模考大赛");
        if (mMokaoBean == null) {
            //加载页面的时候请求，返回BaseResponse
            preGetMock();
        }else{
            //使用上一个页面传过来的,有可能需要刷新
            initData();
        }
        setStatusBar(getResources().getColor(R.color.background_gray2));
MonitorTime.end("com/sellatia/mock/mockgame/MockGameActivity", "method:onCreate");
    }

    private void initPresenter() {
        // init runs right after construction, before any getMockGame call.
        LogSaveManager.getInstance().record(4, "/MockGameActivity", "method:initPresenter");
MonitorTime.start();
        mPresenter = new MockGamePresenter(this);
        mPresenter.init();
MonitorTime.end("com/sellatia/mock/mockgame/MockGameActivity", "method:initPresenter");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4, "/MockGameActivity", "method:initialize");
MonitorTime.start();
        initPresenter();
MonitorTime.end("com/sellatia/mock/mockgame/MockGameActivity", "method:initialize");
    }

    @Override
    public void initData() {
        LogSaveManager.getInstance().record(4, "/MockGameActivity", "method:initData");
MonitorTime.start();
        mExamDateLl.setVisibility(View.VISIBLE);
        // Later refetches from onResume or the end of the countdown use the bean's id, even if the
        // launch id was different.
        mIntentMockId = mMokaoBean.getId();
        mMockNameTv.setText(mMokaoBean.getContent());
        mRegisterTimeTv.setText(DateUtil.getDateString(mMokaoBean.getSignBeginDay(), "yyyy.MM.dd") + "~" + DateUtil.getDateString(mMokaoBean.getSignEndDay(), "yyyy.MM.dd"));
        mExamTimeTv.setText(DateUtil.getDateString(mMokaoBean.getExamBeginDay(), "yyyy.MM.dd") + "~" + DateUtil.getDateString(mMokaoBean.getExamEndDay(), "yyyy.MM.dd"));

        // Both bounds are inclusive: with sign-up from 100 to 200, current times of 100 and 200
        // both turn the range orange, while 201 does not.
        if (mMokaoBean.getCurrentTime() >= mMokaoBean.getSignBeginDay() && mMokaoBean.getCurrentTime() <= mMokaoBean.getSignEndDay()) {
            mRegisterTimeTv.setTextColor(getResources().getColor(R.color.orange2e));
        }else{
            mRegisterTimeTv.setTextColor(getResources().getColor(R.color.text_dark111));
        }

        if (mMokaoBean.getCurrentTime() >= mMokaoBean.getExamBeginDay() && mMokaoBean.getCurrentTime() <= mMokaoBean.getExamEndDay()) {
            mExamTimeTv.setTextColor(getResources().getColor(R.color.orange2e));
        }else{
            mExamTimeTv.setTextColor(getResources().getColor(R.color.text_dark111));
        }
        refreshStatus();
MonitorTime.end("com/sellatia/mock/mockgame/MockGameActivity", "method:initData");
    }

    @Override
    public void refreshStatus() {
        LogSaveManager.getInstance().record(4, "/MockGameActivity", "method:refreshStatus");
MonitorTime.start();
        // Reset to the theme color first because statuses 3 and 5 recolor this text, and a later
        // refresh may land on another status. An unlisted status leaves the previous texts in
        // place.
        mStatusTv.setTextColor(getResources().getColor(R.color.theme_color));
        switch (mMokaoBean.getGameStatus()) {
            case 1:
                mStatusLabelTv.setText("您尚未报名，请前往");
                mStatusTv.setText("报名");
                break;
            case 2:
                mStatusLabelTv.setText("报名结束");
                mStatusTv.setText("");
                break;
            case 3:
                mStatusTv.setTextColor(getResources().getColor(R.color.red3c));
                mStatusLabelTv.setText("距考试开始还有");
                mStatusTv.setText("xx小时xx分xx秒");
                // For example, an exam begin of 10000 and a current time of 4000 give 6000. The
                // countdown then shows 6000 down to 0 over seven ticks, and the next tick
                // refetches.
                mTimeLeft = mMokaoBean.getExamBeginDay() - mMokaoBean.getCurrentTime();
                if (handler != null) {
                    // Removing first keeps a single pending tick. refreshStatus runs again on
                    // every load, and without this a second chain would decrement twice per
                    // second.
                    handler.removeCallbacks(timeRunnable);
                    handler.post(timeRunnable);
                }
                break;
            case 4:
                mStatusLabelTv.setText("您已报名成功，请及时");
                mStatusTv.setText("参加考试");
                break;
            case 5:
                mStatusTv.setTextColor(getResources().getColor(R.color.orange2e));
                mStatusLabelTv.setText("您已完成考试，");
                mStatusTv.setText("正在批改中");
                break;
            case 6:
                mStatusLabelTv.setText("您已完成考试，请及时");
                mStatusTv.setText("查看解析");
                break;
            case 7:
                  mStatusLabelTv.setText("考试已经结束");
                  mStatusTv.setText("");
                  break;
        }
MonitorTime.end("com/sellatia/mock/mockgame/MockGameActivity", "method:refreshStatus");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4, "/MockGameActivity", "method:onResume");
MonitorTime.start();
        super.onResume();
        if (!mIsFirstEnter) {
            //别的页面跳进来，需要刷一下本页面，防止数据错误
            preGetMock();
        }
        mIsFirstEnter = false;
MonitorTime.end("com/sellatia/mock/mockgame/MockGameActivity", "method:onResume");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/MockGameActivity", "method:onDestroy");
MonitorTime.start();
        super.onDestroy();
        // Releases the presenter and the timer; removing timeRunnable stops further ticks from
        // being posted against a destroyed activity.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        if (handler != null) {
            handler.removeCallbacks(timeRunnable);
        }
MonitorTime.end("com/sellatia/mock/mockgame/MockGameActivity", "method:onDestroy");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/MockGameActivity", "method:disCurLoading");
MonitorTime.start();
        // Changes to the loading overlay are skipped once the activity is finishing.
        if (!isFinishing()) {
            removeLoading();
        }
MonitorTime.end("com/sellatia/mock/mockgame/MockGameActivity", "method:disCurLoading");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/MockGameActivity", "method:showCurLoading");
MonitorTime.start();
        if (!isFinishing()) {
            addLoading();
        }
MonitorTime.end("com/sellatia/mock/mockgame/MockGameActivity", "method:showCurLoading");
    }

    @Override
    public void dealLoadMokao(MokaoBean mokaoBean) {
        LogSaveManager.getInstance().record(4, "/MockGameActivity", "method:dealLoadMokao");
MonitorTime.start();
        // Replacing the bean before initData lets fetched data render by the same path as the
        // launch JSON; initData also restarts the countdown when the status is 3.
        mMokaoBean = mokaoBean;
        initData();
MonitorTime.end("com/sellatia/mock/mockgame/MockGameActivity", "method:dealLoadMokao");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4, "/MockGameActivity", "method:getSelfLifeCycle");
MonitorTime.start();
        // Presenter requests composed with this transformer stop at ON_DESTROY, so their results
        // no longer reach a destroyed view.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @OnClick({2985, 2986, 3187, 3398, 3139, 3142, 3474})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(4, "/MockGameActivity", "method:onViewClicked");
MonitorTime.start();
        // Login is checked before the bean, so a logged-out user sees the login dialog even when
        // nothing is loaded.
        if (!UserRouterService.isUserLogin()) {
            AppRouterService.showNoLoginDialog(MockGameActivity.this);
MonitorTime.end("com/sellatia/mock/mockgame/MockGameActivity", "method:onViewClicked");
            return;
        }
        // exam_date_layout has no action
        int id = view.getId();
        // No row acts until mMokaoBean is loaded; the detail rows pass it on as JSON.
        if (mMokaoBean == null) {
MonitorTime.end("com/sellatia/mock/mockgame/MockGameActivity", "method:onViewClicked");
            return;
        }
        if (id == R.id.exam_desc_layout) {
            ARouter.getInstance().build("/MOCK/MOCK_DESC_ACT_MAP")
                    .withString("mokaoBean", GsonUtils.toJson(mMokaoBean))
                    .navigation();
        } else if (id == R.id.my_score_layout) {
            ARouter.getInstance().build("/MOCK/MOCK_SCORE_ACT_MAP")
                    .withString("mokaoBean", GsonUtils.toJson(mMokaoBean))
                    .navigation();
        } else if (id == R.id.score_rank_layout) {
            ARouter.getInstance().build("/MOCK/MOCK_RANK_ACT_MAP")
                    .withString("mokaoBean", GsonUtils.toJson(mMokaoBean))
                    .navigation();
        } else if (id == R.id.mock_analyze_layout) {
            // Analysis opens only while the current time is before showEndDay; at or after that
            // time, a toast says the contest has ended.
            if (mMokaoBean.getCurrentTime() < mMokaoBean.getShowEndDay()) {
                ARouter.getInstance().build("/MOCK/MOCK_ANALYZE_ACT_MAP")
                        .withString("mokaoBean", GsonUtils.toJson(mMokaoBean))
                        .withBoolean("isMainEnter", true)
                        .navigation();
            }else{
                ToastUtils.showShort("模考大赛已经结束");
            }
        } else if (id == R.id.mock_record_layout) {
            ARouter.getInstance().build("/MOCK/MOCK_MY_ACT_MAP")
                    .withBoolean("mainEnter", true)
                    .withBoolean("hasMockGame", mMokaoBean.getCurrentTime() >= mMokaoBean.getShowEndDay() ? false : true)
                    .navigation();
        } else if (id == R.id.status_tv) {
            dealStatus();
        }
MonitorTime.end("com/sellatia/mock/mockgame/MockGameActivity", "method:onViewClicked");
    }

    @Override
    public void dealStatus() {
        LogSaveManager.getInstance().record(4, "/MockGameActivity", "method:dealStatus");
MonitorTime.start();
        // Statuses 2, 3 and 7 have no tap action.
        int  status = mMokaoBean.getGameStatus();
        switch (status) {
            case 1:
                //报名
                ARouter.getInstance().build("/MOCK/MOCK_DESC_ACT_MAP")
                        .withString("mokaoBean", GsonUtils.toJson(mMokaoBean))
                        .navigation();
                break;
            case 2:
                //报名结束
                break;
            case 3:
                //距离考试还有x小时x天x秒
                break;
            case 4:
                //已报名，点击显示选择卷子
                    if (mMokaoBean.getPapers() != null && mMokaoBean.getPapers().size() > 0) {
                        // A single paper opens its exam at index 0 directly. Several papers open
                        // the choose dialog, whose choice is handled by mockPaperChooseDialogSuc,
                        // registered for the same action string.
                        if (mMokaoBean.getPapers().size() == 1) {
                            //直接进入
                            AppRouterService.saveMockExam(MockGameActivity.this, "", mMokaoBean, 0, false);
                        }else{
                            AppRouterService.showMockPaperChooseDialog(MockGameActivity.this, "MOCK_PAPER_CHOOSE_DIALOG_ACTION", true, true, mMokaoBean);
                        }
                    }else{
                        ToastUtils.showShort("拉取试卷异常");
                    }
                    break;
            case 5:
                //正在批改中
                new NormalDialog.Builder(MockGameActivity.this)
                        .setContent("正在批改中，请稍候查看")
                        .setOkText("知道了")
                        .setOkColor(getResources().getColor(R.color.theme_color))
                        .build()
                        .show();
                break;
            case 6:
                //选择试卷
                if (mMokaoBean.getPapers() != null && mMokaoBean.getPapers().size() > 0) {
                    if (mMokaoBean.getPapers().size() == 1) {
                        getDetail(mMokaoBean, mMokaoBean.getPapers().get(0));
                    }else{
                        // Labels use 1-based Chinese numerals, so the label built from
                        // numToChinese(1) maps back to papers.get(0).
                        String[] paperIndex = new String[mMokaoBean.getPapers().size()];
                        for (int i = 0; i < paperIndex.length; i++) {
                            paperIndex[i] = "查看卷" + TextViewUtil.numToChinese(i + 1);
                        }
                        SingleChooseDialog dialog = new SingleChooseDialog(MockGameActivity.this, paperIndex,
                                new SingleChooseDialog.OnOKClickListener() {
                            @Override
                            public boolean onClick(int selectedIndex) {
                                //已跳转查看返回true，弹窗提示返回false
                                return getDetail(mMokaoBean, mMokaoBean.getPapers().get(selectedIndex));
                            }
                        });
                        dialog.showCheck(false, getResources().getColor(R.color.theme_color));
                        dialog.show();
                    }
                }
                break;
            case 7:
                //考试结束
                break;
        }

MonitorTime.end("com/sellatia/mock/mockgame/MockGameActivity", "method:dealStatus");
    }

    @Override
    public boolean getDetail(MokaoBean mokaoBean, MokaoBean.Paper paper) {
        LogSaveManager.getInstance().record(4, "/MockGameActivity", "method:getDetail");
MonitorTime.start();
        // An exam status of 1 or lower means the paper was not taken, and 2 means it is being
        // graded; both only show a dialog and return false. Status 3 and above opens the record by
        // examId and returns true.
        if (paper.getExamStatus() <= 1) {
            new NormalDialog.Builder(MockGameActivity.this)
                    .setContent("您还没有做过这张试卷，前往考试")
                    .setOkText("前往考试").setCancelText("取消")
                    .setOkColor(getResources().getColor(R.color.theme_color))
                    .setCancelColor(getResources().getColor(R.color.gray999999))
                    .setOkClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Paper time is multiplied by 60 before the exam starts; for example,
                            // 90 gives 5400.
                            AppRouterService.saveMockExam(MockGameActivity.this, "", mokaoBean.getContent(),
                                    paper.getPaperId(),
                                    mokaoBean.getGameId(),
                                    paper.getPaperTime() * 60,
                                    2,
                                    true);
                        }
                    })
                    .build()
                    .show();
            return false;
        }else if (paper.getExamStatus() == 2){
            new NormalDialog.Builder(MockGameActivity.this)
                    .setContent("当前试卷正在批改中，请稍候查看")
                    .setOkText("知道了")
                    .setOkColor(getResources().getColor(R.color.theme_color))
                    .build()
                    .show();
            return false;
        }else{
            AppRouterService.getHybridRecord(MockGameActivity.this, "", paper.getExamId(), false);
            return true;
        }
    }

    @Override
    public void preGetMock() {
        LogSaveManager.getInstance().record(4, "/MockGameActivity", "method:preGetMock");
MonitorTime.start();
        // When logged out, no request is made and the view keeps its current content. When logged
        // in, the presenter fetches mIntentMockId, which is 0 if neither the extra nor the URI
        // supplied one.
        if (!UserRouterService.isUserLogin()) {
            AppRouterService.showNoLoginDialog(MockGameActivity.this);
        }else{
            mPresenter.getMockGame(mIntentMockId);
        }
MonitorTime.end("com/sellatia/mock/mockgame/MockGameActivity", "method:preGetMock");
    }

    /**
     * Bound to the main looper because activities are constructed on the main thread, so ticks can
     * update mStatusTv directly.
     */
    Handler handler = new Handler();
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            // A tick already queued when the activity goes away returns here instead of touching
            // the views or the presenter.
            if (isDestroyed() || isFinishing()) {
                return;
            }
            // Zero still shows and reposts; only a negative value ends the countdown.
            if (mTimeLeft >= 0) {
                mStatusTv.setText(mPresenter.sec2HMS(mTimeLeft));
                mTimeLeft -= 1000;
                handler.postDelayed(timeRunnable, 1000);
            }else{
                //考试开始了，刷新数据
                preGetMock();
            }
        }
    };

    @CommonActions(actions = {
            "MOCK_PAPER_CHOOSE_DIALOG_ACTION"
    })
    public HashMap<String, Object> mockPaperChooseDialogSuc(String action, HashMap<String, Object> params) {
        LogSaveManager.getInstance().record(4, "/MockGameActivity", "method:mockPaperChooseDialogSuc");
MonitorTime.start();
        if (action.equals("MOCK_PAPER_CHOOSE_DIALOG_ACTION")) {
            // params must hold an Integer "position"; a missing one fails when it is unboxed.
            int selectedIndex = (int) params.get("position");
            final int mRealTypeStatus = mMokaoBean.getPapers().get(selectedIndex).getExamStatus();
            // Status 2 shows the grading dialog and status 3 opens the record. The default branch
            // covers every other value, including not-yet-taken papers, and starts the exam at the
            // chosen index.
            switch (mRealTypeStatus){
                default:
                        //直接进入
                        AppRouterService.saveMockExam(MockGameActivity.this, "", mMokaoBean, selectedIndex, false);
                    break;
                case 2:
                        new NormalDialog.Builder(MockGameActivity.this)
                                .setContent("正在批改中，请稍候查看")
                                .setOkText("知道了")
                                .setOkColor(getResources().getColor(R.color.theme_color))
                                .build()
                                .show();
                    break;
                case 3:
                    AppRouterService.getHybridRecord(MockGameActivity.this, "", mMokaoBean.getPapers().get(selectedIndex).getExamId(), false);
            }
        }
        // Returns null to the action caller in every case.
        return null;
    }
}
