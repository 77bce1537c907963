/*
 * A RecyclerView adapter over a list of PlanCard. Each row shows the card's name, its study hour
 * as "hour:00", and a status icon. The Context is taken from the first parent seen in
 * onCreateViewHolder and reused for later inflations. A click on any row cancels getCourse when it
 * is set, then shows remindDialog if it is not already showing.
 */
package com.sellatia.fakao.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.course.bean.PlanCard;
import com.sellatia.fakao.net.BaseResponse;

import java.util.List;

import retrofit2.Call;

@Deprecated
public class PlanCardAdapter extends RecyclerView.Adapter<PlanCardAdapter.ViewHolder> {
    String TAG = "PlanCardAdapter";
    private List<PlanCard> planCardList;
    Context context;
    private boolean canJumpTDetail = true;
    Call<BaseResponse> getCourse;
    Dialog remindDialog;
    public PlanCardAdapter(List<PlanCard> planCardList, Dialog dialog) {
        this.planCardList = planCardList;
        remindDialog = dialog;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Captured once from the first parent, so later inflations use that same Context.
        if (context == null) {
            context = parent.getContext();
        }
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_plan_card,parent,false));
    }

    public void setCanJumpTDetail(boolean canJumpTDetail) {
        this.canJumpTDetail = canJumpTDetail;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        PlanCard planCard = planCardList.get(position);
        holder.name.setText(planCard.getName());
        // Bold is set on every bind and only status 1 switches it back to normal, so a recycled
        // row always starts bold.
        holder.name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Both time views get the same text, for example studyTime 9 gives "9:00"; the status only
        // decides which one is visible.
        holder.time.setText(String.format("%s:00", planCard.getStudyTime()));
        holder.time2.setText(String.format("%s:00", planCard.getStudyTime()));
        // Status 1 shows the second time view with the clock icon. Statuses 2, 3 and 4 show the
        // first time view, each with its own icon.
        if(planCard.getStatus() == 1) {
            holder.time.setVisibility(View.GONE);
            holder.time2.setVisibility(View.VISIBLE);
            holder.rightIc.setImageResource(R.drawable.card_time_ic);
            holder.name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        else if (planCard.getStatus() == 3) {
            holder.time.setVisibility(View.VISIBLE);
            holder.time2.setVisibility(View.GONE);
            holder.rightIc.setImageResource(R.drawable.yiwancheng_ic);
            //已完成
        }
        else if (planCard.getStatus() == 2){
            holder.time.setVisibility(View.VISIBLE);
            holder.time2.setVisibility(View.GONE);
            holder.rightIc.setImageResource(R.drawable.buwan_ic);
            //不完整
        } else if (planCard.getStatus() == 4) {
            holder.time.setVisibility(View.VISIBLE);
            holder.time2.setVisibility(View.GONE);
            holder.rightIc.setImageResource(R.drawable.chaochu_ic);
            //超出
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any pending request held in getCourse is cancelled before the dialog is shown.
                if (getCourse != null)
                    getCourse.cancel();
                // The isShowing check keeps a repeated tap from calling show on a dialog that is
                // already up.
                if (remindDialog != null && !remindDialog.isShowing()) {
                    remindDialog.show();
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return planCardList.size();
    }

    /**
     * Caches the item's child views once per created holder.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        View root;
        TextView name;
        TextView time;
        TextView time2;
        ImageView rightIc;

        public ViewHolder(View root) {
            super(root);
            // The root field is the child with id root inside the item, which is not necessarily
            // the item view itself.
            this.root = root.findViewById(R.id.root);
            this.name = (TextView) root.findViewById(R.id.name);
            this.time = (TextView) root.findViewById(R.id.time);
            this.time2  = (TextView) root.findViewById(R.id.time2);
            this.rightIc = (ImageView) root.findViewById(R.id.right_icon);
        }
    }

}
