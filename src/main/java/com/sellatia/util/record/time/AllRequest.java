/*
 * Batch time-upload body filled by TimeRecordManager.generateAll: app type, user id and one Card
 * per stored card holding at least one whole minute.
 */
package com.sellatia.util.record.time;

import java.util.List;

public class AllRequest {
    public int mockType;

    public int ruserId;
    public List<Card>cardArray;

    public static class Card {
        public int ruserId;
        public int courseId;
        //useTime以分钟为单位
        public int useTime;

        //useTimeSec以秒为单位
        public int useTimeSec;
        public int learnTime;
        public int totalTime;
        public int maxLearnTime;
        public int cardId;
    }
}
