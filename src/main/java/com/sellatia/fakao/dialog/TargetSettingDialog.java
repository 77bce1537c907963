/*
 * Lets the user edit the daily study targets held in a TargetForSet, checks the entries against
 * minimum and maximum limits, and returns the edited object through OnOkClickListener. The
 * constructor only stores the target, the force flag and the listener. onCreate binds the views,
 * fills the inputs from the target, and shows or hides rows according to
 * Config.getCurrentAppType() and to whether vip or free standards are present. onClick handles the
 * subjective/topic toggle, the info panel and submission, which validates the text fields and
 * writes them back into the same TargetForSet instance that the caller passed in.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.TargetForSet;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.util.Config;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.widget.dialog.NormalDialog;

import retrofit2.Call;

/**
 * The TargetForSet is edited in place rather than copied, so toggling subject or topic changes the
 * caller's object even if the dialog is later closed with cancel.
 */
public class TargetSettingDialog extends Dialog implements View.OnClickListener {


    View submit;
    View cancel;
    Context context;
    TargetForSet targetForSet;
    /**
     * When true, the cancel button is hidden, so the layout's only way to close the dialog is a
     * submit that passes validation.
     */
    boolean force = true;
    OnOkClickListener clickListener;
    /**
     * A pending request, if any, that dismiss cancels so that it is not left running after the
     * dialog closes.
     */
    Call<BaseResponse> normalCall;

    /**
     * Only stores the arguments; views are bound in onCreate, which reads targetForSet without a
     * null check, so a non-null target is required before show().
     */
    public TargetSettingDialog(Context context, boolean force, TargetForSet targetForSet, OnOkClickListener clickListener) {
        super(context, R.style.theme_dialog);
        this.context = context;
        this.targetForSet = targetForSet;
        this.clickListener = clickListener;
        this.force = force;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_target_setting);
        // Taps outside the dialog do not close it, and the window is widened to the full screen
        // width that DeviceUtil reports.
        setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width =  DeviceUtil.getScreenWidth(getContext());
        getWindow().setAttributes(attributes);

        submit = findViewById(R.id.submit);
        cancel = findViewById(R.id.cancel);
        // With force set, the cancel view is removed from the layout and gets no listener.
        if (force) {
            cancel.setVisibility(View.GONE);
        } else {
            cancel.setVisibility(View.VISIBLE);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

        }

        sub = (TextView) findViewById(R.id.subject);
        topic = (TextView) findViewById(R.id.topic);
        info = findViewById(R.id.info);
        info_content_tv = findViewById(R.id.info_content_tv);
        // The explanatory text depends on the app type; the type-1 text has three points, and the
        // other adds a fourth point about recitation statistics.
        if (Config.getCurrentAppType() == 1) {
            info_content_tv.setText(

                    "1.听课时长：学习包中的课程不包括专题训练营的课程；\n" +
                    "2.做题：统计包括课程中的题目卡片、模考、练习、错题本和专题训练营，不包括速记本以及收藏的题目；\n" +
                    "3.每日数据统计为当日3:00至次日3:00之间的学习数据。");
        } else {
            info_content_tv.setText("1.听课时长:学习包中的课程不包括专题训练营的课程；\n2.做题:统计包括课程中的题目卡片,模考,练习错题本和专题训练营,不包括速记本以及收藏的题目；\n" +
                    "3.背诵：统计使用主观题背诵功能的使用时长和背诵题量；\n4.每日数据统计为当日3:00至次日3:00之间的学习数据。");
        }

        topicTypeLayout = findViewById(R.id.topic_type_layout);
        reciteTimeLayout = findViewById(R.id.recite_time_layout);
        reciteNumLayout = findViewById(R.id.recite_num_layout);
        timeEdit = (EditText) findViewById(R.id.time_edit);
        numEdit = (EditText) findViewById(R.id.num_edit);
        percentEdit = (EditText) findViewById(R.id.percent_edit);
        reciteTimeEdit = (EditText) findViewById(R.id.recite_time_edit);
        reciteNumEdit = (EditText) findViewById(R.id.recite_num_edit);
        known = findViewById(R.id.known);
        infoLayout = findViewById(R.id.info_layout);

        timeHint = (TextView) findViewById(R.id.time_hint);
        numHint = (TextView) findViewById(R.id.num_hint);
        percentHint = (TextView) findViewById(R.id.percent_hint);
        timeContentHint = findViewById(R.id.time_content_hint);
        reciteTimeHint = (TextView) findViewById(R.id.recite_time_hint);
        reciteCountHint = (TextView) findViewById(R.id.recite_num_hint);

