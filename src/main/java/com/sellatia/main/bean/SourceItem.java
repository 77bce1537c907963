/*
 * Holds goods and order data as one mutable bean. It has private fields with matching getters and
 * setters, plus nested Serializable beans for package entries, users, refund parameters, extra
 * info and group-buy records. Some getters derive their result instead of returning a field:
 * several fall back to a paired field when the first is non-positive or empty, getTypeName and
 * getPayTypeString turn numeric codes into display labels, and getFinalPrice combines the base,
 * appointment and coupon amounts. These getters read whatever the fields hold at call time, so
 * fields must be filled first; getFinalPrice also writes its result back into finalPrice.
 */
package com.sellatia.main.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 商品与订单的数据接收类
 */
public class SourceItem {
    //商品类型:普通,训练营,单卖小课,案例速通体验,案例速通权限,题库包,全题库包;团购类型:typeGb,typeGbNew
    public static final int typeNormal=0,typeGb=1,typeCamp=2,typeSmallCourse=3,typeFastSmall=5,typeFastFull=6,typeTopic=7,typeAllTopic=8,typeGbNew=2;

    /**
     * Numeric category code read by getTypeName only when typeName is empty. Codes 1 through 9 map
     * to built-in labels, while the default 0, negatives and codes above 9 yield no label of their
     * own.
     */
    private int type = 0;
    /**
     * Primary promotion price. getPromotionPrice returns it only when it is strictly positive, so
     * the default 0 or any negative value defers to promotionalPrice.
     */
    private double promotionPrice = 0;
    /**
     * Fallback promotion price, returned by getPromotionPrice whenever promotionPrice is not
     * positive. Its own sign is not checked, so whatever it holds passes straight through.
     */
    private double promotionalPrice = 0;
    /**
     * Fallback name that getPromotionName returns when promotionName is null or empty.
     */
    private String promotionalName;
    private int coursePackageId = 0;
    private int gbType = 0;
    private int isGroupBuy = 0;//是否是团购商品

    //这个是正在团购中的数量 和商品的团购数量不是一个意思
    private int groupBuyNum;

    private int notifyPerson;//通知谁 0.培优 1. 班主任 2. tz老师
    private int gbStatus = 0;//团购状态，0:已结束 1:进行中
    /**
     * Starts at 1 rather than 0, so an item whose data never sets it still reports one remaining
     * person.
     */
    private int gbRemainNum = 1;//还剩多少人数
    /**
     * 团购id
     */
    private int groupBuyId = 0;//团购id
    /**
     * 用户状态
     * 1 团购失败 2 团购成功 3 已退款 4 待核销 5 已核销 0 可以退款
     */
    private int userStatus;//用户团购状态 和 普通退款状态是一样的
    /**
     * Explicit type label. When it holds a non-empty string, it takes priority over the code-based
     * label in getTypeName.
     */
    private String typeName;
    /**
     * Preferred promotion name. getPromotionName falls back to promotionalName when this is null
     * or empty.
     */
    private String promotionName;
    private String phone;//联系电话

    /**
     * Refund settings held as a nested ReturnParam. It is null until set, and this class reads it
     * only through its accessors.
     */
    private ReturnParam returnParam;
    /**
     * Entries of the package list, each a PayPackageListBean. It stays null when never set.
     */
    private List<PayPackageListBean> payPackageList;
    private String address;
    private String addressPhone;
    private String addressName;
    /**
     * Initialised to an empty string, so getOrderNumber returns non-null until setOrderNumber is
     * given null.
     */
    private String orderNumber = "";//订单编号
    private String goodsName;//商品名称
    /**
     * List price. getPrice returns it only when strictly positive and otherwise uses totalPrice,
     * so the default 0.0 always defers to totalPrice.
     */
    private double price = 0.0;//商品价格
    private double payPrice=0.0; //支付价格
    /**
     * Price fallback in getPrice and, through it, a possible base in getFinalPrice. getTotalPrice
     * itself returns this field unchanged.
     */
    private double totalPrice = 0;
    private int ruserId = 0;//用户id
    /**
     * Paired with id. getGoodsId returns id when this is zero or negative, and getId returns this
     * when id is zero or negative.
     */
    private int goodsId = 0;
    private int gtpId;//商品类型id
    private String gtpName;//商品类型名称
    private String payHint;
    /**
     * Read by getPayTypeString. Any value other than 1 or 2, including the default 0, maps to the
     * catch-all label.
     */
    private int payType;//支付方式 1. 微信 ；2. 支付宝
    private int sourceType;//0 系统商品 1用户提交商品
    private int isAppraise; //是否已经评价

