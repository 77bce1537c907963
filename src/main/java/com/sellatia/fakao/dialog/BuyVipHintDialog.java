/*
 * Fixed-text alert with one button that closes it; it takes no data and triggers nothing.
 */
package com.sellatia.fakao.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Tells the user that the next card is for VIP members only.
 */
public class BuyVipHintDialog extends AlertDialog {

    public BuyVipHintDialog(Context context) {
        super(context);
        setTitle("温馨提示");
        setMessage("该卡片为VIP专享内容，开通VIP后即可学习");
        setButton(BUTTON_POSITIVE, "知道了", (dialog, which) -> dismiss());
    }
}
