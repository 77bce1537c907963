/*
 * Shows the coupons a purchase gives away in a dialog with no title, pinned to the bottom of the
 * screen at full width. getInstance copies the given coupons and stores them as JSON in the
 * fragment arguments. onCreateDialog parses that JSON back into the list and hands it to a
 * CouponAdapter in its typeFree mode, which backs a plain ListView.
 */
package com.sellatia.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.GsonUtils;
import com.sellatia.adapter.CouponAdapter;
import com.sellatia.bean.Coupon;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买商品赠送的优惠券列表，从底部弹出
 */
public class FreeCouponDialog extends DialogFragment {

    private List<Coupon> couponList = new ArrayList<>();

    public static FreeCouponDialog getInstance(List<Coupon> coupons) {
        FreeCouponDialog dialog = new FreeCouponDialog();
        // A null list counts as empty, so the arguments then hold an empty JSON array.
        if (coupons != null) {
            dialog.couponList.addAll(coupons);
        }
        // The coupons also go into the arguments, which a dialog the system recreates gets back.
        Bundle args = new Bundle();
        args.putString("coupons", GsonUtils.toJson(dialog.couponList));
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The list is rebuilt from the arguments, not kept from getInstance. requireArguments
        // throws when no arguments are set, so the dialog has to be made through getInstance.
        couponList = GsonUtils.fromJson(requireArguments().getString("coupons"), GsonUtils.getListType(Coupon.class));
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ListView listView = new ListView(requireContext());
        listView.setAdapter(new CouponAdapter(requireContext(), CouponAdapter.typeFree, couponList, null));
        dialog.setContentView(listView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }
}
