/*
 * Rating dialog for a customer-service message identified by messageId. The star listener stores a
 * whole score in _score: scores of 1 to 3 reveal badLayout with three problem options, higher
 * scores show a text label instead. Tapping an option stores its text in question, and the submit
 * button runs judgeAnswer, which validates the score, the problem and the remark before posting
 * them. On a zero result code it hides the keyboard, dismisses and finishes the host Activity.
 */
package com.sellatia.fakao.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.MyRatingBar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JudgeKefuDialog extends Dialog implements View.OnClickListener {
  
    String TAG = "JudgeKefuDialog";

    private TextView ratingText;
    private MyRatingBar ratingBar;
    private EditText content;
    private View submit, cancel, badLayout;

    private Call<BaseResponse> judgeAnswer;
    /**
     * 0 means no rating yet, which judgeAnswer refuses.
     */
    private int _score = 0;

    Activity context;
    private TextView q1;
    private TextView q2;
    private TextView q3;

    /**
     * Text of the chosen problem option, null until one is tapped; it stays set if the score later
     * rises above 3, but it is only sent for scores of 3 or less.
     */
    String question;

    private String messageId;

    public JudgeKefuDialog(@NonNull Activity context, String messageId) {
        super(context, R.style.theme_dialog);
        this.context = context;
        this.messageId = messageId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_judge_kefu);
        getWindow().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Width is 90% of the display width, e.g. 1080 px gives 972 px.
        p.width = (int) (dm.widthPixels * 0.9);
        getWindow().setAttributes(p);

        setCanceledOnTouchOutside(false);
        ratingText = (TextView) findViewById(R.id.rating_text);
        ratingBar = (MyRatingBar) findViewById(R.id.rating);
        content = (EditText) findViewById(R.id.content);
        submit = findViewById(R.id.submit);
        cancel = findViewById(R.id.cancel);
        badLayout = findViewById(R.id.bad_layout);

        q1 = (TextView) findViewById(R.id.q1);
        q2 = (TextView) findViewById(R.id.q2);
        q3 = (TextView) findViewById(R.id.q3);

        q1.setOnClickListener(this);
        q2.setOnClickListener(this);
        q3.setOnClickListener(this);
        ratingBar.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                // The float rating is truncated, e.g. 3.5 becomes 3 and so counts as a low score.
                _score = (int) ratingCount;
                if (_score < 1) {
                    // A rating below one is pushed back to one star, so the bar never rests at
                    // zero.
                    ratingBar.setStar(1);
                } else if (_score <= 3) {
                    badLayout.setVisibility(View.VISIBLE);
                    ratingText.setVisibility(View.GONE);
                } else {
                    badLayout.setVisibility(View.GONE);
                    ratingText.setVisibility(View.VISIBLE);
                    // A score of 4 gets one label, 5 the other.
                    ratingText.setText(_score == 4 ? "满意" : "非常满意");
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                judgeAnswer();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    private void judgeAnswer() {
        String _content = content.getText().toString().trim();
        // Checks run in order: a score is required, a low score needs a problem option, and the
        // remark may not contain emoji.
        if (_score <= 0) {
            MyApplication.getMyApplication().toast("请打分", Toast.LENGTH_SHORT);
        } else if (_score <= 3 && question == null) {
            MyApplication.getMyApplication().toast("请选择问题", Toast.LENGTH_SHORT);
        } else if (DeviceUtil.containsEmoji(_content)) {
            MyApplication.getMyApplication().toast("评价不能包含表情字符", Toast.LENGTH_SHORT);
        } else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("point", _score);
            jsonObject.put("messageId", messageId);
            jsonObject.put("remark", _content);
            // The problem field is attached only for scores of 3 or less, matching the check
            // above.
            if (_score <= 3) {
                jsonObject.put("problem", question);
            }
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
            judgeAnswer = RestClient.getFaqApi().judgeKefu(body);
            judgeAnswer.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    if (response.isSuccessful()) {
                        BaseResponse result = response.body();
                        if (result != null) {
                            if (result.getCode() != 0) {
                                ResponseDeal.dealResponse(result);
                            } else {
                                MyApplication.getMyApplication().toast("提交成功，感谢您的评价", Toast.LENGTH_SHORT);
                                if (content != null && context != null) {
                                    // The keyboard is hidden while the EditText is still attached,
                                    // before the dialog is dismissed.
                                    DeviceUtil.hideSoftKeyboard(context, content);
                                }
                                dismiss();
                                if (context != null && !context.isFinishing()) {
                                    // Closes the Activity that opened the dialog, after the
                                    // success toast.
                                    context.finish();
                                }
                            }
                        } else {
                            MyLog.d(TAG, "addNote result == null");
                        }
                    } else {
                        // A non-2xx HTTP code is passed to ResponseDeal under the tag "addNote".
                        ResponseDeal.dealHttpResponse("addNote", response.code());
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

    @Override
    public void onClick(View v) {

        // All three options are reset to the unselected style first, so only the tapped one ends
        // highlighted.
        q1.setTextColor(context.getResources().getColor(R.color.gray666));
        q2.setTextColor(context.getResources().getColor(R.color.gray666));
        q3.setTextColor(context.getResources().getColor(R.color.gray666));
        q1.setBackgroundResource(R.drawable.shape_round21_border_grayeee);
        q2.setBackgroundResource(R.drawable.shape_round21_border_grayeee);
        q3.setBackgroundResource(R.drawable.shape_round21_border_grayeee);

        switch (v.getId()) {

            case R.id.q1:
                q1.setTextColor(context.getResources().getColor(R.color.text_blue));
                q1.setBackgroundResource(R.drawable.shape_round31_bluef5);
                // The displayed text of the option is what judgeAnswer sends as "problem".
                question = q1.getText().toString();
                break;

            case R.id.q2:
                q2.setTextColor(context.getResources().getColor(R.color.text_blue));
                q2.setBackgroundResource(R.drawable.shape_round31_bluef5);
                question = q2.getText().toString();
                break;

            case R.id.q3:
                q3.setTextColor(context.getResources().getColor(R.color.text_blue));
                q3.setBackgroundResource(R.drawable.shape_round31_bluef5);
                question = q3.getText().toString();
                break;
        }
    }

    public interface CommentSuccessListener {
        void onSuccess(int point, String content, int noteId);
    }
}
