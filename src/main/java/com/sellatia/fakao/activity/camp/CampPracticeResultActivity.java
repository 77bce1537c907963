/*
 * Shows the outcome of a finished camp practice or exam and lets the user review it. onCreate
 * reads the cached topic list from TempData key 11 and stores the subset answered wrongly under
 * key 12. It then reads the score record, answer map, mode and camp objects that
 * startInstanceActivity packed into the intent, fills the score views and hands the full topic
 * list to AnswerResultAdapter for the numbered grid. Two buttons reopen CampPracticeActivity with
 * errorMap, which onActivityResult may replace. onDestroy cancels the CampTools helper.
 */
package com.sellatia.fakao.activity.camp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.CampCard;
import com.sellatia.fakao.entry.CardRecord;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.net.CampTools;
import com.sellatia.fakao.provider.TempData;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.widget.CustomGridView;
import com.sellatia.fakao.widget.RoundProgressBar;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.shop.bean.Goods;
import com.sellatia.utils.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Result screen whose header, title button text and click action depend on the mode value received
 * in the intent.
 */
public class CampPracticeResultActivity extends BaseActivity {

    /**
     * Mode values read from the "type" extra; typeKehou is also the default when the extra is
     * absent.
     */
    public static final int typeKehou = 1;
    public static final int typeFinal = 2;
    /**
     * typeJiyi matches neither styling branch in onCreate, so it keeps the layout's default header
     * and the "继续练习" button that simply finishes.
     */
    public static final int typeJiyi = 3;

    private CustomGridView gridView;
    Button error, all;
    RoundProgressBar progressBar;
    TextView time, correctNum, total, label, up, current;
    List<Topic> topicList;
    Map<Integer, LocalDrawTopic> localDrawTopicMap;
    CardRecord cardRecord;
    int type;
    CampCard campCard;
    Goods camp;
    LinearLayout labelLayout;
    /**
     * Ids of wrongly answered topics, passed to CampPracticeActivity when either review button is
     * clicked.
     */
    ArrayList<Integer> errorMap;
    private TitleView titleView;
    CampTools campTools;
    boolean showErrorBtn;


    private AnswerResultAdapter adapter;

