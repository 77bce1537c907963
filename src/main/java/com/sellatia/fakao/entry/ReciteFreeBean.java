/*
 * Mutable holder for one recitation entry: an int id, a name, a study count and a boolean flag,
 * each read and written through its own getter and setter with no checks and no derived values.
 */
package com.sellatia.fakao.entry;

public class ReciteFreeBean {
    private int recitationId;
    private String recitationName;
    private int studyCount;
    /**
     * Starts false, as recitationName starts null and studyCount 0, until a setter runs; it is
     * read through isBringBackStudy.
     */
    private boolean bringBackStudy;

    public int getRecitationId() {
        return recitationId;
    }

    public void setRecitationId(int recitationId) {
        this.recitationId = recitationId;
    }

    public String getRecitationName() {
        return recitationName;
    }

    public void setRecitationName(String recitationName) {
        this.recitationName = recitationName;
    }

    public int getStudyCount() {
        return studyCount;
    }

    public void setStudyCount(int studyCount) {
        this.studyCount = studyCount;
    }

    public boolean isBringBackStudy() {
        return bringBackStudy;
    }

    public void setBringBackStudy(boolean bringBackStudy) {
        this.bringBackStudy = bringBackStudy;
    }
}
