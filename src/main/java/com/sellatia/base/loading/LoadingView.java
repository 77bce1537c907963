/*
 * Loading indicator that grows an ImageView playing a GIF, loaded with Glide, from zero to a
 * target height while darkening a background layer, then shrinks it back on dismiss. show and
 * dismiss each flip mIsShowing, cancel any running animator and start a fresh one from the image's
 * current height. A reversal halfway through therefore continues from where the image is rather
 * than jumping. Every frame goes through updateHeight, which sets the image height and derives the
 * background alpha from it.
 */
package com.sellatia.base.loading;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.bumptech.glide.Glide;
import com.sellatia.base.R;

public class LoadingView extends ILoadingView {

    private ValueAnimator mMoveDownAnimation = null;
    private ValueAnimator mMoveUpAnimation = null;

    private ImageView mImageView;
    private FrameLayout mBgView;

    /**
     * Target height in pixels when fully shown. The constructor replaces it only when given a
     * positive dp value.
     */
    private int mViewHeight = ConvertUtils.dp2px(60);

    private boolean mIsShowing = false;

    private int mGifResId = R.drawable.pulling;
    private int mAnimDuration = 500;

    /**
     * Zero or negative arguments keep the defaults: the pulling GIF, a 60dp height and 500 ms.
     */
    public LoadingView(Context context, int resId, int loadingHeightDp, int animDuration) {
        super(context);

        if (resId > 0) {
            mGifResId = resId;
        }
        if (loadingHeightDp > 0) {
            mViewHeight = ConvertUtils.dp2px(loadingHeightDp);
        }
        if (animDuration > 0) {
            mAnimDuration = animDuration;
        }

        inflate(getContext(), R.layout.view_base_loading, this);

        mImageView = findViewById(R.id.img);
        mBgView = findViewById(R.id.loading_bg);

        // The context is cast to Activity here, so it must be one. The GIF is loaded only while
        // that activity is neither destroyed nor finishing.
        if (null != mImageView && null != getContext() && !((Activity) getContext()).isDestroyed() && !((Activity) getContext()).isFinishing()) {
            Glide.with(getContext())
                    .load(mGifResId)
                    .override(mViewHeight, mViewHeight)
                    .into(mImageView);
        }

        // Swallow touches on the background while the loading view is shown
        mBgView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return isShowing();
            }
        });

        // Starts collapsed, with zero image height and a fully transparent background.
        updateHeight(0);
    }

    @Override
    public void show() {
        mIsShowing = true;

        if (null != mMoveUpAnimation) {
            mMoveUpAnimation.cancel();
        }
        if (null != mMoveDownAnimation) {
            mMoveDownAnimation.cancel();
        }

        createMoveDownAnimation();
        mMoveDownAnimation.start();
    }

    @Override
    public void dismiss() {
        mIsShowing = false;

        if (null != mMoveUpAnimation) {
            mMoveUpAnimation.cancel();
        }
        if (null != mMoveDownAnimation) {
            mMoveDownAnimation.cancel();
        }

        createMoveUpAnimation();
        mMoveUpAnimation.start();
    }

    @Override
    public boolean isShowing() {
        return mIsShowing;
    }

    private void createMoveDownAnimation() {
        mMoveDownAnimation = ValueAnimator.ofInt(mImageView.getHeight(), mViewHeight);
        mMoveDownAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Frames are applied only while the state still says showing, so this animator
                // cannot move the image once dismiss has flipped the flag.
                if (isShowing()) {
                    updateHeight((int) animator.getAnimatedValue());
                }
            }
        });
        mMoveDownAnimation.setDuration(mAnimDuration);
    }

    private void createMoveUpAnimation() {
        mMoveUpAnimation = ValueAnimator.ofInt(mImageView.getHeight(), 0);
        mMoveUpAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Mirror of the show guard: frames are applied only while the view is dismissed.
                if (!isShowing()) {
                    updateHeight((int) animator.getAnimatedValue());
                }
            }
        });
        mMoveUpAnimation.setDuration(mAnimDuration);
    }

    private void updateHeight(int height) {
        if (null != mImageView && null != mBgView) {
            ViewGroup.LayoutParams params = mImageView.getLayoutParams();
            params.height = height;
            mImageView.setLayoutParams(params);

            float alphaIfFullHeight = 0.2f;
            int color = Color.parseColor("#000000");
            // Alpha scales linearly with height, since 0.2 - (H - h)/H * 0.2 equals 0.2 * h/H.
            // With H = 60dp, a height of 30dp gives 0.1, full height gives 0.2 and zero height
            // gives transparent black.
            color = ColorUtils.setAlphaComponent(color, alphaIfFullHeight - (mViewHeight - height) / (mViewHeight * 1.0f) * alphaIfFullHeight);
            mBgView.setBackgroundColor(color);
        }
    }
}
