/*
 * A reusable confirm dialog with a title, a message, yes and no buttons, and an optional "don't
 * show today" checkbox. Callers set fields through the setters before the first show(). onCreate
 * then inflates the day or night layout and runs initView (views, visibility, colours), initData
 * (texts, bold) and initEvent (click handlers) in that order. The buttons only call their
 * listeners and never close the dialog themselves. hideNoButton, hideTitle and hideTitleAndShowIc
 * act on the views directly, so they work only after onCreate has run.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.TextViewUtil;

public class BaseHintDialog extends Dialog {
    public TextView messageTv;
    private TextView titleTv;
    private onNoOnclickListener noOnclickListener;
    private onYesOnclickListener yesOnclickListener;
    public Button no, yes;
    private CharSequence messageStr;
    private String titleStr;
    private CharSequence yesStr, noStr;
    /**
     * -1 means the gravity from the layout is kept.
     */
    int gravity = -1;
    Context context;
    boolean titleVisible = true;
    String todayShowStr = "今日不再提示";
    boolean todayShowVisible = false;
    /**
     * 0 means the layout colour is kept; any other value is a colour resource id resolved with
     * ContextCompat.
     */
    int yesColor = 0,noColor=0;
    boolean yesBold = true;
    /**
     * When true, the message has the fixed phrase passed to setSpanColorStr coloured red3e.
     */
    boolean isSub = false;
    public CheckBox todayShow;
    private ImageView ic;

    public BaseHintDialog setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
        return this;
    }

    public void setTodayShowStr(String todayShowStr) {
        this.todayShowStr = todayShowStr;
    }

    /**
     * A null label keeps the earlier or layout text, but the listener is replaced even when null,
     * which turns the button into a no-op.
     */
    public void setNoOnclickListener(CharSequence noStr, onNoOnclickListener onNoOnclickListener) {
        if (noStr != null) {
            this.noStr = noStr;
        }
        this.noOnclickListener = onNoOnclickListener;
    }

    public void setYesOnclickListener(CharSequence yesStr, onYesOnclickListener onYesOnclickListener) {
        if (yesStr != null) {
            this.yesStr = yesStr;
        }
        this.yesOnclickListener = onYesOnclickListener;

    }

    /**
     * todayShow is assigned in initView, so this works only after the dialog has been created.
     */
    public boolean getTodayShowStatus() {
        return todayShow.isChecked();
    }


    public interface onNoOnclickListener {
        public void onNoClick();
    }

    public interface onYesOnclickListener {
        public void onYesClick();
    }

    public BaseHintDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    public BaseHintDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected BaseHintDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public BaseHintDialog setTodayShowVisible(boolean todayShowVisible) {
        this.todayShowVisible = todayShowVisible;
        return this;
    }

    public BaseHintDialog setYesColor(int yesColor) {
        this.yesColor = yesColor;
        return this;
    }

    public BaseHintDialog setYesBold(boolean yesBold) {
        this.yesBold = yesBold;
        return this;
    }

    public BaseHintDialog setSub(boolean sub) {
        isSub = sub;
        return this;
    }

    public BaseHintDialog setNoColor(int noColor) {
        this.noColor = noColor;
        return this;
    }

    /**
     * Read once in onCreate to choose the layout, so changing it after the first show has no
     * effect.
     */
    boolean nightMode = false;

    public BaseHintDialog setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!nightMode) {
            setContentView(R.layout.dialog_base_hint);
        } else {
            setContentView(R.layout.dialog_base_hint_night);
        }
        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // For example, 1080 * 8 / 10 = 864 px.
        p.width = DeviceUtil.getScreenWidth(getContext()) * 8 / 10;
        getWindow().setAttributes(p);
        setCanceledOnTouchOutside(false);
        // initView must run first because initData and initEvent use the view fields it assigns.
        initView();
        initData();
        initEvent();

    }

    private void initEvent() {
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing, and the dialog stays open.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });
    }

    private void initData() {
        if (titleStr != null) {
            titleTv.setText(titleStr);
        }

        if (messageStr != null) {
            if (isSub) {
                // The message is converted to a plain String here, so any spans the caller put on
                // messageStr are dropped in this mode.
                messageTv.setText(TextViewUtil.setSpanColorStr(messageStr.toString(), "非主观题VIP", ContextCompat.getColor(context, R.color.red3e)));
            } else {
                messageTv.setText(messageStr);
            }

        }

        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }

        // yesBold defaults to true, so the yes button is bold unless setYesBold(false) was called.
        if (yesBold) {
            yes.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            yes.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    public BaseHintDialog setMsgGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    private void initView() {
        yes = (Button) findViewById(R.id.yes);
        no = (Button) findViewById(R.id.no);
        todayShow = (CheckBox) findViewById(R.id.cb_today_show);
        titleTv = (TextView) findViewById(R.id.title);
        messageTv = (TextView) findViewById(R.id.message);
        // Applied here, before the texts are set, since gravity does not depend on the content.
        if (gravity != -1) {
            messageTv.setGravity(gravity);
        }
        divider = findViewById(R.id.divider);
        editContent = (EditText) findViewById(R.id.input_content);
        ic = (ImageView) findViewById(R.id.img);

        if (titleVisible) {
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }

        if (yesColor != 0) {
            yes.setTextColor(ContextCompat.getColor(context, yesColor));
        }

        if (noColor != 0) {
            no.setTextColor(ContextCompat.getColor(context, noColor));
        }
        // Reads the boolean field, which setHideNoButton sets before creation; the method of the
        // same name then hides the button and its divider.
        if(hideNoButton){
            hideNoButton();
        }
        // This only makes the checkbox visible; when false, its visibility stays as the layout
        // defines it.
        if (todayShowVisible) {
            todayShow.setVisibility(View.VISIBLE);
        }

        // An empty string leaves the checkbox with the text from the layout.
        if (!TextUtils.isEmpty(todayShowStr)) {
            todayShow.setText(todayShowStr);
        }


    }

    /**
     * This overload takes a String and only stores it, so Dialog.setTitle(CharSequence) is a
     * different method; the title appears only if this is set before onCreate.
     */
    public void setTitle(String titleStr) {
        this.titleStr = titleStr;
    }

    public BaseHintDialog setMessage(CharSequence messageStr) {
        this.messageStr = messageStr;
        return this;
    }

    private View divider;
    public EditText editContent;

    boolean hideNoButton = false;

    public void setHideNoButton(boolean hideNoButton) {
        this.hideNoButton = hideNoButton;
    }

    /**
     * divider is assigned in initView; before creation, use setHideNoButton instead.
     */
    public void hideNoButton() {
        no.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }


    /**
     * Enlarges the message margins to 50 dp above and below, making up for the hidden title, by
     * editing its existing LayoutParams in place.
     */
    public void hideTitle() {
        titleTv.setVisibility(View.GONE);
        LinearLayout.LayoutParams params  =(LinearLayout.LayoutParams) messageTv.getLayoutParams();
        params.topMargin = DeviceUtil.dp2px(getContext(),50.0f);
        params.bottomMargin = DeviceUtil.dp2px(getContext(),50.0f);
    }

    /**
     * Like hideTitle, but shows the given drawable in the image view and uses 38 dp margins.
     */
    public void hideTitleAndShowIc(int resId) {
        titleTv.setVisibility(View.GONE);
        ic.setImageResource(resId);
        ic.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params  =(LinearLayout.LayoutParams) messageTv.getLayoutParams();
        params.topMargin = DeviceUtil.dp2px(getContext(),38.0f);
        params.bottomMargin = DeviceUtil.dp2px(getContext(),38.0f);
    }
}
