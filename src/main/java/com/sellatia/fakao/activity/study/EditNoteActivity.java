/*
 * Full-screen text editor used either for a note or for a question, which slides in from the
 * bottom. Four launchers start it for a result from an Activity or a Fragment. Two of them pass
 * typeQuestion along with a remaining-count, a history flag and ids. The other two pass typeNote.
 * onCreate picks the layout, loads the initial text and, in question mode, adds the
 * remaining-count, a history button and a 300-character limit. finish is overridden so that every
 * close returns RESULT_OK with the current text and type, and the click handler adds isCommit or
 * isCancel flags first.
 */
package com.sellatia.fakao.activity.study;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

public class EditNoteActivity extends BaseActivity {
    /**
     * The launchers write typeNote and typeQuestion into the intent, and onCreate and the counter
     * compare against the same fields, so both sides read the same values.
     */
    public static int TYPE_CARD = 1;
    public static int TYPE_TOPIC = 2;
    public static int TYPE_SUB = 3;

    public static int typeNote = TYPE_CARD;
    public static int typeQuestion = TYPE_TOPIC;
    TextView save, cancel, count, timesLeft;
    ImageView expand;
    EditText editContent;
    /**
     * Created near the end of onCreate. The click handler and finish both add extras to it before
     * it is returned as the result.
     */
    Intent intent;
    int times;
    boolean showHistory;
    View timesLeftLayout;
    int type;
    int id,sid;
    /**
     * Question-mode launcher that also carries sid, which is passed on to the history screen. The
     * caller receives request code 1032.
     */
    public static void startInstanceActivity(Activity activity, String content, int times, boolean showHistory, int id, int sid) {
        LogSaveManager.getInstance().record(4,"/EditNoteActivity","method:startInstanceActivity");
        MonitorTime.start();

        Intent intent = new Intent(activity, EditNoteActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("times", times);
        intent.putExtra("type", typeQuestion);
        intent.putExtra("showHistory", showHistory);
        intent.putExtra("id", id);
        intent.putExtra("sid", sid);
        activity.startActivityForResult(intent, 1032);
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);

        MonitorTime.end("com/sellatia/fakao/activity/study/EditNoteActivity", "method:startInstanceActivity");
    }

    /**
     * Note-mode launcher. showDn chooses between the two layouts and controls whether the status
     * bar color is set.
     */
    public static void startInstanceActivity(Activity activity, String content,boolean showDn) {
        LogSaveManager.getInstance().record(4,"/EditNoteActivity","method:startInstanceActivity");
        MonitorTime.start();

        Intent intent = new Intent(activity, EditNoteActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("type", typeNote);
        intent.putExtra("showDn", showDn);
        activity.startActivityForResult(intent, 1032);
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);

        MonitorTime.end("com/sellatia/fakao/activity/study/EditNoteActivity", "method:startInstanceActivity");
    }

    /**
     * The result is delivered to the fragment. getActivity() is dereferenced, so the fragment must
     * be attached when this is called.
     */
    public static void startInstanceActivity(Fragment fragment, String content) {
        LogSaveManager.getInstance().record(4,"/EditNoteActivity","method:startInstanceActivity");
        MonitorTime.start();

        Intent intent = new Intent(fragment.getActivity(), EditNoteActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("type", typeNote);
        fragment.startActivityForResult(intent, 1032);
        fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);

        MonitorTime.end("com/sellatia/fakao/activity/study/EditNoteActivity", "method:startInstanceActivity");
    }

    /**
     * No sid is sent, so onCreate reads the default of 0 for it.
     */
    public static void startInstanceActivity(Fragment fragment, String content, int times, boolean showHistory, int id) {
        LogSaveManager.getInstance().record(4,"/EditNoteActivity","method:startInstanceActivity");
        MonitorTime.start();

        Intent intent = new Intent(fragment.getActivity(), EditNoteActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("times", times);
        intent.putExtra("type", typeQuestion);
        intent.putExtra("showHistory", showHistory);
        intent.putExtra("id", id);
        fragment.startActivityForResult(intent, 1032);
        fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);

        MonitorTime.end("com/sellatia/fakao/activity/study/EditNoteActivity", "method:startInstanceActivity");
    }

