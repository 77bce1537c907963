/*
 * Shows the graded result of a practice or mock paper: the score ring, a time stamp, per-category
 * counts, answer-sheet grids split by question type and, for mixed papers, a per-subject
 * subjective score list. Two static starters pack the result into Intent extras. onCreate reads
 * them, reloads the objective topics from TempData slot 8, sorts them into four type lists that
 * feed four grids, and builds a number-to-index map. Tapping a grid cell uses that map to open
 * ResolveActivity at the matching topic. onCreate also settles showType, which decides what the
 * two resolve buttons open, and onBackPressed may show a one-time market review dialog gated by
 * the static countEnter.
 */
package com.sellatia.fakao.activity.study;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.message.MessageWebActivity;
import com.sellatia.fakao.activity.subjective.SubjectiveListActivity;
import com.sellatia.fakao.adapter.AnswerNumByCategoryAdapter;
import com.sellatia.fakao.adapter.AnswerResultAdapter;
import com.sellatia.fakao.dialog.MarketCommentDialog;
import com.sellatia.fakao.entry.CacheCardTime;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.ExamDetail;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.PracticeCardCache;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.entry.TopicNumByCategory;
import com.sellatia.fakao.provider.TempData;
import com.sellatia.fakao.util.AppMarketUtil;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.util.TopicPropertiesUtil;
import com.sellatia.fakao.widget.CustomExpandableListView;
import com.sellatia.fakao.widget.CustomGridView;
import com.sellatia.fakao.widget.CustomListView;
import com.sellatia.fakao.widget.RoundProgressBar;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.utils.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements OnItemClickListener so the four answer grids share one handler, onItemClick, which
 * tells them apart by the parent view id.
 */
