/*
 * Shows a dialog with a title, two optional messages, a vertical list of strings with one
 * highlighted row, and yes/no buttons, reusing BaseHintDialog's listener interfaces for the
 * buttons. As in BaseHintDialog, setters only store fields, and onCreate applies them through
 * initView, initData and initEvent in that order before sizing the window from the screen size.
 * The list adapter is built in setListData and attached in initView, so setListData has to be
 * called before the dialog is first shown. Tapping a row moves the selection index, redraws the
 * list and then passes the tap on to the caller's listener.
 */
package com.sellatia.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.R;
import com.sellatia.widget.ScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表提示弹出窗口
 */
public class BaseListHintDialog extends Dialog {

    public Button yes;//确定按钮
    public Button no;//取消按钮
    private TextView titleTv;//消息标题文本
    public TextView messageTv;//消息提示文本
    public TextView messageSecTv;//消息提示文本2
    public ScrollRecyclerView listView;
    private View divider;

    private String titleStr;//从外界设置的title文本
    private CharSequence messageStr;//从外界设置的消息文本
    private CharSequence messageSecStr;//从外界设置的消息文本
    private List<String> listContentList = new ArrayList<>(0);

    private BaseHintDialog.onYesOnclickListener yesOnclickListener;//确定按钮被点击了的监听器
    private BaseHintDialog.onNoOnclickListener noOnclickListener;//取消按钮被点击了的监听器

    boolean outSidecancel = false;//dialog窗口外点击是否取消对话框
    /**
     * -1 keeps the layout gravity; any other value is applied to both message views in initView.
     */
    int gravity = -1;

    //是否显示title
    boolean titleVisible = true;
    //yes文字颜色
    int yesColor = 0;
    boolean yesBold = true;
    //No文字颜色
    int noColor = 0;

    private CharSequence noStr;
    private CharSequence yesStr;

    /**
     * Position of the highlighted row, with -1 highlighting none; read by convert and overwritten
     * by the item-click handler.
     */
    private int selectIndex = -1;

    //是否隐藏no
    boolean hideNoButton = false;

    Context context;

    public BaseListHintDialog(Context context) {
        // Uses R.style.MyDialog as the theme through the two-argument constructor.
        this(context,R.style.MyDialog);
    }

    public BaseListHintDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    //设置取消按钮被点击了的监听器
    public void setNoOnclickListener(CharSequence noStr,BaseHintDialog.onNoOnclickListener noOnclickListener) {
        // An empty or null label is ignored, but the listener is always replaced, even with null.
        if(!TextUtils.isEmpty(noStr)){
            this.noStr=noStr;
        }
        this.noOnclickListener = noOnclickListener;
    }

