/*
 * Confirms a mock-exam registration by building one paragraph from three pieces. The bean's
 * content goes into the first template, the exam start date follows in orange, and the closing
 * template comes last.
 */
package com.sellatia.fakao.activity.study;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.entry.MokaoBean;
import com.sellatia.fakao.util.DateUtil;
import com.sellatia.fakao.widget.TitleView;

public class MokaoSuccessActivity extends BaseActivity {
    MokaoBean mokaoBean;
    TextView content;
    TitleView titleView;
    String temple = "你报名的示例教育%s已经成功报名，考试将在";
    String temple2 = "进行，请届时前往示例教育官方网站https://www.exam-site.example处参加考试。参加考试时请登录自己的示例帐号，以免影响考试及后面的成绩通知";

    public static void startInstanceActivity(Context context, MokaoBean mokaoBean) {
        Intent intent = new Intent(context, MokaoSuccessActivity.class);
        intent.putExtra("mokaoBean", mokaoBean);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mokao_success);
        // The caller must pass this extra through startInstanceActivity; without it the bean is
        // null and getContent below throws.
        mokaoBean = (MokaoBean) getIntent().getSerializableExtra("mokaoBean");
        content = findViewById(R.id.content);
        titleView = findViewById(R.id.title_view);
        titleView.setTitle("模考大赛");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Replaces the title bar's back icon with a close icon; tapping it still calls
        // onBackPressed.
        titleView.back.setImageResource(R.drawable.close_x);
        content.setText(String.format(temple, mokaoBean.getContent()));
        // The date pattern writes year, month and day without zero padding, and the span colours
        // the whole date string.
        SpannableString s = new SpannableString(DateUtil.getDateString(mokaoBean.getExamBeginDay(), "yyyy年M月d日"));
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange2e)),0,s.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.append(s);
        content.append(temple2);
    }
}
