/*
 * Holds one shop item as a single Serializable record, with listing, pricing, group-buy, order,
 * payment, refund and delivery fields side by side. Most members are plain accessors, but several
 * getters derive their answer from pairs of fields instead of returning their own field: a primary
 * value is used when set, otherwise a fallback. Prices chain this way: getFinalPrice starts from
 * getPromotionPrice when it is positive, else from getPrice, then subtracts the appointment and
 * coupon amounts. Nested classes carry SKU options, the running group-buy order, refund
 * parameters, users, extra detail text and paid packages, and each of them is Serializable so a
 * Goods graph can be serialized with them.
 */
package com.sellatia.shop.bean;

import android.text.TextUtils;

import com.sellatia.shop.R;

import java.io.Serializable;
import java.util.List;

/**
 * Each nested class below implements Serializable as well, which Java serialization needs for
 * every object reachable through these fields; the List<?> and Object fields can hold any element
 * type, so those must be serializable too.
 */
public class Goods implements Serializable {
    /**
     * Some of these constants share values: typeCamp and typeGbNew are both 2, and typeGb and
     * typeVip are both 1, so code comparing an int against them cannot tell those pairs apart.
     */
    public static final int typeAllTopic = 8;
    /**
     * Equal to typeGbNew (2); the two can't both appear as labels in one switch.
     */
    public static final int typeCamp = 2;
    public static final int typeFastFull = 6;
    public static final int typeFastSmall = 5;
    /**
     * Equal to typeVip (1).
     */
    public static final int typeGb = 1;
    public static final int typeGbNew = 2;
    public static final int typeNormal = 0;
    public static final int typeSmallCourse = 3;
    public static final int typeTopic = 7;
    public static final int typeVip = 1;

    /**
     * Defaults to 0, which getTypeName treats as "no type": for 0 or any negative value it skips
     * the default-name lookup and returns typeName unchanged.
     */
    private int type = 0;

    /**
     * Read only through getPromotionPrice, which uses this value when it is above 0 and otherwise
     * falls back to promotionalPrice.
     */
    private double promotionPrice = 0;

    /**
     * Fallback for promotionPrice; getPromotionPrice returns it whenever promotionPrice is 0 or
     * negative.
     */
    private double promotionalPrice = 0;
    private int coursePackageId = 0;

    /**
     * Starts as an empty string, so getNoPayInfo returns "" rather than null unless null is set
     * explicitly.
     */
    private String noPayInfo = "";

    private int periodDay = 0;
    private int skuId = 0;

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

    private boolean showRenewal;  //是否显示续费按钮

    public boolean isShowRenewal() {
        return showRenewal;
    }

    public void setShowRenewal(boolean showRenewal) {
        this.showRenewal = showRenewal;
    }

    public List<SkuVos> getSkuVos() {
        return skuVos;
    }

    public void setSkuVos(List<SkuVos> skuVos) {
        this.skuVos = skuVos;
    }

    private List<SkuVos> skuVos;  //其他课位选项

    /**
     * One alternative SKU option. price and endTime are boxed so they stay null until assigned,
     * and their getters turn null into 0 so callers never unbox a null.
     */
    public static class SkuVos implements Serializable {
        /**
         * Defaults to 0 when never set.
         */
        private int id = 0;
        private boolean hasShow;
        private int periodDay;
        private Double price;
        private Long endTime;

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
         * Returns 0 for a missing price instead of throwing the NullPointerException a plain
         * unboxing of null would cause; the setter takes a primitive, so after any set the field
         * is non-null.
         */
        public double getPrice() {
            return price ==null?0:price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        /**
         * Same null-to-0 rule as getPrice, e.g. an option with no end time reports 0.
         */
        public long getEndTime() {
            return endTime==null?0:endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }
    }

    /**
     * Kept as an int flag rather than a boolean, so any integer the source supplies is stored as
     * is.
     */
    private int isGroupBuy = 0;

    /**
     * Boxed so an unset value stays null; getAuthEndTime reports that as 0.
     */
    private Long  authEndTime;
    public long getAuthEndTime() {
        // A null field yields 0, so callers comparing against a current time see an unset end time
        // as the earliest possible value.
        return authEndTime==null?0:authEndTime;
    }

