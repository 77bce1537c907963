/*
 * Shows one subjective question together with the user's own answer and a list of marking entries,
 * styled for night or day mode. onCreate reads the QuestionsBean and position from the Intent
 * extras that startInstanceActivity writes, reads the night-mode flag from preferences and binds
 * the views. It then calls initNightMode to colour the screen and initView to fill the text and
 * attach the list adapter. The inner Adapter reads the activity's questionsBean and isNight fields
 * on every bind, and Holder caches each row's child views. initNightMode, initView,
 * startInstanceActivity and onCreate each log entry through LogSaveManager and wrap their body in
 * MonitorTime start/end.
 */
package com.sellatia.fakao.activity.subjective;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

public class SubjectiveTeacherActivity extends BaseActivity {
    /**
     * Set in onCreate from the Intent. initView calls getQuestionContent on it without a null
     * check, and the Adapter reads getMarkQuestions on every getCount and getView, so the extra
     * must be present.
     */
    Subjective.QuestionsBean questionsBean;
    /**
     * Question index from the Intent, defaulting to 1 when the extra is absent. It is used only to
     * build the question label.
     */
    int position;
    /**
     * Read once in onCreate and never refreshed. Both the screen colours and every list row use
     * the mode that was active when the activity was created.
     */
    boolean isNight;

    TitleView titleView;
    View root;
    View questionLayout;
    View correctingLayout;
    View answerLayout;
    TextView questionLabel;
    TextView questionContent;
    TextView correctingLabel;
    TextView answerLabel;
    TextView answerContent;
    ListView listView;

    /**
     * Needs every view field to be bound first. It styles the TitleView's public title, rightText1
     * and back children directly, and applies a matching set of colours in each branch so that no
     * view keeps its layout default.
     */
    private void initNightMode(){
        LogSaveManager.getInstance().record(4, "/SubjectiveTeacherActivity", "method:initNightMode");
        MonitorTime.start();
        if (isNight){
            titleView.setBackgroundColor(ContextCompat.getColor(this, R.color.night_card_bg));
            titleView.title.setTextColor(ContextCompat.getColor(this, R.color.night_text_title));
            titleView.rightText1.setTextColor(ContextCompat.getColor(this, R.color.dark_red_color_night));
            titleView.back.setImageResource(R.drawable.ic_back_night);
            questionLayout.setBackgroundColor(getResources().getColor(R.color.night_card_bg));
            correctingLayout.setBackgroundColor(getResources().getColor(R.color.night_card_bg));
            answerLayout.setBackgroundColor(getResources().getColor(R.color.night_card_bg));
            // In night mode the root gets a darker colour than the cards, so the three sections
            // stay visible against it.
            root.setBackgroundColor(ContextCompat.getColor(this, R.color.night_bg));
            questionLabel.setTextColor(getResources().getColor(R.color.gray666));
            correctingLabel.setTextColor(getResources().getColor(R.color.gray666));
            answerLabel.setTextColor(getResources().getColor(R.color.gray666));
            questionContent.setTextColor(getResources().getColor(R.color.text_color_white));
            answerContent.setTextColor(getResources().getColor(R.color.text_color_white));
            // The status bar is given the same colour as the title bar so the top of the screen
            // reads as one strip.
            setStatusBar(ContextCompat.getColor(this, R.color.night_card_bg));
        }else {
            titleView.setBackgroundColor(Color.WHITE);
            titleView.title.setTextColor(ContextCompat.getColor(this, R.color.text_dark));
            titleView.rightText1.setTextColor(ContextCompat.getColor(this, R.color.dark_red_color));
            titleView.back.setImageResource(R.drawable.ic_back_day);
            questionLayout.setBackgroundColor(Color.WHITE);
            correctingLayout.setBackgroundColor(Color.WHITE);
            answerLayout.setBackgroundColor(Color.WHITE);
            // In day mode the cards are white over a gray root, which keeps the sections distinct.
            root.setBackgroundColor(getResources().getColor(R.color.background_gray2));
            questionLabel.setTextColor(getResources().getColor(R.color.text_dark));
            correctingLabel.setTextColor(getResources().getColor(R.color.text_dark));
            answerLabel.setTextColor(getResources().getColor(R.color.text_dark));
            questionContent.setTextColor(getResources().getColor(R.color.text_dark));
            answerContent.setTextColor(getResources().getColor(R.color.text_dark));
            setStatusBar(Color.WHITE);
        }
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveTeacherActivity", "method:initNightMode");
    }

    /**
     * Fills the static text and attaches the adapter. It relies on questionsBean and the views
     * already being set by onCreate.
     */
    private void initView(){
        LogSaveManager.getInstance().record(4, "/SubjectiveTeacherActivity", "method:initView");
        MonitorTime.start();
        // The position is passed through DeviceUtil.numToChinese and the result replaces %s in the
        // format string. For example, position 3 gives the format text followed by
        // numToChinese(3).
        questionLabel.setText(String.format("题目%s",DeviceUtil.numToChinese(position)));
        questionContent.setText(questionsBean.getQuestionContent());
        answerContent.setText(questionsBean.getOwnAnswer());
        // The adapter holds no copy of the data. It reads questionsBean every time it is asked for
        // a count or a row.
        listView.setAdapter(new Adapter());
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveTeacherActivity", "method:initView");
    }

