/*
 * One day cell of the task calendar strip, filled from a single RuserDetails. The constructor
 * inflates the cell layout, sets the day and weekday text and draws the completion icon. setSel
 * and setUnSel switch the colours and redraw the icon, because the icon variant depends on the
 * selection state. A tap on the day layout reports the cell's position to the listener, which can
 * be attached after construction. setSel, setUnSel and setComplete all use dayBean, so they need a
 * cell built with a non-null bean.
 */
package com.sellatia.plan.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellatia.plan.R;
import com.sellatia.plan.http.task.TaskInfo;
import com.sellatia.utils.DateUtil;

public class TaskCalenderView extends FrameLayout {
    Context context;
    TaskInfo.RuserDetails dayBean;
    /**
     * Index of this cell, passed unchanged to the click listener.
     */
    int position = 0;
    boolean isToday = false;
    /**
     * Chooses between the white and the normal icon variants in setComplete.
     */
    boolean isSel = false;
    LinearLayout dayLayout;
    TextView dayTv;
    TextView weekTv;
    ImageView completeIv;
    TaskCalenderViewClickListener viewClickListener;
    public TaskCalenderView(Context context,
                            TaskInfo.RuserDetails dayBean,
                            int position,
                            boolean isToday){
        super(context);
        this.context = context;
        this.dayBean = dayBean;
        this.position = position;
        this.isToday = isToday;
        initView();
    }

    public void setSel(){
        // The flag is set before setComplete runs, so the white icon is picked for the selected
        // background.
        isSel = true;
        dayLayout.setBackgroundResource(R.drawable.shape_round4_1583ff);
        weekTv.setTextColor(Color.WHITE);
        dayTv.setTextColor(Color.WHITE);
        // The completion type is re-applied, because the icon variant must match the new
        // background.
        setComplete(dayBean.getCompleteType());
    }

    public void setUnSel(){
        isSel = false;
        dayLayout.setBackgroundResource(R.drawable.shape_round4_f7fbff);
        weekTv.setTextColor(context.getResources().getColor(R.color.text_gray_8b8f9d));
        dayTv.setTextColor(context.getResources().getColor(R.color.text_dark));
        setComplete(dayBean.getCompleteType());
    }

    public void setComplete(int completeType){
        // Writing the type back to the bean keeps it for later setSel or setUnSel calls. A type of
        // 1 shows the complete icon, 2 shows the abnormal icon, and any other value hides it. For
        // example, type 2 on a selected cell shows the white abnormal icon.
        dayBean.setCompleteType(completeType);
        if(completeType == 1){
            completeIv.setVisibility(View.VISIBLE);
            if(isSel){
                completeIv.setImageResource(R.mipmap.ic_task_day_complete_white);
            }else{
                completeIv.setImageResource(R.mipmap.ic_task_day_complete);
            }
        }  else if(completeType == 2){
            completeIv.setVisibility(View.VISIBLE);
            if(isSel){
                completeIv.setImageResource(R.mipmap.ic_task_day_complete_abnormal_white);
            }else{
                completeIv.setImageResource(R.mipmap.ic_task_day_complete_abnormal);
            }
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so cells stay the same size.
            completeIv.setVisibility(View.INVISIBLE);
        }
    }

    private void initView() {
        // Inflating with this as root attaches the layout to this FrameLayout; the findViewById
        // calls that follow depend on it.
        inflate(context, R.layout.view_task_calendar_day, this);
        dayLayout = findViewById(R.id.day_layout);
        dayTv = findViewById(R.id.day_tv);
        weekTv = findViewById(R.id.week_tv);
        completeIv = findViewById(R.id.complete_iv);
        // A null bean leaves the cell without text, icon state or a click handler.
        if(dayBean == null){
            return;
        }
        if(isToday){
            // When the cell is marked as today, a fixed label replaces the day number.
            dayTv.setText("今");
        } else {
            dayTv.setText(DateUtil.getDay(dayBean.getDay()));
        }
        weekTv.setText(DateUtil.getWeek(dayBean.getDay()));
        setComplete(dayBean.getCompleteType());

        // The listener is read at tap time, so setViewClickListener may be called after
        // construction; taps before that are ignored.
        dayLayout.setOnClickListener(v -> {
            if(viewClickListener != null) {
                viewClickListener.onClick(position);
            }
        });
    }

    public void setViewClickListener(TaskCalenderViewClickListener v){
        viewClickListener = v;
    }

    public interface TaskCalenderViewClickListener{
        /**
         * Despite its name, the argument is the cell's position, not a calendar day.
         */
        void onClick(int day);
    }
}
