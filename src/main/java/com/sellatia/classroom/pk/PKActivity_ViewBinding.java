/*
 * Binds the PK screen's views into fields of a PKActivity by looking each one up by id under a
 * root view, and later releases them. The one-argument constructor uses the activity window's
 * decor view as that root. unbind detaches the stored target first, so a second call throws, and
 * then sets every bound field back to null. unbind also records a log entry and brackets its work
 * with MonitorTime start and end calls.
 */
package com.sellatia.classroom.pk;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.classroom.R;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;

public class PKActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields were filled by the constructor; unbind sets it to null, which is how a
   * repeated unbind is detected.
   */
  private PKActivity target;

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4,"/PKActivity_ViewBinding","method:unbind");
    MonitorTime.start();
    PKActivity target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of touching the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Detached before the fields are cleared, so any later unbind call hits the check above.
    this.target = null;

    // Each field the two-argument constructor fills is cleared here so the activity stops holding
    // the view tree; a field added there must also be nulled in this list.
    target.backIv = null;
    target.titleTv = null;
    target.pkHistoryTv = null;
    target.pkCountLayout = null;
    target.pkCountTv = null;
    target.vsLayout = null;
    target.titleLayout = null;
    target.contentLayout = null;
    target.pkDayRecycler = null;
    target.choosePkUserTv = null;
    target.userAvatarIv = null;
    target.userNameTv = null;
    target.userPkAvatarIv = null;
    target.userPkNameTv = null;
    target.funcBtnLayout = null;
    target.pkResultLayout = null;
    target.victoryCountTv = null;
    target.loseCountTv = null;
    target.tieCountTv = null;
    target.pkTimeTv = null;
    target.startPkTv = null;
    // Reached only when bindings were present; the throw above exits before this point.
    MonitorTime.end("com/sellatia/classroom/pk/PKActivity_ViewBinding","method:unbind");
  }

  public PKActivity_ViewBinding(PKActivity target) {
    // The decor view is the lookup root, so the activity's content view must already be set, or
    // the required lookups below will not find their ids.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: findRequiredViewAsType throws an exception naming the field when the
   * id is absent under source or the view is not of the given class.
   */
  public PKActivity_ViewBinding(PKActivity target, View source) {
    this.target = target;

    // The class argument sets the field's type, e.g. back_iv must be an ImageView or a subclass of
    // it in the layout.
    target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.pkHistoryTv = Utils.findRequiredViewAsType(source, R.id.pk_history_tv, "field 'pkHistoryTv'", TextView.class);
    target.pkCountLayout = Utils.findRequiredViewAsType(source, R.id.pk_count_layout, "field 'pkCountLayout'", LinearLayout.class);
    target.pkCountTv = Utils.findRequiredViewAsType(source, R.id.pk_count_tv, "field 'pkCountTv'", TextView.class);
    target.vsLayout = Utils.findRequiredViewAsType(source, R.id.vs_layout, "field 'vsLayout'", RelativeLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    target.pkDayRecycler = Utils.findRequiredViewAsType(source, R.id.pk_day_recycler, "field 'pkDayRecycler'", RecyclerView.class);
    target.choosePkUserTv = Utils.findRequiredViewAsType(source, R.id.choose_pk_user_tv, "field 'choosePkUserTv'", TextView.class);
    target.userAvatarIv = Utils.findRequiredViewAsType(source, R.id.user_avatar_iv, "field 'userAvatarIv'", ImageView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'userNameTv'", TextView.class);
    target.userPkAvatarIv = Utils.findRequiredViewAsType(source, R.id.user_pk_avatar_iv, "field 'userPkAvatarIv'", ImageView.class);
    target.userPkNameTv = Utils.findRequiredViewAsType(source, R.id.user_pk_name_tv, "field 'userPkNameTv'", TextView.class);
    target.funcBtnLayout = Utils.findRequiredViewAsType(source, R.id.func_btn_layout, "field 'funcBtnLayout'", LinearLayout.class);
    target.pkResultLayout = Utils.findRequiredViewAsType(source, R.id.pk_result_layout, "field 'pkResultLayout'", LinearLayout.class);
    target.victoryCountTv = Utils.findRequiredViewAsType(source, R.id.victory_count_tv, "field 'victoryCountTv'", TextView.class);
    target.loseCountTv = Utils.findRequiredViewAsType(source, R.id.lose_count_tv, "field 'loseCountTv'", TextView.class);
    target.tieCountTv = Utils.findRequiredViewAsType(source, R.id.tie_count_tv, "field 'tieCountTv'", TextView.class);
    target.pkTimeTv = Utils.findRequiredViewAsType(source, R.id.pk_time_tv, "field 'pkTimeTv'", TextView.class);
    target.startPkTv = Utils.findRequiredViewAsType(source, R.id.start_pk_tv, "field 'startPkTv'", TextView.class);
  }
}