        // The inputs start from the target's current values, so submitting unchanged text rewrites
        // the same numbers.
        timeEdit.setText(String.valueOf(targetForSet.getUseTime()));
        numEdit.setText(String.valueOf(targetForSet.getTopicNum()));
        // The stored score rate is a fraction shown as a whole percent, rounded to the nearest
        // whole number.
        percentEdit.setText((String.valueOf(Math.round(targetForSet.getScoreRate() * 100.0))));

        // The subjective/topic toggle is shown only for app type 1 with a free standard, because
        // only the free standard has separate subjective and normal topic minimums in the submit
        // check.
        if (Config.getCurrentAppType() == 1 && targetForSet.getFreeStand() != null) {
            topicTypeLayout.setVisibility(View.VISIBLE);
        } else {
            topicTypeLayout.setVisibility(View.GONE);
        }

        // The recitation rows and their values exist only for app type 2; the submit handler
        // validates them under the same condition.
        if (Config.getCurrentAppType() == 2) {
            reciteTimeLayout.setVisibility(View.VISIBLE);
            reciteNumLayout.setVisibility(View.VISIBLE);
            reciteTimeEdit.setText(String.valueOf(targetForSet.getRecitationLearnTime()));
            reciteNumEdit.setText(String.valueOf(targetForSet.getRecitationTopicNum()));
        } else {
            reciteTimeLayout.setVisibility(View.GONE);
            reciteNumLayout.setVisibility(View.GONE);
        }

        // Each hint shows the vip standard's value, and the score rate is rounded to a whole
        // percent just as the input is, so 0.6 is shown as 60. Without a vip standard, every hint,
        // including the recitation ones, is hidden.
        if (targetForSet.getVipStand() != null) {
            timeHint.setText(String.format("内部班统一标准为：%s分钟", targetForSet.getVipStand().getUseTime()));
            numHint.setText(String.format("内部班统一标准为：%s题", targetForSet.getVipStand().getTopicNum()));
            percentHint.setText(String.format("内部班统一标准为：%s", Math.round(targetForSet.getVipStand().getScoreRate() * 100.0)));
            if (Config.getCurrentAppType() == 2) {
                reciteTimeHint.setText(String.format("内部班统一标准为：%s分钟", targetForSet.getVipStand().getRecitationLearnTime()));
                reciteCountHint.setText(String.format("内部班统一标准为：%s题", targetForSet.getVipStand().getRecitationTopicNum()));
            }
        } else {
            timeHint.setVisibility(View.GONE);
            numHint.setVisibility(View.GONE);
            percentHint.setVisibility(View.GONE);
            reciteTimeHint.setVisibility(View.GONE);
            reciteCountHint.setVisibility(View.GONE);
        }

        if (Config.getCurrentAppType() == 1) {
            timeContentHint.setText("(包括听课和做题)");
        } else {
            timeContentHint.setText("(包括听课和做题，不含背诵)");
        }

        // Called before the listeners are attached, so the toggle already shows the target's
        // initial isSubjective value.
        refreshSubCheck();
        submit.setOnClickListener(this);
        info.setOnClickListener(this);
        sub.setOnClickListener(this);
        topic.setOnClickListener(this);
        known.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.subject:
                // Writes 1 for subjective and 2 for topic straight into the target;
                // refreshSubCheck treats any value other than 1 as topic.
                targetForSet.setIsSubjective(1);
                refreshSubCheck();
                break;
            case R.id.topic:
                targetForSet.setIsSubjective(2);
                refreshSubCheck();
                break;
            case R.id.info:
                infoLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.known:
                infoLayout.setVisibility(View.GONE);
                break;
            case R.id.submit:
                // Every minimum starts at 0, so with neither standard present any non-negative
                // entry passes the lower-bound checks.
                int minUseTime = 0, minTopicNum = 0, minScoreRate = 0;
                int minReciteUseTime = 0, minReciteTopicNum = 0;
                //内部班标准
                if (targetForSet.getVipStand() != null) {
                    minUseTime = targetForSet.getVipStand().getUseTime();
                    minTopicNum = targetForSet.getVipStand().getTopicNum();
                    minScoreRate = (int) Math.round(targetForSet.getVipStand().getScoreRate() * 100.0);

                    minReciteUseTime = targetForSet.getVipStand().getRecitationLearnTime();
                    minReciteTopicNum = targetForSet.getVipStand().getRecitationTopicNum();
                }
                //自由学习标准，覆盖内部班的学习标准
                if (targetForSet.getFreeStand() != null) {
                    minUseTime = targetForSet.getFreeStand().getMinLearnTime();
                    if (targetForSet.getIsSubjective() == 1) {
                        minTopicNum = targetForSet.getFreeStand().getMinSubjectiveTopicNum();
                    } else {
                        minTopicNum = targetForSet.getFreeStand().getMinTopicNum();
                    }
                    minScoreRate = (int) Math.round(targetForSet.getFreeStand().getMinScoreRate() * 100.0);
                }

