/*
 * Returns a conference's details together with a version number.
 */
package com.alibaba.dingpaas.rtc;

/**
 * 获取会议详情返回结构
 */
public final class GetConfDetailRsp {

    public ConfInfoModel confInfoModel;

    public long version;

    /**
     * Only version is set, to zero; confInfoModel stays null until it is filled, so
     * getConfInfoModel can return null.
     */
    public GetConfDetailRsp()
    {
        this.version = 0L;
    }

    public GetConfDetailRsp(
            ConfInfoModel confInfoModel,
            long version)
    {
        this.confInfoModel = confInfoModel;
        this.version = version;
    }

    public ConfInfoModel getConfInfoModel()
    {
        return confInfoModel;
    }

    public long getVersion()
    {
        return version;
    }

    @Override
    public String toString()
    {
        // A null confInfoModel prints as null rather than failing.
        return "GetConfDetailRsp{"
                + "confInfoModel=" + confInfoModel
                + ",version=" + version
                + "}";
    }
}
