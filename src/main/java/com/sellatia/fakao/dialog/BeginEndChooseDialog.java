/*
 * Builds a bottom sheet for picking a date range: first a start date from the next 7 days, then an
 * end date from a 14-day list that begins on the chosen start. Both lists live in the shared
 * contents list, which refreshCalendar rebuilds and the adapter reads. The adapter's item count, 7
 * or 14, tells the click handler and getChoosePosition which step is showing. choosePosition7 and
 * choosePosition14 hold the picks, startDay and endDay hold the resulting dates, and OK passes
 * both to the listener only when both picks are made.
 */
package com.sellatia.fakao.dialog;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.NonNull;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DateUtil;
import com.sellatia.fakao.util.DeviceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BeginEndChooseDialog extends BottomSheetDialog {
    private OnOKClickListener onOKClickListener;
    private ListView listView;
    private TextView begin;
    private TextView end;
    View indicator1, indicator2;
    private TextView cancel;
    private TextView ok;
    private FrameLayout listLayout;
    /**
     * Index picked in the 7-day start list, or -1 while no start is chosen; OK and the end tab
     * both require it to be at least 0.
     */
    private int choosePosition7 = -1;
    /**
     * Index picked in the 14-day end list, or -1; it is reset whenever a new start is picked,
     * because the end list depends on the start.
     */
    private int choosePosition14 = -1;
    /**
     * Shared by reference with the adapter, so refreshCalendar changes it in place instead of
     * replacing it.
     */
    List<String> contents = new ArrayList<>();
    Calendar startDay;
    Calendar endDay;

    private Adapter adapter;
    public BeginEndChooseDialog(@NonNull Context context, OnOKClickListener onOKClickListener) {
        super(context);
        this.onOKClickListener = onOKClickListener;
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_begin_end_choose, null);
        setContentView(v);
        // The sheet container comes from the dialog's own layout, so it can be looked up only
        // after setContentView.
        View bottomSheet = getDelegate().findViewById(R.id.design_bottom_sheet);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // Expanding is posted so it runs after the first layout pass, once the sheet has a
        // measured height.
        v.post(new Runnable() {
            @Override
            public void run() {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // A hidden sheet closes the dialog and is set back to collapsed for the next show;
                // a drag is forced back to expanded, so it stays open while dragged.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
        cancel = v.findViewById(R.id.cancel);
        ok = v.findViewById(R.id.ok);
        begin = v.findViewById(R.id.begin);
        end = v.findViewById(R.id.end);
        indicator1 = v.findViewById(R.id.indicator1);
        indicator2 = v.findViewById(R.id.indicator2);
        listLayout = v.findViewById(R.id.list_layout);
        listView = v.findViewById(R.id.list_view);
        // The list area's height is two thirds of the screen width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtil.getScreenWidth(context)*2/3);
        listLayout.setLayoutParams(params);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 7 entries: start dates are listed; otherwise the 14 end dates
                if(adapter.getCount() == 7){
                    choosePosition7 = position;
                    end.setText("请选择");
                    choosePosition14 = -1;
                    // The start is now plus position + 1 days, keeping the current time of day.
                    // Position 0 is tomorrow, which matches the list built from tomorrow; position
                    // 2 is three days from today. Calendar's default lenient mode carries
                    // DAY_OF_YEAR past the year end into the next year.
                    startDay.setTime(Calendar.getInstance().getTime());
                    startDay.set(Calendar.DAY_OF_YEAR, startDay.get(Calendar.DAY_OF_YEAR) + position + 1);
                    begin.setText(DateUtil.getDateString(startDay.getTimeInMillis(), "yyyy.MM.dd"));
                    changToEnd(true);
                }else{
                    choosePosition14 = position;
                    // The end is the start plus position days, so position 0 ends on the start
                    // day; with a start of 1 March, position 13 gives 14 March.
                    endDay.setTime(startDay.getTime());
                    endDay.set(Calendar.DAY_OF_YEAR,endDay.get(Calendar.DAY_OF_YEAR) + position);
                    end.setText(DateUtil.getDateString(endDay.getTimeInMillis(), "yyyy.MM.dd"));
                }

                // Redraws rows so the highlight follows the new pick; after the switch to the end
                // list this clears the highlight, since choosePosition14 is -1.
                adapter.notifyDataSetChanged();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the dialog's own startDay and endDay instances, not
                // copies.
                if(choosePosition7  >= 0 && choosePosition14 >= 0){
                    BeginEndChooseDialog.this.onOKClickListener.onClick(startDay, endDay);
                    dismiss();
                }else{
                    MyApplication.getMyApplication().toast("请选择开始和结束日期", Toast.LENGTH_SHORT);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        begin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changToEnd(false);
            }
        });
        end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end list is built from startDay, so it opens only after a start has been
                // picked.
                if(choosePosition7 < 0){
                    MyApplication.getMyApplication().toast("请先选择开始日期", Toast.LENGTH_SHORT);
                }else{
                    changToEnd(true);
                }
            }
        });
        // Both calendars must exist before any click handler runs, because the handlers only
        // change their time.
        startDay = Calendar.getInstance();
        endDay = Calendar.getInstance();
        // Runs before the adapter exists; refreshCalendar skips notifyDataSetChanged while adapter
        // is null, and the adapter then reads the filled list.
        changToEnd(false);
        adapter = new Adapter(contents);
        listView.setAdapter(adapter);
    }


    /**
     * A null start gives 7 days from tomorrow; a non-null start gives 14 days from that date
     * itself. Each step adds one to DAY_OF_YEAR, so a list crossing 31 December continues into
     * January.
     */
    private void refreshCalendar(Calendar start){
        Calendar calendar = Calendar.getInstance();
        if(start != null){
            calendar.setTime(start.getTime());
        }else{
            calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1);
        }
        contents.clear();

        for (int i = 0; i < (start == null ? 7 : 14); i++) {
            contents.add(DateUtil.getDateString(calendar.getTimeInMillis(), "yyyy年MM月dd日"));
            calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) + 1);

        }
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Shows indicator2 for the end step and indicator1 for the start step, and rebuilds the list
     * to match. Going back to the start keeps choosePosition7, so that row is still marked.
     */
    private void changToEnd(boolean sel) {
        indicator1.setVisibility(sel ? View.INVISIBLE : View.VISIBLE);
        indicator2.setVisibility(sel ? View.VISIBLE : View.INVISIBLE);
        if(sel){
            refreshCalendar(startDay);
        }else{
            refreshCalendar(null);
        }
    }

    /**
     * Called only from OK, with both dates set.
     */
    public interface OnOKClickListener {
        void onClick(Calendar start, Calendar end);
    }


    /**
     * Every row shows its date text; the row at getChoosePosition() gets a white background and
     * the check icon.
     */
    class Adapter extends BaseAdapter {
        List<String> contents;
        public Adapter(List<String> contents){
            this.contents = contents;
        }

        @Override
        public int getCount() {
            return contents.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Recycled rows keep their Holder in the view tag, which saves repeated findViewById
            // calls.
            if(convertView == null){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_choose, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (Holder) convertView.getTag();
            }
            holder.content.setText(contents.get(position));

            // Each branch sets both background and icon, so a recycled row never keeps an old
            // highlight.
            if (getChoosePosition() == position) {
                holder.content.setBackgroundColor(Color.WHITE);
                holder.rightIc.setVisibility(View.VISIBLE);
            }else{
                holder.content.setBackgroundColor(Color.TRANSPARENT);
                holder.rightIc.setVisibility(View.GONE);
            }

            // Only the first and last rows get 12dp of extra top or bottom space; every other row
            // gets zero padding, which clears padding left on recycled views.
            if(position == 0){
                convertView.setPadding(0, DeviceUtil.dp2px(getContext(), 12), 0, 0);
            }else if(position == contents.size() - 1){
                convertView.setPadding(0, 0, 0, DeviceUtil.dp2px(getContext(), 12));
            }else{
                convertView.setPadding(0, 0, 0, 0);
            }
            return convertView;
        }
    }

    /**
     * The list size is the only record of the current step: 7 means start, any other count means
     * end.
     */
    private int getChoosePosition(){
        return adapter.getCount() == 7 ? choosePosition7 : choosePosition14;
    }


    class Holder{
        TextView content;
        ImageView rightIc;
        public Holder(View root){
            content = root.findViewById(R.id.content);
            rightIc = root.findViewById(R.id.right_ic);
        }
    }
}
