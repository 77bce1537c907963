/*
 * A goods list entry for a multi-type adapter, always reporting item type 0.
 */
package com.sellatia.shopcenter.common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ItemGoods implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 0;
    }
}
