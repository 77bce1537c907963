/*
 * Holds one product or order line as a serializable data object, with a getter and setter per
 * field and a few nested beans for related records. Most getters return the stored field
 * unchanged. A small group derive their result instead: paired fields fall back to each other (id
 * and goodsId, price and totalPrice, promotionPrice and promotionalPrice, the name fields, payHint
 * and moreInfo), and the integer type code is mapped to labels and a drawable resource.
 * getFinalPrice combines several of these getters and writes its result back into finalPrice, so
 * the price, discount, deposit and coupon fields should all be set before it is read.
 */
package com.sellatia.mock.http;

import android.text.TextUtils;

import com.sellatia.mock.R;

import java.io.Serializable;
import java.util.List;

/**
 * 商品
 */

public class Goods implements Serializable {
    /**
     * 内部班
     */
    public static final int typeGb = 1;
    /**
     * typeVip has the same value, 1, as typeGb, so a test against either constant matches the same
     * goods. Java rejects duplicate case labels, so each switch below names only typeGb, and that
     * branch also handles typeVip.
     */
    public static final int typeVip = 1;
    /**
     * 训练营(商品)
     */
    public static final int typeCamp = 2;
    /**
     * 单卖小课(商品)
     */
    public static final int typeSmallCourse = 3;
    /**
     * 权限
     */
    public static final int typeFastSmall = 5;
    /**
     * typeFastSmall (5) and typeFastFull (6) share a background with the bare literal 4 in
     * getTypeBg, while getTypeName gives 4, 5 and 6 separate labels. No constant is declared for
     * 4, so both switches write the number directly.
     */
    public static final int typeFastFull = 6;
    /**
     * 题库包
     */
    public static final int typeTopic = 7;
    /**
     * typeAllTopic (8) shares the purple background with typeTopic (7) in getTypeBg, but
     * getTypeName returns a different label for each.
     */
    public static final int typeAllTopic = 8;

    /**
     * typeGbNew has the same value, 2, as typeCamp, so every switch on type sends it down the
     * typeCamp branch: it gets the camp label and the camp background.
     */
    public static final int typeGbNew = 2;
    /**
     * 普通商品
     */
    public static final int typeNormal = 0;
    /**
     * type starts at typeNormal (0). With that value getShowTypeName returns an empty string,
     * getTypeBg keeps its default drawable, and getTypeName skips its built-in table because that
     * table only applies when type > 0.
     */
    private int type = typeNormal;

    /**
     * gbType is only stored and returned here. No method in this class reads it.
     */
    private int gbType = 0;//0:紫色，1:绿色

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

    /**
     * Returns the stored count whatever isGroupBuy and gbStatus hold. Because the field starts at
     * 1 rather than 0, a goods that is not in a running group buy still reports 1, so callers must
     * check both flags first.
     */
    public int getGbRemainNum() {
        return gbRemainNum;
    }

    public void setGbRemainNum(int gbRemainNum) {
        this.gbRemainNum = gbRemainNum;
    }

    /**
     * 0或1，1为拼团
     */
    private int isGroupBuy = 0;
    /**
     * 0:拼团未开始，1:拼团进行中，2:拼团成功，3:拼团失败
     */
    private int gbStatus = 0;
    /**
     * isGroupBuy == 1 并且 gbStatus == 1时有效
     */
    private int gbRemainNum = 1;
    /**
     * 订单号
     */
    private String orderNumber = "";
    /**
     * 可以查看解析
     */
    private boolean recitation = false;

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

    /**
     * 拼团id
     */
    private int groupBuyId = 0;
    /**
     * 参与人数
     */
    private int groupBuyNum = 0;

    public int getNotifyPerson() {
        return notifyPerson;
    }

    /**
     * notifyPerson has no initializer, so it reads 0 until a setter or deserialization fills it.
     */
    public void setNotifyPerson(int notifyPerson) {
        this.notifyPerson = notifyPerson;
    }

    /**
     * 0:否，1:是，是否通知联系人
     */
    private int notifyPerson;