    //设置确定按钮被点击了的监听器
    public void setYesOnclickListener(CharSequence yesStr,BaseHintDialog.onYesOnclickListener yesOnclickListener) {
        // Only null is skipped, so an empty yes label is still applied.
        if(yesStr!=null){
            this.yesStr=yesStr;
        }
        this.yesOnclickListener = yesOnclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A single layout is used here, with no night variant.
        setContentView(R.layout.dialog_base_list_hint);
        // initView must run first because initData and initEvent use the views it binds.
        initView();
        initData();
        initEvent();
        // Same sizing rule as BaseHintDialog, e.g. a 720 px wide screen gives 720 * 8 / 10 = 576
        // px.
        int width = (ScreenUtils.getScreenWidth() * 8 / 10);
        //屏幕高度小于300时高度自适应内容，否则取屏幕高度的80%
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        // 创建存放手机分辨率的容器...
        DisplayMetrics dm = new DisplayMetrics();

        wm.getDefaultDisplay().getMetrics(dm);

        int heightPixel = dm.heightPixels;
        // Under 300 px of display height the window wraps its content; otherwise it takes 80% of
        // the screen height.
        if (heightPixel < 300) {
            getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }else  {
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
                // Only forwards the click; dismissing the dialog is left to the listener.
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
        // Runs after initView, so an empty titleStr hides the title even if setTitleVisible(true)
        // was called.
        titleTv.setVisibility(TextUtils.isEmpty(titleStr) ? View.GONE : View.VISIBLE);

        if (!TextUtils.isEmpty(messageStr)) {
            messageTv.setText(messageStr);
        }
        // Each message view is shown only when its text is non-empty.
        messageTv.setVisibility(TextUtils.isEmpty(messageStr) ? View.GONE : View.VISIBLE);

        if (!TextUtils.isEmpty(messageSecStr)) {
            messageSecTv.setText(messageSecStr);
        }
        // messageSecTv follows the same rule as the first message, driven by setMessageSec.
        messageSecTv.setVisibility(TextUtils.isEmpty(messageSecStr) ? View.GONE : View.VISIBLE);

        //如果设置按钮的文字
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }

        // yesBold starts as true, so the yes label is bold unless setYesBold(false) is called
        // before onCreate.
        if (yesBold) {
            yes.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            yes.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

    }

    public BaseListHintDialog setMsgGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /**
     * Null until setListData runs; initView hands whatever is here to the RecyclerView.
     */
    private BaseQuickAdapter<String, BaseViewHolder> listAdapter;

    /**
     * 初始化界面的控件
     */
    private void initView() {
        yes = (Button) findViewById(R.id.yes);
        no = (Button) findViewById(R.id.no);
        titleTv = (TextView) findViewById(R.id.title);
        messageTv = (TextView) findViewById(R.id.message);
        messageSecTv = (TextView) findViewById(R.id.message_secend);
        listView = (ScrollRecyclerView) findViewById(R.id.message_list);
        divider = findViewById(R.id.divider);

        // One gravity value is shared by both message views.
        if (gravity != -1) {
            messageTv.setGravity(gravity);
            messageSecTv.setGravity(gravity);
        }
        if (titleVisible) {
            titleTv.setVisibility(View.VISIBLE);
        } else {
            titleTv.setVisibility(View.GONE);
        }

        if (yesColor != 0) {
            // yesColor and noColor are color resource IDs resolved through ContextCompat.getColor;
            // 0 keeps the layout's color.
            yes.setTextColor(ContextCompat.getColor(context, yesColor));
        }

        if (noColor != 0) {
            no.setTextColor(ContextCompat.getColor(context, noColor));
        }

        if (hideNoButton) {
            hideNoButton();
        }

        // Vertical, non-reversed list.
        listView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Attaches listAdapter as it stands at onCreate; an adapter built by a later setListData
        // call is not attached to this view.
        listView.setAdapter(listAdapter);
    }

    public BaseListHintDialog setTitleVisible(boolean visible) {
        this.titleVisible = visible;
        return this;
    }


    public BaseListHintDialog setYesColor(int color) {
        this.yesColor = color;
        return this;
    }

    public BaseListHintDialog setYesBold(boolean bold) {
        this.yesBold = bold;
        return this;
    }


    public BaseListHintDialog setNoColor(int color) {
        this.noColor = color;
        return this;
    }

    private OnItemClickListener listClickLisener;

    public BaseListHintDialog setListData(List<String> list, int selectIndex, OnItemClickListener listClickLisener) {
        // selectIndex is the row highlighted at first, -1 for none; the list is handed to the new
        // adapter as given.
        this.selectIndex = selectIndex;
        listAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_widget_base_list_hint, list) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.list_hint_tv, item);


                // Each row compares its position with selectIndex when it binds, e.g. with
                // selectIndex 2, row 2 gets "#ffffff" text on shape_round5_1a8ff6 and every other
                // row "#333333" on shape_round5_f8f8f8.
                if (helper.getPosition() == BaseListHintDialog.this.selectIndex) {
                    helper.setTextColor(R.id.list_hint_tv, Color.parseColor("#ffffff"));
                    helper.setBackgroundResource(R.id.list_hint_tv, R.drawable.shape_round5_1a8ff6);
                } else {
                    helper.setTextColor(R.id.list_hint_tv, Color.parseColor("#333333"));
                    helper.setBackgroundResource(R.id.list_hint_tv, R.drawable.shape_round5_f8f8f8);
                }

            }
        };

        listAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?,?> adapter, View view, int position) {
                // selectIndex is updated before notifyDataSetChanged so every row rebinds against
                // the new value, e.g. tapping row 0 while row 2 is selected swaps their two
                // styles.
                BaseListHintDialog.this.selectIndex = position;
                listAdapter.notifyDataSetChanged();

                // The caller's listener runs after the redraw and receives this adapter, the row
                // view and the tapped position.
                if (listClickLisener != null) {
                    listClickLisener.onItemClick(listAdapter, view, position);
                }
            }
        });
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
    public BaseListHintDialog setMessage(CharSequence message) {
        this.messageStr = message;
        return this;
    }

    /**
     * 从外界Activity为Dialog设置dialog的第二段message
     */
    public BaseListHintDialog setMessageSec(CharSequence messageSec) {
        this.messageSecStr = messageSec;
        return this;
    }

    /**
     * Read in initView only; after onCreate call hideNoButton() instead.
     */
    public void setHideNoButton(boolean hide) {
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
        // Only messageTv gets the 50dp margins; messageSecTv keeps its own, and the cast requires
        // messageTv's parent to be a LinearLayout.
        LinearLayout.LayoutParams tipsParams = (LinearLayout.LayoutParams) messageTv.getLayoutParams();
        tipsParams.topMargin = ConvertUtils.dp2px(50);
        tipsParams.bottomMargin = ConvertUtils.dp2px(50);
    }

    //设置确定按钮被点击后，向外界提供的监听
    public interface onYesOnclickListener {
        void onYesClick();
    }

    //设置取消按钮被点击后，向外界提供的监听
    public interface onNoOnclickListener {
        void onNoClick();
    }
}
