/*
 * Holds the plan, its stages, the user's groups and the booking reply in fields. Every loader
 * writes its own field and then redraws through updatePlan, so replies may arrive in any order.
 * Nothing is drawn until the plan is known. The class-id path chains the stage and booking loads
 * after the plan; the plan-id path loads only the plan, and loadStepDetail and loadGroupInfo are
 * called separately.
 */
package com.sellatia.plan.detail;

import com.sellatia.base.BaseActivity;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.plan.http.PlanHttp;
import com.sellatia.plan.http.course.CourseEntity;
import com.sellatia.plan.http.course.StepEntity;
import com.sellatia.plan.http.plan.PlanEntity;
import com.sellatia.plan.http.sub.SubResp;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a plan (by plan id or by class id), its stages and the user's study groups, and joins,
 * books or buys it. The view is redrawn with whatever has arrived so far.
 */
public class DetailPresenter implements DetailContract.Presenter {

    private final DetailContract.View mView;
    /**
     * This field is null until a plan reply arrives. While it is null, updatePlan and
     * openGoodsDetail do nothing, and addPlan sends type 0 with no free flag.
     */
    private PlanEntity mPlanEntity;
    /**
     * The field starts empty rather than null, so a redraw before the stage reply still passes a
     * list.
     */
    private List<StepEntity> mStepList = new ArrayList<>();
    /**
     * The field starts empty rather than null; a reply without data also leaves an empty list.
     */
    private List<String> mGroupList = new ArrayList<>();
    /**
     * This field is null until loadSubState answers; isSubscribed reads it.
     */
    private SubResp mSubResp;

