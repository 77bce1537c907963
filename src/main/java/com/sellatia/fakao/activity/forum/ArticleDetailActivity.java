/*
 * Displays one forum post, passed in the launching Intent as a serialized MainPost: author header,
 * web-loaded body, images, an optional vote widget, counters, and a paged list of replies with an
 * inline reply box. onCreate renders the intent's copy and then getReply fetches the first page;
 * pull-to-refresh re-fetches the post through getPostDetail, whose success runs refreshUi,
 * refreshFocus and getReply again. Like, collection, follow, reply and delete actions change
 * mainPost or replyList locally and redraw through refreshFocus or the adapter. A local broadcast
 * receiver applies changes made elsewhere to the same state, and back returns the possibly
 * modified post as the activity result.
 */
package com.sellatia.fakao.activity.forum;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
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
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.AppBarLayout;
import com.sellatia.Constant;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.PhotosActivity;
import com.sellatia.fakao.adapter.Img9Adapter;
import com.sellatia.fakao.adapter.PostAdapter;
import com.sellatia.fakao.dialog.LikeHintDialog;
import com.sellatia.fakao.dialog.SecondReplyDialog;
import com.sellatia.fakao.dialog.ShareDialog;
import com.sellatia.fakao.dialog.ShareVoteDialog;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.entry.Reply;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.BbsTools;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.fakao.util.FileUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.widget.AdvanceSwipeRefreshLayout;
import com.sellatia.fakao.widget.CustomGridView;
import com.sellatia.fakao.widget.VoteAgainstView;
import com.sellatia.fakao.widget.VoteNormalView;
import com.sellatia.fakao.widget.VoteView;
import com.sellatia.fakao.widget.X5WebView;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.widget.dialog.BaseHintDialog;
import com.sellatia.widget.dialog.BottomChooseDialog;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every method records its name with LogSaveManager and brackets its body with MonitorTime.start
 * and MonitorTime.end; each early return calls end itself so every start stays paired. Most state
 * lives in fields shared by click handlers, Retrofit callbacks, the adapter's row listeners and
 * the broadcast receiver, so a change made in one place is seen by the others on their next
 * redraw.
 */
public class ArticleDetailActivity extends BaseActivity {
    AppBarLayout appBarLayout;
    ImageView back, more, likeImg, userLogo, userLogo2, ring, vip;
    TextView name, title, commentCount, postTitle, userLabel;
    View nameLayout, replyLayout, collectionLayout, likeLayout, gifLabel;
    TextView name2;
    TextView orderTime, orderHot;
    TextView focus, comment, comment2, collection, like, repeat, focus2, submit, count, guanfang;
    X5WebView webView;
    View blank1, blank2, blank3, transContent;
    CustomGridView gridView;
    RecyclerView recyclerView;
    EditText editContent;
    TextView commentLabel;
    ImageView img, transImg;
    TextView transText;
    LinearLayoutManager manager;
    /**
     * isOver is true when no further reply page should be requested: getReply clears it when a
     * request starts and the response sets it from the page size, and the scroll listener checks
     * it before loading more. jumpToComment comes from the intent and defers loading the body and
     * images until the collapsed header is pulled open.
     */
    boolean isOver, jumpToComment;
    FrameLayout voteContent;
    NestedScrollView scrollView;
    ProgressBar progressBar;

    /**
     * Replies shown by the adapter, in the order the server returns them; a newly posted top-level
     * comment is inserted at index 0 without a reload.
     */
    List<Reply> replyList;
    /**
     * Unsent drafts keyed by reply id, with -1 for a comment on the post itself. A draft is stored
     * when the input box closes or switches to another target, and reset to an empty string after
     * a successful send.
     */
    Map<Integer, String> replyCache;
    /**
     * Reply the input box is currently answering, or null while composing a top-level comment;
     * sendReply sends its id as parentId.
     */
    Reply currentReply;
    Adapter adapter;
    /**
     * Starts as the intent's copy and is replaced by each successful getPostDetail; onBackPressed
     * returns it to the caller as the result.
     */
    MainPost mainPost;
    /**
     * Last state passed to showName, so the fade only runs when the state changes; animator is
     * kept so a new fade can cancel one still running.
     */
    boolean showNameLayout;
    ValueAnimator animator;
    BbsTools bbsTools;
    AdvanceSwipeRefreshLayout refresh;
    View imgLayout;
    EmptyView emptyView;

    /**
     * Handles of the latest request of each kind, kept so a newer request of the same kind or
     * onDestroy can cancel it.
     */
    Call<BaseResponse> getArticleDetail, follow, likeCall, getReply, replyCall, deleteReply, collectionCall;
    /**
     * Type and object id of the last like request, so like cancels the previous call only when it
     * targeted the same object.
     */
    int likeType, likeId;

    /**
     * Reply order sent to the server: 1 pages by pageNum, any other value pages by the nextTime
     * cursor. It starts at 3, becomes 1 for posts with plantId 1, and the two sort buttons switch
     * between 3 and 1.
     */
    int orderType = 3;
    /**
     * Page size; a page returning fewer rows than this ends loading.
     */
    int pageRow = 10;
    /**
     * Next page number for orderType 1, reset to 1 on refresh or a sort change.
     */
    int pageNum = 1;
    /**
     * Creation time of the last loaded reply, sent as the cursor only when positive; 0 asks for
     * the first page.
     */
    long nextTime, preTime;
    /**
     * Set one second after a jump-to-comment launch; the app bar listener consumes it to load the
     * body exactly once.
     */
    boolean canLoadNow;
    /**
     * Type codes; typeArticle is passed to PublishActivity when this post is forwarded.
     */
    public static final int typeXiqing = 1;
    public static final int typeArticle = 2;

