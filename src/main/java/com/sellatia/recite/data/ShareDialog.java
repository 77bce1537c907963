/*
 * Loads three sets of study data for one law type, fills a summary card with them, and only then
 * really shows the dialog. It then snapshots the card into a bitmap and shrinks it with an
 * animation. After that it hands the bitmap to a share panel and shows it as an image. show() only
 * starts the requests, which share the counter mLoadSize. Each callback lowers the counter and
 * fills its part of the card, and the callback that brings it to zero calls superShow().
 * superShow() posts the capture and animation, and animEnd() swaps the card for the image and
 * picks which bottom controls appear.
 */
package com.sellatia.recite.data;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.image.ImageLoad;
import com.sellatia.recite.R;
import com.sellatia.recite.ReciteKV;
import com.sellatia.recite.http.ReciteHttp;
import com.sellatia.recite.http.data.DataResp;
import com.sellatia.recite.http.data.PlanProgressResp;
import com.sellatia.routercore.Config;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.ShareView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.List;

/**
 * Full-screen dialog minus the system bars. The constructor builds and wires every view at once,
 * so all view fields are set before show() can run.
 */
public class ShareDialog extends Dialog {
    private ImageView mHeadIv; // 头像
    private TextView mUserNameTv; // 用户名字
    private TextView mUserTipTv; // 用户提示

    private FlowLayout mCompleteFlowLayout; // 章节完成数据
    private TextView mCompleteTipOneTv;
    private TextView mCompleteTipTwoTv;

    private TextView mTargetTv; // 目标数据
    private ImageView mTargetTipIv; // 目标提示图标
    private TextView mTargetTipTv; // 目标提示

    private TextView mAllDayTv; // 学习天数
    private TextView mAllTimeTv; // 背诵时长
    private TextView mAllTopicTv; // 总刷题量

    private ShareView mCommonShare; // 分享
    private ImageView mShareIv; // 分享图片
    private TextView mLeftBtn;
    private TextView mRightBtn;

    private RelativeLayout mContentLayout;
    private NestedScrollView mContentScroll;
    private NestedScrollView mShareScroll;
    private TextView mCancel;
    private LinearLayout mControlLayout;
    private View mRootView;

    private BaseActivity mAct;
    private int mLawType;
    /**
     * When true, the share panel appears straight after the animation and the button row stays
     * hidden. The constructor always overwrites this default.
     */
    private boolean mJustShare = true;
    /**
     * Picks the left button's label and is the value passed to the listener when that button
     * closes the dialog.
     */
    private boolean mNextTest = false;
    private LeftOnClickLisenter mLisenter;

    /**
     * Number of data requests still pending. loadShareData adds 3, and each success or error
     * callback subtracts 1 before calling its update method. Only the third finished callback
     * therefore sees zero and calls superShow.
     */
    private int mLoadSize = 0;

