/*
 * Shows the screen where a user types the SMS verification code sent to a phone number from the
 * launching intent, and logs in with it. onCreate binds the views and builds a LoginCodePresenter.
 * refreshView then wires the listeners and starts a resend countdown, driven by a Handler that
 * reposts itself every second. A completed code entry calls the presenter's codeLogin, and a tap
 * on the resend label calls getVerCode. The presenter answers through the View callbacks for
 * loading, toasts, timer restart and loginSuccess. Every method records a log entry and timing
 * through LogSaveManager and MonitorTime.
 */
package com.sellatia.user.logincode;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.jkb.vcedittext.VerificationAction;
import com.jkb.vcedittext.VerificationCodeEditText;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.user.R;
import com.sellatia.user.R2;
import com.sellatia.user.util.LoginHelper;
import com.sellatia.fakao.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.UserRouterMap;

@Route(path = UserRouterMap.LOGIN_CODE_ACT_MAP)
public class LoginCodeActivity extends BaseActivity implements LoginCodeContract.View  {
    @BindView(R2.id.title_view)
    TitleView titleView;
    @BindView(R2.id.msg_tv)
    TextView msgTv;
    @BindView(R2.id.code_input_et)
    VerificationCodeEditText codeInputEt;
    @BindView(R2.id.get_ver_code_tv)
    TextView getVerCodeTv;
    private LoginCodeContract.Presenter mPresenter;
    /**
     * Phone number read from the intent extra "phone" in refreshView and passed to both presenter
     * calls.
     */
    String phoneStr="";

