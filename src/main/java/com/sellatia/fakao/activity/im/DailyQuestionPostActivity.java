/*
 * Shows a paged, searchable list of daily questions for one group, fetched as JSON from the IM
 * REST API, and lets the user check or publish each question through a dialog. The search box, the
 * scroll listener and onCreate all funnel into getDailyQuestion: a reset call starts again from
 * page 1, while reaching the bottom of the list asks for the next page. The response callback
 * fills dailyQuestionList, advances pageNum, stores the published question's id in currentPost and
 * refreshes the adapter, which reads both when binding rows. Only one request is kept at a time,
 * since each new one cancels the previous one and onDestroy cancels any still in flight.
 */
package com.sellatia.fakao.activity.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.dialog.DayliQuestionDialog;
import com.sellatia.fakao.entry.PostDailyQuestion;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DailyQuestionPostActivity extends BaseActivity {
    String gid;

    TitleView titleView;
    EditText editContent;
    ListView listView;
    EmptyView emptyView;
    TextView searchHint;

    Adapter adapter;
    List<PostDailyQuestion> dailyQuestionList;
    Call<BaseResponse> getDailyQuestion;

    /**
     * Id of the published question, taken from the response's customField or set after a
     * successful publish; 0 means nothing is published, so every row gets the default publish
     * colour.
     */
    int currentPost;

    /**
     * Sent as the "title" filter when not empty; it changes only on a search action, so later
     * pages keep the same filter.
     */
    String searchText;
    int pageRow = 20;
    /**
     * Next page to request, starting at 1; it advances only when a response brings at least one
     * row.
     */
    int pageNum = 1;
    boolean isDownloading;
    /**
     * Set once an empty later page arrives, which stops scroll paging until a reset request clears
     * it.
     */
    boolean isOver;

    public static void startInstanceActivity(Context context, String gid) {
        Intent intent = new Intent(context, DailyQuestionPostActivity.class);
        intent.putExtra("gid", gid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_question_post);

        gid = getIntent().getStringExtra("gid");

        titleView = findViewById(R.id.title_view);
        editContent = findViewById(R.id.edit_content);
        listView = findViewById(R.id.list_view);
        emptyView = findViewById(R.id.empty_view);
        searchHint = findViewById(R.id.edit_content_hint);

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setTitle("每日一题");

        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                searchHint.setVisibility(s.length() > 0 ? View.GONE : View.VISIBLE);
            }
        });
        editContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (DeviceUtil.containsEmoji(editContent.getText().toString().trim())) {
                        MyApplication.getMyApplication().toast("内容不能包含表情字符", 0);
                    } else {
                        // A search always restarts from page 1 with the new filter.
                        searchText = editContent.getText().toString();
                        getDailyQuestion(true);
                        DeviceUtil.hideSoftKeyboard(DailyQuestionPostActivity.this, editContent);
                    }
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });

        dailyQuestionList = new ArrayList<>();

        adapter = new Adapter();
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (view.getLastVisiblePosition() >= view.getCount() - 1) {
                        // Paging needs a full first page, no request in flight and no end marker:
                        // with pageRow 20 and only 12 rows loaded there can be no next page, so
                        // nothing is asked for.
                        if (!isDownloading && !isOver && dailyQuestionList.size() >= pageRow) {
                            getDailyQuestion(false);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        getDailyQuestion(true);
    }

    @Override
    protected void onDestroy() {
        if (getDailyQuestion != null) {
            getDailyQuestion.cancel();
        }
        super.onDestroy();
    }

    /**
     * With resetPageNum true the request restarts at page 1 and clears the end marker; the old
     * rows stay on screen until the response replaces them.
     */
    private void getDailyQuestion (boolean resetPageNum) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // Cancelling the previous call keeps a stale page from landing after a newer one; the
        // cancelled call ends in onFailure, where the isCanceled branch skips the UI updates.
        if (getDailyQuestion != null) {
            getDailyQuestion.cancel();
        }
        if (resetPageNum) {
            pageNum = 1;
            isOver = false;
        }
        isDownloading = true;
        emptyView.setLoading();
        JSONObject object = new JSONObject();
        object.put("groupId", gid);
        object.put("pageRow", pageRow);
        object.put("pageNum", pageNum);

        if (!TextUtils.isEmpty(searchText)) {
            object.put("title", searchText);
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        getDailyQuestion = RestClient.getImApiInterface().getDailyQuestionQuestion(body);
        getDailyQuestion.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                isDownloading = false;
                // A page 1 response replaces the list, and later pages are appended to it.
                if (pageNum == 1) {
                    dailyQuestionList.clear();
                }
                emptyView.setEmpty();
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            JSONObject jsonObject = JSON.parseObject(result.getData());
                            if (jsonObject != null) {
                                JSONArray array = jsonObject.getJSONArray("list");
                                // customField carries the published question's id as a decimal
                                // string; when it is empty, currentPost keeps its previous value.
                                String customField = jsonObject.getString("customField");
                                if (!TextUtils.isEmpty(customField)) {
                                    currentPost = Integer.parseInt(customField);
                                }
                                if (array != null) {
                                    List<PostDailyQuestion> tem = JSON.parseArray(array.toString(), PostDailyQuestion.class);
                                    // Trace: page 1 returns 20 rows, so pageNum becomes 2; page 2
                                    // returns 0 rows, so pageNum stays 2 and isOver is set. If
                                    // page 1 itself is empty, pageNum stays 1 and isOver stays
                                    // false, but the full-page check in the scroll listener
                                    // already blocks paging.
                                    if (tem.size() > 0) {
                                        pageNum++;
                                    }
                                    if (tem.size() == 0 && !isOver && pageNum != 1) {
                                        isOver = true;
                                    }
                                    dailyQuestionList.addAll(tem);
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                            // On page 1 the list has already been cleared, so the adapter is told
                            // about the change before returning.
                            adapter.notifyDataSetChanged();
                            return;
                        }
                    }
                } else {
                    // A non-2xx HTTP status is handed to the shared handler with a label string
                    // and the status code, and the list is still redrawn below.
                    ResponseDeal.dealHttpResponse("getGetAddressList", response.code());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                isDownloading = false;
                remindDialog.dismiss();
                // Cancelled calls, from a newer request or onDestroy, only reset the flag and
                // dialog; the list, empty view and network toast are left alone.
                if (!call.isCanceled()) {
                    emptyView.setEmpty();
                    if (pageNum == 1) {
                        dailyQuestionList.clear();
                    }
                    adapter.notifyDataSetChanged();
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });

    }

    class Holder {
        TextView title;
        TextView isPublish;
        TextView check;
        TextView publish;
        View blank;

        public Holder(View root) {
            title = root.findViewById(R.id.title);
            isPublish = root.findViewById(R.id.is_publish);
            check = root.findViewById(R.id.check);
            publish = root.findViewById(R.id.publish);
            blank = root.findViewById(R.id.blank);
        }
    }

    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dailyQuestionList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the row, so callers wanting the question must index
            // dailyQuestionList themselves.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(DailyQuestionPostActivity.this).inflate(R.layout.item_dailyquestion, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            final PostDailyQuestion dailyQuestion = dailyQuestionList.get(position);
            // The blank spacer appears only under the last row.
            holder.blank.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
            holder.title.setText(dailyQuestion.getTitle());
            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checking opens the dialog in mode 1, and on success the list is only
                    // redrawn.
                    new DayliQuestionDialog(DailyQuestionPostActivity.this, gid, dailyQuestion, 1, new DayliQuestionDialog.OnPostSuccess() {
                        @Override
                        public void onSuccess() {
                            notifyDataSetChanged();
                        }
                    }).show();
                }
            });
            holder.publish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new DayliQuestionDialog(DailyQuestionPostActivity.this, gid, dailyQuestion, 2, new DayliQuestionDialog.OnPostSuccess() {
                        @Override
                        public void onSuccess() {
                            // After a successful publish this question becomes currentPost, so the
                            // redraw badges it and greys out every other publish button.
                            currentPost = dailyQuestion.getPpdtId();
                            notifyDataSetChanged();
                        }
                    }).show();
                }
            });
            // Rows are recycled, so the badge is hidden first and shown again only for the
            // published row.
            holder.isPublish.setVisibility(View.GONE);
            // Three cases: no published question gives dark text; the published row gives blue
            // text and a badge; any other row gives grey text and a publish button that no longer
            // takes clicks.
            if (currentPost > 0) {
                if (currentPost == dailyQuestion.getPpdtId()) {
                    holder.publish.setTextColor(getResources().getColor(R.color.text_blue));
                    holder.isPublish.setVisibility(View.VISIBLE);
                } else {
                    holder.publish.setTextColor(getResources().getColor(R.color.gray999999));
                    holder.publish.setClickable(false);
                }
            } else {
                holder.publish.setTextColor(getResources().getColor(R.color.text_dark));
            }
            return convertView;
        }
    }


}
