/*
 * Shows one mock exam game as a zoomable poster, a tip line and a single action button whose label
 * and click both depend on the game's integer status. The game arrives as JSON in an Intent extra
 * and is parsed in onCreate. On each resume, the presenter is asked for the game by id, and the
 * dealMockSuc callback stores the result in mMokaoBean and redraws through loadImg and
 * refreshStatus. refreshStatus and dealStatus switch on the same status codes, so a change to one
 * usually needs the other. After a successful sign-up a share dialog opens; its action string is
 * handled here and leads to share data that dealMockShare turns into a ShareBean.
 */
package com.sellatia.mock.mockdesc;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.CommonActions;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.mock.R;
import com.sellatia.mock.R2;
import com.sellatia.mock.http.MockShare;
import com.sellatia.mock.http.MokaoBean;
import com.sellatia.routercore.Config;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.ShareBean;
import com.sellatia.widget.SingleChooseDialog;
import com.sellatia.widget.dialog.NormalDialog;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.io.File;
import java.util.HashMap;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.MockRouterMap;

/**
 * Registered under MockRouterMap.MOCK_DESC_ACT_MAP, and acts as the view side of MockDescContract
 * for a presenter built with this activity.
 */
@Route(path = MockRouterMap.MOCK_DESC_ACT_MAP)
public class MockDescActivity extends BaseActivity implements MockDescContract.View {

    // filled by MockDescActivity$$ARouter$$Autowired from the "mokaoBean" extra
    @Autowired(name = "mokaoBean")
    String mIntentMockJson;

    @BindView(R2.id.img)
    SubsamplingScaleImageView mImg;
    @BindView(R2.id.progress)
    ProgressBar mProgress;
    @BindView(R2.id.tips)
    TextView mTipsTv;
    @BindView(R2.id.status_tv)
    TextView mStatusTv;

    /**
     * Created in initPresenter during onCreate; onResume, clicks and the dialog handlers call it,
     * so it must exist before the first resume.
     */
    private MockDescContract.Presenter mPresenter;
    private ShareBean mShareBean;
    /**
     * Current game: parsed from the extra in onCreate, replaced by dealMockSuc, and its status
     * overwritten by signSuc; the handlers read it directly, so it must be set before they run.
     */
    private MokaoBean mMokaoBean;
    /**
     * Taken from the parsed bean's isHomeEnterDesc flag; when true, pressing back first opens the
     * game screen.
     */
    private boolean mHomeEnterDesc;


    private void initPresenter() {
        // Logs the method name through LogSaveManager and opens a MonitorTime span that the
        // method's last line closes; most methods here use the same bracketing.
        LogSaveManager.getInstance().record(4,"/MockDescActivity","method:initPresenter");
MonitorTime.start();
        mPresenter = new MockDescPresenter(this);
        mPresenter.init();
MonitorTime.end("com/sellatia/mock/mockdesc/MockDescActivity","method:initPresenter");}


    private void initialize() {
        LogSaveManager.getInstance().record(4,"/MockDescActivity","method:initialize");
MonitorTime.start();
        initPresenter();
MonitorTime.end("com/sellatia/mock/mockdesc/MockDescActivity","method:initialize");}


    @Override
    public void dealMockShare(MockShare data) {
        LogSaveManager.getInstance().record(4,"/MockDescActivity","method:dealMockShare");
MonitorTime.start();
        // With a null payload, no ShareBean is built and only a retry toast is shown.
        if (data != null) {
            int channelType;
            // channelType is 1 when getCurAppType() returns 1, and 101 for any other value; it is
            // only used in the share URL.
            if (AppRouterService.getCurAppType() != 1) {
                channelType = 101;
            } else {
                channelType = 1;
            }
            mShareBean = new ShareBean(AppRouterService.getShareTypeNormal());
            // TextUtils.isEmpty treats null as empty, so a missing title or subtitle also falls
            // back to the fixed default text.
            mShareBean.title = TextUtils.isEmpty(data.getTitle()) ? "示例模考大赛" : data.getTitle();
            mShareBean.des = TextUtils.isEmpty(data.getSubTitle()) ? "示例模考大赛" : data.getSubTitle();
            // Example: with game id 42 and app type 1, the URL is shareBaseUrl() followed by
            // "/mg/?gameId=42&channelType=1". It reads mMokaoBean, so a game must already be
            // loaded.
            mShareBean.url = Config.shareBaseUrl() + "/mg/?gameId=" + mMokaoBean.getId() + "&channelType=" + channelType;
            // A missing or empty channel image gives an empty filePath rather than null.
            mShareBean.filePath = TextUtils.isEmpty(data.getChannelImg()) ? "" : data.getChannelImg();
            AppRouterService.showShareByShareBean(this, mShareBean);
        } else {
            ToastUtils.showShort("未获取分享数据，请稍候重试");
        }
MonitorTime.end("com/sellatia/mock/mockdesc/MockDescActivity","method:dealMockShare");}


