/*
 * Scrollable list of addresses for one picker level, with at most one checked row and letter
 * headers. Rows are drawn by the inner Adapter from baseAddressList, and a checkPosition of -1
 * means no row is checked. A row click first moves the check and then passes the clicked item to
 * OnCityClickListener. This lets the listener, such as CityChooseDialog's refreshTitle, read the
 * new checkPosition.
 */
package com.sellatia.address.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sellatia.address.R;

import java.util.ArrayList;
import java.util.List;

public class CityListView extends ListView {
    List<CommonAddress> baseAddressList;
    String lastChar;
    Adapter adapter;
    int checkPosition = -1;
    OnCityClickListener listener;

    public CityListView(Context context, List<CommonAddress> baseList, OnCityClickListener onCityClickListener) {
        super(context);
        setDivider(null);
        setDividerHeight(0);
        listener = onCityClickListener;
        // A null list becomes an empty one, so the adapter never indexes null.
        baseAddressList = baseList == null ? new ArrayList<CommonAddress>() : baseList;
        setAdapter(adapter = new Adapter());
    }

    public int getCheckPosition() {
        return checkPosition;
    }

    /**
     * Accepts -1 to clear the check; redrawing through the adapter updates the row colours and
     * check marks.
     */
    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
        adapter.notifyDataSetChanged();
    }

    class Holder {
        TextView name;
        TextView headerChar;
        View check;

        Holder(View convertView) {
            name = convertView.findViewById(R.id.name);
            headerChar = convertView.findViewById(R.id.header_char);
            check = convertView.findViewById(R.id.check);
        }
    }

    class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return baseAddressList == null ? 0 : baseAddressList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the address; callers get the address through the
            // click listener instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            // Recycled rows keep their Holder in the view tag, so findViewById runs only when a
            // row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_city, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // Every style is set on both branches, because a recycled row may still carry the
            // checked style from another position.
            if (checkPosition == position) {
                convertView.setBackgroundColor(Color.WHITE);
                holder.check.setVisibility(View.VISIBLE);
                holder.name.setTextColor(getResources().getColor(R.color.theme_color));
            } else {
                convertView.setBackgroundColor(Color.TRANSPARENT);
                holder.check.setVisibility(View.GONE);
                holder.name.setTextColor(getResources().getColor(R.color.text_dark));
            }

            holder.name.setText(baseAddressList.get(position).getName());
            // A header letter shows only where it differs from the previous row's letter, compared
            // case-insensitively. For letters A, A, B the header shows on rows 0 and 2. INVISIBLE
            // keeps the header's space so names stay aligned, and each row's getHeaderChar must be
            // non-null.
            if (position > 0 && baseAddressList.get(position - 1).getHeaderChar().equalsIgnoreCase(baseAddressList.get(position).getHeaderChar())) {
                holder.headerChar.setVisibility(View.INVISIBLE);
            } else {
                lastChar = baseAddressList.get(position).getHeaderChar();
                holder.headerChar.setText(lastChar);
                holder.headerChar.setVisibility(View.VISIBLE);
            }
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check is set before the listener runs, so the listener already sees the
                    // new position.
                    setCheckPosition(position);
                    listener.onClick(baseAddressList.get(position));
                }
            });
            return convertView;
        }
    }

    public interface OnCityClickListener {
        void onClick(CommonAddress address);
    }

}
