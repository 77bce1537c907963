/*
 * Serializable field holder without accessors, so an instance can be put whole into an Intent or
 * Bundle.
 */
package com.sellatia.search.http.all;

import java.io.Serializable;

/**
 * A sub-question of a topic (case questions carry several).
 */
public class TopicQuestionItem implements Serializable {
    private int id;
    private int type;
    private String title;
    private String item;
    private String answer;
    private String resolve;
}
