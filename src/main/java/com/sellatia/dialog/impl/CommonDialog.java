/*
 * Centered prompt dialog with an optional title, content text and up to three buttons, each button
 * described by a MenuCallBack whose value is its label and whose click is its action. Text and
 * button setters store their value in a field and also update the view if it already exists.
 * onCreate looks up the views and replays the stored values, so those setters work before or after
 * creation. The static create and show helpers return null instead of a dialog when the context is
 * null, is not a FragmentActivity, or is finishing or destroyed.
 */
package com.sellatia.dialog.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sellatia.base.R;
import com.sellatia.callback.MenuCallBack;
import com.sellatia.dialog.CenterBaseDialog;
import com.sellatia.dialog.abst.IDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class CommonDialog extends CenterBaseDialog {
    /**
     * When true, a button click dismisses the dialog before its action runs, but only if the
     * dialog is also cancelable.
     */
    private boolean autoDismiss = true;
    /**
     * Read only in onCreate, so changing it after the dialog is created does not move the content
     * text.
     */
    private int gravity = Gravity.START;
    TextView tvTitle;
    TextView tvContent;
    TextView tvLeft;
    TextView tvCenter;
    TextView tvRight;
    private CharSequence title;
    /**
     * Boxed so that null leaves the title typeface as the layout defines it.
     */
    private Boolean titleBold;
    private CharSequence content;
    private MenuCallBack menuLeft, menuCenter, menuRight;

    public CommonDialog(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.base_dialog_comm_tips;
    }

    @Override
    public void onCreate(IDialog sDialog) {
        tvTitle = findViewById(R.id.tv_common_prompt_title);
        tvContent = findViewById(R.id.tv_common_prompt_content);
        tvLeft = findViewById(R.id.btn_common_prompt_left);
        tvCenter = findViewById(R.id.btn_common_prompt_center);
        tvRight = findViewById(R.id.btn_common_prompt_right);

        tvContent.setGravity(gravity);
        // The cast requires the content view's parent to be a LinearLayout; layout gravity places
        // the view itself, while setGravity above places the text inside it.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvContent.getLayoutParams();
        layoutParams.gravity = gravity;
        tvContent.setLayoutParams(layoutParams);
        // LinkMovementMethod makes clickable spans in the content respond to taps, and the
        // transparent highlight hides the press color.
        tvContent.setHighlightColor(Color.TRANSPARENT);
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        // Replays values stored before the views existed; a null or empty title hides the title
        // view.
        setVisible(tvTitle, title);
        if (titleBold != null) tvTitle.setTypeface(Typeface.defaultFromStyle(titleBold ? Typeface.BOLD : Typeface.NORMAL));
        setVisible(tvContent, content);
        // Buttons without a MenuCallBack are hidden, so passing only a right menu shows a single
        // button.
        setVisible(tvLeft, menuLeft);
        setVisible(tvCenter, menuCenter);
        setVisible(tvRight, menuRight);
    }

    public CommonDialog setAutoDismiss(boolean bol) {
        this.autoDismiss = bol;
        return this;
    }

    public CommonDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * 标题文案
     */
    public CommonDialog setTitle(CharSequence title) {
        this.title = title;
        setVisible(tvTitle, title);
        return this;
    }


    public CommonDialog setTitle(CharSequence _title, boolean isBold) {
        // tvTitle is only assigned in onCreate, so before the dialog is created the style is kept
        // in the field and applied then.
        setTitle(_title);
        titleBold = isBold;
        if (tvTitle != null) tvTitle.setTypeface(Typeface.defaultFromStyle(isBold ? Typeface.BOLD : Typeface.NORMAL));
        return this;
    }

    /**
     * 描述文案
     */
    public CommonDialog setContent(CharSequence content) {
        this.content = content;
        setVisible(tvContent, content);
        return this;
    }

    /**
     * 按钮文案
     */
    public CommonDialog setLeftMenu(MenuCallBack leftMenu) {
        this.menuLeft = leftMenu;
        setVisible(tvLeft, leftMenu);
        return this;
    }

    public CommonDialog setCenterMenu(MenuCallBack centerMenu) {
        this.menuCenter = centerMenu;
        setVisible(tvCenter, centerMenu);
        return this;
    }

    /**
     * 按钮文案
     */
    public CommonDialog setRightMenu(MenuCallBack rightMenu) {
        this.menuRight = rightMenu;
        setVisible(tvRight, rightMenu);
        return this;
    }

    /**
     * Hides the view for null or empty text and shows it otherwise; a null view, as before
     * onCreate, makes this a no-op while the caller's field keeps the value.
     */
    private void setVisible(View view, CharSequence text) {
        if (view == null) return;
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    /**
     * Shows the button only for a non-null menu and labels it with menu.value. The click listener
     * captures this menu, so each call replaces the previous listener.
     */
    private void setVisible(View view, MenuCallBack<com.sellatia.dialog.abst.IDialog> menu) {
        if (view == null) return;
        view.setVisibility(menu == null ? View.GONE : View.VISIBLE);
        if (view instanceof TextView) {
            ((TextView) view).setText(menu == null ? "" : menu.value);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissal comes before the action, so the action receives a dialog that has
                // already been dismissed. When autoDismiss is false or the dialog is not
                // cancelable, the action has to dismiss it itself.
                if (autoDismiss && mCancelable) dismiss();
                if (menu != null && menu.click != null) menu.click.invoke(CommonDialog.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Returns a configured dialog that is not yet shown, or null when this context cannot host
     * one.
     */
    public static CommonDialog create(Context context, CharSequence title, CharSequence content, int gravity, MenuCallBack<IDialog> leftMenu, MenuCallBack<IDialog> rightMenu) {
        if (context == null) return null;
        if (!(context instanceof FragmentActivity)) return null;
        FragmentActivity activity = (FragmentActivity) context;
        if (activity.isFinishing() || activity.isDestroyed()) return null;
        return new CommonDialog(activity).setGravity(gravity).setTitle(title).setContent(content).setLeftMenu(leftMenu).setRightMenu(rightMenu);
    }

    public static CommonDialog create(Context context, CharSequence title, CharSequence content, MenuCallBack<IDialog> leftMenu, MenuCallBack<IDialog> rightMenu) {
        return create(context, title, content, Gravity.START, leftMenu, rightMenu);
    }

    /**
     * Builds and immediately shows the dialog; a null result means nothing was shown.
     */
    public static CommonDialog show(Context context, CharSequence title, CharSequence content, MenuCallBack<IDialog> leftMenu, MenuCallBack<IDialog> rightMenu) {
        CommonDialog dialog = create(context, title, content, leftMenu, rightMenu);
        if (dialog == null) return null;
        dialog.show();
        return dialog;
    }

    /**
     * Variant without a title; the null title hides the title view.
     */
    public static CommonDialog show(Context context, CharSequence content, MenuCallBack<IDialog> leftMenu, MenuCallBack<IDialog> rightMenu) {
        return show(context, null, content, leftMenu, rightMenu);
    }
}
