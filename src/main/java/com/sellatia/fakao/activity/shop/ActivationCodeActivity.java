/*
 * Redeems an activation code: onCreate loads an introduction URL into the WebView, and the submit
 * button sends the typed code to the shop API. The server's checkType routes the flow to a goods
 * or coupon success screen. For VIP codes it goes through a dialog, a verify call and an
 * address-list check to ActivationActivity, with an address added first when none exists. Because
 * these steps run in separate callbacks, tempCode, tempTitle, tempTime and tempMockType carry
 * values between them. Each request lives in one Call field, a new request cancels the old one of
 * its kind, and onDestroy cancels all four.
 */
package com.sellatia.fakao.activity.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.EditAddressActivity;
import com.sellatia.fakao.activity.account.ActivationActivity;
import com.sellatia.fakao.dialog.HintDialog;
import com.sellatia.fakao.dialog.VIPActivationHintDialog;
import com.sellatia.fakao.entry.Address;
import com.sellatia.fakao.entry.Coupon;
import com.sellatia.shop.bean.Goods;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.routercore.routermap.AppRouterMap;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 激活码兑换
 */
@Route(path = AppRouterMap.ACTIVATION_CODE_ACT_MAP)
public class ActivationCodeActivity extends BaseActivity {

    TitleView titleView;
    EditText editText;
    TextView submit;
    WebView webView;

    /**
     * Each field holds the latest in-flight request of its kind, so it can be cancelled on
     * resubmit or on destroy.
     */
    Call<BaseResponse> postActivation, getIntro, getAddress,verifyCode;

    /**
     * postActivation sets the code and title, and postVerify sets the time; all three are read
     * when ActivationActivity is started, either after the address check or after an address is
     * added.
     */
    String tempCode, tempTitle, tempTime;
    /**
     * Holds the mockType from the check response; 2 selects the 法硕 title, any other value the 法考
     * one, and the value is passed on to ActivationActivity.
     */
    int tempMockType;