    /**
     * Packs all arguments into intent extras under fixed keys that onCreate reads back; the map
     * cast requires the given Map implementation to be Serializable, otherwise it throws
     * ClassCastException.
     */
    public static void startInstanceActivity(Context context, Goods goods, CampCard campCard, CardRecord score, Map<Integer, LocalDrawTopic> localDrawTopicMap, int type, boolean showErrorBtn) {
        // Each method brackets its body with MonitorTime.start and end; early returns also call
        // end so the pair stays matched.
        LogSaveManager.getInstance().record(4,"/CampPracticeResultActivity","method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, CampPracticeResultActivity.class);
        intent.putExtra("cardRecord", score);
        intent.putExtra("map", (Serializable) localDrawTopicMap);
        intent.putExtra("type", type);
        intent.putExtra("showErrorBtn", showErrorBtn);
        intent.putExtra("campCard", campCard);
        intent.putExtra("camp", goods);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampPracticeResultActivity","method:startInstanceActivity");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4,"/CampPracticeResultActivity","method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1027 with RESULT_OK replaces errorMap; the new list is used by the
        // next review-button click because the listeners read the field at click time.
        if (resultCode == RESULT_OK && requestCode == 1027) {
            errorMap = data.getIntegerArrayListExtra("errorMap");
        }
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampPracticeResultActivity","method:onActivityResult");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/CampPracticeResultActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_camp_practice_result);

        // The fallback is the field's current value, which is false before this line.
        showErrorBtn = getIntent().getBooleanExtra("showErrorBtn", showErrorBtn);

        topicList = TempData.getTopicList(11);

        List<Topic> list = new ArrayList<>();
        errorMap = new ArrayList<>();
        // Without cached topics nothing can be shown, so the screen toasts and finishes before any
        // view or campTools is set up.
        if (topicList == null) {
            //说明没有找到对应的题目缓存
            MyApplication.getMyApplication().toast("未找到相应题目，做题记录中查看", Toast.LENGTH_SHORT);
            finish();
            MonitorTime.end("com/sellatia/fakao/activity/camp/CampPracticeResultActivity","method:onCreate");
            return;
        } else {
            for (Topic topic : topicList) {
                // A topic counts as wrong only if it has a user answer that differs exactly from
                // the correct one; unanswered topics (null userAnswer) are skipped.
                if (topic.userAnswer != null && !topic.userAnswer.equals(topic.correctAnswer)) {
                    list.add(topic);
                    // When showErrorBtn is false errorMap stays empty even if wrong topics exist,
                    // and that empty list is what both buttons pass on.
                    if (showErrorBtn) {
                        errorMap.add(topic.getId());
                    }
                }
            }
        }
        // Written even when the list is empty, so key 12 always reflects this result rather than
        // an earlier one.
        TempData.setTopicList(12, list);

        cardRecord = (CardRecord) getIntent().getSerializableExtra("cardRecord");
        localDrawTopicMap = (Map<Integer, LocalDrawTopic>) getIntent().getSerializableExtra("map");
        type = getIntent().getIntExtra("type", typeKehou);
        campCard = (CampCard) getIntent().getSerializableExtra("campCard");
        camp = (Goods) getIntent().getSerializableExtra("camp");

        titleView = findViewById(R.id.title_view);
        correctNum = findViewById(R.id.correct_num);
        gridView = findViewById(R.id.grid_view);
        error = findViewById(R.id.error_resolve);
        all = findViewById(R.id.all_resolve);
        progressBar = findViewById(R.id.progress);
        time = findViewById(R.id.time);
        total = findViewById(R.id.total);
        label = findViewById(R.id.label);
        up = findViewById(R.id.up);
        current = findViewById(R.id.current);
        labelLayout = findViewById(R.id.label_layout);
        campTools = new CampTools(this);

        titleView.setTitle("练习结果");
        titleView.rightText1.setTextColor(getResources().getColor(R.color.theme_color));
        titleView.rightText1.setText("继续练习");
        titleView.rightText1.setTextSize(13);
        titleView.rightText1.setVisibility(View.VISIBLE);

        // The grid shows every topic, not only the wrong ones; its colours come from
        // localDrawTopicMap rather than topic.userAnswer.
        adapter = new AnswerResultAdapter(this, topicList, localDrawTopicMap);
        gridView.setAdapter(adapter);

        total.setText(String.format("共%s题", cardRecord.getTotalNum()));
        correctNum.setText(String.valueOf(cardRecord.getCorrectNum()));
        time.setText(DateUtil.getDateString(cardRecord.getUpdateTime(), "交卷时间：yyyy.MM.dd HH:mm:ss"));

        // Quiz mode shows the score change in "up" and appends the current score to the "current"
        // label as a red 16sp span.
        if (type == typeKehou) {
            labelLayout.setVisibility(View.VISIBLE);
            titleView.setTitle("测验结果");

            label.setVisibility(View.VISIBLE);
            label.setText("本关测验获取练习分");
            up.setText(DeviceUtil.getFloatString(cardRecord.getScoreChange(), 2));

            current.setText("当前平时分  ");
            SpannableString s = new SpannableString(DeviceUtil.getFloatString(cardRecord.getCurScore(), 2));
            s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red3c)), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new AbsoluteSizeSpan(16, true), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            current.append(s);

        } else if (type == typeFinal) {
            labelLayout.setGravity(Gravity.CENTER);
            labelLayout.setVisibility(View.VISIBLE);
            titleView.rightText1.setTextColor(getResources().getColor(R.color.red3c));
            titleView.rightText1.setText("确认结业");

            titleView.setTitle("考试结果");

            label.setVisibility(View.VISIBLE);
            label.setText("你的最终结营考试成绩为");
            up.setVisibility(View.GONE);

            // The last character is the unit and gets its own size; for a formatted score "85.50"
            // the text "85.50 分" has length 7, so indices 0–5 are red at 22sp and index 6 is 15sp.
            SpannableString s = new SpannableString(DeviceUtil.getFloatString(cardRecord.getScore(), 2) + " 分");
            s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red3c)), 0, s.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new AbsoluteSizeSpan(22, true), 0, s.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new AbsoluteSizeSpan(15, true), s.length() - 1, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            current.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            current.setText(s);
        }

        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type is read at click time; only final mode calls getCampFinalResult, every
                // other mode just closes the screen.
                if (type == typeFinal) {
                    campTools.getCampFinalResult(camp, true);
                } else {
                    finish();
                }
            }
        });

        // Ring shows correct answers out of total, e.g. 8 correct of 10 fills 8/10 of the circle.
        progressBar.setMax(cardRecord.getTotalNum());
        progressBar.setProgress(cardRecord.getCorrectNum());

        // The wrong-answer review button is hidden when no topic was answered wrongly.
        if (list.size() == 0) {
            error.setVisibility(View.GONE);
        }


        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 2 from the "all" button and mode 3 from the "error" button are the only
                // difference between the two review launches.
                CampPracticeActivity.startInstanceActivity(CampPracticeResultActivity.this, camp, campCard, 2, localDrawTopicMap, errorMap);
            }
        });
        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CampPracticeActivity.startInstanceActivity(CampPracticeResultActivity.this, camp, campCard, 3, localDrawTopicMap, errorMap);
            }
        });


        MonitorTime.end("com/sellatia/fakao/activity/camp/CampPracticeResultActivity","method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/CampPracticeResultActivity","method:onDestroy");
        MonitorTime.start();
        // campTools is null when onCreate finished early for missing topics, so the check avoids a
        // NullPointerException.
        if (campTools != null) {
            campTools.cancel();
        }
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampPracticeResultActivity","method:onDestroy");
    }

    /**
     * 显示题目图标的适配器
     */
    public class AnswerResultAdapter extends BaseAdapter {


        /**
         * Fields hold references to the activity's list and map rather than copies, so later
         * changes to those objects show on the next redraw.
         */
        private Context context;

        private List<Topic> topicList;
        private Map<Integer, LocalDrawTopic> localMap;

        public AnswerResultAdapter(Context context, List<Topic> topicList, Map<Integer, LocalDrawTopic> localMap) {
            this.context = context;
            this.topicList = topicList;
            this.localMap = localMap;
        }

        @Override
        public int getCount() {
            return topicList.size();
        }

        @Override
        public Object getItem(int position) {
            return topicList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled cell through its ViewHolder tag, labels it with the 1-based position
         * and colours it from the locally saved answer for that topic id.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                // A fresh cell is inflated only when none is recycled, and its holder is stored as
                // the tag so later calls skip the findViewById lookups.
                convertView = View.inflate(context, R.layout.answer_grid_item_layout, null);
                holder = new ViewHolder();
                holder.relativeLayout = convertView.findViewById(R.id.content);
                holder.topicNumber = convertView.findViewById(R.id.topic_number);
                holder.note = convertView.findViewById(R.id.note);
                convertView.setTag(holder);
            }

            // Position 0 is shown as "1".
            holder.topicNumber.setText(position + 1 + "");
            Topic topic = topicList.get(position);

            LocalDrawTopic localTopic = localMap.get(topic.getId());
            // The note icon is reset to invisible every time because recycled cells may carry
            // earlier state.
            holder.note.setVisibility(View.INVISIBLE);
            // No saved answer, or an empty one, is drawn as an unanswered white cell with dark
            // text.
            if (localTopic == null || TextUtils.isEmpty(localTopic.getAnswer())) {
                holder.topicNumber.setBackgroundResource(R.drawable.shape_round2_white);
                holder.topicNumber.setTextColor(ContextCompat.getColor(context, R.color.text_dark));
            } else {
                // Both answers are trimmed before comparing, so surrounding whitespace does not
                // turn a correct answer red; correct answers use the theme colour, wrong ones red.
                if (topic.correctAnswer.trim().equals(localTopic.getAnswer().trim())) {
                    holder.topicNumber.setBackgroundResource(R.drawable.shape_round2_bluef5);
                    holder.topicNumber.setTextColor(getResources().getColor(R.color.theme_color));
                } else {
                    holder.topicNumber.setBackgroundResource(R.drawable.shape_round2_rede6);
                    holder.topicNumber.setTextColor(getResources().getColor(R.color.red3c));
                }
            }


            return convertView;
        }

        /**
         * Caches the cell's child views; relativeLayout is looked up but not used by getView.
         */
        private class ViewHolder {
            RelativeLayout relativeLayout;
            TextView topicNumber;
            ImageView note;
        }
    }


}
