/*
 * Shows the cards returned by projectInfo.getCardListMap().get(0) as ListView rows, reusing rows
 * through a ViewHolder kept in each row's tag. Each row shows the card's name, its study hour as
 * "hour:00", and a status label, colour and icon. The status is chosen by a fixed order of checks
 * on the card's status and its isSpCard flag. Sp cards also swap to the second time view and show
 * the fast marker. setData replaces projectInfo and refreshes, and every count and lookup goes
 * back through getCardListMap().get(0), so nothing is cached.
 */
package com.sellatia.fakao.adapter;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Card;
import com.sellatia.course.bean.PlanCard;
import com.sellatia.fakao.entry.ProjectInfo;

public class ProjectAdapter extends BaseAdapter {
    private Context context;
    private ProjectInfo projectInfo;

    public ProjectAdapter(Context context, ProjectInfo projectInfo) {
        this.context = context;
        this.projectInfo = projectInfo;
    }

    public void setData(ProjectInfo projectInfo) {
        this.projectInfo = projectInfo;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Count, item and bind all read the same get(0) list, so they stay consistent with each
        // other after setData.
        return projectInfo.getCardListMap().get(0).size();
    }

    @Override
    public PlanCard getItem(int position) {
        return projectInfo.getCardListMap().get(0).get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            // Inflated against the parent for its layout params, but not attached, because the
            // ListView attaches it.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.project_card_item_layout,parent,false);
            viewHolder = new ViewHolder();
            viewHolder.blank = view.findViewById(R.id.blank);
            viewHolder.cardName = view.findViewById(R.id.card_name);
            viewHolder.cardTime = view.findViewById(R.id.card_time);
            viewHolder.status = view.findViewById(R.id.status);
            viewHolder.statusIc = view.findViewById(R.id.status_ic);
            viewHolder.fast = view.findViewById(R.id.fast);
            viewHolder.cardTime2 = view.findViewById(R.id.card_time2);
            view.setTag(viewHolder);
        }

        // The top spacer shows only on the first row, and is set both ways because rows are
        // recycled.
        if (position == 0) {
            viewHolder.blank.setVisibility(View.VISIBLE);
        } else {
            viewHolder.blank.setVisibility(View.GONE);
        }
        PlanCard card = projectInfo.getCardListMap().get(0).get(position);
        viewHolder.cardName.setText(card.getName());
        // Both time views get the same text, for example studyTime 14 gives "14:00"; the sp check
        // below decides which one is visible.
        viewHolder.cardTime.setText(String.format("%s:00", card.getStudyTime()));
        viewHolder.cardTime2.setText(String.format("%s:00", card.getStudyTime()));

        // Check order matters. A done card always gets the studied look, even if it is an sp card.
        // An sp card that is not done gets the not-studied look before its locked or studying
        // status is considered, so an sp card with status locked still shows the not-studied label
        // and icon.
        if (card.getStatus() == Card.doneStudy) {
            viewHolder.status.setText("已学习");
            viewHolder.status.setTextColor(ContextCompat.getColor(context,R.color.text_blue2));
            viewHolder.statusIc.setImageResource(R.drawable.study_done);
        } else if (card.isSpCard()) {
            viewHolder.status.setText("未学习");
            viewHolder.status.setTextColor(ContextCompat.getColor(context,R.color.text_dark));
            viewHolder.statusIc.setImageResource(R.drawable.study_undo);
        } else if (card.getStatus() == Card.locked) {
            viewHolder.status.setText("未解锁");
            viewHolder.status.setTextColor(ContextCompat.getColor(context,R.color.gray999999));
            viewHolder.statusIc.setImageResource(R.drawable.study_lock);
        } else if (card.getStatus() == Card.studying) {
            viewHolder.status.setText("正学习");
            viewHolder.status.setTextColor(ContextCompat.getColor(context,R.color.text_blue3));
            viewHolder.statusIc.setImageResource(R.drawable.study_ing);
        } else {
            viewHolder.status.setText("未学习");
            viewHolder.status.setTextColor(ContextCompat.getColor(context,R.color.text_dark));
            viewHolder.statusIc.setImageResource(R.drawable.study_undo);
        }
        // Visibility is set both ways because a recycled row may still carry the previous card's
        // sp layout.
        if (card.isSpCard()) {
            viewHolder.cardTime.setVisibility(View.GONE);
            viewHolder.cardTime2.setVisibility(View.VISIBLE);
            viewHolder.fast.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cardTime.setVisibility(View.VISIBLE);
            viewHolder.cardTime2.setVisibility(View.GONE);
            viewHolder.fast.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Static, so it holds no reference to the adapter; it only caches a row's child views.
     */
    static class ViewHolder {
        View blank;
        TextView cardName;
        TextView cardTime;
        View fast;
        TextView cardTime2;
        TextView status;
        ImageView statusIc;
    }
}
