/*
 * Carries a list of integers across a Parcel as a count followed by that many ints. Writing and
 * reading must keep that exact order.
 */
package com.sellatia.setting.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ParcelableYear implements Parcelable {
    public List<Integer> list = new ArrayList<>(0);
    private int size = 0;

    /**
     * The size field is taken from the list at construction time, but writeToParcel computes it
     * again before use.
     */
    public ParcelableYear(List<Integer> list){
        this.list = list;
        if (list == null){
            list = new ArrayList<>(0);
        }
        size = list.size();
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Recomputing here means later edits to the list are written, and a null list is written
        // as count 0.
        if (list!=null){
            size = list.size();
        } else {
            size = 0;
        }
        dest.writeInt(size);
        for (int i = 0; i < size; i++) {
            dest.writeInt(list.get(i));
        }
    }



    /**
     * Mirrors writeToParcel: it reads the count, then that many ints, into a new list. A count of
     * 0 leaves the list empty.
     */
    protected ParcelableYear(Parcel in) {
        list = new ArrayList<>(0);
        size = 0;
        size = in.readInt();
        for (int i = 0; i < size; i++) {

            list.add(in.readInt());

        }

    }

    /**
     * Android uses this to rebuild instances from a Parcel; it must be public static and named
     * CREATOR.
     */
    public static final Creator<ParcelableYear> CREATOR = new Creator<ParcelableYear>() {
        @Override
        public ParcelableYear createFromParcel(Parcel in) {
            return new ParcelableYear(in);
        }

        @Override
        public ParcelableYear[] newArray(int size) {
            return new ParcelableYear[size];
        }
    };
}