    public void setAuthEndTime(long authEndTime) {
        this.authEndTime = authEndTime;
    }

    public int getIsGroupBuy() {
        return isGroupBuy;
    }

    public void setIsGroupBuy(int isGroupBuy) {
        this.isGroupBuy = isGroupBuy;
    }

    private int gbStatus;
    /**
     * Starts at 1, not 0, so an instance whose remaining count was never set reports one place
     * still open.
     */
    private int gbRemainNum=1;

    /**
     * Boxed and returned as is, so getStock can return null; callers must check for null before
     * unboxing it to an int.
     */
    private Integer stock;

    /**
     * May return null when no stock value was set.
     */
    public Integer getStock() {
        return stock;
    }

    public void setStock(Integer stock) {
        this.stock = stock;
    }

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

    public int getGroupBuyId() {
        return groupBuyId;
    }

    public int getGroupBuyNum() {
        return groupBuyNum;
    }

    public void setGroupBuyNum(int groupBuyNum) {
        this.groupBuyNum = groupBuyNum;
    }

    public void setGroupBuyId(int groupBuyId) {
        this.groupBuyId = groupBuyId;
    }

    private int groupBuyId=0;  //拼团信息id
    private int groupBuyNum=0;  //需要拼团的人数

    private int notifyPerson;  //拼团成功后是否需要通知学习管家

    public int getNotifyPerson() {
        return notifyPerson;
    }

    public void setNotifyPerson(int notifyPerson) {
        this.notifyPerson = notifyPerson;
    }

    public int getCoursePackageId() {
        return coursePackageId;
    }

    public void setCoursePackageId(int coursePackageId) {
        this.coursePackageId = coursePackageId;
    }

    /**
     * Id and display name of a related record kept together; both are plain fields with no derived
     * logic.
     */
    private int gtpId;
    private String gtpName;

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

    /**
     * Maps type to a drawable resource id for a rounded background. Types 4, 5 and 6 share one
     * drawable, 7 and 8 share another, and 2 returns the same drawable as the default branch; for
     * example type 5 gives shape_round2_bluef0, while type 0, 9 or 10 gives
     * shape_round2_text_blue.
     */
    public int getTypeBg(){
        switch (type){
            case 1:
                return R.drawable.shape_round2_yellow7a;
            case 2:
                return R.drawable.shape_round2_text_blue;
            case 3:
                return R.drawable.shape_round2_green9f;
            case 4:
            case 5:
            case 6:
                return R.drawable.shape_round2_bluef0;
            case 7:
            case 8:
                return R.drawable.shape_round2_purplefc;
            default:
                return R.drawable.shape_round2_text_blue;
        }
    }

    /**
     * Turns the payType field into a display label: 2 gives the Alipay label, 1 the WeChat label,
     * and every other value, including the default 0, gives the "other" label.
     */
    public String getPayTypeString(){
        if(payType==2) {
            return "支付宝";
        }
        else if(payType==1) {
            return "微信";
        }
        else {
            return "其他";
        }
    }

    //预估价格
    private double finalPrice=0;
    /**
     * Recomputes the estimate on every call and overwrites finalPrice before returning it. Example
     * with promotionPrice 0, promotionalPrice 80, price 100, appointmentPrice 10, couponPrice 20:
     * getPromotionPrice is 80, so the result is 80 - 10 - 20 = 50. No lower bound is applied, so a
     * coupon larger than the base (30 - 10 - 50) returns -30.
     */
    public double getFinalPrice(){
        // getPromotionPrice already folds in the promotionalPrice fallback, and getPrice folds in
        // totalPrice, so this branch chooses between four possible base fields.
        if(getPromotionPrice()>0){
            finalPrice= getPromotionPrice() - appointmentPrice - couponPrice;
        }else{
            finalPrice= getPrice() - appointmentPrice - couponPrice;
        }
        return finalPrice;
    }

    /**
     * getFinalPrice assigns finalPrice before reading it, so a value set here is never what
     * getFinalPrice returns; it only lives in the field until the next call.
     */
    public void setFinalPrice(double finalPrice) {
        this.finalPrice = finalPrice;
    }

