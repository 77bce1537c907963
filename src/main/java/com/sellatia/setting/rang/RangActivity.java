/*
 * Screen for choosing a question range: law only, non-law only, or all, kept in mType as 1, 2 or
 * 3. On create it asks the presenter to load the saved choice; the answer arrives in
 * commonGetGloble, which updates the highlight. Tapping an option only changes the highlight and
 * mType. The title's Save button sends mType, and commonSetGloble closes the screen when the write
 * succeeds. Each method records its entry in the log and times its body with MonitorTime.
 */
package com.sellatia.setting.rang;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sellatia.base.BaseActivity;
import com.sellatia.base.CommonActions;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.setting.R;
import com.sellatia.setting.R2;
import com.sellatia.fakao.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.SettingRouterMap;

/**
 * 出题范围选择
 */

@Route(path = SettingRouterMap.RANG_ACT_MAP)
public class RangActivity extends BaseActivity implements RangContract.View {
    /**
     * These views are filled by RangActivity_ViewBinding when ButterKnife.bind runs in onCreate;
     * before that they are null.
     */
    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.law_tv)
    TextView mLawTv;
    @BindView(R2.id.notlaw_tv)
    TextView mNotlawTv;
    @BindView(R2.id.all_tv)
    TextView mAllTv;
    //全局配置 1-仅法律，2-非法律，3-全部
    private int mType = 1;
    /**
     * Created in initPresenter from onCreate; the Save listener and loadUserLaw depend on it being
     * set first.
     */
    private RangContract.Presenter mPresenter;

    private void initPresenter() {
        // Logs the method at level 4 and starts a timer that the matching MonitorTime.end stops.
        LogSaveManager.getInstance().record(4, "/RangActivity", "method:initPresenter");
        MonitorTime.start();
        mPresenter = new RangPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/setting/rang/RangActivity", "method:initPresenter");
    }


    private void initialize() {
        LogSaveManager.getInstance().record(4, "/RangActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/setting/rang/RangActivity", "method:initialize");
    }

    /**
     * Runs when the global-setting read for this action returns. The saved range is read from the
     * entry keyed by the action name itself.
     */
    @CommonActions(actions = RangContract.ACTION_SETTING_GET_GLOBAL_SET)
    public HashMap<String, Object> commonGetGloble(String action, HashMap<String, Object> content) {
        LogSaveManager.getInstance().record(4, "/RangActivity", "method:commonGetGloble");
        MonitorTime.start();
        if (RangContract.ACTION_SETTING_GET_GLOBAL_SET.equals(action) && content != null) {
            //查询用户设置
            int modeIsLaw = (int) content.get(action);
            // Updates the user module's stored range first, then the buttons, so both agree with
            // the server value.
            UserRouterService.updateModdeIsLaw(modeIsLaw);
            updateSelect(modeIsLaw);
        }
        // Returns null because the handler has no result to give back.
        return null;
    }


    /**
     * Called only after a successful write; CompontSettingHttp's success map always contains
     * action→true, so content is non-null here.
     */
    @CommonActions(actions = RangContract.ACTION_SETTING_POST_GLOBAL_SET)
    public HashMap<String, Object> commonSetGloble(String action, HashMap<String, Object> content) {
        LogSaveManager.getInstance().record(4, "/RangActivity", "method:commonSetGloble");
        MonitorTime.start();
        if (RangContract.ACTION_SETTING_POST_GLOBAL_SET.equals(action) && content != null) {
            //保存成功，返回上一页
            onBackPressed();
        }
        return null;
    }

    /**
     * Skips overlay removal once the activity is finishing.
     */
    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/RangActivity", "method:disCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/setting/rang/RangActivity", "method:disCurLoading");
    }

    @Override
    public BaseActivity getSelf() {
        LogSaveManager.getInstance().record(4, "/RangActivity", "method:getSelf");
        MonitorTime.start();
        return this;
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4, "/RangActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        // Requests using this transformer stop delivering after the activity's DESTROY event.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    /**
     * The order matters. The view is set and ButterKnife bound before anything touches mTitleView,
     * and the presenter exists before the Save listener or loadUserLaw can use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/RangActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_rang);
        ButterKnife.bind(this);
        initialize();
        // Status bar colour is taken from the app resources.
        setStatusBar(getResources().getColor(R.color.bg_fafafa));
        mTitleView.setTitle("出题范围");
        mTitleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTitleView.rightText1.setText("保存");
        mTitleView.rightText1.setTextColor(getResources().getColor(R.color.theme_color));
        mTitleView.rightText1.setVisibility(View.VISIBLE);
        mTitleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends whatever range is highlighted now; it is 1 (law only) if the user changed
                // nothing and no load result arrived.
                mPresenter.postSetUserLaw(mType);
            }
        });
        // Starts the async read; until its answer arrives, mType keeps its default of 1.
        mPresenter.loadUserLaw();
        MonitorTime.end("com/sellatia/setting/rang/RangActivity", "method:onCreate");
    }

    /**
     * The presenter is released after the base class finishes its own teardown.
     */
    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/RangActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/setting/rang/RangActivity", "method:onDestroy");
    }


    /**
     * One handler serves all three options; each view id maps to its range code.
     */
    @OnClick({R2.id.law_tv, R2.id.notlaw_tv, R2.id.all_tv})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(4, "/RangActivity", "method:onViewClicked");
        MonitorTime.start();
        int id = view.getId();
        if (id == R.id.law_tv) {
            //仅法律
            updateSelect(1);
        } else if (id == R.id.notlaw_tv) {
            //非法律
            updateSelect(2);
        } else if (id == R.id.all_tv) {
            //全部题目
            updateSelect(3);
        }
        MonitorTime.end("com/sellatia/setting/rang/RangActivity", "method:onViewClicked");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/RangActivity", "method:showCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/setting/rang/RangActivity", "method:showCurLoading");
    }

    /**
     * Values other than 1, 2 or 3 leave mType and the highlight unchanged. A valid value gives the
     * chosen option white text on the filled background and resets the other two.
     */
    @Override
    public void updateSelect(int select) {
        LogSaveManager.getInstance().record(4, "/RangActivity", "method:updateSelect");
        MonitorTime.start();
        if (select == 1) {
            //仅法律
            mType = select;
            mLawTv.setTextColor(getResources().getColor(R.color.white));
            mLawTv.setBackgroundResource(R.drawable.shape_round5_1a8ff6);
            mNotlawTv.setTextColor(getResources().getColor(R.color.text_333333));
            mNotlawTv.setBackgroundResource(R.drawable.shape_round5_ffffff);
            mAllTv.setTextColor(getResources().getColor(R.color.text_333333));
            mAllTv.setBackgroundResource(R.drawable.shape_round5_ffffff);
        } else if (select == 2) {
            //非法律
            mType = select;
            mLawTv.setTextColor(getResources().getColor(R.color.text_333333));
            mLawTv.setBackgroundResource(R.drawable.shape_round5_ffffff);
            mNotlawTv.setTextColor(getResources().getColor(R.color.white));
            mNotlawTv.setBackgroundResource(R.drawable.shape_round5_1a8ff6);
            mAllTv.setTextColor(getResources().getColor(R.color.text_333333));
            mAllTv.setBackgroundResource(R.drawable.shape_round5_ffffff);
        } else if (select == 3) {
            //全部
            mType = select;
            mLawTv.setTextColor(getResources().getColor(R.color.text_333333));
            mLawTv.setBackgroundResource(R.drawable.shape_round5_ffffff);
            mNotlawTv.setTextColor(getResources().getColor(R.color.text_333333));
            mNotlawTv.setBackgroundResource(R.drawable.shape_round5_ffffff);
            mAllTv.setTextColor(getResources().getColor(R.color.white));
            mAllTv.setBackgroundResource(R.drawable.shape_round5_1a8ff6);
        }
        MonitorTime.end("com/sellatia/setting/rang/RangActivity", "method:updateSelect");
    }
}
