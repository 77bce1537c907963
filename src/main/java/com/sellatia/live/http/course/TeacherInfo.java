/*
 * Read-only lecturer profile filled by parsing. Only the tag list getter guards against a missing
 * value.
 */
package com.sellatia.live.http.course;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播课讲师
 */
public class TeacherInfo {
    private String name;
    private String avatar;
    private String teacherDetail;
    private List<String> teacherTag;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTeacherDetail() {
        return teacherDetail;
    }

    public List<String> getTeacherTag() {
        // A missing tag list becomes a new empty list, so callers can iterate without a null
        // check. Anything added to that returned list is not stored.
        if (teacherTag == null) return new ArrayList<>(0);
        return teacherTag;
    }
}
