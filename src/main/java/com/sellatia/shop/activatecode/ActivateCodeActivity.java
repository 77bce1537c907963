/*
 * Screen where the user enters an activation code above an info page shown in a web view.
 * Submitting hands the code to the presenter, whose callbacks branch on the code's type: internal
 * course codes are activated separately and then need an address, ordinary goods open a success
 * page or ask for an address, and coupons open a coupon page. Addresses come from the editor
 * (request 1000) or the picker (request 1036). onActivityResult then reads mIsInnerClassCode to
 * either resubmit the code with the address id or open the VIP activation page.
 */
package com.sellatia.shop.activatecode;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.sellatia.address.addresslist.AddressListActivity;
import com.sellatia.address.editaddress.EditAddressActivity;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.CommonActions;
import com.sellatia.dialog.VIPActivationHintDialog;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.R;
import com.sellatia.shop.R2;
import com.sellatia.shop.bean.ActiveCodeResp;
import com.sellatia.shop.bean.AddressBean;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.widget.X5WebView;
import com.tencent.smtt.sdk.WebSettings;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.ShopRouterMap;

@Route(path = ShopRouterMap.ACTIVATE_CODE_ACT_MAP)
public class ActivateCodeActivity extends BaseActivity implements ActivateCodeContract.View {

    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.edit_content)
    EditText mEditContent;
    @BindView(R2.id.web_view)
    X5WebView mWebView;

    private ActivateCodeContract.Presenter mPresenter;
    /**
     * Used both when asking the presenter for addresses and to match the reply in
     * commonUpdateAddressList, whose annotation repeats the same literal, so both must change
     * together.
     */
    private final String ACTION_LOAD_ADDRESS_LIST = "ACTION_LOAD_ADDRESS_LIST";

    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/ActivateCodeActivity", "method:initPresenter");
        MonitorTime.start();
        mPresenter = new ActivateCodePresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/shop/activatecode/ActivateCodeActivity", "method:initPresenter");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4, "/ActivateCodeActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/shop/activatecode/ActivateCodeActivity", "method:initialize");
    }

    /**
     * Chooses the branch taken when an address screen returns: true sends the user on to the VIP
     * activation page, while false resubmits the code.
     */
    private boolean mIsInnerClassCode = false;
    private boolean mIsNeedAddress = false;

    /**
     * Filled by activeResult and activeInnerClassResult, then read by toActivationAct and the
     * bind-WX retry, so they carry the last code's values across screens.
     */
    int tempMockType;
    String tempCode;
    String tempTitle;
    String tempTime;

    private void showDialogInnerClass(String code) {
        LogSaveManager.getInstance().record(4, "/ActivateCodeActivity", "method:showDialogInnerClass");
        MonitorTime.start();
        // Mock type 2 selects the first title; any other value, including an unset 0, selects the
        // second.
        tempTitle = tempMockType == 2 ? "法硕VIP激活" : "法考VIP激活";
        // The dialog's confirm click posts the internal-course code; the title is set before
        // showing so it is ready if activation proceeds.
        new VIPActivationHintDialog(this, tempMockType, v -> mPresenter.postActiveInnerClassCode(code)).show();
        MonitorTime.end("com/sellatia/shop/activatecode/ActivateCodeActivity", "method:showDialogInnerClass");
    }

    //跳转到内部课程激活页面
    private void toActivationAct() {
        LogSaveManager.getInstance().record(4, "/ActivateCodeActivity", "method:toActivationAct");
        MonitorTime.start();
        // Started for result with the VIP activation request code, so onActivityResult can finish
        // this screen once that page returns.
        ARouter.getInstance()
                .build("/APP/ACTIVATION_ACT_MAP")
                .withString("title", tempTitle)
                .withString("code", tempCode)
                .withString("time", tempTime)
                .withInt("mockType", tempMockType)
                .navigation(this, UserRouterService.getINFO_VIP_ACTIVATION());
        MonitorTime.end("com/sellatia/shop/activatecode/ActivateCodeActivity", "method:toActivationAct");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/ActivateCodeActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_activatecode);
        ButterKnife.bind(this);
        initialize();
        mTitleView.setTitle("激活码激活");
        mTitleView.setBackListener(R.mipmap.ic_back_black, v -> ActivateCodeActivity.this.onBackPressed());

        // The web settings are applied before loadWebInfo, whose reply loads a URL through
        // updateWebData.
        initWebview();
        mPresenter.loadWebInfo();
        MonitorTime.end("com/sellatia/shop/activatecode/ActivateCodeActivity", "method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/ActivateCodeActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // The null check covers an Activity destroyed before initPresenter ran.
        if (mPresenter != null) mPresenter.destroy();
        MonitorTime.end("com/sellatia/shop/activatecode/ActivateCodeActivity", "method:onDestroy");
    }

    @OnClick(R2.id.submit)
    public void onViewClicked() {
        LogSaveManager.getInstance().record(4, "/ActivateCodeActivity", "method:onViewClicked");
        MonitorTime.start();

        String content = mEditContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort("请输入激活码");
        } else {
            // Both flags are reset so an earlier code's internal-course state cannot steer the
            // address results of this submission; the first post carries no address id.
            mIsInnerClassCode = false;
            mIsNeedAddress = false;
            mPresenter.postActiveCode(content, null);
        }

        MonitorTime.end("com/sellatia/shop/activatecode/ActivateCodeActivity", "method:onViewClicked");
    }

    @Override
    public void initWebview() {
        LogSaveManager.getInstance().record(4, "/ActivateCodeActivity", "method:initWebview");
        MonitorTime.start();
        WebSettings mWebSettings = mWebView.getSettings();
        mWebSettings.setJavaScriptEnabled(true);// 设置js可用
        mWebSettings.setAppCacheEnabled(false);//不使用应用缓存
        mWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//设置缓存不可用
        MonitorTime.end("com/sellatia/shop/activatecode/ActivateCodeActivity", "method:initWebview");
    }

    @Override
    public void updateWebData(String url) {
        LogSaveManager.getInstance().record(4, "/ActivateCodeActivity", "method:updateWebData");
        MonitorTime.start();
        // A null or empty URL leaves the web view unchanged.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
        MonitorTime.end("com/sellatia/shop/activatecode/ActivateCodeActivity", "method:updateWebData");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4, "/ActivateCodeActivity", "method:disCurLoading");
        MonitorTime.start();
        // Skipped while finishing, so a late callback does not touch the loading view of a closing
        // screen.
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/shop/activatecode/ActivateCodeActivity", "method:disCurLoading");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4, "/ActivateCodeActivity", "method:showCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/shop/activatecode/ActivateCodeActivity", "method:showCurLoading");
    }

    @Override
    public void activeResult(String code, ActiveCodeResp activeCode) {
        LogSaveManager.getInstance().record(4, "/ActivateCodeActivity", "method:activeResult");
        MonitorTime.start();
        // Stored first because the branches below, the title choice and the activation page all
        // read it.
        tempMockType = activeCode.mockType;

        if (activeCode.checkType == 1) {//是内部课程
            mIsInnerClassCode = true;
            mIsNeedAddress = true;
            tempCode = code;
            tempTitle = tempMockType == 2 ? "法硕VIP激活" : "法考VIP激活";
            // The code, flags and title are stored before posting, since the reply in
            // activeInnerClassResult brings only the expiry time.
            mPresenter.postActiveInnerClassCode(code);
        } else if (activeCode.checkType == 2) {//普通商品
            mIsInnerClassCode = false;
            // Without goods data no page opens and the user stays on this screen.
            if (activeCode.goods != null) {
                // otherId depends on the goods type: 9 uses the course package id, 7 and 8 use the
                // gtp id, and any other type keeps an empty string; e.g. type 8 with gtp id 42
                // sends "42".
                String otherId = "";
                if (activeCode.goods.getType() == 9) {
                    otherId = "" + activeCode.goods.getCoursePackageId();
                } else if (activeCode.goods.getType() == 8) {
                    otherId = "" + activeCode.goods.getGtpId();
                } else if (activeCode.goods.getType() == 7) {
                    otherId = "" + activeCode.goods.getGtpId();
                }
                ARouter.getInstance()
                        .build("/SHOP/ACTIVATION_SUC_ACT_MAP")
                        .withInt("goodsId", activeCode.goods.getGoodsId())
                        .withString("goodsName", activeCode.goods.getGoodsName())
                        .withInt("goodsType", activeCode.goods.getType())
                        .withLong("authEndTime", activeCode.goods.getAuthEndTime())
                        .withString("otherId", otherId)
                        .navigation();
            }
        } else if (activeCode.checkType == 3) {//优惠券
            mIsInnerClassCode = false;
            // The coupon is passed on as a JSON string under "jsondata", together with type 1.
            if (activeCode.goodsCoupon != null) {
                ARouter.getInstance()
                        .build("/APP/COUPON_SUCCESS_ACT_MAP")
                        .withInt("type", 1)
                        .withString("jsondata", GsonUtils.toJson(activeCode.goodsCoupon))
                        .navigation(this);
            }
        }
        MonitorTime.end("com/sellatia/shop/activatecode/ActivateCodeActivity", "method:activeResult");
    }

    @Override
    public void normalGoodsNeedAddress() {
        LogSaveManager.getInstance().record(4, "/ActivateCodeActivity", "method:normalGoodsNeedAddress");
        MonitorTime.start();
        // Clearing mIsInnerClassCode makes the address result resubmit the code with the chosen
        // address id instead of opening the VIP page.
        mIsInnerClassCode = false;
        mIsNeedAddress = true;
        mPresenter.loadAddressList(this, ACTION_LOAD_ADDRESS_LIST);
        MonitorTime.end("com/sellatia/shop/activatecode/ActivateCodeActivity", "method:normalGoodsNeedAddress");
    }

    @Override
    public void activeInnerClassResult(String time) {
        LogSaveManager.getInstance().record(4, "/ActivateCodeActivity", "method:activeInnerClassResult");
        MonitorTime.start();
        tempTime = time;
        // Guarded because the reply can arrive after the user has left; otherwise loading
        // addresses could start a new screen from an Activity that is going away.
        if (!isFinishing() && !isDestroyed()) {
            mPresenter.loadAddressList(this, ACTION_LOAD_ADDRESS_LIST);
        }
        MonitorTime.end("com/sellatia/shop/activatecode/ActivateCodeActivity", "method:activeInnerClassResult");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4, "/ActivateCodeActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        // Ties presenter requests to this Activity's destroy event so their streams end at
        // onDestroy; the argument only fixes the generic type.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    /**
     * Reads the address list as a JSON string stored under the key equal to the action. A null or
     * empty list opens the editor (request 1000), and any other list opens the picker (request
     * 1036). Returns null in every case.
     */
    @CommonActions(actions = {"ACTION_LOAD_ADDRESS_LIST"})
    public HashMap<String, Object> commonUpdateAddressList(String action, HashMap<String, Object> map) {
        LogSaveManager.getInstance().record(4, "/ActivateCodeActivity", "method:commonUpdateAddressList");
        MonitorTime.start();
        if (ACTION_LOAD_ADDRESS_LIST.equals(action) && map != null) {
            List<AddressBean> addressList = GsonUtils.fromJson(
                    (String) map.get(action), new TypeToken<List<AddressBean>>() {
                    }.getType()
            );
            if (addressList == null || addressList.isEmpty()) {
                Intent intent1 = new Intent(ActivateCodeActivity.this, EditAddressActivity.class);
                intent1.putExtra("type", 1);
                startActivityForResult(intent1, 1000);
            } else {
                Intent intent1 = new Intent(ActivateCodeActivity.this, AddressListActivity.class);
                intent1.putExtra("type", 2);
                startActivityForResult(intent1, 1036);
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4, "/ActivateCodeActivity", "method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        // After a new address is saved, an internal-course flow goes straight to activation, while
        // ordinary goods reload the list so that commonUpdateAddressList handles it again.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            if (mIsInnerClassCode) {
                toActivationAct();
            } else {
                mPresenter.loadAddressList(this, ACTION_LOAD_ADDRESS_LIST);
            }
        }

        if (requestCode == 1036 && resultCode == RESULT_OK) {
            if (!mIsInnerClassCode) {
                // The picker returns the address as JSON; if parsing yields null, a prompt is
                // shown instead of resubmitting.
                String address = data.getStringExtra("address");
                AddressBean addressBean = GsonUtils.fromJson(address, AddressBean.class);
                if (addressBean == null) {
                    ToastUtils.showShort("请选择地址");
                } else {
                    // Resubmits the current text of the input field, this time with the chosen
                    // address id.
                    mPresenter.postActiveCode(mEditContent.getText().toString(), addressBean.getId());
                }
            } else {
                toActivationAct();
            }
        }

        // Any result from the VIP activation page, including a cancel, closes this screen.
        if (requestCode == UserRouterService.getINFO_VIP_ACTIVATION()) {//是否进入了新版激活页面
            finish();
        }

        // A RESULT_OK return from the bind-WX screen retries the internal-course activation with
        // the stored code.
        if (requestCode == CODE_BIND_WX && resultCode == RESULT_OK) {
            tempTitle = tempMockType == 2 ? "法硕VIP激活" : "法考VIP激活";
            mPresenter.postActiveInnerClassCode(tempCode);
        }
        MonitorTime.end("com/sellatia/shop/activatecode/ActivateCodeActivity", "method:onActivityResult");
    }

    /**
     * Request code compared in onActivityResult to recognize the bind-WX result.
     */
    public final int CODE_BIND_WX = 88;

}