    /**
     * Applies locally broadcast changes from other screens and from this one: follow changes,
     * reply deletions, post deletion and forward counts. It is registered at the end of onCreate
     * and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A follow change updates every loaded reply written by that user and, when that user
            // is the post's author, the header follow buttons through refreshFocus.
            if (Constant.ACTION_REFRESH_LIST_FOCUS.equals(intent.getAction())) {
                int userId = intent.getIntExtra("userId", 0);
                int status = intent.getIntExtra("focus", 0);
                if (replyList != null && adapter != null) {
                    for (Reply reply : replyList) {
                        if (reply.getRuserId() == userId) {
                            reply.setAlreadyFollow(status);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                if(mainPost.getRuserId() == userId){
                    mainPost.setAlreadyFollow(status);
                    refreshFocus(false);
                }
            } else if (Constant.ACTION_DELETE_REPLY.equals(intent.getAction())) {
                // Only the flag changes: isDelete 2 makes onBindViewHolder draw the row greyed
                // with its actions hidden. deleteReply's own success broadcast arrives here too,
                // which is how this screen redraws a reply it just deleted.
                int id = intent.getIntExtra("id", 0);
                for (Reply reply : replyList) {
                    if (reply.getId() == id) {
                        reply.setIsDelete(2);
                    }
                }
                adapter.notifyDataSetChanged();
            } else if (Constant.ACTION_DELETE_ARTICLE.equals(intent.getAction())) {
                // If the deleted post is the one on screen, the activity closes.
                int id = intent.getIntExtra("postId", 0);
                if (mainPost.getId() == id) {
                    finish();
                }
            } else if (Constant.ACTION_REFRESH_PLANT_BY_ID.equals(intent.getAction())) {
                // A forward of this post raises the forward count on the repeat button by one.
                int plantId = intent.getIntExtra("postId", 0);
                if (mainPost != null && mainPost.getId() == plantId) {
                    mainPost.setRepeatCount(mainPost.getRepeatCount() + 1);
                    refreshFocus(false);
                }
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/ArticleDetailActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        // The post must be present in the intent; the code below reads mainPost directly, so
        // callers go through startInstantActivity with a non-null post.
        mainPost = (MainPost) getIntent().getSerializableExtra("mainPost");
        jumpToComment = getIntent().getBooleanExtra("jumpToComment", false);
        appBarLayout = findViewById(R.id.appbar);
        nameLayout = findViewById(R.id.name_layout);
        title = findViewById(R.id.title);
        focus = findViewById(R.id.focus);
        focus2 = findViewById(R.id.focus2);
        back = findViewById(R.id.back);
        more = findViewById(R.id.more);
        name = findViewById(R.id.name);
        name2 = findViewById(R.id.name2);
        userLabel = findViewById(R.id.user_label);
        gridView = findViewById(R.id.grid);
        webView = findViewById(R.id.web_view);
        userLogo = findViewById(R.id.user_logo);
        userLogo2 = findViewById(R.id.user_logo2);
        commentCount = findViewById(R.id.comment_count);
        blank2 = findViewById(R.id.blank2);
        blank1 = findViewById(R.id.blank1);
        comment = findViewById(R.id.comment);
        comment2 = findViewById(R.id.comment2);
        collection = findViewById(R.id.collection);
        like = findViewById(R.id.like);
        orderTime = findViewById(R.id.order_time);
        orderHot = findViewById(R.id.order_hot);
        commentLabel = findViewById(R.id.comment_label);
        recyclerView = findViewById(R.id.recycler_view);
        replyLayout = findViewById(R.id.reply_layout);
        collectionLayout = findViewById(R.id.collection_layout);
        editContent = findViewById(R.id.edit_content);
        count = findViewById(R.id.text_num);
        refresh = findViewById(R.id.refresh);
        vip = findViewById(R.id.vip);
        submit = findViewById(R.id.submit);
        scrollView = findViewById(R.id.scroll_view);
        emptyView = findViewById(R.id.empty_view);
        guanfang = findViewById(R.id.guanfang);
        progressBar = findViewById(R.id.article_progress);
        blank3 = findViewById(R.id.blank3);
        img = findViewById(R.id.img);
        imgLayout = findViewById(R.id.img_layout);
        gifLabel = findViewById(R.id.gif_label);
        likeImg = findViewById(R.id.like_img);
        voteContent = findViewById(R.id.vote_content);
        likeLayout = findViewById(R.id.like_layout);
        repeat = findViewById(R.id.trans); //转发
        postTitle = findViewById(R.id.post_title);
        transContent = findViewById(R.id.trans_content);
        transImg = findViewById(R.id.article_img);
        transText = findViewById(R.id.text);
        ring = findViewById(R.id.ring);
        // The menu button stays hidden until refreshUi decides whether this post shows it.
        more.setVisibility(View.GONE);

        // bbsTools performs follow, post deletion and post lookup for this screen, and is
        // cancelled in onDestroy.
        bbsTools = new BbsTools(this);

        // When opened to jump to the comments, the header starts collapsed and neither the web
        // body nor the images load yet; after one second canLoadNow lets the offset listener below
        // load them.
        if (jumpToComment) {
            appBarLayout.setExpanded(false);
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    canLoadNow = true;
                }
            }, 1000);
        }
        // Offset is 0 when the app bar is fully expanded and grows more negative as it collapses,
        // down to minus the total scroll range.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // Swipe-to-refresh is allowed only while the header is fully expanded, so a
                // downward drag over the collapsed list scrolls instead of refreshing.
                refresh.setCanScroll(offset == 0);
                // The author name replaces the title in the toolbar once the header has scrolled
                // 62 dp or more.
                showName(Math.abs(offset) >= DeviceUtil.dp2px(ArticleDetailActivity.this, 62));
                // Loads the deferred content the first time the collapsed header is pulled open by
                // at least 10 px. Example: with a total scroll range of 600 px, offset -600 gives
                // 600, which fails 600 <= 590, while offset -590 passes. canLoadNow is cleared
                // first so later offsets do nothing.
                if (canLoadNow && jumpToComment && Math.abs(offset) <= appBarLayout.getTotalScrollRange() - 10) {
                    canLoadNow = false;
                    if (!TextUtils.isEmpty(mainPost.getContent())) {
                        webView.loadUrl(mainPost.getContent());
                    }
                    loadImg();
                }
            }
        });
        // On a normal launch the body URL and the images load at once; an empty content string
        // skips the web view, which refreshUi then shrinks to 15 dp.
        if (!TextUtils.isEmpty(mainPost.getContent())) {
            if (!jumpToComment) {
                webView.loadUrl(mainPost.getContent());
            }
        }
        if (!jumpToComment) {
            loadImg();
        }
        // The list and adapter exist before getReply runs and before the receiver is registered,
        // since both use them.
        replyList = new ArrayList<>();
        adapter = new Adapter();
        recyclerView.setLayoutManager(manager = new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        editContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 500, for example 37/500 after 37 characters.
                ArticleDetailActivity.this.count.setText(String.format("%s/500", s.length()));
            }
        });
        replyCache = new HashMap<>();
        // getPostDetail is asynchronous, so resetting pageNum and nextTime just after calling it
        // still happens before its success handler calls getReply, which therefore starts from the
        // first page.
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getPostDetail();
                pageNum = 1;
                nextTime = 0;
            }
        });
        // Loads the next page when scrolling stops within three items of the end. Example: with 10
        // replies, a last visible position of 7 or more triggers it. The isRefreshing check blocks
        // a second request while one is running, because getReply turns the spinner on.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 3
                        && !refresh.isRefreshing()
                        && !isOver) {
                    getReply();
                }
            }
        });
        // Posts with plantId 1 are sorted with orderType 1 and show no progress bar; other posts
        // show it until the web page finishes loading.
        if (mainPost.getPlantId() == 1) {
            orderType = 1;
        }
        if (mainPost.getPlantId() != 1) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // A vote widget is added only for a vote post with vote info; voteType 2 picks the
        // against-style view and every other type the normal one.
        if (mainPost.getIsVote() == 1 && mainPost.getVoteInfo() != null) {
            VoteView voteView;
            if (mainPost.getVoteInfo().getVoteType() == 2) {
                voteView = new VoteAgainstView(this);
            } else {
                voteView = new VoteNormalView(this);
            }
            voteContent.addView(voteView);
            voteView.setData(mainPost);
        }
        // Initial render from the intent's post, then the first reply page.
        refreshUi();
        refreshFocus(false);
        getReply();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constant.ACTION_REFRESH_LIST_FOCUS);
        filter.addAction(Constant.ACTION_DELETE_REPLY);
        filter.addAction(Constant.ACTION_DELETE_ARTICLE);
        filter.addAction(Constant.ACTION_REFRESH_PLANT_BY_ID);
        // The receiver is registered after all state is set up, since its branches read mainPost,
        // replyList and adapter.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        MonitorTime.end("com/sellatia/fakao/activity/forum/ArticleDetailActivity", "method:onCreate");
    }

    /**
     * 显示名字
     */
    private void showName(final boolean show) {
        // Cross-fades the toolbar between the title and the author name with the follow button,
        // only when show differs from the last call. The follow button is clickable only while
        // shown, and its alpha is left alone when the author is the current user.
        LogSaveManager.getInstance().record(4,"/ArticleDetailActivity", "method:showName");
        MonitorTime.start();
        if (show != showNameLayout && mainPost != null) {
            focus.setClickable(show);
            showNameLayout = show;
            if (animator != null) {
                animator.cancel();
            }
            // Each frame adds the animation's progress so far, 1 minus the animated value, to the
            // rising alphas and subtracts it from the falling ones, clamped to 0..1. Example: from
            // alpha 0, progress 0.3 then 0.7 gives 0.3 then 1.0, so fades usually end well before
            // 800 ms. Starting from the current alpha lets a reversed fade continue from where a
            // cancelled one stopped.
            animator = ValueAnimator.ofFloat(1, 0);
            animator.setDuration(800);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float alpha = 1 - (float) animation.getAnimatedValue();
                    float reverse = (float) animation.getAnimatedValue() - 1;
                    if (show) {
                        nameLayout.setAlpha(nameLayout.getAlpha() + alpha > 1 ? 1 : nameLayout.getAlpha() + alpha);
                        title.setAlpha(title.getAlpha() + reverse < 0 ? 0 : title.getAlpha() + reverse);
                        if (mainPost.getRuserId() != UserRouterService.getUserInfoForumId()) {
                            focus.setAlpha(focus.getAlpha() + alpha > 1 ? 1 : focus.getAlpha() + alpha);
                        }
                    } else {
                        nameLayout.setAlpha(nameLayout.getAlpha() + reverse < 0 ? 0 : nameLayout.getAlpha() + reverse);
                        title.setAlpha(title.getAlpha() + alpha > 1 ? 1 : title.getAlpha() + alpha);
                        if (mainPost.getRuserId() != UserRouterService.getUserInfoForumId()) {
                            focus.setAlpha(focus.getAlpha() + reverse < 0 ? 0 : focus.getAlpha() + reverse);
                        }
                    }
                }
            });
            animator.start();
        }
        MonitorTime.end("com/sellatia/fakao/activity/forum/ArticleDetailActivity", "method:showName");
    }

    /**
     * Launches the detail screen for a result with request code 1026; the result Intent set in
     * onBackPressed carries the updated post under mainPost.
     */
    public static void startInstantActivity(Activity activity, MainPost post, boolean jumpToComment) {
        LogSaveManager.getInstance().record(4,"/ArticleDetailActivity", "method:startInstantActivity");
        MonitorTime.start();
        Intent intent = new Intent(activity, ArticleDetailActivity.class);
        intent.putExtra("mainPost", post);
        intent.putExtra("jumpToComment", jumpToComment);
        activity.startActivityForResult(intent, 1026);
        MonitorTime.end("com/sellatia/fakao/activity/forum/ArticleDetailActivity", "method:startInstantActivity");
    }

    /**
     * Fragment variant of the launcher; the result is delivered to the fragment.
     */
    public static void startInstantActivity(Fragment fragment, MainPost post, boolean jumpToComment) {
        LogSaveManager.getInstance().record(4,"/ArticleDetailActivity", "method:startInstantActivity");
        MonitorTime.start();
        Intent intent = new Intent(fragment.getActivity(), ArticleDetailActivity.class);
        intent.putExtra("mainPost", post);
        intent.putExtra("jumpToComment", jumpToComment);
        fragment.startActivityForResult(intent, 1026);
        MonitorTime.end("com/sellatia/fakao/activity/forum/ArticleDetailActivity", "method:startInstantActivity");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        LogSaveManager.getInstance().record(4,"/ArticleDetailActivity", "method:onActivityResult");
        MonitorTime.start();
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK change nothing; MonitorTime.end is called before returning
        // so the measurement stays paired.
        if (resultCode != RESULT_OK) {
            MonitorTime.end("com/sellatia/fakao/activity/forum/ArticleDetailActivity", "method:onActivityResult");
            return;
        }
        // For request code 1025, a returned reply's like state is copied through refreshGood onto
        // each loaded reply with the same id, then the list redraws.
        if (requestCode == 1025) {
            MainPost changedPost = (MainPost) data.getSerializableExtra("mainPost");
            Reply changedReply = (Reply) data.getSerializableExtra("reply");
            if (changedReply != null) {
                for (Reply reply : replyList) {
                    if (changedReply.getId() == reply.getId()) {
                        reply.refreshGood(changedReply);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/forum/ArticleDetailActivity", "method:onActivityResult");
    }

    public void onArticleDetailClick(View view) {
        // Single click handler for the screen's buttons, dispatched by view id. Back works even
        // without a post; every other button first needs mainPost.
        LogSaveManager.getInstance().record(4,"/ArticleDetailActivity", "method:onArticleDetailClick");
        MonitorTime.start();
        if (view.getId() != R.id.back && mainPost == null) {
            MyApplication.getMyApplication().toast("等待数据加载", Toast.LENGTH_SHORT);
            MonitorTime.end("com/sellatia/fakao/activity/forum/ArticleDetailActivity", "method:onArticleDetailClick");
            return;
        }
        // Every action except back and the two sort buttons stops here when
        // DeviceUtil.checkIsInOtherAppPlant reports true for the post's plantId.
        if (view.getId() != R.id.back && view.getId() != R.id.order_hot && view.getId() != R.id.order_time) { //点赞，转发，评论，收藏
            if (DeviceUtil.checkIsInOtherAppPlant(this, mainPost.getPlantId())) {
                MonitorTime.end("com/sellatia/fakao/activity/forum/ArticleDetailActivity", "method:onArticleDetailClick");
                return;
            }
        }
        switch (view.getId()) {
            // The argument is the new state: alreadyGood 0 sends true to like, anything else sends
            // false to remove the like.
            case R.id.like_layout: //文章点赞/取消赞
                likeArticle(mainPost.getAlreadyGood() == 0);
                break;
            // Sends true when alreadyCollection is 0; collection adds the post on true and deletes
            // it on false.
            case R.id.collection: //文章收藏
                collection(mainPost.getAlreadyCollection() == 0);
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.focus: //关注
            case R.id.focus2:
                focus();
                break;
            case R.id.trans: //转发
                // Vote posts with plantId 1 ask through ShareVoteDialog first, and only position 0
                // opens the forward editor; other posts open it directly.
                if (mainPost.getPlantId() == 1 && mainPost.getIsVote() == 1) {
                    new ShareVoteDialog(this, new ShareVoteDialog.OnShareClickListener() {
                        @Override
                        public void onClick(int position) { //0转发
                            if (position == 0) {
                                PublishActivity.startInstanceActivity(ArticleDetailActivity.this, typeArticle, mainPost, true);
                            }
                        }
                    }).show();
                } else {
                    PublishActivity.startInstanceActivity(this, typeArticle, mainPost, true);
                }
                break;
            case R.id.submit:
                // The submit button is disabled for two seconds after each tap so a quick second
                // tap cannot start another send; sendReply also cancels any send still pending.
                sendReply();
                submit.setClickable(false);
                submit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        submit.setClickable(true);
                    }
                }, 2000);
                break;
            case R.id.comment:
            case R.id.comment2:
                // Opening the comment box targets the post itself: currentReply is cleared and the
                // draft under key -1 is restored.
                currentReply = null;
                collectionLayout.setVisibility(View.GONE);
                replyLayout.setVisibility(View.VISIBLE);
                editContent.requestFocus();
                editContent.setHint("请输入内容");
                DeviceUtil.showSoftKeyboard(this);
                editContent.setText(replyCache.get(-1));
                submit.setText("评论");
                break;
            case R.id.more:
                // The author gets delete, plus share outside plantId 1; anyone else gets report,
                // plus share outside plantId 1, and no report entry when the author id is 7747.
                // Deletion goes through bbsTools.deletePost with a confirmation message.
                if (mainPost.getRuserId() == UserRouterService.getUserInfoForumId()) {
                    if (mainPost.getPlantId() == 1) {
                        new BottomChooseDialog(this, "删除", new BottomChooseDialog.OnOKClickListener() {
                            @Override
                            public void onClick(int position) {
                              bbsTools.deletePost(mainPost.getId(),"是否删除这篇心情?");
                            }
                        }).show();
                    } else {
                        new BottomChooseDialog(this, "分享", "删除", new BottomChooseDialog.OnOKClickListener() {
                            @Override
                            public void onClick(int position) {
                                if(position == 0){
                                    new ShareDialog(ArticleDetailActivity.this, mainPost,false).show();
                                }else if (position == 1){
                                    bbsTools.deletePost(mainPost.getId(),"是否删除这篇文章?");
                                }
                            }
                        }).show();
                    }
                } else if (mainPost.getPlantId() == 1) {
                    if (mainPost.getRuserId() != 7747) {
                        new BottomChooseDialog(this, "举报", new BottomChooseDialog.OnOKClickListener() {
                            @Override
                            public void onClick(int position) {
                                TipOffActivity.startInstantActivity(ArticleDetailActivity.this, mainPost);
                            }
                        }).show();
                    }
                } else {
                    if (mainPost.getRuserId() != 7747) {
                        new BottomChooseDialog(this, "分享", "举报", new BottomChooseDialog.OnOKClickListener() {
                            @Override
                            public void onClick(int position) {
                                if(position == 0){
                                    new ShareDialog(ArticleDetailActivity.this, mainPost,false).show();
                                }else if (position == 1){
                                    TipOffActivity.startInstantActivity(ArticleDetailActivity.this, mainPost);
                                }
                            }
                        }).show();
                    }else{
                        new BottomChooseDialog(this, "分享",  new BottomChooseDialog.OnOKClickListener() {
                            @Override
                            public void onClick(int position) {
                                new ShareDialog(ArticleDetailActivity.this, mainPost,false).show();
                            }
                        }).show();
                    }
                }
                break;
            case R.id.order_time:
                // Tapping the active sort does nothing; otherwise the two buttons swap colour and
                // icon, paging resets, and the first page reloads in the new order.
                if (orderType == 3) {
                    MonitorTime.end("com/sellatia/fakao/activity/forum/ArticleDetailActivity", "method:onArticleDetailClick");
                    return;
                }
                orderTime.setTextColor(getResources().getColor(R.color.theme_color));
                orderHot.setTextColor(getResources().getColor(R.color.gray999999));
                Drawable drawable = getResources().getDrawable(R.drawable.comment_order_p);
                // setCompoundDrawables needs explicit bounds, here the drawable's own minimum
                // size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                orderTime.setCompoundDrawables(null, null, drawable, null);
                drawable = getResources().getDrawable(R.drawable.comment_order_n);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                orderHot.setCompoundDrawables(null, null, drawable, null);
                orderType = 3;
                pageNum = 1;
                nextTime = 0;
                getReply();
                break;
            case R.id.order_hot:
                // Same as the time sort, switching to orderType 1, which pages by pageNum.
                if (orderType == 1) {
                    MonitorTime.end("com/sellatia/fakao/activity/forum/ArticleDetailActivity", "method:onArticleDetailClick");
                    return;
                }
                orderHot.setTextColor(getResources().getColor(R.color.theme_color));
                orderTime.setTextColor(getResources().getColor(R.color.gray999999));
                Drawable drawable1 = getResources().getDrawable(R.drawable.comment_order_p);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                orderHot.setCompoundDrawables(null, null, drawable1, null);
                drawable1 = getResources().getDrawable(R.drawable.comment_order_n);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                orderTime.setCompoundDrawables(null, null, drawable1, null);
                orderType = 1;
                pageNum = 1;
                nextTime = 0;
                getReply();
                break;
            case R.id.user_logo:
            case R.id.user_logo2:
                // Opens the author's profile through ARouter on its first tab.
                if(mainPost != null){
                    ARouter.getInstance().build("/USER/USER_ACT_MAP").withInt("userId", mainPost.getRuserId()).withInt("defaultPosition",0).navigation();
                }
                break;
        }
        MonitorTime.end("com/sellatia/fakao/activity/forum/ArticleDetailActivity", "method:onArticleDetailClick");
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open reply box, keeping its text as the draft for the current
        // target, the reply id or -1 for a top-level comment. Only with the box closed does it
        // finish, returning mainPost as an OK result; an empty MainPost is created when none is
        // loaded, so the result always carries one.
        LogSaveManager.getInstance().record(4,"/ArticleDetailActivity", "method:onBackPressed");
        MonitorTime.start();
        if (replyLayout.getVisibility() == View.VISIBLE) {
            replyLayout.setVisibility(View.GONE);
            collectionLayout.setVisibility(View.VISIBLE);
            if (currentReply != null) {
                replyCache.put(currentReply.getId(), editContent.getText().toString());
            } else {
                replyCache.put(-1, editContent.getText().toString());
            }
        } else {
            if(mainPost == null){
                mainPost = new MainPost();
            }
            Intent intent = new Intent();
            intent.putExtra("mainPost", mainPost);
            setResult(RESULT_OK, intent);
            super.onBackPressed();
        }
        MonitorTime.end("com/sellatia/fakao/activity/forum/ArticleDetailActivity", "method:onBackPressed");
    }

    /**
     * Binds replyList into item_comment rows and wires each row's like, reply, menu, thread and
     * avatar taps to the activity's state and requests.
     */
    class Adapter extends RecyclerView.Adapter<Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new Holder(LayoutInflater.from(ArticleDetailActivity.this).inflate(R.layout.item_comment, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final Holder holder, int i) {
            final Reply reply = replyList.get(i);
            // Names longer than 15 characters are cut to 12 plus an ellipsis, so a 20-character
            // name shows as 15 characters.
            if (!TextUtils.isEmpty(reply.getRuserName()) && reply.getRuserName().length() > 15) {
                holder.name.setText(String.format("%s...", reply.getRuserName().substring(0, 12)));
            } else {
                holder.name.setText(reply.getRuserName());
            }
            Glide.with(ArticleDetailActivity.this)
                    .load(reply.getAvatar())
                    .apply(GlideOption.getAvatarOpt())
                    .into(holder.userLogo);
            Glide.with(ArticleDetailActivity.this)
                    .load(reply.getBadgeAvatar())
                    .into(holder.ring);
            holder.content.setText(reply.getShowContent());
            // The sub-reply link appears only when the reply has sub-replies; with 3 it shows the
            // text with the number 3.
            holder.commentCount.setVisibility(reply.getSubReplyCount() > 0 ? View.VISIBLE : View.GONE);
            holder.commentCount.setText(String.format("查看全部%s条回复", reply.getSubReplyCount()));
            // A zero like count shows no number, only the icon.
            if (reply.getGoodCount() > 0) {
                holder.zan.setText(reply.getZanString());
            } else {
                holder.zan.setText("");
            }
            holder.date.setText(DateUtil.getMDorHHmm(new Date(reply.getCreateTime())));
            // The divider is hidden under the last row.
            holder.line.setVisibility(i == getItemCount() - 1 ? View.GONE : View.VISIBLE);
            Drawable drawable;
            if (reply.getAlreadyGood() == 1) {
                drawable = getResources().getDrawable(R.drawable.detail_like_small_p);
                holder.zan.setTextColor(getResources().getColor(R.color.red3c));
            } else {
                drawable = getResources().getDrawable(R.drawable.detail_like_small_n);
                holder.zan.setTextColor(getResources().getColor(R.color.text_dark));
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.zan.setCompoundDrawables(drawable, null, null, null);
            // Liking a reply is optimistic: the request goes out, then every list entry with that
            // id flips alreadyGood and moves goodCount by one, without waiting for the server.
            // isTopReply is true here, so the request uses like type 2.
            holder.zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DeviceUtil.checkIsInOtherAppPlant(ArticleDetailActivity.this, mainPost.getPlantId())) {
                        return;
                    }
                    likeComment(reply.getAlreadyGood() == 0, true, reply.getId());
                    for (Reply reply1 : replyList) {
                        if (reply1.getId() == reply.getId()) {
                            if (reply1.getAlreadyGood() == 0) {
                                reply1.setAlreadyGood(1);
                                reply1.setGoodCount(reply1.getGoodCount() + 1);
                            } else {
                                reply1.setAlreadyGood(0);
                                reply1.setGoodCount(reply1.getGoodCount() - 1);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            // Switching the reply target first saves the open box's text under its old target,
            // then loads any draft saved for this reply and makes it currentReply, so sendReply
            // posts with it as parentId.
            holder.comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DeviceUtil.checkIsInOtherAppPlant(ArticleDetailActivity.this, mainPost.getPlantId())) {
                        return;
                    }
                    if (replyLayout.getVisibility() == View.VISIBLE) {
                        if (currentReply != null) {
                            replyCache.put(currentReply.getId(), editContent.getText().toString());
                        } else {
                            replyCache.put(-1, editContent.getText().toString());
                        }
                    }
                    collectionLayout.setVisibility(View.GONE);
                    replyLayout.setVisibility(View.VISIBLE);
                    editContent.requestFocus();
                    editContent.setHint(String.format("回复@%s", reply.getRuserName()));
                    DeviceUtil.showSoftKeyboard(ArticleDetailActivity.this);
                    editContent.setText(replyCache.get(reply.getId()));
                    currentReply = reply;
                    submit.setText("回复");
                }
            });
            // The reply's own author gets delete after a confirmation dialog. Anyone else gets
            // follow or unfollow through bbsTools, plus report unless the author id is 7747. The
            // follow label reflects alreadyFollow, which the receiver updates on
            // ACTION_REFRESH_LIST_FOCUS.
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DeviceUtil.checkIsInOtherAppPlant(ArticleDetailActivity.this, mainPost.getPlantId())) {
                        return;
                    }
                    if (reply.getRuserId() == UserRouterService.getUserInfoForumId()) {
                        new BottomChooseDialog(ArticleDetailActivity.this, "删除", new BottomChooseDialog.OnOKClickListener() {
                            @Override
                            public void onClick(int position) {
                                DialogUtil.showOnlyHint(ArticleDetailActivity.this, "是否删除此条回复", "删除", "取消", new BaseHintDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        deleteReply(reply);
                                    }
                                }, null);
                            }
                        }).show();
                    } else {
                        if (reply.getRuserId() == 7747) {
                            new BottomChooseDialog(ArticleDetailActivity.this, reply.getAlreadyFollow() == 1 ? "取消关注" : "关注", new BottomChooseDialog.OnOKClickListener() {
                                @Override
                                public void onClick(int position) {
                                    bbsTools.follow(reply.getAlreadyFollow(),reply.getRuserId());
                                }
                            }).show();
                        } else {
                            new BottomChooseDialog(ArticleDetailActivity.this, reply.getAlreadyFollow() == 1 ? "取消关注" : "关注", "举报", new BottomChooseDialog.OnOKClickListener() {
                                @Override
                                public void onClick(int position) {
                                    if(position == 0){
                                        bbsTools.follow(reply.getAlreadyFollow(),reply.getRuserId());
                                    }else if (position == 1){
                                        TipOffActivity.startInstantActivity(ArticleDetailActivity.this, reply);
                                    }
                                }
                            }).show();
                        }
                    }
                }
            });
            // Tapping a live row, isDelete 1, opens its thread in SecondReplyDialog; like changes
            // made there are copied back onto matching replies through refreshGood.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DeviceUtil.checkIsInOtherAppPlant(ArticleDetailActivity.this, mainPost.getPlantId())) {
                        return;
                    }
                    if (reply.getIsDelete() == 1) {
                        new SecondReplyDialog(ArticleDetailActivity.this, mainPost, reply, new SecondReplyDialog.OnReplyChangeListener() {
                            @Override
                            public void onReplyChange(Reply topReply) {
                                if (topReply != null) {
                                    for (Reply reply1 : replyList) {
                                        if (topReply.getId() == reply1.getId()) {
                                            reply1.refreshGood(topReply);
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }).show();
                    }
                }
            });
            holder.userLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (DeviceUtil.checkIsInOtherAppPlant(ArticleDetailActivity.this, mainPost.getPlantId())) {
                        return;
                    }
                    ARouter.getInstance().build("/USER/USER_ACT_MAP").withInt("userId", reply.getRuserId()).withInt("defaultPosition",0).navigation();
                }
            });
            // isDelete 1 marks a live reply; any other value, such as the 2 set after deletion,
            // greys the text and hides the actions. Both branches set every view because holders
            // are recycled and may still carry another row's state.
            if (reply.getIsDelete() != 1) {
                holder.zan.setVisibility(View.GONE);
                holder.comment.setVisibility(View.GONE);
                holder.more.setVisibility(View.INVISIBLE);
                holder.commentCount.setVisibility(View.GONE);
                holder.commentSpot.setVisibility(View.GONE);
                holder.content.setTextColor(getResources().getColor(R.color.gray999999));
            } else {
                holder.zan.setVisibility(View.VISIBLE);
                holder.comment.setVisibility(View.VISIBLE);
                holder.commentSpot.setVisibility(View.VISIBLE);
                holder.more.setVisibility(View.VISIBLE);
                holder.content.setTextColor(getResources().getColor(R.color.text_dark));
            }
            // A bound row means replies exist, so the scrollView shown for an empty list is
            // hidden; post defers the change until after the current layout pass.
            if (scrollView.getVisibility() != View.GONE) {
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.setVisibility(View.GONE);
                    }
                });
            }
            /**官方样式**/
            holder.vip.setVisibility(reply.isVip() ? View.VISIBLE : View.GONE);
            // Author id 7747 gets the fixed label 官方 and never the vip badge; a special user shows
            // its own special label; otherwise the label is hidden.
            if (reply.getRuserId() == 7747) {
                holder.guanfang.setVisibility(View.VISIBLE);
                holder.guanfang.setText("官方");
                holder.vip.setVisibility(View.GONE);
            } else if (reply.isSpUser()) {
                holder.guanfang.setVisibility(View.VISIBLE);
                holder.guanfang.setText(reply.getSpecialLabel());
            } else {
                holder.guanfang.setVisibility(View.GONE);
            }
            /**标签**/
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.content.getLayoutParams();
            // The content text moves down 10 dp, from 48 to 58, when a user label line is shown
            // above it.
            if (TextUtils.isEmpty(reply.getLabelName())) {
                layoutParams.topMargin = DeviceUtil.dp2px(ArticleDetailActivity.this, 48);
            } else {
                layoutParams.topMargin = DeviceUtil.dp2px(ArticleDetailActivity.this, 58);
            }
            holder.content.setLayoutParams(layoutParams);

            holder.userLabel.setVisibility(TextUtils.isEmpty(reply.getLabelName()) ? View.GONE : View.VISIBLE);
            holder.userLabel.setText(reply.getLabelName());
        }

        @Override
        public int getItemCount() {
            // An empty list shows the scrollView; getItemCount runs during layout, so the
            // visibility change is posted instead of made here.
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
     * Holds the item_comment views, looked up once per inflated row.
     */
    class Holder extends RecyclerView.ViewHolder {
        TextView name, guanfang, date, content, commentCount, zan, userLabel;
        ImageView userLogo, more, vip, ring;
        View comment, line, commentSpot;

        public Holder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            guanfang = itemView.findViewById(R.id.guanfang);
            date = itemView.findViewById(R.id.date);
            content = itemView.findViewById(R.id.content);
            commentCount = itemView.findViewById(R.id.comment_count);
            zan = itemView.findViewById(R.id.zan);
            userLogo = itemView.findViewById(R.id.user_logo);
            more = itemView.findViewById(R.id.more);
            comment = itemView.findViewById(R.id.comment);
            line = itemView.findViewById(R.id.line);
            vip = itemView.findViewById(R.id.vip);
            userLabel = itemView.findViewById(R.id.user_label);
            commentSpot = itemView.findViewById(R.id.comment_spot);
            ring = itemView.findViewById(R.id.ring);
        }
    }

    private void refreshUi() {
        // Draws the header and body from mainPost and runs again after getPostDetail replaces the
        // post. Counters, like icon and follow buttons are drawn separately by refreshFocus.
        LogSaveManager.getInstance().record(4,"/ArticleDetailActivity", "method:refreshUi");
        MonitorTime.start();
        if (mainPost == null) {
            MonitorTime.end("com/sellatia/fakao/activity/forum/ArticleDetailActivity", "method:refreshUi");
            return;
        }
        /**用户信息**/
        Glide.with(this).load(mainPost.getAvatar()).apply(GlideOption.getAvatarOpt()).into(userLogo);
        Glide.with(this).load(mainPost.getAvatar()).apply(GlideOption.getAvatarOpt()).into(userLogo2);
        Glide.with(this).load(mainPost.getBadgeAvatar()).into(ring);

        // The vip badge is set first and then cleared for author id 7747, which shows 官方 instead;
        // special users show their special label alongside the badge.
        vip.setVisibility(mainPost.isVip() ? View.VISIBLE : View.GONE);
        if (mainPost.getRuserId() == 7747) {
            guanfang.setVisibility(View.VISIBLE);
            guanfang.setText("官方");
            vip.setVisibility(View.GONE);
        } else if(mainPost.isSpUser()){
            guanfang.setVisibility(View.VISIBLE);
            guanfang.setText(mainPost.getSpecialLabel());
        }else{
            guanfang.setVisibility(View.GONE);
        }

        // The user label line shows the post's creation time, followed by · and the label name
        // when there is one.
        userLabel.setText(DateUtil.getMDorHHmm(new Date(mainPost.getCreateTime())));
        if (!TextUtils.isEmpty(mainPost.getLabelName())) {
            userLabel.append("·"+mainPost.getLabelName());
        }
        // The menu is hidden for plantId 1 posts by author id 7747 unless the viewer is that
        // author; otherwise it is shown for non-vote posts, and vote posts keep the visibility set
        // earlier.
        if (mainPost.getRuserId() == 7747
                && mainPost.getPlantId() == 1
                && mainPost.getRuserId() != UserRouterService.getUserInfoForumId()
        ) {
            more.setVisibility(View.GONE);
        }else if(mainPost.getIsVote() != 1){
            more.setVisibility(View.VISIBLE);
        }
        name.setText(mainPost.getRuserName());
        name2.setText(mainPost.getRuserName());
        // An empty body collapses the web view to 15 dp.
        if (TextUtils.isEmpty(mainPost.getContent())) {
            ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
            layoutParams.height = DeviceUtil.dp2px(this, 15);
            webView.setLayoutParams(layoutParams);
        }
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The progress bar is hidden once the web page finishes loading.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                progressBar.setVisibility(View.GONE);
            }
        });
        // plantId 1 posts use a compact footer: no sort buttons, no collection, no title and the
        // alternate comment button; vote posts also drop the like area and other posts drop
        // forwarding. Every other post shows the full footer with title, collection and forward,
        // and hides the reply count heading.
        if (mainPost.getPlantId() == 1) {
            orderHot.setVisibility(View.GONE);
            orderTime.setVisibility(View.GONE);
            comment2.setVisibility(View.VISIBLE);
            comment.setVisibility(View.GONE);
            comment.setVisibility(View.GONE);
            collection.setVisibility(View.GONE);
            like.setVisibility(View.VISIBLE);
            blank1.setVisibility(View.GONE);
            blank2.setVisibility(View.GONE);
            blank3.setVisibility(View.GONE);
            postTitle.setVisibility(View.GONE);

            if(mainPost.getIsVote() == 1){
                likeLayout.setVisibility(View.GONE);
            }else{
                repeat.setVisibility(View.GONE);
            }
        } else {
            comment.setVisibility(View.VISIBLE);
            collection.setVisibility(View.VISIBLE);
            repeat.setVisibility(View.VISIBLE);
            like.setVisibility(View.VISIBLE);
            comment2.setVisibility(View.GONE);
            commentCount.setVisibility(View.GONE);
            commentLabel.setVisibility(View.GONE);
            postTitle.setText(mainPost.getTitle());
        }
        /**转发的内容**/
        if (mainPost.getType() == 2 && mainPost.getOldPost() != null) {
            transContent.setVisibility(View.VISIBLE);
            String content;
            if(mainPost.getOldPlantId() == 4){
                content = mainPost.getOldPost().getSubContent();
            }else {
                content = mainPost.getOldPost().getTitle();
            }
            if (!TextUtils.isEmpty(content)) {
                transText.setVisibility(View.VISIBLE);
                transText.setText(Html.fromHtml(content));
            } else {
                transText.setVisibility(View.GONE);
            }
            Glide.with(this)
                    .asBitmap()
                    .load(mainPost.getOldAvatar())
                    .apply(GlideOption.getAvatarOpt(5))
                    .into(transImg);
            transContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the preview asks bbsTools to fetch the original post by its id.
                    bbsTools.getPostDetail(mainPost.getOldPost().getId(),false);
                }
            });
        } else {
            transContent.setVisibility(View.GONE);
        }
        MonitorTime.end("com/sellatia/fakao/activity/forum/ArticleDetailActivity", "method:refreshUi");
    }

    private void refreshFocus(boolean animZan) {
        // Redraws the follow buttons and the counters for comments, collection, likes and forwards
        // from mainPost. animZan true plays the like GIF once when the post is liked; false only
        // sets the static icon.
        LogSaveManager.getInstance().record(4,"/ArticleDetailActivity", "method:refreshFocus");
        MonitorTime.start();
        if (mainPost == null) {
            MonitorTime.end("com/sellatia/fakao/activity/forum/ArticleDetailActivity", "method:refreshFocus");
            return;
        }
        // Follow buttons are hidden when the viewer is the author; their labels below are still
        // set.
        if (mainPost.getRuserId() == UserRouterService.getUserInfoForumId()) {
            focus.setVisibility(View.GONE);
            focus2.setVisibility(View.GONE);
        }
        // alreadyFollow 0 shows the follow style; any other value shows the followed style.
        if (mainPost.getAlreadyFollow() == 0) {
            focus.setText("+ 关注");
            focus.setTextColor(getResources().getColor(R.color.theme_color));
            focus.setBackgroundResource(R.drawable.shape_border_round2_blue);
            focus2.setText("+ 关注");
            focus2.setBackgroundResource(R.drawable.shape_round17_theme_color);
        } else {
            focus.setText("已关注");
            focus.setTextColor(getResources().getColor(R.color.gray999999));
            focus.setBackgroundResource(R.drawable.shape_border_round2_gray999);
            focus2.setText("已关注");
            focus2.setBackgroundResource(R.drawable.shape_round17_grayddd);
        }
        commentCount.setText(mainPost.getReplyCountString());
        /**点赞**/
        if (animZan) {
            if (mainPost.getAlreadyGood() == 0) {
                likeImg.setImageResource(mainPost.getPlantId() == 1 ? R.drawable.detail_like_small_n : R.drawable.detail_like_n);
            } else {
                int gif = mainPost.getPlantId() == 1 ? R.drawable.detail_like_small_anim : R.drawable.detail_like_anim;
                // Skipping the memory cache gives a fresh GifDrawable each time, and
                // setLoopCount(1) makes it play one cycle; returning false lets Glide still place
                // the drawable in likeImg.
                Glide.with(this)
                        .asGif()
                        .load(gif)
                        .apply(RequestOptions.skipMemoryCacheOf(true))
                        .listener(new RequestListener<GifDrawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                                resource.setLoopCount(1);
                                return false;
                            }
                        })
                        .into(likeImg);
            }
        } else {
            if (mainPost.getAlreadyGood() == 0) {
                likeImg.setImageResource(mainPost.getPlantId() == 1 ? R.drawable.detail_like_small_n : R.drawable.detail_like_n);
            } else {
                likeImg.setImageResource(mainPost.getPlantId() == 1 ? R.drawable.detail_like_small_p : R.drawable.detail_like_p);
            }
        }
        Drawable drawable;
        // Collection icon and text colour follow alreadyCollection, highlighted only when it is 1.
        drawable = getResources().getDrawable(mainPost.getAlreadyCollection() == 0 ? R.drawable.detail_collection_n : R.drawable.detail_collection_p);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        collection.setCompoundDrawables(drawable, null, null, null);

        // Each counter falls back to its word when the count is 0, so zero replies shows 评论
        // instead of a number.
        if (mainPost.getReplyCount() > 0) {
            comment.setText(mainPost.getReplyCountString());
        } else {
            comment.setText("评论");
        }
        if (mainPost.getCollectionCount() > 0) {
            collection.setText(mainPost.getCollectionCountString());
        } else {
            collection.setText("收藏");
        }
        collection.setTextColor(getResources().getColor(mainPost.getAlreadyCollection() == 1 ? R.color.theme_color : R.color.text_dark));
        if (mainPost.getGoodCount() > 0) {
            like.setText(mainPost.getGoodCountString());
        } else {
            like.setText("喜欢");
        }
        // The like text turns red only when alreadyGood is 1.
        like.setTextColor(getResources().getColor(mainPost.getAlreadyGood() == 1 ? R.color.red3e : R.color.text_dark));
        if (mainPost.getRepeatCount() > 0) {
            repeat.setText(mainPost.getRepeatCountString());
        } else {
            repeat.setText("转发");
        }
        MonitorTime.end("com/sellatia/fakao/activity/forum/ArticleDetailActivity", "method:refreshFocus");
    }

    private void getPostDetail() {
        // Re-fetches the post. On code 0 the response data replaces mainPost and the page redraws,
        // then replies reload from the page reset done by the refresh listener. A nonzero code
        // goes to ResponseDeal and stops there; the loading indicator and spinner are stopped in
        // every path.
        LogSaveManager.getInstance().record(4,"/ArticleDetailActivity", "method:getPostDetail");
        MonitorTime.start();
        addLoading();
        JSONObject json = new JSONObject();
        json.put("ruserId", UserRouterService.getUserInfoForumId());
        json.put("postId", mainPost.getId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());
        // The handle is kept so onDestroy can cancel it.
        getArticleDetail = RestClient.getBBSApi().getPostDetail(body);
        getArticleDetail.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                refresh.setRefreshing(false);
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        mainPost = JSON.parseObject(baseResponse.getData(), MainPost.class);
                        refreshUi();
                        refreshFocus(false);
                        getReply();
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                refresh.setRefreshing(false);
                // A cancelled call, such as one cut off in onDestroy, returns without a failure
                // toast.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/forum/ArticleDetailActivity", "method:getPostDetail");
    }

    /**
     * 关注
     */
    private void focus() {
        // Passes the current follow state and the author id to bbsTools.follow; this method
        // changes no state itself, and refreshFocus runs when the receiver gets
        // ACTION_REFRESH_LIST_FOCUS for the author.
        LogSaveManager.getInstance().record(4,"/ArticleDetailActivity", "method:focus");
        MonitorTime.start();
        bbsTools.follow(mainPost.getAlreadyFollow(), mainPost.getRuserId());
        MonitorTime.end("com/sellatia/fakao/activity/forum/ArticleDetailActivity", "method:focus");
    }

    /**
     * 收藏
     */
    private void collection(final boolean isCancelCollection) {
        // A true argument calls addColecction and, on success, sets alreadyCollection to 1 and
        // raises the count; false calls deleteCollection, sets it to 0 and lowers the count. Any
        // pending collection request is cancelled first, so only the latest toggle's response
        // updates mainPost.
        LogSaveManager.getInstance().record(4,"/ArticleDetailActivity", "method:collection");
        MonitorTime.start();
        addLoading();
        JSONObject json = new JSONObject();
        json.put("ruserId", UserRouterService.getUserInfoForumId());
        json.put("postId", mainPost.getId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());
        if (collectionCall != null) {
            collectionCall.cancel();
        }
        if (isCancelCollection) {
            collectionCall = RestClient.getBBSApi().addColecction(body);
        } else {
            collectionCall = RestClient.getBBSApi().deleteCollection(body);
        }
        collectionCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        if (isCancelCollection) {
                            mainPost.setAlreadyCollection(1);
                            mainPost.setCollectionCount(mainPost.getCollectionCount()+1);
                        } else {
                            mainPost.setAlreadyCollection(0);
                            mainPost.setCollectionCount(mainPost.getCollectionCount()-1);
                        }
                        MyApplication.getMyApplication().toast(isCancelCollection ? "收藏成功" : "已取消收藏", Toast.LENGTH_SHORT);
                        refreshFocus(false);
                        // After a successful change, other screens are told through
                        // ACTION_COLLECTION_ARTICAL.
                        LocalBroadcastManager.getInstance(ArticleDetailActivity.this).sendBroadcast(new Intent(Constant.ACTION_COLLECTION_ARTICAL));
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
        MonitorTime.end("com/sellatia/fakao/activity/forum/ArticleDetailActivity", "method:collection");
    }

    /**
     * 获取帖子的回复
     */
    private void getReply() {
        // Requests one page of replies in the current order. orderType 1 sends pageNum; other
        // orders send nextTime when positive and omit it for the first page. The response clears
        // the list for a first page, appends the new rows and advances both the page number and
        // the cursor.
        LogSaveManager.getInstance().record(4,"/ArticleDetailActivity", "method:getReply");
        MonitorTime.start();
        addLoading();
        isOver = false;
        // Turning the spinner on also blocks the scroll listener from starting another load until
        // a response arrives.
        refresh.setRefreshing(true);
        JSONObject json = new JSONObject();
        json.put("userId", UserRouterService.getUserInfoForumId());
        json.put("postId", mainPost.getId());
        json.put("orderType", orderType);
        json.put("pageRow", pageRow);
        if (orderType == 1) {
            json.put("pageNum", pageNum);
        } else {
            if(nextTime > 0){
                json.put("nextTime", nextTime);
            }
        }
        emptyView.setLoading();
        json.put("plantId", mainPost.getPlantId());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());
        getReply = RestClient.getBBSApi().getReply(body);
        getReply.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                refresh.setRefreshing(false);
                emptyView.setEmpty();
                // isOver starts true so an empty or failed page stops further loading; a full page
                // sets it back to false below.
                isOver = true;
                // A first page replaces the list. Example: after a sort change, pageNum is 1 and
                // nextTime 0, so the old rows are cleared; on later pages both have moved on and
                // rows are appended.
                if (pageNum == 1 || nextTime == 0) {
                    replyList.clear();
                    adapter.notifyDataSetChanged();
                }
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        JSONObject jsonObject = JSON.parseObject(baseResponse.getData());
                        if (jsonObject != null) {
                            JSONArray array = jsonObject.getJSONArray("list");
                            if (array != null && array.size() > 0) {
                                replyList.addAll(JSON.parseArray(array.toString(), Reply.class));
                                // Example: pageRow 10 with 10 rows back leaves isOver false, so
                                // pageNum moves to 2; 4 rows set isOver and paging stops.
                                isOver = array.size() < pageRow;
                            }
                        }
                        if (!isOver) {
                            pageNum += 1;
                        }
                        if (replyList.size() > 0) {
                            // The last row's creation time becomes the cursor for the time order;
                            // it is updated under either order, which keeps the first-page check
                            // above false after the first load.
                            nextTime  = replyList.get(replyList.size() - 1).getCreateTime();
                        }
                        adapter.notifyDataSetChanged();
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
                emptyView.setEmpty();
                // A failed first page also empties the list, so the empty-state view shows.
                if (pageNum == 1 || nextTime == 0) {
                    replyList.clear();
                    adapter.notifyDataSetChanged();
                }
                refresh.setRefreshing(false);
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/forum/ArticleDetailActivity", "method:getReply");
    }

    /**
     * 发表回复
     */
    private void sendReply() {
        // Posts the trimmed input as a comment on the post, or as a reply to currentReply through
        // parentId. Blank or whitespace-only input only shows a toast. replyType is 2 for plantId
        // 1 posts and 1 otherwise.
        LogSaveManager.getInstance().record(4,"/ArticleDetailActivity", "method:sendReply");
        MonitorTime.start();
        if (TextUtils.isEmpty(editContent.getText().toString().trim())) {
            MyApplication.getMyApplication().toast("请输入内容", Toast.LENGTH_SHORT);
        } else {
            addLoading();
            if (replyCall != null) {
                replyCall.cancel();
            }
            JSONObject json = new JSONObject();
            json.put("ruserId", UserRouterService.getUserInfoForumId());
            json.put("plantId", mainPost.getPlantId());
            json.put("postUser", mainPost.getRuserId());
            json.put("postId", mainPost.getId());
            json.put("replyType", mainPost.getPlantId() == 1 ? 2 : 1);
            json.put("content", editContent.getText().toString().trim());
            if (currentReply != null) {
                json.put("parentId", currentReply.getId());
            }
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());
            replyCall = RestClient.getBBSApi().sendReply(requestBody);
            replyCall.enqueue(new Callback<BaseResponse>() {
                @Override
                public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                    removeLoading();
                    if (response.isSuccessful()) {
                        BaseResponse baseResponse = response.body();
                        if (baseResponse != null) {
                            if (baseResponse.getCode() != 0) {
                                ResponseDeal.dealResponse(baseResponse);
                                return;
                            }
                            // On success the input box closes, the footer returns and the keyboard
                            // hides.
                            replyLayout.setVisibility(View.GONE);
                            collectionLayout.setVisibility(View.VISIBLE);
                            DeviceUtil.hideSoftKeyboard(ArticleDetailActivity.this, editContent);
                            MyApplication.getMyApplication().toast("提交成功", Toast.LENGTH_SHORT);
                            // A new top-level comment is parsed from the response, inserted at the
                            // top, its draft cleared and the post's reply count raised. A reply to
                            // a comment is not added to the list; only that comment's sub-reply
                            // count grows, and the box returns to top-level mode.
                            if (currentReply == null) {
                                Reply reply = JSON.parseObject(baseResponse.getData(), Reply.class);
                                replyList.add(0, reply);
                                replyCache.put(-1, "");
                                mainPost.setReplyCount(mainPost.getReplyCount() + 1);
                                refreshFocus(false);
                            } else {
                                replyCache.put(currentReply.getId(), "");
                                for (Reply reply : replyList) {
                                    if (reply.getId() == currentReply.getId()) {
                                        reply.setSubReplyCount(reply.getSubReplyCount() + 1);
                                    }
                                }
                                currentReply = null;
                            }
                            adapter.notifyDataSetChanged();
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
        }
        MonitorTime.end("com/sellatia/fakao/activity/forum/ArticleDetailActivity", "method:sendReply");
    }

    /**
     * 删除回复
     */
    private void deleteReply(final Reply reply) {
        // Sends the reply, flagged with isDelete 2, in a one-element replyArray. On success it
        // broadcasts ACTION_DELETE_REPLY with the id, and this activity's own receiver then
        // redraws the row as removed.
        LogSaveManager.getInstance().record(4,"/ArticleDetailActivity", "method:deleteReply");
        MonitorTime.start();
        addLoading();
        if (deleteReply != null) {
            deleteReply.cancel();
        }
        JSONObject json = new JSONObject();
        // The flag is set on the same Reply object the list holds, before it is serialized into
        // the request.
        reply.setIsDelete(2);
        List<Reply> list = new ArrayList<>();
        list.add(reply);
        json.put("replyArray", list);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());
        deleteReply = RestClient.getBBSApi().deleteReply(body);
        deleteReply.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        MyApplication.getMyApplication().toast("已删除", Toast.LENGTH_SHORT);
                        Intent intent = new Intent(Constant.ACTION_DELETE_REPLY);
                        intent.putExtra("id", reply.getId());
                        LocalBroadcastManager.getInstance(ArticleDetailActivity.this).sendBroadcast(intent);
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
        MonitorTime.end("com/sellatia/fakao/activity/forum/ArticleDetailActivity", "method:deleteReply");
    }

    /**
     * 显示内容图
     */
    private void loadImg() {
        // Shows the post's comma-separated images: one URL goes into the single image view sized
        // to its bitmap, two or more into the nine-cell grid. Tapping either opens PhotosActivity
        // over the full list at the tapped position.
        LogSaveManager.getInstance().record(4,"/ArticleDetailActivity", "method:loadImg");
        MonitorTime.start();
        gridView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(mainPost.getImageUrls())) {
            // split drops trailing empty strings, so a string of only commas yields no URLs, which
            // the length checks below skip.
            final String[] imgs = mainPost.getImageUrls().split(",");
            if (imgs.length == 1) {
                imgLayout.setVisibility(View.VISIBLE);
                Glide.with(ArticleDetailActivity.this)
                        .asBitmap()
                        .load(PostAdapter.getImgUrl(imgs[0]))
                        .apply(GlideOption.getRoundOpt(5).override(Target.SIZE_ORIGINAL))
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // The longer side is capped at 320/750 of the screen width and the
                                // shorter side, scaled in proportion, is raised to at least
                                // 160/750. Example on a 1080 px screen: max 460, min 230; a
                                // 2000x1000 bitmap shows as 460x230 and a 300x100 one as 300x230.
                                int width = resource.getWidth();
                                int height = resource.getHeight();
                                int maxSize = DeviceUtil.getScreenWidth(ArticleDetailActivity.this) * 320 / 750;
                                int minSize = DeviceUtil.getScreenWidth(ArticleDetailActivity.this) * 160 / 750;
                                ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
                                if (width > height) {
                                    layoutParams.width = Math.min(width, maxSize);
                                    layoutParams.height = Math.max(layoutParams.width * height / width, minSize);
                                } else {
                                    layoutParams.height = Math.min(height, maxSize);
                                    layoutParams.width = Math.max(layoutParams.height * width / height, minSize);
                                }
                                img.setLayoutParams(layoutParams);
                                // The GIF badge shows only for GIF files on plantId 1 posts.
                                gifLabel.setVisibility(FileUtil.isGif(imgs[0]) && mainPost.getPlantId() == 1 ? View.VISIBLE : View.GONE);
                                return false;
                            }
                        })
                        .into(img);
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<String> list = Arrays.asList(imgs);
                        ArrayList<String> arrayList = new ArrayList<>(list);
                        // PhotosActivity receives the URLs as an ArrayList, starting at index 0
                        // with the tapped view.
                        PhotosActivity.startInstanceActivity(ArticleDetailActivity.this, arrayList, 0, v);
                    }
                });
            } else if (imgs.length > 0) {
                gridView.setVisibility(View.VISIBLE);
                // Img9Adapter is given the grid and whether the post has plantId 1.
                gridView.setAdapter(new Img9Adapter(ArticleDetailActivity.this, imgs, gridView, mainPost.getPlantId() == 1));
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        List<String> list = Arrays.asList(imgs);
                        ArrayList<String> arrayList = new ArrayList<>(list);
                        PhotosActivity.startInstanceActivity(ArticleDetailActivity.this, arrayList, position, view);
                    }
                });
            }
        }
        MonitorTime.end("com/sellatia/fakao/activity/forum/ArticleDetailActivity", "method:loadImg");
    }

    /**
     * 点赞/取消赞 文章
     */
    private void likeArticle(boolean isLike) {
        // Updates the post's like state and count before calling like, so refreshFocus inside like
        // draws the new state and plays the animation. Type 1 with postId 0 marks an article like.
        LogSaveManager.getInstance().record(4,"/ArticleDetailActivity", "method:likeArticle");
        MonitorTime.start();
        if (isLike) {
            mainPost.setGoodCount(mainPost.getGoodCount() + 1);
            mainPost.setAlreadyGood(1);
        } else {
            mainPost.setGoodCount(mainPost.getGoodCount() - 1);
            mainPost.setAlreadyGood(0);
        }
        like(isLike, 1, mainPost.getId(), 0);
        MonitorTime.end("com/sellatia/fakao/activity/forum/ArticleDetailActivity", "method:likeArticle");
    }

    /**
     * 点赞/取消赞 评论
     */
    private void likeComment(boolean isLike, boolean isTopReply, int id) {
        // Top-level replies use like type 2 and others type 3; both pass the post id, which tells
        // like that this is not an article like.
        LogSaveManager.getInstance().record(4,"/ArticleDetailActivity", "method:likeComment");
        MonitorTime.start();
        if (isTopReply) {
            like(isLike, 2, id, mainPost.getId());
        } else {
            like(isLike, 3, id, mainPost.getId());
        }
        MonitorTime.end("com/sellatia/fakao/activity/forum/ArticleDetailActivity", "method:likeComment");
    }

    /**
     * 点赞/取消赞
     */
    private void like(final boolean isLike, int type, int id, int postId) {
        // Shared sender for every like toggle. postId 0 means an article like: refreshFocus then
        // animates, and ACTION_REFRESH_LIKE is broadcast with the post id and direction. Otherwise
        // postId is added to the request body.
        LogSaveManager.getInstance().record(4,"/ArticleDetailActivity", "method:like");
        MonitorTime.start();
        refreshFocus(postId == 0);
        JSONObject json = new JSONObject();
        json.put("ruserId", UserRouterService.getUserInfoForumId());
        json.put("objectId", id);
        json.put("type", type);
        if (postId > 0) {
            json.put("postId", postId);
        } else {
            Intent intent = new Intent(Constant.ACTION_REFRESH_LIKE);
            intent.putExtra("add", isLike);
            intent.putExtra("postId", id);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json.toJSONString());
        // An earlier like request on the same post or reply still in flight is cancelled, so only
        // its latest toggle reaches the server. Responses are ignored: the local state set by the
        // caller stands either way.
        if (likeCall != null && likeType == type && likeId == id) {
            likeCall.cancel();
        }
        likeType = type;
        likeId = id;
        // A like shows LikeHintDialog and an unlike a toast straight away, before the server
        // answers.
        if (isLike) {
            likeCall = RestClient.getBBSApi().addZan(body);
            new LikeHintDialog(this).show();
        } else {
            likeCall = RestClient.getBBSApi().deleteZan(body);
            MyApplication.getMyApplication().toast("取消点赞成功", Toast.LENGTH_SHORT);
        }
        likeCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {

            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {

            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/forum/ArticleDetailActivity", "method:like");
    }
    @Override
    protected void onDestroy() {
        // Tear-down mirrors onCreate: pending detail, follow and like calls are cancelled, the web
        // view is destroyed, and the receiver registered there is removed so broadcasts no longer
        // reach a finished screen.
        LogSaveManager.getInstance().record(4,"/ArticleDetailActivity", "method:onDestroy");
        MonitorTime.start();
        if (getArticleDetail != null) {
            getArticleDetail.cancel();
        }
        if (follow != null) {
            follow.cancel();
        }
        if (likeCall != null) {
            likeCall.cancel();
        }
        if (webView != null) {
            webView.destroy();
        }
        bbsTools.cancel();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/forum/ArticleDetailActivity", "method:onDestroy");
    }

    @Override
    protected void onPause() {
        LogSaveManager.getInstance().record(4,"/ArticleDetailActivity", "method:onPause");
        MonitorTime.start();
        super.onPause();
        // The web view is paused and resumed along with the activity so the page follows the
        // activity's lifecycle.
        if(webView != null){
            webView.onPause();
        }
        MonitorTime.end("com/sellatia/fakao/activity/forum/ArticleDetailActivity", "method:onPause");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(4,"/ArticleDetailActivity", "method:onResume");
        MonitorTime.start();
        super.onResume();
        if(webView != null){
            webView.onResume();
        }
        MonitorTime.end("com/sellatia/fakao/activity/forum/ArticleDetailActivity", "method:onResume");
    }
}
