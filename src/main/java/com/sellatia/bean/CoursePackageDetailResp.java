/*
 * Holds the detail of a course package as one serializable response object, with nested static
 * types for the per-item entries, the users, an exam result, an access record and a stand-alone
 * small course record. Each field carries a @Mapping annotation whose value matches the field
 * name. Data runs from the top-level object into its packageMappers list; each PackageMapper holds
 * its own chapterCards and coursePdfList lists and an optional ExamRecord. The list fields start
 * as empty ArrayLists, so their getters return non-null lists until a setter stores null.
 * setPackageMappers refills its existing list, while every other list setter replaces the
 * reference, so a list taken earlier from those getters can go stale.
 */
package com.sellatia.bean;

import com.sellatia.dozer.Mapping;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Every field except the lists, studyNum and packageName starts at the Java default: 0 for int,
 * null for Long, String and the nested object.
 */
public class CoursePackageDetailResp implements Serializable {


    /**
     * This is a boxed Long, so it is null when never set, and unboxing it into a long would throw
     * a NullPointerException.
     */
    @Mapping("curr")
    private Long curr;
    @Mapping("createTime")
    private String createTime;
    @Mapping("updateTime")
    private String updateTime;
    @Mapping("id")
    private int id;
    @Mapping("mockType")
    private int mockType; //是否是计数考试补全
    @Mapping("categoryId")
    private int categoryId;
    @Mapping("hasFree")
    private int hasFree;
    @Mapping("publishStatus")
    private int publishStatus;
    @Mapping("notDelete")
    private int notDelete;
    /**
     * Starts at an explicit 0, the same as the int default, so a package that never had this field
     * set reports zero.
     */
    @Mapping("studyNum")
    private int studyNum = 0;
    /**
     * Starts as an empty string rather than null, so getPackageName returns a non-null value until
     * a caller passes null to setPackageName.
     */
    @Mapping("packageName")
    private String packageName = "";
    @Mapping("coverUrl")
    private String coverUrl;
    @Mapping("tags")
    private String tags;
    @Mapping("describe")
    private String describe;
    @Mapping("richContent")
    private String richContent;
    @Mapping("videoUrl")
    private String videoUrl;
    /**
     * Stays null until set, so callers must check for null before calling getStatus or getGoodsId
     * on it.
     */
    @Mapping("packAuthDto")
    private PackAuthDto packAuthDto;
    /**
     * Created once here. setPackageMappers never reassigns this field; it only clears and refills
     * this same ArrayList.
     */
    @Mapping("packageMappers")
    private List<PackageMapper> packageMappers = new ArrayList<>();
    /**
     * Unlike packageMappers, setRealUserList replaces this reference, so the field can become
     * null.
     */
    @Mapping("realUserList")
    private List<RealUser> realUserList = new ArrayList<>();


    public Long getCurr() {
        return curr;
    }

