/*
 * Holds one product's detail record, including its nested SKU, platform and media entries, and
 * lets Android pass the whole tree between components as a Parcel. The outer class and each nested
 * bean write their fields in a fixed order in writeToParcel. Each reads them back in the same
 * order in its Parcel constructor, and the nested lists travel through each bean's CREATOR. The
 * getDefaultSku methods pick one entry from skuVos: the first flagged hasDefault, or else the
 * last. They then report that entry's price, id or name. SkuVosBean.getRealPrice decides which of
 * a SKU's three prices counts as the current one.
 */
package com.sellatia.shopcenter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.List;

public class GoodsDetail implements Parcelable {
        private int id;
        private String goodsName;
        private String goodsFeature;
        private String goodsTypeCode;
        private String useIntro;
        private String goodsDescUrl;
        private long showStartTime;
        private long showEndTime;
        private long saleStartTime;
        private int goodsPosition;
        private long saleEndTime;
        private int goodsStatus;
        private String goodsCover;
        private String thirdPartUrl;
        private long createTime;
        private long updateTime;
        private int goodsUseType;
        private int sysId;
        private boolean needAddress;
        /**
         * Parceled as a typed list through PlatformVosBean.CREATOR; a null list is written with a
         * null marker and reads back as null rather than as an empty list.
         */
        private List<PlatformVosBean> platformVos;
        private boolean hasBuy;
        private boolean hasFree;
        private String goodsTypeName;
        private String tagName;
        /**
         * The explicit 0 equals the int default, so a record built with the no-argument
         * constructor also starts at 0.
         */
        private int salesCount = 0;
        private List<String> avatars;
        private List<MediaVosBean> mediaVos;
        private List<SkuVosBean> skuVos;
        /**
         * Insertion-ordered map: iterating it returns entries in the order they were put.
         */
        private LinkedHashMap<String,String> extra;


    /**
     * Rebuilds a record by reading fields in exactly the order writeToParcel wrote them. Parcel
     * values carry no names, so adding, removing or swapping a read without the matching write
     * shifts every later field onto the wrong bytes.
     */
    protected GoodsDetail(Parcel in) {
        id = in.readInt();
        goodsName = in.readString();
        goodsFeature = in.readString();
        goodsTypeCode = in.readString();
        useIntro = in.readString();
        goodsDescUrl = in.readString();
        showStartTime = in.readLong();
        showEndTime = in.readLong();
        saleStartTime = in.readLong();
        // goodsPosition sits between saleStartTime and saleEndTime here because that is where
        // writeToParcel puts it, not beside the other ints; the two sides must keep this position
        // together.
        goodsPosition = in.readInt();
        saleEndTime = in.readLong();
        goodsStatus = in.readInt();
        goodsCover = in.readString();
        thirdPartUrl = in.readString();
        createTime = in.readLong();
        updateTime = in.readLong();
        goodsUseType = in.readInt();
        sysId = in.readInt();
        // Each boolean travels as one byte: writeToParcel writes 1 or 0, and any nonzero byte
        // reads back as true.
        needAddress = in.readByte() != 0;
        hasBuy = in.readByte() != 0;
        hasFree = in.readByte() != 0;
        goodsTypeName = in.readString();
        tagName = in.readString();
        salesCount = in.readInt();
        // The three lists come last and in this order. createTypedArrayList rebuilds each element
        // with the given CREATOR and returns null when the writer passed a null list.
        platformVos = in.createTypedArrayList(PlatformVosBean.CREATOR);
        mediaVos = in.createTypedArrayList(MediaVosBean.CREATOR);
        skuVos = in.createTypedArrayList(SkuVosBean.CREATOR);

    }

