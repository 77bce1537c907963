/*
 * Shows a law quiz game's leaderboard along with the current user's latest attempt and best rank,
 * and lets the user start another attempt or review the last one's answers. onCreate wires the
 * views and makes the first getRank call. Each getRank response fills lastHistory, myRank and
 * gameHint, calls refreshLast to redraw the header, and appends one page to lawRankList for the
 * Adapter. Paging runs on pageNum, pageRow, isLoading and isOver, which the RecyclerView scroll
 * listener checks before asking for the next page. Starting again goes through getLawTopicList,
 * which opens the practice screen and closes this one; onDestroy cancels all pending requests.
 */
package com.sellatia.fakao.activity.study;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.dialog.HintWithCloseDialog;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.LawGame;
import com.sellatia.fakao.entry.LawRank;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.LawTools;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.ObservableNestScrollview;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.mock.http.PracticeHistory;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.dialog.BottomChooseDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity that is also the click listener for the start-again and check-resolve buttons; onClick
 * dispatches on the view id.
 */
public class LawRankActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Game passed in through startInstanceActivity; its id keys both requests and its status
     * decides whether another attempt is allowed.
     */
    LawGame lawGame;

    RecyclerView recyclerView;
    Adapter adapter;
    TextView rankHint, avgTime, correctNum, totalTime, startAgain, checkResolve;
    TextView name, lastTime;
    View root, top, listContent;
    ImageView avatar;
    ObservableNestScrollview nestedScrollView;
    /**
     * Last request of each kind, kept so that a new request or onDestroy can cancel the one still
     * in flight.
     */
    Call<BaseResponse> getTopic, getRank;
    LinearLayoutManager manager;
    /**
     * All ranking entries fetched so far, in server order; each page is appended, never replaced.
     */
    List<LawRank> lawRankList;
    TitleView titleView;
    LawTools lawTools;
    /**
     * True from the start of getRank until its response, or a non-cancelled failure, arrives; it
     * stops the scroll listener from issuing overlapping page requests.
     */
    boolean isLoading;

    /**
     * Set once the server returns a short page or the page cap is reached; after that no further
     * pages are requested.
     */
    boolean isOver;

    /**
     * Latest attempt from recentExamInfo, kept only when its id is positive; refreshLast fills the
     * last-attempt views only while this is non-null.
     */
    PracticeHistory.ListBean lastHistory;
    LawRank myRank;

    /**
     * Rule text shown by the question-mark dialog; each rank response replaces it with gameNotice.
     */
    String gameHint = "加载中，请稍候打开";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/LawRankActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_law_rank);
        // The cast relies on startInstanceActivity having stored the game under the same "lawGame"
        // key.
        lawGame = (LawGame) getIntent().getSerializableExtra("lawGame");
        recyclerView = findViewById(R.id.recycler_view);
        titleView = findViewById(R.id.title_view);
        top = findViewById(R.id.top);
        root = findViewById(R.id.root);
        rankHint = findViewById(R.id.rank_hint);
        avgTime = findViewById(R.id.avg_time);
        correctNum = findViewById(R.id.correct_num);
        totalTime = findViewById(R.id.total_time);
        startAgain = findViewById(R.id.start_again);
        checkResolve = findViewById(R.id.check_resolve);
        avatar = findViewById(R.id.avatar);
        name = findViewById(R.id.name);
        lastTime = findViewById(R.id.last_time);
        listContent = findViewById(R.id.list_content);
        nestedScrollView = findViewById(R.id.scroll_view);

        // From API 23 the title bar gets top padding equal to the status bar height, so its
        // content starts below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarFullTransparent(false);
            titleView.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);
            setStatusBarFullTransparent(true);
        }

        // Posted so it runs after the first layout pass, when root.getHeight() is known. The list
        // area gets the root height minus 98dp and minus the status bar height. For example, a
        // 2000px root, with 98dp converting to 294px and a 75px status bar, gives a 1631px list
        // area.
        root.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams params = listContent.getLayoutParams();
                params.height = root.getHeight() - DeviceUtil.dp2px(LawRankActivity.this, 98) - DeviceUtil.getStatusHeight(LawRankActivity.this);
                listContent.setLayoutParams(params);
            }
        });



        titleView.title.setTextColor(Color.WHITE);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.back.setImageResource(R.drawable.ic_back_white);
        manager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(manager);

        name.setText(UserRouterService.getUserShowName());

        Glide.with(this).load(UserRouterService.getUserAvatar()).apply(GlideOption.getAvatarOpt()).into(avatar);

        checkResolve.setOnClickListener(this);

        lawTools = new LawTools(this);

        // Each scroll step of the outer scroll view turns off the RecyclerView's nested scrolling
        // and queues message 0. The handler then polls every 50ms and turns nested scrolling back
        // on once the outer view reports that its scroll has finished.
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);
                handler.sendEmptyMessageDelayed(0, 50);
            }
        });

        lawRankList = new ArrayList<>();
        adapter = new Adapter();
        recyclerView.setAdapter(adapter);

        // Asks for the next page only when these all hold: at least one full page exists, the user
        // is within four rows of the end, more pages remain and no request is running. With 15
        // entries the adapter shows 13 rows, so a last visible position of 9 or more triggers the
        // call.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (lawRankList.size() >= pageRow && (manager.findLastVisibleItemPosition() >= (adapter.getItemCount() - 4)) && !isOver && !isLoading) {
                    getRank();
                }
            }
        });

        lawTools = new LawTools(this);

        // First page load; the header and list stay in their empty state until this returns.
        getRank();
        MonitorTime.end("com/sellatia/fakao/activity/study/LawRankActivity","method:onCreate");
    }

    /**
     * One-based page index sent with the next getRank; it advances only after a full page arrives.
     */
    int pageNum = 1;
    /**
     * Page size, and also the least number of places the board shows, so a short board is padded
     * with placeholder rows.
     */
    int pageRow = 15;

    /**
     * Redraws the header from lastHistory, myRank and lawGame; it is called after each parsed rank
     * response, so it runs once per page.
     */
    private void refreshLast() {
        LogSaveManager.getInstance().record(4,"/LawRankActivity","method:refreshLast");
        MonitorTime.start();
        if (lastHistory != null) {
            lastTime.setVisibility(View.VISIBLE);
            startAgain.setText("再次挑战");
            checkResolve.setVisibility(View.VISIBLE);
            lastTime.setText(DateUtil.getDateString(lastHistory.updateTime, "yyyy.M.d HH:mm"));
            // The average is total cost time divided by topics done; for example, costTime 600
            // over doneTopic 20 passes 30 to sec2String. The doneTopic check avoids dividing by
            // zero and shows "0秒" instead.
            avgTime.setText(lastHistory.doneTopic > 0 ? DateUtil.sec2String(lastHistory.costTime / lastHistory.doneTopic) : "0秒");
            correctNum.setText(String.valueOf(lastHistory.correctTopic));
            totalTime.setText(DateUtil.sec2String(lastHistory.costTime));
        }

        if (myRank != null) {
            rankHint.setText(String.format("排名 %s              最高成绩：%s", myRank.getRank(), myRank.getCorrectNum()));
        }

        // Only status 2 keeps the start button active. Any other status shows the locked title and
        // a gray button, and removes the button's click listener. The start button gets its
        // listener only here, so it does nothing until a rank response has been parsed.
        if (lawGame.getStatus() == 2) {
            titleView.setTitle("成绩排行");
            startAgain.setBackgroundResource(R.drawable.shape_round2_text_blue);
            startAgain.setOnClickListener(this);
        } else {
            titleView.setTitle("成绩排行(已锁榜)");
            startAgain.setBackgroundResource(R.drawable.shape_round2_grayddd);
            startAgain.setOnClickListener(null);
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/LawRankActivity","method:refreshLast");
    }

    /**
     * Entry point for callers; onCreate reads the game back from the same extra.
     */
    public static void startInstanceActivity(Context context, LawGame lawGame) {
        LogSaveManager.getInstance().record(4,"/LawRankActivity","method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, LawRankActivity.class);
        intent.putExtra("lawGame", lawGame);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/study/LawRankActivity","method:startInstanceActivity");
    }

    /**
     * Fetches the question set for lawGame and, when it is non-empty, hands it to
     * LawMemoryPracticeActivity and finishes this screen.
     */
    public void getLawTopicList() {
        LogSaveManager.getInstance().record(4,"/LawRankActivity","method:getLawTopicList");
        MonitorTime.start();
        addLoading();
        // Cancelling the previous call makes its onFailure return early, so only the newest
        // request reports errors.
        if (getTopic != null) {
            getTopic.cancel();
        }
        JSONObject obj = new JSONObject();
        obj.put("ruserId", UserRouterService.getUserId());
        obj.put("gameId", lawGame.getId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                obj.toJSONString());
        getTopic = RestClient.getTopicApi().getLawGameTopic(body);
        getTopic.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {

                            JSONObject object = JSON.parseObject(baseResponse.getData());
                            if (object != null) {
                                JSONArray jsonArray = object.getJSONArray("topicList");
                                // An empty or missing topicList does nothing beyond removing the
                                // loading indicator; the user stays on this screen.
                                if (jsonArray != null && jsonArray.size() > 0) {
                                    Category category = new Category();
                                    category.setId(lawGame.getId());
                                    // Type 2 is the same value onClick uses when it builds the
                                    // category for answer review.
                                    category.setType(Byte.valueOf("2"));
                                    category.setName(lawGame.getName());

                                    // Passes the topics as a JSON string plus topicTime, which
                                    // getIntValue reads as 0 when the field is absent.
                                    LawMemoryPracticeActivity.startInstanceActivity(LawRankActivity.this, category, jsonArray.toString(), object.getIntValue("topicTime"));

                                    finish();
                                }
                            }
                        } else {

                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {

                    ResponseDeal.dealHttpResponse("getTopic", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                if (call.isCanceled()) return;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/study/LawRankActivity","method:getLawTopicList");
    }

    /**
     * Requests page pageNum of the leaderboard. The response also carries customField with the
     * user's latest attempt, best rank and rule text, so the header is refreshed with every page.
     */
    public void getRank() {
        LogSaveManager.getInstance().record(4,"/LawRankActivity","method:getRank");
        MonitorTime.start();
        // Set before the call so the scroll listener cannot fire a second request while this one
        // runs.
        isLoading = true;
        addLoading();
        if (getRank != null) {
            getRank.cancel();
        }
        JSONObject obj = new JSONObject();
        obj.put("ruserId", UserRouterService.getUserId());
        obj.put("gameId", lawGame.getId());
        obj.put("pageNum", pageNum);
        obj.put("pageRow", pageRow);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                obj.toJSONString());
        getRank = RestClient.getTopicApi().getLawRank(body);
        getRank.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                // Cleared on any response, success or not, so a server error does not block later
                // paging.
                isLoading = false;
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {

                            JSONObject object = JSON.parseObject(baseResponse.getData());
                            if (object != null) {
                                JSONObject customObj = object.getJSONObject("customField");
                                if (customObj != null) {
                                    JSONObject lastExamObj = customObj.getJSONObject("recentExamInfo");
                                    if (lastExamObj != null) {

                                        PracticeHistory.ListBean history = JSON.toJavaObject(lastExamObj, PracticeHistory.ListBean.class);
                                        // A zero id means no real attempt; in that case the
                                        // previous lastHistory is kept.
                                        if (history.id > 0) {
                                            lastHistory = history;
                                        }
                                    }
                                    JSONObject rankOBj = customObj.getJSONObject("maxRankInfo");
                                    if (rankOBj != null) {
                                        LawRank rank = JSON.toJavaObject(rankOBj, LawRank.class);
                                        // An entry without rank text is ignored, so the header
                                        // keeps the last known rank.
                                        if (!TextUtils.isEmpty(rank.getRank())) {
                                            myRank = rank;
                                        }
                                    }

                                    gameHint = customObj.getString("gameNotice");
                                    // Reinstalled on every page; the click reads gameHint when it
                                    // happens, so it shows the newest notice.
                                    titleView.setRight1(R.drawable.ic_question_white, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            new HintWithCloseDialog(LawRankActivity.this, "规则说明", gameHint).show();
                                        }
                                    });
                                }
                                refreshLast();

                                JSONArray jsonArray = object.getJSONArray("list");
                                if (jsonArray != null) {
                                    lawRankList.addAll(JSON.parseArray(jsonArray.toString(), LawRank.class));
                                    // A page shorter than pageRow ends paging; a full page moves
                                    // pageNum forward for the next call.
                                    if (jsonArray.size() < pageRow) {
                                        isOver = true;
                                    } else {
                                        pageNum++;
                                    }
                                }

                                // Caps paging at 20 pages. After the twentieth full page pageNum
                                // becomes 21 and isOver is set, which limits the board to 300
                                // entries.
                                if (pageNum >= 21) {
                                    isOver = true;
                                }

                                adapter.notifyDataSetChanged();
                            }
                        } else {

                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {

                    ResponseDeal.dealHttpResponse("getRank", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                // A cancelled call has either been replaced by a newer request or the screen is
                // closing, so isLoading is left for the newer request to manage.
                if (call.isCanceled()) return;
                isLoading = false;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/study/LawRankActivity","method:getRank");
    }

    /**
     * Maps lawRankList onto rows: position 0 is a podium for the first three entries, and each
     * later position p shows entry p + 2.
     */
    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so only position 0 gets viewType 0 and the
            // TopHolder layout.
            return position;
        }

        @Override
        public int getItemCount() {
            // Two fewer rows than entries, because the first row holds three. With fewer than
            // pageRow entries the count is fixed at 13, so a short board still shows 15 places;
            // with 30 entries it is 28 rows covering indices 0 to 29.
            return lawRankList.size() < pageRow ? pageRow - 2 : lawRankList.size() - 2;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 0) return new TopHolder(LayoutInflater.from(LawRankActivity.this).inflate(R.layout.item_law_rank_top, parent, false));

            return new ContentHolder(LayoutInflater.from(LawRankActivity.this).inflate(R.layout.item_law_rank, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MyLog.d("zch", "position=" + position);
            if (position == 0) {
                TopHolder topHolder = (TopHolder) holder;
                // Each podium slot is filled only if that entry exists; otherwise the inflated
                // layout is left unchanged.
                if (lawRankList.size() > 0) {
                    LawRank rank = lawRankList.get(0);
                    Glide.with(LawRankActivity.this).load(rank.getAvatar()).apply(GlideOption.getAvatarOpt()).into(topHolder.avatar1);
                    topHolder.name1.setText(rank.getName());
                    topHolder.correct1.setText(String.format("正确数：%s", rank.getCorrectNum()));
                    topHolder.time1.setText(String.format("时间：%s", DateUtil.sec2String(rank.getCostTime())));
                }

                if (lawRankList.size() > 1) {
                    LawRank rank = lawRankList.get(1);
                    Glide.with(LawRankActivity.this).load(rank.getAvatar()).apply(GlideOption.getAvatarOpt()).into(topHolder.avatar2);
                    topHolder.name2.setText(rank.getName());
                    topHolder.correct2.setText(String.format("正确数：%s", rank.getCorrectNum()));
                    topHolder.time2.setText(String.format("时间：%s", DateUtil.sec2String(rank.getCostTime())));
                }

                if (lawRankList.size() > 2) {
                    LawRank rank = lawRankList.get(2);
                    Glide.with(LawRankActivity.this).load(rank.getAvatar()).apply(GlideOption.getAvatarOpt()).into(topHolder.avatar3);
                    topHolder.name3.setText(rank.getName());
                    topHolder.correct3.setText(String.format("正确数：%s", rank.getCorrectNum()));
                    topHolder.time3.setText(String.format("时间：%s", DateUtil.sec2String(rank.getCostTime())));
                }
            } else {
                ContentHolder contentHolder = (ContentHolder) holder;
                // Rows beyond the fetched data show a placeholder whose rank is position + 3,
                // which is entry index position + 2 counted from 1. For example, position 1 shows
                // rank 4.
                if (lawRankList.size() > position + 2) {
                    LawRank rank = lawRankList.get(position + 2);
                    contentHolder.rank.setText(rank.getRank());
                    contentHolder.name.setText(rank.getName());
                    contentHolder.correctNum.setText(String.valueOf(rank.getCorrectNum()));
                    contentHolder.time.setText(DateUtil.sec2String(rank.getCostTime()));
                    Glide.with(LawRankActivity.this).load(rank.getAvatar()).apply(GlideOption.getAvatarOpt()).into(contentHolder.avatar);
                } else {
                    contentHolder.rank.setText(String.valueOf(position + 3));
                    contentHolder.name.setText("虚位以待");
                    contentHolder.correctNum.setText("— —");
                    contentHolder.time.setText("— —");
                    Glide.with(LawRankActivity.this).load(R.drawable.default_user_ic).into(contentHolder.avatar);
                }
            }
        }
    }

    /**
     * Holds the three podium slots of row 0; suffixes 1 to 3 match list indices 0 to 2.
     */
    class TopHolder extends RecyclerView.ViewHolder {
        ImageView avatar1, avatar2, avatar3;
        TextView correct1, correct2, correct3, time1, time2, time3, name1, name2, name3;
        public TopHolder(@NonNull View itemView) {
            super(itemView);
            avatar1 = itemView.findViewById(R.id.avatar1);
            avatar2 = itemView.findViewById(R.id.avatar2);
            avatar3 = itemView.findViewById(R.id.avatar3);
            name1 = itemView.findViewById(R.id.name1);
            name2 = itemView.findViewById(R.id.name2);
            name3 = itemView.findViewById(R.id.name3);
            correct1 = itemView.findViewById(R.id.correct_num1);
            correct2 = itemView.findViewById(R.id.correct_num2);
            correct3 = itemView.findViewById(R.id.correct_num3);
            time1 = itemView.findViewById(R.id.time1);
            time2 = itemView.findViewById(R.id.time2);
            time3 = itemView.findViewById(R.id.time3);
        }
    }

    /**
     * Holds the views of one ordinary leaderboard row below the podium.
     */
    class ContentHolder extends RecyclerView.ViewHolder {
        TextView rank, name, correctNum, time;
        ImageView avatar;
        public ContentHolder(@NonNull View itemView) {
            super(itemView);
            rank = itemView.findViewById(R.id.rank);
            name = itemView.findViewById(R.id.name);
            correctNum = itemView.findViewById(R.id.correct_num);
            time = itemView.findViewById(R.id.time);
            avatar = itemView.findViewById(R.id.avatar);
        }
    }

    /**
     * Polls the outer scroll view every 50ms after a scroll. While it is still moving, the
     * RecyclerView keeps nested scrolling off and fixed size on; once isFinishScroll reports true,
     * both are restored.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                if (nestedScrollView != null && recyclerView != null) {
                    if (!nestedScrollView.isFinishScroll()) {
                        // Every scroll change queues its own message, so several polling chains
                        // can run at once, and each one stops when scrolling has finished.
                        handler.sendEmptyMessageDelayed(0, 50);
                        recyclerView.setNestedScrollingEnabled(false);
                        recyclerView.setHasFixedSize(true);
                    } else {
                        recyclerView.setNestedScrollingEnabled(true);
                        recyclerView.setHasFixedSize(false);
                    }
                }
            }
            return false;
        }
    });

    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(4,"/LawRankActivity","method:onClick");
        MonitorTime.start();
        // start_again only reaches here after refreshLast has attached this listener for a game
        // with status 2.
        switch (v.getId()) {
            case R.id.start_again:
                getLawTopicList();
                break;
            case R.id.check_resolve:
                //解析
                new BottomChooseDialog(this, "查看全部解析", "查看错题解析", 2, new BottomChooseDialog.OnOKClickListener() {
                    @Override
                    public void onClick(int i) {
                        // Runs for either dialog choice; i == 1 becomes the flag passed to
                        // getPracticeResultResolve. lastHistory.id is read directly, and
                        // refreshLast makes check_resolve visible only when lastHistory is set.
                        Category category = new Category();
                        category.setName(lawGame.getName());
                        category.setType(Byte.parseByte("2"));
                        lawTools.getPracticeResultResolve(category, (int) lastHistory.id, i == 1);
                    }
                }).show();
                break;
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/LawRankActivity","method:onClick");
    }

    /**
     * Cancels both requests and the LawTools work before the activity goes away; cancelled
     * Retrofit calls report through onFailure, which returns early for them.
     */
    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/LawRankActivity","method:onDestroy");
        MonitorTime.start();
        if (getTopic != null) {
            getTopic.cancel();
        }

        if (getRank != null) {
            getRank.cancel();
        }

        if (lawTools != null) {
            lawTools.cancel();
        }
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/study/LawRankActivity","method:onDestroy");
    }
}
