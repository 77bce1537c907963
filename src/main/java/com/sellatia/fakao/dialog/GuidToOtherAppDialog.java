/*
 * Points the user to a companion app chosen by Config.getCurrentAppType(): type 1 targets the
 * kaoyan package, any other type the fakao package. onCreate checks whether that package is
 * installed and wires the main button either to launch it or to checkVersion. checkVersion asks
 * the user API for the latest version entry and opens its url in the browser. The close icon is
 * the only view routed to the dialog's own onClick.
 */
package com.sellatia.fakao.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.version.VersionEntry;
import com.sellatia.fakao.widget.RemindDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GuidToOtherAppDialog extends Dialog implements View.OnClickListener {
    Activity context;
    View close;
    TextView btn;
    /**
     * Package names used both for the install check and for launching the app.
     */
    String fakaoPkName = "com.sellatia.fakao";
    String kaoyanPkName = "com.sellatia.kaoyan";

    public GuidToOtherAppDialog(Activity context) {
        super(context, R.style.theme_dialog);
        this.context = context;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Makes the window background transparent so only the layout's own drawn shape shows, not
        // the theme's frame.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_guid_to_other_app);
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Multiplying before dividing keeps the fraction: 1080 * 3 / 4 = 810, while 3 / 4 in ints
        // would be 0.
        lp.width = DeviceUtil.getScreenWidth(getContext()) * 3 / 4;
        getWindow().setAttributes(lp);

        close = findViewById(R.id.close);
        btn = findViewById(R.id.btn);
        close.setOnClickListener(this);
        // open the other app if installed, otherwise fetch its download url
        if (Config.getCurrentAppType() == 1) {
            // Installation is checked once when the dialog is created, so the button label does
            // not change if the app is installed while it is open.
            if (DeviceUtil.checkPackInfo(context, kaoyanPkName)) {
                btn.setText("打开法硕APP");
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DeviceUtil.startOtherApp(context, kaoyanPkName);
                    }
                });
            } else {
                btn.setText("下载法硕APP");
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkVersion();
                    }
                });
            }
        } else {
            if (DeviceUtil.checkPackInfo(context, fakaoPkName)) {
                btn.setText("打开法考APP");
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DeviceUtil.startOtherApp(context, fakaoPkName);
                    }
                });
            } else {
                btn.setText("下载法考APP");
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkVersion();
                    }
                });
            }
        }
        remindDialog = new RemindDialog(context);
    }

    Call<BaseResponse> getLatestVersion;
    RemindDialog remindDialog;


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            dismiss();
        }
    }

    /**
     * Each tap enqueues a new request, with no waiting indicator and no cancel of an earlier one.
     */
    public void checkVersion() {
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("type", 2);
        // mockType is 2 when the current app type is 1 and 1 otherwise, following the same split
        // as the package choice in onCreate.
        object.put("mockType", Config.getCurrentAppType() == 1 ? 2 : 1);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        getLatestVersion = RestClient.getUserApi().getLatestVersion(body);
        getLatestVersion.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        // The response's data string is parsed as JSON into a VersionEntry.
                        VersionEntry entry = JSON.toJavaObject(JSON.parseObject(baseResponse.getData()), VersionEntry.class);

                        // The activity may be gone by the time the callback runs, so the browser
                        // opens only while it is alive.
                        if (context.isDestroyed() || context.isFinishing()) {
                            return;
                        }
                        if (entry != null) {
                            DeviceUtil.openInBrowser(context, entry.getUrl());
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("userExamAndLearn", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call returns quietly; any other failure is logged and shown as a
                // network-failure toast.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
