/*
 * Holds one course-store product or order record as a Serializable value object. Nested types
 * cover period options, users, return terms, paid packages, extra detail and a group-buy record.
 * Most members are plain getter and setter pairs, but several getters derive their result. getId
 * and getGoodsId fall back on each other, getPrice falls back to totalPrice, and getPromotionPrice
 * and getPromotionName fall back from a field to its twin. getPayHint prefers the nested
 * MoreInfoBean, and getTypeName supplies a label from the type code. getFinalPrice builds on
 * getPromotionPrice and getPrice and writes its result into finalPrice, so read prices through
 * these getters rather than the raw fields.
 */
package com.sellatia.course.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing a Goods writes every non-transient field, nested beans and lists included. Every
 * value reachable from it must therefore be Serializable, or ObjectOutputStream throws
 * NotSerializableException. The Object and List<?> fields accept any value, so what is stored in
 * them decides whether serialization succeeds.
 */
public class Goods implements Serializable {
    /**
     * Plain int codes, separate from the GOODS_TYPE interface below. Several share a value: typeGb
     * and typeVip are both 1, and typeCamp and typeGbNew are both 2. A stored code alone cannot
     * show which of those names it was matched against.
     */
    public static final int typeAllTopic = 8;
    public static final int typeCamp = 2;
    public static final int typeFastFull = 6;
    public static final int typeFastSmall = 5;
    public static final int typeGb = 1;
    public static final int typeGbNew = 2;
    public static final int typeNormal = 0;
    public static final int typeSmallCourse = 3;
    public static final int typeTopic = 7;
    public static final int typeVip = 1;

    // 商品提货收货地址
    private String address;
    // 提货收货人姓名
    private String addressName;
    // 地址手机
    private String addressPhone;
    private int alreadyPay;
    private double appointmentPrice;
    /**
     * Boxed so it can be absent. getAuthEndTime turns null into 0, so callers never unbox a null
     * here.
     */
    private Long authEndTime;
    private long createTime;
    private long currDate;
    private long endTime;
    // 邮寄份数
    private int expressCount;
    // 期末考试时间
    private int finalExamTime;
    /**
     * Element type is left open, so whatever is stored here must itself be Serializable for the
     * object to serialize.
     */
    private List<?> freeBranchArray;
    private String gbDescribe;
    private String gbIosGoodsNumber;
    private double gbIosPrice;
    private double gbPrice;
    private int goodsId;
    private String goodsName;
    private String goodsUrl;
    /**
     * Optional group-buy record with no default. Nothing in this class replaces a null value here.
     */
    private GroupBuyBean groupBuy;
    private List<User> groupBuyUsers;
    private int hasIm;
    private int hot;
    private int id;
    /**
     * Declared as Object, so getIosGoodsNumber hands back whatever was stored, with no conversion
     * to a number or text.
     */
    private Object iosGoodsNumber;
    private int iosGoodsType;
    // 商品是否可以退货
    private int isApplyReturn;
    /**
     * Read through isVip and written through setVip, which drops the "is" prefix from the field
     * name.
     */
    private boolean isVip;
    private List<User> latelyRUser;
    private double markingPrice;
    private int maxSales;
    private int mockType;
    /**
     * Optional detail block. getPayHint checks it for null before reading its hint.
     */
    private MoreInfoBean moreInfo;
    /**
     * Fallback for getGoodsName when goodsName is null or empty.
     */
    private String name;
    // 是否需要地址
    private int needAddress;
    /**
     * Untyped list, like freeBranchArray. Its elements travel with the object when it is
     * serialized.
     */
    private List<?> noPayGoodsArray;
    private long payCreateTime;
    private long payEndTime;
    /**
     * Entries are PayPackageListBean values, each with its own goodsId and payPrice.
     */
    private List<PayPackageListBean> payPackageList;
    private double payPrice;
    private long payStartTime;
    private String phone;
    private double price;
    private String promotionName;
    private String promotionalName;
    private String returnMsg;
    private ReturnParam returnParam;
    private int sales;
    private long showEndTime;
    private long showStartTime;
    private List<SkuVos> skuVos;
    private int sourceType;
    private int specialStatus;
    private long startTime;
    /**
     * Boxed Integer with no default, and getStock returns it unchanged. A caller that unboxes a
     * null stock gets a NullPointerException, so check for null first.
     */
    private Integer stock;
    /**
     * Read only by getPrice, as the fallback when price is zero or negative.
     */
    private double totalPrice;
    private String typeName;
    private long updateTime;
    private long validTime;
    /**
     * Category code that getTypeName compares against GOODS_TYPE. The default 0 means no code, and
     * getTypeName then returns typeName as stored.
     */
    private int type = 0;
    /**
     * 一般和promotionalPrice 是同一个字段，统一用这个字段
     */
    private double promotionPrice = 0;

