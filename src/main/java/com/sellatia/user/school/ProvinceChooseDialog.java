/*
 * Shows a bottom-sheet dialog that lists addresses and lets the user tick one, reporting the
 * ticked index to the caller only when OK is pressed. The constructor inflates the layout, pins
 * the sheet fully expanded and wires OK and Cancel. The inner Adapter renders each row from
 * baseAddressList and shares the mutable checkPosition with the OK handler: a row tap rewrites
 * checkPosition and redraws, and OK hands that value to OnOKClickListener. Cancel dismisses
 * without any callback, so a tapped but unconfirmed choice is dropped.
 */
package com.sellatia.user.school;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sellatia.user.R;
import com.sellatia.user.http.address.AddressResp;

import java.util.List;

public class ProvinceChooseDialog extends BottomSheetDialog {

    private TextView ok;
    private TextView cancel;
    private ListView listView;
    List<AddressResp> baseAddressList;
    Context context;
    /**
     * Callback for the OK button; its boolean result is ignored by this dialog, which dismisses
     * itself either way.
     */
    public interface OnOKClickListener{
        boolean onClick(int checkPosition);
    }
    private OnOKClickListener onOKClickListener;
    /**
     * Index of the highlighted row, seeded by the caller and changed by row taps; an index outside
     * the list highlights no row.
     */
    private int checkPosition = 0;
    public ProvinceChooseDialog(@NonNull final Context context, List<AddressResp> baseAddressList,OnOKClickListener onOKClickListener,int checkPosition) {
        super(context);
        this.onOKClickListener = onOKClickListener;
        this.baseAddressList = baseAddressList;
        this.context = context;
        this.checkPosition = checkPosition;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_province_choose, null);
        setContentView(view);
        // The sheet container is looked up from the dialog's delegate so its default background
        // can be cleared and its behaviour controlled.
        View bsSheet = getDelegate().findViewById(R.id.design_bottom_sheet);
        bsSheet.setBackgroundColor(Color.TRANSPARENT);
        final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bsSheet);
        // Posted so the expand request runs after the view has been laid out.
        view.post(new Runnable() {

            @Override
            public void run() {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // Hiding dismisses the dialog and then resets the state to collapsed, so the
                // behaviour does not stay hidden.
                if(newState == BottomSheetBehavior.STATE_HIDDEN) {
                    ProvinceChooseDialog.this.dismiss();
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }else if(newState == BottomSheetBehavior.STATE_DRAGGING){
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
        // The cast requires the list's parent in the layout to be a LinearLayout. The height is
        // set to the screen width in pixels, giving a fixed-height list area.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
        layoutParams.height = ScreenUtils.getScreenWidth();
        listView.setLayoutParams(layoutParams);
        adapter = new Adapter();
        listView.setAdapter(adapter);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current checkPosition, which may still be the initial value if no row
                // was tapped.
                ProvinceChooseDialog.this.onOKClickListener.onClick(ProvinceChooseDialog.this.checkPosition);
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
    Adapter adapter;
    /**
     * Caches a row's child views in the row's tag so recycled rows skip findViewById.
     */
    class Holder{
        TextView name;
        TextView headerChar;
        View check;
        Holder(View convertView){
            name = convertView.findViewById(R.id.name);
            headerChar = convertView.findViewById(R.id.header_char);
            check = convertView.findViewById(R.id.check);
        }
    }
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return baseAddressList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the AddressResp at that position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if(convertView == null){
                convertView = LayoutInflater.from(ProvinceChooseDialog.this.getContext()).inflate(R.layout.item_city,parent,false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            }else {
                holder = (Holder) convertView.getTag();
            }
            // Only the row at checkPosition gets the white background, the visible check mark and
            // the theme text colour; every other row is reset, which matters because rows are
            // recycled.
            if(checkPosition==position){
                convertView.setBackgroundColor(Color.WHITE);
                holder.check.setVisibility(View.VISIBLE);
                holder.name.setTextColor(context.getResources().getColor(R.color.theme_color));
            }else {
                convertView.setBackgroundColor(Color.TRANSPARENT);
                holder.check.setVisibility(View.GONE);
                holder.name.setTextColor(context.getResources().getColor(R.color.text_dark));
            }
            holder.name.setText(baseAddressList.get(position).getName());
            // A header letter is shown only on the first row of each run of equal header chars,
            // compared ignoring case; for header chars A, a, B, row 1 hides its header and row 2
            // shows B. INVISIBLE keeps the header's space so names stay aligned.
            if(position>0&&baseAddressList.get(position-1).getHeaderChar().equalsIgnoreCase(baseAddressList.get(position).getHeaderChar())){
                //同一个headChar 隐藏已有的
                holder.headerChar.setVisibility(View.INVISIBLE);
            }else {
                lastChar = baseAddressList.get(position).getHeaderChar();
                holder.headerChar.setText(lastChar);
                holder.headerChar.setVisibility(View.VISIBLE);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-rendering the whole list moves the highlight to the tapped row.
                    checkPosition = position;
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
        String lastChar;
    }
}
