/*
 * Shows one topic of a practice session run by the host CampPracticeActivity, in one of two modes
 * taken from the fragment arguments: practice, where the user answers, or resolve, where the
 * correct and user answers are shown side by side. The topic, the topic list, the error list and
 * the per-topic answer records all come from the host activity, and every answer or flag change is
 * written back into the activity's record map, keyed by topic id. The inner adapters fill the
 * shared listView with lettered options, per-blank edit rows or per-blank answer rows, depending
 * on the topic type and the mode. updateImage redraws the collection, flag, true/false, note and
 * delete controls from the current state, and is called again after each local change and after
 * each successful network reply. The vote, delete, collection and note requests keep their Call in
 * fields, so onDestroy can cancel any that are still running.
 */
package com.sellatia.fakao.fragment.study;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.camp.CampPracticeActivity;
import com.sellatia.fakao.activity.study.EditNoteActivity;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.entry.TopicQuestionItem;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.TopicPropertiesUtil;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @description: 训练营的练习fragment
 */
public class CampPracticeFragment extends BaseFragment implements View.OnClickListener{
    /**
     * The outer container of the topic card; for practice topics of type above 3 its layout params
     * are cast to LinearLayout.LayoutParams, so the layout must place it inside a LinearLayout.
     */
    View root;
    View timeLayout;
    TextView time;
    View answerCard;
    View correctAnswerLayout;
    View resolveLayout;
    View pointLayout;
    View questionLayout;
    View rateLayout;
    View noteLine;
    View rateLine;
    TextView noteCount;
    TextView submitNote;
    TextView content;
    TextView addNote;
    TextView bottomText;//下一题、交卷

    TextView correctAnswer;
    TextView yourAnswer;
    TextView yourLable;
    TextView rate;
    TextView topicId;
    FlowLayout flowLayout;
    ListView listView;
    ListView questionList;
    //判断题
    View rightAndWrong;
    TextView right;
    TextView wrong;
    //答案
    AnswerItemAdapter answerItemAdapter;
    /**
     * Labels for option rows by index. Row 0 is "A" and row 25 is "Z", so at most 26 options are
     * ever shown, and multi-option answers are stored as these letters joined by commas.
     */
    private String[] answerString = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Selection state per option index, used in practice mode. For type 1 topics setAllFlagFalse
     * runs before a flag is set, so at most one is true; for other types each click toggles one
     * entry independently.
     */
    private boolean[] answerFlag = new boolean[26];//答案有26个A-Z
    //题目的顺序
    int position;
    /**
     * Either typePractice or typeResolve, as passed to newInstance; any value other than
     * typePractice takes the resolve branch in onCreateView.
     */
    int type;

    /**
     * Values for the type argument of newInstance; they are compared with == against the stored
     * type throughout the fragment.
     */
    public static int typePractice = 1;
    public static int typeResolve = 2;
    //题目
    Topic topic;
    /**
     * Used only to tell whether this fragment's position is the last one, which switches the
     * bottom button text.
     */
    List<Topic> topicList;
    //本地用户记录
    LocalDrawTopic localDrawTopic;
    //收藏、删除、标记
    View flagLayout, deleteLayout, collectionLayout;
    ImageView flag, collection;
    View delete;
    TextView topicType;
    TextView resolve;
    //题目显示内容
    String[] items;
    /**
     * The topic answer split on commas, taken only for practice-mode type 5 topics; its length
     * sets the number of edit rows. For example, an answer of "a,b,c" gives three rows.
     */
    String[] tiankongItems;

    //补充填空题答案
    TiankongAnswerAdapter tiankongAnswerAdapter;
    //上传答案
    TiankongEditAdapter tiankongEditAdapter;
    View tiankongHint;

    //答案解析AQ
    QuestionAdapter questionAdapter;

    //笔记管理
    View noteLayout;
    TextView note;
    EditText editNote;
    View editNoteLayout;

    //错题集
    ArrayList<Integer> errorMap;
    /**
     * Stores position and type in the argument bundle instead of constructor fields, so the values
     * survive fragment recreation; onCreateView reads them back under the same keys.
     */
    public static CampPracticeFragment newInstance(int position, int type){
        LogSaveManager.getInstance().record(4,"/CampPracticeFragment","method:newInstance");
        MonitorTime.start();
        CampPracticeFragment campPracticeFragment = new CampPracticeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("type", type);
        campPracticeFragment.setArguments(bundle);
        return campPracticeFragment;
    }

