/*
 * Screen for viewing and changing app-wide study preferences, each of which is kept locally
 * through SharedPreferencesUtil and also reported to the server. refreshView reads every stored
 * value and paints the toggle icons and text labels from it. onGlobalClick switches on the tapped
 * view's id: it either flips a boolean setting or opens a SingleChooseDialog whose OK callback
 * stores the choice. Both paths pass the new value to setGlobalSetting, which posts a one-key JSON
 * body with the user id. The newest request is kept in globalSetting so that onDestroy can cancel
 * it.
 */
package com.sellatia.fakao.activity;

import com.sellatia.routercore.routermap.SettingRouterMap;
import com.alibaba.android.arouter.launcher.ARouter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.dialog.SingleChooseDialog;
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

/**
 * Settings activity; every change is written to local preferences right away, whether or not the
 * server call later succeeds, and the response callbacks never change the stored values.
 */
public class GlobalSettingActivity extends BaseActivity {

    TitleView titleView;
    String TAG = "GlobalSettingActivity";

    TextView textSize;
    TextView topicExportMode;
    TextView noteExportMode;
    TextView topicNum;
    TextView studyMode;
    ImageView viewMode;
    ImageView autoCheckAnswer;
    ImageView autoPage;
    ImageView autoRemoveError;

    /**
     * Holds the most recently opened picker; each picker row replaces it with a new dialog instead
     * of reusing the old one.
     */
    SingleChooseDialog singleChooseDialog;

    /**
     * For these option arrays, the stored preference is an index into the array, so refreshView
     * needs each stored value to lie in 0..length-1 or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    String[] _textSize = {"小", "中", "大"};
    String[] _topicExport = {"做题模式", "解析模式"};
    String[] _noteExport = {"只导出笔记", "导出笔记和题目"};
    String[] _studyMode = {"解锁模式", "自由模式"};
    /**
     * Unlike the other arrays, these labels are question counts: the preference stores the count
     * itself (10, 20 or 40), not its index.
     */
    String[] _topicNum = {"10", "20", "40"};

