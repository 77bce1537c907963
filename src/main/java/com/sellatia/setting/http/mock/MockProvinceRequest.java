/*
 * Plain mutable holder for a user id and three region codes, all of which start at zero.
 */
package com.sellatia.setting.http.mock;

public class MockProvinceRequest {

    /**
     * ruserId : 123
     * province : 0
     * city : 0
     * district : 0
     */

    public int ruserId;
    public int province;
    public int city;
    public int district;
}
