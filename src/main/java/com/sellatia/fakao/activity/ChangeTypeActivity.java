/*
 * Lets the user pick or switch which of two exam types the app runs as, stores the choice through
 * SharedPreferencesUtil, and then opens the main screen. In first-run mode both images can be
 * tapped, and a tap plays that type's GIF through startAnim. The summed frame delay of the GIF
 * decides when the main screen opens. In settings mode only the submit button flips the stored
 * type, logs out of TIMManager and goes straight to the main screen. Five title taps, each within
 * 1.5 s of the last, open showChoose, which stores a server environment, clears the token and
 * local drafts, and exits the process.
 */
package com.sellatia.fakao.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sellatia.fakao.ActivityCollector;
import com.sellatia.fakao.MyApplication;
import com.sellatia.fakao.R;
import com.sellatia.widget.SingleChooseDialog;
import com.sellatia.fakao.entry.UserInfo;
import com.sellatia.fakao.log.MyLog;
import com.sellatia.fakao.provider.DBManager;
import com.sellatia.fakao.util.SharedPreferencesUtil;
import com.sellatia.fakao.widget.TitleView;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@Deprecated
public class ChangeTypeActivity extends BaseActivity {

    /**
     * Mode constants passed as the "type" extra. typeFirst is also the default when the extra is
     * absent, so a launch without it behaves as the first-run picker.
     */
    public static int typeFirst = 1;
    public static int typeSetting = 2;

    TitleView titleView;
    ImageView fashuo;
    ImageView fakao;
    TextView label;
    TextView submit;

    /**
     * type is the launch mode read from the intent. appType is loaded only in settings mode and
     * stays 0 otherwise.
     */
    int type;
    int appType;

