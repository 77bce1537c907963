/*
 * A Parcelable node of the question category tree. Each Category holds its children as more
 * Category objects, and the whole tree travels in one Parcel: writeToParcel writes the children
 * with this same method, and the Parcel constructor rebuilds them through CREATOR. Ids and counts
 * are boxed, so an absent value stays null across a parcel round trip instead of turning into 0.
 * The nested SubjectiveMType carries the subjective-material breakdown and parcels itself the same
 * way.
 */
package com.sellatia.fakao.entry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A node of the question category tree (volume, subject, chapter...). Negative ids mark the
 * synthetic categories of mock papers, small courses, smart practice, cards and error books.
 */
public class Category implements Parcelable {

    /**
     * These ids are public static but not final, so an assignment anywhere changes them for every
     * reader; each value from -2 to -7 is used exactly once, so the ids are distinct.
     */
    public static int categoryIdMock = -3;
    public static int categoryIdSmallCourse = -2;
    public static int categoryIdSmart = -4;
    public static int categoryTypeCard = -5;
    public static int categoryTypeSpCard = -6;
    public static int categoryError = -7;

    /**
     * Boxed, so null means not given; unboxing it, e.g. comparing it with an int constant, throws
     * NullPointerException when it is null.
     */
    private Integer id;
    private String name;
    private String title;
    private Byte volume;
    private Byte type;
    private Integer topicNum;
    private Integer doneNum;
    private Integer collectionNum;
    private Integer wrongTimes;
    private Float degree;
    private String imgUrl;
    private String content;
    /**
     * Primitive, unlike the boxed counts above, so an absent value reads as 0 and survives
     * parceling as 0.
     */
    private int subjectiveTopicNum;
    private int doneSubjectiveNum;
    /** true 速记卡界面    false 知识点界面 */
    private boolean shorthandPaper;
    /**
     * Children are Category objects too, so the tree can nest to any depth; this is null until
     * set.
     */
    private List<Category> children;
    /** 主观题材料 */
    private List<SubjectiveMType> subjectiveMTypeList;

    /**
     * Needed as an explicit no-argument constructor, because declaring the Parcel constructor
     * removes the implicit one.
     */
    public Category() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public Integer getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(Integer topicNum) {
        this.topicNum = topicNum;
    }

    public Integer getDoneNum() {
        return doneNum;
    }

    public void setDoneNum(Integer doneNum) {
        this.doneNum = doneNum;
    }

    public Integer getCollectionNum() {
        return collectionNum;
    }

    public void setCollectionNum(Integer collectionNum) {
        this.collectionNum = collectionNum;
    }

    public Integer getWrongTimes() {
        return wrongTimes;
    }

    public void setWrongTimes(Integer wrongTimes) {
        this.wrongTimes = wrongTimes;
    }

    public Float getDegree() {
        return degree;
    }

    public void setDegree(Float degree) {
        this.degree = degree;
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

    public int getSubjectiveTopicNum() {
        return subjectiveTopicNum;
    }

    public void setSubjectiveTopicNum(int subjectiveTopicNum) {
        this.subjectiveTopicNum = subjectiveTopicNum;
    }

    public int getDoneSubjectiveNum() {
        return doneSubjectiveNum;
    }

    public void setDoneSubjectiveNum(int doneSubjectiveNum) {
        this.doneSubjectiveNum = doneSubjectiveNum;
    }

    public boolean isShorthandPaper() {
        return shorthandPaper;
    }

    public void setShorthandPaper(boolean shorthandPaper) {
        this.shorthandPaper = shorthandPaper;
    }

    public List<Category> getChildren() {
        return children;
    }

    public void setChildren(List<Category> children) {
        this.children = children;
    }

    public List<SubjectiveMType> getSubjectiveMTypeList() {
        return subjectiveMTypeList;
    }

    public void setSubjectiveMTypeList(List<SubjectiveMType> subjectiveMTypeList) {
        this.subjectiveMTypeList = subjectiveMTypeList;
    }

    /**
     * A kind of subjective material under a category and how many topics it has.
     */
    public static class SubjectiveMType implements Parcelable {
        private int mtype;
        private String mtypeName;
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
            // Returns 0 because nothing in the parcel is a file descriptor.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here (int, string, int) must match the Parcel constructor below;
            // writeString keeps a null name as null.
            dest.writeInt(mtype);
            dest.writeString(mtypeName);
            dest.writeInt(topicNum);
        }

        /**
         * Reads in exactly the write order; swapping the two int reads would still compile but
         * would mix up mtype and topicNum.
         */
        protected SubjectiveMType(Parcel in) {
            mtype = in.readInt();
            mtypeName = in.readString();
            topicNum = in.readInt();
        }

        /**
         * Parcel finds this static field by its name, CREATOR, to rebuild the object; Category's
         * constructor also uses it to read subjectiveMTypeList.
         */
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

    // writeValue keeps nulls; the Parcel constructor reads in the same order.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeValue(volume);
        dest.writeValue(type);
        dest.writeValue(topicNum);
        dest.writeValue(doneNum);
        dest.writeValue(collectionNum);
        dest.writeValue(wrongTimes);
        dest.writeValue(degree);
        dest.writeString(imgUrl);
        dest.writeString(content);
        dest.writeInt(subjectiveTopicNum);
        dest.writeInt(doneSubjectiveNum);
        // The flag is written as a byte, 1 or 0; the reader treats any non-zero byte as true.
        dest.writeByte(shorthandPaper ? (byte) 1 : (byte) 0);
        // A null list is written as a count of -1, and createTypedArrayList reads that back as
        // null, so null and empty lists stay distinct. Each child is written through this same
        // writeToParcel, so a deep tree makes a correspondingly large parcel.
        dest.writeTypedList(children);
        dest.writeTypedList(subjectiveMTypeList);
    }

    protected Category(Parcel in) {
        // The class loader handed to readValue for the boxed fields.
        ClassLoader loader = Category.class.getClassLoader();
        // Each cast must match the type written at the same position; if the order drifts, a cast
        // like this one throws ClassCastException.
        id = (Integer) in.readValue(loader);
        name = in.readString();
        title = in.readString();
        volume = (Byte) in.readValue(loader);
        type = (Byte) in.readValue(loader);
        topicNum = (Integer) in.readValue(loader);
        doneNum = (Integer) in.readValue(loader);
        collectionNum = (Integer) in.readValue(loader);
        wrongTimes = (Integer) in.readValue(loader);
        degree = (Float) in.readValue(loader);
        imgUrl = in.readString();
        content = in.readString();
        subjectiveTopicNum = in.readInt();
        doneSubjectiveNum = in.readInt();
        // A new field must be added at the same position here and in writeToParcel.
        shorthandPaper = in.readByte() != 0;
        // Rebuilds the children recursively through this class's CREATOR.
        children = in.createTypedArrayList(CREATOR);
        subjectiveMTypeList = in.createTypedArrayList(SubjectiveMType.CREATOR);
    }

    /**
     * Parcel finds this field by name; it is also used above to read the children list.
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
