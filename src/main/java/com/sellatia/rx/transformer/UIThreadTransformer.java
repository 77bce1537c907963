/*
 * Reusable compose step for both Observable and Flowable chains: subscription work runs on the io
 * scheduler and downstream callbacks run on the Android main thread.
 */
package com.sellatia.rx.transformer;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * 线程转换器：在 io 线程订阅，主线程接收结果
 */
public class UIThreadTransformer<T> implements ObservableTransformer<T, T>, FlowableTransformer<T, T> {

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        // subscribeOn moves the upstream work to io, then observeOn hops each result to the main
        // thread, so subscribers may touch views directly.
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Publisher<T> apply(Flowable<T> upstream) {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
