/*
 * Carries a list of HomeRecommend across a Parcel boundary. writeToParcel stores the list with
 * writeTypedList, and CREATOR calls the Parcel constructor, which restores the elements through
 * HomeRecommend.CREATOR, so each element type must be Parcelable with a matching CREATOR.
 */
package com.sellatia.main.parcelabel;

import android.os.Parcel;
import android.os.Parcelable;

import com.sellatia.main.bean.HomeRecommend;

import java.util.List;

public class HomeRecommendParcelabel implements Parcelable {

    public List<HomeRecommend> list;

    public HomeRecommendParcelabel(List<HomeRecommend> list) {
        this.list = list;
    }

    protected HomeRecommendParcelabel(Parcel in) {
        // Read order mirrors writeToParcel, which writes only this one list, so nothing else may
        // be written before or after it without changing both sides.
        list = in.createTypedArrayList(HomeRecommend.CREATOR);
    }

    public static final Creator<HomeRecommendParcelabel> CREATOR = new Creator<HomeRecommendParcelabel>() {
        @Override
        public HomeRecommendParcelabel createFromParcel(Parcel in) {
            return new HomeRecommendParcelabel(in);
        }

        @Override
        public HomeRecommendParcelabel[] newArray(int size) {
            return new HomeRecommendParcelabel[size];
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
