/*
 * Re-exports Constant's broadcast actions under routercore, so a sender and a receiver match
 * whichever of the two classes they use.
 */
package com.sellatia.routercore;

import com.sellatia.Constant;

/**
 * 各模块共用的广播 action，与 Constant 中的同名 action 相同
 */
public class BroadCastConstance {
    /**
     * Each value is the same string as in Constant, so a receiver registered with either name gets
     * the broadcast.
     */
    public static final String ACTION_LOGIN_SUCCESS = Constant.ACTION_LOGIN_SUCCESS;
    public static final String ACTION_MESSAGE_NUM = Constant.ACTION_MESSAGE_NUM;
    public static final String ACTION_REFRESH_MSG_COUNT = Constant.ACTION_REFRESH_MSG_COUNT;
    public static final String ACTION_REFRESH_LIST_FOCUS = Constant.ACTION_REFRESH_LIST_FOCUS;
    public static final String ACTION_REFRESH_COMPLAIM = Constant.ACTION_REFRESH_COMPLAIM;
    public static final String ACTION_SELECT_REFERENCE = Constant.ACTION_SELECT_REFERENCE;
}