    /**
     * 一般和promotionPrice是同一个字段
     */
    private double promotionalPrice = 0;
    /**
     * 在线题库套卷推广的ID
     */
    private int coursePackageId = 0;

    private int noPayStatus;
    /**
     * Starts as an empty string rather than null, so getNoPayInfo returns "" until setNoPayInfo
     * stores something else, null included.
     */
    private String noPayInfo = "";
    private int periodDay = 0;
    private int skuId = 0;

    /**
     * Read by getPayTypeString, where only 1 and 2 get their own labels.
     */
    private int payType;

    private boolean showRenewal;
    // 推广
    private String gtpName;

    private int isGroupBuy = 0;
    // 拼团购买方式 1单买  2拼团买
    private int gbType = 0;

    /**
     * Starts as "" so getOrderNumber returns a non-null value until a setter stores null.
     */
    private String orderNumber = "";
    // 是否是背题 true/false
    private boolean recitation = false;
    // 拼团分享标题
    private String gbShareTitle = "";
    /**
     * Cache written by getFinalPrice on every call. A value passed to setFinalPrice survives only
     * until the next getFinalPrice call overwrites it.
     */
    private double finalPrice = 0;

    /**
     * Maps a missing value to 0, so an object whose authEndTime was never set reads as time 0.
     */
    public long getAuthEndTime(){
        return authEndTime == null ? 0 : authEndTime;
    }

    /**
     * The primitive parameter is autoboxed, so this setter cannot put the field back to null.
     */
    public void setAuthEndTime(long authEndTime){
        this.authEndTime = authEndTime;
    }

    public int getPeriodDay() {

        return periodDay;
    }

    public void setPeriodDay(int periodDay) {
        this.periodDay = periodDay;
    }

    public int getSkuId() {
        return skuId;
    }

    public void setSkuId(int skuId) {
        this.skuId = skuId;
    }

    public boolean isShowRenewal() {
        return showRenewal;
    }

    public void setShowRenewal(boolean showRenewal) {
        this.showRenewal = showRenewal;
    }

    /**
     * Returns the list reference as stored, which stays null until setSkuVos is called.
     */
    public List<SkuVos> getSkuVos() {
        return skuVos;
    }

    public void setSkuVos(List<SkuVos> skuVos) {
        this.skuVos = skuVos;
    }
    /**
     * One selectable period option of the goods. price and endTime are boxed so they can be
     * absent, and their getters report an absent value as 0.
     */
    public static class SkuVos implements Serializable {
        // 期数
        private int id = 0;
        // 是否展示
        private boolean hasShow;
        // 过期时间 可能为空
        private Long endTime;
        private int periodDay;
        // 价格
        private Double price;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public boolean isHasShow() {
            return hasShow;
        }

        public void setHasShow(boolean hasShow) {
            this.hasShow = hasShow;
        }

        public int getPeriodDay() {
            return periodDay;
        }

        public void setPeriodDay(int periodDay) {
            this.periodDay = periodDay;
        }

        /**
         * A null price comes back as 0.0, so an option with no price and a free option look the
         * same to callers.
         */
        public double getPrice() {
            return price == null ? 0 : price;
        }

        /**
         * Takes a primitive, so once set the field cannot return to null through this method.
         */
        public void setPrice(double price) {
            this.price = price;
        }

        /**
         * Null becomes 0. For example, an option whose expiry was never given reads as endTime 0.
         */
        public long getEndTime() {
            return endTime == null ? 0 : endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

    }

    public int getIsGroupBuy() {
        return isGroupBuy;
    }

    public void setIsGroupBuy(int isGroupBuy) {
        this.isGroupBuy = isGroupBuy;
    }

    private int gbStatus = 0;
    /**
     * Starts at 1 rather than 0, so an object whose value is never set reports 1.
     */
    private int gbRemainNum = 1;

    public int getGbStatus() {
        return gbStatus;
    }

    public void setGbStatus(int gbStatus) {
        this.gbStatus = gbStatus;
    }

