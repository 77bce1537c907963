/*
 * Shows a study-statistics screen for one law type. The presenter loads overall figures and plan
 * progress, which come back through updateData and updateProgressNum and fill the bound views.
 * Loading runs only from the pull-to-refresh listener, and onResume reaches it by walking the
 * first-use guide steps, whose last step starts a refresh. The latest plan progress is kept in a
 * field and passed to the catalogue and set-plan screens opened from the click handler. Each
 * activity method logs its name and starts a MonitorTime timer on entry.
 */
package com.sellatia.recite.data;

import aiven.guide.view.SmartGuide;
import aiven.guide.view.clip.ViewRectClip;
import aiven.guide.view.face.IntroPanel;
import aiven.guide.view.layer.GuidView;
import aiven.guide.view.util.SmartUtils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.recite.R;
import com.sellatia.recite.R2;
import com.sellatia.recite.http.data.DataResp;
import com.sellatia.recite.http.data.PlanProgressResp;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.fakao.widget.MyRefreshHeader;
import com.sellatia.widget.RoundProgressBar;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.ReciteRouterMap;

@Route(path = ReciteRouterMap.DATA_ACT_MAP)
public class DataActivity extends BaseActivity implements DataContract.View {
    /**
     * Law type from the intent, defaulting to 1. It is package-visible so the ARouter injector in
     * the same package can assign it directly. It is sent to every presenter call and every screen
     * opened from here.
     */
    int mIntentLawType = 1;

    @BindView(R2.id.law_type_tv)
    TextView mLawTypeTv;

    @BindView(R2.id.refresh)
    TwinklingRefreshLayout mRefresh;
    @BindView(R2.id.scroll_view)
    NestedScrollView mScrollView;

    @BindView(R2.id.recite_progress)
    RoundProgressBar mReciteProgress;
    @BindView(R2.id.recite_cur_tv)
    TextView mReciteCurTv;
    @BindView(R2.id.recite_target_tv)
    TextView mReciteTargetTv;
    @BindView(R2.id.recite_day_tv)
    TextView mReciteDayTv;
    @BindView(R2.id.recite_munite_tv)
    TextView mReciteMuniteTv;
    @BindView(R2.id.recite_num_tv)
    TextView mReciteNumTv;
    @BindView(R2.id.topic_bank_num_tv)
    TextView mTopicBankNumTv;
    @BindView(R2.id.system_num_tv)
    TextView mSystemNumTv;
    @BindView(R2.id.testing_num_tv)
    TextView mTestingNumTv;
    @BindView(R2.id.favor_num_tv)
    TextView mFavorNumTv;
    @BindView(R2.id.un_remember_num_tv)
    TextView mUnRememberNumTv;
    @BindView(R2.id.vague_num_tv)
    TextView mVagueNumTv;
    @BindView(R2.id.remember_num_tv)
    TextView mRememberNumTv;

    /**
     * Starts as an empty object and is replaced by each updateProgressNum call, which can also set
     * it to null. The click handlers check for null before reading it.
     */
    private PlanProgressResp mCurPlanProgress = new PlanProgressResp();

    /**
     * Runs the delayed analytics task posted in onCreate. onDestroy clears its queue.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    private DataContract.Presenter mPresenter;

    /**
     * The presenter gets this activity as its view and is initialised before any refresh can call
     * loadData or getProgressNum on it.
     */
    private void initPresenter(){
        LogSaveManager.getInstance().record(4, "/DataActivity", "method:initPresenter");

        MonitorTime.start();

        mPresenter = new DataPresenter(this);

        mPresenter.init();
        MonitorTime.end("com/sellatia/recite/data/DataActivity", "method:initPresenter");

    }
    //本次初始化开放的资源；
    private void initialize(){
        LogSaveManager.getInstance().record(4, "/DataActivity", "method:initialize");

        MonitorTime.start();

        initPresenter();
        MonitorTime.end("com/sellatia/recite/data/DataActivity", "method:initialize");

    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/DataActivity", "method:disCurLoading");

        MonitorTime.start();

        if(!isFinishing())
            removeLoading();
        MonitorTime.end("com/sellatia/recite/data/DataActivity", "method:disCurLoading");

    }

