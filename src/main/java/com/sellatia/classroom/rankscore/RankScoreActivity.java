/*
 * A screen for the estimated score ranking. onCreate first injects the route extras and binds the
 * views. It then creates the presenter, styles the title bar with a back button and a help button,
 * and places a RankFragment2 of type 3 in the content frame, passing the class id, the two scores
 * and the mock type. The activity also serves as the MVP view: it supplies a lifecycle transformer
 * bound to destroy and shows or hides loading. Most methods are logged through LogSaveManager and
 * timed with MonitorTime.
 */
package com.sellatia.classroom.rankscore;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.BaseFragment;
import com.sellatia.classroom.R;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.widget.dialog.DialogHint;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.ClassroomRouterMap;

@Route(path = ClassroomRouterMap.RANK_SCORE_ACT_MAP)
public class RankScoreActivity extends BaseActivity implements RankScoreContract.View{
    /**
     * These four fields are package-visible so the ARouter injector can write the intent extras
     * into them.
     */
    int mIntentClassId;
    int mIntentMyScore = 0;
    float mIntentClassScore = 0f;
    int mIntentMockType;
    @BindView(R.id.title_view)
    TitleView mTitleView;
    @BindView(R.id.content_layout)
    FrameLayout mContentLayout;

    private RankScoreContract.Presenter mPresenter;

    private BaseFragment mFragment;

    /**
     * The argument is ignored. Every request using this transformer is cut off when the activity
     * reaches DESTROY.
     */
    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T obj) {
        LogSaveManager.getInstance().record(4,"/RankScoreActivity","method:getSelfLifeCycle");
        MonitorTime.start();
        return  bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4,"/RankScoreActivity","method:showCurLoading");
        MonitorTime.start();
        // Loading is not added or removed once the activity is finishing.
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/classroom/rankscore/RankScoreActivity","method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4,"/RankScoreActivity","method:disCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/classroom/rankscore/RankScoreActivity","method:disCurLoading");
    }

    @Override
    public Object getMvpPresenter() {
        LogSaveManager.getInstance().record(4,"/RankScoreActivity","method:getMvpPresenter");
        MonitorTime.start();
        return mPresenter;
    }

    @Override
    public Object getMvpView() {
        LogSaveManager.getInstance().record(4,"/RankScoreActivity","method:getMvpView");
        MonitorTime.start();
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/RankScoreActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // Injection runs before the fragment is created below, so the fragment receives the extras
        // and not the field defaults.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_classroom_rankscore);
        // Binding has to follow setContentView, because it looks views up in the layout just set.
        ButterKnife.bind(this);
        initialize();
        setStatusBar(getResources().getColor(R.color.theme_color));
        mTitleView.setTitle("预估分排名");
        mTitleView.title.setTextColor(getResources().getColor(R.color.white));
        mTitleView.setBackListener(R.mipmap.ic_arrow_left_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The right icon opens a dialog explaining how the estimated score is calculated.
        mTitleView.right1.setImageResource(R.mipmap.ic_classroom_rank_ques);
        mTitleView.right1.setVisibility(View.VISIBLE);

        mTitleView.right1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHint.showDialog(RankScoreActivity.this, "预估分计算方式", "1.主观题学员只计算主观题的预估分，客观题学员只计算客观题的预估分。 \n" +
                        "2.预估分的计算方式为先算出每个科目预估分。然后将所有考试科目的预估分全部加起来就是预估成绩。其中真题和模拟题比重不同，具体单科预估成绩计算公式如下：（真题得分率*0.9+模拟题得分率*1.1）÷ 2x科目分数 \n（客观题取最近的50题，主观题取最近5题进行计算)\n" +
                        "3.每一科的科目分数依据考试侧重不同而有所不同。 重点科目的科目分数会稍微大一些。 \n4.客观题答题数量小于300，主观题答题数量小于10时，将不会生成预估分。预估分每周更新一次", null, "关闭", null, null);
            }
        });

        // type 3 is the estimated score ranking
        mFragment = RankFragment2.createFragment(3, mIntentClassId, mIntentMyScore, mIntentClassScore, mIntentMockType);
        // Using replace rather than add keeps a single ranking fragment in content_layout.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_layout, mFragment).commit();

        MonitorTime.end("com/sellatia/classroom/rankscore/RankScoreActivity","method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/RankScoreActivity","method:onDestroy");
        MonitorTime.start();
        // The presenter is destroyed only if initialize created one.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/classroom/rankscore/RankScoreActivity","method:onDestroy");
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(4,"/RankScoreActivity","method:initPresenter");
        MonitorTime.start();
        mPresenter = new RankScorePresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/classroom/rankscore/RankScoreActivity","method:initPresenter");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4,"/RankScoreActivity","method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/classroom/rankscore/RankScoreActivity","method:initialize");
    }
}
