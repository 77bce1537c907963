/*
 * Builds a confirm-style dialog with a title, a message, an optional tips line, an optional "不再提示"
 * checkbox and yes/no buttons. The message is shown either as text or as a URL loaded into an
 * X5WebView. Callers configure it through setters that only store values in fields. onCreate then
 * inflates the day or night layout and reads those fields in a fixed order: initView binds views
 * and applies look settings, initData fills in text, initEvent wires the clicks, and the window is
 * sized last. Settings must therefore be made before the dialog is first shown, while
 * hideNoButton, hideTitle, hideTitleAndShowIc and getTodayShowStatus use the views directly and
 * only work after onCreate.
 */
package com.sellatia.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.sellatia.base.R;
import com.sellatia.image.ImageLoad;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.X5WebView;

/**
 * 提示弹出窗口
 */
public class BaseHintDialog extends Dialog {

    public Button yes;//确定按钮
    public Button no;//取消按钮
    private TextView titleTv;//消息标题文本
    public CheckBox todayShow;//今日不再提示复选框
    public TextView messageTv;//消息提示文本
    public X5WebView msgWeb;//X5浏览器
    private boolean isUrlMsg = false;//是否链接信息
    private String titleStr;//从外界设置的title文本
    private CharSequence messageStr;//从外界设置的消息文本
    private onYesOnclickListener yesOnclickListener;//确定按钮被点击了的监听器
    private onNoOnclickListener noOnclickListener;//取消按钮被点击了的监听器
    /**
     * Read only in initEvent, so changing it after onCreate has no effect.
     */
    boolean outSidecancel = false;//dialog窗口外点击是否取消对话框
    /**
     * -1 means keep the layout's gravity for messageTv; any other value is passed to setGravity in
     * initView.
     */
    int gravity = -1;
    private CharSequence noStr;
    private CharSequence yesStr;
    public TextView tipsTv;
    private String tips;
    private View divider;
    public EditText editContent;
    //是否显示title
    boolean titleVisible = true;
    Context context;
    //复选框
    String todayShowStr = "今日不再提示";
    boolean todayShowVisible = false;
    /**
     * Color resource IDs, not color values: they go through ContextCompat.getColor, and 0 keeps
     * the layout's color.
     */
    int yesColor = 0;
    boolean yesBold = true;
    boolean isSub = false; //是否将消息中的"非主观题VIP"标红显示
    int noColor = 0;
    //是否是晚上模式
    boolean nightMode = false; //默认白天
    //是否内容可滑动
    boolean needScroll = false;
    //是否隐藏no
    boolean hideNoButton = false;
    //图片
    private ImageView ic;

    public BaseHintDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    public BaseHintDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected BaseHintDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    //设置取消按钮被点击了的监听器
    public void setNoOnclickListener(CharSequence noStr, onNoOnclickListener noOnclickListener) {
        // An empty or null label is ignored so the layout's text stays, but the listener is
        // replaced even when null, which leaves the button doing nothing.
        if (!TextUtils.isEmpty(noStr)) {
            this.noStr = noStr;
        }
        this.noOnclickListener = noOnclickListener;
    }

    //设置确定按钮被点击了的监听器
    public void setYesOnclickListener(CharSequence yesStr, onYesOnclickListener yesOnclickListener) {
        // Unlike the no label, only null is skipped here, so an empty string blanks the yes
        // button's text.
        if (yesStr != null) {
            this.yesStr = yesStr;
        }
        this.yesOnclickListener = yesOnclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // nightMode only chooses which layout is inflated, so it has to be set before this runs.
        if (!nightMode) {
            setContentView(R.layout.dialog_base_hint);
        } else {
            setContentView(R.layout.dialog_base_hint_night);
        }

        // initView must come first because initData and initEvent use the views it binds.
        initView();
        initData();
        initEvent();
        // 80% of screen width by integer math, e.g. 1080 * 8 / 10 = 864 px.
        int width = (ScreenUtils.getScreenWidth() * 8 / 10);
        //屏幕高度小于300时高度自适应内容，否则取屏幕高度的80%
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // 创建存放手机分辨率的容器...
        DisplayMetrics dm = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(dm);

        int heightPixel = dm.heightPixels;
        // Compares raw pixels of the default display: under 300 px the height wraps the content,
        // otherwise a 2400 px tall screen gives a fixed 2400 * 8 / 10 = 1920 px.
        if (heightPixel < 300) {
            getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            getWindow().setLayout(width, ScreenUtils.getScreenHeight() * 8 / 10);
        }
    }

