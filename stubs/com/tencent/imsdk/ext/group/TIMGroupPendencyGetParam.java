// Stand-in for Tencent IM (served, but native-only): a page request for group requests.
package com.tencent.imsdk.ext.group;

public class TIMGroupPendencyGetParam {
    long timestamp, numPerPage;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setNumPerPage(long numPerPage) {
        this.numPerPage = numPerPage;
    }
}
