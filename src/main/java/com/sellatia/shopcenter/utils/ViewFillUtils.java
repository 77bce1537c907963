/*
 * Fills product rows and price labels. The fill methods take a list view holder or a plain view,
 * load the cover image with rounded 8 dp corners, and set the title, type, spec name and price.
 * They hide the type label when the type name is empty and hide the price title when isFillPrice
 * is true. Every price goes through createMoneyTextSpan, which builds a styled CharSequence with
 * TextSpanController: a smaller "¥", then the amount formatted by FormatMoneyUtils in the money
 * typeface at 1.5x size, then either a second amount for a range or a trailing "起".
 */
package com.sellatia.shopcenter.utils;

import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.image.ImageLoad;
import com.sellatia.shopcenter.R;
import com.sellatia.shopcenter.ShopCenterConfig;
import com.sellatia.shopcenter.bean.GoodsDetail;
import com.sellatia.shopcenter.bean.SourceGoods;
import com.sellatia.shopcenter.common.bean.response.MineOrder;
import com.sellatia.shopcenter.common.bean.response.MineTicket;
import com.sellatia.widget.TextSpanController;

import java.util.Locale;

public class ViewFillUtils {
    /**
     * 填充订单商品相关信息，isFillPrice为true时隐藏tvPriceTitle
     */
    public static void fillOrderGoodsView(boolean isFillPrice, BaseViewHolder holder, MineOrder bean) {
        if (holder == null) {
            return;
        }
        if (bean == null) {
            return;
        }
        ImageView ivGoods = holder.getView(R.id.iv_goods);
        ImageLoad.loadRoundRect(ivGoods.getContext(), bean.goodsCover, ivGoods, SizeUtils.dp2px(8));
        // A null payPrice is shown as "¥0" here, rather than as the empty text createMoneyTextSpan
        // returns for a null price.
        holder.setText(R.id.tv_title, bean.goodsName)
                .setText(R.id.tv_type, bean.goodsTypeName)
                .setGone(R.id.tv_type, TextUtils.isEmpty(bean.goodsTypeName))
                .setGone(R.id.tv_price_title, isFillPrice)
                .setText(R.id.tv_price, createMoneyTextSpan(false, bean.payPrice == null ? 0 : bean.payPrice))
                .setText(R.id.tv_limit, bean.skuName);
    }

    /**
     * 填充发票申请商品相关信息，isFillPrice为true时隐藏tvPriceTitle
     */
    public static void fillTicketGoodsView(boolean isFillPrice, BaseViewHolder holder, MineTicket bean) {
        if (holder == null) {
            return;
        }
        if (bean == null) {
            return;
        }
        ImageView ivGoods = holder.getView(R.id.iv_goods);
        ImageLoad.loadRoundRect(ivGoods.getContext(), bean.goodsCover, ivGoods, SizeUtils.dp2px(8));
        // Same layout ids and steps as the MineOrder variant, reading from a MineTicket.
        holder.setText(R.id.tv_title, bean.goodsName)
                .setText(R.id.tv_type, bean.goodsTypeName)
                .setGone(R.id.tv_type, TextUtils.isEmpty(bean.goodsTypeName))
                .setGone(R.id.tv_price_title, isFillPrice)
                .setText(R.id.tv_price, createMoneyTextSpan(false, bean.payPrice))
                .setText(R.id.tv_limit, bean.skuName);
    }

    /**
     * 填充订单商品相关信息，isFillPrice为true时隐藏tvPriceTitle
     */
    public static void fillOrderGoodsView(View view, boolean isFillPrice, GoodsDetail detail, GoodsDetail.SkuVosBean sku, Number payPrice) {
        if (view == null) {
            return;
        }
        // Views are found by id inside the given view. Each one is null-checked before use except
        // tvPriceTitle, so the layout must contain tv_price_title.
        ImageView ivGoods = (ImageView) view.findViewById(R.id.iv_goods);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvType = (TextView) view.findViewById(R.id.tv_type);
        TextView tvLimit = (TextView) view.findViewById(R.id.tv_limit);
        TextView tvPriceTitle = (TextView) view.findViewById(R.id.tv_price_title);
        TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);

        tvPriceTitle.setVisibility(isFillPrice ? View.GONE : View.VISIBLE);
        // Image, title and type are filled only when detail is non-null, and the spec name only
        // when sku is non-null. Otherwise those views keep whatever they showed before.
        if (detail != null) {
            if (ivGoods != null) {
                ImageLoad.loadRoundRect(view.getContext(), detail.getGoodsCover(), ivGoods, SizeUtils.dp2px(8));
            }

            if (tvTitle != null) {
                tvTitle.setText(detail.getGoodsName());
            }

            if (tvType != null) {
                tvType.setText(detail.getGoodsTypeName());
                tvType.setVisibility(TextUtils.isEmpty(detail.getGoodsTypeName()) ? View.GONE : View.VISIBLE);
            }
        }


