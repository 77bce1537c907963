/*
 * Points-shop tab read from a response; goodsTypeIds stays null if absent, so callers must guard
 * it.
 */
package com.sellatia.main.bean;

import java.util.List;

/**
 * One tab of the points shop: its name and the goods types it lists.
 */
public class SourceTitleResp {
    private String name;
    private List<Integer> goodsTypeIds;

    public String getName() {
        return name;
    }

    public List<Integer> getGoodsTypeIds() {
        return goodsTypeIds;
    }
}
