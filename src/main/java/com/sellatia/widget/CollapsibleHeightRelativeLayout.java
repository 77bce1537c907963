/*
 * Switches its own layout height between a 200dp collapsed height and the content height passed to
 * update, animating the change over 300 ms. A click flips the state through open or close, which
 * choose a target and hand it to animateTo. Every height change goes through setHeight, which
 * writes the layout params, and AnimCall receives each new height. update applies its height at
 * once, without animating.
 */
package com.sellatia.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 可折叠的内容区：折叠时高 200dp，展开为内容高度（update 设置），点击切换。
 * 动画的每一帧回调 AnimCall(是否展开, 当前高度)。
 */
public class CollapsibleHeightRelativeLayout extends RelativeLayout {

    private static final int COLLAPSED_DP = 200;

    private final int mCollapsedHeight;
    private int mContentHeight;
    /**
     * Starts open, so the first click collapses the view.
     */
    private boolean mOpen = true;
    private AnimCall mAnimCall;
    private ValueAnimator mAnimator;

    public CollapsibleHeightRelativeLayout(Context context) {
        this(context, null);
    }

    public CollapsibleHeightRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 200dp converted to pixels, for example 525 on a screen with density 2.625.
        mCollapsedHeight = Math.round(COLLAPSED_DP * getResources().getDisplayMetrics().density);
        setOnClickListener(v -> {
            if (mOpen) close();
            else open();
        });
    }

    public void setAnimCall(AnimCall animCall) {
        mAnimCall = animCall;
    }

    /**
     * 内容高度变化（如网页加载完成）
     */
    public void update(int contentHeight) {
        mContentHeight = contentHeight;
        // When collapsed, content shorter than the collapsed height keeps its own height: 300 px
        // of content with a collapsed height of 525 stays at 300.
        setHeight(mOpen ? mContentHeight : Math.min(mCollapsedHeight, mContentHeight));
    }

    public void open() {
        mOpen = true;
        // With no content height yet, the target is WRAP_CONTENT, a negative value that animateTo
        // sets without animating.
        animateTo(mContentHeight > 0 ? mContentHeight : ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void close() {
        mOpen = false;
        animateTo(mContentHeight > 0 ? Math.min(mCollapsedHeight, mContentHeight) : mCollapsedHeight);
    }

    private void animateTo(int target) {
        if (mAnimator != null) {
            // Cancelling a running animation lets a quick second click reverse from the current
            // height.
            mAnimator.cancel();
        }
        // Negative targets such as WRAP_CONTENT cannot be animated, and a view not yet laid out
        // has no start height. In both cases the height is set at once and AnimCall gets one call
        // with the target, or 0 for WRAP_CONTENT.
        if (target < 0 || getHeight() == 0) {
            setHeight(target);
            if (mAnimCall != null) mAnimCall.anim(mOpen, Math.max(target, 0));
            return;
        }
        mAnimator = ValueAnimator.ofInt(getHeight(), target);
        mAnimator.setDuration(300);
        mAnimator.addUpdateListener(animation -> {
            int h = (int) animation.getAnimatedValue();
            setHeight(h);
            if (mAnimCall != null) mAnimCall.anim(mOpen, h);
        });
        mAnimator.start();
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Does nothing while getLayoutParams() returns null.
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        }
    }

    public interface AnimCall {
        void anim(boolean open, int height);
    }
}
