/*
 * Shows and edits the signed-in user's profile: avatar, badge ring, name, phone, WeChat and Alipay
 * binding, password, and a set of dictionary-backed fields (age, exam record, law status, learning
 * status, education, target school). onCreate binds views, builds the presenter and prefetches the
 * age and education dictionaries, then updateView reads the current values from UserCenterService
 * and UserRouterService and fills the screen; onResume repeats updateView on every return except
 * the first. Row taps go through onViewClicked, which either launches another screen, starts a
 * bind or unbind flow whose success callback calls updateView, or opens a single-choice dialog
 * through showSelectDialog. Options for record, law status and learning status arrive from the
 * presenter through the info action handler, while age and education options come from the cached
 * ageList and eduList. Alipay authorization runs on a worker thread and hands its result to
 * mHandler on the main looper.
 */
package com.sellatia.user.info;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.AuthTask;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.CommonActions;
import com.sellatia.http.BaseResponse;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.image.ImageLoad;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.MainRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.user.R;
import com.sellatia.user.R2;
import com.sellatia.user.UserKV;
import com.sellatia.user.http.ali.AliAuthResult;
import com.sellatia.user.http.wechat.BindWxMsgResp;
import com.sellatia.usercenter.common.data.model.RelationBean;
import com.sellatia.usercenter.impl.UserCenterService;
import com.sellatia.usercenter.modifyName.ModifyNameActivity;
import com.sellatia.usercenter.modifyphone.ModifyPhoneActivity;
import com.sellatia.usercenter.resetpwd.ForgetPwdActivity;
import com.sellatia.utils.BitmapUtil;
import com.sellatia.widget.SingleChooseDialog;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.BottomChooseDialog;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.UserRouterMap;

/**
 * Registered under a router path so other modules can open it by that path. It is the View side of
 * InfoContract, so the overridden methods below (updateView, showSelectDialog, openAlbum,
 * openCamera, postProfileSuc, the loading pair) are the ones the presenter can call.
 */