    private int hot;

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    private String couponName;

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    /**
     * This coupon amount is the one subtracted in getFinalPrice.
     */
    public double getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(double couponPrice) {
        this.couponPrice = couponPrice;
    }

    /**
     * Separate from couponPrice and not used in getFinalPrice; changing it does not change the
     * estimate.
     */
    public double getCanGetCouponPrice() {
        return canGetCouponPrice;
    }

    public void setCanGetCouponPrice(double canGetCouponPrice) {
        this.canGetCouponPrice = canGetCouponPrice;
    }

    /**
     * Subtracted from the base price in getFinalPrice, alongside appointmentPrice.
     */
    private double couponPrice;

    private double canGetCouponPrice;

    private int mockType;

    public int getMockType() {
        return mockType;
    }

    public void setMockType(int mockType) {
        this.mockType = mockType;
    }

    private boolean recitation=false;//是否是速背进入的匹配页

    public boolean isRecitation() {
        return recitation;
    }

    public void setRecitation(boolean recitation) {
        this.recitation = recitation;
    }

    /**
     * Type codes 1 to 10. Codes 1 to 9 each have a default name in getTypeName, while 10 does not,
     * so for code 10 getTypeName returns typeName as stored; getTypeBg has no case for 9 or 10 and
     * uses its default drawable for them.
     */
    public interface GOODS_TYPE {
        int GOODS_TYPE_INNER_CLASS_OR_BREAK_CAMP = 1;
        int GOODS_TYPE_TRAIN_CAMP = 2;
        int GOODS_TYPE_ALONE_LESSION = 3;
        int GOODS_TYPE_BOOK = 4;
        int GOODS_TYPE_EXAMPLE_EXPERIENCE = 5;
        int GOODS_TYPE_EXAMPLE_PERMISSION = 6;
        int GOODS_TYPE_TOPIC_PKG = 7;
        int GOODS_TYPE_TOPIC_ALL_PKG = 8;
        int GOODS_TYPE_COURSE_PKG = 9;
        int GOODS_TYPE_COPOU = 10;
    }

    /**
     * Explicit name; when null or empty, getTypeName may substitute a default chosen by type.
     */
    private String typeName;

    // 未设置类型名时按商品类型给出默认名称
    public String getTypeName() {
        // The default is used only when typeName is null or empty and type is positive. Example:
        // typeName null with type 7 returns the question-bank package label; typeName null with
        // type 10 reaches default and returns null; typeName "" with type 0 returns "".
        if (TextUtils.isEmpty(typeName) && type > 0) {
            switch (type) {
                case 1:
                    return "内部班";
                case 2:
                    return "训练营";
                case 3:
                    return "单卖小课";
                case 4:
                    return "书籍资料";
                case 5:
                    return "案例速练体验";
                case 6:
                    return "案例速练权限";
                case 7:
                    return "题库包";
                case 8:
                    return "全题库包";
                case 9:
                    return "学习包";
                default:
                    break;
            }
        }
        // Reached when typeName is set, when type is 0 or less, or when a positive type has no
        // case, in which case null or "" can come back.
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Paired with id: getGoodsId and getId each fall back to the other when their own field is 0
     * or less.
     */
    private int goodsId;
    private String name;
    private String mainImg;

    private int sourceType;

    private String goodsUrl;
    private String cover;

    /**
     * Read through getPrice, which falls back to totalPrice when this is 0 or less.
     */
    private double price;

    /**
     * promotionName and promotionalName are alternative sources for the same label;
     * getPromotionName prefers the former.
     */
    private String promotionName;
    private String promotionalName;
    private String phone;
    private double payPrice;

    private double markingPrice;
    /**
     * Subtracted from the base price in getFinalPrice.
     */
    private double appointmentPrice;

    private int userStatus;
    private int finalExamTime;

    private long startTime;
    private long endTime;

    /**
     * Uses promotionalName when promotionName is null or empty; setPromotionName writes only
     * promotionName, so the fallback still applies after setting it to "".
     */
    public String getPromotionName() {
        return TextUtils.isEmpty(promotionName) ? promotionalName : promotionName;
    }

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }

