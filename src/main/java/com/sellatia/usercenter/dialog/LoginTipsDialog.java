/*
 * Dialog built entirely in code: a white vertical layout holding a centred title, the bound-phone
 * message and a LoginRoundButton that dismisses it. Opening it records in UserCenterKv that the
 * tip was shown, which callers can check before showing it again.
 */
package com.sellatia.usercenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.sellatia.usercenter.UserCenterKv;
import com.sellatia.usercenter.common.view.LoginRoundButton;

/**
 * Shown once after the first login: tells which phone number the account is bound to.
 */
public class LoginTipsDialog extends Dialog {

    public LoginTipsDialog(Context context, String phone) {
        super(context);
        int padding = ConvertUtils.dp2px(20);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(context);
        title.setText("登录提示");
        title.setTextSize(17);
        title.setTextColor(Color.parseColor("#333333"));
        title.setGravity(Gravity.CENTER);
        layout.addView(title);

        TextView content = new TextView(context);
        // A null phone leaves an empty gap in the message rather than printing the word null.
        content.setText(String.format("您的账号已绑定手机号%s，下次可使用该手机号登录", phone == null ? "" : phone));
        content.setTextSize(14);
        content.setTextColor(Color.parseColor("#666666"));
        content.setPadding(0, padding, 0, padding);
        layout.addView(content);

        LoginRoundButton ok = new LoginRoundButton(context);
        ok.setText("我知道了");
        ok.setOnClickListener(v -> dismiss());
        // The fixed 44 dp height stays under the 90 dp where LoginRoundButton's 45 dp radius stops
        // making full half-circle ends.
        layout.addView(ok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(44)));

        setContentView(layout);
        // Touches outside do not close it, but setCancelable is left unchanged, so the back key
        // still can.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // The flag is saved right after showing, so it is set even if the user never taps the
        // button.
        super.show();
        // Once seen, later logins finish without it.
        UserCenterKv.saveLoginTipsShow(true);
    }
}
