/*
 * Builds a fixed-height block of up to four comment rows, each with avatar and text, and rotates
 * them upward by a pair each time anim is called. The constructor pads an odd-length comment list
 * by repeating its last comment, changing the caller's list, so rows come in pairs. Rows are
 * stacked by top margin at 52dp steps inside a 164dp frame. anim slides all rows up by the height
 * of the first two. When the slide ends, it reorders the children so the first pair moves to the
 * bottom.
 */
package com.sellatia.plan.detail;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.sellatia.image.ImageLoad;
import com.sellatia.plan.R;
import com.sellatia.plan.http.plan.CommentEntity;

import java.util.List;

/**
 * 计划评论布局
 */
public class DetailCommentView {
    private List<CommentEntity> mCommentList;
    private Activity mContext;
    private FrameLayout mCommentView;
    /**
     * Row height in pixels, set from 52dp when the first row is built and reused when rows are
     * repositioned after each slide.
     */
    private int mChildViewHight=0;
    private TranslateAnimation mTranslateAnimation;
    private Handler mMainHandler=new Handler(Looper.getMainLooper());

    public DetailCommentView(Activity context, List<CommentEntity> commentList) {
        this.mContext = context;
        this.mCommentList = commentList;
        // Example: three comments become four, so the rotation has two full pairs; an empty list
        // stays empty and no rows are built.
        if (commentList.size() % 2 == 1) {
            commentList.add(commentList.get(commentList.size() - 1));
        }
        mCommentView= (FrameLayout) initView();
    }

    private View initView() {
        LogUtils.d("initView");
        FrameLayout commentLayout = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.view_plan_comment, null);
        commentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(164)));
        // Only the first four comments are shown; any beyond that are never displayed.
        for (int i = 0; i < mCommentList.size() && i < 4; i++) {
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_plan_comment_content, commentLayout, false);
            ((TextView) inflate.findViewById(R.id.comment_tv)).setText(mCommentList.get(i).content);
            ImageLoad.loadCircle(mContext, mCommentList.get(i).avatar, (ImageView) inflate.findViewById(R.id.comment_head_img), R.mipmap.default_user_ic);
            if(mChildViewHight==0) {
                mChildViewHight = ConvertUtils.dp2px(52);
            }
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) inflate.getLayoutParams();
            layoutParams.height = mChildViewHight;
            layoutParams.topMargin = mChildViewHight * i;
            inflate.setLayoutParams(layoutParams);
            commentLayout.addView(inflate);
        }
        return commentLayout;
    }

    public View getView() {
        return mCommentView;
    }

    public void anim() {
        LogUtils.d("anim in");
        // Fewer than four rows means there is no pair to rotate, so two comments, or none, stay
        // still.
        if (mCommentView.getChildCount() < 4) return;
        // Heights are zero until the frame has been laid out, which makes the slide a zero
        // distance if anim runs too early.
        final int transYvalue = mCommentView.getChildAt(0).getHeight() + mCommentView.getChildAt(1).getHeight();
        // Cancelling the previous slide keeps two animations from driving the rows at once.
        if(mTranslateAnimation!=null){
            mTranslateAnimation.cancel();
        }
        mTranslateAnimation = new TranslateAnimation(0, 0, 0, -transYvalue);
        mTranslateAnimation.setDuration(1000);
        mTranslateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                LogUtils.d("anim onAnimationStart");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                LogUtils.d("anim end");
                // Skips the reorder once the activity is finishing or destroyed.
                if(mContext==null||mContext.isFinishing()||mContext.isDestroyed())return;
                //没有这一步，在view的位移动画完成后会回到初始位置（translate的影响）
                View[] views = {mCommentView.getChildAt(2), mCommentView.getChildAt(3), mCommentView.getChildAt(0), mCommentView.getChildAt(1)};
                mCommentView.removeAllViews();
                // Each row gets the top margin of its new slot, 0 to 3 times the row height.
                for (int i = 0; i < 4; i++) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) views[i].getLayoutParams();
                    layoutParams.topMargin = mChildViewHight * i;
                    views[i].setLayoutParams(layoutParams);
                    mCommentView.addView(views[i]);
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
                LogUtils.d("anim onAnimationRepeat");
            }
        });
        mTranslateAnimation.setFillAfter(true);
        for (int i = 0; i < mCommentView.getChildCount(); i++) {
            mCommentView.getChildAt(i).setAnimation(mTranslateAnimation);
        }
        mTranslateAnimation.start();
        mCommentView.invalidate();
        LogUtils.d("anim start");

    }
}
