/*
 * Shows a user's mock-exam history as one paged list. There are two layouts, chosen by the type
 * argument: a ListView adapter for typeMock and a RecyclerView adapter, with a nested per-paper
 * adapter, for typeMockGame. onResume resets paging and asks the activity's presenter for page 1.
 * The presenter answers through addMokaoList, which appends to the shared myMokaoBeanList that
 * both adapters read. While any row is being graded, a Handler ticks once a second and polls
 * sub-exam status every fifth tick. updateSubExamStatus writes the polled statuses back into the
 * rows found through examDataList, and onPause cancels the ticker and all countdowns.
 */
package com.sellatia.mock.mockmy;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.base.BaseFragment;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.mock.R;
import com.sellatia.mock.http.MockExamData;
import com.sellatia.mock.http.MyMokaoBean;
import com.sellatia.mock.http.PracticeHistory;
import com.sellatia.mock.mock.MockFragment;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.utils.TextViewUtil;
import com.sellatia.widget.SingleChooseDialog;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MockHistoryFragment extends BaseFragment {

    /**
     * Placeholder view shown when there are no rows; the ListView toggles it itself, while the
     * game layout toggles it in addMokaoList.
     */
    View empy;
    ListView listView;
    RecyclerView recycler;
    LinearLayoutManager manager;
    TextView emptyText;
    Adapter adapter;
    GameAdapter gameAdapter;
    /**
     * Mode read from the fragment arguments; it is compared with typeMock and typeMockGame to pick
     * layouts, click behaviour and which presenter callbacks to accept.
     */
    int type;
    /**
     * True from the moment a page request is sent until addMokaoList receives its answer; the
     * scroll listeners check it so that only one page request is in flight at a time.
     */
    boolean isLoading;
    /**
     * Set once a page comes back with fewer than pageRow rows, after which scrolling to the bottom
     * stops requesting pages; onResume clears it.
     */
    boolean isOver;
    /**
     * One-based page to request next; it advances only after a full page arrives.
     */
    int pageNum = 1;
    int pageRow = 20;

    List<MyMokaoBean> myMokaoBeanList;
    public static int typeMock = 2;
    public static int typeMockGame= 1;

    /**
     * Rows still being graded, each stored as a single-entry map from the exam id as a string to
     * that row's position in myMokaoBeanList, for example {"4711": 3}; the keys are polled and the
     * positions are updated.
     */
    List<Map<String, Integer>> examDataList = new ArrayList<>();

    Typeface typeface;
    /**
     * Created on the first bind of a row under grading and set back to null by cancelAllTimers, so
     * a later bind can start a fresh ticker.
     */
    Handler timerHandler;

    /**
     * Counts one-second ticks of timerRunnable; a status poll goes out when it is a multiple of 5.
     */
    int timerCount = 0;
    /**
     * Builds the fragment with the type stored in its arguments, which onCreateView reads back;
     * pass typeMock or typeMockGame.
     */
    public static MockHistoryFragment getFragment(int type) {
        LogSaveManager.getInstance().record(4,"/MockHistoryFragment","method:getFragment");
        MonitorTime.start();
        MockHistoryFragment fragment = new MockHistoryFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates both list widgets and shows only the one matching type. Both are backed by the same
     * myMokaoBeanList instance, so later additions to that list reach whichever adapter is
     * visible.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/MockHistoryFragment","method:onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_mock_history, container, false);
        type = getArguments().getInt("type");
        empy = view.findViewById(R.id.empty_view);
        listView = view.findViewById(R.id.list_view);
        emptyText = view.findViewById(R.id.empty_text);
        // ListView shows and hides the empty view itself based on the adapter count, so the
        // ListView mode needs no manual toggling.
        listView.setEmptyView(empy);
        myMokaoBeanList = new ArrayList<>();
        adapter = new Adapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                MyMokaoBean myMokaoBean = myMokaoBeanList.get(i);
                // A whole entry still under grading can't be opened, so a notice dialog is shown
                // instead of navigating.
                if (myMokaoBean.getExamStatus() == 1) {
                    new NormalDialog.Builder(getContext()).setContent("正在努力批改中，请等待批改完成").setOkText("知道了")
                            .setOkColor(getResources().getColor(R.color.theme_color))
                            .build().show();
                } else {
                    // typeMock rows go through getHistory, which asks the presenter for past
                    // attempts and continues in updatePaperHistoryList; other types open the paper
                    // directly through getDetail. A row with a null or empty exam id list does
                    // nothing on click.
                    if (type == typeMock) {
                        if (myMokaoBean.getExamIds() != null && myMokaoBean.getExamIds().size() > 0) {
                            if (myMokaoBean.getExamIds().size() == 1) {
                                getHistory(myMokaoBean, myMokaoBean.getExamIds().get(0));
                                return;
                            }

                            // With several papers the user picks one from a dialog with one entry
                            // per paper, labelled by its one-based index; item 0 maps to
                            // getExamIds().get(0), and so on.
                            String[] items = new String[myMokaoBean.getExamIds().size()];
                            for (int j = 0; j < items.length; j++) {
                                items[j] = "查看卷" + TextViewUtil.numToChinese(j + 1);
                            }
                            SingleChooseDialog dialog = new SingleChooseDialog(getActivity(), items, new SingleChooseDialog.OnOKClickListener() {
                                @Override
                                public boolean onClick(int which) {

                                    getHistory(myMokaoBean, myMokaoBean.getExamIds().get(which));

                                    return true;
                                }
                            });
                            dialog.showCheck(false, getResources().getColor(R.color.theme_color));
                            dialog.show();
                        }
                    } else {
                        if (myMokaoBean.getExamIds() != null && myMokaoBean.getExamIds().size() > 0) {
                            if (myMokaoBean.getExamIds().size() == 1) {
                                getDetail(myMokaoBean, myMokaoBean.getExamIds().get(0));
                                return;
                            }

                            // Same picker as the typeMock branch, but the choice goes to getDetail
                            // instead of getHistory.
                            String[] items = new String[myMokaoBean.getExamIds().size()];
                            for (int j = 0; j < items.length; j++) {
                                items[j] = "查看卷" + TextViewUtil.numToChinese(j + 1);
                            }
                            SingleChooseDialog dialog = new SingleChooseDialog(getActivity(), items, new SingleChooseDialog.OnOKClickListener() {
                                @Override
                                public boolean onClick(int which) {

                                    // getDetail's result is passed back to the dialog: true only
                                    // when a graded record was opened, false when it showed
                                    // another dialog instead.
                                    return getDetail(myMokaoBean, myMokaoBean.getExamIds().get(which));

                                }
                            });
                            dialog.showCheck(false, getResources().getColor(R.color.theme_color));
                            dialog.show();
                        }
                    }
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Requests the next page once the last adapter row is visible when the scroll
                // state changes, unless all pages have arrived or a request is pending.
                if (absListView.getLastVisiblePosition() >= adapter.getCount() - 1) {
                    //拉到底部
                    if (!isOver) {
                        if (!isLoading)
                        getMyMokao();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        recycler = view.findViewById(R.id.recycler_view);
        manager = new LinearLayoutManager(getContext());
        recycler.setLayoutManager(manager);
        typeface = Typeface.createFromAsset(getContext().getAssets(), "font/DINAlternate-Bold.ttf");
        gameAdapter = new GameAdapter(myMokaoBeanList);
        recycler.setAdapter(gameAdapter);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastItem = manager.findLastVisibleItemPosition();
                // The RecyclerView asks one row earlier than the ListView: with 20 rows loaded,
                // reaching position 18 already triggers the next page.
                if (lastItem >= gameAdapter.getItemCount() - 2) {
                    //拉到底部
                    if (!isLoading && !isOver)
                    {
                        getMyMokao();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Only one of the two widgets is visible; the other stays inflated but hidden.
        if (type == typeMockGame) {
            recycler.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            recycler.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Opens one paper of a non-typeMock entry and returns true only if the graded record was
     * opened. An exam id of 0 or less means the paper was never taken, so the user is offered to
     * start it. A status other than 2 means grading is not finished.
     */
    private boolean getDetail(MyMokaoBean myMokaoBean, MyMokaoBean.ExamIdsBean examIdsBean) {
        LogSaveManager.getInstance().record(4,"/MockHistoryFragment","method:getDetail");
        MonitorTime.start();
        if (examIdsBean.getExamId() <= 0) {
            //去考试

            new NormalDialog.Builder(getActivity()).setContent("您还没有做过这张试卷，前往考试").setOkText("前往考试")
                    .setCancelText("取消")
                    .setOkColor(getResources().getColor(R.color.theme_color))
                    .setCancelColor(getResources().getColor(R.color.gray999999))
                    .setOkClick(v -> {
                        LogSaveManager.getInstance().record(4,"/MockHistoryFragment","method:lambda$getDetail$0");
                        MonitorTime.start();
                        // Starts the exam with the entry title, the paper id, the game id and the
                        // paper time multiplied by 60.
                        AppRouterService.saveMockExam(getMvpView().getSelfAct(), "", myMokaoBean.getContent(), examIdsBean.getPaperId(), myMokaoBean.getGameId(), examIdsBean.getPaperTime() * 60, 2, true);
                        MonitorTime.end("com/sellatia/mock/mockmy/MockHistoryFragment", "method:lambda$getDetail$0");
                    })
                    .build().show();
            return false;
        }
        if (examIdsBean.getExamStatus() != 2) {
            new NormalDialog.Builder(getActivity()).setContent("当前试卷正在批改中，请稍候查看").setOkText("知道了")
                    .setOkColor(getResources().getColor(R.color.theme_color))
                    .build().show();
            return false;
        }
        AppRouterService.getHybridRecord(getMvpView().getSelfAct(), "", examIdsBean.getExamId(), false);
        return true;
    }

    /**
     * Every return to the screen reloads from page 1; because getMyMokao clears the lists on page
     * 1, rows from before are dropped and not duplicated.
     */
    @Override
    public void onResume() {
        LogSaveManager.getInstance().record(4,"/MockHistoryFragment","method:onResume");
        MonitorTime.start();
        super.onResume();
        pageNum = 1;
        isOver = false;
        getMyMokao();
        MonitorTime.end("com/sellatia/mock/mockmy/MockHistoryFragment", "method:onResume");
    }

    /**
     * Countdowns and the polling ticker are stopped while the fragment is not in the foreground;
     * onResume reloads, and binding the rows starts them again.
     */
    @Override
    public void onPause() {
        LogSaveManager.getInstance().record(4,"/MockHistoryFragment","method:onPause");
        MonitorTime.start();
        super.onPause();
        if (adapter != null)
            adapter.cancelAllTimers();
        MonitorTime.end("com/sellatia/mock/mockmy/MockHistoryFragment", "method:onPause");
    }

    /**
     * Sends one page request for the current pageNum. On page 1 it first empties both the row list
     * and the grading index, so positions stored in examDataList never point at rows from an
     * earlier load.
     */
    private void getMyMokao() {
        LogSaveManager.getInstance().record(4,"/MockHistoryFragment","method:getMyMokao");
        MonitorTime.start();
        isLoading = true;
        if (pageNum == 1) {
            examDataList.clear();
            myMokaoBeanList.clear();
        }
        emptyText.setText("加载中");
        // The answer arrives asynchronously through addMokaoList, which clears isLoading.
        getMvpPresenter().getMyMock(type, pageNum, pageRow);
        MonitorTime.end("com/sellatia/mock/mockmy/MockHistoryFragment", "method:getMyMokao");
    }

    /**
     * Casts the hosting activity's presenter; this works only while the fragment sits in an
     * activity whose presenter implements MockMyContract.Presenter.
     */
    private MockMyContract.Presenter getMvpPresenter(){
        LogSaveManager.getInstance().record(4,"/MockHistoryFragment","method:getMvpPresenter");
        MonitorTime.start();
        return (MockMyContract.Presenter) getActPresenter();
    }


    /**
     * Receives one page from the presenter and appends it. Example with pageRow 20: a page of 20
     * rows moves pageNum from 1 to 2, while a page of 7 sets isOver. A null list neither advances
     * paging nor ends it, but it still clears isLoading.
     */
    public void addMokaoList(int type, boolean refresh, List<MyMokaoBean> myMokaoBeanList) {
        LogSaveManager.getInstance().record(4,"/MockHistoryFragment","method:addMokaoList");
        MonitorTime.start();
        // The type check lets results meant for the other mode be ignored, and it returns before
        // isLoading is cleared.
        if (type != this.type) {//与页面不一致时不做任何处理
            MonitorTime.end("com/sellatia/mock/mockmy/MockHistoryFragment", "method:addMokaoList");
            return;
        }
        isLoading = false;
        emptyText.setText("你还没有参加过模考");
        if (myMokaoBeanList != null) {
            this.myMokaoBeanList.addAll(myMokaoBeanList);
            if (myMokaoBeanList.size() < pageRow) { //已经是最后一页
                isOver = true;
            } else {
                pageNum = pageNum + 1;
            }
        }
        // When refresh is false the rows are appended but no adapter is notified, so the widgets
        // update only on a later notify.
        if (refresh) {
            // RecyclerView has no built-in empty view, so the game mode shows or hides the
            // placeholder from the row count here.
            if (type == typeMockGame) {
                if (this.myMokaoBeanList.size() > 0) {
                    empy.setVisibility(View.GONE);
                } else {
                    empy.setVisibility(View.VISIBLE);
                }
                gameAdapter.notifyDataSetChanged();
            } else {
                adapter.notifyDataSetChanged();
            }

        }
        MonitorTime.end("com/sellatia/mock/mockmy/MockHistoryFragment", "method:addMokaoList");
    }


    /**
     * Binds myMokaoBeanList into ListView rows. It also starts the countdown and polling machinery
     * for rows under grading and keeps their CountDownTimers in countDownMap so that onPause can
     * cancel them.
     */
    class Adapter extends BaseAdapter {

        /**
         * Keyed by the hash code of a row's reviseStatus view. A recycled row therefore overwrites
         * its own earlier entry, and each visible row keeps at most one timer here.
         */
        private SparseArray<CountDownTimer> countDownMap = new SparseArray<>();

        @Override
        public int getCount() {
            return myMokaoBeanList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            Holder holder;
            // Reuses the convert view and its Holder tag when one is passed; otherwise it inflates
            // the layout for the current type.
            if (view == null) {
                if (type == typeMockGame)
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.item_my_mokao_game, viewGroup, false);
                else
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.item_myp_mokao, viewGroup, false);
                holder = new Holder(view);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }

            // A position past the end of the list gets a disabled row and keeps whatever text the
            // recycled view had.
            if (i < myMokaoBeanList.size()) {
                view.setEnabled(true);
                MyMokaoBean myMokaoBean = myMokaoBeanList.get(i);
                if (type == typeMockGame) {
                    holder.name.setText(myMokaoBean.getContent());
                    holder.time.setText(DateUtil.getDateString(myMokaoBean.getDoneTime(), "考试完成时间：yyyy.MM.dd HH:mm:ss"));
                    // The score views are hidden while any paper of the entry is being graded.
                    if (!isOneRevising(myMokaoBean)) {
                        holder.score.setVisibility(View.VISIBLE);
                        holder.totalScore.setVisibility(View.VISIBLE);
                    } else {
                        holder.score.setVisibility(View.GONE);
                        holder.totalScore.setVisibility(View.GONE);
                    }

                    // The share block appears only when a beyond rate is present; the percent line
                    // is then built as a fixed prefix, the percentage in red, and a fixed suffix.
                    if (myMokaoBean.getBeyondRate() == null) {
                        holder.shareLayout.setVisibility(View.GONE);
                    } else {
                        holder.shareLayout.setVisibility(View.VISIBLE);
                        holder.share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ARouter.getInstance().build("/APP/SHARE_IMG_ACT_MAP")
                                        .withInt("type", AppRouterService.getShareImgActTypeMokao())
                                        .withString("obj", GsonUtils.toJson(myMokaoBean))
                                        .navigation();
                            }
                        });
                        holder.percent.setText("超过了");
                        // The percent view is appended to, not reset; each bind of a row with a
                        // beyond rate adds another percentage and suffix after the prefix.
                        SpannableString spannableString = new SpannableString(myMokaoBean.getPercentString() + "%");
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red3c)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.percent.append(spannableString);
                        holder.percent.append("的考生");
                    }


                } else {
                    // Title prefix for free entries: a small badge drawn with a rounded background
                    // span; otherwise the name is cleared so the appends below start from empty
                    // text.
                    if (myMokaoBean.getIsFree() == 1) {
                        SpannableString spannableString = new SpannableString("免");
                        spannableString.setSpan(new RelativeSizeSpan(0.73f), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new MockFragment.RoundBackgroundColorSpan1(getActivity(), getResources().getColor(R.color.theme_color)),
                                0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.name.setText(spannableString);
                    } else {
                        holder.name.setText("");
                    }

                    // A second badge for entries of type 5, separated from an earlier badge by a
                    // space.
                    if (myMokaoBean.getType() == 5) {//真题
                        SpannableString spannableString = new SpannableString("真");
                        spannableString.setSpan(new RelativeSizeSpan(0.73f), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new MockFragment.RoundBackgroundColorSpan1(getActivity(), getResources().getColor(R.color.orange2e)),
                                0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (holder.name.getText().length() > 0)
                            holder.name.append(" ");
                        holder.name.append(spannableString);
                    }
                    // Adds a space only if a badge was written, so a plain title has no leading
                    // space.
                    if (holder.name.getText().length() > 0)
                        holder.name.append(" ");
                    holder.name.append(myMokaoBean.getContent());
                    holder.time.setText(DateUtil.getDateString(myMokaoBean.getDoneTime(), "yyyy.M.d"));
                }
                holder.score.setText(String.format("%s", TextViewUtil.getFloatString(myMokaoBean.getMyTotalScore(), 1, 0), TextViewUtil.getFloatString(myMokaoBean.getTotalScore(), 1, 0)));
                holder.totalScore.setText(String.format("/%s", TextViewUtil.getFloatString(myMokaoBean.getTotalScore(), 1, 0)));

                // Rows whose status is still -1 but that have a paper under grading are switched
                // to 1, so they take the grading branch below; other statuses are left alone.
                if (isOneRevising(myMokaoBean)) {
                    if (myMokaoBean.getExamStatus() == -1) {//状态没有被修改
                        myMokaoBean.setExamStatus(1);
                    }
                }
                // Grading branch: hides the score, shows the estimated finish countdown, records
                // the row for polling and makes sure the polling ticker is running.
                if (myMokaoBean.getExamStatus() == 1) {//批改中
                    holder.scoreLabel.setText("批改中");
                    holder.scoreLabel.setVisibility(View.GONE);
                    holder.score.setVisibility(View.GONE);
                    holder.totalScore.setVisibility(View.GONE);
                    holder.reviseStatus.setVisibility(View.VISIBLE);
                    // An entry-level deadline of 0 is derived from the papers under grading, using
                    // the one with the latest deadline. Example: papers with deadlines 100000 and
                    // 300000, both status 1, give 300000 plus that paper's curTime and exam id.
                    // With no paper in status 1 the deadline stays 0 and the exam id becomes -1.
                    if (myMokaoBean.getComputeDeadlineTime() == 0) {//多卷考试，没有计算

                        long deadlineTime = 0;
                        long curTime = 0;
                        int examId = -1;
                        for (MyMokaoBean.ExamIdsBean examIdsBean : myMokaoBean.getExamIds()) {
                            if (examIdsBean.getExamStatus() == 1) {
                                if (examIdsBean.getComputeDeadlineTime() > deadlineTime) {
                                    deadlineTime = examIdsBean.getComputeDeadlineTime();
                                    curTime = examIdsBean.getCurTime();
                                    examId = examIdsBean.getExamId();
                                }
                            }
                        }
                        myMokaoBean.setComputeDeadlineTime(deadlineTime);
                        myMokaoBean.setCurTime(curTime);
                        myMokaoBean.setExamId(examId);
                    }
                    // Seconds left, from the millisecond difference between deadline and current
                    // time. Example: deadline 130000 and curTime 10000 give 120 seconds.
                    long time = (myMokaoBean.getComputeDeadlineTime() - myMokaoBean.getCurTime()) / 1000;
                    if (time > 0) {
                        // Cancels the timer this holder started for an earlier row, so a recycled
                        // view never runs two countdowns.
                        if (holder.countDownTimer != null)
                            holder.countDownTimer.cancel();
                        // Any positive remainder under 5 seconds is raised to 5; 3 seconds, for
                        // example, becomes a 5-second countdown.
                        if (time < 5) {
                            time = 5;
                        }
                        long finalTime = time;
                        holder.countDownTimer = new CountDownTimer(1000 * finalTime, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                holder.reviseStatus.setText(String.format("预计%s改完", DateUtil.sec2String((int) millisUntilFinished / 1000)));
                            }

                            @Override
                            public void onFinish() {
                                holder.reviseStatus.setText("正在查询批改结果");
                            }
                        }.start();
                        // Registers the timer so cancelAllTimers can stop it even after the holder
                        // has moved on to another row.
                        countDownMap.put(holder.reviseStatus.hashCode(), holder.countDownTimer);
                    } else {
                        holder.reviseStatus.setText("正在查询批改结果");

                    }
                    // Adds the row to examDataList only once per exam id; rebinding the same row
                    // on later scrolls does not add duplicate polling entries.
                    boolean isNew = true;
                    for (Map<String, Integer> map : examDataList) {
                        if (map.containsKey(myMokaoBean.getExamId() + ""))
                            isNew = false;
                    }
                    if (isNew) {
                        Map<String, Integer> map = new HashMap<>();
                        map.put(myMokaoBean.getExamId() + "", i);
                        examDataList.add(map);
                    }
                    // A null handler means no ticker is running, so one is started here; it then
                    // reposts itself each second until cancelAllTimers runs.
                    if (timerHandler == null) {
                        timerHandler = new Handler();
                        timerHandler.post(timerRunnable);
                    }
                } else {
                    holder.scoreLabel.setVisibility(View.VISIBLE);
                    holder.score.setVisibility(View.VISIBLE);
                    holder.totalScore.setVisibility(View.VISIBLE);
                    holder.reviseStatus.setVisibility(View.GONE);
                    // The "recent" marker shows when either the entry or any taken paper is
                    // flagged with recentComplete 1.
                    if (myMokaoBean.getRecentComplete() == 1 || isRecentComplete(myMokaoBean)) {
                        holder.recentComplete.setVisibility(View.VISIBLE);
                    } else {
                        holder.recentComplete.setVisibility(View.GONE);
                    }
                    holder.scoreLabel.setText("得分：");
                    holder.scoreLabel.setTextColor(getResources().getColor(R.color.text_bbb));
                }
                List<MyMokaoBean.ExamIdsBean> examIdsBeanList = myMokaoBean.getExamIds();
                holder.subScore.setText("");
                // Per-paper results are listed only for entries with more than one paper, two per
                // line: three spaces before papers 2 and 4 and a line break before paper 3.
                if (examIdsBeanList != null && examIdsBeanList.size() > 1) {
                    for (int j = 0; j < examIdsBeanList.size() ; j ++) {
                        MyMokaoBean.ExamIdsBean examIdsBean = examIdsBeanList.get(j);
                        if (j == 1 || j == 3) {
                            holder.subScore.append("   ");
                        } else if(j == 2) {
                            holder.subScore.append("\n");
                        }
                        // An exam id of 0 or less marks an untaken paper, status 2 a graded one
                        // with score and total, and anything else one still being graded.
                        if (examIdsBean.getExamId() <= 0) {
                            holder.subScore.append("卷"+ TextViewUtil.numToChinese(j + 1) + "：未做");
                        }else if (examIdsBean.getExamStatus() == 2) {
                            holder.subScore.append("卷"+ TextViewUtil.numToChinese(j + 1) + "：" + examIdsBean.getScore() + "/" + examIdsBean.getTotalCore());
                        } else {
                            holder.subScore.append("卷"+ TextViewUtil.numToChinese(j + 1) + "：批改中");
                        }
                    }
                }

            } else {
                view.setEnabled(false);
            }

            return view;
        }

        /**
         * 判断是否有一套卷子在批改中
         */
        private boolean isOneRevising(MyMokaoBean myMokaoBean) {
            // Null entries and entries without exam ids count as not being graded.
            if (myMokaoBean != null && myMokaoBean.getExamIds() != null) {
                for (MyMokaoBean.ExamIdsBean examIdsBea : myMokaoBean.getExamIds()) {
                    // Only papers that were actually taken, meaning an exam id above 0, can count
                    // as being graded.
                    if (examIdsBea.getExamId() > 0 && examIdsBea.getExamStatus() == 1) {
                        return true;
                    }

                }
            }
            return false;
        }

        /**
         * 判断是否有一套卷子最近完成，显示标签
         */
        private boolean isRecentComplete(MyMokaoBean myMokaoBean) {
            if (myMokaoBean != null && myMokaoBean.getExamIds() != null) {
                for (MyMokaoBean.ExamIdsBean examIdsBea : myMokaoBean.getExamIds()) {
                    // As in isOneRevising, untaken papers with an exam id of 0 or less are
                    // ignored.
                    if (examIdsBea.getExamId() > 0 && examIdsBea.getRecentComplete() == 1) {
                        return true;
                    }

                }
            }
            return false;
        }

        /**
         * 页面退出时，取消所有计时器
         */
        public void cancelAllTimers() {
            if (countDownMap == null) {
                return;
            }
            // Stops the polling ticker and drops the handler, so the next bind of a row under
            // grading creates and starts a new one.
            if (timerHandler != null) {
                timerHandler.removeCallbacks(timerRunnable);
                timerHandler = null;
            }
            CountDownTimer countDownTimer;
            int size = countDownMap.size();
            // Cancels every registered countdown; the map entries themselves are kept.
            for (int i = 0; i < size; i++) {
                countDownTimer = countDownMap.get(countDownMap.keyAt(i));
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
            }
        }
    }

    /**
     * Applies polled statuses to the rows. examMap maps an exam id string to a JSON MockExamData.
     * Each key is looked up across examDataList to find the row position, and that row's status,
     * deadline, recent flag and score are updated. Calls for another type or with a null map are
     * ignored.
     */
    public void updateSubExamStatus(int type, HashMap<String, String> examMap) {
        LogSaveManager.getInstance().record(4,"/MockHistoryFragment","method:updateSubExamStatus");
        MonitorTime.start();
        if (this.type != type) {
            MonitorTime.end("com/sellatia/mock/mockmy/MockHistoryFragment", "method:updateSubExamStatus");
            return;
        }

        if (examMap == null) {
            MonitorTime.end("com/sellatia/mock/mockmy/MockHistoryFragment", "method:updateSubExamStatus");
            return;
        }
        for (String key : examMap.keySet()) {
            // Entries whose JSON does not parse to an object are skipped.
            MockExamData data = GsonUtils.fromJson(examMap.get(key), MockExamData.class);
            //遍历所有正在考试中的卷子，取对应卷子的状态
            if (data == null) {
                continue;
            }
            // Entries are removed from a copy because removing from examDataList while iterating
            // it would throw ConcurrentModificationException; the copy replaces the original once
            // all entries are checked.
            List<Map<String, Integer>> newDataList = new ArrayList<>();
            newDataList.addAll(examDataList);
            for (Map<String, Integer> map : examDataList) {    //遍历所有的考试id
                if (map == null) {//理论上不会为空，预防万一
                    continue;
                }
                if (map.get(key) == null) {
                    continue;
                }
                int position = map.get(key);
                // If a stored position lies past the rows now loaded, the whole update stops,
                // which also leaves examDataList unchanged for that key.
                if (position > myMokaoBeanList.size() -1) {//已获取到的数据小于position，退出，防止异常
                    MonitorTime.end("com/sellatia/mock/mockmy/MockHistoryFragment", "method:updateSubExamStatus");
                    return;
                }
                myMokaoBeanList.get(position).setExamStatus(data.getExamStatus());
                // Each poll moves the deadline 5000 ms earlier.
                myMokaoBeanList.get(position).setComputeDeadlineTime(myMokaoBeanList.get(position).getComputeDeadlineTime() - 5000);
                if (data.getRecentComplete() != -1) {//返回状态正确
                    myMokaoBeanList.get(position).setRecentComplete(data.getRecentComplete());
                }
                // Status 2 ends polling for that exam, and the polled score becomes the row's
                // total.
                if (data.getExamStatus() == 2) {//已完成
                    newDataList.remove(map);
                    myMokaoBeanList.get(position).setMyTotalScore(data.getScore());
                }
                adapter.notifyDataSetChanged();
            }
            examDataList.clear();
            examDataList.addAll(newDataList);
            // Once no row is left to poll, the ticker stops reposting. The handler field is not
            // cleared here, so a later bind does not start a new ticker; only cancelAllTimers
            // resets it.
            if (examDataList.size() == 0 && timerHandler != null) {
                timerHandler.removeCallbacks(timerRunnable);
            }
        }
        MonitorTime.end("com/sellatia/mock/mockmy/MockHistoryFragment", "method:updateSubExamStatus");
    }

    /**
     * Reposts itself every 1000 ms while the handler exists. The tick counter makes a poll every
     * fifth run, so tick 5, 10, 15 and so on each call getSubExamStatus.
     */
    Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            if (timerHandler != null) {
                timerHandler.postDelayed(timerRunnable, 1000);
                timerCount ++;
                if (timerCount % 5 == 0) {
                    getSubExamStatus();
                }
            }
        }
    };

    /**
     * View cache for a ListView row; fields missing from the inflated layout stay null.
     */
    class Holder {
        TextView name;
        TextView time;
        TextView score;
        TextView totalScore;
        TextView percent;
        TextView subScore;
        TextView share;
        TextView scoreLabel;
        View shareLayout;
        TextView reviseStatus;
        View recentComplete;
        /**
         * Countdown started for the row this holder last showed, kept so a rebind can cancel it.
         */
        public CountDownTimer countDownTimer;

        public Holder(View view) {
            name = view.findViewById(R.id.name);
            time = view.findViewById(R.id.time);
            score = view.findViewById(R.id.score);
            totalScore = view.findViewById(R.id.total_score);
            percent = view.findViewById(R.id.percent);
            share = view.findViewById(R.id.share);
            subScore = view.findViewById(R.id.sub_score);
            scoreLabel = view.findViewById(R.id.score_label);
            shareLayout = view.findViewById(R.id.share_layout);
            reviseStatus = view.findViewById(R.id.revise_status);
            recentComplete = view.findViewById(R.id.recent_complete);
        }
    }


    /**
     * Sends every exam id still in examDataList to the status service in one request. The string
     * keys are parsed back to ints, so they must stay in the decimal form written by the adapter.
     * An empty or null index sends nothing.
     */
    private void getSubExamStatus() {
        LogSaveManager.getInstance().record(4,"/MockHistoryFragment","method:getSubExamStatus");
        MonitorTime.start();
        if (examDataList == null || examDataList.size() == 0) {
            MonitorTime.end("com/sellatia/mock/mockmy/MockHistoryFragment", "method:getSubExamStatus");
            return;
        }
        List<Integer> list = new ArrayList<>();
        for (Map<String, Integer> map : examDataList) {
            for (String key : map.keySet()) {
                int e = Integer.parseInt(key);
                list.add(e);
            }
        }

        // The results come back with the action string and type and are applied through
        // updateSubExamStatus.
        AppRouterService.getSubExamStatus(getMvpView().getSelfAct(), "GET_SUB_EXAM_STATUS_ACTION", list, type, UserRouterService.getUserId());
        MonitorTime.end("com/sellatia/mock/mockmy/MockHistoryFragment", "method:getSubExamStatus");
    }

    /**
     * RecyclerView adapter for the game layout. Each entry's rankInfo is split into the overall
     * result, shown in the row, and the per-paper results, shown through a nested PaperAdapter.
     */
    class GameAdapter extends RecyclerView.Adapter<GameHolder> {
        List<MyMokaoBean> dataList;

        public GameAdapter(List<MyMokaoBean> myMokaoBeanList) {
            this.dataList = myMokaoBeanList;
        }

        public void setDataList(List<MyMokaoBean> dataList) {
            this.dataList = dataList;
        }

        @Override
        public GameHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new GameHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_mockp_game_record, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull GameHolder holder, int position) {
            // Positions past the list are left unbound.
            if (position >= dataList.size()) {
                return;
            }
            MyMokaoBean bean = dataList.get(position);
            holder.score.setTypeface(typeface);
            holder.totalScore.setTypeface(typeface);
            holder.rank.setTypeface(typeface);
            holder.name.setText(bean.getContent());
            holder.completeTime.setText(DateUtil.getDateString(bean.getDoneTime(), "完成时间：yyyy.MM.dd HH:mm:ss"));
            // Entries without rank info keep whatever score, rank and paper list the recycled
            // holder last showed.
            if (bean.getRankInfo() != null) {
                List<MyMokaoBean.RankInfoBean> paperList = new ArrayList<>();
                for (MyMokaoBean.RankInfoBean rankInfoBean : bean.getRankInfo()) {
                    // A rankInfo number of 0 holds the overall score and rank; every other number
                    // is treated as a paper and shown in the nested list.
                    if (rankInfoBean.getNumber() == 0) {//总成绩
                        holder.score.setText(TextUtils.isEmpty(rankInfoBean.getUserScore()) ? "-" : rankInfoBean.getUserScore());
                        holder.totalScore.setText("/" + rankInfoBean.getCore());
                        holder.rank.setText(TextUtils.isEmpty(rankInfoBean.getUserRank()) ? "" : rankInfoBean.getUserRank());
                        // Without a user rank the rank total shows "--" in the default bold
                        // typeface instead of the custom font, and the rank itself is cleared.
                        holder.totalRank.setText(TextUtils.isEmpty(rankInfoBean.getUserRank()) ? "--" : "/" + rankInfoBean.getTotalUser());
                        if (!TextUtils.isEmpty(rankInfoBean.getUserRank())) {
                            holder.totalRank.setTypeface(typeface);
                        } else {
                            holder.totalRank.setTypeface(Typeface.DEFAULT_BOLD);
                        }
                    } else {
                        paperList.add(rankInfoBean);
                    }
                }
                // A new nested adapter and layout manager are set on every bind that has papers;
                // with none, the recycled nested list keeps its previous content.
                if (paperList.size() > 0) {
                    PaperAdapter paperAdapter = new PaperAdapter(paperList, bean);
                    holder.paperRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
                    holder.paperRecycler.setAdapter(paperAdapter);
                }
            }

        }

        @Override
        public int getItemCount() {
            return dataList == null ? 0 : dataList.size();
        }
    }

    /**
     * Lists the per-paper rows of one game entry. The layout depends on each paper's exam status:
     * 3 shows score and rank, 1 shows an untaken paper without arrow or background, and any other
     * value is shown as being graded.
     */
    class PaperAdapter extends RecyclerView.Adapter<PaperHolder> {
        List<MyMokaoBean.RankInfoBean> paperList;
        MyMokaoBean mokaoBean;

        public PaperAdapter(List<MyMokaoBean.RankInfoBean> paperList, MyMokaoBean mokaoBean) {
            this.paperList = paperList;
            this.mokaoBean = mokaoBean;
        }

        public void setDataList(List<MyMokaoBean.RankInfoBean> paperList) {
            this.paperList = paperList;
        }

        @Override
        public PaperHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PaperHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_mockp_game_record_paper, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PaperHolder holder, int position) {
            holder.paperTotalScoreTv.setTypeface(typeface);
            holder.paperScoreTv.setTypeface(typeface);
            holder.paperRankTv.setTypeface(typeface);
            // Typefaces are set on every bind, but the content is written only for positions
            // inside the list.
            if (position < paperList.size()) {
                MyMokaoBean.RankInfoBean rankInfoBean = paperList.get(position);
                holder.paperNumberTv.setText(String.format("卷%s：", TextViewUtil.numToChinese(rankInfoBean.getNumber())));
                holder.rootLayout.setBackground(getContext().getResources().getDrawable(R.drawable.shape_round_gray));
                holder.paperArrow.setVisibility(View.VISIBLE);
                // The background and arrow are reset first, so only the status-1 case below
                // removes them.
                if (rankInfoBean.getExamStatus() != 3) {//未批改完
                    holder.paperRankLayout.setVisibility(View.INVISIBLE);
                    holder.paperStatusTv.setVisibility(View.VISIBLE);
                    if (rankInfoBean.getExamStatus() != 1) {
                        holder.paperStatusTv.setText("批改中");
                    } else {
                        holder.paperStatusTv.setText("未做");
                        holder.rootLayout.setBackground(null);
                        holder.paperArrow.setVisibility(View.GONE);
                    }
                } else {
                    holder.paperRankLayout.setVisibility(View.VISIBLE);
                    holder.paperStatusTv.setVisibility(View.GONE);
                    holder.paperScoreTv.setText(TextUtils.isEmpty(rankInfoBean.getUserScore()) ? "-" : rankInfoBean.getUserScore());
                    holder.paperTotalScoreTv.setText("/" + rankInfoBean.getCore());
                    holder.paperRankTv.setText(TextUtils.isEmpty(rankInfoBean.getUserRank()) ? "" : rankInfoBean.getUserRank());
                    holder.paperTotalRankTv.setText(TextUtils.isEmpty(rankInfoBean.getUserRank()) ? "--" : "/" + rankInfoBean.getTotalUser());
                    if (!TextUtils.isEmpty(rankInfoBean.getUserRank())) {
                        holder.paperTotalRankTv.setTypeface(typeface);
                    } else {
                        holder.paperTotalRankTv.setTypeface(Typeface.DEFAULT_BOLD);
                    }

                }
                // Only papers in status 2 or 3 react to clicks: 2 shows the grading notice and 3
                // opens the record; untaken and other papers do nothing.
                holder.itemView.setOnClickListener(v -> {
                    if (rankInfoBean.getExamStatus() == 2) {
                        new NormalDialog.Builder(getContext()).setContent("正在努力批改中，请等待批改完成").setOkText("知道了")
                                .setOkColor(getResources().getColor(R.color.theme_color))
                                .build().show();
                    } else if (rankInfoBean.getExamStatus() == 3) {
                        AppRouterService.getHybridRecord(getMvpView().getSelfAct(), "", rankInfoBean.getExamId(), false);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return paperList == null ? 0 : paperList.size();
        }
    }

    /**
     * View cache for a game entry, including the nested list that receives the per-paper adapter.
     */
    class GameHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView completeTime;
        RecyclerView paperRecycler;
        TextView score;
        TextView totalScore;
        TextView rank;
        TextView totalRank;
        View rankLayout;

        public GameHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name_tv);
            completeTime = itemView.findViewById(R.id.complete_time_tv);
            paperRecycler = itemView.findViewById(R.id.paper_recycler);
            score = itemView.findViewById(R.id.score);
            totalScore = itemView.findViewById(R.id.total_score);
            rank = itemView.findViewById(R.id.rank);
            totalRank = itemView.findViewById(R.id.total_rank);
            rankLayout = itemView.findViewById(R.id.rank_layout);
        }
    }

    /**
     * View cache for one per-paper row; the root layout's background and the arrow are toggled for
     * untaken papers.
     */
    class PaperHolder extends  RecyclerView.ViewHolder{
        LinearLayout rootLayout;
        View paperArrow;
        TextView paperNumberTv;
        TextView paperScoreTv;
        TextView paperTotalScoreTv;
        TextView paperStatusTv;

        View paperRankLayout;
        TextView paperRankTv;
        TextView paperTotalRankTv;
        public PaperHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.root_layout);
            paperArrow = itemView.findViewById(R.id.paper_arrow);
            paperNumberTv = itemView.findViewById(R.id.paper_number_tv);
            paperScoreTv = itemView.findViewById(R.id.paper_score_tv);
            paperTotalScoreTv = itemView.findViewById(R.id.paper_total_score_tv);
            paperStatusTv = itemView.findViewById(R.id.paper_status_tv);
            paperRankLayout = itemView.findViewById(R.id.paper_rank_layout);
            paperRankTv = itemView.findViewById(R.id.paper_rank_tv);
            paperTotalRankTv = itemView.findViewById(R.id.paper_total_rank_tv);
        }
    }

    /**
     * Casts the hosting activity's view; the calls through it need the fragment to be attached to
     * an activity implementing MockMyContract.View.
     */
    private MockMyContract.View getMvpView(){
        LogSaveManager.getInstance().record(4,"/MockHistoryFragment","method:getMvpView");
        MonitorTime.start();
        return (MockMyContract.View) getActView();
    }


    /**
     * Asks the presenter for the attempts of one paper; the answer comes back through
     * updatePaperHistoryList with the same entry and paper.
     */
    public void getHistory(MyMokaoBean myMokaoBean, MyMokaoBean.ExamIdsBean examIdsBean) {
        LogSaveManager.getInstance().record(4,"/MockHistoryFragment","method:getHistory");
        MonitorTime.start();
        getMvpPresenter().getPaperHistory(type, myMokaoBean, examIdsBean);
        MonitorTime.end("com/sellatia/mock/mockmy/MockHistoryFragment", "method:getHistory");
    }

    /**
     * Decides where a typeMock paper click leads once its attempts are known. With no attempts the
     * user is offered to start the paper. With one attempt it opens the record if its status is 2
     * and otherwise shows the grading notice. With several attempts the list is passed as JSON to
     * a separate history screen.
     */
    public void updatePaperHistoryList(int type, MyMokaoBean myMokaoBean, MyMokaoBean.ExamIdsBean examIdsBean, boolean success, List<PracticeHistory.ListBean> list) {
        LogSaveManager.getInstance().record(4,"/MockHistoryFragment","method:updatePaperHistoryList");
        MonitorTime.start();
        // Results for another type, or a failed query, are dropped without any feedback to the
        // user.
        if (this.type != type) {
            MonitorTime.end("com/sellatia/mock/mockmy/MockHistoryFragment", "method:updatePaperHistoryList");
            return;
        }
        if (!success) {
            MonitorTime.end("com/sellatia/mock/mockmy/MockHistoryFragment", "method:updatePaperHistoryList");
            return;
        }
        //查询成功后，回调数据
        if (list == null || list.size() <= 0) {//无历史试卷
            new NormalDialog.Builder(getActivity()).setContent("您还没有做过这张试卷，前往考试").setOkText("前往考试")
                    .setCancelText("取消")
                    .setOkColor(getResources().getColor(R.color.theme_color))
                    .setCancelColor(getResources().getColor(R.color.gray999999))
                    .setOkClick(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same start call as in getDetail: entry title, paper id, game id and
                            // the paper time multiplied by 60.
                            AppRouterService.saveMockExam(getMvpView().getSelfAct(), "", myMokaoBean.getContent(), examIdsBean.getPaperId(), myMokaoBean.getGameId(), examIdsBean.getPaperTime() * 60, 2, true);
                        }
                    })
                    .build().show();
            MonitorTime.end("com/sellatia/mock/mockmy/MockHistoryFragment", "method:updatePaperHistoryList");
            return;
        }
        if (list.size() == 1) {//一张试卷时，直接去展示
            if (list.get(0).status != 2) {
                new NormalDialog.Builder(getActivity()).setContent("当前试卷正在批改中，请稍候查看").setOkText("知道了")
                        .setOkColor(getResources().getColor(R.color.theme_color))
                        .build().show();
                MonitorTime.end("com/sellatia/mock/mockmy/MockHistoryFragment", "method:updatePaperHistoryList");
                return;
            }
            AppRouterService.getHybridRecord(getMvpView().getSelfAct(), "", list.get(0).id, false);
        } else {//重新开页面
            // Game and paper ids are passed along with the attempt list so the history screen can
            // identify the paper.
            ARouter.getInstance().build("/APP/MOCK_PAPER_HISTORY_ACT_MAP")
                    .withString("data", GsonUtils.toJson(list))
                    .withInt("gameId", myMokaoBean.getGameId())
                    .withInt("paperId", examIdsBean.getPaperId())
                    .navigation();
            MonitorTime.end("com/sellatia/mock/mockmy/MockHistoryFragment", "method:updatePaperHistoryList");
            return;
        }
        MonitorTime.end("com/sellatia/mock/mockmy/MockHistoryFragment", "method:updatePaperHistoryList");
    }


}
