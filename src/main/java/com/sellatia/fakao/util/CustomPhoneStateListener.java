/*
 * Registers with TelephonyManager for call-state events and pauses the shared video manager when a
 * call rings or goes off-hook. Register and unregister go through one helper, which passes either
 * LISTEN_CALL_STATE or LISTEN_NONE. The same listener instance must therefore be given to both
 * calls.
 */
package com.sellatia.fakao.util;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.ralnedex.player.widget.MyVideoManager;

/**
 * Pauses course playback when a phone call rings or is answered.
 */
public class CustomPhoneStateListener extends PhoneStateListener {

    private final Context context;

    public CustomPhoneStateListener(Context context) {
        // Keeping the application context stops a registered listener from holding on to an
        // activity.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        // Only ringing and off-hook pause playback. Going back to idle does not resume it.
        if (state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK) {
            MyVideoManager.getInstance(context).pauseVideo();
        }
    }

    public static void registerPhoneStateListener(Context context, CustomPhoneStateListener listener) {
        listen(context, listener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public static void unregisterPhoneStateListener(Context context, CustomPhoneStateListener listener) {
        listen(context, listener, PhoneStateListener.LISTEN_NONE);
    }

    private static void listen(Context context, CustomPhoneStateListener listener, int events) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || listener == null) {
            return;
        }
        try {
            tm.listen(listener, events);
        } catch (SecurityException e) {
            // Without the phone state permission playback simply goes on during calls.
            e.printStackTrace();
        }
    }
}
