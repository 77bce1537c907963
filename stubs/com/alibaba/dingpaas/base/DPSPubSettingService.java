// Stand-in for the DingPaaS/RoomPaaS live SDK (not served here): the engine's settings service.
package com.alibaba.dingpaas.base;

public abstract class DPSPubSettingService {
}
