/*
 * A delete request: a package id, and the ids of the courses to drop from that package.
 */
package com.sellatia.download.cachesave;

import java.util.List;

/**
 * Courses (classIds) to delete from one cached package (courseId).
 */
public class CacheDeleteClass {
    public String courseId;
    public List<String> classIds;
}
