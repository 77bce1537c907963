/*
 * Shows the purchasable SKU options as a three-column grid of month labels in a bottom sheet that
 * is forced fully open. currPosition holds the selected index and starts at the first option.
 * Tapping an option updates it, refreshes the price button and expiry line through refreshView,
 * and redraws the grid so only that option is highlighted. The buy button dismisses the sheet and
 * then hands the selected index to the caller's listener. A drag snaps the sheet back to expanded,
 * and reaching the hidden state dismisses the dialog.
 */
package com.sellatia.shop.goods.detail.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sellatia.shop.R;
import com.sellatia.shop.bean.Goods;
import com.sellatia.utils.DateUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class BuySelDialog extends BottomSheetDialog {
    BaseQuickAdapter adapter;
    List<Goods.SkuVos> skuVos;
    /**
     * Index into skuVos of the chosen option. With an empty list it is out of range, and
     * refreshView then leaves the texts untouched.
     */
    int currPosition = 0;
    TextView endTimeTv;
    TextView buyTv;
    RecyclerView monthRecycler;
    Context context;
    OnClickListener onClickListener;

    public BuySelDialog(@NonNull Context context, List<Goods.SkuVos> skuVos, OnClickListener onClickListener) {
        super(context);
        this.context = context;
        this.skuVos = skuVos;
        this.onClickListener = onClickListener;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_buy_sel, null);
        setContentView(view);
        // design_bottom_sheet is the Material container that wraps the content. Making it
        // transparent lets the inflated layout's own background show through.
        View contentView = getDelegate().findViewById(R.id.design_bottom_sheet);
        contentView.setBackgroundColor(Color.TRANSPARENT);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(contentView);
        // Expansion is posted to the view instead of being applied straight away, so it runs after
        // the sheet view is attached.
        view.post(() -> bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED));

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    BuySelDialog.this.dismiss();//再收起弹出框
                    // After dismissing, the behavior is moved out of the hidden state, back to
                    // collapsed.
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);//阻止拖拽
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // An absent list is treated as empty, for both the field and the adapter.
        if (skuVos == null) {
            skuVos = new ArrayList<>();
            this.skuVos = skuVos;
        }

        endTimeTv = view.findViewById(R.id.end_time_tv);
        buyTv = view.findViewById(R.id.buy_tv);
        monthRecycler = view.findViewById(R.id.month_recycler);
        monthRecycler.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new BaseQuickAdapter<Goods.SkuVos, BaseViewHolder>(R.layout.item_buy_sel, skuVos) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, Goods.SkuVos item) {
                TextView monthTv = (TextView) helper.getView(R.id.month_tv);
                // The label is the option's period in days divided by 30, followed by the month
                // suffix.
                monthTv.setText(item.getPeriodDay() / 30 + "个月");
                // The selected option gets the filled blue background with white text. All others
                // get the outlined style with the theme colour.
                if (currPosition == helper.getAdapterPosition()) {
                    monthTv.setBackgroundResource(R.drawable.shape_round16_blue);
                    monthTv.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    monthTv.setBackgroundResource(R.drawable.shape_round16_border_blue);
                    monthTv.setTextColor(context.getResources().getColor(R.color.theme_color));
                }
            }
        };
        monthRecycler.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Every item is redrawn, not just the tapped one, so that the previously selected
                // item loses its highlight.
                currPosition = position;
                refreshView();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }
        });

        // Fills the price and expiry for the default first option before any tap.
        refreshView();

        buyTv.setOnClickListener(v -> {
            // The dialog closes before the callback runs. The listener receives only the index, so
            // it must resolve the SKU from its own copy of the list.
            dismiss();
            if (onClickListener != null) {
                onClickListener.onClick(currPosition);
            }
        });

    }

    private void refreshView() {
        // Protects against an empty list. The button and expiry keep whatever the layout defines.
        if (currPosition >= skuVos.size()) {
            return;
        }
        double price = skuVos.get(currPosition).getPrice();
        // The negated comparison also maps NaN to zero, along with zero and negative prices.
        if (!(price > 0)){
            price = 0;
        }
        // For example, a price of 19.9 is formatted with exactly two decimals as "19.90", giving
        // "¥19.90立即购买".
        buyTv.setText(String.format("¥%s立即购买", getFloatString(price, 2, 2)));
        // A positive end time counts as set and is shown as a yyyy-MM-dd date. Zero or less hides
        // the line.
        if (skuVos.get(currPosition).getEndTime() > 0) {
            endTimeTv.setVisibility(View.VISIBLE);
            String time = DateUtil.getDateString(skuVos.get(currPosition).getEndTime(), "yyyy-MM-dd");
            endTimeTv.setText(String.format("选择该选项权限将在%s到期", time));
        } else {
            endTimeTv.setVisibility(View.GONE);
        }
    }

    public interface OnClickListener {
        void onClick(int position);
    }

    /**
     * Uses the default locale's number format, so the decimal separator follows the device locale.
     * NumberFormat's default rounding is half-even. Grouping is off, so 12345.5 with two digits
     * becomes "12345.50" rather than "12,345.50".
     */
    public static String getFloatString(double price, int maxFractionDigits, int minFractionDigits) {
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMaximumFractionDigits(maxFractionDigits);
        numberFormat.setMinimumFractionDigits(minFractionDigits);
        numberFormat.setGroupingUsed(false);
        return numberFormat.format(price);
    }
}
