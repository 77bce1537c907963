/*
 * Rating dialog for a live session. The user picks a star count, may toggle anonymity and writes a
 * comment, and the confirm button passes these to the presenter's recommend call. updateStarTv
 * copies the star count into mStar and shows a caption for it. The anonymity flag lives as a
 * Boolean in the tag of mDissNameIv. Confirming with no stars shows a toast and sends nothing.
 */
package com.sellatia.liveplayer.live;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.liveplayer.R;
import com.sellatia.widget.RatingBarView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class RecommendDialog extends Dialog {
    private RatingBarView mStarBar;
    private TextView mStarTv;
    private EditText mInputEt;
    private LinearLayout mDissNameLayout;
    private ImageView mDissNameIv;
    private TextView mOkTv;

    /**
     * Last star count from the rating bar, cut to an int. A value of 0 means none chosen and
     * blocks submission.
     */
    private int mStar;
    private LiveContract.Presenter mPresenter;
    private int mLiveId;

    public RecommendDialog(Context context, int liveId, LiveContract.Presenter presenter) {
        super(context, R.style.MyDialog);
        mPresenter = presenter;
        mLiveId = liveId;
        setContentView(R.layout.dialog_live_detail_recommend);

        mStarBar = findViewById(R.id.star_view);
        mStarTv = findViewById(R.id.star_tv);
        mInputEt = findViewById(R.id.input_et);
        mDissNameLayout = findViewById(R.id.diss_name_layout);
        mDissNameIv = findViewById(R.id.diss_name_iv);
        mOkTv = findViewById(R.id.close_tv);


        mStarBar.setStar(0);
        updateStarTv(0);
        // The tag must be a Boolean before any click, because both listeners cast it with
        // (boolean). It starts false, meaning not anonymous.
        mDissNameIv.setTag(false);
        mDissNameLayout.setOnClickListener(v -> {
            boolean haveDiss = !(boolean) mDissNameIv.getTag();
            if (haveDiss) {
                mDissNameIv.setImageResource(R.mipmap.ic_livecourse_detail_recomned_yes);
            } else {
                mDissNameIv.setImageResource(R.mipmap.ic_livecourse_detail_recomned_no);
            }
            mDissNameIv.setTag(haveDiss);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The rating is cast to int, so a fractional 3.5 becomes 3.
        mStarBar.setOnRatingChangeListener(star -> updateStarTv((int) star));
        mOkTv.setOnClickListener(v -> {
                    if (mStar <= 0) {
                        ToastUtils.showShort("请选择星级");
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    String content = mInputEt.getText().toString();
                    // The dialog stays open here; the call only hands the values to the presenter.
                    mPresenter.recommend(mLiveId,mStar, (boolean)mDissNameIv.getTag(),content);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
        );
    }

    private void updateStarTv(int star) {
        mStar = star;
        // Any value outside 1 to 5, including 0, clears the caption.
        switch (star) {
            default:
                mStarTv.setText("");
                break;
            case 1:
                mStarTv.setText("直播感受不好，不会再听了");
                break;
            case 2:
                mStarTv.setText("只能够勉为其难的听下去");
                break;
            case 3:
                mStarTv.setText("还行吧，效果一般");
                break;
            case 4:
                mStarTv.setText("挺好的，下次还会来听");
                break;
            case 5:
                mStarTv.setText("非常好，朋友有需要会推荐");
                break;
        }
    }
}