    public int getGbRemainNum() {
        return gbRemainNum;
    }

    public void setGbRemainNum(int gbRemainNum) {
        this.gbRemainNum = gbRemainNum;
    }

    /**
     * 拼团购买Id
     */
    private int groupBuyId = 0;

    /**
     * groupBuyNum is declared below this method. Java resolves fields regardless of their
     * position, and the field starts at 0.
     */
    public int getGroupBuyNum() {
        return groupBuyNum;
    }

    public void setGroupBuyNum(int groupBuyNum) {
        this.groupBuyNum = groupBuyNum;
    }

    /**
     * 拼团购买人数
     */
    private int groupBuyNum = 0;

    public int getGroupBuyId() {
        return groupBuyId;
    }

    public void setGroupBuyId(int groupBuyId) {
        this.groupBuyId = groupBuyId;
    }

    public int getNotifyPerson() {
        return notifyPerson;
    }

    public void setNotifyPerson(int notifyPerson) {
        this.notifyPerson = notifyPerson;
    }

    private int notifyPerson;

    public int getCoursePackageId() {
        return coursePackageId;
    }

    public void setCoursePackageId(int coursePackageId) {
        this.coursePackageId = coursePackageId;
    }

    /**
     * Reads gtpId, which is declared further down the class.
     */
    public int getGtpId() {
        return gtpId;
    }

    public void setGtpId(int gtpId) {
        this.gtpId = gtpId;
    }

    public String getGtpName() {
        return gtpName;
    }

    public void setGtpName(String gtpName) {
        this.gtpName = gtpName;
    }

    private int gtpId;

    /**
     * Maps payType to a display label. 2 gives "支付宝" and 1 gives "微信"; 0 and every other code fall
     * through to "其他", so payType 3 shows "其他".
     */
    public String getPayTypeString() {
        if (payType == 2) {
            return "支付宝";
        }
        if (payType == 1) {
            return "微信";
        }
        return "其他";
    }

    // 最终价格：促销价（无则原价）减去预约金和优惠券
    public double getFinalPrice() {
        // Uses getPromotionPrice, so either promotion field counts. For example, promotionPrice 0,
        // promotionalPrice 80, appointmentPrice 10 and couponPrice 5 give 80 - 10 - 5 = 65.
        if (getPromotionPrice() > 0) {
            finalPrice = getPromotionPrice() - appointmentPrice - couponPrice;
        } else {
            // getPrice falls back to totalPrice, so price 0 and totalPrice 100 with the same
            // deductions give 85. Nothing clamps the result: deductions larger than the base give
            // a negative value, e.g. 20 - 0 - 30 = -10.
            finalPrice = getPrice() - appointmentPrice - couponPrice;
        }
        // The result is stored in finalPrice before it is returned, replacing any value given to
        // setFinalPrice.
        return finalPrice;
    }

    /**
     * Any value stored here is overwritten the next time getFinalPrice runs.
     */
    public void setFinalPrice(double finalPrice) {
        this.finalPrice = finalPrice;
    }

    /**
     * Category codes for the type field, as used by getTypeName. Only codes 1 to 9 have a label
     * there, so code 10 reaches the switch's default branch.
     */
    public interface GOODS_TYPE {
        // 内部班和个人训练营
        int GOODS_TYPE_INNER_CLASS_OR_BREAK_CAMP = 1;
        // 训练营
        int GOODS_TYPE_TRAIN_CAMP = 2;
        // 单卖小课
        int GOODS_TYPE_ALONE_LESSION = 3;
        // 书刊
        int GOODS_TYPE_BOOK = 4;
        // 案例速练体验
        int GOODS_TYPE_EXAMPLE_EXPERIENCE = 5;
        // 案例速练权限
        int GOODS_TYPE_EXAMPLE_PERMISSION = 6;
        // 案例库课程包（题库包）
        int GOODS_TYPE_TOPIC_PKG = 7;
        // 全题库
        int GOODS_TYPE_TOPIC_ALL_PKG = 8;
        // 学习包(在线题库)
        int GOODS_TYPE_COURSE_PKG = 9;
        // 优惠券(在线题库)
        int GOODS_TYPE_COPOU = 10;
    }

    /**
     * Small person record held in groupBuyUsers and latelyRUser. name and avatar start as empty
     * strings and id starts at 0, so an entry missing those values still returns non-null text.
     */
    public static class User implements Serializable {

