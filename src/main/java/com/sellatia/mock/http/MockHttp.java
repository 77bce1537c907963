/*
 * Wraps each endpoint of MockHttpService in a static call. Each call builds the request, fetches
 * the Retrofit service from ApiManager, and returns an Observable that does the network work on
 * the IO scheduler and delivers results on the Android main thread. Every method follows the same
 * steps: build the request object or query arguments, apply subscribeOn and observeOn, then
 * compose the optional lifecycle transformer. Nothing is sent until a caller subscribes. No method
 * here handles errors or unwraps BaseResponse, so subscribers do both.
 */
package com.sellatia.mock.http;

import com.sellatia.http.ApiManager;
import com.sellatia.http.BaseResponse;
import com.sellatia.mock.http.add.AddMockReq;
import com.sellatia.mock.http.analize.AnalyzeReq;
import com.sellatia.mock.http.game.GameReq;
import com.sellatia.mock.http.list.ListReq;
import com.sellatia.mock.http.list.ListResp;
import com.sellatia.mock.http.my.MyMockReq;
import com.sellatia.mock.http.my.MyMockResp;
import com.sellatia.mock.http.my.MyPaperReq;
import com.sellatia.mock.http.my.MyPaperResp;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MockHttp {


    /**
     * categoryId is a boxed Integer handed to ListReq unchanged, so a null value reaches the
     * request object as is. currPage, pageSize and status pass straight through.
     */
    public static Observable<BaseResponse<ListResp>> getMockList(LifecycleTransformer<BaseResponse<ListResp>> transformer, Integer categoryId, int currPage, int pageSize, int status) {
                Observable<BaseResponse<ListResp>> observable = ApiManager.getInstance()
                .getService(MockHttpService.class)
                .getMockList(new ListReq(categoryId, currPage, pageSize, status))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // A null transformer skips lifecycle binding, so the subscription runs until it completes,
        // errors or is disposed by the caller. When a transformer is present, compose adds it
        // after observeOn, so it wraps the stream that is already scheduled.
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
        }

    /**
     * gameId is boxed in the same way as categoryId in getMockList, and it goes into GameReq
     * together with ruserId.
     */
    public static Observable<BaseResponse<MokaoBean>> getMockGame(LifecycleTransformer<BaseResponse<MokaoBean>> transformer, Integer gameId, int ruserId) {
        Observable<BaseResponse<MokaoBean>> observable = ApiManager.getInstance()
                .getService(MockHttpService.class)
                .getMockGame(new GameReq(gameId, ruserId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }

    public static Observable<BaseResponse<MyMockResp>> getMyMokao(LifecycleTransformer<BaseResponse<MyMockResp>> transformer, int ruserId, int pageNum, int pageSize, int status) {
        Observable<BaseResponse<MyMockResp>> observable = ApiManager.getInstance()
                .getService(MockHttpService.class)
                .getMyMokao(new MyMockReq(ruserId, pageNum, pageSize, status))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }

    public static Observable<BaseResponse<MyPaperResp>> getMockPaperHistory(LifecycleTransformer<BaseResponse<MyPaperResp>> transformer, int ruserId, int pageNum, int pageSize) {
        Observable<BaseResponse<MyPaperResp>> observable = ApiManager.getInstance()
                .getService(MockHttpService.class)
                .getMockPaperHistory(new MyPaperReq(ruserId, pageNum, pageSize))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }

    /**
     * The share, score and rank calls pass ruserId and gameId straight to the service as query
     * values instead of building a request object.
     */
    public static Observable<BaseResponse<MockShare>> mockShare(LifecycleTransformer<BaseResponse<MockShare>> transformer, int ruserId, int gameId) {
        Observable<BaseResponse<MockShare>> observable = ApiManager.getInstance()
                .getService(MockHttpService.class)
                .mockShare(ruserId, gameId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }


    /**
     * AddMockReq always receives the same string literal as its third argument, so every sign-up
     * made through this method carries that fixed value. The response body is a single Integer.
     */
    public static Observable<BaseResponse<Integer>> signMokao(LifecycleTransformer<BaseResponse<Integer>> transformer, int ruserId, int gameId) {
        Observable<BaseResponse<Integer>> observable = ApiManager.getInstance()
                .getService(MockHttpService.class)
                .signMokao(new AddMockReq(ruserId, gameId, "其他"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }

    public static Observable<BaseResponse<List<MockGameScore>>> mockScore(LifecycleTransformer<BaseResponse<List<MockGameScore>>> transformer, int ruserId, int gameId) {
        Observable<BaseResponse<List<MockGameScore>>> observable = ApiManager.getInstance()
                .getService(MockHttpService.class)
                .mockScore(ruserId, gameId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }

    /**
     * The parameters arrive as ruserId, number, gameId, but the service method takes number,
     * ruserId, gameId, so they are reordered here. Because all three are int, swapping them would
     * still compile and would send the wrong query values.
     */
    public static Observable<BaseResponse<MockGameRank>> mockRank(LifecycleTransformer<BaseResponse<MockGameRank>> transformer, int ruserId, int number, int gameId) {
        Observable<BaseResponse<MockGameRank>> observable = ApiManager.getInstance()
                .getService(MockHttpService.class)
                .mockRank(number, ruserId,gameId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }

    /**
     * analysisShowTime is forwarded into AnalyzeReq untouched, together with the constant "1" as
     * the fourth argument.
     */
    public static Observable<BaseResponse<MockAnalyze>> getMockAnalyze(LifecycleTransformer<BaseResponse<MockAnalyze>> transformer, int ruserId, int gameId, long analysisShowTime) {
        Observable<BaseResponse<MockAnalyze>> observable = ApiManager.getInstance()
                .getService(MockHttpService.class)
                .getMockAnalyze(new AnalyzeReq(ruserId, gameId, analysisShowTime, "1"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (transformer != null) {
            observable = observable.compose(transformer);
        }
        return observable;
    }


}
