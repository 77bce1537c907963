// Stand-in for Tencent IM (served, but native-only): kinds of message element.
package com.tencent.imsdk;

public enum TIMElemType {
    Invalid, Text, Custom, GroupTips, GroupSystem
}
