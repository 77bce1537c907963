/*
 * Screen for editing the user's nickname. It pre-fills an input from the "oldName" intent extra
 * and enables the submit button only while the input is non-empty. On submit it rejects names over
 * 12 characters and otherwise hands the text to ModifyNamePresenter, which calls back
 * showCurLoading, disCurLoading and updateSuccess. On success the submitted name is written
 * through UserCenterService and the screen closes. The presenter is built in onCreate, and request
 * streams are tied to the activity's destroy event through getSelfLifeCycle.
 */
package com.sellatia.usercenter.modifyName;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.usercenter.R;
import com.sellatia.usercenter.common.act.LoginToolBarActivity;
import com.sellatia.usercenter.common.view.LoginEditText;
import com.sellatia.usercenter.common.view.LoginMoudeTextWatcher;
import com.sellatia.usercenter.common.view.LoginRoundButton;
import com.sellatia.usercenter.config.LoginConfig;
import com.sellatia.usercenter.impl.UserCenterService;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

public class ModifyNameActivity extends LoginToolBarActivity implements ModifyNameContract.View, View.OnClickListener {
    View contentLayout;
    LoginEditText etName;
    LoginRoundButton btnNext;
    private ModifyNameContract.Presenter mPresenter;
    /**
     * Holds the "oldName" extra after initUi, which is null if the extra is absent, and then the
     * text submitted in onClick. updateSuccess stores this value, so it saves the text as it was
     * at submit time, not any later edit.
     */
    String name = "";

    @Override
    protected int getLayoutId() {
        LogSaveManager.getInstance().record(4, "/ModifyNameActivity", "method:getLayoutId");
        MonitorTime.start();
        return R.layout.activity_usercenter_modifyname;
    }

    @Override
    public void initUi(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/ModifyNameActivity", "method:initUi");
        MonitorTime.start();
        contentLayout = findViewById(R.id.content_layout);
        // Top padding equal to the status bar height moves the content below the status bar.
        contentLayout.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);

        etName = (LoginEditText) findViewById(R.id.et_name);
        btnNext = (LoginRoundButton) findViewById(R.id.btn_next);
        // The theme color is applied only when it is non-empty and starts with '#', the hex form
        // Color.parseColor accepts; any other value keeps the button's default background.
        if (!TextUtils.isEmpty(LoginConfig.THEME_COLOR_STR) && LoginConfig.THEME_COLOR_STR.startsWith("#")){
            btnNext.setBgColor(Color.parseColor(LoginConfig.THEME_COLOR_STR));
        }
        btnNext.setOnClickListener(this);

        setTitle("修改昵称");

        // Every text change re-checks whether the submit button may be enabled.
        LoginMoudeTextWatcher.createImpl(new LoginMoudeTextWatcher() {
            @Override
            public void onTextChanged(EditText editText, String s) {
                changeListener();
            }
        }, etName);

        name = getIntent().getStringExtra("oldName");
        if (!TextUtils.isEmpty(name)) {
            etName.setText(name);
        }
        MonitorTime.end("com/sellatia/usercenter/modifyName/ModifyNameActivity", "method:initUi");
    }

    private void changeListener() {
        LogSaveManager.getInstance().record(4, "/ModifyNameActivity", "method:changeListener");
        MonitorTime.start();
        // The button is enabled whenever the field has at least one character, and whitespace
        // counts: " " has length 1 and enables it.
        boolean flag = etName.getText().toString().length() > 0;
        btnNext.setEnabled(flag);
        MonitorTime.end("com/sellatia/usercenter/modifyName/ModifyNameActivity", "method:changeListener");
    }

    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(4, "/ModifyNameActivity", "method:onClick");
        MonitorTime.start();
        if (v.getId() == R.id.btn_next) {
            name = etName.getText().toString();
            // The limit counts String.length() units: a 12-character name passes, while a
            // 13-character one shows the toast and returns without sending a request.
            if (name.length() > 12) {
                ToastUtils.showShort("昵称长度超出限制");
                MonitorTime.end("com/sellatia/usercenter/modifyName/ModifyNameActivity", "method:onClick");
                return;
            }
            // The presenter shows loading, sends the request and reports back through
            // updateSuccess or a failure toast.
            mPresenter.updateName(name);
        }
        MonitorTime.end("com/sellatia/usercenter/modifyName/ModifyNameActivity", "method:onClick");
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/ModifyNameActivity", "method:initPresenter");
        MonitorTime.start();
        mPresenter = new ModifyNamePresenter(this);
        this.mPresenter.init();
        MonitorTime.end("com/sellatia/usercenter/modifyName/ModifyNameActivity", "method:initPresenter");
    }

    /**
     * downStream is ignored. The transformer from bindUntilEvent ends the request stream when the
     * activity reaches DESTROY, so its callbacks stop arriving after that.
     */
    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T downStream) {
        LogSaveManager.getInstance().record(4, "/ModifyNameActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4, "/ModifyNameActivity", "method:initialize");
        MonitorTime.start();
        this.initPresenter();
        MonitorTime.end("com/sellatia/usercenter/modifyName/ModifyNameActivity", "method:initialize");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/ModifyNameActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // The presenter is created after the base class's onCreate, and onClick and the view
        // callbacks assume mPresenter is set by then.
        initialize();
        MonitorTime.end("com/sellatia/usercenter/modifyName/ModifyNameActivity", "method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/ModifyNameActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // mPresenter is only assigned in initialize, hence the null check.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/usercenter/modifyName/ModifyNameActivity", "method:onDestroy");
    }

    @Override
    public void updateSuccess() {
        LogSaveManager.getInstance().record(4, "/ModifyNameActivity", "method:updateSuccess");
        MonitorTime.start();
        ToastUtils.showShort("修改成功");
        // Saves the name captured in onClick, not the field's current text, before finish() closes
        // the screen.
        UserCenterService.putName(name);
        finish();
        MonitorTime.end("com/sellatia/usercenter/modifyName/ModifyNameActivity", "method:updateSuccess");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/ModifyNameActivity", "method:showCurLoading");
        MonitorTime.start();
        // Adding the loading indicator is skipped once the activity is finishing.
        if (!this.isFinishing()) {
            this.addLoading();
        }
        MonitorTime.end("com/sellatia/usercenter/modifyName/ModifyNameActivity", "method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/ModifyNameActivity", "method:disCurLoading");
        MonitorTime.start();
        // Uses the same finishing guard as showCurLoading.
        if (!this.isFinishing()) {
            this.removeLoading();
        }
        MonitorTime.end("com/sellatia/usercenter/modifyName/ModifyNameActivity", "method:disCurLoading");
    }
}
