/*
 * Shows the analysis for one subjective question. Each sub-question flagged with a question mark
 * gets its own SubAnalyzeFragment1 page in a tabbed ViewPager. A panel opened from the title bar
 * lets the user view, edit, save or clear a note on the question. The question comes from TempData
 * or the launching intent and is held in one field; the note methods read it and update its note
 * after the server accepts a request. Saving and deleting post JSON through RestClient and share
 * one Call field, and their callbacks refresh the panel, its edit mode and the title-bar label.
 * The edit field's focusability serves as the read/edit mode flag, and finish returns the field's
 * text to the caller.
 */
package com.sellatia.fakao.activity.subjective;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.EditNoteActivity;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.fragment.subjective.SubAnalyzeFragment1;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.TempData;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.util.TopicPropertiesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.dialog.NormalDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the click listener for the four note-panel buttons that onCreate registers; the
 * title-bar label and back arrow use their own anonymous listeners.
 */
public class SubjectiveAnalyzeActivity1 extends BaseActivity implements View.OnClickListener {

    /**
     * The question being shown. onCreate returns early if it stays null, so later methods assume
     * it is set, and note requests change its note only after the server answers with code 0.
     */
    Subjective subjective;
    SlidingTabLayout tabLayout;
    TitleView titleView;
    ViewPager pager;
    CoordinatorLayout coordinator;
    AppBarLayout appbar;
    /**
     * Result intent returned by finish; it is created at the very end of onCreate, and the save
     * path in onClick adds an isCommit extra to it.
     */
    Intent intent;

    View noteLayout;
    View cancelNote, expandNote, deleteNote;
    /**
     * Holds both the read-only preview and the text being edited; its focusable flag tells onClick
     * which mode is active.
     */
    EditText editContentNote;
    TextView saveNote;
    BottomSheetDialog bottomSheet;
    TextView subNumTv;

    /**
     * Switches the note panel between read-only and edit mode, first resetting the field to the
     * saved note, so unsaved text is dropped. The cancel button shows only in edit mode, the save
     * button reads 保存 or 编辑, and the delete button appears only when a saved note exists.
     */
    private void changeNoteEditType(boolean isEditable) {
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveAnalyzeActivity1", "method:changeNoteEditType");
MonitorTime.start();
        editContentNote.setFocusable(isEditable);
        editContentNote.setFocusableInTouchMode(isEditable);
        editContentNote.setText(subjective.getNote());
        if (isEditable) {
            editContentNote.requestFocus();
            editContentNote.setSelection(editContentNote.getText().toString().length());
            DeviceUtil.showSoftKeyboard(this);
        } else {
            // Runs after layout so getLineCount and getLayout are valid. A preview longer than
            // five lines is cut at the end of line five minus two characters, plus an ellipsis: if
            // line five ends at offset 120, the text becomes the first 118 characters followed by
            // "...".
            editContentNote.post(new Runnable() {
                @Override
                public void run() {
                    if (editContentNote.getLineCount() > 5) {
                        int endPos = editContentNote.getLayout().getLineEnd(4);
                        String sub = editContentNote.getText().subSequence(0, endPos - 2) + "...";
                        editContentNote.setText(sub);
                    }
                }
            });

            DeviceUtil.hideSoftKeyboard(SubjectiveAnalyzeActivity1.this, editContentNote);
        }
        cancelNote.setVisibility(isEditable ? View.VISIBLE : View.GONE);
        saveNote.setText(isEditable ? "保存" : "编辑");
        deleteNote.setVisibility(TextUtils.isEmpty(subjective.getNote()) ? View.GONE : View.VISIBLE);
MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveAnalyzeActivity1", "method:changeNoteEditType");
    }

    /**
     * Colours every match of keyword in text. keyword is compiled as a regular expression, so
     * characters such as . or ( act as regex syntax; for text "abcab" and keyword "ab" the spans
     * cover [0,2) and [3,5).
     */
    private SpannableString matcherSearchText(int color, String text, String keyword) {
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveAnalyzeActivity1", "method:matcherSearchText");
MonitorTime.start();
        SpannableString spannableText = new SpannableString(text);
        Pattern p = Pattern.compile(keyword);
        Matcher m = p.matcher(spannableText);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            spannableText.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableText;
    }

