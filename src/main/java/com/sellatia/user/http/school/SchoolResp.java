/*
 * Entry of searchSchool's answer; id is held but has no getter.
 */
package com.sellatia.user.http.school;

/**
 * A school found by name; the name is what is saved as the target school.
 */
public class SchoolResp {
    private int id;
    private String name;

    public String getName() {
        return name;
    }
}
