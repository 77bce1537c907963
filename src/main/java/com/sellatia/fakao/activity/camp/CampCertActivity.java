/*
 * Shows a finished camp's result: the final score, the user's avatar, the camp name, and a hint
 * whose text and form depend on the apply status in campResult. The launcher packs a CampResult
 * and a Goods into the Intent. onCreate reads them back, binds the fixed views and calls refreshUI
 * for the status-dependent parts. The submit button validates the account and name fields, then
 * setAccount posts them. A successful reply moves campResult to status 2 locally, and refreshUI
 * redraws the screen. Every method here logs its entry and wraps its body in MonitorTime.start and
 * end.
 */
package com.sellatia.fakao.activity.camp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.study.ShareImgActivity;
import com.sellatia.fakao.entry.CampResult;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.net.RestClient;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.ResponseDeal;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.fakao.image.GlideOption;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.shop.bean.Goods;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CampCertActivity extends BaseActivity {

    TitleView titleView;

    TextView score;
    TextView scoreString;
    TextView campName;
    TextView hint;
    TextView submit;
    TextView review;
    EditText account;
    EditText name;

    View accountLayout;
    View nameLayout;

    ImageView avatar;

    /**
     * Status source for refreshUI. setAccount changes its apply status to 2 on success, so the
     * screen reflects the submission without fetching it again.
     */
    CampResult campResult;

    /**
     * Supplies the title, the camp name and the goodsId sent by setAccount. onCreate dereferences
     * it, so the launcher must pass it.
     */
    Goods camp;

    /**
     * Visible only when campResult's crash param equals 1 (see refreshUI).
     */
    View payBackLayout;


    /**
     * Kept so onDestroy can cancel a submission still in flight. Its onFailure then sees
     * isCanceled and returns without a toast.
     */
    Call<BaseResponse> fanxianCall;



    /**
     * Both objects travel as extras under the keys "campResult" and "camp". onCreate reads them
     * back with getSerializableExtra under the same keys, so a renamed key here must also be
     * renamed there.
     */
    public static void startInstanceActivity(Context context, CampResult campResult, Goods camp) {
        LogSaveManager.getInstance().record(4,"/CampCertActivity","method:startInstanceActivity");
        MonitorTime.start();
        Intent intent = new Intent(context, CampCertActivity.class);
        intent.putExtra("campResult", campResult);
        intent.putExtra("camp", camp);
        context.startActivity(intent);
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampCertActivity","method:startInstanceActivity");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/CampCertActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);

        // Read before any view is bound. Later lines call camp.getName() and campResult getters
        // without null checks, so a launch without these extras fails inside onCreate.
        campResult = (CampResult) getIntent().getSerializableExtra("campResult");
        camp = (Goods) getIntent().getSerializableExtra("camp");

        setContentView(R.layout.activity_camp_cert);


        titleView = findViewById(R.id.title_view);

        score = findViewById(R.id.score);
        scoreString = findViewById(R.id.final_score);
        campName = findViewById(R.id.camp_name);
        hint = findViewById(R.id.hint);
        submit = findViewById(R.id.submit);
        review = findViewById(R.id.review);
        account = findViewById(R.id.account);
        name = findViewById(R.id.name);
        accountLayout = findViewById(R.id.account_layout);
        nameLayout = findViewById(R.id.name_layout);
        avatar = findViewById(R.id.avatar);
        payBackLayout = findViewById(R.id.pay_back_layout);


        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CampCertActivity.this.onBackPressed();
            }
        });

        // The review button only closes this screen.
        review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // Turns the title bar's first right-hand text into a share action that passes campResult
        // as JSON, with type 3, to ShareImgActivity.
        titleView.rightText1.setText("炫耀一下");
        titleView.rightText1.setTextColor(getResources().getColor(R.color.theme_color));
        titleView.rightText1.setTextSize(14);
        titleView.rightText1.setVisibility(View.VISIBLE);
        titleView.rightText1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareImgActivity.startInstanceActivity(CampCertActivity.this, 3, GsonUtils.toJson(campResult));
            }
        });


        titleView.leftText.setText(camp.getName());
        titleView.leftText.setTextSize(16);
        titleView.leftText.setVisibility(View.VISIBLE);
        titleView.leftText.setPadding(0, 0, 0, 0);

        // The font file must exist under assets/font, or createFromAsset throws.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/GeorgiaBoldSimple.ttf");
        score.setTypeface(typeface);

        // Only the last character of the one-decimal score is drawn at 70% size. For example, if
        // the formatted text is "86.5", the trailing "5" shrinks while "86." keeps full size.
        SpannableString spannableString = new SpannableString(DeviceUtil.getFloatString(campResult.getLastScore(), 1));
        spannableString.setSpan(new RelativeSizeSpan(0.7f), spannableString.length() - 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        score.setText(spannableString);

        Glide.with(this).load(campResult.getAvatar()).apply(GlideOption.getAvatarOpt()).into(avatar);
        // Uses the same one-decimal formatting as the large score, so both places show the same
        // number.
        scoreString.setText(String.format("恭喜你以%s分的成绩结业", DeviceUtil.getFloatString(campResult.getLastScore(), 1)));
        campName.setText(camp.getName());

        refreshUI();

        // Checks run in this order: empty account, emoji in account, empty name, emoji in name.
        // The first failure shows a toast and returns, so setAccount runs only when both trimmed
        // fields are non-empty and free of emoji.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String account1 = account.getText().toString().trim();
                String name1 = name.getText().toString().trim();
                if (TextUtils.isEmpty(account1)) {
                    MyApplication.getMyApplication().toast("请输入支付宝账号",0);
                    return;
                }
                if (DeviceUtil.containsEmoji(account1)) {
                    MyApplication.getMyApplication().toast("支付宝账号不能包含表情字符", 0);
                    return;
                }
                if (TextUtils.isEmpty(name1)) {
                    MyApplication.getMyApplication().toast("请输入真实姓名",0);
                    return;
                }
                if (DeviceUtil.containsEmoji(name1)) {
                    MyApplication.getMyApplication().toast("姓名不能包含表情字符", 0);
                    return;
                }
                setAccount();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampCertActivity","method:onCreate");
    }

    /**
     * Derives every status-dependent view from campResult, so it can run again after campResult
     * changes, as setAccount does. Statuses 1 and 4 show the name and account inputs and the
     * submit button; any other value hides them.
     */
    private void refreshUI() {
        LogSaveManager.getInstance().record(4,"/CampCertActivity","method:refreshUI");
        MonitorTime.start();
        if (campResult.getApplyStatus() == 1 || campResult.getApplyStatus() == 4) {
            nameLayout.setVisibility(View.VISIBLE);
            accountLayout.setVisibility(View.VISIBLE);
            submit.setVisibility(View.VISIBLE);
        } else {
            nameLayout.setVisibility(View.GONE);
            accountLayout.setVisibility(View.GONE);
            submit.setVisibility(View.GONE);
        }

        // The pay-back block depends only on crash param being 1, whatever the apply status is.
        if (campResult.getCrashParam() == 1) {
            payBackLayout.setVisibility(View.VISIBLE);
        } else {
            payBackLayout.setVisibility(View.GONE);
        }

        // Builds the amount as a currency sign plus the price to two decimals, coloured over its
        // full length and sized 17 with the dip flag set, so the size is device-independent. It is
        // appended to the hint only in cases 1 and 4.
        SpannableString spannableString = new SpannableString("¥" + DeviceUtil.getFloatString(campResult.getPrice(), 2));
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange08)), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(17, true), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Each case from 0 to 4 sets its own message. Status 1 formats the grade through
        // DeviceUtil.numToChinese. Status 4 prefers the server's failed message and falls back to
        // the eligibility text. A status outside 0 to 4 leaves the hint's previous text in place.
        switch (campResult.getApplyStatus()) {
            case 0:
                hint.setText("很抱歉，由于你不满足返现条件，不能享受返现希望你在以后的学习中更加努力");
                break;
            case 1:
                hint.setText(String.format("恭喜你，符合第%s档返现资格在下方输入你的支 付宝账号,我们会在3个工作日内将", DeviceUtil.numToChinese(campResult.getGrade())));
                // append keeps the spans, so only the amount appears coloured and resized within
                // the hint.
                hint.append(spannableString);
                hint.append("打入你的支付宝账户。");
                break;
            case 2:
                hint.setText("你的返现申请已经提交，等待后台通过后会打入你的支付宝账户");
                break;
            case 3:
                hint.setText("你的返现已经完成，返现现金已打入你的支付宝账户");
                break;
            case 4:
                if (!TextUtils.isEmpty(campResult.getFailedMsg())) {
                    hint.setText(campResult.getFailedMsg());
                } else {
                    hint.setText("恭喜你，符合第一档返现资格在下方输入你的支 付宝账号,我们会在3个工作日内将");
                    hint.append(spannableString);
                    hint.append("打入你的支付宝账户。");
                }
                break;
        }
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampCertActivity","method:refreshUI");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/CampCertActivity","method:onDestroy");
        MonitorTime.start();
        // Cancelling makes the pending callback arrive as onFailure with isCanceled true, which
        // returns early instead of touching this screen's views.
        if (fanxianCall != null) {
            fanxianCall.cancel();
        }
        super.onDestroy();
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampCertActivity","method:onDestroy");
    }

    /**
     * Sends the user id, the camp's goods id and the raw text of both fields as a JSON body. A
     * loading indicator is added first and removed at the start of both callbacks.
     */
    public void setAccount() {
        LogSaveManager.getInstance().record(4,"/CampCertActivity","method:setAccount");
        MonitorTime.start();
        addLoading();
        JSONObject object = new JSONObject();
        object.put("ruserId", UserRouterService.getUserId());
        object.put("goodsId", camp.getId());
        object.put("alipayId", account.getText().toString());
        object.put("alipayName", name.getText().toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), object.toJSONString());
        fanxianCall = RestClient.getShopApi().setCampFanxian(body);
        fanxianCall.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                removeLoading();
                if (response.isSuccessful()) {
                    BaseResponse baseResponse = response.body();
                    if (baseResponse != null) {
                        // A non-zero code is handed to ResponseDeal. The status stays unchanged,
                        // so the form remains visible for another attempt.
                        if (baseResponse.getCode() != 0) {
                            ResponseDeal.dealResponse(baseResponse);
                            return;
                        }
                        // Status 2 makes refreshUI hide the inputs and the submit button and show
                        // the submitted message. For example, a change from 1 to 2 turns the form
                        // off.
                        campResult.setApplyStatus(2);
                        refreshUI();
                    }
                } else {
                    // A non-2xx HTTP reply is reported with its status code, and the form stays as
                    // it was.
                    ResponseDeal.dealHttpResponse("getCampDetail", response.code());
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                removeLoading();
                // A cancel from onDestroy lands here; returning avoids a network-failure toast for
                // a cancel that was intended.
                if (call.isCanceled()) {
                    return;
                }
                t.printStackTrace();
                MyApplication.getMyApplication().toastNetFailure();
            }
        });
        MonitorTime.end("com/sellatia/fakao/activity/camp/CampCertActivity","method:setAccount");
    }


}
