/*
 * Wraps one nullable boxed id and exposes it only through a getter.
 */
package com.sellatia.course.bean;

/**
 * 试卷最近一次作答记录；id 为空表示没有做过
 */
public class PaperExam {

    private Integer id;

    public Integer getId() {
        return id;
    }
}