    /**
     * Dialog window size in pixels. mWidth is also the base for the shrink scale in superShow.
     */
    private int mWidth = 0;
    private int mHeight = 0;
    /**
     * Main-looper handler for the delayed capture and scroll steps.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    public ShareDialog(BaseActivity activity, int lawType, boolean justShare, boolean nextTest,
                       LeftOnClickLisenter lisenter) {
        super(activity, R.style.MyDialog);
        mAct = activity;
        mLawType = lawType;
        mJustShare = justShare;
        mNextTest = nextTest;
        mLisenter = lisenter;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_recite_share);
        setCanceledOnTouchOutside(false);

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        mWidth = ScreenUtils.getScreenWidth();
        // Height leaves out both bars, e.g. 2400 screen minus 80 status minus 120 navigation gives
        // a 2200 px window.
        mHeight = ScreenUtils.getScreenHeight() - BarUtils.getStatusBarHeight() - BarUtils.getNavBarHeight();

        getWindow().setLayout(mWidth, mHeight);
        mHeadIv = findViewById(R.id.head_iv);
        mUserNameTv = findViewById(R.id.user_name_tv);
        mUserTipTv = findViewById(R.id.tip_tv);

        mCompleteFlowLayout = findViewById(R.id.complete_flow_layout);
        mCompleteTipOneTv = findViewById(R.id.complete_tip_one_tv);
        mCompleteTipTwoTv = findViewById(R.id.complete_tip_two_tv);

        mTargetTv = findViewById(R.id.target_tv);
        mTargetTipIv = findViewById(R.id.target_tip_iv);
        mTargetTipTv = findViewById(R.id.target_tip_tv);

        mAllDayTv = findViewById(R.id.all_day_tv);
        mAllTimeTv = findViewById(R.id.all_time_tv);
        mAllTopicTv = findViewById(R.id.all_topic_tv);

        mCommonShare = findViewById(R.id.common_share);
        mShareIv = findViewById(R.id.share_iv);

        mContentLayout = findViewById(R.id.content_relative);
        mCancel = findViewById(R.id.cancel);
        mControlLayout = findViewById(R.id.control_layout);
        mLeftBtn = findViewById(R.id.left_btn);
        mRightBtn = findViewById(R.id.right_btn);
        mContentScroll = findViewById(R.id.content_scroll);
        mShareScroll = findViewById(R.id.share_scroll);
        mRootView = findViewById(R.id.root_view);

        // Share choice: records the share type, closes, and tells the listener false, so the
        // caller does not go on to another test.
        mCommonShare.setCallBack(new ShareView.ClickCallback() {
            @Override
            public void clickBtn(String type) {
                SellaTiaCollect.ShareCompleted(getContext(), type);
                dismiss();
                if (mLisenter != null) {
                    mLisenter.leftOnClick(false);
                }
            }
        });

        // Closes and forwards mNextTest, matching the label set below.
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mLisenter != null) {
                    mLisenter.leftOnClick(mNextTest);
                }
            }
        });

        // Does not close; it swaps the button row for the share panel, the same end state animEnd
        // gives when mJustShare is true.
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCommonShare.setVisibility(View.VISIBLE);
                mControlLayout.setVisibility(View.GONE);
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        if (mNextTest) {
            mLeftBtn.setText("继续检测");
        } else {
            mLeftBtn.setText("返回首页");
        }

        // Tapping anywhere on the background closes the dialog, which is why the share image below
        // needs its own empty listener.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // 拦截点击，避免点击图片时关闭弹窗
        mShareIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Avatar and name are filled at construction, independent of the three data requests.
        ImageLoad.loadCircle(getContext(), UserRouterService.getUserAvatar(), mHeadIv, R.drawable.default_user_ic);
        mUserNameTv.setText(UserRouterService.getUserName());
    }

    /**
     * Performs the real Dialog.show once all data has been filled in, then captures and animates
     * the card.
     */
    private void superShow() {
        super.show();

        // The 100 ms delay gives the shown dialog time to lay out, so mContentLayout has a real
        // size when drawn. Bitmap.createBitmap throws on zero width or height.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mContentLayout != null) {
                    // Captured before the animation starts, so the bitmap holds the card at full
                    // size.
                    Bitmap bitmap = drawMeasureView(mContentLayout);
                    int size = (ConvertUtils.dp2px(60) * 2);
                    int btnSize = ConvertUtils.dp2px(30);
                    // Shrinks the card about its centre to leave 60dp on each side. At density 3
                    // on a 1080 px screen, size is 360 and scale is 720/1080, about 0.667. This
                    // matches the 120dp margin animEnd uses for the image width.
                    float scale = (mWidth - (size * 1.0f)) / mWidth;
                    ScaleAnimation animation = new ScaleAnimation(
                            1f, scale, 1f, scale, Animation.RELATIVE_TO_SELF,
                            0.5f, Animation.RELATIVE_TO_SELF, 0.5f
                    );
                    animation.setDuration(300);
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            animEnd(bitmap);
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
        loadShareData();
    }

