/*
 * Runs the settings screen: it binds its views, creates a SetPresenter in onCreate and lets that
 * presenter fill the exam-area labels through the SetContract.View callbacks it implements. Clicks
 * on the bound rows go through onViewClicked, which either navigates by an ARouter path or opens a
 * dialog. For the exam area it opens a city picker whose result comes back as JSON strings through
 * commonAction and cityChooseAction to the presenter. The presenter then calls back into the
 * loading and label methods, which check isFinishing because the request may complete after the
 * screen starts closing.
 */
package com.sellatia.setting.set;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.address.dialog.CityChooseDialog;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.CommonActions;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.Config;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.setting.R;
import com.sellatia.setting.R2;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.widget.dialog.DialogHint;
import com.sellatia.widget.dialog.NormalDialog;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.SettingRouterMap;

@Route(path = SettingRouterMap.SET_ACT_MAP)
public class SetActivity extends BaseActivity implements SetContract.View {
    public static final String SET_CITY_CHOOSE_ACTION = "SET_CITY_CHOOSE_ACTION";
    /**
     * Created in initPresenter during onCreate and null until then, which is why onDestroy checks
     * it before calling destroy.
     */
    private SetContract.Presenter mPresenter;


    @BindView(R2.id.title_view)
    TitleView mTitleTv;
    @BindView(R2.id.info_spot)
    ImageView mInfoSpotIv;
    @BindView(R2.id.info)
    LinearLayout mInfoLl;
    @BindView(R2.id.exam_area_hint)
    TextView mExamAreaHintTv;
    @BindView(R2.id.exam_area)
    TextView mExamAreaTv;
    @BindView(R2.id.exam_area_layout)
    LinearLayout mExamAreaLl;
    @BindView(R2.id.clear)
    TextView mClearTv;
    @BindView(R2.id.activation)
    TextView mActivationTv;
    @BindView(R2.id.logout)
    TextView mLogoutTv;
    @BindView(R2.id.user_agreement_tv)
    TextView mUserAgreementTv;
    @BindView(R2.id.privacy_agreement_tv)
    TextView mPrivacyAgreementTv;
    @BindView(R2.id.about_us)
    TextView mAboutUs;


    /**
     * Handles the picker result: params holds the province, city and district JSON strings keyed
     * by the SetContract.View constants, and the presenter does the parsing and the request. Any
     * other action string is ignored, and the return value is always null.
     */
    @CommonActions(actions = {SET_CITY_CHOOSE_ACTION})
    private HashMap<String, Object> cityChooseAction(String action, HashMap<String, Object> params) {
        LogSaveManager.getInstance().record(4,"/SetActivity", "method:cityChooseAction");
    MonitorTime.start();
            if(action.equals(SET_CITY_CHOOSE_ACTION)) {
            mPresenter.dealCityChoose(params);
        }
        return null;
    }


