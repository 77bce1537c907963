/*
 * Runs the form that activates a code for the signed-in user, in one of two layouts chosen by the
 * "mockType" extra. The kaoyan layout (mockType 2) asks for law major, learning status and study
 * time, and loads saved profile values first; the other layout asks for area and time.
 * afterTextChanged re-checks the form on every change and enables the submit button only when the
 * required fields are filled. For kaoyan, submitting first posts the profile through
 * UserRouterService, and info() starts postActivation only when that post reports back.
 * postActivation sends the code, time, area ids and name, then on success updates the stored user
 * data, broadcasts, sets RESULT_OK and opens the success page.
 */
package com.sellatia.fakao.activity.account;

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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.sellatia.Constant;
import com.sellatia.address.dialog.CityChooseDialog;
import com.sellatia.address.dialog.CommonAddress;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.CommonActions;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.MainActivity;
import com.sellatia.fakao.dialog.HintDialog;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.AccountHelper;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.routercore.routermap.AppRouterMap;
import com.sellatia.widget.SingleChooseDialog;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 激活填写页
 */
@Route(path = AppRouterMap.ACTIVATION_ACT_MAP)
public class ActivationActivity extends BaseActivity implements TextWatcher {

    /**
     * 激活码输入框显示激活码
     */
    TextView editContent;
    /**
     * 激活码边框布局
     */
    View activationLayout;
    /**
     * 提交按钮
     */
    private TextView submit;
    TitleView titleView;
    /**
     * 省市区选择
     */
    private TextView area;
    /**
     * 学习时间选择
     */
    private TextView time;
    View areaLayout;
    View timeLayout;
    String TAG = "ActivationActivity";
    String cityName,provinceName,districtName;
    /**
     * Area ids come from the city dialog, and _time is the raw entry from MainActivity.time, which
     * the time labels treat as minutes. All four stay 0 until the user picks a value.
     */
    int _province, _city, _district, _time;
    /**
     * The time dialog is created on first use and kept, while the area dialog is also reused
     * across clicks.
     */
    CityChooseDialog cityChooseDialog;
    SingleChooseDialog singleChooseDialog;
    String mTitle;
    /**
     * 2:考研激活，其余为普通激活
     */
    int mockType;
    TextView nameTipTv;
    /**
     * Calls kept here are cancelled in onDestroy, and postActivation is also cancelled before a
     * new request is sent.
     */
    Call<BaseResponse> postActivation, studyTime;
    AccountHelper accountHelper;
    private TextView lawTv,statusTv,schoolTv;
    private EditText userNameEdit;
    private ImageView lawIv,timeIv,statusIv,schoolIv;
    private final String INFO_ISLAW_ACTION = "INFO_ISLAW_ACTION";
    private final String INFO_LEARN_STATUS_ACTION = "INFO_LEARN_STATUS_ACTION";
    private final String INFO_EDUCATION_ACTION = "INFO_EDUCATION_ACTION";
    /**
     * Parallel to KEYS: index 0 is law major, 1 is learning status, 2 is education. The action at
     * an index is sent to loadStudyBaseData together with the key at the same index.
     */
    private final String [] INFO_ACIONS = new String [] {INFO_ISLAW_ACTION,INFO_LEARN_STATUS_ACTION,INFO_EDUCATION_ACTION};

    /**
     * These keys name the entries in the profile map sent by postLawAndStatus, and they also tell
     * showSelectDialog(type, items) which field a choice fills.
     */
    private final String [] KEYS = new String [] {"infoIsLaw","learnStatus","education"};


    /**
     * An empty or null value means nothing is chosen; updateTv and the validators test this with
     * TextUtils.isEmpty.
     */
    private String isLawStr = "";
    private String statusStr = "";
    private String schoolStr = "";



    /**
     * postLawAndStatus passes this action to postProfile, and info() reacts to it by running
     * postActivation, which chains the two requests.
     */
    private final String ACTION_ACTIVATION_POST_SET_PROFILE = "ACTION_ACTIVATION_POST_SET_PROFILE";

