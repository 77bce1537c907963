/*
 * Binds ErrorSetActivity's seven view fields to the views in its layout and clears them again on
 * unbind. The one-argument constructor uses the window's decor view as the search root. Each
 * lookup fails with an error that names the field if the view is missing or has the wrong type.
 * Calling unbind a second time throws.
 */
package com.sellatia.setting.errorset;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.setting.R;
import com.sellatia.fakao.widget.TitleView;

public class ErrorSetActivity_ViewBinding implements Unbinder {
  private ErrorSetActivity target;

  public ErrorSetActivity_ViewBinding(ErrorSetActivity target) {
    // The decor view is the root of the activity's window, so every view in the content layout can
    // be found from it.
    this(target, target.getWindow().getDecorView());
  }

  public ErrorSetActivity_ViewBinding(ErrorSetActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up the ID, casts it to the given class and puts the quoted
    // field name into its error message when the view is absent or of another type.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TitleView.class);
    target.wrongTimesTv = Utils.findRequiredViewAsType(source, R.id.wrong_times_tv, "field 'wrongTimesTv'", TextView.class);
    target.wrongTimesLayout = Utils.findRequiredViewAsType(source, R.id.wrong_times_layout, "field 'wrongTimesLayout'", LinearLayout.class);
    target.yearsTv = Utils.findRequiredViewAsType(source, R.id.years_tv, "field 'yearsTv'", TextView.class);
    target.yearsLayout = Utils.findRequiredViewAsType(source, R.id.years_layout, "field 'yearsLayout'", LinearLayout.class);
    target.startDateTv = Utils.findRequiredViewAsType(source, R.id.start_date_tv, "field 'startDateTv'", TextView.class);
    target.startDateLayout = Utils.findRequiredViewAsType(source, R.id.start_date_layout, "field 'startDateLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(Log.INFO,"/ErrorSetActivity_ViewBinding","method:unbind");
    MonitorTime.start();
    ErrorSetActivity target = this.target;
    // A second call finds the target already null and throws, so unbind may be called only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, which makes any later unbind call
    // fail the check above.
    this.target = null;

    target.titleView = null;
    target.wrongTimesTv = null;
    target.wrongTimesLayout = null;
    target.yearsTv = null;
    target.yearsLayout = null;
    target.startDateTv = null;
    target.startDateLayout = null;
    MonitorTime.end("com/sellatia/setting/errorset/ErrorSetActivity_ViewBinding","method:unbind");
  }
}