                // The empty checks run in this order and stop at the first empty field with a
                // toast, leaving the dialog open.
                if (TextUtils.isEmpty(timeEdit.getText().toString())) {
                    MyApplication.getMyApplication().toast("请输入每日学习时长", Toast.LENGTH_SHORT);
                    return;
                }
                if (TextUtils.isEmpty(numEdit.getText().toString())) {
                    MyApplication.getMyApplication().toast("请输入做题量", Toast.LENGTH_SHORT);
                    return;
                }
                if (TextUtils.isEmpty(percentEdit.getText().toString())) {
                    MyApplication.getMyApplication().toast("请输入做题得分率", Toast.LENGTH_SHORT);
                    return;
                }

                int newTimeInt = Integer.parseInt(timeEdit.getText().toString()), newTopicNumInt = Integer.parseInt(numEdit.getText().toString()), newScoreRateInt = Integer.parseInt(percentEdit.getText().toString());
                // Each failing check below overwrites errorContent, so only the last failing one
                // is shown; time outranks topic count, which outranks score rate. For example, a
                // score of 120 together with a time of 2000 shows only the 1440-minute message.
                String errorContent = null;

                if (newScoreRateInt > 100) {
                    errorContent = "正确率不能大于100%";
                }
                // The wording depends on whether a vip standard exists, not on which standard set
                // the minimum. An entry equal to the minimum passes, because the comparison is
                // strictly less than.
                if (newScoreRateInt < minScoreRate) {
                    if (targetForSet.getVipStand() != null) {
                        errorContent = "您的做题得分率达标值不能低于内部班的学习标准，请重新设置";
                    } else {
                        errorContent = "您的做题得分率配置太低，根据明理统计，做题得分率必须大于" + minScoreRate + "%才有机会通过考试哦~";
                    }
                }
                if (newTopicNumInt > 300) {
                    errorContent = "做题量不能大于300";
                }
                if (newTopicNumInt < minTopicNum) {
                    if (targetForSet.getVipStand() != null) {
                        errorContent = "您的做题量达标值不能低于内部班的学习标准，请重新设置";
                    } else {
                        errorContent = "您的做题量配置太低，根据明理统计，做题量必须大于" + minTopicNum + "才有机会通过考试哦~";
                    }
                }
                if (newTimeInt > 24 * 60) {
                    errorContent = "学习时长不能大于1440分钟";
                }
                if (newTimeInt < minUseTime) {
                    if (targetForSet.getVipStand() != null) {
                        errorContent = "您的每日学习时长达标值不能低于内部班的学习标准，请重新设置";
                    } else {
                        errorContent = "您的学习时长配置太低，根据明理统计，每日学习时长必须大于" + minUseTime + "才有机会通过考试哦~";
                    }
                }

                // A failed check shows a NormalDialog and returns, so nothing is written into the
                // target and this dialog stays open.
                if (errorContent != null) {
                    new NormalDialog.Builder(context)
                            .setContent(errorContent)
                            .setOkColor(context.getResources().getColor(R.color.theme_color))
                            .setOkText("确定")
                            .build()
                            .show();
                    return;
                }

                // The time, topic count and score rate are stored here, before the recitation
                // fields are read.
                targetForSet.setUseTime(newTimeInt);
                targetForSet.setTopicNum(newTopicNumInt);
                // Stores the percent as a fraction rounded to two places, for example 85 becomes
                // 0.85. This is the reverse of the ×100 rounding used when filling percentEdit.
                targetForSet.setScoreRate(Float.parseFloat(DeviceUtil.getFloatString(newScoreRateInt / 100f, 2)));


