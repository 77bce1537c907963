// Stand-in for Tencent IM v3 friendship (absent from the served SDK): kinds of future friend.
package com.tencent.imsdk.ext.sns;

public enum TIMFutureFriendType {
    TIM_FUTURE_FRIEND_PENDENCY_IN_TYPE, TIM_FUTURE_FRIEND_PENDENCY_OUT_TYPE, TIM_FUTURE_FRIEND_RECOMMEND_TYPE, TIM_FUTURE_FRIEND_DECIDE_TYPE
}
