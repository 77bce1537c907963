/*
 * Body for updateName: a user id and the new name.
 */
package com.sellatia.usercenter.common.data.model.request;

public class UpdateNameReq {

    /**
     * id : 44
     * name : xxxx
     */

    public String id;
    public String name;
}
