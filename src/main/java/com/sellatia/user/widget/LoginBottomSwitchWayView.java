/*
 * Bottom strip of the login screen offering four ways to switch login: fast, verification code,
 * password and WeChat. init inflates the layout and wires each TextView to a handler. setType then
 * hides the option for the current mode, or hides the whole strip for an unknown code. Each
 * handler first sends a $login tracking event coded "1" to "4". It then either acts on a hosting
 * LoginActivity in place or, for any other host, goes through LoginHelper, an ARouter route or
 * AppRouterService.
 */
package com.sellatia.user.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.user.R;
import com.sellatia.user.R2;
import com.sellatia.user.login.LoginActivity;
import com.sellatia.user.util.LoginHelper;

public class LoginBottomSwitchWayView extends FrameLayout {

    /**
     * init fills these fields itself with findViewById, so they are set as soon as any constructor
     * finishes, without a separate bind call.
     */
    @BindView(R2.id.login_fast_tv)
    TextView fastTv;
    @BindView(R2.id.login_vercode_tv)
    TextView verCodeTv;
    @BindView(R2.id.login_password_tv)
    TextView passwordTv;
    @BindView(R2.id.login_wx_tv)
    TextView wxTv;

    Context context;
    /**
     * Nothing applies this default until setType runs. Until then the four options keep whatever
     * visibility the inflated layout gives them.
     */
    int type = 1001;

    /**
     * Each constructor stores the context before init. That context decides, through the
     * instanceof LoginActivity checks, whether the handlers act in place or navigate.
     */
    public LoginBottomSwitchWayView(Context context) {
        super(context);
        this.context = context;
        init();
    }


    public LoginBottomSwitchWayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public LoginBottomSwitchWayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * Each known mode hides its own option and shows the other three; e.g. 1002 hides the
     * verification-code entry. The default branch hides the strip itself, and no case sets the
     * strip back to VISIBLE.
     */
    public void setType(int type) {
        this.type = type;
        switch (type) {
            case 1001://显示验证码，密码，微信
                this.fastTv.setVisibility(View.GONE);
                this.verCodeTv.setVisibility(View.VISIBLE);
                this.passwordTv.setVisibility(View.VISIBLE);
                this.wxTv.setVisibility(View.VISIBLE);
                break;
            case 1002://显示快速，密码，微信
                this.fastTv.setVisibility(View.VISIBLE);
                this.verCodeTv.setVisibility(View.GONE);
                this.passwordTv.setVisibility(View.VISIBLE);
                this.wxTv.setVisibility(View.VISIBLE);
                break;
            case 1003://显示快速，验证码，微信
                this.fastTv.setVisibility(View.VISIBLE);
                this.verCodeTv.setVisibility(View.VISIBLE);
                this.passwordTv.setVisibility(View.GONE);
                this.wxTv.setVisibility(View.VISIBLE);
                break;
            case 1004://显示快速，验证码，密码
                this.fastTv.setVisibility(View.VISIBLE);
                this.verCodeTv.setVisibility(View.VISIBLE);
                this.passwordTv.setVisibility(View.VISIBLE);
                this.wxTv.setVisibility(View.GONE);
                break;
            default:
                this.setVisibility(View.GONE);
        }
    }

    private void init() {
        // Inflating with this view as root attaches the layout's children to the frame, so the
        // returned view is the strip and the lookups below search its subtree.
        View view = inflate(getContext(), R.layout.view_login_bottom_switch_way_layout, this);
        this.fastTv = view.findViewById(R.id.login_fast_tv);
        this.verCodeTv = view.findViewById(R.id.login_vercode_tv);
        this.passwordTv = view.findViewById(R.id.login_password_tv);
        this.wxTv = view.findViewById(R.id.login_wx_tv);

        this.fastTv.setOnClickListener(v -> goFastLogin());
        this.verCodeTv.setOnClickListener(v -> goVerCodeLogin());
        this.passwordTv.setOnClickListener(v -> goAccount());
        this.wxTv.setOnClickListener(v -> goWeiXin());
    }

    /**
     * 去快速登录
     */
    private void goFastLogin() {
        SellaTiaCollect.$login(context, "1");
        // If a helper exists and the host is LoginActivity, finishing it returns to the screen
        // below. Otherwise newInstance makes or reuses the helper, and checkLogin opens
        // LoginMainActivity, subject to the 500 ms tap guard.
        if (LoginHelper.getInstance() != null && context instanceof LoginActivity) {
            ((LoginActivity) context).finish();
        } else {
            //跳转登录
            LoginHelper.newInstance(getContext(), AppRouterService.getFastLoginSecretKey()).checkLogin(true);
        }
    }

    /**
     * 去验证码登录
     */
    private void goVerCodeLogin() {
        SellaTiaCollect.$login(context, "2");

        // When the helper reports needRefresh, the tap only clears the shared helper and neither
        // switches mode nor navigates. Otherwise a LoginActivity host switches itself to 1002, and
        // any other host opens the route with type 1002 and isFastEnter true.
        if (context instanceof LoginActivity) {
            if (LoginHelper.getInstance() != null && LoginHelper.getInstance().isNeedRefresh()) {
                LoginHelper.getInstance().quitLoginPage();
            } else {
                ((LoginActivity) context).changeTypeAndRefresh(1002);
            }
        } else {
            if (LoginHelper.getInstance() != null && LoginHelper.getInstance().isNeedRefresh()) {
                LoginHelper.getInstance().quitLoginPage();
            } else {
                ARouter.getInstance()
                        .build("/USER/LOGIN_ACT_MAP")
                        .withInt("type", 1002)
                        .withBoolean("isFastEnter", true).navigation();
            }
        }
    }

    /**
     * 去账号密码登录
     */
    private void goAccount(){
        SellaTiaCollect.$login(context, "3");

        // Same branching as goVerCodeLogin, using mode 1003.
        if (context instanceof LoginActivity) {
            if (LoginHelper.getInstance() != null && LoginHelper.getInstance().isNeedRefresh()) {
                LoginHelper.getInstance().quitLoginPage();
            } else {
                ((LoginActivity) context).changeTypeAndRefresh(1003);
            }
        } else {
            if (LoginHelper.getInstance() != null && LoginHelper.getInstance().isNeedRefresh()) {
                LoginHelper.getInstance().quitLoginPage();
            } else {
                ARouter.getInstance()
                        .build("/USER/LOGIN_ACT_MAP")
                        .withInt("type", 1003)
                        .withBoolean("isFastEnter", true).navigation();
            }
        }
    }

    /**
     * 去微信登录
     */
    private void goWeiXin() {
        SellaTiaCollect.$login(context, "4");
        // WeChat login is handed entirely to AppRouterService with this view's context.
        AppRouterService.wxLogin(context);
    }

    /**
     * Stores the given helper, replacing any earlier one; passing null clears it.
     */
    public void showInAliAuth(LoginHelper mLoginHelper) {
        this.mLoginHelper = mLoginHelper;
    }

    private LoginHelper mLoginHelper = null;
}
