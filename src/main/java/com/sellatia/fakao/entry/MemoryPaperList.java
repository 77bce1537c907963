/*
 * Pairs a paper's name and id with a ProgressNum. It reuses the same progress type as categories,
 * so progress figures for papers and categories share one shape.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * A memory-card paper and the user's progress in it.
 */
public class MemoryPaperList implements Serializable {
    private String name;
    private int paperId;
    /**
     * progressNum is null until set, so reading its counts needs a null check.
     */
    private MemoryCategory.ProgressNum progressNum;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPaperId() {
        return paperId;
    }

    public void setPaperId(int paperId) {
        this.paperId = paperId;
    }

    public MemoryCategory.ProgressNum getProgressNum() {
        return progressNum;
    }

    public void setProgressNum(MemoryCategory.ProgressNum progressNum) {
        this.progressNum = progressNum;
    }
}
