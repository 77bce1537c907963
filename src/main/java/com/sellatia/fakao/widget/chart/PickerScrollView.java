/*
 * Renders a vertical picker of plan entries and turns vertical drags into index steps. The only
 * mutable state is the list, the selected index and the drag anchor. setData replaces the list and
 * resets the choice to the first entry without notifying anyone. Touch handling and outside
 * callers both go through setSelected, which rejects out-of-range positions and otherwise redraws
 * and reports the chosen entry, so the listener fires once per step.
 */
package com.sellatia.fakao.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sellatia.fakao.entry.MemoryPlan;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of daily question counts: the chosen entry sits in the middle with its neighbours above
 * and below; dragging moves one entry per row height and reports each new choice.
 */
public class PickerScrollView extends View {
    private List<MemoryPlan.PlanNumListBean> data = new ArrayList<>();
    /**
     * Index of the centred entry; it stays 0 after setData even when the list is empty, which
     * onDraw tolerates.
     */
    private int selected;
    /**
     * Y position where the current step began; moved to the finger after each step, so a new step
     * needs another full row of travel.
     */
    private float downY;
    private onSelectListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public interface onSelectListener {
        void onSelect(MemoryPlan.PlanNumListBean pickers);
    }

    public PickerScrollView(Context context) {
        super(context);
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<MemoryPlan.PlanNumListBean> data) {
        this.data = data == null ? new ArrayList<>() : data;
        selected = 0;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    public void setSelected(int position) {
        if (position >= 0 && position < data.size()) {
            selected = position;
            invalidate();
            if (listener != null) {
                listener.onSelect(data.get(position));
            }
        }
    }

    private float rowHeight() {
        return 40 * getResources().getDisplayMetrics().density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Travel is divided by the row height and truncated toward zero: at density 2 a row is
            // 80px, so an upward drag of 100px gives one step to the next entry and the other 20px
            // is dropped when the anchor resets; a downward drag gives negative steps.
            int steps = (int) ((downY - event.getY()) / rowHeight());
            if (steps != 0) {
                downY = event.getY();
                // The target is clamped to the list ends; on an empty list it becomes 0, which
                // setSelected rejects because 0 is not below size 0.
                setSelected(Math.max(0, Math.min(data.size() - 1, selected + steps)));
            }
        }
        // Claiming every event keeps the gesture here, so ACTION_MOVE events keep arriving after
        // ACTION_DOWN.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        float cy = getHeight() / 2f;
        // At most five rows are drawn, the selection and two neighbours on each side, trimmed at
        // the list ends; an empty list gives an upper bound of -1 and draws nothing.
        for (int i = Math.max(0, selected - 2); i <= Math.min(data.size() - 1, selected + 2); i++) {
            boolean center = i == selected;
            paint.setTextSize((center ? 20 : 15) * density);
            paint.setColor(Color.parseColor(center ? "#1A8FF6" : "#999999"));
            // Each row is offset from the vertical centre by its distance from the selection times
            // the row height, with the baseline shifted down by 6dp.
            canvas.drawText(data.get(i).getTopicNum() + "题/天", getWidth() / 2f, cy + (i - selected) * rowHeight() + 6 * density, paint);
        }
    }
}
