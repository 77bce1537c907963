/*
 * Shows one memory-card question inside a MemoryTestActivity, fetching the topic by position from
 * the host activity and laying out title, fill-in blanks, answer, resolution items and
 * knowledge-point chips by topic type, recite mode and the answer state the activity keeps.
 * updateView is the hub: it runs on view creation, resume and unhide, and it reads the activity
 * through mContext, so setActContext must have run first. Pulling the scroll view or choosing "all
 * not known" adds the topic to the memory card through collection, and the delete button removes
 * it through removeCollection. Both share one pending network call and push the updated topic back
 * to the activity. Fill-blank entries are saved to MMKV under the topic id on pause and view
 * destruction, and restored when the blanks are rebuilt. A nested adapter lists resolution items
 * whose known flags drive the two "all" buttons and the activity's answer state.
 */
package com.sellatia.fakao.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.memory.MemoryTestActivity;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.parcelable.ParcebleString;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.util.TopicPropertiesUtil;
import com.sellatia.fakao.widget.tiankong.FillBlankView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.tencent.mmkv.MMKV;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host must be a MemoryTestActivity: both mContext and getActivity() are cast to it without
 * checks.
 */
public class MemoryTopicFragment extends BaseFragment {

    String TAG = "MemoryTopicFragment";

    TextView title;//题目标题

    FillBlankView fbvContent;//填空内容

    TextView resolve;//解析

    TextView answer;//答案

    TextView allKnow;//掌握了全部

    TextView allDontKnow;//未掌握全部

    TextView judgeStatusTv;//判断题答案

    View resolveLayout;//解析外层下横线与间距

    View answerResolveLayout;//答案解析外层与答案下间距

    View answerDataLayout;//答题数据

    TextView answerDataTv;//作答次数

    View answerRightCountLayout;//作对次数

    TextView answerRightCountTv;//作对次数

    View answerPointLayout;//对应知识点

    FlowLayout pointGridLayout;//知识点

    View delete;//删除按钮

    private Context mContext;

    ListView listView;

    View knowBtnLayout;

    TextView categoryNameTv;//分类

    TextView tag;//题型标签

    /**
     * Read from preferences in onCreateView; RoundBackgroundColorSpan picks its text colour and
     * nine-patch from it.
     */
    boolean isNight;

    /**
     * Position of the topic in the host activity, read from the "topicNum" argument in
     * onCreateView and passed to getTopic on every updateView.
     */
    int num;

    /**
     * Re-fetched from the activity on every updateView. The network callbacks and the adapter's
     * click handler change this same object and hand it back with putTopicData.
     */
    Topic topic;//话题

    /**
     * Holds whichever add or remove request started last. Both collection and removeCollection
     * cancel it before replacing it, so only one membership change is in flight at a time.
     */
    Call<BaseResponse> doCollection;

    /**
     * Cancelled in onDestroy when set.
     */
    Call<BaseResponse> itemKnow;

    View rootView;

    PullToRefreshScrollView pullToRefreshScrollView;


    /**
     * Listens on the local broadcast bus for ACTION_VIEW_MODE_CHANGE; registered in onCreateView
     * and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_VIEW_MODE_CHANGE.equals(intent.getAction())) {
            }
        }
    };

    /**
     * The topic position travels in the arguments Bundle, but the context is only set on the
     * instance. A fragment built without setActContext keeps mContext null, and updateView then
     * returns without drawing.
     */
    public static MemoryTopicFragment newInstance(int num, Context context) {
        LogSaveManager.getInstance().record(4, "/MemoryTopicFragment", "method:newInstance");
        MonitorTime.start();
        MemoryTopicFragment fragment = new MemoryTopicFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("topicNum", num);
        fragment.setArguments(bundle);
        fragment.setActContext(context);
        return fragment;
    }

