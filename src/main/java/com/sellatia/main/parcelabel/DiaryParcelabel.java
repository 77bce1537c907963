/*
 * Wraps a list of DiaryBean so the whole list can travel through an Android Parcel, such as a
 * Bundle or Intent extra. writeToParcel flattens it as a typed list, and the Parcel constructor,
 * reached through CREATOR, rebuilds it with DiaryBean.CREATOR.
 */
package com.sellatia.main.parcelabel;

import android.os.Parcel;
import android.os.Parcelable;

import com.sellatia.main.http.diary.DiaryBean;

import java.util.List;

public class DiaryParcelabel implements Parcelable {

    public List<DiaryBean> list;

    public DiaryParcelabel(List<DiaryBean> list) {
        this.list = list;
    }

    protected DiaryParcelabel(Parcel in) {
        // Must read exactly what writeToParcel wrote; a null list written there comes back as null
        // here, not as an empty list.
        list = in.createTypedArrayList(DiaryBean.CREATOR);
    }

    public static final Creator<DiaryParcelabel> CREATOR = new Creator<DiaryParcelabel>() {
        @Override
        public DiaryParcelabel createFromParcel(Parcel in) {
            return new DiaryParcelabel(in);
        }

        @Override
        public DiaryParcelabel[] newArray(int size) {
            return new DiaryParcelabel[size];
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
