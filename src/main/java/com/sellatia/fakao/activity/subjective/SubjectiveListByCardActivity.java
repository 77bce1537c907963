/*
 * Shows a card's subjective questions, parsed from the JSON array in the launch intent, with a
 * status badge for each. A tap loads the question, a submitted record or a model answer over
 * Retrofit and opens the detail or result screen. Answers cached in the local database are sent by
 * postAnswer, which then switches the list to resolve mode (type 2). Special cards add a swipe
 * action and an export mode in which the adapter's checkMap collects ids for a PDF request.
 * nextCard is computed once in onCreate and decides whether the screen finishes or moves on
 * through getNextCardInfo.
 */
package com.sellatia.fakao.activity.subjective;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sellatia.fakao.ActivityCollector;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.study.CourseDetailActivity2;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.fakao.dialog.ToPDFHintDialog;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.Category;
import com.sellatia.fakao.entry.Course;
import com.sellatia.course.bean.PlanCard;
import com.sellatia.fakao.entry.PostSubjectiveAnswer;
import com.sellatia.fakao.entry.ProjectInfo;
import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.SubjectiveCache;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.AutoCreateNet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.CardInfoGet;
import com.sellatia.fakao.net.PdfDownLoadHelper;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.RemindDialog;
import com.sellatia.fakao.widget.TitleView;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeItemLongClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