@Route(path = UserRouterMap.INFO_ACT_MAP)
public class InfoActivity extends BaseActivity implements InfoContract.View {

    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.head_iv)
    ImageView mHeadIv;
    @BindView(R2.id.ring_iv)
    ImageView mRingIv;
    @BindView(R2.id.name_tv)
    TextView mNameTv;
    @BindView(R2.id.phone_tv)
    TextView mPhoneTv;
    @BindView(R2.id.age_tv)
    TextView mAgeTv;
    @BindView(R2.id.record_tv)
    TextView mRecordTv;
    @BindView(R2.id.islaw_tv)
    TextView mIslawTv;
    @BindView(R2.id.state_tv)
    TextView mStateTv;
    @BindView(R2.id.school_tv)
    TextView mSchoolTv;
    @BindView(R2.id.ring_spot_iv)
    ImageView mRingSpotIv;
    @BindView(R2.id.school_spot_iv)
    ImageView mSchoolSpotIv;
    @BindView(R2.id.bind_wx_label_tv)
    TextView mBindWxLabelTv;
    @BindView(R2.id.bind_wx_spot_iv)
    ImageView mBindWxSpotIv;
    @BindView(R2.id.bind_ali_label_tv)
    TextView mBindAliLabelTv;
    @BindView(R2.id.bind_ali_spot_iv)
    ImageView mBindAliSpotIv;
    @BindView(R2.id.xueli_tv)
    TextView mXueliTv;
    @BindView(R2.id.school_line_view)
    View mSchoolLineView;
    @BindView(R2.id.school_layout)
    LinearLayout mSchoolLl;

    /**
     * Created in initPresenter during onCreate and released in onDestroy; every row that needs
     * server options or a profile post goes through it.
     */
    private InfoContract.Presenter mPresenter;
    private final String INFO_AGE_ACTION = "INFO_AGE_ACTION";
    private final String INFO_MOCK_RECORD_ONE_ACTION = "INFO_MOCK_RECORD_ONE_ACTION";
    private final String INFO_MOCK_RECORD_TWO_ACTION = "INFO_MOCK_RECORD_TWO_ACTION";
    private final String INFO_ISLAW_ACTION = "INFO_ISLAW_ACTION";
    private final String INFO_LEARN_STATUS_ACTION = "INFO_LEARN_STATUS_ACTION";
    private final String INFO_EDUCATION_ACTION = "INFO_EDUCATION_ACTION";
    /**
     * Index-aligned with INFO_ACIONS: index 0 age, 1 exam record, 2 law status, 3 learning status,
     * 4 education. Index 1 depends on the app type, for example type 1 gives "infoMockRecordOne"
     * and any other type gives "infoMockRecordTwo". showSelectDialog and postProfileSuc identify a
     * field only by comparing against these positions, so reordering breaks both.
     */
    private final String[] KEYS = {"age", AppRouterService.getCurAppType() == 1 ? "infoMockRecordOne" : "infoMockRecordTwo", "infoIsLaw", "learnStatus", "education"};
    private final String ACTION_INFO_TARGET_SCHOOL = "ACTION_INFO_TARGET_SCHOOL";
    /**
     * Caches filled asynchronously by initialize and again by updateView when empty. Until a
     * response arrives they are empty, and tapping the age or education row then opens a dialog
     * with zero items.
     */
    List<RelationBean> ageList = new ArrayList<>();
    List<RelationBean> eduList = new ArrayList<>();
    /**
     * Same index means same field as KEYS, e.g. the record row sends KEYS[1] together with
     * INFO_ACIONS[1] to the presenter.
     */
    private final String[] INFO_ACIONS = {INFO_AGE_ACTION, AppRouterService.getCurAppType() == 1 ? INFO_MOCK_RECORD_ONE_ACTION : INFO_MOCK_RECORD_TWO_ACTION, INFO_ISLAW_ACTION, INFO_LEARN_STATUS_ACTION, INFO_EDUCATION_ACTION};
    /**
     * Request codes checked in onActivityResult: PICTURE for the gallery pick, TAKE_PHOTO for the
     * camera capture.
     */
    private static final int TAKE_PHOTO = 1;
    private static final int PICTURE = 0;
    /**
     * Request codes matched by the other onActivityResult cases; FLAG_ALIPAY_LOGIN is instead the
     * Message.what tag that marks an Alipay result for mHandler.
     */
    public static final int MODIFY_USERNAME = 2;
    public static final int BASIC_DEGREE = 3;
    public static final int STUDY_TIME = 4;
    public static final int VIP_ACTIVATION = 6;
    public static final int MODIFY_GROUP_CARD = 8;
    public static final int MODIFY_GROUP_NAME = 9;
    public static final int FLAG_ALIPAY_LOGIN = 10101;
    /**
     * onCreate already calls updateView, so the first onResume skips it and only later resumes
     * refresh the screen.
     */
    private boolean mIsFirstOpen = true;
    /**
     * Captured from the target-school action in info and handed back to MainRouterService when
     * request code 88 returns RESULT_OK.
     */
    private BaseHintDialog mTargetSchoolDialog = null;

    /**
     * Bound to the main looper so that toasts and view updates triggered by an Alipay result run
     * on the UI thread even though the authorization call runs on a worker thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == FLAG_ALIPAY_LOGIN) {
                // msg.obj is the map returned by AuthTask.authV2, put there in aliAuth; the cast
                // is unchecked and relies on that being the only sender of this what value.
                AliAuthResult authResult = new AliAuthResult((Map<String, String>) msg.obj, true);
                String resultStatus = authResult.getResultStatus();
                // resultStatus为“9000”且resultCode为“200”则代表授权成功
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                    // 用授权码绑定支付宝账户
                    UserCenterService.bindAliPay(InfoActivity.this, authResult.getAuthCode(), () -> {
                        ToastUtils.showShort("绑定成功");
                        updateView();
                    });
                } else {
                    // 其他状态值则为授权失败

                    if (TextUtils.isEmpty(authResult.getAuthCode())) {
                        ToastUtils.showShort("授权取消");
                    } else {
                        ToastUtils.showShort(String.format("授权失败_authCode:%s", authResult.getAuthCode()));
                    }
                }
            }

            // Returning false lets Handler's own handleMessage also run, which does nothing for a
            // plain Handler.
            return false;
        }
    });

    /**
     * Shared between showSelectDialog and its selection callback; reset to "" each time a dialog
     * opens.
     */
    String dictCode = "";


    /**
     * authV2 blocks until the Alipay flow finishes, so each call runs it on a fresh Thread and
     * posts the result map to mHandler with what set to FLAG_ALIPAY_LOGIN.
     */
    private void aliAuth(String authmsg) {
        Runnable authRunnable = () -> {
            // 构造AuthTask 对象
            AuthTask authTask = new AuthTask(InfoActivity.this);
            // 调用授权接口，获取授权结果
            Map<String, String> result = authTask.authV2(authmsg, true);
            Message msg = new Message();
            msg.what = FLAG_ALIPAY_LOGIN;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };

        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }


    public InfoActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Must come after setContentView, because ButterKnife looks up the bound ids and click
        // targets in the inflated layout.
        ButterKnife.bind(this);
        initialize();
        mTitleView.setTitle("基本信息");
        mTitleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // App type 1 hides the target-school row and its divider; the same test chooses the record
        // key in KEYS and INFO_ACIONS.
        if (AppRouterService.getCurAppType() == 1) {
            mSchoolLineView.setVisibility(View.GONE);
            mSchoolLl.setVisibility(View.GONE);
        }
        updateView();
    }

    /**
     * 更新View
     */
    @Override
    public void updateView() {
        // Reads every value fresh from the services, so it can be called any number of times; it
        // runs after each bind, unbind or profile update succeeds and on each resume after the
        // first.
        String headImg = UserCenterService.getAvatar();
        String headRingImg = UserRouterService.getUserBadgeAvatar();
        String name = UserCenterService.getName();
        String wechatName = UserCenterService.getWechatName();
        String phone = UserCenterService.getPhone();
        ImageLoad.load(this, headImg, mHeadIv, GlideOption.getAvatarOpt());
        ImageLoad.load(this, headRingImg, mRingIv);
        // Falls back from name to WeChat name to a placeholder, e.g. name "" and WeChat name "abc"
        // shows "abc", and both empty shows "我的昵称".
        mNameTv.setText(TextUtils.isEmpty(name) ? TextUtils.isEmpty(wechatName) ? "我的昵称" : wechatName : name);
        mPhoneTv.setText(phone);
        // The red spot next to each binding row is shown only while that account is not bound.
        mBindWxLabelTv.setText(UserCenterService.isBindWechat() ? "已绑定" : "未绑定");
        mBindWxSpotIv.setVisibility(UserCenterService.isBindWechat() ? View.GONE : View.VISIBLE);
        mBindAliLabelTv.setText(UserCenterService.isBindAliPay() ? "已绑定" : "未绑定");
        mBindAliSpotIv.setVisibility(UserCenterService.isBindAliPay() ? View.GONE : View.VISIBLE);

        //是否初始化过提莫数据
        if (UserRouterService.isUserHasMockInfo()) {
            // Age and education are cleared first because their names are looked up by dict code,
            // possibly asynchronously; if no entry's dict code equals the stored value, the field
            // stays blank.
            mAgeTv.setText("");
            mXueliTv.setText("");
            if (ageList.size() == 0) {
                // Only fetched here when the prefetch in initialize has not filled the list yet;
                // the list is cleared before adding so it never holds two copies.
                UserCenterService.getDataTypeList(InfoActivity.this, KEYS[0], list -> {
                    if (list != null) {
                        ageList.clear();
                        ageList.addAll(list);
                        for (RelationBean relationBean : list) {
                            if (relationBean.getDictCode().equals(UserCenterService.getAge())) {
                                mAgeTv.setText(relationBean.getDictName());
                            }
                        }
                    }
                });
            } else {
                for (RelationBean relationBean : ageList) {
                    if (relationBean.getDictCode().equals(UserCenterService.getAge())) {
                        mAgeTv.setText(relationBean.getDictName());
                    }
                }
            }

            if (eduList.size() == 0) {
                UserCenterService.getDataTypeList(InfoActivity.this, KEYS[4], list -> {
                    if (list != null) {
                        eduList.clear();
                        eduList.addAll(list);
                        for (RelationBean relationBean : list) {
                            if (relationBean.getDictCode().equals(UserCenterService.getEdu())) {
                                mXueliTv.setText(relationBean.getDictName());
                            }
                        }
                    }
                });
            } else {
                for (RelationBean relationBean : eduList) {
                    if (relationBean.getDictCode().equals(UserCenterService.getEdu())) {
                        mXueliTv.setText(relationBean.getDictName());
                    }
                }
            }

            // These three fields are stored as display text, so they are shown directly without a
            // dictionary lookup.
            mRecordTv.setText(UserRouterService.getMockInfoExamRecord());
            mIslawTv.setText(UserRouterService.getMockInfoInfoIsLaw());
            mStateTv.setText(UserRouterService.getMockInfoLearnStatus());
        }

        //是否初始化过目标院校
        if (!UserRouterService.isUserHasMockInfo() && !TextUtils.isEmpty(UserRouterService.getMockInfoTargetSchool())
                || !UserRouterService.isFirstTargetSchoolChoose()) {
            mSchoolSpotIv.setVisibility(View.GONE);
            mSchoolTv.setText(UserRouterService.getMockInfoTargetSchool());
        } else {
            mSchoolSpotIv.setVisibility(View.VISIBLE);
        }

        // The ring spot stays until the ring row is tapped, which clears the flag; the next
        // updateView then hides it.
        mRingSpotIv.setVisibility(UserKV.isFirstRing() ? View.VISIBLE : View.GONE);
    }

    /**
     * Annotations use R2 ids because ButterKnife needs compile-time constants in a library module,
     * while the runtime comparisons below use R.id.
     */
    @OnClick({R2.id.head_layout, R2.id.ring_layout, R2.id.name_layout, R2.id.age_layout,
            R2.id.phone_layout, R2.id.bind_wx_layout, R2.id.bind_ali_layout,
            R2.id.password_layout, R2.id.record_layout, R2.id.islaw_layout, R2.id.xueli_layout, R2.id.state_layout, R2.id.school_layout})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.head_layout) {

            // The permission check right after runs before the user can answer any prompt, so on a
            // device without the grants the first tap shows the toast and the dialog appears on a
            // later tap.
            mPresenter.requestPermission();
            int permissionStorage = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int permissionCamera = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permissionStorage == PackageManager.PERMISSION_GRANTED &&
                    permissionCamera == PackageManager.PERMISSION_GRANTED) {
                // Choice 0 opens the camera and choice 1 the gallery; both return through
                // onActivityResult.
                BottomChooseDialog bottomChooseDialog = new BottomChooseDialog(this, "拍照", "相册", which -> {
                    switch (which) {
                        case 0:
                            openCamera();
                            break;
                        case 1:
                            openAlbum();
                            break;
                    }
                });
                bottomChooseDialog.show();
            } else {
                ToastUtils.showShort("请允许拍照权限和手机存储权限");
            }
        } else if (id == R.id.ring_layout) {
            UserKV.updateIsFirstRing(false);
            UserRouterService.getAndToALLBadge(this, "", UserRouterService.getUserId());
        } else if (id == R.id.name_layout) {
            Intent intent = new Intent(this, ModifyNameActivity.class);
            intent.putExtra("oldName", mNameTv.getText().toString());
            startActivity(intent);
        } else if (id == R.id.age_layout) {

            // Builds the option names from the cached ageList; with an empty cache the dialog gets
            // an empty array.
            String[] str = new String[ageList.size()];
            for (int i = 0; i < ageList.size(); i++) {
                str[i] = ageList.get(i).getDictName();
            }
            showSelectDialog(KEYS[0], str);
        } else if (id == R.id.phone_layout) {
            Intent intent = new Intent(this, ModifyPhoneActivity.class);
            intent.putExtra("oldPhone", UserCenterService.getPhone());
            startActivity(intent);
        } else if (id == R.id.bind_wx_layout) {

            // When already bound, a dialog offers choice 0 to unbind and any other choice to bind
            // again; when not bound, binding starts directly.
            if (UserCenterService.isBindWechat()) {
                new BindOrRemoveWeixinDialog(this, UserCenterService.getWechatName(), which -> {
                    if (which == 0) {
                        UserCenterService.unBindWechat(this, () -> {
                            ToastUtils.showShort("解绑成功");
                            updateView();
                        });
                    } else {
                        UserCenterService.bindWechat(this, AppRouterService.getAppClientId(), () -> {
                            ToastUtils.showShort("绑定成功");
                            updateView();
                        });
                    }
                }).show();
            } else {
                UserCenterService.bindWechat(this, AppRouterService.getAppClientId(), () -> {
                    ToastUtils.showShort("绑定成功");
                    updateView();
                });
            }
        } else if (id == R.id.bind_ali_layout) {
            if (UserCenterService.isBindAliPay()) {
                // Same flow as WeChat: choice 0 unbinds, any other choice fetches an auth string
                // and starts aliAuth, whose result ends in mHandler.
                new BindOrRemoveWeixinDialog(this, 2, UserCenterService.getAliPayName(), which -> {
                    if (which == 0) {
                        UserCenterService.unBindAliPay(this, () -> {
                            ToastUtils.showShort("解绑成功");
                            updateView();
                        });
                    } else {
                        // 支付宝授权
                        UserCenterService.getAliAuthMsg(this, authMsg -> {
                            ToastUtils.showShort("跳转授权");
                            aliAuth(authMsg);
                        });
                    }
                }).show();
            } else {
                // 支付宝授权
                UserCenterService.getAliAuthMsg(this, authMsg -> {
                    ToastUtils.showShort("跳转授权");
                    aliAuth(authMsg);
                });
            }

        } else if (id == R.id.password_layout) {
            Intent intent = new Intent(this, ForgetPwdActivity.class);
            intent.putExtra("phone", UserCenterService.getPhone());
            // Opened for result with request code 1030.
            startActivityForResult(intent, 1030);
        } else if (id == R.id.record_layout) {
            // The presenter fetches options for the key; they come back through the matching
            // action to info, which opens the selection dialog.
            mPresenter.getBaseData(KEYS[1], INFO_ACIONS[1]);
        } else if (id == R.id.islaw_layout) {
            mPresenter.getBaseData(KEYS[2], INFO_ACIONS[2]);
        } else if (id == R.id.xueli_layout) {

            String[] str = new String[eduList.size()];
            for (int i = 0; i < eduList.size(); i++) {
                str[i] = eduList.get(i).getDictName();
            }
            showSelectDialog(KEYS[4], str);
        } else if (id == R.id.state_layout) {
            mPresenter.getBaseData(KEYS[3], INFO_ACIONS[3]);
        } else if (id == R.id.school_layout) {

            // With WeChat bound, the school picker opens directly; otherwise the main module shows
            // its own dialog and reports back through ACTION_INFO_TARGET_SCHOOL in info.
            if (UserCenterService.isBindWechat()) {
                UserRouterService.openChooseSchool(this);
            } else {
                MainRouterService.checkDialogTargetSchool(InfoActivity.this, ACTION_INFO_TARGET_SCHOOL, false);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Releases the presenter so its work stops with the activity.
            mPresenter.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mIsFirstOpen) {
            updateView();
        }
        mIsFirstOpen = false;
    }

    @Override
    public BaseActivity getAct() {
        return this;
    }

    @Override
    public Context getActContext() {
        return this;
    }

    @Override
    public void showCurLoading() {
        // Loading overlay changes are skipped while the activity is finishing.
        if (!isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void disCurLoading() {
        if (!isFinishing()) {
            removeLoading();
        }

    }

    /**
     * Always returns null. The target-school action carries optional "schoolName" and
     * "schoolDialog" entries; every other action carries a JSON string under its own action name
     * and the field key under "name".
     */
    @CommonActions(actions = {INFO_AGE_ACTION, INFO_MOCK_RECORD_ONE_ACTION, INFO_MOCK_RECORD_TWO_ACTION, INFO_ISLAW_ACTION, INFO_LEARN_STATUS_ACTION, INFO_EDUCATION_ACTION, ACTION_INFO_TARGET_SCHOOL})
    public HashMap<String, Object> info(String actionType, HashMap<String, Object> hashMap) {
        if (actionType.equals(ACTION_INFO_TARGET_SCHOOL)) {
            String school = "";
            if (hashMap.containsKey("schoolName")) {
                school = (String) hashMap.get("schoolName");
            }
            if (hashMap.containsKey("schoolDialog")) {
                mTargetSchoolDialog = (BaseHintDialog) hashMap.get("schoolDialog");
            }

            mSchoolTv.setText(TextUtils.isEmpty(school) ? "" : school);
            return null;
        }

        // Expects an array of objects with a "content" string, e.g.
        // [{"content":"A"},{"content":"B"}] becomes the items ["A","B"]. An empty or missing
        // string ends here with no dialog.
        String jsonStr = (String) hashMap.get(actionType);
        String actionName = (String) hashMap.get("name");
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        // JsonParser throws on malformed text and getAsJsonArray throws if the root is not an
        // array, so the payload must be a JSON array.
        JsonArray array = new JsonParser().parse(jsonStr).getAsJsonArray();
        if (array != null && array.size() > 0) {
            String[] itemStrArr = new String[array.size()];
            for (int i = 0; i < array.size(); i++) {
                itemStrArr[i] = array.get(i).getAsJsonObject().get("content").getAsString();
            }

            showSelectDialog(actionName, itemStrArr);
        }
        return null;
    }

    /**
     * 展示选择对话框-单选框
     */
    @Override
    public void showSelectDialog(String key, String[] items) {
        // Preselects the current value: it takes the text of the row matching the key and finds it
        // in items ignoring case, e.g. text "b" in ["A","B"] gives position 1. Position stays -1
        // when nothing matches, and with duplicates the last match wins.
        String content = "";
        if (KEYS[0].equals(key)) {
            content = mAgeTv.getText().toString();
        } else if (KEYS[1].equals(key)) {
            content = mRecordTv.getText().toString();
        } else if (KEYS[2].equals(key)) {
            content = mIslawTv.getText().toString();
        } else if (KEYS[3].equals(key)) {
            content = mStateTv.getText().toString();
        } else if (KEYS[4].equals(key)) {
            content = mXueliTv.getText().toString();
        }
        int position = -1;
        for (int i = 0; i < items.length; i++) {
            if (content.equalsIgnoreCase(items[i])) {
                position = i;
            }
        }
        dictCode = "";

        SingleChooseDialog singleChooseDialog = new SingleChooseDialog(InfoActivity.this, items, which -> {
            // dictCode starts as the chosen display text; for age and education it is replaced by
            // the matching dict code and saved through UserCenterService, and every other key
            // posts the text itself.
            String selected = items[which];
            dictCode = selected;


            // When ageList or eduList is empty, these blocks are skipped and the choice falls
            // through to the presenter path with the display text.
            if (KEYS[0].equals(key) && ageList.size() > 0) {
                for (RelationBean relationBean : ageList) {
                    if (relationBean.getDictName() == selected) {
                        dictCode = relationBean.getDictCode();
                        UserCenterService.updateAge(InfoActivity.this, dictCode, () -> {
                            updateView();
                        });
                        break;
                    }
                }
                return true;
            }

            if (KEYS[4].equals(key) && eduList.size() > 0) {
                for (RelationBean relationBean : eduList) {
                    if (relationBean.getDictName() == selected) {
                        dictCode = relationBean.getDictCode();
                        UserCenterService.updateEdu(InfoActivity.this, dictCode, () -> {
                            updateView();
                        });
                        break;
                    }
                }
                return true;
            }

            // The presenter posts the chosen value for the key; on success it reports back through
            // postProfileSuc.
            mPresenter.postProfile(key, dictCode);
            return true;
        });
        singleChooseDialog.setChoosePosition(position);
        singleChooseDialog.show();
    }

    /**
     * 打开相册
     */
    @Override
    public void openAlbum() {
        // Asks any app that can open image content to return one; the Uri arrives in
        // onActivityResult under PICTURE.
        Intent albumIntent = new Intent();
        albumIntent.setAction(Intent.ACTION_GET_CONTENT);
        albumIntent.setType("image/*");
        albumIntent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(albumIntent, PICTURE);
    }

    /**
     * 打开照相
     */
    @Override
    public void openCamera() {
        try {
            // Without an output Uri the camera app returns only a small bitmap in the result
            // extras under "data", which the TAKE_PHOTO case reads. Any exception while launching,
            // such as no camera app, shows the permission toast.
            Intent cameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(cameraIntent, TAKE_PHOTO);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("请打开摄像头的使用权限！");
        }

    }

    @Override
    public void postProfileSuc(String type, String value) {
        // Age changes are not forwarded. Each other key fills a different argument slot of
        // profileSet: record third, law status fourth, education fifth, learning status sixth,
        // with the rest null.
        if (KEYS[0].equals(type)) {
            return;
        }
        if (KEYS[1].equals(type)) {
            SellaTiaCollect.profileSet(InfoActivity.this, null, null, value, null, null, null);
        } else if (KEYS[2].equals(type)) {
            SellaTiaCollect.profileSet(InfoActivity.this, null, null, null, value, null, null);
        } else if (KEYS[3].equals(type)) {
            SellaTiaCollect.profileSet(InfoActivity.this, null, null, null, null, null, value);
        } else if (KEYS[4].equals(type)) {
            SellaTiaCollect.profileSet(InfoActivity.this, null, null, null, null, value, null);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode,
                data);
        switch (requestCode) {
            case PICTURE:
                if (Activity.RESULT_OK == resultCode) {

                    // Gallery result: resolve the Uri to a file path, decode it, shrink it with
                    // comp, crop it, then upload through the presenter. An empty path or a failed
                    // decode stops with a toast.
                    String path = BitmapUtil.getUriPath(this, data.getData());
                    if (TextUtils.isEmpty(path)) {
                        ToastUtils.showShort("图片选择失败,请检查图片是否正常！");
                        return;
                    }
                    Bitmap bit = BitmapUtil.comp(BitmapFactory.decodeFile(path));
                    if (bit == null) {
                        ToastUtils.showShort("图片选择失败,请检查图片是否正常！");
                        return;
                    }
                    bit = BitmapUtil.imageCrop(bit);
                    mPresenter.postHeadImg(bit);

                }
                break;
            case TAKE_PHOTO:
                if (Activity.RESULT_OK == resultCode) {
                    try {
                        // Reads the camera thumbnail from the extras; a null intent or missing
                        // extra throws and is swallowed, so no upload happens.
                        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                        bitmap = BitmapUtil.comp(bitmap);
                        bitmap = BitmapUtil.imageCrop(bitmap);
                        mPresenter.postHeadImg(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case MODIFY_USERNAME:
                if (resultCode == RESULT_OK) {
                    // The stored user name is written only when the returned name differs, and the
                    // options menu is then rebuilt.
                    String nickName = data.getStringExtra("edit");
                    String oldName = UserRouterService.getUserName();
                    if (!nickName.equals(oldName)) {
                        UserRouterService.setUserName(nickName);
                        invalidateOptionsMenu();
                    }
                }
                updateView();
            case BASIC_DEGREE:
                if (resultCode == RESULT_OK) {
                    String mGroupCard = data.getStringExtra("base");
                    String UserBasicDegreeCache = getBasicDegree(UserRouterService.getUserAvatar());
                    if (!UserBasicDegreeCache.equals(mGroupCard)) {
                        UserRouterService.setUserBasicDegree(mGroupCard);
                        invalidateOptionsMenu();
                    }
                }

                updateView();
            case STUDY_TIME:
                if (resultCode == RESULT_OK) {
                    int mGroupTime = data.getIntExtra("time", UserRouterService.getUserLearnTime());
                    if (UserRouterService.getUserLearnTime() != mGroupTime) {
                        UserRouterService.setUserLearnTime(mGroupTime);
                        invalidateOptionsMenu();
                    }
                }
                updateView();
            case VIP_ACTIVATION:
                if (resultCode == RESULT_OK) {
                    mPresenter.userExamAndLearn();
                }
                updateView();
                break;
            case 88:
                // Request code 88 with RESULT_OK refreshes the target-school dialog captured
                // earlier in info, if one was captured.
                if (Activity.RESULT_OK == resultCode) {
                    if (mTargetSchoolDialog != null) {
                        MainRouterService.updateTargetSchoolDialog(mTargetSchoolDialog);
                    }
                }
                break;
        }
    }

    /**
     * Returns the argument unchanged unless it is empty; then it takes the first "content" of the
     * stored base-data JSON, or "零基础" when that array is empty. For example, an empty argument and
     * [{"content":"A"}] give "A".
     */
    public String getBasicDegree(String UserBasicDegreeCache) {
        String degree = UserBasicDegreeCache;
        if (TextUtils.isEmpty(degree)) {
            String jsonStr = UserRouterService.getBaseData("司考基础");
            JsonArray array = new JsonParser().parse(jsonStr).getAsJsonArray();
            if (array != null && array.size() > 0) {
                degree = array.get(0).getAsJsonObject().get("content").getAsString();
            } else {
                degree = "零基础";
            }
        }
        return degree;
    }

    /**
     * Every stream using this transformer is cut off on DESTROY; the bean argument only fixes the
     * type parameter.
     */
    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T bean) {
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void bindWxInfo(BindWxMsgResp bindWxMsgResp) {
        if (bindWxMsgResp != null) {
            TextUtils.isEmpty(bindWxMsgResp.unionid);
        }
    }

    /**
     * The presenter is created first, then both dictionaries are fetched. Each callback clears its
     * list before adding, so a null response leaves it empty and a second fetch from updateView
     * cannot duplicate entries, whichever finishes first.
     */
    private void initialize() {
        initPresenter();
        UserCenterService.getDataTypeList(InfoActivity.this, KEYS[0], list -> {
            ageList.clear();
            if (list != null) {
                ageList.addAll(list);
            }
        });
        UserCenterService.getDataTypeList(InfoActivity.this, KEYS[4], list -> {
            eduList.clear();
            if (list != null) {
                eduList.addAll(list);
            }
        });
    }

    /**
     * The presenter receives this view and is initialized at once, before any click can reach it.
     */
    private void initPresenter() {
        mPresenter = new InfoPresenter(this);
        mPresenter.init();
    }

}