    public DetailPresenter(DetailContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    /**
     * Stage, group and booking replies that arrive before the plan stay in their fields and are
     * drawn once the plan arrives.
     */
    private void updatePlan() {
        if (mPlanEntity != null) {
            mView.updatePlan(mPlanEntity, mStepList, mGroupList);
        }
    }

    @Override
    public void loadPlanDetail(int planId) {
        // This path loads only the plan. Stages, groups and booking state must be requested by
        // their own calls.
        mView.showCurLoading();
        PlanHttp.planInfo(mView.getSelfLifeCycle(new PlanEntity()), planId, UserRouterService.getUserId())
                .subscribe(new ApiObserver<BaseResponse<PlanEntity>>() {
                    @Override
                    public void apiSuc(BaseResponse<PlanEntity> response) {
                        mView.disCurLoading();
                        mPlanEntity = response.getData();
                        if (mPlanEntity == null) {
                            // A missing plan is passed on explicitly, so the view still hears
                            // about it; updatePlan would skip a null plan.
                            mView.updatePlan(null, mStepList, mGroupList);
                        } else {
                            updatePlan();
                        }
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    /**
     * A class (batch) plan: its stages and the booking state of the class follow the plan.
     */
    @Override
    public void loadPlanDetailByClassId(int classId) {
        mView.showCurLoading();
        PlanHttp.planInfoByClassId(mView.getSelfLifeCycle(new PlanEntity()), classId)
                .subscribe(new ApiObserver<BaseResponse<PlanEntity>>() {
                    @Override
                    public void apiSuc(BaseResponse<PlanEntity> response) {
                        mView.disCurLoading();
                        mPlanEntity = response.getData();
                        if (mPlanEntity == null) {
                            mView.updatePlan(null, mStepList, mGroupList);
                            return;
                        }
                        updatePlan();
                        // The stages are fetched with the plan's id and the booking state with the
                        // class id. Both wait for the plan, because the stage request needs its
                        // id.
                        loadStepDetail(mPlanEntity.getId());
                        loadSubState(classId);
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    @Override
    public PlanEntity getPlanEntity() {
        return mPlanEntity;
    }

    @Override
    public void openGoodsDetail(BaseActivity activity) {
        if (mPlanEntity == null) {
            return;
        }
        // The 0 only fixes T as Integer. No loader is shown for this lookup.
        PlanHttp.goodsIdByBatchId(mView.getSelfLifeCycle(0), mPlanEntity.getObjectId())
                .subscribe(new ApiObserver<BaseResponse<Integer>>() {
                    @Override
                    public void apiSuc(BaseResponse<Integer> response) {
                        // A null or non-positive goods id opens nothing.
                        if (response.getData() != null && response.getData() > 0) {
                            AppRouterService.goodsGetItemDetail(activity, "", response.getData(), null, "学习规划");
                        }
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    @Override
    public boolean isSubscribed() {
        // The plan counts as booked only when the check returned a record with a positive id. A
        // null reply or id 0 means not booked.
        return mSubResp != null && mSubResp.id > 0;
    }

    @Override
    public void loadSubState(int batchId) {
        PlanHttp.checkSub(mView.getSelfLifeCycle(new SubResp()), UserRouterService.getUserId(), batchId)
                .subscribe(new ApiObserver<BaseResponse<SubResp>>() {
                    @Override
                    public void apiSuc(BaseResponse<SubResp> response) {
                        // The reply is stored even when null, which turns isSubscribed back to
                        // false.
                        mSubResp = response.getData();
                        updatePlan();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    /**
     * Each stage is a header row followed by its course packs.
     */
    @Override
    public List<DetailContract.TempPlanCourse> generateStepList() {
        // Builds the flat list in stage order. For example, stages A with courses a1 and a2 and
        // stage B with none give [A, A/a1, A/a2, B]. Header rows leave courseEntity unset.
        List<DetailContract.TempPlanCourse> list = new ArrayList<>();
        for (StepEntity step : mStepList) {
            DetailContract.TempPlanCourse head = new DetailContract.TempPlanCourse();
            head.stepEntity = step;
            list.add(head);
            // A stage with null packageVos adds only its header row.
            if (step.packageVos != null) {
                for (CourseEntity course : step.packageVos) {
                    DetailContract.TempPlanCourse item = new DetailContract.TempPlanCourse();
                    item.stepEntity = step;
                    item.courseEntity = course;
                    list.add(item);
                }
            }
        }
        return list;
    }

    @Override
    public void joinGroup() {
        // The group list is not touched here; mGroupList changes only through loadGroupInfo.
        UserRouterService.joinGroup(mView.getSelf());
    }

    /**
     * With isList the whole page is redrawn, otherwise only the group row.
     */
    @Override
    public void loadGroupInfo(boolean isList) {
        // The empty list only fixes T as List<String>.
        PlanHttp.groupInfo(mView.getSelfLifeCycle(new ArrayList<String>(0)), UserRouterService.getUserId(), AppRouterService.getCurAppType())
                .subscribe(new ApiObserver<BaseResponse<List<String>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<String>> response) {
                        // A null reply becomes an empty list, so redraws never pass null groups.
                        mGroupList = response.getData() == null ? new ArrayList<>(0) : response.getData();
                        if (isList) {
                            updatePlan();
                        } else {
                            // Only the group row is redrawn, but mGroupList is still updated, so
                            // the next full redraw shows the new groups too.
                            mView.updateGroup(mGroupList);
                        }
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    @Override
    public void loadStepDetail(int planId) {
        // This load runs without the loading indicator; errors still go to the shared handler.
        PlanHttp.planStepInfo(mView.getSelfLifeCycle(new ArrayList<StepEntity>(0)), planId)
                .subscribe(new ApiObserver<BaseResponse<List<StepEntity>>>() {
                    @Override
                    public void apiSuc(BaseResponse<List<StepEntity>> response) {
                        // A null reply becomes an empty list, so generateStepList can iterate
                        // without a check.
                        mStepList = response.getData() == null ? new ArrayList<>(0) : response.getData();
                        updatePlan();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    /**
     * Joins the plan of a teacher (classId is the plan's object id).
     */
    @Override
    public void addPlan(int planId, int classId) {
        mView.showCurLoading();
        // The type and free flag come from the loaded plan. Without one, the request sends type 0
        // and false.
        PlanHttp.addPlan(mView.getSelfLifeCycle(new Object()), planId, mPlanEntity == null ? 0 : mPlanEntity.getType(),
                UserRouterService.getUserId(), classId, UserRouterService.getUserAvatar(), mPlanEntity != null && mPlanEntity.isHasFree())
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        mView.addSuc();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }

    /**
     * Books the internal class: the class starts later and the user is told by text message.
     */
    @Override
    public void subPlan(int batchId) {
        mView.showCurLoading();
        // The user's phone number goes with the booking request.
        PlanHttp.subPlan(mView.getSelfLifeCycle(new Object()), UserRouterService.getUserId(), batchId, UserRouterService.getUserPhone())
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        mView.subSuc();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> response) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(response);
                    }
                });
    }
}