    @Override
    public <T>LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4, "/DataActivity", "method:getSelfLifeCycle");

        MonitorTime.start();

        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/DataActivity", "method:onCreate");

        MonitorTime.start();

        // The order matters: the layout must be set before ButterKnife binds views, ARouter must
        // inject before mIntentLawType is read for the label, and the presenter must exist before
        // the refresh listener can fire.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recite_data);
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        initialize();
        // A law type of 1 gets the first label and any other value gets the second.
        mLawTypeTv.setText(mIntentLawType == 1 ? "法学" : "非法学");
        mRefresh.setHeaderView(new MyRefreshHeader(this));
        // Each refresh asks for two things separately, the statistics and the plan progress, which
        // come back through updateData and updateProgressNum.
        mRefresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                mPresenter.loadData(mIntentLawType);
                mPresenter.getProgressNum(mIntentLawType);
            }
        });

        SellaTiaCollect.subjective_memory(this);
        SellaTiaCollect.recite_View(this);
        // The valid-user event is sent only if the screen is still open 5000 ms after creation.
        // The finishing and destroyed check covers the case where the callback is not removed in
        // time.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isFinishing() && !isDestroyed()){
                    SellaTiaCollect.validuser_View(DataActivity.this);
                }
            }
        }, 5000);
        MonitorTime.end("com/sellatia/recite/data/DataActivity", "method:onCreate");

    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/DataActivity", "method:onDestroy");

        MonitorTime.start();

        // Drops the pending 5-second analytics task so it cannot run against a destroyed activity.
        mMainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if(mPresenter!=null)
            mPresenter.destroy();
        MonitorTime.end("com/sellatia/recite/data/DataActivity", "method:onDestroy");

    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4, "/DataActivity", "method:onResume");

        MonitorTime.start();

        super.onResume();
        // Starts the guide chain at step 1. The chain always ends with a scroll to the top and a
        // refresh, so data reloads on every resume.
        showGuid(1);
        MonitorTime.end("com/sellatia/recite/data/DataActivity", "method:onResume");

    }

    @OnClick({R2.id.back_iv, R2.id.topic_bank_go_tv, R2.id.system_go_tv, R2.id.testing_go_tv,
            R2.id.favor_go_tv, R2.id.un_remember_go_tv, R2.id.vague_go_tv, R2.id.remember_go_tv,
            R2.id.share_tv, R2.id.change_plan_tv})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(4, "/DataActivity", "method:onViewClicked");

        MonitorTime.start();

        int id = view.getId();
        if (id == R.id.back_iv) {
            onBackPressed();
        } else if (id == R.id.topic_bank_go_tv) {
            // Only this button falls back to a target of 30 topics when no plan progress is
            // stored. The other catalogue buttons do nothing when it is null.
            int num=mCurPlanProgress!=null?mCurPlanProgress.getTotalNum(): 30;
            // All catalogue buttons open the same route and differ only in cata_type: 1 topic
            // bank, 2 system diagrams, 3 testing, 4 favourites, 5 not remembered, 6 vague, 7
            // remembered.
            ARouter.getInstance().build("/RECITE/CATALOGUE_ACT_MAP")
                    .withInt("law_type",mIntentLawType)
                    .withInt("reciteTargetTopicNum",num)
                    .withInt("cata_type", 1).navigation();
            SellaTiaCollect.ReciteModeUsage(this);
        }else if (id == R.id.system_go_tv) {
            if(mCurPlanProgress!=null){
                ARouter.getInstance().build("/RECITE/CATALOGUE_ACT_MAP")
                        .withInt("law_type",mIntentLawType)
                        .withInt("reciteTargetTopicNum",mCurPlanProgress.getTotalNum())
                        .withInt("cata_type", 2).navigation();
                SellaTiaCollect.SystemDiagramUsage(this);
            }
        } else if (id == R.id.testing_go_tv) {
            if(mCurPlanProgress!=null){
                ARouter.getInstance().build("/RECITE/CATALOGUE_ACT_MAP")
                        .withInt("law_type",mIntentLawType)
                        .withInt("reciteTargetTopicNum",mCurPlanProgress.getTotalNum())
                        .withInt("cata_type", 3).navigation();
                SellaTiaCollect.DetectionModeUsage(this);
            }
        } else if (id == R.id.favor_go_tv) {
            if(mCurPlanProgress!=null){
                ARouter.getInstance().build("/RECITE/CATALOGUE_ACT_MAP")
                        .withInt("law_type",mIntentLawType)
                        .withInt("reciteTargetTopicNum",mCurPlanProgress.getTotalNum())
                        .withInt("cata_type", 4).navigation();
            }
            // Unlike most of the other buttons, the favourites event is recorded even when no
            // navigation happens because progress is null.
            SellaTiaCollect.FavoritedUsage(this);
        } else if (id == R.id.un_remember_go_tv) {
            if(mCurPlanProgress!=null) {
                ARouter.getInstance().build("/RECITE/CATALOGUE_ACT_MAP")
                        .withInt("law_type", mIntentLawType)
                        .withInt("reciteTargetTopicNum", mCurPlanProgress.getTotalNum())
                        .withInt("cata_type", 5).navigation();
                SellaTiaCollect.NotRememberUsage(this);
            }
        } else if (id == R.id.vague_go_tv) {
            if(mCurPlanProgress!=null) {
                ARouter.getInstance().build("/RECITE/CATALOGUE_ACT_MAP")
                        .withInt("law_type", mIntentLawType)
                        .withInt("reciteTargetTopicNum", mCurPlanProgress.getTotalNum())
                        .withInt("cata_type", 6).navigation();
                SellaTiaCollect.FuzzyUsage(this);
            }
        }else if (id == R.id.remember_go_tv) {
            if(mCurPlanProgress!=null) {
                ARouter.getInstance().build("/RECITE/CATALOGUE_ACT_MAP")
                        .withInt("law_type", mIntentLawType)
                        .withInt("reciteTargetTopicNum", mCurPlanProgress.getTotalNum())
                        .withInt("cata_type", 7).navigation();
            }
            // Like favourites, the remembered event is recorded whether or not navigation
            // happened.
            SellaTiaCollect.RememberUsage(this);
        } else if (id == R.id.share_tv) {
            new ShareDialog(this, mIntentLawType, true, false,null).show();
            SellaTiaCollect.TriggerShare(this);
        } else if (id == R.id.change_plan_tv) {
            // The current progress object is passed as a serializable extra and may be null here,
            // if the last updateProgressNum received null.
            ARouter.getInstance().build("/RECITE/SET_PLAN_ACT_MAP")
                    .withInt("lawType", mIntentLawType)
                    .withSerializable("planProgres",mCurPlanProgress).navigation();

        }
        MonitorTime.end("com/sellatia/recite/data/DataActivity", "method:onViewClicked");

    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/DataActivity", "method:showCurLoading");

        MonitorTime.start();

        if(!isFinishing())
            addLoading();
        MonitorTime.end("com/sellatia/recite/data/DataActivity", "method:showCurLoading");

    }

    @Override
    public void showGuid(int step) {
        LogSaveManager.getInstance().record(4, "/DataActivity", "method:showGuid");

        MonitorTime.start();

        // Only steps 1 to 3 show a guide. Any other value ends the chain by scrolling to the top
        // and starting a refresh.
        if(step > 0 && step<=3){
            MMKV mmkv = MMKV.mmkvWithID("recite_data_act_guid");
            // Each step has its own flag that defaults to true and is cleared before the guide
            // shows, so each step appears once per install. On later visits the chain skips
            // straight through: 1, then 2, then 3, then 4, which triggers the refresh.
            if(mmkv.getBoolean("recite_data_act_guid_"+step, true)){
                mmkv.putBoolean("recite_data_act_guid_"+step, false);
                int introIconRes = 0;
                int clipViewId = 0;
                SmartGuide.AlignY alignY= SmartGuide.AlignY.ALIGN_BOTTOM;
                if(step == 1){
                    clipViewId = R.id.recite_mode_layout;
                    introIconRes = R.mipmap.ic_recite_guid_step_one;
                }else if(step == 2){
                    clipViewId = R.id.testing_mode_layout;
                    introIconRes = R.mipmap.ic_recite_guid_step_two;
                }else{
                    clipViewId = R.id.read_mode_layout;
                    introIconRes = R.mipmap.ic_recite_guid_step_three;
                    // Step 3 places its intro image above the highlighted area. Steps 1 and 2
                    // place it below.
                    alignY= SmartGuide.AlignY.ALIGN_TOP;
                }
                // Scrolls so the highlighted section starts at the top of the viewport before the
                // overlay measures it.
                mScrollView.scrollTo(0, (int) findViewById(clipViewId).getY());
                // The lambdas below capture only effectively final locals, so the values chosen
                // above are copied into final variables.
                int finalClipViewId = clipViewId;
                int finalIntroIconRes = introIconRes;
                SmartGuide.AlignY finalAlignY = alignY;
                SmartGuide.newGuide(this)
                        .initBaseColor(0xBB000000)//base color has alpha
                        .newLayer("guide_long_click_light")
                        .buildViewRectClip(() -> {
                            LogSaveManager.getInstance().record(4, "/DataActivity", "method:lambda$showGuid$0");
                            MonitorTime.start();
                            return ViewRectClip.newClipPos()
                                    .setDstView(finalClipViewId)
                                    .setPadding(SmartUtils.dip2px(getApplicationContext(), 0))
                                    .clipRadius(SmartUtils.dip2px(getApplicationContext(), 16));
                        })
                        .buildIntroPanel(() -> {
                            LogSaveManager.getInstance().record(4, "/DataActivity", "method:lambda$showGuid$1");
                            MonitorTime.start();
                            return IntroPanel.newIntroPanel(getApplicationContext())
                                    .setIntroBmp(finalIntroIconRes)
                                    .setAlign(SmartGuide.AlignX.ALIGN_RIGHT, finalAlignY)
                                    .setSize(SmartUtils.dip2px(getApplicationContext(), 330),
                                            SmartUtils.dip2px(getApplicationContext(), 108))
                                    .setOffset(SmartUtils.dip2px(getApplicationContext(), -330),
                                            SmartUtils.dip2px(getApplicationContext(), 0));
                        })
                        .setOnGuidClickListener(new SmartGuide.OnGuidClickListener() {
                            @Override
                            public void clipClicked(SmartGuide gill, GuidView guidView, String viewId) {//当高亮区域被点击时回调
                                guidView.dismiss();
                            }

                            @Override
                            public void introClicked(SmartGuide gill, GuidView guidView, String viewId) {//当宣传区域被点击时回调
                                guidView.dismiss();
                            }

                            @Override
                            public void destroyed() {//当布局被移除时回调，继续下一步引导
                                super.destroyed();
                                // Moving to the next step only when the overlay is removed keeps
                                // the guides one at a time. Either dismiss call above leads here.
                                showGuid(step+1);
                            }

                            @Override
                            public boolean emptyErrorClicked(SmartGuide guide) {//点击空白区域时回调
                               return true;
                            }
                        })
                        .show();
            }else{
                showGuid(step + 1);
            }
        }else{
            mScrollView.scrollTo(0, 0);
            // Starting the refresh fires the listener set in onCreate, which is where both data
            // requests are made.
            mRefresh.startRefresh();
        }
        MonitorTime.end("com/sellatia/recite/data/DataActivity", "method:showGuid");

    }

    @Override
    public void updateData(DataResp resp) {
        LogSaveManager.getInstance().record(4, "/DataActivity", "method:updateData");

        MonitorTime.start();

        // Ends the refresh animation whether or not resp is null. Progress-bar values are set only
        // in updateProgressNum.
        mRefresh.finishRefreshing();
        mReciteProgress.setMax(100);
        if(resp!=null){
            mReciteDayTv.setText(""+resp.getStudyDayNum());
            mReciteMuniteTv.setText(""+resp.getStudyTime());
            mReciteNumTv.setText(""+resp.getStudyTopicNum());
            // Every count after this one uses the plan's total from resp.getProgressNum() as its
            // denominator, for example "12/300".
            mTopicBankNumTv.setText("已学习"+resp.getRecitationTopicNum()+"/"+resp.getProgressNum().getTotalNum());
            mSystemNumTv.setText("共收录"+resp.getRecitationImgNum()+"张");
            mTestingNumTv.setText(resp.getComplimentNum()+"/"+resp.getProgressNum().getTotalNum());
            mFavorNumTv.setText(resp.getSignNum()+"/"+resp.getProgressNum().getTotalNum());
            mUnRememberNumTv.setText(resp.getNoRememberNum()+"/"+resp.getProgressNum().getTotalNum());
            mVagueNumTv.setText(resp.getDimNum()+"/"+resp.getProgressNum().getTotalNum());
            mRememberNumTv.setText(resp.getRememberNum()+"/"+resp.getProgressNum().getTotalNum());
        }

        MonitorTime.end("com/sellatia/recite/data/DataActivity", "method:updateData");

    }

    @Override
    public void updateProgressNum(PlanProgressResp planProgres) {
        LogSaveManager.getInstance().record(4, "/DataActivity", "method:updateProgressNum");

        MonitorTime.start();

        // Stored even when null, which disables most catalogue buttons and makes the topic bank
        // fall back to 30.
        mCurPlanProgress = planProgres;
        if(planProgres == null){
            mReciteCurTv.setText("0");
            mReciteTargetTv.setText("/0");
            mReciteProgress.setMax(100);
            mReciteProgress.setProgress(0);
        }else{
            mReciteCurTv.setText(""+planProgres.getCompleteNum());
            mReciteTargetTv.setText("/"+planProgres.getTotalNum());
            mReciteProgress.setMax(100);
            // The rate is a fraction scaled to the bar's 0 to 100 range. For example, a rate of
            // 0.456 gives 45.6, which rounds to 46.
            mReciteProgress.setProgress(Math.round(planProgres.getRate()*100));
        }
        MonitorTime.end("com/sellatia/recite/data/DataActivity", "method:updateProgressNum");

    }
}
