/*
 * Collects error reports on single items of a graded subjective answer and posts them to the
 * server. onCreate reads the record id, the result and the question from the launching Intent,
 * then makes one row for the conclusion plus one per keyword. The adapter builds those rows and
 * copies each row's typed text into editTempList by position. The submit button in the title bar
 * turns the non-empty entries into ProofsBean objects and hands them to sendFeedback, which
 * serializes them as JSON and closes the screen once the server answers with code 0.
 * startInstanceActivity is the matching launcher that fills the Intent extras onCreate expects.
 */
package com.sellatia.fakao.activity.subjective;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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

/**
 * description：主观题反馈
 */
public class SubReportActivity1 extends BaseActivity implements View.OnClickListener {

    ListView listView;

    TitleView titleView;

    /**
     * Only its length is read: it sets the row count, one for the conclusion plus one per keyword
     * entry.
     */
    boolean[] hasReported;

    Adapter adapter;

    Subjective.QuestionsBean questionsBean;

    SubjectiveResult subjectiveResult;

    int recordId;

    /**
     * The in-flight feedback request, kept so that a repeated submit can cancel the earlier one.
     */
    Call<BaseResponse> feedbackCall;

    /**
     * Draft text per row, indexed like the list rows: index 0 holds the conclusion report and
     * index i holds the report for keyword i - 1. onCreate fills it with empty strings, and the
     * row watchers overwrite entries as the user types.
     */
    List<String> editTempList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/SubReportActivity1","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_report);

        // Defaults to 0 when the extra is absent; the two serializable extras are used unchecked
        // below, so startInstanceActivity must supply both.
        recordId = getIntent().getIntExtra("recordId", 0);
        subjectiveResult = (SubjectiveResult) getIntent().getSerializableExtra("subjectiveResult");
        questionsBean = (Subjective.QuestionsBean) getIntent().getSerializableExtra("questionsBean");

        listView = findViewById(R.id.list_view);
        titleView = findViewById(R.id.title_view);
        titleView.setTitle("反馈报错");
        titleView.setBackListener(R.drawable.dn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The right title text acts as the submit button.
        titleView.rightText1.setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
        titleView.rightText1.setTextSize(14);
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.rightText1.setText("提交");
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // adapter is assigned at the end of onCreate, so this guard only skips clicks that
                // arrive before setup finishes.
                if (adapter != null) {
                    boolean isAllEmpty = false;
                    List<SubjectiveFeedback.ProofsBean> list = new ArrayList<>();
                    boolean isEmoji = false;

                    int empty = 0;
                    // Blank rows are counted and skipped, and every other row becomes one proof.
                    // Example: with two keywords there are three rows; if rows 0 and 2 are filled,
                    // the list gets the conclusion (type 1) and keyword index 1 (type 2), and
                    // empty ends at 1.
                    for (int i = 0; i < editTempList.size(); i++) {
                        if (TextUtils.isEmpty(editTempList.get(i))) {
                            empty++;
                        } else {
                            // One entry containing an emoji blocks the whole submission, though
                            // the loop still builds the remaining proofs.
                            if (DeviceUtil.containsEmoji(editTempList.get(i))) {
                                isEmoji = true;
                            }
                            int type;
                            String content;
                            int proofId;
                            // Row 0 maps to the conclusion and its id, and row i maps to keyword
                            // entry i - 1, which matches the order used in getView.
                            if (i == 0) {
                                type = 1;
                                content = subjectiveResult.getConluse();
                                proofId = subjectiveResult.getConluseId();
                            } else {
                                type = 2;
                                content = subjectiveResult.getKeyDetail().get(i - 1).getKeyword();
                                proofId = subjectiveResult.getKeyDetail().get(i - 1).getKeyId();
                            }

                            SubjectiveFeedback.ProofsBean proofsBean = new SubjectiveFeedback.ProofsBean();
                            proofsBean.setMockType(1);
                            proofsBean.setRecordId(recordId);
                            proofsBean.setQuestId(questionsBean.getQuestionId());
                            proofsBean.setContent(content);
                            proofsBean.setProofId(proofId);
                            proofsBean.setType(type);
                            proofsBean.setProofContent(editTempList.get(i));
                            list.add(proofsBean);
                        }
                    }

                    // The all-blank check comes first, so an empty form shows the fill-in prompt
                    // rather than the emoji prompt.
                    if (empty == editTempList.size()) {
                        isAllEmpty = true;
                    }

                    if (isAllEmpty) {
                        MyApplication.getMyApplication().toast("请填写报错内容", Toast.LENGTH_SHORT);
                    } else {
                        if (isEmoji) {
                            MyApplication.getMyApplication().toast("不能包含表情字符", Toast.LENGTH_SHORT);
                        } else {
                            sendFeedback(list);
                        }
                    }
                }
            }
        });

        setStatusBar(getResources().getColor(R.color.dn_white_d1a));

        // A null keyword list yields a single row, for the conclusion alone.
        hasReported = new boolean[subjectiveResult.getKeyDetail() != null ? (subjectiveResult.getKeyDetail().size() + 1) : 1];

        // One empty draft per row, so editTempList.get(position) in getView never runs past the
        // end.
        for (int i = 0; i < hasReported.length; i++) {
            editTempList.add("");
        }
        adapter = new Adapter();
        listView.setAdapter(adapter);
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubReportActivity1","method:onCreate");
    }

    /**
     * View references for one list row, stored as the row's tag so that recycled rows skip the
     * findViewById lookups; watcher remembers the listener currently attached to the EditText.
     */
    class Holder {
        LinearLayout titleLayout;
        TextView titleName;
        TextView arrow;

        TextView count;
        EditText error;
        LinearLayout errorLayout;
        TextWatcher watcher;

        public Holder(View itemView) {
            titleLayout = itemView.findViewById(R.id.title_layout);
            titleName = itemView.findViewById(R.id.title_tv);
            arrow = itemView.findViewById(R.id.arrow_tv);
            count = itemView.findViewById(R.id.count);
            error = itemView.findViewById(R.id.error_et);
            errorLayout = itemView.findViewById(R.id.error_layout);
        }
    }

    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return hasReported.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the row's Holder when convertView is recycled. It then sets the title from the
         * conclusion or keyword, wires the expand toggle and rebinds the EditText to this
         * position's draft.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(SubReportActivity1.this).inflate(R.layout.item_sub_report_1, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            if (position == 0) {
                holder.titleName.setText(String.format("结论：%s", subjectiveResult.getConluse()));
            } else {
                holder.titleName.setText(String.format("关键词：%s", subjectiveResult.getKeyDetail().get(position - 1).getKeyword()));
            }

            final Holder finalHolder = holder;
            // Toggles the row's input area based on its current visibility. Hiding it shows the
            // down arrow and the fully rounded background; showing it gives the up arrow and the
            // half-rounded background.
            holder.titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Drawable drawable = null;
                    if (finalHolder.errorLayout.getVisibility() == View.VISIBLE) {
                        drawable = getResources().getDrawable(R.drawable.dn_arrow_down);
                        finalHolder.errorLayout.setVisibility(View.GONE);
                        finalHolder.titleLayout.setBackgroundResource(R.drawable.dn_shape_round8_df5_n29);
                    } else {
                        drawable = getResources().getDrawable(R.drawable.dn_arrow_up);
                        finalHolder.errorLayout.setVisibility(View.VISIBLE);
                        finalHolder.titleLayout.setBackgroundResource(R.drawable.dn_shape_round8_df5_n29_half);
                    }
                    // setCompoundDrawables needs explicit bounds, so the drawable is sized to its
                    // minimum dimensions before it is placed left of the text.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    finalHolder.arrow.setCompoundDrawables(drawable, null, null, null);
                }
            });

            // A reused EditText still carries the watcher of its previous position, so that watcher
            // is removed and the stored text for this position restored before a new one is added.
            if (holder.watcher != null) {
                holder.error.removeTextChangedListener(holder.watcher);
            }
            holder.error.setText(editTempList.get(position));
            holder.count.setText(String.format("%s/300", editTempList.get(position).length()));
            holder.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each edit is written back to the captured position, so the drafts in
                    // editTempList stay with their rows when views are recycled. The counter shows
                    // the length against 300, e.g. 12/300.
                    editTempList.set(position, s.toString());
                    finalHolder.count.setText(String.format("%s/300", s.length()));
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
            holder.error.addTextChangedListener(holder.watcher);


            return convertView;
        }
    }

    /**
     * Turns on the CHANGING layout animation for viewGroup unless it already has a transition with
     * that type enabled; an existing transition that has it is left untouched.
     */
    private void initAnim(ViewGroup viewGroup) {
        LogSaveManager.getInstance().record(4,"/SubReportActivity1","method:initAnim");
        MonitorTime.start();
        LayoutTransition layoutTransition = viewGroup.getLayoutTransition();
        if (layoutTransition == null || !layoutTransition.isTransitionTypeEnabled(LayoutTransition.CHANGING)) {
            LayoutTransition mLayoutTransition = new LayoutTransition();
            mLayoutTransition.enableTransitionType(LayoutTransition.CHANGING);
            viewGroup.setLayoutTransition(mLayoutTransition);
        }
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubReportActivity1","method:initAnim");
    }

    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(4,"/SubReportActivity1","method:onClick");
        MonitorTime.start();
        v.getId();
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubReportActivity1","method:onClick");
    }

    /**
     * 反馈报错
     */
    private void sendFeedback(List<SubjectiveFeedback.ProofsBean> list) {
        LogSaveManager.getInstance().record(4,"/SubReportActivity1","method:sendFeedback");
        MonitorTime.start();
        // All proofs go out in one JSON body, and the loading overlay stays up until a callback
        // runs.
        SubjectiveFeedback SubjectiveFeedback = new SubjectiveFeedback();
        SubjectiveFeedback.setProofs(list);

        addLoading();

        // Cancelling the earlier call makes its onFailure see isCanceled and return without the
        // network toast.
        if (feedbackCall != null) {
            feedbackCall.cancel();
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(SubjectiveFeedback));
        feedbackCall = RestClient.getNewStudyApi().subReport(body);
        feedbackCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                // A successful HTTP reply with a null body only removes the loading overlay. A
                // non-zero code goes to ResponseDeal.dealResponse, and the screen stays open for
                // another try.
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            MyApplication.getMyApplication().toast("提交成功", Toast.LENGTH_SHORT);
                            SubReportActivity1.this.onBackPressed();
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    // HTTP-level errors are reported with the method tag and the status code.
                    ResponseDeal.dealHttpResponse("sendFeedback", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                removeLoading();
                if (call.isCanceled()) {
                    return;
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubReportActivity1","method:sendFeedback");
    }


    /**
     * Puts the three values under the keys onCreate reads back; the two objects travel as
     * Serializable extras.
     */
    public static void startInstanceActivity(Context context,int recordId, Subjective.QuestionsBean questionsBean, SubjectiveResult subjectiveResult) {
        LogSaveManager.getInstance().record(4,"/SubReportActivity1","method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, SubReportActivity1.class);

        intent.putExtra("subjectiveResult", subjectiveResult);
        intent.putExtra("recordId", recordId);
        intent.putExtra("questionsBean", questionsBean);

        context.startActivity(intent);
        MonitorTime.end("com/juexiao/fakao/activity/subjective/SubReportActivity1","method:startInstanceActivity");
    }
}
