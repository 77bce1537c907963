/*
 * Shows a vertical list of teachers; each row has tags, a description, up to three learner
 * avatars, a learner count and an optional plan summary. onCreate inflates the layout, lets
 * ARouter inject rangType, binds the views, builds the presenter and wires the adapter, then asks
 * the presenter for data, so rangType is set before the request reads it. The presenter reports
 * back through showCurLoading, disCurLoading and updateTeacherList, and getSelfLifeCycle ties the
 * request to the activity's lifetime. Tapping a row logs a collection event and opens the teacher
 * page with that row's teacher id and the same rangType.
 */
package com.sellatia.plan.teacherlist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.http.BaseResponse;
import com.sellatia.image.ImageLoad;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.plan.R;
import com.sellatia.plan.http.teacherlist.TeacherListResp;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.widget.EmptyRecyclerView;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.TitleView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.yanzhenjie.recyclerview.swipe.widget.ListItemDecoration;

import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.PlanRouterMap;

@Route(path = PlanRouterMap.TEACHER_LIST_ACT_MAP)
public class TeacherListActivity extends BaseActivity implements TeacherListContract.View {
    /**
     * Defaults to 1 and is overwritten by the ARouter injector or by onNewIntent. It is
     * package-private so the injector class in this package can assign it. The same value is sent
     * with the list request and with each row tap.
     */
    int mIntentRangType = 1;

    /**
     * These view fields are package-private because the binding class in this package assigns them
     * directly.
     */
    @BindView(3637)
    TitleView mTitleView;
    @BindView(3045)
    EmptyView mEmptyView;
    @BindView(3199)
    EmptyRecyclerView mListView;

