/*
 * Shows the user's booked live courses as a refreshable, paged list and opens a course's live
 * detail page when an item is tapped. onCreate first creates the presenter, then builds the
 * adapter and title. Last, it starts a refresh whose listener asks the presenter for page 1.
 * Results come back through resultCourse, which replaces or appends items and decides whether
 * another page can load. mPageNum, the adapter and the refresh layout are shared by the listener
 * and resultCourse. Items that belong to a course package check access with the server before
 * navigating.
 */
package com.sellatia.livecourse.course;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sellatia.routercore.routermap.LivecourseRouterMap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sellatia.base.BaseActivity;
import com.sellatia.bean.LiveCourseBean;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.image.ImageLoad;
import com.sellatia.livecourse.R;
import com.sellatia.livecourse.R2;
import com.sellatia.livecourse.http.LivecourseHttp;
import com.sellatia.livecourse.http.course.CourseInfo;
import com.sellatia.livecourse.http.course.CoursePkgAuth;
import com.sellatia.logsave.LogSaveManager;
import com.sellatia.logsave.monitor.MonitorTime;
import com.sellatia.routercore.moduleservice.LiveRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.usercenter.impl.UserCenterService;
import com.sellatia.utils.DateUtil;
import com.sellatia.fakao.widget.EmptyView;
import com.sellatia.fakao.widget.MyRefreshHeader;
import com.sellatia.fakao.widget.TitleView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

import java.util.ArrayList;
import java.util.List;

@Route(path = LivecourseRouterMap.COURSE_ACT_MAP)
public class CourseActivity extends BaseActivity implements CourseContract.View {

    @BindView(R2.id.title_view)
    TitleView mTitleView;

    @BindView(R2.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R2.id.refresh_view)
    TwinklingRefreshLayout mRefreshView;

    @BindView(R2.id.empty_view)
    EmptyView mEmptyView;

    private BaseQuickAdapter<CourseInfo, BaseViewHolder> mAdapter;
    private CourseContract.Presenter mPresenter;

