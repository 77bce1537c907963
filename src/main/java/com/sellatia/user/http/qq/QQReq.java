/*
 * Pairs a ruserId with a QQ number string for a QQ request.
 */
package com.sellatia.user.http.qq;

public class QQReq {
    public int ruserId;
    public String qqNumber;

    public QQReq(int ruserId, String qqNumber) {
        this.ruserId = ruserId;
        this.qqNumber = qqNumber;
    }
}
