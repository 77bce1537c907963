/*
 * Links the activity's six view fields to views looked up by id, and clears them again on unbind.
 * The target is held until unbind, which nulls every field and refuses a second call.
 */
package com.sellatia.course.playsetting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.course.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.fakao.widget.TitleView;

public class PlaySettingActivity_ViewBinding implements Unbinder {
  private PlaySettingActivity target;

  @UiThread
  public PlaySettingActivity_ViewBinding(PlaySettingActivity target) {
    // Uses the activity window's decor view as the root to search for views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlaySettingActivity_ViewBinding(PlaySettingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has a different type. The
    // quoted field name goes into that error message.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.enterAutoPlayIv = Utils.findRequiredViewAsType(source, R.id.enter_auto_play_iv, "field 'enterAutoPlayIv'", ImageView.class);
    target.autoPlayNextIv = Utils.findRequiredViewAsType(source, R.id.auto_play_next_iv, "field 'autoPlayNextIv'", ImageView.class);
    target.exitPlayContinueIv = Utils.findRequiredViewAsType(source, R.id.exit_play_continue_iv, "field 'exitPlayContinueIv'", ImageView.class);
    target.defaultPlayAudioTv = Utils.findRequiredViewAsType(source, R.id.default_play_audio_tv, "field 'defaultPlayAudioTv'", TextView.class);
    target.defaultPlayVideoTv = Utils.findRequiredViewAsType(source, R.id.default_play_video_tv, "field 'defaultPlayVideoTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
LogSaveManager.getInstance().record(4, "/PlaySettingActivity_ViewBinding", "method:unbind");
MonitorTime.start();    PlaySettingActivity target = this.target;
    // The target is cleared before the fields are nulled, so a repeated unbind fails here rather
    // than touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.enterAutoPlayIv = null;
    target.autoPlayNextIv = null;
    target.exitPlayContinueIv = null;
    target.defaultPlayAudioTv = null;
    target.defaultPlayVideoTv = null;
MonitorTime.end("com/sellatia/course/playsetting/PlaySettingActivity_ViewBinding", "method:unbind");
  }
}
