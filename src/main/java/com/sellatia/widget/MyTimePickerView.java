/*
 * Builds an AlertDialog holding a platform DatePicker, a 24-hour TimePicker or both, according to
 * the builder's type flags and starting values; show and dismiss only forward to that dialog. On
 * confirm, onConfirm merges the pickers' fields into a copy of the starting time and passes the
 * result to the builder's listener.
 */
package com.sellatia.widget;

import android.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * 系统 DatePicker/TimePicker 组成的时间选择弹窗，确定后回调选中的时间（秒为 0）
 */
public class MyTimePickerView {

    private final MyTimePickerBuilder builder;
    private final AlertDialog dialog;
    private DatePicker datePicker;
    private TimePicker timePicker;

    MyTimePickerView(MyTimePickerBuilder builder) {
        this.builder = builder;
        boolean[] type = builder.type;
        Calendar init = builder.date != null ? builder.date : Calendar.getInstance();
        LinearLayout layout = new LinearLayout(builder.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The date picker appears if any of year, month or day is flagged; its range is limited
        // only on the sides where start or end dates are set.
        if (type[0] || type[1] || type[2]) {
            datePicker = new DatePicker(builder.context);
            datePicker.setCalendarViewShown(false);
            datePicker.updateDate(init.get(Calendar.YEAR), init.get(Calendar.MONTH), init.get(Calendar.DAY_OF_MONTH));
            if (builder.startDate != null) datePicker.setMinDate(builder.startDate.getTimeInMillis());
            if (builder.endDate != null) datePicker.setMaxDate(builder.endDate.getTimeInMillis());
            layout.addView(datePicker);
        }
        // Hour or minute flags add the time picker; the seconds flag is not read here.
        if (type[3] || type[4]) {
            timePicker = new TimePicker(builder.context);
            timePicker.setIs24HourView(true);
            timePicker.setHour(init.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(init.get(Calendar.MINUTE));
            layout.addView(timePicker);
        }
        dialog = new AlertDialog.Builder(builder.context)
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> onConfirm(layout))
                .create();
    }

    private void onConfirm(View view) {
        // Cloning leaves the builder's Calendar unchanged; fields without a picker keep the
        // starting value, so with only the date picker the hour and minute come from the initial
        // date or the current time.
        Calendar selected = builder.date != null ? (Calendar) builder.date.clone() : Calendar.getInstance();
        if (datePicker != null) {
            // DatePicker and Calendar both count months from 0, so the month passes through
            // unchanged.
            selected.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }
        if (timePicker != null) {
            selected.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
            selected.set(Calendar.MINUTE, timePicker.getMinute());
        }
        // Seconds and milliseconds are always zeroed, whatever flags are set.
        selected.set(Calendar.SECOND, 0);
        selected.set(Calendar.MILLISECOND, 0);
        if (builder.listener != null) {
            // The listener also gets the dialog's content layout as its view argument.
            builder.listener.onTimeSelect(selected.getTime(), view);
        }
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
