/*
 * Turns a released headset-hook or media play/pause key into the app's own ACTION_MEDIA_BUTTON
 * broadcast, which is limited to this package. Other actions, missing key events, key-down events
 * and all other keys are ignored, so one press sends exactly one broadcast.
 */
package com.sellatia.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.sellatia.Constant;

/**
 * 耳机/媒体按键：按下播放暂停键时转发为 Constant.ACTION_MEDIA_BUTTON 广播，由播放界面切换播放状态
 */
public class MediaButtonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return;
        }
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // Only the key-up is forwarded, because forwarding both down and up would toggle playback
        // twice per press.
        if (event == null || event.getAction() != KeyEvent.ACTION_UP) {
            return;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_PLAY:
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                // setPackage limits delivery to receivers in this same app.
                context.sendBroadcast(new Intent(Constant.ACTION_MEDIA_BUTTON).setPackage(context.getPackageName()));
                break;
            default:
                break;
        }
    }
}
