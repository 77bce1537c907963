/*
 * Shows a question's text and fetches its markup for the question id. Phrases from the mark list
 * are highlighted in the text, and an analysis paragraph is shown below it. onCreateView reads the
 * text and id from the arguments, shows the plain text and sends the request. In the callback the
 * text is redrawn with colored spans, and the analysis is shown collapsed to three lines when it
 * is longer. The expandAnalyze view switches between the collapsed and full analysis, and its
 * Boolean tag records the current state. onDestroyView cancels the request if it is still pending.
 */
package com.sellatia.fakao.fragment.subjective;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public class SubAnalyzeFragment extends BaseFragment implements View.OnClickListener {
    TextView content;
    /**
     * contenStr is the plain question text and is kept so highlighting can be applied again from
     * the original string.
     */
    String contenStr = "";

    LinearLayout analyzeLayout;
    TextView analyzeContent;
    TextView expandAnalyze;
    /**
     * Full analysis text, kept so the expand toggle can restore it after collsString has shortened
     * the TextView.
     */
    String analyzeContentStr = "";

    /**
     * Handle to the pending markup request, cancelled in onDestroyView.
     */
    Call<BaseResponse> getQuestionMark;

    int questionId;

    /**
     * Needs a laid-out TextView with more than three lines, because it reads the line end from
     * getLayout().
     */
    private void collsString(TextView textView) {//收起为前三行
        LogSaveManager.getInstance().record(4,"/SubAnalyzeFragment","method:collsString");
        MonitorTime.start();
        // Example: if the third line ends at character 60, the text becomes characters 0 to 57
        // followed by "...", so the ellipsis fits on line three.
        CharSequence subMessageText;//需要显示的结束的样式
        //这里是计算第3行末尾的索引值
        int subLastCharIndex = textView.getLayout().getLineEnd(2);
        //去掉末尾两个字符后拼接省略号
        subMessageText = textView.getText().subSequence(0, subLastCharIndex - 2) + "...";
        textView.setText(subMessageText);

        MonitorTime.end("com/sellatia/fakao/fragment/subjective/SubAnalyzeFragment","method:collsString");
    }


    //工厂类,返回一个fragment实例。
    public static SubAnalyzeFragment getInstance(String content, int questionId) {
        LogSaveManager.getInstance().record(4,"/SubAnalyzeFragment","method:getInstance");
        MonitorTime.start();
        SubAnalyzeFragment fragment = new SubAnalyzeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putInt("questionId", questionId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void getQuestionMark() {
        LogSaveManager.getInstance().record(4,"/SubAnalyzeFragment","method:getQuestionMark");
        MonitorTime.start();
        // Shows the loading dialog only if it is not already up, so a second request does not show
        // it twice.
        if (!remindDialog.isShowing()){
            remindDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("questionId", questionId);

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, jsonObject.toJSONString());
        getQuestionMark = RestClient.getTopicApi().getQuestionMark(body);
        getQuestionMark.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();

                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            Gson gson = new Gson();
                            // The data string is parsed with Gson into QuestionMark. A null result
                            // leaves the plain text and an empty analysis string.
                            QuestionMark questionMark = gson.fromJson(baseResponse.getData(), QuestionMark.class);

                            if (questionMark != null) {
                                analyzeContentStr = questionMark.getContent();


                                List<String> markList = new ArrayList<>();
                                // Collects each mark's content so setSpanColorStr can color those
                                // phrases inside the question text.
                                for (QuestionMark.MarkListBean bean:questionMark.getMarkList()) {
                                    markList.add(bean.getContent());
                                }
                                SpannableString oldText = TextViewUtil.setSpanColorStr(contenStr, markList, ContextCompat.getColor(getContext(), R.color.dn_bluef6_bluec9));
                                content.setText(oldText);
                            }

                            // A null or empty analysis hides the whole analysis block.
                            if (!TextUtils.isEmpty(analyzeContentStr)) {
                                analyzeLayout.setVisibility(View.VISIBLE);
                                analyzeContent.setText(analyzeContentStr);
                                // Posting delays the line check until after the TextView has been
                                // laid out, so getLineCount and getLayout reflect the new text.
                                analyzeContent.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // With three lines or fewer there is nothing to collapse,
                                        // so the toggle is hidden. Otherwise the text starts
                                        // collapsed, which matches the tag value false set in
                                        // onCreateView.
                                        if (analyzeContent.getLineCount() <= 3) {
                                            expandAnalyze.setVisibility(View.GONE);
                                        } else {
                                            collsString(analyzeContent);
                                        }
                                    }
                                });

                            } else {
                                analyzeLayout.setVisibility(View.GONE);
                            }

                        } else {
                            // Non-zero codes are handed to ResponseDeal and the views keep their
                            // current text.
                            ResponseDeal.dealResponse(baseResponse);

                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getQuestionMark", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // getQuestionMark is cancelled in onDestroyView; the view is gone by then, so
                // nothing is updated.
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

        MonitorTime.end("com/sellatia/fakao/fragment/subjective/SubAnalyzeFragment","method:getQuestionMark");
    }

    /**
     * Colors every literal occurrence of keyword in text. Pattern.quote makes characters such as
     * "." or "(" match themselves instead of acting as regex syntax, and a null keyword is
     * searched as the text "null".
     */
    private SpannableString matcherSearchText(int color, String text, String keyword) {
        LogSaveManager.getInstance().record(4,"/SubAnalyzeFragment","method:matcherSearchText");
        MonitorTime.start();
        SpannableString spannableString = new SpannableString(text);
        String regex = "" + keyword;
        Pattern pattern = Pattern.compile(Pattern.quote(regex));
        Matcher matcher = pattern.matcher(spannableString);
        while (matcher.find()) {
            ForegroundColorSpan redSpan = new ForegroundColorSpan(color);
            int start = matcher.start();
            int end = matcher.end();
            spannableString.setSpan(redSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    private void toggleExpand(TextView contentTv, TextView expantTv, String originContent) {
        LogSaveManager.getInstance().record(4,"/SubAnalyzeFragment","method:toggleExpand");
        MonitorTime.start();
        Drawable upDraw;
        // A tag of true means the full text is showing, so the click collapses it; false means
        // collapsed, so the full originContent is restored.
        if ((Boolean) expantTv.getTag()) {
//            判断当前状态
            collsString(contentTv);
            upDraw = getResources().getDrawable(R.drawable.dn_arrow_down_blue);

        } else {
            contentTv.setText(originContent);
            upDraw = getResources().getDrawable(R.drawable.dn_arrow_up_blue);
        }

        //下面几行代码，不能省去。
        upDraw.setBounds(0, 0, upDraw.getMinimumWidth(), upDraw.getMinimumHeight());
        // setCompoundDrawables draws with the drawable's current bounds, which is why they are set
        // from the drawable's minimum size first.
        expantTv.setCompoundDrawables(upDraw, null, null, null);
        // The tag is flipped only after the view has been updated, so the next click goes the
        // other way.
        expantTv.setTag(!((Boolean) expantTv.getTag()));

        MonitorTime.end("com/sellatia/fakao/fragment/subjective/SubAnalyzeFragment","method:toggleExpand");
    }

    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(4,"/SubAnalyzeFragment","method:onClick");
        MonitorTime.start();
        switch (v.getId()) {
            case R.id.expand_analyze: {
                toggleExpand(analyzeContent, expandAnalyze, analyzeContentStr);
                break;
            }
        }

        MonitorTime.end("com/sellatia/fakao/fragment/subjective/SubAnalyzeFragment","method:onClick");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/SubAnalyzeFragment","method:onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_sub_analyze, container, false);

        content = view.findViewById(R.id.content);
        expandAnalyze = view.findViewById(R.id.expand_analyze);
        analyzeContent = view.findViewById(R.id.analyze_content);

        analyzeLayout = view.findViewById(R.id.analyze_layout);

        contenStr = getArguments().getString("content");
        questionId = getArguments().getInt("questionId", 0);

        // Starts in the collapsed state; the tag has to be a Boolean because toggleExpand casts
        // it.
        expandAnalyze.setTag(false);
        expandAnalyze.setOnClickListener(this);

        content.setText(contenStr);

        // Sent only after the views and arguments are ready, because the callback writes to
        // content and the analysis views.
        getQuestionMark();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancelling a call that is still in flight makes onFailure return early, so the dialog is
        // dismissed here instead.
        if (getQuestionMark != null) {
            getQuestionMark.cancel();
            remindDialog.dismiss();
        }
        super.onDestroyView();
    }
}
