/*
 * Shows a goods name and a hint built from an AppointmentPriceBean: a deposit sentence when the
 * order price is positive, and a highlighted cashback amount when the crash price is positive.
 * Submit hands the bean back to the caller without closing the dialog. Close dismisses it, and
 * dismiss() cancels normalCall whenever one has been set.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.AppointmentPriceBean;
import com.sellatia.shop.bean.Goods;
import com.sellatia.fakao.net.BaseResponse;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.widget.RemindDialog;

import retrofit2.Call;

public class AppointmentDialog extends Dialog implements View.OnClickListener {
    View close;
    View submit;
    Goods goods;
    Context context;
    OnOkClickListener clickListener;
    AppointmentPriceBean appointmentPriceBean;
    TextView name;
    Call<BaseResponse> normalCall;
    TextView hint;
    RemindDialog remindDialog;

    public AppointmentDialog(@NonNull Context context, Goods goods, AppointmentPriceBean appointmentPriceBean, OnOkClickListener clickListener) {
        // Uses the theme_dialog style instead of the default dialog theme.
        super(context, R.style.theme_dialog);
        this.goods = goods;
        this.context = context;
        this.clickListener = clickListener;
        this.appointmentPriceBean = appointmentPriceBean;
        remindDialog = new RemindDialog(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_appointment);

        WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
        // Integer arithmetic, multiplied before dividing: 1080 * 3 / 4 = 810 px.
        p.width = DeviceUtil.getScreenWidth(getContext()) * 3 / 4;
        getWindow().setAttributes(p);
        close = findViewById(R.id.close);
        submit = findViewById(R.id.submit);
        hint = (TextView) findViewById(R.id.hint);
        name = (TextView) findViewById(R.id.name);
        name.setText(goods.getGoodsName());

        // Text is appended only for the prices that are positive; when both are zero or less, the
        // hint is empty.
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();

        //报名定金
        if (appointmentPriceBean.getOrderPrice() > 0) {
            stringBuilder.append(DeviceUtil.getFloatString(appointmentPriceBean.getOrderPrice(),2, 0));

            stringBuilder.append("¥元支付预报名定金，定金不可退款");
        }

        //优惠信息
        if (appointmentPriceBean.getAppointCrashPrice() > 0) {
            // The comma is added only when the deposit sentence is already present, so a
            // cashback-only hint starts directly with its own text.
            if (stringBuilder.length() > 0) {
                stringBuilder.append("，");
            }
            stringBuilder.append("报名成功后享受");

            // Only the "¥" and the formatted amount are wrapped in the span, so the orange2e
            // colour covers the amount and not the surrounding sentence.
            SpannableString spannableString = new SpannableString("¥" + DeviceUtil.getFloatString(appointmentPriceBean.getAppointCrashPrice(), 2, 0));
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to the text appended after
            // the span.
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange2e)), 0, spannableString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            stringBuilder.append(spannableString);
            stringBuilder.append("元报名优惠（报名后返现)");
        }

        hint.setText(stringBuilder);
        close.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // The dialog is not dismissed here; the listener decides whether to close it, for
                // example after its own request finishes.
                clickListener.onOkClick(appointmentPriceBean);
                break;
            case R.id.close:
                dismiss();
                break;
        }
    }


    @Override
    public void dismiss() {
        // normalCall is cancelled only when it is non-null, so closing before any call is set is
        // harmless.
        if (normalCall != null) {
            normalCall.cancel();
        }
        super.dismiss();
    }

    public interface OnOkClickListener {
        void onOkClick(AppointmentPriceBean appointmentPriceBean);
    }
}
