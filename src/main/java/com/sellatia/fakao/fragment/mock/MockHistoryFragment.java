/*
 * Shows the user's past mock exam entries for one game type as a paged list from the study API,
 * and polls grading status for entries still being graded. onCreateView wires the list, its row
 * clicks and its scroll-to-end paging. onResume restarts from page 1 through getMyMokao, which
 * appends parsed MyMokaoBean rows to myMokaoBeanList and refreshes the Adapter. When the Adapter
 * binds a row that is being graded, it starts a countdown, records the exam id and list position
 * in examDataList, and starts a one-second handler loop. On every fifth tick, getSubExamStatus
 * posts those ids and writes the returned status and score back into myMokaoBeanList. onPause
 * stops the timers and onDestroy cancels pending calls.
 */
package com.sellatia.fakao.fragment.mock;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.SparseArray;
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
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.mock.MockPaperHistoryActivity;
import com.sellatia.fakao.activity.study.ShareImgActivity;
import com.sellatia.fakao.dialog.NormalDialog;
import com.sellatia.widget.SingleChooseDialog;
import com.sellatia.fakao.entry.ExamData;
import com.sellatia.fakao.entry.MyMokaoBean;
import com.sellatia.fakao.entry.PracticeHistory;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DateUtil;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MockHistoryFragment extends BaseFragment {
    /**
     * Game type read from the arguments. It is sent as gameType, and comparing it with typeMock
     * and typeMockGame picks the row layout and the click behaviour.
     */
    int type;
    /**
     * Set true when getMyMokao starts, and false on a response or on a failure that was not a
     * cancel. The scroll listener checks it so a second page request is not started while one is
     * pending.
     */
    boolean isLoading;
    /**
     * Set once a page returns fewer than pageRow rows. After that, scrolling requests no more
     * pages until onResume clears it.
     */
    boolean isOver;

    ListView listView;
    TextView emptyText;
    View empy;
    Adapter adapter;
    AutoCreateNet autoCreateNet;

    /**
     * Rows in the order the pages arrived. examDataList stores indexes into this list, so the list
     * is only cleared together with examDataList (see getMyMokao).
     */
    List<MyMokaoBean> myMokaoBeanList;

    /**
     * 1-based number of the next page to request. It advances only after a full page: with pageRow
     * 20, a page of 20 rows moves it to 2, while a page of 7 rows sets isOver instead.
     */
    int pageNum = 1;
    int pageRow = 20;
    /**
     * The three pending calls are kept in fields so a new request or onDestroy can cancel them.
     */
    Call<BaseResponse> getMyMokao;
    Call<BaseResponse> examDetail;
    Call<BaseResponse> practiceHistoryCall;

    /**
     * These values are sent to the server as gameType and are compared with type throughout this
     * class.
     */
    public static int typeMock = 2;
    public static int typeMockGame = 1;

    /**
     * Stores type in the argument bundle under "type", and onCreateView reads it back from there.
     * Creating the fragment any other way leaves getArguments() null, and onCreateView then
     * throws.
     */
    public static MockHistoryFragment getFragment(int type) {
        MockHistoryFragment fragment = new MockHistoryFragment();
        Bundle b = new Bundle();
        b.putInt("type", type);
        fragment.setArguments(b);
        return fragment;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_mock_history, container, false);
        type = getArguments().getInt("type");
        empy = v.findViewById(R.id.empty_view);
        listView = (ListView) v.findViewById(R.id.list_view);
        emptyText = (TextView) v.findViewById(R.id.empty_text);
        // The empty view appears while the adapter count is zero. getMyMokao switches its text
        // between a loading message and a no-entries message.
        listView.setEmptyView(empy);
        myMokaoBeanList = new ArrayList<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes myMokaoBeanList directly because the list has no header
                // rows.
                final MyMokaoBean myMokaoBean = myMokaoBeanList.get(position);
                // Status 1 is the state the adapter labels as being graded. Such an entry only
                // shows an informational dialog, whatever the type.
                if(myMokaoBean.getExamStatus() == 1) {
                    new NormalDialog.Builder(getContext()).setContent("正在努力批改中，请等待批改完成").setOkText("知道了").setOkColor(getResources().getColor(R.color.text_blue)).build().show();
                    return;
                } else {
                    // For typeMock, the click goes through getHistory, which asks the server for
                    // the attempts at the chosen paper. Other types go through getDetail, which
                    // decides from the ExamIdsBean alone.
                    if(type == typeMock) {
                        // An entry with null or empty examIds does nothing when clicked.
                        if(myMokaoBean.getExamIds() != null && myMokaoBean.getExamIds().size() > 0) {
                            if(myMokaoBean.getExamIds().size()==1) {
                                getHistory(myMokaoBean, myMokaoBean.getExamIds().get(0));
                            }else {
                                // One chooser label per paper: the text "查看卷" plus the Chinese
                                // numeral of the 1-based index. chooseNum then indexes examIds in
                                // the same order.
                                String[] _title = new String[myMokaoBean.getExamIds().size()];
                                for (int i = 0; i < _title.length; i++) {
                                    _title[i] = "查看卷"+ DeviceUtil.numToChinese(i + 1);
                                }
                                SingleChooseDialog dialog = new SingleChooseDialog(getActivity(), _title, new SingleChooseDialog.OnOKClickListener() {
                                    @Override
                                    public boolean onClick(int chooseNum) {
                                        // This listener always returns true. The other type's
                                        // listener instead returns getDetail's result, which is
                                        // true only when a record was opened.
                                        getHistory(myMokaoBean, myMokaoBean.getExamIds().get(chooseNum));
                                        return true;
                                    }
                                });
                                dialog.showCheck(false, getResources().getColor(R.color.text_blue));
                                dialog.show();
                            }
                        }
                    } else {
                        if(myMokaoBean.getExamIds() != null && myMokaoBean.getExamIds().size() > 0) {
                            if(myMokaoBean.getExamIds().size()==1) {
                                getDetail(myMokaoBean, myMokaoBean.getExamIds().get(0));
                            }else {
                                String[] _title = new String[myMokaoBean.getExamIds().size()];
                                for (int i = 0; i < _title.length; i++) {
                                    _title[i] = "查看卷"+DeviceUtil.numToChinese(i + 1);
                                }
                                SingleChooseDialog dialog = new SingleChooseDialog(getActivity(), _title, new SingleChooseDialog.OnOKClickListener() {
                                    @Override
                                    public boolean onClick(int chooseNum) {
                                       return getDetail(myMokaoBean, myMokaoBean.getExamIds().get(chooseNum));
                                    }
                                });
                                dialog.showCheck(false, getResources().getColor(R.color.text_blue));
                                dialog.show();
                            }
                        }
                    }
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page whenever the scroll state changes while the last adapter row
                // is visible. On an empty list, count-1 is -1, so any scroll state change
                // qualifies.
                if (view.getLastVisiblePosition() >= adapter.getCount() - 1) {
                    if(!isOver && !isLoading) {
                        getMyMokao();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        // Used by getDetail and getHistory to start an exam or open a finished record.
        autoCreateNet = new AutoCreateNet(null);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // pageNum and isOver are both reset here, so scrolling pages again after a resume.
        pageNum = 1;
        isOver = false;
        // Reloads from page 1 on each resume. Inside getMyMokao this also empties the rows and the
        // polled exam list.
        getMyMokao();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the countdowns and the polling handler. Polling restarts only when getView later
        // binds a row in grading state, because cancelAllTimers nulls timerHandler.
        if(adapter!=null) {
            adapter.cancelAllTimers();
        }
    }

    @Override
    public void onDestroy() {
        // The onFailure handlers skip their UI work for cancelled calls, so cancelling here does
        // not toast after the fragment is gone.
        if (getMyMokao != null) getMyMokao.cancel();
        if (examDetail != null) examDetail.cancel();
        if (practiceHistoryCall != null) practiceHistoryCall.cancel();
        if (getSubExamStatus != null) getSubExamStatus.cancel();
        super.onDestroy();
    }

    /**
     * Requests page pageNum of pageRow rows for the current user and this type, and appends the
     * result to myMokaoBeanList.
     */
    private void getMyMokao() {
        isLoading = true;
        if(!remindDialog.isShowing()) remindDialog.show();
        // Cancelling the previous page request means only the latest request's response appends
        // rows. The cancelled call's onFailure sees isCanceled and leaves isLoading alone.
        if (getMyMokao != null)
            getMyMokao.cancel();
        // Page 1 clears both lists. As a result, the positions stored in examDataList never point
        // into rows from an earlier load.
        if(pageNum == 1) {
            examDataList.clear();
            myMokaoBeanList.clear();
            adapter.notifyDataSetChanged();
        }
        emptyText.setText("加载中");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("gameType", type);
        jsonObject.put("pageNum",pageNum);
        jsonObject.put("pageRow",pageRow);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getMyMokao = RestClient.getNewStudyApi().getMyMokao(body);
        getMyMokao.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                isLoading = false;
                remindDialog.dismiss();
                // The no-entries text is set on any response, so the empty view stops saying it is
                // loading even when the result is an error.
                emptyText.setText("你还没有参加过模考");
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            com.alibaba.fastjson.JSONObject object = JSON.parseObject(result.getData());
                            if(object!=null) {
                                JSONArray array =  object.getJSONArray("list");
                                if(array!=null) {
                                    myMokaoBeanList.addAll(JSON.parseArray(array.toString(), MyMokaoBean.class));
                                    // A short page marks the end of the list. A full page moves to
                                    // the next page number for the next scroll-triggered request.
                                    if(array.size() < pageRow) {
                                        isOver = true;
                                    } else {
                                        pageNum++;
                                    }
                                }
                            }
                            // The adapter is notified even when data or list is absent; for a
                            // page-1 reload, this shows the cleared list.
                            adapter.notifyDataSetChanged();
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getMyMokao", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call is skipped entirely here, because the request that replaced it
                // already owns isLoading and the progress dialog.
                if (!call.isCanceled()) {
                    isLoading = false;
                    emptyText.setText("你还没有参加过模考");
                    t.printStackTrace();
                    remindDialog.dismiss();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Binds myMokaoBeanList rows to views and owns the countdown timers started for rows being
     * graded.
     */
    class Adapter extends BaseAdapter {
        /**
         * Keyed by the hashCode of a row's reviseStatus view. When a recycled view is bound again,
         * its new timer replaces the old entry. The map is read only by cancelAllTimers.
         */
        private SparseArray<CountDownTimer> countDownMap = new SparseArray<>();

        public Adapter() {

        }

        @Override
        public int getCount() {
            return myMokaoBeanList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the bean. Callers read rows from myMokaoBeanList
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
            if (convertView == null) {
                // The layout is chosen by type. Because type is fixed for the fragment's life, a
                // recycled convertView always matches.
                if(type == typeMockGame) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_my_mokao_game, parent, false);
                } else {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_my_mokao, parent, false);
                }
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            final MyMokaoBean myMokaoBean = myMokaoBeanList.get(position);
            if(type == typeMockGame) {//大赛真题
                holder.name.setText(myMokaoBean.getContent());
                holder.time.setText(DateUtil.getDateString(myMokaoBean.getDoneTime(), "考试完成时间：yyyy.MM.dd HH:mm:ss"));
                // Scores are hidden while any paper of the entry is still being graded.
                if(!isOneRevising(myMokaoBean)) {
                    holder.score.setVisibility(View.VISIBLE);
                    holder.totalScore.setVisibility(View.VISIBLE);
                } else {
                    holder.score.setVisibility(View.GONE);
                    holder.totalScore.setVisibility(View.GONE);
                }
                // The share block appears only when the server sent a beyond rate.
                if(myMokaoBean.getBeyondRate() == null) {
                    holder.shareLayout.setVisibility(View.GONE);
                } else {
                    holder.shareLayout.setVisibility(View.VISIBLE);
                    holder.share.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShareImgActivity.startInstanceActivity(getActivity(),1, myMokaoBean);
                        }
                    });
                    // setText resets the text before appending, because recycled views would
                    // otherwise pile up old text. The result reads "超过了", then the percentage plus
                    // "%" in red, then "的考生".
                    holder.percent.setText("超过了");
                    SpannableString string = new SpannableString(myMokaoBean.getPercentString()+"%");
                    string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red3c)), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.percent.append(string);
                    holder.percent.append("的考生");
                }
            } else {
                // The name is built from optional badges followed by the content: "免" when isFree
                // is 1, then "真" when type is 5, each shrunk to 0.73 size on a rounded colour
                // span. A free type-5 entry reads "免 真 content"; an entry with neither badge shows
                // just the content.
                if(myMokaoBean.getIsFree() == 1) {
                    SpannableString spannableString = new SpannableString("免");
                    spannableString.setSpan(new RelativeSizeSpan(0.73f), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new MockFragment.RoundBackgroundColorSpan1(getActivity(), getResources().getColor(R.color.text_blue)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.name.setText(spannableString);
                } else {
                    // Cleared explicitly because a recycled view may still hold the previous row's
                    // badges.
                    holder.name.setText("");
                }
                if(myMokaoBean.getType() == 5) {
                    SpannableString spannableString = new SpannableString("真");
                    spannableString.setSpan(new RelativeSizeSpan(0.73f), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new MockFragment.RoundBackgroundColorSpan1(getActivity(), getResources().getColor(R.color.orange2e)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // A separating space is added only when a badge already precedes.
                    if(holder.name.getText().length()>0) holder.name.append(" ");
                    holder.name.append(spannableString);
                }
                if(holder.name.getText().length()>0) holder.name.append(" ");
                holder.name.append(myMokaoBean.getContent());
                holder.time.setText(DateUtil.getDateString(myMokaoBean.getDoneTime(), "yyyy.M.d"));
            }
            holder.score.setText(String.format("%s", DeviceUtil.getFloatString(myMokaoBean.getMyTotalScore(), 1, 0),DeviceUtil.getFloatString(myMokaoBean.getTotalScore(), 1, 0)));
            holder.totalScore.setText(String.format("/%s",DeviceUtil.getFloatString(myMokaoBean.getTotalScore(), 1, 0)));

            // If any paper is being graded while the entry's own status is -1, the bean itself is
            // marked 1. Later binds and clicks then treat the whole entry as being graded.
            if(isOneRevising(myMokaoBean) && myMokaoBean.getExamStatus() == -1) {
                myMokaoBean.setExamStatus(1);
            }

            if(myMokaoBean.getExamStatus() == 1) {
                holder.scoreLabel.setText("批改中");
                holder.scoreLabel.setVisibility(View.GONE);
                holder.score.setVisibility(View.GONE);
                holder.totalScore.setVisibility(View.GONE);
                holder.reviseStatus.setVisibility(View.VISIBLE);
                // A deadline of 0 means it has not been derived yet. Among the papers with status
                // 1, the one with the latest computeDeadlineTime supplies the deadline, curTime
                // and examId; for example, deadlines 120000 and 300000 yield 300000. If no paper
                // qualifies, the values stay 0, 0 and -1.
                if(myMokaoBean.getComputeDeadlineTime() == 0) {
                    long maxTime = 0;
                    long curTime = 0;
                    int examId = -1;
                    for(MyMokaoBean.ExamIdsBean examIdsBean: myMokaoBean.getExamIds()) {
                        if(examIdsBean.getExamStatus() == 1 && examIdsBean.getComputeDeadlineTime() > maxTime) {
                            maxTime = examIdsBean.getComputeDeadlineTime();
                            curTime = examIdsBean.getCurTime();
                            examId = examIdsBean.getExamId();
                        }
                    }
                    myMokaoBean.setComputeDeadlineTime(maxTime);
                    myMokaoBean.setCurTime(curTime);
                    myMokaoBean.setExamId(examId);
                }
                // Remaining seconds are computed from two server times, so the device clock is not
                // involved. For example, a deadline of 300000 with curTime 180000 gives 120
                // seconds.
                long time = (myMokaoBean.getComputeDeadlineTime() - myMokaoBean.getCurTime()) / 1000;
                if(time > 0) {
                    // A recycled view may still run the previous row's timer. Cancelling it stops
                    // two timers from writing the same TextView.
                    if(holder.countDownTimer != null) {
                        holder.countDownTimer.cancel();
                    }
                    // A positive remaining time below 5 seconds is raised to 5. For example, 2
                    // seconds left still counts down for 5 seconds.
                    if(time<5) {
                        time = 5;
                    }
                    final Holder timerHolder = holder;
                    // Ticks every second, showing the remaining time formatted by sec2String. When
                    // the timer finishes, the text switches to the querying message.
                    holder.countDownTimer = new CountDownTimer(1000*time, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            timerHolder.reviseStatus.setText(String.format("预计%s改完", DateUtil.sec2String((int) millisUntilFinished / 1000)));
                        }

                        @Override
                        public void onFinish() {
                            timerHolder.reviseStatus.setText("正在查询批改结果");
                        }
                    }.start();
                    // Registered so that cancelAllTimers can stop the timer on pause.
                    countDownMap.put(holder.reviseStatus.hashCode(), holder.countDownTimer);
                } else {
                    // When the deadline has already passed, no timer starts and the querying
                    // message is shown right away.
                    holder.reviseStatus.setText("正在查询批改结果");
                }
                // Each exam id is added only once. Each map holds one pair: the exam id as a
                // string key, mapped to this row's position.
                boolean isContain = false;
                for(Map<String, Integer> tempMap: examDataList) {
                    if(tempMap.containsKey(""+myMokaoBean.getExamId())) {
                        isContain = true;
                    }
                }
                if(!isContain) {
                    Map<String, Integer> dataMap = new HashMap<>();
                    // The position stored here is the index getSubExamStatus uses to write results
                    // back into myMokaoBeanList.
                    dataMap.put(""+myMokaoBean.getExamId(), position);
                    examDataList.add(dataMap);
                }
                // Polling starts only if no handler exists. After onPause, cancelAllTimers has
                // nulled it, so the next grading bind restarts polling.
                if (timerHandler == null) {
                    timerHandler = new Handler();
                    timerHandler.post(timerRunnable);
                }
            } else {
                holder.scoreLabel.setVisibility(View.VISIBLE);
                holder.score.setVisibility(View.VISIBLE);
                holder.totalScore.setVisibility(View.VISIBLE);
                holder.reviseStatus.setVisibility(View.GONE);
                // The recent-complete badge appears when the entry or any of its done papers is
                // flagged.
                if(myMokaoBean.getRecentComplete() == 1 || isRecentComplete(myMokaoBean)) {
                    holder.recentComplete.setVisibility(View.VISIBLE);
                } else {
                    holder.recentComplete.setVisibility(View.GONE);
                }
                // The label text and colour are restored because a recycled view may come from a
                // grading row.
                holder.scoreLabel.setText("得分：");
                holder.scoreLabel.setTextColor(getResources().getColor(R.color.text_bbb));
            }

            //多卷显示
            List<MyMokaoBean.ExamIdsBean> beans = myMokaoBean.getExamIds();
            // When there are two or more papers, a summary line is built for each. Papers one and
            // two share the first line with three spaces between them, paper three starts a new
            // line, and paper four follows it after three spaces.
            holder.subScore.setText("");
            if(beans!=null&&beans.size()>1) {
                for(int i=0; i<beans.size(); i++) {
                    MyMokaoBean.ExamIdsBean idsBean = beans.get(i);
                    if(i==1||i==3) {
                        holder.subScore.append("   ");
                    } else if(i==2){
                        holder.subScore.append("\n");
                    }
                    // A paper with examId at most 0 reads as not done. A paper with status 2 shows
                    // score/total. Any other status reads as being graded.
                    if(idsBean.getExamId() <= 0) {
                        holder.subScore.append("卷" + DeviceUtil.numToChinese(i + 1) + "：未做");
                    }else {
                        if(idsBean.getExamStatus() == 2) {
                            holder.subScore.append("卷" + DeviceUtil.numToChinese(i + 1) + "：" + idsBean.getScore()+"/"+idsBean.getTotalCore());
                        } else {
                            holder.subScore.append("卷" + DeviceUtil.numToChinese(i + 1) + "：批改中");
                        }
                    }
                }
            }
            return convertView;
        }

        /**
         * Caches a row's views, together with the countdown currently writing to it, so a rebind
         * can cancel that countdown.
         */
        class Holder {
            TextView name;
            TextView time;
            TextView percent;
            public CountDownTimer countDownTimer;
            TextView score;
            TextView totalScore;
            TextView subScore;
            TextView scoreLabel;
            TextView share;
            View shareLayout;
            TextView reviseStatus;
            View recentComplete;

            public Holder(View v) {
                name = (TextView) v.findViewById(R.id.name);
                time = (TextView) v.findViewById(R.id.time);
                score = (TextView) v.findViewById(R.id.score);
                totalScore = (TextView) v.findViewById(R.id.total_score);
                percent = (TextView) v.findViewById(R.id.percent);
                share = (TextView) v.findViewById(R.id.share);
                subScore = (TextView) v.findViewById(R.id.sub_score);
                scoreLabel = (TextView) v.findViewById(R.id.score_label);
                shareLayout = v.findViewById(R.id.share_layout);
                reviseStatus = (TextView) v.findViewById(R.id.revise_status);
                recentComplete = v.findViewById(R.id.recent_complete);
            }
        }

        /**
         * True when at least one done paper (positive examId) has status 1. Returns false for a
         * null bean or null examIds.
         */
        private boolean isOneRevising(MyMokaoBean myMokaoBean) {
            if(myMokaoBean == null || myMokaoBean.getExamIds() == null) {
                return false;
            }
            for(MyMokaoBean.ExamIdsBean examIdsBean: myMokaoBean.getExamIds()) {
                if(examIdsBean.getExamId() > 0 && examIdsBean.getExamStatus() == 1) {
                    return true;
                }
            }
            return false;
        }
        /**
         * True when at least one done paper carries the recent-complete flag. Returns false for a
         * null bean or null examIds.
         */
        private boolean isRecentComplete(MyMokaoBean myMokaoBean) {
            if(myMokaoBean == null || myMokaoBean.getExamIds() == null) {
                return false;
            }
            for(MyMokaoBean.ExamIdsBean examIdsBean: myMokaoBean.getExamIds()) {
                if(examIdsBean.getExamId() > 0 && examIdsBean.getRecentComplete() == 1) {
                    return true;
                }
            }
            return false;
        }
        /**
         * Stops the polling loop and every registered countdown. The map keeps its entries, so a
         * later call cancels those timers again.
         */
        public void cancelAllTimers() {
            if (countDownMap == null)
                return;
            // Nulling the handler is what lets the next grading bind in getView create a new one
            // and restart polling.
            if(timerHandler != null) {
                timerHandler.removeCallbacks(timerRunnable);
                timerHandler = null;
            }
            int sizeMap = countDownMap.size();
            for (int i = 0; i < sizeMap; i++) {
                CountDownTimer cdt = countDownMap.get(countDownMap.keyAt(i));
                if (cdt != null) {
                    cdt.cancel();
                }
            }
        }
    }

    //查看试卷
    private boolean getDetail(MyMokaoBean mokaoBean, final MyMokaoBean.ExamIdsBean examIdsBean) {
        // Returns true only when a finished record is opened. The not-done and still-grading cases
        // show dialogs and return false.
        boolean val = false;
        // A paper with no exam yet offers to start one. saveMockExam receives the paper's
        // paperTime multiplied by 60, so 90 becomes 5400.
        if(examIdsBean.getExamId() <= 0) {
            new NormalDialog.Builder(getActivity()).setContent("您还没有做过这张试卷，前往考试").setOkText("前往考试").setCancelText("取消").setOkColor(getResources().getColor(R.color.text_blue)).setCancelColor(getResources().getColor(R.color.gray999999)).setOkClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    autoCreateNet.saveMockExam(getActivity(), mokaoBean.getContent(),examIdsBean.getPaperId(), mokaoBean.getGameId(), examIdsBean.getPaperTime() * 60,2, true);
                }
            }).build().show();
            val = false;
        } else {
            // Any status other than 2 is treated as still being graded.
            if(examIdsBean.getExamStatus() != 2) {
                new NormalDialog.Builder(getActivity()).setContent("当前试卷正在批改中，请稍候查看").setOkText("知道了").setOkColor(getResources().getColor(R.color.text_blue)).build().show();
                val = false;
            } else {
                autoCreateNet.getHybridRecord(getActivity(), examIdsBean.getExamId(), false);
                val = true;
            }
        }
        return val;
    }

    //我的练习历史
    public void getHistory(final MyMokaoBean myMokaoBean, final MyMokaoBean.ExamIdsBean examIdsBean) {
        // Fetches the first 20 attempts at the chosen paper of this entry's game. A single attempt
        // opens directly, and several open a history screen.
        remindDialog.show();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("pageRow", 20);
        jsonObject.put("pageNum", 1);
        jsonObject.put("gameId", myMokaoBean.getGameId());
        jsonObject.put("paperId", examIdsBean.getPaperId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        practiceHistoryCall = RestClient.getNewStudyApi().getMockPaperHistory(body);

        practiceHistoryCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            com.alibaba.fastjson.JSONObject object = JSON.parseObject(result.getData());
                            if(object!=null) {
                                JSONArray array =  object.getJSONArray("list");
                                if (array!=null && array.size()>0) {
                                    List<PracticeHistory.ListBean> historyList;
                                    historyList = JSON.parseArray(array.toString(), PracticeHistory.ListBean.class);
                                    // With one attempt, its status decides between the grading
                                    // dialog and opening the record by its id. With more,
                                    // MockPaperHistoryActivity receives the raw JSON array.
                                    if(array.size() == 1) {
                                        if(historyList.get(0).status != 2) {
                                            new NormalDialog.Builder(getActivity()).setContent("当前试卷正在批改中，请稍候查看").setOkText("知道了").setOkColor(getResources().getColor(R.color.text_blue)).build().show();
                                        } else {
                                            autoCreateNet.getHybridRecord(getActivity(), historyList.get(0).id, false);
                                        }
                                    } else {
                                        MockPaperHistoryActivity.startInstanceActivity(getActivity(), array.toString(), myMokaoBean.getGameId(), examIdsBean.getPaperId());
                                    }
                                } else {
                                    //没有练习历史时提示前往考试
                                    new NormalDialog.Builder(getActivity()).setContent("您还没有做过这张试卷，前往考试").setOkText("前往考试").setCancelText("取消").setOkColor(getResources().getColor(R.color.text_blue)).setCancelColor(getResources().getColor(R.color.gray999999)).setOkClick(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            autoCreateNet.saveMockExam(getActivity(), myMokaoBean.getContent(),examIdsBean.getPaperId(), myMokaoBean.getGameId(), examIdsBean.getPaperTime() * 60,2, true);
                                        }
                                    }).build().show();
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    // The tag passed to dealHttpResponse here is "listExam".
                    ResponseDeal.dealHttpResponse("listExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (!call.isCanceled()) {
                    remindDialog.dismiss();
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    Call<BaseResponse> getSubExamStatus;
    /**
     * Exams still being polled, one single-pair map per exam: the exam id as a string, mapped to
     * its position in myMokaoBeanList. getView adds to it and getSubExamStatus removes finished
     * exams.
     */
    List<Map<String, Integer>> examDataList = new ArrayList<>();
    /**
     * Counts handler ticks and is never reset, so polls land on every fifth tick overall.
     */
    int timerCount = 0;
    Handler timerHandler;
    /**
     * Reschedules itself one second later while timerHandler is non-null, and calls
     * getSubExamStatus when the count is a multiple of 5. Started from 0, it polls on runs 5, 10,
     * 15 and so on.
     */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            if(timerHandler!=null) {
                timerHandler.postDelayed(timerRunnable, 1000);
                timerCount++;
                if(timerCount%5 == 0) {
                    getSubExamStatus();
                    MyLog.e("Lingo", "轮询计时.... "+timerCount);
                }
            }
        }
    };
    /**
     * Posts every polled exam id for the current user and applies each returned status to the rows
     * recorded in examDataList.
     */
    private void getSubExamStatus() {
        if (getSubExamStatus != null)
            getSubExamStatus.cancel();

        // With nothing to poll, no request is made, but the handler loop keeps ticking.
        if(examDataList==null || examDataList.size() == 0) return;

        List<Integer> examIdList = new ArrayList<>();
        for(Map<String, Integer> examDataMap: examDataList) {
            for(String examId: examDataMap.keySet()) {
                // Keys were stored as strings in getView and are parsed back into ints for the
                // request.
                examIdList.add(Integer.parseInt(examId));
            }
        }

        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("examIdList", examIdList);
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getSubExamStatus= RestClient.getNewStudyApi().getSubExamStatus(body);
        getSubExamStatus.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                isLoading = false;
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            // The data maps each exam id string to an object, and each object is
                            // re-parsed into ExamData.
                            Map<String, com.alibaba.fastjson.JSONObject> examDataMap = com.alibaba.fastjson.JSONObject.parseObject(result.getData(), Map.class);
                            if (examDataMap != null) {
                                for (String key : examDataMap.keySet()) {
                                    String value = JSONObject.toJSONString(examDataMap.get(key));
                                    ExamData examData = JSONObject.parseObject(value, ExamData.class);
                                    if(examData!=null) {
                                        // Finished exams are removed from this copy, so
                                        // examDataList is not modified while it is being iterated.
                                        List<Map<String, Integer>> tempList = new ArrayList<>();
                                        tempList.addAll(examDataList);
                                        for (Map<String, Integer> dataBean : examDataList) {
                                            if (dataBean != null && dataBean.get(key)!=null) {
                                                int position = dataBean.get(key);
                                                // Guards against positions left over from a list
                                                // that has since shrunk.
                                                if (position <= myMokaoBeanList.size()-1) {
                                                    myMokaoBeanList.get(position).setExamStatus(examData.getExamStatus());
                                                    // Each poll moves the deadline back 5000 ms, so the
                                                    // next bind shows 5 seconds less. For example, 120
                                                    // seconds left becomes 115.
                                                    myMokaoBeanList.get(position).setComputeDeadlineTime(myMokaoBeanList.get(position).getComputeDeadlineTime() - 5000);
                                                    if (examData.getRecentComplete() != -1) {
                                                        myMokaoBeanList.get(position).setRecentComplete(examData.getRecentComplete());
                                                    }
                                                    // Status 2 ends polling for this exam and stores its
                                                    // score for the row's score text.
                                                    if (examData.getExamStatus() == 2) {
                                                        tempList.remove(dataBean);
                                                        myMokaoBeanList.get(position).setMyTotalScore(examData.getScore());
                                                    }
                                                    adapter.notifyDataSetChanged();
                                                } else {
                                                    // A position beyond the list ends handling of the
                                                    // whole response, leaving examDataList unchanged for
                                                    // this key and all later keys.
                                                    return;
                                                }
                                            }
                                        }
                                        examDataList.clear();
                                        examDataList.addAll(tempList);
                                        // Once nothing is left, the pending tick is removed.
                                        // timerHandler itself stays non-null until cancelAllTimers
                                        // runs.
                                        if(examDataList.size() == 0 && timerHandler != null) {
                                            timerHandler.removeCallbacks(timerRunnable);
                                        }
                                    }
                                }
                            }
                        } else {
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
                // The stack trace is printed even for cancelled calls, but the toast appears only
                // for real failures.
                t.printStackTrace();
                if (!call.isCanceled()) {
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }
}
