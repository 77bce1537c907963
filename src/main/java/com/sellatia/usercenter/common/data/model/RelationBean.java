/*
 * Read-only dictionary entry: there are only getters, and nothing in the class assigns either
 * field.
 */
package com.sellatia.usercenter.common.data.model;

/**
 * One dictionary entry of /dict/listByType: the code is stored, the name is shown.
 */
public class RelationBean {
    private String dictCode;
    private String dictName;

    public String getDictCode() {
        return dictCode;
    }

    public String getDictName() {
        return dictName;
    }
}
