/*
 * Contract the host app implements to give the shop center module its settings, user details,
 * payment keys and navigation actions. An instance is stored in ShopCenterConfig and read from
 * there. queryGoodsExtraInfo has an empty default body, so SucScope is called only if a subclass
 * overrides it.
 */
package com.sellatia.shopcenter;

import com.sellatia.shopcenter.bean.ObjInfo;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

public abstract class IShopCenterData {
    /**
     * 获取系统 id
     */
    public abstract String getSysId();

    public abstract String getApiUrl();

    /**
     * 用户头像
     */
    public abstract String getUserAvatar();

    /**
     * 用户姓名
     */
    public abstract String getUserName();

    /**
     * 用户手机号
     */
    public abstract String getUserPhone();

    /**
     * 微信APP支付的key
     */
    public abstract String getWxAppId();

    /***
     * 微信的支付密钥
     */
    public abstract String getWxSecretKey();

    /**
     * qq支付
     */
    public abstract String getQQAppId();

    public abstract String getWxPayConfigType();

    /**
     * 金额字体类型
     */
    public abstract String getMoneyFontStyle();

    /**
     * 获取分页的条数
     */
    public abstract int getPageSize();

    /**
     * ShopCenterService.querySourceGoods sends this value, together with getSysId, in each source
     * goods request.
     */
    public abstract String getUserId();

    /**
     * 前往我的课程
     */
    public abstract void toMyCourse();

    public abstract void toCustomerService();

    /**
     * 开通课程包
     */
    public abstract void toCoursePkg(ObjInfo objInfo);

    /**
     * 套餐商品详情扩展数据
     */
    public void queryGoodsExtraInfo(RxAppCompatActivity activity, String goodsId, final SucScope scope) {

    }

    /**
     * 接口回调
     */
    public interface SucScope {
        /**
         * 超过限时抢购活动结束时间
         */
        void showGoodsLimitTime(long endTime);
        /**
         * 套餐商品详情 再次购买,是否续费提示
         */
        void showGoodsRepeatDialog(boolean isAllowBuy, String repeatToast);
    }

}
