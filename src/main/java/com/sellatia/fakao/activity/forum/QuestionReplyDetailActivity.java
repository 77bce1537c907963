/*
 * Shows one reply to a forum question, together with the question it answers, and lets the viewer
 * like, dislike, follow, report or delete. onCreate reads a MainPost and a Reply from the intent
 * and binds the views. initView then draws the question block and initReply draws the reply block.
 * Both are rerun when their shared state changes, whether from a click, a follow broadcast or the
 * web view's first height measurement. Like, dislike and delete requests go to the BBS API as JSON
 * bodies, and the Reply object is changed locally so onBackPressed can hand it back to the caller.
 */
package com.sellatia.fakao.activity.forum;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.activity.PhotosActivity;
import com.sellatia.fakao.adapter.Img9Adapter;
import com.sellatia.fakao.dialog.BottomChooseDialog;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.entry.Reply;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.BbsTools;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DateUtil;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.CustomGridView;
import com.sellatia.fakao.widget.HoveringScrollview;
import com.sellatia.fakao.widget.TitleView;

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
 * mainPost and reply are the model that both render methods read and that the click handlers and
 * the follow receiver change.
 */
public class QuestionReplyDetailActivity extends BaseActivity implements View.OnClickListener {

    TitleView titleView;
    WebView webView;
    TextView replyCount;
    View topicLayout;
    TextView label;
    TextView exp;
    CustomGridView gridView;
    View blank;

    TextView topicContent;
    TextView topicId;

    ImageView userLogo;
    TextView name;
    TextView userLabel;
    TextView date;
    TextView focus;

    TextView content;

    TextView zan;
    TextView cai;

    View zanLayout;

    ValueAnimator animator;

    HoveringScrollview scrollView;
    /**
     * The last state requested through showName; comparing against it stops the fade from
     * restarting on every scroll event on the same side of the threshold.
     */
    boolean showSubTitle;
    BbsTools bbsTools;
    /**
     * The pending delete request, kept so that a second delete cancels the first.
     */
    Call<BaseResponse> deleteReply;
    Reply reply;
    TextView name2;
    TextView userLabel2;
    TextView date2;
    TextView focus2;
    ImageView userLogo2;
    ImageView vip1;
    ImageView vip2;

    TextView guanfang;
    TextView guanfang2;

    Call<BaseResponse> follow;
    /**
     * The pending like or unlike request; like cancels it before sending a new one.
     */
    Call<BaseResponse> likeCall;

    /**
     * The content height reported by WebView.getContentHeight. It stays 0 until the first positive
     * measurement, and initView uses it both to decide whether to install the page client and to
     * size the collapsed question.
     */
    int webViewHeight;

    MainPost mainPost;

    /**
     * Whether the question block is expanded; the exp label toggles it and initView reads it.
     */
    boolean isExp = false;

    /**
     * Opens this screen for a result with request code 1024, passing both objects as Serializable
     * extras. The possibly changed reply comes back through onBackPressed. The reply must not be
     * null, since onCreate reads its author id straight away.
     */
    public static void startInstantActivity(Activity context, MainPost mainPost, Reply reply){
        Intent intent = new Intent(context, QuestionReplyDetailActivity.class);
        intent.putExtra("mainPost", mainPost);
        intent.putExtra("reply", reply);
        context.startActivityForResult(intent, 1024);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_reply_detail);
        mainPost = (MainPost) getIntent().getSerializableExtra("mainPost");
        reply = (Reply) getIntent().getSerializableExtra("reply");

        titleView = (TitleView) findViewById(R.id.title_view);
        webView = (WebView) findViewById(R.id.web_view);
        replyCount =  (TextView) findViewById(R.id.reply_count);
        label = (TextView) findViewById(R.id.label);
        exp = (TextView) findViewById(R.id.exp);
        blank = findViewById(R.id.blank);
        gridView = (CustomGridView) findViewById(R.id.grid_view);
        topicLayout = findViewById(R.id.topic_layout);
        topicContent = (TextView) findViewById(R.id.topic_content);
        topicId = (TextView) findViewById(R.id.topic_id);

        userLogo = (ImageView) findViewById(R.id.user_logo);
        name = (TextView)findViewById(R.id.name);
        userLabel = (TextView) findViewById(R.id.user_label);
        date = (TextView) findViewById(R.id.time);
        focus = (TextView) findViewById(R.id.focus);
        content = (TextView) findViewById(R.id.content);
        zan  = (TextView) findViewById(R.id.zan);
        cai = (TextView) findViewById(R.id.cai);

