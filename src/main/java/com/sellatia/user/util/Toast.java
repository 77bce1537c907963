/*
 * Shows a message as a short toast through utilcode's ToastUtils.
 */
package com.sellatia.user.util;

import com.blankj.utilcode.util.ToastUtils;

/**
 * 提示信息工具
 * 
 */
public class Toast {

    public static void showToast(String message) {
        ToastUtils.showShort(message);
    }
}