@Deprecated
public class SubjectiveListByCardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built in onCreate for every card, but attached to the list only for special cards whose id
     * is positive.
     */
    SwipeMenuCreator creator;
    String TAG = "SubjectiveListByCardActivity";
    List<Subjective> subjectiveList;
    TitleView titleView;
    SubjectiveAdapter adapter;
    /**
     * Each Call field keeps the latest request of its kind, so a new request can cancel the
     * previous one and onDestroy can cancel whatever is still running. getResolve is shared by
     * getSubjectiveResolve and getRecord, so those two cancel each other.
     */
    Call<BaseResponse> getSubjective;
    Call<BaseResponse> unlockSubjective;
    Call<BaseResponse> postSubjective;
    Call<BaseResponse> getResolve;
    Call<BaseResponse> downloadPdf;
    SwipeMenuRecyclerView listView;
    /**
     * examId and paperId come from the intent, default to 0, and are only sent in the postAnswer
     * payload.
     */
    int examId;
    int paperId;
    Course course;
    Card card;
    TextView checkResolve;
    /**
     * changeToResolveView sets this to 2 after a successful submit, which hides the status badges
     * and sends item clicks to the record and resolve branch.
     */
    int type;//1-练习 2-解析
    /**
     * Recomputed by refreshChooseAll and read by onClick to decide whether the select-all row
     * clears or fills the selection.
     */
    boolean isCheckALL;
    View chooseAll;
    TextView chooseAllLAbel;
    View exportLayout;
    View startExport;
    /**
     * Set in postAnswer's success callback and read by changeToResolveView. Inside
     * onActivityResult the parameter of the same name hides this field.
     */
    int resultCode;//1-解锁，全部完成
    int nextStep;

    AutoCreateNet autoCreateNet;
    /**
     * Null means the screen must not move on to another card. It decides the right-hand title
     * label, the choice between finish and getNextCardInfo, and whether the submit dialog offers a
     * second button.
     */
    Card nextCard;//下一个需要答题的卡片
    /**
     * Works as a cache: once it is filled, a later request to move on skips the network fetch and
     * navigates straight away.
     */
    Card nextCardInfo;//刷新接口的到的下一个卡片的全部信息
    /**
     * Keyed by the recordId returned from the detail screen for non-special cards, holding that
     * screen's isPosted flag.
     */
    SparseBooleanArray postedMap;
    /**
     * Request code used by startInstanceActivity, so the calling activity can tell this screen's
     * result apart in its own onActivityResult.
     */
    public static final int codeCardSubjective = 1001;
    /**
     * Public values for the type extra, matching the practice (1) and resolve (2) checks used
     * throughout.
     */
    public static final int typeNormal = 1;
    public static final int typeResolve = 2;
    /**
     * A SparseIntArray returns 0 for a missing key, so the "> 0" test in the item click listener
     * also serves as the presence check.
     */
    SparseIntArray recordMap = new SparseIntArray();
    List<Card> cardList;

    /**
     * Created when the activity is constructed on the main thread, so the timer runnable and its
     * view-free counter run on the UI looper.
     */
    Handler handler = new Handler();

    /**
     * Counts seconds. It reschedules itself every 1000 ms until onDestroy removes it. time starts
     * from the "time" extra, so counting carries on from an earlier value.
     */
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            time++;
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Maps a subjective id to the cached answer JSON for this subject in card-practice mode. A
     * non-empty entry produces the in-progress badge and is what postAnswer submits.
     */
    Map<Integer, String> answers;
    int time;
    CardInfoGet cardInfoGet;
    /**
     * Adapter modes: typeN is the plain list and typeP is export selection, where check boxes show
     * and taps toggle selection.
     */
    int typeN = 1;
    int typeP = 2;
    /**
     * Stops duplicate background prefetches in getNextCardInfo. Calls that navigate
     * (isToNewActivity true) ignore it and always start a fetch.
     */
    private boolean isGettingNextCard = false;

    /**
     * The only way to pass the extras onCreate reads. data must be a JSON array of Subjective, and
     * cardList is put as a Serializable and cast back to List<Card>. The screen starts for a
     * result under codeCardSubjective.
     */
    public static void startInstanceActivity(Activity context, String data, int examId, int paperId, Course course, Card card, List<Card> cardList, int type, int time) {
        Intent intent = new Intent();
        intent.setClass(context, SubjectiveListByCardActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("examId", examId);
        intent.putExtra("paperId", paperId);
        intent.putExtra("course", course);
        intent.putExtra("type", type);
        intent.putExtra("time", time);
        intent.putExtra("card", card);
        intent.putExtra("cardList", (Serializable) cardList);
        context.startActivityForResult(intent, codeCardSubjective);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adapter != null) {
            answers = DBManager.getInstance().getSubjectiveAnswerByCategoryId(this, subjectiveList.get(0).getSubject(), SubjectiveCache.typeCardPractice);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        if (getSubjective != null) {
            getSubjective.cancel();
        }
        if (unlockSubjective != null) {
            unlockSubjective.cancel();
        }
        if (postSubjective != null) {
            postSubjective.cancel();
        }
        if (getResolve != null) {
            getResolve.cancel();
        }
        if (downloadPdf != null) {
            downloadPdf.cancel();
        }
        if (autoCreateNet != null) {
            autoCreateNet.cancel();
        }
        if (cardInfoGet != null) {
            cardInfoGet.cancel();
        }
        if (handler != null) {
            handler.removeCallbacks(timeRunnable);
        }
        PdfDownLoadHelper.cancelRequest();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjective_list_by_card);
        subjectiveList = JSON.parseArray(getIntent().getStringExtra("data"), Subjective.class);
        examId = getIntent().getIntExtra("examId", 0);
        paperId = getIntent().getIntExtra("paperId", 0);
        course = (Course) getIntent().getSerializableExtra("course");
        type = getIntent().getIntExtra("type", 1);
        card = (Card) getIntent().getSerializableExtra("card");
        cardList = (List<Card>) getIntent().getSerializableExtra("cardList");
        time = getIntent().getIntExtra("time", 0);
        autoCreateNet = new AutoCreateNet(null);
        // Looks for the current card in cardList and takes the entry after it. Example: cards
        // A(isLock 2), B(isLock 1), C(isLock 2), D with card C. B sets hasFormerLocked, C matches
        // and picks D, and D is dropped unless its isLock is 2. The loop stops one short of the
        // end, so the last card never gets a next card.
        nextCard = null;
        boolean hasFormerLocked = false;
        if (cardList != null) {
            for (int i = 0; i < cardList.size() - 1; i++) {
                if (card.getId() == cardList.get(i).getId()) {
                    nextCard = cardList.get(i + 1);
                    if (hasFormerLocked && nextCard.getIsLock() != 2) {
                        nextCard = null;
                    }
                    break;
                } else {
                    if (cardList.get(i).getIsLock() != 2 && nextCard == null) {
                        hasFormerLocked = true;
                    }
                }
            }
        }

        // Checks today's plan list stored under key 0. If the current card is in the plan, has
        // isLock other than 2, and the following plan entry is not in the plan, nextCard is
        // cleared. The user therefore stops at the end of the day's plan.
        ProjectInfo projectInfo = SharedPreferencesUtil.getTheDayPlan(getContext());
        if (projectInfo != null && card != null) {
            Map<Integer, List<PlanCard>> listMap = projectInfo.getCardListMap();
            if (listMap != null) {
                List<PlanCard> planCardList = listMap.get(0);
                if (planCardList != null) {
                    for (int i = 0; i < planCardList.size(); i++) {
                        PlanCard planCardNow = planCardList.get(i);
                        if (planCardNow.getCardId() == card.getId() && i < planCardList.size() - 1) {
                            PlanCard planCardNext = planCardList.get(i + 1);
                            if (planCardNow.getIsLock() != 2 && planCardNow.getIsPlan() == 1 && planCardNext.getIsPlan() != 1) {
                                nextCard = null;
                            }
                        }
                    }
                }
            }
        }
        // When the static canStudy flag is false, only a next card whose isLock is 2 is kept.
        if (nextCard != null && !CourseDetailActivity2.canStudy) {
            if (nextCard.getIsLock() != 2) {
                nextCard = null;
            }
        }

        titleView = (TitleView) findViewById(R.id.title_view);
        listView = (SwipeMenuRecyclerView) findViewById(R.id.list_view);
        checkResolve = (TextView) findViewById(R.id.check_resolve);
        chooseAll = findViewById(R.id.choose_all_layout);
        startExport = findViewById(R.id.start_export);
        exportLayout = findViewById(R.id.export_layout);
        chooseAllLAbel = (TextView) findViewById(R.id.choose_all);
        chooseAll.setOnClickListener(this);
        startExport.setOnClickListener(this);

        listView.setLayoutManager(new LinearLayoutManager(this));
        postedMap = new SparseBooleanArray();
        // Removing the callback before posting keeps a single timer chain, so the seconds are not
        // counted twice.
        handler.removeCallbacks(timeRunnable);
        handler.post(timeRunnable);


        checkResolve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unlockSubjective(subjectiveList.get(0));
            }
        });
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // By default rightText1 submits every cached answer. Special cards reuse it below as the
        // cancel button of export mode, and the check after the adapter is created hides it in
        // resolve mode or for special cards.
        titleView.rightText1.setText("提交");
        titleView.rightText1.setTextColor(ContextCompat.getColor(this, R.color.click_text_color));
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postAnswer(subjectiveList.get(0));
            }
        });
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.setTitle("主观题");
        answers = DBManager.getInstance().getSubjectiveAnswerByCategoryId(this, subjectiveList.get(0).getSubject(), SubjectiveCache.typeCardPractice);

        // The label depends on isDone. The swipe click listener tests the same value, so each
        // label matches the action it triggers: mark done versus open the model answer.
        creator = new SwipeMenuCreator() {

            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // -1 is the MATCH_PARENT value, so the menu item fills the row height. Its width
                // is a quarter of the screen.
                deleteItem.setHeight(-1);
                deleteItem.setWidth(DeviceUtil.getScreenWidth(SubjectiveListByCardActivity.this) / 4);
                deleteItem.setTextColorResource(R.color.item_blue);
                if (subjectiveList.get(position).getIsDone() != 1) {
                    deleteItem.setText("我已完成  ");
                } else {
                    deleteItem.setText("查看解析  ");
                }
                deleteItem.setBackgroundColorResource(R.color.background_gray2);
                rightMenu.addMenuItem(deleteItem);
            }
        };

        // rightText2 either closes the screen or moves on with getNextCardInfo(true), depending on
        // whether nextCard survived the checks above.
        if (card != null) {
            titleView.rightText2.setText(nextCard == null ? "完成" : "下一节");
            titleView.rightText2.setTextColor(ContextCompat.getColor(this, R.color.text_blue));
            titleView.rightText2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (nextCard == null) {
                        finish();
                    } else {
                        getNextCardInfo(true);
                    }
                }
            });
            // Only special cards with a positive id get the swipe menu. Special cards with id 0
            // are handled by a separate branch of the item click listener.
            if (card.isSpCard()) {
                if (card.getId() > 0) {
                    listView.setSwipeMenuCreator(creator);
                }
                // Entering export mode hides the export icon, shows the cancel text and the export
                // bar, and switches the adapter to typeP. Swiping is turned off so a row drag does
                // not open the menu while the user is selecting rows.
                titleView.setRight1(R.drawable.export, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setVisibility(View.GONE);
                        titleView.rightText1.setVisibility(View.VISIBLE);
                        exportLayout.setVisibility(View.VISIBLE);
                        adapter.setType(typeP);
                        refreshChooseAll();
                        listView.setSwipeItemMenuEnabled(false);
                    }
                });
                titleView.rightText1.setText("取消");
                titleView.rightText1.setTextColor(ContextCompat.getColor(this, R.color.text_dark));
                // Leaves export mode and clears the selection. downloadPdf and onBackPressed call
                // performClick on this view to get the same reset.
                titleView.rightText1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listView.setSwipeItemMenuEnabled(true);
                        v.setVisibility(View.GONE);
                        titleView.right1.setVisibility(View.VISIBLE);
                        exportLayout.setVisibility(View.GONE);
                        adapter.setType(typeN);
                        adapter.clearCheckMap();
                    }
                });
            }
        }

        listView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int position) {
                // The menu is closed before the request starts, so the row slides back while the
                // progress dialog shows.
                menuBridge.closeMenu();

                if (subjectiveList.get(position).getIsDone() != 1) {
                    unlockSubjectiveForSp(subjectiveList.get(position));
                } else {
                    getSubjectiveResolve(subjectiveList.get(position));
                }
            }
        });

        listView.setSwipeItemClickListener(new SwipeItemClickListener() {
            // First branch: practice mode, or a special card with id 0 in resolve mode. In typeN,
            // practice loads the question and resolve opens the record if recordId is positive,
            // otherwise the model answer. In typeP a tap toggles the row's check. Every other case
            // uses recordMap, then recordId, then the model answer, and its taps never toggle
            // checks.
            @Override
            public void onItemClick(View itemView, int position) {
                if (type == 1 || (card != null && card.isSpCard() && card.getId() == 0 && type == 2)) {
                    if (adapter.getType() == typeN) {
                        if (type == 2) {
                            if (subjectiveList.get(position).getRecordId() > 0) {
                                getRecord(subjectiveList.get(position).getRecordId(), subjectiveList.get(position).getIsMark() == 1);
                            } else {
                                getSubjectiveResolve(subjectiveList.get(position));
                            }
                        } else {
                            getSubjective(subjectiveList.get(position));
                        }
                    } else {
                        adapter.checkPosition(position);
                        refreshChooseAll();
                    }
                } else {
                    if (recordMap != null && recordMap.get(subjectiveList.get(position).getId()) > 0) {
                        getRecord(recordMap.get(subjectiveList.get(position).getId()), false);
                    } else {
                        if (subjectiveList.get(position).getRecordId() > 0) {
                            getRecord(subjectiveList.get(position).getRecordId(), subjectiveList.get(position).getIsMark() == 1);
                        } else {
                            getSubjectiveResolve(subjectiveList.get(position));
                        }
                    }
                }
            }
        });

        listView.setSwipeItemLongClickListener(new SwipeItemLongClickListener() {
            // Skipped for special cards with id 0 in resolve mode. Otherwise, in resolve mode, it
            // downloads the PDF of the row's record and shows a toast when the question has no
            // record.
            @Override
            public void onItemLongClick(View itemView, int position) {
                if (card == null || !card.isSpCard() || card.getId() != 0 || type != 2) {
                    if (type == 2) {
                        if (subjectiveList.get(position).getRecordId() > 0) {
                            PdfDownLoadHelper.downloadPdf(SubjectiveListByCardActivity.this, subjectiveList.get(position).getTopicId(), subjectiveList.get(position).getRecordId());
                        } else {
                            MyApplication.getMyApplication().toast("该题未作答，不能导出做题记录", Toast.LENGTH_SHORT);
                        }
                    }
                }
            }
        });

        // The adapter is created after the listeners, but before any of them can fire, because the
        // views only take input after onCreate returns.
        adapter = new SubjectiveAdapter();
        listView.setAdapter(adapter);
        // In resolve mode or for special cards nothing can be submitted from here, so the submit
        // text and checkResolve are hidden.
        if (type == 2 || (card != null && card.isSpCard())) {
            checkResolve.setVisibility(View.GONE);
            titleView.rightText1.setVisibility(View.GONE);
        }
        nextStep = 3;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (card != null && card.isSpCard()) {
                if (requestCode == SubjectiveDetailActivity.codeAnswer) {
                    int subjectiveId = data.getIntExtra("subjectiveId", 0);
                    for (Subjective subjective : subjectiveList) {
                        if (subjectiveId == subjective.getId()) {
                            subjective.setIsDone(1);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                refreshSpCardDoneAll();
            } else {
                int recordId = data.getIntExtra("recordId", 0);
                boolean isPosted = data.getBooleanExtra("isPosted", false);
                postedMap.put(recordId, isPosted);
            }
        }
    }

    /**
     * Shows the next/finish text once every item has isDone 1; it never hides it again. An empty
     * list counts as all done.
     */
    private void refreshSpCardDoneAll() {
        boolean doneAll = true;
        for (Subjective subjective : subjectiveList) {
            if (subjective.getIsDone() != 1) {
                doneAll = false;
                break;
            }
        }
        if (doneAll) {
            titleView.rightText2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With isToNewActivity true it navigates and shows the progress dialog. With false it only
     * prefetches nextCardInfo in the background, and returns if a prefetch is already running. In
     * both cases the current card is first marked doneStudy in the shared cardList. The loop
     * variable hides the field, hence this.card.
     */
    public void getNextCardInfo(boolean isToNewActivity) {
        if (nextCard == null) {
            nextCardInfo = null;
        } else {
            for (Card card : cardList) {
                if (card.getId() == this.card.getId()) {
                    card.setStatus(Card.doneStudy);
                }
            }
            if (nextCardInfo != null && isToNewActivity) {
                // When the next card is special, AutoCreateNet opens its subjective screen.
                // Otherwise this screen finishes so the caller can continue from its result.
                if (nextCard.isSpCard()) {
                    autoCreateNet.getSpCardSubjectiveExam(this, nextCard, course, cardList, true);
                } else {
                    finish();
                }
            } else {
                if (cardInfoGet == null) {
                    cardInfoGet = new CardInfoGet();
                }
                RemindDialog remindDialog = null;
                if (isToNewActivity) {
                    remindDialog = this.remindDialog;
                } else {
                    if (isGettingNextCard) {
                        return;
                    }
                }
                isGettingNextCard = true;
                cardInfoGet.getNextCardInfo(this.card, nextCard, remindDialog, new CardInfoGet.CallBack() {
                    @Override
                    public void callBack(JSONObject object) {
                        isGettingNextCard = false;
                        nextCardInfo = JSON.toJavaObject(object, Card.class);
                        // Copies specialType from the list entry onto the fetched card, so the
                        // cached info keeps the type that the list recorded for it.
                        nextCardInfo.setSpecialType(nextCard.getSpecialType());
                        if (isToNewActivity) {
                            if (nextCardInfo != null) {
                                if (nextCard.isSpCard()) {
                                    autoCreateNet.getSpCardSubjectiveExam(SubjectiveListByCardActivity.this, nextCard, course, cardList, true);
                                } else {
                                    finish();
                                }
                            } else {
                                MyApplication.getMyApplication().toast("获取课程失败,请重试", Toast.LENGTH_SHORT);
                            }
                        }
                    }

                    @Override
                    public void failed() {
                        isGettingNextCard = false;
                    }
                });
            }
        }
    }

    /**
     * Loads the full question by id, takes the first element of the returned array and copies the
     * list item's style onto it. The subject id is wrapped in a Category, and the detail screen
     * opens in special-card or plain practice mode. Empty data or an empty array falls through to
     * the not-found toast; the return skips that toast on success.
     */
    private void getSubjective(Subjective subjective) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (getSubjective != null) {
            getSubjective.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("topicId", subjective.getId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getSubjective = RestClient.getStudyApiInterface().getSubjectListById(body);
        getSubjective.enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            if (!TextUtils.isEmpty(result.getData())) {
                                JSONArray array = JSON.parseArray(result.getData());
                                if (array != null && array.size() > 0) {
                                    Subjective tem = JSON.parseObject(array.getJSONObject(0).toString(), Subjective.class);
                                    tem.setStyle(subjective.getStyle());
                                    Category category = new Category();
                                    category.setId(subjectiveList.get(0).getSubject());
                                    if (card != null && card.isSpCard()) {
                                        SubjectiveDetailActivity.startInstanceActivity(SubjectiveListByCardActivity.this, JSON.toJSONString(tem), JSON.toJSONString(category), course.getId(), card.getId(), SubjectiveDetailActivity.typeSpCardPractice);
                                    } else {
                                        SubjectiveDetailActivity.startInstanceActivity(SubjectiveListByCardActivity.this, JSON.toJSONString(tem), JSON.toJSONString(category), SubjectiveDetailActivity.typeCardPractice);
                                    }
                                    return;
                                }
                            }
                            MyApplication.getMyApplication().toast("未找到相关题目", Toast.LENGTH_SHORT);
                        }
                    } else {
                        MyLog.d(TAG, "getSubjective result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjective", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "getSubjective onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                if (!call.isCanceled()) {
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    private void unlockSubjective(Subjective subjective) {

    }

    /**
     * Marks a special-card question done on the server. The body carries cardId, courseId and the
     * item's topicId, not its id. On code 0 every row with the same id is flagged done, the list
     * redraws and the done-all check runs.
     */
    private void unlockSubjectiveForSp(Subjective subjective) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (unlockSubjective != null) {
            unlockSubjective.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("cardId", card.getId());
        jsonObject.put("courseId", course.getId());
        jsonObject.put("topicId", subjective.getTopicId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        unlockSubjective = RestClient.getStudyApiInterface().checkSubjectiveAnswerForSp(body);
        unlockSubjective.enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            for (Subjective subjective1 : subjectiveList) {
                                if (subjective1.getId() == subjective.getId()) {
                                    subjective1.setIsDone(1);
                                }
                            }
                            adapter.notifyDataSetChanged();
                            refreshSpCardDoneAll();
                        }
                    } else {
                        MyLog.d(TAG, "unlockSubjective result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("unlockSubjective", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "unlockSubjective onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                if (!call.isCanceled()) {
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Sends every cached answer in one request. An item is included only when its cache has a
     * non-empty answer map, and within it only answers with non-empty text. Items without a cache
     * are left out, so topicList can be empty and is still sent. useTime is in minutes with a
     * floor of 1: 45 s gives 1 and 150 s gives 2.
     */
    private void postAnswer(Subjective subjective) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (postSubjective != null) {
            postSubjective.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("cardId", subjective.getCardId());
        jsonObject.put("courseId", course.getId());
        jsonObject.put("useTime", time > 60 ? time / 60 : 1);
        jsonObject.put("paperId", paperId);
        jsonObject.put("examId", examId);
        List<PostSubjectiveAnswer> postSubjectiveAnswerList = new ArrayList<>();
        for (int i = 0; i < subjectiveList.size(); i++) {
            String answer = answers.get(subjectiveList.get(i).getId());
            if (!TextUtils.isEmpty(answer)) {
                SubjectiveCache cache = JSON.parseObject(answer, SubjectiveCache.class);
                if (cache.getAnswerBeanMap() != null && cache.getAnswerBeanMap().size() > 0) {
                    PostSubjectiveAnswer postSubjectiveAnswer = new PostSubjectiveAnswer();
                    postSubjectiveAnswer.setStopicId(subjectiveList.get(i).getId());
                    postSubjectiveAnswer.setStyle(subjectiveList.get(i).getStyle());
                    List<PostSubjectiveAnswer.AnswersBean> answersBeans = new ArrayList<>();
                    for (int key : cache.getAnswerBeanMap().keySet()) {
                        SubjectiveCache.AnswerBean answerBean = cache.getAnswerBeanMap().get(key);
                        PostSubjectiveAnswer.AnswersBean answersBean = new PostSubjectiveAnswer.AnswersBean();
                        if (!TextUtils.isEmpty(answerBean.getAnswer())) {
                            answersBean.setSquestionId(answerBean.getqId());
                            answersBean.setAnswer(answerBean.getAnswer());
                            answersBeans.add(answersBean);
                        }
                    }
                    // The submit text is hidden as soon as one answer has been packed, before the
                    // request completes.
                    titleView.rightText1.setVisibility(View.GONE);
                    postSubjectiveAnswer.setAnswers(answersBeans);
                    postSubjectiveAnswerList.add(postSubjectiveAnswer);
                }
            }
        }
        // topicList is serialized to a string first, so the server receives it as a JSON string
        // nested inside the outer JSON object.
        jsonObject.put("topicList", JSON.toJSONString(postSubjectiveAnswerList));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        postSubjective = RestClient.getStudyApiInterface().postSubjectiveAnswerList(body);
        postSubjective.enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            // After a successful submit the cached answers of every row are
                            // deleted, so the in-progress badges disappear. The subject comes from
                            // the argument, which callers pass as the first item.
                            for (Subjective subjective1 : subjectiveList) {
                                DBManager.getInstance().deleteSubjectiveAnswerBySubjectiveId(SubjectiveListByCardActivity.this, SubjectiveCache.typeCardPractice, subjective.getSubject(), subjective1.getId());
                            }
                            JSONObject data = JSON.parseObject(result.getData());
                            if (data != null) {
                                // A card that was unStudy or doneStudy forces resultCode to 1.
                                // Otherwise the server's cardUpdateNum decides. If data is null,
                                // resultCode keeps its old value.
                                resultCode = card.getStatus() == Card.unStudy || card.getStatus() == Card.doneStudy ? 1 : data.getIntValue("cardUpdateNum");
                            }
                            changeToResolveView(false);
                        }
                    } else {
                        MyLog.d(TAG, "unlockSubjective result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("unlockSubjective", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "unlockSubjective onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                if (!call.isCanceled()) {
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Fetches the model answer by the list id, sent as stopicId. The raw data string is handed to
     * the detail screen in resolve-only mode, and empty data shows an error toast.
     */
    private void getSubjectiveResolve(Subjective subjective) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (getResolve != null) {
            getResolve.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        jsonObject.put("stopicId", subjective.getId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getResolve = RestClient.getStudyApiInterface().getSubjectiveAnswer(body);
        getResolve.enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            if (!TextUtils.isEmpty(result.getData())) {
                                SubjectiveDetailActivity.startInstanceActivity(SubjectiveListByCardActivity.this, result.getData(), null, SubjectiveDetailActivity.typeOnlyResolve);
                            } else {
                                MyApplication.getMyApplication().toast("获取解析异常", Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        MyLog.d(TAG, "getSubjectiveResolve result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveResolve", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "getSubjectiveResolve onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                if (!call.isCanceled()) {
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Loads a submitted answer record. An unmarked record of the lunshuType style opens the detail
     * screen in resolve mode; every other record opens the result screen with its recordId. If the
     * data does not parse, nothing opens.
     */
    private void getRecord(int recordId, boolean isMark) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (getResolve != null) {
            getResolve.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("recordId", recordId);
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getCurrentId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        getResolve = RestClient.getStudyApiInterface().getSubjectiveByRecordId(body);
        getResolve.enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                MyLog.d(TAG, "Status Code = " + response.code());
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            if (!TextUtils.isEmpty(result.getData())) {
                                Subjective subjective = JSON.parseObject(result.getData(), Subjective.class);
                                if (subjective != null) {
                                    if (subjective.getStyle() == SubjectiveResultActivity.lunshuType && !isMark) {
                                        SubjectiveDetailActivity.startInstanceActivity(SubjectiveListByCardActivity.this, result.getData(), null, SubjectiveDetailActivity.typeResolve);
                                    } else {
                                        SubjectiveResultActivity.startInstanceActivity(SubjectiveListByCardActivity.this, subjective, recordId);
                                    }
                                }
                            } else {
                                MyApplication.getMyApplication().toast("获取解析异常", Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        MyLog.d(TAG, "getDetailRecord result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getDetailRecord", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                MyLog.e(TAG, "getDetailRecord onFailure");
                t.printStackTrace();
                remindDialog.dismiss();
                if (!call.isCanceled()) {
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Holds the views of one item_subjective row, looked up once when the holder is created.
     */
    class Holder extends RecyclerView.ViewHolder {

        TextView content;
        TextView typeName;
        TextView status;
        ImageView check;
        TextView year;
        TextView lawLabel;
        public Holder(View root) {
            super(root);
            content = (TextView) root.findViewById(R.id.content);
            typeName = (TextView) root.findViewById(R.id.type_name);
            status = (TextView) root.findViewById(R.id.status);
            check = (ImageView) root.findViewById(R.id.check);
            year = (TextView) root.findViewById(R.id.year);
            lawLabel = (TextView) root.findViewById(R.id.law_label);
        }
    }

    /**
     * exportType switches between the plain list and selection mode. checkMap maps a subjective id
     * to 1, so having the key means the row is selected, whatever its position.
     */
    class SubjectiveAdapter extends RecyclerView.Adapter<Holder> {
        int exportType = typeN;//1-正常。2-导出

        private Map<Integer, Integer> checkMap = new HashMap<>();

        public void setType(int type) {
            this.exportType = type;
            notifyDataSetChanged();
        }

        public void clearCheckMap() {
            checkMap.clear();
            notifyDataSetChanged();
        }

        public void checkAll() {
            for (Subjective subjective : subjectiveList) {
                checkMap.put(subjective.getId(), 1);
            }
            notifyDataSetChanged();
        }

        public int getType() {
            return exportType;
        }

        /**
         * Toggles by the row's subjective id, so the selection is independent of row positions.
         */
        public void checkPosition(int position) {
            if (checkMap.get(subjectiveList.get(position).getId()) != null) {
                checkMap.remove(subjectiveList.get(position).getId());
            } else {
                checkMap.put(subjectiveList.get(position).getId(), 1);
            }
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subjective, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            Subjective subjective = subjectiveList.get(position);
            if (subjective.getIsMark() == 1) {
                // For marked questions a one-character prefix is put before the content, and the
                // span from 0 to 1 colors just that character.
                SpannableString spannableString = new SpannableString("改" + subjective.getContent());
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_blue)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.content.setText(spannableString);
            } else {
                holder.content.setText(subjective.getContent());
            }
            holder.year.setText(String.format("%s%s", subjective.getYear(), subjective.getStatusString()));
            // When year and status text are both empty the type name stands alone; otherwise a dot
            // separator joins it to them.
            if (TextUtils.isEmpty(holder.year.getText())) {
                holder.typeName.setText(subjective.getTypeName());
            } else {
                holder.typeName.setText(String.format(" · %s", subjective.getTypeName()));
            }

            // The badge is hidden in resolve mode. In practice mode a cached answer outranks
            // isDone, so a done question that has been edited again shows as in progress.
            if (type == 2) {
                holder.status.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(answers.get(subjective.getId()))) {
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText("作答中");
                    holder.status.setTextColor(ContextCompat.getColor(SubjectiveListByCardActivity.this, R.color.text_gray2_input));
                    holder.status.setBackgroundResource(R.drawable.shape_gray2_input_border);
                } else if (subjective.getIsDone() == 1) {
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText("已作答");
                    holder.status.setTextColor(Color.WHITE);
                    holder.status.setBackgroundColor(getResources().getColor(R.color.item_blue));
                } else {
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText("未作答");
                    holder.status.setTextColor(ContextCompat.getColor(SubjectiveListByCardActivity.this, R.color.text_gray2_input));
                    holder.status.setBackgroundResource(R.drawable.shape_gray2_input_border);
                }
            }

            if (exportType == typeN) {
                holder.check.setVisibility(View.GONE);
            } else {
                holder.check.setVisibility(View.VISIBLE);
            }

            // The check image is updated even while hidden, so it is already correct when export
            // mode makes it visible.
            if (checkMap.get(subjective.getId()) != null) {
                holder.check.setImageResource(R.drawable.check_ic_p);
            } else {
                holder.check.setImageResource(R.drawable.check_ic_n);
            }
            holder.lawLabel.setText(subjectiveList.get(position).getIsLawString());
            // The law label shows only when the app type is 2. Its colors follow isLaw: blue when
            // isLaw is 1, otherwise yellow.
            if (Config.getCurrentAppType() == 2) {
                holder.lawLabel.setVisibility(View.VISIBLE);
            } else {
                holder.lawLabel.setVisibility(View.GONE);
            }
            if (subjectiveList.get(position).getIsLaw() == 1) {
                holder.lawLabel.setBackgroundResource(R.drawable.shape_border_blue);
                holder.lawLabel.setTextColor(ContextCompat.getColor(SubjectiveListByCardActivity.this, R.color.text_blue));
            } else {
                holder.lawLabel.setBackgroundResource(R.drawable.shape_yellow_border);
                holder.lawLabel.setTextColor(ContextCompat.getColor(SubjectiveListByCardActivity.this, R.color.text_yellow));
            }
        }

        @Override
        public int getItemCount() {
            return subjectiveList.size();
        }
    }

    /**
     * Builds the id list from checkMap, for example {12, 40} gives "(12,40," and the trailing
     * comma becomes ")" for "(12,40)". The order follows HashMap iteration, not the order of
     * selection. type is the stored export mode plus 1. On success the screen leaves export mode
     * before showing the dialog with the returned URL.
     */
    public void downloadPdf(int type) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (downloadPdf != null) {
            downloadPdf.cancel();
        }
        String topicIds = "(";
        for (int i : adapter.checkMap.keySet()) {
            if (adapter.checkMap.get(i) == 1) {
                topicIds = String.format("%s%s,", topicIds, i);
            }
        }
        topicIds = topicIds.substring(0, topicIds.length() - 1) + ")";
        downloadPdf = RestClient.getFileApi().subjectiveToPdf("主观题", topicIds, type);
        downloadPdf.enqueue(new retrofit2.Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                MyLog.d(TAG, "Status Code = " + response.code());
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() != 0) {
                            ResponseDeal.dealResponse(result);
                        } else {
                            MyLog.d(TAG, "response = " + JSON.toJSONString(result));
                            String url = result.getData();
                            if (adapter.getType() == typeP) {
                                titleView.rightText1.performClick();
                            }
                            new ToPDFHintDialog(getContext(), null, url).show();
                        }
                    } else {
                        MyLog.d(TAG, "downloadMemoryPdf result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("downloadMemoryPdf", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // The dialog is dismissed and the toast shown only for calls that were not
                // cancelled.
                if (!call.isCanceled()) {
                    remindDialog.dismiss();
                    MyLog.e(TAG, "downloadMemoryPdf onFailure");
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Puts the list into resolve mode and redraws it. With resultCode 1 the study activities are
     * closed and the card's local study time is cleared and reset to 0; after a submit the dialog
     * then offers next when nextCard is set. Otherwise a single-button dialog finishes the screen.
     */
    private void changeToResolveView(boolean isCheckResolve) {
        checkResolve.setVisibility(View.GONE);
        if (isCheckResolve) {
            titleView.setTitle("主观题解析");
        }
        titleView.rightText1.setVisibility(View.GONE);
        type = 2;
        adapter.notifyDataSetChanged();
        if (resultCode == 1) {
            ActivityCollector.finishStudyActivity();
            if (isCheckResolve) {
                titleView.rightText2.setVisibility(View.VISIBLE);
            }
            DBManager.getInstance().clearLocalStudyTime(this, card.getId());
            SharedPreferencesUtil.saveLastStudyTime(this, card.getId(), 0L);
            if (!isCheckResolve) {
                // The yes button finishes the screen, and the second button, shown only when a
                // next card exists, calls getNextCardInfo(true) to move on.
                DialogUtil.showOnlyHint(this, "交卷成功，试卷正在批改，请稍后到做题记录查看！", "知道了", nextCard != null ? "下一节" : null, new BaseHintDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        finish();
                    }
                }, new BaseHintDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        if (nextCard == null) {
                            finish();
                        } else {
                            getNextCardInfo(true);
                        }
                    }
                });
            }
        } else {
            if (!isCheckResolve) {
                DialogUtil.showOnlyHint(this, "交卷成功，试卷正在批改，请稍后到做题记录查看！", "知道了", null, new BaseHintDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        finish();
                    }
                }, null);
            }
        }
    }

    private void refreshChooseAll() {
        // The ids in checkMap are distinct, so when its size equals the list size every row counts
        // as selected. The icon of the select-all label follows that result.
        isCheckALL = true;
        if (adapter.checkMap.size() == subjectiveList.size()) {
            for (int i : adapter.checkMap.keySet()) {
                if (adapter.checkMap.get(i) == null) {
                    isCheckALL = false;
                }
            }
        } else {
            isCheckALL = false;
        }
        Drawable drawable;
        if (isCheckALL) {
            drawable = getResources().getDrawable(R.drawable.check_ic_p);
        } else {
            drawable = getResources().getDrawable(R.drawable.check_ic_n);
        }
        // setCompoundDrawables draws nothing unless the drawable already has bounds, so they are
        // set from its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        chooseAllLAbel.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_all_layout:
                if (isCheckALL) {
                    adapter.clearCheckMap();
                } else {
                    adapter.checkAll();
                }
                refreshChooseAll();
                break;
            case R.id.start_export:
                if (adapter.checkMap.size() == 0) {
                    MyApplication.getMyApplication().toast("请选择导出题目", Toast.LENGTH_SHORT);
                } else {
                    int mode = SharedPreferencesUtil.getTopicExportMode(this);
                    downloadPdf(mode + 1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (adapter.getType() == typeP) {
            titleView.rightText1.performClick();
        } else {
            super.onBackPressed();
        }
    }
}
