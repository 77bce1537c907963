/*
 * Builds one home-screen card that shows an exam countdown, the user's study plan or class, the
 * last studied course and an open-class entry, and fills it from network data. The constructor
 * inflates the layout and initView binds every child view, so refresh can only run after
 * construction; refresh may be called again later and rebinds text, visibility and click listeners
 * each time. For a logged-in user, refresh picks a vipId from the cached user info, zips four
 * requests and passes each part of the combined result to updateCountTime, updatePlan,
 * updateCourse and updateOpenClass. For a guest it sets the plan area to an empty state and zips
 * only the countdown and open-class requests. Course clicks first ask the server for package
 * permission, and coursePkgAuthResult then routes to toPlanStudy or toCourseStudy, which open
 * course pages through ARouter. The planType field set at construction steers almost every branch,
 * from which countdown entry is shown to which VIP flag counts.
 */
package com.sellatia.main.view;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.base.BaseActivity;
import com.sellatia.bean.UserInfoResp;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.main.R;
import com.sellatia.main.bean.CoursePkgAuth;
import com.sellatia.main.bean.HomeCountTime;
import com.sellatia.main.bean.HomePlan;
import com.sellatia.main.bean.OpenClassInfo;
import com.sellatia.main.http.MainHttp;
import com.sellatia.routercore.SellaTiaCollect;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.widget.dialog.NormalDialog;
import com.sellatia.widget.flowplay.FloatingView;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function4;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页详情分为两种样式：
 * 第一、游客、展示最简单的文案去吸引游客
 * 第二、用户进行展示
 */
public class MainPlanDetailView implements View.OnClickListener {
    /**
     * The countdown pair: countDayTv shows the day number in the bundled bold font set in
     * initView, and countTypeTv shows which exam the count belongs to.
     */
    TextView countDayTv;
    TextView countTypeTv;

    /**
     * Plan area views. planEmptyLayout and planFuncLayout are shown one at a time: the empty
     * layout for guests, the function layout once a plan, class or planner entry is filled in.
     */
    View planLayout;
    View planEmptyLayout;
    View planFuncLayout;
    ImageView planTitleIv;
    TextView planNameTv;
    View planTitleArrowIv;
    TextView courseNameTv;
    TextView planFuncTv;
    TextView planCountTv;
    View planTagIv;

    /**
     * Views of the last-studied course block, which updateCourse fills and hides whenever there is
     * no login or no course id.
     */
    View courseRecordLayout;
    TextView courseTitleTv;
    TextView courseTagTv;
    TextView courseJoinNumTv;
    TextView courseStatusTv;
    TextView courseContinueTv;

    /**
     * The open-class strip, hidden by updateOpenClass for users whose VIP flag matches planType.
     */
    View openClassInfoLayout;
    TextView openClassInfoTv;

    /**
     * Selects the exam track for this card. Value 1 pairs with countdown entries whose hint1
     * contains "客观题" and value 2 with "主观题". It is also sent with the plan and open-class requests
     * and passed on to the pages opened from the card.
     */
    private int planType = 1;
    /**
     * The hosting activity. It supplies assets, resources and lifecycle binding, and it is the
     * context for dialogs and navigation.
     */
    private BaseActivity mAct;
    private View mView;

    /**
     * Inflation must come before initView, because initView looks up every child through mView.
     */
    public MainPlanDetailView(BaseActivity act, ViewGroup parent, int type) {
        planType = type;
        mAct = act;
        // attachToRoot is false, so the card is not added to parent here; the caller has to add
        // getRootView() to a layout itself.
        mView = LayoutInflater.from(act).inflate(R.layout.layout_main_plan_detail, parent, false);
        initView();
    }

    /**
     * create new view
     *
     * @param act
     * @param parent
     * @param type
     * @return
     */
    public static MainPlanDetailView createView(BaseActivity act, ViewGroup parent, int type) {
        // Each call returns a new, independent card with its own views and vipId.
        return new MainPlanDetailView(act, parent, type);

    }

    /**
     * 获取根布局
     *
     * @return
     */
    public View getRootView() {
        return mView;
    }

    /**
     * Loaded once in initView from the asset font file and applied only to countDayTv.
     */
    Typeface typeface;

    /**
     * Binds all child views once. Every update method writes into these fields, so none of them
     * may run before the constructor has finished.
     */
    private void initView() {
        typeface = Typeface.createFromAsset(mAct.getAssets(), "font/DINAlternate-Bold.ttf");

        planLayout = mView.findViewById(R.id.plan_layout);
        planFuncLayout = mView.findViewById(R.id.plan_func_layout);
        planEmptyLayout = mView.findViewById(R.id.plan_empty_layout);
        courseRecordLayout = mView.findViewById(R.id.course_record_layout);
        openClassInfoLayout = mView.findViewById(R.id.open_class_info_layout);

        countDayTv = mView.findViewById(R.id.count_day_tv);
        countDayTv.setTypeface(typeface);
        countTypeTv = mView.findViewById(R.id.count_type_tv);
        planTitleIv = mView.findViewById(R.id.plan_title_iv);
        planNameTv = mView.findViewById(R.id.plan_name_tv);
        planTitleArrowIv = mView.findViewById(R.id.plan_title_arrow_iv);
        courseNameTv = mView.findViewById(R.id.course_name_tv);
        planFuncTv = mView.findViewById(R.id.plan_func_tv);
        planCountTv = mView.findViewById(R.id.plan_count_tv);
        planTagIv = mView.findViewById(R.id.plan_tag_iv);
        courseTitleTv = mView.findViewById(R.id.course_title_tv);
        courseTagTv = mView.findViewById(R.id.course_tag_tv);
        courseJoinNumTv = mView.findViewById(R.id.course_join_num_tv);
        courseStatusTv = mView.findViewById(R.id.course_status_tv);
        courseContinueTv = mView.findViewById(R.id.course_continue_tv);
        openClassInfoTv = mView.findViewById(R.id.open_class_info_tv);
    }

