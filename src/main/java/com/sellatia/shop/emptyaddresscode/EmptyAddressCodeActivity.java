/*
 * Screen with a title bar, a help link and a button that opens the address editor. onCreate
 * inflates the layout, binds views through ButterKnife, then builds the presenter via initialize
 * and initPresenter before setting up the title bar. The button starts EditAddressActivity with
 * request code 1000, and a RESULT_OK reply for that code is passed back to this screen's caller
 * before it finishes. The activity's methods log their names through LogSaveManager and time
 * themselves with MonitorTime.
 */
package com.sellatia.shop.emptyaddresscode;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.sellatia.address.editaddress.EditAddressActivity;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.shop.R;
import com.sellatia.shop.R2;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.ShopRouterMap;

@Route(path = ShopRouterMap.EMPTY_ADDRESS_CODE_ACT_MAP)
public class EmptyAddressCodeActivity extends BaseActivity implements EmptyAddressCodeContract.View {

    /**
     * Created in initPresenter during onCreate; it stays null if onCreate never reaches that
     * point, which is why onDestroy checks it.
     */
    private EmptyAddressCodeContract.Presenter mPresenter;

    @BindView(R2.id.title_view)
    TitleView mTitleView;
    /**
     * Title handed in under the key "title"; onCreate replaces a null or empty value with a fixed
     * default.
     */
    @Autowired(name = "title")
    String mIntentTitle;
    @BindView(R2.id.empty)
    EmptyView mEmpty;

    /**
     * The presenter gets this activity as its view, and init is called straight after
     * construction, before onCreate sets up the title bar.
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO,"/EmptyAddressCodeActivity","method:initPresenter");
        // 进行页面跟踪
        MonitorTime.start();
        // 创建Present
        mPresenter = new EmptyAddressCodePresenter(this);
        // 接收到View创建成功的通知
        mPresenter.init();
        // 进行方法埋点
        MonitorTime.end("com/sellatia/shop/emptyaddresscode/EmptyAddressCodeActivity",
            "method:initPresenter");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO,"/EmptyAddressCodeActivity","method:initialize");
        // 进行页面跟踪
        MonitorTime.start();
        initPresenter();
        // 进行方法埋点
        MonitorTime.end("com/sellatia/shop/emptyaddresscode/EmptyAddressCodeActivity",
            "method:initialize");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/EmptyAddressCodeActivity","method:disCurLoading");
        // 进行页面跟踪
        MonitorTime.start();
        // Skipped once the activity is finishing, so the loading overlay is left alone on a screen
        // being torn down.
        if (!isFinishing()) {
            removeLoading();
        }
        // 进行方法埋点
        MonitorTime.end("com/sellatia/shop/emptyaddresscode/EmptyAddressCodeActivity",
            "method:disCurLoading");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T clazz) {
        LogSaveManager.getInstance().record(Log.INFO,"/EmptyAddressCodeActivity","method:getSelfLifeCycle");
        // 进行页面跟踪
        MonitorTime.start();
        // Requests composed with this transformer are cut off when the activity reaches DESTROY.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(Log.INFO,"/EmptyAddressCodeActivity","method:onActivityResult");
        // 进行页面跟踪
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        // 1000 matches the request code used in onViewClicked; only a successful edit passes
        // RESULT_OK on to the caller and closes this screen, while a cancelled edit leaves it
        // open.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        // 进行方法埋点
        MonitorTime.end("com/sellatia/shop/emptyaddresscode/EmptyAddressCodeActivity",
            "method:onActivityResult");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/EmptyAddressCodeActivity","method:onCreate");
        // 进行页面跟踪
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_emptyaddresscode);
        // Binding must follow setContentView so the views exist, and must come before the
        // mTitleView calls below, which would otherwise hit a null field.
        ButterKnife.bind(this);

        initialize();
        if (TextUtils.isEmpty(mIntentTitle)) {
            mIntentTitle = "商品激活";
        }
        mTitleView.setTitle(mIntentTitle);
        mTitleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The right-hand text of the title bar is turned into a styled help link that routes
        // through AppRouterService.getActivationHelp.
        mTitleView.rightText1.setText("查看教程");
        mTitleView.rightText1.setVisibility(View.VISIBLE);
        mTitleView.rightText1.setTextSize(13);
        mTitleView.rightText1.setTextColor(getResources().getColor(R.color.theme_color));
        mTitleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppRouterService.getActivationHelp(EmptyAddressCodeActivity.this);
            }
        });
        // 进行方法埋点
        MonitorTime.end("com/sellatia/shop/emptyaddresscode/EmptyAddressCodeActivity",
            "method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO,"/EmptyAddressCodeActivity","method:onDestroy");
        // 进行页面跟踪
        MonitorTime.start();
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        // 进行方法埋点
        MonitorTime.end("com/sellatia/shop/emptyaddresscode/EmptyAddressCodeActivity",
            "method:onDestroy");
    }

    @OnClick(R2.id.to_shop_tv)
    public void onViewClicked() {
        LogSaveManager.getInstance().record(Log.INFO,"/EmptyAddressCodeActivity","method:onViewClicked");
        // 进行页面跟踪
        MonitorTime.start();
        Intent intent = new Intent(this, EditAddressActivity.class);
        // The editor receives type 1, and its result comes back to onActivityResult under request
        // code 1000.
        intent.putExtra("type",1);
        startActivityForResult(intent,1000);
        // 进行方法埋点
        MonitorTime.end("com/sellatia/shop/emptyaddresscode/EmptyAddressCodeActivity",
            "method:onViewClicked");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO,"/EmptyAddressCodeActivity","method:showCurLoading");
        // 进行页面跟踪
        MonitorTime.start();
        // Same finishing guard as disCurLoading.
        if (!isFinishing()) {
            addLoading();
        }
        // 进行方法埋点
        MonitorTime.end("com/sellatia/shop/emptyaddresscode/EmptyAddressCodeActivity",
            "method:showCurLoading");
    }

}
