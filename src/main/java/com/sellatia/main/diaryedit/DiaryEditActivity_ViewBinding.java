/*
 * Connects DiaryEditActivity's six view fields to views in its layout and detaches them again. The
 * constructors look up each view by resource ID under a root view and assign it straight into the
 * activity's fields. unbind() later sets those same fields back to null, and LogSaveManager and
 * MonitorTime calls bracket it for logging and timing.
 */
package com.sellatia.main.diaryedit;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.main.R;

public class DiaryEditActivity_ViewBinding implements Unbinder {
  private DiaryEditActivity target;

  @Override
  @UiThread
  public void unbind() {
              LogSaveManager.getInstance().record( 4,"/DiaryEditActivity_ViewBinding","method:unbind");
                      MonitorTime.start( );
    DiaryEditActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding instance can be
    // unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backTv = null;
    target.titleTv = null;
    target.saveTv = null;
    target.contentEt = null;
    target.inputCountTv = null;
    target.picRecycler = null;
              MonitorTime.end( "com/sellatia/main/diaryedit/DiaryEditActivity_ViewBinding" , "method:unbind");
            }

  @UiThread
  public DiaryEditActivity_ViewBinding(DiaryEditActivity target) {
    // The window's decor view is the lookup root, so the activity's content view must already be
    // set or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiaryEditActivity_ViewBinding(DiaryEditActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing ID or a view of another type throws instead of leaving
    // the field null.
    target.backTv = Utils.findRequiredViewAsType(source, R.id.back_tv, "field 'backTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.saveTv = Utils.findRequiredViewAsType(source, R.id.save_tv, "field 'saveTv'", TextView.class);
    target.contentEt = Utils.findRequiredViewAsType(source, R.id.content_et, "field 'contentEt'", EditText.class);
    target.inputCountTv = Utils.findRequiredViewAsType(source, R.id.input_count_tv, "field 'inputCountTv'", TextView.class);
    target.picRecycler = Utils.findRequiredViewAsType(source, R.id.pic_recycler, "field 'picRecycler'", RecyclerView.class);
  }
}
