/*
 * Consumer that ends the captured emitter with a failure: the Throwable it receives goes to
 * emitter.onError, so the Observable built around that emitter terminates with that error.
 */
package com.sellatia.main.view;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

/**
 * Error handler for a Consumer<Throwable> subscription: forwards the failure to the captured
 * emitter, then calls onComplete on that same emitter.
 */
class UserHomeDataErrorForwarder implements Consumer<Throwable> {
    final MainPlanDetailView view;
    final ObservableEmitter emitter;

    UserHomeDataErrorForwarder(MainPlanDetailView view, ObservableEmitter emitter) {
        this.view = view;
        this.emitter = emitter;
    }

    @Override
    public void accept(Throwable e1) throws Exception {
        // The Throwable is passed on unchanged.
        emitter.onError(e1);
        emitter.onComplete();
    }
}