    /**
     * Opens this screen with an explicit intent and no extras; the caller's context starts the
     * activity.
     */
    public static void startInstanceActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, GlobalSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Only the newest request can be cancelled here, because each setGlobalSetting call
        // overwrites this field; earlier requests still in flight are left to finish.
        if (globalSetting != null) {
            globalSetting.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_setting);
        titleView = findViewById(R.id.title_view);
        titleView.setTitle("全局设置");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        textSize = findViewById(R.id.text_size);
        topicExportMode = findViewById(R.id.topic_export);
        noteExportMode = findViewById(R.id.note_export);
        topicNum = findViewById(R.id.topic_num);
        studyMode = findViewById(R.id.study_mode);
        viewMode = findViewById(R.id.view_mode);
        autoCheckAnswer = findViewById(R.id.auto_check_answer);
        autoPage = findViewById(R.id.auto_page);
        autoRemoveError = findViewById(R.id.auto_remove_error);
        // Runs after every findViewById above, since refreshView dereferences all of these views.
        refreshView();
    }

    /**
     * Rebuilds the whole screen from stored preferences instead of patching a single row, so each
     * handler can save its value and then call this once.
     */
    private void refreshView() {
        if (SharedPreferencesUtil.isNightMode(this)) {
            viewMode.setImageResource(R.drawable.mode_night);
        } else {
            viewMode.setImageResource(R.drawable.mode_day);
        }
        if (SharedPreferencesUtil.isAutoCheckAnswer(this)) {
            autoCheckAnswer.setImageResource(R.drawable.ic_on);
        } else {
            autoCheckAnswer.setImageResource(R.drawable.ic_off);
        }
        if (SharedPreferencesUtil.isAutoPage(this)) {
            autoPage.setImageResource(R.drawable.ic_on);
        } else {
            autoPage.setImageResource(R.drawable.ic_off);
        }
        if (SharedPreferencesUtil.isAutoRemoveError(this)) {
            autoRemoveError.setImageResource(R.drawable.ic_on);
        } else {
            autoRemoveError.setImageResource(R.drawable.ic_off);
        }
        textSize.setText(_textSize[SharedPreferencesUtil.getTextSize(this)]);
        topicExportMode.setText(_topicExport[SharedPreferencesUtil.getTopicExportMode(this)]);
        noteExportMode.setText(_noteExport[SharedPreferencesUtil.getNoteExportMode(this)]);
        // The count is shown as stored; a value outside the picker's options would still be
        // displayed here.
        topicNum.setText(String.valueOf(SharedPreferencesUtil.getTopicNum(this)));
        studyMode.setText(_studyMode[SharedPreferencesUtil.getStudyMode(this)]);
    }

    /**
     * Each toggle case computes the server value from the negated current flag and only then
     * writes that same negation locally, so both sides get the same new state.
     */
    public void onGlobalClick(View v) {
        switch (v.getId()) {
            case R.id.view_mode:
                // This is worked out before the local flag flips, so the negation gives the new
                // state: turning night mode on sends 1, turning it off sends 2.
                setGlobalSetting("modeNight", !SharedPreferencesUtil.isNightMode(this) ? 1 : 2);
                SharedPreferencesUtil.setNightMode(this, !SharedPreferencesUtil.isNightMode(this));
                refreshView();
                break;
            case R.id.auto_check_answer:
                // Same 1/2 encoding as night mode: switching auto check on sends 1, switching it
                // off sends 2.
                setGlobalSetting("modeSeeAnswer", !SharedPreferencesUtil.isAutoCheckAnswer(this) ? 1 : 2);
                SharedPreferencesUtil.saveAutoCheckAnswer(this, !SharedPreferencesUtil.isAutoCheckAnswer(this));
                refreshView();
                break;
            case R.id.auto_page:
                setGlobalSetting("modeAutoPage", !SharedPreferencesUtil.isAutoPage(this) ? 1 : 2);
                SharedPreferencesUtil.saveAutoPage(this, !SharedPreferencesUtil.isAutoPage(this));
                refreshView();
                break;
            case R.id.auto_remove_error:
                setGlobalSetting("modeRemoveWrong", !SharedPreferencesUtil.isAutoRemoveError(this) ? 1 : 2);
                SharedPreferencesUtil.saveAutoRemoveError(this, !SharedPreferencesUtil.isAutoRemoveError(this));
                refreshView();
                break;
            // Only navigates away; no preference is stored or sent.
            case R.id.year:
                ARouter.getInstance().build(SettingRouterMap.YEAR_INFO_ACT_MAP).navigation(this);
                break;
            case R.id.text_size_layout:
                singleChooseDialog = new SingleChooseDialog(this, "字体大小选择", _textSize, new SingleChooseDialog.OnOKClickListener() {
                    @Override
                    public void onClick(int position) {
                        SharedPreferencesUtil.setTextSize(GlobalSettingActivity.this, position);
                        // The server receives a 1-based value: picking the third size (index 2)
                        // stores 2 locally and sends 3.
                        setGlobalSetting("modeFontSize", position + 1);
                        refreshView();
                    }
                });
                // Pre-selects the current size so the dialog opens on the stored choice.
                singleChooseDialog.setChoosePosition(SharedPreferencesUtil.getTextSize(this));
                singleChooseDialog.show();
                break;
            case R.id.topic_export_layout:
                singleChooseDialog = new SingleChooseDialog(this, "题目导出选择", _topicExport, new SingleChooseDialog.OnOKClickListener() {
                    @Override
                    public void onClick(int position) {
                        SharedPreferencesUtil.saveTopicExportMode(GlobalSettingActivity.this, position);
                        // Same index-plus-one mapping as text size: the parse mode (index 1) sends
                        // 2.
                        setGlobalSetting("modeDownloadTopic", position + 1);
                        refreshView();
                    }
                });
                singleChooseDialog.setChoosePosition(SharedPreferencesUtil.getTopicExportMode(this));
                singleChooseDialog.show();
                break;
            case R.id.note_export_layout:
                singleChooseDialog = new SingleChooseDialog(this, "笔记导出选择", _noteExport, new SingleChooseDialog.OnOKClickListener() {
                    @Override
                    public void onClick(int position) {
                        SharedPreferencesUtil.saveNoteExportMode(GlobalSettingActivity.this, position);
                        setGlobalSetting("modeDownloadNote", position + 1);
                        refreshView();
                    }
                });
                singleChooseDialog.setChoosePosition(SharedPreferencesUtil.getNoteExportMode(this));
                singleChooseDialog.show();
                break;
            case R.id.study_mode_layout:
                singleChooseDialog = new SingleChooseDialog(this, "学习模式选择", _studyMode, new SingleChooseDialog.OnOKClickListener() {
                    @Override
                    public void onClick(int position) {
                        SharedPreferencesUtil.saveStudyMode(GlobalSettingActivity.this, position);
                        // Free mode (index 1) is stored as 1 and sent as 2.
                        setGlobalSetting("modeStudy", position + 1);
                        refreshView();
                    }
                });
                singleChooseDialog.setChoosePosition(SharedPreferencesUtil.getStudyMode(this));
                singleChooseDialog.show();
                break;
            case R.id.topic_num_layout:
                singleChooseDialog = new SingleChooseDialog(this, "单次练习出题数量", _topicNum, new SingleChooseDialog.OnOKClickListener() {
                    @Override
                    public void onClick(int position) {
                        // Local and remote values differ in kind here: choosing "40" stores 40 but
                        // sends position 2 + 1 = 3.
                        SharedPreferencesUtil.saveTopicNum(GlobalSettingActivity.this, Integer.parseInt(_topicNum[position]));
                        setGlobalSetting("modeDrawTopicNum", position + 1);
                        refreshView();
                    }
                });
                // Maps the stored count back to its position in _topicNum; if no entry matches, no
                // position is set and the dialog shows without a pre-selection.
                int tmpTopicNum = SharedPreferencesUtil.getTopicNum(this);
                for (int i = 0; i < _topicNum.length; i++) {
                    if (tmpTopicNum == Integer.parseInt(_topicNum[i])) {
                        singleChooseDialog.setChoosePosition(i);
                        break;
                    }
                }
                singleChooseDialog.show();
                break;

        }
    }

    /**
     * Last request started by setGlobalSetting; it is read only by onDestroy.
     */
    Call<BaseResponse> globalSetting;

    /**
     * Sends one setting to the server as JSON {"ruserId": <user id>, <key>: <value>}; it runs
     * asynchronously, and its result is only logged, passed to ResponseDeal or shown as a toast.
     */
    private void setGlobalSetting(String key, int value) {
        JSONObject jsonObject = new JSONObject();
        // Needs a logged-in user: getUserInfo() is dereferenced with no null check.
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getId());
        jsonObject.put(key, value);
        // Serializes the object with fastjson and sends it as a UTF-8 JSON request body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        globalSetting = RestClient.getStudyApiInterface().setGlobalSetting(body);
        // Retrofit runs the call off the main thread and delivers these callbacks later, after the
        // preference has already been saved.
        globalSetting.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        // A business code of 0 counts as success and is only logged; any other
                        // code is handed to ResponseDeal, while the local preference stays
                        // changed.
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                        }
                    } else {
                        MyLog.d(TAG, "listExam result == null");
                    }
                } else {
                    //网络请求错误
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
}
