/*
 * Builds a screen for reporting grading errors, one tab per question of a subjective exercise
 * passed in as JSON. onCreate pulls each question's grading detail list out of its reading result.
 * It may swap those lists for a copy cached under the same recordId, then creates a fragment and a
 * styled tab for each question index. getQuestion and getList expose the data by that same index.
 * sendFeedback reads the isCheck and feedBackContent fields of those shared objects, posts every
 * checked conclusion and keyword as a proof, and on success returns RESULT_OK and closes.
 * onDestroy writes the current lists back to the cache and cancels any pending request.
 */
package com.sellatia.fakao.activity.subjective;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.adapter.ViewPagerAdapter;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.SubjectiveFeedback;
import com.sellatia.fakao.entry.SubjectiveResult;
import com.sellatia.fakao.fragment.subjective.SubjectiveFeedbackFragment;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * description: 批改报错界面
 */
@Deprecated
public class SubjectiveFeedbackActivity extends BaseActivity {

    String TAG = "SubjectiveFeedbackActivity";

    TitleView titleView;
    /**
     * Defaults to 0 when the extra is missing; it keys the preference cache and is copied into
     * every proof sent.
     */
    int recordId;

    Subjective subjective;


    ViewPager pager;
    TabLayout tabLayout;

    ViewPagerAdapter viewPagerAdapter;

    List<Fragment> fragmentList;

    /**
     * 每一道题对应一个报错列表
     */
    List<List<SubjectiveResult>> subjectiveResultListList;
    /**
     * One request object reused for every submit; its proofs are replaced with a freshly built
     * list each time.
     */
    SubjectiveFeedback subjectiveFeedback;

    /**
     * Request code passed to startActivityForResult, so the caller's result callback can tell this
     * screen's RESULT_OK apart from others.
     */
    public static int codeFeedback = 1000;

