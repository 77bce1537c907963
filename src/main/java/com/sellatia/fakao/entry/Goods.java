/*
 * Holds one sellable item, or one order for it, as a serializable bag of fields. It carries
 * identity, a type code, prices, sale and payment times, group-buy, refund and address data, and
 * nested beans for pay packages, group-buy state, users, refund terms and rich content. Most
 * accessors read or write one field. A few derive values by falling back between paired fields,
 * such as id and goodsId, price and totalPrice, the two promotion prices and names, and goodsName
 * and name, or by mapping the type code to a label or drawable. getFinalPrice recomputes
 * finalPrice on each call, discarding any value passed to setFinalPrice.
 */
package com.sellatia.fakao.entry;

import android.text.TextUtils;

import com.sellatia.fakao.R;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable so a whole instance, nested beans included, can go through Java
 * serialization. Every field value must then be serializable too, which is why each nested class
 * also implements the interface.
 */
public class Goods implements Serializable {

    private int gtpId;
    private String gtpName;

    /**
     * Group-buy ids and counters default to 0 when nothing is set, while gbRemainNum below starts
     * at 1.
     */
    private int coursePackageId = 0;
    private int groupBuyId = 0;
    private int groupBuyNum = 0;
    private int gbStatus = 0;
    private int isGroupBuy = 0;
    private int gbRemainNum = 1;

    private int notifyPerson;

    /**
     * Type codes compared against the type field. Some names share a value: typeVip and typeGb are
     * both 1, and typeGbNew and typeCamp are both 2. A switch on type can therefore use only one
     * name per value, and a test against typeGb also matches items coded as typeVip.
     */
    public final static int typeNormal = 0;
    public final static int typeVip = 1;
    public final static int typeGb = 1;
    public final static int typeGbNew = 2;
    public final static int typeCamp = 2;
    public final static int typeSmallCourse = 3;
    public final static int typeFastSmall = 5;
    public final static int typeFastFull = 6;

    /**
     * getTypeBg and getTypeName match codes 7 and 8 by name. typeCoursePkg has no case in
     * getTypeBg, so it gets the default background there, and code 4 has no constant at all and
     * appears only as a literal.
     */
    public final static int typeTopic = 7;//题库包
    public final static int typeAllTopic = 8;//全题库
    public final static int typeCoursePkg = 9;//学习包

    /**
     * Declared as Object, so it holds whatever value is set. Serializing a Goods throws
     * NotSerializableException if that value is not Serializable.
     */
    private Object iosGoodsNumber;
    private int id;
    private int ruserId;
    private String goodsUrl;
    private String cover;
    private String name;
    private String goodsName;
    //属于哪一类商品
    private int type = typeNormal;
    /**
     * Boxed, so it stays null when no stock is set and getStock returns that null. Unboxing it
     * into an int would then throw NullPointerException.
     */
    private Integer stock; // 库存
    //商品实际价格
    private double price;
    //price无效时使用的价格
    private double totalPrice;
    /**
     * Preferred promotion price. getPromotionPrice returns it only when it is greater than 0 and
     * otherwise falls back to promotionalPrice, so 0 here acts as unset.
     */
    private double promotionPrice = 0;
    //平台创建该商品的时间
    private long createTime;
    //秒杀商品的开始时间
    private long startTime;
    //秒杀商品的结束时间
    private long endTime;

    /**
     * 秒杀商品开始时间展示时间/红色活动已截止
     */
    private long showStartTime;

    /**
     * 秒杀商品-未开始判断 商品截止时间时间/注意：活动未开始或已结束
     */
    private long showEndTime;
    /**
     * 支付结束时间，秒杀的结束时间就是支付结束时间
     */
    private long payEndTime;

    /**
     * 限时活动的结束时间
     */
    private long validTime;

    //是否需要上传地址,1是0否，需要上传地址的商品需要创建一个订单地址
    private int needAddress;
    //1成功 ，0失败
    private int alreadyPay;
    //1 可退款 0 不可退款 2 已退款 仅虚拟学习资料会用到1或2
    private int status;
    private int payType;
    private int goodsId;
    /**
     * Starts as an empty string, so getOrderNumber never returns null unless setOrderNumber is
     * given null.
     */
    private String orderNumber = "";//商品交易号

    //是否领取过续购优惠价
    private int noPayStatus;
    //是否还可以再次续购
    private int canPayMore;

    //图文信息
    private MoreInfoBean moreInfo;

    //商品类型名称
    private String typeName;

    //领取现金券的金额
    private double canGetCouponPrice;
    //当前使用优惠券的金额，区别于上面的
    private double couponPrice;
    //优惠券名称
    private String couponName;

