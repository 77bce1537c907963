/*
 * Carries one school's descriptive data together with per-user flags, year and score-trend lists,
 * and a list of suggestion links held in the nested SchoolSuggest type. Boxed numeric fields are
 * read back as int with null turned into 0, and list getters return a fresh empty list when the
 * field is null, so these getters never return null; string getters may still return null. A list
 * returned for an unset field is not stored back, so adding to it leaves the object unchanged.
 */
package com.sellatia.report.http.school;

import java.util.ArrayList;
import java.util.List;

public class SchoolMap {
    private String name;
    private Integer provinceId;
    private String provinceName;
    private String intro;//简介
    private Integer provinceType;
    private String schoolType;
    private Integer id;
    private String schoolBadgeUrl;
    /**
     * Both flag fields are boxed and may stay null; their getters read null as 0.
     */
    private Integer isTargetSchool;
    private Integer isCollectSchool;
    private List<String> properties;
    private List<Integer> yearList;
    private String url;
    private List<SchoolSuggest> selectSchoolNewHrefs;
    /**
     * Only the outer list gets an empty default in its getter; inner lists are returned as stored
     * and may themselves be null.
     */
    private List<List<Integer>> scoreTrendList;//历年分数线

    /**
     * Returns 0 when unset, so an unset flag and an explicit 0 look identical to callers.
     */
    public int getIsCollectSchool() {
        return isCollectSchool==null?0:isCollectSchool;
    }

    public void setIsCollectSchool(Integer isCollectSchool) {
        this.isCollectSchool = isCollectSchool;
    }

    public String getSchoolBadgeUrl() {
        return schoolBadgeUrl;
    }

    public void setSchoolBadgeUrl(String schoolBadgeUrl) {
        this.schoolBadgeUrl = schoolBadgeUrl;
    }

    /**
     * When the field is null a new empty list is built on every call, so two calls return
     * different list objects.
     */
    public List<SchoolSuggest> getSelectSchoolNewHrefs() {
        return selectSchoolNewHrefs == null?new ArrayList<>(0):selectSchoolNewHrefs;
    }

    public void setSelectSchoolNewHrefs(List<SchoolSuggest> selectSchoolNewHrefs) {
        this.selectSchoolNewHrefs = selectSchoolNewHrefs;
    }

    public List<List<Integer>> getScoreTrendList() {
        return scoreTrendList == null?new ArrayList<>(0):scoreTrendList;
    }

    public void setScoreTrendList(List<List<Integer>> scoreTrendList) {
        this.scoreTrendList = scoreTrendList;
    }

    public String getSchoolType() {
        return schoolType;
    }

    public void setSchoolType(String schoolType) {
        this.schoolType = schoolType;
    }

    public int getProvinceType() {
        return provinceType == null?0:provinceType;
    }

    public void setProvinceType(Integer provinceType) {
        this.provinceType = provinceType;
    }

    public int getProvinceId() {
        return provinceId==null?0:provinceId;
    }

    public void setProvinceId(Integer provinceId) {
        this.provinceId = provinceId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * yearList and scoreTrendList are separate fields; nothing in this class keeps their lengths
     * or order in step.
     */
    public List<Integer> getYearList() {
        return yearList == null?new ArrayList<>(0):yearList;
    }

    public void setYearList(List<Integer> yearList) {
        this.yearList = yearList;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * An id of 0 means either no id was set or the id set was 0.
     */
    public int getId() {
        return id == null?0:id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public int getIsTargetSchool() {
        return isTargetSchool== null?0:isTargetSchool;
    }

    public void setIsTargetSchool(Integer isTargetSchool) {
        this.isTargetSchool = isTargetSchool;
    }

    public List<String> getProperties() {
        return properties == null?new ArrayList<>(0):properties;
    }

    public void setProperties(List<String> properties) {
        this.properties = properties;
    }


    /**
     * Holds one suggestion link; its two ids follow the same null-to-0 getter rule as the outer
     * class, while hrefName and hrefUrl may be null.
     */
    public static class SchoolSuggest{
        private Integer id;
        private String hrefName;
        private String hrefUrl;
        private Integer selectSchoolNewId;

        public int getSelectSchoolNewId() {
            return selectSchoolNewId == null?0:selectSchoolNewId;
        }

        public void setSelectSchoolNewId(Integer selectSchoolNewId) {
            this.selectSchoolNewId = selectSchoolNewId;
        }

        public String getHrefName() {
            return hrefName;
        }

        public void setHrefName(String hrefName) {
            this.hrefName = hrefName;
        }

        public int getId() {
            return id == null?0:id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getHrefUrl() {
            return hrefUrl;
        }

        public void setHrefUrl(String hrefUrl) {
            this.hrefUrl = hrefUrl;
        }
    }
}
