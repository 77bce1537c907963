/*
 * An image view that stays invisible until startAnim plays a two-stage rise. It fades in while
 * moving up half its own height, then fades out while moving the rest of the way. Both stages last
 * 300 ms and are chained through animation listeners. The view's alpha property is switched around
 * them, so the image shows only while it animates.
 */
package com.sellatia.classroom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import androidx.appcompat.widget.AppCompatImageView;

public class OilAnimImageView extends AppCompatImageView {
    public OilAnimImageView(Context context) {
        this(context, null);
    }

    public OilAnimImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OilAnimImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        resetDefault();
    }

    private void resetDefault() {
        // Starts fully transparent so nothing shows before the first startAnim call.
        setAlpha(0f);

    }

    public void startAnim() {
        // Uses the laid-out height, so a call before layout gives 0 and the view fades without
        // moving. For a height of 80, range is -80: the first stage moves from 0 to -40 and the
        // second from -40 to -80.
        int height = getHeight();
        final AnimationSet startAnimationSet = new AnimationSet(true);
        final AnimationSet endAnimationSet = new AnimationSet(true);
        int range = -height;

        //先向上移动 range/2，再移动到 range
        TranslateAnimation translateAnimationUp1 = new TranslateAnimation(0, 0, 0, range / 2);
        translateAnimationUp1.setDuration(300);
        TranslateAnimation translateAnimationUp2 = new TranslateAnimation(0, 0, range / 2, range);
        translateAnimationUp2.setDuration(300);
        AlphaAnimation showAnim = new AlphaAnimation(0, 1);
        showAnim.setDuration(300);
        AlphaAnimation hindAnim = new AlphaAnimation(1, 0);
        hindAnim.setDuration(300);
        startAnimationSet.setDuration(300);
        startAnimationSet.addAnimation(translateAnimationUp1);
        startAnimationSet.addAnimation(showAnim);
        endAnimationSet.setDuration(300);
        endAnimationSet.addAnimation(translateAnimationUp2);
        endAnimationSet.addAnimation(hindAnim);
        startAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The view alpha is raised to 1 because the animated alpha is combined with it;
                // left at 0, the fade-in would stay invisible.
                setAlpha(1f);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Starting the second stage here runs it only after the first finishes, from the
                // half-way offset where the first left off.
                startAnimation(endAnimationSet);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        endAnimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restores transparency, because once the animation stops applying the view
                // returns to its original place at its own alpha.
                setAlpha(0f);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        startAnimation(startAnimationSet);

    }
}