    /**
     * Exposed as isVip() and setVip(). It is independent of the int type code: setting type to
     * typeVip does not set this flag, and setting the flag does not change type.
     */
    private boolean isVip;

    public int getMockType() {
        return mockType;
    }

    public void setMockType(int mockType) {
        this.mockType = mockType;
    }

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
     * Returns a drawable resource id chosen by type. Code 1 gets shape_round2_yellow7a, code 3
     * gets shape_round2_green9f, codes 4 to 6 get shape_round2_bluef0, and codes 7 and 8 get
     * shape_round2_purplefc. Every other code, including 0, 2 and 9, falls to
     * shape_round2_text_blue. Example: type 8 returns shape_round2_purplefc.
     */
    public int getTypeBg() {
        switch (type) {
            case typeVip:
                return R.drawable.shape_round2_yellow7a;
            case typeSmallCourse:
                return R.drawable.shape_round2_green9f;
            case typeFastFull:
            case typeFastSmall:
            // Code 4 has no constant. getTypeName labels it 书籍资料, and here it shares the bluef0
            // background with codes 5 and 6.
            case 4:
                return R.drawable.shape_round2_bluef0;
            case typeTopic:
            case typeAllTopic:
                return R.drawable.shape_round2_purplefc;
            default:
                return R.drawable.shape_round2_text_blue;

        }
    }

    /**
     * Turns the numeric payType into a display label: 2 gives 支付宝, 1 gives 微信, and any other
     * value, 0 included, gives 其他.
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

    /**
     * Computes the amount due as a base price minus appointmentPrice and couponPrice, stores it in
     * finalPrice and returns it. The base is getPromotionPrice when that is above 0; otherwise it
     * is getPrice, which itself falls back to totalPrice. Example: promotionPrice 0,
     * promotionalPrice 199, appointmentPrice 20 and couponPrice 10 give 199 − 20 − 10 = 169.
     * Nothing keeps the result at or above 0, so discounts larger than the base yield a negative
     * value.
     */
    public double getFinalPrice() {
        // A promotion price above 0 from either promotion field takes precedence over the regular
        // price. With neither set, price 0 and totalPrice 299 with the same two discounts give 299
        // − 30 = 269.
        if (getPromotionPrice() > 0) {
            finalPrice = getPromotionPrice() - appointmentPrice - couponPrice;
        } else {
            finalPrice = getPrice() - appointmentPrice - couponPrice;
        }
        return finalPrice;
    }

    /**
     * The stored value lasts only until the next getFinalPrice call, since both of its branches
     * overwrite finalPrice.
     */
    public void setFinalPrice(double finalPrice) {
        this.finalPrice = finalPrice;
    }

    /**
     * Written by getFinalPrice as a side effect. Reading the field without calling that method
     * gives the last set or computed value, which is 0 at start.
     */
    private double finalPrice = 0; // 减去预约金额和优惠券后的价格

    //1颗星就是1代表热门，以此类推
    private int hot;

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

    private boolean recitation = false;

    //是否需要改价，需要打开1
    private double markingPrice;
    //已预约产品可以插队，选择的金额，如果是发现优惠的，最终减去的金额就是它
    private double appointmentPrice;

    /**
     * 标签
     */
    private int mockType;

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

    //结课时长
    private int finalExamTime;

    public int getFinalExamTime() {
        return finalExamTime;
    }

    public void setFinalExamTime(int finalExamTime) {
        this.finalExamTime = finalExamTime;
    }

    private String applyMsg;
    private String returnMsg;
    private String applyDealMsg;
    private long applyCreateTime;
    private int applyStatus;
    private int applyId;
    private double applyReturnPrice;
    private String payHint;
    private int userStatus;

    /**
     * Stays null until set. The getter hands back the same list reference that was set, so changes
     * made through it show up in this Goods.
     */
    private List<PayPackageListBean> payPackageList;

    public List<PayPackageListBean> getPayPackageList() {
        return payPackageList;
    }

    public void setPayPackageList(List<PayPackageListBean> payPackageList) {
        this.payPackageList = payPackageList;
    }

    /**
     * Plain serializable holder for one package option. Unlike Goods, it has no fallback logic, so
     * its getId and getGoodsId return their own fields unchanged even when 0.
     */
    public static class PayPackageListBean implements Serializable {

        /**
         * id : 1
         * goodsId : 100
         * goodsName : 单独卖
         * payPrice : 9
         */

