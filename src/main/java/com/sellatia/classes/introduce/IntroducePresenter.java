/*
 * Loads class entries for the introduce screen and runs the screen's two actions, opening a goods
 * detail page and booking a plan, reporting back through IntroduceContract.View. For app type 1,
 * two list requests run at once and fill separate object and subject lists. showIntroduce waits
 * until both lists are non-null, so whichever response arrives second triggers it. For other app
 * types, one request fills the subject list and the object list is set empty. While each list is
 * built, the index of the page to show first is recorded.
 */
package com.sellatia.classes.introduce;

import com.blankj.utilcode.util.ToastUtils;
import com.sellatia.classes.http.ClassesHttp;
import com.sellatia.classes.http.introduce.IntroduceEntity;
import com.sellatia.http.ApiObserver;
import com.sellatia.http.BaseResponse;
import com.sellatia.http.ResponseCodeDeal;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.sellatia.routercore.moduleservice.UserRouterService;

import java.util.ArrayList;
import java.util.List;

public class IntroducePresenter implements IntroduceContract.Presenter {

    private final IntroduceContract.View mView;
    /**
     * Index of the first status-1 entry in the object list, or, if none, of the first status-0
     * entry; -1 when neither exists. Example: statuses 2,0,0,1 give index 1 after the second
     * entry, then 3 once the status-1 entry is seen.
     */
    private int mObjectIngPageIndex = -1;
    private int mSubjectIngPageIndex = -1;
    /**
     * Becomes true at the first status-1 entry. After that, the index above no longer changes.
     */
    private boolean mObjectHasSignIng = false;
    private boolean mSubjectHasSignIng = false;
    /**
     * Null means no response has arrived yet. The pairing checks in loadIntroduce depend on this.
     */
    private ArrayList<IntroduceEntity> mObjectIntroduceList = null;
    private ArrayList<IntroduceEntity> mSubjectIntroduceList = null;

    public IntroducePresenter(IntroduceContract.View view) {
        mView = view;
    }

