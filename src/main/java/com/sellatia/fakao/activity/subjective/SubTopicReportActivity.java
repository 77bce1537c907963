/*
 * Lets the user report an error in a question, either a subjective item or an ordinary topic.
 * onCreate takes the Subjective from TempData or the Intent, or else the Topic. It copies the
 * question's id, number and type into fields, then calls getReportError to load the error
 * categories. Tapping the type field opens a single-choice dialog over those categories, and
 * tapping submit validates the choice and the text before calling reportError, which posts the
 * report and closes the screen on code 0. getReportError and reportError share one Call field, so
 * starting either cancels whatever request is still pending.
 */
package com.sellatia.fakao.activity.subjective;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.BaseData;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.TempData;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.SingleChooseDialog;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * description：题目报错
 */
public class SubTopicReportActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Denominator of the character counter shown under the input, e.g. 23/150.
     */
    public static final int MAX_EDIT = 150;

    TitleView titleView;

    Subjective subjective;

    Topic topic;

    SingleChooseDialog singleChooseDialog;

    TextView typeTv;

    EditText error;

    TextView submitTv;

    TextView countTv;

    /**
     * Shared by the category load and the report submission; each one cancels the pending call
     * before starting its own.
     */
    Call<BaseResponse> reportError;

    /**
     * Item index passed by the subjective launcher. It is -1 when absent, and then no num is sent.
     */
    int num = -1;

    /**
     * Categories from the server. types holds their display texts at the same indexes, and
     * selPostion indexes both.
     */
    List<BaseData> baseDataList;

    String[] types = null;

    String errorIntro = "";

    private int selPostion = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/SubTopicReportActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_topic_report);

        // TempData takes priority over the Intent extra and is cleared after reading, so a later
        // launch without new TempData falls back to its own Intent.
        subjective = TempData.getSubjective();
        if (subjective == null) {
            subjective = (Subjective) getIntent().getSerializableExtra("subjective");
        } else {
            TempData.setSubjective(null);
        }
        topic = (Topic) getIntent().getSerializableExtra("topic");
        num = getIntent().getIntExtra("num", -1);

        titleView = findViewById(R.id.title_view);
        titleView.setTitle("题目报错");
        titleView.title.setTextColor(getResources().getColor(R.color.dn_dark111_d80));
        titleView.setBackListener(R.drawable.dn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        typeTv = findViewById(R.id.type_tv);
        typeTv.setOnClickListener(this);
        error = findViewById(R.id.error_et);
        submitTv = findViewById(R.id.submit_tv);
        submitTv.setOnClickListener(this);
        countTv = findViewById(R.id.count);

        error.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                countTv.setText(String.format("%s/%s", s.length(), MAX_EDIT));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        setStatusBar(getResources().getColor(R.color.dn_white_d1a));

        // If both a Subjective and a Topic are present, the Topic block runs second and its values
        // win. With neither, the four fields keep their default of 0.
        if (subjective != null) {
            topicId = subjective.getId();
            topicNumber = subjective.getTopicNumber();
            type = subjective.getStyle();
            isSubjective = 1;
        }

        if (topic != null) {
            topicId = topic.getId();
            topicNumber = topic.getTopicNumber();
            type = topic.getType();
            isSubjective = 2;
        }

        getReportError();
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubTopicReportActivity","method:onCreate");
    }

    /**
     * 1 for a subjective question, 2 for a topic, 0 if neither was supplied; it is sent as
     * isSubjective and decides whether num is sent.
     */
    private int isSubjective;

    private int topicId;

    private int topicNumber;

    private int type;

    /**
     * Launcher for a subjective question; num is the item index, which reportError sends
     * one-based.
     */
    public static void startInstanceActivity(Context context, Subjective subjective, int num) {
        LogSaveManager.getInstance().record(4,"/SubTopicReportActivity","method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, SubTopicReportActivity.class);
        intent.putExtra("subjective", subjective);
        intent.putExtra("num", num);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubTopicReportActivity","method:startInstanceActivity");
    }

    /**
     * Launcher for an ordinary topic; there is no num extra, so onCreate reads -1.
     */
    public static void startInstanceActivity(Context context, Topic topic) {
        LogSaveManager.getInstance().record(4,"/SubTopicReportActivity","method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, SubTopicReportActivity.class);
        intent.putExtra("topic", topic);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubTopicReportActivity","method:startInstanceActivity");
    }


    /**
     * 获取报错列表
     */
    public void getReportError() {
        LogSaveManager.getInstance().record(4,"/SubTopicReportActivity","method:getReportError");
        MonitorTime.start();
        addLoading();

        if (reportError != null) {
            reportError.cancel();
        }

        // Posts a body with isDelete set to 1. On code 0 it parses data into BaseData entries and
        // copies each entry's content into types for the chooser dialog.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("isDelete", 1);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        reportError = RestClient.getTopicApi().getErrorReport(body);
        reportError.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            baseDataList = JSON.parseArray(result.getData(), BaseData.class);
                            // An empty or null list leaves types null, so tapping the type field
                            // then does nothing.
                            if (baseDataList != null && baseDataList.size() > 0) {
                                types = new String[baseDataList.size()];
                                for (int i = 0; i < baseDataList.size(); i++) {
                                    types[i] = baseDataList.get(i).getContent();
                                }
                            } else {
                                MyApplication.getMyApplication().toast("未找到错误类型", Toast.LENGTH_SHORT);
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubTopicReportActivity","method:getReportError");
    }


    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(4,"/SubTopicReportActivity","method:onClick");
        MonitorTime.start();
        int id = v.getId();
        // The dialog opens only once the categories have loaded.
        if (id == R.id.type_tv) {
            if (types != null) {
                singleChooseDialog = new SingleChooseDialog(SubTopicReportActivity.this, true, types, new SingleChooseDialog.OnOKClickListener() {
                    @Override
                    public boolean onClick(int d) {

                        // Stores the chosen index d, which indexes types and baseDataList alike.
                        selPostion = d;
                        typeTv.setText(types[d]);
                        return true;
                    }
                });
                singleChooseDialog.show();
            }
        } else if (id == R.id.submit_tv) {
            errorIntro = error.getText().toString();
            // Checks run in order: a type is chosen, the text is non-empty, it has at least 10
            // characters, and it has no emoji. The first failing check shows its toast. Example: a
            // 9-character text with a type selected gets the at-least-10 prompt.
            if (selPostion < 0) {
                MyApplication.getMyApplication().toast("请选择报错类型", Toast.LENGTH_SHORT);
            } else if (TextUtils.isEmpty(errorIntro)) {
                MyApplication.getMyApplication().toast("请填写报错内容", Toast.LENGTH_SHORT);
            } else if (errorIntro.length() < 10) {
                MyApplication.getMyApplication().toast("报错内容至少填写10字", Toast.LENGTH_SHORT);
            } else {
                if (DeviceUtil.containsEmoji(errorIntro)) {
                    MyApplication.getMyApplication().toast("内容不能包含表情字符", Toast.LENGTH_SHORT);
                } else {
                    // The request carries the category's id, not its position in the list.
                    reportError(baseDataList.get(selPostion).getId());
                }
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubTopicReportActivity","method:onClick");
    }

    /**
     * 报错
     */
    public void reportError(int errorType) {
        LogSaveManager.getInstance().record(4,"/SubTopicReportActivity","method:reportError");
        MonitorTime.start();
        addLoading();

        if (reportError != null) {
            reportError.cancel();
        }

        // Report body: the question identity captured in onCreate, the selected category id, the
        // typed text and the current user id.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("topicId", topicId);
        // num is sent only for subjective questions launched with an index, shifted to one-based:
        // num 0 is sent as 1.
        if (isSubjective == 1) {
            if (num >= 0) {
                jsonObject.put("num", num + 1);
            }
        }
        jsonObject.put("topicNumber", topicNumber);
        jsonObject.put("type", type);
        jsonObject.put("isSubjective", isSubjective);
        jsonObject.put("errorType", errorType);
        jsonObject.put("errorIntro", errorIntro);
        jsonObject.put("ruserId", UserRouterService.getUserId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        reportError = RestClient.getTopicApi().errorReport(body);
        reportError.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        // On code 0 the user is thanked and the screen closes. Other codes go to
                        // ResponseDeal, and the form stays filled for a retry.
                        if (result.getCode() == 0) {
                            MyApplication.getMyApplication().toast("提交成功，感谢你的反馈", Toast.LENGTH_SHORT);
                            SubTopicReportActivity.this.onBackPressed();
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                // A call cancelled by a newer request returns quietly once the loading overlay has
                // been removed.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubTopicReportActivity","method:reportError");
    }


}
