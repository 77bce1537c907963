/*
 * Collects settings for a date/time dialog. build passes the builder itself to MyTimePickerView,
 * which reads type, date, startDate, endDate and listener from these package-private fields in its
 * constructor, and reads date and listener again when the dialog is confirmed.
 */
package com.sellatia.widget;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * 时间选择器的配置，build 得到 MyTimePickerView。
 * type 依次为 年、月、日、时、分、秒 是否显示；样式类设置沿用系统选择器的外观。
 */
public class MyTimePickerBuilder {

    final Context context;
    final OnTimeSelectListener listener;
    /**
     * Flags for year, month, day, hour, minute and second; by default only the date picker is
     * shown. The view reads indexes 0 to 4, so an array passed to setType needs at least five
     * entries.
     */
    boolean[] type = {true, true, true, false, false, false};
    /**
     * Both the dialog's starting value and the base that the confirmed result is copied from; null
     * means the current time.
     */
    Calendar date;
    Calendar startDate;
    Calendar endDate;

    public MyTimePickerBuilder(Context context, OnTimeSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public MyTimePickerBuilder setType(boolean[] type) {
        this.type = type;
        return this;
    }

    public MyTimePickerBuilder setDate(Calendar date) {
        this.date = date;
        return this;
    }

    /**
     * Both bounds are optional; a null one leaves that side of the date picker open.
     */
    public MyTimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        return this;
    }

    public MyTimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        return this;
    }

    public MyTimePickerBuilder isCenterLabel(boolean centerLabel) {
        return this;
    }

    public MyTimePickerBuilder isCyclic(boolean cyclic) {
        return this;
    }

    public MyTimePickerBuilder setBgColor(int color) {
        return this;
    }

    public MyTimePickerBuilder setDividerColor(int color) {
        return this;
    }

    public MyTimePickerBuilder setContentTextSize(int size) {
        return this;
    }

    public MyTimePickerBuilder setLineSpacingMultiplier(float multiplier) {
        return this;
    }

    public MyTimePickerBuilder setTextColorCenter(int color) {
        return this;
    }

    public MyTimePickerBuilder setTextColorOut(int color) {
        return this;
    }

    public MyTimePickerView build() {
        return new MyTimePickerView(this);
    }
}
