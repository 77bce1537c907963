// Stand-in for the DingPaaS/RoomPaaS live SDK (not served here): the per-user manager the native engine hands out.
package com.alibaba.dingpaas.base;

public abstract class DPSPubManager {
}
