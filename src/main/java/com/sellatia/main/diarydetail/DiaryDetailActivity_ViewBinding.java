/*
 * Binds the detail activity's view fields to views found by id, and clears them again. The
 * one-argument constructor searches the window's decor view. The two-argument form assigns each
 * field with Utils.findRequiredViewAsType, which fails if a view is absent or has another type.
 * unbind nulls every bound field and the stored target.
 */
package com.sellatia.main.diarydetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.main.R;

public class DiaryDetailActivity_ViewBinding implements Unbinder {
  private DiaryDetailActivity target;

  @UiThread
  public DiaryDetailActivity_ViewBinding(DiaryDetailActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's layout can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiaryDetailActivity_ViewBinding(DiaryDetailActivity target, View source) {
    this.target = target;

    target.backIv = Utils.findRequiredViewAsType(source, R.id.back_iv, "field 'backIv'", ImageView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.diaryEditIv = Utils.findRequiredViewAsType(source, R.id.diary_edit_iv, "field 'diaryEditIv'", ImageView.class);
    target.dateTv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
    target.picRecycler = Utils.findRequiredViewAsType(source, R.id.pic_recycler, "field 'picRecycler'", RecyclerView.class);
    target.scrollContent = Utils.findRequiredViewAsType(source, R.id.scroll_content, "field 'scrollContent'", LinearLayout.class);
    target.preTv = Utils.findRequiredViewAsType(source, R.id.pre_tv, "field 'preTv'", TextView.class);
    target.nextTv = Utils.findRequiredViewAsType(source, R.id.next_tv, "field 'nextTv'", TextView.class);
    target.diaryDelIv = Utils.findRequiredViewAsType(source, R.id.diary_del_iv, "field 'diaryDelIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LogSaveManager.getInstance().record(4,"/DiaryDetailActivity_ViewBinding","method:unbind");
    MonitorTime.start();
    DiaryDetailActivity target = this.target;
    // The target is cleared on the first unbind, so a second call finds null here and throws
    // instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first lets the activity be collected even if this binding object
    // outlives it.
    this.target = null;

    target.backIv = null;
    target.titleTv = null;
    target.diaryEditIv = null;
    target.dateTv = null;
    target.contentTv = null;
    target.picRecycler = null;
    target.scrollContent = null;
    target.preTv = null;
    target.nextTv = null;
    target.diaryDelIv = null;
    MonitorTime.end("com/sellatia/main/diarydetail/DiaryDetailActivity_ViewBinding","method:unbind");
  }
}
