/*
 * Holds a student's profile: personal details and location as strings, fight and visit counters,
 * flags for whether a fight or follow already exists, VIP types, skins and batch names. Boxed
 * fields may stay null; getters give 0 for counters, false for flags and a new empty list for
 * lists, while string getters return null as stored. The nested Skin type describes one skin entry
 * and follows the same null-to-zero rule for its numbers.
 */
package com.sellatia.classroom.http.student;

import java.util.ArrayList;
import java.util.List;

public class StudentInfo {
    private Integer ruserId;
    private String infoAge;
    private String infoIsLaw;
    private String education;
    private String learnStatus;
    private String province;
    private String city;
    private Integer fightNum;
    private Integer todayFightNum;
    private Integer visitNum;
    private Integer todayVisitNum;
    private String userState;
    private String name;
    private String declaration;
    private Boolean hasFight;
    private Boolean hasAttention;
    private List<Integer> vipTypes;
    private List<Skin> ibVos;
    private List<String> batchName;

    /**
     * Returns the stored string as is, null included, like every string getter in this class.
     */
    public String getUserState() {
        return userState;
    }

    public void setUserState(String userState) {
        this.userState = userState;
    }

    /**
     * An unset flag reads as false, so false cannot tell a missing value from an explicit one.
     */
    public boolean getHasFight() {
        return hasFight==null?false:hasFight;
    }

    public void setHasFight(Boolean hasFight) {
        this.hasFight = hasFight;
    }

    public boolean getHasAttention() {
        return hasAttention==null?false:hasAttention;
    }

    public void setHasAttention(Boolean hasAttention) {
        this.hasAttention = hasAttention;
    }

    /**
     * When vipTypes is null a fresh empty list is returned on each call, and adding to it changes
     * nothing stored here, so use setVipTypes to attach a list. A non-null list is returned
     * itself, not copied, so changes to it do alter this object.
     */
    public List<Integer> getVipTypes() {
        return vipTypes==null?new ArrayList<>(0):vipTypes;
    }

    public void setVipTypes(List<Integer> vipTypes) {
        this.vipTypes = vipTypes;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Same rule as getVipTypes: a new empty list when unset, otherwise the stored list itself.
     */
    public List<Skin> getIbVos() {
        return ibVos==null?new ArrayList<>(0):ibVos;
    }

    public void setIbVos(List<Skin> ibVos) {
        this.ibVos = ibVos;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Null when the age is unset.
     */
    public String getInfoAge() {
        return infoAge;
    }

    public void setInfoAge(String infoAge) {
        this.infoAge = infoAge;
    }

    public String getLearnStatus() {
        return learnStatus;
    }

    public void setLearnStatus(String learnStatus) {
        this.learnStatus = learnStatus;
    }

    public String getInfoIsLaw() {
        return infoIsLaw;
    }

    public void setInfoIsLaw(String infoIsLaw) {
        this.infoIsLaw = infoIsLaw;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    /**
     * Counters read 0 when unset; daily and total counts live in separate fields and nothing here
     * keeps them consistent.
     */
    public int getFightNum() {
        return fightNum==null?0:fightNum;
    }

    public void setFightNum(Integer fightNum) {
        this.fightNum = fightNum;
    }

    public int getVisitNum() {
        return visitNum==null?0:visitNum;
    }

    public void setVisitNum(Integer visitNum) {
        this.visitNum = visitNum;
    }

    public int getTodayFightNum() {
        return todayFightNum==null?0:todayFightNum;
    }

    public void setTodayFightNum(Integer todayFightNum) {
        this.todayFightNum = todayFightNum;
    }

    public int getTodayVisitNum() {
        return todayVisitNum==null?0:todayVisitNum;
    }

    public void setTodayVisitNum(Integer todayVisitNum) {
        this.todayVisitNum = todayVisitNum;
    }

    public String getDeclaration() {
        return declaration;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    /**
     * One skin entry; its numeric getters return 0 when the value is unset, as in the outer class.
     */
    public static class Skin{
        /**
         "id": 1,
         "ibName": "天空蓝",
         "ibUrl": "图片地址",
         "ibThumbUrl":略缩图地址
         "ibType": 1
         */
        private String ibName;
        private String ibUrl;
        private Integer id;
        private String ibThumbUrl;

        public int getId() {
            return id==null?0:id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getIbName() {
            return ibName;
        }

        public void setIbName(String ibName) {
            this.ibName = ibName;
        }

        public String getIbUrl() {
            return ibUrl;
        }

        public void setIbUrl(String ibUrl) {
            this.ibUrl = ibUrl;
        }

        public String getIbThumbUrl() {
            return ibThumbUrl;
        }

        public void setIbThumbUrl(String ibThumbUrl) {
            this.ibThumbUrl = ibThumbUrl;
        }

        /**
         * Null gives 0 for the skin type.
         */
        public int getIbType() {
            return ibType==null?0:ibType;
        }

        public void setIbType(Integer ibType) {
            this.ibType = ibType;
        }

        /**
         * Declared last but used by getIbType and setIbType above; field order has no effect on
         * behaviour.
         */
        private Integer ibType;
    }

    public int getRuserId() {
        return ruserId==null?0:ruserId;
    }

    public void setRuserId(Integer ruserId) {
        this.ruserId = ruserId;
    }

    /**
     * Returns a new empty list when no batch names are set; a stored list is returned itself.
     */
    public List<String> getBatchName() {
        return batchName==null?new ArrayList<>(0):batchName;
    }

    public void setBatchName(List<String> batchName) {
        this.batchName = batchName;
    }
    /**
     * Returns the raw infoIsLaw string, the same value as getInfoIsLaw, with no conversion, null
     * included.
     */
    public String getLawStr(){
        return infoIsLaw;
    }

}