    /**
     * Must run after ButterKnife.bind, because init immediately writes the exam-area hint and area
     * labels through this view.
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(4,"/SetActivity", "method:initPresenter");
    MonitorTime.start();
            mPresenter = new SetPresenter(this);
        mPresenter.init();
    MonitorTime.end("com/sellatia/setting/set/SetActivity","method:initPresenter");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4,"/SetActivity", "method:initialize");
    MonitorTime.start();
            initPresenter();
    MonitorTime.end("com/sellatia/setting/set/SetActivity","method:initialize");
    }


    @Override
    public void updateExamAreaHintTv(String hint) {
        LogSaveManager.getInstance().record(4,"/SetActivity", "method:updateExamAreaHintTv");
    MonitorTime.start();
            mExamAreaHintTv.setText(hint);
    MonitorTime.end("com/sellatia/setting/set/SetActivity","method:updateExamAreaHintTv");
    }

    @Override
    public void updateExamAreaTv(String area) {
        LogSaveManager.getInstance().record(4,"/SetActivity", "method:updateExamAreaTv");
    MonitorTime.start();
            // The update request can complete after finish() but before the DESTROY event disposes
            // it, so the text is only set while the screen is not finishing.
            if(!isFinishing()){
            mExamAreaTv.setText(area);
        }
    MonitorTime.end("com/sellatia/setting/set/SetActivity","method:updateExamAreaTv");
    }

    /**
     * Called by the presenter before the update request, with disCurLoading paired in both result
     * callbacks; both skip the change once the activity is finishing.
     */
    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4,"/SetActivity", "method:showCurLoading");
    MonitorTime.start();
            if(!isFinishing()){
            addLoading();
        }
    MonitorTime.end("com/sellatia/setting/set/SetActivity","method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4,"/SetActivity", "method:disCurLoading");
    MonitorTime.start();
            if(!isFinishing()){
            removeLoading();
        }
    MonitorTime.end("com/sellatia/setting/set/SetActivity","method:disCurLoading");
    }

    /**
     * The argument is never read; it only fixes T, so the presenter passes new Object() to get a
     * transformer for BaseResponse<Object>. The transformer ends the subscribed request when this
     * activity reaches DESTROY.
     */
    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4,"/SetActivity", "method:getSelfLifeCycle");
    MonitorTime.start();
            return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public Context getActContext() {
        LogSaveManager.getInstance().record(4,"/SetActivity", "method:getActContext");
    MonitorTime.start();
            return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/SetActivity", "method:onCreate");
    MonitorTime.start();
            // Order matters: the layout must be set before ButterKnife.bind finds views in it, and
            // binding must come before initialize, whose presenter init writes to mExamAreaHintTv
            // and mExamAreaTv.
            super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_set);
        ButterKnife.bind(this);

        initialize();

        mTitleTv.setTitle("设置");
        mTitleTv.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The label is a fixed prefix followed by the application name read at runtime.
        mAboutUs.setText("关于" + AppUtils.getAppName());
    MonitorTime.end("com/sellatia/setting/set/SetActivity","method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/SetActivity", "method:onDestroy");
    MonitorTime.start();
            super.onDestroy();
        if(mPresenter != null) {
            mPresenter.destroy();
        }
    MonitorTime.end("com/sellatia/setting/set/SetActivity","method:onDestroy");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4,"/SetActivity", "method:onResume");
    MonitorTime.start();
            super.onResume();

        // Rechecked on every resume rather than once in onCreate, so a target school stored while
        // this screen was in the background hides the dot when it returns. For any other app type
        // the dot keeps its layout visibility. It shows only when no target school is stored and
        // isFirstTargetSchoolChoose returns true; if either condition fails it is hidden.
        if(AppRouterService.getCurAppType() == 2) {
            if (TextUtils.isEmpty(UserRouterService.getMockInfoTargetSchool()) && UserRouterService.isFirstTargetSchoolChoose()) {
                mInfoSpotIv.setVisibility(View.VISIBLE);
            } else {
                mInfoSpotIv.setVisibility(View.GONE);
            }
        }
    MonitorTime.end("com/sellatia/setting/set/SetActivity","method:onResume");
    }

    /**
     * The annotation uses R2 ids because library-module R ids are not compile-time constants; the
     * runtime comparisons below therefore use R ids in an if-else chain instead of a switch.
     */
    @OnClick({R2.id.info, R2.id.exam_area_layout, R2.id.clear, R2.id.logout,
            R2.id.about_us, R2.id.activation, R2.id.privacy_agreement_tv, R2.id.user_agreement_tv
            , R2.id.destroy_user})
    public void onViewClicked(View view) {
        LogSaveManager.getInstance().record(4,"/SetActivity", "method:onViewClicked");
    MonitorTime.start();
            if (view.getId() == R.id.about_us) {
            ARouter.getInstance().build("/APP/ABOUT_US_ACT_MAP")
                    .navigation();
        } else if(view.getId() == R.id.info) {
            ARouter.getInstance().build("/USER/INFO_ACT_MAP")
                    .navigation();
        } else if(view.getId() == R.id.exam_area_layout) {
            // The callback serializes each picked object to JSON with Gson and passes the three
            // strings, under the SetContract.View keys, to commonAction with
            // SET_CITY_CHOOSE_ACTION.
            CityChooseDialog mCityChoose = new CityChooseDialog(this, (p,city,dis) -> {
                LogSaveManager.getInstance().record(4,"/SetActivity", "method:lambda$onViewClicked$0");
                MonitorTime.start();
                HashMap<String, Object> v = new HashMap<>(0);
                v.put(SetContract.View.CITY_CHOOSE_DIALOG_KEY_PROVINCE, GsonUtils.toJson(p));
                v.put(SetContract.View.CITY_CHOOSE_DIALOG_KEY_CITY, GsonUtils.toJson(city));
                v.put(SetContract.View.CITY_CHOOSE_DIALOG_KEY_DISTRINT, GsonUtils.toJson(dis));
                commonAction(SET_CITY_CHOOSE_ACTION,v);
                MonitorTime.end("com/sellatia/setting/set/SetActivity","method:lambda$onViewClicked$0");
            });
            // Preselects the stored area only when a province name exists; the city and district
            // names are then passed as stored, even if empty.
            if(!TextUtils.isEmpty(mPresenter.getProvinceName())) {
                mCityChoose.setDefaultProvince(mPresenter.getProvinceName(), mPresenter.getCityName(), mPresenter.getDistrictName());
            }
            mCityChoose.showDialog();
        } else if(view.getId() == R.id.clear) {
            // Only shows a notice with a single dismiss button; no records are cleared on this
            // path.
            DialogHint.showDialog(this, null, "学员你好，由于系统升级，清空学习记录的功能暂时无法使用，我们会在此功能恢复的时候通知大家。感谢大家的理解。", null, "知道了", null, null);
        } else if(view.getId() == R.id.logout) {
            // Logout needs confirmation: only the OK button stops playback and then asks the
            // presenter to log out through AppRouterService with this activity's context.
            new NormalDialog.Builder(this)
                    .setTitle("提醒")
                    .setContent("你确定退出当前账号么？")
                    .setContentSize(15)
                    .setOkText("确定")
                    .setCancelText("取消")
                    .setOkColor(getResources().getColor(R.color.theme_color))
                    .setOkClick(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppRouterService.stopPlay();
                            mPresenter.loginoutSuc();
                        }
                    })
                    .build();
        } else if(view.getId() == R.id.activation) {
            ARouter.getInstance().build("/SHOP/ACTIVATE_CODE_ACT_MAP")
                    .navigation();
        } else if(view.getId() == R.id.privacy_agreement_tv) {
            // Both agreement rows open the same web route and differ only in the URL taken from
            // Config; type is 2 for both.
            ARouter.getInstance().build("/APP/MESSAGE_WEB_ACT_MAP")
                    .withString("webUrl", Config.getPrivacyUrl())
                    .withInt("type", 2)
                    .navigation();
        } else if(view.getId() == R.id.user_agreement_tv) {
            ARouter.getInstance().build("/APP/MESSAGE_WEB_ACT_MAP")
                    .withString("webUrl", Config.getUserAgreementUrl())
                    .withInt("type", 2)
                    .navigation();
        } else if(view.getId() == R.id.destroy_user) {
            // This row has no bound field, only a click listener.
            ARouter.getInstance().build("/USER/DESTROY_ACT_MAP")
                    .navigation();
        }
    MonitorTime.end("com/sellatia/setting/set/SetActivity","method:onViewClicked");
    }
}
