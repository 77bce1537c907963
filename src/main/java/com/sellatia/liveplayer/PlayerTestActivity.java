/*
 * Hosts one player view with a fixed play info and drives it from the activity lifecycle. onCreate
 * loads the native library, turns on auto play and sets the share callback. onResume starts a
 * self-rescheduling runnable that moves a viewer count up and down, and sizes the player for the
 * current orientation. onDestroy releases the player and cancels the pending runnable. Rotation
 * and the back key both go through the player's full screen state, and back leaves full screen
 * before it leaves the activity. Each method records an entry log and wraps its body in
 * MonitorTime start and end calls.
 */
package com.sellatia.liveplayer;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.liveplayer.bean.PlayInfo;
import com.sellatia.liveplayer.util.ScreenUtils;
import com.sellatia.liveplayer.widget.AliRenderView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

import java.util.Random;

public class PlayerTestActivity extends BaseActivity {

    AliRenderView playerView;

    PlayInfo playInfo;

    /**
     * Viewer count shown on the player. Only the runnable changes it, and the runnable runs on the
     * main thread.
     */
    int count = 0;
    /**
     * Direction of the next change. It flips on every run, so increases and decreases alternate.
     */
    boolean increase = true;
    /**
     * Bound to the main looper, so the runnable and the view updates it makes run on the UI
     * thread. onDestroy sets it to null.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/PlayerTestActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_player_test);
        
        // Loaded after the layout is inflated and before the player view is configured and given
        // its play info.
        System.loadLibrary("RtsSDK");

        playerView = findViewById(R.id.player_view);
        // Keeps the display awake while this view is shown.
        playerView.setKeepScreenOn(true);

        playerView.setAutoPlay(true);

        // Fixed play info of the live type, with both a live address and a video address set
        // below.
        playInfo = new PlayInfo("TYPE_LIVE", "测试分享名称");
        playInfo.setLiveUrl("artc://live-play.example/1/1");
        playInfo.setVideoUrl("https://mediaapi.example/course/sample01.mp4");

        playerView.setPlayInfo(playInfo);

        // A share tap only shows a short toast.
        playerView.setOnShareListener(() -> {
            LogSaveManager.getInstance().record(Log.INFO, "/PlayerTestActivity", "method:lambda$onCreate$0");
            MonitorTime.start();
            ToastUtils.showShort("点击分享");
            MonitorTime.end("com/sellatia/liveplayer/PlayerTestActivity", "method:lambda$onCreate$0");
        });
        MonitorTime.end("com/sellatia/liveplayer/PlayerTestActivity", "method:onCreate");
    }

    @Override
    protected void onResume() {
        LogSaveManager.getInstance().record(Log.INFO, "/PlayerTestActivity", "method:onResume");
        MonitorTime.start();
        super.onResume();
        // Starts the viewer count loop one second after resume. The runnable then re-posts itself
        // every two seconds until onDestroy removes it.
        handler.postDelayed(runnable, 1000);
        // Covers the orientation the activity resumes in. Later rotations arrive through
        // onConfigurationChanged.
        updatePlayerViewMode();
        MonitorTime.end("com/sellatia/liveplayer/PlayerTestActivity", "method:onResume");
    }

    /**
     * 刷新观看人数
     */
    private void updateView() {
        LogSaveManager.getInstance().record(Log.INFO, "/PlayerTestActivity", "method:updateView");
        MonitorTime.start();
        // Pushes the current count to the view after each change the runnable makes.
        playerView.setViewerCount(count);
        MonitorTime.end("com/sellatia/liveplayer/PlayerTestActivity", "method:updateView");
    }

