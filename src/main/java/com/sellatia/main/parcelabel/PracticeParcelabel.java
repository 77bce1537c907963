/*
 * Makes a list of PracticeListResp parcelable as a single object. The list is written with
 * writeTypedList and recreated on the receiving side by the Parcel constructor using
 * PracticeListResp.CREATOR, which CREATOR.createFromParcel invokes.
 */
package com.sellatia.main.parcelabel;

import android.os.Parcel;
import android.os.Parcelable;

import com.sellatia.main.http.main.PracticeListResp;

import java.util.List;

public class PracticeParcelabel implements Parcelable {
    public List<PracticeListResp> list;

    public PracticeParcelabel(List<PracticeListResp> list) {
        this.list = list;
    }

    protected PracticeParcelabel(Parcel in) {
        // Pairs with writeToParcel; when the written list was null, createTypedArrayList returns
        // null here.
        list = in.createTypedArrayList(PracticeListResp.CREATOR);
    }

    public static final Creator<PracticeParcelabel> CREATOR = new Creator<PracticeParcelabel>() {
        @Override
        public PracticeParcelabel createFromParcel(Parcel in) {
            return new PracticeParcelabel(in);
        }

        @Override
        public PracticeParcelabel[] newArray(int size) {
            return new PracticeParcelabel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(list);
    }
}
