/*
 * Hosts PredictScoreRankFragment in student-rank mode for the law type and school passed in, under
 * a title bar with a back button. The activity loads nothing itself: it reads the two extras,
 * binds the title view and adds the fragment once. The presenter is created and destroyed
 * alongside the activity but has no work to do.
 */
package com.sellatia.report.studentrank;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.report.R;
import com.sellatia.report.R2;
import com.sellatia.report.fashuostudydata.PredictScoreRankFragment;
import com.sellatia.routercore.routermap.ReportRouterMap;

/**
 * All students ranked by predicted score for one school (extras "lawType", "schoolId"), shown by
 * PredictScoreRankFragment's student-rank type.
 */
@Route(path = ReportRouterMap.STUDENT_RANK_ACT_MAP)
public class StudentRankActivity extends BaseActivity implements StudentRankContract.View {

    @BindView(R2.id.title_view)
    TitleView mTitleView;

    int mIntentLawType;
    int mIntentSchoolId;

    private StudentRankContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra becomes 0 and is passed to the fragment unchanged.
        mIntentLawType = getIntent().getIntExtra("lawType", 0);
        mIntentSchoolId = getIntent().getIntExtra("schoolId", 0);
        setContentView(R.layout.activity_report_studentrank);
        // Must follow setContentView so the required title view can be found.
        ButterKnife.bind(this);
        mPresenter = new StudentRankPresenter(this);
        mPresenter.init();

        mTitleView.setTitle(getString(R.string.report_student_rank_title));
        mTitleView.setBackListener(R.drawable.ic_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StudentRankActivity.this.onBackPressed();
            }
        });

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            // commit() is applied asynchronously, so the fragment is not yet attached when
            // onCreate returns.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_layout, PredictScoreRankFragment.createInstance(PredictScoreRankFragment.TYPE_STUDENT_RANK, mIntentLawType, mIntentSchoolId, 0))
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that arrives before the presenter was created.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }
}
