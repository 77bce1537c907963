/*
 * Holds one knowledge-point category record as a mutable bean: each setter stores its argument
 * unchanged, nulls included, and each getter of a numeric field hides a stored null behind zero.
 * The String fields (content, url and the two times) are returned as stored, so they can still be
 * null. Because a null and an explicit zero read back the same, callers cannot tell through the
 * getters whether a numeric value was ever set.
 */
package com.sellatia.report.http.category;

/**
 * @Description 知识点分类实体类
 */
public class CategoryInfo {
    private Integer isDelete;
    private Integer hasRecoHome;
    private Integer updateUser;
    private String updateTime;
    private Integer mockType;
    private Integer type;
    private Integer parentId;
    private String content;
    private String url;
    private Integer volume;
    private Float score;
    private String createTime;
    private Integer createUser;
    private Integer id;
    private Float position;

    public Integer getIsDelete() {
        // The comparison runs before unboxing, so a null field yields 0 instead of a
        // NullPointerException; the int result is boxed again on return, so this getter never
        // returns null.
        return isDelete == null?0:isDelete;
    }

    public void setIsDelete(Integer isDelete) {
        this.isDelete = isDelete;
    }

    public Integer getHasRecoHome() {
        return hasRecoHome == null?0:hasRecoHome;
    }

    public void setHasRecoHome(Integer hasRecoHome) {
        this.hasRecoHome = hasRecoHome;
    }

    public Integer getUpdateUser() {
        return updateUser == null?0:updateUser;
    }

    public void setUpdateUser(Integer updateUser) {
        this.updateUser = updateUser;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getMockType() {
        return mockType == null?0:mockType;
    }

    public void setMockType(Integer mockType) {
        this.mockType = mockType;
    }

    public Integer getType() {
        return type == null?0:type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getParentId() {
        return parentId == null?0:parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getVolume() {
        return volume == null?0:volume;
    }

    public void setVolume(Integer volume) {
        this.volume = volume;
    }

    public Float getScore() {
        // Mixing the Float field with the int literal makes the conditional a float expression: a
        // null score becomes 0.0f, otherwise the value is unboxed and boxed again, so 87.5f stays
        // 87.5f.
        return score == null?0:score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Integer getCreateUser() {
        return createUser == null?0:createUser;
    }

    public void setCreateUser(Integer createUser) {
        this.createUser = createUser;
    }

    public Integer getId() {
        return id == null?0:id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Float getPosition() {
        return position == null?0:position;
    }

    public void setPosition(Float position) {
        this.position = position;
    }
}
