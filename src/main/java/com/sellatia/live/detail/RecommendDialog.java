/*
 * Shows a rating dialog for one live session and hands the result to the presenter. Moving the
 * star bar goes through updateStarTv, which stores the rating in mStar and sets a matching
 * caption. Tapping the toggle row flips a Boolean kept in the icon's view tag. The confirm button
 * checks mStar, then passes the live id, rating, toggle state and typed text to
 * DetailContract.Presenter.recommend. The dialog never dismisses itself here, so closing it after
 * a submit is up to the caller.
 */
package com.sellatia.live.detail;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.live.R;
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
     * Last rating stored by updateStarTv; the confirm click reads it, so 0 means nothing has been
     * chosen yet.
     */
    private int mStar;

    private DetailContract.Presenter mPresenter;
    private int mLiveId;

    public RecommendDialog(Context context,int liveId,DetailContract.Presenter presenter) {
        super(context, R.style.MyDialog);
        mPresenter = presenter;
        mLiveId = liveId;
        // The content view must be set before the findViewById calls below, or they find no views.
        setContentView(R.layout.dialog_live_detail_recommend);
        mStarBar = findViewById(R.id.star_view);
        mStarTv = findViewById(R.id.star_tv);
        mInputEt = findViewById(R.id.input_et);
        mDissNameLayout = findViewById(R.id.diss_name_layout);
        mDissNameIv = findViewById(R.id.diss_name_iv);
        mOkTv = findViewById(R.id.close_tv);
        // The dialog starts with no stars, a blank caption and mStar at 0, so confirm is blocked
        // until the user rates.
        mStarBar.setStar(0);
        updateStarTv(0);
        // The toggle state lives in the tag as a Boolean. It must be set before any click, because
        // both click handlers cast and unbox it, and a null tag would throw.
        mDissNameIv.setTag(false);
        mDissNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inverts the stored state. For example, tag false gives ok true and the "yes"
                // icon; the next tap goes back to false and the "no" icon.
                boolean ok=!(Boolean)mDissNameIv.getTag();
                if(ok){
                    mDissNameIv.setImageResource(R.mipmap.ic_livecourse_detail_recomned_yes);
                }else {
                    mDissNameIv.setImageResource(R.mipmap.ic_livecourse_detail_recomned_no);
                }
                mDissNameIv.setTag(ok);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mStarBar.setOnRatingChangeListener(new RatingBarView.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // Any fractional part of the rating is dropped by the int cast, so 3.7 is stored
                // as 3.
                updateStarTv((int)RatingCount);
            }
        });

        mOkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A rating of 0 or below stops the submit after a short toast; the click is still
                // tracked before returning.
                if(mStar<=0){
                    ToastUtils.showShort("请选择星级");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                String input=mInputEt.getText().toString();

                // The text is sent raw and may be empty; the toggle value is read from the tag at
                // the moment of the click.
                mPresenter.recommend(mLiveId,mStar, (Boolean) mDissNameIv.getTag(),input);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
    /**
     * Always stores star in mStar, then picks the caption. Any value outside 1 to 5, 0 included,
     * blanks the caption but is still stored.
     */
    private void updateStarTv(int star){
        mStar=star;
        switch (star){
            case 5:
                mStarTv.setText("非常好，朋友有需要会推荐");
                break;
            case 4:
                mStarTv.setText("挺好的，下次还会来听");
                break;
            case 3:
                mStarTv.setText("还行吧，效果一般");
                break;
            case 2:
                mStarTv.setText("只能够勉为其难的听下去");
                break;
            case 1:
                mStarTv.setText("直播感受不好，不会再听了");
                break;
            default:
                mStarTv.setText("");
                break;
        }
    }
}
