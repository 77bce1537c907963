/*
 * Builds the notice alert from the camp's extra info. All follow-up work runs in the dismiss
 * listener, so closing by the button, the back key or an outside tap behaves the same.
 */
package com.sellatia.fakao.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.shop.bean.Goods;

/**
 * The camp's course notice. Shown on first entry (isFirst) it marks the notice as read, and its
 * listener runs when it closes.
 */
public class EnterCampDialog extends AlertDialog {
    private OnDismissClickListener listener;

    public interface OnDismissClickListener {
        void onDismiss();
    }

    public EnterCampDialog(Context context, boolean isFirst, Goods camp) {
        super(context);
        setTitle("训练营须知");
        // A camp with no extra info shows an empty message.
        setMessage(camp.getMoreInfo() == null ? "" : camp.getMoreInfo().getCourseNotice());
        setButton(BUTTON_POSITIVE, "我知道了", (dialog, which) -> dismiss());
        setOnDismissListener(dialog -> {
            if (isFirst) {
                // Saved on any dismissal, not only a button tap; isFirst is the value captured at
                // construction.
                SharedPreferencesUtil.saveCampReadNotice(context, camp);
            }
            // The listener is read at dismiss time, so setListener may be called any time before
            // the dialog closes.
            if (listener != null) {
                listener.onDismiss();
            }
        });
    }

    public void setListener(OnDismissClickListener listener) {
        this.listener = listener;
    }
}
