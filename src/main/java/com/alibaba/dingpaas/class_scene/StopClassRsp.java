/*
 * Empty response with no fields; toString always returns StopClassRsp{}.
 */
package com.alibaba.dingpaas.class_scene;

/**
 * 结束上课响应
 */
public final class StopClassRsp {


    @Override
    public String toString() {
        return "StopClassRsp{" +
                "}";
    }

}
