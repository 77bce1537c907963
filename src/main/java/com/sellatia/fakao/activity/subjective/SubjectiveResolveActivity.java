/*
 * Shows the resolution of one subjective topic, taken from the launch intent, with one
 * SubResolveFragment page per sub-question under a sliding tab strip. Around the pager it hosts a
 * note panel and a question panel, which take turns with a bottom bar, plus a more menu for
 * collecting and reporting. Every button in those panels goes through the single onClick switch.
 * Saving or deleting a note, submitting a question and toggling collection each post a JSON body
 * through RestClient and, on success, update the shared subjective object, which finish hands back
 * to the caller. The type extra sets the mode, and pending calls are kept in fields so a newer
 * request or onDestroy can cancel them.
 */
package com.sellatia.fakao.activity.subjective;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.sellatia.Constant;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.CardStudyActivity;
import com.sellatia.fakao.activity.study.EditNoteActivity;
import com.sellatia.fakao.activity.study.QuestionHistoryListActivity;
import com.sellatia.fakao.activity.study.TopicQuestionDetailActivity;
import com.sellatia.fakao.dialog.SubMorePop;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Course;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.fragment.subjective.SubResolveFragment;
import com.sellatia.fakao.net.AccountHelper;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.TempData;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Description: 主观题解析页面
 */

