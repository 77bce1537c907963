/*
 * Parcelable holding a name and a list of Category. writeToParcel writes the name and then the
 * typed list, and the protected constructor reads them back in the same order. It rebuilds each
 * element through Category.CREATOR, so Category must itself implement Parcelable. CREATOR exposes
 * that constructor to the framework.
 */
package com.sellatia.main.http.main;

import android.os.Parcel;
import android.os.Parcelable;

import com.sellatia.main.bean.Category;

import java.util.List;

public class PracticeListResp implements Parcelable {

    private String name;
    private List<Category> contentArray;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Category> getContentArray() {
        return contentArray;
    }

    public void setContentArray(List<Category> contentArray) {
        this.contentArray = contentArray;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeTypedList(this.contentArray);
    }

    /**
     * Must read in writeToParcel's order: the name string first, then the typed list. Swapping the
     * two would misread the data.
     */
    protected PracticeListResp(Parcel in) {
        this.name = in.readString();
        this.contentArray = in.createTypedArrayList(Category.CREATOR);
    }

    public static final Parcelable.Creator<PracticeListResp> CREATOR = new Parcelable.Creator<PracticeListResp>() {
        public PracticeListResp createFromParcel(Parcel source) {
            return new PracticeListResp(source);
        }

        public PracticeListResp[] newArray(int size) {
            return new PracticeListResp[size];
        }
    };
}
