/*
 * Carries a settings update keyed by ruserId. The Integer and List fields start as null, and
 * setKeyValue lets callers fill any of them by field name instead of naming a member in code.
 */
package com.sellatia.course.global;

import java.lang.reflect.Field;
import java.util.List;

public class GlobalSettingRequest {
    public int ruserId;
    public Integer modePlanWay;
    public Integer modeAutoPlay;
    public Integer modeAutoPlayNext;
    public Integer modeCancelWithWindow;
    public List<Integer> topicYear;
    public Integer modeIsLaw;

    public Integer modeNight;
    public Integer modeDownloadTopic;
    public Integer modeDownloadNote;
    public Integer modeDrawTopicNum;
    public Integer modeStudy;
    public Integer modeRemoveWrong;

    public Integer modeFontSize;
    public Integer modeAutoPage;

    public GlobalSettingRequest(int ruserId) {
        this.ruserId = ruserId;
    }

    public void setKeyValue(String keys, Object value) {
        try {
            // getDeclaredField sees only fields declared in this class, and they are public, so
            // set needs no setAccessible. A null value also ends in the catch, as does a boxed
            // type other than the field's own, such as a Long for an Integer field.
            Field field = getClass().getDeclaredField(keys);
            if (field.getType() == Integer.class && value.getClass() == Integer.class) {
                field.set(this, value);
            } else {
                field.set(this, value);
            }
        } catch (Exception e) {
            // unknown keys and mismatched values are ignored
        }

    }
}
