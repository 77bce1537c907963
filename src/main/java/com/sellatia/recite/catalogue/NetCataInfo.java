/*
 * Serializable holder for one catalogue entry shown from network data: its name, two type codes,
 * category id and total count, all set together by the constructor.
 */
package com.sellatia.recite.catalogue;

import java.io.Serializable;

/**
 * @ Description:网络数据目录展示bean类
 */
public class NetCataInfo implements Serializable {

    public String categoryName;

    public int cataType;

    public int lawType;

    public int categoryId;

    public int totalCount;

    public NetCataInfo(String categoryName, int cataType, int lawType, int categoryId, int totalCount) {
        this.categoryName = categoryName;
        this.cataType = cataType;
        this.lawType = lawType;
        this.categoryId = categoryId;
        this.totalCount = totalCount;
    }
}
