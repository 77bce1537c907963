/*
 * Screen for four per-user playback preferences: audio or video as the default, auto-play on
 * entering, auto-play of the next item, and continuing when playback is exited. Each value is
 * stored locally in CourseKV under a key ending in the current user id. The screen does not read
 * these values back from the server. refreshView reloads all four from storage and redraws the
 * controls. onClick saves the changed value, sends it to the server through setGlobalSetting, then
 * calls refreshView. Every method records a log entry and brackets its body with MonitorTime start
 * and end calls.
 */
package com.sellatia.course.playsetting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sellatia.baidunetdisk.play.CoursePlayManager;
import com.sellatia.base.BaseActivity;
import com.sellatia.course.CourseKV;
import com.sellatia.course.R;
import com.sellatia.course.R2;
import com.sellatia.course.global.GlobalSettingRequest;
import com.sellatia.course.http.CourseHttp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.fakao.widget.TitleView;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.CourseRouterMap;

/**
 * Registers this activity under the course router path so ARouter can open it by path.
 */
@Route(path = CourseRouterMap.PLAY_SETTING_ACT_MAP)
public class PlaySettingActivity extends BaseActivity implements PlaySettingContract.View, View.OnClickListener {


    /**
     * View fields are filled by ButterKnife.bind in onCreate through the matching binding class,
     * so they are null before that call.
     */
    @BindView(R2.id.title_view)
    TitleView titleView;
    @BindView(R2.id.enter_auto_play_iv)
    ImageView enterAutoPlayIv;
    @BindView(R2.id.auto_play_next_iv)
    ImageView autoPlayNextIv;
    @BindView(R2.id.exit_play_continue_iv)
    ImageView exitPlayContinueIv;
    @BindView(R2.id.default_play_audio_tv)
    TextView defaultPlayAudioTv;
    @BindView(R2.id.default_play_video_tv)
    TextView defaultPlayVideoTv;

    /**
     * In-memory copies of the four switches. The true defaults are overwritten by refreshView
     * before anything is drawn.
     */
    boolean defaultPlayVideo = true;
    boolean enterAutoPlay = true;
    boolean autoPlayNext = true;
    boolean exitPlayContinue = true;



