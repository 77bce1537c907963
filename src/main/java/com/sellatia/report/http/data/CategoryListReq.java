/*
 * A request body with setters only, so a list that is never set stays null in the request.
 */
package com.sellatia.report.http.data;

import java.util.List;

/**
 * 科目列表请求：科目类型与模考类型
 */
public class CategoryListReq {

    /**
     * Both lists are sent together in one request.
     */
    private List<Integer> types;
    private List<Integer> mockTypes;

    public void setTypes(List<Integer> types) {
        this.types = types;
    }

    public void setMockTypes(List<Integer> mockTypes) {
        this.mockTypes = mockTypes;
    }
}
