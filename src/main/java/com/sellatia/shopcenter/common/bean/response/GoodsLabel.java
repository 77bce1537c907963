/*
 * Models a parcelable tree of goods type labels, where each node holds a type code, a name and
 * child labels. getChildLabelValues turns a node's children into display names, headed by an entry
 * for the node itself. As a side effect it fills a private name-to-code map.
 * queryChildTypeCodeByName reads that map and builds it first if needed.
 */
package com.sellatia.shopcenter.common.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsLabel implements Parcelable {

    public int id;
    public int parentId;
    public int typePosition;
    public String goodsTypeCode;
    public String goodsTypeName;
    public List<GoodsLabel> children;

    /**
     * Returns null when children is null or empty. Otherwise, for own code p and children A→a and
     * B→b, it yields [全部, A, B] and maps 全部→p, A→a and B→b. Children that share a name appear
     * twice in the list, but the later child's code wins in the map.
     */
    public List<String> getChildLabelValues() {
        if (children == null) {
            return null;
        }

        if (children.size() == 0) {
            return null;
        }

        List<String> labels = new ArrayList<>();

        if (typeMap == null) {
            typeMap = new HashMap<>();
        }

        labels.add("全部");
        typeMap.put("全部", goodsTypeCode);

        for (GoodsLabel detail : children) {
            labels.add(detail.goodsTypeName);
            typeMap.put(detail.goodsTypeName, detail.goodsTypeCode);
        }

        return labels;
    }

    /**
     * This map is not parceled, so an unparceled copy rebuilds it on its first lookup; if there
     * are no children it stays null and lookups return null.
     */
    private Map<String, String> typeMap;

    public String queryChildTypeCodeByName(String childName) {
        if (typeMap == null) {
            getChildLabelValues();
        }

        if (typeMap != null) {
            return typeMap.get(childName);
        } else {
            return null;
        }
    }

    public GoodsLabel() {
    }

    protected GoodsLabel(Parcel in) {
        id = in.readInt();
        parentId = in.readInt();
        typePosition = in.readInt();
        goodsTypeCode = in.readString();
        goodsTypeName = in.readString();
        children = new ArrayList<>();
        in.readList(children, GoodsLabel.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(parentId);
        dest.writeInt(typePosition);
        dest.writeString(goodsTypeCode);
        dest.writeString(goodsTypeName);
        dest.writeList(children);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GoodsLabel> CREATOR = new Creator<GoodsLabel>() {
        @Override
        public GoodsLabel createFromParcel(Parcel in) {
            return new GoodsLabel(in);
        }

        @Override
        public GoodsLabel[] newArray(int size) {
            return new GoodsLabel[size];
        }
    };
}
