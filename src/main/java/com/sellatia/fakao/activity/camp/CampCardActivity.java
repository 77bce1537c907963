/*
 * Shows the cards of one camp mission as a numbered step timeline, with a mission header row above
 * them, and lets the user open each unlocked card's practice, record or video. The card list
 * arrives as a JSON string in the launch intent; getCardInfo later refills it from the server, and
 * updateCard and the local broadcast receiver mark cards done. Each of these paths ends the same
 * way: refreshCard recomputes startPosition, the last card index drawn as unlocked, and a new
 * Adapter is set so every row is built and bound again against it. Practice and record screens are
 * opened through CampTools and videos through CardStudyActivity, while onDestroy cancels the
 * stored Retrofit calls and CampTools and removes the receiver.
 */
package com.sellatia.fakao.activity.camp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.Constant;
import com.sellatia.base.BaseActivity;
import com.sellatia.course.http.CourseHttp;
import com.sellatia.course.http.detail.StudyRecordReq;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.CardStudyActivity;
import com.sellatia.fakao.activity.study.ShareImgActivity;
import com.sellatia.fakao.entry.CampCard;
import com.sellatia.fakao.entry.CampMission;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.CampTools;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.Goods;
import com.sellatia.utils.DateUtil;
import com.sellatia.widget.dialog.BaseHintDialog;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CampCardActivity extends BaseActivity {
    /**
     * Cards of the mission, parsed from the intent in onCreate; getCardInfo clears and refills
     * this same list object, so once onCreate passes its empty check the field stays non-null.
     */
    List<CampCard> campCardList;
    RecyclerView recyclerView;
    Adapter adapter;
    TitleView titleView;
    CampTools campTools;
    Call<BaseResponse> getExam;
    /**
     * Pending updateCard call; a new updateCard cancels the previous one before replacing it, and
     * onDestroy cancels whatever is left.
     */
    Call<BaseResponse> createRecordId;
    CampMission campMission;
    /**
     * Index in campCardList of the last card drawn as unlocked: cards 0..startPosition get their
     * type-specific layout and the rest are locked. It starts at 0 and refreshCard only ever sets
     * it to 1 or more, so the first card is always unlocked.
     */
    int startPosition = 0;
    /**
     * Pending getCardInfo call, cancelled before each new request and in onDestroy.
     */
    Call<BaseResponse> getCard;
    Goods camp;

    /**
     * Handles two local broadcasts: a request to reload the cards, and a video-unlock event that
     * marks one card done without a server round trip.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_UPDATE_CAMP_CARD.equals(intent.getAction())) {
                // A card changed elsewhere, so the whole list is fetched again for this mission.
                getCardInfo();
            } else if (Constant.ACTION_UNLOCK_CAMP_VIDEO.equals(intent.getAction())) {
                // Extras of the unlock event; missing ints default to 0, so without a
                // missionStatus extra the mission broadcast below is not sent.
                int cardId = intent.getIntExtra("cardId", 0);
                long currentTime = intent.getLongExtra("time", 0);
                int missionStatus = intent.getIntExtra("missionStatus", 0);
                // Status 2 is a finished mission; it is relayed as ACTION_UPDATE_CAMP_MISSION with
                // this screen's mission id so mission listeners can refresh.
                if (missionStatus == 2) {
                    Intent data = new Intent(Constant.ACTION_UPDATE_CAMP_MISSION);
                    data.putExtra("missionId", campMission.getId());
                    LocalBroadcastManager.getInstance(CampCardActivity.this).sendBroadcast(data);
                }
                if (campCardList != null) {
                    for (CampCard card : campCardList) {
                        // Only the first card with this id changes, and only when it is not
                        // already done (status 2); if it is already done nothing is redrawn.
                        if (card.getId() == cardId && card.getStatus() != 2) {
                            card.setStatus(2);
                            refreshCard();
                            // A fresh adapter rather than a notify call, so every row is created
                            // and bound again with view types that reflect the new startPosition.
                            adapter = new Adapter();
                            recyclerView.setAdapter(adapter);
                            break;
                        }
                    }
                }
            }
        }
    };

    /**
     * Reports to the course service that this mission was opened: the camp fills the package id
     * and name, the mission fills the card id and name, with the current user and record type 3.
     * The subscription is not stored anywhere.
     */
    private void postStudyRecord() {
        LogSaveManager.getInstance().record(4, "/CampCardActivity", "method:postStudyRecord");
        MonitorTime.start();
        StudyRecordReq studyRecordReq = new StudyRecordReq();
        studyRecordReq.setId(camp.getId());
        studyRecordReq.setCoursePackageName(camp.getName());
        studyRecordReq.setCardId(campMission.getId());
        studyRecordReq.setCardName(campMission.getName());
        studyRecordReq.setRuserId(UserRouterService.getUserId());
        studyRecordReq.setType(3);
        CourseHttp.saveStudyRecord(studyRecordReq)
                .subscribe(new ApiObserver<com.sellatia.http.BaseResponse<Object>>() {
                    // Success needs no handling; only API errors are passed on to
                    // ResponseCodeDeal.
                    @Override
                    public void apiSuc(com.sellatia.http.BaseResponse<Object> result) {

                    }

                    @Override
                    public void apiError(com.sellatia.http.BaseResponse<Object> data) {
                        ResponseCodeDeal.dealHttpResponse(data);
                    }
                });
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampCardActivity", "method:postStudyRecord");
    }

    /**
     * Sets startPosition to the largest index i (counting from 1) where card i or card i-1 has
     * status 2, which is the card right after the last done one. Example with statuses [2,2,0,0]:
     * i=1 and i=2 match, i=3 does not, so startPosition is 2 and the first three cards show as
     * unlocked. If no pair matches, including a one-card list where the loop never runs, the field
     * keeps its previous value.
     */
    private void refreshCard() {
        LogSaveManager.getInstance().record(4, "/CampCardActivity", "method:refreshCard");
        MonitorTime.start();
        for (int i = 1; i <campCardList.size(); i++) {
            CampCard beforeCard = campCardList.get(i - 1);
            CampCard card = campCardList.get(i);

            if (beforeCard.getStatus() == 2 || card.getStatus() == 2) {
                startPosition = i;
                MyLog.d("zch", "startPosition=" + startPosition);
            }
        }
        // Scrolls only when a card after the first is unlocked and the last card is not yet done;
        // adapter position startPosition holds card startPosition-1 because row 0 is the header.
        // The layout manager is still null on the first call from onCreate, so that scroll is
        // skipped there.
        if (startPosition > 0 && campCardList.get(campCardList.size() - 1).getStatus() != 2) {
            if (recyclerView.getLayoutManager() != null) {
                recyclerView.getLayoutManager().scrollToPosition(startPosition);
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampCardActivity", "method:refreshCard");
    }

    /**
     * Launches the screen; arrys must be a JSON array of CampCard objects, and the extra keys here
     * must match the ones read in onCreate.
     */
    public static void startInstanceActivity(Context context, Goods camp, CampMission item, String arrys) {
        LogSaveManager.getInstance().record(4, "/CampCardActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, CampCardActivity.class);
        intent.putExtra("array", arrys);
        intent.putExtra("mission", item);
        intent.putExtra("camp", camp);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampCardActivity", "method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/CampCardActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camp_card);

        // Mission and camp come back as the Serializable extras put by startInstanceActivity, and
        // the array string is parsed with fastjson into CampCard objects.
        campMission = (CampMission) getIntent().getSerializableExtra("mission");
        String array = getIntent().getStringExtra("array");
        camp = (Goods) getIntent().getSerializableExtra("camp");
        campCardList = JSON.parseArray(array, CampCard.class);
        titleView = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.recycler_view);
        // On Android M and later the title view is padded down by the status bar height after
        // setStatusBarFullTransparent, so its content starts below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStatusBarFullTransparent(false);
            titleView.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);
        }
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setRight1(R.drawable.share_dark, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ShareImgActivity gets the mission as JSON together with the int 4, so the camp
                // name is copied into the mission first to travel with it.
                campMission.setCampName(camp.getName());
                ShareImgActivity.startInstanceActivity(CampCardActivity.this,
                        4, GsonUtils.toJson(campMission));
            }
        });
        // Nothing to show: a retry toast and the screen closes. This returns before the receiver
        // is registered and before postStudyRecord runs.
        if (campCardList == null || campCardList.size() == 0) {
            MyApplication.getMyApplication().toast("请稍候重试", Toast.LENGTH_SHORT);
            finish();
            MonitorTime.end("com/sellatia/fakao/activity/camp/CampCardActivity", "method:onCreate");
            return;
        }
        // startPosition must be known before the adapter is set, since view types and lock styling
        // both read it.
        refreshCard();
        adapter = new Adapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Repeats the scroll from refreshCard, which was skipped because the layout manager did
        // not exist yet.
        if (startPosition > 0 && campCardList.get(campCardList.size() - 1).getStatus() != 2) {
            recyclerView.getLayoutManager().scrollToPosition(startPosition);
        }
        campTools = new CampTools(this);
        IntentFilter filter = new IntentFilter(Constant.ACTION_UPDATE_CAMP_CARD);
        filter.addAction(Constant.ACTION_UNLOCK_CAMP_VIDEO);
        // Registered only on the non-empty path, after the list, adapter and layout manager exist,
        // all of which the receiver's handlers use; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        postStudyRecord();
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampCardActivity", "method:onCreate");
    }

    /**
     * Copies the playback fields of a video card (urls, rich text, status) into a Card and opens
     * CardStudyActivity with an empty Course and the int 5.
     */
    private void startVideo(CampCard card) {
        LogSaveManager.getInstance().record(4, "/CampCardActivity", "method:startVideo");
        MonitorTime.start();
        Card item = new Card();
        item.setId(card.getId());
        item.setName(card.getName());
        item.setVideoUrl(card.getVideoUrl());
        item.setAudioUrl(card.getAudioUrl());
        item.setRichText(card.getRichText());
        item.setStatus(card.getStatus());
        CardStudyActivity.startInstanceActivity(this, new Course(), item, 5, null);
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampCardActivity", "method:startVideo");
    }

    /**
     * Reloads this mission's cards from the shop API. A request still in flight is cancelled
     * first, so only the latest response can update the list. MonitorTime ends as soon as the call
     * is enqueued, so it times the request setup, not the round trip.
     */
    public void getCardInfo() {
        LogSaveManager.getInstance().record(4, "/CampCardActivity", "method:getCardInfo");
        MonitorTime.start();
        addLoading();
        if (getCard != null) {
            getCard.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("missionId", campMission.getId());
        // The body is a UTF-8 JSON object with ruserId and missionId.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getCard = RestClient.getShopApi().getCardInfo(body);
        getCard.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Loading is removed on every outcome, before the response is inspected.
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            JSONObject jsonObject = JSON.parseObject(result.getData());
                            if (jsonObject != null) {
                                JSONArray cardList = jsonObject.getJSONArray("cardList");
                                // A missing or empty cardList leaves the current cards untouched;
                                // otherwise the same list object is cleared and refilled, then the
                                // unlock point and rows are rebuilt.
                                if (cardList != null && cardList.size() > 0) {
                                    campCardList.clear();
                                    campCardList.addAll(JSON.parseArray(cardList.toString(), CampCard.class));
                                    refreshCard();
                                    adapter = new Adapter();
                                    recyclerView.setAdapter(adapter);
                                }
                            }
                        } else {
                            // A body code other than 0 is an application error for ResponseDeal; a
                            // non-successful HTTP status goes to dealHttpResponse in the outer
                            // else.
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getCardInfo", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                // A cancelled call, from a newer request or from onDestroy, ends here without the
                // network-failure toast.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampCardActivity", "method:getCardInfo");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs and forwards to the superclass; no result is handled in this class.
        LogSaveManager.getInstance().record(4, "/CampCardActivity", "method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampCardActivity", "method:onActivityResult");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/CampCardActivity", "method:onDestroy");
        MonitorTime.start();
        // Every stored request and CampTools are cancelled and the receiver removed before the
        // activity is torn down.
        if (createRecordId != null) {
            createRecordId.cancel();
        }
        if (getExam != null) {
            getExam.cancel();
        }
        if (campTools != null) {
            campTools.cancel();
        }
        if (getCard != null) {
            getCard.cancel();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampCardActivity", "method:onDestroy");
    }

    /**
     * Base holder for every row: the timeline lines, dot, step label, name, description and start
     * button. Header and locked rows use it as is; the subclasses add the views of each card
     * layout.
     */
    class StepLine extends RecyclerView.ViewHolder {
        View topLine;
        View bottomLine;
        View spot;
        TextView step;
        TextView name;
        TextView des;
        TextView start;

        public StepLine(View itemView) {
            super(itemView);
            topLine = itemView.findViewById(R.id.top_line);
            bottomLine = itemView.findViewById(R.id.bottom_line);
            spot = itemView.findViewById(R.id.spot);
            step = itemView.findViewById(R.id.step);
            name = itemView.findViewById(R.id.name);
            des = itemView.findViewById(R.id.des);
            start = itemView.findViewById(R.id.start);
            if (bottomLine != null) {
                // The height is read in a posted runnable because a freshly inflated view has not
                // been laid out and still reports 0; the line is then set to the item height minus
                // 17dp. This runs once per holder, so a rebound holder keeps that first height.
                bottomLine.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams layoutParams = bottomLine.getLayoutParams();
                        layoutParams.height = itemView.getHeight() - DeviceUtil.dp2px(CampCardActivity.this, 17);
                        bottomLine.setLayoutParams(layoutParams);
                    }
                });
            }
        }
    }

    /**
     * Holder for card types 1 and 4; content keeps its first child, and the rows after it are
     * built in onBindViewHolder.
     */
    class Lxzj extends StepLine {
        LinearLayout content;

        public Lxzj(View itemView) {
            super(itemView);
            content = (LinearLayout) itemView.findViewById(R.id.content);
        }
    }

    /**
     * Holder for card types 2, 3 and 5, adding the submit date, time spent, correct count and a
     * score block that only type 3 shows.
     */
    class HolderPractice extends StepLine {
        TextView date;
        TextView time;
        TextView correct;
        TextView upScore, currentScore;
        View scoreLayout;

        public HolderPractice(View itemView) {
            super(itemView);
            date = (TextView) itemView.findViewById(R.id.date);
            time = (TextView) itemView.findViewById(R.id.time);
            correct = (TextView) itemView.findViewById(R.id.correct);
            upScore = itemView.findViewById(R.id.up_score);
            currentScore = itemView.findViewById(R.id.current_score);
            scoreLayout = itemView.findViewById(R.id.score_layout);
        }
    }

    /**
     * Holder for card type 6, whose play button opens the video.
     */
    class Video extends StepLine {
        View play;

        public Video(View itemView) {
            super(itemView);
            play = itemView.findViewById(R.id.play);
        }
    }

    /**
     * Tells the server a card is finished and, on code 0, marks every local card with that id as
     * done, recomputes the unlock point and rebinds the list. The start button of type 1 cards
     * calls it with useTime 0, which leaves useTime out of the body. If the response data has
     * missionStatus 2, ACTION_UPDATE_CAMP_MISSION is sent with the card's own mission id.
     */
    public void updateCard(final CampCard card, int useTime) {
        LogSaveManager.getInstance().record(4, "/CampCardActivity", "method:updateCard");
        MonitorTime.start();
        addLoading();
        // Only one update request is kept; starting another cancels the earlier one, whose
        // callback then returns silently in onFailure.
        if (createRecordId != null) {
            createRecordId.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("cardId", card.getId());
        if (useTime > 0) {
            jsonObject.put("useTime", useTime);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        createRecordId = RestClient.getShopApi().updateCard(body);
        createRecordId.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            // Marks every card with the id as done, unlike the receiver, which
                            // stops at the first match.
                            for (CampCard cd : campCardList) {
                                if (cd.getId() == card.getId()) {
                                    cd.setStatus(2);
                                }
                            }
                            refreshCard();
                            adapter = new Adapter();
                            recyclerView.setAdapter(adapter);

                            JSONObject resultObj = JSON.parseObject(result.getData());
                            if (resultObj != null) {
                                // fastjson's getIntValue yields 0 when the key is absent, so a
                                // missing field never triggers the broadcast.
                                int missionStatus = resultObj.getIntValue("missionStatus");
                                if (missionStatus == 2) {
                                    //完成任务 通知刷新任务
                                    Intent data = new Intent(Constant.ACTION_UPDATE_CAMP_MISSION);
                                    data.putExtra("missionId", card.getMissionId());
                                    LocalBroadcastManager.getInstance(CampCardActivity.this).sendBroadcast(data);
                                }
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getCardInfo", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampCardActivity", "method:updateCard");
    }

    /**
     * Row 0 is the mission header and row p (p ≥ 1) shows card p-1, so the item count is the card
     * count plus one.
     */
    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // -1 is the header layout and 0 the locked layout. Any other view type is an adapter
            // position, so viewType-1 indexes the card whose type picks the holder: 1 and 4 Lxzj,
            // 2, 3 and 5 HolderPractice, 6 Video, anything else the locked layout.
            if (viewType == -1) {
                MyLog.d("zch", viewType +
                        "StepLine   startPosition=" + startPosition);
                return new StepLine(LayoutInflater.from(CampCardActivity.this).inflate(R.layout.item_camp_card_top, parent, false));
            } else if (viewType == 0) {
                MyLog.d("zch", viewType +
                        "StepLine   startPosition=" + startPosition);
                return new StepLine(LayoutInflater.from(CampCardActivity.this).inflate(R.layout.item_camp_card_unlock, parent, false));
            } else {
                int pos = viewType - 1;
                CampCard card = campCardList.get(pos);
                switch (card.getType()) {
                    case 1:
                        return new Lxzj(LayoutInflater.from(CampCardActivity.this).inflate(R.layout.item_camp_card_lxzj, parent, false));
                    case 2:
                    case 3:
                        return new HolderPractice(LayoutInflater.from(CampCardActivity.this).inflate(R.layout.item_camp_card_kqlx, parent, false));
                    case 4:// 拓展练习
                        return new Lxzj(LayoutInflater.from(CampCardActivity.this).inflate(R.layout.item_camp_card_lxzj, parent, false));
                    case 5:// 课后巩固练习
                        return new HolderPractice(LayoutInflater.from(CampCardActivity.this).inflate(R.layout.item_camp_card_kqlx, parent, false));
                    case 6:
                        return new Video(LayoutInflater.from(CampCardActivity.this).inflate(R.layout.item_camp_card_video, parent, false));
                    default:
                        return new StepLine(LayoutInflater.from(CampCardActivity.this).inflate(R.layout.item_camp_card_unlock, parent, false));
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Unlocked rows return their own position as view type, so no two unlocked rows share
            // a type and a holder built for one card type is never reused for another; the casts
            // in onBindViewHolder rely on this. The values cannot collide: -1 header, 0 locked,
            // positive unlocked. Example with startPosition 2 and four cards: positions 0..4 give
            // -1, 1, 2, 3, 0.
            if (position == 0) {
                return -1;
            }
            if (position - 1 > startPosition) {
                return 0;
            }
            return position;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            // Every holder extends StepLine, so this cast holds for all view types.
            StepLine stepLine = (StepLine) holder;
            if (pos == 0) {
                stepLine.name.setText(campMission.getName());
                stepLine.des.setText(campMission.getSummary());
            } else {
                CampCard card = campCardList.get(pos - 1);
                // The last row hides the line leading to a next step, and the step label uses pos,
                // so the first card is step 1.
                stepLine.bottomLine.setVisibility(pos == getItemCount() - 1 ? View.GONE : View.VISIBLE);
                stepLine.step.setText(String.format("第%s步", DeviceUtil.numToChinese(pos)));
                stepLine.name.setText(card.getName());
                if (stepLine.des != null) {
                    stepLine.des.setText(card.getDes());
                }
                // Index at or below startPosition: unlocked styling plus the card type's content
                // and actions.
                if (pos - 1 <= startPosition) {
                    //已解锁
                    stepLine.bottomLine.setBackgroundResource(R.drawable.shape_dash_line_grayddd);
                    stepLine.topLine.setBackgroundResource(R.drawable.shape_dash_line_bluedf5);
                    stepLine.spot.setBackgroundResource(R.drawable.done_camp_spot);
                    stepLine.step.setBackgroundResource(R.drawable.step_unlock);
                    stepLine.step.setTextColor(getResources().getColor(R.color.text_dark));
                    switch (card.getType()) {
                        case 1:
                            Lxzj lxzj = (Lxzj) holder;
                            List<CampCard.Point> pointList = card.getPoint();
                            // Point rows are rebuilt only when content was last filled for a
                            // different position, tracked in its tag, so rebinding the same
                            // position keeps the rows already built.
                            if (lxzj.content.getTag() == null ||
                                    (int) lxzj.content.getTag() != pos) {
                                // Keeps the first child and drops the rows from an earlier build.
                                if (lxzj.content.getChildCount() > 1) {
                                    lxzj.content.removeViews(1, lxzj.content.getChildCount() - 1);
                                }
                                if (pointList != null) {
                                    CampCard.Point maxP = null;
                                    CampCard.Point minP = null;
                                    for (CampCard.Point point : pointList) {
                                        View view = LayoutInflater.from(CampCardActivity.this).inflate(R.layout.item_lxzj_item, lxzj.content, false);
                                        TextView name = view.findViewById(R.id.name);
                                        TextView total = view.findViewById(R.id.total);
                                        TextView correct = view.findViewById(R.id.correct);
                                        name.setText(point.getPointName());
                                        total.setText(String.valueOf(point.getTotalNum()));
                                        correct.setText(String.valueOf(point.getCorrectNum()));
                                        lxzj.content.addView(view);

                                        // Correct share of each point. maxP is the point with the
                                        // highest share above 0.5, minP the one with the lowest
                                        // share at or below 0.5, and the earlier point wins a tie.
                                        // Example: A 3/4, B 1/4, C 2/4 give maxP A (0.75) and minP
                                        // B (0.25), since C at 0.5 is not lower. A point with
                                        // total 0 and correct 0 gives NaN, which fails both tests.
                                        float percent = (float) point.getCorrectNum() / point.getTotalNum();
                                        if ((maxP == null || (float) maxP.getCorrectNum() / maxP.getTotalNum() < percent) &&
                                                percent > 0.5f) {
                                            maxP = point;
                                        }
                                        if ((minP == null || (float) minP.getCorrectNum() / minP.getTotalNum() > percent) && percent <= 0.5f) {
                                            minP = point;
                                        }
                                    }
                                    // The summary names the weak point first, joined by a comma
                                    // when a strong point follows and ended with a full stop
                                    // otherwise; no text view is added when neither point exists.
                                    StringBuilder weak = new StringBuilder();
                                    if (minP != null) {
                                        weak.append("你的").append(minP.getPointName()).append("知识点还需要多多学习");
                                        if (maxP == null) {
                                            weak.append("。");
                                        } else {
                                            weak.append("，");
                                        }
                                    }
                                    if (maxP != null) {
                                        weak.append("你的").append(maxP.getPointName()).append("知识点掌握得还不错，多多巩固。");
                                    }
                                    if (!TextUtils.isEmpty(weak)) {
                                        TextView tv = new TextView(CampCardActivity.this);
                                        tv.setTextSize(14);
                                        tv.setTextColor(getResources().getColor(R.color.gray666));
                                        int padding = DeviceUtil.dp2px(CampCardActivity.this, 6);
                                        tv.setPadding(0, padding * 2, padding, 0);
                                        tv.setText(weak);
                                        lxzj.content.addView(tv);
                                    }
                                    lxzj.content.setTag(pos);
                                }
                            }
                            // A done card hides the start button; otherwise the button reports
                            // completion through updateCard with no time.
                            if (card.getStatus() == 2) {
                                lxzj.start.setVisibility(View.GONE);
                            } else {
                                lxzj.start.setVisibility(View.VISIBLE);
                                lxzj.start.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        updateCard(card, 0);
                                    }
                                });
                            }
                            break;
                        case 2:
                            // Type 2 never shows the score block. When done, the result fields are
                            // shown and the button opens the record with the int 0; when not done,
                            // the description is shown and the button creates a new record through
                            // CampTools.
                            HolderPractice practice = (HolderPractice) holder;
                            practice.scoreLayout.setVisibility(View.GONE);
                            if (card.getStatus() == 2) {
                                practice.des.setVisibility(View.GONE);
                                practice.date.setVisibility(View.VISIBLE);
                                practice.time.setVisibility(View.VISIBLE);
                                practice.correct.setVisibility(View.VISIBLE);
                                practice.start.setText("查看结果");
                                practice.date.setText(DateUtil.getDateString(card.getRecordUpdateTime(), "交卷时间：yyyy.M.d HH:mm"));
                                practice.correct.setText("答对题目\n");
                                practice.correct.append(card.getCorrectString(CampCardActivity.this));
                                practice.time.setText("答题时间\n");
                                practice.time.append(card.getAnswerTimeString(CampCardActivity.this));
                                practice.start.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        campTools.getRecord(camp,card, null, 0);
                                    }
                                });
                            } else {
                                practice.start.setText("进入练习");
                                practice.des.setVisibility(View.VISIBLE);
                                practice.date.setVisibility(View.GONE);
                                practice.time.setVisibility(View.GONE);
                                practice.correct.setVisibility(View.GONE);
                                practice.start.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        campTools.createRecord(camp,card);
                                    }
                                });
                            }
                            break;
                        case 3:
                            // Like type 2, but when done it shows the score block and opens the
                            // record with 1, and the description is hidden in both states.
                            HolderPractice practice3 = (HolderPractice) holder;
                            if (card.getStatus() == 2) {
                                practice3.des.setVisibility(View.GONE);
                                practice3.date.setVisibility(View.VISIBLE);
                                practice3.time.setVisibility(View.VISIBLE);
                                practice3.correct.setVisibility(View.VISIBLE);
                                practice3.scoreLayout.setVisibility(View.VISIBLE);
                                practice3.start.setText("查看结果");
                                practice3.date.setText(DateUtil.getDateString(card.getRecordUpdateTime(), "交卷时间：yyyy.M.d HH:mm"));
                                practice3.correct.setText("答对题目\n");
                                practice3.correct.append(card.getCorrectString(CampCardActivity.this));
                                practice3.time.setText("答题时间\n");
                                practice3.time.append(card.getAnswerTimeString(CampCardActivity.this));
                                practice3.start.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        campTools.getRecord(camp, card,null, 1);
                                    }
                                });
                                // Score change and current score, each passed to
                                // DeviceUtil.getFloatString with 2.
                                practice3.upScore.setText(DeviceUtil.getFloatString(card.getScoreChange(), 2));
                                practice3.currentScore.setText(DeviceUtil.getFloatString(card.getCurScore(), 2));
                            } else {
                                practice3.start.setText("进入测验");
                                practice3.des.setVisibility(View.GONE);
                                practice3.date.setVisibility(View.GONE);
                                practice3.time.setVisibility(View.GONE);
                                practice3.correct.setVisibility(View.GONE);
                                practice3.scoreLayout.setVisibility(View.GONE);
                                practice3.start.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        campTools.createRecord(camp,card);
                                    }
                                });
                            }
                            break;
                        case 4:
                            // One listener decides on each tap, so it follows the card status at
                            // that moment: a done card opens its record with 3, any other creates
                            // a new record.
                            Lxzj extend = (Lxzj) holder;
                            extend.start.setText(card.getStatus() == 2 ? "查看结果" : "查看拓展");
                            extend.start.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (card.getStatus() == 2) {
                                        campTools.getRecord(camp,card, null, 3);
                                    } else {
                                        campTools.createRecord(camp,card);
                                    }
                                }
                            });
                            break;
                        case 5:// 课后巩固练习
                            HolderPractice practice5 = (HolderPractice) holder;
                            practice5.scoreLayout.setVisibility(View.GONE);
                            // Three display states: done; attempted but not done, when a record
                            // exists and time was spent, shown with its last results and a retry
                            // label; and not started.
                            if (card.getStatus() == 2) {
                                practice5.des.setVisibility(View.GONE);
                                practice5.date.setVisibility(View.VISIBLE);
                                practice5.time.setVisibility(View.VISIBLE);
                                practice5.correct.setVisibility(View.VISIBLE);
                                practice5.start.setText("查看结果");
                                practice5.date.setText(DateUtil.getDateString(card.getRecordUpdateTime(), "交卷时间：yyyy.M.d HH:mm"));
                                practice5.correct.setText("答对题目\n");
                                practice5.correct.append(card.getCorrectString(CampCardActivity.this));
                                practice5.time.setText("答题时间\n");
                                practice5.time.append(card.getAnswerTimeString(CampCardActivity.this));
                            } else if (card.getRecordId() > 0 && card.getUseTime() > 0){
                                practice5.des.setVisibility(View.GONE);
                                practice5.date.setVisibility(View.VISIBLE);
                                practice5.time.setVisibility(View.VISIBLE);
                                practice5.correct.setVisibility(View.VISIBLE);
                                practice5.start.setText("重新练习");
                                practice5.date.setText(DateUtil.getDateString(card.getRecordUpdateTime(), "交卷时间：yyyy.M.d HH:mm"));
                                practice5.correct.setText("答对题目\n");
                                practice5.correct.append(card.getCorrectString(CampCardActivity.this));
                                practice5.time.setText("答题时间\n");
                                practice5.time.append(card.getAnswerTimeString(CampCardActivity.this));
                            } else {
                                practice5.start.setText("开始练习");
                                practice5.des.setVisibility(View.GONE);
                                practice5.date.setVisibility(View.GONE);
                                practice5.time.setVisibility(View.GONE);
                                practice5.correct.setVisibility(View.GONE);
                                practice5.start.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        campTools.createRecord(camp,card);
                                    }
                                });
                            }
                            // This listener is set in all three states and is the one in effect: a
                            // done card opens its record with 0, any other first shows a hint
                            // dialog whose confirm creates a new record.
                            practice5.start.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (card.getStatus() == 2 ) {
                                        campTools.getRecord(camp,card, null, 0);
                                    } else {
                                        DialogUtil.showOnlyHint(CampCardActivity.this, "温馨提示",
                                                "本章节有课后巩固练习，需要答对全部巩 固练习中的题目才能解锁下一章学习卡片", "知道了", new BaseHintDialog.onYesOnclickListener() {
                                                    @Override
                                                    public void onYesClick() {
                                                        campTools.createRecord(camp,card);
                                                    }
                                                });
                                    }
                                }
                            });
                            break;
                        case 6:// 视频
                            // A done video plays at once; otherwise a hint dialog is shown and the
                            // video starts once it is confirmed.
                            Video video = (Video) holder;
                            video.play.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (card.getStatus() == 2) {
                                        startVideo(card);
                                    } else {
                                        DialogUtil.showOnlyHint(CampCardActivity.this, "温馨提示",
                                                "听课完成或超5分钟解锁下个卡片", "知道了", new BaseHintDialog.onYesOnclickListener() {
                                                    @Override
                                                    public void onYesClick() {
                                                        startVideo(card);
                                                    }
                                                });
                                    }
                                }
                            });
                            break;
                    }
                } else {
                    //未开始
                    stepLine.bottomLine.setBackgroundResource(R.drawable.shape_dash_line_grayddd);
                    // Locked rows only get gray lines, an undone dot and a gray step label, and no
                    // click listener.
                    stepLine.topLine.setBackgroundResource(R.drawable.shape_dash_line_grayddd);
                    stepLine.spot.setBackgroundResource(R.drawable.undone_camp_spot);
                    stepLine.step.setBackgroundResource(R.drawable.step_lock);
                    stepLine.step.setTextColor(getResources().getColor(R.color.gray999999));
                }
            }
            // Focus goes to the row of card startPosition, the last unlocked card, but only when a
            // card after the first is unlocked.
            if (startPosition > 0 && pos - 1 == startPosition) {
                holder.itemView.requestFocus();
            }
        }

        @Override
        public int getItemCount() {
            // One extra row for the mission header at position 0.
            return campCardList.size() + 1;
        }
    }
}
