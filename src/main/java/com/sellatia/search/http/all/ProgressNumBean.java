/*
 * Has no accessors in this class; being Serializable, it can be put whole into an Intent or
 * Bundle.
 */
package com.sellatia.search.http.all;

import java.io.Serializable;

/**
 * Practice progress of a topic's category: total, done and left, and the done rate.
 */
public class ProgressNumBean implements Serializable {
    private int totalNum;
    private int completeNum;
    private int remainNum;
    private double rate;
}
