/*
 * Shows one month of a plan as a six-week grid of day cells. The month is the host activity's
 * first date moved forward by the fragment's position argument. onCreateView must run before the
 * grid draws, because it fills the shared calendars and cell sizes that the adapter reads. For
 * each cell, the adapter asks the host FreeMainPlanActivity for that date's label and popup items.
 * Days outside the month are greyed, and in-month labels take one of five colours, chosen by
 * replaying the label sequence from the grid's first cell.
 */
package com.sellatia.fakao.fragment.plan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.plan.FreeMainPlanActivity;
import com.sellatia.fakao.dialog.FreeMainPlanCalendarPop;
import com.sellatia.fakao.fragment.BaseFragment;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.utils.DateUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FreePlanCalendarFragment extends BaseFragment {

    /**
     * Month offset from the activity's first date; 0 shows that date's own month.
     */
    int position;

    GridView gridView;

    /**
     * After onCreateView, the Sunday that opens the grid; cell n is this date plus n days.
     */
    Calendar firstCalendar;

    /**
     * First day of the shown month; null until onCreateView runs.
     */
    Calendar currentMonthCalendar;

    int cellHeight;

    int cellWidth;

    int[] color = {
            R.color.theme_color
            , R.color.orange2e
            , R.color.green6
            , R.color.red3e
            , R.color.purplef7
    };

    /**
     * Index into color taken modulo 5; it is shared with restoreColorState and rebuilt for every
     * in-month cell.
     */
    int colorPosition;

    boolean hasSetColor;

    /**
     * The position goes into the arguments so that onCreateView reads it from there, and a
     * fragment made another way has no arguments to read.
     */
    public static FreePlanCalendarFragment getFragment(int position) {
        LogSaveManager.getInstance().record(4,"/FreePlanCalendarFragment","method:getFragment");
        MonitorTime.start();
        FreePlanCalendarFragment fragment = new FreePlanCalendarFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Before onCreateView has run, this falls back to a new calendar set to the current time.
     */
    public Calendar getFirstCalendar() {
        LogSaveManager.getInstance().record(4,"/FreePlanCalendarFragment","method:getFirstCalendar");
        MonitorTime.start();
        if (currentMonthCalendar == null) {
            return Calendar.getInstance();
        }
        return currentMonthCalendar;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/FreePlanCalendarFragment","method:onCreateView");
        MonitorTime.start();
        View view = inflater.inflate(R.layout.fragment_free_plan_calendar, container, false);
        position = getArguments().getInt("position");
        gridView = view.findViewById(R.id.grid);

        // The host must be FreeMainPlanActivity, or the cast throws.
        String firstDate = ((FreeMainPlanActivity) getActivity()).getFirstDate();

        firstCalendar = Calendar.getInstance();
        currentMonthCalendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            Date date = simpleDateFormat.parse(firstDate);
            firstCalendar.setTime(date);
        } catch (ParseException e) {
            // On a parse failure firstCalendar keeps the current time, so the grid starts from
            // today's month.
            e.printStackTrace();
        }
        // The day is set to 1 before months are added, so a start such as the 31st cannot spill
        // into a later month; a month past December rolls into the next year.
        firstCalendar.set(Calendar.DAY_OF_MONTH, 1);
        // 从第一天开始设置
        firstCalendar.set(Calendar.MONTH, firstCalendar.get(Calendar.MONTH) + position);

        // 当前月历
        currentMonthCalendar.setTime(firstCalendar.getTime());

        // 日历第一天从周日开始
        int day = firstCalendar.get(Calendar.DAY_OF_WEEK) - 1;
        // 日历第一天
        firstCalendar.set(Calendar.DAY_OF_YEAR, firstCalendar.get(Calendar.DAY_OF_YEAR) - day);

        // Cells are square-ish at 10/6/11 of the usable width; with 1080 px and 50dp = 150 px, the
        // height is 930*10/6/11 = 140 and the width is 930/7 = 132, using integer division.
        cellHeight = (DeviceUtil.getScreenWidth(getActivity()) - DeviceUtil.dp2px(getActivity(), 50)) * 10 / 6 / 11;
        cellWidth = (DeviceUtil.getScreenWidth(getActivity()) - DeviceUtil.dp2px(getActivity(), 50)) / 7;

        gridView.setAdapter(new Adapter());

        return view;
    }

    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Six weeks fit any month: a 31-day month starting on a Saturday needs 6 + 31 = 37
            // cells.
            return 6 * 7;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final LinearLayout cellLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_free_plan_calendar_cell, parent, false);
            final View anchor = cellLayout;
            cellLayout.setLayoutParams(new ViewGroup.LayoutParams(cellWidth, cellHeight));
            cellLayout.setGravity(Gravity.BOTTOM);

            TextView date = cellLayout.findViewById(R.id.date);
            TextView name = cellLayout.findViewById(R.id.name);

            final Calendar cellDate = Calendar.getInstance();
            cellDate.setTime(firstCalendar.getTime());
            // Setting DAY_OF_YEAR past the year's end rolls into the next year, because the
            // calendar is lenient.
            cellDate.set(Calendar.DAY_OF_YEAR, cellDate.get(Calendar.DAY_OF_YEAR) + position);

            date.setText(DateUtil.getDateString(cellDate.getTimeInMillis(), "d"));

            String cellName = ((FreeMainPlanActivity) getActivity()).getCellName(cellDate);

            name.setText(cellName);

            // This works out the last day of the shown month; for February it is the 1st of March
            // minus one day.
            Calendar nextMonthCalendar = Calendar.getInstance();
            nextMonthCalendar.setTime(currentMonthCalendar.getTime());
            nextMonthCalendar.set(Calendar.MONTH, nextMonthCalendar.get(Calendar.MONTH) + 1);
            nextMonthCalendar.set(Calendar.DAY_OF_YEAR, nextMonthCalendar.get(Calendar.DAY_OF_YEAR) - 1);

            // All these calendars come from the same parsed time of day, so before and after
            // compare whole days.
            if (cellDate.before(currentMonthCalendar) || cellDate.after(nextMonthCalendar)) {
                // 不是这个月
                date.setTextColor(getResources().getColor(R.color.gray999999));
                name.setTextColor(getResources().getColor(R.color.gray999999));
            } else {
                // 这个月
                date.setTextColor(getResources().getColor(R.color.text_dark));
                // restoreColorState replays the cells before this one; the block below then
                // applies the same step rule to this cell.
                restoreColorState(position);
                if (position > 0) {
                    Calendar yesterdayCalendar = Calendar.getInstance();
                    yesterdayCalendar.setTime(cellDate.getTime());
                    yesterdayCalendar.set(Calendar.DAY_OF_YEAR, yesterdayCalendar.get(Calendar.DAY_OF_YEAR) - 1);

                    String yesterdayCellName = ((FreeMainPlanActivity) getActivity()).getCellName(yesterdayCalendar);

                    // A null label on the day before counts as a change; no step is taken until
                    // some earlier cell has had an empty label.
                    if ((yesterdayCellName == null || !yesterdayCellName.equals(cellName))) {
                        if (hasSetColor)
                            colorPosition++;
                    }
                }
                // The colour index only grows, so colours cycle through the five entries; it is
                // rebuilt from the first cell each time a cell is drawn, so redrawing a cell
                // gives it the same colour.
                name.setTextColor(getResources().getColor(color[colorPosition % 5]));
            }

            // The flag set here is reset by the next in-month cell's restoreColorState.
            if (TextUtils.isEmpty(cellName)){
                hasSetColor = true;
            }

            final String[] cellArray = ((FreeMainPlanActivity) getActivity()).getCellArray(cellDate);

            // Cells with no popup items clear their listener, so a click does nothing.
            if (cellArray != null && cellArray.length > 0) {
                cellLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FreeMainPlanCalendarPop freeMainPlanCalendarPop = new FreeMainPlanCalendarPop(getActivity(), cellArray);
                        int width = anchor.getWidth();
                        int px = DeviceUtil.dp2px(getActivity(), 66);
                        // This centres an assumed 66dp popup under the cell; with a 132 px cell
                        // and 198 px popup, xoff = 66 - 99 = -33.
                        int xoff = width / 2 - px / 2;
                        freeMainPlanCalendarPop.showAsDropDown(anchor, xoff, 0);
                    }
                });
            }else {
                cellLayout.setOnClickListener(null);
            }

            return cellLayout;
        }

        /**
         * It recomputes colorPosition and hasSetColor from cells 0 to position-1, so the result
         * does not depend on the order in which the grid draws cells. For example, with labels "",
         * "A", "A", "B", the index goes 0, 1, 1, 2.
         */
        private void restoreColorState(int position) {
            colorPosition = 0;
            hasSetColor = false;
            Calendar nextMonthCalendar = Calendar.getInstance();
            nextMonthCalendar.setTime(currentMonthCalendar.getTime());
            nextMonthCalendar.set(Calendar.MONTH, nextMonthCalendar.get(Calendar.MONTH) + 1);
            nextMonthCalendar.set(Calendar.DAY_OF_YEAR, nextMonthCalendar.get(Calendar.DAY_OF_YEAR) - 1);
            String previousName = null;
            for (int i = 0; i < position; i++) {
                Calendar day = Calendar.getInstance();
                day.setTime(firstCalendar.getTime());
                day.set(Calendar.DAY_OF_YEAR, day.get(Calendar.DAY_OF_YEAR) + i);
                String dayName = ((FreeMainPlanActivity) getActivity()).getCellName(day);
                // Only in-month cells after the first can step the colour; hasSetColor is checked
                // before this cell's own empty label can set it.
                if (i > 0 && !day.before(currentMonthCalendar) && !day.after(nextMonthCalendar)
                        && (previousName == null || !previousName.equals(dayName)) && hasSetColor) {
                    colorPosition++;
                }
                if (TextUtils.isEmpty(dayName)) {
                    hasSetColor = true;
                }
                previousName = dayName;
            }
        }

    }
}