    /**
     * VIP batch id sent with the plan request. It is set only in refresh and keeps its value
     * between refresh calls.
     */
    Integer vipId = null;

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Entry point for loading and drawing the card. Views change only on the main thread, because
     * both the inner and the outer streams observe there. The branch depends on the login state at
     * the moment of the call.
     */
    public void refresh() {
        if (UserRouterService.isUserLogin()) {
            // vipId is reset to null only in the non-VIP branch. If the user is a VIP but no batch
            // matches, vipId keeps whatever an earlier refresh stored.
            if (UserRouterService.userIsAnyOneVip()) {
                UserInfoResp infoResp = GsonUtils.fromJson(UserRouterService.getUserInfo(), UserInfoResp.class);
                List<UserInfoResp.Batch> batchList = infoResp.getBatchList();
                // Every matching batch overwrites vipId, so the last match in batchList wins.
                // Example: batches with mockType 1 (vipId 5) and then mockType 1 (vipId 9),
                // planType 1 and userGetIsVip 1 give vipId 9.
                for (UserInfoResp.Batch batch : batchList) {
                    // App type 2 looks only at batches with mockType 2 and ignores planType. The
                    // other app types pick mockType 1 for planType 1 and mockType 3 for planType
                    // 2, each gated by its own VIP flag.
                    if (AppRouterService.getCurAppType() == 2) {
                        if (UserRouterService.getIsVip2() == 1) {
                            if (batch.getMockType() == 2) {
                                vipId = batch.getVipId();
                            }
                        }
                    } else {
                        if (UserRouterService.userGetIsVip() == 1 && batch.getMockType() == 1 && planType == 1) {
                            vipId = batch.getVipId();
                        } else if (UserRouterService.getIsSubjectiveVip() == 1 && batch.getMockType() == 3 && planType == 2) {
                            vipId = batch.getVipId();
                        }
                    }
                }
            } else {
                vipId = null;
            }

            // The inner zip result is passed on through this emitter: the inner success consumer
            // calls onNext and then onComplete, and the Observer below updates the views. The
            // inner stream is bound to DESTROY; the outer subscription has no lifecycle binding of
            // its own.
            Observable.create(new ObservableOnSubscribe<HashMap<String, Object>>() {
                @Override
                public void subscribe(ObservableEmitter<HashMap<String, Object>> emitter) {
                    // zip emits only after all four sources have emitted, so one slow request
                    // holds back the whole card. If any source errors, the combined stream errors
                    // and the error goes to UserHomeDataErrorForwarder instead of onNext. Each
                    // source is bound to the activity's DESTROY event, so nothing is delivered
                    // after the screen is gone.
                    Observable.zip(MainHttp.getHomeCountTime(mAct.bindUntilEvent(ActivityEvent.DESTROY)),
                            MainHttp.getHomePlan(mAct.bindUntilEvent(ActivityEvent.DESTROY), UserRouterService.getUserId(), planType, vipId),
                            MainHttp.getHomeOtherPlan(mAct.bindUntilEvent(ActivityEvent.DESTROY), UserRouterService.getUserId()),
                            MainHttp.getOpenClassInfo(mAct.bindUntilEvent(ActivityEvent.DESTROY), planType),
                            new Function4<BaseResponse<List<HomeCountTime>>, BaseResponse<HomePlan>, BaseResponse<HomePlan>, BaseResponse<OpenClassInfo>, HashMap<String, Object>>() {
                                @Override
                                public HashMap<String, Object> apply(BaseResponse<List<HomeCountTime>> countTimeResp,
                                                                     BaseResponse<HomePlan> planResp,
                                                                     BaseResponse<HomePlan> otherResp,
                                                                     BaseResponse<OpenClassInfo> openClassResp) {
                                    // Only the first response with a non-zero code, checked in the
                                    // order countdown, plan, other plan, open class, goes to
                                    // ResponseCodeDeal. Example: countdown code 0 and plan code 5
                                    // sends only the plan response there, and the remaining two
                                    // are not checked. The map below is still built from all four
                                    // data fields either way.
                                    if (countTimeResp.getCode() != 0) {
                                        ResponseCodeDeal.dealHttpResponse(countTimeResp);
                                    } else if (planResp.getCode() != 0) {
                                        ResponseCodeDeal.dealHttpResponse(planResp);
                                    } else if (otherResp.getCode() != 0) {
                                        ResponseCodeDeal.dealHttpResponse(otherResp);
                                    } else if (openClassResp.getCode() != 0) {
                                        //公开课
                                        ResponseCodeDeal.dealHttpResponse(openClassResp);
                                    }
                                    // These four keys must match the reads in onNext. "course"
                                    // carries the getHomeOtherPlan result, which updateCourse
                                    // draws as the last-studied block.
                                    HashMap<String, Object> result = new HashMap<>(2);
                                    result.put("countTime", countTimeResp.getData());
                                    result.put("plan", planResp.getData());
                                    result.put("course", otherResp.getData());
                                    result.put("openClass", openClassResp.getData());
                                    return result;
                                }
                            }).subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(mAct.bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new Consumer<HashMap<String, Object>>() {
                                @Override
                                public void accept(HashMap<String, Object> result) {
                                    // onComplete follows the single onNext, so the outer stream
                                    // ends after one delivery.
                                    emitter.onNext(result);
                                    emitter.onComplete();
                                }
                            }, new UserHomeDataErrorForwarder(MainPlanDetailView.this, emitter));


                }
            }).subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HashMap<String, Object>>() {
                // The Disposable is not kept, so this outer subscription cannot be cancelled from
                // here.
                @Override
                public void onSubscribe(Disposable d) {

                }

                // The outer stream can only emit after the inner zip succeeded, so all four update
                // methods run together on the main thread in a fixed order.
                @Override
                public void onNext(HashMap<String, Object> result) {
                    // A null value is still passed on, because each update method has its own
                    // empty case: updateCountTime returns early, updatePlan takes its no-plan
                    // branch, updateCourse hides its block and updateOpenClass shows fallback
                    // text.
                    if (result.get("countTime") == null) {
                        updateCountTime(null);
                    } else {
                        updateCountTime((List<HomeCountTime>) result.get("countTime"));
                    }

                    if (result.get("plan") == null) {
                        updatePlan(null);
                    } else {
                        updatePlan((HomePlan) result.get("plan"));
                    }

                    if (result.get("course") == null) {
                        updateCourse(null);
                    } else {
                        updateCourse((HomePlan) result.get("course"));
                    }

                    if (result.get("openClass") == null) {
                        updateOpenClass(null);
                    } else {
                        updateOpenClass((OpenClassInfo) result.get("openClass"));
                    }
                }

                // Inner failures are handed to UserHomeDataErrorForwarder before they reach this
                // stream, and this handler has no body, so the views keep their previous content.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });

        } else {
            // The plan area is set to its guest state before any request, because the guest onNext
            // below never calls updatePlan or updateCourse.
            planTitleArrowIv.setVisibility(View.GONE);
            planEmptyLayout.setVisibility(View.VISIBLE);
            planFuncLayout.setVisibility(View.GONE);
            planFuncTv.setVisibility(View.GONE);
            // The text is set even though the view is hidden right after, so it is already in
            // place if a later branch makes the view visible again.
            planCountTv.setText("专属计划，轻松过关");
            planCountTv.setVisibility(View.GONE);

            courseRecordLayout.setVisibility(View.GONE);

            // Guest path: the same emitter wrapper as above, but built on the two-source zip, so
            // the plan and other-plan requests are never sent.
            Observable.create(new ObservableOnSubscribe<HashMap<String, Object>>() {
                @Override
                public void subscribe(ObservableEmitter<HashMap<String, Object>> emitter) {
                    // This is the same zip pattern with two sources. An error goes to
                    // GuestHomeDataErrorForwarder and never reaches onNext.
                    Observable.zip(MainHttp.getHomeCountTime(mAct.bindUntilEvent(ActivityEvent.DESTROY)),
                            MainHttp.getOpenClassInfo(mAct.bindUntilEvent(ActivityEvent.DESTROY), planType),
                            new BiFunction<BaseResponse<List<HomeCountTime>>, BaseResponse<OpenClassInfo>, HashMap<String, Object>>() {

                                @Override
                                public HashMap<String, Object> apply(BaseResponse<List<HomeCountTime>> countTimeResp,
                                                                     BaseResponse<OpenClassInfo> openClassResp) {
                                    // As in the user path, only the first non-zero code is
                                    // handled, countdown first, and the result map is built
                                    // anyway.
                                    if (countTimeResp.getCode() != 0) {
                                        ResponseCodeDeal.dealHttpResponse(countTimeResp);
                                    } else if (openClassResp.getCode() != 0) {
                                        ResponseCodeDeal.dealHttpResponse(openClassResp);
                                    }
                                    // Only two keys are filled here, so the guest onNext must not
                                    // read "plan" or "course".
                                    HashMap<String, Object> result = new HashMap<>(2);
                                    result.put("countTime", countTimeResp.getData());
                                    result.put("openClass", openClassResp.getData());
                                    return result;
                                }
                            }).subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(mAct.bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(new Consumer<HashMap<String, Object>>() {
                                @Override
                                public void accept(HashMap<String, Object> result) {
                                    emitter.onNext(result);
                                    emitter.onComplete();
                                }
                            }, new GuestHomeDataErrorForwarder(MainPlanDetailView.this, emitter));
                }
            }).subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<HashMap<String, Object>>() {


                @Override
                public void onSubscribe(Disposable d) {

                }

                // This guest onNext updates only the countdown and the open-class strip; the plan
                // area keeps the empty state set before the request.
                @Override
                public void onNext(HashMap<String, Object> result) {
                    if (result.get("countTime") == null) {
                        updateCountTime(null);
                    } else {
                        updateCountTime((List<HomeCountTime>) result.get("countTime"));
                    }

                    if (result.get("openClass") == null) {
                        updateOpenClass(null);
                    } else {
                        updateOpenClass((OpenClassInfo) result.get("openClass"));
                    }
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * 倒计时
     *
     * @param resps
     */
    private void updateCountTime(List<HomeCountTime> resps) {
        // A null list leaves the countdown views exactly as they were.
        if (resps == null) {
            return;
        }

        // Each matching entry overwrites the text, so the last match in the list is shown.
        // Example: planType 1 and an entry whose hint1 contains "客观题" with day 45 show "45" and
        // "距离\n客观题考试". If no entry matches, nothing changes.
        for (HomeCountTime e : resps) {
            if (planType == 1 && e.getHint1().contains("客观题")) {
                countDayTv.setText(String.valueOf(e.getDay()));
                countTypeTv.setText("距离\n客观题考试");
            } else if (planType == 2 && e.getHint1().contains("主观题")) {
                countDayTv.setText(String.valueOf(e.getDay()));
                countTypeTv.setText("距离\n主观题考试");
            }
        }
    }

    /**
     * 更新任务或计划
     *
     * @param plan
     */
    private void updatePlan(HomePlan plan) {
        // Clears the tag and the three click listeners before drawing, so listeners bound by an
        // earlier refresh do not survive into a branch that sets no listener of its own.
        planTagIv.setVisibility(View.GONE);
        planNameTv.setOnClickListener(null);
        planLayout.setOnClickListener(null);
        planFuncTv.setOnClickListener(null);
        // A plan without an id is treated like no plan at all and falls through to the no-plan
        // branch below.
        if (plan != null && plan.getId() != null) {
            // VIP-style users: the VIP flag for this planType is set, or
            // getUserIsDoubleAndBeforeMock is true whatever the planType. The same three-part test
            // appears in the no-plan branch and in updateOpenClass, so the three must change
            // together.
            if ((UserRouterService.userGetIsVip() == 1 && planType == 1)
                    || (UserRouterService.getIsSubjectiveVip() == 1 && planType == 2)
                    || (UserRouterService.getUserIsDoubleAndBeforeMock())) {
                //更新当前用户选中的计划
                if (planType == 1) {
                    // planType 1 stores the id through updatePlanIdO and planType 2 through
                    // updatePlanIdS; any other planType stores nothing.
                    UserRouterService.updatePlanIdO(plan.getId());
                } else if (planType == 2) {
                    UserRouterService.updatePlanIdS(plan.getId());
                }
                // Collected in one pass over the cached batches: myBatchClassList (active classes
                // of this app type), specailClassMap (the class id of the last batch flagged first
                // or rad), classIdMap (class id to mockType for every batch, whatever its status)
                // and the single class chosen for this planType.
                List<ClassInfo> myBatchClassList = new ArrayList<>(0);
                HashMap<String, Object> specailClassMap = new HashMap<>();
                HashMap<Integer, Integer> classIdMap = new HashMap<>();
                int classId = 0;
                int teacherId = 0;
                String className = "";
                UserInfoResp infoResp = GsonUtils.fromJson(UserRouterService.getUserInfo(), UserInfoResp.class);
                if (infoResp != null && infoResp.getBatchList() != null && infoResp.getBatchList().size() > 0) {
                    for (UserInfoResp.Batch batch : infoResp.getBatchList()) {
                        // App type 1 lists batches of mockType 1 or 3, and app type 2 lists
                        // mockType 2. Both need a positive classId and status 2.
                        if (AppRouterService.getCurAppType() == 1) {
                            if ((batch.getMockType() == 1 || batch.getMockType() == 3) && batch.getClassId() > 0 && batch.getStatus() == 2) {

                                ClassInfo targetClassInfo = new ClassInfo();
                                targetClassInfo.classId = batch.getClassId();
                                targetClassInfo.hasFirst = batch.isHasFirst();
                                targetClassInfo.hasRad = batch.isHasRad();
                                targetClassInfo.nikeName = batch.getClassNikeName();
                                targetClassInfo.umiId = batch.getUmiId();
                                targetClassInfo.mockType = batch.getMockType();
                                myBatchClassList.add(targetClassInfo);
                            }
                        } else if (AppRouterService.getCurAppType() == 2) {
                            if ((batch.getMockType() == 2 && batch.getClassId() > 0 && batch.getStatus() == 2)) {

                                ClassInfo targetClassInfo = new ClassInfo();
                                targetClassInfo.classId = batch.getClassId();
                                targetClassInfo.hasFirst = batch.isHasFirst();
                                targetClassInfo.hasRad = batch.isHasRad();
                                targetClassInfo.nikeName = batch.getClassNikeName();
                                targetClassInfo.umiId = batch.getUmiId();
                                targetClassInfo.mockType = batch.getMockType();
                                myBatchClassList.add(targetClassInfo);
                            }
                        }
                        // The keys "first" and "rad" are overwritten by each later flagged batch,
                        // so each keeps the class id of the last such batch.
                        if (batch.isHasFirst()) {
                            specailClassMap.put("first", batch.getClassId());
                        }
                        if (batch.isHasRad()) {
                            specailClassMap.put("rad", batch.getClassId());
                        }

                        // The class shown on the card is the last batch with status 2 whose
                        // mockType fits planType (1 for planType 1, 3 for planType 2). Example:
                        // batches {classId 12, mockType 1, status 2} and {classId 30, mockType 3,
                        // status 1} with planType 1 give classId 12 and classIdMap {12 to 1, 30 to
                        // 3}.
                        if (batch.getMockType() == 1 && planType == 1 && batch.getStatus() == 2) {
                            classId = batch.getClassId();
                            className = batch.getClassNikeName();
                            teacherId = batch.getUmiId();
                        } else if (batch.getMockType() == 3 && planType == 2 && batch.getStatus() == 2) {
                            classId = batch.getClassId();
                            className = batch.getClassNikeName();
                            teacherId = batch.getUmiId();
                        }
                        // Batches that share a classId collapse into one key here, and the later
                        // batch's mockType wins.
                        classIdMap.put(batch.getClassId(), batch.getMockType());
                    }

                    LogUtils.e(classId, className);
                }
                // A positive classId shows the classroom entry. A zero classId, for example no
                // status-2 batch of the fitting mockType, shows the daily-task entry instead.
                if (classId > 0) {
                    planTitleIv.setImageResource(R.drawable.ic_plan_class);
                    planEmptyLayout.setVisibility(View.GONE);
                    planFuncLayout.setVisibility(View.VISIBLE);
                    planCountTv.setVisibility(View.GONE);
                    planFuncTv.setVisibility(View.VISIBLE);
                    courseNameTv.setVisibility(View.VISIBLE);

                    planNameTv.setText("进入班级教室");
                    planFuncTv.setText("进入");
                    // Copies into effectively final locals, because the loop reassigns classId,
                    // className and teacherId and Java lambdas can only capture variables that are
                    // not reassigned.
                    int finalClassId = classId;
                    String finalClassName = className;
                    int finalTeacherId = teacherId;
                    HashMap<Integer, Integer> finalClassIdMap = classIdMap;
                    HashMap<String, Object> finalSpailClassMap = specailClassMap;
                    // The class list is turned into JSON when the user clicks, not when the
                    // listener is set.
                    planLayout.setOnClickListener(v -> ARouter.getInstance().build("/CLASSROOM/DETAIL_ACT_MAP")
                            .withInt("classId", finalClassId)
                            .withString("className", finalClassName)
                            .withInt("teacherId", finalTeacherId)
                            .withInt("planType", planType)
                            .withSerializable("classIdMap", finalClassIdMap)
                            .withSerializable("specailClassMap", finalSpailClassMap)
                            .withString("myBatchClassList", GsonUtils.toJson(myBatchClassList))
                            .navigation());
                    // The button opens the same classroom page with the same extras as the whole
                    // plan layout above.
                    planFuncTv.setOnClickListener(v -> ARouter.getInstance().build("/CLASSROOM/DETAIL_ACT_MAP")
                            .withInt("classId", finalClassId)
                            .withString("className", finalClassName)
                            .withInt("teacherId", finalTeacherId)
                            .withInt("planType", planType)
                            .withSerializable("classIdMap", finalClassIdMap)
                            .withSerializable("specailClassMap", finalSpailClassMap)
                            .withString("myBatchClassList", GsonUtils.toJson(myBatchClassList))
                            .navigation());

                    courseNameTv.setText(className);

                    planTitleArrowIv.setVisibility(View.VISIBLE);
                } else {
                    // Daily-task entry. The plan id is sent to the task page, and an empty task
                    // name shows the prompt text in its place.
                    planTitleIv.setImageResource(R.drawable.ic_plan_title);
                    planEmptyLayout.setVisibility(View.GONE);
                    planFuncLayout.setVisibility(View.VISIBLE);
                    planCountTv.setVisibility(View.GONE);
                    planFuncTv.setVisibility(View.GONE);

                    planNameTv.setText("内部班每日任务");
                    if (TextUtils.isEmpty(plan.getTaskName())) {
                        courseNameTv.setText("快去领取新任务吧~");
                    } else {
                        courseNameTv.setText("当前任务：" + plan.getTaskName());
                    }
                    planTitleArrowIv.setVisibility(View.VISIBLE);
                    planLayout.setOnClickListener(v -> {
                        ARouter.getInstance().build("/PLAN/TASK_ACT_MAP")
                                .withInt("planId", plan.getId())
                                .navigation();
                    });
                    planNameTv.setOnClickListener(v -> {
                        ARouter.getInstance().build("/PLAN/TASK_ACT_MAP")
                                .withInt("planId", plan.getId())
                                .navigation();
                    });

                    // The guide call passes a different number in each branch (3 here; 2, 1 and 0
                    // elsewhere) and runs only for planType 1.
                    if (planType == 1) {
                        AppRouterService.showHomeGuide(mAct, 3);
                    }
                }
            } else {
                // Non-VIP user with a plan: the plan name, a follower count and, when the card ids
                // are present, a continue button.
                planEmptyLayout.setVisibility(View.GONE);
                planFuncLayout.setVisibility(View.VISIBLE);
                planCountTv.setVisibility(View.VISIBLE);
                // A null join count is shown as 0. Example: joinNum 128 gives "128人正在跟学".
                planCountTv.setText(String.format("%s人正在跟学", plan.getJoinNum() == null ? 0 : plan.getJoinNum()));
                planNameTv.setText(plan.getName());
                Drawable right = mAct.getResources().getDrawable(R.drawable.ic_arrow_right_gray);
                right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                planTitleArrowIv.setVisibility(View.VISIBLE);
                // Only the plan name opens the plan detail page. The rangType extra carries
                // planType, and view_from depends on it.
                planNameTv.setOnClickListener(v -> {
                    // 跳转普通计划
                    ARouter.getInstance().build("/PLAN/DETAIL_ACT_MAP")
                            .withInt("planId", plan.getId())
                            .withInt("rangType", planType)
                            .withString("view_from", planType == 1 ? "首页" : "主观题专区")
                            .navigation();
                });

                // The continue button needs card, course package and course ids together; if any
                // is missing, the tag image is shown instead.
                if (plan.getCardId() != null && plan.getCoursePackId() != null && plan.getCourseId() != null) {
                    courseNameTv.setVisibility(View.VISIBLE);
                    courseNameTv.setText(plan.getCardName());
                    planFuncTv.setText("继续");
                    planFuncTv.setVisibility(View.VISIBLE);
                    planFuncTv.setOnClickListener(v -> {
                        // The login check runs again at click time, because the user may have
                        // logged out after the card was drawn.
                        if (!UserRouterService.isUserLogin()) {
                            AppRouterService.showNoLoginDialog(mAct);
                            return;
                        }
                        // Plans of type 3 skip the permission check and go to the goods page by
                        // plan id.
                        if (plan.getType() == 3) {
                            AppRouterService.getGoodsToCampByGoodsId(mAct, "", plan.getId());
                            return;
                        }

                        // The permission check must pass before navigating.
                        // PlanCourseAuthObserver receives the result, and the plan id is sent
                        // as 0 when it is null.
                        if (plan.getCoursePackId() > 0 && plan.getCoursePackId() != null && plan.getCourseId() != null) {
                            // The listener lambda captures the card, so this observer receives the
                            // MainPlanDetailView instance and not the button.
                            MainHttp.checkCoursePkgAuth(UserRouterService.getUserId(), plan.getId() == null ? 0 : plan.getId()
                                    , plan.getCoursePackId(), plan.getCourseId())
                                    .subscribe(new PlanCourseAuthObserver(this, plan));
                        } else {
                            // Shown when the course package id is zero or less; no request is
                            // sent.
                            ToastUtils.showShort("学习包信息异常，请刷新重试");
                        }
                    });

                    if (planType == 1) {
                        AppRouterService.showHomeGuide(mAct, 2);
                    }
                } else {
                    planTagIv.setVisibility(View.VISIBLE);
                    courseNameTv.setVisibility(View.GONE);
                    planFuncTv.setVisibility(View.GONE);

                    if (planType == 1) {
                        AppRouterService.showHomeGuide(mAct, 1);
                    }
                }
            }
        } else {
            // No plan, or a plan without an id, reaches this branch, which first hides the title
            // arrow.
            planTitleArrowIv.setVisibility(View.GONE);
            // Guests get the same empty state that refresh sets up for the guest path.
            if (!UserRouterService.isUserLogin()) {
                planEmptyLayout.setVisibility(View.VISIBLE);
                planFuncLayout.setVisibility(View.GONE);
                planFuncTv.setVisibility(View.GONE);
                planCountTv.setVisibility(View.GONE);
                planCountTv.setText("专属计划，轻松过关");
            } else {
                // A VIP-style user with no plan clears the stored plan id to 0 and then runs the
                // same class lookup as the plan branch above.
                if ((UserRouterService.userGetIsVip() == 1 && planType == 1)
                        || (UserRouterService.getIsSubjectiveVip() == 1 && planType == 2)
                        || (UserRouterService.getUserIsDoubleAndBeforeMock())) {

                    //更新当前用户选中的计划
                    if (planType == 1) {
                        // 0 is stored here as the plan id for the matching planType, in place of a
                        // real id.
                        UserRouterService.updatePlanIdO(0);
                    } else if (planType == 2) {
                        UserRouterService.updatePlanIdS(0);
                    }
                    List<ClassInfo> myBatchClassList = new ArrayList<>(0);
                    HashMap<String, Object> specailClassMap = new HashMap<>();
                    HashMap<Integer, Integer> classIdMap = new HashMap<>();
                    int classId = 0;
                    int teacherId = 0;
                    String className = "";
                    UserInfoResp infoResp = GsonUtils.fromJson(UserRouterService.getUserInfo(), UserInfoResp.class);
                    if (infoResp != null && infoResp.getBatchList() != null && infoResp.getBatchList().size() > 0) {
                        for (UserInfoResp.Batch batch : infoResp.getBatchList()) {
                            if (AppRouterService.getCurAppType() == 1) {
                                if ((batch.getMockType() == 1 || batch.getMockType() == 3) && batch.getClassId() > 0 && batch.getStatus() == 2) {

                                    ClassInfo targetClassInfo = new ClassInfo();
                                    targetClassInfo.classId = batch.getClassId();
                                    targetClassInfo.hasFirst = batch.isHasFirst();
                                    targetClassInfo.hasRad = batch.isHasRad();
                                    targetClassInfo.nikeName = batch.getClassNikeName();
                                    targetClassInfo.umiId = batch.getUmiId();
                                    targetClassInfo.mockType = batch.getMockType();
                                    myBatchClassList.add(targetClassInfo);
                                }
                            } else if (AppRouterService.getCurAppType() == 2) {
                                if ((batch.getMockType() == 2 && batch.getClassId() > 0 && batch.getStatus() == 2)) {

                                    ClassInfo targetClassInfo = new ClassInfo();
                                    targetClassInfo.classId = batch.getClassId();
                                    targetClassInfo.hasFirst = batch.isHasFirst();
                                    targetClassInfo.hasRad = batch.isHasRad();
                                    targetClassInfo.nikeName = batch.getClassNikeName();
                                    targetClassInfo.umiId = batch.getUmiId();
                                    targetClassInfo.mockType = batch.getMockType();
                                    myBatchClassList.add(targetClassInfo);
                                }
                            }

                            if (batch.isHasFirst()) {
                                specailClassMap.put("first", batch.getClassId());
                            }
                            if (batch.isHasRad()) {
                                specailClassMap.put("rad", batch.getClassId());
                            }

                            if (batch.getMockType() == 1 && planType == 1 && batch.getStatus() == 2) {
                                classId = batch.getClassId();
                                className = batch.getClassNikeName();
                                teacherId = batch.getUmiId();
                            } else if (batch.getMockType() == 3 && planType == 2 && batch.getStatus() == 2) {
                                classId = batch.getClassId();
                                className = batch.getClassNikeName();
                                teacherId = batch.getUmiId();
                            }
                            classIdMap.put(batch.getClassId(), batch.getMockType());
                        }

                        LogUtils.e(classId, className);
                    }
                    // Same classroom entry as in the plan branch, built from the same batch data.
                    if (classId > 0) {
                        planTitleIv.setImageResource(R.drawable.ic_plan_class);
                        planEmptyLayout.setVisibility(View.GONE);
                        planFuncLayout.setVisibility(View.VISIBLE);
                        planCountTv.setVisibility(View.GONE);
                        planFuncTv.setVisibility(View.VISIBLE);
                        courseNameTv.setVisibility(View.VISIBLE);

                        planNameTv.setText("进入班级教室");
                        planFuncTv.setText("进入");
                        int finalClassId = classId;
                        String finalClassName = className;
                        int finalTeacherId = teacherId;
                        HashMap<Integer, Integer> finalClassIdMap = classIdMap;
                        HashMap<String, Object> finalSpailClassMap = specailClassMap;
                        planLayout.setOnClickListener(v -> ARouter.getInstance().build("/CLASSROOM/DETAIL_ACT_MAP")
                                .withInt("classId", finalClassId)
                                .withString("className", finalClassName)
                                .withInt("teacherId", finalTeacherId)
                                .withInt("planType", planType)
                                .withSerializable("classIdMap", finalClassIdMap)
                                .withSerializable("specailClassMap", finalSpailClassMap)
                                .withString("myBatchClassList", GsonUtils.toJson(myBatchClassList))
                                .navigation());
                        planFuncTv.setOnClickListener(v -> ARouter.getInstance().build("/CLASSROOM/DETAIL_ACT_MAP")
                                .withInt("classId", finalClassId)
                                .withString("className", finalClassName)
                                .withInt("teacherId", finalTeacherId)
                                .withInt("planType", planType)
                                .withSerializable("classIdMap", finalClassIdMap)
                                .withSerializable("specailClassMap", finalSpailClassMap)
                                .withString("myBatchClassList", GsonUtils.toJson(myBatchClassList))
                                .navigation());

                        courseNameTv.setText(className);

                        planTitleArrowIv.setVisibility(View.VISIBLE);
                    } else {
                        // Daily-task entry without a plan: the prompt text is fixed, and the task
                        // page is opened with planId 0.
                        planTitleIv.setImageResource(R.drawable.ic_plan_title);
                        planEmptyLayout.setVisibility(View.GONE);
                        planFuncLayout.setVisibility(View.VISIBLE);
                        planFuncTv.setVisibility(View.GONE);
                        planCountTv.setVisibility(View.GONE);

                        planNameTv.setText("内部班每日任务");
                        courseNameTv.setText("快去领取新任务吧~");
                        planTitleArrowIv.setVisibility(View.VISIBLE);
                        planLayout.setOnClickListener(v -> {
                            ARouter.getInstance().build("/PLAN/TASK_ACT_MAP")
                                    .withInt("planId", 0)
                                    .navigation();
                        });
                        planNameTv.setOnClickListener(v -> {
                            ARouter.getInstance().build("/PLAN/TASK_ACT_MAP")
                                    .withInt("planId", 0)
                                    .navigation();
                        });
                        if (planType == 1) {
                            AppRouterService.showHomeGuide(mAct, 3);
                        }
                    }
                } else {
                    // Logged-in non-VIP user with no plan: a planner entry whose button opens the
                    // planner list for this planType.
                    planEmptyLayout.setVisibility(View.GONE);
                    planFuncLayout.setVisibility(View.VISIBLE);
                    planCountTv.setVisibility(View.VISIBLE);
                    planCountTv.setText("规划带学，轻松过关");
                    planNameTv.setText("规划师带学");
                    courseNameTv.setVisibility(View.GONE);
                    planFuncTv.setVisibility(View.VISIBLE);
                    planFuncTv.setText("选计划");
                    // A page-view event for the planner page is recorded before the planner list
                    // opens.
                    planFuncTv.setOnClickListener(v -> {
                        SellaTiaCollect.planner_page_view(mAct, "首页");
                        // 选择计划
                        ARouter.getInstance().build("/PLAN/TEACHER_LIST_ACT_MAP")
                                .withInt("rangType", planType)
                                .navigation();
                    });
                    // Guide number 0, again only for planType 1.
                    if (planType == 1) {
                        AppRouterService.showHomeGuide(mAct, 0);
                    }
                }
            }
        }
    }

    /**
     * 学习记录
     *
     * @param plan
     */
    private void updateCourse(HomePlan plan) {
        // Hidden for guests whatever plan data arrived; the plan must also have an id to be shown.
        if (!UserRouterService.isUserLogin()) {
            courseRecordLayout.setVisibility(View.GONE);
        } else if (plan != null && plan.getId() != null) {
            // The title falls back to "上次学习" when the plan has no name, and the tag view is hidden
            // when the tag is empty.
            courseRecordLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(plan.getName())) {
                courseTitleTv.setText(plan.getName());
            } else {
                courseTitleTv.setText("上次学习");
            }
            if (!TextUtils.isEmpty(plan.getTag())) {
                courseTagTv.setVisibility(View.VISIBLE);
                courseTagTv.setText(plan.getTag());
            } else {
                courseTagTv.setVisibility(View.GONE);
            }


            // Type 3 plans hide the learner count; for the others a null count is shown as 0, for
            // example "0人学习".
            if (plan.getType() != 3) {
                courseJoinNumTv.setVisibility(View.VISIBLE);
                courseJoinNumTv.setText(String.format("%s人学习", plan.getJoinNum() == null ? 0 : plan.getJoinNum()));
            } else {
                courseJoinNumTv.setVisibility(View.GONE);
            }

            // The listener is replaced on each refresh and reads the plan it captured, so a click
            // always acts on the last drawn course.
            courseRecordLayout.setOnClickListener(v -> {
                if (!UserRouterService.isUserLogin()) {
                    AppRouterService.showNoLoginDialog(mAct);
                    return;
                }

                // As in updatePlan, type 3 goes to the goods page without a permission check.
                if (plan.getType() == 3) {
                    AppRouterService.getGoodsToCampByGoodsId(mAct, "", plan.getId());
                    return;
                }

                // A missing package id, or a value of zero or less, shows a toast and does not
                // navigate. The result goes to
                // CourseRecordAuthObserver.
                if (plan.getCoursePackId() != null && plan.getCoursePackId() > 0) {
                    // Here the plan id is passed as it is, unlike the continue button in
                    // updatePlan, which sends 0 for a null id.
                    MainHttp.checkCoursePkgAuth(UserRouterService.getUserId(), plan.getId()
                            , plan.getCoursePackId(), plan.getCourseId())
                            .subscribe(new CourseRecordAuthObserver(this, plan));
                } else {
                    ToastUtils.showShort("学习包信息异常，请刷新重试");
                }
            });

        } else {
            courseRecordLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 课程权限检查结果
     *
     * @param data
     * @param currentTime
     */
    final void coursePkgAuthResult(CoursePkgAuth data, Long currentTime, HomePlan plan, int flag) {
        // Nothing is shown at all when data is null or currentTime is null or not positive. Status
        // 2 with a plan opens a course. Otherwise an end time at or before currentTime gives the
        // expiry toast, and anything else gives the no-permission toast. Example: status 1,
        // endTime 1000 and currentTime 1500 show "课程已过有效期".
        if (data != null && currentTime != null && currentTime > 0) {
            if (data.getStatus() == 2 && plan != null) {
                // flag 0 goes to toPlanStudy and flag 1 to toCourseStudy; any other flag value
                // does nothing.
                if (flag == 0) {
                    toPlanStudy(plan);
                } else if (flag == 1) {
                    toCourseStudy(plan);
                }
            } else if (data.getEndTime() != null && data.getEndTime() <= currentTime) {
                ToastUtils.showShort("课程已过有效期");
            } else {
                ToastUtils.showShort("暂无权限学习此课程");
            }
        }
    }

    /**
     * Opens the course from a plan, with the plan id, package id and course id. A course type of 2
     * goes to the net-disk course page, and any other type goes to the course detail page.
     */
    private void toPlanStudy(HomePlan plan) {
        // The list update is sent and not waited for: both callbacks are empty, and navigation
        // below goes ahead at once whatever the result.
        MainHttp.updateMyCourseList(plan.getCoursePackId(), UserRouterService.getUserId())
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {

                    }
                });
        if (plan.getCourseType() != null && plan.getCourseType() == 2) {
            //去网盘课程页面
            ARouter.getInstance().build("/COURSE/NET_DISK_COURSE_ACT_MAP")
                    .withInt("planId", plan.getId())
                    .withInt("coursePkgId", plan.getCoursePackId())
                    .withInt("courseId", plan.getCourseId())
                    .navigation(mAct);
        } else {
            //程序后台播放，切换卡片弹框提示
            if (AppRouterService.getRouterApplication().getPlaying()) {
                // The name comes from the name TextView inside the FloatingView when one exists;
                // if it is empty, the dialog says "其他卡片".
                String cardName = "";
                if (FloatingView.get() != null && FloatingView.get().getView() != null) {
                    TextView name = FloatingView.get().getView().findViewById(R.id.name);
                    cardName = name.getText().toString();
                }

                // Two spans make up the dialog text: the playing line at 16dp and the question at
                // 14dp, joined by two line breaks. Example: a card named "Lesson 3" gives
                // "你正在播放「Lesson 3」" and then the question.
                SpannableStringBuilder builder = new SpannableStringBuilder();
                SpannableString span = new SpannableString("你正在播放" + (TextUtils.isEmpty(cardName) ? "其他卡片" : "「" + cardName + "」"));
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(ConvertUtils.dp2px(16));
                span.setSpan(absoluteSizeSpan, 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString spanTip = new SpannableString("\n\n是否切换到选中的卡片");
                AbsoluteSizeSpan absoluteSizeSpanTip = new AbsoluteSizeSpan(ConvertUtils.dp2px(14));
                spanTip.setSpan(absoluteSizeSpanTip, 0, spanTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(span).append(spanTip);

                // Only the OK click is bound here and it opens the selected card; no cancel action
                // is set in this builder.
                new NormalDialog.Builder(mAct)
                        .setContent(builder)
                        .setTitle("提示")
                        .setOkText("确定切换")
                        .setCancelText("继续播放")
                        .setOkColor(mAct.getResources().getColor(R.color.theme_color))
                        .setOkClick(v -> {
                            // The planId extra is what separates this route from the one in
                            // toCourseStudy.
                            ARouter.getInstance().build("/COURSE/DETAIL_ACT_MAP")
                                    .withInt("planId", plan.getId())
                                    .withInt("coursePkgId", plan.getCoursePackId())
                                    .withString("coursePkgName", plan.getName())
                                    .withInt("courseId", plan.getCourseId())
                                    .withInt("cardId", plan.getCardId())
                                    .navigation(mAct);
                        }).build().show();
            } else {
                // Nothing is playing, so the detail page opens straight away without a dialog.
                ARouter.getInstance().build("/COURSE/DETAIL_ACT_MAP")
                        .withInt("planId", plan.getId())
                        .withInt("coursePkgId", plan.getCoursePackId())
                        .withString("coursePkgName", plan.getName())
                        .withInt("courseId", plan.getCourseId())
                        .withInt("cardId", plan.getCardId())
                        .navigation(mAct);
            }
        }
    }

    /**
     * Same routing as toPlanStudy but with no plan id and no course-list update. The switch dialog
     * also needs an activity that is neither destroyed nor finishing; otherwise the page opens
     * directly.
     */
    private void toCourseStudy(HomePlan plan) {
        if (plan.getCourseType() != null && plan.getCourseType() == 2) {
            //去网盘课程页面
            ARouter.getInstance().build("/COURSE/NET_DISK_COURSE_ACT_MAP")
                    .withInt("coursePkgId", plan.getCoursePackId())
                    .withInt("courseId", plan.getCourseId())
                    .navigation(mAct);
        } else {
            //程序后台播放，切换卡片弹框提示
            if (AppRouterService.getRouterApplication().getPlaying() && mAct != null && !mAct.isDestroyed()&&!mAct.isFinishing()) {
                // The card name is read the same way as in toPlanStudy, with the same fallback
                // text.
                String cardName = "";
                if (FloatingView.get() != null && FloatingView.get().getView() != null) {
                    TextView name = FloatingView.get().getView().findViewById(R.id.name);
                    cardName = name.getText().toString();
                }

                SpannableStringBuilder builder = new SpannableStringBuilder();
                SpannableString span = new SpannableString("你正在播放" + (TextUtils.isEmpty(cardName) ? "其他卡片" : "「" + cardName + "」"));
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(ConvertUtils.dp2px(16));
                span.setSpan(absoluteSizeSpan, 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString spanTip = new SpannableString("\n\n是否切换到选中的卡片");
                AbsoluteSizeSpan absoluteSizeSpanTip = new AbsoluteSizeSpan(ConvertUtils.dp2px(14));
                spanTip.setSpan(absoluteSizeSpanTip, 0, spanTip.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(span).append(spanTip);

                new NormalDialog.Builder(mAct)
                        .setContent(builder)
                        .setTitle("提示")
                        .setOkText("确定切换")
                        .setCancelText("继续播放")
                        .setOkColor(mAct.getResources().getColor(R.color.theme_color))
                        .setOkClick(v -> {
                            ARouter.getInstance().build("/COURSE/DETAIL_ACT_MAP")
                                    .withInt("coursePkgId", plan.getCoursePackId())
                                    .withString("coursePkgName", plan.getName())
                                    .withInt("courseId", plan.getCourseId())
                                    .withInt("cardId", plan.getCardId())
                                    .navigation(mAct);
                        }).build().show();
            } else {
                // Direct route used when nothing is playing or the activity can no longer show a
                // dialog.
                ARouter.getInstance().build("/COURSE/DETAIL_ACT_MAP")
                        .withInt("coursePkgId", plan.getCoursePackId())
                        .withString("coursePkgName", plan.getName())
                        .withInt("courseId", plan.getCourseId())
                        .withInt("cardId", plan.getCardId())
                        .navigation(mAct);
            }
        }
    }

    /**
     * 公开课
     *
     * @param info
     */
    private void updateOpenClass(OpenClassInfo info) {
        // VIP-style users never see the open-class strip; the return also leaves any earlier click
        // listener on the hidden layout.
        if ((UserRouterService.userGetIsVip() == 1 && planType == 1)
                || (UserRouterService.getIsSubjectiveVip() == 1 && planType == 2)
                || (UserRouterService.getUserIsDoubleAndBeforeMock())) {
            openClassInfoLayout.setVisibility(View.GONE);
            return;
        }
        // An info with an id shows its name followed by the text OpenClassInfo.getStatusName gives
        // for its status; otherwise a fixed fallback line is shown, so the strip is visible in
        // both cases.
        if (info != null && info.getId() != null) {
            openClassInfoLayout.setVisibility(View.VISIBLE);
            openClassInfoTv.setText(info.getName() + OpenClassInfo.getStatusName(info.getStatus()));
        } else {
            openClassInfoLayout.setVisibility(View.VISIBLE);
            openClassInfoTv.setText("查看晨光开班班次");
        }
        // Login is checked at click time: guests go to the login page, and logged-in users open
        // the class introduction page for this planType.
        openClassInfoLayout.setOnClickListener(v -> {
            if (UserRouterService.isUserLogin()) {
                ARouter.getInstance().build("/CLASSES/INTRODUCE_ACT_MAP")
                        .withInt("rangType", planType)
                        .navigation();
            } else {
                UserRouterService.goLoginPage(mAct);
            }
        });
    }
}
