/*
 * Static logging shortcuts that forward a tag and message to LogUtils tag methods.
 */
package com.sellatia.fakao.log;

import com.blankj.utilcode.util.LogUtils;

public class MyLog {

    public static void d(String tag,String msg){
        LogUtils.dTag(tag,msg);
    }

    public static void e(String tag,String msg){
        LogUtils.wTag(tag,msg);
    }
}
