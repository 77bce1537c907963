/*
 * Shows one camp mission as a card and opens its study or exam content when the card is unlocked.
 * The card index comes from the "position" argument, and the mission list and camp goods come from
 * the hosting CampActivity, so the fragment only works inside that activity. onCreateView fills
 * the texts for either a normal lesson or the final exam. It also decides from user and plan
 * status whether the enter button is clickable, and restyles the card gray when it is not. Tapping
 * enter runs getCardInfo, after an exam-rules dialog for an unfinished final exam. That call posts
 * the user and mission ids, then opens CampCardActivity with the returned cards or hands the first
 * card to CampTools.
 */
package com.sellatia.fakao.fragment.study;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.camp.CampActivity;
import com.sellatia.fakao.activity.camp.CampCardActivity;
import com.sellatia.fakao.entry.CampCard;
import com.sellatia.fakao.entry.CampMission;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.CampTools;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.Goods;
import com.sellatia.widget.dialog.BaseHintDialog;

import java.text.MessageFormat;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CampCardFragment extends BaseFragment {

    /**
     * Built at the end of onCreateView, used by the getCardInfo callback for final-exam records,
     * and cancelled in onDestroy.
     */
    CampTools campTools;

    /**
     * Zero-based index into campMissionList, read from the fragment arguments.
     */
    int position;
    TextView step;
    TextView name;
    TextView enter;
    TextView time;
    TextView time2;
    TextView score;
    ImageView paperIc;
    View paperLayout;


    List<CampMission> campMissionList;
    /**
     * Stays null when the host's list is null or position is past its end; the card then skips all
     * text setup and ends up locked.
     */
    CampMission mission;
    Goods camp;

    /**
     * Keeps the index in the arguments Bundle rather than a field, so the fragment still has it
     * when Android re-creates it.
     */
    public static CampCardFragment getFragment(int position) {
        LogSaveManager.getInstance().record(4,"/CampCardFragment","method:getFragment");
        MonitorTime.start();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        CampCardFragment fragment = new CampCardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/CampCardFragment","method:onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_camp_card, container, false);

        // The host activity must be a CampActivity, or these casts throw.
        campMissionList = ((CampActivity) getActivity()).getCampMissionList();
        camp = ((CampActivity) getActivity()).getCamp();
        if (campMissionList != null) {
            position = getArguments().getInt("position");
            if (position < campMissionList.size())
                mission = campMissionList.get(position);
        }


        step = (TextView) view.findViewById(R.id.step);
        name = (TextView) view.findViewById(R.id.name);
        time = (TextView) view.findViewById(R.id.time);
        score = (TextView) view.findViewById(R.id.score);
        enter = (TextView) view.findViewById(R.id.enter);
        time2 = (TextView) view.findViewById(R.id.time2);
        paperIc = (ImageView) view.findViewById(R.id.camp_paper);
        paperLayout = view.findViewById(R.id.paper_layout);


        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Status 2 is the finished state here, since such exams show "查看结果". An unfinished
                // final exam shows the rules first, and the request starts only after the user
                // confirms.
                if (mission.isFinalExam() && mission.getUserStatus() != 2) {
                    BaseHintDialog hintDialog = DialogUtil.showOnlyHint(getActivity(), "考试说明", getHintString(), "知道了", new BaseHintDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            getCardInfo();
                        }
                    });
                    // Left-aligns the multi-line rules text inside the dialog.
                    hintDialog.messageTv.setGravity(Gravity.LEFT);

                }else{
                    getCardInfo();
                }
            }
        });


        // setOnClickListener above makes the view clickable, so this reset must follow it. From
        // here only the two unlock rules below set the flag back, and the check at the end reads
        // it to choose the locked style.
        enter.setClickable(false);
        if (mission != null) {
            score.setVisibility(View.INVISIBLE);
            // Position is zero-based, so card 0 is labelled as level 1; final exams overwrite this
            // label just below.
            step.setText(String.format("第%s关", DeviceUtil.numToChinese(position + 1)));
            name.setText(mission.getName());
            if (mission.isFinalExam()) {
                step.setText("结营测验");
                // The study time is shown with ":00" appended, so a study time of 90 reads
                // "考试时间：90:00".
                time2.setText(MessageFormat.format("考试时间：{0}:00", mission.getStudyTime()));
                if (mission.getUserStatus() == 2) {
                    enter.setText("查看结果");
                } else {
                    enter.setText("开始考试");
                }

                name.setVisibility(View.INVISIBLE);
                time.setVisibility(View.INVISIBLE);
                paperLayout.setVisibility(View.VISIBLE);
            } else {
                paperLayout.setVisibility(View.GONE);
                time.setText(MessageFormat.format("课程时间：{0}:00", mission.getStudyTime()));
                if (mission.getUserStatus() == 2) {
                    score.setVisibility(View.VISIBLE);
                    score.setText(String.format("本关得分：%s", mission.getScoreString()));
                }
                enter.setText("进入学习");
            }
            // First unlock rule: any finished mission can be reopened, and the first card is open
            // while its plan status is below 3.
            if (mission.getUserStatus() == 2 || (position == 0 && mission.getPlanStatus() < 3)) {
                enter.setClickable(true);
            }

            // Second unlock rule: a mission opens when the entry just before it is finished and
            // its own plan status is below 3. The loop starts at 1 because index 0 has no
            // predecessor. With A finished, at i=1 m is B and missionP is A, so B unlocks.
            for (int i = 1; i < campMissionList.size(); i++) {
                CampMission missionP = campMissionList.get(i - 1);
                CampMission m = campMissionList.get(i);
                if (m.getId() == mission.getId() && mission.getPlanStatus() < 3 && missionP.getUserStatus() == 2) {
                    enter.setClickable(true);
                }
            }
        }

        // A locked card gets the "未解锁" label, gray button and text colors, a locked background and
        // the inactive paper icon.
        if (!enter.isClickable()) {
            enter.setText("未解锁");
            enter.setBackgroundResource(R.drawable.shape_round17_grayddd);
            enter.setTextColor(getResources().getColor(R.color.gray999999));
            view.setBackgroundResource(R.drawable.camp_card_locked);

            step.setTextColor(getResources().getColor(R.color.text_dark));
            name.setTextColor(getResources().getColor(R.color.text_dark));
            time.setTextColor(getResources().getColor(R.color.text_dark));
            time2.setTextColor(getResources().getColor(R.color.text_dark));
            paperIc.setImageResource(R.drawable.camp_paper_n);
        }


        campTools = new CampTools(getActivity());
        return view;
    }

    /**
     * Builds the exam rules text, inserting the mission's study time as the exam length in
     * minutes; mission must be set.
     */
    private String getHintString() {
        LogSaveManager.getInstance().record(4,"/CampCardFragment","method:getHintString");
        MonitorTime.start();
        return String.format("同学你好，恭喜你一路过关斩将来到了最终的测验，在你开始测验之前，我们希望你了解以下信息\n" +
                "1.本次考试范围为之前所讲的所有课程的内容\n" +
                "2.本次考试时间为%s分钟，请注意你的考试时间\n" +
                "3.考试结束后，我们会为你统计结营分数，并颁发结营证书，好了，你可以开始考试了，预祝考试顺利！", mission.getStudyTime());
    }


    /**
     * Shows the waiting dialog, replaces any request still in flight, and posts a JSON body with
     * the user id and mission id. On a zero response code it parses data.cardList and routes it by
     * mission type.
     */
    public void getCardInfo() {
        LogSaveManager.getInstance().record(4,"/CampCardFragment","method:getCardInfo");
        MonitorTime.start();
        if (!remindDialog.isShowing())
            remindDialog.show();

        // Only one card request runs at a time; the cancelled one's onFailure returns early and
        // leaves the dialog for this request to dismiss.
        if (getCard != null) {
            getCard.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("missionId", mission.getId());

        RequestBody requestBody=RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getCard = RestClient.getShopApi().getCardInfo(requestBody);
        getCard.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            JSONObject data = JSON.parseObject(baseResponse.getData());
                            // Results are used only while the host activity is alive and not
                            // finishing, so nothing starts from a closing screen.
                            if (data != null  && getActivity()!=null&&!getActivity().isFinishing() && !getActivity().isDestroyed()) {

                                JSONArray ja = data.getJSONArray("cardList");
                                if (ja != null && ja.size() > 0) {

                                    // Final exams use only the first card. A finished exam fetches
                                    // its existing record, and an unfinished one first stores the
                                    // exam time on the camp and then creates a record.
                                    if (mission.isFinalExam()) {

                                        List<CampCard> cards = JSON.parseArray(ja.toString(), CampCard.class);

                                        if (mission.getUserStatus() == 2) {
                                            campTools.getRecord(camp, cards.get(0), null, 2);
                                        } else {
                                            camp.setFinalExamTime(mission.getStudyTime());
                                            campTools.createRecord(camp, cards.get(0));
                                        }

                                    } else {
                                        // Lessons pass the whole card list on to CampCardActivity
                                        // as a JSON string.
                                        CampCardActivity.startInstanceActivity(getActivity(), camp, mission, ja.toString());
                                    }

                                }
                            }

                        } else {
                            // A non-zero business code is handed to ResponseDeal.
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    // An HTTP error status is reported along with the "getCardInfo" tag.
                    ResponseDeal.dealHttpResponse("getCardInfo", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A call cancelled by a newer getCardInfo exits without touching the dialog or
                // showing a network error.
                if(call.isCanceled())
                    return;
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

        // Runs right after enqueue, so this timing covers request setup only, not the network
        // round trip.
        MonitorTime.end("com/sellatia/fakao/fragment/study/CampCardFragment","method:getCardInfo");
    }

    /**
     * The most recently enqueued card request, kept so the next getCardInfo can cancel it.
     */
    Call<BaseResponse> getCard;
    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(4,"/CampCardFragment","method:onDestroy");
        MonitorTime.start();
        if(campTools!=null)
            campTools.cancel();
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/fragment/study/CampCardFragment","method:onDestroy");
    }

    @Override
    public void onResume() {
        LogSaveManager.getInstance().record(4,"/CampCardFragment","method:onResume");
        MonitorTime.start();
        super.onResume();
        MonitorTime.end("com/sellatia/fakao/fragment/study/CampCardFragment","method:onResume");
    }
}
