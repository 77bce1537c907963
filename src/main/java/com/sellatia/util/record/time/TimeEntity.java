/*
 * Snapshot of one stored card record: its RecordKV key plus the parsed seconds and three time
 * values. The getters pull user, course and card ids from positions 0, 3 and 4 of the
 * dash-separated key.
 */
package com.sellatia.util.record.time;

public class TimeEntity {
    public String key;
    public int userTime;
    public int learnTime;
    public int totalTime;

    public int maxLearnTime;

    public TimeEntity(String key, int userTime, int studyTime, int totalTime, int maxLearnTime) {
        this.key = key;
        this.userTime = userTime;
        this.learnTime = studyTime;
        this.totalTime = totalTime;
        this.maxLearnTime = maxLearnTime;
    }

    public int getUserId(){
        return Integer.parseInt(key.split("-")[0]);
    }

    public int getCourseId(){
        return Integer.parseInt(key.split("-")[3]);
    }

    public int getCardId(){
        return Integer.parseInt(key.split("-")[4]);
    }
}
