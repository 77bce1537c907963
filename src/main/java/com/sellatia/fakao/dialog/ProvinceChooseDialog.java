/*
 * Shows a bottom sheet listing the entries of a caller-supplied address list, lets the user tap a
 * row to mark it, and passes the marked index to a listener when the ok view is tapped. The
 * constructor builds the whole UI: it inflates the layout, keeps the sheet expanded, sizes the
 * list and wires both buttons. The inner adapter and the ok handler share checkPosition: a row tap
 * writes it and redraws the list, and ok reads it. A row shows its header letter only when that
 * letter differs from the previous row's, so letters group only where matching entries sit next to
 * each other.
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
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.BaseAddress;
import com.sellatia.fakao.util.DeviceUtil;

import java.util.List;

/**
 * 城市选择
 */

public class ProvinceChooseDialog extends BottomSheetDialog {
    List<BaseAddress> baseAddressList;
    Context context;
    private OnOKClickListener onOKClickListener;
    private TextView cancel;
    private TextView ok;
    private ListView listView;
    /**
     * Index of the marked row. It starts as the constructor's position argument and changes on row
     * taps. The ok handler passes it on without checking it against the list size, and no row
     * shows the mark if it lies outside 0..size-1.
     */
    private int checkPosition = 0;
    private Adapter adapter;

    public ProvinceChooseDialog(@NonNull Context context, List<BaseAddress> baseAddressList, OnOKClickListener clickListener, int position) {
        super(context);
        this.onOKClickListener = clickListener;
        this.baseAddressList = baseAddressList;
        this.context = context;
        this.checkPosition = position;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_province_choose, null);
        setContentView(view);
        // The sheet container belongs to the dialog's own layout and can be found only after
        // setContentView. It is made transparent so only the inflated layout's background is
        // drawn.
        View bottomSheet = getDelegate().findViewById(R.id.design_bottom_sheet);
        bottomSheet.setBackgroundColor(Color.TRANSPARENT);
        final BottomSheetBehavior<View> bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // Expanding is posted so it runs after the view is attached and laid out, and the sheet
        // opens fully instead of at its peek height.
        view.post(new Runnable() {
            @Override
            public void run() {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        // A hidden sheet dismisses the dialog and is reset to collapsed, so a later show does not
        // start hidden. Any drag is answered by forcing the expanded state, which keeps the sheet
        // from being pulled down.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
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

        cancel = view.findViewById(R.id.cancel);
        ok = view.findViewById(R.id.ok);
        listView = view.findViewById(R.id.list_view);
        // The cast needs the list's parent in dialog_province_choose to be a LinearLayout, or it
        // throws ClassCastException. The list height is set to the screen width, so a 1080 px wide
        // screen gives a 1080 px tall list.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
        layoutParams.height = DeviceUtil.getScreenWidth(context);
        listView.setLayoutParams(layoutParams);
        adapter = new Adapter();
        listView.setAdapter(adapter);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener's boolean result is ignored, and the dialog closes whatever it
                // returns.
                onOKClickListener.onClick(checkPosition);
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Receives the marked index when ok is tapped. The boolean it returns is not read by this
     * dialog.
     */
    public interface OnOKClickListener {
        boolean onClick(int position);
    }

    /**
     * Holds a row's three child views and is stored in the row view's tag, so recycled views skip
     * the findViewById lookups.
     */
    class Holder {
        TextView name;
        TextView headerChar;
        View check;

        Holder(View view) {
            name = view.findViewById(R.id.name);
            headerChar = view.findViewById(R.id.header_char);
            check = view.findViewById(R.id.check);
        }
    }

    /**
     * getItem returns the position itself, not the address, so callers must index baseAddressList
     * themselves.
     */
    class Adapter extends BaseAdapter {
        String lastChar;

        @Override
        public int getCount() {
            return baseAddressList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_city, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Both branches set the background, check mark and text color, because a recycled view
            // keeps whatever styling its previous row had.
            if (checkPosition == position) {
                convertView.setBackgroundColor(Color.WHITE);
                holder.check.setVisibility(View.VISIBLE);
                holder.name.setTextColor(context.getResources().getColor(R.color.text_blue));
            } else {
                convertView.setBackgroundColor(Color.TRANSPARENT);
                holder.check.setVisibility(View.GONE);
                holder.name.setTextColor(context.getResources().getColor(R.color.text_dark));
            }
            holder.name.setText(baseAddressList.get(position).getName());
            // With header letters "A", "a", "B", row 1 hides its header because equalsIgnoreCase
            // matches row 0, and row 2 shows "B". INVISIBLE keeps the header's space so names stay
            // aligned. Each getHeaderChar must be non-null here.
            if (position > 0 &&
                    baseAddressList.get(position - 1).getHeaderChar().equalsIgnoreCase(baseAddressList.get(position).getHeaderChar())
            ) {
                holder.headerChar.setVisibility(View.INVISIBLE);
            } else {
                lastChar = baseAddressList.get(position).getHeaderChar();
                holder.headerChar.setText(lastChar);
                holder.headerChar.setVisibility(View.VISIBLE);
            }
            // The listener is recreated on every bind so it captures this row's position. A tap
            // moves the mark and redraws every visible row.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkPosition = position;
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }
}
