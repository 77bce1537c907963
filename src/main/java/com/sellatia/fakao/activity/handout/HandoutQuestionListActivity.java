/*
 * Shows the signed-in user's handout correction questions as a paged list and lets them ask a new
 * one. getQuestion fetches one page at a time from the FAQ API and appends it to
 * questionDetailList, which the inner Adapter renders. The paging fields pageNum, pageRow,
 * isLoading and isOver are shared by getQuestion, the scroll listener, onActivityResult and the
 * broadcast receiver. A reload sets pageNum to 1 and isOver to false, and the next successful
 * response then clears the list. The ask button first gets the remaining question count from
 * AccountHelper; getPublishedData then fetches the user's handout book names and opens
 * HandoutQuestionStep1Activity with both. onDestroy cancels pending calls and unregisters the
 * receiver.
 */
package com.sellatia.fakao.activity.handout;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.Constant;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.PhotosActivity;
import com.sellatia.fakao.dialog.ComplainTopicDialog;
import com.sellatia.fakao.dialog.RatingDialog;
import com.sellatia.fakao.entry.HandoutQuestionDetail;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.AccountHelper;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.widget.ImgAdapter;
import com.sellatia.widget.MyRatingBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HandoutQuestionListActivity extends BaseActivity {
    private static final String TAG = "HandoutQuestionListActivity";
    private ListView listView;
    List<HandoutQuestionDetail> questionDetailList;
    EmptyView emptyView;
    TitleView titleView;
    AccountHelper accountHelper;
    /**
     * These hold the latest request of each kind so that onDestroy can cancel them.
     * getPublishedData cancels its previous call before it starts a new one, while getQuestion
     * simply overwrites listByUser.
     */
    private Call<BaseResponse> listByUser, getData;

    /**
     * The question id travels as the int extra "id". onCreate reads it with a default of 0, and
     * getQuestion sends questionId only when the value is above 0.
     */
    public static void startInstanceActivity(Context context, int id) {
        LogSaveManager.getInstance().record(4, "/HandoutQuestionListActivity", "method:startInstanceActivity");
                MonitorTime.start();
        
        Intent intent = new Intent();
        intent.setClass(context, HandoutQuestionListActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
        
        MonitorTime.end("com/sellatia/fakao/activity/handout/HandoutQuestionListActivity", "method:startInstanceActivity");
    }

    /**
     * A value of 0 or less means the list is not filtered to one question.
     */
    int id;

    /**
     * Fetches the first page, up to pageRow entries, of the user's corrected handouts and passes
     * their book names, plus the remaining count times, to HandoutQuestionStep1Activity. A list in
     * the data opens it with the names. Data without a list, a nonzero code or a network failure
     * opens it with null. An HTTP error status, a null body or a cancelled call does not open it.
     */
    public void getPublishedData(final int times) {
        LogSaveManager.getInstance().record(4, "/HandoutQuestionListActivity", "method:getPublishedData");
                MonitorTime.start();
        
        addLoading();
        if (getData != null) {
            getData.cancel();
        }
        // Setting isLoading here also blocks scroll paging until this request ends. Both callbacks
        // reset it, including on cancellation.
        isLoading = true;
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        // The page is fixed at 1 and does not use the list's pageNum.
        object.put("pageNum", 1);
        object.put("pageRow", pageRow);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                object.toJSONString());
        getData = RestClient.getFaqApi().getHandoutCorrected(body);

        getData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                isLoading = false;
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            JSONObject o = JSON.parseObject(baseResponse.getData());
                            if (o != null) {
                                JSONArray array = o.getJSONArray("list");
                                if (array != null) {
                                    // The names keep the server's order. For example, 3 entries
                                    // give a 3-element array, and an empty "list" gives a
                                    // zero-length array rather than null.
                                    List<HandoutQuestionDetail> list = JSON.parseArray(array.toString(), HandoutQuestionDetail.class);
                                    int size = list.size();
                                    String[] arrays = new String[size];
                                    for (int i = 0; i < size; i++) {
                                        arrays[i] = list.get(i).getBookName();
                                    }
                                    HandoutQuestionStep1Activity.startInstanceActivity(HandoutQuestionListActivity.this, times, arrays);
                                    return;
                                }
                            }
                            // Reached when the data is not a JSON object or has no "list" array,
                            // so the next screen opens without book names.
                            HandoutQuestionStep1Activity.startInstanceActivity(HandoutQuestionListActivity.this, times, null);
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                            HandoutQuestionStep1Activity.startInstanceActivity(HandoutQuestionListActivity.this, times, null);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                isLoading = false;
                // A cancel comes from a newer getPublishedData or from onDestroy. Returning here
                // keeps a superseded or destroyed screen from opening the next step.
                if (call.isCanceled()) {
                    return;
                }
                HandoutQuestionStep1Activity.startInstanceActivity(HandoutQuestionListActivity.this, times, null);
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        
        MonitorTime.end("com/sellatia/fakao/activity/handout/HandoutQuestionListActivity", "method:getPublishedData");
    }

    /**
     * Requests page pageNum, of size pageRow, of the user's questions. It needs emptyView,
     * questionDetailList and adapter to exist, so it must only run after onCreate has set them. To
     * reload from the start, callers first set pageNum to 1 and isOver to false.
     */
    public void getQuestion() {
        LogSaveManager.getInstance().record(4, "/HandoutQuestionListActivity", "method:getQuestion");
                MonitorTime.start();
        
        emptyView.setLoading();
        isLoading = true;
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("pageRow", pageRow);
        object.put("pageNum", pageNum);
        if (id > 0) {
            object.put("questionId", id);
        }
        object.put("type", 2);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                object.toJSONString());
        listByUser = RestClient.getFaqApi().getMyQuestion(body);
        listByUser.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                isLoading = false;
                // The empty state is set before the result is parsed. As the list's empty view, it
                // only shows while the adapter has no rows.
                emptyView.setEmpty(R.drawable.no_question, "您还没有提交讲义勘误问答哦");
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            JSONObject o = JSON.parseObject(baseResponse.getData());
                            // The old rows are cleared only when the first page's response
                            // arrives, so they stay visible during a reload. They are cleared even
                            // if the data holds no list.
                            if (pageNum == 1) {
                                questionDetailList.clear();
                            }
                            if (o != null) {
                                JSONArray array = o.getJSONArray("list");
                                if (array != null) {
                                    questionDetailList.addAll(JSON.parseArray(array.toString(), HandoutQuestionDetail.class));
                                    // A short page ends paging. With pageRow 20, a page of 13
                                    // items sets isOver and leaves pageNum as it is. A page of 20
                                    // moves pageNum to 2 for the next scroll load. A total that is
                                    // an exact multiple of 20 needs one more request that returns
                                    // fewer items.
                                    if (array.size() < pageRow) {
                                        isOver = true;
                                    } else {
                                        pageNum++;
                                    }
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                            // A nonzero code leaves the list untouched and skips the refresh.
                            return;
                        }
                    }
                    // This also runs when the body is null, which just redraws the current rows.
                    adapter.notifyDataSetChanged();
                } else {
                    ResponseDeal.dealHttpResponse("listByUser", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // listByUser is only cancelled in onDestroy, so a cancelled callback leaves the
                // state and views alone.
                if (call.isCanceled()) {
                    return;
                }
                isLoading = false;
                emptyView.setEmpty(R.drawable.no_question, "您还没有提交讲义勘误问答哦");
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        
        MonitorTime.end("com/sellatia/fakao/activity/handout/HandoutQuestionListActivity", "method:getQuestion");
    }

    /**
     * This request code is checked in onActivityResult, where a RESULT_OK reply reloads the list
     * from page 1.
     */
    final int codeQuestion = 100;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4, "/HandoutQuestionListActivity", "method:onActivityResult");
                MonitorTime.start();
        
        super.onActivityResult(requestCode, resultCode, data);
        // Resetting pageNum and isOver makes getQuestion clear the rows and page again from the
        // start.
        if (requestCode == codeQuestion && resultCode == Activity.RESULT_OK) {
            isOver = false;
            pageNum = 1;
            getQuestion();
        }
        
        MonitorTime.end("com/sellatia/fakao/activity/handout/HandoutQuestionListActivity", "method:onActivityResult");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/HandoutQuestionListActivity", "method:onCreate");
                MonitorTime.start();
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handout_question_list);
        id = getIntent().getIntExtra("id", 0);
        titleView = findViewById(R.id.title_view);
        titleView.setTitle("我的勘误问答");

        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回上一个界面
                onBackPressed();
            }
        });
        // The title bar's first right-hand text is reused as the "ask" button.
        TextView rightText1 = titleView.rightText1;
        //设置提问按钮点击事件
        rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断剩余提问次数
                accountHelper.getQuestionTimes(HandoutQuestionListActivity.this, 2, new AccountHelper.OnGetTimesListener() {
                    @Override
                    public void onGetTimes(final int times) {
                        //拉取讲义列表数据
                        getPublishedData(times);
                    }
                });
            }
        });
        
        // The visibility and styling are set after the listener; that order does not affect
        // behaviour.
        rightText1.setVisibility(View.VISIBLE);
        rightText1.setText("提问");
        rightText1.setTextSize(13);
        rightText1.setTextColor(ContextCompat.getColor(HandoutQuestionListActivity.this, R.color.text_dark));
        listView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.empty_view);
        questionDetailList = new ArrayList<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);
        // The ListView shows emptyView in place of the rows whenever adapter.getCount() is 0.
        listView.setEmptyView(emptyView);
        emptyView.setEmpty();
        //分页加载
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page when the scroll state changes and the last visible row is
                // one of the final two. For example, with 20 rows a last visible position of 18 or
                // 19 qualifies. isLoading prevents duplicate requests, and isOver stops loading
                // after the last page.
                if (view.getLastVisiblePosition() >= adapter.getCount() - 2 && !isLoading && !isOver) {
                    getQuestion();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The ask button's listener reads accountHelper only when tapped, so assigning it here is
        // enough once onCreate has finished.
        accountHelper = new AccountHelper();
        getQuestion();
        // Registered for the whole activity lifetime and unregistered in onDestroy, so every
        // successful add of a handout question reloads this list.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(Constant.ACTION_AFTER_ADD_HANDOUT_QUESTION));
        
        MonitorTime.end("com/sellatia/fakao/activity/handout/HandoutQuestionListActivity", "method:onCreate");
    }

    /**
     * Reloads from page 1 on the add-handout-question action, using the same reset as
     * onActivityResult.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_AFTER_ADD_HANDOUT_QUESTION.equals(intent.getAction())) {
                isOver = false;
                pageNum = 1;
                getQuestion();
            }
        }
    };

    Adapter adapter;

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/HandoutQuestionListActivity", "method:onDestroy");
                MonitorTime.start();
        
        // Cancelling before super.onDestroy means later callbacks see isCanceled and return before
        // touching views.
        if (listByUser != null) {
            listByUser.cancel();
        }
        if (getData != null) {
            getData.cancel();
        }
        if (accountHelper != null) {
            accountHelper.cancel();
        }
        // This must pair with the registration in onCreate, otherwise the receiver would outlive
        // the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
        
        MonitorTime.end("com/sellatia/fakao/activity/handout/HandoutQuestionListActivity", "method:onDestroy");
    }

    /**
     * The paging state is shared across the request callbacks, the scroll listener and the reload
     * paths. pageNum is the next page to request, and isOver is set once a short page arrives.
     */
    int pageNum = 1, pageRow = 20;
    boolean isLoading, isOver;

    /**
     * Reads questionDetailList directly, so any change to that list must be followed by
     * notifyDataSetChanged, as the fetch and dialog callbacks do.
     */
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return questionDetailList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the entry; callers that need data index
            // questionDetailList.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            // Rows are recycled. A reused view brings its Holder through the tag, so every field
            // and visibility below is set again on each bind.
            Holder holder;
            if (contentView == null) {
                contentView = LayoutInflater.from(HandoutQuestionListActivity.this).inflate(R.layout.item_my_handout_question, parent, false);
                holder = new Holder(contentView);
                contentView.setTag(holder);
            } else {
                holder = (Holder) contentView.getTag();
            }
            final HandoutQuestionDetail detail = questionDetailList.get(position);
            holder.name.setText(String.format("教材名称：%s", detail.getBookName()));
            holder.pageNum.setText(String.format("页码：%s", detail.getPageNum()));
            //字体宽度（px）
            float textWidth = holder.name.getPaint().measureText("测");
            //每行字体数
            int lineNum = (int) Math.floor((DeviceUtil.getScreenWidth(HandoutQuestionListActivity.this) - DeviceUtil.dp2px(HandoutQuestionListActivity.this, 54)) / textWidth);
            // Truncates the book-name line so it fits on one row next to the page text. The screen
            // width less 54 dp is divided by the width of one wide character to get the characters
            // per line, and the page text's length is subtracted. For example, 918 px of room at
            // 42 px per character gives 21; "页码：12" has 5 characters, leaving 16, so a longer name
            // is cut to its first 15 characters plus "...".
            int allNum = lineNum - holder.pageNum.getText().toString().length();
            if (holder.name.getText().toString().length() > allNum) {
                holder.name.setText(String.format("%s...", holder.name.getText().toString().substring(0, allNum - 1)));
            }
            holder.date.setText(DateUtil.getDateString(detail.getCreateTime(), "yyyy/M/d"));
            holder.content.setText(detail.getContent());
            //默认隐藏图片列表
            holder.gridView.setVisibility(View.GONE);
            //若图片列表存在则进行图片列表回显
            if (!TextUtils.isEmpty(detail.getImageUrl())) {
                // Image URLs are comma-separated. "a,b" gives two entries, while "," gives a
                // zero-length array, which the length check skips.
                final String[] imgs = detail.getImageUrl().split(",");
                if (imgs.length > 0) {
                    //计算图片宽度 （每张图片宽度占总体宽度的四分之一）
                    int width = (DeviceUtil.getScreenWidth(HandoutQuestionListActivity.this) - DeviceUtil.dp2px(HandoutQuestionListActivity.this, 60));
                    holder.gridView.setAdapter(new ImgAdapter(HandoutQuestionListActivity.this, imgs, width / 4));
                    //显示图片列表
                    holder.gridView.setVisibility(View.VISIBLE);
                    //设置图片点击事件
                    holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
                            // Builds a fresh list from the captured array on each tap; p is the
                            // tapped image's index, passed as the starting photo.
                            ArrayList<String> imgUrls = new ArrayList<>(Arrays.asList(imgs));
                            PhotosActivity.startInstanceActivity(HandoutQuestionListActivity.this, imgUrls, p);
                        }
                    });
                }
            }
            // Both layouts are hidden first because a recycled row may carry the previous entry's
            // visibility.
            holder.rateLayout.setVisibility(View.GONE);
            holder.commentLayout.setVisibility(View.GONE);
            if (TextUtils.isEmpty(detail.getAnswerContent())) {
                holder.reply.setText("处理中");
                holder.reply.setTextColor(getResources().getColor(R.color.red3c));
            } else {
                holder.reply.setTextColor(getResources().getColor(R.color.text_dark));
                holder.reply.setText(detail.getAnswerContent());
                holder.rateLayout.setVisibility(View.VISIBLE);
            }
            // When getIsAppraise() is 2, the stored star level and comment are shown. Otherwise
            // the rate button opens RatingDialog. On success, the matching entry is updated in
            // place to 2 with the new content and level, so the row redraws without a refetch.
            if (detail.getIsAppraise() == 2) {
                holder.rate.setVisibility(View.GONE);
                holder.rateLabel.setVisibility(View.VISIBLE);
                holder.myRatingBar.setVisibility(View.VISIBLE);
                holder.commentLayout.setVisibility(View.VISIBLE);
                holder.myRatingBar.setStar(detail.getAppraise());
                holder.comment.setText(detail.getAppraiseContent());
            } else {
                holder.rate.setVisibility(View.VISIBLE);
                holder.rateLabel.setVisibility(View.GONE);
                holder.myRatingBar.setVisibility(View.GONE);
                holder.rate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new RatingDialog(HandoutQuestionListActivity.this, detail.getQuestId(), new RatingDialog.CommentSuccessListener() {
                            @Override
                            public void onSuccess(int questionId, String content, int level) {
                                //找到对应问题并设置评价内容
                                for (HandoutQuestionDetail detail : questionDetailList) {
                                    if (detail.getQuestId() == questionId) {
                                        detail.setIsAppraise(2);
                                        detail.setAppraiseContent(content);
                                        detail.setAppraise(level);
                                        notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }
                        }, false).show();
                    }
                });
            }
            // When getIsFeedback() is 2, the button offers a complaint. A successful complaint
            // sets the matching entry to 1, so the next bind shows "已投诉". In that state the
            // listener is cleared so a recycled view keeps no stale handler.
            if (detail.getIsFeedback() == 2) {
                holder.complain.setText("投诉");
                holder.complain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ComplainTopicDialog(HandoutQuestionListActivity.this, detail.getTeacherId(), detail.getAnswerId(),
                                detail.getAnswerContent(), new ComplainTopicDialog.OnComplainSucccessLisentner() {
                            @Override
                            public void onComplainSuccess(int answerId) {
                                for (HandoutQuestionDetail detail : questionDetailList) {
                                    if (detail.getAnswerId() == answerId) {
                                        detail.setIsFeedback(1);
                                        notifyDataSetChanged();
                                        break;
                                    }
                                }
                            }
                        }).show();
                    }
                });
            } else {
                holder.complain.setText("已投诉");
                holder.complain.setOnClickListener(null);
            }
            return contentView;
        }
    }

    /**
     * Holds the child views looked up once per inflated row, so getView does not search the layout
     * again on each bind.
     */
    class Holder {
        TextView name, pageNum, date, content, reply, rate, complain, comment, rateLabel;
        View rateLayout, commentLayout;
        GridView gridView;
        MyRatingBar myRatingBar;


        Holder(View v) {
            name = v.findViewById(R.id.name);
            pageNum = v.findViewById(R.id.page);
            date = v.findViewById(R.id.date);
            content = v.findViewById(R.id.content);
            gridView = v.findViewById(R.id.grid);
            reply = v.findViewById(R.id.reply_content);
            rate = v.findViewById(R.id.rate);
            complain = v.findViewById(R.id.complain);
            comment = v.findViewById(R.id.comment);
            myRatingBar = v.findViewById(R.id.rating);
            rateLayout = v.findViewById(R.id.rate_layout);
            commentLayout = v.findViewById(R.id.comment_layout);
            rateLabel = v.findViewById(R.id.rate_label);
        }
    }
}