    @Override
    public void dealMockSuc(MokaoBean data) {
        LogSaveManager.getInstance().record(4,"/MockDescActivity","method:dealMockSuc");
MonitorTime.start();
        // On null data, the previous mMokaoBean and screen stay as they were and only a toast
        // appears.
        if (data != null) {
            mMokaoBean = data;
            // Reloads the poster and redraws the status views from the new bean.
            initData();
        } else {
            ToastUtils.showShort("获取数据异常，请稍后重试");
        }
MonitorTime.end("com/sellatia/mock/mockdesc/MockDescActivity","method:dealMockSuc");}


    @Override
    public void dealStatus() {
        LogSaveManager.getInstance().record(4,"/MockDescActivity","method:dealStatus");
MonitorTime.start();
        // Status 1 signs up, 4 starts a paper, 6 opens a paper's result and 5 shows a grading
        // dialog; other codes, 3 among them, do nothing on click.
        switch (mMokaoBean.getGameStatus()) {
            case 1:
                mPresenter.sign(mMokaoBean.getId());
                break;
            case 4:
                if (mMokaoBean.getPapers() != null && mMokaoBean.getPapers().size() > 0) {
                    // A single paper goes straight to saveMockExam with index 0; with several
                    // papers, a chooser opens whose action string matches
                    // mockPaperChooseDialogSuc's annotation.
                    if (mMokaoBean.getPapers().size() == 1) {
                        AppRouterService.saveMockExam(this, "", mMokaoBean, 0, false);
                    } else {
                        AppRouterService.showMockPaperChooseDialog(this, "MOCK_PAPER_CHOOSE_DIALOG_ACTION", true, true, mMokaoBean);
                    }
                } else {
                    ToastUtils.showShort("拉取试卷异常");
                }
                break;
            case 6:
                if (mMokaoBean.getPapers() != null && mMokaoBean.getPapers().size() > 0) {
                    if (mMokaoBean.getPapers().size() == 1) {
                        getDetail(mMokaoBean, mMokaoBean.getPapers().get(0));
                    } else {
                        int count = mMokaoBean.getPapers().size();
                        // Builds one label per paper, numbered from 1 by passing i + 1 to
                        // numToChinese; three papers give labels for 1, 2 and 3, and the chosen
                        // position indexes getPapers() directly.
                        String[] items = new String[count];
                        for (int i = 0; i < count; i++) {
                            items[i] = "查看卷" + TextViewUtil.numToChinese(i + 1);
                        }
                        SingleChooseDialog dialog = new SingleChooseDialog(this,items, new SingleChooseDialog.OnOKClickListener() {
                            @Override
                            public boolean onClick(int position) {
                                // getDetail's boolean becomes the listener's result: true only
                                // when it went on to the exam record.
                                return getDetail(mMokaoBean, mMokaoBean.getPapers().get(position));
                            }
                        });
                        dialog.showCheck(false, getResources().getColor(R.color.theme_color));
                        dialog.show();
                    }
                }
                break;
            case 5:
                new NormalDialog.Builder(this)
                        .setContent("正在批改中，请稍候查看")
                        .setOkText("知道了")
                        .setOkColor(getResources().getColor(R.color.theme_color))
                        .build()
                        .show();
                break;
        }
MonitorTime.end("com/sellatia/mock/mockdesc/MockDescActivity","method:dealStatus");}


    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4,"/MockDescActivity","method:disCurLoading");
MonitorTime.start();
        // Skips removing the loading view once the activity is finishing.
        if (!isFinishing())
            removeLoading();
