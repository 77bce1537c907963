/*
 * Process-wide event bus: send pushes into one static subject, and listen filters that stream by
 * class.
 */
package com.sellatia.rx.event;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 事件总线：send 发出的事件按类型分发给 listen 的订阅者
 */
public class RxBus {

    /**
     * Serialized so send can be called from any thread; a publish subject never replays events
     * sent before a subscriber joined.
     */
    private static final Subject<Object> BUS = PublishSubject.create().toSerialized();

    public static void send(Object event) {
        BUS.onNext(event);
    }

    public static <T> Observable<T> listen(Class<T> eventType) {
        return BUS.ofType(eventType);
    }
}
