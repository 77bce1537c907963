/*
 * Holds one shipment's tracking number, recipient details, creation time and carrier code, and
 * turns that code into a display name.
 */
package com.sellatia.shopcenter.common.bean.response;

public class LogisticsItem {

    public String orderNum;
    public String name;
    public String company;
    public String address;
    public String phone;
    public String createTime;

    public LogisticsItem(){}

    /**
     * Delegates to the static mapping, so code without an instance gets the same names.
     */
    public String getCompanyName() {
        return transformCompanyName(company);
    }

    /**
     * Compares the code against a fixed set of carrier codes, ignoring case, so lowercase input
     * matches too. Each comparison covers the whole string, so FEDEX and FEDEX_GJ stay distinct. A
     * null or unlisted code matches nothing and falls through to the generic other-carrier name. A
     * new carrier needs its own branch before the final return.
     */
    public static String transformCompanyName(String code) {
        if ("SF".equalsIgnoreCase(code)) {
            return "顺丰速运";
        }

        if ("HTKY".equalsIgnoreCase(code)) {
            return "百世快递";
        }

        if ("ZTO".equalsIgnoreCase(code)) {
            return "中通快递";
        }

        if ("STO".equalsIgnoreCase(code)) {
            return "申通快递";
        }

        if ("YTO".equalsIgnoreCase(code)) {
            return "圆通速递";
        }

        if ("YD".equalsIgnoreCase(code)) {
            return "韵达速递";
        }

        if ("YZPY".equalsIgnoreCase(code)) {
            return "邮政快递包裹";
        }

        if ("EMS".equalsIgnoreCase(code)) {
            return "EMS";
        }

        if ("HHTT".equalsIgnoreCase(code)) {
            return "天天快递";
        }

        if ("JD".equalsIgnoreCase(code)) {
            return "京东快递";
        }

        if ("UC".equalsIgnoreCase(code)) {
            return "优速快递";
        }

        if ("DBL".equalsIgnoreCase(code)) {
            return "德邦快递";
        }

        if ("ZJS".equalsIgnoreCase(code)) {
            return "宅急送";
        }

        if ("TNT".equalsIgnoreCase(code)) {
            return "TNT快递";
        }

        if ("UPS".equalsIgnoreCase(code)) {
            return "UPS";
        }

        if ("DHL".equalsIgnoreCase(code)) {
            return "DHL";
        }

        if ("FEDEX".equalsIgnoreCase(code)) {
            return "FEDEX联邦(国内件）";
        }

        if ("FEDEX_GJ".equalsIgnoreCase(code)) {
            return "FEDEX联邦(国际件）";
        }

        return "其他快递公司";
    }
}