    /**
     * Resets the title bar's right label to 记笔记 in white at 14sp, and puts the note icon on its
     * left only when the question has a saved note, removing it otherwise.
     */
    private void refreshNoteIcon() {
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveAnalyzeActivity1", "method:refreshNoteIcon");
MonitorTime.start();
        titleView.rightText1.setText("记笔记");
        titleView.rightText1.setTextColor(ContextCompat.getColor(this, R.color.dn_white_d80));
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.rightText1.setTextSize(14);
        if (subjective != null && !TextUtils.isEmpty(subjective.getNote())) {
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.dn_note_white_icon);
            // setCompoundDrawables draws with the drawable's own bounds, so they must be set first
            // or the icon has no size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            titleView.rightText1.setCompoundDrawablePadding(DeviceUtil.dp2px(this, 5));
            titleView.rightText1.setCompoundDrawables(drawable, null, null, null);
        } else {
            titleView.rightText1.setCompoundDrawables(null, null, null, null);
        }
MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveAnalyzeActivity1", "method:refreshNoteIcon");
    }

    /**
     * Builds a new bottom sheet from item_note_edit on each call and shows it.
     */
    private void showNoteDialog() {
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveAnalyzeActivity1", "method:showNoteDialog");
MonitorTime.start();
        bottomSheet = new BottomSheetDialog(this);
        bottomSheet.setContentView(R.layout.item_note_edit);

        // The peek height is set to the full display height (factor 1.0) on the sheet container
        // found by the design library's design_bottom_sheet id.
        int height = getWindowManager().getDefaultDisplay().getHeight();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet.getDelegate().findViewById
                (R.id.design_bottom_sheet));
        behavior.setPeekHeight((int) (height * 1.0));

        bottomSheet.show();
MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveAnalyzeActivity1", "method:showNoteDialog");
    }

    /**
     * Shows or hides the note panel together with the soft keyboard, putting the caret at the end
     * when shown. The field is refilled from the saved note only when it is empty, so text being
     * typed survives a hide and show; the delete button follows whether a saved note exists.
     */
    private void showNoteLayout(boolean isShow) {
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveAnalyzeActivity1", "method:showNoteLayout");
MonitorTime.start();
        if (isShow) {
            DeviceUtil.showSoftKeyboard(SubjectiveAnalyzeActivity1.this);
            noteLayout.setVisibility(View.VISIBLE);
            editContentNote.requestFocus();
            editContentNote.setSelection(editContentNote.getText().toString().length());
        } else {
            noteLayout.setVisibility(View.GONE);

            DeviceUtil.hideSoftKeyboard(SubjectiveAnalyzeActivity1.this, editContentNote);
        }
        if(TextUtils.isEmpty(editContentNote.getText().toString())) {
            editContentNote.setText(subjective.getNote());
        }
        if(!TextUtils.isEmpty(subjective.getNote())){
            deleteNote.setVisibility(View.VISIBLE);
        }else {
            deleteNote.setVisibility(View.GONE);
        }
MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveAnalyzeActivity1", "method:showNoteLayout");
    }

    /**
     * Launches this screen with request code 1032, the same code onActivityResult checks. The
     * question travels as a Serializable extra, which onCreate reads only when TempData holds
     * none.
     */
    public static void startInstanceActivity(Activity activity, Subjective subjective) {
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveAnalyzeActivity1", "method:startInstanceActivity");
MonitorTime.start();
        Intent intent = new Intent(activity, SubjectiveAnalyzeActivity1.class);
        intent.putExtra("subjective", subjective);
        activity.startActivityForResult(intent, 1032);
MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveAnalyzeActivity1", "method:startInstanceActivity");
    }

    /**
     * Shared by addNote and deleteNote; addNote cancels whatever call it holds before starting a
     * new one.
     */
    Call<BaseResponse> addNote;

    /**
     * 添加笔记
     */
    public void addNote() {
        // Sends the field's text as the question's note and removes the loading indicator in both
        // callbacks. On code 0 the sent text becomes the saved note. The field is cleared so
        // showNoteLayout(false) refills it from that note, and changeNoteEditType(false) then
        // leaves a read-only preview.
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveAnalyzeActivity1", "method:addNote");
MonitorTime.start();
        addLoading();
        // A cancelled pending save reaches onFailure, which returns early without the
        // network-failure toast.
        if (addNote != null) {
            addNote.cancel();
        }
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("tcid", subjective.getId());
        jsonObject.put("note", editContentNote.getText().toString());
        jsonObject.put("type", EditNoteActivity.TYPE_SUB);
        jsonObject.put("status", 2);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject
                .toJSONString());

        if (TextUtils.isEmpty(subjective.getNote())) {
            addNote = RestClient.getNewStudyApi().updateNote(body);
        } else {
            addNote = RestClient.getNewStudyApi().addNote(body);
        }

        addNote.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                // A successful HTTP reply with a null body only removes the loading indicator; a
                // non-zero code goes to ResponseDeal and leaves the local note unchanged.
                if (response.isSuccessful()) {
                    BaseResponse res = response.body();
                    if (res != null) {
                        if (res.getCode() != 0) {
                            ResponseDeal.dealResponse(res);
                            return;
                        }
                        // Reads back the text that was sent rather than the field, which the user
                        // may have changed while the request was in flight.
                        subjective.setNote(jsonObject.getString("note"));
                        editContentNote.setText("");
                        showNoteLayout(false);
                        changeNoteEditType(false);
                        refreshNoteIcon();
                        MyApplication.getMyApplication().toast("保存成功", 0);
                        // The first-time hint keeps appearing after each save until its OK button
                        // is tapped, since saveIsFirstNote runs only from that click.
                        if (SharedPreferencesUtil.isFirstNote(SubjectiveAnalyzeActivity1.this)) {
                            // 第一次添加笔记
                            new NormalDialog.Builder(SubjectiveAnalyzeActivity1.this)
                                    .setContent("添加成功，请在个人中心-笔记 中查看")
                                    .setOkText("我知道了")
                                    .setOkColor(getResources().getColor(R.color.theme_color))
                                    .setOkClick(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SharedPreferencesUtil.saveIsFirstNote(SubjectiveAnalyzeActivity1.this);
                                        }
                                    }).build().show();
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("addNote", response.code());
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
MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveAnalyzeActivity1", "method:addNote");
    }

    /**
     * 删除笔记
     */
    public void deleteNote() {
        // Clears the note on the server by sending an empty note with isDelete set to 2 through
        // updateNote, replacing the shared call without cancelling the previous one. On code 0 the
        // local note is emptied, so showNoteLayout(false) leaves the field empty and hides the
        // delete button.
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveAnalyzeActivity1", "method:deleteNote");
MonitorTime.start();
        addLoading();
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());
        jsonObject.put("tcid", subjective.getId());
        jsonObject.put("note", "");
        jsonObject.put("type", EditNoteActivity.TYPE_SUB);
        jsonObject.put("isDelete", 2);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject
                .toJSONString());

        addNote = RestClient.getNewStudyApi().updateNote(body);
        addNote.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse res = response.body();
                    if (res != null) {
                        if (res.getCode() != 0) {
                            ResponseDeal.dealResponse(res);
                            return;
                        }
                        subjective.setNote("");
                        editContentNote.setText("");
                        showNoteLayout(false);
                        refreshNoteIcon();
                        MyApplication.getMyApplication().toast("删除成功", 0);
                    }
                } else {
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
MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveAnalyzeActivity1", "method:deleteNote");
    }

    @Override
    public void finish() {
        // editContentNote is null when onCreate returned early for a missing question, and then no
        // result is set. Otherwise the caller receives RESULT_OK with the field's current text and
        // type typeNote.
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveAnalyzeActivity1", "method:finish");
MonitorTime.start();
        if (editContentNote != null) {
            DeviceUtil.hideSoftKeyboard(SubjectiveAnalyzeActivity1.this, editContentNote);
            intent.putExtra("content", editContentNote.getText().toString());
            intent.putExtra("type", EditNoteActivity.typeNote);
            setResult(RESULT_OK, intent);
        }
        super.finish();
MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveAnalyzeActivity1", "method:finish");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles results for request code 1032 that carry a note edited elsewhere. isCancel
        // replays the cancel button. Otherwise a typeNote result replaces the field's text with
        // the caret at the end, and isCommit replays the save button, so the save goes through the
        // same path in onClick.
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveAnalyzeActivity1", "method:onActivityResult");
MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1032 && resultCode == RESULT_OK) {
            boolean isCancel = data.getBooleanExtra("isCancel", false);
            int type = data.getIntExtra("type", 0);

            if (isCancel) {
                cancelNote.callOnClick();
MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveAnalyzeActivity1", "method:onActivityResult");
                return;
            }
            String contentNote = data.getStringExtra("content");
            boolean isCommit = data.getBooleanExtra("isCommit", false);

            if (type == EditNoteActivity.typeNote) {
                editContentNote.setText(contentNote);
                editContentNote.setSelection(editContentNote.getText().toString().length());
                if (isCommit) {
                    saveNote.callOnClick();
                }
            }
        }
MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveAnalyzeActivity1", "method:onActivityResult");
    }

    @Override
    public void onClick(View v) {
        // Dispatches the four note-panel buttons by view id.
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveAnalyzeActivity1", "method:onClick");
MonitorTime.start();
        switch (v.getId()) {
            // Cancel returns to read-only mode, which restores the saved note, then hides the
            // panel.
            case R.id.cancel_note:
                changeNoteEditType(false);
                showNoteLayout(false);
                break;

            case R.id.expand_note:
                // Passes the current, possibly unsaved, text to the full-screen editor; its answer
                // comes back through onActivityResult.
                EditNoteActivity.startInstanceActivity(this, editContentNote.getText().toString(), true);
                break;

            // Clearing asks for confirmation first; deleteNote runs only from the dialog's OK
            // button.
            case R.id.delete_note:
                DeviceUtil.hideSoftKeyboard(SubjectiveAnalyzeActivity1.this, editContentNote);
                new NormalDialog.Builder(SubjectiveAnalyzeActivity1.this)
                        .setCancelText("暂不清除")
                        .setCancelColor(getResources().getColor(R.color.text_dark))
                        .setOkText("确认清除")
                        .setOkColor(getResources().getColor(R.color.theme_color))
                        .setContentSize(15)
                        .setContent("是否清除此题的笔记并将题目从笔记列表移除？")
                        .setOkClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteNote();
                            }
                        }).build().show();
                break;

            case R.id.save_note:

                // The save button doubles as edit: a non-focusable field means read-only mode, so
                // one tap switches to editing and a later tap saves.
                if (!editContentNote.isFocusable()) {
                    changeNoteEditType(true);
                } else {
                    // Text made only of whitespace counts as empty and is rejected with a toast
                    // before any request is made.
                    if (TextUtils.isEmpty(editContentNote.getText().toString().trim())) {
                        MyApplication.getMyApplication().toast("请输入内容", 0);
MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveAnalyzeActivity1", "method:onClick");
                        return;
                    }
                    DeviceUtil.hideSoftKeyboard(SubjectiveAnalyzeActivity1.this, editContentNote);
                    addNote();
                    // Sets isCommit to false on the result intent that finish returns.
                    intent.putExtra("isCommit", false);
                }
                break;
        }
MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveAnalyzeActivity1", "method:onClick");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Loads the question, wires the note panel and title bar, then builds one analysis page
        // per flagged sub-question.
        LogSaveManager.getInstance().record(Log.INFO, "/SubjectiveAnalyzeActivity1", "method:onCreate");
MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjective_analyze_1);

        // TempData takes precedence over the intent extra and is cleared after reading, so a later
        // launch does not pick up the same question.
        subjective = TempData.getSubjective();
        if (subjective == null) {
            subjective = (Subjective) getIntent().getSerializableExtra("subjective");
        } else {
            TempData.setSubjective(null);
        }
        // Without a question the screen shows a toast and backs out; finish then sets no result
        // because editContentNote is still null.
        if (subjective == null) {
            ToastUtils.showShort("题目为空");
            onBackPressed();
            MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveAnalyzeActivity1", "method:onCreate");
            return;
        }

        titleView = findViewById(R.id.title_view);
        refreshNoteIcon();

        // 记笔记布局
        noteLayout = findViewById(R.id.note_layout);
        editContentNote = findViewById(R.id.edit_content_note);
        if (subjective != null && !TextUtils.isEmpty(subjective.getNote())) {
            editContentNote.setText(subjective.getNote());
        }
        cancelNote = findViewById(R.id.cancel_note);
        saveNote = findViewById(R.id.save_note);
        expandNote = findViewById(R.id.expand_note);
        deleteNote = findViewById(R.id.delete_note);
        cancelNote.setOnClickListener(this);
        saveNote.setOnClickListener(this);
        expandNote.setOnClickListener(this);
        deleteNote.setOnClickListener(this);

        subNumTv = findViewById(R.id.sub_num_tv);
        subNumTv.setText(String.format("题号：%s", subjective.getTopicNumber()));

        coordinator = findViewById(R.id.coordinator);
        pager = findViewById(R.id.pager);
        appbar = findViewById(R.id.appbar);
        tabLayout = findViewById(R.id.tab_layout);

        // Starts with the panel hidden. The field already holds any saved note, so the refill in
        // showNoteLayout only runs when that note is empty.
        showNoteLayout(false);

        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both calls read visibility before showNoteLayout changes it, so both get the
                // same value; swapping them would make changeNoteEditType read the new visibility
                // and pick the opposite mode.
                changeNoteEditType(noteLayout.getVisibility() == View.GONE);
                showNoteLayout(noteLayout.getVisibility() == View.GONE);
            }
        });

        titleView.setTitle("教我做题");
        titleView.title.setTextColor(getResources().getColor(R.color.dn_white_d80));
        titleView.setBackListener(R.drawable.dn_back_white, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.setPadding(0, DeviceUtil.getStatusHeight(this), 0, 0);

        List<Fragment> fragments = new ArrayList<>();
        List<Integer> questions = new ArrayList<>();

        // Only sub-questions with hasQuestionMark equal to 1 get a page, while questions records
        // their original indices for the tab titles.
        for (int i = 0; i < subjective.getQuestions().size(); i++) {
            Subjective.QuestionsBean question = subjective.getQuestions().get(i);

            if (question.getHasQuestionMark() == 1) {
                fragments.add(SubAnalyzeFragment1.getInstance(question.getQuestionContent(), subjective.getContent(),
                        question.getQuestionId()));
                questions.add(i);
            }
        }
        // Titles use the original index plus one, so flagged questions at indices 0 and 2 give
        // numToChinese(1) and numToChinese(3), leaving a gap for the skipped one.
        String[] titles = new String[questions.size()];
        for (int i = 0; i < questions.size(); i++) titles[i] = "第" + DeviceUtil.numToChinese(questions.get(i) + 1) +
                "问";

        setStatusBarFullTransparent(true);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), fragments);

        // An offscreen limit equal to the page count keeps every analysis fragment alive while
        // swiping.
        pager.setOffscreenPageLimit(fragments.size());
        pager.setAdapter(adapter);
        // Tabs are bound only when at least one page exists; with none, the tab loop below finds
        // no titles to resize.
        if (fragments.size() > 0) {
            tabLayout.setViewPager(pager, titles);
            tabLayout.setCurrentTab(0);
        }

        TopicPropertiesUtil.resizeText(this, titleView.title, subNumTv);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TopicPropertiesUtil.resizeText(this, tabLayout.getTitleView(i));
        }
        // Created last, so finish can put the note text into it.
        intent = new Intent();
MonitorTime.end("com/juexiao/fakao/activity/subjective/SubjectiveAnalyzeActivity1", "method:onCreate");
    }
}
