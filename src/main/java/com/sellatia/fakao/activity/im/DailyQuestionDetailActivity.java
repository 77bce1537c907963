package com.sellatia.fakao.activity.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.widget.X5WebView;

/**
 * Web page of a group's daily question (type 1) or its answer (type 2).
 */
public class DailyQuestionDetailActivity extends BaseActivity {
    private X5WebView webView;

    public static void startInstanceActivity(Context context, String url, String gid, int ppdtId, int type) {
        Intent intent = new Intent(context, DailyQuestionDetailActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("gid", gid);
        intent.putExtra("ppdtId", ppdtId);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type = getIntent().getIntExtra("type", 1);
        webView = new X5WebView(this);
        setTitledContent(type == 2 ? "每日一题·答案" : "每日一题").addView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
