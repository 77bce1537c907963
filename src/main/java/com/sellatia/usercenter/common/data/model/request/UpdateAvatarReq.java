/*
 * Body for updateAvatar: a user id and the new avatar value.
 */
package com.sellatia.usercenter.common.data.model.request;

public class UpdateAvatarReq {

    /**
     * id : 3333
     * avatar :
     */

    public String id;
    public String avatar;
}
