/*
 * Paged request with public mutable fields: user id, type ids, page number, page size and
 * course-package type.
 */
package com.sellatia.main.bean;

import java.util.List;

public class SourceItemReq {
    /**
     *   "coursePackageType": 0,
     *   "pageNum": 0,
     *   "pageRow": 0,
     *   "ruserId": 0,
     *   "typeIds": [0]
     */
    public   Integer ruserId;
    public int pageNum;
    public int pageRow;
    public List<Integer> typeIds;
    public Integer coursePackageType;

    /**
     * typeIds comes before pageNum and pageRow here, unlike the field order.
     */
    public SourceItemReq(Integer ruserId, List<Integer> typeIds, int pageNum, int pageRow, Integer coursePackageType) {
        this.ruserId = ruserId;
        this.pageNum = pageNum;
        this.pageRow = pageRow;
        this.typeIds = typeIds;
        this.coursePackageType = coursePackageType;
    }
}