    /**
     * data must be a Subjective serialized as JSON; the screen is started for a result so the
     * caller learns when a report was accepted.
     */
    public static void startInstanceActivity(Activity context, String data, int recordId) {
        Intent intent = new Intent();
        intent.setClass(context, SubjectiveFeedbackActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("recordId", recordId);
        context.startActivityForResult(intent, codeFeedback);
    }

    @Override
    protected void onDestroy() {

        // Saved as a JSON array holding one array per question, on every destroy, even when
        // nothing was marked; the next onCreate for the same recordId reads it back.
        SharedPreferencesUtil.saveFeedback(this, JSON.toJSONString(subjectiveResultListList), recordId);
        if (feedbackCall != null) {
            feedbackCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjective_feedback);
        // getQuestions() must be non-null, as the loop below iterates it without a check.
        subjective = JSON.parseObject(getIntent().getStringExtra("data"), Subjective.class);
        recordId = getIntent().getIntExtra("recordId", 0);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        titleView = (TitleView) findViewById(R.id.title_view);
        pager = (ViewPager) findViewById(R.id.pager);

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setTitle("批改报错");

        titleView.rightText1.setText("提交");
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.rightText1.setTextColor(ContextCompat.getColor(this, R.color.click_text_color));

        // The click listener is set on rightText1 only, so only a tap on the submit label sends
        // the feedback.
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback();
            }
        });

        subjectiveFeedback = new SubjectiveFeedback();

        subjectiveResultListList = new ArrayList<>();

        // Keeps one list per question in question order, so index i always matches tab i. For
        // example, with three questions whose second reading result has code 1, the lists become
        // [detail of 1, empty, detail of 3].
        for (Subjective.QuestionsBean questionsBean : subjective.getQuestions()) {
            List<SubjectiveResult> subjectiveResultList = null;
            JSONObject object = questionsBean.getReadingResult();
            if (object != null) {
                // Only a result with code 0 and a data.detail array yields items; every other
                // shape falls through to an empty list.
                if (object.getIntValue("code") == 0) {
                    if (object.getJSONObject("data") != null) {
                        JSONArray result = object.getJSONObject("data").getJSONArray("detail");
                        subjectiveResultList = result == null ? null : JSON.parseArray(result.toString(), SubjectiveResult.class);
                    }
                }
            }
            // An empty list rather than null, so getList and sendFeedback can call size() and
            // iterate without null checks.
            if (subjectiveResultList == null) {
                subjectiveResultList = new ArrayList<>();
            }
            subjectiveResultListList.add(subjectiveResultList);
        }

        //读取报错信息
        String tem = SharedPreferencesUtil.getFeedback(this, recordId);
        // The cache is adopted only when its question count matches: 3 cached lists for 3
        // questions replace the fresh ones, including their check state, while 2 cached lists for
        // 3 questions are ignored. The cache is cleared right after, so it is consumed once per
        // opening.
        if (!TextUtils.isEmpty(tem)) {
            List<String> temList = JSON.parseArray(tem, String.class);
            List<List<SubjectiveResult>> listList = new ArrayList<>();
            for (String s : temList) {
                listList.add(JSON.parseArray(s, SubjectiveResult.class));
            }
            if (listList.size() == subjectiveResultListList.size()) {
                subjectiveResultListList = listList;
            }
        }

        //清除数据
        SharedPreferencesUtil.clearFeedbackCache(this);

        // Each fragment receives only its index.
        fragmentList = new ArrayList<>();
        for (int i = 0; i < subjective.getQuestions().size(); i++) {
            fragmentList.add(SubjectiveFeedbackFragment.getInstance(i));
        }
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        pager.setAdapter(viewPagerAdapter);

        // Tabs are generated from the adapter here, so the custom views can only be attached in
        // the loop below, after this call.
        tabLayout.setupWithViewPager(pager);

        // The selection listener is registered only after this loop, so the first tab's selected
        // look is applied directly in getTabView.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(getTabView(i));
            }
        }

        // Selected tabs become 16sp bold and deselected ones return to 14sp normal, matching the
        // initial styling from getTabView.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());

                //改变Tab 状态
                View view = tab.getCustomView();
                if (view != null) {
                    if (view instanceof TextView) {
                        ((TextView) view).setTextSize(16);
                        ((TextView) view).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    if (view instanceof TextView) {
                        ((TextView) view).setTextSize(14);
                        ((TextView) view).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 获得某道题的信息
     */
    public Subjective.QuestionsBean getQuestion(int position) {
        // Throws for a position outside the question range.
        return subjective.getQuestions().get(position);
    }

    /**
     * 获得某道题的报错列表
     */
    public List<SubjectiveResult> getList(int position) {
        // Returns the live list held by the activity, so changes to its items are what
        // sendFeedback sends and onDestroy saves.
        return subjectiveResultListList.get(position);
    }

    private View getTabView(int currentPosition) {
        View v = LayoutInflater.from(this).inflate(R.layout.item_tab, tabLayout, false);
        TextView tv = (TextView) v.findViewById(R.id.tab_item_textview);
        // Labels are 1-based; position 0 shows "题目1".
        tv.setText(String.format("题目%s", currentPosition + 1));
        //更改默认选择的Tab的字体
        if (currentPosition == 0) {
            tv.setTextSize(16);
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        // A minimum width of a quarter of the screen lets about four tabs span the width.
        tv.setMinWidth(DeviceUtil.getScreenWidth(this) / 4);
        return v;
    }

    private void sendFeedback() {
        List<SubjectiveFeedback.ProofsBean> proofsBeanList = new ArrayList<>();

        //根据subjectiveResultListList的选中状态获得参数
        if (subjectiveResultListList.size() > 0) {
            for (int i = 0; i < subjectiveResultListList.size(); i++) {
                List<SubjectiveResult> subjectiveResultList = subjectiveResultListList.get(i);
                if (subjectiveResultList.size() > 0) {
                    for (SubjectiveResult subjectiveResult : subjectiveResultList) {
                        // A checked conclusion becomes a type 1 proof, identified by its conluseId
                        // and carrying its conclusion text plus the entered feedback text.
                        if (subjectiveResult.isCheck) {
                            SubjectiveFeedback.ProofsBean proofsBean = new SubjectiveFeedback.ProofsBean();
                            proofsBean.setContent(subjectiveResult.getConluse());
                            proofsBean.setMockType(1);
                            proofsBean.setProofContent(subjectiveResult.feedBackContent);
                            proofsBean.setProofId(subjectiveResult.getConluseId());
                            // The question id is taken from the same index i, relying on the list
                            // order set up in onCreate.
                            proofsBean.setQuestId(subjective.getQuestions().get(i).getQuestionId());
                            proofsBean.setRecordId(recordId);
                            proofsBean.setType(1);
                            proofsBeanList.add(proofsBean);
                        }
                        // Keywords are checked independently of their parent, so a keyword is sent
                        // as a type 2 proof even if its conclusion is unchecked.
                        if (subjectiveResult.getKeyDetail() != null) {
                            if (subjectiveResult.getKeyDetail().size() > 0) {
                                for (SubjectiveResult.KeyDetailBean keyDetailBean : subjectiveResult.getKeyDetail()) {
                                    if (keyDetailBean.isCheck) {
                                        SubjectiveFeedback.ProofsBean proofsBean = new SubjectiveFeedback.ProofsBean();
                                        proofsBean.setContent(keyDetailBean.getKeyword());
                                        proofsBean.setMockType(1);
                                        proofsBean.setProofContent(keyDetailBean.feedBackContent);
                                        proofsBean.setProofId(keyDetailBean.getKeyId());
                                        proofsBean.setQuestId(subjective.getQuestions().get(i).getQuestionId());
                                        proofsBean.setRecordId(recordId);
                                        proofsBean.setType(2);
                                        proofsBeanList.add(proofsBean);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        subjectiveFeedback.setProofs(proofsBeanList);

        // With nothing checked, only a toast is shown and no request is made.
        if (subjectiveFeedback.getProofs() == null || subjectiveFeedback.getProofs().size() == 0) {
            MyApplication.getMyApplication().toast("请选择报错结论或关键词", Toast.LENGTH_SHORT);
        } else {
            if (!remindDialog.isShowing()) {
                remindDialog.show();
            }
            // Cancelling an earlier in-flight request leaves only the latest submission's outcome
            // acted on; the cancelled call lands in onFailure, where its toast is skipped.
            if (feedbackCall != null) {
                feedbackCall.cancel();
            }
            // The whole feedback object, holding only the proofs list set above, is sent as a
            // UTF-8 JSON body.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(subjectiveFeedback));
            feedbackCall = RestClient.getStudyApiInterface().subjectiveFeedback(body);
            feedbackCall.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    MyLog.d(TAG, "Status Code = " + response.code());
                    // The dialog is dismissed in both callbacks, whatever the outcome.
                    remindDialog.dismiss();
                    if (response.isSuccessful()) {
                        BaseResponse result = response.body();
                        if (result != null) {
                            // A body code of 0 means success; any other code is handed to
                            // ResponseDeal.
                            if (result.getCode() != 0) {
                                ResponseDeal.dealResponse(result);
                            } else {
                                // setResult must come before onBackPressed so the caller receives
                                // RESULT_OK with codeFeedback; onDestroy still saves the lists
                                // while closing.
                                setResult(RESULT_OK);
                                onBackPressed();
                            }
                        } else {
                            // An empty body is only logged, and the screen stays open.
                            MyLog.d(TAG, "sendFeedback result == null");
                        }
                    } else {
                        ResponseDeal.dealHttpResponse("sendFeedback", response.code());
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    MyLog.e(TAG, "sendFeedback onFailure");
                    t.printStackTrace();
                    remindDialog.dismiss();
                    // Cancellation from a resubmit or from onDestroy is not reported as a network
                    // failure.
                    if (!call.isCanceled()) {
                        MyApplication.getMyApplication().toastNetFailure();
                    }
                }
            });
        }
    }


    /**
     * Null until the first submit, and afterwards the most recent request, which onDestroy and
     * later submits cancel.
     */
    Call<BaseResponse> feedbackCall;

}
