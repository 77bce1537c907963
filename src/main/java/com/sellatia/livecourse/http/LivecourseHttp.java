/*
 * Static entry points that build Retrofit calls for the live course module, run them on the I/O
 * scheduler and deliver results on the Android main thread. Callers subscribe to the returned
 * Observable, and nothing is sent until they do, so observers may update views directly.
 */
package com.sellatia.livecourse.http;

import com.sellatia.http.ApiManager;
import com.sellatia.http.BaseResponse;
import com.sellatia.livecourse.http.course.CourseListReq;
import com.sellatia.livecourse.http.course.CourseListResp;
import com.sellatia.livecourse.http.course.CoursePkgAuth;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LivecourseHttp {

    /**
     * 获取订阅直播课列表
     *
     * @param lifecycle
     * @param pageNum
     * @param pageRow
     * @param ruserId
     * @return
     */
    public static Observable<BaseResponse<CourseListResp>> listSubscribeLive(LifecycleTransformer<BaseResponse<CourseListResp>> lifecycle, int pageNum, int pageRow, int ruserId) {
        Observable<BaseResponse<CourseListResp>> ob = ApiManager.getInstance().getService(LivecourseHttpService.class)
                .listSubscribeLive(new CourseListReq(pageNum, pageRow, ruserId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // A null lifecycle transformer is accepted and yields an unbound Observable that runs
        // until it completes or its subscriber disposes it.
        if (lifecycle != null)
            return ob.compose(lifecycle);
        else
            return ob;
    }

    /**
     * 校验课程包课程权限
     *
     * @param ruserId
     * @param studyPlanId
     * @param coursePackageId
     * @param objectId
     * @return
     */
    public static Observable<BaseResponse<CoursePkgAuth>> checkCoursePkgAuth(int ruserId, Integer studyPlanId, int coursePackageId, int objectId) {
        // No lifecycle binding is applied here, unlike listSubscribeLive; studyPlanId is boxed so
        // a caller can pass null.
        return ApiManager.getInstance().getService(LivecourseHttpService.class).checkCoursePkgAuth(ruserId, studyPlanId, coursePackageId, objectId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
