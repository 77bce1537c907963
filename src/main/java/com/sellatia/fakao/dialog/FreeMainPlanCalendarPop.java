/*
 * Shows a small drop-down popup that lists the given strings, one centered single-line row per
 * entry. The constructor inflates the layout and attaches an adapter that reads straight from the
 * array passed in. It then measures the content once to fix the popup's size: a fixed 66dp width
 * and the measured height. Because the popup is focusable and outside-touchable, a tap outside it
 * closes it.
 */
package com.sellatia.fakao.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;

public class FreeMainPlanCalendarPop extends PopupWindow {

    Context context;
    /**
     * Stored as given, not copied; its length is the row count, so it must be non-null before the
     * list asks for rows.
     */
    String[]array;
    ListView listView;
    public FreeMainPlanCalendarPop(Context context,String[]array) {
        super();
        this.array = array;
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.item_free_main_plan_calendar_pop, null);
        setContentView(view);
        setFocusable(true);
        setOutsideTouchable(true);
        // Keeps the focusable popup from bringing up the soft keyboard.
        setInputMethodMode(FreeMainPlanCalendarPop.INPUT_METHOD_NOT_NEEDED);
        update();

        // A background must be set, here fully transparent, for touches outside the popup to
        // dismiss it on older platform versions.
        setBackgroundDrawable(new ColorDrawable(0));

        listView = view.findViewById(R.id.list_view);
        listView.setAdapter(new Adapter());

        // Measures with unspecified size constraints, so getMeasuredHeight below reflects the
        // layout's natural wrap-content height.
        view.measure(0, 0);

        setWidth(DeviceUtil.dp2px(context,66));
        setHeight(view.getMeasuredHeight());
    }

    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return array.length;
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
        public View getView(int position, View convertView, ViewGroup  parent) {
            // Each row is a TextView built and styled in code rather than inflated from a layout.
            TextView textView = new TextView(context);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setClickable(true);
            textView.setSingleLine(true);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(11);
            textView.setTextColor(context.getResources().getColor(R.color.dark222));
            textView.setText(array[position]);
            // Long entries end in an ellipsis, since the row is single-line and the popup is only
            // 66dp wide.
            textView.setEllipsize(TextUtils.TruncateAt.END);
            return textView;
        }
    }
}
