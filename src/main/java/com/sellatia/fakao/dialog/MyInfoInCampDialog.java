/*
 * Shows a non-cancelable card filled once in onCreate from the MyInfoInCamp passed to the
 * constructor: avatar, name, camp name, join date, rank percentile, completed missions, score rate
 * and score. Each of the three buttons dismisses the dialog, and share first starts
 * ShareImgActivity with the same record. When finishCamp is true, the all-rank button is hidden.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.ShareImgActivity;
import com.sellatia.fakao.entry.Camp;
import com.sellatia.fakao.entry.MyInfoInCamp;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.fakao.util.DateUtil;
import com.sellatia.fakao.util.DeviceUtil;

public class MyInfoInCampDialog extends Dialog implements View.OnClickListener {
    private ImageView close;
    private ImageView avatar;
    private TextView name;
    private TextView campName;
    private TextView date;
    private TextView rank;
    private TextView allRank;
    private TextView guanqia;
    private TextView rate;
    private TextView score;
    private TextView share;
    Context context;
    MyInfoInCamp myInfoInCamp;
    Camp camp;
    boolean finishCamp;


    @Override
    protected void onStart() {
        super.onStart();
        // Runs after super.onStart on each show, replacing the window background with transparent.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public MyInfoInCampDialog(@NonNull Context context, MyInfoInCamp myInfoInCamp, Camp camp, boolean finishCamp) {
        super(context, R.style.theme_dialog);
        this.context = context;
        this.myInfoInCamp = myInfoInCamp;
        this.camp = camp;
        this.finishCamp = finishCamp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_my_info_in_camp);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Multiplying before dividing keeps integer precision: 1080 * 17 / 20 = 918, which is 85%
        // of the width.
        p.width = DeviceUtil.getScreenWidth(getContext()) * 17 / 20;
        getWindow().setAttributes(p);
        close = (ImageView) findViewById(R.id.close);
        avatar = (ImageView) findViewById(R.id.avatar);
        name = (TextView) findViewById(R.id.name);
        campName = (TextView) findViewById(R.id.camp_name);
        share = (TextView) findViewById(R.id.share);
        date = (TextView) findViewById(R.id.date);
        rank = (TextView) findViewById(R.id.rank);
        allRank = (TextView) findViewById(R.id.all_rank);
        guanqia = (TextView) findViewById(R.id.guanqia);
        rate = (TextView) findViewById(R.id.rate);
        score = (TextView) findViewById(R.id.score);
        close.setOnClickListener(this);
        // Neither back press nor an outside touch closes the dialog. Only the close, share and
        // all-rank buttons do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Glide loads the avatar asynchronously, using the options from GlideOption.getAvatarOpt.
        Glide.with(context).load(myInfoInCamp.getAvatar()).apply(GlideOption.getAvatarOpt()).into(avatar);
        name.setText(myInfoInCamp.getUsername());
        campName.setText(myInfoInCamp.getSpecialName());

        date.setText(DateUtil.getDateString(myInfoInCamp.getPayCreateTime(), "入营时间：yyyy.M.d"));
        // The rank text is built in three parts. First comes a fixed two-line prefix, then the
        // percent string colored text_blue over its whole length, and finally a fixed suffix
        // appended after it.
        rank.setText("排名\n超过");
        SpannableString string = new SpannableString(myInfoInCamp.getRankPercentString());
        string.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_blue)), 0,
                string.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rank.append(string);
        rank.append("的学员");
        guanqia.setText(String.valueOf(myInfoInCamp.getCompleteMission()));
        rate.setText(myInfoInCamp.getScoreRateString());
        score.setText(myInfoInCamp.getScoreString());
        allRank.setOnClickListener(this);
        share.setOnClickListener(this);
        if (finishCamp) {
            allRank.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share:
                // Starts the share screen with 2 and this record, then closes the dialog.
                ShareImgActivity.startInstanceActivity(context, 2, myInfoInCamp);
                dismiss();
                break;
            case R.id.close:
                dismiss();
                break;
            // The all-rank button only closes the dialog here.
            case R.id.all_rank:
                dismiss();
                break;
        }
    }


}
