/*
 * Connects the settings activity to its layout. The constructor finds each required view, stores
 * it in the activity's field, and routes clicks on twelve views to onViewClicked through
 * ButterKnife's DebouncingOnClickListener. unbind undoes both steps, clearing the activity's
 * fields and detaching the listeners. The binding keeps its own references to the clicked views
 * only so that unbind can reach them, and it can be unbound once.
 */
package com.sellatia.setting.globalset;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.setting.R;
import com.sellatia.fakao.widget.TitleView;

public class GlobalSetActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind; null here means the bindings are already
   * gone.
   */
  private GlobalSetActivity target;

  /**
   * Six of these clicked views also back activity fields; the other six are whole rows bound only
   * for clicks.
   */
  private View viewMode;
  private View autoPage;
  private View autoRemoveError;
  private View useHttps;
  private View decodeMode;
  private View rang;
  private View textSizeLayout;
  private View topicExportLayout;
  private View noteExportLayout;
  private View year;
  private View studyModeLayout;
  private View topicNumLayout;

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4, "/GlobalSetActivity_ViewBinding", "method:unbind");
    MonitorTime.start();
    GlobalSetActivity target = this.target;
    // A second unbind fails fast instead of reaching the already cleared view references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its hold on the views, which is why
    // GlobalSetActivity.updateTopicNumTv checks mTopicNumTv for null.
    target.mTitleTv = null;
    target.mViewModeIv = null;
    target.mTextSizeTv = null;
    target.mTopicExportTv = null;
    target.mNoteExportTv = null;
    target.mAutoPageIv = null;
    target.mAutoRemoveErrorIv = null;
    target.mUseHttpsIv = null;
    target.mDecodeModeIv = null;
    target.mStudyModeTv = null;
    target.mRangLayout = null;
    target.mTopicNumTv = null;

    // Each listener holds the target captured by the constructor, so removing them cuts the last
    // path from the views back to the activity.
    viewMode.setOnClickListener(null);
    viewMode = null;
    autoPage.setOnClickListener(null);
    autoPage = null;
    autoRemoveError.setOnClickListener(null);
    autoRemoveError = null;
    useHttps.setOnClickListener(null);
    useHttps = null;
    decodeMode.setOnClickListener(null);
    decodeMode = null;
    rang.setOnClickListener(null);
    rang = null;
    textSizeLayout.setOnClickListener(null);
    textSizeLayout = null;
    topicExportLayout.setOnClickListener(null);
    topicExportLayout = null;
    noteExportLayout.setOnClickListener(null);
    noteExportLayout = null;
    year.setOnClickListener(null);
    year = null;
    studyModeLayout.setOnClickListener(null);
    studyModeLayout = null;
    topicNumLayout.setOnClickListener(null);
    topicNumLayout = null;
    MonitorTime.end("com/sellatia/setting/globalset/GlobalSetActivity_ViewBinding","method:unbind");
  }

  public GlobalSetActivity_ViewBinding(GlobalSetActivity target) {
    // For an activity the binding root is the window's decor view, which holds the content from
    // setContentView, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public GlobalSetActivity_ViewBinding(final GlobalSetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent from the layout or
    // the view has a different type; the description string names the field in that message.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleTv'", TitleView.class);
    // A view that is both a field and a click target is found once, then cast and given the
    // listener, so the field and the click source are the same object.
    view = Utils.findRequiredView(source, R.id.view_mode, "field 'mViewModeIv' and method 'onViewClicked'");
    target.mViewModeIv = Utils.castView(view, R.id.view_mode, "field 'mViewModeIv'", ImageView.class);
    viewMode = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a quick double tap cannot open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTextSizeTv = Utils.findRequiredViewAsType(source, R.id.text_size, "field 'mTextSizeTv'", TextView.class);
    target.mTopicExportTv = Utils.findRequiredViewAsType(source, R.id.topic_export, "field 'mTopicExportTv'", TextView.class);
    target.mNoteExportTv = Utils.findRequiredViewAsType(source, R.id.note_export, "field 'mNoteExportTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.auto_page, "field 'mAutoPageIv' and method 'onViewClicked'");
    target.mAutoPageIv = Utils.castView(view, R.id.auto_page, "field 'mAutoPageIv'", ImageView.class);
    autoPage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.auto_remove_error, "field 'mAutoRemoveErrorIv' and method 'onViewClicked'");
    target.mAutoRemoveErrorIv = Utils.castView(view, R.id.auto_remove_error, "field 'mAutoRemoveErrorIv'", ImageView.class);
    autoRemoveError = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.use_https, "field 'mUseHttpsIv' and method 'onViewClicked'");
    target.mUseHttpsIv = Utils.castView(view, R.id.use_https, "field 'mUseHttpsIv'", ImageView.class);
    useHttps = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.decode_mode, "field 'mDecodeModeIv' and method 'onViewClicked'");
    target.mDecodeModeIv = Utils.castView(view, R.id.decode_mode, "field 'mDecodeModeIv'", ImageView.class);
    decodeMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mStudyModeTv = Utils.findRequiredViewAsType(source, R.id.study_mode, "field 'mStudyModeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rang, "field 'mRangLayout' and method 'onViewClicked'");
    target.mRangLayout = Utils.castView(view, R.id.rang, "field 'mRangLayout'", LinearLayout.class);
    rang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTopicNumTv = Utils.findRequiredViewAsType(source, R.id.topic_num, "field 'mTopicNumTv'", TextView.class);
    // Rows without a field are looked up only to attach the listener, which is why the description
    // mentions only the method.
    view = Utils.findRequiredView(source, R.id.text_size_layout, "method 'onViewClicked'");
    textSizeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_export_layout, "method 'onViewClicked'");
    topicExportLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.note_export_layout, "method 'onViewClicked'");
    noteExportLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Like every other row, the year row reports to onViewClicked, which tells the rows apart by
    // view id.
    view = Utils.findRequiredView(source, R.id.year, "method 'onViewClicked'");
    year = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.study_mode_layout, "method 'onViewClicked'");
    studyModeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.topic_num_layout, "method 'onViewClicked'");
    topicNumLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }
}
