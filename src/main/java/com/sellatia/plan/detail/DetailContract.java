/*
 * Declares the view and presenter contract for the plan detail screen in an MVP split. It also
 * declares TempPlanCourse, the single row type that lets stage and course entries share one
 * RecyclerView list. The presenter interface covers loading plan, subscription and group data and
 * joining or leaving a plan. Results come back through the view's update and success callbacks.
 */
package com.sellatia.plan.detail;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sellatia.base.BaseActivity;
import com.sellatia.base.mvp.BasePresenter;
import com.sellatia.base.mvp.BaseView;
import com.sellatia.http.BaseResponse;
import com.sellatia.plan.http.course.CourseEntity;
import com.sellatia.plan.http.course.StepEntity;
import com.sellatia.plan.http.plan.PlanEntity;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.List;

public interface DetailContract {

    /**
     * Implemented by the screen; the presenter calls these methods to push data and loading state.
     */
    interface View extends BaseView {
        //更新计划
        void updatePlan(PlanEntity planEntity, List<StepEntity> stepList, List<String> imgList);

        BaseActivity getSelf();

        <T> LifecycleTransformer<BaseResponse<T>> getSelfLifeCycle(T t);

        //小组
        void updateGroup(List<String> userAvatarList);

        void addSuc();

        void subSuc();

        void refresh();

        void locationView(int position);

        void disCurLoading();

        void dialogAsk();

        void showCurLoading();

        void nextClass();

        void updateTabIndex(int index);

    }

    interface Presenter extends BasePresenter {
        //加载计划
        void loadPlanDetail(int planId);

        //加载计划
        void loadPlanDetailByClassId(int planId);

        //获取当前Detail实体
        PlanEntity getPlanEntity();

        //打开商品详情页面
        void openGoodsDetail(BaseActivity activity);

        boolean isSubscribed();

        //加载订阅状态
        void loadSubState(int planId);

        //生成可供RecyclerView使用的集合
        List<TempPlanCourse> generateStepList();

        //加入群组
        void joinGroup();

        //加载小组信息
        void loadGroupInfo(boolean isList);

        void loadStepDetail(int step);

        void addPlan(int planId, int classId);

        void subPlan(int planId);
    }

    //统一RecyclerView中的数据类型
    class TempPlanCourse implements MultiItemEntity {
        /**
         * Read directly by DetailAdapter: stepEntity for stage rows, courseEntity for course rows.
         */
        public StepEntity stepEntity;
        public CourseEntity courseEntity;

        @Override
        public int getItemType() {
            // Type 0 marks a stage row and 1 a course row; a row holding both entities counts as a
            // course.
            return courseEntity == null ? 0 : 1;
        }
    }
}
