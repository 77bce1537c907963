package com.sellatia.fakao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * Edits the feedback text of one scoring point of a subjective result (a keyword or a group's
 * conclusion) and returns it with the positions it was opened for.
 */
public class FeedbackEditActivity extends BaseActivity {
    public static final int typeKeyword = 1;
    public static final int typeConclusion = 2;
    public static final int codeFeedbackEdit = 1041;

    public static void startInstanceActivity(Fragment fragment, int groupPosition, int childPosition, String name, String content, int type) {
        Intent intent = new Intent(fragment.getActivity(), FeedbackEditActivity.class);
        intent.putExtra("groupPosition", groupPosition);
        intent.putExtra("childPosition", childPosition);
        intent.putExtra("name", name);
        intent.putExtra("data", content);
        intent.putExtra("type", type);
        fragment.startActivityForResult(intent, codeFeedbackEdit);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        LinearLayout content = setTitledContent("反馈详情");
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        TextView name = new TextView(this);
        name.setText(intent.getStringExtra("name"));
        content.addView(name);
        final EditText edit = new EditText(this);
        edit.setHint("请输入反馈内容");
        edit.setText(intent.getStringExtra("data"));
        edit.setMinLines(5);
        content.addView(edit);
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra("groupPosition", intent.getIntExtra("groupPosition", 0));
            data.putExtra("childPosition", intent.getIntExtra("childPosition", 0));
            data.putExtra("type", intent.getIntExtra("type", 0));
            data.putExtra("data", edit.getText().toString().trim());
            setResult(RESULT_OK, data);
            finish();
        });
        content.addView(save);
    }
}
