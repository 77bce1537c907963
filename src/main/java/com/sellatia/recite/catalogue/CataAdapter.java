/*
 * Feeds an ExpandableListView with a two-level catalogue of CataItem groups and their child lists,
 * held in mDataList, which resetData refills and deleteData trims. Each row's look depends on the
 * catalogue type and on edit mode. In edit mode a select icon is shown, and taps toggle selection
 * through checkItem, which keeps a group's flag in step with its children. Outside edit mode,
 * child taps go to the ChildClick listener, and a continue hint marks the last studied category
 * read from the activity view. getSelectList turns the current selection into new items that carry
 * only ids.
 */
package com.sellatia.recite.catalogue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellatia.recite.R;
import com.sellatia.recite.http.cata.CataItem;

import java.util.ArrayList;
import java.util.List;

public class CataAdapter extends BaseExpandableListAdapter {
    /**
     * Group rows in display order; resetData clears and refills this same list rather than
     * replacing it.
     */
    private List<CataItem> mDataList = new ArrayList<>(0);
    private boolean mIsEdit = false;
    private Context mContext;
    /**
     * Catalogue type. 1 and 3 (recite and testing in CatalogueContract) show completed/total
     * progress and can show the continue hint; other values show only the total.
     */
    private int mCataType;
    private ChildClick mClick;
    /**
     * Supplies the last studied category id and receives continue taps; when null, no continue
     * hint is shown and those taps do nothing.
     */
    private CatalogueContract.View mActView;

    public CataAdapter(Context context, int cataType, boolean isEdit, CatalogueContract.View actView) {
        mContext = context;
        mIsEdit = isEdit;
        mCataType = cataType;
        mActView = actView;
    }

    @Override
    public int getGroupCount() {
        return mDataList.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Throws if the group's child list is null, so every group placed here needs a non-null
        // child list.
        return mDataList.get(i).getChildList().size();
    }