    /**
     * Counts down on the main thread. Each 6060 message lowers timerLeft by one and shows it in
     * the label, and while at least 1 remains it posts the next 6060 one second later. Starting
     * from 60, the first tick shows 59s. About 59 seconds later timerLeft reaches 0, and the label
     * gets back its plain text, theme colour and clickability.
     */
    Handler timerHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 6060) {
                --timerLeft;
                getVerCodeTv.setText( String.format("重新获取验证码（%ss）", timerLeft));
                if (timerLeft < 1) {
                    getVerCodeTv.setTextColor(getResources().getColor(R.color.theme_color));
                    getVerCodeTv.setText("获取验证码");
                    getVerCodeTv.setClickable(true);
                } else {
                    getVerCodeTv.setClickable(false);
                    // onDestroy sets timerHandler to null, so a tick that arrives after that ends
                    // the chain instead of posting another one.
                    if (timerHandler != null) {
                        timerHandler.sendEmptyMessageDelayed(6060, 1000);
                    }
                }
            }
            return false;
        }
    });

    /**
     * Seconds left before a resend is allowed; startCodeTimer resets it to 60 and the Handler
     * above counts it down.
     */
    int timerLeft = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/LoginCodeActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login_code);
        // Views must be bound before initialize and refreshView, because refreshView writes to
        // msgTv and attaches listeners to bound views.
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        // The presenter is created first because the listeners set in refreshView call mPresenter.
        initialize();
        refreshView();
        MonitorTime.end("com/sellatia/user/logincode/LoginCodeActivity", "method:onCreate");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4, "/LoginCodeActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/user/logincode/LoginCodeActivity", "method:initialize");
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/LoginCodeActivity", "method:initPresenter");
        MonitorTime.start();
        mPresenter = new LoginCodePresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/user/logincode/LoginCodeActivity", "method:initPresenter");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/LoginCodeActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // Destroying the presenter and dropping the handler stops further countdown reposts;
        // running requests end through the DESTROY binding from getSelfLifeCycle.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        if (timerHandler != null) {
            timerHandler = null;
        }
        MonitorTime.end("com/sellatia/user/logincode/LoginCodeActivity", "method:onDestroy");
    }

    /**
     * The view binding routes taps here, but refreshView later sets its own click listener on the
     * same view and replaces this one, so taps reach mPresenter.getVerCode.
     */
    @OnClick({R2.id.get_ver_code_tv})
    public void onViewClicked() {
        LogSaveManager.getInstance().record(4, "/LoginCodeActivity", "method:onViewClicked");
        MonitorTime.start();
        MonitorTime.end("com/sellatia/user/logincode/LoginCodeActivity", "method:onViewClicked");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T type) {
        LogSaveManager.getInstance().record(4, "/LoginCodeActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        return bindUntilEvent(ActivityEvent.DESTROY);
    }
    @Override
    public void refreshView() {
        LogSaveManager.getInstance().record(4, "/LoginCodeActivity", "method:refreshView");
        MonitorTime.start();
        // If the extra is missing, phoneStr is null and String.format puts the text null into the
        // message.
        phoneStr=getIntent().getStringExtra("phone");
        msgTv.setText(String.format("验证码已发送至%s", phoneStr));
        titleView.setBackListener(v -> {
            LogSaveManager.getInstance().record(4, "/LoginCodeActivity", "method:lambda$refreshView$0");
            MonitorTime.start();
            onBackPressed();
            MonitorTime.end("com/sellatia/user/logincode/LoginCodeActivity", "method:lambda$refreshView$0");
        });
        // The countdown starts at once, matching the message that a code has already been sent.
        startCodeTimer();
        codeInputEt.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onInputCompleted(CharSequence charSequence) {
                mPresenter.codeLogin(phoneStr,charSequence.toString());
            }
        });
        getVerCodeTv.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4, "/LoginCodeActivity", "method:lambda$refreshView$1");
            MonitorTime.start();
            mPresenter.getVerCode(phoneStr);
            MonitorTime.end("com/sellatia/user/logincode/LoginCodeActivity", "method:lambda$refreshView$1");
        });
        MonitorTime.end("com/sellatia/user/logincode/LoginCodeActivity", "method:refreshView");
    }

    @Override
    public void loginSuccess() {
        LogSaveManager.getInstance().record(4, "/LoginCodeActivity", "method:loginSuccess");
        MonitorTime.start();
        // On success this records the login event, broadcasts the login-success action and closes
        // any login pages held by LoginHelper. It then opens the main route with CLEAR_TOP,
        // SINGLE_TOP and NEW_TASK, so an existing main activity is reused above a cleared stack,
        // and finally finishes this screen.
        SellaTiaCollect.$loginSuccess(this,"2");
        sendBroadcast(new Intent("com.sellatia.user.broadcast_login_success"));
        if (LoginHelper.getInstance() != null) {
            LoginHelper.getInstance().quitLoginPage();
        }
        ARouter.getInstance().build("/APP/MAIN_ACT_MAP").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
        exitPage();
        MonitorTime.end("com/sellatia/user/logincode/LoginCodeActivity", "method:loginSuccess");
    }

    @Override
    public void startCodeTimer() {
        LogSaveManager.getInstance().record(4, "/LoginCodeActivity", "method:startCodeTimer");
        MonitorTime.start();
        // Resetting to 60 before posting makes each restart from the presenter begin a full count;
        // the label stays grey and unclickable until the Handler reaches 0.
        timerLeft = 60;
        getVerCodeTv.setClickable(false);
        getVerCodeTv.setTextColor(getResources().getColor(R.color.graybbb));
        timerHandler.sendEmptyMessage(6060);
        MonitorTime.end("com/sellatia/user/logincode/LoginCodeActivity", "method:startCodeTimer");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/LoginCodeActivity", "method:showCurLoading");
        MonitorTime.start();
        // Skipped while the activity is finishing, so a late response does not add the loading
        // overlay to a closing screen.
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/user/logincode/LoginCodeActivity", "method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/LoginCodeActivity", "method:disCurLoading");
        MonitorTime.start();
        if (!this.isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/user/logincode/LoginCodeActivity", "method:disCurLoading");
    }

    @Override
    public void showToast(String msg) {
        LogSaveManager.getInstance().record(4, "/LoginCodeActivity", "method:showToast");
        MonitorTime.start();
        ToastUtils.showShort(msg);
        MonitorTime.end("com/sellatia/user/logincode/LoginCodeActivity", "method:showToast");
    }

    @Override
    public void exitPage() {
        LogSaveManager.getInstance().record(4, "/LoginCodeActivity", "method:exitPage");
        MonitorTime.start();
        finish();
        MonitorTime.end("com/sellatia/user/logincode/LoginCodeActivity", "method:exitPage");
    }
}