    /**
     * The extra keys "questionsBean" and "position" must match the keys onCreate reads. The bean
     * is read back with getSerializableExtra.
     */
    public static void startInstanceActivity(Context context, Subjective.QuestionsBean questionsBean, int position){
        LogSaveManager.getInstance().record(4, "/SubjectiveTeacherActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, SubjectiveTeacherActivity.class);
        intent.putExtra("questionsBean", questionsBean);
        intent.putExtra("position", position);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveTeacherActivity", "method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/SubjectiveTeacherActivity", "method:onCreate");
        MonitorTime.start();
        // super.onCreate and setContentView must run before any findViewById call, otherwise the
        // lookups find no views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjective_teacher);
        questionsBean = (Subjective.QuestionsBean) getIntent().getSerializableExtra("questionsBean");
        position = getIntent().getIntExtra("position", 1);
        isNight = SharedPreferencesUtil.isNightMode(this);
        titleView = findViewById(R.id.title_view);
        root = findViewById(R.id.root);
        questionLayout = findViewById(R.id.question_layout);
        correctingLayout = findViewById(R.id.correcting_layout);
        answerLayout = findViewById(R.id.answer_layout);
        questionLabel = findViewById(R.id.question_label);
        questionContent = findViewById(R.id.question_content);
        correctingLabel = findViewById(R.id.correcting_label);
        answerLabel = findViewById(R.id.answer_label);
        answerContent = findViewById(R.id.answer_content);
        listView = findViewById(R.id.list_view);
        titleView.setTitle("查看批改");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Order matters here. Both calls need the bound views, and initView also needs
        // questionsBean, which was read above.
        initNightMode();
        initView();
        MonitorTime.end("com/sellatia/fakao/activity/subjective/SubjectiveTeacherActivity", "method:onCreate");
    }

    /**
     * One row per entry in questionsBean.getMarkQuestions(). getItem returns the row index rather
     * than the entry, so callers must index the list themselves.
     */
    class Adapter extends BaseAdapter{

        @Override
        public int getCount() {
            return questionsBean.getMarkQuestions().size();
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
            // This position parameter is the row index and hides the activity's position field.
            // The list is indexed again here on every bind.
            Subjective.MarkQuestions markQuestions = questionsBean.getMarkQuestions().get(position);
            Holder holder;
            // ListView recycles rows, so a Holder is created only for a new view and is fetched
            // from the tag otherwise.
            if (convertView==null){
                convertView = LayoutInflater.from(SubjectiveTeacherActivity.this).inflate(R.layout.item_pigai,parent,false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }else {
                holder = (Holder) convertView.getTag();
            }
            holder.chooseContent.setText(markQuestions.getUserContent());
            holder.pigaiContent.setText(markQuestions.getMarkContent());
            // Hides the divider on the last row only. With 3 entries, getCount() - 1 is 2, so rows
            // 0 and 1 show the line and row 2 hides it.
            holder.line.setVisibility(position==getCount()-1?View.GONE:View.VISIBLE);
            // Both branches set every colour and background because a recycled row still carries
            // whatever the previous bind applied.
            if (isNight){
                holder.chooseContent.setTextColor(getResources().getColor(R.color.text_color_white));
                holder.pigaiContent.setTextColor(getResources().getColor(R.color.text_color_white));
                holder.label.setTextColor(getResources().getColor(R.color.text_color_white));
                holder.label.setBackgroundResource(R.drawable.pigai_ic_night);
                holder.bg.setBackgroundResource(R.drawable.shape_round_blue2_night);
            }else {
                holder.chooseContent.setTextColor(getResources().getColor(R.color.text_dark));
                holder.pigaiContent.setTextColor(getResources().getColor(R.color.text_dark));
                holder.label.setTextColor(getResources().getColor(R.color.white));
                holder.label.setBackgroundResource(R.drawable.pigai_ic);
                holder.bg.setBackgroundResource(R.drawable.shape_round_blue2);
            }
            return convertView;
        }
    }

    /**
     * Looks up the row's child views once per inflated row so that later binds skip findViewById.
     */
    class Holder{
        TextView chooseContent;
        TextView label;
        TextView pigaiContent;
        View bg;
        View line;
        public Holder(View view){
            chooseContent = view.findViewById(R.id.choose_content);
            label = view.findViewById(R.id.pigai_label);
            pigaiContent = view.findViewById(R.id.pigai_content);
            bg = view.findViewById(R.id.pigai_layout);
            line = view.findViewById(R.id.line);
        }
    }
}
