package com.sellatia.fakao.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.launch.LaunchKV;
import com.sellatia.routercore.routermap.AppRouterMap;
import com.sellatia.routercore.routermap.LaunchRouterMap;

/**
 * 启动页：首次启动进入引导页，否则进入首页
 */
public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().build(LaunchKV.isFirstStartApp() ? LaunchRouterMap.FIRST_ACT_MAP : AppRouterMap.MAIN_ACT_MAP)
                .navigation(this);
        finish();
    }
}
