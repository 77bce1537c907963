/*
 * Names the drag direction that the chart hands to its scrolling parent.
 */
package com.sellatia.widget.hellocharts.gesture;

/**
 * 图表所在滚动容器的方向，该方向的滑动交给容器
 */
public enum ContainerScrollType {
    HORIZONTAL, VERTICAL
}
