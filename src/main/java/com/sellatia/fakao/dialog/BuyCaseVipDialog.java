/*
 * Shows a bottom sheet that offers a case VIP purchase for the given Goods. The price TextView
 * doubles as the buy button. initView keeps the sheet open and renders either the promotion price
 * or the plain price. onClick reports which control was tapped through OnCaseVipBuyClickListener
 * and then dismisses the sheet.
 */
package com.sellatia.fakao.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.shop.bean.Goods;

public class BuyCaseVipDialog extends BottomSheetDialog implements View.OnClickListener{
    View close;
    TextView hint;
    TextView price;
    OnCaseVipBuyClickListener listener;
    Goods goods;
    public BuyCaseVipDialog(@NonNull Activity context, Goods goods, OnCaseVipBuyClickListener listener) {
        super(context);
        this.listener = listener;
        this.goods = goods;
        initView(context);
    }
    private void initView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_buy_case_vip,null);
        setContentView(view);
        View v = getDelegate().findViewById(com.sellatia.fakao.R.id.design_bottom_sheet);
        v.setBackgroundColor(Color.TRANSPARENT);
        // Same sheet handling as the other bottom sheets here: expand after layout, dismiss when
        // hidden, and snap back to expanded whenever a drag starts.
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(v);
        view.post(new Runnable() {
            @Override
            public void run() {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int i) {
                if(i == BottomSheetBehavior.STATE_HIDDEN){
                    dismiss();
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }else if(i == BottomSheetBehavior.STATE_DRAGGING){
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {

            }
        });
        close = view.findViewById(R.id.close);
        price = view.findViewById(R.id.price);
        hint = view.findViewById(R.id.hint);
        close.setOnClickListener(this);
        price.setOnClickListener(this);
        // A promotion applies only when its price is above zero; otherwise, zero included, only
        // "¥" and the formatted list price are shown. With a promotion, the text reads: promotion
        // name, then the promotion price at 16dp with a trailing space, then the list price at
        // 11dp struck through. The true in AbsoluteSizeSpan makes both sizes density-independent
        // pixels.
        if(goods.getPromotionPrice()>0){
            price.setText(goods.getPromotionName());
            SpannableString s1 = new SpannableString("¥"+DeviceUtil.getFloatString(goods.getPromotionPrice(),2,0) + " ");
            s1.setSpan(new AbsoluteSizeSpan(16,true),0,s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            price.append(s1);
            SpannableString s2 = new SpannableString("¥"+DeviceUtil.getFloatString(goods.getPrice(),2,0));
            s2.setSpan(new AbsoluteSizeSpan(11,true),0,s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            s2.setSpan(new StrikethroughSpan(),0,s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            price.append(s2);
        }else {
            price.setText(String.format("¥%s",DeviceUtil.getFloatString(goods.getPrice(),2,0)));
        }

    }

    /**
     * isClose is true for the close control and false for a tap on the price, which is the
     * purchase action.
     */
    public interface OnCaseVipBuyClickListener{
        void onClick(boolean isClose);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // In both branches the listener is called before dismiss, so it runs while the dialog is
        // still showing.
        if(id == R.id.close){
            listener.onClick(true);
            dismiss();
        }else if(id == R.id.price){
            listener.onClick(false);
            dismiss();
        }
    }
}
