/*
 * Screen that asks the user to bind a WeChat account, showing an HTML tip that can be passed in
 * through the route. A tap on the bind button first runs the WeChat binding flow when no account
 * is bound, then opens the mini-program binding for the current user id. Each onResume checks the
 * bound state and, once bound, finishes with RESULT_OK. An app-wide "bind state" action that
 * reports failure reopens the mini-program binding. The presenter is created in onCreate and
 * destroyed in onDestroy, and it has no behaviour of its own.
 */
package com.sellatia.shop.bindwx;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.CommonActions;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.R;
import com.sellatia.shop.R2;
import com.sellatia.usercenter.impl.UserCenterService;
import com.sellatia.fakao.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.ShopRouterMap;

/**
 * 绑定微信
 */
@Route(path = ShopRouterMap.BIND_WX_ACT_MAP)
public class BindWxActivity extends BaseActivity implements BindWxContract.View{
    /**
     * Created in initPresenter during onCreate, so it is null before then; onDestroy checks for
     * null before calling destroy.
     */
    private BindWxContract.Presenter mPresenter;

    private static final String ACTION_REFRESH_WX_INFO = "ACTION_REFRESH_WX_INFO";

    /**
     * Becomes true once the app-wide action reports a failed bind; nothing in this class ever
     * resets it.
     */
    private boolean mIsAppWxError = false;

    @BindView(R2.id.title_view)
    TitleView mTitleView;
    /**
     * Filled by ARouter.inject in onCreate from the "tip" route extra; it stays null or empty when
     * the caller passes nothing, and onCreate then supplies a default.
     */
    @Autowired(name = "tip")
    String mIntentTipStr;
    @BindView(R2.id.tip_tv)
    TextView mTipTv;



    private void initialize(){
        LogSaveManager.getInstance().record(4,"/BindWxActivity","method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/shop/bindwx/BindWxActivity","method:initialize");
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(4,"/BindWxActivity","method:initPresenter");
        MonitorTime.start();
        mPresenter = new BindWxPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/shop/bindwx/BindWxActivity","method:initPresenter");
    }

    /**
     * Binds the request to this activity's lifecycle so that responses arriving after DESTROY are
     * dropped. The argument t is not used.
     */
    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4,"/BindWxActivity","method:getSelfLifeCycle");
        MonitorTime.start();
        return this.bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4,"/BindWxActivity","method:showCurLoading");
        MonitorTime.start();
        // Skips the overlay while the activity is finishing, so no loading view is added to a
        // screen that is going away.
        if (!isFinishing()){
            addLoading();
        }
        MonitorTime.end("com/sellatia/shop/bindwx/BindWxActivity","method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4,"/BindWxActivity","method:disCurLoading");
        MonitorTime.start();
        if (!isFinishing()){
            removeLoading();
        }
        MonitorTime.end("com/sellatia/shop/bindwx/BindWxActivity","method:disCurLoading");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/BindWxActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // Must run before mIntentTipStr is read below, otherwise the route extra would not yet be
        // injected.
        ARouter.getInstance().inject(this);
        setContentView(R.layout.activity_shop_bindwx);
        // Binds mTitleView and mTipTv; it has to come before the setText and setTitle calls that
        // follow.
        ButterKnife.bind(this);

        initialize();

        // TextUtils.isEmpty is true for both null and "", so either case falls back to the
        // built-in tip.
        if (TextUtils.isEmpty(mIntentTipStr)){
            mIntentTipStr = "亲爱的学员，方便班主任联系你，保证你能正常分班，<font color=#F1403C>请一定要绑定微信号哦。</font>";
        }
        // Html.fromHtml interprets the font tag, which shows the last clause of the default tip in
        // red.
        mTipTv.setText(Html.fromHtml(mIntentTipStr));
        mTitleView.setTitle("绑定微信");
        // The back arrow runs the same path as the system back key.
        mTitleView.setBackListener(R.mipmap.ic_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        MonitorTime.end("com/sellatia/shop/bindwx/BindWxActivity","method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/BindWxActivity","method:onDestroy");
        MonitorTime.start();
        // The presenter is torn down after the superclass's onDestroy.
        super.onDestroy();

        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/shop/bindwx/BindWxActivity","method:onDestroy");
    }

    /**
     * Receives the app-wide bind-state action. It acts only when u matches the action name and the
     * map carries a boolean under that key; a false value sets the error flag and reopens the
     * mini-program binding, and true does nothing. u must not be null, and a null value under the
     * key would fail on unboxing. The method always returns null.
     */
    @CommonActions(actions = "ACTION_NOTIFY_ALLAPP_BIND_WX_STATE")
    public HashMap<String, Object> updateBindWxState(String u, HashMap<String, Object> map) {
        LogSaveManager.getInstance().record(4,"/BindWxActivity","method:updateBindWxState");
        MonitorTime.start();
        if(u.equals("ACTION_NOTIFY_ALLAPP_BIND_WX_STATE") && map != null && map.containsKey("ACTION_NOTIFY_ALLAPP_BIND_WX_STATE")){
            boolean isSuccess = (boolean) map.get("ACTION_NOTIFY_ALLAPP_BIND_WX_STATE");
            if (!isSuccess){
                mIsAppWxError = true;
                UserRouterService.bindWxSmallProgram(this,UserRouterService.getUserId());
            }
        }
        return null;
    }


    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4,"/BindWxActivity","method:onResume");
        MonitorTime.start();
        super.onResume();
        // Runs on every resume, including the return from WeChat or the mini-program, so a bind
        // completed elsewhere closes this screen with RESULT_OK.
        if (UserCenterService.isBindWechat()) {
            ToastUtils.showShort("绑定成功");
            setResult(RESULT_OK);
            onBackPressed();
        }
        MonitorTime.end("com/sellatia/shop/bindwx/BindWxActivity","method:onResume");
    }

    @OnClick(R2.id.bind_tv)
    public void onViewClicked() {
        LogSaveManager.getInstance().record(4,"/BindWxActivity","method:onViewClicked");
        MonitorTime.start();
        // With no account bound, the mini-program binding opens only from the callback after
        // bindWechat; with one bound, it opens at once.
        if (!UserCenterService.isBindWechat()){
            UserCenterService.bindWechat(this, AppRouterService.getAppClientId(), () -> {
                LogSaveManager.getInstance().record(4,"/BindWxActivity","method:lambda$onViewClicked$0");
                MonitorTime.start();
                UserRouterService.bindWxSmallProgram(this,UserRouterService.getUserId());
                MonitorTime.end("com/sellatia/shop/bindwx/BindWxActivity","method:lambda$onViewClicked$0");
            });
        }else {
            UserRouterService.bindWxSmallProgram(this,UserRouterService.getUserId());
        }
        MonitorTime.end("com/sellatia/shop/bindwx/BindWxActivity","method:onViewClicked");
    }



}
