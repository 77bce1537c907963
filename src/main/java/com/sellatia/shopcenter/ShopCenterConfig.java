/*
 * Process-wide holder for shop center settings: a static money font path and page size, plus the
 * IShopCenterData the host sets.
 */
package com.sellatia.shopcenter;

public class ShopCenterConfig {

    /**
     * 金额字体样式
     */
    public static String MONEY_STYLE = "font/DINAlternate-Bold.ttf";
    /**
     * 分页的页面条数
     */
    public static int PAGE_SIZE = 20;


    private static ShopCenterConfig mSelf;

    public static ShopCenterConfig getInstance() {
        if (mSelf == null) {
            synchronized (ShopCenterConfig.class) {
                if (mSelf == null) {
                    mSelf = new ShopCenterConfig();
                }
            }
        }
        return mSelf;
    }

   /**
    * Null until setCfg runs. ShopCenterService.querySourceGoods dereferences it, so setCfg must be
    * called first.
    */
   public IShopCenterData cfg;

    /**
     * 设置配置
     */
    public void setCfg(IShopCenterData cfg) {
        this.cfg = cfg;
    }

    /**
     * 获取配置数据类
     */
    public IShopCenterData getCfg() {
        return this.cfg;
    }
}
