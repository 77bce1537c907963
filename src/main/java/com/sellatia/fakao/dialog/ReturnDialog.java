/*
 * Alert naming the goods in its message. The positive button opens the help page by its ARouter
 * path, and either button also closes the dialog.
 */
package com.sellatia.fakao.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.shop.bean.Goods;

/**
 * Return and refund of an order: points the user to customer service with the goods name.
 */
public class ReturnDialog extends AlertDialog {

    public ReturnDialog(Context context, Goods goods) {
        super(context);
        setTitle("申请退换");
        setMessage("「" + goods.getGoodsName() + "」如需退货或换货，请联系客服处理");
        setButton(BUTTON_NEGATIVE, "取消", (dialog, which) -> dismiss());
        setButton(BUTTON_POSITIVE, "联系客服", (dialog, which) -> ARouter.getInstance().build("/APP/SHOP_FAQ_ACT_MAP").navigation());
    }
}
