/*
 * Describes one menu entry as either text, possibly colored, or an icon resource, plus an optional
 * click action that takes a T. The text constructors never leave value null, so isTextMenu and
 * isIconMenu decide what kind of entry it is.
 */
package com.sellatia.callback;

import android.text.TextUtils;

import com.sellatia.widget.TextSpanController;

//菜单回调
public class MenuCallBack<T> {
    public CharSequence value;
    public Action1<T> click;
    public int icon;

    public MenuCallBack(String value) {
        this.value = value;
        if (value == null)
            this.value = "";
    }

    /**
     * Leaves value null, which TextUtils.isEmpty treats as empty, so this entry is not a text
     * menu.
     */
    public MenuCallBack(int icon, Action1<T> click) {
        this.icon = icon;
        this.click = click;
    }

    public MenuCallBack(String value, Action1<T> click) {
        this.value = value;
        this.click = click;
        if (value == null)
            this.value = "";
    }

    /**
     * color 字符串颜色 see Color.XXX
     */
    public MenuCallBack(String value, int color) {
        // Wraps the text in a color span. Null text leaves value null here, and it becomes empty
        // below, so (null, Color.RED) ends with isTextMenu false.
        if (value != null) {
            this.value = new TextSpanController().pushColorSpan(color).append(value).build();
        }
        if (this.value == null)
            this.value = "";
    }

    public MenuCallBack(String value, int color, Action1<T> click) {
        if (value != null) {
            this.value = new TextSpanController().pushColorSpan(color).append(value).build();
        }
        this.click = click;
        if (this.value == null)
            this.value = "";
    }

    public boolean isTextMenu() {
        return !TextUtils.isEmpty(value);
    }

    public boolean isIconMenu() {
        // Zero, the default when no icon is given, means no icon.
        return icon > 0;
    }
}
