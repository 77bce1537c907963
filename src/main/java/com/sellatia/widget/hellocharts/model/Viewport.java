/*
 * Rectangle in data units with y growing upward, so top lies above bottom and height is top minus
 * bottom.
 */
package com.sellatia.widget.hellocharts.model;

/**
 * 图表显示的数值范围
 */
public class Viewport {
    public float left;
    public float top;
    public float right;
    public float bottom;

    public Viewport() {
    }

    public Viewport(Viewport v) {
        set(v);
    }

    public void set(Viewport v) {
        left = v.left;
        top = v.top;
        right = v.right;
        bottom = v.bottom;
    }

    public float width() {
        return right - left;
    }

    public float height() {
        return top - bottom;
    }
}
