/*
 * Carries one course entry and lets Android pass it between components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order: three
 * nullable integers, four strings, three nullable longs, then status. Each nullable number is
 * preceded by a one-byte flag, 0 for null and 1 for present, so a null value survives the round
 * trip instead of turning into 0.
 */
package com.sellatia.course.http.mycourse;

import android.os.Parcel;
import android.os.Parcelable;

public class MyCourseBean implements Parcelable {
    public Integer authId;
    public Integer specialCourseId;
    public Integer packId;
    public String packageName;
    public String courseName;
    public String tags;
    public String coverUrl;
    public Long startTime;
    public Long endTime;
    public Long authEndTime;
    /**
     * Starts at 1. The Parcel constructor replaces it with the value that was written.
     */
    public int status = 1;

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Reads fields back in exactly the order writeToParcel wrote them. Changing one side without
     * the other shifts every later read onto the wrong bytes.
     */
    protected MyCourseBean(Parcel in) {
        // A 0 flag means authId was null when written, so no int follows it.
        if (in.readByte() == 0) {
            authId = null;
        } else {
            authId = in.readInt();
        }
        if (in.readByte() == 0) {
            specialCourseId = null;
        } else {
            specialCourseId = in.readInt();
        }
        if (in.readByte() == 0) {
            packId = null;
        } else {
            packId = in.readInt();
        }
        // Strings need no flag, because Parcel's readString restores a written null by itself.
        packageName = in.readString();
        courseName = in.readString();
        tags = in.readString();
        coverUrl = in.readString();
        if (in.readByte() == 0) {
            startTime = null;
        } else {
            startTime = in.readLong();
        }
        if (in.readByte() == 0) {
            endTime = null;
        } else {
            endTime = in.readLong();
        }
        if (in.readByte() == 0) {
            authEndTime = null;
        } else {
            authEndTime = in.readLong();
        }
        // status is a primitive that is always written, so it is read without a flag.
        status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a flag byte before each boxed value, so null is never unboxed, which would throw.
        if (authId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(authId);
        }
        if (specialCourseId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(specialCourseId);
        }
        if (packId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(packId);
        }
        dest.writeString(packageName);
        dest.writeString(courseName);
        dest.writeString(tags);
        dest.writeString(coverUrl);
        if (startTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(startTime);
        }
        if (endTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(endTime);
        }
        if (authEndTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(authEndTime);
        }
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Parcel uses this to rebuild instances. newArray only allocates an array of nulls of the
     * given size.
     */
    public static final Creator<MyCourseBean> CREATOR = new Creator<MyCourseBean>() {
        @Override
        public MyCourseBean createFromParcel(Parcel in) {
            return new MyCourseBean(in);
        }

        @Override
        public MyCourseBean[] newArray(int size) {
            return new MyCourseBean[size];
        }
    };
}