    private void animEnd(Bitmap bitmap) {

        if (mContentLayout != null) {
            // The share panel gets the captured bitmap plus the QQ and WeChat keys from Config, so
            // any share sends that image.
            mCommonShare.init(mAct, bitmap, Config.getQQKey(), Config.getWxAppId());

            mContentScroll.setVisibility(View.GONE);

            mShareIv.setImageBitmap(bitmap);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mShareIv.getLayoutParams();

            // Image width is the app width minus 120dp, and the height keeps the bitmap's aspect
            // ratio. A 1080x1800 bitmap at width 720 gives 1800*720/1080 = 1200. Multiplying
            // before dividing avoids losing precision to integer division.
            int width = ScreenUtils.getAppScreenWidth() - ConvertUtils.dp2px(120);
            int height = bitmap.getHeight() * width / bitmap.getWidth();
            params.width = width;
            params.height = height;
            mShareIv.setLayoutParams(params);

            mShareScroll.setVisibility(View.VISIBLE);

            // With mJustShare the share panel shows at once. Otherwise the button row shows and
            // the scroll view is moved down so the buttons are in view.
            if (mJustShare) {
                mCommonShare.setVisibility(View.VISIBLE);
                mControlLayout.setVisibility(View.GONE);
            } else {
                mControlLayout.setVisibility(View.VISIBLE);
                // 滚动到最下方
                mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mShareScroll != null) {
                            mShareScroll.scrollTo(0, mShareScroll.getHeight());
                        }
                    }
                }, 10);
            }
        }
    }

    /**
     * 加载分享页面的数据
     */
    private void loadShareData() {
        // Raised by 3 up front, once per request below, so an early-returning callback cannot
        // reach zero before the others are counted.
        mLoadSize += 3;
        // Each addLoading here pairs with exactly one removeLoading in that request's success or
        // error callback.
        mAct.addLoading();

        // Tied to the activity's DESTROY event through RxLifecycle, so the streams end when the
        // activity is destroyed.
        ReciteHttp.getLearnedCategoryName(mAct.bindUntilEvent(ActivityEvent.DESTROY),
                UserRouterService.getUserId(),
                mLawType).subscribe(new ApiObserver<BaseResponse<List<String>>>() {
            @Override
            public void apiSuc(BaseResponse<List<String>> response) {
                mAct.removeLoading();
                mLoadSize--;
                updateFlowLayout(response.getData());
            }

            @Override
            public void apiError(BaseResponse<Object> response) {
                mAct.removeLoading();
                mLoadSize--;
                ResponseCodeDeal.dealHttpResponse(response);
                // Errors still go through the update method with null, so the counter check runs
                // and the card shows its empty state instead of never appearing.
                updateFlowLayout(null);
            }
        });

        mAct.addLoading();
        ReciteHttp.getProgressNum(mAct.bindUntilEvent(ActivityEvent.DESTROY),
                UserRouterService.getUserId(), mLawType).subscribe(new ApiObserver<BaseResponse<PlanProgressResp>>() {
            @Override
            public void apiError(BaseResponse<Object> response) {
                ResponseCodeDeal.dealHttpResponse(response);
                mLoadSize--;
                mAct.removeLoading();
                updateReciteTarget(null);
            }

            @Override
            public void apiSuc(BaseResponse<PlanProgressResp> response) {
                mAct.removeLoading();
                mLoadSize--;
                updateReciteTarget(response.getData());
            }
        });

        mAct.addLoading();
        // This request also sends the stored pack flag and weights for this law type from
        // ReciteKV.
        ReciteHttp.loadReciteData(mAct.bindUntilEvent(ActivityEvent.DESTROY),
                UserRouterService.getUserId(), mLawType, ReciteKV.getRectPackHasNew(mLawType),
                ReciteKV.getRectPackWeights(mLawType)).subscribe(new ApiObserver<BaseResponse<DataResp>>() {
            @Override
            public void apiError(BaseResponse<Object> response) {
                mAct.removeLoading();
                mLoadSize--;
                ResponseCodeDeal.dealHttpResponse(response);
                updateReciteData(null);
            }

            @Override
            public void apiSuc(BaseResponse<DataResp> response) {
                mAct.removeLoading();
                mLoadSize--;
                updateReciteData(response.getData());
            }
        });
    }

    /**
     * 更新完成信息
     */
    private void updateFlowLayout(List<String> list) {
        // A non-empty list adds one inflated item per category name to the flow layout. Null or
        // empty hides the two tips and the layout and removes its children.
        if (list != null && !list.isEmpty()) {
            mCompleteTipOneTv.setVisibility(View.VISIBLE);
            mCompleteTipTwoTv.setVisibility(View.VISIBLE);
            mCompleteFlowLayout.setVisibility(View.VISIBLE);
            for (String text : list) {
                TextView textView = (TextView) LayoutInflater.from(mAct).inflate(R.layout.item_flow_text,
                        mCompleteFlowLayout, false);
                textView.setText(text);
                mCompleteFlowLayout.addView(textView);
            }
        } else {
            mCompleteTipOneTv.setVisibility(View.GONE);
            mCompleteTipTwoTv.setVisibility(View.GONE);
            mCompleteFlowLayout.removeAllViews();
            mCompleteFlowLayout.setVisibility(View.GONE);
        }

        // Same completion check as in the other two update methods; whichever runs last shows the
        // dialog.
        if (mLoadSize <= 0) {
            superShow();
        }
    }

    /**
     * 更新背诵目标
     */
    private void updateReciteTarget(PlanProgressResp resp) {
        // With no response, both numbers read "0", and since total is not greater than complete,
        // the finished style is used.
        int total = 0;
        int complete = 0;
        String totalText = "0";
        String completeText = "0";
        if (resp != null) {
            total = resp.getTotalNum();
            complete = resp.getCompleteNum();
            totalText = total + "";
            completeText = complete + "";
        }

        String text = "背诵目标 " + totalText + " 道题,\n今日完成 " + completeText + " 道题的背诵";
        SpannableString spannableString = new SpannableString(text);
        // The total is found with indexOf and the completed count with lastIndexOf. No digits
        // precede the total or follow the count, so each span lands on the right number. With
        // total 12 and complete 2, lastIndexOf("2") lands on the later "2" rather than inside
        // "12".
        int firstIndex = text.indexOf(totalText);
        int endIndex = firstIndex + totalText.length();

        int startIndex = text.lastIndexOf(completeText);
        int completeEnd = startIndex + completeText.length();

        // One color while the target is unmet (total > complete), another once it is met; this
        // colors only the completed count.
        int color = mAct.getResources().getColor(total > complete ? R.color.text_eb6e53 : R.color.text_3ad846);

        // AbsoluteSizeSpan with dip=true sets 30dp text, so the numbers scale with screen density.
        spannableString.setSpan(new AbsoluteSizeSpan(30, true), firstIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(mAct.getResources().getColor(R.color.text_131936)), firstIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new AbsoluteSizeSpan(30, true), startIndex, completeEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(color), startIndex, completeEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTargetTv.setText(spannableString);
        // Tip text and icon use the same total > complete test as the color.
        if (total > complete) {
            mTargetTipTv.setText("现在虽然没到达终点，但至少比昨天更接近了");
            mTargetTipIv.setImageResource(R.mipmap.ic_recite_data_progress_not);
        } else {
            mTargetTipTv.setText("今天又努力向前走了一步，离心中目标更近了！");
            mTargetTipIv.setImageResource(R.mipmap.ic_recite_data_progress);
        }
        if (mLoadSize <= 0) {
            superShow();
        }
    }

    /**
     * 更新背诵的数据
     */
    private void updateReciteData(DataResp resp) {
        // A failed request shows zeros in all three stat fields.
        if (resp == null) {
            mAllDayTv.setText("0");
            mAllTimeTv.setText("0");
            mAllTopicTv.setText("0");
        } else {
            mAllDayTv.setText(resp.getStudyDayNum() + "");
            mAllTimeTv.setText(resp.getStudyTime() + "");
            mAllTopicTv.setText(resp.getStudyTopicNum() + "");
        }
        if (mLoadSize <= 0) {
            superShow();
        }
    }

    /**
     * Draws the view at its current laid-out size into a new ARGB_8888 bitmap; the view must
     * already have non-zero width and height.
     */
    private static Bitmap drawMeasureView(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    /**
     * Receives the close choice: true means the caller should continue with another test, false
     * means it should not.
     */
    public interface LeftOnClickLisenter {
        void leftOnClick(boolean nextTest);
    }
}
