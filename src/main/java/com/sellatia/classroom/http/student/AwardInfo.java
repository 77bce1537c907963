/*
 * Holds one prize record for a receiving user: prize kind and content, delivery details, claim and
 * send flags, and a creation time. Every numeric field is boxed so it can stay unset, and each
 * numeric getter turns null into zero, so callers read 0 both for an unset value and for a stored
 * 0. String getters pass null through unchanged. Setters store what they are given, null included,
 * with no checks.
 */
package com.sellatia.classroom.http.student;

public class AwardInfo {
    //收货地址（实物必填）
    private String address;
    //奖品创建时间
    private Long createTime;
    private Integer id;
    //是否领取中奖信息：0否，1是
    private Integer isSend;
    //模考类型
    private Integer mockType;
    //奖励参数1
    private String param1;
    //奖励参数2
    private String param2;
    //奖励参数3
    private String param3;
    //中奖手机号（电子奖必填）
    private String phone;
    //奖品内容
    private String prizeContent;
    //奖品图片(实物必填)
    private String prizeImg;
    //奖品类型：1 电子奖、2 实物奖
    private Integer prizeType;
    //接收中奖用户id
    private Integer ruserId;
    //奖品待领取状态：0 未领取、1 已领取、2 已过期
    private Integer status;
    //奖品对应类型页面：1 模考页面、2 题库练习页面、3 首页跳转页面
    private Integer type;
    //中奖用户姓名
    private String username;

    /**
     * Returns 0 when id was never set, so a caller cannot tell a missing id from a stored 0.
     */
    public int getId() {
        return id==null?0:id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public int getRuserId() {
        return ruserId==null?0:ruserId;
    }

    public void setRuserId(Integer ruserId) {
        this.ruserId = ruserId;
    }

    /**
     * With type unset this returns 0, which matches none of the page kinds 1 to 3 listed on the
     * field.
     */
    public int getType() {
        return type==null?0:type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * Null gives 0 here, which is neither the electronic (1) nor the physical (2) kind, so an
     * unset prize type matches neither.
     */
    public int getPrizeType() {
        return prizeType==null?0:prizeType;
    }

    public void setPrizeType(Integer prizeType) {
        this.prizeType = prizeType;
    }

    public String getParam1() {
        return param1;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }

    public String getParam2() {
        return param2;
    }

    public void setParam2(String param2) {
        this.param2 = param2;
    }

    public String getParam3() {
        return param3;
    }

    public void setParam3(String param3) {
        this.param3 = param3;
    }

    public String getPrizeContent() {
        return prizeContent;
    }

    public void setPrizeContent(String prizeContent) {
        this.prizeContent = prizeContent;
    }

    public String getPrizeImg() {
        return prizeImg;
    }

    public void setPrizeImg(String prizeImg) {
        this.prizeImg = prizeImg;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Null gives 0, the value the field comment lists as not yet claimed, so an unset status reads
     * as unclaimed.
     */
    public int getStatus() {
        return status==null?0:status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public int getMockType() {
        return mockType==null?0:mockType;
    }

    public void setMockType(Integer mockType) {
        this.mockType = mockType;
    }

    /**
     * Null gives 0, which reads as not sent under the field's 0/1 scheme.
     */
    public int getIsSend() {
        return isSend==null?0:isSend;
    }

    public void setIsSend(Integer isSend) {
        this.isSend = isSend;
    }

    /**
     * Returns 0L for an unset creation time; the Long is unboxed only when it is non-null.
     */
    public long getCreateTime() {
        return createTime==null?0L:createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