    /**
     * Subtracted in getFinalPrice together with couponPrice. It applies whichever base price is
     * chosen, promotion or regular.
     */
    private double appointmentPrice;
    /**
     * 团购开始与结束时间
     */
    private long gbStartTime, gbEndTime;
    private int gbEffectiveHour;//有效时长。单位：小时
    private int hasIm;
    private List<User> groupBuyUsers;

    /**
     * The element types of this list and the next are not fixed here, so code reading their
     * elements must cast them itself.
     */
    private List<?> noPayGoodsArray;
    private List<?> freeBranchArray;
    /**
     * 是否可以退款 1可以退款
     */
    private int canReturn;
    private long createTime;//下单时间
    private long updateTime;//核销之类的时间
    private long applyCreateTime;//申请退款时间
    private long startTime;//课程开始时间
    private long validTime;//订单过期时间
    private long endTime;//课程结束时间
    private long payCreateTime;//下单时间
    private long payUpdateTime;
    private long payStartTime;//预约课程开始时间
    private long payEndTime;//预约课程结束时间
    private String goodsUrl;
    private long currDate;
    private String mainImg;
    private long showStartTime;
    private long showEndTime;
    private int needAddress;//是否需要地址
    private int isApplyReturn;//是否申请退款
    private int alreadyPay;//购买次数
    private int expressCount;
    private int finalExamTime;
    private int canPayMore;//是否可以多次购买
    private int canPay;//0不可支付  商品的是否可以支付

    private boolean isVip;

    //是否能下单，1可以 0不行
    private int status;
    //订单状态,0.待支付； 1.取消 ；2.有效；3.审核中:4.成功 5.失败 -1无效订单（超过1个小时未支付）
    private int payStatus;//支付状态
    private int hot;
    private String couponName;
    /**
     * Subtracted from the base price in getFinalPrice. The default 0.0 leaves the base unchanged.
     */
    private double couponPrice = 0.0;
    private double canGetCouponPrice = 0.0;
    /**
     * 是否可以录音背诵
     */
    private boolean recitation = false;
    private double markingPrice;
    private int isFreeBatch;//是否是免费课程 1是
    private int noPayStatus;//未支付订单是否显示上 0不显示
    /**
     * 删除标志 0 正常1删除了对用户不显示
     */
    private int isValid;
    /**
     * 限购数量
     */
    private int maxSales;
    /**
     * 案例用途的卷子
     */
    private int mockType;
    /**
     * 封面图
     */
    private String cover;
    /**
     * 库存
     */
    private Integer stock;
    /**
     * Paired with goodsId. See getId and getGoodsId for how each falls back to the other when
     * non-positive.
     */
    private int id;

    private int iosGoodsType;//商品类型 1:资料，包，课程 2:钱
    /**
     * Held as Object, so its runtime type depends on what was stored. Check the type before
     * casting it.
     */
    private Object iosGoodsNumber;
    /**
     * 销量
     */
    private int sales;
    /**
     * 团购信息
     */
    private String gbShareTitle = "";
    private String gbShareSummary;
    private String gbShareImgUrl;
    private String gbDescribe;

    private int gbSuccessNum;
    private double gbPrice;

    private double gbIosPrice;
    /**
     * ios 商品id
     */
    private String gbIosGoodsNumber;
    /**
     * ios 商品id（ipad)
     */
    private String gbIpadGoodsNumber;
    /**
     * 最近下单用户
     */
    private List<User> latelyRUser;

    private String returnMsg;
    private String applyDealMsg;
    private String applyMsg;
    private int applyId;
    private int applyStatus;
    private double applyReturnPrice;

    /**
     * Optional extra details. When present with a non-empty payHint, that hint overrides this
     * item's own payHint in getPayHint.
     */
    private MoreInfoBean moreInfo;
    /**
     * Holds the last value computed by getFinalPrice. Each call to that getter overwrites it, so a
     * value stored through setFinalPrice is replaced on the next read.
     */
    private double finalPrice = 0;
    private int courseId;//正价课 id
    /**
     * Group-buy details as a nested GroupBuyBean. It is null until set.
     */
    private GroupBuyBean groupBuy;//拼团信息
    /**
     * 专属状态(-1：无专属 0：未开始 1：进行中 2：已结束)
     */
    private int specialStatus;

    public int getIsGroupBuy() {
        return isGroupBuy;
    }