    private TeacherListContract.Presenter mPresenter;
    private BaseQuickAdapter<TeacherListResp, BaseViewHolder> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(Log.INFO, "/TeacherListActivity", "method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_plan_teacherlist);
        // Must run before initialize and preLoadTeacherList, because the request reads
        // mIntentRangType.
        ARouter.getInstance().inject(this);
        // Needs setContentView first, since the binding looks up the views in the window.
        ButterKnife.bind(this);
        initialize();

        mTitleView.setBackListener(R.mipmap.ic_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mEmptyView.setEmpty(R.mipmap.empty_ic, "这里好像什么都没有");
        mTitleView.setTitle(getString(R.string.plan_teacher_list_title));
        mListView.setEmptyView(mEmptyView);
        mListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mListView.addItemDecoration(new ListItemDecoration(0, 1, ConvertUtils.dp2px(13)));


        (mAdapter = new BaseQuickAdapter<TeacherListResp, BaseViewHolder>(R.layout.item_plan_teacher, new ArrayList<>(0)) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, TeacherListResp TeacherListResp) {
                ImageLoad.loadCircle(TeacherListActivity.this, TeacherListResp.studyPlanTeacherVo.avatar, (ImageView) baseViewHolder.getView(R.id.teacher_head_img));
                baseViewHolder.setText(R.id.teacher_name_tv, TeacherListResp.studyPlanTeacherVo.teacherName);
                if (!TextUtils.isEmpty(TeacherListResp.studyPlanTeacherVo.tags)) {
                    // Same tag rule as the detail view: the tags are split on commas, and each of
                    // the three labels is shown only when its index exists.
                    String[] temp = TeacherListResp.studyPlanTeacherVo.tags.split(",");
                    if (temp.length >= 3) {
                        baseViewHolder.setVisible(R.id.tag_thi_tv, true);
                        baseViewHolder.setText(R.id.tag_thi_tv, temp[2]);
                    } else {
                        baseViewHolder.setVisible(R.id.tag_thi_tv, false);
                    }
                    if (temp.length >= 2) {
                        baseViewHolder.setVisible(R.id.tag_sec_tv,true);
                        baseViewHolder.setText(R.id.tag_sec_tv, temp[1]);
                    }else{
                        baseViewHolder.setVisible(R.id.tag_sec_tv,false);
                    }
                    if (temp.length >= 1) {
                        baseViewHolder.setVisible(R.id.tag_fir_tv, true);
                        baseViewHolder.setText(R.id.tag_fir_tv, temp[0]);
                    }else{
                        baseViewHolder.setVisible(R.id.tag_fir_tv, false);
                    }
                } else {
                    baseViewHolder.setVisible(R.id.tag_fir_tv, false);
                    baseViewHolder.setVisible(R.id.tag_sec_tv, false);
                    baseViewHolder.setVisible(R.id.tag_thi_tv, false);
                }
                baseViewHolder.setText(R.id.teacher_detail_tv, TeacherListResp.studyPlanTeacherVo.describe);
                // The padding below changes the response item itself. When the row is bound again,
                // its list already holds two or more entries and is not padded twice. Example: one
                // avatar gets an empty string added at index 1, and no avatars get two empty
                // strings.
                if (TeacherListResp.studyPlanInfoVo != null && TeacherListResp.studyPlanInfoVo.avatars == null) {
                    TeacherListResp.studyPlanInfoVo.avatars = new ArrayList<>(0);
                }
                if (TeacherListResp.studyPlanInfoVo != null && TeacherListResp.studyPlanInfoVo.avatars.size() == 1) {
                    TeacherListResp.studyPlanInfoVo.avatars.add(1, "");
                }
                if (TeacherListResp.studyPlanInfoVo != null && TeacherListResp.studyPlanInfoVo.avatars.isEmpty()) {
                    TeacherListResp.studyPlanInfoVo.avatars.add("");
                    TeacherListResp.studyPlanInfoVo.avatars.add("");
                }
                // When the plan object is present, after the padding above this is always true and
                // the size is at least 2; without a plan object the else branch hides the heads.
                if (TeacherListResp.studyPlanInfoVo != null && TeacherListResp.studyPlanInfoVo.avatars != null) {
                    if (TeacherListResp.studyPlanInfoVo.avatars.size() >= 3) {
                        baseViewHolder.setGone(R.id.teacher_thi_head_img, false);
                        // Empty padding entries are also passed to loadCircle with
                        // default_user_ic, so at least two heads are laid out whenever a plan
                        // object exists.
                        ImageLoad.loadCircle(TeacherListActivity.this, TeacherListResp.studyPlanInfoVo.avatars.get(2), (ImageView) baseViewHolder.getView(R.id.teacher_thi_head_img), R.mipmap.default_user_ic);
                    } else {
                        baseViewHolder.setGone(R.id.teacher_thi_head_img, true);
                    }

                    if (TeacherListResp.studyPlanInfoVo.avatars.size() >= 2) {
                        baseViewHolder.setGone(R.id.teacher_sec_head_img, false);
                        ImageLoad.loadCircle(TeacherListActivity.this, TeacherListResp.studyPlanInfoVo.avatars.get(1), (ImageView) baseViewHolder.getView(R.id.teacher_sec_head_img), R.mipmap.default_user_ic);
                    } else {
                        baseViewHolder.setGone(R.id.teacher_sec_head_img, true);
                    }

                    if (TeacherListResp.studyPlanInfoVo.avatars.size() >= 1) {
                        baseViewHolder.setGone(R.id.teacher_fir_head_img, false);
                        ImageLoad.loadCircle(TeacherListActivity.this, TeacherListResp.studyPlanInfoVo.avatars.get(0), (ImageView) baseViewHolder.getView(R.id.teacher_fir_head_img), R.mipmap.default_user_ic);
                    } else {
                        baseViewHolder.setGone(R.id.teacher_fir_head_img, true);
                    }
                } else {
                    baseViewHolder.setGone(R.id.teacher_thi_head_img, true);
                    baseViewHolder.setGone(R.id.teacher_sec_head_img, true);
                    baseViewHolder.setGone(R.id.teacher_fir_head_img, true);
                }
                // The cast requires teacher_num_tv's parent to be a LinearLayout. The 16dp start
                // gap is dropped only when no avatar list is shown, which after the padding means
                // the plan object is null.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) baseViewHolder.getView(R.id.teacher_num_tv).getLayoutParams();
                if (TeacherListResp.studyPlanInfoVo == null || TeacherListResp.studyPlanInfoVo.avatars == null || TeacherListResp.studyPlanInfoVo.avatars.size() == 0) {
                    layoutParams.leftMargin = 0;
                } else {
                    layoutParams.leftMargin = ConvertUtils.dp2px(16);
                }
                baseViewHolder.getView(R.id.teacher_num_tv).setLayoutParams(layoutParams);

                baseViewHolder.setText(R.id.teacher_num_tv, "共" + TeacherListResp.studyPlanTeacherVo.joinNum + "人跟ta学习");
                // The earlier lines that read its avatars also check the plan object for null.
                if (TeacherListResp.studyPlanInfoVo == null || TextUtils.isEmpty(TeacherListResp.studyPlanInfoVo.planName)) {
                    baseViewHolder.setGone(R.id.plan_layout, true);
                } else {
                    baseViewHolder.setGone(R.id.plan_layout,false);
                    baseViewHolder.setText(R.id.plan_title_tv, TeacherListResp.studyPlanInfoVo.planName);
                    // Visibility depends only on planName; intro is set even when it is empty.
                    baseViewHolder.setText(R.id.plan_detail_tv, TeacherListResp.studyPlanInfoVo.intro);
                }
            }
        }).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                // getItem(i) reads the adapter's current data at the tapped position. The teacher
                // id goes to the collector as a string and to the route as an int, together with
                // the current rangType.
                SellaTiaCollect.planner_detail(TeacherListActivity.this,
                        mAdapter.getItem(i).studyPlanTeacherVo.teacherName,
                        mAdapter.getItem(i).studyPlanTeacherVo.id + "");
                ARouter.getInstance().build("/PLAN/TEACHER_ACT_MAP").withInt("teacherId", mAdapter.getItem(i).studyPlanTeacherVo.id).withInt("rangType", mIntentRangType).navigation();
            }
        });
        mListView.setAdapter(mAdapter);
        // The empty view stays hidden until the first response, so it does not show while the list
        // is loading.
        mEmptyView.setVisibility(View.GONE);
        preLoadTeacherList();
        MonitorTime.end("com/sellatia/plan/teacherlist/TeacherListActivity", "method:onCreate");
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/TeacherListActivity", "method:showCurLoading");
        MonitorTime.start();
        // Skipped once the activity is finishing, so no loading overlay is added to a window that
        // is going away.
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/plan/teacherlist/TeacherListActivity", "method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(Log.INFO, "/TeacherListActivity", "method:disCurLoading");
        MonitorTime.start();
        // The same finishing check applies when the overlay is removed.
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/plan/teacherlist/TeacherListActivity", "method:disCurLoading");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(Log.INFO, "/TeacherListActivity", "method:getSelfLifeCycle");
        MonitorTime.start();
        // The argument only fixes the type T. The transformer ends the request's stream at
        // onDestroy, so callbacks do not reach a destroyed activity.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogSaveManager.getInstance().record(Log.INFO, "/TeacherListActivity", "method:onNewIntent");
        MonitorTime.start();
        super.onNewIntent(intent);
        // mIntentRangType changes only when the extra is present. The list is not refetched here,
        // so the new value affects later row taps and later loads.
        if (getIntent() != null) {
            if (getIntent().hasExtra("rangType")) {
                mIntentRangType = getIntent().getIntExtra("rangType", 1);
            }
        }
        MonitorTime.end("com/sellatia/plan/teacherlist/TeacherListActivity", "method:onNewIntent");
    }

    @Override
    public void preLoadTeacherList() {
        LogSaveManager.getInstance().record(Log.INFO, "/TeacherListActivity", "method:preLoadTeacherList");
        MonitorTime.start();
        // The presenter shows loading, runs the request and later calls updateTeacherList with the
        // result or with null.
        mPresenter.loadTeacherList(mIntentRangType);
        MonitorTime.end("com/sellatia/plan/teacherlist/TeacherListActivity", "method:preLoadTeacherList");
    }

    @Override
    public void updateTeacherList(List<TeacherListResp> result) {
        LogSaveManager.getInstance().record(Log.INFO, "/TeacherListActivity", "method:updateTeacherList");
        MonitorTime.start();
        // Results are appended with addData, not replaced, so a second call adds rows after the
        // first. Null (the presenter's error case) or an empty list only shows the empty view and
        // leaves existing rows in place.
        if (result != null && !result.isEmpty()) {
            mEmptyView.setVisibility(View.GONE);
            mAdapter.addData(result);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
        }
        MonitorTime.end("com/sellatia/plan/teacherlist/TeacherListActivity", "method:updateTeacherList");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(Log.INFO, "/TeacherListActivity", "method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/plan/teacherlist/TeacherListActivity", "method:initialize");
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(Log.INFO, "/TeacherListActivity", "method:initPresenter");
        MonitorTime.start();
        // The presenter keeps this activity as its view for the request, so it must exist before
        // preLoadTeacherList runs at the end of onCreate.
        mPresenter = new TeacherListPresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/plan/teacherlist/TeacherListActivity", "method:initPresenter");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(Log.INFO, "/TeacherListActivity", "method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // Guarded because mPresenter is set only once initialize has run.
        if (mPresenter != null)
            mPresenter.destroy();
        MonitorTime.end("com/sellatia/plan/teacherlist/TeacherListActivity", "method:onDestroy");
    }

}
