/*
 * Shows a flat list of study cards in the same child row layout the chapter adapter uses, without
 * chapter groups. Each row gets the card name, an optional study time, a five-icon score bar and a
 * two-state status label, and the last row shows the bottom divider.
 */
package com.sellatia.fakao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Card;

import java.util.List;

public class CourseChapterFlatAdapter extends BaseAdapter {
    Context context;
    List<Card> cardList;
    int type;

    public CourseChapterFlatAdapter(List<Card> cardList, Context context,int type) {
        this.cardList=cardList;
        this.context=context;
        this.type=type;
    }

    @Override
    public int getCount() {
        return cardList.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
       ChildHolder childHolder;
        if (convertView != null) {
            childHolder = (ChildHolder) convertView.getTag();
        } else {
            // New rows inflate without a parent and keep their holder in the view tag for reuse.
            convertView = View.inflate(context, R.layout.chapter_item_child_layout, null);
            childHolder = new ChildHolder();


            childHolder.cardTime = convertView.findViewById(R.id.card_time);
            childHolder.cardName = convertView.findViewById(R.id.card_name);
            childHolder.statuseLayout = convertView.findViewById(R.id.degree_layout);
            childHolder.bottomLine = convertView.findViewById(R.id.bottom_line);
            childHolder.status = convertView.findViewById(R.id.status);
            childHolder.statusIc =convertView.findViewById(R.id.status_ic);

            childHolder.statusArray=new ImageView[5];
            childHolder.statusArray[0] =convertView.findViewById(R.id.degree1);
            childHolder.statusArray[1] = convertView.findViewById(R.id.degree2);
            childHolder.statusArray[2] = convertView.findViewById(R.id.degree3);
            childHolder.statusArray[3] = convertView.findViewById(R.id.degree4);
            childHolder.statusArray[4] =convertView.findViewById(R.id.degree5);
            convertView.setTag(childHolder);
        }

        final Card card = cardList.get(position);
        childHolder.cardName.setText(card.getName());

        if(card.getStudyTime()>0){
            childHolder.cardTime.setVisibility(View.VISIBLE);
            // Appends ':00' to the study time, e.g. 30 becomes '30:00'; zero or less hides it.
            childHolder.cardTime.setText(String.format("%s:00", card.getStudyTime()));
        }else {
            childHolder.cardTime.setVisibility(View.GONE);
        }
        setStatusLayout(card,childHolder);
        // Only two states here: finished cards read as studied in one blue, and every other status
        // reads as in progress in another blue, with no locked case.
        if(card.getStatus()==Card.doneStudy){
            childHolder.status.setText("已学习");
            childHolder.statusIc.setImageResource(R.drawable.study_done);
            childHolder.status.setTextColor(ContextCompat.getColor(context,R.color.text_blue2));
        }else {
            childHolder.status.setText("学习中");
            childHolder.statusIc.setImageResource(R.drawable.study_ing);
            childHolder.status.setTextColor(ContextCompat.getColor(context,R.color.text_blue3));
        }

        setStatusLayout(card,childHolder);

        // Compares with the list size at bind time, so the divider sits under the last card.
        if(position==cardList.size()-1){
            childHolder.bottomLine.setVisibility(View.VISIBLE);
        }else {
            childHolder.bottomLine.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Uses the same thresholds as the chapter adapter: icon i is filled when (i+1)*20 is at most
     * the correct rate, so a rate of 60 fills icons 0 to 2 and leaves 3 and 4 empty.
     */
    public void setStatusLayout(Card card,ChildHolder holder){
        for(int i=0;i<holder.statusArray.length;i++){
            if((i+1)*20>card.getCorrectRate()){
                holder.statusArray[i].setImageResource(R.drawable.hammer_s_n);
            }else {
                holder.statusArray[i].setImageResource(R.drawable.hammer_s_p);
            }
        }
    }

    /**
     * View lookups for one row; statusArray holds the five score icons in order.
     */
    private class ChildHolder {
        TextView cardName;
        TextView cardTime;
        ImageView[] statusArray;
        View statuseLayout;
        TextView status;
        ImageView statusIc;
        View bottomLine;
    }
}
