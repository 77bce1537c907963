/*
 * Shows a grid of day cells built from a seed date, either a whole month or a strip of seven days,
 * and keeps one chosen day that is drawn highlighted. The factory stores the seed, the chosen day
 * and the mode in the arguments as plain values. onCreateView rebuilds them, works out the date of
 * the first cell, then binds the adapter, whose cells are that date plus their position in days.
 * Tapping a cell or calling setChooseDay replaces the selection and redraws the grid.
 */
package com.sellatia.fakao.fragment.diary;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.widget.CustomGridView;

import java.util.Calendar;

public class DiaryCalendarFragment extends Fragment {
    public static int modeWeek = 1;
    public static int modeMonth = 2;
    /**
     * Date the grid is built around; in month mode its month decides which cells are visible and
     * its weekday sets the number of leading cells.
     */
    Calendar seed;
    Calendar chooseDay;
    CustomGridView gridView;
    Adapter adapter;
    int mode = modeMonth;
    /**
     * Date of cell 0, set by initFirstDay; getItem adds each cell's position to it.
     */
    Calendar first;

    /**
     * Only millisecond times and the mode go into the arguments, so onCreateView builds new
     * Calendar objects from them; a fragment created without this factory has no arguments and
     * fails there.
     */
    public static DiaryCalendarFragment getInstance(Calendar seed, Calendar chooseDay, int mode) {
        DiaryCalendarFragment diaryCalendarFragment = new DiaryCalendarFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("time", seed.getTimeInMillis());
        bundle.putLong("chooseDay", chooseDay.getTimeInMillis());
        bundle.putInt("mode", mode);
        diaryCalendarFragment.setArguments(bundle);
        return diaryCalendarFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_diary_calendar, container, false);
        long time = getArguments().getLong("time");
        long chooseDayTime = getArguments().getLong("chooseDay");
        boolean isCurrentDay = getArguments().getBoolean("isCurrentDay");
        // Falls back to month mode when the key is absent.
        mode = getArguments().getInt("mode", modeMonth);
        seed = Calendar.getInstance();
        chooseDay = Calendar.getInstance();
        chooseDay.clear();
        chooseDay.setTimeInMillis(chooseDayTime);
        seed.clear();
        seed.setTimeInMillis(time);
        gridView = (CustomGridView) v.findViewById(R.id.grid);
        // Must run after seed and mode are set and before the adapter exists, because getItem
        // reads first.
        initFirstDay();
        adapter = new Adapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem builds a new Calendar, so each tap makes the selection a new instance.
                chooseDay = adapter.getItem(position);
                adapter.notifyDataSetChanged();
            }
        });
        return v;
    }

    private void initFirstDay() {
        first = Calendar.getInstance();
        first.clear();
        first.setTime(seed.getTime());
        if (mode == modeMonth) {
            int weekday = first.get(Calendar.DAY_OF_WEEK);//今天星期几
            // Steps back to the start of seed's week, with DAY_OF_WEEK counting Sunday as 1: a
            // Wednesday (4) on day 100 of the year gives day 97. Week mode skips this step, so its
            // first cell is seed itself.
            first.set(Calendar.DAY_OF_YEAR, first.get(Calendar.DAY_OF_YEAR) - weekday + 1);//第一天
        }
    }

    /**
     * Does nothing before onCreateView has created chooseDay; after that it copies the new time
     * into the existing instance, or resets it to seed when given null, then redraws.
     */
    public void setChooseDay(Calendar newChoose) {
        if (chooseDay != null) {
            chooseDay.clear();
            if (newChoose == null) {
                chooseDay.setTime(seed.getTime());
            } else {
                chooseDay.setTime(newChoose.getTime());
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the field itself, not a copy.
     */
    public Calendar getChooseDay() {
        return chooseDay;
    }

    class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            if (mode == modeWeek) {
                return 7;
            }
            // Days in the month plus the cells before seed's weekday: when seed is the 1st of a
            // 30-day month falling on a Tuesday (3), this gives 30 + 3 - 1 = 32 cells, the first
            // two in the previous month.
            int days = seed.getActualMaximum(Calendar.DAY_OF_MONTH);
            return days + seed.get(Calendar.DAY_OF_WEEK) - 1;
        }

        @Override
        public Calendar getItem(int position) {
            Calendar start = Calendar.getInstance();
            start.clear();
            start.setTime(first.getTime());
            //控制第一天
            start.set(Calendar.DAY_OF_YEAR, start.get(Calendar.DAY_OF_YEAR) + position);
            return start;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_diary_calendar_cell, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            Calendar current = getItem(position);
            // In month mode cells outside seed's month collapse; week mode shows all seven cells
            // even across a month boundary.
            if (current.get(Calendar.MONTH) != seed.get(Calendar.MONTH) && mode != modeWeek) {
                holder.root.setVisibility(View.GONE);
            } else {
                holder.root.setVisibility(View.VISIBLE);
                holder.day.setText(String.valueOf(current.get(Calendar.DAY_OF_MONTH)));
            }
            // The selection is matched on DAY_OF_YEAR alone; otherwise the background is cleared
            // because cell views are recycled.
            if (chooseDay.get(Calendar.DAY_OF_YEAR) == current.get(Calendar.DAY_OF_YEAR)) {
                holder.day.setBackgroundResource(R.drawable.shape_round14_blue2fd);
            } else {
                holder.day.setBackground(null);
            }
            return convertView;
        }
    }

    class Holder {
        View root;
        TextView day;
        ImageView item1, item2, item3;

        Holder(View root) {
            this.root = root;
            this.day = (TextView) root.findViewById(R.id.day);
            this.item1 = (ImageView) root.findViewById(R.id.item1);
            this.item2 = (ImageView) root.findViewById(R.id.item2);
            this.item3 = (ImageView) root.findViewById(R.id.item3);
        }
    }
}
