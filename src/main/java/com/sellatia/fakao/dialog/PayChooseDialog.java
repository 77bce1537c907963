/*
 * Shows a payment-method dialog with two selectable rows, a price label, a pay button and a close
 * button. Each constructor inflates the layout, sends every control's clicks to the one onClick
 * handler, and then calls onClick with the wx_layout row so position starts at 0. onClick holds
 * all the state: a row click sets position, pay reports position to the OnPayClickListener and
 * dismisses, and every click ends by redrawing both check icons from position.
 */
package com.sellatia.fakao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.AppointmentPriceBean;
import com.sellatia.fakao.entry.Coupon;
import com.sellatia.fakao.util.DeviceUtil;

public class PayChooseDialog extends Dialog implements View.OnClickListener{

    View alipayBtn;
    View wxpayBtn;

    ImageView checkAli;
    ImageView checkWx;
    View pay;
    View close;

    Context context;
    /**
     * Selected method: -1 for none, 0 for wx_layout, 1 for ali_layout. This is the value handed to
     * onPayClick.
     */
    int position = -1;

    TextView price;

    OnPayClickListener listener;

    public PayChooseDialog(Context context, String price, Coupon coupon, OnPayClickListener listener) {
        super(context, R.style.theme_dialog);
        setContentView(R.layout.dialog_pay_choose);
        this.context = context;
        this.listener = listener;

        this.price = findViewById(R.id.price);
        alipayBtn = findViewById(R.id.ali_layout);
        wxpayBtn = findViewById(R.id.wx_layout);
        checkAli = findViewById(R.id.ali_check);
        checkWx = findViewById(R.id.wx_check);
        pay = findViewById(R.id.pay);
        close = findViewById(R.id.close);

        alipayBtn.setOnClickListener(this);
        wxpayBtn.setOnClickListener(this);
        pay.setOnClickListener(this);
        close.setOnClickListener(this);

        this.price.setText(price);
        onClick(wxpayBtn);
    }

    public PayChooseDialog(Context context, AppointmentPriceBean priceBean, OnPayClickListener listener) {
        super(context, R.style.theme_dialog);
        setContentView(R.layout.dialog_pay_choose);
        this.context = context;
        this.listener = listener;

        this.price = findViewById(R.id.price);
        alipayBtn = findViewById(R.id.ali_layout);
        wxpayBtn = findViewById(R.id.wx_layout);
        checkAli = findViewById(R.id.ali_check);
        checkWx = findViewById(R.id.wx_check);
        pay = findViewById(R.id.pay);
        close = findViewById(R.id.close);

        alipayBtn.setOnClickListener(this);
        wxpayBtn.setOnClickListener(this);
        pay.setOnClickListener(this);
        close.setOnClickListener(this);

        // Same setup as the other constructor, except the price text comes from the bean's order
        // price passed through DeviceUtil.getFloatString.
        this.price.setText(DeviceUtil.getFloatString(priceBean.getOrderPrice(), 2, 2));
        onClick(wxpayBtn);
    }

    public void setPrice(String price) {
        this.price.setText(price);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.pay:
                // Blocks paying while no method is chosen. The listener is optional, and the
                // dialog closes after a pay either way.
                if(position >= 0) {
                    if(listener != null) {
                        listener.onPayClick(position);
                    }
                    dismiss();
                } else {
                    MyApplication.getMyApplication().toast("请选择支付方式", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.ali_layout:
                position = 1;
                break;
            case R.id.wx_layout:
                position = 0;
                break;
        }

        // Runs after every branch, including close and pay, so the icons always match position.
        // For example, after an ali_layout click position is 1, so the wx icon gets the unchecked
        // drawable and the ali icon the checked one.
        checkWx.setImageResource(position == 0 ? R.drawable.ic_privacy_s : R.drawable.check_ic_n_big);
        checkAli.setImageResource(position == 1 ? R.drawable.ic_privacy_s : R.drawable.check_ic_n_big);
    }

    public interface OnPayClickListener {

        /**
         * Receives the chosen position, 0 or 1, just before the dialog dismisses.
         */
        public void onPayClick(int position);
    }
}
