/*
 * Runs one timed or review session over a camp's question set, showing one question per page in a
 * swipeable pager. The questions come from TempData and the saved answers come from DBManager or
 * from the launching intent. In practice mode a one-second handler tick counts the seconds spent,
 * refreshes the clock on every page and, for cards of type 7, stops at the final exam limit and
 * forces a submission. Answers are saved as drafts whenever paging settles and on pause, and are
 * deleted once the session counts as committed. submitPaper scores each answer, posts the paper,
 * broadcasts the result and hands off to CampTools.
 */
package com.sellatia.fakao.activity.camp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.Constant;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.adapter.StateViewPagerAdapter;
import com.sellatia.fakao.entry.CampCard;
import com.sellatia.fakao.entry.LocalDrawTopic;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.fragment.study.CampAnswerFragment;
import com.sellatia.fakao.fragment.study.CampPracticeFragment;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.CampTools;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.provider.TempData;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.CustomScrollViewPager;
import com.sellatia.fakao.widget.FixedScroller;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.Goods;
import com.sellatia.widget.dialog.BaseHintDialog;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CampPracticeActivity extends BaseActivity {

    /**
     * True while the overlay answerFragment in R.id.container is shown above the pager. When it is
     * true, back presses, page jumps and clock updates go to the overlay instead of the pager
     * pages.
     */
    boolean isShowAnswer = false;
    private CustomScrollViewPager viewPager;
    private TitleView titleView;
    private StateViewPagerAdapter adapter;
    List<Fragment> fragmentList;
    List<Topic> topicList;
    CampCard campCard;
    Goods camp;
    /**
     * Overlay answer card that is added hidden in onCreate. It is a separate instance from the
     * CampAnswerFragment added as the last pager page in practice mode.
     */
    private CampAnswerFragment answerFragment;
    /**
     * Session mode read from the intent, defaulting to typePractice. Only typePractice runs the
     * timer and keeps drafts; every other value shows pages in resolve mode.
     */
    int type;
    public static final int typePractice = 1;
    public static final int typeAll = 2;
    public static final int typeError = 3;
    /**
     * typeCampPractice and typeCampPracticeError serve here only as keys for
     * TempData.getTopicList.
     */
    public static final int typeCampPractice = 11;//营地练习
    public static final int typeCampPracticeError = 12;//营地错题

    /**
     * Answers given so far, keyed by topic id. A topic with no entry counts as unanswered when
     * choosing the start page and scores 0 on submit.
     */
    Map<Integer,LocalDrawTopic> localDrawTopicMap;
    ArrayList<Integer> errorMap;
    Handler handler;
    /**
     * Seconds spent in the session. It goes up by one per timer tick, is restored from saved
     * drafts in onCreate and is stored with each draft save.
     */
    int inActivityTime = 0;
    /**
     * Session creation time in milliseconds, as a string. The same value is sent with every
     * submitPaper call made from this instance.
     */
    String randomNumber;

    BaseHintDialog dialog;
    /**
     * Per-second tick, which does anything only in practice mode. It reposts itself every 1000 ms,
     * except for type-7 cards once the count reaches getFinalExamTime() minutes × 60. Example: a
     * 30-minute exam stops at 1800 and shows a dialog whose only button submits.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if(type == typePractice){
                inActivityTime ++;
                updateTimeView();
                // The clock is already refreshed before this check, but a finishing activity
                // neither reposts nor opens a dialog.
                if(isFinishing() || isDestroyed()){
                    return;
                }
                if(campCard.getType() == 7){
                    if(inActivityTime >= camp.getFinalExamTime() * 60){
                        // The dialog is created only once. After the limit the tick is not
                        // reposted, so this block runs once unless onResume restarts the tick.
                        if(dialog == null){
                            dialog = DialogUtil.showOnlyHintNoAutoDismiss(CampPracticeActivity.this, "提示", "考试时间"+ camp.getFinalExamTime() +"分钟，现在已超过考试时间，请立即交卷", "交卷", new BaseHintDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    submitPaper();
                                }
                            });
                        }
                        // Not cancelable by back or by touching outside, so the only way out of
                        // the dialog is its submit button.
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.messageTv.setGravity(Gravity.LEFT);
                    } else {
                        handler.postDelayed(runnable,1000);
                    }
                } else {
                    handler.postDelayed(runnable,1000);
                }
            }
        }
    };

    @Override
    public void finish() {
        // Dismisses the time-limit dialog before finishing so that it does not outlive the
        // activity window.
        LogSaveManager.getInstance().record(4, "/CampPracticeActivity", "method:finish");
        MonitorTime.start();
        if(dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
        super.finish();
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampPracticeActivity", "method:finish");
    }

    /**
     * Starts the session for a result with request code 1027 and passes the list read back as
     * errorMap. onBackPressed returns that list as RESULT_OK data on the non-type-7 practice path.
     */
    public static void startInstanceActivity(Activity activity, Goods camp, CampCard campCard, int type, Map<Integer,LocalDrawTopic> localDrawTopicMap, ArrayList<Integer> errorMap) {
        LogSaveManager.getInstance().record(4, "/CampPracticeActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intext = new Intent(activity, CampPracticeActivity.class);
        intext.putExtra("campCard", campCard);
        intext.putExtra("camp", camp);
        intext.putExtra("type", type);
        intext.putExtra("localDrawTopic", (Serializable) localDrawTopicMap);
        intext.putIntegerArrayListExtra("errorMap", errorMap);
        activity.startActivityForResult(intext,1027);
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampPracticeActivity", "method:startInstanceActivity");
    }

    /**
     * Starts the session without expecting a result and without errorMap, so onCreate falls back
     * to an empty list.
     */
    public static void startInstanceActivity(Context context, Goods camp, CampCard campCard, int type, Map<Integer,LocalDrawTopic> localDrawTopicMap) {
        LogSaveManager.getInstance().record(4, "/CampPracticeActivity", "method:startInstanceActivity");
        MonitorTime.start();
        Intent intext = new Intent(context, CampPracticeActivity.class);
        intext.putExtra("campCard", campCard);
        intext.putExtra("type", type);
        intext.putExtra("camp", camp);
        intext.putExtra("localDrawTopic", (Serializable) localDrawTopicMap);
        context.startActivity(intext);
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampPracticeActivity", "method:startInstanceActivity");
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/CampPracticeActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camp_practice);
        // Fixed once per activity instance and reused by every submission made from it.
        randomNumber = String.valueOf(System.currentTimeMillis());
        campCard = (CampCard) getIntent().getSerializableExtra("campCard");
        type = getIntent().getIntExtra("type",typePractice);
        errorMap = getIntent().getIntegerArrayListExtra("errorMap");
        camp = (Goods) getIntent().getSerializableExtra("camp");
        if (errorMap == null) {
            errorMap = new ArrayList<>();
        }
        MyLog.d("zch",errorMap.toString());
        // Error-review sessions read the question list stored under typeCampPracticeError, and all
        // other modes read the one under typeCampPractice.
        if(type == typeError){
            topicList = TempData.getTopicList(typeCampPracticeError);
        } else {
            topicList = TempData.getTopicList(typeCampPractice);
        }
        // With no questions there is nothing to page through, so the user gets a toast and the
        // activity finishes before any view or handler is set up.
        if (topicList == null || topicList.size() == 0) {
            MyApplication.getMyApplication().toast("未找到题目，请稍后重试", 0);
            finish();
            MonitorTime.end("com/sellatia/fakao/activity/camp/CampPracticeActivity", "method:onCreate");
            return;
        }
        // Only practice mode starts uncommitted. Review modes count as committed from the start,
        // so onPause deletes this card's drafts instead of saving them.
        isCommit = type != typePractice;
        handler = new Handler();
        titleView = findViewById(R.id.title_view);
        viewPager = findViewById(R.id.vp_pager);
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Added and hidden in the same transaction, so the overlay exists but stays invisible
        // until showAnswerFragment shows it.
        answerFragment = new CampAnswerFragment();
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.add(R.id.container, answerFragment);
        trans.hide(answerFragment);
        trans.commit();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Calls onResume directly on the newly selected page so that it refreshes its
                // content when it comes into view.
                showTitle(fragmentList.get(position));
                fragmentList.get(position).onResume();
                if (type == typePractice) {
                    updateTimeView();
                }
                DeviceUtil.hideSoftKeyboard(CampPracticeActivity.this,titleView);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Once a scroll settles, the default scroller is put back and the pager is
                // unlocked after a programmatic jump from showNextPage. Non-type-7 practice
                // sessions also save their answers and time as a draft here, if any answers exist.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    adjustPagerTime(false);
                    viewPager.setScrollable(true);
                    if(type == typePractice){
                        if(campCard.getType() != 7 && localDrawTopicMap.size() > 0){
                            List<LocalDrawTopic> localDrawTopics = new ArrayList<>();
                            localDrawTopics.addAll(localDrawTopicMap.values());
                            DBManager.getInstance().saveCampDrawTopicList(CampPracticeActivity.this,campCard.getId(),localDrawTopics,inActivityTime);
                        }
                    }
                }
            }
        });
        fragmentList = new ArrayList<>();
        // Stays -1 only if every topic already has a saved answer, in which case the pager opens
        // on its last page.
        int firstNonResponseTopicIndex = -1;
        // Type-7 practice starts from an empty answer map, so earlier answers for that card are
        // never restored. Other practice cards reload their drafts from the database, and review
        // modes use the map passed in the intent.
        if(type == typePractice){
            if (campCard.getType() == 7) {
                localDrawTopicMap = new HashMap<>();
            } else {
                localDrawTopicMap = DBManager.getInstance().queryCampMapByCardId(CampPracticeActivity.this,campCard.getId());
            }
        } else {
            localDrawTopicMap = (Map<Integer,LocalDrawTopic>)getIntent().getSerializableExtra("localDrawTopic");
        }
        for (int i = 0; i < topicList.size(); i++) {
            // Records the first topic without an answer as the page to open. Example: with three
            // topics and only the first two answered, the index becomes 2.
            if(localDrawTopicMap.get(topicList.get(i).getId()) == null){
                if(firstNonResponseTopicIndex == -1){
                    firstNonResponseTopicIndex = i;
                }
            } else {
                // Each answered topic overwrites the restored time with its own getGoals() value,
                // so the value of the last answered topic in list order is the one kept.
                inActivityTime = localDrawTopicMap.get(topicList.get(i).getId()).getGoals();
            }
            // Each page gets its position, which it can pass to getTopic. Pages are in practice
            // mode only when the session is.
            fragmentList.add(CampPracticeFragment.newInstance(i,type == typePractice?CampPracticeFragment.typePractice:CampPracticeFragment.typeResolve));
        }
        // Practice mode adds an answer card as a final page, so the page count is topics + 1.
        // Review modes have only question pages, are committed, and always open on the first
        // question.
        if(type == typePractice){
            fragmentList.add(new CampAnswerFragment());
        } else {
            isCommit = true;
            firstNonResponseTopicIndex = 0;
        }
        adapter = new StateViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        viewPager.setScrollable(true);
        // Example: if all 3 topics are answered in practice mode, the pager opens on page 3, which
        // is the answer card.
        if(firstNonResponseTopicIndex >= 0){
            viewPager.setCurrentItem(firstNonResponseTopicIndex);
            showTitle(fragmentList.get(firstNonResponseTopicIndex));
        } else {
            viewPager.setCurrentItem(fragmentList.size() - 1);
            showTitle(fragmentList.get(fragmentList.size() - 1));
        }
        campTools = new CampTools(this);
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampPracticeActivity", "method:onCreate");
    }

    /**
     * Builds an answer record for this card. The paper id comes from the card's id, the exam id
     * from its record id, and the goals are set to the number of topics.
     */
    public LocalDrawTopic createLocalDrawTopic(){
        LogSaveManager.getInstance().record(4, "/CampPracticeActivity", "method:createLocalDrawTopic");
            MonitorTime.start();
        LocalDrawTopic localDrawTopic = new LocalDrawTopic();
        localDrawTopic.setPaperId(campCard.getId());
        localDrawTopic.setExamId(campCard.getRecordId());
        localDrawTopic.setGoals(topicList.size());
        return localDrawTopic;
    }

    /**
     * Formats the elapsed seconds as minutes:seconds, each part padded to two digits. Example: 125
     * gives "02:05", and 3725 gives "62:05" because minutes are not wrapped into hours.
     */
    public void updateTimeView() {
        LogSaveManager.getInstance().record(4, "/CampPracticeActivity", "method:updateTimeView");
        MonitorTime.start();
        int min = inActivityTime / 60;
        int secords = inActivityTime % 60;
        long minR = min;
        long secordsR = secords;
        String timeStr = (minR < 10 ? "0" + minR : String.valueOf(minR)) + ":" + (secordsR < 10 ? "0" + secordsR : String.valueOf(secordsR));
        // While the overlay is shown, only the overlay's clock is refreshed. Otherwise every
        // attached pager page is refreshed.
        if (isShowAnswer) {
            answerFragment.updateTimeView(timeStr);
        } else {
            for (Fragment fragment : fragmentList) {
                if(fragment != null && !fragment.isDetached()){
                    // Every page that is not an answer card is cast to CampPracticeFragment, so
                    // the pager must hold only these two fragment types.
                    if (fragment instanceof CampAnswerFragment) {
                        ((CampAnswerFragment) fragment).updateTimeView(timeStr);
                    } else {
                        ((CampPracticeFragment) fragment).updateTimeView(timeStr);
                    }
                }
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampPracticeActivity", "method:updateTimeView");
    }

    /**
     * The question title counts from the pager's current item rather than from the given fragment.
     * Example: item 4 of 20 topics shows "5/20".
     */
    public void showTitle(Fragment currentFragment) {
        LogSaveManager.getInstance().record(4, "/CampPracticeActivity", "method:showTitle");
        MonitorTime.start();
        if (currentFragment instanceof CampPracticeFragment) {
            titleView.setTitle((viewPager.getCurrentItem() + 1) + "/" + topicList.size());
        } else if (currentFragment instanceof CampAnswerFragment) {
            titleView.setTitle("答题卡");
        }
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampPracticeActivity", "method:showTitle");
    }

    /**
     * Jumps to the given page. The call is ignored while the pager is locked by a previous jump
     * that has not settled yet.
     */
    public void showNextPage(int position) {
        LogSaveManager.getInstance().record(4, "/CampPracticeActivity", "method:showNextPage");
        MonitorTime.start();
        if (viewPager.isScrollable()) {
            // Hides the overlay answer card before paging so that the target question is visible.
            if(isShowAnswer){
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                trans.hide(answerFragment);
                trans.commit();
                isShowAnswer = false;
            }
            if(position < fragmentList.size()){
                // For a different page, a quick scroller is installed and the pager is locked
                // until the scroll goes idle, where onPageScrollStateChanged unlocks it. For the
                // current page, only the title is refreshed, since no page change will fire.
                if (position != viewPager.getCurrentItem()) {
                    adjustPagerTime(true);
                    viewPager.setCurrentItem(position, true);
                    viewPager.setScrollable(false);
                } else {
                    showTitle(fragmentList.get(position));
                }
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampPracticeActivity", "method:showNextPage");
    }

    /**
     * Shows the overlay answer card above the pager. The fragment is refreshed by a direct
     * onResume before being shown, and the title and clock are then updated for it.
     */
    public void showAnswerFragment() {
        LogSaveManager.getInstance().record(4, "/CampPracticeActivity", "method:showAnswerFragment");
        MonitorTime.start();
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        answerFragment.onResume();
        trans.show(answerFragment);
        trans.commit();
        isShowAnswer = true;
        showTitle(answerFragment);
        updateTimeView();
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampPracticeActivity", "method:showAnswerFragment");
    }
    
    

    /**
     * Drafts are deleted rather than saved on pause once this is true. It is set after a
     * successful submission and from the start in review modes.
     */
    boolean isCommit;
    public void setCommit(boolean isCommit){
        LogSaveManager.getInstance().record(4, "/CampPracticeActivity", "method:setCommit");
        MonitorTime.start();
        this.isCommit = isCommit;
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampPracticeActivity", "method:setCommit");
    }

    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(4, "/CampPracticeActivity", "method:onBackPressed");
        MonitorTime.start();
        // In practice mode, back first closes the overlay answer card and restores the title of
        // the current pager page.
        if (type == typePractice) {
            if (isShowAnswer) {
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                trans.hide(answerFragment);
                trans.commit();
                isShowAnswer = false;
                showTitle(fragmentList.get(viewPager.getCurrentItem()));
            } else {
                // For type-7 cards, leaving needs confirmation and nothing is saved.
                if(campCard.getType() == 7){
                    DialogUtil.showHint(this, "结营考试不会保存答案，再次进入将会重新开始答题，是否确认退出？", new BaseHintDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            finish();
                        }
                    },null);
                } else {
                    // The result is set before any dialog, so it is returned however the user then
                    // leaves.
                    Intent intent1 = new Intent();
                    intent1.putIntegerArrayListExtra("errorMap",errorMap);
                    setResult(Activity.RESULT_OK, intent1);
                    // Uncommitted sessions that have answers ask whether to keep them. Yes
                    // finishes, and onPause then saves the draft. No deletes the stored draft and
                    // empties the map before finishing, so onPause has nothing left to save.
                    if(!isCommit && localDrawTopicMap.size() > 0){
                        DialogUtil.showSaveAlert(this, 1, new BaseHintDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                finish();
                            }
                        }, new BaseHintDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                DBManager.getInstance().deleteCampLocalDrawTopicByCardId(CampPracticeActivity.this,campCard.getId());
                                if(localDrawTopicMap != null){
                                    localDrawTopicMap.clear();
                                }
                                finish();
                            }
                        });
                    } else {
                        finish();
                    }
                }
            }
        } else {
            // In review modes every page is a CampPracticeFragment, so the fragment gets the first
            // chance to handle back, and the activity finishes only if the fragment declines.
            Fragment currentFragment = fragmentList.get(viewPager.getCurrentItem());
            if (currentFragment instanceof CampPracticeFragment) {
                CampPracticeFragment dailyPracticeFragment = (CampPracticeFragment) currentFragment;
                if (!dailyPracticeFragment.interceptBackClick()) {
                    finish();
                }
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampPracticeActivity", "method:onBackPressed");
    }

    Call<BaseResponse> submitCall;

    /**
     * Posts the whole paper. Any earlier request still pending is cancelled first, and its
     * onFailure returns silently because it sees the call as cancelled.
     */
    public void submitPaper() {
        LogSaveManager.getInstance().record(4, "/CampPracticeActivity", "method:submitPaper");
        MonitorTime.start();
        if (submitCall != null) {
            submitCall.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        int ruid = UserRouterService.getUserId();
        jsonObject.put("ruserId", ruid);
        List<JSONObject> dataList = new ArrayList<>();
        for (int i = 0; i < topicList.size(); i++) {
            Topic topic = topicList.get(i);
            JSONObject data = new JSONObject();
            LocalDrawTopic localDrawTopic = localDrawTopicMap.get(topic.getId());
            data.put("topicId", topic.getId());
            data.put("num",topic.getNumber());
            // A topic earns its getCore() points only when a stored answer equals the correct
            // answer after trimming the correct answer. Only the correct answer is trimmed.
            // Example: correct "AB " and stored "AB" match, while stored " AB" does not.
            if(localDrawTopic != null && topic.getAnswer().trim().equals(localDrawTopic.getAnswer())){
                data.put("core",topic.getCore());
            } else {
                data.put("core",0);
            }
            // Unanswered topics are sent with an empty answer and a score of 0.
            data.put("answer",localDrawTopic == null?"":localDrawTopic.getAnswer());
            dataList.add(data);
        }
        jsonObject.put("data", dataList);
        // The reported time is the elapsed seconds tracked in inActivityTime.
        jsonObject.put("useTime", inActivityTime);
        jsonObject.put("recordId",campCard.getRecordId());
        jsonObject.put("paperId",campCard.getPaperId());
        jsonObject.put("randomNumber",randomNumber);
        addLoading();
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        submitCall = RestClient.getShopApi().submitPaper(body);
        submitCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                // The loading indicator is removed before any check. A successful HTTP response
                // with an empty body then does nothing more.
                if (response.isSuccessful()) {
                    BaseResponse responseTemp = response.body();
                    if (responseTemp != null) {
                        // Code 0 means the paper was accepted. A missing data object leaves
                        // missionStatus at 0, so only the card-update broadcast is sent.
                        if (responseTemp.getCode() == 0) {
                            com.alibaba.fastjson.JSONObject data = JSON.parseObject(responseTemp.getData());
                            int missionStatus = 0;
                            if(data != null){
                                missionStatus = data.getIntValue("missionStatus");
                            }
                            if(isFinishing() || isDestroyed()){
                                return;
                            }
                            // A missionStatus of 2 also sends a local broadcast carrying the
                            // card's mission id. The card-update broadcast after it is sent for
                            // every accepted paper.
                            if(missionStatus == 2){
                                Intent missionIntent = new Intent(Constant.ACTION_UPDATE_CAMP_MISSION);
                                missionIntent.putExtra("missionId",campCard.getMissionId());
                                LocalBroadcastManager.getInstance(CampPracticeActivity.this).sendBroadcast(missionIntent);
                            }
                            Intent intent = new Intent(Constant.ACTION_UPDATE_CAMP_CARD);
                            LocalBroadcastManager.getInstance(CampPracticeActivity.this).sendBroadcast(intent);
                            // Marks the session as committed, so the next onPause deletes the
                            // draft, and then lets CampTools load the record with the current
                            // answers and mode 2.
                            setCommit(true);
                            campTools.getRecord(camp,campCard,localDrawTopicMap,2);
                        } else {
                            ResponseDeal.dealResponse(responseTemp);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("submitPaper",response.code());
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
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampPracticeActivity", "method:submitPaper");
    }

    /**
     * Restarts the per-second tick. Removing pending callbacks first keeps a single tick chain
     * alive, which would otherwise count two seconds per second after repeated resumes.
     */
    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4, "/CampPracticeActivity", "method:onResume");
        MonitorTime.start();
        super.onResume();
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable,1000);
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampPracticeActivity", "method:onResume");
    }

    CampTools campTools;

    /**
     * Stops the tick and cancels the pending submission and any CampTools work, so that no
     * callback runs against a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/CampPracticeActivity", "method:onDestroy");
        MonitorTime.start();
        if(handler != null){
            handler.removeCallbacks(runnable);
        }
        if(submitCall != null){
            submitCall.cancel();
        }
        if(campTools != null){
            campTools.cancel();
        }
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampPracticeActivity", "method:onDestroy");
    }

    @Override
    protected void onPause() {
        LogSaveManager.getInstance().record(4, "/CampPracticeActivity", "method:onPause");
        MonitorTime.start();
        if(handler != null){
            handler.removeCallbacks(runnable);
        }
        // Committed sessions drop this card's stored draft. Uncommitted ones with answers save
        // them together with the current elapsed time.
        if(isCommit){
            if(campCard != null){
                DBManager.getInstance().deleteCampLocalDrawTopicByCardId(CampPracticeActivity.this,campCard.getId());
            }
        } else if(localDrawTopicMap.size() > 0){
            List<LocalDrawTopic> localDrawTopics = new ArrayList<>();
            localDrawTopics.addAll(localDrawTopicMap.values());
            DBManager.getInstance().saveCampDrawTopicList(CampPracticeActivity.this,campCard.getId(),localDrawTopics,inActivityTime);
        }
        super.onPause();
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampPracticeActivity", "method:onPause");
    }

    /**
     * Replaces the ViewPager's private mScroller through reflection. Quick jumps get a
     * FixedScroller with an accelerate-decelerate curve and 500 passed as its duration, and
     * settled pages get the default Scroller with the curve below.
     */
    private void adjustPagerTime(boolean isQuick) {
        LogSaveManager.getInstance().record(4, "/CampPracticeActivity", "method:adjustPagerTime");
        MonitorTime.start();
        if (viewPager == null) {
            MonitorTime.end("com/sellatia/fakao/activity/camp/CampPracticeActivity", "method:adjustPagerTime");
            return;
        }
        // Quintic ease-out: (t-1)^5 + 1. Example: t = 0.5 gives -0.03125 + 1 = 0.96875, so most of
        // the motion happens early.
        Interpolator sInterpolator = new Interpolator() {
            public float getInterpolation(float t) {
                t -= 1.0f;
                return t * t * t * t * t + 1.0f;
            }
        };
        Interpolator interp = new AccelerateDecelerateInterpolator();
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Scroller scroller = null;
            if (isQuick) {
                scroller = new FixedScroller(viewPager.getContext(), interp, 500);
            } else {
                scroller = new Scroller(viewPager.getContext(), sInterpolator);
            }

            // If the field lookup or the write fails, the exception is swallowed and the pager
            // keeps its current scroller.
            mScroller.set(viewPager, scroller);
        } catch (Exception e) {
        }
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampPracticeActivity", "method:adjustPagerTime");
    }

    public Goods getCamp() {
        LogSaveManager.getInstance().record(4, "/CampPracticeActivity", "method:getCamp");
        MonitorTime.start();
        return camp;
    }

    public int getInActivityTime() {
        LogSaveManager.getInstance().record(4, "/CampPracticeActivity", "method:getInActivityTime");
        MonitorTime.start();
        return inActivityTime;
    }

    public int getType() {
        LogSaveManager.getInstance().record(4, "/CampPracticeActivity", "method:getType");
        MonitorTime.start();
        return type;
    }

    public CampCard getCampCard() {
        LogSaveManager.getInstance().record(4, "/CampPracticeActivity", "method:getCampCard");
        MonitorTime.start();
        return campCard;
    }

    public Map<Integer, LocalDrawTopic> getLocalDrawTopic() {
        LogSaveManager.getInstance().record(4, "/CampPracticeActivity", "method:getLocalDrawTopic");
        MonitorTime.start();
        return localDrawTopicMap;
    }

    public List<Topic> getTopicList() {
        LogSaveManager.getInstance().record(4, "/CampPracticeActivity", "method:getTopicList");
        MonitorTime.start();
        return topicList;
    }

    /**
     * Returns null for positions at or beyond the end of the list, or when the list is null.
     */
    public Topic getTopic(int position) {
        LogSaveManager.getInstance().record(4, "/CampPracticeActivity", "method:getTopic");
        MonitorTime.start();
        if(topicList != null && topicList.size() > position){
            return topicList.get(position);
        }
        return null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogSaveManager.getInstance().record(4, "/CampPracticeActivity", "method:onSaveInstanceState");
        MonitorTime.start();
        // With more than 40 topics, the base class writes its state into a throwaway bundle, so
        // outState gets nothing from it.
        if(topicList != null && topicList.size() > 40){
            super.onSaveInstanceState(new Bundle());
        } else {
            super.onSaveInstanceState(outState);
        }
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampPracticeActivity", "method:onSaveInstanceState");
    }

    public ArrayList<Integer> getErrorMap() {
        LogSaveManager.getInstance().record(4, "/CampPracticeActivity", "method:getErrorMap");
        MonitorTime.start();
        return errorMap;
    }


}
