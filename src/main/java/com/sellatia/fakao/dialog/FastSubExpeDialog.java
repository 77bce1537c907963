/*
 * Two-button alert. Cancelling closes it, and confirming asks ShopTools for the goods of type
 * Goods.typeFastSmall, with false as the second argument.
 */
package com.sellatia.fakao.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.sellatia.fakao.net.ShopTools;
import com.sellatia.fakao.util.PayUtils;
import com.sellatia.shop.bean.Goods;

/**
 * Offers the low-price trial of quick case practice; accepting opens the trial goods.
 */
public class FastSubExpeDialog extends AlertDialog {

    public FastSubExpeDialog(Context context, ShopTools shopTools) {
        super(context);
        setTitle("案例速练体验");
        setMessage("开通体验权限，即可体验全部科目的案例速练");
        setButton(BUTTON_NEGATIVE, "再想想", (dialog, which) -> dismiss());
        setButton(BUTTON_POSITIVE, "立即体验", (dialog, which) -> shopTools.getFastSubGoods(Goods.typeFastSmall, false));
    }

    public FastSubExpeDialog(Context context, ShopTools shopTools, PayUtils payUtils) {
        // Delegates to the two-argument constructor, so both build the same dialog.
        this(context, shopTools);
    }
}
