/*
 * Lets the user clear chosen categories of study records on the server after confirming with their
 * password. Check boxes built in onCreate toggle per-category int fields; two-box categories hold
 * a two-bit value, where 1 marks the zhu box and 2 the ke box. Submit requires at least one
 * selection and a non-empty password, then shows a confirmation dialog. Only the dialog's OK
 * button calls uploadData, which sends the hashed password and every non-zero field as a bracketed
 * string. After the server confirms, local drawn-topic data is cleared through DBManager and the
 * screen closes.
 */
package com.sellatia.fakao.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.MD5Util;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.routercore.routermap.AppRouterMap;
import com.sellatia.widget.dialog.NormalDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Route(path = AppRouterMap.RESET_ACT_MAP)
public class ResetActivity extends BaseActivity {
    TitleView titleView;
    EditText password;
    TextView submit;
    /**
     * Ten boxes in fixed slots filled in onCreate. The shared listener tells them apart by view
     * id, not by array index.
     */
    CheckBox[] checkBoxes;

    public static void startInstanceActivity(Context context) {
        LogSaveManager.getInstance().record(4,"/ResetActivity","method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(context, ResetActivity.class);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/account/ResetActivity","method:startInstanceActivity");
    }

    /**
     * Selection state per record category; all fields start at 0, meaning nothing is chosen. The
     * practice, note and collection fields are bit pairs in the range 0..3; the others are either
     * 0 or one fixed non-zero value. A field is sent only when it is above 0.
     */
    int _practiceRecord;
    int _noteRecord;
    int _collectionRecord;
    int _errorTopicRecord;
    int _dmRecord;
    int _memoryRecord;
    int _cardTopicRecord;

    private void uploadData() {
        LogSaveManager.getInstance().record(4,"/ResetActivity","method:uploadData");
        MonitorTime.start();
        addLoading();
        JSONObject params = new JSONObject();
        params.put("ruserId", UserRouterService.getUserId());
        // The typed password is never sent as entered; only the result of MD5Util.encrypt goes
        // into the body.
        params.put("password", MD5Util.encrypt(password.getText().toString()));

        // Each selected category is sent as a one-element array string, so _practiceRecord 3
        // becomes "[3]". Unselected categories are left out of the body entirely.
        if (_cardTopicRecord > 0) {
            params.put("cardTopicRecord", "[" + _cardTopicRecord + "]");
        }
        if (_collectionRecord > 0) {
            params.put("collectionRecord", "[" + _collectionRecord + "]");
        }
        if (_dmRecord > 0) {
            params.put("dmRecord", "[" + _dmRecord + "]");
        }
        if (_errorTopicRecord > 0) {
            params.put("errorTopicRecord", "[" + _errorTopicRecord + "]");
        }
        if (_memoryRecord > 0) {
            params.put("memoryRecord", "[" + _memoryRecord + "]");
        }
        if (_noteRecord > 0) {
            params.put("noteRecord", "[" + _noteRecord + "]");
        }
        if (_practiceRecord > 0) {
            params.put("practiceRecord", "[" + _practiceRecord + "]");
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toJSONString());
        // Kept in deleteAll. enqueue is asynchronous, so MonitorTime.end at the bottom of this
        // method times only building the request.
        deleteAll = RestClient.getNewStudyApi().deleteAllRecord(requestBody);
        deleteAll.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // Only code 0 counts as success and other codes go to ResponseDeal. A null
                        // body leaves the screen open with only the spinner removed.
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            // Local drawn-topic data is cleared only after the server reports
                            // success, so a failed or rejected request leaves it untouched.
                            DBManager.getInstance().deleteLocalDrawTopic(ResetActivity.this);
                            MyApplication.getMyApplication().toast("清空成功", Toast.LENGTH_SHORT);
                            finish();
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("addQuestion", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                removeLoading();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

        MonitorTime.end("com/sellatia/fakao/activity/account/ResetActivity","method:uploadData");
    }

    Call<BaseResponse> deleteAll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/ResetActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);
        password = findViewById(R.id.password);
        submit = findViewById(R.id.submit);
        titleView = findViewById(R.id.title_view);
        // The length must match the ten assignments below. If any findViewById returned null, the
        // listener loop would throw a NullPointerException.
        checkBoxes = new CheckBox[10];
        checkBoxes[0] = findViewById(R.id.zhu);
        checkBoxes[1] = findViewById(R.id.ke);
        checkBoxes[2] = findViewById(R.id.note_zhu);
        checkBoxes[3] = findViewById(R.id.note_ke);
        checkBoxes[4] = findViewById(R.id.collection_zhu);
        checkBoxes[5] = findViewById(R.id.collection_ke);
        checkBoxes[6] = findViewById(R.id.wrongbook);
        checkBoxes[7] = findViewById(R.id.other_dan);
        checkBoxes[8] = findViewById(R.id.other_su);
        checkBoxes[9] = findViewById(R.id.other_ke);
        // Slot 7 (other_dan) is hidden when Config.getCurrentAppType() returns 2. The box starts
        // unchecked and cannot be tapped while hidden, so _dmRecord stays 0.
        checkBoxes[7].setVisibility(Config.getCurrentAppType() != 2 ? View.VISIBLE : View.GONE);

