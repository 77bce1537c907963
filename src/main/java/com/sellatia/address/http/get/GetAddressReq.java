/*
 * Request body for the address listing endpoint. It wraps one user id in a list and can carry a
 * default-only filter.
 */
package com.sellatia.address.http.get;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询地址信息
 */
public class GetAddressReq {

    /**
     * userIds[] 用户id集合
     */
    public List<Integer> userIds;

    /**
     * 是否默认：1是；0否
     */
    public Integer isDefault;

    /**
     * This leaves isDefault null, so no default filter is set and all of the user's addresses are
     * requested.
     */
    public GetAddressReq(int ruserId) {
        userIds = new ArrayList<>();
        userIds.add(ruserId);
    }

    /**
     * AddressHttp passes 1 here to request only the default address.
     */
    public GetAddressReq(int ruserId, int isDefault) {
        userIds = new ArrayList<>();
        userIds.add(ruserId);
        this.isDefault = isDefault;
    }
}
