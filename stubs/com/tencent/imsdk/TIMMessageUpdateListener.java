// Stand-in for Tencent IM (served, but native-only): messages that changed (e.g. revoked).
package com.tencent.imsdk;

import java.util.List;

public interface TIMMessageUpdateListener {
    boolean onMessagesUpdate(List<TIMMessage> msgs);
}