    //为按钮绑定事件监听器
    private void initEvent() {
        //根据用户自己确定dialog是否能在外部点击取消
        setCanceledOnTouchOutside(outSidecancel);
        //点击确定时回调外部设置的监听器
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only forwards to the listener and does not dismiss the dialog, so the
                // listener has to do that itself.
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });

        //点击取消时回调外部设置的监听器
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();
                }
            }
        });

    }

    public void setCancelOutside(boolean cancel) {
        this.outSidecancel = cancel;
    }

    private void initData() {

        //设置了title就显示，否则隐藏标题
        if (!TextUtils.isEmpty(titleStr)) {
            titleTv.setText(titleStr);
        }
        // This runs after initView, so the title's final visibility depends only on whether
        // titleStr is empty, whatever setTitleVisible chose.
        titleTv.setVisibility(TextUtils.isEmpty(titleStr) ? View.GONE : View.VISIBLE);

        if (!TextUtils.isEmpty(messageStr)) {
            // In URL mode the message text itself is loaded as the address and the plain text view
            // is hidden.
            if (isUrlMsg) {
                msgWeb.setVisibility(View.VISIBLE);
                messageTv.setVisibility(View.GONE);
                msgWeb.loadUrl(messageStr.toString());
            } else {
                msgWeb.setVisibility(View.GONE);
                messageTv.setVisibility(View.VISIBLE);
                if (isSub) {
                    // Passes the message, the substring 非主观题VIP and the red3e color to
                    // TextViewUtil.setSpanColorStr and shows the result.
                    messageTv.setText(TextViewUtil.setSpanColorStr(messageStr.toString(), "非主观题VIP", ContextCompat.getColor(context, R.color.red3e)));
                } else{
                    messageTv.setText(messageStr);
                }
            }

        } else {
            // Only messageTv is hidden here; msgWeb keeps the visibility given by the layout.
            messageTv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(tips)) {
            tipsTv.setVisibility(View.VISIBLE);
            tipsTv.setText(tips);
        } else {
            tipsTv.setVisibility(View.GONE);
        }

        //如果设置按钮的文字
        if (yesStr != null) {
            // A null label leaves the layout's button text in place.
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }

        // yesBold starts as true, so the yes button is bold unless setYesBold(false) is called
        // before onCreate.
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

    /**
     * 初始化界面的控件
     */

    private void initView() {
        yes = (Button) findViewById(R.id.yes);
        no = (Button) findViewById(R.id.no);
        todayShow = findViewById(R.id.cb_today_show);
        titleTv = (TextView) findViewById(R.id.title);
        messageTv = (TextView) findViewById(R.id.message);
        msgWeb = (X5WebView) findViewById(R.id.msg_web);
        tipsTv = findViewById(R.id.tips_tv);
        if (gravity != -1) {
            messageTv.setGravity(gravity);
        }
        divider = findViewById(R.id.divider);
        editContent = (EditText) findViewById(R.id.input_content);
        ic = findViewById(R.id.img);

        // First pass at title visibility only; initData sets it again from titleStr.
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

        if (hideNoButton) {
            // Works here because no and divider have just been bound above.
            hideNoButton();
        }

        //复选框隐藏显示
        if (todayShowVisible) {
            // The checkbox is only ever made visible here, never hidden, so when todayShowVisible
            // is false the layout's visibility applies.
            todayShow.setVisibility(View.VISIBLE);
        }

        if (needScroll) {
            //内容可滚动时缩小字号
            messageTv.setTextSize(13);
            tipsTv.setTextSize(13);
        }

        // todayShowStr starts as 今日不再提示; if setTodayShowStr gives null or empty, the layout's
        // label is kept.
        if (!TextUtils.isEmpty(todayShowStr)) {
            todayShow.setText(todayShowStr);
        }
    }

    public BaseHintDialog setTitleVisible(boolean visible) {
        this.titleVisible = visible;
        return this;
    }

    public void setTodayShowStr(String showStr) {
        todayShowStr = showStr;
    }

    public boolean getTodayShowStatus() {
        // Reads the checkbox view directly, so this is only valid after onCreate has bound
        // todayShow.
        return todayShow.isChecked();
    }

    public BaseHintDialog setTodayShowVisible(boolean visible) {
        this.todayShowVisible = visible;
        return this;
    }

    public BaseHintDialog setYesColor(int color) {
        this.yesColor = color;
        return this;
    }

    public BaseHintDialog setYesBold(boolean bold) {
        this.yesBold = bold;
        return this;
    }

    public BaseHintDialog setSub(boolean sub) {
        this.isSub = sub;
        return this;
    }

    public BaseHintDialog setNoColor(int color) {
        this.noColor = color;
        return this;
    }

    public BaseHintDialog setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        return this;
    }

    public BaseHintDialog setContentScroll(boolean scroll) {
        // Only affects text size: when true, initView sets the message and tips to 13sp.
        this.needScroll = scroll;
        return this;
    }

    /**
     * 从外界Activity为Dialog设置标题
     */
    public void setTitle(String title) {
        // A String argument selects this overload, which only stores the text for initData instead
        // of setting the window title.
        this.titleStr = title;
    }

    /**
     * 从外界Activity为Dialog设置dialog的message
     */
    public BaseHintDialog setMessage(CharSequence message) {
        this.messageStr = message;
        return this;
    }

    /**
     * 是否是URL展示信息
     */
    public BaseHintDialog setIsUrlMsg(boolean isUrlMsg) {
        // When true, initData loads messageStr as a URL in msgWeb instead of showing it as text.
        this.isUrlMsg = isUrlMsg;
        return this;
    }

    /**
     * 显示Tips
     */
    public BaseHintDialog setTips(String msg) {
        this.tips = msg;
        return this;
    }


    public void setHideNoButton(boolean hide) {
        // Read in initView only; after onCreate call hideNoButton() instead.
        this.hideNoButton = hide;
    }

    /**
     * 开放给用户定制：隐藏no按钮
     */
    public void hideNoButton() {
        // Needs onCreate to have run; hides divider together with the no button.
        no.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }

    /**
     * 开放给用户定制：隐藏标题控件
     */
    public void hideTitle() {
        titleTv.setVisibility(View.GONE);
        // The cast requires messageTv's parent to be a LinearLayout; the params object is changed
        // in place to give 50dp above and below the message.
        LinearLayout.LayoutParams tipsParams = (LinearLayout.LayoutParams) messageTv.getLayoutParams();
        tipsParams.topMargin = ConvertUtils.dp2px(50);
        tipsParams.bottomMargin = ConvertUtils.dp2px(50);
    }

    public void hideTitleAndShowIc(int src) {
        titleTv.setVisibility(View.GONE);
        // src is a drawable resource ID; the message margins here are 38dp rather than the 50dp
        // used by hideTitle.
        ic.setImageResource(src);
        ic.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams tipsParams = (LinearLayout.LayoutParams) messageTv.getLayoutParams();
        tipsParams.topMargin = ConvertUtils.dp2px(38);
        tipsParams.bottomMargin = ConvertUtils.dp2px(38);
    }

    public void hideTitleAndShowIc(String url) {
        titleTv.setVisibility(View.GONE);
        // Passes url, ic and R.drawable.default_user_ic as the default image to
        // ImageLoad.loadCircle.
        ImageLoad.loadCircle(getContext(), url, ic, R.drawable.default_user_ic);
        ic.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams tipsParams = (LinearLayout.LayoutParams) messageTv.getLayoutParams();
        tipsParams.topMargin = ConvertUtils.dp2px(38);
        tipsParams.bottomMargin = ConvertUtils.dp2px(38);
    }

    //设置确定按钮被点击后，向外界提供的监听
    public interface onYesOnclickListener {
        /**
         * Implemented by callers; BaseListHintDialog also takes this type for its yes button.
         */
        void onYesClick();
    }

    //设置取消按钮被点击后，向外界提供的监听
    public interface onNoOnclickListener {
        void onNoClick();
    }
}
