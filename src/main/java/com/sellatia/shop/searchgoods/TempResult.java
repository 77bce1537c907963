/*
 * Item for a multi-type list adapter: its type is 0 while goods is null and 1 once goods is set.
 */
package com.sellatia.shop.searchgoods;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sellatia.shop.bean.Goods;

public class TempResult implements MultiItemEntity {

    public Goods goods;
    public String title;

    @Override
    public int getItemType() {

        if (goods == null) {
            return 0;
        }
        return 1;
    }
}
