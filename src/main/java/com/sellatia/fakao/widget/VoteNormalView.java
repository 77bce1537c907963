/*
 * Renders one single-choice poll card from a MainPost, showing its title, participant count,
 * deadline, one inflated row per option and a submit button. setData rebuilds the rows, and
 * refreshHolderView styles them in one of two modes. While the poll is open and not yet voted,
 * rows are selectable; otherwise they are result bars whose width is each option's share of
 * widthTotal. Tapping a row stores its index in tempChoose and redraws. Submit checks login, poll
 * state and VIP eligibility, updates counts locally, redraws with animation, broadcasts the new
 * numbers and calls the inherited addVote to send the vote.
 */
package com.sellatia.fakao.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sellatia.Constant;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.MainPost;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.DialogUtil;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoteNormalView extends VoteView implements View.OnClickListener {

    Activity context;
    TextView title;
    TextView count;
    TextView deadLine;
    TextView submit;
    LinearLayout itemContent;
    List<Holder> itemList;
    /**
     * Index into the vote list of the option picked but not yet submitted; -1 means nothing
     * picked, which submit rejects with a toast.
     */
    int tempChoose = -1;
    /**
     * Read by refreshHolderView to choose between an animated and an immediate bar width; onClick
     * sets it true only around a single redraw.
     */
    boolean showAnim;
    /**
     * Bar animators keyed by option id, so a redraw can cancel the one still running for the same
     * option before starting another.
     */
    Map<Integer, ValueAnimator> animatorMap;
    /**
     * Bar width in pixels that stands for a 100% share of the votes.
     */
    int widthTotal;


    public VoteNormalView(Activity context) {
        super(context);
        this.context = context;
        initView();
    }


    private void initView() {
        inflate(context, R.layout.item_vote_normal_view, this);
        setBackgroundResource(R.drawable.shape_round8_grayf7);
        setClickable(true);

        title = findViewById(R.id.title);
        count = findViewById(R.id.count);
        deadLine = findViewById(R.id.dead_line);
        submit = findViewById(R.id.submit);
        itemContent = findViewById(R.id.item_content);
        // Screen width minus 60dp, computed once, so every bar on this card scales against the
        // same full width.
        widthTotal = DeviceUtil.getScreenWidth(context) - DeviceUtil.dp2px(context, 60);

        submit.setOnClickListener(this);
        animatorMap = new HashMap<>();
        itemList = new ArrayList<>();
    }


    @Override
    public void setData(MainPost item) {
        this.mainPost = item;
        // Drops any selection left over from a post previously bound to this reused view.
        tempChoose = -1;

        title.setText(item.getTitle());
        MainPost.VoteInfo voteInfo = item.getVoteInfo();
        count.setText(String.format("%s人参与", voteInfo.getTotalVoteNum()));
        deadLine.setText(DateUtil.getDateString(voteInfo.getEndTime(), "yyyy.M.d HH:mm截止"));


        // Same condition refreshHolderView uses to switch rows into results mode, so submit is
        // hidden exactly when results are shown.
        if (item.getVoteInfo().getIsEnd() == 1 || item.getVoteInfo().getRuserAlreadyVote() == 1) {
            // 已结束或已投票
            submit.setVisibility(GONE);
        } else {
            submit.setVisibility(VISIBLE);
        }


        // Rows are rebuilt on every bind so that itemList.get(i) and getVoteList().get(i) always
        // describe the same option, which refreshHolderView relies on.
        itemList = new ArrayList<>();
        itemContent.removeAllViews();
        itemList.clear();
        for (MainPost.VoteInfo.VoteListBean voteListBean : item.getVoteInfo().getVoteList()) {
            View iroot = LayoutInflater.from(context).inflate(R.layout.item_vote_normal_item, itemContent,false);
            Holder holder = new Holder(iroot);
            itemContent.addView(iroot);
            itemList.add(holder);

        }


        refreshHolderView();
    }

    // 仅展示投票项，不可投票
    public void setData(String title1, int num, long endTime, List<MainPost.VoteInfo.VoteListBean> voteList) {
        // Display-only variant: it sets no mainPost, adds nothing to itemList and attaches no row
        // listeners, so refreshHolderView and submit never act on these rows.
        setClickable(false);
        count.setText(String.format("%s人参与", num));
        deadLine.setText(DateUtil.getDateString(endTime, "yyyy.M.d HH:mm截止"));
        title.setText(title1);

        for (int i = 0; i < voteList.size(); i++) {
            Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.item_vote_normal_item, itemContent,false));
            MainPost.VoteInfo.VoteListBean voteListBean = voteList.get(i);
            holder.text.setText(voteListBean.getItem());
            holder.itemCount.setText(String.format("%s人", voteListBean.getVoteNum()));
            holder.progress.setVisibility(GONE);
            holder.itemCount.setVisibility(GONE);
            holder.text.setTextColor(getResources().getColor(R.color.theme_color));
            holder.itemBg.setBackgroundColor(getResources().getColor(R.color.white));

            itemContent.addView(holder.root);
        }


        submit.setVisibility(GONE);

    }

    /**
     * Restyles every row from the current mainPost and tempChoose; called after binding, after
     * each row tap and after a submit.
     */
    private void refreshHolderView() {
        for (int i = 0; i < itemList.size(); i++) {
            Holder holder = itemList.get(i);
            MainPost.VoteInfo.VoteListBean voteListBean = mainPost.getVoteInfo().getVoteList().get(i);

            holder.text.setText(voteListBean.getItem());
            holder.itemCount.setText(String.format("%s人", voteListBean.getVoteNum()));
            holder.check.setVisibility(GONE);

            // Results mode: the poll has ended or this user has voted, so counts and proportional
            // bars are shown and rows take no selection.
            if (mainPost.getVoteInfo().getIsEnd() == 1 || mainPost.getVoteInfo().getRuserAlreadyVote() == 1) {

                holder.itemCount.setVisibility(VISIBLE);
                holder.progress.setVisibility(VISIBLE);
                holder.itemBg.setBackgroundColor(Color.TRANSPARENT);

                // The user's own choice gets the highlight colours and the check mark, which was
                // hidden above for every row.
                if (voteListBean.getRuserVoteFlag() == 1) {
                    // 自己投的票
                    holder.progress.setBackgroundColor(getResources().getColor(R.color.bluefd));
                    holder.text.setTextColor(getResources().getColor(R.color.theme_color));
                    holder.itemCount.setTextColor(getResources().getColor(R.color.theme_color));
                    holder.check.setVisibility(VISIBLE);
                } else {
                    holder.progress.setBackgroundColor(getResources().getColor(R.color.graye8));
                    holder.text.setTextColor(getResources().getColor(R.color.gray666));
                    holder.itemCount.setTextColor(getResources().getColor(R.color.gray666));
                }

                // Multiplying before dividing keeps integer precision; e.g. widthTotal 1000 with 3
                // of 12 votes gives 3000 / 12 = 250 px. A zero total would divide by zero, so it
                // gives an empty bar instead.
                int total = mainPost.getVoteInfo().getTotalVoteNum();
                int num = 0;
                if (total == 0) {
                    num = 0;
                } else {
                    num = widthTotal * voteListBean.getVoteNum() / total;
                }


                // Cancelling first stops an earlier animation from overwriting the width this
                // redraw sets.
                ValueAnimator animator = animatorMap.get(voteListBean.getId());
                if (animator != null) {
                    animator.cancel();
                }

                if (showAnim) {
                    // Runs for 1000 ms, and each frame sets the width to finalNum times the
                    // fraction, e.g. 250 px at 0.5 becomes 125 px.
                    animator = ValueAnimator.ofFloat(0, 1);
                    animator.setDuration(1000);
                    int finalNum = num;
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float val = (float) animation.getAnimatedValue();
                            if (holder.progress != null) {
                                setViewWidth(holder.progress, (int) (finalNum * val));
                            }
                        }
                    });
                    animator.start();
                } else {

                    // Without animation, the final width is applied at once.
                    ViewGroup.LayoutParams params = holder.progress.getLayoutParams();
                    params.width = num;
                    holder.progress.setLayoutParams(params);
                }


                // In the non-animated branch this stores the previous, already cancelled animator,
                // or null if there was none.
                animatorMap.put(voteListBean.getId(), animator);

            } else {

                // Selection mode: bars and counts are hidden so no results leak before voting, and
                // only the chosen row is highlighted.
                holder.progress.setVisibility(GONE);
                holder.itemCount.setVisibility(GONE);
                holder.text.setTextColor(getResources().getColor(R.color.theme_color));

                if (tempChoose == i) {
                    holder.itemBg.setBackgroundColor(getResources().getColor(R.color.bluefd));
                } else {
                    holder.itemBg.setBackgroundColor(getResources().getColor(R.color.white));
                }

                // Copy of the loop index for the listener; a tap records it and redraws every row,
                // which moves the highlight to that row.
                int finalI = i;
                holder.itemBg.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tempChoose = finalI;
                        refreshHolderView();
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        // These checks run before the view-id test; in this file only submit registers this
        // listener.
        if (!MyApplication.getMyApplication().checkIsLogin()) {
            DialogUtil.showNoLoginDialog(context);
            return;
        }

        if (mainPost.getVoteInfo().getRuserAlreadyVote() == 1) {
            MyApplication.getMyApplication().toast("您已投过票了", 0);
            return;
        }

        if (mainPost.getVoteInfo().getIsEnd() == 1) {
            MyApplication.getMyApplication().toast("投票已结束", 0);
            return;
        }

        // vipStatus 2 blocks users who are not VIP and 3 blocks VIP users; any other value lets
        // everyone vote.
        if (mainPost.getVoteInfo().getVipStatus() == 2 && !UserRouterService.userIsOneVip()) {
            MyApplication.getMyApplication().toast("该投票仅限vip学员参与", 0);
            return;
        }

        if (mainPost.getVoteInfo().getVipStatus() == 3 && UserRouterService.userIsOneVip()) {
            MyApplication.getMyApplication().toast("该投票仅限非vip学员参与", 0);
            return;
        }

        if (v.getId() == R.id.submit) {
            if (tempChoose < 0) {
                MyApplication.getMyApplication().toast("请选择投票项", 0);
                return;
            }

            // Counts are updated locally before the request; e.g. an option at 4 of 10 votes
            // becomes 5 of 11, and setting RuserAlreadyVote puts the redraw into results mode.
            submit.setVisibility(GONE);
            MainPost.VoteInfo.VoteListBean voteListBean = mainPost.getVoteInfo().getVoteList().get(tempChoose);
            voteListBean.setVoteNum(voteListBean.getVoteNum() + 1);
            voteListBean.setRuserVoteFlag(1);
            mainPost.getVoteInfo().setTotalVoteNum(mainPost.getVoteInfo().getTotalVoteNum() + 1);
            mainPost.getVoteInfo().setRuserAlreadyVote(1);
            count.setText(String.format("%s人参与", mainPost.getVoteInfo().getTotalVoteNum()));


            // Resetting right after the redraw keeps later redraws, such as on rebinding, from
            // animating.
            showAnim = true;
            refreshHolderView();
            showAnim = false;

            // Carries the post id, new total, chosen item id and its new count, so other local
            // receivers can update their copy of this post.
            Intent intent = new Intent(Constant.ACTION_REFRESH_VOTE);
            intent.putExtra("postId", mainPost.getId());
            intent.putExtra("totalNum", mainPost.getVoteInfo().getTotalVoteNum());
            intent.putExtra("itemId", mainPost.getVoteInfo().getVoteList().get(tempChoose).getId());
            intent.putExtra("newNum", mainPost.getVoteInfo().getVoteList().get(tempChoose).getVoteNum());
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

            MyApplication.getMyApplication().toast("投票成功", 0);

            // The request runs after the local update; VoteView only reports errors, so a failed
            // request leaves the local counts incremented.
            addVote(voteListBean.getId());
        }
    }

    /**
     * Views of one option row, found once when the row is inflated.
     */
    class Holder {
        View root;
        TextView text, itemCount;
        View itemBg;
        TextView progress;
        View check;

        Holder(View root) {
            this.root = root;
            text = root.findViewById(R.id.item_text);
            itemCount = root.findViewById(R.id.count);
            itemBg = root.findViewById(R.id.item_bg);
            progress = root.findViewById(R.id.progress);
            check = root.findViewById(R.id.check);
        }
    }

    /**
     * Called on every animation frame to resize a bar.
     */
    private void setViewWidth(View view, int width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        MyLog.d("zch", "width=" + width + "  " + view.hashCode());
        view.setLayoutParams(params);
    }
}
