/*
 * Read-only node of the region tree: it has only getters, so its values come from whatever builds
 * it, and each entry reaches its next level through children.
 */
package com.sellatia.address.dialog;

import java.util.List;

/**
 * 省市区三级地址，children为下一级
 */
public class CommonAddress {

    private int id;
    private String name;
    /**
     * 名称拼音首字母，列表按它分组
     */
    private String headerChar;
    private List<CommonAddress> children;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeaderChar() {
        return headerChar;
    }

    public List<CommonAddress> getChildren() {
        return children;
    }
}
