/*
 * Keeps the card's exercises as an unparsed Gson JsonArray, exposed through a getter only.
 */
package com.sellatia.course.bean;

import com.google.gson.JsonArray;

/**
 * 卡片的练习题，原样交给做题页
 */
public class CourseCardTopicDetail {

    private JsonArray topicList;

    public JsonArray getTopicList() {
        return topicList;
    }
}