    /**
     * The last page applied by resultCourse. Load-more asks for mPageNum + 1, and the value only
     * changes when a non-null list arrives.
     */
    private int mPageNum = 1;
    /**
     * Used both as the request size and as the threshold that marks the last page.
     */
    private int mPageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogSaveManager.getInstance().record(4,"/CourseActivity","method:onCreate");
        MonitorTime.start();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livecourse_course);
        ButterKnife.bind(this);
        // Must run before the refresh listener below fires, since onRefresh calls mPresenter.
        initialize();

        mAdapter = new BaseQuickAdapter<CourseInfo, BaseViewHolder>(R.layout.item_livecourse_course, new ArrayList<CourseInfo>(0)) {
            @Override
            protected void convert(BaseViewHolder helper, CourseInfo item) {

                ImageLoad.load(CourseActivity.this, item.getCover(), (ImageView) helper.getView(R.id.cover_iv), R.drawable.ic_cover_study_record);
                helper.setText(R.id.title_tv, item.getCourseName());

                // Reset first because view holders are reused. Each branch then decides whether
                // the message line is shown.
                helper.setGone(R.id.msg_state_tv, false);
                if (item.getLiveStatus() == 1) {
                    // 正在直播
                    helper.setVisible(R.id.state_tv, true);
                    helper.setText(R.id.state_tv, "直播中");
                    helper.setTextColor(R.id.state_tv, getResources().getColor(R.color.text_ffffff));
                    helper.setBackgroundResource(R.id.state_tv, R.drawable.shape_round4_f93408);
                    helper.setText(R.id.msg_state_tv, "正在直播：" + item.getLiveName());
                } else if (item.getLiveStatus() == 2) {
                    // 预告
                    helper.setText(R.id.state_tv, "预告");
                    helper.setTextColor(R.id.state_tv, getResources().getColor(R.color.text_ffffff));
                    helper.setBackgroundResource(R.id.state_tv, R.drawable.shape_round4_ff9d25);

                    // With no start time the message line is hidden. Otherwise the value is parsed
                    // as a long and formatted by DateUtil.
                    if (TextUtils.isEmpty(item.getLiveStartTime())) {
                        helper.setGone(R.id.msg_state_tv, true);
                    } else {
                        helper.setVisible(R.id.msg_state_tv, true);
                        helper.setText(R.id.msg_state_tv, "下次直播时间：" + DateUtil.getDateString(Long.parseLong(item.getLiveStartTime()), "yyyy-MM-dd HH:mm"));
                    }

                } else if (item.getLiveStatus() == 3) {
                    // 回看
                    helper.setText(R.id.state_tv, "回看");
                    // With a replay, the tag is highlighted and the message shows the next start
                    // time, or an empty time if none is set. Without one, the tag is greyed and
                    // the message says every lesson has aired.
                    if (item.getHasReplay()) {
                        // 有回放
                        helper.setTextColor(R.id.state_tv, getResources().getColor(R.color.text_ffffff));
                        helper.setBackgroundResource(R.id.state_tv, R.drawable.shape_round4_4379ff);
                        helper.setText(R.id.msg_state_tv, "下次直播时间：" + (TextUtils.isEmpty(item.getLiveStartTime()) ? "" : DateUtil.getDateString(Long.parseLong(item.getLiveStartTime()), "yyyy-MM-dd HH:mm")));
                    } else {
                        // 没有回放
                        helper.setTextColor(R.id.state_tv, getResources().getColor(R.color.text_666666));
                        helper.setBackgroundResource(R.id.state_tv, R.drawable.shape_round4_d7d9e0);
                        helper.setText(R.id.msg_state_tv, "所有课程已播完");
                    }
                }

            }
        };
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CourseInfo courseInfo = (CourseInfo) adapter.getItem(position);
                // Items without extra open the live detail directly by live id. Items with extra
                // belong to a course package and need an access check first.
                if (courseInfo.getExtra() == null) {
                    LiveCourseBean liveCourseBean = new LiveCourseBean(courseInfo.getLiveId(), courseInfo.getCourseName(), courseInfo.getCourseId());
                    liveCourseBean.setCoverUrl(courseInfo.getCover());
                    liveCourseBean.setCourseName(courseInfo.getCourseName());
                    LiveRouterService.openLiveDetail(CourseActivity.this, Integer.parseInt(UserCenterService.getUserId()), GsonUtils.toJson(liveCourseBean));
                } else {
                    // 课程包
                    LivecourseHttp.checkCoursePkgAuth(UserRouterService.getUserId(), courseInfo.getPlanId(), courseInfo.getExtra().getCoursePkgId(), courseInfo.getCourseId()).subscribe(new ApiObserver<BaseResponse<CoursePkgAuth>>() {
                        @Override
                        public void apiSuc(BaseResponse<CoursePkgAuth> response) {
                            CoursePkgAuth coursePkgAuth = response.getData();
                            // The server's current time, compared against the package lock time
                            // below.
                            Long currentTime = response.getCurrent();
                            int expireStatus;// 2表示可观看，其余表示已锁住
                            // Missing auth data, or a missing or non-positive server time, is
                            // treated as watchable.
                            if (coursePkgAuth == null || currentTime == null || currentTime <= 0) {
                                expireStatus = 2;
                            } else {
                                expireStatus = coursePkgAuth.getStatus();
                                // A status of 2 drops to 1 when the lock time is later than the
                                // server time. With current 500, a lock time of 1000 gives 1 and
                                // the course stays locked, while 400 keeps 2. Any other status
                                // from the server also counts as locked.
                                if (expireStatus == 2) {
                                    Long expireTime = coursePkgAuth.getLockTime();
                                    if (expireTime != null && expireTime > currentTime) {
                                        expireStatus = 1;
                                    }
                                }
                            }

                            if (expireStatus != 2) {
                                ToastUtils.showShort("此课程已被锁住");
                                return;
                            }
                            // The package id and package name take the place of the live id and
                            // course name as the bean's main fields. The live id and live name are
                            // carried separately.
                            if (courseInfo != null && courseInfo.getExtra() != null) {
                                LiveCourseBean liveCourseBean = new LiveCourseBean(courseInfo.getExtra().getCoursePkgId(), courseInfo.getExtra().getCoursePackageName(), courseInfo.getCourseId());
                                liveCourseBean.setCoverUrl(courseInfo.getCover());
                                liveCourseBean.setCourseName(courseInfo.getCourseName());
                                liveCourseBean.setLiveId(courseInfo.getLiveId());
                                liveCourseBean.setLiveName(courseInfo.getLiveName());
                                LiveRouterService.openLiveDetail(CourseActivity.this, Integer.parseInt(UserCenterService.getUserId()), GsonUtils.toJson(liveCourseBean));
                            } else {
                                ToastUtils.showShort("数据异常，暂不能前往观看");
                            }
                        }

                        @Override
                        public void apiError(BaseResponse<Object> objectBaseResponse) {
                            ResponseCodeDeal.dealHttpResponse(objectBaseResponse);
                        }
                    });
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mEmptyView.setEmpty(R.drawable.empty_ic, "暂无数据");

        mTitleView.setBackListener(R.mipmap.icon_arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTitleView.setTitle("预约的直播课");

        mRefreshView.setHeaderView(new MyRefreshHeader(this));
        mRefreshView.setEnableRefresh(true);
        // Load-more stays off until resultCourse sees a full page.
        mRefreshView.setEnableLoadmore(false);
        mRefreshView.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Refresh always restarts at page 1, so resultCourse replaces the list instead of
                // appending.
                mPresenter.loadCourse(1, mPageSize);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                mPresenter.loadCourse(mPageNum + 1, mPageSize);
            }
        });
        // Triggers the refresh listener, so the first page loads as soon as the screen opens.
        mRefreshView.startRefresh();
        MonitorTime.end("com/sellatia/livecourse/course/CourseActivity", "method:onCreate");
    }

    private void initPresenter() {
        LogSaveManager.getInstance().record(4,"/CourseActivity","method:initPresenter");
        MonitorTime.start();
        mPresenter = new CoursePresenter(this);
        mPresenter.init();
        MonitorTime.end("com/sellatia/livecourse/course/CourseActivity", "method:initPresenter");
    }

    private void initialize() {
        LogSaveManager.getInstance().record(4,"/CourseActivity","method:initialize");
        MonitorTime.start();
        initPresenter();
        MonitorTime.end("com/sellatia/livecourse/course/CourseActivity", "method:initialize");
    }

    @Override
    protected void onDestroy() {
        LogSaveManager.getInstance().record(4,"/CourseActivity","method:onDestroy");
        MonitorTime.start();
        super.onDestroy();
        // Null if onCreate failed before initialize ran.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        MonitorTime.end("com/sellatia/livecourse/course/CourseActivity", "method:onDestroy");
    }

    @Override
    public <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t) {
        LogSaveManager.getInstance().record(4,"/CourseActivity","method:getSelfLifeCycle");
        MonitorTime.start();
        // The argument only fixes T. Every request bound here is disposed when the activity is
        // destroyed.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    @Override
    public void showCurLoading() {
        LogSaveManager.getInstance().record(4,"/CourseActivity","method:showCurLoading");
        MonitorTime.start();
        // Skipped while finishing, so a late callback does not add a loading view to a closing
        // screen.
        if (!isFinishing()) {
            addLoading();
        }
        MonitorTime.end("com/sellatia/livecourse/course/CourseActivity", "method:showCurLoading");
    }

    @Override
    public void disCurLoading() {
        LogSaveManager.getInstance().record(4,"/CourseActivity","method:disCurLoading");
        MonitorTime.start();
        if (!isFinishing()) {
            removeLoading();
        }
        MonitorTime.end("com/sellatia/livecourse/course/CourseActivity", "method:disCurLoading");
    }

    @Override
    public void resultCourse(int pageNum, List<CourseInfo> list) {
        LogSaveManager.getInstance().record(4,"/CourseActivity","method:resultCourse");
        MonitorTime.start();
        // Both indicators stop on every result, including a null list, so no spinner is left
        // running.
        mRefreshView.finishRefreshing();
        mRefreshView.finishLoadmore();

        // A null list leaves the page number, the items and the load-more state as they were.
        if (list == null) {
            MonitorTime.end("com/sellatia/livecourse/course/CourseActivity", "method:resultCourse");
            return;
        }

        mPageNum = pageNum;

        if (pageNum == 1) {
            mAdapter.setNewData(list);
        } else {
            mAdapter.addData(list);
        }

        // A short page marks the end. With size 20, 15 items turn load-more off, while 20 items
        // keep it on even if the next page turns out to be empty.
        if (list.size() < mPageSize) {
            mRefreshView.setEnableLoadmore(false);
        } else {
            mRefreshView.setEnableLoadmore(true);
        }

        // Checked after merging, so an empty later page still shows the items already loaded.
        if (mAdapter.getItemCount() <= 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
        MonitorTime.end("com/sellatia/livecourse/course/CourseActivity", "method:resultCourse");
    }
}
