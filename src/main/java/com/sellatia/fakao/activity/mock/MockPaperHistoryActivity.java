/*
 * Shows one user's history records for a single mock paper as a paged list, seeded from an
 * optional JSON array passed in the launching Intent. getHistory posts a page request to the study
 * API, appends the results to practiceHistoryList and refreshes the inner Adapter; scrolling near
 * the bottom requests the next page. When a row whose status is not 2 is bound, it shows a grading
 * countdown and records its exam id and row position in examDataList, which starts a one-second
 * Handler tick that calls getSubExamStatus on every fifth tick. That poll sends the pending ids
 * and writes the returned status, score and deadline back into practiceHistoryList, dropping ids
 * whose status has become 2 and stopping the tick once none remain. onPause cancels the tick and
 * the countdowns, and every onResume after the first reloads from page 1.
 */
package com.sellatia.fakao.activity.mock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.ExamData;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.mock.http.PracticeHistory;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.routercore.routermap.AppRouterMap;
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

@Route(path = AppRouterMap.MOCK_PAPER_HISTORY_ACT_MAP)
public class MockPaperHistoryActivity extends BaseActivity {

    TitleView titleView;
    ListView listView;
    Call<BaseResponse> practiceHistoryCall;
    /**
     * isLoading is true while a page request is in flight and blocks scroll-triggered loads;
     * isOver is set once a page comes back shorter than pageRow; resumedOnce separates the first
     * onResume, which directly follows onCreate's own load, from later returns.
     */
    boolean isLoading, isOver, resumedOnce;
    AutoCreateNet autoCreateNet;
    List<PracticeHistory.ListBean> practiceHistoryList;
    Adapter adapter;
    /**
     * pageNum starts at 2 because list data passed in the Intent is taken as the first page;
     * onCreate resets it to 1 when no list arrives. gameId and paperId default to 0 and are sent
     * with every page request.
     */
    int pageNum = 2, gameId, paperId;
    int pageRow = 20;
    /**
     * Each map holds a single entry: a pending exam id, as a decimal string, mapped to the row
     * position it had when first bound. Only rows whose status is not 2 are added.
     */
    List<Map<String, Integer>> examDataList = new ArrayList<>();
    /**
     * Counts timer ticks across the whole screen's life and is never reset, so the modulo-5 test
     * keeps a steady five-second rhythm.
     */
    int timerCount = 0;
    /**
     * The poll request currently in flight, cancelled before each new poll so only one is
     * outstanding.
     */
    Call<BaseResponse> getSubExamStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/MockPaperHistoryActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mock_paper_history);

        // A null result means no usable list was passed; the branch below then starts from page 1
        // with an empty list.
        practiceHistoryList = JSON.parseArray(getIntent().getStringExtra("data"), PracticeHistory.ListBean.class);
        gameId = getIntent().getIntExtra("gameId", 0);
        paperId = getIntent().getIntExtra("paperId", 0);

        titleView = findViewById(R.id.title_view);
        listView = findViewById(R.id.list_view);
        titleView.setTitle("试卷历史记录");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (practiceHistoryList == null) {
            practiceHistoryList = new ArrayList<>();
            pageNum = 1;
            // The request is enqueued, and Retrofit delivers its callback on the main thread after
            // onCreate returns, so adapter is set by the time the callback uses it.
            getHistory();
        }
        adapter = new Adapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Example: with 20 rows, a scroll state change while row 18 or 19 is the last
                // visible one triggers a load. This only runs on state changes, not on every
                // scroll frame.
                if (view.getLastVisiblePosition() >= view.getCount() - 2) { // 接近底部时预加载下一页
                    if (!isLoading && !isOver) {
                        getHistory();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows other than status 2 only get a dialog saying the paper is still being
                // graded; status 2 rows open the record through autoCreateNet using the row's id.
                if (practiceHistoryList.get(position).status != 2) {
                    new NormalDialog.Builder(MockPaperHistoryActivity.this)
                            .setContent("当前试卷正在批改中，请稍候查看")
                            .setOkText("知道了")
                            .setOkColor(getResources().getColor(R.color.theme_color))
                            .build()
                            .show();

                } else {
                    autoCreateNet.getHybridRecord(MockPaperHistoryActivity.this, practiceHistoryList.get(position).id, false);
                }
            }
        });

        // Created after the listeners are registered, which works because no click can arrive
        // before onCreate finishes.
        autoCreateNet = new AutoCreateNet(null);
        MonitorTime.end("com/sellatia/fakao/activity/mock/MockPaperHistoryActivity", "method:onCreate");
    }

    Handler timerHandler;
    /**
     * Re-posts itself every 1000 ms while timerHandler is non-null. The first run happens
     * immediately and makes timerCount 1, so the first poll comes about four seconds after the
     * start and then one follows every five seconds.
     */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // cancelAllTimers sets timerHandler to null, so a run that was already dequeued stops
            // the chain instead of re-posting.
            if (timerHandler != null) {
                timerHandler.postDelayed(timerRunnable, 1000);
                timerCount++;
                if (timerCount % 5 == 0) { // 5秒查询一次
                    getSubExamStatus();
                    MyLog.e("Lingo", "轮询计时.... " + timerCount);
                }
            }
        }
    };

    @Override
    protected void onPause() {
        LogSaveManager.getInstance().record(4, "/MockPaperHistoryActivity", "method:onPause");
        MonitorTime.start();
        super.onPause();
        if (adapter != null) {
            // Stops polling and all row countdowns while the screen is hidden; getView creates a
            // new Handler when a pending row is bound again.
            adapter.cancelAllTimers();
        }
        MonitorTime.end("com/sellatia/fakao/activity/mock/MockPaperHistoryActivity", "method:onPause");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4, "/MockPaperHistoryActivity", "method:onResume");
        MonitorTime.start();
        super.onResume();
        // Every later return to the foreground reloads from page 1 into a fresh list, so the status and
        // scores shown are current.
        if (resumedOnce) {
            practiceHistoryList = new ArrayList<>();
            pageNum = 1;
            isOver = false;
            // Stored positions refer to the old list, so they are dropped together with it.
            examDataList.clear();
            getHistory();
        }
        resumedOnce = true;
        MonitorTime.end("com/sellatia/fakao/activity/mock/MockPaperHistoryActivity", "method:onResume");
    }

    class Adapter extends BaseAdapter {
        /**
         * Keyed by the hash of the row's reviseStatus view, so a recycled row's new timer replaces
         * the entry for that same view rather than adding a new one.
         */
        private SparseArray<CountDownTimer> countDownMap = new SparseArray<>();

        @Override
        public int getCount() {
            return practiceHistoryList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the bean; callers read practiceHistoryList directly.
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
                // A Holder is built once per inflated view and kept in its tag, so recycled views
                // skip the findViewById lookups.
                convertView = LayoutInflater.from(MockPaperHistoryActivity.this).inflate(R.layout.item_my_mokao, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            PracticeHistory.ListBean bean = practiceHistoryList.get(position);
            holder.name.setText(bean.title);
            holder.time.setText(DateUtil.getDateString(bean.updateTime, "yyyy.M.d HH:mm:ss"));
            // Status 2 shows score and total and hides the grading text; any other status shows
            // the grading text and may start a countdown and polling.
            if (bean.status == 2) {
                holder.score.setVisibility(View.VISIBLE);
                holder.totalScore.setVisibility(View.VISIBLE);
                holder.reviseStatus.setVisibility(View.GONE);
                holder.score.setText(String.format("%s", DeviceUtil.getFloatString(bean.score, 1, 0)));
                holder.totalScore.setText(String.format("/%s", DeviceUtil.getFloatString(bean.totalCore, 1, 0)));
                holder.score.setTextColor(getResources().getColor(R.color.text_dark));
                if (bean.getRecentComplete() == 1) {
                    holder.recentComplete.setVisibility(View.VISIBLE);
                } else {
                    holder.recentComplete.setVisibility(View.GONE);
                }
            } else {
                holder.score.setText("批改中");
                holder.score.setTextColor(getResources().getColor(R.color.theme_color));
                holder.score.setVisibility(View.GONE);
                holder.totalScore.setVisibility(View.GONE);
                holder.reviseStatus.setVisibility(View.VISIBLE);
                // Seconds until the expected grading deadline, from two millisecond timestamps
                // carried in the bean. Example: a deadline 90 000 ms after curTime gives 90.
                long timeLeft = (bean.getComputeDeadlineTime() - bean.getCurTime()) / 1000;
                if (timeLeft > 0) {
                    // A recycled view may still own a running timer for an earlier row; cancelling
                    // it keeps two timers from writing to the same TextView.
                    if (holder.countDownTimer != null) {
                        holder.countDownTimer.cancel();
                    }
                    // Clamps short waits upward, so 2 s left becomes a 5 s countdown.
                    if (timeLeft < 5) {
                        timeLeft = 5;
                    }
                    final Holder finalHolder = holder;
                    holder.countDownTimer = new CountDownTimer(timeLeft * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            finalHolder.reviseStatus.setText(String.format("预计%s改完", DateUtil.sec2String((int) millisUntilFinished / 1000)));
                        }

                        @Override
                        public void onFinish() {
                            finalHolder.reviseStatus.setText("正在查询批改结果");
                        }
                    }.start();
                    countDownMap.put(holder.reviseStatus.hashCode(), holder.countDownTimer);
                } else {
                    // The deadline has passed, so the row only says results are being queried,
                    // without a countdown.
                    holder.reviseStatus.setText("正在查询批改结果");
                }

                // Skips rows that are already pending, so a row bound again keeps the position
                // recorded at its first binding.
                boolean exist = false;
                for (Map<String, Integer> item : examDataList) {
                    if (item.containsKey("" + bean.id)) {
                        exist = true;
                    }
                }
                if (!exist) {
                    Map<String, Integer> map = new HashMap<>();
                    map.put(bean.id + "", position);
                    examDataList.add(map);
                }

                // Polling starts lazily with the first pending row bound, and again after onPause
                // has set the handler to null.
                if (timerHandler == null) {
                    timerHandler = new Handler();
                    timerHandler.post(timerRunnable);
                }
            }
            return convertView;
        }

        public void cancelAllTimers() {
            if (countDownMap == null) {
                return;
            }
            // The handler is nulled as well as cleared, so timerRunnable stops and the next
            // pending row binding starts a fresh one.
            if (timerHandler != null) {
                timerHandler.removeCallbacks(timerRunnable);
                timerHandler = null;
            }
            int cacheSize = countDownMap.size();
            for (int i = 0; i < cacheSize; i++) {
                int key = countDownMap.keyAt(i);
                CountDownTimer countDownTimer = countDownMap.get(key);
                if (countDownTimer != null)
                    countDownTimer.cancel();
            }
        }
    }

    class Holder {
        TextView score, name, totalScore, time, reviseStatus;
        View recentComplete;
        public CountDownTimer countDownTimer;

        public Holder(View convertView) {
            name = convertView.findViewById(R.id.name);
            score = convertView.findViewById(R.id.score);
            totalScore = convertView.findViewById(R.id.total_score);
            time = convertView.findViewById(R.id.sub_score);
            reviseStatus = convertView.findViewById(R.id.revise_status);
            recentComplete = convertView.findViewById(R.id.recent_complete);

        }
    }

    /**
     * 查询考试主表批改状态
     */
    private void getSubExamStatus() {
        LogSaveManager.getInstance().record(4, "/MockPaperHistoryActivity", "method:getSubExamStatus");
        MonitorTime.start();
        // A cancelled call reaches onFailure with isCanceled true and returns there without a
        // toast.
        if (getSubExamStatus != null) {
            getSubExamStatus.cancel();
        }

        // With nothing pending, no request is sent.
        if (examDataList == null || examDataList.size() == 0) {
            MonitorTime.end("com/sellatia/fakao/activity/mock/MockPaperHistoryActivity", "method:getSubExamStatus");
            return;
        }
        // The string keys are turned back into ints for the request body, which is sent as
        // {"examIdList":[...],"ruserId":...}.
        List<Integer> examIdList = new ArrayList<>();
        for (Map<String, Integer> item : examDataList) {
            Set<String> examIds = item.keySet();
            for (String examId : examIds) {
                int intExamId = Integer.parseInt(examId);
                examIdList.add(intExamId);
            }
        }
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("examIdList", examIdList);
        jsonObject.put("ruserId", UserRouterService.getUserId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getSubExamStatus = RestClient.getNewStudyApi().getSubExamStatus(requestBody);
        getSubExamStatus.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        // A non-zero code is handed to ResponseDeal and no row is updated.
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            return;
                        }
                        // The data is read as a map from exam id to a status object, and each
                        // value is converted to ExamData.
                        Map map = com.alibaba.fastjson.JSONObject.parseObject(result.getData(), Map.class);
                        if (map != null) {
                            Set<String> keyList = map.keySet();
                            for (String key : keyList) {
                                ExamData examData = com.alibaba.fastjson.JSONObject.parseObject(com.alibaba.fastjson.JSONObject.toJSONString(map.get(key)), ExamData.class);
                                if (examData != null) {
                                    // Removals go to a copy because removing from examDataList
                                    // while looping over it would throw
                                    // ConcurrentModificationException.
                                    List<Map<String, Integer>> newList = new ArrayList<>();
                                    newList.addAll(examDataList);
                                    for (Map<String, Integer> item : examDataList) {
                                        // A match requires the response key to equal the stored
                                        // decimal string of the id.
                                        if (item != null && item.get(key) != null) {
                                            int position = item.get(key);
                                            // If a stored position lies beyond the current list,
                                            // that entry is skipped and stays in examDataList.
                                            if (position > practiceHistoryList.size() - 1) {
                                                continue;
                                            }
                                            practiceHistoryList.get(position).setStatus(examData.getExamStatus());
                                            // Cuts 5000 ms from the stored deadline on each poll,
                                            // in step with the five-second interval, so a row
                                            // bound again starts a shorter countdown.
                                            practiceHistoryList.get(position).setComputeDeadlineTime(practiceHistoryList.get(position).getComputeDeadlineTime() - 5 * 1000);
                                            // A recentComplete of -1 leaves the stored value
                                            // unchanged.
                                            if (examData.getRecentComplete() != -1) {
                                                practiceHistoryList.get(position).setRecentComplete(examData.getRecentComplete());
                                            }
                                            // Status 2 ends polling for that id and stores the
                                            // score; the next getView then draws the score branch.
                                            if (examData.getExamStatus() == 2) {
                                                newList.remove(item);
                                                practiceHistoryList.get(position).setScore(examData.getScore());
                                            }
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                    // The pending list is replaced by the copy after each response
                                    // key has been processed.
                                    examDataList.clear();
                                    examDataList.addAll(newList);
                                    // Once nothing is pending, the queued tick is removed so
                                    // polling stops.
                                    if (examDataList.size() == 0 && timerHandler != null) {
                                        timerHandler.removeCallbacks(timerRunnable);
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
                // The stack trace is printed for every failure, but cancelled calls return before
                // the network failure toast.
                if (call.isCanceled()) {
                    return;
                }
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/mock/MockPaperHistoryActivity", "method:getSubExamStatus");
    }

    /**
     * 获取考试历史记录
     */
    public void getHistory() {
        LogSaveManager.getInstance().record(4, "/MockPaperHistoryActivity", "method:getHistory");
        MonitorTime.start();
        // Page 1 clears the list so a reload replaces rows instead of appending to them.
        if (pageNum == 1) {
            practiceHistoryList.clear();
        }
        // The loading indicator is removed in both callbacks, and isLoading is cleared with it.
        addLoading();
        isLoading = true;
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("pageRow", pageRow);
        jsonObject.put("pageNum", pageNum);
        jsonObject.put("paperId", paperId);
        jsonObject.put("gameId", gameId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        practiceHistoryCall = RestClient.getNewStudyApi().getMockPaperHistory(requestBody);
        practiceHistoryCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                isLoading = false;
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                            return;
                        }

                        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(result.getData());
                        if (jsonObject != null) {
                            JSONArray jsonArray = jsonObject.getJSONArray("list");
                            if (jsonArray != null) {
                                // New rows are appended in server order after the rows already
                                // held.
                                practiceHistoryList.addAll(JSON.parseArray(jsonArray.toString(), PracticeHistory.ListBean.class));
                                adapter.notifyDataSetChanged();
                                // Example with pageRow 20: 20 rows move pageNum forward, 7 rows
                                // set isOver. A non-zero code or a missing list changes neither,
                                // so the next scroll asks for the same page again.
                                if (jsonArray.size()< pageRow) {
                                    isOver = true;
                                } else {
                                    pageNum++;
                                }
                            }
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("listExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                isLoading = false;
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/mock/MockPaperHistoryActivity", "method:getHistory");
    }

    /**
     * str is put into the data extra as a JSON array of history rows. When it parses to a list,
     * that list is shown as page 1 and the screen continues from page 2. gameId and paperId pick
     * the records sent with each page request.
     */
    public static void startInstanceActivity(Context context, String str, int gameId, int paperId) {
        LogSaveManager.getInstance().record(4, "/MockPaperHistoryActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, MockPaperHistoryActivity.class);
        intent.putExtra("data", str);
        intent.putExtra("gameId", gameId);
        intent.putExtra("paperId", paperId);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/mock/MockPaperHistoryActivity", "method:startInstanceActivity");
    }
}
