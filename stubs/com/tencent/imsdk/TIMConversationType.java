// Stand-in for Tencent IM (served, but native-only): kinds of conversation.
package com.tencent.imsdk;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
