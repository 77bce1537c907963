/*
 * Holds an invoice application request, plus a Build helper that gathers form input, checks it and
 * produces a personal or company request. Callers set values on Build, then call checkPersonal or
 * checkCompany and read the Pair's flag and message, then call the matching build method. The
 * build methods do not run the checks themselves, so the check has to come first. Each build sets
 * invoiceType to 1 or 2 and takes sysId from ShopCenterConfig.
 */
package com.sellatia.shopcenter.common.bean.request;

import android.text.TextUtils;
import android.util.Pair;

import com.blankj.utilcode.util.RegexUtils;
import com.sellatia.shopcenter.ShopCenterConfig;

public class ApplyTicketReq {

    /**
     * Filled only by a build method when Build's ticketId is positive; otherwise it stays null.
     */
    public String id;

    /**
     * 商品订单id
     */
    public int goodsOrderId;

    /**
     * 用户id
     */
    public String userId;

    /**
     * 发票属性，1、个人发票，2、公司发票
     */
    public int invoiceType;

    /**
     * 发票抬头
     */
    public String invoiceTitle;

    /**
     * 纳税人识别号（公司时必传）
     */
    public String invoiceTaxpayer;

    /**
     * 开票金额
     */
    public String invoicePrice;

    /**
     * 系统ID
     */
    public String sysId;

    // 收件邮箱地址
    public String userEmail;

    // 备注
    public String invoiceRemark;

    // 状态，0、待开票，1、已开票
    public int invoiceStatus;

    // 原因
    public String invoiceReason;

    // 商品名称
    public String goodsName;

    public ApplyTicketReq createPersonalBean() {
        ApplyTicketReq requestBean = new ApplyTicketReq();
        return null;
    }

    /**
     * Build only ever fills id, goodsOrderId, userId, invoiceType, invoiceTitle, invoiceTaxpayer,
     * invoicePrice, sysId, userEmail and invoiceRemark. invoiceStatus, invoiceReason and goodsName
     * keep their defaults.
     */
    public static class Build {
        /**
         * Zero, the default, means no existing ticket; any positive value is copied to the request
         * id as a string.
         */
        private int ticketId;
        private int goodsOrderId;
        private String userId;
        private String invoiceTitle;
        private String invoiceTaxpayer;
        private String invoicePrice;
        private String userEmail;
        private String invoiceRemark;

        public Build setTicketId(int ticketId) {
            this.ticketId = ticketId;
            return this;
        }

        public Build setOrderId(int goodsOrderId) {
            this.goodsOrderId = goodsOrderId;
            return this;
        }

        public Build setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Build setTicketTitle(String invoiceTitle) {
            this.invoiceTitle = invoiceTitle;
            return this;
        }

        public Build setTicketPrice(String invoicePrice) {
            this.invoicePrice = invoicePrice;
            return this;
        }

        public Build setTaxcode(String invoiceTaxpayer) {
            this.invoiceTaxpayer = invoiceTaxpayer;
            return this;
        }

        public Build setEmail(String email) {
            this.userEmail = email;
            return this;
        }

        public Build setRemark(String remark) {
            this.invoiceRemark = remark;
            return this;
        }

        /**
         * Runs the checks in this order: title, email present, email format. It returns the
         * message of the first failure, so an empty title with a bad email reports only the title.
         * The flag is true only after every check passes.
         */
        public Pair<Boolean, String> checkPersonal() {
            if (TextUtils.isEmpty(invoiceTitle)) {
                return new Pair<>(false, "发票抬头不能为空");
            }
            if (TextUtils.isEmpty(userEmail)) {
                return new Pair<>(false, "邮箱地址不能为空");
            }
            if (!RegexUtils.isEmail(userEmail)) {
                return new Pair<>(false, "邮箱地址格式错误");
            }
            return new Pair<>(true, "验证通过");
        }

        /**
         * Sets invoiceType to 1 and leaves out invoiceTaxpayer even if setTaxcode was called. A
         * ticketId of 5 becomes id "5"; a ticketId of 0 leaves id null.
         */
        public ApplyTicketReq buildPersonal() {
            ApplyTicketReq requestBean = new ApplyTicketReq();
            if (ticketId > 0) {
                requestBean.id = String.valueOf(ticketId);
            }
            requestBean.goodsOrderId = goodsOrderId;
            requestBean.userId = userId;
            requestBean.invoiceType = 1;
            requestBean.invoiceTitle = invoiceTitle;
            requestBean.invoicePrice = invoicePrice;
            // This reads the cfg field directly, so a config object must already be set or this
            // line throws a NullPointerException.
            requestBean.sysId = ShopCenterConfig.getInstance().cfg.getSysId();
            requestBean.userEmail = userEmail;
            requestBean.invoiceRemark = invoiceRemark;
            return requestBean;
        }

        /**
         * Applies the same rules as checkPersonal, and also requires the taxpayer number after
         * the title, since company invoices need it.
         */
        public Pair<Boolean, String> checkCompany() {
            if (TextUtils.isEmpty(invoiceTitle)) {
                return new Pair<>(false, "发票抬头不能为空");
            }
            if (TextUtils.isEmpty(invoiceTaxpayer)) {
                return new Pair<>(false, "纳税人识别号不能为空");
            }
            if (TextUtils.isEmpty(userEmail)) {
                return new Pair<>(false, "邮箱地址不能为空");
            }
            if (!RegexUtils.isEmail(userEmail)) {
                return new Pair<>(false, "邮箱地址格式错误");
            }
            return new Pair<>(true, "验证通过");
        }

        /**
         * Works like buildPersonal, but uses invoiceType 2 and also copies invoiceTaxpayer.
         */
        public ApplyTicketReq buildCompany() {
            ApplyTicketReq requestBean = new ApplyTicketReq();
            if (ticketId > 0) {
                requestBean.id = String.valueOf(ticketId);
            }
            requestBean.goodsOrderId = goodsOrderId;
            requestBean.userId = userId;
            requestBean.invoiceType = 2;
            requestBean.invoiceTitle = invoiceTitle;
            requestBean.invoiceTaxpayer = invoiceTaxpayer;
            requestBean.invoicePrice = invoicePrice;
            // getCfg must return a non-null config here, otherwise reading sysId throws a
            // NullPointerException.
            requestBean.sysId = ShopCenterConfig.getInstance().getCfg().getSysId();
            requestBean.userEmail = userEmail;
            requestBean.invoiceRemark = invoiceRemark;
            return requestBean;
        }
    }
}
