/*
 * Shows a bottom-sheet list of purchase options, each rendered as a month count in a three-column
 * grid, and reports which one the user picks. The field currPosition links the adapter,
 * refreshView and the buy button. A tap on a cell updates currPosition, redraws every cell's
 * highlight and refreshes the price and end-time text. The buy button closes the sheet and passes
 * currPosition to the caller's listener.
 */
package com.sellatia.course.pkg.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sellatia.course.R;
import com.sellatia.course.bean.Goods;
import com.sellatia.utils.DateUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class BuySelDialog extends BottomSheetDialog {

    Context context;
    List<Goods.SkuVos> skuVos;
    OnClickListener onClickListener;


    TextView endTimeTv;
    TextView buyTv;
    RecyclerView monthRecycler;
    BaseQuickAdapter adapter;
    /**
     * Index into skuVos of the chosen option, starting at the first one. The adapter reads it to
     * pick highlight styles, refreshView reads it for price and end time, and the buy button
     * reports it.
     */
    int currPosition = 0;

    public BuySelDialog(@NonNull Context context, List<Goods.SkuVos> skuVos, OnClickListener onClickListener) {
        super(context);

        this.context = context;
        this.skuVos = skuVos;
        this.onClickListener = onClickListener;


        View view = LayoutInflater.from(context).inflate(R.layout.dialog_buy_sel, null);
        setContentView(view);

        // Finds the Material bottom-sheet container that wraps the inflated layout and clears its
        // background, so only the layout's own background is drawn.
        View rootView = getDelegate().findViewById(R.id.design_bottom_sheet);
        rootView.setBackgroundColor(Color.TRANSPARENT);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(rootView);
        // Posted so the expand request runs after the view is attached and laid out.
        view.post(() -> bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    BuySelDialog.this.dismiss();
                    // After dismissing, the behavior is moved out of the hidden state so it is not
                    // left hidden.
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    //禁止拖动 恢复原位
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        // This null check replaces both the constructor parameter and the field with an empty
        // list, so the adapter and refreshView read the same list.
        if (skuVos == null){
            skuVos = this.skuVos = new ArrayList<>();
        }

        endTimeTv = view.findViewById(R.id.end_time_tv);
        buyTv = view.findViewById(R.id.buy_tv);
        monthRecycler = view.findViewById(R.id.month_recycler);
        // Options are laid out three per row.
        monthRecycler.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new BaseQuickAdapter<Goods.SkuVos, BaseViewHolder>(R.layout.item_buy_sel, skuVos) {
            @Override
            protected void convert(BaseViewHolder helper, Goods.SkuVos item) {
                TextView monthTv = (TextView) helper.getView(R.id.month_tv);
                // The month count shown is the option's day period divided by 30.
                monthTv.setText((item.getPeriodDay() / 30) + "个月");

                // The selected cell gets a filled blue shape with white text, and every other cell
                // gets a blue outline with theme-coloured text.
                if (currPosition == helper.getAdapterPosition()){
                    monthTv.setBackgroundResource(R.drawable.shape_round16_blue);
                    monthTv.setTextColor(context.getResources().getColor(R.color.white));
                }else {
                    monthTv.setBackgroundResource(R.drawable.shape_round16_border_blue);
                    monthTv.setTextColor(context.getResources().getColor(R.color.theme_color));
                }
            }
        };
        monthRecycler.setAdapter(adapter);
        // A click changes which cells are highlighted, both the old and the new one. For that
        // reason the whole list is redrawn, not a single item.
        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            currPosition = position;
            refreshView();

            if (adapter1 != null){
                adapter1.notifyDataSetChanged();
            }
        });

        // Fills the price and end time for index 0 on open; skipped when the list is empty.
        if (!skuVos.isEmpty()) {
            refreshView();
        }

        // The sheet closes before the listener runs. With an empty list the listener still
        // receives 0.
        buyTv.setOnClickListener(v -> {
            dismiss();
            if (onClickListener != null) {
                onClickListener.onClick(currPosition);
            }
        });

    }

    /**
     * Reads skuVos at currPosition, so callers must ensure the list is non-empty. The constructor
     * checks this, and clicks can only come from existing cells.
     */
    private void refreshView() {
        double price = skuVos.get(currPosition).getPrice();
        // A negative price is shown as 0, and the amount always has two decimals, so 99.5 shows as
        // 99.50.
        buyTv.setText(String.format("¥%s立即购买", getFloatString(price > 0 ? price : 0, 2, 2)));

        // An end time of zero or less hides the expiry line. Otherwise the time is formatted as
        // year-month-day.
        if (skuVos.get(currPosition).getEndTime() > 0) {
            endTimeTv.setVisibility(View.VISIBLE);
            String time = DateUtil.getDateString(skuVos.get(currPosition).getEndTime(), "yyyy-MM-dd");
            endTimeTv.setText(String.format("选择该选项权限将在%s到期", time));
        } else {
            endTimeTv.setVisibility(View.GONE);
        }
    }


    /**
     * 保留想要位数的小数
     *
     * @param data     double类型的数据,如 234.345578
     * @param maxDight 想要保留的最大小数位数,如 3位
     * @param minDight 想要保留的最小小数位数,如 2位
     *                 返回参数为保留后的小数 : 234.346
     */
    public static String getFloatString(double data, int maxDight, int minDight) {

        // The default-locale number format sets the decimal separator. For example, 1234.5 with
        // max 2 and min 2 gives 1234.50, and grouping is off, so no thousands separator appears.
        NumberFormat nf = NumberFormat.getNumberInstance();
        // 保留几位小数
        nf.setMaximumFractionDigits(maxDight);
        nf.setMinimumFractionDigits(minDight);

        // 不使用千位分隔符
        nf.setGroupingUsed(false);

        return nf.format(data);
    }

    /**
     * Receives the index into the option list that was selected when buy was tapped.
     */
    public interface OnClickListener {
        void onClick(int position);
    }
}
