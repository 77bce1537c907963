/*
 * Builds a shareable award certificate screen from one DiaryData.HonorInfo. startInstanceActivity
 * passes the HonorInfo as a Serializable extra. createContentView inflates the layout and hands it
 * to initView, which reads the extra back, fills the user header and writes a congratulation
 * sentence. The honor type picks a blue, orange or red theme for the background, seal, prize
 * colours and prize icon. A prize row is shown only for one prize type, with long prize text
 * shortened.
 */
package com.sellatia.fakao.activity.diary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.DiaryData;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.utils.DateUtil;

public class ShareAwardActivity extends BaseShareActivity {
    TextView getPrice;
    TextView nick;
    private ImageView ring;
    private ImageView avatar;


    TextView price1;
    TextView price2;

    TextView content;
    TextView sign;
    View bg;
    ImageView seal;
    View priceLaout;

    /**
     * Set from the "data" intent extra in initView; every later step dereferences it without a
     * null check, so the extra must be present.
     */
    DiaryData.HonorInfo honorInfo;

    /**
     * Fills the header from the current user's data held by UserRouterService: the avatar with the
     * shared avatar Glide options, the badge image into ring with default options, and the display
     * name.
     */
    private void initUser() {
        LogSaveManager.getInstance().record(4,"/ShareAwardActivity","method:initUser");
        MonitorTime.start();
        Glide.with(this).load(UserRouterService.getUserAvatar()).apply(GlideOption.getAvatarOpt()).into(avatar);
        Glide.with(this).load(UserRouterService.getUserBadgeAvatar()).into(ring);
        nick.setText(UserRouterService.getUserShowName());
        MonitorTime.end("com/sellatia/fakao/activity/diary/ShareAwardActivity","method:initUser");
    }