    /**
     * Finds every view first, then fills them from the topic. The early return for a missing topic
     * therefore happens with all views found but no listeners or records set, and updateImage must
     * not run in that case because localDrawTopic stays null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/CampPracticeFragment","method:onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_camp_practice, container, false);
        //题目的顺序
        position = getArguments().getInt("position");
        type = getArguments().getInt("type");
        // The casts require the host to be a CampPracticeActivity; the topic is looked up by the
        // fragment's position in the activity's list.
        topicList = ((CampPracticeActivity) getActivity()).getTopicList();
        topic = ((CampPracticeActivity) getActivity()).getTopic(position);
        //获取错题集
        errorMap = ((CampPracticeActivity) getActivity()).getErrorMap();
        root = view.findViewById(R.id.root);

        //控件
        time = view.findViewById(R.id.time);
        timeLayout = view.findViewById(R.id.time_layout);
        //顶部标记
        flag = view.findViewById(R.id.flag);
        flagLayout = view.findViewById(R.id.flag_layout);
        //类型
        topicType = view.findViewById(R.id.type);
        //内容
        content = view.findViewById(R.id.content);
        //选项、补充题、判断题
        listView = view.findViewById(R.id.list_view);
        tiankongHint = view.findViewById(R.id.tiankong_hint);
        rightAndWrong = view.findViewById(R.id.wrong_right_layout);
        right = view.findViewById(R.id.right);
        wrong = view.findViewById(R.id.wrong);
        //正确答案、解析、考点、AQ
        correctAnswerLayout = view.findViewById(R.id.correct_answer_layout);
        resolveLayout = view.findViewById(R.id.resolve_layout);
        pointLayout = view.findViewById(R.id.point_layout);
        questionLayout = view.findViewById(R.id.question_layout);
        //笔记
        noteLayout = view.findViewById(R.id.note_layout);
        flowLayout = view.findViewById(R.id.flow);
        correctAnswer = view.findViewById(R.id.correct_answer);
        yourAnswer = view.findViewById(R.id.your_answer);
        rate = view.findViewById(R.id.rate);
        rateLine = view.findViewById(R.id.rate_line);
        yourLable = view.findViewById(R.id.your_answer_label);
        rateLayout = view.findViewById(R.id.rate_layout);
        resolve = view.findViewById(R.id.resolve);
        questionList = view.findViewById(R.id.question_list);
        addNote = view.findViewById(R.id.add_note);
        noteLine = view.findViewById(R.id.note_line);
        note = view.findViewById(R.id.note);
        //编辑笔记
        editNoteLayout = view.findViewById(R.id.edit_note_layout);
        editNote = view.findViewById(R.id.edit_content_note);
        noteCount = view.findViewById(R.id.text_num_note);
        submitNote = view.findViewById(R.id.submit_note);
        //共用
        bottomText = view.findViewById(R.id.bottom_text);
        topicId = view.findViewById(R.id.topic_id);
        deleteLayout = view.findViewById(R.id.delete_layout);
        //删除
        delete = view.findViewById(R.id.delete);

        //答题卡
        answerCard = view.findViewById(R.id.answer_card);
        collection = view.findViewById(R.id.collection);
        collectionLayout = view.findViewById(R.id.collection_layout);

        // With no topic at this position the host is finished and an empty view is returned;
        // nothing below this point runs, including updateImage.
        if (topic == null) {
            getActivity().finish();
            return view;
        }
        //获取用户答案
        localDrawTopic = ((CampPracticeActivity) getActivity()).getLocalDrawTopic().get(topic.getId());
        // Reuses the answer record stored under this topic id, so answers survive paging back and
        // forth. A newly created record is not put into the map here; it is stored only when the
        // user answers or toggles the flag.
        if (localDrawTopic == null) {
            localDrawTopic = ((CampPracticeActivity) getActivity()).createLocalDrawTopic();
            localDrawTopic.setTopicId(topic.getId());
        }

        //做题模式
        tiankongHint.setVisibility(View.GONE);
        if (type == typePractice) {
            correctAnswerLayout.setVisibility(View.GONE);
            resolveLayout.setVisibility(View.GONE);
            pointLayout.setVisibility(View.GONE);
            questionLayout.setVisibility(View.GONE);
            noteLayout.setVisibility(View.GONE);
            rightAndWrong.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.GONE);
            bottomText.setVisibility(View.GONE);
            // Types 2, 3 and 5 get an explicit next button, because type 1 advances when an option
            // is tapped and type 4 advances from the true/false buttons.
            if (topic.getType() == 2 || topic.getType() == 3 || topic.getType() == 5) {
                if (topic.getType() == 5) {
                    tiankongHint.setVisibility(View.VISIBLE);
                    // With an empty answer no edit adapter is created, so a type 5 topic then
                    // shows no input rows at all.
                    if (!TextUtils.isEmpty(topic.getAnswer())) {
                        tiankongItems = topic.getAnswer().split(",");
                        tiankongEditAdapter = new TiankongEditAdapter();
                        listView.setAdapter(tiankongEditAdapter);
                    }
                }
                bottomText.setVisibility(View.VISIBLE);
            }
            // On the last topic the button text changes to the submit label for every type except
            // 4; type 4 still moves on only through its true/false buttons. Either way the click
            // calls showNextPage(position + 1).
            if (topicList != null && position == topicList.size() - 1) {
                if (topic.getType() != 4) {
                    bottomText.setVisibility(View.VISIBLE);
                    bottomText.setText("交卷");
                }
            }
            bottomText.setOnClickListener(this);
            if (topic.getType() == 4) {
                rightAndWrong.setVisibility(View.VISIBLE);
                right.setOnClickListener(this);
                wrong.setOnClickListener(this);
            }
            // Topics of type above 3 get a 15dp margin on every side and a rounded white
            // background. For example, on a device where dp2px returns 30 for 15dp, all four
            // margins become 30px.
            if (topic.getType() > 3) {
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) root.getLayoutParams();
                int padding = DeviceUtil.dp2px(getActivity(), 15);
                linearParams.setMargins(padding, padding, padding, padding);
                root.setLayoutParams(linearParams);
                root.setBackgroundResource(R.drawable.shape_round_white);
            }
        } else {
            // Resolve branch: time, notes and answer buttons are hidden first, then each section
            // is shown only when the topic has content for it.
            rightAndWrong.setVisibility(View.GONE);
            bottomText.setVisibility(View.GONE);
            noteLayout.setVisibility(View.GONE);
            timeLayout.setVisibility(View.GONE);
            //设置文本可以复制
            resolve.setTextIsSelectable(true);
            content.setTextIsSelectable(true);
            if (!TextUtils.isEmpty(topic.getResolve())) {
                resolveLayout.setVisibility(View.VISIBLE);
                resolve.setText(topic.getResolve());
            } else {
                resolveLayout.setVisibility(View.GONE);
            }
            // Each non-null point becomes one inflated chip in the flow layout. removeAllViews
            // runs first so that a second pass cannot add duplicate chips.
            if (topic.getPoints() != null && topic.getPoints().size() > 0) {
                pointLayout.setVisibility(View.VISIBLE);
                flowLayout.removeAllViews();
                for (Topic.Point point : topic.getPoints()) {
                    if (point != null) {
                        TextView pointText = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_camp_point, flowLayout, false);
                        pointText.setText(point.getContent());
                        TopicPropertiesUtil.resizeText(getActivity(), pointText);
                        flowLayout.addView(pointText);
                    }
                }
            } else {
                pointLayout.setVisibility(View.GONE);
            }

            // The Q&A list appears only when the topic carries at least one choice question;
            // QuestionAdapter reads that list directly from the topic.
            if (topic.getChoiceQuestions() != null && topic.getChoiceQuestions().size() > 0) {
                questionLayout.setVisibility(View.VISIBLE);
                questionAdapter = new QuestionAdapter();
                questionList.setAdapter(questionAdapter);
            } else {
                questionLayout.setVisibility(View.GONE);
            }
            // Types up to 4 show the correct-answer and your-answer rows. Type 4 hides the rate
            // row and the note section, while type 5 instead gets a per-blank answer list in the
            // shared listView.
            if (topic.getType() <= 4) {
                correctAnswerLayout.setVisibility(View.VISIBLE);
                if (topic.getType() == 4) {
                    rateLine.setVisibility(View.GONE);
                    rateLayout.setVisibility(View.GONE);
                } else {
                    // A leading 1 is dropped and a leading 2 is dropped with the province suffix
                    // appended. For example, topicNumber 10345 shows "0345" and 20345 shows
                    // "0345四川"; any other leading digit is shown unchanged.
                    if (topic.getTopicNumber() != null) {
                        String topicIdString = String.valueOf(topic.getTopicNumber());
                        if (topicIdString.startsWith("1")) { //判断是否 四川卷
                            topicIdString = topicIdString.substring(1);
                        } else if (topicIdString.startsWith("2")) {
                            topicIdString = topicIdString.substring(1) + "四川";
                        }
                        topicId.setText(topicIdString);
                    }
                    // Replaces the standard selection menu with a menu that only copies, for both
                    // the resolve text and the question text.
                    resolve.setCustomSelectionActionModeCallback(new MyActionModeCallback(resolve));
                    content.setCustomSelectionActionModeCallback(new MyActionModeCallback(content));
                    // The rate is printed with a literal percent sign, so a rightRate of 85 shows
                    // "85%".
                    rate.setText(String.format("%s%%", topic.getRightRate()));
                    //非判断题才显示笔记
                    noteLayout.setVisibility(View.VISIBLE);
                    addNote.setOnClickListener(this);
                    submitNote.setOnClickListener(this);
                }
                correctAnswer.setText(topic.correctAnswer);
                yourAnswer.setText(topic.userAnswer);
                // An exact string match colours both the user answer and its label with the theme
                // colour; any difference, including an empty user answer, colours them red.
                if (topic.correctAnswer.equals(topic.userAnswer)) {
                    yourAnswer.setTextColor(getActivity().getResources().getColor(R.color.theme_color));
                    yourLable.setTextColor(getActivity().getResources().getColor(R.color.theme_color));
                } else {
                    yourAnswer.setTextColor(getActivity().getResources().getColor(R.color.red3c));
                    yourLable.setTextColor(getActivity().getResources().getColor(R.color.red3c));
                }

                // An icon is added only when the correct answer is the literal "正确" or "错误", so
                // lettered answers show plain text.
                Drawable drawableRight = null;
                if (topic.correctAnswer.equals("正确")) {
                    drawableRight = getActivity().getResources().getDrawable(R.drawable.memory_g_right);
                } else if (topic.correctAnswer.equals("错误")) {
                    drawableRight = getActivity().getResources().getDrawable(R.drawable.memory_x_right);
                }
                if (drawableRight != null) {
                    drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                    correctAnswer.setCompoundDrawables(drawableRight, null, null, null);
                }
                Drawable drawableYour = null;
                // The user-answer icon depends on both the chosen value and whether it matches.
                // For example, choosing "正确" when "错误" is correct shows memory_g_wrong.
                if ("错误".equals(topic.userAnswer)) {
                    if (topic.correctAnswer.equals(topic.userAnswer)){
                        drawableYour = getActivity().getResources().getDrawable(R.drawable.memory_x_right);

                    } else {
                        drawableYour = getActivity().getResources().getDrawable(R.drawable.memory_x_wrong);
                    }
                } else if ("正确".equals(topic.userAnswer)){
                    if (topic.correctAnswer.equals(topic.userAnswer)){
                        drawableYour = getActivity().getResources().getDrawable(R.drawable.memory_g_right);

                    } else {
                        drawableYour = getActivity().getResources().getDrawable(R.drawable.memory_g_wrong);
                    }
                }
                if (drawableYour != null) {
                    drawableYour.setBounds(0, 0, drawableYour.getMinimumWidth(), drawableYour.getMinimumHeight());
                    yourAnswer.setCompoundDrawables(drawableYour, null, null, null);
                }
            } else {
                correctAnswerLayout.setVisibility(View.GONE);
                if (topic.getType() == 5) {
                    tiankongAnswerAdapter = new TiankongAnswerAdapter();
                    listView.setAdapter(tiankongAnswerAdapter);
                }
            }
        }

        // From here on both modes share the code. Types 1 to 3 build option rows from the item
        // text, and the option adapter replaces any adapter set above on the same listView.
        topicType.setText(topic.getTypeNameShort());
        content.setText(topic.getTitle());
        updateImage();
        if (topic.getType() <= 3) {
            // Options are newline-separated, so "A.x\nB.y\nC.z" gives three rows. A single-line
            // item leaves the list without an option adapter.
            items = topic.getItem().split("\n");
            if (items.length > 1) {
                answerItemAdapter = new AnswerItemAdapter();
                listView.setAdapter(answerItemAdapter);
            }
        }
        // Opening the answer card is left to the host activity.
        answerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CampPracticeActivity) getActivity()).showAnswerFragment();
            }
        });

        //设置编辑笔记长度
        editNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the live length against 1000, for example "12/1000"; this watcher only
                // counts characters and does not cut the text.
                noteCount.setText(s.length() + "/1000");
            }
        });

        return view;
    }

    /**
     * Cancels any request still in flight before the fragment goes away. A cancelled Retrofit call
     * still reaches onFailure, and the delete, collection and note callbacks return early when the
     * call reports isCanceled.
     */
    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(4,"/CampPracticeFragment","method:onDestroy");
        MonitorTime.start();
        if (setGoodOrBad != null) {
            setGoodOrBad.cancel();
        }
        if (collectionCall != null) {
            collectionCall.cancel();
        }
        if (deleteWrong != null) {
            deleteWrong.cancel();
        }
        if (noteCall != null) {
            noteCall.cancel();
        }
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/fragment/study/CampPracticeFragment", "method:onDestroy");
    }

    /**
     * The null check lets the caller push a time string before onCreateView has found the time
     * view, or after the early return.
     */
    public void updateTimeView(String time){
        LogSaveManager.getInstance().record(4,"/CampPracticeFragment","method:updateTimeView");
        MonitorTime.start();
        if (this.time != null) {
            this.time.setText(time);
        }
        MonitorTime.end("com/sellatia/fakao/fragment/study/CampPracticeFragment", "method:updateTimeView");
    }

    /**
     * Redraws all state-driven controls from topic and localDrawTopic. Every local change, such as
     * a flag toggle, a true/false answer, a collection change or a saved note, calls it again
     * rather than patching single views.
     */
    public void updateImage() {
        LogSaveManager.getInstance().record(4,"/CampPracticeFragment","method:updateImage");
        MonitorTime.start();
        if (topic.getType() <= 3) {
            collectionLayout.setVisibility(View.VISIBLE);
            // collectionStatus 1 shows the filled icon. collectionTopic flips the status only
            // after a successful reply and then calls this method again.
            if (topic.collectionStatus == 1) {
                collection.setImageResource(R.drawable.collection_p);
            } else {
                collection.setImageResource(R.drawable.collection_n);
            }
            collection.setOnClickListener(this);
        } else {
            collectionLayout.setVisibility(View.GONE);
        }
        //刷新标记
        if (type == typePractice) {
            // A record note value of 2 draws the raised flag. A click maps 2 to 1 and any other
            // value, including 0, to 2.
            if (localDrawTopic.getNote() == 2) {
                flag.setImageResource(R.drawable.flag_p);
            } else {
                flag.setImageResource(R.drawable.flag_n);
            }
            flag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The record is written back into the activity's map so the flag outlives this
                    // fragment, and the icon is then redrawn by recursion.
                    localDrawTopic.setNote(localDrawTopic.getNote() == 2 ? 1 : 2);
                    ((CampPracticeActivity) getActivity()).getLocalDrawTopic().put(topic.getId(), localDrawTopic);
                    updateImage();
                }
            });
        } else {
            flagLayout.setVisibility(View.GONE);
        }

        // Highlights whichever of the true/false buttons matches the stored answer string; with no
        // answer yet, both are drawn in the neutral style.
        if (type == typePractice && topic.getType() == 4) {
            Drawable drawableRight;
            Drawable drawableWrong;
            boolean isRight = "正确".equals(localDrawTopic.getAnswer());
            boolean isWrong = "错误".equals(localDrawTopic.getAnswer());
            if (isRight) {
                drawableRight = getActivity().getResources().getDrawable(R.drawable.memory_g_right);
                right.setBackgroundResource(R.drawable.shape_round27_border_bluef6);
                right.setTextColor(getActivity().getResources().getColor(R.color.theme_color));
            } else {
                drawableRight = getActivity().getResources().getDrawable(R.drawable.memory_g_n);
                right.setBackgroundResource(R.drawable.shape_round27_border_grayddd);
                right.setTextColor(getActivity().getResources().getColor(R.color.text_dark));
            }
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumWidth());
            right.setCompoundDrawables(drawableRight, null ,null ,null);

            if (isWrong) {
                drawableWrong = getActivity().getResources().getDrawable(R.drawable.memory_x_right);
                wrong.setBackgroundResource(R.drawable.shape_round27_border_bluef6);
                wrong.setTextColor(getActivity().getResources().getColor(R.color.theme_color));
            } else {
                drawableWrong = getActivity().getResources().getDrawable(R.drawable.memory_x_n);
                wrong.setBackgroundResource(R.drawable.shape_round27_border_grayddd);
                wrong.setTextColor(getActivity().getResources().getColor(R.color.text_dark));
            }
            drawableWrong.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumWidth());
            wrong.setCompoundDrawables(drawableWrong, null ,null ,null);
        }

        // A non-empty topic note switches the button label to edit and shows the note text with
        // its divider; otherwise the label offers to add a note.
        if (!TextUtils.isEmpty(topic.getNote())) {
            addNote.setText("编辑笔记");
            note.setVisibility(View.VISIBLE);
            noteLine.setVisibility(View.VISIBLE);
            note.setText(topic.getNote());
        } else {
            addNote.setText("添加笔记");
            note.setVisibility(View.GONE);
            noteLine.setVisibility(View.GONE);
        }

        //刷新错题
        if (errorMap.contains(topic.getId()) && topic.getType() <= 3) {
            deleteLayout.setVisibility(View.VISIBLE);
            delete.setOnClickListener(this);
        } else {
            deleteLayout.setVisibility(View.GONE);
        }
        MonitorTime.end("com/sellatia/fakao/fragment/study/CampPracticeFragment", "method:updateImage");
    }

    /**
     * Only logs the call before passing on to the base class.
     */
    @Override
    public void onResume() {
        LogSaveManager.getInstance().record(4,"/CampPracticeFragment","method:onResume");
        MonitorTime.start();
        super.onResume();
        MonitorTime.end("com/sellatia/fakao/fragment/study/CampPracticeFragment", "method:onResume");
    }

    //填空题答案
    class TiankongAnswerAdapter extends BaseAdapter {
        String[] answer;
        String[] myAnswer;

        /**
         * Counts rows by the correct answer split on commas, then pads or cuts the user answer to
         * the same length. Because String.split drops trailing empty parts, a user answer of "x,,"
         * with a correct answer of "a,b,c" becomes ["x", null, null].
         */
        public TiankongAnswerAdapter() {
            //获取正确答案
            String cahceAnswer = topic.correctAnswer;
            MyLog.d("zch", "缓存 answer=" + cahceAnswer);
            if (!TextUtils.isEmpty(cahceAnswer)) {
                answer = cahceAnswer.split(",");
            }
            if (answer == null) {
                answer = new String[getCount()];
            } else if (answer.length != getCount()) {
                String[] temp = new String[getCount()];
                for (int i = 0; i < temp.length; i++) {
                    if (i < answer.length) {
                        temp[i] = answer[i];
                    }
                }
                answer = temp;
            }

            //用户的答案
            String myTem = topic.userAnswer;
            if (!TextUtils.isEmpty(myTem)) {
                myAnswer = myTem.split(",");
            }
            if (myAnswer == null) {
                myAnswer = new String[getCount()];
            } else if (myAnswer.length != getCount()) {
                String[] temp = new String[getCount()];
                for (int i = 0; i < temp.length; i++) {
                    if (i < myAnswer.length) {
                        temp[i] = myAnswer[i];
                    }
                }
                myAnswer = temp;
            }
        }

        @Override
        public int getCount() {
            // With no correct answer the count is 0, so the constructor builds empty arrays and
            // the list shows nothing.
            return answer == null ? 0 : answer.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on every call; convertView is never reused.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_tiankong_answer, parent, false);
            TextView num =  view.findViewById(R.id.num);
            TextView correctAnswer = view.findViewById(R.id.correct_answer);
            TextView myAnswer = view.findViewById(R.id.my_answer);

            // Rows are numbered from 1, and the number is converted to text by
            // DeviceUtil.numToChinese.
            num.setText(String.format("题目%s", DeviceUtil.numToChinese(position + 1)));
            correctAnswer.setText(answer[position]);
            // A null or empty user entry for a blank shows "未答" in place of the answer.
            myAnswer.setText(TextUtils.isEmpty(this.myAnswer[position]) ? "未答" : this.myAnswer[position]);

            return view;
        }
    }

    //填空题作答
    class TiankongEditAdapter extends BaseAdapter {
        String[] answer;

        /**
         * Row count comes from tiankongItems, and the cached answer is fitted to it. For example,
         * with three blanks, a cached "a,b" becomes ["a", "b", null] and a cached "a,b,c,d" keeps
         * only the first three.
         */
        public TiankongEditAdapter() {
            //获取本地缓存的答案
            String cahceAnswer = localDrawTopic.getAnswer();
            MyLog.d("zch", "缓存 answer=" + cahceAnswer);
            if (!TextUtils.isEmpty(cahceAnswer)) {
                answer = cahceAnswer.split(",");
                MyLog.d("zch", "分隔成功" + answer.length);
            }
            if (answer == null) {
                answer = new String[getCount()];
            } else if (answer.length != getCount()) {
                String[] temp = new String[getCount()];
                for (int i = 0; i < temp.length; i++) {
                    if (i < answer.length) {
                        temp[i] = answer[i];
                    }
                }
                answer = temp;
            }
        }

        @Override
        public int getCount() {
            // tiankongItems is set just before this adapter is created in onCreateView, so it is
            // non-null whenever the adapter exists.
            return tiankongItems.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflating afresh each time means each EditText carries exactly one watcher; reusing
            // convertView would stack watchers writing to different positions.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_tiankong_edit, parent, false);
            TextView num =  view.findViewById(R.id.num);
            EditText editText = view.findViewById(R.id.edit_content);
            num.setText(String.format("%s.", position + 1));

            // Pre-fills the field with the stored text for this blank; null entries leave it
            // empty.
            if (answer != null && answer.length > position) {
                editText.setText(answer[position]);
            }
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) { }

                @Override
                public void afterTextChanged(Editable s) {
                    // Commas become spaces because blanks are stored comma-joined; a typed "x,y"
                    // is stored as "x y" and so cannot shift the later blanks. Each keystroke
                    // rewrites the whole stored answer.
                    answer[position] = s.toString().replace(",", " ").trim();
                    //更新本地对象
                    refreshAnswer(answer);
                }
            });
            return view;
        }
    }

    //更新本地答案
    private String refreshAnswer(String[] answer) {
        LogSaveManager.getInstance().record(4,"/CampPracticeFragment","method:refreshAnswer");
        MonitorTime.start();
        // Joins the blanks with commas, writing null as empty and trimming each entry. For
        // example, ["a", null, " c "] gives "a,,c", and an empty array gives "".
        String answerStr = "";
        for (int i = 0; i < answer.length; i++) {
            if (i == 0) {
                answerStr  = answer[0] == null ? "" : answer[0].trim();
            } else {
                answerStr = answerStr + "," + (answer[i] == null ? "" : answer[i].trim());
            }
        }
        // Saves the joined string to the record and puts it into the activity's map, so the answer
        // persists without any submit step.
        localDrawTopic.setAnswer(answerStr);
        ((CampPracticeActivity) getActivity()).getLocalDrawTopic().put(topic.getId(), localDrawTopic);
        return answerStr;
    }

    //选项信息
    class AnswerItemAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // The count is capped at the number of letters. For example, an item text with 30
            // lines still shows only 26 options.
            return items.length >= answerString.length ? answerString.length : items.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            final View view;
            AnswerHolder holder;
            // A recycled row keeps its AnswerHolder in the tag, so findViewById runs only once per
            // inflated row.
            if (convertView == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_practice_item, parent, false);

                holder = new AnswerHolder(view);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (AnswerHolder) convertView.getTag();
            }

            TextView label = holder.label;
            TextView answer = holder.answer;
            View root = holder.root;
            label.setText(answerString[position]);
            //去掉 A、B开头
            for (String tem : answerString) {
                if (items[position].trim().startsWith(tem + ".") || items[position].trim().startsWith(tem + "．")) {
                    items[position] = items[position].substring(2);
                    break;
                }
            }
            answer.setText(items[position]);
            // Type 1 options use circle labels and the other types use square labels, both in the
            // selected and the unselected styles.
            if (topic.getType() == 1) {
                label.setBackgroundResource(R.drawable.circle24_dark333);
            } else {
                label.setBackgroundResource(R.drawable.cub_dark333);
            }
            // Resets colours and backgrounds first, because a recycled row may still carry the
            // highlight of the row it showed before.
            root.setBackgroundResource(R.drawable.shape_round_white);
            answer.setTextColor(getActivity().getResources().getColor(R.color.text_dark));
            label.setTextColor(getActivity().getResources().getColor(R.color.text_dark));


            if (type == typePractice) {
                //做题模式
                String recodeStr = localDrawTopic.getAnswer();
                if (!TextUtils.isEmpty(recodeStr) && recodeStr.contains(answerString[position])) {
                    if (topic.getType() == 1) {
                        setAllFlagFalse();
                    }
                    answerFlag[position] = true;
                }

                if (answerFlag[position]) {
                    if (topic.getType() == 1) {
                        label.setBackgroundResource(R.drawable.circle24_bluef6);
                    } else {
                        label.setBackgroundResource(R.drawable.cub_bluef6);
                    }
                    root.setBackgroundResource(R.drawable.shape_round_bluef5);
                    answer.setTextColor(getActivity().getResources().getColor(R.color.theme_color));
                    label.setTextColor(getActivity().getResources().getColor(R.color.theme_color));
                } else {
                    root.setBackgroundResource(R.drawable.shape_round_white);
                }
                // Type 1 stores the single letter and moves straight to the next page. The other
                // types toggle the flag and rebuild the list in letter order; for example, flags
                // at 0 and 2 give ",A,C", and removing the leading comma yields "A,C".
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (topic.getType() == 1) {
                            setAllFlagFalse();
                            localDrawTopic.setAnswer(answerString[position]);
                            ((CampPracticeActivity) getActivity()).showNextPage(CampPracticeFragment.this.position + 1);
                        } else {
                            answerFlag[position] = !answerFlag[position];
                            String recodeRes = "";
                            for (int i = 0; i< answerString.length; i++) {
                                if (answerFlag[i]) {
                                    recodeRes = String.format("%s,%s", recodeRes, answerString[i]);
                                }
                            }
                            if (recodeRes.startsWith(",")) {
                                recodeRes = recodeRes.substring(1);
                            }
                            localDrawTopic.setAnswer(recodeRes);
                        }
                        // Redraws all rows so a single choice clears the old highlight, then saves
                        // the record to the activity's map.
                        notifyDataSetChanged();
                        ((CampPracticeActivity) getActivity()).getLocalDrawTopic().put(topic.getId(), localDrawTopic);
                    }
                });
            } else {
                //解析模式
                int colorNari = ContextCompat.getColor(getActivity(), R.color.text_dark);
                int colorWrong = ContextCompat.getColor(getActivity(), R.color.red3c);
                int colorRight = ContextCompat.getColor(getActivity(), R.color.theme_color);
                label.setBackgroundResource(R.drawable.shape_round_white);
                // Type 1 compares whole strings: the correct option is drawn in the theme colour,
                // a wrong pick in red with a red background, and the other options neutral. Only
                // the correct option picked by the user gets the blue background.
                if (topic.getType() == 1) {
                    if (topic.correctAnswer.equals(answerString[position])) {
                        label.setTextColor(colorRight);
                        answer.setTextColor(colorRight);
                        label.setBackgroundResource(R.drawable.single_circle_right_day);
                        if (answerString[position].equals(topic.userAnswer)) {
                            root.setBackgroundResource(R.drawable.shape_round_bluebf5);
                        } else {
                            root.setBackgroundResource(R.drawable.shape_round_white);
                        }
                    } else {
                        if (answerString[position].equals(topic.userAnswer)) {
                            label.setTextColor(colorWrong);
                            answer.setTextColor(colorWrong);
                            root.setBackgroundResource(R.drawable.shape_round_rede6);
                            label.setBackgroundResource(R.drawable.single_circle_wrong_day);
                        } else {
                            root.setBackgroundResource(R.drawable.shape_round_white);
                            label.setBackgroundResource(R.drawable.single_circle_n_day);
                            label.setTextColor(colorNari);
                            answer.setTextColor(colorNari);
                        }
                    }
                } else {
                    // Multi-option topics use contains on the comma strings. For example, with
                    // correct "A,C" and user "A,B", A is right and picked (blue), B is wrong and
                    // picked (red), and C is right but unpicked (white background).
                    if (topic.correctAnswer.contains(answerString[position])) {
                        label.setTextColor(colorRight);
                        answer.setTextColor(colorRight);
                        label.setBackgroundResource(R.drawable.cub_bluef6);
                        if (topic.userAnswer != null && topic.userAnswer.contains(answerString[position])) {
                            root.setBackgroundResource(R.drawable.shape_round_bluebf5);
                        } else {
                            root.setBackgroundResource(R.drawable.shape_round_white);
                        }

                    } else {
                        if (!TextUtils.isEmpty(topic.userAnswer) && topic.userAnswer.contains(answerString[position])) {
                            label.setTextColor(colorWrong);
                            answer.setTextColor(colorWrong);
                            root.setBackgroundResource(R.drawable.shape_round_rede6);
                            label.setBackgroundResource(R.drawable.multi_wrong_day);
                        } else {
                            root.setBackgroundResource(R.drawable.shape_round_white);
                            label.setBackgroundResource(R.drawable.multi_n_day);
                            label.setTextColor(colorNari);
                            answer.setTextColor(colorNari);
                        }
                    }
                }
            }
            return view;
        }
    }

    //初始化所有选项
    private void setAllFlagFalse(){
        LogSaveManager.getInstance().record(4,"/CampPracticeFragment","method:setAllFlagFalse");
        MonitorTime.start();
        // Clears all 26 flags, not only the rows shown; single-choice handling relies on this
        // before setting the one chosen flag.
        for (int i = 0; i < answerFlag.length; i++) {
            answerFlag[i] = false;
        }
        MonitorTime.end("com/sellatia/fakao/fragment/study/CampPracticeFragment", "method:setAllFlagFalse");
    }

    /**
     * Holds a row's label, text and inner container; root here is the R.id.root child of the row,
     * not the row view itself.
     */
    class AnswerHolder{
        TextView label;
        TextView answer;
        View root;

        public AnswerHolder(View root){
            label = root.findViewById(R.id.label);
            answer = root.findViewById(R.id.answer);
            this.root = root.findViewById(R.id.root);
        }
    }

    /**
     * Reads the topic's choice-question list live on every call, so in-place changes made by the
     * vote clicks show after notifyDataSetChanged.
     */
    class QuestionAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return topic.getChoiceQuestions().size();
        }

        @Override
        public Object getItem(int position) {
            return topic.getChoiceQuestions().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row each time, so the listeners set below never carry over to
            // another item.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_answer, parent, false);
            //控件
            TextView question = view.findViewById(R.id.question);
            TextView answer = view.findViewById(R.id.answer);
            View zanLayout = view.findViewById(R.id.zan_layout);
            ImageView zan = view.findViewById(R.id.zan_ic);
            TextView zanNum = view.findViewById(R.id.zan_num);
            ImageView cai = view.findViewById(R.id.cai_ic);
            TextView caiNum = view.findViewById(R.id.cai_num);

            final TopicQuestionItem topicQuestionItem = topic.getChoiceQuestions().get(position);
            zanLayout.setVisibility(View.VISIBLE);
            //赋值
            question.setText(String.format("提问：%s", topicQuestionItem.getQuestionContent()));
            answer.setText(String.format("答：%s", topicQuestionItem.getAnswerContent()));
            zanNum.setText(String.valueOf(topicQuestionItem.getGood()));
            caiNum.setText(String.valueOf(topicQuestionItem.getBad()));
            // Only an item with alreadyGood 0 gets click listeners; 1 draws the raised first icon
            // and any other value the raised second icon. A click sends status 1 or 2, updates the
            // count and state locally without waiting for the reply, then redraws the row without
            // listeners.
            if (topicQuestionItem.getAlreadyGood() == 0) {
                zan.setImageResource(R.drawable.zan_n);
                cai.setImageResource(R.drawable.cai_n);
                zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点赞
                        setGoodOrBad(topicQuestionItem.getAnswerId(), 1);
                        topicQuestionItem.setGood(topicQuestionItem.getGood() + 1);
                        topicQuestionItem.setAlreadyGood(1);
                        v.setOnClickListener(null);
                        notifyDataSetChanged();
                    }
                });
                cai.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点踩
                        setGoodOrBad(topicQuestionItem.getAnswerId(), 2);
                        topicQuestionItem.setBad(topicQuestionItem.getBad() + 1);
                        topicQuestionItem.setAlreadyGood(2);
                        v.setOnClickListener(null);
                        notifyDataSetChanged();
                    }
                });
            } else if (topicQuestionItem.getAlreadyGood() == 1) {
                zan.setImageResource(R.drawable.zan_p);
                cai.setImageResource(R.drawable.cai_n);
            } else {
                zan.setImageResource(R.drawable.zan_n);
                cai.setImageResource(R.drawable.cai_p);
            }
            return view;
        }

    }

    /**
     * Holds only the latest vote request; each new vote overwrites it, so onDestroy can cancel
     * only that one.
     */
    Call<BaseResponse> setGoodOrBad;

    private void setGoodOrBad(long answerId, int status){
        LogSaveManager.getInstance().record(4,"/CampPracticeFragment","method:setGoodOrBad");
        MonitorTime.start();
        // Builds the JSON body from the user id, the answer id and the status chosen by the click.
        // A reply with code 0 does nothing further, since the count was already updated locally.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("answerId", answerId);
        jsonObject.put("isGood", status);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        setGoodOrBad = RestClient.getFaqApi().setGoodOrBad(requestBody);
        setGoodOrBad.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                if (response.isSuccessful()) {
                    BaseResponse base = response.body();
                    if (base != null) {
                        if (base.getCode() != 0) {
                            ResponseDeal.dealResponse(base);
                        }
                    }
                } else ResponseDeal.dealHttpResponse("setSetGoodOrBad", response.code());
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/study/CampPracticeFragment", "method:setGoodOrBad");
    }

    /**
     * Latest remove-from-errors request, kept for cancellation in onDestroy.
     */
    Call<BaseResponse> deleteWrong;

    public void deleteWrong(){
        LogSaveManager.getInstance().record(4,"/CampPracticeFragment","method:deleteWrong");
        MonitorTime.start();
        // The waiting dialog is shown once and dismissed on any response or on a failure that is
        // not a cancellation.
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("topicId", topic.getId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        deleteWrong = RestClient.getNewStudyApi().deleteWrong(requestBody);
        deleteWrong.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse base = response.body();
                    if (base != null) {
                        if (base.getCode() != 0) {
                            ResponseDeal.dealResponse(base);
                        } else {
                            // On code 0 the id is removed from the activity's shared error list,
                            // so updateImage will keep the delete button hidden, and the button is
                            // hidden right away.
                            errorMap.remove(topic.getId());
                            deleteLayout.setVisibility(View.GONE);
                        }
                    }
                } else ResponseDeal.dealHttpResponse("deleteWrong", response.code());
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/study/CampPracticeFragment", "method:deleteWrong");
    }

    /**
     * A true result means the back press was used to close the visible note editor; false leaves
     * the press to the caller.
     */
    public boolean interceptBackClick(){
        LogSaveManager.getInstance().record(4,"/CampPracticeFragment","method:interceptBackClick");
        MonitorTime.start();
        boolean isIntercept = false;
        if (editNoteLayout != null && editNoteLayout.getVisibility() == View.VISIBLE) {
            isIntercept = true;
            editNoteLayout.setVisibility(View.GONE);
        }
        return isIntercept;
    }

    /**
     * Dispatches every click this fragment registered itself for. The true/false cases store the
     * literal answer string, redraw, save the record and then advance, in that order, so the saved
     * answer is in the map before the page changes.
     */
    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(4,"/CampPracticeFragment","method:onClick");
        MonitorTime.start();
        switch (v.getId()) {
            case R.id.bottom_text:
                ((CampPracticeActivity) getActivity()).showNextPage(position + 1);
                break;
            case R.id.wrong:
                localDrawTopic.setAnswer("错误");
                updateImage();
                ((CampPracticeActivity) getActivity()).getLocalDrawTopic().put(topic.getId(), localDrawTopic);
                ((CampPracticeActivity) getActivity()).showNextPage(position + 1);
                break;
            case R.id.right:
                localDrawTopic.setAnswer("正确");
                updateImage();
                ((CampPracticeActivity) getActivity()).getLocalDrawTopic().put(topic.getId(), localDrawTopic);
                ((CampPracticeActivity) getActivity()).showNextPage(position + 1);
                break;
            case R.id.collection:
                collectionTopic();
                break;
            case R.id.add_note:
                // Toggles the editor panel and pre-fills it with the saved note only when the box
                // is empty, so an unsent draft is not overwritten.
                editNoteLayout.setVisibility(editNoteLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                if (TextUtils.isEmpty(editNote.getText())) {
                    editNote.setText(topic.getNote());
                }
                break;
            case R.id.submit_note:
                // Rejects whitespace-only text and text with emoji, using the trimmed text for
                // both checks, before any request is sent.
                String content = editNote.getText().toString();
                if (TextUtils.isEmpty(content.trim())) {
                    MyApplication.getMyApplication().toast("请输入内容", 0);
                } else if (DeviceUtil.containsEmoji(content.trim())) {
                    MyApplication.getMyApplication().toast("内容不能包含表情字符", 0);
                } else {
                    addNote();
                }
                break;
            case R.id.delete:
                deleteWrong();
                break;
            default: break;
        }
        MonitorTime.end("com/sellatia/fakao/fragment/study/CampPracticeFragment", "method:onClick");
    }

    /**
     * Latest add or remove collection request, kept for cancellation in onDestroy.
     */
    Call<BaseResponse> collectionCall;

    public void collectionTopic(){
        LogSaveManager.getInstance().record(4,"/CampPracticeFragment","method:collectionTopic");
        MonitorTime.start();
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("topicId", topic.getId());
        jsonObject.put("type", 1);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        //根据收藏状态调用不同接口
        if (topic.collectionStatus == 1) {
            collectionCall = RestClient.getNewStudyApi().deleteCollection(requestBody);
        } else {
            collectionCall = RestClient.getNewStudyApi().addCollection(requestBody);
        }
        collectionCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse base = response.body();
                    if (base != null) {
                        if (base.getCode() != 0) {
                            ResponseDeal.dealResponse(base);
                        } else {
                            if (topic.collectionStatus == 1) {
                                topic.collectionStatus = 0;
                                MyApplication.getMyApplication().toast("已取消收藏", 0);
                            } else {
                                topic.collectionStatus = 1;
                                MyApplication.getMyApplication().toast("收藏成功", 0);
                            }
                            updateImage();
                        }
                    }
                } else ResponseDeal.dealHttpResponse("deleteCollection", response.code());
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/study/CampPracticeFragment", "method:collectionTopic");
    }

    Call<BaseResponse> noteCall;

    public void addNote(){
        LogSaveManager.getInstance().record(4,"/CampPracticeFragment","method:addNote");
        MonitorTime.start();
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        //取消上一次请求
        if (noteCall != null) {
            noteCall.cancel();
        }
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("tcid", topic.getId());
        jsonObject.put("note", editNote.getText().toString());
        jsonObject.put("type", EditNoteActivity.TYPE_TOPIC);
        jsonObject.put("status", 2);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                jsonObject.toJSONString());
        //已有笔记则更新，否则新增
        if (!TextUtils.isEmpty(topic.getNote())) {
            noteCall = RestClient.getNewStudyApi().updateNote(requestBody);
        } else {
            noteCall = RestClient.getNewStudyApi().addNote(requestBody);
        }
        noteCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse base = response.body();
                    if (base != null) {
                        if (base.getCode() != 0) {
                            ResponseDeal.dealResponse(base);
                            return;
                        } else {
                            // The note stored on the topic is the text that was sent in the
                            // request, not text returned by the server; updateImage then shows it.
                            topic.setNote(jsonObject.getString("note"));
                            updateImage();
                        }
                    }
                    // The editor stays open after a non-zero code because of the return above; it
                    // closes after a success or when the body is null.
                    if (editNoteLayout != null) {
                        editNoteLayout.setVisibility(View.GONE);
                    }
                } else ResponseDeal.dealHttpResponse("addNote", response.code());
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                remindDialog.dismiss();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/fragment/study/CampPracticeFragment", "method:addNote");
    }

    /**
     * Turns the selection toolbar into a single copy action that copies exactly the selected range
     * of the target text view.
     */
    private class MyActionModeCallback implements ActionMode.Callback {
        private Menu mMenu;
        private TextView targetView;
        MyActionModeCallback(TextView textView) {
            targetView = textView;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Returning false when no menu inflater is available aborts the action mode, so no
            // selection toolbar appears.
            if (mode.getMenuInflater() != null) {
                menu.clear();
                mode.getMenuInflater().inflate(R.menu.copy_menu, menu);
                return true;
            }
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // The menu is kept so that the copy handler can close it after copying; returning
            // false tells the framework nothing changed.
            mMenu = menu;
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.menu_add_copy) {
                //复制
                ClipboardManager clip = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE); //获取剪贴板管理器：
                if (clip != null) {
                    // Selection start can be after the end when the user drags backwards, so min
                    // and max order them. For example, start 10 and end 4 copy substring(4, 10).
                    clip.setPrimaryClip(ClipData.newPlainText("newPlainTextLabel", targetView.getText().
                            toString().substring(Math.min(targetView.getSelectionStart(), targetView.getSelectionEnd()), Math.max(targetView.getSelectionStart(), targetView.getSelectionEnd()))));
                } else {
                    MyApplication.getMyApplication().toast("复制失败，系统不支持复制", 0);
                }
                mMenu.close();
            }
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // When the selection toolbar closes, focus moves to the note editor.
            editNote.requestFocus();
        }
    }
}
