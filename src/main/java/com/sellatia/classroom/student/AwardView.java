/*
 * Renders an award certificate card from an AwardInfo: the child views are looked up once after
 * inflation, and updateHonore fills them from the stored info. The info can arrive before or after
 * inflation, because setHonorInfo and onFinishInflate each start a render only once both the info
 * and the child views exist. The award type picks one of three colour themes and a matching
 * wording template. The prize block appears only for prize type 1, and the button sends the whole
 * info as JSON to the address component under ACTION_STUDENT_AWARD_ADDRESS.
 */
package com.sellatia.classroom.student;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.address.impl.AddressCompontHttp;
import com.sellatia.base.BaseActivity;
import com.sellatia.classroom.R;
import com.sellatia.classroom.http.student.AwardInfo;
import com.sellatia.utils.DateUtil;

public class AwardView extends FrameLayout {

    /**
     * Action key sent with the serialized award when the button asks the address component for the
     * address list.
     */
    public static final String ACTION_STUDENT_AWARD_ADDRESS = "ACTION_STUDENT_AWARD_ADDRESS";
    public static final String ACTION_STUDENT_AWARD_GETSUC = "ACTION_STUDENT_AWARD_GETSUC";

    /**
     * Child views are bound in onFinishInflate, and mAwardSignTv also marks whether that lookup
     * has happened, so it stays null until inflation ends.
     */
    private TextView mAwardSignTv;
    private TextView mAwardContentTv;
    private TextView mAwardPrice1Tv;
    private TextView mAwardPrice2Tv;
    private FrameLayout mAwardBgLayout;
    private LinearLayout mAwardPriceLayout;
    private ImageView mAwardSealIv;
    private TextView mAwardGetPriceTv;

    /**
     * Award being shown; while it is null, updateHonore does nothing.
     */
    private AwardInfo mHonorInfo;
    /**
     * Decides whether the button is shown; it stays true until setHonorInfo sets it.
     */
    private boolean mIsMyAward = true;

    public AwardView(Context context) {
        super(context);
    }

    public AwardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AwardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stores the info and renders at once if the child views are already bound; otherwise
     * onFinishInflate renders it later. Passing null leaves the views as they were, since
     * updateHonore returns early.
     */
    public void setHonorInfo(AwardInfo honorInfo, boolean isMyAward) {
        mHonorInfo = honorInfo;
        mIsMyAward = isMyAward;
        if(mAwardSignTv != null){
            updateHonore();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The guard keeps the view lookup and the first render to a single pass.
        if(mAwardSignTv == null){
            mAwardSignTv = findViewById(R.id.award_sign_tv);
            mAwardContentTv = findViewById(R.id.award_content_tv);
            mAwardPrice1Tv = findViewById(R.id.award_price1_tv);
            mAwardPrice2Tv = findViewById(R.id.award_price2_tv);
            mAwardBgLayout = findViewById(R.id.award_bg);
            mAwardPriceLayout = findViewById(R.id.award_price_layout);
            mAwardSealIv = findViewById(R.id.award_seal_iv);
            mAwardGetPriceTv = findViewById(R.id.award_get_price_tv);

            // Renders any info that was set before inflation finished.
            updateHonore();
        }
    }

    /**
     * Overwrites the text, signature, prize block and button on every call, but only types 1 to 4
     * set the themed resources. For any other type the content text becomes empty, the prize icon
     * is cleared, and backgrounds and colours keep their previous values.
     */
    private void updateHonore(){
        if(mHonorInfo == null){
            return;
        }
        SpannableStringBuilder contentSb = new SpannableStringBuilder();
        Drawable priceDrawable = null;
        // Types 1 and 2 share the blue exam template: param1 in title marks, then param2 and
        // param3, each in blue.
        if(mHonorInfo.getType() == 1 || mHonorInfo.getType() == 2){
            ForegroundColorSpan contentBlueSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.bluef7));
            contentSb.append("恭喜您在");
            SpannableString nameSpan = new SpannableString("《"+mHonorInfo.getParam1()+"》");
            nameSpan.setSpan(contentBlueSpan, 0, nameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentSb.append(nameSpan);
            contentSb.append("考试中，考试成绩：");
            SpannableString scoreSpan = new SpannableString(mHonorInfo.getParam2()+"，");
            // Overriding updateDrawState lets one span apply both the blue colour and the
            // underline.
            scoreSpan.setSpan(new UnderlineSpan(){
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getContext().getResources().getColor(R.color.bluef7));
                    ds.setUnderlineText(true);
                }
            }, 0, scoreSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentSb.append(scoreSpan);
            contentSb.append("获得");
            SpannableString titleSpan = new SpannableString(mHonorInfo.getParam3());
            titleSpan.setSpan(new UnderlineSpan(){
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getContext().getResources().getColor(R.color.bluef7));
                    ds.setUnderlineText(true);
                }
            }, 0, titleSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentSb.append(titleSpan);
            contentSb.append("，特发此状，以兹鼓励！");

