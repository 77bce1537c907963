/*
 * Collects a one-to-five star rating and a text comment for one question and submits them through
 * the FAQ API. onCreate picks the dn_ or plain layout by needDn and widens the window to 90% of
 * the display. It then wires up the rating bar, the quick-comment chips, a character counter and
 * the submit and cancel buttons. The rating bar drives _score, which controls both the chips and
 * the checks in judgeAnswer. judgeAnswer validates the text and posts a JSON body; on a zero
 * result code it informs the CommentSuccessListener and dismisses, and any other outcome leaves
 * the dialog open.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.sellatia.widget.MyRatingBar;
import com.zhy.view.flowlayout.FlowLayout;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RatingDialog extends Dialog {

    String TAG = "RatingDialog";


    private TextView score;
    private TextView ratingText;
    private MyRatingBar ratingBar;
    private EditText content;
    private TextView count;
    private View submit;
    private View cancel;
    FlowLayout flowLayout;

    /**
     * Current star count. It starts at 5, so a user who never touches the bar submits a top
     * rating.
     */
    private int _score = 5;
    /**
     * Indexed by _score - 1, so 1 star maps to index 0 and 5 stars to index 4. The entry is shown
     * beside the bar and is also sent as the comment when the text is blank.
     */
    private String[] ratingTextArray = {"很不满意", "不满意", "一般", "满意", "很满意"};
    /**
     * Quick-comment phrases; onCreate builds one chip per entry.
     */
    String[] _fastComment = {"赞", "辛苦了", "秒懂", "好评", "专业"};
    /**
     * Selects the dn_ layout, background and text colour variants instead of the plain ones. The
     * three-argument constructor always sets it.
     */
    boolean needDn;
    Context context;
    private Call<BaseResponse> judgeAnswer;


    private CommentSuccessListener listener;
    private int questionId;


    public RatingDialog(Context context, int questionId, CommentSuccessListener listener) {
        super(context, R.style.theme_dialog);
        this.context = context;
        this.listener = listener;
        this.questionId = questionId;
        needDn = true;

    }

    public RatingDialog(Context context, int questionId, CommentSuccessListener listener, boolean needDn) {
        super(context, R.style.theme_dialog);
        this.context = context;
        this.listener = listener;
        this.questionId = questionId;
        this.needDn = needDn;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (needDn) {
            setContentView(R.layout.dn_dialog_rating);
        } else {
            setContentView(R.layout.dialog_rating);
        }

        getWindow().getWindowManager();
        DisplayMetrics d = new DisplayMetrics();
        Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
        defaultDisplay.getMetrics(d);
        WindowManager.LayoutParams a = getWindow().getAttributes();
        // For example, a 1080 px wide display gives a 972 px dialog window.
        a.width = (int) (d.widthPixels * 0.9);
        getWindow().setAttributes(a);

        setCanceledOnTouchOutside(false);

        score = findViewById(R.id.score);
        ratingText = findViewById(R.id.rating_text);
        ratingBar = findViewById(R.id.rating);
        content = findViewById(R.id.content);
        submit = findViewById(R.id.submit);
        cancel = findViewById(R.id.cancel);

        flowLayout = findViewById(R.id.grid_layout);
        count = findViewById(R.id.count);

        ratingBar.setOnRatingChangeListener(new MyRatingBar.OnRatingChangeListener() {

            @Override
            public void onRatingChange(float RatingCount) {
                // A value below one star is pushed back to one star. This call then returns
                // without updating the labels, and _score holds 0 until the bar reports again.
                _score = (int) RatingCount;
                if (_score < 1) {
                    ratingBar.setStar(1);
                    return;
                }

                // Chips appear only at four or five stars, matching the rule that low ratings need
                // typed text.
                if (_score <= 3) {
                    flowLayout.setVisibility(View.GONE);
                } else {
                    flowLayout.setVisibility(View.VISIBLE);
                }

                score.setText(String.format("%s分", _score));
                ratingText.setText(ratingTextArray[_score - 1]);
            }

        });

        for (int i = 0; i < _fastComment.length; i++) {
            TextView view = new TextView(getContext());
            if (needDn) {
                view.setBackgroundResource(R.drawable.dn_shape_round29_bluebf5_d40);
            } else {
                view.setBackgroundResource(R.drawable.shape_round29_bluebf5);
            }

            view.setGravity(Gravity.CENTER);
            view.setMinHeight(DeviceUtil.dp2px(getContext(), 40));

            if (needDn) {
                view.setTextColor(getContext().getResources().getColor(R.color.dn_dark333_d80));
            } else {
                view.setTextColor(getContext().getResources().getColor(R.color.text_dark));
            }

            int padding = getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_10dp);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Half the spacing on every side gives one full spacing between neighbouring chips.
            params.rightMargin = padding / 2;
            params.leftMargin = padding / 2;
            params.topMargin = padding / 2;
            params.bottomMargin = padding / 2;
            params.height = DeviceUtil.dp2px(getContext(), 29);

            view.setLayoutParams(params);
            view.setPadding(padding, 0, padding, 0);

            view.setText(_fastComment[i]);

            final int finalI = i;
            view.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View v) {
                    // Appends rather than replaces, so several chips can be combined in one
                    // comment.
                    if (_score <= 3) {
                        MyApplication.getMyApplication().toast("评分低于4星请手动输入评价", Toast.LENGTH_SHORT);
                    } else {
                        content.append(_fastComment[finalI]);
                    }
                }
            });

            flowLayout.addView(view);
        }

        content.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against a figure of 200; the text itself is not cut
                // here.
                count.setText(String.format("%s/200", content.getText().length()));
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

        // Checks run in this order: a positive score first. Then, at three stars or fewer, at
        // least 10 characters after trimming. Then blank text is replaced by the rating label, and
        // last comes an emoji check on the final text.
        String trim = content.getText().toString().trim();

        if (_score <= 0) {
            MyApplication.getMyApplication().toast("请打分", Toast.LENGTH_SHORT);
            return;
        }

        if (_score <= 3 && (TextUtils.isEmpty(trim) || trim.length() < 10)) {
            MyApplication.getMyApplication().toast("请输入10字以上评价", Toast.LENGTH_SHORT);
            return;
        }

        if (TextUtils.isEmpty(trim)) {
            // For example, five stars with blank text sends ratingTextArray[4], and the emoji
            // check then runs on that label.
            trim = ratingTextArray[_score - 1];
        }

        if (DeviceUtil.containsEmoji(trim)) {
            MyApplication.getMyApplication().toast("评价不能包含表情字符", Toast.LENGTH_SHORT);
            return;
        }

        JSONObject json = new JSONObject();
        json.put("id", questionId);
        json.put("appraise", _score);
        json.put("appraiseContent", trim);

        // Copied to a final local so the callback can pass on exactly the text that was sent.
        final String finalTrim = trim;

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());

        // The call is kept in a field, and each submit replaces it with a new request.
        judgeAnswer = RestClient.getFaqApi().judgeAnswer(body);
        judgeAnswer.enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        // A zero code means success. Any other code goes to ResponseDeal and the
                        // dialog stays open.
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            MyApplication.getMyApplication().toast("提交成功，感谢您的评价", Toast.LENGTH_SHORT);
                            // _score is read when the response arrives, so it holds the bar's
                            // value at that moment.
                            listener.onSuccess(questionId, finalTrim, _score);
                            dismiss();
                        }
                    } else {
                        MyLog.d(TAG, "addNote result == null");
                    }
                } else {
                    // HTTP-level errors are reported with the tag "addNote" and the status code,
                    // and the dialog stays open.
                    ResponseDeal.dealHttpResponse("addNote", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                // After a network failure the dialog stays open, and only a generic failure toast
                // is shown.
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    public interface CommentSuccessListener {

        /**
         * Gets the question id, the submitted text (possibly the rating label) and the score.
         */
        void onSuccess(int questionId, String content, int _score);
    }
}
