/*
 * Single-choice list adapter over Label objects. Each row shows the label's name, shows a divider
 * on every row except the last, and shows a check mark on mChoosedPosition. Tapping a row moves
 * the selection and redraws the whole list.
 */
package com.sellatia.user.label;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sellatia.user.R;

import java.util.ArrayList;
import java.util.List;

public class LabelAdapter extends BaseAdapter {
    private Context mContext;
    private List<Label> mLabelList = new ArrayList<>(0);
    /**
     * -1 means nothing is chosen; LabelActivity reads this value through getChoosedPosition.
     */
    private int mChoosedPosition = -1;
    private String mChooseStr;

    public LabelAdapter(Context context, List<Label> labelList, String choosStr) {
        mContext = context;
        mLabelList = labelList;
        mChooseStr = choosStr;
    }

    @Override
    public int getCount() {
        return mLabelList.size();
    }

    @Override
    public Label getItem(int i) {
        return mLabelList.get(i);
    }

    public int getChoosedPosition() {
        return mChoosedPosition;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_multy_choose, viewGroup, false);
            holder = new Holder(view);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        holder.text.setText(getItem(i).getName());
        holder.line.setVisibility(i == getCount() - 1 ? View.GONE : View.VISIBLE);
        holder.check.setVisibility(mChoosedPosition == i ? View.VISIBLE : View.GONE);

        // preselect the item whose text matches the initially chosen string
        if (mChoosedPosition < 0) {
            // Preselection happens as rows are drawn, so it only covers rows that have been
            // rendered and stops at the first match or tap; if names repeat, the first matching
            // row drawn wins.
            if (holder.text.getText().toString().equals(mChooseStr)) {
                mChoosedPosition = i;
                holder.check.setVisibility(View.VISIBLE);
            }
        }

        // The listener is reset on every bind because a recycled view would otherwise keep an old
        // position i.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mChoosedPosition = i;
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