        zanLayout = findViewById(R.id.zan_layout);

        scrollView = (HoveringScrollview) findViewById(R.id.scroll_view);
        name2 = (TextView) findViewById(R.id.name2);
        userLabel2 = (TextView) findViewById(R.id.user_label2);
        date2 = (TextView) findViewById(R.id.date2);
        focus2 = (TextView) findViewById(R.id.focus2);
        userLogo2 = (ImageView) findViewById(R.id.user_logo2);

        vip1 = (ImageView) findViewById(R.id.vip);
        vip2 = (ImageView) findViewById(R.id.vip2);
        guanfang = (TextView) findViewById(R.id.guanfang);
        guanfang2 = (TextView) findViewById(R.id.guanfang2);

        // The left title text carries the question summary that showName fades in, so it is set to
        // a plain 16sp font here.
        titleView.leftText.setTypeface(Typeface.DEFAULT);
        titleView.leftText.setTextSize(16);
        titleView.setTitle("问答详情");
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        scrollView.setOnScrollListener(new HoveringScrollview.OnCustomserScrollListener() {
            @Override
            public void onMyScroll(int scrollY) {
                // Past 100dp of scroll (300px at density 3, so a scrollY of 350 qualifies), the
                // question summary fades in over the page title; scrolling back under the
                // threshold fades the title back in.
                showName(Math.abs(scrollY) > DeviceUtil.dp2px(QuestionReplyDetailActivity.this, 100));
            }
        });
        // The overflow menu depends on who wrote the reply. The current forum user gets a delete
        // choice, an author id other than 7747 gets a report choice that opens TipOffActivity, and
        // author 7747 gets no menu.
        if (reply.getRuserId() == MyApplication.getMyApplication().getUserInfo().getForumId()){
            titleView.setRight1(R.drawable.more_dark, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new BottomChooseDialog(QuestionReplyDetailActivity.this, "删除", new BottomChooseDialog.OnOKClickListener() {
                        @Override
                        public void onClick(int position) {
                            deleteReply(reply);
                        }
                    }).show();
                }
            });
        }else if (reply.getRuserId() != 7747) {
            titleView.setRight1(R.drawable.more_dark, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new BottomChooseDialog(QuestionReplyDetailActivity.this, "举报", new BottomChooseDialog.OnOKClickListener() {
                        @Override
                        public void onClick(int position) {
                            TipOffActivity.startInstantActivity(QuestionReplyDetailActivity.this, reply);
                        }
                    }).show();
                }
            });
        }
        // bbsTools is created before the render methods run, because they attach this activity as
        // a click listener whose follow cases call bbsTools.
        bbsTools = new BbsTools(this);

        initView();
        initReply();

        // Listens for follow changes sent inside the app, so both follow buttons match changes
        // made elsewhere; the receiver is unregistered in onBackPressed.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.sellatia.fakao.action.ACTION_REFRESH_LIST_FOCUS");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onBackPressed() {
        // The reply goes back as the result, carrying any like, dislike or follow changes made on
        // this screen.
        Intent intent = new Intent();
        intent.putExtra("reply", reply);
        setResult(RESULT_OK, intent);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        // The web view is destroyed before the activity finishes so its page stops loading.
        webView.destroy();
        super.onBackPressed();
    }

    /**
     * Matches the broadcast's userId against both authors, so either block, both or neither is
     * redrawn. A missing userId extra reads as 0, and a missing focus extra reads as 0, the value
     * the views treat as not followed.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.sellatia.fakao.action.ACTION_REFRESH_LIST_FOCUS".equals(intent.getAction())){
                int userId = intent.getIntExtra("userId", 0);
                int focus = intent.getIntExtra("focus", 0);
                if (reply != null && reply.getRuserId() == userId){
                    reply.setAlreadyFollow(focus);
                    initReply();
                }
                if (mainPost != null && mainPost.getRuserId() == userId){
                    mainPost.setAlreadyFollow(focus);
                    initView();
                }
            }
        }
    };

    /**
     * Cross-fades titleView.leftText (the question summary) against titleView.title. It runs only
     * when the requested state differs from the last one and a post exists. A running fade is
     * cancelled first so that two animators do not push the alphas in opposite directions.
     */
    private void showName(final boolean show) {
        if (show != showSubTitle && mainPost!= null) {
            showSubTitle = show;
            if (animator != null) {
                animator.cancel();
            }
            animator = ValueAnimator.ofFloat(1f, 0f);
            animator.setDuration(800);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The animated value runs from 1 to 0, so titleAlphaChnage grows from 0 to 1
                    // and subTitleAlphaChnage falls from 0 to -1. Each frame adds the whole amount
                    // to the current alpha and clamps it, so the changes add up. For example,
                    // starting from alpha 0, frames at values 0.9 and 0.7 give the fading-in view
                    // 0.1 and then 0.4.
                    final float titleAlphaChnage = 1 - (float) animation.getAnimatedValue();
                    final float subTitleAlphaChnage = (float) animation.getAnimatedValue() - 1;
                    if (show) {
                        // leftText is made visible before it fades in; on hide only its alpha
                        // drops to 0 and its visibility is left as it is.
                        titleView.leftText.setVisibility(View.VISIBLE);
                        titleView.leftText.setAlpha(titleView.leftText.getAlpha() + titleAlphaChnage > 1 ? 1 : titleView.leftText.getAlpha() + titleAlphaChnage);
                        titleView.title.setAlpha(titleView.title.getAlpha() + subTitleAlphaChnage < 0 ? 0 : titleView.title.getAlpha() + subTitleAlphaChnage);
                    } else {
                        titleView.leftText.setAlpha(titleView.leftText.getAlpha() + subTitleAlphaChnage < 0 ? 0 : titleView.leftText.getAlpha() + subTitleAlphaChnage);
                        titleView.title.setAlpha(titleView.title.getAlpha() + titleAlphaChnage > 1 ? 1 : titleView.title.getAlpha() + titleAlphaChnage);
                    }
                }
            });
            animator.start();
        }
    }

    /**
     * Draws the question block from mainPost. The follow receiver, the expand label and the height
     * callback all call it again, and each run sets the views from the current mainPost, isExp and
     * webViewHeight.
     */
    private void initView() {
        if (mainPost != null){
            // The like and dislike row is hidden when the reply author id is 7747.
            zanLayout.setVisibility(reply.getRuserId() == 7747 ? View.GONE : View.VISIBLE);
            // The page height is measured only once. The client is installed only while no height
            // is known. When the first page load finishes, it stores the content height and, once
            // that height is above 0, calls initView again so the collapsed layout can use it. The
            // checks stop a loop: initView calls loadUrl again, and that reload must not re-measure
            // and re-enter initView, nor may a page that measures 0 reload itself again.
            if (webViewHeight <= 0){
                webView.setWebViewClient(new WebViewClient(){
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        if (webViewHeight <= 0) {
                            webViewHeight = view.getContentHeight();
                            MyLog.d("zch", "初始化web height =" + webViewHeight);
                            if (webViewHeight > 0) {
                                initView();
                            }
                        }
                    }
                });
            }
            // The question body is a URL loaded into the web view, and getSubContent fills the
            // title text that showName fades in.
            titleView.leftText.setText(mainPost.getSubContent());
            webView.loadUrl(mainPost.getContent());

            replyCount.setText(String.format("%s回答", mainPost.getReplyCountString()));
            label.setText(String.format("#%s", mainPost.getSubjectLabel()));

            name2.setText(mainPost.getRuserName());
            Glide.with(this).load(mainPost.getAvatar()).apply(GlideOption.getAvatarOpt()).into(userLogo2);
            // Chooses the question author's badge: fixed text for author 7747, the special label
            // for special users, and no badge otherwise. When a badge shows, the user label is
            // emptied and made INVISIBLE, so it keeps its space but shows nothing.
            if (mainPost.getRuserId() == 7747 ){
                guanfang2.setVisibility(View.VISIBLE);
                guanfang2.setText("官方");
            } else if (mainPost.isSpUser()) {
                guanfang2.setVisibility(View.VISIBLE);
                guanfang2.setText(mainPost.getSpecialLabel());
            } else {
                guanfang2.setVisibility(View.GONE);
            }
            if (guanfang2.getVisibility() == View.VISIBLE){
                userLabel2.setText("");
                userLabel2.setVisibility(View.INVISIBLE);
            }else {
                userLabel2.setVisibility(TextUtils.isEmpty(mainPost.getLabelName()) ? View.GONE : View.VISIBLE);
                userLabel2.setText(mainPost.getLabelName());
            }
            // createTime is read as epoch milliseconds through the Date constructor.
            date2.setText(DateUtil.getMDorHHmm(new Date(mainPost.getCreateTime())));
            userLogo2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserInfoActivity.startInstantActivity(QuestionReplyDetailActivity.this, mainPost.getRuserId());
                }
            });
            // No follow button on the user's own question. Otherwise its look follows
            // alreadyFollow, where 0 means not followed, and a click goes to the focus2 case in
            // onClick.
            if (mainPost.getRuserId() == MyApplication.getMyApplication().getUserInfo().getForumId()){
                focus2.setVisibility(View.GONE);
            }else {
                focus2.setVisibility(View.VISIBLE);
            }
            if (mainPost.getAlreadyFollow() == 0){
                focus2.setText("+关注");
                focus2.setTextColor(getResources().getColor(R.color.text_blue));
                focus2.setBackgroundResource(R.drawable.shape_border_text_blue);
            }else {
                focus2.setText("已关注");
                focus2.setTextColor(getResources().getColor(R.color.gray999999));
                focus2.setBackgroundResource(R.drawable.shape_border_round2_gray999);
            }
            focus2.setOnClickListener(this);

            vip2.setVisibility(mainPost.isVip() ? View.VISIBLE : View.GONE);
            // The topic row needs both a positive topic id and loaded topic details.
            if (mainPost.getTopicId() > 0 && mainPost.getTopicDetail() != null){
                topicLayout.setVisibility(View.VISIBLE);
                topicId.setText(String.valueOf(mainPost.getTopicDetail().getId()));
                topicContent.setText(mainPost.getTopicDetail().getTitle());
            }else {
                topicLayout.setVisibility(View.GONE);
            }
            // The cast needs the web view's parent to be a FrameLayout; the height set below takes
            // effect through setLayoutParams.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) webView.getLayoutParams();
            Drawable drawable = null;
            // Expanded: images come from the comma-separated url list, so "a.jpg,b.jpg" gives two
            // grid cells. The blank view is hidden, and a height of -2 is WRAP_CONTENT, so the
            // whole page shows.
            if (isExp){
                if (!TextUtils.isEmpty(mainPost.getImageUrls())){
                    final String[] urls = mainPost.getImageUrls().split(",");
                    if (urls.length > 0) {
                        gridView.setVisibility(View.VISIBLE);
                        initImg(gridView, urls);
                    }
                }
                blank.setVisibility(View.GONE);
                drawable = getResources().getDrawable(R.drawable.arrow_up);
                exp.setText("隐藏问题");
                params.height = -2;
            }else {
                drawable = getResources().getDrawable(R.drawable.arrow_down);
                exp.setText("展开问题");
                blank.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                int defaultHeight = DeviceUtil.dp2px(this, 180);
                // The collapsed height is the measured content height (CSS pixels, taken as dp)
                // when it is known and shorter than 180dp, and 180dp otherwise. For example, at
                // density 3 the default is 540px: content of 100 gives 300, content of 800 gives
                // 540, and an unmeasured height of 0 gives 540.
                int contentHeight = DeviceUtil.dp2px(this, webViewHeight);
                params.height = webViewHeight > 0 && contentHeight < defaultHeight ? contentHeight : defaultHeight;
                MyLog.d("zch", "设置web height webViewHeight=" + webViewHeight + "  defaultHeight=" + defaultHeight + "  params.height=" + params.height);
            }
            webView.setLayoutParams(params);
            // Drawables passed to setCompoundDrawables need bounds, so this one is sized to its
            // minimum width and height.
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            exp.setCompoundDrawables(drawable, null, null, null);
            // The listener is replaced on each run, so one click toggles the state once and
            // rebuilds the block, page reload included.
            exp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isExp = !isExp;
                    initView();
                }
            });
        }else {
            // Without a post only the topic row is hidden; the other question views keep their
            // layout defaults.
            topicLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the grid through Img9Adapter. A tap opens PhotosActivity at the tapped index with a
     * mutable ArrayList copy of the urls.
     */
    private void initImg(GridView gridView, final String[] urls) {
        gridView.setVisibility(View.VISIBLE);
        gridView.setAdapter(new Img9Adapter(this, urls, gridView, false));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<String> list = Arrays.asList(urls);
                ArrayList<String> arrayList = new ArrayList<>(list);
                PhotosActivity.startInstanceActivity(QuestionReplyDetailActivity.this, arrayList, position);
            }
        });
    }

    /**
     * Draws the reply block from reply and is rerun after each like, dislike or follow change. It
     * also reads mainPost, for the badge and through the like request.
     */
    private void initReply() {
        if (reply != null){

            Glide.with(this).load(reply.getAvatar()).apply(GlideOption.getAvatarOpt()).into(userLogo);
            name.setText(reply.getRuserName());
            // The reply's badge is chosen from the main post's author id and special-user flag,
            // with its own text for author 7747; showing it blanks the user label as in initView.
            if (mainPost.getRuserId() == 7747 ){
                guanfang.setVisibility(View.VISIBLE);
                guanfang.setText("老师回答");
            } else if (mainPost.isSpUser()) {
                guanfang.setVisibility(View.VISIBLE);
                guanfang.setText(mainPost.getSpecialLabel());
            } else {
                guanfang.setVisibility(View.GONE);
            }
            if (guanfang.getVisibility() == View.VISIBLE){
                userLabel.setText("");
                userLabel.setVisibility(View.INVISIBLE);
            }else {
                userLabel.setVisibility(TextUtils.isEmpty(reply.getLabelName()) ? View.GONE : View.VISIBLE);
                userLabel.setText(reply.getLabelName());
            }
            // The follow button is hidden when the reply is the current user's own.
            if (reply.getRuserId() == MyApplication.getMyApplication().getUserInfo().getForumId()){
                focus.setVisibility(View.GONE);
            }
            if (reply.getAlreadyFollow() == 0){
                focus.setText("+关注");
                focus.setTextColor(getResources().getColor(R.color.text_blue));
                focus.setBackgroundResource(R.drawable.shape_border_text_blue);
            }else {
                focus.setText("已关注");
                focus.setTextColor(getResources().getColor(R.color.gray999999));
                focus.setBackgroundResource(R.drawable.shape_border_round2_gray999);
            }
            date.setText(DateUtil.getMDorHHmm(new Date(reply.getCreateTime())));
            content.setText(reply.getShowContent());

            vip1.setVisibility(reply.isVip() ? View.VISIBLE : View.GONE);

            cai.setText(reply.getCaiString());
            zan.setText(reply.getZanString());

            zan.setOnClickListener(this);
            cai.setOnClickListener(this);
            focus.setOnClickListener(this);
            userLogo.setOnClickListener(this);

            Drawable drawableZan;
            // The like and dislike icons use their pressed variant when the flag is above 0.
            if (reply.getAlreadyGood() > 0) {
                drawableZan = getResources().getDrawable(R.drawable.zan_big_p);
                zan.setTextColor(getResources().getColor(R.color.text_blue));
            }else {
                drawableZan = getResources().getDrawable(R.drawable.zan_big_n);
                zan.setTextColor(getResources().getColor(R.color.gray999999));
            }
            drawableZan.setBounds(0,0,drawableZan.getMinimumWidth(),drawableZan.getMinimumHeight());
            zan.setCompoundDrawables(drawableZan, null, null, null);

            Drawable drawableCai;
            if (reply.getAlreadyBad() > 0) {
                drawableCai = getResources().getDrawable(R.drawable.cai_big_p);
                cai.setTextColor(getResources().getColor(R.color.text_blue));
            }else {
                drawableCai = getResources().getDrawable(R.drawable.cai_big_n);
                cai.setTextColor(getResources().getColor(R.color.gray999999));
            }
            drawableCai.setBounds(0,0,drawableCai.getMinimumWidth(),drawableCai.getMinimumHeight());
            cai.setCompoundDrawables(drawableCai, null, null, null);

            // The final text colours depend on whether each flag is exactly 1, replacing the
            // colours set alongside the icons above.
            zan.setTextColor(getResources().getColor(reply.getAlreadyGood() == 1 ? R.color.text_blue : R.color.gray999999));
            cai.setTextColor(getResources().getColor(reply.getAlreadyBad() == 1 ? R.color.text_blue : R.color.gray999999));
        }
    }

    /**
     * Sends like type 2 for a like and type 3 for a dislike, for this reply within the current
     * post. The toast appears at once, before the server answers.
     */
    private void likeComment(boolean add, boolean zanOrCai, int commentId) {
        if (zanOrCai) {
            like(add, 2, commentId, mainPost.getId());
            MyApplication.getMyApplication().toast(add ? "点赞成功" : "取消点赞成功", 0);
        } else {
            like(add, 3, commentId, mainPost.getId());
            MyApplication.getMyApplication().toast(add ? "点踩成功" : "取消点踩成功", 0);
        }
    }

    /**
     * Builds a JSON body with the current forum user id, objectId and type, and adds postId only
     * when it is above 0. Any earlier call still running is cancelled, so rapid taps leave only
     * the latest request in flight. add chooses addZan or deleteZan, and both the result and any
     * failure are ignored.
     */
    private void like(final boolean add, int type, int objectId, int postId){
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("ruserId", MyApplication.getMyApplication().getUserInfo().getForumId());
        jsonObject.put("objectId", objectId);
        jsonObject.put("type", type);
        if (postId > 0) {
            jsonObject.put("postId", postId);
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        if (likeCall != null) {
            likeCall.cancel();
        }
        if (add) {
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
    }

    /**
     * Shows the progress dialog, marks the reply with isDelete 2 and sends it as a one-element
     * replyArray. On code 0 it shows a toast, broadcasts ACTION_DELETE_REPLY with the reply id,
     * and finishes. A non-zero code goes to ResponseDeal.dealResponse, and an HTTP error goes to
     * dealHttpResponse with its status code.
     */
    private void deleteReply(final Reply reply) {
        if (!remindDialog.isShowing()) {
            remindDialog.show();
        }
        if (deleteReply != null) {
            deleteReply.cancel();
        }
        JSONObject jsonObject = new JSONObject();
        // This changes the Reply passed in, which is the same object this screen holds in its
        // reply field.
        reply.setIsDelete(2);
        List<Reply> replies = new ArrayList<>();
        replies.add(reply);
        jsonObject.put("replyArray", replies);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toJSONString());
        deleteReply = RestClient.getBBSApi().deleteReply(requestBody);
        deleteReply.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                remindDialog.dismiss();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                        } else {
                            MyApplication.getMyApplication().toast("已删除", 0);
                            Intent intent = new Intent("com.sellatia.fakao.action.ACTION_DELETE_REPLY");
                            intent.putExtra("id", reply.getId());
                            LocalBroadcastManager.getInstance(QuestionReplyDetailActivity.this).sendBroadcast(intent);
                            finish();
                        }
                    }
                } else {
                    ResponseDeal.dealHttpResponse("getSubjectiveExam", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                // A cancelled call is skipped, so the dialog, now used by the newer request, stays
                // open.
                if (!call.isCanceled()) {
                    remindDialog.dismiss();
                    t.printStackTrace();
                    MyApplication.getMyApplication().toastNetFailure();
                }
            }
        });
    }

    /**
     * Handles the reply's avatar, follow, like and dislike views and the question's follow button;
     * initView and initReply register this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.user_logo:
                UserInfoActivity.startInstantActivity(this, reply.getRuserId());
                break;

            // bbsTools.follow gets the current follow state and the author id. These views change
            // only when a focus-refresh broadcast for that user arrives.
            case R.id.focus:
                bbsTools.follow(reply.getAlreadyFollow(), reply.getRuserId());
                break;

            case R.id.focus2:
                bbsTools.follow(mainPost.getAlreadyFollow(), mainPost.getRuserId());
                break;

            case R.id.zan:
                // Like and dislike exclude each other, so liking a reply already disliked is
                // refused with a toast.
                if(reply.getAlreadyBad() > 0){
                    MyApplication.getMyApplication().toast("您已经踩过了", 0);
                    return;
                }
                // The request is sent as an add when the reply is not yet liked. The flag and
                // count are then flipped locally without waiting for the server: goodCount 5 and
                // not liked becomes 6 and liked. initReply then redraws.
                likeComment(reply.getAlreadyGood() == 0, true, reply.getId());
                if (reply.getAlreadyGood() == 0) {
                    reply.setAlreadyGood(1);
                    reply.setGoodCount(reply.getGoodCount() + 1);
                } else {
                    reply.setAlreadyGood(0);
                    reply.setGoodCount(reply.getGoodCount() - 1);
                }
                initReply();
                break;

            case R.id.cai:
                // The mirror of the like case: a dislike on a liked reply is refused, otherwise
                // badCount and alreadyBad are flipped locally before redrawing.
                if(reply.getAlreadyGood() > 0){
                    MyApplication.getMyApplication().toast("您已经赞过了", 0);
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
                initReply();
                break;
        }
    }
}
