/*
 * Lists the current user's questions and answers for one topic, fetched from the FAQ API 20 rows
 * per page into a shared JSONArray that the inner Adapter renders. onCreate reads the topicId,
 * squestionId and questionType extras, wires the RecyclerView, its EmptyView and a scroll
 * listener, and then requests page 1. The scroll listener calls getQuestion again near the end of
 * the list. getQuestion and its callback share isLoading, isOver and pageNum so that requests
 * never overlap and paging stops after a short page. Answers longer than four lines are cut by
 * collsString and can be toggled per row through expandMap.
 */
package com.sellatia.fakao.activity.study;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.EmptyRecyclerView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.fakao.widget.EmptyView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QuestionHistoryListActivity extends BaseActivity {
    EmptyRecyclerView listView;
    EmptyView emptyView;
    /**
     * Collects every loaded page in arrival order, and adapter positions index into it directly.
     */
    JSONArray data;
    boolean isLoading;
    boolean isOver;
    Call<BaseResponse> listByUser;

    int topicId;
    int questionType;

    TitleView titleView;

    LinearLayoutManager manager;

    /**
     * Holds the next page to request, starting at 1; it only advances after a full page of 20 rows
     * arrives.
     */
    int pageNum = 1;
    Adapter adapter;
    /**
     * Keyed by adapter position, where true means expanded; a missing key reads as false, so every
     * row starts collapsed.
     */
    SparseBooleanArray expandMap;

    int squestionId;

    public static int questionTypeTopic = 1;
    /**
     * getQuestion adds squestionId to the request only when questionType equals this value.
     */
    public static int questionTypeSub = 3;

    public static void startInstanceActivity(Context context,int topicId, int squestionId, int questionType) {
        LogSaveManager.getInstance().record(4,"/QuestionHistoryListActivity","method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, QuestionHistoryListActivity.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("squestionId", squestionId);
        intent.putExtra("questionType", questionType);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/study/QuestionHistoryListActivity","method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/QuestionHistoryListActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_question_history_list);

        topicId = getIntent().getIntExtra("topicId", 0);
        questionType = getIntent().getIntExtra("questionType", 0);
        squestionId = getIntent().getIntExtra("squestionId", 0);

        titleView = findViewById(R.id.title_view);
        emptyView = findViewById(R.id.empty);
        listView = findViewById(R.id.list_view);

        titleView.setTitle("答疑历史");
        titleView.setBackListener(R.drawable.dn_close_x, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));

        expandMap = new SparseBooleanArray();

        manager = new LinearLayoutManager(this);
        listView.setLayoutManager(manager);
        listView.setEmptyView(emptyView);
        data = new JSONArray();
        adapter = new Adapter();
        listView.setAdapter(adapter);
        // Worked example: with 20 rows loaded, the listener fires once row index 19 is visible,
        // because 19 is greater than 18.
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more when the last visible item passes getItemCount() - 2; isLoading
                // blocks overlapping requests and isOver stops them after a short page.
                if (manager.findLastVisibleItemPosition() > manager.getItemCount() - 2 && !isLoading && !isOver) {
                    getQuestion();
                }
            }
        });

        // Requests the first page; pageNum is still 1 at this point.
        getQuestion();

        setStatusBar(getResources().getColor(R.color.dn_white_d1a));
        MonitorTime.end("com/sellatia/fakao/activity/study/QuestionHistoryListActivity","method:onCreate");
    }

    class Adapter extends RecyclerView.Adapter<Adapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(QuestionHistoryListActivity.this).inflate(R.layout.item_topic_question_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            JSONObject obj = data.getJSONObject(position);
            holder.question.setText(String.format("提问：%s", obj.getString("content")));
            // The spacer view is shown only above the first row.
            if (position == 0) {
                holder.blank.setVisibility(View.VISIBLE);
            } else {
                holder.blank.setVisibility(View.GONE);
            }
            String answer = obj.getString("answerContent");
            // TextUtils.isEmpty treats null as empty, so a row with a missing answerContent key
            // also hides its answer, divider and toggle.
            if (TextUtils.isEmpty(answer)) {
                holder.answer.setVisibility(View.GONE);
                holder.line.setVisibility(View.GONE);
                holder.expand.setVisibility(View.GONE);
            } else {
                holder.answer.setVisibility(View.VISIBLE);
                holder.line.setVisibility(View.VISIBLE);
                holder.answer.setText(String.format("回答：%s", answer));
                // The check is posted so it runs after the TextView has been laid out;
                // getLineCount and collsString's getLayout only hold real values after layout.
                holder.answer.post(new Runnable() {
                    @Override
                    public void run() {
                        if (holder.answer.getLineCount() > 4) {
                            holder.expand.setVisibility(View.VISIBLE);
                            holder.expand.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Flips this row's flag and rebinds it, so the full answer
                                    // text is set again and this line-count check runs again.
                                    expandMap.put(position, !expandMap.get(position));
                                    adapter.notifyItemChanged(position);
                                }
                            });
                            Drawable drawable;
                            // In the collapsed state the full text that was just bound is
                            // truncated in place.
                            if (!expandMap.get(position)) {
                                collsString(holder.answer);
                                holder.expand.setText("展开答疑");
                                drawable = getResources().getDrawable(R.drawable.dn_arrow_down);
                            } else {
                                holder.expand.setText("收起答疑");
                                drawable = getResources().getDrawable(R.drawable.dn_arrow_up);
                            }
                            // setCompoundDrawables draws nothing without bounds, so the bounds are
                            // set to the drawable's minimum size first.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            holder.expand.setCompoundDrawables(null, null, drawable, null);
                        } else {
                            holder.expand.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView question;
            TextView answer;
            TextView expand;
            View blank;
            View line;

            public Holder(@NonNull View itemView) {
                super(itemView);

                question = itemView.findViewById(R.id.question);
                answer = itemView.findViewById(R.id.answer);
                expand = itemView.findViewById(R.id.expand);
                blank = itemView.findViewById(R.id.blank);
                line = itemView.findViewById(R.id.line);
            }
        }
    }

    /**
     * Keeps the text through the end of the fourth line (getLineEnd(3) is zero-based) minus three
     * characters, then appends "...". For example, if line four ends at offset 120, the result is
     * characters 0 to 116 plus "...". It is only called when the line count is above 4, so line
     * index 3 exists.
     */
    private void collsString(TextView textView) {
        LogSaveManager.getInstance().record(4,"/QuestionHistoryListActivity","method:collsString");
        MonitorTime.start();
        int index = textView.getLayout().getLineEnd(3);
        //截到第四行末尾，去掉三个字符留给省略号
        textView.setText(textView.getText().subSequence(0, index - 3) + "...");
        MonitorTime.end("com/sellatia/fakao/activity/study/QuestionHistoryListActivity","method:collsString");
    }

    public void getQuestion() {
        LogSaveManager.getInstance().record(4,"/QuestionHistoryListActivity","method:getQuestion");
        MonitorTime.start();
        // The flag is set before the request is enqueued, so the scroll listener starts no second
        // request until a callback clears it.
        isLoading = true;
        emptyView.setLoading();

        JSONObject params = new JSONObject();
        params.put("ruserId", UserRouterService.getUserId());
        // pageRow 20 has to match the 20 used in the short-page check in onResponse.
        params.put("pageRow", 20);
        params.put("topicId", topicId);
        params.put("pageNum", pageNum);
        params.put("questionType", questionType);
        if (questionType == questionTypeSub) {
            params.put("squestionId", squestionId);
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toJSONString());

        // The call is kept in listByUser; onFailure returns early for a canceled call without
        // showing the empty state or a toast.
        listByUser = RestClient.getFaqApi().getTopicQuestion(body);
        listByUser.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                isLoading = false;
                // The loading indicator is cleared on every HTTP response, before the body or its
                // code is checked.
                emptyView.setEmpty();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        // A nonzero code goes to ResponseDeal and leaves data and pageNum
                        // unchanged, so the next scroll retries the same page.
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            JSONObject content = JSON.parseObject(result.getData());
                            JSONArray ar = content.getJSONArray("list");
                            // A missing list leaves both isOver and pageNum unchanged.
                            if (ar != null) {
                                data.addAll(ar);
                                adapter.notifyDataSetChanged();
                                // A short page ends paging. With 45 rows in total, the pages hold
                                // 20, 20 and 5 rows; after the third page isOver becomes true and
                                // pageNum stays 3.
                                if (ar.size() < 20) {
                                    isOver = true;
                                } else {
                                    pageNum++;
                                }
                            }
                        }
                    }
                } else {
                    // A non-2xx status is passed to ResponseDeal along with the request's label.
                    ResponseDeal.dealHttpResponse("listByUser", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                isLoading = false;
                // A canceled call only clears isLoading and returns, with no empty state and no
                // failure toast.
                if (call.isCanceled()) {
                    return;
                }
                emptyView.setEmpty();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/study/QuestionHistoryListActivity","method:getQuestion");
    }
}