MonitorTime.end("com/sellatia/mock/mockdesc/MockDescActivity","method:disCurLoading");}


    @Override
    public boolean getDetail(MokaoBean mokaoBean, MokaoBean.Paper paper) {
        LogSaveManager.getInstance().record(4,"/MockDescActivity","method:getDetail");
MonitorTime.start();
        // An exam status of 1 or below offers to start the paper, 2 only reports grading, and any
        // higher value opens the record by examId; only that last branch returns true.
        if (paper.getExamStatus() <= 1) {
            new NormalDialog.Builder(this)
                    .setContent("您还没有做过这张试卷，前往考试")
                    .setOkText("前往考试")
                    .setCancelText("取消")
                    .setOkColor(getResources().getColor(R.color.theme_color))
                    .setCancelColor(getResources().getColor(R.color.gray999999))
                    .setOkClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The paper time is multiplied by 60 before it is passed on, so 90
                            // becomes 5400.
                            AppRouterService.saveMockExam(MockDescActivity.this, "",mokaoBean.getContent(), paper.getPaperId(), mokaoBean.getGameId(), paper.getPaperTime() * 60, 2, true);
                        }
                    })
                    .build()
                    .show();
            return false;
        } else if (paper.getExamStatus() == 2) {
            new NormalDialog.Builder(this)
                    .setContent("当前试卷正在批改中，请稍候查看")
                    .setOkText("知道了")
                    .setOkColor(getResources().getColor(R.color.theme_color))
                    .build()
                    .show();
            return false;
        } else {
            AppRouterService.getHybridRecord(this, "", paper.getExamId(), false);
            return true;
        }
    }


    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4,"/MockDescActivity","method:getSelfLifeCycle");
MonitorTime.start();
        // Ties a request stream to this activity so that it ends when the activity reaches
        // DESTROY; the argument t only fixes the generic type.
        return this.<BaseResponse<T>>bindUntilEvent(ActivityEvent.DESTROY);
    }


    @Override
    public void initData() {
        LogSaveManager.getInstance().record(4,"/MockDescActivity","method:initData");
MonitorTime.start();
        // Poster first, then status; both read mMokaoBean.
        loadImg();
        refreshStatus();
MonitorTime.end("com/sellatia/mock/mockdesc/MockDescActivity","method:initData");}


    @Override
    public void loadImg() {
        LogSaveManager.getInstance().record(4,"/MockDescActivity","method:loadImg");
MonitorTime.start();
        // The spinner stays visible until Glide reports a result; both listener methods hide it
        // and return false, so Glide still delivers to the target below.
        mProgress.setVisibility(View.VISIBLE);
        // Fetches the poster as a File, so that the scale view can load it from its path on disk.
        Glide.with(this)
                .asFile()
                .load(mMokaoBean.getPoster())
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        mProgress.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        mProgress.setVisibility(View.GONE);
                        return false;
                    }
                }).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                // Hands the downloaded file's absolute path to the zoomable view.
                ImageSource imageSource = ImageSource.uri(resource.getAbsolutePath());
                mImg.setImage(imageSource);
            }
        });
