/*
 * Main screen activity opened through its router path. onCreate inflates the main layout, binds
 * views, then creates and initializes the presenter with this activity as its view. onDestroy
 * destroys the presenter. As the contract view, it adds or removes the loading indicator unless
 * the activity is finishing. It also supplies a transformer that ties request streams to the
 * activity's destroy event. Each method records its entry in the log store and brackets its work
 * with MonitorTime start and end calls.
 */
package com.sellatia.main.main;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.main.R;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.MainRouterMap;

@Route(path = MainRouterMap.MAIN_ACT_MAP)
public class MainActivity extends BaseActivity implements MainContract.View {

    private MainContract.Presenter mPresenter;

    private void initPresenter(){
        LogSaveManager.getInstance().record(Log.INFO,"/MainActivity","method:initPresenter");
        MonitorTime.start();
        // The presenter receives this activity as its MainContract.View, so init may already call
        // back into the loading methods.
        mPresenter = new MainPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/main/main/MainActivity", "method:initPresenter");
    }

    private void initialize(){
        LogSaveManager.getInstance().record(Log.INFO,"/MainActivity","method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/main/main/MainActivity", "method:initialize");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/MainActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_main);
        // Binding must follow setContentView, because the views to bind exist only after the
        // layout is inflated.
        ButterKnife.bind(this);
        // The presenter is created only after the layout and bindings are ready.
        initialize();
        MonitorTime.end("com/sellatia/main/main/MainActivity", "method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/MainActivity","method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // mPresenter is set only in initialize, so this guard covers a destroy that comes before
        // it was created.
        if(mPresenter != null){
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/main/main/MainActivity", "method:onDestroy");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/MainActivity","method:showCurLoading");
        MonitorTime.start();
        // Loading changes are skipped once the activity is finishing.
        if(!this.isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/main/main/MainActivity", "method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/MainActivity","method:disCurLoading");
        MonitorTime.start();
        if(!this.isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/main/main/MainActivity", "method:disCurLoading");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO,"/MainActivity","method:getSelfLifeCycle");
        MonitorTime.start();
        // The argument only fixes the type T, and streams composed with the result end when the
        // activity reaches DESTROY.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }
}