            mAwardBgLayout.setBackgroundResource(R.mipmap.honor_blue_bg);
            mAwardPrice1Tv.setTextColor(getContext().getResources().getColor(R.color.bluef7));
            mAwardPrice2Tv.setTextColor(getContext().getResources().getColor(R.color.bluef7));
            mAwardSealIv.setImageResource(R.mipmap.seal_blue);
            mAwardGetPriceTv.setBackgroundResource(R.drawable.shape_round3_bluef7);

            priceDrawable = getContext().getResources().getDrawable(R.mipmap.price_blue);
        }else if(mHonorInfo.getType() == 3){
            ForegroundColorSpan contentBlueSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.orange79));
            contentSb.append("恭喜您在").append(mHonorInfo.getParam1()).append("学习中");
            SpannableString scoreSpan = new SpannableString(mHonorInfo.getParam2()+"，");
            scoreSpan.setSpan(contentBlueSpan, 0, scoreSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentSb.append(scoreSpan);
            contentSb.append("特发此状，以兹鼓励！");

            mAwardBgLayout.setBackgroundResource(R.mipmap.honor_orange_bg);
            mAwardPrice1Tv.setTextColor(getContext().getResources().getColor(R.color.orange79));
            mAwardPrice2Tv.setTextColor(getContext().getResources().getColor(R.color.orange79));
            mAwardSealIv.setImageResource(R.mipmap.seal_orange);
            mAwardGetPriceTv.setBackgroundResource(R.drawable.shape_round3_orange79);

            priceDrawable = getContext().getResources().getDrawable(R.mipmap.price_orange);
        }else if(mHonorInfo.getType() == 4){
            ForegroundColorSpan contentBlueSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.red78));
            contentSb.append("恭喜您在").append(mHonorInfo.getParam1()).append("学习中");
            SpannableString scoreSpan = new SpannableString("连续学习"+mHonorInfo.getParam2()+"，");
            scoreSpan.setSpan(contentBlueSpan, 0, scoreSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentSb.append(scoreSpan);
            contentSb.append("打败");
            SpannableString titleSpan = new SpannableString(mHonorInfo.getParam3());
            titleSpan.setSpan(new UnderlineSpan(){
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(getContext().getResources().getColor(R.color.red78));
                    ds.setUnderlineText(true);
                }
            }, 0, titleSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentSb.append(titleSpan);
            contentSb.append("的学员，特发此状，以兹鼓励!");

            mAwardBgLayout.setBackgroundResource(R.mipmap.honor_red_bg);
            mAwardPrice1Tv.setTextColor(getContext().getResources().getColor(R.color.red78));
            mAwardPrice2Tv.setTextColor(getContext().getResources().getColor(R.color.red78));
            mAwardSealIv.setImageResource(R.mipmap.seal_red);
            mAwardGetPriceTv.setBackgroundResource(R.drawable.shape_round3_red78);

            priceDrawable = getContext().getResources().getDrawable(R.mipmap.price_red);
        }

        // setCompoundDrawables draws only drawables that have bounds, so the icon gets its minimum
        // size; a null drawable clears the left icon.
        if(priceDrawable != null){
            priceDrawable.setBounds(0, 0, priceDrawable.getMinimumWidth(), priceDrawable.getMinimumHeight());
        }
        mAwardPrice2Tv.setCompoundDrawables(priceDrawable, null, null, null);

        mAwardContentTv.setText(contentSb);
        // The signature is the app name over the creation date, which DateUtil formats with the
        // pattern yyyy.MM.dd.
        mAwardSignTv.setText(String.format("%s\n%s", getContext().getResources().getString(R.string.app_name), DateUtil.getDateString(mHonorInfo.getCreateTime(), "yyyy.MM.dd")));
        if(mHonorInfo.getPrizeType() == 1){
            mAwardPriceLayout.setVisibility(View.VISIBLE);
            // Prize text longer than 12 characters is cut to its first 10 plus "...": a
            // 13-character prize shows 10 characters and the dots, while a 12-character prize is
            // shown whole.
            if(!TextUtils.isEmpty(mHonorInfo.getPrizeContent()) && mHonorInfo.getPrizeContent().length() > 12){
                String priceStr = mHonorInfo.getPrizeContent().substring(0, 10)+"...";
                mAwardPrice2Tv.setText(priceStr);
            }else{
                mAwardPrice2Tv.setText(mHonorInfo.getPrizeContent());
            }
        }else{
            mAwardPriceLayout.setVisibility(View.GONE);
        }

        // The button is shown only when the award is the viewer's own.
        mAwardGetPriceTv.setVisibility(mIsMyAward?View.VISIBLE:View.GONE);
        // Each render replaces the listener. Because the listener reads mHonorInfo when clicked,
        // it sends the info current at that moment. The cast means the view must be hosted in a
        // BaseActivity.
        mAwardGetPriceTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressCompontHttp.loadAddressList((BaseActivity)getContext(), ACTION_STUDENT_AWARD_ADDRESS, GsonUtils.toJson(mHonorInfo));
            }
        });

        // An empty address gives the first label and any stored address gives the second; the
        // click action is the same for both.
        if(TextUtils.isEmpty(mHonorInfo.getAddress())){
            mAwardGetPriceTv.setText("领取");
        }else{
            mAwardGetPriceTv.setText("查看");
        }
    }
}
