/*
 * Request parameters for fetching purchased courses, paged from page 1 with 20 rows per page. The
 * two constructors differ only in whether packageType is set; when it is left out, it stays null.
 * Paging is changed through setPageNum and setPageRow.
 */
package com.sellatia.course.http.mycourse;

public class MyCourseBuyReq {

    private Integer planId;
    private String packName;
    private String ruserId;
    /**
     * Paging starts at the first page; later pages are requested by raising this through
     * setPageNum.
     */
    private int pageNum = 1;
    /**
     * Rows per page unless setPageRow changes it.
     */
    private int pageRow = 20;
    private Integer packageType;

    public MyCourseBuyReq(String packName, String ruserId) {
        this.packName = packName;
        this.ruserId = ruserId;
    }

    public MyCourseBuyReq(String packName, String ruserId, Integer packageType) {
        this.packName = packName;
        this.ruserId = ruserId;
        this.packageType = packageType;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getRuserId() {
        return ruserId;
    }

    public void setRuserId(String ruserId) {
        this.ruserId = ruserId;
    }

    public Integer getPackageType() {
        return packageType;
    }

    public void setPackageType(Integer packageType) {
        this.packageType = packageType;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageRow() {
        return pageRow;
    }

    public void setPageRow(int pageRow) {
        this.pageRow = pageRow;
    }
}
