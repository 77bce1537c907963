/*
 * Shows one topic from the hosting ResolveActivity's topic list, chosen by the "topicNum"
 * argument. It lays out the topic's options, answer statistics, resolve text, knowledge points,
 * asked questions with their answers, note and question editors, and an optional media player.
 * onCreateView binds every view, loads the topic and its LocalDrawTopic, builds the option rows
 * and then calls initNightMode, which styles them through updateItemView, updateImage and
 * refreshPoint. Option taps and long presses write the local answer into localDrawTopic and the
 * activity's map. Collection, wrong-book, note, question and vote requests run as Retrofit calls
 * held in fields so onDestroy can cancel most of them. Successful collection changes and votes are
 * announced through local broadcasts, and a receiver re-runs initNightMode when the view mode
 * changes.
 */
package com.sellatia.fakao.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.Constant;
import com.sellatia.baidunetdisk.widget.CornersFrameLayout;
import com.sellatia.cpa.video.VideoFragment;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.EditNoteActivity;
import com.sellatia.fakao.activity.study.QuestionHistoryListActivity;
import com.sellatia.fakao.activity.study.ResolveActivity;
import com.sellatia.fakao.activity.study.TopicQuestionDetailActivity;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.entry.TopicQuestionItem;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.AccountHelper;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.RTEditorMovementMethod;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.util.TopicPropertiesUtil;
import com.sellatia.fakao.widget.CustomListView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.dialog.NormalDialog;
import com.sellatia.widget.selecttextview.SelectableTextHelper;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 题目解析页，收藏、点赞/踩后会发本地广播
 */
