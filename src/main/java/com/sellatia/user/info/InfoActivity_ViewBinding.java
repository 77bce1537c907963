/*
 * Looks up InfoActivity's views from the given root and assigns nineteen fields. Each of thirteen
 * rows gets a debounced listener that forwards to onViewClicked. Those row views are kept in
 * clickViews, so unbind can detach their listeners after nulling the fields. The target is then
 * forgotten, and a second unbind throws.
 */
package com.sellatia.user.info;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.fakao.widget.TitleView;
import com.sellatia.user.R;

/**
 * ButterKnife binding of InfoActivity (its fields and the rows that call onViewClicked).
 */
public class InfoActivity_ViewBinding implements Unbinder {
  private InfoActivity target;

  /**
   * Views that were given a listener, in the order of ids, so unbind clears exactly those.
   */
  private final View[] clickViews;

  public InfoActivity_ViewBinding(InfoActivity target) {
    // Searching the decor view lets any view in the window be bound.
    this(target, target.getWindow().getDecorView());
  }

  public InfoActivity_ViewBinding(final InfoActivity target, View source) {
    this.target = target;
    // Each lookup throws if the id is absent or of another type, and the quoted text names the
    // field in that message.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
    target.mHeadIv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'mHeadIv'", ImageView.class);
    target.mRingIv = Utils.findRequiredViewAsType(source, R.id.ring_iv, "field 'mRingIv'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
    target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'mPhoneTv'", TextView.class);
    target.mAgeTv = Utils.findRequiredViewAsType(source, R.id.age_tv, "field 'mAgeTv'", TextView.class);
    target.mRecordTv = Utils.findRequiredViewAsType(source, R.id.record_tv, "field 'mRecordTv'", TextView.class);
    target.mIslawTv = Utils.findRequiredViewAsType(source, R.id.islaw_tv, "field 'mIslawTv'", TextView.class);
    target.mStateTv = Utils.findRequiredViewAsType(source, R.id.state_tv, "field 'mStateTv'", TextView.class);
    target.mSchoolTv = Utils.findRequiredViewAsType(source, R.id.school_tv, "field 'mSchoolTv'", TextView.class);
    target.mRingSpotIv = Utils.findRequiredViewAsType(source, R.id.ring_spot_iv, "field 'mRingSpotIv'", ImageView.class);
    target.mSchoolSpotIv = Utils.findRequiredViewAsType(source, R.id.school_spot_iv, "field 'mSchoolSpotIv'", ImageView.class);
    target.mBindWxLabelTv = Utils.findRequiredViewAsType(source, R.id.bind_wx_label_tv, "field 'mBindWxLabelTv'", TextView.class);
    target.mBindWxSpotIv = Utils.findRequiredViewAsType(source, R.id.bind_wx_spot_iv, "field 'mBindWxSpotIv'", ImageView.class);
    target.mBindAliLabelTv = Utils.findRequiredViewAsType(source, R.id.bind_ali_label_tv, "field 'mBindAliLabelTv'", TextView.class);
    target.mBindAliSpotIv = Utils.findRequiredViewAsType(source, R.id.bind_ali_spot_iv, "field 'mBindAliSpotIv'", ImageView.class);
    target.mXueliTv = Utils.findRequiredViewAsType(source, R.id.xueli_tv, "field 'mXueliTv'", TextView.class);
    target.mSchoolLineView = Utils.findRequiredViewAsType(source, R.id.school_line_view, "field 'mSchoolLineView'", View.class);
    // school_layout is both a field and a clickable row, so it is looked up twice, and its
    // description names both uses.
    target.mSchoolLl = Utils.findRequiredViewAsType(source, R.id.school_layout, "field 'mSchoolLl' and method 'onViewClicked'", LinearLayout.class);
    // The order here only sets each view's slot in clickViews. Every row gets the same handler,
    // which receives the clicked view and can tell rows apart by its id.
    int[] ids = {R.id.head_layout, R.id.ring_layout, R.id.name_layout, R.id.age_layout, R.id.phone_layout, R.id.bind_wx_layout, R.id.bind_ali_layout, R.id.password_layout, R.id.record_layout, R.id.islaw_layout, R.id.xueli_layout, R.id.state_layout, R.id.school_layout};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onViewClicked'");
      // DebouncingOnClickListener drops further clicks until the main thread has run once more.
      // That gate is shared by all its instances, so quick taps on two rows trigger only the
      // first.
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Passes the clicked view itself, the same object stored in clickViews.
          target.onViewClicked(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    InfoActivity target = this.target;
    // Guards against a second unbind after the target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mHeadIv = null;
    target.mRingIv = null;
    target.mNameTv = null;
    target.mPhoneTv = null;
    target.mAgeTv = null;
    target.mRecordTv = null;
    target.mIslawTv = null;
    target.mStateTv = null;
    target.mSchoolTv = null;
    target.mRingSpotIv = null;
    target.mSchoolSpotIv = null;
    target.mBindWxLabelTv = null;
    target.mBindWxSpotIv = null;
    target.mBindAliLabelTv = null;
    target.mBindAliSpotIv = null;
    target.mXueliTv = null;
    target.mSchoolLineView = null;
    target.mSchoolLl = null;

    // Listeners are removed after the fields are nulled; clickViews is final and keeps its views.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
  }
}
