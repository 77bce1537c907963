/*
 * Carries the reply to a join status report: the conference details, a version and a heartbeat
 * period in milliseconds.
 */
package com.alibaba.dingpaas.rtc;

/**
 * 上报会议状态返回结构
 */
public final class ReportJoinStatusRsp {
    public ConfInfoModel confInfoModel;
    public long version;
    public long heartBeatPeriodMillis;

    public ReportJoinStatusRsp()
    {
        this.version = 0L;
        // A default-built reply uses a 10000 ms heartbeat period, which is ten seconds, while
        // confInfoModel stays null.
        this.heartBeatPeriodMillis = 10000L;
    }

    public ReportJoinStatusRsp(
            ConfInfoModel confInfoModel,
            long version,
            long heartBeatPeriodMillis)
    {
        this.confInfoModel = confInfoModel;
        this.version = version;
        // No lower bound is enforced, so a zero or negative period is stored as given.
        this.heartBeatPeriodMillis = heartBeatPeriodMillis;
    }

    public ConfInfoModel getConfInfoModel()
    {
        return confInfoModel;
    }

    public long getVersion()
    {
        return version;
    }

    public long getHeartBeatPeriodMillis()
    {
        return heartBeatPeriodMillis;
    }

    @Override
    public String toString()
    {
        return "ReportJoinStatusRsp{"
                + "confInfoModel=" + confInfoModel
                + ",version=" + version
                + ",heartBeatPeriodMillis=" + heartBeatPeriodMillis
                + "}";
    }
}
