/*
 * Add, edit and delete a shipping address through a form screen. onCreate reads the "type" and
 * JSON "data" extras, creates the presenter, fills the form when editing, and wires the province
 * row, delete button, default toggle and title-bar save text. Region picking goes through
 * CityChooseDialog. Its callback passes the chosen areas as JSON strings to commonAction under
 * EDIT_ADDRESS_CITY_CHOOSE_ACTION, which cityChooseAction is marked for, and that method stores
 * the names in mCurProvince, mCurCity and mCurDistrict. preSave validates the form and calls the
 * presenter, which answers through addAddressSuc, editAddressSuc or delAddressSuc; each of these
 * finishes the screen.
 */
package com.sellatia.address.editaddress;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.address.R;
import com.sellatia.address.dialog.CityChooseDialog;
import com.sellatia.address.dialog.CommonAddress;
import com.sellatia.address.editaddress.EditAddressContract.View;
import com.sellatia.address.http.AddressEntity;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.CommonActions;
import com.sellatia.http.BaseResponse;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.DialogHint;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.HashMap;

import org.json.JSONObject;

public class EditAddressActivity extends BaseActivity implements EditAddressContract.View {
    private static final String EDIT_ADDRESS_CITY_CHOOSE_ACTION = "EDIT_ADDRESS_CITY_CHOOSE_ACTION";
    /**
     * Address parsed from the "data" extra; stays null when that extra is missing or empty.
     */
    private AddressEntity mAddress;
    /**
     * One of View.typeAdd, typeEdit or typeAddAndUse. It picks the title and whether the delete
     * button shows, and preSave adds in both add modes but edits only for typeEdit.
     */
    int mIntentType = 1;
    private EditAddressContract.Presenter mPresenter;

    /**
     * Region names chosen so far. They stay empty until the edit prefill or a dialog choice sets
     * them, and preSave refuses to save while any of them is empty.
     */
    private String mCurProvince = "";
    private String mCurCity = "";
    private String mCurDistrict = "";
    /**
     * 1 marks the address as default, 0 not; the default_address icon toggles it and preSave sends
     * it as isDefault.
     */
    private int mIsDefault = 0;
    String mIntentData;
    /**
     * Map keys under which the dialog callback stores each area as a JSON string and
     * cityChooseAction reads it back.
     */
    public static final String CITY_CHOOSE_DIALOG_KEY_PROVINCE = "CITY_CHOOSE_DIALOG_KEY_PROVINCE";
    public static final String CITY_CHOOSE_DIALOG_KEY_CITY = "CITY_CHOOSE_DIALOG_KEY_CITY";
    public static final String CITY_CHOOSE_DIALOG_KEY_DISTRINT = "CITY_CHOOSE_DIALOG_KEY_DISTRINT";