    @Override
    public void finish() {
        LogSaveManager.getInstance().record(4,"/EditNoteActivity","method:finish");
        MonitorTime.start();

        DeviceUtil.hideSoftKeyboard(this, editContent);
        intent.putExtra("content", editContent.getText().toString());
        intent.putExtra("type", type);
        setResult(Activity.RESULT_OK, intent);
        super.finish();
        overridePendingTransition(R.anim.slide_in_from_top, R.anim.slide_out_to_bottom);
        MonitorTime.end("com/sellatia/fakao/activity/study/EditNoteActivity", "method:finish");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/EditNoteActivity","method:onCreate");
        MonitorTime.start();

        super.onCreate(savedInstanceState);
        // Defaults to true, so every launcher except the showDn one gets the standard layout and
        // the status bar color.
        boolean showDn=getIntent().getBooleanExtra("showDn",true);
        if(showDn) {
            setContentView(R.layout.activity_edit_note);
        }else {
            setContentView(R.layout.activity_edit_note_no_dn);
        }
        times = getIntent().getIntExtra("times", 0);
        // A missing type defaults to 0, which matches neither mode. The counter then uses "/300"
        // and no question controls are shown.
        type = getIntent().getIntExtra("type", 0);
        showHistory = getIntent().getBooleanExtra("showHistory", true);
        id = getIntent().getIntExtra("id", 0);
        sid = getIntent().getIntExtra("sid", 0);
        save = findViewById(R.id.save_note);
        cancel = findViewById(R.id.cancel_note);
        count = findViewById(R.id.count);
        expand = findViewById(R.id.expand_note);
        editContent = findViewById(R.id.edit_content_note);
        timesLeft = findViewById(R.id.times);
        timesLeftLayout = findViewById(R.id.times_left);
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Note mode counts against 2000 and every other type against 300. For example, 40
                // characters shows "40/2000" for a note.
                count.setText(String.format(type == EditNoteActivity.typeNote ? "%s/2000" : "%s/300", s.length()));
            }
        });
        // setText triggers the watcher added above, so the counter is correct from the first
        // frame.
        editContent.setText(getIntent().getStringExtra("content"));
        // Puts the cursor after the loaded text so the user continues typing at the end.
        editContent.setSelection(editContent.getText().toString().length());
        if (type == EditNoteActivity.typeQuestion) {
            timesLeftLayout.setVisibility(View.VISIBLE);
            // A negative count is shown as 0, so -2 displays "0".
            timesLeft.setText(String.valueOf(times < 0 ? 0 : times));
            if (!showHistory) {
                cancel.setVisibility(View.GONE);
            } else {
                cancel.setVisibility(View.VISIBLE);
                cancel.setText("答疑历史");
                cancel.setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the question history for this id and sid, filtered to the topic
                        // type.
                        QuestionHistoryListActivity.startInstanceActivity(EditNoteActivity.this, id,sid,
                                QuestionHistoryListActivity.questionTypeTopic);
                    }
                });

            }
            editContent.setHint("输入提问内容");
            editContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(300)});
        }
        intent = new Intent();

        if(showDn) {
            setStatusBar(getResources().getColor(R.color.dn_white_d1a));
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/EditNoteActivity", "method:onCreate");
    }

    /**
     * Dispatches on the id of the clicked view. Each closing branch relies on the overridden
     * finish to attach the content and type.
     */
    public void onEditNoteLayoutClick(View v) {
        LogSaveManager.getInstance().record(4,"/EditNoteActivity","method:onEditNoteLayoutClick");
        MonitorTime.start();

        switch (v.getId()) {
            case R.id.save_note:
                // Whitespace-only text counts as empty, so a toast is shown and the editor stays
                // open.
                if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
                    MyApplication.getMyApplication().toast("请输入内容", Toast.LENGTH_SHORT);
                } else {
                    // isCommit lets the caller tell a save apart from other closes, which return
                    // the same content without this flag.
                    intent.putExtra("isCommit", true);
                    finish();
                    setResult(Activity.RESULT_OK, intent);
                }
                break;
            case R.id.expand_note:
                // Closes without any flag, so the caller sees neither isCommit nor isCancel.
                finish();
                setResult(Activity.RESULT_OK, intent);
                break;
            case R.id.cancel_note:
                // isCancel marks this close for the caller, separately from save and expand.
                intent.putExtra("isCancel", true);
                finish();
                setResult(Activity.RESULT_OK, intent);
                break;
            default:
                // Any other view id only sets the result and leaves the editor open.
                setResult(Activity.RESULT_OK, intent);
                break;
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/EditNoteActivity", "method:onEditNoteLayoutClick");
    }
}
