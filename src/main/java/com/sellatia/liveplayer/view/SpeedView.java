/*
 * Shows the playback speed choices as a four-column grid and lets the user pick one. setSpeedList
 * refills the list the adapter is bound to, and each bind draws a row as selected or not from its
 * item's select flag. A tap reports the position to the two optional listeners, moves the select
 * flag to that item, redraws and hides the panel.
 */
package com.sellatia.liveplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.liveplayer.R;
import com.sellatia.liveplayer.bean.LiveSpeed;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SpeedView extends ConstraintLayout implements ViewAction, View.OnClickListener {
    private RecyclerView speedRecycler;
    BaseQuickAdapter adapter;
    /**
     * Shared with the adapter by reference, so it is cleared and refilled in place rather than
     * replaced.
     */
    List<LiveSpeed> speedList = new ArrayList<>();
    /**
     * Index of the chosen speed, set by a tap or by binding a flagged row; 0 until either happens.
     */
    int selectPosition = 0;
    OnSpeedClickListener onSpeedClickListener;
    SpeedSelectListener onSpeedSelectListener;

    public SpeedView(Context context) {
        super(context);
        init();
    }

    public SpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Null or empty input just empties the grid. Only references are copied, so the LiveSpeed
     * objects stay shared with the caller and see the select flags set on a tap.
     */
    public void setSpeedList(List<LiveSpeed> list) {
        speedList.clear();
        if (list != null && list.size() > 0) {
            speedList.addAll(list);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void init() {
        // inflate with attachToRoot true returns this view, so taps that miss every option row
        // land in onClick and close the panel.
        LayoutInflater.from(getContext()).inflate(R.layout.view_play_speed, this, true).setOnClickListener(this);
        speedRecycler = findViewById(R.id.speed_recycler);
        adapter = new BaseQuickAdapter<LiveSpeed, BaseViewHolder>(R.layout.item_play_speed, speedList) {
            @Override
            protected void convert(BaseViewHolder holder, LiveSpeed item) {
                TextView speedTv = holder.getView(R.id.speed_tv);
                speedTv.setText(item.getName());
                // Binding a flagged row records its position; with more than one flagged item, the
                // last one bound decides selectPosition.
                if (item.isSelect()) {
                    SpeedView.this.selectPosition = holder.getAdapterPosition();
                    speedTv.setBackgroundResource(R.drawable.shape_round5_border_white);
                    speedTv.setTextColor(getContext().getResources().getColor(R.color.white));
                } else {
                    speedTv.setBackgroundResource(R.drawable.shape_round5_border_a1a4b3);
                    speedTv.setTextColor(getContext().getResources().getColor(R.color.gray_a1a4b3));
                }
            }
        };
        // Callbacks run while the old flags are still in place. After a tap on position 2 of four
        // speeds, only the third item is flagged.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (onSpeedClickListener != null) {
                onSpeedClickListener.selectPosition(position, speedList.get(position).getName());
            }
            if (onSpeedSelectListener != null) {
                onSpeedSelectListener.select(position);
            }
            selectPosition = position;

            for (int i = 0; i < speedList.size(); i++) {
                if (i == selectPosition) {
                    speedList.get(i).setSelect(true);
                } else {
                    speedList.get(i).setSelect(false);
                }
            }

            // Everything is redrawn, since the old and new selected rows both change look.
            adapter.notifyDataSetChanged();
            hide(HideType.Normal);
        });

        // Four per row, so six speeds take two rows.
        speedRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
        speedRecycler.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Hides first, then reports the click to the analytics tracker.
        hide(HideType.Normal);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide(HideType type) {
        setVisibility(View.GONE);
    }

    @Override
    public void reset() {

    }


    @Override
    public void setScreenModeStatus(boolean isFullScreen) {
        if (getVisibility() == View.VISIBLE) {
            hide(HideType.Normal);
        }
    }

    public void setOnSpeedClickListener(OnSpeedClickListener onSpeedClickListener) {
        this.onSpeedClickListener = onSpeedClickListener;
    }

    public void setSpeedSelectListener(SpeedSelectListener onSpeedSelectListener) {
        this.onSpeedSelectListener = onSpeedSelectListener;
    }

    /**
     * Optional; a null listener is skipped. It receives the position and the speed's name.
     */
    public interface OnSpeedClickListener {
        void selectPosition(int position, String name);
    }

    /**
     * Optional; position only, called after OnSpeedClickListener.
     */
    public interface SpeedSelectListener {
        void select(int position);
    }
}