public class PracticeResultActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private TitleView titleView ;
    private TextView correctNum ;
    private CustomGridView gridView1;
    private CustomGridView gridView2;
    private CustomGridView gridView3;
    private CustomGridView gridView4;
    private TextView typeLabel1;
    private TextView typeLabel2;
    private TextView typeLabel3;
    private TextView typeLabel4;
    private CustomExpandableListView expandableListView;
    private AnswerNumByCategoryAdapter expandableAdapter;
    /**
     * Top-level category rows parsed from the "data" extra, in array order; they feed the
     * expandable category list.
     */
    private List<TopicNumByCategory> groupList = new ArrayList<>();
    /**
     * Maps a group's category id to its child rows. Only groups with a non-empty child array get
     * an entry, and LinkedHashMap keeps them in parse order.
     */
    private Map<Integer,List<TopicNumByCategory>> childMap = new LinkedHashMap<>();
    private AnswerResultAdapter adapter1,adapter2,adapter3,adapter4;
    /**
     * The four tem lists hold topics of type 1, 2, 3 and 4 in topicList order. Each backs one
     * grid, and onItemClick indexes them by the tapped grid position.
     */
    private List<Topic> temDanxuan = new ArrayList<>();
    private List<Topic>  temDuoxuan = new ArrayList<>();
    private List<Topic>  temBudingxiang = new ArrayList<>();
    private List<Topic>  temPanduan = new ArrayList<>();
    Button error,all;
    CustomListView listView;
    View root;
    RoundProgressBar progressBar;
    TextView testHint,testHint2;
    TextView total;
    TextView time;
    Context context;
    /**
     * Replaced in onCreate by TempData slot 8 and in onActivityResult by slot 12; onItemClick
     * reloads slot 8 before using it.
     */
    List<Topic> topicList;
    Map<Integer,LocalDrawTopic> localMap;
    int courseType;
    private PracticeCardCache cache ;
    private Category category;
    /**
     * Filled only when topicList is non-null: key is the topic number, value its index in
     * topicList. If two topics share a number, the later index wins.
     */
    private Map<Integer,Integer> positionRealPositionMap;//题目序号与实际位置对应表
    JSONArray subCategory;
    ExamDetail examDetail;
    List<Subjective> subjectiveList;
    private TextView paperAnalyzeTv;//试卷分析
    /**
     * Final showType after onCreate: 0 when neither part was parsed, showTypeOnlyOb with category
     * data and no subjects, showTypeOnlySub with subjects but no category data, and showTypeALL
     * with both.
     */
    public final static int showTypeOnlyOb = 1;
    public final static int showTypeOnlySub = 2;
    public final static int showTypeALL = 3;
    int showType = 0;
    /**
     * Static, so it is shared by all instances; onBackPressed resets it to 0 on both branches and
     * offers the review dialog only when it equals exactly 2.
     */
    public static int countEnter ;//进入当前页面次数
    private boolean isOverHalfTime = false;
    /**
     * onCreate also sets it to true when the cached card's status is anything other than studying.
     */
    private boolean unlock = false; //是否预提前解锁当前模块
    /**
     * Objective-paper starter. The map and topic list must really be Serializable for the casts
     * and extras to work. It sets no subCategory or subjective extra, so onCreate only shows the
     * objective part.
     */
    public static void startInstanceActivity(Context context, String data, ExamDetail examDetail, List<Topic> topicList, Map<Integer,LocalDrawTopic> map, int done, PracticeCardCache cache, Category category, int courseType, boolean isOverHalfTime, boolean unlock){
        LogSaveManager.getInstance().record(Log.INFO,"/PracticeResultActivity", "method:startInstanceActivity");
        // Every method brackets its body with MonitorTime.start and end under its own label; the
        // early return in onCreate calls end itself so the pair stays closed.
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(context,PracticeResultActivity.class);
        intent.putExtra("data",data);
        intent.putExtra("examDetail",examDetail);
        intent.putExtra("map",(Serializable)map);
        intent.putExtra("topicList",(Serializable)topicList);
        intent.putExtra("done",done);
        intent.putExtra("cache",cache);
        intent.putExtra("category",category);
        intent.putExtra("courseType",courseType);
        intent.putExtra("isOverHalfTime",isOverHalfTime);
        intent.putExtra("unlock",unlock);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeResultActivity", "method:startInstanceActivity");
    }
    //混合卷批改结果进入
    public static void startInstanceActivity(Context context, String data,String data2, ExamDetail examDetail,Map<Integer,LocalDrawTopic> map,String subjective,Category category){
        // Mixed-paper starter: it sets the subCategory and subjective JSON but no topicList,
        // cache, courseType or unlock. onCreate then uses courseType 1 and unlock false, and skips
        // the study-time block because cache is null.
        LogSaveManager.getInstance().record(Log.INFO,"/PracticeResultActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent();
        intent.setClass(context,PracticeResultActivity.class);
        intent.putExtra("data",data);
        intent.putExtra("subCategory",data2);
        intent.putExtra("examDetail",examDetail);
        intent.putExtra("subjective",subjective);
        intent.putExtra("category",category);
        intent.putExtra("map",(Serializable)map);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeResultActivity", "method:startInstanceActivity");
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(Log.INFO,"/PracticeResultActivity", "method:onActivityResult");
        MonitorTime.start();
        // Only a RESULT_OK reply is read, and data is used without a null check in that case.
        // hasBackData replaces topicList with slot 12, which matters for the back-press check;
        // isFinish closes this screen as well.
        if(resultCode==RESULT_OK){
            boolean hasBackData = data.getBooleanExtra("hasBackData",false) ;
            if (hasBackData) {
                topicList = TempData.getTopicList(12) ;
            }
            boolean isFinish = data.getBooleanExtra("isFinish",false) ;
            if(isFinish){
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeResultActivity", "method:onActivityResult");
    }

    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(Log.INFO,"/PracticeResultActivity", "method:onBackPressed");
        MonitorTime.start();
        // Worked cases: 10 topics all answered right gives true; 12 topics with one empty answer
        // gives false; 9 topics all right gives false because the size check fails first.
        boolean isCorrectTenMore = false;
        if(topicList != null && topicList.size() >= 10){//判断答对了10道题以上的条件
            isCorrectTenMore = true;
            for(Topic topic : topicList){
                if(TextUtils.isEmpty(topic.userAnswer) || !TopicPropertiesUtil.checkAnswerIsRight(topic.correctAnswer, topic.userAnswer)){
                    isCorrectTenMore = false;
                    break;
                }
            }
        }

        // The dialog needs three things: countEnter exactly 2, every topic right, and the
        // "show_market_comment" first-time flag still set. Saving the flag as false makes it
        // appear once. This branch skips super.onBackPressed, so the screen stays open, and the
        // next back press takes the else branch because countEnter is now 0.
        if(countEnter == 2 && isCorrectTenMore && SharedPreferencesUtil.getIsFirst(this, "show_market_comment")){
            new MarketCommentDialog(this, new MarketCommentDialog.OnClickListener() {
                @Override
                public void onClick(int type) {
                    // Type 1 opens the app market; any other type does nothing here.
                    if(type == 1){
                        AppMarketUtil.startMarket(PracticeResultActivity.this);
                    }
                }
            }).show();

            countEnter = 0;
            SharedPreferencesUtil.saveIsFirst(this, false, "show_market_comment");
        }else{
            countEnter = 0;
            super.onBackPressed();
        }
        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeResultActivity", "method:onBackPressed");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO,"/PracticeResultActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_practice_layout) ;
        context = this;
        String data = getIntent().getStringExtra("data");
        // jsonArray may be null when the extra is missing; the group-parsing block checks for that
        // before looping.
        JSONArray jsonArray =  JSON.parseArray(data);
        String data2 = getIntent().getStringExtra("subCategory");
        if(!TextUtils.isEmpty(data2)){
            subCategory = JSON.parseArray(data2);
        }
        topicList = (List<Topic>) getIntent().getSerializableExtra("topicList");
        localMap= (Map<Integer, LocalDrawTopic>) getIntent().getSerializableExtra("map");
        cache = (PracticeCardCache) getIntent().getSerializableExtra("cache");
        category = getIntent().getParcelableExtra("category");
        // Defaults to 1 when the extra is absent, as with the mixed-paper starter.
        courseType = getIntent().getIntExtra("courseType", 1);
        isOverHalfTime = getIntent().getBooleanExtra("isOverHalfTime",false);
        unlock = getIntent().getBooleanExtra("unlock",false);
        examDetail = (ExamDetail) getIntent().getSerializableExtra("examDetail");
        String subjective = getIntent().getStringExtra("subjective");
        // examDetail supplies the score, total and analysis link, so without it the screen shows a
        // retry toast and closes before any view is bound.
        if(examDetail == null){
            MyApplication.getMyApplication().toast("请稍后重试",Toast.LENGTH_SHORT);
            finish();
            MonitorTime.end("com/sellatia/fakao/activity/study/PracticeResultActivity", "method:onCreate");
            return;
        }
        if(!TextUtils.isEmpty(subjective))subjectiveList = JSON.parseArray(subjective,Subjective.class);
        
        // The list passed in the intent is replaced by slot 8, the same slot onItemClick reloads
        // before computing the start position it passes to ResolveActivity along with 8.
        topicList = TempData.getTopicList(8);

        titleView = (TitleView) findViewById(R.id.title_view);
        correctNum = (TextView) findViewById(R.id.correct_num);
        gridView1 = (CustomGridView) findViewById(R.id.grid_view1);
        gridView2 = (CustomGridView) findViewById(R.id.grid_view2);
        gridView3 = (CustomGridView) findViewById(R.id.grid_view3);
        gridView4 = (CustomGridView) findViewById(R.id.grid_view4);
        typeLabel1 = (TextView) findViewById(R.id.type_label1);
        typeLabel2 = (TextView) findViewById(R.id.type_label2);
        typeLabel3 = (TextView) findViewById(R.id.type_label3);
        typeLabel4 = (TextView) findViewById(R.id.type_label4);
        paperAnalyzeTv = (TextView)findViewById(R.id.paper_analyze_tv);
        // The paper-analysis entry is shown only when the analysis string is non-empty; a tap
        // opens it in MessageWebActivity.
        if(!TextUtils.isEmpty(examDetail.getAnalysis())){
            paperAnalyzeTv.setVisibility(View.VISIBLE);
            paperAnalyzeTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageWebActivity.startWebActivity(context,examDetail.getAnalysis(),"试卷分析");
                }
            });
        }else{
            paperAnalyzeTv.setVisibility(View.GONE);
        }
        expandableListView = (CustomExpandableListView) findViewById(R.id.expandable_list_view);

        error = (Button) findViewById(R.id.error_resolve);
        all = (Button) findViewById(R.id.all_resolve);
        root = findViewById(R.id.root);
        testHint = (TextView)findViewById(R.id.test_hint);
        testHint2 = (TextView)findViewById(R.id.test_hint2);
        listView = (CustomListView)findViewById(R.id.list_view);
        progressBar = (RoundProgressBar) findViewById(R.id.progress);
        time = (TextView) findViewById(R.id.time);
        total = (TextView) findViewById(R.id.total_score);
        testHint.setText("科目情况");
        gridView1.setOnItemClickListener(this);
        gridView2.setOnItemClickListener(this);
        gridView3.setOnItemClickListener(this);
        gridView4.setOnItemClickListener(this);
        error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In mixed mode this button is relabelled for the subjective part and opens the
                // subjective list. Otherwise it opens ResolveActivity with 10 at position 0;
                // onCreate keeps it visible only when some topic has isCorrect other than 1.
                if(showType == showTypeALL){
                    new Card().setSpecialType(3);
                    SubjectiveListActivity.startInstanceActivity(PracticeResultActivity.this, JSON.toJSONString(subjectiveList), JSON.toJSONString(category),20,0,SubjectiveListActivity.typeMockResolve);
                }else{
                    ResolveActivity.startInstanceActivity(PracticeResultActivity.this,10,null,localMap, cache, unlock,category,courseType, 0);
                }
            }
        });
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the objective resolve screen (8, position 0) whenever objective data was
                // parsed; in subjective-only mode it opens the subjective list instead.
                if(showType == showTypeOnlyOb || showType == showTypeALL){
                    ResolveActivity.startInstanceActivity(PracticeResultActivity.this,8,null,localMap, cache, unlock,category,courseType,0);
                }else{
                    new Card().setSpecialType(3);
                    SubjectiveListActivity.startInstanceActivity(PracticeResultActivity.this, JSON.toJSONString(subjectiveList), JSON.toJSONString(category),20,0,SubjectiveListActivity.typeMockResolve);
                }
            }
        });
        titleView.setTitle("批改结果");
        titleView.title.setTextColor(getResources().getColor(R.color.dn_dark333_d80));
        titleView.setBackListener(R.drawable.dn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Reset before parsing so the groups, children and showType come only from this intent's
        // data.
        groupList.clear();
        childMap.clear();
        showType = 0;
        // Each element of data becomes one group row; its "childCategroy" array, read under that
        // key as it stands, becomes the child rows. Any non-empty data sets showTypeOnlyOb, while
        // empty or missing data hides the category header and list.
        if(jsonArray != null && jsonArray.size()> 0){
            for (int i = 0 ; i < jsonArray.size(); i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                TopicNumByCategory group= JSON.toJavaObject(jsonObject,TopicNumByCategory.class);
                groupList.add(group);

                JSONArray jsonArray1 = jsonObject.getJSONArray("childCategroy");
                if( jsonArray1 != null && jsonArray1.size()> 0){
                    List<TopicNumByCategory> childList = JSON.parseArray(jsonArray1.toString(),TopicNumByCategory.class);
                    childMap.put(group.getCategoryId(),childList);
                }
                group.getCorrectNum();
            }
            showType = showTypeOnlyOb;
        } else{
            testHint.setVisibility(View.GONE);
            expandableListView.setVisibility(View.GONE);
        }

        {
            // For a card still being studied, the draw count is raised by one only when the saved
            // record belongs to the same card. Any other status sets unlock, which is later passed
            // to ResolveActivity.
            if(cache != null){
                if(cache.getCard() != null){
                    // The saved record is looked up by the card id, and only its card id and draw
                    // count are used, in the studying branch.
                    CacheCardTime time = SharedPreferencesUtil.getLastStudyTime(context, cache.getCard().getId());
                    if(cache.getCard().getStatus() == Card.studying){
                        if(time.getCardId() == cache.getCard().getId()){
                            SharedPreferencesUtil.saveLastStudyTime(context, time.getCardId(), time.getDrawTopicTimes() + 1);
                        }
                    }else{
                        unlock = true;
                    }
                }
            }
        }

        // Time stamp precedence: it starts as now, then is overridden in turn by the exam's update
        // time, the first topic's and the first subjective's, each only when positive. Example:
        // exam 1000, topic 0, subjective 2000 gives 2000.
        long date = System.currentTimeMillis();
        if(examDetail != null && examDetail.getUpdateTime() > 0L){
            date = examDetail.getUpdateTime();
        }
        if(topicList != null){
            positionRealPositionMap = new HashMap<>();
            temDanxuan.clear();
            temDuoxuan.clear();
            temBudingxiang.clear();
            temPanduan.clear();
            // Topics whose type is not 1 to 4 go into no grid but still get a map entry, so their
            // index stays reachable.
            for (int i = 0; i < topicList.size(); i++){
                Topic topic = topicList.get(i);
                if(topic.getType() == 1){
                    temDanxuan.add(topic);
                }else if(topic.getType() == 2){
                    temDuoxuan.add(topic);
                }else if(topic.getType() == 3){
                    temBudingxiang.add(topic);
                }else if(topic.getType() == 4){
                    temPanduan.add(topic);
                }
                // Example: topics numbered 1, 2, 3 at indexes 0, 1, 2 map as 1 to 0, 2 to 1, 3 to
                // 2, whichever grid each topic lands in.
                int num = topic.getNumber();
                positionRealPositionMap.put(num,i);
            }

            // An empty type hides its label; its grid simply gets no adapter.
            if(temDanxuan.size() > 0){
                adapter1 = new AnswerResultAdapter(this, temDanxuan, localMap,0);
                gridView1.setAdapter(adapter1);
            }else{
                typeLabel1.setVisibility(View.GONE);
            }
            if(temDuoxuan.size() > 0){
                // The last argument is the count of topics in the grids before this one. With 5
                // single-choice and 3 multiple-choice topics, multiple-choice gets 5, the third
                // grid 8, and the fourth 8 plus the third grid's size.
                adapter2 = new AnswerResultAdapter(this, temDuoxuan, localMap,temDanxuan.size());
                gridView2.setAdapter(adapter2);
            }else{
                typeLabel2.setVisibility(View.GONE);
            }
            if(temBudingxiang.size() > 0){
                adapter3 = new AnswerResultAdapter(this, temBudingxiang, localMap,temDanxuan.size()+temDuoxuan.size());
                gridView3.setAdapter(adapter3);
            }else{
                typeLabel3.setVisibility(View.GONE);
            }
            if(temPanduan.size() > 0){
                adapter4 = new AnswerResultAdapter(this, temPanduan, localMap,temDanxuan.size()+temDuoxuan.size()+temBudingxiang.size());
                gridView4.setAdapter(adapter4);
            }else{
                typeLabel4.setVisibility(View.GONE);
            }

            // The category adapter is built only in this branch, so with no topic list the
            // expandable list gets no adapter even if groups were parsed.
            expandableAdapter = new AnswerNumByCategoryAdapter(this, groupList, childMap,expandableListView);
            expandableListView.setAdapter(expandableAdapter);
            expandableListView.setGroupIndicator(null);//隐藏group指示器
            expandableListView.setChildDivider(new ColorDrawable(Color.TRANSPARENT));//隐藏分割线
            // Hidden first, then shown as soon as one topic has isCorrect other than 1; an empty
            // list leaves it hidden.
            error.setVisibility(View.GONE);
            for(Topic topic:topicList){
                if(topic.isCorrect != 1){
                    error.setVisibility(View.VISIBLE);
                    break;
                }
            }
            if(topicList.size() > 0 && topicList.get(0).getUpdateTime() > 0L){
                date = topicList.get(0).getUpdateTime();
            }
        }else{
            typeLabel1.setVisibility(View.GONE);
            typeLabel2.setVisibility(View.GONE);
            typeLabel3.setVisibility(View.GONE);
            typeLabel4.setVisibility(View.GONE);
        }
        // Every subjective item is stamped with the final date, so they all carry the same time as
        // the header.
        if(subjectiveList != null) {
            if (subjectiveList.size() > 0 && subjectiveList.get(0).getUpdateTime() > 0L) {
                date = subjectiveList.get(0).getUpdateTime();
            }
            for (Subjective subjective1 : subjectiveList) {
                subjective1.setUpdateTime(date);
            }
        }
        // The subjective score list appears only when subCategory has rows. If objective groups
        // were also parsed, the screen becomes mixed: the grids are hidden, the headers are
        // relabelled with icons, both buttons stay visible and showType becomes showTypeALL.
        // Otherwise the error button is hidden and showType becomes showTypeOnlySub.
        if(subCategory != null && subCategory.size() > 0){
            testHint2.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            if(showType == showTypeOnlyOb){
                gridView1.setVisibility(View.GONE);
                gridView2.setVisibility(View.GONE);
                gridView3.setVisibility(View.GONE);
                gridView4.setVisibility(View.GONE);
                typeLabel1.setVisibility(View.GONE);
                typeLabel2.setVisibility(View.GONE);
                typeLabel3.setVisibility(View.GONE);
                typeLabel4.setVisibility(View.GONE);
                testHint.setText("客观题部分");
                Drawable drawable= getResources().getDrawable(R.drawable.ic_privacy_s);
                // setCompoundDrawables draws using the drawable's own bounds, so the bounds must
                // be set first or the icon has no size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                testHint.setCompoundDrawables(drawable, null, null, null);

                testHint2.setText("主观题部分");
                drawable= getResources().getDrawable(R.drawable.ic_result_sub);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                testHint2.setCompoundDrawables(drawable, null, null, null);

                error.setText("查看主观题解析");
                all.setText("查看客观题解析");
                error.setVisibility(View.VISIBLE);
                showType = showTypeALL;
            }else{
                error.setVisibility(View.GONE);
                all.setText("查看解析");
                showType = showTypeOnlySub;
            }
            listView.setAdapter(new Adapter());
        }
        // Scores are scaled by 10 into ints to keep one decimal. A total of 100.0 gives max 1000,
        // and a score of 67.5 gives progress 675; the int cast truncates anything finer.
        progressBar.setMax((int) (examDetail.getTotalCore() * 10));
        progressBar.setProgress((int) (examDetail.getScore() * 10));
        // A zero score prints as "0" rather than "0.0"; any other score prints with one decimal,
        // e.g. "67.5" and "67.5/100.0" for the total line.
        correctNum.setText(examDetail.getScore() == 0 ? "0" : String.format("%.1f", examDetail.getScore()));
        total.setText((examDetail.getScore() == 0 ? "0" : String.format("%.1f", examDetail.getScore())) + "/" + String.format("%.1f", examDetail.getTotalCore()));
        time.setText(DateUtil.getDateString(date,"yyyy.MM.dd HH:mm:ss"));
        setStatusBar(getResources().getColor(R.color.dn_white_d11));
        
        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeResultActivity", "method:onCreate");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogSaveManager.getInstance().record(Log.INFO,"/PracticeResultActivity", "method:onItemClick");
        MonitorTime.start();
        Topic topic = null;
        if(parent.getId() == R.id.grid_view1){
            topic = temDanxuan.get(position);
        }else if(parent.getId() == R.id.grid_view2){
            topic = temDuoxuan.get(position);
        }else if(parent.getId() == R.id.grid_view3){
            topic = temBudingxiang.get(position);
        }else if(parent.getId() == R.id.grid_view4){
            topic = temPanduan.get(position);
        }
        topicList = TempData.getTopicList(8);
        int currentNum = 0;
        if(topic != null && topicList != null && topicList.size() > 0){
            currentNum = positionRealPositionMap.get(topic.getNumber());
            currentNum = Math.min(currentNum,topicList.size()-1);
        }
        ResolveActivity.startInstanceActivity(this,8,null, localMap, cache, unlock, category,courseType, currentNum);
        MonitorTime.end("com/sellatia/fakao/activity/study/PracticeResultActivity", "method:onItemClick");
    }


    /**
     * Rows are the per-subject subjective scores; the adapter is set only when subCategory is
     * non-empty, so getCount never sees it null.
     */
    class Adapter extends BaseAdapter{

        @Override
        public int getCount() {
            return subCategory.size();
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
            Holder holder;
            if(convertView == null){
                convertView = LayoutInflater.from(PracticeResultActivity.this).inflate(R.layout.answer_child_topic_category,parent,false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (Holder)convertView.getTag();
            }

            // Only the first row shows the column labels, so it doubles as the table header.
            holder.label.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            holder.labelCount.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            holder.labelCount.setText("科目得分");
            holder.label.setText("包含科目");
            JSONObject jsonObject = subCategory.getJSONObject(position);
            // Each row shows the subject name, then score over total score, both from the same
            // JSON object.
            holder.categoryName.setText(jsonObject.getString("categoryContent"));
            holder.count.setText(String.format("%s/%s",DeviceUtil.getFloatString(jsonObject.getDoubleValue("score"),1,0),
                    DeviceUtil.getFloatString(jsonObject.getDoubleValue("totalCore"),1,0)));
            return convertView;
        }

    }


    /**
     * Caches one row's views. Its constructor zeroes the content view's margins by casting its
     * layout params, so that view must sit inside a LinearLayout or the cast fails.
     */
    class Holder{
        TextView label;
        TextView categoryName;
        TextView labelCount;
        TextView count;
        View root;

        public Holder(View view) {
            root = view.findViewById(R.id.content);
            label = view.findViewById(R.id.label);
            categoryName = view.findViewById(R.id.category_name);
            labelCount = view.findViewById(R.id.label_count);
            count = view.findViewById(R.id.count);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)root.getLayoutParams();
            layoutParams.setMargins(0,0,0,0);
        }
    }
}
