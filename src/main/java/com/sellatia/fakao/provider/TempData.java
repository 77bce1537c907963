/*
 * Keeps in-memory data reachable app-wide through static fields: topic lists keyed by int, one tag
 * list and one Subjective. Nothing is persisted, so the values last only as long as the process.
 */
package com.sellatia.fakao.provider;

import com.sellatia.fakao.entry.Subjective;
import com.sellatia.fakao.entry.Tag;
import com.sellatia.fakao.entry.Topic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TempData {

    /*静态变量*/

    //临时变量
    private static Map<Integer, List<Topic>> topicList = new HashMap<>();
    private static  List<Tag> courseList = new ArrayList<>();
    private static Subjective subjective;

    /**
     * Returns null for a key that was never set.
     */
    public static List<Topic> getTopicList(int key) {
        return topicList.get(key);
    }

    public static void setTopicList(int key, List<Topic> topicList) {
            TempData.topicList.put(key, topicList);
    }



    public static List<Tag> getCourseList() {
        return courseList;
    }

    public static void setCourseList(List<Tag> courseList) {
        TempData.courseList = courseList;
    }


    public static Subjective getSubjective() {
        return subjective;
    }

    public static void setSubjective(Subjective subjective) {
        TempData.subjective = subjective;
    }
}
