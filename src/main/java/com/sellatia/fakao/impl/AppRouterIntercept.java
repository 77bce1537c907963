/*
 * Global ARouter interceptor that guards navigation to the photo viewer route. It lets a request
 * through only when the "imgList" string-list extra carries at least one usable path; otherwise it
 * shows a toast and interrupts navigation with an exception. Every other route is passed on
 * unchanged.
 */
package com.sellatia.fakao.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.blankj.utilcode.util.ToastUtils;

import java.util.ArrayList;

@Interceptor(priority = 1, name = "AppRouterIntercept")
public class AppRouterIntercept implements IInterceptor {


    @Override
    public void init(Context context) {

    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if (postcard.getPath().equals("/APP/PHOTOS_ACT_MAP")) {
            ArrayList<String> imgList = postcard.getExtras().getStringArrayList("imgList");
            if (imgList == null || imgList.size() == 0) {
                ToastUtils.showShort("找不到图片，请重试");
                callback.onInterrupt(new NullPointerException("图片路径为空"));
            } else if (imgList.size() == 1 && TextUtils.isEmpty(imgList.get(0))) {
                ToastUtils.showShort("找不到图片，请重试");
                callback.onInterrupt(new NullPointerException("图片路径为空"));
            } else {
                callback.onContinue(postcard);
            }
        } else {
            callback.onContinue(postcard);
        }
    }
}
