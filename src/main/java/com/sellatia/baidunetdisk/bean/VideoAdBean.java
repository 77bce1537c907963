/*
 * Data holder with public time fields and a token, extending BaseBean.
 */
package com.sellatia.baidunetdisk.bean;

public class VideoAdBean extends BaseBean{

    public long ltime;

    public String adToken;

    public long adTime;

}