    /**
     * Gives a label for types 1 to 3 only. typeNormal and every other code, including 4 to 8 and
     * unknown values, keep the empty starting string. For example, type 3 returns the small-course
     * label and type 7 returns "". Because of the shared values, typeVip and typeGbNew are
     * labelled as typeGb and typeCamp.
     */
    public String getShowTypeName() {
        String name = "";
        switch (type) {
            case typeNormal:
                break;
            case typeGb:
                name = "内部班";
                break;
            case typeCamp:
                name = "训练营";
                break;
            case typeSmallCourse:
                name = "单卖小课";
                break;
        }

        return name;
    }
    /**
     * 订单下单成长型有效
     */
    private int gtpId;
    /**
     * 订单下单成长型有效
     */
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
     * Picks a drawable resource id for the type badge. It starts from shape_round2_text_blue, and
     * any code without a case keeps it, so type 0 or 9 looks the same as a camp. Worked cases:
     * type 1 gives shape_round2_yellow7a, type 5 gives shape_round2_bluef0, and type 8 gives
     * shape_round2_purplefc.
     */
    public int getTypeBg() {
        int res = R.drawable.shape_round2_text_blue;
        switch (type) {
            case typeGb:
                res = R.drawable.shape_round2_yellow7a;
                break;
            case typeCamp:
                res = R.drawable.shape_round2_text_blue;
                break;
            case typeSmallCourse:
                res = R.drawable.shape_round2_green9f;
                break;
            // Code 4 has no named constant, yet it shares a background with the two fast-practice
            // types.
            case 4:
            case typeFastSmall:
            case typeFastFull:
                res = R.drawable.shape_round2_bluef0;
                break;
            case typeTopic:
            case typeAllTopic:
                res = R.drawable.shape_round2_purplefc;
                break;
        }

        return res;
    }

    /**
     * 1:微信，2：支付宝
     *
     * @return
     */
    public String getPayTypeString() {
        // Only 2 (Alipay) and 1 (WeChat) have their own text. Any other value, including the
        // default 0, falls through to the "other" string, so an unset payType never returns an
        // empty or null label.
        if (payType == 2) {
            return "支付宝";
        }
        if (payType == 1) {
            return "微信";
        }

        return "其他";
    }

    /**
     * finalPrice only caches the last result of getFinalPrice. Its initial 0 and any value from
     * setFinalPrice are replaced the next time the getter runs.
     */
    private double finalPrice = 0;

    /**
     * Computes base − appointmentPrice − couponPrice and stores it in finalPrice before returning
     * it. The base is the discounted price when one is positive, otherwise the regular price.
     * Example: promotionPrice 0, promotionalPrice 199, deposit 50, coupon 20 gives base 199 and
     * result 129. With no discount, price 0 and totalPrice 300 give 300 − 50 − 20 = 230. The
     * result has no lower bound, so a deposit plus coupon above the base yields a negative number.
     */
    public double getFinalPrice() {

        // getPromotionPrice already falls back from promotionPrice to promotionalPrice, so this
        // test is positive when either discount field is positive.
        if (getPromotionPrice() > 0) {
            finalPrice = getPromotionPrice() - appointmentPrice - couponPrice;
        } else {
            // getPrice falls back to totalPrice when price is zero or negative. If all four price
            // fields are 0, the result is simply minus the deposit and coupon.
            finalPrice = getPrice() - appointmentPrice - couponPrice;
        }
        return finalPrice;
    }

    /**
     * A value stored here is overwritten by the next getFinalPrice call, so the getter returns it
     * only if it equals the recomputed price.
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

    private int hot;

    /**
     * 优惠名称
     */
    private String couponName;
    /**
     * 优惠价格
     */
    private double couponPrice;
    /**
     * 计算下单活动使用优惠券之前的价格
     */
    private double canGetCouponPrice;

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    /**
     * couponPrice starts at 0.0, so a goods without a coupon loses nothing in getFinalPrice.
     */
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

    /**
     * 原价
     */
    private double markingPrice;

    public double getMarkingPrice() {
        return markingPrice;
    }

    public void setMarkingPrice(double markingPrice) {
        this.markingPrice = markingPrice;
    }

    /**
     * 定金价格
     */
    private double appointmentPrice;

