/*
 * Custom header for the tkrefreshlayout pull-to-refresh view, implementing IHeaderView with the
 * view itself. When attached, it loads the "pulling" image. startAnim switches to the "release"
 * image while refreshing. onFinish reports the end at once and then restores the pulling image 500
 * ms later for the next pull. The context is cast to Activity throughout, so the header must live
 * in an Activity.
 */
package com.sellatia.fakao.widget;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sellatia.fakao.R;
import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;

public class MyRefreshHeader extends FrameLayout implements IHeaderView {
    public MyRefreshHeader(@NonNull Context context) {
        super(context);
    }

    public MyRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView() {
        return this;
    }

    ImageView imageView;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Inflates into this view on attach rather than in the constructors.
        View.inflate(getContext(), R.layout.item_refresh_header, this);
        imageView = findViewById(R.id.img);
        // Glide loads are skipped once the host Activity is destroyed or finishing.
        if (imageView != null && getContext() != null && !((Activity) getContext()).isDestroyed() && !((Activity) getContext()).isFinishing()) {
            Glide.with(getContext()).load(R.drawable.pulling).into(imageView);
        }
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {

    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {

    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        if (getContext() != null && imageView != null && !((Activity) getContext()).isDestroyed() && !((Activity) getContext()).isFinishing()) {
            Glide.with(getContext()).load(R.drawable.release).into(imageView);
        }
    }

    @Override
    public void onFinish(OnAnimEndListener animEndListener) {
        // The refresh layout is told the animation ended right away; the image swap back runs
        // afterwards and does not delay it.
        animEndListener.onAnimEnd();
        // The 500 ms delay keeps the release image on screen while the header collapses, then
        // resets it for the next pull.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (imageView != null && getContext() != null && !((Activity) getContext()).isDestroyed() && !((Activity) getContext()).isFinishing()) {
                    Glide.with(getContext()).load(R.drawable.pulling).into(imageView);
                }
            }
        }, 500L);
    }

    @Override
    public void reset() {

    }
}
