/*
 * Shared base of the custom popups. A subclass supplies getLayoutId and onCreate, and show() asks
 * the inner Builder to turn the inflated root view into an Android Dialog placed by the gravity
 * given at construction. The root view is inflated only on the first show, and onCreate runs then,
 * so findViewById returns null before that. The Dialog (popupView) is created once and reused,
 * while the cancel flags and the dim and navigation bar settings are kept in fields and applied
 * again by asCustom on every show. Each show also binds the Dialog to the activity's lifecycle.
 */
package com.sellatia.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.lxj.xpopup.enums.PopupAnimation;
import com.sellatia.dialog.abst.CancelListener;
import com.sellatia.dialog.abst.IDialog;

/**
 * 业务弹窗的公共实现：布局在第一次 show 时加载并回调 onCreate，之后复用。
 * builder 配置弹出方式，asCustom 得到真正显示的 Dialog。
 */
public abstract class PopupDialog implements IDialog {

    protected final FragmentActivity activity;
    protected final Builder builder;
    /**
     * This self-reference is passed to builder.asCustom as the content to show.
     */
    protected final PopupDialog dialog = this;
    /**
     * The real window is null until the first show; asCustom then reuses it.
     */
    protected Dialog popupView;
    /**
     * These flags are kept here so a value set before the Dialog exists is applied by asCustom on
     * every show.
     */
    protected boolean mCancelable = true;
    protected boolean mCancelableOnTouchOutside = true;
    private CancelListener mCancelListener;
    private View mRootView;

    protected PopupDialog(FragmentActivity activity, int gravity) {
        this.activity = activity;
        this.builder = new Builder(gravity);
    }

    @Override
    public IDialog setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        // Before the first show only the field changes; asCustom applies it later.
        if (popupView != null) {
            popupView.setCancelable(cancelable);
        }
        return this;
    }

    @Override
    public IDialog setCancelableOnTouchOutside(boolean cancelable) {
        mCancelableOnTouchOutside = cancelable;
        if (popupView != null) {
            popupView.setCanceledOnTouchOutside(cancelable);
        }
        return this;
    }

    @Override
    public boolean isShow() {
        return popupView != null && popupView.isShowing();
    }

    @Override
    public <T extends View> T findViewById(int id) {
        // Returns null until the first show, because the root view is inflated only then.
        return mRootView == null ? null : mRootView.findViewById(id);
    }

    @Override
    public Activity getFragmentActivity() {
        return activity;
    }

    @Override
    public View getRootView() {
        return mRootView;
    }

    @Override
    public IDialog show() {
        // The first call creates the Dialog. Later calls reuse popupView and only apply the flags
        // and window settings again.
        popupView = builder.asCustom(dialog);
        popupView.show();
        // Runs on every show, so the Dialog is dismissed when the activity is destroyed.
        DialogExt.lifecycleOwner(popupView, activity);
        return this;
    }

    @Override
    public IDialog setCancelListener(CancelListener l) {
        mCancelListener = l;
        return this;
    }

    @Override
    public void dismiss() {
        if (popupView != null && popupView.isShowing()) {
            popupView.dismiss();
        }
    }

    @Override
    public IDialog hasShadowBg(boolean bol) {
        // Stored for the next asCustom: 0.5 dims the screen behind the popup and 0 turns dimming
        // off.
        builder.dimAmount = bol ? 0.5f : 0f;
        return this;
    }

    @Override
    public IDialog hasBlurBg(boolean bol) {
        // There is no separate blur; the flag maps to the same dimming.
        return hasShadowBg(bol);
    }

    @Override
    public IDialog hasBlack(boolean bol) {
        // Takes effect at the next show: a black or a transparent navigation bar.
        builder.navigationBarColor(bol ? Color.BLACK : Color.TRANSPARENT);
        return this;
    }

    /**
     * 第一次显示前加载布局并回调 onCreate
     */
    private View getContentView() {
        // The guard makes inflation and onCreate run once per instance, however often the dialog
        // is shown.
        if (mRootView == null) {
            // The view is inflated without a parent, so the layout params of the layout's root are
            // not applied; the window layout set in asCustom decides the size.
            mRootView = LayoutInflater.from(activity).inflate(getLayoutId(), null, false);
            onCreate(this);
        }
        return mRootView;
    }

    /**
     * 弹出方式配置
     */
    public class Builder {
        /**
         * Fixed at construction, this value decides the window gravity, the width and the
         * animation.
         */
        private final int gravity;
        /**
         * The default of 0.5 dims the background until hasShadowBg(false) sets it to 0.
         */
        private float dimAmount = 0.5f;
        private int navigationBarColor = Color.TRANSPARENT;

        Builder(int gravity) {
            this.gravity = gravity;
        }

        /**
         * 动画由弹出位置决定：居中缩放，底部上滑
         */
        public Builder popupAnimation(PopupAnimation animation) {
            return this;
        }

        public Builder navigationBarColor(int color) {
            navigationBarColor = color;
            return this;
        }

        /**
         * 用 content 的布局生成要显示的 Dialog，取消时回调 CancelListener
         */
        public Dialog asCustom(PopupDialog content) {
            // Reuses the kept Dialog when there is one; the content and the cancel listener are
            // set up only for a new Dialog.
            Dialog popup = popupView != null ? popupView : new Dialog(activity);
            if (popup != popupView) {
                popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
                View view = content.getContentView();
                // Detaches the root view from any earlier parent, because setContentView fails on
                // a view that already has one.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                popup.setContentView(view);
                // Runs on back press or an outside touch, not on dismiss(). The listener field is
                // read when this fires, so a listener set after show still gets the call.
                popup.setOnCancelListener(d -> {
                    if (mCancelListener != null) {
                        mCancelListener.invoke();
                    }
                });
            }
            popup.setCancelable(mCancelable);
            // An outside touch can cancel only if the dialog is cancelable at all. For example,
            // setCancelable(false) together with touch-outside true gives false here.
            popup.setCanceledOnTouchOutside(mCancelable && mCancelableOnTouchOutside);
            Window window = popup.getWindow();
            if (window != null) {
                // The window background is transparent, so only the layout's own background shows.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setGravity(gravity);
                // Bottom popups fill the width, and centered ones wrap their content.
                window.setLayout(gravity == Gravity.BOTTOM ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setDimAmount(dimAmount);
                // The dim flag is set or cleared to match the amount, because a reused Dialog may
                // still carry it from an earlier show.
                if (dimAmount > 0) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
                window.setNavigationBarColor(navigationBarColor);
                // Bottom popups use the system input-method slide animation, and centered ones use
                // the standard dialog animation.
                window.setWindowAnimations(gravity == Gravity.BOTTOM ? android.R.style.Animation_InputMethod : android.R.style.Animation_Dialog);
            }
            return popup;
        }
    }
}
