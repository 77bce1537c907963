/*
 * Shows a paged list of the user's practice records for one list kind passed in the arguments,
 * loads more pages as the user scrolls near the end, and opens a record's detail on tap. getData
 * calls getHistory, which posts the page number, page size and kind to the study API and appends
 * the returned items to practiceHistoryList for PracticeAdapter to render. Rows whose status is
 * not 2 show a grading countdown and register their id and position in examDataList. The first
 * such row starts timerHandler, whose runnable calls getSubExamStatus to update those rows until
 * none remain pending. onPause stops the timers and marks the fragment so onResume reloads from
 * page 1, and onDestroy cancels the held requests and timers.
 */
package com.sellatia.fakao.fragment.study;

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

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.ExamData;
import com.sellatia.fakao.entry.SubjectiveRecord;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.PdfDownLoadHelper;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.mock.http.PracticeHistory;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PracticeHistoryFragment extends BaseFragment {

    EmptyView emptyView;
    ListView listView;
    /**
     * Rows shown by PracticeAdapter; created in onCreateView and cleared by getHistory when it
     * loads page 1.
     */
    List<PracticeHistory.ListBean> practiceHistoryList;
    /**
     * Receives the parsed records from getSubjective.
     */
    List<SubjectiveRecord> subjectiveRecordList;

    /**
     * List kind from the fragment arguments, sent as the request's type. Kind 1 labels the score
     * as a paper score, kind 2 adds a badge to each row and picks the detail call by item type,
     * and kinds 1 and 3 open hybrid records.
     */
    int type;
    /**
     * Next page to request, starting at 1; getHistory clears the lists when it is 1, and a full
     * page advances it by one.
     */
    int pageNum = 1;
    /**
     * Page size sent to the server; a response with fewer items than this marks the list as
     * finished.
     */
    int pageRow = 20;

    /**
     * Set by onPause so the next onResume reloads from page 1; it is false for the first resume
     * after creation, so that resume adds no load next to the one in onCreateView.
     */
    boolean isGoNext = false;

    private PracticeAdapter adapter;
    /**
     * Request handles kept so onDestroy can cancel them; a handle that is still null was never
     * started.
     */
    private Call<BaseResponse> getSubjectiveResolve;
    private Call<BaseResponse> examDetail;

    private Call<BaseResponse> getSubjectiveList;
    private Call<BaseResponse> getCardSubjectiveList;
    private Call<BaseResponse> practiceHistoryCall;
    private Call<BaseResponse> getSubExamStatus;

    /**
     * Created in onCreateView, used by the tap handlers to open record details, and canceled in
     * onDestroy.
     */
    AutoCreateNet autoCreateNet;

    /**
     * True while a list request is in flight; together with isOver it keeps the scroll listener
     * from starting a second load.
     */
    boolean isLoading;
    /**
     * Set when a page comes back shorter than pageRow; reset by getHistory on page 1.
     */
    boolean isOver;

    /**
     * Rows waiting for grading, one single-entry map per row from the exam id as a decimal string
     * to the row's adapter position at bind time; getSubExamStatus sends these ids and drops an
     * entry once its exam status is 2.
     */
    List<Map<String, Integer>> examDataList = new ArrayList<>();

    /**
     * Renders practiceHistoryList rows and runs a grading countdown on each bound row whose record
     * is not finished.
     */
    class PracticeAdapter extends BaseAdapter {

        /**
         * Countdown timers keyed by the hash code of the row's status TextView, so a recycled row
         * overwrites its own entry; cancelAllTimers walks this map.
         */
        private SparseArray<CountDownTimer> countDownMap = new SparseArray<>();

        @Override
        public int getCount() {
            return practiceHistoryList.size();
        }

        /**
         * Returns the position itself, not the record; the click handlers read practiceHistoryList
         * directly.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds one record: a type badge when the list kind is 2, an extra year, category and
         * status label for type 5 items, then either a countdown for records whose status is not 2
         * or the score line for finished ones. The holder is cached in the view tag, so each
         * branch sets visibility on both paths to undo what a previous record set on a recycled
         * row.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_practice, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // A position past the end of the list returns the recycled view without binding it.
            if (practiceHistoryList.size() <= position) {
                return convertView;
            }

            final Holder finalHolder = holder;
            final PracticeHistory.ListBean data = practiceHistoryList.get(position);

            finalHolder.type.setVisibility(View.GONE);
            // Type 5 items get the orange badge and the status label; other items get the blue
            // badge and no label.
            if (data.type == 5) {
                if (PracticeHistoryFragment.this.type == 2) {
                    finalHolder.type.setVisibility(View.VISIBLE);
                    finalHolder.type.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_round2_orange2e));
                    finalHolder.type.setText("主");
                }
                finalHolder.scoreLabel.setVisibility(View.VISIBLE);
                finalHolder.scoreLabel.setText(String.format("%s · %s · %s", data.getYear(), data.getCategoryName(), data.getSubjectiveStatusString()));
            } else {
                if (PracticeHistoryFragment.this.type == 2) {
                    finalHolder.type.setVisibility(View.VISIBLE);
                    finalHolder.type.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_round2_text_blue));
                    finalHolder.type.setText("客");
                }
                finalHolder.scoreLabel.setVisibility(View.GONE);
            }
            finalHolder.title.setText(data.title);
            finalHolder.time.setText(DateUtil.getMDorHHmm2(new Date(data.createTime)));
            if (data.status != 2) {
                finalHolder.doneNum.setVisibility(View.GONE);
                finalHolder.scoreTitle.setVisibility(View.GONE);
                finalHolder.totalScore.setVisibility(View.GONE);
                finalHolder.reviseStatus.setVisibility(View.VISIBLE);
                // Seconds left until the estimated grading deadline, measured from the current
                // time stored in the record. Example: a deadline 30 500 ms after curTime gives 30,
                // so the countdown runs for 30 s.
                long time = (data.getComputeDeadlineTime() - data.getCurTime()) / 1000;
                if (time > 0) {
                    // A recycled row may still run the countdown of the record it showed before;
                    // it is canceled so two timers don't write to the same TextView.
                    if (finalHolder.countDownTimer != null) {
                        finalHolder.countDownTimer.cancel();
                    }
                    // Short remainders are stretched to 5 s: 3200 ms left gives time 3, raised to
                    // 5, so the timer runs 5000 ms with a tick each second.
                    if (time < 5) {
                        time = 5;
                    }
                    finalHolder.countDownTimer = new CountDownTimer(time * 1000, 1000) {
                        @Override
                        public void onTick(long l) {
                            // l is the remaining milliseconds; dividing by 1000 gives whole
                            // seconds for sec2String.
                            finalHolder.reviseStatus.setText(String.format("预计%s改完", DateUtil.sec2String(((int) l) / 1000)));
                        }

                        @Override
                        public void onFinish() {
                            finalHolder.reviseStatus.setText("正在查询批改结果");
                        }
                    }.start();
                    // Recorded so cancelAllTimers can stop it on pause or destroy; the same key is
                    // overwritten when this row is bound again.
                    countDownMap.put(finalHolder.reviseStatus.hashCode(), finalHolder.countDownTimer);
                } else {
                    // The deadline has already passed, so the querying text is shown at once and
                    // the row waits for the status polling.
                    finalHolder.reviseStatus.setText("正在查询批改结果");
                }
                // Registers the record for polling at most once; the lookup is a linear scan over
                // the single-entry maps, and the stored position is the one from the first bind.
                boolean isContain = false;
                for (Map<String, Integer> examDataMap : examDataList) {
                    if (examDataMap.containsKey("" + data.id)) {
                        isContain = true;
                    }
                }
                if (!isContain) {
                    Map<String, Integer> md = new HashMap<>();
                    md.put("" + data.id, position);
                    examDataList.add(md);
                }
                // The first pending row starts the polling loop: post runs the runnable right away
                // and it then reschedules itself every second. cancelAllTimers sets timerHandler
                // to null, so the next pending bind after it starts the loop again.
                if (timerHandler == null) {
                    timerHandler = new Handler();
                    timerHandler.post(timerRunnable);
                }
            } else {
                // Status 2: show the score over the total, both formatted through
                // DeviceUtil.getFloatString, and hide the countdown text.
                finalHolder.doneNum.setVisibility(View.VISIBLE);
                finalHolder.totalScore.setVisibility(View.VISIBLE);
                finalHolder.reviseStatus.setVisibility(View.GONE);

                // recentComplete 1 shows the marker; the tap handler sets it to 2, which hides it
                // on the next bind.
                if (data.getRecentComplete() == 1) {
                    finalHolder.recentComplete.setVisibility(View.VISIBLE);
                } else {
                    finalHolder.recentComplete.setVisibility(View.GONE);
                }

                finalHolder.scoreTitle.setVisibility(View.VISIBLE);
                if (PracticeHistoryFragment.this.type == 1) {
                    finalHolder.scoreTitle.setText("试卷得分：");
                } else {
                    finalHolder.scoreTitle.setText("得分：");
                }
                finalHolder.doneNum.setText(String.format("%s", DeviceUtil.getFloatString(data.score, 1, 0)));
                finalHolder.totalScore.setText(String.format("/%s", DeviceUtil.getFloatString(data.totalCore, 1, 0)));
            }

            return convertView;
        }

        /**
         * Caches the row's views and the countdown currently writing to reviseStatus.
         */
        class Holder {
            TextView title;
            TextView scoreTitle;
            TextView reviseStatus;
            TextView doneNum;
            TextView totalScore;
            TextView time;
            TextView scoreLabel;
            TextView type;
            View recentComplete;
            /**
             * The countdown bound to this row, if any; canceled and replaced whenever the row is
             * bound to a record with time left.
             */
            public CountDownTimer countDownTimer;

            Holder(View convertView) {
                title = (TextView) convertView.findViewById(R.id.title);
                scoreTitle = (TextView) convertView.findViewById(R.id.score_title);
                doneNum = (TextView) convertView.findViewById(R.id.done_num);
                totalScore = (TextView) convertView.findViewById(R.id.total_score);
                time = (TextView) convertView.findViewById(R.id.time);
                scoreLabel = (TextView) convertView.findViewById(R.id.score);
                type = (TextView) convertView.findViewById(R.id.type);
                reviseStatus = (TextView) convertView.findViewById(R.id.revise_status);
                recentComplete = convertView.findViewById(R.id.recent_complete);
            }
        }

        /**
         * Stops the polling loop and every registered countdown. timerHandler is set to null so
         * that the next bind of a pending record creates a new handler and restarts the loop; the
         * map entries themselves stay in place.
         */
        public void cancelAllTimers() {
            if (countDownMap == null) {
                return;
            }
            if (timerHandler != null) {
                timerHandler.removeCallbacks(timerRunnable);
                timerHandler = null;
            }
            for (int i = 0, length = countDownMap.size(); i < length; i++) {
                CountDownTimer cdt = countDownMap.get(countDownMap.keyAt(i));
                if (cdt != null) {
                    cdt.cancel();
                }
            }
        }
    }

    /**
     * Requests page pageNum of the current list kind and appends the result. On page 1 it first
     * clears the rows and the polling registry, so a reload starts fresh; later pages add to what
     * is there. Example with pageRow 20: a full page of 20 moves pageNum from 1 to 2, while a page
     * of 7 sets isOver and leaves pageNum unchanged, so further scrolling loads nothing.
     */
    public void getHistory() {
        LogSaveManager.getInstance().record(4, "/PracticeHistoryFragment", "method:getHistory");
        MonitorTime.start();
        addLoading();
        isLoading = true;
        if (pageNum == 1) {
            isOver = false;
            examDataList.clear();
            practiceHistoryList.clear();
        }
        JSONObject param = new JSONObject();
        param.put("ruserId", UserRouterService.getUserId());
        param.put("pageRow", pageRow);
        param.put("pageNum", pageNum);
        param.put("type", type);
        param.put("needMoreMock", 1);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toJSONString());
        practiceHistoryCall = RestClient.getNewStudyApi().practiceHistoryList(body);
        practiceHistoryCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Runs for any completed HTTP exchange, error codes included, so the loading
                // indicator and isLoading are cleared here before the result is checked.
                emptyView.setEmpty();
                removeLoading();
                isLoading = false;
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            // data is a JSON string whose list array is parsed into ListBean
                            // records; a missing object or array leaves the rows and paging state
                            // unchanged.
                            JSONObject resultObject = JSON.parseObject(result.getData());
                            if (resultObject != null) {
                                JSONArray jsonArray = resultObject.getJSONArray("list");
                                if (jsonArray != null) {
                                    practiceHistoryList.addAll(JSON.parseArray(jsonArray.toString(), PracticeHistory.ListBean.class));
                                    adapter.notifyDataSetChanged();
                                    if (jsonArray.size() < pageRow) {
                                        isOver = true;
                                    } else {
                                        pageNum++;
                                    }
                                }
                            }
                        } else {
                            // A non-zero code goes to ResponseDeal and leaves pageNum and isOver
                            // as they were.
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("listExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // The loading state is reset before the cancel check, so a request canceled in
                // onDestroy still clears it, but no empty view or toast is shown for it.
                removeLoading();
                isLoading = false;
                if (call.isCanceled()) return;
                emptyView.setEmpty();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        // enqueue returns at once, so this timing covers building and queuing the request, not
        // waiting for the response.
        MonitorTime.end("com/sellatia/fakao/fragment/study/PracticeHistoryFragment", "method:getHistory");
    }

    /**
     * Same paging flow as getHistory against the subjective-record endpoint, with no type field
     * and nothing cleared on page 1. The results go into subjectiveRecordList, and pageNum,
     * isLoading and isOver are shared with getHistory.
     */
    public void getSubjective() {
        LogSaveManager.getInstance().record(4, "/PracticeHistoryFragment", "method:getSubjective");
        MonitorTime.start();
        isLoading = true;
        addLoading();
        JSONObject param = new JSONObject();
        param.put("ruserId", UserRouterService.getUserId());
        param.put("pageRow", pageRow);
        param.put("pageNum", pageNum);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toJSONString());
        getSubjectiveList = RestClient.getStudyApiInterface().getSubjectiveRecord(body);
        getSubjectiveList.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                isLoading = false;
                emptyView.setEmpty();
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            JSONObject resultObject = JSON.parseObject(result.getData());
                            if (resultObject != null) {
                                JSONArray jsonArray = resultObject.getJSONArray("list");
                                if (jsonArray != null) {
                                    subjectiveRecordList.addAll(JSON.parseArray(jsonArray.toString(), SubjectiveRecord.class));
                                    adapter.notifyDataSetChanged();
                                    if (jsonArray.size() < pageRow) {
                                        isOver = true;
                                    } else {
                                        pageNum++;
                                    }
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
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
                if (call.isCanceled()) return;
                emptyView.setEmpty();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/study/PracticeHistoryFragment", "method:getSubjective");
    }

    /**
     * Stores the list kind in the fragment arguments, where onCreateView reads it; arguments are
     * kept when the system recreates the fragment.
     */
    public static PracticeHistoryFragment getFragment(int type) {
        LogSaveManager.getInstance().record(4, "/PracticeHistoryFragment", "method:getFragment");
        MonitorTime.start();
        PracticeHistoryFragment fragment = new PracticeHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/PracticeHistoryFragment", "method:onCreateView");
        MonitorTime.start();
        // getArguments returns null unless the arguments were set, as getFragment does.
        type = getArguments().getInt("type");
        View rootView = inflater.inflate(R.layout.fragment_practice_history, container, false);
        listView = (ListView) rootView.findViewById(R.id.list_view);
        emptyView = (EmptyView) rootView.findViewById(R.id.empty);

        autoCreateNet = new AutoCreateNet(null);
        listView.setEmptyView(emptyView);
        listView.setAdapter(adapter);
        // Loads the next page when the scroll state changes while the last visible row is within 3
        // of the end. Example with 20 rows: a last visible position of 17 or more calls getData.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (view.getLastVisiblePosition() >= view.getCount() - 3) {
                    if (!isLoading && !isOver) {
                        getData();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // A tap on a record still being graded (status 1) shows a notice instead of opening it.
        // Otherwise the new-result marker is cleared, and the detail is opened by list kind: kinds
        // 1 and 3 load the hybrid record, and kind 2 picks the subjective or the history detail by
        // the item's type.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PracticeHistory.ListBean data = practiceHistoryList.get(position);
                if (data.getStatus() == 1) {
                    new NormalDialog.Builder(getContext())
                            .setContent("此题正在批改中，请等待批改完成")
                            .setOkText("知道了")
                            .setOkColor(getResources().getColor(R.color.theme_color))
                            .build().show();
                    return;
                }
                if (data.getRecentComplete() == 1) {
                    data.setRecentComplete(2);
                    adapter.notifyDataSetChanged();
                }
                if (type == 3) {
                    autoCreateNet.getHybridRecord(getActivity(), data.id, false);
                } else if (type == 1) {
                    autoCreateNet.getHybridRecord(getActivity(), data.id, false);
                } else if (type == 2) {
                    if (data.type != 5) {
                        autoCreateNet.getHistoryDetail(getActivity(), data.id, null, false);
                    } else {
                        // The record id is narrowed from long to int by the cast for this call.
                        autoCreateNet.getSubByExamId(getActivity(), (int) data.id, false, false);
                    }
                }
            }
        });
        // A long press is blocked for status 1 like a tap. For type 5 items it makes the same call
        // as a tap but with the third argument true; for other types the press is consumed and
        // does nothing.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                PracticeHistory.ListBean data = practiceHistoryList.get(position);
                if (data.getStatus() == 1) {
                    new NormalDialog.Builder(getContext())
                            .setContent("此题正在批改中，请等待批改完成")
                            .setOkText("知道了")
                            .setOkColor(getResources().getColor(R.color.theme_color))
                            .build().show();
                    return true;
                }
                if (data.type == 5) {
                    autoCreateNet.getSubByExamId(getActivity(), (int) data.id, true, false);
                }
                return true;
            }
        });
        // The lists and the adapter are created here, after the listeners are set, and getData
        // then starts the first page request.
        practiceHistoryList = new ArrayList<>();
        subjectiveRecordList = new ArrayList<>();
        adapter = new PracticeAdapter();
        listView.setAdapter(adapter);
        getData();
        return rootView;
    }

    /**
     * Entry point for list loading, used by onCreateView, the scroll listener and onResume; it
     * loads through getHistory.
     */
    private void getData() {
        LogSaveManager.getInstance().record(4, "/PracticeHistoryFragment", "method:getData");
        MonitorTime.start();
        getHistory();
        MonitorTime.end("com/sellatia/fakao/fragment/study/PracticeHistoryFragment", "method:getData");
    }

    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(4, "/PracticeHistoryFragment", "method:onDestroy");
        MonitorTime.start();
        // Cancels the requests held in fields; the list callbacks skip the toast and the empty
        // view for a canceled call.
        if (examDetail != null) {
            examDetail.cancel();
        }
        if (getSubjectiveResolve != null) {
            getSubjectiveResolve.cancel();
        }
        if (getSubjectiveList != null) {
            getSubjectiveList.cancel();
        }
        if (getCardSubjectiveList != null) {
            getCardSubjectiveList.cancel();
        }
        if (practiceHistoryCall != null) {
            practiceHistoryCall.cancel();
        }
        if (autoCreateNet != null) {
            autoCreateNet.cancel();
        }

        // Also stops any PDF download started through PdfDownLoadHelper.
        PdfDownLoadHelper.cancelRequest();
        // Stops the polling loop and all row countdowns; adapter is still null if the view was
        // never created.
        if (adapter != null) {
            adapter.cancelAllTimers();
        }
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/fragment/study/PracticeHistoryFragment", "method:onDestroy");
    }

    @Override
    public void onPause() {
        LogSaveManager.getInstance().record(4, "/PracticeHistoryFragment", "method:onPause");
        MonitorTime.start();
        super.onPause();
        // Leaving the screen, for example to open a record, marks the list so that onResume
        // fetches page 1 again with the current statuses.
        isGoNext = true;
        // Timers stop while paused; binding rows again after the reload starts them anew.
        if (adapter != null) {
            adapter.cancelAllTimers();
        }
        MonitorTime.end("com/sellatia/fakao/fragment/study/PracticeHistoryFragment", "method:onPause");
    }

    @Override
    public void onResume() {
        LogSaveManager.getInstance().record(4, "/PracticeHistoryFragment", "method:onResume");
        MonitorTime.start();
        super.onResume();
        // Resetting pageNum to 1 makes getHistory clear the rows and the pending ids before it
        // sends the request.
        if (isGoNext) {
            isGoNext = false;
            pageNum = 1;
            getData();
        }
        MonitorTime.end("com/sellatia/fakao/fragment/study/PracticeHistoryFragment", "method:onResume");
    }

    /**
     * Polls grading status for each record registered in examDataList. Any earlier poll still in
     * flight is canceled first, so at most one runs at a time. The ids are sent as integers parsed
     * from the map keys.
     */
    private void getSubExamStatus() {
        LogSaveManager.getInstance().record(4, "/PracticeHistoryFragment", "method:getSubExamStatus");
        MonitorTime.start();
        if (getSubExamStatus != null) {
            getSubExamStatus.cancel();
        }

        // With nothing pending no request is sent; MonitorTime is closed here because the end call
        // at the bottom is skipped.
        if (examDataList == null || examDataList.size() == 0) {
            MonitorTime.end("com/sellatia/fakao/fragment/study/PracticeHistoryFragment", "method:getSubExamStatus");
            return;
        }

        List<Integer> examIdList = new ArrayList<>();
        for (Map<String, Integer> md : examDataList) {
            for (String key : md.keySet()) {
                examIdList.add(Integer.parseInt(key));
            }
        }

        JSONObject param = new JSONObject();
        param.put("examIdList", examIdList);
        param.put("ruserId", UserRouterService.getUserId());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param.toJSONString());
        getSubExamStatus = RestClient.getNewStudyApi().getSubExamStatus(body);
        getSubExamStatus.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                isLoading = false;
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            // data is a JSON object from exam id strings to status objects, each
                            // parsed into ExamData.
                            Map map = JSONObject.parseObject(result.getData(), Map.class);
                            if (map != null) {
                                for (Object keyObj : map.keySet()) {
                                    String key = (String) keyObj;
                                    ExamData data = JSONObject.parseObject(JSONObject.toJSONString(map.get(key)), ExamData.class);
                                    if (data != null) {
                                        // Entries are removed from a copy because removing from
                                        // examDataList while iterating it would throw
                                        // ConcurrentModificationException; the copy replaces the
                                        // list afterwards.
                                        List<Map<String, Integer>> copyExamDataList = new ArrayList<>();
                                        copyExamDataList.addAll(examDataList);
                                        for (Map<String, Integer> md : examDataList) {
                                            if (md != null && md.get(key) != null) {
                                                int position = md.get(key);
                                                // A stored position beyond the current rows ends the
                                                // whole response handling, so this key and any later
                                                // keys are not processed.
                                                if (position > practiceHistoryList.size() - 1) {
                                                    return;
                                                }
                                                practiceHistoryList.get(position).setStatus(data.getExamStatus());
                                                // Moves the deadline 5 s earlier on each poll,
                                                // matching the 5 s between polls, because curTime is
                                                // not refreshed and the rebind after
                                                // notifyDataSetChanged restarts the countdown from
                                                // deadline minus curTime. Example: 60 000 ms left
                                                // becomes 55 000 ms, so the new timer starts at 55
                                                // s.
                                                practiceHistoryList.get(position).setComputeDeadlineTime(practiceHistoryList.get(position).getComputeDeadlineTime() - 5 * 1000);
                                                // When recentComplete is not -1, the marker and the
                                                // score are copied into the row as well.
                                                if (data.getRecentComplete() != -1) {
                                                    practiceHistoryList.get(position).setRecentComplete(data.getRecentComplete());
                                                    practiceHistoryList.get(position).score = data.getScore();
                                                }
                                                adapter.notifyDataSetChanged();
                                                // Status 2 is the finished state that the adapter
                                                // draws with a score, so the record leaves the
                                                // polling set.
                                                if (data.getExamStatus() == 2) {
                                                    copyExamDataList.remove(md);
                                                }
                                            }
                                        }
                                        examDataList.clear();
                                        examDataList.addAll(copyExamDataList);
                                        // With nothing left to poll, the loop is stopped by
                                        // removing the queued runnable.
                                        if (examDataList.size() == 0) {
                                            if (timerHandler != null) {
                                                timerHandler.removeCallbacks(timerRunnable);
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d("FastSubTopicListActivity", "getSubExamStatus" + " result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubExamStatus", response.code());
                }
            }

            // A poll canceled by the start of the next one ends here without a toast.
            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                if (call.isCanceled()) return;
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/study/PracticeHistoryFragment", "method:getSubExamStatus");
    }

    /**
     * Counts runnable ticks and is never reset, so after a restart the next poll comes when the
     * count next reaches a multiple of 5.
     */
    int timerCount = 0;
    /**
     * Runs the polling loop; created in getView for the first pending row and set to null by
     * cancelAllTimers.
     */
    Handler timerHandler;
    // Ticks every second; every fifth tick polls the grading status of pending items
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            // A null handler means cancelAllTimers ran, and the runnable then ends without
            // rescheduling itself.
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
}
