/*
 * Shows one forum question with its answers. The header (author, content page, images, topic,
 * follow button) is drawn from a single MainPost taken from the Intent, and the answers are paged
 * into a RecyclerView below it. refreshUi redraws the whole header from mainPost and is called
 * after a pull-to-refresh reload, the follow broadcast, a new-answer result, the expand toggle and
 * the first page-height measurement. getReply loads replyList page by page, guarded by isLoading
 * and isOver, and a refresh resets pageNum to 1. Like, collect and delete requests change the
 * local model, while a local broadcast receiver keeps follow state, deletions and topics in step
 * until onDestroy cancels calls and unregisters it.
 */
package com.sellatia.fakao.activity.forum;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.AppBarLayout;
import com.sellatia.Constant;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.PhotosActivity;
import com.sellatia.fakao.activity.study.ResolveActivity;
import com.sellatia.fakao.adapter.Img9Adapter;
import com.sellatia.fakao.adapter.PostAdapter;
import com.sellatia.fakao.dialog.ShareDialog;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.entry.Reply;
import com.sellatia.fakao.entry.Topic;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.BbsTools;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.widget.AdvanceSwipeRefreshLayout;
import com.sellatia.fakao.widget.CustomGridView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.BottomChooseDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 问答详情
 */
public class QuestionDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts false, so the header opens collapsed; the exp toggle flips it, and refreshUi reads it
     * to choose between the full content with images and topic, or a height-capped content view.
     */
    boolean isExp;  //是否展开

    TitleView titleView;
    View blank;
    AppBarLayout appBarLayout;
    ValueAnimator animator;
    /**
     * Tracks which text the title bar shows: true once the app bar is fully collapsed and the
     * question text has faded in. showName returns early when asked for the state it already
     * holds, so the fade runs once per change.
     */
    boolean showSubTitle;
    RecyclerView recyclerView;
    AdvanceSwipeRefreshLayout refresh;
    LinearLayoutManager manager;
    /**
     * These two flags gate the scroll-triggered page load: isLoading is true while a reply request
     * is in flight, and isOver is true once a page came back shorter than pageRow.
     */
    boolean isLoading;
    boolean isOver;
    int pageRow = 20;
    /**
     * The next page to request, starting at 1; it only grows after a full page of pageRow items
     * arrives, and a pull refresh sets it back to 1 so the response replaces replyList instead of
     * appending to it.
     */
    int pageNum = 1;

    Adapter adapter;
    List<Reply> replyList;

    MainPost mainPost;

    //头部的视图
    TextView replyCount;
    TextView label;
    TextView exp;
    CustomGridView gridView;
    ImageView img;
    View invite2answer, share;
    View topicLayout;
    TextView topicContent, topicId;
    WebView webView;
    ImageView userLogo;
    ImageView ring;
    ImageView vip;
    TextView guanfang;
    TextView name, userLabel, focus;
    /**
     * Content height the WebView reported after its page finished loading; it stays 0 until then,
     * and refreshUi uses it to shrink the collapsed header when the content is shorter than 180dp.
     */
    int webViewHeight;
    /**
     * Made visible by the adapter while replyList is empty and hidden again as soon as any reply
     * row is bound.
     */
    NestedScrollView scrollView;
    EmptyView emptyView;

    /**
     * Handles to requests in flight, kept so that a repeat call or onDestroy can cancel them.
     */
    Call<BaseResponse> getArticleDetail;
    Call<BaseResponse> getReply;
    Call<BaseResponse> likeCall;
    /**
     * Type and reply id of the latest like request; like() cancels the previous call only when
     * both of these match the new request.
     */
    int likeType, likeId;
    Call<BaseResponse> deleteReply;
    Call<BaseResponse> collectionCall;

    BbsTools bbsTools;

    /**
     * Keeps this screen in step with local broadcasts sent by other screens and by deleteReply; it
     * is registered at the end of onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constant.ACTION_REFRESH_LIST_FOCUS.equals(intent.getAction())) {
                // Missing extras fall back to 0 here and in the other branches.
                int userId = intent.getIntExtra("userId", 0);
                int focusValue = intent.getIntExtra("focus", 0);
                // The follow state is copied onto every reply by that author, since one author can
                // have several answers, and the header button is redrawn through refreshUi when
                // the question's author matches.
                if (replyList != null && adapter != null) {
                    for (Reply r : replyList) {
                        if (r.getRuserId() == userId) {
                            r.setAlreadyFollow(focusValue);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                if (mainPost.getRuserId() == userId) {
                    mainPost.setAlreadyFollow(focusValue);
                }
                refreshUi();
            } else if (Constant.ACTION_DELETE_ARTICLE.equals(intent.getAction())) {
                int postId = intent.getIntExtra("postId", 0);
                // Only a deletion of this same question closes the screen; deletions of other
                // posts are ignored.
                if (mainPost.getId() == postId) {
                    finish();
                }
            } else if (Constant.ACTION_DELETE_REPLY.equals(intent.getAction())) {
                int replyId = intent.getIntExtra("id", 0);
                // Deleted replies stay in the list, marked with isDelete 2, so the adapter draws
                // them as "该回复已被删除" and every other row keeps its position.
                for (Reply r : replyList) {
                    if (r.getId() == replyId) {
                        r.setIsDelete(2);
                    }
                }
                adapter.notifyDataSetChanged();
            } else if (Constant.ACTION_UPDATE_TOPIC.equals(intent.getAction())) {
                // Only a topic carrying the same id as the post's current topic replaces it; the
                // header shows the new title on the next refreshUi, since none is called here.
                Topic newTopic = (Topic) intent.getSerializableExtra("topic");
                if (mainPost.getTopicDetail() != null && newTopic != null && newTopic.getId() != null
                        && newTopic.getId().equals(mainPost.getTopicDetail().getId())) {
                    //话题有修改，应该修改该话题中帖子的显示信息
                    mainPost.setTopicDetail(newTopic);
                }
            }
        }
    };

    /**
     * The MainPost travels as a Serializable extra under "mainPost", which onCreate reads back
     * with getSerializableExtra, so both sides must use the same key and MainPost must stay
     * Serializable.
     */
    public static void startInstantActivity(Context context, MainPost mainPost){
        LogSaveManager.getInstance().record(4,"/QuestionDetailActivity","method:startInstantActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, QuestionDetailActivity.class);
        intent.putExtra("mainPost", mainPost);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/forum/QuestionDetailActivity","method:startInstantActivity");
    }


    /**
     * Applies results from child screens without a network reload: request code 1023 carries a
     * newly written reply, and 1024 carries a reply whose like state changed on its own page.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogSaveManager.getInstance().record(4,"/QuestionDetailActivity","method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1023) {
                Reply reply = (Reply) data.getSerializableExtra("reply");
                // The new reply goes to position 0 and the reply count is raised locally before
                // refreshUi redraws the "%s回答" header; for example, 5 answers become 6 and the
                // list gains one row at the top.
                replyList.add(0, reply);
                mainPost.setReplyCount(mainPost.getReplyCount() + 1);
                adapter.notifyDataSetChanged();
                refreshUi();
            }else if (requestCode == 1024) {
                Reply reply = (Reply) data.getSerializableExtra("reply");
                if (reply != null) {
                    // Rows are matched by id, and the returned reply is handed to refreshGood on
                    // the matching row so that the row keeps its place in the list.
                    for (Reply r : replyList) {
                        if (r.getId() == reply.getId()) {
                            r.refreshGood(reply);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/forum/QuestionDetailActivity","method:onActivityResult");
    }

    /**
     * Cross-fades the title bar between the fixed title and the question text in leftText when the
     * app bar reaches or leaves its fully collapsed position.
     */
    private void showName(boolean show) {
        LogSaveManager.getInstance().record(4,"/QuestionDetailActivity","method:showName");
        MonitorTime.start();
        // Nothing happens when the requested state is already shown or no post is loaded; this
        // early exit also ends the timing, so every path matches the start above.
        if (show == showSubTitle || mainPost == null) {
            MonitorTime.end("com/sellatia/fakao/activity/forum/QuestionDetailActivity","method:showName");
            return;
        }
        showSubTitle = show;
        // A fade still running is cancelled first, so two animators never push the same alpha
        // values at the same time.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(1, 0);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value v runs from 1 to 0 over 800ms; leftValue works out to 1 - v
                // and titleValue to v - 1. Each frame adds them to the current alpha, clamped to
                // 0..1, so the changes build up. For example, at v = 0.75 a frame adds 0.25 to the
                // view fading in and takes 0.25 from the one fading out.
                float leftValue = (float) animation.getAnimatedValue()
                        + (1 - (float) animation.getAnimatedValue()) - (float) animation.getAnimatedValue();
                float titleValue = (float) animation.getAnimatedValue() - 1;
                if (show) {
                    titleView.leftText.setVisibility(View.VISIBLE);
                    titleView.leftText.setAlpha(titleView.leftText.getAlpha() + leftValue > 1 ? 1 : titleView.leftText.getAlpha() + leftValue);
                    titleView.title.setAlpha(titleView.title.getAlpha() + titleValue < 0 ? 0 : titleView.title.getAlpha() + titleValue);
                } else {
                    titleView.leftText.setAlpha(titleView.leftText.getAlpha() + titleValue < 0 ? 0 : titleView.leftText.getAlpha() + titleValue);
                    titleView.title.setAlpha(titleView.title.getAlpha() + leftValue > 1 ? 1 : titleView.title.getAlpha() + leftValue);
                }
            }
        });
        animator.start();
        MonitorTime.end("com/sellatia/fakao/activity/forum/QuestionDetailActivity","method:showName");
    }

    /**
     * Builds the screen from the MainPost in the Intent: it binds the views, wires the title-bar
     * and header clicks, sets up the reply list with scroll paging, then renders the header and
     * requests the first page before any network data arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/QuestionDetailActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
        // When the extra is missing this is null; refreshUi, showName and the answer button return
        // early in that case.
        mainPost = (MainPost) getIntent().getSerializableExtra("mainPost");
        titleView = (TitleView) findViewById(R.id.title_view);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        refresh = (AdvanceSwipeRefreshLayout) findViewById(R.id.refresh);
        webView = (WebView) findViewById(R.id.web_view);
        replyCount = (TextView) findViewById(R.id.reply_count);
        label = (TextView) findViewById(R.id.label);
        exp = (TextView) findViewById(R.id.exp);
        blank = findViewById(R.id.blank);
        gridView = (CustomGridView) findViewById(R.id.grid_view);
        invite2answer = findViewById(R.id.invite2answer);
        share = findViewById(R.id.share_question);
        topicLayout = findViewById(R.id.topic_layout);
        topicContent = (TextView) findViewById(R.id.topic_content);
        topicId = (TextView) findViewById(R.id.topic_id);
        userLogo = (ImageView) findViewById(R.id.user_logo);
        ring = (ImageView) findViewById(R.id.ring);
        vip = (ImageView) findViewById(R.id.vip);
        name = (TextView) findViewById(R.id.name);
        userLabel = (TextView) findViewById(R.id.user_label);
        focus = (TextView) findViewById(R.id.focus);
        scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        emptyView = (EmptyView) findViewById(R.id.empty_view);
        guanfang = (TextView) findViewById(R.id.guanfang);
        img = (ImageView) findViewById(R.id.img);

        invite2answer.setOnClickListener(this);
        share.setOnClickListener(this);
        focus.setOnClickListener(this);
        userLogo.setOnClickListener(this);

        titleView.setTitle("问答详情");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // "写回答" opens the answer editor for this post, and the click does nothing while mainPost
        // is unset.
        titleView.rightText1.setText("写回答");
        titleView.rightText1.setTextColor(getResources().getColor(R.color.theme_color));
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.rightText1.setTextSize(13);
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mainPost == null) {
                    return;
                }
                AddQuestionReplyActivity.startInstantActivity(QuestionDetailActivity.this, mainPost);
            }
        });

        titleView.leftText.setTypeface(Typeface.DEFAULT);
        titleView.leftText.setTextSize(16);

        replyList = new ArrayList<>();
        adapter = new Adapter();
        manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When the scroll state changes within three rows of the end, the next page is
                // requested unless one is already loading or the last page was short. For example,
                // with 20 replies, stopping with row 17 as the last visible row (17 >= 20 - 3)
                // loads page 2.
                if (manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 3 &&
                        !isLoading && !isOver) {
                    getReply();
                }
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh is allowed only while the app bar is fully expanded, meaning the
                // offset is exactly 0.
                refresh.setCanScroll(verticalOffset == 0);
                // The question text replaces the title once the bar has scrolled its whole range;
                // for example, offset -300 with a total range of 300.
                showName(Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange());
            }
        });

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A refresh starts again from page 1 and reloads the post first; getPostDetail
                // then calls getReply, whose page-1 response clears replyList before adding the
                // new rows.
                pageNum = 1;
                getPostDetail();
            }
        });
        // With caching off, every load of the content URL is fetched again rather than served from
        // the WebView cache.
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        refreshUi();
        getReply();

        // bbsTools is created after the first refreshUi, whose menu listeners only read the field
        // later, when they are clicked.
        bbsTools = new BbsTools(this);

        // These are the four actions the receiver tests for, and the filter lets only these
        // broadcasts reach it.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_REFRESH_LIST_FOCUS);
        filter.addAction(Constant.ACTION_DELETE_ARTICLE);
        filter.addAction(Constant.ACTION_DELETE_REPLY);
        filter.addAction(Constant.ACTION_UPDATE_TOPIC);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        MonitorTime.end("com/sellatia/fakao/activity/forum/QuestionDetailActivity","method:onCreate");
    }

    /**
     * Redraws the header from mainPost and re-creates its click listeners, so it can be called
     * again after any change to the post; it returns at once when no post is loaded.
     */
    private void refreshUi() {
        LogSaveManager.getInstance().record(4,"/QuestionDetailActivity","method:refreshUi");
        MonitorTime.start();
        if (mainPost == null) {
            MonitorTime.end("com/sellatia/fakao/activity/forum/QuestionDetailActivity","method:refreshUi");
            return;
        }

        titleView.leftText.setText(mainPost.getSubContent());
        // The overflow menu depends on who is viewing: the question's author gets delete, author
        // id 7747 gets only collect, and any other author gets collect plus report. The collect
        // label is read from alreadyCollection when the menu opens, so it follows the latest
        // collection result.
        titleView.setRight1(R.drawable.more_dark, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mainPost.getRuserId() == UserRouterService.getUserInfoForumId()) {
                    new BottomChooseDialog(QuestionDetailActivity.this, "删除", new BottomChooseDialog.OnOKClickListener() {

                        @Override
                        public void onClick(int which) {
                            bbsTools.deletePost(mainPost.getId(), "是否删除这篇问答?");
                        }
                    }).show();
                } else {
                    if (mainPost.getRuserId() != 7747) {
                        //非官方的问答支持举报
                        new BottomChooseDialog(QuestionDetailActivity.this,
                                mainPost.getAlreadyCollection() != 1 ? "收藏" : "取消收藏",
                                "举报", new BottomChooseDialog.OnOKClickListener() {
                            @Override
                            public void onClick(int position) {
                                // Position 0 is the collect or uncollect entry and 1 is report;
                                // the boolean passed to collection is true when the post is not
                                // yet collected.
                                if (position == 0) {
                                    collection(mainPost.getAlreadyCollection() != 1);
                                } else if (position == 1) {
                                    TipOffActivity.startInstantActivity(QuestionDetailActivity.this, mainPost);
                                }
                            }
                        }).show();
                    } else {
                        new BottomChooseDialog(QuestionDetailActivity.this, mainPost.getAlreadyCollection() != 1 ? "收藏" : "取消收藏", new BottomChooseDialog.OnOKClickListener() {

                            @Override
                            public void onClick(int which) {
                                collection(mainPost.getAlreadyCollection() != 1);
                            }
                        }).show();
                    }
                }
            }
        });
        // The client that measures content height is only needed until a height is known. Once its
        // callback records a height above 0, it calls refreshUi again to apply the collapsed size;
        // a page that measures 0 would otherwise reload itself for ever.
        if (webViewHeight <= 0) {
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (webViewHeight <= 0) {
                        webViewHeight = view.getContentHeight();
                        MyLog.d("zch", "初始化web height =" + webViewHeight);
                        if (webViewHeight > 0 && !isDestroyed() && !isFinishing()) {
                            refreshUi();
                        }
                    }
                }
            });
        }
        // Avatar, badge ring and VIP mark come straight from the post; author id 7747 replaces
        // them with the "官方" label and hides VIP, and other special users show their specialLabel.
        Glide.with(this).load(mainPost.getAvatar()).apply(GlideOption.getAvatarOpt()).into(userLogo);
        Glide.with(this).load(mainPost.getBadgeAvatar()).into(ring);
        vip.setVisibility(mainPost.isVip() ? View.VISIBLE : View.GONE);
        if (mainPost.getRuserId() == 7747) {
            //用户是官方账号
            guanfang.setVisibility(View.VISIBLE);
            guanfang.setText("官方");
            vip.setVisibility(View.GONE);
        } else {
            if (mainPost.isSpUser()) {
                guanfang.setVisibility(View.VISIBLE);
                guanfang.setText(mainPost.getSpecialLabel());
            } else {
                guanfang.setVisibility(View.GONE);
            }
        }
        // The date is built from createTime as epoch milliseconds and formatted by DateUtil, with
        // "·" and the label appended only when a label name exists.
        userLabel.setText(DateUtil.getMDorHHmm(new Date(mainPost.getCreateTime())));
        if (!TextUtils.isEmpty(mainPost.getLabelName())) {
            userLabel.append("·" + mainPost.getLabelName());
        }
        name.setText(mainPost.getRuserName());
        // Every refreshUi call loads the content URL again, so toggling expand or refreshing
        // reloads the page shown in the WebView.
        webView.loadUrl(mainPost.getContent());
        replyCount.setText(String.format("%s回答", mainPost.getReplyCountString()));
        label.setText(String.format("#%s", mainPost.getSubjectLabel()));
        // The follow button is hidden on one's own question; otherwise it shows "+ 关注" only when
        // alreadyFollow is 0, and any other value is drawn as followed.
        if (mainPost.getRuserId() == UserRouterService.getUserInfoForumId()) {
            focus.setVisibility(View.GONE);
        } else {
            focus.setVisibility(View.VISIBLE);
        }
        if (mainPost.getAlreadyFollow() == 0) {
            focus.setText("+ 关注");
            focus.setBackgroundResource(R.drawable.shape_round17_theme_color);
        } else {
            focus.setText("已关注");
            focus.setBackgroundResource(R.drawable.shape_round17_grayddd);
        }
        // The topic row needs both a positive topicId and a loaded topicDetail; the collapsed
        // branch below hides it again, so it only stays visible while expanded.
        if (mainPost.getTopicId() > 0 && mainPost.getTopicDetail() != null) {
            topicLayout.setVisibility(View.VISIBLE);
            topicId.setText(String.valueOf(mainPost.getTopicDetail().getId()));
            topicContent.setText(mainPost.getTopicDetail().getTitle());
            topicLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    List<Topic> list = new ArrayList<>();
                    list.add(mainPost.getTopicDetail());
                    ResolveActivity.startInstanceActivity(QuestionDetailActivity.this, 11,
                            list, null, null, false, null);
                }
            });
        } else {
            topicLayout.setVisibility(View.GONE);
        }
        // The cast means the WebView's parent in activity_question_detail must be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webView.getLayoutParams();
        Drawable rightImg;
        if (isExp) {
            //如果是展开的
            if (!TextUtils.isEmpty(mainPost.getImageUrls())) {
                String images[] = mainPost.getImageUrls().split(",");
                if (images.length > 0) {
                    initImg(gridView, images);
                }
            }
            if (mainPost.getTopicId() > 0 && mainPost.getTopicDetail() != null) {
                topicLayout.setVisibility(View.VISIBLE);
            }
            rightImg = getResources().getDrawable(R.drawable.arrow_up);
            exp.setText("隐藏问题");
            // Expanded: the WebView wraps its full content height and the blank spacer is hidden.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            blank.setVisibility(View.GONE);
        }else{
            rightImg = getResources().getDrawable(R.drawable.arrow_down);
            exp.setText("展开问题");
            topicLayout.setVisibility(View.GONE);
            blank.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            img.setVisibility(View.GONE);
            // Collapsed: the WebView is capped at 180dp, or at the measured content height when
            // that is shorter; getContentHeight reports CSS pixels, so it also goes through dp2px.
            // Where dp2px multiplies by 3, defaultH is 540px; content of 120 gives 360px, while
            // 400 gives 1200px and falls back to 540px, as does an unmeasured 0.
            final int defaultH = DeviceUtil.dp2px(this, 180); //默认180高度
            if (webViewHeight > 0 && DeviceUtil.dp2px(this, webViewHeight) < defaultH) {
                params.height =  DeviceUtil.dp2px(this, webViewHeight);
            } else {
                params.height = defaultH;
            }
            MyLog.d("zch", "设置web height webViewHeight=" + webViewHeight + "  defaultHeight=" + defaultH + "  params.height=" + params.height);
        }
        webView.setLayoutParams(params);
        // setCompoundDrawables uses the drawable's own bounds, so they must be set first or the
        // arrow draws at zero size.
        rightImg.setBounds(0, 0, rightImg.getMinimumWidth(), rightImg.getMinimumHeight());
        exp.setCompoundDrawables(rightImg, null, null, null);
        // Toggling runs refreshUi again, which re-applies the images, topic row, arrow, label and
        // WebView height for the new state.
        exp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isExp = !isExp;
                refreshUi();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/forum/QuestionDetailActivity","method:refreshUi");
    }

    /**
     * Shows the question's images: a single image goes in the large img view, sized from its own
     * proportions, and two or more go in the grid through Img9Adapter. Tapping either one opens
     * PhotosActivity at the tapped index.
     */
    private void initImg(GridView gridView, final String[] images) {
        LogSaveManager.getInstance().record(4,"/QuestionDetailActivity","method:initImg");
        MonitorTime.start();
        if (images.length == 1) {
            img.setVisibility(View.VISIBLE);
            Glide.with(QuestionDetailActivity.this).asBitmap().load(PostAdapter.getImgUrl(images[0]))
                    .apply(GlideOption.getRoundOpt(5).override(Target.SIZE_ORIGINAL))
                    .listener(new RequestListener<Bitmap>() {

                        // Both callbacks return false, so Glide still puts the result into img;
                        // the listener only adjusts the view size before that happens.
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            int rawWidth = resource.getWidth();
                            int rawHeight = resource.getHeight();
                            // Both limits scale with screen width on a 750-unit basis: the long
                            // side may be at most 320/750 of the width and the short side at most
                            // 160/750. On a 1080px-wide screen, integer division gives max = 460
                            // and min = 230.
                            int maxLength = DeviceUtil.getScreenWidth(QuestionDetailActivity.this) * 320 / 750;//限定最大长度像素
                            int minLength = DeviceUtil.getScreenWidth(QuestionDetailActivity.this) * 160 / 750;//限定最小长度像素
                            ViewGroup.LayoutParams params = img.getLayoutParams();
                            // A wide image takes the short limit as its height, or its own height
                            // if smaller; the width follows the aspect ratio and is then capped at
                            // max. Example on 1080px: 800x400 gives height 230 and width 460. A
                            // tall 300x900 gives width 230 and height 690, capped to 460. Square
                            // images take the else branch.
                            if (rawWidth > rawHeight) {
                                //宽图
                                params.height = rawHeight <= minLength ? rawHeight : minLength;
                                params.width = params.height * rawWidth / rawHeight;
                                if (params.width > maxLength) {
                                    params.width = maxLength;
                                }
                            } else {
                                //长图
                                params.width = rawWidth <= minLength ? rawWidth : minLength;
                                params.height = params.width * rawHeight / rawWidth;
                                if (params.height > maxLength) {
                                    params.height = maxLength;
                                }
                            }
                            img.setLayoutParams(params);
                            return false;
                        }
                    }).into(img);
            img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // A new ArrayList copy of the URLs is built because PhotosActivity takes an
                    // ArrayList; the single image opens at index 0.
                    List<String> imgs = new ArrayList<>(Arrays.asList(images));
                    PhotosActivity.startInstanceActivity(QuestionDetailActivity.this, (ArrayList<String>) imgs, 0, v);
                }
            });
        } else {
            gridView.setVisibility(View.VISIBLE);
            // Grid cells follow the URL array in order, so the clicked position is used directly
            // as the photo index.
            gridView.setAdapter(new Img9Adapter(this, images, gridView, false));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    List<String> imgs = new ArrayList<>(Arrays.asList(images));
                    PhotosActivity.startInstanceActivity(QuestionDetailActivity.this, (ArrayList<String>) imgs, position, view);
                }
            });
        }
        MonitorTime.end("com/sellatia/fakao/activity/forum/QuestionDetailActivity","method:initImg");
    }

    /**
     * Adds (true) or removes (false) this post from the user's collection. On code 0, the local
     * flag and count change, so the next menu shows the opposite label.
     */
    private void collection(final boolean addCollection){
        LogSaveManager.getInstance().record(4,"/QuestionDetailActivity","method:collection");
        MonitorTime.start();
        addLoading();

        JSONObject params = new JSONObject();
        params.put("ruserId", UserRouterService.getUserInfoForumId());
        params.put("postId", mainPost.getId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toJSONString());
        // Any earlier collect call still running is cancelled first, so only the latest choice
        // reaches onResponse and changes the local state.
        if (collectionCall != null) {
            collectionCall.cancel();
        }
        if (addCollection) {
            collectionCall = RestClient.getBBSApi().addColecction(requestBody);
        } else {
            collectionCall = RestClient.getBBSApi().deleteCollection(requestBody);
        }
        collectionCall.enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                // A non-2xx status goes to dealHttpResponse with the HTTP code, while a body whose
                // code is not 0 goes to dealResponse; a null body is dropped without a message.
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            if(addCollection){
                                // For example, collecting with a count of 4 sets alreadyCollection
                                // to 1 and the count to 5; cancelling afterwards gives 0 and 4.
                                mainPost.setAlreadyCollection(1);
                                mainPost.setCollectionCount(mainPost.getCollectionCount() + 1);
                            }else{
                                mainPost.setAlreadyCollection(0);
                                mainPost.setCollectionCount(mainPost.getCollectionCount() - 1);
                            }
                            MyApplication.getMyApplication().toast(addCollection?"收藏成功":"已取消收藏", Toast.LENGTH_SHORT);
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                // A cancelled call ends quietly: the loading indicator is removed, but no
                // network-failure toast appears.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/forum/QuestionDetailActivity","method:collection");
    }

    /**
     * Reloads the post from the server and replaces mainPost with the parsed data, then redraws
     * the header and requests replies for the current pageNum, which is 1 after a pull refresh.
     */
    private void getPostDetail() {
        LogSaveManager.getInstance().record(4,"/QuestionDetailActivity","method:getPostDetail");
        MonitorTime.start();
        addLoading();

        JSONObject params = new JSONObject();
        params.put("ruserId", UserRouterService.getUserInfoForumId());
        params.put("postId", mainPost.getId());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toJSONString());
        getArticleDetail = RestClient.getBBSApi().getPostDetail(requestBody);
        getArticleDetail.enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                // The refresh spinner stops on any response, whether successful or not.
                refresh.setRefreshing(false);
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            // mainPost becomes a new object, so the receiver, menus and click
                            // handlers read the reloaded data from here on; replyList itself is
                            // untouched until getReply answers.
                            mainPost = JSON.parseObject(baseResponse.getData(), MainPost.class);
                            adapter.notifyDataSetChanged();
                            refreshUi();
                            getReply();
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                if (call.isCanceled()) {
                    return;
                }
                refresh.setRefreshing(false);
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/forum/QuestionDetailActivity","method:getPostDetail");
    }

    /**
     * Requests one page of replies for this post (pageRow items, page pageNum, orderType 1) and
     * appends them to replyList. The response decides whether more pages follow.
     */
    private void getReply() {
        LogSaveManager.getInstance().record(4,"/QuestionDetailActivity","method:getReply");
        MonitorTime.start();
        // isOver is cleared and isLoading set before sending, so the scroll listener cannot start
        // a second request for the same page.
        isOver = false;
        isLoading = true;
        JSONObject params = new JSONObject();
        params.put("userId", UserRouterService.getUserInfoForumId());
        params.put("postId", mainPost.getId());
        params.put("orderType", 1);
        params.put("pageRow", pageRow);
        params.put("pageNum", pageNum);
        params.put("plantId", mainPost.getPlantId());
        emptyView.setLoading();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toJSONString());
        getReply = RestClient.getBBSApi().getReply(requestBody);
        getReply.enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                emptyView.setEmpty();
                isLoading = false;
                // A page-1 response clears the list first, so a refresh replaces the old rows
                // rather than appending to them; this also happens when the HTTP status or the
                // body code reports an error.
                if (pageNum == 1) {
                    replyList.clear();
                    adapter.notifyDataSetChanged();
                }
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            JSONObject object = JSON.parseObject(baseResponse.getData());
                            if (object != null) {
                                JSONArray jsonArray = object.getJSONArray("list");
                                if (jsonArray != null) {
                                    replyList.addAll(JSON.parseArray(jsonArray.toString(), Reply.class));
                                    // A short page marks the end, while a full page moves pageNum
                                    // on. With pageRow 20, a page of 20 items makes pageNum 2 and
                                    // allows another load, and a page of 7 sets isOver. A missing
                                    // list leaves both unchanged.
                                    if (jsonArray.size() < pageRow) {
                                        isOver = true;
                                    } else {
                                        pageNum++;
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                isLoading = false;
                // isLoading is cleared before the cancel check, so a cancelled request never
                // blocks later page loads.
                if (call.isCanceled()) {
                    return;
                }
                emptyView.setEmpty();
                if (pageNum == 1) {
                    replyList.clear();
                    adapter.notifyDataSetChanged();
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/forum/QuestionDetailActivity","method:getReply");
    }

    /**
     * Maps the vote onto like(): type 2 for a thumbs-up, type 3 for a thumbs-down, with the main
     * post id attached. The toast appears at once, before the server answers.
     */
    private void likeComment(boolean like, boolean good, int replyId) {
        LogSaveManager.getInstance().record(4,"/QuestionDetailActivity","method:likeComment");
        MonitorTime.start();
        if (good) {
            like(like, 2, replyId, mainPost.getId());
            MyApplication.getMyApplication().toast(like ? "点赞成功" : "取消点赞成功", Toast.LENGTH_SHORT);
        } else {
            like(like, 3, replyId, mainPost.getId());
            MyApplication.getMyApplication().toast(like ? "点踩成功" : "取消点踩成功", Toast.LENGTH_SHORT);
        }
        MonitorTime.end("com/sellatia/fakao/activity/forum/QuestionDetailActivity","method:likeComment");
    }

    /**
     * Deletes one reply on the server by sending it as a one-item list under "replyArray". On
     * success, the ACTION_DELETE_REPLY broadcast also reaches this screen's own receiver, which
     * marks the row and redraws the list.
     */
    private void deleteReply(final Reply reply) {
        LogSaveManager.getInstance().record(4,"/QuestionDetailActivity","method:deleteReply");
        MonitorTime.start();
        addLoading();
        if (deleteReply != null) {
            deleteReply.cancel();
        }
        JSONObject params = new JSONObject();
        // The flag is set on the Reply object shared with replyList, so it is already part of the
        // serialized payload built below.
        reply.setIsDelete(2);
        List<Reply> list = new ArrayList<>();
        list.add(reply);
        params.put("replyArray", list);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toJSONString());
        deleteReply = RestClient.getBBSApi().deleteReply(requestBody);
        deleteReply.enqueue(new Callback<BaseResponse>() {

            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() == 0) {
                            MyApplication.getMyApplication().toast("已删除", Toast.LENGTH_SHORT);
                            Intent intent = new Intent(Constant.ACTION_DELETE_REPLY);
                            intent.putExtra("id", reply.getId());
                            LocalBroadcastManager.getInstance(QuestionDetailActivity.this).sendBroadcast(intent);
                        } else {
                            ResponseDeal.dealResponse(baseResponse);
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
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
        MonitorTime.end("com/sellatia/fakao/activity/forum/QuestionDetailActivity","method:deleteReply");
    }

    /**
     * Sends an add or remove like request. An earlier request of the same type on the same reply is
     * cancelled first, and the empty callbacks mean the optimistic local change is never rolled back.
     */
    private void like(boolean like, int type, int objectId, int postId) {
        LogSaveManager.getInstance().record(4,"/QuestionDetailActivity","method:like");
        MonitorTime.start();
        JSONObject params = new JSONObject();
        params.put("ruserId", UserRouterService.getUserInfoForumId());
        params.put("objectId", objectId);
        params.put("type", type);
        // postId is sent only when positive; likeComment always passes the main post id here.
        if(postId > 0){
            //postId为回复时的主贴id
            params.put("postId", postId);
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toJSONString());
        // For example, liking reply 12 and un-liking it before the first call finishes cancels the
        // first call, while a vote on another reply or of the other type leaves the earlier call
        // running.
        if (likeCall != null && likeType == type && likeId == objectId) {
            likeCall.cancel();
        }
        likeType = type;
        likeId = objectId;
        if (like) {
            likeCall = RestClient.getBBSApi().addZan(requestBody);
        } else {
            likeCall = RestClient.getBBSApi().deleteZan(requestBody);
        }
        likeCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/forum/QuestionDetailActivity","method:like");
    }


    /**
     * Cancels the stored requests, destroys the WebView, stops bbsTools and unregisters the
     * receiver that onCreate registered, all before calling super.
     */
    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/QuestionDetailActivity","method:onDestroy");
        MonitorTime.start();
        if (getArticleDetail != null) {
            getArticleDetail.cancel();
        }
        if (getReply != null) {
            getReply.cancel();
        }
        if (likeCall != null) {
            likeCall.cancel();
        }
        if (deleteReply != null) {
            deleteReply.cancel();
        }
        webView.destroy();
        bbsTools.cancel();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/forum/QuestionDetailActivity","method:onDestroy");
    }


    /**
     * Handles the four header views registered in onCreate, by view id. Invite-to-answer and the
     * author's profile go through ARouter paths, share opens ShareDialog, and follow passes the
     * current follow state and author id to bbsTools.
     */
    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(4,"/QuestionDetailActivity","method:onClick");
        MonitorTime.start();
        switch (v.getId()) {
            case R.id.invite2answer:
                ARouter.getInstance().build("/USER/FOCUS_ACT_MAP").withInt("type", UserRouterService.getFocusTypeInviteAnswer()).withInt("postId", mainPost.getId()).navigation();
                break;
            case R.id.share_question:
                new ShareDialog(this, mainPost, true).show();
                break;
            case R.id.focus:
                bbsTools.follow(mainPost.getAlreadyFollow(), mainPost.getRuserId());
                break;
            case R.id.user_logo:
                ARouter.getInstance().build("/USER/USER_ACT_MAP").withInt("userId", mainPost.getRuserId()).withInt("defaultPosition", 0).navigation();
                break;
        }
        MonitorTime.end("com/sellatia/fakao/activity/forum/QuestionDetailActivity","method:onClick");
    }


    /**
     * Binds replyList to item_question_reply rows, and also toggles scrollView: it is shown while
     * the list is empty and hidden once a row binds.
     */
    class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Each position gets its own view type, so a holder is only ever reused for the same
            // position.
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContentHolder(LayoutInflater.from(QuestionDetailActivity.this)
                    .inflate(R.layout.item_question_reply, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ContentHolder contentHolder = (ContentHolder) holder;
            final Reply reply = replyList.get(position);
            Glide.with(QuestionDetailActivity.this).load(reply.getAvatar()).apply(GlideOption.getAvatarOpt()).into(contentHolder.userLogo);
            Glide.with(QuestionDetailActivity.this).load(reply.getBadgeAvatar()).into(contentHolder.ring);
            contentHolder.userLogo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ARouter.getInstance().build("/USER/USER_ACT_MAP").withInt("userId", reply.getRuserId()).withInt("defaultPosition", 0).navigation();
                }
            });
            // An answer opens its own page; its like changes come back under request code 1024.
            contentHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    QuestionReplyDetailActivity.startInstantActivity(QuestionDetailActivity.this, mainPost, reply);
                }
            });
            contentHolder.content.setText(reply.getShowContent());
            contentHolder.name.setText(reply.getRuserName());
            contentHolder.date.setText(DateUtil.getMDorHHmm(new Date(reply.getCreateTime())));
            // Counts are shown only when above zero; otherwise the plain "赞" or "踩" label appears.
            if (reply.getGoodCount() > 0) {
                contentHolder.zan.setText(reply.getZanString());
            } else {
                contentHolder.zan.setText("赞");
            }
            if (reply.getBadCount() > 0) {
                contentHolder.cai.setText(reply.getCaiString());
            } else {
                contentHolder.cai.setText("踩");
            }
            // Icons and text colours switch to the pressed style only when alreadyGood or
            // alreadyBad is exactly 1; bounds are set because setCompoundDrawables uses them as
            // given.
            Drawable rightImg = getResources().getDrawable(reply.getAlreadyGood() == 1 ? R.drawable.zan_p : R.drawable.zan_n);//画图片
            Drawable rightImg1 = getResources().getDrawable(reply.getAlreadyBad() == 1 ? R.drawable.cai_p : R.drawable.cai_n);//画图片
            rightImg.setBounds(0, 0, rightImg.getMinimumWidth(), rightImg.getMinimumHeight());
            rightImg1.setBounds(0, 0, rightImg1.getMinimumWidth(), rightImg1.getMinimumHeight());
            contentHolder.zan.setCompoundDrawables(rightImg, null, null, null);
            contentHolder.cai.setCompoundDrawables(rightImg1, null, null, null);
            contentHolder.zan.setTextColor(getResources().getColor(reply.getAlreadyGood() == 1 ? R.color.theme_color : R.color.gray666));
            contentHolder.cai.setTextColor(getResources().getColor(reply.getAlreadyBad() == 1 ? R.color.theme_color : R.color.gray666));
            // The divider is hidden under the last row only.
            contentHolder.line.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);

            if (reply.getRuserId() == 7747) {
                //官方回答不显示赞踩
                contentHolder.zanLayout.setVisibility(View.GONE);
            } else {
                contentHolder.zanLayout.setVisibility(View.VISIBLE);
            }
            // Any isDelete value other than 1 counts as deleted: the content becomes "该回复已被删除" in
            // grey and the vote row is hidden. The receiver and deleteReply both mark deletions
            // with 2.
            if (reply.getIsDelete() != 1) {
                contentHolder.zanLayout.setVisibility(View.GONE);
                contentHolder.content.setTextColor(getResources().getColor(R.color.gray999999));
                contentHolder.content.setText("该回复已被删除");
            }else{
                contentHolder.zanLayout.setVisibility(View.VISIBLE);
                contentHolder.content.setTextColor(getResources().getColor(R.color.text_dark));
            }
            // Binding any row hides scrollView; post defers the visibility change until the
            // current pass has finished.
            if (scrollView.getVisibility() != View.GONE) {
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.setVisibility(View.GONE);
                    }
                });
            }
            contentHolder.vip.setVisibility(reply.isVip()?View.VISIBLE:View.GONE);
            if (reply.getRuserId() == 7747) {
                //用户是官方账号
                contentHolder.guanfang.setVisibility(View.VISIBLE);
                contentHolder.guanfang.setText("官方");
                contentHolder.vip.setVisibility(View.GONE);
            }else{
                if(reply.isSpUser()) {
                    contentHolder.guanfang.setVisibility(View.VISIBLE);
                    contentHolder.guanfang.setText(reply.getSpecialLabel());
                }else{
                    contentHolder.guanfang.setVisibility(View.GONE);
                }
            }
            contentHolder.userLabel.setVisibility(TextUtils.isEmpty(reply.getLabelName()) ? View.GONE : View.VISIBLE);
            contentHolder.userLabel.setText(reply.getLabelName());
            // Thumbs-down and thumbs-up exclude each other, so a click is refused with a toast
            // while the other vote is set. Otherwise the request is sent and the local flag and
            // count flip at once. Example: badCount 3 with alreadyBad 0 sends like=true, then
            // becomes alreadyBad 1 and badCount 4; a second click returns to 0 and 3.
            contentHolder.cai.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (reply.getAlreadyGood() > 0) {
                        MyApplication.getMyApplication().toast("您已经赞过了", Toast.LENGTH_SHORT);
                        return;
                    }
                    if (mainPost == null) {
                        MyApplication.getMyApplication().toast("等待数据加载，请稍后重试", Toast.LENGTH_SHORT);
                        return;
                    }
                    likeComment(reply.getAlreadyBad() == 0, false, reply.getId());
                    if (reply.getAlreadyBad() == 0) {
                        reply.setAlreadyBad(1);
                        reply.setBadCount(reply.getBadCount() + 1);
                    } else {
                        reply.setAlreadyBad(0);
                        reply.setBadCount(reply.getBadCount() - 1);
                    }
                    notifyItemChanged(position);
                }
            });
            contentHolder.zan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (reply.getAlreadyBad() > 0) {
                        MyApplication.getMyApplication().toast("您已经踩过了", Toast.LENGTH_SHORT);
                        return;
                    }
                    if (mainPost == null) {
                        MyApplication.getMyApplication().toast("等待数据加载，请稍后重试", Toast.LENGTH_SHORT);
                        return;
                    }
                    likeComment(reply.getAlreadyGood() == 0, true, reply.getId());
                    if (reply.getAlreadyGood() == 0) {
                        reply.setAlreadyGood(1);
                        reply.setGoodCount(reply.getGoodCount() + 1);
                    } else {
                        reply.setAlreadyGood(0);
                        reply.setGoodCount(reply.getGoodCount() - 1);
                    }
                    notifyItemChanged(position);
                }
            });
            // The row menu mirrors the header's: the author can delete after a second
            // confirmation, other authors can be followed or reported, and author 7747 can only be
            // followed. Follow labels are read from alreadyFollow at click time.
            contentHolder.more.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (reply.getRuserId() == UserRouterService.getUserInfoForumId()) {
                        new BottomChooseDialog(QuestionDetailActivity.this, "删除", new BottomChooseDialog.OnOKClickListener() {

                            @Override
                            public void onClick(int which) {
                                DialogUtil.showOnlyHint(QuestionDetailActivity.this, "是否删除此条回复", "删除", "取消", new BaseHintDialog.onYesOnclickListener() {

                                    @Override
                                    public void onYesClick() {
                                        deleteReply(reply);
                                    }
                                }, null);
                            }
                        }).show();
                    } else {
                        if (reply.getRuserId() != 7747) {
                            //非官方的回答支持关注和举报
                            new BottomChooseDialog(QuestionDetailActivity.this,
                                    reply.getAlreadyFollow() != 1 ? "关注" : "取消关注",
                                    "举报",
                                    new BottomChooseDialog.OnOKClickListener() {
                                        @Override
                                        public void onClick(int position) {
                                            if (position == 0) {
                                                bbsTools.follow(reply.getAlreadyFollow(), reply.getRuserId());
                                            } else if (position == 1) {
                                                TipOffActivity.startInstantActivity(QuestionDetailActivity.this, reply);
                                            }
                                        }
                                    }).show();
                        } else {
                            //官方的回答只支持关注操作
                            new BottomChooseDialog(QuestionDetailActivity.this,
                                    reply.getAlreadyFollow() != 1 ? "关注" : "取消关注",
                                    new BottomChooseDialog.OnOKClickListener() {
                                        @Override
                                        public void onClick(int position) {
                                            bbsTools.follow(reply.getAlreadyFollow(), reply.getRuserId());
                                        }
                                    }).show();
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Whenever the list is empty, for example after a page-1 response with no replies,
            // scrollView is shown; the change is posted rather than applied while RecyclerView is
            // counting items.
            if (replyList.size() == 0 && scrollView.getVisibility() != View.VISIBLE) {
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.setVisibility(View.VISIBLE);
                    }
                });
            }
            return replyList.size();
        }
    }

    /**
     * Holds the views of one item_question_reply row, looked up once when the holder is created.
     */
    class ContentHolder extends RecyclerView.ViewHolder {
        ImageView userLogo, ring;
        TextView name, userLabel, date, content, zan, cai, guanfang;
        View line, zanLayout, more, vip;

        public ContentHolder(@NonNull View itemView) {
            super(itemView);
            userLogo = (ImageView) itemView.findViewById(R.id.user_logo);
            name = (TextView) itemView.findViewById(R.id.name);
            date = (TextView) itemView.findViewById(R.id.date);
            content = (TextView) itemView.findViewById(R.id.content);
            zan = (TextView) itemView.findViewById(R.id.zan);
            cai = (TextView) itemView.findViewById(R.id.cai);
            guanfang = (TextView) itemView.findViewById(R.id.guanfang);
            line = itemView.findViewById(R.id.line);
            zanLayout = itemView.findViewById(R.id.zan_layout);
            userLabel = (TextView) itemView.findViewById(R.id.user_label);
            vip = itemView.findViewById(R.id.vip);
            more = itemView.findViewById(R.id.more);
            ring = (ImageView) itemView.findViewById(R.id.ring);
        }
    }

}
