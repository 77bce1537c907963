/*
 * Callbacks for taps on TitleBar's left, title and right views.
 */
package com.sellatia.widget.titlebar;

import android.view.View;

/**
 * 标题栏点击回调
 */
public interface OnTitleBarListener {

    void onLeftClick(View v);

    void onTitleClick(View v);

    void onRightClick(View v);
}
