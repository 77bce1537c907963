/*
 * A full-width dialog for editing the daily study targets held in a TargetForSetInfo: study
 * minutes, question count, score percentage and, when the app type is 2, recitation minutes and
 * count. onCreate fills the edit boxes from that object and shows the batch standard as hints when
 * a batch id above zero and a VIP standard are both present. On submit, onClick takes minimum
 * targets from either the VIP or the free standard and checks each entry against those minimums
 * and against fixed caps. A failing entry produces one message in a NormalDialog; otherwise the
 * values are written back into the same object, which goes to the OnOkClickListener before the
 * dialog dismisses.
 */
package com.sellatia.main.studydata;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.main.R;
import com.sellatia.main.http.studydata.TargetForSetInfo;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.dialog.NormalDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Handles the info, known and submit clicks itself; the cancel view gets its own listener in
 * onCreate.
 */
public class StudyDataSettingDialog extends Dialog implements View.OnClickListener {

    Context context;

    /**
     * Supplies the starting values for every box, and the same instance is updated and handed to
     * the listener on a successful submit.
     */
    TargetForSetInfo targetForSet;
    View topicTypeLayout;

    View reciteTimeLayout;
    View reciteNumLayout;

    EditText timeEdit;
    EditText numEdit;
    EditText percentEdit;
    EditText reciteTimeEdit;

    EditText reciteNumEdit;
    View cancel;
    View submit;

    View info;
    View infoLayout;
    View known;

    TextView timeHint;
    TextView numHint;
    TextView percentHint;
    TextView timeContentHint;
    TextView reciteTimeHint;
    TextView reciteCountHint;

    OnOkClickListener clickListener;
    /**
     * Above zero, the VIP standard supplies hints and minimums; zero or below, the free standard
     * supplies minimums and no hints are shown.
     */
    private int mBatchId;

    private int mMockType;
    TextView info_content_tv;
    /**
     * When true, the cancel view is hidden; combined with setCanceledOnTouchOutside(false), only a
     * valid submit closes the dialog through its own views. The constructor always overwrites this
     * default.
     */
    boolean force=true;