    private PlaySettingContract.Presenter mPresenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4, "/PlaySettingActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_play_setting);
        // Binding must happen before initialize, because initView uses these views right away.
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        initialize();
        MonitorTime.end("com/sellatia/course/playsetting/PlaySettingActivity", "method:onCreate");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4, "/PlaySettingActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // Checked because the presenter is only assigned inside initialize.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/course/playsetting/PlaySettingActivity", "method:onDestroy");
    }


    @Override
    protected void onStart() {
        LogSaveManager.getInstance().record(4, "/PlaySettingActivity", "method:onStart");
        MonitorTime.start();
        // The playing flag is cleared while the base onStart runs and set again afterwards, and
        // only when the course player is playing at that moment.
        if (CoursePlayManager.getInstance().isPlaying())
            AppRouterService.getRouterApplication().setPlaying(false);
        super.onStart();
        if (CoursePlayManager.getInstance().isPlaying())
            AppRouterService.getRouterApplication().setPlaying(true);
        MonitorTime.end("com/sellatia/course/playsetting/PlaySettingActivity", "method:onStart");
    }

    /**
     * 初始化
     */
    private void initialize() {
        LogSaveManager.getInstance().record(4, "/PlaySettingActivity", "method:initialize");
        MonitorTime.start();
        // The presenter is created before the views are wired.
        initPresenter();
        initView();
        MonitorTime.end("com/sellatia/course/playsetting/PlaySettingActivity", "method:initialize");
    }

    /**
     * 初始化Presenter
     */
    private void initPresenter() {
        LogSaveManager.getInstance().record(4, "/PlaySettingActivity", "method:initPresenter");
        MonitorTime.start();
        mPresenter = new PlaySettingPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/course/playsetting/PlaySettingActivity", "method:initPresenter");
    }

    /**
     * 初始化View
     */
    private void initView() {
        LogSaveManager.getInstance().record(4, "/PlaySettingActivity", "method:initView");
        MonitorTime.start();
        titleView.setTitle("播放设置");
        titleView.setBackListener(R.mipmap.ic_back_black, v -> {
            LogSaveManager.getInstance().record(4, "/PlaySettingActivity", "method:lambda$initView$0");
            MonitorTime.start();
            onBackPressed();
            MonitorTime.end("com/sellatia/course/playsetting/PlaySettingActivity", "method:lambda$initView$0");
        });

        // All five controls share this activity's onClick, which branches on the view id.
        enterAutoPlayIv.setOnClickListener(this);
        autoPlayNextIv.setOnClickListener(this);
        exitPlayContinueIv.setOnClickListener(this);
        defaultPlayAudioTv.setOnClickListener(this);
        defaultPlayVideoTv.setOnClickListener(this);


        refreshView();
        MonitorTime.end("com/sellatia/course/playsetting/PlaySettingActivity", "method:initView");
    }


    /**
     * 刷新ui
     */
    private void refreshView() {
        LogSaveManager.getInstance().record(4, "/PlaySettingActivity", "method:refreshView");
        MonitorTime.start();
        // Keys are a setting prefix plus the user id, so a different logged-in user reads separate
        // values.
        defaultPlayVideo = CourseKV.getSwitchStatus("default_play_video_" + UserRouterService.getUserId());
        enterAutoPlay = CourseKV.getSwitchStatus("enter_auto_play_" + UserRouterService.getUserId());
        autoPlayNext = CourseKV.getSwitchStatus("auto_play_next_" + UserRouterService.getUserId());
        exitPlayContinue = CourseKV.getSwitchStatus("exit_play_continue_" + UserRouterService.getUserId());

        // The chosen mode gets theme-coloured text with a blue border, and the other mode gets
        // dark text with a grey border.
        if (defaultPlayVideo) {
            defaultPlayAudioTv.setTextColor(getResources().getColor(R.color.text_dark));
            defaultPlayAudioTv.setBackground(getResources().getDrawable(R.drawable.shape_round16_border_graybbb));
            defaultPlayVideoTv.setTextColor(getResources().getColor(R.color.theme_color));
            defaultPlayVideoTv.setBackground(getResources().getDrawable(R.drawable.shape_round16_border_blue));
        } else {
            defaultPlayVideoTv.setTextColor(getResources().getColor(R.color.text_dark));
            defaultPlayVideoTv.setBackground(getResources().getDrawable(R.drawable.shape_round16_border_graybbb));
            defaultPlayAudioTv.setTextColor(getResources().getColor(R.color.theme_color));
            defaultPlayAudioTv.setBackground(getResources().getDrawable(R.drawable.shape_round16_border_blue));
        }
        enterAutoPlayIv.setImageResource(enterAutoPlay ? R.drawable.switcher_on : R.drawable.switcher_off);
        autoPlayNextIv.setImageResource(autoPlayNext ? R.drawable.switcher_on : R.drawable.switcher_off);
        exitPlayContinueIv.setImageResource(exitPlayContinue ? R.drawable.switcher_on : R.drawable.switcher_off);
        MonitorTime.end("com/sellatia/course/playsetting/PlaySettingActivity", "method:refreshView");
    }



    /**
     * 设置设置项
     *
     * @param type 设置项类型 0播放方式 1自动播放 2自动播放下一个 3退出时继续播放
     * @param mode 设置值
     */
    private void setGlobalSetting(int type, int mode) {
        // Builds a request for the current user with only the field for the given type set.
        // Callers pass mode 1 for audio or on, and mode 2 for video or off. A type outside 0 to 3
        // sends the request with no mode field set.
        LogSaveManager.getInstance().record(4, "/PlaySettingActivity", "method:setGlobalSetting");
        MonitorTime.start();
        GlobalSettingRequest request = new GlobalSettingRequest(UserRouterService.getUserId());
        switch (type) {
            case 0:
                request.modePlanWay = mode;
                break;
            case 1:
                request.modeAutoPlay = mode;
                break;
            case 2:
                request.modeAutoPlayNext = mode;
                break;
            case 3:
                request.modeCancelWithWindow = mode;
                break;
        }
        // The request is sent without waiting. Errors go to ResponseCodeDeal, success is ignored,
        // and the local value saved before this call is not reverted on failure.
        CourseHttp.setGlobalSetting(request)
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiError(BaseResponse<Object> baseResponse) {
                        ResponseCodeDeal.dealHttpResponse(baseResponse);
                    }

                    @Override
                    public void apiSuc(BaseResponse<Object> baseResponse) {
                    }
                });
        MonitorTime.end("com/sellatia/course/playsetting/PlaySettingActivity", "method:setGlobalSetting");
    }

    @Override
    public void onClick(View v) {
        LogSaveManager.getInstance().record(4, "/PlaySettingActivity", "method:onClick");
        MonitorTime.start();
        // Reloads the stored value first, so tapping the mode that is already selected saves and
        // sends nothing. It still ends in refreshView.
        if (v.getId() == R.id.default_play_audio_tv) {
            defaultPlayVideo = CourseKV.getSwitchStatus("default_play_video_" + UserRouterService.getUserId());
            if (defaultPlayVideo) {
                defaultPlayVideo = false;
                CourseKV.saveSwitchStatus("default_play_video_" + UserRouterService.getUserId(), defaultPlayVideo);
                setGlobalSetting(0, 1);
            }
        } else if (v.getId() == R.id.default_play_video_tv) {
            defaultPlayVideo = CourseKV.getSwitchStatus("default_play_video_" + UserRouterService.getUserId());
            if (!defaultPlayVideo) {
                defaultPlayVideo = true;
                CourseKV.saveSwitchStatus("default_play_video_" + UserRouterService.getUserId(), defaultPlayVideo);
                setGlobalSetting(0, 2);
            }
        } else if (v.getId() == R.id.enter_auto_play_iv) {
            // Flips the value that refreshView last loaded. For example, true becomes false, is
            // saved, and is sent to the server as type 1 mode 2.
            enterAutoPlay = !enterAutoPlay;
            CourseKV.saveSwitchStatus("enter_auto_play_" + UserRouterService.getUserId(), enterAutoPlay);
            setGlobalSetting(1, enterAutoPlay ? 1 : 2);
        } else if (v.getId() == R.id.auto_play_next_iv) {
            autoPlayNext = !autoPlayNext;
            CourseKV.saveSwitchStatus("auto_play_next_" + UserRouterService.getUserId(), autoPlayNext);
            // This switch is also applied to the player at once, not only stored.
            CoursePlayManager.getInstance().setAutoPlayNext(autoPlayNext);
            setGlobalSetting(2, autoPlayNext ? 1 : 2);
        } else if (v.getId() == R.id.exit_play_continue_iv) {
            exitPlayContinue = !exitPlayContinue;
            CourseKV.saveSwitchStatus("exit_play_continue_" + UserRouterService.getUserId(), exitPlayContinue);
            setGlobalSetting(3, exitPlayContinue ? 1 : 2);
        }

        // Redraws from storage after every click, including clicks that changed nothing.
        refreshView();
        MonitorTime.end("com/sellatia/course/playsetting/PlaySettingActivity", "method:onClick");
    }
}
