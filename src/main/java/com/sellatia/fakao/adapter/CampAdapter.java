/*
 * Shows each purchased camp as a GoodsItemView. The row is reused when the recycled view is
 * already one, and is filled with the goods and its paid price.
 */
package com.sellatia.fakao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sellatia.fakao.widget.GoodsItemView;
import com.sellatia.shop.bean.Goods;

import java.util.List;

/**
 * The user's purchased camps, one goods row each with the price paid.
 */
public class CampAdapter extends BaseAdapter {
    private final List<Goods> list;
    private final Context context;

    public CampAdapter(List<Goods> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view of any other type is ignored and a new GoodsItemView is built.
        GoodsItemView view = convertView instanceof GoodsItemView ? (GoodsItemView) convertView : new GoodsItemView(context);
        Goods goods = list.get(position);
        // The second argument is the goods' pay price, so each row shows the amount that was paid.
        view.setData(goods, goods.getPayPrice());
        return view;
    }
}
