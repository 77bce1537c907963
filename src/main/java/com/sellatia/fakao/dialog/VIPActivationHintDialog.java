/*
 * An AlertDialog built entirely in its constructor: the title and message switch on the exam type,
 * and the two buttons either dismiss the dialog or pass the confirmation to the caller.
 */
package com.sellatia.fakao.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * Asks to confirm activating the VIP of the code's exam type (2 law master's, else legal exam).
 */
public class VIPActivationHintDialog extends AlertDialog {

    public VIPActivationHintDialog(Context context, int mockType, View.OnClickListener onConfirm) {
        super(context);
        setTitle(mockType == 2 ? "法硕VIP激活" : "法考VIP激活");
        setMessage("确认使用该激活码激活" + (mockType == 2 ? "法硕" : "法考") + "VIP吗？");
        setButton(BUTTON_NEGATIVE, "取消", (dialog, which) -> dismiss());
        // The caller's listener receives null as its View, so it must not rely on that argument.
        setButton(BUTTON_POSITIVE, "确认激活", (dialog, which) -> onConfirm.onClick(null));
    }
}
