/*
 * Shows one teacher's plans in a list, adds the teacher's header above them once it loads, and
 * opens a plan's detail page on tap. onCreate reads the extras, binds the views and builds the
 * adapter, and only then asks TeacherPresenter for the teacher info and the plan list. The two
 * requests run independently, so either the header or the list may arrive first. The presenter
 * answers through updateTeacher and updatePlanList, and the loading overlay follows only the
 * teacher-info request.
 */
package com.sellatia.plan.teacher;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.fakao.widget.TitleView;
import com.sellatia.http.BaseResponse;
import com.sellatia.plan.R;
import com.sellatia.plan.R2;
import com.sellatia.plan.http.teacher.TeacherEntity;
import com.sellatia.plan.http.teacher.TeacherPlanResp;
import com.sellatia.routercore.routermap.PlanRouterMap;
import com.sellatia.widget.EmptyRecyclerView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 老师界面: the teacher's header (TeacherView) above the teacher's plans; a plan opens its detail.
 * Extras "teacherId" and "rangType" come from the teacher list.
 */
@Route(path = PlanRouterMap.TEACHER_ACT_MAP)
public class TeacherActivity extends BaseActivity implements TeacherContract.View {
    /**
     * Annotations in this module use R2 ids, and the generated binding looks the view up by the
     * matching R id.
     */
    @BindView(R2.id.title_view)
    TitleView mTitleView;
    @BindView(R2.id.list_view)
    EmptyRecyclerView mListView;

    /**
     * Defaults to 0 when the extra is missing, and that 0 is still sent to both requests.
     */
    int mIntentTeacherId;
    /**
     * Keeps the starting value 1 when the caller passes no rangType, and the same value goes to
     * the plan request and to the detail page.
     */
    int mIntentRangType = 1;

    private TeacherContract.Presenter mPresenter;
    private BaseQuickAdapter<TeacherPlanResp, BaseViewHolder> mAdapter;
    /**
     * Null until the teacher info arrives, and read by the item click listener.
     */
    private TeacherEntity mTeacher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_teacher);
        mIntentTeacherId = getIntent().getIntExtra("teacherId", 0);
        mIntentRangType = getIntent().getIntExtra("rangType", mIntentRangType);
        // Must come after setContentView, since the binding looks up required views and throws if
        // they are not yet in the hierarchy.
        ButterKnife.bind(this);
        // Requests only start at the end of onCreate, after mAdapter exists, because both
        // callbacks touch the adapter.
        mPresenter = new TeacherPresenter(this);
        mPresenter.init();

        mTitleView.setBackListener(R.mipmap.ic_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mTitleView.setTitle(getString(R.string.plan_teacher_title));
        mListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Starts empty, and updatePlanList later replaces the whole list.
        mAdapter = new BaseQuickAdapter<TeacherPlanResp, BaseViewHolder>(R.layout.item_plan_teacher_plan, new ArrayList<>(0)) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, TeacherPlanResp plan) {
                baseViewHolder.setText(R.id.plan_title_tv, plan.planName);
                baseViewHolder.setText(R.id.plan_detail_tv, plan.intro);
            }
        };
        // The detail page reads teacherName for its statistics; it is null until the header loads.
        mAdapter.setOnItemClickListener((adapter, view, i) -> ARouter.getInstance().build(PlanRouterMap.DETAIL_ACT_MAP)
                .withInt("planId", mAdapter.getItem(i).id)
                .withInt("rangType", mIntentRangType)
                .withString("teacherName", mTeacher == null ? null : mTeacher.teacherName)
                .navigation());
        mListView.setAdapter(mAdapter);

        // Issued last, once the adapter and its click listener are in place.
        mPresenter.loadTeacherInfo(mIntentTeacherId);
        mPresenter.loadPlanList(mIntentTeacherId, mIntentRangType);
    }

    @Override
    public void showCurLoading() {
        // Skips the overlay while the activity is finishing, since a request can be started or
        // answered as it closes.
        if (!isFinishing()) {
            addLoading();
        }
    }

    @Override
    public void disCurLoading() {
        if (!isFinishing()) {
            removeLoading();
        }
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        // The argument only fixes T. Subscriptions are cut at onDestroy, so callbacks stop once
        // the activity is destroyed.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void updateTeacher(TeacherEntity teacher) {
        // A null body leaves the list without a header and keeps teacherName null for clicks.
        if (teacher == null) {
            return;
        }
        // Stored before the header is built so that any later click can pass the teacher's name.
        mTeacher = teacher;
        mAdapter.setHeaderView(new TeacherView(this, teacher).getView());
    }

    @Override
    public void updatePlanList(List<TeacherPlanResp> result) {
        // Passed on exactly as received, and per the contract a null from a failed request counts
        // as an empty result.
        mAdapter.setList(result);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that arrives before onCreate assigned the presenter.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
    }
}
