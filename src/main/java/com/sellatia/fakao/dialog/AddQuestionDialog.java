/*
 * Shows a bottom dialog for posting either a new question or a follow-up on a subjective topic,
 * parsed once from a JSON template. The constructor chosen sets the mode: four arguments post a
 * new question, five post a follow-up. Submit checks the trimmed text (not empty, no emoji), shows
 * the caller's progress dialog and posts a JSON body. On result code 0 it notifies OnPostSuccess,
 * clears the saved question copy and dismisses. One shared call field lets both dismiss and a
 * repeated submit cancel the request still running.
 */
package com.sellatia.fakao.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.routercore.moduleservice.UserRouterService;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@Deprecated
public class AddQuestionDialog extends Dialog {
    private EditText editContent;
    private TextView cancel;
    private TextView ok;
    private TextView count;
    private Dialog remindDialog;
    /**
     * Holds the running request of either mode; each submit replaces it.
     */
    private Call<BaseResponse> addQuestion;
    private String TAG = "AddQuestionDialog";
    private Subjective subjective;
    private Activity context;
    private int type;
    public static int typeAddQuestion = 1;//添加问题
    public static int typeReQuestion = 2;//追问问题
    /**
     * Read only in reQuestion, where it decides whether a teacherId is sent.
     */
    private boolean isSameTeacher;

    public AddQuestionDialog(Activity context, Dialog remindDialog, String template, OnPostSuccess onPostSuccess) {
        super(context, R.style.theme_dialog);
        this.context = context;
        type = typeAddQuestion;
        this.remindDialog = remindDialog;
        this.onPostSuccess = onPostSuccess;
        // The template is parsed once here, and its id and question list feed both request
        // builders.
        subjective = JSON.parseObject(template, Subjective.class);
    }

