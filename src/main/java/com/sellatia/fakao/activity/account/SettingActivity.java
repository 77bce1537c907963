/*
 * Account settings screen that fills its labels from the in-memory user info and the stored topic
 * count, and broadcasts a new dim level locally while its seek bar moves. Clicks go through
 * onSettingClick, which opens other screens or dialogs. Picking an exam area posts the chosen ids
 * and, on success, rewrites the label and the cached mock info. Picking a topic count saves it
 * locally and also sends it to the server as a global setting. Request fields keep the latest call
 * of each kind so onDestroy can cancel it, and logout clears local account data before unbinding
 * push and logging out of IM.
 */
package com.sellatia.fakao.activity.account;

import com.sellatia.routercore.routermap.UserRouterMap;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.fakao.activity.GlobalSettingActivity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.sellatia.fakao.ActivityCollector;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.shop.ActivationCodeActivity;
import com.sellatia.fakao.dialog.CityChooseDialog;
import com.sellatia.fakao.dialog.NormalDialog;
import com.sellatia.widget.SingleChooseDialog;
import com.sellatia.fakao.entry.BaseAddress;
import com.sellatia.fakao.entry.UserInfo;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.ralnedex.player.widget.MyVideoManager;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingActivity extends BaseActivity {
    View infoSpot;
    TitleView titleView;
    /**
     * Latest postProfile request; postProfile cancels the previous one before replacing it, and
     * onDestroy cancels whatever is left.
     */
    Call<BaseResponse> normalCall;
    String TAG = "SettingActivity";
    Call<BaseResponse> updateUserInfo;
    TextView examArea, examAreaHint;
    /**
     * getProvince holds the updateProvince request and is canceled before each new one;
     * globalSetting holds the latest setGlobalSetting request and is only reassigned, so onDestroy
     * can cancel just the most recent.
     */
    Call<BaseResponse> getProvince, globalSetting;
    /**
     * Filled in onCreate from the cached mock info; used to preselect the city dialog when it is
     * first built.
     */
    String provinceName, cityName, districtName;
    /**
     * JSON key postProfile sends: app type 1 gives "mockTargetOne", any other type
     * "mockTargetTwo", matching the branch that stores the value on success.
     */
    String targetKey = Config.getCurrentAppType() == 1 ? "mockTargetOne" : "mockTargetTwo";
    CityChooseDialog cityChooseDialog;
    SingleChooseDialog singleChooseDialog;
    /**
     * Choices in the topic-count dialog; entries are parsed as ints both when saving and when
     * finding the preselected index.
     */
    String[] _topicNum = new String[]{"5", "10", "20", "40"};
    TextView topicNum;
    SeekBar seekBar;

    /**
     * Starts this screen with an explicit intent that carries no extras.
     */
    public static void startInstanceActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        titleView = (TitleView) findViewById(R.id.title_view);
        examArea = (TextView) findViewById(R.id.exam_area);
        examAreaHint = (TextView) findViewById(R.id.exam_area_hint);
        topicNum = (TextView) findViewById(R.id.topic_num);
        infoSpot = findViewById(R.id.info_spot);
        titleView.setTitle("设置");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        UserInfo userInfo = MyApplication.getMyApplication().getUserInfo();
        seekBar = (SeekBar) findViewById(R.id.seek);
        // Maps the shared alpha in 0..1 to percent progress, e.g. alpha 0.5 gives progress 50;
        // this runs before the listener is attached, so setting it sends no broadcast.
        seekBar.setProgress((int) (BaseActivity.alpha * 100.0f));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so every progress change sends the new alpha, e.g. progress
                // 40 puts 0.4f under "alpha".
                Intent intent = new Intent("com.sellatia.fakao.action.ACTION_DARK_ALPHA");
                float newAlpha = progress / 100.0f;
                intent.putExtra("alpha", newAlpha);
                LocalBroadcastManager.getInstance(SettingActivity.this).sendBroadcast(intent);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // App type 1 gets one hint label and every other type gets the other.
        if (Config.getCurrentAppType() == 1) {
            examAreaHint.setText("法考地区设置");
        } else {
            examAreaHint.setText("法硕地区设置");
        }
        // When there is no mock info, the area label keeps its layout text and the three names
        // stay null.
        UserInfo.MockInfo mockInfo = userInfo.getRuserMockInfo();
        if (mockInfo != null) {
            provinceName = mockInfo.getProvinceName();
            cityName = mockInfo.getCityName();
            districtName = mockInfo.getDistrictName();
            // If any one of the three names is empty, the label shows the "please set" prompt
            // instead of a partial address.
            if (TextUtils.isEmpty(provinceName) || TextUtils.isEmpty(cityName) || TextUtils.isEmpty(districtName)) {
                examArea.setText("请设置");
            } else {
                String _address = "";
                // When province and city match ignoring case, the city is dropped: province "X",
                // city "X", district "Y" gives "X Y"; otherwise it is "X Z Y" for city "Z".
                if (!TextUtils.isEmpty(provinceName) && provinceName.equalsIgnoreCase(cityName)) {
                    _address = provinceName + " " + districtName;
                } else {
                    _address = provinceName + " " + cityName + " " + districtName;
                }
                examArea.setText(_address);
            }
        }
        refreshData();
    }

    /**
     * Shows the stored topic count; called from onCreate and again after a new count is chosen.
     */
    private void refreshData() {
        topicNum.setText(String.valueOf(SharedPreferencesUtil.getTopicNum(this)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserInfo userInfo = MyApplication.getMyApplication().getUserInfo();
        UserInfo.MockInfo mockInfo = userInfo.getRuserMockInfo();
        // Only app type 2 manages the info spot; for other types it keeps its layout visibility.
        if (Config.getCurrentAppType() == 2) {
            boolean isFirstShowSpot = SharedPreferencesUtil.getIsFirst(this, TargetSchoolActivity.firstShowSpot);
            // The spot shows only when no target school is set and the first-show flag under
            // TargetSchoolActivity's key is still true.
            if (mockInfo == null || TextUtils.isEmpty(mockInfo.getTargetSchool())) {
                if (isFirstShowSpot) {
                    infoSpot.setVisibility(View.VISIBLE);
                } else {
                    infoSpot.setVisibility(View.GONE);
                }
            } else {
                infoSpot.setVisibility(View.GONE);
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Cancels each request this screen may still have in flight before the base teardown.
        if (normalCall != null) {
            normalCall.cancel();
        }
        if (updateUserInfo != null) {
            updateUserInfo.cancel();
        }
        if (getProvince != null) {
            getProvince.cancel();
        }
        if (globalSetting!=null){
            globalSetting.cancel();
        }
        super.onDestroy();
    }

    /**
     * Dispatches on the clicked view's id; ids not listed reach default and do nothing.
     */
    public void onSettingClick(View v) {
        switch (v.getId()) {
            case R.id.clear:
                ResetActivity.startInstanceActivity(this);
                break;

            case R.id.info:
                ARouter.getInstance().build(UserRouterMap.INFO_ACT_MAP).navigation(this);
                break;

            case R.id.global_setting:
                GlobalSettingActivity.startInstanceActivity(this);
                break;

            case R.id.exam_area_layout:
                // The city dialog is built once and reused; its default selection is set only at
                // build time from the names loaded in onCreate.
                if (cityChooseDialog == null) {
                    cityChooseDialog = new CityChooseDialog(this, new CityChooseDialog.OnOkCLickListener() {
                        @Override
                        public void onClick(BaseAddress p, BaseAddress c, BaseAddress d) {
                            updateProvince(p, c, d);
                        }
                    });
                    if (!TextUtils.isEmpty(provinceName)) {
                        cityChooseDialog.setDefaultProvince(provinceName, cityName, districtName);
                    }
                }
                cityChooseDialog.showDialog();
                break;

            case R.id.topic_num_layout:
                // A new dialog is made on every click. Its OK handler saves the parsed count and
                // sends a code derived from the position: position 0 (5 topics) sends 4, and the
                // others send their own index, so 10 sends 1, 20 sends 2 and 40 sends 3.
                singleChooseDialog = new SingleChooseDialog(this, _topicNum, new SingleChooseDialog.OnOKClickListener() {
                    @Override
                    public boolean onClick(int position) {
                        SharedPreferencesUtil.saveTopicNum(SettingActivity.this, Integer.parseInt(_topicNum[position]));
                        //同步到服务器
                        setGlobalSetting("modeDrawTopicNum",position==0?4:position);
                        refreshData();
                        return true;
                    }
                });
                // Preselects the entry equal to the stored count; if no entry matches, no position
                // is set.
                int tem = SharedPreferencesUtil.getTopicNum(this);
                for (int i = 0; i < _topicNum.length; i++) {
                    if (tem == Integer.parseInt(_topicNum[i])) {
                        singleChooseDialog.setChoosePosition(i);
                        break;
                    }
                }
                singleChooseDialog.show();
                break;
            case R.id.activation:
                ActivationCodeActivity.startInstanceActivity(SettingActivity.this);
                break;
            case R.id.logout:
                // Confirmation dialog for logout; all clearing happens in the OK handler.
                new NormalDialog.Builder(this)
                        .setTitle("提醒")
                        .setContent("你确定退出当前账号么？")
                        .setContentSize(15)
                        .setOkText("确定")
                        .setCancelText("取消")
                        .setOkColor(getResources().getColor(R.color.text_blue))
                        .setOkClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //清除保存在本地的信息
                                UserInfo userInfo = MyApplication.getMyApplication().getUserInfo();
                                // The token is cleared on the shared user info and written back
                                // through setUserInfo.
                                userInfo.setToken(null);
                                MyApplication.getMyApplication().setUserInfo(userInfo);
                                // Saving a null phone with an empty second value clears the stored
                                // login phone.
                                SharedPreferencesUtil.savePhone(SettingActivity.this, null, "");
                                DBManager.getInstance().deleteLocalDrawTopic(SettingActivity.this);
                                MyVideoManager.getInstance(SettingActivity.this).pauseVideo();
                                MyVideoManager.getInstance(SettingActivity.this).reset();
                                // Local state is cleared and the app is sent to the main screen
                                // before push and IM teardown. Both of those callbacks are empty,
                                // so their results are ignored.
                                ActivityCollector.toMainActivity(SettingActivity.this.getContext());

                                //推送跟换账号
                                final CloudPushService pushService = PushServiceFactory.getCloudPushService();
                                // 关闭正在显示的通知
                                NotificationManager mNotificationManager = (NotificationManager) SettingActivity.this.getSystemService(SettingActivity.this.NOTIFICATION_SERVICE);
                                // Removes every notification this app is currently showing.
                                if (mNotificationManager != null) mNotificationManager.cancelAll();
                                pushService.unbindAccount(new CommonCallback() {
                                    @Override
                                    public void onSuccess(String s) {
                                    }

                                    @Override
                                    public void onFailed(String s, String s1) {

                                    }
                                });

                                //腾讯云账号注销
                                TIMManager.getInstance().logout(new TIMCallBack() {
                                    @Override
                                    public void onError(int i, String s) {
                                    }

                                    @Override
                                    public void onSuccess() {
                                    }
                                });
                            }
                        })
                        .build();
                break;


            default:
                break;
        }
    }

    /**
     * Sends the chosen province, city and district ids. The progress dialog is shown and any
     * earlier area request is canceled, so only the latest choice can update the label. The
     * success path reads names from the same p, c, d objects it sent.
     */
    private void updateProvince(BaseAddress p, BaseAddress c, BaseAddress d) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (getProvince != null) {
            getProvince.cancel();
        }
        JSONObject object = new JSONObject();
        object.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        object.put("province", p.getId());
        object.put("city", c.getId());
        object.put("district", d.getId());
        // The JSON object is serialized and sent as a UTF-8 JSON body.
        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        getProvince = RestClient.getUserApi().updateExamProvince(body);
        getProvince.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The dialog is dismissed on every response before the status is checked.
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    //请求成功
                    BaseResponse result = response.body();
                    if (result != null) {
                        // A code of 0 means the server accepted the change; any other code is
                        // handed to ResponseDeal.
                        if (result.getCode() != 0) {
                            //服务器错误
                            ResponseDeal.dealResponse(result);
                        } else {
                            //服务器处理成功
                            MyApplication.getMyApplication().toast("修改成功", Toast.LENGTH_SHORT);
                            String _address = "";
                            // Uses the same label rule as onCreate, so a matching province and
                            // city collapse to "province district".
                            if (!TextUtils.isEmpty(p.getName()) && p.getName().equalsIgnoreCase(c.getName())) {
                                _address = p.getName() + " " + d.getName();
                            } else {
                                _address = p.getName() + " " + c.getName() + " " + d.getName();
                            }
                            examArea.setText(_address);

                            // Creates the mock info if it is absent, then stores the three names
                            // back on the shared user info so later screens see them.
                            UserInfo.MockInfo mockInfo = MyApplication.getMyApplication().getUserInfo().getRuserMockInfo();
                            if (mockInfo == null) {
                                mockInfo = new UserInfo.MockInfo();
                            }
                            mockInfo.setProvinceName(p.getName());
                            mockInfo.setCityName(c.getName());
                            mockInfo.setDistrictName(d.getName());
                            MyApplication.getMyApplication().getUserInfo().setRuserMockInfo(mockInfo);
                        }
                    }
                } else {
                    //请求失败
                    ResponseDeal.dealHttpResponse("getLogistics", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                remindDialog.dismiss();
                // A canceled call, whether from a newer request or onDestroy, still dismisses the
                // dialog but skips the log and the network-failure toast.
                if (!call.isCanceled()) {
                    MyLog.e(TAG, "onFailure");
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Posts one key and int pair with the user id. It does not show the progress dialog but
     * dismisses it on a response, and on success it only logs the body.
     */
    private void setGlobalSetting(String key, int value) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put(key, value);
        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        globalSetting = RestClient.getUserApi().setGlobalSetting(body);
        globalSetting.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    //请求成功
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            //服务器错误
                            ResponseDeal.dealResponse(result);
                        } else {
                            //服务器处理成功
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                        }
                    } else {
                        MyLog.d(TAG, "listExam result == null");
                    }
                } else {
                    //请求失败
                    ResponseDeal.dealHttpResponse("listExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Sends value under targetKey. On success it writes the value into the matching target field
     * of the cached mock info, creating that object if missing, and stores the user info back. A
     * newer call cancels the pending one first.
     */
    public void postProfile(String value) {
        JSONObject jsonObject = new JSONObject();
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (normalCall != null) {
            normalCall.cancel();
        }
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put(targetKey, value);
        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        normalCall = RestClient.getUserApi().postProfile(body);
        normalCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            UserInfo userInfo = MyApplication.getMyApplication().getUserInfo();
                            UserInfo.MockInfo mockInfo = userInfo.getRuserMockInfo();
                            if (mockInfo == null) {
                                mockInfo = new UserInfo.MockInfo();
                            }
                            // Uses the same app-type test as targetKey, so the field stored here
                            // matches the key that was sent.
                            if (Config.getCurrentAppType() == 1) {
                                mockInfo.setMockTargetOne(value);
                            } else {
                                mockInfo.setMockTargetTwo(value);
                            }
                            userInfo.setRuserMockInfo(mockInfo);
                            MyApplication.getMyApplication().setUserInfo(userInfo);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("selectByKey", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // For a canceled call the dialog is left as is, since the newer request that
                // replaced it owns the dialog.
                if (!call.isCanceled()) {
                    remindDialog.dismiss();
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }
}