    @Override
    public Object getGroup(int i) {
        return mDataList.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return mDataList.get(i).getChildList().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Matches using CataItem's equals and returns -1 when the item is absent.
     */
    public int getGroupIndex(CataItem cataItem) {
        return mDataList.indexOf(cataItem);
    }

    @Override
    public View getGroupView(final int i, boolean b, View view, ViewGroup viewGroup) {
        // A recycled row carries its Holder in the tag, so inflation and view lookup happen once
        // per row view.
        Holder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_recite_cata_group, viewGroup, false);
            holder = new Holder(view, true);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        final CataItem item = (CataItem) getGroup(i);
        // b is the expanded flag passed in by the list.
        holder.mSelectIv.setVisibility(mIsEdit ? View.VISIBLE : View.GONE);
        holder.mSelectIv.setImageResource(item.isSelected() ? R.mipmap.ic_recite_cata_list_yes : R.mipmap.ic_recite_cata_list_no);
        if (mIsEdit) {
            // Edit mode always uses the plain arrows and hides the continue hint, whatever the
            // type.
            holder.mOpenIv.setImageResource(b ? R.mipmap.ic_recite_cata_list_up : R.mipmap.ic_recite_cata_list_down);
            holder.mContinueTv.setVisibility(View.GONE);
        } else {
            // show the "continue" hint on the group that holds the last studied category
            if (mActView != null && (mCataType == 3 || mCataType == 1)) {
                List<CataItem> childList = item.getChildList();
                CataItem targetChild = null;
                if (childList != null && !childList.isEmpty()) {
                    for (CataItem cataItem : childList) {
                        if (cataItem.getCategoryId() == mActView.getmLastCategoryId()) {
                            targetChild = cataItem;
                            break;
                        }
                    }
                    // For example, if the last category id is 12 and this group's children have
                    // ids 10 and 12, the hint shows on this group; an empty or null child list
                    // hides it.
                    if (targetChild != null) {
                        holder.mContinueTv.setVisibility(View.VISIBLE);
                    } else {
                        holder.mContinueTv.setVisibility(View.GONE);
                    }
                } else {
                    holder.mContinueTv.setVisibility(View.GONE);
                }
            } else {
                holder.mContinueTv.setVisibility(View.GONE);
            }
            // Arrow icons differ by type: 3 and 1 each have their own pair, and every other type
            // uses the plain pair.
            if (mCataType == 3) {
                holder.mOpenIv.setImageResource(b ? R.mipmap.ic_recite_cata_list_up_ori : R.mipmap.ic_recite_cata_list_down_ori);
            } else if (mCataType == 1) {
                holder.mOpenIv.setImageResource(b ? R.mipmap.ic_recite_arrow_group_up : R.mipmap.ic_recite_arrow_group_down);
            } else {
                holder.mOpenIv.setImageResource(b ? R.mipmap.ic_recite_cata_list_up : R.mipmap.ic_recite_cata_list_down);
            }
        }
        holder.mNameTv.setText(item.getContent());
        if (mCataType == 1 || mCataType == 3) {
            // Example: 3 of 20 done reads "3/20题", while other types read "20题"; getProgressNum
            // must be non-null here.
            holder.mNumTv.setText(item.getProgressNum().getCompleteNum() + "/" + item.getProgressNum().getTotalNum() + "题");
        } else {
            holder.mNumTv.setText(item.getProgressNum().getTotalNum() + "题");
        }
        // Listeners are set again on every bind because a recycled view would otherwise keep the
        // callbacks of the row it showed before.
        holder.mContinueTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActView != null) {
                    mActView.clickLastStep();
                }
            }
        });
        holder.mSelectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 tells checkItem to toggle the whole group.
                checkItem(i, -1);
            }
        });
        return view;
    }

    @Override
    public View getChildView(final int i, final int i1, boolean b, View view, ViewGroup viewGroup) {
        Holder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_recite_cata_group, viewGroup, false);
            holder = new Holder(view, false);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        final CataItem item = (CataItem) getChild(i, i1);
        holder.mSelectIv.setVisibility(mIsEdit ? View.VISIBLE : View.GONE);
        // Outside edit mode, children show the go arrow in place of the select icon.
        holder.mGoIv.setVisibility(!mIsEdit ? View.VISIBLE : View.GONE);
        holder.mSelectIv.setImageResource(item.isSelected() ? R.mipmap.ic_recite_cata_list_yes : R.mipmap.ic_recite_cata_list_no);
        holder.mNameTv.setText(item.getContent());
        if (mCataType == 1 || mCataType == 3) {
            // The hint is shown only outside edit mode, on the child whose id equals the last
            // studied category id.
            if (mActView != null && !mIsEdit) {
                if (item.getCategoryId() == mActView.getmLastCategoryId()) {
                    holder.mContinueTv.setVisibility(View.VISIBLE);
                } else {
                    holder.mContinueTv.setVisibility(View.GONE);
                }
            } else {
                holder.mContinueTv.setVisibility(View.GONE);
            }
            holder.mNumTv.setText(item.getProgressNum().getCompleteNum() + "/" + item.getProgressNum().getTotalNum() + "题");
        } else {
            holder.mNumTv.setText(item.getProgressNum().getTotalNum() + "题");
            holder.mContinueTv.setVisibility(View.GONE);
        }
        holder.mContinueTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActView != null) {
                    mActView.clickLastStep();
                }
            }
        });
        holder.mSelectIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkItem(i, i1);
            }
        });
        // The whole row handles its own taps because isChildSelectable returns false. In edit mode
        // a tap toggles the child like the select icon; otherwise it reports the group and child
        // to mClick, if one is set.
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsEdit) {
                    checkItem(i, i1);
                } else {
                    if (mClick != null)
                        mClick.onClick((CataItem) getGroup(i), item);
                }
            }
        });
        return view;
    }

    /**
     * For a child, flips that child, then marks the group selected exactly when at least one of
     * its children is still selected. For a group (childIndex -1), pushes the group's inverted
     * flag onto every child. Example: with the group and children A and B unselected, tapping A
     * selects A and the group; tapping the group then clears A, B and the group.
     */
    private void checkItem(int groupIndex, int childIndex) {
        CataItem cataItem = (CataItem) getGroup(groupIndex);
        if (childIndex >= 0) {
            CataItem childItem = (CataItem) getChild(groupIndex, childIndex);
            childItem.setSelected(!childItem.isSelected());
            cataItem.setSelected(false);
            for (CataItem tempItem : cataItem.getChildList()) {
                if (tempItem.isSelected()) {
                    cataItem.setSelected(true);
                    break;
                }
            }
        } else {
            // The old state is read before the loop so that every child gets the same value.
            boolean isSelected = cataItem.isSelected();
            for (CataItem tempItem : cataItem.getChildList()) {
                tempItem.setSelected(!isSelected);
            }
            cataItem.setSelected(!isSelected);
        }
        // Redraws so the select icons match the new flags.
        notifyDataSetChanged();
    }

    /**
     * Builds new CataItems holding only category ids, so changing the result does not alter the
     * adapter's items. A group is included only when its own flag is set, and it carries just its
     * selected children.
     */
    public List<CataItem> getSelectList() {
        List<CataItem> itemList = new ArrayList<>(0);
        for (CataItem cataItem : mDataList) {
            if (cataItem.isSelected()) {
                CataItem newItem = new CataItem();
                newItem.setCategoryId(cataItem.getCategoryId());
                List<CataItem> childItemList = new ArrayList<>(0);
                for (CataItem tempItem : cataItem.getChildList()) {
                    if (tempItem.isSelected()) {
                        CataItem childItem = new CataItem();
                        childItem.setCategoryId(tempItem.getCategoryId());
                        childItemList.add(childItem);
                    }
                }
                newItem.setChildList(childItemList);
                itemList.add(newItem);
            }
        }
        return itemList;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return false;
    }

    public void deleteData(List<CataItem> delList) {
        // Removes every group equal to one in delList, then redraws.
        mDataList.removeAll(delList);
        notifyDataSetChanged();
    }

    /**
     * A null list leaves the adapter empty.
     */
    public void resetData(List<CataItem> dataList) {
        mDataList.clear();
        if (dataList != null)
            mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public void setClick(ChildClick click) {
        this.mClick = click;
    }

    /**
     * Caches a row's subviews. isGroup fixes, once at inflation, which arrow the row shows; the
     * select icon, and the go arrow on child rows, are still updated on each bind.
     */
    private class Holder {
        private View mView;
        private ImageView mOpenIv;
        private TextView mNameTv;
        private TextView mNumTv;
        private TextView mContinueTv;
        private ImageView mGoIv;
        private ImageView mSelectIv;

        public Holder(View view, boolean isGroup) {
            mView = view;
            mOpenIv = view.findViewById(R.id.open_iv);
            mNameTv = view.findViewById(R.id.name_tv);
            mNumTv = view.findViewById(R.id.num_tv);
            mContinueTv = view.findViewById(R.id.continue_tv);
            mGoIv = view.findViewById(R.id.go_iv);
            mSelectIv = view.findViewById(R.id.select_iv);

            // INVISIBLE keeps the open arrow's space on child rows, while group rows drop the go
            // arrow with GONE.
            mOpenIv.setVisibility(isGroup ? View.VISIBLE : View.INVISIBLE);
            mGoIv.setVisibility(!isGroup ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Skips the redraw when the mode is unchanged.
     */
    public void updateEdit(boolean isEdit) {
        if (mIsEdit == isEdit)
            return;
        mIsEdit = isEdit;
        notifyDataSetChanged();
    }

    /**
     * Callback for taps on a child outside edit mode, given the owning group and the tapped child.
     */
    public interface ChildClick {
        void onClick(CataItem groupItem, CataItem childItem);
    }
}