    /**
     * Example: promotionPrice 0 and promotionalPrice 59 returns 59; promotionPrice 45 returns 45
     * whatever promotionalPrice is. A negative promotionPrice also falls through to
     * promotionalPrice.
     */
    public double getPromotionPrice() {
        return promotionPrice > 0 ? promotionPrice : promotionalPrice;
    }

    /**
     * Writes only promotionPrice; if set to 0 or less, getPromotionPrice reports promotionalPrice
     * instead.
     */
    public void setPromotionPrice(double promotionPrice) {
        this.promotionPrice = promotionPrice;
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

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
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

    /**
     * Plain long with no conversion in this class; any comparison with the other time fields is
     * left to callers.
     */
    private  long currDate;
    /**
     * iosGoodsType, gbSuccessNum and the two goods-number strings are stored and returned
     * unchanged.
     */
    private  int iosGoodsType;
    private  int gbSuccessNum;
    private  String gbIosGoodsNumber;
    private  String gbIpadGoodsNumber;
    private int hasIm;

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

    public long getGbStartTime() {
        return gbStartTime;
    }

    public void setGbStartTime(long gbStartTime) {
        this.gbStartTime = gbStartTime;
    }

    private  long gbStartTime;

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

    /**
     * gbStartTime, gbEndTime and gbEffectiveHour are independent plain fields; nothing here checks
     * that the end follows the start.
     */
    private  long gbEndTime;
    private int gbEffectiveHour;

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

    /**
     * Starts as "" so getGbShareTitle is non-null until null is set; gbShareSummary has no such
     * default and starts null.
     */
    private String gbShareTitle="";
    private String gbShareSummary;
    private double gbPrice;

    public List<User> getLatelyRUser() {
        return latelyRUser;
    }

    public void setLatelyRUser(List<User> latelyRUser) {
        this.latelyRUser = latelyRUser;
    }

    public GroupBuyBean getGroupBuy() {
        return groupBuy;
    }

    public void setGroupBuy(GroupBuyBean groupBuy) {
        this.groupBuy = groupBuy;
    }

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

    public List<User> getGroupBuyUsers() {
        return groupBuyUsers;
    }

    public void setGroupBuyUsers(List<User> groupBuyUsers) {
        this.groupBuyUsers = groupBuyUsers;
    }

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

    /**
     * The user list fields start null and their getters return that null until a list is set.
     */
    private List<Goods.User> groupBuyUsers;
    private List<User> latelyRUser;
    private GroupBuyBean groupBuy;//正在进行的拼团订单
    private List<?> noPayGoodsArray;//未支付过的商品信息
    private List<?> freeBranchArray; //免费班
    private String gbDescribe;
    private String gbShareImgUrl;
    private double gbIosPrice;

    /**
     * When this is non-null and carries a non-empty payHint, getPayHint returns that hint instead
     * of this class's own payHint.
     */
    private MoreInfoBean moreInfo;

    public MoreInfoBean getMoreInfo() {
        return moreInfo;
    }

    public void setMoreInfo(MoreInfoBean moreInfo) {
        this.moreInfo = moreInfo;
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

    public double getPromotionalPrice() {
        return promotionalPrice;
    }

    public void setPromotionalPrice(double promotionalPrice) {
        this.promotionalPrice = promotionalPrice;
    }

    /**
     * Snapshot of one group-buy order with its stock numbers; all fields are primitives, so an
     * unset field reads as 0.
     */
    public static class GroupBuyBean implements Serializable {
        private int id=0;//拼团信息表id
        private int ruserId;
        private int orderDetailId; //拼团订单信息id
        private long endTime;  //拼团结束时间

        private int stockNum;  //拼团商品设置的库存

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

        private int remainNum; //剩余库存
        private int goodsId;  //商品id
        private int status; //拼团状态
    }

    /**
     * Sale status, distinct from payStatus, applyStatus and the nested GroupBuyBean status, each
     * with its own field and accessors.
     */
    private int status;//售卖状态
    /**
     * Starts as "" so getOrderNumber is non-null unless null is set.
     */
    private String orderNumber = "";

    public boolean isVip() {
        return isVip;
    }

    /**
     * The boolean field is named isVip, so this setter is setVip and the getter isVip.
     */
    public void setVip(boolean vip) {
        isVip = vip;
    }

    public int getGbType() {
        return gbType;
    }

    public void setGbType(int gbType) {
        this.gbType = gbType;
    }

    private int gbType = 0;//是不是拼团
    private boolean isVip;//是不是会员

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
     * Prefers moreInfo's hint: with moreInfo present and its payHint non-empty, that value wins.
     * Otherwise the own payHint field is returned, which may be null.
     */
    public String getPayHint() {
        if(moreInfo !=null && !TextUtils.isEmpty(moreInfo.getPayHint())) {
            return moreInfo.getPayHint();
        }
        return payHint;
    }

    public void setPayHint(String payHint) {
        this.payHint = payHint;
    }

    private String payHint;

    /**
     * Besides its own getter, totalPrice is the fallback getPrice uses when price is 0 or less.
     */
    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * Example: price 0 and totalPrice 199 make getPrice return 199.
     */
    private double totalPrice;

    /**
     * 我的订单字段
     */
    private long payCreateTime;
    /**
     * Order timestamps stored as longs with no unit conversion here.
     */
    private long payUpdateTime;
    private int payStatus;
    /**
     * canPay and canPayMore are int flags; the existing note gives 1 and 0 for canPayMore, and
     * canPay is stored the same way with no check.
     */
    private int canPay;
    private int canPayMore; //1：能补款 0：不能补款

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

    public int getCanPay() {
        return canPay;
    }

    public void setCanPay(int canPay) {
        this.canPay = canPay;
    }

    /**
     * 退款申请相关
     */
    private String applyMsg;
    private String returnMsg;
    private String applyDealMsg;
    private long applyCreateTime;
    private int applyStatus;
    private int applyId;
    private double applyReturnPrice;
    /**
     * Refund parameters for this order; null until set, and getReturnParam returns it as is.
     */
    private ReturnParam returnParam;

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

    public ReturnParam getReturnParam() {
        return returnParam;
    }

    public void setReturnParam(ReturnParam returnParam) {
        this.returnParam = returnParam;
    }

    /**
     * Refund and transfer rules for one batch, with the time limits in days as the existing notes
     * state. Plain fields with no derived getters.
     */
    public static class ReturnParam implements Serializable {
        private int id;  //参数id
        private String batchName;  //批次名称
        private int returnTimeLimit; //可以退款/转报名的期限，单位为天
        private int maxTimeLimit;  //转报名的有效期，单位为天
        private double timePrice;   //审核后再缴纳的价格
        private int batch;  //批次数,表示本批次是第几批
        /**
         * secondPrice and firstPrice are stored and returned unchanged; nothing in this class
         * combines them with timePrice.
         */
        private double secondPrice;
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
     * Minimal user entry; name and avatar start as "" and id as 0, so an unset user gives empty
     * strings rather than null.
     */
    public static class User implements Serializable{
        private String name="";
        public boolean isInvite() {
            return invite;
        }

        public void setInvite(boolean invite) {
            this.invite = invite;
        }

        private boolean invite=false;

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

        private int id=0;
        private String avatar="";
    }

    /**
     * Extra detail fields for an item. Its payHint takes priority over Goods.payHint in
     * Goods.getPayHint whenever it is non-empty.
     */
    public static class MoreInfoBean implements Serializable {
        private int id;
        private int goodsId;
        private String imageUrl;
        private String videoUrl;
        private String courseNotice;
        private String showHint;

        public String getShowHint() {
            return showHint;
        }

        public void setShowHint(String showHint) {
            this.showHint = showHint;
        }

        private String payHint;
        private String summary;
        /**
         * Typed as Object, so any value can be set and callers must check its type before casting.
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
     * One paid package entry with its own goodsId, price and name, independent of the fallback
     * rules on the outer class.
     */
    public static class PayPackageListBean implements Serializable{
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

    private long payStartTime;

    /**
     * Counterpart to goodsId: getId returns goodsId when this is 0 or less, and getGoodsId returns
     * this when goodsId is 0 or less.
     */
    private int id; //商品id
    private long showStartTime; //商品展示开始时间
    private long showEndTime; //商品展示结束时间
    private int courseId;
    private int isFreeBatch;
    private int isValid;
    private int specialStatus;
    /**
     * maxSales and sales are separate plain counters; nothing here compares them.
     */
    private int maxSales;

    private long payEndTime;
    private long updateTime;

    //可以转报名，不能退款的状态
    private int noPayStatus;

    /**
     * Plain int flag; stored and returned with no check against noPayStatus or isApplyReturn.
     */
    private int canReturn; //是否可退款

    /**
     * Returns "" by default because the field starts as an empty string.
     */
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

    private String courseName;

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

    /**
     * validTime, endTime and createTime are plain longs with no derived logic.
     */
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

    private long createTime;

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    private long validTime;

    private int isApplyReturn;
    private int ruserId;

    //报名未发货的商品
    private int needAddress;
    private int alreadyPay;

    private int payType;
    private int isAppraise;

    public int getIsApplyReturn() {
        return isApplyReturn;
    }

    public void setIsApplyReturn(int isApplyReturn) {
        this.isApplyReturn = isApplyReturn;
    }

    public int getRuserId() {
        return ruserId;
    }

    public void setRuserId(int ruserId) {
        this.ruserId = ruserId;
    }

    /**
     * Falls back to id when goodsId is 0 or less. Example: goodsId 0 and id 42 give 42; goodsId 7
     * and id 42 give 7; both 0 give 0.
     */
    public int getGoodsId() {
        return goodsId<=0?id:goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    private int expressCount;
    public int getExpressCount() {
        return expressCount;
    }

    public void setExpressCount(int expressCount) {
        this.expressCount = expressCount;
    }

    /**
     * Falls back to name when goodsName is null or empty, so callers get whichever of the two
     * names was filled.
     */
    public String getGoodsName() {
        return TextUtils.isEmpty(goodsName)?name:goodsName;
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

    public String getAddressPhone() {
        return addressPhone;
    }

    public void setAddressPhone(String addressPhone) {
        this.addressPhone = addressPhone;
    }

    private String goodsName;
    private String address;
    private String addressPhone;

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public long getPayStartTime() {
        return payStartTime;
    }

    public void setPayStartTime(long payStartTime) {
        this.payStartTime = payStartTime;
    }

    /**
     * Mirror of getGoodsId: id 0 and goodsId 42 give 42. If both fields are positive and differ,
     * getId and getGoodsId return different numbers.
     */
    public int getId() {
        return id<=0?goodsId:id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getNoPayStatus() {
        return noPayStatus;
    }

    public void setNoPayStatus(int noPayStatus) {
        this.noPayStatus = noPayStatus;
    }

    public int getCanReturn() {
        return canReturn;
    }

    public void setCanReturn(int canReturn) {
        this.canReturn = canReturn;
    }

    public long getShowStartTime() {
        return showStartTime;
    }

    public void setShowStartTime(long showStartTime) {
        this.showStartTime = showStartTime;
    }

    /**
     * Typed as Object, so the setter accepts any value and callers must check its type before use.
     */
    public Object getIosGoodsNumber() {
        return iosGoodsNumber;
    }

    public void setIosGoodsNumber(Object iosGoodsNumber) {
        this.iosGoodsNumber = iosGoodsNumber;
    }

    private int sales;
    private Object iosGoodsNumber;

    /**
     * Falls back to totalPrice when price is 0 or less; getFinalPrice calls this when no promotion
     * price is positive.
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

    /**
     * Writes only price; setting 0 makes getPrice report totalPrice instead.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    /***
     * 添加式赠品
     * **/
    private String addressName;
    /**
     * Starts null; getPayPackageList returns that null until a list is set.
     */
    private List<PayPackageListBean> payPackageList;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    /**
     * Returns the stored list directly, so changes made by a caller show up in this object.
     */
    public List<PayPackageListBean> getPayPackageList() {
        return payPackageList;
    }

    public void setPayPackageList(List<PayPackageListBean> payPackageList) {
        this.payPackageList = payPackageList;
    }

}
