/*
 * Shows the grading result of one subjective answer as a list, with a conclusion row followed by
 * one row per key detail, and lets the user file an error report on each row once. Tapping an
 * unreported row while the edit panel is hidden stores that row's text, id and type in shared
 * fields, highlights it through currentPosition and opens the panel. Submit checks the input and
 * posts a JSON report with Retrofit. On a success code the row's hasReported flag is set, the
 * panel closes and the list redraws with the reported icon.
 */
package com.sellatia.fakao.activity.subjective;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.SubjectiveFeedback;
import com.sellatia.fakao.entry.SubjectiveResult;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubReportActivity extends BaseActivity implements View.OnClickListener {

    ListView listView;
    TitleView titleView;
    View editLayout, cancel, submit;
    EditText editContent;
    Adapter adapter;
    //报错记录id
    int recordId;
    //题目字段
    Subjective.QuestionsBean questionsBean;
    //成绩
    SubjectiveResult subjectiveResult;
    //记录是否已经报错
    boolean[] hasReported;
    //被报错内容
    String source;
    //被报错的id
    int id;
    //报错类型
    int type;
    //记录被报错的Item
    int currentPosition = -1;
    /**
     * Holds the request in flight, so a new submit can cancel the old one; a canceled call reaches
     * onFailure and returns without a toast.
     */
    Call<BaseResponse> feedbackCall;

    /**
     * Launcher that packs the three values into extras under the keys onCreate reads back;
     * onCreate dereferences the result extra, so callers should always pass a non-null result
     * here.
     */
    public static void startInstanceActivity(Context context, int recordId, Subjective.QuestionsBean questionsBean, SubjectiveResult subjectiveResult) {
        // The record call and the MonitorTime start/end pair bracket the method; the end call has
        // to come after start for the timing to pair up.
        LogSaveManager.getInstance().record(4,"/SubReportActivity","method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, SubReportActivity.class);
        intent.putExtra("subjectiveResult", subjectiveResult);
        intent.putExtra("recordId", recordId);
        intent.putExtra("questionsBean", questionsBean);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubReportActivity","method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/SubReportActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_report);
        // A missing extra gives recordId 0, which is then sent as-is in every report.
        recordId = getIntent().getIntExtra("recordId", 0);
        subjectiveResult = (SubjectiveResult) getIntent().getSerializableExtra("subjectiveResult");
        questionsBean = (Subjective.QuestionsBean) getIntent().getSerializableExtra("questionsBean");
        listView = findViewById(R.id.list_view);
        titleView = findViewById(R.id.title_view);
        editLayout = findViewById(R.id.edit_layout);
        cancel = findViewById(R.id.cancel);
        submit = findViewById(R.id.submit);
        editContent = findViewById(R.id.edit_content);
        titleView.setTitle("批改报错");
        titleView.setBackListener(R.drawable.dn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
        cancel.setOnClickListener(this);
        submit.setOnClickListener(this);
        // One flag per list row: index 0 is the conclusion and index i from 1 maps to
        // getKeyDetail().get(i - 1). With 3 keywords the length is 4 and rows are 0..3; a null
        // list leaves only the conclusion row.
        hasReported = new boolean[subjectiveResult.getKeyDetail() == null ? 1 : (subjectiveResult.getKeyDetail().size() + 1)];
        // The adapter takes its row count from hasReported, so the array must exist before the
        // adapter is attached.
        adapter = new Adapter();
        listView.setAdapter(adapter);
        //设置状态栏
        setStatusBar(getResources().getColor(R.color.dn_white_d1a));
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubReportActivity","method:onCreate");
    }

    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(4,"/SubReportActivity","method:onClick");
        MonitorTime.start();
        switch (v.getId()) {
            //取消
            case R.id.cancel:
                // Hides the panel and clears the selection; the redraw turns the highlighted row
                // back to grey. Any typed text stays until the next row tap clears it.
                editLayout.setVisibility(View.GONE);
                currentPosition = -1;
                adapter.notifyDataSetChanged();
                break;
            //提交
            case R.id.submit:
                // Both checks use the trimmed text, but the untrimmed text is what gets sent.
                if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("请输入报错内容", 0);
                } else if (DeviceUtil.containsEmoji(editContent.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("内容不能包含表情字符", 0);
                } else {
                    // The source, id, type and position fields were set by the row tap that opened
                    // the panel, so they always describe the row being edited.
                    sendFeedback(editContent.getText().toString(), source, id, type, currentPosition);
                }
                break;
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubReportActivity","method:onClick");
    }

    /**
     * 提交反馈
     */
    private void sendFeedback(String proofContent, String content, int proofId, int proofType, int position) {
        LogSaveManager.getInstance().record(4,"/SubReportActivity","method:sendFeedback");
        MonitorTime.start();
        //封装post请求的参数
        SubjectiveFeedback subjectiveFeedback = new SubjectiveFeedback();
        List<SubjectiveFeedback.ProofsBean> proofsBeans = new ArrayList<>();
        SubjectiveFeedback.ProofsBean proofsBean = new SubjectiveFeedback.ProofsBean();
        //试卷类型
        proofsBean.setMockType(1);
        proofsBean.setRecordId(recordId);
        proofsBean.setQuestId(questionsBean.getQuestionId());
        //批改结果字符串
        proofsBean.setContent(content);
        proofsBean.setProofId(proofId);
        proofsBean.setType(proofType);
        //报错内容
        proofsBean.setProofContent(proofContent);
        proofsBeans.add(proofsBean);
        subjectiveFeedback.setProofs(proofsBeans);
        // Every callback path calls removeLoading, so the indicator shown here is always taken
        // down.
        addLoading();
        // Cancels an earlier request that has not finished; its callback then takes the canceled
        // branch in onFailure.
        if (feedbackCall != null) {
            feedbackCall.cancel();
        }
        // fastjson turns the feedback object into the JSON body, sent with a UTF-8 JSON content
        // type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(subjectiveFeedback));
        feedbackCall = RestClient.getNewStudyApi().subReport(requestBody);
        feedbackCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        // Code 0 counts as success; any other code goes to ResponseDeal. A null
                        // body only removes the loading indicator.
                        if (body.getCode() == 0) {
                            DeviceUtil.hideSoftKeyboard(SubReportActivity.this, editContent);
                            editLayout.setVisibility(View.GONE);
                            currentPosition = -1;
                            // Uses the position captured at submit time, not currentPosition,
                            // which cancel may already have reset to -1 while the request was
                            // running.
                            hasReported[position] = true;
                            adapter.notifyDataSetChanged();
                            MyApplication.getMyApplication().toast("提交成功", 0);
                        } else {
                            ResponseDeal.dealResponse(body);
                        }
                    }
                } else {
                    // Non-2xx HTTP statuses are passed on with the method name and status code.
                    ResponseDeal.dealHttpResponse("sendFeedback", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable throwable) {
                throwable.printStackTrace();
                removeLoading();
                // A call canceled by a newer submit ends silently here after the loading indicator
                // is removed.
                if (call.isCanceled()) {
                    return;
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubReportActivity","method:sendFeedback");
    }

    /**
     * Row count follows hasReported; items and ids are just the row index, since the row data is
     * read straight from subjectiveResult.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return hasReported.length;
        }

        @Override
        public Object getItem(final int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Recycled views reuse the Holder stored in the tag, so findViewById runs once per
            // inflated view.
            if (convertView == null) {
                convertView = LayoutInflater.from(SubReportActivity.this).inflate(R.layout.item_sub_report, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // One item layout serves both row kinds, so each bind sets both layouts' visibility; a
            // recycled keyword view may be reused for the conclusion row, and the reverse.
            if (position == 0) {
                holder.titleLayout.setVisibility(View.VISIBLE);
                holder.subLayout.setVisibility(View.GONE);
                holder.titleName.setText(subjectiveResult.getConluse());
                // The icon shows whether this row has already been reported.
                holder.titleImg.setImageResource(!hasReported[position] ? R.drawable.dn_report_info_n : R.drawable.dn_report_info_p);
                // The listener is replaced on each bind because it captures this row's position.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //若当前没有报错并且不是报错模式
                        if (!hasReported[position] && editLayout.getVisibility() != View.VISIBLE) {
                            source = subjectiveResult.getConluse();
                            id = subjectiveResult.getConluseId();
                            // The conclusion row sends type 1 with the conclusion id; keyword rows
                            // send type 2 with the keyword id.
                            type = 1;
                            currentPosition = position;
                            editContent.setText("");
                            editLayout.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
                //判断该position,若匹配更新布局
                if (position == currentPosition) {
                    // The selected conclusion row gets the blue background with light text; every
                    // other row is reset to grey so recycled views don't keep an old highlight.
                    holder.titleName.setBackgroundResource(R.drawable.dn_shape_round5_bluef6_bluec9);
                    holder.titleName.setTextColor(getResources().getColor(R.color.dn_white_d1a));
                } else {
                    holder.titleName.setBackgroundResource(R.drawable.dn_shape_round5_grayf5_d2e);
                    holder.titleName.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
                }
            } else {
                holder.subLayout.setVisibility(View.VISIBLE);
                holder.titleLayout.setVisibility(View.GONE);
                // Keyword rows are offset by one, because row 0 is the conclusion.
                holder.subName.setText(subjectiveResult.getKeyDetail().get(position - 1).getKeyword());
                holder.subImg.setImageResource(!hasReported[position] ? R.drawable.dn_report_info_n : R.drawable.dn_report_info_p);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //若当前未报错并且不是报错模式
                        if (!hasReported[position] && editLayout.getVisibility() != View.VISIBLE) {
                            // Takes the keyword text and key id from the same key detail shown in
                            // this row.
                            source = subjectiveResult.getKeyDetail().get(position - 1).getKeyword();
                            id = subjectiveResult.getKeyDetail().get(position - 1).getKeyId();
                            type = 2;
                            currentPosition = position;
                            editContent.setText("");
                            editLayout.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
            //判断该position,若匹配更新布局
            if (position == currentPosition) {
                holder.subName.setBackgroundResource(R.drawable.dn_shape_round5_bluef6_bluec9);
                holder.subName.setTextColor(getResources().getColor(R.color.dn_white_d1a));
            } else {
                holder.subName.setBackgroundResource(R.drawable.dn_shape_round5_grayf5_d2e);
                holder.subName.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
            }
            return convertView;
        }
    }

    /**
     * Caches the child views of both layouts in one item view, so either row kind can be shown
     * without another lookup.
     */
    class Holder {
        View titleLayout, subLayout;
        TextView titleName, subName;
        ImageView titleImg, subImg;

        public Holder(View view) {
            titleLayout = view.findViewById(R.id.title_layout);
            subLayout = view.findViewById(R.id.sub_layout);
            titleName = view.findViewById(R.id.title_name);
            subName = view.findViewById(R.id.sub_name);
            titleImg = view.findViewById(R.id.title_img);
            subImg = view.findViewById(R.id.sub_img);
        }
    }

}
