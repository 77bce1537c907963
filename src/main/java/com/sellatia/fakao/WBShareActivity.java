package com.sellatia.fakao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.routercore.Config;
import com.sellatia.routercore.routermap.AppRouterMap;
import com.sellatia.share.WeiboShareManager;
import com.sellatia.widget.ShareBean;

/**
 * Shares a ShareBean to Weibo: its picture when it has a file, else its title, text and link. The
 * screen closes when Weibo returns.
 */
@Route(path = AppRouterMap.WB_SHARE_ACT_MAP)
public class WBShareActivity extends BaseActivity {
    private WeiboShareManager shareManager;
    private boolean paused;

    public static void startInstanceActivity(Context context, ShareBean shareBean) {
        Intent intent = new Intent(context, WBShareActivity.class);
        intent.putExtra("imgFilePath", shareBean.filePath);
        intent.putExtra("title", shareBean.title);
        intent.putExtra("des", shareBean.des);
        intent.putExtra("url", shareBean.url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        shareManager = new WeiboShareManager(this, Config.getWeiboKey(), Config.getWeiboRedirectUrl(), Config.getWeiboScope());
        if (!TextUtils.isEmpty(intent.getStringExtra("imgFilePath"))) {
            shareManager.shareBitmap(this, intent.getStringExtra("imgFilePath"));
        } else {
            shareManager.shareText(this, text(intent, "title") + " " + text(intent, "des") + " " + text(intent, "url"));
        }
    }

    private static String text(Intent intent, String key) {
        String value = intent.getStringExtra(key);
        return value == null ? "" : value;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //从微博返回
        if (paused) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareManager.onActivityResult(requestCode, resultCode, data);
        finish();
    }
}
