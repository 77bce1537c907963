/*
 * Shows a dialog with optional title, content, sub-content, image and up to two buttons,
 * configured through a builder. The constructor is private, so Builder creates the instance and
 * its setters write straight into the dialog's fields; build() then calls show(), which triggers
 * onCreate. onCreate inflates the layout, sizes the window and turns each stored field into a view
 * state, hiding any part whose text or resource is absent. Because the fields are read only there,
 * setter calls have to come before build().
 */
package com.sellatia.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ScreenUtils;
import com.sellatia.base.R;

public class NormalDialog extends Dialog {
    /**
     * Public so callers can reach the views directly after build(), once onCreate has filled them.
     */
    public TextView title, content, cancel, ok, subContent;
    public ImageView img;
    private View divider, verticalLine, bottomLayout, root;
    /**
     * Underscore fields hold builder values until onCreate copies them into views; null text and
     * zero numbers mean not set.
     */
    private CharSequence _title;
    private CharSequence _content;
    private CharSequence _subContent;
    private int _contentSize;
    private CharSequence _cancel;
    private int _cancelSize;
    private CharSequence _ok;
    private int _okSize;
    private int _imgId;
    private int _okColor, _cancelColor;
    private boolean showDn;
    /**
     * The false initializer covers only _contentBold; the other two flags default to false as
     * boolean fields anyway.
     */
    private boolean _okBold, _cancelBold, _contentBold = false;
    private View.OnClickListener onOkClick;
    private View.OnClickListener onCancelCLick;

    private NormalDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_normal);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Width is 85 percent of the screen width, truncated to int; a 1080-pixel-wide screen
        // gives 918.
        lp.width = (int) (ScreenUtils.getScreenWidth() * 0.85);
        getWindow().setAttributes(lp);
        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
        cancel = findViewById(R.id.cancel);
        ok = findViewById(R.id.ok);
        img = findViewById(R.id.img);
        divider = findViewById(R.id.divider);
        verticalLine = findViewById(R.id.vertical_line);
        bottomLayout = findViewById(R.id.bottom_layout);
        subContent = findViewById(R.id.sub_content);
        root = findViewById(R.id.root);

        // TextUtils.isEmpty is true for null and for an empty string, so an unset title hides its
        // view.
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
            // Made visible explicitly, unlike title and content, which rely on the layout's own
            // visibility when text is present.
            subContent.setText(_subContent);
            subContent.setVisibility(View.VISIBLE);
        }

        // Zero or negative keeps the layout's size; a positive value goes to setTextSize(float),
        // which treats it as sp.
        if (_contentSize > 0) {
            content.setTextSize(_contentSize);
        }

        // Missing cancel text hides the cancel button and the divider; missing ok text also hides
        // the divider, so the divider shows only with both buttons.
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

        // With neither button, the vertical line and the whole bottom layout go as well.
        if (TextUtils.isEmpty(_ok) && TextUtils.isEmpty(_cancel)) {
            verticalLine.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }

        // A resource id of 0 means no image, matching the field's default.
        if (_imgId == 0) {
            img.setVisibility(View.GONE);
        } else {
            img.setImageResource(_imgId);
        }


        // Zero means keep the layout's color, so a fully transparent color value of 0 cannot be
        // applied this way.
        if(_okColor != 0) {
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

        // Each bold flag is applied in both directions, so the typeface is always set explicitly,
        // NORMAL when the flag is false.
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

        // Replaces the root background, both line colors and the content color with the dn_
        // resources; ok, cancel and title colors are left as set above.
        if (showDn) {
            root.setBackgroundResource(R.drawable.dn_shape_round5_white_d1a);
            verticalLine.setBackgroundColor(getContext().getResources().getColor(R.color.dn_grayddd_d40));
            divider.setBackgroundColor(getContext().getResources().getColor(R.color.dn_grayddd_d40));
            content.setTextColor(getContext().getResources().getColor(R.color.dn_dark333_d80));
        }

        // The caller's listener runs first and the dialog is dismissed afterwards, whether or not
        // a listener was set.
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


    public static class Builder {
        /**
         * Created in the builder's constructor and shared by every setter, so one Builder
         * configures exactly one dialog.
         */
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

        public Builder setCancelText(CharSequence text) {
            dialog._cancel = text;
            return this;
        }

        public Builder setSubContentText(CharSequence text) {
            dialog._subContent = text;
            return this;
        }

        public Builder setOkText(CharSequence text) {
            dialog._ok = text;
            return this;
        }


        public Builder setImgId(int id) {
            dialog._imgId = id;
            return this;
        }

        public Builder setOkSize(int okSize) {
            dialog._okSize = okSize;
            return this;
        }

        public Builder setCancelSize(int size) {
            dialog._cancelSize = size;
            return this;
        }

        public Builder setOkColor(int color) {
            dialog._okColor = color;
            return this;
        }

        public Builder setCancelColor(int color) {
            dialog._cancelColor = color;
            return this;
        }

        public Builder setOkBold(boolean bold) {
            dialog._okBold = bold;
            return this;
        }

        public Builder setCancelBold(boolean bold) {
            dialog._cancelBold = bold;
            return this;
        }

        public Builder setContentBold(boolean bold) {
            dialog._contentBold = bold;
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
         * Showing triggers onCreate, which reads the fields set so far; setters called after this
         * change fields that have already been read, so changes must then go through the public
         * views.
         */
        public NormalDialog build() {
            dialog.show();
            return dialog;
        }
    }
}
