/*
 * Settings screen for the signed-in user. It shows the app type, exam level, study time and exam
 * area, and lets the user change the last three or open related screens. Every server exchange
 * follows the same pattern: build a fastjson body, show the inherited remindDialog, enqueue a
 * Retrofit call, then dismiss the dialog in the callback. A response is applied only when the HTTP
 * status succeeds, the body is non-null and its code is 0. Each call is kept in a field so that
 * issuing a new request, or destroying the activity, cancels the earlier one. Option lists are
 * cached in MainActivity's static base and time arrays, so later taps skip the network.
 */
package com.sellatia.fakao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.dialog.CityChooseDialog;
import com.sellatia.fakao.dialog.SingleChooseDialog;
import com.sellatia.fakao.entry.BaseAddress;
import com.sellatia.fakao.entry.UserInfo;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingActivity extends BaseActivity {

    /**
     * Log tag passed to every MyLog call in this class.
     */
    String TAG = "SettingActivity";
    TitleView titleView;
    TextView type;
    TextView examArea;
    TextView examLevel;
    TextView studyTime;
    TextView examAreaHint;
    /**
     * One slot shared by the address list, logistics list and option-list requests, so starting
     * any of them cancels whichever of the three is still pending.
     */
    Call<BaseResponse> normalCall;
    /**
     * Holds the latest learn-time or basic-degree update. It is cancelled only in onDestroy, never
     * when a new update starts.
     */
    Call<BaseResponse> updateUserInfo;
    /**
     * Built lazily on the first exam-area tap and then reused, so its listener and default
     * selection are set up only once.
     */
    CityChooseDialog cityChooseDialog;

    /**
     * Province, city and district names from the exam-area load. They drive the area label and the
     * dialog's default selection, and stay null until that load succeeds.
     */
    String _p, _c, _d;
    /**
     * Holds either the exam-area load or the exam-area update, since both methods store their call
     * here.
     */
    Call<BaseResponse> getProvince;

    /**
     * Starts this activity with a plain explicit intent and no extras.
     */
    public static void startInstanceActivity(Context context){
        Intent intent = new Intent();
        intent.setClass(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);

        titleView = findViewById(R.id.title_view);
        type = findViewById(R.id.type);
        examArea = findViewById(R.id.exam_area);
        examLevel = findViewById(R.id.exam_level);
        studyTime = findViewById(R.id.study_time);
        examAreaHint = findViewById(R.id.exam_area_hint);

        titleView.setTitle("设置");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Assumes a user is already stored in the application, because getUserInfo() is
        // dereferenced right away.
        UserInfo userInfo = MyApplication.getMyApplication().getUserInfo();
        examLevel.setText(userInfo.getBasicDegree());
        // learnTime is in minutes and uses integer division, so 150 shows as "2小时" and 59 shows as
        // "0小时".
        String time = userInfo.getLearnTime()/60 + "小时";
        studyTime.setText(time);

        // Only MainActivity.typeFakao gives "法考". Any other stored type gives "法硕".
        if(SharedPreferencesUtil.getAppType(this) == MainActivity.typeFakao){
            type.setText("法考");
        }else {
            type.setText("法硕");
        }

        // The hint is built from the label text, so it must run after the label is set above.
        examAreaHint.setText(String.format("%s地区设置", type.getText().toString()));

        // Loads the saved exam area in the background. The area label keeps its layout text until
        // the response arrives.
        getProvince();
    }

    /**
     * Cancelling a pending Retrofit call makes its onFailure run with isCanceled() true, so no
     * failure toast appears after the screen closes.
     */
    @Override
    protected void onDestroy() {
        if(normalCall != null){
            normalCall.cancel();
        }

        if(updateUserInfo != null){
            updateUserInfo.cancel();
        }

        if(getProvince != null){
            getProvince.cancel();
        }

        super.onDestroy();
    }

    /**
     * Routes taps by view id. Option pickers use the cached MainActivity arrays when they are
     * non-empty and fetch them otherwise. The other ids open screens or start requests.
     */
    public void onSettingClick(View v){
        switch (v.getId()){
            case R.id.study_time_layout:
                // A null or empty cache means the list was never loaded or came back empty, so the
                // tap triggers a fetch that opens the dialog itself.
                if(MainActivity.time != null && MainActivity.time.length > 0){
                    showSelectDialog("复习时间");
                }else {
                    getNetData("复习时间");
                }
                break;
            case R.id.exam_level_layout:
                if(MainActivity.base != null && MainActivity.base.length > 0){
                    showSelectDialog("司考基础");
                }else {
                    getNetData("司考基础");
                }
                break;
            case R.id.clear:
                ResetActivity.startInstanceActivity(this);
                break;
            case R.id.typeLayout:
                ChangeTypeActivity.startInstanceActivity(this, ChangeTypeActivity.typeSetting);
                break;
            case R.id.address:
                getAddressList();
                break;
            case R.id.logistics:
                getLogistics();
                break;

            case R.id.global_setting:
                GlobalSettingActivity.startInstanceActivity(this);
                break;
            // Defaults are applied only when the dialog is first built, using whatever names the
            // initial load has stored by then. Taps after that reuse the dialog as it is.
            case R.id.exam_area_layout:
                if(cityChooseDialog == null){
                    cityChooseDialog = new CityChooseDialog(this, new CityChooseDialog.OnOkCLickListener() {
                        @Override
                        public void onClick(BaseAddress p, BaseAddress c, BaseAddress d) {
                            // The chosen province, city and district are sent to the server
                            // straight away through updateProvince.
                            updateProvince(p, c, d);
                        }
                    });
                    // province, city, district
                    if(!TextUtils.isEmpty(_p)){
                        cityChooseDialog.setDefaultProvince(_p, _c, _d);
                    }
                }

                cityChooseDialog.showDialog();
                break;
        }
    }

    /**
     * Fetches the user's saved exam area by user id and fills _p, _c and _d. It then renders the
     * area label, or a prompt when any part is missing.
     */
    private void getProvince(){
        if(!remindDialog.isShowing()){
            remindDialog.show();
        }

        // Drops any earlier load or update still pending in the shared field, so only the newest
        // response updates the label.
        if(getProvince != null){
            getProvince.cancel();
        }

        JSONObject object = new JSONObject();
        object.put("ruserId", MyApplication.getMyApplication().getUserInfo().getId());

        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                object.toJSONString());

        getProvince = RestClient.getStudyApiInterface().getExamProvince(body);
        getProvince.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The progress dialog is dismissed before the result is checked, so every outcome
                // clears it.
                remindDialog.dismiss();

                MyLog.d(TAG, "Status Code = " + response.code());

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {

                        // A non-zero code is a server-side error and goes to ResponseDeal, and the
                        // label stays unchanged.
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            JSONObject jsonObject = JSON.parseObject(result.getData());
                            // If the data does not parse to an object, the stored names and the
                            // label keep their earlier values.
                            if(jsonObject != null){
                                _p = jsonObject.getString("provinceName");
                                _c = jsonObject.getString("cityName");
                                _d = jsonObject.getString("districtName");
                                // All three names are needed to show an address. If any is null or
                                // empty, the label shows "请设置".
                                if(TextUtils.isEmpty(_p) || TextUtils.isEmpty(_c) || TextUtils.isEmpty(_d)){
                                    examArea.setText("请设置");
                                }else {
                                    String _address;
                                    // When the province and city names match ignoring case, the
                                    // city is left out. For example, p="A", c="A", d="B" gives "A
                                    // B", while p="A", c="C", d="B" gives "A C B".
                                    if(!TextUtils.isEmpty(_p) && _p.equalsIgnoreCase(_c)){
                                        _address = _p + " " + _d;
                                    }else {
                                        _address = _p + " " + _c + " " + _d;
                                    }
                                    examArea.setText(_address);
                                }
                            }
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                        }
                    } else {
                        MyLog.d(TAG, "getLogistics result == null");
                    }

                } else {
                    // error response, no access to resource?
                    ResponseDeal.dealHttpResponse("getLogistics", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                remindDialog.dismiss();

                // Cancellation also reaches onFailure, and this check keeps cancelled calls
                // silent. The toast is shown only for real transport errors.
                if (!call.isCanceled()) {
                    // something went completely south (like no internet connection)
                    MyLog.e(TAG, "onFailure");
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Sends the chosen area ids with the user id. On success it shows a toast and rebuilds the
     * label from the chosen names, using the same rule that drops the city when it matches the
     * province.
     */
    private void updateProvince(final BaseAddress p, BaseAddress c, BaseAddress d){
        if(!remindDialog.isShowing()){
            remindDialog.show();
        }

        // Cancels any exam-area load still running, so a late load response cannot overwrite the
        // label set here.
        if(getProvince != null){
            getProvince.cancel();
        }

        JSONObject object = new JSONObject();
        object.put("ruserId", MyApplication.getMyApplication().getUserInfo().getId());
        // p, c and d are dereferenced here without checks, so the dialog must supply all three.
        object.put("province", p.getId());
        object.put("city", c.getId());
        object.put("district", d.getId());

        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                object.toJSONString());

        getProvince = RestClient.getStudyApiInterface().updateExamProvince(body);
        getProvince.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();

                MyLog.d(TAG, "Status Code = " + response.code());

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {

                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            // _p, _c and _d are not updated on success, so the names that
                            // cityChooseDialog was given as defaults stay as they were loaded.
                            MyApplication.getMyApplication().toast("修改成功", Toast.LENGTH_SHORT);
                            String _address;
                            // Uses the names chosen in the dialog rather than server data, so the
                            // label reflects the selection as soon as the code is 0.
                            if(!TextUtils.isEmpty(p.getName()) && p.getName().equalsIgnoreCase(c.getName())){
                                _address = p.getName() + " " + d.getName();
                            }else {
                                _address = p.getName() + " " + c.getName() + " " + d.getName();
                            }
                            examArea.setText(_address);
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                        }
                    } else {
                        MyLog.d(TAG, "getLogistics result == null");
                    }

                } else {
                    // error response, no access to resource?
                    ResponseDeal.dealHttpResponse("getLogistics", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                remindDialog.dismiss();

                if (!call.isCanceled()) {
                    // something went completely south (like no internet connection)
                    MyLog.e(TAG, "onFailure");
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Requests the user's address list and passes the raw data string, unparsed, to
     * AddressListActivity. The next screen opens only on code 0.
     */
    private void getAddressList(){
        if(!remindDialog.isShowing()){
            remindDialog.show();
        }

        // Shares normalCall with the logistics and option-list requests, so tapping quickly
        // between them keeps only the last request.
        if(normalCall != null){
            normalCall.cancel();
        }

        JSONObject object = new JSONObject();
        object.put("ruserId", MyApplication.getMyApplication().getUserInfo().getId());

        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                object.toJSONString());

        normalCall = RestClient.getStudyApiInterface().getAddressList(body);
        normalCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();

                MyLog.d(TAG, "Status Code = " + response.code());

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {

                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            AddressListActivity.startInstanceActivity(SettingActivity.this, result.getData());
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                        }
                    } else {
                        MyLog.d(TAG, "getGetAddressList result == null");
                    }

                } else {
                    // error response, no access to resource?
                    ResponseDeal.dealHttpResponse("getGetAddressList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                remindDialog.dismiss();

                if (!call.isCanceled()) {
                    // something went completely south (like no internet connection)
                    MyLog.e(TAG, "onFailure");
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Same flow as getAddressList, but it uses the manager client's logistics endpoint and passes
     * the raw data string to LogisticsListActivity.
     */
    private void getLogistics(){
        if(!remindDialog.isShowing()){
            remindDialog.show();
        }

        if(normalCall != null){
            normalCall.cancel();
        }

        JSONObject object = new JSONObject();
        object.put("ruserId", MyApplication.getMyApplication().getUserInfo().getId());

        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                object.toJSONString());

        // This request goes through getManagerClient() instead of the study API interface used by
        // the address and profile calls.
        normalCall = RestClient.getManagerClient().getLogisticsList(body);
        normalCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();

                MyLog.d(TAG, "Status Code = " + response.code());

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {

                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            LogisticsListActivity.startInstanceActivity(SettingActivity.this, result.getData());
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                        }
                    } else {
                        MyLog.d(TAG, "getLogistics result == null");
                    }

                } else {
                    // error response, no access to resource?
                    ResponseDeal.dealHttpResponse("getLogistics", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                remindDialog.dismiss();

                if (!call.isCanceled()) {
                    // something went completely south (like no internet connection)
                    MyLog.e(TAG, "onFailure");
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Fetches an option list whose key is the display type string. Each item's "content" is stored
     * in MainActivity.base for "司考基础" and in MainActivity.time for any other type, and then the
     * picker opens.
     */
    public void getNetData(final String type){
        if(!remindDialog.isShowing()){
            remindDialog.show();
        }

        if(normalCall != null){
            normalCall.cancel();
        }
        JSONObject object = new JSONObject();
        // The same string serves as the request key and, in the callback, as the choice of which
        // cache to fill.
        object.put("name", type);

        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                object.toJSONString());

        normalCall = RestClient.getManagerClient().selectByKey(body);
        normalCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();

                MyLog.d(TAG, "Status Code = " + response.code());

                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {

                        // The code field is not checked here. The data is parsed as an array
                        // whatever code is returned.
                        MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                        JSONArray temp = JSON.parseArray(result.getData());

                        // An empty or unparsable list leaves the caches as they were and opens no
                        // dialog, so the next tap fetches again.
                        if(temp != null && temp.size()>0){
                            if("司考基础".equals(type)){
                                // A fresh array replaces the cached list, so the entries always
                                // match the latest response in count and order.
                                MainActivity.base = new String[temp.size()];
                                for(int i=0; i<temp.size(); i++){
                                    MainActivity.base[i] = temp.getJSONObject(i).getString("content");
                                }
                            }else {
                                MainActivity.time = new String[temp.size()];
                                for(int i=0; i<temp.size(); i++){
                                    MainActivity.time[i] = temp.getJSONObject(i).getString("content");
                                }
                            }

                            // Opens the picker only after its cache is filled, because
                            // showSelectDialog reads the static arrays directly.
                            showSelectDialog(type);
                        }
                    } else {
                        MyLog.d(TAG, "selectByKey result == null");
                    }

                } else {
                    // error response, no access to resource?
                    ResponseDeal.dealHttpResponse("selectByKey", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                remindDialog.dismiss();

                if (!call.isCanceled()) {
                    // something went completely south (like no internet connection)
                    MyLog.e(TAG, "onFailure");
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Builds a single-choice dialog from the cached array and preselects the entry matching the
     * current label. position stays -1 when nothing matches, and the last match wins because the
     * loop does not stop early.
     */
    private void showSelectDialog(String type){
        SingleChooseDialog singleChooseDialog;
        int position = -1;

        if("司考基础".equals(type)){
            // The selected index maps back into MainActivity.base, so the array must not change
            // while the dialog is open.
            singleChooseDialog = new SingleChooseDialog(this, "法考基础选择：", MainActivity.base, new SingleChooseDialog.OnOKClickListener() {
                @Override
                public void onClick(int position) {
                    updateUserBasicDegree(MainActivity.base[position]);
                }
            });

            for(int i=0; i<MainActivity.base.length; i++){
                // Matching trims both sides and ignores case, so stray spaces in server content do
                // not stop preselection.
                if(this.examLevel.getText().toString().trim().equalsIgnoreCase(MainActivity.base[i].trim())){
                    position = i;
                }
            }

        }else {
            // Turns minute values into hour labels using the rule applied in onCreate. Every entry
            // must be a decimal integer string, or Integer.parseInt throws.
            String[] temTime = new String[MainActivity.time.length];
            for(int i=0; i<MainActivity.time.length; i++){
                temTime[i] = (Integer.parseInt(MainActivity.time[i]) / 60) + "小时";
                // The comparison is made with hour labels, so minutes that round down to the same
                // hour match the first such entry and then any later one. For example, "60" and
                // "90" both give "1小时", and the later index is kept.
                if(this.studyTime.getText().toString().trim().equalsIgnoreCase(temTime[i])){
                    position = i;
                }
            }

            singleChooseDialog = new SingleChooseDialog(this, "复习时间选择：", temTime, new SingleChooseDialog.OnOKClickListener() {
                @Override
                public void onClick(int position) {
                    // The raw minute string is sent, not the hour label shown, so the server
                    // stores minutes.
                    updateUserLearnTime(MainActivity.time[position]);
                }
            });
        }

        // The position is passed even when it is -1, meaning no entry matched the current label.
        singleChooseDialog.setChoosePosition(position);

        singleChooseDialog.show();
    }

    /**
     * Saves the chosen learn time, in minutes, for the user id. On code 0 it updates the in-memory
     * UserInfo, the label and the stored user, then shows a toast.
     */
    public void updateUserLearnTime(final String value){
        JSONObject object = new JSONObject();
        object.put("id", MyApplication.getMyApplication().getUserInfo().getId());
        object.put("learnTime", value);

        if(!remindDialog.isShowing()){
            remindDialog.show();
        }

        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                object.toJSONString());

        updateUserInfo = RestClient.getStudyApiInterface().updateUserLearnTime(body);
        updateUserInfo.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();

                if (response.isSuccessful()) {

                    BaseResponse result = response.body();
                    if (result != null) {
                        MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            // value is parsed again here, so it must be a decimal integer string.
                            // For example, "90" is stored as 90 and shown as "1小时".
                            MyApplication.getMyApplication().getUserInfo().setLearnTime(Integer.parseInt(value));
                            studyTime.setText(String.format("%s小时",(Integer.parseInt(value)/60)));
                            // The same UserInfo object, already changed above, is handed back to
                            // setUserInfo so the application stores the new learn time.
                            MyApplication.getMyApplication().setUserInfo(MyApplication.getMyApplication().getUserInfo());
                            MyApplication.getMyApplication().toast("保存成功", Toast.LENGTH_LONG);
                        }

                    } else {
                        MyLog.d(TAG, "upload result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("upload", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                remindDialog.dismiss();

                if (!call.isCanceled()) {
                    // something went completely south (like no internet connection)
                    MyLog.e(TAG, "onFailure");
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Saves the chosen basic degree for the user id. On code 0 it updates the in-memory UserInfo,
     * the label and the stored user, then shows a toast.
     */
    public void updateUserBasicDegree(final String value){
        JSONObject object = new JSONObject();
        object.put("id", MyApplication.getMyApplication().getUserInfo().getId());
        object.put("basicDegree", value);

        if(!remindDialog.isShowing()){
            remindDialog.show();
        }

        RequestBody body=RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                object.toJSONString());

        updateUserInfo = RestClient.getStudyApiInterface().updateUserBasicDegree(body);
        updateUserInfo.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();

                if (response.isSuccessful()) {

                    BaseResponse result = response.body();
                    if (result != null) {
                        MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            MyApplication.getMyApplication().getUserInfo().setBasicDegree(value);
                            // The label is set to the exact string sent, so it matches the cache
                            // entry and showSelectDialog can preselect it next time.
                            examLevel.setText(value);
                            MyApplication.getMyApplication().setUserInfo(MyApplication.getMyApplication().getUserInfo());
                            MyApplication.getMyApplication().toast("保存成功", Toast.LENGTH_LONG);
                        }

                    } else {
                        MyLog.d(TAG, "upload result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("upload", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // The failure path only dismisses the dialog and reports the error. The label and
                // UserInfo keep their previous value.
                remindDialog.dismiss();

                if (!call.isCanceled()) {
                    // something went completely south (like no internet connection)
                    MyLog.e(TAG, "onFailure");
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }
}
