/*
 * DialogFragment that getInstance fills with its coupons as a JSON string in its arguments, so the
 * list survives the fragment being re-created. onCreateDialog parses the list back and builds one
 * text block per coupon.
 */
package com.sellatia.fakao.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.sellatia.fakao.entry.Coupon;
import com.sellatia.fakao.util.DateUtil;

import java.util.List;

/**
 * Lists the free coupons that come with a goods: name, value, use and validity.
 */
public class FreeCouponDialog extends DialogFragment {

    public static FreeCouponDialog getInstance(List<Coupon> coupons) {
        FreeCouponDialog dialog = new FreeCouponDialog();
        Bundle args = new Bundle();
        // Putting the data in the argument Bundle, rather than a field, lets the framework restore
        // the fragment together with its coupons.
        args.putString("coupons", JSON.toJSONString(coupons));
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<Coupon> coupons = JSON.parseArray(requireArguments().getString("coupons"), Coupon.class);
        StringBuilder sb = new StringBuilder();
        for (Coupon coupon : coupons) {
            // Each block holds the name and price, an optional intro line, then the start and end
            // dates as yyyy.MM.dd, followed by a blank line.
            sb.append(coupon.getName()).append("  ¥").append(coupon.getPrice()).append('\n');
            if (coupon.getIntro() != null) {
                sb.append(coupon.getIntro()).append('\n');
            }
            sb.append(DateUtil.getDateString(coupon.getStartTime(), "yyyy.MM.dd")).append(" - ")
                    .append(DateUtil.getDateString(coupon.getEndTime(), "yyyy.MM.dd")).append("\n\n");
        }
        // Trimming removes the blank lines trailing the last block; the null button listener just
        // closes the dialog.
        return new AlertDialog.Builder(requireContext())
                .setTitle("赠送优惠券")
                .setMessage(sb.toString().trim())
                .setPositiveButton("知道了", null)
                .create();
    }
}