    private void initView(View v) {
        LogSaveManager.getInstance().record(4,"/ShareAwardActivity","method:initView");
        MonitorTime.start();
        // Cast back from the Serializable that startInstanceActivity stored under the same key.
        honorInfo = (DiaryData.HonorInfo) getIntent().getSerializableExtra("data");
        nick = v.findViewById(R.id.nick);
        ring = v.findViewById(R.id.ring);
        avatar = v.findViewById(R.id.avatar);
        content = v.findViewById(R.id.content);
        price1 = v.findViewById(R.id.price1);
        price2 = v.findViewById(R.id.price2);
        getPrice = v.findViewById(R.id.get_price);
        sign = v.findViewById(R.id.sign);
        bg = v.findViewById(R.id.bg);
        seal = v.findViewById(R.id.seal);
        priceLaout = v.findViewById(R.id.price_layout);

        // Runs only after the lookups above because it writes into avatar, ring and nick.
        initUser();

        // Collects the certificate sentence; a type outside 1 to 4 matches no branch, leaving it
        // empty and priceDrawable null, so content is blank and the themed views keep their layout
        // defaults.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        Drawable priceDrawable = null;
        // Types 1 and 2 share the blue exam wording: param1 is the exam name wrapped in 《》 and
        // coloured, param2 the score and param3 the rank, both underlined.
        if (honorInfo.getType() == 1 || honorInfo.getType() == 2) {
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.bluef7));
            ssb.append("恭喜您在");
            SpannableString s = new SpannableString("《" + honorInfo.getParam1() + "》");
            s.setSpan(span, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(s);
            ssb.append("考试中，考试成绩：");
            SpannableString score = new SpannableString(honorInfo.getParam2() + "，");
            // UnderlineSpan by itself only draws the underline, so updateDrawState is overridden
            // to also paint the text in the theme colour; the trailing comma sits inside the span
            // and is styled too.
            score.setSpan(new UnderlineSpan(){
                @Override
                public void updateDrawState(TextPaint tp) {
                    tp.setColor(getResources().getColor(R.color.bluef7));
                    tp.setUnderlineText(true);
                }
            }, 0, score.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(score);
            ssb.append("获得");
            SpannableString rankStr = new SpannableString(honorInfo.getParam3());
            rankStr.setSpan(new UnderlineSpan(){
                @Override
                public void updateDrawState(TextPaint tp) {
                    tp.setColor(getResources().getColor(R.color.bluef7));
                    tp.setUnderlineText(true);
                }
            }, 0, rankStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(rankStr);
            ssb.append("，特发此状，以兹鼓励！");
            bg.setBackgroundResource(R.drawable.honor_blue_bg);
            price1.setTextColor(getResources().getColor(R.color.bluef7));
            price2.setTextColor(getResources().getColor(R.color.bluef7));
            seal.setImageResource(R.drawable.seal_blue);
            getPrice.setBackgroundResource(R.drawable.shape_round3_bluef7);
            priceDrawable = getResources().getDrawable(R.drawable.price_blue);
        } else if (honorInfo.getType() == 3) {
            ssb.append("恭喜您在").append(honorInfo.getParam1()).append("学习中");
            SpannableString score = new SpannableString(honorInfo.getParam2() + "，");
            score.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange79)), 0, score.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(score);
            ssb.append("特发此状，以兹鼓励！");
            bg.setBackgroundResource(R.drawable.honor_orange_bg);
            price1.setTextColor(getResources().getColor(R.color.orange79));
            price2.setTextColor(getResources().getColor(R.color.orange79));
            seal.setImageResource(R.drawable.seal_orange);
            getPrice.setBackgroundResource(R.drawable.shape_round3_orange79);
            priceDrawable = getResources().getDrawable(R.drawable.price_orange);
        } else if (honorInfo.getType() == 4) {
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.red78));
            ssb.append("恭喜您在").append(honorInfo.getParam1()).append("学习中");
            SpannableString score = new SpannableString("连续学习" + honorInfo.getParam2() + "，");
            score.setSpan(span, 0, score.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(score);
            ssb.append("打败");
            SpannableString proportion = new SpannableString(honorInfo.getParam3());
            proportion.setSpan(new UnderlineSpan(){
                @Override
                public void updateDrawState(TextPaint tp) {
                    tp.setColor(getResources().getColor(R.color.red78));
                    tp.setUnderlineText(true);
                }
            }, 0, proportion.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(proportion);
            ssb.append("的学员，特发此状，以兹鼓励!");
            bg.setBackgroundResource(R.drawable.honor_red_bg);
            price1.setTextColor(getResources().getColor(R.color.red78));
            price2.setTextColor(getResources().getColor(R.color.red78));
            seal.setImageResource(R.drawable.seal_red);
            getPrice.setBackgroundResource(R.drawable.shape_round3_red78);
            priceDrawable = getResources().getDrawable(R.drawable.price_red);
        }
        if (priceDrawable != null) {
            /// 这一步必须要做,否则不会显示.
            priceDrawable.setBounds(0, 0, priceDrawable.getMinimumWidth(), priceDrawable.getMinimumHeight());
        }
        // setCompoundDrawables draws with the drawable's own bounds, which the block above sets to
        // its minimum size; for an unmatched type null is passed and no left icon is shown.
        price2.setCompoundDrawables(priceDrawable, null, null, null);
        content.setText(ssb);
        // Signature is the app name on one line and the creation time on the next, formatted as
        // four-digit year, month and day separated by dots.
        sign.setText(String.format("%s\n%s", getResources().getString(R.string.app_name), DateUtil.getDateString(honorInfo.getCreateTime(), "yyyy.MM.dd")));
        // Only prizeType 1 shows the prize row; any other value hides it with GONE so it takes no
        // space.
        if (honorInfo.getPrizeType() == 1) {
            priceLaout.setVisibility(View.VISIBLE);
            // Text longer than 12 characters is cut to 10 plus "...", e.g. a 15-character prize
            // shows 13 characters; 11 or 12 characters show unchanged, and the length check keeps
            // substring(0, 10) in range.
            if (!TextUtils.isEmpty(honorInfo.getPrizeContent()) && honorInfo.getPrizeContent().length() > 12) {
                String s = honorInfo.getPrizeContent().substring(0, 10) + "...";
                price2.setText(s);
            } else {
                price2.setText(honorInfo.getPrizeContent());
            }
        } else {
            priceLaout.setVisibility(View.GONE);
        }
        MonitorTime.end("com/sellatia/fakao/activity/diary/ShareAwardActivity","method:initView");
    }

    /**
     * Launch helper for callers: the HonorInfo travels as a Serializable extra under "data", the
     * key initView reads.
     */
    public static void startInstanceActivity(Activity activity, DiaryData.HonorInfo data) {
        LogSaveManager.getInstance().record(4,"/ShareAwardActivity","method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(activity, ShareAwardActivity.class);
        intent.putExtra("data", data);
        activity.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/diary/ShareAwardActivity","method:startInstanceActivity");
    }

    /**
     * Inflates the award layout without a parent and fills every view through initView before
     * returning it.
     */
    @Override
    protected View createContentView() {
        LogSaveManager.getInstance().record(4,"/ShareAwardActivity","method:createContentView");
        MonitorTime.start();
        View v = View.inflate(this, R.layout.view_share_award_layout, null);
        initView(v);
        return v;
    }

}
