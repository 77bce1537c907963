/*
 * A Serializable note a user wrote on a card. It carries the card (tcid, name) and its course
 * (courseId, courseName) alongside the note text, which lets a list label each note with its
 * course directly. It also holds a noteCount.
 */
package com.sellatia.fakao.entry;

import java.io.Serializable;

/**
 * A user's note on a course card.
 */
public class CardNote implements Serializable {
    private String name;
    private String note;
    private int tcid;
    private int courseId;
    private String courseName;
    /**
     * A plain count stored with the note; nothing here keeps it in step with any other note.
     */
    private int noteCount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getTcid() {
        return tcid;
    }

    public void setTcid(int tcid) {
        this.tcid = tcid;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getNoteCount() {
        return noteCount;
    }

    public void setNoteCount(int noteCount) {
        this.noteCount = noteCount;
    }
}
