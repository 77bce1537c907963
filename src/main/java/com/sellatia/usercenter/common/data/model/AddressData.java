/*
 * Recursive tree node: each level holds a code and a name, and its children hold the next level
 * down.
 */
package com.sellatia.usercenter.common.data.model;

import java.util.List;

/**
 * A province with its cities (and a city with its districts), as /province/city/list returns them.
 */
public class AddressData {
    public String code;
    public String name;
    public List<AddressData> children;
}
