/*
 * Field-less response; toString always yields StartClassRsp{}.
 */
package com.alibaba.dingpaas.class_scene;

/**
 * 开始上课响应
 */
public final class StartClassRsp {

    @Override
    public String toString() {
        return "StartClassRsp{" +
                "}";
    }

}
