/*
 * Pairs an id with a new avatar value for an avatar change request.
 */
package com.sellatia.user.http.head;

public class HeadRequest {
    public int id;
    public String avatar;

    public HeadRequest(int id, String avatar) {
        this.id = id;
        this.avatar = avatar;
    }
}
