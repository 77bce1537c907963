/*
 * Displays a page in a WebView inside a fixed-size dialog, with a title and either a close icon or
 * an OK button. setTitle and setMessage only store strings, which onCreate applies through
 * initData, so they must be called before the first show. showOK changes the views directly, so it
 * needs to run after onCreate has found them.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;

public class WebHintDialog extends Dialog {

    private View close;
    private TextView titleTv;
    private WebView messageTv;
    private View line;
    private TextView ok;

    private String titleStr;
    /**
     * Treated as a URL and loaded into the WebView, not shown as plain text.
     */
    private String messageStr;

    public WebHintDialog(Context context) {
        super(context, R.style.theme_dialog);
    }

    public WebHintDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected WebHintDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_web_hint);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // 90% by 70% of the screen, e.g. 972 by 1344 px on a 1080 by 1920 screen.
        params.width = ((int) (DeviceUtil.getScreenWidth(getContext()) * 0.9));
        params.height = ((int) (DeviceUtil.getScreenHeight(getContext()) * 0.7));
        getWindow().setAttributes(params);

        // initView has to run first, because initData and the listeners below use the fields it
        // fills.
        initView();
        initData();

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        setCanceledOnTouchOutside(false);
    }

    private void initData() {
        if(titleStr != null){
            titleTv.setText(titleStr);
        }
        if(messageStr != null){
            messageTv.loadUrl(messageStr);
        }
        messageTv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

    }

    private void initView() {
        close = findViewById(R.id.close);
        titleTv = (TextView) findViewById(R.id.title);
        messageTv = (WebView) findViewById(R.id.message);
        line = findViewById(R.id.line);
        ok = (TextView) findViewById(R.id.ok);
    }

    /**
     * Takes a String, so String arguments bind to this overload. It only stores the value and does
     * not set the window title through Dialog's CharSequence version.
     */
    public void setTitle(String titleStr){
        this.titleStr = titleStr;
    }

    public void setMessage(String messageStr){
        this.messageStr = messageStr;
    }

    /**
     * Swaps the close icon for the divider line and the OK button, which also only dismisses.
     */
    public void showOK(){
        line.setVisibility(View.VISIBLE);
        ok.setVisibility(View.VISIBLE);

        close.setVisibility(View.GONE);
    }


}
