/*
 * Holds the full details of one order, including nested coupon, SKU, goods and address objects,
 * and can be passed between Android components as a Parcelable. The price helpers return zero when
 * the coupon or SKU is absent, and the isObtainBy methods test the order type code. The parcel
 * format is positional. The constructor must read scalars and nested objects in exactly the order
 * that writeToParcel writes them, which differs from the order the fields are declared in.
 */
package com.sellatia.shopcenter.common.bean.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.sellatia.shopcenter.bean.Coupon;
import com.sellatia.shopcenter.bean.GoodsDetail;

public class OrderDetails implements Parcelable {

    public int id; //'主键',
    public String orderNumber; //'订单号',
    public int parentId; //'父订单id',
    public int goodsId;
    public String parentGoodsName;
    public int skuId; //'规格id',
    public String userId; //'用户id',
    public float payPrice; //'支付金额(实付价格)',
    public int payType; //'支付方式',0为未支付',
    public String paySource; //'支付来源',
    public long paySuccessTime; //'支付成功时间',
    public double returnPrice; //'退款金额',
    public long createTime; //'创建时间',
    public long updateTime; //'修改时间',
    public String refundReason; //'备注',
    public String refundTime; //'退款失败时间',
    public int orderStatus; //'订单状态 1已领取 2待支付 3已取消 4退款成功  5退款审核中 6 已确认 7待发货 8待收货 9完成',
    public int orderType; //'订单类型 1购买 2赠送 3领取 4兑换;',
    public int goodsAppraiseId; // 该订单评论的id
    public int countDown; // 倒计时时间

    /**
     * Optional delivery address; in the parcel it comes after the coupon, SKU and goods objects.
     */
    public AddressVo addressVo;

    /**
     * Parcels its id, its order id and three receive strings by position, and the constructor
     * reads them in the same order that writeToParcel writes them.
     */
    public static class AddressVo implements Parcelable {

        public int id;
        public int goodsOrderId;
        public String receiveUser;
        public String receivePhone;
        public String receiveAddress;

        public AddressVo(){}

        protected AddressVo(Parcel in) {
            id = in.readInt();
            goodsOrderId = in.readInt();
            receiveUser = in.readString();
            receivePhone = in.readString();
            receiveAddress = in.readString();
        }

        public static final Creator<AddressVo> CREATOR = new Creator<AddressVo>() {
            @Override
            public AddressVo createFromParcel(Parcel in) {
                return new AddressVo(in);
            }

            @Override
            public AddressVo[] newArray(int size) {
                return new AddressVo[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(goodsOrderId);
            dest.writeString(receiveUser);
            dest.writeString(receivePhone);
            dest.writeString(receiveAddress);
        }
    }

    public Coupon couponVo;

    public boolean hasAppraise() {
        return goodsAppraiseId > 0;
    }

    public GoodsDetail.SkuVosBean skuVo;
    public GoodsDetail goodsVo;

    /**
     * Order types 1 to 4 map onto isObtainByMoney, isObtainByGive, isObtainByFree and
     * isObtainByActivate in turn; any other value makes all four false.
     */
    public boolean isObtainByMoney() {
        return 1 == orderType;
    }

    public boolean isObtainByGive() {
        return 2 == orderType;
    }

    public boolean isObtainByFree() {
        return 3 == orderType;
    }

    public boolean isObtainByActivate() {
        return 4 == orderType;
    }

    /**
     * Returns Integer 0 when there is no coupon, and otherwise whatever the coupon reports, so
     * callers should read the value through Number methods rather than casting it to one boxed
     * type.
     */
    public Number getCouponPrice() {
        if (couponVo != null) {
            return couponVo.getCouponPrice();
        } else {
            return 0;
        }
    }

    /**
     * Boxes the float payPrice as a Float.
     */
    public Number getSettlementPrice() {
        return this.payPrice;
    }

    /**
     * Falls back to Integer 0 when no SKU is attached.
     */
    public Number getRealPrice() {
        if (skuVo == null) {
            return 0;
        }

        return skuVo.getRealPrice();
    }

    public OrderDetails(){}

    /**
     * Reads id through countDown in the writer's order, then the four nested objects. A new field
     * must go at the same position on both sides, or every later value is misread.
     */
    protected OrderDetails(Parcel in) {
        id = in.readInt();
        orderNumber = in.readString();
        userId = in.readString();
        paySuccessTime = in.readLong();
        createTime = in.readLong();
        updateTime = in.readLong();
        payType = in.readInt();
        paySource = in.readString();
        payPrice = in.readFloat();
        parentId = in.readInt();
        orderStatus = in.readInt();
        orderType = in.readInt();
        returnPrice = in.readDouble();
        skuId = in.readInt();
        goodsId = in.readInt();
        refundReason = in.readString();
        refundTime = in.readString();
        goodsAppraiseId = in.readInt();
        parentGoodsName = in.readString();
        countDown = in.readInt();

        // Each nested object uses its own class loader, and one written as null reads back as
        // null.
        couponVo = in.readParcelable(Coupon.class.getClassLoader());
        skuVo = in.readParcelable(GoodsDetail.SkuVosBean.class.getClassLoader());
        goodsVo = in.readParcelable(GoodsDetail.class.getClassLoader());
        addressVo = in.readParcelable(AddressVo.class.getClassLoader());
    }

    public static final Creator<OrderDetails> CREATOR = new Creator<OrderDetails>() {
        @Override
        public OrderDetails createFromParcel(Parcel in) {
            return new OrderDetails(in);
        }

        @Override
        public OrderDetails[] newArray(int size) {
            return new OrderDetails[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // payPrice goes out as a float and returnPrice as a double, so the reader must use the
        // matching readFloat and readDouble or the stream falls out of step.
        dest.writeInt(id);
        dest.writeString(orderNumber);
        dest.writeString(userId);
        dest.writeLong(paySuccessTime);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
        dest.writeInt(payType);
        dest.writeString(paySource);
        dest.writeFloat(payPrice);
        dest.writeInt(parentId);
        dest.writeInt(orderStatus);
        dest.writeInt(orderType);
        dest.writeDouble(returnPrice);
        dest.writeInt(skuId);
        dest.writeInt(goodsId);
        dest.writeString(refundReason);
        dest.writeString(refundTime);
        dest.writeInt(goodsAppraiseId);
        dest.writeString(parentGoodsName);
        dest.writeInt(countDown);

        dest.writeParcelable(couponVo, flags);
        dest.writeParcelable(skuVo, flags);
        dest.writeParcelable(goodsVo, flags);
        dest.writeParcelable(addressVo, flags);
    }
}
