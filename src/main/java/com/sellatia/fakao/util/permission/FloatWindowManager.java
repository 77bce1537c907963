package com.sellatia.fakao.util.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sellatia.fakao.util.DeviceUtil;

/**
 * The small floating "通话中" window that stands for a voice call while its screen is in the
 * background; tapping it brings the call screen back. Needs the draw-over-apps permission.
 */
public class FloatWindowManager {

    private static final FloatWindowManager INSTANCE = new FloatWindowManager();

    private View floatView;
    private WindowManager windowManager;

    public static FloatWindowManager getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the window and sends the call screen to the background when the permission is
     * granted; otherwise opens the system page that grants it.
     */
    public void applyOrShowFloatWindow(Activity activity) {
        if (canDrawOverlays(activity)) {
            showWindow(activity);
            activity.moveTaskToBack(true);
        } else {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        }
    }

    /**
     * Shows the window only when the permission is already granted.
     */
    public void applyOrShowFloatWindowNoCheck(Activity activity) {
        if (canDrawOverlays(activity)) {
            showWindow(activity);
        }
    }

    public void dismissWindow() {
        if (floatView != null && windowManager != null) {
            try {
                windowManager.removeViewImmediate(floatView);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        floatView = null;
    }

    private boolean canDrawOverlays(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    private void showWindow(final Activity activity) {
        if (floatView != null) {
            return;
        }
        final Context app = activity.getApplicationContext();
        windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        TextView view = new TextView(app);
        view.setText("通话中");
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.parseColor("#CC1A8FF6"));
        final Intent back = new Intent(app, activity.getClass());
        back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWindow();
                app.startActivity(back);
            }
        });
        int size = DeviceUtil.dp2px(app, 64);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(size, size,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.END | Gravity.TOP;
        lp.y = DeviceUtil.dp2px(app, 120);
        windowManager.addView(view, lp);
        floatView = view;
    }
}
