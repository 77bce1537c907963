/*
 * Renders the answer sheet of a camp practice paper as a numbered grid and submits the answers.
 * All paper state is read from the hosting CampPracticeActivity: the mode, the topic list, the
 * per-topic local answers keyed by topic id, the card and the elapsed time. In answering mode
 * (type 1), each cell turns blue once its topic is answered; in any other mode, cells show right
 * or wrong against the user's earlier answer, and the submit button and timer are hidden. Tapping
 * a cell asks the activity to show that topic. The submit button runs submitPaper, which checks
 * and scores every topic, posts the paper, then broadcasts updates and hands off to CampTools to
 * load the record.
 */
package com.sellatia.fakao.fragment.study;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.camp.CampPracticeActivity;
import com.sellatia.fakao.entry.CampCard;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.CampTools;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.Goods;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CampAnswerFragment extends BaseFragment {

    private TextView time;
    private GridView gridView;
    private Button commit;

    AnswerAdapter adapter;
    /**
     * Millisecond timestamp taken when the view is created and sent with every submission from
     * this view, so repeated submits carry the same value.
     */
    String randomNumber;
    /**
     * Copied from the activity at view creation; 1 means answering, and any other value means
     * reviewing a finished paper.
     */
    int type;
    Goods camp;
    /**
     * Kept so that a new submission or onDestroy can cancel the request in flight.
     */
    Call<BaseResponse> submitCall;
    CampTools campTools;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/CampAnswerFragment","method:onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_camp_answer, container, false);
        randomNumber = String.valueOf(System.currentTimeMillis());
        // These casts require the fragment to be hosted by CampPracticeActivity; any other host
        // throws ClassCastException here.
        type = ((CampPracticeActivity)getActivity()).getType();
        camp = ((CampPracticeActivity)getActivity()).getCamp();
        time = (TextView) view.findViewById(R.id.time);
        gridView = (GridView) view.findViewById(R.id.grid_view);
        commit = (Button) view.findViewById(R.id.commit);

        // Grid position equals the topic's index in the activity's list, so the activity is asked
        // to show that topic's page.
        gridView.setOnItemClickListener((parent, view1, position, id) -> {
            LogSaveManager.getInstance().record(4,"/CampAnswerFragment","method:lambda$onCreateView$0");
            MonitorTime.start();
            ((CampPracticeActivity)getActivity()).showNextPage(position);
            MonitorTime.end("com/sellatia/fakao/fragment/study/CampAnswerFragment", "method:lambda$onCreateView$0");
        });
        adapter = new AnswerAdapter();
        gridView.setAdapter(adapter);
        commit.setOnClickListener(v -> {
            LogSaveManager.getInstance().record(4,"/CampAnswerFragment","method:lambda$onCreateView$1");
            MonitorTime.start();
            submitPaper();
            MonitorTime.end("com/sellatia/fakao/fragment/study/CampAnswerFragment", "method:lambda$onCreateView$1");
        });

        campTools = new CampTools(getActivity());

        // Review mode keeps the timer's space by making it INVISIBLE but removes the submit button
        // from the layout with GONE.
        if (type != 1) {
            //completed
            time.setVisibility(View.INVISIBLE);
            commit.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(4,"/CampAnswerFragment","method:onDestroy");
        MonitorTime.start();
        // Cancelling makes the pending callbacks' onFailure return early, so no failure toast runs
        // once the fragment is destroyed.
        if (submitCall != null) {
            submitCall.cancel();
        }
        if (campTools != null) {
            campTools.cancel();
        }
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/fragment/study/CampAnswerFragment", "method:onDestroy");
    }

    @Override
    public void onResume() {
        LogSaveManager.getInstance().record(4,"/CampAnswerFragment","method:onResume");
        MonitorTime.start();
        // Answers are edited on the topic pages, so redrawing on resume refreshes which cells show
        // as answered.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onResume();
        MonitorTime.end("com/sellatia/fakao/fragment/study/CampAnswerFragment", "method:onResume");
    }

    /**
     * The activity's topic list is read once, when the adapter is built; answer state is fetched
     * from the activity again on each getView call.
     */
    public class AnswerAdapter extends BaseAdapter {

        private List<Topic> topicList = ((CampPracticeActivity)getActivity()).getTopicList();

        @Override
        public int getCount() {
            // A null topic list is treated as empty.
            return topicList == null ? 0 : topicList.size();
        }

        @Override
        public Object getItem(int position) {
            return topicList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(getActivity(), R.layout.answer_grid_item_layout, null);
                holder = new ViewHolder();
                holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.content);
                holder.topicNumber = (TextView) convertView.findViewById(R.id.topic_number);
                holder.note = (ImageView) convertView.findViewById(R.id.note);
                convertView.setTag(holder);
            }
            // Cells are numbered from 1 by position.
            holder.topicNumber.setText(String.valueOf(position + 1));
            Topic topic = topicList.get(position);
            Map<Integer, LocalDrawTopic> drawTopic = ((CampPracticeActivity)getActivity()).getLocalDrawTopic();
            LocalDrawTopic localDrawTopic = drawTopic.get(topic.getId());

            // The default look is restored first because a recycled cell still has the colors of
            // the topic it showed before.
            holder.topicNumber.setBackgroundResource(R.drawable.shape_answer_item_n);
            holder.topicNumber.setTextColor(getResources().getColor(R.color.text_dark));

            if (type == 1) {
                //做题状态
                if (localDrawTopic != null) {
                    // Type 5 topics count as answered only when isAllAnswered finds an entry for
                    // every blank; other types need any non-empty local answer.
                    boolean writed = false;
                    if (topic.getType() == 5) {
                        //必须作答完成
                        writed = isAllAnswered(localDrawTopic.getAnswer(), topic.getAnswer());
                    } else {
                        writed = !TextUtils.isEmpty(localDrawTopic.getAnswer());
                    }
                    if (writed) {
                        //做过题目
                        holder.topicNumber.setBackgroundResource(R.drawable.shape_round2_text_blue);
                        holder.topicNumber.setTextColor(getResources().getColor(R.color.white));
                    }
                }
            } else {
                //回顾状态
                if (!TextUtils.isEmpty(topic.userAnswer)) {
                    // Type 5 topics get no right-or-wrong color in review mode; other types
                    // compare userAnswer with correctAnswer as exact strings, so a difference in
                    // case or spacing counts as wrong.
                    if (topic.getType() != 5) {
                        if (topic.userAnswer.equals(topic.correctAnswer)) {
                            //正确
                            holder.topicNumber.setBackgroundResource(R.drawable.shape_round2_bluef5);
                            holder.topicNumber.setTextColor(getResources().getColor(R.color.theme_color));
                        } else {
                            //错误
                            holder.topicNumber.setBackgroundResource(R.drawable.shape_round2_rede6);
                            holder.topicNumber.setTextColor(getResources().getColor(R.color.red3c));
                        }
                    }
                }
            }

            if (localDrawTopic != null) {
                // A note value of 2 shows the flag icon; any other value, or no local record,
                // hides it with INVISIBLE so the cell keeps its size.
                if (localDrawTopic.getNote() == 2) {
                    //special topic
                    holder.note.setVisibility(View.VISIBLE);
                    holder.note.setImageResource(R.drawable.dn_card_flag);
                } else {
                    holder.note.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.note.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }

        private class ViewHolder {
            RelativeLayout relativeLayout;
            TextView topicNumber;
            ImageView note;
        }
    }

    /**
     * Builds one entry per topic in list order. With a toast and nothing sent, it stops at the
     * first topic that is unanswered, has an unfilled blank, or has emoji in its answer. A
     * previous submission is cancelled first.
     */
    public void submitPaper() {
        LogSaveManager.getInstance().record(4,"/CampAnswerFragment","method:submitPaper");
        MonitorTime.start();
        if (submitCall != null) {
            submitCall.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        Map<Integer, LocalDrawTopic> drawTopicMap = ((CampPracticeActivity)getActivity()).getLocalDrawTopic();    //手绘答案map
        List<Topic> topicList = ((CampPracticeActivity)getActivity()).getTopicList();     //题目list
        List<JSONObject> data = new ArrayList<>();
        CampCard campCard = ((CampPracticeActivity)getActivity()).getCampCard();

        for (int i = 0; i < topicList.size(); i++) {
            //组织答案
            Topic topic = topicList.get(i);
            JSONObject tmp = new JSONObject();
            LocalDrawTopic localDrawTopic = drawTopicMap.get(topic.getId());
            tmp.put("topicId", topic.getId());
            tmp.put("num", topic.getNumber());

            //判断是否作答
            boolean writed = false;
            if (localDrawTopic != null && !TextUtils.isEmpty(localDrawTopic.getAnswer())) {
                writed = true;
            }
            if (writed) {
                //若当前题为多空题 则判断是否将所有填空处作答
                if (topic.getType() == 5) {
                    writed = isAllAnswered(localDrawTopic.getAnswer(), topic.getAnswer());
                }
            }
            if (!writed) {
                ToastUtils.showShort(new SpannableString("答题未完成\n请完成所有题目后再交卷"));
                MonitorTime.end("com/sellatia/fakao/fragment/study/CampAnswerFragment", "method:submitPaper");
                return;
            }

            // Scores the topic: the full core value when the trimmed answers match exactly, else
            // 0. For example, an expected "A" and a local " A " score the full value, while "a"
            // scores 0.
            if (topic.getAnswer().trim().equals(localDrawTopic.getAnswer().trim())) {
                tmp.put("core", topic.getCore());
            } else {
                tmp.put("core", 0);
            }
            // Checked after scoring, so an emoji in any topic aborts the whole submission, even
            // though earlier topics are already in data.
            if (DeviceUtil.containsEmoji(localDrawTopic.getAnswer())) {
                MyApplication.getMyApplication().toast("答案中不能包含表情字符", 0);
                MonitorTime.end("com/sellatia/fakao/fragment/study/CampAnswerFragment", "method:submitPaper");
                return;
            }

            tmp.put("answer", localDrawTopic.getAnswer());
            data.add(tmp);
        }
        jsonObject.put("data", data);
        // useTime is the activity's elapsed-time value; recordId and paperId come from the card,
        // and randomNumber repeats the value fixed when this view was created.
        jsonObject.put("useTime", ((CampPracticeActivity)getActivity()).getInActivityTime());
        jsonObject.put("recordId", campCard.getRecordId());
        jsonObject.put("paperId", campCard.getPaperId());
        jsonObject.put("randomNumber", randomNumber);

        // The wait dialog is shown only if it is not already visible, because a resubmit can start
        // while the earlier request's dialog is still up.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        submitCall = RestClient.getShopApi().submitPaper(body);
        submitCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The dialog is dismissed for every completed response, before any status is
                // checked.
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse body = response.body();
                    if (body != null) {
                        if (body.getCode() == 0) {
                            JSONObject data = JSON.parseObject(body.getData());
                            int status = 0;
                            if (data != null) {
                                status = data.getIntValue("missionStatus");
                            }
                            // Skipped once the fragment is detached, because the broadcasts and
                            // the activity cast need an activity.
                            if (getActivity() != null) {
                                // Only missionStatus 2 adds a mission broadcast carrying the
                                // card's missionId; missing data leaves status 0, so only the card
                                // update goes out.
                                if (status == 2) {
                                    //任务完成
                                    Intent intent1 = new Intent(Constant.ACTION_UPDATE_CAMP_MISSION);
                                    intent1.putExtra("missionId", campCard.getMissionId());
                                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent1);
                                }
                                Intent intent = new Intent(Constant.ACTION_UPDATE_CAMP_CARD);
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                ((CampPracticeActivity)getActivity()).setCommit(true);

                                // map the card type to the record page type
                                int pageType = 0;
                                // A card of type 3 loads record page type 1, type 7 loads 2, type
                                // 4 loads 3, and any other type falls back to 0.
                                if (campCard.getType() == 7) {
                                    pageType = 2;
                                } else if (campCard.getType() == 3) {
                                    pageType = 1;
                                } else if (campCard.getType() == 4) {
                                    pageType = 3;
                                }

                                // Passes the camp, the card, the answer map read before the
                                // request and the page type to CampTools; onDestroy cancels that
                                // work.
                                campTools.getRecord(camp, campCard, drawTopicMap, pageType);
                            }
                        } else {
                            ResponseDeal.dealResponse(body);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("submitPaper", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call returns without dismissing the dialog or toasting; when
                // submitPaper did the cancelling, the newer request's callback dismisses the same
                // dialog.
                if (call.isCanceled()) {
                    return;
                }
                remindDialog.dismiss();
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/study/CampAnswerFragment", "method:submitPaper");
    }

    /**
     * Compares blank counts. The expected answer is used only for how many comma-separated parts
     * it has, and each of those positions needs a non-empty local part. With expected "a,b,c",
     * local "x,,z" fails at index 1, "x,y" fails because it has only two parts, and "x,y,z"
     * passes. String.split drops trailing empty parts, so "x,y," also yields two parts and fails.
     * An empty local answer fails at once.
     */
    private boolean isAllAnswered(String localTopicAnswer, String answerCount) {
        LogSaveManager.getInstance().record(4,"/CampAnswerFragment","method:isAllAnswered");
        MonitorTime.start();
        if (TextUtils.isEmpty(localTopicAnswer)) {
            return false;
        }
        String[] localAnswer = localTopicAnswer.split(",");
        String[] correctAnswer = answerCount.split(",");
        for (int i = 0; i < correctAnswer.length; i++) {
            if (i < localAnswer.length) {
                if (TextUtils.isEmpty(localAnswer[i])) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * The null check covers calls made before onCreateView has found the time view.
     */
    public void updateTimeView(String inActivityTime) {
        LogSaveManager.getInstance().record(4,"/CampAnswerFragment","method:updateTimeView");
        MonitorTime.start();
        if (this.time != null) {
            this.time.setText(inActivityTime);
        }
        MonitorTime.end("com/sellatia/fakao/fragment/study/CampAnswerFragment", "method:updateTimeView");
    }
}