    public static void startInstanceActivity(Context context) {
        Intent intent = new Intent(context, ActivationCodeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_code);
        titleView = findViewById(R.id.title_view);
        editText = findViewById(R.id.edit_content);
        submit = findViewById(R.id.submit);
        webView = findViewById(R.id.web_view);

        titleView.setTitle("激活码兑换");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Each tap starts a fresh check; postActivation handles empty input and cancels any
        // earlier check.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postActivation();
            }
        });

        //设置背景色透明
        webView.setBackgroundColor(0);
        //初始化WebView
        initWebView();
        //获取介绍
        getIntro();
    }

    /**
     * Called before getIntro, so these settings are in place when the introduction URL loads.
     */
    private void initWebView() {
        //获取 WebSettings 对象
        WebSettings settings = webView.getSettings();
        //启用或禁用在WebView中加载JavaScript
        settings.setJavaScriptEnabled(true);
        //启用或禁用应用程序缓存API
        settings.setAppCacheEnabled(false);
        //自定义缓存行为
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops callbacks from touching views or starting screens after the
        // activity is gone; cancelled calls reach onFailure, which then skips the toast.
        if (getAddress != null) {
            getAddress.cancel();
        }
        if (postActivation != null) {
            postActivation.cancel();
        }
        if (getIntro != null) {
            getIntro.cancel();
        }
        if(verifyCode != null){
            verifyCode.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //添加地址返回
        if (requestCode == EditAddressActivity.codeAddAddress && resultCode == RESULT_OK) {
            ActivationActivity.startInstanceActivity(this, tempTitle, tempCode, tempTime,tempMockType);
        }
        // For request code 6, a success result is passed on to whoever opened this screen, and
        // this screen finishes whatever the result.
        if(requestCode == 6){//激活返回
            if(resultCode == RESULT_OK){
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    /**
     * 获取激活码详情
     */
    private void postActivation() {
        // The code is read once into a final local, so the callback records the code that was
        // actually sent even if the field changes meanwhile.
        final String code = editText.getText().toString();
        if (TextUtils.isEmpty(code)) {
            MyApplication.getMyApplication().toast("请输入激活码", 0);
            return;
        }
        // The inherited remindDialog is shown only if not already visible, and both callbacks
        // dismiss it.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // Drops a check still running from an earlier tap, so only the newest response is handled.
        if (postActivation != null)
            postActivation.cancel();

        // The body is a JSON object with the current user id under ruserId and the typed text
        // under code.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("code", code);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        postActivation = RestClient.getShopApi().checkActivationCode(requestBody);
        postActivation.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // A non-zero code is a business error handed to ResponseDeal; only 0
                        // carries usable data.
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            // data is a JSON string; if it parses to null, the flow ends without
                            // any message.
                            JSONObject jsonObject = JSON.parseObject(baseResponse.getData());
                            if (jsonObject != null) {
                                // getIntValue yields 0 when the key is absent, so a missing or
                                // unknown checkType matches no branch and nothing further happens.
                                int checkType = jsonObject.getIntValue("checkType");

                                //法硕和法考共用的
                                tempMockType = jsonObject.getIntValue("mockType");
                                // VIP path: remember the code and the title, then start
                                // verification only when the dialog invokes the listener passed to
                                // it. For example, mockType 2 gives 法硕VIP激活, while 1 or a missing
                                // key (0) gives 法考VIP激活.
                                if (checkType == 1) {//VIP激活码，需要验证
                                    tempCode = code;
                                    tempTitle = tempMockType == 2 ? "法硕VIP激活":"法考VIP激活";
                                    new VIPActivationHintDialog(ActivationCodeActivity.this,
                                            tempMockType,
                                            new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            postVerify();
                                        }
                                    }).show();
                                } else if (checkType == 2) {//商品激活
                                    // The goods and coupon paths each parse their nested object
                                    // into a bean and open CouponSuccessActivity with the matching
                                    // type constant; a missing object does nothing.
                                    JSONObject goods = jsonObject.getJSONObject("goods");
                                    if (goods != null) {
                                        Goods mgoods = JSON.parseObject(goods.toString(), Goods.class);
                                        CouponSuccessActivity.startInstanceActivity(ActivationCodeActivity.this
                                                , CouponSuccessActivity.typeGoods, mgoods);
                                    }
                                } else if (checkType == 3) {//优惠券激活
                                    JSONObject coupon = jsonObject.getJSONObject("goodsCoupon");
                                    if (coupon != null) {
                                        Coupon mCoupon = JSON.parseObject(coupon.toString(), Coupon.class);
                                        CouponSuccessActivity.startInstanceActivity(ActivationCodeActivity.this
                                                , CouponSuccessActivity.typeCoupon, mCoupon);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // HTTP-level failures (non-2xx) go to ResponseDeal with a tag and the status
                    // code.
                    ResponseDeal.dealHttpResponse("postActivation", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                remindDialog.dismiss();
                // A cancelled call also lands here; the check keeps a deliberate cancel from
                // showing a network-failure toast.
                if (!call.isCanceled()) {
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * 验证vip-code
     */
    private void postVerify(){
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (verifyCode != null)
            verifyCode.cancel();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId",MyApplication.getMyApplication().getUserInfo().getCurrentId());
        // The stored tempCode is sent, not the current text field, so edits made after the check
        // do not change what is verified.
        jsonObject.put("taobaoOrder",tempCode);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        // Verification goes to the user API, while the initial check went to the shop API.
        verifyCode = RestClient.getUserApi().verifyActivation(requestBody);
        verifyCode.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // A failed verify shows the server message in a failure dialog whose OK
                        // does nothing, leaving the user on this screen to try again.
                        if (baseResponse.getCode() != 0) {
                            //验证失败
                            HintDialog dialog = new HintDialog(ActivationCodeActivity.this,
                                    baseResponse.getMsg(),HintDialog.typeFailed,
                                    new HintDialog.OnOkClickListener() {
                                        @Override
                                        public void onCLick() {
                                            //啥也不干
                                        }
                                    });
                            dialog.show();
                        } else {
                            // data holds the value later passed to ActivationActivity as its time
                            // argument.
                            tempTime = baseResponse.getData();
                            showToastHint(R.drawable.info_correct_ic,"校验成功");
                            // The address check runs 2000 ms after the success hint. This delayed
                            // task is not cancelled in onDestroy, so the guard below skips it if
                            // the screen has closed in the meantime.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(!isFinishing() && !isDestroyed()){
                                        //验证成功
                                        //判断有没有地址，没有就新建一个地址
                                        getAddressList();
                                    }
                                }
                            },2000);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("postActivation", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                remindDialog.dismiss();
                if (!call.isCanceled()) {
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }


    /**
     * 获取地址列表
     */
    private void getAddressList() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (getAddress != null) {
            getAddress.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        getAddress = RestClient.getUserApi().getAddressList(requestBody);
        getAddress.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            //接口正常返回
                            if (!TextUtils.isEmpty(baseResponse.getData())) {
                                // A non-empty address list means one already exists, so activation
                                // continues directly; the return skips the add-address branch.
                                List<Address> addresses = JSON.parseArray(baseResponse.getData(), Address.class);
                                if (addresses != null && addresses.size() > 0) {
                                    ActivationActivity.startInstanceActivity(ActivationCodeActivity.this,
                                            tempTitle, tempCode, tempTime,tempMockType);
                                    return;
                                }
                            }
                            //没有地址，跳转去添加地址
                            EditAddressActivity.startInstanceActivity(ActivationCodeActivity.this,
                                    EditAddressActivity.typeAdd, null);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getGetAddressList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Unlike the other callbacks, this one prints the stack trace only for calls that
                // were not cancelled.
                remindDialog.dismiss();
                if (!call.isCanceled()) {
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * 获取激活码介绍
     */
    private void getIntro() {
        // Called from onCreate, so the loading dialog covers the first page load.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (getIntro != null) {
            getIntro.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        getIntro = RestClient.getShopApi().getActivationIntro(requestBody);
        getIntro.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The dialog is dismissed before the result is checked, so it closes on any server
                // reply, good or bad.
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            // data is treated as a URL to show in the WebView; empty data leaves
                            // the WebView blank.
                            if (!TextUtils.isEmpty(baseResponse.getData())) {
                                webView.loadUrl(baseResponse.getData());
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("postActivation", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                remindDialog.dismiss();
                if (!call.isCanceled()) {
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

}