    public void setIsGroupBuy(int isGroupBuy) {
        this.isGroupBuy = isGroupBuy;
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
     * Maps payType to a display label. Codes 2 and 1 each have their own label, and every other
     * value, including the default 0, gets the fallback label.
     */
    public String getPayTypeString() {
        if (payType == 2) {
            return "支付宝";
        } else if (payType == 1) {
            return "微信";
        } else {
            return "其他";
        }
    }

    /**
     * Picks a base price, subtracts appointmentPrice and couponPrice, stores the result in
     * finalPrice and returns it. The base is getPromotionPrice when that is positive; otherwise it
     * is getPrice, which itself falls back to totalPrice. Example: promotionPrice 0,
     * promotionalPrice 80, price 100, appointmentPrice 10 and couponPrice 5 give base 80 and
     * result 65. With both promotion prices at 0, the base is 100 and the result is 85. No lower
     * bound is applied, so deductions larger than the base give a negative result.
     */
    public double getFinalPrice() {
        if (getPromotionPrice() > 0) {
            finalPrice = getPromotionPrice() - appointmentPrice - couponPrice;
        } else {
            finalPrice = getPrice() - appointmentPrice - couponPrice;
        }

        return finalPrice;
    }

    /**
     * Stores a value that getFinalPrice never reads. The next getFinalPrice call recomputes
     * finalPrice and overwrites it.
     */
    public void setFinalPrice(double finalPrice) {
        this.finalPrice = finalPrice;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public double getCouponPrice() {
        return couponPrice;
    }

    public void setCouponPrice(double couponPrice) {
        this.couponPrice = couponPrice;
    }

    public double getCanGetCouponPrice() {
        return canGetCouponPrice;
    }

    public void setCanGetCouponPrice(double canGetCouponPrice) {
        this.canGetCouponPrice = canGetCouponPrice;
    }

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
     * Returns typeName when it is non-empty. Otherwise a type code from 1 to 9 selects a fixed
     * label; for example, typeName null and type 7 returns the label of case 7. TextUtils.isEmpty
     * treats both null and an empty string as empty, so either one triggers the lookup.
     */
    public String getTypeName() {
        if (TextUtils.isEmpty(typeName)) {
            // Codes of zero or below skip the switch, and codes above 9 reach the default branch.
            // Both paths end at the final return with the empty typeName.
            if (type > 0) {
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
                        return "案例速通体验";
                    case 6:
                        return "案例速通权限";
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
        }
        // Reached when typeName is non-empty or no label matched, so the result may be null or an
        // empty string.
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

    public double getPromotionalPrice() {
        return promotionalPrice;
    }

    public void setPromotionalPrice(double promotionalPrice) {
        this.promotionalPrice = promotionalPrice;
    }

    /**
     * Returns promotionName unless it is null or empty; in that case promotionalName is returned
     * as is, possibly null. Only this getter merges the two fields, and each setter writes just
     * its own field.
     */
    public String getPromotionName() {
        if (TextUtils.isEmpty(promotionName)) {
            return promotionalName;
        } else {
            return promotionName;
        }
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

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }

    /**
     * Returns promotionPrice when it is above zero, else promotionalPrice. Example: 0 and 80 gives
     * 80, while 50 and 80 gives 50, because the primary field wins whenever it is positive.
     * getFinalPrice uses this to choose its base.
     */
    public double getPromotionPrice() {
        if (promotionPrice > 0) {
            return promotionPrice;
        } else {
            return promotionalPrice;
        }
    }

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

    /**
     * Returns the raw code. getTypeName is the getter that turns it into a label.
     */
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

    public Object getIosGoodsNumber() {
        return iosGoodsNumber;
    }

    public void setIosGoodsNumber(Object iosGoodsNumber) {
        this.iosGoodsNumber = iosGoodsNumber;
    }

    /**
     * Returns price when it is above zero, else totalPrice. Example: price 0 and totalPrice 120
     * gives 120. getFinalPrice uses this as its base when no promotion price is positive.
     */
    public double getPrice() {
        if (price > 0) {
            return price;
        } else {
            return totalPrice;
        }
    }

    /**
     * Returns the stored paid amount as is. getFinalPrice does not use it.
     */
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
     * Returns id when positive, otherwise goodsId, and getGoodsId mirrors this. With id 0 and
     * goodsId 76, both getters return 76; with id 12 and goodsId 76, they return 12 and 76. Both
     * read the fields directly, so they never call each other and cannot recurse. If both fields
     * are zero or negative, getId returns goodsId and getGoodsId returns id.
     */
    public int getId() {
        if (id <= 0) {
            return goodsId;
        }
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the boxed field, which is null until set. Unboxing it into an int without a null
     * check would throw NullPointerException.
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
    /**
     * Declared after its accessors. Java allows field declarations anywhere in the class body, so
     * the order has no effect.
     */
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
     * Fallback that getGoodsName returns when goodsName is null or empty.
     */
    private String name;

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
     * Prefers the payHint of moreInfo when moreInfo is non-null and its hint is non-empty.
     * Otherwise it returns this item's own payHint, which may be null. The null check runs first,
     * so a missing moreInfo never reaches the method call.
     */
    public String getPayHint() {
        if (moreInfo != null && !TextUtils.isEmpty(moreInfo.getPayHint())) {
            return moreInfo.getPayHint();
        } else {
            return payHint;
        }
    }

    public void setPayHint(String payHint) {
        this.payHint = payHint;
    }

    /**
     * Returns the raw field with no fallback to price, unlike getPrice.
     */
    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * Returns goodsId when positive, otherwise the id field. See getId for the reverse fallback
     * and a worked example.
     */
    public int getGoodsId() {
        if (goodsId <= 0) {
            return id;
        }
        return goodsId;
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
     * Returns goodsName unless it is null or empty, in which case it returns name, which may
     * itself be null.
     */
    public String getGoodsName() {
        if (TextUtils.isEmpty(goodsName)) {
            return name;
        } else {
            return goodsName;
        }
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

    /**
     * Holds one entry of payPackageList: a goods id, a pay price, its own id and a goods name. It
     * has plain fields and accessors with no derived values, and it implements Serializable, which
     * the outer SourceItem does not.
     */
    static public class PayPackageListBean implements Serializable {

        /**
         * goodsId : 76
         * payPrice : 3000
         * id : 12
         * goodsName : 案例速通
         */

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
     * Small user record that fills both the groupBuyUsers and latelyRUser lists. It carries a
     * name, an id, an avatar and an invite flag.
     */
    static public class User implements Serializable {
        /**
         * Name and avatar start as empty strings and id starts at 0, so a User created without
         * data reads as blank rather than null.
         */
        private String name = "";
        private int id = 0;
        private String avatar = "";
        /**
         * 是否是邀请过来的
         */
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

    /**
     * Returns the stored list reference, which stays null until set.
     */
    public List<User> getGroupBuyUsers() {
        return groupBuyUsers;
    }

    public void setGroupBuyUsers(List<User> groupBuyUsers) {
        this.groupBuyUsers = groupBuyUsers;
    }

    /**
     * Refund parameters attached through returnParam: a batch number and name, two time limits,
     * and three price values. This class only stores and returns them; no method here combines
     * them.
     */
    static public class ReturnParam implements Serializable {
        private String batchName;
        private int id;
        private int returnTimeLimit;
        private int maxTimeLimit;
        private double timePrice;
        private double firstPrice;
        private double secondPrice;
        private int batch;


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
     * Extra descriptive data attached through moreInfo. Within this document, only payHint is read
     * by outer code, in SourceItem.getPayHint; the other fields are plain storage.
     */
    static public class MoreInfoBean implements Serializable {
        /**
         * id : 4
         * goodsId : 2
         * imageUrl : imageUrlimageUrlimageUrlimageUrlimageUrlimageUrl
         * videoUrl : videoUrlvideoUrlvideoUrlvideoUrlvideoUrl
         * courseNotice : courseNoticecourseNoticecourseNoticecourseNotice
         * showHint : showHintshowHintshowHintshowHintshowHintshowHint
         * payHint : payHint payHint payHint payHintpayHint payHint payHint payHintpayHint
         * guarantee : null
         */

        private int id;
        private int goodsId;
        private String imageUrl;
        private String videoUrl;
        private String courseNotice;
        private String showHint;
        private String payHint;
        /**
         * Typed as Object, and the sample above shows it as null. Expect null, and check the
         * runtime type before casting.
         */
        private Object guarantee;
        private String summary;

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
         * Consulted by the outer getPayHint. A null or empty value here lets the outer item's own
         * payHint through instead.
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
     * Group-buy record attached through groupBuy. Its endTime, remainNum and status are separate
     * from the outer gbEndTime, gbRemainNum and gbStatus fields, and nothing in this class copies
     * values between them.
     */
    public static class GroupBuyBean implements Serializable {

        private int id;
        private int ruserId;
        private int orderDetailId;
        private long endTime;
        private int stockNum;
        private int remainNum;
        private int goodsId;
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
