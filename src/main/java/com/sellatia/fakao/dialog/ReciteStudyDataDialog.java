/*
 * Shows study statistics in a two-level list inside a bottom sheet. type 0 shows studied counts
 * and type 1 shows grasp counts. Each top-level row shows a name and a count ratio, and holds a
 * nested list of the item's children; tapping the ratio shows or hides that nested list. Both
 * adapters read the dialog's type, context and list fields directly. The sheet opens expanded,
 * snaps back to expanded when dragged, and dismisses when it reaches the hidden state.
 */
package com.sellatia.fakao.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sellatia.fakao.R;
import com.sellatia.fakao.entry.ReciteStudyData;

import java.util.List;

/**
 * 脱稿背诵 - 底部弹出 - 学习情况弹窗
 */
public class ReciteStudyDataDialog extends BottomSheetDialog {
    ImageView close;
    RecyclerView recyclerView;
    TextView title;
    /**
     * Also picks the title. Any value other than 0 makes both row adapters show grasp counts, but
     * only 1 sets a title.
     */
    int type = 0; //0-学习情况，1-掌握情况
    Context context;
    /**
     * Must be non-null, because the top-level adapter calls size on it directly.
     */
    List<ReciteStudyData> studyDataList;

    public ReciteStudyDataDialog(@NonNull Context context, List<ReciteStudyData> studyDataList, int type) {
        super(context);
        this.context = context;
        this.type  = type;
        this.studyDataList = studyDataList;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_recite_study_detail, null);
        setContentView(view);
        FrameLayout bottomSheet = getDelegate().findViewById(com.sellatia.fakao.R.id.design_bottom_sheet);
        bottomSheet.setBackgroundColor(0x00000000);
        BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // Deferred until after layout so the expand request takes effect.
        view.post(new Runnable() {
            @Override
            public void run() {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });
        // Dragging is overridden with expanded; reaching hidden dismisses the dialog and resets
        // the behavior to collapsed.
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
        title = findViewById(R.id.title_tv);
        // For types other than 0 or 1 the title keeps the layout's text.
        if (type==0){
            title.setText("学习情况");
        }else if (type==1){
            title.setText("掌握情况");
        }
        close = findViewById(R.id.close_iv);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        Adapter adapter = new Adapter();
        recyclerView.setAdapter(adapter);
    }
    /**
     * Builds the top-level rows from studyDataList. Each row hosts its own nested RecyclerView for
     * that item's children.
     */
    class Adapter extends RecyclerView.Adapter<Holder>{

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(context).inflate(R.layout.item_recite_study_data,parent,false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            ReciteStudyData data = studyDataList.get(position);
            holder.name.setText(data.getName());
            // Example: studyCount 3 and totalCount 10 give "已学习3/10"; with type 1 the grasp count
            // is used instead.
            if (type==0){
                holder.grasp.setText("已学习" + data.getStudyCount() + "/"+data.getTotalCount());
            }else {
                holder.grasp.setText("已掌握" + data.getGraspCount() + "/"+data.getTotalCount());
            }
            // A fresh layout manager and child adapter are set on every bind, so a recycled row
            // shows the children of the item now bound to it.
            holder.recyclerView.setLayoutManager(new LinearLayoutManager(context));
            ChildAdapter gridAdapter = new ChildAdapter(data.getChildren());
            holder.recyclerView.setAdapter(gridAdapter);
            // The nested list's starting visibility comes from the layout; each tap switches it
            // between VISIBLE and GONE.
            holder.grasp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.recyclerView.getVisibility()== View.VISIBLE){
                        holder.recyclerView.setVisibility(View.GONE);
                    }else {
                        holder.recyclerView.setVisibility(View.VISIBLE);
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return studyDataList.size();
        }
    }
           
    /**
     * Fills the nested list of one top-level row from that row's children, using the same type
     * rule for its text.
     */
    class ChildAdapter extends RecyclerView.Adapter<ChildHolder>{
        List<ReciteStudyData> childDataList;

        public ChildAdapter(List<ReciteStudyData> children) {
            childDataList = children;
        }

        @Override
        public ChildHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ChildHolder(LayoutInflater.from(context).inflate(R.layout.item_recite_study_data_child,parent,false));
        }

        @Override
        public void onBindViewHolder(ChildHolder holder, int position) {
            ReciteStudyData data = childDataList.get(position);
            holder.name.setText(data.getName());
            if (type==0){
                holder.grasp.setText("已学习" + data.getStudyCount() + "/"+data.getTotalCount());
            }else {
                holder.grasp.setText("已掌握" + data.getGraspCount() + "/"+data.getTotalCount());
            }
        }

        @Override
        public int getItemCount() {
            // Null children give an empty nested list rather than an exception.
            return childDataList ==null?0: childDataList.size();
        }
    }

    /**
     * Holds the row's name, its count text (which is also the expand toggle) and the nested list.
     */
    class Holder extends RecyclerView.ViewHolder{
        TextView name,grasp;
        RecyclerView recyclerView;
        public Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name_tv);
            grasp = itemView.findViewById(R.id.grasp_tv);
            recyclerView = itemView.findViewById(R.id.child_recycler);
        }
    }

    class ChildHolder extends RecyclerView.ViewHolder{
        TextView name,grasp;

        public ChildHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name_tv);
            grasp = itemView.findViewById(R.id.grasp_tv);
        }
    }

    /**
     * Smoothly scrolls the top-level list so the given row comes into view.
     */
    private void scrollToPosition(int position){
        recyclerView.smoothScrollToPosition(position);
    }
}
