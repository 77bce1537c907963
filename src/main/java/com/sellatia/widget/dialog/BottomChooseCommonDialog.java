/*
 * Shows a bottom sheet listing strings, highlights one selected row, and reports a tap on a
 * different row to the caller before closing. The constructors store the list and listener and
 * then call initView, which inflates the layout, opens the sheet fully and wires the list to the
 * inner adapter. The adapter reads dataList and selPosition from the enclosing dialog on every
 * redraw, so a change of selection becomes visible after notifyDataSetChanged. Only the
 * constructor taking a selection index sets the starting row; the other two start at row 0.
 */
package com.sellatia.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sellatia.base.R;

import java.util.List;

/**
 * 显示列表数据的Dialog
 */
public class BottomChooseCommonDialog extends BottomSheetDialog implements View.OnClickListener {

    private ListView chooseList;
    private TextView cancel;
    private OnOKClickListener onOKClickListener;

    /**
     * Assigned directly from the constructor argument, so the adapter's count and rows follow
     * whatever this list holds when the list view redraws.
     */
    List<String> dataList;

    public BottomChooseCommonDialog(@NonNull Context context, int theme, List<String> dataList, OnOKClickListener okClickListener) {
        super(context, theme);
        this.onOKClickListener = okClickListener;
        this.dataList = dataList;
        initView(context);
    }

    public BottomChooseCommonDialog(@NonNull Context context, List<String> dataList, int selPosition, OnOKClickListener okClickListener) {
        super(context);
        this.onOKClickListener = okClickListener;
        this.dataList = dataList;
        // Constructor bodies run after field initializers, so this value replaces the default 0 of
        // selPosition and decides which row starts highlighted.
        this.selPosition = selPosition;
        initView(context);
    }

    public BottomChooseCommonDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, List<String> dataList, OnOKClickListener okClickListener) {
        super(context, cancelable, cancelListener);
        this.onOKClickListener = okClickListener;
        this.dataList = dataList;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_choose_common, null);
        setContentView(view);
        // The sheet container comes from the dialog delegate rather than the inflated view; making
        // it transparent leaves the inflated layout as the only background drawn.
        View bg = getDelegate().findViewById(R.id.design_bottom_sheet);
        bg.setBackgroundColor(Color.TRANSPARENT);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bg);
        // Expansion is posted to the view's queue so it runs after this setup returns, once the
        // content has been placed in the sheet.
        view.post(new Runnable() {
            @Override
            public void run() {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {//拖动完成，隐藏掉
                    dismiss();
                    // Setting the state back to collapsed after dismissing keeps the behavior from
                    // staying in the hidden state.
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);//这样处理是为了，不让它隐藏到STATE_HIDDEN。
                }
            }

            @Override
            public void onSlide(View bottomsheet, float slideoffset) {

            }
        });

        chooseList = view.findViewById(R.id.choose_list);
        cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        // Created before the item click listener, which refers to this field to redraw the rows.
        adapter = new Adapter();
        chooseList.setAdapter(adapter);

        chooseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the row already selected, or any tap when no listener was given, does
                // nothing and leaves the dialog open. For example, with selPosition 0, tapping row
                // 0 is ignored, while tapping row 2 sets selPosition to 2, redraws, calls
                // onClick(2) and dismisses.
                if (onOKClickListener != null && selPosition != position) {
                    selPosition = position;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    onOKClickListener.onClick(position);
                    BottomChooseCommonDialog.this.dismiss();
                }
            }
        });

    }

    /**
     * Index of the highlighted row, read by the adapter on each getView; 0 highlights the first
     * row.
     */
    int selPosition = 0;

    Adapter adapter;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            dismiss();
        }
    }

    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public String getItem(int position) {
            // Returns an empty string instead of calling get on an empty list; for a non-empty
            // list the position must still be in range.
            return dataList.size() > 0 ? dataList.get(position) : "";
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                // A row is inflated only when ListView offers no recycled view; the holder is kept
                // as the tag so recycled rows skip the findViewById lookups.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_bottom_choose, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // A position past the current list size leaves the row as its recycled view last drew
            // it.
            if (position < dataList.size()) {
                holder.name.setText(dataList.get(position));
                // Both branches set the color and the marker, because a recycled view may still
                // carry the highlighted look of the row it showed before.
                if (position == selPosition) {
                    holder.name.setTextColor(getContext().getResources().getColor(R.color.theme_color));
                    holder.sel.setVisibility(View.VISIBLE);
                } else {
                    holder.name.setTextColor(getContext().getResources().getColor(R.color.gray666));
                    // INVISIBLE rather than GONE keeps the marker's space, so text lines up the
                    // same in selected and unselected rows.
                    holder.sel.setVisibility(View.INVISIBLE);
                }
            }

            return convertView;

        }
    }

    private class Holder {
        TextView name;
        ImageView sel;

        public Holder(View v) {
            name = v.findViewById(R.id.name_tv);
            sel = v.findViewById(R.id.sel_iv);
        }
    }

    /**
     * Receives the index of the tapped row in dataList.
     */
    public interface OnOKClickListener {
        void onClick(int index);
    }
}