    /**
     * Counts consecutive title taps. runnable resets it after 1.5 s without a tap, so taps must
     * come within 1500 ms of each other to reach 5.
     */
    int clickTimes = 0;
    Handler handler;
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            clickTimes = 0;
        }
    };

    public static void startInstanceActivity(Context context, int type) {
        Intent intent = new Intent();
        intent.setClass(context, ChangeTypeActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_type);
        type = getIntent().getIntExtra("type", typeFirst);
        titleView = (TitleView) findViewById(R.id.title_view);
        fashuo = (ImageView) findViewById(R.id.fashuo_anim);
        fakao = (ImageView) findViewById(R.id.fakao_anim);
        label = (TextView) findViewById(R.id.label);
        submit = (TextView) findViewById(R.id.submit);
        fashuo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        fakao.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        if (type == typeFirst) {
            titleView.setTitle("请选择要参加的考试类型");
            label.setVisibility(View.VISIBLE);
            submit.setVisibility(View.GONE);
        } else {
            titleView.setTitle("考试类型切换");
            label.setVisibility(View.GONE);
            submit.setVisibility(View.VISIBLE);
            fakao.setVisibility(View.GONE);
            // Settings mode hides the second image and reuses fashuo as a cropped banner that
            // shows the artwork for the currently stored type.
            fashuo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            appType = SharedPreferencesUtil.getAppType(this);
            titleView.setBackListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The submit label names the type the tap will switch to: stored 1 gets the label for
            // 2, and any other value gets the label for 1, matching the flip in onChangeTypeClick.
            if (appType == 1) {
                submit.setText("切换为法硕");
                fashuo.setImageResource(R.drawable.fakao_bg);
            } else {
                submit.setText("切换为法考");
                fashuo.setImageResource(R.drawable.fashuo_bg);
            }
        }

        handler = new Handler();
        titleView.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap cancels the pending reset and posts it again. For example, taps at 0,
                // 1.0, 2.0, 3.0 and 3.9 s reach a count of 5, while any gap over 1.5 s restarts
                // from 0. Taps past the fifth do not reopen the dialog until the reset runs.
                handler.removeCallbacks(runnable);
                ++clickTimes;
                if (clickTimes == 5) {
                    //多站环境
                    showChoose();
                }
                handler.postDelayed(runnable, 1500);
            }
        });
    }

    private void showChoose() {
        String[] content = new String[]{"test", "release", "正式"};
        SingleChooseDialog singleChooseDialog = new SingleChooseDialog(this, content, new SingleChooseDialog.OnOKClickListener() {
            @Override
            public boolean onClick(int position) {
                //切换环境
                MyLog.d("zch", "切环境" + position);
                // The chosen index 0 to 2 is stored directly as the URL type; -1 is read back
                // below as meaning none is set.
                SharedPreferencesUtil.setUrlType(ChangeTypeActivity.this, position);

                //清除登录令牌
                UserInfo userInfo = MyApplication.getMyApplication().getUserInfo();
                // Clearing the token means the stored user info no longer carries a login token.
                userInfo.setToken(null);
                MyApplication.getMyApplication().setUserInfo(userInfo);

                //清理本地草稿
                DBManager.getInstance().deleteLocalDrawTopic(ChangeTypeActivity.this);
                // The logout result is ignored. The exit below is timed by a fixed 1 s delay, not
                // by this callback.
                TIMManager.getInstance().logout(new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                    }

                    @Override
                    public void onSuccess() {

                    }
                });
                //退出所有Activity，并退出app
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Closes the activities tracked by ActivityCollector, then ends the whole
                        // process.
                        ActivityCollector.finishAct();
                        System.exit(0);
                    }
                }, 1000);


                return true;
            }
        });
        // Preselects the stored environment when one has been set. With -1 the dialog keeps its
        // own default selection.
        if (SharedPreferencesUtil.getUrlType(this) != -1)
            singleChooseDialog.setChoosePosition(SharedPreferencesUtil.getUrlType(this));
        singleChooseDialog.show();
    }

    @Override
    public void onBackPressed() {
        // In first-run mode the back press is swallowed, so the screen can only be left by
        // choosing a type.
        if (type == typeSetting)
            super.onBackPressed();
    }

    public void onChangeTypeClick(View view) {
        switch (view.getId()) {
            case R.id.fashuo_anim:
                // In settings mode fashuo is only a banner, so a tap returns early and skips the
                // disabling at the end of the method.
                if (type == typeSetting) {
                    return;
                }
                // Tapping fashuo stores 2 and tapping fakao stores 1, the same codes startAnim
                // takes.
                SharedPreferencesUtil.setAppType(this, 2);
                startAnim(2);
                break;
            case R.id.fakao_anim:
                SharedPreferencesUtil.setAppType(this, 1);
                startAnim(1);

                break;
            case R.id.submit:
                // Flips between the two types: stored 1 becomes 2, and any other value becomes 1.
                if (appType == 1) {
                    SharedPreferencesUtil.setAppType(this, 2);
                } else {
                    SharedPreferencesUtil.setAppType(this, 1);
                }
                TIMManager.getInstance().logout(new TIMCallBack() {
                    @Override
                    public void onError(int i, String s) {
                    }

                    @Override
                    public void onSuccess() {

                    }
                });
                // Unlike the image taps, submit goes to the main screen at once, without an
                // animation.
                ActivityCollector.toMainActivity(this);
                finish();
                break;
        }
        // Disabling both images after a choice stops a second tap from starting another animation
        // and another hand-off to the main screen.
        fashuo.setClickable(false);
        fakao.setClickable(false);
    }

    /**
     * 启动动画
     *
     * @param type：1：法考；2：法硕
     */
    private void startAnim(int type) {
        RequestListener<GifDrawable> requestListener = new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                // Returning false leaves failure handling to Glide. No move to the main screen is
                // scheduled on this path.
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                // Reflection reaches GifDecoder.getDelay for each frame in order to time the
                // hand-off. If any field or method is not found, the exception is printed and the
                // main screen is opened at once.
                try {
                    Field field = GifDrawable.class.getDeclaredField("state");
                    field.setAccessible(true);
                    Field firstField = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState").getDeclaredField("frameLoader");
                    firstField.setAccessible(true);
                    Field secondField = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader").getDeclaredField("gifDecoder");
                    secondField.setAccessible(true);
                    Class<?> clazz = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
                    // Walks GifDrawable.state, then GifState.frameLoader, then
                    // GifFrameLoader.gifDecoder to reach the decoder instance behind this
                    // drawable.
                    Object gifDecoder = secondField.get(firstField.get(field.get(resource)));
                    Method getDelayMethod = clazz.getDeclaredMethod("getDelay", int.class);
                    getDelayMethod.setAccessible(true);
                    // A loop count of 1 makes the GIF play once, so the summed delay matches how
                    // long it is visible.
                    resource.setLoopCount(1);
                    int i = 0;
                    int frameCount = resource.getFrameCount();
                    int delay = 0;
                    // 累加每一帧的延时，得到动画总时长
                    while (i < frameCount) {
                        // Example: 20 frames of 50 ms each sum to 1000, so the main screen opens 1
                        // s after the restart below.
                        delay = delay + (int) (Integer) getDelayMethod.invoke(gifDecoder, i);
                        ++i;
                    }
                    if (resource.isRunning()) {
                        resource.stop();
                    }
                    // Restarting from the first frame lines playback up with the timer posted
                    // next.
                    resource.startFromFirstFrame();
                    titleView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ActivityCollector.toMainActivity(ChangeTypeActivity.this);
                            ChangeTypeActivity.this.finish();
                        }
                    }, delay);

                } catch (NoSuchFieldException | ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                    e.printStackTrace();
                    ActivityCollector.toMainActivity(ChangeTypeActivity.this);
                    ChangeTypeActivity.this.finish();
                }
                // Returning false lets Glide go on to set the drawable on the target view.
                return false;
            }
        };
        // The type code picks both the GIF resource and the view it plays in; any value other than
        // 2 uses fakao.
        Glide.with(this).
                asGif().
                load(type == 2 ? R.drawable.fashuo_anim : R.drawable.fakao_anim)
                .listener(requestListener)
                .into(type == 2 ? fashuo : fakao);
    }
}