        private int id;
        private int goodsId;
        private String goodsName;
        private double payPrice;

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
     * Returns the label for this item's kind. A non-empty typeName wins; otherwise each code from
     * 1 to 9 maps to a fixed label. Example: typeName null and type 2 return 训练营, while type 2
     * with typeName "X" returns "X".
     */
    public String getTypeName() {
        if (!TextUtils.isEmpty(typeName)) {
            return typeName;
        }
        // Code 0, negative codes and codes above 9 (say 10) reach no case and fall through to
        // returning typeName, which is then null or empty.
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
                    return "案例速练体验";
                case 6:
                    return "案例速练权限";
                case typeTopic:
                    return "题库包";
                case typeAllTopic:
                    return "全题库包";
                case typeCoursePkg:
                    return "学习包";
            }
        }
        return typeName;
    }

    private ReturnParam returnParam;

    public ReturnParam getReturnParam() {
        return returnParam;
    }

    public void setReturnParam(ReturnParam returnParam) {
        this.returnParam = returnParam;
    }

    //支付开始时间，如果为0表示正常按照startTime和endTime判断活动是否开始或者结束，
    //如果是正数表示活动可能还未开始，但是参加了课情预约活动预约的课程，或者活动结束没参加上课情预约，购买了续购优惠价的商品
    private long payCreateTime;
    private long payUpdateTime;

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

    //判断订单是否还可以支付，0无法支付，1可以支付
    private int canPay;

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
     * Prefers promotionName and falls back to promotionalName when promotionName is null or empty.
     * There is no getter that returns promotionName alone.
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

    private int gbType = 0;


    private String addressPhone;

    private int isAppraise;

    public void setPromotionName(String promotionName) {
        this.promotionName = promotionName;
    }

    /**
     * Returns promotionPrice when it is above 0, otherwise promotionalPrice, which also defaults
     * to 0. A result of 0 therefore means neither promotion price is set, and getFinalPrice then
     * uses the regular price.
     */
    public double getPromotionPrice() {
        if (promotionPrice > 0) {
            return promotionPrice;
        } else {
            return promotionalPrice;
        }
    }

    /**
     * A value of 0 or below is stored but hidden: getPromotionPrice then reports promotionalPrice
     * instead.
     */
    public void setPromotionPrice(double promotionPrice) {
        this.promotionPrice = promotionPrice;
    }


    /**
     * A non-empty value overrides the code-based label in getTypeName. Setting null or an empty
     * string brings back the mapping from type.
     */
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


    //是否可以退款
    private int canReturn;

    /**
     * isFreeBatch 表示显示老数据，成功后跳转TbsActivity
     * 1 跳转新的界面
     */
    private int isFreeBatch;

    private int courseId;
    private String courseName;

    private long currDate;

    //商品主图
    private String mainImg;

    //商品原价
    private String promotionalName;
    /**
     * Fallback for getPromotionPrice and, through it, for getFinalPrice. getPromotionalPrice
     * returns this field raw, without any fallback.
     */
    private double promotionalPrice = 0;


    /**
     * Stored as given and not derived from getFinalPrice, so the two can differ.
     */
    private double payPrice;//实际支付金额

    //商品原价字符串描述
    private String promotionName;

    //标识是否为无忧退换商品
    private int isValid;
    private int specialStatus;

    //秒杀商品-已卖出个数
    private int sales;
    /**
     * 秒杀商品-库存总数
     * 秒杀商品-库存描述
     */
    private int maxSales;
    //支付的开始时间
    private long payStartTime;

    private String phone;
    //是否申请售后退货，0，1，2，3四种状态
    private int isApplyReturn;

    private int payStatus;

    private String address;
    private String addressName;
    private long updateTime;
    private int sourceType;

    //快递条数
    private int expressCount;

    // price无效时使用totalPrice
    public double getPrice() {
        // Returns price when it is above 0, otherwise totalPrice, treating a price of 0 or below
        // as unset. Example: price 0 and totalPrice 99 return 99.
        if (price > 0) {
            return price;
        } else {
            return totalPrice;
        }
    }

    public double getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(double payPrice) {
        this.payPrice = payPrice;
    }

    /**
     * A value of 0 or below is kept, but getPrice will then return totalPrice instead.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public long getPayStartTime() {
        return payStartTime;
    }

    public void setPayStartTime(long payStartTime) {
        this.payStartTime = payStartTime;
    }

    // id无效时使用goodsId
    public int getId() {
        // Falls back to goodsId when id is 0 or negative. Since getGoodsId does the reverse, an
        // item with only one of the two ids set reports that id from both getters; for example, id
        // 0 and goodsId 100 give 100 from each. When both are positive they stay distinct.
        return id <= 0 ? goodsId : id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    // 图文信息中的提示优先
    public String getPayHint() {
        // The hint inside moreInfo wins when moreInfo exists and its payHint is non-empty.
        // Otherwise this object's own payHint is returned, which may be null.
        if (moreInfo != null && !TextUtils.isEmpty(moreInfo.getPayHint())) {
            return moreInfo.getPayHint();
        }
        return payHint;
    }

    public void setPayHint(String payHint) {
        this.payHint = payHint;
    }

    /**
     * Returns the raw field, unlike getPrice, which uses totalPrice only when price is 0 or below.
     */
    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    // goodsId无效时使用id
    public int getGoodsId() {
        // Mirror of getId: returns id when goodsId is 0 or negative. If both are 0 or below, each
        // getter returns the other field's value.
        return goodsId <= 0 ? id : goodsId;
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

    public String getGoodsName() {
        // Falls back to name when goodsName is null or empty. It can still return null when name
        // is null too.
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

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    private String gbDescribe;
    private String gbShareImgUrl;
    private long gbStartTime;
    private String gbIpadGoodsNumber;
    private int gbSuccessNum;
    private String gbIosGoodsNumber;
    private int iosGoodsType;
    private int hasIm;
    private double gbIosPrice;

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

    private String gbShareSummary;
    /**
     * Defaults to an empty string, while gbShareSummary defaults to null, so the two getters
     * differ when nothing has been set.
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
     * Stays null until set, and the getter returns the very list reference that was set. The same
     * holds for groupBuyUsers.
     */
    private List<User> latelyRUser;

    public List<User> getLatelyRUser() {
        return latelyRUser;
    }

    public void setLatelyRUser(List<User> latelyRUser) {
        this.latelyRUser = latelyRUser;
    }

    private GroupBuyBean groupBuy;

    public GroupBuyBean getGroupBuy() {
        return groupBuy;
    }

    public void setGroupBuy(GroupBuyBean groupBuy) {
        this.groupBuy = groupBuy;
    }


    /**
     * Group-buy record held in groupBuy. Its endTime and status are separate from the Goods fields
     * of the same names and from gbEndTime, and nothing in this file copies values between them.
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

    /**
     * Typed as List<?>, so elements can only be read as Object, and any element stored must be
     * Serializable for Goods serialization to succeed. freeBranchArray below works the same way.
     */
    private List<?> noPayGoodsArray;

    public List<?> getNoPayGoodsArray() {
        return noPayGoodsArray;
    }

    public void setNoPayGoodsArray(List<?> noPayGoodsArray) {
        this.noPayGoodsArray = noPayGoodsArray;
    }

    private List<?> freeBranchArray;

    public List<?> getFreeBranchArray() {
        return freeBranchArray;
    }

    public void setFreeBranchArray(List<?> freeBranchArray) {
        this.freeBranchArray = freeBranchArray;
    }

    private List<User> groupBuyUsers;

    public List<User> getGroupBuyUsers() {
        return groupBuyUsers;
    }

    public void setGroupBuyUsers(List<User> groupBuyUsers) {
        this.groupBuyUsers = groupBuyUsers;
    }

    /**
     * User entry used by latelyRUser and groupBuyUsers. name and avatar default to empty strings
     * and id to 0, so a partly filled entry yields non-null strings unless null is set explicitly.
     */
    public static class User implements Serializable {
        private String name = "";
        private int id = 0;
        private String avatar = "";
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

    /**
     * Refund terms reached through getReturnParam. It is a pure holder: no method here combines
     * firstPrice, secondPrice, timePrice or the time limits into any derived value.
     */
    public static class ReturnParam implements Serializable {

        /**
         * id : 85
         * batch : 2
         * firstPrice : 50
         * secondPrice : 1
         * timePrice : 90
         * maxTimeLimit : 14
         * returnTimeLimit : 0
         */

        private int id;
        private int batch;
        private String batchName;
        private double firstPrice;
        private double secondPrice;
        private double timePrice;
        private int maxTimeLimit;
        private int returnTimeLimit;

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
     * Rich content held in moreInfo. Of its fields, only payHint is read elsewhere in this file,
     * by Goods.getPayHint, which prefers it over the outer payHint when it is non-empty.
     */
    public static class MoreInfoBean implements Serializable {

        /**
         * id : 11
         * courseNotice : 1.购买本课程后如果不想学可以申请退款，高级班以下学历和无27热身课的同学不能退款
         * showHint : 商品不支持赠送，无忧退换
         * payHint : 商品不支持赠送，无忧退换
         * summary : 本课程共计4课++面三天系统课、重点框架+实战运用,开启一次似“流”水般的直播课，
         * guarantee : null
         */

        private int id;
        private int goodsId;
        private String imageUrl;
        private String videoUrl;
        private String courseNotice;
        private String showHint;
        private String payHint;
        private String summary;
        /**
         * Object-typed like iosGoodsNumber, so it accepts any value. A non-Serializable value
         * makes serializing the enclosing Goods fail.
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

        public Object getGuarantee() {
            return guarantee;
        }

        public void setGuarantee(Object guarantee) {
            this.guarantee = guarantee;
        }
    }
}