    TitleView mTitleView;
    EditText mNameEt;
    EditText mPhoneEt;
    EditText mDetailAddressEt;
    ImageView mDefaultAddressIv;
    LinearLayout mDefaultAddressLl;
    TextView mProvinceTv;
    TextView mSubmitTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Methods here log their entry and time their body between MonitorTime.start and
        // MonitorTime.end under the same method label.
        LogSaveManager.getInstance().record(Log.INFO, "/EditAddressActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_editaddress);
        Intent intent = getIntent();
        // A missing "type" extra falls back to typeAdd.
        mIntentType = intent.getIntExtra("type", View.typeAdd);
        mIntentData = intent.getStringExtra("data");
        mTitleView = (TitleView)findViewById(R.id.title_view);
        mNameEt = (EditText)findViewById(R.id.name);
        mTitleView = (TitleView)findViewById(R.id.title_view);
        mPhoneEt = (EditText)findViewById(R.id.phone);
        mProvinceTv = (TextView)findViewById(R.id.province);
        mDetailAddressEt = (EditText)findViewById(R.id.detail_address);
        mDefaultAddressIv = (ImageView)findViewById(R.id.default_address);
        mDefaultAddressLl = (LinearLayout)findViewById(R.id.default_address_layout);
        mSubmitTv = (TextView)findViewById(R.id.submit);



        // The province row, the delete button and the default icon share onViewClicked, which
        // branches on the view id.
        mProvinceTv.setOnClickListener(this::onViewClicked);
        mSubmitTv.setOnClickListener(this::onViewClicked);
        mDefaultAddressIv.setOnClickListener(this::onViewClicked);
        // The presenter is created here, before any click handler that calls mPresenter can run.
        initialize();
        mTitleView.setBackListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                onBackPressed();
            }
        });

        // GsonUtils.fromJson maps the JSON fields onto AddressEntity; parsing is skipped when no
        // data was passed.
        if (!TextUtils.isEmpty(mIntentData)) {
            mAddress = GsonUtils.fromJson(mIntentData, AddressEntity.class);
        }

        // The submit view is the delete button (onViewClicked asks to confirm a deletion), so it
        // is hidden in both add modes.
        if (mIntentType == View.typeAdd || mIntentType == View.typeAddAndUse) {
            mTitleView.setTitle("添加收货地址");
            mSubmitTv.setVisibility(android.view.View.GONE);
        } else {
            mTitleView.setTitle("编辑收货地址");
            mSubmitTv.setVisibility(android.view.View.VISIBLE);
        }

        // Saving is triggered from the title bar's right text, which calls preSave in every mode.
        mTitleView.rightText1.setText("保存");
        mTitleView.rightText1.setTextColor(getResources().getColor(R.color.theme_color));
        mTitleView.rightText1.setTextSize(13);
        mTitleView.rightText1.setVisibility(android.view.View.VISIBLE);
        mTitleView.rightText1.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                preSave();
            }
        });

        // Only edit mode with a parsed address fills the form; in typeAddAndUse any data is parsed
        // but not shown.
        if (mAddress != null && mIntentType == View.typeEdit) {
            mNameEt.setText(mAddress.getReceiver());
            mPhoneEt.setText(mAddress.getPhone());
            // When province equals city, ignoring case, the name is shown once. For example
            // province "A", city "A", district "B" shows "A B", otherwise "A A B" would appear;
            // cityChooseAction uses the same rule.
            if (!TextUtils.isEmpty(mAddress.getProvince()) && mAddress.getProvince().equalsIgnoreCase(mAddress.getCity())) {
                mProvinceTv.setText(mAddress.getCity() + " " + mAddress.getDistrict());
            } else {
                mProvinceTv.setText(mAddress.getProvince() + " " + mAddress.getCity() + " " + mAddress.getDistrict());
            }
            mDetailAddressEt.setText(mAddress.getDetail());
            // An address that is already default hides its toggle row, but mIsDefault still takes
            // the stored 1 and is sent on save.
            if (mAddress.getIsDefault() == 1) {
                mDefaultAddressLl.setVisibility(android.view.View.GONE);
            }
            mIsDefault = mAddress.getIsDefault();
            // Seeding the region fields lets a save without reopening the dialog pass preSave's
            // checks and resend the stored region.
            mCurProvince = mAddress.getProvince();
            mCurCity = mAddress.getCity();
            mCurDistrict = mAddress.getDistrict();
        }
        MonitorTime.end("com/sellatia/address/editaddress/EditAddressActivity", "method:onCreate");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO, "/EditAddressActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/address/editaddress/EditAddressActivity", "method:initialize");
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/EditAddressActivity", "method:initPresenter");
        MonitorTime.start();
        // The presenter keeps this view and calls back into it; its init does nothing.
        mPresenter = new EditAddressPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/address/editaddress/EditAddressActivity", "method:initPresenter");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/EditAddressActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // The presenter's destroy is empty; pending requests are ended by the DESTROY-bound
        // transformer from getSelfLifeCycle.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/address/editaddress/EditAddressActivity", "method:onDestroy");
    }

    public void onViewClicked(android.view.View view) {
        LogSaveManager.getInstance().record(Log.INFO, "/EditAddressActivity", "method:onViewClicked");
        MonitorTime.start();
        int id = view.getId();
        if (id == R.id.province) {
            String province = null;
            String city = null;
            String district = null;
            // In edit mode the dialog opens on the stored region from mAddress, not on a region
            // picked later. Otherwise all three stay null and showCityChooseDialog sets no
            // defaults.
            if (mAddress != null && mIntentType == View.typeEdit) {
                //EDIT,获取当前的收货地址
                province = mAddress.getProvince();
                city = mAddress.getCity();
                district = mAddress.getDistrict();
            }
            showCityChooseDialog(EditAddressActivity.this,
                    EDIT_ADDRESS_CITY_CHOOSE_ACTION, province, city, district);
        } else if (id == R.id.submit) {
            // Deletion waits for the confirm dialog; onYesClick sends the parsed address's id, and
            // this button is only visible outside the add modes.
            DialogHint.showIsDeleteHint(EditAddressActivity.this, new BaseHintDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    mPresenter.delAddress(mAddress.getId());
                }
            });
        } else if (id == R.id.default_address) {
            // Flips mIsDefault between 1 and 0 and swaps the icon so that it matches the new
            // value.
            if (mIsDefault == 1) {
                mDefaultAddressIv.setImageResource(R.mipmap.ic_off);
                mIsDefault = 0;
            } else {
                mDefaultAddressIv.setImageResource(R.mipmap.ic_open);
                mIsDefault = 1;
            }
        }
        MonitorTime.end("com/sellatia/address/editaddress/EditAddressActivity", "method:onViewClicked");
    }

    @Override
    public void preSave() {
        LogSaveManager.getInstance().record(Log.INFO, "/EditAddressActivity", "method:preSave");
        MonitorTime.start();
        // Inputs are trimmed first, so text of spaces alone counts as empty.
        String phoneStr = mPhoneEt.getText().toString().trim();
        String nameStr = mNameEt.getText().toString().trim();
        String detailAddress = mDetailAddressEt.getText().toString().trim();
        // Checks run in a fixed order and stop at the first failure with one toast. The order is
        // name (present, at most 20 chars, no emoji), phone format, province, city, district,
        // detail present and detail without emoji. For example a 21-character name toasts and
        // returns before the phone is checked.
        if (TextUtils.isEmpty(nameStr)) {
            ToastUtils.showShort("请输入收货人");
            MonitorTime.end("com/sellatia/address/editaddress/EditAddressActivity", "method:preSave");
            return;
        } else if (nameStr.length() > 20) {
            ToastUtils.showShort("收货人不能超过20个字");
            MonitorTime.end("com/sellatia/address/editaddress/EditAddressActivity", "method:preSave");
            return;
        } else if (TextViewUtil.containsEmoji(nameStr)) {
            ToastUtils.showShort("收货人不能包含表情字符");
            MonitorTime.end("com/sellatia/address/editaddress/EditAddressActivity", "method:preSave");
            return;
        }
        if (!TextViewUtil.isPhone(phoneStr)) {
            ToastUtils.showShort("请输入正确的手机号");
            MonitorTime.end("com/sellatia/address/editaddress/EditAddressActivity", "method:preSave");
            return;
        }
        if (TextUtils.isEmpty(mCurProvince)) {
            ToastUtils.showShort("请选择省份");
            MonitorTime.end("com/sellatia/address/editaddress/EditAddressActivity", "method:preSave");
            return;
        }
        if (TextUtils.isEmpty(mCurCity)) {
            ToastUtils.showShort("请选择城市");
            MonitorTime.end("com/sellatia/address/editaddress/EditAddressActivity", "method:preSave");
            return;
        }
        if (TextUtils.isEmpty(mCurDistrict)) {
            ToastUtils.showShort("请选择区县");
            MonitorTime.end("com/sellatia/address/editaddress/EditAddressActivity", "method:preSave");
            return;
        }
        if (TextUtils.isEmpty(detailAddress)) {
            ToastUtils.showShort("请输入详细地址");
            MonitorTime.end("com/sellatia/address/editaddress/EditAddressActivity", "method:preSave");
            return;
        }

        if (TextViewUtil.containsEmoji(detailAddress)) {
            ToastUtils.showShort("地址不能包含表情字符");
            MonitorTime.end("com/sellatia/address/editaddress/EditAddressActivity", "method:preSave");
            return;
        }

        // Both add modes send an add request; typeEdit sends an edit with the parsed id, or 0 when
        // no address was parsed.
        if (mIntentType == View.typeAdd || mIntentType == View.typeAddAndUse) {
            mPresenter.addAddress(phoneStr, nameStr,
                    mCurProvince,
                    mCurCity, mCurDistrict, detailAddress, mIsDefault);
        } else if (mIntentType == View.typeEdit) {
            mPresenter.editAddress(phoneStr, nameStr, mCurProvince,
                    mCurCity,
                    mCurDistrict, detailAddress, mIsDefault, mAddress == null ? 0 : mAddress.getId());
        }

        MonitorTime.end("com/sellatia/address/editaddress/EditAddressActivity", "method:preSave");
    }

    // 接收城市选择弹窗经 commonAction 回传的省、市、区
    @CommonActions(actions = {EDIT_ADDRESS_CITY_CHOOSE_ACTION})
    public HashMap<String, Object> cityChooseAction(String action, HashMap<String, Object> data) {
        LogSaveManager.getInstance().record(Log.INFO, "/EditAddressActivity", "method:cityChooseAction");
        MonitorTime.start();
        // The do/while(false) lets break jump to the single return when any area is missing.
        do {

            if (action.equals(EDIT_ADDRESS_CITY_CHOOSE_ACTION)) {
                // Each value is the Gson JSON of a CommonAddress built in showCityChooseDialog;
                // only its "name" field is read.
                String province = (String)data.get(CITY_CHOOSE_DIALOG_KEY_PROVINCE);
                String city = (String)data.get(CITY_CHOOSE_DIALOG_KEY_CITY);
                String district = (String)data.get(CITY_CHOOSE_DIALOG_KEY_DISTRINT);
                if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(district)) {
                    break;
                }

                // All three names are read before any field is assigned. A parse error or missing
                // "name" is only logged and leaves the previous selection and label unchanged.
                try {
                    JSONObject proJson = new JSONObject(province);
                    JSONObject cityJson = new JSONObject(city);
                    JSONObject disJson = new JSONObject(district);
                    String provinceStr = proJson.getString("name");
                    String cityStr = cityJson.getString("name");
                    String distrStr = disJson.getString("name");
                    mCurProvince = provinceStr;
                    mCurCity = cityStr;
                    mCurDistrict = distrStr;
                    if (!TextUtils.isEmpty(provinceStr) && provinceStr.equalsIgnoreCase(cityStr)) {
                        mProvinceTv.setText(provinceStr + " " + distrStr);
                    } else {
                        mProvinceTv.setText(provinceStr + " " + cityStr + " " + distrStr);
                    }

                } catch (Exception e) {
                    LogUtils.d(e.getMessage());
                }
            }
        } while (false);
        // Always returns null; nothing is passed back to the commonAction caller.
        return null;
    }

    public void showCityChooseDialog(final BaseActivity activity, final String action, String defaultP, String defaultC, String defaultD) {
        LogSaveManager.getInstance().record(Log.INFO, "/EditAddressActivity", "method:showCityChooseDialog");
        MonitorTime.start();
        // The callback serializes each chosen CommonAddress and sends it through
        // activity.commonAction instead of setting fields directly, so the result lands in the
        // action method of the given activity.
        CityChooseDialog cityChooseDialog = new CityChooseDialog(activity, new CityChooseDialog.OnOkCLickListener() {
            @Override
            public void onClick(CommonAddress provinceAddress, CommonAddress cityAddress, CommonAddress districtAddress) {
                // Selections made after the activity started finishing or was destroyed are
                // dropped, so no view of a dead screen is touched.
                if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                // Capacity 0 is only a sizing hint; the map grows as the three entries are put.
                HashMap<String, Object> hashMap = new HashMap<>(0);
                hashMap.put(CITY_CHOOSE_DIALOG_KEY_PROVINCE, GsonUtils.toJson(provinceAddress));
                hashMap.put(CITY_CHOOSE_DIALOG_KEY_CITY, GsonUtils.toJson(cityAddress));
                hashMap.put(CITY_CHOOSE_DIALOG_KEY_DISTRINT, GsonUtils.toJson(districtAddress));
                activity.commonAction(action, hashMap);

            }
        });
        // Defaults are applied only when a province is known, which onViewClicked supplies in edit
        // mode.
        if (!TextUtils.isEmpty(defaultP)) {
            cityChooseDialog.setDefaultProvince(defaultP, defaultC, defaultD);
        }
        cityChooseDialog.showDialog();
        MonitorTime.end("com/sellatia/address/editaddress/EditAddressActivity", "method:showCityChooseDialog");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T clas) {
        LogSaveManager.getInstance().record(Log.INFO, "/EditAddressActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        // The argument only fixes T. The transformer ends the request stream when the activity
        // reaches DESTROY, so presenter callbacks stop after that.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/EditAddressActivity", "method:showCurLoading");
        MonitorTime.start();
        // Loading is only shown or hidden while the activity is not finishing.
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/address/editaddress/EditAddressActivity", "method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/EditAddressActivity", "method:disCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/address/editaddress/EditAddressActivity", "method:disCurLoading");
    }

    @Override
    public void addAddressSuc() {
        LogSaveManager.getInstance().record(Log.INFO, "/EditAddressActivity", "method:addAddressSuc");
        MonitorTime.start();
        // RESULT_OK with an empty intent tells the starting screen an address was added.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
        MonitorTime.end("com/sellatia/address/editaddress/EditAddressActivity", "method:addAddressSuc");
    }

    @Override
    public void editAddressSuc() {
        LogSaveManager.getInstance().record(Log.INFO, "/EditAddressActivity", "method:editAddressSuc");
        MonitorTime.start();
        // An edit success closes the screen without setting a result.
        finish();
        MonitorTime.end("com/sellatia/address/editaddress/EditAddressActivity", "method:editAddressSuc");
    }

    @Override
    public void delAddressSuc() {
        LogSaveManager.getInstance().record(Log.INFO, "/EditAddressActivity", "method:delAddressSuc");
        MonitorTime.start();
        Intent intent = new Intent();
        // The delete result carries "id" = -1 with RESULT_OK, which lets the starting screen tell
        // it from an add result, which has no extras.
        intent.putExtra("id", -1);
        setResult(Activity.RESULT_OK, intent);
        finish();
        MonitorTime.end("com/sellatia/address/editaddress/EditAddressActivity", "method:delAddressSuc");
    }
}