        if (sku != null) {
            if (tvLimit != null) {
                tvLimit.setText(sku.getSkuName());
            }
        }

        // The price comes from payPrice, not from detail or sku, and is set whenever the view
        // exists; a null payPrice leaves empty text.
        if (tvPrice != null) {
            tvPrice.setText(createMoneyTextSpan(false, payPrice));
        }
    }


    public static void fillItemGoodsView(BaseViewHolder holder, SourceGoods item) {
        if (holder == null) {
            return;
        }
        if (item == null) {
            return;
        }
        // The buy count uses %d, so salesCount must be an integer type. The price shows a min-max
        // range, or "免费" when hasFree is true.
        ImageView ivGoods = holder.getView(R.id.tv_itemgoods_pic);
        ImageLoad.loadRoundRect(ivGoods.getContext(), item.goodsCover, ivGoods, SizeUtils.dp2px(8));
        holder.setText(R.id.tv_itemgoods_name, item.name)
                .setText(R.id.tv_buy_num, String.format(Locale.getDefault(), "%d学员购买", item.salesCount))
                .setText(R.id.tv_itemgoods_price, createMoneyTextSpan(item.hasFree, true, item.minPrice, item.maxPrice));
    }

    public static CharSequence createMoneyTextSpan(boolean isFree, Number originPrice) {
        // Both price arguments are the same value, so for any non-null, non-NaN price they compare
        // equal and the single-amount branch is taken; showRange is never reached from here.
        return createMoneyTextSpan(isFree, false, originPrice, originPrice);
    }


    /**
     * showRange为true时显示价格区间，否则在第一个价格后加"起"
     */
    public static CharSequence createMoneyTextSpan(boolean isFree, boolean showRange, Number originPrice, Number vipPrice) {
        // Free takes priority over any price: only "免费" at 1.5x size is returned, and both prices
        // are ignored.
        if (isFree) {
            return new TextSpanController().pushSpan(new RelativeSizeSpan(1.5f)).append("免费").build();
        }

        if (originPrice == null && vipPrice == null) {
            return "";
        }

        // Negative prices are clamped to 0 before comparing, e.g. originPrice -5 and vipPrice 0
        // both become 0 and render as a single "¥0".
        if (originPrice != null && originPrice.floatValue() < 0) {
            originPrice = 0;
        }

        if (vipPrice != null && vipPrice.floatValue() < 0) {
            vipPrice = 0;
        }

        // Prices are compared as floats, so values that differ only beyond float precision count
        // as equal and show one amount.
        if (originPrice != null && vipPrice != null && (originPrice.floatValue() == vipPrice.floatValue())) {
            return new TextSpanController()
                    .pushSpan(new RelativeSizeSpan(0.9f))
                    .append("¥")
                    .popSpan()
                    .pushTypefaceSpan(ShopCenterConfig.MONEY_STYLE)
                    .pushSpan(new RelativeSizeSpan(1.5f))
                    .append(FormatMoneyUtils.format(originPrice))
                    .popSpan()
                    .popSpan()
                    .build();
        }


        // When exactly one price is null, FormatMoneyUtils.format(null) gives an empty string, so
        // that side shows a bare "¥".
        TextSpanController textSpanController = new TextSpanController()
                .pushSpan(new RelativeSizeSpan(0.9f))
                .append("¥")
                .popSpan()
                .pushTypefaceSpan(ShopCenterConfig.MONEY_STYLE)
                .pushSpan(new RelativeSizeSpan(1.5f))
                .append(FormatMoneyUtils.format(originPrice))
                .popSpan()
                .popSpan();
        // With showRange, 9.9 and 19.9 give "¥9.90-¥19.90", since format keeps two decimals for
        // fractions. Without it, the same prices give "¥9.90起", and vipPrice is not shown.
        if (showRange) {
            textSpanController.pushSpan(new RelativeSizeSpan(1.5f))
                    .append("-")
                    .popSpan()
                    .pushSpan(new RelativeSizeSpan(0.9f))
                    .append("¥")
                    .popSpan()
                    .pushTypefaceSpan(ShopCenterConfig.MONEY_STYLE)
                    .pushSpan(new RelativeSizeSpan(1.5f))
                    .append(FormatMoneyUtils.format(vipPrice))
                    .popSpan()
                    .popSpan();
        } else {
            textSpanController.pushSpan(new RelativeSizeSpan(0.9f))
                    .append("起")
                    .popSpan();
        }
        return textSpanController.build();
    }
}
