// Stand-in for the DingPaaS/RoomPaaS live SDK (not served here): an engine error (domain, code, reason).
package com.alibaba.dingpaas.base;

public final class DPSError {
    public DPSErrDomain domain;
    public int code;
    public String reason;

    public DPSError(DPSErrDomain domain, int code, String reason) {
        this.domain = domain;
        this.code = code;
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "DPSError{domain=" + domain + ", code=" + code + ", reason=" + reason + "}";
    }
}
