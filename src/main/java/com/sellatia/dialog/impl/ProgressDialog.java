/*
 * Centered loading dialog that shows a description text. Its show builds the popup itself with a
 * scale-and-fade animation from the center and a black navigation bar, then passes the popup and
 * the activity to DialogExt.lifecycleOwner.
 */
package com.sellatia.dialog.impl;

import android.graphics.Color;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sellatia.base.R;
import com.sellatia.dialog.CenterBaseDialog;
import com.sellatia.dialog.DialogExt;
import com.sellatia.dialog.abst.IDialog;
import com.lxj.xpopup.enums.PopupAnimation;

public class ProgressDialog extends CenterBaseDialog {
    private TextView tvDesc;
    private String desc;

    public ProgressDialog(FragmentActivity activity) {
        super(activity);
    }

    public ProgressDialog setDesc(String desc) {
        // Before onCreate tvDesc is null, so the text is kept and applied in onCreate.
        this.desc = desc;
        if (tvDesc != null)
            tvDesc.setText(desc);
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_dialog_commprogress_view;
    }

    @Override
    public void onCreate(IDialog sDialog) {
        loadGif();
        // Uses a default text when desc is null.
        setDesc(desc != null ? desc : "加载中...");
    }

    private void loadGif() {
    }


    @Override
    public CenterBaseDialog show() {
        // Replaces the base show to set its own animation and navigation bar color, reusing the
        // base builder and dialog fields.
        popupView = builder
                .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
                .navigationBarColor(Color.BLACK)
                .asCustom(dialog);
        popupView.show();
        DialogExt.lifecycleOwner(popupView, activity);
        return this;
    }

    /**
     * Builds the dialog without a shadow background but does not show it; the caller must call
     * show.
     */
    public static ProgressDialog create(FragmentActivity activity, String desc, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.hasShadowBg(false);
        dialog.setDesc(desc);
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public static ProgressDialog create(FragmentActivity activity, boolean cancelable) {
        return create(activity, "正在加载...", cancelable);
    }
}
