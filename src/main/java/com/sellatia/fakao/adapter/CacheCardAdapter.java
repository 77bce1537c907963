/*
 * Lists cached items for one of three modes held in type, and tracks a multi-selection over them.
 * Types 0 and 1 list Card objects and show the size of each card's local audio or video file. Type
 * 2 lists LocalPdf entries without a size. The selection lives in checkList, keyed by card id or
 * PDF id rather than by position. showCheckList controls whether the check icons are drawn. Every
 * accessor branches on type == 2, so the list matching the current type must be set before the
 * adapter is drawn.
 */
package com.sellatia.fakao.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.Card;
import com.sellatia.fakao.entry.LocalPdf;
import com.sellatia.fakao.util.FileUtil;

import java.util.List;

public class CacheCardAdapter extends BaseAdapter {
    private Context context;
    private List<Card> cardList;
    List<LocalPdf> localPdfList;

    /**
     * setCardList, setLocalPdfList and setShowCheckList each clear it, so a selection never
     * carries across a list change, a mode change or a toggle of selection mode.
     */
    SparseBooleanArray checkList;

    /**
     * The value 2 selects localPdfList; any other value selects cardList, and 0 or 1 also picks
     * which local file is sized.
     */
    private int type = 0;
    boolean showCheckList;

    public CacheCardAdapter(Context context, List<Card> cardList) {
        this.context = context;
        this.cardList = cardList;
        checkList = new SparseBooleanArray();
    }

    /**
     * Also hides the check icons. setLocalPdfList leaves showCheckList as it is.
     */
    public void setCardList(List<Card> cardList, int type) {
        this.cardList = cardList;
        this.type = type;
        showCheckList = false;
        clearCheck();
        notifyDataSetChanged();
    }

    public void setLocalPdfList(List<LocalPdf> localPdfList, int type) {
        this.localPdfList = localPdfList;
        this.type = type;
        clearCheck();
        notifyDataSetChanged();
    }

    public void clearCheck() {
        checkList.clear();
    }

    /**
     * Looks up the ids of the current items rather than counting entries in the array, because
     * toggling an item off stores false and leaves its key behind.
     */
    public boolean hasCheck(){
        if(type==2) {
            for (LocalPdf localPdf : localPdfList) {
                if (checkList.get(localPdf.getPdfId(), false))
                    return true;
            }
        }else{
            for (Card card : cardList) {
                if (checkList.get(card.getId(), false))
                    return true;
            }
        }
        return false;
    }

    public void setShowCheckList(boolean showCheckList) {
        this.showCheckList = showCheckList;
        clearCheck();
        notifyDataSetChanged();
    }

    /**
     * get without a default returns false for a missing key. So the first tap stores true, the
     * second stores false, and the key then stays in the array.
     */
    public void checkPosition(int position) {
        if(type==2)
            checkList.put(localPdfList.get(position).getPdfId(), !checkList.get(localPdfList.get(position).getPdfId()));
        else
            checkList.put(cardList.get(position).getId(), !checkList.get(cardList.get(position).getId()));
        notifyDataSetChanged();
    }

    /**
     * Does not notify the list, so the caller must refresh it for the new icons to show.
     */
    public void checkAll() {
        if(type==2) {
            for (LocalPdf localPdf : localPdfList)
                checkList.put(localPdf.getPdfId(), true);
        }else{
            for (Card card : cardList)
                checkList.put(card.getId(), true);
        }
    }

    /**
     * An empty list reports false, so "all selected" is never true when nothing can be selected.
     * With three cards of which two are selected, the loop returns false at the third.
     */
    public boolean isCheckAll() {
        if(type==2) {
            for (LocalPdf localPdf : localPdfList) {
                if (!checkList.get(localPdf.getPdfId(), false))
                    return false;
            }
            return localPdfList.size()==0?false:true;
        }else{
            for (Card card : cardList) {
                if (!checkList.get(card.getId(), false))
                    return false;
            }
            return cardList.size()==0?false:true;
        }
    }

    public boolean isShowCheckList() {
        return showCheckList;
    }

    public SparseBooleanArray getCheckList() {
        return checkList;
    }

    @Override
    public int getCount() {
        return type==2?localPdfList.size():cardList.size();
    }

    @Override
    public Object getItem(int position) {
        return cardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        if (convertView != null) {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        } else {
            // Inflated with no parent; the row takes its layout parameters from the list when it
            // is added.
            view = View.inflate(context, R.layout.cache_card_list_item, null);
            holder = new ViewHolder();
            holder.size = view.findViewById(R.id.size);
            holder.cardName = view.findViewById(R.id.card_name);
            holder.check = view.findViewById(R.id.check);
            view.setTag(holder);
        }
        if(type==2) {
            holder.cardName.setText(localPdfList.get(position).getName());
            holder.size.setVisibility(View.GONE);
            if (checkList.get(localPdfList.get(position).getPdfId(), false)) {
                holder.check.setImageResource(R.drawable.check_ic_p_big);
            } else {
                holder.check.setImageResource(R.drawable.cache_circle);
            }
        }else{
            Card card = cardList.get(position);
            holder.cardName.setText(card.getName());
            holder.size.setVisibility(View.VISIBLE);
            // Falls back to "0B" when the current mode's local path is empty.
            String size = "0B";
            if (type == 0&& !TextUtils.isEmpty(card.getLocalAudioUrl()))
                size = FileUtil.getAutoFileOrFilesSize(card.getLocalAudioUrl());
            if (type == 1&&!TextUtils.isEmpty(card.getLocalVideoUrl()))
                size = FileUtil.getAutoFileOrFilesSize(card.getLocalVideoUrl());
            holder.size.setText(size);
            if (checkList.get(card.getId(), false)) {
                holder.check.setImageResource(R.drawable.check_ic_p_big);
            } else {
                holder.check.setImageResource(R.drawable.cache_circle);
            }
        }
        // Set on every bind, because a recycled row may come from the other state.
        if (showCheckList) {
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.GONE);
        }

        return view;
    }

    private class ViewHolder {
        TextView size;
        TextView cardName;
        ImageView check;
    }
}
