/*
 * Body for updateTelephone and updatePhone: user id, phone and code.
 */
package com.sellatia.usercenter.common.data.model.request;

public class UpdatePhoneReq {

    /**
     * id : 3333
     * phone : 3344
     * code :
     */

    public String id;
    public String phone;
    public String code;
}
