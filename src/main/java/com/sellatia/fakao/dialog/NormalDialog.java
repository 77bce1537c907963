/*
 * Shows a general-purpose message dialog that is set up through its Builder. The Builder writes
 * private fields on a new NormalDialog, and build() shows it, which runs onCreate to read those
 * fields into the views. A field left at its default hides the matching view or keeps the layout's
 * styling: empty text, size 0, color 0, image id 0 or false. The ok and cancel buttons each call
 * their optional listener and then dismiss the dialog.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;

public class NormalDialog extends Dialog {
    /**
     * These public view fields stay null until onCreate has run, which happens when build() shows
     * the dialog.
     */
    public TextView title;
    public TextView content;
    public TextView cancel;
    public TextView ok;
    public ImageView img;
    private View divider;
    private View verticalLine;
    private View bottomLayout;
    private CharSequence _title;
    private CharSequence _content;
    private int _contentSize;
    private CharSequence _cancel;
    private CharSequence _subContent;
    private CharSequence _ok;
    private int _okColor;
    private int _cancelSize;
    private int _cancelColor;
    private int _okSize;
    private int _imgId;
    private View.OnClickListener onOkClick;
    private View.OnClickListener onCancelCLick;
    private boolean _okBold;
    private boolean _contentBold = false;
    private boolean _cancelBold;
    public TextView subContent;
    private View root;
    private boolean showDn;

    /**
     * Private, so an instance can only be created through Builder.
     */
    private NormalDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_normal);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Width is 85% of the screen, so 1080px gives 918px. The height stays as the theme sets
        // it.
        p.width = (int) (DeviceUtil.getScreenWidth(getContext()) * 0.85);
        getWindow().setAttributes(p);
        title = (TextView) findViewById(R.id.title);
        content = (TextView) findViewById(R.id.content);
        cancel = (TextView) findViewById(R.id.cancel);
        ok = (TextView) findViewById(R.id.ok);
        img = (ImageView) findViewById(R.id.img);
        divider = findViewById(R.id.divider);
        verticalLine = findViewById(R.id.vertical_line);
        bottomLayout = findViewById(R.id.bottom_layout);
        subContent = findViewById(R.id.sub_content);
        root = findViewById(R.id.root);

        // Null or empty text hides the view instead of leaving a blank line.
        if (TextUtils.isEmpty(_title)) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(_title);
        }
        if (TextUtils.isEmpty(_content)) {
            content.setVisibility(View.GONE);
        } else {
            content.setText(_content);
        }
        if (TextUtils.isEmpty(_subContent)) {
            subContent.setVisibility(View.GONE);
        } else {
            subContent.setText(_subContent);
            subContent.setVisibility(View.VISIBLE);
        }
        // The value goes to setTextSize(float), so it is read as sp. A value of 0 or less keeps
        // the layout size; the same rule applies to the ok and cancel sizes.
        if (_contentSize > 0) {
            content.setTextSize(_contentSize);
        }
        // Leaving out either button also hides divider. verticalLine and bottomLayout are hidden
        // only when both ok and cancel texts are empty.
        if (TextUtils.isEmpty(_cancel)) {
            cancel.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            cancel.setText(_cancel);
        }
        if (TextUtils.isEmpty(_ok)) {
            ok.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        } else {
            ok.setText(_ok);
        }
        if (TextUtils.isEmpty(_ok) && TextUtils.isEmpty(_cancel)) {
            verticalLine.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }

        // An image id of 0 means there is no image, so the view is hidden.
        if (_imgId == 0) {
            img.setVisibility(View.GONE);
        } else {
            img.setImageResource(_imgId);
        }
        // A color of 0 counts as unset and leaves the layout's text color in place.
        if (_okColor != 0) {
            ok.setTextColor(_okColor);
        }
        if (_okSize > 0) {
            ok.setTextSize(_okSize);
        }
        if (_cancelSize > 0) {
            cancel.setTextSize(_cancelSize);
        }
        if (_cancelColor != 0) {
            cancel.setTextColor(_cancelColor);
        }
        // The typeface is set in both branches, so false forces normal weight whatever the layout
        // declares.
        if (_okBold) {
            ok.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            ok.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        if (_cancelBold) {
            cancel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            cancel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        if (_contentBold) {
            content.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            content.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        // When true, the root background, both line views and the content text color switch to the
        // dn-prefixed resources.
        if (showDn) {
            root.setBackgroundResource(R.drawable.dn_shape_round5_white_d1a);
            verticalLine.setBackgroundColor(getContext().getResources().getColor(R.color.dn_grayddd_d40));
            divider.setBackgroundColor(getContext().getResources().getColor(R.color.dn_grayddd_d40));
            content.setTextColor(getContext().getResources().getColor(R.color.dn_dark333_d80));
        }
        // The listener runs before dismiss. The dialog is dismissed whether or not a listener was
        // set.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onOkClick != null) {
                    onOkClick.onClick(v);
                }
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelCLick != null) {
                    onCancelCLick.onClick(v);
                }
                dismiss();
            }
        });
    }

    /**
     * Each Builder owns one dialog, and every setter writes straight into that dialog's fields.
     * Settings are read once, in onCreate, so calls made after build() are not applied to views
     * that are already set up.
     */
    public static class Builder {
        NormalDialog dialog;

        public Builder(Context context) {
            dialog = new NormalDialog(context);
        }

        public Builder setTitle(CharSequence title) {
            dialog._title = title;
            return this;
        }

        public Builder setContent(CharSequence content) {
            dialog._content = content;
            return this;
        }

        public Builder setContentSize(int size) {
            dialog._contentSize = size;
            return this;
        }

        public Builder setCancelText(CharSequence cancel) {
            dialog._cancel = cancel;
            return this;
        }

        public Builder setSubContentText(CharSequence cancel) {
            dialog._subContent = cancel;
            return this;
        }

        public Builder setOkText(CharSequence ok) {
            dialog._ok = ok;
            return this;
        }

        public Builder setImgId(int imgId) {
            dialog._imgId = imgId;
            return this;
        }

        public Builder setOkSize(int okSize) {
            dialog._okSize = okSize;
            return this;
        }

        public Builder setCancelSize(int cancelSize) {
            dialog._cancelSize = cancelSize;
            return this;
        }

        public Builder setOkColor(int okColor) {
            dialog._okColor = okColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            dialog._cancelColor = cancelColor;
            return this;
        }

        public Builder setOkBold(boolean okBold) {
            dialog._okBold = okBold;
            return this;
        }

        public Builder setCancelBold(boolean cancelBold) {
            dialog._cancelBold = cancelBold;
            return this;
        }

        public Builder setContentBold(boolean contentBold) {
            dialog._contentBold = contentBold;
            return this;
        }

        public Builder setOkClick(View.OnClickListener listener) {
            dialog.onOkClick = listener;
            return this;
        }

        public Builder setCancelClick(View.OnClickListener listener) {
            dialog.onCancelCLick = listener;
            return this;
        }

        public Builder setShowDn(boolean showDn) {
            dialog.showDn = showDn;
            return this;
        }

        /**
         * Shows the dialog at once. This runs onCreate and applies every setting, and the returned
         * dialog is already visible.
         */
        public NormalDialog build() {
            dialog.show();
            return dialog;
        }
    }
}
