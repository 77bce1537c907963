/*
 * Shows a full-screen dialog with a supplied content image, a title, and the current user's avatar
 * and name. When shown, it turns that layout into a share preview with share buttons. show() goes
 * through superShow, which opens the window and, 100 ms later on the main thread, draws
 * mContentLayout into a bitmap. It then shrinks the layout with a scale animation. When the
 * animation ends, animEnd passes the bitmap to ShareView, hides the content scroll and shows the
 * snapshot in the share scroll. A share button, the cancel text or a tap on the root view
 * dismisses the dialog.
 */
package com.sellatia.report.fashuostudydata;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.image.ImageLoad;
import com.sellatia.report.R;
import com.sellatia.routercore.Config;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.ShareView;

public class ShareDialog extends Dialog {

    /**
     * Bound to the main looper, so the delayed capture and animation in superShow run on the UI
     * thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    private ImageView mHeadIv, mContentIv, mShareIv;

    private TextView mUserNameTv, mTitleTv, mCancel;

    private RelativeLayout mContentLayout;

    private NestedScrollView mContentScroll, mShareScroll;

    private View mRootView;

    private ShareView mCommonShare;

    private Bitmap mContentBitmap;

    private String mTitle = "";

    private BaseActivity mAct;

    /**
     * Set once in initView; mWidth also drives the scale factor computed in superShow.
     */
    private int mWidth = 0, mHeight = 0;

    public ShareDialog(BaseActivity act, Bitmap contentBitmap, String title) {
        super(act, R.style.MyDialog);
        mAct = act;
        mContentBitmap = contentBitmap;
        this.mTitle = title;
        // Views are bound in the constructor, so every field below is set before show() can run.
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_report_predict_share);
        // Outside touches do not cancel; the root-view click listener below dismisses instead.
        this.setCanceledOnTouchOutside(false);
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);

        mWidth = ScreenUtils.getScreenWidth();
        // Dialog height is the screen height minus the status and navigation bars, e.g. 2400 − 72
        // − 144 = 2184 px.
        mHeight = ScreenUtils.getScreenHeight() - BarUtils.getStatusBarHeight() - BarUtils.getNavBarHeight();
        getWindow().setLayout(mWidth, mHeight);

        mHeadIv = findViewById(R.id.head_iv);
        mUserNameTv = findViewById(R.id.name_tv);
        mTitleTv = findViewById(R.id.title_tv);

        mCommonShare = findViewById(R.id.common_share);

        mContentIv = findViewById(R.id.content_iv);
        mShareIv = findViewById(R.id.share_iv);

        mContentLayout = findViewById(R.id.content_relative);
        mContentScroll = findViewById(R.id.content_scroll);
        mShareScroll = findViewById(R.id.share_scroll);
        mRootView = findViewById(R.id.root_view);
        mCancel = findViewById(R.id.cancel);

        mTitleTv.setText(mTitle);
        mContentIv.setImageBitmap(mContentBitmap);

        mContentIv.setAdjustViewBounds(true);
        mShareIv.setAdjustViewBounds(true);

        // Any share target closes the dialog; the target name passed in is ignored here.
        mCommonShare.setCallBack(new ShareView.ClickCallback() {
            @Override
            public void clickBtn(String name) {
                dismiss();
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mShareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Loads the avatar cropped to a circle, with default_user_ic as the fallback drawable.
        ImageLoad.loadCircle(getContext(), UserRouterService.getUserAvatar(), mHeadIv, R.drawable.default_user_ic);
        mUserNameTv.setText(UserRouterService.getUserName());
    }

    private void superShow() {
        super.show();
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mContentLayout != null) {

                    // The snapshot is taken before the animation starts, so it holds the layout at
                    // full, unscaled size.
                    final Bitmap shareBmp = drawMeasureView(mContentLayout);
                    // 缩放比例
                    int p = ConvertUtils.dp2px(30) * 2;
                    // Leaves a 60 dp margin on each side, e.g. at 3x density p = 360 px, and with
                    // mWidth 1080, fx = 720 / 1080 ≈ 0.667.
                    p = ConvertUtils.dp2px(60) * 2;
                    float fx = (mWidth - p * 1.0f) / mWidth;
                    float fy = fx;
                    // Scales both axes by the same factor about the layout's centre, from 1 down
                    // to fx.
                    ScaleAnimation animation = new ScaleAnimation(1, fx, 1, fy,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(300);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The bitmap captured before the animation is handed on only after the
                            // shrink finishes.
                            animEnd(shareBmp);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    mContentLayout.startAnimation(animation);

                }
            }
        }, 100);
    }

    @Override
    public void show() {
        superShow();
    }

    private void animEnd(Bitmap shareBmp) {
        if (mContentLayout != null) {
            mCommonShare.init(mAct, shareBmp, Config.getQQKey(), Config.getWxAppId());
            mContentScroll.setVisibility(View.GONE);
            mShareIv.setImageBitmap(shareBmp);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mShareIv.getLayoutParams();
            // With the same 120 dp total margin as the animation, e.g. 1080 − 360 = 720 px, the
            // preview width matches the shrunk layout.
            int w = ScreenUtils.getAppScreenWidth() - ConvertUtils.dp2px(120);
            // Keeps the snapshot's aspect ratio, e.g. a 1080×2400 bitmap at w = 720 gives h = 2400
            // × 720 / 1080 = 1600.
            int h = shareBmp.getHeight() * w / shareBmp.getWidth();
            layoutParams.width = w;
            layoutParams.height = h;
            mShareIv.setLayoutParams(layoutParams);
            mShareScroll.setVisibility(View.VISIBLE);
            mCommonShare.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Renders the view at its current laid-out size into an ARGB_8888 bitmap. Bitmap.createBitmap
     * rejects a zero width or height, so the view must already be laid out.
     */
    private static Bitmap drawMeasureView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(
                view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);
        return returnedBitmap;
    }
}