    /**
     * 每2秒随机增减一次观看人数
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Adds or subtracts a random value from 0 to 99, switching direction on each run. For
            // example, from 0 a draw of 40 while increasing gives 40, then a draw of 25 while
            // decreasing gives 15.
            Random r = new Random();
            int random = r.nextInt(100);
            if (increase) {
                count += random;
            } else {
                count -= random;
            }
            increase = !increase;
            updateView();
            // Re-posting at the end keeps the loop alive.
            handler.postDelayed(runnable, 2000);
        }
    };


    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/PlayerTestActivity", "method:onDestroy");
        MonitorTime.start();
        if(playerView!=null){
            // Releases the player before the activity is torn down.
            playerView.destroy();
        }
        if (handler != null) {
            // Removes the pending run, so the count loop does not fire after the activity is
            // destroyed.
            handler.removeCallbacks(runnable);
            handler = null;
        }
        super.onDestroy();
        MonitorTime.end("com/sellatia/liveplayer/PlayerTestActivity", "method:onDestroy");
    }

    @Override
    public void onBackPressed() {
        LogSaveManager.getInstance().record(Log.INFO, "/PlayerTestActivity", "method:onBackPressed");
        MonitorTime.start();
        // In full screen, back only switches the player out of full screen. Otherwise the normal
        // back handling closes the activity.
        if(playerView!=null && playerView.isFullScreen()){
            playerView.changeScreenMode();
        }else{
            super.onBackPressed();
        }
        MonitorTime.end("com/sellatia/liveplayer/PlayerTestActivity", "method:onBackPressed");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogSaveManager.getInstance().record(Log.INFO, "/PlayerTestActivity", "method:onConfigurationChanged");
        MonitorTime.start();
        super.onConfigurationChanged(newConfig);
        // Runs instead of recreation when the activity handles the change itself, so the player
        // size must be recomputed here.
        updatePlayerViewMode();
        MonitorTime.end("com/sellatia/liveplayer/PlayerTestActivity", "method:onConfigurationChanged");
    }

    /**
     * 根据屏幕方向调整播放器尺寸和全屏状态
     */
    private void updatePlayerViewMode() {
        LogSaveManager.getInstance().record(Log.INFO, "/PlayerTestActivity", "method:updatePlayerViewMode");
        MonitorTime.start();
        if (playerView != null) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

                float videoWidth = ScreenUtils.getWidth(this);
                // Keeps a 16:9 box across the full width. A 1080 pixel wide screen gives 607.5,
                // which the int cast below truncates to 607.
                float videoHeight = videoWidth * 9f / 16f;

                // The cast requires the player view's parent to be a RelativeLayout. The params
                // object is edited in place.
                RelativeLayout.LayoutParams playerParams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
                playerParams.height = (int) videoHeight;
                playerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
                // Listed devices skip the window and system bar changes and get only the size
                // change below.
                if (!isStrangePhone()) {
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    // Hides the status and navigation bars in sticky immersive mode, so a swipe
                    // shows them only briefly.
                    playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
                }
                RelativeLayout.LayoutParams playerParams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
                playerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                playerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
        MonitorTime.end("com/sellatia/liveplayer/PlayerTestActivity", "method:updatePlayerViewMode");
    }

    /**
     * 特殊型号处理
     */
    protected boolean isStrangePhone() {
        LogSaveManager.getInstance().record(Log.INFO, "/PlayerTestActivity", "method:isStrangePhone");
        MonitorTime.start();
        // Compares Build.DEVICE case-insensitively against a fixed list, and two entries also need
        // a matching manufacturer. A true result makes landscape mode leave the window flags and
        // system UI unchanged.
        return "mx5".equalsIgnoreCase(android.os.Build.DEVICE)
                || "Redmi Note2".equalsIgnoreCase(android.os.Build.DEVICE)
                || "Z00A_1".equalsIgnoreCase(android.os.Build.DEVICE)
                || "hwH60-L02".equalsIgnoreCase(android.os.Build.DEVICE)
                || "hermes".equalsIgnoreCase(android.os.Build.DEVICE)
                || ("V4".equalsIgnoreCase(android.os.Build.DEVICE) && "Meitu".equalsIgnoreCase(android.os.Build.MANUFACTURER))
                || ("m1metal".equalsIgnoreCase(android.os.Build.DEVICE) && "Meizu".equalsIgnoreCase(android.os.Build.MANUFACTURER));
    }
}
