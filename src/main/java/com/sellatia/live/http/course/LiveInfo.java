/*
 * Describes one live session: names, teacher and assistant ids, start and end times, replay and
 * validity flags, avatar, an extra block with a card id, and its own id. Numeric getters map
 * missing values to 0 or 0L and getHasReplay maps null to false. getLiveStatus combines two
 * fields: the validity flag wins over the stored status. LiveServiceImpl reads getLiveStatus,
 * getHasReplay and getId to choose between live, replay and a toast.
 */
package com.sellatia.live.http.course;

public class LiveInfo {
    private String liveName;
    private Integer teacherId;
    private Integer assistantId;
    private Long liveStartTime;
    private Long liveEndTime;
    private Boolean hasReplay;
    private String assistantName;
    private String teacherName;
    private Integer liveStatus; // 1:直播中 2:直播未开始 3:直播已结束 4:已失效
    /**
     * When true, getLiveStatus reports 4 whatever liveStatus holds.
     */
    private Boolean hasValid;
    private String avatar;
    private ExtraBean extra;
    private Integer id;

    /**
     * Nested block whose only field is a card id; getCardId reports a missing id as 0.
     */
    public static class ExtraBean {
        private Integer cardId;

        public int getCardId() {
            if (cardId == null) return 0;
            return cardId;
        }

        /**
         * Takes a primitive, so once this setter is called the field can no longer be null.
         */
        public void setCardId(int cardId) {
            this.cardId = cardId;
        }
    }

    public int getId() {
        if (id == null) return 0;
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getTeacherId() {
        if (teacherId == null) return 0;
        return teacherId;
    }

    public void setTeacherId(Integer teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public int getAssistantId() {
        if (assistantId == null) return 0;
        return assistantId;
    }

    public void setAssistantId(Integer assistantId) {
        this.assistantId = assistantId;
    }

    public String getAssistantName() {
        return assistantName;
    }

    public void setAssistantName(String assistantName) {
        this.assistantName = assistantName;
    }

    /**
     * The return type stays boxed Long, but it is never null: an unset time comes back as 0L.
     */
    public Long getLiveStartTime() {
        if (liveStartTime == null) return 0L;
        return liveStartTime;
    }

    public void setLiveStartTime(Long liveStartTime) {
        this.liveStartTime = liveStartTime;
    }

    public Long getLiveEndTime() {
        if (liveEndTime == null) return 0L;
        return liveEndTime;
    }

    public void setLiveEndTime(Long liveEndTime) {
        this.liveEndTime = liveEndTime;
    }

    public boolean getHasReplay() {
        if (hasReplay == null) return false;
        return hasReplay;
    }

    public void setHasReplay(Boolean hasReplay) {
        this.hasReplay = hasReplay;
    }

    public String getLiveName() {
        return liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    /**
     * The validity check comes first. Example: liveStatus 1 with hasValid true gives 4, hasValid
     * null with liveStatus 3 gives 3, and both null give 0. LiveServiceImpl.getLiveUrl treats 4 as
     * expired and does nothing for 0.
     */
    public int getLiveStatus() {
        if (hasValid != null && hasValid) return 4; // hasValid 为 true 时视为已失效
        if (liveStatus == null) return 0;
        return liveStatus;
    }

    /**
     * Unlike the other flag getters, this returns the raw Boolean, so callers must handle null.
     */
    public Boolean getHasValid() {
        return hasValid;
    }

    public void setHasValid(Boolean hasValid) {
        this.hasValid = hasValid;
    }

    public void setLiveStatus(Integer liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * May return null when no extra block was set, so callers must check before calling getCardId.
     */
    public ExtraBean getExtra() {
        return extra;
    }

    public void setExtra(ExtraBean extra) {
        this.extra = extra;
    }
}