    public void setCurr(Long curr) {
        this.curr = curr;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMockType() {
        return mockType;
    }

    public void setMockType(int mockType) {
        this.mockType = mockType;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getHasFree() {
        return hasFree;
    }

    public void setHasFree(int hasFree) {
        this.hasFree = hasFree;
    }

    public int getPublishStatus() {
        return publishStatus;
    }

    public void setPublishStatus(int publishStatus) {
        this.publishStatus = publishStatus;
    }

    public int getNotDelete() {
        return notDelete;
    }

    public void setNotDelete(int notDelete) {
        this.notDelete = notDelete;
    }

    public int getStudyNum() {
        return studyNum;
    }

    public void setStudyNum(int studyNum) {
        this.studyNum = studyNum;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getRichContent() {
        return richContent;
    }

    public void setRichContent(String richContent) {
        this.richContent = richContent;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public PackAuthDto getPackAuthDto() {
        return packAuthDto;
    }

    public void setPackAuthDto(PackAuthDto packAuthDto) {
        this.packAuthDto = packAuthDto;
    }

    /**
     * Returns the live list rather than a copy, so adding or removing entries through it changes
     * this object.
     */
    public List<PackageMapper> getPackageMappers() {
        return packageMappers;
    }

    public void setPackageMappers(List<PackageMapper> packageMappers) {
        // Keeps the list object created at construction and replaces only its contents, so a
        // reference earlier taken from getPackageMappers sees the new entries.
        // Passing null leaves the list empty. Passing the same list that getPackageMappers
        // returned keeps its entries as they are.
        if (packageMappers == this.packageMappers) {
            return;
        }
        // Clearing before copying is why the identity check above is needed: if the argument were
        // this same list, clear would empty it first and addAll would then copy nothing.
        this.packageMappers.clear();
        if (packageMappers != null) {
            // addAll copies the element references, so later changes to the argument list do not
            // reach this one, but both lists share the same PackageMapper objects.
            this.packageMappers.addAll(packageMappers);
        }
    }

    /**
     * Returns the live list, or null if setRealUserList was given null.
     */
    public List<RealUser> getRealUserList() {
        return realUserList;
    }

    /**
     * Stores the caller's list as it is, so a null is kept and later changes to the passed list
     * show up here; a list taken earlier from getRealUserList no longer tracks this field.
     */
    public void setRealUserList(List<RealUser> realUserList) {
        this.realUserList = realUserList;
    }

    /**
     * Plain holder for one user entry of realUserList; id is 0 and the strings are null until set.
     */
    public static class RealUser implements Serializable {

        @Mapping("id")
        private int id;
        @Mapping("name")
        private String name;
        @Mapping("phone")
        private String phone;
        @Mapping("avatar")
        private String avatar;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
    /**
     * One entry of packageMappers. Its fields are declared in several groups between the
     * accessors. chapterCards and coursePdfList have no access modifier, so other code in
     * com.sellatia.bean can read or replace them without going through the setters.
     */
    public static class PackageMapper implements Serializable {
        @Mapping("chapterCards")
        List<ChapterCardsBean> chapterCards = new ArrayList<>();
        @Mapping("coursePdfList")
        List<CoursePdf> coursePdfList = new ArrayList<>();//考场周讲义

        public List<ChapterCardsBean> getChapterCards() {
            return chapterCards;
        }

        /**
         * Replaces the reference, so a null argument leaves getChapterCards returning null.
         */
        public void setChapterCards(List<ChapterCardsBean> chapterCards) {
            this.chapterCards = chapterCards;
        }

        public List<CoursePdf> getCoursePdfList() {
            return coursePdfList;
        }

        /**
         * Replaces the reference in the same way, so null is stored as given.
         */
        public void setCoursePdfList(List<CoursePdf> coursePdfList) {
            this.coursePdfList = coursePdfList;
        }

        /**
         * Stays null unless set, so an entry without exam data returns null from getExamRecord.
         */
        @Mapping("examRecord")
        private ExamRecord examRecord;
        public ExamRecord getExamRecord() {
            return examRecord;
        }

        public void setExamRecord(ExamRecord examRecord) {
            this.examRecord = examRecord;
        }

        @Mapping("studyTeacherId")
        private int studyTeacherId;
        public int getStudyTeacherId() {
            return studyTeacherId;
        }

        public void setStudyTeacherId(int studyTeacherId) {
            this.studyTeacherId = studyTeacherId;
        }

        @Mapping("id")
        private int id;
        @Mapping("ableAudition")
        private int ableAudition;
        @Mapping("type")
        private int type; //0:视频 1:直播 2:作业 3：小作业
        @Mapping("position")
        private int position;
        /**
         * The explicit 0 equals the int default, so the result is the same as leaving the field
         * uninitialised.
         */
        @Mapping("objectId")
        private int objectId = 0;
        @Mapping("notDelete")
        private int notDelete;
        @Mapping("coursePackageId")
        private int coursePackageId;
        @Mapping("num")
        private int num;
        @Mapping("objectName")
        private String objectName;
        @Mapping("teacherName")
        private String teacherName;
        @Mapping("teacherAvatar")
        private String teacherAvatar;
        @Mapping("shellName")
        private String shellName;
        @Mapping("courseName")
        private String courseName;
        @Mapping("describe")
        private String describe;
        /**
         * A boxed Long, so it is null until set; callers that unbox it into a long must check for
         * null first.
         */
        @Mapping("lockTime")
        private Long lockTime;
        @Mapping("createTime")
        private String createTime;
        @Mapping("updateTime")
        private String updateTime;
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getAbleAudition() {
            return ableAudition;
        }

        public void setAbleAudition(int ableAudition) {
            this.ableAudition = ableAudition;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getObjectId() {
            return objectId;
        }

        public void setObjectId(int objectId) {
            this.objectId = objectId;
        }

        public int getNotDelete() {
            return notDelete;
        }

        public void setNotDelete(int notDelete) {
            this.notDelete = notDelete;
        }

        public int getCoursePackageId() {
            return coursePackageId;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setCoursePackageId(int coursePackageId) {
            this.coursePackageId = coursePackageId;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getObjectName() {
            return objectName;
        }

        public void setObjectName(String objectName) {
            this.objectName = objectName;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getTeacherAvatar() {
            return teacherAvatar;
        }

        public void setTeacherAvatar(String teacherAvatar) {
            this.teacherAvatar = teacherAvatar;
        }

        public String getShellName() {
            return shellName;
        }

        public void setShellName(String shellName) {
            this.shellName = shellName;
        }

        public String getDescribe() {
            return describe;
        }

        public void setDescribe(String describe) {
            this.describe = describe;
        }

        public Long getLockTime() {
            return lockTime;
        }

        public void setLockTime(Long lockTime) {
            this.lockTime = lockTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }

    /**
     * Declaring this five-argument constructor removes the implicit no-argument one, so every
     * instance must be built through it. subType is not among the parameters and stays null until
     * setSubType is called.
     */
    public static class SmallCourse implements Serializable {
        @Mapping("objectId")
        private Integer objectId;
        @Mapping("goodsId")
        private Integer goodsId;
        @Mapping("coursePackId")
        private Integer coursePackId;
        @Mapping("type")
        private Integer type;
        @Mapping("subType")
        private Integer subType;

        public SmallCourse(Integer objectId, Integer goodsId, Integer coursePackId, Integer type,String name) {
            this.objectId = objectId;
            this.goodsId = goodsId;
            this.coursePackId = coursePackId;
            this.type = type;
            // name is declared below this constructor, but it has no initializer, so the value
            // assigned here is kept.
            this.name = name;
        }

        @Mapping("name")
        private String name;

        public Integer getObjectId() {
            return objectId;
        }

        public void setObjectId(Integer objectId) {
            this.objectId = objectId;
        }

        public Integer getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(Integer goodsId) {
            this.goodsId = goodsId;
        }

        public Integer getCoursePackId() {
            return coursePackId;
        }

        public void setCoursePackId(Integer coursePackId) {
            this.coursePackId = coursePackId;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public Integer getSubType() {
            return subType;
        }

        public void setSubType(Integer subType) {
            this.subType = subType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }


    /**
     * examId is boxed and may be null; both scores start at 0.0 and status starts at 0.
     */
    public static class ExamRecord implements Serializable {
        @Mapping("examId")
        private Integer examId;
        /**
         * Because the field itself is named getScore, the standard accessor names become
         * getGetScore and setGetScore.
         */
        @Mapping("getScore")
        private double getScore = 0d;
        @Mapping("totalScore")
        private double totalScore = 0d;
        @Mapping("status")
        private int status; //0:未定义 1：计数补全 2:计数完成

        public Integer getExamId() {
            return examId;
        }

        public void setExamId(Integer examId) {
            this.examId = examId;
        }

        public double getGetScore() {
            return getScore;
        }

        public void setGetScore(double getScore) {
            this.getScore = getScore;
        }

        public double getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(double totalScore) {
            this.totalScore = totalScore;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * Keeps status boxed so it can be stored as null, but reads it back as a primitive int.
     */
    public static class PackAuthDto implements Serializable {
        @Mapping("status")
        private Integer status;
        @Mapping("goodsId")
        private Integer goodsId;

        /**
         * Turns a missing status into 0, so callers never unbox null. A status that was never set
         * or was set to null returns 0, and a stored 3 returns 3, so a null status and a status of
         * 0 read the same.
         */
        public int getStatus() {
            return status == null ? 0 : status;
        }

        /**
         * Stores null as given; only the getter maps null to 0.
         */
        public void setStatus(Integer status) {
            this.status = status;
        }

        /**
         * Unlike getStatus, this returns the boxed value, so it can be null.
         */
        public Integer getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(Integer goodsId) {
            this.goodsId = goodsId;
        }
    }
}
