/*
 * Builds the home tab for one law exam type (`mType`): study targets, recitation progress, target
 * school, plan card, last-studied course, open class and recommended packages. `onCreateView`
 * binds the views with ButterKnife. `initView` then starts the pull-to-refresh, whose listener
 * calls `refreshData`, and `onResume` calls it again on later returns. `refreshData` asks the
 * presenter borrowed from the parent `MainFragment` for each kind of data, passing `mType`. Loaded
 * data comes back through the public methods that take a type and a result; each of them drops
 * results for another type and returns early if the fragment is detached or its views are unbound.
 * Taps on plan or course entries lead through a package-auth check into `coursePkgAuthResult`,
 * which opens the study page with ARouter or shows a toast.
 */
package com.sellatia.main.kaoyanmain;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.BaseFragment;
import com.sellatia.bean.UserInfoResp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.main.MainKv;
import com.sellatia.main.R;
import com.sellatia.main.R2;
import com.sellatia.main.bean.CoursePkgAuth;
import com.sellatia.main.bean.HomePlan;
import com.sellatia.main.bean.HomeRecommend;
import com.sellatia.main.bean.OpenClassInfo;
import com.sellatia.main.http.MainHttp;
import com.sellatia.main.http.recite.PlanProgress;
import com.sellatia.main.http.studydata.StudyData;
import com.sellatia.main.main.HomeRecommendAdapter;
import com.sellatia.main.main.MainFragment;
import com.sellatia.main.main.MainFragmentContract;
import com.sellatia.main.view.ClassInfo;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.MainRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.usercenter.impl.UserCenterService;
import com.sellatia.fakao.widget.MyRefreshHeader;
import com.sellatia.widget.dialog.NormalDialog;
import com.sellatia.widget.flowplay.FloatingView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LawMainFragment extends BaseFragment {

    /**
     * The target-school card has two alternative layouts: the named-school layout and the default
     * layout. `updateTargetSchool` shows exactly one of them, depending on whether a school name
     * was given.
     */
    @BindView(R2.id.mZexiaoSchoolLayout)
    RelativeLayout mZexiaoSchoolLayout;
    @BindView(R2.id.mZexiaoSchoolNameTv)
    TextView mZexiaoSchoolNameTv;
    @BindView(R2.id.mZexiaoDefaultLayout)
    RelativeLayout mZexiaoDefaultLayout;
    /**
     * Receives the law type in `onCreateView`, and is later filled or reset by `updateStudyData`.
     */
    @BindView(R2.id.mTargetView)
    TargetView mTargetView;
    /**
     * The default and progress layouts of the recitation card are toggled against each other in
     * `updateReciteProgress`.
     */
    @BindView(R2.id.mReciteDefaultLayout)
    RelativeLayout mReciteDefaultLayout;
    @BindView(R2.id.mReciteProgressLayout)
    RelativeLayout mReciteProgressLayout;
    @BindView(R2.id.mReciteProgressTv)
    TextView mReciteProgressTv;

    /**
     * `backTop` scrolls this view back to the top each time the fragment is shown again after
     * being hidden.
     */
    @BindView(R2.id.scrollView)
    NestedScrollView scrollView;

    /**
     * Made visible only in plan card state 0; `updatePlanCardView` hides it for every other state.
     */
    @BindView(R2.id.planEmptyTipTv)
    TextView planEmptyTipTv;

    /**
     * An alternative to `planRecordLayout`. It is shown only when a batch with mock type 2 and
     * status 2 is found, and `updatePlanCardView` hides it again whenever it runs.
     */
    @BindView(R2.id.planClassroomLayout)
    ConstraintLayout planClassroomLayout;

    @BindView(R2.id.classNameTv)
    TextView classNameTv;

    /**
     * The regular plan card; `updatePlanCardView` always makes it visible before styling it for a
     * state.
     */
    @BindView(R2.id.planRecordLayout)
    ConstraintLayout planRecordLayout;

    @BindView(R2.id.planCountTv)
    TextView planCountTv;

    @BindView(R2.id.planNameTv)
    TextView planNameTv;

    @BindView(R2.id.planCourseNameTv)
    TextView planCourseNameTv;

    @BindView(R2.id.planVipLogoIv)
    ImageView planVipLogoIv;

    @BindView(R2.id.planStatusIv)
    ImageView planStatusIv;

    /**
     * The last-studied course card. Its click listener is replaced on every `homeOtherPlan` call,
     * so it always acts on the latest result.
     */
    @BindView(R2.id.courseRecordLayout)
    View courseRecordLayout;

    /**
     * Its refresh listener drives `refreshData`. The spinner is stopped only by `disCurLoading`
     * for this fragment's type.
     */
    @BindView(R2.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R2.id.homeRecycler)
    RecyclerView homeRecycler;
    @BindView(R2.id.mHomeRecommendTv)
    TextView mHomeRecommendTv;

    @BindView(R2.id.courseTitleTv)
    TextView courseTitleTv;

    @BindView(R2.id.courseTagTv)
    TextView courseTagTv;

    @BindView(R2.id.mOpenClassBgView)
    View mOpenClassBgView;
    @BindView(R2.id.open_class_go_tv)
    TextView mOpenClassGoTv;
    @BindView(R2.id.open_class_name_tv)
    TextView mOpenClassNameTv;
    @BindView(R2.id.mOpenClassTipTv)
    TextView mOpenClassTipTv;
    @BindView(R2.id.mOpenClassNameIv)
    ImageView mOpenClassNameIv;

    @BindView(R2.id.courseContinueTv)
    TextView courseContinueTv;

    @BindView(R2.id.courseBuyTv)
    TextView courseBuyTv;
    /**
     * Filled lazily by `getPresenter` from the parent fragment. It stays null while the fragment
     * has no parent, and in that case `refreshData` loads nothing.
     */
    MainFragmentContract.Presenter mPresenter;

    @BindView(R2.id.mOpenClassLayout)
    RelativeLayout mOpenClassLayout;

    /**
     * Replaced in `onCreate` by the cached recommendations for `mType`, then handed to the
     * adapter. Later updates go through `recommendAdapter.refreshData` rather than this field.
     */
    List<HomeRecommend> recommendList=new ArrayList<>();

    /**
     * Stays 1 when the fragment has no arguments Bundle. Otherwise it takes the "type" argument,
     * which `getInt` reads as 0 if the key is missing. It is sent with every presenter call and
     * compared against every incoming result.
     */
    private int mType=1;

    HomeRecommendAdapter recommendAdapter;
    /**
     * Passed to `checkDialogTargetSchool` on each refresh made while the user is logged in.
     */
    public static final String ACTION_INFO_TARGET_SCHOOL = "ACTION_INFO_TARGET_SCHOOL";
    /**
     * Makes the first `onResume` skip `refreshData`, because `initView` has already started a
     * refresh through `startRefresh`.
     */
    boolean isFirst=true;

    /**
     * A public no-argument constructor lets the framework re-create the fragment; `mType` is then
     * restored from the saved arguments in `onCreate`.
     */
    public LawMainFragment() {

    }

    /**
     * Stores the type in the arguments rather than a field, so it survives re-creation and is read
     * back in `onCreate`.
     */
    public LawMainFragment(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        setArguments(bundle);
    }

    /**
     * Casts the parent to `MainFragment`, so this only works when nested in one. A null presenter
     * from the parent is not cached, so the next call asks again.
     */
    public MainFragmentContract.Presenter getPresenter(){
        if(mPresenter==null && getParentFragment() !=null){
                mPresenter = ((MainFragment)getParentFragment()).getPresenter();
        }
        return mPresenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            mType = getArguments().getInt("type");
        }

        // Loading the cache before the view exists means the adapter built in `initView` first
        // shows the last saved recommendations, before any network result arrives.
        recommendList=MainKv.getLocalHomeRecommend(mType);

        // Records a study-view event each time the fragment is created.
        SellaTiaCollect.study_View(getContext());
    }

    @SuppressLint("MissingInflatedId")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_main_kaoyan_law,container,false);
        // Binding must come before `setLawType` and `initView`, because both use bound fields that
        // are null until this call.
        ButterKnife.bind(this,view);

        mTargetView.setLawType(mType);

        initView();
        return view;
    }

    private void initView() {
        // Installs the custom header, then a listener that turns every pull-down (or
        // `startRefresh`) into a `refreshData` call.
        refresh.setHeaderView(new MyRefreshHeader(getActivity()));
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                refreshData();
            }

        });

        // Lays out the recommendations in two columns.
        homeRecycler.setLayoutManager(new GridLayoutManager(getContext(),2));

        // The adapter receives the cached list and the law type, and it is given the host
        // activity, which is cast to `BaseActivity`.
        recommendAdapter=new HomeRecommendAdapter(getContext(),recommendList,0,mType);
        homeRecycler.setAdapter(recommendAdapter);
        recommendAdapter.setActivity((BaseActivity) getActivity());

        // The recommendation heading is hidden while the cached list is empty; `recommendResult`
        // updates it later from the adapter's count.
        mHomeRecommendTv.setVisibility(recommendList.isEmpty()?View.GONE:View.VISIBLE);

        // Starts the first load by triggering the refresh listener above.
        refresh.startRefresh();
    }

    public void refreshData() {
        // Called from the refresh listener and from `onResume`; the guard stops presenter calls
        // when the fragment is not attached.
        if(!isAdded())return;

        if(getPresenter()!=null){
            // The count time and recommendations are requested for every user. `mType` is passed
            // twice to `getHomeRecommend`.
            getPresenter().getHomeCountTime(mType);
            getPresenter().getHomeRecommend(mType,mType,4);

            // Plan, other plan, today's learning and recitation progress are requested only for a
            // logged-in user, after the target-school dialog check.
            if(UserCenterService.isLogin()){
                MainRouterService.checkDialogTargetSchool(getParentAct(), ACTION_INFO_TARGET_SCHOOL, true);

                getPresenter().getHomePlan(mType);
                getPresenter().getHomeOtherPlan(mType);
                getPresenter().getRuserLearnOfToday(mType);
                getPresenter().getReciteProgress(mType);
            } else{
                // With no user, the course card is set straight to its "get study package" state,
                // without any request. The plan card is left as it was.
                homeOtherPlan(mType,null);
            }

            // Open class info is requested whether or not the user is logged in.
            getPresenter().getOpenClassInfo(mType);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    /**
     * When the fragment is shown again with show/hide, the page returns to the top.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            backTop();
        }
    }

    private void backTop() {
        // The scroll is posted to the UI thread. The null check covers a view that was unbound
        // before the posted task runs.
        getActivity().runOnUiThread(() -> {
            if (scrollView != null) {
                scrollView.scrollTo(0, 0);
            }
        });
    }

    /**
     * The ids here come from R2, as ButterKnife needs, while the branches below compare against R
     * ids at run time.
     */
    @OnClick({R2.id.jump_choose_school_tv, R2.id.open_class_go_tv, R2.id.open_class_name_tv, R2.id.recite_layout, R2.id.zexiao_layout})
    public void onViewClicked(View view) {
        // The open class entry needs a login; without one the user is sent to the login page
        // instead.
        if(view.getId()==R.id.open_class_name_tv || view.getId()==R.id.open_class_go_tv){
            if (UserRouterService.isUserLogin()) {
                ARouter.getInstance().build("/CLASSES/INTRODUCE_ACT_MAP").navigation();
            } else {
                UserRouterService.goLoginPage(getActivity());
            }
        } else if(view.getId()==R.id.jump_choose_school_tv || view.getId()==R.id.zexiao_layout){
            UserRouterService.openChooseSchool(getActivity());
        } else if(view.getId()==R.id.recite_layout && getPresenter()!=null){
            // The recitation auth check is left to the presenter, and is skipped when there is
            // none.
            getPresenter().checkReciteAuth(mType);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes on every resume except the first, which `initView`'s `startRefresh` already
        // covers.
        if(!isFirst) {
            refreshData();
        }
        isFirst=false;
    }

    /**
     * Each fragment instance stops only its own spinner. The null check covers calls made before
     * the view is bound.
     */
    public void disCurLoading(int type){
        if(mType!=type) return;
        if(refresh!=null) {
            refresh.finishRefreshing();
        }
    }

    /**
     * Only filters by type and otherwise does nothing.
     */
    public void showCurLoading(int type){
        if(mType!=type) return;
    }

    /**
     * Unlike the other result methods, this one does not compare `type` with `mType`. A null or
     * empty name shows the default layout and clears the name text.
     */
    public void updateTargetSchool(int type, String targetSchool) {
        if(!isAdded()) return;

        if(mZexiaoSchoolLayout==null) return;

        if (!TextUtils.isEmpty(targetSchool)) {
            mZexiaoSchoolNameTv.setText(targetSchool);
            mZexiaoSchoolLayout.setVisibility(View.VISIBLE);
            mZexiaoDefaultLayout.setVisibility(View.GONE);
        } else {
            mZexiaoSchoolNameTv.setText("");
            mZexiaoSchoolLayout.setVisibility(View.GONE);
            mZexiaoDefaultLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the user's classroom from the plan card; the card's click listener calls it.
     */
    final void _lambda$homePlan$0$LawMainFragment(int classId, String className, int umiId, HashMap classIdMap,
                                                  HashMap specailClassMap, List myBatchClassList, View v) {
        // The two maps are passed as Serializable, and the batch list is passed as a JSON string.
        ARouter.getInstance()
                .build("/CLASSROOM/DETAIL_ACT_MAP")
                .withInt("classId", classId)
                .withString("className", className)
                .withInt("teacherId", umiId)
                .withInt("planType", mType)
                .withSerializable("classIdMap", classIdMap)
                .withSerializable("specailClassMap", specailClassMap)
                .withString("myBatchClassList", GsonUtils.toJson(myBatchClassList))
                .navigation();
    }

    /**
     * Takes one of three paths. A plan with an id and `getIsVip2()==1` gets the classroom card or
     * an internal daily-task card. A plan with an id otherwise gets the plan card with the
     * follower count and an optional course. No plan gets a login prompt, an empty internal-task
     * card, or a planner chooser.
     */
    public void homePlan(int type,HomePlan homePlan) {
        if(mType != type) return;
        if(!isAdded()) return;

        if(planNameTv==null) return;

        // The same views are reused on every refresh, so old listeners are cleared first.
        // Otherwise a tap could still act on a previous plan.
        planNameTv.setOnClickListener(null);
        planCourseNameTv.setOnClickListener(null);
        planRecordLayout.setOnClickListener(null);

        // A plan counts as present only when its id is non-null; a plan object with a null id
        // takes the no-plan path.
        if (null != homePlan && null != homePlan.getId()) {
            if(UserRouterService.getIsVip2()==1){
                // Saves the current plan id through the user service; the no-plan path saves 0.
                UserRouterService.updatePlanIdF(homePlan.getId());

                HashMap<Integer, Integer> classIdMap = new HashMap<>();
                HashMap<String, Integer> specailClassMap = new HashMap<>();

                List<ClassInfo> myBatchClassList = new ArrayList<>(0);

                // User info is parsed from a JSON string. If it is missing or has no batches, the
                // maps and list stay empty and `classId` stays 0, so the daily-task card is shown.
                UserInfoResp userInfoResp = GsonUtils.fromJson(UserRouterService.getUserInfo(), UserInfoResp.class);
                int classId = 0;
                String className = "";
                int umiId = 0;

                if (userInfoResp != null && userInfoResp.getBatchList() != null && userInfoResp.getBatchList().size() > 0) {

                    // `classIdMap` maps each class id to its mock type. The "first" and "rad" keys
                    // keep the id of the last batch with that flag. The chosen class is the last
                    // batch with mock type 2 and status 2: with batches 11 and 15 both matching,
                    // `classId` ends as 15.
                    for (UserInfoResp.Batch batch : userInfoResp.getBatchList()) {
                        ClassInfo classInfo = new ClassInfo();
                        classInfo.classId = batch.getClassId();
                        classInfo.hasFirst = batch.isHasFirst();
                        classInfo.hasRad = batch.isHasRad();
                        classInfo.nikeName = batch.getClassNikeName();
                        classInfo.umiId = batch.getUmiId();
                        classInfo.mockType = batch.getMockType();

                        myBatchClassList.add(classInfo);

                        if (batch.isHasFirst()) {
                            specailClassMap.put("first", batch.getClassId());
                        }
                        if (batch.isHasRad()) {
                            specailClassMap.put("rad", batch.getClassId());
                        }
                        if (batch.getMockType() == 2 && batch.getStatus() == 2) {
                            classId = batch.getClassId();
                            className = batch.getClassNikeName();
                            umiId = batch.getUmiId();
                        }

                        classIdMap.put(batch.getClassId(), batch.getMockType());
                    }
                }

                // A class id above 0 shows the classroom card. The record card is hidden directly
                // here instead of through `updatePlanCardView`.
                if (classId > 0) {

                    // Copies into final locals, because the captured values must be final.
                    final int lambdaClassId = classId;
                    final String lambdaClassName = className;
                    final int lambdaUmiId = umiId;

                    // The listener hands these values, the maps and the list to the
                    // classroom-opening method above.
                    planClassroomLayout.setOnClickListener(new _$$Lambda$LawMainFragment$YlqdYIMZiPSNOXh40dZfv9E44QM(this,
                            lambdaClassId, lambdaClassName, lambdaUmiId, classIdMap, specailClassMap, myBatchClassList));
                    planRecordLayout.setVisibility(View.GONE);
                    planClassroomLayout.setVisibility(View.VISIBLE);

                    classNameTv.setText(className);
                } else{
                    // With no task name the card asks the user to claim a new task (state 4).
                    // Otherwise it shows the task name (state 5).
                    planNameTv.setText("内部班每日任务");
                    if(TextUtils.isEmpty(homePlan.getTaskName())){
                        planCountTv.setText("快去领取新任务吧～");
                        updatePlanCardView(4);
                    } else {
                        planCountTv.setText("当前任务");
                        planCourseNameTv.setText(homePlan.getTaskName());
                        updatePlanCardView(5);
                    }

                    // Opens the task page for this plan's id.
                    planRecordLayout.setOnClickListener((v) -> {
                        ARouter.getInstance()
                                .build("/PLAN/TASK_ACT_MAP")
                                .withInt("planId", homePlan.getId())
                                .navigation();
                    });
                }
            } else {
                // A null join count is shown as 0; for example, 120 gives "120人正在跟学".
                planCountTv.setText(String.format("%s人正在跟学", homePlan.getJoinNum() == null ? 0 : homePlan.getJoinNum()));
                planNameTv.setText(homePlan.getName());
                // Tapping the plan name opens the plan detail, tagged as coming from the home
                // page, with the range type set to `mType`.
                planNameTv.setOnClickListener(v -> {
                    ARouter.getInstance()
                            .build("/PLAN/DETAIL_ACT_MAP")
                            .withInt("planId", homePlan.getId())
                            .withString("view_from", "首页")
                            .withInt("rangType", mType)
                            .navigation();
                });

                // The course button appears only when card, package and course ids are all present
                // (state 3). Otherwise the card shows state 2 with no course.
                if (null != homePlan.getCardId() && null != homePlan.getCoursePackId() && null != homePlan.getCourseId()) {
                    planCourseNameTv.setText(homePlan.getCardName());
                    planCourseNameTv.setOnClickListener(v -> {
                        if (!UserRouterService.isUserLogin()) {
                            AppRouterService.showNoLoginDialog(getContext());
                        } else {
                            // Type 3 plans go to the goods/camp page by plan id. Other types need
                            // a package id above 0 before the auth check runs.
                            if(homePlan.getType()==3){
                                AppRouterService.getGoodsToCampByGoodsId((BaseActivity) getContext(),"",homePlan.getId());
                            } else {
                                if (homePlan.getCoursePackId() > 0 && null != homePlan.getCoursePackId() && null != homePlan.getCourseId()) {
                                    // The auth request is made with a plan id of 0 if the id is
                                    // null. Its observer receives this fragment and the plan.
                                    MainHttp.checkCoursePkgAuth(UserRouterService.getUserId(), homePlan.getId() == null ? 0 : homePlan.getId(), homePlan.getCoursePackId(), homePlan.getCourseId())
                                            .subscribe(new PlanCourseAuthObserver(this, homePlan));
                                } else {
                                    ToastUtils.showShort("学习包信息异常，请刷新重试");
                                }
                            }
                        }
                    });
                    updatePlanCardView(3);
                } else {
                    updatePlanCardView(2);
                }
            }

        } else {

            // The no-plan path first removes any arrow left on the plan name by an earlier state.
            planNameTv.setCompoundDrawables(null, null, null, null);
            // A logged-out user sees the state 0 prompt card, with no click action.
            if (!UserRouterService.isUserLogin()) {
                planNameTv.setText("专属计划定制中…");
                planCountTv.setText("去看看推荐的学习包吧～");
                updatePlanCardView(0);
            }else if(UserRouterService.getIsVip2()==1){
                UserRouterService.updatePlanIdF(0);

                HashMap<Integer, Integer> classIdMap = new HashMap<>();
                HashMap<String, Integer> specailClassMap = new HashMap<>();

                List<ClassInfo> myBatchClassList = new ArrayList<>(0);

                UserInfoResp userInfoResp = GsonUtils.fromJson(UserRouterService.getUserInfo(), UserInfoResp.class);
                int classId = 0;
                String className = "";
                int umiId = 0;

                // The same batch scan as in the plan branch: it fills the maps and list and picks
                // the last batch with mock type 2 and status 2.
                if (userInfoResp != null && userInfoResp.getBatchList() != null && userInfoResp.getBatchList().size() > 0) {

                    for (UserInfoResp.Batch batch : userInfoResp.getBatchList()) {
                        ClassInfo classInfo = new ClassInfo();
                        classInfo.classId = batch.getClassId();
                        classInfo.hasFirst = batch.isHasFirst();
                        classInfo.hasRad = batch.isHasRad();
                        classInfo.nikeName = batch.getClassNikeName();
                        classInfo.umiId = batch.getUmiId();
                        classInfo.mockType = batch.getMockType();

                        myBatchClassList.add(classInfo);

                        if (batch.isHasFirst()) {
                            specailClassMap.put("first", batch.getClassId());
                        }
                        if (batch.isHasRad()) {
                            specailClassMap.put("rad", batch.getClassId());
                        }
                        if (batch.getMockType() == 2 && batch.getStatus() == 2) {
                            classId = batch.getClassId();
                            className = batch.getClassNikeName();
                            umiId = batch.getUmiId();
                        }

                        classIdMap.put(batch.getClassId(), batch.getMockType());
                    }
                }

                // The classroom card appears here too when a qualifying class exists, even without
                // a plan.
                if (classId > 0) {

                    final int lambdaClassId = classId;
                    final String lambdaClassName = className;
                    final int lambdaUmiId = umiId;

                    planClassroomLayout.setOnClickListener(v -> {
                        ARouter.getInstance()
                                .build("/CLASSROOM/DETAIL_ACT_MAP")
                                .withInt("classId", lambdaClassId)
                                .withString("className", lambdaClassName)
                                .withInt("teacherId", lambdaUmiId)
                                .withInt("planType", mType)
                                .withSerializable("classIdMap", classIdMap)
                                .withSerializable("specailClassMap", specailClassMap)
                                .withString("myBatchClassList", GsonUtils.toJson(myBatchClassList))
                                .navigation();
                    });
                    planRecordLayout.setVisibility(View.GONE);
                    planClassroomLayout.setVisibility(View.VISIBLE);

                    classNameTv.setText(className);
                } else{
                    planNameTv.setText("内部班每日任务");
                    planCountTv.setText("快去领取新任务吧～");
                    updatePlanCardView(4);

                    // With no plan, the task page is opened with plan id 0.
                    planRecordLayout.setOnClickListener((v) -> {
                        ARouter.getInstance()
                                .build("/PLAN/TASK_ACT_MAP")
                                .withInt("planId",0)
                                .navigation();
                    });
                }
            }else {
                // A logged-in user whose `getIsVip2()` is not 1 gets the planner chooser card
                // (state 1).
                planCountTv.setText("规划带学，轻松过关");
                planNameTv.setText("规划师带学");
                planCourseNameTv.setText("选计划");
                planCourseNameTv.setOnClickListener((v) -> {
                    // Logs a planner page view with the home page as its source before navigating.
                    SellaTiaCollect.planner_page_view(getContext(), "首页");

                    ARouter.getInstance()
                            .build("/PLAN/TEACHER_LIST_ACT_MAP")
                            .withInt("rangType", mType)
                            .navigation();
                });

                updatePlanCardView(1);
            }
        }
    }

    /**
     * Resets the card to the record layout with every optional element hidden, so each state only
     * turns on what it needs. A value outside 0–5 leaves the card in this reset look.
     */
    private void updatePlanCardView(int from) {
        //0.未登录 1.选计划 2.有计划无课程 3.有计划有课程 4.内部班暂无任务 5.内部班当前任务

        planRecordLayout.setVisibility(View.VISIBLE);
        planClassroomLayout.setVisibility(View.GONE);

        planNameTv.setCompoundDrawables(null, null, null, null);
        planCourseNameTv.setCompoundDrawables(null, null, null, null);

        planCourseNameTv.setVisibility(View.GONE);
        planEmptyTipTv.setVisibility(View.GONE);

        planCourseNameTv.setVisibility(View.GONE);
        planVipLogoIv.setVisibility(View.GONE);
        planStatusIv.setVisibility(View.GONE);

        switch (from) {
            case 0:
                planEmptyTipTv.setVisibility(View.VISIBLE);
                planRecordLayout.setBackgroundResource(R.drawable.ic_plan_card_vip_bg);
                planNameTv.setTextColor(Color.parseColor("#6E3406"));
                planCountTv.setTextColor(Color.parseColor("#70330C"));

                planStatusIv.setImageResource(R.drawable.ic_plan_card_empty);
                planStatusIv.setVisibility(View.VISIBLE);
                break;
            case 1:
                planRecordLayout.setBackgroundResource(R.drawable.shape_round16_blue);
                planNameTv.setTextColor(Color.WHITE);
                planCountTv.setTextColor(Color.WHITE);

                planCourseNameTv.setVisibility(View.VISIBLE);
                planCourseNameTv.setTextColor(getResources().getColor(R.color.theme_color));
                planCourseNameTv.setBackgroundResource(R.drawable.shape_round16_white);

                planStatusIv.setVisibility(View.VISIBLE);
                planStatusIv.setImageResource(R.drawable.ic_plan_choose_plan);

                break;
            case 2:

                // States 2 and 3 choose the brown style when `userGetIsVip()` returns 1; this is a
                // different flag from `getIsVip2` used in `homePlan`.
                if (UserRouterService.userGetIsVip() == 1) {
                    planRecordLayout.setBackgroundResource(R.drawable.ic_plan_card_vip_bg);
                    planNameTv.setTextColor(Color.parseColor("#6E3406"));
                    planCountTv.setTextColor(Color.parseColor("#70330C"));

                    planStatusIv.setImageResource(R.drawable.ic_plan_not_study_vip);
                    planStatusIv.setVisibility(View.VISIBLE);

                    // `setCompoundDrawables` draws using the drawable's bounds, so the bounds must
                    // be set to its size first or the arrow would not appear.
                    Drawable drawablePlan = getResources().getDrawable(R.drawable.ic_arrow_right_brown);
                    drawablePlan.setBounds(0, 0, drawablePlan.getMinimumWidth(), drawablePlan.getMinimumHeight());
                    planNameTv.setCompoundDrawables(null, null, drawablePlan, null);
                } else {
                    planRecordLayout.setBackgroundResource(R.drawable.shape_round16_blue);
                    planNameTv.setTextColor(Color.WHITE);
                    planCountTv.setTextColor(Color.WHITE);

                    planStatusIv.setImageResource(R.drawable.ic_plan_not_study);
                    planStatusIv.setVisibility(View.VISIBLE);

                    Drawable drawablePlan = getResources().getDrawable(R.drawable.arrow_right_white);
                    drawablePlan.setBounds(0, 0, drawablePlan.getMinimumWidth(), drawablePlan.getMinimumHeight());
                    planNameTv.setCompoundDrawables(null, null, drawablePlan, null);
                }
                break;

            case 3:

                // In state 3 the course button is always visible; only its colours and play icon
                // depend on the flag.
                planCourseNameTv.setVisibility(View.VISIBLE);
                if (UserRouterService.userGetIsVip() == 1) {
                    planRecordLayout.setBackgroundResource(R.drawable.ic_plan_card_vip_bg);
                    planNameTv.setTextColor(Color.parseColor("#6E3406"));
                    planCountTv.setTextColor(Color.parseColor("#70330C"));

                    planVipLogoIv.setVisibility(View.VISIBLE);

                    planCourseNameTv.setTextColor(Color.parseColor("#FADFAF"));
                    planCourseNameTv.setBackgroundResource(R.drawable.shape_round16_brown0c);
                    Drawable drawablePlanCourse = getResources().getDrawable(R.drawable.ic_main_plan_card_play_vip);
                    drawablePlanCourse.setBounds(0, 0, drawablePlanCourse.getMinimumWidth(), drawablePlanCourse.getMinimumHeight());

                    planCourseNameTv.setCompoundDrawables(drawablePlanCourse, null, null, null);

                    Drawable drawablePlan = getResources().getDrawable(R.drawable.ic_arrow_right_brown);
                    drawablePlan.setBounds(0, 0, drawablePlan.getMinimumWidth(), drawablePlan.getMinimumHeight());
                    planNameTv.setCompoundDrawables(null, null, drawablePlan, null);
                } else {
                    planRecordLayout.setBackgroundResource(R.drawable.shape_round16_blue);
                    planNameTv.setTextColor(Color.WHITE);
                    planCountTv.setTextColor(Color.WHITE);

                    planCourseNameTv.setTextColor(getResources().getColor(R.color.theme_color));
                    planCourseNameTv.setBackgroundResource(R.drawable.shape_round16_white);
                    Drawable drawablePlan = getResources().getDrawable(R.drawable.arrow_right_white);
                    drawablePlan.setBounds(0, 0, drawablePlan.getMinimumWidth(), drawablePlan.getMinimumHeight());
                    planNameTv.setCompoundDrawables(null, null, drawablePlan, null);

                    Drawable drawablePlanCourse = getResources().getDrawable(R.drawable.ic_main_plan_card_play);
                    drawablePlanCourse.setBounds(0, 0, drawablePlanCourse.getMinimumWidth(), drawablePlanCourse.getMinimumHeight());
                    planCourseNameTv.setCompoundDrawables(drawablePlanCourse, null, null, null);
                }
                break;
            // States 4 and 5 always use the brown style and VIP logo, whatever the flag says. Only
            // state 5 shows the task button with a task icon.
            case 4:
                planRecordLayout.setBackgroundResource(R.drawable.ic_plan_card_vip_bg);
                planNameTv.setTextColor(Color.parseColor("#6E3406"));
                planCountTv.setTextColor(Color.parseColor("#70330C"));

                planVipLogoIv.setVisibility(View.VISIBLE);
                planCourseNameTv.setVisibility(View.GONE);

                break;
            case 5:
                planRecordLayout.setBackgroundResource(R.drawable.ic_plan_card_vip_bg);
                planNameTv.setTextColor(Color.parseColor("#6E3406"));
                planCountTv.setTextColor(Color.parseColor("#70330C"));

                planVipLogoIv.setVisibility(View.VISIBLE);
                planCourseNameTv.setVisibility(View.VISIBLE);

                planCourseNameTv.setTextColor(Color.parseColor("#FADFAF"));
                planCourseNameTv.setBackgroundResource(R.drawable.shape_round16_brown0c);
                Drawable drawablePlanCourse = getResources().getDrawable(R.drawable.ic_main_plan_card_task);
                drawablePlanCourse.setBounds(0, 0, drawablePlanCourse.getMinimumWidth(), drawablePlanCourse.getMinimumHeight());

                planCourseNameTv.setCompoundDrawables(drawablePlanCourse, null, null, null);

                break;
        }
    }

    /**
     * Fills the last-studied course card. A null plan or a null id turns it into a "get study
     * package" card.
     */
    public void homeOtherPlan(int type,HomePlan homePlan) {
        if(mType != type) return;
        if(!isAdded()) return;

        if(courseTitleTv==null) return;

        if (null != homePlan && null != homePlan.getId()) {

            // `INVISIBLE` rather than `GONE` keeps each button's space, so the layout does not
            // shift between the two states.
            courseBuyTv.setVisibility(View.INVISIBLE);
            courseContinueTv.setVisibility(View.VISIBLE);

            // An empty name falls back to a generic "last studied" title; an empty tag hides the
            // tag but keeps its space.
            if (!TextUtils.isEmpty(homePlan.getName())) {
                courseTitleTv.setText(homePlan.getName());
            } else {
                courseTitleTv.setText("上次学习");
            }

            if (!TextUtils.isEmpty(homePlan.getTag())) {
                courseTagTv.setVisibility(View.VISIBLE);
                courseTagTv.setText(homePlan.getTag());
            } else {
                courseTagTv.setVisibility(View.INVISIBLE);
            }

            courseRecordLayout.setOnClickListener(v -> {
                if (!UserRouterService.isUserLogin()) {
                    AppRouterService.showNoLoginDialog(getContext());
                } else {
                    // Follows the same routing as the plan card's course button. A null or
                    // non-positive package id shows an error toast instead of making a request.
                    if (homePlan.getType() == 3) {
                        AppRouterService.getGoodsToCampByGoodsId((BaseActivity) getContext(), "", homePlan.getId());
                    } else {
                        if (null != homePlan.getCoursePackId() && homePlan.getCoursePackId() > 0) {
                            MainHttp.checkCoursePkgAuth(UserRouterService.getUserId(), homePlan.getId(), homePlan.getCoursePackId(), homePlan.getCourseId())
                                    .subscribe(new CourseRecordAuthObserver(this, homePlan));
                        } else {
                            ToastUtils.showShort("学习包信息异常，请刷新重试");
                        }
                    }
                }
            });

        } else {
            courseTitleTv.setText("获取学习包");

            courseTagTv.setVisibility(View.INVISIBLE);
            courseBuyTv.setVisibility(View.VISIBLE);
            courseContinueTv.setVisibility(View.INVISIBLE);

            courseRecordLayout.setOnClickListener(v -> {
                // With no course to resume, the card opens the main screen with argument 1.
                AppRouterService.openMain(getContext(), 1);
            });
        }

    }

    /**
     * Does nothing unless the auth, the server time, and a server time above 0 are all present.
     * Status 2 opens the plan study page (from 0) or the course study page (from 1); any other
     * `from` value does nothing. For other statuses, an end time that is null or later than the
     * server time gives "no permission", and anything else gives "expired". For example, end 1000
     * and server 2000 gives "expired".
     */
    final void coursePkgAuthResult(CoursePkgAuth auth, Long serverTime, HomePlan homePlan, int from) {
        if (null != auth && null != serverTime && serverTime > 0) {
            if (auth.getStatus() == 2  && null != homePlan) {

                if (from == 0) {
                    //计划
                    toPlanStudy(homePlan);
                } else if (from == 1) {
                    //课程
                    toCourseStudy(homePlan);
                }
            } else if (null == auth.getEndTime() || auth.getEndTime() > serverTime) {
                ToastUtils.showShort("暂无权限学习此课程");
            } else {
                ToastUtils.showShort("课程已过有效期");
            }
        }
    }

    private void toPlanStudy(HomePlan homePlan) {
        // The course-list update runs without waiting; both callbacks are empty, so navigation
        // goes ahead whatever it returns.
        MainHttp.updateMyCourseList(homePlan.getCoursePackId(), UserRouterService.getUserId())
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiError(BaseResponse<Object> resp) {
                    }

                    @Override
                    public void apiSuc(BaseResponse<Object> resp) {
                    }
                });

        // Course type 2 goes to the net-disk course page. Every other type, including null, goes
        // to the course detail page.
        if (null != homePlan.getCourseType() && homePlan.getCourseType() == 2) {
            ARouter.getInstance()
                    .build("/COURSE/NET_DISK_COURSE_ACT_MAP")
                    .withInt("planId", homePlan.getId())
                    .withInt("coursePkgId", homePlan.getCoursePackId())
                    .withInt("courseId", homePlan.getCourseId())
                    .navigation(getContext());
        } else {
            // When something is already playing, a dialog asks before switching. The title uses
            // the text of the floating player's name view, or a generic phrase if that text is
            // empty.
            if (AppRouterService.getRouterApplication().getPlaying()) {
                String cardName = "";
                if (FloatingView.get() != null && FloatingView.get().getView() != null) {
                    TextView playingName = FloatingView.get().getView().findViewById(R.id.name);
                    cardName = playingName.getText().toString();
                }

                SpannableStringBuilder contentSsb = new SpannableStringBuilder();
                SpannableString headSsb = new SpannableString("你正在播放" + (TextUtils.isEmpty(cardName) ? "其他卡片" : "「" + cardName + "」"));
                // `AbsoluteSizeSpan` with an int size takes pixels, so the 16dp heading and 14dp
                // footer sizes are converted first.
                headSsb.setSpan(new AbsoluteSizeSpan(ConvertUtils.dp2px(16f)), 0, headSsb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString footSsb = new SpannableString("\n\n是否切换到选中的卡片");
                footSsb.setSpan(new AbsoluteSizeSpan(ConvertUtils.dp2px(14f)), 0, footSsb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentSsb.append(headSsb).append(footSsb);

                new NormalDialog.Builder(getContext())
                        .setContent(contentSsb)
                        .setTitle("提示")
                        .setOkText("确定切换")
                        .setCancelText("继续播放")
                        .setOkColor(getResources().getColor(R.color.theme_color))
                        .setOkClick(v -> {
                            // Only the confirm button navigates; no cancel handler is set, so the
                            // current playback is left alone.
                            ARouter.getInstance().build("/COURSE/DETAIL_ACT_MAP").withInt("planId", homePlan.getId()).withInt("coursePkgId", homePlan.getCoursePackId())
                                    .withString("coursePkgName", homePlan.getName())
                                    .withInt("courseId", homePlan.getCourseId()).withInt("cardId", homePlan.getCardId()).navigation(getContext());
                        })
                        .build()
                        .show();
            } else {
                ARouter.getInstance().build("/COURSE/DETAIL_ACT_MAP").withInt("planId", homePlan.getId()).withInt("coursePkgId", homePlan.getCoursePackId())
                        .withString("coursePkgName", homePlan.getName())
                        .withInt("courseId", homePlan.getCourseId()).withInt("cardId", homePlan.getCardId()).navigation(getContext());
            }
        }
    }

    /**
     * Works like `toPlanStudy`, but sends no plan id, skips the course-list update, and uses the
     * card name instead of the plan name as the package name.
     */
    private void toCourseStudy(HomePlan homePlan) {
        if (null != homePlan.getCourseType() && homePlan.getCourseType() == 2) {
            ARouter.getInstance()
                    .build("/COURSE/NET_DISK_COURSE_ACT_MAP")
                    .withInt("coursePkgId", homePlan.getCoursePackId())
                    .withInt("courseId", homePlan.getCourseId())
                    .navigation(getContext());
        } else {
            if (AppRouterService.getRouterApplication().getPlaying()) {
                String cardName = "";
                if (FloatingView.get() != null && FloatingView.get().getView() != null) {
                    TextView playingName = FloatingView.get().getView().findViewById(R.id.name);
                    cardName = playingName.getText().toString();
                }

                SpannableStringBuilder contentSsb = new SpannableStringBuilder();
                SpannableString headSsb = new SpannableString("你正在播放" + (TextUtils.isEmpty(cardName) ? "其他卡片" : "「" + cardName + "」"));
                headSsb.setSpan(new AbsoluteSizeSpan(ConvertUtils.dp2px(16f)), 0, headSsb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString footSsb = new SpannableString("\n\n是否切换到选中的卡片");
                footSsb.setSpan(new AbsoluteSizeSpan(ConvertUtils.dp2px(14f)), 0, footSsb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentSsb.append(headSsb).append(footSsb);

                new NormalDialog.Builder(getContext())
                        .setContent(contentSsb)
                        .setTitle("提示")
                        .setOkText("确定切换")
                        .setCancelText("继续播放")
                        .setOkColor(getResources().getColor(R.color.theme_color))
                        .setOkClick(v -> {
                            ARouter.getInstance().build("/COURSE/DETAIL_ACT_MAP").withInt("coursePkgId", homePlan.getCoursePackId())
                                    .withString("coursePkgName", homePlan.getCardName())
                                    .withInt("courseId", homePlan.getCourseId()).withInt("cardId", homePlan.getCardId()).navigation(getContext());
                        })
                        .build()
                        .show();
            } else {
                ARouter.getInstance().build("/COURSE/DETAIL_ACT_MAP").withInt("coursePkgId", homePlan.getCoursePackId())
                        .withString("coursePkgName", homePlan.getCardName())
                        .withInt("courseId", homePlan.getCourseId()).withInt("cardId", homePlan.getCardId()).navigation(getContext());
            }
        }
    }

    /**
     * The result is written to the cache before any null check. The adapter is refreshed only for
     * a non-null list, so a null result keeps the current items, and the heading visibility
     * follows the adapter's item count.
     */
    public void recommendResult(int type, List<HomeRecommend> homeRecommendResp) {
        if(mType != type) return;
        if(!isAdded()) return;

        if(mHomeRecommendTv==null) return;

        MainKv.updateHomeRecomend(type,homeRecommendResp);

        if(recommendAdapter!=null && homeRecommendResp!=null){
            recommendAdapter.refreshData(homeRecommendResp);
        }

        int count=recommendAdapter==null?0:recommendAdapter.getItemCount();

        mHomeRecommendTv.setVisibility(count<=0?View.GONE:View.VISIBLE);
    }

    public void openClassInfo(int type, OpenClassInfo info) {
        if(mType != type) return;
        if(!isAdded()) return;

        if(mOpenClassBgView==null) return;

        // An open class with an id gets the red card, with its name followed by the status name.
        // Otherwise the white card shows a "view past classes" entry and its icon.
        if (null != info && null != info.getId()) {
            mOpenClassBgView.setBackgroundResource(R.drawable.shape_round16_ee634e);
            mOpenClassGoTv.setVisibility(View.VISIBLE);
            mOpenClassNameTv.setText(info.getName() + OpenClassInfo.getStatusName(info.getStatus()));
            mOpenClassNameTv.setTextColor(getContext().getResources().getColor(R.color.white));

            mOpenClassTipTv.setTextColor(getContext().getResources().getColor(R.color.white));
            mOpenClassNameIv.setVisibility(View.INVISIBLE);

        } else {
            mOpenClassBgView.setBackgroundResource(R.drawable.shape_round16_white);
            mOpenClassGoTv.setVisibility(View.INVISIBLE);
            mOpenClassNameTv.setText("查看历史班次");
            mOpenClassNameTv.setTextColor(getContext().getResources().getColor(R.color.text_8798ad));

            mOpenClassTipTv.setTextColor(getContext().getResources().getColor(R.color.text_131936));
            mOpenClassNameIv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null result resets the target view. Otherwise it sets three progress rates, then each
     * value against its standard as strings; only the score value gets a "%" suffix.
     */
    public void updateStudyData(int type, StudyData studyData) {
        if(mType != type) return;
        if(!isAdded()) return;

        if(mTargetView==null) return;

        if(studyData==null){
            mTargetView.reset();
        } else{
            mTargetView.updateRateProgress(studyData.getScoreRateRate());
            mTargetView.updateTopicProgress(studyData.getTopicNumRate());
            mTargetView.updateTimeProgress(studyData.getUseTimeRate());

            mTargetView.updateRatePercent(studyData.getScoreRate()+"%",studyData.getStandard().getScoreRate()+"");
            mTargetView.updateTopicNum(studyData.getTopicNum()+"",studyData.getStandard().getTopicNum()+"");
            mTargetView.updateTimeMinute(studyData.getUseTime()+"",studyData.getStandard().getUseTime()+"");
            mTargetView.updateReciteTime(studyData.getRecitationPackLearnTime()+"",studyData.getStandard().getRecitationPackLearnTime()+"");
            mTargetView.updateReciteTopic(studyData.getRecitationPackTopicNum()+"",studyData.getStandard().getRecitationPackTopicNum()+"");

            mTargetView.updateDays(studyData.getStudyDayNum());

        }
    }

    /**
     * A null progress shows the default layout. Otherwise the text is "complete/total", with only
     * the completed count enlarged to 24dp; for 12/50 the span covers indices 0 to 2, the "12".
     */
    public void updateReciteProgress(int type,PlanProgress planProgress){
        if(mType != type) return;
        if(!isAdded()) return;

        if(mReciteProgressLayout==null) return;

        if(planProgress==null){
            mReciteDefaultLayout.setVisibility(View.VISIBLE);
            mReciteProgressLayout.setVisibility(View.GONE);
        } else{
            mReciteDefaultLayout.setVisibility(View.GONE);
            mReciteProgressLayout.setVisibility(View.VISIBLE);
            String contentStr = planProgress.getCompleteNum() + "/" + planProgress.getTotalNum();
            SpannableString spannableString = new SpannableString(contentStr);
            //设置扩大字体
            spannableString.setSpan(new AbsoluteSizeSpan(ConvertUtils.dp2px(24f)), 0, (planProgress.getCompleteNum() + "").length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            mReciteProgressTv.setText(spannableString);
        }
    }
}
