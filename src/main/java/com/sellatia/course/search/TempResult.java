/*
 * Public mutable fields, filled directly by whatever builds the result list.
 */
package com.sellatia.course.search;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sellatia.course.http.CourseEntity;

/**
 * List row for search results. A row with no course is a section title row.
 */
public class TempResult implements MultiItemEntity {

    public CourseEntity course;
    public String title;

    @Override
    public int getItemType() {
        // Returns 0 for a title row and 1 for a course row, so the adapter's layouts must be
        // registered under these two values.
        return course == null ? 0 : 1;
    }
}
