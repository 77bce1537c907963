/*
 * Shows a subjective exercise's text, the first question's first answer and the user's note, all
 * parsed from JSON passed in the intent. Tapping the answer link opens SubjectiveDetailActivity in
 * note mode. Tapping the note opens AddSubjectiveNoteActivity with the current JSON, and an OK
 * result carrying a "note" extra updates both the model and the displayed note.
 */
package com.sellatia.fakao.activity.subjective;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.AddSubjectiveNoteActivity;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;

public class SubjectiveNoteActivity extends BaseActivity {

    TitleView titleView;

    TextView title;
    TextView resolve;
    TextView checkResolve;
    TextView note;

    Subjective subjective;

    /**
     * data must be a Subjective serialized as JSON; no result is returned to the caller.
     */
    public static void startInstanceActivity(Activity context, String data) {
        Intent intent = new Intent();
        intent.setClass(context, SubjectiveNoteActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjective_note);

        subjective = JSON.parseObject(getIntent().getStringExtra("data"), Subjective.class);

        titleView = (TitleView) findViewById(R.id.title_view);
        title = (TextView) findViewById(R.id.title);
        resolve = (TextView) findViewById(R.id.resolve);
        checkResolve = (TextView) findViewById(R.id.check_resolve);
        note = (TextView) findViewById(R.id.note);

        titleView.setTitle("笔记");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        title.setText(subjective.getContent());

        // Runs on every creation of this screen, before any note editing starts from it.
        SharedPreferencesUtil.clearSubjectiveCopyNote(this);

        // Only the first question's first answer is shown; with no questions or no answers the
        // view is hidden instead of showing empty text.
        if (subjective.getQuestions() != null && subjective.getQuestions().size() > 0
                && subjective.getQuestions().get(0).getAnswers() != null && subjective.getQuestions().get(0).getAnswers().size() > 0) {
            resolve.setText(subjective.getQuestions().get(0).getAnswers().get(0).getAnswerContent());
        } else {
            resolve.setVisibility(View.GONE);
        }

        checkResolve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The JSON is rebuilt from the in-memory object, so a note edited here is passed
                // along.
                SubjectiveDetailActivity.startInstanceActivity(SubjectiveNoteActivity.this, JSON.toJSONString(subjective), null, SubjectiveDetailActivity.typeNote);
            }
        });

        note.setText(subjective.getNote());
        note.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddSubjectiveNoteActivity.startInstanceActivity(SubjectiveNoteActivity.this, JSON.toJSONString(subjective));
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and the request code must match; a cancelled edit leaves the note
        // unchanged.
        if (resultCode == RESULT_OK && requestCode == AddSubjectiveNoteActivity.codeAddSubjectiveNote) {
            String newNote = data.getStringExtra("note");
            // Updating the model as well as the view means a later tap sends the edited note to
            // the editor, not the one originally passed in.
            subjective.setNote(newNote);
            note.setText(newNote);
        }
    }
}
