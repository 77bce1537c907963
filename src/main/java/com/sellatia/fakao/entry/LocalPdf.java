/*
 * Records where one handout PDF is stored on the device and which PDF and course it belongs to, as
 * a plain serializable record.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * A handout PDF cached on the device (key is its saved-path key).
 */
public class LocalPdf implements Serializable {
    /**
     * path and key are separate strings; changing one does not update the other, so both must be
     * set together.
     */
    private String path;
    private int pdfId;
    private String key;
    private String name;
    private int courseId;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getPdfId() {
        return pdfId;
    }

    public void setPdfId(int pdfId) {
        this.pdfId = pdfId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }
}