    /**
     * Writes the scalar fields first and the three typed lists last, mirroring the Parcel
     * constructor step for step; a field added here needs a read at the same position there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(goodsName);
        dest.writeString(goodsFeature);
        dest.writeString(goodsTypeCode);
        dest.writeString(useIntro);
        dest.writeString(goodsDescUrl);
        dest.writeLong(showStartTime);
        dest.writeLong(showEndTime);
        dest.writeLong(saleStartTime);
        dest.writeInt(goodsPosition);
        dest.writeLong(saleEndTime);
        dest.writeInt(goodsStatus);
        dest.writeString(goodsCover);
        dest.writeString(thirdPartUrl);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        dest.writeInt(goodsUseType);
        dest.writeInt(sysId);
        dest.writeByte((byte) (needAddress ? 1 : 0));
        dest.writeByte((byte) (hasBuy ? 1 : 0));
        dest.writeByte((byte) (hasFree ? 1 : 0));
        dest.writeString(goodsTypeName);
        dest.writeString(tagName);
        dest.writeInt(salesCount);
        // writeTypedList writes an element count and then each element's own writeToParcel output;
        // for a null list it writes -1, which the reader turns back into null.
        dest.writeTypedList(platformVos);
        dest.writeTypedList(mediaVos);
        dest.writeTypedList(skuVos);
    }

    /**
     * 0 means no field of this object holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by name to recreate GoodsDetail objects and arrays
     * from a Parcel; renaming or removing it breaks unparceling.
     */
    public static final Creator<GoodsDetail> CREATOR = new Creator<GoodsDetail>() {
        @Override
        public GoodsDetail createFromParcel(Parcel in) {
            return new GoodsDetail(in);
        }

        @Override
        public GoodsDetail[] newArray(int size) {
            // Only allocates an array of nulls of the requested size; the caller fills it.
            return new GoodsDetail[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsFeature() {
        return goodsFeature;
    }

    public void setGoodsFeature(String goodsFeature) {
        this.goodsFeature = goodsFeature;
    }

    public String getGoodsTypeCode() {
        return goodsTypeCode;
    }

    public void setGoodsTypeCode(String goodsTypeCode) {
        this.goodsTypeCode = goodsTypeCode;
    }

    public String getUseIntro() {
        return useIntro;
    }

    public void setUseIntro(String useIntro) {
        this.useIntro = useIntro;
    }

    public String getGoodsDescUrl() {
        return goodsDescUrl;
    }

    public void setGoodsDescUrl(String goodsDescUrl) {
        this.goodsDescUrl = goodsDescUrl;
    }

    public long getShowStartTime() {
        return showStartTime;
    }

    public void setShowStartTime(long showStartTime) {
        this.showStartTime = showStartTime;
    }

    public long getShowEndTime() {
        return showEndTime;
    }

    public void setShowEndTime(long showEndTime) {
        this.showEndTime = showEndTime;
    }

    public long getSaleStartTime() {
        return saleStartTime;
    }

    public void setSaleStartTime(long saleStartTime) {
        this.saleStartTime = saleStartTime;
    }

    public int getGoodsPosition() {
        return goodsPosition;
    }

    public void setGoodsPosition(int goodsPosition) {
        this.goodsPosition = goodsPosition;
    }

    public long getSaleEndTime() {
        return saleEndTime;
    }

    public void setSaleEndTime(long saleEndTime) {
        this.saleEndTime = saleEndTime;
    }

    public int getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public String getGoodsCover() {
        return goodsCover;
    }

    public void setGoodsCover(String goodsCover) {
        this.goodsCover = goodsCover;
    }

    public String getThirdPartUrl() {
        return thirdPartUrl;
    }

    public void setThirdPartUrl(String thirdPartUrl) {
        this.thirdPartUrl = thirdPartUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getGoodsUseType() {
        return goodsUseType;
    }

    public void setGoodsUseType(int goodsUseType) {
        this.goodsUseType = goodsUseType;
    }

    public int getSysId() {
        return sysId;
    }

    public void setSysId(int sysId) {
        this.sysId = sysId;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public List<PlatformVosBean> getPlatformVos() {
        return platformVos;
    }

    public void setPlatformVos(List<PlatformVosBean> platformVos) {
        this.platformVos = platformVos;
    }

    /**
     * Returns the stored map itself, so a caller's changes to it show up in this record.
     */
    public LinkedHashMap<String, String> getExtra() {
        return extra;
    }

    public void setExtra(LinkedHashMap<String, String> extra) {
        this.extra = extra;
    }

    public boolean isHasBuy() {
        return hasBuy;
    }

    public void setHasBuy(boolean hasBuy) {
        this.hasBuy = hasBuy;
    }

    public boolean isHasFree() {
        return hasFree;
    }

    public void setHasFree(boolean hasFree) {
        this.hasFree = hasFree;
    }

    public String getGoodsTypeName() {
        return goodsTypeName;
    }

    public void setGoodsTypeName(String goodsTypeName) {
        this.goodsTypeName = goodsTypeName;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public int getSalesCount() {
        return salesCount;
    }

    public void setSalesCount(int salesCount) {
        this.salesCount = salesCount;
    }

    public List<String> getAvatars() {
        return avatars;
    }

    public void setAvatars(List<String> avatars) {
        this.avatars = avatars;
    }

    public List<MediaVosBean> getMediaVos() {
        return mediaVos;
    }

    public void setMediaVos(List<MediaVosBean> mediaVos) {
        this.mediaVos = mediaVos;
    }

    public List<SkuVosBean> getSkuVos() {
        return skuVos;
    }

    public void setSkuVos(List<SkuVosBean> skuVos) {
        this.skuVos = skuVos;
    }

    /**
     * Returns the skuPrice field of the first SKU with hasDefault set, or of the last SKU when
     * none is flagged. For example, with SKUs A, B (default) and C it returns B's price; with none
     * flagged it returns C's. It reads the raw field rather than getSkuPrice, so the result is
     * null when that SKU has no price, and it is also null when skuVos is null or empty.
     */
    public Number getDefaultSkuOriPirce() {
        if (skuVos != null && skuVos.size() > 0) {
            // First match wins, so if several SKUs are flagged default, the earliest in list order
            // is used.
            for (SkuVosBean bean : skuVos) {
                if (bean.hasDefault) {
                    return bean.skuPrice;
                }
            }
            // The fallback is the last entry, not the first.
            return skuVos.get(skuVos.size() - 1).skuPrice;
        }
        return null;
    }

    /**
     * Uses the same selection as getDefaultSkuOriPirce but returns the chosen SKU's getRealPrice,
     * which is never null; the method still returns null when skuVos is null or empty. Example: a
     * default SKU with currentPrice null, activityPrice 9.9 and skuPrice 19.9 gives 9.9.
     */
    public Number getDefaultSkuNowPirce() {
        if (skuVos != null && skuVos.size() > 0) {
            for (SkuVosBean bean : skuVos) {
                if (bean.hasDefault) {
                    return bean.getRealPrice();
                }
            }
            return skuVos.get(skuVos.size() - 1).getRealPrice();
        }
        return null;
    }

    /**
     * Uses the same selection rule and returns the chosen SKU's int id as a decimal string, so id
     * 42 gives "42". With no SKUs it returns an empty string rather than null.
     */
    public String getDefaultSkuId() {
        if (skuVos != null && skuVos.size() > 0) {
            for (SkuVosBean bean : skuVos) {
                if (bean.hasDefault) {
                    return bean.id+"";
                }
            }
            return skuVos.get(skuVos.size() - 1).id+"";
        }
        return "";
    }
    /**
     * Uses the same selection rule for the name. It returns an empty string when there are no
     * SKUs, but the chosen SKU's skuName itself may still be null.
     */
    public String getDefaultSkuName() {
        if (skuVos != null && skuVos.size() > 0) {
            for (SkuVosBean bean : skuVos) {
                if (bean.hasDefault) {
                    return bean.skuName;
                }
            }
            return skuVos.get(skuVos.size() - 1).skuName;
        }
        return "";
    }
    /**
     * Leaves every field at its Java default: numbers 0, flags false, strings, lists and extra
     * null.
     */
    public GoodsDetail() {
    }

    /**
     * One purchasable variant of the goods, with up to three nullable prices that getRealPrice
     * ranks. Its fields are private, but the enclosing GoodsDetail reads hasDefault, skuPrice, id
     * and skuName directly, which Java allows between a nested class and its outer class.
     */
    public static class SkuVosBean implements Parcelable{
            private int id;
            private int goodsId;
            private boolean hasDelete;
            private String skuName;
            private int skuStock;
            private int skuPeriodDay;
            /**
             * Boxed Long so that a missing end time can be null; the Parcel form puts a presence
             * byte before it.
             */
            private Long endTime;
            private boolean hasDefault;
            /**
             * Each price is a nullable Number. getSkuPrice, getCurrentPrice and getRealPrice turn
             * null into 0 in different ways.
             */
            private Number skuPrice;
            private long createTime;
            private long updateTime;
            private Number activityPrice;
            private Number currentPrice;

        public SkuVosBean() {
        }

        /**
         * Reads fields in writeToParcel's order. Each nullable field is preceded by a byte: 0
         * means the field stays null and no value follows, and anything else means the value comes
         * next.
         */
        protected SkuVosBean(Parcel in) {
            id = in.readInt();
            goodsId = in.readInt();
            hasDelete = in.readByte() != 0;
            skuName = in.readString();
            skuStock = in.readInt();
            skuPeriodDay = in.readInt();
            if (in.readByte() == 0) {
                endTime = null;
            } else {
                endTime = in.readLong();
            }
            hasDefault = in.readByte() != 0;
            createTime = in.readLong();
            updateTime = in.readLong();
            if (in.readByte() == 0) {
                skuPrice = null;
            } else {
                // A price always comes back as a Float, whatever Number subtype was written,
                // because writeToParcel stores floatValue(); a Double 19.99 returns as the nearest
                // float.
                skuPrice = in.readFloat();
            }
            if (in.readByte() == 0) {
                activityPrice = null;
            } else {
                activityPrice = in.readFloat();
            }
            if (in.readByte() == 0) {
                currentPrice = null;
            } else {
                currentPrice = in.readFloat();
            }
        }

        /**
         * Mirrors the Parcel constructor. For endTime and each price it writes 0 alone for null,
         * or 1 followed by the value, so the reader knows whether a value slot follows.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(goodsId);
            dest.writeByte((byte) (hasDelete ? 1 : 0));
            dest.writeString(skuName);
            dest.writeInt(skuStock);
            dest.writeInt(skuPeriodDay);
            // The null check must come before writeLong, because passing a null Long there would
            // unbox it and throw.
            if (endTime == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeLong(endTime);
            }
            dest.writeByte((byte) (hasDefault ? 1 : 0));
            dest.writeLong(createTime);
            dest.writeLong(updateTime);
            if (skuPrice == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                // floatValue() narrows any Number to float, so Long or Double prices keep only
                // float precision after a round trip.
                dest.writeFloat(skuPrice.floatValue());
            }
            if (activityPrice == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeFloat(activityPrice.floatValue());
            }
            if (currentPrice == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeFloat(currentPrice.floatValue());
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android's entry point for rebuilding SKUs; GoodsDetail's
         * createTypedArrayList(SkuVosBean.CREATOR) calls it once per list element.
         */
        public static final Creator<SkuVosBean> CREATOR = new Creator<SkuVosBean>() {
            @Override
            public SkuVosBean createFromParcel(Parcel in) {
                return new SkuVosBean(in);
            }

            @Override
            public SkuVosBean[] newArray(int size) {
                return new SkuVosBean[size];
            }
        };

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public boolean isHasDelete() {
            return hasDelete;
        }

        public void setHasDelete(boolean hasDelete) {
            this.hasDelete = hasDelete;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public int getSkuStock() {
            return skuStock;
        }

        public void setSkuStock(int skuStock) {
            this.skuStock = skuStock;
        }

        public int getSkuPeriodDay() {
            return skuPeriodDay;
        }

        public void setSkuPeriodDay(int skuPeriodDay) {
            this.skuPeriodDay = skuPeriodDay;
        }

        public Long getEndTime() {
            return endTime;
        }

        /**
         * Assigns endTime, the same field that setEndTime assigns.
         */
        public void setSkuStartDay(Long endTime) {
            this.endTime = endTime;
        }

        public boolean isHasDefault() {
            return hasDefault;
        }

        public void setHasDefault(boolean hasDefault) {
            this.hasDefault = hasDefault;
        }

        /**
         * Returns Integer 0 when no price is set, so this getter never returns null. GoodsDetail's
         * default-price methods read the field directly and do not get this substitution.
         */
        public Number getSkuPrice() {
            if (skuPrice == null) {
                return 0;
            }
            return skuPrice;
        }

        public void setSkuPrice(Number skuPrice) {
            this.skuPrice = skuPrice;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        /**
         * Unlike getSkuPrice and getCurrentPrice, this returns null when the price is unset.
         */
        public Number getActivityPrice() {
            return activityPrice;
        }

        public void setActivityPrice(Number activityPrice) {
            this.activityPrice = activityPrice;
        }

        public void setEndTime(Long endTime) {
            this.endTime = endTime;
        }

        /**
         * Returns Integer 0 when unset, so callers cannot tell a missing current price from a zero
         * one; getRealPrice tests the field itself to keep that distinction.
         */
        public Number getCurrentPrice() {
            if (currentPrice == null) {
                return 0;
            }
            return currentPrice;
        }

        public void setCurrentPrice(Number currentPrice) {
            this.currentPrice = currentPrice;
        }

        /**
         * Picks the effective price by priority: currentPrice, then activityPrice, then skuPrice,
         * or else Integer 0. A zero price is non-null and still wins, so currentPrice 0 with
         * skuPrice 19.9 returns 0.
         */
        public Number getRealPrice(){
            if(currentPrice!=null){
                return currentPrice;
            }
            if(activityPrice!=null){
                return activityPrice;
            }
            if(skuPrice!=null){
                return skuPrice;
            }
            return 0;
        }
    }


    /**
     * Ties the goods to one platform value using three ints, parceled in declaration order.
     */
    public static class PlatformVosBean implements Parcelable{
            private int id;
            private int goodsId;
            private int platform;

        public PlatformVosBean() {
        }

        /**
         * Reads id, goodsId and platform in the same order writeToParcel writes them.
         */
        protected PlatformVosBean(Parcel in) {
            id = in.readInt();
            goodsId = in.readInt();
            platform = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(goodsId);
            dest.writeInt(platform);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by GoodsDetail's createTypedArrayList to rebuild each platformVos element.
         */
        public static final Creator<PlatformVosBean> CREATOR = new Creator<PlatformVosBean>() {
            @Override
            public PlatformVosBean createFromParcel(Parcel in) {
                return new PlatformVosBean(in);
            }

            @Override
            public PlatformVosBean[] newArray(int size) {
                return new PlatformVosBean[size];
            }
        };

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public int getPlatform() {
            return platform;
        }

        public void setPlatform(int platform) {
            this.platform = platform;
        }
    }


    /**
     * One media entry of the goods: a type code, a URL and two timestamps, parceled field by field
     * in declaration order.
     */
    public static class MediaVosBean implements Parcelable {
            private int id;
            private int goodsId;
            private int mediaType;
            private String mediaUrl;
            private long createTime;
            private long updateTime;

        public MediaVosBean() {
        }

        /**
         * The order must match writeToParcel: three ints, then the URL string, then the two longs.
         */
        protected MediaVosBean(Parcel in) {
            id = in.readInt();
            goodsId = in.readInt();
            mediaType = in.readInt();
            mediaUrl = in.readString();
            createTime = in.readLong();
            updateTime = in.readLong();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(goodsId);
            dest.writeInt(mediaType);
            dest.writeString(mediaUrl);
            dest.writeLong(createTime);
            dest.writeLong(updateTime);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by GoodsDetail's createTypedArrayList to rebuild each mediaVos element.
         */
        public static final Creator<MediaVosBean> CREATOR = new Creator<MediaVosBean>() {
            @Override
            public MediaVosBean createFromParcel(Parcel in) {
                return new MediaVosBean(in);
            }

            @Override
            public MediaVosBean[] newArray(int size) {
                return new MediaVosBean[size];
            }
        };

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public int getMediaType() {
            return mediaType;
        }

        public void setMediaType(int mediaType) {
            this.mediaType = mediaType;
        }

        public String getMediaUrl() {
            return mediaUrl;
        }

        public void setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }
    }
}