    /**
     * The deposit is subtracted together with couponPrice in getFinalPrice. Both are doubles, so
     * the result carries binary floating-point rounding and should be formatted before display.
     */
    public double getAppointmentPrice() {
        return appointmentPrice;
    }

    public void setAppointmentPrice(double appointmentPrice) {
        this.appointmentPrice = appointmentPrice;
    }

    /**
     * 状态返回 是否获取奖励 0：未获取 1：获取
     */
    private int userStatus;

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    /**
     * 是否有模拟期末卷选择：1 有，2没有
     */
    private int finalExamTime;

    /**
     * Returns the stored code unchanged. Its field comment names 1 and 2, but nothing here limits
     * it to those values.
     */
    public int getFinalExamTime() {
        return finalExamTime;
    }

    public void setFinalExamTime(int finalExamTime) {
        this.finalExamTime = finalExamTime;
    }

    /**
     * 如果没有就为null，如果有就有回调字符串
     */
    private String applyMsg;
    /**
     * 如果没有就为null，如果有就有回调字符串
     */
    private String returnMsg;
    /**
     * 申请信息
     */
    private String applyDealMsg;
    /**
     * 申请时间
     */
    private long applyCreateTime;
    /**
     * 申请状态
     */
    private int applyStatus;
    /**
     * 申请退款ID
     */
    private int applyId;
    /**
     * 申请价格
     */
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
     * 商品类型字符串
     */
    private String typeName;

    /**
     * A non-empty typeName always wins. Only when it is null or "" (TextUtils.isEmpty treats both
     * as empty) and type is positive does the method look up a built-in label for codes 1 to 8.
     * Example: typeName null and type 6 returns the full fast-practice label; typeName "X" and
     * type 6 returns "X".
     */
    public String getTypeName() {
        if (TextUtils.isEmpty(typeName) && type > 0) {
            switch (type) {
                case typeGb:
                    return "内部班";
                case typeCamp:
                    return "训练营";
                case typeSmallCourse:
                    return "单卖小课";
                // The code 4 case has no constant and maps to the books-and-materials label. It is
                // the only code here whose label differs from every one in getShowTypeName.
                case 4:
                    return "书籍资料";
                case typeFastSmall:
                    return "案例速练体验";
                case typeFastFull:
                    return "案例速练权限";
                case typeTopic:
                    return "题库包";
                case typeAllTopic:
                    return "全题库包";
            }
        }

        // Reached when typeName is non-empty, when type is 0 or negative, or when type is above 8.
        // In the last two cases the stored value can still be null or "", so callers must handle
        // both.
        return typeName;
    }


    /**
     * 可退差的课程并且处于课程上课时间才有
     */
    private ReturnParam returnParam;

    /**
     * returnParam is null unless the response supplied one, so callers must check it before
     * reading the refund fields.
     */
    public ReturnParam getReturnParam() {
        return returnParam;
    }

    public void setReturnParam(ReturnParam returnParam) {
        this.returnParam = returnParam;
    }

    /**
     * 订单创建时间
     */
    private long payCreateTime;
    /**
     * 订单修改时间
     */
    private long payUpdateTime;
    /**
     * 是否能支付，只在order的goods数组里有,0：不能支付，1：可以支付
     */
    private int canPay;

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

    /**
     * The field has no initializer, so an unset canPay is 0, the "cannot pay" value in its
     * comment.
     */
    public int getCanPay() {
        return canPay;
    }

    public void setCanPay(int canPay) {
        this.canPay = canPay;
    }

    /**
     * 主图
     */
    private String mainImg;

    public String getMainImg() {
        return mainImg;
    }

    public void setMainImg(String mainImg) {
        this.mainImg = mainImg;
    }

    /**
     * 课程名
     */
    private String promotionalName;

    public String getPromotionalName() {
        return promotionalName;
    }

    public void setPromotionalName(String promotionalName) {
        this.promotionalName = promotionalName;
    }

    /**
     * 促销价格
     */
    private double promotionalPrice = 0;

    public double getPromotionalPrice() {
        return promotionalPrice;
    }

