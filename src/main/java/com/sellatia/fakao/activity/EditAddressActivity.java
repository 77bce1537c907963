/*
 * Lets the user create, change or delete a delivery address and sends each change to the server. A
 * caller starts the screen through startInstanceActivity with a mode (typeAdd, typeEdit or
 * typeAddAndUse) and an optional address as a JSON string. onCreate parses that string and, in
 * edit mode, fills the form and the chosen province, city and district. onClick sends the save
 * button through field checks into addAddress or editAddress, and the delete button through a
 * confirm dialog into deleteAddress. Each request is kept in a Call field so onDestroy can cancel
 * it, and a successful delete, or an add whose response carries data, returns RESULT_OK to the
 * caller before the screen closes.
 */
package com.sellatia.fakao.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.fakao.dialog.CityChooseDialog;
import com.sellatia.fakao.entry.Address;
import com.sellatia.fakao.entry.BaseAddress;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditAddressActivity extends BaseActivity implements View.OnClickListener{

    String TAG = "EditAddressActivity";
    /**
     * Mode values passed in the "type" extra. typeAddAndUse is handled exactly like typeAdd
     * everywhere in this class.
     */
    public static int typeAdd = 1;
    public static int typeEdit = 2;
    public static int typeAddAndUse = 3;
    int type;
    /**
     * Parsed from the "data" extra and left null when that extra is empty; the form is filled from
     * it only in typeEdit mode.
     */
    Address address;

    //弹框
    CityChooseDialog cityChooseDialog;
    /**
     * Each field holds only the latest request of its kind, so onDestroy can cancel whatever is
     * still pending.
     */
    Call<BaseResponse> addAddress;
    Call<BaseResponse> editAddress;
    Call<BaseResponse> deleteAddress;

    EditText name;
    EditText phone;
    EditText detailAddress;
    TextView province;
    View defaultLayout;
    ImageView defaultIc;
    View submit;
    /**
     * The toggle in onClick sets this to 1 when it is 2, and to 2 for any other value, including a
     * value copied from the parsed address.
     */
    int isDefault = 2;  //是否是默认地址
    /**
     * The three place fields come from the parsed address in edit mode or from the city dialog;
     * name, phone and detail are read again from the inputs on every save.
     */
    String _province, _city, _district, _username, _phone, _detail;

    /**
     * Request code passed by startInstanceActivity, so the caller's onActivityResult can tell
     * results from this screen apart.
     */
    public static int codeAddAddress = 1000;
    /**
     * data may be null or empty for a new address; otherwise it must be JSON that fastjson can map
     * onto Address.
     */
    public static void startInstanceActivity(Activity context, int type, String data){
        Intent intent = new Intent();
        intent.putExtra("type", type);
        intent.putExtra("data", data);
        intent.setClass(context, EditAddressActivity.class);
        context.startActivityForResult(intent, codeAddAddress);
    }

    @Override
    protected void onDestroy() {
        // Stops any request still in flight when the screen is torn down.
        if (addAddress != null){
            addAddress.cancel();
        }
        if (editAddress != null){
            editAddress.cancel();
        }
        if (deleteAddress != null){
            deleteAddress.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        // A missing "type" extra falls back to add mode.
        type = getIntent().getIntExtra("type", typeAdd);
        String data = getIntent().getStringExtra("data");
        TitleView titleView = (TitleView) findViewById(R.id.title_view);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (!TextUtils.isEmpty(data)){
            address = JSON.parseObject(data, Address.class);
        }
        name = findViewById(R.id.name);
        phone = findViewById(R.id.phone);
        detailAddress = findViewById(R.id.detail_address);
        province = findViewById(R.id.province);
        submit = findViewById(R.id.submit);
        defaultLayout = findViewById(R.id.default_address_layout);
        defaultIc = findViewById(R.id.default_address);
        // The delete button is shown only in edit mode, because the add modes have no stored
        // address to delete.
        if (type == typeAdd || type == typeAddAndUse){
            titleView.setTitle("添加收货地址");
            submit.setVisibility(View.GONE);
        }else{
            titleView.setTitle("编辑收货地址");
            submit.setVisibility(View.VISIBLE);
        }
        // The title bar's right-hand text is the save control and is wired to this activity's
        // onClick.
        titleView.rightText1.setText("保存");
        titleView.rightText1.setTextColor(getResources().getColor(R.color.text_blue));
        titleView.rightText1.setTextSize(13);
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.rightText1.setOnClickListener(this);
        // The form is filled only when an address was passed and the mode is typeEdit.
        if (address != null){  //编辑地址
            if (type == typeEdit){
                name.setText(address.getUsername());
                phone.setText(address.getPhone());
                String _address;
                // When province and city are equal, ignoring case, the province is left out:
                // province X, city X, district Y shows as "X Y"; otherwise all three are joined
                // with spaces.
                if (!TextUtils.isEmpty(address.getProvince()) && address.getProvince().equalsIgnoreCase(address.getCity())){
                    _address = address.getCity()+" "+address.getDistrict();
                }else{
                    _address = address.getProvince()+" "+address.getCity()+" "+address.getDistrict();
                }
                province.setText(_address);
                detailAddress.setText(address.getDetail());
                // If this address is already the default, the toggle is hidden, so it cannot be
                // switched off here; isDefault stays 1 and is sent again on save.
                if (address.getIsDefault() == 1){
                    defaultLayout.setVisibility(View.GONE);
                }
                isDefault = address.getIsDefault();
                // Seeding the place fields lets a save pass the province, city and district checks
                // without reopening the picker.
                _province = address.getProvince();
                _city = address.getCity();
                _district = address.getDistrict();
            }
        }
        province.setOnClickListener(this);
        submit.setOnClickListener(this);
        defaultIc.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Delete asks for confirmation, and deleteAddress runs only if the user confirms.
            case R.id.submit:
                DialogUtil.showIsDeleteHint(this, new BaseHintDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        deleteAddress();
                    }
                });
                break;
            case R.id.province:
                // The dialog is built once and reused, so it keeps this listener across opens; in
                // edit mode it first preselects the address's current province, city and district.
                if (cityChooseDialog == null){
                    cityChooseDialog = new CityChooseDialog(this, new CityChooseDialog.OnOkCLickListener() {
                        @Override
                        public void onClick(BaseAddress p, BaseAddress c, BaseAddress d) {
                            _province = p.getName();
                            _city = c.getName();
                            _district = d.getName();
                            String _address;
                            // Same display rule as in onCreate, applied to the names just picked;
                            // the three place fields are updated before the text is built.
                            if (!TextUtils.isEmpty(p.getName()) && p.getName().equalsIgnoreCase(c.getName())){
                                _address = p.getName()+" "+d.getName();
                            }else{
                                _address = p.getName()+" "+c.getName()+" "+d.getName();
                            }
                            province.setText(_address);
                        }
                    });
                    if (address != null && type == typeEdit){
                        cityChooseDialog.setDefaultProvince(address.getProvince(), address.getCity(), address.getDistrict());
                    }
                }
                cityChooseDialog.showDialog();
                break;
            case R.id.default_address:
                // Swaps the icon and the flag together, so the picture always matches the value
                // that will be sent.
                if (isDefault == 2){
                    defaultIc.setImageResource(R.drawable.ic_open);
                    isDefault = 1;
                }else{
                    defaultIc.setImageResource(R.drawable.ic_close);
                    isDefault = 2;
                }
                break;
            case R.id.right_text1_:
                // The checks run in order and stop at the first failure with a toast, so nothing
                // is sent until all pass. The name must be 1 to 10 characters after trimming, with
                // no emoji. The phone must satisfy DeviceUtil.isPhone, and all three place fields
                // must be set. The detail must be non-empty and contain no emoji.
                _phone = phone.getText().toString().trim();
                _username = name.getText().toString().trim();
                _detail = detailAddress.getText().toString().trim();
                if (TextUtils.isEmpty(_username)){
                    MyApplication.getMyApplication().toast("请输入收货人", 0);
                    break;
                }
                if (_username.length() > 10){
                    MyApplication.getMyApplication().toast("收货人不能超过10个字符", 0);
                    break;
                }
                if (DeviceUtil.containsEmoji(_username)){
                    MyApplication.getMyApplication().toast("收货人不能包含表情字符", 0);
                    break;
                }
                if (!DeviceUtil.isPhone(_phone)){
                    MyApplication.getMyApplication().toast("请输入正确的手机号", 0);
                    break;
                }
                if (TextUtils.isEmpty(_province)){
                    MyApplication.getMyApplication().toast("请选择省份", 0);
                    break;
                }
                if (TextUtils.isEmpty(_city)){
                    MyApplication.getMyApplication().toast("请选择城市", 0);
                    break;
                }
                if (TextUtils.isEmpty(_district)){
                    MyApplication.getMyApplication().toast("请选择区县", 0);
                    break;
                }
                if (TextUtils.isEmpty(_detail)){
                    MyApplication.getMyApplication().toast("请输入详细地址", 0);
                    break;
                }
                if (DeviceUtil.containsEmoji(_detail)){
                    MyApplication.getMyApplication().toast("地址不能包含表情字符", 0);
                    break;
                }
                // A type outside the three known modes passes the checks but sends nothing.
                if (type == typeAdd || type == typeAddAndUse){
                    addAddress();
                }else if (type == typeEdit){
                    editAddress();

                }
                break;
            default:
                break;
        }

    }

    /**
     * Posts a new address as JSON with the current user's id, the checked fields and isDefault.
     * The progress dialog is shown first and is dismissed in both callbacks.
     */
    private void addAddress(){
        if (!remindDialog.isShowing()){
            remindDialog.show();
        }
        JSONObject object = new JSONObject();
        object.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        object.put("phone", _phone);
        object.put("username", _username);
        object.put("province", _province);
        object.put("city", _city);
        object.put("district", _district);
        object.put("detail", _detail);
        object.put("isDefault", isDefault);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        addAddress = RestClient.getUserApi().addAddress(body);
        addAddress.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                MyLog.d(TAG,"Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null){
                        // A non-zero code in the body is an error reported by the server and
                        // handed to ResponseDeal; only code 0 counts as success.
                        if (result.getCode() != 0){
                            ResponseDeal.dealResponse(result);
                        }else{
                            MyApplication.getMyApplication().toast("添加成功", 0);
                            // RESULT_OK is set only when the response data is non-empty. Otherwise
                            // the screen closes with no result set, which Android reports to the
                            // caller as RESULT_CANCELED.
                            if (!TextUtils.isEmpty(result.getData())){
                                Intent intent = new Intent();
                                EditAddressActivity.this.setResult(Activity.RESULT_OK, intent);
                            }
                            finish();
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                        }
                    }else{
                        MyLog.d(TAG, "addAddress result == null");
                    }
                }else{
                    // A non-2xx HTTP status is handled by ResponseDeal under this request's name,
                    // and the screen stays open.
                    ResponseDeal.dealHttpResponse("addAddress", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG,"onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Sends the same fields as addAddress plus the address id, so address must be non-null here.
     * Edit mode with an address passed guarantees this. No result is set, so the caller sees its
     * default result.
     */
    private void editAddress(){
        if (!remindDialog.isShowing()){
            remindDialog.show();
        }
        JSONObject object = new JSONObject();
        object.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        object.put("phone", _phone);
        object.put("username", _username);
        object.put("province", _province);
        object.put("city", _city);
        object.put("district", _district);
        object.put("detail", _detail);
        object.put("id", address.getId());
        object.put("isDefault", isDefault);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        editAddress = RestClient.getUserApi().editAddress(body);
        editAddress.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                MyLog.d(TAG,"Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null){
                        // Same split as in addAddress: a non-zero code goes to ResponseDeal, code
                        // 0 shows a toast and closes the screen.
                        if (result.getCode() != 0){
                            ResponseDeal.dealResponse(result);
                        }else{
                            MyApplication.getMyApplication().toast("修改成功", 0);
                            finish();
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                        }
                    }else{
                        MyLog.d(TAG, "editAddress result == null");
                    }
                }else{
                    // HTTP-level failure; the form stays on screen so the user can try again.
                    ResponseDeal.dealHttpResponse("editAddress", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG,"onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Sends only the user id and address id. It is reached only from the delete button, which is
     * visible only in edit mode.
     */
    private void deleteAddress(){
        if (!remindDialog.isShowing()){
            remindDialog.show();
        }
        JSONObject object = new JSONObject();
        object.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        object.put("id", address.getId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        deleteAddress = RestClient.getUserApi().deleteAddress(body);
        deleteAddress.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                MyLog.d(TAG,"Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null){
                        // Only code 0 leads to the result and finish below; any other code is
                        // passed to ResponseDeal and the screen stays open.
                        if (result.getCode() != 0){
                            ResponseDeal.dealResponse(result);
                        }else{
                            MyApplication.getMyApplication().toast("删除成功", 0);
                            // After a delete the caller receives RESULT_OK with an "id" extra of
                            // -1.
                            Intent intent = new Intent();
                            intent.putExtra("id", -1);
                            EditAddressActivity.this.setResult(Activity.RESULT_OK, intent);
                            finish();
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                        }
                    }else{
                        MyLog.d(TAG, "delteAddress result == null");
                    }
                }else{
                    // HTTP-level failure for the delete; the address stays shown and no result is
                    // set.
                    ResponseDeal.dealHttpResponse("delteAddress", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG,"onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }
}
