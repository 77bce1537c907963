/*
 * Holds mock-exam score and time statistics in boxed fields. Its getters return 0 when a field is
 * unset, so callers never unbox a null.
 */
package com.sellatia.report.http;

public class MockInfo {

    /*—————————————————— * 变量 * ——————————————————*/

    private Float minMockScore;
    private Float mockAvgTime;
    private Float maxMockScore;
    private Integer mockCount;

    /*—————————————————— * 方法 * ——————————————————*/

    public float getMinMockScore() {
        // Returns a primitive float, so an absent score and a real 0 look the same to callers.
        return minMockScore == null ? 0 : minMockScore;
    }

    public void setMinMockScore(Float minMockScore) {
        this.minMockScore = minMockScore;
    }

    public float getMockAvgTime() {
        return mockAvgTime == null ? 0 : mockAvgTime;
    }

    public void setMockAvgTime(Float mockAvgTime) {
        this.mockAvgTime = mockAvgTime;
    }

    public float getMaxMockScore() {
        return maxMockScore == null ? 0 : maxMockScore;
    }

    public void setMaxMockScore(Float maxMockScore) {
        this.maxMockScore = maxMockScore;
    }

    public Integer getMockCount() {
        // Boxed return type, but the int 0 default means the result is never null.
        return mockCount == null ? 0 : mockCount;
    }

    public void setMockCount(Integer mockCount) {
        this.mockCount = mockCount;
    }
}