    /**
     * Builds the activation request from the current form state and sends it asynchronously. The
     * response decides between a failure dialog and the success path that finishes this activity.
     */
    private void postActivation() {
        LogSaveManager.getInstance().record(4,"/ActivationActivity","method:postActivation");
        MonitorTime.start();
        // Final so the callback can read the submitted username back from it. The name stored on
        // success is therefore the one that was sent, not any later edit.
        final JSONObject jsonObject = new JSONObject();
        addLoading();
        // Cancelling a call that is still pending sends it to onFailure as cancelled, which
        // returns without a toast, so only the newest request reports to the user.
        if (postActivation != null) {
            postActivation.cancel();
        }
        jsonObject.put("ruserId",Integer.valueOf(UserRouterService.getUserId()));
        // The order code is the text placed in editContent from the "code" extra in onCreate.
        jsonObject.put("taobaoOrder",editContent.getText().toString());
        jsonObject.put("learnTime",Integer.valueOf(_time));
        jsonObject.put("province",Integer.valueOf(_province));
        jsonObject.put("city",Integer.valueOf(_city));
        jsonObject.put("district",Integer.valueOf(_district));
        jsonObject.put("username",userNameEdit.getText().toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        postActivation = RestClient.getUserApi().activation(body);
        postActivation.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                // The spinner is removed before any branch, so it clears for success, server error
                // and HTTP error alike.
                removeLoading();
                if (response.isSuccessful()) {
                    // The network call was a success and we got a response
                    BaseResponse result = response.body();
                    if (result != null) {
                        // A non-zero code means the server refused the activation; its message is
                        // shown and the form stays open for another try.
                        if (result.getCode() != 0){
                            // 激活失败
                            new HintDialog(ActivationActivity.this, result.getMsg(), HintDialog.typeFailed, new HintDialog.OnOkClickListener() {
                                @Override
                                public void onCLick() {

                                }
                            }).show();
                        } else {
                            // 激活成功
                            UserRouterService.setUserName(jsonObject.getString("username"));
                            // Area names are read from the fields when the response arrives, as
                            // set by the last city dialog choice.
                            String m_provinceName = provinceName;
                            String m_cityName = cityName;
                            String m_districtName = districtName;
                            UserRouterService.updateMockInfoProvinceName(m_provinceName);
                            UserRouterService.updateMockInfoCityName(m_cityName);
                            UserRouterService.updateMockInfoDistrintName(m_districtName);
                            // Local broadcast so other screens in the process can react to the
                            // activation; setResult follows so the caller started with
                            // startActivityForResult receives RESULT_OK when finish runs.
                            LocalBroadcastManager.getInstance(ActivationActivity.this).sendBroadcast(new Intent(Constant.ACTION_ACTIVATION));
                            ActivationActivity.this.setResult(RESULT_OK);
                            UserRouterService.setUserLearnTime(_time);
                            // The response data string is passed on as the goods name for the
                            // success page.
                            ARouter.getInstance().build("/SHOP/ACTIVATION_SUC_ACT_MAP")
                                    .withString("goodsId", "")
                                    .withString("goodsName", result.getData())
                                    .withInt("goodsType", 1)
                                    .navigation();
                            finish();
                        }
                    } else {
                        MyLog.d(TAG, "postActivation result == null");
                    }
                } else {
                    // An HTTP error status is handed to ResponseDeal with this call's name;
                    // nothing else happens here and the form stays open.
                    ResponseDeal.dealHttpResponse("postActivation", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "postActivation onFailure");
                t.printStackTrace();
                removeLoading();
                // A cancelled call comes from a new submission or from onDestroy, so it ends
                // silently; any other failure shows the network toast.
                if (call.isCanceled()){
                    return;
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        // enqueue returns at once, so this timing covers only building and sending the request,
        // not the server reply.
        MonitorTime.end("com/sellatia/fakao/activity/account/ActivationActivity", "method:postActivation");
    }

    /**
     * Kaoyan submit step: checks law major first, then learning status, and toasts the first
     * missing one. School is not checked or sent, and activation itself waits for the profile
     * result in info().
     */
    private void postLawAndStatus(){
        LogSaveManager.getInstance().record(4,"/ActivationActivity","method:postLawAndStatus");
        MonitorTime.start();


        if (TextUtils.isEmpty(isLawStr)){
            ToastUtils.showShort("请选择是否法学专业");
        } else if (TextUtils.isEmpty(statusStr)) {
            ToastUtils.showShort("请选择学习状态");
        } else {
            // Only law major and learning status go into the profile update, under KEYS[0] and
            // KEYS[1].
            HashMap<String,String> map = new HashMap<>(0);
            map.put(KEYS[0],isLawStr);
            map.put(KEYS[1],statusStr);
            UserRouterService.postProfile(this,ACTION_ACTIVATION_POST_SET_PROFILE,map);
        }

        MonitorTime.end("com/sellatia/fakao/activity/account/ActivationActivity", "method:postLawAndStatus");
    }

    /**
     * 选择时间弹框
     */
    private void showSelectDialog() {
        LogSaveManager.getInstance().record(4,"/ActivationActivity","method:showSelectDialog");
        MonitorTime.start();
        // Turns each value in MainActivity.time into an hour label using integer division, so
        // "120" gives "2小时" and "90" gives "1小时". The label matching the current time text is
        // preselected; if labels repeat, the last match wins.
        final String[] temTime = new String[MainActivity.time.length];
        int currentIndex = 0;
        for (int i = 0; i < MainActivity.time.length; i++) {
            temTime[i] = Integer.parseInt(MainActivity.time[i]) / 60 + "小时";
            if (temTime[i].equals(time.getText().toString())) {
                currentIndex = i;
            }
        }
        // Because the dialog and its listener are built only once, the labels it shows and writes
        // back come from the first call's array. Later calls only change the preselected position.
        if (singleChooseDialog == null) {
            singleChooseDialog = new SingleChooseDialog(this, temTime, new SingleChooseDialog.OnOKClickListener() {
                @Override
                public boolean onClick(int postion) {
                    // Setting the time text fires the TextWatcher added in onCreate, which re-runs
                    // form validation.
                    _time = Integer.parseInt(MainActivity.time[postion]);
                    time.setText(temTime[postion]);
                    if (mockType == 2 ){
                        // The time marker exists only in the kaoyan layout. It is hidden once a
                        // label is shown.
                        timeIv.setVisibility(TextUtils.isEmpty(time.getText().toString()) ? View.VISIBLE : View.GONE);
                    }

                    return true;
                }
            });
        }
        singleChooseDialog.setChoosePosition(currentIndex);
        singleChooseDialog.show();
        MonitorTime.end("com/sellatia/fakao/activity/account/ActivationActivity", "method:showSelectDialog");
    }

    /**
     * Launches the form for a result. "time" must be a JSON array of strings holding the
     * selectable values, and mockType 2 selects the kaoyan layout.
     */
    public static void startInstanceActivity(Activity activity, String title, String code, String time,int mockType) {
        LogSaveManager.getInstance().record(4,"/ActivationActivity","method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(activity, ActivationActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("code", code);
        intent.putExtra("time", time);
        intent.putExtra("mockType",mockType);
        // The request code comes from UserRouterService. A successful activation returns RESULT_OK
        // for it.
        activity.startActivityForResult(intent, UserRouterService.getINFO_VIP_ACTIVATION());
        MonitorTime.end("com/sellatia/fakao/activity/account/ActivationActivity", "method:startInstanceActivity");
    }

    /**
     * Syncs the three kaoyan choices to their views: a set value is shown and its marker hidden,
     * and an empty value clears the text and shows the marker. It uses views found only in the
     * kaoyan layout.
     */
    private void updateTv(){
        LogSaveManager.getInstance().record(4,"/ActivationActivity","method:updateTv");
        MonitorTime.start();
        if (TextUtils.isEmpty(isLawStr)){
            lawTv.setText("");
            lawIv.setVisibility(View.VISIBLE);
        } else {
            lawTv.setText(isLawStr);
            lawIv.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(statusStr)){
            statusTv.setText("");
            statusIv.setVisibility(View.VISIBLE);
        } else {
            statusTv.setText(statusStr);

            statusIv.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(schoolStr)){
            schoolTv.setText("");
            schoolIv.setVisibility(View.VISIBLE);
        } else {
            schoolTv.setText(schoolStr);
            schoolIv.setVisibility(View.GONE);
        }

        MonitorTime.end("com/sellatia/fakao/activity/account/ActivationActivity", "method:updateTv");
    }

    /**
     * Required by TextWatcher; this and onTextChanged only log and time, and validation happens in
     * afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        LogSaveManager.getInstance().record(4,"/ActivationActivity","method:beforeTextChanged");
        MonitorTime.start();
        MonitorTime.end("com/sellatia/fakao/activity/account/ActivationActivity", "method:beforeTextChanged");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        LogSaveManager.getInstance().record(4,"/ActivationActivity","method:onTextChanged");
        MonitorTime.start();
        MonitorTime.end("com/sellatia/fakao/activity/account/ActivationActivity", "method:onTextChanged");
    }

    /**
     * This serves as the form validator, not just a text watcher. It reruns when the name, time or
     * (normal layout) area text changes, and after a kaoyan choice is picked. The submit button stays unclickable until every
     * required field for the current mockType is filled.
     */
    @Override
    public void afterTextChanged(Editable s) {
        LogSaveManager.getInstance().record(4,"/ActivationActivity","method:afterTextChanged");
        MonitorTime.start();
        boolean enableClick = true;
        if (mockType == 2 ){
            // Kaoyan requires name, time, law major and learning status; school and area are not
            // checked. The parameter is never read, which lets showSelectDialog pass null.
            if (userNameEdit.getText().length() <= 0 || TextUtils.isEmpty(time.getText().toString()) || TextUtils.isEmpty(isLawStr) || TextUtils.isEmpty(statusStr)) {
                enableClick = false;
            }
        } else {
            // The normal layout requires name, area and time.
            if ( userNameEdit.getText().length() <= 0 || TextUtils.isEmpty(area.getText().toString()) || TextUtils.isEmpty(time.getText().toString()) ) {
                enableClick = false;
            }
        }

        // The background switches with clickability, so the blue button always means it can be
        // submitted.
        if (enableClick) {
            submit.setBackgroundResource(R.drawable.shape_round2_text_blue);
            submit.setClickable(true);
        } else {
            submit.setBackgroundResource(R.drawable.shape_round2_grayddd);
            submit.setClickable(false);
        }
        MonitorTime.end("com/sellatia/fakao/activity/account/ActivationActivity", "method:afterTextChanged");
    }

    /**
     * 获取可供选择的时间
     */
    public void getTimeData() {
        LogSaveManager.getInstance().record(4,"/ActivationActivity","method:getTimeData");
        MonitorTime.start();
        // Parses the "time" extra as a JSON string array. If it is missing or empty no dialog
        // opens, and any values already in MainActivity.time stay in place.
        List<String> list = JSON.parseArray(getIntent().getStringExtra("time"), String.class);
        if (list != null && list.size() > 0) {
            // The values are stored in the static MainActivity.time, which the time dialog and its
            // listener read from.
            MainActivity.time = new String[list.size()];
            MainActivity.time = list.toArray(MainActivity.time);
            showSelectDialog();
        }
        MonitorTime.end("com/sellatia/fakao/activity/account/ActivationActivity", "method:getTimeData");
    }

    /**
     * Receives the actions listed in the annotation. The profile action starts activation; each
     * other action carries a JSON list under the action name and a field key under "name". It
     * always returns null.
     */
    @CommonActions(actions = {INFO_ISLAW_ACTION,INFO_LEARN_STATUS_ACTION,INFO_EDUCATION_ACTION,ACTION_ACTIVATION_POST_SET_PROFILE})
    public HashMap<String,Object> info(String action , HashMap<String,Object> map ){
        LogSaveManager.getInstance().record(4,"/ActivationActivity","method:info");
        MonitorTime.start();
        if (ACTION_ACTIVATION_POST_SET_PROFILE.equals(action)){
            //更新个人信息成功
            postActivation();
        } else {
            // An empty list returns at once without a dialog, so the field stays unchanged.
            String json = (String) map.get(action);
            String key = (String) map.get("name");
            if (TextUtils.isEmpty(json)){
                return null;
            }

            JsonParser parser = new JsonParser();
            // Gson's getAsJsonArray throws if the text is not an array. Each element must be an
            // object with a string "content".
            JsonArray jsonArray = parser.parse(json).getAsJsonArray();
            if (jsonArray != null && jsonArray.size() > 0){
                String [] items = new String[jsonArray.size()];
                for (int i=0;i<jsonArray.size();i++){
                    // For example, [{"content":"A"},{"content":"B"}] gives the items {"A","B"}.
                    items[i] = jsonArray.get(i).getAsJsonObject().get("content").getAsString();
                }

                showSelectDialog(key,items);
            }

        }

        return null;
    }


    /**
     * One click handler for the form rows and the submit button, switched on view id.
     */
    public void onActivationClick(View view) {
        LogSaveManager.getInstance().record(4,"/ActivationActivity","method:onActivationClick");
        MonitorTime.start();
        switch (view.getId()) {
            case R.id.submit:
                String name = userNameEdit.getText().toString().trim();
                // The name is trimmed only for this emoji check; postActivation sends the
                // untrimmed text.
                boolean isContainsEmoji =  DeviceUtil.containsEmoji(name);
                if (isContainsEmoji){
                    MyApplication.getMyApplication().toast("姓名不能包含表情字符",0);
                    break;
                }
                // Only kaoyan goes through the profile post first, and its activation starts from
                // info().
                if (mockType != 2){
                    postActivation();
                } else {
                    postLawAndStatus();
                }
                break;
            case R.id.study_area_layout:
                // The keyboard is hidden first so it does not cover the dialog.
                DeviceUtil.hideSoftKeyboard(ActivationActivity.this, editContent);
                if (cityChooseDialog == null) {
                    cityChooseDialog = new CityChooseDialog(this, new CityChooseDialog.OnOkCLickListener() {
                        @Override
                        public void onClick(CommonAddress province, CommonAddress city, CommonAddress region) {
                            // Ids are stored for the request, and the names are stored for the
                            // success path.
                            _province = province.getId();
                            _city = city.getId();
                            _district = region.getId();
                            String currentLocation;
                            // When province and city names match (ignoring case), the city is left
                            // out: province "A", city "A", region "B" gives "A B", otherwise "A C
                            // B".
                            if (!TextUtils.isEmpty(province.getName()) && province.getName().equalsIgnoreCase(city.getName())) {
                                currentLocation = province.getName() + " " + region.getName();
                            } else {
                                currentLocation = province.getName() + " " + city.getName() + " " + region.getName();
                            }

                            area.setText(currentLocation);
                            provinceName = province.getName();
                            cityName = city.getName();
                            districtName = region.getName();
                        }
                    });
                }
                cityChooseDialog.showDialog();
                break;
            case R.id.study_time_layout:
                DeviceUtil.hideSoftKeyboard(ActivationActivity.this, editContent);
                getTimeData();
                break;
            case R.id.study_law_layout:
                // Loads choices for law major; they come back through info() with the matching
                // action.
                AppRouterService.loadStudyBaseData(this,INFO_ACIONS[0],KEYS[0]);
                break;
            case R.id.study_status_layout:
                AppRouterService.loadStudyBaseData(this,INFO_ACIONS[1],KEYS[1]);
                break;
            default:
                break;
        }
        MonitorTime.end("com/sellatia/fakao/activity/account/ActivationActivity", "method:onActivationClick");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4,"/ActivationActivity","method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);

        // For request code 99 with RESULT_OK, the "school" extra becomes the school choice. The
        // form is not re-validated here, since school is not required.
        if (requestCode == 99 && resultCode == RESULT_OK){

            String name = data.getStringExtra("school");
            schoolStr = name;
            updateTv();

        }
        MonitorTime.end("com/sellatia/fakao/activity/account/ActivationActivity", "method:onActivityResult");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/ActivationActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        // A missing extra defaults to 1, which selects the normal layout.
        mockType = getIntent().getIntExtra("mockType" , 1);
        if (mockType != 2){
            setContentView(R.layout.activity_activation);
            findViewById(R.id.address_setting).setVisibility(View.GONE);
            area = findViewById(R.id.study_area);
            areaLayout = findViewById(R.id.study_area_layout);
            nameTipTv = findViewById(R.id.name_tip_tv);
            String nameTipTvText = "1-12个字符，可由中英文、数字\"_\"、\"-\"组成";
            nameTipTv.setText(nameTipTvText);
            // The area watcher is added only in this layout, because the area view exists only
            // here.
            area.addTextChangedListener(this);
        } else {
            setContentView(R.layout.activity_kaoyan_activation);
            lawTv = findViewById(R.id.study_law);
            statusTv = findViewById(R.id.study_status);
            schoolTv = findViewById(R.id.study_school);
            lawIv = findViewById(R.id.study_law_iv);
            timeIv = findViewById(R.id.study_time_iv);
            statusIv = findViewById(R.id.study_status_iv);
            schoolIv = findViewById(R.id.study_school_iv);

            // Saved profile values prefill the kaoyan choices and may be null, which updateTv
            // handles as empty.
            isLawStr = UserRouterService.getMockInfoInfoIsLaw();
            statusStr = UserRouterService.getMockInfoLearnStatus();
            schoolStr = UserRouterService.getMockInfoTargetSchool();

            updateTv();
        }

        submit = findViewById(R.id.submit);
        editContent = findViewById(R.id.edit_content);
        activationLayout = findViewById(R.id.activation_layout);
        titleView = findViewById(R.id.title_view);
        time = findViewById(R.id.study_time);
        timeLayout = findViewById(R.id.study_time_layout);
        userNameEdit = findViewById(R.id.user_name);

        mTitle = getIntent().getStringExtra("title");
        titleView.setTitle("填写激活信息");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Submit starts disabled and stays so until the first change runs afterTextChanged, even
        // when saved values already fill the form.
        submit.setClickable(false);
        editContent.setText(getIntent().getStringExtra("code"));
        // Both watchers feed afterTextChanged, so editing the name or picking a time re-validates.
        userNameEdit.addTextChangedListener(this);
        time.addTextChangedListener(this);
        InputFilter inputFilter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    // The test compares the whole inserted text with "@", so a single "@"
                    // keystroke is dropped but pasted text such as "a@b" is kept.
                    if ("@".contentEquals(source)) {
                        return "";
                    }
                }
                return source;
            }
        };

        // The @ filter runs first, then the name is capped at 10 characters.
        userNameEdit.setFilters(new InputFilter[]{inputFilter,new InputFilter.LengthFilter(10)});
        MonitorTime.end("com/sellatia/fakao/activity/account/ActivationActivity", "method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/ActivationActivity","method:onDestroy");
        MonitorTime.start();
        // Cancelled calls end in onFailure as cancelled and return there without a toast.
        if (postActivation != null) {
            postActivation.cancel();
        }
        if (studyTime != null) {
            studyTime.cancel();
        }
        if (accountHelper != null){
            accountHelper.cancel();
        }
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/account/ActivationActivity", "method:onDestroy");
    }

    /**
     * Opens a new single-choice dialog for the field named by type, preselecting the item that
     * matches its current text.
     */
    public void showSelectDialog(final String type , final String [] items){
        LogSaveManager.getInstance().record(4,"/ActivationActivity","method:showSelectDialog");
        MonitorTime.start();

        String currentStr = "";
        if (KEYS[0].equals(type)){
            currentStr = lawTv.getText().toString();
        } else if (KEYS[1].equals(type)){
            currentStr = statusTv.getText().toString();
        } else if (KEYS[2].equals(type)){
            currentStr = schoolTv.getText().toString();
        }

        // Stays -1 when no item matches, as with an empty field. Matching ignores case, and the
        // last match wins.
        int currentIndex = -1;
        for (int i=0;i<items.length;i++){
            if (currentStr.equalsIgnoreCase(items[i]))
                currentIndex = i;
        }

        // A new dialog is built each time because the items and type differ per call.
        SingleChooseDialog dialog = new SingleChooseDialog(this, items, new SingleChooseDialog.OnOKClickListener() {
            @Override
            public boolean onClick(int postion) {

                if (KEYS[0].equals(type)){
                    isLawStr = items[postion];
                } else if (KEYS[1].equals(type)){
                    statusStr = items[postion];
                } else if (KEYS[2].equals(type)){
                    schoolStr = items[postion];
                }
                updateTv();
                // The choice views have no TextWatcher, so validation is run by hand to update the
                // submit button.
                afterTextChanged(null);

                return true;
            }
        });

        dialog.setChoosePosition(currentIndex);
        dialog.show();

        MonitorTime.end("com/sellatia/fakao/activity/account/ActivationActivity", "method:showSelectDialog");
    }
}
