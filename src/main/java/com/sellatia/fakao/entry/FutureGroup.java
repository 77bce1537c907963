/*
 * Wraps a Tencent IM group pendency item together with its handled status, which the constructor
 * reads once from the item and keeps in its own field.
 */
package com.sellatia.fakao.entry;

import com.tencent.imsdk.ext.group.TIMGroupPendencyHandledStatus;
import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;

public class FutureGroup {

    TIMGroupPendencyItem item;
    TIMGroupPendencyHandledStatus status;

    /**
     * item must be non-null here. setItem later does not refresh status, so the two stay apart
     * until setStatus is called.
     */
    public FutureGroup(TIMGroupPendencyItem item){
        this.item = item;
        this.status = item.getHandledStatus();
    }

    public TIMGroupPendencyItem getItem() {
        return item;
    }

    public void setItem(TIMGroupPendencyItem item) {
        this.item = item;
    }

    public TIMGroupPendencyHandledStatus getStatus() {
        return status;
    }

    public void setStatus(TIMGroupPendencyHandledStatus status) {
        this.status = status;
    }
}
