/*
 * DialogFragment that passes its goods list through its arguments as JSON and rebuilds a list of
 * names from it. Choosing an entry opens that goods' detail page through AppRouterService, with
 * the coupon source label. The host is finished afterwards unless told otherwise.
 */
package com.sellatia.fakao.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.sellatia.base.BaseActivity;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.shop.bean.Goods;

import java.util.List;

/**
 * Picks one of the goods a coupon can be used on and opens its detail page; unless told otherwise
 * the screen behind is closed then.
 */
public class FreeCouponGoodsDialog extends DialogFragment {
    /**
     * Defaults to closing the host after navigation; setFinishActivity(false) keeps it open. It
     * lives only in a field, so it is back to true if the fragment is re-created.
     */
    private boolean finishActivity = true;

    public static FreeCouponGoodsDialog getInstance(Activity activity, List<Goods> goodsList) {
        FreeCouponGoodsDialog dialog = new FreeCouponGoodsDialog();
        Bundle args = new Bundle();
        args.putString("goods", JSON.toJSONString(goodsList));
        dialog.setArguments(args);
        return dialog;
    }

    public void setFinishActivity(boolean finishActivity) {
        this.finishActivity = finishActivity;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<Goods> goodsList = JSON.parseArray(requireArguments().getString("goods"), Goods.class);
        // Names follow list order, so the clicked index maps straight back into goodsList.
        String[] names = new String[goodsList.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = goodsList.get(i).getGoodsName();
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle("选择使用优惠券的商品")
                .setItems(names, (dialog, which) -> {
                    Activity activity = getActivity();
                    Goods goods = goodsList.get(which);
                    // When the host is not a BaseActivity, the tap only closes the dialog.
                    if (activity instanceof BaseActivity) {
                        AppRouterService.goodsGetItemDetail((BaseActivity) activity, "", goods.getId(), goods.getTypeName(), "优惠券");
                        if (finishActivity) {
                            activity.finish();
                        }
                    }
                })
                .create();
    }
}
