/*
 * Shows the past attempts at one subjective topic as a paged list and keeps polling the grading
 * status of attempts that are still being graded. onResume resets paging and calls getList, which
 * appends each page to examDetailList, and scrolling to the bottom fetches the next page. getView
 * draws each attempt. A row with status 1 shows a countdown, records its exam id and row position
 * in examDataList, and starts a once-a-second Handler loop if none is running. Every fifth tick,
 * getSubExamStatus sends the recorded ids and patches the matching rows. It drops any id whose
 * status comes back as 2 and stops the loop once none are left. Tapping a row opens that attempt
 * through AutoCreateNet, unless the topic itself is still being graded.
 */
package com.sellatia.fakao.activity.fastSub;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.ExamData;
import com.sellatia.fakao.entry.ExamDetail;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FastSubSingleHistoryActivity extends BaseActivity{

    TitleView titleView;
    Subjective subjective;

    ListView listView;
    List<ExamDetail> examDetailList;
    Adapter adapter;
    AutoCreateNet createNet;

    /**
     * isLoading blocks scroll-triggered page loads while a list request is pending. isOver is set
     * once a short or empty page shows there is nothing more to fetch.
     */
    boolean isLoading,isOver;
    /**
     * pageNum is the next page to request. It goes up only after a page with a list arrives, and
     * onResume sets it back to 1.
     */
    int pageNum = 1,pageRow = 10;

    TextView textView;

    /**
     * Being non-null means the polling loop is running. getView creates it on demand, and the loop
     * stops when it is set back to null.
     */
    Handler timerHandler;
    Call<BaseResponse> getSubExamStatus;
    /**
     * Each entry maps one exam id, as a decimal string, to the position of its row in
     * examDetailList. Only rows shown with status 1 are added, and getList clears it on page 1.
     */
    List<Map<String, Integer>> examDataList = new ArrayList<>();
    /**
     * This counter is never reset. After a restart, the first poll comes whenever the count next
     * reaches a multiple of five.
     */
    int timerCount = 0;
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            if (timerHandler != null) {
                // The runnable re-posts itself before doing its work, so ticking goes on until the
                // callback is removed or timerHandler is nulled.
                timerHandler.postDelayed(timerRunnable, 1000);
                timerCount++;

                // The first run is posted at once and makes the count 1. The count reaches 5 about
                // four seconds later, and then a poll follows roughly every five seconds.
                if (timerCount % 5 == 0) {
                    getSubExamStatus();
                    MyLog.e("Lingo", "轮询计时.... " + timerCount);
                }
            }
        }
    };

    private void getSubExamStatus() {
        LogSaveManager.getInstance().record(4, "/FastSubSingleHistoryActivity", "method:getSubExamStatus");
        MonitorTime.start();
        // Only one status request is kept in flight; an older one is cancelled before a new one is
        // sent.
        if (getSubExamStatus != null) {
            getSubExamStatus.cancel();
        }

        // With nothing to poll, no request is made, but the timer keeps ticking.
        if (examDataList == null || examDataList.size() == 0) {
            MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubSingleHistoryActivity", "method:getSubExamStatus");
            return;
        }
        // The keys were built from exam ids with "" + id, so they parse back to numbers for the
        // JSON id list.
        List<Integer> examIdList = new ArrayList<>();
        for (Map<String, Integer> examDataItem : examDataList) {
            for (String key : examDataItem.keySet()) {
                examIdList.add(Integer.parseInt(key));
            }
        }
        JSONObject object = new JSONObject();
        object.put("examIdList", examIdList);
        object.put("ruserId", UserRouterService.getUserId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());

        getSubExamStatus = RestClient.getNewStudyApi().getSubExamStatus(body);
        getSubExamStatus.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                isLoading = false;
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            // The data is read as an object whose keys are exam ids. Each value is
                            // turned back into JSON and parsed as ExamData.
                            Map test = JSONObject.parseObject(result.getData(), Map.class);

                            if (test != null) {
                                Set<String> examIds = test.keySet();

                                for (String key : examIds) {
                                    ExamData data = JSONObject.parseObject(JSONObject.toJSONString(test.get(key)), ExamData.class);

                                    if (data != null) {
                                        // Rows are removed from a copy because removing from
                                        // examDataList while looping over it would throw
                                        // ConcurrentModificationException.
                                        List<Map<String, Integer>> examDataListCopy = new ArrayList<>();
                                        examDataListCopy.addAll(examDataList);

                                        for (Map<String, Integer> examDataItem : examDataList) {
                                            if (examDataItem != null && examDataItem.get(key) != null) {
                                                // The stored value is the row position captured in
                                                // getView, so the update goes to the row that
                                                // registered this id.
                                                int index = examDataItem.get(key);
                                                // 防止下标越界
                                                if (index > examDetailList.size() - 1) {
                                                    return;
                                                }

                                                examDetailList.get(index).setStatus(data.getExamStatus());
                                                // The row's curTime is never refreshed, so the
                                                // deadline is pulled 5000 ms earlier on each poll
                                                // instead. For example, 30 s of remaining time shows
                                                // 25 s after one poll and 20 s after two, which
                                                // matches the roughly five-second poll interval.
                                                examDetailList.get(index).setComputeDeadlineTime(examDetailList.get(index).getComputeDeadlineTime() - 5 * 1000);
                                                // recentComplete 为 -1 时不刷新分数
                                                if (data.getRecentComplete() != -1) {
                                                    examDetailList.get(index).setScore(data.getScore());
                                                    examDetailList.get(index).setRecentComplete(data.getRecentComplete());
                                                }
                                                adapter.notifyDataSetChanged();

                                                // Status 2 ends polling for this id; any other
                                                // status keeps it in the list.
                                                if (data.getExamStatus() == 2) {
                                                    examDataListCopy.remove(examDataItem);
                                                }
                                            }
                                        }

                                        // The copy holds every entry except the ones finished in
                                        // this pass, and it replaces the list contents in place.
                                        examDataList.clear();
                                        examDataList.addAll(examDataListCopy);

                                        // Once no exam is left to poll, the runnable is removed and
                                        // timerHandler cleared so the once-a-second ticking stops;
                                        // getView starts it again when a grading row appears.
                                        if (examDataList.size() == 0 && timerHandler != null) {
                                            timerHandler.removeCallbacks(timerRunnable);
                                            timerHandler = null;
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        MyLog.d("FastSubTopicListActivity", "getSubExamStatus result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubExamStatus", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                // A cancel, from a newer poll or from onDestroy, ends quietly without the
                // network-failure toast.
                if (call.isCanceled()) {
                    return;
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubSingleHistoryActivity", "method:getSubExamStatus");
    }

    /**
     * Puts the Subjective into the intent under "subjective", which onCreate reads back with
     * getSerializableExtra, and then starts the activity.
     */
    public static void startInstanceActivity(Context context, Subjective subjective)
    {
        LogSaveManager.getInstance().record(4, "/FastSubSingleHistoryActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, FastSubSingleHistoryActivity.class);
        intent.putExtra("subjective", subjective);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubSingleHistoryActivity", "method:startInstanceActivity");
    }

    /**
     * Binds examDetailList to rows. Because the list has a header view, the ListView position of a
     * row is one more than its index here. getItem and getItemId carry no data, and the click
     * handler indexes examDetailList directly.
     */
    class Adapter extends BaseAdapter{

        /**
         * Each started countdown is stored under the hash code of its score TextView. A later
         * timer for the same view replaces the earlier entry.
         */
        private SparseArray<CountDownTimer> countDownMap = new SparseArray<>();

        @Override
        public int getCount() {
            return examDetailList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Recycled views keep their Holder in the view tag, so the child lookups run only once
            // per inflated row.
            if(convertView == null)
            {
                convertView = LayoutInflater.from(FastSubSingleHistoryActivity.this).inflate(R.layout.item_fast_sub_single_topic_history, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }else
            {
                holder = (Holder)convertView.getTag();
            }

            ExamDetail examDetail = examDetailList.get(position);

            holder.time.setText(String.format("%s",examDetail.getCostTime()));
            holder.date.setText(DateUtil.getDateString(examDetail.getUpdateTime(),"提交时间："+"yyyy.M.d HH:mm:ss"));

            // Status 1 draws the row as still being graded. Every other status draws the score.
            if (examDetail.getStatus() == 1){
                holder.totalScore.setVisibility(View.GONE);
                Drawable drawable= getResources().getDrawable(R.drawable.item_revise_time);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.myScore.setCompoundDrawables(drawable,null,null,null);
                holder.myScore.setTextSize(14);

                // Integer division drops the leftover milliseconds. For example, 4999 ms becomes 4
                // and shows a 5 s countdown, while 999 ms becomes 0 and shows the querying text at
                // once.
                long second = (examDetail.getComputeDeadlineTime() - examDetail.getCurTime()) / 1000;
                if (second > 0) {
                    // A recycled holder may still be running a timer for another row. It is
                    // cancelled so two timers never write to the same TextView.
                    if (holder.countDownTimer != null) {
                        holder.countDownTimer.cancel();
                    }
                    long timeLimit;
                    // Any positive remainder under five seconds is raised to a 5 s countdown,
                    // which is about one poll interval.
                    if (second < 5) {
                        timeLimit = 5;
                    } else {
                        timeLimit = second;
                    }

                    final Holder viewHolder = holder;
                    holder.countDownTimer = new CountDownTimer(timeLimit * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            viewHolder.myScore.setText(String.format("预计%s改完", DateUtil.sec2String((int) millisUntilFinished / 1000)));
                        }

                        @Override
                        public void onFinish() {
                            viewHolder.myScore.setText("正在查询批改结果");
                        }
                    }.start();
                    countDownMap.put(holder.myScore.hashCode(), holder.countDownTimer);
                } else {
                    if (holder.countDownTimer != null) {
                        holder.countDownTimer.cancel();
                    }
                    holder.myScore.setText("正在查询批改结果");
                }

                // Each exam id is registered once, with the position where it was first drawn,
                // however often the row is rebound.
                boolean cantainExamid = false;
                for (Map<String, Integer> data : examDataList) {
                    if (data.containsKey("" + examDetail.getId())) {
                        cantainExamid = true;
                    }
                }

                if (!cantainExamid) {
                    Map<String, Integer> examData = new HashMap<>();
                    examData.put("" + examDetail.getId(), position);
                    examDataList.add(examData);
                }

                // The Handler is created here on the UI thread, so polling ticks and status
                // callbacks update the rows on that thread.
                if (timerHandler == null) {
                    timerHandler = new Handler();
                    timerHandler.post(timerRunnable);
                }

            }else{
                // The view may come from a grading row with a live countdown. Without this cancel,
                // that timer would overwrite the score text.
                if (holder.countDownTimer != null) {
                    holder.countDownTimer.cancel();
                }
                holder.totalScore.setVisibility(View.VISIBLE);
                holder.myScore.setText(DeviceUtil.getFloatString(examDetail.getScore(),1,0));
                holder.myScore.setTextSize(27);
                // recentComplete of 1 shows the marker; any other value hides it.
                if (examDetail.getRecentComplete() == 1) {
                    holder.recent_complete.setVisibility(View.VISIBLE);
                } else {
                    holder.recent_complete.setVisibility(View.GONE);
                }
                holder.totalScore.setText(String.format("/%s",DeviceUtil.getFloatString(examDetail.getTotalCore(),1,0)));
            }

            // INVISIBLE rather than GONE keeps the label's space, so row layouts line up whether
            // or not the label shows.
            if(examDetail.getMaxScore() == 1)
                holder.maxLabel.setVisibility(View.VISIBLE);
            else
                holder.maxLabel.setVisibility(View.INVISIBLE);

            return convertView;
        }
    }

    /**
     * Caches the row's child views together with the countdown currently driving myScore, so each
     * recycled row view owns at most one live timer.
     */
    class Holder{

        TextView maxLabel, myScore, totalScore, time, date;
        public CountDownTimer countDownTimer;
        View recent_complete;

        Holder(View v)
        {
            maxLabel = (TextView)v.findViewById(R.id.max_label);
            myScore = (TextView)v.findViewById(R.id.my_score);
            totalScore = (TextView)v.findViewById(R.id.total_score);
            time = (TextView)v.findViewById(R.id.time);
            date = (TextView)v.findViewById(R.id.date);
            recent_complete = v.findViewById(R.id.recent_complete);
        }
    }

    /**
     * Holds the list request in flight so the next getList call can cancel it before sending
     * another.
     */
    Call<BaseResponse> getList;
    public void getList()
    {
        LogSaveManager.getInstance().record(4, "/FastSubSingleHistoryActivity", "method:getList");
        MonitorTime.start();
        if(getList != null)
            getList.cancel();

        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("topicId",subjective.getTopicId());
        object.put("pageNum",pageNum);
        object.put("pageRow",pageRow);

        // A first-page load empties the rows and the polling map, and clears isOver, so the new
        // results are not appended to stale ones.
        if(pageNum == 1)
        {
            examDetailList.clear();
            examDataList.clear();
            adapter.notifyDataSetChanged();
            isOver = false;
        }
        isLoading = true;

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),object.toString());
        getList = RestClient.getNewStudyApi().getSingleTopicHistory(body);
        getList.enqueue(new Callback<BaseResponse>()
        {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response){
                isLoading = false;
                if(response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse((result));
                        } else {
                            JSONObject dataObject = JSON.parseObject(result.getData());
                            if(dataObject != null)
                            {
                                JSONArray jsonArray = dataObject.getJSONArray("list");
                                if(jsonArray != null)
                                {
                                    // The page is added after the existing rows. pageNum advances
                                    // only when a list came back.
                                    examDetailList.addAll(JSON.parseArray(jsonArray.toString(),ExamDetail.class));
                                    adapter.notifyDataSetChanged();
                                    pageNum++;
                                }

                                // A page shorter than pageRow ends paging. With pageRow 10, a page
                                // of 7 rows sets isOver. A full page of 10 leaves it open, and the
                                // next fetch may return fewer rows.
                                if(jsonArray == null || jsonArray.size() < pageRow)
                                    isOver = true;

                                // getIntValue returns 0 when totalCount is absent, so the header
                                // then reports zero attempts.
                                int totalCount = dataObject.getIntValue("totalCount");
                                textView.setText(String.format("此道题有%s次做题历史，点击下方卡片查看", totalCount));

                            }
                        }
                    }
                }else{
                    ResponseDeal.dealHttpResponse("listTreeCategory", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t){
                // A cancelled call has been replaced by a newer request, which owns isLoading, so
                // this returns without touching it.
                if(call.isCanceled())
                    return;
                isLoading = false;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubSingleHistoryActivity", "method:getList");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/FastSubSingleHistoryActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fast_sub_single_history);
        subjective = (Subjective)getIntent().getSerializableExtra("subjective");
        titleView = (TitleView)findViewById(R.id.title_view);
        listView = (ListView)findViewById(R.id.list_view);

        titleView.setTitle("做题历史");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FastSubSingleHistoryActivity.this.onBackPressed();
            }
        });

        // The list must exist before the adapter is set, since getCount reads it straight away.
        examDetailList = new ArrayList<>();

        textView = new TextView(FastSubSingleHistoryActivity.this);
        textView.setTextSize(12);
        int padding = DeviceUtil.dp2px(this,12);
        textView.setPadding(padding,padding,padding,padding/3);
        textView.setTextColor(getResources().getColor(R.color.gray999999));
        textView.setGravity(Gravity.CENTER);
        textView.setClickable(true);
        // The header is added before setAdapter, which older platform versions require. It takes
        // ListView position 0.
        listView.addHeaderView(textView);
        adapter = new Adapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The next page loads when scrolling stops with the last row visible, unless a
                // request is in flight or the last page came back.
                if(scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1 && !isLoading && !isOver) {
                    getList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The check uses the topic's status from the intent, not the tapped row's. While
                // it is 1, a dialog is shown and nothing opens.
                if (subjective.getExamStatus() == 1) {
                    new NormalDialog.Builder(FastSubSingleHistoryActivity.this)
                            .setContent("此题正在批改中，请等待批改完成")
                            .setOkText("知道了")
                            .setOkColor(FastSubSingleHistoryActivity.this.getResources().getColor(R.color.theme_color))
                            .build()
                            .show();
                }else {
                    // A single AutoCreateNet is created on the first tap and reused. onDestroy
                    // cancels it.
                    if (createNet == null) {
                        createNet = new AutoCreateNet(null);
                    }

                    // Position 0 is the header text, so only later positions map to
                    // examDetailList, at position minus one.
                    if (position > 0) {
                        ExamDetail examDetail = examDetailList.get(position - 1);//0位置是头部
                        createNet.getSubByExamId(FastSubSingleHistoryActivity.this, examDetail.getId(), false, false, true);
                    }
                }
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubSingleHistoryActivity", "method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/FastSubSingleHistoryActivity", "method:onDestroy");
        MonitorTime.start();

        // The timer, the pending status request and the detail loader are all stopped so that no
        // callback touches the destroyed activity.
        if(createNet != null)
            createNet.cancel();
        if (timerHandler != null) {
            timerHandler.removeCallbacks(timerRunnable);
            timerHandler = null;
        }
        if (getSubExamStatus != null)
            getSubExamStatus.cancel();
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubSingleHistoryActivity", "method:onDestroy");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4, "/FastSubSingleHistoryActivity", "method:onResume");
        MonitorTime.start();
        super.onResume();
        // Each return to the screen reloads from the first page, so results graded meanwhile
        // appear without any scrolling.
        pageNum = 1;
        getList();
        MonitorTime.end("com/sellatia/fakao/activity/fastSub/FastSubSingleHistoryActivity", "method:onResume");
    }
}
