/*
 * Presents a bottom-sheet fragment where the user picks a coupon for one Goods item. The coupons
 * sit on two tabbed CouponHistoryFragment pages, usable and unusable. getInstance stores the goods
 * and listener, and setCoupon can preselect a coupon. onCreateView builds the layout,
 * onViewCreated builds the pages and wires their callbacks, and onStart keeps the sheet open.
 * OnClickCouponListener receives a coupon on a non-null pick in the usable page, or gets the
 * current coupon when cancel is tapped.
 */
package com.sellatia.fakao.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.sellatia.adapter.ViewPagerAdapter;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Coupon;
import com.sellatia.fakao.fragment.shop.CouponHistoryFragment;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.shop.bean.Goods;

import java.util.ArrayList;
import java.util.List;

public class ChooseCouponDialog extends BottomSheetDialogFragment {
    Goods goods;
    CouponHistoryFragment canUse,cantUse;
    ViewPager pager;
    SlidingTabLayout tabLayout;
    View cancel;
    BottomSheetBehavior bottomSheetBehavior;
    Coupon coupon;
    OnClickCouponListener listener;
    /**
     * The goods and listener live only in fields, not in fragment arguments, so only instances
     * made here have them.
     */
    public static ChooseCouponDialog getInstance(Goods goods, OnClickCouponListener listener){
        ChooseCouponDialog chooseCouponDialog = new ChooseCouponDialog();
        chooseCouponDialog.listener = listener;
        chooseCouponDialog.goods = goods;
        return chooseCouponDialog;
    }
    /**
     * Runs on every start, so the sheet is expanded again and its callback registered again
     * whenever the fragment becomes visible. The cast holds because a BottomSheetDialogFragment
     * creates a BottomSheetDialog.
     */
    public void onStart() {
        super.onStart();

        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        View bottomSheetView = dialog.getDelegate().findViewById(com.sellatia.fakao.R.id.design_bottom_sheet);

        bottomSheetView.setBackgroundColor(Color.TRANSPARENT);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetView);
        bottomSheetView.post(new Runnable() {
            @Override
            public void run() {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_choose_coupon,null);
        pager = view.findViewById(R.id.pager);
        cancel = view.findViewById(R.id.cancel);
        tabLayout = view.findViewById(R.id.tab_layout);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) pager.getLayoutParams();
        // The pager is made as tall as the screen is wide, e.g. 1080 px on a 1080 px wide screen,
        // which gives the lists a fixed height inside the sheet.
        lp.height = DeviceUtil.getScreenWidth(getActivity());
        pager.setLayoutParams(lp);
        // Cancel still reports the current coupon: the preset from setCoupon, the last pick, or
        // null if there was neither.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(coupon);
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (goods == null) {
            // Recreated by the system without the goods and listener: there is nothing to choose for.
            dismiss();
            return;
        }
        List<Fragment> fragmentList = new ArrayList<Fragment>();
        // Pages are created once and reused if the view is rebuilt while this instance lives, so
        // their loaded state is kept.
        if(canUse == null){
            canUse = CouponHistoryFragment.getInstance(CouponHistoryFragment.typeCanUse,goods.getGoodsId());
        }
        if(cantUse == null){
            cantUse = CouponHistoryFragment.getInstance(CouponHistoryFragment.typeCantUse,goods.getGoodsId());
        }
        // Hands the preselected coupon to the usable page, so setCoupon must be called before the
        // view is created for it to show.
        canUse.setChooseCoupon(coupon);
        canUse.setListener(new CouponHistoryFragment.OnCouponChooseListener() {
            @Override
            public void onCouponChoose(Coupon coupon) {
                ChooseCouponDialog.this.coupon = coupon;
                // A null pick only clears the stored coupon and keeps the sheet open; a non-null
                // pick is reported and closes the sheet.
                if(coupon!=null){
                    listener.onClick(ChooseCouponDialog.this.coupon);
                    dismiss();
                }
            }
        });
        canUse.setGetSizeListener(new CouponHistoryFragment.OnGetSizeListener() {
            @Override
            public void onGetSize(int size) {
                // Title views exist only after setViewPager below creates the tabs, so a size
                // reported earlier is dropped. Once the tabs exist, a count of 3 makes the first
                // tab read "可使用优惠券(3)".
                if(tabLayout.getTabCount()>0) {
                    tabLayout.getTitleView(0).setText(String.format("可使用优惠券(%s)",size));
                }
            }
        });
        cantUse.setGetSizeListener(new CouponHistoryFragment.OnGetSizeListener() {
            @Override
            public void onGetSize(int size) {
                if(tabLayout.getTabCount()>1) {
                    tabLayout.getTitleView(1).setText(String.format("不可使用优惠券(%s)",size));
                }
            }
        });

        fragmentList.add(canUse);
        fragmentList.add(cantUse);
        ViewPagerAdapter vpa = new ViewPagerAdapter(getChildFragmentManager(), fragmentList);
        // A limit of 2 keeps both pages alive, so each one loads and reports its count without
        // being swiped to.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(vpa);
        tabLayout.setViewPager(pager, new String[]{"可使用优惠券", "不可使用优惠券"});
        tabLayout.onPageSelected(0);
    }

    public interface OnClickCouponListener{
        void onClick(Coupon coupon);
    }

    public void setCoupon(Coupon coupon){
        this.coupon = coupon;
    }
}