                // The recitation fields follow the same pattern: empty checks first, then range
                // checks in which a later failure overwrites an earlier one. errorContent is
                // always null on entry, since any earlier error already returned.
                if (Config.getCurrentAppType() == 2) {
                    if (TextUtils.isEmpty(reciteTimeEdit.getText().toString())) {
                        MyApplication.getMyApplication().toast("请输入每日背诵时长", Toast.LENGTH_SHORT);
                        return;
                    }
                    if (TextUtils.isEmpty(reciteNumEdit.getText().toString())) {
                        MyApplication.getMyApplication().toast("请输入每日背诵题量", Toast.LENGTH_SHORT);
                        return;
                    }

                    int newReciteTimeInt = Integer.parseInt(reciteTimeEdit.getText().toString());
                    int newReciteTopicInt = Integer.parseInt(reciteNumEdit.getText().toString());

                    if (newReciteTopicInt > 300) {
                        errorContent = "背诵题量不能大于300";
                    }
                    // Without a vip standard this minimum stays 0, because the free standard
                    // supplies no recitation values.
                    if (newReciteTopicInt < minReciteTopicNum) {
                        if (targetForSet.getVipStand() != null) {
                            errorContent = "您的背诵题量达标值不能低于内部班的背诵标准，请重新设置";
                        } else {
                            errorContent = "您的背诵题量配置太低，根据明理统计，背诵题量必须大于" + minReciteTopicNum + "才有机会通过考试哦~";
                        }
                    }
                    if (newReciteTimeInt > 24 * 60) {
                        errorContent = "背诵时长不能大于1440分钟";
                    }
                    // Recitation time is checked last, so its message wins over the recitation
                    // count messages.
                    if (newReciteTimeInt < minReciteUseTime) {
                        if (targetForSet.getVipStand() != null) {
                            errorContent = "您的背诵时长达标值不能低于内部班的背诵标准，请重新设置";
                        } else {
                            errorContent = "您的背诵时长配置太低，根据明理统计，每日背诵时长必须大于" + minReciteUseTime + "才有机会通过考试哦~";
                        }
                    }
                    if (errorContent != null) {
                        new NormalDialog.Builder(context)
                                .setContent(errorContent)
                                .setOkColor(context.getResources().getColor(R.color.theme_color))
                                .setOkText("确定")
                                .build()
                                .show();
                        return;
                    }
                    // Reached only when both recitation values pass, so they are written together.
                    targetForSet.setRecitationLearnTime(newReciteTimeInt);
                    targetForSet.setRecitationTopicNum(newReciteTopicInt);

                }

                // The listener receives the same TargetForSet instance that was passed in, before
                // the dialog closes; clickListener has to be non-null, or this call throws.
                clickListener.onOkClick(targetForSet);
                dismiss();
                break;
        }
    }

    @Override
    public void dismiss() {
        // Cancels the stored request before the normal dismiss, so closing the dialog also stops
        // any outstanding call.
        if (normalCall != null) normalCall.cancel();
        super.dismiss();
    }

    /**
     * Highlights whichever of the two options matches isSubjective and greys out the other,
     * setting the text colour and the border drawable together.
     */
    private void refreshSubCheck() {
        if (targetForSet.getIsSubjective() == 1) {
            sub.setTextColor(context.getResources().getColor(R.color.theme_color));
            sub.setBackgroundResource(R.drawable.shape_round3_border_bluef6);
            topic.setTextColor(context.getResources().getColor(R.color.text_dark));
            topic.setBackgroundResource(R.drawable.shape_round3_border_grayccc);
        } else {
            topic.setTextColor(context.getResources().getColor(R.color.theme_color));
            topic.setBackgroundResource(R.drawable.shape_round3_border_bluef6);
            sub.setTextColor(context.getResources().getColor(R.color.text_dark));
            sub.setBackgroundResource(R.drawable.shape_round3_border_grayccc);
        }
    }

    public interface OnOkClickListener {
        /**
         * 点击确定
         * @param t 设置后的目标实体
         */
        void onOkClick(TargetForSet t);
    }

    /**
     * The views below are assigned in onCreate and are null until the dialog has been created, so
     * onClick and refreshSubCheck depend on onCreate having run first.
     */
    TextView sub;
    TextView topic;

    View topicTypeLayout;
    View reciteTimeLayout; //背诵时间布局
    View reciteNumLayout; //背诵数量布局

    View info;
    TextView info_content_tv;
    EditText timeEdit;
    EditText numEdit;
    EditText percentEdit;
    EditText reciteTimeEdit;
    EditText reciteNumEdit;
    View known;
    View infoLayout;

    TextView timeHint;//统一标准 的文本显示。
    TextView numHint;
    TextView percentHint;
    TextView timeContentHint;
    TextView reciteTimeHint;
    TextView reciteCountHint;
}