        private String name = "";
        private int id = 0;
        // 优惠券中返回的用户头像
        private String avatar = "";
        // 是否为师生群的第一个人
        private boolean invite = false;


        public boolean isInvite() {
            return invite;
        }

        public void setInvite(boolean invite) {
            this.invite = invite;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    private String couponName;

    public double getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(double couponPrice) {
        this.couponPrice = couponPrice;
    }

    /**
     * Deducted in getFinalPrice from whichever base price applies. At the default 0 it removes
     * nothing.
     */
    private double couponPrice;

    public double getCanGetCouponPrice() {
        return canGetCouponPrice;
    }

    public void setCanGetCouponPrice(double canGetCouponPrice) {
        this.canGetCouponPrice = canGetCouponPrice;
    }

    /**
     * Stored and returned as is; no computation in this class reads it.
     */
    private double canGetCouponPrice;

    public boolean isRecitation() {
        return recitation;
    }

    public void setRecitation(boolean recitation) {
        this.recitation = recitation;
    }

    public double getMarkingPrice() {
        return markingPrice;
    }

    public void setMarkingPrice(double markingPrice) {
        this.markingPrice = markingPrice;
    }

    public double getAppointmentPrice() {
        return appointmentPrice;
    }

    public void setAppointmentPrice(double appointmentPrice) {
        this.appointmentPrice = appointmentPrice;
    }

    private int userStatus;

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public int getFinalExamTime() {
        return finalExamTime;
    }

    public void setFinalExamTime(int finalExamTime) {
        this.finalExamTime = finalExamTime;
    }

    /**
     * The apply* fields are plain values; no derived getter in this class reads them.
     */
    private String applyMsg;
    private String applyDealMsg;
    private long applyCreateTime;
    private int applyStatus;
    private int applyId;
    private double applyReturnPrice;

    public String getApplyMsg() {
        return applyMsg;
    }

    public void setApplyMsg(String applyMsg) {
        this.applyMsg = applyMsg;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public String getApplyDealMsg() {
        return applyDealMsg;
    }

    public void setApplyDealMsg(String applyDealMsg) {
        this.applyDealMsg = applyDealMsg;
    }

    public long getApplyCreateTime() {
        return applyCreateTime;
    }

    public void setApplyCreateTime(long applyCreateTime) {
        this.applyCreateTime = applyCreateTime;
    }

    public int getApplyStatus() {
        return applyStatus;
    }

    public void setApplyStatus(int applyStatus) {
        this.applyStatus = applyStatus;
    }

    public int getApplyId() {
        return applyId;
    }

    public void setApplyId(int applyId) {
        this.applyId = applyId;
    }

    public double getApplyReturnPrice() {
        return applyReturnPrice;
    }

    public void setApplyReturnPrice(double applyReturnPrice) {
        this.applyReturnPrice = applyReturnPrice;
    }

    /**
     * A non-empty typeName always wins. The switch supplies a label only when typeName is null or
     * "" and type is positive. For example, typeName null with type 7 gives "题库包". Type 10, or
     * type 0, returns the stored typeName, which may be null or "".
     */
    public String getTypeName() {
        if (TextUtils.isEmpty(typeName) && type > 0) {
            switch (type) {
                case GOODS_TYPE.GOODS_TYPE_INNER_CLASS_OR_BREAK_CAMP:
                    return "内部班";
                case GOODS_TYPE.GOODS_TYPE_TRAIN_CAMP:
                    return "训练营";
                case GOODS_TYPE.GOODS_TYPE_ALONE_LESSION:
                    return "单卖小课";
                case GOODS_TYPE.GOODS_TYPE_BOOK:
                    return "书籍资料";
                case GOODS_TYPE.GOODS_TYPE_EXAMPLE_EXPERIENCE:
                    return "案例速练体验";
                case GOODS_TYPE.GOODS_TYPE_EXAMPLE_PERMISSION:
                    return "案例速练权限";
                case GOODS_TYPE.GOODS_TYPE_TOPIC_PKG:
                    return "题库包";
                case GOODS_TYPE.GOODS_TYPE_TOPIC_ALL_PKG:
                    return "全题库包";
                case GOODS_TYPE.GOODS_TYPE_COURSE_PKG:
                    return "学习包";
                default:
                    break;
            }

        }
        // Reached for any non-empty typeName, for type 0 or below, and for a positive code with no
        // case.
        return typeName;

    }

    public ReturnParam getReturnParam() {
        return returnParam;
    }

    public void setReturnParam(ReturnParam returnParam) {
        this.returnParam = returnParam;
    }

    public long getPayCreateTime() {
        return payCreateTime;
    }

    public void setPayCreateTime(long payCreateTime) {
        this.payCreateTime = payCreateTime;
    }

    public long getPayUpdateTime() {
        return payUpdateTime;
    }

    public void setPayUpdateTime(long payUpdateTime) {
        this.payUpdateTime = payUpdateTime;
    }

    private long payUpdateTime;

    public int getCanPay() {
        return canPay;
    }

    public void setCanPay(int canPay) {
        this.canPay = canPay;
    }

    public String getMainImg() {
        return mainImg;
    }

    public void setMainImg(String mainImg) {
        this.mainImg = mainImg;
    }

    public String getPromotionalName() {
        return promotionalName;
    }

    public void setPromotionalName(String promotionalName) {
        this.promotionalName = promotionalName;
    }

    /**
     * Returns the raw field with no fallback. getPromotionPrice is the getter that merges the two
     * promotion fields.
     */
    public double getPromotionalPrice() {
        return promotionalPrice;
    }

    public void setPromotionalPrice(double promotionalPrice) {
        this.promotionalPrice = promotionalPrice;
    }

    /**
     * When promotionName is null or "", returns promotionalName instead, which may itself be null.
     */
    public String getPromotionName() {
        return TextUtils.isEmpty(promotionName) ? promotionalName : promotionName;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    public int getGbType() {
        return gbType;
    }

    public void setGbType(int gbType) {
        this.gbType = gbType;
    }

    /**
     * Setting null or "" here makes getPromotionName return promotionalName.
     */
    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }

    /**
     * A positive promotionPrice wins; zero or a negative value makes the twin field the answer.
     * For example, promotionPrice 0 and promotionalPrice 59 give 59, and promotionPrice 49 gives
     * 49 whatever the twin holds.
     */
    public double getPromotionPrice() {
        return promotionPrice > 0 ? promotionPrice : promotionalPrice;
    }

    /**
     * Storing 0 here does not clear the promotion if promotionalPrice is still positive, because
     * getPromotionPrice then falls back to it.
     */
    public void setPromotionPrice(double promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public long getShowStartTime() {
        return showStartTime;
    }

    public void setShowStartTime(long showStartTime) {
        this.showStartTime = showStartTime;
    }

    private int canReturn;
    private String mainImg;

    public int getCanReturn() {
        return canReturn;
    }

    public void setCanReturn(int canReturn) {
        this.canReturn = canReturn;
    }

    public int getMockType() {
        return mockType;
    }

    public void setMockType(int mockType) {
        this.mockType = mockType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public MoreInfoBean getMoreInfo() {
        return moreInfo;
    }

    public void setMoreInfo(MoreInfoBean moreInfo) {
        this.moreInfo = moreInfo;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Returns the stored Object unchanged, so callers must check its runtime type themselves.
     */
    public Object getIosGoodsNumber() {
        return iosGoodsNumber;
    }

    public void setIosGoodsNumber(Object iosGoodsNumber) {
        this.iosGoodsNumber = iosGoodsNumber;
    }

    /**
     * A zero or negative price falls back to totalPrice. For example, price 0 and totalPrice 120
     * give 120, so setPrice(0) alone cannot make this return 0 while totalPrice is positive.
     */
    public double getPrice() {
        return price > 0 ? price : totalPrice;
    }

    public double getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(double payPrice) {
        this.payPrice = payPrice;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public long getPayStartTime() {
        return payStartTime;
    }

    public void setPayStartTime(long payStartTime) {
        this.payStartTime = payStartTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Prefers id and falls back to goodsId when id is zero or negative; getGoodsId does the
     * reverse. With id 7 and goodsId 42 the two getters return 7 and 42, while with id 0 and
     * goodsId 42 both return 42.
     */
    public int getId() {
        return id > 0 ? id : goodsId;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * May return null when no stock value was set.
     */
    public Integer getStock() {
        return stock;
    }

    public void setStock(Integer stock) {
        this.stock = stock;
    }

    public long getShowEndTime() {
        return showEndTime;
    }

    public void setShowEndTime(long showEndTime) {
        this.showEndTime = showEndTime;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getIsFreeBatch() {
        return isFreeBatch;
    }

    public void setIsFreeBatch(int isFreeBatch) {
        this.isFreeBatch = isFreeBatch;
    }

    public int getIsValid() {
        return isValid;
    }

    public void setIsValid(int isValid) {
        this.isValid = isValid;
    }

    public int getSpecialStatus() {
        return specialStatus;
    }

    public void setSpecialStatus(int specialStatus) {
        this.specialStatus = specialStatus;
    }

    private int courseId;
    private int isFreeBatch;
    private int isValid;

    public int getMaxSales() {
        return maxSales;
    }

    public void setMaxSales(int maxSales) {
        this.maxSales = maxSales;
    }

    public long getPayEndTime() {
        return payEndTime;
    }

    public void setPayEndTime(long payEndTime) {
        this.payEndTime = payEndTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Plain int status next to noPayInfo. No derived getter reads it.
     */
    public int getNoPayStatus() {
        return noPayStatus;
    }

    public void setNoPayStatus(int noPayStatus) {
        this.noPayStatus = noPayStatus;
    }

    public String getNoPayInfo() {
        return noPayInfo;
    }

    public void setNoPayInfo(String noPayInfo) {
        this.noPayInfo = noPayInfo;
    }


    public int getCanPayMore() {
        return canPayMore;
    }

    public void setCanPayMore(int canPayMore) {
        this.canPayMore = canPayMore;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getGoodsUrl() {
        return goodsUrl;
    }

    public void setGoodsUrl(String goodsUrl) {
        this.goodsUrl = goodsUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getValidTime() {
        return validTime;
    }

    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getNeedAddress() {
        return needAddress;
    }

    public void setNeedAddress(int needAddress) {
        this.needAddress = needAddress;
    }

    public int getAlreadyPay() {
        return alreadyPay;
    }

    public void setAlreadyPay(int alreadyPay) {
        this.alreadyPay = alreadyPay;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    /**
     * A non-empty hint in moreInfo overrides the payHint field. With moreInfo null, or its hint
     * null or "", the field value is returned instead.
     */
    public String getPayHint() {
        if (moreInfo != null && !TextUtils.isEmpty(moreInfo.getPayHint())) {
            return moreInfo.getPayHint();
        }
        return payHint;
    }

    /**
     * Has no visible effect through getPayHint while moreInfo carries a non-empty hint.
     */
    public void setPayHint(String payHint) {
        this.payHint = payHint;
    }


    private int canPay;
    /**
     * 小班多期可以一次性购买多期的课程
     */
    private int canPayMore;

    // 课程名称
    private String courseName;

    /**
     * Mirror of getId. For example, goodsId 0 and id 15 give 15, and any positive goodsId is
     * returned as is.
     */
    public int getGoodsId() {
        return goodsId > 0 ? goodsId : id;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getIsApplyReturn() {
        return isApplyReturn;
    }

    public void setIsApplyReturn(int isApplyReturn) {
        this.isApplyReturn = isApplyReturn;
    }

    private int ruserId;

    public int getRuserId() {
        return ruserId;
    }

    public void setRuserId(int ruserId) {
        this.ruserId = ruserId;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    /**
     * Falls back to name when goodsName is null or "". Both may be null, and then the result is
     * null.
     */
    public String getGoodsName() {
        return TextUtils.isEmpty(goodsName) ? name : goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getIsAppraise() {
        return isAppraise;
    }

    public void setIsAppraise(int isAppraise) {
        this.isAppraise = isAppraise;
    }

    private int isAppraise;

    public String getAddressPhone() {
        return addressPhone;
    }

    public void setAddressPhone(String addressPhone) {
        this.addressPhone = addressPhone;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getExpressCount() {
        return expressCount;
    }

    public void setExpressCount(int expressCount) {
        this.expressCount = expressCount;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public List<PayPackageListBean> getPayPackageList() {
        return payPackageList;
    }

    public void setPayPackageList(List<PayPackageListBean> payPackageList) {
        this.payPackageList = payPackageList;
    }

    private String cover;
    private String payHint; // 支付提示语
    /**
     * Plain int; nothing in this class checks its values.
     */
    private int status; //商品的是否下架状态

    private int payStatus; //付款状态 1 表示已付款 2 表示 为已付款 0 表示已退货

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    /**
     * Plain value group reached through returnParam. No method in this class derives anything from
     * its prices, limits or batch.
     */
    public static class ReturnParam implements Serializable {

        private int returnTimeLimit;
        private int id;
        private String batchName;
        private double secondPrice;
        private int batch;
        private int maxTimeLimit;
        private double timePrice;
        private double firstPrice;


        public String getBatchName() {
            return batchName;
        }

        public void setBatchName(String batchName) {
            this.batchName = batchName;
        }

        public int getReturnTimeLimit() {
            return returnTimeLimit;
        }

        public void setReturnTimeLimit(int returnTimeLimit) {
            this.returnTimeLimit = returnTimeLimit;
        }

        public int getMaxTimeLimit() {
            return maxTimeLimit;
        }

        public void setMaxTimeLimit(int maxTimeLimit) {
            this.maxTimeLimit = maxTimeLimit;
        }

        public double getTimePrice() {
            return timePrice;
        }

        public void setTimePrice(double timePrice) {
            this.timePrice = timePrice;
        }

        public int getBatch() {
            return batch;
        }

        public void setBatch(int batch) {
            this.batch = batch;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public double getSecondPrice() {
            return secondPrice;
        }

        public void setSecondPrice(double secondPrice) {
            this.secondPrice = secondPrice;
        }

        public double getFirstPrice() {
            return firstPrice;
        }

        public void setFirstPrice(double firstPrice) {
            this.firstPrice = firstPrice;
        }
    }


    /**
     * Entry type of payPackageList. Its goodsId and id are separate getters with no fallback
     * between them, unlike the outer getId and getGoodsId.
     */
    public static class PayPackageListBean implements Serializable {

        private int goodsId;
        private double payPrice;
        private int id;
        private String goodsName;

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public double getPayPrice() {
            return payPrice;
        }

        public void setPayPrice(double payPrice) {
            this.payPrice = payPrice;
        }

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
    }

    /**
     * Optional extra detail reached through moreInfo. Only its payHint is read elsewhere in this
     * class, by the outer getPayHint.
     */
    public static class MoreInfoBean implements Serializable {


        private int id;
        private int goodsId;
        private String imageUrl;
        private String videoUrl;
        private String courseNotice;
        private String showHint;
        // 支付提示信息
        private String payHint;
        private String summary;
        /**
         * Declared as Object, so its runtime value must be Serializable for the enclosing Goods to
         * serialize.
         */
        private Object guarantee;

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

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getCourseNotice() {
            return courseNotice;
        }

        public void setCourseNotice(String courseNotice) {
            this.courseNotice = courseNotice;
        }

        public String getShowHint() {
            return showHint;
        }

        public void setShowHint(String showHint) {
            this.showHint = showHint;
        }

        /**
         * The outer getPayHint returns this value whenever it is non-empty, ahead of the outer
         * payHint field.
         */
        public String getPayHint() {
            return payHint;
        }

        public void setPayHint(String payHint) {
            this.payHint = payHint;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public Object getGuarantee() {
            return guarantee;
        }

        public void setGuarantee(Object guarantee) {
            this.guarantee = guarantee;
        }
    }
    /**
     * The gb* group fields have no defaults and no derived getters. The strings stay null and the
     * numbers stay 0 until set.
     */
    private String gbShareSummary;
    private String gbShareImgUrl;
    private String gbIpadGoodsNumber;
    private int gbSuccessNum;
    private long gbStartTime;
    private long gbEndTime;
    private int gbEffectiveHour;

    public String getGbDescribe() {
        return gbDescribe;
    }

    public void setGbDescribe(String gbDescribe) {
        this.gbDescribe = gbDescribe;
    }

    public String getGbShareImgUrl() {
        return gbShareImgUrl;
    }

    public void setGbShareImgUrl(String gbShareImgUrl) {
        this.gbShareImgUrl = gbShareImgUrl;
    }

    public double getGbIosPrice() {
        return gbIosPrice;
    }

    public void setGbIosPrice(double gbIosPrice) {
        this.gbIosPrice = gbIosPrice;
    }

    public long getGbStartTime() {
        return gbStartTime;
    }

    public void setGbStartTime(long gbStartTime) {
        this.gbStartTime = gbStartTime;
    }

    public String getGbIpadGoodsNumber() {
        return gbIpadGoodsNumber;
    }

    public void setGbIpadGoodsNumber(String gbIpadGoodsNumber) {
        this.gbIpadGoodsNumber = gbIpadGoodsNumber;

    }

    public int getGbSuccessNum() {
        return gbSuccessNum;
    }

    public void setGbSuccessNum(int gbSuccessNum) {
        this.gbSuccessNum = gbSuccessNum;
    }

    public String getGbIosGoodsNumber() {
        return gbIosGoodsNumber;
    }

    public void setGbIosGoodsNumber(String gbIosGoodsNumber) {
        this.gbIosGoodsNumber = gbIosGoodsNumber;
    }

    public int getIosGoodsType() {
        return iosGoodsType;
    }

    public void setIosGoodsType(int iosGoodsType) {
        this.iosGoodsType = iosGoodsType;
    }

    public int getHasIm() {
        return hasIm;
    }

    public void setHasIm(int hasIm) {
        this.hasIm = hasIm;
    }

    public long getCurrDate() {
        return currDate;
    }

    public void setCurrDate(long currDate) {
        this.currDate = currDate;
    }

    public long getGbEndTime() {
        return gbEndTime;
    }

    public void setGbEndTime(long gbEndTime) {
        this.gbEndTime = gbEndTime;
    }

    public int getGbEffectiveHour() {
        return gbEffectiveHour;
    }

    public void setGbEffectiveHour(int gbEffectiveHour) {
        this.gbEffectiveHour = gbEffectiveHour;
    }

    public String getGbShareSummary() {
        return gbShareSummary;
    }

    public void setGbShareSummary(String gbShareSummary) {
        this.gbShareSummary = gbShareSummary;
    }

    public String getGbShareTitle() {
        return gbShareTitle;
    }

    public void setGbShareTitle(String gbShareTitle) {
        this.gbShareTitle = gbShareTitle;
    }

    public double getGbPrice() {
        return gbPrice;
    }

    public void setGbPrice(double gbPrice) {
        this.gbPrice = gbPrice;
    }


    public List<User> getLatelyRUser() {
        return latelyRUser;
    }

    public void setLatelyRUser(List<User> latelyRUser) {
        this.latelyRUser = latelyRUser;
    }

    /**
     * May return null when no group-buy record is set, so check before reading its status.
     */
    public GroupBuyBean getGroupBuy() {
        return groupBuy;
    }

    public void setGroupBuy(GroupBuyBean groupBuy) {
        this.groupBuy = groupBuy;
    }

    /**
     * Returns the untyped list as stored, so callers must cast each element to the type they
     * expect.
     */
    public List<?> getNoPayGoodsArray() {
        return noPayGoodsArray;
    }

    public void setNoPayGoodsArray(List<?> noPayGoodsArray) {
        this.noPayGoodsArray = noPayGoodsArray;
    }

    public List<?> getFreeBranchArray() {
        return freeBranchArray;
    }

    public void setFreeBranchArray(List<?> freeBranchArray) {
        this.freeBranchArray = freeBranchArray;
    }

    /**
     * Returns the stored list reference, which may be null; entries are User records.
     */
    public List<User> getGroupBuyUsers() {
        return groupBuyUsers;
    }

    public void setGroupBuyUsers(List<User> groupBuyUsers) {
        this.groupBuyUsers = groupBuyUsers;
    }

    //拼团状态说明
    //正在拼团：groupBuy.status = 0
    //拼团成功：groupBuy.status = 1
    //拼团失败：groupBuy.status = 2

    public static class GroupBuyBean implements Serializable {

        private int ruserId;
        private int goodsId;
        private int orderDetailId;
        /**
         * Starts at 0, so a record built without an id reports 0.
         */
        private int id = 0;
        private long endTime;
        private int stockNum;
        private int remainNum;
        /**
         * Compared against the codes listed above the class; the int field itself accepts any
         * value.
         */
        private int status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getRuserId() {
            return ruserId;
        }

        public void setRuserId(int ruserId) {
            this.ruserId = ruserId;
        }

        public int getOrderDetailId() {
            return orderDetailId;
        }

        public void setOrderDetailId(int orderDetailId) {
            this.orderDetailId = orderDetailId;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public int getStockNum() {
            return stockNum;
        }

        public void setStockNum(int stockNum) {
            this.stockNum = stockNum;
        }

        public int getRemainNum() {
            return remainNum;
        }

        public void setRemainNum(int remainNum) {
            this.remainNum = remainNum;
        }

        public int getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(int goodsId) {
            this.goodsId = goodsId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

    }

}
