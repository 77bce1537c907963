/*
 * Callback that receives an event object labelled by a string tag.
 */
package com.sellatia.baidunetdisk.model;

public interface EventListener {
    //事件监听回调
    void onBaiduEvent(String tag,Object event);
}
