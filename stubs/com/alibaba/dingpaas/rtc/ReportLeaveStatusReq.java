// Stand-in for the DingPaaS/RoomPaaS live SDK (not served here): a request or result model handed to or from the native engine (no field is read here).
package com.alibaba.dingpaas.rtc;

public final class ReportLeaveStatusReq {
}
