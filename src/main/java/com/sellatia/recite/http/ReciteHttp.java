/*
 * Wraps each recite endpoint in a static helper that builds the request body from plain arguments,
 * gets the Retrofit service from ApiManager, and returns an RxJava Observable that makes the call
 * on the io scheduler and delivers results on the Android main thread. When a lifecycle
 * transformer is passed, it is composed last so it can end the stream along with the owning
 * screen; a null transformer leaves the stream unbound. Nothing is sent until the caller
 * subscribes to the returned Observable.
 */
package com.sellatia.recite.http;

import com.sellatia.http.ApiManager;
import com.sellatia.http.BaseResponse;
import com.sellatia.recite.http.cata.CataItem;
import com.sellatia.recite.http.cata.CataReq;
import com.sellatia.recite.http.cata.ClearCataReq;
import com.sellatia.recite.http.cata.ReciteNotTestReq;
import com.sellatia.recite.http.cata.ReciteNotTestResp;
import com.sellatia.recite.http.cata.ReviewReq;
import com.sellatia.recite.http.data.DataReq;
import com.sellatia.recite.http.data.DataResp;
import com.sellatia.recite.http.data.LearnedCategoryReq;
import com.sellatia.recite.http.data.PlanProgressReq;
import com.sellatia.recite.http.data.PlanProgressResp;
import com.sellatia.recite.http.detail.DetailListResp;
import com.sellatia.recite.http.detail.DetailReq;
import com.sellatia.recite.http.detail.PostRecordReq;
import com.sellatia.recite.http.detail.ReviewTopicReq;
import com.sellatia.recite.http.detail.TestRandomReq;
import com.sellatia.recite.http.detail.TopicDetail;
import com.sellatia.recite.http.plan.GetRecitePlan;
import com.sellatia.recite.http.plan.GetRecitePlanResp;
import com.sellatia.recite.http.plan.SetRecitePlan;
import com.sellatia.recite.http.time.TimeReq;
import com.sellatia.routercore.moduleservice.AppRouterService;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ReciteHttp {
    /**
     * Fetches home-page data for one type. categoryId may be null and is passed through DataReq
     * together with the source list as given. subscribeOn puts the network call on an io thread,
     * and observeOn moves the results to the main thread, where UI code can use them.
     */
    public static Observable<BaseResponse<DataResp>> loadReciteData(LifecycleTransformer<BaseResponse<DataResp>> transformer, int userId, int type, Integer categoryId, List<Integer> sourceList) {
        Observable<BaseResponse<DataResp>> observable = ApiManager.getInstance().getService(ReciteHttpService.class)
                .loadReciteData(new DataReq(type, userId, categoryId, sourceList))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        // With a null transformer the stream is returned unbound and lives until the call
        // completes or the subscriber disposes of it.
        if (transformer != null) {
            observable = observable.compose(transformer);
        }

        return observable;
    }

    /**
     * Loads category progress. The varargs status values both pick the endpoint and are sent
     * inside CataReq.
     */
    public static Observable<BaseResponse<List<CataItem>>> loadCataList(LifecycleTransformer<BaseResponse<List<CataItem>>> transformer, int userId, int type, Integer categoryId, List<Integer> sourceList, Integer... status) {
        Observable<BaseResponse<List<CataItem>>> observable;

        // Exactly one status equal to 0 selects the image endpoint. For example, (0) goes to
        // recitationImg, while (0, 1), (1), or no status at all go to the text endpoint.
        if (status.length == 1 && status[0] == 0) {
            observable = ApiManager.getInstance().getService(ReciteHttpService.class)
                    .loadCataImgList(new CataReq(type, userId, categoryId, sourceList, status))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            observable = ApiManager.getInstance().getService(ReciteHttpService.class)
                    .loadCataList(new CataReq(type, userId, categoryId, sourceList, status))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }

        if (transformer != null) {
            observable = observable.compose(transformer);
        }


        return observable;
    }

    /**
     * Asks the server to clear the topics of the given categories. Only the ids of each item's
     * children are collected, not the parents' own ids.
     */
    public static Observable<BaseResponse<Object>> deleteCataList(LifecycleTransformer<BaseResponse<Object>> transformer,
                                                                  int userId,
                                                                  int type,
                                                                  List<CataItem> data) {
        ClearCataReq req = new ClearCataReq(type, userId);

        // Null data sends a request that holds only type and user. Each item's child list is
        // iterated directly, so it must be non-null.
        if (data != null) {
            for (CataItem dataItem : data) {
                List<CataItem> childList = dataItem.getChildList();

                for (CataItem cataItem : childList) {
                    req.addId(cataItem.getCategoryId());
                }
            }
        }

        Observable<BaseResponse<Object>> observable = ApiManager.getInstance()
                .getService(ReciteHttpService.class)
                .deleteCataList(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        if (transformer != null) {
            observable = observable.compose(transformer);
        }

        return observable;
    }

    /**
     * Reports studied seconds for one type. TimeRecordManager calls this with a null transformer,
     * so the upload is not tied to any screen's lifecycle.
     */
    public static Observable<BaseResponse<Object>> recitationRecordTime(LifecycleTransformer<BaseResponse<Object>> transformer, int userId, int type, int second) {
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance()
                .getService(ReciteHttpService.class)
                .recitationRecordTime(new TimeReq(type, userId, second))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        if (transformer != null) {
            observable = observable.compose(transformer);
        }

        return observable;
    }

    /**
     * Lists topics for a category, mode and day. The boxed categoryId and dayId and the id lists
     * may be null and are passed through DetailReq as given.
     */
    public static Observable<BaseResponse<List<TopicDetail>>> listTopic(LifecycleTransformer<BaseResponse<List<TopicDetail>>> transformer, int userId, int type, int mode, Integer categoryId, List<Integer> sourceList, Integer dayId, List<Integer> categoryIds) {
        Observable<BaseResponse<List<TopicDetail>>> observable = ApiManager.getInstance()
                .getService(ReciteHttpService.class)
                .listTopic(new DetailReq(userId, type, mode, categoryId, sourceList, dayId, categoryIds))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        if (transformer != null) {
            observable = observable.compose(transformer);
        }

        return observable;
    }

    /**
     * Requests a random test topic set. is30 is sent in TestRandomReq along with the current app
     * type, which is read from AppRouterService at call time.
     */
    public static Observable<BaseResponse<List<TopicDetail>>> getTestRandomTopicList(LifecycleTransformer<BaseResponse<List<TopicDetail>>> transformer, int userId, int type, boolean is30) {
        Observable<BaseResponse<List<TopicDetail>>> observable = ApiManager.getInstance()
                .getService(ReciteHttpService.class)
                .getTestRandomTopicList(new TestRandomReq(is30,type,userId, AppRouterService.getCurAppType()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        if (transformer != null) {
            observable = observable.compose(transformer);
        }

        return observable;
    }

    /**
     * Lists remember-mode topics, filtered by category, sources and the given day ids through
     * ReviewTopicReq.
     */
    public static Observable<BaseResponse<List<TopicDetail>>> listRememberModeTopic(LifecycleTransformer<BaseResponse<List<TopicDetail>>> transformer, int userId, int type, Integer categoryId, List<Integer> sourceList, List<Integer> dayIds) {
        Observable<BaseResponse<List<TopicDetail>>> observable = ApiManager.getInstance()
                .getService(ReciteHttpService.class)
                .listRememberModeTopic(new ReviewTopicReq(userId, type, categoryId, sourceList, dayIds))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        if (transformer != null) {
            observable = observable.compose(transformer);
        }

        return observable;
    }

    /**
     * Returns a single count. This DetailReq constructor takes categoryId before type, the reverse
     * of the order in the listTopic calls, so keep arguments aligned when editing.
     */
    public static Observable<BaseResponse<Integer>> getCategoryNum(LifecycleTransformer<BaseResponse<Integer>> transformer, int userId, int categoryId, int type, List<Integer> sourceList, Integer parentCategoryId, List<Integer> dayIds) {
        Observable<BaseResponse<Integer>> observable = ApiManager.getInstance()
                .getService(ReciteHttpService.class)
                .getCategoryNum(new DetailReq(userId, categoryId, type, sourceList, parentCategoryId, dayIds))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        if (transformer != null) {
            observable = observable.compose(transformer);
        }

        return observable;
    }

    /**
     * Fetches image topics. nextId is sent with the other filters in DetailReq, and the response
     * is a DetailListResp rather than a bare list.
     */
    public static Observable<BaseResponse<DetailListResp>> listTopicImg(LifecycleTransformer<BaseResponse<DetailListResp>> transformer,
                                                                        int userId,
                                                                        int type,
                                                                        int mode,
                                                                        Integer categoryId,
                                                                        int nextId, List<Integer> sourceList, Integer parentCategoryId, List<Integer> dayIds) {
        Observable<BaseResponse<DetailListResp>> observable = ApiManager.getInstance()
                .getService(ReciteHttpService.class)
                .listTopicImg(new DetailReq(userId, type, mode, categoryId, nextId, sourceList, parentCategoryId, dayIds))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        if (transformer != null) {
            observable = observable.compose(transformer);
        }

        return observable;
    }

    /**
     * Records one answer, with its isRight flag and sources, for a topic on the
     * recordAnswerAndIncrement endpoint.
     */
    public static Observable<BaseResponse<Object>> postReciteRecord(LifecycleTransformer<BaseResponse<Object>> transformer,
                                                                    int userId,
                                                                    int type,
                                                                    Integer topicId,
                                                                    boolean isRight,
                                                                    List<Integer> sourceList) {
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance()
                .getService(ReciteHttpService.class)
                .postReciteRecord(new PostRecordReq(userId, type, topicId, isRight, sourceList))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        if (transformer != null) {
            observable = observable.compose(transformer);
        }

        return observable;
    }

    /**
     * Uses the same request body as postReciteRecord but posts it to the image endpoint
     * recordIncrement.
     */
    public static Observable<BaseResponse<Object>> postReciteRecordImg(LifecycleTransformer<BaseResponse<Object>> transformer,
                                                                       int userId,
                                                                       int type,
                                                                       Integer topicId,
                                                                       boolean isRight,
                                                                       List<Integer> sourceList) {
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance()
                .getService(ReciteHttpService.class)
                .postReciteRecordImg(new PostRecordReq(userId, type, topicId, isRight, sourceList))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        if (transformer != null) {
            observable = observable.compose(transformer);
        }

        return observable;
    }

    /**
     * Uses the three-argument PostRecordReq, so no answer flag or source list is sent. removeSign
     * below posts the same body shape to its own endpoint.
     */
    public static Observable<BaseResponse<Object>> addSing(LifecycleTransformer<BaseResponse<Object>> transformer,
                                                           int userId,
                                                           int type,
                                                           Integer topicId) {
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance()
                .getService(ReciteHttpService.class)
                .addSing(new PostRecordReq(userId, type, topicId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        if (transformer != null) {
            observable = observable.compose(transformer);
        }

        return observable;
    }

    public static Observable<BaseResponse<Object>> removeSign(LifecycleTransformer<BaseResponse<Object>> transformer,
                                                              int userId,
                                                              int type,
                                                              Integer topicId) {
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance()
                .getService(ReciteHttpService.class)
                .removeSign(new PostRecordReq(userId, type, topicId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        if (transformer != null) {
            observable = observable.compose(transformer);
        }

        return observable;
    }

    /**
     * Loads remember-mode data. ReciteNotTestReq takes type before is30, the reverse of
     * TestRandomReq's argument order, and also carries the current app type.
     */
    public static Observable<BaseResponse<ReciteNotTestResp>> getReciteNotTest(LifecycleTransformer<BaseResponse<ReciteNotTestResp>> transformer,
                                                                               int userId,
                                                                               int type,
                                                                               boolean is30) {
        Observable<BaseResponse<ReciteNotTestResp>> observable = ApiManager.getInstance()
                .getService(ReciteHttpService.class)
                .getReciteNotTest(new ReciteNotTestReq(type,is30,userId, AppRouterService.getCurAppType()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        if (transformer != null) {
            observable = observable.compose(transformer);
        }

        return observable;
    }

    /**
     * Reads plan progress for one user and type from the recitationPack plan endpoints.
     */
    public static Observable<BaseResponse<PlanProgressResp>> getProgressNum(LifecycleTransformer<BaseResponse<PlanProgressResp>> transformer,
                                                                            int userId,
                                                                            int type) {
        Observable<BaseResponse<PlanProgressResp>> observable = ApiManager.getInstance()
                .getService(ReciteHttpService.class)
                .getProgressNum(new PlanProgressReq(userId,type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        if (transformer != null) {
            observable = observable.compose(transformer);
        }

        return observable;
    }

    /**
     * Returns the names of learned categories as strings, scoped by the current app type.
     */
    public static Observable<BaseResponse<List<String>>> getLearnedCategoryName(LifecycleTransformer<BaseResponse<List<String>>> transformer, int userId, int type) {
        Observable<BaseResponse<List<String>>> observable = ApiManager.getInstance()
                .getService(ReciteHttpService.class)
                .getLearnedCategoryName(new LearnedCategoryReq(type, userId, AppRouterService.getCurAppType()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        if (transformer != null) {
            observable = observable.compose(transformer);
        }

        return observable;
    }

    /**
     * Saves a recite plan. planDay and plan are boxed so they can be sent as null, and
     * excludeWeekDay is passed as given.
     */
    public static Observable<BaseResponse<Object>> setRecitePlan(LifecycleTransformer<BaseResponse<Object>> transformer, int userId, int type, Integer planDay, Integer plan, List<Integer> excludeWeekDay) {
        Observable<BaseResponse<Object>> observable = ApiManager.getInstance()
                .getService(ReciteHttpService.class)
                .setRecitePlan(new SetRecitePlan(type, planDay, userId, AppRouterService.getCurAppType(), plan, excludeWeekDay))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        if (transformer != null) {
            observable = observable.compose(transformer);
        }

        return observable;
    }

    /**
     * Returns the remember-mode topic count. ReviewReq receives categoryId before type.
     */
    public static Observable<BaseResponse<Integer>> getRememberModeNum(LifecycleTransformer<BaseResponse<Integer>> transformer, int userId, Integer categoryId, int type, List<Integer> sourceList) {
        Observable<BaseResponse<Integer>> observable = ApiManager.getInstance()
                .getService(ReciteHttpService.class)
                .getRememberModeNum(new ReviewReq(userId,categoryId,type,sourceList))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        if (transformer != null) {
            observable = observable.compose(transformer);
        }

        return observable;
    }

    /**
     * Fetches the stored plan for one user and type as GetRecitePlanResp.
     */
    public static Observable<BaseResponse<GetRecitePlanResp>> getPlanDto(LifecycleTransformer<BaseResponse<GetRecitePlanResp>> transformer, int userId, int type) {
        Observable<BaseResponse<GetRecitePlanResp>> observable = ApiManager.getInstance()
                .getService(ReciteHttpService.class)
                .getPlanDto(new GetRecitePlan(userId, type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        if (transformer != null) {
            observable = observable.compose(transformer);
        }

        return observable;
    }
}
