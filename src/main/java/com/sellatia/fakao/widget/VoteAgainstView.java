/*
 * A two-choice vote card for a post: choice 0 is drawn on the "right" side and choice 1 on the
 * "against" side, with two bars whose widths split a fixed pixel width by vote count.
 * setData(MainPost) fills the card and wires the two images to onClick. onClick checks login, vote
 * state and VIP rules, then shows a VoteAgainstDialog; on confirmation the tapped view flies to
 * the chosen image, a one-shot GIF plays there, and the local counts are updated, broadcast and
 * sent through addVote. The three-argument setData shrinks the card into a non-clickable summary
 * and draws static bars.
 */
package com.sellatia.fakao.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.dialog.VoteAgainstDialog;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;

import java.util.List;

public class VoteAgainstView extends VoteView implements View.OnClickListener {
    /**
     * The Activity is kept, not just a Context, because onClick needs its content frame and
     * startGif checks isFinishing/isDestroyed.
     */
    Activity context;
    ImageView right;
    TextView rightHint;
    TextView rightPercent;
    TextView rightPercentNum;

    ImageView against;
    TextView againstHint;
    TextView againstPercent;
    TextView againstPercentNum;

    TextView count;
    TextView deadLine;
    View percentBg;

    TextView rightLabel;
    TextView againstLabel;
    TextView vs;

    /**
     * Total pixel width shared by both bars; setPercent reads it, so it must be set before
     * setPercent runs.
     */
    int width;

    /**
     * Last GIF Glide delivered, stopped before another loads so two animations never run at once.
     */
    GifDrawable gif;

    public VoteAgainstView(Activity context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        inflate(context, R.layout.item_vote_against_view, this);
        setBackgroundResource(R.drawable.shape_round8_grayf7);
        setClickable(true);


        right = findViewById(R.id.right_img);
        against = findViewById(R.id.against_img);

        rightHint = findViewById(R.id.right_hint);
        againstHint = findViewById(R.id.against_hint);

        rightPercent = findViewById(R.id.right_percent);
        rightPercentNum = findViewById(R.id.right_percent_num);

        againstPercent = findViewById(R.id.against_percent);
        againstPercentNum = findViewById(R.id.against_percent_num);

        count = findViewById(R.id.count);
        deadLine = findViewById(R.id.dead_line);

        percentBg = findViewById(R.id.percent_bg);

        rightLabel = findViewById(R.id.right_label);
        againstLabel = findViewById(R.id.against_label);
        vs = findViewById(R.id.vs);

        // For example, if dp2px gives 180 on a 1080-pixel-wide screen, width is 1080 - 180 + 1 =
        // 901.
        width = DeviceUtil.getScreenWidth(context) - DeviceUtil.dp2px(context, 60) + 1;

        // Draws the bars at an even split before any data arrives; this has to follow the width
        // calculation above.
        setPercent(null, false);
    }

