/*
 * Describes a desktop-class machine's core counts, CPU frequency, graphics, screen size and
 * processor name, and forms the PC half of CloudConfigBaseInfo. The six ints default to zero and
 * the two strings to null. Values are stored without range checks, and toString lists all eight
 * fields in declaration order.
 */
package com.alibaba.dingpaas.room;

/**
 * PC系统信息：iPad也算作PC
 **/
public final class PcSystemInfo {
    /**
     * 物理核数
     **/
    public int physicalCores = 0;

    /**
     * 逻辑核数
     **/
    public int logicalCores = 0;

    /**
     * cpu主频
     **/
    public int cpuFrequency = 0;

    /**
     * 是否独显
     **/
    public int isDiscreteGraphics = 0;

    /**
     * 显卡名称
     **/
    public String graphicsName;

    /**
     * 屏幕宽
     **/
    public int width = 0;

    /**
     * 屏幕高
     **/
    public int height = 0;

    /**
     * 处理器名称
     **/
    public String processorName;

    /**
     * Leaves every count and size at 0 and both names null, so toString begins
     * PcSystemInfo{physicalCores=0.
     */
    public PcSystemInfo() {
    }

    /**
     * Width precedes height, and processorName comes last, after graphicsName; six of the eight
     * parameters are ints, so a swapped pair still compiles.
     */
    public PcSystemInfo(
            int physicalCores,
            int logicalCores,
            int cpuFrequency,
            int isDiscreteGraphics,
            String graphicsName,
            int width,
            int height,
            String processorName) {
        this.physicalCores = physicalCores;
        this.logicalCores = logicalCores;
        this.cpuFrequency = cpuFrequency;
        this.isDiscreteGraphics = isDiscreteGraphics;
        this.graphicsName = graphicsName;
        this.width = width;
        this.height = height;
        this.processorName = processorName;
    }

    public int getPhysicalCores() {
        return physicalCores;
    }

    public int getLogicalCores() {
        return logicalCores;
    }

    public int getCpuFrequency() {
        return cpuFrequency;
    }

    /**
     * isDiscreteGraphics is an int flag rather than a boolean, and it is returned exactly as
     * stored.
     */
    public int getIsDiscreteGraphics() {
        return isDiscreteGraphics;
    }

    public String getGraphicsName() {
        return graphicsName;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getProcessorName() {
        return processorName;
    }

    @Override
    public String toString() {
        return "PcSystemInfo{" +
                "physicalCores=" + physicalCores +
                ",logicalCores=" + logicalCores +
                ",cpuFrequency=" + cpuFrequency +
                ",isDiscreteGraphics=" + isDiscreteGraphics +
                ",graphicsName=" + graphicsName +
                ",width=" + width +
                ",height=" + height +
                ",processorName=" + processorName +
                "}";
    }
}
