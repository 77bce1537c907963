/*
 * Shows a full-width popup offering three text sizes and a day or night mode, all stored through
 * SharedPreferencesUtil. Each tap writes the matching preference and then repaints the popup from
 * the stored values through initColorAndSize. It then sends a local broadcast so that receivers
 * registered for the view-mode action can update. The popup keeps no selection state of its own;
 * its look always comes from the stored preferences.
 */
package com.sellatia.fakao.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellatia.fakao.R;
import com.sellatia.fakao.util.DeviceUtil;
import com.sellatia.fakao.util.SharedPreferencesUtil;

@Deprecated
public class NightSettingPop extends PopupWindow implements View.OnClickListener {
    private Context context;
    private TextView size1;
    private TextView size2;
    private TextView size3;
    private TextView hint;
    private TextView night;
    private ImageView nightIc;
    private TextView day;
    private ImageView dayIc;
    private View contentView;

    public NightSettingPop(Activity context) {
        super(context);
        this.context = context;
        // The layout is inflated with a null parent, so the width and height are set in code right
        // after.
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_night_setting, null);
        setContentView(contentView);
        setWidth(DeviceUtil.getScreenWidth(context));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside touchable, together with the non-null transparent background set
        // below, lets an outside tap or the back key dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);
        size1 = (TextView) contentView.findViewById(R.id.size1);
        size2 = (TextView) contentView.findViewById(R.id.size2);
        size3 = (TextView) contentView.findViewById(R.id.size3);
        hint = (TextView) contentView.findViewById(R.id.size_hint);
        night = (TextView) contentView.findViewById(R.id.night);
        nightIc = (ImageView) contentView.findViewById(R.id.night_ic);
        day = (TextView) contentView.findViewById(R.id.day);
        dayIc = (ImageView) contentView.findViewById(R.id.day_ic);
        // Called only after every view is found, since initColorAndSize touches each of them.
        initColorAndSize();
        size1.setOnClickListener(this);
        size2.setOnClickListener(this);
        size3.setOnClickListener(this);
        night.setOnClickListener(this);
        day.setOnClickListener(this);
        dayIc.setOnClickListener(this);
        nightIc.setOnClickListener(this);
    }

    private void initColorAndSize() {
        // First gives every label the base color for the current mode. In night mode, the night
        // label gets the highlight color and both icons switch to their light images.
        if (SharedPreferencesUtil.isNightMode(context)) {
            contentView.setBackgroundColor(ContextCompat.getColor(context, R.color.night_card_bg));
            size1.setTextColor(ContextCompat.getColor(context, R.color.text_color_white));
            size2.setTextColor(ContextCompat.getColor(context, R.color.text_color_white));
            size3.setTextColor(ContextCompat.getColor(context, R.color.text_color_white));
            hint.setTextColor(ContextCompat.getColor(context, R.color.text_color_white));
            day.setTextColor(ContextCompat.getColor(context, R.color.text_color_white));
            dayIc.setImageResource(R.drawable.night_day_light);
            night.setTextColor(ContextCompat.getColor(context, R.color.rank_text_color));
            nightIc.setImageResource(R.drawable.night_moon_light);
        } else {
            contentView.setBackgroundColor(Color.WHITE);
            size1.setTextColor(ContextCompat.getColor(context, R.color.text_dark));
            size2.setTextColor(ContextCompat.getColor(context, R.color.text_dark));
            size3.setTextColor(ContextCompat.getColor(context, R.color.text_dark));
            hint.setTextColor(ContextCompat.getColor(context, R.color.text_dark));
            day.setTextColor(ContextCompat.getColor(context, R.color.text_dark));
            dayIc.setImageResource(R.drawable.night_day);
            night.setTextColor(ContextCompat.getColor(context, R.color.text_dark));
            nightIc.setImageResource(R.drawable.night_moon_dark);
        }
        // Runs after the base colors, so it overrides exactly one size label with the highlight
        // color. Values 0, 1 and 2 map to size1, size2 and size3. Any other value leaves no size
        // highlighted.
        switch (SharedPreferencesUtil.getTextSize(context)) {
            case 0:
                size1.setTextColor(ContextCompat.getColor(context, R.color.rank_text_color));
                break;
            case 1:
                size2.setTextColor(ContextCompat.getColor(context, R.color.rank_text_color));
                break;
            case 2:
                size3.setTextColor(ContextCompat.getColor(context, R.color.rank_text_color));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The day label and day icon both store day mode, and the night label and night icon both
        // store night mode. The size labels store 0, 1 or 2.
        switch (v.getId()) {
            case R.id.day:
                SharedPreferencesUtil.setNightMode(context, false);
                break;
            case R.id.size1:
                SharedPreferencesUtil.setTextSize(context, 0);
                break;
            case R.id.size2:
                SharedPreferencesUtil.setTextSize(context, 1);
                break;
            case R.id.size3:
                SharedPreferencesUtil.setTextSize(context, 2);
                break;
            case R.id.night:
                SharedPreferencesUtil.setNightMode(context, true);
                break;
            case R.id.night_ic:
                SharedPreferencesUtil.setNightMode(context, true);
                break;
            case R.id.day_ic:
                SharedPreferencesUtil.setNightMode(context, false);
                break;
        }
        // Repaints from the preferences just written. The broadcast is sent on every tap, even
        // when the stored value did not change.
        initColorAndSize();
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(new Intent("com.sellatia.fakao.action.ACTION_VIEW_MODE_CHANGE"));
    }
}