public class ResolveDetailFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Used as the log tag in every network callback below.
     */
    public static final String TAG = "ResolveDetailFragment";
    /**
     * Index into the activity's topic list, read from the "topicNum" argument. It also seeds the
     * 1-based topic number of a fresh LocalDrawTopic, and a value of 0 makes onCreateView start
     * the player at once.
     */
    private int curNum;
    /**
     * Mode code from the "type" argument. It decides which layouts appear: for example 5 opens the
     * note area, 6 hides the resolve until the answer is posted, and 11 hides the top and bottom
     * bars. It stays 0 if the fragment has no arguments, because the default of 1 is only applied
     * when arguments exist.
     */
    private int type;
    /**
     * The topic at curNum in the activity's list. Its answer, note, collection and vote fields are
     * changed in place as the user acts.
     */
    private Topic topic;
    /**
     * Set when initPlayer runs before cfl_video is bound. onCreateView checks it and builds the
     * player once the layout exists.
     */
    boolean needInitPlayer;
    /**
     * 滚动页面
     */
    private ScrollView scrollView;
    /**
     * 问题类型
     */
    private TextView topicType;
    /**
     * 收藏
     */
    private ImageView collection;
    /**
     * 题目标题
     */
    private TextView topicTitle;
    /**
     * 题号
     */
    private TextView topicId;

    /**
     * Filled in onCreateView from the topic's total, correct and wrong counts and its personal
     * correct rate.
     */
    private TextView wrongTimes,rightTimes,myRate,totalTimes;
    /**
     * key为index，value为布局对象
     */
    private RelativeLayout[] layoutArray;
    /**
     * 选项对象
     */
    private TextView[] itemArray;
    /**
     * Letter badges for the option rows. Like layoutArray and itemArray, the array is sized to
     * item.length in addAnswerView, but only the first 26 slots are filled.
     */
    private TextView[] label;

    /**
     * Button that removes the topic from the wrong book. onCreateView shows it only under the
     * wrong-book rule, and deleteWrong hides it again after the server accepts the removal.
     */
    private ImageView delete;
    /**
     * Visible only for type 6 before posting when the topic is not type 1. Its click listener is
     * set in updateItemView and reveals the resolve.
     */
    private TextView commit;
    /**
     * Holds the knowledge-point chips, which refreshPoint rebuilds on every call.
     */
    private FlowLayout flowLayout;
    private Button question;

    private TextView questionHint,pointHint;
    private View line1,line2;
    private LinearLayout topLayout;
    private LinearLayout resolveLayout;
    private LinearLayout normalAnswerLayout;
    private LinearLayout judgeStatusLayout;
    private TextView judgeCorrectTv;
    private TextView judgeStatusTv;
    private LinearLayout answerContainer;
    private CustomListView listView;
    private LinearLayout answerLayout;
    View pointLayout;
    View questionLayoutForShow;

    private TextView correctAnswer;
    private TextView yourAnswer;
    private TextView errorRate;
    /**
     * 解析
     */
    private TextView resolve;
    /**
     * 解析布局
     */
    private View resolveContent;
    private boolean alreadyReQuestion;
    private boolean hasInputed;

    private EditText editContent;

    private EditText editContentNote;
    private TextView submitNote;

    /**
     * Local answer state for this topic: a comma-joined letter answer such as "A,C" and one
     * exclude flag per option. It is taken from the activity's map by topic id, or created fresh.
     * It is written back to the map after option taps and long presses.
     */
    private LocalDrawTopic localDrawTopic;
    private View questionLayout;
    private View noteLayout;
    int oldVisibility;

    /**
     * Puts num and type into the arguments that onCreateView reads back as curNum and type.
     */
    public static ResolveDetailFragment newInstance(int num, int type) {
        LogSaveManager.getInstance().record(4, "/ResolveDetailFragment", "method:newInstance");
        MonitorTime.start();
        ResolveDetailFragment fragment = new ResolveDetailFragment();
        Bundle args = new Bundle();
        args.putInt("topicNum", num);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * In-flight requests. Each non-null one among these five is cancelled in onDestroy.
     */
    private Call<BaseResponse> addCollection, deleteCollection, deleteWrong, addQuestion,reQuestion;
    /**
     * Shared by addNote and deleteNote, so whichever request ran last is the one onDestroy
     * cancels.
     */
    private Call<BaseResponse> addNote;
    /**
     * Holds the most recent vote request started from the question list.
     */
    private Call<BaseResponse> setGoodOrBad;
    /**
     * 答案索引标记
     */
    private String[] answerString = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Selection flags for multi-choice options, indexed like answerString. The local answer is
     * rebuilt by joining the letters of the set flags in index order, so flags at 0 and 2 give
     * "A,C". updateBackground also resets these flags from the stored answer before posting.
     */
    private boolean[] answerFlag = new boolean[26];
    /**
     * 选项原有数据
     */
    private String[] item;

    /**
     * One entry per character of the raw title string. A 1 marks a highlighted character. It is
     * allocated in setLightTitle and turned into spans by refreshContentMark.
     */
    int[] underlineMark;
    /**
     * Shown only when the activity holds more than one topic. A click asks the activity to show
     * its answer fragment.
     */
    private ImageView answerCard;

    /**
     * Shows the remaining question count returned by accountHelper in showQuestionLayout.
     */
    private TextView questionTimesLeft;

    private TextView historyQuestion;
    private TextView submitQuestion;
    /**
     * 提问次数
     */
    int questionTimes;

    private TextView hint;
    ViewGroup dragParent;
    private View root;
    /**
     * note相关变量
     */
    private View cancelNote, noteBtn, questionBtn;
    private TextView saveNote;
    private View expandNote;
    private View expandQuestion;
    private View deleteNote;
    /**
     * Dot that updateImage shows whenever the topic has a saved note.
     */
    View noteSpot;
    View historyHint;
    /**
     * Bar holding the note and question buttons. The show methods hide it while an editor is open
     * and bring it back when neither the note nor the question editor is visible.
     */
    private View bottomLayout;

    /**
     * Rows for the topic's asked questions and their answers, with up and down vote buttons. A
     * row's vote state comes from alreadyGood: 0 means no vote yet and attaches both listeners, 1
     * shows the up icon as pressed, and any other value shows the down icon as pressed.
     */
    class AnswerAndQuestionAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // onCreateView attaches this adapter only when choiceQuestions is non-null and
            // non-empty, so the list is present here.
            return topic.getChoiceQuestions().size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so no view is reused
            // between positions.
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.dn_item_answer,parent,false);
            TextView question = v.findViewById(R.id.question);
            TextView answer = v.findViewById(R.id.answer);
            ImageView zan = v.findViewById(R.id.zan_ic);
            TextView zanNum = v.findViewById(R.id.zan_num);
            ImageView cai = v.findViewById(R.id.cai_ic);
            TextView caiNum = v.findViewById(R.id.cai_num);
            TopicQuestionItem topicQuestionItem = topic.getChoiceQuestions().get(position);
            question.setText(String.format("提问：%s",topicQuestionItem.getQuestionContent()));
            answer.setText(String.format("答：%s",topicQuestionItem.getAnswerContent()));
            zanNum.setText(String.valueOf(topicQuestionItem.getGood()));
            caiNum.setText(String.valueOf(topicQuestionItem.getBad()));
            // Listeners are attached only while no vote exists. After a vote, notifyDataSetChanged
            // rebuilds the row with static icons, which blocks a second vote.
            if (topicQuestionItem.getAlreadyGood() == 0) {
                zan.setImageResource(R.drawable.dn_zan_n);
                cai.setImageResource(R.drawable.dn_cai_n);

                zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sends an up vote (isGood 1), then raises the local count and marks the
                        // item as voted without waiting for the reply. A failed request only shows
                        // a toast, and the count stays raised.
                        setGoodOrBad(topicQuestionItem.getAnswerId(),1);
                        topicQuestionItem.setGood(topicQuestionItem.getGood()+1);
                        topicQuestionItem.setAlreadyGood(1);
                        // Dropping the listener stops a second quick tap from counting again
                        // before the list redraws.
                        v.setOnClickListener(null);
                        notifyDataSetChanged();

                        // The whole updated topic travels with ACTION_UPDATE_TOPIC, so any
                        // receiver of that action can replace its own copy.
                        Intent intent = new Intent(Constant.ACTION_UPDATE_TOPIC);
                        topic.getChoiceQuestions().get(position).setGood(topicQuestionItem.getGood());
                        topic.getChoiceQuestions().get(position).setAlreadyGood(1);
                        intent.putExtra("topic",topic);
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    }
                });

                cai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Down vote: sends isGood 2, raises the bad count and sets alreadyGood to
                        // 2, which the redraw shows as the pressed down icon.
                        setGoodOrBad(topicQuestionItem.getAnswerId(),2);
                        topicQuestionItem.setBad(topicQuestionItem.getBad()+1);
                        topicQuestionItem.setAlreadyGood(2);
                        v.setOnClickListener(null);
                        notifyDataSetChanged();
                        Intent intent = new Intent(Constant.ACTION_UPDATE_TOPIC);
                        topic.getChoiceQuestions().get(position).setGood(topicQuestionItem.getGood());
                        topic.getChoiceQuestions().get(position).setAlreadyGood(2);
                        intent.putExtra("topic",topic);
                        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    }
                });
            } else if (topicQuestionItem.getAlreadyGood() == 1) {
                zan.setImageResource(R.drawable.dn_zan_p);
                cai.setImageResource(R.drawable.dn_cai_n);
            } else {
                zan.setImageResource(R.drawable.dn_zan_n);
                cai.setImageResource(R.drawable.dn_cai_p);
            }

            // Applies the current text size setting to both the question and answer text of the
            // row.
            TopicPropertiesUtil.resizeText(getActivity(),question,answer);

            return v;
        }
    }

    private boolean hasNoteBtn = true;
    private boolean hasQuestionBtn = true;

    /**
     * 修改笔记编辑态
     */
    private void changeNoteEditType(boolean isEdit) {
        LogSaveManager.getInstance().record(4, "/ResolveDetailFragment", "method:changeNoteEditType");
        MonitorTime.start();
        editContentNote.setFocusable(isEdit);
        editContentNote.setFocusableInTouchMode(isEdit);
        editContentNote.setText(topic.getNote());
        // In edit mode the cursor goes to the end of the text and the keyboard opens.
        if (isEdit) {
            editContentNote.requestFocus();
            editContentNote.setSelection(editContentNote.getText().toString().length());
            DeviceUtil.showSoftKeyboard(getActivity());
        }else {
            editContentNote.post(new Runnable() {
                @Override
                public void run() {
                    if (editContent.getLineCount() > 5) {
                        Layout layout = editContent.getLayout();
                        int pos = layout.getLineEnd(4);
                        String content = editContent.getText().subSequence(0, pos - 2) + "...";
                        editContent.setText(content);
                    }
                }
            });

            DeviceUtil.hideSoftKeyboard(getActivity(),editContentNote);
        }
        // Cancel is offered only while editing. Delete is offered whenever a saved note exists,
        // whatever the mode.
        cancelNote.setVisibility(isEdit?View.VISIBLE:View.GONE);
        saveNote.setText(isEdit?"保存":"编辑");
        deleteNote.setVisibility(TextUtils.isEmpty(topic.getNote())?View.GONE:View.VISIBLE);
        MonitorTime.end("com/sellatia/fakao/fragment/ResolveDetailFragment", "method:changeNoteEditType");
    }

    /**
     * Reacts only to ACTION_VIEW_MODE_CHANGE. It is registered at the end of onCreateView and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Constant.ACTION_VIEW_MODE_CHANGE.equals(action)) {
                initNightMode();
            }
        }
    };

    /**
     * 切换白天/黑夜模式更新UI
     */
    private void initNightMode() {
        LogSaveManager.getInstance().record(4, "/ResolveDetailFragment", "method:initNightMode");
        MonitorTime.start();

        //大字模式
        TopicPropertiesUtil.resizeText(getActivity(),topicTitle,resolve,correctAnswer,yourAnswer,errorRate);

        // Resizes any point chips that already exist; refreshPoint below also rebuilds and resizes
        // them.
        for (int j=0;j<flowLayout.getChildCount();j++){
            View v = flowLayout.getChildAt(j);
            if (v instanceof TextView) {
                TopicPropertiesUtil.resizeText(getActivity(), (TextView) v);
            }
        }
        // Restyling order: option rows and answer summary first, then the collection icon and note
        // dot, then the point chips.
        updateItemView();
        updateImage();
        refreshPoint();
        MonitorTime.end("com/sellatia/fakao/fragment/ResolveDetailFragment", "method:initNightMode");
    }


    /**
     * Container for the child VideoFragment. It stays null until onCreateView binds it, and
     * initPlayer uses that to tell whether it was called too early.
     */
    CornersFrameLayout cfl_video;
    /**
     * Created by initPlayer; paused by resetVideo, and its view is released by restorPlayState and
     * onDestroyView.
     */
    VideoFragment videoFragment;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/ResolveDetailFragment", "method:onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.resolve_detail_fragmemt, container, false);
        // Read from the host activity's intent and true when absent. It decides whether the title
        // and resolve allow system text selection with the copy menu.
        editAble = getActivity().getIntent().getBooleanExtra("editAble",true);//解析和题干是否可分词
        root = view;
        scrollView = view.findViewById(R.id.scroll_view);
        answerContainer = view.findViewById(R.id.answer_container);
        resolveContent = view.findViewById(R.id.resole_content);
        topLayout = view.findViewById(R.id.top_layout);
        line1 = view.findViewById(R.id.line1);
        line2 = view.findViewById(R.id.line2);
        delete = view.findViewById(R.id.delete);
        collection = view.findViewById(R.id.collection);
        topicType = view.findViewById(R.id.topic_type);
        topicTitle = view.findViewById(R.id.topic_title);
        topicId = view.findViewById(R.id.topic_id);
        questionLayout = view.findViewById(R.id.question_layout);
        noteLayout = view.findViewById(R.id.note_layout);
        editContent = view.findViewById(R.id.edit_content);
        editContentNote = view.findViewById(R.id.edit_content_note);
        submitNote = view.findViewById(R.id.submit_note);
        answerLayout = view.findViewById(R.id.answer_layout);
        normalAnswerLayout = view.findViewById(R.id.normal_answer_layout);
        judgeStatusLayout = view.findViewById(R.id.judge_status_layout);
        judgeCorrectTv = view.findViewById(R.id.judge_correct_tv);
        judgeStatusTv = view.findViewById(R.id.judge_status_tv);
        resolveLayout = view.findViewById(R.id.resolve_layout);
        commit = view.findViewById(R.id.commit);
        correctAnswer = view.findViewById(R.id.correct_answer);
        yourAnswer = view.findViewById(R.id.your_answer);
        errorRate = view.findViewById(R.id.error_rate);
        resolve = view.findViewById(R.id.resolve);
        flowLayout = view.findViewById(R.id.grid_layout);
        question = view.findViewById(R.id.question);
        listView = view.findViewById(R.id.answer_list);
        pointLayout = view.findViewById(R.id.point_layout);
        questionLayoutForShow = view.findViewById(R.id.question_layout_for_show);
        questionHint = view.findViewById(R.id.question_hint);
        pointHint = view.findViewById(R.id.point_hint);
        dragParent = view.findViewById(R.id.drag_parent);
        answerCard = view.findViewById(R.id.answer);
        mediaContent = view.findViewById(R.id.media_content);
        cfl_video = view.findViewById(R.id.cfl_video);
        bottomLayout = view.findViewById(R.id.bottom_layout);

        noteBtn = view.findViewById(R.id.note_btn);
        questionBtn = view.findViewById(R.id.question_btn);
        cancelNote = view.findViewById(R.id.cancel_note);
        saveNote = view.findViewById(R.id.save_note);
        expandNote = view.findViewById(R.id.expand_note);
        deleteNote = view.findViewById(R.id.delete_note);
        noteSpot = view.findViewById(R.id.note_spot);
        hint = view.findViewById(R.id.hint);
        expandQuestion = view.findViewById(R.id.expand_question);
        historyQuestion = view.findViewById(R.id.history_question);
        submitQuestion = view.findViewById(R.id.submit_question);
        questionTimesLeft = view.findViewById(R.id.times);
        totalTimes = view.findViewById(R.id.total_times);
        rightTimes = view.findViewById(R.id.right_times);
        wrongTimes = view.findViewById(R.id.wrong_times);
        historyHint = view.findViewById(R.id.my_history_hint);
        myRate = view.findViewById(R.id.my_rate);

        noteBtn.setOnClickListener(this);
        questionBtn.setOnClickListener(this);
        cancelNote.setOnClickListener(this);
        saveNote.setOnClickListener(this);
        expandNote.setOnClickListener(this);
        expandQuestion.setOnClickListener(this);
        deleteNote.setOnClickListener(this);
        submitQuestion.setOnClickListener(this);
        historyQuestion.setOnClickListener(this);
        historyHint.setOnClickListener(this);

        // Each answer summary view keeps its starting text size as its tag, stored before any
        // resizeText call in this method.
        correctAnswer.setTag(correctAnswer.getTextSize());
        yourAnswer.setTag(yourAnswer.getTextSize());
        errorRate.setTag(errorRate.getTextSize());

        accountHelper = new AccountHelper();
        // Without arguments, curNum stays 0 and type stays 0.
        if (getArguments() != null) {
            curNum = getArguments().getInt("topicNum", 0);
            type = getArguments().getInt("type", 1);
        }
        // The host must be a ResolveActivity, and curNum must be a valid index in its topic list.
        topic = ((ResolveActivity) getActivity()).getTopicList().get(curNum);
        // A fresh state uses a 1-based number, so curNum 4 gives topic number 5. It enters the
        // activity's map only when the user taps or long-presses an option.
        localDrawTopic = ((ResolveActivity) getActivity()).getLocalDrawTopicMap().get(topic.getId());
        if (localDrawTopic == null) {
            localDrawTopic = new LocalDrawTopic();
            localDrawTopic.setTopicNum(curNum + 1);
            localDrawTopic.setTopicId(topic.getId());
        }

        // Hidden when the list holds zero or one topic.
        if (((ResolveActivity) getActivity()).getTopicList().size() <= 1) {
            answerCard.setVisibility(View.GONE);
        }else {
            answerCard.setVisibility(View.VISIBLE);
            answerCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ResolveActivity) getActivity()).showAnswerFragment();
                }
            });
        }

        // The title is stored as HTML and shown as styled text.
        topicTitle.setText(Html.fromHtml(topic.getTitle()));
        //顶部提示
        if (topic.getNotPractice() == 2){
            // The banner shows the topic's remarks only when notPractice equals 2.
            hint.setVisibility(View.VISIBLE);
            hint.setText(topic.getRemarks());
        }else {
            hint.setVisibility(View.GONE);
        }
        // Type 5 opens the note area read-only. showNoteLayout runs first, then
        // changeNoteEditType(false) reloads the saved note and sets the buttons.
        if (type == 5) {
            showNoteLayout(true);
            changeNoteEditType(false);
        } else {
            showNoteLayout(false);
        }
        // Starts with the question editor closed, which also shows the bottom bar and hides the
        // keyboard.
        showQuestionLayout(false);
        // Without asked questions the whole section is hidden and no adapter is created.
        if (topic.getChoiceQuestions() == null || topic.getChoiceQuestions().size() <= 0){
            questionLayoutForShow.setVisibility(View.GONE);
        }else {
            answerAndQuestionAdapter = new AnswerAndQuestionAdapter();
            listView.setAdapter(answerAndQuestionAdapter);
        }

        //移出错题本按钮
        if ((type != 3 && (type != 10 || !((ResolveActivity) getActivity()).invalidCategory())) ||
                (!((ResolveActivity) getActivity()).getWrongBookIdList().contains(topic.getId()))) {
            // The removal button shows only when the topic id is in the activity's wrong-book list
            // and the type is 3, or the type is 10 while invalidCategory() is true. For example,
            // type 10 with invalidCategory() false keeps it hidden.
            delete.setVisibility(View.GONE);
        } else {
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for confirmation before calling deleteWrong.
                    new NormalDialog.Builder(getActivity())
                            .setCancelText("暂不移除")
                            .setCancelColor(getResources().getColor(R.color.dn_dark333_d80))
                            .setOkText("确认移除")
                            .setOkColor(getResources().getColor(R.color.dn_bluef6_bluec9))
                            .setContentSize(15)
                            .setShowDn(true)
                            .setContent("是否确认将此题移除错题本？")
                            .setOkClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deleteWrong();
                                }
                            })
                            .build()
                            .show();
                }
            });
        }

        // The answer summary shows for types 1 to 8 and 10, and is hidden for any other type, such
        // as 0, 9 or 11.
        if (type == 1 || type == 10 || type == 2 || type == 8 || type == 6 || type == 3 || type == 4 ||
                type == 5 || type == 7) {
            answerLayout.setVisibility(View.VISIBLE);
        } else {
            answerLayout.setVisibility(View.GONE);
        }

        // Type 7 offers no question button.
        if (type == 7){
            questionBtn.setVisibility(View.GONE);
        }

        // When the app type is 2, the topic type label is followed by " · " and the topic's law
        // string.
        if (Config.getCurrentAppType() == 2) {
            topicType.setText(String.format("%s · %s",
                    TopicPropertiesUtil.topicTypeToString(topic.getType()),
                    topic.getIsLawString()));
        } else {
            topicType.setText(TopicPropertiesUtil.topicTypeToString(topic.getType()));
        }
        // The topic number drops a leading "1". A leading "2" is dropped too, and "四川" is appended
        // instead, so 20123 becomes "0123四川". Numbers starting with any other digit are shown
        // unchanged.
        if (topic.getTopicNumber() != null) {
            String tNum = String.valueOf(topic.getTopicNumber());
            if (tNum.startsWith("1")){
                tNum = tNum.substring(1);
            }else if(tNum.startsWith("2")){
                tNum = tNum.substring(1);
                tNum = tNum+"四川";
            }
            topicId.setText(String.format("题号：%s",tNum));
        }
        // Options are the lines of the item text. With no item text, item stays null and no option
        // rows are built.
        if (topic.getItem() != null) {
            item = topic.getItem().split("\n");
        }
        SharedPreferencesUtil.isAutoCheckAnswer(getActivity());
        // Asks the activity whether this topic's answer was already posted in this session.
        boolean isPosted = getActivity() != null && ((ResolveActivity) getActivity()).checkIsPosted(topic.getId());
        // Type 6 before posting hides the resolve and the bottom bar. Only topics that are not
        // type 1 get a commit button, because a type 1 tap in updateItemView posts at once.
        if (type == 6 && !isPosted) {
            resolveLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            if (topic.getType() == 1) {
                commit.setVisibility(View.GONE);
            } else {
                commit.setVisibility(View.VISIBLE);
            }
        } else {
            resolveLayout.setVisibility(View.VISIBLE);
            commit.setVisibility(View.GONE);
        }

        // Type 11 hides the header and the bottom bar after the earlier rules have run, so it
        // overrides them.
        if (type == 11){
            topLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        }
        // The resolve block appears only when resolve text exists.
        if (TextUtils.isEmpty(topic.getResolve())) {
            resolveContent.setVisibility(View.GONE);
        } else {
            resolveContent.setVisibility(View.VISIBLE);
            resolve.setText(topic.getResolve());
        }
        //题干画线
        if (type == 6) {
            // Type 6 uses the highlighting helper on the title instead of system text selection.
            setLightTitle();
        }else if (editAble){//分词
            resolve.setTextIsSelectable(true);
            resolve.setCustomSelectionActionModeCallback(new MyActionModeCallback(resolve));
            topicTitle.setTextIsSelectable(true);
            topicTitle.setCustomSelectionActionModeCallback(new MyActionModeCallback(topicTitle));
            // Takes focus on touch down and returns false, so the normal selection handling still
            // receives the event.
            resolve.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        resolve.requestFocus();//按下时获取焦点
                    }
                    return false;
                }
            });
            topicTitle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        topicTitle.requestFocus();//按下时获取焦点
                    }
                    return false;
                }
            });
        }
        // Counts are shown with the suffix "次"; the rate is shown as given.
        totalTimes.setText(String.format("%s次",topic.getTotalDoneTimes()));
        rightTimes.setText(String.format("%s次",topic.getCorrectTimes()));
        wrongTimes.setText(String.format("%s次",topic.getWrongTimes()));
        myRate.setText(String.format("答对率：%s",topic.getMyCorrectRate()));


        // The media area is hidden only when both the video and the audio URL are empty.
        if (TextUtils.isEmpty(topic.getVideoUrl())&&TextUtils.isEmpty(topic.getAudioUrl())){
            mediaContent.setVisibility(View.GONE);
        }else {
            mediaContent.setVisibility(View.VISIBLE);
        }

        // Only the first page, or a page whose initPlayer call arrived before its views existed,
        // starts the player here. Other pages depend on initPlayer being called later.
        if (curNum==0||needInitPlayer){
            initPlayer();
        }

        collection = view.findViewById(R.id.collection);
       collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A collected topic asks for confirmation before it is removed; an uncollected one
                // is added at once.
                if (topic.collectionStatus == 1) {
                    new NormalDialog.Builder(getActivity())
                            .setCancelText("暂不取消")
                            .setCancelColor(getResources().getColor(R.color.dn_dark333_d80))
                            .setOkText("取消收藏")
                            .setOkColor(getResources().getColor(R.color.dn_bluef6_bluec9))
                            .setShowDn(true)
                            .setContentSize(15)
                            .setContent("取消收藏后，此题将从收藏列表中移除")
                            .setOkClick(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    collectionTopic();
                                }
                            })
                            .build()
                            .show();
                } else {
                    collectionTopic();
                }
            }
        });
        // 填充选项
        addAnswerView();
        // 更换白天黑夜模式后题目选择需要变化
        initNightMode();
        //填充判断题
        refreshJudgeView();

        // The receiver must be registered after the views are bound, because initNightMode touches
        // them.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_VIEW_MODE_CHANGE);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver,filter);
        return view;
    }
    /**
     * Read in onCreateView from the activity intent.
     */
    boolean editAble;//题干和解析是否可分词

    /**
     * Builds the media player for this topic. If the view is not created yet, it only sets
     * needInitPlayer and returns.
     */
    public void initPlayer(){
        LogSaveManager.getInstance().record(4, "/ResolveDetailFragment", "method:initPlayer");
        MonitorTime.start();
        if (cfl_video==null){
            needInitPlayer = true;
            MonitorTime.end("com/sellatia/fakao/fragment/ResolveDetailFragment", "method:initPlayer");
            return;
        }
        // A player is made only when at least one URL is present. needInitPlayer is cleared only
        // in this branch.
        if (!TextUtils.isEmpty(topic.getAudioUrl())||!TextUtils.isEmpty(topic.getVideoUrl())){
            needInitPlayer = false;
            videoFragment = VideoFragment.Companion.newInstance(topic.getVideoUrl(),topic.getAudioUrl());
            // The player is paused and then positioned at curPosition with playback off.
            // curPosition is 0 unless restorPlayState saved a position earlier.
            videoFragment.pauseVideo();
            LogUtils.d("initPlayer progress="+curPosition+"&&&isPlayed="+isPlayed);
            videoFragment.preProgressAndPlay(curPosition,false);
            getChildFragmentManager().beginTransaction().replace(R.id.cfl_video,videoFragment).commit();
        }
        MonitorTime.end("com/sellatia/fakao/fragment/ResolveDetailFragment", "method:initPlayer");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4, "/ResolveDetailFragment", "method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1032 && resultCode == Activity.RESULT_OK) {
            String content = data.getStringExtra("content");
            boolean isCancel = data.getBooleanExtra("isCancel", false);
            boolean isCommit = data.getBooleanExtra("isCommit", false);
            int editType = data.getIntExtra("type", 0);
            // Cancel acts like the cancel-note button and closes the note area.
            if (isCancel) {
                cancelNote.callOnClick();
                MonitorTime.end("com/sellatia/fakao/fragment/ResolveDetailFragment", "method:onActivityResult");
                return;
            }
            // Note text goes to the note editor. With isCommit set, it then simulates the save
            // button, which saves only if the editor is already in edit mode. Any other edit type
            // fills the question editor.
            if (editType == EditNoteActivity.typeNote) {
                editContentNote.setText(content);
                editContentNote.setSelection(editContentNote.getText().toString().length());
                if (isCommit) {
                    saveNote.callOnClick();
                }
            } else {
                editContent.setText(content);
                editContent.setSelection(editContent.getText().toString().length());
            }
        }
        MonitorTime.end("com/sellatia/fakao/fragment/ResolveDetailFragment", "method:onActivityResult");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogSaveManager.getInstance().record(4, "/ResolveDetailFragment", "method:onConfigurationChanged");
        MonitorTime.start();
        super.onConfigurationChanged(newConfig);
        MonitorTime.end("com/sellatia/fakao/fragment/ResolveDetailFragment", "method:onConfigurationChanged");
    }

    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(4, "/ResolveDetailFragment", "method:onDestroy");
        MonitorTime.start();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        if (addCollection != null) {
            addCollection.cancel();
        }
        if (deleteCollection != null) {
            deleteCollection.cancel();
        }
        if (deleteWrong != null) {
            deleteWrong.cancel();
        }
        if (addQuestion != null) {
            addQuestion.cancel();
        }
        if (reQuestion != null) {
            reQuestion.cancel();
        }
        if (addNote != null) {
            addNote.cancel();
        }
        if (accountHelper != null) {
            accountHelper.cancel();
        }
        //保存草稿
        if (editContentNote!=null&&getUserVisibleHint()){
            // Only the page whose user-visible hint is set saves its editor text. setTempNote
            // takes no topic id, so the draft has one slot that all pages share.
            SharedPreferencesUtil.setTempNote(getActivity(),editContentNote.getText().toString());
            MyLog.d("zch","保存笔记"+editContentNote.getText().toString());
        }
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/fragment/ResolveDetailFragment", "method:onDestroy");
    }

    /**
     * Pauses the player if one exists; the view is not released.
     */
    public void resetVideo(){
        LogSaveManager.getInstance().record(4, "/ResolveDetailFragment", "method:resetVideo");
        MonitorTime.start();
        if (videoFragment!=null){
            videoFragment.pauseVideo();
        }
        MonitorTime.end("com/sellatia/fakao/fragment/ResolveDetailFragment", "method:resetVideo");
    }
    /**
     * Captured by restorPlayState. In the shown code it is only written to the log.
     */
    private boolean isPlayed = false;
    /**
     * Playback position saved by restorPlayState and passed to the next initPlayer call.
     */
    private long curPosition = 0;

    /**
     * Saves the playing state and current time, then releases the video view. A later initPlayer
     * resumes at that time without playing.
     */
    public void restorPlayState(){
        LogSaveManager.getInstance().record(4, "/ResolveDetailFragment", "method:restorPlayState");
        MonitorTime.start();
        if (videoFragment != null&&videoFragment.getVideoView()!=null){
            isPlayed = videoFragment.getVideoView().getMVideoManager().isPlaying();
            curPosition = videoFragment.getVideoView().getCurrentPlayTime();
            LogUtils.d("restorPlayState progress="+curPosition+"&&&isPlayed="+isPlayed);
            videoFragment.getVideoView().release();
        }
        MonitorTime.end("com/sellatia/fakao/fragment/ResolveDetailFragment", "method:restorPlayState");
    }

    @Override
    public void onDestroyView() {
        LogSaveManager.getInstance().record(4, "/ResolveDetailFragment", "method:onDestroyView");
        MonitorTime.start();
        try {
            if (videoFragment!=null&&videoFragment.getVideoView()!=null){
                videoFragment.getVideoView().release();
            }
        }catch (Exception e){

        }
        super.onDestroyView();
        MonitorTime.end("com/sellatia/fakao/fragment/ResolveDetailFragment", "method:onDestroyView");
    }

    /**
     * Rebuilds the knowledge-point chips and styles each one for day or night mode.
     */
    public void refreshPoint() {
        LogSaveManager.getInstance().record(4, "/ResolveDetailFragment", "method:refreshPoint");
        MonitorTime.start();
        boolean isNightMode = SharedPreferencesUtil.isNightMode(getActivity());
        if (topic.getPoints() != null && topic.getPoints().size() > 0) {
            pointLayout.setVisibility(View.VISIBLE);
            // Clearing first means repeated calls from initNightMode do not stack duplicate chips.
            flowLayout.removeAllViews();
            for (Topic.Point point : topic.getPoints()) {
                // Null points are skipped. A list made only of nulls leaves the section visible
                // but empty.
                if (point == null) continue;
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.point_layout, flowLayout, false);
                TextView p = v.findViewById(R.id.pointName);
                p.setText(point.getContent());
                //依据模式选择背景
                if(isNightMode){
                    p.setBackgroundResource(R.drawable.shape_round_night_bg);
                    p.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_color_white));
                }else {
                    p.setBackgroundResource(R.drawable.shape_round_gray);
                    p.setTextColor(ContextCompat.getColor(getActivity(),R.color.text_dark));
                }
                TopicPropertiesUtil.resizeText(getActivity(),p);
                flowLayout.addView(v);
            }
        } else {
            pointLayout.setVisibility(View.GONE);
        }
        MonitorTime.end("com/sellatia/fakao/fragment/ResolveDetailFragment", "method:refreshPoint");
    }

    /**
     * Styles option row i. The row starts neutral, then the answer state, the exclude flags and
     * whether the resolve is showing decide its final colours. It also sets answerFlag[i], which
     * the multi-choice toggle depends on.
     */
    public void updateBackground(int i) {
        LogSaveManager.getInstance().record(4, "/ResolveDetailFragment", "method:updateBackground");
        MonitorTime.start();
        // Type 1 topics use round badges; every other type uses square ones.
        if (topic.getType() == 1) {
            label[i].setBackgroundResource(R.drawable.dn_circle24_dark333_d80);
        } else {
            label[i].setBackgroundResource(R.drawable.dn_cub_dark333_d80);
        }
        // Reset to neutral first, so a row that no longer matches any case loses its old colours.
        layoutArray[i].setBackgroundResource(R.drawable.dn_shape_round5_white_d1a);
        itemArray[i].setTextColor(getResources().getColor(R.color.dn_dark333_d80));
        label[i].setTextColor(getResources().getColor(R.color.dn_dark333_d80));
        // Before posting, the only states are picked (blue), excluded (grey) and plain. answerFlag
        // is synced from the local answer string here.
        if (resolveLayout.getVisibility() == View.GONE) {//提交前答案显示蓝色
            // The test is a substring check on a string like "A,C", so letter "A" matches and
            // letter "B" does not.
            if (localDrawTopic.getAnswer() != null && localDrawTopic.getAnswer().contains(answerString[i])) {
                if (topic.getType() == 1) {
                    label[i].setBackgroundResource(R.drawable.dn_circle24_bluef6_bluec9);
                } else {
                    label[i].setBackgroundResource(R.drawable.dn_cub_bluef6_bluec9);
                }

                layoutArray[i].setBackgroundResource(R.drawable.dn_shape_round5_bluebf5_d2e);
                itemArray[i].setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
                label[i].setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
                answerFlag[i] = true;
            } else {
                // An excluded option that is not picked turns grey. Its flag is cleared either
                // way.
                if (localDrawTopic.getAnswerExcludeFlag()[i]) {
                    if (topic.getType() == 1) {
                        label[i].setBackgroundResource(R.drawable.ic_single_sel_num_remove_bg);
                    } else {
                        label[i].setBackgroundResource(R.drawable.ic_multi_sel_num_remove_bg);
                    }

                    layoutArray[i].setBackgroundResource(R.drawable.dn_shape_round5_white_d1a);
                    itemArray[i].setTextColor(getResources().getColor(R.color.dn_graybc_dbc));
                    label[i].setTextColor(getResources().getColor(R.color.dn_graybc_dbc));
                }
                answerFlag[i] = false;
            }
        } else {
            // After posting, exclusion wins over every other state and greys the row.
            if (localDrawTopic.getAnswerExcludeFlag()[i]) {
                if (topic.getType() == 1) {
                    label[i].setBackgroundResource(R.drawable.ic_single_sel_num_remove_bg);
                } else {
                    label[i].setBackgroundResource(R.drawable.ic_multi_sel_num_remove_bg);
                }

                layoutArray[i].setBackgroundResource(R.drawable.dn_shape_round5_white_d1a);
                itemArray[i].setTextColor(getResources().getColor(R.color.dn_graybc_dbc));
                label[i].setTextColor(getResources().getColor(R.color.dn_graybc_dbc));
                answerFlag[i] = false;
            } else if (topic.getAnswer() != null) {
                // Correct options get blue text. Their row background turns blue only if the user
                // picked them, from the topic's user answer or the local answer.
                if (topic.getAnswer().contains(answerString[i])) {
                    if (topic.getType() == 1) {
                        label[i].setBackgroundResource(R.drawable.dn_circle24_bluef6_bluec9);
                    } else {
                        label[i].setBackgroundResource(R.drawable.dn_cub_bluef6_bluec9);
                    }
                    itemArray[i].setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
                    label[i].setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
                    // With correct answer "A,C" and user answer "A,B", row A is blue with a blue
                    // background and row C has blue text only.
                    if ((topic.userAnswer != null && topic.userAnswer.contains(answerString[i])) || (localDrawTopic.getAnswer() != null && localDrawTopic.getAnswer().contains(answerString[i]))) {
                        layoutArray[i].setBackgroundResource(R.drawable.dn_shape_round5_bluebf5_d2e);
                    }
                } else if ((topic.userAnswer != null && topic.userAnswer.contains(answerString[i])) || (localDrawTopic.getAnswer() != null && localDrawTopic.getAnswer().contains(answerString[i]))) {

                    // A picked option that is not correct turns red, so in that example row B is
                    // red.
                    if (topic.getType() == 1) {
                        label[i].setBackgroundResource(R.drawable.dn_circle24_red3c_red2d);
                    } else {
                        label[i].setBackgroundResource(R.drawable.dn_cub_red3c_red2d);
                    }
                    itemArray[i].setTextColor(getResources().getColor(R.color.dn_red3c_red2d));
                    label[i].setTextColor(getResources().getColor(R.color.dn_red3c_red2d));

                    layoutArray[i].setBackgroundResource(R.drawable.dn_shape_round2_rede6_d2e);
                }
            }
        }
        MonitorTime.end("com/sellatia/fakao/fragment/ResolveDetailFragment", "method:updateBackground");
    }
    /**
     * Sets the collection icon from collectionStatus and shows the note dot whenever a saved note
     * exists.
     */
    public void updateImage() {
        LogSaveManager.getInstance().record(4, "/ResolveDetailFragment", "method:updateImage");
        MonitorTime.start();
        if (topic.collectionStatus == 1) {
            collection.setImageResource(R.drawable.dn_collection_p);
        } else {
            collection.setImageResource(R.drawable.dn_collection_n);
        }
        if (TextUtils.isEmpty(topic.getNote())) {
            noteSpot.setVisibility(View.GONE);
        }else {
            noteSpot.setVisibility(View.VISIBLE);
        }
        MonitorTime.end("com/sellatia/fakao/fragment/ResolveDetailFragment", "method:updateImage");
    }
    /**
     * Writes option text and letters, applies the styles, wires taps while the answer is not yet
     * posted, and then fills the correct answer, your answer and rate summary for the current
     * type.
     */
    public void updateItemView() {
        LogSaveManager.getInstance().record(4, "/ResolveDetailFragment", "method:updateItemView");
        MonitorTime.start();

        // With no options there are no rows to style, and the answer summary below is skipped as
        // well.
        if (item == null || item.length == 0) {
            MonitorTime.end("com/sellatia/fakao/fragment/ResolveDetailFragment", "method:updateItemView");
            return;
        }
        // At most 26 options are handled, one for each letter in answerString.
        for (int i = 0; i < (item.length < 26 ? item.length : 26); i++) {
            for (int c = 0; c < answerString.length; c++) {
                // Removes a leading letter followed by a dot (ASCII or full-width) from the stored
                // text, so "B.foo" is kept as "foo".
                if (item[i].trim().startsWith(answerString[c]+".") || item[i].trim().startsWith(answerString[c]+"．")) {
                    item[i] = item[i].substring(2);
                    break;
                }
            }
            // Styling runs before the text is set, and it also refreshes answerFlag[i].
            updateBackground(i);
            label[i].setText(answerString[i]);
            itemArray[i].setText(item[i]);
            TopicPropertiesUtil.resizeText(getActivity(),label[i],itemArray[i]);
            // Rows respond to taps only while the resolve is hidden, which means before posting.
            if (resolveLayout.getVisibility() == View.GONE) {
                // Commit reveals the resolve and the bottom bar, marks the topic as posted in the
                // activity, and redraws the rows, which then become inert. The listener is set
                // once per row, each time with the same effect.
                commit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commit.setVisibility(View.GONE);
                        resolveLayout.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        if (getActivity() != null) {
                            ((ResolveActivity) getActivity()).setisPosted(topic.getId());
                        }
                        updateItemView();
                        initNightMode();
                        SharedPreferencesUtil.isAutoRemoveError(getActivity());
                    }
                });
                // The row index is kept as its tag so both listeners can find their option.
                layoutArray[i].setFocusable(true);
                layoutArray[i].setClickable(true);
                layoutArray[i].setTag(i);
                //添加长按排除选项
                layoutArray[i].setOnLongClickListener(v -> {
                    LogSaveManager.getInstance().record(4, "/ResolveDetailFragment", "method:lambda$updateItemView$1");
                    MonitorTime.start();

                    // A long press toggles exclusion for the option and unpicks it.
                    int index = (int) v.getTag();

                    answerFlag[index] = false;
                    localDrawTopic.getAnswerExcludeFlag()[index] = !localDrawTopic.getAnswerExcludeFlag()[index];
                    localDrawTopic.setAnswer("");
                    // The answer is rebuilt from the flags, so excluding a picked "C" turns "A,C"
                    // into "A".
                    for (int j = 0; j < (item.length < 26 ? item.length : 26); j++) {
                        if (answerFlag[j]) {
                            if (TextUtils.isEmpty(localDrawTopic.getAnswer())) {
                                localDrawTopic.setAnswer(answerString[j]);
                            } else {
                                localDrawTopic.setAnswer(localDrawTopic.getAnswer() + "," + answerString[j]);
                            }
                        }
                    }
                    // Only the pressed row is restyled. The updated state is then stored in the
                    // activity's map.
                    updateBackground(index);

                    if (getActivity() instanceof ResolveActivity) {
                        ((ResolveActivity) getActivity()).getLocalDrawTopicMap().put(topic.getId(), localDrawTopic);
                    }
                    // Returning true consumes the long press, so the tap listener does not also
                    // fire.
                    return true;
                });

                layoutArray[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (int) v.getTag();
                        // Taps on excluded options are ignored.
                        if (localDrawTopic.getAnswerExcludeFlag()[index]){
                            return;
                        }
                        // Type 1: the tapped letter becomes the whole answer, and the answer is
                        // posted at once, just like the commit button.
                        if (topic.getType() == 1) {
                            localDrawTopic.setAnswer(answerString[index]);
                            commit.setVisibility(View.GONE);
                            resolveLayout.setVisibility(View.VISIBLE);
                            bottomLayout.setVisibility(View.VISIBLE);
                            if (getActivity() != null) {
                                ((ResolveActivity) getActivity()).setisPosted(topic.getId());
                            }
                            updateItemView();
                            initNightMode();
                            SharedPreferencesUtil.isAutoRemoveError(getActivity());
                            MyLog.d("zch","my="+localDrawTopic.getAnswer()+"|correct="+topic.getAnswer());
                        } else {
                            // Other types: the tap toggles the option's flag and the comma-joined
                            // answer is rebuilt in letter order. The resolve stays hidden until
                            // commit.
                            answerFlag[index] = !answerFlag[index];
                            localDrawTopic.setAnswer("");
                            for (int i = 0; i < (item.length < 26 ? item.length : 26); i++) {
                                if (answerFlag[i]) {
                                    if (TextUtils.isEmpty(localDrawTopic.getAnswer())) {
                                        localDrawTopic.setAnswer(answerString[i]);
                                    } else {
                                        localDrawTopic.setAnswer(localDrawTopic.getAnswer() + "," + answerString[i]);
                                    }
                                }
                            }
                            // Full redraw so every row reflects the new selection.
                            updateItemView();
                            initNightMode();
                        }

                        // The topic's user answer mirrors the local answer, so the summary and the
                        // judge view can read it.
                        topic.userAnswer = localDrawTopic.getAnswer();
                        ((ResolveActivity)getActivity()).getLocalDrawTopicMap().put(topic.getId(), localDrawTopic);
                    }
                });
            } else {
                // After posting, rows no longer take focus or clicks.
                layoutArray[i].setFocusable(false);
                layoutArray[i].setClickable(false);
            }
        }
        // Types 4, 5 and 7 show only the correct answer and the site-wide rate.
        if (type == 4 || type == 5 || type == 7) {
            //不显示用户答案
            yourAnswer.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            correctAnswer.setText(String.format("正确答案\n%s", topic.correctAnswer));
            errorRate.setText(String.format("全站正确率\n%s%%", topic.getRightRate()));
        } else {
            // For type 6 the local answer becomes the user answer before the comparison.
            if (type == 6 && localDrawTopic != null) {
                topic.userAnswer = localDrawTopic.getAnswer();
            }
            // The comparison is an exact string match. The local answer is always built in letter
            // order, so "A,C" matches a correct answer of "A,C".
            if (topic.correctAnswer != null && topic.correctAnswer.equals(topic.userAnswer)) {
                yourAnswer.setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
            } else {
                yourAnswer.setTextColor(getResources().getColor(R.color.dn_red3c_red2d));
            }
            correctAnswer.setText(String.format("正确答案\n%s", topic.correctAnswer));
            // An empty answer is shown as "未答"; the rate gets a "%" suffix.
            yourAnswer.setText(String.format("你的答案\n%s", TextUtils.isEmpty(topic.userAnswer) ? "未答" : topic.userAnswer));
            errorRate.setText(String.format("本题正确率\n%s%%", topic.getRightRate()));
        }
        MonitorTime.end("com/sellatia/fakao/fragment/ResolveDetailFragment", "method:updateItemView");
    }

    //显示question layout
    private void showQuestionLayout(boolean show){
        LogSaveManager.getInstance().record(4, "/ResolveDetailFragment", "method:showQuestionLayout");
        MonitorTime.start();
        // Called before onCreateView binds views, this does nothing.
        if (questionLayout==null||bottomLayout==null){
            MonitorTime.end("com/sellatia/fakao/fragment/ResolveDetailFragment", "method:showQuestionLayout");
            return;
        }
        if (show){
            // Non-VIP users get a toast and the editor stays closed.
            if(!UserRouterService.userIsOneVip()){
                MyApplication.getMyApplication().toast("非VIP用户不能使用此特权",Toast.LENGTH_SHORT);
                MonitorTime.end("com/sellatia/fakao/fragment/ResolveDetailFragment", "method:showQuestionLayout");
                return;
            }
            // The editor opens only inside the callback, once the count is known, and
            // questionTimes is updated then.
            accountHelper.getQuestionTimes(getActivity(), 1, new AccountHelper.OnGetTimesListener() {
                @Override
                public void onGetTimes(int times) {
                    questionTimes = times;
                    questionLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    questionTimesLeft.setText(String.format("%s",times));
                    // With no questions left, input is disabled and the submit button reads "取消";
                    // onClick then closes the editor instead of submitting.
                    if (times <= 0){
                        editContent.setText("");
                        submitQuestion.setText("取消");
                        editContent.setFocusable(false);
                        editContent.setHint("您的答疑次数已用完");
                        expandQuestion.setVisibility(View.GONE);
                    }else {
                        submitQuestion.setText("提交");
                        editContent.setFocusable(true);
                        editContent.requestFocus();
                        editContent.setSelection(editContent.getText().toString().length());
                        DeviceUtil.showSoftKeyboard(getActivity());
                        editContent.setHint("输入提问内容");
                        expandQuestion.setVisibility(View.VISIBLE);
                    }
                    // Opening the question editor closes the note area.
                    showNoteLayout(false);
                }
            });
        }else {
            // Closing always brings back the bottom bar and hides the keyboard.
            questionLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            DeviceUtil.hideSoftKeyboard(getActivity(),editContent);
        }
        MonitorTime.end("com/sellatia/fakao/fragment/ResolveDetailFragment", "method:showQuestionLayout");
    }

    //显示note layout
    private void showNoteLayout(boolean show){
        LogSaveManager.getInstance().record(4, "/ResolveDetailFragment", "method:showNoteLayout");
        MonitorTime.start();
        // Does nothing before the views are bound.
        if (noteLayout==null||bottomLayout==null){
            MonitorTime.end("com/sellatia/fakao/fragment/ResolveDetailFragment", "method:showNoteLayout");
            return;
        }

        // Type 5 with an existing note always keeps the note area and the bottom bar visible.
        if (type == 5 && questionLayout.getVisibility() != View.VISIBLE && !TextUtils.isEmpty(topic.getNote())) {
            noteLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        }else {
            // Opening hides the bottom bar, focuses the note editor and shows the keyboard.
            if (show){
                noteLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                editContentNote.requestFocus();
                editContentNote.setSelection(editContentNote.getText().toString().length());
                DeviceUtil.showSoftKeyboard(getActivity());
            }else {
                noteLayout.setVisibility(View.GONE);
                // The bottom bar returns only if the question editor is not covering it.
                if (questionLayout.getVisibility() != View.VISIBLE){
                    bottomLayout.setVisibility(View.VISIBLE);
                    DeviceUtil.hideSoftKeyboard(getActivity(),editContentNote);
                }
            }
        }
        // An empty editor is refilled with the saved note. addNote relies on this when it clears
        // the editor before closing.
        if (TextUtils.isEmpty(editContentNote.getText().toString())) {
            editContentNote.setText(topic.getNote());
        }
        // Delete shows only when a saved note exists.
        if (!TextUtils.isEmpty(topic.getNote())){
            deleteNote.setVisibility(View.VISIBLE);
        }else {
            deleteNote.setVisibility(View.GONE);
        }
        MonitorTime.end("com/sellatia/fakao/fragment/ResolveDetailFragment", "method:showNoteLayout");
    }

    /**
     * Selection menu for the title and resolve. It replaces the system items with a single copy
     * entry that copies the selected part of its own text view.
     */
    private class MyActionModeCallback implements ActionMode.Callback {
        private Menu mMenu;
        private TextView textView;

        MyActionModeCallback(TextView tv) {
            textView = tv;
        }

        /**
         * The system menu is cleared and copy_menu is inflated. Without a menu inflater the action
         * mode is refused.
         */
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            /**
             * 去除默认系统弹出的菜单
             */
            if (mode.getMenuInflater() != null) {
                menu.clear();
                if (bottomLayout.getVisibility() == View.VISIBLE){
                    if (hasQuestionBtn){
                        noteLayout.getVisibility();
                    }
                    if (hasNoteBtn){
                        questionLayout.getVisibility();
                    }
                    noteBtn.getVisibility();
                    questionBtn.getVisibility();
                }
                mode.getMenuInflater().inflate(R.menu.copy_menu, menu);
                return true;
            }
            return false;
        }

        /**
         * The menu is stored and false is returned, meaning the menu is not changed at prepare
         * time.
         */
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            mMenu = menu;
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menu_add_copy:
                    // Start and end are ordered with min and max because a backward selection has
                    // start greater than end. For example, start 8 and end 3 copy characters 3 to
                    // 8.
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);// 获取系统剪贴板
                    if (clipboard != null) {
                        // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
                        ClipData clipData = ClipData.newPlainText("newPlainTextLabel", textView.getText().toString().substring(Math.min(textView.getSelectionStart(), textView.getSelectionEnd()), Math.max(textView.getSelectionStart(), textView.getSelectionEnd())));
                        // 把数据集设置（复制）到剪贴板
                        clipboard.setPrimaryClip(clipData);
                        MyApplication.getMyApplication().toast("复制成功", Toast.LENGTH_SHORT);
                    } else {
                        MyApplication.getMyApplication().toast("复制失败，系统不支持复制", Toast.LENGTH_SHORT);
                    }
                    break;
            }
            // Returns false for every item, the copy item included.
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Ending a selection moves focus to the question editor.
            editContent.requestFocus();
        }
    }

    /**
     * Inflates one row per option, up to 26, into the answer container and fills the three
     * parallel arrays. It must run once before initNightMode, because updateItemView indexes these
     * arrays. A second call would add a second set of rows.
     */
    public void addAnswerView() {
        LogSaveManager.getInstance().record(4, "/ResolveDetailFragment", "method:addAnswerView");
        MonitorTime.start();
        if (item != null && item.length>0) {
            // The arrays use the full option count, but only indices below 26 get views.
            layoutArray = new RelativeLayout[item.length];
            itemArray = new TextView[item.length];
            label = new TextView[item.length];
            for (int i = 0; i < (item.length < 26 ? item.length : 26); i++) {
                View v = LayoutInflater.from(getActivity()).inflate(R.layout.item_topic_item_layout, answerContainer, false);
                layoutArray[i] = (RelativeLayout) v;
                itemArray[i] = (TextView) v.findViewById(R.id.topic_item);
                label[i] = (TextView) v.findViewById(R.id.label);
                answerContainer.addView(v);
            }
        }
        MonitorTime.end("com/sellatia/fakao/fragment/ResolveDetailFragment", "method:addAnswerView");
    }

    /**
     * 判断题
     */
    private void refreshJudgeView() {
        LogSaveManager.getInstance().record(4, "/ResolveDetailFragment", "method:refreshJudgeView");
        MonitorTime.start();
        if (topic.getType() == 4) {
            delete.setVisibility(View.GONE);
            collection.setVisibility(View.GONE);
            answerContainer.setVisibility(View.GONE);
            historyHint.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            topicId.setVisibility(View.GONE);
            normalAnswerLayout.setVisibility(View.GONE);
            judgeCorrectTv.setVisibility(View.VISIBLE);
            judgeStatusLayout.setVisibility(View.VISIBLE);
            judgeCorrectTv.setText(String.format("正确答案：%s", topic.correctAnswer));
            // Note 正答、错答、未答 显示不同
            if (TextUtils.isEmpty(topic.userAnswer)) {
                // An empty user answer shows the grey "not answered" badge.
                judgeStatusTv.setBackground(getResources().getDrawable(R.drawable.dn_shape_round20_grayf5_n2e));
                judgeStatusTv.setTextColor(getResources().getColor(R.color.dn_gray999_d60));
                Drawable img = getResources().getDrawable(R.drawable.dn_resolve_judge_empty);
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                judgeStatusTv.setCompoundDrawables(img, null, null, null);
                judgeStatusTv.setText("你未作答");
            } else if (topic.correctAnswer.equals(topic.userAnswer)) {
                // An exact match with the correct answer shows the blue "correct" badge.
                // correctAnswer must be non-null once a user answer exists.
                judgeStatusTv.setBackground(getResources().getDrawable(R.drawable.dn_shape_round20_bluefd_n2e));
                judgeStatusTv.setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
                Drawable img = getResources().getDrawable(R.drawable.dn_resolve_judge_yes);
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                judgeStatusTv.setCompoundDrawables(img, null, null, null);
                judgeStatusTv.setText("你答对了");
            } else {
                // Any other answer shows the red "wrong" badge.
                judgeStatusTv.setBackground(getResources().getDrawable(R.drawable.dn_shape_round20_rede8_n2e));
                judgeStatusTv.setTextColor(getResources().getColor(R.color.dn_red3c_red2d));
                Drawable img = getResources().getDrawable(R.drawable.dn_resolve_judge_no);
                img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                judgeStatusTv.setCompoundDrawables(img, null, null, null);
                judgeStatusTv.setText("你答错了");
            }
        }
        MonitorTime.end("com/sellatia/fakao/fragment/ResolveDetailFragment", "method:refreshJudgeView");
    }

    /**
     * Handles the note and question bar buttons registered in onCreateView.
     */
    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(4, "/ResolveDetailFragment", "method:onClick");
        MonitorTime.start();
        switch (v.getId()) {
            // In type 5, cancel first returns the editor to read-only, which restores the saved
            // text; then the area closes.
            case R.id.cancel_note:
                if (type == 5) {
                    changeNoteEditType(false);
                }
                showNoteLayout(false);
                break;
            case R.id.save_note:
                // While read-only, the button reads "编辑" and only switches to edit mode.
                if (!editContentNote.isFocusable()){
                    changeNoteEditType(true);
                    break;
                }
                // A blank or whitespace-only note is refused with a toast.
                if (TextUtils.isEmpty(editContentNote.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("请输入内容", Toast.LENGTH_SHORT);
                } else {
                    DeviceUtil.hideSoftKeyboard(getActivity(), editContentNote);
                    addNote();
                }
                break;
            case R.id.delete_note:
                new NormalDialog.Builder(getActivity())
                        .setCancelText("暂不清除")
                        .setCancelColor(getResources().getColor(R.color.dn_dark333_d80))
                        .setOkText("确认清除")
                        .setOkColor(getResources().getColor(R.color.dn_bluef6_bluec9))
                        .setShowDn(true)
                        .setContentSize(15)
                        .setContent("确认清除笔记？清除后此题笔记将会从笔记列表中移除？")
                        .setOkClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteNote();
                            }
                        })
                        .build()
                        .show();
                break;
            case R.id.note_btn:
                // Type 5 enters edit mode and keeps the area open when a note exists or the area
                // was closed.
                if (type == 5) {
                    changeNoteEditType(true);
                    showNoteLayout(!TextUtils.isEmpty(topic.getNote()) || noteLayout.getVisibility() == View.GONE);
                }else {
                    // Other types toggle the note area.
                    showNoteLayout(noteLayout.getVisibility() == View.GONE);
                }
                break;
            case R.id.question_btn:
                showQuestionLayout(true);
                break;
            case R.id.expand_note:
                // Opens the full-screen editor with the current note; the result comes back
                // through onActivityResult.
                EditNoteActivity.startInstanceActivity(this,editContentNote.getText().toString());
                break;
            case R.id.expand_question:
                // The expanded question editor opens only while questions remain. It receives the
                // text, the remaining count, whether the history link is visible, and the topic
                // id.
                if (questionTimes>0){
                    EditNoteActivity.startInstanceActivity(this,editContent.getText().toString(),questionTimes,historyQuestion.getVisibility() == View.VISIBLE,topic.getId());
                }
                break;

            case R.id.submit_question:
                // With no questions left, submit just closes the editor.
                if (questionTimes<=0){
                    showQuestionLayout(false);
                    break;
                }
                addQuestion();
                break;
            case R.id.history_question:
                QuestionHistoryListActivity.startInstanceActivity(getActivity(),topic.getId(),0,QuestionHistoryListActivity.questionTypeTopic);
                break;
            case R.id.my_history_hint:
                NormalDialog hintDialog = new NormalDialog.Builder(getActivity())
                        .setOkText("知道了")
                        .setShowDn(true)
                        .setContentSize(15)
                        .setContentBold(false)
                        .setContent("搜索出的题不计入做题次数数据").setTitle("温馨提示").build();
                hintDialog.content.setTextColor(getResources().getColor(R.color.dn_gray666_d40));
                hintDialog.title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
                break;
        }
        MonitorTime.end("com/sellatia/fakao/fragment/ResolveDetailFragment", "method:onClick");
    }

    /**
     * Back handling for the host. It closes one layer and returns false, or returns true when
     * nothing is open.
     */
    public boolean canGoBack() {
        LogSaveManager.getInstance().record(4, "/ResolveDetailFragment", "method:canGoBack");
        MonitorTime.start();
        // Type 5 with a saved note leaves edit mode first. A read-only editor falls through to the
        // question check.
        if (type == 5 && !TextUtils.isEmpty(topic.getNote())) {
            if (editContentNote.isFocusable()) {
                changeNoteEditType(false);
                return false;
            }
        }else {
            if (noteLayout!=null&&noteLayout.getVisibility() == View.VISIBLE){
                showNoteLayout(false);
                return false;
            }
        }
        // An open question editor is closed next.
        if (questionLayout!=null&&questionLayout.getVisibility() == View.VISIBLE){
            showQuestionLayout(false);
            return false;
        }

        return true;
    }

    /**
     * Toggles collection on the server. On success it updates this topic and the activity's copy,
     * the icon, and broadcasts ACTION_COLLECTION_TOPIC with the id, a topic type marker and the
     * new status.
     */
    public void collectionTopic() {
        LogSaveManager.getInstance().record(4, "/ResolveDetailFragment", "method:collectionTopic");
        MonitorTime.start();
        // remindDialog is shown while the request runs and dismissed in every callback path.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // The body holds the user id, the topic id and type 1.
        JSONObject jo = new JSONObject();
        jo.put("ruserId", UserRouterService.getUserId());
        jo.put("topicId", topic.getId());
        jo.put("type", 1);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jo.toJSONString());
        // collectionStatus 1 means collected, so the request removes it. Any other value adds it.
        if (topic.collectionStatus == 1) {
            deleteCollection = RestClient.getNewStudyApi().deleteCollection(body);
            deleteCollection.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    remindDialog.dismiss();

                    MyLog.d(TAG, "Status Code = " + response.code());
                    // HTTP errors go to dealHttpResponse, non-zero codes to dealResponse, and a
                    // missing body is only logged.
                    if (response.isSuccessful()) {
                        BaseResponse baseResponse = response.body();
                        if (baseResponse != null) {
                            if (baseResponse.getCode() == 0) {
                                topic.collectionStatus = 0;
                                ((ResolveActivity) getActivity()).getTopicList().get(curNum).collectionStatus = 0;
                                updateImage();
                                Intent intent = new Intent(Constant.ACTION_COLLECTION_TOPIC);
                                intent.putExtra("id", topic.getId());
                                intent.putExtra("type", TopicQuestionDetailActivity.typeTopic);
                                intent.putExtra("collectionStatus",topic.collectionStatus);
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                                MyApplication.getMyApplication().toast("已取消收藏", Toast.LENGTH_SHORT);
                            } else {
                                ResponseDeal.dealResponse(baseResponse);
                            }
                        } else {
                            MyLog.d(TAG, "deleteCollection result == null");
                        }
                    } else {
                        // Reports the failed HTTP status under the request name.
                        ResponseDeal.dealHttpResponse("deleteCollection",response.code());
                    }
                }

                // Timeouts and other failures close the dialog and show the network failure toast.
                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    MyLog.e(TAG, "onFailure");
                    t.printStackTrace();
                    remindDialog.dismiss();
                    // 请求失败的处理
                    // 例如 超时，断网，解析失败
                    MyApplication.getMyApplication().toastNetFailure();
                }
            });
        } else {
            // Adding uses the same body as removing.
            addCollection = RestClient.getNewStudyApi().addCollection(body);
            addCollection.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    remindDialog.dismiss();

                    MyLog.d(TAG, "Status Code = " + response.code());
                    if (response.isSuccessful()) {
                        BaseResponse baseResponse = response.body();
                        if (baseResponse != null) {
                            if (baseResponse.getCode() == 0) {
                                topic.collectionStatus = 1;
                                // The local topic is marked first. If the fragment has been
                                // detached, the rest of the update, the broadcast and the message
                                // are skipped.
                                if (getActivity()==null){
                                    return;
                                }
                                ((ResolveActivity) getActivity()).getTopicList().get(curNum).collectionStatus = 1;
                                updateImage();
                                Intent intent = new Intent(Constant.ACTION_COLLECTION_TOPIC);
                                intent.putExtra("id", topic.getId());
                                intent.putExtra("type", TopicQuestionDetailActivity.typeTopic);
                                intent.putExtra("collectionStatus",topic.collectionStatus);
                                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                                // The first successful collection shows a one-time dialog and
                                // records that it was shown; later ones show a short toast.
                                if (SharedPreferencesUtil.isFirstCollection(getActivity())) {
                                    new NormalDialog.Builder(getActivity())
                                            .setContent("收藏成功，请在个人中心-我的收藏中查看")
                                            .setOkText("我知道了")
                                            .setOkColor(getResources().getColor(R.color.dn_bluef6_bluec9))
                                            .setShowDn(true)
                                            .setOkClick(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                }
                                            })
                                            .build()
                                            .show();
                                    SharedPreferencesUtil.saveIsFirstCollection(getActivity());
                                } else {
                                    ToastUtils.showShort("收藏成功");
                                }
                            } else {
                                ResponseDeal.dealResponse(baseResponse);
                            }
                        } else {
                            MyLog.d(TAG, "addCollection result == null");
                        }
                    } else {
                        ResponseDeal.dealHttpResponse("addCollection",response.code());
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    MyLog.e(TAG, "onFailure");
                    t.printStackTrace();
                    remindDialog.dismiss();
                    // 请求失败的处理
                    // 例如 超时，断网，解析失败
                    MyApplication.getMyApplication().toastNetFailure();
                }
            });
        }
        MonitorTime.end("com/sellatia/fakao/fragment/ResolveDetailFragment", "method:collectionTopic");
    }

    /**
     * Removes the topic from the wrong book on the server. On success it drops the id from the
     * activity's list and hides the button.
     */
    public void deleteWrong() {
        LogSaveManager.getInstance().record(4, "/ResolveDetailFragment", "method:deleteWrong");
        MonitorTime.start();
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }

        JSONObject jo = new JSONObject();
        jo.put("ruserId", UserRouterService.getUserId());
        jo.put("topicId", topic.getId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jo.toJSONString());
        // The call is kept in the field so onDestroy can cancel it.
        deleteWrong = RestClient.getNewStudyApi().deleteWrong(body);
        deleteWrong.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();

                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            // The activity's list is updated only when the fragment is still
                            // attached.
                            if (getActivity() != null && ((ResolveActivity) getActivity()).getWrongBookIdList() != null) {
                                ((ResolveActivity) getActivity()).getWrongBookIdList().remove(topic.getId());
                            }
                            delete.setVisibility(View.GONE);
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    } else {
                        MyLog.d(TAG, "deleteWrong result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("deleteWrong",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                // 请求失败的处理
                // 例如 超时，断网，解析失败
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/ResolveDetailFragment", "method:deleteWrong");
    }

    /**
     * 添加笔记
     */
    public void addNote() {
        LogSaveManager.getInstance().record(4, "/ResolveDetailFragment", "method:addNote");
        MonitorTime.start();
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // A previous save still in flight is cancelled. Its onFailure then sees isCanceled and
        // stays silent.
        if (addNote != null) {
            addNote.cancel();
        }
        JSONObject jo = new JSONObject();
        jo.put("ruserId", UserRouterService.getUserId());
        jo.put("tcid", topic.getId());
        jo.put("note", editContentNote.getText().toString());
        jo.put("type", EditNoteActivity.TYPE_TOPIC);
        jo.put("status", 2);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jo.toJSONString());
        // isHasNote starts false in every new fragment, so the first save here uses addNote.
        if (isHasNote) {
            addNote = RestClient.getNewStudyApi().updateNote(body);
        } else {
            addNote = RestClient.getNewStudyApi().addNote(body);
        }
        addNote.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(baseResponse));
                            // The saved text becomes the topic's note before the editor is
                            // cleared.
                            topic.setNote(editContentNote.getText().toString());
                            isHasNote = true;
                            editContentNote.setText("");
                            hasInputed = false;
                            // Closing the area refills the cleared editor from the new note,
                            // through showNoteLayout's empty check.
                            showNoteLayout(false);
                            // Type 5 returns to read-only, reloading the saved text.
                            if (type == 5) {
                                changeNoteEditType(false);
                            }
                            updateImage();
                            MyApplication.getMyApplication().toast("保存成功", Toast.LENGTH_SHORT);
                            //保存后清除草稿
                            SharedPreferencesUtil.setTempNote(getActivity(),"");

                            // The first-note dialog keeps appearing until its OK button is
                            // pressed, which records the flag.
                            if (SharedPreferencesUtil.isFirstNote(getActivity())) {
                                new NormalDialog.Builder(getActivity())
                                        .setContent("添加成功，请在个人中心-笔记 中查看")
                                        .setOkText("我知道了")
                                        .setOkColor(getResources().getColor(R.color.dn_bluef6_bluec9))
                                        .setShowDn(true)
                                        .setOkClick(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                SharedPreferencesUtil.saveIsFirstNote(getActivity());
                                            }
                                        })
                                        .build()
                                        .show();
                            }
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }

                } else {
                    ResponseDeal.dealHttpResponse("addNote",response.code());
                }

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                /**
                 * 取消请求后也会响应onFailure
                 */
                if (call.isCanceled()){
                    return;
                }
                // 请求失败的处理
                // 例如 超时，断网，解析失败
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/ResolveDetailFragment", "method:addNote");
    }

    /**
     * 删除笔记
     */
    public void deleteNote() {
        LogSaveManager.getInstance().record(4, "/ResolveDetailFragment", "method:deleteNote");
        MonitorTime.start();
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject jo = new JSONObject();
        jo.put("ruserId", UserRouterService.getUserId());
        jo.put("tcid", topic.getId());
        jo.put("note", "");
        jo.put("type", EditNoteActivity.TYPE_TOPIC);
        jo.put("isDelete", 2);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jo.toJSONString());
        // Reuses the addNote field, so onDestroy cancels whichever note request ran last.
        addNote = RestClient.getNewStudyApi().updateNote(body);
        addNote.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(baseResponse));
                            topic.setNote("");
                            isHasNote = false;
                            // The area closes before the editor is cleared, so the empty-check
                            // refill finds the already emptied note.
                            showNoteLayout(false);
                            editContentNote.setText("");
                            MyApplication.getMyApplication().toast("删除成功", Toast.LENGTH_SHORT);
                            updateImage();
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    } else {
                        MyLog.d(TAG, "addNote result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("addNote",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/ResolveDetailFragment", "method:deleteNote");
    }

    /**
     * Set true after a save and false after a delete; it chooses between updateNote and addNote.
     */
    private boolean isHasNote;//是否已经添加过笔记


    /**
     * Created in onCreateView, used to fetch question counts, and cancelled in onDestroy.
     */
    AccountHelper accountHelper;
    ViewGroup mediaContent;
    private AnswerAndQuestionAdapter answerAndQuestionAdapter;

    /**
     * 添加追问
     */
    public void addQuestion() {
        LogSaveManager.getInstance().record(4, "/ResolveDetailFragment", "method:addQuestion");
        MonitorTime.start();
        if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
            MyApplication.getMyApplication().toast("请输入问题", Toast.LENGTH_SHORT);
            MonitorTime.end("com/sellatia/fakao/fragment/ResolveDetailFragment", "method:addQuestion");
            return;
        } else if (DeviceUtil.containsEmoji(editContent.getText().toString().trim())) {
            MyApplication.getMyApplication().toast("内容不能包含表情字符", Toast.LENGTH_SHORT);
            MonitorTime.end("com/sellatia/fakao/fragment/ResolveDetailFragment", "method:addQuestion");
            return;
        }else {
            DeviceUtil.hideSoftKeyboard(getActivity(),editContent);
        }
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        // A previous submit still in flight is cancelled; its cancelled failure callback stays
        // silent.
        if (addQuestion != null) {
            addQuestion.cancel();
        }
        JSONObject jo = new JSONObject();
        jo.put("ruserId", UserRouterService.getUserId());
        jo.put("topicId", topic.getId());
        // The trimmed text is sent with type 1.
        jo.put("content", editContent.getText().toString().trim());
        jo.put("type", 1);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jo.toJSONString());
        // Sent to the FAQ API. questionTimes is not changed here; the next time the editor opens,
        // it fetches the count again.
        addQuestion = RestClient.getFaqApi().addQuestion(body);
        addQuestion.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            // On success the text is cleared and the editor closes.
                            editContent.setText("");
                            showQuestionLayout(false);
                            MyApplication.getMyApplication().toast("你的疑问已经提交",Toast.LENGTH_SHORT);
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    } else {
                        MyLog.d(TAG, "addQuestion result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("addQuestion",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                /**
                 * 取消请求后也会响应onFailure
                 */
                if (call.isCanceled()){
                    return;
                }
                // 请求失败的处理
                // 例如 超时，断网，解析失败
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/ResolveDetailFragment", "method:addQuestion");
    }

    /**
     * 回答点赞/踩
     */
    private void setGoodOrBad(long answerId, int isGood) {
        LogSaveManager.getInstance().record(4, "/ResolveDetailFragment", "method:setGoodOrBad");
        MonitorTime.start();
        JSONObject jo = new JSONObject();
        jo.put("ruserId", UserRouterService.getUserId());
        jo.put("answerId", answerId);
        jo.put("isGood", isGood);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jo.toJSONString());
        setGoodOrBad = RestClient.getFaqApi().setGoodOrBad(body);
        setGoodOrBad.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    // Code 0 passes silently; only a non-zero code is handed to dealResponse.
                    if (baseResponse != null && baseResponse.getCode() != 0) {
                        ResponseDeal.dealResponse(baseResponse);
                    }
                } else {
                    ResponseDeal.dealHttpResponse("setSetGoodOrBad",response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/ResolveDetailFragment", "method:setGoodOrBad");
    }

    /**
     * Turns on highlight selection for the type 6 title. Every confirmed selection marks its
     * characters and redraws the highlights.
     */
    private void setLightTitle() {
        LogSaveManager.getInstance().record(4, "/ResolveDetailFragment", "method:setLightTitle");
        MonitorTime.start();
        // One slot per character of the raw title string. Highlights made earlier are lost
        // whenever this runs again.
        underlineMark = new int[topic.getTitle().length()];
        new SelectableTextHelper.Builder(topicTitle)
                .setSelectedColor(getResources().getColor(R.color.dn_sel_text_color))
                .setCursorHandleSizeInDp(20)
                .setCursorHandleColor(getResources().getColor(R.color.dn_sel_cursor_color))
                .build()
                .setSelectListener((text, start, end) -> {
                    LogSaveManager.getInstance().record(4, "/ResolveDetailFragment", "method:lambda$setLightTitle$0");
                    MonitorTime.start();
                    // Marks the half-open range from start to end, so start 2 and end 5 mark
                    // characters 2, 3 and 4. Overlapping selections merge into one run.
                    for (int i= 0;i<underlineMark.length;i++){
                        if(i>=start&&i<end){
                            underlineMark[i] = 1;
                        }
                    }
                    refreshContentMark();
                    MonitorTime.end("com/sellatia/fakao/fragment/ResolveDetailFragment", "method:lambda$setLightTitle$0");
                });
        MonitorTime.end("com/sellatia/fakao/fragment/ResolveDetailFragment", "method:setLightTitle");
    }

    /**
     * 刷新画线
     */
    private void refreshContentMark() {
        LogSaveManager.getInstance().record(4, "/ResolveDetailFragment", "method:refreshContentMark");
        MonitorTime.start();
        // This movement method is needed for the ClickableSpans to receive taps.
        topicTitle.setMovementMethod(RTEditorMovementMethod.getInstance());
        // valueStart is 0 while inside a run and 1 otherwise.
        int valueStart = 1;//1-未下划线；0-下划线中
        List<int[]> marks = new ArrayList<>();
        // For marks 0,1,1,0,1 the loop yields the runs [1,3) and [4,5).
        for (int i=0;i<underlineMark.length;i++){
            if (valueStart != 0 && underlineMark[i] == 1) {
                marks.add(new int[]{i, 0});
                valueStart = 0;
            } else if (valueStart == 0 && underlineMark[i] == 0) {
                // The first unmarked character after a run sets its exclusive end.
                marks.get(marks.size() - 1)[1] = i;
                valueStart = 1;
            }
            // A run still open at the last character ends at the array length.
            if (valueStart == 0 && i == underlineMark.length - 1) {
                marks.get(marks.size() - 1)[1] = i + 1;
                valueStart = 1;
            }
        }

        // 将标题文字替换成Html.fromHtml(html)
        SpannableString spannableString = new SpannableString(Html.fromHtml(topic.getTitle()));

        //设置标题
        for(int i=0;i<marks.size();i++){
            // The highlight colour follows night mode and is read again for every run.
            if (SharedPreferencesUtil.isNightMode(getContext())){
                //夜间模式
                spannableString.setSpan(new BackgroundColorSpan(ContextCompat.getColor(getContext(),R.color.bg_green_night)), marks.get(i)[0], marks.get(i)[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else {
                spannableString.setSpan(new BackgroundColorSpan(ContextCompat.getColor(getContext(),R.color.bg_green)), marks.get(i)[0], marks.get(i)[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The run index is copied into a final variable so the click handler can find its run.
            int finalI = i;
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    //点击画线部分取消画线
                    MyLog.d("zch","点击"+marks.get(finalI)[0]+"  "+marks.get(finalI)[1]);
                    // Clears only the tapped run, then redraws the title without it.
                    for (int j=0;j<underlineMark.length;j++){
                        if(j>= marks.get(finalI)[0]&&j<  marks.get(finalI)[1]){
                            underlineMark[j] = 0;
                        }
                    }
                    refreshContentMark();
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    //重写此方法 设置 span 文字的外观 （颜色，字体等）
                    ds.setUnderlineText(false);   //去掉下划线
                }
            };

            // Both spans cover the same exclusive range as the run.
            spannableString.setSpan(clickableSpan, marks.get(i)[0], marks.get(i)[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The title is rebuilt from the HTML on every call, so spans from earlier calls never
        // carry over.
        topicTitle.setText(spannableString);
        MonitorTime.end("com/sellatia/fakao/fragment/ResolveDetailFragment", "method:refreshContentMark");
    }
}
