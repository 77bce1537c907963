/*
 * A screen where the user picks a study duration for one batch from a server-supplied list and
 * saves it. onCreate reads the "min" and "batchId" extras, binds views, builds the presenter and a
 * grid adapter, then asks the presenter for the allowed durations, which arrive in
 * updateDefaultTime and fill the grid. Tapping a cell overwrites mIntentMin and moves the
 * highlight. The OK button sends mIntentMin and the batch id through the presenter. On success,
 * postTimeSuc returns both values to the caller as the activity result and closes the screen.
 */
package com.sellatia.user.editstudytime;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.R;
import com.sellatia.user.R2;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.UserRouterMap;

@Route(path = UserRouterMap.EDIT_STUDY_TIME_ACT_MAP)
public class EditStudyTimeActivity extends BaseActivity implements EditStudyTimeContract.View {

    /**
     * The currently selected duration. It starts as the "min" extra, or 0 if that extra is absent,
     * then follows the user's grid taps, and it is the value posted on OK.
     */
    @Autowired(name = "min")
    int mIntentMin = 0;

    /**
     * The batch whose durations are loaded and saved. It is 0 if the "batchId" extra is absent.
     */
    @Autowired(name = "batchId")
    int mIntentBatchId = 0;

    @BindView(R2.id.title_view)
            TitleView mTitleView;
    @BindView(R2.id.time_grid)
            GridView mTimeGrid;
    @BindView(R2.id.empty_view)
            EmptyView mEmptyView;
    @BindView(R2.id.empty_layout)
            LinearLayout mEmptyLayout;
    @BindView(R2.id.text_tip)
            TextView mTextTip;

    /**
     * Created in initialize from onCreate. It stays null if onCreate stops before that point,
     * which is why onDestroy checks it.
     */
    private EditStudyTimeContract.Presenter mPresenter;

    private UserEditTimeAdapter mAdapter;

    private void initPresenter(){
        LogSaveManager.getInstance().record(4, "/EditStudyTimeActivity","method:initPresenter");
        MonitorTime.start();
        this.mPresenter = new EditStudyTimePresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/user/editstudytime/EditStudyTimeActivity","method:initPresenter");
    }

    private void initialize(){
        LogSaveManager.getInstance().record(4, "/EditStudyTimeActivity","method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/user/editstudytime/EditStudyTimeActivity","method:initialize");
    }

    /**
     * Called by the presenter when a request ends. It is skipped while the activity is finishing
     * so a closing screen's loading UI is left alone.
     */
    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/EditStudyTimeActivity","method:disCurLoading");
        MonitorTime.start();
        if (!isFinishing()){
            removeLoading();
        }
        MonitorTime.end("com/sellatia/user/editstudytime/EditStudyTimeActivity","method:disCurLoading");
    }

    /**
     * Ties each request to this activity's lifecycle, so a request is dropped at DESTROY and no
     * callback reaches a destroyed screen. The argument only fixes the type T.
     */
    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4, "/EditStudyTimeActivity","method:getSelfLifeCycle");
        MonitorTime.start();
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/EditStudyTimeActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_editstudytime);
        // Injection must come before the adapter is built, so that the adapter's first highlight
        // uses the intent's "min" value rather than the field default.
        ARouter.getInstance().inject(this);
        setStatusBarFullTransparent(true);
        // Views must be bound here, before the title view is adjusted below.
        ButterKnife.bind(this);
        initialize();
        // Offset the title by the status bar height so that it sits below the transparent status
        // bar.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mTitleView.getLayoutParams();
        lp.setMargins(0, BarUtils.getStatusBarHeight(),0,0);
        mTitleView.setLayoutParams(lp);
        mTitleView.setTitle("修改学习时长");
        mTitleView.title.setTextColor(Color.WHITE);
        // android.view.View is written out because the contract's View interface shadows it here
        mTitleView.setBackListener(R.mipmap.ic_back_white, new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                onBackPressed();
            }
        });

        // App type 2 replaces the tip text with a different message.
        if (AppRouterService.getCurAppType() == 2){
            mTextTip.setText("各位同学，感谢你选择青石学苑备考法硕。在带班之前我们会为你分配班级，我们会根据你选择的学习时长来为你分班。");
        }


        // The adapter starts with an empty list because the real durations arrive later in
        // updateDefaultTime. mIntentMin picks which cell is highlighted.
        mAdapter = new UserEditTimeAdapter(new ArrayList<Integer>(0), this,mIntentMin);
        mTimeGrid.setAdapter(mAdapter);

        mTimeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                // Store the tapped duration so that OK posts it. For example, tapping a cell
                // holding 120 sets mIntentMin to 120 and moves the highlight to that cell.
                mIntentMin = (int)mAdapter.getItem(position);
                mAdapter.updateCurTime(mIntentMin);
            }
        });

        mEmptyView.setEmpty(R.mipmap.empty_ic,"这里好像什么都没有");
        // The request is made last, after mAdapter exists, because its response is handed to
        // mAdapter.updateData.
        mPresenter.loadDefaultTime(mIntentBatchId);
        MonitorTime.end("com/sellatia/user/editstudytime/EditStudyTimeActivity","method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/EditStudyTimeActivity","method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // mPresenter is null if onCreate stopped before initialize ran.
        if (mPresenter != null){
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/user/editstudytime/EditStudyTimeActivity","method:onDestroy");
    }

    @OnClick(R2.id.ok_tv)
    public void onViewClicked() {
        LogSaveManager.getInstance().record(4, "/EditStudyTimeActivity","method:onViewClicked");
        MonitorTime.start();
        // Posts whatever mIntentMin holds. If the user never tapped a cell, that is the incoming
        // extra, or 0 when none was given.
        mPresenter.postTime(mIntentMin,mIntentBatchId);
        MonitorTime.end("com/sellatia/user/editstudytime/EditStudyTimeActivity","method:onViewClicked");
    }

    @Override
    public void postTimeSuc(int min) {
        LogSaveManager.getInstance().record(4, "/EditStudyTimeActivity","method:postTimeSuc");
        MonitorTime.start();
        ToastUtils.showShort("保存成功");
        // Return the saved duration and batch to the caller, and record them through
        // UserRouterService. setResult must precede onBackPressed so that the result is in place
        // when the activity finishes.
        Intent intent = new Intent();
        intent.putExtra("min",min);
        intent.putExtra("batchId",mIntentBatchId);
        UserRouterService.setLearnTimeByBatchId(min,mIntentBatchId);
        this.setResult(Activity.RESULT_OK,intent);
        this.onBackPressed();
        MonitorTime.end("com/sellatia/user/editstudytime/EditStudyTimeActivity","method:postTimeSuc");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/EditStudyTimeActivity","method:showCurLoading");
        MonitorTime.start();
        if (!isFinishing()){
            addLoading();
        }
        MonitorTime.end("com/sellatia/user/editstudytime/EditStudyTimeActivity","method:showCurLoading");
    }

    @Override
    public void updateDefaultTime(List<Integer> timeList) {
        LogSaveManager.getInstance().record(4, "/EditStudyTimeActivity","method:updateDefaultTime");
        MonitorTime.start();
        // A null or empty list shows the empty layout. The adapter still receives the list, and
        // its getCount treats null as zero.
        if (timeList == null || timeList.isEmpty()){
            mEmptyLayout.setVisibility(android.view.View.VISIBLE);
        }else {
            mEmptyLayout.setVisibility(android.view.View.GONE);
        }
        mAdapter.updateData(timeList);
        MonitorTime.end("com/sellatia/user/editstudytime/EditStudyTimeActivity","method:updateDefaultTime");
    }
}