    public AddQuestionDialog(Activity context, Dialog remindDialog, String template, boolean isSameTeacher, OnPostSuccess onPostSuccess) {
        super(context, R.style.theme_dialog);
        this.context = context;
        // The five-argument constructor always selects follow-up mode.
        type = typeReQuestion;
        this.remindDialog = remindDialog;
        this.onPostSuccess = onPostSuccess;
        this.isSameTeacher = isSameTeacher;
        subjective = JSON.parseObject(template, Subjective.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_question); //加载布局
        WindowManager.LayoutParams params = getWindow().getAttributes(); //获取dialog的Window对象并修改尺寸
        // The window spans the full screen width, and the next lines pin it to the bottom.
        params.width = DeviceUtil.getScreenWidth(getContext());
        getWindow().setAttributes(params);
        getWindow().setGravity(Gravity.BOTTOM);

        editContent = (EditText) findViewById(R.id.edit_content);
        cancel = (TextView) findViewById(R.id.cancel);
        ok = (TextView) findViewById(R.id.ok);
        count = (TextView) findViewById(R.id.count);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // An outside tap cannot close the dialog, so typed text is not lost by a stray touch.
        setCanceledOnTouchOutside(false);

        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter only reports length, so 42 characters show as "42/300".
                count.setText(String.format("%s/300", s.length()));
            }
        });

        ok.setOnClickListener(v -> {
            // Text made only of whitespace counts as empty.
            if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
                MyApplication.getMyApplication().toast("请输入问题", Toast.LENGTH_SHORT);
                return;
            }
            if (DeviceUtil.containsEmoji(editContent.getText().toString().trim())) {
                MyApplication.getMyApplication().toast("内容不能包含表情字符", Toast.LENGTH_SHORT);
                return;
            }
            // The mode fixed by the constructor picks the endpoint.
            if (type == typeAddQuestion) {
                addQuestion();
            } else {
                reQuestion();
            }
        });
        // Pre-fills a saved draft. setText fires afterTextChanged, so the counter matches the
        // draft at once.
        String temQuestion = SharedPreferencesUtil.getSubjectiveTemQuestion(context);
        editContent.setText(temQuestion);

    }

    @Override
    public void show() {
        // Focus and keyboard are requested after super.show, because the views exist only once
        // show has run onCreate.
        super.show();
        editContent.requestFocus();
        DeviceUtil.showSoftKeyboard(context);
    }

    @Override
    public void dismiss() {
        // The null check covers a dismiss that arrives before onCreate has created the views.
        if (editContent != null) {
            DeviceUtil.hideSoftKeyboard(context, editContent);
        }
        // Cancelling makes the callback's onFailure see isCanceled, so no network-failure toast
        // appears.
        if (addQuestion != null) {
            addQuestion.cancel();
        }
        // Closing this dialog also closes the progress dialog the caller passed in.
        if (remindDialog != null) {
            remindDialog.dismiss();
        }
        super.dismiss();
    }

    /**
     * 添加问题
     */
    public void addQuestion() {
        // remindDialog is used here without a null check, so callers must supply one.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // A request still running is cancelled before the field is reused for the new one.
        if (addQuestion != null) {
            addQuestion.cancel();
        }
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("topicId", subjective.getId());
        object.put("content", editContent.getText().toString().trim());
        object.put("type", 3);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        addQuestion = RestClient.getStudyApiInterface().addQuestion(body);

        addQuestion.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse free = response.body();
                    if (free != null) {
                        // A non-zero code is handed to ResponseDeal, and the dialog stays open
                        // with the text intact.
                        if (free.getCode() != 0) {
                            ResponseDeal.dealResponse(free);
                        } else {
                            if (onPostSuccess != null) {
                                // The callback gets the same trimmed text that was sent, read back
                                // from the request object.
                                onPostSuccess.onSuccess(object.getString("content"));
                            }
                            MyApplication.getMyApplication().toast("你的疑问已经提交", Toast.LENGTH_SHORT);
                            SharedPreferencesUtil.clearSubjectiveCopyQuestion(context);
                            MyLog.d(TAG, "response = " + JSON.toJSONString(free));
                            dismiss();
                        }
                    } else {
                        MyLog.d(TAG, "addQuestion result == null");
                    }
                } else {
                    // A non-2xx HTTP status goes to the shared handler along with the request
                    // label.
                    ResponseDeal.dealHttpResponse("addQuestion", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                // The progress dialog is dismissed first, so a cancelled call still hides it but
                // shows no toast.
                if (call.isCanceled()) {
                    return;
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * 追问问题
     */
    public void reQuestion() {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (addQuestion != null) {
            addQuestion.cancel();
        }
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("topicId", subjective.getId());
        object.put("content", editContent.getText().toString().trim());
        object.put("type", 3);
        // The follow-up links to the first earlier question, so getUserQuestions must not be empty
        // or get(0) throws.
        object.put("parentId", subjective.getUserQuestions().get(0).getQuestionId());
        if (isSameTeacher) {
            // The teacher comes from the first answer of the last question. With 3 questions that
            // is index 2, and it must have at least one answer.
            object.put("teacherId", subjective.getUserQuestions().get(subjective.getUserQuestions().size() - 1).getAnswers().get(0).getTeacherId());
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        addQuestion = RestClient.getStudyApiInterface().reQuestion(body);

        addQuestion.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse free = response.body();
                    if (free != null) {
                        if (free.getCode() != 0) {
                            ResponseDeal.dealResponse(free);
                        } else {
                            if (onPostSuccess != null) {
                                onPostSuccess.onSuccess(object.getString("content"));
                            }
                            MyApplication.getMyApplication().toast("你的追问已经提交", Toast.LENGTH_SHORT);
                            SharedPreferencesUtil.clearSubjectiveCopyQuestion(context);
                            MyLog.d(TAG, "response = " + JSON.toJSONString(free));
                            dismiss();
                        }
                    } else {
                        MyLog.d(TAG, "addQuestion result == null");
                    }
                } else {
                    // The follow-up path reports HTTP errors under the same "addQuestion" label.
                    ResponseDeal.dealHttpResponse("addQuestion", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                if (call.isCanceled()) {
                    return;
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    /**
     * Set by both constructors; may be null, which each success path checks.
     */
    private OnPostSuccess onPostSuccess;

    public interface OnPostSuccess {
        void onSuccess(String question);
    }
}
