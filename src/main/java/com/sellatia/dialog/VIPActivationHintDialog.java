/*
 * A confirm dialog shown before activating VIP. The message names 法硕 for mockType 2 and 法考 for any
 * other value. Cancel only closes the dialog, and confirm calls the listener.
 */
package com.sellatia.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/**
 * 激活 VIP 前的确认提示，确认后回调 onSureListener
 *
 * @param mockType 2 法硕，其他为法考
 */
public class VIPActivationHintDialog extends AlertDialog {

    public VIPActivationHintDialog(Context context, int mockType, final View.OnClickListener onSureListener) {
        super(context);
        setTitle("提示");
        setMessage("激活后将开通" + (mockType == 2 ? "法硕" : "法考") + "VIP，激活码使用后不可退回，确认激活吗？");
        // A null listener makes cancel just close the dialog.
        setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
        setButton(BUTTON_POSITIVE, "确认激活", (dialog, which) -> {
            if (onSureListener != null) {
                // The positive button is passed as the clicked view, and the AlertDialog closes by
                // itself after the click.
                onSureListener.onClick(getButton(BUTTON_POSITIVE));
            }
        });
    }
}
