package com.sellatia.fakao.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.launch.LaunchKV;
import com.sellatia.routercore.routermap.AppRouterMap;
import com.sellatia.routercore.routermap.LaunchRouterMap;

/**
 * 启动页：首次启动进入引导页；已登录而未选考试类型时进入类型选择；否则进入首页
 */
public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!LaunchKV.isFirstStartApp() && MyApplication.getMyApplication().checkIsLogin()
                && SharedPreferencesUtil.getAppType(this) == -1) {
            ChangeTypeActivity.startInstanceActivity(this, ChangeTypeActivity.typeFirst);
        } else {
            ARouter.getInstance().build(LaunchKV.isFirstStartApp() ? LaunchRouterMap.FIRST_ACT_MAP : AppRouterMap.MAIN_ACT_MAP)
                    .navigation(this);
        }
        finish();
    }
}
