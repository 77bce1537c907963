/*
 * Shows a centered dialog, 85% of screen width, that loads a description page into a WebView from
 * the URL given at construction, with a text button that closes it.
 */
package com.sellatia.course.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ScreenUtils;
import com.sellatia.merge.R;

public class NetDiskCourseTipsDialog extends Dialog{

    WebView webView;
    TextView closeTv;
    String descUrl;

    public NetDiskCourseTipsDialog(@NonNull Context context, String descUrl) {
        super(context, R.style.CustomDialog);

        this.descUrl = descUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.sellatia.course.R.layout.dialog_net_disk_tips);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The width is cast to int, so a 1080 px wide screen gives 918 px.
        layoutParams.width = (int) (ScreenUtils.getScreenWidth() * 0.85);
        getWindow().setAttributes(layoutParams);

        webView = findViewById(com.sellatia.course.R.id.web_view);
        closeTv = findViewById(com.sellatia.course.R.id.close_tv);
        // TextUtils.isEmpty treats null and empty alike, so descUrl itself is loaded only when it
        // has at least one character.
        if(!TextUtils.isEmpty(descUrl)){
            webView.loadUrl(descUrl);
        } else {
            webView.loadUrl("");
        }

        closeTv.setOnClickListener(view -> {
            dismiss();
        });
    }
}
