/*
 * Collects an order number, a name, a study area and a daily study time, then posts them to
 * activate the user. The screen opens either on the form or on an address-first panel, and returns
 * to the form once an address is added. A single TextWatcher over all four inputs decides whether
 * submit is enabled. The area comes from a city dialog, and the time from a choice dialog whose
 * options are cached in MainActivity.time after the first fetch. Both network calls are kept in
 * fields so a repeat request or onDestroy can cancel them.
 */
package com.sellatia.fakao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.dialog.CityChooseDialog;
import com.sellatia.fakao.dialog.HintDialog;
import com.sellatia.fakao.dialog.SingleChooseDialog;
import com.sellatia.fakao.entry.BaseAddress;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivationActivity extends BaseActivity implements TextWatcher {

    TextView submit;
    EditText editContent;
    TitleView titleView;
    SingleChooseDialog singleChooseDialog;
    CityChooseDialog cityChooseDialog;
    TextView area;
    View areaLayout;
    TextView time;
    View timeLayout;
    View activationLayout;
    View addressFirstLayout;
    View addressSetting;
    EditText userNameEdit;

    /**
     * Pending calls are held so a new request can cancel the previous one and onDestroy can cancel
     * whatever is still running.
     */
    Call<BaseResponse> postActivation;
    Call<BaseResponse> studyTime;

    String TAG = "ActivationActivity";

    /**
     * Ids picked in the city dialog; they stay 0 until a choice is made and are sent as-is in the
     * activation request.
     */
    int _province;
    int _city;
    int _district;
    /**
     * Raw option value from MainActivity.time, not the hour label shown; it is sent as learnTime
     * and stored in the user info on success.
     */
    int _time;

    /**
     * Uses startActivityForResult with request code 6 so the caller can see the RESULT_OK that a
     * successful activation sets.
     */
    public static void startInstanceActivity(Activity context, String title, boolean showActivation){
        Intent intent = new Intent();
        intent.setClass(context, ActivationActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("showActivation", showActivation);
        context.startActivityForResult(intent, 6);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops the callbacks from touching dialogs and views after the activity
        // is gone; the onFailure handlers check isCanceled so a cancelled call does not toast.
        if(postActivation != null)
            postActivation.cancel();
        if(studyTime != null)
            studyTime.cancel();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation);

        submit = (TextView) findViewById(R.id.submit);
        editContent = (EditText) findViewById(R.id.edit_content);
        titleView = (TitleView) findViewById(R.id.title_view);
        area = (TextView) findViewById(R.id.study_area);
        areaLayout = findViewById(R.id.study_area_layout);
        time = (TextView) findViewById(R.id.study_time);
        timeLayout = findViewById(R.id.study_time_layout);
        activationLayout = findViewById(R.id.activation_layout);
        addressFirstLayout = findViewById(R.id.address_first_layout);
        addressSetting = findViewById(R.id.address_setting);
        userNameEdit = (EditText) findViewById(R.id.user_name);

        titleView.setTitle(getIntent().getStringExtra("title"));
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Submit stays disabled until afterTextChanged sees every required field filled.
        submit.setClickable(false);
        editContent.addTextChangedListener(this);
        userNameEdit.addTextChangedListener(this);
        // area and time are plain TextViews, but the dialogs fill them with setText, which also
        // fires the watcher, so picking a value can enable submit.
        area.addTextChangedListener(this);
        time.addTextChangedListener(this);

        // showActivation true opens directly on the form; otherwise the address panel is shown
        // first and onActivityResult swaps the panels after an address is added.
        if(getIntent().getBooleanExtra("showActivation", false)){
            activationLayout.setVisibility(View.VISIBLE);
            addressFirstLayout.setVisibility(View.GONE);
        } else {
            activationLayout.setVisibility(View.GONE);
            addressFirstLayout.setVisibility(View.VISIBLE);
        }

        InputFilter inputFilter = new InputFilter() {

            // Returning "" drops the inserted text and returning source keeps it. The test
            // compares the whole inserted chunk with "@", so typing a single @ is rejected; the
            // loop repeats that same test for each character.
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if ("@".contentEquals(source)) {
                        return "";
                    }
                }
                return source;
            }
        };
        // Filters run in array order, so the @ check happens before the 10-character length cap.
        userNameEdit.setFilters(new InputFilter[]{inputFilter,
                new InputFilter.LengthFilter(10)});
    }


    /**
     * Click handler for several views, dispatched by view id.
     */
    public void onActivationClick(View v){
        switch (v.getId()){
            case R.id.address_setting:
                EditAddressActivity.startInstanceActivity(this, EditAddressActivity.typeAdd,null);
                break;
            case R.id.study_area_layout:
                DeviceUtil.hideSoftKeyboard(this, editContent);
                // The dialog is built once and reused; its listener writes the chosen ids and the
                // area label on each confirm.
                if(cityChooseDialog == null){
                    cityChooseDialog = new CityChooseDialog(this, new CityChooseDialog.OnOkCLickListener() {
                        @Override
                        public void onClick(BaseAddress p, BaseAddress c, BaseAddress d) {
                            _province = p.getId();
                            _city = c.getId();
                            _district = d.getId();
                            String _address;
                            // The city name is left out when it equals the province name, ignoring
                            // case. For example p "A", c "A", d "B" gives "A B", while p "A", c
                            // "C", d "B" gives "A C B". An empty province name always uses the
                            // three-part form.
                            if(TextUtils.isEmpty(p.getName()) || !p.getName().equalsIgnoreCase(c.getName())){
                                _address = p.getName() + " " + c.getName() + " " + d.getName();
                            } else {
                                _address = p.getName() + " " + d.getName();
                            }
                            area.setText(_address);
                        }
                    });
                }
                cityChooseDialog.showDialog();
                break;
            case R.id.study_time_layout:
                DeviceUtil.hideSoftKeyboard(this, editContent);
                // When options are already cached in MainActivity.time the dialog opens at once;
                // otherwise getNetData fetches them and opens the dialog itself when they arrive.
                if(MainActivity.time != null && MainActivity.time.length > 0){
                    showSelectDialog();
                } else {
                    getNetData("复习时间");
                }
                break;
            case R.id.submit:
                // The order field is trimmed in place first, so the text sent by postActivation is
                // the trimmed one; this setText also runs afterTextChanged again.
                editContent.setText(editContent.getText().toString().trim());
                if(DeviceUtil.containsEmoji(editContent.getText().toString().trim())){
                    MyApplication.getMyApplication().toast("内容不能包含表情字符",Toast.LENGTH_SHORT);
                } else if(DeviceUtil.containsEmoji(userNameEdit.getText().toString().trim())){
                    MyApplication.getMyApplication().toast("姓名不能包含表情字符",Toast.LENGTH_SHORT);
                } else {
                    postActivation();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the add-address screen reveals the activation form; a cancelled
        // add leaves the address panel in place.
        if(requestCode == EditAddressActivity.codeAddAddress){
            if(resultCode == RESULT_OK){
                activationLayout.setVisibility(View.VISIBLE);
                addressFirstLayout.setVisibility(View.GONE);
            }
        }
    }

    private void showSelectDialog(){
        // Each option is taken as minutes and shown as whole hours using integer division, for
        // example "150" becomes 150 / 60 = 2, giving "2小时", and "90" becomes "1小时".
        final String temTime[] = new String[MainActivity.time.length];
        for (int i = 0; i < MainActivity.time.length; i++) {
            temTime[i] = Integer.parseInt(MainActivity.time[i]) / 60 +"小时";
        }
        if(singleChooseDialog == null){
            singleChooseDialog = new SingleChooseDialog(this, "复习时间选择：", temTime, new SingleChooseDialog.OnOKClickListener() {
                @Override
                public void onClick(int position) {
                    // The raw option string, not the hour label, is parsed into _time.
                    _time = Integer.parseInt(MainActivity.time[position]);
                    time.setText(temTime[position]);
                }
            });
        }
        // The selection is reset to the first option each time the dialog opens.
        singleChooseDialog.setChoosePosition(0);
        singleChooseDialog.show();
    }

    private void postActivation(){
        // remindDialog is the progress dialog used by this activity; each response path dismisses
        // it.
        if(!remindDialog.isShowing())
            remindDialog.show();
        // Cancelling any earlier request keeps at most one activation in flight, so only the
        // latest response updates the screen.
        if(postActivation != null)
            postActivation.cancel();
        final JSONObject jsonObject = new JSONObject();
        // The request carries the user id, the entered order number, the chosen study time, the
        // three area ids and the entered name.
        jsonObject.put("ruserId",MyApplication.getMyApplication().getUserInfo().getId());
        jsonObject.put("taobaoOrder",editContent.getText().toString());
        jsonObject.put("learnTime",_time);
        jsonObject.put("province",_province);
        jsonObject.put("city",_city);
        jsonObject.put("district",_district);
        jsonObject.put("username", userNameEdit.getText().toString());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        postActivation = RestClient.getStudyApiInterface().activation(requestBody);
        postActivation.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG,"Status Code = " + response.code());
                remindDialog.dismiss();
                if(response.isSuccessful()){
                    BaseResponse result = response.body();
                    if(result != null){
                        // A nonzero code means the server refused the activation; its message is
                        // shown in a failure dialog whose OK does nothing, so the user stays on
                        // the form.
                        if (result.getCode() != 0) {
                            new HintDialog(ActivationActivity.this, result.getMsg(), HintDialog.typeFailed, new HintDialog.OnOkClickListener() {
                                @Override
                                public void onCLick() {

                                }
                            }).show();
                            MyApplication.getMyApplication().getUserInfo().setName(jsonObject.getString("username"));
                            MyApplication.getMyApplication().setUserInfo(MyApplication.getMyApplication().getUserInfo());
                        } else {
                            // Code 0 means success: the server's data text is shown in the VIP
                            // dialog, and pressing its OK closes the screen.
                            new HintDialog(ActivationActivity.this, result.getData() , HintDialog.typeVip, new HintDialog.OnOkClickListener() {
                                @Override
                                public void onCLick() {
                                    finish();
                                }
                            }).show();
                            // The result is set before finish runs, so the caller started by
                            // startInstanceActivity receives RESULT_OK.
                            setResult(RESULT_OK);
                            MyApplication.getMyApplication().getUserInfo().setLearnTime(_time);
                        }
                    } else {
                        MyLog.d(TAG,"postActivation result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("postActivation",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG,"postActivation onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                // A cancelled call also ends up in onFailure; the check keeps onDestroy or a
                // repeated request from showing a network-failure toast.
                if(!call.isCanceled())
                    MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * type is sent as the lookup name; the study-time dialog passes "复习时间". The response data must
     * be a JSON array of objects, each carrying a "content" string.
     */
    public void getNetData(String type) {
        if (!remindDialog.isShowing())
            remindDialog.show();
        if (studyTime != null)
            studyTime.cancel();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", type);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        studyTime = RestClient.getManagerClient().selectByKey(requestBody);
        studyTime.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if(result != null){
                        MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                        JSONArray temp = JSON.parseArray(result.getData());
                        if (temp != null && temp.size() > 0) {
                            // The parsed options replace the static cache on MainActivity, so
                            // later clicks on this screen open the dialog without a request. An
                            // empty or missing array leaves the cache and the screen unchanged.
                            MainActivity.time = new String[temp.size()];
                            for (int i = 0; i < temp.size(); i++) {
                                MainActivity.time[i] = (temp.getJSONObject(i).getString("content"));
                            }
                            showSelectDialog();
                        }
                    } else {
                        MyLog.d(TAG,"selectByKey result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("selectByKey",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                remindDialog.dismiss();
                if(!call.isCanceled()){
                    MyLog.e(TAG, "onFailure");
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Shared by all four watched fields, so it rechecks all of them rather than only s. Submit
     * turns blue and clickable only when the name is non-empty, the order number has at least 18
     * characters, and both area and time are set; for example, a 17-character order number keeps
     * it gray.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if(userNameEdit.getText().length() > 0 &&
                editContent.getText().length() >= 18 && !TextUtils.isEmpty(area.getText().toString()) && !TextUtils.isEmpty(time.getText().toString())){
            submit.setBackgroundResource(R.drawable.shape_round_text_blue);
            submit.setClickable(true);
        }else{
            submit.setBackgroundResource(R.drawable.shape_round_gray_line);
            submit.setClickable(false);
        }
    }


}
