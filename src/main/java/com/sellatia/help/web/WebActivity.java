/*
 * Shows one FAQ entry in an X5WebView under a TitleView. ARouter opens the activity with a faqBean
 * extra holding FaqEntry JSON. onCreate binds the views, injects that extra, creates the
 * presenter, parses the entry, loads its URL and picks the title. Each method logs its name
 * through LogSaveManager and brackets its body with MonitorTime.start and end. The activity also
 * serves as WebContract.View, offering loading indicators and a transformer that ends RxJava
 * streams on destroy.
 */
package com.sellatia.help.web;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.help.R;
import com.sellatia.help.R2;
import com.sellatia.help.entry.FaqEntry;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.widget.X5WebView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.HelpRouterMap;

@Route(path = HelpRouterMap.WEB_ACT_MAP)
public class WebActivity extends BaseActivity implements WebContract.View{

    /**
     * Filled by ButterKnife.bind in onCreate; both views are null before that call.
     */
    @BindView(R2.id.title_view)
    TitleView mTitleTv;

    @BindView(R2.id.web_view)
    X5WebView mWebView;

    /**
     * Set by ARouter.inject from the faqBean extra; onCreate needs it to parse to a non-null
     * FaqEntry before reading its URL.
     */
    @Autowired(name = "faqBean")
    String mIntentJson;

    private WebContract.Presenter mPresenter;

    /**
     * The presenter keeps this activity as its view and is created once, through initialize in
     * onCreate.
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/WebActivity","method:initPresenter");
        MonitorTime.start();
        mPresenter = new WebPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/help/web/WebActivity","method:initPresenter");
    }

    private void initialize(){
        LogSaveManager.getInstance().record(Log.INFO,"/WebActivity","method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/help/web/WebActivity","method:initialize");
    }
    
    /**
     * Loading changes are skipped while the activity is finishing, so nothing is added to or
     * removed from a closing window.
     */
    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/WebActivity","method:disCurLoading");
        MonitorTime.start();
        if(!isFinishing()){
                removeLoading();
            }
        MonitorTime.end("com/sellatia/help/web/WebActivity","method:disCurLoading");
    }

    /**
     * The raw cast lets the one transformer from bindUntilEvent(DESTROY) serve any
     * BaseResponse<T>. The type argument only fixes T for the caller, so a stream composed with it
     * completes when the activity is destroyed.
     */
    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T type) {
        LogSaveManager.getInstance().record(Log.INFO,"/WebActivity","method:getSelfLifeCycle");
        MonitorTime.start();
        return (LifecycleTransformer) bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/WebActivity","method:onCreate");
        MonitorTime.start();
        // setContentView must come before ButterKnife.bind so the views exist. ARouter.inject must
        // come before the JSON parse because it is what sets mIntentJson.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_web);
        ButterKnife.bind(this);

        ARouter.getInstance().inject(this);

        initialize();
        FaqEntry bean = GsonUtils.fromJson(mIntentJson, FaqEntry.class);
        mWebView.loadUrl(bean.getUrl());
        // The back button in the title bar behaves like the system back key.
        mTitleTv.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Type 1 uses the entry's own content as the title; any other type shows a fixed default
        // title.
        if (bean.getType() == 1) {
            mTitleTv.setTitle(bean.getContent());
        }
        else {
            mTitleTv.setTitle("常见问题");
        }
        MonitorTime.end("com/sellatia/help/web/WebActivity","method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/WebActivity","method:onDestroy");
        MonitorTime.start();
        // The null check covers a destroy that happens before the presenter was created.
        super.onDestroy();
        if(mPresenter != null) {
                mPresenter.destroy();
            }
        MonitorTime.end("com/sellatia/help/web/WebActivity","method:onDestroy");
    }

    
    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/WebActivity","method:showCurLoading");
        MonitorTime.start();
        if(!isFinishing()){
                addLoading();
            }
        MonitorTime.end("com/sellatia/help/web/WebActivity","method:showCurLoading");
    }
}
