/*
 * Category is one node of a category tree, filled from server data through the @Mapping field
 * annotations and moved between components or stored as a Parcelable. Nodes nest through the
 * children list, and the nested PaperBean and SubjectiveMType types carry per-node paper and
 * subjective-material data with their own Parcelable code. writeToParcel and the Parcel
 * constructor encode the same fields in the same order, each nullable boxed field preceded by a
 * presence byte. The tree is flattened recursively, since children are written and read with
 * Category's own CREATOR.
 */
package com.sellatia.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.sellatia.dozer.Mapping;

import java.util.ArrayList;
import java.util.List;

public class Category implements Parcelable {

    /**
     * Negative marker values for special categories; the six values (-2 to -7) are all distinct
     * from one another.
     */
    public static int categoryIdMock = -3;
    public static  int categoryIdSmallCourse = -2;
    public static int categoryIdSmart = -4;
    public static int categoryTypeCard = -5;
    public static int categoryTypeSpCard = -6;
    public static int categoryError = -7;


    /**
     * 如果是0，代表有三级或两级。如果不是0，就是两级或一级
     */
    /******************* 1 级目录 0 代表三级目录******************/
    @Mapping("id")
    private Integer id;

    /**
     * 二级目录的一级
     */
    @Mapping("parentId")
    private Integer parentId;

    /******************* 1 级目录->刷题 文件夹******************/
    @Mapping("name")
    private String name;

    /**
     * Boxed like most fields here, so null is a distinct state and is kept through parceling via
     * the presence byte.
     */
    @Mapping("volume")
    private Byte volume;

    /**
     * null代表一级文件夹
     * 1 代表文件夹 二级目录
     * 2 代表普通章节
     * 3 代表一级文件夹
     */
    @Mapping("type")
    private Byte type;

    /**
     * Nullable count, unlike subjectiveTopicNum below, which is a primitive and reads 0 when
     * unset.
     */
    @Mapping("topicNum")
    private Integer topicNum;

    @Mapping("subjectiveTopicNum")
    private int subjectiveTopicNum;

    @Mapping("doneNum")
    private Integer doneNum;

    /**
     * Subcategories of the same type, giving the tree its depth; may be null until getChildren is
     * called.
     */
    @Mapping("children")
    private List<Category> children;

    @Mapping("drawTopicNum")
    private int drawTopicNum;//画图题

    /*****************做错题 已做题目******************/
    @Mapping("wrongNum")
    private Integer wrongNum;

    @Mapping("collectionNum")
    private Integer collectionNum;

    /*****************二级->刷题 章节******************/
    @Mapping("degree")
    private Float degree; //	【难度】

    @Mapping("imgUrl")
    private String imgUrl;

    @Mapping("master")
    private Integer master;  // 【掌握度】 0-未答 1-不掌握 2-一般 3-牢固

    @Mapping("wrongTimes")
    private Integer wrongTimes;

    @Mapping("content")
    private String content;

    /**
     * Primitive, so it is written to the parcel directly without a presence byte.
     */
    @Mapping("totalNumber")
    private int totalNumber;

    @Mapping("shorthandPaper")
    private boolean shorthandPaper; // true 速记卡界面    false 知识点界面

    /**
     * Papers under this node; parceled with PaperBean.CREATOR and null when none were set.
     */
    @Mapping("papers")
    private List<PaperBean> papers;

    @Mapping("doneSubjectiveNum")
    private int doneSubjectiveNum;

    @Mapping("subjectiveMTypeList")
    private List<SubjectiveMType> subjectiveMTypeList; //主观题材料

    public int getDoneSubjectiveNum() {
        return doneSubjectiveNum;
    }

    public void setDoneSubjectiveNum(int doneSubjectiveNum) {
        this.doneSubjectiveNum = doneSubjectiveNum;
    }

    public List<PaperBean> getPapers() {
        return papers;
    }

    public void setPapers(List<PaperBean> papers) {
        this.papers = papers;
    }

    public int getSubjectiveTopicNum() {
        return subjectiveTopicNum;
    }

    public void setSubjectiveTopicNum(int subjectiveTopicNum) {
        this.subjectiveTopicNum = subjectiveTopicNum;
    }

    public List<SubjectiveMType> getSubjectiveMTypeList() {
        return subjectiveMTypeList;
    }

