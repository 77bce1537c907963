/*
 * Shows one subjective question with its content text, then loads the question's marks from the
 * server and highlights each mark inside that content. getInstance stores the question, content
 * and id in the arguments, and onCreateView reads them back and starts the single getQuestionMark
 * request. When the reply arrives, the marked phrases are coloured, the analysis text fills
 * analyzeTv when it is present, and text sizes are applied to all six text views. collsString and
 * toggleExpand cut a text view to three lines or restore it, with a Boolean tag on the icon view
 * recording the current state.
 */
package com.sellatia.fakao.fragment.subjective;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.QuestionMark;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.TopicPropertiesUtil;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.utils.TextViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubAnalyzeFragment1 extends BaseFragment implements View.OnClickListener {

    String question = "";
    String contentStr = "";
    /**
     * Filled only from a successful server reply; while it stays empty, analyzeTv keeps its layout
     * text.
     */
    String analyzeContentStr = "";
    TextView questionTv;
    TextView contentTv;
    TextView analyzeTv;
    TextView stepTitle1;
    TextView stepTitle2;
    TextView stepTitle3;
    int questionId;
    /**
     * Kept so the request can be cancelled; a cancelled call makes onFailure return early, before
     * the dialog is dismissed or a toast is shown.
     */
    Call<BaseResponse> getQuestionMark;

    /**
     * The three values go into the arguments Bundle rather than fields, so onCreateView reads them
     * back under the same keys "question", "content" and "questionId".
     */
    public static SubAnalyzeFragment1 getInstance(String question, String content, int questionId) {
        LogSaveManager.getInstance().record(4, "/SubAnalyzeFragment1",
                "method:getInstance");
        MonitorTime.start();
        SubAnalyzeFragment1 instance = new SubAnalyzeFragment1();
        Bundle bundle = new Bundle();
        bundle.putString("question", question);
        bundle.putString("content", content);
        bundle.putInt("questionId", questionId);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(4, "/SubAnalyzeFragment1",
                "method:onClick");
        MonitorTime.start();
        int id = v.getId();
        MonitorTime.end("com/juexiao/fakao/fragment/subjective/SubAnalyzeFragment1",
                "method:onClick");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/SubAnalyzeFragment1",
                "method:onCreateView");
        MonitorTime.start();
        View root = inflater.inflate(R.layout.fragment_sub_analyze_1, container, false);
        // A missing id falls back to 0, and that 0 is what getQuestionMark then sends.
        questionId = getArguments().getInt("questionId", 0);
        question = getArguments().getString("question");
        contentStr = getArguments().getString("content");
        questionTv = root.findViewById(R.id.question_tv);
        contentTv = root.findViewById(R.id.content_tv);
        analyzeTv = root.findViewById(R.id.analyze_tv);
        stepTitle1 = root.findViewById(R.id.step_title_1);
        stepTitle2 = root.findViewById(R.id.step_title_2);
        stepTitle3 = root.findViewById(R.id.step_title_3);

        // The plain question and content are shown at once, so the text is readable while the
        // marks are still loading.
        questionTv.setText(question);
        contentTv.setText(contentStr);

        // Runs on every onCreateView, so each recreated view sends a new request.
        getQuestionMark();
        return root;
    }

    /**
     * Cuts the text so it ends just before the end of the third laid-out line and appends "...".
     * It needs a finished layout with at least three lines.
     */
    private void collsString(TextView textView) {
        LogSaveManager.getInstance().record(4, "/SubAnalyzeFragment1",
                "method:collsString");
        MonitorTime.start();
        Layout layout = textView.getLayout();
        int end = layout.getLineEnd(2);
        // Example: if line index 2 ends at offset 90, characters 0 to 87 are kept and "..." is
        // added, so the result is 91 characters long. The text is rebuilt as a String, so any
        // colour spans are lost.
        CharSequence text = textView.getText().subSequence(0, end - 2) + "...";
        textView.setText(text);
        MonitorTime.end("com/juexiao/fakao/fragment/subjective/SubAnalyzeFragment1",
                "method:collsString");
    }

    private void getQuestionMark() {
        LogSaveManager.getInstance().record(4, "/SubAnalyzeFragment1",
                "method:getQuestionMark");
        MonitorTime.start();
        // remindDialog comes from BaseFragment; it is shown only if it is not already up, and
        // every reply path except a cancelled call dismisses it.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject param = new JSONObject();
        param.put("questionId", questionId);
        // The body is the JSON object {"questionId": id}, sent with a UTF-8 JSON media type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toJSONString());
        getQuestionMark = RestClient.getTopicApi().getQuestionMark(body);
        getQuestionMark.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() == 0) {
                            Gson gson = new Gson();
                            // body.getData() is parsed with Gson into QuestionMark; the reply
                            // counts as a success only when the code is 0.
                            QuestionMark questionMark = gson.fromJson(body.getData(), QuestionMark.class);
                            if (questionMark != null) {
                                analyzeContentStr = questionMark.getContent();
                                List<String> colorStr = new ArrayList<>();
                                // Each mark is highlighted in the current text of contentTv, and
                                // its content is also collected for the final colouring pass.
                                for (QuestionMark.MarkListBean item : questionMark.getMarkList()) {
                                    colorStr.add(item.getContent());
                                    contentTv.setText(matcherSearchText(ContextCompat.getColor(getContext(), R.color.dn_bluef6_bluec9), contentTv.getText().toString(), item.getContent()));
                                }
                                // The shown text is finally replaced by TextViewUtil colouring
                                // every collected phrase in the original contentStr, in the same
                                // colour.
                                SpannableString spannableString = TextViewUtil.setSpanColorStr(contentStr, colorStr, ContextCompat.getColor(getContext(), R.color.dn_bluef6_bluec9));
                                contentTv.setText(spannableString);
                            }
                            if (!TextUtils.isEmpty(analyzeContentStr)) {
                                analyzeTv.setText(analyzeContentStr);
                            }
                            // Sizes are applied only on a code-0 reply, after the texts have been
                            // set.
                            resizeText();
                        } else {
                            ResponseDeal.dealResponse(body);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getQuestionMark", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/juexiao/fakao/fragment/subjective/SubAnalyzeFragment1",
                "method:getQuestionMark");
    }

    /**
     * Returns a copy of text in which every non-overlapping literal match of keyword gets a
     * foreground colour. Example: text "abcab" with keyword "ab" colours offsets 0–2 and 3–5.
     */
    private SpannableString matcherSearchText(int color, String text, String keyword) {
        LogSaveManager.getInstance().record(4, "/SubAnalyzeFragment1",
                "method:matcherSearchText");
        MonitorTime.start();
        SpannableString ss = new SpannableString(text);
        // Pattern.quote makes regex characters in the keyword match literally. Adding "" turns a
        // null keyword into the string "null" instead of failing.
        Pattern pattern = Pattern.compile(Pattern.quote(keyword + ""));
        Matcher matcher = pattern.matcher(ss);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            ss.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    private void resizeText() {
        LogSaveManager.getInstance().record(4, "/SubAnalyzeFragment1",
                "method:resizeText");
        MonitorTime.start();
        TopicPropertiesUtil.resizeText(getContext(), questionTv, analyzeTv, contentTv, stepTitle1, stepTitle2, stepTitle3);
        MonitorTime.end("com/juexiao/fakao/fragment/subjective/SubAnalyzeFragment1",
                "method:resizeText");
    }

    /**
     * Switches a text view between its full text and the three-line cut. The Boolean tag on
     * iconTextView must be set before the first call, and true means the text is expanded now.
     */
    private void toggleExpand(TextView content, TextView iconTextView, String contentStr) {
        LogSaveManager.getInstance().record(4, "/SubAnalyzeFragment1",
                "method:toggleExpand");
        MonitorTime.start();
        Drawable arrow;
        // Expanded, so it collapses and shows the down arrow; otherwise it restores contentStr and
        // shows the up arrow.
        if ((Boolean) iconTextView.getTag()) {
            collsString(content);
            arrow = getResources().getDrawable(R.drawable.dn_arrow_down_blue);
        } else {
            content.setText(contentStr);
            arrow = getResources().getDrawable(R.drawable.dn_arrow_up_blue);
        }
        // setCompoundDrawables draws nothing unless the drawable has bounds, so its natural size
        // is used.
        arrow.setBounds(0, 0, arrow.getMinimumWidth(), arrow.getMinimumHeight());
        iconTextView.setCompoundDrawables(arrow, null, null, null);
        // Flipping the tag last keeps it matched to the state that was just drawn.
        iconTextView.setTag(!(Boolean) iconTextView.getTag());
        MonitorTime.end("com/juexiao/fakao/fragment/subjective/SubAnalyzeFragment1",
                "method:toggleExpand");
    }
}
