/*
 * RxJava Observer base whose callbacks are all empty except onError, which logs the throwable
 * under the tag SilenceSubscriber. Subclasses override only the callbacks they need.
 */
package com.dalberio.doctor.api.Subscriber;

import com.orhanobut.logger.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An Observer that does nothing by itself: subclasses override what they need, errors are only logged.
 */
public class SilenceSubscriber<T> implements Observer<T> {
    private static final String TAG = "SilenceSubscriber";

    /**
     * The Disposable is not kept, so a subclass that needs to cancel must store it itself.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        Logger.t(TAG).d("onError " + e);
    }

    @Override
    public void onComplete() {
    }
}
