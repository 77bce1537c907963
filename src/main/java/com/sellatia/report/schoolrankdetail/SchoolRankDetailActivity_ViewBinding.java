/*
 * Fills the school-rank detail activity's view fields from its layout, wires four clickable text
 * views to the activity's single click handler, and undoes all of it in unbind. The one-argument
 * constructor searches the window's decor view, so it only works once the activity's content
 * layout has been set. Each lookup goes through ButterKnife's Utils, which throws as soon as an id
 * is missing or has the wrong view type, and the message names the field. The target reference
 * doubles as the bound flag: unbind clears it first, so the object binds once and can be unbound
 * only once.
 */
package com.sellatia.report.schoolrankdetail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sellatia.report.R;
import com.sellatia.widget.TableExcelView;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.widget.hellocharts.view.LineChartView;
import com.zhy.view.flowlayout.FlowLayout;

public class SchoolRankDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value is how unbind detects that it has
     * already run.
     */
    private SchoolRankDetailActivity target;

    /**
     * Raw View handles of the four clickable views, kept only so unbind can detach their
     * listeners. Each holds the same object as the matching activity field, mStudentRankAllTv for
     * example.
     */
    private View studentRankAllView;
    private View schoolRankAllView;
    private View schoolPracticeView;
    private View rechooseSchoolView;

    /**
     * Clears the target reference, then the activity fields, then the listeners. Clearing the
     * target first is what makes a second call fail at the check below instead of touching fields
     * twice.
     */
    @Override
    public void unbind() {
        com.sellatia.logsave.LogSaveManager.getInstance().record(4, "/SchoolRankDetailActivity_ViewBinding", "method:unbind");
        com.sellatia.logsave.monitor.MonitorTime.start();
        SchoolRankDetailActivity target = this.target;
        // Calling unbind twice throws here, so callers must pair each binding with exactly one
        // unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleView = null;
        target.mStudentSchoolNameTv = null;
        target.mStudentRecyclerView = null;
        target.mScoreRankMyTv = null;
        target.mScoreRankAllTv = null;
        target.mScoreRankSiteTv = null;
        target.mScoreRankSiteAllTv = null;
        target.mScoreMyTv = null;
        target.mStudentRankAllTv = null;
        target.mStudentRankLayout = null;
        target.mSchoolRecyclerView = null;
        target.mSchoolRankAllTv = null;
        target.mSchoolNoTv = null;
        target.mSchoolPracticeTv = null;
        target.mDetailRechooseSchoolTv = null;
        target.mDetailSchoolNameTv = null;
        target.mDetailSchoolLocationTv = null;
        target.mDetailSchoolCateTv = null;
        target.mDetailSchoolTagFlowLayout = null;
        target.mDetailSchoolLogoIv = null;
        target.mDetailSchoolLineChartTopLayout = null;
        target.mDetailSchoolLineChart = null;
        target.mDetailSchoolLineChartBottomLayout = null;
        target.mDetailSchoolExcelChart = null;
        target.mDetailSchoolMyScoreTv = null;
        target.mDetailSchoolMyScoreLayout = null;
        target.mDetailSchoolMyScoreIntroTv = null;
        target.mDetailSchoolLayout = null;

        // Each anonymous listener captured the final target parameter. Removing the listeners
        // stops the still-attached views from keeping the activity reachable after unbind.
        studentRankAllView.setOnClickListener(null);
        studentRankAllView = null;
        schoolRankAllView.setOnClickListener(null);
        schoolRankAllView = null;
        schoolPracticeView.setOnClickListener(null);
        schoolPracticeView = null;
        rechooseSchoolView.setOnClickListener(null);
        rechooseSchoolView = null;
        com.sellatia.logsave.monitor.MonitorTime.end("com/sellatia/report/schoolrankdetail/SchoolRankDetailActivity_ViewBinding", "method:unbind");
    }

    public SchoolRankDetailActivity_ViewBinding(SchoolRankDetailActivity target) {
        // Delegates with the decor view as the search root, which covers the content layout and
        // everything else in the window.
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The source must contain every id looked up below, or construction throws partway through. By
     * then some activity fields have already been assigned.
     */
    public SchoolRankDetailActivity_ViewBinding(final SchoolRankDetailActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", TitleView.class);
        target.mStudentSchoolNameTv = Utils.findRequiredViewAsType(source, R.id.student_school_name_tv, "field 'mStudentSchoolNameTv'", TextView.class);
        target.mStudentRecyclerView = Utils.findRequiredViewAsType(source, R.id.student_recycler_view, "field 'mStudentRecyclerView'", RecyclerView.class);
        target.mScoreRankMyTv = Utils.findRequiredViewAsType(source, R.id.score_rank_my_tv, "field 'mScoreRankMyTv'", TextView.class);
        target.mScoreRankAllTv = Utils.findRequiredViewAsType(source, R.id.score_rank_all_tv, "field 'mScoreRankAllTv'", TextView.class);
        target.mScoreRankSiteTv = Utils.findRequiredViewAsType(source, R.id.score_rank_site_tv, "field 'mScoreRankSiteTv'", TextView.class);
        target.mScoreRankSiteAllTv = Utils.findRequiredViewAsType(source, R.id.score_rank_site_all_tv, "field 'mScoreRankSiteAllTv'", TextView.class);
        target.mScoreMyTv = Utils.findRequiredViewAsType(source, R.id.score_my_tv, "field 'mScoreMyTv'", TextView.class);
        // Clickable views are fetched as plain Views and cast in a second step. The untyped handle
        // is kept for unbind and receives the listener. The description mentions both the field
        // and onViewClicked, so a failure message names both uses.
        view = Utils.findRequiredView(source, R.id.student_rank_all_tv, "field 'mStudentRankAllTv' and method 'onViewClicked'");
        target.mStudentRankAllTv = Utils.castView(view, R.id.student_rank_all_tv, "field 'mStudentRankAllTv'", TextView.class);
        studentRankAllView = view;
        // ButterKnife's debouncing listener ignores further clicks until the main thread
        // re-enables it, so a quick double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All four listeners call the same activity method with the clicked view, so this
                // view is the only clue to which control was pressed.
                target.onViewClicked(v);
            }
        });
        target.mStudentRankLayout = Utils.findRequiredViewAsType(source, R.id.student_rank_layout, "field 'mStudentRankLayout'", LinearLayout.class);
        target.mSchoolRecyclerView = Utils.findRequiredViewAsType(source, R.id.school_recycler_view, "field 'mSchoolRecyclerView'", RecyclerView.class);
        // Same two-step fetch, cast and listener pattern as the student "rank all" view above.
        view = Utils.findRequiredView(source, R.id.school_rank_all_tv, "field 'mSchoolRankAllTv' and method 'onViewClicked'");
        target.mSchoolRankAllTv = Utils.castView(view, R.id.school_rank_all_tv, "field 'mSchoolRankAllTv'", TextView.class);
        schoolRankAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mSchoolNoTv = Utils.findRequiredViewAsType(source, R.id.school_no_tv, "field 'mSchoolNoTv'", TextView.class);
        // Third clickable view, bound the same way and later detached through schoolPracticeView.
        view = Utils.findRequiredView(source, R.id.school_practice_tv, "field 'mSchoolPracticeTv' and method 'onViewClicked'");
        target.mSchoolPracticeTv = Utils.castView(view, R.id.school_practice_tv, "field 'mSchoolPracticeTv'", TextView.class);
        schoolPracticeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Fourth and last clickable view. Its raw handle goes into rechooseSchoolView for unbind.
        view = Utils.findRequiredView(source, R.id.detail_rechoose_school_tv, "field 'mDetailRechooseSchoolTv' and method 'onViewClicked'");
        target.mDetailRechooseSchoolTv = Utils.castView(view, R.id.detail_rechoose_school_tv, "field 'mDetailRechooseSchoolTv'", TextView.class);
        rechooseSchoolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mDetailSchoolNameTv = Utils.findRequiredViewAsType(source, R.id.detail_school_name_tv, "field 'mDetailSchoolNameTv'", TextView.class);
        target.mDetailSchoolLocationTv = Utils.findRequiredViewAsType(source, R.id.detail_school_location_tv, "field 'mDetailSchoolLocationTv'", TextView.class);
        target.mDetailSchoolCateTv = Utils.findRequiredViewAsType(source, R.id.detail_school_cate_tv, "field 'mDetailSchoolCateTv'", TextView.class);
        // FlowLayout and TableExcelView are custom types. A layout that declares a different class
        // at these ids fails the type check in findRequiredViewAsType.
        target.mDetailSchoolTagFlowLayout = Utils.findRequiredViewAsType(source, R.id.detail_school_tag_flow_layout, "field 'mDetailSchoolTagFlowLayout'", FlowLayout.class);
        target.mDetailSchoolLogoIv = Utils.findRequiredViewAsType(source, R.id.detail_school_logo_iv, "field 'mDetailSchoolLogoIv'", ImageView.class);
        target.mDetailSchoolLineChartTopLayout = Utils.findRequiredViewAsType(source, R.id.detail_school_line_chart_top_layout, "field 'mDetailSchoolLineChartTopLayout'", LinearLayout.class);
        target.mDetailSchoolLineChart = Utils.findRequiredViewAsType(source, R.id.detail_school_line_chart, "field 'mDetailSchoolLineChart'", LineChartView.class);
        target.mDetailSchoolLineChartBottomLayout = Utils.findRequiredViewAsType(source, R.id.detail_school_line_chart_bottom_layout, "field 'mDetailSchoolLineChartBottomLayout'", LinearLayout.class);
        target.mDetailSchoolExcelChart = Utils.findRequiredViewAsType(source, R.id.detail_school_excel_chart, "field 'mDetailSchoolExcelChart'", TableExcelView.class);
        target.mDetailSchoolMyScoreTv = Utils.findRequiredViewAsType(source, R.id.detail_school_my_score_tv, "field 'mDetailSchoolMyScoreTv'", TextView.class);
        target.mDetailSchoolMyScoreLayout = Utils.findRequiredViewAsType(source, R.id.detail_school_my_score_layout, "field 'mDetailSchoolMyScoreLayout'", LinearLayout.class);
        target.mDetailSchoolMyScoreIntroTv = Utils.findRequiredViewAsType(source, R.id.detail_school_my_score_intro_tv, "field 'mDetailSchoolMyScoreIntroTv'", TextView.class);
        // Last required lookup. If it succeeds, every field that unbind nulls has been assigned.
        target.mDetailSchoolLayout = Utils.findRequiredViewAsType(source, R.id.detail_school_layout, "field 'mDetailSchoolLayout'", LinearLayout.class);
    }
}