MonitorTime.end("com/sellatia/mock/mockdesc/MockDescActivity","method:loadImg");}


    @CommonActions(actions = "MOCK_GAME_SHARE_DIALOG_ACTION")
    public HashMap<String, Object> mockGameShareDialogSuc(String action, HashMap<String, Object> message) {
        LogSaveManager.getInstance().record(4,"/MockDescActivity","method:mockGameShareDialogSuc");
MonitorTime.start();
        // Asks the presenter for share data for the current game; the method returns null in every
        // case.
        if (action.equals("MOCK_GAME_SHARE_DIALOG_ACTION")) {
            mPresenter.getMockShare(mMokaoBean.getId());
        }
        return null;
    }


    @CommonActions(actions = "MOCK_PAPER_CHOOSE_DIALOG_ACTION")
    public HashMap<String, Object> mockPaperChooseDialogSuc(String acton, HashMap<String, Object> message) {
        LogSaveManager.getInstance().record(4,"/MockDescActivity","method:mockPaperChooseDialogSuc");
MonitorTime.start();
        // message must hold an Integer under "position". Status 2 shows the grading dialog, 3
        // opens the record, and any other value starts that paper through saveMockExam.
        if (acton.equals("MOCK_PAPER_CHOOSE_DIALOG_ACTION")) {
            int position = (int) message.get("position");
            switch (mMokaoBean.getPapers().get(position).getExamStatus()) {
                case 2:
                    new NormalDialog.Builder(this)
                            .setContent("正在批改中，请稍候查看")
                            .setOkText("知道了")
                            .setOkColor(getResources().getColor(R.color.theme_color))
                            .build()
                            .show();
                    break;
                case 3:
                    AppRouterService.getHybridRecord(MockDescActivity.this, "", mMokaoBean.getPapers().get(position).getExamId(), false);
                    break;
                default:
                    AppRouterService.saveMockExam(MockDescActivity.this, "", mMokaoBean, position, false);
                    break;
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4,"/MockDescActivity","method:onActivityResult");
MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
MonitorTime.end("com/sellatia/mock/mockdesc/MockDescActivity","method:onActivityResult");}


    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(4,"/MockDescActivity","method:onBackPressed");
MonitorTime.start();
        // Only for a loaded game entered from home: it reopens the game screen, passing the bean
        // back as JSON under the same "mokaoBean" key, and then the normal back handling runs.
        if (mMokaoBean != null && mHomeEnterDesc) {
            ARouter.getInstance().build("/MOCK/MOCK_GAME_ACT_MAP")
                    .withString("mokaoBean", GsonUtils.toJson(mMokaoBean))
                    .navigation();
        }
        super.onBackPressed();
MonitorTime.end("com/sellatia/mock/mockdesc/MockDescActivity","method:onBackPressed");}


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/MockDescActivity","method:onCreate");
MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_mockdesc);
        // Injection must come before mIntentMockJson is read below, and ButterKnife binding must
        // come before any view is touched.
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);

        // Creates the presenter here so that onResume can call it.
        initialize();

        // An empty or missing extra leaves mMokaoBean null and mHomeEnterDesc false.
        if (!TextUtils.isEmpty(mIntentMockJson)) {
            mMokaoBean = GsonUtils.fromJson(mIntentMockJson, MokaoBean.class);
            mHomeEnterDesc = mMokaoBean.isHomeEnterDesc();
        }

        setStatusBar(getResources().getColor(R.color.background_gray2));
MonitorTime.end("com/sellatia/mock/mockdesc/MockDescActivity","method:onCreate");}


    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/MockDescActivity","method:onDestroy");
MonitorTime.start();
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        // Removes any queued countdown tick so the loop stops; the runnable's own isDestroyed
        // check is a second guard.
        if (mHandler != null) {
            mHandler.removeCallbacks(mTimeRunnable);
        }
MonitorTime.end("com/sellatia/mock/mockdesc/MockDescActivity","method:onDestroy");}


    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4,"/MockDescActivity","method:onResume");
MonitorTime.start();
        super.onResume();
        // Refetches the game by id on every resume, including the first one after onCreate, so
        // mMokaoBean must already be set.
        mPresenter.getMockGame(mMokaoBean.getId());
MonitorTime.end("com/sellatia/mock/mockdesc/MockDescActivity","method:onResume");}


    @OnClick({R2.id.back, R2.id.share_tv, R2.id.img, R2.id.status_tv})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(4,"/MockDescActivity","method:onViewClicked");
MonitorTime.start();
        int id = view.getId();
        if (id == R.id.back) {
            onBackPressed();
        } else if (id == R.id.share_tv) {
            // The share button fetches share data, and the status button runs dealStatus on the
            // current status.
            mPresenter.getMockShare(mMokaoBean.getId());
        } else if (id == R.id.img) {
        } else if (id == R.id.status_tv) {
            dealStatus();
        }
