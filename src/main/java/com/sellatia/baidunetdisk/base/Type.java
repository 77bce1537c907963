/*
 * Single contract exposing an integer file-type code through getType.
 */
package com.sellatia.baidunetdisk.base;

public interface Type {

    /**
     * 获取文件类型
     */
    int getType();
}
