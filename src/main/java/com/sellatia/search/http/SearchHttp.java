/*
 * Wraps the search endpoints as RxJava streams. Each method builds a request body, gets the
 * SearchHttpService proxy from ApiManager, runs the call on the io scheduler and delivers results
 * on the Android main thread. A lifecycle transformer, when given, is composed last, so disposal
 * follows that lifecycle. The three searchALL methods share one endpoint and one body type, differ
 * only in the response type they parse, and attach the logged-in user's id when there is one.
 */
package com.sellatia.search.http;

import com.sellatia.http.ApiManager;
import com.sellatia.http.BaseResponse;
import com.sellatia.routercore.moduleservice.UserRouterService;
import com.sellatia.search.http.all.AllLawResponse;
import com.sellatia.search.http.all.AllRequest;
import com.sellatia.search.http.all.AllSubjectiveResponse;
import com.sellatia.search.http.all.AllTopicResponse;
import com.sellatia.search.http.law.LawResponse;
import com.sellatia.search.http.law.LawSearchRequest;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SearchHttp {

    /**
     * The law item search sends only the keyword; unlike the searchALL methods, it never attaches
     * the user id.
     */
    public static Observable<BaseResponse<LawResponse>> searchLawItem(LifecycleTransformer<BaseResponse<LawResponse>> transformer, String keyword) {
        LawSearchRequest body = new LawSearchRequest(keyword);
        Observable<BaseResponse<LawResponse>> observable = ApiManager.getInstance()
                .getService(SearchHttpService.class)
                .searchLawItem(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // A null transformer is accepted. The observable is then returned unbound and runs until
        // it finishes or the caller disposes it.
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }

    /**
     * current and size go straight into AllRequest with no range check here, so any paging limits
     * come from the server.
     */
    public static Observable<BaseResponse<AllTopicResponse>> searchALLTopic(LifecycleTransformer<BaseResponse<AllTopicResponse>> transformer, String keyword, int current, int size) {
        AllRequest body = new AllRequest(keyword, current, size);
        //如果登录的话就带上Id
        if (UserRouterService.isUserLogin()) {
            // This is set only when logged in. Otherwise ruserId keeps whatever value the
            // AllRequest constructor leaves, so anonymous searches go out without the id.
            body.ruserId = UserRouterService.getUserId();
        }
        Observable<BaseResponse<AllTopicResponse>> observable = ApiManager.getInstance()
                .getService(SearchHttpService.class)
                .searchALLTopic(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }

    /**
     * Identical to searchALLTopic in body and endpoint. Only the response is parsed as
     * AllSubjectiveResponse.
     */
    public static Observable<BaseResponse<AllSubjectiveResponse>> searchALLSubjective(LifecycleTransformer<BaseResponse<AllSubjectiveResponse>> transformer, String keyword, int current, int size) {
        AllRequest body = new AllRequest(keyword, current, size);
        //如果登录的话就带上Id
        if (UserRouterService.isUserLogin()) {
            body.ruserId = UserRouterService.getUserId();
        }
        Observable<BaseResponse<AllSubjectiveResponse>> observable = ApiManager.getInstance()
                .getService(SearchHttpService.class)
                .searchALLSubjective(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }

    /**
     * Identical to searchALLTopic in body and endpoint. Only the response is parsed as
     * AllLawResponse.
     */
    public static Observable<BaseResponse<AllLawResponse>> searchALLLaw(LifecycleTransformer<BaseResponse<AllLawResponse>> transformer, String keyword, int current, int size) {
        AllRequest body = new AllRequest(keyword, current, size);
        //如果登录的话就带上Id
        if (UserRouterService.isUserLogin()) {
            body.ruserId = UserRouterService.getUserId();
        }
        Observable<BaseResponse<AllLawResponse>> observable = ApiManager.getInstance()
                .getService(SearchHttpService.class)
                .searchALLLaw(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }
}
