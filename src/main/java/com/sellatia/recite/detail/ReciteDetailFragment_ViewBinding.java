/*
 * Binds ReciteDetailFragment's views inside the given root view to its fields, and routes clicks
 * on the input layout and the input text to the fragment's onViewClicked. Only those two views get
 * listeners. They are kept in private fields because the fragment has a field for the input layout
 * but none for the input text, and unbind needs both to detach the listeners. unbind reverses
 * everything: it nulls each bound field on the fragment, removes both listeners and allows only
 * one call.
 */
package com.sellatia.recite.detail;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.recite.R;
import com.sellatia.widget.RatingBarView;

public class ReciteDetailFragment_ViewBinding implements Unbinder {
  private ReciteDetailFragment target;

  /**
   * Held only so unbind can remove the listener set on the input layout.
   */
  private View inputLayoutView;

  /**
   * The input text view has no fragment field, so this is the only reference used to remove its
   * listener.
   */
  private View inputTvView;

  /**
   * Unlike the activity binding there is no single-argument constructor, so the caller must pass
   * the fragment's inflated root. Every id below must exist in it with the stated type, or the
   * lookup throws.
   */
  public ReciteDetailFragment_ViewBinding(final ReciteDetailFragment target, View source) {
    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.reciteStatusLayout = Utils.findRequiredViewAsType(source, R.id.recite_status_layout, "field 'reciteStatusLayout'", LinearLayout.class);
    target.detailImgIv = Utils.findRequiredViewAsType(source, R.id.detail_img_iv, "field 'detailImgIv'", SubsamplingScaleImageView.class);
    target.progressImgIv = Utils.findRequiredViewAsType(source, R.id.progress_img_iv, "field 'progressImgIv'", ImageView.class);
    // topicTitleLayout is bound as a plain View with no cast, so its layout element can be any
    // view type.
    target.topicTitleLayout = Utils.findRequiredView(source, R.id.topic_title_layout, "field 'topicTitleLayout'");
    target.topicDetailLayout = Utils.findRequiredViewAsType(source, R.id.topic_detail_layout, "field 'topicDetailLayout'", LinearLayout.class);
    target.showImgTv = Utils.findRequiredViewAsType(source, R.id.show_img_tv, "field 'showImgTv'", TextView.class);
    target.answerRecycler = Utils.findRequiredViewAsType(source, R.id.answer_recycler, "field 'answerRecycler'", RecyclerView.class);
    target.topicTitleTv = Utils.findRequiredViewAsType(source, R.id.topic_title_tv, "field 'topicTitleTv'", TextView.class);
    target.topicDescTipTv = Utils.findRequiredViewAsType(source, R.id.topic_desc_tip_tv, "field 'topicDescTipTv'", TextView.class);
    target.topicDescTv = Utils.findRequiredViewAsType(source, R.id.topic_desc_tv, "field 'topicDescTv'", TextView.class);
    target.topicDescLayout = Utils.findRequiredViewAsType(source, R.id.topic_desc_layout, "field 'topicDescLayout'", LinearLayout.class);
    target.topicDescRatingBar = Utils.findRequiredViewAsType(source, R.id.topic_desc_rating_bar, "field 'topicDescRatingBar'", RatingBarView.class);
    target.bottomFuncLayout = Utils.findRequiredViewAsType(source, R.id.bottom_func_layout, "field 'bottomFuncLayout'", LinearLayout.class);
    target.funcBtnBlue = Utils.findRequiredViewAsType(source, R.id.func_btn_blue, "field 'funcBtnBlue'", TextView.class);
    target.funcBtnRed = Utils.findRequiredViewAsType(source, R.id.func_btn_red, "field 'funcBtnRed'", TextView.class);
    target.funcBtn1 = Utils.findRequiredViewAsType(source, R.id.func_btn_1, "field 'funcBtn1'", TextView.class);
    target.funcBtn2 = Utils.findRequiredViewAsType(source, R.id.func_btn_2, "field 'funcBtn2'", TextView.class);
    target.funcBtn3 = Utils.findRequiredViewAsType(source, R.id.func_btn_3, "field 'funcBtn3'", TextView.class);
    target.funcBtn4 = Utils.findRequiredViewAsType(source, R.id.func_btn_4, "field 'funcBtn4'", TextView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.status_tv, "field 'statusTv'", TextView.class);
    target.numTv = Utils.findRequiredViewAsType(source, R.id.num_tv, "field 'numTv'", TextView.class);
    target.detailImgLayout = Utils.findRequiredViewAsType(source, R.id.detail_img_layout, "field 'detailImgLayout'", RelativeLayout.class);
    target.guideSlideTv = Utils.findRequiredViewAsType(source, R.id.guide_slide_tv, "field 'guideSlideTv'", TextView.class);
    target.guideSlideLayout = Utils.findRequiredViewAsType(source, R.id.guide_slide_layout, "field 'guideSlideLayout'", FrameLayout.class);
    target.remenberStateIv = Utils.findRequiredViewAsType(source, R.id.remenber_state_iv, "field 'remenberStateIv'", ImageView.class);
    target.remenberStateLayout = Utils.findRequiredViewAsType(source, R.id.remenber_state_layout, "field 'remenberStateLayout'", RelativeLayout.class);
    target.inputEdit = Utils.findRequiredViewAsType(source, R.id.input_edit, "field 'inputEdit'", EditText.class);
    // The input layout is looked up once and used both as the fragment field and as the click
    // source. The description text names both uses for the error raised if the view is absent.
    view = Utils.findRequiredView(source, R.id.input_layout, "field 'inputLayout' and method 'onViewClicked'");
    target.inputLayout = Utils.castView(view, R.id.input_layout, "field 'inputLayout'", RelativeLayout.class);
    inputLayoutView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // has run its posted re-enable, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so onViewClicked has to tell the two sources apart, for
        // example by id.
        target.onViewClicked(p0);
      }
    });
    // Only the click is bound here, and the input text is not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.input_tv, "method 'onViewClicked'");
    inputTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LogSaveManager.getInstance().record(4, "/ReciteDetailFragment_ViewBinding", "method:unbind");
    MonitorTime.start();
    ReciteDetailFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // target is cleared before the fields, so a second unbind throws IllegalStateException instead
    // of running again.
    this.target = null;

    target.scrollView = null;
    target.reciteStatusLayout = null;
    target.detailImgIv = null;
    target.progressImgIv = null;
    target.topicTitleLayout = null;
    target.topicDetailLayout = null;
    target.showImgTv = null;
    target.answerRecycler = null;
    target.topicTitleTv = null;
    target.topicDescTipTv = null;
    target.topicDescTv = null;
    target.topicDescLayout = null;
    target.topicDescRatingBar = null;
    target.bottomFuncLayout = null;
    target.funcBtnBlue = null;
    target.funcBtnRed = null;
    target.funcBtn1 = null;
    target.funcBtn2 = null;
    target.funcBtn3 = null;
    target.funcBtn4 = null;
    target.statusTv = null;
    target.numTv = null;
    target.detailImgLayout = null;
    target.guideSlideTv = null;
    target.guideSlideLayout = null;
    target.remenberStateIv = null;
    target.remenberStateLayout = null;
    target.inputEdit = null;
    target.inputLayout = null;

    // The listeners are removed as well as the fields cleared, because each anonymous listener
    // holds the fragment and would otherwise keep it reachable through the views.
    inputLayoutView.setOnClickListener(null);
    inputLayoutView = null;
    inputTvView.setOnClickListener(null);
    inputTvView = null;
    MonitorTime.end("com/sellatia/recite/detail/ReciteDetailFragment_ViewBinding", "method:unbind");
  }
}