    /**
     * Only stores its arguments; every view field stays null until onCreate runs when the dialog
     * is first shown.
     */
    public StudyDataSettingDialog(Context context, TargetForSetInfo targetForSet, int batchId, boolean force,OnOkClickListener clickListener) {
        super(context, R.style.theme_dialog);
        this.context = context;
        this.targetForSet = targetForSet;
        this.clickListener = clickListener;
        this.mBatchId=batchId;
        this.force=force;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_studydata_target_setting);
        setCanceledOnTouchOutside(false);
        // Runs after setContentView so the window exists; the width is stretched to the full
        // screen width.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ScreenUtils.getScreenWidth();
        getWindow().setAttributes(lp);
        submit=findViewById(R.id.submit);
        cancel = findViewById(R.id.cancel);
        if (force){
            cancel.setVisibility(View.GONE);
        }else {
            cancel.setVisibility(View.VISIBLE);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        info = findViewById(R.id.info);
        info_content_tv = findViewById(R.id.info_content_tv);
        // App type 1 gets the three-point explanation, and any other type gets a fourth point
        // about recitation.
        if (AppRouterService.getCurAppType() == 1) {
            info_content_tv.setText("1.听课时长：学习包中的课程不包括专题训练营的课程；\n" +
                    "2.做题：统计包括课程中的题目卡片、模考、练习、错题本和专题训练营，不包括速记本以及收藏的题目；\n" +
                    "3.每日数据统计为当日3:00至次日3:00之间的学习数据。");
        } else {
            info_content_tv.setText("1.听课时长:学习包中的课程不包括专题训练营的课程；\n" +
                    "2.做题:统计包括课程中的题目卡片,模考,练习错题本和专题训练营,不包括速记本以及收藏的题目；\n" +
                    "3.背诵：统计使用主观题背诵功能的使用时长和背诵题量；\n" +
                    "4.每日数据统计为当日3:00至次日3:00之间的学习数据。");
        }


        reciteTimeLayout = findViewById(R.id.recite_time_layout);
        reciteNumLayout = findViewById(R.id.recite_num_layout);

        timeEdit = findViewById(R.id.time_edit);
        numEdit = findViewById(R.id.num_edit);
        percentEdit = findViewById(R.id.percent_edit);
        reciteTimeEdit = findViewById(R.id.recite_time_edit);
        reciteNumEdit = findViewById(R.id.recite_num_edit);
        known = findViewById(R.id.known);
        infoLayout = findViewById(R.id.info_layout);

        timeHint = findViewById(R.id.time_hint);
        numHint = findViewById(R.id.num_hint);
        percentHint = findViewById(R.id.percent_hint);
        timeContentHint = findViewById(R.id.time_content_hint);
        reciteTimeHint = findViewById(R.id.recite_time_hint);
        reciteCountHint = findViewById(R.id.recite_num_hint);

        // The minutes and question count are shown exactly as stored, with no rounding.
        timeEdit.setText(String.valueOf(targetForSet.getUseTime()));

        numEdit.setText(String.valueOf(targetForSet.getTopicNum()));
        // The stored rate is a fraction, and the edit box shows it as a whole percent, rounded.
        percentEdit.setText(String.valueOf(Math.round(targetForSet.getScoreRate() * 100.0)));
        // The recitation rows appear only for app type 2; for other types they stay hidden and are
        // never read on submit.
        if (AppRouterService.getCurAppType() == 2) {
            reciteTimeLayout.setVisibility(View.VISIBLE);
            reciteNumLayout.setVisibility(View.VISIBLE);
            reciteTimeEdit.setText(String.valueOf(targetForSet.getRecitationPackLearnTime()));
            reciteNumEdit.setText(String.valueOf(targetForSet.getRecitationPackTopicNum()));
        } else {
            reciteTimeLayout.setVisibility(View.GONE);
            reciteNumLayout.setVisibility(View.GONE);
        }
        // Each hint shows the VIP standard's value. A score rate of 0.8, for example, is shown as
        // 80%.
        if (mBatchId > 0 && targetForSet.getVipStand() != null) {
            timeHint.setText(String.format("内部班统一标准为：%s分钟", targetForSet.getVipStand().getUseTime()));
            numHint.setText(String.format("内部班统一标准为：%s题", targetForSet.getVipStand().getTopicNum()));
            percentHint.setText(String.format("内部班统一标准为：%s", Math.round(targetForSet.getVipStand().getScoreRate() * 100.0)) + "%");
            if (AppRouterService.getCurAppType() == 2) {
                reciteTimeHint.setText(String.format("内部班统一标准为：%s分钟", targetForSet.getVipStand().getRecitationPackLearnTime()));
                reciteCountHint.setText(String.format("内部班统一标准为：%s题", targetForSet.getVipStand().getRecitationPackTopicNum()));
            }
        } else {
            timeHint.setVisibility(View.GONE);
            numHint.setVisibility(View.GONE);
            percentHint.setVisibility(View.GONE);
            reciteTimeHint.setVisibility(View.GONE);
            reciteCountHint.setVisibility(View.GONE);
        }
        // For app type 1, the note beside the time box depends on the two VIP flags. When both
        // flags are 1, getUserIsDoubleAndBeforeMock chooses between "lessons and questions" and
        // "lessons only". When neither flag is 1, the note is empty.
        if (AppRouterService.getCurAppType() == 1) {
            if (UserRouterService.userGetIsVip() == 1 && UserRouterService.getIsSubjectiveVip() == 1) {
                if (UserRouterService.getUserIsDoubleAndBeforeMock()) {
                    timeContentHint.setText("(包括听课和做题)");
                } else {
                    timeContentHint.setText("(仅听课)");
                }
            } else if (UserRouterService.getIsSubjectiveVip() == 1) {
                timeContentHint.setText("(仅听课)");
            } else if (UserRouterService.userGetIsVip() == 1) {
                timeContentHint.setText("(包括听课和做题)");
            } else {
                timeContentHint.setText("");
            }
        } else {
            timeContentHint.setText("(包括听课和做题，不含背诵)");
        }
        // The cancel listener was attached above, and only in the non-forced case.
        submit.setOnClickListener(this);
        info.setOnClickListener(this);
        known.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Info and known toggle the explanation panel on and off.
        if (v.getId() == R.id.info) {
            infoLayout.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.known) {
            infoLayout.setVisibility(View.GONE);
        } else if (v.getId() == R.id.submit) {
            // These stay zero when neither standard applies, so only the upper caps limit the
            // entries.
            int learnTimeMin = 0;
            int topicMin = 0;
            int rate = 0;
            int recitationPackLearnTime = 0;
            int recitationPacktopicMin = 0;
            // This block and the next cannot both run, because one needs mBatchId > 0 and the
            // other mBatchId <= 0.
            if (targetForSet.getVipStand() != null && mBatchId > 0) {
                learnTimeMin = targetForSet.getVipStand().getUseTime();
                topicMin = targetForSet.getVipStand().getTopicNum();
                // Rounded, so a product that lands just under a whole number, such as
                // 0.29 * 100.0 = 28.999..., still gives 29.
                rate = (int) Math.round(targetForSet.getVipStand().getScoreRate() * 100.0);
                recitationPackLearnTime = targetForSet.getVipStand().getRecitationPackLearnTime();
                recitationPacktopicMin = targetForSet.getVipStand().getRecitationPackTopicNum();
            }
            if (targetForSet.getFreeStand() != null && mBatchId <= 0) {
                learnTimeMin = targetForSet.getFreeStand().getMinLearnTime();
                // On the free path, a subjective target uses the subjective question minimum.
                if (targetForSet.getIsSubjective() == 1) {
                    topicMin = targetForSet.getFreeStand().getMinSubjectiveTopicNum();
                } else {
                    topicMin = targetForSet.getFreeStand().getMinTopicNum();
                }
                // On the free path no recitation minimums are set, so those checks compare against
                // zero.
                rate = (int) Math.round(targetForSet.getFreeStand().getMinScoreRate() * 100.0);
            }
            // Empty boxes are rejected with a toast before any parsing, in the order time, count,
            // percent.
            if (TextUtils.isEmpty(timeEdit.getText().toString())) {
                ToastUtils.showShort("请输入每日学习时长");
                return;
            }
            if (TextUtils.isEmpty(numEdit.getText().toString())) {
                ToastUtils.showShort("请输入做题量");
                return;
            }
            if (TextUtils.isEmpty(percentEdit.getText().toString())) {
                ToastUtils.showShort("请输入做题得分率");
                return;
            }
            int time = Integer.parseInt(timeEdit.getText().toString());
            int num = Integer.parseInt(numEdit.getText().toString());
            int percent = Integer.parseInt(percentEdit.getText().toString());
            // Each failing check overwrites str, so the check that runs last wins. Time below its
            // minimum has the highest priority, then time over 1440, count below minimum, count
            // over 300, percent below minimum, and percent over 100. For example, a percent of 120
            // together with a time of 2000 shows the time message.
            String str = null;
            if (percent > 100) {
                str = "正确率不能大于100%";
            }
            // The free-path message includes the rounded minimum. A free minimum rate of 0.6 gives
            // rate 60, so an entry of 55 produces a message naming 60%.
            if (percent < rate) {
                if (targetForSet.getVipStand() != null && mBatchId > 0) {
                    str = "您的做题得分率达标值不能低于内部班的学习标准，请重新设置";
                } else {
                    str = "您的做题得分率配置太低，根据明途统计，做题得分率必须大于" + rate + "%才有机会通过考试哦~";
                }
            }
            if (num > 300) {
                str = "做题量不能大于300";
            }
            if (num < topicMin) {
                if (targetForSet.getVipStand() != null && mBatchId > 0) {
                    str = "您的做题量达标值不能低于内部班的学习标准，请重新设置";
                } else {
                    str = "您的做题量配置太低，根据明途统计，做题量必须大于" + topicMin + "才有机会通过考试哦~";
                }
            }
            if (time > 1440) {
                str = "学习时长不能大于1440分钟";
            }
            if (time < learnTimeMin) {
                if (targetForSet.getVipStand() != null && mBatchId > 0) {
                    str = "您的每日学习时长达标值不能低于内部班的学习标准，请重新设置";
                } else {
                    str = "您的学习时长配置太低，根据明途统计，每日学习时长必须大于" + learnTimeMin + "才有机会通过考试哦~";
                }
            }
            // Any single failure stops the submit before anything is written back.
            if (str != null) {
                NormalDialog.Builder builder = new NormalDialog.Builder(context);
                builder.setContent(str).setOkColor(context.getResources().getColor(R.color.theme_color)).setOkText("确定")
                        .build().show();
                return;
            }
            targetForSet.setUseTime(Integer.parseInt(timeEdit.getText().toString()));
            targetForSet.setTopicNum(Integer.parseInt(numEdit.getText().toString()));
            // The whole percent becomes a two-decimal fraction. An entry of 29 gives 0.29f, is
            // formatted as "0.29" and parses back to 0.29f.
            targetForSet.setScoreRate(Float.parseFloat(getFloatString((Integer.parseInt(percentEdit.getText().toString())*1.0f / 100),2)));
            // The three main values are already stored in targetForSet at this point, before the
            // recitation boxes are checked.
            if (AppRouterService.getCurAppType() == 2) {
                if (TextUtils.isEmpty(reciteTimeEdit.getText().toString())) {
                    ToastUtils.showShort("请输入每日背诵时长");
                    return;
                }
                if (TextUtils.isEmpty(reciteNumEdit.getText().toString())) {
                    ToastUtils.showShort("请输入每日背诵题量");
                    return;
                }
                int reciteTime = Integer.parseInt(reciteTimeEdit.getText().toString());
                int reciteNum = Integer.parseInt(reciteNumEdit.getText().toString());
                // Recitation messages follow the same rule as above, where the last failing check
                // wins.
                String str_recite=null;
                if (reciteNum > 300) {
                    // Recitation counts above 300 set str rather than str_recite. The merge below
                    // picks this message up.
                    str = "背诵题量不能大于300";
                }
                if (reciteNum < recitationPacktopicMin) {
                    if (targetForSet.getVipStand() != null && mBatchId > 0) {
                        str_recite = "您的背诵题量达标值不能低于内部班的背诵标准，请重新设置";
                    } else {
                        str_recite = "您的背诵题量配置太低，根据明途统计，背诵题量必须大于" + recitationPacktopicMin + "才有机会通过考试哦~";
                    }
                }
                if (reciteTime > 1440) {
                    str_recite = "背诵时长不能大于1440分钟";
                }
                // The time check comes last, so a time below its minimum outranks every other
                // recitation message.
                if (reciteTime < recitationPackLearnTime) {
                    if (targetForSet.getVipStand() != null && mBatchId > 0) {
                        str_recite = "您的背诵时长达标值不能低于内部班的背诵标准，请重新设置";
                    } else {
                        str_recite = "您的背诵时长配置太低，根据明途统计，每日背诵时长必须大于" + recitationPackLearnTime + "才有机会通过考试哦~";
                    }
                }
                // str can only be non-null here when it was set by the recitation count cap,
                // because any earlier message already returned at the first failure check. A
                // recitation message set in str_recite still takes precedence.
                if (TextUtils.isEmpty(str_recite)&&!TextUtils.isEmpty(str)){
                    str_recite=str;
                }
                if (str_recite != null) {
                    NormalDialog.Builder builder = new NormalDialog.Builder(context);
                    builder.setContent(str_recite).setOkColor(context.getResources().getColor(R.color.theme_color)).setOkText("确定")
                            .build().show();
                    return;
                }
                // The recitation values are stored only after every recitation check passes.
                targetForSet.setRecitationPackLearnTime(reciteTime);
                targetForSet.setRecitationPackTopicNum(reciteNum);
            }
            // The listener receives the same TargetForSetInfo instance that was passed to the
            // constructor, now updated in place.
            clickListener.onOkClick(targetForSet);
            dismiss();
        }
    }
    /**
     * Always formats with exactly two decimals under the "0.00" pattern. US symbols make the
     * separator a dot, so Float.parseFloat can read the result in any locale. For example, 0.29f
     * widened to a double is about 0.2899999917 and formats as "0.29".
     */
    public static String getFloatString(double a, int decimalPlaces) {
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        return df.format(a);
    }
    /**
     * Called once per successful submit, just before the dialog dismisses.
     */
    public interface OnOkClickListener {
        public void onOkClick(TargetForSetInfo targetForSet);

    }
}
