/*
 * Wraps an instant-messaging future-friend item and keeps its type in a separate field, captured
 * from the item at construction and then set independently of it.
 */
package com.sellatia.fakao.entry;

import com.tencent.imsdk.ext.sns.TIMFriendFutureItem;
import com.tencent.imsdk.ext.sns.TIMFutureFriendType;

public class FutureFriend {
    private TIMFriendFutureItem item;
    TIMFutureFriendType type;

    public FutureFriend(TIMFriendFutureItem item) {
        this.item = item;
        // The type is read once here, so a later setItem does not update it.
        this.type = item.getType();
    }

    public TIMFriendFutureItem getItem() {
        return item;
    }

    public void setItem(TIMFriendFutureItem item) {
        this.item = item;
    }

    public TIMFutureFriendType getType() {
        return type;
    }

    public void setType(TIMFutureFriendType type) {
        this.type = type;
    }

}
