/*
 * Contract for a dialog whose setters return the dialog for chaining; implementations supply a
 * layout id, look up their views in onCreate, and are opened and closed through show and dismiss.
 */
package com.sellatia.dialog.abst;

import android.app.Activity;
import android.view.View;

/**
 * 业务弹窗
 */
public interface IDialog {

    IDialog setCancelable(boolean cancelable);

    IDialog setCancelableOnTouchOutside(boolean cancelable);

    boolean isShow();

    int getLayoutId();

    <T extends View> T findViewById(int id) ;

    Activity getFragmentActivity();

    View getRootView();

    void onCreate(IDialog sDialog);

    IDialog show();

    IDialog setCancelListener(CancelListener l);

    void dismiss();

    IDialog hasShadowBg(boolean bol);

    IDialog hasBlurBg(boolean bol);

    IDialog hasBlack(boolean bol);
}
