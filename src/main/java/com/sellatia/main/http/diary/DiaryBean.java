/*
 * Holds one diary record and passes it between Android components as a Parcelable. The protected
 * constructor reads the fields in exactly the order writeToParcel writes them. CREATOR is the hook
 * the framework uses to call that constructor. The two nullable Long timestamps are written as a
 * presence byte followed by the value only when it is non-null, so a null timestamp survives a
 * round trip as null.
 */
package com.sellatia.main.http.diary;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DiaryBean implements Parcelable {

    private int id;
    private int ruserId;
    private int mockType;
    private String diary;
    private Long createTime;
    private Long updateTime;
    private List<String> imgUrls;
    private List<String> delImgUrl;

    /**
     * Reads must follow writeToParcel's order field for field; reordering one side without the
     * other shifts every later value. A flag byte of 0 means the timestamp was null and no long
     * follows.
     */
    protected DiaryBean(Parcel in) {
        id = in.readInt();
        ruserId = in.readInt();
        mockType = in.readInt();
        diary = in.readString();
        if (in.readByte() == 0) {
            createTime = null;
        } else {
            createTime = in.readLong();
        }
        if (in.readByte() == 0) {
            updateTime = null;
        } else {
            updateTime = in.readLong();
        }
        // A list that writeToParcel wrote as null comes back here as null, not as an empty list.
        imgUrls = in.createStringArrayList();
        delImgUrl = in.createStringArrayList();
    }

    /**
     * The Parcelable framework requires this static field to rebuild instances and arrays from a
     * Parcel.
     */
    public static final Creator<DiaryBean> CREATOR = new Creator<DiaryBean>() {
        @Override
        public DiaryBean createFromParcel(Parcel in) {
            return new DiaryBean(in);
        }

        @Override
        public DiaryBean[] newArray(int size) {
            return new DiaryBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRuserId() {
        return ruserId;
    }

    public void setRuserId(int ruserId) {
        this.ruserId = ruserId;
    }

    public int getMockType() {
        return mockType;
    }

    public void setMockType(int mockType) {
        this.mockType = mockType;
    }

    public String getDiary() {
        return diary;
    }

    public void setDiary(String diary) {
        this.diary = diary;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Never returns null: when imgUrls is unset it returns a new empty list each call, so adding
     * to that list does not change the bean.
     */
    public List<String> getImgUrls() {
        return imgUrls == null ? new ArrayList<>(0) : imgUrls;
    }

    public void setImgUrls(List<String> imgUrls) {
        this.imgUrls = imgUrls;
    }

    /**
     * Unlike getImgUrls, this can return null when delImgUrl was never set or was unparcelled as
     * null.
     */
    public List<String> getDelImgUrl() {
        return delImgUrl;
    }

    public void setDelImgUrl(List<String> delImgUrl) {
        this.delImgUrl = delImgUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(ruserId);
        dest.writeInt(mockType);
        dest.writeString(diary);
        // Writes a flag before each timestamp. For example, a null createTime writes only the byte
        // 0, while 1700 writes the byte 1 followed by the long 1700.
        if (createTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(createTime);
        }
        if (updateTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(updateTime);
        }
        dest.writeStringList(imgUrls);
        dest.writeStringList(delImgUrl);
    }
}