    /**
     * The context must be a MemoryTestActivity, since updateView casts mContext to it.
     */
    public void setActContext(Context context) {
        LogSaveManager.getInstance().record(4, "/MemoryTopicFragment", "method:setActContext");
        MonitorTime.start();
        mContext = context;
        MonitorTime.end("com/sellatia/fakao/fragment/MemoryTopicFragment", "method:setActContext");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/MemoryTopicFragment", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        MonitorTime.end("com/sellatia/fakao/fragment/MemoryTopicFragment", "method:onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/MemoryTopicFragment", "method:onCreateView");
        MonitorTime.start();
        rootView = inflater.inflate(R.layout.fragment_memory_topic, container, false);
        pullToRefreshScrollView = rootView.findViewById(R.id.scroll_view);
        // Requires the arguments Bundle that newInstance sets.
        num = getArguments().getInt("topicNum");
        title = rootView.findViewById(R.id.title);
        fbvContent = rootView.findViewById(R.id.fbv_content);
        resolve = rootView.findViewById(R.id.resolve);
        allKnow = rootView.findViewById(R.id.all_know_tv);
        allDontKnow = rootView.findViewById(R.id.all_dontknow_tv);
        judgeStatusTv = rootView.findViewById(R.id.judge_status_tv);
        resolveLayout = rootView.findViewById(R.id.resolve_layout);
        answerResolveLayout = rootView.findViewById(R.id.answer_resolve_layout);
        answer = rootView.findViewById(R.id.answer);
        answerDataLayout = rootView.findViewById(R.id.answer_data_layout);
        answerDataTv = rootView.findViewById(R.id.answer_data_tv);
        answerRightCountLayout = rootView.findViewById(R.id.answer_right_count_layout);
        answerRightCountTv = rootView.findViewById(R.id.answer_right_count_tv);
        answerPointLayout = rootView.findViewById(R.id.answer_point_layout);
        pointGridLayout = rootView.findViewById(R.id.grid_layout);
        delete = rootView.findViewById(R.id.delete);
        listView = rootView.findViewById(R.id.list_view);
        knowBtnLayout = rootView.findViewById(R.id.know_btn_layout);
        categoryNameTv = rootView.findViewById(R.id.category_name_tv);
        tag = rootView.findViewById(R.id.tag);


        isNight = SharedPreferencesUtil.isNightMode(getActivity());

        // Stores the title's layout text size as its tag before updateView resizes the text, so
        // the starting size stays available on the view.
        title.setTag(title.getTextSize());


        // The pull gesture doubles as "add to memory card", so these labels describe that action
        // rather than a reload.
        pullToRefreshScrollView.getLoadingLayoutProxy().setPullLabel("下拉加入记忆卡");
        pullToRefreshScrollView.getLoadingLayoutProxy().setReleaseLabel("松开即可加入记忆卡");
        pullToRefreshScrollView.getLoadingLayoutProxy().setRefreshingLabel("加载中");


        // A completed pull calls collection(false); collection's callbacks stop the spinner
        // through onRefreshComplete.
        pullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                collection(false);
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeCollection();
            }
        });

        // Draws once here; onResume calls updateView again, so the first display runs it twice.
        updateView();


        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Constant.ACTION_VIEW_MODE_CHANGE);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, intentFilter);


        return rootView;
    }

    @Override
    public void onPause() {
        LogSaveManager.getInstance().record(4, "/MemoryTopicFragment", "method:onPause");
        MonitorTime.start();
        // Saves the blanks under the topic id so that leaving the page keeps what the user typed.
        // The null checks cover a topic that never loaded and a view not yet created.
        if (topic != null && fbvContent != null) {
            storeAnswerList("" + topic.getId(), fbvContent.getAnswerList());
        }
        super.onPause();
        MonitorTime.end("com/sellatia/fakao/fragment/MemoryTopicFragment", "method:onPause");
    }

    @Override
    public void onDestroyView() {
        LogSaveManager.getInstance().record(4, "/MemoryTopicFragment", "method:onDestroyView");
        MonitorTime.start();
        // Same save as onPause; storing again simply overwrites the same key.
        if (topic != null && fbvContent != null) {
            storeAnswerList("" + topic.getId(), fbvContent.getAnswerList());
        }
        super.onDestroyView();
        MonitorTime.end("com/sellatia/fakao/fragment/MemoryTopicFragment", "method:onDestroyView");
    }

    @Override
    public void onDestroy() {
        LogSaveManager.getInstance().record(4, "/MemoryTopicFragment", "method:onDestroy");
        MonitorTime.start();
        // Cancelling pending calls keeps their callbacks from touching the page after it is gone.
        // Retrofit reports a cancelled call to onFailure, which returns early after dismissing the
        // dialog.
        if (doCollection != null) {
            doCollection.cancel();
        }
        if (itemKnow != null) {
            itemKnow.cancel();
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/fragment/MemoryTopicFragment", "method:onDestroy");
    }

    @Override
    public void onResume() {
        LogSaveManager.getInstance().record(4, "/MemoryTopicFragment", "method:onResume");
        MonitorTime.start();
        super.onResume();
        // Re-reads the topic on each resume, picking up changes the activity made while this page
        // was off screen.
        updateView();
        MonitorTime.end("com/sellatia/fakao/fragment/MemoryTopicFragment", "method:onResume");
    }

    /**
     * Returns the list shown by the resolution adapter. It is set only on the type 6 path of
     * updateView and stays null until then.
     */
    public List<Topic.ResolveItemListBean> getResolveItemListBeanList() {
        LogSaveManager.getInstance().record(4, "/MemoryTopicFragment", "method:getResolveItemListBeanList");
        MonitorTime.start();
        return resolveItemListBeanList;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogSaveManager.getInstance().record(4, "/MemoryTopicFragment", "method:onHiddenChanged");
        MonitorTime.start();
        super.onHiddenChanged(hidden);
        // rangeList is only built on the fill-blank (type 5) path, so only pages that have shown a
        // fill-blank topic redraw when they become visible again.
        if (!hidden && rangeList != null) {

            updateView();
        }
        MonitorTime.end("com/sellatia/fakao/fragment/MemoryTopicFragment", "method:onHiddenChanged");
    }

    public void updateView() {
        LogSaveManager.getInstance().record(4, "/MemoryTopicFragment", "method:updateView");
        MonitorTime.start();

        // Needs both a context and an inflated view; without them the method ends its timing and
        // returns without drawing.
        if (mContext == null || pullToRefreshScrollView == null) {
            MonitorTime.end("com/sellatia/fakao/fragment/MemoryTopicFragment", "method:updateView");
            return;
        }

        //根据num获取该话题数据
        topic = ((MemoryTestActivity) mContext).getTopic(num);
        // With no topic at this position, the previous content stays on screen.
        if (topic == null) {
            MonitorTime.end("com/sellatia/fakao/fragment/MemoryTopicFragment", "method:updateView");
            return;
        }

        // A topic already on the memory card cannot be pulled again; otherwise pulling from the
        // top adds it.
        if (topic.isInSign()) {
            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }


        // Recite mode and the activity's stored answer state decide which sections appear below.
        // The local answer shadows the answer TextView field, which is reached as this.answer.
        boolean isReciteMode = ((MemoryTestActivity) mContext).isReciteMode();
        int answer = ((MemoryTestActivity) mContext).getAnswer(topic.getId());


        // The tag line appends the law label from getIsLawString unless Config reports app type 1.
        if (Config.getCurrentAppType() == 1) {
            tag.setText(topic.getTypeName());
        } else {
            tag.setText(topic.getTypeName() + " · " + topic.getIsLawString());
        }
        //分类
        categoryNameTv.setText(topic.getParentCategoryName() + " - " + topic.getCategoryName());


        //题目标题
        if (topic.getType() == 5) {
            // Fill-blank topics draw the title through fbvContent instead of the plain title view.
            fbvContent.setVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
            // With no answer recorded, the blanks are rebuilt only while fillBlankComplete is
            // false, so the entries in fbvContent are not reset on every updateView.
            if (answer == MemoryTestActivity.answerNull) {
                if (!fillBlankComplete) {//填空没有正确加载完时，重新计算填空数据
                    rangeList = new ArrayList<>();
                    // Every run of underscores becomes exactly six, giving each blank a fixed
                    // width. Example: "A__B_C" becomes "A______B______C"; the search finds 1 and
                    // 8, giving ranges (1, 7) and (8, 14).
                    tempString = topic.getTitle().replaceAll("[_]+", "______");
                    List<Integer> indexList = new ArrayList<>();
                    int tempIndexInt = tempString.indexOf("______");//从当前index开始查找字符串substring出现的位置
                    if (tempIndexInt >= 0) {
                        indexList.add(tempIndexInt);
                    }
                    // Searching from one past the last hit cannot match inside the same blank,
                    // because a normalised run is exactly six long and runs are maximal, so each
                    // blank is found once.
                    while (tempIndexInt >= 0) {
                        tempIndexInt = tempString.indexOf("______", tempIndexInt + 1);//从当前index开始查找字符串substring出现的位置
                        if (tempIndexInt >= 0) {
                            indexList.add(tempIndexInt);
                        }
                    }
                    for (int i = 0; i < indexList.size(); i++) {
                        int itemIndex = indexList.get(i);
                        FillBlankView.AnswerRange answerRange = new FillBlankView.AnswerRange(itemIndex, itemIndex + 6);
                        rangeList.add(answerRange);
                    }
                    int itemId = topic.getId();
                    // Answers saved by storeAnswerList for this topic id are laid back into the
                    // fresh blanks.
                    List<String> temAnswerList = restoreAnswerList("" + itemId);

                    // setData must come before reLoadData, which fills the blanks setData has just
                    // created.
                    fbvContent.setData(tempString, rangeList);
                    if (temAnswerList != null && !temAnswerList.isEmpty()) {
                        fbvContent.reLoadData(temAnswerList);
                    }
                }
                // In recite mode the blanks are read-only.
                if (isReciteMode) {
                    fbvContent.setClickable(false);
                } else {
                    fbvContent.setClickable(true);
                }
            } else {
                // Once answered, the entries currently in the view are copied onto the topic
                // before the blanks are rebuilt, because setData replaces them.
                if (fbvContent.getAnswerList() != null) {//显示界面时，有保存记录，就保存退出时的内容
                    topic.setBlankTempAnswer(fbvContent.getAnswerList());
                }

                // Same normalisation and range search as above, but repeated on every call in the
                // answered state.
                rangeList = new ArrayList<>();
                tempString = topic.getTitle().replaceAll("[_]+", "______");
                List<Integer> indexList = new ArrayList<>();
                int tempIndexInt = tempString.indexOf("______");
                if (tempIndexInt >= 0) {
                    indexList.add(tempIndexInt);
                }
                while (tempIndexInt >= 0) {
                    String temp = "______";
                    tempIndexInt = tempString.indexOf(temp, tempIndexInt + 1);
                    if (tempIndexInt >= 0) {
                        indexList.add(tempIndexInt);
                    }
                }
                for (int i = 0; i < indexList.size(); i++) {
                    int itemIndex = indexList.get(i);
                    FillBlankView.AnswerRange answerRange = new FillBlankView.AnswerRange(itemIndex, itemIndex + 6);
                    rangeList.add(answerRange);
                }

                int itemId = topic.getId();
                List<String> temAnswerList = restoreAnswerList("" + itemId);

                fbvContent.setData(tempString, rangeList);
                // Entries kept on the topic take priority; the MMKV copy is used only when the
                // topic has none.
                if (topic.getBlankTempAnswer() != null && topic.getBlankTempAnswer().size() > 0) {
                    fbvContent.reLoadData(topic.getBlankTempAnswer());
                } else if (temAnswerList != null && temAnswerList.size() > 0) {
                    fbvContent.reLoadData(temAnswerList);
                }

                // Answered blanks are locked.
                fbvContent.setClickable(false);

            }

        } else {
            fbvContent.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
            title.setText(topic.getTitle());
        }

        //如果是6类型的题
        if (topic.getType() == 6) {
            // Type 6 topics show a checklist of resolution items instead of a single answer, once
            // an answer state exists or in recite mode.
            if (answer != MemoryTestActivity.answerNull || isReciteMode) {
                answerResolveLayout.setVisibility(View.GONE);//隐藏答案layout

                resolveLayout.setVisibility(View.VISIBLE);//显示解析
                answerDataLayout.setVisibility(View.VISIBLE);//答题数据
                listView.setVisibility(View.VISIBLE);//列表

                // The all-known and all-unknown buttons only make sense when items can be ticked,
                // so recite mode hides them along with the adapter's check marks.
                if (isReciteMode) {
                    knowBtnLayout.setVisibility(View.GONE);
                } else {
                    knowBtnLayout.setVisibility(View.VISIBLE);//全部掌握或没掌握全部
                }

                refreshPoint();

                if (topic.getProgressNum() != null) {
                    answerDataTv.setText(String.format("作答次数：%s次", topic.getProgressNum().getTotalNum()));
                }
                // With items present, the plain resolve text is hidden and the adapter works on
                // the topic's own list, so ticks change the topic directly.
                if (topic.getResolveItemList() != null && topic.getResolveItemList().size() > 0) {
                    resolve.setVisibility(View.GONE);
                    resolveItemListBeanList = topic.getResolveItemList();
                    resolveItemAdapter = new Adapter(resolveItemListBeanList, isReciteMode);
                    listView.setAdapter(resolveItemAdapter);

                    //全部没掌握
                    allDontKnow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Marks every item unknown. changeKnowBtnView also adds the topic to
                            // the memory card if it is not on it yet.
                            changeKnowBtnView(false, true);
                            if (resolveItemListBeanList != null) {
                                for (int i = 0; i < resolveItemListBeanList.size(); i++) {
                                    Topic.ResolveItemListBean itemListBean = resolveItemListBeanList.get(i);
                                    itemListBean.setKnow(0);
                                }
                                if (resolveItemAdapter != null) {
                                    resolveItemAdapter.notifyDataSetChanged();
                                }
                            }

                        }
                    });

                    //全部掌握
                    allKnow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Marks every item known and repaints the list.
                            changeKnowBtnView(true, false);
                            if (resolveItemListBeanList != null) {
                                for (int i = 0; i < resolveItemListBeanList.size(); i++) {
                                    Topic.ResolveItemListBean itemListBean = resolveItemListBeanList.get(i);
                                    itemListBean.setKnow(1);
                                }
                                if (resolveItemAdapter != null) {
                                    resolveItemAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                }


            } else {
                // Unanswered and not reciting: every answer-related section stays hidden.
                answerResolveLayout.setVisibility(View.GONE);
                resolveLayout.setVisibility(View.GONE);
                answerDataLayout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                knowBtnLayout.setVisibility(View.GONE);
                answerPointLayout.setVisibility(View.GONE);
            }
        } else {
            // Non-type-6 topics: the answer and resolve texts are filled before deciding whether
            // to show them.
            resolve.setText(topic.getResolve());//解析

            if (!TextUtils.isEmpty(topic.getAnswer())) {//答案
                this.answer.setText(topic.getAnswer());
            }

            if (topic.getProgressNum() != null) {
                answerDataTv.setText(String.format("作答次数：%s次", topic.getProgressNum().getTotalNum()));
            }

            resolveLayout.setVisibility(View.GONE);//隐藏解析
            answerDataLayout.setVisibility(View.GONE);//答题数据

            // Recite mode forces a non-zero value, so the answer area below is shown.
            if (isReciteMode) {
                answer = -1;
            }
            boolean isCorrect = ((MemoryTestActivity) mContext).getCorrect(topic.getId());//判断是否做对了
            // A stored state of 0 keeps the area hidden. Any other value, including the -1 set for
            // recite mode, shows it.
            if (answer != 0) {//答案区域有显示
                answerResolveLayout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(topic.getAnswer())) {//答案
                    topic.setAnswer("暂无答案");
                } else {
                    this.answer.setText(topic.getAnswer());
                }

                // With no resolve text, the resolve section stays hidden.
                if (TextUtils.isEmpty(topic.getResolve())) {//解析
                    resolve.setText("暂无解析");
                    resolveLayout.setVisibility(View.GONE);//隐藏解析
                } else {
                    resolveLayout.setVisibility(View.VISIBLE);
                }

                // The right/wrong badge applies only to type 4 judge questions outside recite
                // mode, using the correctness the activity recorded.
                if (topic.getType() == 4 && !isReciteMode) {//判断题状态
                    judgeStatusTv.setVisibility(View.VISIBLE);
                    changeJudgeView(isCorrect);
                } else {
                    judgeStatusTv.setVisibility(View.GONE);
                }

                answerDataLayout.setVisibility(View.VISIBLE);
                // Type 4 also shows how often the question was answered correctly.
                if (topic.getType() == 4) {//判断题
                    answerRightCountLayout.setVisibility(View.VISIBLE);
                    // Like the total count above, the right count is only set when the topic
                    // carries progress data.
                    if (topic.getProgressNum() != null) {
                        answerRightCountTv.setText((topic.getProgressNum().getCompleteNum()) + "次");
                    }
                } else {
                    answerRightCountLayout.setVisibility(View.GONE);
                }

                refreshPoint();

            } else {
                answerResolveLayout.setVisibility(View.GONE);
                resolveLayout.setVisibility(View.GONE);
                answerDataLayout.setVisibility(View.GONE);
                answerPointLayout.setVisibility(View.GONE);
            }
        }

        // Resizing runs last, so it applies to the text set on either path.
        TopicPropertiesUtil.resizeText(mContext, title, resolve);
        MonitorTime.end("com/sellatia/fakao/fragment/MemoryTopicFragment", "method:updateView");
    }

    /**
     * Rebuilds the knowledge-point chips from topic.getPointItemList() and requires topic to be
     * set. An absent or empty list hides the section.
     */
    public void refreshPoint() {
        LogSaveManager.getInstance().record(4, "/MemoryTopicFragment", "method:refreshPoint");
        MonitorTime.start();
        if (topic.getPointItemList() == null || topic.getPointItemList().size() <= 0) {
            answerPointLayout.setVisibility(View.GONE);
        } else {
            answerPointLayout.setVisibility(View.VISIBLE);
            // Clearing first keeps repeated updateView calls from stacking duplicate chips.
            pointGridLayout.removeAllViews();
            for (int i = 0; i < topic.getPointItemList().size(); i++) {
                JSONObject item = topic.getPointItemList().get(i);
                // Null or empty JSON entries are skipped rather than drawn as blank chips.
                if (item == null || item.isEmpty()) {
                    continue;
                }
                // Inflating against pointGridLayout with attach false gives the chip the flow
                // layout's layout params; addView then attaches it.
                View childView = LayoutInflater.from(getActivity()).inflate(R.layout.point_layout, pointGridLayout, false);
                TextView itemName = childView.findViewById(R.id.pointName);
                itemName.setText(item.getString("content"));

                itemName.setBackgroundResource(R.drawable.dn_shape_round5_grayf5_d2e);
                itemName.setTextColor(ContextCompat.getColor(getActivity(), R.color.dn_gray666_d60));

                itemName.setTextSize(14);
                pointGridLayout.addView(childView);
            }

        }
        MonitorTime.end("com/sellatia/fakao/fragment/MemoryTopicFragment", "method:refreshPoint");
    }

    /**
     * View holder for item_memory_topic rows, kept in the row's tag so that recycled rows skip
     * findViewById.
     */
    class Holder {
        TextView num;
        TextView content;
        TextView check;

        View contentLayout;

        public Holder(View view) {
            num = view.findViewById(R.id.num);
            content = view.findViewById(R.id.content);
            check = view.findViewById(R.id.check);
            contentLayout = view.findViewById(R.id.content_layout);
        }


    }


    /**
     * Lists resolution items with a known/unknown toggle. itemList is the topic's own list, so
     * toggles show up in the topic's data too.
     */
    class Adapter extends BaseAdapter {

        List<Topic.ResolveItemListBean> itemList;//解析题列表

        /**
         * When true, rows show text only, without toggles.
         */
        boolean isReciteMode = false;

        public Adapter(List<Topic.ResolveItemListBean> itemList, boolean isReciteMode) {
            this.itemList = itemList;
            this.isReciteMode = isReciteMode;
        }

        @Override
        public int getCount() {
            // itemList must not be null; updateView only builds the adapter for a non-empty list.
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Recycles rows: a new row gets a Holder in its tag, and a reused row reads it back.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_memory_topic, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            Topic.ResolveItemListBean resolveItem = itemList.get(position);
            holder.content.setText(resolveItem.getResolve());
            if (isReciteMode) {
                holder.check.setVisibility(View.GONE);
            } else {
                holder.check.setVisibility(View.VISIBLE);
                if (resolveItem.getKnow() == 1) {
                    holder.check.setBackgroundResource(R.drawable.switcher_on);//勾
                } else {
                    holder.check.setBackgroundResource(R.drawable.switcher_off);//叉
                }
            }

            // Row text follows the same resizing as the page text.
            TopicPropertiesUtil.resizeText(getActivity(), holder.num, holder.content);

            // A new listener is set on each bind so that it captures this row's position and item.
            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Flips the item's flag through the topic's list, which is the same list the
                    // adapter reads.
                    if (resolveItem.getKnow() == 1) {
                        topic.getResolveItemList().get(position).setKnow(0);
                    } else {
                        topic.getResolveItemList().get(position).setKnow(1);
                    }


                    notifyDataSetChanged();

                    // Recomputes the overall state from all items. Example: flags 1, 0, 1 leave
                    // both booleans false, so both buttons go neutral and answerShow is reported.
                    // All 1 gives answerAllKnow; all 0 gives answerAllDont and may add the topic
                    // to the memory card.
                    if (getActivity() != null) {

                        boolean isAllKnow = true;
                        boolean isAllDontKnow = true;
                        for (Topic.ResolveItemListBean itemListBean : topic.getResolveItemList()) {
                            if (itemListBean.getKnow() == 1) {
                                isAllDontKnow = false;
                            } else {
                                isAllKnow = false;
                            }
                        }
                        changeKnowBtnView(isAllKnow, isAllDontKnow);
                        // setAnswer stores the state in the activity, whose updateView then
                        // redraws the pages with it.
                        if (isAllKnow) {
                            ((MemoryTestActivity) getActivity()).setAnswer(topic.getId(), MemoryTestActivity.answerAllKnow);
                        } else if (isAllDontKnow) {
                            ((MemoryTestActivity) getActivity()).setAnswer(topic.getId(), MemoryTestActivity.answerAllDont);
                        } else {
                            ((MemoryTestActivity) getActivity()).setAnswer(topic.getId(), MemoryTestActivity.answerShow);
                        }

                        ((MemoryTestActivity) getActivity()).updateView();
                    }

                }
            });

            return convertView;
        }

    }

    /**
     * Paints the judge badge: blue with a tick icon and a correct message, or red with a cross
     * icon and a wrong message.
     */
    private void changeJudgeView(boolean isCorrect) {
        LogSaveManager.getInstance().record(4, "/MemoryTopicFragment", "method:changeJudgeView");
        MonitorTime.start();
        if (isCorrect) {
            judgeStatusTv.setBackground(getResources().getDrawable(R.drawable.dn_shape_round20_bluefd_n2e));
            judgeStatusTv.setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));

            Drawable drawable = getResources().getDrawable(R.drawable.dn_resolve_judge_yes);
            // setCompoundDrawables draws a drawable only within its bounds, so the bounds are set
            // to its minimum size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            judgeStatusTv.setCompoundDrawables(drawable, null, null, null);
            judgeStatusTv.setText("你答对了");
        } else {
            judgeStatusTv.setBackground((getResources().getDrawable(R.drawable.dn_shape_round20_rede8_n2e)));
            judgeStatusTv.setTextColor(getResources().getColor(R.color.dn_red3c_red2d));

            Drawable drawable = getResources().getDrawable(R.drawable.dn_resolve_judge_no);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            judgeStatusTv.setCompoundDrawables(drawable, null, null, null);
            judgeStatusTv.setText("你答错了");
        }
        MonitorTime.end("com/sellatia/fakao/fragment/MemoryTopicFragment", "method:changeJudgeView");
    }

    /**
     * Highlights exactly one of the two buttons when only one flag is true. Any other combination,
     * including both true, leaves both grey.
     */
    private void changeKnowBtnView(boolean isAllKnow, boolean isDontKnow) {
        LogSaveManager.getInstance().record(4, "/MemoryTopicFragment", "method:changeKnowBtnView");
        MonitorTime.start();


        if (isAllKnow && !isDontKnow) {
            allKnow.setBackgroundResource(R.drawable.shape_round22_border_text_blue);
            allKnow.setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
            Drawable drawable = getResources().getDrawable(R.drawable.know_sel);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            allKnow.setCompoundDrawables(drawable, null, null, null);


            allDontKnow.setBackgroundResource(R.drawable.shape_round22_border_graybb);
            allDontKnow.setTextColor(getResources().getColor(R.color.dn_gray666_d60));
            Drawable drawable2 = getResources().getDrawable(R.drawable.dont_know_nor);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            allDontKnow.setCompoundDrawables(drawable2, null, null, null);

        } else if (!isAllKnow && isDontKnow) { //设为未掌握全部

            // Choosing "all not known" adds a topic that is not yet on the memory card, through
            // the same request as the pull gesture.
            if (!topic.isInSign()) {//如果未加入记忆卡
                collection(false);
            }

            allDontKnow.setBackgroundResource(R.drawable.shape_round22_border_text_blue);
            allDontKnow.setTextColor(getResources().getColor(R.color.dn_bluef6_bluec9));
            Drawable drawable = getResources().getDrawable(R.drawable.dont_know_sel);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            allDontKnow.setCompoundDrawables(drawable, null, null, null);

            allKnow.setBackgroundResource(R.drawable.shape_round22_border_graybb);
            allKnow.setTextColor(getResources().getColor(R.color.dn_gray666_d60));
            Drawable drawable2 = getResources().getDrawable(R.drawable.know_nor);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            allKnow.setCompoundDrawables(drawable2, null, null, null);

        } else {
            allKnow.setBackgroundResource(R.drawable.shape_round22_border_graybb);
            allKnow.setTextColor(getResources().getColor(R.color.dn_gray666_d60));
            Drawable drawable = getResources().getDrawable(R.drawable.know_nor);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            allKnow.setCompoundDrawables(drawable, null, null, null);

            allDontKnow.setBackgroundResource(R.drawable.shape_round22_border_graybb);
            allDontKnow.setTextColor(getResources().getColor(R.color.dn_gray666_d60));
            Drawable drawable2 = getResources().getDrawable(R.drawable.dont_know_nor);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            allDontKnow.setCompoundDrawables(drawable2, null, null, null);
        }
        MonitorTime.end("com/sellatia/fakao/fragment/MemoryTopicFragment", "method:changeKnowBtnView");
    }

    /**
     * Removes the current topic from the memory card and ignores a null topic. It cancels any
     * pending add or remove first, since both share doCollection.
     */
    public void removeCollection() {
        LogSaveManager.getInstance().record(4, "/MemoryTopicFragment", "method:removeCollection");
        MonitorTime.start();

        if (topic == null) {
            MonitorTime.end("com/sellatia/fakao/fragment/MemoryTopicFragment", "method:removeCollection");
            return;
        }

        if (doCollection != null) {
            doCollection.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        // The body carries only the user id; the topic's category, parent, id and type go as
        // separate arguments of the API call.
        jsonObject.put("ruserId", UserRouterService.getUserId());


        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        doCollection = RestClient.getNewStudyApi().memoryRomoveCollection2(body, topic.getCategoryId(),topic.getParentId(),topic.getId(),topic.getType());
        doCollection.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // The dialog is dismissed on every outcome, before the response is checked.
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {

                            // On success the topic leaves the card and is handed back to the
                            // activity if it is still alive. Pulling is re-enabled so the topic
                            // can be added again.
                            topic.setInSign(false);
                            if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
                                ((MemoryTestActivity) getActivity()).putTopicData(topic.getId(), topic);
                                ((MemoryTestActivity) getActivity()).updateCollectionView();
                            }

                            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);


                            MyApplication.getMyApplication().toast("已移除记忆卡", 0);

                        } else {
                            // Non-zero result codes and HTTP errors are passed to ResponseDeal.
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "removeCollection result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("removeCollection", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                remindDialog.dismiss();
                // A call cancelled by a newer request or by onDestroy ends here without the
                // network-failure toast.
                if (call.isCanceled()) {
                    return;
                }
                MyLog.e(TAG, "getMemoryList onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

        MonitorTime.end("com/sellatia/fakao/fragment/MemoryTopicFragment", "method:removeCollection");
    }

    /**
     * Title with each underscore run normalised to six underscores; updateView rebuilds it for
     * fill-blank topics.
     */
    String tempString = "";

    /**
     * Adds the current topic to the memory card. auto changes only the feedback on success: when
     * true, a one-time hint dialog explains automatic adding; otherwise a toast confirms.
     */
    public void collection(boolean auto) {
        LogSaveManager.getInstance().record(4, "/MemoryTopicFragment", "method:collection");
        MonitorTime.start();

        if (topic == null) {
            MonitorTime.end("com/sellatia/fakao/fragment/MemoryTopicFragment", "method:collection");
            return;
        }

        if (doCollection != null) {
            doCollection.cancel();
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", UserRouterService.getUserId());

        jsonObject.put("topicId", topic.getId());
        jsonObject.put("categoryId", topic.getCategoryId());
        jsonObject.put("parentId", topic.getParentId());
        jsonObject.put("type", topic.getType());
        // lawType is sent only when AppRouterService reports app type 2.
        if (AppRouterService.getCurAppType() == 2) {
            jsonObject.put("lawType", topic.getIsLaw());
        }
        // origin is sent only from the two memory modes, choosing 5 or 4 by the
        // memory_mode_position first-time flag.
        if (((MemoryTestActivity) getActivity()).getType() == MemoryTestActivity.typeMemory || ((MemoryTestActivity) getActivity()).getType() == MemoryTestActivity.typeMemoryPractice) {
            if (SharedPreferencesUtil.getIsFirst(getContext(), "memory_mode_position")) {
                jsonObject.put("origin", 5);
            } else {
                jsonObject.put("origin", 4);
            }
        }


        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
        doCollection = RestClient.getNewStudyApi().memoryCollection2(body);
        doCollection.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                // The pull spinner is stopped on every response and failure, whichever action
                // started the call.
                pullToRefreshScrollView.onRefreshComplete();
                if (response.isSuccessful()) {
                    BaseResponse result = response.body();
                    if (result != null) {
                        if (result.getCode() == 0) {
                            // Success marks the topic as on the card and disables pulling.
                            topic.setInSign(true);
                            if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
                                ((MemoryTestActivity) getActivity()).putTopicData(topic.getId(), topic);
                                ((MemoryTestActivity) getActivity()).updateCollectionView();
                            }
                            pullToRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
                            if (auto) {
                                // The hint appears once: the firstAutoAddMemoryCard flag is saved
                                // false right after the dialog opens.
                                if (SharedPreferencesUtil.getIsFirst(getContext(), "firstAutoAddMemoryCard")) {
                                    BaseHintDialog dialog = new BaseHintDialog(getContext())
                                            .setNightMode(true);
                                    dialog
                                            .setTitleVisible(true)
                                            .setMessage("判断题答错会自动加入记忆卡，可点击答题页面上的设置按钮关闭此功能")
                                            .setMsgGravity(Gravity.LEFT)
                                            .setTips("")
                                            .setYesColor(R.color.dn_bluef6_bluec9);
                                    dialog.setTitle("温馨提示");
                                    dialog.setHideNoButton(true);
                                    dialog.setYesBold(false);
                                    dialog.setYesOnclickListener("知道了", new BaseHintDialog.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                            dialog.dismiss();
                                        }
                                    });
                                    dialog.show();
                                    SharedPreferencesUtil.saveIsFirst(getContext(), false, "firstAutoAddMemoryCard");
                                }
                            } else {
                                MyApplication.getMyApplication().toast("已加入记忆卡", 0);
                            }
                        } else {
                            ResponseDeal.dealResponse(result);
                        }
                    } else {
                        MyLog.d(TAG, "getMemoryList result == null");
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getMemoryList", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                remindDialog.dismiss();
                pullToRefreshScrollView.onRefreshComplete();
                if (call.isCanceled()) {
                    return;
                }
                MyLog.e(TAG, "getMemoryList onFailure");
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });

        MonitorTime.end("com/sellatia/fakao/fragment/MemoryTopicFragment", "method:collection");
    }

    //********************: 存取填空中答案 :**********************

    List<FillBlankView.AnswerRange> rangeList;

    /**
     * Saves the blank entries in a dedicated MMKV store under the given key, the topic id as a
     * string. A later save for the same id replaces the earlier one.
     */
    private void storeAnswerList(String num, List<String> contents) {
        LogSaveManager.getInstance().record(4, "/MemoryTopicFragment", "method:storeAnswerList");
        MonitorTime.start();
        MMKV mmkv = MMKV.mmkvWithID("APP_MEMORY_TOPIC_TEMP_ANSWER_LIST");
        mmkv.encode(num, new ParcebleString(contents));
        MonitorTime.end("com/sellatia/fakao/fragment/MemoryTopicFragment", "method:storeAnswerList");
    }


    /**
     * Returns the saved entries for the key, or null when nothing is stored or decoding throws.
     */
    private List<String> restoreAnswerList(String num) {
        LogSaveManager.getInstance().record(4, "/MemoryTopicFragment", "method:restoreAnswerList");
        MonitorTime.start();
        MMKV mmkv = MMKV.mmkvWithID("APP_MEMORY_TOPIC_TEMP_ANSWER_LIST");
        try {
            ParcebleString parcebleStringList = mmkv.decodeParcelable(num, ParcebleString.class);
            if (parcebleStringList != null && parcebleStringList.list != null) {
                return parcebleStringList.list;
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Wipes the saved entries for every topic. It is static, so callers can clear without a
     * fragment instance.
     */
    public static void clearStoreAnswer() {
        LogSaveManager.getInstance().record(4, "/MemoryTopicFragment", "method:clearStoreAnswer");
        MonitorTime.start();
        MMKV mmkv = MMKV.mmkvWithID("APP_MEMORY_TOPIC_TEMP_ANSWER_LIST");
        mmkv.clearAll();
        MonitorTime.end("com/sellatia/fakao/fragment/MemoryTopicFragment", "method:clearStoreAnswer");
    }

    /**
     * While false, the unanswered fill-blank path rebuilds the blanks on each updateView.
     */
    boolean fillBlankComplete = false;

    /**
     * Adapter built on the type 6 path; the all-known and all-unknown buttons notify it after
     * changing every item.
     */
    Adapter resolveItemAdapter;
    List<Topic.ResolveItemListBean> resolveItemListBeanList;


    /**
     * Draws a span over a nine-patch label background, with its text at 80% size centred in the
     * span's original width.
     */
    public class RoundBackgroundColorSpan extends ReplacementSpan {

        /**
         * Width measured in getSize at the full text size; draw uses it as the background width.
         */
        private int mSize;

        /**
         * isNight is read when the span is created: night mode picks the night background colour
         * for the text, and white is used otherwise.
         */
        private int textColor = isNight ? getResources().getColor(R.color.night_bg) : Color.WHITE;

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            mSize = (int) paint.measureText(text, start, end);

            return mSize;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            //先保存字体原始颜色
            int color = paint.getColor();
            float strokeWidth = paint.getStrokeWidth();
            //画背景
            RectF rectF = new RectF(x, paint.ascent() + y, x + mSize, y + paint.descent());
            // The nine-patch is chosen by isNight and decoded from resources on every draw. The
            // rectangle runs from the text's ascent to its descent, so the label covers the text
            // height.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), isNight ? R.drawable.memory_label_bg_night : R.drawable.memory_label_bg);
            byte[] chunk = bitmap.getNinePatchChunk();
            NinePatch np = new NinePatch(bitmap, chunk, null);
            np.draw(canvas, rectF);

            //画文字
            paint.setColor(textColor);

            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(strokeWidth);

            //缩小字号后居中绘制
            float fullWidth = paint.measureText(text, start, end);
            // Shrinking to 80% and shifting by half the lost width centres the text. Example: 100
            // px at full size and 80 px after shrinking give move = 10.
            paint.setTextSize(paint.getTextSize() * 0.8f);
            float move = (fullWidth - paint.measureText(text, start, end)) / 2;
            // The baseline is raised by 8% of the reduced text size.
            canvas.drawText(text, start, end, x + move, y - (paint.getTextSize() * 0.08f), paint);
            //恢复原始颜色
            paint.setColor(color);
        }
    }


}
