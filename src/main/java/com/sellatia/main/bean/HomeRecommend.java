/*
 * HomeRecommend is one home-page recommendation item (banner, news, goods or course package),
 * filled from server data through @Mapping and shown in a multi-type list, where getItemType hands
 * the raw type value to the adapter. getTagName derives a display label from type and, for goods,
 * subType. id and goodsId fall back to each other in their getters. The Parcelable code lets lists
 * of these items be cached, with presence bytes keeping null fields null.
 */
package com.sellatia.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sellatia.dozer.Mapping;

/**
 *  {
 *  "coursePackageId": 0,
 *  "content": "string",
 *  "cover": "string",
 *  "forwardCode": "string",
 *  "forwardContent": "string",
 *  "goodsId": 0,
 *  "id": 0,
 *  "name": "string",
 *  "num": 0,
 *  "subType": 0,
 *  "type": 0
 * }
 */
public class HomeRecommend implements MultiItemEntity, Parcelable {

    /**
     * These constants are the values of the type field and therefore the item view types returned
     * by getItemType.
     */
    public static final int TYPE_BANNER = 1;    //类型 1-轮播图、2-咨询 3-商品、
    public static final int TYPE_NEWS = 2;    //类型 1-轮播图、2-咨询 3-商品、
    public static final int TYPE_GOODS = 3;    //类型 1-轮播图、2-咨询 3-商品、
    public static final int TYPE_COURSE_PKG = 4;    //类型  4-课程包

    @Mapping("id")
    private Integer id;   //新闻id

    @Mapping("goodsId")
    private Integer goodsId;

    @Mapping("type")
    private Integer type;  //类型 1-轮播图 2-资讯 3-商品 4-课程包

    @Mapping("name")
    private String name; //商品名称

    @Mapping("num")
    private Integer num;

    @Mapping("content")
    private String content; // 简介内容

    @Mapping("cover")
    private String cover;//封面

    @Mapping("forwardCode")
    private String forwardCode;

    @Mapping("subType")
    private Integer subType; //商品类型（1-内部班、2-训练营、3-单卖小课 ）

    @Mapping("forwardContent")
    private String forwardContent;//跳转内容

    @Mapping("coursePackageId")
    private Integer coursePackageId;


    public HomeRecommend() { }

    /**
     * Creates an item with only its type set, leaving every other field null.
     */
    public HomeRecommend(Integer type) {
        this.type = type;
    }

    /**
     * Picks the label from type, and for goods also from subType; e.g. type 3 with subType 2 gives
     * the second goods label, and an unlisted subType such as 9 gives the default label. Banners
     * and any other type give the empty string. The switch unboxes type, and for goods subType, so
     * either being null throws NullPointerException.
     */
    public String getTagName() {
        String name = "";
        switch (type) {
            case HomeRecommend.TYPE_GOODS:
                switch (subType) {
                    case 1:
                        name = "内部班";
                        break;
                    case 2:
                        name = "训练营";
                        break;
                    case 3:
                        name = "单卖小课";
                        break;
                    case 4:
                        name = "书籍资料";
                        break;
                    case 5:
                        name = "案例速练体验";
                        break;
                    case 6:
                        name = "案例速练权限";
                        break;
                    case 7:
                        name = "题库包";
                        break;
                    case 8:
                        name = "全题库包";
                        break;
                    default:
                        name = "学习包";
                }
                break;
            case HomeRecommend.TYPE_NEWS:
                name = "资讯";
                break;
            case HomeRecommend.TYPE_COURSE_PKG:
                name = "学习包";
                break;
        }
        return name;
    }

    /**
     * Unboxes type directly, so an item whose type is null throws NullPointerException here.
     */
    @Override
    public int getItemType() {
        return type;
    }

    /**
     * Falls back to goodsId when id is null; if both are null, the result is null.
     */
    public Integer getId() {
        if (id == null)
            return goodsId;
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Mirror of getId: returns id when goodsId is null.
     */
    public Integer getGoodsId() {
        if (goodsId == null)
            return id;
        return goodsId;
    }

    public void setGoodsId(Integer goodsId) {
        this.goodsId = goodsId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getForwardCode() {
        return forwardCode;
    }

    public void setForwardCode(String forwardCode) {
        this.forwardCode = forwardCode;
    }

    public Integer getSubType() {
        return subType;
    }

    public void setSubType(Integer subType) {
        this.subType = subType;
    }

    public String getForwardContent() {
        return forwardContent;
    }

    public void setForwardContent(String forwardContent) {
        this.forwardContent = forwardContent;
    }

    public Integer getCoursePackageId() {
        return coursePackageId;
    }

    public void setCoursePackageId(Integer coursePackageId) {
        this.coursePackageId = coursePackageId;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nullable Integer fields get a presence byte (0 for null, 1 followed by the int); strings are
     * written directly. The order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (this.id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.id);
        }
        if (this.goodsId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.goodsId);
        }
        if (this.type == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.type);
        }
        dest.writeString(this.name);
        if (this.num == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.num);
        }
        dest.writeString(this.content);
        dest.writeString(this.cover);
        dest.writeString(this.forwardCode);
        if (this.subType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.subType);
        }
        dest.writeString(this.forwardContent);
        if (this.coursePackageId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.coursePackageId);
        }
    }

    /**
     * Reads fields in the same order writeToParcel wrote them, restoring null whenever the
     * presence byte is 0.
     */
    protected HomeRecommend(Parcel in) {
        if (in.readByte() == 0) {
            this.id = null;
        } else {
            this.id = in.readInt();
        }
        if (in.readByte() == 0) {
            this.goodsId = null;
        } else {
            this.goodsId = in.readInt();
        }
        if (in.readByte() == 0) {
            this.type = null;
        } else {
            this.type = in.readInt();
        }
        this.name = in.readString();
        if (in.readByte() == 0) {
            this.num = null;
        } else {
            this.num = in.readInt();
        }
        this.content = in.readString();
        this.cover = in.readString();
        this.forwardCode = in.readString();
        if (in.readByte() == 0) {
            this.subType = null;
        } else {
            this.subType = in.readInt();
        }
        this.forwardContent = in.readString();
        if (in.readByte() == 0) {
            this.coursePackageId = null;
        } else {
            this.coursePackageId = in.readInt();
        }
    }

    public static final Creator<HomeRecommend> CREATOR = new Creator<HomeRecommend>() {
        @Override
        public HomeRecommend createFromParcel(Parcel source) {
            return new HomeRecommend(source);
        }

        @Override
        public HomeRecommend[] newArray(int size) {
            return new HomeRecommend[size];
        }
    };
}
