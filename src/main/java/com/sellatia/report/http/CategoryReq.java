/*
 * Request body that carries a ruserId and a categoryId, both set once at construction.
 */
package com.sellatia.report.http;

public class CategoryReq {
    public int ruserId;
    public int categoryId;

    public CategoryReq(int ruserId, int categoryId) {
        this.ruserId = ruserId;
        this.categoryId = categoryId;
    }
}
