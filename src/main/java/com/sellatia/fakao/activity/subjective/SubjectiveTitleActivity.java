/*
 * Shows the case material of a Subjective: topic number, year and type, an optional remark and the
 * content. onCreate takes the object from TempData first and clears it there after taking it. Only
 * when TempData holds nothing does it fall back to the Intent extra that startInstanceActivity
 * writes. If neither source yields an object, only the title bar is set up and the method returns
 * early.
 */
package com.sellatia.fakao.activity.subjective;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.provider.TempData;
import com.sellatia.fakao.util.TopicPropertiesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

public class SubjectiveTitleActivity extends BaseActivity {
    TitleView titleView;
    TextView topicNum;
    TextView type;
    TextView hint;
    TextView content;

    Subjective subjective;

    public static void startInstanceActivity(Context context, Subjective subjective){
        LogSaveManager.getInstance().record(4, "/SubjectiveTitleActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, SubjectiveTitleActivity.class);
        intent.putExtra("subjective", subjective);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveTitleActivity", "method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/SubjectiveTitleActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjective_title);
        // TempData takes precedence over the Intent extra.
        subjective = TempData.getSubjective();
        if (subjective ==null){
            subjective = (Subjective) getIntent().getSerializableExtra("subjective");
        }else {
            // Cleared after being taken so that a later launch does not pick up the same object
            // again.
            TempData.setSubjective(null);
        }

        titleView = findViewById(R.id.title_view);
        topicNum = findViewById(R.id.topic_num);
        type = findViewById(R.id.type);
        hint = findViewById(R.id.hint);
        content = findViewById(R.id.content);
        titleView.setTitle("案情");
        titleView.setBackListener(R.drawable.dn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        titleView.title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));

        // When no object is found, the method returns before the text fields, the text resizing
        // and the status bar colour are set.
        if (subjective ==null){
            MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveTitleActivity", "method:onCreate");
            return;
        }

        topicNum.setText(String.format("题号：%s",subjective.getTopicNumber()));
        // The year is followed by a fixed suffix and two tab characters, then the type name.
        type.setText(subjective.getYear()+"年\t\t"+ subjective.getTypeName());
        // The remark is shown only when getNotPractice() returns 2. Any other value hides the hint
        // view.
        if (subjective.getNotPractice() ==2){
            hint.setVisibility(View.VISIBLE);
            hint.setText(subjective.getRemarks());
        }else {
            hint.setVisibility(View.GONE);
        }

        content.setText(subjective.getContent());
        // Runs after all texts are set, so it adjusts the views in their final state.
        TopicPropertiesUtil.resizeText(this,titleView.title,topicNum,type,hint,content);
        setStatusBar(getResources().getColor(R.color.dn_white_d11));
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveTitleActivity", "method:onCreate");
    }
}