        for (CheckBox checkBox : checkBoxes) {
            // Every box shares one listener that ignores isChecked and flips state on each change
            // event. A field therefore matches its boxes only while each check or uncheck fires
            // exactly one event.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    switch (compoundButton.getId()) {
                        // zhu toggles the low bit of _practiceRecord and ke toggles the high bit.
                        // Checking zhu gives 1, then checking ke gives 3, then unchecking zhu
                        // leaves 2.
                        case R.id.zhu:
                            if (_practiceRecord == 0) {
                                _practiceRecord = 1;
                            } else if (_practiceRecord == 1) {
                                _practiceRecord = 0;
                            } else if (_practiceRecord == 2) {
                                _practiceRecord = 3;
                            } else if (_practiceRecord == 3) {
                                _practiceRecord = 2;
                            }
                            break;
                        case R.id.ke:
                            if (_practiceRecord == 0) {
                                _practiceRecord = 2;
                            } else if (_practiceRecord == 1) {
                                _practiceRecord = 3;
                            } else if (_practiceRecord == 2) {
                                _practiceRecord = 0;
                            } else if (_practiceRecord == 3) {
                                _practiceRecord = 1;
                            }
                            break;
                        // Same two-bit scheme as _practiceRecord, with note_zhu as bit 1 and
                        // note_ke as bit 2.
                        case R.id.note_zhu:
                            if (_noteRecord == 0) {
                                _noteRecord = 1;
                            } else if (_noteRecord == 1) {
                                _noteRecord = 0;
                            } else if (_noteRecord == 2) {
                                _noteRecord = 3;
                            } else if (_noteRecord == 3) {
                                _noteRecord = 2;
                            }
                            break;
                        case R.id.note_ke:
                            if (_noteRecord == 0) {
                                _noteRecord = 2;
                            } else if (_noteRecord == 1) {
                                _noteRecord = 3;
                            } else if (_noteRecord == 2) {
                                _noteRecord = 0;
                            } else if (_noteRecord == 3) {
                                _noteRecord = 1;
                            }

                            break;
                        // Same two-bit scheme for _collectionRecord: collection_zhu is bit 1 and
                        // collection_ke is bit 2, so both checked gives 3.
                        case R.id.collection_zhu:

                            if (_collectionRecord == 0) {
                                _collectionRecord = 1;
                            } else if (_collectionRecord == 1) {
                                _collectionRecord = 0;
                            } else if (_collectionRecord == 2) {
                                _collectionRecord = 3;
                            } else if (_collectionRecord == 3) {
                                _collectionRecord = 2;
                            }
                            break;
                        case R.id.collection_ke:
                            if (_collectionRecord == 0) {
                                _collectionRecord = 2;
                            } else if (_collectionRecord == 1) {
                                _collectionRecord = 3;
                            } else if (_collectionRecord == 2) {
                                _collectionRecord = 0;
                            } else if (_collectionRecord == 3) {
                                _collectionRecord = 1;
                            }
                            break;
                        // Single-box categories switch between 0 and 1 on every change event.
                        case R.id.wrongbook:
                            if (_errorTopicRecord == 0) {
                                _errorTopicRecord = 1;
                            } else {
                                _errorTopicRecord = 0;
                            }
                            break;
                        case R.id.other_dan:
                            if (_dmRecord == 0) {
                                _dmRecord = 1;
                            } else {
                                _dmRecord = 0;
                            }
                            break;
                        case R.id.other_su:
                            if (_memoryRecord == 0) {
                                _memoryRecord = 1;
                            } else {
                                _memoryRecord = 0;
                            }
                            break;
                        // other_ke sets _cardTopicRecord to 3 rather than 1, so uploadData sends
                        // it as "[3]".
                        case R.id.other_ke:
                            if (_cardTopicRecord == 0) {
                                _cardTopicRecord = 3;
                            } else {
                                _cardTopicRecord = 0;
                            }
                            break;
                    }
                }
            });
        }

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every field is 0 or positive, so a zero sum means no box is checked.
                if ((_cardTopicRecord + _collectionRecord + _dmRecord +
                        _errorTopicRecord + _memoryRecord + _noteRecord + _practiceRecord) == 0) {
                    MyApplication.getMyApplication().toast("请至少选择一项", Toast.LENGTH_SHORT);
                    return;
                }
                // Only emptiness is checked here; the typed text is hashed and sent later by
                // uploadData.
                if (TextUtils.isEmpty(password.getText().toString())) {
                    MyApplication.getMyApplication().toast("请输入密码", Toast.LENGTH_SHORT);
                    return;
                }
                SpannableStringBuilder content = new SpannableStringBuilder();
                content.append("请再次确认是否需要清空做题记录。再次提醒您");
                SpannableString spannableString = new SpannableString("清空之后无法恢复");
                // The span runs from 0 to 8 and so covers all eight characters of 清空之后无法恢复; the
                // whole warning phrase is coloured red3e.
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red3e)),
                        0, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                content.append(spannableString);
                content.append("请确认是否清空？");
                // Nothing is sent until the dialog's OK button is pressed, and nothing here resets
                // the selections or the password if the user cancels.
                new NormalDialog.Builder(ResetActivity.this)
                        .setCancelText("取消")
                        .setOkText("确认清空").setContent(content).setOkClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        uploadData();
                    }
                }).build().show();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/account/ResetActivity","method:onCreate");
    }
}
