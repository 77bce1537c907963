/*
 * Request body for both reading and writing global settings. Only ruserId is required; each mode
 * field is boxed so it stays null when not being changed. setKeyValue assigns a field by name
 * through reflection.
 */
package com.sellatia.setting.http.global;

import java.lang.reflect.Field;
import java.util.List;

public class GlobalSettingRequest {
    public int ruserId;

    /**
     * 学习模式
     */
    public Integer modeStudy;

    /**
     * 抽题条数
     */
    public Integer modeDrawTopicNum;

    /**
     * 自动翻页
     */
    public Integer modeAutoPage;

    /**
     * 自动移除错题
     */
    public Integer modeRemoveWrong;

    /**
     * 导出设置-下载题目
     */
    public Integer modeDownloadTopic;

    /**
     * 导出设置-下载笔记
     */
    public Integer modeDownloadNote;

    /**
     * 字体大小
     */
    public Integer modeFontSize;

    /**
     * 夜间模式
     */
    public Integer modeNight;

    /**
     * 是否来自于装备包
     */
    public Integer rectPackHasNew;

    /**
     * 装备包中的科目权重
     */
    public List<Integer> rectPackWeights;

    /**
     * 是否只抽法律
     */
    public Integer modeIsLaw;

    /**
     * 年份设置
     */
    public List<Integer> topicYear;

    public GlobalSettingRequest(int ruserId) {
        this.ruserId = ruserId;
    }

    /**
     * Unknown keys and values of the wrong type fail inside the try and are ignored, leaving the
     * field as it was. For Integer fields a null value fails at value.getClass() before
     * assignment, while a List field accepts null.
     */
    public void setKeyValue(String key, Object value) {
        try {
            Field declaredField = getClass().getDeclaredField(key);
            Class<?> type = declaredField.getType();
            if (type == Integer.class && value.getClass() == Integer.class) {
                declaredField.set(this, value);
            } else {
                declaredField.set(this, value);
            }
        } catch (Exception e) {

        }
    }

}
