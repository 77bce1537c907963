/*
 * initUi wires the views. Clicking send starts the countdown, whose start listener checks the
 * bound phone and asks DestroyPresenter to send the code. Typing four characters enables the next
 * button, which opens a confirm dialog before UserCenterService.destroyUser runs. A failed send
 * comes back through sendMsgcodeFail, which stops the countdown so the user can retry.
 */
package com.sellatia.usercenter.destroy;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.http.BaseResponse;
import com.sellatia.routercore.routermap.UserRouterMap;
import com.sellatia.usercenter.R;
import com.sellatia.usercenter.common.act.LoginToolBarActivity;
import com.sellatia.usercenter.common.view.LoginEditText;
import com.sellatia.usercenter.common.view.LoginMoudeTextWatcher;
import com.sellatia.usercenter.common.view.LoginRoundButton;
import com.sellatia.usercenter.common.view.LoginSendMsgcodeButton;
import com.sellatia.usercenter.config.LoginConfig;
import com.sellatia.usercenter.impl.UserCenterService;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.dialog.NormalDialog;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * 注销账号: an SMS code sent to the bound phone confirms it; on success the user is signed out and
 * taken back to the main screen. A refused code leaves the account as it was.
 */
@Route(path = UserRouterMap.DESTROY_ACT_MAP)
public class DestroyActivity extends LoginToolBarActivity implements DestroyContract.View, View.OnClickListener {

    /**
     * 验证的类型: 1, by SMS code.
     */
    private static final int TYPE_MSGCODE = 1;

    LoginEditText etMsgcode;
    LoginSendMsgcodeButton btnSendMsgcode;
    LoginRoundButton btnNext;
    /**
     * Read once in initUi from UserCenterService and reused for both display and sending, and it
     * may be null.
     */
    String phone;

    private DestroyContract.Presenter mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_usercenter_destroy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUi uses mPresenter only inside click and start callbacks, so the presenter only has
        // to exist before the first click.
        mPresenter = new DestroyPresenter(this);
        mPresenter.init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }

    @Override
    public void initUi(Bundle savedInstanceState) {
        etMsgcode = findViewById(R.id.et_msgocde);
        btnSendMsgcode = findViewById(R.id.btn_send_msgcode);
        btnNext = findViewById(R.id.btn_next);
        // The theme colour is applied only when it starts with '#'; otherwise both views keep
        // their layout colours.
        if (!TextUtils.isEmpty(LoginConfig.THEME_COLOR_STR) && LoginConfig.THEME_COLOR_STR.startsWith("#")) {
            btnSendMsgcode.setTextColor(Color.parseColor(LoginConfig.THEME_COLOR_STR));
            btnNext.setBgColor(Color.parseColor(LoginConfig.THEME_COLOR_STR));
        }
        btnSendMsgcode.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnNext.setEnabled(false);
        setTitle(getString(R.string.usercenter_destroy_title));
        phone = UserCenterService.getPhone();
        ((TextView) findViewById(R.id.phone_tv)).setText(getString(R.string.usercenter_destroy_phone, phone == null ? "" : phone));

        btnSendMsgcode.setOnStartListener(() -> {
            // This runs after start() has already disabled the button and begun the countdown, so
            // an invalid phone undoes both with cancel().
            if (TextViewUtil.isPhone(phone)) {
                mPresenter.sendMsgcode(phone);
            } else {
                btnSendMsgcode.cancel();
                ToastUtils.showShort("手机号格式错误");
            }
        });
        LoginMoudeTextWatcher.createImpl(new LoginMoudeTextWatcher() {
            @Override
            public void onTextChanged(EditText editText, String text) {
                // Checks the field's length, which matches the passed text because only etMsgcode
                // is watched: "123" keeps next disabled, "1234" enables it.
                btnNext.setEnabled(etMsgcode.length() == 4);
            }
        }, etMsgcode);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send_msgcode) {
            // start() begins the countdown first and then calls the start listener set in initUi,
            // which does the sending.
            btnSendMsgcode.start();
        } else if (v.getId() == R.id.btn_next) {
            // The dialog's OK click is the only path to destroyUser, and it reads the code text at
            // that moment.
            new NormalDialog.Builder(this)
                    .setTitle("提醒")
                    .setContent(getString(R.string.usercenter_destroy_confirm))
                    .setOkText("确定")
                    .setCancelText("取消")
                    .setOkClick(view -> destroyUser(etMsgcode.getText().toString()))
                    .build();
        }
    }

    private void destroyUser(String code) {
        // On success destroyUser has already cleared the login and told the server to log out.
        UserCenterService.destroyUser(this, code, TYPE_MSGCODE, () -> {
            ToastUtils.showShort(getString(R.string.usercenter_destroy_success));
            // CLEAR_TOP with SINGLE_TOP removes the screens above an existing main activity and
            // reuses it instead of stacking a new one.
            ARouter.getInstance().build("/APP/MAIN_ACT_MAP")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .navigation(this);
            finish();
        });
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        // Ignores t, so every request bound through it is disposed when the activity reaches
        // DESTROY.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void sendMsgcodeFail(String msg) {
        ToastUtils.showShort(msg);
        // Stops the countdown and re-enables the button, so the user can ask for a new code at
        // once.
        btnSendMsgcode.cancel();
    }
}
