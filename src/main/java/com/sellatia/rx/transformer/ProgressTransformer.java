/*
 * Wraps an Observable or a Flowable so that a progress dialog shows on subscribe and is dismissed
 * on completion, on error, or when the downstream disposes or cancels. When bindDialog is true,
 * cancelling the dialog disposes the Observable's upstream or cancels the Flowable's subscription.
 * Both apply methods read the same two fields and follow the same steps, and a null dialog turns
 * every hook into a no-op.
 */
package com.sellatia.rx.transformer;

import com.sellatia.dialog.abst.CancelListener;
import com.sellatia.dialog.impl.ProgressDialog;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

/**
 * 进度条转换器
 * 订阅时显示 Dialog，完成或出错时关闭 Dialog，调用方只需传入 Dialog 实例，无需调用 Dialog.show() or Dialog.dismiss();
 * bindDialog 为 true 时，取消 Dialog 会取消订阅
 */
public class ProgressTransformer<T> implements ObservableTransformer<T, T>,
        FlowableTransformer<T, T> {

    /**
     * Shared by every stream this transformer is applied to; when it is null, all dialog calls are
     * skipped.
     */
    ProgressDialog progressDialog;

    /**
     * Defaults to true, so the one-argument constructor links a dialog cancel to ending the
     * subscription.
     */
    boolean bindDialog = true;

    public ProgressTransformer(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    public ProgressTransformer(ProgressDialog progressDialog,boolean bindDialog) {
        this.progressDialog = progressDialog;
        this.bindDialog = bindDialog;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        // observeOn comes first, so the complete and error hooks below and the downstream items
        // run on the main thread; the subscribe hook still runs on whichever thread subscribes.
        return upstream.observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(final Disposable disposable) throws Exception {
                        // The cancel listener is set before show, so the user can cancel the
                        // request while the dialog is visible.
                        if (progressDialog != null) {
                            if(bindDialog){
                                progressDialog.setCancelListener(new CancelListener() {
                                    @Override
                                    public void invoke() {
                                        // Disposes the upstream taken at subscribe time, which
                                        // stops the request the dialog belongs to.
                                        disposable.dispose();
                                    }
                                });
                            }

                            progressDialog.show();
                        }
                    }
                }).doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        if (progressDialog != null) {
                            // Completion dismisses the dialog, and the error and dispose hooks do
                            // the same, so it closes however the stream ends.
                            progressDialog.dismiss();
                        }
                    }
                }).doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                }).doOnDispose(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs when the downstream disposes, for example a subscriber leaving
                        // mid-request, so the dialog does not stay open after that.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Mirrors the Observable version, using Subscription.cancel in place of dispose and doOnCancel
     * in place of doOnDispose.
     */
    @Override
    public Publisher<T> apply(Flowable<T> f) {
        return f.observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Subscription>() {
            @Override
            public void accept(final Subscription subscription) throws Exception {
                if (progressDialog != null) {

                    if(bindDialog){
                        progressDialog.setCancelListener(new CancelListener() {
                            @Override
                            public void invoke() {
                                // Cancels the upstream Subscription captured at subscribe time,
                                // ending the request tied to this dialog.
                                subscription.cancel();
                            }
                        });
                    }

                    progressDialog.show();
                }
            }
        }).doOnComplete(new Action() {
            @Override
            public void run() throws Exception {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }).doOnError(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (progressDialog != null) {
                    // An error dismisses the dialog before the error reaches the subscriber's own
                    // handler.
                    progressDialog.dismiss();
                }
            }
        }).doOnCancel(new Action() {
            @Override
            public void run() throws Exception {
                // Runs when the downstream cancels, so the dialog closes even if neither
                // completion nor an error arrives.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }
}
