/*
 * Previews a voice recording at a path given by the caller, with a play/pause button, a duration
 * label and a progress bar. onCreate prepares a MediaPlayer synchronously. After that, a Handler
 * runnable polls the player once a second to move the progress bar and keep the button icon in
 * step. The title's right button returns RESULT_OK. onDestroy stops the polling and releases the
 * player.
 */
package com.sellatia.fakao.activity.im;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sellatia.fakao.R;
import com.sellatia.fakao.activity.BaseActivity;
import com.sellatia.fakao.util.DateUtil;
import com.sellatia.fakao.widget.TitleView;

import java.io.File;
import java.io.IOException;

/**
 * 语音消息预览
 */

public class VoicePreActivity extends BaseActivity {
    TitleView titleView;
    ImageView start;
    ProgressBar progressBar;
    TextView time;

    String path;
    MediaPlayer player;
    /**
     * Request code for starting this screen. It is public so the caller can match it in
     * onActivityResult.
     */
    public static final int codeVoicePre = 3211;

    Handler handler = new Handler();
    /**
     * Progress is position*100/duration, so 4500 ms into an 18000 ms clip gives 25. The duration
     * check avoids division by zero. Reading isPlaying also resets the icon once playback ends on
     * its own. The runnable reposts itself every 1000 ms until onDestroy removes it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (progressBar != null && player != null) {
                int duration = player.getDuration();
                if (duration > 0) {
                    progressBar.setProgress(player.getCurrentPosition() * 100 / duration);
                }
                if (player.isPlaying()) {
                    start.setImageResource(R.drawable.voice_pre_stop);
                } else {
                    start.setImageResource(R.drawable.voice_pre_start);
                }
            }
            handler.postDelayed(runnable, 1000);
        }
    };

    public static void statrtInstanceActivity(Activity activity, String path) {
        Intent intent = new Intent(activity, VoicePreActivity.class);
        intent.putExtra("path", path);
        activity.startActivityForResult(intent, codeVoicePre);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_pre);

        path = getIntent().getStringExtra("path");

        titleView = (TitleView) findViewById(R.id.title_view);
        File file = new File(path);
        // The title shows only the file name, not the full path.
        titleView.setTitle(file.getName());
        titleView.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Returns RESULT_OK with no data. Leaving by back keeps the default cancelled result, so
        // the caller can tell the two apart.
        titleView.setRight1(R.drawable.delete_dark, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        start = (ImageView) findViewById(R.id.start);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        time = (TextView) findViewById(R.id.time);

        player = new MediaPlayer();

        // If preparing the file throws IOException, the player is released and a message is shown;
        // the screen stays open without playback, so the recording can still be deleted.
        try {
            player.setDataSource(path);
            player.prepare();
            time.setText(DateUtil.formatMinutesAndSeconds(player.getDuration()));
            // A max of 100 matches the percentage the runnable computes.
            progressBar.setMax(100);
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
            player = null;
            Toast.makeText(this, "语音文件无法播放", Toast.LENGTH_SHORT).show();
            return;
        }


        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player.isPlaying()) {
                    player.pause();
                    start.setImageResource(R.drawable.voice_pre_start);
                } else {
                    player.start();
                    start.setImageResource(R.drawable.voice_pre_stop);
                }
            }
        });

        // Polling starts only after a successful prepare. The early return on failure skips both
        // this call and the click listener.
        handler.postDelayed(runnable, 1000);
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // The callbacks are removed before the player is released, so no queued tick touches
            // it. After a failed prepare, player is null and stop and release are skipped.
            handler.removeCallbacks(runnable);
        }
        if (player != null) {
            player.stop();
            player.release();
        }
        super.onDestroy();
    }
}
