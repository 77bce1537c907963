/*
 * Shows a flat list of addresses where at most one row is marked as checked, and a header letter
 * appears only on the first row of each run of equal header characters. The adapter reads the
 * shared list and checkPosition on every bind. A row tap first updates checkPosition, which
 * redraws the visible rows, and then passes the tapped address to the listener. The list is held
 * by reference, so its order decides how the headers group.
 */
package com.sellatia.fakao.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.BaseAddress;

import java.util.List;

public class CityListView extends ListView {
    /**
     * -1 matches no position, so no row starts checked.
     */
    int checkPosition = -1;
    OnCityClickListener listener;
    List<BaseAddress> baseAddressList;
    String lastChar;
    Adapter adapter;

    /**
     * The listener is called on every row tap without a null check, so callers need to pass one.
     */
    public CityListView(Context context, List<BaseAddress> baseAddressList, OnCityClickListener listener) {
        super(context);
        setDivider(null);
        setDividerHeight(0);
        this.listener = listener;
        this.baseAddressList = baseAddressList;
        adapter = new Adapter();
        setAdapter(adapter);
    }

    public int getCheckPosition() {
        return checkPosition;
    }

    /**
     * Notifying the adapter rebinds the visible rows, so the old checked row loses its highlight
     * and the new one gains it.
     */
    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
        adapter.notifyDataSetChanged();
    }

    class Adapter extends BaseAdapter {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_city, parent, false);
                holder = new Holder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            // Recycled rows keep their previous look, so both branches set the background, check
            // mark and text colour on every bind.
            if (checkPosition == position) {
                convertView.setBackgroundColor(Color.WHITE);
                holder.check.setVisibility(VISIBLE);
                holder.name.setTextColor(getResources().getColor(R.color.text_blue));
            } else {
                convertView.setBackgroundColor(Color.TRANSPARENT);
                holder.check.setVisibility(GONE);
                holder.name.setTextColor(getResources().getColor(R.color.text_dark));
            }

            holder.name.setText(baseAddressList.get(position).getName());
            // Compares with the previous row ignoring case: headers "a", "A", "b" show only on
            // rows 0 and 2. INVISIBLE rather than GONE keeps the header's space, so the names stay
            // aligned.
            if (position > 0 && baseAddressList.get(position - 1).getHeaderChar().equalsIgnoreCase(baseAddressList.get(position).getHeaderChar())) {
                holder.headerChar.setVisibility(INVISIBLE);
            } else {
                lastChar = baseAddressList.get(position).getHeaderChar();
                holder.headerChar.setText(lastChar);
                holder.headerChar.setVisibility(VISIBLE);
            }

            // A new click listener is bound on each bind, so the captured final position always
            // matches the row shown.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCheckPosition(position);
                    listener.onClick(baseAddressList.get(position));
                }
            });
            return convertView;
        }
    }

    class Holder {
        TextView headerChar;
        TextView name;
        View check;

        Holder(View convertView) {
            name = (TextView) convertView.findViewById(R.id.name);
            headerChar = (TextView) convertView.findViewById(R.id.header_char);
            check = convertView.findViewById(R.id.check);
        }
    }

    public interface OnCityClickListener {
        void onClick(BaseAddress address);
    }
}
