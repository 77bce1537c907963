/*
 * Holds up to four cached objects, a CoursePdf, a Course, a Card and a GroupFile, each null until
 * its setter runs; nothing stops several being set at once or clears the others.
 */
package com.sellatia.fakao.entry;

public class CacheTemp {
    private CoursePdf coursePdf;

    public CoursePdf getCoursePdf() {
        return coursePdf;
    }

    public void setCoursePdf(CoursePdf coursePdf) {
        this.coursePdf = coursePdf;
    }




    public Course getCourse() {
        return course;
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    private Course course;

    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    private Card card;

    private GroupFile groupFile;


    public GroupFile getGroupFile() {
        return groupFile;
    }

    public void setGroupFile(GroupFile groupFile) {
        this.groupFile = groupFile;
    }



}
