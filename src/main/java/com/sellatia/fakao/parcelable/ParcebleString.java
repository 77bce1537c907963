/*
 * Wraps a string list so it can travel in a Parcel: writeToParcel writes the list, and CREATOR's
 * createFromParcel calls the Parcel constructor, which reads it back in the same order.
 */
package com.sellatia.fakao.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ParcebleString implements Parcelable {

    public List<String> list;

    public ParcebleString(List<String> list){
        this.list = list;
    }

    protected ParcebleString(Parcel in) {
        // A list that was written as null comes back as null.
        list = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ParcebleString> CREATOR = new Creator<ParcebleString>() {
        @Override
        public ParcebleString createFromParcel(Parcel in) {
            return new ParcebleString(in);
        }

        @Override
        public ParcebleString[] newArray(int size) {
            return new ParcebleString[size];
        }
    };
}
