/*
 * Renders one recitation round as a card and routes taps on it to the next screen or to a server
 * call. setData must run before any tap, since every click listener reads the info, reciteId and
 * turn fields it stores when the tap happens. A turn of 100 or more switches the card into
 * self-review mode, with its own texts and routes. Taps start an activity directly, confirm
 * through showDialog and then call forceInTurn, or fire getStudyData or getConfig. Each of those
 * requests keeps its last Retrofit call in a field, so a new tap cancels the one still pending.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.recite.ReciteConfigActivity;
import com.sellatia.fakao.activity.recite.ReciteExtensionListActivity;
import com.sellatia.fakao.activity.recite.RecitePlanActivity;
import com.sellatia.fakao.activity.recite.ReciteReportActivity;
import com.sellatia.fakao.dialog.ReciteStudyDataDialog;
import com.sellatia.fakao.entry.ReciteConfig;
import com.sellatia.fakao.entry.ReciteCourseInfoBean;
import com.sellatia.fakao.entry.ReciteStudyData;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.dialog.BaseHintDialog;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReciteRoundView extends FrameLayout {

    TextView reciteStudying;
    ImageView roundBgIv;
    ImageView roundLock;
    TextView turnTv;
    TextView startDayTv;
    TextView reportTv;
    TextView studyCountTv;
    TextView studyTotalCountTv;
    TextView graspCountTv;
    TextView graspTotalCountTv;
    RelativeLayout roundCardLayout;
    LinearLayout studyDataLayout;
    LinearLayout graspDataLayout;

    /**
     * Course id sent as recitationCourseId in every request and passed to each activity started
     * from this card.
     */
    String reciteId;
    /**
     * Round data from the last setData call; listeners and callbacks read it when they fire, not
     * when they were attached.
     */
    ReciteCourseInfoBean.TurnInfosBean info;
    /**
     * Only one hint dialog is kept; showDialog dismisses a showing one before replacing it.
     */
    BaseHintDialog dialog;
    List<ReciteStudyData> studyDataList;

    /**
     * True when turn is 100 or more; set on every setData call and read later by the card click
     * listener.
     */
    boolean isSelfReview=false;


    Context context;
    int turn;
    public ReciteRoundView(Context c) {
        super(c);
        context = c;
        initView();
    }

    private void initView() {
        inflate(context, R.layout.item_recite_main, this);
        roundBgIv = findViewById(R.id.round_bg_iv);
        roundLock = findViewById(R.id.round_lock);
        reportTv = findViewById(R.id.report_tv);
        studyDataLayout = findViewById(R.id.study_data_layout);
        graspDataLayout = findViewById(R.id.grasp_data_layout);
        turnTv = findViewById(R.id.turn_tv);
        startDayTv = findViewById(R.id.start_day_tv);
        reciteStudying = findViewById(R.id.recite_studying);
        studyCountTv = findViewById(R.id.study_count_tv);
        studyTotalCountTv = findViewById(R.id.study_total_count_tv);
        graspCountTv = findViewById(R.id.grasp_count_tv);
        graspTotalCountTv = findViewById(R.id.grasp_total_count_tv);
        roundCardLayout = findViewById(R.id.round_card_layout);
    }


    /**
     * info 轮次信息
     * reciteId 科目
     * roundIndex 轮次序号
     */
    public void setData(ReciteCourseInfoBean.TurnInfosBean info, String reciteId, final int roundIndex) {
        this.reciteId = reciteId;
        this.info = info;
        turn = info.getTurn();
        // Loaded from assets on every call and applied only to the count texts below.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "font/DINAlternate-Bold.ttf");
        // Turn 100 and above is self-review and gets a fixed title; e.g. turn 3 instead gets a
        // title built from numToChinese(3), while turn 103 gets the self-review title.
        if (turn-100 >= 0) {
            isSelfReview = true;
            turnTv.setText("自主复习");

        } else {
            isSelfReview = false;
            turnTv.setText(String.format("第%s轮", DeviceUtil.numToChinese(turn)));
        }

        String inDate = info.getStartTime();
        // Takes the first ten characters as a yyyy-MM-dd prefix and shows its month and day parts;
        // if the split yields fewer than three parts, the ten-character prefix is shown as is.
        // Self-review cards skip this because the block at the end writes their text.
        if (!isSelfReview && !TextUtils.isEmpty(inDate) && inDate.length() >= 10) {
            inDate = inDate.substring(0, 10);
            String[] allDate = inDate.split("-");
            if (allDate != null && allDate.length >= 3) {
                inDate = allDate[1] + "月" + allDate[2] + "日";
            }
            startDayTv.setText(inDate + "开始");
        }

        // hasReport takes priority over the self-review record button; the report still refuses to
        // open, with a toast, while this round's study count is zero or less, checked at click
        // time.
        if (info.isHasReport()) {
            reportTv.setVisibility(View.VISIBLE);
            reportTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (info.getStudyCount() <= 0){
                        MyApplication.getMyApplication().toast("你未进行过本轮学习，暂无学习报告。", Toast.LENGTH_SHORT);
                        return;
                    }
                    ReciteReportActivity.startInstanceActivity(context,reciteId,info.getTurn());
                }
            });
        } else if (isSelfReview && info.isBegin()&&turn>100) {
            reportTv.setText("查看复习记录");
            reportTv.setVisibility(View.VISIBLE);
            reportTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ReciteExtensionListActivity.startInstanceActivity(context,reciteId);
                }
            });
        } else {
            reportTv.setVisibility(View.INVISIBLE);
        }

        // The lock is cleared first and set again only by the status 3 branch below.
        roundLock.setVisibility(View.GONE);
        // Normal turns need status 2 and self-review turns need status 1 for the studying badge
        // and the two data-layout taps; otherwise no listener is attached to the data layouts
        // here.
        if ((info.getStatus() == 2 && turn<100)||(info.getStatus() == 1 && turn>=100)) {
            reciteStudying.setVisibility(View.VISIBLE);

            studyDataLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The type is only passed on to ReciteStudyDataDialog; 0 here and 1 for the
                    // grasp layout send the same request body.
                    getStudyData(0);

                }
            });

            graspDataLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    getStudyData(1);
                }
            });
        } else {
            reciteStudying.setVisibility(View.GONE);
        }

        // roundIndex picks the background and report button shape: 0 to 4 use the five numbered
        // sets and 5 the self-review set; any other index leaves both drawables unchanged.
        if (info.isBegin()) {
            switch (roundIndex) {
                case 0:
                    roundBgIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.round_bg_one));
                    reportTv.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_round22_recite_1));
                    break;
                case 1:
                    roundBgIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.round_bg_two));
                    reportTv.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_round22_recite_2));
                    break;
                case 2:
                    roundBgIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.round_bg_three));
                    reportTv.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_round22_recite_3));
                    break;
                case 3:
                    roundBgIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.round_bg_four));
                    reportTv.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_round22_recite_4));
                    break;
                case 4:
                    roundBgIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.round_bg_five));
                    reportTv.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_round22_recite_5));
                    break;
                case 5:
                    roundBgIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.round_bg_hundred));
                    reportTv.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_round22_recite_100));
                    break;
            }

            roundCardLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                   // Turn exactly 100 opens the config screen directly, while later self-review
                   // turns first fetch their config through getConfig.
                   if(isSelfReview){
                       if(turn-100==0){
                           ReciteConfigActivity.startInstanceActivity(getContext(), reciteId,turn, info.getStatus());
                       }else {
                            getConfig();
                       }
                    }else {
                       // Normal turns route on status: 1 asks for confirmation before forceInTurn,
                       // 2 opens the plan, and 3 only toasts that the round has ended; any other
                       // status does nothing.
                       switch (info.getStatus()) {
                           case 1:
                               // showDialog binds its first label and listener to the dialog's yes
                               // button, so the cancel text and plain dismiss go there, while the
                               // confirm text with forceInTurn goes on the no button.
                               showDialog("确定进入该轮次吗？进入后当前轮次将会结束，今日计划也将会以新轮次重新安排。", "取消", new BaseHintDialog.onYesOnclickListener() {
                                   @Override
                                   public void onYesClick() {
                                       dialog.dismiss();

                                   }
                               }, "确定", new BaseHintDialog.onNoOnclickListener() {
                                   @Override
                                   public void onNoClick() {
                                       dialog.dismiss();
                                       forceInTurn();
                                   }
                               }, false);
                               break;
                           case 2:
                               RecitePlanActivity.startInstanceActivity(context, reciteId, turn);
                               break;
                           case 3:
                               MyApplication.getMyApplication().toast("该轮次已经结束，请学习其它轮次或带背课", Toast.LENGTH_SHORT);
                               break;
                       }
                   }
                }
            });

            // Counts are shown for status 2 or any self-review card; grasp shows grasped over
            // studied and study shows studied over total, e.g. 12 grasped of 40 studied of 300
            // total reads 12 /40 and 40 /300.
            if (info.getStatus() == 2 || isSelfReview) {
                // Normal turns 1 and 5 never show grasp counts; self-review cards show them only
                // when showGrasp is 2.
                if ((info.getTurn() != 1 && info.getTurn() != 5&&!isSelfReview)||(isSelfReview&&info.getShowGrasp()==2)) {
                    graspDataLayout.setVisibility(View.VISIBLE);
                    graspCountTv.setTypeface(typeface);
                    graspTotalCountTv.setTypeface(typeface);
                    graspCountTv.setText(String.valueOf(info.getGraspCount()));
                    graspTotalCountTv.setText("/" + info.getStudyCount());
                } else {
                    graspDataLayout.setVisibility(View.GONE);
                }
                // Turn 100 always hides the grasp layout and does not make the study layout
                // visible here.
                if(turn==100){
                    graspDataLayout.setVisibility(View.GONE);
                }else {
                    studyDataLayout.setVisibility(View.VISIBLE);
                }
                studyCountTv.setTypeface(typeface);
                studyTotalCountTv.setTypeface(typeface);
                studyCountTv.setText(String.valueOf(info.getStudyCount()));
                studyTotalCountTv.setText("/" + info.getTotalCount());

            } else if (info.getStatus() == 3) {
                startDayTv.setText("已结束");
                roundLock.setVisibility(View.VISIBLE);
                studyDataLayout.setVisibility(View.VISIBLE);
                studyCountTv.setTypeface(typeface);
                studyTotalCountTv.setTypeface(typeface);
                studyCountTv.setText(String.valueOf(info.getStudyCount()));
                studyTotalCountTv.setText("/" + info.getTotalCount());
                if (!(info.getTurn() == 1 || info.getTurn() == 5)) {
                    graspDataLayout.setVisibility(View.VISIBLE);
                    graspCountTv.setTypeface(typeface);
                    graspTotalCountTv.setTypeface(typeface);
                    graspCountTv.setText(String.valueOf(info.getGraspCount()));
                    graspTotalCountTv.setText("/" + info.getStudyCount());
                }

            }
        } else {
            // A round not yet begun keeps its counts untouched and only toasts that it has not
            // started when tapped.
            roundBgIv.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.round_bg_defult));
            roundCardLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyApplication.getMyApplication().toast("轮次还没开始哦~", Toast.LENGTH_SHORT);

                }
            });
        }

        // Runs last, so for self-review cards its text replaces any startDayTv text set above;
        // e.g. turn 103 with finishCount 2 shows 2 completions and the third attempt with its
        // status string, while turn 100 shows a fixed zero-progress text.
        if(isSelfReview){
            if(info.isBegin()){
                if(turn<=100){
                    startDayTv.setText("已完成：0 次\n\n第1次：未开始");
                }else {
                    startDayTv.setText(String.format("已完成：%s 次\n\n第%s次：%s",info.getFinishCount(),turn-100,info.getStatusStr() ));
                }
            }else {
                startDayTv.setText("完成第五轮\n\n解锁自主复习阶段");
            }
        }
    }

    /**
     * Any dialog already showing is dismissed first; an empty yesStr hides the no button instead
     * of attaching onNoOnclickListener, and isShowTodayNomore goes to setTodayShowVisible.
     */
    private void showDialog(String content,String no,BaseHintDialog.onYesOnclickListener  yes
            ,String yesStr,BaseHintDialog.onNoOnclickListener onNoOnclickListener,boolean isShowTodayNomore){
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new BaseHintDialog(context);
        dialog.setTitleVisible(false)
                .setMessage(content)
                .setYesColor(R.color.theme_color)
                .setNoColor(R.color.dark222);
        if (TextUtils.isEmpty(yesStr)) {
            dialog.setHideNoButton(true);
        } else {
            dialog.setNoOnclickListener(yesStr, onNoOnclickListener);
        }
        dialog.setYesBold(false);
        dialog.setTodayShowVisible(isShowTodayNomore);
        dialog.setYesOnclickListener(no, yes);
        dialog.show();
    }

    /**
     * Pending force-in-turn request, kept so that a repeated confirm cancels the earlier one.
     */
    private Call<BaseResponse> forceInTurn;

    private void forceInTurn() {
        // Cancelling first makes the old callback's onFailure see isCanceled and stay silent;
        // nothing is sent when the user is not logged in.
        if (forceInTurn != null) {
            forceInTurn.cancel();
        }
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            return;
        }
        // Body holds user id, course id and turn, posted as UTF-8 JSON.
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("recitationCourseId", reciteId);
        object.put("turn", info.getTurn());

        String jsonInfo = object.toJSONString();
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        object.toJSONString());
        forceInTurn = RestClient.getNewStudyApi().forceInTurn(requestBody);
        forceInTurn.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse response1 = response.body();
                    if ( response1!= null) {
                        // A non-zero business code is handed to ResponseDeal, and only code 0
                        // opens the plan for this turn; a null body is ignored.
                        if (response1.getCode() != 0) {
                            ResponseDeal.dealResponse(response1);
                            return;
                        }
                        RecitePlanActivity.startInstanceActivity(context, reciteId, info.getTurn());
                    }
                } else {
                    ResponseDeal.dealHttpResponse("forceInTurn", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // Cancelled calls are the ones replaced by a newer tap, so they get no
                // network-failure toast.
                if(call.isCanceled()) return;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }

    private Call<BaseResponse> getStudyData;

    /**
     * Uses the same request body as forceInTurn; the dialog receives the parsed list together with
     * the type chosen by the tapped layout.
     */
    private void getStudyData(int type) {
        if (getStudyData != null) {
            getStudyData.cancel();
        }
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            return;
        }
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("recitationCourseId", reciteId);
        object.put("turn", info.getTurn());

        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                        object.toJSONString());
        getStudyData = RestClient.getNewStudyApi().studyData(requestBody);
        getStudyData.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse response1 = response.body();
                    if ( response1!= null) {
                        if (response1.getCode() != 0) {
                            ResponseDeal.dealResponse(response1);
                            return;
                        }
                        // Kept in studyDataList, which each successful response overwrites; a null
                        // or empty list shows no dialog.
                        studyDataList = JSON.parseArray(response1.getData(), ReciteStudyData.class);
                        if (studyDataList==null||studyDataList.size()<=0)return;

                        ReciteStudyDataDialog dialog=new ReciteStudyDataDialog(context,studyDataList,type);
                        dialog.show();
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getStudyData", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(call.isCanceled()) return;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }




    private Call<BaseResponse> getConfig;

    /**
     * Fetches the course's extension config for this user and opens the plan for this turn with
     * it; a null parse result opens nothing, and a pending earlier call is cancelled first.
     */
    private void getConfig() {
        if (getConfig != null) {
            getConfig.cancel();
        }
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            return;
        }
        getConfig =  RestClient.getNewStudyApi().extensionConfig(reciteId, UserRouterService.getUserId());
        getConfig.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse response1 = response.body();
                    if ( response1!= null) {
                        if (response1.getCode() != 0) {
                            ResponseDeal.dealResponse(response1);
                            return;
                        }
                        ReciteConfig config = JSON.parseObject(response1.getData(),ReciteConfig.class);
                        if(config!=null){
                            RecitePlanActivity.startInstanceActivity(getContext(), reciteId, info.getTurn(),config);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getConfig", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if(call.isCanceled()) return;
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
    }


}
