/*
 * Models one list entry that is either a single goods item (type 2) or a goods collection (type
 * 1). It exposes public fields for a multi-type list adapter and can be parceled between Android
 * components. getItemType returns the raw type, so the adapter's view type and the isGoods and
 * isCollectGoods checks always agree.
 */
package com.sellatia.shopcenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SourceGoods
        implements MultiItemEntity, Parcelable {
    public static final int TYPE_GOODS = 2;
    public static final int TYPE_COLLECT_GOODS = 1;
    public int mixId;
    public int type;
    public String name;
    public boolean hasFree;
    public Number minPrice;
    public Number maxPrice;
    public int salesCount;
    public boolean hasActivity;
    public String goodsTypeName;
    public String goodsCover;
    public String collectionIntro;
    public String goodsIds;


    /**
     * True only for type 2; any other value, including 0, is neither goods nor collection.
     */
    public boolean isGoods(){
        return TYPE_GOODS == type;
    }

    public boolean isCollectGoods(){
        return TYPE_COLLECT_GOODS == type;
    }
    /**
     * The multi-item adapter from the library uses this value to choose the view type for the row.
     */
    @Override
    public int getItemType() {
        return type;
    }

    /**
     * The only constructor; it reads fields in the same order writeToParcel writes them, and the
     * two must stay aligned one for one.
     */
    protected SourceGoods(Parcel in) {
        mixId = in.readInt();
        type = in.readInt();
        name = in.readString();
        hasFree = in.readByte() != 0;
        salesCount = in.readInt();
        hasActivity = in.readByte() != 0;
        goodsCover = in.readString();
        collectionIntro = in.readString();
        goodsIds = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mixId);
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeByte((byte) (hasFree ? 1 : 0));
        dest.writeInt(salesCount);
        dest.writeByte((byte) (hasActivity ? 1 : 0));
        dest.writeString(goodsCover);
        dest.writeString(collectionIntro);
        dest.writeString(goodsIds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SourceGoods> CREATOR = new Creator<SourceGoods>() {
        @Override
        public SourceGoods createFromParcel(Parcel in) {
            return new SourceGoods(in);
        }

        @Override
        public SourceGoods[] newArray(int size) {
            return new SourceGoods[size];
        }
    };
}