    /**
     * voteInfo may be null; otherwise its vote list must hold at least two entries, since indices
     * 0 and 1 are read. When refresh is true the bars grow from zero over one second, otherwise
     * they jump to their final widths.
     */
    public void setPercent(MainPost.VoteInfo voteInfo, boolean refresh){
        // 默认值为1比1防止计算错误
        int rightd = 0;
        int rightNum = 0;
        int againstd = 0;
        int againstNum = 0;

        if (voteInfo != null){
            rightd = voteInfo.getVoteList().get(0).getVoteNum();
            againstd = voteInfo.getVoteList().get(1).getVoteNum();
        }

        rightPercentNum.setText(String.valueOf(rightd));
        againstPercentNum.setText(String.valueOf(againstd));

        // With no votes at all the split is forced to 1:1 and animation is turned off, so an empty
        // poll shows two equal static bars.
        if(rightd == 0 && againstd == 0){
            rightNum = 1;
            againstNum = 1;
            refresh = false;
        }else {
            rightNum = rightd;
            againstNum = againstd;
        }
        int max = width;
        int all = rightNum + againstNum;

        // 停止上一次动画
        ValueAnimator animator = this.animator;

        // Cancelling the running animation stops an older update listener from overwriting the
        // widths set by this call.
        if (animator != null){
            animator.cancel();
        }

        // 待设置宽度和
        final int widthLeft = max * rightNum / all;
        final int widthRight = max - widthLeft;

        if (refresh){
            // 构建动画
            this.animator = ValueAnimator.ofFloat(0,1);

            // 设置动画时间长度,单位ms
            this.animator.setDuration(1000);

            // 设置更新监听器,每次更新完成均会回调
            this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // value runs from 0 to 1, so each bar's width is its target width scaled by
                    // the current progress.
                    float value = (float) animation.getAnimatedValue();
                    if (rightPercent != null){
                        setViewWidth(rightPercent, (int) (widthLeft * value));
                        setViewWidth(againstPercent, (int) (widthRight * value));
                    }
                }
            });
            this.animator.start();
        }else {
            setViewWidth(rightPercent, widthLeft);
            setViewWidth(againstPercent, widthRight);
        }
    }

    /**
     * Changes only the width of the view's existing layout params, so the view must already be
     * attached with layout params.
     */
    private void setViewWidth(View view, int width){
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = width;
        view.setLayoutParams(layoutParams);
    }


    @Override
    public void onClick(View v) {
        // The checks run in a fixed order: login, already voted, vote ended, VIP-only (status 2),
        // non-VIP-only (status 3). The first one that fails shows its message and stops the vote.
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            DialogUtil.showNoLoginDialog(context);
            return;
        }

        if (mainPost.getVoteInfo().getRuserAlreadyVote() == 1){
            MyApplication.getMyApplication().toast("您已投过票了", Toast.LENGTH_SHORT);
            return;
        }else if (mainPost.getVoteInfo().getIsEnd() == 1){
            MyApplication.getMyApplication().toast("投票已结束", Toast.LENGTH_SHORT);
            return;
        }else if (mainPost.getVoteInfo().getVipStatus() == 2 && !UserRouterService.userIsOneVip()){
            MyApplication.getMyApplication().toast("该投票仅限vip学员参与", Toast.LENGTH_SHORT);
            return;
        }else if (mainPost.getVoteInfo().getVipStatus() == 3 && UserRouterService.userIsOneVip()){
            MyApplication.getMyApplication().toast("该投票仅限非vip学员参与", Toast.LENGTH_SHORT);
            return;
        }

        int id = v.getId();
        // The boolean passed to VoteAgainstDialog is true for the against choice and false for the
        // right choice. Both branches do the same work on list index 1 or 0 respectively.
        if (id == R.id.against_img) {
                VoteAgainstDialog againstDialog = new VoteAgainstDialog(context, true, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The view handed to the callback belongs to the dialog. It is detached
                        // and re-added to the activity's content frame, with margins set to its
                        // screen position, so it can fly across the screen outside the dialog.
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        if (v.getParent() != null){
                            ((ViewGroup) v.getParent()).removeView(v);
                        }
                        FrameLayout content = context.findViewById(android.R.id.content);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                        params.leftMargin = location[0];
                        params.topMargin = location[1];
                        content.addView(v,params);
                        startAnim(v, against, location);
                        // Waits 480 ms, just before the 500 ms flight ends, before starting the
                        // GIF on the target image.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startGif(true);
                            }
                        },480);
                        // The local model is updated before refreshAndSendMsg so that the redrawn
                        // bars and the broadcast carry the new count.
                        mainPost.getVoteInfo().getVoteList().get(1).setRuserVoteFlag(1);
                        mainPost.getVoteInfo().getVoteList().get(1).setVoteNum(mainPost.getVoteInfo().getVoteList().get(1).getVoteNum() + 1);
                        refreshAndSendMsg(1);
                        addVote(mainPost.getVoteInfo().getVoteList().get(1).getId());

                    }
                });
                againstDialog.show();
        } else if (id == R.id.right_img) {
                VoteAgainstDialog rightDialog = new VoteAgainstDialog(context, false, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        if (v.getParent() != null){
                            ((ViewGroup) v.getParent()).removeView(v);
                        }
                        FrameLayout content = context.findViewById(android.R.id.content);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        params.leftMargin = location[0];
                        params.topMargin = location[1];
                        content.addView(v,params);
                        startAnim(v, right, location);
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                startGif(false);
                            }
                        },480);
                        mainPost.getVoteInfo().getVoteList().get(0).setRuserVoteFlag(1);
                        mainPost.getVoteInfo().getVoteList().get(0).setVoteNum(mainPost.getVoteInfo().getVoteList().get(0).getVoteNum() + 1);
                        refreshAndSendMsg(0);
                        addVote(mainPost.getVoteInfo().getVoteList().get(0).getId());

                    }
                });
                rightDialog.show();
        }
    }

    /**
     * pos is the list index of the chosen option (0 or 1). The method marks the post as voted so
     * later taps are refused, adds one to the total, and animates the bars. It then broadcasts the
     * post id, new total, item id and item count so other screens showing this post can update.
     */
    private void refreshAndSendMsg(int pos){
        mainPost.getVoteInfo().setRuserAlreadyVote(1);
        mainPost.getVoteInfo().setTotalVoteNum(mainPost.getVoteInfo().getTotalVoteNum() + 1);
        count.setText(String.format("%s人参与", mainPost.getVoteInfo().getTotalVoteNum()));
        setPercent(mainPost.getVoteInfo(), true);
        Intent intent = new Intent(Constant.ACTION_REFRESH_VOTE);
        intent.putExtra("postId", mainPost.getId());
        intent.putExtra("totalNum", mainPost.getVoteInfo().getTotalVoteNum());
        intent.putExtra("itemId", mainPost.getVoteInfo().getVoteList().get(pos).getId());
        intent.putExtra("newNum", mainPost.getVoteInfo().getVoteList().get(pos).getVoteNum());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * animator drives the bar widths in setPercent; transAnimator drives the flying view in
     * startAnim. They are kept apart so one can be cancelled without the other.
     */
    ValueAnimator animator;
    ValueAnimator transAnimator;
    /**
     * oldLocation is the view's starting screen position. The target's position is read again on
     * every frame, so the flight still ends on viewTo if it moves meanwhile.
     */
    private void startAnim(View view, View viewTo, int oldLocation[]){

        // 停止上一次动画
        ValueAnimator animator = transAnimator;

        if (animator != null){
            animator.cancel();
        }
        // 构建动画
        transAnimator = ValueAnimator.ofFloat(0,1);
        // 设置动画时间长度,单位ms
        transAnimator.setDuration(500);
        transAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (view != null && viewTo != null){
                    int[] newLocation = new int[2];
                    viewTo.getLocationOnScreen(newLocation);

                    // Linear blend between start and target: starting at (100, 500) with the
                    // target at (300, 200), a value of 0.5 places the view at margins (200, 350).
                    int x = newLocation[0] - oldLocation[0];
                    int y = newLocation[1] - oldLocation[1];
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.leftMargin = (int)(x * value + oldLocation[0]);
                    layoutParams.topMargin = (int)(y * value + oldLocation[1]);
                    view.setLayoutParams(layoutParams);
                    // On the last frame the flown view is hidden and removed from the content
                    // frame, so each vote leaves nothing behind.
                    if (value == 1){
                        view.setVisibility(GONE);
                        if (view.getParent() != null){
                            ((ViewGroup) view.getParent()).removeView(view);
                        }
                    }
                }
            }
        });
        transAnimator.start();
    }

    private void startGif(boolean isAgainst){
        // Glide.with refuses a destroyed Activity, so both the load and the delayed swap below
        // bail out once the activity is going away.
        if(context.isFinishing() || context.isDestroyed()){
            return;
        }

        if (right == null){
            return;
        }
        if (gif != null){
            gif.stop();
        }
        if (!isAgainst){
            // The memory cache is skipped so each vote decodes a new GifDrawable rather than
            // sharing one. A loop count of 1 makes it play once, and returning false lets Glide
            // still place the drawable into the ImageView.
            Glide.with(context).asGif().load(R.drawable.vote_right_anim)
                    .apply(RequestOptions.skipMemoryCacheOf(true))
                    .listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            gif = resource;
                            resource.setLoopCount(1);
                            return false;
                        }
                    })
                    .into(right);
        }else {
            Glide.with(context).asGif().load(R.drawable.vote_against_anim)
                    .apply(RequestOptions.skipMemoryCacheOf(true))
                    .listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            gif = resource;
                            resource.setLoopCount(1);
                            return false;
                        }
                    })
                    .into(against);
        }
        // After 1200 ms the GIF is replaced by the static "voted" image for the chosen side, which
        // stays until data is set again.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if(context.isFinishing() || context.isDestroyed()){
                    return;
                }

                if (right == null){
                    return;
                }
                if (!isAgainst){
                    right.setImageResource(R.drawable.vote_right_p);
                }else {
                    against.setImageResource(R.drawable.vote_against_p);
                }

            }
        },1200);
    }

    @Override
    public void setData(MainPost mainPost) {
        // mainPost is stored before anything else because onClick and refreshAndSendMsg read it
        // later. A null vote info leaves the card as it was.
        this.mainPost = mainPost;
        MainPost.VoteInfo info = mainPost.getVoteInfo();
        if (info != null) {
            // A ruserAlreadyVote of 2 resets both images to their unvoted pictures; a value of 1
            // leaves them unchanged here.
            if (info.getRuserAlreadyVote() == 2) {
                right.setImageResource(R.drawable.vote_right_n);
                against.setImageResource(R.drawable.vote_against_n);
            }
            // Bars, labels and click listeners are set up only when there are at least two
            // options, so a short list never reaches the index-1 reads in setPercent or onClick.
            if (!(info.getVoteList() == null || info.getVoteList().size() < 2)) {
                setPercent(info, false);
                rightHint.setText(info.getVoteList().get(0).getItem());
                againstHint.setText(info.getVoteList().get(1).getItem());
                right.setOnClickListener(this);
                against.setOnClickListener(this);

                // Each option whose vote flag is 1 shows its "voted" image, which marks the user's
                // earlier choice.
                if (info.getVoteList().get(0).getRuserVoteFlag() == 1){
                    right.setImageResource(R.drawable.vote_right_p);
                }

                if (info.getVoteList().get(1).getRuserVoteFlag() == 1){
                    against.setImageResource(R.drawable.vote_against_p);
                }
                rightPercentNum.setText(String.valueOf(info.getVoteList().get(0).getVoteNum()));
                againstPercentNum.setText(String.valueOf(info.getVoteList().get(1).getVoteNum()));
            }

            count.setText(String.format("%s人参与", info.getTotalVoteNum()));
            // The end time is formatted with the pattern shown and gets the suffix 截止 ("ends").
            deadLine.setText(DateUtil.getDateString(info.getEndTime(), "yyyy.M.d HH:mm截止"));
        }

    }

    /**
     * Turns the card into a compact, non-clickable summary. voteList must hold at least two
     * entries. Click listeners are never attached here, so tapping the images does nothing.
     */
    public void setData(int totalNum, long endTime, List<MainPost.VoteInfo.VoteListBean> voteList){
        setClickable(false);
        // TextView.setTextSize(float) takes sp, so these values shrink the text independently of
        // screen density.
        rightLabel.setTextSize(11);
        againstLabel.setTextSize(11);
        vs.setTextSize(12);

        rightHint.setTextSize(9);
        againstHint.setTextSize(9);

        deadLine.setTextSize(8);
        count.setTextSize(8);

        // Both images become squares of 34 dp with 8 dp padding on every side. CENTER_INSIDE
        // scales the picture down to fit the padded area.
        int size = DeviceUtil.dp2px(context, 34);
        int padding = DeviceUtil.dp2px(context, 8);

        ViewGroup.LayoutParams rightLayoutParams = right.getLayoutParams();

        rightLayoutParams.width = size;
        rightLayoutParams.height = size;
        right.setLayoutParams(rightLayoutParams);
        right.setPadding(padding, padding, padding, padding);

        ViewGroup.LayoutParams againstLayoutParams = against.getLayoutParams();

        againstLayoutParams.width = size;
        againstLayoutParams.height = size;
        against.setLayoutParams(againstLayoutParams);
        against.setPadding(padding, padding, padding, padding);

        right.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        against.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        // The narrower images and margins leave less room, so the bar width is recomputed with 158
        // dp taken off before setPercent reads it.
        width = DeviceUtil.getScreenWidth(context) - DeviceUtil.dp2px(context, 158) + 1;

        count.setText(String.format("%s人参与", totalNum));
        deadLine.setText(DateUtil.getDateString(endTime, "yyyy.M.d HH:mm截止"));

        // A throwaway VoteInfo wraps the list so setPercent can be reused. Only its vote list is
        // filled in.
        MainPost.VoteInfo voteInfo = new MainPost.VoteInfo();
        voteInfo.setVoteList(voteList);

        rightHint.setText(voteList.get(0).getItem());
        againstHint.setText(voteList.get(1).getItem());

        // refresh is false, so the summary draws its bars at final width with no animation.
        setPercent(voteInfo, false);
    }
}
