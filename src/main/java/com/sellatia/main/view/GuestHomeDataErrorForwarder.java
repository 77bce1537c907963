/*
 * Error consumer that ends the captured emitter with the Throwable it receives, so subscribers of
 * the Observable that owns that emitter see the failure.
 */
package com.sellatia.main.view;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

/**
 * Same as the first closure: passes the Throwable to the emitter's onError, then calls onComplete.
 */
class GuestHomeDataErrorForwarder implements Consumer<Throwable> {
    final MainPlanDetailView view;
    final ObservableEmitter emitter;

    GuestHomeDataErrorForwarder(MainPlanDetailView view, ObservableEmitter emitter) {
        this.view = view;
        this.emitter = emitter;
    }

    @Override
    public void accept(Throwable e1) throws Exception {
        emitter.onError(e1);
        emitter.onComplete();
    }
}
