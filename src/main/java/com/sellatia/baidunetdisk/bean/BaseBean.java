/*
 * Common base of the reply beans: subclasses add their payload fields and share these with it.
 */
package com.sellatia.baidunetdisk.bean;

/**
 * Fields every net disk API reply carries: errno 0 is success.
 */
public class BaseBean {

    public int errno;

    public long request_id;

    /**
     * Payload text that some replies carry, such as the ad content of a stream request.
     */
    public String content;
}
