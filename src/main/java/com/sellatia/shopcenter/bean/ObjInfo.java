/*
 * Carries one object reference, tied to a goods id, that Android can pass between components as a
 * Parcel. The Parcel constructor reads fields in the same order writeToParcel writes them. Both
 * boxed Integer fields travel behind a presence byte, so null survives the round trip. The Parcel
 * constructor is the only one declared.
 */
package com.sellatia.shopcenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ObjInfo implements Parcelable{
        private String goodsId;
        /**
         * Boxed so that an unset value stays null; the Parcel form carries a 0 byte for null, or 1
         * followed by the int.
         */
        private Integer objectType;
        private String objectName;
        private String objectId;
        private Integer mockType;

        /**
         * Reads goodsId, then objectType behind its presence byte, then objectName, objectId, and
         * mockType behind its byte. A 0 byte leaves the field null and skips the int read.
         */
        protected ObjInfo(Parcel in) {
            goodsId = in.readString();
            if (in.readByte() == 0) {
                objectType = null;
            } else {
                objectType = in.readInt();
            }
            objectName = in.readString();
            objectId = in.readString();
            if (in.readByte() == 0) {
                mockType = null;
            } else {
                mockType = in.readInt();
            }
        }

        /**
         * Each null check must come before writeInt, because writeInt unboxes the Integer and a
         * null one would throw.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(goodsId);
            if (objectType == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(objectType);
            }
            dest.writeString(objectName);
            dest.writeString(objectId);
            if (mockType == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(mockType);
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android looks up this field by name to rebuild ObjInfo objects and arrays from a Parcel.
         */
        public static final Creator<ObjInfo> CREATOR = new Creator<ObjInfo>() {
            @Override
            public ObjInfo createFromParcel(Parcel in) {
                return new ObjInfo(in);
            }

            @Override
            public ObjInfo[] newArray(int size) {
                return new ObjInfo[size];
            }
        };

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public Integer getObjectType() {
            return objectType;
        }

        public void setObjectType(Integer objectType) {
            this.objectType = objectType;
        }

        public String getObjectName() {
            return objectName;
        }

        public void setObjectName(String objectName) {
            this.objectName = objectName;
        }

        public String getObjectId() {
            return objectId;
        }

        public void setObjectId(String objectId) {
            this.objectId = objectId;
        }

        public Integer getMockType() {
            return mockType;
        }

        public void setMockType(Integer mockType) {
            this.mockType = mockType;
        }
}
