/*
 * Shows the courses and tests of a purchased camp product as a list, and keeps the grading status
 * of submitted tests up to date. Each resume or swipe refresh refetches the camp detail, which
 * replaces camp and smallCourseList, and the inner adapter draws every row from those two fields.
 * A test that is submitted but not yet graded is registered by getView in examDataList with its
 * row position, and getView starts a one-second handler loop. On every fifth tick getSubExamStatus
 * merges server status and scores into the rows and drops graded entries. Pausing or destroying
 * stops the loop and the row countdowns.
 */
package com.sellatia.fakao.activity.study;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.ExamData;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.SmallCourse;
import com.sellatia.fakao.entry.SubjectiveCache;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.Goods;
import com.sellatia.utils.DateUtil;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SmallCourseActivity extends BaseActivity {
    /**
     * Product passed in through the "camp" intent extra, later replaced by the goodsItem parsed in
     * getCampCourse; the adapter reads its course notice for the first row.
     */
    Goods camp;
    /**
     * Rows of the list. It is created empty in onCreate, so getCount returns 0 until the first
     * response, and each successful getCampCourse replaces it wholesale.
     */
    List<SmallCourse> smallCourseList;
    ListView listView;
    TitleView titleView;
    SwipeRefreshLayout refreshLayout;
    /**
     * The latest camp detail call, kept so that onDestroy can cancel it.
     */
    Call<BaseResponse> getCampDetail;
    /**
     * Kept so that a new tap on a course card cancels the previous lookup before starting another.
     */
    Call<BaseResponse> getCourse;
    EmptyView emptyView;
    Adapter adapter;
    ImageView top;
    /**
     * Helper that creates and reviews paper exams; getPaper and onDestroy cancel its pending work.
     */
    AutoCreateNet autoCreateNet;
    /**
     * A null value means the polling loop is not running. getView creates it lazily, and
     * cancelAllTimers sets it back to null so that the next ungraded row can restart the loop.
     */
    Handler timerHandler;
    /**
     * Each map holds one entry: the key is the recent exam id as a decimal string, and the value
     * is that row's index in smallCourseList, for example {"812": 3}. getView adds entries, and
     * getSubExamStatus removes them once the exam is graded.
     */
    List<Map<String, Integer>> examDataList = new ArrayList<>();

    //每隔5秒向服务器获取课程考试状态
    int timerCount = 0;
    /**
     * Reposts itself every 1000 ms while the handler exists, so the status request fires on ticks
     * 5, 10, 15 and so on, about every five seconds. timerCount is never reset, so after a restart
     * the first request comes at the next multiple of five.
     */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // When cancelAllTimers has already cleared the handler, a run that still arrives here
            // does not reschedule, which ends the loop.
            if (timerHandler != null) {
                timerHandler.postDelayed(timerRunnable, 1000);
                timerCount++;
                if (timerCount % 5 == 0) {
                    getSubExamStatus();
                    MyLog.e("Lingo", "轮询计时.... " + timerCount);
                }
            }
        }
    };

    /**
     * The in-flight status poll, cancelled at the start of each new poll so at most one is
     * pending.
     */
    Call<BaseResponse> getSubExamStatus;

    /**
     * Sends every registered exam id in one request and writes the returned status, completion and
     * score into the matching rows by their stored positions.
     */
    private void getSubExamStatus() {
        LogSaveManager.getInstance().record(4, "/SmallCourseActivity", "method:getSubExamStatus");
        MonitorTime.start();
        if (getSubExamStatus != null) {
            getSubExamStatus.cancel();
        }
        if (examDataList == null || examDataList.size() == 0) {
            // end is also called on the early return so every MonitorTime.start keeps a matching
            // end.
            MonitorTime.end("com/sellatia/fakao/activity/study/SmallCourseActivity", "method:getSubExamStatus");
            return;
        }
        // The keys were built from getRecentExamId in getView, so parsing them gives back the same
        // numeric ids.
        List<Integer> examIdList = new ArrayList<>();
        for (Map<String, Integer> map : examDataList) {
            for (String o : map.keySet()) {
                examIdList.add(Integer.parseInt(o));
            }
        }
        JSONObject map = new JSONObject();
        map.put("examIdList", examIdList);
        map.put("ruserId", UserRouterService.getUserId());
        // Body is JSON such as {"examIdList":[812,905],"ruserId":...}.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), map.toJSONString());

        // Stored in the field so the next poll can cancel it.
        getSubExamStatus = RestClient.getNewStudyApi().getSubExamStatus(body);
        getSubExamStatus.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            // The data is read as an object keyed by exam id. Each value is
                            // serialized again and parsed into ExamData, because the raw Map holds
                            // generic JSON values.
                            Map examDataMap = JSONObject.parseObject(result.getData(), Map.class);
                            if (examDataMap != null) {
                                for (Object key : examDataMap.keySet()) {
                                    ExamData examData = JSONObject.parseObject(JSONObject.toJSONString(examDataMap.get(key)), ExamData.class);
                                    if (examData != null) {
                                        // A copy is taken so that graded entries can be removed
                                        // from it while examDataList itself is being iterated,
                                        // which avoids modifying the list under its own loop.
                                        List<Map<String, Integer>> newExamDataList = new ArrayList<>();
                                        newExamDataList.addAll(examDataList);
                                        for (Map<String, Integer> map : examDataList) {
                                            if (map != null) {
                                                // The lookup uses the response key as it is, so an
                                                // entry matches only when that key equals the stored
                                                // string id.
                                                if (map.get(key) != null) {
                                                    int index = map.get(key);
                                                    // If the stored position lies outside the current
                                                    // list, the whole callback returns here without
                                                    // touching the rows or examDataList.
                                                    if (index > smallCourseList.size() - 1) return;
                                                    smallCourseList.get(index).setExamStatus(examData.getExamStatus());
                                                    // Each poll moves the estimated deadline 5000 ms
                                                    // earlier, in step with the five-second poll period.
                                                    // Example: deadline minus curTime of 60000 ms
                                                    // becomes 55000 ms, so the next getView starts a 55
                                                    // s countdown.
                                                    smallCourseList.get(index).setComputeDeadlineTime(smallCourseList.get(index).getComputeDeadlineTime() - 5000);
                                                    //重新获取的状态为-1则不刷新状态
                                                    if (examData.getRecentComplete() != -1) {
                                                        smallCourseList.get(index).setRecentComplete(examData.getRecentComplete());
                                                    }
                                                    // Status 2 is the graded state, which getView shows
                                                    // with the score. The score is truncated to int, and
                                                    // the entry is dropped so it is not polled again.
                                                    if (examData.getExamStatus() == 2) {
                                                        smallCourseList.get(index).setExamScore((int) examData.getScore());
                                                        newExamDataList.remove(map);
                                                    }
                                                    // Redraws the rows so that getView picks up the new
                                                    // status; rows that are still ungraded rebuild their
                                                    // countdown from the shortened deadline.
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }
                                        }
                                        // Contents are replaced in place, so the field keeps the
                                        // same list object that getView appends to.
                                        examDataList.clear();
                                        examDataList.addAll(newExamDataList);
                                        // Stops the loop once nothing is left to poll. The handler
                                        // field stays set, so getView will not post the loop again
                                        // until cancelAllTimers clears it.
                                        if (examDataList.size() == 0 && timerHandler != null) {
                                            timerHandler.removeCallbacks(timerRunnable);
                                        }
                                    }
                                }
                            }
                        } else {
                            // A non-zero business code is handed to ResponseDeal.
                            ResponseDeal.dealResponse(result);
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
                // A call cancelled by a newer poll ends here silently, without the network-failure
                // toast.
                if (call.isCanceled()) return;
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        // This measures only building and enqueuing the request, not the wait for the response.
        MonitorTime.end("com/sellatia/fakao/activity/study/SmallCourseActivity", "method:getSubExamStatus");
    }


    /**
     * Passes the product as a Serializable extra under "camp", the same key that onCreate reads
     * back.
     */
    public static void startInstanceActivity(Context context, Goods camp) {
        LogSaveManager.getInstance().record(4, "/SmallCourseActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, SmallCourseActivity.class);
        intent.putExtra("camp", camp);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/study/SmallCourseActivity", "method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/SmallCourseActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_small_course);

        // Without the extra the screen shows a toast and finishes before any view is set up.
        camp = (Goods) getIntent().getSerializableExtra("camp");
        if (camp == null) {
            MyApplication.getMyApplication().toast("获取数据失败，请稍后重试", Toast.LENGTH_SHORT);
            finish();
        } else {
            // An empty list lets the adapter report zero rows before any data has arrived.
            smallCourseList = new ArrayList<>();
            listView = findViewById(R.id.list_view);
            titleView = findViewById(R.id.title_view);
            refreshLayout = findViewById(R.id.refresh);
            emptyView = findViewById(R.id.empty);
            top = findViewById(R.id.top);

            titleView.setTitle(camp.getName());
            titleView.setBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            // A swipe refetches the same camp; both callbacks of getCampCourse clear the spinner.
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    getCampCourse(camp);
                }
            });
            adapter = new Adapter();
            listView.setAdapter(adapter);
            autoCreateNet = new AutoCreateNet(null);

            //状态栏透明
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setStatusBarFullTransparent(false);
                titleView.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);
            }
            // The empty view shows while there are no rows; getCampCourse puts it into its loading
            // state and then into its empty state.
            listView.setEmptyView(emptyView);
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/SmallCourseActivity", "method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/SmallCourseActivity", "method:onDestroy");
        MonitorTime.start();
        // Cancels the camp request, the helper's work and every timer before the activity goes
        // away.
        if (getCampDetail != null) {
            getCampDetail.cancel();
        }
        if (autoCreateNet != null) {
            autoCreateNet.cancel();
        }
        if (adapter != null) {
            adapter.cancelAllTimers();
        }
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/study/SmallCourseActivity", "method:onDestroy");
    }

    @Override
    protected void onPause() {
        LogSaveManager.getInstance().record(4, "/SmallCourseActivity", "method:onPause");
        MonitorTime.start();
        super.onPause();
        //页面暂停，停止刷新
        if (adapter != null) {
            adapter.cancelAllTimers();
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/SmallCourseActivity", "method:onPause");
    }


    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4, "/SmallCourseActivity", "method:onResume");
        MonitorTime.start();
        // Refetching on every resume shows status changes made on other screens, such as a test
        // that was just submitted.
        getCampCourse(camp);
        super.onResume();
        MonitorTime.end("com/sellatia/fakao/activity/study/SmallCourseActivity", "method:onResume");
    }

    public void getCampCourse(Goods goods) {
        LogSaveManager.getInstance().record(4, "/SmallCourseActivity", "method:getCampCourse");
        MonitorTime.start();
        // Loading state until either callback switches it to empty.
        emptyView.setLoading();
        JSONObject map = new JSONObject();
        map.put("ruserId", UserRouterService.getUserId());
        map.put("goodsId", goods.getId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), map.toJSONString());

        getCampDetail = RestClient.getShopApi().getCampCourse(body);
        getCampDetail.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Spinner and empty state are reset first, in every response branch.
                refreshLayout.setRefreshing(false);
                emptyView.setEmpty();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            JSONObject jsonObject = JSON.parseObject(result.getData());
                            if (jsonObject != null) {
                                JSONObject goodsItem = jsonObject.getJSONObject("goodsItem");
                                if (goodsItem != null) {
                                    // camp is replaced by the server copy, so the first row's
                                    // notice shows the latest course notice.
                                    camp = JSON.parseObject(goodsItem.toString(), Goods.class);
                                    JSONArray jsonArray = jsonObject.getJSONArray("contentList");
                                    // A missing contentList gives an empty row list instead of
                                    // null.
                                    if (jsonArray == null) {
                                        jsonArray = new JSONArray();
                                    }
                                    smallCourseList = JSON.parseArray(jsonArray.toString(), SmallCourse.class);
                                    // With at least one row, the title text and back icon switch
                                    // to white; with no rows they keep their defaults.
                                    if (smallCourseList.size() > 0) {
                                        titleView.title.setTextColor(getResources().getColor(R.color.white));
                                        titleView.back.setImageResource(R.drawable.ic_back_white);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getCampDetail", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) return;
                emptyView.setEmpty();
                refreshLayout.setRefreshing(false);
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/study/SmallCourseActivity", "method:getCampCourse");
    }


    /**
     * Draws rows from smallCourseList and camp. It keeps countdown timers in countDownMap so that
     * cancelAllTimers can stop all of them.
     */
    class Adapter extends BaseAdapter {

        /**
         * Keyed by the hashCode of a row's reviseStatus view, so a recycled row overwrites its own
         * slot instead of adding a new one.
         */
        private SparseArray<CountDownTimer> countDownMap = new SparseArray<>();

        @Override
        public int getCount() {
            return smallCourseList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the SmallCourse; click code reads smallCourseList
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // New views get a Holder stored in their tag; recycled views reuse theirs, along with
            // any running countdown.
            if (convertView == null) {
                convertView = LayoutInflater.from(SmallCourseActivity.this).inflate(R.layout.item_small_course, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            SmallCourse sma = smallCourseList.get(position);
            holder.name.setText(sma.getName());
            // Only the first row shows the course notice, and its measured height sizes the header
            // further down.
            if (position == 0) {
                holder.courseNotice.setVisibility(View.VISIBLE);
                if (camp.getMoreInfo() != null) {
                    holder.courseNotice.setText(camp.getMoreInfo().getCourseNotice());
                } else {
                    holder.courseNotice.setText(null);
                }
            } else {
                holder.courseNotice.setVisibility(View.GONE);
            }

            holder.subName.setVisibility(View.VISIBLE);
            // The icon shows only for lock status 2; a lock status of 1 hides it again below.
            holder.ic.setVisibility(sma.getLockStatus() == 2 ? View.VISIBLE : View.GONE);
            boolean finalIng = false;
            // Type 1 is a course card that opens the course; any other type is treated as a test
            // card.
            if (sma.getType() == 1) {
                holder.ic.setImageResource(R.drawable.small_course_ic);
                holder.status.setVisibility(View.GONE);
                holder.subName.setText(String.format("讲师：%s", sma.getTeacher()));
                holder.goHint.setText("前往学习");
            } else {
                holder.ic.setImageResource(R.drawable.small_course_exam_ic);
                holder.status.setVisibility(View.VISIBLE);
                //测试完成之后记录分数
                if (sma.getPaperStatus() == 2) {
                    //已测试
                    holder.goHint.setText("重新测试");
                    holder.status.setBackgroundResource(R.drawable.shape_round1_3_green8a);
                    holder.status.setText("已测试");
                    // Within a finished paper, exam status 2 shows the score; any other status
                    // shows the grading countdown.
                    if (sma.getExamStatus() == 2) {
                        //批改完成
                        holder.reviseStatus.setVisibility(View.GONE);
                        holder.subName.setText(String.format("试卷总分：%s   你的得分：%s", sma.getTotalCore(), sma.getExamScore()));
                    } else {
                        // Copied into a local variable so the anonymous timer can capture it.
                        Holder finalHolder = holder;
                        //做题完成之后未批改完成
                        holder.reviseStatus.setVisibility(View.VISIBLE);
                        holder.subName.setText(String.format("试卷总分：%s  ", sma.getTotalCore()));
                        // Seconds left until the estimated grading time, for example (190500 -
                        // 100000) / 1000 = 90.
                        long l = (sma.getComputeDeadlineTime() - sma.getCurTime()) / 1000;
                        // Once a holder's countdown has finished, the flag is never cleared, so
                        // that recycled row shows the querying text from then on.
                        if (l > 0 && !holder.countDownFinish) {
                            // The recycled holder's old timer is cancelled so that two timers
                            // never write to the same TextView.
                            if (holder.countDownTimer != null) {
                                holder.countDownTimer.cancel();
                            }
                            // The countdown runs for at least 5 seconds, so 1 to 4 s becomes 5 s.
                            if (l < 5) {
                                l = 5;
                            }
                            holder.countDownTimer = new CountDownTimer(l * 1000, 1000) {
                                @Override
                                public void onTick(long l) {
                                    // This l is the milliseconds left, which shadows the outer l;
                                    // it is cast to int and then divided into whole seconds for
                                    // display.
                                    finalHolder.reviseStatus.setText(String.format("预计%s改完", DateUtil.sec2String((int) l / 1000)));
                                }

                                @Override
                                public void onFinish() {
                                    finalHolder.setCountDownFinish(true);
                                    finalHolder.reviseStatus.setText("正在查询批改结果");
                                }
                            }.start();
                            // The holder's timer replaces any earlier timer stored under the same
                            // reviseStatus view.
                            countDownMap.put(holder.reviseStatus.hashCode(), holder.countDownTimer);
                        } else {
                            holder.reviseStatus.setText("正在查询批改结果");
                        }
                        //装库判重处理
                        boolean isExist = false;
                        // Skips duplicate exam ids, so a row that is already registered keeps its
                        // first recorded position.
                        for (Map<String, Integer> map : examDataList) {
                            if (map.containsKey("" + sma.getRecentExamId())) {
                                isExist = true;
                            }
                        }
                        if (!isExist) {
                            Map<String, Integer> map = new HashMap<>();
                            map.put("" + sma.getRecentExamId(), position);
                            examDataList.add(map);
                        }
                        // The loop starts only if it is not already running. post runs the first
                        // tick at once, and the first request follows on the fifth tick.
                        if (timerHandler == null) {
                            timerHandler = new Handler();
                            timerHandler.post(timerRunnable);
                        }
                    }
                } else {
                    //未测试
                    holder.subName.setVisibility(View.GONE);
                    holder.goHint.setText("前往测试");
                    holder.status.setBackgroundResource(R.drawable.shape_round1_3_red3e);
                    holder.status.setText("未测试");
                }
                // Cached local answers for this paper, whether drawn topics or subjective answers,
                // override the label with the in-progress state and set finalIng, which makes a
                // tap reopen the paper directly.
                Map<Integer, LocalDrawTopic> localDrawTopicMap = DBManager.getInstance().queryLocalDrawTopicMapByPaperId(SmallCourseActivity.this, sma.getObjectId(), Topic.topicPaperSmallCourse);
                Map<Integer, String> subjectiveAnswerMap = DBManager.getInstance().getSubjectiveAnswerByCategoryId(SmallCourseActivity.this, sma.getObjectId(), SubjectiveCache.typeSmallCourse);
                if (localDrawTopicMap.size() > 0 || subjectiveAnswerMap.size() > 0) {
                    //答题中
                    finalIng = true;
                    holder.goHint.setText("继续测试");
                    holder.status.setBackgroundResource(R.drawable.shape_round1_3_orange2e);
                    holder.status.setText("答题中");
                }
            }
            // Lock status 1 is a locked card: status, arrow and icon are hidden, goHint shows the
            // unlock time with the pattern yyyy.M.d HH:mm, and the text turns grey.
            if (sma.getLockStatus() == 1) {
                holder.status.setVisibility(View.GONE);
                holder.goImg.setVisibility(View.GONE);
                holder.goHint.setVisibility(View.VISIBLE);
                holder.ic.setVisibility(View.GONE);
                holder.goHint.setText(DateUtil.getDateString(sma.getStartTime(), "yyyy.M.d HH:mm解锁"));
                holder.name.setTextColor(getResources().getColor(R.color.graybbb));
                holder.subName.setTextColor(getResources().getColor(R.color.graybbb));
            } else {
                // Any other lock status hides goHint and shows the arrow, restoring the normal
                // text colours that a recycled locked row may have greyed.
                holder.goHint.setVisibility(View.GONE);
                holder.goImg.setVisibility(View.VISIBLE);
                holder.name.setTextColor(getResources().getColor(R.color.text_dark));
                holder.subName.setTextColor(getResources().getColor(R.color.gray999999));
            }

            // Copied into a final local so the click listener can capture it.
            boolean finalIng1 = finalIng;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only lock status 2 opens anything; every other value shows the
                    // not-yet-unlocked toast.
                    if (sma.getLockStatus() == 2) {
                        if (sma.getType() == 1) {
                            getCourse(sma);
                        } else {
                            // A finished paper without local answers either shows the
                            // grading-in-progress dialog (exam status 1) or offers to review the
                            // result or retake the test. Unfinished papers and papers with local
                            // answers open directly.
                            if (sma.getPaperStatus() == 2 && !finalIng1) {
                                if (sma.getExamStatus() == 1) {
                                    NormalDialog dialog = new NormalDialog.Builder(SmallCourseActivity.this)
                                            .setContent("此题正在批改中，请等待批改完成")
                                            .setOkText("知道了")
                                            .setOkColor(getResources().getColor(R.color.theme_color))
                                            .build();
                                    dialog.show();
                                } else {
                                    // The message is built from three parts, and the middle part
                                    // is tinted with the theme colour.
                                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("你已经做过该试卷，前往");
                                    SpannableString spannableString = new SpannableString("个人中心-做题记录");
                                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_color)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    spannableStringBuilder.append(spannableString);
                                    spannableStringBuilder.append("可查看试卷结果。或者你可以选择");
                                    DialogUtil.showOnlyHint(SmallCourseActivity.this, spannableStringBuilder, "查看上次结果", "再做一次",
                                            new BaseHintDialog.onYesOnclickListener() {
                                                @Override
                                                public void onYesClick() {
                                                    // Reviewing is possible only after grading (status
                                                    // 2); otherwise a toast says the paper is still
                                                    // being graded.
                                                    if (sma.getExamStatus() == 2) {
                                                        autoCreateNet.getHybridRecord(SmallCourseActivity.this, sma.getRecentExamId(), false);
                                                    } else {
                                                        MyApplication.getMyApplication().toast("试卷批改中", Toast.LENGTH_SHORT);
                                                    }
                                                }
                                            },
                                            new BaseHintDialog.onNoOnclickListener() {
                                                @Override
                                                public void onNoClick() {
                                                    getPaper(sma);
                                                }
                                            }
                                    );
                                }
                            } else {
                                getPaper(sma);
                            }
                        }
                    } else {
                        MyApplication.getMyApplication().toast("当前卡片未到解锁时间", Toast.LENGTH_SHORT);
                    }
                }
            });
            // Header height is the title bar height plus 40 dp plus the notice's measured height,
            // plus the status bar height from Android M on. Example: 144 + 120 + 90 = 354 px, then
            // + 72 = 426 px.
            if (position == 0) {
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                //计算高度
                holder.courseNotice.measure(w, h);
                int height = holder.courseNotice.getMeasuredHeight();
                int height1 = getResources().getDimensionPixelSize(R.dimen.title_height) + DeviceUtil.dp2px(SmallCourseActivity.this, 40) + height;
                //状态栏透明
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    height1 += DeviceUtil.getStatusHeight(SmallCourseActivity.this);
                }
                MyLog.d("zch", "height=" + height1);
                ViewGroup.LayoutParams layoutParams = top.getLayoutParams();
                // Layout params are set only when the height changes, which avoids a relayout on
                // every bind.
                if (layoutParams.height != height1) {
                    layoutParams.height = height1;
                    top.setLayoutParams(layoutParams);
                }
            }
            return convertView;
        }

        /**
         * Stops the poll loop and clears the handler so that getView can restart it later. It
         * cancels every stored countdown but leaves the entries in the map.
         */
        public void cancelAllTimers() {
            if (countDownMap == null) return;
            if (timerHandler != null) {
                timerHandler.removeCallbacks(timerRunnable);
                timerHandler = null;
            }
            int size = countDownMap.size();
            for (int i = 0; i < size; i++) {
                CountDownTimer countDownTimer = countDownMap.get(countDownMap.keyAt(i));
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        }
    }

    /**
     * Views of one row plus the countdown state that travels with the view when it is recycled.
     */
    class Holder {
        public CountDownTimer countDownTimer;

        /**
         * Set by the countdown's onFinish; while true, getView does not start a new countdown for
         * this holder.
         */
        boolean countDownFinish = false;

        public void setCountDownFinish(boolean countDownFinish) {
            this.countDownFinish = countDownFinish;
        }

        TextView courseNotice;
        TextView name;
        TextView subName;
        TextView status;
        TextView goHint;
        ImageView ic;
        View goBtn;
        View goImg;
        TextView reviseStatus;

        public Holder(View convertView) {
            courseNotice = convertView.findViewById(R.id.course_notice);
            name = convertView.findViewById(R.id.name);
            subName = convertView.findViewById(R.id.sub_name);
            status = convertView.findViewById(R.id.status);
            goHint = convertView.findViewById(R.id.go_hint);
            ic = convertView.findViewById(R.id.img);
            goBtn = convertView.findViewById(R.id.go_btn);
            goImg = convertView.findViewById(R.id.go_img);
            reviseStatus = convertView.findViewById(R.id.revise_status);
        }
    }

    /**
     * Looks up the course by the card's object id and opens its detail screen. When the list is
     * empty or missing, nothing opens.
     */
    private void getCourse(SmallCourse sma) {
        LogSaveManager.getInstance().record(4, "/SmallCourseActivity", "method:getCourse");
        MonitorTime.start();
        if (getCourse != null) {
            getCourse.cancel();
        }
        // The loading indicator is removed in both callbacks.
        addLoading();
        JSONObject map = new JSONObject();
        map.put("ruserId", UserRouterService.getUserId());
        map.put("id", sma.getObjectId());
        map.put("hasSpecialDetail", true);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), map.toJSONString());

        getCourse = RestClient.getCourseApi().getCourseById(body);
        getCourse.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            JSONObject jsonObject = JSON.parseObject(result.getData());
                            if (jsonObject != null) {
                                JSONArray jsonArray = jsonObject.getJSONArray("list");
                                if (jsonArray != null && jsonArray.size() > 0) {
                                    // The first element is parsed only to read its type; the raw
                                    // JSON object is what gets passed on to the detail screen.
                                    Course course = JSON.parseObject(jsonArray.getJSONObject(0).toString(), Course.class);
                                    CourseDetailActivity2.startInstanceActivity(SmallCourseActivity.this, jsonArray.getJSONObject(0), course.getType());
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    // Failed HTTP responses are reported under the label "getPlan".
                    ResponseDeal.dealHttpResponse("getPlan", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                removeLoading();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/study/SmallCourseActivity", "method:getCourse");
    }

    /**
     * Starts the paper for a test card. An object id of 0 means no paper is configured, and only a
     * toast is shown.
     */
    private void getPaper(SmallCourse sma) {
        LogSaveManager.getInstance().record(4, "/SmallCourseActivity", "method:getPaper");
        MonitorTime.start();
        // Pending helper work is cancelled before a new paper request starts.
        autoCreateNet.cancel();
        if (sma.getObjectId() == 0) {
            MyApplication.getMyApplication().toast("试卷未配置", Toast.LENGTH_SHORT);
        } else {
            autoCreateNet.saveHybridExam(SmallCourseActivity.this, sma);
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/SmallCourseActivity", "method:getPaper");
    }
}