    @Override
    public void init() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void openGoodsDetail(int entityId) {
        mView.showCurLoading();
        // Looks up the goods id for the batch id, then routes to the goods detail page.
        ClassesHttp.goodsIdByBatchId(mView.getSelfLifeCycle(new Integer(0)), entityId)
                .subscribe(new ApiObserver<BaseResponse<Integer>>() {
                    @Override
                    public void apiSuc(BaseResponse<Integer> baseResponse) {
                        // A success with no data still clears the loading state, and shows a toast
                        // instead of routing.
                        if (baseResponse.getData() != null) {
                            AppRouterService.goodsGetItemDetail(mView.getSelf(), "", baseResponse.getData(), "内部班", "开班信息");
                            mView.disCurLoading();
                        } else {
                            mView.disCurLoading();
                            ToastUtils.showShort("未能获取到商品");
                        }
                    }

                    @Override
                    public void apiError(BaseResponse<Object> baseResponse) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(baseResponse);
                    }
                });
    }

    @Override
    public void subPlan(int planId) {
        mView.showCurLoading();
        // Sends the current user id and bound phone along with the plan id. The view hears of the
        // outcome only on success, through subSuc; errors go to ResponseCodeDeal.
        ClassesHttp.subPlan(mView.getSelfLifeCycle(new Object()), UserRouterService.getUserId(), planId, UserRouterService.getUserBindPhone())
                .subscribe(new ApiObserver<BaseResponse<Object>>() {
                    @Override
                    public void apiSuc(BaseResponse<Object> objectBaseResponse) {
                        mView.disCurLoading();
                        mView.subSuc();
                    }

                    @Override
                    public void apiError(BaseResponse<Object> baseResponse) {
                        mView.disCurLoading();
                        ResponseCodeDeal.dealHttpResponse(baseResponse);
                    }
                });
    }

    @Override
    public void joinGroup() {
        UserRouterService.joinGroup(mView.getSelf());
    }


    /**
     * 根据APP类型加载数据
     */
    @Override
    public void loadIntroduce() {
        // App type 1 requests category 1 and category 3 lists; any other type requests only
        // category 2.
        if (AppRouterService.getCurAppType() == 1) {
            //加载客观(1)
            mView.showCurLoading();
            ClassesHttp.classList(mView.getSelfLifeCycle(new ArrayList<IntroduceEntity>(0)), 1, UserRouterService.getUserId())
                    .subscribe(new ApiObserver<BaseResponse<List<IntroduceEntity>>>() {
                        @Override
                        public void apiSuc(BaseResponse<List<IntroduceEntity>> baseResponse) {
                            // A new list is built on each response. The non-null check below
                            // therefore passes only once this side has finished.
                            mObjectIntroduceList = new ArrayList<>(0);
                            for (IntroduceEntity entity : baseResponse.getData()) {
                                // Type 1 marks object entries; IntroduceFragment uses it to choose
                                // which VIP check applies.
                                entity.type = 1;
                                if (!mObjectHasSignIng && entity.getStatus() == 1) {
                                    mObjectHasSignIng = true;
                                    mObjectIngPageIndex = mObjectIntroduceList.size();
                                }
                                // Only a status-0 entry found before any status-1 entry sets the
                                // index, and a later status-1 entry overrides it.
                                if (mObjectIngPageIndex < 0 && entity.getStatus() == 0) {
                                    mObjectIngPageIndex = mObjectIntroduceList.size();
                                }
                                mObjectIntroduceList.add(entity);
                            }
                            if (mObjectIntroduceList != null && mSubjectIntroduceList != null) {
                                showIntroduce();
                            }
                            mView.disCurLoading();
                        }

                        @Override
                        public void apiError(BaseResponse<Object> baseResponse) {
                            mView.disCurLoading();
                            // An error still produces an empty list, so the pair can complete and
                            // the screen shows the other list or the empty view.
                            mObjectIntroduceList = new ArrayList<>(0);
                            if (mObjectIntroduceList != null && mSubjectIntroduceList != null) {
                                showIntroduce();
                            }
                            ResponseCodeDeal.dealHttpResponse(baseResponse);
                        }
                    });

            //加载主观(3)
            mView.showCurLoading();
            ClassesHttp.classList(mView.getSelfLifeCycle(new ArrayList<IntroduceEntity>(0)), 3, UserRouterService.getUserId())
                    .subscribe(new ApiObserver<BaseResponse<List<IntroduceEntity>>>() {
                        @Override
                        public void apiSuc(BaseResponse<List<IntroduceEntity>> baseResponse) {
                            mSubjectIntroduceList = new ArrayList<>(0);
                            for (IntroduceEntity entity : baseResponse.getData()) {
                                // In this branch, subject entries get type 2, which
                                // IntroduceFragment checks against the subjective VIP flag.
                                entity.type = 2;
                                if (!mSubjectHasSignIng && entity.getStatus() == 1) {
                                    mSubjectHasSignIng = true;
                                    mSubjectIngPageIndex = mSubjectIntroduceList.size();
                                }
                                if (mSubjectIngPageIndex < 0 && entity.getStatus() == 0) {
                                    mSubjectIngPageIndex = mSubjectIntroduceList.size();
                                }
                                mSubjectIntroduceList.add(entity);
                            }
                            if (mObjectIntroduceList != null && mSubjectIntroduceList != null) {
                                showIntroduce();
                            }
                            mView.disCurLoading();
                        }

                        @Override
                        public void apiError(BaseResponse<Object> baseResponse) {
                            mView.disCurLoading();
                            mSubjectIntroduceList = new ArrayList<>(0);
                            if (mObjectIntroduceList != null && mSubjectIntroduceList != null) {
                                showIntroduce();
                            }
                            ResponseCodeDeal.dealHttpResponse(baseResponse);
                        }
                    });

        } else {//如果不是
            mView.showCurLoading();
            ClassesHttp.classList(mView.getSelfLifeCycle(new ArrayList<IntroduceEntity>(0)), 2, UserRouterService.getUserId())
                    .subscribe(new ApiObserver<BaseResponse<List<IntroduceEntity>>>() {
                        @Override
                        public void apiSuc(BaseResponse<List<IntroduceEntity>> baseResponse) {
                            mSubjectIntroduceList = new ArrayList<>(0);
                            for (IntroduceEntity entity : baseResponse.getData()) {
                                // In the single-request branch, subject entries get type 3, which
                                // IntroduceFragment exempts from both VIP checks.
                                entity.type = 3;
                                if (!mSubjectHasSignIng && entity.getStatus() == 1) {
                                    mSubjectHasSignIng = true;
                                    mSubjectIngPageIndex = mSubjectIntroduceList.size();
                                }
                                if (mSubjectIngPageIndex < 0 && entity.getStatus() == 0) {
                                    mSubjectIngPageIndex = mSubjectIntroduceList.size();
                                }
                                mSubjectIntroduceList.add(entity);
                            }
                            // No object request runs in this branch, so the empty list lets
                            // showIntroduce run right away.
                            mObjectIntroduceList = new ArrayList<>(0);
                            showIntroduce();
                            mView.disCurLoading();
                        }

                        @Override
                        public void apiError(BaseResponse<Object> baseResponse) {
                            mView.disCurLoading();
                            mSubjectIntroduceList = new ArrayList<>(0);
                            mObjectIntroduceList = new ArrayList<>(0);
                            showIntroduce();
                            ResponseCodeDeal.dealHttpResponse(baseResponse);
                        }
                    });
        }
    }

    /**
     * 两个列表都有结果后刷新；都为空时显示空视图
     */
    private void showIntroduce() {
        // Needs both lists non-null. The empty state is set only when neither list has entries,
        // e.g. 0 and 0 entries; with 0 and 2 it is not set.
        mView.setEmtpy(mObjectIntroduceList.isEmpty() && mSubjectIntroduceList.isEmpty());
        mView.updateIntroduce();
    }

    @Override
    public int getObjectIngIndex() {
        // Stays -1 until a list response has set it.
        return mObjectIngPageIndex;
    }

    @Override
    public int getSubjectIngIndex() {
        return mSubjectIngPageIndex;
    }

    @Override
    public ArrayList<IntroduceEntity> getObjectList() {
        // Returns the field itself, which is null before its response arrives.
        return mObjectIntroduceList;
    }

    @Override
    public ArrayList<IntroduceEntity> getSubjectList() {
        return mSubjectIntroduceList;
    }

    @Override
    public boolean isObjectSigning() {
        return mObjectHasSignIng;
    }

    @Override
    public boolean isSubjectSigning() {
        return mSubjectHasSignIng;
    }

}