    public void setPromotionalPrice(double promotionalPrice) {
        this.promotionalPrice = promotionalPrice;
    }

    /**
     * 商品名
     */
    private String promotionName;

    public String getPromotionName() {
        // Two similar fields exist. promotionName is preferred, and promotionalName is returned
        // when promotionName is null or empty. If both are unset the result is null.
        return TextUtils.isEmpty(promotionName) ? promotionalName : promotionName;
    }

    private boolean isVip;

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
     * 立优惠价格
     */
    private double promotionPrice = 0;

    /**
     * Returns promotionPrice only when it is strictly positive, otherwise promotionalPrice. For
     * example, promotionPrice 0 and promotionalPrice 88 return 88, and promotionPrice 66 returns
     * 66 whatever promotionalPrice holds. getFinalPrice depends on this fallback.
     */
    public double getPromotionPrice() {
        return promotionPrice > 0 ? promotionPrice : promotionalPrice;
    }

    public void setPromotionPrice(double promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * 功能模拟期退款开始日期
     */
    private long showStartTime;

    public long getShowStartTime() {
        return showStartTime;
    }

    public void setShowStartTime(long showStartTime) {
        this.showStartTime = showStartTime;
    }
    /**
     * 能退款，0：不能,1:能退款
     */
    private int canReturn;

    public int getCanReturn() {
        return canReturn;
    }

    public void setCanReturn(int canReturn) {
        this.canReturn = canReturn;
    }

    /**
     * 1：模拟题批，2：全真模拟题，3：历真题卷
     * 1: 模拟期1  2： 模拟期2  3：模拟期末
     */
    private int mockType;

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

    /**
     * moreInfo may be null. getPayHint checks for that before reading from it, and other callers
     * need the same check.
     */
    private MoreInfoBean moreInfo;

    public MoreInfoBean getMoreInfo() {
        return moreInfo;
    }

    public void setMoreInfo(MoreInfoBean moreInfo) {
        this.moreInfo = moreInfo;
    }

    /**
     * 销量
     */
    private int sales;

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    /**
     * 封面
     */
    private String cover;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Typed as Object, so it holds whatever the deserializer produced. Java serialization of a
     * Goods succeeds only if the object stored here is itself serializable at runtime.
     */
    private Object iosGoodsNumber;

    public Object getIosGoodsNumber() {
        return iosGoodsNumber;
    }

    public void setIosGoodsNumber(Object iosGoodsNumber) {
        this.iosGoodsNumber = iosGoodsNumber;
    }

    /**
     * 商品支付的价格
     */
    private double price;

    /**
     * Falls back to totalPrice when price is 0 or negative. For example, price 0 and totalPrice
     * 120 return 120. getFinalPrice uses this as its base when there is no discount.
     */
    public double getPrice() {
        return price > 0 ? price : totalPrice;
    }

    /**
     * 实际支付的价格
     */
    private double payPrice;

    /**
     * Unlike getPrice, this returns payPrice as stored, with no fallback, so it can be 0 when the
     * response left it out.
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

    /**
     * 功能模拟期退款开始日期
     */
    private long payStartTime;

    public long getPayStartTime() {
        return payStartTime;
    }

    public void setPayStartTime(long payStartTime) {
        this.payStartTime = payStartTime;
    }

    /**
     * 开始时间
     */
    private long startTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    private int id;

    public int getId() {
        // id and goodsId stand in for each other. This returns goodsId whenever id is 0 or
        // negative. Example: id 0 and goodsId 42 return 42 here and from getGoodsId. If both are
        // set to different positive values, id 5 and goodsId 42, this returns 5 while getGoodsId
        // returns 42.
        return id <= 0 ? goodsId : id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * 库存，
     * 当小于0时，表示不限制（显示为无限库存）；
     * 当为0时且a > b，表示卖完（显示时是否需要卖完呢，完不完都是0，应该不需要）；
     * 当大于0时且a > b，表示未卖完，显示对应的库存。
     */
    private Integer stock;

    /**
     * stock is a boxed Integer and may be null when the field was absent. Auto-unboxing a null
     * throws NullPointerException, so check it before comparing it with 0.
     */
    public Integer getStock() {
        return stock;
    }

    public void setStock(Integer stock) {
        this.stock = stock;
    }

    /**
     * 功能模拟期退款结束日期
     */
    private long showEndTime;

    public long getShowEndTime() {
        return showEndTime;
    }

    public void setShowEndTime(long showEndTime) {
        this.showEndTime = showEndTime;
    }

    /**
     * 课程id
     */
    private int courseId;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    /**
     * 1:是免费体验批次，2：付费批次
     */
    private int isFreeBatch;

    public int getIsFreeBatch() {
        return isFreeBatch;
    }

    public void setIsFreeBatch(int isFreeBatch) {
        this.isFreeBatch = isFreeBatch;
    }

    /**
     * 是否有效 0：无效，1：有效
     */
    private int isValid;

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

    /**
     * maxSales defaults to 0 and is not compared with sales or stock anywhere in this class.
     */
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
     * 特价批次，状态标记
     */
    private int specialStatus;
    /**
     * 最大销量限制
     */
    private int maxSales;
    /**
     * 付款结束时间
     */
    private long payEndTime;
    /**
     * 修改时间
     */
    private long updateTime;
    /**
     * 未支付状态
     */
    private int noPayStatus;
    /**
     * 0:不能，1：能
     */
    private int canPayMore;
    /**
     * //很多时候option使用了课程名字段
     */
    private String courseName;
    private String goodsUrl;
    /**
     * 创建时间
     */
    private long createTime;
    /**
     * 名字
     */
    private String name;
    /**
     * 结束日期
     */
    private long validTime;
    private long endTime;
    /**
     * 需要收获地址
     */
    private int needAddress;
    /**
     * 推行买
     */
    private int alreadyPay;
    /**
     * 订单状态
     */
    private int payStatus;
    /**
     * 快递状态
     */
    private int status;
    /**
     * 详细地址
     */
    private String address;

    public int getIsAppraise() {
        return isAppraise;
    }

    public void setIsAppraise(int isAppraise) {
        this.isAppraise = isAppraise;
    }

    /**
     * 是否评价：0：未评价 1：已评价
     */
    private int isAppraise;
    /**
     * 收货人手机
     */
    private String addressPhone;
    /**
     * 订单的来源类型：0：默认，1:客户,2:推广员
     */
    private int sourceType;
    /**
     * 手机号
     */
    private String phone;
    /**
     * 快递费
     */
    private int expressCount;
    private String addressName;
    /**
     * 策略服务包只有上课时间有效
     */
    private List<PayPackageListBean> payPackageList;

    /**
     * 1:内部班，2：训练营，3:单卖小课,4：组合包3为新内部班
     */
    private int iosGoodsType;

    /**
     * 班级分享文字
     */
    private String gbDescribe;
    /**
     * 班级分享图片
     */
    private String gbShareImgUrl;
    private double gbIosPrice;//这个应该是gtp.goods价格
    /**
     * 拼团开始时间
     */
    private long gbStartTime;
    /**
     * 拼团结束时间
     */
    private long gbEndTime;

    /**
     * This iPad goods number is a String, while iosGoodsNumber above is an Object, so the two
     * cannot be compared directly.
     */
    public String getGbIpadGoodsNumber() {
        return gbIpadGoodsNumber;
    }

    public void setGbIpadGoodsNumber(String gbIpadGoodsNumber) {
        this.gbIpadGoodsNumber = gbIpadGoodsNumber;
    }

    private String gbIpadGoodsNumber;
    private int gbSuccessNum;
    /**
     * 是否有im,1有，0没有
     */
    private int hasIm;
    private String gbIosGoodsNumber;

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

    private int gbEffectiveHour;

    public String getGbShareSummary() {
        return gbShareSummary;
    }

    public void setGbShareSummary(String gbShareSummary) {
        this.gbShareSummary = gbShareSummary;
    }

    private String gbShareSummary;

    /**
     * currDate is whatever the response supplied as the current date. Using it, rather than the
     * device clock, keeps comparisons with gbStartTime and gbEndTime on the same clock as those
     * values.
     */
    public long getCurrDate() {
        return currDate;
    }

    public void setCurrDate(long currDate) {
        this.currDate = currDate;
    }

    /**
     * 当前日期
     */
    private long currDate;

    public String getGbShareTitle() {
        return gbShareTitle;
    }

    public void setGbShareTitle(String gbShareTitle) {
        this.gbShareTitle = gbShareTitle;
    }

    /**
     * gbShareTitle starts as "", unlike gbDescribe, gbShareImgUrl and gbShareSummary, which start
     * null. Only this share field is non-null until a value is assigned.
     */
    private String gbShareTitle = "";

    public double getGbPrice() {
        return gbPrice;
    }

    public void setGbPrice(double gbPrice) {
        this.gbPrice = gbPrice;
    }

    private double gbPrice;

    /**
     * Returns the stored list reference, which is null if none was set. Changes made through the
     * returned list affect this object.
     */
    public List<User> getLatelyRUser() {
        return latelyRUser;
    }

    public void setLatelyRUser(List<User> latelyRUser) {
        this.latelyRUser = latelyRUser;
    }

    /**
     * --------------最近购买该拼团的用户
     */
    private List<User> latelyRUser;
    /**
     * ----------------------------------
     * 这两个是第二拼团部分
     * ----------------------------------
     */
    private GroupBuyBean groupBuy;

    /**
     * groupBuy is a separate nested record with its own status codes (1 to 4). It is not derived
     * from gbStatus (0 to 3) on this class, so the two can disagree.
     */
    public GroupBuyBean getGroupBuy() {
        return groupBuy;
    }

    public void setGroupBuy(GroupBuyBean groupBuy) {
        this.groupBuy = groupBuy;
    }

    /**
     * ------------------未支付的拼团id
     */
    private List<?> noPayGoodsArray;

    /**
     * The element type is not declared, so callers must cast or inspect each element before using
     * it.
     */
    public List<?> getNoPayGoodsArray() {
        return noPayGoodsArray;
    }

    public void setNoPayGoodsArray(List<?> noPayGoodsArray) {
        this.noPayGoodsArray = noPayGoodsArray;
    }

    /**
     * 已参与拼团id
     */
    private List<?> freeBranchArray;

    /**
     * Also untyped. The list may be null, so callers must check before iterating.
     */
    public List<?> getFreeBranchArray() {
        return freeBranchArray;
    }

    public void setFreeBranchArray(List<?> freeBranchArray) {
        this.freeBranchArray = freeBranchArray;
    }


    /**
     * 拼团用户
     */
    private List<User> groupBuyUsers;

    public List<User> getGroupBuyUsers() {
        return groupBuyUsers;
    }

    public void setGroupBuyUsers(List<User> groupBuyUsers) {
        this.groupBuyUsers = groupBuyUsers;
    }


    /**
     * One entry in the payPackageList that goes with a goods. It stores a goods id, pay price, own
     * id and goods name. Its getters have no fallbacks, unlike the outer class's getId and
     * getGoodsId.
     */
    public static class PayPackageListBean implements Serializable {
        //支持哪些课程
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
     * Extra detail for a goods, reached through moreInfo. getPayHint on the outer class prefers
     * this bean's payHint over its own field. imageUrl is a single String even though its comment
     * speaks of a list.
     */
    public static class MoreInfoBean implements Serializable {
        /**
         * id
         */
        private int id;
        /**
         * 商品id
         */
        private int goodsId;
        /**
         * 图片列表
         */
        private String imageUrl;
        /**
         * 视频
         */
        private String videoUrl;
        /**
         * 课程须知
         */
        private String courseNotice;
        /**
         * 提示 "立即报名后，请认真填写报名信息。"
         */
        private String showHint;
        /**
         * 支付提示内容
         */

        private String payHint;
        /**
         * 概要
         */
        private String summary;
        /**
         * 保障说明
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

        /**
         * guarantee is an Object, so the outer Goods can be serialized only if the value stored
         * here is serializable at runtime.
         */
        public Object getGuarantee() {
            return guarantee;
        }

        public void setGuarantee(Object guarantee) {
            this.guarantee = guarantee;
        }
    }

    public String getPayHint() {
        // Uses moreInfo's hint only when moreInfo is non-null and its payHint is neither null nor
        // "". Otherwise it returns this object's own payHint, which may itself be null. Example:
        // moreInfo null and payHint "A" return "A".
        return (moreInfo != null && !TextUtils.isEmpty(moreInfo.getPayHint())) ? moreInfo.getPayHint() : payHint;
    }

    public void setPayHint(String payHint) {
        this.payHint = payHint;
    }

    /**
     * 提示 "立即报名后，请认真填写报名信息。"
     */
    private String payHint;

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * totalPrice is returned as stored by getTotalPrice, but getPrice also uses it as the fallback
     * when price is not positive.
     */
    private double totalPrice;

    public int getGoodsId() {
        // Mirror of getId: returns id when goodsId is 0 or negative. When both are positive each
        // getter returns its own field, so the two can differ.
        return goodsId <= 0 ? id : goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * 商品id
     */
    private int goodsId;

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
     * Raw payment code. getPayTypeString turns 1 and 2 into names and every other value into the
     * generic label.
     */
    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }


    /**
     * 1：申请中，2:申请成功，3:申请失败
     */
    private int isApplyReturn;
    private int ruserId;
    /**
     * 1:微信，2：支付宝
     */
    private int payType;

    public String getGoodsName() {
        // Prefers goodsName and returns name when goodsName is null or empty. If both are unset
        // the result is null.
        return TextUtils.isEmpty(goodsName) ? name : goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    /**
     * 书名
     */
    private String goodsName;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    /**
     * expressCount is an int, while the prices elsewhere in this class are doubles, so any
     * fractional part of a shipping fee cannot be stored here.
     */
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
     * A person shown in a group buy list. name and avatar start as "" rather than null, so an
     * unfilled User can be displayed without null checks on those two fields.
     */
    public static class User implements Serializable {
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        private String name = "";
        private int id = 0;
        // 不能为null
        private String avatar = "";
        //是否已经参与拼团
        private boolean invite = false;

        public boolean isInvite() {
            return invite;
        }

        public void setInvite(boolean invite) {
            this.invite = invite;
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

    /**
     * The second group-buy record nested under groupBuy. stockNum is the group's capacity,
     * remainNum the remaining count, and status follows the 1 to 4 codes on its field. Nothing in
     * this class keeps remainNum within 0 to stockNum.
     */
    public static class GroupBuyBean implements Serializable {

        private int id;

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

        /**
         * stockNum is the capacity. Comparing it with remainNum shows how full the group is, for
         * example stockNum 5 and remainNum 2.
         */
        private int stockNum;//拼团的容量
        private int orderDetailId;
        private int goodsId;
        private int remainNum;
        private int ruserId;
        /**
         * 1. 初始化（还没有到指定拼团时间），2. 进行中（到了指定时间，提交订单的时候会跑一个定时任务）
         * ，3. 成功（容量到了就直接成了），4失败没有成功的话（或者时间到了后，并且icon容量没到 ）
         */
        private int status;
        private long endTime;

    }

    /**
     * Refund settings for a course that allows partial refunds. All values are stored as received.
     * No method here computes a refund from firstPrice, secondPrice, timePrice or the day limits,
     * so callers must apply that logic themselves.
     */
    public static class ReturnParam implements Serializable {
        /**
         * 退费批次
         */
        private String batchName;
        /**
         * timePriceReturnParam id
         */
        private int id;
        /**
         * 第一阶段退费金额
         */
        private double firstPrice;
        /**
         * 第二阶段退费金额
         */
        private double secondPrice;
        /**
         * 起始退费比，如果需要百分比显示需要 return timePrice / 100 的百分比
         */
        private double timePrice;
        /**
         * 每次累计多少天后费用累计一次
         */
        private int returnTimeLimit;
        /**
         * 最大累计天数之后，不管剩余时间多少都会全额退款
         */
        private int maxTimeLimit;
        /**
         * 几批次
         */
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

        /**
         * Returns timePrice unscaled. Any conversion to a displayed percentage is left to the
         * caller.
         */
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
}
