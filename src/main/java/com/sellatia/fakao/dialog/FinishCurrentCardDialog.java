/*
 * Alert whose message is built from three preformatted strings: get "5", old "20" and total "25"
 * read "+5" and "20 → 25".
 */
package com.sellatia.fakao.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Score summary after finishing a camp card: points gained and the total before and after.
 */
public class FinishCurrentCardDialog extends AlertDialog {

    public FinishCurrentCardDialog(Context context, String get, String old, String total) {
        super(context);
        setTitle("本关完成");
        setMessage("本关得分 +" + get + "\n总分 " + old + " → " + total);
        setButton(BUTTON_POSITIVE, "继续", (dialog, which) -> dismiss());
    }
}