MonitorTime.end("com/sellatia/mock/mockdesc/MockDescActivity","method:onViewClicked");}


    /**
     * Remaining countdown value, set in refreshStatus to examBeginDay minus currentTime and
     * lowered by 1000 on each tick.
     */
    long mTimeLeft = 0;
    /**
     * Created along with the activity and used only to schedule countdown ticks.
     */
    Handler mHandler = new Handler();
    Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // Returns without rescheduling once the activity is finishing or destroyed, which ends
            // the loop.
            if (isDestroyed() || isFinishing()) {
                return;
            }
            // Shows the value, lowers it by 1000 and posts the next tick a second later, stopping
            // once it turns negative. Example: starting at 2500 it shows 2500, 1500 and 500, then
            // drops to -500 and posts nothing more.
            if (mTimeLeft >= 0) {
                mTipsTv.setText("距考试开始：" + mPresenter.sec2HMS(mTimeLeft));
                mTimeLeft -= 1000;
                mHandler.postDelayed(mTimeRunnable, 1000);
            }
        }
    };

    @Override
    public void refreshStatus() {
        LogSaveManager.getInstance().record(4,"/MockDescActivity","method:refreshStatus");
MonitorTime.start();
        // Status 1 shows the sign-up count, 2 and 7 grey out the button, 3 may start the countdown
        // and 5 shows a grading tip; codes not listed leave the views unchanged.
        switch (mMokaoBean.getGameStatus()) {
            case 1:
                mTipsTv.setVisibility(View.VISIBLE);
                mTipsTv.setTextColor(getResources().getColor(R.color.gray666));
                mTipsTv.setText(String.format("报名人数：%s 人", mMokaoBean.getReportUser()));
                mStatusTv.setBackground(getResources().getDrawable(R.drawable.shape_round_bluef5_bluef6));
                mStatusTv.setText("立即报名");
                break;
            case 2:
                mTipsTv.setVisibility(View.GONE);
                mStatusTv.setBackground(getResources().getDrawable(R.drawable.shape_round_grayddd));
                mStatusTv.setText("报名结束");
                break;
            case 3:
                // Only a positive difference starts the countdown; zero or less hides the tip
                // line.
                mTimeLeft = mMokaoBean.getExamBeginDay() - mMokaoBean.getCurrentTime();
                if (mTimeLeft > 0) {
                    mTipsTv.setVisibility(View.VISIBLE);
                    mTipsTv.setTextColor(getResources().getColor(R.color.red3c));
                    // Clears any pending tick first; this runs on each refresh, and a second chain
                    // would lower mTimeLeft twice per second.
                    if (mHandler != null) {
                        mHandler.removeCallbacks(mTimeRunnable);
                    }
                    mHandler.post(mTimeRunnable);
                } else {
                    mTipsTv.setVisibility(View.GONE);
                }
                mStatusTv.setBackground(getResources().getDrawable(R.drawable.shape_round_grayddd));
                mStatusTv.setText("参加考试");
                break;
            case 4:
                mTipsTv.setVisibility(View.GONE);
                mStatusTv.setBackground(getResources().getDrawable(R.drawable.shape_round_bluef5_bluef6));
                mStatusTv.setText("参加考试");
                break;
            case 5:
                mTipsTv.setVisibility(View.VISIBLE);
                mTipsTv.setTextColor(getResources().getColor(R.color.theme_color));
                mTipsTv.setText("试卷批改完成后即可查看解析");
                mStatusTv.setBackground(getResources().getDrawable(R.drawable.shape_round_grayddd));
                mStatusTv.setText("查看解析");
                break;
            case 6:
                mTipsTv.setVisibility(View.GONE);
                mStatusTv.setBackground(getResources().getDrawable(R.drawable.shape_round_bluef5_bluef6));
                mStatusTv.setText("查看解析");
                break;
            case 7:
                mTipsTv.setVisibility(View.GONE);
                mStatusTv.setBackground(getResources().getDrawable(R.drawable.shape_round_grayddd));
                mStatusTv.setText("考试结束");
                break;
        }
MonitorTime.end("com/sellatia/mock/mockdesc/MockDescActivity","method:refreshStatus");}


    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4,"/MockDescActivity","method:showCurLoading");
MonitorTime.start();
        // The loading view is not added once the activity is finishing.
        if (!isFinishing()) {
            addLoading();
        }
MonitorTime.end("com/sellatia/mock/mockdesc/MockDescActivity","method:showCurLoading");}


    @Override
    public void signSuc(int gameStatus) {
        LogSaveManager.getInstance().record(4,"/MockDescActivity","method:signSuc");
MonitorTime.start();
        // Sets the new status locally so the button redraws at once, without waiting for a
        // refetch.
        mMokaoBean.setGameStatus(gameStatus);

        refreshStatus();

        // Passes the exam period as two yyyy.MM.dd dates joined by "~"; the action string matches
        // mockGameShareDialogSuc's annotation.
        AppRouterService.showMockGameShareDialog(this, "MOCK_GAME_SHARE_DIALOG_ACTION", DateUtil.getDateString(mMokaoBean.getExamBeginDay(), "yyyy.MM.dd") + "~" + DateUtil.getDateString(mMokaoBean.getExamEndDay(), "yyyy.MM.dd"));
MonitorTime.end("com/sellatia/mock/mockdesc/MockDescActivity","method:signSuc");}


}
