/*
 * Response record of a subscription, with its ids, its phone and its timestamp texts.
 */
package com.sellatia.plan.http.sub;

public class SubResp {
    public int id;
    public int ruserId;
    public int batchId;
    public String phone;
    public String createTime;
    public String updateTime;
}