public class SubjectiveResolveActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab strip bound to the pager in onCreate; tab i is the title for page i.
     */
    SlidingTabLayout tabLayout;
    ViewPager pager;
    /**
     * The topic being shown, read from the intent. Note and collection changes are written back
     * into it, and finish returns it.
     */
    Subjective subjective;
    /**
     * Launch modes read from the type extra: typeNote opens with the note panel shown read-only,
     * typeQuestion hides the question button, and typeResolve is used when the extra is absent.
     */
    public static int typeNote = 2;
    public static int typeCollection = 3;
    public static int typeResolve = 1;
    public static int typeQuestion = 4;

    TitleView titleView;
    View anqing;
    View teachMe;
    View relationshipTv;

    /**
     * Mode for this screen, set once in onCreate; the note and back-press logic branch on it.
     */
    int type;
    View noteBtn;
    View questionBtn;

    View noteLayout;
    View noteSpot;


    View questionLayout;
    EditText editContentNote;
    EditText editContent;
    View cancelNote;
    TextView saveNote;
    View expandNote;
    View deleteNote;

    TextView saveQuestion;
    View questionHistory;
    View expandQuestion;
    View media;

    /**
     * Shows the remaining question count returned by AccountHelper each time the question panel
     * opens.
     */
    TextView questionCount;
    /**
     * Remaining question count from the latest fetch. Zero or less makes submit only close the
     * panel and makes expand do nothing.
     */
    int questionTimes;

    ViewPagerAdapter adapter;

    AccountHelper accountHelper;

    /**
     * Pending calls are held so they can be cancelled. addNote is reused by both addNote() and
     * deleteNote(), so only the latest note request is tracked.
     */
    Call<BaseResponse> collectionCall;
    Call<BaseResponse> addNote;
    Call<BaseResponse> addQuestion;
    /**
     * True only when the first question carries a reading result; later questions are not checked.
     */
    boolean isPigai = false;
    /**
     * Only changes the text of the first-time collection hint.
     */
    boolean isFastSub = false;

    /**
     * The window content frame; the one-time guide overlay is added on top of it.
     */
    FrameLayout rootContent;


    /**
     * start instance for result
     *
     * @param subjective
     */
    public static void startInstanceActivity(Activity activity, Subjective subjective, int type) {
        LogSaveManager.getInstance().record(4, "/SubjectiveResolveActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(activity, SubjectiveResolveActivity.class);
        intent.putExtra("subjective", subjective);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, 1033);
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveResolveActivity", "method:startInstanceActivity");
    }


    /**
     * start instance for result
     *
     * @param subjective
     */
    public static void startInstanceActivity(Activity activity, Subjective subjective, int type, boolean isFastSub) {
        // Same as the three-argument launcher, but also passes isFastSub for the collection hint.
        LogSaveManager.getInstance().record(4, "/SubjectiveResolveActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(activity, SubjectiveResolveActivity.class);
        intent.putExtra("subjective", subjective);
        intent.putExtra("type", type);
        intent.putExtra("isFastSub", isFastSub);
        activity.startActivityForResult(intent, 1033);
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveResolveActivity", "method:startInstanceActivity");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/SubjectiveResolveActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjective_resolve);
        subjective = (Subjective) getIntent().getSerializableExtra("subjective");

        // Runs before the views are bound because the button set chosen below depends on it.
        if(subjective != null && subjective.getQuestions() != null &&
                subjective.getQuestions().size() > 0
                && subjective.getQuestions().get(0).getReadingResult() != null) {
            //有批改信息
           isPigai = true;
        }

        rootContent = findViewById(android.R.id.content);
        // A missing type extra falls back to typeResolve.
        type = getIntent().getIntExtra("type", typeResolve);
        isFastSub = getIntent().getBooleanExtra("isFastSub", false);
        tabLayout = findViewById(R.id.tab_layout);
        pager = findViewById(R.id.pager);
        if (subjective != null && subjective.getQuestions() != null && subjective.getQuestions().size() != 0) {
            setStatusBar(getResources().getColor(R.color.dn_white_d1a));
            titleView = findViewById(R.id.title_view);
            anqing = findViewById(R.id.anqing);
            teachMe = findViewById(R.id.teach_me_tv);
            relationshipTv = findViewById(R.id.relationship_tv);



            // Graded topics in app type 1 swap the anqing entry for teach-me, and show the
            // relationship entry only when the topic has an image URL. All other cases show anqing
            // alone.
            if (isPigai && Config.getCurrentAppType() == 1) {
                anqing.setVisibility(View.GONE);
                teachMe.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(subjective.getImgUrl())) {
                    relationshipTv.setVisibility(View.VISIBLE);
                }

                // Guide overlay shown while the subResolveGuid first-time flag is set. The first
                // tap on next hides the teach item, shows the relation item and restyles the
                // button. The second tap hides the overlay and clears the flag, so leaving after
                // only one tap shows the guide again next time.
                if(SharedPreferencesUtil.getIsFirst(this, "subResolveGuid")) {
                    View guid = LayoutInflater.from(this).inflate(R.layout.guid_view_sub_resolve, rootContent, false);
                    View itemTeach = guid.findViewById(R.id.guid_teach);
                    View itemRelation = guid.findViewById(R.id.guid_relation);
                    TextView next = guid.findViewById(R.id.next);
                    rootContent.addView(guid);

                    next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(itemTeach.getVisibility() == View.VISIBLE) {
                                itemTeach.setVisibility(View.GONE);
                                itemRelation.setVisibility(View.VISIBLE);
                                next.setBackgroundResource(R.drawable.shape_round17_white);
                                next.setTextColor(getResources().getColor(R.color.theme_color));
                                next.setText("完成探索");
                            } else {
                                guid.setVisibility(View.GONE);
                                SharedPreferencesUtil.saveIsFirst(SubjectiveResolveActivity.this, false, "subResolveGuid");
                            }
                        }
                    });
                }
            } else {
                anqing.setVisibility(View.VISIBLE);
                teachMe.setVisibility(View.GONE);
                relationshipTv.setVisibility(View.GONE);
            }

            noteBtn = findViewById(R.id.note_btn);
            noteLayout = findViewById(R.id.note_layout);
            questionBtn = findViewById(R.id.question_btn);
            noteLayout = findViewById(R.id.note_layout);
            bottomLayout = findViewById(R.id.bottom_layout);
            editContentNote = findViewById(R.id.edit_content_note);
            cancelNote = findViewById(R.id.cancel_note);
            saveNote = findViewById(R.id.save_note);
            expandNote = findViewById(R.id.expand_note);
            deleteNote = findViewById(R.id.delete_note);
            noteSpot = findViewById(R.id.note_spot);
            media = findViewById(R.id.media);

            questionLayout = findViewById(R.id.question_layout);
            questionHistory = findViewById(R.id.history_question);
            expandQuestion = findViewById(R.id.expand_question);
            saveQuestion = findViewById(R.id.submit_question);
            questionCount = findViewById(R.id.times);
            editContent = findViewById(R.id.edit_content);

            // All clickable views share this activity's onClick, which dispatches on the view id.
            noteBtn.setOnClickListener(this);
            cancelNote.setOnClickListener(this);
            saveNote.setOnClickListener(this);
            expandNote.setOnClickListener(this);
            deleteNote.setOnClickListener(this);
            questionBtn.setOnClickListener(this);
            anqing.setOnClickListener(this);
            relationshipTv.setOnClickListener(this);
            teachMe.setOnClickListener(this);
            media.setOnClickListener(this);
            questionHistory.setOnClickListener(this);
            expandQuestion.setOnClickListener(this);
            saveQuestion.setOnClickListener(this);

            titleView.setTitle("解析");
            titleView.title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
            titleView.setBackListener(R.drawable.dn_back, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            // Prefills the editor with the stored note before any panel is shown; refreshNoteIcon
            // then reflects the stored note, not the editor text.
            editContentNote.setText(subjective.getNote());
            refreshNoteIcon();

            // The media entry appears only if the topic has a video or audio URL.
            if (TextUtils.isEmpty(subjective.getVideoUrl()) &&
                    TextUtils.isEmpty(subjective.getAudioUrl())) {
                media.setVisibility(View.GONE);
            } else {
                media.setVisibility(View.VISIBLE);
            }

            // Builds one fragment per question, with the tab titled by its 1-based Chinese
            // numeral: index 0 gets numToChinese(1). Page index equals question index, which is
            // why pager.getCurrentItem() is later used as an index into getQuestions().
            List<Fragment> fragmentList = new ArrayList<>();
            String[] tabTitles = new String[subjective.getQuestions().size()];
            for (int i = 0; i < subjective.getQuestions().size(); i++) {
                tabTitles[i] = "问题" + DeviceUtil.numToChinese(i + 1);
                Fragment fragment = SubResolveFragment.getFragment(i, type);
                fragmentList.add(fragment);
            }

            adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
            pager.setAdapter(adapter);

            tabLayout.setViewPager(pager, tabTitles);
            // Marks the first tab selected so the strip matches the pager's starting page.
            tabLayout.onPageSelected(0);
            // The popup label is chosen when the menu opens from the current collection status.
            // Removing a collected topic asks for confirmation first; collecting does not. Report
            // stores the topic in TempData and passes the current page index.
            titleView.setRight1(R.drawable.dn_more_dark, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SubMorePop morePop = new SubMorePop(SubjectiveResolveActivity.this,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {
                                        case R.id.collection:
                                            if (subjective.getCollectionStatus() == 1) {
                                                new NormalDialog.Builder(SubjectiveResolveActivity.this)
                                                        .setContent("取消收藏后将会从收藏列表中移除")
                                                        .setOkText("取消收藏")
                                                        .setCancelText("暂不取消")
                                                        .setOkColor(getResources().getColor(R.color.theme_color))
                                                        .setOkClick(new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                collectionTopic();
                                                            }
                                                        }).build().show();
                                            } else {
                                                collectionTopic();
                                            }
                                            break;
                                        case R.id.report:
                                            TempData.setSubjective(subjective);
                                            SubTopicReportActivity.startInstanceActivity(SubjectiveResolveActivity.this,
                                                null, pager.getCurrentItem());
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }, subjective.getCollectionStatus() == 1 ? "取消收藏" : "收藏");
                    morePop.showAsDropDown(titleView.right1, 0, -20);
                }
            });
            // Initial panel state. Note mode opens the panel in read state, which also truncates
            // long notes for display.
            if (type == typeNote) {
                showNoteLayout(true);
                changeNoteEditType(false);
            } else {
                showNoteLayout(false);
            }

            if(type == typeQuestion) {
                questionBtn.setVisibility(View.GONE);
            }
            // Created only on the success path; showQuestionLayout relies on it to fetch the
            // remaining question count.
            accountHelper = new AccountHelper();
        } else {
            MyApplication.getMyApplication().toast("获取解析异常", Toast.LENGTH_SHORT);
            finish();
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveResolveActivity", "method:onCreate");
    }

    /**
     * 编辑状态切换时设置相关view的
     *
     * @param isEdit
     */
    private void changeNoteEditType(boolean isEdit) {
        LogSaveManager.getInstance().record(4, "/SubjectiveResolveActivity", "method:changeNoteEditType");
        MonitorTime.start();
        editContentNote.setFocusable(isEdit);
        editContentNote.setFocusableInTouchMode(isEdit);
        editContentNote.setText(subjective.getNote());

        // In edit state the caret goes to the end of the stored note and the keyboard opens.
        if (isEdit) {
            editContentNote.requestFocus();
            editContentNote.setSelection(editContentNote.getText().toString().length());
            DeviceUtil.showSoftKeyboard(SubjectiveResolveActivity.this);
        } else {
            // Posted so the layout has measured lines. With more than 5 lines it keeps text up to
            // 2 chars before the end of the fifth line and appends "...". For example, if the
            // fifth line ends at offset 120, it keeps chars 0 to 117. Only the editor text
            // changes; the stored note keeps its full value.
            editContentNote.post(new Runnable() {
                @Override
                public void run() {
                    if (editContentNote.getLineCount() > 5) {
                        int endIndex = editContentNote.getLayout().getLineEnd(4);
                        String content = editContentNote.getText().subSequence(0, endIndex - 2) + "...";
                        editContentNote.setText(content);

                    }
                }
            });
            DeviceUtil.hideSoftKeyboard(SubjectiveResolveActivity.this, editContentNote);
        }

        // Cancel shows only while editing, the save button reads save or edit, and delete follows
        // the stored note rather than the editor text.
        cancelNote.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        saveNote.setText(isEdit ? "保存" : "编辑");
        deleteNote.setVisibility(TextUtils.isEmpty(subjective.getNote()) ? View.GONE : View.VISIBLE);
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveResolveActivity", "method:changeNoteEditType");
    }

    /**
     * 刷新笔记的小红点是否显示
     */
    private void refreshNoteIcon() {
        LogSaveManager.getInstance().record(4, "/SubjectiveResolveActivity", "method:refreshNoteIcon");
        MonitorTime.start();
        noteSpot.setVisibility(TextUtils.isEmpty(subjective.getNote()) ? View.GONE : View.VISIBLE);
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveResolveActivity", "method:refreshNoteIcon");

    }

    /**
     * Bottom action bar that swaps with the note and question panels; assigned in onCreate.
     */
    View bottomLayout;

    /**
     * 查看笔记视图是否显示
     */
    private void showNoteLayout(boolean isShow) {
        LogSaveManager.getInstance().record(4, "/SubjectiveResolveActivity", "method:showNoteLayout");
        MonitorTime.start();
        if (noteLayout == null || bottomLayout == null) {
            MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveResolveActivity", "method:showNoteLayout");
            return;
        }

        if (type == typeNote && !TextUtils.isEmpty(subjective.getNote()) && questionLayout.getVisibility() != View.VISIBLE) {
            noteLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            if (isShow) {
                noteLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                DeviceUtil.showSoftKeyboard(SubjectiveResolveActivity.this);
                editContentNote.requestFocus();
                editContentNote.setSelection(editContentNote.getText().toString().length());
            } else {
                noteLayout.setVisibility(View.GONE);
                if (questionLayout.getVisibility() != View.VISIBLE) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    DeviceUtil.hideSoftKeyboard(SubjectiveResolveActivity.this, editContentNote);
                }
            }
        }

        // An empty editor is refilled from the stored note. That is why addNote clears the editor
        // only after storing the new note.
        if(TextUtils.isEmpty(editContentNote.getText().toString())) {
            editContentNote.setText(subjective.getNote());
        }

        if(!TextUtils.isEmpty(subjective.getNote())) {
            deleteNote.setVisibility(View.VISIBLE);
        } else {
            deleteNote.setVisibility(View.GONE);
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveResolveActivity", "method:showNoteLayout");
    }

    /**
     * Opening requires one-VIP status. The remaining count is then fetched asynchronously, and the
     * panel appears only inside the callback.
     */
    private void showQuestionLayout(boolean isShow) {
        LogSaveManager.getInstance().record(4, "/SubjectiveResolveActivity", "method:showQuestionLayout");
        MonitorTime.start();
        if (questionLayout == null || bottomLayout == null) {
            MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveResolveActivity", "method:showQuestionLayout");
            return;
        }

        if (isShow) {
            if(!UserRouterService.userIsOneVip()) {
                MyApplication.getMyApplication().toast("非VIP用户不能使用此特权", Toast.LENGTH_SHORT);
                MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveResolveActivity", "method:showQuestionLayout");
                return;
            }

            // The current page is captured here; later submit, history and expand use this index
            // even if the user swipes to another page afterwards.
            this.currentQustion = pager.getCurrentItem();
            editContent.setHint("");
            accountHelper.getQuestionTimes(SubjectiveResolveActivity.this, 1, new AccountHelper.OnGetTimesListener() {
                @Override
                public void onGetTimes(int times) {
                    questionTimes = times;
                    questionLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    questionCount.setText(String.format("%s", times));
                    // With no questions left, the submit button is relabelled to cancel and input
                    // is disabled; the submit click then only closes the panel.
                    if(times <= 0) {
                        editContent.setText("");
                        saveQuestion.setText("取消");
                        editContent.setFocusable(false);
                        editContent.setHint("您的答疑次数已用完");
                    } else {
                        editContent.setHint("目前针对问题" + DeviceUtil.numToChinese(currentQustion + 1) + "进行提问");
                        saveQuestion.setText("提交");
                        editContent.setFocusable(true);
                        editContent.requestFocus();
                        editContent.setSelection(editContent.getText().toString().length());
                        DeviceUtil.showSoftKeyboard(SubjectiveResolveActivity.this);
                    }
                    // Hides the note panel. Because the question panel is already visible,
                    // showNoteLayout(false) leaves the bottom bar hidden.
                    showNoteLayout(false);
                }
            });
        } else {
            // Closing brings the bottom bar back and hides the keyboard; the count and captured
            // index are kept.
            questionLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
            DeviceUtil.hideSoftKeyboard(SubjectiveResolveActivity.this, editContent);
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveResolveActivity", "method:showQuestionLayout");
    }

    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(4, "/SubjectiveResolveActivity", "method:onClick");
        MonitorTime.start();
        switch (v.getId()) {
            case R.id.note_btn:
                // In note mode the button enters edit state and opens the panel when a note exists
                // or the panel is hidden. In other modes it simply toggles the panel.
                if (type == typeNote) {
                    changeNoteEditType(true);
                    showNoteLayout(!TextUtils.isEmpty(subjective.getNote()) || noteLayout.getVisibility() == View.GONE);
                } else {
                    showNoteLayout(noteLayout.getVisibility() == View.GONE);
                }
                break;
            case R.id.question_btn:
                showQuestionLayout(true);
                break;
            // Outside note mode the editor stays in whatever state it had; only the panel is
            // hidden.
            case R.id.cancel_note:
                if (type == typeNote) {
                    changeNoteEditType(false);
                }
                showNoteLayout(false);
                break;
            // Sends the current editor text to the full-screen editor; onActivityResult puts the
            // edited text back when request code 1032 returns.
            case R.id.expand_note:
                EditNoteActivity.startInstanceActivity(SubjectiveResolveActivity.this, editContentNote.getText().toString(), true);
                break;
            // The keyboard is hidden before the confirmation; the note is deleted only after OK.
            case R.id.delete_note:
                DeviceUtil.hideSoftKeyboard(SubjectiveResolveActivity.this, editContentNote);
                new NormalDialog.Builder(SubjectiveResolveActivity.this)
                        .setCancelText("暂不清除")
                        .setCancelColor(getResources().getColor(R.color.text_dark))
                        .setOkText("确认清除")
                        .setOkColor(getResources().getColor(R.color.theme_color))
                        .setContentSize(15)
                        .setContent("是否清除此题的笔记并将题目从笔记列表移除？")
                        .setOkClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SubjectiveResolveActivity.this.deleteNote();
                            }
                        }).build().show();

                break;
            // A non-focusable editor means read state, so the first tap only switches to edit. In
            // edit state blank or whitespace-only text is rejected, and otherwise the untrimmed
            // text is saved.
            case R.id.save_note:
                if (!editContentNote.isFocusable()) {
                    changeNoteEditType(true);
                } else {
                    if (!TextUtils.isEmpty(editContentNote.getText().toString().trim())) {
                        DeviceUtil.hideSoftKeyboard(SubjectiveResolveActivity.this, editContentNote);
                        addNote();
                    } else {
                        MyApplication.getMyApplication().toast("请输入内容", Toast.LENGTH_SHORT);
                    }
                }
                break;

            // The topic goes through TempData rather than the intent; the same holds for anqing
            // below.
            case R.id.teach_me_tv:
                TempData.setSubjective(subjective);
                SubjectiveAnalyzeActivity.startInstanceActivity(this, null);
                break;
            case R.id.anqing:
                TempData.setSubjective(subjective);
                SubjectiveTitleActivity.startInstanceActivity(this, null);
                break;
            case R.id.relationship_tv:
                LawRelationActivity.startInstanceActivity(this, subjective.getImgUrl());
                break;
            // Wraps the topic's audio, video and rich text in a Card, using the topic id, and
            // opens it with a fresh Course and mode 4.
            case R.id.media:
                Card card = new Card();
                card.setName("讲义");
                card.setAudioUrl(subjective.getAudioUrl());
                card.setVideoUrl(subjective.getVideoUrl());
                card.setRichText(subjective.getRichText());
                card.setId(subjective.getId());
                CardStudyActivity.startInstanceActivity(this, new Course(), card,
                        4, null);
                break;
            // Opens history for the question captured when the panel opened, then closes the
            // panel.
            case R.id.history_question:
                QuestionHistoryListActivity.startInstanceActivity(SubjectiveResolveActivity.this,
                        subjective.getId(), subjective.getQuestions().get(currentQustion).getQuestionId(),
                        QuestionHistoryListActivity.questionTypeSub);
                showQuestionLayout(false);
                break;
            // With zero or fewer questions left this button reads cancel and only closes the
            // panel.
            case R.id.submit_question:
                if(questionTimes <= 0) {
                    showQuestionLayout(false);
                    break;
                }
                addQuestion();
                break;

            // Opens the full-screen editor only while questions remain, passing whether history is
            // visible and the captured question's ids.
            case R.id.expand_question:
                if(questionTimes > 0) {
                    EditNoteActivity.startInstanceActivity(SubjectiveResolveActivity.this,
                            editContent.getText().toString(), questionTimes, questionHistory.getVisibility() == View.VISIBLE,
                            subjective.getId(), subjective.getQuestions().get(currentQustion).getQuestionId());
                }
                break;

        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveResolveActivity", "method:onClick");
    }

    /**
     * Question index captured by showQuestionLayout; it starts at 0 until the panel has been
     * opened.
     */
    int currentQustion;

    /**
     * 添加笔记
     */
    public void addNote() {
        LogSaveManager.getInstance().record(4, "/SubjectiveResolveActivity", "method:addNote");
        MonitorTime.start();
        addLoading();

        if (addNote != null) {
            addNote.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("tcid", subjective.getId());
        jsonObject.put("note", editContentNote.getText().toString());
        jsonObject.put("type", EditNoteActivity.TYPE_SUB);
        jsonObject.put("status", 2);

        RequestBody body =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

        if (TextUtils.isEmpty(subjective.getNote())) {
            addNote = RestClient.getNewStudyApi().updateNote(body);
        } else {
            addNote = RestClient.getNewStudyApi().addNote(body);
        }

        addNote.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            // Stores the text that was sent, not the editor's current text. This
                            // runs before the editor is cleared, so showNoteLayout(false) refills
                            // the editor with the new note.
                            subjective.setNote(jsonObject.getString("note"));
                            editContentNote.setText("");
                            showNoteLayout(false);
                            if (type == typeNote) {
                                changeNoteEditType(false);
                            }
                            refreshNoteIcon();
                            MyApplication.getMyApplication().toast("保存成功", Toast.LENGTH_SHORT);

                            // The first-note dialog flag is saved only when OK is tapped, so
                            // dismissing the dialog another way shows it again after the next
                            // save.
                            if(SharedPreferencesUtil.isFirstNote(SubjectiveResolveActivity.this)) {
                                new NormalDialog.Builder(SubjectiveResolveActivity.this)
                                        .setContent("添加成功，请在个人中心-笔记 中查看")
                                        .setOkText("我知道了")
                                        .setOkColor(getResources().getColor(R.color.theme_color))
                                        .setOkClick(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                SharedPreferencesUtil.saveIsFirstNote(SubjectiveResolveActivity.this);
                                            }
                                        }).build().show();
                            }

                        } else {
                            //其他异常
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    //网络异常
                    ResponseDeal.dealHttpResponse("addNote", response.code());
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
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveResolveActivity", "method:addNote");
    }

    /**
     * 添加疑问
     */
    public void addQuestion() {
        LogSaveManager.getInstance().record(4, "/SubjectiveResolveActivity", "method:addQuestion");
        MonitorTime.start();

        if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
            MyApplication.getMyApplication().toast("请输入问题", Toast.LENGTH_SHORT);
        } else if(DeviceUtil.containsEmoji(editContent.getText().toString().trim())) {
            MyApplication.getMyApplication().toast("内容不能包含表情字符", Toast.LENGTH_SHORT);
        } else {
            DeviceUtil.hideSoftKeyboard(SubjectiveResolveActivity.this, editContent);
            addLoading();

            if (addQuestion != null) {
                addQuestion.cancel();
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ruserId", UserRouterService.getUserId());
            jsonObject.put("topicId", subjective.getId());
            jsonObject.put("content", editContent.getText().toString().trim());
            // Ties the question to the sub-question captured when the panel opened, not the page
            // now shown.
            jsonObject.put("squestionId", subjective.getQuestions().get(currentQustion).getQuestionId());
            jsonObject.put("type", 3);
            RequestBody body =
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());

            addQuestion = RestClient.getFaqApi().addQuestion(body);

            addQuestion.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    removeLoading();
                    if (response.isSuccessful()) {
                        BaseResponse baseResponse = response.body();
                        if (baseResponse != null) {
                            if (baseResponse.getCode() == 0) {
                                // On success the editor is cleared and the panel closed; the
                                // remaining count is not changed here but is fetched again when
                                // the panel next opens.
                                editContent.setText("");
                                showQuestionLayout(false);
                                MyApplication.getMyApplication().toast("你的疑问已经提交", Toast.LENGTH_SHORT);
                            } else {
                                //其他异常
                                ResponseDeal.dealResponse(baseResponse);
                            }
                        }
                    } else {
                        //网络异常
                        ResponseDeal.dealHttpResponse("addQuestion", response.code());
                    }
                }

                @Override
                public void onFailure(Call<BaseResponse> call, Throwable t) {
                    t.printStackTrace();
                    removeLoading();
                    // Cancelled calls skip the failure toast; the stack trace is still printed.
                    if (call.isCanceled()) {
                        return;
                    }
                    MyApplication.getMyApplication().toastNetFailure();
                }
            });
        }

        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveResolveActivity", "method:addQuestion");
    }


    /**
     * 收藏题目
     */
    public void collectionTopic() {
        LogSaveManager.getInstance().record(4, "/SubjectiveResolveActivity", "method:collectionTopic");
        MonitorTime.start();
        addLoading();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("topicId", subjective.getId());
        jsonObject.put("type", 2);

        RequestBody body =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        if (subjective.getCollectionStatus() == 1) {
            collectionCall = RestClient.getNewStudyApi().deleteCollection(body);
        } else {
            collectionCall = RestClient.getNewStudyApi().addCollection(body);
        }

        collectionCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            // The status is still the pre-request value here, because it is
                            // flipped only inside this branch.
                            if (subjective.getCollectionStatus() == 1) {
                                subjective.setCollectionStatus(0);
                                if(SharedPreferencesUtil.isFirstCollection(SubjectiveResolveActivity.this)) {
                                    new NormalDialog.Builder(SubjectiveResolveActivity.this)
                                            .setContent("已取消收藏")
                                            .setOkText("我知道了")
                                            .setOkColor(getResources().getColor(R.color.theme_color))
                                            .setOkClick(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {

                                                }
                                            }).build().show();
                                    // Here the first-time flag is saved as soon as the dialog is
                                    // shown, unlike the note hint, which waits for OK.
                                    SharedPreferencesUtil.saveIsFirstCollection(SubjectiveResolveActivity.this);
                                } else {
                                    ToastUtils.showShort("已取消收藏");
                                }
                            } else {
                                subjective.setCollectionStatus(1);
                                if(SharedPreferencesUtil.isFirstCollection(SubjectiveResolveActivity.this)) {
                                    String str = "收藏成功";
                                    // For isFastSub launches the hint omits where to find the
                                    // collection.
                                    if (!isFastSub) {
                                        str = "收藏成功，请在个人中心-我的收藏中查看";
                                    }

                                    final BaseHintDialog dialog = new BaseHintDialog(SubjectiveResolveActivity.this).setNightMode(true);
                                    dialog.setTitleVisible(false).setMessage(str).setMsgGravity(Gravity.CENTER_VERTICAL).setYesColor(R.color.dn_bluef6_bluec9);
                                    dialog.setHideNoButton(true);
                                    dialog.setYesOnclickListener("知道了", new BaseHintDialog.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();
                                    SharedPreferencesUtil.saveIsFirstCollection(SubjectiveResolveActivity.this);
                                } else {
                                    ToastUtils.showShort("收藏成功");
                                }
                            }
                            // Tells other screens, through a local broadcast, the topic id, sub
                            // type and new status so their lists can match.
                            Intent intent = new Intent(Constant.ACTION_COLLECTION_TOPIC);
                            intent.putExtra("id", subjective.getId());
                            intent.putExtra("type", TopicQuestionDetailActivity.typeSub);
                            intent.putExtra("collectionStatus", subjective.getCollectionStatus());
                            LocalBroadcastManager.getInstance(SubjectiveResolveActivity.this).sendBroadcast(intent);
                        } else {
                            //其他异常
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    //网络异常
                    ResponseDeal.dealHttpResponse("deleteCollection", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                removeLoading();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveResolveActivity", "method:collectionTopic");
    }

    /**
     * 删除笔记
     */
    public void deleteNote() {
        LogSaveManager.getInstance().record(4, "/SubjectiveResolveActivity", "method:deleteNote");
        MonitorTime.start();
        addLoading();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("tcid", subjective.getId());
        jsonObject.put("note", "");
        jsonObject.put("type", EditNoteActivity.TYPE_SUB);
        jsonObject.put("isDelete", 2);

        RequestBody body =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        addNote = RestClient.getNewStudyApi().updateNote(body);

        addNote.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            // Clears the stored note before hiding the panel, so the refill step
                            // in showNoteLayout finds nothing to restore and the delete button is
                            // hidden.
                            subjective.setNote("");
                            editContentNote.setText("");

                            showNoteLayout(false);
                            refreshNoteIcon();
                            MyApplication.getMyApplication().toast("删除成功", Toast.LENGTH_SHORT);
                        } else {
                            //其他异常
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    //网络异常
                    ResponseDeal.dealHttpResponse("addNote", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                t.printStackTrace();
                removeLoading();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveResolveActivity", "method:deleteNote");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4, "/SubjectiveResolveActivity", "method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1032 && resultCode == RESULT_OK) {
            boolean isCancel = data.getBooleanExtra("isCancel", false);
            // This local type shadows the field and comes from the result; it picks which editor
            // gets the content.
            int type = data.getIntExtra("type", 0);
            if (isCancel) {
                cancelNote.callOnClick();
            } else {
                String content = data.getStringExtra("content");
                boolean isCommit = data.getBooleanExtra("isCommit", false);
                if (type == EditNoteActivity.typeNote) {
                    editContentNote.setText(content);
                    editContentNote.setSelection(editContentNote.getText().toString().length());

                    // Commits by replaying the save click, which saves only if the editor is
                    // already in edit state.
                    if (isCommit) {
                        saveNote.callOnClick();
                    }
                } else {
                    editContent.setText(content);
                    editContent.setSelection(editContent.getText().toString().length());
                }
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveResolveActivity", "method:onActivityResult");

    }

    /**
     * Returns the same Subjective instance this activity updates.
     */
    public Subjective getSubjective() {
        LogSaveManager.getInstance().record(4, "/SubjectiveResolveActivity", "method:getSubjective");
        MonitorTime.start();
        return subjective;
    }

    @Override
    public void finish() {
        LogSaveManager.getInstance().record(4, "/SubjectiveResolveActivity", "method:finish");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.putExtra("subjective", subjective);
        setResult(RESULT_OK, intent);

        super.finish();
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveResolveActivity", "method:finish");
    }

    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(4, "/SubjectiveResolveActivity", "method:onBackPressed");
        MonitorTime.start();
        if (questionLayout.getVisibility() == View.VISIBLE) {
            showQuestionLayout(false);
        } else if (type == typeNote && !TextUtils.isEmpty(subjective.getNote())) {
            if (editContentNote.isFocusable()) {
                changeNoteEditType(false);
            } else {
                super.onBackPressed();
            }
        } else if(noteLayout.getVisibility() == View.VISIBLE) {
            showNoteLayout(false);
        }else {
            super.onBackPressed();
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveResolveActivity", "method:onBackPressed");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/SubjectiveResolveActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        if (collectionCall != null) {
            collectionCall.cancel();
        }

        if (addNote != null) {
            addNote.cancel();
        }

        if (addQuestion != null) {
            addQuestion.cancel();
        }

        if (accountHelper != null) {
            accountHelper.cancel();
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveResolveActivity", "method:onDestroy");
    }


}