    public void setSubjectiveMTypeList(List<SubjectiveMType> subjectiveMTypeList) {
        this.subjectiveMTypeList = subjectiveMTypeList;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    public boolean isShorthandPaper() {
        return shorthandPaper;
    }

    public void setShorthandPaper(boolean shorthandPaper) {
        this.shorthandPaper = shorthandPaper;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Trims surrounding whitespace, e.g. "  Unit 1 " becomes "Unit 1"; null stays null. The
        // Parcel constructor assigns the field directly and does not trim.
        this.name = name == null ? null : name.trim();
    }

    public Byte getVolume() {
        return volume;
    }

    public void setVolume(Byte volume) {
        this.volume = volume;
    }

    public Byte getType() {
        return type;
    }

    public void setType(Byte type) {
        this.type = type;
    }

    /**
     * Lazily creates and stores an empty list, so the result is never null and items added to it
     * become this node's children.
     */
    public List<Category> getChildren() {
        if(children == null){
            children = new ArrayList<>();
        }
        return children;
    }

    public void setChildren(List<Category> children) {
        this.children = children;
    }

    public Integer getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(Integer topicNum) {
        this.topicNum = topicNum;
    }

    public Integer getMaster() {
        return master;
    }

    public void setMaster(Integer master) {
        this.master = master;
    }

    public int getDrawTopicNum() {
        return drawTopicNum;
    }

    public void setDrawTopicNum(int drawTopicNum) {
        this.drawTopicNum = drawTopicNum;
    }

    /**
     * Treats a null count as 0, unlike the other boxed counters, whose getters return null as-is.
     */
    public Integer getDoneNum() {

        return doneNum == null ? 0 : doneNum;
    }

    public void setDoneNum(Integer doneNum) {
        this.doneNum = doneNum;
    }

    public Integer getWrongNum() {
        return wrongNum;
    }

    public void setWrongNum(Integer wrongNum) {
        this.wrongNum = wrongNum;
    }

    public Float getDegree() {
        return degree;
    }

    public void setDegree(Float degree) {
        this.degree = degree;
    }

    public Integer getWrongTimes() {
        return wrongTimes;
    }

    public void setWrongTimes(Integer wrongTimes) {
        this.wrongTimes = wrongTimes;
    }

    public Integer getCollectionNum() {
        return collectionNum;
    }

    public void setCollectionNum(Integer collectionNum) {
        this.collectionNum = collectionNum;
    }

    /**
     * Paper entry under a category; its fields are parceled in the order number, topicNum, time,
     * title, paperId, and the Parcel constructor reads them back in that order.
     */
    public static class PaperBean  implements Parcelable {
        @Mapping("number")
        private int number;
        @Mapping("topicNum")
        private int topicNum;
        @Mapping("time")
        private int time;
        @Mapping("title")
        private String title;
        @Mapping("paperId")
        private int paperId;

        public PaperBean() {
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getTopicNum() {
            return topicNum;
        }

        public void setTopicNum(int topicNum) {
            this.topicNum = topicNum;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getPaperId() {
            return paperId;
        }

        public void setPaperId(int paperId) {
            this.paperId = paperId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.number);
            dest.writeInt(this.topicNum);
            dest.writeInt(this.time);
            dest.writeString(this.title);
            dest.writeInt(this.paperId);
        }

        /**
         * Reads the fields in the exact order writeToParcel wrote them; reordering either side
         * misreads every following value.
         */
        protected PaperBean(Parcel in) {
            this.number = in.readInt();
            this.topicNum = in.readInt();
            this.time = in.readInt();
            this.title = in.readString();
            this.paperId = in.readInt();
        }

        public static final Creator<PaperBean> CREATOR = new Creator<PaperBean>() {
            @Override
            public PaperBean createFromParcel(Parcel source) {
                return new PaperBean(source);
            }

            @Override
            public PaperBean[] newArray(int size) {
                return new PaperBean[size];
            }
        };
    }

    /**
     * Subjective material type with its topic count; parceled as mtype, mtypeName, topicNum in
     * that order.
     */
    public static class SubjectiveMType implements Parcelable {
        @Mapping("mtype")
        private int mtype;
        @Mapping("mtypeName")
        private String mtypeName;
        @Mapping("topicNum")
        private int topicNum;

        public SubjectiveMType() {
        }

        public int getMtype() {
            return mtype;
        }

        public void setMtype(int mtype) {
            this.mtype = mtype;
        }

        public String getMtypeName() {
            return mtypeName;
        }

        public void setMtypeName(String mtypeName) {
            this.mtypeName = mtypeName;
        }

        public int getTopicNum() {
            return topicNum;
        }

        public void setTopicNum(int topicNum) {
            this.topicNum = topicNum;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.mtype);
            dest.writeString(this.mtypeName);
            dest.writeInt(this.topicNum);
        }

        protected SubjectiveMType(Parcel in) {
            this.mtype = in.readInt();
            this.mtypeName = in.readString();
            this.topicNum = in.readInt();
        }

        public static final Creator<SubjectiveMType> CREATOR = new Creator<SubjectiveMType>() {
            @Override
            public SubjectiveMType createFromParcel(Parcel source) {
                return new SubjectiveMType(source);
            }

            @Override
            public SubjectiveMType[] newArray(int size) {
                return new SubjectiveMType[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each nullable boxed field is written as a presence byte followed by its value only when
     * present: id null writes a single byte 0, while id 5 writes byte 1 then int 5. Primitives and
     * strings are written directly. The Parcel constructor must mirror this sequence field for
     * field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (this.id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.id);
        }
        if (this.parentId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.parentId);
        }
        dest.writeString(this.name);
        if (this.volume == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeByte(this.volume);
        }
        if (this.type == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeByte(this.type);
        }
        if (this.topicNum == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.topicNum);
        }
        dest.writeInt(this.subjectiveTopicNum);
        if (this.doneNum == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.doneNum);
        }
        // Each child is written through its own writeToParcel, so the whole subtree is flattened
        // recursively; a null list is encoded by Parcel as a null marker.
        dest.writeTypedList(this.children);
        dest.writeInt(this.drawTopicNum);
        if (this.wrongNum == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.wrongNum);
        }
        if (this.collectionNum == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.collectionNum);
        }
        if (this.degree == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(this.degree);
        }
        dest.writeString(this.imgUrl);
        if (this.master == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.master);
        }
        if (this.wrongTimes == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.wrongTimes);
        }
        dest.writeString(this.content);
        dest.writeInt(this.totalNumber);
        // The boolean travels as a byte, 1 for true and 0 for false, and is read back as "not 0".
        dest.writeByte(this.shorthandPaper ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.papers);
        dest.writeInt(this.doneSubjectiveNum);
        dest.writeTypedList(this.subjectiveMTypeList);
    }

    public Category() {
    }

    /**
     * Mirrors writeToParcel step by step: a presence byte of 0 restores null, otherwise the value
     * follows. One skipped or reordered read shifts all later fields.
     */
    protected Category(Parcel in) {
        if (in.readByte() == 0) {
            this.id = null;
        } else {
            this.id = in.readInt();
        }
        if (in.readByte() == 0) {
            this.parentId = null;
        } else {
            this.parentId = in.readInt();
        }
        this.name = in.readString();
        if (in.readByte() == 0) {
            this.volume = null;
        } else {
            this.volume = in.readByte();
        }
        if (in.readByte() == 0) {
            this.type = null;
        } else {
            this.type = in.readByte();
        }
        if (in.readByte() == 0) {
            this.topicNum = null;
        } else {
            this.topicNum = in.readInt();
        }
        this.subjectiveTopicNum = in.readInt();
        if (in.readByte() == 0) {
            this.doneNum = null;
        } else {
            this.doneNum = in.readInt();
        }
        // Rebuilds the children recursively with Category's own CREATOR; a list written as null
        // comes back null, which getChildren then replaces with an empty list.
        this.children = in.createTypedArrayList(Category.CREATOR);
        this.drawTopicNum = in.readInt();
        if (in.readByte() == 0) {
            this.wrongNum = null;
        } else {
            this.wrongNum = in.readInt();
        }
        if (in.readByte() == 0) {
            this.collectionNum = null;
        } else {
            this.collectionNum = in.readInt();
        }
        if (in.readByte() == 0) {
            this.degree = null;
        } else {
            this.degree = in.readFloat();
        }
        this.imgUrl = in.readString();
        if (in.readByte() == 0) {
            this.master = null;
        } else {
            this.master = in.readInt();
        }
        if (in.readByte() == 0) {
            this.wrongTimes = null;
        } else {
            this.wrongTimes = in.readInt();
        }
        this.content = in.readString();
        this.totalNumber = in.readInt();
        this.shorthandPaper = in.readByte() != 0;
        this.papers = in.createTypedArrayList(PaperBean.CREATOR);
        this.doneSubjectiveNum = in.readInt();
        this.subjectiveMTypeList = in.createTypedArrayList(SubjectiveMType.CREATOR);
    }

    /**
     * Used by Parcel and by the recursive children read above to create Category instances.
     */
    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
